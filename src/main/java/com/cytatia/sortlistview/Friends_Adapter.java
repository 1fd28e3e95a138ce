/*
 * Backs a sectioned contact list. getView binds each row from a Friends_Model_Info: a letter
 * header (shown only on the first row whose index starts with that initial), the name, a status
 * label from loginstatus, a round avatar of the name's first character colored by row position,
 * and the phone number with department. Tapping the avatar opens a detail card. Tapping the phone
 * icon asks for confirmation before Tools.calltocus dials. Both dialogs go through the shared
 * alert field. Rows sharing an initial get one header only when the list is ordered by index, as
 * PinyinComparator orders it.
 */
package com.cytatia.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cytatia.tools.Tools;
import com.renvara.R;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.textdrawable.TextDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录适配器
 */
public class Friends_Adapter extends BaseAdapter implements SectionIndexer {

	private Context mContext;

	/**
	 * Starts empty. The second constructor and updateListView store the caller's list object
	 * itself, so clear() empties that same list.
	 */
	private List<Friends_Model_Info> list = new ArrayList<Friends_Model_Info>();

	private TextDrawable.IBuilder mDrawableBuilder = TextDrawable.builder().round();

	/**
	 * Ten avatar colors, picked as colors[position % 10]. Row 13 takes entry 3, so a contact's
	 * color follows its row and not the contact.
	 */
	private int[] colors = new int[] { -105133, -11287065, -554202,
			-13252998, -3173391, -14850952, -614213, -7220991,
			-13321318, -17894 };

	public Friends_Adapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	public Friends_Adapter(Context mContext, List<Friends_Model_Info> list) {
		super();
		this.mContext = mContext;
		this.list = list;
	}

	public void updateListView(List<Friends_Model_Info> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void clear() {
		list.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		Friends_Model_Info mContent = list.get(position);
		ViewHolder viewHolder = null;
		// Row views are inflated once and their child lookups cached in a ViewHolder stored as the
		// view's tag. A recycled view reuses that holder instead of searching its children again.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.txl_listview_item, null);
			viewHolder.img = (ImageView) view.findViewById(R.id.txl_item_img);
			viewHolder.tv_name = (TextView) view
					.findViewById(R.id.txl_item_title);
			viewHolder.tv_index = (TextView) view
					.findViewById(R.id.txl_item_index);
			viewHolder.tv_tel = (TextView) view.findViewById(R.id.txl_item_tel);
			viewHolder.tv_depart = (TextView) view
					.findViewById(R.id.txl_item_depart);
			viewHolder.img_tel = (ImageView) view.findViewById(R.id.txl_img_tel);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// The section is the char code of the index's first character, and the header shows only
		// on the first row with that code. With indexes A, A, B, rows 0 and 2 show a header and
		// row 1 hides it.
		int section = getSectionForPosition(position);

		if (position == getPositionForSection(section)) {
			viewHolder.tv_index.setVisibility(View.VISIBLE);
			viewHolder.tv_index.setText(mContent.getIndex());
		} else {
			viewHolder.tv_index.setVisibility(View.GONE);
		}
		viewHolder.tv_name.setText(this.list.get(position).getName());
		String loginstatus = this.list.get(position).getLoginstatus();
		// Values 0, 1 and 2 map to offline, computer and phone labels, and anything else maps to
		// unknown. Every branch draws the same avatar, which needs a non-empty name for
		// substring(0, 1).
		switch(loginstatus){
		case "0":
			viewHolder.tv_depart.setText("- 离线");
			viewHolder.img.setImageDrawable(mDrawableBuilder.build(this.list
					.get(position).getName().substring(0, 1), colors[position % 10]));
			break;
		case "1":
			viewHolder.tv_depart.setText("- 电脑");
			viewHolder.img.setImageDrawable(mDrawableBuilder.build(this.list
					.get(position).getName().substring(0, 1), colors[position % 10]));
			break;
		case "2":
			viewHolder.tv_depart.setText("- 手机");
			viewHolder.img.setImageDrawable(mDrawableBuilder.build(this.list
					.get(position).getName().substring(0, 1), colors[position % 10]));
			break;
		default:
			viewHolder.tv_depart.setText("- 未知");
			viewHolder.img.setImageDrawable(mDrawableBuilder.build(this.list
					.get(position).getName().substring(0, 1), colors[position % 10]));
			break;
		}
		
		// Listeners are set on every bind so that a recycled row's icons act on its current
		// position, not the one it was first created for.
		viewHolder.img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				infoDialog(list.get(position),position);
			}
		});
		
		viewHolder.tv_tel.setText(list.get(position).getCellno() + " "
				+ this.list.get(position).getDepart());
		viewHolder.img_tel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addDialog(list.get(position).getName() ,list.get(position).getCellno());
			}
		});
		
		return view;

	}

	/**
	 * Shared by both dialogs. Their button handlers dismiss whatever dialog this field holds at
	 * the moment of the click.
	 */
	private MaterialDialog alert;
	
	private void addDialog(final String name ,final String tel) {
		alert = null;
		alert = new MaterialDialog(mContext)
				.setTitle(name)
				.setMessage(tel + "\n确定给Ta打电话？")
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				}).setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
						Tools.calltocus(mContext, tel);
					}
				}).setCanceledOnTouchOutside(false);

		alert.show();
	}
	
	/**
	 * Fills the friends_card_main card with the contact's details, and the avatar uses the same
	 * position-based color as the row. Sex "0" shows 男, and any other value shows 女.
	 */
	private void infoDialog(Friends_Model_Info info,int position) {
		alert = null;
		View view = LayoutInflater.from(mContext).inflate(R.layout.friends_card_main, null);
		ImageView head = (ImageView) view.findViewById(R.id.img_item_img);
		TextView name = (TextView) view.findViewById(R.id.tv_item_name);
		TextView tel = (TextView) view.findViewById(R.id.tv_item_tel);
		TextView myposition = (TextView) view.findViewById(R.id.tv_item_myposition);
		TextView sex = (TextView) view.findViewById(R.id.tv_item_sex);
		TextView depart = (TextView) view.findViewById(R.id.tv_item_depart);
		TextView email = (TextView) view.findViewById(R.id.tv_item_email);
		TextView note = (TextView) view.findViewById(R.id.tv_item_note);
		
		head.setImageDrawable(mDrawableBuilder.build(info.getName().substring(0, 1), colors[position % 10]));
		name.setText(info.getName());
		tel.setText(info.getCellno());
		myposition.setText(info.getMyposition());
		sex.setText("0".equals(info.getSex())?"男":"女");
		depart.setText(info.getDepart());
		email.setText(info.getEmail());
		note.setText(info.getNote());
		
		alert = new MaterialDialog(mContext).setView(view)
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				}).setCanceledOnTouchOutside(false);

		alert.show();
	}

	static final class ViewHolder {
		TextView tv_index;
		TextView tv_name;
		ImageView img;
		TextView tv_tel;
		TextView tv_depart;
		ImageView img_tel;
	}

	/**
	 * Returns the index's first character as an int in its stored case. For example, index "B"
	 * gives 66.
	 */
	public int getSectionForPosition(int position) {
		return list.get(position).getIndex().charAt(0);
	}

	/**
	 * Scans rows in order for the first one whose uppercased index initial equals the section
	 * code. Returns -1 when no row matches.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getIndex();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Uppercases the first character of the trimmed string and returns it when it is A to Z,
	 * otherwise "#". For example, "li" gives "L" and "3x" gives "#".
	 */
	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}

}
