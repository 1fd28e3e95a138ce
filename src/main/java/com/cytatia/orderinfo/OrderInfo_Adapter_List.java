/*
 * Binds product records to list rows that show an image plus name, specification and unit price
 * labels. Row views are reused through a holder kept in each view's tag. Data comes in through
 * addAll or clear, and both tell the list to redraw. Tapping a row's image opens an image screen
 * with that row's record passed as a serializable extra.
 */
package com.cytatia.orderinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatia.orderinfo.info.OrderInfo_img_Activity;
import com.renvara.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

/**
 * 商品信息
 */
public class OrderInfo_Adapter_List extends BaseAdapter {

	private BitmapUtils bitmapUtils;

	private Context context;

	/**
	 * Starts empty for the single-argument constructor. The two-argument constructor replaces it
	 * with the caller's list, so addAll and clear then change that same list object.
	 */
	private ArrayList<OrderInfo_Model_Info> infos = new ArrayList<>();

	public OrderInfo_Adapter_List(Context context) {

		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(context);
		}

		this.context = context;


	}

	public OrderInfo_Adapter_List(Context context, ArrayList<OrderInfo_Model_Info> mlist) {

		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(context);
		}
		this.context = context;
		this.infos = mlist;
	}

	/**
	 * Appends to the current rows instead of replacing them, so a caller that wants a fresh page
	 * calls clear first.
	 */
	public void addAll(ArrayList<OrderInfo_Model_Info> data) {
		infos.addAll(data);
		this.notifyDataSetChanged();
	}

	// 清空所有的元素
	public void clear() {
		infos.clear();
		this.notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public OrderInfo_Model_Info getItem(int position) {
		return infos.get(position);
	}

	//返回点击的对象索引
	@Override
	public long getItemId(int position) {
		// The id is only the position, so ids do not stay the same across clear and addAll.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final OrderInfo_Model_Info info = infos.get(position);

		// Inflation and view lookups happen only for new rows, because a recycled convertView
		// already carries its ListCell in the tag.
		if (convertView == null) {

			convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_4_with_img, null);
			ListCell cellView = new ListCell((ImageView) convertView.findViewById(R.id.list_item_tv_1), (TextView) convertView.findViewById(R.id.list_item_tv_2), (TextView) convertView.findViewById(R.id.list_item_tv_3),
					(TextView) convertView.findViewById(R.id.list_item_tv_4));
			convertView.setTag(cellView);
		}

		ListCell lc = (ListCell) convertView.getTag();

		lc.getName().setText("名称：" + info.getProname());
		lc.getLoc().setText("规格：" + info.getSpecification());
		lc.getVisit().setText("单价：" + info.getSaleprice());

		// 图片
		bitmapUtils.display(lc.getImg(), info.getPathlist().get(0));

		// The listener is set on every bind, not only at inflation, so a recycled row opens the
		// record it shows now and not the one it was created for.
		lc.getImg().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent intent = new Intent(context, OrderInfo_img_Activity.class);

				Bundle bundle = new Bundle();

				bundle.putSerializable("info", info);

				intent.putExtras(bundle);

				context.startActivity(intent);
			}
		});


		return convertView;

	}

	public Context getContext() {
		return context;
	}

	private static class ListCell {
		private ImageView img;
		private TextView name;
		private TextView loc;
		private TextView visit;

		public ListCell(ImageView img, TextView name, TextView loc, TextView visit) {
			this.img = img;
			this.name = name;
			this.loc = loc;
			this.visit = visit;

		}

		public ImageView getImg() {
			return img;
		}


		public TextView getName() {
			return name;
		}


		public TextView getLoc() {
			return loc;
		}


		public TextView getVisit() {
			return visit;
		}


	}
}
