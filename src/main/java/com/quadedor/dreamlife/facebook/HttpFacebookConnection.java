package com.quadedor.dreamlife.facebook;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.quadedor.dreamlife.ui.AddFriendWizardDialog1;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * 
 * Opens an HTTPS connection to a Facebook URL.
 * Used for both synchronous and asynchronous calls;
 * async calls are used for fetching the profile picture.
 * 
 */

public class HttpFacebookConnection {

	private AsyncTask<Void, Void, Integer> aSyncTask;
	private URL url;
	private HttpsURLConnection httpURLConnection;
	private InputStream bufInputStream;
	private Bitmap bitmap;
	private Context context;
	private FacebookConListener facebookListener;
	private String requestMethod;
	private String urlStr;

	/**
	 * 
	 * @param context
	 *            sets the context for the application
	 * @param requestMethod
	 *            defines the request method as POST or GET
	 * @param urlStr
	 *            the URL to connect to
	 * @param facebookListener
	 *            receives the response code or error message
	 */
	public HttpFacebookConnection(Context context, String requestMethod,
			String urlStr, FacebookConListener facebookListener) {
		this.context = context;
		this.requestMethod = requestMethod;
		this.urlStr = urlStr;
		this.bitmap = null;
		this.bufInputStream = null;
		this.facebookListener = facebookListener;
	}

	/**
	 * Runs on the calling thread. Only GET actually connects and reports a response code. Other
	 * methods open the connection and report nothing.
	 */
	public void startSyncConnection() {
		try {

			url = new URL(urlStr);
			// This returns the read timeout of 15000, so the check passes whenever opening the
			// connection succeeds.
			if (prepareHttpURLConnection() > 0) {
				if (requestMethod.equals("GET")) {
					httpURLConnection.connect();
					if (facebookListener != null) {
						facebookListener.onSuccessRsponse(this,
								httpURLConnection.getResponseCode());
					}
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			facebookListener.onErrorResponse(this, e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			facebookListener.onErrorResponse(this, e.getMessage());
		}
	}

	/**
	 * A new AsyncTask is built on every call, because an AsyncTask instance can execute only once.
	 */
	public void startAsyncConnection() {
		aSyncTask = getTask();
		aSyncTask.execute();
	}

	private AsyncTask<Void, Void, Integer> getTask() {

		return new AsyncTask<Void, Void, Integer>() {

			@Override
			protected void onCancelled() {
			}

			@Override
			protected Integer doInBackground(Void... arg0) {
				// Errors are reported through the listener inside startSyncConnection.
				// onPostExecute still runs and refreshes the picture whatever the outcome.
				startSyncConnection();
				return null;
			}

			@Override
			protected void onPostExecute(Integer result) {
				AddFriendWizardDialog1.getInstance(context).setProfilePic();
			}
		};
	}

	private int prepareHttpURLConnection() throws IOException {
		// The cast holds only for https URLs.
		httpURLConnection = (HttpsURLConnection) url.openConnection();
		httpURLConnection.setConnectTimeout(15000 /* milliseconds */);
		httpURLConnection.setReadTimeout(15000 /* milliseconds */);
		return httpURLConnection.getReadTimeout();
	}

	public String getRequestMethod() {
		return requestMethod;
	}

	public HttpURLConnection getHttpURLConnection() {
		return httpURLConnection;
	}

	public Context getContext() {
		return this.context;
	}

}
