package com.quadedor.dreamlife.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.database.handler.UserDBHandler;

import org.junit.Test;

/**
 * Job 16: a locked career path opens once the total fashion rating reaches 1100, or 2100 when the
 * player already holds both other careers.
 */
public class CareerPathUnlockTest extends CareerTestBase {

	@Test
	public void aLockedPathOpensAtItsTotalFashionRating() throws Exception {
		atCareerStreet(true);
		user().setTotalFashionRating(1099);

		// below 1100: the player is told the rating acting needs, and stays
		tap(R.id.actorBuildLockImg);
		assertTrue(text(R.id.careerDescription).contains(" 1100 "));
		shot(R.id.careerDescription, "career_modal_need_rating");
		tap(R.id.shareButton);
		assertFalse(new UserDBHandler(activity).getUserData().isCareerActor());

		user().setTotalFashionRating(1100);
		tap(R.id.actorBuilding);
		assertTrue(text(R.id.careerDescription).contains("Acting industry with at least 1100"));
		tap(R.id.okButton);
		assertTrue(new UserDBHandler(activity).getUserData().isCareerActor());
		assertEquals(View.GONE, view(R.id.actorBuildLockImg).getVisibility());

		// a singer and actor needs 2100 for modeling
		tap(R.id.modelBuilding);
		assertTrue(text(R.id.careerDescription).contains(" 2100 "));
		tap(R.id.shareButton);
		user().setTotalFashionRating(2100);
		tap(R.id.modBuildLockImg);
		assertTrue(text(R.id.careerDescription).contains("Modeling industry with at least 2100"));
		tap(R.id.okButton);
		assertTrue(new UserDBHandler(activity).getUserData().isCareerModel());
		assertEquals(View.GONE, view(R.id.modBuildLockImg).getVisibility());
	}
}
