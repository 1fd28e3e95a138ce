/*
 * Row view for one approval history entry. It inflates its layout into itself, binds three text
 * views, and fills them from the map built in SpDefine_Sp_Main under the keys answerstatedesc,
 * spmatter and sptime.
 */
package com.cytatia.spdefine.sp;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvara.R;

import java.util.HashMap;

/**
 * 审批历史数据模板
 */
class Sp_history extends LinearLayout {
	private Context context;
	private TextView content, per, time;
	private HashMap<String, String> info;

	public Sp_history(Context context, HashMap<String, String> info) {
		super(context);
		this.context = context;
		this.info = info;
		LayoutInflater.from(context).inflate(R.layout.sp_aty, this, true);
		init();
		setInfo(info);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	public void init() {
		content = (TextView) findViewById(R.id.tv_sp_content);
		per = (TextView) findViewById(R.id.tv_sp_per);
		time = (TextView) findViewById(R.id.tv_sp_time);
	}

	public void setInfo(HashMap<String, String> infos) {
		// Each line is a fixed label plus a value; a missing key is concatenated as the text
		// "null".
		content.setText("批复人：" + infos.get("answerstatedesc"));
		per.setText("批复内容：" + infos.get("spmatter"));
		time.setText("批复时间：" + infos.get("sptime"));
	}
}
