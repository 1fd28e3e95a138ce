/*
 * Builds a paged dialog over the server's picking list and reports the chosen entry's id and name
 * to the caller. init wires search, pull-to-refresh and load-more to getCust, which fetches 30
 * rows per page and keeps paramsInfo, allPageNum and nextPageNum for later pages. With isdef
 * false, the dialog is shown through custDialog and a row tap reports that row. With isdef true,
 * init only refreshes the list without showing it, and the first row of the first non-empty
 * response is sent to onSuccess once, after which isdef is cleared.
 */
package com.cytatia.mydialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.edittext.MaterialEditText;
import com.yh.materialdesign.views.PaperButton;
import com.yh.materialdesign.zrclistview.SimpleFooter;
import com.yh.materialdesign.zrclistview.SimpleHeader;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Production_LingLiao_Bom_Dialog {
    /**
     * When true, the first row loaded is reported automatically; getCust clears it after that
     * report.
     */
    private boolean isdef = false;
    private Context context;
    private LinearLayout layout;
    private ZrcListView listView;
    private MaterialEditText ed_info;
    private PaperButton btn_sec;
    private Search_Saler_Dialog_adapter adapter;
    /**
     * Page count from the last response, from Tools.getPageNum with 30 rows per page.
     */
    private int allPageNum;
    /**
     * One past the last page_number the server returned; 0 before any response.
     */
    private int nextPageNum;
    ArrayList<HashMap<String, String>> cust_data;
    protected onItemSelectListener listener;
    private MaterialDialog alert;
    /**
     * Filter text of the latest getCust call, reused when loadMore fetches later pages.
     */
    private String paramsInfo;

    public Production_LingLiao_Bom_Dialog(Context context, onItemSelectListener listener) {
        this.context = context;
        this.listener = listener;
        init();
    }

    /**
     * Passing true loads data without opening the dialog; false behaves like the two-argument
     * constructor.
     */
    public Production_LingLiao_Bom_Dialog(Context context, boolean isdef, onItemSelectListener listener) {
        this.context = context;
        this.listener = listener;
        this.isdef = isdef;
        init();
    }

    public void init() {
        layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.cust_dialog_aty, null);
        listView = (ZrcListView) layout.findViewById(R.id.zrclistview);
        listView = (ZrcListView) layout.findViewById(R.id.zrclistview);
        ed_info = (MaterialEditText) layout.findViewById(R.id.cust_dialog_ed);
        ed_info.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        btn_sec = (PaperButton) layout.findViewById(R.id.cust_dialog_bt);
        btn_sec.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                getCust(1, ed_info.getText().toString(), true);
            }
        });

        SimpleHeader header = new SimpleHeader(context);
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        listView.setHeadable(header);
        SimpleFooter footer = new SimpleFooter(context);
        footer.setCircleColor(0xff33bbee);
        listView.setFootable(footer);

        listView.setItemAnimForTopIn(R.anim.topitem_in);
        listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

        listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                refresh();
            }
        });

        listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                loadMore();
            }
        });

        adapter = new Search_Saler_Dialog_adapter(context);
        listView.setAdapter(adapter);
        // Only one branch runs: default mode loads silently, otherwise custDialog both starts the
        // load and shows the dialog.
        if (isdef)
            listView.refresh();
        else
            custDialog();
    }

    private void refresh() {
        // null makes getCust send an empty nameLIKE filter, the same as searching with blank text.
        getCust(1, null, true);
    }

    private void loadMore() {
        // Example: if the response reported page_number 1, nextPageNum is 2, and page 2 is fetched
        // with the same filter only while allPageNum is at least 2.
        if (allPageNum >= nextPageNum) {
            getCust(nextPageNum, paramsInfo, false);
        } else {
            listView.setLoadMoreSuccess();
        }
    }

    /**
     * Posts getPickingList for one page. Load-more is re-armed whenever isClean is set rather than
     * only for page 1, so any clean reload re-enables it.
     */
    public void getCust(int page, String nameInfo, final boolean isClean) {
        paramsInfo = nameInfo;
        RequestParams params = new RequestParams();
        params.put("action", "getPickingList");
        params.put("mobile", "true");
        params.put("page", page + "");
        params.put("rows", 30);
        if(nameInfo != null)
        params.put("params", "{\"nameLIKE\":" + JSONObject.quote(nameInfo) + "}");
        else
        params.put("params", "{\"nameLIKE\":\"" + "" + "\"}");
        new BaseNet(context).post(Config.getrootpath() + "production", params, new BaseNet.ResultListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                String responses = Tools.formatString(new String(responseBody));
                listView.setRefreshSuccess("加载成功");
                listView.setLoadMoreSuccess();
                if (isClean)
                    listView.startLoadMore();
                if (isClean)
                    adapter.clear();
                try {
                    JSONObject obj = new JSONObject(responses);
                    // Counters are set before the rows are checked, so an empty page still updates
                    // paging.
                    allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
                    nextPageNum = obj.getInt("page_number") + 1;
                    JSONArray jsonArray = obj.getJSONArray("rows");
                    // An empty result scrolls the list back to its top.
                    if (jsonArray.length() == 0) {
                        listView.setSelection(0);
                    }
                    if (jsonArray.length() > 0) {
                        ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String, String>>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject tempjsonObject = jsonArray.getJSONObject(i);
                            HashMap<String, String> tempHashMap = new HashMap<>();
                            tempHashMap.put("id", tempjsonObject.getString("id"));
                            tempHashMap.put("name", tempjsonObject.getString("name"));
                            sp_data.add(tempHashMap);
                        }
                        // In default mode the first row is picked automatically, once
                        if (isdef && listener != null) {
                            listener.onSuccess(sp_data.get(0).get("id"), sp_data.get(0).get("name"));
                            // Clearing the flag keeps later refreshes, searches and pages from
                            // reporting a row again.
                            isdef = false;
                        }
                        // Rows are added after the automatic report, so in default mode the list
                        // still holds them.
                        adapter.addAll(sp_data);
                    } else {
                        // When isClean was set, the list was cleared above and stays empty here.
                        Toast.makeText(context, "数据为空.", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e1) {
                    // Bad JSON or a missing field reaches the caller as a parse failure.
                    listener.onFail("解析失败");
                }
            }

            @Override
            public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Both indicators are stopped so the list does not stay in a loading state after a
                // failed request.
                listView.setRefreshSuccess("连接错误");
                listView.setLoadMoreSuccess();
                listener.onFail("连接错误");
            }
        });
    }

    /**
     * The refresh is started before the dialog is built, so the request is already under way when
     * it opens.
     */
    public void custDialog() {
        listView.refresh();
        alert = null;
        // Touching outside does not close it; a row tap dismisses it below.
        alert = new MaterialDialog(context).setContentView(layout).setCanceledOnTouchOutside(false);
        listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                alert.dismiss();
                @SuppressWarnings("unchecked")
                HashMap<String, String> map = (HashMap<String, String>) parent.getAdapter().getItem(position);
                listener.onSuccess(map.get("id"), map.get("name"));
            }
        });
        alert.show();
    }

    /**
     * onSuccess receives only id and name; in default mode it can fire without any dialog being
     * shown.
     */
    public interface onItemSelectListener {
        void onSuccess(String id, String fullname);

        void onFail(String fail);
    }
}
