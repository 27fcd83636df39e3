/*
 * Handles the server reply to a request for the partner in the player's current relationship. On a
 * 200 it parses the body into a User, attaches it to the Relationship held by DreamLifeConfig, and
 * shows RelationshipInteractionScene on the UI thread. Every other outcome goes through
 * onErrorResponse, which logs an analytics event, shows a network toast and hides the progress
 * dialog.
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
import com.quadedor.dreamlife.ui.RelationshipInteractionScene;
import com.quadedor.dreamlife.user.User;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRelationInfoConListner extends ResponseParser implements IHttpConnectionListner {

	private String TAG = "GetRelationInfoConListner";
	private Context context;
	
	/**
	 * The context must be the MainSkyMenu activity, because onSuccessRsponse casts it to post the
	 * scene to the UI thread.
	 */
	public GetRelationInfoConListner(Context context) 
	{
	       this.context  = context;
	      
	}
	    
	@Override
	public void onErrorResponse(HttpConnection currentConnection, String errorDesc) 
	{
		FlurryEvents.LogApiError("apiError", errorDesc, "GetRelationInfo");
		stringToast(context, "Network not Connected");
		UsersApi.getInstance(context).hideProgressDialog();
	}

	@Override
	public void onSuccessRsponse(HttpConnection currentConnection,
			int statusCode) 
	{
		try 
		{
			if(statusCode == 200)
			{
			   JSONObject userJsonObject = this.readResponseFromServerObject(currentConnection);
			
		       Log.d(TAG,statusCode + userJsonObject.toString());
			   User tempUser = null;
		       tempUser = UsersApi.getInstance(context).userObjFromJsonObj(userJsonObject);
			   
			   		// Both checks are needed: a reply that yields no User, or a player with no
			   		// stored relationship, skips the scene without an error, though the progress
			   		// dialog below is still hidden.
			   		if(tempUser != null && DreamLifeConfig.getInstance(context).getRelationship()!= null)
			   		{
			   			DreamLifeConfig.getInstance(context).getRelationship().setRealtionUser(tempUser);
			   			((MainSkyMenu) context).runOnUiThread(onSuccess);
			   		}
			   
			   		UsersApi.getInstance(context).hideProgressDialog();
			}
			else
			{
				JSONObject userJsonObject = this.errorResponseFromServerObject(currentConnection);
				Log.d(TAG,statusCode + userJsonObject.toString());
				this.onErrorResponse(currentConnection, "statusCode " + statusCode);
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
			// A cancelled task is only printed; no analytics event, toast or dialog change
			// follows.
			e.printStackTrace();
		}
	}

	
	/**
	 * Posted through runOnUiThread so the scene is built and shown on the UI thread.
	 */
	private Runnable onSuccess = new Runnable() 
	{
        @Override
        public void run() 
        {
                new RelationshipInteractionScene(context).show();
        }
    };
}
