/*
 * Drives the epidemic topic screens: the topic tab of Epidemic_Frame_Main, the add screen it
 * starts and a topic's detail with its replies. list() finds the Epidemic_Frame_One fragment's
 * list view, and openAdd() opens the main screen, taps its add menu and opens the activity that
 * tap started. The tests check row order and the exact search request, the default and picked
 * category of a new topic, validation and a failed request, and a new reply appearing at the top
 * of the detail.
 */
package com.cytatia.epidemic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatia.customer.ScreenCase;
import com.cytatia.epidemic.add.Epidemic_add_main_Aty;
import com.cytatia.epidemic.info.Epidemic_info_main_aty;
import com.renvara.R;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.util.Map;

import org.junit.Test;

/** Epidemic jobs 4 to 6: browse and search topics, add one, open one with its replies. */
public class EpidemicJobsTest extends ScreenCase {
	/**
	 * Throws when no topic fragment is attached, so a missing tab fails the test instead of
	 * returning null.
	 */
	private static ZrcListView list(Epidemic_Frame_Main main) {
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof Epidemic_Frame_One) {
				return (ZrcListView) fragment.getView().findViewById(R.id.zrclistview);
			}
		}
		throw new AssertionError("no topic tab");
	}

	private Epidemic_add_main_Aty openAdd() throws Exception {
		Epidemic_Frame_Main main = open(Epidemic_Frame_Main.class, null);
		main.findViewById(R.id.menu_add).performClick();
		return open(Epidemic_add_main_Aty.class, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void topicsListNewestFirstAndAreSearchedByTitle() throws Exception {
		Epidemic_Frame_Main main = open(Epidemic_Frame_Main.class, null);
		ZrcListView list = list(main);
		waitForRows(list, server.table("yqgl").size());
		// Row 0 must show the fixed title and publisher of the newest topic, not of the first
		// stored row.
		assertEquals("苏州仓复工通知", text(row(list, 0), R.id.list_item_tv_1));
		assertEquals("李四", text(row(list, 0), R.id.list_item_tv_2));

		((EditText) main.findViewById(R.id.tv_item_name)).setText("仓");
		main.findViewById(R.id.search_ok).performClick();
		int matching = 0;
		for (Map<String, Object> topic : server.table("yqgl")) {
			// Counts the topics whose title contains the search text, which is the number of rows
			// the filtered list must show.
			matching += String.valueOf(topic.get("epidemictitle")).contains("仓") ? 1 : 0;
		}
		waitForRows(list, matching);
		// The search must send only the title filter, as a LIKE key, and no other field.
		assertEquals("{\"epidemictitleLIKE\":\"仓\"}", lastRequest("getBeans").get("params"));
	}

	@Test
	public void aTopicIsAddedUnderTheFirstCategoryUnlessAnotherIsPicked() throws Exception {
		Epidemic_add_main_Aty add = openAdd();
		assertEquals("疫情通报", ((TextView) add.findViewById(R.id.tv_item_type)).getText().toString());
		add.findViewById(R.id.tv_item_type).performClick();
		// The third category replaces the default and becomes the topic's typename, checked after
		// saving.
		choose(2);
		((EditText) add.findViewById(R.id.tv_item_title)).setText("体温计发放");
		((EditText) add.findViewById(R.id.tv_item_content)).setText("每个门店领取两支体温计。");
		add.findViewById(R.id.menu_add).performClick();
		assertTrue(dialogText().contains("确定添加当前主题？"));
		press("确定");
		waitFor(() -> dialogText().contains("添加成功"));
		press("确定");
		// Confirming the success dialog closes the add screen.
		assertTrue(add.isFinishing());
		Map<String, Object> topic = server.table("yqgl").get(server.table("yqgl").size() - 1);
		assertEquals("体温计发放", topic.get("epidemictitle"));
		assertEquals("物资保障", topic.get("typename"));
		assertEquals("张三", topic.get("publisher"));
	}

	@Test
	public void anIncompleteTopicOrAFailedReplyKeepsTheScreenOpen() throws Exception {
		Epidemic_add_main_Aty add = openAdd();
		((EditText) add.findViewById(R.id.tv_item_title)).setText("停课通知");
		add.findViewById(R.id.menu_add).performClick();
		assertTrue(dialogText().contains("您还有未填的信息"));
		// The empty content field carries its own error text in addition to the dialog.
		assertEquals("不可为空", ((EditText) add.findViewById(R.id.tv_item_content)).getError().toString());
		press("确定");

		((EditText) add.findViewById(R.id.tv_item_content)).setText("下周起停课。");
		add.findViewById(R.id.menu_add).performClick();
		// The server stops after the confirm dialog opens but before it is accepted, so only the
		// add request meets the stopped server.
		server.stop();
		press("确定");
		waitFor(() -> dialogText().contains("服务器连接失败"));
		press("确定");
		// A failed add leaves the screen open with what was typed.
		assertTrue(!add.isFinishing());
	}

	@Test
	public void aTopicOpensWithItsRepliesAndTakesANewOne() throws Exception {
		Epidemic_Frame_Main main = open(Epidemic_Frame_Main.class, null);
		ZrcListView list = list(main);
		waitForRows(list, server.table("yqgl").size());
		// The fifth data row after the headers; its topic must have id 1 and exactly two replies.
		int at = list.getHeaderViewsCount() + 4;
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("1", intent.getStringExtra("id"));
		Epidemic_info_main_aty topic = open(Epidemic_info_main_aty.class, intent);
		final LinearLayout replies = (LinearLayout) topic.findViewById(R.id.lay_epidemic_reroot);
		waitFor(() -> replies.getChildCount() == 2);
		assertEquals("一号仓库消毒安排", ((TextView) topic.findViewById(R.id.tv_item_title)).getText().toString());
		assertEquals("防控措施", ((TextView) topic.findViewById(R.id.tv_item_type)).getText().toString());
		assertEquals("收到，仓库人员已登记。", text(replies.getChildAt(0), R.id.tv_item_info));

		((EditText) topic.findViewById(R.id.tv_epidemic_reinfo)).setText("今天已完成两次消毒。");
		topic.findViewById(R.id.btn_epidemic_addre).performClick();
		waitFor(() -> replies.getChildCount() == 3);
		// The new reply is inserted as child 0, above the existing ones, and the input field is
		// cleared afterwards.
		assertEquals("今天已完成两次消毒。", text(replies.getChildAt(0), R.id.tv_item_info));
		assertEquals("张三", text(replies.getChildAt(0), R.id.tv_item_name));
		assertEquals("", ((EditText) topic.findViewById(R.id.tv_epidemic_reinfo)).getText().toString());
	}
}
