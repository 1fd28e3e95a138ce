/* Stand-in for the shizhefei ViewPagerIndicator's Indicator: only the members this app and IndicatorViewPager use. */
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

/**
 * A row of tabs, one per page, with one tab selected. IndicatorViewPager keeps it in step with a
 * ViewPager.
 */
public interface Indicator {

	/** Builds the tabs from the adapter. */
	void setAdapter(IndicatorAdapter adapter);

	/** Called when the user taps a tab. */
	void setOnItemSelectListener(OnItemSelectedListener listener);

	/** Selects a tab without telling the listener. */
	void setCurrentItem(int item);

	/** Follows the pager while it scrolls: position plus positionOffset is the page shown. */
	void onPageScrolled(int position, float positionOffset);

	/** Supplies the tab views. */
	abstract class IndicatorAdapter {
		public abstract int getCount();

		public abstract View getView(int position, View convertView, ViewGroup parent);
	}

	interface OnItemSelectedListener {
		void onItemSelected(View selectItemView, int select, int preSelect);
	}

	/**
	 * Styles a tab by how selected it is: selectPercent is 1 for the selected tab, 0 for tabs
	 * away from it, and in between while the pager scrolls.
	 */
	interface OnTransitionListener {
		void onTransition(View view, int position, float selectPercent);
	}
}
