/*
 * Shows a form row with a title label and a value TextView, inflating the same layout as
 * TextView_Of_Form into this LinearLayout. Each constructor inflates it, then init finds both
 * children. When XML attributes are given, init also sets the title and a key from the
 * TextView_Of_Form styleable. The accessors pass through to the two children.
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

@SuppressLint("Recycle")
public class TextView_Of_Form_Add extends LinearLayout{
	
	private TextView title_add;
	private TextView info;
    private String yh_key;
	
	@SuppressLint("NewApi")
	public TextView_Of_Form_Add(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The layout is attached before init, which finds tv_title and tv_info in it.
		LayoutInflater.from(context).inflate(R.layout.layout_textview_of_form, this, true);
		init(context, attrs);
	}
	
	public TextView_Of_Form_Add(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_textview_of_form, this, true);
		init(context, attrs);
	}
	
	public TextView_Of_Form_Add(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.layout_textview_of_form, this, true);
		// No attributes, so title_add keeps the layout text and the key stays null.
		init();
	}
	
	private void init(){
		title_add = (TextView) findViewById(R.id.tv_title);
        info = (TextView) findViewById(R.id.tv_info);

	}
	
	private void init(Context context, AttributeSet attrs){
		init();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextView_Of_Form);
        String str_title = a.getString(1);
        yh_key =   a.getString(3);
        title_add.setText(str_title);
	}
	
	public String getTitle() {
		return title_add.getText().toString();
	}
	
	public void setTitle(String str_title) {
		title_add.setText(str_title);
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
        // A null argument becomes the text null here because of the concatenation; setInfo keeps
        // null.
        info.setText(str_info + "");
    }
    public void setHint(String str_hint){
        // The hint follows the same null rule.
        info.setHint(str_hint + "");
    }

    public String getkey() {
        // An absent key reads as an empty string.
        return (yh_key != null) ? yh_key : "";
    }

    public void setkey(String yh_key){
        this.yh_key = yh_key;
    }

    public void addTextChangedListener(TextWatcher watcher){
        info.addTextChangedListener(watcher);
    }
}
