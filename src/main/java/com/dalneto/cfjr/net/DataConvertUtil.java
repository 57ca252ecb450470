/*
 * Turns a JSON string into an object of the given class with Gson; null or empty input gives null.
 */
package com.dalneto.cfjr.net;

import com.google.gson.Gson;

public class DataConvertUtil {

	public static <T> T jsonToBean(String result,Class<T> mClass) {
		if(null==result||"".equals(result)){
			return null;
		}
		Gson mGson = new Gson();
		return mGson.fromJson(result, mClass);
	}
}
