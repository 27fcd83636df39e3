/*
 * Handles the server reply to a request for one friend's details. On status 200 the JSON object is
 * turned into a Friend by UsersApi, stored in the FriendInfo given at construction, and a runnable
 * is posted to the UI thread to open FriendInteractionScene for it. Any other status, a read or
 * JSON failure, or a null parse result goes through onErrorResponse, which logs the error to
 * analytics, toasts on a connection timeout and hides the progress dialog. The context must be a
 * MainSkyMenu, because it is cast to reach runOnUiThread.
 */
package com.quadedor.dreamlife.apihandlers.listners;

import android.content.Context;
import android.util.Log;

import com.quadedor.dreamlife.MainSkyMenu;
import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.UsersApi;
import com.quadedor.dreamlife.common.constants.FlurryEvents;
import com.quadedor.dreamlife.connectivity.HttpConnection;
import com.quadedor.dreamlife.connectivity.IHttpConnectionListner;
import com.quadedor.dreamlife.connectivity.ResponseParser;
import com.quadedor.dreamlife.connectivity.TaskCancelException;
import com.quadedor.dreamlife.friend.FriendInfo;
import com.quadedor.dreamlife.ui.FriendInteractionScene;
import com.quadedor.dreamlife.user.Friend;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFriendInfoConListner extends ResponseParser implements
		IHttpConnectionListner {
	private String TAG = "GetFriendInfoConListner";
	/**
	 * Holds the caller's FriendInfo: the parsed Friend is written into it, and the same object is
	 * handed to the interaction scene.
	 */
	private FriendInfo friendUserObj = null;
	private Context context;

	public GetFriendInfoConListner(FriendInfo aFriendUser, Context con) {
		friendUserObj = aFriendUser;
		context = con;
	}

	@Override
	public void onErrorResponse(HttpConnection currentConnection,
			String errorDesc) {
		FlurryEvents.LogApiError("apiError", errorDesc,
				"GetFriendInfo");
		// Only the exact description "connectionTimeOut" shows a toast; every other description is
		// only logged.
		if (errorDesc.equals("connectionTimeOut")) {
			stringToast(context, context.getString(R.string.server_not_available));
		}
		UsersApi.getInstance(context).hideProgressDialog();

	}

	@Override
	public void onSuccessRsponse(HttpConnection currentConnection,
			int statusCode) {
		JSONObject userJsonObject;
		if (statusCode == 200) { // success
			// show UI from here.

			try {
				// A 200 body is expected to be a single JSON object describing the friend.
				userJsonObject = readResponseFromServerObject(currentConnection);
				Log.d(TAG, statusCode + userJsonObject.toString());
				Friend tempUser = UsersApi.getInstance(context)
						.populateFriendFromJsonObj(userJsonObject);
				// A null Friend from the parser is treated like a failed request, so the user gets
				// the same error handling.
				if (tempUser != null) {
					// The friend is stored before the runnable is posted, so the scene reads the
					// filled-in FriendInfo.
					friendUserObj.setFriendUser(tempUser);
					((MainSkyMenu) context).runOnUiThread(onSuccess);

				} else {
					onErrorResponse(currentConnection,
							"in parsing the user from json null is returned");
				}
			} catch (IOException ioEx) {
				ioEx.printStackTrace();
				onErrorResponse(currentConnection, "ioException");
				return;
			} catch (JSONException jsonEx) {
				jsonEx.printStackTrace();
				onErrorResponse(currentConnection, "jsonException");
				return;
			} catch (TaskCancelException cancelEx) {
				// On cancellation the method returns at once, so neither the error path nor the
				// dialog hiding at the end runs.
				cancelEx.printStackTrace();
				return;
			}

		} else { // error on server
			try {

				userJsonObject = errorResponseFromServerObject(currentConnection);
				Log.d(TAG, statusCode + userJsonObject.toString());
				onErrorResponse(currentConnection, statusCode + userJsonObject.toString());
				return;
			} catch (IOException ioEx) {
				ioEx.printStackTrace();
				onErrorResponse(currentConnection, "ioException");
				return;
			} catch (JSONException jsonEx) {
				jsonEx.printStackTrace();
				onErrorResponse(currentConnection, "jsonException");
				return;
			} catch (TaskCancelException cancelEx) {
				cancelEx.printStackTrace();
				return;
			}

		}

		// Reached only when the 200 branch ends without an exception; on a null parse
		// onErrorResponse has already hidden the dialog, so hiding runs twice.
		UsersApi.getInstance(context).hideProgressDialog();

	}

	/**
	 * Runs on the UI thread and builds a new scene on each run.
	 */
	private Runnable onSuccess = new Runnable() {
		public void run() {
			new FriendInteractionScene(context)
					.showFriendInteraction(friendUserObj);

		}
	};
}
