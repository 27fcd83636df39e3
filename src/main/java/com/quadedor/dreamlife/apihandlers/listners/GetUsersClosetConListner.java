/*
 * Handles the reply that lists the user's closet. A 200 body is a JSON array of integers. Each
 * integer is passed to ClothingItemDBHandler.updateClothingItem, so the local clothing database
 * matches what the server reports. Any failure, including a non-200 status, only logs an analytics
 * event.
 */
package com.quadedor.dreamlife.apihandlers.listners;

import android.content.Context;
import android.util.Log;

import com.quadedor.dreamlife.common.constants.FlurryEvents;
import com.quadedor.dreamlife.connectivity.HttpConnection;
import com.quadedor.dreamlife.connectivity.IHttpConnectionListner;
import com.quadedor.dreamlife.connectivity.ResponseParser;
import com.quadedor.dreamlife.connectivity.TaskCancelException;
import com.quadedor.dreamlife.database.handler.ClothingItemDBHandler;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUsersClosetConListner extends ResponseParser implements IHttpConnectionListner
{

	private Context context = null;
	
	public GetUsersClosetConListner(Context context) 
	{
		this.context = context; 
	}

	@Override
	public void onErrorResponse(HttpConnection currentConnection,
			String errorDesc) {
		FlurryEvents.LogApiError("apiError", errorDesc, "GetUsersCloset");
	}

	@Override
	public void onSuccessRsponse(HttpConnection currentConnection,
			int statusCode)
	{
		try 
		{
			if(statusCode == 200)
			{
				JSONArray usersClosetItemArray = this.readResponseFromServerArray(currentConnection);
				// An empty array skips creating the database handler.
				if(usersClosetItemArray.length() > 0)
				{
					ClothingItemDBHandler clothingItemHandler = new ClothingItemDBHandler(this.context);
					// Each entry is the id of a clothing item the user owns
					for(int i = 0; i < usersClosetItemArray.length(); i++)
					{
						Log.d("UserCloset", String.format("%d",usersClosetItemArray.getInt(i)));
						// getInt throws JSONException for an entry that is not an integer, which
						// ends the loop. Items updated before that entry stay updated, and the
						// error is reported as jsonException.
						clothingItemHandler.updateClothingItem(usersClosetItemArray.getInt(i));
												
					}
				}
			}
			else
			{
				JSONObject recJson = this.errorResponseFromServerObject(currentConnection);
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
			e.printStackTrace();
		}
	}

}
