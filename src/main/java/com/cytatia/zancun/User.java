/*
 * Process-wide static name and id of the logged-in user; both stay null until assigned.
 */
package com.cytatia.zancun;

/**
 * 当前登录的用户, set at login.
 */
public class User {
	public static String name;
	public static String id;
}
