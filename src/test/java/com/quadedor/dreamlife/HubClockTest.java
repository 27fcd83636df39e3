package com.quadedor.dreamlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.TextView;

import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.database.handler.RelationshipDBHandler;
import com.quadedor.dreamlife.database.handler.UserDBHandler;
import com.quadedor.dreamlife.user.Relationship;
import com.quadedor.dreamlife.ui.DailyBonusDialog;
import com.quadedor.dreamlife.user.Stats;
import com.quadedor.dreamlife.user.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

/** The hub of a returning player, quitting through Back, and the game clock across pause and resume. */
public class HubClockTest extends GameTestBase {
	private SharedPreferences prefs;

	/** A returning player: the second start shows the daily bonus over the hub; closing it leaves the hub. */
	private void launchHub() {
		launchReturning();
		prefs = activity.getSharedPreferences("dreamLifeSharedPref", 0);
		Dialog bonus = dialogWith(R.id.dailyBonusCross);
		bonus.findViewById(R.id.dailyBonusCross).performClick();
		idle();
		assertFalse(bonus.isShowing());
	}

	@Test
	public void hubShowsTheStatsAndTheEnergyCountdown() {
		launchHub();
		User user = new UserDBHandler(activity).getUserData();
		Stats stats = user.getStats();
		assertEquals(String.valueOf(stats.getCoin()), text(R.id.coinCount));
		assertEquals(String.valueOf(stats.getCash()), text(R.id.cashCount));
		assertEquals(String.valueOf(DreamLifeConfig.getInstance(activity).getGameUser().getTotalFashionRating()), text(R.id.hotnessCount));
		assertEquals(stats.getEnergy() + "/" + stats.getMaxEnergy(), text(R.id.energyCount));
		assertTrue(stats.getEnergy() < stats.getMaxEnergy());
		String countdown = text(R.id.energyTime);
		assertTrue(countdown, countdown.matches("\\d+:\\d\\d"));
		// the clock runs: the countdown moves on
		await(() -> !text(R.id.energyTime).equals(countdown));
	}

	@Test
	public void quitThroughBack() {
		launchHub();
		back();
		AlertDialog quit = activity.quitAlertDialog;
		assertTrue(quit.isShowing());
		assertTrue(texts(quit.getWindow().getDecorView()).contains("Do you want to quit the game?"));
		assertEquals("Cancel", quit.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		quit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(quit.isShowing());
		assertFalse(activity.isFinishing());
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertFalse(MainSkyMenu.isMainSkyMenuDoubleTapOn()); // the hub answers taps again

		DreamLifeConfig.getInstance(activity).getGameUser().getStats().setCoin(777);
		back();
		quit = activity.quitAlertDialog;
		assertEquals("Quit", quit.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		quit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		controller = null; // the game has paused, stopped and destroyed itself
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertFalse(quit.isShowing());
		assertEquals(777, new UserDBHandler(activity).getUserData().getStats().getCoin());
		assertTrue(prefs.getLong("gameOffTime", -1) > 0);
	}

	@Test
	public void timeAwayIsCaughtUpOnResume() {
		launchHub();
		new RelationshipDBHandler(activity).updateRelationship(1, 1, "Dating", true, true, "Sam", 0, 10, 0, 10, -1, 1);
		Stats stats = DreamLifeConfig.getInstance(activity).getGameUser().getStats();
		int interval = (int) (stats.getTimeToEnergyGain(activity) * 60);
		stats.setEnergy(5);
		stats.setLeftMinutes(2);
		stats.setLeftSeconds(0);
		stats.setCoin(777);

		controller.pause();
		// onPause saved the player and the clock (a tick may have run before)
		assertEquals(777, new UserDBHandler(activity).getUserData().getStats().getCoin());
		assertEquals(5, new UserDBHandler(activity).getUserData().getStats().getEnergy());
		int pending = prefs.getInt("leftTimeToEnergyUp", -1);
		assertTrue(pending + " s pending", pending <= 120 && pending >= 115);

		// away for 8000 s; the partner had 600 s left in her hour; the daily bonus started over a day ago
		long away = 8000;
		prefs.edit().putLong("gameOffTime", prefs.getLong("gameOffTime", 0) - away * 1000)
				.putInt("relationLeftTime", 600)
				.putLong("dailyBonusStartTime", System.currentTimeMillis() - 86400000L - 10000).commit();
		new UserDBHandler(activity).updateUser(15, 888); // the saved player, as onResume reads it back
		controller.resume();

		User user = DreamLifeConfig.getInstance(activity).getGameUser();
		// the pending seconds fill one unit, then one unit per interval; the rest counts into the next one
		long rest = away - pending;
		assertEquals(5 + 1 + rest / interval, user.getStats().getEnergy());
		int left = user.getStats().getLeftMinutes() * 60 + user.getStats().getLeftSeconds();
		assertTrue(left + " s left", left <= interval - rest % interval && left >= interval - rest % interval - 5);
		// the partner: the hour that was running, then two whole hours
		Relationship rel = DreamLifeConfig.getInstance(activity).getRelationship();
		assertEquals(7, rel.getHp());
		assertTrue(activity.getRelationLeftTime() <= 3400 && activity.getRelationLeftTime() >= 3395);

		idle();
		assertEquals("888", text(R.id.coinCount));
		// the daily bonus is due again
		await(() -> DailyBonusDialog.isDialogVisibe && dialogWith(R.id.dailyBonusCross) != null);
	}

	@Test
	public void clockRules() {
		launchHub();
		new RelationshipDBHandler(activity).updateRelationship(1, 1, "Dating", true, true, "Sam", 0, 10, 0, 10, -1, 1);
		Stats stats = DreamLifeConfig.getInstance(activity).getGameUser().getStats();
		int interval = (int) (stats.getTimeToEnergyGain(activity) * 60);
		int max = stats.getMaxEnergy();

		// one unit when the countdown runs out, up to the maximum, then the countdown stops
		controller.pause();
		stats.setEnergy(max - 2);
		stats.setLeftMinutes(0);
		stats.setLeftSeconds(1);
		activity.energyTimerTick();
		assertEquals(max - 1, stats.getEnergy());
		assertEquals(interval, stats.getLeftMinutes() * 60 + stats.getLeftSeconds());
		stats.setLeftMinutes(0);
		stats.setLeftSeconds(1);
		activity.energyTimerTick();
		activity.energyTimerTick();
		assertEquals(max, stats.getEnergy());
		assertEquals(0, stats.getLeftMinutes() * 60 + stats.getLeftSeconds());

		// the clock set back an hour: energy stays as saved; the partner's catch-up counts the hour
		stats.setEnergy(3);
		stats.setLeftMinutes(1);
		stats.setLeftSeconds(0);
		new UserDBHandler(activity).updateUser(DreamLifeConfig.getInstance(activity).getGameUser());
		prefs.edit().putLong("gameOffTime", System.currentTimeMillis() + 3600000L)
				.putInt("leftTimeToEnergyUp", 60).putInt("relationLeftTime", 600)
				.putLong("dailyBonusStartTime", System.currentTimeMillis() - 10000).commit();
		controller.resume();
		Stats resumed = DreamLifeConfig.getInstance(activity).getGameUser().getStats();
		assertEquals(3, resumed.getEnergy());
		assertEquals(9, DreamLifeConfig.getInstance(activity).getRelationship().getHp());

		// the partner loses a point when her hour runs out, and the hour starts again
		activity.setRelationLeftTime(2);
		await(() -> DreamLifeConfig.getInstance(activity).getRelationship().getHp() == 8);
		assertTrue(activity.getRelationLeftTime() > 3590);
		assertEquals("3/" + max, text(R.id.energyCount));

		// the daily bonus counts a second a tick and is not due before a day
		long counted = prefs.getLong("24HourDailyBonusTimer", 0);
		assertTrue(counted >= 10000);
		await(() -> prefs.getLong("24HourDailyBonusTimer", 0) >= counted + 2000);
		assertFalse(DailyBonusDialog.isDialogVisibe);
	}

	@Test
	public void partnerCatchUpEdges() {
		launchHub();
		// away for the time left plus two whole hours: two more points, and a full hour starts again
		new RelationshipDBHandler(activity).updateRelationship(1, 1, "Dating", true, true, "Sam", 0, 10, 0, 10, -1, 1);
		controller.pause();
		prefs.edit().putLong("gameOffTime", System.currentTimeMillis() - 7800 * 1000L).putInt("relationLeftTime", 600).commit();
		controller.resume();
		assertEquals(7, DreamLifeConfig.getInstance(activity).getRelationship().getHp());
		assertTrue(activity.getRelationLeftTime() + " s left", activity.getRelationLeftTime() >= 3590);

		// a partner at no happiness stays at none
		controller.pause();
		new RelationshipDBHandler(activity).updateRelationship(1, 1, "Dating", true, true, "Sam", 0, 10, 0, 0, -1, 1);
		prefs.edit().putLong("gameOffTime", System.currentTimeMillis() - 700 * 1000L).putInt("relationLeftTime", 600).commit();
		controller.resume();
		assertEquals(0, DreamLifeConfig.getInstance(activity).getRelationship().getHp());
	}

	@Test
	public void giftWithoutAPartnerLeavesTheHubAnswering() {
		launchHub();
		activity.findViewById(R.id.vgiftButton).performClick();
		idle();
		assertFalse(MainSkyMenu.isMainSkyMenuDoubleTapOn());
	}

	// ---------------------------------------------------------------- helpers

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}
}
