/*
 * Loads NZW settings from the nzw.ini asset into four static fields that keep their values for the
 * rest of the process. Blank lines and lines starting with ';' are skipped. Any other line fills
 * the first of appId, appkey, paykey or mainActivity whose name it contains.
 */
package com.synotra.game.sdk.platform.nzw;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class NZWGameData {
	public static String appId;
	public static String appkey;
	public static String paykey;
	public static String mainActivity;
	
	public static void initData(Context context) throws IOException {
		InputStream is = null;
		BufferedReader br = null;
		try {
			is = context.getAssets().open("nzw.ini");
			br = new BufferedReader(new InputStreamReader(is));
			String temp;
			while ((temp = br.readLine()) != null) {
				if (TextUtils.isEmpty(temp)) {
					continue;
				} else {
					// lines starting with ';' are comments
					if (temp.startsWith(";")) {
						continue;
					}
					if (temp.contains("appId")) {
						// Keeps everything after the first '=', so "appId=ab=1" gives "ab=1"; the
						// other three keys instead remove each occurrence of their own name
						// followed by '='.
						appId = temp.substring(temp.indexOf("=") + 1);
					}else if (temp.contains("appkey")) {
						appkey = temp.replace("appkey=", "");
						
					}else if (temp.contains("paykey")) {
						paykey = temp.replace("paykey=", "");
						
					}else if (temp.contains("mainActivity")) {
						mainActivity = temp.replace("mainActivity=", "");
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			
			if (br != null) {
				br.close();
			}
			if (is != null) {
				is.close();
			}
		}
	}

}
