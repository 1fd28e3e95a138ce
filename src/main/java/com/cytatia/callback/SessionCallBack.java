/*
 * Argument-free callback with one method for success (sussess) and one for error.
 */
package com.cytatia.callback;

//登录过期重新登录接口
public interface SessionCallBack {
	public void sussess();
	public void error();
}
