package com.quadedor.dreamlife.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.connectivity.HttpConnection;
import com.quadedor.dreamlife.connectivity.IHttpConnectionListner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This receives registration IDs from the C2DM servers. It sends the
 * registration ID to the game server and stores it, together with the device
 * id, in shared preferences.
 * 
 */
public class RegistrationIDReceiver extends BroadcastReceiver {

	/**
	 * Handles only the C2DM REGISTRATION broadcast; other actions are ignored.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Context ctx = context;
		String action = intent.getAction();
		if (INotificationConstants.C2DM_REGISTRATION_INTENT.equals(action)) {
			Log
					.w(INotificationConstants.TAG,
							INotificationConstants.LOG_REG_RECE_STR);
			String registrationId = intent
					.getStringExtra(INotificationConstants.registration_id);

			// ANDROID_ID is logged and stored below next to the registration ID.
			String deviceId = Settings.Secure.getString(
					context.getContentResolver(),
					Settings.Secure.ANDROID_ID);

			// When an error extra is present, the server call is skipped, but the preference write
			// below still runs.
			String error = intent.getStringExtra(INotificationConstants.error);

			if (error != null) {
				Log.d(INotificationConstants.TAG, error);
			}
			if (registrationId != null) {
				Log.d(INotificationConstants.TAG, registrationId);
			}

			if (deviceId != null) {
				Log.d(INotificationConstants.TAG, deviceId);
			}
			if (error == null) {
				if (registrationId != null) {
					JSONObject sendJson = new JSONObject();
					try {
						sendJson.put(INotificationConstants.regId, registrationId);
					} catch (JSONException e) {
						e.printStackTrace();
						// A JSON failure returns before anything is stored.
						return;
					}
					String requestBodyStr = sendJson.toString();

			    	String sa = DreamLifeUtils.getInstance(context).getStringValuesFromPreference("_id",null);
			    	String sig =DreamLifeUtils.getInstance(context).getStringValuesFromPreference("userToken", null);
										
					// Without stored credentials, this returns before the registration ID and
					// device id are stored.
					if ((sig == null) || (sa == null)) {
						Log
								.d(
										INotificationConstants.TAG,INotificationConstants.USER_USERTOKEN_NULL);
						return;
					}
					if (DreamLifeUtils.getInstance(context).isNetworkAvailable()) {
						IHttpConnectionListner conListner = new IHttpConnectionListner() {

							@Override
							public void onSuccessRsponse(HttpConnection currentConnection,
									int resId) {
								currentConnection.setIsResponseSuccess(true);
								// Only a 200 sets isC2DMRegistrationDone. A 400 or any other code
								// is logged and leaves the flag unset.
								if (resId == 200) {
									Log.d(INotificationConstants.TAG,"" + resId);
									DreamLifeUtils.getInstance(ctx).setBooleanValuesToPreference("isC2DMRegistrationDone", true);
									} else if (resId == 400) {
									Log.d(INotificationConstants.TAG,"" + resId);
								} else {
									Log
											.d(INotificationConstants.TAG,INotificationConstants.unknownCode
													+ resId);
								}
							}

							@Override
							public void onErrorResponse(HttpConnection currentConnection,
									String resError) {
								currentConnection.setIsResponseSuccess(true);
								if (resError != null) {
									Log.d(INotificationConstants.TAG,resError);
								}
							}	
							
						};
						
						// Sends a body like {"regId":"<id>"} as a PUT to /noty/c2dm.
						HttpConnection con = new HttpConnection(context,conListner,
								INotificationConstants.NOTY_REG_PATH, "PUT", requestBodyStr,sa,sig,null, 99);
						
						con.startAsyncConnection();
					} else {
						Log.d(INotificationConstants.TAG,INotificationConstants.NO_NETWORK);
						// With no network, nothing is stored.
						return;
					}
				}
			}
			// Reached once the server call is started, whatever its result, when an error was
			// reported, or when no registration ID arrived. Only non-null values are written.
			SharedPreferences prefs = context.getSharedPreferences(
					INotificationConstants.DreamLifeNotificationInfo, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			if (registrationId != null) {
				edit.putString(INotificationConstants.registration_id, registrationId);
			}
			if (deviceId != null) {
				edit.putString(INotificationConstants.deviceId, deviceId);
			}

			// commit writes synchronously before onReceive returns.
			edit.commit();

		}
	}
}
