/*
 * Shows a paged list of file records fetched from the server and opens a tapped file in another
 * app. init wires the list's pull-to-refresh and load-more callbacks to refresh and loadMore,
 * which both call getReprtInfo; its response goes through parserResult into the adapter. A tap
 * stores the row in item and builds a server URL and a local path. A background thread then reuses
 * an existing local file or calls downLoad, and posts the outcome to a main-thread Handler that
 * picks a MIME type from item's file id and opens a chooser. downLoadFromStream is a separate
 * static downloader that writes into its own folder.
 */
package com.cytatia.filemanage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.baidu.bdocreader.BDocInfo;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.BaseActivity;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.zrclistview.SimpleFooter;
import com.yh.materialdesign.zrclistview.SimpleHeader;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileManage_list_1_main_aty extends BaseActivity {

    private ZrcListView listView;

    private FileManage_list_1_Adapter adapter;

    /**
     * Compared with nextPageNum in loadMore and parserResult to decide whether another page may be
     * requested.
     */
    private int allPageNum;

    private int nextPageNum;
    /**
     * Filter string from the last getReprtInfo call, reused by loadMore so later pages keep the
     * same filter; null means the default filter set.
     */
    private String paramsInfo;
    BDocInfo docInfo;
    /**
     * Local target for the most recently tapped row, read by the download thread.
     */
    private File file1;

    /**
     * Row from the latest tap; the Handler reads it after the download finishes, so a new tap
     * before then changes the MIME type chosen for the earlier file.
     */
    private FileManage_list_1_Model_Info item;
    private ProgressDialog mProgressDialog;
    /**
     * 下载完成
     */
    public static final int DOWNLOAD_SUCCESS = 0x001;
    /**
     * 下载出错
     */
    public static final int DOWNLOAD_ERROR = 0x002;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filemanage_list_1_main_aty);

        findViewById(R.id.menu_return).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        init();

    }

    /**
     * Called once from onCreate, so every listener, the adapter and the first refresh exist before
     * the user can touch the list.
     */
    public void init() {
        listView = (ZrcListView) findViewById(R.id.zrclistview);

        final SimpleHeader header = new SimpleHeader(this);
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        listView.setHeadable(header);

        // 设置加载更多的样式（可选）
        SimpleFooter footer = new SimpleFooter(this);
        footer.setCircleColor(0xff33bbee);
        listView.setFootable(footer);

        // 设置列表项出场动画（可选）
        listView.setItemAnimForTopIn(R.anim.topitem_in);
        listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

        // 下拉刷新事件回调（可选）
        listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                refresh();
            }
        });

        // 加载更多事件回调（可选）
        listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                loadMore();
            }
        });

        adapter = new FileManage_list_1_Adapter(this);

        listView.setAdapter(adapter);

        // Starts the first load through the refresh listener set above, which calls refresh and
        // clears the adapter.
        listView.refresh(); // 主动下拉刷新

        listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            // Built with the no-argument constructor while init runs on the main thread, so
            // handleMessage runs there and can start activities and show toasts.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case DOWNLOAD_SUCCESS:
                            File file = (File) msg.obj;
                            // 跳转到第三方软件打开
                            Intent intent = new Intent(
                                    Intent.ACTION_VIEW);
                            // 设置intent的Action属性
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            // 设置intent的category属性
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Uri uri = Tools.filefromeReplease(FileManage_list_1_main_aty.this, file);

                            if (item.getFileid().contains("pdf")) {
                                intent.setDataAndType(uri, "application/pdf");
                            } else if (item.getFileid().contains("txt")) {
                                intent.setDataAndType(
                                        uri,
                                        "text/plain");
                            } else if (item.getFileid().contains("doc") || item.getFileid().contains("docx")) {
                                intent.setDataAndType(
                                        uri,
                                        "application/msword");
                            } else if (item.getFileid().contains("xlsx")) {
                                intent.setDataAndType(
                                        uri,
                                        "application/vnd.ms-excel");
                            } else {
                                intent.setDataAndType(uri, "*/*");
                            }
                            startActivity(Intent.createChooser(intent, "选择方式"));
                            break;
                        case DOWNLOAD_ERROR:
                            Toast.makeText(FileManage_list_1_main_aty.this, "文件加载失败",
                                    Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }

                }

            };

            public void onItemClick(ZrcListView parent, View view,
                                    int position, long id) {

                // A new non-cancelable horizontal dialog is created per tap; downLoad fills its
                // max and progress, and the thread dismisses it on both outcomes.
                mProgressDialog = new ProgressDialog(FileManage_list_1_main_aty.this);
                mProgressDialog
                        .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setCancelable(false);

                mProgressDialog.show();
                item = (FileManage_list_1_Model_Info) parent
                        .getAdapter().getItem(
                                position);
                // 完整路径
                String s = Config.getrootpath().substring(0, Config.getrootpath().length() - 8) + "uploadfile/" + item.getFileid();
                // 文件名字符串
                String s_ming = item.getFileid().substring(0, item.getFileid().indexOf("."));
                // The local file sits directly in external storage under the dot-stripped name, so
                // "report.pdf" is saved as "report" and any later id starting with "report."
                // reuses that same file.
                file1 = new File(Environment
                        .getExternalStorageDirectory(), getFileName(s_ming));

                new Thread() {
                    @Override
                    public void run() {
                        File localFile = new File(file1.getAbsolutePath());
                        // An existing file with that name is opened without downloading; a failed
                        // download removes its partial file.
                        if (localFile.exists()) {
                            Message msg = Message.obtain();
                            msg.obj = localFile;
                            msg.what = DOWNLOAD_SUCCESS;
                            handler.sendMessage(msg);
                            mProgressDialog.dismiss();
                        } else {

                            File f = downLoad(s, file1.getAbsolutePath(), mProgressDialog);
                            Message msg = Message.obtain();
                            if (f != null) {
                                msg.obj = f;
                                msg.what = DOWNLOAD_SUCCESS;
                            } else {
                                msg.what = DOWNLOAD_ERROR;
                                // Removes whatever downLoad wrote before failing, so the exists
                                // check on a later tap does not treat a partial file as complete.
                                localFile.delete();
                            }
                            handler.sendMessage(msg);
                            mProgressDialog.dismiss();
                        }
                    }
                }.start();
            }
        });
    }

    /**
     * 下载文件
     */
    public static File downLoad(String serverpath, String savedfilepath,
                                ProgressDialog pd) {

        try {
            URL url = new URL(serverpath);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5 * 1000);
            if (conn.getResponseCode() == 200) {
                // 获得链接最大长度
                int max = conn.getContentLength();
                pd.setMax(max);
                // 获得链接Inputstream
                InputStream is = conn.getInputStream();
                // 根据储存路径+文件名 创建File
                File file = new File(savedfilepath);
                // 创建文件输出流
                FileOutputStream fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int len = 0;
                int total = 0;
                // 循环写入本地文件
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    total += len;
                    pd.setProgress(total);
                }
                // 刷新文件输出流，关闭Inputstream和FileOutputStream
                fos.flush();
                fos.close();

                is.close();
                return file;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * 根据url获取文件名
     */
    public static String getFileName(String serverurl) {
        String fileName = serverurl.substring(serverurl.lastIndexOf("/") + 1);
        return fileName;
    }

    /**
     * Set by downLoadFromStream to its latest target file before that file is created or filled.
     */
    static File file;

    /**
     * Starts a background thread that saves urlString into the lx_download folder under external
     * storage, creating the folder first, and returns at once. The file is named resourceId. If
     * that name resolves outside the folder, for example "../x", the canonical path check makes
     * the thread return before anything is created. The body is copied in 4096-byte chunks, and
     * failures are only printed.
     */
    public static void downLoadFromStream(final String urlString, final String resourceId) {

        final String dirPath = Environment.getExternalStorageDirectory()
                + File.separator + "/lx_download/" + File.separator;
        final File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();

        }


        Runnable downloadRunnable = new Runnable() {
            @Override
            public void run() {

                try {
                    String fileName = resourceId;

                    // 创建文件
                    File target = new File(dir, fileName);
                    if (!target.getCanonicalPath().startsWith(
                            dir.getCanonicalPath() + File.separator)) {
                        return;
                    }
                    file = target;
                    target.createNewFile();

                    // 下载函数
                    URL url = new URL(urlString);
                    HttpURLConnection connection = (HttpURLConnection) url
                            .openConnection();

                    InputStream inputStream = connection.getInputStream();

                    OutputStream outputStream = new FileOutputStream(target);

                    byte[] buffer = new byte[4096];

                    int byteread = 0;

                    while ((byteread = inputStream.read(buffer)) != -1) {

                        // 可以在这里加下载操作的控件

                        outputStream.write(buffer, 0, byteread);
                    }

                    outputStream.close();
                    inputStream.close();
                    connection.disconnect();

                } catch (Exception e) {

                    e.printStackTrace();

                }
            }
        };

        Thread downloadThread = new Thread(downloadRunnable);

        downloadThread.start();

    }

    /**
     * Fetches page 1 with the default filter and asks parserResult to clear the list first.
     */
    private void refresh() {
        getReprtInfo(1, null, true);
    }


    /**
     * Requests nextPageNum with the stored filter and appends the results. Otherwise it only ends
     * the load-more indicator.
     */
    private void loadMore() {
        if (allPageNum >= nextPageNum) {
            getReprtInfo(nextPageNum, paramsInfo, false);
        } else {
            listView.setLoadMoreSuccess();
        }
    }

    /**
     * Shows a blocking dialog and stores paramsInfo for loadMore. It then posts the filter, or the
     * fixed default fields with empty name and date bounds, to the root path plus "Upload". Both
     * outcomes dismiss the dialog and end the refresh and load-more indicators. Only success
     * reaches parserResult, so on failure the list keeps its current rows.
     */
    public void getReprtInfo(int page, String paramsInfo, final boolean isClean) {
        final ProgressDialog pb = ProgressDialog.show(FileManage_list_1_main_aty.this,
                null, "正在努力加载中...");

        this.paramsInfo = paramsInfo;
        RequestParams params = new RequestParams();
        params.put("action", "filterGetFiles");
        params.put("mobile", "true");

        if (paramsInfo != null) {
            params.put("params", paramsInfo);
        } else {
            params.put("tableName", "filtermanager");
            params.put("isenable", "1");
            params.put("tableId", "12");
            params.put("filename", "");
            params.put("createtimeGE", "");
            params.put("createtimeLE", "");
        }

        BaseNet net = new BaseNet(FileManage_list_1_main_aty.this);
        net.post(Config.getrootpath() + "Upload", params,
                new BaseNet.ResultListener() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseBody) {
                        pb.dismiss();
                        responseBody = Tools.formatString(new String(
                                responseBody));
                        listView.setRefreshSuccess("加载成功");
                        listView.setLoadMoreSuccess();
                        parserResult(responseBody, isClean);
                    }

                    @Override
                    public void onFail(int statusCode, Header[] headers,
                                       byte[] responseBody, Throwable error) {
                        pb.dismiss();
                        listView.setRefreshSuccess("加载失败");
                        listView.setLoadMoreSuccess();
                    }
                });


    }

    /**
     * Same flow as getReprtInfo, but it posts a paged folder request of 30 rows to the root path
     * plus "picture", and on page 1 it re-enables load-more before parsing.
     */
    public void getReprtInfo1(final int page, String paramsInfo, final boolean isClean) {
        final ProgressDialog pb = ProgressDialog.show(FileManage_list_1_main_aty.this,
                null, "正在努力加载中...");

        this.paramsInfo = paramsInfo;
        RequestParams params = new RequestParams();
        params.put("action", "getFolders");
        params.put("mobile", "true");
        params.put("page", page + "");
        params.put("rows", 30);
        if (paramsInfo != null) {
            params.put("params", paramsInfo);
        }

        BaseNet net = new BaseNet(FileManage_list_1_main_aty.this);
        net.post(Config.getrootpath() + "picture", params,
                new BaseNet.ResultListener() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseBody) {
                        pb.dismiss();
                        responseBody = Tools.formatString(new String(
                                responseBody));
                        listView.setRefreshSuccess("加载成功");
                        listView.setLoadMoreSuccess();
                        if (page == 1) {
                            listView.startLoadMore(); // 允许加载更多
                        }
                        parserResult(responseBody, isClean);
                    }

                    @Override
                    public void onFail(int statusCode, Header[] headers,
                                       byte[] responseBody, Throwable error) {
                        pb.dismiss();
                        listView.setRefreshSuccess("加载失败");
                        listView.setLoadMoreSuccess();
                    }
                });


    }

    /**
     * Expects a JSON array of objects that each have id, filename and fileid. Clearing happens
     * before parsing, so a malformed response after a refresh leaves the list empty. Rows are
     * added together after the loop, so one bad element drops the whole batch.
     */
    public void parserResult(String result, boolean isclean) {
        if (isclean) {
            adapter.clear();
        }
        try {
            JSONArray jsonArray = new JSONArray(result);

            ArrayList<FileManage_list_1_Model_Info> infos = new ArrayList<FileManage_list_1_Model_Info>();

            if (jsonArray.length() == 0) {
                Toast.makeText(FileManage_list_1_main_aty.this, "暂无数据",
                        Toast.LENGTH_SHORT).show();
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject infoObj = jsonArray.getJSONObject(i);

                FileManage_list_1_Model_Info info = new FileManage_list_1_Model_Info(infoObj.getString("id"),infoObj.getString("filename"),infoObj.getString("fileid"));

                infos.add(info);

            }

            adapter.addAll(infos);
            // Stops further load-more callbacks once the next page number passes the total page
            // count.
            if (allPageNum < nextPageNum) {
                listView.setLoadMoreSuccess();
                listView.stopLoadMore();
            } // 暂停加载更多

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
