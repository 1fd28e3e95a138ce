/*
 * Keeps the folder being shown in current and its entries in files, which the grid's adapter reads
 * directly. show() is the only place that changes both and notifies the adapter. A grid click
 * either calls show() with a folder or ends the activity with a result, and the back arrow calls
 * show() with the parent folder but stops at root.
 */
package com.cytatia.tools.fileselect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvara.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 文件选择: browses the external storage from its root; a folder opens, a file is handed back
 * with RESULT_OK and its path in the extra "info". The back arrow goes up one folder, 取消 returns
 * RESULT_CANCELED.
 */
public class FileSelect_Activity extends Activity {
	/**
	 * Set once, when the activity is created; the back arrow never goes above it.
	 */
	private final File root = Environment.getExternalStorageDirectory();
	private File current;
	private final List<File> files = new ArrayList<File>();
	private TextView path;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fileselect_show);
		path = (TextView) findViewById(R.id.tvPath);
		GridView grid = (GridView) findViewById(R.id.gvFileChooser);
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return files.size();
			}

			@Override
			public Object getItem(int position) {
				return files.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					// A view is inflated only when none is offered for reuse; the icon and the
					// name are set every time because a reused view still shows the previous item.
					convertView = LayoutInflater.from(FileSelect_Activity.this).inflate(R.layout.fileselect_gridview_item, parent, false);
				}
				File file = files.get(position);
				((ImageView) convertView.findViewById(R.id.imgFileIcon)).setImageResource(
						file.isDirectory() ? android.R.drawable.ic_menu_more : R.drawable.ic_file_unknown);
				((TextView) convertView.findViewById(R.id.tvFileName)).setText(file.getName());
				return convertView;
			}
		};
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				File file = files.get(position);
				if (file.isDirectory()) {
					show(file);
				} else {
					setResult(RESULT_OK, new Intent().putExtra("info", file.getAbsolutePath()));
					finish();
				}
			}
		});
		findViewById(R.id.imgBackFolder).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The comparison with root stops going up at the storage root; the null check on
				// the parent covers the filesystem root.
				if (!current.equals(root) && current.getParentFile() != null) {
					show(current.getParentFile());
				}
			}
		});
		findViewById(R.id.btExit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		// Must come after the adapter is created, because show() calls
		// adapter.notifyDataSetChanged.
		show(root);
	}

	/** Lists a folder: folders first, then files, each by name. */
	private void show(File folder) {
		current = folder;
		path.setText(folder.getAbsolutePath());
		files.clear();
		// listFiles gives null when the folder cannot be read, which leaves the list empty.
		File[] inside = folder.listFiles();
		if (inside != null) {
			files.addAll(Arrays.asList(inside));
		}
		Collections.sort(files, new java.util.Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				// Folders come before files; within each group names are compared ignoring case,
				// so "b.txt" follows "A.txt".
				return a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName());
			}
		});
		adapter.notifyDataSetChanged();
	}
}
