/*
 * An activity that gathers customer search filters and returns them to its caller as a JSON
 * string. Most filter labels open a picker dialog whose callback sets both the visible text and a
 * hidden id field. Province, city and county instead request their lists from the "customer"
 * servlet through getSpinnerData, which parses the reply and opens typeDialog for the user to pick
 * one. Picking a province clears city and county, and picking a city clears county, so lower
 * levels never refer to an old parent. Confirming builds the filter and finishes with result code
 * 99; the reset button clears the labels and the region fields.
 */
package com.cytatia.customer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cytatia.mydialog.Cust_Dialog;
import com.cytatia.mydialog.Search_Cust_Class_Dialog1;
import com.cytatia.mydialog.Search_Cust_Tracelevel_Dialog;
import com.cytatia.mydialog.Search_Cust_Type_Dialog;
import com.cytatia.mydialog.Search_Depart_Dialog;
import com.cytatia.mydialog.XSY_Dialog;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.BaseFragmentActivity;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Customer_Frame_Main_sousuo extends BaseFragmentActivity {
	private ImageView menu_return;
	private LinearLayout menu_root;
	private TextView name,saler_name,depart,classname,typename,tracelevel;
	/**
	 * Ids chosen in the picker dialogs. The reset button clears only the labels, not these ids, so
	 * the confirm handler blanks any id whose label is empty before sending it.
	 */
	private String cust_id="",
			principal_id="",
			class_id="",
			tracelevel_id="",
			type_id="",
			depart_id="";
	/**
	 * Flags passed to getSpinnerData and typeDialog to mark which region level a reply or a
	 * selection belongs to. Any other value falls through to the default branches.
	 */
	public final static int TYPE_PROVINCE=4;
	public final static int TYPE_CITY=5;
	public final static int TYPE_COUNTY=6;
	private TextView province,city,county;
	/**
	 * Unlike the ids above, these start as null until a pick or a reset sets them. While still
	 * null, JSONObject.put removes the province, city or county key from the filter instead of
	 * sending it.
	 */
	private String province_id,province_name,city_id,city_name,county_id,county_name;
	private MaterialDialog alert;
	private SimpleAdapter typeAdapter;
	private ListView listView;
	/**
	 * The most recent list fetched for each region level, stored by getSpinnerData before
	 * typeDialog shows it.
	 */
	ArrayList<HashMap<String, String>> province_data,city_data,county_data;
	private SharedPreferences latlngsp;
	private int thisAty=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_frame_main_sousuo);
		init();
	}
	private void init(){
		menu_return=(ImageView)findViewById(R.id.menu_return);
		menu_return.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		menu_root=(LinearLayout)findViewById(R.id.menu_root);
		menu_root.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
			}
		});
		name=(TextView)findViewById(R.id.tv_item_name);
		saler_name=(TextView)findViewById(R.id.tv_item_saler);
		depart=(TextView)findViewById(R.id.tv_item_depart);
		classname=(TextView)findViewById(R.id.tv_item_class);
		typename=(TextView)findViewById(R.id.tv_item_type);
		tracelevel=(TextView)findViewById(R.id.tv_item_tracelevel);
		province=(TextView)findViewById(R.id.tv_item_sheng);
		city=(TextView)findViewById(R.id.tv_item_shi);
		county=(TextView)findViewById(R.id.tv_item_xian);
		// Requests the full province list. No parent id is sent, so a fresh list is fetched on
		// every tap.
		province.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RequestParams params_province=new RequestParams();
				params_province.put("action", "getProvince");
				params_province.put("table", "xzqy");
				params_province.put("params", "{\"newinfo\":\"true\"}");
				getSpinnerData("customer", params_province, TYPE_PROVINCE);
			}
		});
		// The currently selected province_id is sent as parentid, so the cities offered depend on
		// the province picked earlier.
		city.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RequestParams params_city=new RequestParams();
				params_city.put("action", "getCity");
				params_city.put("table", "xzqy");
				params_city.put("parentid", province_id);
				params_city.put("params", "{\"newinfo\":\"true\"}");
				getSpinnerData("customer", params_city, TYPE_CITY);
				
			}
		});
		// Uses city_id as parentid, mirroring the city request one level down.
		county.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RequestParams params_county=new RequestParams();
				params_county.put("action", "getCounties");
				params_county.put("table", "xzqy");
				params_county.put("parentid", city_id);
				params_county.put("params", "{\"newinfo\":\"true\"}");
				getSpinnerData("customer", params_county, TYPE_COUNTY);
				
			}
		});
		name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The callback parameter cust_id shadows the field, so the field is written
				// through the qualified outer this.
				new Cust_Dialog(Customer_Frame_Main_sousuo.this, new Cust_Dialog.onItemSelectListener() {
					public void onSuccess(String cust_id,String cust_name) {
						name.setText(cust_name);
						Customer_Frame_Main_sousuo.this.cust_id=cust_id;
					}
					public void onFail(String result) {
						Log.i("abc", "------------->Error");
					}
				});
			}
		});
		saler_name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new XSY_Dialog(Customer_Frame_Main_sousuo.this, new XSY_Dialog.onItemSelectListener() {
					
					@Override
					public void onSuccess(String cust_id, String cust_name) {
						saler_name.setText(cust_name);
						principal_id=cust_id;
					}
					
					@Override
					public void onFail(String result) {
						
					}
				});
			}
		});
		classname.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new Search_Cust_Class_Dialog1(Customer_Frame_Main_sousuo.this, new Search_Cust_Class_Dialog1.onItemSelectListener() {
					
					@Override
					public void onSuccess(String cust_id, String cust_name) {
						classname.setText(cust_name);
						class_id=cust_id;
					}
					
					@Override
					public void onFail(String result) {
						
					}
				});
			}
		});
		typename.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new Search_Cust_Type_Dialog(Customer_Frame_Main_sousuo.this, new Search_Cust_Type_Dialog.onItemSelectListener() {
					
					@Override
					public void onSuccess(String cust_id, String cust_name) {
						typename.setText(cust_name);
						type_id=cust_id;
					}
					@Override
					public void onFail(String result) {
						
					}
				});
			}
		});
		tracelevel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new Search_Cust_Tracelevel_Dialog(Customer_Frame_Main_sousuo.this, new Search_Cust_Tracelevel_Dialog.onItemSelectListener() {
					
					@Override
					public void onSuccess(String cust_id, String cust_name) {
						tracelevel.setText(cust_name);
						tracelevel_id=cust_id;
					}
					
					@Override
					public void onFail(String result) {
						
					}
				});
			}
		});
		depart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new Search_Depart_Dialog(Customer_Frame_Main_sousuo.this, new Search_Depart_Dialog.onItemSelectListener() {
					
					@Override
					public void onSuccess(String cust_id, String cust_name) {
						depart.setText(cust_name);
						depart_id=cust_id;
					}
					
					@Override
					public void onFail(String result) {
						
					}
				});
			}
		});
		findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				JSONObject obj = new JSONObject();
				try {
					// Reset clears only the labels, so a stale id is dropped here instead.
					// Example: pick a customer, press reset, then confirm, and idEQ is sent as ""
					// rather than the old id.
					if ("".equals(name.getText().toString()))cust_id="";
					if ("".equals(saler_name.getText().toString()))principal_id="";
					if ("".equals(classname.getText().toString()))class_id="";
					if ("".equals(tracelevel.getText().toString()))tracelevel_id="";
					if ("".equals(typename.getText().toString()))type_id="";
					if ("".equals(depart.getText().toString()))depart_id="";
						// Each key joins a field with a match word. Principal uses LIKE while the
						// others use EQ, and isvalidEQ is always "1", so only valid records are
						// matched.
						obj.put("table", "khxx");
						obj.put("idEQ",cust_id);
						obj.put("principalLIKE", principal_id);
						obj.put("classidEQ",class_id);
						obj.put("tracelevelidEQ", tracelevel_id);
						obj.put("typeidEQ", type_id);
						obj.put("departidEQ", depart_id);
						obj.put("isvalidEQ","1");
						obj.put("provinceEQ", province_id);
						obj.put("cityEQ", city_id);
						obj.put("countyEQ", county_id);
						Intent intent=new Intent();
						intent.putExtra("params", obj.toString());
						// The caller receives the filter as the "params" string extra under result
						// code 99.
						setResult(99, intent);
						Customer_Frame_Main_sousuo.this.finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
		findViewById(R.id.search_ce).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reset also clears the region ids, so a later confirm sends them as empty
				// strings.
				name.setText("");saler_name.setText("");classname.setText("");typename.setText("");tracelevel.setText("");depart.setText("");
				province.setText("");province_id="";province_name="";
				city.setText("");city_id="";city_name="";
				county.setText("");county_id="";county_name="";
				
			}
		});
		
	}
	/**
	 * Shows a progress dialog and posts params to the root path plus servlet. On success, the body
	 * is passed through Tools.formatString and parsed as a JSON array, and each element becomes an
	 * id/name map. Region flags read "placeid" for the id, while any other flag reads "id". An
	 * empty array or a JSONException leaves no picker on screen, and a failed request only
	 * dismisses the progress dialog.
	 */
	public void getSpinnerData(String servlet,RequestParams params,final int flag){
        final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
        new BaseNet(this).post(Config.getrootpath()+servlet, params, new BaseNet.ResultListener() {
        	
        	public void onSuccess(int statusCode, Header[] headers, String responseBody) {
        		pb.dismiss();
        		String body=Tools.formatString(new String(responseBody));
        			try {
        				JSONArray infos=new JSONArray(body);
            			// An empty reply opens no dialog, so the tap appears to do nothing.
            			if (infos.length()>0) {
            				ArrayList<HashMap<String, String>> sp_data=new ArrayList<HashMap<String,String>>();
            				for (int i = 0; i < infos.length(); i++) {
            					JSONObject obj=infos.getJSONObject(i);
            					HashMap<String, String> data=new HashMap<String, String>();
								switch (flag) {
								case TYPE_PROVINCE:
									data.put("id", obj.getString("placeid"));
									data.put("name", obj.getString("name"));
									sp_data.add(data);
									break;
								case TYPE_CITY:
									data.put("id", obj.getString("placeid"));
									data.put("name", obj.getString("name"));
									sp_data.add(data);
									break;
								case TYPE_COUNTY:
									data.put("id", obj.getString("placeid"));
									data.put("name", obj.getString("name"));
									sp_data.add(data);
									break;
								default:
									data.put("id", obj.getString("id"));
									data.put("name", obj.getString("name"));
									sp_data.add(data);
									break;
								}
            				}
            				// Only the three region flags store the list and show it. A default
            				// flag builds the list but then discards it.
            				switch (flag) {
							case TYPE_PROVINCE:
								province_data=sp_data;
								typeDialog(province_data,TYPE_PROVINCE);
								break;
							case TYPE_CITY:
								city_data=sp_data;
								typeDialog(city_data,TYPE_CITY);
								break;
							case TYPE_COUNTY:
								county_data=sp_data;
								typeDialog(county_data,TYPE_COUNTY);
								break;
							default:
								break;
							}
            				}
    				} catch (JSONException e) {
    				}
        	}
        		
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        		pb.dismiss();
        	}
        });
	}
	/**
	 * Builds a new ListView and MaterialDialog on each call, bound to the "name" key of each map.
	 * sp_type selects the title and decides which fields a selection updates.
	 */
	private void typeDialog(
			final ArrayList<HashMap<String, String>> typeData,
			final int sp_type) {
		listView=null;
		alert=null;
		listView=new ListView(this);
		listView.setVerticalScrollBarEnabled(false);
		typeAdapter=new  SimpleAdapter(this, typeData, R.layout.spinner_item_byname,
                new String[]{"name"},
                new int[]{R.id.spinner_itemname});
		listView.setAdapter(typeAdapter);
		alert=new MaterialDialog(this).setTitle("类型")
				.setContentView(listView).setCanceledOnTouchOutside(false);
		switch (sp_type) {
		case TYPE_PROVINCE:
			alert.setTitle("所属省");
			break;
		case TYPE_CITY:
			alert.setTitle("所属市");
			break;
		case TYPE_COUNTY:
			alert.setTitle("所属县");
			break;
		default:
			break;
		}
		// The dialog is dismissed first, then the chosen row's id and name are copied into the
		// fields for this level.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent,
					View view, int position, long id) {
				alert.dismiss();
				switch (sp_type) {
				case TYPE_PROVINCE:
					province_id=typeData.get(position).get("id");
					province_name=typeData.get(position).get("name");
					province.setText(province_name);
					// Changing the province invalidates any city or county under the old one.
					// Those fields are cleared here so a confirm cannot send a city from a
					// different province.
					city.setText("");city_id="";city_name="";
					county.setText("");county_id="";county_name="";
					break;
				case TYPE_CITY:
					city_id=typeData.get(position).get("id");
					city_name=typeData.get(position).get("name");
					city.setText(city_name);
					county.setText("");county_id="";county_name="";
					break;
				case TYPE_COUNTY:
					county_id=typeData.get(position).get("id");
					county_name=typeData.get(position).get("name");
					county.setText(county_name);
					break;
				default:
					break;
				}
			}});
		alert.show();
		
	}
}
