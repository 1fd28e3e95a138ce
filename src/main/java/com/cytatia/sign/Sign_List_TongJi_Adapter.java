/*
 * Backs the statistics list with an in-memory list of rows, showing each employee's name with the
 * late, leaving-early and absent counts. The activity feeds it through clear and addAll, and each
 * of those notifies the list view. getView inflates a row layout only when no recycled view is
 * passed in, and caches its four text views in a ListCell tag for reuse.
 */
package com.cytatia.sign;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvara.R;

import java.util.ArrayList;

public class Sign_List_TongJi_Adapter extends BaseAdapter {

    // 已加载的列表数据
    private ArrayList<Sign_List_Tongji_shuju> reprt_infos = new ArrayList<Sign_List_Tongji_shuju>();
    private Context context;

    // store member
    private static class ListCell {
        private TextView name;
        private TextView chidao;
        private TextView zaotui;
        private TextView kaoqin;

        /**
         * The parameter names differ from the fields they fill: content is the late-count view,
         * isUrgent the leaving-early view and publicDate the absent view, matching the order in
         * which getView passes them.
         */
        public ListCell(TextView name, TextView content, TextView isUrgent, TextView publicDate) {
            super();
            this.name = name;
            this.chidao = content;
            this.zaotui = isUrgent;
            this.kaoqin = publicDate;
        }

        public TextView getName() {
            return name;
        }

        public void setName(TextView name) {
            this.name = name;
        }

        public TextView getChiDao() {
            return chidao;
        }

        public void setChiDao(TextView content) {
            this.chidao = content;
        }

        public TextView getZaoTui() {
            return zaotui;
        }

        public void setZaoTui(TextView isUrgent) {
            this.zaotui = isUrgent;
        }

        public TextView getKaoQin() {
            return kaoqin;
        }

        public void setKaoQin(TextView publicDate) {
            this.kaoqin = publicDate;
        }

    }

    public Sign_List_TongJi_Adapter(Context context) {
        this.context = context;

    }

    public Sign_List_TongJi_Adapter(Context context,
                               ArrayList<Sign_List_Tongji_shuju> reprt_infos) {
        this.context = context;
        // The caller's list is kept as it is, so addAll and clear change that list too.
        this.reprt_infos = reprt_infos;

    }

    public void addAll(ArrayList<Sign_List_Tongji_shuju> data) {
        reprt_infos.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        reprt_infos.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return reprt_infos.size();
    }

    @Override
    public Sign_List_Tongji_shuju getItem(int position) {
        return reprt_infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when rows are cleared or reloaded.
        return position;
    }

// reimplement getView method
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Sign_List_Tongji_shuju reprt_info = reprt_infos.get(position);

        ListCell lc = null;
        if (convertView == null) {
            // The row is inflated without a parent, so the layout parameters of the root in the
            // XML are not applied.
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.sign_list_tongji1, null);

            convertView.setTag(new ListCell(
                            (TextView) convertView.findViewById(R.id.tv_name),
                            (TextView) convertView.findViewById(R.id.tv_chidao),
                            (TextView) convertView.findViewById(R.id.tv_zaotui),
                    (TextView) convertView.findViewById(R.id.tv_kaoqin)
            ));

        }
        // Recycled views already carry their ListCell, so findViewById runs only once per row
        // view.
        lc = (ListCell) convertView.getTag();

        lc.getName().setText("员工姓名：" + reprt_info.getEmpname());
        lc.getChiDao().setText("迟到次数：" + reprt_info.getLatecount());
        lc.getZaoTui().setText("早退次数：" + reprt_info.getLeaveearlycount());
        // The view cached as kaoqin shows the absent count.
        lc.getKaoQin().setText("旷工次数：" + reprt_info.getAbsentcount());

        return convertView;
    }

    public Context getContext() {
        return context;
    }


}
