/*
 * Handles the reply to a request that adds friends from another network, in the same way as the
 * Facebook variant but without recording a count. On HTTP 200 it reads the JSON object, logs it
 * and shows a toast. Other statuses, and IOException or JSONException, pass a description to
 * onErrorResponse, which sends it to FlurryEvents.LogApiError and to the debug log. A
 * TaskCancelException is only printed.
 */
package com.quadedor.dreamlife.apihandlers.listners;

import android.content.Context;
import android.util.Log;

import com.quadedor.dreamlife.common.constants.FlurryEvents;
import com.quadedor.dreamlife.connectivity.HttpConnection;
import com.quadedor.dreamlife.connectivity.IHttpConnectionListner;
import com.quadedor.dreamlife.connectivity.ResponseParser;
import com.quadedor.dreamlife.connectivity.TaskCancelException;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPPYFriendsConListner extends ResponseParser implements IHttpConnectionListner{

	private Context context=null;
	private String TAG="AddPPYFriendsConListner";;
	public AddPPYFriendsConListner(Context con) {
		context=con;
	}
	@Override
	public void onErrorResponse(HttpConnection currentConnection, String errorDesc) {
		FlurryEvents.LogApiError("apiError", errorDesc, "AddPPYFriends");	
		Log.d(TAG, errorDesc);
	}

	@Override
	public void onSuccessRsponse(HttpConnection currentConnection, int statusCode) 
	{
		try {
			if(statusCode==HttpURLConnection.HTTP_OK)
			{
				JSONObject receivedFriendsIDsObject=readResponseFromServerObject(currentConnection);
				Log.d(TAG, receivedFriendsIDsObject.toString());
				stringToast(context, "We have added your papaya friends who are also playing Love Life!");
			}
			else
			{
				JSONObject errorJsonObject=errorResponseFromServerObject(currentConnection);
				// The status code is prefixed with no separator, so a 500 reply yields "500"
				// followed directly by the error JSON text.
				onErrorResponse(currentConnection, String.valueOf(statusCode) + errorJsonObject.toString());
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
