/* Stand-in for the shizhefei ViewPagerIndicator's ScrollIndicatorView: only the members this app calls. */
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.shizhefei.view.indicator.slidebar.ColorBar;

/**
 * Like FixedIndicatorView, but each tab keeps its own width and the row scrolls sideways,
 * bringing the selected tab to the middle.
 */
public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {

	private final FixedIndicatorView tabs;

	public ScrollIndicatorView(Context context) {
		this(context, null);
	}

	public ScrollIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		tabs = new FixedIndicatorView(context);
		tabs.setSplitEqually(false);
		addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setAdapter(IndicatorAdapter adapter) {
		tabs.setAdapter(adapter);
	}

	@Override
	public void setOnItemSelectListener(final OnItemSelectedListener listener) {
		tabs.setOnItemSelectListener(listener == null ? null : new OnItemSelectedListener() {
			@Override
			public void onItemSelected(View selectItemView, int select, int preSelect) {
				scrollToTab(select);
				listener.onItemSelected(selectItemView, select, preSelect);
			}
		});
	}

	@Override
	public void setCurrentItem(int item) {
		tabs.setCurrentItem(item);
		scrollToTab(item);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset) {
		tabs.onPageScrolled(position, positionOffset);
	}

	public void setScrollBar(ColorBar bar) {
		tabs.setScrollBar(bar);
	}

	public void setOnTransitionListener(OnTransitionListener listener) {
		tabs.setOnTransitionListener(listener);
	}

	private void scrollToTab(final int item) {
		post(new Runnable() {
			@Override
			public void run() {
				View tab = tabs.getChildAt(item);
				if (tab != null) {
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			}
		});
	}
}
