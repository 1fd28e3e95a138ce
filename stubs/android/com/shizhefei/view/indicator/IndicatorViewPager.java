/* Stand-in for the shizhefei ViewPagerIndicator's IndicatorViewPager: only the members this app calls. */
package com.shizhefei.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Ties an Indicator to a ViewPager: one adapter supplies both the tabs and the pages, tapping a
 * tab turns the pager, and turning the pager selects the tab and tells the page-change listener.
 */
public class IndicatorViewPager {

	private final Indicator indicator;
	private final ViewPager viewPager;
	private OnIndicatorPageChangeListener onIndicatorPageChangeListener;
	private int currentItem;

	public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
		this.indicator = indicator;
		this.viewPager = viewPager;
		indicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
			@Override
			public void onItemSelected(View selectItemView, int select, int preSelect) {
				IndicatorViewPager.this.viewPager.setCurrentItem(select, true);
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				IndicatorViewPager.this.indicator.onPageScrolled(position, positionOffset);
			}

			@Override
			public void onPageSelected(int position) {
				int pre = currentItem;
				currentItem = position;
				IndicatorViewPager.this.indicator.setCurrentItem(position);
				if (onIndicatorPageChangeListener != null) {
					onIndicatorPageChangeListener.onIndicatorPageChange(pre, position);
				}
			}
		});
	}

	/** Gives the pager its pages and the indicator its tabs. */
	public void setAdapter(IndicatorPagerAdapter adapter) {
		viewPager.setAdapter(adapter.getPagerAdapter());
		indicator.setAdapter(adapter.getIndicatorAdapter());
		currentItem = viewPager.getCurrentItem();
		indicator.setCurrentItem(currentItem);
	}

	/** Turns to the page, scrolling smoothly when anim is true. */
	public void setCurrentItem(int item, boolean anim) {
		viewPager.setCurrentItem(item, anim);
	}

	/** How many pages beside the current one are made ahead: the pager keeps at least that many. */
	public void setPrepareNumber(int number) {
		if (viewPager.getOffscreenPageLimit() < number) {
			viewPager.setOffscreenPageLimit(number);
		}
	}

	public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) {
		this.onIndicatorPageChangeListener = listener;
	}

	/** Told after the selected page changes, with the previous and the new page. */
	public interface OnIndicatorPageChangeListener {
		void onIndicatorPageChange(int preItem, int currentItem);
	}

	/** Supplies both the tabs and the pages. */
	public interface IndicatorPagerAdapter {
		PagerAdapter getPagerAdapter();

		Indicator.IndicatorAdapter getIndicatorAdapter();
	}

	/** Pages are fragments; FragmentPagerAdapter keeps each one once it is made. */
	public static abstract class IndicatorFragmentPagerAdapter implements IndicatorPagerAdapter {

		private final FragmentPagerAdapter pagerAdapter;
		private final Indicator.IndicatorAdapter indicatorAdapter = new Indicator.IndicatorAdapter() {
			@Override
			public int getCount() {
				return IndicatorFragmentPagerAdapter.this.getCount();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return getViewForTab(position, convertView, parent);
			}
		};

		public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
			pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
				@Override
				public Fragment getItem(int position) {
					return getFragmentForPage(position);
				}

				@Override
				public int getCount() {
					return IndicatorFragmentPagerAdapter.this.getCount();
				}
			};
		}

		public abstract int getCount();

		public abstract View getViewForTab(int position, View convertView, ViewGroup container);

		public abstract Fragment getFragmentForPage(int position);

		@Override
		public PagerAdapter getPagerAdapter() {
			return pagerAdapter;
		}

		@Override
		public Indicator.IndicatorAdapter getIndicatorAdapter() {
			return indicatorAdapter;
		}
	}

	/** Pages are plain views; views of pages that leave the pager are handed back for reuse. */
	public static abstract class IndicatorViewPagerAdapter implements IndicatorPagerAdapter {

		private final PagerAdapter pagerAdapter = new PagerAdapter() {
			private final List<View> recycled = new ArrayList<View>();

			@Override
			public int getCount() {
				return IndicatorViewPagerAdapter.this.getCount();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View convertView = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
				View page = getViewForPage(position, convertView, container);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				View page = (View) object;
				container.removeView(page);
				recycled.add(page);
			}
		};

		private final Indicator.IndicatorAdapter indicatorAdapter = new Indicator.IndicatorAdapter() {
			@Override
			public int getCount() {
				return IndicatorViewPagerAdapter.this.getCount();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return getViewForTab(position, convertView, parent);
			}
		};

		public abstract int getCount();

		public abstract View getViewForTab(int position, View convertView, ViewGroup container);

		public abstract View getViewForPage(int position, View convertView, ViewGroup container);

		@Override
		public PagerAdapter getPagerAdapter() {
			return pagerAdapter;
		}

		@Override
		public Indicator.IndicatorAdapter getIndicatorAdapter() {
			return indicatorAdapter;
		}
	}
}
