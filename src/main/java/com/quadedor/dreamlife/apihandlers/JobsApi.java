/*
 * Reports a finished career job to the server, sending the player's current coins and cash as a
 * JSON body under "user" and optional xp and t values as query parameters. When the network is
 * down or the API is not ready, the same POST, body included, is queued as a Batch through
 * BatchApi instead of being sent.
 */
package com.quadedor.dreamlife.apihandlers;

import android.content.Context;

import com.quadedor.dreamlife.apihandlers.listners.JobCompleteCareerConListner;
import com.quadedor.dreamlife.batch.Batch;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.connectivity.HttpConnection;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class JobsApi {
	
	private Context context;
	private DreamLifeConfig config;

	public JobsApi(Context context){
		this.context = context;
		config = DreamLifeConfig.getInstance(context);
	}
	
	/**
	 * A value of -1 leaves xp or t out, so xp 50 and t -1 give "&xp=50".
	 */
	public void completeJobApiCareer(int jobId, int xp, int t) {
		
		StringBuilder otherParam = new StringBuilder();
		if(xp != -1){
			otherParam.append("&xp=").append(xp);
		}
		if(t != -1){
			otherParam.append("&t=").append(t);
		}
		JSONObject updateUserCoinCashJson = new JSONObject();
		JSONObject tempJson = new JSONObject();
		try {
			tempJson.put("coins", config.getGameUser().getStats().getCoin());
			tempJson.put("cash", config.getGameUser().getStats().getCash());
			updateUserCoinCashJson.put("user", tempJson);
		} catch (JSONException e) {
			e.printStackTrace();
			// If the JSON body cannot be built, nothing is sent or queued.
			return;
		}
		String requestBodyStr = updateUserCoinCashJson.toString();
		//if network or API is not available then make a batch 
		if(!DreamLifeUtils.getInstance(context).isNetworkAvailable() || !DreamLifeConfig.getInstance(context).isApiReady()){
			Batch batchObject = new Batch();
			batchObject.setMethod("POST");
			String temp = otherParam.toString();
			// A length above 1 means at least one parameter was added, so the '&' becomes '?', as
			// in "/jobs/7?xp=50&t=30". With both values omitted the plain "/jobs/<id>" is used.
			if(temp.length() > 1){
				otherParam.setCharAt(0, '?');
				batchObject.setRelativeUrl("/jobs/"+jobId+otherParam.toString());
			}
			else{
				batchObject.setRelativeUrl("/jobs/"+jobId);
			}
			batchObject.setBody(requestBodyStr);
			batchObject.setTimeStamp(Calendar.getInstance().getTimeInMillis());
			BatchApi.getInstance(context).addInBatch(batchObject);
		}
		else{
			// When online, the '&' string, which may be empty, is passed to HttpConnection as
			// extra parameters along with the same body.
			HttpConnection completeJobApiCareerCon = new HttpConnection(context, new JobCompleteCareerConListner(context), "/jobs/"+jobId, "POST", requestBodyStr,config.getGameUser().getUserId(),config.getGameUser().getUserToken(),otherParam.toString(),99);
			completeJobApiCareerCon.startAsyncConnection();
		}
	}
}
