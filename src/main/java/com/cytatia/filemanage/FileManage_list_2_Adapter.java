/*
 * Adapter that shows file records as list rows: each has a generic file icon, the record's file
 * name and its upload time, with items added in batches or cleared and views reused through a
 * ListCell holder stored in the row's tag.
 */
package com.cytatia.filemanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvara.R;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;

public class FileManage_list_2_Adapter extends BaseAdapter {
    private Context context;
    private ArrayList<FileManage_list_2_Model_Info> reprt_infos = new ArrayList<FileManage_list_2_Model_Info>();

    public FileManage_list_2_Adapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself, not a copy, so addAll and clear also change the caller's list.
     */
    public FileManage_list_2_Adapter(Context context, ArrayList<FileManage_list_2_Model_Info> reprt_infos) {
        this.context = context;
        this.reprt_infos = reprt_infos;
    }


    public void addAll(ArrayList<FileManage_list_2_Model_Info> data) {
        this.reprt_infos.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        this.reprt_infos.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return reprt_infos.size();
    }


    @Override
    public FileManage_list_2_Model_Info getItem(int position) {
        return reprt_infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable across clear or addAll.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileManage_list_2_Model_Info reprt_info = reprt_infos.get(position);
        if (convertView == null) {
            // On the first use of a row view it inflates the layout and caches its three child
            // views in a ListCell tag. Reused views skip the lookups, but every field is set again
            // below so nothing from an earlier row remains.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_2_with_img, null);
            convertView.setTag(new ListCell((SmartImageView) convertView.findViewById(R.id.list_item_tv_1), (TextView) convertView.findViewById(R.id.list_item_tv_2), (TextView) convertView.findViewById(R.id.list_item_tv_3)));
        }
        ListCell lc = (ListCell) convertView.getTag();
        // Every row gets the same unknown-file icon whatever the file type.
        lc.getImg().setImageDrawable(context.getResources().getDrawable(R.drawable.ic_file_unknown));
        lc.getName().setText(reprt_info.getFilename());
        lc.getTime().setText(reprt_info.getUptime());
        return convertView;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Holder for one row's views, created once per inflated row and fetched from the tag on reuse.
     */
    private static class ListCell {
        private SmartImageView img;
        private TextView name;
        private TextView time;

        public ListCell(SmartImageView img, TextView name, TextView time) {
            this.img = img;
            this.name = name;
            this.time = time;
        }

        public SmartImageView getImg() {
            return img;
        }

        public void setImg(SmartImageView img) {
            this.img = img;
        }

        public TextView getName() {
            return name;
        }

        public void setName(TextView name) {
            this.name = name;
        }

        public TextView getTime() {
            return time;
        }

        public void setTime(TextView time) {
            this.time = time;
        }
    }
}
