/*
 * Handles the reply to an item purchase. A 200 triggers UsersApi.syncUserStats without reading the
 * body, so the new stats come from a separate sync. A non-200 error body is only logged. When
 * onErrorResponse runs, the connection is handed to BatchApi so the request can be sent again.
 */
package com.quadedor.dreamlife.apihandlers.listners;

import android.content.Context;
import android.util.Log;

import com.quadedor.dreamlife.apihandlers.BatchApi;
import com.quadedor.dreamlife.apihandlers.UsersApi;
import com.quadedor.dreamlife.common.constants.FlurryEvents;
import com.quadedor.dreamlife.connectivity.HttpConnection;
import com.quadedor.dreamlife.connectivity.IHttpConnectionListner;
import com.quadedor.dreamlife.connectivity.ResponseParser;
import com.quadedor.dreamlife.connectivity.TaskCancelException;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemPurchaseConListner extends ResponseParser implements IHttpConnectionListner
{

	Context context = null;
	String TAG = "ItemPurchaseConListner";
	
	public ItemPurchaseConListner(Context context) 
	{
		this.context = context; 
	}
	
	@Override
	public void onErrorResponse(HttpConnection currentConnection,
			String errorDesc) 
	{
		FlurryEvents.LogApiError("apiError", errorDesc, "ItemPurchase");
		Log.d(this.TAG , errorDesc);
		// Queue the purchase request so it is sent again later
		BatchApi.getInstance(context).addInBatchOnTimeOut(currentConnection);
	}

	@Override
	public void onSuccessRsponse(HttpConnection currentConnection,
			int statusCode) 
	{
		try
		{
			JSONObject receivedJsonObj;
		
			if(statusCode == 200)
			{
				 UsersApi.getInstance(context).syncUserStats();
			}
			else
			{
				// Non-200 replies are logged but not passed to onErrorResponse, so they are
				// neither reported to analytics nor queued.
				receivedJsonObj = this.errorResponseFromServerObject(currentConnection);
				Log.d(this.TAG, receivedJsonObj.toString());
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
