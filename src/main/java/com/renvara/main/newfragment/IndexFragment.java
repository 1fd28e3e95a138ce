/*
 * Hosts the main index pager and, for accounts of type "0", a bottom dialog that pages through
 * stock-warning products. onCreateView reads accounttype from the "com.lianxiang.login"
 * preferences. init then creates a DbUtils handle and calls setListener, which builds the pager:
 * every account gets page "0", and type "0" also gets pages "1" and "2" with their tab buttons
 * shown. For type "0" a probe request for page 1 decides whether to open the dialog. Once it is
 * open, refresh and load-more call getGoods, which shares allPageNum, nextPageNum, adapter and
 * listView with loadMoreDialog to detect the end of paging.
 */
package com.renvara.main.newfragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytatia.bean.StockWarnProductBrowseBean;
import com.cytatia.mydialog.Kucun_Dialog_myy;
import com.cytatia.mydialog.Kucun_Dialog_myy_adapter;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.Config;
import com.renvara.R;
import com.renvara.main.adapter.MyFragmentAdapter;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.zrclistview.SimpleFooter;
import com.yh.materialdesign.zrclistview.SimpleHeader;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexFragment extends Fragment {

	@ViewInject(R.id.radio_group_tab)
	private RadioGroup radioGroup;

	/** 当前选中的栏目的 */
	@ViewInject(R.id.viewPager)
	private ViewPager viewPager;

	@ViewInject(R.id.radio_button_a)
	private RadioButton radiobutton0;
	@ViewInject(R.id.radio_button_b)
	private RadioButton radiobutton1;
	@ViewInject(R.id.radio_button_c)
	private RadioButton radiobutton2;
	/** Fragment集合 */
	private ArrayList<Fragment> fragmentList;
	private MyFragmentAdapter myFragmentAdapter;

	@ViewInject(R.id.imageview)
	private ImageView imageView;

	private Context context;

	private String accounttype;

	private MaterialDialog alert;

	public IndexFragment() {
	}

	public IndexFragment(Context context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (context == null) {
			context = getActivity();
		}
		View view = inflater.inflate(R.layout.main_index, container, false);
		ViewUtils.inject(this, view);
		// accounttype must be read before init, because setListener uses it to decide how many
		// pages and tabs exist; a missing key yields "", which takes the single-page path.
		latlngsp = context.getSharedPreferences("com.lianxiang.login",
				Context.MODE_PRIVATE);
		accounttype = latlngsp.getString("accounttype", "");

		init(view);
		// Only type "0" accounts probe for stock warnings; other accounts never see the dialog.
		if (TextUtils.equals("0", accounttype)) {
			getIsShowDialog(1);
		}
		return view;
	}

	public void init(View view) {
		dbUtils = DbUtils.create(getActivity(), "db_main_msg");
		setListener();

	}

	private void getReprtInfo() {
		new Kucun_Dialog_myy(getActivity(),
				new Kucun_Dialog_myy.onItemSelectListener() {

					@Override
					public void onFail(String result) {

					}

					@Override
					public void onSuccess(String id, String pro_name,
							String prono, String specification, String type,
							String mainunit, String mainunitid,
							String weightunit, String proprice,
							String returnrate, String freecount,
							String acctype) {

					}

				});
	}

	protected void setListener() {
		radioGroup.setOnCheckedChangeListener(new OnTabListener());
		myFragmentAdapter = new MyFragmentAdapter(getChildFragmentManager());
		viewPager.setAdapter(myFragmentAdapter);
		// Keeps the tabs in step with swiping: selecting page n checks radio button n, while
		// OnTabListener moves the pager when a tab is checked.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					radiobutton0.setChecked(true);
					break;
				case 1:
					radiobutton1.setChecked(true);
					break;
				case 2:
					radiobutton2.setChecked(true);
					break;

				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(IndexFragmentContext.newInstance("0"));

		// For other account types, tabs b and c are hidden and the list holds one page, so
		// positions 1 and 2 cannot be reached by swiping or tapping.
		if (TextUtils.equals("0", accounttype)) {
			radiobutton1.setVisibility(View.VISIBLE);
			radiobutton2.setVisibility(View.VISIBLE);
			fragmentList.add(IndexFragmentContext.newInstance("1"));
			fragmentList.add(IndexFragmentContext.newInstance("2"));
		} else {
			radiobutton1.setVisibility(View.GONE);
			radiobutton2.setVisibility(View.GONE);
		}

		// The adapter receives the list only after all pages are added, so its page count matches
		// the visible tabs.
		myFragmentAdapter.setList(fragmentList);

	}

	// =======================================================================================
	// 弹框功能
	// 弹框显示数据适配器==================
	private Kucun_Dialog_myy_adapter adapter;
	// 弹框控件===========
	private LinearLayout layout;
	private ImageView img_close_btn;
	private ZrcListView listView;
	private DbUtils dbUtils;
	private ArrayList<StockWarnProductBrowseBean> dataArrayList;
	private int nextPageNum;
	private int allPageNum;

	private SharedPreferences latlngsp;

	ArrayList<HashMap<String, String>> cust_data;

	/**
	 * Builds and shows a new bottom sheet on each call; the listView, adapter and close-button
	 * fields are reassigned to the new dialog's views, and getGoods later updates whichever were
	 * set last.
	 */
	private void setDialog() {
		final Dialog mCameraDialog = new Dialog(context, R.style.BottomDialog);
		layout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.botton_dialog, null);
		listView = (ZrcListView) layout.findViewById(R.id.zrclistview);
		img_close_btn = (ImageView) layout.findViewById(R.id.img_close_btn);
		img_close_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCameraDialog.dismiss();

			}
		});

		// 设置样式
		SimpleHeader header = new SimpleHeader(context);
		header.setTextColor(0xff0066AA);
		header.setCircleColor(0xff33BBEE);
		listView.setHeadable(header);

		// 设置加载更多样式
		SimpleFooter footer = new SimpleFooter(context);
		footer.setCircleColor(0xff33BBEE);
		listView.setFootable(footer);

		// 设置列表项出现动画（可选）
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

		// 下拉刷新事件回调（可选）
		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				refreshDialog();
			}
		});

		// 加载更多事件回调（可选）
		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {

			@Override
			public void onStart() {
				loadMoreDialog();

			}
		});

		// The adapter must be attached before refresh(), because the refresh listener registered
		// above leads through refreshDialog to getGoods, whose callback clears and fills this
		// adapter.
		adapter = new Kucun_Dialog_myy_adapter(context);
		listView.setAdapter(adapter);
		listView.refresh(); // 主动刷新
		mCameraDialog.setContentView(layout);
		Window dialogWindow = mCameraDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		// The window spans the full screen width, while its height comes from measuring the
		// inflated layout with unconstrained 0 specs, that is, its natural content height.
		lp.width = (int) getResources().getDisplayMetrics().widthPixels;
		layout.measure(0, 0);
		lp.height = layout.getMeasuredHeight();
		lp.alpha = 9f;
		dialogWindow.setAttributes(lp);
		mCameraDialog.show();
	}

	private void refreshDialog() {
		getGoods(1, true);
	}

	/**
	 * Stops paging once the next page exceeds the total. With allPageNum 3, the reply for page 3
	 * sets nextPageNum to 4, so the next load-more only ends the footer animation instead of
	 * requesting page 4.
	 */
	private void loadMoreDialog() {

		if (allPageNum < nextPageNum) {
			listView.setLoadMoreSuccess();
		} else {
			getGoods(nextPageNum, false);
		}

	}

	/**
	 * Sends the same stockWarnProductBrowse request as getGoods but only checks whether any rows
	 * come back, opening the dialog if so; the rows themselves are discarded and fetched again by
	 * the dialog's first refresh.
	 */
	public void getIsShowDialog(int page) {
		RequestParams params = new RequestParams();
		params.put("action", "stockWarnProductBrowse");
		params.put("mobile", "true");
		params.put("page", page + "");
		params.put("rows", 30);
		BaseNet baseNet = new BaseNet(context);
		baseNet.post(Config.getrootpath() + "stock", params,
				new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						// A parse error or a missing "rows" key is swallowed, so no dialog is
						// shown; nor is one once the screen has been left.
						String body = Tools.formatString(new String(
								responseBody));
						try {
							JSONObject obj = new JSONObject(body);
							JSONArray jsonArray = obj.getJSONArray("rows");

							if (jsonArray.length() > 0 && isAdded()) {
								setDialog();
							}
						} catch (JSONException e) {
						}

					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
					}
				});

	}

	/**
	 * Loads one page of 30 stock-warning products into the dialog list. isClean is true for a
	 * refresh of page 1, so old rows are replaced, and false for load-more, so rows are appended.
	 */
	public void getGoods(final int page, final boolean isClean) {
		RequestParams params = new RequestParams();
		params.put("action", "stockWarnProductBrowse");
		params.put("mobile", "true");
		params.put("page", page + "");
		// The page size 30 sent here is also the divisor passed to Tools.getPageNum below;
		// changing one without the other breaks the end-of-list check.
		params.put("rows", 30);
		BaseNet baseNet = new BaseNet(context);
		baseNet.post(Config.getrootpath() + "stock", params,
				new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						String body = Tools.formatString(new String(
								responseBody));
						// Both indicators are reset on every reply because the same callback
						// serves both refresh and load-more.
						listView.setRefreshSuccess("加载成功"); // 通知加载成功
						listView.setLoadMoreSuccess();
						if (page == 1) {
							listView.startLoadMore(); // 开启LoadingMore功能
						}
						// Clearing happens before parsing, so a malformed refresh reply leaves the
						// list empty rather than showing stale rows.
						if (isClean) {
							adapter.clear();

						}
						try {
							JSONObject obj = new JSONObject(body);
							allPageNum = Tools.getPageNum(obj.getInt("total"),
									30);
							nextPageNum = obj.getInt("page_number") + 1;
							JSONArray jsonArray = obj.getJSONArray("rows");
							if (jsonArray.length() > 0) {
								dataArrayList = new ArrayList<StockWarnProductBrowseBean>();
								Gson gson = new Gson();
								// If Gson fails, dataArrayList keeps the empty list created above,
								// so addAll adds nothing and that page is effectively skipped.
								try {
									dataArrayList = gson
											.fromJson(jsonArray.toString(),
													new TypeToken<ArrayList<StockWarnProductBrowseBean>>() {
													}.getType());
								} catch (Exception e1) {
									e1.printStackTrace();
								}
								adapter.addAll(dataArrayList);
								// On the last page load-more is switched off, so the footer no
								// longer triggers loadMoreDialog.
								if (allPageNum < nextPageNum) {
									listView.setLoadMoreSuccess();
									listView.stopLoadMore();
								}
							} else {
								Toast.makeText(context, "产品为空,请确认后再添加", 0)
										.show();
							}

						} catch (JSONException e) {
						}
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// On a network failure the list keeps its rows and paging state; only the
						// indicators are reset, with an error label.
						listView.setRefreshSuccess("连接错误");
						listView.setLoadMoreSuccess();
					}
				});

	}

	/**
	 * Maps the three tab ids to pager positions 0 to 2, the reverse of the page-change listener
	 * set up in setListener.
	 */
	protected class OnTabListener implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.radio_button_a:
				viewPager.setCurrentItem(0);
				break;
			case R.id.radio_button_b:
				viewPager.setCurrentItem(1);
				break;
			case R.id.radio_button_c:
				viewPager.setCurrentItem(2);
				break;
			}
		}
	}

}
