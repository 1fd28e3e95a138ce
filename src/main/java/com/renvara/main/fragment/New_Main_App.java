/*
 * Builds a home screen of shortcut slots from a menu that the server returns, split into seven
 * sections of nine slots each. onCreateView inflates main_app, injects the annotated views, puts
 * each section's nine slot layouts into an ordered list and sizes the banner image. It then calls
 * init, which posts action getMenu1 to the schedule path through BaseNet. The success callback
 * reads the JSON array, places each entry in the next free slot of its section, and makes visible
 * that section's title and the containers it needs. onResume sends the same request again, and the
 * callback reads the same lists and injected views.
 */
package com.renvara.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatia.mydialog.Kucun_Dialog_myy;
import com.cytatia.tools.BaseNet;
import com.renvara.Config;
import com.renvara.R;
import com.renvara.main.Tools_Main;
import com.renvara.main.adapter.New_Main_Adapter_App;
import com.renvara.main.model.Model_App_Item;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

public class New_Main_App extends Fragment {
	@ViewInject(R.id.tv1_1)
	private LinearLayout tv1_1;
	@ViewInject(R.id.tv1_2)
	private LinearLayout tv1_2;
	@ViewInject(R.id.tv1_3)
	private LinearLayout tv1_3;
	@ViewInject(R.id.tv1_4)
	private LinearLayout tv1_4;
	@ViewInject(R.id.tv1_5)
	private LinearLayout tv1_5;
	@ViewInject(R.id.tv1_6)
	private LinearLayout tv1_6;
	@ViewInject(R.id.tv1_7)
	private LinearLayout tv1_7;
	@ViewInject(R.id.tv1_8)
	private LinearLayout tv1_8;
	@ViewInject(R.id.tv1_9)
	private LinearLayout tv1_9;
	@ViewInject(R.id.tv2_1)
	private LinearLayout tv2_1;
	@ViewInject(R.id.tv2_2)
	private LinearLayout tv2_2;
	@ViewInject(R.id.tv2_3)
	private LinearLayout tv2_3;
	@ViewInject(R.id.tv2_4)
	private LinearLayout tv2_4;
	@ViewInject(R.id.tv2_5)
	private LinearLayout tv2_5;
	@ViewInject(R.id.tv2_6)
	private LinearLayout tv2_6;
	@ViewInject(R.id.tv2_7)
	private LinearLayout tv2_7;
	@ViewInject(R.id.tv2_8)
	private LinearLayout tv2_8;
	@ViewInject(R.id.tv2_9)
	private LinearLayout tv2_9;
	@ViewInject(R.id.tv3_1)
	private LinearLayout tv3_1;
	@ViewInject(R.id.tv3_2)
	private LinearLayout tv3_2;
	@ViewInject(R.id.tv3_3)
	private LinearLayout tv3_3;
	@ViewInject(R.id.tv3_4)
	private LinearLayout tv3_4;
	@ViewInject(R.id.tv3_5)
	private LinearLayout tv3_5;
	@ViewInject(R.id.tv3_6)
	private LinearLayout tv3_6;
	@ViewInject(R.id.tv3_7)
	private LinearLayout tv3_7;
	@ViewInject(R.id.tv3_8)
	private LinearLayout tv3_8;
	@ViewInject(R.id.tv3_9)
	private LinearLayout tv3_9;
	@ViewInject(R.id.tv4_1)
	private LinearLayout tv4_1;
	@ViewInject(R.id.tv4_2)
	private LinearLayout tv4_2;
	@ViewInject(R.id.tv4_3)
	private LinearLayout tv4_3;
	@ViewInject(R.id.tv4_4)
	private LinearLayout tv4_4;
	@ViewInject(R.id.tv4_5)
	private LinearLayout tv4_5;
	@ViewInject(R.id.tv4_6)
	private LinearLayout tv4_6;
	@ViewInject(R.id.tv4_7)
	private LinearLayout tv4_7;
	@ViewInject(R.id.tv4_8)
	private LinearLayout tv4_8;
	@ViewInject(R.id.tv4_9)
	private LinearLayout tv4_9;
	@ViewInject(R.id.tv4_cg1)
	private LinearLayout tv4_cg1;// 採購管理
	@ViewInject(R.id.tv4_cg2)
	private LinearLayout tv4_cg2;// 採購管理
	@ViewInject(R.id.tv4_cg3)
	private LinearLayout tv4_cg3;// 採購管理
	@ViewInject(R.id.tv4_cg4)
	private LinearLayout tv4_cg4;// 採購管理
	@ViewInject(R.id.tv4_cg5)
	private LinearLayout tv4_cg5;// 採購管理
	@ViewInject(R.id.tv4_cg6)
	private LinearLayout tv4_cg6;// 採購管理
	@ViewInject(R.id.tv4_cg7)
	private LinearLayout tv4_cg7;// 採購管理
	@ViewInject(R.id.tv4_cg8)
	private LinearLayout tv4_cg8;// 採購管理
	@ViewInject(R.id.tv4_cg9)
	private LinearLayout tv4_cg9;// 採購管理
	@ViewInject(R.id.tv4_sc1)
	private LinearLayout tv4_sc1;// 生產管理
	@ViewInject(R.id.tv4_sc2)
	private LinearLayout tv4_sc2;// 生產管理
	@ViewInject(R.id.tv4_sc3)
	private LinearLayout tv4_sc3;// 生產管理
	@ViewInject(R.id.tv4_sc4)
	private LinearLayout tv4_sc4;// 生產管理
	@ViewInject(R.id.tv4_sc5)
	private LinearLayout tv4_sc5;// 生產管理
	@ViewInject(R.id.tv4_sc6)
	private LinearLayout tv4_sc6;// 生產管理
	@ViewInject(R.id.tv4_sc7)
	private LinearLayout tv4_sc7;// 生產管理
	@ViewInject(R.id.tv4_sc8)
	private LinearLayout tv4_sc8;// 生產管理
	@ViewInject(R.id.tv4_sc9)
	private LinearLayout tv4_sc9;// 生產管理
	@ViewInject(R.id.tv_sh1)
	private LinearLayout tv_sh1;// 售後管理
	@ViewInject(R.id.tv_sh2)
	private LinearLayout tv_sh2;// 售後管理
	@ViewInject(R.id.tv_sh3)
	private LinearLayout tv_sh3;// 售後管理
	@ViewInject(R.id.tv_sh4)
	private LinearLayout tv_sh4;// 售後管理
	@ViewInject(R.id.tv_sh5)
	private LinearLayout tv_sh5;// 售後管理
	@ViewInject(R.id.tv_sh6)
	private LinearLayout tv_sh6;// 售後管理
	@ViewInject(R.id.tv_sh7)
	private LinearLayout tv_sh7;// 售後管理
	@ViewInject(R.id.tv_sh8)
	private LinearLayout tv_sh8;// 售後管理
	@ViewInject(R.id.tv_sh9)
	private LinearLayout tv_sh9;// 售後管理
	
	/**
	 * Each list holds one section's nine slot layouts in order. The per-flag counter in
	 * getMain_Item is used as the index, so list position alone decides which layout an entry
	 * fills: flag "1" uses tvlist1, "2" to "6" use tvlist2 to tvlist6, and "7" uses tvlist_sh.
	 */
	private List<LinearLayout> tvlist1 = new ArrayList<>();
	private List<LinearLayout> tvlist2 = new ArrayList<>();
	private List<LinearLayout> tvlist3 = new ArrayList<>();
	private List<LinearLayout> tvlist4 = new ArrayList<>();
	private List<LinearLayout> tvlist5 = new ArrayList<>();
	private List<LinearLayout> tvlist6 = new ArrayList<>();
	private List<LinearLayout> tvlist_sh = new ArrayList<>();
	@ViewInject(R.id.super1)
	private LinearLayout super1;
	@ViewInject(R.id.super1_3)
	private LinearLayout super1_3;
	@ViewInject(R.id.super2)
	private LinearLayout super2;
	@ViewInject(R.id.super3)
	private LinearLayout super3;
	@ViewInject(R.id.super3_1)
	private LinearLayout super3_1;
	@ViewInject(R.id.super3_2)
	private LinearLayout super3_2;
	@ViewInject(R.id.super4)
	private LinearLayout super4;
	@ViewInject(R.id.super5)
	private LinearLayout super5;
	@ViewInject(R.id.super6)
	private LinearLayout super6;
	@ViewInject(R.id.super6_1)
	private LinearLayout super6_1;
	@ViewInject(R.id.super6_2)
	private LinearLayout super6_2;
	@ViewInject(R.id.super7)
	private LinearLayout super7;
	@ViewInject(R.id.super_cg)
	private LinearLayout super_cg;
	@ViewInject(R.id.super_cg1)
	private LinearLayout super_cg1;
	@ViewInject(R.id.super_cg2)
	private LinearLayout super_cg2;
	@ViewInject(R.id.super_sc)
	private LinearLayout super_sc;
	@ViewInject(R.id.super_sc1)
	private LinearLayout super_sc1;
	@ViewInject(R.id.super_sc2)
	private LinearLayout super_sc2;
	@ViewInject(R.id.super_sh)
	private LinearLayout super_sh;
	@ViewInject(R.id.super_sh1)
	private LinearLayout super_sh1;
	@ViewInject(R.id.super_sh2)
	private LinearLayout super_sh2;
	@ViewInject(R.id.title1)
	private TextView title1;
	@ViewInject(R.id.title2)
	private TextView title2;
	@ViewInject(R.id.title3)
	private TextView title3;
	@ViewInject(R.id.title4)
	private TextView title4;
	@ViewInject(R.id.title_cg)
	private TextView title_cg;// 採購管理
	@ViewInject(R.id.title_sc)
	private TextView title_sc;// 生產管理
	@ViewInject(R.id.title_sh)
	private TextView title_sh;// 售後管理
	@ViewInject(R.id.view2)
	private View view2;
	@ViewInject(R.id.view_sh)
	private View view_sh;
	@ViewInject(R.id.view_sc)
	private View view_sc;
	@ViewInject(R.id.view_cg)
	private View view_cg;
	@ViewInject(R.id.imageview)
	private ImageView imageView;
	/**
	 * Set only by the one-argument constructor. Android recreates fragments through the public
	 * no-argument constructor, which leaves this null, so the code that reads it falls back to
	 * getActivity().
	 */
	private Context context;
	private New_Main_Adapter_App adapter;
	List<Model_App_Item> items;
	private DbUtils dbUtils;// SQLDB
	private String paramsInfo;// 請求參數
	private Integer allPageNum;// 總頁數
	private Integer nextPageNum;
	public New_Main_App() {
		super();
	}

	public New_Main_App(Context context) {
		super();
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.main_app, container, false);
		// Injection has to run before the lists below are filled, because until then every
		// annotated field is null and the lists would hold nulls.
		ViewUtils.inject(this, view);
		// The fragment instance and its lists can outlive its view, so onCreateView can run again.
		// Without clearing, the lists would grow past nine and indices 0 to 8 would still point at
		// layouts from the old view.
		tvlist1.clear();
		tvlist2.clear();
		tvlist3.clear();
		tvlist4.clear();
		tvlist5.clear();
		tvlist6.clear();
		tvlist_sh.clear();
		tvlist1.add(tv1_1);
		tvlist1.add(tv1_2);
		tvlist1.add(tv1_3);
		tvlist1.add(tv1_4);
		tvlist1.add(tv1_5);
		tvlist1.add(tv1_6);
		tvlist1.add(tv1_7);
		tvlist1.add(tv1_8);
		tvlist1.add(tv1_9);

		tvlist2.add(tv2_1);
		tvlist2.add(tv2_2);
		tvlist2.add(tv2_3);
		tvlist2.add(tv2_4);
		tvlist2.add(tv2_5);
		tvlist2.add(tv2_6);
		tvlist2.add(tv2_7);
		tvlist2.add(tv2_8);
		tvlist2.add(tv2_9);

		tvlist3.add(tv3_1);
		tvlist3.add(tv3_2);
		tvlist3.add(tv3_3);
		tvlist3.add(tv3_4);
		tvlist3.add(tv3_5);
		tvlist3.add(tv3_6);
		tvlist3.add(tv3_7);
		tvlist3.add(tv3_8);
		tvlist3.add(tv3_9);

		tvlist4.add(tv4_1);
		tvlist4.add(tv4_2);
		tvlist4.add(tv4_3);
		tvlist4.add(tv4_4);
		tvlist4.add(tv4_5);
		tvlist4.add(tv4_6);
		tvlist4.add(tv4_7);
		tvlist4.add(tv4_8);
		tvlist4.add(tv4_9);
		
		tvlist5.add(tv4_cg1);
		tvlist5.add(tv4_cg2);
		tvlist5.add(tv4_cg3);
		tvlist5.add(tv4_cg4);
		tvlist5.add(tv4_cg5);
		tvlist5.add(tv4_cg6);
		tvlist5.add(tv4_cg7);
		tvlist5.add(tv4_cg8);
		tvlist5.add(tv4_cg9);
		
		tvlist6.add(tv4_sc1);
		tvlist6.add(tv4_sc2);
		tvlist6.add(tv4_sc3);
		tvlist6.add(tv4_sc4);
		tvlist6.add(tv4_sc5);
		tvlist6.add(tv4_sc6);
		tvlist6.add(tv4_sc7);
		tvlist6.add(tv4_sc8);
		tvlist6.add(tv4_sc9);
		
		
		tvlist_sh.add(tv_sh1);
		tvlist_sh.add(tv_sh2);
		tvlist_sh.add(tv_sh3);
		tvlist_sh.add(tv_sh4);
		tvlist_sh.add(tv_sh5);
		tvlist_sh.add(tv_sh6);
		tvlist_sh.add(tv_sh7);
		tvlist_sh.add(tv_sh8);
		tvlist_sh.add(tv_sh9);
		
		
		// banner keeps a 720:360 aspect ratio at full screen width
		ViewGroup.LayoutParams para = imageView.getLayoutParams();
		para.width = getResources().getDisplayMetrics().widthPixels;
		// Integer arithmetic truncates the height. For example, a width of 1081 gives 1081 * 360 =
		// 389160, and 389160 / 720 = 540.
		para.height = para.width * 360 /720;
		imageView.setLayoutParams(para);
		// init sends the first menu request and onResume sends another, so a first display
		// normally produces two requests. Each response fills slots again from index 0.
		init(view);
		getReprtInfo();
		return view;
	}

	public void init(View v) {
		// Creates the DbUtils handle for the database named db_main_msg from the host activity.
		// This needs the fragment to be attached, which holds during onCreateView.
		dbUtils = DbUtils.create(getActivity(), "db_main_msg");
		getMain_Item();
	}
	
	/**
	 * Sends the menu request asynchronously. The result is applied only in the callback, which
	 * writes straight into the injected views and slot lists, so those must already be set up by
	 * onCreateView.
	 */
	public void getMain_Item() {
		RequestParams params = new RequestParams();
		params.put("action", "getMenu1");
		// The Context passed to the constructor wins when present. Otherwise getActivity() is
		// used, which is the only option after the fragment has been recreated through the
		// no-argument constructor.
		BaseNet net = new BaseNet(context != null ? context : getActivity());
		net.post(Config.getrootpath() + "schedule", params, new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseBody) {
				try {
					// The response body must be a top-level JSON array. Anything else throws
					// JSONException, so no slot is touched and only a stack trace is printed.
					JSONArray olddata = new JSONArray(responseBody);
					// The counters are local to this callback. A later response therefore starts
					// again at slot 0 and writes over the slots an earlier response filled.
					int count1 = 0;int count2 = 0;int count3 = 0;int count4 = 0;
					int count5 = 0;int count6 = 0;int count7 = 0;
					for (int i = 0; i < olddata.length(); i++) {
						
						// Only the "url" key of each object is read here. If an object lacks it,
						// getString throws and the loop stops, though entries already placed stay
						// shown.
						Model_App_Item temp = new Model_App_Item(olddata
								.getJSONObject(i).getString("url"), "", "", 1);
						Tools_Main.setInfo(temp);

						// Each menu entry is routed by the flag that Tools_Main.setInfo assigns to
						// it. Flags "1" to "7" each own one section of nine slots. "0", any
						// unknown flag and any entry past its section's ninth are dropped, and
						// they do not use up a slot.
						switch (temp.getFlag()) {
						case "0":
							break;
						case "1":
							// This break leaves only the switch, not the for loop, so the entries
							// after this one are still processed.
							if (count1 == 9) {
								break;
							}
							// Each section has three containers, revealed as the counter passes 0,
							// 3 and 6. For example, the fifth flag-"1" entry (count1 = 4) shows
							// super4 and super5, and the seventh (count1 = 6) adds super7. This
							// method only ever sets VISIBLE, so a container shown earlier stays
							// shown.
							title3.setVisibility(View.VISIBLE);
							super4.setVisibility(View.VISIBLE);
							if(count1 > 2 && count1 < 6){
								super5.setVisibility(View.VISIBLE);
							}else if(count1 >= 6 && count1 < 9){
								super5.setVisibility(View.VISIBLE);
								super7.setVisibility(View.VISIBLE);
							}
							// count1 is below 9 here, so the index stays within the list's nine
							// entries.
							Tools_Main.setViewData(tvlist1.get(count1), temp,
									getActivity());
							count1 ++;
							break;
						case "2":
							if (count2 == 9) {
								break;
							}
							// Flag "2" also reveals view2. Flags "1", "3" and "4" reveal no extra
							// view of this kind.
							view2.setVisibility(View.VISIBLE);
							title4.setVisibility(View.VISIBLE);
							super6.setVisibility(View.VISIBLE);
							if(count2 > 2 && count2 < 6){
								super6_1.setVisibility(View.VISIBLE);
							}else if(count2 >= 6 && count2 < 9){
								super6_1.setVisibility(View.VISIBLE);
								super6_2.setVisibility(View.VISIBLE);
							}
							Tools_Main.setViewData(tvlist2.get(count2), temp,
									getActivity());
							count2 ++;
							break;
						case "3":
							if (count3 == 9) {
								break;
							}
							// Flag numbers do not match title numbers: flag "3" drives title1 and
							// super1, flag "1" drives title3, and flag "4" drives title2.
							title1.setVisibility(View.VISIBLE);
							super1.setVisibility(View.VISIBLE);
							if(count3 > 2 && count3 < 6){
								super2.setVisibility(View.VISIBLE);
							}else if(count3 >= 6 && count3 < 9){
								super2.setVisibility(View.VISIBLE);
								super1_3.setVisibility(View.VISIBLE);
							}
							
							Tools_Main.setViewData(tvlist3.get(count3), temp,
									getActivity());
							count3 ++;
							break;
						case "4":
							if (count4 == 9) {
								break;
							}
							title2.setVisibility(View.VISIBLE);
							super3.setVisibility(View.VISIBLE);
							if(count4 > 2 && count4 < 6){
								super3_1.setVisibility(View.VISIBLE);
							}else if(count4 >= 6 && count4 < 9){
								super3_1.setVisibility(View.VISIBLE);
								super3_2.setVisibility(View.VISIBLE);
							}
							Tools_Main.setViewData(tvlist4.get(count4), temp,
									getActivity());
							count4 ++;
							break;
						case "5":
							if (count5 == 9) {
								break;
							}
							// Flags "5", "6" and "7" each reveal their own view, title and
							// container group: the _cg, _sc and _sh views respectively.
							view_cg.setVisibility(View.VISIBLE);
							title_cg.setVisibility(View.VISIBLE);
							super_cg.setVisibility(View.VISIBLE);
							if(count5 > 2 && count5 < 6){
								super_cg1.setVisibility(View.VISIBLE);
							}else if(count5 >= 6 && count5 < 9){
								super_cg1.setVisibility(View.VISIBLE);
								super_cg2.setVisibility(View.VISIBLE);
							}
							Tools_Main.setViewData(tvlist5.get(count5), temp,
									getActivity());
							count5 ++;
							break;
						case "6":
							if (count6 == 9) {
								break;
							}
							view_sc.setVisibility(View.VISIBLE);
							title_sc.setVisibility(View.VISIBLE);
							super_sc.setVisibility(View.VISIBLE);
							if(count6 > 2 && count6 < 6){
								super_sc1.setVisibility(View.VISIBLE);
							}else if(count6 >= 6 && count6 < 9){
								super_sc1.setVisibility(View.VISIBLE);
								super_sc2.setVisibility(View.VISIBLE);
							}
							Tools_Main.setViewData(tvlist6.get(count6), temp,
									getActivity());
							count6 ++;
							break;
						case "7":
							if (count7 == 9) {
								break;
							}
							view_sh.setVisibility(View.VISIBLE);
							title_sh.setVisibility(View.VISIBLE);
							super_sh.setVisibility(View.VISIBLE);
							if(count7 > 2 && count7 < 6){
								super_sh1.setVisibility(View.VISIBLE);
							}else if(count7 >= 6 && count7 < 9){
								super_sh1.setVisibility(View.VISIBLE);
								super_sh2.setVisibility(View.VISIBLE);
							}
							Tools_Main.setViewData(tvlist_sh.get(count7), temp,
									getActivity());
							count7 ++;
							break;
						default:
							break;
						}
					}
				} catch (JSONException e) {
					// Parsing stops at the first bad entry, and the entries placed before it keep
					// their content and visibility.
					e.printStackTrace();
				}

			}

			// A failed request leaves every view exactly as it was and is not retried here. The
			// next attempt comes from the next onResume.
			@Override
			public void onFail(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs after onCreateView on first display and again each time the fragment resumes, so
		// menu changes on the server show up on return.
		getMain_Item();
	}

	/**
	 * Builds a Kucun_Dialog_myy from getActivity(), so it needs an attached fragment. onCreateView
	 * calls it only after init. Both listener callbacks ignore their arguments.
	 */
	private void getReprtInfo() {
		Kucun_Dialog_myy z = new Kucun_Dialog_myy(getActivity(),
				new Kucun_Dialog_myy.onItemSelectListener() {

					@Override
					public void onSuccess(String id, String pro_name,
							String prono, String specification,
							String type, String mainunit,
							String mainunitid, String weightunit,
							String proprice, String returnrate,
							String freecount, String acctype) {

					}

					@Override
					public void onFail(String result) {
						return;
					}

				});
	}
}
