/*
 * Loads a set of users for fame voting. A 200 body must contain a non-empty "users" array. That
 * array is turned into User objects, an optional "vid" is saved in the config, and the list is
 * either shown in a new FameVoteDialog or pushed into the dialog given at construction. Every
 * outcome, errors included, hides the users progress dialog, except a cancelled task. The context
 * must be a MainSkyMenu, because it is cast to one to post the UI work.
 */
package com.quadedor.dreamlife.apihandlers.listners;

import android.content.Context;

import com.quadedor.dreamlife.MainSkyMenu;
import com.quadedor.dreamlife.apihandlers.UsersApi;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.constants.FlurryEvents;
import com.quadedor.dreamlife.connectivity.HttpConnection;
import com.quadedor.dreamlife.connectivity.IHttpConnectionListner;
import com.quadedor.dreamlife.connectivity.ResponseParser;
import com.quadedor.dreamlife.connectivity.TaskCancelException;
import com.quadedor.dreamlife.ui.FameVoteDialog;
import com.quadedor.dreamlife.user.User;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFameUsersConListner extends ResponseParser implements IHttpConnectionListner {

	private Context context = null;
	/**
	 * When null, a fresh vote dialog is opened; otherwise this existing dialog is refreshed with
	 * the new users.
	 */
	private FameVoteDialog fameDialog = null;
	/**
	 * Set here before a runnable is posted, and read by that runnable when it runs on the UI
	 * thread.
	 */
	private ArrayList<User> randomUsersList = null;
	
	public GetFameUsersConListner(Context context, FameVoteDialog fameDialog) {
		this.context = context;
		this.fameDialog = fameDialog;
	}

	@Override
	public void onErrorResponse(HttpConnection currentConnection, String errorDesc) {
		FlurryEvents.LogApiError("apiError", errorDesc, "GetFameUsers");
	
		UsersApi.getInstance(context).hideProgressDialog();
	}

	@Override
	public void onSuccessRsponse(HttpConnection currentConnection, int statusCode) {
		JSONArray usersJsonArray = null;
		
		if (statusCode == 200) {
			try{					
				JSONObject recJson = readResponseFromServerObject(currentConnection);
				
				// An empty object or a null "users" value leaves usersJsonArray null, which leads
				// to the branch that only hides the progress dialog.
				if (recJson.length() > 0 && !recJson.isNull("users"))
					usersJsonArray = recJson.getJSONArray("users");
				
				if (usersJsonArray != null && usersJsonArray.length() > 0) {
					randomUsersList = UsersApi.getInstance(context).createUsersList(usersJsonArray);
				
					// The vote id is stored only when users were returned; otherwise any earlier
					// value stays in the config.
					if(!recJson.isNull("vid")) {
						DreamLifeConfig.getInstance(context).setFameVid(recJson.getString("vid"));
					}
					
					UsersApi.getInstance(context).hideProgressDialog();
					if(fameDialog == null)
						((MainSkyMenu)context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								new FameVoteDialog(context, randomUsersList).showFame();
							}
						});
					else
						((MainSkyMenu)context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								fameDialog.resetUsers(randomUsersList);
							}
						});
				} else {
					UsersApi.getInstance(context).hideProgressDialog();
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
			}
							
		} else {
			// Non-200 replies are read as error bodies and reported with the code prefixed, for
			// example "404{...}"; a read or parse failure here reports "ioException" or
			// "jsonException" instead.
			try {
				JSONObject recJson = errorResponseFromServerObject(currentConnection);
				onErrorResponse(currentConnection, statusCode+recJson.toString());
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
	}

}
