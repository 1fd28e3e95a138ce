/*
 * Feeds a grid of app entries, each cell showing an icon and a title, and opens the matching
 * screen when a cell is tapped. getView inflates item_adapter_grid_view only when no recycled view
 * is offered, caches its two child views in a ListCell tag, then rebinds the text, icon and click
 * target for the current position. addAll and clear change the backing list and notify the
 * attached view so it redraws.
 */
package com.renvara.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvara.R;
import com.renvara.main.Tools_Main;
import com.renvara.main.model.Model_App_Item;

import java.util.ArrayList;
import java.util.List;

public class GridIconAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The list starts empty for the one-argument constructor; the two-argument constructor
     * replaces it with the caller's list.
     */
    private ArrayList<Model_App_Item> mList = new ArrayList<Model_App_Item>();

    public GridIconAdapter(Context context) {
        mContext = context;
    }

    /**
     * The given list is kept itself rather than copied, so addAll and clear below also change the
     * caller's list.
     */
    public GridIconAdapter(Context context, ArrayList<Model_App_Item> list) {
        mContext = context;
        mList = list;
    }

    public void addAll(List<Model_App_Item> data) {
        mList.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id names whichever item sits at that position now, not a
        // fixed item.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final Model_App_Item model_App_Item = mList.get(position);
        // Inflation and the findViewById lookups happen only for new views, because a recycled
        // view already carries its ListCell tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_adapter_grid_view, null);
            convertView.setTag(new ListCell(
                    (ImageView) convertView.findViewById(R.id.image),
                    (TextView) convertView.findViewById(R.id.tv_name)));
        }
        ListCell lc = (ListCell) convertView.getTag();
        lc.getTitle().setText(model_App_Item.getTitle());
        lc.getImg().setImageResource(model_App_Item.getIcon());
        // The listener is set on every bind, not only on inflation, because a recycled view must
        // launch the item now at this position. The Intent's target comes from
        // Tools_Main.getPluginsIntent, given the item's url.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, Tools_Main.getPluginsIntent(model_App_Item.getUrl())));
            }
        });
        return convertView;
    }

    /**
     * View holder stored as the cell's tag, so rebinding a recycled view skips findViewById.
     */
    private static class ListCell {
        private ImageView image;
        private TextView tv_name;

        public ListCell(ImageView image, TextView tv_name) {
            this.image = image;
            this.tv_name = tv_name;
        }

        public ImageView getImg() {
            return image;
        }

        public void setImg(ImageView image) {
            this.image = image;
        }

        public TextView getTitle() {
            return tv_name;
        }

        public void setTitle(TextView tv_name) {
            this.tv_name = tv_name;
        }
    }
}
