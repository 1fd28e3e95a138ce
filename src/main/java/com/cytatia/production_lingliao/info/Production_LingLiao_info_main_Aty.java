/*
 * Shows one production record passed in as the "info" intent extra, loads its material rows from
 * the pickinglist endpoint, and submits a stock-out request built from those rows. onCreate calls
 * init, which binds the views and starts the load that getGoodsInfo picks from the record's flag
 * and isstockout values; setIfo then fills the header fields. Each load callback clears the
 * goodsroot list and adds one row view per decoded entry, or, on a literal "[]" reply, switches
 * the screen to read-only. On confirm, getAllInfo gathers the header and every row's JSON into one
 * string and totals the needed quantity, addDialog shows that total, and addInfo posts the string.
 * Every dialog is kept in the shared alert field, which its own buttons use to dismiss it.
 */
package com.cytatia.production_lingliao.info;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytatia.production_lingliao.Production_LingLiao_Model_Info;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.cytatia.tools.view.EditText_Of_Form;
import com.cytatia.tools.view.TextView_Of_Form;
import com.renvara.BaseActivity;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.widgets.SnackBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xyz.yhsj.yhutils.tools.string.JsonUtil;

public class Production_LingLiao_info_main_Aty extends BaseActivity{

	/*
	 *tv_item_storagename              为确认表格里面的  物料清单编号
	 *tv_item_proname                  为确认表格里面的  生产单号
	 *tv_item_prono                    为确认表格里面的  产品名称
	 *tv_item_specification            为确认表格里面的  规格
	 *tv_item_singleprice              为确认表格里面的  计划数量
	 *tv_item_probatch                 为确认表格里面的  主单位
	 *note1 note                       为确认表格里面的  备注信息
	 */


	private Intent intent;
	/**
	 * Read once in onCreate; init and setIfo both dereference it, so a missing "info" extra
	 * (getSerializableExtra returns null) fails there with a NullPointerException.
	 */
	private Production_LingLiao_Model_Info stock_info;  //从上一个页面带过来的---生产单号表格的实体

	private TextView_Of_Form  storagename;   //物料清单编号
	private TextView_Of_Form  proname ;      //计划单号
	private TextView_Of_Form  prono ;        //产品名称
	private TextView_Of_Form  specification ;//规格
	private TextView_Of_Form  singleprice ;  //计划数量
	private TextView_Of_Form  probatch ;     //主单位
	private EditText_Of_Form   note;          //备注
	private  TextView_Of_Form note1;
	private  LinearLayout goodsroot;    //物料列表
	private  LinearLayout ll_btn;       //按钮

	private ScrollView scrollview1;
	private  TextView btn_add;

	/**
	 * Reset to zero and then summed in getAllInfo from each row's mtneedcount; addDialog displays
	 * it, so it is only current right after getAllInfo has run.
	 */
	private Double db_ordercount = 0d;       //出库商品总量 根据这个进行计算
	private Double db_ordermoney = 0d;
	private Double db_returnordermoney = 0d;
	
	/**
	 * Shared by all three dialog builders; each button listener dismisses whatever dialog this
	 * field holds at the moment it is clicked.
	 */
	private MaterialDialog alert;

	private TextView_Of_Form  zhudanwei;            //主单位
	private TextView_Of_Form  zhudanweishuliang;    //主单位数量
	private TextView_Of_Form  totalmoney;             //总金额
	private TextView_Of_Form  producedate;       //生产日期
	private TextView_Of_Form  validtime;         //有效日期


	/**
	 * Plan count with its last two characters removed by setIfo; the SCZ rows built in yuanliao1
	 * and yuanliao11 receive this field, not a method parameter.
	 */
	private String count = "";                           //传过来的计划数量

	/**
	 * Last list decoded by yuanliao1, yuanliao11, count_zero or count_one, shown as
	 * Production_LingLiao_SCZ_item rows.
	 */
	private ArrayList<Production_LingLiao_SCZ> goods_models_SCZ;
	/**
	 * Last list decoded by yuanliao3, shown as Production_LingLiao_WC_item rows.
	 */
	private ArrayList<Production_LingLiao_WC>  goods_models;






	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.production_lingliao_info_main);
		intent = this.getIntent();
		stock_info = (Production_LingLiao_Model_Info) intent.getSerializableExtra("info");
		init();
		setIfo();

	}

	/**
	 * Binds every form view, wires the return, cancel, confirm and add-row buttons, and then
	 * starts the material load; the views must be bound first because the load callbacks write to
	 * them.
	 */
	public void init() {
		storagename = (TextView_Of_Form) this.findViewById(R.id.tv_item_storagename);
		proname  = (TextView_Of_Form) this.findViewById(R.id.tv_item_proname);
		prono = (TextView_Of_Form) this.findViewById(R.id.tv_item_prono);
		specification = (TextView_Of_Form) this.findViewById(R.id.tv_item_specification);
		singleprice = (TextView_Of_Form) this.findViewById(R.id.tv_item_singleprice);
		probatch= (TextView_Of_Form) this.findViewById(R.id.tv_item_probatch);
		note1 = (TextView_Of_Form) this.findViewById(R.id.tv_item_note1);
		note = (EditText_Of_Form) this.findViewById(R.id.tv_item_note);
		goodsroot = (LinearLayout) this.findViewById(R.id.root);
		ll_btn = (LinearLayout) this.findViewById(R.id.ll_btn);

		scrollview1= (ScrollView) this.findViewById(R.id.scrollview1);
		zhudanwei= (TextView_Of_Form) this.findViewById(R.id.tv_item_zhudanwei);
		zhudanweishuliang= (TextView_Of_Form) this.findViewById(R.id.tv_item_zhudanweishuliang);
		totalmoney= (TextView_Of_Form) this.findViewById(R.id.tv_item_totalmoney);
		producedate= (TextView_Of_Form) this.findViewById(R.id.tv_item_producedate);
		validtime= (TextView_Of_Form) this.findViewById(R.id.tv_item_validtime);
		
		//返回
		this.findViewById(R.id.menu_return).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Production_LingLiao_info_main_Aty.this.finish();
			}
		});
		//取消按钮
		this.findViewById(R.id.btn_sp_ce).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Production_LingLiao_info_main_Aty.this.finish();
			}
		});

		//确认

		this.findViewById(R.id.btn_sp_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getAllInfo returns null when any row returns null or the header JSON fails, and
				// in that case no dialog appears.
				String visitInfo = getAllInfo();
				// 如果visitInfo为空，则是数据封装过程中出现了异常
				if (visitInfo != null) {
					addDialog(visitInfo);// 确认是否添加对话框
				}
			}
		});

		//增加新的商品
		btn_add=(TextView) this.findViewById(R.id.btn_add);
		btn_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A blank SCZ row keyed only by the record id; unlike the rows built from a server
				// reply, it is given no plan count or model.
				Production_LingLiao_SCZ_item item = new Production_LingLiao_SCZ_item(
						Production_LingLiao_info_main_Aty.this,stock_info.getId());
				goodsroot.addView(item);
				if(goodsroot.getChildCount()>0){
					// Estimates one row's height as goodsroot's height divided by its child count
					// and scrolls to where the last row starts; e.g. a height of 600 with 3 rows
					// gives 200 per row and a scroll to top + 400.
					int i=goodsroot.getBottom()-goodsroot.getTop();
					int y=goodsroot.getChildCount();
					int z=i/y;
					scrollview1.scrollTo(0,goodsroot.getTop()+(y-1)*z);
				}
				
				// Clicking a row's title opens the delete confirmation, which climbs from the
				// title view to its row.
				item.getTitle().setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						infoDialog(v);
					}

				});
				// Renumbers all rows so that the new row gets the next 1-based number.
				setGoodsNum();
			}
		});
		//请求数据
		getGoodsInfo(stock_info.getId(),stock_info.getBomno(),stock_info.getPlancount(),stock_info.getFlag(),stock_info.getIsstockout());
	}

	/**
	 * Copies header values from stock_info into the form; only the plan count is reshaped, and the
	 * note stays editable until a load switches it to note1.
	 */
	public void setIfo (){
		storagename.setText(stock_info.getBomno());
		proname.setText(stock_info.getPlanno());
		prono.setText(stock_info.getProname());
		specification.setText(stock_info.getSpecification());

		// Drops the last two characters of the plan count, so "120.0" becomes "120"; a value
		// shorter than two characters throws StringIndexOutOfBoundsException.
		count = stock_info.getPlancount().substring(0,stock_info.getPlancount().length()-2);    //获取计划数量
		singleprice.setText(count);
		probatch.setText( stock_info.getMainunitname());
		note.setText(stock_info.getNote());  //备注信息

	}

	/**
	 * Numbers the rows 1..n in layout order; it casts every child to Production_LingLiao_SCZ_item,
	 * so goodsroot must hold only that row type when it runs.
	 */
	private void setGoodsNum() {
		if (goodsroot.getChildCount() > 0) {
			for (int i = 0; i < goodsroot.getChildCount(); i++) {
				Production_LingLiao_SCZ_item goods = (Production_LingLiao_SCZ_item) goodsroot.getChildAt(i);
				goods.setTitle_num(i + 1);
			}
		}
	}

	//点击确认时封装全部信息
	public String getAllInfo() {

		// The totals restart at zero, so repeated confirms do not add onto an earlier sum.
		db_ordercount = 0d;
		db_ordermoney = 0d;
		db_returnordermoney = 0d;

		
		/**物料信息封装*/
		String str;
		String mtneedcount;
		JSONObject obj=new JSONObject();
		ArrayList<String> arrayList=new ArrayList<String>();
		JSONObject info = null;
		// Stops at the first row whose getAllInfo returns null and returns null for the whole
		// form, so nothing is sent.
		for (int i = 0; i < goodsroot.getChildCount(); i++) {
			info = ((Production_LingLiao_SCZ_item) goodsroot.getChildAt(i)).getAllInfo();
			if (info == null)
				return null;
			try {
				// An empty mtneedcount counts as 0; e.g. rows with "2", "" and "3.5" total 5.5. A
				// missing key throws JSONException, which is only printed, and the row is still
				// added below.
				mtneedcount = "".equals(info.getString("mtneedcount")) ? "0" : info.getString("mtneedcount");
				db_ordercount += Double.parseDouble(mtneedcount);

			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			arrayList.add(info.toString());
		}
		

		
		try{
			
			String BTS_PRODUCT_proid_id = stock_info.getProid();
			// Trims the last two characters from the product id, the same trimming applied to id,
			// flag and plan count elsewhere.
			BTS_PRODUCT_proid_id=BTS_PRODUCT_proid_id.substring( 0 , BTS_PRODUCT_proid_id.length()-2);

			obj.put("table", "scck");
			obj.put("bomno", storagename.getText()
					.toString());// 物料清单编号

			
			obj.put("planno", proname.getText()
					.toString());// 计划单号
			obj.put("proname", prono.getText()
					.toString());// 产品名称
			
			obj.put("proid", BTS_PRODUCT_proid_id);        //产品id
			
			
			obj.put("specification", stock_info
					.getSpecification());// 规格
			// The raw plan count goes out here, not the trimmed count field.
			obj.put("plancount", stock_info
					.getPlancount());// 计划数量
			obj.put("mainunitname", stock_info
					.getMainunitname());// 主单位
			
			obj.put("note", note
					.getText().toString());// 备注
			
			// ArrayList.toString joins the row JSON strings as "[a, b]", so the whole list travels
			// as one string value under scckList rather than as a nested JSON array.
			obj.put("scckList",
					Tools.formatString(arrayList.toString()));// 清单列表

			
		}catch(
			JSONException e
			){
				e.printStackTrace();
				return  null;
			}

		

		// The returned string is what addInfo later posts as the data parameter.
		str = Tools.formatString(obj.toString());

		return str;
	}



	//参数如下
	// stock_info.getId(),stock_info.getBomno(),stock_info.getPlancount(),stock_info.getFlag(),stock_info.getIsstockout()
	private void getGoodsInfo(String id,String bomno,String count,String flag,String IsStockout) {
		//根据flag和isstockout选择要请求的物料数据
		String s_id=id.substring(0,id.length()-2);
		// id, flag and count lose their last two characters before use, while IsStockout is parsed
		// as given and so must already be a plain integer string.
		String s_flag=flag.substring(0,flag.length()-2);
		String s_count = count.substring(0,count.length()-2);
		
		// flag 1 with IsStockout 0 calls yuanliao1 (getDetailByzj), and any other flag with 0
		// calls yuanliao11 (getDetailByMTid). Under either flag, 1 calls yuanliao2 and 2 calls
		// yuanliao3; any other IsStockout value starts no request, and the list stays empty.
		if(Integer.parseInt(s_flag)==1){
			if(Integer.parseInt(IsStockout)==0){
				yuanliao1(s_id);
			}else if(Integer.parseInt(IsStockout)==1){
				yuanliao2(s_id,bomno,s_count);
			}else if(Integer.parseInt(IsStockout)==2){
				yuanliao3(bomno);
			}
		}else{
			if(Integer.parseInt(IsStockout)==0){
				yuanliao11(s_id);
			}else if(Integer.parseInt(IsStockout)==1){
				yuanliao2(s_id,bomno,s_count);
			}else if(Integer.parseInt(IsStockout)==2){
				yuanliao3(bomno);
			}
		}
	}

	//加载物料清单
	public void yuanliao11(final String id) {
		// Loads material rows by record id with getDetailByMTid; both callbacks dismiss the
		// progress dialog before doing anything else.
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "getDetailByMTid");
		params.put("mobile", "true");
		// The filter is a JSON string built by concatenation, e.g. id 15 gives {"idEQ":"15"}.
		params.put("params", "{\"idEQ\":\"" + id + "\"" + "}");
		BaseNet net = new BaseNet(this);
		net.post(Config.getrootpath() + "pickinglist", params, new BaseNet.ResultListener() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				pb.dismiss();
				final String body = Tools.formatString(new String(responseBody));
				
				// A literal "[]" reply means no materials: the buttons go away, the note becomes
				// read-only text in note1, and the dialog leaves the screen open.
				if (body.equals("[]")) {
					ll_btn.setVisibility(View.GONE);
					
					btn_add.setVisibility(View.GONE);
					note1.setVisibility(View.VISIBLE);
					note.setVisibility(View.GONE);
					note1.setText(stock_info.getNote());
					infoDialog("此产品还没有配料，请至后台的生产配料管理页面配料", false);
				} else {
					// The add button is hidden whenever rows come from the server, so no blank
					// rows can be added once a list has loaded.
					btn_add.setVisibility(View.GONE);
					// Clearing first keeps a repeated load from stacking rows; titles are numbered
					// 1-based from the list position.
					goodsroot.removeAllViews();
					goods_models_SCZ = (ArrayList) JsonUtil.jsonToList(body, Production_LingLiao_SCZ.class);
					if (goods_models_SCZ.size() > 0) {
						for (int i = 0; i < goods_models_SCZ.size(); i++) {
							Production_LingLiao_SCZ_item item = new Production_LingLiao_SCZ_item(
									Production_LingLiao_info_main_Aty.this,count, goods_models_SCZ.get(i),"物料名称(" + (i + 1) + ")");
							goodsroot.addView(item);
						}
					}
				}
			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				pb.dismiss();
				// A failure only shows a SnackBar with the HTTP status, and its click listener is
				// empty.
				new SnackBar(Production_LingLiao_info_main_Aty.this, "服务器连接错误.错误码:" + statusCode, "确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				}).show();
			}
		});
	}
	
	
	//加载物料清单
	public void yuanliao1(final String id) {
		// Same flow as yuanliao11 but with the getDetailByzj action; a reply other than "[]" that
		// decodes to no rows shows a short toast.
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "getDetailByzj");
		params.put("mobile", "true");
		params.put("params", "{\"idEQ\":\"" + id + "\"" + "}");
		BaseNet net = new BaseNet(this);
		net.post(Config.getrootpath() + "pickinglist", params, new BaseNet.ResultListener() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				pb.dismiss();
				final String body = Tools.formatString(new String(responseBody));
				
				if (body.equals("[]")) {
					btn_add.setVisibility(View.GONE);
					ll_btn.setVisibility(View.GONE);
					note1.setVisibility(View.VISIBLE);
					note.setVisibility(View.GONE);
					note1.setText(stock_info.getNote());
					infoDialog("此产品还没有配料，请至后台的生产配料管理页面配料", false);
				} else {
					btn_add.setVisibility(View.GONE);
					
					goodsroot.removeAllViews();
					goods_models_SCZ = (ArrayList) JsonUtil.jsonToList(body, Production_LingLiao_SCZ.class);
					if (goods_models_SCZ.size() > 0) {
						for (int i = 0; i < goods_models_SCZ.size(); i++) {
							Production_LingLiao_SCZ_item item = new Production_LingLiao_SCZ_item(
									Production_LingLiao_info_main_Aty.this,count, goods_models_SCZ.get(i),"物料名称(" + (i + 1) + ")");
							goodsroot.addView(item);
						}
					} else {
						
						// Duration 0 is Toast.LENGTH_SHORT.
						Toast.makeText(Production_LingLiao_info_main_Aty.this, "暂无物料信息", 0).show();
						
					}
				}
			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				pb.dismiss();
				new SnackBar(Production_LingLiao_info_main_Aty.this, "服务器连接错误.错误码:" + statusCode, "确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				}).show();
			}
		});
	}
	
	

	//查询状态，按返回的count决定加载方式
	public void yuanliao2 (final String id,final String bomno,final String count) {

		// First asks isSpstatus about the bomno, which is sent under "data" rather than "params",
		// and uses the returned count to pick a second request.
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "isSpstatus");
		params.put("mobile", "true");
		params.put("data", "{\"bomnoEQ\":\"" + bomno + "\"" + "}");
		BaseNet net = new BaseNet(this);
		net.post(Config.getrootpath() + "pickinglist", params, new BaseNet.ResultListener() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				pb.dismiss();
				final String body = Tools.formatString(new String(responseBody));
				String s="";
				try {
					JSONArray jsonArray=new JSONArray(body);
					// Each pass reads element 0, so s ends up as the first object's count; an
					// empty array or any parse failure leaves s as "".
					for(int i=0;i<jsonArray.length();i++){
						s=jsonArray.getJSONObject(0).getString("count");
					}
				} catch (Exception e) {
					e.printStackTrace();			
				}
				
				// The "[]" check runs on the raw body and takes priority over the parsed count.
				if (body.equals("[]")) {
					btn_add.setVisibility(View.GONE);
					ll_btn.setVisibility(View.GONE);
					note1.setVisibility(View.VISIBLE);
					note.setVisibility(View.GONE);
					note1.setText(stock_info.getNote());
					infoDialog("此产品还没有配料，请至后台的生产配料管理页面配料", false);
				} else {
					// Only the exact string "0" goes to count_zero; any other value, including the
					// "" left by a parse failure, goes to count_one.
					if(s.equals("0")){
						count_zero(id,count);
					}else {
						count_one(id,bomno,count);
					}
				}
			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				pb.dismiss();
				new SnackBar(Production_LingLiao_info_main_Aty.this, "服务器连接错误.错误码:" + statusCode, "确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				}).show();
			}
		});
		
	}
	/**
	 * Same request as yuanliao11 (getDetailByMTid by id), but the rows are built with the count
	 * passed from yuanliao2 instead of the count field.
	 */
	public void count_zero (String id,String count) {
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "getDetailByMTid");
		params.put("mobile", "true");
		params.put("params", "{\"idEQ\":\"" + id + "\"" + "}");
		BaseNet net = new BaseNet(this);
		net.post(Config.getrootpath() + "pickinglist", params, new BaseNet.ResultListener() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				pb.dismiss();
				final String body = Tools.formatString(new String(responseBody));
				
				if (body.equals("[]")) {
					btn_add.setVisibility(View.GONE);
					ll_btn.setVisibility(View.GONE);
					note1.setVisibility(View.VISIBLE);
					note.setVisibility(View.GONE);
					note1.setText(stock_info.getNote());
					infoDialog("此产品还没有配料，请至后台的生产配料管理页面配料", false);
				} else {
					btn_add.setVisibility(View.GONE);
					goodsroot.removeAllViews();
					goods_models_SCZ = (ArrayList) JsonUtil.jsonToList(body, Production_LingLiao_SCZ.class);
					if (goods_models_SCZ.size() > 0) {
						for (int i = 0; i < goods_models_SCZ.size(); i++) {
							Production_LingLiao_SCZ_item item = new Production_LingLiao_SCZ_item(
									Production_LingLiao_info_main_Aty.this,count, goods_models_SCZ.get(i),"物料名称(" + (i + 1) + ")");
							goodsroot.addView(item);
						}
					} else {
						Toast.makeText(Production_LingLiao_info_main_Aty.this, "暂无物料信息", 0).show();
					}
				}
			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				pb.dismiss();
				new SnackBar(Production_LingLiao_info_main_Aty.this, "服务器连接错误.错误码:" + statusCode, "确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				}).show();
			}
		});
	}
	
	/**
	 * Loads rows with getPartByMtId; reply handling matches count_zero.
	 */
	public void count_one (String id,String bomno,String count) {
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "getPartByMtId");
		params.put("mobile", "true");
		// Filters by id, bomno and the trimmed plan count together, e.g.
		// {"idEQ":"15","bomnoEQ":"B1","plancountEQ":"120"}.
		params.put("params", "{\"idEQ\":\"" + id + "\",\"bomnoEQ\":\""+bomno +"\",\"plancountEQ\":\""+count +"\"" + "}");
		BaseNet net = new BaseNet(this);
		net.post(Config.getrootpath() + "pickinglist", params, new BaseNet.ResultListener() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				pb.dismiss();
				final String body = Tools.formatString(new String(responseBody));
				
				if (body.equals("[]")) {
					btn_add.setVisibility(View.GONE);
					ll_btn.setVisibility(View.GONE);
					note1.setVisibility(View.VISIBLE);
					note.setVisibility(View.GONE);
					note1.setText(stock_info.getNote());
					infoDialog("此产品还没有配料，请至后台的生产配料管理页面配料", false);
				} else {
					btn_add.setVisibility(View.GONE);
					goodsroot.removeAllViews();
					goods_models_SCZ = (ArrayList) JsonUtil.jsonToList(body, Production_LingLiao_SCZ.class);
					if (goods_models_SCZ.size() > 0) {
						for (int i = 0; i < goods_models_SCZ.size(); i++) {
							Production_LingLiao_SCZ_item item = new Production_LingLiao_SCZ_item(
									Production_LingLiao_info_main_Aty.this,count, goods_models_SCZ.get(i),"物料名称(" + (i + 1) + ")");
							goodsroot.addView(item);
						}
					} else {
						Toast.makeText(Production_LingLiao_info_main_Aty.this, "暂无物料信息", 0).show();
					}
				}
			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				pb.dismiss();
				new SnackBar(Production_LingLiao_info_main_Aty.this, "服务器连接错误.错误码:" + statusCode, "确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				}).show();
			}
		});
	}
	
	


	//获取信息
	public void yuanliao3(final String id) {
		// Whatever the reply, this method switches the note to read-only and hides the button bar
		// before it builds the rows.
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "getSODetailBeans");
		params.put("mobile", "true");
		// The parameter named id holds the bomno that getGoodsInfo passes in.
		params.put("params", "{\"bomnoEQ\":\"" + id + "\"" + "}");
		BaseNet net = new BaseNet(this);
		net.post(Config.getrootpath() + "pickinglist", params, new BaseNet.ResultListener() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				pb.dismiss();
				final String body = Tools.formatString(new String(responseBody));
				note1.setVisibility(View.VISIBLE);
				note.setVisibility(View.GONE);
				note1.setText(stock_info.getNote());
				ll_btn.setVisibility(View.GONE);
				goodsroot.removeAllViews();
				// There is no "[]" check here; an empty decoded list shows a short toast instead
				// of the no-materials dialog.
				goods_models = (ArrayList) JsonUtil.jsonToList(body, Production_LingLiao_WC.class);
				if (goods_models.size() > 0) {
					for (int i = 0; i < goods_models.size(); i++) {
						Production_LingLiao_WC_item item = new Production_LingLiao_WC_item(
								Production_LingLiao_info_main_Aty.this, goods_models.get(i), "物料名称(" + (i + 1) + ")");
						goodsroot.addView(item);
					}
				} else {
					Toast.makeText(Production_LingLiao_info_main_Aty.this, "暂无物料信息", 0).show();
				}
			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				pb.dismiss();
				new SnackBar(Production_LingLiao_info_main_Aty.this, "服务器连接错误.错误码:" + statusCode, "确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				}).show();
			}
		});
	}

	/**
	 * When isCloseWindow is true, the positive button posts the string "refresh1" on the default
	 * EventBus and then finishes the activity; when false, it only dismisses. Touching outside the
	 * dialog does not close it.
	 */
	private void infoDialog(String info, final boolean isCloseWindow) {
		alert = null;
		alert = new MaterialDialog(this).setTitle("提示").setMessage(info).setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				if (isCloseWindow) {
					EventBus.getDefault().post("refresh1");
					finish();
				}
			}
		}).setCanceledOnTouchOutside(false);
		alert.show();
	}

	private void addDialog(final String info) {
		alert = null;
		// db_ordercount is the total from the getAllInfo call the confirm handler has just made.
		alert = new MaterialDialog(this).setTitle("提示").setMessage("计划生产数量 : "+db_ordercount+"\n\n确定添加当前计划？")
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				}).setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
						// Sends the string that was prepared before the dialog opened, unchanged.
						addInfo(info);
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}


	public void addInfo(String Info) {
		// Posts the form as "data" with action addStockOut and, unlike the loads, no "mobile"
		// parameter; only a reply of exactly "true" counts as success.
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "addStockOut");
		params.put("data", Info);
		BaseNet net = new BaseNet(this);
		net.post(Config.getrootpath() + "pickinglist", params, new BaseNet.ResultListener() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				pb.dismiss();
				String body = Tools.formatString(new String(responseBody));
				if ("true".equals(body)) {
					// For usertype 1 a success shows nothing and the screen stays open. For other
					// users the dialog is shown, and confirming it posts the refresh event and
					// closes the screen.
					if (Config.usertype != 1) {
						infoDialog("添加成功.", true);
					}
				} else {
					infoDialog("添加失败,请稍后再试.", false);
				}
			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				pb.dismiss();
				// After a transport failure the screen stays open with its rows intact, so confirm
				// can be pressed again.
				infoDialog("服务器连接失败,请稍后再试.", false);
			}
		});
	}

	/**
	 * Delete confirmation for one row: item is the clicked title view, and its fourth ancestor is
	 * taken as the row to remove.
	 */
	public void infoDialog(final View item) {
		alert = null;
		alert = new MaterialDialog(this).setTitle("提示").setMessage("确定删除此条?")
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				}).setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
						Production_LingLiao_SCZ_item temp2 = (Production_LingLiao_SCZ_item) item.getParent().getParent()
								.getParent().getParent();
						// The rows are renumbered after the removal so that numbering stays
						// continuous.
						goodsroot.removeView(temp2);
						setGoodsNum();
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}

}
