/*
 * Shows a searchable contact list indexed by letter, backed by a local database table and
 * refreshed from the server. On view creation, init wires up the side letter bar, the filter box,
 * the pull-to-refresh list and item clicks. It then reads the stored contacts and fetches them
 * from the server instead when none are found. Both paths end in setUsers, which rewrites the
 * stored rows, hands the contacts to the chat library's friends provider, and turns them into
 * sorted display rows. SourceDateList, the sorted full list, is what filterData searches as the
 * user types.
 */
package com.renvara.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatia.sortlistview.CharToPY;
import com.cytatia.sortlistview.ClearEditText;
import com.cytatia.sortlistview.Friends_Adapter;
import com.cytatia.sortlistview.Friends_Model_Info;
import com.cytatia.sortlistview.PinyinComparator;
import com.cytatia.sortlistview.SideBar;
import com.cytatia.tools.BaseNet;
import com.renvara.Config;
import com.renvara.R;
import com.renvara.main.model.Model_Contacts_User;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.zrclistview.SimpleHeader;
import com.yh.materialdesign.zrclistview.ZrcListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xyz.yhsj.yhutils.tools.string.JsonUtil;

public class New_Main_Contacts extends Fragment {

    private Context context;

    /**
     * Raw contacts, replaced either by the database read in init or by the parsed server response,
     * and read by setUsers.
     */
    private List<Model_Contacts_User> Model_Contacts_Users = new ArrayList();

    private ZrcListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private Friends_Adapter adapter;
    private ClearEditText mClearEditText;

    /**
     * 汉字转换成拼音的类
     */
    private CharToPY characterParser;
    /**
     * Full sorted list of display rows built by setUsers; it stays null before the first setUsers,
     * and filterData returns early in that case.
     */
    private List<Friends_Model_Info> SourceDateList;

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;

    private DbUtils dbUtils;

    /**
     * Keeps the given context; the no-argument constructor leaves it null, and init falls back to
     * the hosting activity.
     */
    public New_Main_Contacts(Context context) {
        this.context = context;

    }

    public New_Main_Contacts() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.new_main_contancts, container, false);
        init(view);
        return view;
    }

    public void init(View view) {

        if (context == null) {
            context = getActivity();
        }

        // Opens the same database name the message fragment opens; transactions are enabled for
        // the bulk delete and replace in setUsers.
        dbUtils = DbUtils.create(getActivity(), "db_main_msg");
        dbUtils.configAllowTransaction(true);


        characterParser = CharToPY.getInstance();
        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) view.findViewById(R.id.sidrbar);
        dialog = (TextView) view.findViewById(R.id.dialog);
        // The side bar shows the currently touched letter in this text view.
        sideBar.setTextView(dialog);


        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Scrolls to the first colleague under the touched letter, if there is one.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        mClearEditText = (ClearEditText) view.findViewById(R.id.filter_edit);

        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke and reads SourceDateList, which stays null until
                // setUsers has filled that list.
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        sortListView = (ZrcListView) view.findViewById(R.id.country_lvcountry);


        SimpleHeader header = new SimpleHeader(context);
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        sortListView.setHeadable(header);


        sortListView.setItemAnimForTopIn(R.anim.topitem_in);
        sortListView.setItemAnimForBottomIn(R.anim.bottomitem_in);

        // Pull-to-refresh reloads contacts from the server; the request callbacks end the refresh
        // state with a success or failure text.
        sortListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                getRongcloudFriends();

            }
        });


        adapter = new Friends_Adapter(context);
        sortListView.setAdapter(adapter);

        sortListView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {

                // Nothing happens when the chat library has no instance; otherwise the chat opens
                // with the tapped row's id and display name.
                if (RongIM.getInstance() != null) {
                    RongIM.getInstance().startPrivateChat(context,
                            ((Friends_Model_Info) adapter.getItem(position)).getId(),
                            (((Friends_Model_Info) adapter.getItem(position)).getName()));
                }
            }
        });

        try {
            // A database error leaves the field as it was, which is the empty list from the
            // initializer on the first load, so the server fetch below runs.
            Model_Contacts_Users = dbUtils.findAll(Selector.from(Model_Contacts_User.class));
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (Model_Contacts_Users == null || Model_Contacts_Users.size() == 0) {
            getRongcloudFriends();
        } else {
            LogUtils.i("存在" + Model_Contacts_Users.size() + "个对象");
            setUsers();
        }

    }

    /**
     * 为ListView填充数据
     */
    private List<Friends_Model_Info> filledData(List<Model_Contacts_User> data) {
        // Builds one display row per contact by copying its fields and deriving an index letter
        // from the first character of the name's pinyin. Example: a name whose pinyin starts with
        // "zhang" gets index "Z"; a pinyin starting with a digit such as "3" gets "#".
        List<Friends_Model_Info> mSortList = new ArrayList<Friends_Model_Info>();

        for (int i = 0; i < data.size(); i++) {
            Friends_Model_Info sortModel = new Friends_Model_Info(
                    data.get(i).getId(),
                    data.get(i).getName(),
                    data.get(i).getPortraituri(),
                    data.get(i).getSex(),
                    data.get(i).getDepartname(),
                    data.get(i).getCellno(),
                    data.get(i).getEmail(),
                    data.get(i).getMyposition(),
                    data.get(i).getNote(),
                    data.get(i).getLoginstatus());

            String pinyin = characterParser.getSelling(data.get(i).getName());
            String sortString = "";
            if (pinyin.length() > 0) {
                sortString = pinyin.substring(0, 1).toUpperCase();
            }
            // Anything outside A to Z goes under "#"; an empty pinyin leaves sortString empty,
            // which also fails the match.
            if (sortString.matches("[A-Z]")) {
                sortModel.setIndex(sortString.toUpperCase());
            } else {
                sortModel.setIndex("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;
    }

    //获取融云信息
    public void getRongcloudFriends() {

        // Posts action getOtherFriendsList to the rongcloud endpoint; on success the body is
        // parsed straight into contact models and run through setUsers, and on failure the stored
        // list and display stay as they were.
        RequestParams params = new RequestParams();
        params.put("action", "getOtherFriendsList");


        BaseNet baseNet = new BaseNet(context);
        baseNet.post(Config.getrootpath() + "rongcloud", params, new BaseNet.ResultListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {

                sortListView.setRefreshSuccess("加载成功");
                sortListView.setLoadMoreSuccess();

                Model_Contacts_Users = (List<Model_Contacts_User>) JsonUtil.jsonToList(responseBody, Model_Contacts_User.class);

                setUsers();

            }

            @Override
            public void onFail(int statusCode, Header[] headers, byte[] result, Throwable error) {
                sortListView.setRefreshSuccess("加载失败");
                sortListView.setLoadMoreSuccess();
            }

        });


    }


    /**
     * Builds the chat user list and display rows from Model_Contacts_Users; a database error is
     * printed and the display still updates.
     */
    private void setUsers() {

        List<RongIMClient.UserInfo> list = new ArrayList<RongIMClient.UserInfo>();
        try {
            // Clearing the table before replaceAll keeps contacts that are no longer in the list
            // from lingering; when the list was itself read from the table, it is written back
            // unchanged.
            dbUtils.deleteAll(Model_Contacts_User.class);
            dbUtils.replaceAll(Model_Contacts_Users);
        } catch (DbException e) {
            e.printStackTrace();
        }

        // Each contact becomes a chat user carrying its id, name and portrait uri.
        for (int i = 0; i < Model_Contacts_Users.size(); i++) {
            list.add(new RongIMClient.UserInfo(
                    Model_Contacts_Users.get(i).getId(),
                    Model_Contacts_Users.get(i).getName(),
                    Model_Contacts_Users.get(i).getPortraituri())
            );
        }

        setRongFriends(list);

        SourceDateList = filledData(Model_Contacts_Users);

        // Sorted with the pinyin comparator before display, the same ordering filterData applies
        // to its result.
        Collections.sort(SourceDateList, pinyinComparator);
        adapter.updateListView(SourceDateList);
    }

    /**
     * The anonymous provider returns the captured list object on every getFriends call; setUsers
     * builds a fresh list and registers a new provider each time.
     */
    public void setRongFriends(final List<RongIMClient.UserInfo> list) {

        RongIM.setGetFriendsProvider(new RongIM.GetFriendsProvider() {
            @Override
            public List<RongIMClient.UserInfo> getFriends() {
                return list;
            }
        });
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // An empty filter shows the full list; otherwise a row is kept when its name contains the
        // text or its pinyin starts with it. Example: typing "li" keeps a row whose pinyin is
        // "lihua"; both checks are case-sensitive.
        List<Friends_Model_Info> filterDateList = new ArrayList<Friends_Model_Info>();

        if (SourceDateList == null) {
            return;
        }

        if (TextUtils.isEmpty(filterStr)) {
            // Empty text reuses SourceDateList itself, so the sort below runs in place on the
            // stored list, which is already in that order.
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (Friends_Model_Info sortModel : SourceDateList) {
                String name = sortModel.getName();
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }


    /**
     * Joins every object's departname with a trailing space, so "Sales" and "IT" give "Sales IT ";
     * an element that is not an object or lacks departname is skipped after printing the error.
     */
    public String getdepart(JSONArray departs) {

        String info = "";

        for (int i = 0; i < departs.length(); i++) {
            try {
                JSONObject obj = departs.getJSONObject(i);
                info = info + obj.getString("departname") + " ";
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return info;
    }

}
