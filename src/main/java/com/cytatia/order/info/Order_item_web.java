/*
 * Shows a web tracking page for the logistics number passed in the "numId" extra, appending it to
 * the page address as the postid query value. JavaScript and DOM storage are enabled before the
 * page is loaded.
 */
package com.cytatia.order.info;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.renvara.R;

public class Order_item_web extends Activity{
	private WebView mWebView;
	private String numId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_item_web);
		
		//使用WebView加载显示url
		mWebView = (WebView) findViewById(R.id.order_item_webView);
		//声明WebSettings子类
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setDomStorageEnabled(true);
		
		numId = getIntent().getStringExtra("numId");
		
		// Both settings are applied before loadUrl, so they are in effect when the page first
		// runs.
		mWebView.getSettings().setJavaScriptEnabled(true);
		//调用loadUrl方法为WebView加入链接
		mWebView.loadUrl("http://m.kuaidi100.com/index_all.html?postid="+numId);
	}
	
}
