/*
 * Sends the player's friend actions to the game server: listing friends page by page, importing
 * contacts, sending, accepting and denying requests, removing friends and pushing a friend's level
 * and XP. Each call builds an HttpConnection with the user id and token from the shared
 * DreamLifeConfig, and a matching listener gets the reply. When the network is down, the request,
 * accept, deny and update actions are queued as a Batch through BatchApi, with their extra
 * parameters turned into a URL query. Fetching, importing and unfriending only show a toast when
 * offline. A static helper turns the friends JSON array into FriendInfo objects.
 */
package com.quadedor.dreamlife.apihandlers;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.listners.AddFacebookFriendsConListner;
import com.quadedor.dreamlife.apihandlers.listners.AddPPYFriendsConListner;
import com.quadedor.dreamlife.apihandlers.listners.FriendAcceptRequestConListner;
import com.quadedor.dreamlife.apihandlers.listners.FriendRequestConListner;
import com.quadedor.dreamlife.apihandlers.listners.GetFriendsConListner;
import com.quadedor.dreamlife.apihandlers.listners.UnfriendConListner;
import com.quadedor.dreamlife.apihandlers.listners.UpdateFriendConListner;
import com.quadedor.dreamlife.batch.Batch;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.GameFlags;
import com.quadedor.dreamlife.common.constants.FlurryEvents;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.connectivity.HttpConnection;
import com.quadedor.dreamlife.friend.FriendInfo;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendsApi {

	private Context context;
	private String TAG = "FriendsApi";
	private DreamLifeConfig config;
	
	public FriendsApi(Context context){
		this.context = context;
		config = DreamLifeConfig.getInstance(context);
	}
	
	/**
	 * Does nothing unless the API is ready. The gettingFriends flag guards only the progress
	 * dialog and the flag itself. The page request is sent on every online call, using the current
	 * page stored in GameFlags and a page size of 50.
	 */
	public void getFriends(){
		if(DreamLifeConfig.getInstance(context).isApiReady()) {
			if(!GameFlags.getInstance(context).isGettingFriends()) {
				DreamLifeConfig.getInstance(context).showProgressDialog();
				GameFlags.getInstance(context).setGettingFriends(true);
			}
			// When offline, the dialog and flag are reset right after being set, so a later call
			// can start over.
			if(!DreamLifeUtils.getInstance(context).isNetworkAvailable()) {
				Toast.makeText(context, R.string.internet_not_available, Toast.LENGTH_LONG).show();
				DreamLifeConfig.getInstance(context).hideProgressDialog();
				GameFlags.getInstance(context).setGettingFriends(false);
			}
			else{
				getFriendsApi(GameFlags.getInstance(context).getGetFriendsCurrentPage(),50);
			}
		}
	}
	
	/**
	 * Builds the paging query, for example page 2 and count 50 give "&p=2&c=50", and sends an
	 * authenticated GET to /friends. GetFriendsConListner handles the reply.
	 */
	private void getFriendsApi(int pageInt, int countInt){

		HttpConnection getFriendsCon;
		StringBuilder otherParam = new StringBuilder();
		otherParam.append("&p=").append(pageInt).append("&c=").append(countInt);
		Log.d(TAG, otherParam.toString());
		getFriendsCon = new HttpConnection(context,new GetFriendsConListner(context), "/friends", "GET", null, config.getGameUser().getUserId(), config.getGameUser().getUserToken(),otherParam.toString(),99);
		getFriendsCon.startAsyncConnection();
	}
	
	/**
	 * Only the Facebook id goes in the query, as "&fb=<id>", and the JSON list of ids is the POST
	 * body. When offline it only shows a toast and nothing is queued.
	 */
	public void addFacebookFriends(String FbID,String jsonStringOfFbIds){
		if(DreamLifeConfig.getInstance(context).isApiReady()) {
			StringBuilder strBuildr = new StringBuilder();
			strBuildr.append("&fb=").append(FbID);
			String otherParam = strBuildr.toString();
			if(!DreamLifeUtils.getInstance(context).isNetworkAvailable()) {
				Toast.makeText(context, R.string.internet_not_available, Toast.LENGTH_LONG).show();
			}
			else{
				Log.d(TAG, otherParam+jsonStringOfFbIds);
				HttpConnection addFacebookFriendsCon = new HttpConnection(context, new AddFacebookFriendsConListner(context), "/friends/facebook", "POST", jsonStringOfFbIds, config.getGameUser().getUserId(), config.getGameUser().getUserToken(), otherParam,1);
				addFacebookFriendsCon.startAsyncConnection();
			}
		}
	}
	
/**
 * Posts the given JSON string as the body to /friends/ppy with no extra query. When offline it
 * only shows a toast and nothing is queued.
 */
public void addPPYFriends(String jsonStringOfFbIds){
		
		if(DreamLifeConfig.getInstance(context).isApiReady()) {
			if(!DreamLifeUtils.getInstance(context).isNetworkAvailable()) {
				Toast.makeText(context, R.string.internet_not_available, Toast.LENGTH_LONG).show();
			}
			else{
				HttpConnection addPPYFriendsCon = new HttpConnection(context, new AddPPYFriendsConListner(context), "/friends/ppy", "POST", jsonStringOfFbIds, config.getGameUser().getUserId(), config.getGameUser().getUserToken(), null,1);
				addPPYFriendsCon.startAsyncConnection();
			}
		}
	}
	
	/**
	 * Sends a friend request by user name. A positive level adds "&level=<n>&ppy=1". Otherwise
	 * otherParam stays null and no extra query is sent. When offline the request is queued as a
	 * POST batch instead.
	 */
	public void requestApi(String friendUserName,int level){
		if(DreamLifeConfig.getInstance(context).isApiReady()) {
			FlurryAgent.logEvent(FlurryEvents.FRIEND_REQUEST);
			String otherParam = null;
			StringBuilder strBuildr = new StringBuilder();
			if(level>0){
				strBuildr.append("&level=").append(level);
				strBuildr.append("&ppy=1");
				otherParam = strBuildr.toString();
			}
			if(!DreamLifeUtils.getInstance(context).isNetworkAvailable()) {
				Toast.makeText(context, R.string.internet_not_available, Toast.LENGTH_LONG).show();
				Batch batchObject = new Batch();
				batchObject.setMethod("POST");
				if(otherParam != null){
					// The batch URL needs a real query string, so the leading '&' becomes '?'.
					// Level 5 gives "/friends/request/<name>?level=5&ppy=1". With level 0 the
					// builder is empty and is appended as nothing, which is why the write at index
					// 0 is guarded by the null check.
					strBuildr.setCharAt(0, '?');
				}
				batchObject.setRelativeUrl("/friends/request/"+friendUserName+strBuildr);
				batchObject.setTimeStamp(Calendar.getInstance().getTimeInMillis());
				BatchApi.getInstance(context).addInBatch(batchObject);
				Toast.makeText(context, R.string.action_batched_sent_later, Toast.LENGTH_LONG).show();
				DreamLifeConfig.getInstance(context).hideProgressDialog();
				// The double-tap flag is cleared in both branches, whether the request was queued
				// or sent.
				GameFlags.getInstance(context).isAddFriendWizard2DoubleTapOn = false;
			}
			else{
				Log.d(TAG, otherParam+"level="+level);
				HttpConnection friendRequestCon = new HttpConnection(context, new FriendRequestConListner(context,0), "/friends/request/"+friendUserName, "POST", null, config.getGameUser().getUserId(), config.getGameUser().getUserToken(), otherParam,99);
				friendRequestCon.startAsyncConnection();
				GameFlags.getInstance(context).isAddFriendWizard2DoubleTapOn = false;
			}
		}
	}
	
	/**
	 * Unlike requestApi, this has no isApiReady check. It targets /friends/ppyreq/<id>, adds only
	 * "&level=<n>" without "&ppy=1", and passes ppyId to the listener. When offline it queues the
	 * request, so level 3 gives "/friends/ppyreq/<id>?level=3".
	 */
	public void requestByIdApi(String friendUserId,int level, int ppyId){
		
		FlurryAgent.logEvent(FlurryEvents.FRIEND_REQUEST);
		String otherParam = null;
		StringBuilder strBuildr = new StringBuilder();
		if(level>0){
			strBuildr.append("&level=").append(level);
			otherParam = strBuildr.toString();
		}
		if(!DreamLifeUtils.getInstance(context).isNetworkAvailable()) {
			Toast.makeText(context, R.string.internet_not_available, Toast.LENGTH_LONG).show();
			Batch batchObject = new Batch();
			batchObject.setMethod("POST");
			if(otherParam != null){
				strBuildr.setCharAt(0, '?');
			}
			batchObject.setRelativeUrl("/friends/ppyreq/"+friendUserId+strBuildr);
			batchObject.setTimeStamp(Calendar.getInstance().getTimeInMillis());
			BatchApi.getInstance(context).addInBatch(batchObject);
			Toast.makeText(context, R.string.action_batched_sent_later, Toast.LENGTH_LONG).show();
		}
		else{
			Log.d(TAG, otherParam+"level="+level);
			HttpConnection friendRequestCon = new HttpConnection(context, new FriendRequestConListner(context,ppyId), "/friends/ppyreq/"+friendUserId, "POST", null, config.getGameUser().getUserId(), config.getGameUser().getUserToken(), otherParam,99);
			friendRequestCon.startAsyncConnection();
		}
	}
	/**
	 * Accept and deny share FriendAcceptRequestConListner and are told apart by its first
	 * argument, 1 here and 2 in denyRequest. When offline the PUT is queued and no progress dialog
	 * is shown. When online the dialog is shown before the request starts.
	 */
	public void acceptRequest(String friendReqId){
		
		FlurryAgent.logEvent(FlurryEvents.FRIEND_REQUEST_ACCEPT);
		if(!DreamLifeUtils.getInstance(context).isNetworkAvailable()) {
			Batch batchObject = new Batch();
			batchObject.setMethod("PUT");
			batchObject.setRelativeUrl("/friends/accept/"+friendReqId);
			batchObject.setTimeStamp(Calendar.getInstance().getTimeInMillis());
			BatchApi.getInstance(context).addInBatch(batchObject);
			Toast.makeText(context, R.string.internet_not_available, Toast.LENGTH_LONG).show();
		}
		else{
			Log.d(TAG, "FriendReqId = "+friendReqId);
			DreamLifeConfig.getInstance(context).showProgressDialog();
			HttpConnection acceptRequestCon = new HttpConnection(context, new FriendAcceptRequestConListner(1,context), "/friends/accept/"+friendReqId, "PUT", null, config.getGameUser().getUserId(), config.getGameUser().getUserToken(), null,99);
			acceptRequestCon.startAsyncConnection();
		}
	}
	
	/**
	 * Mirrors acceptRequest against /friends/deny/<id> with listener mode 2. When offline it is
	 * queued as a PUT batch.
	 */
	public void denyRequest(String friendReqId){
		FlurryAgent.logEvent(FlurryEvents.FRIEND_REQUEST_REJECTED);
		if(!DreamLifeUtils.getInstance(context).isNetworkAvailable()) {
			Batch batchObject = new Batch();
			batchObject.setMethod("PUT");
			batchObject.setRelativeUrl("/friends/deny/"+friendReqId);
			batchObject.setTimeStamp(Calendar.getInstance().getTimeInMillis());
			BatchApi.getInstance(context).addInBatch(batchObject);
			Toast.makeText(context, R.string.internet_not_available, Toast.LENGTH_LONG).show();
		}
		else{
			Log.d(TAG, "friendUserId = "+friendReqId);
			DreamLifeConfig.getInstance(context).showProgressDialog();
			HttpConnection denyRequestCon = new HttpConnection(context, new FriendAcceptRequestConListner(2,context), "/friends/deny/"+friendReqId, "PUT", null, config.getGameUser().getUserId(), config.getGameUser().getUserToken(), null,1);
			denyRequestCon.startAsyncConnection();
		}
	}
	
	/**
	 * Sends a DELETE to /friends/remove/<id>. When offline it only shows a toast and creates no
	 * batch, so the removal is not sent later.
	 */
	public void unfriendApi(String friendUserId){
		if(!DreamLifeUtils.getInstance(context).isNetworkAvailable()) {
			Toast.makeText(context, R.string.internet_not_available, Toast.LENGTH_LONG).show();
		}
		else{
			Log.d(TAG, "friendUserId = "+friendUserId);
			DreamLifeConfig.getInstance(context).showProgressDialog();
			HttpConnection unfriendApiCon = new HttpConnection(context, new UnfriendConListner(context), "/friends/remove/"+friendUserId, "DELETE", null, config.getGameUser().getUserId(), config.getGameUser().getUserToken(), null,99);
			unfriendApiCon.startAsyncConnection();
		}
	}
	
	/*
	 * This method is for UpdateFriendApi.
	 */
	public void updateFriend(String friendUserId, int level, int xp){
		// Both values are always sent: level 4 and xp 120 give "&xp=120&level=4".
		StringBuilder otherParam = new StringBuilder();
		otherParam.append("&xp=").append(xp).append("&level=").append(level);
		String otherParamStr = otherParam.toString();
		if(otherParamStr != null){
			if(!DreamLifeUtils.getInstance(context).isNetworkAvailable()){
				Toast.makeText(context, R.string.internet_not_available, Toast.LENGTH_LONG).show();
				Batch batchObject = new Batch();
				batchObject.setMethod("PUT");
				// For the queued PUT the leading '&' becomes '?', giving
				// "/friends/<id>?xp=120&level=4". When online, the '&' form goes to HttpConnection
				// as extra parameters.
				otherParam.setCharAt(0, '?');
				batchObject.setRelativeUrl("/friends/"+friendUserId+otherParam.toString());
				batchObject.setTimeStamp(Calendar.getInstance().getTimeInMillis());
				BatchApi.getInstance(context).addInBatch(batchObject);
			}
			else{
				HttpConnection updateFriendCon = new HttpConnection(context, new UpdateFriendConListner(context), "/friends/"+friendUserId, "PUT", null, config.getGameUser().getUserId(), config.getGameUser().getUserToken(), otherParamStr,1);
				updateFriendCon.startAsyncConnection();
			}
		}
	}
	
	/*
	 * function to parse and update the friends list
	 */
	public static ArrayList<FriendInfo> parseAndUpdateFriends(Context context,JSONArray receivedFreindsJsonArray){
		// Builds one FriendInfo per array element and returns a new list; nothing is stored here.
		// A key that is missing or JSON null is skipped, so that field keeps whatever FriendInfo
		// starts with.
		ArrayList<FriendInfo> friendList = new ArrayList<FriendInfo>(); 
		for(int i=0;i<receivedFreindsJsonArray.length();i++){

			try {
				FriendInfo friendInfo = new FriendInfo(context);
				// An element that is not a JSON object throws JSONException. It is logged and
				// skipped and the loop goes on, so the list can be shorter than the array.
				JSONObject jsonFriensObj = receivedFreindsJsonArray.getJSONObject(i);
				
				if(!jsonFriensObj.isNull("friendId")){
					friendInfo.getFriendUser().setUserId(jsonFriensObj.optString("friendId"));
				}
				if(!jsonFriensObj.isNull("name")){
					friendInfo.getFriendUser().setName(jsonFriensObj.optString("name"));
				}
				if(!jsonFriensObj.isNull("isFB")){
					friendInfo.setFb(jsonFriensObj.optBoolean("isFB"));
				}
				if(!jsonFriensObj.isNull("hairColor")){
					friendInfo.getFriendUser().setHairColorID((jsonFriensObj.optInt("hairColor")));
				}
				if(!jsonFriensObj.isNull("hairStyle")){
					friendInfo.getFriendUser().setHairStyle((jsonFriensObj.optInt("hairStyle")));
				}
				if(!jsonFriensObj.isNull("facialHair")){
					friendInfo.getFriendUser().setFacialHair((jsonFriensObj.optInt("facialHair")));
				}
				if(!jsonFriensObj.isNull("skin")){
					friendInfo.getFriendUser().setSkinColor((jsonFriensObj.optInt("skin")));
				}
				if(!jsonFriensObj.isNull("gender")){
					friendInfo.getFriendUser().setGender((jsonFriensObj.optInt("gender")));
				}
				if(!jsonFriensObj.isNull("lips")){
					friendInfo.getFriendUser().setLips((jsonFriensObj.optInt("lips")));
				}
				if(!jsonFriensObj.isNull("eyes")){
					friendInfo.getFriendUser().setEyes((jsonFriensObj.optInt("eyes")));
				}
				if(!jsonFriensObj.isNull("nail")){
					friendInfo.getFriendUser().setNailColor((jsonFriensObj.optInt("nail")));
				}
				if(!jsonFriensObj.isNull("status")){
					friendInfo.setStatus((jsonFriensObj.optInt("status")));
				}
				if(!jsonFriensObj.isNull("xp")){
					friendInfo.setXp((jsonFriensObj.optInt("xp")));
				}
				friendList.add(friendInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return friendList;
	}
}
