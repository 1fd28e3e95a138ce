/*
 * Keeps its own list of file rows, which callers replace through clear and addAll; both refresh
 * the list view. Rows reuse their child views through a holder stored as the view's tag.
 */
package com.cytatia.filemanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvara.R;

import java.util.ArrayList;

/**
 * List adapter for the resource library: a file icon, the file name and the file type taken from
 * the stored name's extension.
 */
public class FileManage_list_1_Adapter extends BaseAdapter {
	private Context context;
	/**
	 * Owned by the adapter: addAll copies the elements in, so later changes to the caller's list
	 * are not seen.
	 */
	private ArrayList<FileManage_list_1_Model_Info> reprt_infos = new ArrayList<FileManage_list_1_Model_Info>();

	public FileManage_list_1_Adapter(Context context) {
		this.context = context;
	}

	public void addAll(ArrayList<FileManage_list_1_Model_Info> data) {
		reprt_infos.addAll(data);
		notifyDataSetChanged();
	}

	public void clear() {
		reprt_infos.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return reprt_infos.size();
	}

	@Override
	public FileManage_list_1_Model_Info getItem(int position) {
		return reprt_infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileManage_list_1_Model_Info info = reprt_infos.get(position);
		if (convertView == null) {
			// The holder is created only for a new row; recycled rows get it back from their tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_2_with_img, null);
			convertView.setTag(new ListCell((ImageView) convertView.findViewById(R.id.list_item_tv_1),
					(TextView) convertView.findViewById(R.id.list_item_tv_2),
					(TextView) convertView.findViewById(R.id.list_item_tv_3)));
		}
		ListCell lc = (ListCell) convertView.getTag();
		// The icon is reset to the unknown-file image on every bind, so a recycled row never keeps
		// another row's icon.
		lc.img.setImageResource(R.drawable.ic_file_unknown);
		lc.name.setText(info.getFilename());
		// "report.pdf" shows as 类型：pdf; a stored name without a dot shows 类型：未知.
		String fileid = info.getFileid();
		// The type comes from fileid, not from the displayed filename. lastIndexOf makes
		// archive.tar.gz show gz. A name ending in a dot, such as notes., fails the length check
		// and shows 未知, as does a null fileid.
		int dot = fileid == null ? -1 : fileid.lastIndexOf('.');
		if (dot >= 0 && dot < fileid.length() - 1) {
			lc.type.setText("类型：" + fileid.substring(dot + 1));
		} else {
			lc.type.setText("类型：未知");
		}
		return convertView;
	}

	/**
	 * Caches the three child views so getView skips findViewById on recycled rows.
	 */
	private static class ListCell {
		private ImageView img;
		private TextView name;
		private TextView type;

		public ListCell(ImageView img, TextView name, TextView type) {
			this.img = img;
			this.name = name;
			this.type = type;
		}
	}
}
