/*
 * Binds a list of Purchase_WuLiao_Model_Info records to ListView rows. Each row is inflated from
 * purchase_wuliao_list once, and its views are cached in a ListCell stored as the row's tag, so
 * recycled rows skip findViewById. addAll and clear change the backing list and then call
 * notifyDataSetChanged so the ListView asks again for getCount and getView.
 */
package com.cytatia.purchase_wuliao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvara.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class Purchase_WuLiao_Adapter_List extends BaseAdapter {

    // 上下文
    private Context context;

    // listview 中显示的信息
    private ArrayList<Purchase_WuLiao_Model_Info> infos = new ArrayList<Purchase_WuLiao_Model_Info>();
    // 图片缓存
    private BitmapUtils bitmapUtils;

    public Purchase_WuLiao_Adapter_List(Context context) {
        this.context = context;
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(context);
        }
    }

    /**
     * The list is kept by reference, so addAll and clear on this adapter also change the caller's
     * list object.
     */
    public Purchase_WuLiao_Adapter_List(Context context, ArrayList<Purchase_WuLiao_Model_Info> infos) {

        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(context);
        }
        this.context = context;
        this.infos = infos;
    }

    /**
     * New records are appended after the existing ones and duplicates are kept; the notify call
     * makes the ListView redraw with the new count.
     */
    public void addAll(ArrayList<Purchase_WuLiao_Model_Info> data) {
        infos.addAll(data);
        this.notifyDataSetChanged();
    }

    public void clear() {
        this.infos.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.infos.size();
    }

    @Override
    public Purchase_WuLiao_Model_Info getItem(int position) {
        return this.infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so an id names a different record after clear or addAll
        // reorders nothing but shifts content.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Purchase_WuLiao_Model_Info info = this.infos.get(position);

        ListCell lc = null;

        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // four views are looked up once and parked in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.purchase_wuliao_list, null);

            lc = new ListCell(
                    (ImageView) convertView.findViewById(R.id.list_item_tv_1),
                    (TextView) convertView.findViewById(R.id.list_item_tv_2),
                    (TextView) convertView.findViewById(R.id.list_item_tv_3),
                    (TextView) convertView.findViewById(R.id.list_item_tv_4));

            convertView.setTag(lc);
        } else {
            // A recycled row still carries the ListCell created when it was first inflated.
            lc = (ListCell) convertView.getTag();
        }

        // All three texts are set on every call because a recycled row still shows the previous
        // record's values.
        lc.getName().setText("物料名称：" + info.getName());
        lc.getLoc().setText("物料规格：" + info.getSize());
        lc.getVisit().setText("物料价格：" + info.getPrice());

        return convertView;
    }

    public Context getContext() {
        return context;
    }

    /**
     * View holder for one row; its fields are fixed at construction and only read afterwards.
     */
    private static class ListCell {

        private ImageView img;
        private TextView name, loc, visit;

        public ListCell(ImageView img, TextView name, TextView loc,
                        TextView visit) {
            this.img = img;
            this.name = name;
            this.loc = loc;
            this.visit = visit;
        }

        public ImageView getImg() {
            return img;
        }

        public TextView getName() {
            return name;
        }

        public TextView getLoc() {
            return loc;
        }

        public TextView getVisit() {
            return visit;
        }
    }
}
