package com.dalneto.cfjr.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.util.List;

/**
 * Saves, checks and clears the gesture pattern. A pattern is the list of the cells touched, 0 to 8
 * row by row; only its SHA-1 is kept, in the app's preferences, so it survives restarts.
 */
public class LockPatternUtils {

	private static final String PREFS = "lock_pattern";
	private static final String KEY = "pattern";

	private SharedPreferences mPrefs;

	public LockPatternUtils(Context context) {
		mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public boolean savedPatternExists() {
		return mPrefs.contains(KEY);
	}

	public void saveLockPattern(List<Integer> pattern) {
		mPrefs.edit().putString(KEY, hash(pattern)).commit();
	}

	public boolean checkPattern(List<Integer> pattern) {
		String saved = mPrefs.getString(KEY, null);
		return saved != null && saved.equals(hash(pattern));
	}

	public void clearLock() {
		mPrefs.edit().remove(KEY).commit();
	}

	private static String hash(List<Integer> pattern) {
		try {
			byte[] cells = new byte[pattern.size()];
			for (int i = 0; i < cells.length; i++) {
				cells[i] = pattern.get(i).byteValue();
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(cells)) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
