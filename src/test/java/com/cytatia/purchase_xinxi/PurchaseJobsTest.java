package com.cytatia.purchase_xinxi;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.cytatia.customer.ScreenCase;
import com.renvara.R;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Test;

/** Purchasing job 1: browse the month's valid purchase orders. */
public class PurchaseJobsTest extends ScreenCase {
	@Test
	public void purchaseOrdersListTheMonthsValidOnes() throws Exception {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		int valid = 0;
		for (Map<String, Object> order : server.table("cgd")) {
			order.put("time", today);
			valid += "1".equals(order.get("isvalid")) ? 1 : 0;
		}
		Purchase_XinXi_Gl main = open(Purchase_XinXi_Gl.class, null);
		ZrcListView list = null;
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof Purchase_XinXi_one) {
				list = (ZrcListView) fragment.getView().findViewById(R.id.zrclistview);
			}
		}
		waitForRows(list, valid);
		assertTrue(text(row(list, 0), R.id.tv_danhao).contains("CG20260113003"));
	}
}
