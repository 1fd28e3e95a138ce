/*
 * Feeds a list view with one row per Chart_Model_Info_cp_fh_tqdb record held in an in-memory list.
 * Callers fill or empty the list through addAll and clear, and both call notifyDataSetChanged so
 * the view redraws. getView inflates the row layout only when no recycled view is offered, caches
 * its seven text views in a ListCell tag, and writes each record's fields after fixed label
 * prefixes.
 */
package com.cytatia.chart.cp_fh_tqdb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvara.R;

import java.util.ArrayList;

public class Chart_Adapter_List_cp_fh_tqdb extends BaseAdapter {
	/**
	 * Backing list for getCount, getItem and getView, which all read it by position, so a position
	 * must lie within 0 to size minus 1.
	 */
	private ArrayList<Chart_Model_Info_cp_fh_tqdb> customers = new ArrayList<Chart_Model_Info_cp_fh_tqdb>();
	private Context context;

	public Chart_Adapter_List_cp_fh_tqdb(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list show up
	 * here but only redraw after notifyDataSetChanged.
	 */
	public Chart_Adapter_List_cp_fh_tqdb(Context context,
			ArrayList<Chart_Model_Info_cp_fh_tqdb> customers) {
		this.context = context;
		this.customers = customers;
	}

	public void addAll(ArrayList<Chart_Model_Info_cp_fh_tqdb> data) {
		customers.addAll(data);
		notifyDataSetChanged();
	}

	public void clear() {
		customers.clear();
		notifyDataSetChanged();
	}

	/**
	 * Returns the live backing list, so edits made through it skip the redraw that addAll and
	 * clear trigger.
	 */
	public ArrayList<Chart_Model_Info_cp_fh_tqdb> getAllInfo() {
		return customers;
	}

	@Override
	public int getCount() {
		return customers.size();
	}

	@Override
	public Chart_Model_Info_cp_fh_tqdb getItem(int position) {
		return customers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id, so an id only stays tied to a record while the list
		// order is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Chart_Model_Info_cp_fh_tqdb info = customers.get(position);
		// With no recycled row, the layout is inflated and its views are looked up once, then
		// stored as the tag so later reuse skips findViewById.
		if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_4s111, null);
            convertView.setTag(new ListCell(
                    (TextView)convertView.findViewById(R.id.list_item_tv_names),
                    (TextView)convertView.findViewById(R.id.list_item_tv_bianma),
                    (TextView)convertView.findViewById(R.id.list_item_tv_guige),
                    (TextView)convertView.findViewById(R.id.list_item_tv_jin),
                    (TextView)convertView.findViewById(R.id.list_item_tv_jinnumber),
                    (TextView)convertView.findViewById(R.id.list_item_tv_qu),
                    (TextView)convertView.findViewById(R.id.list_item_tv_qunumber)));
        }
        // Every field is set on each call, so a recycled row never keeps text from the record it
        // showed before; a null field prints as the text null through string concatenation.
        ListCell lc = (ListCell)convertView.getTag();
        lc.getName().setText(
        		"产品名称："+info.getName());
        lc.getBianMa().setText(
        		"产品编号："+info.getProno());
        lc.getGuiGe().setText(
        		"产品规格："+info.getSpecification());
        lc.getJin().setText(
        		"今年："+info.getCreatetime());
        lc.getJinNumber().setText(
        		"数量："+info.getTotalcount());
        lc.getQu().setText(
        		"去年："+info.getUpcreatetime());
        lc.getQuNumber().setText(
        		"数量："+info.getUptotalcount());

        return convertView;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Holder for one row's text views, built once per inflated row and read back from that row's
	 * tag.
	 */
	private static class ListCell {
        private TextView name;
        private TextView bianma;
        private TextView guige;
        private TextView jin;
        private TextView jinnumber;
        private TextView qu;
        private TextView qunumber;
        private TextView visit;

        public ListCell(TextView name, TextView bianma ,TextView guige,TextView jin,
        		TextView jinnumber,TextView qu,TextView qunumber) {
            this.name = name;
            this.bianma = bianma;
            this.guige = guige;
            this.jin = jin;
            this.jinnumber = jinnumber;
            this.qu = qu;
            this.qunumber = qunumber;
            this.visit = visit;
        }

        public TextView getName() {
            return name;
        }

        public TextView getBianMa() {
            return bianma;
        }
        
        public TextView getGuiGe() {
            return guige;
        }

        public TextView getJin() {
            return jin;
        }
        
        public TextView getJinNumber() {
        	return jinnumber;
        }
        
        public TextView getQu() {
        	return qu;
        }
        
        public TextView getQuNumber() {
        	return qunumber;
        }

        public TextView getVisit() {
            return visit;
        }
    }

}
