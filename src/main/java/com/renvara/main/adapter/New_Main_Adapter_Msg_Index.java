/*
 * Binds message rows much like the other message adapter but from new_main_adapter_msg_item_index.
 * Each row gets a title, the message text, a time string and an image with an unread-count badge.
 * Items flagged local show a resource icon; the others show a square letter tile colored by the
 * title's hash. New rows are inflated only without a recycled view, with their views cached in a
 * ListCell tag. addAll and clear edit the list and notify the view.
 */
package com.renvara.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytatia.tools.Tools;
import com.cytatia.tools.badgeview.BGABadgeImageView;
import com.renvara.App_Application;
import com.renvara.R;
import com.renvara.main.model.Model_Msg_Item;
import com.yh.materialdesign.textdrawable.TextDrawable;

import java.util.ArrayList;
import java.util.List;

import xyz.yhsj.yhutils.tools.string.DensityUtils;

public class New_Main_Adapter_Msg_Index extends BaseAdapter {

    private List<Model_Msg_Item> reprt_infos = new ArrayList<Model_Msg_Item>();
    private Context context;
    /**
     * Ten tile colors, chosen in getView by the title's hash modulo 10, so equal titles share a
     * color.
     */
    private int[] colors = new int[]{
            -105133, -11287065, -554202, -13252998, -3173391,
            -14850952, -614213, -7220991, -13321318, -17894
    };
    /**
     * Shared tile builder: 40dp square, 15dp text, sized in pixels via the application context
     * once per adapter instance.
     */
    private TextDrawable.IShapeBuilder mDrawableBuilder = TextDrawable.builder()
            .beginConfig()
            .width(DensityUtils.dp2px(App_Application.getContext(), 40)) // width in px
            .height(DensityUtils.dp2px(App_Application.getContext(), 40)) // height in px
            .fontSize(DensityUtils.dp2px(App_Application.getContext(), 15))
            .endConfig();

    public New_Main_Adapter_Msg_Index(Context context) {
        this.context = context;
    }

    /**
     * The passed list is not copied, so addAll and clear also modify the caller's list.
     */
    public New_Main_Adapter_Msg_Index(Context context, ArrayList<Model_Msg_Item> reprt_infos) {
        this.context = context;
        this.reprt_infos = reprt_infos;
    }

    public void addAll(List<Model_Msg_Item> data) {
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
    public Model_Msg_Item getItem(int position) {
        return reprt_infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id follows its slot rather than its item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Model_Msg_Item model_Msg_Item = reprt_infos.get(position);
        // Only new views are inflated and looked up; recycled ones bring their ListCell tag with
        // them.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.new_main_adapter_msg_item_index, null);
            convertView.setTag(new ListCell(
                    (BGABadgeImageView) convertView.findViewById(R.id.img),
                    (TextView) convertView.findViewById(R.id.title),
                    (TextView) convertView.findViewById(R.id.msg),
                    (TextView) convertView.findViewById(R.id.time)));
        }
        ListCell lc = (ListCell) convertView.getTag();
        lc.getTitle().setText(model_Msg_Item.getTitle());
        // The time shown is the value of Tools.getThisTime(true) at bind time, not a time stored
        // on the item, so rows rebound at different moments may show different times.
        lc.getTime().setText(Tools.getThisTime(true));
        lc.getMsg().setText(model_Msg_Item.getMsg());
        // One branch always replaces the image, since a recycled view still holds the image of its
        // previous row.
        if (model_Msg_Item.isloc()) {
            lc.getImg().setImageResource(model_Msg_Item.getIcon());
        } else {
            // The title must be non-empty, because substring(0, 1) throws otherwise. For the
            // color, a hash of 97 gives 97 % 10 = 7, and a hash of -13 gives -3, which abs makes
            // 3, so the index always lands in 0..9.
            lc.getImg().setImageDrawable(mDrawableBuilder.buildRect(model_Msg_Item.getTitle().substring(0, 1),
                    colors[Math.abs(model_Msg_Item.getTitle().hashCode() % 10)])
            );
        }
        // Only a positive count shows a badge; otherwise any badge left from this view's previous
        // row is hidden.
        if(model_Msg_Item.getNum_msg()>0){
            lc.getImg().showTextBadge(model_Msg_Item.getNum_msg()+"");
        }else {
            lc.getImg().hiddenBadge();
        }
        return convertView;
    }

    public Context getContext() {
        return context;
    }

    /**
     * View holder attached as the row tag, so binds after the first skip the four findViewById
     * calls.
     */
    private static class ListCell {
        private BGABadgeImageView img;
        private TextView title;
        private TextView msg;
        private TextView time;

        public ListCell(BGABadgeImageView img, TextView title, TextView msg, TextView time) {
            this.img = img;
            this.title = title;
            this.msg = msg;
            this.time = time;
        }

        public BGABadgeImageView getImg() {
            return img;
        }

        public void setImg(BGABadgeImageView img) {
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

        public TextView getTime() {
            return time;
        }

        public void setTime(TextView time) {
            this.time = time;
        }
    }


}
