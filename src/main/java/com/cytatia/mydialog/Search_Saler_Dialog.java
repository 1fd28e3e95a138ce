/*
 * Lets the user pick a person from a paged, searchable server list, or in isdef mode returns the
 * first match without showing anything. init inflates a layout with a search field, a search
 * button and a pull-to-refresh list, then either refreshes the list silently or calls custDialog
 * to refresh it and show the dialog. getCust posts one page of 30 rows with a name filter and
 * records the filter, the total page count and the next page. loadMore reuses these values to
 * append further pages. Selections and failures reach the caller through onItemSelectListener.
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

/*
 *
 *人员选择Dialog，可翻页功能，搜索功能
 *
 */
public class Search_Saler_Dialog{

	private Context context;
	private LinearLayout layout;
	private MaterialEditText ed_info;
	private PaperButton btn_sec;
	private ZrcListView listView;
	protected	onItemSelectListener listener;
	private Search_Saler_Dialog_adapter adapter;
	private MaterialDialog alert;
	
	/**
	 * Filter of the last request, reused by loadMore; null means no name filter.
	 */
	private String paramsInfo;//查询的内容
	/**
	 * Total pages from the last response. It is 0 until a response arrives.
	 */
	private int allPageNum;//总页数
	/**
	 * page_number of the last response plus one.
	 */
	private int nextPageNum;//需要查询的页数

	/**
	 * When true, the first non-empty response sends its first row to the listener and then resets
	 * this flag, so later pages and refreshes do not call onSuccess again.
	 */
	private boolean isdef=false;
	
	ArrayList<HashMap<String, String>> cust_data;
	
	public Search_Saler_Dialog(Context context,onItemSelectListener listener) {
		super();
		this.context = context;
		this.listener=listener;
		init();
	}
	
	/**
	 * 
	 * @param context
	 * @param isdef 为true时不显示对话框，直接将查询到的第一个人员回调给接口
	 * @param listener
	 */
	public Search_Saler_Dialog(Context context,boolean isdef,onItemSelectListener listener) {
		super();
		this.context = context;
		this.listener=listener;
		// isdef must be set before init, since init reads it to choose between a silent refresh
		// and showing the dialog.
		this.isdef=isdef;
		
		init();
	}
	
	public void init(){
		layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.cust_dialog_aty, null);
		
		listView = (ZrcListView) layout.findViewById(R.id.zrclistview);
		
		listView = (ZrcListView) layout.findViewById(R.id.zrclistview);
		ed_info=(MaterialEditText) layout.findViewById(R.id.cust_dialog_ed);
		ed_info.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		btn_sec=(PaperButton) layout.findViewById(R.id.cust_dialog_bt);
		
		btn_sec.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A search always starts over at page 1 and clears the list, using the field's
				// current text as the filter. An empty field sends an empty filter.
				getCust(1, ed_info.getText().toString(), true);
			}
		});
		
		
		// 设置下拉刷新的样式
		SimpleHeader header = new SimpleHeader(context);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);

		// 设置加载更多的样式
		SimpleFooter footer = new SimpleFooter(context);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);

		// 设置列表项出现动画（针对新增的数据）
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);
		
		// 下拉刷新事件回调
		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				refresh();
			}
		});

		// 加载更多事件回调
		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {

			@Override
			public void onStart() {
				loadMore();
			}
		});
		
		adapter=new Search_Saler_Dialog_adapter(context);
		listView.setAdapter(adapter);
		
		// In isdef mode no dialog is built, so alert stays null and no row click listener is set.
		// The result then comes only through the isdef branch in getCust.
		if(isdef){
			listView.refresh(); // 主动刷新
		}else{
			custDialog();
		}
		
	}
	
	private void refresh(){
		// A null filter also overwrites paramsInfo, so a refresh after a search reloads the
		// unfiltered list, and later pages follow that list.
		getCust(1,null,true);
	}
	
	private void loadMore(){
		// Fetches the next page while it is within the total. Example: with 3 total pages and a
		// last page_number of 2, nextPageNum is 3 and page 3 is requested; after that response
		// nextPageNum is 4, so the footer is just closed. Before any response both values are 0,
		// so the check passes and page 0 is requested.
		if(allPageNum>=nextPageNum){
			getCust(nextPageNum, paramsInfo,false);
		}else{
			listView.setLoadMoreSuccess();
		}
	}
	
	public void getCust(final int page,String nameInfo, final boolean isClean){
		// Storing the filter here keeps loadMore on the same query that produced the current rows.
		paramsInfo=nameInfo;//记住查询内容，供加载更多使用
		RequestParams params=new RequestParams();
		
		//发送请求参数
		params.put("table", "yhzh");
		params.put("mobile", "true");
		params.put("page", page+"");
		// This page size must match the 30 used to compute allPageNum below, or the page count
		// will not line up with the server's pages.
		params.put("rows", 30);
		if(nameInfo!=null){
			// JSONObject.quote wraps and escapes the text, so input such as a"b stays one JSON
			// string: {"nameLIKE":"a\"b"}.
			params.put("params", "{\"nameLIKE\":"+JSONObject.quote(nameInfo)+"}");
		}else{
			params.put("params", "{\"nameLIKE\":\""+""+"\"}");
		}
		
		new BaseNet(context).post(Config.getrootpath()+"account?action=getPrincipals&flag=1", params, new BaseNet.ResultListener() {


			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseBody) {
				
				String body=Tools.formatString(new String(responseBody));
				listView.setRefreshSuccess("加载成功"); // 通知加载成功
				listView.setLoadMoreSuccess();

				// Only a first-page response calls startLoadMore, so it runs once per new search
				// or refresh and not for appended pages.
				if(page==1){
					listView.startLoadMore();
				}
				
				if(isClean){
					adapter.clear();
				}
				
				try {
					JSONObject obj=new JSONObject(body);
					
					// The body must be an object holding total, page_number and rows. A missing
					// key throws, and the catch below reports "解析失败".
					allPageNum=Tools.getPageNum(obj.getInt("total"), 30);//刷新全局变量,总页数
					nextPageNum=obj.getInt("page_number")+1;//下一页
					
					JSONArray jsonArray = obj.getJSONArray("rows");
					// An empty page scrolls back to the top, and the branch below then shows the
					// empty-data toast.
					if(jsonArray.length()==0){
						listView.setSelection(0);
					}
					
					if(jsonArray.length()>0){
						
						ArrayList<HashMap<String, String>> sp_data=new ArrayList<HashMap<String,String>>();
						
						for(int i=0;i<jsonArray.length();i++){
							JSONObject item=jsonArray.getJSONObject(i);
							
							HashMap<String, String> data=new HashMap<String, String>();
							data.put("id", item.getString("id"));
							data.put("name", item.getString("name"));
							
							sp_data.add(data);
						}
						
						// The listener is null-checked only here; the onFail calls and the row
						// click use it without a check.
						if(isdef&&listener!=null){
							listener.onSuccess(sp_data.get(0).get("id"),sp_data.get(0).get("name"));
							isdef=false;
						}
						
						// Rows are appended after the isdef callback, so the returned row also
						// appears in the list.
						adapter.addAll(sp_data);
						
					}else{
						Toast.makeText(context, "数据为空.", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					listener.onFail("解析失败");
				}
			}
			@Override
			public void onFail(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				listView.setRefreshSuccess("连接错误"); // 通知加载失败
				listView.setLoadMoreSuccess();
				listener.onFail("连接错误");
			}
		});
	}
	
	public void custDialog(){
		// The refresh is requested before the dialog is built and shown. Rows arrive only through
		// getCust's success callback.
		listView.refresh(); // 主动刷新
		
		alert=null;
		alert=new MaterialDialog(context)
		.setContentView(layout)
		.setCanceledOnTouchOutside(false);
		
		
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position,
					long id) {
				// A row click closes the dialog, then reads that row back from the list's adapter
				// and passes its id and name to the listener.
				alert.dismiss();
				HashMap<String,String> item=(HashMap<String,String>) parent.getAdapter().getItem(position);
				listener.onSuccess(item.get("id"),item.get("name"));
			}
		});
		
		alert.show();
	}
	
	

	public interface onItemSelectListener{
		public abstract void onSuccess(String id,String name);//已选中结果，回调
		public abstract void onFail(String message);//失败回调
	}
}
