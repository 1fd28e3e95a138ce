/*
 * Adapts a list of string maps to rows of the purchase_wuliao_goods2 layout, showing each map's
 * name, price and size values after fixed labels. getView reuses recycled rows through the
 * ListCell holder stored as the view's tag. Separately, imgInfo opens a dialog that uses
 * BitmapUtils to load an image from a path relative to the server root.
 */
package com.cytatia.mydialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvara.Config;
import com.renvara.R;
import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.image.SmartImageView;
import com.yh.materialdesign.dialog.MaterialDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class Purchase_WuLiao_Dialog_adapter2 extends BaseAdapter {
	private ArrayList<HashMap<String, String>> infos = new ArrayList<HashMap<String, String>>();
	private Context context;

	private BitmapUtils bitmapUtils;

	public Purchase_WuLiao_Dialog_adapter2(Context context) {
		this.context = context;
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(context);
		}
	}

	/**
	 * Keeps the caller's list itself, so addAll and clear modify that same list.
	 */
	public Purchase_WuLiao_Dialog_adapter2(Context context,
			ArrayList<HashMap<String, String>> infos) {
		this.context = context;
		this.infos = infos;
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(context);
		}
	}

	public void addAll(ArrayList<HashMap<String, String>> data) {
		infos.addAll(data);
		notifyDataSetChanged();
	}

	public void clear() {
		infos.clear();
		notifyDataSetChanged();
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
		// The id is just the position and is not tied to the row's data.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, String> info = infos.get(position);
		// A new row is inflated only when no recycled view is supplied; its four child views are
		// looked up once and cached in a ListCell tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.purchase_wuliao_goods2, null);
			convertView.setTag(new ListCell((SmartImageView) convertView
					.findViewById(R.id.list_item_tv_1),
					(TextView) convertView.findViewById(R.id.list_item_tv_2),
					(TextView) convertView.findViewById(R.id.list_item_tv_3),
					(TextView) convertView.findViewById(R.id.list_item_tv_4)));
		}
		ListCell lc = (ListCell) convertView.getTag();

		// A missing key appears as the text null, because HashMap.get returns null and string
		// concatenation prints it.
		lc.getName().setText("物料名称：" + info.get("name"));
		lc.getProno().setText("物料价格：" + info.get("price"));

		lc.getSpecification().setText("物料规格：" + info.get("size"));

		return convertView;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Holds the image view, but getView never sets it; only the three text views are filled.
	 */
	private static class ListCell {
		private TextView name;
		private TextView prono;
		private SmartImageView img;
		private TextView specification;

		public ListCell(SmartImageView img, TextView name, TextView prono,
				TextView specification) {
			super();
			this.img = img;
			this.name = name;
			this.prono = prono;
			this.specification = specification;
		}

		public TextView getName() {
			return name;
		}

		public TextView getProno() {
			return prono;
		}

		public SmartImageView getImg() {
			return img;
		}

		public TextView getSpecification() {
			return specification;
		}
	}

	private MaterialDialog alert;

	@SuppressWarnings("deprecation")
	public void imgInfo(String url) {

		alert = new MaterialDialog(context);
		View view2 = LayoutInflater.from(context).inflate(
				R.layout.photo_big_img, null);
		SmartImageView imageView = (SmartImageView) view2
				.findViewById(R.id.img_item_img);

		// The placeholder stays visible until the remote image loads, and remains if it never
		// does.
		imageView.setImageResource(R.drawable.ic_img);

		if (!TextUtils.isEmpty(url)) {
			// The last eight characters of the root path are removed before url is appended, so
			// the root path must be at least eight characters long or substring throws.
			bitmapUtils.display(imageView,
					Config.getrootpath().substring(0,
							Config.getrootpath().length() - 8)
							+ url);
		}

		// The dialog can only be closed with the positive button, because touches outside it are
		// ignored.
		alert.setView(view2).setPositiveButton("确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		}).setCanceledOnTouchOutside(false);
		alert.show();
	}
}
