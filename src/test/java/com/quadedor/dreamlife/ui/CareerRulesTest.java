package com.quadedor.dreamlife.ui;

import static org.junit.Assert.assertEquals;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.batch.Batch;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.database.handler.BatchDBHandler;
import com.quadedor.dreamlife.user.Relationship;
import com.quadedor.dreamlife.user.Stats;
import com.quadedor.dreamlife.user.User;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The career rules: what a partner, the partner's career title and the personality add to a
 * job's coins; and a finished job is queued in the batch while the player has no server account.
 */
public class CareerRulesTest extends CareerTestBase {

	@Test
	public void partnerTitleAndPersonalityBonusesAndAJobReportedLater() throws Exception {
		launchReturning();
		User user = user();
		Stats stats = user.getStats();
		user.setCareerSinger(true);
		user.setAvatarCurrentClothingCareerBonusMultiplicationFactor(0f);
		user.setPersonalityId(3); // rocker: +10% on singing jobs
		User partner = new User(activity);
		partner.setCareerSingerTitle(12); // the Singer title: +10
		Relationship relationship = new Relationship();
		relationship.setRelationStatus(2);
		relationship.setRealtionUser(partner);
		DreamLifeConfig.getInstance(activity).setRelationship(relationship);
		int coins = stats.getCoin();
		tap(activity.findViewById(R.id.careerButton));
		tap(R.id.singerBuilding);

		// level 1 (10 coins): +2 status, +10 partner's title, +1 personality
		tap(jobRow(0).findViewById(R.id.performJobImage));
		assertEquals(coins + 23, stats.getCoin());

		// an NPC partner adds its status but no title; level 2 (20 coins): +2, +2
		relationship.setNPCRelation(true);
		tap(jobRow(0).findViewById(R.id.performJobImage));
		assertEquals(coins + 23 + 24, stats.getCoin());

		// the job done without a server account: the report waits in the batch
		for (int i = 0; i < 4; i++) {
			tap(jobRow(0).findViewById(R.id.performJobImage));
		}
		Batch report = null;
		for (Batch batch : new BatchDBHandler(activity).getBatchData(100)) {
			if (batch.getRelativeUrl().equals("/jobs/111")) {
				report = batch;
			}
		}
		assertEquals("POST", report.getMethod());
		JSONObject totals = new JSONObject(report.getBody()).getJSONObject("user");
		assertEquals(stats.getCoin(), totals.getInt("coins"));
		assertEquals(stats.getCash(), totals.getInt("cash"));
	}
}
