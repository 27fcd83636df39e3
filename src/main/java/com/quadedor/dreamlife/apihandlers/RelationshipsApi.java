/*
 * Manages relationships with the game server: fetching, updating and removing the current
 * relationship, sending, accepting and denying requests, and starting NPC relationships. Each
 * action builds a relative URL under /rels and, when the body needs one, a {"rel": {...}} JSON
 * object. Online actions run an HttpConnection with the user id and token from DreamLifeConfig,
 * paired with an action-specific listener. Offline actions are stored as timestamped Batch entries
 * in BatchApi, except the fetch, which only shows a toast.
 */
package com.quadedor.dreamlife.apihandlers;

import android.content.Context;
import android.widget.Toast;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.listners.FriendAcceptRequestConListner;
import com.quadedor.dreamlife.apihandlers.listners.FriendRequestConListner;
import com.quadedor.dreamlife.apihandlers.listners.GetRelationshipConListner;
import com.quadedor.dreamlife.apihandlers.listners.NpcRelationRequestConListner;
import com.quadedor.dreamlife.apihandlers.listners.RemoveRelationshipConListner;
import com.quadedor.dreamlife.apihandlers.listners.UpdateFriendConListner;
import com.quadedor.dreamlife.batch.Batch;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.constants.FlurryEvents;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.connectivity.HttpConnection;
import com.flurry.android.FlurryAgent;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RelationshipsApi {
	private Context context = null;
	/**
	 * Source of the game user's id and token for every online request.
	 */
	private DreamLifeConfig config;

	public RelationshipsApi(Context ctx) {
		context = ctx;
		config = DreamLifeConfig.getInstance(context);
	}

	/**
	 * A GET can't be replayed usefully later, so offline it only shows a toast and queues nothing.
	 * Online, it sends the request only when isUserReady is true; otherwise it does nothing.
	 */
	public void getRelationShip() {
		if(!DreamLifeUtils.getInstance(context).isNetworkAvailable()) {
			Toast.makeText(context, R.string.Relationship_not_Get, Toast.LENGTH_LONG).show();
		}
		else if (config.isUserReady()){
			//Rest API call 
			HttpConnection getReletionshipCon = new HttpConnection(context, new GetRelationshipConListner(context), 
					"/rels", "GET", null, config.getGameUser().getUserId(), config.getGameUser().getUserToken(), 
					null, 1);
			getReletionshipCon.startAsyncConnection();
		}
	}

	/**
	 * The body always carries all three fields. If the builder returns null, nothing is sent or
	 * queued.
	 */
	public void updateRelationShip(int myXp, int hp, int status) {
		JSONObject jsonToSend = createUpdateRelationObject(myXp, hp, status);
		
		if (jsonToSend != null) {
			if(!DreamLifeUtils.getInstance(context).isNetworkAvailable()) {
				
				Batch batchObject = new Batch();
							
				batchObject.setMethod("PUT");
				batchObject.setRelativeUrl("/rels");
				batchObject.setBody(jsonToSend.toString());
				batchObject.setTimeStamp(Calendar.getInstance().getTimeInMillis());
				
				BatchApi.getInstance(context).addInBatch(batchObject);
			}
			else {
				HttpConnection updateReletionshipCon = new HttpConnection(context, new UpdateFriendConListner(context), 
						"/rels", "PUT", jsonToSend.toString(), config.getGameUser().getUserId(), config.getGameUser().getUserToken(), 
						null, 1);
				updateReletionshipCon.startAsyncConnection();
			}
		}
	}

	/**
	 * The analytics event is logged before the network check, so it is recorded even when the
	 * delete is only queued. The queued DELETE has no body.
	 */
	public void removeRelationship() {
		FlurryAgent.logEvent(FlurryEvents.E_REL_BREAK);
		
		if (!DreamLifeUtils.getInstance(context).isNetworkAvailable()) {
			Toast.makeText(context, R.string.internet_not_available, Toast.LENGTH_LONG).show();
			Toast.makeText(context, R.string.action_batched_sent_later, Toast.LENGTH_LONG).show();
			
			Batch batchObject = new Batch();
			batchObject.setMethod("DELETE");
			batchObject.setRelativeUrl("/rels");
			batchObject.setTimeStamp(Calendar.getInstance().getTimeInMillis());
						
			BatchApi.getInstance(context).addInBatch(batchObject);
		}
		else {
			//Rest API call 
			//DELETE
			HttpConnection removeReletionshipCon = new HttpConnection(context, new RemoveRelationshipConListner(context), 
					"/rels", "DELETE", null, config.getGameUser().getUserId(), config.getGameUser().getUserToken(), 
					null, 1);
			
			// The progress dialog is shown only on the online path, just before the connection
			// starts.
			config.showProgressDialog();
			removeReletionshipCon.startAsyncConnection();
		}
	}

	public void requestApi(String relUserId, int level) {
		FlurryAgent.logEvent(FlurryEvents.REL_REQUEST);
		
		// Built as "&level=N" so the online path can pass it as an extra parameter string to
		// HttpConnection.
		StringBuilder otherParam = new StringBuilder();
		otherParam.append("&level=").append(level);
		
		if(!DreamLifeUtils.getInstance(context).isNetworkAvailable()) {
			Toast.makeText(context, R.string.internet_not_available, Toast.LENGTH_LONG).show();
			Batch batchObject = new Batch();
			
			batchObject.setMethod("POST");
			//The batched url carries the parameter as its own query string
			otherParam.setCharAt(0, '?');
			batchObject.setRelativeUrl("/rels/request/" + relUserId + otherParam.toString());
			batchObject.setTimeStamp(Calendar.getInstance().getTimeInMillis());
			
			BatchApi.getInstance(context).addInBatch(batchObject);
			Toast.makeText(context, R.string.action_batched_sent_later, Toast.LENGTH_LONG).show();
		}
		else {
			// Here the parameter keeps its leading '&' ("&level=3") and is handed to
			// HttpConnection separately from the path.
			config.showProgressDialog();
			HttpConnection relationRequestCon = new HttpConnection(context, new FriendRequestConListner(context, 
					0), 
					"/rels/request/" + relUserId, "POST", null, config.getGameUser().getUserId(), 
					config.getGameUser().getUserToken(), otherParam.toString(), 1);
			relationRequestCon.startAsyncConnection();
		}
	}

	/**
	 * The accept is queued as a bodiless PUT when offline. In that case only the no-internet toast
	 * is shown, without the "sent later" one.
	 */
	public void acceptRequest(String relationRequestId) {
		FlurryAgent.logEvent(FlurryEvents.REL_REQUEST_ACCEPT);
		
		if(!DreamLifeUtils.getInstance(context).isNetworkAvailable()) {
			Batch batchObject = new Batch();
			
			batchObject.setMethod("PUT");
			batchObject.setRelativeUrl("/rels/accept/" + relationRequestId);
			batchObject.setTimeStamp(Calendar.getInstance().getTimeInMillis());
			
			BatchApi.getInstance(context).addInBatch(batchObject);
			Toast.makeText(context, R.string.internet_not_available, Toast.LENGTH_LONG).show();
		}
		else
		{
			config.showProgressDialog();
			HttpConnection acceptRequestCon = new HttpConnection(context, new FriendAcceptRequestConListner(4, context), 
					"/rels/accept/" + relationRequestId, "PUT", null, config.getGameUser().getUserId(), 
					config.getGameUser().getUserToken(), null, 1);
			acceptRequestCon.startAsyncConnection();
		}
	}

	/**
	 * Mirrors acceptRequest against the deny path, with a different listener code.
	 */
	public void denyRequest(String relationRequestId) {
		FlurryAgent.logEvent(FlurryEvents.REL_REQUEST_REJECTED);
		
		if(!DreamLifeUtils.getInstance(context).isNetworkAvailable()) {
			Batch batchObject = new Batch();
			
			batchObject.setMethod("PUT");
			batchObject.setRelativeUrl("/rels/deny/" + relationRequestId);
			batchObject.setTimeStamp(Calendar.getInstance().getTimeInMillis());
			
			BatchApi.getInstance(context).addInBatch(batchObject);
			
			Toast.makeText(context, R.string.internet_not_available, Toast.LENGTH_LONG).show();
		}
		else {
			config.showProgressDialog();
			HttpConnection denyRequestCon = new HttpConnection(context, new FriendAcceptRequestConListner(5, context), 
					"/rels/deny/" + relationRequestId, "PUT", null, config.getGameUser().getUserId(), 
					config.getGameUser().getUserToken(), null, 1);
			
			denyRequestCon.startAsyncConnection();
		}	
	}

	/**
	 * The body comes from createNPCRelJson. A null object, as that builder returns on failure, is
	 * silently skipped.
	 */
	public void requestNPCApi(int npcId, JSONObject relNPCObject) {
		if (relNPCObject != null) {
			String requestBody = relNPCObject.toString();			
			if(!DreamLifeUtils.getInstance(context).isNetworkAvailable())
			{
				Batch batchObject = new Batch();
				
				batchObject.setMethod("POST");
				batchObject.setRelativeUrl("/rels/npc/" + npcId);
				batchObject.setBody(requestBody);
				batchObject.setTimeStamp(Calendar.getInstance().getTimeInMillis());
				
				BatchApi.getInstance(context).addInBatch(batchObject);
				Toast.makeText(context, R.string.internet_not_available, Toast.LENGTH_LONG).show();
			}
			else
			{
				HttpConnection npcRelationRequestCon = new HttpConnection(context, new NpcRelationRequestConListner(context), 
						"/rels/npc/" + npcId, "POST", requestBody, config.getGameUser().getUserId(), 
						config.getGameUser().getUserToken(), null, 1); 
				npcRelationRequestCon.startAsyncConnection();
			}
		}
	}
	
	/**
	 * Builds {"rel":{"myXp":..,"status":..,"hp":..,"name":..,"titles":[title]}}, with the single
	 * title wrapped in a one-element array. It returns null if any put fails.
	 */
	public JSONObject createNPCRelJson(int myXP, int status, int hp, String name, int title) {
		JSONObject wrapJson = new JSONObject();
		JSONObject relJson = new JSONObject();
		try {
			relJson.put("myXp", myXP);
			relJson.put("status", status);
			relJson.put("hp", hp);
			// With org.json, putting a null value removes the key, so a null name leaves "name"
			// out of the body.
			relJson.put("name", name);
			
			
			JSONArray tempArray = new JSONArray();
			tempArray.put(title);

			relJson.put("titles", tempArray);
			wrapJson.put("rel", relJson);
		} catch (JSONException e) {
			e.printStackTrace();
			wrapJson = null;
		}
		return wrapJson;
	}
	
	/**
	 * Unlike the purchase builder, there is no -1 sentinel here; every value, including negatives,
	 * is written.
	 */
	private JSONObject createUpdateRelationObject(int myXp, int hp, int status) {
		JSONObject wrapJson = new JSONObject();
		JSONObject relJson = new JSONObject();
		try {
			relJson.put("myXp", myXp);
			relJson.put("hp", hp);
			relJson.put("status", status);
			
			wrapJson.put("rel", relJson);
		} catch (JSONException e) {
			e.printStackTrace();
			wrapJson = null;
		}
		return wrapJson;
	}
}
