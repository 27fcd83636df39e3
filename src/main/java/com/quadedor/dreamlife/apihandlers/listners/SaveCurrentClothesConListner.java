/*
 * Handles the reply to saving the clothes the player is wearing. A 200 body and a non-200 error
 * body are both only logged under the class name. onErrorResponse, which logs an analytics event,
 * runs only when reading or parsing the body throws.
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

public class SaveCurrentClothesConListner extends ResponseParser implements IHttpConnectionListner 
{
	private Context context = null;

	public SaveCurrentClothesConListner(Context context) 
	{
         this.context = context;
	}

	@Override
	public void onErrorResponse(HttpConnection currentConnection, String errorDesc) 
	{
		FlurryEvents.LogApiError("apiError", errorDesc, "SaveCurrentClothes");
	}

	@Override
	public void onSuccessRsponse(HttpConnection currentConnection, int statusCode) 
	{
		try
		{
		    JSONObject receivedJsonObj;
		
		    if (statusCode == 200) 
		    {
			   receivedJsonObj = readResponseFromServerObject(currentConnection);
			   Log.d(SaveCurrentClothesConListner.class.getName(),receivedJsonObj.toString());
		    } 
		    else
		    {
			   // A non-200 status alone raises no analytics event; only an IOException or
			   // JSONException from this read does.
			   receivedJsonObj = errorResponseFromServerObject(currentConnection);
			   Log.d(SaveCurrentClothesConListner.class.getName(),receivedJsonObj.toString());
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
