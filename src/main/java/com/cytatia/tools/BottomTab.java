package com.cytatia.tools;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;

/**
 * Styles the tabs of the main screen's bottom bar (New_Main_Tab): the selected tab's text gets
 * selectSize (sp) and selectColor, the others unSelectSize and unSelectColor, blended while the
 * pager scrolls between two tabs. The tab is the TextView itself or the first TextView inside it;
 * its icons follow the selected state that the indicator sets.
 */
public class BottomTab implements Indicator.OnTransitionListener {

	private final float selectSize;
	private final float unSelectSize;
	private final int selectColor;
	private final int unSelectColor;

	public BottomTab(float selectSize, float unSelectSize, int selectColor, int unSelectColor) {
		this.selectSize = selectSize;
		this.unSelectSize = unSelectSize;
		this.selectColor = selectColor;
		this.unSelectColor = unSelectColor;
	}

	@Override
	public void onTransition(View view, int position, float selectPercent) {
		TextView text = findText(view);
		if (text == null) {
			return;
		}
		text.setTextSize(unSelectSize + (selectSize - unSelectSize) * selectPercent);
		text.setTextColor(blend(unSelectColor, selectColor, selectPercent));
	}

	private static TextView findText(View view) {
		if (view instanceof TextView) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = findText(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Mixes two ARGB colours channel by channel; percent 0 gives from, 1 gives to. */
	private static int blend(int from, int to, float percent) {
		int a = mix(from >>> 24, to >>> 24, percent);
		int r = mix((from >> 16) & 0xff, (to >> 16) & 0xff, percent);
		int g = mix((from >> 8) & 0xff, (to >> 8) & 0xff, percent);
		int b = mix(from & 0xff, to & 0xff, percent);
		return (a << 24) | (r << 16) | (g << 8) | b;
	}

	private static int mix(int from, int to, float percent) {
		return Math.round(from + (to - from) * percent);
	}
}
