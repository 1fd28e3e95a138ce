/*
 * Fills the device's picture library for tests. add writes count small PNG files to the cache
 * directory and registers this class as the provider for the media authority. query then returns
 * one row per file in the DATA column. The path list is static and shared, so each add replaces
 * the previous listing; insert, delete and update do nothing.
 */
package com.renvara;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** The device's picture library: PNG files the test writes, listed by a MediaStore provider. */
public class DeviceImages extends ContentProvider {
	private static final List<String> paths = new ArrayList<String>();

	/** Writes count pictures and makes MediaStore list them; call it with GraphicsMode NATIVE. */
	public static void add(Context context, int count) throws Exception {
		// Cleared first, so a second call lists only its own pictures, though earlier files stay
		// on disk.
		paths.clear();
		for (int i = 0; i < count; i++) {
			File file = new File(context.getCacheDir(), "camera" + i + ".png");
			Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
			// The red part grows by 30 per index, so each picture's pixels differ.
			bitmap.eraseColor(Color.rgb(30 * i, 120, 200));
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			paths.add(file.getAbsolutePath());
		}
		Robolectric.setupContentProvider(DeviceImages.class, "media");
	}

	public boolean onCreate() {
		return true;
	}

	/**
	 * Projection, selection and order are ignored; every query gets the same one-column list.
	 */
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
		for (String path : paths) {
			cursor.addRow(new Object[] { path });
		}
		return cursor;
	}

	public String getType(Uri uri) {
		return null;
	}

	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
