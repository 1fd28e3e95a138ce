/* Stand-in for loopj's SmartImageView: only the members this app calls. */
package com.loopj.android.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

/**
 * An ImageView that loads the image at an http(s) address on a background thread and shows it on
 * the main thread (through the xUtils BitmapUtils stand-in, which keeps the latest address).
 */
public class SmartImageView extends ImageView {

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
	public void setImageUrl(String url) {
		// loopj's version also caches images on disk; this stub keeps them in memory only.
		if (url != null && url.length() > 0) {
			new BitmapUtils(getContext()).display(this, url);
		}
	}
}
