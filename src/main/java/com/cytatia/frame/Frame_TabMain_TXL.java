/*
 * Shows the contact list with a letter side bar and a search box, and passes the same contacts to
 * the RongIM chat library. Each onResume or pull-to-refresh calls getRongcloudFriends, which posts
 * action getFriendsList to the rongcloud endpoint and turns each returned object into a
 * Friends_Model_Info and a RongIMClient.UserInfo. It registers the UserInfo list through
 * setRongFriends, tags each model with a section letter in filledData, sorts the models with
 * PinyinComparator and hands them to the adapter. The sorted list is kept in SourceDateList, which
 * filterData narrows as the search text changes, and tapping a row opens a private chat with that
 * contact's id.
 */
package com.cytatia.frame;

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
import android.widget.Toast;

import com.cytatia.sortlistview.CharToPY;
import com.cytatia.sortlistview.ClearEditText;
import com.cytatia.sortlistview.Friends_Adapter;
import com.cytatia.sortlistview.Friends_Model_Info;
import com.cytatia.sortlistview.PinyinComparator;
import com.cytatia.sortlistview.SideBar;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.Config;
import com.renvara.R;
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

/*
 * 通讯录
 */
public class Frame_TabMain_TXL extends Fragment {
	private Context mContext;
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
	 * Holds the full sorted list from the last non-empty load. With an empty filter, filterData
	 * hands this same list object to the adapter.
	 */
	private List<Friends_Model_Info> SourceDateList;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;

	/**
	 * Holds the context for adapters, toasts and chat; the no-argument constructor lets the
	 * system recreate the fragment, which then takes its activity as the context.
	 */
	public Frame_TabMain_TXL(Context context) {
		mContext = context;
	}

	public Frame_TabMain_TXL() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (mContext == null) {
			mContext = getActivity();
		}
		View contentView = inflater.inflate(R.layout.fragment_tabmain_txl,
				container, false);
		init(contentView);
		return contentView;
	}

	public void init(View view) {
		characterParser = CharToPY.getInstance();
		pinyinComparator = new PinyinComparator();
		sideBar = (SideBar) view.findViewById(R.id.sidrbar);
		dialog = (TextView) view.findViewById(R.id.dialog);
		// The side bar shows the touched letter in this TextView, and SidebarListener scrolls the
		// list to that letter.
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SidebarListener());
		mClearEditText = (ClearEditText) view.findViewById(R.id.filter_edit);
		mClearEditText.addTextChangedListener(new ClearEditTextListener());
		
		
		// listview控件
		sortListView = (ZrcListView) view.findViewById(R.id.country_lvcountry);
		// listview的下拉刷新,上拉加载控件
		SimpleHeader header = new SimpleHeader(mContext);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		sortListView.setHeadable(header);
		sortListView.setItemAnimForTopIn(R.anim.topitem_in);
		sortListView.setItemAnimForBottomIn(R.anim.bottomitem_in);
		// Pulling down calls getRongcloudFriends, whose callbacks end the refresh through
		// setRefreshSuccess.
		sortListView
				.setOnRefreshStartListener(new ZrcRefreshStartListener());
		// listview添加数据源
		adapter = new Friends_Adapter(mContext);
		sortListView.setAdapter(adapter);
		sortListView.setOnItemClickListener(new ZrcOnItemClickListener());
	}


	/**
	 * 为ListView填充数据
	 * 
	 * @param data
	 * @return
	 */
	private List<Friends_Model_Info> filledData(List<Friends_Model_Info> data) {
		// Builds copies field by field rather than changing the input models, then sets the
		// section index on each copy.
		List<Friends_Model_Info> mSortList = new ArrayList<Friends_Model_Info>();

		for (int i = 0; i < data.size(); i++) {
			Friends_Model_Info sortModel = new Friends_Model_Info(data.get(i)
					.getId(), data.get(i).getName(), data.get(i).getUrl(), data
					.get(i).getSex(), data.get(i).getDepart(), data.get(i)
					.getCellno(), data.get(i).getEmail(), data.get(i)
					.getMyposition(), data.get(i).getNote(),data.get(i)
					.getLoginstatus());
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(data.get(i).getName());
			// Takes the first character of the pinyin as the section letter; an empty name gives
			// an empty pinyin and falls under "#".
			String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				// For example, if getSelling returns "wang" the index is "W"; a pinyin starting
				// with a digit or symbol, such as "3", fails the A-Z check and goes under "#".
				sortModel.setIndex(sortString.toUpperCase());
			} else {
				sortModel.setIndex("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	public void getRongcloudFriends() {
		RequestParams params = new RequestParams();
		params.put("action", "getFriendsList");
		BaseNet road = new BaseNet(mContext);
		road.post(Config.getrootpath() + "rongcloud", params,
				new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int res, Header[] heard, String mes) {
						// The refresh indicator is marked successful as soon as a reply arrives,
						// before parsing; a parse failure then replaces the message with a failure
						// one.
						sortListView.setRefreshSuccess("加载成功");
						sortListView.setLoadMoreSuccess();
						mes = Tools.formatString(new String(mes));
						try {
							JSONArray jsonArray = new JSONArray(mes);
							if (jsonArray.length() > 0) {
								List<RongIMClient.UserInfo> list = new ArrayList<RongIMClient.UserInfo>();
								List<Friends_Model_Info> mSortList = new ArrayList<Friends_Model_Info>();

								JSONObject data_obj;
								// org.json's getString and getJSONArray throw when a key is
								// missing, so one object without id, name, portraituri, sex,
								// depart, cellno, email, myposition or note aborts the whole load
								// and leaves the previous list on screen.
								for (int i = 0; i < jsonArray.length(); i++) {
									data_obj = jsonArray.getJSONObject(i);
									// A null or absent loginstatus is stored as "3".
									mSortList.add(new Friends_Model_Info(
											data_obj.getString("id"), data_obj
													.getString("name"),
											data_obj.getString("portraituri"),
											data_obj.getString("sex"),
											getdepart(data_obj
													.getJSONArray("depart")),
											data_obj.getString("cellno"),
											data_obj.getString("email"),
											data_obj.getString("myposition"),
											data_obj.getString("note"),
											data_obj.isNull("loginstatus")?"3":data_obj
													.getString("loginstatus")));
									// The chat list gets only id, name and portrait, in the same
									// order as the contact models.
									list.add(new RongIMClient.UserInfo(data_obj
											.getString("id"), data_obj
											.getString("name"), data_obj
											.getString("portraituri")));
								}
								// 设置融云好友列表
								setRongFriends(list);
								// SourceDateList stays null until the first non-empty successful
								// load; filterData does nothing before then.
								SourceDateList = filledData(mSortList);
								Collections.sort(SourceDateList, pinyinComparator);
								adapter.updateListView(SourceDateList);
							} else {
								// An empty array leaves the shown list and SourceDateList
								// unchanged and only shows a toast.
								Toast.makeText(mContext, "企信暂无好友列表",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							sortListView.setRefreshSuccess("加载失败");
							sortListView.setLoadMoreSuccess();
							Toast.makeText(mContext, "企信好友列表解析错误.",
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int res, Header[] heard, byte[] mes,
							Throwable tr) {
						sortListView.setRefreshSuccess("加载失败");
						sortListView.setLoadMoreSuccess();
						Toast.makeText(mContext,
								"企信好友服务器连接错误." + "错误码:" + res, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * 把数据源设置进融云.建立聊天处理
	 * @param list
	 */
	public void setRongFriends(final List<RongIMClient.UserInfo> list) {
		RongIM.setGetFriendsProvider(new RongIM.GetFriendsProvider() {
			@Override
			public List<RongIMClient.UserInfo> getFriends() {
				// The provider returns the list captured when it was registered, so each
				// successful load registers a new provider that holds the newest list.
				return list;
			}
		});
	}

	class SidebarListener implements SideBar.OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(String s) {
			// 该字母首次出现的位置
			int position = adapter.getPositionForSection(s.charAt(0));
			// A position of -1 is skipped, so touching a letter with no matching contact leaves
			// the scroll position where it is.
			if (position != -1) {
				sortListView.setSelection(position);
			}
		}
	}

	class ClearEditTextListener implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			filterData(s.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		List<Friends_Model_Info> filterDateList = new ArrayList<Friends_Model_Info>();
		if (SourceDateList == null) {
			return;
		}

		if (TextUtils.isEmpty(filterStr)) {
			// No copy is made here; the sort below reorders SourceDateList itself, which
			// getRongcloudFriends already sorted with the same comparator.
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (Friends_Model_Info sortModel : SourceDateList) {
				String name = sortModel.getName();
				// A contact matches when the text appears anywhere in the name or when the name's
				// pinyin starts with it. Both checks are case-sensitive: if getSelling returns
				// lowercase such as "zhang", typing "zh" matches but "ZH" does not.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}

	class ZrcRefreshStartListener implements ZrcListView.OnStartListener {
		@Override
		public void onStart() {
			getRongcloudFriends();
		}
	}

	class ZrcOnItemClickListener implements ZrcListView.OnItemClickListener {
		@Override
		public void onItemClick(ZrcListView parent, View view, int position,
				long id) {
			// The id and name come from the Friends_Model_Info at the tapped position; this is the
			// same id given to the chat list in getRongcloudFriends.
			if(RongIM.getInstance() != null){
				RongIM.getInstance().startPrivateChat(mContext,((Friends_Model_Info) adapter.getItem(position)).getId(),     
						((Friends_Model_Info) adapter.getItem(position)).getName());
			}else{
				Toast.makeText(mContext, "企信连接异常，聊天暂时无法使用", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 拼接部门名称
	 */
	public String getdepart(JSONArray jsonArray) {
		String info = "";
		// Each departname is followed by one space, so [{"departname":"A"},{"departname":"B"}]
		// gives "A B " with a trailing space. An entry that fails to parse is skipped, and an
		// empty array gives "".
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject dep_obj = jsonArray.getJSONObject(i);
				info += dep_obj.getString("departname") + " ";
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads the contacts every time the fragment resumes, including its first display, so
		// the list fills without a manual pull.
		getRongcloudFriends();
	}
}
