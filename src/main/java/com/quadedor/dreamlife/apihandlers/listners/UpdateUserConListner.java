/*
 * Handles the reply to a user-update request. On a 200, the body's "likes" and "votes" are copied
 * onto the shared game user, which is saved to the database only if at least one of them was
 * present. For other statuses the error body is read but not reported. Every error records an API
 * error event, and a connection timeout also hands the connection to BatchApi.addInBatchOnTimeOut.
 */
package com.quadedor.dreamlife.apihandlers.listners;

import android.content.Context;
import android.util.Log;

import com.quadedor.dreamlife.apihandlers.BatchApi;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.constants.FlurryEvents;
import com.quadedor.dreamlife.connectivity.HttpConnection;
import com.quadedor.dreamlife.connectivity.IHttpConnectionListner;
import com.quadedor.dreamlife.connectivity.ResponseParser;
import com.quadedor.dreamlife.connectivity.TaskCancelException;
import com.quadedor.dreamlife.database.handler.UserDBHandler;
import com.quadedor.dreamlife.user.User;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserConListner extends ResponseParser implements
		IHttpConnectionListner {

	private Context context = null;

	public UpdateUserConListner(Context context) {
		this.context = context;
	}

	@Override
	public void onErrorResponse(HttpConnection currentConnection,
			String errorDesc) {
		FlurryEvents.LogApiError("apiError", errorDesc, "UpdateUser");
		// Only a timeout is batched; every other error is just recorded and logged.
		if (errorDesc.equals("connectionTimeOut") ) {
			BatchApi.getInstance(context).addInBatchOnTimeOut(currentConnection);
		}
		Log.d(UpdateUserConListner.class.getName(), errorDesc);
	}

	@Override
	public void onSuccessRsponse(HttpConnection currentConnection,
			int statusCode) {
		try {
			if (statusCode != 200) {
				// The error body is read but neither logged nor passed on, so a non-200 reply
				// leaves the user unchanged.
				errorResponseFromServerObject(currentConnection);
			} else {
				User gameUser = DreamLifeConfig.getInstance(context).getGameUser();
				JSONObject receivedJsonObj = readResponseFromServerObject(currentConnection);
				// changed avoids a database write when the reply carries neither field. For
				// example, with {"likes":5} only likes becomes 5 and a single updateUser call
				// follows.
				boolean changed = false;
				if (!receivedJsonObj.isNull("likes")) {
					gameUser.likes = receivedJsonObj.getInt("likes");
					changed = true;
				}
				if (!receivedJsonObj.isNull("votes")) {
					gameUser.votes = receivedJsonObj.getInt("votes");
					changed = true;
				}
				if (changed) {
					new UserDBHandler(context).updateUser(gameUser);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			onErrorResponse(currentConnection, "ioException");
		} catch (JSONException e) {
			e.printStackTrace();
			onErrorResponse(currentConnection, "jsonException");
		} catch (TaskCancelException e) {
			// A cancelled task is only printed and is neither batched nor recorded as an API
			// error.
			e.printStackTrace();
		}
	}
}
