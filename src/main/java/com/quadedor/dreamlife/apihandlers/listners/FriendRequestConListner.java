/*
 * Handles the reply to sending a friend request. On a 200 the alert shows the request-sent text,
 * and on any other status it shows the server's "message"; in both cases the alert is posted on
 * the UI thread and the progress dialog is hidden. When the config's hasSentRequest is false at
 * that moment, setFirstRequest is called and the dialog is asked for its first-request variant.
 * Timed-out connections are queued in the batch API for a later retry. The context must be an
 * Activity because it is cast to one for runOnUiThread.
 */
package com.quadedor.dreamlife.apihandlers.listners;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.BatchApi;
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

public class FriendRequestConListner extends ResponseParser implements IHttpConnectionListner {
	
	private String TAG = "FriendRequestConListner";
	private Context context = null;
	private String msg = null;
	private int ppyId = 0;
	/**
	 * True only after a 200 reply arrives while the config's hasSentRequest is false; it is passed
	 * to the dialog together with the message.
	 */
	private boolean getNewMsg = false;
	
	public FriendRequestConListner(Context context, int ppyId) {
		super();
		this.context = context;
		this.ppyId = ppyId;
	}

	@Override
	public void onErrorResponse(HttpConnection currentConnection, String errorDesc) {
		FlurryEvents.LogApiError("apiError", errorDesc, "friendRequest");
		
		if (errorDesc.equals("connectionTimeOut")) {
			if (currentConnection != null) {
				BatchApi.getInstance(context).addInBatchOnTimeOut(currentConnection);
				stringToast(context, context.getString(R.string.action_batched_sent_later));
			}
		}
		
		Log.d(TAG, errorDesc);
		DreamLifeConfig.getInstance(context).hideProgressDialog();
	}

	@Override
	public void onSuccessRsponse(HttpConnection currentConnection, int statusCode) {
		try {
			DreamLifeConfig config = DreamLifeConfig.getInstance(context);
			
			if (statusCode == 200) {
				JSONObject recJson = readResponseFromServerObject(currentConnection);
				Log.d(TAG, statusCode+recJson.toString());
				msg = context.getString(R.string.requestSent);							
				if (!config.hasSentRequest) {
					config.setFirstRequest();			
					getNewMsg = true;
				}
			} else {
				JSONObject recJson = errorResponseFromServerObject(currentConnection);
				msg = recJson.optString("message");
				// msg is set before the error is reported, so the alert posted below still shows
				// the server's text after onErrorResponse logs it and hides the progress dialog.
				onErrorResponse(currentConnection, statusCode+recJson.toString());
			}
			
			((Activity) context).runOnUiThread(responseRunnable);
			config.hideProgressDialog();
			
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
		}
	}
	
	private Runnable responseRunnable = new Runnable() {
		@Override
		public void run() {
			if(msg == null){
				Log.d(TAG, "not showing alert dialog");
			}else{
				new AlertModalDialog(context).showPPYFriendRequestModalDialog(msg, getNewMsg);
			}		
		}
	};
	
}
