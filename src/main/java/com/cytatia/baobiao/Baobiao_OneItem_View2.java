/*
 * Shows one report as a header, a list of rows and a two-series bar chart. Construction inflates
 * the layout, looks up the child views, sets up the chart and then sends a request to the "report"
 * endpoint, choosing the action from the report title. On success, the JSON "rows" array is mapped
 * into BaoBiao_Info_Bean objects according to that title. The same list feeds both the row views
 * and the chart. Tapping the info area opens Chart_Frame_Main_KH_CP_Act and passes the title
 * along. init must run before setAllInfo, because setAllInfo writes to views that init looks up.
 */
package com.cytatia.baobiao;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;
import com.cytatia.baobiao.khcp.Chart_Frame_Main_KH_CP_Act;
import com.cytatia.tools.BaseNet;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class  Baobiao_OneItem_View2 extends LinearLayout {
	private TextView title,tv_pro_name,tv_title_biao,tv_pro_name1,tv_pro_name2;
	private LinearLayout line_list;
	private RelativeLayout rela_info;
	private BarChart mChart;
	private Context context;
	private SharedPreferences latlngsp;
	private String accounttype;
	/**
	 * xLable1 and xLable2 are set by getTypeInfo before the request is sent, and are read later by
	 * setChartData as the legend labels of the two series. If the title matches no report, they
	 * stay empty.
	 */
	private String provincename="",cityname="",titleString,actionString="",xLable1="",xLable2="";
	/** Both constructors set titleString, which the click handler sends as the "titleName" extra. */
	public Baobiao_OneItem_View2(Context context,String info) {
		super(context);
		this.context =context;
		titleString =info;
		// Attaching to this view as root puts the layout's children inside it, so the findViewById
		// calls in init can find them.
		LayoutInflater.from(context).inflate(R.layout.baobiao_item_view_two, this,true);
		init();
		setAllInfo(info,null);
	}
	public Baobiao_OneItem_View2(Context context,String info,String nametitle) {
		super(context);
		this.context =context;
		titleString =info;
		LayoutInflater.from(context).inflate(R.layout.baobiao_item_view_two, this,true);
		init();
		setAllInfo(info,nametitle);
	}
	/**
	 * init runs here only while title is still null, so a view whose constructor already called
	 * init is not set up a second time.
	 */
	@Override protected void onFinishInflate() {super.onFinishInflate();if (title == null) {init();}}
	private void init() {
		// The stored "id" value is read into accounttype, with an empty string when the key is
		// absent.
		latlngsp = this.context.getSharedPreferences("com.lianxiang.login", this.context.MODE_PRIVATE);
		accounttype=latlngsp.getString("id","");
		line_list = (LinearLayout) findViewById(R.id.line_list);
		rela_info = (RelativeLayout)findViewById(R.id.rela_info);
		mChart = (BarChart) findViewById(R.id.tubiao);
		title = (TextView) findViewById(R.id.tv_title);
		tv_pro_name = (TextView) findViewById(R.id.tv_pro_name);
		tv_pro_name1 = (TextView) findViewById(R.id.tv_pro_name1);
		tv_pro_name2 = (TextView) findViewById(R.id.tv_pro_name2);
		tv_title_biao = (TextView) findViewById(R.id.tv_title_biao);
		// titleString is read at click time, so the extra always carries the title set by the
		// constructor.
		rela_info.setOnClickListener(new OnClickListener() {public void onClick(View v) {
			Intent intent=new Intent(Baobiao_OneItem_View2.this.context, Chart_Frame_Main_KH_CP_Act.class);
			intent.putExtra("titleName", titleString);
			Baobiao_OneItem_View2.this.context.startActivity(intent);
		}});
		// Must come after mChart is assigned above, since initChart calls methods on it.
		initChart();
	}
	/**
	 * Sets the header to the title and the chart caption to the title followed by "数据统计", then
	 * starts loading data for that title.
	 */
	public void setAllInfo(String obj,String nametitle){title.setText(obj);
	tv_title_biao.setText(obj+"数据统计");
	getTypeInfo(obj);}
	/**
	 * Every request asks for page 1 with 10 rows. A title that matches no case sends no request
	 * and leaves the column headers unchanged. A null title makes the string switch throw
	 * NullPointerException.
	 */
	public void getTypeInfo(String name){
		final RequestParams params = new RequestParams();
		 params.put("page", "1");
		 params.put("rows", 10);
			switch (name) {
			case "客户发货同期对比":
				tv_pro_name.setText("客户名称");
				tv_pro_name1.setText("今年发货数量");
				tv_pro_name2.setText("去年发货数量");
				xLable1="今年发货数量";
				xLable2="去年发货数量";
				actionString="custSendTongQiDuiBi";
				params.put("action", actionString);
				getListData(params,name);
				break;
			case "产品发货同期对比":
				tv_pro_name.setText("产品名称");
				tv_pro_name1.setText("今年发货数量");
				tv_pro_name2.setText("去年发货数量");
				xLable1="今年发货数量";
				xLable2="去年发货数量";
				actionString="productSendTongQiDuiBi";
				params.put("action", actionString);
				getListData(params,name);
				break;
			case "业务员产品销售分析":
				tv_pro_name.setText("业务员名称");
				tv_pro_name1.setText("销售总数量");
				tv_pro_name2.setText("销售总金额");
				xLable1="销售总数量";
				xLable2="销售总金额";
				actionString="salerFaHuoPaiMing";
				params.put("action", actionString);
				getListData(params,name);
				break;
			case "客户产品销售分析":
				tv_pro_name.setText("客户名称");
				tv_pro_name1.setText("销售总数量");
				tv_pro_name2.setText("销售总金额");
				xLable1="销售总数量";
				xLable2="销售总金额";
				actionString="custProSales";
				params.put("action", actionString);
				// Only this report adds a "tjlx" parameter, with the value "detail".
				params.put("tjlx", "detail");
				getListData(params,name);
				break;
			case "产品发货销售分析":
				tv_pro_name.setText("产品名称");
				tv_pro_name1.setText("发货数量");
				tv_pro_name2.setText("发货金额");
				xLable1="发货数量";
				xLable2="发货金额";
				actionString="proShipRank";
				params.put("action", actionString);
				getListData(params,name);
				break;
			}
	}
	/**
	 * name is final so the callback can pick the right field mapping when the response arrives.
	 * The response must be a JSON object holding a "rows" array; otherwise getJSONArray throws
	 * JSONException, which is caught below, and nothing on screen changes.
	 */
	public void getListData(RequestParams params,final String name){
		BaseNet bs=new BaseNet(context);
		String url=Config.getrootpath()+"report";
		bs.post(url,params, new BaseNet.ResultListener() {
		@Override public void onSuccess(int statusCode,Header[] headers,String response) {
		try {JSONObject obj=new JSONObject(response);
		System.out.println(">>>>>>>>>>>>JSJSJSJ>>>>>>>>>"+name+">>>>>>>>>"+response);
		JSONArray array=obj.getJSONArray("rows");
		BaoBiao_Info_Bean info_Bean;
		ArrayList<BaoBiao_Info_Bean> chartsList = new ArrayList<BaoBiao_Info_Bean>();
		// Each case maps its own keys onto the same bean fields. proname holds the label shown (a
		// product, customer or salesperson), and totalcount and totalmoney hold the two bar
		// values. In both year-over-year reports, totalmoney receives "uptotalcount", so the
		// second series is last year's quantity rather than money. A title with no case leaves
		// chartsList empty.
		switch (name) {case "产品发货同期对比":
			for (int i = 0; i < array.length(); i++) {info_Bean =new BaoBiao_Info_Bean();
			info_Bean.setId(array.getJSONObject(i).optString("proid"));
			info_Bean.setProname(array.getJSONObject(i).optString("proname"));
			info_Bean.setSpecification(array.getJSONObject(i).optString("specification"));
			info_Bean.setProno(array.getJSONObject(i).optString("prono"));
			info_Bean.setProunitname(array.getJSONObject(i).optString("prounitname"));
			info_Bean.setTotalcount(array.getJSONObject(i).optString("totalcount"));
			info_Bean.setTotalmoney(array.getJSONObject(i).optString("uptotalcount"));
			info_Bean.setCreatetime(array.getJSONObject(i).optString("createtime"));
			info_Bean.setUpcreatetime(array.getJSONObject(i).optString("upcreatetime"));
			info_Bean.setUptotalcount(array.getJSONObject(i).optString("uptotalcount"));
			chartsList.add(info_Bean);}
			break;
		case "产品发货销售分析":
			for (int i = 0; i < array.length(); i++) {info_Bean =new BaoBiao_Info_Bean();
			info_Bean.setProname(array.getJSONObject(i).optString("proname"));
			info_Bean.setSpecification(array.getJSONObject(i).optString("specification"));
			info_Bean.setProtypename(array.getJSONObject(i).optString("protypename"));
			info_Bean.setProno(array.getJSONObject(i).optString("prono"));
			info_Bean.setProunitname(array.getJSONObject(i).optString("prounitname"));
			info_Bean.setSaleprice(array.getJSONObject(i).optString("singleprice"));
			info_Bean.setTotalcount(array.getJSONObject(i).optString("totalcount"));
			info_Bean.setTotalmoney(array.getJSONObject(i).optString("totalmoney"));
			chartsList.add(info_Bean);}
			break;
		case "客户发货同期对比":
			for (int i = 0; i < array.length(); i++) {info_Bean =new BaoBiao_Info_Bean();
			info_Bean.setId(array.getJSONObject(i).optString("custid"));
			info_Bean.setProname(array.getJSONObject(i).optString("custname"));
			info_Bean.setTotalcount(array.getJSONObject(i).optString("totalcount"));
			info_Bean.setTotalmoney(array.getJSONObject(i).optString("uptotalcount"));
			info_Bean.setCreatetime(array.getJSONObject(i).optString("createtime"));
			info_Bean.setUpcreatetime(array.getJSONObject(i).optString("upcreatetime"));
			info_Bean.setUptotalcount(array.getJSONObject(i).optString("uptotalcount"));
			chartsList.add(info_Bean);}
			break;
		case "业务员产品销售分析":
			for (int i = 0; i < array.length(); i++) {info_Bean =new BaoBiao_Info_Bean();
			info_Bean.setId(array.getJSONObject(i).optString("salerid"));
			info_Bean.setProname(array.getJSONObject(i).optString("saler"));
			info_Bean.setTotalcount(array.getJSONObject(i).optString("totalcount"));
			info_Bean.setTotalmoney(array.getJSONObject(i).optString("totalmoney"));
			chartsList.add(info_Bean);}
			break;
		case "客户产品销售分析":
			for (int i = 0; i < array.length(); i++) {info_Bean =new BaoBiao_Info_Bean();
			info_Bean.setId(array.getJSONObject(i).optString("custid"));
			info_Bean.setProname(array.getJSONObject(i).optString("custname"));
			info_Bean.setTotalcount(array.getJSONObject(i).optString("allcount"));
			info_Bean.setTotalmoney(array.getJSONObject(i).optString("allmoney"));
			chartsList.add(info_Bean);}
			break;
		}
		// The list is rebuilt before the chart. If setChartData then throws NumberFormatException
		// on a non-numeric value, the rows already show the new data while the chart keeps its old
		// data.
		setListData(chartsList);
		setChartData(chartsList);
		System.out.println(">>>>>>>>>>>>JSJSJSJ>>>>>>>>>"+name+"chartsList"+chartsList.size());
		} catch (JSONException | NumberFormatException e) {e.printStackTrace();}}

	@Override
	public void onFail(int statusCode, Header[] headers, byte[] errorResponse,
			Throwable error) {
		// Failure is only logged, so the list and chart keep whatever they showed before.
		System.out.println(">>>>>>>>>>>>JSJSJSJ>2222222>>>>>>>>onFail");
		
	}});
	}
	/**
	 * Exposes the header TextView so callers can read or change the report title.
	 */
	public TextView getTitle() {return title;}
	public void setName_title(String nametitle) {
	}
	/**
	 * Called once from init. The chart stays empty until setChartData supplies data. The Y
	 * animation lasts 2500 ms.
	 */
	public void initChart(){
		mChart.setUnit("");
		mChart.setDescription("");
		mChart.setDrawYValues(true);
		mChart.setDrawBarShadow(false);
		mChart.setDrawHorizontalGrid(false);
		mChart.setDrawGridBackground(false);
		mChart.setScaleEnabled(true);
		XLabels xLabels = mChart.getXLabels();
		xLabels.setCenterXLabelText(true);// 设置X轴上的条目居中显示
		xLabels.setPosition(XLabels.XLabelPosition.BOTTOM);// 调整X轴上的条目显示的位置：设置其所显示在底部
		xLabels.setAvoidFirstLastClipping(true);
		YLabels yl = mChart.getYLabels();
		yl.setPosition(YLabels.YLabelPosition.LEFT);// 调整Y上轴条目显示的位置：设置其居左显示
		mChart.animateY(2500);

	}
	/**
	 * Builds one blue series from totalcount and one green series from totalmoney, with proname as
	 * the x labels. For example, rows {A, 5, 3} and {B, 2, 7} give x labels [A, B], blue entries
	 * (5 at 0) and (2 at 1), and green entries (3 at 0) and (7 at 1). An empty list leaves the
	 * previous chart data in place.
	 */
	public void setChartData(ArrayList<BaoBiao_Info_Bean> info) {
		ArrayList<String> xVals 		= new ArrayList<String>();
		ArrayList<BarDataSet> dataSets 	= new ArrayList<BarDataSet>();
		ArrayList<BarEntry> yVals1 		= new ArrayList<BarEntry>();
		ArrayList<BarEntry> yVals2 		= new ArrayList<BarEntry>();
		BaoBiao_Info_Bean obj;
		if (info.size()>0) {
			for (int i = 0; i < info.size(); i++) {
				obj=info.get(i);
				// Every row must carry numeric text in both fields. optString yields an empty
				// string for a missing key, and parseFloat throws NumberFormatException on it,
				// which the response handler catches, leaving the chart as it was. The x index i
				// ties each pair of bars to xVals.get(i), so both series and the labels must be
				// filled in the same loop.
				yVals1.add(new BarEntry(Float.parseFloat(obj.getTotalcount()), i));
				yVals2.add(new BarEntry(Float.parseFloat(obj.getTotalmoney()), i));
				xVals.add(obj.getProname());
			}
			// Each series takes the label chosen for this report in getTypeInfo, so its legend
			// matches the column headers.
			BarDataSet set1 = new BarDataSet(yVals1, xLable1);
			set1.setColor(Color.parseColor("#4aa8fb"));
			BarDataSet set2 = new BarDataSet(yVals2, xLable2);
			set2.setColor(Color.parseColor("#91e07c"));
			dataSets.add(set1);
			dataSets.add(set2);
			// BarData pairs the x labels with both series by index, so each label sits under one
			// blue bar and one green bar.
			BarData data = new BarData(xVals, dataSets);
			mChart.setData(data);
			mChart.invalidate();
		}
	}
	/**
	 * Clears the old rows first, so a second response replaces the list instead of appending to
	 * it. Then adds one child view per bean, in response order.
	 */
	private void setListData(ArrayList<BaoBiao_Info_Bean> chartsList) {
	line_list.removeAllViews();
	if (chartsList.size()>0) {
	for (int i = 0; i < chartsList.size(); i++) {
	line_list.addView(new Baobiao_OneItem_Child_View2(context, chartsList.get(i)));}
	}}
}
