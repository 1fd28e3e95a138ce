/*
 * Shows one news item passed in the launching intent under "info". Its title, publisher and
 * publish time go into text views, and its body is loaded into a WebView from a page URL built
 * from the configured root path and the item id. After the views are filled, onCreate posts a
 * visit notice for the same id to the server's news endpoint. Both init and setIsvisit read
 * newsinfo, so they must run after the intent extra has been read.
 */
package com.cytatia.news.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cytatia.news.News_Model_Info;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.BaseActivity;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class News_info_main_Aty extends BaseActivity {

	private TextView title;
	private TextView dep;
	private TextView date;
	private WebView body;
	private News_Model_Info newsinfo;
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_info_aty_main);
		
		intent=getIntent();
		newsinfo=(News_Model_Info)intent.getSerializableExtra("info");
		init();
		setIsvisit();
	}

	public void init(){
		title=(TextView)findViewById(R.id.tv_item_title);
		dep=(TextView)findViewById(R.id.tv_item_dep);
		date=(TextView)findViewById(R.id.tv_item_date);
		body=(WebView)findViewById(R.id.tv_item_body);
		
		findViewById(R.id.menu_return).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title.setText(newsinfo.getTitle());
		dep.setText(newsinfo.getPublisher());
		date.setText(newsinfo.getPublishtime());
		
		body.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps page navigation inside this WebView instead of handing links
		// to an outside browser.
		body.setWebViewClient(new WebViewClient());
		// Drops the last 8 characters of the root path before adding the mobile page path. For
		// example, a 30-character root keeps its first 22 characters. A root shorter than 8
		// characters makes substring throw StringIndexOutOfBoundsException.
		body.loadUrl(Config.getrootpath().substring(0,Config.getrootpath().length()-8)+"mobilenews/new_advisory_mobile.html#&p2&id="+newsinfo.getId());
		
	}
	
	//通知服务器该新闻已被浏览
		public void setIsvisit(){
			RequestParams params = new RequestParams();
			params.put("action", "visitNewsDetail");
			params.put("table", "xwgg");
			params.put("mobile", "true");
			// The JSON body is built by hand, with the item id inside quotes and isvisited sent as
			// the string "0".
			params.put("data", "{\"id\":\""+newsinfo.getId()+"\",\"isvisited\":\"0\"}");
			new BaseNet(this).post(Config.getrootpath() + "news", params, new BaseNet.ResultListener() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseBody) {
					Tools.formatString(new String(responseBody));
				}
				
				@Override
				public void onFail(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
				}
			});
		}
}
