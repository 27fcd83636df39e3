/*
 * Fetches new messages and sends messages between players through the game server. Fetching asks
 * /messages for items since the timestamp kept in preferences. The GameFlags fetch flag stops a
 * second fetch from starting while it is set. Sending wraps the message in JSON and either posts
 * it to the recipient or, when offline, queues it as a Batch with the same body.
 */
package com.quadedor.dreamlife.apihandlers;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.quadedor.dreamlife.apihandlers.listners.GetNewMessagesConListner;
import com.quadedor.dreamlife.apihandlers.listners.SendMessageConListner;
import com.quadedor.dreamlife.batch.Batch;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.GameFlags;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.connectivity.HttpConnection;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MessagesApi {
	
	private Context context = null;
	private String TAG = "MessagesApi";
	private DreamLifeConfig config = null;
	
	public MessagesApi(Context context) {
		this.context = context;
		config = DreamLifeConfig.getInstance(context);
	}
	
	public void getNewMessagesApi(){
		// Runs only when no fetch is flagged as running and the user is ready. The flag is set
		// only when a fetch starts.
		if(!GameFlags.getInstance(context).isGettingNewMsgsApi() && config.isUserReady()){
			StringBuilder strBuild = new StringBuilder();
			
			// -1 is the default when no timestamp is stored. In that case no "ts" parameter is
			// built and otherParam stays null, so the GET carries no extra query.
			long latestTimeStamp = DreamLifeUtils.getInstance(context).getLongValuesFromPreference("latestTimeStamp", -1L);
			String otherParam = null;
			if(latestTimeStamp != -1L){
				strBuild.append("&ts=").append(latestTimeStamp);
				otherParam = strBuild.toString();
				Log.d(TAG, otherParam);
			}
			
			// When offline nothing happens and the flag stays unset, so the next call can try
			// again.
			if(DreamLifeUtils.getInstance(context).isNetworkAvailable()){
				GameFlags.getInstance(context).setGettingNewMsgsApi(true);
				HttpConnection getNewMessagesCon = new HttpConnection(context, new GetNewMessagesConListner(context), "/messages", "GET", null,config.getGameUser().getUserId(),config.getGameUser().getUserToken(),otherParam,99);
				getNewMessagesCon.startAsyncConnection();
			}
		}
		
	}
	
	/**
	 * Ignored unless the API is ready and msgType is zero or more.
	 */
	public void sendMessage(int msgType, String msg, String rescipiantId, String objectId){
		if(DreamLifeConfig.getInstance(context).isApiReady()){
			if(msgType >= 0){
				JSONObject msgJson = createMessageToSend(msgType,msg,objectId);
				if(msgJson == null){
					Log.d(TAG, "msg Json Exception Occured");
				}
				else{
					String requestBodyStr = msgJson.toString();
					// When offline, the same body and recipient URL are queued, and the user is
					// told the message will go later.
					if(!DreamLifeUtils.getInstance(context).isNetworkAvailable()){
						//create a batch
						Batch batchObject = new Batch();
						batchObject.setMethod("POST");
						batchObject.setRelativeUrl("/messages/send/"+rescipiantId);
						batchObject.setTimeStamp(Calendar.getInstance().getTimeInMillis());
						batchObject.setBody(requestBodyStr);
						BatchApi.getInstance(context).addInBatch(batchObject);
						Toast.makeText(context, "You are not connected to internet, Message will be sent later.", Toast.LENGTH_LONG).show();
					}
					else{
						HttpConnection sendMessageCon = new HttpConnection(context, new SendMessageConListner(context), "/messages/send/"+rescipiantId, "POST", requestBodyStr,config.getGameUser().getUserId(),config.getGameUser().getUserToken(),null,99);
						sendMessageCon.startAsyncConnection();
					}
				}
			}
		}
	}

	/**
	 * Returns {"message":{"msgType":..,"msg":..,"objectId":..}}, leaving out msg or objectId when
	 * they are null. On JSONException it returns null, which sendMessage logs and does not send.
	 */
	private JSONObject createMessageToSend(int msgType, String msg, String objectId) {
		
		JSONObject wrap = new JSONObject();
		JSONObject message = new JSONObject();
		try {
			message.put("msgType", msgType);
			if(msg != null){
				message.put("msg", msg);
			}
			if(objectId != null){
				message.put("objectId", objectId);
			}
			wrap.put("message", message);
		} catch (JSONException e) {
			e.printStackTrace();
			wrap = null;
		}
		return wrap;
	}
}
