/*
 * Shows the message list: chat conversations and app notification rows stored in a local table,
 * newest first. Each resume calls refresh. Refresh fetches a token and connects to the chat
 * service when it is not already connected, and posts for per-app pending counts. Both add rows
 * through Tools_Main, and the list is then reread by getMsgList. Incoming chat messages post an
 * EventBus event that reaches onEventMainThread, which rereads the list on the main thread.
 * Tapping a row opens its app screen or a private chat and clears its unread count; long-pressing
 * offers deletion.
 */
package com.renvara.main.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.Config;
import com.renvara.R;
import com.renvara.main.Tools_Main;
import com.renvara.main.adapter.New_Main_Adapter_Msg;
import com.renvara.main.model.AnyEventType;
import com.renvara.main.model.Model_App_Item;
import com.renvara.main.model.Model_Msg_Item;
import com.renvara.main.model.Model_Schedule_Item;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import xyz.yhsj.yhutils.tools.string.DateUtils;
import xyz.yhsj.yhutils.tools.string.JsonUtil;

public class New_Main_Msg extends Fragment {

    private Context context;

    /**
     * Filled by ViewUtils.inject in onCreateView; shown when the table holds no rows.
     */
    @ViewInject(R.id.nodata)
    private TextView nodata;

    /**
     * 聊天类
     */
    public RongIM rongIM;

    private ListView listView;

    private New_Main_Adapter_Msg adapter;

    /**
     * Set once getMsgList has run, so setUserVisibleHint does not reload before init has created
     * the adapter.
     */
    private boolean isExist = false;

    /**
     * True between onPause and onResume; messages received while paused are still stored but post
     * no refresh event.
     */
    private boolean isPause = false;

    private DbUtils dbUtils;

    public New_Main_Msg() {
    }

    public New_Main_Msg(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        if (context == null) {
            context = getActivity();
        }
        View view = inflater.inflate(R.layout.new_main_msg, container, false);
        // Injects the annotated fields such as nodata from this view, which getMsgList needs
        // before its first run.
        ViewUtils.inject(this, view);
        init(view);
        return view;
    }

    public void init(View view) {

        // Registration happens per view creation but unregistration only in onDestroy. Creating
        // the view again skips registration while this object is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        rongIM = RongIM.getInstance();

        // Same database name the contacts fragment opens.
        dbUtils = DbUtils.create(getActivity(), "db_main_msg");

        listView = (ListView) view.findViewById(R.id.zrclistview);

        adapter = new New_Main_Adapter_Msg(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped row gets the current time and a zero unread count, then is saved
                // below, so the time ordering in getMsgList reflects the visit on the next reread.
                Model_Msg_Item data = (Model_Msg_Item) ((Adapter) parent.getAdapter()).getItem(position);
                data.setTime(DateUtils.getCurrentTime());
                data.setNum_msg(0);

                // Rows flagged isloc open the screen whose intent Tools_Main builds from the row's
                // user id; other rows open a private chat only while connected, and otherwise show
                // a toast.
                if (data.isloc()) {
                    startActivity(new Intent(getActivity(), Tools_Main.getPluginsIntent(data.getUserid())));

                } else {
                    RongIM.ConnectionStatusListener.ConnectionStatus currentConnectionStatus = RongIM.getInstance().getCurrentConnectionStatus();
                    RongIM.getInstance().getCurrentConnectionStatus();
                    if (currentConnectionStatus == RongIM.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                        RongIM.getInstance().startPrivateChat(getActivity(), data.getUserid(), data.getTitle());
                    } else {
                        Toast.makeText(getActivity(), "聊天服务未链接，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                }


                try {
                    // The row is saved whichever branch ran, even when the chat did not open, so
                    // its unread count is cleared either way.
                    dbUtils.saveOrUpdate(data);
                } catch (DbException e) {
                    e.printStackTrace();
                }

            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Model_Msg_Item data = (Model_Msg_Item) ((Adapter) parent.getAdapter()).getItem(position);
                showPopupMenu(data);
                // Returning true consumes the long press so the normal click is not also handled.
                return true;
            }
        });

    }

    /**
     * 刷新消息
     */
    private void refresh() {
        // Runs on every resume: the chat connection is checked first, then the app counts are
        // requested, whose success handler rereads the list.
        getRongcloudToken();
        getschedule();
    }

    public void getRongcloudToken() {
        // The token request is skipped only when an instance with a client already reports
        // CONNECTED; a missing client or any other status falls through to the request.
        if (rongIM != null) {
            if (rongIM.getRongIMClient() != null) {
                RongIM.ConnectionStatusListener.ConnectionStatus currentConnectionStatus = rongIM.getCurrentConnectionStatus();
                rongIM.getCurrentConnectionStatus();

                if (currentConnectionStatus == RongIM.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                    LogUtils.i("不获取token");
                    return;
                }

            }
        } else {
            // When no instance was held, one is fetched here, and the token request still follows.
            rongIM = RongIM.getInstance();
        }
        RequestParams params = new RequestParams();
        params.put("action", "getToken");

        BaseNet baseNet = new BaseNet(getActivity());
        baseNet.post(Config.getrootpath() + "rongcloud", params, new BaseNet.ResultListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                // The body is normalized by Tools.formatString before JSON parsing; only code 200
                // leads to connecting, and other codes, failures and parse errors leave the
                // connection as it is.
                String body = Tools.formatString(new String(responseBody));
                try {
                    JSONObject obj = new JSONObject(body);
                    if (obj.getInt("code") == 200) {
                        linkChat(obj.getString("token"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int statusCode, Header[] headers, byte[] result, Throwable error) {
            }

        });
    }

    /**
     * 链接聊天服务
     *
     * @param token token
     */
    private void linkChat(String token) {
        try {
            // connect returns the instance kept in rongIM; if it throws, a toast is shown and the
            // listeners below are attached to whatever rongIM already held.
            rongIM = RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onError(RongIMClient.ConnectCallback.ErrorCode errorCode) {
                }

                @Override
                public void onSuccess(String userId) {
                    LogUtils.i("成功连接");
                }

            });


        } catch (Exception e) {

            Toast.makeText(getActivity(), "聊天服务连接异常.", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }


        // rongIM may still be null here if connect threw, and then no listeners are set. The
        // listeners are registered again on every reconnect.
        if (rongIM == null) {
            return;
        }
        rongIM.setReceiveMessageListener(new RongIM.OnReceiveMessageListener() {
            @Override
            public void onReceived(RongIMClient.Message message, int left) {

                // Each received message is stored through Tools_Main; posting the event routes the
                // reread to onEventMainThread, which EventBus calls on the main thread.
                Tools_Main.addMessageToMsgList(false, message, left);

                if (!isPause && adapter != null) {
                    EventBus.getDefault().post(new AnyEventType());
                }
            }
        });

        rongIM.setSendMessageListener(new RongIM.OnSendMessageListener() {
            @Override
            public void onSent(RongIMClient.Message message) {

                // Sent messages are stored with zero remaining and post no event, so they appear
                // on the next reread.
                Tools_Main.addMessageToMsgList(true, message, 0);

            }
        });


    }

    /**
     * 接收到订阅
     *
     * @param event event
     */
    public void onEventMainThread(AnyEventType event) {

        // EventBus finds this handler by its onEventMainThread name and runs it on the main
        // thread, where touching the adapter and views is allowed.
        LogUtils.i("来消息了eventbus响应类");
        getMsgList();

    }


    public void getMsgList() {
        // Marks the list as loaded so later visibility changes trigger rereads.
        isExist = true;
        adapter.clear();


        try {
            // Reloads every stored row ordered by time descending; a database error leaves the
            // adapter cleared and nodata unchanged.
            List<Model_Msg_Item> model_msg_items = dbUtils.findAll(Selector.from(Model_Msg_Item.class).orderBy("time", true));
            if (model_msg_items != null && model_msg_items.size() > 0) {
                adapter.addAll(model_msg_items);
                nodata.setVisibility(View.GONE);
            } else {
                nodata.setVisibility(View.VISIBLE);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the pager shows this page after the first load, the list is reread; before that,
        // isExist is false and nothing is touched.
        if (isVisibleToUser && isExist) {
            getMsgList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before refresh so messages arriving during the reconnect post their refresh
        // events.
        isPause = false;
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posts action getCount to the schedule endpoint and reads back a list of name and count
     * pairs. Each recognized name maps to an app url code, Tools_Main.setInfo fills the item, and
     * a nonzero count adds it to the stored list. Example: name "order_sp" with count "3" gives
     * url "ddgl" and sum 3, so a row is added; unknown names are ignored.
     */
    public void getschedule() {

        RequestParams params = new RequestParams();
        params.put("action", "getCount");
        BaseNet baseNet = new BaseNet(context);
        baseNet.post(Config.getrootpath() + "schedule", params, new BaseNet.ResultListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                List<Model_Schedule_Item> schedule_Items = (List<Model_Schedule_Item>) JsonUtil.jsonToList(responseBody, Model_Schedule_Item.class);

                for (int i = 0; i < schedule_Items.size(); i++) {
                    Model_Schedule_Item item = schedule_Items.get(i);
                    Model_App_Item app_Item = new Model_App_Item();

                    int sum = 0;
                    try {
                        // A count that does not parse, including null, leaves sum at 0, so that
                        // app adds no row.
                        sum = Integer.parseInt(item.getCount());
                    } catch (Exception e) {
                    }


                    switch (item.getName()) {
                        case "dailyreport_pf":
                            app_Item.setUrl("rzsb");
                            Tools_Main.setInfo(app_Item);
                            if (sum != 0) {
                                Tools_Main.addAppToMsgList(app_Item, sum, false);
                            }
                            break;
                        case "order_sp":
                            app_Item.setUrl("ddgl");
                            Tools_Main.setInfo(app_Item);
                            if (sum != 0) {
                                Tools_Main.addAppToMsgList(app_Item, sum, false);
                            }
                            break;
                        case "goodsreturn_sp":
                            app_Item.setUrl("thgl");
                            Tools_Main.setInfo(app_Item);
                            if (sum != 0) {
                                Tools_Main.addAppToMsgList(app_Item, sum, false);
                            }
                            break;
                        case "news_un":
                            app_Item.setUrl("xwll");
                            Tools_Main.setInfo(app_Item);
                            if (sum != 0) {
                                Tools_Main.addAppToMsgList(app_Item, sum, false);
                            }
                            break;
                        case "notice_un":
                            app_Item.setUrl("ggll");
                            Tools_Main.setInfo(app_Item);
                            if (sum != 0) {
                                Tools_Main.addAppToMsgList(app_Item, sum, false);
                            }
                            break;
                        default:
                            break;

                    }

                }

                // Rereads the list after every item is processed, whether or not any rows were
                // added.
                getMsgList();
            }

            @Override
            public void onFail(int statusCode, Header[] headers, byte[] result, Throwable error) {

            }
        });

    }


    /**
     * Shows a one-item dialog in which index 0 deletes the row from the table and rereads the
     * list; a database error is printed and the list is left as it was.
     */
    private void showPopupMenu(final Model_Msg_Item data) {
        new AlertDialog.Builder(getActivity()).setTitle("操作选项").setItems(new CharSequence[]{"删除"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        if (data != null) {
                            try {
                                dbUtils.delete(data);
                                getMsgList();
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }).show();

    }

}
