/*
 * Checks the resource library screen: its list must show exactly the enabled files of the
 * filtermanager table, and tapping a row must download that file and start a chooser wrapping a
 * view intent. The bytes read back through the content URI are compared with the file the test
 * server holds under uploadfile and the file's fileid.
 */
package com.cytatia.filemanage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.renvara.CrmTestCase;
import com.renvara.R;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The resource library: the list of files, and a tap downloads one and offers to open it. */
public class FileManageTest extends CrmTestCase {

	@Test
	public void aTappedFileIsDownloadedAndHandedToAViewer() throws Exception {
		Activity screen = Robolectric.buildActivity(FileManage_list_1_main_aty.class).setup().get();
		ZrcListView files = (ZrcListView) screen.findViewById(R.id.zrclistview);
		List<Map<String, Object>> enabled = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : server.table("wjgl")) {
			// isenable is read as a Number so integer and double values both compare with 1.
			if ("filtermanager".equals(row.get("tablename")) && ((Number) row.get("isenable")).intValue() == 1) {
				enabled.add(row);
			}
		}
		// The adapter's count includes footer views, so they are subtracted before comparing with
		// the number of enabled rows.
		waitFor(() -> files.getAdapter() != null
				&& files.getAdapter().getCount() - files.getFooterViewsCount() == enabled.size());
		View row = files.getAdapter().getView(0, null, files);
		String name = ((TextView) row.findViewById(R.id.list_item_tv_2)).getText().toString();
		Map<String, Object> file = null;
		// Matches the first row's displayed name to its record; with duplicate names the last
		// match wins.
		for (Map<String, Object> item : enabled) {
			if (name.equals(item.get("filename"))) {
				file = item;
			}
		}

		files.performItemClick(row, 0, 0);
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		Uri uri = view.getData();
		// The file is handed out through this FileProvider authority, and its bytes are read back
		// through the content resolver.
		assertEquals("com.renvara.fileprovider", uri.getAuthority());
		InputStream in = screen.getContentResolver().openInputStream(uri);
		byte[] bytes = new byte[in.available()];
		in.read(bytes);
		in.close();
		assertArrayEquals(server.file("uploadfile/" + file.get("fileid")), bytes);
	}
}
