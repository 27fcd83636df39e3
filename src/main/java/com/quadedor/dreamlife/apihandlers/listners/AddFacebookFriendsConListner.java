/*
 * Handles the server's reply to a request that adds Facebook friends. On HTTP 200 it reads a JSON
 * object, shows a toast and logs an analytics event whose count is the length of the "userIds"
 * array. Any other status, and any IOException or JSONException while reading, is routed to
 * onErrorResponse, which reports the description through FlurryEvents.LogApiError. A
 * TaskCancelException only prints its stack trace, so a cancelled request reports nothing.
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

public class AddFacebookFriendsConListner extends ResponseParser implements IHttpConnectionListner{

	private Context context=null;
	private String TAG="AddFacebookFriendsConListner";;
	public AddFacebookFriendsConListner(Context con) {
		context=con;
	}
	@Override
	public void onErrorResponse(HttpConnection currentConnection, String errorDesc) {
		// The description is either the status code with the server's error JSON appended, or
		// "ioException" or "jsonException"; nothing is shown to the user on this path.
		FlurryEvents.LogApiError("apiError", errorDesc, "AddFacebookFriends");	
	}

	@Override
	public void onSuccessRsponse(HttpConnection currentConnection, int statusCode) 
	{
		try {
			if(statusCode==HttpURLConnection.HTTP_OK)
			{
				JSONObject receivedFriendsIDsObject=readResponseFromServerObject(currentConnection);
				Log.d(TAG, receivedFriendsIDsObject.toString());
				stringToast(context, "We have added friends who are also playing Love Life!");
				int addedCount = 0;
				// Example: a body of {"userIds":[3,7,9]} gives a count of 3, while a body with no
				// "userIds" key leaves the count at 0.
				if(receivedFriendsIDsObject != null && receivedFriendsIDsObject.optJSONArray("userIds") != null)
					addedCount = receivedFriendsIDsObject.optJSONArray("userIds").length();
				FlurryEvents.LogEvent(FlurryEvents.FB_ADDED, "count", Integer.toString(addedCount));
			}
			else
			{
				JSONObject errorJsonObject=errorResponseFromServerObject(currentConnection);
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
