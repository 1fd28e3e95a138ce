/*
 * Shows one editable form row: a title label above a MaterialEditText, inflated into this
 * LinearLayout. Each constructor inflates the layout, then init finds both children. When XML
 * attributes are given, init also sets the title, key and input type from the TextView_Of_Form
 * styleable. Callers then use the pass-through methods to read and write text, add validators and
 * run validate, show errors or helper text, and watch edits or focus.
 */
package com.cytatia.tools.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvara.R;
import com.yh.materialdesign.edittext.MaterialEditText;
import com.yh.materialdesign.edittext.validation.METValidator;

public class EditText_Of_Form extends LinearLayout{
	
	private TextView title;
	private MaterialEditText info;
    private String yh_key;
	
	@SuppressLint("NewApi")
	public EditText_Of_Form(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Inflation comes first because init finds the title and editor among the children it
		// attaches.
		LayoutInflater.from(context).inflate(R.layout.layout_edittext_of_form, this, true);
		init(context, attrs);
	}
	
	public EditText_Of_Form(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_edittext_of_form, this, true);
		init(context, attrs);
	}
	
	public EditText_Of_Form(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.layout_edittext_of_form, this, true);
		// Without attributes the title keeps the layout text, the key stays null and the input
		// type is left as the layout sets it.
		init();
	}
	
	private void init(){
		title = (TextView) findViewById(R.id.tv_title);
        info = (MaterialEditText) findViewById(R.id.tv_info);
        // Every row's editor has the id tv_info, so a saved text would come back into every row
        // of a recreated form; the screen fills its rows again instead.
        info.setSaveEnabled(false);
	}
	
	private void init(Context context, AttributeSet attrs){
		init();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextView_Of_Form);
        String str_title = a.getString(1);

        yh_key =   a.getString(3);

        // Index 0 holds the input type; when the attribute is absent, -1 is what reaches
        // setInputType.
        int edit_type =   a.getInt(0, -1);
        info.setInputType(edit_type);
        title.setText(str_title);
	}
	
	public String getTitle() {
		return title.getText().toString();
	}
	
	public void setTitle(String str_title) {
		title.setText(str_title);
	}
	
	/**
	 * getInfo and getText return the same editor text.
	 */
	public String getInfo(){
		return info.getText().toString();
	}
	
	public void setInfo(String str_info){
		info.setText(str_info);
	}

    /**
     * An unset key reads as an empty string, never null.
     */
    public String getkey() {
        return (yh_key != null) ? yh_key : "";
    }

    public void setkey(String yh_key){
        this.yh_key = yh_key;
    }

    public String getText(){
        return info.getText().toString();
    }

    public void setText(String str_info){
        info.setText(str_info);
    }

    public void setError(CharSequence error_str){
        info.setError(error_str);
    }

    public void setHelperText(CharSequence helperText){
        info.setHelperText(helperText);
    }

    public void addTextChangedListener(TextWatcher watcher){
        info.addTextChangedListener(watcher);
    }

    /**
     * Enables or disables the input; the text color is set to #666666 either way.
     * @param enabled  true or false
     */
    @Override
    public void setEnabled(boolean enabled){
        // A LinearLayout does not pass its enabled state down to its children, so the editor is
        // switched separately.
        super.setEnabled(enabled);
        info.setEnabled(enabled);
        info.setTextColor(Color.parseColor("#666666"));
    }

    public void addValidator(METValidator validator){
        info.addValidator(validator);
    }

    /**
     * Returns the editor's result for the validators added through addValidator.
     */
    public boolean validate(){
        return info.validate();
    }

    public void setFocusChangeListener(View.OnFocusChangeListener listener){
        info.setOnFocusChangeListener(listener);
    }

    public void setMaxCharacters(int num) {
        info.setMaxCharacters(num);
    }
}
