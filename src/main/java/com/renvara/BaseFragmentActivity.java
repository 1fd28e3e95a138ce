package com.renvara;

import android.support.v4.app.FragmentActivity;

/**
 * 含Fragment界面的基类.
 */
public class BaseFragmentActivity extends FragmentActivity {
}
