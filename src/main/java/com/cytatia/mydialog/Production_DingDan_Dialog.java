/*
 * Lets the user pick an order from a searchable, paged list that is loaded from the server's
 * "production" endpoint with action getOrderList, and reports the pick's id and name to an
 * onItemSelectListener. init builds the view and routes pull-to-refresh, load-more and the search
 * button into getCust, which requests 30 rows per page and refills or extends the adapter. getCust
 * and loadMore share the paging state in allPageNum, nextPageNum and paramsInfo. When built with
 * isdef true, the list loads without a dialog and the first row of the first non-empty reply is
 * reported once as a default.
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

public class Production_DingDan_Dialog
{
    private LinearLayout layout;
    private MaterialDialog alert;
    private MaterialEditText ed_info;
    private PaperButton btn_sec;
    private ZrcListView listView;
    private Search_Saler_Dialog_adapter adapter;
    private Context context;
    protected onItemSelectListener listener;

    /**
     * Without isdef, init finishes by calling custDialog, so the dialog is shown during
     * construction.
     */
    public Production_DingDan_Dialog(Context context, onItemSelectListener listener)
    {
        this.context = context;
        this.listener = listener;
        init();
    }

    ArrayList<HashMap<String, String>> cust_data;
    /**
     * Page count that Tools.getPageNum derives from the reply's total and the page size 30.
     */
    private int allPageNum;// 总页码
    /**
     * page_number from the last reply plus one; loadMore compares it against allPageNum.
     */
    private int nextPageNum;// 下一页
    /**
     * Search text of the latest request; loadMore sends it again so appended pages keep the same
     * filter.
     */
    private String paramsInfo;
    /**
     * Default-selection mode; cleared after the first non-empty reply has been reported.
     */
    private boolean isdef=false;
    /**
     * The field initializer runs first and the constructor then overwrites isdef, so init sees the
     * caller's value.
     */
    public Production_DingDan_Dialog(Context context, boolean isdef,onItemSelectListener listener)
    {
        this.context = context;
        this.listener = listener;
        this.isdef=isdef;
        init();
    }
    // 加载视图
    public void init()
    {
        // No parent is given at inflation; the view becomes the dialog content in custDialog.
        layout = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.cust_dialog_aty, null);
        listView = (ZrcListView) layout.findViewById(R.id.zrclistview);
        listView = (ZrcListView) layout.findViewById(R.id.zrclistview);
        ed_info = (MaterialEditText) layout
                .findViewById(R.id.cust_dialog_ed);
        ed_info.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count
                    ) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                }
        );
        btn_sec = (PaperButton) layout
                .findViewById(R.id.cust_dialog_bt);
        btn_sec.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Searching resets to page 1 and clears the list.
                getCust(1, ed_info.getText().toString(), true);

            }
        });
        // 下拉刷新头
        SimpleHeader header = new SimpleHeader(context);
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        listView.setHeadable(header);

        // 加载更多脚
        SimpleFooter footer = new SimpleFooter(context);
        footer.setCircleColor(0xff33bbee);
        listView.setFootable(footer);

        // 顶部进入动画
        listView.setItemAnimForTopIn(R.anim.topitem_in);

        // 底部进入动画
        listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

        // 顶部刷新事件
        listView.setOnRefreshStartListener(new ZrcListView.OnStartListener()
        {

            @Override
            public void onStart()
            {
                // The list's refresh() in init and custDialog also lands here, so a reload clears
                // any search text and starts again from page 1.
                refresh();
            }
        });

        listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                loadMore();
            }
        });
        // The adapter must be attached before either branch below starts a request whose callback
        // writes into it.
        adapter = new Search_Saler_Dialog_adapter(context);
        listView.setAdapter(adapter);
        // Default mode loads data only; no dialog is made and item clicks stay unwired.
        if(isdef){
            listView.refresh();
        }else{
            custDialog();
        }

    }



    // 顶部刷新
    private void refresh()
    {
        // null sends an empty nameLIKE and resets paramsInfo; isClean true makes the reply replace
        // the list.
        getCust(1, null, true);
    }

    // 底部更多
    private void loadMore()
    {
        // Example: allPageNum 2 and nextPageNum 2 fetch page 2 and append it; the reply sets
        // nextPageNum to 3, so the next load-more only closes the footer.
        if (allPageNum >= nextPageNum)
        {
            getCust(nextPageNum, paramsInfo, false);
        }
        else
        {
            listView.setLoadMoreSuccess();
        }
    }
    /**
     * 获取数据
     *
     * @param page
     */
    public void getCust(int page, String nameInfo,final boolean isClean)
    {
        // Kept before sending so loadMore can repeat the same filter.
        paramsInfo = nameInfo;
        RequestParams params = new RequestParams();

        params.put("action", "getOrderList");
        params.put("mobile", "true");
        params.put("page", page + "");
        // Must stay equal to the 30 used in Tools.getPageNum below, or the page count no longer
        // matches the real pages.
        params.put("rows", 30);
        if (nameInfo != null) {
            // JSONObject.quote escapes quotes and backslashes and adds the surrounding quotes, so
            // any typed text yields a valid JSON object.
            params.put("params", "{\"nameLIKE\":" + JSONObject.quote(nameInfo) + "}");
        } else {
            params.put("params", "{\"nameLIKE\":\"" + "" + "\"}");
        }

        BaseNet net = new BaseNet(context);
        net.post(Config.getrootpath()+"production", params, new BaseNet.ResultListener() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                String nresult = Tools.formatString(new String(s));
                // Both indicators are closed on every reply, as the callback does not know whether
                // a refresh or a load-more triggered it.
                listView.setRefreshSuccess("加载成功");
                listView.setLoadMoreSuccess();
                // Page-1 loads replace the rows; load-more pages, with isClean false, are
                // appended.
                if (isClean) {
                    adapter.clear();
                }
                try {
                    JSONObject obj = new JSONObject(nresult);
                    allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
                    // The next page is based on the page the server says it returned.
                    nextPageNum = obj.getInt("page_number") + 1;
                    JSONArray jsonArray = obj.getJSONArray("rows");
                    // An empty reply scrolls back to the top and shows a toast; after a cleared
                    // load the list stays empty.
                    if (jsonArray.length() == 0) {
                        listView.setSelection(0);
                    }
                    if (jsonArray.length() > 0) {
                        ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String, String>>();
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject object = jsonArray.getJSONObject(j);
                            HashMap<String, String> data = new HashMap<String, String>();
                            data.put("id", object.getString("id"));
                            data.put("name", object.getString("name"));
                            sp_data.add(data);
                        }
                        // Only the first row of the first non-empty reply is reported; resetting
                        // isdef keeps later loads from overriding the choice.
                        if(isdef&&listener!=null){
                            listener.onSuccess(sp_data.get(0).get("id"),sp_data.get(0).get("name"));
                            isdef=false;
                        }
                        adapter.addAll(sp_data);
                    }else{
                        Toast.makeText(context,"数据为空.",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Rows are added only after the loop, so a parse error adds nothing from this
                    // page, though a page-1 load has already emptied the list.
                    listener.onFail("解析失败");
                }
            }

            @Override
            public void onFail(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A failed request closes both indicators and reports a fixed message to the
                // listener.
                listView.setRefreshSuccess("连接错误");
                listView.setLoadMoreSuccess();
                listener.onFail("连接错误");
            }
        });


    }
    /**
     * The list's refresh() fires the refresh listener, which requests page 1 with no filter while
     * the dialog is assembled.
     */
    public void custDialog() {
        listView.refresh();
        alert = null;
        // The dialog does not close when the user touches outside it.
        alert = new MaterialDialog(this.context)
                .setContentView(layout)
                .setCanceledOnTouchOutside(false);
        listView.setOnItemClickListener(new ZrcListView.OnItemClickListener()
        {
            @Override
            public void onItemClick(ZrcListView parent, View view,
                                    int position, long id)
            {
                alert.dismiss();
                // The row is read back as one of the id/name maps that getCust added to the
                // adapter.
                HashMap<String,String> map = (HashMap<String,String>)parent.getAdapter().getItem(position);
                listener.onSuccess(map.get("id"),map.get("name"));
            }
        });
        alert.show();


    }


    /**
     * onSuccess gets the chosen or default row's id and name; onFail gets a message for a
     * connection error or an unparsable reply.
     */
    public interface onItemSelectListener{
        public void onSuccess(String id,String info);
        public void onFail(String info);
    }
}
