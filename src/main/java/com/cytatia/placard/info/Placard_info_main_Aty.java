/*
 * Shows one notice passed in through the Intent extra "info": its title, publisher and publish
 * time fill text views, and its body is loaded as a web page keyed by the notice id. Afterwards it
 * posts a visitNewsDetail request so the server marks the notice as visited; the reply is
 * formatted but otherwise unused, and failures are ignored. onCreate must read the extra before
 * init and setIsvisit, because both dereference newsinfo.
 */
package com.cytatia.placard.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cytatia.placard.Placard_Model_Info;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.BaseActivity;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class Placard_info_main_Aty extends BaseActivity {
	private WebView body;
	private TextView title;
	private TextView dep;
	private TextView date;
	private Placard_Model_Info newsinfo;
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.placard_info_aty_main);
		intent = getIntent();
		newsinfo = (Placard_Model_Info) intent.getSerializableExtra("info");
		init();
		setIsvisit();
	}
	
	public void init(){
		title = (TextView) findViewById(R.id.tv_item_title);
		dep = (TextView) findViewById(R.id.tv_item_dep);
		date = (TextView) findViewById(R.id.tv_item_date);
		body = (WebView) findViewById(R.id.tv_item_body);
		
		findViewById(R.id.menu_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		title.setText(newsinfo.getTitle());
		dep.setText(newsinfo.getPublisher());
		date.setText(newsinfo.getPublishtime());
		body.getSettings().setJavaScriptEnabled(true);
		body.setWebViewClient(new WebViewClient());
		// The URL keeps all but the last eight characters of the root path and appends a hash
		// route carrying the id; e.g. a 30-character root keeps its first 22 characters.
		body.loadUrl(Config.getrootpath().substring(0,Config.getrootpath().length()-8)+ "mobilenews/new_advisory_mobile.html#&p2&id=" + newsinfo.getId() );
	}
	
	public void setIsvisit() {
		RequestParams params = new RequestParams();
		params.put("action", "visitNewsDetail");
		params.put("table", "xwgg");
		params.put("mobile", "true");
		// Hand-built JSON of the form {"id":"<id>","isvisited":"0"}, with the id quoted as a
		// string.
		params.put("data", "{\"id\":" +"\""+ newsinfo.getId()+"\"" + ",\"isvisited\":\"0\"}");
		new BaseNet(this).post(Config.getrootpath()+"news", params, new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,	String responseBody) {
				Tools.formatString(new String(responseBody));
			}
			@Override
			public void onFail(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
			}
		});
	}
}
