/*
 * A horizontal row view that inflates its own layout, then shows a title beside an editable text
 * field, both set from the constructor's arguments for the follow-up add and edit screens.
 */
package com.cytatia.custfollow.add;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvara.R;
import com.yh.materialdesign.edittext.MaterialEditText;

/**
 * 客户回访-回访添加,回访修改展示列表项样式界面
 */
public class Cust_Follow_Info_Item extends LinearLayout {

    private MaterialEditText info;
    private TextView title;
    private Context context;

    /**
     * 客户回访-回访添加,回访修改展示列表项样式界面
     * @param context 内容上下文
     * @param name 标题
     * @param info 内容
     */
    public Cust_Follow_Info_Item(Context context,String name,String info) {
        super(context);
        this.context = context;
        // Attaching to this view puts the layout's children inside it, so init can find them right
        // after.
        LayoutInflater.from(context).inflate(R.layout.cust_follow_info_item, this, true);
        // Lookup must follow inflation, or both fields stay null and the setText calls below fail.
        init();
        title.setText(name);
        this.info.setText(info);
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looks the child views up again once inflation finishes.
        init();
    }
    /**
     *初始化
     */
    public void init(){
        title = (TextView) findViewById(R.id.reprt_add_title);
        info = (MaterialEditText) findViewById(R.id.reprt_add_info);
    }
}
