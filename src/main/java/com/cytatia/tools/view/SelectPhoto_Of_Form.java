/*
 * Shows one form row with a title label and a second TextView for the value, inflated into this
 * LinearLayout. Each constructor inflates the layout, then init finds both children. When XML
 * attributes are given, init also sets the title and a key from the TextView_Of_Form styleable.
 * Callers can watch the value with addTextChangedListener.
 */
package com.cytatia.tools.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvara.R;

public class SelectPhoto_Of_Form extends LinearLayout{
	
	private TextView title;
	private TextView info;
    private String yh_key;
	
	@SuppressLint("NewApi")
	public SelectPhoto_Of_Form(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The layout has to be attached before init searches it for tv_title and tv_info.
		LayoutInflater.from(context).inflate(R.layout.layout_selectphoto_of_form, this, true);
		init(context, attrs);
	}
	
	public SelectPhoto_Of_Form(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_selectphoto_of_form, this, true);
		init(context, attrs);
	}
	
	public SelectPhoto_Of_Form(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.layout_selectphoto_of_form, this, true);
		// No attributes here, so the key stays null and getkey returns an empty string until
		// setkey.
		init();
	}
	
	private void init(){
		title = (TextView) findViewById(R.id.tv_title);
		info = (TextView) findViewById(R.id.tv_info);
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
        // Concatenating with an empty string turns a null argument into the text null; setInfo
        // hands null to the TextView unchanged.
        info.setText(str_info + "");
    }

    public String getkey() {
        return (yh_key != null) ? yh_key : "";
    }

    public void setkey(String yh_key){
        this.yh_key = yh_key;
    }

    public void addTextChangedListener(TextWatcher watcher){
        info.addTextChangedListener(watcher);
    }
}
