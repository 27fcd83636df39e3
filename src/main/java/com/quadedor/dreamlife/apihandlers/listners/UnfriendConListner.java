/*
 * Handles the reply to an unfriend request. Success and failure both store the outcome in
 * isSuccess, run onUnfriendResponse on the UI thread and hide the progress dialog; a connection
 * timeout also shows a server-unavailable toast. The runnable acts only while the friend
 * interaction scene is visible. In both cases it hides the friend detail dialog, and on success it
 * also shows a toast and sets GameFlags.hideFriendInteraction.
 */
package com.quadedor.dreamlife.apihandlers.listners;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.GameFlags;
import com.quadedor.dreamlife.connectivity.HttpConnection;
import com.quadedor.dreamlife.connectivity.IHttpConnectionListner;
import com.quadedor.dreamlife.connectivity.ResponseParser;
import com.quadedor.dreamlife.connectivity.TaskCancelException;
import com.quadedor.dreamlife.ui.FriendDetailModalDialog;
import com.quadedor.dreamlife.ui.FriendInteractionScene;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class UnfriendConListner extends ResponseParser implements
		IHttpConnectionListner {

	private String TAG = UnfriendConListner.class.getSimpleName();
	/**
	 * Written on the callback thread before the runnable is queued, and read when the runnable
	 * runs on the UI thread.
	 */
	private boolean isSuccess = false;
	private Context context;

	public UnfriendConListner(Context context) {
		this.context = context;
	}

	@Override
	public void onErrorResponse(HttpConnection currentConnection,
			String errorDesc) {
		if ("connectionTimeOut".equals(errorDesc)) {
			stringToast(context, context.getString(R.string.server_not_available));
		}
		Log.d(TAG, errorDesc);
		// isSuccess must be set before onResponseDoing, because the runnable reads it to choose
		// its branch.
		isSuccess = false;
		onResponseDoing();
		DreamLifeConfig.getInstance(context).hideProgressDialog();
	}

	@Override
	public void onSuccessRsponse(HttpConnection currentConnection,
			int statusCode) {
		try {
			if (statusCode == 200) {
				JSONObject recJson = readResponseFromServerObject(currentConnection);
				Log.d(TAG, statusCode + recJson.toString());
				isSuccess = true;
				onResponseDoing();
				DreamLifeConfig.getInstance(context).hideProgressDialog();
			} else {
				JSONObject recJson = errorResponseFromServerObject(currentConnection);
				Log.d(TAG, recJson.toString());
				// A non-200 status reuses onErrorResponse, so the UI update and the dialog hiding
				// happen once per reply.
				onErrorResponse(currentConnection, statusCode + recJson.toString());
			}
		} catch (IOException e) {
			e.printStackTrace();
			onErrorResponse(currentConnection, "ioException");
		} catch (JSONException e) {
			e.printStackTrace();
			onErrorResponse(currentConnection, "jsonException");
		} catch (TaskCancelException e) {
			// A cancelled task is only printed, which skips both the UI runnable and
			// hideProgressDialog.
			e.printStackTrace();
		}
	}

	/**
	 * The cast requires the context given to the constructor to be an Activity. runOnUiThread runs
	 * the runnable at once if the caller is already on the UI thread.
	 */
	private void onResponseDoing() {
		((Activity) context).runOnUiThread(onUnfriendResponse);
	}

	private Runnable onUnfriendResponse = new Runnable() {
		public void run() {
			if (FriendInteractionScene.isFrndInterSceneVisible) {
				if (isSuccess) {
					Toast.makeText(context, "Unfriend Successfull.",
							Toast.LENGTH_LONG).show();
					FriendDetailModalDialog.getInstance(context).hide();
					GameFlags.hideFriendInteraction = true;
				} else {
					FriendDetailModalDialog.getInstance(context).hide();
				}
			}
		}
	};
}
