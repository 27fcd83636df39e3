package com.quadedor.dreamlife.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.database.handler.UserDBHandler;
import com.quadedor.dreamlife.user.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A player without a career picks one on the career street; until then the street ignores taps. */
public class FirstCareerTest extends CareerTestBase {

	@Test
	public void choosingActorOpensTheActingBuilding() throws Exception {
		atCareerStreet(false);
		assertEquals(activity.getString(R.string.select_first_career_dialog_title), text(R.id.careerTitle));
		shot(R.id.singButton, "select_first_career");
		shot(R.id.actorBuilding, "career_street");

		// the street behind the picker ignores a tap on a building: no dialog opens
		int shown = ShadowDialog.getShownDialogs().size();
		dialogWith(R.id.actorBuilding).findViewById(R.id.actorBuilding).performClick();
		idle();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());

		tap(R.id.actButton);
		User saved = new UserDBHandler(activity).getUserData();
		assertTrue(saved.isCareerActor());
		assertFalse(saved.isCareerSinger() || saved.isCareerModel());
		assertEquals(View.GONE, view(R.id.actorBuildLockImg).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.singBuildLockImg).getVisibility());

		// now the acting building opens its jobs
		tap(R.id.actorBuilding);
		assertTrue(CareerJobViewDialog.isCareerJobDialogShowing());
		assertTrue(texts(dialogWith(R.id.job_items_List_View).getWindow().getDecorView()).contains("Commercial Extra"));
	}
}
