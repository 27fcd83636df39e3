package com.quadedor.dreamlife.connectivity;

import android.content.Context;
import android.util.Log;

import com.quadedor.dreamlife.common.DreamLifeConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * One request to the game server. The URL is the game setting's base url, the relative path and
 * the query "?sa=userId&sig=userToken" followed by otherParam, which already starts with '&'.
 * A non-null body is sent as JSON. The listener is called on the thread that ran the request,
 * with the connection still open, and the connection is closed after it returns.
 */
public class HttpConnection {

	public static final String CONNECTION_TIME_OUT = "connectionTimeOut";
	private static final String TAG = "HttpConnection";

	private Context context;
	private IHttpConnectionListner listner;
	private String relativePath;
	private String requestMethod;
	private String requestBodyStr;
	private String userId;
	private String userToken;
	private String otherParam;
	private HttpURLConnection httpURLConnection;
	private boolean isResponseSuccess = false;

	/**
	 * The last argument (1 or 99 at the call sites) has no effect on the request.
	 */
	public HttpConnection(Context context, IHttpConnectionListner listner, String relativePath,
			String requestMethod, String requestBodyStr, String userId, String userToken,
			String otherParam, int unused) {
		this.context = context;
		this.listner = listner;
		this.relativePath = relativePath;
		this.requestMethod = requestMethod;
		this.requestBodyStr = requestBodyStr;
		this.userId = userId;
		this.userToken = userToken;
		this.otherParam = otherParam;
	}

	/**
	 * Runs the request on a new thread; may be called from any thread.
	 */
	public void startAsyncConnection() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				startSyncConnection();
			}
		}, TAG).start();
	}

	/**
	 * Runs the request on the calling thread; the listener has been called when this returns.
	 */
	public void startSyncConnection() {
		int statusCode;
		try {
			StringBuilder url = new StringBuilder(DreamLifeConfig.getInstance(context).getGameSetting().getBaseUrl());
			url.append(relativePath).append("?sa=").append(encode(userId)).append("&sig=").append(encode(userToken));
			if (otherParam != null) {
				url.append(otherParam);
			}
			httpURLConnection = (HttpURLConnection) new URL(url.toString()).openConnection();
			httpURLConnection.setConnectTimeout(15000 /* milliseconds */);
			httpURLConnection.setReadTimeout(15000 /* milliseconds */);
			httpURLConnection.setRequestMethod(requestMethod);
			if (requestBodyStr != null) {
				httpURLConnection.setDoOutput(true);
				httpURLConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = httpURLConnection.getOutputStream();
				out.write(requestBodyStr.getBytes("UTF-8"));
				out.close();
			}
			statusCode = httpURLConnection.getResponseCode();
		} catch (SocketTimeoutException e) {
			Log.d(TAG, requestMethod + " " + relativePath + ": " + e);
			listner.onErrorResponse(this, CONNECTION_TIME_OUT);
			disconnect();
			return;
		} catch (IOException e) {
			Log.d(TAG, requestMethod + " " + relativePath + ": " + e);
			listner.onErrorResponse(this, String.valueOf(e));
			disconnect();
			return;
		}
		listner.onSuccessRsponse(this, statusCode);
		disconnect();
	}

	private void disconnect() {
		if (httpURLConnection != null) {
			httpURLConnection.disconnect();
		}
	}

	private static String encode(String value) throws UnsupportedEncodingException {
		return value == null ? "" : URLEncoder.encode(value, "UTF-8");
	}

	public void setIsResponseSuccess(boolean isResponseSuccess) {
		this.isResponseSuccess = isResponseSuccess;
	}

	public HttpURLConnection getHttpURLConnection() {
		return httpURLConnection;
	}

	public String getRequestMethod() {
		return requestMethod;
	}

	public String getRelativePath() {
		return relativePath;
	}

	public String getRequestBodyStr() {
		return requestBodyStr;
	}

	public String getOtherParam() {
		return otherParam;
	}
}
