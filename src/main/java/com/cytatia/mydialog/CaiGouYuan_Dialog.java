/*
 * Shows a searchable, paged list of purchasers from the server's account endpoint and reports the
 * chosen id and name to an onItemSelectListener. init builds the views and wires three triggers to
 * getCust: pull-to-refresh goes through refresh, load-more goes through loadMore, and the search
 * button calls it directly. All three fill the same adapter. getCust records the keyword and the
 * paging fields that loadMore later reuses, so following pages keep the same filter. In default
 * mode no dialog is shown: the first fetched row is handed to the listener once. Otherwise
 * custDialog opens the dialog and loads page one.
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

/**
 * 自定义搜索Dialog
 */
public class CaiGouYuan_Dialog {
    private LinearLayout layout;
    private ZrcListView listView;
    private PaperButton btn_sec;
    private MaterialEditText ed_info;
    /**
     * Page count that Tools.getPageNum derives from the server's total at 30 rows per page;
     * loadMore compares it with nextPageNum to detect the last page.
     */
    private int allPageNum;
    /**
     * One more than the page_number of the last response, which makes it the page loadMore asks
     * for next.
     */
    private int nextPageNum;
    private Search_Saler_Dialog_adapter adapter;
    private Context context;
    /**
     * Keyword of the most recent getCust call, reused by loadMore; a pull-to-refresh sets it to
     * null.
     */
    private String paramsInfo;
    private MaterialDialog alert;//自定义Dialog
    protected CaiGouYuan_Dialog.onItemSelectListener listener;
    /**
     * When true, no dialog is shown and the first row of the first non-empty response goes to the
     * listener; the flag is then cleared.
     */
    private boolean isdef = false;

    ArrayList<HashMap<String, String>> cust_data;

    public CaiGouYuan_Dialog(Context context, CaiGouYuan_Dialog.onItemSelectListener listener) {
        this.context = context;
        this.listener = listener;
        init();
    }

    /**
     * isdef must be set before init, because init reads it to choose between a silent load and
     * showing the dialog.
     */
    public CaiGouYuan_Dialog(Context context, boolean isdef, CaiGouYuan_Dialog.onItemSelectListener listener) {
        this.context = context;
        this.listener = listener;
        this.isdef = isdef;
        init();
    }

    public void init() {
        //dialog自定义控件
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
        //按钮搜索
        btn_sec = (PaperButton) layout.findViewById(R.id.cust_dialog_bt);
        // A search always restarts at page 1 and clears the list; an empty field sends an empty
        // keyword rather than null.
        btn_sec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCust(1, ed_info.getText().toString(), true);
            }
        });

        //设置下拉头部显示
        SimpleHeader header = new SimpleHeader(context);
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        listView.setHeadable(header);
        //设置加载更多尾部显示
        SimpleFooter footer = new SimpleFooter(context);
        footer.setCircleColor(0xff33bbee);
        listView.setFootable(footer);
        // 设置列表项出现动画（顺序从上到下）
        listView.setItemAnimForTopIn(R.anim.topitem_in);
        // 设置列表项出现动画（顺序从下到上）
        listView.setItemAnimForBottomIn(R.anim.bottomitem_in);
        // 下拉刷新事件回调
        listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                refresh();//刷新
            }
        });

        listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                loadMore();
            }
        });
        adapter = new com.cytatia.mydialog.Search_Saler_Dialog_adapter(context);
        listView.setAdapter(adapter);


        // Default mode only starts the list refresh, so the dialog and its item click handler are
        // never created.
        if (isdef) {
            //读取数据
            listView.refresh();
        } else {
            custDialog();
        }

    }

    //刷新
    private void refresh() {
        // A null keyword reloads page 1 unfiltered and also drops the saved keyword for later
        // loadMore calls.
        getCust(1, null, true);
    }

    //加载更多
    private void loadMore() {
        // Example: after a response with page_number 3, nextPageNum is 4. If allPageNum is 3, the
        // footer just closes. Otherwise page 4 is fetched with paramsInfo and appended without
        // clearing.
        if (allPageNum < nextPageNum) {
            listView.setLoadMoreSuccess();
        } else {
            CaiGouYuan_Dialog.this.getCust(nextPageNum, paramsInfo, false);
        }
    }


    /**
     * 获取采购员
     *
     * @param page 页码
     * @param nameInfo 名称关键字，可为null
     * @param isClean 是否清空原有数据
     */
    public void getCust(int page, String nameInfo, boolean isClean) {
        // The keyword is stored before the request is sent, so loadMore keeps the same filter for
        // the pages that follow.
        paramsInfo = nameInfo;

        RequestParams params = new RequestParams();
        params.put("action", "getPrincipals");
        params.put("table", "ddxx");
        params.put("mobile", "true");
        params.put("page", page + "");
        // This page size of 30 must stay equal to the 30 passed to Tools.getPageNum below, or page
        // counting and the rows requested would disagree.
        params.put("rows", 30);
        if (nameInfo != null) {
            // JSONObject.quote adds the quotes and escapes the typed text, so quotes or
            // backslashes in it keep params valid JSON.
            params.put("params", "{\"nameLIKE\":" + JSONObject.quote(nameInfo) + "}");
        } else {
            params.put("params", "{\"nameLIKE\":\"" + "" + "\"}");
        }

        BaseNet baseNet = new BaseNet(context);

        baseNet.post(Config.getrootpath() + "account", params, new BaseNet.ResultListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                String body = Tools.formatString(new String(responseBody));
                // Both indicators close before parsing, so the list leaves its loading state even
                // when the body turns out invalid.
                listView.setRefreshSuccess("加载成功");
                listView.setLoadMoreSuccess();
                // The list is cleared before parsing, so a parse failure after a refresh leaves it
                // empty.
                if (isClean) {
                    adapter.clear();
                }
                try {
                    JSONObject obj = new JSONObject(body);

                    // A missing or non-numeric field throws JSONException and is reported to the
                    // listener as a parse failure.
                    allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
                    nextPageNum = obj.getInt("page_number") + 1;

                    JSONArray jsonArray = obj.getJSONArray("rows");
                    // An empty page scrolls back to the top and, through the else branch, shows a
                    // short toast.
                    if (jsonArray.length() == 0) {
                        listView.setSelection(0);
                    }
                    if (jsonArray.length() > 0) {
                        ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String, String>>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject item = jsonArray.getJSONObject(i);
                            HashMap<String, String> data = new HashMap<String, String>();
                            data.put("id", item.getString("id"));
                            data.put("name", item.getString("name"));
                            sp_data.add(data);
                        }
                        // In default mode the first row of the response becomes the selection;
                        // clearing isdef stops later pages and refreshes from reporting again.
                        if (isdef && CaiGouYuan_Dialog.this.listener != null) {
                            CaiGouYuan_Dialog.this.listener.onSuccess(sp_data.get(0).get("id"), sp_data.get(0).get("name"));
                            isdef =false;
                        }
                        adapter.addAll(sp_data);
                        // Returning here skips the empty-data toast.
                        return;
                    } else {
                        Toast.makeText(context, "数据为空.", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    CaiGouYuan_Dialog.this.listener.onFail("解析失败");
                    return;
                }
            }

            @Override
            public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On a connection failure both indicators close and the listener gets a fixed
                // message; the adapter keeps its current rows.
                listView.setRefreshSuccess("连接错误");
                listView.setLoadMoreSuccess();
                CaiGouYuan_Dialog.this.listener.onFail("连接错误");
                return;
            }
        });
    }

    /**
     * The list refresh starts before the dialog is built, and touching outside the dialog does not
     * close it.
     */
    public void custDialog() {
        listView.refresh();//进去自动刷新
        alert = null;
        alert = new MaterialDialog(context)
                .setContentView(layout)
                .setCanceledOnTouchOutside(false
                );
        // A click dismisses the dialog first, then reports the row; the cast expects the id/name
        // maps that getCust adds to the adapter.
        listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                alert.dismiss();//Dialog消失
                HashMap<String, String> item = (HashMap<String, String>) parent.getAdapter().getItem(position);
                CaiGouYuan_Dialog.this.listener.onSuccess(item.get("id"), item.get("name"));//填充
            }
        });

        alert.show();
    }

    /**
     * 定义接口
     */
    public interface onItemSelectListener {
        /**
         * Receives the id and name of the clicked row, or of the first fetched row in default
         * mode.
         */
        public void onSuccess(String id, String name);

        /**
         * Receives a fixed message when parsing or the connection fails.
         */
        public void onFail(String info);
    }


}
