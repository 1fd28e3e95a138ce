package com.cytatia.mydialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvara.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 默认数据adapter
 */
public class Search_Defult_Dialog_adapter extends BaseAdapter {
	/**
	 * Rows are maps keyed "id" and "name"; only "name" is shown.
	 */
	private ArrayList<HashMap<String, String>> infos = new ArrayList<HashMap<String, String>>();
	private Context context;

	public Search_Defult_Dialog_adapter(Context context) {
		this.context = context;
	}

	public Search_Defult_Dialog_adapter(Context context,
			ArrayList<HashMap<String, String>> infos) {
		this.context = context;
		// The given list is used directly, not copied, so addAll and clear here also change the
		// caller's list.
		this.infos = infos;
	}

	public void addAll(ArrayList<HashMap<String, String>> data) {
		this.infos.addAll(data);
		this.notifyDataSetChanged();
	}

	public void clear() {
		this.infos.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public HashMap<String, String> getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id, so ids change whenever the list is rebuilt.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HashMap<String, String> info = infos.get(position);
		if (null == convertView) {
			// A new row view is inflated only when there is nothing to recycle. Its TextView is
			// cached in the tag for reuse.
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.list_item_1, null);
			convertView.setTag(new ListCell((TextView) convertView
					.findViewById(R.id.list_item_tv_1)));
		}

		ListCell lc = (ListCell) convertView.getTag();
		lc.getName().setText(info.get("name"));  //名称

		return convertView;
	}

	public Context getContext() {
		return context;
	}

	private static class ListCell {
		private TextView name;

		public ListCell(TextView name) {
			this.name = name;
		}

		public TextView getName() {
			return name;
		}
	}
}
