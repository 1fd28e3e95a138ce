/*
 * onCreate reads the topic id, then sends two independent posts to the epidemicmanage servlet: one
 * for the topic and one for its replies. Both filter by that id through a params JSON string. The
 * reply form posts a new reply the same way and reloads the list on success. The id field is the
 * shared key for all three requests, so it must be set before any of them runs.
 */
package com.cytatia.epidemic.info;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytatia.epidemic.Epidemic_Json;
import com.cytatia.epidemic.Epidemic_Model_Info;
import com.cytatia.tools.Tools;
import com.loopj.android.http.RequestParams;
import com.renvara.BaseActivity;
import com.renvara.Config;
import com.renvara.R;
import com.cytatia.tools.BaseNet;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One epidemic topic, opened from a topic row with the String extra "id": the topic itself, its
 * replies (Epidemic_Item_Sp, newest first) and a box to add a reply.
 */
public class Epidemic_info_main_aty extends BaseActivity {

	/**
	 * Set once in onCreate from the intent; every request embeds it.
	 */
	private String id;
	private TextView title, type, publisher, publishtime, content;
	private LinearLayout sproot;
	private EditText tv_re;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.epidemic_info_main_aty);
		id = getIntent().getStringExtra("id");
		title = (TextView) findViewById(R.id.tv_item_title);
		type = (TextView) findViewById(R.id.tv_item_type);
		publisher = (TextView) findViewById(R.id.tv_item_publisher);
		publishtime = (TextView) findViewById(R.id.tv_item_publishtime);
		content = (TextView) findViewById(R.id.tv_item_content);
		sproot = (LinearLayout) findViewById(R.id.lay_epidemic_reroot);
		tv_re = (EditText) findViewById(R.id.tv_epidemic_reinfo);
		findViewById(R.id.menu_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_epidemic_addre).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whitespace-only input counts as empty, but the text sent is the untrimmed
				// original.
				if (TextUtils.isEmpty(tv_re.getText().toString().trim())) {
					tv_re.setError("不可为空");
				} else {
					addReply(tv_re.getText().toString());
				}
			}
		});
		// The two loads run in parallel, and only the reply load shows a progress dialog.
		getInfo();
		getReplies();
	}

	/**
	 * 获取主题信息
	 */
	private void getInfo() {
		RequestParams params = new RequestParams();
		params.put("action", "getBeans");
		params.put("table", "yqgl");
		params.put("mobile", "true");
		params.put("page", "1");
		// Page 1 with one row asks for at most the single matching topic.
		params.put("rows", 1);
		// JSONObject.quote escapes the id into a JSON string literal, so quotes or backslashes in
		// it keep the params JSON well-formed.
		params.put("params", "{\"idEQ\":" + JSONObject.quote(id) + "}");
		new BaseNet(this).post(Config.getrootpath() + "epidemicmanage", params, new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				try {
					// The reply must be an object with a rows array. A missing key or any other
					// shape lands in the catch and leaves the header fields as they were.
					JSONArray rows = new JSONObject(Tools.formatString(responseBody)).getJSONArray("rows");
					// No match leaves the fields untouched and shows no message.
					if (rows.length() > 0) {
						Epidemic_Model_Info info = Epidemic_Json.getStock(rows.getJSONObject(0));
						title.setText(info.getEpidemictitle());
						type.setText(info.getTypename());
						publisher.setText(info.getPublisher());
						publishtime.setText(info.getPublishtime());
						content.setText(info.getContent());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(Epidemic_info_main_aty.this, "主题加载失败,请稍后再试.", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 获取回复
	 */
	private void getReplies() {
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "getReplies");
		params.put("table", "yqhf");
		params.put("params", "{\"epidemicidEQ\":" + JSONObject.quote(id) + "}");
		new BaseNet(this).post(Config.getrootpath() + "epidemicmanage", params, new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				pb.dismiss();
				// Cleared first, so a reload after posting a reply replaces the list instead of
				// appending duplicates.
				sproot.removeAllViews();
				try {
					JSONArray infos = new JSONArray(Tools.formatString(responseBody));
					for (int i = 0; i < infos.length(); i++) {
						JSONObject obj = infos.getJSONObject(i);
						// Inserting at index 0 puts each later row above the earlier ones, so rows
						// A, B, C from the server show as C, B, A. getString throws on any missing
						// key, which ends the loop and keeps the rows added before it.
						sproot.addView(new Epidemic_Item_Sp(Epidemic_info_main_aty.this, new Epidemic_Model_Item_Sp(
								obj.getString("id"), obj.getString("epidemicid"), obj.getString("epidemictitle"),
								obj.getString("replyer"), obj.getString("replyerid"), obj.getString("replytime"),
								obj.getString("replycontent"), obj.getString("note"), obj.getString("isrecycled"))), 0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(Epidemic_info_main_aty.this, "回复解析失败.", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				pb.dismiss();
				Toast.makeText(Epidemic_info_main_aty.this, "回复加载失败,请稍后再试.", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 提交回复
	 */
	private void addReply(String reply) {
		// This dialog covers only this post; getReplies opens its own afterwards.
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "addReply");
		params.put("table", "yqhf");
		// Built by hand as a JSON string with each value quoted. The topic title is whatever the
		// title view shows at send time.
		params.put("data", "{\"table\":\"yqhf\",\"epidemicid\":" + JSONObject.quote(id)
				+ ",\"epidemictitle\":" + JSONObject.quote(title.getText().toString())
				+ ",\"replycontent\":" + JSONObject.quote(reply) + "}");
		new BaseNet(this).post(Config.getrootpath() + "epidemicmanage", params, new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				pb.dismiss();
				// Only a body that equals "true" after formatting counts as success. Anything else
				// keeps the typed text so it can be sent again.
				if ("true".equals(Tools.formatString(responseBody))) {
					tv_re.setText("");
					// Reloads the whole reply list instead of inserting the new reply locally.
					getReplies();
				} else {
					Toast.makeText(Epidemic_info_main_aty.this, "回复失败,请稍后再试.", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				pb.dismiss();
				Toast.makeText(Epidemic_info_main_aty.this, "服务器连接失败,请稍后再试.", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
