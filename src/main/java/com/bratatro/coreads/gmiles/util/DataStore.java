package com.bratatro.coreads.gmiles.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存服务器返回的json, in the same "adprefs" file where XTAD saves the rotation index.
 */
public class DataStore {
	private static final String PREFS = "adprefs";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void storeNewJsonString(Context context, String json) {
		// commit writes the file before returning, so a value stored just before the process ends
		// is kept.
		prefs(context).edit().putString("new", json).commit();
	}

	public static void storeAllJsonString(Context context, String json) {
		prefs(context).edit().putString("all", json).commit();
	}

	public static String getNewJsonString(Context context) {
		// Null until the first store.
		return prefs(context).getString("new", null);
	}

	public static String getAllJsonString(Context context) {
		return prefs(context).getString("all", null);
	}

	/**
	 * The rotation index that XTAD saves under "age"; -1 before the first show.
	 */
	public static int getShowPosition(Context context) {
		return prefs(context).getInt("age", -1);
	}
}
