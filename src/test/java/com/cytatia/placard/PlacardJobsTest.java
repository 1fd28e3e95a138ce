/*
 * Runs every test of BulletinJobsTest on the placard screens, by returning their list activity,
 * their detail activity and the type name those tests expect.
 */
package com.cytatia.placard;

import android.app.Activity;

import com.cytatia.news.BulletinJobsTest;
import com.cytatia.placard.info.Placard_info_main_Aty;

public class PlacardJobsTest extends BulletinJobsTest {
	protected Class<? extends Activity> entry() {
		return Placard_Frame_Main.class;
	}

	protected Class<? extends Activity> detail() {
		return Placard_info_main_Aty.class;
	}

	protected String typename() {
		return "公告";
	}
}
