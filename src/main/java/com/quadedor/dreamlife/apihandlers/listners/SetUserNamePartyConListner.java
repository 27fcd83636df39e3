/*
 * Handles the reply to a request that sets the user's name from the party dialog. The progress
 * dialog is hidden first. A 200 marks the connection successful, saves the in-memory game user to
 * the database and posts onValidName to close the party dialog. A 422 clears the name, logs the
 * server's error code as a "failedUserName" event and posts onInValidName, which picks the message
 * for that code. Any other status is reported through onErrorResponse.
 */
package com.quadedor.dreamlife.apihandlers.listners;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.UsersApi;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.constants.FlurryEvents;
import com.quadedor.dreamlife.connectivity.HttpConnection;
import com.quadedor.dreamlife.connectivity.IHttpConnectionListner;
import com.quadedor.dreamlife.connectivity.ResponseParser;
import com.quadedor.dreamlife.connectivity.TaskCancelException;
import com.quadedor.dreamlife.database.handler.UserDBHandler;
import com.quadedor.dreamlife.ui.PartyModalDialog;
import com.flurry.android.FlurryAgent;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SetUserNamePartyConListner extends ResponseParser implements
		IHttpConnectionListner {

	private String TAG = SetUserNamePartyConListner.class.getSimpleName();

	private Context context = null;
	private AlertDialog alertDialog = null;

	private String msg = null;
	/**
	 * Set from the 422 body before onInValidName is posted, and read by that runnable on the main
	 * thread; it stays null until a 422 arrives.
	 */
	private String errorCode = null;

	public SetUserNamePartyConListner(Context context) {
		this.context = context;
	}

	@Override
	public void onErrorResponse(HttpConnection currentConnection,
			String errorDesc) {
		FlurryEvents.LogApiError("apiError", errorDesc, "SetUserNameParty");
		
		// Failures also hide the progress dialog, so it does not stay up after a failed call.
		UsersApi.getInstance(context).hideProgressDialog();
		Log.d(TAG, errorDesc);
	}

	@Override
	public void onSuccessRsponse(HttpConnection currentConnection,
			int statusCode) {
		UsersApi.getInstance(context).hideProgressDialog();
		// A Handler on the context's main looper lets the result runnables touch dialogs from
		// whatever thread delivers the reply.
		Handler h = new Handler(context.getMainLooper());
		try {
			if (statusCode == 200) {
				currentConnection.setIsResponseSuccess(true);
				// Posting only queues onValidName, so the dialog may close before or after this
				// thread finishes the database write.
				h.post(onValidName);
				new UserDBHandler(context)
						.updateUser(DreamLifeConfig.getInstance(context)
								.getGameUser());
				Log.d(TAG, "username is valid and updated the DB. status code"
						+ statusCode);
			} else if (statusCode == 422) {
				// The rejected name is cleared only on the shared in-memory game user; nothing is
				// written to the database on this path.
				DreamLifeConfig.getInstance(context).getGameUser()
						.setName(null);

				JSONObject objResponse = errorResponseFromServerObject(currentConnection);
				// optString returns an empty string when "code" is absent, and that value matches
				// none of the known codes in onInValidName.
				errorCode = objResponse.optString("code");
				HashMap<String, String> flurryParams = new HashMap<String, String>();
				flurryParams.put("errorCode", errorCode);
				FlurryAgent.logEvent("failedUserName", flurryParams);
				Log.d(TAG, objResponse.toString() + statusCode);
				h.post(onInValidName);
			} else {
				onErrorResponse(currentConnection, "Unknown Error from onSuccess of SetUserNamePartyConListner statuscode: "+statusCode);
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

	private Runnable onValidName = new Runnable() {
		public void run() {
			PartyModalDialog.getInstance(context).hideModalDialog();
			PartyModalDialog.isDoubleTap = false;
		}
	};

	private Runnable onInValidName = new Runnable() {
		public void run() {

			// Known codes map to messages shown inside the party dialog. Any other code builds msg
			// and shows a standalone alert instead.
			if ("200".equals(errorCode)) {
				PartyModalDialog.getInstance(context).userNameNotAvailable(
						R.string.user_name_not_available_text);
			} else if ("104".equals(errorCode)) {
				PartyModalDialog.getInstance(context).userNameNotAvailable(
						R.string.userNameAlreadyTaken);
			} else if ("303".equals(errorCode)) {
				PartyModalDialog.getInstance(context).userNameNotAvailable(
						R.string.userNameTooLong);
			} else if ("304".equals(errorCode)) {
				PartyModalDialog.getInstance(context).userNameNotAvailable(
						R.string.userNameFilteredWord);
			} else {
				msg = "Error Not Implemented. errorCode is " + errorCode;
				showResponseAlert();
			}

			// The shared isDoubleTap flag is reset whichever message was shown.
			PartyModalDialog.isDoubleTap = false;
		}
	};

	/**
	 * Builds a one-button alert from msg. Its OK handler cancels the alert, drops the reference
	 * and resets isDoubleTap.
	 */
	private void showResponseAlert() {
		alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setMessage(msg);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.cancel();
				alertDialog = null;
				PartyModalDialog.isDoubleTap = false;
			}
		});
		alertDialog.show();
	}
}
