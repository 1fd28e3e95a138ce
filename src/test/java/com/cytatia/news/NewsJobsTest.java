/*
 * Runs the shared bulletin browse, search and read tests on the news list, the news detail screen
 * and the news type name.
 */
package com.cytatia.news;

import android.app.Activity;

import com.cytatia.news.info.News_info_main_Aty;

public class NewsJobsTest extends BulletinJobsTest {
	protected Class<? extends Activity> entry() {
		return News_Frame_Main.class;
	}

	protected Class<? extends Activity> detail() {
		return News_info_main_Aty.class;
	}

	protected String typename() {
		return "新闻";
	}
}
