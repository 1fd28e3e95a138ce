/*
 * Supplies rows for an epidemic-info list from an in-memory list of Epidemic_Model_Info. Callers
 * append pages with addAll or empty the list with clear, and both call notifyDataSetChanged so the
 * list redraws. getView reuses recycled row views by keeping their TextViews in a ListCell tag. It
 * fills in title, publisher and publish time.
 */
package com.cytatia.epidemic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvara.R;

import java.util.ArrayList;

public class Epidemic_Adapter_List extends BaseAdapter {

    private Context context;
    /**
     * Starts empty so the one-argument constructor can take addAll at once. The two-argument
     * constructor replaces it with the caller's list, which addAll and clear then change directly.
     */
    private ArrayList<Epidemic_Model_Info> infos = new ArrayList<Epidemic_Model_Info>();

    public Epidemic_Adapter_List(Context context) {
        this.context = context;
    }

    public Epidemic_Adapter_List(Context context, ArrayList<Epidemic_Model_Info> infos) {
        this.context = context;
        this.infos = infos;
    }

    public void addAll(ArrayList<Epidemic_Model_Info> data) {
        this.infos.addAll(data);
        notifyDataSetChanged();
    }
    
    public void clear (){
        this.infos.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Epidemic_Model_Info getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id refers to a different item after clear and
        // addAll.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Epidemic_Model_Info info = infos.get(position);
        // Only a freshly inflated view gets a ListCell tag. Recycled views already carry one, and
        // the getTag cast below relies on that.
        if (null == convertView) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.list_item_4s, null);
            convertView.setTag(new ListCell(
                    (TextView) convertView.findViewById(R.id.list_item_tv_1),
                    (TextView) convertView.findViewById(R.id.list_item_tv_2),
                    (TextView) convertView.findViewById(R.id.list_item_tv_3),
                    (TextView) convertView.findViewById(R.id.list_item_tv_4)
            ));
        }
        final ListCell lc = (ListCell) convertView.getTag();
        lc.getName().setText(info.getEpidemictitle());
        // Only the exact empty string becomes 未知. A null publisher goes to setText unchanged, and
        // the same rule applies to publish time below.
        if("".equals(info.getPublisher())){
            lc.getTel().setText("未知");
        }else{
            lc.getTel().setText(info.getPublisher());
        }

        if("".equals(info.getPublishtime())){
            lc.getLoc().setText("未知");
        }else{
            lc.getLoc().setText(info.getPublishtime());
        }

        return convertView;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Holds the TextViews of one row so that getView can skip findViewById on recycled rows.
     */
    private static class ListCell {
        private TextView name;
        private TextView tel;
        private TextView loc;
        private TextView visit;

        public ListCell(TextView name, TextView tel,
                        TextView loc, TextView visit) {
            this.name = name;
            this.tel = tel;
            this.loc = loc;
            this.visit = visit;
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
