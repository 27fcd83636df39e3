/*
 * Handles the reply to a request that ends a relationship. On a 200 the body is logged and the
 * progress dialog held by DreamLifeConfig is hidden. onErrorResponse logs an analytics event,
 * queues the connection with BatchApi on a connection timeout, and also hides the dialog, so both
 * outcomes close it.
 */
package com.quadedor.dreamlife.apihandlers.listners;

import android.content.Context;
import android.util.Log;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.BatchApi;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.constants.FlurryEvents;
import com.quadedor.dreamlife.connectivity.HttpConnection;
import com.quadedor.dreamlife.connectivity.IHttpConnectionListner;
import com.quadedor.dreamlife.connectivity.ResponseParser;
import com.quadedor.dreamlife.connectivity.TaskCancelException;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoveRelationshipConListner extends ResponseParser implements IHttpConnectionListner
{

	private String TAG = "RemoveRelationshipConListner";
	private Context context = null;
	
	public RemoveRelationshipConListner(Context context) 
	{
        this.context  = context;
	}
	
	@Override
	public void onErrorResponse(HttpConnection currentConnection,
			String errorDesc)
	{
		FlurryEvents.LogApiError("apiError", errorDesc, "RemoveRelation");
		if(errorDesc.equals("connectionTimeOut"))
		{
			// Because of this check, onErrorResponse can be called without a connection; in that
			// case nothing is queued and no toast is shown.
			if(currentConnection != null)
			{
				BatchApi.getInstance(this.context).addInBatchOnTimeOut(currentConnection);
				stringToast(context,context.getString(R.string.action_batched_sent_later));
			}
		}
		Log.d(TAG, errorDesc.toString());
	    DreamLifeConfig.getInstance(context).hideProgressDialog();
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
			
			   Log.d(TAG,recJson.toString());
			   DreamLifeConfig.getInstance(context).hideProgressDialog();
			}
			else
			{
			   recJson = this.errorResponseFromServerObject(currentConnection);
			   // The status code and error body are joined, e.g. 403 and then the JSON. That text
			   // never matches connectionTimeOut, so the request is not queued.
			   this.onErrorResponse(currentConnection, statusCode + recJson.toString());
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
				// A cancellation is printed only and does not hide the progress dialog.
				e.printStackTrace();
		 }
	}
}
