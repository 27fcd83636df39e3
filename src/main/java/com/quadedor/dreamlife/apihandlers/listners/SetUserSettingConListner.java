/*
 * Handles the reply to a user-settings update. On a non-200 status the error body is reported
 * through onErrorResponse, which records an API error event and logs it. A 200 body is only read
 * and logged. Read and parse failures are reported as "ioException" or "jsonException", while a
 * cancelled task is only printed.
 */
package com.quadedor.dreamlife.apihandlers.listners;

import android.content.Context;
import android.util.Log;

import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.GameFlags;
import com.quadedor.dreamlife.common.constants.FlurryEvents;
import com.quadedor.dreamlife.connectivity.HttpConnection;
import com.quadedor.dreamlife.connectivity.IHttpConnectionListner;
import com.quadedor.dreamlife.connectivity.ResponseParser;
import com.quadedor.dreamlife.connectivity.TaskCancelException;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SetUserSettingConListner extends ResponseParser implements
		IHttpConnectionListner {

	private Context context = null;

	public SetUserSettingConListner(Context context) {
		this.context = context;
	}

	@Override
	public void onErrorResponse(HttpConnection currentConnection,
			String errorDesc) {
		FlurryEvents.LogApiError("apiError", errorDesc, "SetUserSetting");
		Log.d(SetUserSettingConListner.class.getName(), errorDesc);
	}

	@Override
	public void onSuccessRsponse(HttpConnection currentConnection,
			int statusCode) {
		try {
			if (statusCode != 200) {
				JSONObject objResponse = errorResponseFromServerObject(currentConnection);
				onErrorResponse(currentConnection, objResponse.toString());
			} else {
				JSONObject receivedJsonObj = readResponseFromServerObject(currentConnection);
				Log.d(SetUserSettingConListner.class.getName(),
						receivedJsonObj.toString());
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

	// Applies the notification settings only when they belong to the current user
	private void updateSettingsfromResponse(JSONObject settingsJson) throws
			JSONException {
		// isNull is true for both a missing key and JSON null, so either case leaves uid at this
		// initial value.
		String uid = "";
		GameFlags gameFlags = GameFlags.getInstance(context);
		if (!settingsJson.isNull("userId")) {
			uid = settingsJson.getString("userId");
		}
		// The id comparison ignores case. It dereferences the game user, so that user must already
		// be set before this runs.
		if (uid.equalsIgnoreCase(DreamLifeConfig.getInstance(context)
				.getGameUser().getUserId())) {
			// Each flag is copied only when its key is present and non-null, so a partial settings
			// object updates just those flags. getBoolean also accepts the strings "true" and
			// "false".
			if (!settingsJson.isNull("relationNotify")) {
				gameFlags.setSettingsDialogRelationNotify(settingsJson
						.getBoolean("relationNotify"));
			}
			if (!settingsJson.isNull("requestNotify")) {
				gameFlags.setSettingsDialogRequestNotify(settingsJson
						.getBoolean("requestNotify"));
			}
			if (!settingsJson.isNull("privateNotify")) {
				gameFlags.setSettingsDialogPrivateNotify(settingsJson
						.getBoolean("privateNotify"));
			}
		}
	}
}
