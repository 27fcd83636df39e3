/*
 * Handles the server reply to a friend-accept style call. It turns the status code into a message,
 * posts that message as an alert on the UI thread, and then does follow-up work chosen by the
 * integer API code given at construction. Every path except a cancelled task ends in
 * responseAccrdingToApiCalled, which hides the shared progress dialog and, for code 4, reloads
 * relationships. A timed-out connection is handed to the batch queue to be sent later. The context
 * must be an Activity, because it is cast to one for runOnUiThread.
 */
package com.quadedor.dreamlife.apihandlers.listners;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.BatchApi;
import com.quadedor.dreamlife.apihandlers.RelationshipsApi;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.constants.FlurryEvents;
import com.quadedor.dreamlife.connectivity.HttpConnection;
import com.quadedor.dreamlife.connectivity.IHttpConnectionListner;
import com.quadedor.dreamlife.connectivity.ResponseParser;
import com.quadedor.dreamlife.connectivity.TaskCancelException;
import com.quadedor.dreamlife.ui.AlertModalDialog;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendAcceptRequestConListner  extends ResponseParser implements IHttpConnectionListner {
	
	private String TAG = "FriendAcceptRequestConListner";
	private Context context = null;
	private String msg = null;
	/**
	 * Chooses the follow-up in responseAccrdingToApiCalled: codes 1, 2, 4 and 5 hide the progress
	 * dialog, 4 also refetches relationships, and any other value does nothing.
	 */
	private int callingApi = 0;
	
	public FriendAcceptRequestConListner(int whichApi, Context context) {
		super();
		this.context = context;
		this.callingApi = whichApi;
	}
	
	@Override
	public void onErrorResponse(HttpConnection currentConnection, String errorDesc) {
		FlurryEvents.LogApiError("apiError", errorDesc, "FrindAccept");
		
		// Only a timeout with a non-null connection is queued; other errors are logged and fall
		// through to the same cleanup.
		if (errorDesc.equals("connectionTimeOut")) {
			if (currentConnection != null) {
				BatchApi.getInstance(context).addInBatchOnTimeOut(currentConnection);
				stringToast(context, context.getString(R.string.action_batched_sent_later));
			}
		}
		
		Log.d(TAG, errorDesc);	
		responseAccrdingToApiCalled();
	}

	@Override
	public void onSuccessRsponse(HttpConnection currentConnection, int statusCode) {		
		try {
			if (statusCode == 200) {
				JSONObject recJson = readResponseFromServerObject(currentConnection);
				Log.d(TAG, statusCode+recJson.toString());				
				msg = context.getString(R.string.done_text);
			} else if ((statusCode == 409) || (statusCode == 422) || (statusCode == 404)) {
				JSONObject recJson = errorResponseFromServerObject(currentConnection);
				Log.d(TAG, statusCode+recJson.toString());
				msg = recJson.optString("message");
			} else {
				JSONObject recJson = errorResponseFromServerObject(currentConnection);
				onErrorResponse(currentConnection, statusCode+recJson.toString());
				return;
			}
			
		} catch (IOException e) {
			e.printStackTrace();
			onErrorResponse(currentConnection, "ioException");
			return;
		} catch (JSONException e) {
			e.printStackTrace();
			onErrorResponse(currentConnection, "jsonException");
			return;
		} catch (TaskCancelException e) {
			e.printStackTrace();
			return;
		} finally {
			// Runs on every exit, including the early returns and a cancelled task, so the alert
			// is posted whenever msg is set; when msg is still null the runnable only logs.
			showResponseAlert();
		}
		responseAccrdingToApiCalled();
	}
	
	private void responseAccrdingToApiCalled() {
		
		/** Hide progress for showing alert dialog **/
		if (callingApi == 1) {
			DreamLifeConfig.getInstance(context).hideProgressDialog();
		} 
		else if (callingApi == 2) {
			DreamLifeConfig.getInstance(context).hideProgressDialog();
		}
		else if (callingApi == 4) {
			DreamLifeConfig.getInstance(context).hideProgressDialog();
			(new RelationshipsApi(context)).getRelationShip();
		} 
		else if (callingApi == 5) {
			DreamLifeConfig.getInstance(context).hideProgressDialog();
		}
	}

	private Runnable responseRunnable = new Runnable() {
		
		@Override
		public void run() {
			if(msg == null){
				Log.d(TAG, "not showing alert dialog");
			}else{
				new AlertModalDialog(context).showAlertModalDialog(msg);
			}		
		}
	};
	
	private void showResponseAlert() {
		((Activity) context).runOnUiThread(responseRunnable);
	}
}
