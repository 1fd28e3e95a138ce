/*
 * Same row adapter as Goods_Dialog_adapter; Goods_Dialog2_1 feeds it and reads rows back from it.
 * addAll and clear change the backing list and notify the list view. getView shows name, prono and
 * specification, fetches the image from fileurl and, on an image tap, opens a larger copy. Image
 * URLs are Config.getrootpath() without its last 8 characters, with fileurl appended. The listener
 * interface carries the twelve fields Goods_Dialog2_1 reports.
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

public class Goods_Dialog_adapter2 extends BaseAdapter{
	private Context context;
	/**
	 * The two-argument constructor replaces this with the caller's list, so later addAll and clear
	 * calls change that caller's list.
	 */
	private ArrayList<HashMap<String, String>> infos = new ArrayList<HashMap<String, String>>();
	private MaterialDialog alert;
	private BitmapUtils bitmapUtils;
	
	public Goods_Dialog_adapter2(Context context,ArrayList<HashMap<String, String>> infos) {
		this.context = context;
		this.infos = infos;
		if(bitmapUtils == null)
			bitmapUtils = new BitmapUtils(context);
	}
	
	public Goods_Dialog_adapter2(Context context) {
		this.context = context;
		if(bitmapUtils == null)
			bitmapUtils = new BitmapUtils(context);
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
		// The position is used as the id, so ids are only valid for the current contents.
		return position;
	}
	
	protected onItemSelectListener listener;
	
	/**
	 * @param data 需要添加的集合
	 */
	public void addAll(ArrayList<HashMap<String, String>> data) {
		this.infos.addAll(data);
		// Appends to the end, keeping earlier pages in place for load-more.
		notifyDataSetChanged();
	}
	
	/**
	 * 清空数据源
	 */
	public void clear() {
		this.infos.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position,  View convertView, ViewGroup parent) {
		final HashMap<String, String> info = infos.get(position);
		ListCell lc;
		if (convertView == null) {
			// Views are inflated and looked up only for new rows; recycled rows get their ListCell
			// back from the tag.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_3_with_img, null);
			// The first view id is cast to SmartImageView and passed as img, matching ListCell's
			// parameter order.
			lc = new ListCell(
					(SmartImageView) convertView.findViewById(R.id.list_item_tv_1),
					(TextView) convertView.findViewById(R.id.list_item_tv_2), 
					(TextView) convertView.findViewById(R.id.list_item_tv_3),
					(TextView) convertView.findViewById(R.id.list_item_tv_4));
			convertView.setTag(lc);
		} else {
			lc = (ListCell) convertView.getTag();
		}

		lc.getName().setText(info.get("name"));
		lc.getProno().setText(info.get("prono"));
		lc.getSpecification().setText(info.get("specification"));
		// The placeholder is reset first so a recycled row never shows the last row's image, even
		// when fileurl is empty.
		lc.getImg().setImageResource(R.drawable.ic_img);
		
		if(!TextUtils.isEmpty(info.get("fileurl")))
			bitmapUtils.display(lc.getImg(), Config.getrootpath().substring(0,Config.getrootpath().length()-8)+info.get("fileurl"));
		
		// Set again on every bind so the tap opens this row's fileurl.
		lc.getImg().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imgInfo(info.get("fileurl"));
				
			}
		});
		return convertView;
	}
	
	private static class ListCell {
		private TextView name;
		private TextView prono;
		private TextView specification;
		private SmartImageView img;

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

	public Context getContext() {
		return context;
	}

	public void imgInfo(String url) {
		// Each tap creates a fresh dialog and stores it in alert, the field the OK button closes.
		alert = new MaterialDialog(context);
		View view = LayoutInflater.from(context).inflate(R.layout.photo_big_img, null);
		SmartImageView imageView = (SmartImageView) view.findViewById(R.id.img_item_img);
		imageView.setImageResource(R.drawable.ic_img);
		// With a null or empty url only the placeholder shows.
		if(!TextUtils.isEmpty(url))
			bitmapUtils.display(imageView, Config.getrootpath().substring(0,Config.getrootpath().length()-8)+url);
		
		alert.setView(view).setPositiveButton("确定",new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}
	
	/**
	 * Same twelve-string shape as Goods_Dialog2_1.onItemSelectListener.
	 */
	public interface onItemSelectListener {
		public void onSuccess(String id, String name,String prono,String specification,String type,String mainUnit,String mainUnitID,String weightUnit,String proPrice,String rate,String freeCount,String acctype);
		
		public void onFail(String info);
	}
}
