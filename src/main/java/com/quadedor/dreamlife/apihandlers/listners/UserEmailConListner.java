/*
 * Handles the result of an email-check HTTP request. A 200 status posts onValidEmail to the main
 * looper, which hides the deals modal dialog. A 422 status reads "code" from the server's error
 * body into errorCode and posts onInValidEmail, which shows an alert for codes 104 or 305. Any
 * other status, and IO or JSON failures, go through onErrorResponse, which logs an analytics
 * event, shows a toast on a timeout, hides the progress dialog and logs.
 */
package com.quadedor.dreamlife.apihandlers.listners;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.UsersApi;
import com.quadedor.dreamlife.common.constants.FlurryEvents;
import com.quadedor.dreamlife.connectivity.HttpConnection;
import com.quadedor.dreamlife.connectivity.IHttpConnectionListner;
import com.quadedor.dreamlife.connectivity.ResponseParser;
import com.quadedor.dreamlife.connectivity.TaskCancelException;
import com.quadedor.dreamlife.ui.DealsModalDialog;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserEmailConListner extends ResponseParser implements IHttpConnectionListner {
	private Context context = null;
	private AlertDialog alertDialog = null;
	private String TAG = UserEmailConListner.class.getSimpleName();
	/**
	 * Starts at -1 and is set only on the 422 path, just before the alert runnable is posted; a
	 * value other than 104 or 305 shows no alert.
	 */
	private int errorCode = -1;
	private Runnable onValidEmail = new Runnable(){
		@Override
		public void run() {
			DealsModalDialog.getInstance(context).hideDealsModalDialog();
		}
	};
	
	private Runnable onInValidEmail = new Runnable(){
		@Override
		public void run() {
			if(errorCode == 104)
				showResponseAlert("Invalid Email TryAgain");
			else if(errorCode == 305)
				showResponseAlert("email already verified!");
		}
	};
	
	public UserEmailConListner(Context context){
		this.context = context;
	}
	/**
	 * Builds a new dialog on every call and keeps it in the field, so the OK handler closes the
	 * latest one and clears the deals dialog's double-tap flag.
	 */
	private void  showResponseAlert(String msg){
		alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setMessage(msg);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.cancel();
				alertDialog =null;
				DealsModalDialog.isDealsModalDialogDoubleTapON=false;
			}
		});
		alertDialog.show();
	}
	/**
	 * errorDesc comes from the connection or from this class itself ("ioException",
	 * "jsonException" or the error JSON text); only "connectionTimeOut" shows a toast.
	 */
	@Override
	public void onErrorResponse(HttpConnection currentConnection, String errorDesc) {
		
		FlurryEvents.LogApiError("apiError", errorDesc,"UserEmail");
		if (errorDesc.equals("connectionTimeOut")) {
			ResponseParser.stringToast(context, context.getString(R.string.server_not_available));
		} 
		UsersApi.getInstance(context).hideProgressDialog();
		Log.d(TAG, errorDesc);
		
	}
	@Override
	public void onSuccessRsponse(HttpConnection currentConnection, int statusCode) {
		JSONObject errorObject = null;
		
		// Bound to the main looper, so the posted dialog runnables run on the UI thread whichever
		// thread delivers this callback.
		Handler handler = new Handler(context.getMainLooper());
		try {
			if (statusCode == 200) {
				handler.post(onValidEmail);
				UsersApi.getInstance(context).hideProgressDialog();
				Log.d(TAG, "Email is Valid and statusCode is "+statusCode);
			}else if(statusCode == 422){
				errorObject = this.errorResponseFromServerObject(currentConnection);
				// getInt throws JSONException if "code" is missing, which is reported as
				// "jsonException".
				errorCode =errorObject.getInt("code");
				handler.post(onInValidEmail);
				UsersApi.getInstance(context).hideProgressDialog();
				Log.d(TAG, "Email is InValid and statusCode is "+statusCode);
			} else {
				// For other statuses, the error body's JSON text becomes the description passed to
				// analytics and logging.
				errorObject = this.errorResponseFromServerObject(currentConnection);
				Log.d(TAG,errorObject.toString());
				onErrorResponse(currentConnection, errorObject.toString());
			}
		} catch (IOException e) {
			e.printStackTrace();
			this.onErrorResponse(currentConnection, "ioException");
		} catch (JSONException exception) {
			exception.printStackTrace();
			this.onErrorResponse(currentConnection, "jsonException");
		} catch (TaskCancelException e) {
			e.printStackTrace();
		}
	}
}
