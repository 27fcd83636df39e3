package com.quadedor.dreamlife.inapp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the store side of in-app billing (the Market billing service that BillingService talks to),
 * which can't be had here. No payment is ever taken: every purchase request is answered RESULT_OK for the
 * request and then the CANCELED (not paid) state for the product, through ResponseHandler on the main thread.
 * Only a test's own call to setPaidForTest() makes the next request answer PURCHASED, once.
 * checkBillingSupported answers supported.
 */
public class BillingService {

	private static boolean paidForTest = false;
	private static int orderCount = 0;

	private Context mContext;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** A purchase request as the store received it **/
	public class RequestPurchase {
		public final String mProductId;
		public final String mDeveloperPayload;

		public RequestPurchase(String productId, String developerPayload) {
			mProductId = productId;
			mDeveloperPayload = developerPayload;
		}
	}

	/** A restore transactions request; this stand-in never receives one **/
	public class RestoreTransactions {
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public boolean checkBillingSupported() {
		mainHandler.post(new Runnable() {
			public void run() {
				ResponseHandler.checkBillingSupportedResponse(true);
			}
		});
		return true;
	}

	public boolean requestPurchase(final String productId, final String developerPayload) {
		final RequestPurchase request = new RequestPurchase(productId, developerPayload);
		final InAppBillingConstants.PurchaseState purchaseState = paidForTest
				? InAppBillingConstants.PurchaseState.PURCHASED : InAppBillingConstants.PurchaseState.CANCELED;
		paidForTest = false;
		final String orderId = "stand-in-order-" + System.currentTimeMillis() + "-" + (++orderCount);
		mainHandler.post(new Runnable() {
			public void run() {
				ResponseHandler.responseCodeReceived(mContext, request, InAppBillingConstants.ResponseCode.RESULT_OK);
				ResponseHandler.purchaseResponse(mContext, purchaseState, productId, orderId,
						System.currentTimeMillis(), developerPayload);
			}
		});
		return true;
	}

	/** For tests only: the next purchase request is answered paid (PURCHASED), once **/
	public static void setPaidForTest() {
		paidForTest = true;
	}
}
