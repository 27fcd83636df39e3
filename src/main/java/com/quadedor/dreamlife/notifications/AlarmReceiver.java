package com.quadedor.dreamlife.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.quadedor.dreamlife.MainSkyMenu;
import com.quadedor.dreamlife.R;

/**
 * This receives a broadcast requesting us to create a notification for a
 * message that was received.
 * 
 */
public class AlarmReceiver extends BroadcastReceiver {
	/**
	 * A notification is shown only for a non-empty "alarm_message" extra. Any exception, including
	 * an intent with no extras, is caught and reported with a short toast.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		// grab the message
		try {
			String message = intent.getExtras().getString("alarm_message");
			// create the notification
			if (message != null && message.length() > 0) {
				createNotification(context, message);
			}
		} catch (Exception e) {
			Toast.makeText(context,
					"There was an error somewhere, but we still received an alarm",
					Toast.LENGTH_SHORT).show();

			e.printStackTrace();

		}
	}

	/**
	 * Create and show a simple notification containing the received alarm
	 * message.
	 * 
	 * @param context
	 *            application's context.
	 * @param payload
	 *            message carried by the alarm.
	 */
	public void createNotification(Context context, String payload) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification = new Notification(R.drawable.icon,
				"Love Life", System.currentTimeMillis());
		// Auto-cancel removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		Context contextApp = context;

		// what happens when the notification item is clicked
		Intent notificationIntent = new Intent(contextApp, MainSkyMenu.class);
		// Tapping the notification opens MainSkyMenu. Request code 0 and flags 0 are passed
		// unchanged.
		PendingIntent contentIntent = PendingIntent.getActivity(contextApp, 0,
				notificationIntent, 0);

		notification.setLatestEventInfo(contextApp, "Love Life", payload,
				contentIntent);
		// PushNotificationReceiver also uses notification id 0, so an alarm replaces a push
		// notification that is still shown, and the reverse.
		notificationManager.notify(0, notification);
	}

}
