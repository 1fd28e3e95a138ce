/*
 * Exercises the after-sales question screens against the test server: the list with its search
 * screen, asking a question, the service order screen's search and the contacts list. Search
 * screens return their filter as a JSON params extra, which the test hands back to the calling
 * screen itself. Expected counts come from the server tables.
 */
package com.cytatia.shouhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cytatia.custservice.CustServiceOrderAct;
import com.cytatia.customer.ScreenCase;
import com.cytatia.shouhou.add.ShouHou_add_aty_main;
import com.cytatia.shouhou.info.ShouHou_info_main_Aty;
import com.renvara.R;
import com.renvara.main.activity.AddCommitOrder;
import com.renvara.main.activity.KefuActivity;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 7 to 11 and 18: browse, search, ask and read after-sales questions, the photo form, contacts. */
public class AfterSalesJobsTest extends ScreenCase {
	/** The stored questions were asked today, so the list's default month holds them. */
	@Before
	public void questionsAreRecent() {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		for (Map<String, Object> q : server.table("questions")) {
			q.put("submittime", today + " 10:00:00");
		}
	}

	/**
	 * Clicking the search button shows a popup. The idle lets it appear, and the application
	 * shadow's latest popup window is returned.
	 */
	private PopupWindow menu(Activity screen) throws Exception {
		screen.findViewById(R.id.menu_search).performClick();
		idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * Counts questions whose isdeal is the Double 1.0, the form the table holds; a string "1"
	 * would not count.
	 */
	private int handled() {
		int n = 0;
		for (Map<String, Object> q : server.table("questions")) {
			n += Double.valueOf(1.0).equals(q.get("isdeal")) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void browsingShowsTheMonthsQuestionsAndTheSearchScreenKeepsTheHandledOnes() throws Exception {
		ShouHou_GL main = open(ShouHou_GL.class, null);
		ZrcListView list = (ZrcListView) main.findViewById(R.id.zrclistview);
		waitForRows(list, server.table("questions").size());
		// The default load filters on submit time, which is why every question is dated today
		// before each test.
		assertTrue(lastRequest("searchQusetion").get("params").contains("submittimeGE"));

		// The ll_popmenu_book entry starts the search screen.
		menu(main).getContentView().findViewById(R.id.ll_popmenu_book).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		ShouHou_Gl_sousuo search = open(ShouHou_Gl_sousuo.class, intent);
		search.findViewById(R.id.tv_item_isreply).performClick();
		// choose(1) selects the second option of the handled field, which the result turns into
		// isdealEQ "1".
		choose(1);
		search.findViewById(R.id.search_ok).performClick();
		Intent result = shadowOf(search).getResultIntent();
		assertEquals("1", new JSONObject(result.getStringExtra("params")).getString("isdealEQ"));
		// The result is delivered by hand through the main screen's shadow. The list then reloads
		// with only the handled questions.
		shadowOf(main).receiveResult(intent, Activity.RESULT_OK, result);
		waitForRows(list, handled());
		// A handled row's tv_danhao text ends with the handled mark.
		assertTrue(text(row(list, 0), R.id.tv_danhao).endsWith("是"));

		int at = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		ShouHou_info_main_Aty detail = open(ShouHou_info_main_Aty.class, shadowOf(main).getNextStartedActivity());
		// The row's question text, with its label prefix removed, must equal the tv_item_proname
		// field on the detail screen.
		String question = text(row(list, 0), R.id.tv_fangshi).replace("问题：", "");
		assertEquals(question, ((com.cytatia.tools.view.TextView_Of_Form) detail.findViewById(R.id.tv_item_proname)).getText());
	}

	@Test
	public void askingAQuestionStoresItAndTheMenuOpensThePhotoForm() throws Exception {
		ShouHou_GL main = open(ShouHou_GL.class, null);
		main.findViewById(R.id.menu_add).performClick();
		final ShouHou_add_aty_main ask = open(ShouHou_add_aty_main.class, shadowOf(main).getNextStartedActivity());
		ask.findViewById(R.id.menu_add).performClick();
		// An empty question is refused first, and that dialog is dismissed before typing.
		assertTrue(dialogText().contains("请填写提问内容"));
		press("确定");
		type(ask.findViewById(R.id.ed_sp_content), "冷柜温度降不下来");
		ask.findViewById(R.id.menu_add).performClick();
		press("确定");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogText().contains("提交成功");
			}
		});
		assertEquals("冷柜温度降不下来", last("questions").get("question"));
		// A new question is stored unhandled, as the Double 0.0.
		assertEquals(0.0, last("questions").get("isdeal"));

		// The popup's ll_popmenu_record entry starts AddCommitOrder.
		menu(main).getContentView().findViewById(R.id.ll_popmenu_record).performClick();
		assertEquals(AddCommitOrder.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theServiceTilesDrawerSearchNoLongerThrows() throws Exception {
		CustServiceOrderAct screen = open(CustServiceOrderAct.class, null);
		ZrcListView list = (ZrcListView) screen.findViewById(R.id.zrclistview);
		waitForRows(list, server.table("questions").size());
		// Exactly one request must follow the search button, and it must be the question search.
		int calls = calls();
		screen.findViewById(R.id.search_ok).performClick();
		idle();
		assertEquals(calls + 1, calls());
		assertEquals("searchQusetion", lastRequest().get("action"));
	}

	@Test
	public void afterSalesContactsAreTheServiceOnes() throws Exception {
		final KefuActivity contacts = open(KefuActivity.class, null);
		final ListView list = (ListView) contacts.findViewById(R.id.list_view_kefu);
		int service = 0;
		// Only contacts whose type equals the after-sales service string are expected.
		for (Map<String, Object> c : server.table("lxr")) {
			service += "售后客服".equals(c.get("type")) ? 1 : 0;
		}
		final int expected = service;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter stays null until the contacts arrive, hence the null check.
				return list.getAdapter() != null && list.getAdapter().getCount() == expected;
			}
		});
		assertEquals("售后王工", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_kefu_name)).getText().toString());
	}
}
