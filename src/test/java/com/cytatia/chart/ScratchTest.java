package com.cytatia.chart;

import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import com.cytatia.customer.ScreenCase;
import com.github.mikephil.charting.charts.BarChart;
import com.renvara.R;
import com.yh.materialdesign.zrclistview.ZrcListView;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ScratchTest extends ScreenCase {
	static String dump(View v) {
		if (v instanceof TextView) return ((TextView) v).getText() + "|";
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(dump(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}
	@Test
	public void run() throws Exception {
		context.getSharedPreferences("com.lianxiang.login", 0).edit().putString("id", "1").commit();
		Chart_Main_New_aty grid = open(Chart_Main_New_aty.class, null);
		GridView g = (GridView) grid.findViewById(R.id.gv_service);
		for (int pos = 0; pos < 6; pos++) {
			g.performItemClick(g.getAdapter().getView(pos, null, g), pos, pos);
			Intent intent = shadowOf(grid).getNextStartedActivity();
			System.out.println("=== " + pos + " " + intent.getComponent().getShortClassName());
			try {
				@SuppressWarnings("unchecked")
				FragmentActivity main = (FragmentActivity) Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
				idle();
				ZrcListView list = null;
				for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f.getView() != null) list = (ZrcListView) f.getView().findViewById(R.id.zrclistview);
				final ZrcListView l = list;
				try { waitFor(() -> rows(l) > 0); } catch (Throwable t) { System.out.println("NOROWS"); }
				System.out.println("ROWS " + rows(list) + " HEAD " + dump(main.findViewById(R.id.tv_item_info) == null ? main.findViewById(R.id.tv_item_info1) : main.findViewById(R.id.tv_item_info).getParent() instanceof View ? (View) main.findViewById(R.id.tv_item_info).getParent() : null));
				if (rows(list) > 0) System.out.println("ROW0 " + dump(row(list, 0)));
				for (java.util.Map<String, String> r : server.requests().subList(Math.max(0, server.requests().size() - 3), server.requests().size())) System.out.println("REQ " + r);
				View pm = main.findViewById(R.id.tv_paiming);
				if (pm != null) {
					pm.performClick();
					Intent ci = shadowOf(main).getNextStartedActivity();
					System.out.println("CHART " + ci.getComponent().getShortClassName());
					@SuppressWarnings("unchecked")
					Activity chart = Robolectric.buildActivity((Class<Activity>) Class.forName(ci.getComponent().getClassName()), ci).setup().get();
					BarChart bc = (BarChart) chart.findViewById(R.id.chart);
					System.out.println("BARS " + (bc.getData() == null ? null : bc.getData().getXVals() + " sets " + bc.getData().getDataSets().size()));
				}
			} catch (Throwable t) { t.printStackTrace(System.out); }
		}
	}
}
