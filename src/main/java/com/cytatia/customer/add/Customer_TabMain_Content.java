/*
 * Fragment holding a growing list of content entry views, with the same seed-one, add-on-tap and
 * confirm-to-delete flow as the account tab. It also subscribes to the default EventBus and copies
 * each posted Content_Info_Model into the newest entry. It registers when its view is built and
 * unregisters in onDestroy, so events reach it only between those two points.
 */
package com.cytatia.customer.add;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cytatia.customer.model.Content_Info_Model;
import com.renvara.R;
import com.yh.materialdesign.dialog.MaterialDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import xyz.yhsj.yhutils.tools.logutils.LogUtils;

public class Customer_TabMain_Content extends Fragment {

	private Context context;
	private LinearLayout root;
	private Button btn_add;

	private MaterialDialog mMaterialDialog;

	public Customer_TabMain_Content() {
	}

	public Customer_TabMain_Content(Context context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (context == null) {
			context = getActivity();
		}

		View view = inflater.inflate(R.layout.customer_tabmain_content,
				container, false);

		init(view);

		return view;
	}

	public void init(View view) {
		// Registration happens here because init runs from onCreateView. The subscriber therefore
		// goes live only once root exists for the handler to read.
		EventBus.getDefault().register(this);
		root = (LinearLayout) view.findViewById(R.id.root);
		btn_add = (Button) view.findViewById(R.id.btn_add);

		// Seeded with one entry created with true; entries added later by the button pass false.
		Customer_Item_Content item = new Customer_Item_Content(context, true);

		root.addView(item);

		item.getTitle().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				infoDialog(v);
			}
		});

		// 添加
		btn_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Customer_Item_Content item = new Customer_Item_Content(context,
						false);
				root.addView(item);
				item.getTitle().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						infoDialog(v);
					}
				});
			}
		});
	}

	/**
	 * Confirming removes the entry four parent levels above the tapped title. The cast requires
	 * that ancestor to be a Customer_Item_Content.
	 */
	public void infoDialog(final View item) {

		mMaterialDialog = new MaterialDialog(context).setTitle("提示")
				.setMessage("确定删除此条?")
				.setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
						mMaterialDialog.dismiss();
					}
				})
				.setPositiveButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						mMaterialDialog.dismiss();
						Customer_Item_Content itemToRemove = (Customer_Item_Content) item
								.getParent().getParent().getParent()
								.getParent();
						root.removeView(itemToRemove);
					}
				}).setCanceledOnTouchOutside(false);
		mMaterialDialog.show();
	}

	/**
	 * Returns null as soon as any entry gives null. With no entries the loop never runs, and the
	 * result is an empty list rather than null.
	 */
	public ArrayList<Object> getAllInfo() {
		ArrayList<Object> arrayList = new ArrayList<Object>();
		for (int i = 0; i < root.getChildCount(); i++) {
			Customer_Item_Content item = (Customer_Item_Content) root
					.getChildAt(i);
			HashMap<String, Object> info = item.getAllInfo();
			if (info == null) {
				arrayList = null;
				break;
			}
			arrayList.add(info);
		}
		return arrayList;
	}

	// 将事件内容填入最后一个条目
	public void onEventMainThread(Content_Info_Model event) {
		// EventBus calls this by its method name on the main thread, so updating views here is
		// allowed. An event that arrives with no entries is dropped. With three entries, only the
		// one at index 2 receives the event.
		LogUtils.i(event);
		if (root.getChildCount() == 00) {
			return;
		}
		Customer_Item_Content item = (Customer_Item_Content) root
				.getChildAt(root.getChildCount() - 1);
		item.setInfo(event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering lets the bus drop its reference to this fragment once it is destroyed.
		EventBus.getDefault().unregister(this);
	}
}
