package com.quadedor.dreamlife.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.database.handler.UserDBHandler;

import org.junit.Test;

/**
 * A locked career path opens once the total fashion rating reaches 1100, or 2100 when the
 * player already holds both other careers.
 */
public class CareerPathUnlockTest extends CareerTestBase {

	@Test
	public void aLockedPathOpensAtItsTotalFashionRating() throws Exception {
		atCareerStreet(true);

		// below 1100: the player is told the rating acting needs, and stays
		tap(R.id.actorBuildLockImg);
		assertTrue(text(R.id.careerDescription).contains(" 1100 "));
		shot(R.id.careerDescription, "career_modal_need_rating");
		tap(R.id.shareButton);
		assertFalse(new UserDBHandler(activity).getUserData().isCareerActor());

		// buying what the boutiques sell, each opening the next, up to a first designer piece
		tap(R.id.menuButton);
		user().getStats().setCoin(3000);
		user().getStats().setCash(40);
		tap(activity.findViewById(R.id.shopButton));
		for (int[] shop : new int[][] { { R.id.shopBuildCont1, 3 }, { R.id.shopBuildCont2, 3 }, { R.id.shopBuildCont3, 2 },
				{ R.id.shopBuildCont4, 2 }, { R.id.shopBuildCont5, 1 } }) {
			tap(shop[0]);
			ViewGroup items = (ViewGroup) view(R.id.listview);
			for (int i = 0; i < shop[1]; i++) {
				PlayerOnTheStreets.tapItem(items, i / 2, i % 2); // try it on
				PlayerOnTheStreets.tapItem(items, i / 2, i % 2); // and buy it
			}
			tap(R.id.backButton);
		}
		tap(R.id.menuButton);
		tap(activity.findViewById(R.id.careerButton));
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
