package com.quadedor.dreamlife.connectivity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the connection listeners: reads the body of the open connection as JSON. The readers run
 * on the thread that delivers the response.
 */
public class ResponseParser {

	public JSONObject readResponseFromServerObject(HttpConnection connection)
			throws IOException, JSONException, TaskCancelException {
		return new JSONObject(readBody(connection, false));
	}

	public JSONArray readResponseFromServerArray(HttpConnection connection)
			throws IOException, JSONException, TaskCancelException {
		return new JSONArray(readBody(connection, false));
	}

	/**
	 * Reads the body of a non-2xx answer; an absent or empty body gives an empty object.
	 */
	public JSONObject errorResponseFromServerObject(HttpConnection connection)
			throws IOException, JSONException, TaskCancelException {
		String body = readBody(connection, true);
		return body.length() == 0 ? new JSONObject() : new JSONObject(body);
	}

	/**
	 * Shows a long toast on the UI thread, whatever thread calls it.
	 */
	public static void stringToast(final Context context, final String text) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_LONG).show();
			}
		});
	}

	private String readBody(HttpConnection connection, boolean errorStream)
			throws IOException, TaskCancelException {
		HttpURLConnection urlConnection = connection.getHttpURLConnection();
		if (urlConnection == null) {
			throw new TaskCancelException("no open connection");
		}
		InputStream in = errorStream ? urlConnection.getErrorStream() : urlConnection.getInputStream();
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		try {
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			in.close();
		}
		return out.toString("UTF-8");
	}
}
