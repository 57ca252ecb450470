/*
 * Joins Volley's success and error callbacks into one listener type, so each request takes a
 * single object.
 */
package com.dalneto.cfjr.net;

import com.android.volley.Response;

public interface DataListener<T> extends Response.Listener<T>, Response.ErrorListener {
	
}
