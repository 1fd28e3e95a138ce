/*
 * Pages full screen through the shared static bitmap list. onCreate leaves at once when the list
 * is empty. Otherwise it attaches an adapter that makes one ImageView per page, jumps to the
 * requested index and keeps a counter current. The forms own the list and must fill it before
 * starting this screen. The pages draw those same Bitmap objects, so they must not be recycled
 * while this screen is open.
 */
package com.cytatia.photo.select;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvara.BaseActivity;
import com.renvara.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the picked pictures full size, starting at the one whose index the caller passes as
 * "ID". The forms remove a picture themselves, from this list and their own lists together.
 */
public class PhotoActivity extends BaseActivity {

	/**
	 * The pictures a form has picked, in the order of the form's own thumbnail and path lists;
	 * the form fills it, and clears and recycles it when it closes.
	 */
	public static List<Bitmap> bitmap = new ArrayList<Bitmap>();

	private ViewPager pager;
	private TextView tv_count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_select_photo_activity);
		// Without pictures the pager would have no pages and the counter would read 1/0, so the
		// screen closes. finish does not stop onCreate, hence the return.
		if (bitmap.isEmpty()) {
			finish();
			return;
		}
		tv_count = (TextView) findViewById(R.id.tv_count);
		pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(new PhotoAdapter());
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showCount();
			}
		});
		int position = getIntent().getIntExtra("ID", 0);
		// An out-of-range index, such as 5 when only three pictures exist, is ignored and the
		// pager stays on the first page. Passing false skips the scroll animation.
		if (position >= 0 && position < bitmap.size()) {
			pager.setCurrentItem(position, false);
		}
		// Called once by hand, because the page shown at start never triggers onPageSelected.
		showCount();
	}

	public void btnListener(View v) {
		switch (v.getId()) {
		case R.id.menu_return:
		case R.id.btn_finish:
			finish();
			break;
		}
	}

	private void showCount() {
		// Shows a one-based position: the third of four pictures reads 3/4.
		tv_count.setText((pager.getCurrentItem() + 1) + "/" + bitmap.size());
	}

	private class PhotoAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Reads the static list each time, so the page count is its size at the moment the
			// pager asks.
			return bitmap.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so an identity
			// comparison is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView img = new ImageView(PhotoActivity.this);
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			img.setImageBitmap(bitmap.get(position));
			container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return img;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only the view is removed. The Bitmap stays in the static list for the forms to
			// recycle.
			container.removeView((View) object);
		}
	}
}
