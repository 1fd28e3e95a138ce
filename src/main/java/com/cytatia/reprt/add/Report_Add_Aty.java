/*
 * An activity for writing and sending a report. init calls getType; parserResult_Type then selects
 * the first report type and calls getTypeInfo and getHistory, which fill typeInfoRoot with input
 * items and history with earlier entries. typeDialog lets the user pick another type and runs the
 * same two calls. To send, menu_add checks typeId, getAllInfo gathers each item's text into JSON,
 * addDialog asks for confirmation, and addReport posts the data and, if a file was picked, uploads
 * it through Tools.uploadFile with the returned number. Each dialog is stored in the shared alert
 * field, and its buttons dismiss through that field.
 */
package com.cytatia.reprt.add;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.cytatia.reprt.Report_Frame_One;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.cytatia.tools.fileselect.FileSelect_Activity;
import com.renvara.BaseActivity;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.widgets.SnackBar;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Report_Add_Aty extends BaseActivity {
	
	private Report_Frame_One report_Frame_One;
	
	private TextView type;
	private TextView fileview;
	private LinearLayout typeInfoRoot;
	/**
	 * Rows with keys "id" and "name", filled by parserResult_Type; typeAdapter and the picker in
	 * typeDialog both index into this list.
	 */
	private ArrayList<HashMap<String, String>> typeData;
	private SimpleAdapter typeAdapter;
	/**
	 * Holds the dialog that is showing now; typeDialog, addDialog and infoDialog each replace it,
	 * and their click handlers dismiss it through this field.
	 */
	private MaterialDialog alert;
	private ListView listView;
	private LinearLayout history;
	

	/**
	 * Stays null until a non-empty type list has been parsed, and menu_add refuses to send before
	 * that.
	 */
	private String typeId;
	private String typename;
	/**
	 * Request code of the file picker, checked in onActivityResult.
	 */
	private final static int REQUEST_CODE = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reprt_add_aty_main);
		init();
	}

	public void init() {
		typeData = new ArrayList<HashMap<String, String>>();
		type = (TextView) findViewById(R.id.reprt_add_type);
		type.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				typeDialog();
			}
		});
		
		fileview = (TextView) findViewById(R.id.reprt_add_file);
		fileview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker is started only while external storage is mounted; otherwise a toast
				// is shown.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					startActivityForResult(new Intent(Report_Add_Aty.this,
							FileSelect_Activity.class), REQUEST_CODE);
				} else {
					Toast.makeText(Report_Add_Aty.this, "请先挂载SD卡", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		typeInfoRoot = (LinearLayout) findViewById(R.id.reprt_add_root);
		history = (LinearLayout) findViewById(R.id.reprt_add_history);
		findViewById(R.id.menu_add).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (typeId == null) {
					infoDialog("上报类型不可为空.", false);
				} else {
					String reportInfo = getAllInfo();
					// null means an item failed its check, and getAllInfo has already shown a
					// dialog.
					if (reportInfo != null) {
						addDialog(reportInfo);
					}
				}
			}
		});

		getType();
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// resultCode 0 equals RESULT_CANCELED; any earlier path is cleared, whatever the request
		// code.
		if (resultCode == 0) {
			fileview.setText("");
			Toast.makeText(this, "您没有选择任何文件", Toast.LENGTH_SHORT).show();
		}

		else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {

			// The picker returns the path in the "info" extra; the text of fileview is what
			// addReport later uploads.
			String filePath = data.getStringExtra("info");
			if (filePath != null) {
				fileview.setText(filePath);
			} else {
				Toast.makeText(this, "文件打开失败", Toast.LENGTH_SHORT).show();
			}
		}
		
		
	}

	public void btnListener(View v) {
		// Only menu_return is handled; it closes the activity.
		switch (v.getId()) {
		case R.id.menu_return:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * 获取日志类型
	 */
	public void getType() {
		// The progress dialog is dismissed in both callbacks.
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "getTypeComBox");
		BaseNet baseNet = new BaseNet(this);
		baseNet.post(Config.getrootpath() + "dailyreport", params,
		        new BaseNet.ResultListener() {

			        @Override
			        public void onSuccess(int statusCode, Header[] headers,
			                String responseBody) {
				        pb.dismiss();
				        String resultString = Tools.formatString(new String(
				                responseBody));
				        parserResult_Type(resultString);
			        }

			        @Override
			        public void onFail(int statusCode, Header[] headers,
			                byte[] responseBody, Throwable error) {
				        pb.dismiss();
				        new SnackBar(Report_Add_Aty.this, "日志类型服务器连接错误.错误码:"
				                + statusCode, "确定", new View.OnClickListener() {

					        @Override
					        public void onClick(View v) {
					        }
				        }).show();
			        }
		        });
	}
	
	/**
	 * 获取日志类型内容
	 */
	public void getTypeInfo(String id) {
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		try {
			params.put("action", "getTypeDetail");
			JSONObject data = new JSONObject();
			// The request carries params {"idEQ": id}; an exception while building it is only
			// printed, and the request is still sent.
			data.put("idEQ", id);
			params.put("params", data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		BaseNet baseNet = new BaseNet(this);
		baseNet.post(Config.getrootpath() + "dailyreport", params,
		        new BaseNet.ResultListener() {

			        @Override
			        public void onSuccess(int statusCode, Header[] headers,
			                String responseBody) {
				        pb.dismiss();
				        String resultString = Tools.formatString(new String(
				                responseBody));
				        parserResult_TypeInfo(resultString);
			        }

			        @Override
			        public void onFail(int statusCode, Header[] headers,
			                byte[] responseBody, Throwable error) {
				        pb.dismiss();
				        new SnackBar(Report_Add_Aty.this, "日志类型内容服务器连接错误.错误码:"
				                + statusCode, "确定", new View.OnClickListener() {

					        @Override
					        public void onClick(View v) {
					        }
				        }).show();
			        }
		        });
	}	

	public void parserResult_Type(String result) {
		try {
			JSONArray infos = new JSONArray(result);
			// The first type becomes the default: its name is shown and its fields and history are
			// loaded at once.
			if (infos.length() > 0) {
				for (int i = 0; i < infos.length(); i++) {
					JSONObject obj = infos.getJSONObject(i);
					HashMap<String, String> data = new HashMap<String, String>();
					data.put("id", obj.getString("id"));
					data.put("name", obj.getString("name"));

					typeData.add(data);
				}
				typeAdapter = new SimpleAdapter(this, typeData,
				        R.layout.spinner_item_byname, new String[] { "name" },
				        new int[] { R.id.spinner_itemname });
				typeId = typeData.get(0).get("id");
				typename = typeData.get(0).get("name");
				type.setText(typename);
				// Cleared before the fetch, so the inputs of the old type do not stay if loading
				// the new one fails.
				typeInfoRoot.removeAllViews();
				getTypeInfo(typeId);
				getHistory(typeId);
			} else {
				new SnackBar(this, "日志类型为空,请稍后重试", "确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				}).show();
			}
		} catch (JSONException e) {
			new SnackBar(this, "日志类型解析失败,请稍后重试", "确定", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			}).show();
		}

	}

	public void parserResult_TypeInfo(String result) {
		try {
			JSONArray infos = new JSONArray(result);
			if (infos.length() > 0) {
				// Cleared again on success; each entry becomes one Report_Info_Item with its id,
				// name, minlength and maxlength.
				typeInfoRoot.removeAllViews();
				for (int i = 0; i < infos.length(); i++) {
					JSONObject obj = infos.getJSONObject(i);
					typeInfoRoot.addView(new Report_Info_Item(
					        Report_Add_Aty.this, obj.getString("id"), obj
					                .getString("name"), obj
					                .getInt("minlength"), obj
					                .getInt("maxlength")));
				}
			} else {
				new SnackBar(this, "日志类型内容为空.", "确定", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					}
				}).show();
			}
		} catch (JSONException e) {
			new SnackBar(this, "日志类型内容解析失败", "确定", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			}).show();
			e.printStackTrace();
		}

	}
	
	/**
	 * 获取全部条目信息
	 * 
	 * @return 条目信息,字符数量有误时返回 null
	 */
	private String getAllInfo() {
		ArrayList<String> allinfo = new ArrayList<String>();
		// Every child is cast to Report_Info_Item, because parserResult_TypeInfo only ever adds
		// that type to typeInfoRoot.
		for (int i = 0; i < typeInfoRoot.getChildCount(); i++) {
			Report_Info_Item childAt = (Report_Info_Item) typeInfoRoot.getChildAt(i);
			String reString = childAt.getAllInfo();
			// The first item that returns null stops the whole collection, so nothing is sent.
			if (reString == null) {
				infoDialog("字符数量有误.请检查后上传", false);
				return null;
			} else {
				allinfo.add(reString);
			}			
		}
		
		// Builds {"table":"rzsb","reporttypeid":…,"reporttypename":…,"rbmxList":…}, with the item
		// strings in child order; a JSONException is only printed.
		JSONObject data = new JSONObject();
		try {
	        data.put("table", "rzsb");
	        data.put("reporttypeid", typeId);
	        data.put("reporttypename", typename);
	        data.put("rbmxList", allinfo);
        } catch (JSONException e) {
	        e.printStackTrace();
        }
		
		return Tools.formatString(data.toString());
	}
	
	/**
	 * 添加日志记录
	 * 
	 * @param data
	 *            :日志内容
	 */
	public void addReport(String data) {
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "addReprt");
		params.put("mobile", "true");
		params.put("table", "rzsb");
		params.put("data", Tools.formatString(data));
		BaseNet baseNet = new BaseNet(this);
		baseNet.post(Config.getrootpath() + "dailyreport", params,
		        new BaseNet.ResultListener() {

			        @Override
			        public void onSuccess(int statusCode, Header[] headers,
			                String responseBody) {
				        pb.dismiss();
				        String resultString = Tools.formatString(new String(
				                responseBody));
				        try {
					        // 返回值须为数字,否则视为上报失败
					        Integer.parseInt(resultString);
					        // The upload runs only when a path was picked; with true, infoDialog
					        // closes the activity once the user confirms.
					        if (!TextUtils.isEmpty(fileview.getText())) {
					        	Tools.uploadFile(Report_Add_Aty.this, "daily_report", resultString, fileview.getText().toString(), new Tools.onItemSelectListener() {
									
									@Override
									public void onSuccess(final String result) {
										infoDialog("上报成功", true);
									}
									
									@Override
									public void onFail(String result) {
										infoDialog("上报成功", true);
									}
								});
					        } else {
					        	infoDialog("上报成功", true);
							}
				        } catch (Exception e) {
				        	// Any exception, including a non-numeric response, ends up here, and
				        	// the raw response body is shown.
				        	infoDialog("上报失败，" + new String(responseBody), false);
				        }
			        }

			        @Override
			        public void onFail(int statusCode, Header[] headers,
			                byte[] responseBody, Throwable error) {
				        pb.dismiss();
				        infoDialog("服务器连接失败,请稍后再试.", false);
			        }
		        });
	}

	private void typeDialog() {
		// A new ListView and dialog are built each time over the shared typeAdapter, so positions
		// in the list match indices in typeData.
		listView = null;
		alert = null;
		listView = new ListView(this);
		listView.setDividerHeight(0);
		listView.setVerticalScrollBarEnabled(true);
		listView.setAdapter(typeAdapter);
		alert = new MaterialDialog(this).setTitle("上报类型")
		        .setContentView(listView).setCanceledOnTouchOutside(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			        int position, long id) {
				alert.dismiss();
				typeId = typeData.get(position).get("id");
				typename = typeData.get(position).get("name");
				type.setText(typename);
				System.out.println(typeId+typename);
				// Old inputs are dropped before the new type's fields and history are loaded.
				typeInfoRoot.removeAllViews();
				getTypeInfo(typeId);
				getHistory(typeId);
			}
		});
		alert.show();
	}

	private void addDialog(final String reportInfo) {
		// The positive button sends the string that getAllInfo built when menu_add was pressed;
		// changes made after that are not included.
		alert = null;
		alert = new MaterialDialog(this)
				.setTitle("提示")
				.setMessage("确定上报当前日志？")
				.setNegativeButton("取消", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				})
				.setPositiveButton("确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alert.dismiss();
						addReport(reportInfo);
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}
	
	/**
	 * 获取日志历史
	 * 
	 * @param typeid
	 *            :日志类型id
	 */
	public void getHistory(String typeid) {
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		// Cleared before the request, so a failed request leaves the history empty.
		history.removeAllViews();
		RequestParams params = new RequestParams();
		try {
			params.put("action", "getHistoryDtail");
			JSONObject data = new JSONObject();
			data.put("typeidEQ", typeid);
			params.put("params", data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		BaseNet baseNet = new BaseNet(this);
		baseNet.post(Config.getrootpath() + "dailyreport", params,
		        new BaseNet.ResultListener() {

			        @Override
			        public void onSuccess(int statusCode, Header[] headers,
			                String responseBody) {
				        pb.dismiss();
				        try {
					        // The body is parsed as it is, without Tools.formatString; a parse
					        // error is only printed, and items added before it stay.
					        JSONArray infos = new JSONArray(responseBody);
					        for (int i = 0; i < infos.length(); i++) {
						        JSONObject object = infos.getJSONObject(i);
						        // History entries use the two-string Report_Info_Item constructor,
						        // with reporttitle and reportcontent.
						        history.addView(new Report_Info_Item(
						                Report_Add_Aty.this, object.getString("reporttitle"), object.getString("reportcontent")));
					        }
				        } catch (JSONException e) {
					        e.printStackTrace();
				        }
			        }

			        @Override
			        public void onFail(int statusCode, Header[] headers,
			                byte[] responseBody, Throwable error) {
				        pb.dismiss();
			        }
		        });
	}
	
	/**
	 * After the user confirms, the dialog is dismissed; when isCloseWindow is true the activity
	 * also finishes.
	 */
	private void infoDialog(String info, final boolean isCloseWindow) {
		alert = null;
		alert = new MaterialDialog(this).setTitle("提示").setMessage(info)
		        .setPositiveButton("确定", new View.OnClickListener() {

			        @Override
			        public void onClick(View v) {
				        alert.dismiss();
				        if (isCloseWindow) {
					        finish();
				        }
			        }
		        }).setCanceledOnTouchOutside(false);
		alert.show();
	}
	
}
