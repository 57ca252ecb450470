package com.dalneto.cfjr.utils;

import android.content.Context;

/**
 * Implementations load their state in onInit and save or release it in onSave.
 */
public interface DataManager {
	/**
	 * 初始化数据
	 *
	 * @param context
	 */
	void onInit(Context context);

	/**
	 * 保存数据
	 *
	 * @param context
	 */
	void onSave(Context context);

}
