package com.cytatia.production_jihua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.cytatia.customer.ScreenCase;
import com.cytatia.production_chuku.Production_ChuKu_Gl;
import com.cytatia.production_chuku.Production_ChuKu_one;
import com.cytatia.production_lingliao.Production_LingLiao_Gl;
import com.renvara.R;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;

/** Production jobs 1, 4, 8 and 13: plans and their BOM, stock-outs and their confirm, picking lists. */
public class ProductionJobsTest extends ScreenCase {
	/** The stored plans were made today, so the plan list's default month holds them. */
	@Before
	public void plansAreRecent() {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		for (Map<String, Object> plan : server.table("scjh")) {
			plan.put("plantime", today);
		}
	}

	private static ZrcListView list(FragmentActivity main, Class<? extends Fragment> type) {
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return (ZrcListView) fragment.getView().findViewById(R.id.zrclistview);
			}
		}
		throw new AssertionError("no tab " + type.getSimpleName());
	}

	@Test
	public void plansListAndAnApprovedPlanGetsItsBomFromItsRow() throws Exception {
		Production_JiHua_Gl main = open(Production_JiHua_Gl.class, null);
		ZrcListView list = list(main, Production_JiHua_one.class);
		waitForRows(list, server.table("scjh").size());
		View last = row(list, rows(list) - 1);
		assertTrue(text(last, R.id.tv_danhao).contains("JH20260110001"));
		assertEquals(View.VISIBLE, last.findViewById(R.id.tv_caozuo).getVisibility());
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_caozuo).getVisibility());

		int bomsBefore = server.table("llqd").size();
		last.findViewById(R.id.tv_caozuo).performClick();
		pick(0);
		press("确定");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogText().contains("生成成功");
			}
		});
		assertEquals("{\"id\":\"1\"}", lastRequest("createBOM").get("data"));
		assertEquals("1", stored("scjh", 1).get("iscreatedbom"));
		assertEquals(bomsBefore + 1, server.table("llqd").size());
		assertEquals("JH20260110001", last("llqd").get("planno"));
		assertEquals("0", last("llqd").get("isstockout"));
	}

	@Test
	public void pickingListsShowThoseNotYetStockedOut() throws Exception {
		Production_LingLiao_Gl main = open(Production_LingLiao_Gl.class, null);
		ZrcListView list = (ZrcListView) main.findViewById(R.id.zrclistview);
		int open = 0;
		for (Map<String, Object> bom : server.table("llqd")) {
			open += "0".equals(bom.get("isstockout")) ? 1 : 0;
		}
		waitForRows(list, open);
		assertTrue(String.valueOf(lastRequest("getBeans").get("params")).contains("isstockoutEQ\":\"0"));
	}

	@Test
	public void stockOutsListAndOnlyOneNotYetOutIsConfirmed() throws Exception {
		Production_ChuKu_Gl main = open(Production_ChuKu_Gl.class, null);
		ZrcListView list = list(main, Production_ChuKu_one.class);
		waitForRows(list, server.table("scck").size());
		View out = row(list, rows(list) - 1);
		assertTrue(text(out, R.id.tv_chuku).contains("是"));
		out.findViewById(R.id.tv_zhuangtai).performClick();
		idle();
		assertTrue(dialogText().contains("已经出库"));
		press("确定");

		row(list, 1).findViewById(R.id.tv_zhuangtai).performClick();
		idle();
		press("确定");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogText().contains("生成成功");
			}
		});
		assertEquals("{\"id\":\"2\"}", lastRequest("outConfirm").get("data"));
		assertEquals(1.0, stored("scck", 2).get("isstockout"));
	}
}
