package com.sevencolor.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the outside helper library, which no registry serves: the one member the app
 * calls. Gives the app's version name as the package manager reports it, or "" when it cannot.
 */
public class AndroidHelper {

	public static String getApplicationVersionString(Context context) {
		try {
			String name = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
