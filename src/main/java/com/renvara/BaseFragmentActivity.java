/*
 * Base for screens with fragments, adding a lookup for a fragment that survived a recreation.
 */
package com.renvara;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * 含Fragment界面的基类.
 */
public class BaseFragmentActivity extends FragmentActivity {

	/**
	 * The fragment of this type that the fragment manager restored when the screen was recreated,
	 * or null on a first start.
	 */
	protected <T extends Fragment> T restored(Class<T> type) {
		// Returns the first fragment of the type in the manager's list; empty slots are null and
		// isInstance(null) is false, so they are skipped.
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return type.cast(fragment);
			}
		}
		return null;
	}
}
