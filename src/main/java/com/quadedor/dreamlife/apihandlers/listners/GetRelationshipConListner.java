/*
 * Handles the reply that carries the player's relationship. UsersApi turns a 200 body into a
 * Relationship. A non-NPC result is stored in DreamLifeConfig, and then
 * MainSkyMenu.relationshipCheck runs on the UI thread. Failures, including non-200 statuses, only
 * log an analytics event; this listener shows no toast and does not touch the progress dialog.
 */
package com.quadedor.dreamlife.apihandlers.listners;

import android.content.Context;
import android.util.Log;

import com.quadedor.dreamlife.MainSkyMenu;
import com.quadedor.dreamlife.apihandlers.UsersApi;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.constants.FlurryEvents;
import com.quadedor.dreamlife.connectivity.HttpConnection;
import com.quadedor.dreamlife.connectivity.IHttpConnectionListner;
import com.quadedor.dreamlife.connectivity.ResponseParser;
import com.quadedor.dreamlife.connectivity.TaskCancelException;
import com.quadedor.dreamlife.user.Relationship;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRelationshipConListner extends ResponseParser implements IHttpConnectionListner
{

	String TAG = "GetRelationshipConListner";
	Context context = null;
	
	public GetRelationshipConListner(Context context) 
	{
		this.context = context; 
	}
	
	@Override
	public void onErrorResponse(HttpConnection currentConnection,
			String errorDesc) 
	{
		FlurryEvents.LogApiError("apiError", errorDesc, "GetRelationship");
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
			
				// A null body on a 200 is ignored without an error event.
				if(recJson != null)
				{
					Log.d(this.TAG, recJson.toString());
					
					Relationship rel = UsersApi.getInstance(this.context).relObjFromJsonObj(recJson);
					
					// NPC relations are not stored as the player's relationship
					if(rel != null && !rel.isNPCRelation())
					{
						// The relationship is stored before relationshipCheck is posted, so the
						// check reads the value just set.
						DreamLifeConfig.getInstance(this.context).setRelationship(rel);
						((MainSkyMenu) this.context).runOnUiThread(new Runnable() 
								{
									@Override
									public void run() 
									{
										((MainSkyMenu) GetRelationshipConListner.this.context).relationshipCheck();
									}
								});
					}
				}	
			}
			else
			{
				recJson = this.errorResponseFromServerObject(currentConnection);
				// The event text joins the status and the body, e.g. 404 followed by the error
				// JSON.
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
			// A cancellation is printed only and raises no analytics event.
			e.printStackTrace();
		}
	}
}
