/*
 * Handles the reply to a lookup of another user's profile that belongs to a pending request. The
 * constructor keeps the request id, message, relationship flag and message id. On a 200 the body
 * becomes a User stored in stranger, and the onSuccess runnable passes that User and the kept
 * values to UserInfoDialog.requestDialog on the UI thread. Errors go to onErrorResponse, which
 * logs an analytics event, shows a toast only on a connection timeout, and hides the progress
 * dialog.
 */
package com.quadedor.dreamlife.apihandlers.listners;

import android.content.Context;
import android.util.Log;

import com.quadedor.dreamlife.MainSkyMenu;
import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.UsersApi;
import com.quadedor.dreamlife.common.constants.FlurryEvents;
import com.quadedor.dreamlife.connectivity.HttpConnection;
import com.quadedor.dreamlife.connectivity.IHttpConnectionListner;
import com.quadedor.dreamlife.connectivity.ResponseParser;
import com.quadedor.dreamlife.connectivity.TaskCancelException;
import com.quadedor.dreamlife.ui.UserInfoDialog;
import com.quadedor.dreamlife.user.User;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserInfoCon extends ResponseParser implements
		IHttpConnectionListner
{

	private String TAG = "GetUserInfoCon";
	private Context context;
	private User stranger = null;
	/**
	 * Defaults to true, but the constructor always overwrites it.
	 */
	private boolean relRequest = true;
	private String requestMsg;
	private String requestId;
	private String messageId;
	public GetUserInfoCon(Context context,String requestId,String msg,boolean relRequest,String messageId) 
	{
	        this.context  = context;
	        this.requestMsg = msg;
	        this.relRequest = relRequest; 
	        this.requestId = requestId;
	        this.messageId = messageId;
	}

	@Override
	public void onErrorResponse(HttpConnection currentConnection,
			String errorDesc)
	{
		FlurryEvents.LogApiError("apiError", errorDesc, "GetUserInfo");
		// Only the exact text connectionTimeOut gets a toast; IO, JSON and status errors are not
		// shown to the user.
		if(errorDesc.equals("connectionTimeOut"))
		{
			stringToast(context, context.getString(R.string.server_not_available));
		}
		UsersApi.getInstance(context).hideProgressDialog();
		
	}

	@Override
	public void onSuccessRsponse(HttpConnection currentConnection,
			int statusCode)
	{
		try {
			if (statusCode == 200) {
				JSONObject userInfoObj = this.readResponseFromServerObject(currentConnection);
				// stranger is written here before onSuccess is posted, and the runnable reads it
				// later; a null result shows no dialog.
				this.stranger = UsersApi.getInstance(context).userObjFromJsonObj(userInfoObj);
				
				if(this.stranger != null)
				{
					Log.d(this.TAG, "get user info back sucessfully......");
					((MainSkyMenu)this.context).runOnUiThread(this.onSuccess);
				}
				UsersApi.getInstance(context).hideProgressDialog();
			} 
			else 
			{
				// The error goes to onErrorResponse, which logs it and hides the progress dialog.
				JSONObject recJson = this.errorResponseFromServerObject(currentConnection);
				this.onErrorResponse(currentConnection, statusCode + recJson.toString());
			}
		} catch (IOException e) {
			e.printStackTrace();
			this.onErrorResponse(currentConnection, "ioException");
		} catch (JSONException e) {
			e.printStackTrace();
			this.onErrorResponse(currentConnection, "jsonException");
		}
		catch (TaskCancelException e) 
		{
			// A cancellation is printed only, so the progress dialog is left as it is.
			e.printStackTrace();
		}
	}
	
	private Runnable onSuccess = new Runnable()
	{
		 @Override
		 public void run() 
		 {
			 new UserInfoDialog(GetUserInfoCon.this.context).requestDialog(GetUserInfoCon.this.stranger, GetUserInfoCon.this.requestMsg, GetUserInfoCon.this.requestId,GetUserInfoCon.this.relRequest,GetUserInfoCon.this.messageId);
		 }
	};
}
