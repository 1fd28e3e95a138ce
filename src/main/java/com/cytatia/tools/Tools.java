/*
 * Static helpers for an Android client: they clean server response text, split and format date
 * strings, do paging arithmetic and list lookups, open the dialer, upload and download attachments
 * over HTTP, and open system settings screens. Upload and download both post to
 * Config.getrootpath() + "Upload" with an "action" parameter, reuse cookies kept by
 * PersistentCookieStore, show a ProgressDialog while the request runs, and report back through a
 * listener or toasts. The download flow shares the static fileDir field between the public
 * download method, its dialog callbacks and downloadFile. Methods that show dialogs or toasts need
 * a Context that is able to display them.
 */
package com.cytatia.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.widget.EditText;
import android.widget.Toast;

import com.renvara.App_Application;
import com.renvara.Config;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

public class Tools {

	/**
	 * Removes tabs and line breaks, strips a "null(...)" or quote wrapper, then unescapes the
	 * text. Example: null("[\"a\"]") loses 6 leading and 2 trailing characters to give [\"a\"],
	 * and removing backslashes then gives ["a"].
	 */
	public static String formatString(String resultStr){
		// 去除制表符和换行
		if (resultStr != null) {
			Pattern p = Pattern.compile("\t|\r|\n");// 去掉\t\r\n
			Matcher m = p.matcher(resultStr);
			resultStr = m.replaceAll("");
		}
		// 去除前后包裹的字符
		if (resultStr.startsWith("null(\"")) {
			resultStr = resultStr.subSequence(6, resultStr.length() - 2)
					.toString();
		}
		// This runs on the result of the previous check, so the wrappers can be stripped one after
		// another, and the first and last characters are dropped without checking what the last
		// one is.
		if (resultStr.startsWith("null(")) {
			resultStr = resultStr.subSequence(5, resultStr.length() - 1)
					.toString();
		}
		if (resultStr.startsWith("\"")) {
			resultStr = resultStr.subSequence(1, resultStr.length() - 1)
					.toString();
		}
		// This must run before the backslash removal, or an escaped \n would become a plain letter
		// n.
		resultStr = resultStr.replaceAll("\\\\n", "\n");// 把换行转出来
		resultStr = resultStr.replaceAll("\\\\", ""); // 去掉反斜杠
		// These four lines remove quotes around arrays and objects sent as string values, so
		// {"list":"[1]"} becomes {"list":[1]}.
		resultStr = resultStr.replaceAll("\"\\[", "\\[");
		resultStr = resultStr.replaceAll("\\]\"", "\\]");
		resultStr = resultStr.replaceAll("\"\\{", "\\{");
		resultStr = resultStr.replaceAll("\\}\"", "\\}");
		resultStr = resultStr.replaceAll("<br/>", "\n");
		// Every cleaned response passed through here is printed to standard output.
		System.out.println(">>>>>>>这是返回的数据>>>>>>>>" + resultStr);

		return resultStr;
	}
	/**
	 * Unlike formatString, this keeps any wrapper and turns straight quotes into typographic ones,
	 * so say "hi" becomes say “hi“ and apostrophes become ‘.
	 */
	public static String formatString2(String resultStr){
		// 去除制表符和换行
		if (resultStr != null) {
			Pattern p = Pattern.compile("\t|\r|\n");// 去掉\t\r\n
			Matcher m = p.matcher(resultStr);
			resultStr = m.replaceAll("");
		}

		resultStr = resultStr.replaceAll("\"", "“");
		resultStr = resultStr.replaceAll("'", "‘");
		resultStr = resultStr.replaceAll("\"\\[", "\\[");
		resultStr = resultStr.replaceAll("\\]\"", "\\]");
		resultStr = resultStr.replaceAll("\\\\n", "\n");// 把换行转出来
		resultStr = resultStr.replaceAll("\\\\", ""); // 去掉反斜杠
		return resultStr;
	}
	/**
	 * Ceiling division: total 25 with row 10 gives 2 + 1 = 3 pages, total 20 gives 2, and total 0
	 * gives 0. A row of 0 throws ArithmeticException.
	 */
	public static int getPageNum(int total, int row) {
		int result = 0;
		if (total % row == 0) {
			result = total / row;
		} else {
			result = (total / row) + 1;
		}
		return result;
	}
	/**
	 *方法功能：返回日期格式2004-3-26
	 *@param
	 *	  2004-3-26 13:04:35
	 *@return
	 *	  2004-3-26，传入null时返回空串
	 *@way_tag 返回时间分割:返回日期
	 */
	public static String getDate(String str){
		String result="";
		if(str==null){
			str="";
		}else{
			// This cuts at exactly 10 characters, so "2015-10-31 11:37:23" gives "2015-10-31",
			// while the unpadded "2004-3-26 13:04:35" gives "2004-3-26 " with a trailing space.
			// Strings of 10 characters or fewer come back unchanged.
			if(str.length()>10){
				str=str.substring(0,10);
			}
		}
		result=str;
		return result;
	}
	/**
	 *方法功能：返回时间格式13:04:35（第10个字符之后的部分）
	 *@param
	 *	 2004-3-26 13:04:35
	 *@return
	 *	13:04:35，传入null时返回空串
	 *@way_tag 返回时间分割:返回时间
	 */
	public static String getTime(String str){
		String result="";
		if(str==null){
			str="";
		}else{
			// This shares the cut point with getDate: "2004-3-26 13:04:35" gives "13:04:35", but
			// "2015-10-31 11:37:23" gives " 11:37:23" with a leading space.
			if(str.length()>10){
				str=str.substring(10);
			}
		}
		result=str;
		return result;
	}
	/**
	 *参数：false（前一天日期），true（当天日期）
	 *@return  2015-10-1
	 */
	public static String getThisTime_qi(boolean bool) {

		Calendar c = Calendar.getInstance();
		DateFormat df = new SimpleDateFormat("yyyy-M-d");// 设置日期格式

		if (!bool) {
			// Calendar carries the change across month and year, so 2016-1-1 becomes 2015-12-31.
			// The "yyyy-M-d" pattern does not zero-pad.
			c.add(Calendar.DATE, -1);
		}
		return df.format(c.getTime());
	}

	/**
	 *参数：false（上个月同日日期），true（当天日期）
	 *@return  2016-1-1
	 *@way_tag 时间选取
	 */
	public static String getThisTime(boolean bool) {

		Calendar c = Calendar.getInstance();
		DateFormat df = new SimpleDateFormat("yyyy-M-d");// 设置日期格式

		if (!bool) {
			// Calendar.add clamps the day to the end of the shorter month, so 2016-3-31 becomes
			// 2016-2-29.
			c.add(Calendar.MONTH, -1);
		}
		return df.format(c.getTime());
	}

	/**
	 *返回时间：当前月份
	 	@return 	  
			10
	 *@way_tag 时间选取:当前月份
	 */
	public static String getThisMonth() {

		Calendar c = Calendar.getInstance();
		// "M" gives an unpadded month from 1 to 12, and "d" below gives an unpadded day from 1 to
		// 31.
		DateFormat df = new SimpleDateFormat("M");// 设置日期格式

		return df.format(c.getTime());
	}

	/**
	 *返回时间：当前日
	 *@return
	 *	  30
	 */
	public static String getThisDay() {

		Calendar c = Calendar.getInstance();// 可以对每个时间域单独修改

		DateFormat df = new SimpleDateFormat("d");// 设置日期格式

		return df.format(c.getTime());
	}

	/**
	 *返回时间：当前年份
	 *@return
	 *	  2015
	 */
	public static String getThisYear() {

		Calendar c = Calendar.getInstance();
		DateFormat df = new SimpleDateFormat("yyyy");// 设置日期格式

		return df.format(c.getTime());
	}

	
	/**
	 *返回时间：当前日期时间
	 *@return
	 *	  2015-10-31 11:37:23
	 */
	public static String getThisTime() {

		Calendar c = Calendar.getInstance();
		// 24-hour time with zero padding; this is the form that getDate and getTime split cleanly
		// at 10 characters.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式

		return df.format(c.getTime());
	}
	/**
	 *时间：13:04:35
	 *返回时间：13:04
	 *@return
	 *	  13:04
	 */
	public static String getThisTimeHM() {

		Calendar c = Calendar.getInstance();
		DateFormat df = new SimpleDateFormat("HH:mm");// 设置日期格式

		return df.format(c.getTime());
	}
	/**
	 * 取传入字符串的前两个字符，在集合中查找"name"包含它的第一项
	 * 
	 * @param data 要匹配的集合
	 * @param value 传入的字符串
	 * @return 匹配项的索引，未找到时返回0
	 */
	public static int getIndexOfList(ArrayList<HashMap<String, String>> data,
			String value) {
		// 0 is returned for a match at index 0, for no match and for a null value alike, so
		// callers cannot tell these apart. Every map must hold a non-null "name", otherwise
		// contains throws.
		int result = 0;
		if (value != null) {
			if (value.length() > 2) {
				// Only a two-character prefix is compared: "Beijing" becomes "Be" and matches the
				// first name containing "Be".
				value = value.substring(0, 2);
			}
			System.out.println("这是截取的字符串>>>" + value);
			for (int i = 0; i < data.size(); i++) {
				if (data.get(i).get("name").contains(value)) {
					result = i;
					break;
				}
			}
		}
		return result;
	}
	/**
	 * 系统拨号功能<br>
	 * calltocus(与上下文有关Context，"电话号码");<br>
	 * @param context
	 * @param telnum
	 */
	public static void calltocus(Context context,String telnum) {
		// intent动作
		telnum = telnum.trim();
		// ACTION_DIAL only fills in the dialer and does not place the call. NEW_TASK lets a
		// non-Activity context start it. telnum must not be null because of the trim above.
		Intent intent1 = new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel:" + telnum));
		intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent1);
	}
	
	/**
	 * 上传文件<br>
	 * uploadFile(context, 表名, 表id, 文件路径, listener)<br>
	 * 
	 * @param table
	 * @param tableid
	 * @param fileUrl
	 */
	public static void uploadFile(final Context context, String table,
			String tableid, String fileUrl, final onItemSelectListener listener) {
		// The dialog opens before the file check, so each branch below has to dismiss it.
		final ProgressDialog pd = ProgressDialog.show(context, "提示",
				"正在上传附件");
		File file = new File(fileUrl);
		// A missing or empty file goes to the else branch without sending any request.
		if (file.exists() && file.length() > 0) {
			PersistentCookieStore myCookieStore = new PersistentCookieStore(
					context);
			AsyncHttpClient client = new AsyncHttpClient();
			client.setCookieStore(myCookieStore);
			RequestParams params = new RequestParams();
			try {
				// Putting a File can throw FileNotFoundException, which is why this block is
				// wrapped in try.
				params.put("file", file);
				params.put("action", "add");
				params.put("tableName", table);
				params.put("tableId", tableid);
				params.put("mobile", "true");
			} catch (Exception e) {
				pd.dismiss();
				e.printStackTrace();
			}
			client.post(Config.getrootpath() + "Upload", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							pd.dismiss();// 取消进度条
							String result = Tools.formatString(new String(
									responseBody));
							// After formatString, a literal "true" counts as success, "false" as a
							// generic failure, and any other text is passed to onFail as the
							// message.
							if ("true".equals(result)) {
								listener.onSuccess("文件上传成功");
							} else if ("false".equals(result)) {
								listener.onFail("文件上传失败");
							} else {
								listener.onFail(result);
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							pd.dismiss();// 取消进度条
							listener.onFail("文件上传失败");
						}
					});
		} else {
			pd.dismiss();// 取消进度条
			listener.onFail("文件可能不存在");
		}

	}

	/**
	 * 附件下载，目录为"/uploadfile"<br>
	 * download(context, fileName, fileId);
	 * 
	 * @param context
	 *            调用下载的上下文
	 * @param fileName
	 *            文件名称
	 * @param fileId
	 *            附件id
	 */
	public static void download(final Context context, final String fileName,
			final String fileId) {
		// Delegates with the server-side folder "/uploadfile".
		download(context, "/uploadfile", fileName, fileId);
	}

	/**
	 * Local path of the pending download. Each download call resets it, the overwrite button reads
	 * it when pressed, and cancel clears it, so a second download started before the first dialog
	 * is answered replaces it.
	 */
	static String fileDir;
	/**
	 * 附件下载<br>
	 * download(this, "FundstransferFile", "title", "fileid");
	 * 存储位置：在手机sd卡根目录JNLX文件夹
	 * @param context
	 *            调用下载的上下文
	 * @param folder
	 *            "FundstransferFile"
	 * @param fileName
	 *            文件名称
	 * @param fileId
	 *            附件id
	 */
	public static void download(final Context context, final String folder,
			final String fileName, final String fileId) {
		fileDir = null;
		// Files always land in the JNLX folder at the external storage root. The folder argument
		// is only sent to the server.
		String fileRootPath = Environment.getExternalStorageDirectory() + "/JNLX/";
		File f = new File(fileRootPath);
		if (!f.exists()) {
			f.mkdir();
		}
		fileDir = fileRootPath + fileName;
		final File file = new File(fileDir);
		// This check stops names such as "../a.txt" that resolve outside JNLX, before any request
		// is made.
		if (!isInsideFolder(f, file)) {
			fileDir = null;
			Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!file.exists()) {
			System.out.println("重命名和普通》》》"+fileDir);
			downloadFile(context, folder, fileDir, fileId, fileName);
			return;
		}
		// There are three choices. 是 overwrites at the same path. 否 asks for a new name and calls
		// download again, which repeats the check and this prompt if that name also exists. 取消
		// clears fileDir.
		Dialog dialog = new AlertDialog.Builder(context)
				.setTitle("警告！！")
				.setMessage("文件：" + fileName + "\n" + "已存在是否覆盖？")
				.setNegativeButton("是",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// The old file is deleted before the request starts, so it is gone
								// even if the download then fails.
								file.delete();
								downloadFile(context, folder, fileDir, fileId,
										fileName);
								System.out.println("覆盖》》》"+fileDir);

							}
						})
				.setNeutralButton("否",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								final EditText ed = new EditText(context);
								ed.setText(fileName);
								new AlertDialog.Builder(context)
										.setTitle("请输入新的文件名")
										.setIcon(
												android.R.drawable.ic_dialog_info)
										.setView(ed)
										.setNegativeButton(
												"确定",
												new DialogInterface.OnClickListener() {
													// Retrying with the new name keeps the folder
													// that the first call passed.
													public void onClick(DialogInterface dialog, int which) {
														download(
																context,
																folder,
																ed.getText()
																		.toString(),
																fileId);

													}
												})
										.setPositiveButton("取消",
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {
														fileDir = null;
													}
												}).show();

							}
						})
				.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								fileDir = null;
								System.out.println("取消》》》"+fileDir);

							}
						}).create();

		dialog.show();

	}

	/**
	 * Canonical paths resolve ".." and links. The trailing separator keeps a sibling such as JNLX2
	 * from matching the JNLX prefix. An IOException counts as outside.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			String base = folder.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Asks the server for the attachment by fileId, folder and fileName, and writes the response
	 * body to filePath.
	 */
	private static void downloadFile(final Context context,
			final String folder, final String filePath, final String fileId,
			final String fileName) {
		final ProgressDialog pd = ProgressDialog.show(context, "提示",
				"正在下载文件");
		PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(myCookieStore);
		RequestParams params = new RequestParams();
		params.put("action", "download");
		params.put("folder", folder);
		params.put("fileId", fileId);
		params.put("fileName", fileName);
		params.put("mobile", "true");
		client.post(Config.getrootpath() + "Upload", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						pd.dismiss();// 取消进度条
						OutputStream os = null;
						try {
							// The whole response body is held in memory and written in one call;
							// a write error shows the failure toast instead.
							os = new FileOutputStream(filePath);
							os.write(responseBody);
							os.flush();
						} catch (IOException e1) {
							e1.printStackTrace();
							Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT)
									.show();
							return;
						} finally {
							if (os != null) {
								try {
									os.close();
								} catch (IOException e2) {
									e2.printStackTrace();
								}
							}
						}
						// This success toast appears only after the write and close have finished
						// without an IOException.
						Toast.makeText(context, "下载完成,存储在SD卡的“  JNLX  ”中",
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) { // 请求失败时执行
						pd.dismiss();// 取消进度条
						Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT)
								.show();
					}
				});

	}

	/**
	 * The callback for uploadFile. onSuccess receives a fixed message, and onFail receives either
	 * a fixed message or the server's cleaned text.
	 */
	public interface onItemSelectListener {

		void onSuccess(String result);

		void onFail(String msg);
	}

	/**
	 * 
	 *@return 获取当前应用版本，失败时返回"0"
	 */
	public static String getVersion() {

		// versionName of the installed package, read through App_Application's context. "0" is
		// kept when the lookup throws.
		String version = "0";
		try {
			PackageManager manager = App_Application.getContext()
					.getPackageManager();
			PackageInfo info = manager.getPackageInfo(App_Application
					.getContext().getPackageName(), 0);
			version = info.versionName;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 
	 * 获取当前应用包名
	 *
	 * @return
	 */
	public static String getAppPackageName() {

		// Stays null if reading the package name throws. The exception is ignored.
		String version = null;
		try {

			version = App_Application.getContext().getPackageName();

		} catch (Exception e) {

		}
		return version;
	}

	public static Uri filefromeReplease(Context mContext, File mFilePath) {
		Uri uri = null;
		if (Build.VERSION.SDK_INT >= 24) {

			uri = FileProvider.getUriForFile(mContext, "com.renvara.fileprovider", mFilePath);

		} else {

			uri = Uri.fromFile(mFilePath);

		}
		return uri;

	}

	/**
	 * packname is used as the Intent action, aimed at an explicit permission screen in a vendor's
	 * system manager app. If that activity is missing, startActivity throws, and the catch shows a
	 * toast and falls back to the app details screen.
	 */
	public static void goHuaWeiMainager(Context mContext, String packname) {
		try {
			Intent intent = new Intent(packname);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ComponentName comp = new ComponentName("com.huawei.systemmanager",
					"com.huawei.permissionmanager.ui.MainActivity");//华为权限管理页面
			intent.setComponent(comp);
			mContext.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(mContext, "跳转失败", Toast.LENGTH_LONG).show();
			e.printStackTrace();
			goIntentSetting(mContext);
		}

	}

	/**
	 * 跳转到应用详情
	 *
	 * @param context
	 */
	public static void goIntentSetting(Context context) {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// The package: scheme opens the details page for this app itself.
		Uri uri = Uri.fromParts("package", context.getPackageName(), null);
		intent.setData(uri);
		try {
			// A failure here is only printed, and the user sees nothing.
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
