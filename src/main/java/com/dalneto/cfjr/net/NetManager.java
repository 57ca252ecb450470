/*
 * Blocking HTTP helpers on Apache HttpClient that return the response body as a string, or an
 * empty string after a non-200 status or a caught exception. sendMsg posts form pairs through one
 * static client shared by all its calls, while getMsg builds and shuts down its own client per
 * GET. entityToList turns an object's fields into the pairs sendMsg takes.
 */
package com.dalneto.cfjr.net;

import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class NetManager {

	private static final String TAG = "NetManager";
	/**
	 * One client for every sendMsg call; the timeouts written to its params in each call stay in
	 * force for later calls too.
	 */
	private static DefaultHttpClient dHttpClient = new DefaultHttpClient();

	/**
	 * Blocks the calling thread until a reply or a 10-second timeout. params must not be null: the
	 * name loop runs before the try, so a null list throws to the caller.
	 */
	@SuppressWarnings("deprecation")
	public static String sendMsg(String url, List<BasicNameValuePair> params) {
		HttpPost httppost = new HttpPost(url);
		Log.i("http url = >", url);
		// Only the names: the values hold passwords.
		StringBuilder names = new StringBuilder();
		for (BasicNameValuePair param : params) {
			names.append(param.getName()).append(" ");
		}
		Log.i("http params = >", names.toString());
		String strResult = "";
		long start = System.currentTimeMillis();
		try {
			// 添加请求参数到请求对象
			httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// Turns off the 100-continue handshake so headers and body are sent without waiting
			// for an interim reply.
			httppost.getParams().setBooleanParameter(
					"http.protocol.expect-continue", false);
			httppost.addHeader("Content-Type",
					"application/x-www-form-urlencoded; charset=utf-8");
			// 发送请求并等待响应
			dHttpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			// SO_TIMEOUT caps each wait for incoming data, not the whole exchange; 10000 ms, the
			// same as the connect limit.
			dHttpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, 10000);
			HttpResponse httpResponse = dHttpClient.execute(httppost);
			int httpResponseStatusCode = httpResponse.getStatusLine()
					.getStatusCode();
			Log.i("status = >", " = " + httpResponseStatusCode);
			// Only 200 yields a body; e.g. 404 or 500 returns the same empty string as a failure.
			if (httpResponseStatusCode == HttpStatus.SC_OK) {
				// 获得响应信息
				strResult = EntityUtils.toString(httpResponse.getEntity());
			} else if (httpResponse.getEntity() != null) {
				// Read to its end, so the shared client's connection is released for the next call.
				httpResponse.getEntity().consumeContent();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		long end = System.currentTimeMillis();
		Log.i("http post time = >", "" + (end - start));
		Log.i("http post result = ", strResult);
		return strResult;
	}

	/**
	 * Same contract as sendMsg but with GET: 5 s to connect, 10 s per read wait, body only on 200.
	 */
	public static String getMsg(String url) {

		HttpGet httpget = new HttpGet(url);
		Log.i("http url = >", url);
		String strResult = "";
		long start = System.currentTimeMillis();
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			httpget.getParams().setBooleanParameter(
					"http.protocol.expect-continue", false);
			httpget.addHeader("Content-Type",
					"application/x-www-form-urlencoded; charset=utf-8");
			HttpParams connParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(connParams, 5000);
			HttpConnectionParams.setSoTimeout(connParams, 10000);
			// This replaces the request's params object, including the expect-continue flag set
			// above. A fresh client is created for each getMsg call and shut down after it.
			httpget.setParams(connParams);
			// 发送请求并等待响应
			HttpResponse httpResponse = client.execute(httpget);
			int httpResponseStatusCode = httpResponse.getStatusLine()
					.getStatusCode();
			Log.i("status = >", " = " + httpResponseStatusCode);
			if (httpResponseStatusCode == HttpStatus.SC_OK) {
				// 获得响应信息
				strResult = EntityUtils.toString(httpResponse.getEntity());

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached after success and after a caught exception alike, closing this call's
		// connections, including one left holding an unread non-200 body.
		client.getConnectionManager().shutdown();
		long end = System.currentTimeMillis();
		Log.i("http post time = >", "" + (end - start));
		Log.i("http post result = ", strResult);
		return strResult;
	}

	/**
	 * Reads only fields declared on obj's own class, static ones included, inherited ones not;
	 * each non-null value becomes a pair via String.valueOf, e.g. id=7 and note=null yield the
	 * single pair id=7. A null obj gives an empty list.
	 */
	public static List<BasicNameValuePair> entityToList(Object obj) {
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		if (obj != null) {
			Field[] fields = obj.getClass().getDeclaredFields();
			for (Field field : fields) {
				// Lets private fields be read; pair order follows getDeclaredFields, which
				// promises no order.
				field.setAccessible(true);
				try {
					String name=field.getName();
					Object val = field.get(obj);
					if(val!=null){
						pairs.add(new BasicNameValuePair(name, String.valueOf(val)));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return pairs;
	}
}
