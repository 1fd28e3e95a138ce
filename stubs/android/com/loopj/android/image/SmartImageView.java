/* Stand-in for loopj's SmartImageView: only the members this app calls. */
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An ImageView that loads the image at an http(s) address on a background thread and shows it on
 * the main thread. Setting another address, resource or drawable in the meantime wins over a load
 * still running, so recycled list rows show the right picture.
 */
public class SmartImageView extends ImageView {

	private static final String TAG = "SmartImageView";
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	/** Raised by every change of the image; a finished load is shown only if it is unchanged. */
	private int generation;

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Starts loading the image at url; the view keeps its current image until it arrives. */
	public void setImageUrl(final String url) {
		final int request = ++generation;
		if (url == null || url.length() == 0) {
			return;
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap == null) {
					return;
				}
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						if (request == generation) {
							setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	@Override
	public void setImageResource(int resId) {
		generation++;
		super.setImageResource(resId);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		generation++;
		super.setImageDrawable(drawable);
	}

	private static Bitmap load(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			try {
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					Log.w(TAG, "HTTP " + connection.getResponseCode() + " for " + url);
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
		} catch (Exception e) {
			Log.w(TAG, "cannot load " + url, e);
			return null;
		}
	}
}
