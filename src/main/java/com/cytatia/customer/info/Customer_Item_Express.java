/*
 * Edits one logistics entry of a customer inside a LinearLayout inflated from
 * customer_item_express. A new entry loads its choice lists at once and starts editable. An entry
 * built from a JSON object fills the name and default flag, locks every field, and fetches the
 * contact fields for its id; it stays locked until setChenge unlocks it and loads the choice
 * lists. Clicking the name or default field opens a shared list dialog whose pick is written back
 * into the matching id/name pair; picking a name also fetches new contact fields. getAllInfo
 * serialises the chosen logistics id and name and the default flag as a JSON string.
 */
package com.cytatia.customer.info;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.edittext.MaterialEditText;
import com.yh.materialdesign.widgets.SnackBar;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类<code>Customer_Item_Express</code>为客户的物流信息组件
 */
public class Customer_Item_Express extends LinearLayout {
 private TextView title,name;
 /**
  * name_id/name_name and isdefault_id/isdefault_name hold the current selection as an id plus its
  * display text; they stay null until setInfo or a dialog pick fills them, and getAllInfo reads
  * them as they are.
  */
 private MaterialEditText linker,linkercell,linkertel;private String name_id,name_name;private TextView isdefault;private String isdefault_id,isdefault_name;
 
 
 /**	对话栏 */
 private MaterialDialog alert;
 /**	上下文对象 */
 private Context context;
 /**	选择框数据 */
 ArrayList<HashMap<String, String>> name_data,other_data;
 /**	选择框视图 */
 private ListView listView;
 /**	选择框适配器 */
 private SimpleAdapter typeAdapter;
 

 /** 选择类型-物流 */
 public final static int TYPE_NAME = 1;
 /** 选择类型-是否默认 */
 public final static int TYPE_ISDEFAULT = 2;
 
 
 /**
  * Creates an empty, editable entry and requests the choice lists straight away.
  */
 public Customer_Item_Express(Context context) {
  super(context);
  this.context=context;
  LayoutInflater.from(context).inflate(R.layout.customer_item_express, this, true);
  init();
  getTypeInfo();
 }
 /**
  * The fields are locked and the choice lists are not loaded here; they load only when setChenge
  * runs.
  */
 public Customer_Item_Express(Context context,JSONObject obj) {
  super(context);
  this.context=context;
  LayoutInflater.from(context).inflate(R.layout.customer_item_express, this, true);
  init();
  setInfo(obj);
 }

 @Override
 protected void onFinishInflate() {
  super.onFinishInflate();
  // A non-null title means a constructor already ran init, so the view lookup and the listeners
  // are not set up twice.
  if(title==null)
  init();
 }
 
 /**
  * Resets both choice lists to empty and binds the child views; the name and default fields share
  * one listener class that routes by view id.
  */
 private void init(){
  other_data=new ArrayList<HashMap<String,String>>();
  name_data=new ArrayList<HashMap<String,String>>();
  title=(TextView) findViewById(R.id.title);
  name=(TextView) findViewById(R.id.tv_item_name);name.setOnClickListener(new btnListener());
  linker=(MaterialEditText) findViewById(R.id.tv_item_linker);
  linkercell=(MaterialEditText) findViewById(R.id.tv_item_linkercell);
  linkertel=(MaterialEditText) findViewById(R.id.tv_item_linkertel);
  isdefault=(TextView) findViewById(R.id.tv_item_isdefault);isdefault.setOnClickListener(new btnListener());
  
 }
 
 private void setInfo(JSONObject obj){
  // Expects the keys id, logname and isdefault; a missing key throws JSONException, which is only
  // printed, and the fields set before it keep their values. For example, isdefault "1" shows 是
  // and any other value shows 否.
  try {
   name_id=obj.getString("id");
   name_name=obj.getString("logname");
   name.setText(name_name);
   name.setEnabled(false);
   this.getExpressInfo(name_id);
   isdefault_id=obj.getString("isdefault");
   isdefault_name="1".equals(isdefault_id)?"是":"否";
   isdefault.setText(isdefault_name);
   isdefault.setEnabled(false);
   linker.setEnabled(false);
   linkercell.setEnabled(false);
   linkertel.setEnabled(false);
  } catch (JSONException e) {
   e.printStackTrace();
  }
 }
 
 /**
  * Reloads both choice lists and unlocks every field, turning a locked entry into an editable one.
  */
 public void setChenge(){
  this.getTypeInfo();
  name.setEnabled(true);
  isdefault.setEnabled(true);
  linker.setEnabled(true);
  linkercell.setEnabled(true);
  linkertel.setEnabled(true);
 }
 
 /**
  * The logistics list fills name_data asynchronously, while the yes/no list is rebuilt
  * synchronously.
  */
 public void getTypeInfo(){
  RequestParams params_class = new RequestParams();
  params_class.put("action", "getSelectLog");
  params_class.put("table", "wlxx");
  getSpinnerData("customer", params_class, TYPE_NAME);
  getSpinnerData();
 }
 
 /**
  * Builds the fixed default-flag choices; 是 with id 1 is added before 否 with id 0, so the dialog
  * lists yes first.
  */
 public void getSpinnerData() {
  other_data = new ArrayList<HashMap<String, String>>();
 HashMap<String, String> data = new HashMap<String, String>();
  data.put("id", "0");
  data.put("name", "否");
  HashMap<String, String> data2 = new HashMap<String, String>();
  data2.put("id", "1");
  data2.put("name", "是");
  other_data.add(data2);other_data.add(data);
 }
 public void getSpinnerData(String servlet, RequestParams params, final int type) {
  // A progress dialog is shown and dismissed on either outcome. Each array element must carry id
  // and logname, which are mapped to the id and name keys the dialog adapter reads. An empty array
  // leaves the current list unchanged, and only TYPE_NAME stores the result.
  final ProgressDialog pb=ProgressDialog.show(context, null, "正在努力加载中...");
  (new BaseNet(context)).post(Config.getrootpath()+servlet, params,new BaseNet.ResultListener() {
      
      @Override
      public void onSuccess(int statusCode, Header[] headers, String responseBody) {
       pb.dismiss();
       String body = Tools.formatString(new String(responseBody));
       try {
        JSONArray infos=new JSONArray(body);
        if(infos.length()>0){
        ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String, String>>();
        for(int i=0;i<infos.length();i++){
         JSONObject obj=infos.getJSONObject(i);
         HashMap<String, String> data = new HashMap<String, String>();
         data.put("id", obj.getString("id"));
         data.put("name", obj.getString("logname"));
         sp_data.add(data);
        }
        switch (type) {
        case TYPE_NAME:name_data = sp_data;
         break;
        default:
         break;
        }
        }
       } catch (JSONException e) {
        // context is cast to Activity here, so this component must be created with an Activity
        // context.
        new SnackBar((Activity) context, "解析错误.请稍后再试", "确定",new View.OnClickListener() {
         @Override
         public void onClick(View arg0) {
         }
        }).show();
       }
      }
      
      @Override
      public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
       pb.dismiss();
       
      }
     });
 }
 
 
 
 /**
  * Copies the first result into linker, linkercell and linkertel; an empty result leaves those
  * fields untouched. The id goes unquoted into the params JSON, so id 12 gives {"idEQ":12}.
  */
 public void getExpressInfo(final String id){
  final ProgressDialog pb=ProgressDialog.show(context, null, "正在努力加载中...");
  RequestParams params = new RequestParams();
  params.put("action", "getLogisInfo");
  params.put("table", "wlxx");
  String infoparams="{\"idEQ\":"+id+"}";
  params.put("params", infoparams);
  (new BaseNet(context)).post(Config.getrootpath()+"customer", params,new BaseNet.ResultListener() {
      @Override
      public void onSuccess(int statusCode, Header[] headers, String responseBody) {
       pb.dismiss();
       String body = Tools.formatString(new String(responseBody));
       try {
        JSONArray infos=new JSONArray(body);
        if(infos.length()>0){
         JSONObject obj=infos.getJSONObject(0);
         linker.setText(obj.getString("linker"));
         linkercell.setText(obj.getString("linkercell"));
         linkertel.setText(obj.getString("linkertel"));
        }
       } catch (JSONException e) {
        new SnackBar((Activity) context, "解析错误.请稍后再试", "确定",new View.OnClickListener() {
         @Override
         public void onClick(View arg0) {
         }
        }).show();
       }
      }
      @Override
      public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
       pb.dismiss();
      }
     });
 }
 
 /**
  *  显示选择项-共用对话框
  * @param typeData		数据
  * @param sp_type		类型
  */
 private void typeDialog(final ArrayList<HashMap<String, String>> typeData,final int sp_type) {
  // Builds a fresh ListView and dialog on every call; the adapter wraps typeData itself, so the
  // clicked position arg2 indexes straight into the same list.
  listView = null;
  alert = null;
  listView = new ListView(context);
  listView.setVerticalScrollBarEnabled(false);
  typeAdapter = new SimpleAdapter(context, typeData, R.layout.spinner_item_byname, new String[] { "name" }, new int[] { R.id.spinner_itemname });
  listView.setAdapter(typeAdapter);
  alert = new MaterialDialog(context).setTitle("类型")
    .setContentView(listView).setCanceledOnTouchOutside(false);
  switch (sp_type) {
  case TYPE_NAME:
   alert.setTitle("物流选择");
   break;
  case TYPE_ISDEFAULT:
   alert.setTitle("是否默认");
   break;  
  default:
   break;
  }
  listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
   @Override
   public void onItemClick(AdapterView<?> arg0, View arg1,
     int arg2, long arg3) {
    alert.dismiss();
    // 根据选择结果反馈到ui
    switch (sp_type) {
    // Picking a logistics entry also reloads its contact fields, replacing whatever was typed
    // there.
    case TYPE_NAME:
     name_id = typeData.get(arg2).get("id");
     name_name = typeData.get(arg2).get("name");
     name.setText(name_name);
     getExpressInfo(name_id);
     break;
    case TYPE_ISDEFAULT:
     isdefault_id = typeData.get(arg2).get("id");
     isdefault_name = typeData.get(arg2).get("name");
     isdefault.setText(isdefault_name);
     break;
    default:
     break;
    }
   }
  });
  alert.show();
 }
 
 
 private class btnListener implements View.OnClickListener {
  @Override
  public void onClick(View arg0) {
   switch (arg0.getId()) {
   case R.id.tv_item_name:
    typeDialog(name_data, TYPE_NAME);
    break;
   case R.id.tv_item_isdefault:
    typeDialog(other_data, TYPE_ISDEFAULT);
    break;   
   default:
    break;
   }
  }
 }
 
 /**
  * Builds the selection as JSON under table khwlxx, holding the logistics id and name and the
  * default flag.
  */
 public String getAllInfo() {
  JSONObject obj = new JSONObject();
  try {
   obj.put("table", "khwlxx");
   obj.put("logid", name_id);
   obj.put("logname", name_name);
   obj.put("isdefault", isdefault_id);
  } catch (JSONException e) {
   e.printStackTrace();
  }
  return obj.toString();
 }
 
 public TextView getTitle(){
  return title;
 }
 
}
