/*
 * Shows a logistics timeline in a ListView through TimeLineAdapter. The entries come from an
 * Object[] of TimeLine values passed under "listobj". An empty array is replaced by one
 * placeholder entry saying there is no logistics information, so the list never shows empty.
 */
package com.cytatia.order;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renvara.BaseFragmentActivity;
import com.renvara.R;

import java.util.ArrayList;
import java.util.List;

public class LogisticsOrderActivity extends BaseFragmentActivity{
	
	private ListView listView ;  
    private List<TimeLine> mlist= new ArrayList<TimeLine>();  
    TimeLineAdapter timeAdapter = null; 
    LinearLayout mRoot;
    private ImageView back;
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.activity_logistics_order);  
        // From API 19 on, the status bar is made translucent so the layout can draw beneath it.
        if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		}
		listView = (ListView) findViewById(R.id.listview1);
		mRoot = (LinearLayout) findViewById(R.id.lly_root);
		back = (ImageView)findViewById(R.id.menu_return);   
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Intent intent = getIntent();
		// The extra must be present and every element must be a TimeLine. Otherwise the length
		// access or the cast below throws.
		Object[] cobjs = (Object[]) intent.getSerializableExtra("listobj");  
		for (int i = 0; i < cobjs.length; i++) {
			TimeLine timeLine = (TimeLine)cobjs[i];
			mlist.add(timeLine);
		}		
        if (!mlist.isEmpty()) {  
            timeAdapter = new TimeLineAdapter(this, mlist);  
        }else {
        	// The placeholder fills only the first text field and leaves the other two as empty
        	// strings.
        	mlist.add(new TimeLine("暂无物流信息","",""));
        	timeAdapter = new TimeLineAdapter(this, mlist); 
        }
         
        listView.setAdapter(timeAdapter);  
    }  
}
