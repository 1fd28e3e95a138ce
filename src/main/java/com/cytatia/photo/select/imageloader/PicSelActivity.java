/*
 * Lists image paths from MediaStore in a grid and keeps a separate list of ticked paths, capped at
 * maxCount. onCreate works out the cap and closes when it is zero or less. It then wires the tap
 * handler and loads the paths, either at once or after the read permission is granted. Taps only
 * edit the ticked list and redraw, and the done button hands that list back. Each change to
 * allPaths or selected is followed by notifyDataSetChanged and showCount, so the grid and counter
 * always match them.
 */
package com.cytatia.photo.select.imageloader;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytatia.photo.select.PhotoActivity;
import com.renvara.BaseActivity;
import com.renvara.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * Picks pictures from the device's images (MediaStore), newest first. A tap ticks or unticks a
 * picture; 完成 returns result 202 with the picked paths in "RESULT_PICS_ARRAY".
 * The limit comes from the extra MAX_COUNT; without it the forms' rule of six pictures applies,
 * less those already picked (PhotoActivity.bitmap holds one entry per picked picture).
 */
public class PicSelActivity extends BaseActivity {

	/** Extra: how many pictures may be picked at most. */
	public static final String MAX_COUNT = "MAX_COUNT";

	/**
	 * The forms' picture cap. It applies when no MAX_COUNT extra is given, and it appears in the
	 * message when the cap is used up.
	 */
	private static final int MAX_PICS = 6;
	/**
	 * Request code matched in onRequestPermissionsResult, so other permission results are ignored.
	 */
	private static final int REQUEST_READ = 1;

	private int maxCount;
	/**
	 * Every existing image path, newest first. Grid positions index into this list.
	 */
	private ArrayList<String> allPaths = new ArrayList<String>();
	/**
	 * Ticked paths in tap order, never more than maxCount. This is the list the done button
	 * returns.
	 */
	private ArrayList<String> selected = new ArrayList<String>();
	private PicAdapter adapter;
	private TextView tv_count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_select_pic_sel);
		// The default is six less the pictures already held, so with four in PhotoActivity.bitmap
		// the cap is 2. An explicit extra, such as 1 from Photo_UpLoad, replaces that default.
		maxCount = getIntent().getIntExtra(MAX_COUNT, MAX_PICS - PhotoActivity.bitmap.size());
		// With six or more pictures already picked the cap is zero or below, so the screen closes
		// before building the grid.
		if (maxCount <= 0) {
			Toast.makeText(this, "最多选择" + MAX_PICS + "张", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		tv_count = (TextView) findViewById(R.id.tv_count);
		GridView gridView = (GridView) findViewById(R.id.gv_pics);
		adapter = new PicAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = allPaths.get(position);
				// Toggles by path. A ticked picture can be unticked even at the cap, so the user
				// can swap one. A new tick past the cap is refused with a message.
				if (selected.contains(path)) {
					selected.remove(path);
				} else if (selected.size() >= maxCount) {
					Toast.makeText(PicSelActivity.this, "最多选择" + maxCount + "张",
							Toast.LENGTH_SHORT).show();
				} else {
					selected.add(path);
				}
				adapter.notifyDataSetChanged();
				showCount();
			}
		});
		// Shows 已选0 with the cap before any image has loaded.
		showCount();
		if (hasReadPermission()) {
			loadImages();
		} else {
			// Reached only on API 23 and later, because hasReadPermission is true below that, so
			// requestPermissions exists here. Loading waits for onRequestPermissionsResult, and
			// until then the grid stays empty.
			requestPermissions(new String[] { readPermission() }, REQUEST_READ);
		}
	}

	public void btnListener(View v) {
		switch (v.getId()) {
		case R.id.menu_return:
			finish();
			break;
		case R.id.btn_done:
			// With nothing ticked no result is set, so the caller sees a cancel, the same as with
			// the return button.
			if (!selected.isEmpty()) {
				Intent data = new Intent();
				data.putStringArrayListExtra("RESULT_PICS_ARRAY", selected);
				setResult(202, data);
			}
			finish();
			break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode != REQUEST_READ) {
			return;
		}
		// An empty result array, which Android gives when the request is interrupted, counts as a
		// refusal.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			loadImages();
		} else {
			Toast.makeText(this, "没有读取图片的权限", Toast.LENGTH_SHORT).show();
		}
	}

	/** Android 13 and later ask for READ_MEDIA_IMAGES instead of READ_EXTERNAL_STORAGE. */
	private String readPermission() {
		return Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES"
				: "android.permission.READ_EXTERNAL_STORAGE";
	}

	private boolean hasReadPermission() {
		return Build.VERSION.SDK_INT < 23
				|| checkSelfPermission(readPermission()) == PackageManager.PERMISSION_GRANTED;
	}

	private void loadImages() {
		// Cleared first, so calling it again rebuilds the list instead of appending duplicates.
		allPaths.clear();
		Cursor cursor = null;
		try {
			// Asks only for the file path column, sorted by modification time so the newest images
			// come first.
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			if (cursor != null) {
				int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				while (cursor.moveToNext()) {
					String path = cursor.getString(column);
					// Rows with a null path or a missing file are skipped, so every grid cell
					// points at an existing file.
					if (path != null && new File(path).exists()) {
						allPaths.add(path);
					}
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (allPaths.isEmpty()) {
			Toast.makeText(this, "没有找到图片", Toast.LENGTH_SHORT).show();
		}
		// Redrawn even when the list is empty, so the grid drops any cells it showed before.
		adapter.notifyDataSetChanged();
	}

	private void showCount() {
		tv_count.setText("已选" + selected.size() + "/" + maxCount + "张");
	}

	private class PicAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return allPaths.size();
		}

		@Override
		public String getItem(int position) {
			return allPaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, since paths have no numeric key.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(PicSelActivity.this).inflate(
						R.layout.photo_select_pic_item, parent, false);
			}
			ImageView img = (ImageView) convertView.findViewById(R.id.img_pic);
			View tick = convertView.findViewById(R.id.tv_tick);
			String path = allPaths.get(position);
			// Picasso decodes off the main thread at 200x200 and crops to fill the cell. A reused
			// cell gets a new request, which replaces the old one for the same ImageView.
			Picasso.with(PicSelActivity.this).load(new File(path)).resize(200, 200).centerCrop()
					.into(img);
			// Set on every bind, because a recycled cell keeps the tick of the picture it showed
			// before.
			tick.setVisibility(selected.contains(path) ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
