/*
 * Tests the game's background jobs through Robolectric shadows: the energy alarm set on pause and
 * cleared on resume, registration with the push service when the game is left, push messages that
 * are shown at once and confirmed to the server, and background music around lock, unlock and
 * Home. Broadcasts are built the way the push service sends them, and idle() after each one lets
 * the receivers run before the assertions. Tests that need the server start a first-run player,
 * then read what the server stored under that player's id.
 */
package com.quadedor.dreamlife.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

import com.quadedor.dreamlife.GameTestBase;
import com.quadedor.dreamlife.MainSkyMenu;
import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.common.DreamLifeConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The "energy recharged" alarm, push registration and push messages, and sound on
 * screen lock, unlock and Home.
 */
public class NotificationsTest extends GameTestBase {

	/**
	 * The category every push broadcast carries; it is also the package part of the raw-resource
	 * URIs that the sound test registers.
	 */
	private static final String CATEGORY = "com.quadedor.dreamlife";

	/** Launches a first run, which registers the player on the server; a tap on the hub ends the first run. */
	private DreamLifeConfig startPlayer() {
		launch();
		DreamLifeConfig config = DreamLifeConfig.getInstance(activity);
		await(config::isApiReady);
		activity.findViewById(R.id.questButton).performClick();
		idle();
		return config;
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static NotificationManager notifications() {
		return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static String text(Notification n) {
		// String.valueOf turns missing text into the string "null" instead of throwing, so a
		// failed assertion shows what was there.
		return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	/** The push service's answer to a registration request. */
	private static void registration(String id, String error) {
		// Delivered as an app broadcast, the path a real registration answer takes. Both extras
		// are always set, and either may be null.
		Intent intent = new Intent(INotificationConstants.C2DM_REGISTRATION_INTENT).addCategory(CATEGORY);
		intent.putExtra(INotificationConstants.registration_id, id);
		intent.putExtra(INotificationConstants.error, error);
		app().sendBroadcast(intent);
		idle();
	}

	private static void push(String id, String msg) {
		Intent intent = new Intent(INotificationConstants.RECEIVE_INTENT).addCategory(CATEGORY);
		// t and name never change; only the id, which the game confirms to the server, and the
		// shown msg differ between calls.
		intent.putExtra("id", id).putExtra("t", "1").putExtra("name", "Mia").putExtra("msg", msg);
		app().sendBroadcast(intent);
		idle();
	}

	@Test
	public void leavingWithLowEnergySchedulesTheRechargeNotification() {
		launch();
		AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		controller.pause();
		assertTrue("energy 30 of 35 sets no alarm", shadowOf(am).getScheduledAlarms().isEmpty());
		controller.resume();

		// Energy 3 is low enough for the next pause to schedule the recharge alarm.
		DreamLifeConfig.getInstance(activity).getGameUser().getStats().setEnergy(3);
		// Recorded just before pausing, so the trigger can be checked as 180 minutes later, 180 *
		// 60 * 1000 = 10,800,000 ms, within 5 seconds.
		long left = System.currentTimeMillis();
		controller.pause();
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
		assertNotNull(alarm);
		assertEquals(left + 180 * 60 * 1000, alarm.getTriggerAtMs(), 5000);
		assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		controller.resume();
		assertTrue("coming back cancels it", shadowOf(am).getScheduledAlarms().isEmpty());

		controller.pause();
		// Firing the alarm runs AlarmReceiver, which posts notification id 0; that notification's
		// tap opens MainSkyMenu.
		shadowOf(am).fireAlarm(shadowOf(am).peekNextScheduledAlarm());
		idle();
		Notification shown = shadowOf(notifications()).getNotification(0);
		assertNotNull(shown);
		assertEquals("Energy recharged!", text(shown));
		assertEquals(MainSkyMenu.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
		controller.resume();
	}

	@Test
	public void leavingRegistersForPushAndTheIdReachesTheServer() throws Exception {
		DreamLifeConfig config = startPlayer();
		controller.pause();
		// getNextStartedService removes the service start it returns, so the later null check only
		// sees starts made after this one.
		Intent register = shadowOf(app()).getNextStartedService();
		assertEquals(INotificationConstants.C2DM_REGISTER_INTENT, register.getAction());
		assertEquals(INotificationConstants.C2DM_REGISTER_GAME_EMAIL, register.getStringExtra("sender"));

		registration("reg-7", null);

		SharedPreferences info = app().getSharedPreferences("DreamLifeNotificationInfo", 0);
		assertEquals("reg-7", info.getString("registration_id", null));
		// The upload to the server runs in the background, so the done flag is awaited before the
		// stored regId is read.
		await(() -> app().getSharedPreferences("dreamLifeSharedPref", 0).getBoolean("isC2DMRegistrationDone", false));
		assertEquals("reg-7", server.stored(config.getGameUser().getUserId()).getString("regId"));

		controller.resume();
		controller.pause();
		// After a completed registration, another pause starts no service.
		assertNull("registered once", shadowOf(app()).getNextStartedService());
		controller.resume();
	}

	@Test
	public void pushMessagesAreConfirmedAndShown() throws Exception {
		DreamLifeConfig config = startPlayer();

		push("n1", "Mia sent you a message");
		await(() -> confirmed(config).equals("[\"n1\"]"));
		push("n2", "Leo wants to be your friend");
		await(() -> confirmed(config).equals("[\"n1\",\"n2\"]"));

		// Both pushes share one notification id, so only the latest text remains on screen.
		assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
		Notification shown = shadowOf(notifications()).getNotification(0);
		assertEquals("Leo wants to be your friend", text(shown));
		assertEquals(MainSkyMenu.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void aPushIsShownWithoutWaitingForTheServer() throws Exception {
		DreamLifeConfig config = startPlayer();
		long start = System.currentTimeMillis();
		synchronized (server) { // the stand-in answers nothing until this block ends
			push("n1", "Mia sent you a message");
			// Both checks run before the lock is released, so showing the notification does not
			// depend on any server answer; the confirmation follows only after the lock is let go.
			assertTrue(System.currentTimeMillis() - start < 5000);
			assertEquals("Mia sent you a message", text(shadowOf(notifications()).getNotification(0)));
		}
		await(() -> confirmed(config).equals("[\"n1\"]"));
	}

	/** The push ids the stand-in has had confirmed for the player, as a JSON array. */
	private String confirmed(DreamLifeConfig config) {
		try {
			// Wrapped so this can serve as an await condition; a stored record without a confirmed
			// array throws here.
			return server.stored(config.getGameUser().getUserId()).getJSONArray("confirmed").toString();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void pushOrRegistrationWithoutAUserOrWithAnErrorChangesNothing() throws Exception {
		// Before any launch there is no player, so neither broadcast may store anything or show a
		// notification.
		registration("reg-1", null);
		push("n1", "Mia sent you a message");
		assertTrue(app().getSharedPreferences("DreamLifeNotificationInfo", 0).getAll().isEmpty());
		assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());

		DreamLifeConfig config = startPlayer();
		// An error answer without an id leaves all three places unchanged: the server record, the
		// local id and the done flag.
		registration(null, "SERVICE_NOT_AVAILABLE");
		assertFalse(server.stored(config.getGameUser().getUserId()).has("regId"));
		assertFalse(app().getSharedPreferences("DreamLifeNotificationInfo", 0).contains("registration_id"));
		assertFalse(app().getSharedPreferences("dreamLifeSharedPref", 0).getBoolean("isC2DMRegistrationDone", false));
	}

	@Test
	public void soundPausesOnLockAndHomeAndResumesOnUnlockAndReturn() throws Exception {
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// Gives every raw sound a 60-second media info under its android.resource URI, so each
		// created player can start and report that it is playing.
		for (Field raw : R.raw.class.getFields()) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + CATEGORY + "/" + raw.getInt(null)),
					new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
		launch();
		MediaPlayer music = null;
		// Keeps the last player created for the music loop. If none was created, music stays null
		// and the next assertion throws.
		for (MediaPlayer p : players) {
			if (shadowOf(p).getSourceResId() == R.raw.dl_musicloop_regular) {
				music = p;
			}
		}
		assertTrue(music.isPlaying());

		controller.pause(); // the screen goes off
		// A lock pauses the activity and then sends SCREEN_OFF; both steps are replayed in that
		// order.
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		assertFalse(music.isPlaying());
		controller.resume(); // the screen comes on, still locked
		assertFalse(music.isPlaying());
		// Only USER_PRESENT, which is sent on unlock, restarts the music; the resume before it
		// does not.
		activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		idle();
		assertTrue("unlocked", music.isPlaying());

		// userLeaving marks a Home press, followed by pause and stop; restart, start and resume
		// then bring the game back.
		controller.userLeaving();
		controller.pause().stop();
		assertFalse(music.isPlaying());
		controller.restart().start().resume();
		assertTrue("back from Home", music.isPlaying());
	}
}
