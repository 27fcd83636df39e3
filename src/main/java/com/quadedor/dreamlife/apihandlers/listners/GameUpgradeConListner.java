/*
 * Receives the list of asset versions for a game upgrade and passes it to GamesApi to start the
 * download. The static flags on GamesApi are the shared state. Each failure path clears the
 * in-progress flag, and onErrorResponse hides the upgrade progress dialog only when no upgrade is
 * in progress and the dialog is marked visible.
 */
package com.quadedor.dreamlife.apihandlers.listners;

import android.content.Context;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.GamesApi;
import com.quadedor.dreamlife.common.constants.FlurryEvents;
import com.quadedor.dreamlife.connectivity.HttpConnection;
import com.quadedor.dreamlife.connectivity.IHttpConnectionListner;
import com.quadedor.dreamlife.connectivity.ResponseParser;
import com.quadedor.dreamlife.connectivity.TaskCancelException;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameUpgradeConListner extends ResponseParser implements IHttpConnectionListner{
	
	Context context = null;
	
	public GameUpgradeConListner(Context context) {
		this.context = context;
	}
	
	@Override
	public void onErrorResponse(HttpConnection currentConnection, String errorDesc) {
		FlurryEvents.LogApiError("apiError", errorDesc, "GameUpgrade");
		
		if(errorDesc == "connectionTimeOut")
			stringToast(context, context.getString(R.string.server_not_available));
		
		// Both conditions must hold, so while a download is still marked as running the dialog
		// stays up.
		if(GamesApi.isUpgreadeInProgress == false)
			if(GamesApi.isProgressUpgradeVisible == true)
				GamesApi.getInstance(context).hideUpgradeProgressDialog();
	}

	@Override
	public void onSuccessRsponse(HttpConnection currentConnection, int statusCode) {
		try {
			if (statusCode == 200) {
				JSONArray versionsJsonArray = readResponseFromServerArray(currentConnection);
				GamesApi.getInstance(context).startUpgradeDownload(versionsJsonArray);
			} else {
				JSONObject recJson = errorResponseFromServerObject(currentConnection);
				// Cleared before onErrorResponse is called so that its in-progress check passes
				// and the dialog can be hidden.
				GamesApi.isUpgreadeInProgress = false;
				onErrorResponse(currentConnection, statusCode+recJson.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			GamesApi.isUpgreadeInProgress = false;
			onErrorResponse(currentConnection, "jsonException");
			return;
		} catch (IOException e) {
			e.printStackTrace();
			GamesApi.isUpgreadeInProgress = false;
			onErrorResponse(currentConnection, "ioException");
			return;
		} catch (TaskCancelException e) {
			// A cancelled task only resets the flag; onErrorResponse is not called, so the dialog
			// is left as it is.
			GamesApi.isUpgreadeInProgress = false;
			e.printStackTrace();
		}
	}
}
