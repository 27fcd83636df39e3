/*
 * Receives the reply to a contest vote. An HTTP 200 is accepted without reading the body or
 * changing any state. Any other status reads the server's error object, logs it and passes its
 * text to onErrorResponse for FlurryEvents.LogApiError. IOException and JSONException are reported
 * as "ioException" or "jsonException", and a TaskCancelException is only printed.
 */
package com.quadedor.dreamlife.apihandlers.listners;

import android.content.Context;
import android.util.Log;

import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.constants.FlurryEvents;
import com.quadedor.dreamlife.connectivity.HttpConnection;
import com.quadedor.dreamlife.connectivity.IHttpConnectionListner;
import com.quadedor.dreamlife.connectivity.ResponseParser;
import com.quadedor.dreamlife.connectivity.TaskCancelException;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class ContestVoteConListner extends ResponseParser implements IHttpConnectionListner {
	private Context context=null;
	

	public ContestVoteConListner(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void onErrorResponse(HttpConnection currentConnection, String errorDesc) 
	{
		FlurryEvents.LogApiError("apiError", errorDesc, "ContestVoteApi");

	}

	@Override
	public void onSuccessRsponse(HttpConnection currentConnection, int statusCode) 
	{
		try {
			DreamLifeConfig dreamLifeConfig=DreamLifeConfig.getInstance(context);
			// Only 200 counts as success, so a 201 or 204 reply is also sent down the error path.
			if(statusCode!=HttpURLConnection.HTTP_OK)
			{
				JSONObject receivedJsonObj=errorResponseFromServerObject(currentConnection);
				Log.d("VoteCon", receivedJsonObj.toString());
				onErrorResponse(currentConnection, receivedJsonObj.toString());
			}
		} catch (IOException e)
		{
			e.printStackTrace();
			onErrorResponse(currentConnection, "ioException");
		} catch (JSONException e) 
		{
			e.printStackTrace();
			onErrorResponse(currentConnection, "jsonException");
		} catch (TaskCancelException e) 
		{
			e.printStackTrace();
		}

	}

}
