/*
 * Hosts a three-tab screen for editing one customer, which is passed in as the Serializable extra
 * info. The info, contact and salesperson pages are handed to the pager adapter, and the top-bar
 * button works in two steps. The first click unlocks all three pages; later clicks gather their
 * data into one JSON string, ask for confirmation and post it as an update to the customer
 * servlet. A reply of true counts as success and closes the screen once the message is
 * acknowledged.
 */
package com.cytatia.customer.info;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatia.customer.Customer_Model_Info;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.BaseFragmentActivity;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.yh.materialdesign.dialog.MaterialDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

import xyz.yhsj.yhutils.tools.string.JsonUtil;

/**
 * 修改客户详细信息
 */
public class Customer_TabMain extends BaseFragmentActivity {
 
 /**	顶bar */
 private TextView menu_add;
 /**	对话框 */
 private MaterialDialog alert;
 
 
 private LayoutInflater inflate;
 private IndicatorViewPager indicatorViewPager;
 /** 客户信息修改页 */
 private Customer_TabMain_Info customer_TabMain_Info;
 /** 客户联系人信息修改页 */
 private Customer_TabMain_Content customer_TabMain_Content;
 /** 客户业务员信息修改页 */
 private Customer_TabMain_Account customer_TabMain_Account;
 
 private Intent intent;
 private Customer_Model_Info custinfo;
 private boolean isChenge = false;
 
 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.customer_info_tabmain);
  intent=this.getIntent();
  // custinfo must be present, because init reads its id for two of the pages and fails without it.
  custinfo=(Customer_Model_Info) intent.getSerializableExtra("info");
  init();
 }
 

 public void init() {
  // The three pages are the ones restored with a recreated screen, else created once up front;
  // MyAdapter reuses them, so each tab always shows the same instance.
  customer_TabMain_Info=restored(Customer_TabMain_Info.class);
  if(customer_TabMain_Info==null){
   customer_TabMain_Info=new Customer_TabMain_Info(this,custinfo);
  }
  menu_add = (TextView) findViewById(R.id.menu_add);
  customer_TabMain_Account=restored(Customer_TabMain_Account.class);
  if(customer_TabMain_Account==null){
   customer_TabMain_Account=new Customer_TabMain_Account(this,custinfo.getId());
  }
  customer_TabMain_Content=restored(Customer_TabMain_Content.class);
  if(customer_TabMain_Content==null){
   customer_TabMain_Content=new Customer_TabMain_Content(this, custinfo.getId());
  }
  ViewPager viewPager = (ViewPager) findViewById(R.id.tabmain_viewPager);
  Indicator indicator = (Indicator) findViewById(R.id.tabmain_indicator);
  indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
  indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
  // A limit of 6 is above the three pages, so the pager keeps every page alive and entered data
  // survives switching tabs.
  viewPager.setOffscreenPageLimit(6);
  indicatorViewPager.setPrepareNumber(5);
  inflate = LayoutInflater.from(getApplicationContext()); 
  // isChenge gates the button: the first click only switches to edit mode and relabels it 确定, and
  // each later click validates the pages and, if they are complete, asks for confirmation.
  menu_add.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View arg0) {
    if(isChenge){
    String reportInfo = getAllInfo();
    if (reportInfo != null) {
     addDialog(reportInfo);
    }}else{
     isChenge=true;
     menu_add.setText("确定");
     setChenge();
    }
   }
  });
  
 }
 
 /**
  * Unlocks all three pages together; the button calls this only once, since isChenge is never set
  * back to false.
  */
 public void setChenge(){
  customer_TabMain_Info.setChenge();
  customer_TabMain_Account.setChenge();
  customer_TabMain_Content.setChenge();
  
 }
 
 /**
  * Adds salerList and linkerList to the info page's map and serialises it with JsonUtil. Returns
  * null after a message when the info or contact page returns null, or when the salesperson list
  * is null. The info/contact check runs first, so if everything is missing the user sees the
  * general message.
  */
 public String getAllInfo() {
  StringBuffer buffer = new StringBuffer();
  String res = null;
  HashMap<String, Object> infomap = customer_TabMain_Info.getAllInfo();
  ArrayList<Object> obj_account = customer_TabMain_Account.getAllInfo();
  ArrayList<Object> obj_content = customer_TabMain_Content.getAllInfo();
  if (infomap != null && obj_content != null) {
   if(obj_account == null){
    infoDialog("业务员不可为空", false);
   }else{
    infomap.put("salerList", obj_account);
    infomap.put("linkerList", obj_content);
    
    res=JsonUtil.objectToJson(infomap).toString();
   }
  } else {
   infoDialog("您还有未填的信息.请检查后上传", false);
  }
  return res;
 }
 
 /**
  * Only a formatted body of exactly true counts as success, which closes the screen once
  * acknowledged; any other body or a network failure keeps it open.
  */
 public void updateInfo(String data){
  final ProgressDialog pb=ProgressDialog.show(this, null, "正在努力加载中...");
  RequestParams params = new RequestParams();
  params.put("action", "update");
  params.put("table", "khxx");
  params.put("data", data);
  (new BaseNet(Customer_TabMain.this)).post(Config.getrootpath()+"customer", params,new BaseNet.ResultListener() {
      
      @Override
      public void onSuccess(int statusCode, Header[] headers, String responseBody) {
       pb.dismiss();
       String body = Tools.formatString(new String(responseBody));
       if("true".equals(body)){
        infoDialog("修改成功.", true);
       }else{
        infoDialog("修改失败,请稍后再试.", false);
       }
      }
      
      @Override
      public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
       pb.dismiss();
       infoDialog("服务器连接失败,请稍后再试.", false);
      }
     });
 }
 
 
 /**
  * The update is sent only from the positive button, after the dialog is dismissed.
  */
 private void addDialog(final String reportInfo) {
  alert = null;
  alert = new MaterialDialog(this).setTitle("提示").setMessage("确定修改此客户？")
    .setNegativeButton("取消", new View.OnClickListener() {
     @Override
     public void onClick(View arg0) {
      alert.dismiss();
     }
    }).setPositiveButton("确定", new View.OnClickListener() {
     @Override
     public void onClick(View arg0) {
      alert.dismiss();
      updateInfo(reportInfo);
     }
    }).setCanceledOnTouchOutside(false);
  alert.show();
 }
 /**
  * Shows a one-button message that touching outside does not dismiss; with isCloseWindow true,
  * pressing the button also finishes the activity.
  */
 private void infoDialog(String info, final boolean isCloseWindow) {
  alert = null;
  alert = new MaterialDialog(this).setTitle("提示").setMessage(info)
    .setPositiveButton("确定", new View.OnClickListener() {
     @Override
     public void onClick(View arg0) {
      alert.dismiss();
      if(isCloseWindow){
       finish();
      }
     }
    }).setCanceledOnTouchOutside(false);
  alert.show();
 }

 /**
  * Closes the screen on the return button without sending anything; other ids are ignored.
  */
 public void btnListener(View view) {
  switch (view.getId()) {
  // 【功能】返回键
  case R.id.menu_return:
   finish();
   break;
  default:
   break;
  }
 }
 
 private class MyAdapter extends
  IndicatorViewPager.IndicatorFragmentPagerAdapter {

  /**
   * The tab order is info, contact, salesperson; tabNames and tabIcons must keep the same length
   * and order, because getCount uses tabNames and the icons are read by the same position.
   */
  private String[] tabNames = { "资料", "联系人", "业务员" };
  private int[] tabIcons = { R.drawable.cust_tab_1_selector,
    R.drawable.cust_tab_6_selector,R.drawable.cust_tab_2_selector};
  private LayoutInflater inflater = LayoutInflater
    .from(getApplicationContext());

  public MyAdapter(FragmentManager fragmentManager) {
   super(fragmentManager);
  }

  @Override
  public int getCount() {
   return tabNames.length;
  }

  @Override
  public View getViewForTab(int position, View convertView,
    ViewGroup container) {
   // Reuses the tab view when one is supplied, otherwise inflates frame_tabtext, whose root must
   // be a TextView.
   TextView textView = (TextView) convertView;
   if (convertView == null) {
    textView = (TextView) inflater.inflate(
      R.layout.frame_tabtext, container, false);
   }
   textView.setText(tabNames[position]);
   textView.setCompoundDrawablesWithIntrinsicBounds(0,
     tabIcons[position], 0, 0);
   return textView;
  }

  @Override
  public Fragment getFragmentForPage(int position) {
   Fragment fragment;
   // Returns the prepared instances rather than new fragments, in the same order as tabNames; an
   // unknown position falls back to the info page.
   switch (position) {
   case 0:
    fragment=customer_TabMain_Info;
    break;
   case 1:
    fragment=customer_TabMain_Content;
    break;
   case 2:
    fragment=customer_TabMain_Account;
    break;
   default:
    fragment=customer_TabMain_Info;
    break;
   }
   return fragment;
  }
 }
}
