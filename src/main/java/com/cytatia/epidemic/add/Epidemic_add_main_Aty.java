/*
 * Screen for creating a new record from a title, a detail text and a category chosen from a
 * server-supplied list. On start it binds the views, attaches a click listener to the return, add
 * and category views, and requests the category list; the first category returned becomes the
 * default choice. Tapping the category opens a list dialog that changes the choice, while the add
 * button validates the fields, asks for confirmation and posts the JSON string. The single alert
 * field is shared by every dialog and always holds the one shown last.
 */
package com.cytatia.epidemic.add;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.BaseActivity;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.edittext.MaterialEditText;
import com.yh.materialdesign.widgets.SnackBar;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：添加疫情信息
 */
public class Epidemic_add_main_Aty extends BaseActivity {
	private MaterialEditText title;//标题
	private MaterialEditText content;//详细信息
	private TextView type;//类别
	private MaterialDialog alert;
	private ListView listView;
	
	//spinnerData
	public static final int TYPE_TYPE = 1;//类别
	/**
	 * Current category choice; both stay null until the category request returns at least one
	 * item, and getAllInfo sends them as they are.
	 */
	private String type_id;
	private String type_name;
	private SimpleAdapter typeAdapter;
	/**
	 * Starts as an empty list so the category dialog can open before the request returns; a
	 * successful load replaces the whole list.
	 */
	ArrayList<HashMap<String, String>> type_data;//对应的列表
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.epidemic_add_main);
		init();		
	}
	
	/**
	 * 初始化
	 */
	public void init(){
		type_data = new ArrayList<HashMap<String,String>>();
		
		title = (MaterialEditText) findViewById(R.id.tv_item_title);
		title.setHelperText("不可为空");
		title.setMaxCharacters(30);
		type = (TextView) findViewById(R.id.tv_item_type);
		type.setOnClickListener(new BtnListener());
		content = (MaterialEditText) findViewById(R.id.tv_item_content);
		content.setHelperText("不可为空");
		
		findViewById(R.id.menu_return).setOnClickListener(new BtnListener());
		findViewById(R.id.menu_add).setOnClickListener(new BtnListener());
		
		// Called last because its success callback writes to the type view bound above.
		getTypeInfo();
	}
	
	/*
	 * 动态spinner
	 */
	/**
	 * 获取类型的内容
	 */
	public void getTypeInfo(){
		RequestParams params_type = new RequestParams();//参数
		params_type.put("action", "getType");//上传的数据
		// TYPE_TYPE tells the shared callback which selection fields to fill with the parsed list.
		getSpinnerData("epidemicmanage", params_type, TYPE_TYPE);
	}
	
	/**
	 * 请求Spinner部分数据
	 * @param servlet 请求的servlet名
	 * @param params 请求参数
	 * @param flag 数据类型
	 */
	public void getSpinnerData(String servlet,RequestParams params,final int flag) {
		// 进度条显示
		final ProgressDialog pb = ProgressDialog.show(Epidemic_add_main_Aty.this, null, "正在努力加载中...");
		// 网络连接
		new BaseNet(Epidemic_add_main_Aty.this).post(Config.getrootpath()
				+ servlet, params, new BaseNet.ResultListener() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				// 进度框消失
				pb.dismiss();
				// The body is passed through Tools.formatString and parsed as an array of objects
				// that each need "id" and "name". For example
				// [{"id":"3","name":"A"},{"id":"5","name":"B"}] becomes two maps and preselects id
				// 3 with label A.
				String body = Tools.formatString(new String(responseBody));
				try {
					JSONArray infos = new JSONArray(body);
					// An empty array changes nothing, so the list and the choice keep their
					// previous values.
					if (infos.length() > 0) {
						ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String, String>>();
						for (int i = 0; i < infos.length(); i++) {
							JSONObject obj = infos.getJSONObject(i);
							HashMap<String, String> data = new HashMap<String, String>();
							data.put("id", obj.getString("id"));
							data.put("name", obj.getString("name"));
							sp_data.add(data);
						}
						// 设置数据
						switch (flag) {
						//类型
						case TYPE_TYPE:
							type_data = sp_data;
							type_id = type_data.get(0).get("id");
							type_name = type_data.get(0).get("name");
							type.setText(type_name);
							break;
						}
					}
				} catch (JSONException e) {
					// Reached when the body is not an array or an item lacks a key; no list or
					// choice is assigned, and the button's handler is empty.
					new SnackBar(Epidemic_add_main_Aty.this, "解析错误.请稍后再试",
							"确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							}).show();
				}
			}
			
			// A failed request only closes the progress box, leaving the category unset with no
			// message.
			@Override
			public void onFail(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// 进度框消失
				pb.dismiss();
			}
		});
	}
	
	/**
	 * 弹出下拉列表窗口
	 * @param typeData 列表内容
	 * @param sp_type 类型
	 */
	private void typeDialog(final ArrayList<HashMap<String, String>> typeData,final int sp_type) {
		// Each call builds a new list view and dialog from typeData, replacing the shared alert,
		// so later list changes show the next time the dialog opens.
		listView = null;
		alert = null;

		listView = new ListView(this);
		listView.setVerticalScrollBarEnabled(false);// 隐藏滚动条
		typeAdapter = new SimpleAdapter(this, typeData,
				R.layout.spinner_item_byname, new String[] { "name" },new int[] { R.id.spinner_itemname });
		listView.setAdapter(typeAdapter);
		// The generic title set here is replaced by the switch below for TYPE_TYPE.
		alert = new MaterialDialog(this).setTitle("类型").setContentView(listView).setCanceledOnTouchOutside(false);
		
		// 判断类型来显示标题
		switch (sp_type) {
		// 类别
		case TYPE_TYPE:
			alert.setTitle("类别");
			break;
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				alert.dismiss();
				switch (sp_type) {
				// 类别
				case TYPE_TYPE:
					// position indexes the same typeData the adapter shows, so the id and label
					// stay paired.
					type_id = typeData.get(position).get("id");
					type_name = typeData.get(position).get("name");
					type.setText(type_name);
					break;
				}
			}
		});
		alert.show();
	}
	
	/**
	 * 获取用户输入的信息
	 * @return 输入信息的JSON字符串,有未填项时为null
	 */
	public String getAllInfo(){
		JSONObject obj = null;
		// Title is checked before content, and only the first empty field gets an error; the
		// category is not checked.
		if(TextUtils.isEmpty(title.getText())){
			title.setError("不可为空");
		}else if(TextUtils.isEmpty(content.getText())){
			content.setError("不可为空");
		}else{
			obj = new JSONObject();
			try {
				// If type_name or type_id is still null, org.json's put drops that key from the
				// object.
				obj.put("typename", type_name);
				obj.put("table", "yqgl");
				obj.put("epidemictitle", title.getText().toString());
				obj.put("typeid", type_id);
				obj.put("content", content.getText().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		}
		return obj == null ? null : obj.toString();
	}
	
	/**
	 * 添加到服务器
	 */
	public void addInfo(String Info){
		//显示进度条
		final ProgressDialog pb = ProgressDialog.show(Epidemic_add_main_Aty.this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "add");
		params.put("table", "yqgl");
		// The table name goes both as its own parameter and inside the data JSON.
		params.put("data", Info);
		new BaseNet(Epidemic_add_main_Aty.this).post(Config.getrootpath()+"epidemicmanage", params, new BaseNet.ResultListener() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseBody) {
				pb.dismiss();
				String flag = Tools.formatString(new String(responseBody));
				// Only a formatted body exactly equal to "false" counts as failure; any other
				// body, even an empty one, is reported as success.
				if("false".equals(flag)){
					infoDialog("添加失败,请稍后再试.", false);
				}else{
					infoDialog("添加成功", true);
				}
			}
			
			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				pb.dismiss();
				// Connection failures keep the screen open so the user can retry.
				infoDialog("服务器连接失败,请稍后再试.", false);
			}
		});
	}
	
	/**
	 * 确认添加dialog
	 */
	private void addDialog(final String info) {
		alert = null;
		alert = new MaterialDialog(this).setTitle("提示").setMessage("确定添加当前主题？")
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				}).setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
						// The info string was built before the dialog opened, so edits made while
						// it is shown are not sent.
						addInfo(info);
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}
	
	/**
	 * 提示dialog
	 */
	private void infoDialog(String info,final boolean isCloseWindow) {
		alert = null;
		alert = new MaterialDialog(this).setTitle("提示").setMessage(info)
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
						// Only the success path of addInfo passes true, so only a saved record
						// closes the screen.
						if(isCloseWindow){
							finish();
						}
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}
	
	/**
	 * 创建一个事件监听器
	 */
	class BtnListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// One listener class serves all three views by switching on the clicked view's id.
			switch(v.getId()){
			case R.id.menu_return:
				finish();
				break;
			case R.id.menu_add:
				String info = getAllInfo();
				// Null means getAllInfo found an empty title or content and has already marked it.
				if(info == null){
					infoDialog("您还有未填的信息.请检查后保存.", false);
				}else{
					addDialog(info);
				}
				break;
			case R.id.tv_item_type:
				typeDialog(type_data, TYPE_TYPE);
				break;
			}
		}
		
	}
}
