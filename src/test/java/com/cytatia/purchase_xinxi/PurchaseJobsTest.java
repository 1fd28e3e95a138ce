package com.cytatia.purchase_xinxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytatia.customer.ScreenCase;
import com.cytatia.gongys.GongYS_Frame_One;
import com.cytatia.gongys.GongYS_Frame_Two;
import com.cytatia.gongys.GongYS_Info_Main_Aty;
import com.cytatia.gongys.GongYingS_Frame_Main;
import com.cytatia.gongys.SearchGongYSActivity;
import com.renvara.R;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Purchasing jobs 1 and 11 to 14: browse the month's valid purchase orders; browse, search, add and open suppliers. */
public class PurchaseJobsTest extends ScreenCase {
	private static ZrcListView list(FragmentActivity main, Class<? extends Fragment> type) {
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return (ZrcListView) fragment.getView().findViewById(R.id.zrclistview);
			}
		}
		throw new AssertionError("no tab " + type.getSimpleName());
	}

	@Test
	public void purchaseOrdersListTheMonthsValidOnes() throws Exception {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		int valid = 0;
		for (Map<String, Object> order : server.table("cgd")) {
			order.put("time", today);
			valid += "1".equals(order.get("isvalid")) ? 1 : 0;
		}
		Purchase_XinXi_Gl main = open(Purchase_XinXi_Gl.class, null);
		ZrcListView list = list(main, Purchase_XinXi_one.class);
		waitForRows(list, valid);
		assertTrue(text(row(list, 0), R.id.tv_danhao).contains("CG20260113003"));
	}

	@Test
	public void suppliersListWithTheirPrincipalAndGoodsAndOpenTheirDetail() throws Exception {
		GongYingS_Frame_Main main = open(GongYingS_Frame_Main.class, null);
		ZrcListView list = list(main, GongYS_Frame_One.class);
		waitForRows(list, server.table("gys").size());
		String shown = text(row(list, 0), R.id.list_item_tv_1) + text(row(list, 0), R.id.list_item_tv_2);
		assertTrue(shown, shown.contains("GYS") && shown.contains("业务负责人"));

		int at = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		GongYS_Info_Main_Aty detail = open(GongYS_Info_Main_Aty.class, shadowOf(main).getNextStartedActivity());
		assertEquals("嘉兴万泰糖业有限公司", ((TextView) detail.findViewById(R.id.edt_gong_yishang_mingc)).getText().toString());
		assertEquals("白砂糖", ((TextView) detail.findViewById(R.id.edt_suo_gongcp)).getText().toString());
	}

	@Test
	public void aSupplierIsAddedOnceItsRequiredFieldsAreFilled() throws Exception {
		GongYingS_Frame_Main main = open(GongYingS_Frame_Main.class, null);
		View form = null;
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			form = fragment instanceof GongYS_Frame_Two ? fragment.getView() : form;
		}
		form.findViewById(R.id.btn_commit).performClick();
		assertEquals("请填写供应商名称", ShadowToast.getTextOfLatestToast());

		((EditText) form.findViewById(R.id.edt_gong_yishang_mingc)).setText("宁波海达瓶业");
		((EditText) form.findViewById(R.id.edt_suo_gongcp)).setText("玻璃瓶");
		form.findViewById(R.id.edt_yewu_fuzeren).performClick();
		pick(1);
		int suppliers = server.table("gys").size();
		form.findViewById(R.id.btn_commit).performClick();
		waitFor(() -> server.table("gys").size() == suppliers + 1);
		Map<String, Object> added = last("gys");
		assertEquals("宁波海达瓶业", added.get("name"));
		assertEquals("玻璃瓶", added.get("product"));
		assertTrue(String.valueOf(added.get("principal")).length() > 0);
	}

	@Test
	public void suppliersAreSearchedByTheirPrincipal() throws Exception {
		GongYingS_Frame_Main main = open(GongYingS_Frame_Main.class, null);
		ZrcListView list = list(main, GongYS_Frame_One.class);
		waitForRows(list, server.table("gys").size());
		main.findViewById(R.id.menu_search).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		SearchGongYSActivity search = open(SearchGongYSActivity.class, intent);
		search.findViewById(R.id.tv_item_saler).performClick();
		pick(0);
		search.findViewById(R.id.search_ok).performClick();
		shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		int his = 0;
		for (Map<String, Object> supplier : server.table("gys")) {
			his += "张三".equals(supplier.get("principal")) ? 1 : 0;
		}
		waitForRows(list, his);
		assertTrue(lastRequest("getBeans").get("params").contains("\"principalEQ\":\"张三\""));
	}
}
