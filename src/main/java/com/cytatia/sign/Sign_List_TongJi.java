/*
 * Lists per-employee attendance counts for late arrivals, absences and early leaving, fetched page
 * by page from the signStatistics action of workSign. init sets up a pull-to-refresh list; refresh
 * and loadMore both go through getReprtInfo, which posts the request and hands the body to
 * parserResult_Type. The fields paramsInfo, allPageNum and nextPageNum are shared between these
 * calls. paramsInfo remembers the current filter for later pages, and the two counters decide
 * whether another page exists. A search screen started with request code 99 supplies a new filter
 * as a JSON string.
 */
package com.cytatia.sign;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.BaseActivity;
import com.renvara.Config;
import com.renvara.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.zrclistview.SimpleFooter;
import com.yh.materialdesign.zrclistview.SimpleHeader;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sign_List_TongJi extends BaseActivity {

    @ViewInject(R.id.nodata)
    private TextView nodata;
    private Sign_List_TongJi_Adapter adapter;
    private ZrcListView listView;
    /**
     * The page number to ask for next, taken from the server's page_number plus one.
     */
    private int nextPageNum;
    private int allPageNum;
    private ImageView menu_search;
    private ImageView menu_return;
    /**
     * The filter JSON used by the last request; null means the default one-month date range.
     */
    private String paramsInfo;
    private String id;
    ArrayList<Sign_List_Tongji_shuju> typeData = new ArrayList<Sign_List_Tongji_shuju>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lx_statistics_log_xiangqing);
        id=getIntent().getStringExtra("id");
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the search screen started with code 99 is handled. Its params extra replaces the
        // filter and reloads from page 1, clearing the list. Any exception here, for example a
        // result with no intent, is swallowed and the list stays as it was.
        if (requestCode==99) {
            try {
                String s=data.getStringExtra("params");
                getReprtInfo(1,s,true);
            } catch (Exception e) {
            }
        }
    }

    private void init() {
        menu_search = (ImageView )findViewById(R.id.menu_search);
        menu_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Sign_List_TongJi.this, Sign_List_TongJi_sousuo.class);
                startActivityForResult(intent, 99);
            }
        });
        menu_return= (ImageView )findViewById(R.id.menu_return);
        menu_return.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView=(ZrcListView) findViewById(R.id.zrclistview);
        SimpleHeader header = new SimpleHeader(this);
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        listView.setHeadable(header);

        SimpleFooter footer = new SimpleFooter(this);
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
        adapter=new Sign_List_TongJi_Adapter(Sign_List_TongJi.this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
            }
        });
        listView.refresh();
    }


    private void refresh() {
        // Passing null also resets paramsInfo, so a pull-to-refresh drops any search filter and
        // goes back to the default range.
        getReprtInfo(1,null,true);
    }

    private void loadMore() {
        // Example: after page 2 arrives, nextPageNum is 3, and with allPageNum 3 page 3 is
        // fetched. After that, nextPageNum becomes 4, so this branch only ends the footer
        // animation.
        if (allPageNum>=nextPageNum) {
            getReprtInfo(nextPageNum, paramsInfo, false);
        }else{
            listView.setLoadMoreSuccess();
        }
    }

    /**
     * Returns today as yyyy-MM-dd, or the same day one month earlier. Calendar.add clamps the day,
     * so the 31st maps to the last day of a shorter previous month.
     */
    private String getThisTime(boolean thisMonth) {
        Calendar c = Calendar.getInstance();
        DateFormat df=new SimpleDateFormat("yyyy-MM-dd");
        if (!thisMonth) {
            c.add(Calendar.MONTH,-1);
        }
        return df.format(c.getTime());
    }

    public void getReprtInfo(final int page,String paramsInfo,final boolean isClean){
        // Stored before the request so that loadMore reuses the same filter for the following
        // pages.
        this.paramsInfo = paramsInfo;
        final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
        RequestParams params=new RequestParams();
        params.put("action", "signStatistics");
        params.put("mobile", "true");
        params.put("page", page+"");
        // The 30 rows per page must match the 30 passed to Tools.getPageNum in parserResult_Type,
        // otherwise the page count will not fit the data.
        params.put("rows", 30);
        if (paramsInfo!=null) {
            params.put("params", paramsInfo);
        }else {
            // The default filter covers every employee (empty empidEQ) from one month ago through
            // today.
            params.put("params", "{\"empidEQ\":\"\",\"dateGE\":\"" + getThisTime(false) + "\",\"dateLE\":\"" + getThisTime(true) + "\"}");
        }
        new BaseNet(this)
                .post(Config.getrootpath() +"workSign", params,
                        new BaseNet.ResultListener() {

                            @Override
                            public void onSuccess(int statusCode,
                                                  Header[] headers, String responseBody) {
                                pb.dismiss();
                                String body=Tools.formatString(new String(responseBody));
                                // Both the refresh indicator and the load-more indicator are
                                // ended, whichever of them started the request.
                                listView.setRefreshSuccess("加载成功");
                                listView.setLoadMoreSuccess();
                                // After a first page, load-more is started again on the list;
                                // parserResult_Type stops it when no page is left.
                                if (page==1) {
                                    listView.startLoadMore();
                                }
                                parserResult_Type(body, isClean);
                            }

                            @Override
                            public void onFail(int statusCode,
                                               Header[] headers, byte[] responseBody, Throwable error) {
                                pb.dismiss();
                                listView.setRefreshSuccess("加载失败");
                                listView.setLoadMoreSuccess();
                            }
                        });
    }

    /**
     * isclean empties the adapter before parsing, so a failed parse during a refresh leaves an
     * empty list. Rows are gathered into a local list and added in one call, so one malformed row
     * drops its whole page, even though the page counters may already have been updated.
     */
    public void parserResult_Type(String result, boolean isclean) {

        if (isclean) {
            adapter.clear();
        }

        try {
            JSONObject obj = new JSONObject(result);
            allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
            nextPageNum = obj.getInt("page_number") + 1;
            JSONArray jsonArray = obj.getJSONArray("rows");
            System.out.println("结果是++++++++"+jsonArray);
            ArrayList<Sign_List_Tongji_shuju> infos = new ArrayList<>();
            // An empty page only shows a toast; the empty loop and addAll still run.
            if (jsonArray.length() == 0) {
                Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject infoObj = jsonArray.getJSONObject(i);

                Sign_List_Tongji_shuju info = new Sign_List_Tongji_shuju(infoObj.getString("empid"), infoObj.getString("empname"),infoObj.getString("depart"),infoObj.getString("latecount"),infoObj.getString("absentcount"),infoObj.getString("leaveearlycount"));
                infos.add(info);
            }
            adapter.addAll(infos);
            // No page remains, so load-more is ended and stopped until the next first-page load
            // starts it again.
            if (allPageNum < nextPageNum) {
                listView.setLoadMoreSuccess();
                listView.stopLoadMore();
            }
        } catch (JSONException e) {
        }
    }
}
