/*
 * Sends purchase requests to the game server. Each public method wraps the payment details in a
 * {"purchase": {...}} JSON body built by createPurchaseJsonObject. Most of them then log a
 * FlurryAgent event carrying the item id. Each one then either posts the body at once through an
 * HttpConnection with an ItemPurchaseConListner, or stores it as a timestamped Batch in BatchApi.
 * Which path runs is decided per method: cloth and cash purchases check connectivity, slot
 * purchases go out only when online, and gifts are always batched.
 */
package com.quadedor.dreamlife.apihandlers;

import android.content.Context;
import android.util.Log;

import com.quadedor.dreamlife.apihandlers.listners.ItemPurchaseConListner;
import com.quadedor.dreamlife.batch.Batch;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.constants.FlurryEvents;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.connectivity.HttpConnection;
import com.flurry.android.FlurryAgent;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchasesApi {
	private Context context = null;
	private String TAG = "PurchasesApi";
	
	/**
	 * Singleton config, looked up once in the constructor; the online calls read the user id and
	 * token from its game user.
	 */
	private DreamLifeConfig config = null;
	
	public PurchasesApi(Context ctx) {
		context = ctx;
		config = DreamLifeConfig.getInstance(context);
	}	
	
	/**
	 * Sends fashionRate under the "level" key and maxLevel as "maxLevel". hp is passed as -1, so
	 * no "hp" key is written.
	 */
	public void buyColthItemApiCall(int itemId, int payType, int payAmount, String payTransId, int maxLevel, int fashionRate) {
		JSONObject clothItemPurchaseJson = createPurchaseJsonObject(payType, payAmount, payTransId, maxLevel, -1, fashionRate);
		
		if (clothItemPurchaseJson != null) {
			HashMap<String, String> fp = new HashMap<>();
			fp.put("itemId", Integer.toString(itemId));
			FlurryAgent.logEvent(FlurryEvents.PURCHASE_CLOTH, fp);
			
			String requestBodyStr = clothItemPurchaseJson.toString();
			
			// This is the only method here that also checks isApiReady, so a cloth purchase is
			// queued when either the network or the config is not ready.
			if(!DreamLifeUtils.getInstance(context).isNetworkAvailable() || !DreamLifeConfig.getInstance(context).isApiReady()) {
				Batch batchObject = new Batch();
							
				batchObject.setMethod("POST");
				batchObject.setRelativeUrl("/buy/cloth/" + itemId);
				batchObject.setBody(requestBodyStr);
				// The time is recorded when the request is queued, not when it is later sent.
				batchObject.setTimeStamp(Calendar.getInstance().getTimeInMillis());
				
				BatchApi.getInstance(context).addInBatch(batchObject);
			}
			else {				
				Log.d(TAG, requestBodyStr);
				//Rest API call 
				HttpConnection buyClothItemCon = new HttpConnection(context, new ItemPurchaseConListner(context), "/buy/cloth/" + itemId, 
						"POST", requestBodyStr, config.getGameUser().getUserId(), config.getGameUser().getUserToken(), 
						null, 1);
				
				buyClothItemCon.startAsyncConnection();
			}
		}	
	}
	
	/**
	 * Only the payment fields are sent, and no analytics event is logged. When the network is
	 * unavailable the method returns without sending or queueing anything.
	 */
	public void buySlotItemApiCall(int slotNumber, int payType, int payAmount, String payTransId) {
		JSONObject salonItemPurchaseJson = createPurchaseJsonObject(payType, payAmount, payTransId, -1, -1, -1);
		
		if (salonItemPurchaseJson != null) {			
			String requestBodyStr = salonItemPurchaseJson.toString();
			
			if(DreamLifeUtils.getInstance(context).isNetworkAvailable()) {
				Log.d(TAG, requestBodyStr);
				//Rest API call 
				HttpConnection buySlotItemCon = new HttpConnection(context, new ItemPurchaseConListner(context), "/buy/slot/" + slotNumber, 
						"POST", requestBodyStr, config.getGameUser().getUserId(), config.getGameUser().getUserToken(), 
						null, 1);
				
				buySlotItemCon.startAsyncConnection();
			}
		}
	}
	
	/**
	 * payAmount is a float here and passes straight into the float parameter of the builder. The
	 * request is batched only when the network is down; the API-ready flag is not consulted.
	 */
	public void buyCashItemApiCall(int itemId, int payType, float payAmount, String payTransId){
		JSONObject cashItemPurchaseJson = createPurchaseJsonObject(payType, payAmount, payTransId, -1, -1, -1);
		
		if(cashItemPurchaseJson != null) {
			HashMap<String, String> fp = new HashMap<>();
			fp.put("itemId", Integer.toString(itemId));
			FlurryAgent.logEvent(FlurryEvents.PURCHASE_CASH, fp);
			
			String requestBodyStr = cashItemPurchaseJson.toString();
			
			if(!DreamLifeUtils.getInstance(context).isNetworkAvailable()) {
				Batch batchObject = new Batch();
							
				batchObject.setMethod("POST");
				batchObject.setRelativeUrl("/buy/cash/" + itemId);
				batchObject.setBody(requestBodyStr);
				batchObject.setTimeStamp(Calendar.getInstance().getTimeInMillis());
				
				BatchApi.getInstance(context).addInBatch(batchObject);
			}
			else {
				Log.d(TAG, requestBodyStr);
				//Rest API call 
				HttpConnection buyCashItemCon = new HttpConnection(context, new ItemPurchaseConListner(context), "/buy/cash/" + itemId, 
						"POST", requestBodyStr, config.getGameUser().getUserId(), config.getGameUser().getUserToken(), 
						null, 1);
				
				buyCashItemCon.startAsyncConnection();

			}			
		}
	}
	
	/**
	 * Goes to the batch queue whatever the network state. hp fills the "hp" key and myXp fills
	 * "level". Because payTransId is null, that key is left out.
	 */
	public void buyRelationGift(int myXp, int hp, int itemId, int payType, float payAmount) {
		JSONObject giftPurchaseJson = createPurchaseJsonObject(payType, payAmount, null, -1, hp, myXp);
		
		if(giftPurchaseJson != null) {
			HashMap<String, String> fp = new HashMap<>();
			fp.put("itemId", Integer.toString(itemId));
			FlurryAgent.logEvent(FlurryEvents.PURCHASE_REL_GIFT, fp);
			
			String requestBodyStr = giftPurchaseJson.toString();
			
			Log.d(TAG, requestBodyStr);
			
			//This api is always batched
			Batch batchObject = new Batch();
						
			batchObject.setMethod("POST");
			batchObject.setRelativeUrl("/buy/rel/" + itemId);
			batchObject.setBody(requestBodyStr);
			batchObject.setTimeStamp(Calendar.getInstance().getTimeInMillis());
			
			BatchApi.getInstance(context).addInBatch(batchObject);
		}
	}
	
	/**
	 * xp is sent as "level". The friend's user id is not part of the body or the URL.
	 */
	public void buyFriendGift(String friendUserId, int xp, int itemId, int payType, float payAmount) {
		JSONObject giftPurchaseJson = createPurchaseJsonObject(payType, payAmount, null, -1, -1, xp);
		
		if(giftPurchaseJson != null) {
			HashMap<String, String> fp = new HashMap<>();
			fp.put("itemId", Integer.toString(itemId));
			FlurryAgent.logEvent(FlurryEvents.PURCHASE_FRIEND_GIFT, fp);
			
			String requestBodyStr = giftPurchaseJson.toString();
			
			//This api is always batched
			Batch batchObject = new Batch();
						
			batchObject.setMethod("POST");
			batchObject.setRelativeUrl("/buy/friend/" + itemId);
			batchObject.setBody(requestBodyStr);
			batchObject.setTimeStamp(Calendar.getInstance().getTimeInMillis());
			
			BatchApi.getInstance(context).addInBatch(batchObject);
			
			Log.d(TAG, requestBodyStr);
		}
	}

	/**
	 * Any numeric argument of -1 means "leave this key out". Keys are written only for values
	 * greater than -1, so 0 is still sent. For example, (2, 50, "t1", -1, -1, -1) gives
	 * {"purchase":{"payType":2,"payAmount":50.0,"payTransId":"t1"}}.
	 */
	private JSONObject createPurchaseJsonObject(int payType, float payAmount, String payTransId, int maxLevel, int hp, int level){
		
		JSONObject purchaseJson = new JSONObject();
		JSONObject wrapJsonObject = new JSONObject();
		
		try {
			if (payType > -1) {
				purchaseJson.put("payType", payType);
			}
			if (payAmount > -1){
				purchaseJson.put("payAmount", payAmount);
			}
			// The transaction id is included only when DreamLifeUtils.isStringEmptyOrNull returns
			// false for it.
			if (!DreamLifeUtils.isStringEmptyOrNull(payTransId)){
				purchaseJson.put("payTransId", payTransId);
			}
			if (maxLevel > -1) {
				purchaseJson.put("maxLevel", maxLevel);
			}
			
			if (level > -1) {
				purchaseJson.put("level", level);
			}		
			
			if (hp > -1){
				purchaseJson.put("hp", hp);
			}			
			wrapJsonObject.put("purchase", purchaseJson);
			
		} catch (JSONException e) {
			e.printStackTrace();
			// A null return makes every caller skip the request entirely: no analytics event, no
			// batch and no HTTP call.
			wrapJsonObject = null;
		}
		return wrapJsonObject;
	}
}
