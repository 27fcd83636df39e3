package com.tapjoy;

import android.content.Context;

/**
 * Stand-in for the Tapjoy SDK's TapjoyConnect (offer wall), which no registry serves.
 * It connects to nothing, shows no offers and earns no currency.
 */
public class TapjoyConnect {

	private static TapjoyConnect tapjoyConnectInstance = null;

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		tapjoyConnectInstance = new TapjoyConnect();
		TapjoyConnectCore.context = context.getApplicationContext();
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return tapjoyConnectInstance;
	}

	public void setUserID(String userId) {
	}

	public void showOffers() {
	}
}
