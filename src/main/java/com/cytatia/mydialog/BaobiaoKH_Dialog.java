/*
 * Shows a customer picker: a searchable, paged pull-to-refresh list loaded from the customer
 * endpoint, which reports the chosen row's id and name through onItemSelectListener. The
 * constructor calls init, which builds the views. With isdef set it loads the list silently and
 * reports the first returned row; otherwise it opens the dialog through custDialog. Refresh,
 * search and load-more all go through getCust. getCust records the query in paramsInfo and updates
 * nextPageNum and allPageNum from each response, and loadMore reads them to decide whether another
 * page exists. Rows accumulate in the adapter unless isClean asks for them to be replaced.
 */
package com.cytatia.mydialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.edittext.MaterialEditText;
import com.yh.materialdesign.views.PaperButton;
import com.yh.materialdesign.zrclistview.SimpleFooter;
import com.yh.materialdesign.zrclistview.SimpleHeader;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *	客户选择窗口	
 */
public class BaobiaoKH_Dialog {
	private Context context;
	private MaterialDialog alert;
	private LinearLayout layout;//弹窗布局
	private ZrcListView listView;
	private MaterialEditText ed_info;
	private PaperButton btn_sec;
	private Baobiao_KH_Dialog_adapter adapter;
	protected onItemSelectListener listener;
	/**
	 * The last query text. loadMore reuses it so later pages keep the same filter; refresh resets
	 * it to null.
	 */
	private String paramsInfo;
	private int nextPageNum,allPageNum;// 当前加载的页数  总页数
	ArrayList<HashMap<String, String>> cust_data;
	
	/**
	 * Cleared after the first automatic pick, so later loads in the same dialog do not report a
	 * row again.
	 */
	private boolean isdef=false;
	
	/**
	 * @param context 当前activity的上下文
	 */
	public BaobiaoKH_Dialog(Context context,onItemSelectListener listener){
		this.context=context;
		this.listener=listener;
		init();
	}
	
	/**
	 * 
	 * @param context 当前activity的上下文
	 * @param isdef	是否默认选择第一项
	 * @param listener 选择结果回调
	 */
	public BaobiaoKH_Dialog(Context context,boolean isdef,onItemSelectListener listener){
		this.context=context;
		this.listener=listener;
		// Must be set before init runs, because init reads isdef to choose between a silent load
		// and showing the dialog.
		this.isdef=isdef;
		init();
	}
	
	
	public void init(){//主机构造初始化
		LayoutInflater inflater = LayoutInflater.from(context);//获取自定义布局
		layout= (LinearLayout) inflater.inflate(R.layout.cust_dialog_aty,null);
		listView=(ZrcListView)layout.findViewById(R.id.zrclistview);
		ed_info=(MaterialEditText)layout.findViewById(R.id.cust_dialog_ed);
		ed_info.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		btn_sec=(PaperButton)layout.findViewById(R.id.cust_dialog_bt);
		btn_sec.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A search always restarts at page 1 and replaces the current rows.
				getCust(1, ed_info.getText().toString(), true);				
			}
		});
		
		SimpleHeader header = new SimpleHeader(context);//设置下拉刷新头部
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);
		
		SimpleFooter footer = new SimpleFooter(context);//设置上拉刷新底部
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);		
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);
		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {//设置事件监听
			@Override
			public void onStart() {
				refresh();
			}
		});
		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});
		adapter=new Baobiao_KH_Dialog_adapter(context);
		listView.setAdapter(adapter);	
		// With isdef the list loads without showing the dialog, and the first row of the first
		// non-empty result is reported through the listener.
		if (isdef) {//是否默认选取第一项
			listView.refresh();
		}else {
			custDialog();
		}		
	}
	
	private void refresh(){//刷新
		getCust(1, null, true);
	}
	
	private void loadMore(){//加载更多
		// Worked case: after page 2 arrives, nextPageNum is 3. If allPageNum is 3, then 3 >= 3 and
		// page 3 is requested. After that nextPageNum is 4 > 3, so only the load-more indicator is
		// finished.
		if (allPageNum>=nextPageNum) {
			getCust(nextPageNum, this.paramsInfo , false);
		}else {
			listView.setLoadMoreSuccess();
		}
	}

	public void getCust(final int page,final String nameInfo,final boolean isClean){//获取客户信息
			// Stored before the request is sent, so a load-more that starts while this request is
			// pending already uses the new filter.
			paramsInfo=nameInfo;//保存查询信息	
			RequestParams params=new RequestParams();
			params.put("action", "getSelectName");
			params.put("table", "khxx");
			params.put("cflag", "1");
			params.put("mobile", "true");
			params.put("page", page+"");
			// The page size of 30 must match the 30 used when computing allPageNum from total, or
			// the page count will be wrong.
			params.put("rows", 30);
			if (nameInfo!=null) {
				// JSONObject.quote escapes quotes and backslashes in the typed name, so the text
				// cannot break the params JSON. A null name sends an empty nameLIKE.
				params.put("params", "{\"nameLIKE\":" + JSONObject.quote(nameInfo) + "}");		
			}else {
				params.put("params", "{\"nameLIKE\":\"" + "" + "\"}");
			}
			new BaseNet(context).post(Config.getrootpath()+"customer", params, new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseBody) {
						String body=Tools.formatString(new String(responseBody));
						// Both indicators are finished whichever one started the request.
						listView.setRefreshSuccess("加载成功");//设置刷新成功
						listView.setLoadMoreSuccess();//设置加载更多成功	
						// A first page calls startLoadMore, the counterpart of the stopLoadMore
						// issued once the last page has arrived.
						if (page==1) {
							listView.startLoadMore();//重置加载更多					
						}
						// The rows are cleared before parsing. A malformed body on a refresh
						// therefore leaves an empty list and reaches the listener as onFail.
						if (isClean) {
							adapter.clear();//清空适配器
						}
						try {								
							JSONObject obj=new JSONObject(body);
							allPageNum=Tools.getPageNum(obj.getInt("total"), 30);//总页数
							// The next page comes from the server's page_number, not from the page
							// that was requested.
							nextPageNum=obj.getInt("page_number")+1;//当前页+1
							JSONArray jsonArray=obj.getJSONArray("rows");
							// An empty result scrolls to the top and shows a toast. The listener
							// is not told, and isdef stays set.
							if (jsonArray.length()==0) {
								listView.setSelection(0);
							}
							if (jsonArray.length()>0) {
								ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String, String>>();
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject item=jsonArray.getJSONObject(i);
									HashMap<String, String> data=new HashMap<String, String>();
									data.put("id", item.getString("id"));
									data.put("name", item.getString("name"));	
									data.put("address", item.getString("receiveaddr"));
									sp_data.add(data);
								}
								if (isdef&&listener!=null) {//默认选取第一项
									listener.onSuccess(sp_data.get(0).get("id"), sp_data.get(0).get("name"));
									isdef=false;
								}
								adapter.addAll(sp_data);
								
								if (allPageNum<nextPageNum) {//如果已经加载到最后一页
									listView.setLoadMoreSuccess();
									listView.stopLoadMore();
								}								
							}else {
								Toast.makeText(context, "客户为空.", Toast.LENGTH_SHORT).show();
							}					
						} catch (JSONException e) {
							listener.onFail("解析失败");
						}
					}
					
					@Override
					public void onFail(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {					
						// On a network failure both indicators are stopped and the listener gets
						// onFail with the connection-error text.
						listView.setRefreshSuccess("连接错误");
						listView.setLoadMoreSuccess();
						listener.onFail("连接错误");
					}
					
				});		
		
	}

	
	public void custDialog(){//显示列表
		listView.refresh();//开始搜素	
		// A new dialog is built on every call around the same layout. Touches outside it do not
		// dismiss it, so it closes only through an item click or dismissal elsewhere.
		alert=null;
		alert = new MaterialDialog(context)
		.setContentView(layout)
		.setCanceledOnTouchOutside(false)
		;
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				alert.dismiss();
				// The item is the map filled in getCust, so its id and name keys hold the server's
				// id and name fields.
				HashMap<String, String> item=(HashMap)parent.getAdapter(). getItem(position);
				listener.onSuccess(item.get("id"), item.get("name"));
			}
		});
		alert.show();
	}
	
	
	
	public interface onItemSelectListener{//接口回调设置提供数据
		void onSuccess(String id,String name);
		void onFail(String info);
	}
	
}
