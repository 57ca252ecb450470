/*
 * Volley request that sends an optional form map and reads the JSON reply into a given class with
 * Jackson. parseNetworkResponse runs on a Volley worker thread; on success deliverResponse hands
 * the object to the listener, which was also passed to super as the error listener and so receives
 * failures too.
 */
package com.dalneto.cfjr.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class MRequest<T> extends Request<T> {

	private DataListener<T> mDataListener;
	private Class<T> mClass = null;
	private ObjectMapper mapper;
	private Map<String, String> mParms;
	private String cookie;
	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public MRequest(int method, String url, Map<String, String> params,Class<T> objectClass,
			DataListener<T> dataListener) {
		super(method, url, dataListener);
		mClass = objectClass;
		mDataListener = dataListener;
		mapper = new ObjectMapper();
		mParms=params;
	}
	/**
	 * No map is stored, so getParams returns null and Volley sends no form body.
	 */
	public MRequest(int method, String url,Class<T> objectClass,
			DataListener<T> dataListener) {
		super(method, url, dataListener);
		mClass = objectClass;
		mDataListener = dataListener;
		mapper = new ObjectMapper();
	}
	@Override
	protected void deliverResponse(T response) {
		mDataListener.onResponse(response);
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return mParms;
	}

	@Override
	protected String getParamsEncoding() {
		return super.getParamsEncoding();
	}
	/**
	 * {@inheritDoc}
	 *
	 * @param response
	 */
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		Response<T> re=null;
		try {
			// Decodes with the charset named in the Content-Type header, or Volley's default when
			// none is named.
			String parsedString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			T result = mapper.readValue(parsedString, mClass);
			// Parsed cache headers let the queue's cache keep this response.
			re = Response.success(result,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			re = Response.error(new ParseError(e));
		} catch (JsonParseException e) {
			// Both Jackson exceptions extend IOException, so they must come before its catch;
			// every branch yields the same ParseError.
			re = Response.error(new ParseError(e));
		} catch (JsonMappingException e) {
			re = Response.error(new ParseError(e));
		} catch (IOException e) {
			re = Response.error(new ParseError(e));
		}
		
		return re;
	}

}
