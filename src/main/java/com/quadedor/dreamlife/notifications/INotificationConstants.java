package com.quadedor.dreamlife.notifications;

/**
 * Extra names, preference keys, log texts and server paths shared by the C2DM receivers. Key
 * values must match what the server sends and what was stored before.
 */
public interface INotificationConstants {
	public static final String DreamLifeNotificationMsg = "DreamLifeNotificationMsg";
	public static final String DreamLifeNotificationInfo = "DreamLifeNotificationInfo";
	/**
	 * "t" and "id" are extra names read from incoming push intents.
	 */
	public static final String t="t";//type
	public static final String id="id";//notification id
	public static final String error="error";
	public static final String unknownCode="unknown Code from Server ";
	public static final String MsgId="MsgId";
	public static final String MsgBody="MsgBody";
	public static final String level ="level";
	/**
	 * Serves both as the registration intent's extra name and as the preference key the ID is
	 * stored under.
	 */
	public static final String registration_id = "registration_id";
	public static final String deviceId = "deviceId";
	
	public static final String EMPTY_STRING = "";
	
	public static final String regId ="regId";
	public static final String LOG_REG_RECE_STR="com.dhg.dl.notifications Received registration ID";
	public static final String MESSAGE_RECEIVE_STR="com.dhg.dl.notifications Received message";
	public static final String NO_NETWORK="no network";
	public static final String NOTIFY_SUCCESS="notificationAck api is success";
	
	public static final String TAG="C2DM";
	public static final String app = "app";
	public static final String sender = "sender";
	public static final String data_msg = "data_msg";
	public static final String USER_USERTOKEN_NULL="uid or sig or notification id is null";
	public static final String REQUEST_TO_C2DM_REG_FAILED="request for C2DM registartion failed";
	public static final String MESSAGE_CURROPT="Message Curropted";
	/**
	 * The notification id is appended directly, e.g. "/noty/confirm/" plus "42" gives
	 * "/noty/confirm/42".
	 */
	public static final String NOTY_CONFIRM_PATH="/noty/confirm/";
	public static final String NOTY_REG_PATH="/noty/c2dm";
	/**
	 * These must equal the C2DM framework's action strings exactly, or the receivers never match.
	 */
	public static final String C2DM_REGISTRATION_INTENT="com.google.android.c2dm.intent.REGISTRATION";
	public static final String C2DM_REGISTER_INTENT="com.google.android.c2dm.intent.REGISTER";
	public static final String RECEIVE_INTENT = "com.google.android.c2dm.intent.RECEIVE";
	public static final String C2DM_REGISTER_GAME_EMAIL="push.sender@mail.example";
	public static final String DREAMLIFE="Love Life";
	
}
