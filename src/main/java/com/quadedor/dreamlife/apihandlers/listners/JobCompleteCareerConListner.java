/*
 * Handles the reply to a job or career completion call. A 200 is recorded by marking the
 * connection itself as successful, and no body is read. Any other status reads the body and
 * reports it to analytics through onErrorResponse.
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

import org.json.JSONException;
import org.json.JSONObject;

public class JobCompleteCareerConListner extends ResponseParser implements IHttpConnectionListner
{
	
	String TAG = "JobCompleteCareerConListner";
	Context context = null;
	
	public JobCompleteCareerConListner(Context context) 
	{
		this.context = context; 
	}
	
	@Override
	public void onErrorResponse(HttpConnection currentConnection,
			String errorDesc) 
	{
		FlurryEvents.LogApiError("apiError", errorDesc, "JobComplete");
	}

	@Override
	public void onSuccessRsponse(HttpConnection currentConnection,
			int statusCode) 
	{
		try 
		{
			JSONObject rec;
			
			if(statusCode == 200)
			{
				// The flag is set on the HttpConnection object, so code that holds the same
				// connection can see that the call succeeded.
				currentConnection.setIsResponseSuccess(true);
				Log.d(this.TAG, statusCode + "");
			}
			else
			{
				rec = this.readResponseFromServerObject(currentConnection);
				// The event text is the status code followed by the body, e.g. 500 and then the
				// JSON.
				this.onErrorResponse(currentConnection, statusCode + rec.toString());
			}
		} 
		 catch (IOException e) 
		 {
			e.printStackTrace();
            this.onErrorResponse(currentConnection, "ioException");
		 } 
		 catch (JSONException e) 
		 {
			e.printStackTrace();
            this.onErrorResponse(currentConnection, "jsonException");
		 }
		 catch (TaskCancelException e) 
		 {
			e.printStackTrace();
		}
	}
}
