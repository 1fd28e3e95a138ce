/*
 * Callback that hands back a CustomerPoint list on success, or signals failure without details.
 */
package com.cytatia.callback;

import com.cytatia.customerlocation.CustomerPoint;

import java.util.List;

public interface CustomerCallBack {
    public void sucess(List<CustomerPoint> list);//成功时需要的操作

    public void error();//不成功的操作
}
