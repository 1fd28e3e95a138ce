/* Stand-in for xUtils 2's ViewUtils: only the members this app calls. */
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Fills the fields marked with @ViewInject(id) with the views found by that id. Fields of the
 * target's own class and of its project superclasses are filled. A missing view leaves the
 * field as it was; a view of the wrong type is logged and skipped.
 */
public class ViewUtils {

	private static final String TAG = "ViewUtils";

	private ViewUtils() {
	}

	/** Injects the activity's fields from its content view. */
	public static void inject(final Activity activity) {
		injectFields(activity, new Finder() {
			@Override
			public View find(int id) {
				return activity.findViewById(id);
			}
		});
	}

	/** Injects the target's fields from views found under root. */
	public static void inject(Object target, final View root) {
		injectFields(target, new Finder() {
			@Override
			public View find(int id) {
				return root.findViewById(id);
			}
		});
	}

	private interface Finder {
		View find(int id);
	}

	private static void injectFields(Object target, Finder finder) {
		for (Class<?> c = target.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				// Only @ViewInject on fields is handled here; xUtils also injects resources with
				// @ResInject and binds listeners from @OnClick and similar annotations.
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null || Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				View view = finder.find(inject.value());
				if (view == null) {
					continue;
				}
				if (!field.getType().isInstance(view)) {
					Log.w(TAG, "field " + c.getSimpleName() + "." + field.getName() + " is "
							+ field.getType().getName() + ", view is " + view.getClass().getName());
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(target, view);
				} catch (IllegalAccessException e) {
					Log.w(TAG, "cannot set " + field.getName(), e);
				}
			}
		}
	}

	private static boolean isFrameworkClass(Class<?> c) {
		String name = c.getName();
		return name.startsWith("java.") || name.startsWith("android.") || name.startsWith("androidx.");
	}
}
