/* Stand-in for the shizhefei ViewPagerIndicator's FixedIndicatorView: only the members this app calls. */
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ColorBar;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal row of tab views, one per page, sharing the width equally. Tapping a tab selects
 * it and tells the item-select listener (IndicatorViewPager then turns the pager). The selected
 * tab is in the selected state, the transition listener styles every tab by how selected it is,
 * and the scroll bar, if set, is drawn along the bottom under the selected tab, sliding while the
 * pager scrolls.
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {

	private IndicatorAdapter adapter;
	private OnItemSelectedListener onItemSelectedListener;
	private OnTransitionListener onTransitionListener;
	private ColorBar scrollBar;
	private int currentItem;
	/** The page shown, fractional while the pager scrolls. */
	private float scrollPosition;
	/** False inside ScrollIndicatorView, where each tab keeps its own width. */
	private boolean splitEqually = true;

	public FixedIndicatorView(Context context) {
		this(context, null);
	}

	public FixedIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * The library picks tab widths with setSplitMethod (equal, by weight or by content); this stub
	 * has only equal widths or each tab's own width.
	 */
	void setSplitEqually(boolean splitEqually) {
		this.splitEqually = splitEqually;
	}

	@Override
	public void setAdapter(IndicatorAdapter adapter) {
		this.adapter = adapter;
		List<View> oldTabs = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			oldTabs.add(getChildAt(i));
		}
		removeAllViews();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			View convertView = i < oldTabs.size() ? oldTabs.get(i) : null;
			View tab = adapter.getView(i, convertView, this);
			LayoutParams params = splitEqually
					? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
					: new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			addView(tab, params);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onTabClick(position);
				}
			});
		}
		if (currentItem >= count) {
			currentItem = 0;
		}
		scrollPosition = currentItem;
		updateTabs();
	}

	@Override
	public void setOnItemSelectListener(OnItemSelectedListener listener) {
		this.onItemSelectedListener = listener;
	}

	@Override
	public void setCurrentItem(int item) {
		if (item < 0 || item >= getChildCount()) {
			return;
		}
		currentItem = item;
		scrollPosition = item;
		updateTabs();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset) {
		scrollPosition = position + positionOffset;
		updateTabs();
	}

	/** Draws bar under the selected tab; null removes it. */
	public void setScrollBar(ColorBar bar) {
		this.scrollBar = bar;
		invalidate();
	}

	/** Styles the tabs by how selected they are, now and on every change. */
	public void setOnTransitionListener(OnTransitionListener listener) {
		this.onTransitionListener = listener;
		updateTabs();
	}

	private void onTabClick(int position) {
		int pre = currentItem;
		setCurrentItem(position);
		if (onItemSelectedListener != null) {
			onItemSelectedListener.onItemSelected(getChildAt(position), position, pre);
		}
	}

	private void updateTabs() {
		for (int i = 0; i < getChildCount(); i++) {
			View tab = getChildAt(i);
			tab.setSelected(i == currentItem);
			if (onTransitionListener != null) {
				float percent = Math.max(0f, 1f - Math.abs(i - scrollPosition));
				onTransitionListener.onTransition(tab, i, percent);
			}
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int count = getChildCount();
		if (scrollBar == null || count == 0) {
			return;
		}
		int index = (int) Math.floor(scrollPosition);
		float offset = scrollPosition - index;
		if (index < 0) {
			index = 0;
			offset = 0;
		} else if (index >= count - 1) {
			index = count - 1;
			offset = 0;
		}
		View from = getChildAt(index);
		View to = index + 1 < count ? getChildAt(index + 1) : from;
		float left = from.getLeft() + (to.getLeft() - from.getLeft()) * offset;
		float right = from.getRight() + (to.getRight() - from.getRight()) * offset;
		// The bar always sits along the bottom here; the library places it by the scroll bar's
		// gravity, such as top, centre or bottom.
		int bottom = getHeight();
		scrollBar.draw(canvas, left, bottom - scrollBar.getHeight(), right, bottom);
	}
}
