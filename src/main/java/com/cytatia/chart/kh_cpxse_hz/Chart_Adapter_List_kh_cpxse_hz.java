/*
 * Backs a list view with one row per report bean, each row showing three text values from that
 * bean, and only the first row shows the header strip. Rows come from the two-argument
 * constructor's list or from addAll, and clear empties them; both methods notify the attached list
 * so it asks for getCount and getView again. getView inflates a row only when no recycled view is
 * handed in, caches its four child views in a ListCell tag, and rebinds that cached cell on every
 * call.
 */
package com.cytatia.chart.kh_cpxse_hz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatia.baobiao.BaoBiao_Info_Bean;
import com.renvara.R;

import java.util.ArrayList;

public class Chart_Adapter_List_kh_cpxse_hz extends BaseAdapter {

	/**
	 * Starts empty so addAll and clear work after the one-argument constructor; the two-argument
	 * constructor replaces it with the caller's own list object, which the adapter and caller then
	 * share.
	 */
	private ArrayList<BaoBiao_Info_Bean> customers = new ArrayList<BaoBiao_Info_Bean>();
    private Context context;

    public Chart_Adapter_List_kh_cpxse_hz(Context context) {
        this.context = context;
    }

    public Chart_Adapter_List_kh_cpxse_hz(Context context, ArrayList<BaoBiao_Info_Bean> customers) {
        this.context = context;
        this.customers = customers;
    }

    /**
     * 一次性添加多条数据
     * 
     * @param data
     *            数据
     */
    public void addAll(ArrayList<BaoBiao_Info_Bean> data) {
    	// New rows go after the existing ones, and the notify call makes the list redraw with the
    	// larger count.
    	customers.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
    	customers.clear();
        notifyDataSetChanged();
    }
    
    /**
     * Hands out the live backing list, so edits made through it do not trigger
     * notifyDataSetChanged on their own.
     */
    public ArrayList<BaoBiao_Info_Bean> getAllInfo(){
    	return customers;
    }

    @Override
    public int getCount() {
        return customers.size();
    }

    @Override
    public BaoBiao_Info_Bean getItem(int position) {
        return customers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id points at a different bean once rows are added
        // or cleared.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaoBiao_Info_Bean info = customers.get(position);
        if (convertView == null) {
            // 加载listview每个item的布局
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_4s_3lie, null);
            // The holder is stored as the view's tag so a recycled row skips the four findViewById
            // lookups; the cast on the next line relies on every row coming from this branch.
            convertView.setTag(new ListCell(
            		(LinearLayout)convertView.findViewById(R.id.line_title),
            		(TextView) convertView.findViewById(R.id.tv_quyu_name),
		            (TextView) convertView.findViewById(R.id.tv_chanpin_number),
		            (TextView) convertView.findViewById(R.id.tv_chanpin_money)
		            ));
            
        }
        // 取出tag，并且进行相应控件赋值
        ListCell lc = (ListCell) convertView.getTag();
        // Both branches are needed because rows are recycled: a view first built for position 0
        // and reused further down would otherwise keep its header visible.
        if(position == 0){
        	lc.getLine_title().setVisibility(View.VISIBLE);
        }else{
        	lc.getLine_title().setVisibility(View.GONE);
        }
        lc.getTv_quyu_name().setText(info.getProname());
        lc.getTv_chanpin_number().setText(info.getTotalcount());
        lc.getTv_chanpin_money().setText(info.getTotalmoney());
        return convertView;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Holds the header container and the three text views of one inflated row, so getView can
     * rebind a recycled row without searching its view tree.
     */
    private static class ListCell {
        private LinearLayout line_title;
        private TextView tv_quyu_name;
        private TextView tv_chanpin_number;
        private TextView tv_chanpin_money;
        public ListCell(LinearLayout line_title,
        		TextView tv_quyu_name,
        		TextView tv_chanpin_number,
        		TextView tv_chanpin_money) {
        	this.line_title = line_title;
            this.tv_quyu_name = tv_quyu_name;
            this.tv_chanpin_number = tv_chanpin_number;
            this.tv_chanpin_money = tv_chanpin_money;
        }
		public LinearLayout getLine_title() {
			return line_title;
		}
		public void setLine_title(LinearLayout line_title) {
			this.line_title = line_title;
		}
		public TextView getTv_quyu_name() {
			return tv_quyu_name;
		}
		public void setTv_quyu_name(TextView tv_quyu_name) {
			this.tv_quyu_name = tv_quyu_name;
		}
		public TextView getTv_chanpin_number() {
			return tv_chanpin_number;
		}
		public void setTv_chanpin_number(TextView tv_chanpin_number) {
			this.tv_chanpin_number = tv_chanpin_number;
		}
		public TextView getTv_chanpin_money() {
			return tv_chanpin_money;
		}
		public void setTv_chanpin_money(TextView tv_chanpin_money) {
			this.tv_chanpin_money = tv_chanpin_money;
		}
    }
}
