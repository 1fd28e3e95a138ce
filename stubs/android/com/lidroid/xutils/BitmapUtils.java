/* Stand-in for xUtils 2's BitmapUtils: only the members this app calls. */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from http(s) addresses or local file paths on a background thread and shows them
 * on the main thread: as the image of an ImageView, as the background of any other view. When a
 * view is given a new address before the old one has loaded (a recycled list row), only the
 * latest one is shown. Loaded images are kept in a small memory cache shared by all instances.
 */
public class BitmapUtils {

	private static final String TAG = "BitmapUtils";
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};
	/** The address each view is waiting for; touched on the main thread only. */
	private static final Map<View, String> PENDING = new WeakHashMap<View, String>();

	private final Context context;

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** Shows the image at uri in container once it has loaded. */
	public void display(final View container, final String uri) {
		if (container == null || uri == null || uri.length() == 0) {
			return;
		}
		Bitmap cached = CACHE.get(uri);
		if (cached != null) {
			PENDING.remove(container);
			show(container, cached);
			return;
		}
		PENDING.put(container, uri);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(uri);
				// A failed load leaves the view untouched; this stub has no disk cache and no
				// loading or failure drawables, which xUtils's BitmapUtils provides.
				if (bitmap == null) {
					return;
				}
				CACHE.put(uri, bitmap);
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						if (uri.equals(PENDING.get(container))) {
							PENDING.remove(container);
							show(container, bitmap);
						}
					}
				});
			}
		});
	}

	private void show(View container, Bitmap bitmap) {
		if (container instanceof ImageView) {
			((ImageView) container).setImageBitmap(bitmap);
		} else {
			container.setBackground(new BitmapDrawable(context.getResources(), bitmap));
		}
	}

	private static Bitmap load(String uri) {
		try {
			if (uri.startsWith("http://") || uri.startsWith("https://")) {
				HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(30000);
				try {
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						Log.w(TAG, "HTTP " + connection.getResponseCode() + " for " + uri);
						return null;
					}
					InputStream in = connection.getInputStream();
					try {
						return BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} finally {
					connection.disconnect();
				}
			}
			String path = uri.startsWith("file://") ? uri.substring("file://".length()) : uri;
			return BitmapFactory.decodeFile(path);
		} catch (Exception e) {
			Log.w(TAG, "cannot load " + uri, e);
			return null;
		}
	}
}
