/*
 * Binds stock records to list rows that carry a product picture, in the same way as
 * Stock_Adapter_List. The cells show the product name, storage name, total count, total money and
 * specification. Each getView call also hands the row's ImageView to an xUtils BitmapUtils, which
 * loads the picture from a URL built from Config's root path and the record's autoname.
 */
package com.cytatia.stock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvara.Config;
import com.renvara.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

/**
 * 
 * @Description: 库存列表适配器
 * 
 */
public class Stock_Adapter_List_Image extends BaseAdapter {

	private ArrayList<Stock_Model_Info> customers = new ArrayList<Stock_Model_Info>();

	private Context context;
	/**
	 * Created once per adapter in either constructor and shared by every row, so all picture loads
	 * go through this one loader.
	 */
	private BitmapUtils bitmapUtils;// 图片装载器

	public Stock_Adapter_List_Image(Context context) {
		this.context = context;
		if (bitmapUtils == null)
			bitmapUtils = new BitmapUtils(context);
	}

	public Stock_Adapter_List_Image(Context context, ArrayList<Stock_Model_Info> customers) {
		this.context = context;
		this.customers = customers;
		if (bitmapUtils == null)
			bitmapUtils = new BitmapUtils(context);
	}

	public void addAll(ArrayList<Stock_Model_Info> data) {
		this.customers.addAll(data);
		this.notifyDataSetChanged();
	}

	public void clear() {
		this.customers.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return customers.size();
	}

	@Override
	public Stock_Model_Info getItem(int position) {
		return customers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Stock_Model_Info info = customers.get(position);

		// Inflation and view lookup happen only for a new row. A recycled row reuses the ListCell
		// in its tag, including the ImageView that the loader fills below.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_image, null);
			convertView.setTag(new ListCell((TextView) convertView.findViewById(R.id.list_item_tv_1), (TextView) convertView.findViewById(R.id.list_item_tv_2),
					(TextView) convertView.findViewById(R.id.list_item_tv_3), (TextView) convertView.findViewById(R.id.list_item_tv_4),
					(TextView) convertView.findViewById(R.id.list_item_tv_5), (TextView) convertView.findViewById(R.id.list_item_tv_6),
					(ImageView) convertView.findViewById(R.id.image_pro)));
		}

		ListCell lc = (ListCell) convertView.getTag();
		lc.name.setText(info.getProname());
		if ("".equals(info.getStoragename())) {
			lc.tel.setText("未知");
		} else {
			lc.tel.setText(info.getStoragename());
		}

		if ("".equals(info.getTotalcount())) {
			lc.loc.setText("未知");
		} else {
			lc.loc.setText("总数量:" + info.getTotalcount());
		}
		// Total money takes the place of the batch cell in the plain adapter. For example, 350
		// shows as 总金额:350, and an exactly empty value shows as 未知.
		if ("".equals(info.getTotalmoney())) {
			lc.list_item_tv_5.setText("未知");
		} else {
			lc.list_item_tv_5.setText("总金额:" + info.getTotalmoney());
		}
		if ("".equals(info.getSpecification())) {
			lc.list_item_tv_6.setText("未知");
		} else {
			lc.list_item_tv_6.setText("规格:" + info.getSpecification());
		}

		// Drops the last 8 characters of the root path and appends productimages/ plus autoname,
		// so the root path must be at least 8 characters long or substring throws. The display
		// call runs on every bind, so a recycled ImageView is always given the current row's URL.
		bitmapUtils.display(lc.image_pro, Config.getrootpath().substring(0, Config.getrootpath().length() - 8) + "productimages/" + info.getAutoname());
		return convertView;
	}

	public Context getContext() {
		return context;
	}

	private static class ListCell {
		private TextView name;
		private TextView tel;
		private TextView loc;
		private TextView visit;
		private TextView list_item_tv_5;
		private TextView list_item_tv_6;
		private ImageView image_pro;

		public ListCell(TextView name, TextView tel, TextView loc, TextView visit, TextView list_item_tv_5, TextView list_item_tv_6, ImageView image_pro) {
			this.name = name;
			this.tel = tel;
			this.loc = loc;
			this.visit = visit;
			this.list_item_tv_5 = list_item_tv_5;
			this.list_item_tv_6 = list_item_tv_6;
			this.image_pro = image_pro;
		}
	}
}
