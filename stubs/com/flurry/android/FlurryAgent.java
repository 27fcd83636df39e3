// Stand-in for the Flurry analytics SDK, which can't be had here: records nothing, shows nothing.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public final class FlurryAgent {

	private FlurryAgent() {
	}

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}

	public static void logEvent(String eventId) {
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
	}

	public static void onError(String errorId, String message, String errorClass) {
	}
}
