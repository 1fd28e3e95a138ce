/*
 * Builds the guide pages and the dot indicator in code, links them to the pager, and keeps the
 * dots and the enter button in step with the current page through selectPage. The dots must exist
 * before selectPage first runs, which is why initDots is called before the pager is set up.
 */
package com.renvara;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cytatia.login.Login_Aty;

/**
 * First-run guide, opened by Welcome on a fresh install: three full-screen pages (guide_1..3) in a
 * ViewPager with a row of dots below; the 进入 button on the last page opens the login screen.
 * The "isFirstIn" flag is not touched here: MainFragmentActivity clears it after the first login.
 */
public class Welcome_Guide extends Activity {

	/**
	 * Page order and count come from this array; the dots and the last-page test both follow its
	 * length.
	 */
	private static final int[] PAGES = { R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3 };

	private ViewPager viewPager;
	private LinearLayout indicator;
	private View start;
	private View[] dots;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_guide);
		viewPager = (ViewPager) findViewById(R.id.guide_viewPager);
		indicator = (LinearLayout) findViewById(R.id.guide_indicator);
		start = findViewById(R.id.guide_start);

		// One ImageView per page, built here rather than inflated.
		final ImageView[] pages = new ImageView[PAGES.length];
		for (int i = 0; i < PAGES.length; i++) {
			ImageView image = new ImageView(this);
			image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setImageResource(PAGES[i]);
			pages[i] = image;
		}
		initDots();

		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The same ImageView is reused each time its page is shown; destroyItem must
				// remove it first, since a view that has a parent cannot be added again.
				container.addView(pages[position]);
				return pages[position];
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectPage(position);
			}
		});

		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Welcome_Guide.this, Login_Aty.class));
				// Finishing keeps the guide off the back stack, so pressing back from login does
				// not return here.
				finish();
			}
		});
		// Needed because onPageSelected is not called for the starting page.
		selectPage(0);
	}

	/**
	 * 生成页码圆点：每页一个 8dp 的小方块视图，颜色随当前页变化
	 */
	private void initDots() {
		// 8dp in pixels: at density 2.0 each dot is 16px wide with 8px of margin on each side.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		dots = new View[PAGES.length];
		for (int i = 0; i < PAGES.length; i++) {
			View dot = new View(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.leftMargin = size / 2;
			lp.rightMargin = size / 2;
			dot.setLayoutParams(lp);
			indicator.addView(dot);
			dots[i] = dot;
		}
	}

	/**
	 * 切换页码圆点的颜色，最后一页时显示“进入”按钮
	 */
	private void selectPage(int position) {
		for (int i = 0; i < dots.length; i++) {
			dots[i].setBackgroundColor(getResources().getColor(
					i == position ? R.color.AppColor : R.color.gray));
		}
		// With three pages the button shows only at position 2.
		start.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
	}
}
