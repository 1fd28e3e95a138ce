/*
 * A LinearLayout that, once started, rewrites its time, date and weekday labels about once a
 * second from the device clock. startTimeView posts the first message to a Handler, which
 * refreshes the labels and reposts itself; stopTimeView removes the pending message. isStart keeps
 * repeated starts from running two chains at once. The child views and the Time object are created
 * in onFinishInflate, so the loop may start only after inflation.
 */
package com.cytatia.sign;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvara.R;

/**
 * 时间实时显示.
 * 
 *
 */
public class Sign_TimeView extends LinearLayout {
	private boolean isStart = false;
	private TextView tv_time,tv_date,tv_week;
	private Time time;

	/**
	 * 开始运行
	 */
	public void startTimeView() {
		if (!isStart) {
			timehandler.sendEmptyMessage(0);
			isStart = true;
		}
	}
	
	/**
	 * 停止运行
	 */
	public void stopTimeView() {
		if (isStart) {
			timehandler.removeMessages(0);
			isStart = false;
		}
	}

	private Handler timehandler = new Handler() {
		public void handleMessage(Message msg) {
			refreshTime();// 刷新时间界面
			// A tick reschedules only while the view is VISIBLE; when the view is hidden, the
			// chain ends after this refresh.
			if (getVisibility() == View.VISIBLE)
				timehandler.sendEmptyMessageDelayed(0, 1000);
		};
	};

	/**
	 * 刷新时间界面
	 */
	private void refreshTime() {
		time.setToNow();
		int hour = time.hour;
		int minute = time.minute;
		int second = time.second;
		// Pads each field to two digits: 7 becomes "07", while 12 stays "12".
		String shour = hour > 9 ? hour + "" : "0" + hour;
		String sminute = minute > 9 ? minute + "" : "0" + minute;
		String ssecond =   second> 9 ? second + "" : "0" + second;
		tv_time.setText(shour + ":" + sminute+":"+ssecond);
		// Time.month counts from 0, hence the +1. Month and day are not padded.
		tv_date.setText(time.year + "年" + (time.month+1) + "月"+time.monthDay+"日");
		
		// weekDay runs from 0 for Sunday to 6 for Saturday.
		switch(time.weekDay){
		case 0:
			tv_week.setText("星期日");
			break;
		case 1:
			tv_week.setText("星期一");
			break;
		case 2:
			tv_week.setText("星期二");
			break;
		case 3:
			tv_week.setText("星期三");
			break;
		case 4:
			tv_week.setText("星期四");
			break;
		case 5:
			tv_week.setText("星期五");
			break;
	    case 6:
	    	tv_week.setText("星期六");
			break;
		}
}

	public Sign_TimeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Sign_TimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Sign_TimeView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		time = new Time();
		tv_time = (TextView) findViewById(R.id.tv_sign_time);
		tv_date = (TextView) findViewById(R.id.tv_sign_date);
		tv_week = (TextView) findViewById(R.id.tv_sign_week);
		// Placeholder text shown until the first tick.
		tv_time.setText("00:00:00");
		tv_date.setText("1900年12月12日");
		tv_week.setText("星期一");
	}	
}
