package com.quadedor.dreamlife.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.facebook.Facebook;
import com.quadedor.dreamlife.facebook.FacebookHandler;

import java.util.List;

import org.junit.Test;

/** A job level-up is shared on the Facebook wall; without a session the player signs in first. */
public class CareerShareTest extends CareerTestBase {

	@Test
	public void levelUpsAreSharedAfterSigningIn() throws Exception {
		atCareerStreet(true);
		tap(R.id.singerBuilding);
		Facebook.setUserForTest("2000001", "Ada Stand");
		List<Bundle> posts = Facebook.getWallPostsForTest();
		int before = posts.size();
		String expected = "Ada Stand " + activity.getString(R.string.facebook_job_level_up_share_text) + " Artist!";

		// level 1 of the first job; no session yet: sign in, then the post
		tap(jobRow(0).findViewById(R.id.performJobImage));
		assertFalse(FacebookHandler.getInstance(activity).getmFacebook().isSessionValid());
		tap(R.id.shareButton);
		assertTrue(FacebookHandler.getInstance(activity).getmFacebook().isSessionValid());
		assertEquals(before + 1, posts.size());
		Bundle post = posts.get(before);
		assertEquals("feed", post.getString("action"));
		assertEquals(activity.getString(R.string.facebook_job_level_up_share_title), post.getString("caption"));
		assertEquals(expected, post.getString("description"));
		tap(R.id.okButton);

		// level 2 (two performs), shared straight away with the session
		tap(jobRow(0).findViewById(R.id.performJobImage));
		tap(jobRow(0).findViewById(R.id.performJobImage));
		tap(R.id.shareButton);
		assertEquals(before + 2, posts.size());
		assertEquals(expected, posts.get(before + 1).getString("description"));
	}
}
