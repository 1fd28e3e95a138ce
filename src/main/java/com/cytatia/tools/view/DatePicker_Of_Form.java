/*
 * Shows one form row: a title label and a DatePicker2 value field, inflated into this
 * LinearLayout. Each constructor inflates the layout, then init finds both children. When XML
 * attributes are given, init also sets the title and a key from the TextView_Of_Form styleable.
 * The key is a plain string returned by getkey, and the other accessors pass straight through to
 * the two children.
 */
package com.cytatia.tools.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatia.tools.DatePicker2;
import com.renvara.R;

public class DatePicker_Of_Form extends LinearLayout{
	
	private TextView title;
	private DatePicker2 info;
    private String yh_key;
	
	@SuppressLint("NewApi")
	public DatePicker_Of_Form(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The layout must be attached before init, because init looks up tv_title and tv_info
		// among this view's children.
		LayoutInflater.from(context).inflate(R.layout.layout_datepicker_of_form, this, true);
		init(context, attrs);
	}
	
	public DatePicker_Of_Form(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_datepicker_of_form, this, true);
		init(context, attrs);
	}
	
	public DatePicker_Of_Form(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.layout_datepicker_of_form, this, true);
		// Built in code there are no attributes, so the title keeps the layout's text and the key
		// stays null until setkey.
		init();
	}
	
	private void init(){
		title = (TextView) findViewById(R.id.tv_title);
        info = (DatePicker2) findViewById(R.id.tv_info);
	}
	
	private void init(Context context, AttributeSet attrs){
		init();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextView_Of_Form);
        String str_title = a.getString(1);
        yh_key =   a.getString(3);
        title.setText(str_title);
	}
	
	public String getTitle() {
		return title.getText().toString();
	}
	
	public void setTitle(String str_title) {
		title.setText(str_title);
	}
	
	public String getInfo(){
		return info.getText().toString();
	}
	
	public void setInfo(String str_info){
		info.setText(str_info);
	}

    public String getText(){
        return info.getText().toString();
    }

    public void setText(String str_info){
        info.setText(str_info);
    }

    public String getkey() {
        return (yh_key != null) ? yh_key : "";
    }

    public void setkey(String yh_key){
        this.yh_key = yh_key;
    }
}
