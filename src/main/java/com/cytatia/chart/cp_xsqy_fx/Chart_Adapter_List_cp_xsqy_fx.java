/*
 * Backs a list of product sales rows, each showing the product name, code, unit price, type, unit,
 * spec, total count, total money and a department name. Rows live in one ArrayList that the
 * adapter either creates or is handed. addAll and clear change that list and tell the view to
 * redraw. getAllInfo returns the same list, so edits made through it are not announced to the
 * view. getView inflates the row layout only when no recycled view is given, caches its text views
 * in a ListCell tag, and fills them from the item at that position.
 */
package com.cytatia.chart.cp_xsqy_fx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvara.R;

import java.util.ArrayList;

public class Chart_Adapter_List_cp_xsqy_fx extends BaseAdapter {

    private Context context;
    /**
     * Starts as an empty list so that the one-argument constructor can still take rows through
     * addAll.
     */
    private ArrayList<Chart_Model_Info_cp_xsqy_fx> customers = new ArrayList<>();

    public Chart_Adapter_List_cp_xsqy_fx(Context context) {
        this.context = context;
    }

    public Chart_Adapter_List_cp_xsqy_fx(Context context, ArrayList<Chart_Model_Info_cp_xsqy_fx> customers) {
        this.context = context;
        // The caller's list is kept as the adapter's storage, so later changes the caller makes to
        // it show up without notifyDataSetChanged being called.
        this.customers = customers;
    }

    public void addAll(ArrayList<Chart_Model_Info_cp_xsqy_fx> data) {
        this.customers.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        this.customers.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy of it.
     */
    public ArrayList<Chart_Model_Info_cp_xsqy_fx> getAllInfo(){
        return this.customers;
    }


    @Override
    public int getCount() {
        return customers.size();
    }

    @Override
    public Chart_Model_Info_cp_xsqy_fx getItem(int position) {
        return customers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id can point at a different row after clear or
        // addAll.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Chart_Model_Info_cp_xsqy_fx item = customers.get(position);
        if (convertView == null) {
            // With a null parent, the layout params of the row's XML root are not applied when it
            // is inflated.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_4s, null);
            // Views go to ListCell's constructor by position: tv_1 becomes name, tv_2 tel, tv_3
            // loc, tv_name list_item_tv_name and tv_4 visit, so each getter reads the id in that
            // slot rather than the one its name suggests.
            convertView.setTag(new ListCell((TextView) convertView.findViewById(R.id.list_item_tv_1),
                    (TextView) convertView.findViewById(R.id.list_item_tv_2),
                    (TextView) convertView.findViewById(R.id.list_item_tv_3),
                    (TextView) convertView.findViewById(R.id.list_item_tv_name),
                    (TextView) convertView.findViewById(R.id.list_item_tv_4),
                    (TextView) convertView.findViewById(R.id.list_item_tv_leixing),
                    (TextView) convertView.findViewById(R.id.list_item_tv_danwei),
                    (TextView) convertView.findViewById(R.id.list_item_tv_guige),
                    (TextView) convertView.findViewById(R.id.list_item_tv_number),
                    (TextView) convertView.findViewById(R.id.list_item_tv_money)));
        }
        // A recycled view already carries its ListCell from its first inflation, so only the texts
        // are rewritten here.
        ListCell lc = (ListCell) convertView.getTag();
        lc.getName().setText("产品名称："+item.getName());
        lc.getTel().setText("产品编号："+item.getBianhao());
        lc.getLoc().setText("产品单价："+item.getDanjia());
        lc.getLieXing().setText("产品类型："+item.getLeixing());
        lc.getDanWei().setText("产品单位："+item.getDanwei());
        lc.getGuiGe().setText("产品规格："+item.getGuige());
        lc.getNumber().setText("总数量："+item.getAllcount());
        lc.getMoney().setText("总价格："+item.getAllmoney());
        // Both tv_name and tv_4 show the same department name.
        lc.getList_Name().setText(item.getDepartname());
        lc.getVisit().setText(item.getDepartname());
        return convertView;
    }

    /**
     * Holder for one row's text views, so each row looks its views up with findViewById only once.
     */
    private static class ListCell {
        private TextView name;
        private TextView tel;
        private TextView loc;
        private TextView list_item_tv_name;
        private TextView visit;

        private TextView leixng;
        private TextView danwei;
        private TextView guige;
        private TextView number;
        private TextView money;

        public ListCell(TextView name, TextView visited, TextView visit,
                        TextView list_item_tv_name, TextView visited1,TextView leixng,TextView danwei,TextView guige,TextView number,TextView money) {
            this.name = name;
            this.tel = visited;
            this.loc = visit;
            this.list_item_tv_name = list_item_tv_name;
            this.visit = visited1;

            this.leixng = leixng;
            this.danwei = danwei;
            this.guige = guige;
            this.number = number;
            this.money = money;
        }

        public TextView getName() {
            return name;
        }

        public TextView getTel() {
            return tel;
        }

        public TextView getLoc() {
            return loc;
        }
        public TextView getList_Name() {
            return list_item_tv_name;
        }
        public TextView getVisit() {
            return visit;
        }

        public TextView getLieXing() {
            return leixng;
        }

        public TextView getDanWei() {
            return danwei;
        }

        public TextView getGuiGe() {
            return guige;
        }

        public TextView getNumber() {
            return number;
        }

        public TextView getMoney() {
            return money;
        }

    }

    public Context getContext() {
        return context;
    }

}
