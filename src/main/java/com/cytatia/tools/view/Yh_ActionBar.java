/*
 * Shows a custom action bar: a home icon, a title and two action labels, inflated into this
 * LinearLayout. Each constructor inflates the layout, then init finds the four children. When XML
 * attributes are given, init also fills the children from the Yh_ActionBar styleable. Apart from
 * its constructors it has no public methods, so its contents are set only at construction.
 */
package com.cytatia.tools.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvara.R;

public class Yh_ActionBar extends LinearLayout{

	
	private ImageView menu_home;
	private TextView menu_title;
	private TextView menu_action_1;
	private TextView menu_action_2;
	
	@SuppressLint("NewApi")
	public Yh_ActionBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// init finds its views among the children this inflation attaches, so it must run after.
		LayoutInflater.from(context).inflate(R.layout.layout_yh_actionbar, this, true);
		init(context, attrs);
	}
	
	public Yh_ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_yh_actionbar, this, true);
		init(context, attrs);
	}
	
	public Yh_ActionBar(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.layout_yh_actionbar, this, true);
		// Built without attributes, all four children keep what the layout gives them.
		init();
	}
	
	private void init(){
		menu_home = (ImageView) findViewById(R.id.menu_home);
		menu_title= (TextView) findViewById(R.id.menu_title);
		menu_action_1= (TextView) findViewById(R.id.menu_action_1);
		menu_action_2= (TextView) findViewById(R.id.menu_action_2);
	}
	
	private void init(Context context, AttributeSet attrs){
		init();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Yh_ActionBar);
        // The icon is read as a resource id, and 0 when absent, in which case the layout icon stays.
        int home_src =  a.getResourceId(0, 0);
        String menu_title_str =  a.getString(1);
        String menu_action_1_str =  a.getString(2);
        String menu_action_2_str =  a.getString(3);
        
        if (home_src != 0) {
            menu_home.setImageResource(home_src);
        }
        // An absent attribute yields null, and TextView shows null text as empty, so a missing
        // string blanks that layout label.
        menu_title.setText(menu_title_str);
        menu_action_1.setText(menu_action_1_str);
        menu_action_2.setText(menu_action_2_str);
	}
	
}
