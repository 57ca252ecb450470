package net.tsz.afinal;

import android.content.Context;

/**
 * Stand-in for the outside image-loading library, which no registry serves: the app only calls
 * create(Context) and discards the result, so this hands out one shared instance and loads
 * nothing.
 */
public class FinalBitmap {

	private static FinalBitmap mInstance;

	private FinalBitmap() {
	}

	public static synchronized FinalBitmap create(Context context) {
		if (mInstance == null) {
			mInstance = new FinalBitmap();
		}
		return mInstance;
	}
}
