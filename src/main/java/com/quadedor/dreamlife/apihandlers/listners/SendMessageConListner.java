/*
 * Handles the server's reply to a send-message request. A 200 body is parsed and logged, while any
 * other status or any read or parse failure goes to onErrorResponse, which records an API error
 * event tagged "SendMessage".
 */
package com.quadedor.dreamlife.apihandlers.listners;

import android.content.Context;
import android.util.Log;

import com.quadedor.dreamlife.common.constants.FlurryEvents;
import com.quadedor.dreamlife.connectivity.HttpConnection;
import com.quadedor.dreamlife.connectivity.IHttpConnectionListner;
import com.quadedor.dreamlife.connectivity.ResponseParser;
import com.quadedor.dreamlife.connectivity.TaskCancelException;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMessageConListner extends ResponseParser implements
		IHttpConnectionListner {

	private String TAG = SendMessageConListner.class.getSimpleName();
	
	private Context context = null;
	
	public SendMessageConListner(Context context) {
		this.context = context;
	}

	@Override
	public void onErrorResponse(HttpConnection currentConnection,
			String errorDesc) {
		// Every failure path of onSuccessRsponse ends here, so the description is either the
		// status code joined to the error body or the literal "ioException" or "jsonException".
		FlurryEvents.LogApiError("apiError", errorDesc, "SendMessage");
	}

	@Override
	public void onSuccessRsponse(HttpConnection currentConnection,
			int statusCode) {
		try {
			if (statusCode == 200) {
				JSONObject objResponse = readResponseFromServerObject(currentConnection);
				Log.d(TAG, statusCode + objResponse.toString());
			} else {
				// A non-200 body is read as an error object. For example, a 404 with body
				// {"code":"x"} is reported as "404{"code":"x"}".
				JSONObject objResponse = errorResponseFromServerObject(currentConnection);
				onErrorResponse(currentConnection, statusCode + objResponse.toString());
			}
		} catch (IOException e) {
			e.printStackTrace();
			onErrorResponse(currentConnection, "ioException");
		} catch (JSONException e) {
			e.printStackTrace();
			onErrorResponse(currentConnection, "jsonException");
		} catch (TaskCancelException e) {
			e.printStackTrace();
		}
	}

}
