package com.cytatia.baobiao;

import android.support.v4.app.Fragment;

/**
 * 报表管理模块
 */
public class BaobiaoIndexFragment extends Fragment {
}
