package com.tapjoy;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the Tapjoy SDK's TapjoyConnectCore, which no registry serves.
 * Its device id is the device's own Android id, read from the context that
 * TapjoyConnect.requestTapjoyConnect was given; null before that call.
 */
public class TapjoyConnectCore {

	static Context context;

	public static String getDeviceID() {
		return context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
