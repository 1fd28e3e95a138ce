/*
 * Feeds a ListView with CustService_Model_Info_Three rows, each shown in the list_item_4s layout
 * as customer name, repairname and a repairdate formatted by Tools.getDate. The list grows through
 * addAll and empties through clear, and each call notifies the list so it redraws. Row views are
 * recycled, with their text views cached in a ListCell held in the view's tag.
 */
package com.cytatia.custservice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytatia.tools.Tools;
import com.renvara.R;

import java.util.ArrayList;

public class CustService_Adapter_List_Three extends BaseAdapter {
    private ArrayList<CustService_Model_Info_Three> infos = new ArrayList<CustService_Model_Info_Three>();
    private Context context;

    public CustService_Adapter_List_Three(Context context) {
        this.context = context;
    }

    public CustService_Adapter_List_Three(Context context,ArrayList<CustService_Model_Info_Three> list) {
        this.context = context;
        // Adopts the passed list by reference, so its owner sees every addAll and clear made here.
        this.infos=list;
    }

    public void addAll(ArrayList<CustService_Model_Info_Three> data){
        infos.addAll(data);
        notifyDataSetChanged();
    }

    public void clear(){
        infos.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public CustService_Model_Info_Three getItem(int i) {
        return infos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Each item's id is its position in the list.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CustService_Model_Info_Three info = infos.get(i);
        if (view == null) {
            // Only a view that is not recycled is inflated; the ListCell set as its tag saves the
            // four lookups on every later reuse.
            view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_4s, null);
            view.setTag(new ListCell((TextView)view.findViewById(R.id.list_item_tv_1),(TextView)view.findViewById(R.id.list_item_tv_2),(TextView)view.findViewById(R.id.list_item_tv_3),(TextView) view.findViewById(R.id.list_item_tv_4)));
        }
        final ListCell lc= (ListCell)view.getTag();
        lc.getName().setText(info.getCustname());
        // Just an exact empty string shows the placeholder; a null name or date is not equal to ""
        // and goes to the else branch. A non-empty date is passed through Tools.getDate.
        if ("".equals(info.getRepairname())){
            lc.getTel().setText("人员未知");
        }else {
            lc.getTel().setText(info.getRepairname());
        }

        if ("".equals(info.getRepairdate())){
            lc.getLoc().setText("时间未知");
        }else{
            lc.getLoc().setText(Tools.getDate(info.getRepairdate()));
        }

        return view;
    }
    public Context getContext() {
        return context;
    }

    /**
     * Row holder keeping the four text views of list_item_4s found when the row was inflated.
     */
    private static class ListCell{
        private TextView name;
        private TextView tel;
        private TextView loc;
        private TextView visit;
        public ListCell(TextView name, TextView tel, TextView loc, TextView visit) {
            this.name = name;
            this.tel = tel;
            this.loc = loc;
            this.visit=visit;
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

        public TextView getVisit() {
            return visit;
        }
    }

}
