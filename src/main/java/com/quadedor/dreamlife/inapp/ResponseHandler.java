/*
 * Routes in-app billing callbacks to one registered PurchaseObserver and applies completed
 * purchases to the game user. purchaseResponse is the main path: it skips orders already stored as
 * an InAppRecord, looks up the AtmItem for the product id, and on PURCHASED adds its currency to
 * cash or coins, saves user and order through recordChanges, shows a result dialog and refreshes
 * the ATM view. On CANCELED it logs an analytics event and shows a message that may suggest a
 * smaller pack. Dialogs use the static context set by the constructor, so an instance must exist
 * before any dialog path runs.
 */
package com.quadedor.dreamlife.inapp;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.quadedor.dreamlife.MainSkyMenu;
import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.PurchasesApi;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.constants.FlurryEvents;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.database.handler.AtmDBHandler;
import com.quadedor.dreamlife.database.handler.InAppRecordDBHandler;
import com.quadedor.dreamlife.database.handler.UserDBHandler;
import com.quadedor.dreamlife.item.AtmItem;
import com.quadedor.dreamlife.item.InAppRecord;
import com.quadedor.dreamlife.ui.AtmSelectView;
import com.quadedor.dreamlife.user.User;
import com.flurry.android.FlurryAgent;

/** Response Handler is used to handle the response of in app billing **/

public class ResponseHandler {
	/**
	 * Single observer slot; register replaces any earlier observer, and each forwarding method
	 * does nothing while the slot is null.
	 */
	private static PurchaseObserver sPurchaseObserver;

	private static final String TAG = "ResponseHandler";
	/**
	 * Overwritten by every constructor call, so the most recently created instance decides which
	 * context the dialogs are built on.
	 */
	private static Context context = null;
	public ResponseHandler(Context activity){
		context = activity;
	}

	public static synchronized void register(PurchaseObserver observer) {
		sPurchaseObserver = observer;
	}

	/**
	 * Clears the slot whatever observer is passed, even if a different one was registered after
	 * it.
	 */
	public static synchronized void unregister(PurchaseObserver observer) {

		sPurchaseObserver =null;
	}

	public static void checkBillingSupportedResponse(boolean supported) {

		if (sPurchaseObserver != null) {
			sPurchaseObserver.onBillingSupported(supported);
		}
	}


	public static void buyPageIntentResponse(PendingIntent pendingIntent, Intent intent) {

		// Without an observer the buy-page intent is only logged and dropped.
		if (sPurchaseObserver == null) {
			Log.d(TAG, "UI is not running");
		} else {
			sPurchaseObserver.startBuyPageActivity(pendingIntent, intent);
		}
	}

	/**
	 * Set on every cancellation and cleared by the next successful purchase, so a success right
	 * after a cancel is logged as a retry.
	 */
	private static boolean iapCancelled= false;

	/**
	 * The context parameter shadows the static field and is not used; database access goes through
	 * MainSkyMenu.getGameContext() and dialogs through the static context. Nothing happens when
	 * the order is already recorded, the product has no AtmItem, or the currency value is not
	 * positive.
	 */
	public static void purchaseResponse(final Context context,InAppBillingConstants.PurchaseState purchaseState, final String productId, final String orderId, final long purchaseTime,
						  String developerPayload) {
		Log.i("InApp","BillingService() - Response Handle - purchaseResponse");
		boolean transactionDone = false;

		/** Check if this orderId is already recorded for processing **/
		InAppRecordDBHandler inAppRecordDBHandler = new InAppRecordDBHandler(MainSkyMenu.getGameContext());
		// A stored record with a non-empty order id means this order was already credited, so a
		// repeated notification for it changes nothing.
		InAppRecord inAppRecord = inAppRecordDBHandler.getInAppRecord(orderId);
		if(!DreamLifeUtils.isStringEmptyOrNull(inAppRecord.getOrderId()))
			transactionDone = true;

		AtmDBHandler atmDb = new AtmDBHandler(MainSkyMenu.getGameContext());
		final AtmItem atmItem = atmDb.getAtmItem(productId);
		Log.i("InApp", "purchase response: purchaseState: " + purchaseState + " Product id: "+ productId+ "purchaseTime: " + String.valueOf(purchaseTime)	);
		String s="";
		if(!transactionDone && atmItem!=null){
			User user = DreamLifeConfig.getInstance(MainSkyMenu.getGameContext()).getGameUser();
			if (purchaseState == InAppBillingConstants.PurchaseState.PURCHASED) {
				if(atmItem.getCurrencyValue()>0) {
					int cash = user.getStats().getCash();
					int coins = user.getStats().getCoin();
					Log.i("InApp","purchase response: purchaseState: " + purchaseState + " Product id: "+ productId+ "purchaseTime: " + String.valueOf(purchaseTime)	);

					// Type 2 adds to cash and type 1 to coins; any other type changes neither
					// balance and leaves the message empty, yet the order is still recorded below.
					if(atmItem.getType()==2){
						cash = cash + atmItem.getCurrencyValue();
						user.getStats().setCash(cash);
						s="The transaction for " + atmItem.getCurrencyValue() + " Cash Completed Successfully.";
					}else if(atmItem.getType()==1){
						coins = coins + atmItem.getCurrencyValue();
						user.getStats().setCoin(coins);
						s="The transaction for " + atmItem.getCurrencyValue() + " Coins Completed Successfully.";
					}
					// Runs after the in-memory balance change so the updated user is what gets
					// saved; the success dialog follows whatever this returns.
					recordChanges(orderId, productId, purchaseTime, developerPayload, atmItem);
					showDialogOnTransactionCompletion(s);
					if(iapCancelled){
						if(atmItem!=null)
							FlurryEvents.LogEvent("IAP-OK-ReTried","p", Float.toString(atmItem.getActualPrice()));
						iapCancelled =false;
					}
					Log.i("InApp", "purchaseResponse  Actual In app path");
					Log.d("GCO_Testing","In purchaseResponse --> GOOGLE INAPP ACTUAL PATH");
		            // Refreshes the ATM screen so its views pick up the change.
		            AtmSelectView.getInstance(MainSkyMenu.getGameContext()).atmUpdateViews();

				}
			} else if (purchaseState ==InAppBillingConstants.PurchaseState.CANCELED) {
				if(atmItem.getCurrencyValue()>0) {
					// Price used for analytics and for choosing the message: the sale price when
					// positive, otherwise the actual price. Example: sale 0 and actual 29.99 gives
					// 29.99, above 24, so the larger suggestion is appended and retry is enabled;
					// 4.99 falls in the second band; 1.99 adds no suggestion and OK only closes
					// the dialog.
					float flurryPrice = atmItem.getSalePrice();
					if(flurryPrice<=0)
						flurryPrice= atmItem.getActualPrice();
					boolean retry = false;
					if(atmItem.getType()==2){
						s="The transaction for " + atmItem.getCurrencyValue() + " Cash was not processed by the billing service.";
						if(flurryPrice>24f){
							s= String.format("%1$s Please try a smaller transaction amount such as 132 Cash",s);
							retry = true;
						}else if(flurryPrice>4){
							s= String.format("%1$s Please try a smaller transaction amount such as 50 Cash.",s);
							retry = true;
						}
					}else if(atmItem.getType()==1){
						s="The transaction for " + atmItem.getCurrencyValue() + " Coins was not processed by the billing service.";
						if(flurryPrice>24f){
							s= String.format("%1$s Please try a smaller transaction amount such as 792 Coins",s);
							retry = true;
						}else if(flurryPrice>4){
							s= String.format("%1$s Please try a smaller transaction amount such as 300 Coins.",s);
							retry = true;
						}
					}

					// Both branches leave the flag true; only the event name tells a first cancel
					// from a repeat.
					if(iapCancelled){
						FlurryEvents.LogEvent("IAP-Cancelled-After-Retry","p", Float.toString(flurryPrice));
						iapCancelled =true;
					}else{
						FlurryEvents.LogEvent("IAP-Cancelled","p",Float.toString(flurryPrice));
						iapCancelled =true;
					}
					showDialogOnTransactionCancel(s,retry);
				}
			}
		}
	}

	/**
	 * Saves the already-credited game user, stores the order as a PURCHASED InAppRecord (the
	 * record the duplicate check later finds), then reports the purchase through PurchasesApi. Any
	 * exception is reported to Flurry and gives false; true means every step ran without throwing.
	 */
	private static boolean recordChanges(String orderId, String productId, long purchaseTime,String developerPayload, AtmItem atmItem){
		boolean success = false;
		try{
			UserDBHandler userDb = new UserDBHandler( MainSkyMenu.getGameContext());
			userDb.updateUser(DreamLifeConfig.getInstance(MainSkyMenu.getGameContext()).getGameUser());
			InAppRecord inAppRecord = new InAppRecord(orderId, productId, "PURCHASED", String.valueOf(purchaseTime), developerPayload);
			InAppRecordDBHandler inAppRecordDBHandler = new InAppRecordDBHandler(MainSkyMenu.getGameContext());
			inAppRecordDBHandler.insertNewInAppRecord(inAppRecord);
			if(atmItem!=null){
				int pId = atmItem.getItemId();
				int type = 3;
				float price;
				// Unlike the cancel path, which treats any non-positive sale price as absent, only
				// an exact 0 selects the actual price here.
				if(atmItem.getSalePrice()==0){
					price = atmItem.getActualPrice();
				}else{
					price = atmItem.getSalePrice();
				}
				PurchasesApi api = new PurchasesApi(MainSkyMenu.getGameContext());
				api.buyCashItemApiCall(pId,type,price,orderId);
			}else{
				FlurryAgent.onError("IAPError","no Item found! pId="+productId,"purchaseResponse");
				FlurryAgent.onError("IAPError","orderId="+orderId,"purchaseResponse");
			}
			success = true;
		} catch (Exception e) {
			FlurryAgent.onError("IAPError",String.format("failed to record transaction for %1$s pid=%2$s",orderId,productId),"purchaseResponse");
		}
		return success;
	}

	/**
	 * Non-cancelable dialog with a plain OK button; keyListener swallows the search and menu keys.
	 */
	public static void showDialogOnTransactionCompletion(String msg){
		Log.i("InApp", "showDialogOnTransactionCompletion");
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Transaction Response!");
		builder.setIcon(R.drawable.icon);
		builder.setMessage(msg);
		builder.setCancelable(false);
		builder.setNeutralButton(android.R.string.ok,null);
		builder.create();
		builder.setOnKeyListener(keyListener);
		builder.show();

	}

	private static void showDialogOnTransactionCancel(String msg,boolean enableRetry){
		Log.i("InApp", "showDialogOnTransactionCancel");
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Transaction Response!");
		builder.setIcon(R.drawable.icon);
		builder.setMessage(msg);
		builder.setCancelable(false);

		// With retry enabled, OK reopens the ATM selection view unless it is already showing, so
		// the user can pick a cheaper pack.
		if(enableRetry){
			builder.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (!AtmSelectView.getInstance(context).isShowing()) {
						AtmSelectView.getInstance(context).show();
					}
				}
			});
		}else{
			builder.setNeutralButton(android.R.string.ok,null);
		}
		builder.create();
		builder.setOnKeyListener(keyListener);
		builder.show();
	}
	/**
	 * Returning true consumes the search and menu keys; every other key gets default handling, and
	 * because these dialogs are non-cancelable, back does not close them.
	 */
	private static DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if(keyCode==KeyEvent.KEYCODE_SEARCH||keyCode==KeyEvent.KEYCODE_MENU)
				return true; //consume
			else
				return false;
		}
	};

	/**
	 * Both overloads only forward to the observer when one is registered; the context argument is
	 * ignored.
	 */
	public static void responseCodeReceived(Context context, BillingService.RequestPurchase request, InAppBillingConstants.ResponseCode responseCode) {
		
		if (sPurchaseObserver != null) {
			sPurchaseObserver.onRequestPurchaseResponse(request, responseCode);
		}
	}
	public static void responseCodeReceived(Context context, BillingService.RestoreTransactions request, InAppBillingConstants.ResponseCode responseCode) {
		
		if (sPurchaseObserver != null) {
			sPurchaseObserver.onRestoreTransactionsResponse(request, responseCode);
		}
	}		
}
