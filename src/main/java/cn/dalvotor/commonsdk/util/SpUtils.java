/*
 * Typed getters and setters over the "dalvotor_commonsdk_sp" preferences, one text value kept in
 * ACTIVE.DAT, and a wipe of all the app's preference files. The file value and the preferences are
 * never synced with each other. Setters commit synchronously on the calling thread, while the file
 * write is queued on the MainThread executor.
 */
package cn.dalvotor.commonsdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Environment;

import app.mainthread.MainThread;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import qxyx.log.Logger2;

/**
 * Wraps the "dalvotor_commonsdk_sp" preferences and a text value file ACTIVE.DAT under external
 * storage.
 */
public class SpUtils {

	public static void CleanFile() {
		File file = new File(Environment.getExternalStorageDirectory() + "/Android/data/dalvotor/ACTIVE.DAT");
		if (file.exists() || file.isFile()) {
			file.delete();
		}
	}

	/**
	 * Returns null for a null context. getStringValue and setStringValue check for that, while the
	 * other typed accessors call into the result directly and so need a non-null context.
	 */
	public static SharedPreferences getPreferences(Context context) {
		if (context == null) {
			return null;
		}
		return context.getSharedPreferences("dalvotor_commonsdk_sp",
				Context.MODE_PRIVATE);
	}


	//清空文件夹
	public static void clearDirectory(File file) {
		// Only direct entries are deleted; a subdirectory that still holds files fails to delete
		// and stays.
		if (file == null || !file.exists() || !file.isDirectory())
			return;
		for (File f : file.listFiles()) {
			f.delete();
		}
	}

	public static void cleanSharedPreference(Context context) {
		Logger2.log("清理SharedPreference");
		// Clears every preference file of the app, not only dalvotor_commonsdk_sp, and the copies
		// of them that this process holds in memory.
		String path = "/data/data/" + context.getPackageName() + "/shared_prefs";
		// listFiles returns null when the directory is absent, and the loop condition allows for
		// that.
		File[] files = new File(path).listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			// A file named "a.xml" opens preferences "a", and commit writes its empty state before
			// the files themselves are deleted below.
			context.getSharedPreferences(files[i].getName().replace(".xml", ""), Context.MODE_PRIVATE).edit().clear().commit();
		}
		clearDirectory(new File(path));
	}


	/**
	 * A missing key reads as false, just as getIntValue and getLongValue return 0.
	 */
	public static Boolean getBooleanValue(Context context, String key) {

		return getPreferences(context).getBoolean(key, false);
	}

	/**
	 * Creates the parent directory and an empty file when they are absent, then returns all lines
	 * joined with the line breaks dropped, so "ab\ncd" reads as "abcd". Any exception, such as
	 * missing storage access, yields null instead of a string.
	 */
	public static String getInFileValue() {
		try {
			File file = new File(Environment.getExternalStorageDirectory() + "/Android/data/dalvotor/ACTIVE.DAT");
			String path = file.getParentFile().getAbsolutePath();
			File filePath = new File(path);
			if (!filePath.exists() || !filePath.isDirectory()) {
				filePath.mkdirs();
			}
			if (!file.exists() || !file.isFile()) {
				file.createNewFile();
			}
			BufferedReader reader = new BufferedReader(new FileReader(file));
			StringBuffer buffer = new StringBuffer();
			String str;
			while ((str = reader.readLine()) != null) {
				buffer.append(str);
			}
			reader.close();
			return buffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static int getIntValue(Context context, String key) {

		return getPreferences(context).getInt(key, 0);
	}

	public static long getLongValue(Context context, String key) {

		return getPreferences(context).getLong(key, 0);
	}
	/**
	 * Both a null context and a missing key return "".
	 */
	public static String getStringValue(Context context, String key) {
		if (getPreferences(context) == null)
			return "";
		return getPreferences(context).getString(key, "");
	}
	/**
	 * The write runs on the MainThread executor. A getInFileValue right after may still read the
	 * old content.
	 */
	public static void saveInFileValue(final String value, Context context) {
		MainThread.getExecutor().execute(new Runnable() {
			@Override
			public void run() {				//存储数据
				try {
					File file = new File(Environment.getExternalStorageDirectory() + "/Android/data/dalvotor/ACTIVE.DAT");
					String path = file.getParentFile().getAbsolutePath();
					File filePath = new File(path);
					if (!filePath.exists() || !filePath.isDirectory()) {
						filePath.mkdirs();
					}
					if (!file.exists() || !file.isFile()) {
						file.createNewFile();
					}

					// Opening with append set to false overwrites, so each save replaces the whole
					// content; errors are only printed.
					FileWriter fileWriter = new FileWriter(file, false);
					fileWriter.write(value);
					fileWriter.flush();
					fileWriter.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public static void setBooleanValue(Context context, String key, Boolean value) {
		Editor editor = getPreferences(context).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static void setIntValue(Context context, String key, int value) {
		Editor editor = getPreferences(context).edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static void setLongValue(Context context, String key, long value) {
		Editor editor = getPreferences(context).edit();
		editor.putLong(key, value);
		editor.commit();
	}

	/**
	 * A null context makes this a no-op.
	 */
	public static void setStringValue(Context context, String key, String value) {
		SharedPreferences pref = getPreferences(context);
		if(pref == null)
			return;

		Editor editor = pref.edit();
		editor.putString(key, value);
		editor.commit();
	}



}
