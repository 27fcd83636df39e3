package com.quadedor.dreamlife.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.database.handler.UserDBHandler;

import org.junit.Test;

/** The daily bonus, five days and the mystery gift. */
public class DailyBonusTest extends MenuJobsTestBase {

	private static final int[] CLAIMS = { R.id.claim1, R.id.claim2, R.id.claim3, R.id.claim4, R.id.claim5 };
	private static final int[] MIN = { 100, 200, 300, 450, 1 };
	private static final int[] MAX = { 250, 350, 500, 650, 5 };

	@Test
	public void dailyBonusFiveDaysThenNoMore() throws Exception {
		launchReturning(); // the second start shows the first day's bonus
		SharedPreferences days = activity.getSharedPreferences("DreamLifeTimeInfo", 0);
		for (int day = 1; day <= 5; day++) {
			Dialog bonus = topDialog();
			assertTrue("day " + day, bonus != null && bonus.findViewById(CLAIMS[day - 1]).getVisibility() == View.VISIBLE);
			if (day == 1) {
				screenshot("daily_bonus_modal_dialogs");
			}
			if (day == 2) {
				// closing without claiming: the bonus comes back when the player returns
				tap(R.id.dailyBonusCross);
				assertNull(topDialog());
				comeBack();
				assertTrue(topDialog().findViewById(R.id.claim2).getVisibility() == View.VISIBLE);
				assertEquals(2, days.getInt("CURRENT_DAY", 0));
			}
			int coins = user().getStats().getCoin();
			int cash = user().getStats().getCash();
			tap(CLAIMS[day - 1]);
			String gift = ((TextView) topDialog().findViewById(R.id.mysteryGiftDesc)).getText().toString();
			int amount = Integer.parseInt(gift.substring(gift.lastIndexOf(' ') + 1));
			if (day == 1) {
				screenshot("mystery_gift_dialogs");
			}
			tap(day == 3 ? R.id.mysteryGiftCross : R.id.mysteryOkBtn); // the cross credits the gift too
			assertNull(topDialog());
			// days 1-4 give coins, the fifth day's mystery gift cash
			assertEquals(day < 5 ? coins + amount : coins, user().getStats().getCoin());
			assertEquals(day < 5 ? cash : cash + amount, user().getStats().getCash());
			// drawn from the day's range: coins 100-250, 200-350, 300-500, 450-650; cash 1-5
			assertTrue(String.valueOf(amount), amount >= MIN[day - 1] && amount <= MAX[day - 1]);
			assertEquals(user().getStats().getCoin(), new UserDBHandler(activity).getUserData().getStats().getCoin());
			assertEquals(day + 1, days.getInt("CURRENT_DAY", 0));
			// a day later
			DreamLifeUtils prefs = DreamLifeUtils.getInstance(activity);
			prefs.setLongValuesToPreference("dailyBonusStartTime", prefs.getLongValuesFromPreference("dailyBonusStartTime", 0) - 86400000L);
			comeBack();
		}
		assertFalse(DailyBonusDialog.isDialogVisibe);
		assertNull(topDialog());
	}

	/** The player leaves the game and comes back; the one-second clock ticks. */
	private void comeBack() {
		controller.pause().resume();
		settle(1500);
	}
}
