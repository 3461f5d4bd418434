/*
 * Answers whether a package is installed by asking PackageManager for its info and treating
 * NameNotFoundException as not installed.
 */
package com.bratatro.coreads.gmiles.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtil {
	/**
	 * @return whether the package is installed
	 */
	public static boolean checkPackageExit(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
