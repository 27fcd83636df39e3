/*
 * Completes user creation. On HTTP 201 it copies "_id", "userToken" and "deviceId" from the reply
 * into the shared game User and into preferences, sets the name, records the Tapjoy device id and
 * saves the user through UserDBHandler. UI work runs only in Runnables posted to a Handler on the
 * context's main looper. The success Runnable hides the progress dialog and shows the party street
 * view, and it is posted only when a dialog was flagged as showing at construction. The error
 * Runnable is posted for every reported error.
 */
package com.quadedor.dreamlife.apihandlers.listners;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.quadedor.dreamlife.MainSkyMenu;
import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.UsersApi;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.constants.FlurryEvents;
import com.quadedor.dreamlife.connectivity.HttpConnection;
import com.quadedor.dreamlife.connectivity.IHttpConnectionListner;
import com.quadedor.dreamlife.connectivity.ResponseParser;
import com.quadedor.dreamlife.connectivity.TaskCancelException;
import com.quadedor.dreamlife.database.handler.UserDBHandler;
import com.quadedor.dreamlife.streetview.StreetView;
import com.quadedor.dreamlife.user.User;
import com.tapjoy.TapjoyConnectCore;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateNewUserConListner extends  ResponseParser implements IHttpConnectionListner {

	/**
	 * When false, a successful creation updates the user and storage silently, without hiding a
	 * dialog or changing the screen.
	 */
	private boolean progressDialogShowing=false;
	private Context context=null;
	private boolean getClosetItems = false;
	private Runnable runOnUiThreadCreateUserError = new Runnable()
	{
		public void run() 
		{
			// Hides the dialog, resets the main menu's double-tap flag if it is set, then shows
			// the server error toast.
			UsersApi.getInstance(context).hideProgressDialog();		
			if(MainSkyMenu.isMainSkyMenuDoubleTapOn())
			{
				MainSkyMenu.setMainSkyMenuDoubleTapOn(false);
			}
			Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
		}
	};

	private Runnable runOnUiThreadCreateUserSuccess = new Runnable()
	{
		public void run() 
		{
			UsersApi.getInstance(context).hideProgressDialog();	
			StreetView partyStreet=DreamLifeConfig.getInstance(context).streetFactory.getStreetViewInstance("partystreet");
			partyStreet.showStreetView();
		}
	};

	public CreateNewUserConListner(Context context,boolean dialogShowing) {
		super();
		this.context = context;
		this.progressDialogShowing=dialogShowing;
	}

	@Override
	public void onErrorResponse(HttpConnection currentConnection, String errorDesc) 
	{
		FlurryEvents.LogApiError("apiError", errorDesc, "CreateUserApi");
		Handler handler = new Handler(context.getMainLooper());
		handler.post(runOnUiThreadCreateUserError);
	}

	@Override
	public void onSuccessRsponse(HttpConnection currentConnection, int statusCode) 
	{
		try {
			DreamLifeConfig dreamLifeConfig=DreamLifeConfig.getInstance(context);
			User gameUser=dreamLifeConfig.getGameUser();
			// Success here means 201 Created; a 200 reply falls to the else branch and is reported
			// as an error.
			if(statusCode==HttpURLConnection.HTTP_CREATED)
			{
				JSONObject receivedJsonObj=readResponseFromServerObject(currentConnection);
				// Each field is optional: a missing or JSON-null key leaves the user's current
				// value and its stored preference unchanged.
				if(!receivedJsonObj.isNull("_id"))
				{
					String uid=receivedJsonObj.getString("_id");

					gameUser.setUserId(uid);
					dreamLifeConfig.dreamLifeUtils.setStringValuesToPreferences("_id", uid);
				}
				if(!receivedJsonObj.isNull("userToken"))
				{
					String userToken=receivedJsonObj.getString("userToken");

					gameUser.setUserToken(userToken);
					dreamLifeConfig.dreamLifeUtils.setStringValuesToPreferences("userToken", userToken);
				}
				if(!receivedJsonObj.isNull("deviceId"))
				{
					String deviceId=receivedJsonObj.getString("deviceId");
					
					gameUser.setDeviceId(deviceId);
					dreamLifeConfig.dreamLifeUtils.setStringValuesToPreferences("deviceId", deviceId);
				}
				if(!receivedJsonObj.isNull("name"))
				{
					gameUser.setName(receivedJsonObj.getString("name"));
					getClosetItems = true;
				}
				// Any exception from the Tapjoy call is swallowed so it cannot stop the user from
				// being saved, and a null or empty id is not stored.
				try
				{
					String tpId = TapjoyConnectCore.getDeviceID();
					if(tpId != null && tpId.length() > 0 )
						DreamLifeConfig.getInstance(context).setTPDeviceId(tpId);
				}
				catch(Exception ex)
				{
					
				}
			
				// The user is saved only after every field is set, so the stored row holds the new
				// id, token and name together.
				UserDBHandler userDBHandler = new UserDBHandler(context);
				userDBHandler.updateUser(gameUser);

				if(progressDialogShowing)
				{
					Handler handler = new Handler(context.getMainLooper());
					handler.post(runOnUiThreadCreateUserSuccess);
				}

			}
			else
			{
				JSONObject receivedJsonObj=errorResponseFromServerObject(currentConnection);
				Log.d("CreateNewUserCon", receivedJsonObj.toString());
				onErrorResponse(currentConnection, receivedJsonObj.toString());
			}
		} catch (IOException e) {
			e.printStackTrace();
			onErrorResponse(currentConnection, "ioException");
		} catch (JSONException e) {

			e.printStackTrace();
			onErrorResponse(currentConnection, "jsonException");
		} catch (TaskCancelException e) {

			e.printStackTrace();
		}

	}

}
