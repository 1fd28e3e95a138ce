/*
 * Shows a searchable, paged list of id/name entries from the server's "shipments" endpoint (action
 * getSalerComBox) and passes the chosen entry to an onItemSelectListener. init wires the inflated
 * layout, the search button, pull-to-refresh and load-more to getCust, which posts one page of 30
 * rows and fills the adapter. The fields allPageNum, nextPageNum and paramsInfo are shared by
 * getCust and loadMore, so later pages reuse the last filter. With isdef true no dialog appears:
 * the first page loads in the background and its first row is reported once as a default choice.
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

public class Production_ChuKu_Ren_Dialog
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
     * isdef keeps its false default here, so init ends by calling custDialog and the picker opens
     * at once.
     */
    public Production_ChuKu_Ren_Dialog(Context context,onItemSelectListener listener)
    {
        this.context = context;
        this.listener = listener;
        init();
    }

    ArrayList<HashMap<String, String>> cust_data;
    /**
     * Set in getCust from the server's total and the page size 30; loadMore stops fetching once
     * nextPageNum exceeds it.
     */
    private int allPageNum;// 总页码
    /**
     * One more than the page_number the server last returned.
     */
    private int nextPageNum;// 下一页
    /**
     * Filter text of the last request, reused by loadMore so that appended pages match the current
     * search; null means no filter.
     */
    private String paramsInfo;
    /**
     * When true, the first non-empty result goes to the listener as a default, and init does not
     * show the dialog.
     */
    private boolean isdef=false;
    /**
     * Field initializers run before the constructor body, so the isdef passed in is already set
     * when init picks its branch.
     */
    public Production_ChuKu_Ren_Dialog(Context context, boolean isdef,onItemSelectListener listener)
    {
        this.context = context;
        this.listener = listener;
        this.isdef=isdef;
        init();
    }
    // 加载视图
    public void init()
    {
        // The view is inflated with no parent; custDialog later uses it as the MaterialDialog's
        // content.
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
                // getCust stores this text in paramsInfo, so later load-more pages stay within the
                // same search.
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
                // The list's refresh() calls in init and custDialog also arrive here, so every
                // pull-down drops the search text and restarts at page 1.
                refresh();
            }
        });

        listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                loadMore();
            }
        });
        // The adapter is attached before the branch below because both paths start a load whose
        // callback clears and fills it.
        adapter = new Search_Saler_Dialog_adapter(context);
        listView.setAdapter(adapter);
        // In default mode only the data is loaded; no dialog is built and no item click listener
        // is set.
        if(isdef){
            listView.refresh();
        }else{
            custDialog();
        }

    }



    // 顶部刷新
    private void refresh()
    {
        // A null filter resets paramsInfo and sends an empty nameLIKE, and isClean true replaces
        // the current rows.
        getCust(1, null, true);
    }

    // 底部更多
    private void loadMore()
    {
        // Example: allPageNum 3 and a last reply with page_number 2 give nextPageNum 3, so page 3
        // is fetched and appended; after it nextPageNum is 4, so the footer is just closed with no
        // request.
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
        // Saved before the request so that loadMore can repeat this filter.
        paramsInfo = nameInfo;
        RequestParams params = new RequestParams();
        params.put("action", "getSalerComBox");
        params.put("mobile", "true");
        params.put("page", page + "");
        // The 30 rows requested here must match the 30 passed to Tools.getPageNum below, or
        // allPageNum drifts from the real page count.
        params.put("rows", 30);
        if (nameInfo != null) {
            // JSONObject.quote escapes the text and wraps it in quotes, so input such as a"b still
            // gives valid JSON: {"nameLIKE":"a\"b"}.
            params.put("params", "{\"nameLIKE\":" + JSONObject.quote(nameInfo) + "}");
        } else {
            params.put("params", "{\"nameLIKE\":\"" + "" + "\"}");
        }
        BaseNet net = new BaseNet(context);
        net.post(Config.getrootpath()+"shipments", params, new BaseNet.ResultListener() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                String nresult = Tools.formatString(new String(s));
                // Both indicators are ended on every reply because this callback cannot tell
                // whether a refresh or a load-more started it.
                listView.setRefreshSuccess("加载成功");
                listView.setLoadMoreSuccess();
                if (isClean) {
                    adapter.clear();
                }
                try {
                    JSONObject obj = new JSONObject(nresult);
                    allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
                    // The next page comes from the server's page_number, not from the page that
                    // was requested.
                    nextPageNum = obj.getInt("page_number") + 1;
                    JSONArray jsonArray = obj.getJSONArray("rows");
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
                        if(isdef&&listener!=null){
                            listener.onSuccess(sp_data.get(0).get("id"),sp_data.get(0).get("name"));
                            isdef=false;
                        }
                        adapter.addAll(sp_data);
                    }else{
                        Toast.makeText(context,"数据为空.",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Because addAll runs only after the loop, a parse error adds none of this
                    // page's rows, although a page-1 load has already cleared the list.
                    listener.onFail("解析失败");
                }
            }

            @Override
            public void onFail(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                listView.setRefreshSuccess("连接错误");
                listView.setLoadMoreSuccess();
                listener.onFail("连接错误");
            }
        });


    }
    /**
     * refresh() on the list fires the refresh listener and so getCust(1, null, true); the request
     * runs while the dialog is being built.
     */
    public void custDialog() {
        listView.refresh();
        alert = null;
        // Touching outside the dialog does not close it.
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
                // The cast expects the adapter to hold the id/name maps built in getCust.
                HashMap<String,String> map = (HashMap<String,String>)parent.getAdapter().getItem(position);
                listener.onSuccess(map.get("id"),map.get("name"));
            }
        });
        alert.show();
    }
    /**
     * onSuccess receives the chosen or default row's id and name; onFail receives a short message
     * for a connection error or an unparsable reply.
     */
    public interface onItemSelectListener{
        public void onSuccess(String id,String info);
        public void onFail(String info);
    }
}
