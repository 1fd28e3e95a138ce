/*
 * Shows the home menu as a grid of modules. init binds the grid to an adapter and a tap listener,
 * then getMain_Item posts action getMenu1 to the schedule endpoint and fills the adapter with the
 * "url" field of each returned object. A tap reads that cell's string back from the adapter, and
 * GridviewListener maps it to the activity to open; the menu button opens the settings screen
 * instead. The menu is fetched again on every onResume, and every step uses mContext, which either
 * construction path sets.
 */
package com.cytatia.frame;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.cytatia.chart.Chart_Main_New_aty;
import com.cytatia.competing.Competing_Frame_Main;
import com.cytatia.costapply.fybx.Fybx_Frame_Main;
import com.cytatia.costapply.fysq.Fysq_Frame_Main;
import com.cytatia.custfollow.Cust_Follow_Frame_Main;
import com.cytatia.customer.Customer_Frame_Main;
import com.cytatia.custservice.CustService_Frame_Main;
import com.cytatia.epidemic.Epidemic_Frame_Main;
import com.cytatia.filemanage.FileManage_list_1_main_aty;
import com.cytatia.financing.Financing_Frame_Main;
import com.cytatia.financinginfo.FinancingInfo_Frame_Main;
import com.cytatia.frame.adapter.Main_GridView_Adapter;
import com.cytatia.goodsreturn.GoodsReturn_Frame_Main;
import com.cytatia.news.News_Frame_Main;
import com.cytatia.order.Order_Frame_Main;
import com.cytatia.orderinfo.OrderInfo_Frame_Main;
import com.cytatia.photo.Photo_list_2_main_aty;
import com.cytatia.placard.Placard_Frame_Main;
import com.cytatia.reprt.Report_Frame_Main;
import com.cytatia.setting.Setting_Main_Aty;
import com.cytatia.sign.Sign_Aty;
import com.cytatia.spdefine.SpDefine_Frame_Main;
import com.cytatia.stock.Stock_Frame_Main;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

/*
 * 主页菜单
 */
public class Frame_TabMain_Main extends Fragment {
	/**
	 * Set by the one-argument constructor, or from getActivity() in onCreateView when the system
	 * built the fragment through the empty constructor; every adapter, intent, toast and network
	 * call here uses it.
	 */
	private Context mContext;
	private GridView gridView;
	/**
	 * Created in init before the first request is sent, because the callbacks in getMain_Item
	 * write into it.
	 */
	private Main_GridView_Adapter adapter;
	/**
	 * Keeps the passed context for adapters, intents and toasts; Android recreates fragments
	 * through the no-argument constructor below.
	 */
	public Frame_TabMain_Main(Context context) {
		mContext = context;
	}

	public Frame_TabMain_Main() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (mContext == null) {
			mContext = getActivity();
		}
		View contentView = inflater.inflate(R.layout.fragment_tabmain_main,
				container, false);
		init(contentView);
		return contentView;
	}

	private void init(View view) {
		gridView = (GridView) view.findViewById(R.id.main_gridview);
		adapter=new Main_GridView_Adapter(mContext);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new GridviewListener());
		view.findViewById(R.id.main_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext,Setting_Main_Aty.class));
			}
		});
		// onResume runs after onCreateView, so the first display sends two menu requests, this one
		// and the one from onResume; each success handler clears the adapter before adding to it.
		getMain_Item();
	}
	
	class GridviewListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The cast expects the adapter to hold the String codes supplied by getMain_Item. A
			// code with no matching case does nothing, and a null item would make the string
			// switch throw NullPointerException.
			String gvItemname = (String) ((Adapter) parent.getAdapter()).getItem(position);
			// One Intent serves every case; only its target class differs.
			Intent intent = new Intent();
			switch (gvItemname) {
			case "kqgl":// 考勤管理
				intent.setClass(mContext, Sign_Aty.class);
				startActivity(intent);
				break;
			case "khgz":// 客户跟踪
				intent.setClass(mContext, Cust_Follow_Frame_Main.class);
				startActivity(intent);
				break;
			case "khgl":// 客户管理
				intent.setClass(mContext, Customer_Frame_Main.class);
				startActivity(intent);
				break;
			case "zkgl":// 账款管理
				intent.setClass(mContext, Financing_Frame_Main.class);
				startActivity(intent);
				break;
			case "jpgl":// 竞品管理
				intent.setClass(mContext, Competing_Frame_Main.class);
				startActivity(intent);
				break;
			case "rzsb":// 日志申报
				intent.setClass(mContext, Report_Frame_Main.class);
				startActivity(intent);
				break;
			case "ggll":// 广告浏览
				intent.setClass(mContext, Placard_Frame_Main.class);
				startActivity(intent);
				break;
			case "fybx":// 费用报销
				intent.setClass(mContext, Fybx_Frame_Main.class);
				startActivity(intent);
				break;
			case "ddgl":// 订单管理
				intent.setClass(mContext, Order_Frame_Main.class);
				startActivity(intent);
				break;
			case "shfw":// 售后服务
				intent.setClass(mContext, CustService_Frame_Main.class);
				startActivity(intent);
				break;
			case "thgl":// 退货管理
				intent.setClass(mContext, GoodsReturn_Frame_Main.class);
				startActivity(intent);
				break;
			case "kccx":// 库存查询
				intent.setClass(mContext, Stock_Frame_Main.class);
				startActivity(intent);
				break;
			case "cwxx":// 财务信息
				intent.setClass(mContext, FinancingInfo_Frame_Main.class);
				startActivity(intent);
				break;
			case "cpll":// 产品浏览
				intent.setClass(mContext, OrderInfo_Frame_Main.class);
				startActivity(intent);
				break;
			case "fysq":// 费用申请
				intent.setClass(mContext, Fysq_Frame_Main.class);
				startActivity(intent);
				break;
			case "xwll":// 新闻浏览
				intent.setClass(mContext, News_Frame_Main.class);
				startActivity(intent);
				break;
			case "bbtj":// 报表统计
				intent.setClass(mContext, Chart_Main_New_aty.class);
				startActivity(intent);
				break;
			case "pzsc"://拍照上传
				intent.setClass(mContext, Photo_list_2_main_aty.class);
				startActivity(intent);
				break;
			case "yqgl"://疫情管理
				intent.setClass(mContext, Epidemic_Frame_Main.class);
				startActivity(intent);
				break;
			case "zdysp"://自定义审批
				intent.setClass(mContext,SpDefine_Frame_Main.class );
				startActivity(intent);
				break;
			case "zykgl"://资源库管理
				intent.setClass(mContext, FileManage_list_1_main_aty.class);
				startActivity(intent);
				break;
			}
		}
	}
	/**
	 * 获取默认的menu
	 */
	public void getMain_Item() {
		// The request carries only action=getMenu1, and the reply is read as a JSON array of
		// objects that each hold a "url" string; for example [{"url":"kqgl"},{"url":"ddgl"}]
		// becomes the list ["kqgl","ddgl"].
		RequestParams params = new RequestParams();
		params.put("action", "getMenu1");
		BaseNet road = new BaseNet(mContext);
		road.post(Config.getrootpath() + "schedule", params,
				new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int res, Header[] heard, String mes) {
						// The adapter is cleared before parsing, so a reply that fails to parse
						// leaves the grid empty until a later request succeeds.
						adapter.clear();
						mes = Tools.formatString(new String(mes));
						JSONArray jsonArray;
						try {
							jsonArray = new JSONArray(mes);
							ArrayList<String> urls = new ArrayList<String>();
							for (int i = 0; i < jsonArray.length(); i++) {
								urls.add(jsonArray.getJSONObject(i).getString(
										"url"));
							}
							// All codes are added in one call after the loop, so a JSONException
							// partway through adds none of them.
							adapter.addAll(urls);
						} catch (JSONException e) {
							Toast.makeText(mContext, "主菜单解析失败.正在重试",
									Toast.LENGTH_SHORT).show();
							// Each parse failure shows a toast and sends the same request again
							// from inside this callback.
							getMain_Item();
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int res, Header[] heard, byte[] mes,
							Throwable tr) {
						// Connection or server failures are not retried; the toast shows the
						// status code and asks the user to log in again.
						Toast.makeText(mContext,
								"主菜单服务器连接失败." + "错误码:" + res + " 请重新登录再试",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the menu each time the fragment returns to the foreground, for example after a
		// screen opened from the grid is closed.
		getMain_Item();
	}
}
