/*
 * Handles the reply to a request that sets the user's PPY name. The progress dialog is hidden on
 * every reply. On a 200 the connection is marked successful, and the PPY name held in
 * DreamLifeConfig is copied onto the game user and saved to the database. Other statuses go
 * through onErrorResponse, which records an API error event and logs the description.
 */
package com.quadedor.dreamlife.apihandlers.listners;

import android.content.Context;
import android.util.Log;

import com.quadedor.dreamlife.apihandlers.UsersApi;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.constants.FlurryEvents;
import com.quadedor.dreamlife.connectivity.HttpConnection;
import com.quadedor.dreamlife.connectivity.IHttpConnectionListner;
import com.quadedor.dreamlife.connectivity.ResponseParser;
import com.quadedor.dreamlife.database.handler.UserDBHandler;
import com.quadedor.dreamlife.user.User;

public class SetUserPPYNameConListner extends ResponseParser implements
		IHttpConnectionListner {

	private String TAG = SetUserPPYNameConListner.class.getSimpleName();

	private Context context = null;

	public SetUserPPYNameConListner(Context context) {
		this.context = context;
	}

	@Override
	public void onErrorResponse(HttpConnection currentConnection,
			String errorDesc) {
		FlurryEvents.LogApiError("apiError", errorDesc, "SetUserPPYName");
		
		Log.d(TAG, errorDesc);
	}

	@Override
	public void onSuccessRsponse(HttpConnection currentConnection,
			int statusCode) {
		UsersApi.getInstance(context).hideProgressDialog();
		try {
			if (statusCode == 200) {
				currentConnection.setIsResponseSuccess(true);
				User user = DreamLifeConfig.getInstance(context).getGameUser();
				// The copy and the database write are skipped when there is no game user or no
				// stored PPY name, so a 200 can leave both unchanged.
				if(user != null) {
					String name = DreamLifeConfig.getInstance(context).getPPYName();
					if(name!=null) {
						user.setName(DreamLifeConfig.getInstance(context).getPPYName());
						new UserDBHandler(context)
							.updateUser(DreamLifeConfig.getInstance(context)
									.getGameUser());
					}
				}
				Log.d(TAG, "username is valid and updated the DB. status code"
						+ statusCode);
			} else {
				onErrorResponse(currentConnection, "Unknown Error from onSuccess of SetUserPPYNameConListner statuscode: "+statusCode);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
