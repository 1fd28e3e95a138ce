/*
 * A self-updating clock view that writes the current time as HH:MM:SS into the child TextView
 * tv_time. onFinishInflate must run first, because it creates the Time object and looks up
 * tv_time, and refreshTime uses both. startTimeView posts the first tick. Each tick redraws the
 * text and posts the next one 1000 ms later while the view is VISIBLE. stopTimeView removes the
 * pending tick.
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

public class Sign_Time_HM extends LinearLayout{
	private Time time;
	private TextView tv_time;
	/**
	 * Stops a second start from posting a second tick loop. It is not reset when the loop ends on
	 * its own because the view is no longer visible.
	 */
	private boolean isStart=false;
	private Handler timehandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			refreshTime();
			if(getVisibility()==View.VISIBLE){
				sendEmptyMessageDelayed(0, 1000);
			}
		}
	};

	public Sign_Time_HM(Context context) {
		super(context);
	}
	public Sign_Time_HM(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public Sign_Time_HM(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public void startTimeView() {
		if (!isStart){
			timehandler.sendEmptyMessage(0);
			isStart = true;
		}
	}
	public void stopTimeView() {
		if (isStart){
			timehandler.removeMessages(0);
			isStart = false;
		}
	}
	private void refreshTime() {
		time.setToNow();
		int hour = time.hour;
        int minute = time.minute;
        int second = time.second;
        String hourStr;
        // Pads each part to two digits: hour 7 becomes "07" and hour 12 stays "12".
        if(hour>9)hourStr=hour+"";else hourStr="0"+hour;
        String minuteStr;
        if(minute>9)minuteStr=minute+"";else minuteStr="0"+minute;
        String secondStr;
        if(second>9)secondStr=second+"";else secondStr="0"+second;
		tv_time.setText(hourStr+":"+minuteStr+":"+secondStr);
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		time = new Time();
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_time.setText("00:00:00");
	}
}
