/*
 * Handles the reply to a relationship request sent to an NPC. A 200 body is only logged. On
 * failure, onErrorResponse acts on the description: a connection timeout queues the connection
 * with BatchApi and tells the user, and any other description is only logged.
 */
package com.quadedor.dreamlife.apihandlers.listners;

import android.content.Context;
import android.util.Log;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.BatchApi;
import com.quadedor.dreamlife.connectivity.HttpConnection;
import com.quadedor.dreamlife.connectivity.IHttpConnectionListner;
import com.quadedor.dreamlife.connectivity.ResponseParser;
import com.quadedor.dreamlife.connectivity.TaskCancelException;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class NpcRelationRequestConListner extends ResponseParser implements
		IHttpConnectionListner 
{

	Context context = null;
	String TAG = "NpcRelationRequestConListner";

	public NpcRelationRequestConListner(Context context) 
	{
        this.context = context; 
	}
	
	@Override
	public void onErrorResponse(HttpConnection currentConnection,
			String errorDesc) 
	{
		if(errorDesc.equals("connectionTimeOut"))
		{
			// With a connection, the user sees two toasts in a row: the action will be sent later,
			// then the server is not available. Without a connection, only the second toast is
			// shown.
			if(currentConnection != null)
			{
				BatchApi.getInstance(this.context).addInBatchOnTimeOut(currentConnection);
				stringToast(context, context.getString(R.string.action_batched_sent_later));
			}
			stringToast(context, context.getString(R.string.server_not_available));		
		}
		Log.d(TAG,errorDesc);
	}

	@Override
	public void onSuccessRsponse(HttpConnection currentConnection,
			int statusCode)
	{
		try 
		{
			JSONObject recJson;
			
			if(statusCode == 200)
			{
				recJson = this.readResponseFromServerObject(currentConnection);
				Log.d(TAG, recJson.toString());
			} 
			else
			{
				recJson = this.errorResponseFromServerObject(currentConnection);
				// Only the body is passed, without the status code; a JSON string never equals
				// connectionTimeOut, so server errors are only logged.
				this.onErrorResponse(currentConnection, recJson.toString());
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
		 catch(TaskCancelException e)
		 {
			 e.printStackTrace();
		 }
	}
}
