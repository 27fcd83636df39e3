/*
 * Holds the analytics event ids as string constants and sends events through FlurryAgent. Three
 * static helpers cover error reporting, an event with one parameter, and an event logged only on a
 * first run.
 */
package com.quadedor.dreamlife.common.constants;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

/**
 * Analytics event names and the helpers that log them through FlurryAgent.
 */
public class FlurryEvents {

	/**
	 * Events are recorded under these strings, so renaming one records later events under a
	 * different name from earlier ones.
	 */
	public static final String E_CAREER = "career";
	public static final String E_JOB_LEVEL = "jobLevel";
	public static final String SUMMARY = "summary";
	public static final String PURCHASE_CLOTH = "buyCloth";
	public static final String PURCHASE_CASH = "buyCash";
	public static final String PURCHASE_REL_GIFT = "buyRelGift";
	public static final String PURCHASE_FRIEND_GIFT = "buyFriendGift";
	public static final String FRIEND_REQUEST = "friendReq";
	public static final String FRIEND_REQUEST_ACCEPT = "friendReqAccept";
	public static final String FRIEND_REQUEST_REJECTED = "friendReqReject";
	public static final String REL_REQUEST = "relReq";
	public static final String REL_REQUEST_ACCEPT = "relReqAccept";
	public static final String REL_REQUEST_REJECTED = "relReqReject";
	public static final String E_REL_BREAK = "relBreak";
	public static final String SHOW_MSG = "showMsg";
	public static final String SHOW_QUEST = "showQuest";
	public static final String ENTER_SHOP = "enterShop";
	public static final String ENTER_PARTY = "enterParty";
	public static final String OUT_ENG_REFILL = "outEngRefill";
	public static final String OUT_ENG_ATM = "outEngAtm";
	public static final String FB_ADDED = "fbAdded";
	public static final String E_QUEST_BUTTON = "questBtn";
	public static final String E_MSG = "msgBtn";
	public static final String E_SETTING = "settingBtn";
	public static final String E_PROFILE_BUTTON = "profileBtn";
	public static final String E_HOME_BUTTON = "homeBtn";
	public static final String E_SHOP_BUTTON = "shopBtn";
	public static final String E_BANK_BUTTON = "bankBtn";
	public static final String E_JOB_BUTTON = "jobBtn";
	public static final String E_PARTY_BUTTON = "partyBtn";
	public static final String E_FAME_BUTTON = "fameBtn";
	public static final String E_STAT_BAR = "statBar";
	public static final String E_RELATION_BUTTON = "relationBtn";

	/**
	 * Passes the three values straight to FlurryAgent.onError, in the same order: id, message and
	 * error class.
	 */
	public static void LogApiError(String errorId, String message, String errorClass) {
		FlurryAgent.onError(errorId, message, errorClass);
	}

	/**
	 * Logs an event with one parameter; the value may be null.
	 */
	public static void LogEvent(String eventId, String paramName, String paramValue) {
		// A new map is built on each call and holds exactly one entry, so each event carries only
		// paramName.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(paramName, paramValue);
		FlurryAgent.logEvent(eventId, params);
	}

	/**
	 * Logs the event only during the first run of the game.
	 */
	public static void LogFirstEvent(String eventId, boolean firstRun) {
		// When firstRun is false nothing is logged. Otherwise the event is sent with no
		// parameters.
		if (firstRun) {
			FlurryAgent.logEvent(eventId);
		}
	}
}
