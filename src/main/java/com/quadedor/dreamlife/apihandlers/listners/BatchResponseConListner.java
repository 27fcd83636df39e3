/*
 * Processes the reply to a batch upload. On HTTP 200 the body is a JSON array with one outcome per
 * request, and each element is sorted by its "error" field into an error list or a success list of
 * request ids. updateDb then updates the failed rows and deletes the successful ones through
 * BatchDBHandler. The success path and onErrorResponse both clear the static
 * BatchApi.isSendingBatch and BatchApi.isRelationshipOnBack flags. A TaskCancelException skips
 * both paths and leaves the flags as they were.
 */
package com.quadedor.dreamlife.apihandlers.listners;

import android.content.Context;
import android.util.Log;

import com.quadedor.dreamlife.apihandlers.BatchApi;
import com.quadedor.dreamlife.common.constants.FlurryEvents;
import com.quadedor.dreamlife.connectivity.HttpConnection;
import com.quadedor.dreamlife.connectivity.IHttpConnectionListner;
import com.quadedor.dreamlife.connectivity.ResponseParser;
import com.quadedor.dreamlife.connectivity.TaskCancelException;
import com.quadedor.dreamlife.database.handler.BatchDBHandler;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BatchResponseConListner extends ResponseParser implements IHttpConnectionListner{
	/**
	 * Both lists start null and are created on the first add, so a list stays null when no element
	 * of its kind arrives; updateDb treats null and empty the same.
	 */
	ArrayList<Integer> errorList=null;
	ArrayList<Integer> successList=null;
	String TAG= "BatchResponseConListner";
	Context context=null;
	public BatchResponseConListner(Context ctx)
	{
		this.context=ctx;
	}

	@Override
	public void onErrorResponse(HttpConnection currentConnection, String errorDesc) 
	{
		FlurryEvents.LogApiError("apiError", errorDesc, "BatchResponse");
		// Clearing the shared flags here mirrors the success path, so a failed or unreadable reply
		// does not leave them set.
		BatchApi.isSendingBatch=false;
		if(BatchApi.isRelationshipOnBack)
			BatchApi.isRelationshipOnBack=false;
	}


	@Override
	public void onSuccessRsponse(HttpConnection currentConnection, int statusCode) 
	{
		try {
			if(statusCode==HttpURLConnection.HTTP_OK)
			{
				JSONArray recJsonArray=readResponseFromServerArray(currentConnection);
				Log.d(TAG, recJsonArray.toString());
				int recJsonLength=recJsonArray.length();
				Log.d(TAG, "Total Batch Objects Returned = "+recJsonLength);
				if(recJsonLength>0)
				{	
					for(int i=0;i<recJsonLength;i++)
					{
						JSONObject obj=recJsonArray.getJSONObject(i);
						// An element counts as failed only when "error" is present and non-null.
						// An element without "request_id" is logged but goes into neither list, so
						// its row is left untouched.
						if(!obj.isNull("error"))
						{
							Log.d(TAG, "errorObject = "+obj.toString());
							if(!obj.isNull("request_id"))
							{
								String requestIdStr=obj.getString("request_id");
								// Example: {"request_id":"42","error":"x"} adds 42 to the error
								// list, while {"request_id":"43"} goes to the success list below.
								addInErrorList(Integer.parseInt(requestIdStr));
							}
						}
						else
						{
							Log.d(TAG, "success Object = "+obj.toString());
							if(!obj.isNull("request_id"))
							{
								String requestIdStr=obj.getString("request_id");
								addInSuccessList(Integer.parseInt(requestIdStr));
							}
						}
					}
				}	
				// Runs even when the array is empty; both lists are then null and no update or
				// delete is issued.
				updateDb();
				BatchApi.isSendingBatch=false;	
				if(BatchApi.isRelationshipOnBack)
					BatchApi.isRelationshipOnBack=false;

			}
			else
			{
				onErrorResponse(currentConnection, errorResponseFromServerObject(currentConnection).toString());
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

	private void addInErrorList(int requestId) 
	{
		if(errorList==null)
			errorList=new ArrayList<Integer>();
		errorList.add(requestId);
	}

	private void addInSuccessList(int requestId) 
	{
		if(successList==null)
			successList=new ArrayList<Integer>();
		successList.add(requestId);
	}

	/**
	 * Failed ids go to updateBatch and successful ids to deleteBatch. Each call is skipped when
	 * its list is null or empty, and the returned row counts are only logged.
	 */
	private void updateDb() 
	{
		BatchDBHandler batchDBHandler=new BatchDBHandler(context);
		long dbUpdated,dbDeleted;
		if(errorList!=null&&errorList.size()>0)
		{
			dbUpdated=batchDBHandler.updateBatch(errorList);
			Log.d(TAG, "Error List Size= "+errorList.size()+" dbUpdated Rows = "+dbUpdated);
		}
		if(successList!=null&&successList.size()>0)
		{
			dbDeleted=batchDBHandler.deleteBatch(successList);
			Log.d(TAG, "success List Size= "+successList.size()+" dbDeleted Rows = "+dbDeleted);
		}
		
	}

}
