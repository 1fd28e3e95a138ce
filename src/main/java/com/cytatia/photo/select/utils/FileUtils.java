/*
 * Works out two folder paths once, when the class is first loaded. It also offers writing a bitmap
 * into the first folder and deleting a folder tree. root prefers the app's external files folder
 * and falls back to the external storage root. saveBitmap creates SDPATH when needed, and
 * deleteDir walks a folder depth first.
 */
package com.cytatia.photo.select.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.renvara.App_Application;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Folders for the pictures the forms upload. SDPATH holds the scaled copies saved by saveBitmap;
 * SDPATH1 is a second picture folder. NetChenge empties both once no queued upload is left.
 * Both lie under the app's external files folder (no storage permission needed), or under the
 * external storage root when that folder is not available.
 */
public class FileUtils {

	public static String SDPATH = root() + "/formats/";

	public static String SDPATH1 = root() + "/photos/";

	/**
	 * Runs during static initialization, so the context is read when FileUtils is first touched.
	 * If the context is null then, the fallback folder is used for the lifetime of the class.
	 */
	private static String root() {
		Context context = App_Application.getContext();
		File dir = context == null ? null : context.getExternalFilesDir(null);
		if (dir == null) {
			dir = Environment.getExternalStorageDirectory();
		}
		return dir.getAbsolutePath();
	}

	/**
	 * Writes bm as a JPEG to SDPATH + picName + ".JPEG", the path the forms put into their
	 * upload list; a failure is logged and leaves no file.
	 */
	public static void saveBitmap(Bitmap bm, String picName) {
		File dir = new File(SDPATH);
		// mkdirs creates missing parents too. Its result is not checked, so a failure surfaces as
		// the FileOutputStream error below.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File f = new File(SDPATH, picName + ".JPEG");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(f);
			// Quality 90 of 100, which trades some file size for detail.
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
			// The partial file is deleted, so callers find nothing at the path.
			f.delete();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Deletes the folder at path with everything in it; a missing folder is left alone.
	 */
	public static void deleteDir(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			return;
		}
		delete(dir);
	}

	private static void delete(File file) {
		// listFiles gives null for a plain file, which ends the recursion. A folder's contents are
		// removed before the folder itself, since a non-empty folder cannot be deleted.
		File[] children = file.listFiles();
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				delete(children[i]);
			}
		}
		file.delete();
	}
}
