package com.quadedor.dreamlife.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.user.Stats;

import org.junit.Test;

/** Out of energy for a job, the player refills 35 energy for 35 cash, or is sent to the ATM without the cash. */
public class EnergyRefillTest extends CareerTestBase {

	@Test
	public void energyIsRefilledWithCash() throws Exception {
		atCareerStreet(true);
		Stats stats = user().getStats();
		stats.setEnergy(1);
		stats.setCash(34);
		int coins = stats.getCoin();
		tap(R.id.singerBuilding);

		// the job costs 2: not done, the refill is offered
		tap(jobRow(0).findViewById(R.id.performJobImage));
		assertEquals(coins, stats.getCoin());
		assertTrue(texts(dialogWith(R.id.dialogBtn2).getWindow().getDecorView()).contains(activity.getString(R.string.not_enough_energy_titlt)));
		shot(R.id.dialogBtn2, "not_enough_energy");

		// 34 cash is too little: the buy-cash dialog, whose OK opens the ATM
		tap(R.id.dialogBtn2);
		assertEquals(1, stats.getEnergy());
		assertEquals(34, stats.getCash());
		assertEquals(activity.getString(R.string.quest_modal_buy_cash_title), text(R.id.questTitle));
		tap(R.id.okButton);
		tap(R.id.exitButton);

		// with 40 cash: energy 1 + 35, capped at the maximum of 35, for 35 cash
		stats.setCash(40);
		tap(jobRow(0).findViewById(R.id.performJobImage));
		tap(R.id.dialogBtn2);
		assertEquals(35, stats.getEnergy());
		assertEquals(5, stats.getCash());
		settle(1200);
		assertEquals("35/35", ((TextView) dialogWith(R.id.job_items_List_View).findViewById(R.id.energyCount)).getText().toString());

		tap(jobRow(0).findViewById(R.id.performJobImage));
		assertEquals(33, stats.getEnergy());
	}
}
