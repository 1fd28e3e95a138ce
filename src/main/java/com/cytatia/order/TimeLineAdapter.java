/*
 * Lays the trace list out as rows for a list view. getView inflates or reuses a row, writes the
 * entry's place and time, and colours the dot. The list is held by reference, so a caller that
 * changes it must call notifyDataSetChanged for the rows to follow.
 */
package com.cytatia.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvara.R;

import java.util.List;

/** The rows of a logistics trace, newest first as the server gives them: place and time. */
public class TimeLineAdapter extends BaseAdapter {
	private Context context;
	private List<TimeLine> list;

	public TimeLineAdapter(Context context, List<TimeLine> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused row keeps the values of its previous entry. Each field, the dot included, is
		// therefore set again below, so nothing stale stays.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_timeline, parent, false);
		}
		TimeLine line = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_accept_station)).setText(line.getAcceptStation());
		((TextView) convertView.findViewById(R.id.tv_accept_time)).setText(line.getAcceptTime());
		// The newest entry's dot stands out from the older ones.
		convertView.findViewById(R.id.timeline_dot).setBackgroundColor(
				context.getResources().getColor(position == 0 ? R.color.AppColor : R.color.light_gray));
		return convertView;
	}
}
