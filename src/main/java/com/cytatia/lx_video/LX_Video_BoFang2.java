/*
 * Shows one video item in a WebView. onCreate reads the serialized LX_Video_ShuJu_Bean from the
 * "info" extra and a URL from the "videourl" extra, which LX_Video_LieBiao puts on the launching
 * intent. It shows the bean's title in the header, loads the URL with JavaScript enabled and keeps
 * any followed links inside the same WebView. It then posts a visitVideoDetail request carrying
 * the bean's id. Both the header and that request call methods on newsinfo, so the launching
 * intent must carry the "info" extra.
 */
package com.cytatia.lx_video;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatia.tools.BaseNet;
import com.renvara.BaseActivity;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LX_Video_BoFang2 extends BaseActivity {
	private ImageView menu_return;
	private TextView tv_title,tv_xianshi;
	private WebView webView;
	private LX_Video_ShuJu_Bean newsinfo;
	private String videoString;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lx_file_xiangqing);
		// Any exception while reading the extras is printed and swallowed, leaving newsinfo and
		// videoString at null.
		try {
			Intent intent=getIntent();
			newsinfo=(LX_Video_ShuJu_Bean) intent.getSerializableExtra("info");
			videoString=intent.getStringExtra("videourl");
		} catch (Exception e) {
			e.printStackTrace();
		}
		menu_return = (ImageView) findViewById(R.id.menu_return);
		menu_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title = (TextView) findViewById(R.id.tv_title);
		// Concatenating "" hands setText a String, so a null title shows as the text "null".
		tv_title.setText(newsinfo.getTitle()+"");
		webView = (WebView) findViewById(R.id.webview);
		WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.loadUrl(videoString);  
        webView.setWebViewClient(new WebViewClient() {
         @Override
         public boolean shouldOverrideUrlLoading(WebView view, String url) {
          //覆写shouldOverrideUrlLoading实现内部显示网页
          view.loadUrl(url);
          // Returning true tells the WebView the navigation was handled here, so it does not start
          // its own load of url as well.
          return true;
         }
         @Override
         public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
          return super.shouldOverrideKeyEvent(view, event);
         }
        });
        getReprtInfo();//添加已读
	}
	public static Intent getWordFileIntent(String Path) {
		File file = new File(Path);
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(file);
		intent.setDataAndType(uri, "application/msword");
		return intent;
	}
	/**
	 * Sends form fields action=visitVideoDetail and mobile=true, plus a data field holding a JSON
	 * string with the bean's id and isvisited "0", to the "news" endpoint under
	 * Config.getrootpath(). The success body is only printed and a failure is ignored, so the
	 * screen never changes because of this call.
	 */
	public void getReprtInfo(){
		RequestParams params = new RequestParams();
		params.put("action", "visitVideoDetail");
		params.put("mobile", "true");
		JSONObject jObject=new JSONObject();
		try {
			jObject.put("id", newsinfo.getId());
			jObject.put("isvisited", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("data",jObject.toString());
		System.out.println(">>>>>>>>标记已读"+params.toString());
		new BaseNet(LX_Video_BoFang2.this).post(Config.getrootpath() + "news",
				params, new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						String res = new String(responseBody);
						System.out.println(">>>>>>>>标记已读"+res);
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

					}
				});
	}
}
