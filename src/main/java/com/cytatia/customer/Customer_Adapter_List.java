/*
 * Backs a scrolling customer list: each customer becomes a recycled row, and each row's more icon
 * opens a popup menu. Some menu choices start another activity and pass it the customer's name and
 * id. The others show a MaterialDialog that asks for confirmation, and its positive button posts
 * to the server or places a call. Both network posts read coordinates from a private
 * SharedPreferences file that each constructor opens, and both report results through InfoDialog.
 * Every dialog is stored in the single alert field. Button listeners read alert when clicked, so
 * they dismiss whichever dialog was created most recently.
 */
package com.cytatia.customer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.cytatia.custfollow.add.Cust_Follow_Add_Aty;
import com.cytatia.photo.select.Photo_UpLoad;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

import xyz.yhsj.yhutils.tools.string.JsonUtil;

public class Customer_Adapter_List extends BaseAdapter {

    /**
     * Starts as an empty list so the one-argument constructor gives a usable empty adapter; the
     * two-argument constructor swaps in the caller's list by reference, so addAll and clear then
     * change that same list.
     */
    private ArrayList<Customer_Model_Info> customers = new ArrayList<Customer_Model_Info>();
    private Context context;
    /**
     * Holds the most recently built dialog; addDialog, signDialog, InfoDialog and callDialog each
     * overwrite it before showing their own.
     */
    private MaterialDialog alert;
    /**
     * Read-only here: the posts read the keys "lontitude", "latitude" and "locinfo", and any key
     * that is missing is sent as an empty string.
     */
    private SharedPreferences latlngsp;

    public Customer_Adapter_List(Context context) {
        this.context = context;
        latlngsp = context.getSharedPreferences("com.lianxiang.locinfo",
                Context.MODE_PRIVATE);
    }

    public Customer_Adapter_List(Context context,
                                 ArrayList<Customer_Model_Info> customers) {
        this.context = context;
        this.customers = customers;
        latlngsp = context.getSharedPreferences("com.lianxiang.locinfo",
                Context.MODE_PRIVATE);
    }

    /**
     * notifyDataSetChanged after each change makes the ListView re-query getCount and rebind
     * visible rows; without it the list would show stale rows.
     */
    public void addAll(ArrayList<Customer_Model_Info> data) {
        customers.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        customers.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return customers.size();
    }

    @Override
    public Customer_Model_Info getItem(int position) {
        return customers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so after clear or addAll the same id can point to a
        // different customer.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 1.加载指定布局成View
        // 2.把布局里面指定的组件找到，并且保存到ListCell
        // 3.利用ViewHolder模式把ListCell拴在View上
        // 4.设置每个组件的独立事件

        final Customer_Model_Info customer = customers.get(position);
        ListCell lc;
        // View holder pattern: findViewById runs only when a new row is inflated, and the ListCell
        // saved as the tag is reused when the ListView recycles the row.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.list_item_3_cust, null);
            lc = new ListCell((TextView) convertView.findViewById(R.id.tv_item_1),
                    (TextView) convertView.findViewById(R.id.tv_item_2),
                    (TextView) convertView.findViewById(R.id.tv_item_3),
                    (ImageView) convertView.findViewById(R.id.item_menu_more),
                    (TextView) convertView.findViewById(R.id.tv_item_5),
                    (TextView) convertView.findViewById(R.id.tv_item_6),
                    (TextView) convertView.findViewById(R.id.tv_item_7));
            convertView.setTag(lc);
        }
        // Reading the tag here covers both the freshly inflated and the recycled case, since the
        // new row's tag was set just above.
        lc = (ListCell) convertView.getTag();

        // Only an exact empty string shows the placeholder; a null name fails "".equals and
        // concatenates to "客户名称：null". The five checks below follow the same rule.
        if("".equals(customer.getName())){
            lc.tv_item_1.setText("未知客户");
        }else{
            lc.tv_item_1.setText("客户名称："+customer.getName());
        }
        if("".equals(customer.getClassname())) {
            lc.tv_item_2.setText("未知类型");
        }else{
            lc.tv_item_2.setText("客户类型："+customer.getClassname());
        }
        if("".equals(customer.getReceiveaddr())) {
            lc.tv_item_3.setText("未知地址");
        }else{
            lc.tv_item_3.setText("客户地址："+customer.getReceiveaddr());
        }
        if("".equals(customer.getSaler())) {
            lc.tv_item_5.setText("未知业务员");
        }else{
            lc.tv_item_5.setText("    负责人：" + customer.getSaler());
        }
        if("".equals(customer.getTracelevel())){
            lc.tv_item_6.setText("未知状态");
        }else{
            lc.tv_item_6.setText("客户状态："+customer.getTracelevel());
        }
        if("".equals(customer.getOrdercount())){
            lc.tv_item_7.setText("未知订单");
        }else{
            lc.tv_item_7.setText("下单数量："+customer.getOrdercount());
        }

        // The listener is replaced on every bind so a recycled row's menu acts on the customer now
        // at this position, not the one it showed before.
        lc.item_menu_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(v,customer);
            }
        });

        return convertView;
    }

    @SuppressLint("NewApi")
    private void showPopupMenu(View view,final Customer_Model_Info customer) {
        // View当前PopupMenu显示的相对View的位置
        PopupMenu popupMenu = new PopupMenu(context, view);
        // menu布局
        popupMenu.getMenuInflater().inflate(R.menu.menu_cust_list_more,
                popupMenu.getMenu());
        // menu的item点击事件
        popupMenu
                .setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Each case wires one menu id to an action. "add" asks to save the current
                        // spot as the customer's location. "delete" opens the follow-up activity
                        // and finishes this one. "edit" opens photo upload. "call" dials the
                        // receiver. "signin" and "signout" pass type 1 and 2.
                        Intent intent=null;
                        switch (item.getItemId()) {
                            case R.id.add:
                                addDialog(customer);
                                break;
                            case R.id.delete:
                                intent = new Intent(context, Cust_Follow_Add_Aty.class);
                                intent.putExtra("cust_name",customer.getName());
                                intent.putExtra("cust_id",customer.getId());
                                ((Activity)context).startActivity(intent);
                                ((Activity)context).finish();
                                break;
                            case R.id.edit:
                                intent = new Intent(context, Photo_UpLoad.class);
                                intent.putExtra("cust_name",customer.getName());
                                intent.putExtra("cust_id",customer.getId());
                                ((Activity)context).startActivity(intent);
                                break;
                            case R.id.call:
                                callDialog(customer.getReceivername(),customer.getReceivercell());
                                break;
                            case R.id.signin:
                                signDialog(customer, 1);
                                break;
                            case R.id.signout:
                                signDialog(customer, 2);
                                break;
                        }

                        // Returning true marks every click as handled, including ids that match no
                        // case.
                        return true;
                    }
                });
        popupMenu.show();
    }

    /**
     * Shows a blocking progress dialog, then posts action updateCustLoc with a JSON object of the
     * customer id and the stored coordinates to the "location" endpoint. Each callback dismisses
     * the dialog first.
     */
    private void UploadLatLon(final Customer_Model_Info customer) {
        final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
        RequestParams params = new RequestParams();
        params.add("action", "updateCustLoc");
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", customer.getId());
            obj.put("longitudeafter",
                    latlngsp.getString("lontitude", ""));
            obj.put("latitudeafter",
                    latlngsp.getString("latitude", ""));
        } catch (Exception e) {
        }
        params.add("data", obj.toString());
        new BaseNet(context).post(Config.getrootpath() + "location", params,
                new BaseNet.ResultListener() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseBody) {
                        pb.dismiss();

                        // 去掉响应两端的引号
                        String s = responseBody.substring(1,
                                responseBody.length() - 1);

                        if ("true".equals(s)) {
                            InfoDialog("设置成功");

                            // On success the list is asked to reload through the static
                            // customer_Frame_One reference.
                            Customer_Frame_Main.customer_Frame_One.getReprtInfo(
                                    1, null, true);
                        } else {
                            InfoDialog("设置失败");
                        }
                    }

                    @Override
                    public void onFail(int statusCode, Header[] headers,
                                       byte[] responseBody, Throwable error) {
                        pb.dismiss();
                        InfoDialog("设置失败.");
                    }
                });
    }

    /**
     * type 1 means sign-in and 2 means sign-out; it is sent as the string signStatus together with
     * the stored coordinates, address text and customer id.
     */
    private void signUpload(final Customer_Model_Info customer, final int type) {
        final ProgressDialog pb = ProgressDialog
                .show(context, null, "正在努力加载中...");
        RequestParams params = new RequestParams();
        params.add("action", "setUserSignLoction");
        params.add("mobile", "true");
        HashMap<String, String> dataHashMap = new HashMap<String, String>();
        dataHashMap.put("longitude",
                latlngsp.getString("lontitude", ""));
        dataHashMap.put("latitude",
                latlngsp.getString("latitude", ""));
        dataHashMap.put("address",
                latlngsp.getString("locinfo", ""));
        dataHashMap.put("custid", customer.getId());
        dataHashMap.put("signStatus", type + "");
        params.add("data", JsonUtil.objectToJson(dataHashMap));

        new BaseNet(context).post(Config.getrootpath() + "location", params, new BaseNet.ResultListener() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                pb.dismiss();
                String status = (String) JsonUtil.getJsonValue(responseBody, "status");
                String msg = (String) JsonUtil.getJsonValue(responseBody, "msg");
                // Success is decided by the raw body being exactly "true"; any other body shows
                // the "msg" value pulled from it.
                if("true".equals(responseBody)){
                    InfoDialog((1 == type ? "签到" : "签退") + "成功.");
                }else{
                    InfoDialog(msg);
                }


            }

            @Override
            public void onFail(int statusCode, Header[] headers, byte[] responseBody,
                               Throwable error) {
                pb.dismiss();
                // The failure text is built from type the same way as the success text, giving
                // 签到失败. or 签退失败.
                InfoDialog((1 == type ? "签到" : "签退") + "失败.");
            }
        });
    }

    // 用于绑定item中的每个组件
    private static class ListCell {

        private TextView tv_item_1;//name
        private TextView tv_item_2;//客户类型
        private TextView tv_item_3;//客户地址
        private ImageView item_menu_more;//菜单
        private TextView tv_item_5;//业务员
        private TextView tv_item_6;//客户状态
        private TextView tv_item_7;//下单数量

        public ListCell(TextView tv1, TextView tv2, TextView tv3, ImageView item_menu_more,
                        TextView tv5, TextView tv6, TextView tv7) {
            tv_item_1 = tv1;
            tv_item_2 = tv2;
            tv_item_3 = tv3;
            this.item_menu_more = item_menu_more;
            tv_item_5 = tv5;
            tv_item_6 = tv6;
            tv_item_7 = tv7;
        }
    }

    /**
     * The upload runs only from the positive button, after the dialog is dismissed, so the
     * progress dialog shown by UploadLatLon is not hidden behind this one.
     */
    private void addDialog(final Customer_Model_Info customer) {
        alert = null;
        alert = new MaterialDialog(context)
                .setTitle("提示")
                .setMessage("确定将现在的地点设置为该客户的位置？")
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                    }
                })
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                        UploadLatLon(customer);
                    }
                }).setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * The same flow as addDialog, except that type picks both the question text (1 gives 确定签到?,
     * anything else 确定签退?) and what signUpload sends.
     */
    private void signDialog(final Customer_Model_Info customer,
                            final int type) {
        alert = null;
        alert = new MaterialDialog(context)
                .setTitle("提示")
                .setMessage("确定" + (type == 1 ? "签到" : "签退") + "?")
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                    }
                })
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                        signUpload(customer, type);
                    }
                }).setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * Shows a single-button result message; reassigning alert here means later button listeners
     * dismiss this dialog.
     */
    private void InfoDialog(String info) {
        alert = null;
        alert = new MaterialDialog(context)
                .setTitle("提示")
                .setMessage(info)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                    }
                }).setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * Used by getView to get the LayoutInflater for new rows.
     */
    public Context getContext() {
        return context;
    }

    /**
     * Shows the receiver name as the title and the number in the message; the call goes through
     * Tools.calltocus only after the user confirms.
     */
    private void callDialog(String title,final String tel) {
        alert = null;
        alert = new MaterialDialog(context)
                .setTitle(title)
                .setMessage(tel+"\n确定给Ta打电话？")
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                    }
                })
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                        Tools.calltocus(context, tel);
                    }
                }).setCanceledOnTouchOutside(false);
        alert.show();
    }

}
