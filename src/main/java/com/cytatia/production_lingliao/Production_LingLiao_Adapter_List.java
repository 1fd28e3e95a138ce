/*
 * Binds Production_LingLiao_Model_Info records to list rows, one row per record, in the order of
 * the held list. A row is inflated once and cached with a ListCell holder kept as the view tag, so
 * a recycled row skips the findViewById lookups. getView then rewrites each text from the record
 * at that position. Records enter through a constructor or addAll and leave through clear; addAll
 * and clear notify the attached list so it redraws.
 */
package com.cytatia.production_lingliao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvara.R;
import com.yh.materialdesign.dialog.MaterialDialog;

import java.util.ArrayList;

public class Production_LingLiao_Adapter_List extends BaseAdapter {
    private Context context;
    private MaterialDialog alert;

    /**
     * Starts as an empty list, so the one-argument constructor gives a working empty adapter. The
     * two-argument constructor replaces it with the caller's own list object, after which addAll
     * and clear change that caller list directly.
     */
    private ArrayList<Production_LingLiao_Model_Info> orders = new ArrayList<Production_LingLiao_Model_Info>();

    public Production_LingLiao_Adapter_List(Context context) {
        this.context = context;
    }

    public Production_LingLiao_Adapter_List(Context context, ArrayList<Production_LingLiao_Model_Info> orders) {
        this.context = context;
        this.orders = orders;
    }

    /**
     * Appends after any existing rows, in the given order, then notifies observers so the list
     * redraws. ArrayList.addAll throws on a null argument.
     */
    public void addAll(ArrayList<Production_LingLiao_Model_Info> data) {
        this.orders.addAll(data);
        this.notifyDataSetChanged();
    }

    public void clear() {
        orders.clear();
        this.notifyDataSetChanged();
    }

    /**
     * The row count is read live from the held list, so it reflects addAll, clear, and any change
     * the caller makes to a shared list.
     */
    public int getCount() {
        return orders.size();
    }

    @Override
    public Production_LingLiao_Model_Info getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * View holder created once per inflated row and stored in the row's tag. getView fills slots 1
     * to 6 with the BOM number, plan number, product, production status, creator and creation
     * time.
     */
    private static class ListCell {
        private TextView list_item_tv_1; // bom
        private TextView list_item_tv_2; //单号
        private TextView list_item_tv_3; //品
        private TextView list_item_tv_4;


        private TextView list_item_tv_5;//创建人
        private TextView list_item_tv_6;//时间

        private TextView list_item_tv_7;
        private TextView list_item_tv_8;

        /**
         * Parameter order decides what each slot shows. For example, slot 1 receives the tv_danhao
         * view but is written with the BOM number.
         */
        public ListCell(TextView list_item_tv_1, TextView list_item_tv_2, TextView list_item_tv_3, TextView list_item_tv_4, TextView list_item_tv_5, TextView list_item_tv_6) {
            this.list_item_tv_1 = list_item_tv_1;
            this.list_item_tv_2 = list_item_tv_2;
            this.list_item_tv_3 = list_item_tv_3;
            this.list_item_tv_4 = list_item_tv_4;
            this.list_item_tv_5 = list_item_tv_5;
            this.list_item_tv_6 = list_item_tv_6;
            this.list_item_tv_7 = list_item_tv_7;
            this.list_item_tv_8 = list_item_tv_8;
        }


        public TextView getList_item_tv_1() {
            return list_item_tv_1;
        }

        public void setList_item_tv_1(TextView list_item_tv_1) {
            this.list_item_tv_1 = list_item_tv_1;
        }

        public TextView getList_item_tv_2() {
            return list_item_tv_2;
        }

        public void setList_item_tv_2(TextView list_item_tv_2) {
            this.list_item_tv_2 = list_item_tv_2;
        }

        public TextView getList_item_tv_3() {
            return list_item_tv_3;
        }

        public void setList_item_tv_3(TextView list_item_tv_3) {
            this.list_item_tv_3 = list_item_tv_3;
        }

        public TextView getList_item_tv_4() {
            return list_item_tv_4;
        }

        public void setList_item_tv_4(TextView list_item_tv_4) {
            this.list_item_tv_4 = list_item_tv_4;
        }

        public TextView getList_item_tv_5() {
            return list_item_tv_5;
        }

        public void setList_item_tv_5(TextView list_item_tv_5) {
            this.list_item_tv_5 = list_item_tv_5;
        }

        public TextView getList_item_tv_6() {
            return list_item_tv_6;
        }

        public void setList_item_tv_6(TextView list_item_tv_6) {
            this.list_item_tv_6 = list_item_tv_6;
        }

        public TextView getList_item_tv_7() {
            return list_item_tv_7;
        }

        public void setList_item_tv_7(TextView list_item_tv_7) {
            this.list_item_tv_7 = list_item_tv_7;
        }

        public TextView getList_item_tv_8() {
            return list_item_tv_8;
        }

        public void setList_item_tv_8(TextView list_item_tv_8) {
            this.list_item_tv_8 = list_item_tv_8;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Production_LingLiao_Model_Info reprt_info = orders.get(position);
        View view;
        // The holder is built only for a fresh row; a recycled convertView already carries its
        // ListCell from an earlier call. Inflating with a null parent means the layout root's
        // layout parameters are not resolved against the list.
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.production_lingliao_list_liebiao, null);
            view.setTag(new ListCell(
                    (TextView) view.findViewById(R.id.tv_danhao),
                    (TextView) view.findViewById(R.id.tv_quyu),
                    (TextView) view.findViewById(R.id.tv_bumen),
                    (TextView) view.findViewById(R.id.tv_fangshi),
                    (TextView) view.findViewById(R.id.tv_riqi),
                    (TextView) view.findViewById(R.id.tv_shijian)
            ));
        } else {
            view = convertView;
        }

        // Every text below is reassigned because a recycled row still shows the previous record's
        // values.
        ListCell lc = (ListCell) view.getTag();
        lc.getList_item_tv_1().setText("BOM单号：" + reprt_info.getBomno());
        // Only an exact empty string selects the unknown text. "".equals tolerates null, so a null
        // plan number falls to the else branch and is appended as the text null; the same holds
        // for the fields below.
        if ("".equals(reprt_info.getPlanno()))
            lc.getList_item_tv_2().setText("生产计划单号未知");
        else
            lc.getList_item_tv_2().setText("生产计划单号：" + reprt_info.getPlanno());
        if ("".equals(reprt_info.getProname())) {
            lc.getList_item_tv_3().setText("产品名称未知");
        } else {
            lc.getList_item_tv_3().setText("产品名称：" + reprt_info.getProname());
        }
        // The status arrives as a string and is parsed. Any value parseInt rejects (null, "abc", "
        // 1") becomes an empty string so the unknown branch runs. Example: "2" parses to 2 and
        // shows 已完成, while "abc" shows 生产状态未知.
        String s = reprt_info.getIsstockout();
        int status = -1;
        try {
            status = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            s = "";
        }
        if ("".equals(s)) {
            lc.getList_item_tv_4().setText("生产状态未知");
        } else {
            // Only 0, 1 and 2 have texts; any other number, such as 3, leaves the status view's
            // current text as it is.
            if (status == 0) {
                lc.getList_item_tv_4().setText("生产状态：未生产");
            } else if (status == 1) {
                lc.getList_item_tv_4().setText("生产状态：部分生产");
            } else if (status == 2) {
                lc.getList_item_tv_4().setText("生产状态：已完成");
            }
        }
        if ("".equals(reprt_info.getCreator())) {
            lc.getList_item_tv_5().setText("创建人未知");
        } else {
            lc.getList_item_tv_5().setText("创建人：" + reprt_info.getCreator());
        }
        if ("".equals(reprt_info.getCreatetime())) {
            lc.getList_item_tv_6().setText("创建时间未知");
        } else {
            lc.getList_item_tv_6().setText("创建时间：" + reprt_info.getCreatetime());
        }


        return view;
    }

    /**
     * getView takes its inflater from this context, so the constructor's context must be able to
     * inflate the row layout.
     */
    public Context getContext() {
        return context;
    }
}
