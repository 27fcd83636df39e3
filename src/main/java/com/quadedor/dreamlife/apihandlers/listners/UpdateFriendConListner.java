/*
 * Handles the reply to a friend-update request. A 200 body is read and logged, and anything else
 * is reported through onErrorResponse with the status code prefixed. Every error records an API
 * error event. A connection timeout with a non-null connection is also queued in BatchApi and
 * followed by a toast saying the action will be sent later.
 */
package com.quadedor.dreamlife.apihandlers.listners;

import android.content.Context;
import android.util.Log;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.BatchApi;
import com.quadedor.dreamlife.common.constants.FlurryEvents;
import com.quadedor.dreamlife.connectivity.HttpConnection;
import com.quadedor.dreamlife.connectivity.IHttpConnectionListner;
import com.quadedor.dreamlife.connectivity.ResponseParser;
import com.quadedor.dreamlife.connectivity.TaskCancelException;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateFriendConListner extends ResponseParser implements
		IHttpConnectionListner {

	private String TAG = UpdateFriendConListner.class.getSimpleName();

	private Context context = null;

	public UpdateFriendConListner(Context context) {
		this.context = context;
	}

	@Override
	public void onErrorResponse(HttpConnection currentConnection,
			String errorDesc) {
		FlurryEvents.LogApiError("apiError", errorDesc, "UpdateFriend");

		// The null check guards only the batching step. errorDesc itself must be non-null, because
		// equals is called on it.
		if (errorDesc.equals("connectionTimeOut") && currentConnection!=null) {
			BatchApi.getInstance(context).addInBatchOnTimeOut(currentConnection);
			stringToast(context, context.getString(R.string.action_batched_sent_later));
		}
		Log.d(TAG, errorDesc);
	}

	@Override
	public void onSuccessRsponse(HttpConnection currentConnection,
			int statusCode) {
		try {
			if (statusCode == 200) {
				JSONObject receivedFriendsIDsObject = readResponseFromServerObject(currentConnection);
				Log.d(TAG, receivedFriendsIDsObject.toString());
			} else {
				// The non-200 body uses the same reader as the success path and is reported as the
				// status plus the body; for example, a 500 becomes "500" followed by the JSON
				// text.
				JSONObject errorJsonObject = readResponseFromServerObject(currentConnection);
				onErrorResponse(currentConnection, statusCode + errorJsonObject.toString());
			}
		} catch (IOException e) {
			e.printStackTrace();
			onErrorResponse(currentConnection, "ioException");
		} catch (JSONException e) {
			e.printStackTrace();
			onErrorResponse(currentConnection, "jsonException");
		} catch (TaskCancelException e) {
			// A cancelled task is only printed and is neither batched nor reported.
			e.printStackTrace();
		}
	}
}
