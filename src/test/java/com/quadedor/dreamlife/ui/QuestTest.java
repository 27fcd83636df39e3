package com.quadedor.dreamlife.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.database.handler.GoalDBHandler;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** See the current quest and collect its reward; the next quest follows. */
public class QuestTest extends MenuJobsTestBase {

	@Test
	public void questRewardIsCollectedAndTheNextQuestFollows() throws Exception {
		// the daily bonus was shown at the second start already
		RuntimeEnvironment.getApplication().getSharedPreferences("dreamLifeSharedPref", 0).edit()
				.putBoolean("isSecondRunDone", true).commit();
		launchReturning();
		int coins = user().getStats().getCoin();
		int cash = user().getStats().getCash();

		// the first quest is not done yet: OK only closes it
		tapMenu(R.id.questButton);
		assertTrue(shown(topDialog()), shown(topDialog()).contains("Get a Job"));
		screenshot("modal_dialog");
		tap(R.id.okButton);
		assertNull(topDialog());
		assertEquals(coins, user().getStats().getCoin());
		assertEquals(1, new GoalDBHandler(activity).getGoal().getId());

		// the player has started a career; back in the game the quest is done
		user().setCareerActor(true);
		controller.pause().resume();
		idle();
		// then reaches a fashion rating of 25 and has shown off, so each next quest is done at once
		user().setTotalFashionRating(25);
		DreamLifeUtils.getInstance(activity).setBooleanValuesToPreference("isShowOffDone", true);

		String[] quests = { "Get a Job", "Looking Good", "Show Off" };
		int[] coinRewards = { 100, 150, 0 };
		int[] cashRewards = { 0, 0, 1 };
		for (int i = 0; i < quests.length; i++) {
			tapMenu(R.id.questButton);
			assertTrue(shown(topDialog()), shown(topDialog()).contains(quests[i]));
			tap(R.id.okButton); // collect
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the coins fly
			assertNull(topDialog());
			coins += coinRewards[i];
			cash += cashRewards[i];
			assertEquals(coins, user().getStats().getCoin());
			assertEquals(cash, user().getStats().getCash());
			assertEquals(i + 2, new GoalDBHandler(activity).getGoal().getId());
		}

		// the fourth quest is not done: nothing to collect
		tapMenu(R.id.questButton);
		assertTrue(shown(topDialog()), shown(topDialog()).contains("Hard Worker"));
		tap(R.id.okButton);
		assertEquals(coins, user().getStats().getCoin());
		assertEquals(4, new GoalDBHandler(activity).getGoal().getId());

		// once every quest is done there is none to show
		for (int id = 4; id <= 10; id++) {
			new GoalDBHandler(activity).updateGoal(id);
		}
		tapMenu(R.id.questButton);
		assertNull(topDialog());
		assertEquals("No more quests, check back when Badge appears!", ShadowToast.getTextOfLatestToast());
	}
}
