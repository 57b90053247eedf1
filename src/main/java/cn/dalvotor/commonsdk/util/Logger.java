/*
 * Debug helpers that log an object's text form at error level, under the tag "qxyx" or a tag the
 * caller gives, and only while the static DEBUG flag is true. Arrays are expanded element by
 * element; everything else uses its toString.
 */
package cn.dalvotor.commonsdk.util;

import android.util.Log;

import java.lang.reflect.Array;

public class Logger {

	/**
	 * Public and mutable, so any caller can turn all output from both methods off at run time.
	 */
	public static boolean DEBUG = true;


	/**
	 * 打印对象调用的toString()获取值
	 */
	public static void d(Object obj) {
		if (DEBUG) {
			String value = null;
			if (obj == null) {
				value = "null";
			} else {
				Class<?> clazz = obj.getClass();
				// Example: an int array {1, 2} logs as "int[] [ 1, 2 ]". Nested arrays are printed
				// through their own toString and are not expanded.
				if (clazz.isArray()) {
					StringBuilder sb = new StringBuilder(clazz.getSimpleName()).append(
							" [ ");

					int arrayLength = Array.getLength(obj);
					for (int i = 0; i < arrayLength; i++) {
						if (i != 0) {
							sb.append(", ");
						}
						Object ele = Array.get(obj, i);
						sb.append(ele);
					}
					sb.append(" ]");
					value = sb.toString();
				} else {
					value = obj + "";
				}
			}

			Log.e("qxyx", value);
		}
	}

	/**
	 * 打印对象调用的toString()获取值
	 */
	public static void d(Object obj, String tag) {

		if (DEBUG) {
			String value = null;
			if (obj == null) {
				value = "null";
			} else {
				Class<?> clazz = obj.getClass();
				if (clazz.isArray()) {
					StringBuilder sb = new StringBuilder(clazz.getSimpleName()).append(
							" [ ");

					int arrayLength = Array.getLength(obj);
					for (int i = 0; i < arrayLength; i++) {
						if (i != 0) {
							sb.append(", ");
						}
						Object ele = Array.get(obj, i);
						sb.append(ele);
					}
					sb.append(" ]");
					value = sb.toString();
				} else {
					value = obj + "";
				}
			}

			Log.e(tag, value);
		}
	}
}
