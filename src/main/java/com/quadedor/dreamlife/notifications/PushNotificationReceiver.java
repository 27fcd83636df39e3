package com.quadedor.dreamlife.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quadedor.dreamlife.MainSkyMenu;
import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.connectivity.HttpConnection;
import com.quadedor.dreamlife.connectivity.IHttpConnectionListner;

/**
 * This class receives push messages delivered through C2DM, confirms their
 * receipt to the server and shows a notification for the message.
 * 
 */
public class PushNotificationReceiver extends BroadcastReceiver {
	/**
	 * Each RECEIVE broadcast overwrites all six fields, with null for any extra that is missing.
	 * Only the id and message are used below.
	 */
	private String notificationId = null;
	private String notificationType = null;
	private String notificationUserName = null;
	private String notificationGender = null;
	private String notificationLevel = null;
	private String notificationMsg = null;
	
	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		
		if (INotificationConstants.RECEIVE_INTENT.equals(action)) {
			Log.w(INotificationConstants.TAG,
					INotificationConstants.MESSAGE_RECEIVE_STR);
			
			// receive notification type here
			notificationId = intent.getStringExtra(INotificationConstants.id);
			notificationType = intent.getStringExtra(INotificationConstants.t);
			notificationUserName = intent.getStringExtra("name");
			notificationGender = intent.getStringExtra("gender");
			notificationLevel = intent.getStringExtra("level");
			notificationMsg = intent.getStringExtra("msg");
			
	    	// The stored "_id" and "userToken" values are sent as the credentials of the
	    	// confirmation call.
	    	String sa = DreamLifeUtils.getInstance(context).getStringValuesFromPreference("_id",null);
	    	String sig =DreamLifeUtils.getInstance(context).getStringValuesFromPreference("userToken", null);
			
			// Without a stored id, a stored token and a notification id, the message is neither
			// confirmed nor shown.
			if ((sig != null) && (sa != null) && (notificationId != null)) {
				// With no network, the message is only logged and no notification is shown.
				if (DreamLifeUtils.getInstance(context).isNetworkAvailable()) {				
					
					IHttpConnectionListner conListner = new IHttpConnectionListner() {

						@Override
						public void onSuccessRsponse(HttpConnection currentConnection,
								int resId) {
							// Both callbacks mark the connection as answered. A success code other
							// than 200 is only logged.
							currentConnection.setIsResponseSuccess(true);
								if (resId == 200) {
									Log.d(INotificationConstants.TAG,INotificationConstants.NOTIFY_SUCCESS);
								} else {
									Log
											.d(
													INotificationConstants.TAG,INotificationConstants.unknownCode
															+ resId);
								}
						}

						@Override
						public void onErrorResponse(HttpConnection currentConnection,
								String resError) {
							currentConnection.setIsResponseSuccess(true);
							if (resError != null) {
								Log.d(INotificationConstants.TAG,resError);
							}
						}					
					};
					
					// PUT with no body to the confirm path for this notification id. The null and
					// 99 arguments are passed as they stand.
					HttpConnection con = new HttpConnection(context,conListner,INotificationConstants.NOTY_CONFIRM_PATH +notificationId, 
							"PUT", null,sa,sig,null, 99);
					
					// The confirmation runs on its own thread, as a receiver runs on the main
					// thread; the notification below is created whatever the server answers.
					con.startAsyncConnection();

					// A push without a "msg" extra is still confirmed but shows nothing.
					if (notificationMsg != null) {
						createNotification(context, notificationMsg);
					}
				}

				else {
					Log.d(INotificationConstants.TAG,INotificationConstants.NO_NETWORK);
				}
			} else {
				Log.d(INotificationConstants.TAG,INotificationConstants.USER_USERTOKEN_NULL);
			}
		}
	}
	
	/**
	 * Create and show a simple notification containing the received C2DM
	 * message.
	 * 
	 * @param context
	 *            application's context.
	 * @param payload
	 *            message received from C2DM servers.
	 */
	public void createNotification(Context context, String payload) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		
		Notification notification = new Notification(R.drawable.icon,
				INotificationConstants.DREAMLIFE, System.currentTimeMillis());
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		Context contextApp = context;

		// what happens when the notification item is clicked
		Intent notificationIntent = new Intent(contextApp, MainSkyMenu.class);
		
		PendingIntent contentIntent = PendingIntent.getActivity(contextApp, 0,
				notificationIntent, 0);

		notification.setLatestEventInfo(contextApp,
				INotificationConstants.DREAMLIFE, payload, contentIntent);
		
		// With the fixed id 0, each push replaces the previous notification instead of stacking.
		// AlarmReceiver shares this id.
		notificationManager.notify(0, notification);
	}
}
