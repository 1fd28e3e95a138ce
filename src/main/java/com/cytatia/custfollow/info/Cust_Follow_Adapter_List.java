/*
 * Feeds a list view with follow-up records held as JSON objects, one row per record. Each row
 * shows the visit date, purpose, content and next purpose, plus a nested list of reply views built
 * from the record's replylist array. Rows are recycled through a holder kept in the view tag, and
 * addAll and clear change the backing list and then trigger a redraw.
 */
package com.cytatia.custfollow.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatia.tools.Tools;
import com.renvara.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回访记录列表展示适配器
 */
public class Cust_Follow_Adapter_List extends BaseAdapter {

    /**
     * Starts empty; the second constructor swaps in the caller's list itself, so addAll and clear
     * change that list too.
     */
    private  ArrayList<JSONObject> infos = new ArrayList<>();
    private Context context;

    /**
     * 回访记录列表展示适配器
     * @param context 上下文
     */
    public Cust_Follow_Adapter_List(Context context) {
        super();
        this.context = context;
    }

    /**
     * 回访记录列表展示适配器
     * @param context 上下文
     * @param infos   用户回访信息数据
     */
    public Cust_Follow_Adapter_List(Context context, ArrayList<JSONObject> infos) {
        super();
        this.context = context;
        this.infos = infos;
    }

    /**
     * 添加数据列表
     * @param data  用户回访信息数据
     */
    public void addAll(ArrayList<JSONObject> data){
        infos.addAll(data);
        this.notifyDataSetChanged();
    }

    /**
     * 清空数据刷新UI
     */
    public void clear(){
        infos.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public JSONObject getItem(int i) {
        return infos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids are not stable when data changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject info = infos.get(position);
        // Only a new row is inflated and given a holder; a recycled row reuses its stored views.
        if(convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.custfollow_info_history, null);
            convertView.setTag(new ListCell((TextView)convertView.findViewById(R.id.time),
                    (TextView)convertView.findViewById(R.id.tv_item_1),
                    (TextView)convertView.findViewById(R.id.tv_item_2),
                    (TextView)convertView.findViewById(R.id.tv_item_3),
                    (LinearLayout)convertView.findViewById(R.id.lay_item_4)));
        }
        ListCell lc = (ListCell) convertView.getTag();
        // Fields are filled in order; if a key is missing, the fields before it are already
        // updated and the rest keep a recycled row's old values.
        try {
            lc.getTv_time().setText(Tools.getDate(info.getString("visitedate")));
            lc.getItem_1().setText(info.getString("purpose"));
            lc.getItem_2().setText(info.getString("visitecontent"));
            lc.getItem_3().setText(info.getString("nextvisitepurpose"));
            JSONArray replylist = info.getJSONArray("replylist");
            // A recycled row still holds the previous record's reply views, so they are removed
            // before new ones are added.
            lc.getLay_4().removeAllViews();
            //列举回复信息
            for(int i = 0;i<replylist.length();i++){
                JSONObject obj = replylist.getJSONObject(i);
                // The second and sixth arguments are passed as null.
                Cust_Follow_Model_Item_Sp spInfo = new Cust_Follow_Model_Item_Sp(
                        obj.getString("visiteid"),null, obj.getString("content"),
                        obj.getString("replytime"),obj.getString("replypname"),null,
                        obj.getString("replytype")
                );
                //添加到列表上
                lc.getLay_4().addView(new Cust_Follow_Item_Sp(context,spInfo), 0);
            }
        } catch (JSONException e) {
            // A JSON error is only printed; the row is still returned.
            e.printStackTrace();
        }
        return convertView;
    }
    public Context getContext() {
        return context;
    }

    /**
     * 列表项控件持有类
     */
    private static class ListCell {
        private TextView tv_time;
        private TextView item_1;
        private TextView item_2;
        private TextView item_3;
        private LinearLayout lay_4;
        public ListCell(TextView tv_time,TextView item_1, TextView item_2, TextView item_3, LinearLayout lay_4) {
            this.tv_time = tv_time;
            this.item_1 = item_1;
            this.item_2 = item_2;
            this.item_3 = item_3;
            this.lay_4 = lay_4;
        }
        public TextView getTv_time() {
            return tv_time;
        }
        public TextView getItem_1() {
            return item_1;
        }
        public TextView getItem_2() {
            return item_2;
        }
        public TextView getItem_3() {
            return item_3;
        }
        public LinearLayout getLay_4() {
            return lay_4;
        }
    }
}
