/*
 * Handles the reply to a request for random users for the party venue. On status 200 the array is
 * turned into a User list by UsersApi. The last user's id is saved as the party last UID, the list
 * is stored in DreamLifeConfig, and UsersApi.isGettingRandomUsers is cleared. PartyVenuDialog then
 * opens on the UI thread, with a welcome dialog added the first time. On an error the failure is
 * logged, a toast is shown on timeout, the flag is cleared, and PartyVenuDialog still opens.
 */
package com.quadedor.dreamlife.apihandlers.listners;

import android.content.Context;
import android.util.Log;

import com.quadedor.dreamlife.MainSkyMenu;
import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.UsersApi;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.constants.FlurryEvents;
import com.quadedor.dreamlife.connectivity.HttpConnection;
import com.quadedor.dreamlife.connectivity.IHttpConnectionListner;
import com.quadedor.dreamlife.connectivity.ResponseParser;
import com.quadedor.dreamlife.connectivity.TaskCancelException;
import com.quadedor.dreamlife.ui.GenralModalDialogs;
import com.quadedor.dreamlife.ui.partyvenu.PartyVenuDialog;
import com.quadedor.dreamlife.user.User;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRandomUsersConListner extends ResponseParser implements IHttpConnectionListner{
	private Context context=null;
	String TAG="GetRandomUsersConListner";
	
	public GetRandomUsersConListner(Context con) {
		this.context=con;
	}

	@Override
	public void onErrorResponse(HttpConnection currentConnection, String errorDesc) {
		FlurryEvents.LogApiError("apiError", errorDesc, "GetRandomUsers");
		if(errorDesc.equals("connectionTimeOut"))
			stringToast(context, context.getString(R.string.server_not_available));
		// Cleared so that a new random-users request can be made after a failure.
		UsersApi.isGettingRandomUsers=false; //setting flag to false
		Log.d(TAG, errorDesc);
	((MainSkyMenu) context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The venue dialog opens even on error, so the player still reaches the party
				// screen.
				new PartyVenuDialog(context).show();
				
			}
		});
	}

	@Override
	public void onSuccessRsponse(HttpConnection currentConnection, int statusCode) {
		JSONArray usersJsonArray;
		JSONObject recJson;
		// Stays null when the response array is empty, and that null is what gets stored in the
		// config.
		ArrayList<User> randomUsersList=null;

		// check response status code for 200
		if(statusCode==200) {//success
			
			try {
				usersJsonArray= readResponseFromServerArray(currentConnection);
				if(usersJsonArray.length()>0){ //to make list only if response length is greater than zero
					randomUsersList = UsersApi.getInstance(context).createUsersList(usersJsonArray);
					int size=randomUsersList.size();
					if(size>0) {
						// Takes the id of the last user in the list: with 10 users that is index
						// 9.
						String lastUID=randomUsersList.get(size-1).getUserId();
						DreamLifeConfig.getInstance(context).setPartyLastUID(lastUID);
					}
				}
				final DreamLifeConfig config=DreamLifeConfig.getInstance(context);
				config.setRandomUsersList(randomUsersList);
				// Cleared before the dialogs are posted, so another fetch may start while they
				// open.
				UsersApi.isGettingRandomUsers=false;
				// The welcome dialog shows only while isFirstParty is true; the flag is cleared on
				// this thread right after posting, before the runnable runs.
				if(config.isFirstParty){ //this flag makes the welcome dialog be shown only once.
					((MainSkyMenu) context).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							new PartyVenuDialog(context).show();
							new GenralModalDialogs(context).partyWellcomeDialog(true);
						}
					});
					config.setIsFirstParty(false);
				}
				else{
					((MainSkyMenu) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							new PartyVenuDialog(context).show();
						}
					});
				}
				
 			} catch (IOException ioEx) {
				ioEx.printStackTrace();
				onErrorResponse(currentConnection, "ioException");
			} catch (JSONException jsonEx) {
				jsonEx.printStackTrace();
				onErrorResponse(currentConnection, "jsonException");
			} catch (TaskCancelException cancelEx) {
				// Cancellation leaves isGettingRandomUsers set and opens no dialog.
				cancelEx.printStackTrace();
			}

		} else{

			try {
				recJson= errorResponseFromServerObject(currentConnection);
				onErrorResponse(currentConnection, statusCode+recJson.toString());
			} catch (IOException ioEx) {
				ioEx.printStackTrace();
				onErrorResponse(currentConnection, "ioException");
			} catch (JSONException jsonEx) {
				jsonEx.printStackTrace();
				onErrorResponse(currentConnection, "jsonException");
			} catch (TaskCancelException cancelEx) {
				cancelEx.printStackTrace();
			}

		}

	}
}
