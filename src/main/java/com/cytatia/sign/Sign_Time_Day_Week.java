/*
 * A LinearLayout clock that, once started, refreshes a time label, a dash-separated date label and
 * a strip of seven weekday cells about once a second. startTimeView posts the first Handler
 * message, and each tick refreshes the labels and reposts itself while the view is visible.
 * stopTimeView removes the pending message. refreshTime rotates the cell labels so that the
 * current weekday always sits in the fourth cell, with three days on each side. The views and the
 * shared Time are created in onFinishInflate, which must come before the first tick; getDay
 * exposes that same Time.
 */
package com.cytatia.sign;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvara.R;

/**
 * 时间星期实时显示.
 * 
 *
 */
public class Sign_Time_Day_Week extends LinearLayout {
	private boolean isStart = false;
	private TextView tv_time,tv_date;
	private TextView tv_week0,tv_week1,tv_week2,tv_week3,tv_week4,tv_week5,tv_week6;  //七个星期格子
	private ImageView img_sign_week0,img_sign_week1,img_sign_week2,img_sign_week3,img_sign_week4,img_sign_week5,img_sign_week6;  //星期格子点亮图片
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
	
	/**
	 * 获取当前 天
	 * @return 
	 */
	public Time getDay(){
		return time;
	}
	

	private Handler timehandler = new Handler() {
		public void handleMessage(Message msg) {
			refreshTime();// 刷新时间界面
			// Rescheduling stops by itself once the view is no longer VISIBLE.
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
		String shour = hour > 9 ? hour + "" : "0" + hour;
		String sminute = minute > 9 ? minute + "" : "0" + minute;
		String ssecond =   second> 9 ? second + "" : "0" + second;
		// The date adds 1 to the 0-based Time.month and applies no zero padding, so single-digit
		// months and days show as one digit.
		tv_date.setText(time.year + "-" + (time.month+1) + "-"+time.monthDay);
		tv_time.setText(shour + ":" + sminute+":"+ssecond);
		
		// Example: weekDay 3 (Wednesday) labels the cells 周日 through 周六, which puts 周三 in
		// tv_week3. Every case is the same week shifted, so today stays in that fourth cell.
		switch(time.weekDay){
		case 0:   
			showNumber("周四","周五","周六","周日","周一","周二","周三");
			break;
		case 1:     
			showNumber("周五","周六","周日","周一","周二","周三","周四");
			break;
		case 2:
			showNumber("周六","周日","周一","周二","周三","周四","周五");
			break;
		case 3:
			showNumber("周日","周一","周二","周三","周四","周五","周六");
			break;
		case 4:
			showNumber("周一","周二","周三","周四","周五","周六","周日");
			break;
		case 5:
			showNumber("周二","周三","周四","周五","周六","周日","周一");
			break;
	    case 6:
	    	showNumber("周三","周四","周五","周六","周日","周一","周二");
			break;
		}
}
	
	/**
	 * Parameters are numbered from 1 while the cells are numbered from 0, so weekN goes to
	 * tv_week(N-1).
	 */
	private void showNumber(String week1,String week2,String week3,String week4,String week5,String week6,String week7){
		tv_week0.setText(week1);
		tv_week1.setText(week2);
		tv_week2.setText(week3);
		tv_week3.setText(week4);
		tv_week4.setText(week5);
		tv_week5.setText(week6);
		tv_week6.setText(week7);
	}
	
	/**
	 *方块点亮
	 * @param textView 时间
	 * @param imageView 图标
	 */
	private void showWeekDayStyle(TextView textView,ImageView imageView){
		imageView.setImageResource(R.drawable.icon_time_week_bg);
		textView.setTextColor(getContext().getResources().getColor(R.color.white));
		textView.setTextSize(14);
	}
	
	/**
	 * 方块不点亮
	 * @param textView
	 * @param imageView
	 */
	private void noWeekDayStyle(TextView textView,ImageView imageView){
		imageView.setImageResource(Color.WHITE);
		textView.setTextColor(getContext().getResources().getColor(R.color.text_color_666));
		textView.setTextSize(12);
	}

	public Sign_Time_Day_Week(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Sign_Time_Day_Week(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Sign_Time_Day_Week(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		time = new Time();
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_date = (TextView) findViewById(R.id.tv_sign_date);
		
		
		tv_week0 = (TextView) findViewById(R.id.tv_sign_week0);
		tv_week1 = (TextView) findViewById(R.id.tv_sign_week1);
		tv_week2 = (TextView) findViewById(R.id.tv_sign_week2);
		tv_week3 = (TextView) findViewById(R.id.tv_sign_week3);
		tv_week4 = (TextView) findViewById(R.id.tv_sign_week4);
		tv_week5 = (TextView) findViewById(R.id.tv_sign_week5);
		tv_week6 = (TextView) findViewById(R.id.tv_sign_week6);
		
		
		img_sign_week0 = (ImageView) findViewById(R.id.img_sign_week0);
		img_sign_week1 = (ImageView) findViewById(R.id.img_sign_week1);
		img_sign_week2 = (ImageView) findViewById(R.id.img_sign_week2);
		img_sign_week3 = (ImageView) findViewById(R.id.img_sign_week3);
		img_sign_week4 = (ImageView) findViewById(R.id.img_sign_week4);
		img_sign_week5 = (ImageView) findViewById(R.id.img_sign_week5);
		img_sign_week6 = (ImageView) findViewById(R.id.img_sign_week6);
		
		// Placeholders shown until the first tick; the weekday cells keep their layout text until
		// then.
		tv_date.setText("1900-12-12");
		tv_time.setText("00:00:00");
	}	
}
