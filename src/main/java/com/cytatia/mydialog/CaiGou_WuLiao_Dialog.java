/*
 * Shows a searchable, paged list of materials from the server's stock endpoint and reports the
 * chosen id and name to an onItemSelectListener. init wires three triggers to getCust:
 * pull-to-refresh, load-more and the search button. getCust shares the paging state and the last
 * keyword with loadMore through fields. Each response maps proid and proname onto the id and name
 * keys the adapter and the click handler use. Load-more is turned back on for every first page and
 * turned off once the last page has arrived. In default mode the first row is reported silently
 * instead of opening a dialog.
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
public class CaiGou_WuLiao_Dialog {
    private LinearLayout layout, layout_cust_sch;
    private ZrcListView listView;
    private PaperButton btn_sec;
    private MaterialEditText ed_info;
    /**
     * Page count from Tools.getPageNum over the server total at 30 rows per page; getCust and
     * loadMore both compare it with nextPageNum to detect the last page.
     */
    private int allPageNum;
    /**
     * One more than the page_number of the last response, which makes it the page loadMore
     * requests next.
     */
    private int nextPageNum;
    private Stock_Dialog_adapter adapter;
    private Context context;
    /**
     * Keyword of the most recent getCust call, reused for following pages; a pull-to-refresh sets
     * it to null.
     */
    private String paramsInfo;
    private MaterialDialog alert;//自定义Dialog
    protected CaiGou_WuLiao_Dialog.onItemSelectListener listener;
    /**
     * When true, the first row of the first non-empty response goes to the listener, the flag is
     * cleared, and no dialog is shown.
     */
    private boolean isdef = false;

    ArrayList<HashMap<String, String>> cust_data;

    public CaiGou_WuLiao_Dialog(Context context, CaiGou_WuLiao_Dialog.onItemSelectListener listener) {
        this.context = context;
        this.listener = listener;
        init();
    }

    /**
     * isdef has to be assigned before init, which reads it to decide whether to open the dialog.
     */
    public CaiGou_WuLiao_Dialog(Context context, boolean isdef, CaiGou_WuLiao_Dialog.onItemSelectListener listener) {
        this.context = context;
        this.listener = listener;
        this.isdef = isdef;
        init();
    }

    public void init() {
        //dialog自定义控件
        layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.cust_dialog_aty, null);
        layout_cust_sch = (LinearLayout) layout.findViewById(R.id.layout_cust_sch);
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
        btn_sec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A search restarts at page 1 and clears the list; an empty field sends an empty
                // string, not null.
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

        // 加载更多事件回调
        listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                loadMore();
            }
        });

        adapter = new Stock_Dialog_adapter(context);
        listView.setAdapter(adapter);

        // Default mode only starts the list refresh, so neither the dialog nor its item click
        // handler is created.
        if (isdef) {
            //读取数据
            listView.refresh();
        } else {
            custDialog();
        }

    }

    //刷新
    private void refresh() {
        // A null keyword reloads page 1 without a filter and drops the saved keyword.
        getCust(1, null, true);
    }

    //加载更多
    private void loadMore() {
        // Example: if the last response had page_number 5, nextPageNum is 6. With allPageNum 5,
        // the footer just closes. Otherwise page 6 is requested with paramsInfo and appended.
        if (allPageNum < nextPageNum) {
            listView.setLoadMoreSuccess();
        } else {
            CaiGou_WuLiao_Dialog.this.getCust(nextPageNum, paramsInfo, false);
        }

    }


    /**
     * 获取物料
     *
     * @param page 页码
     * @param nameInfo 名称关键字，可为null
     * @param isClean 是否清空原有数据
     */
    public void getCust(final int page, String nameInfo, final boolean isClean) {
        // The keyword is saved before sending, so loadMore reuses it for the following pages.
        paramsInfo = nameInfo;
        RequestParams params = new RequestParams();
        params.put("action", "getWlSelect");
        params.put("mobile", "true");
        params.put("page", page + "");
        // Must stay equal to the 30 given to Tools.getPageNum, or page counting and the rows
        // requested would disagree.
        params.put("rows", 30);
        if (nameInfo != null) {
            // JSONObject.quote escapes the keyword and adds its quotes so params stays valid JSON;
            // storageid is sent empty in both branches.
            params.put("params", "{\"nameLIKE\":" + JSONObject.quote(nameInfo) + ",\"storageid\":\"" + "" + "\"}");
        } else {
            params.put("params", "{\"nameLIKE\":\"" + "" + "\",\"storageid\":\"" + "" + "\"}");
        }

        BaseNet baseNet = new BaseNet(context);

        baseNet.post(Config.getrootpath() + "stock", params, new BaseNet.ResultListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                String body = Tools.formatString(new String(responseBody));
                // Indicators close before parsing, so the list leaves its loading state even when
                // the body is invalid.
                listView.setRefreshSuccess("加载成功");
                listView.setLoadMoreSuccess();
                // A first-page result turns load-more back on, because reaching the last page in
                // an earlier load switches it off further down.
                if (page == 1) {
                    listView.startLoadMore();//重置加载更多
                }
                // The list is cleared before parsing, so a parse failure after a refresh leaves it
                // empty.
                if (isClean) {
                    adapter.clear();
                }
                try {
                    JSONObject obj = new JSONObject(body);

                    // A missing or non-numeric field throws JSONException, which is reported to
                    // the listener as a parse failure.
                    allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
                    nextPageNum = obj.getInt("page_number") + 1;

                    JSONArray jsonArray = obj.getJSONArray("rows");
                    // An empty result scrolls back to the top and, through the else branch, shows
                    // a short toast.
                    if (jsonArray.length() == 0) {
                        listView.setSelection(0);
                    }
                    if (jsonArray.length() > 0) {
                        ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String, String>>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject item = jsonArray.getJSONObject(i);
                            HashMap<String, String> data = new HashMap<String, String>();
                            // The server's proid and proname are stored under id and name, the
                            // keys the item click handler reads back.
                            data.put("id", item.getString("proid"));
                            data.put("name", item.getString("proname"));
                            sp_data.add(data);
                        }
                        // Reports the first row once in default mode; clearing isdef keeps later
                        // pages and refreshes from reporting again.
                        if (isdef && CaiGou_WuLiao_Dialog.this.listener != null) {
                            CaiGou_WuLiao_Dialog.this.listener.onSuccess(sp_data.get(0).get("id"), sp_data.get(0).get("name"));
                            isdef = false;
                        }
                        adapter.addAll(sp_data);
                        // 数据全部加载完毕，则停止加载更多

                        if (allPageNum < nextPageNum) {
                            listView.setLoadMoreSuccess();
                            listView.stopLoadMore();
                        }
                        // Returning here skips the empty-data toast.
                        return;
                    } else {
                        Toast.makeText(context, "客户为空.", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    CaiGou_WuLiao_Dialog.this.listener.onFail("解析失败");
                    return;
                }
            }

            @Override
            public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On a connection failure both indicators close and the listener gets a fixed
                // message; the existing rows stay.
                listView.setRefreshSuccess("连接错误");
                listView.setLoadMoreSuccess();
                CaiGou_WuLiao_Dialog.this.listener.onFail("连接错误");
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
        // A click dismisses the dialog first, then reports the row's id and name; the cast expects
        // the maps that getCust adds to the adapter.
        listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                alert.dismiss();//Dialog消失
                HashMap<String, String> item = (HashMap<String, String>) parent.getAdapter().getItem(position);
                CaiGou_WuLiao_Dialog.this.listener.onSuccess(item.get("id"), item.get("name"));//填充
            }
        });

        alert.show();
    }

    /**
     * 定义接口
     */
    public interface onItemSelectListener {
        /**
         * Receives the chosen row's id and name, or the first row's in default mode.
         */
        public void onSuccess(String id, String name);

        /**
         * Receives a fixed message when parsing or the connection fails.
         */
        public void onFail(String info);
    }


}
