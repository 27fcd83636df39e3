/*
 * Restores a user from the server. On HTTP 200, a reply with a non-null "user" first passes each
 * id in the optional "closet" array to ClothingItemDBHandler.updateClothingItem. It then applies
 * the user fields to the shared game User, saves the user and the current clothing, and posts a
 * success Runnable that hides the progress dialog and shows a sync-complete profile dialog. Any
 * other status, an empty or user-less reply, and IOException or JSONException all end in the error
 * Runnable, which shows a sync-failed dialog instead; a TaskCancelException shows nothing. Both
 * Runnables run on the main looper through a Handler.
 */
package com.quadedor.dreamlife.apihandlers.listners;

import android.content.Context;
import android.os.Handler;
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
import com.quadedor.dreamlife.database.handler.ClothingItemDBHandler;
import com.quadedor.dreamlife.database.handler.CurrentClothingDBHandler;
import com.quadedor.dreamlife.database.handler.UserDBHandler;
import com.quadedor.dreamlife.ui.ProfileDialog;
import com.quadedor.dreamlife.user.Cloth;
import com.quadedor.dreamlife.user.User;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadUserConListner extends  ResponseParser implements IHttpConnectionListner {

	private Context context=null;
	ProfileDialog profileDialog=null;
	
	private Runnable runOnUiThreadDownloadUserError = new Runnable()
	{
		public void run() 
		{	
			// Also resets the main menu's double-tap flag before showing the sync-failed profile
			// dialog.
			UsersApi.getInstance(context).hideProgressDialog();
			if(MainSkyMenu.isMainSkyMenuDoubleTapOn())
				MainSkyMenu.setMainSkyMenuDoubleTapOn(false);
			UsersApi.getInstance(context).hideProgressDialog();
			new ProfileDialog(context).showProfileDialogSync(R.string.sync_user_data_failed, false);
		}
	};
	
	private Runnable runOnUiThreadDownloadUserSuccess = new Runnable()
	{
		public void run() 
		{	
			UsersApi.getInstance(context).hideProgressDialog();	
			new ProfileDialog(context).showProfileDialogSync(R.string.sync_user_data_complete, true);
		}
	};
	public DownloadUserConListner(Context context,ProfileDialog pd) {
		super();
		this.context = context;
		this.profileDialog=pd;
	}

	@Override
	public void onErrorResponse(HttpConnection currentConnection, String errorDesc) 
	{
		FlurryEvents.LogApiError("apiError", errorDesc, "DownloadUserApi");
		Handler handler = new Handler(context.getMainLooper());
		handler.post(runOnUiThreadDownloadUserError);
	}

	@Override
	public void onSuccessRsponse(HttpConnection currentConnection, int statusCode) 
	{
		try {
			
			
			DreamLifeConfig dreamLifeConfig=DreamLifeConfig.getInstance(context);
			User gameUser=dreamLifeConfig.getGameUser();
			if(statusCode==HttpURLConnection.HTTP_OK)
			{
				JSONObject receivedJsonObj=readResponseFromServerObject(currentConnection);
				// the response carries the user token, so only its size is logged
				Log.d("DownloadUserCon", "received response with " + receivedJsonObj.length() + " entries");
				// An empty object, or one whose "user" is missing or JSON null, posts the error
				// Runnable directly without logging an API error.
				if(receivedJsonObj.length() > 0 && !receivedJsonObj.isNull("user"))
				{
					// Closet ids are written before the user fields are read, so they stay written
					// even if a later step throws a JSONException.
					if(!receivedJsonObj.isNull("closet"))
					{
						Log.d("DownloadUserCon", "updating closet data");
						JSONArray usersClosetItemArray=receivedJsonObj.getJSONArray("closet");
						ClothingItemDBHandler clothingItemhandler=null;
						if(usersClosetItemArray.length() > 0)
						{
							clothingItemhandler = new ClothingItemDBHandler(context);
							for(int i = 0; i < usersClosetItemArray.length(); i++)
							{
								Log.d("DownloadUserCon", String.format("%d", usersClosetItemArray.getInt(i)));
								clothingItemhandler.updateClothingItem(usersClosetItemArray.getInt(i));
							}
						}	
					}
					//get user
					JSONObject userJson = receivedJsonObj.getJSONObject("user");
					// An empty "user" object skips every field update and save, but the success
					// Runnable below is still posted.
					if(userJson.length() > 0)
					{
						Log.d("DownloadUserCon", "updating user data");
						// UsersApi.setUserFromJsonObj fills the User first and its result replaces
						// gameUser. The checks below then set id, token and device id on that
						// returned object and also write them to preferences.
						gameUser = UsersApi.getInstance(context).setUserFromJsonObj(gameUser, userJson);
						
						Log.d("DownloadUserCon", "updating user data");
						//user id 
						if(!userJson.isNull("_id"))
						{
							Log.d("DownloadUserCon", "found user id");
							String uid=userJson.getString("_id");

							gameUser.setUserId(uid);
							dreamLifeConfig.dreamLifeUtils.setStringValuesToPreferences("_id", uid);
						}
						//user token
						if(!userJson.isNull("userToken"))
						{
							Log.d("DownloadUserCon", "found user token");
							String userToken=userJson.getString("userToken");

							gameUser.setUserToken(userToken);
							dreamLifeConfig.dreamLifeUtils.setStringValuesToPreferences("userToken", userToken);
						}
						// device id
						if(!userJson.isNull("deviceId"))
						{
							Log.d("DownloadUserCon", "found device id");
							String deviceId=userJson.getString("deviceId");

							gameUser.setDeviceId(deviceId);
							dreamLifeConfig.dreamLifeUtils.setStringValuesToPreferences("deviceId", deviceId);
						}
						//user name
						if(!userJson.isNull("name"))
						{
							Log.d("DownloadUserCon", "found name");
							String un = userJson.getString("name");
							// An empty name string keeps the current name.
							if(un != null && un.length() > 0)
								gameUser.setName(un);
						}
						//user coins					
						if(!userJson.isNull("coins"))
						{
							Log.d("DownloadUserCon", "found coins");
							int coins = userJson.getInt("coins");
							int currentCoins = gameUser.getStats().getCoin();
							// Coins are never lowered here: a local 500 with a server value of 300
							// keeps 500, while a server value of 800 replaces it. Cash below
							// follows the same rule.
							if(currentCoins < coins)
								gameUser.getStats().setCoin(coins);
						}
						//user cash
						if(!userJson.isNull("cash"))
						{
							Log.d("DownloadUserCon", "found cash");
							int cash = userJson.getInt("cash");
							int currentCash = gameUser.getStats().getCash();
							if(currentCash < cash)
								gameUser.getStats().setCash(cash);
						}

						//done
						UserDBHandler userDBHandler = new UserDBHandler(context);
						// The user is saved after the merge, so the stored row holds the higher
						// coin and cash values.
						userDBHandler.updateUser(gameUser);

						Cloth cloth	= gameUser.getCurrentCloth();
						CurrentClothingDBHandler currentClothingDBHandler = new CurrentClothingDBHandler(context);
						// The worn outfit is saved, and then each item id it lists is passed to
						// updateClothingItem, so worn items reach the clothing table as well as
						// the closet ids handled above.
						currentClothingDBHandler.updateCurrentClothing(cloth);

						ArrayList<Integer> initialClosetList = cloth.getCurrentClothingList();
						if(initialClosetList != null && initialClosetList.size() > 0)
						{
							ClothingItemDBHandler clothingItemhandler = null;
							clothingItemhandler = new ClothingItemDBHandler(context);
							for(int i = 0 ; i < initialClosetList.size(); i++)
								clothingItemhandler.updateClothingItem(initialClosetList.get(i));
						}						
						// The closet and its total are reloaded once the worn items are owned too.
						gameUser.refreshCloset();
					}

					Handler handler = new Handler(context.getMainLooper());
					handler.post(runOnUiThreadDownloadUserSuccess);
				}
				else
				{
					Handler handler = new Handler(context.getMainLooper());
					handler.post(runOnUiThreadDownloadUserError);
				}
			}
			else
			{
				JSONObject receivedJsonObj=errorResponseFromServerObject(currentConnection);
				Log.d("DownloadUserCon", receivedJsonObj.toString());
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
