package com.quadedor.dreamlife.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.career.Job;
import com.quadedor.dreamlife.career.JobCategory;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.database.handler.ClothingItemDBHandler;
import com.quadedor.dreamlife.database.handler.JobsDBHandler;
import com.quadedor.dreamlife.item.ClothingItem;
import com.quadedor.dreamlife.user.Stats;
import com.quadedor.dreamlife.user.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Working the singer's first category. Each perform pays coins with the clothing and
 * charmed-life bonuses and costs energy; its XP is stored; a finished level pays its mastery cash;
 * a finished job is reported to the server, and a finished category gives a title and a clothing
 * reward.
 */
public class CareerJobWorkTest extends CareerTestBase {

	@Test
	public void workingTheFirstCategoryToMastery() throws Exception {
		launchReturning();
		register();
		User user = user();
		Stats stats = user.getStats();
		user.setCareerSinger(true);
		user.setAvatarCurrentClothingCareerBonusMultiplicationFactor(0.5f);
		user.setAvatarCharmedLifeBonusAdditionFator(5);
		int coins = stats.getCoin(), cash = stats.getCash(), energy = stats.getEnergy();
		tap(activity.findViewById(R.id.careerButton));
		tap(R.id.singerBuilding);
		shot(R.id.job_items_List_View, "career_job_view");

		// the second category waits for the first; the second job for a current fashion rating of 5
		tap(R.id.categoryButton2);
		assertEquals(activity.getString(R.string.career_category_locked_title), text(R.id.careerTitle));
		tap(R.id.crossButton);
		tap(jobRow(1).findViewById(R.id.lockJobImage));
		assertEquals(activity.getString(R.string.need_more_current_fashion_rating_career_job), text(R.id.careerDescription));
		tap(R.id.crossButton);

		// level 1: 10 coins, +5 charmed life, +10 * 0.5 clothing; 2 energy; 1 cash for the level
		tap(jobRow(0).findViewById(R.id.performJobImage));
		assertEquals(coins + 20, stats.getCoin());
		assertEquals(energy - 2, stats.getEnergy());
		assertEquals(cash + 1, stats.getCash());
		assertEquals(activity.getString(R.string.career_job_level_up_modal_title), text(R.id.careerTitle));
		shot(R.id.careerTitle, "career_modal_level_up");
		tap(R.id.okButton);
		assertEquals(2, storedJob(0, 0).getJovLevels().get(0).getTotalJobXpAchieved());
		assertTrue(storedJob(0, 0).getJovLevels().get(0).isLevelDone());
		assertTrue(texts(jobRow(0)).contains("Level2"));

		// levels 2 and 3 (20 and 30 coins): the job is done and reported
		perform(0, 5);
		assertEquals(coins + 20 + 2 * 35 + 3 * 50, stats.getCoin());
		assertEquals(cash + 3, stats.getCash());
		assertTrue(storedJob(0, 0).isJobDone());
		await(() -> server.jobsDone(user.getUserId()).equals(Arrays.asList("111")));

		// dressed for 5, the second job opens; finishing it masters the category
		List<Integer> rewardPool = new ArrayList<>();
		for (ClothingItem item : new ClothingItemDBHandler(activity).getAllClothingItems(301)) {
			rewardPool.add(item.getItemId());
		}
		user.setCurrentFashionRating(5);
		tap(R.id.categoryButton1);
		perform(1, 6);
		assertEquals(energy - 24, stats.getEnergy());
		assertEquals(activity.getString(R.string.career_job_mastery_modal_title), text(R.id.careerTitle));
		assertEquals("1", text(R.id.amountText));
		shot(R.id.amountText, "career_modal_mastery");
		tap(R.id.okButton);
		assertEquals("ARTIST", text(R.id.careerDescription1));
		shot(R.id.careerDescription1, "career_modal_career_level_up");
		ClothingItem reward = null;
		for (ClothingItem owned : new ClothingItemDBHandler(activity).getAllClothingItems(3)) {
			if (rewardPool.contains(owned.getItemId())) {
				reward = owned;
			}
		}
		assertEquals(rewardPool.size() - 1, new ClothingItemDBHandler(activity).getAllClothingItems(301).size());
		assertTrue(text(R.id.careerDescription2).contains(reward.getItemName()));
		assertEquals(11, user.getCareerSingerTitle());
		JobCategory artist = new JobsDBHandler(activity).getAllJobCategoryData(1).get(0);
		assertTrue(artist.isCategoryDone());
		DreamLifeUtils prefs = DreamLifeUtils.getInstance(activity);
		assertTrue(prefs.getBooleanValuesFromPreference("firstLevelsOfAllJobsInACategoryCompleted", false));
		assertTrue(prefs.getBooleanValuesFromPreference("allThreeLevelsOfAllJobInACategoryCompleted", false));
		// the two reports of the last job travel on their own threads: either may arrive first
		await(() -> server.jobsDone(user.getUserId()).stream().sorted().toList().equals(Arrays.asList("111", "112", "112 t=11")));
		tap(R.id.okButton);

		// a done job still pays and costs energy, but adds no XP
		int before = stats.getCoin();
		perform(0, 1);
		assertEquals(before + 50, stats.getCoin());
		assertEquals(energy - 26, stats.getEnergy());
		assertEquals(6, storedJob(0, 0).getJovLevels().get(2).getTotalJobXpAchieved());

		// the next category asks for its total fashion rating of 25, and opens at exactly that
		tap(R.id.categoryButton2);
		assertTrue(text(R.id.careerDescription).contains(" 25 "));
		tap(R.id.crossButton);
		user.setTotalFashionRating(25);
		tap(R.id.categoryButton2);
		assertFalse(String.join(" ", texts(topDialog().getWindow().getDecorView())).contains(" 25 "));
	}

	private void perform(int row, int times) {
		for (int i = 0; i < times; i++) {
			tap(jobRow(row).findViewById(R.id.performJobImage));
		}
	}

	private Job storedJob(int category, int job) {
		return new JobsDBHandler(activity).getAllJobCategoryData(1).get(category).getJobs().get(job);
	}
}
