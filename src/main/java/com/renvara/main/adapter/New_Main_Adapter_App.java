/*
 * Supplies list rows for app entries, each with a rounded icon, a title and an info line. Every
 * getView call first passes the item to Tools_Main.setInfo and then fills the row. It inflates
 * new_main_adapter_app_item only when no recycled view is offered, and keeps the row's three child
 * views in a ListCell tag. addAll and clear edit the backing list and notify the view to redraw;
 * rows get no click handling here.
 */
package com.renvara.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytatia.tools.RoundedImageView;
import com.renvara.R;
import com.renvara.main.Tools_Main;
import com.renvara.main.model.Model_App_Item;

import java.util.ArrayList;
import java.util.List;

public class New_Main_Adapter_App extends BaseAdapter {

    /**
     * The list starts empty unless the two-argument constructor swaps in the caller's list.
     */
    private List<Model_App_Item> infos = new ArrayList<Model_App_Item>();
    private Context context;
    public New_Main_Adapter_App(Context context) {
        this.context = context;
    }

    /**
     * The passed list is used directly, so later addAll or clear calls also alter the caller's
     * list.
     */
    public New_Main_Adapter_App(Context context, ArrayList<Model_App_Item> infos) {
        this.context = context;
        this.infos = infos;
    }

    public void addAll(List<Model_App_Item> data) {
        infos.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        infos.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Model_App_Item getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids follow positions after the data changes rather than
        // staying with an item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Model_App_Item model_App_Item = infos.get(position);
        // This runs on each bind, before getInfo is read below, so whatever it sets on the item
        // appears in the msg line.
        Tools_Main.setInfo(model_App_Item);
        // Inflation happens for new views only; a recycled view keeps the ListCell built when it
        // was first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.new_main_adapter_app_item,null );
            convertView.setTag(new ListCell(
                    (RoundedImageView) convertView.findViewById(R.id.img),
                    (TextView) convertView.findViewById(R.id.title),
                    (TextView) convertView.findViewById(R.id.msg)));
        }
        ListCell lc = (ListCell) convertView.getTag();
        lc.getTitle().setText(model_App_Item.getTitle());
        lc.getMsg().setText(model_App_Item.getInfo());
        lc.getImg().setImageResource(model_App_Item.getIcon());

        return convertView;
    }

    /**
     * getView uses this context to obtain its LayoutInflater.
     */
    public Context getContext() {
        return context;
    }

    /**
     * Holds one row's three views and is attached as the view tag, so repeated binds skip the
     * lookups.
     */
    private static class ListCell {
        private RoundedImageView img;
        private TextView title;
        private TextView msg;

        public ListCell(RoundedImageView img, TextView title, TextView msg) {
            this.img = img;
            this.title = title;
            this.msg = msg;
        }

        public RoundedImageView getImg() {
            return img;
        }

        public void setImg(RoundedImageView img) {
            this.img = img;
        }

        public TextView getTitle() {
            return title;
        }

        public void setTitle(TextView title) {
            this.title = title;
        }

        public TextView getMsg() {
            return msg;
        }

        public void setMsg(TextView msg) {
            this.msg = msg;
        }
    }



}
