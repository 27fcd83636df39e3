package com.tapjoy;

/**
 * Stand-in for the Tapjoy SDK's TapjoyConnectCore, which no registry serves.
 * It connects to nothing, so it holds no device id.
 */
public class TapjoyConnectCore {

	public static String getDeviceID() {
		return null;
	}
}
