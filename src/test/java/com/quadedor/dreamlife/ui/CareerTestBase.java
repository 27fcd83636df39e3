package com.quadedor.dreamlife.ui;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quadedor.dreamlife.GameTestBase;
import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.UsersApi;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.user.User;

/** What the career tests share: the game's user, the views of the dialogs on screen, screenshots. */
abstract class CareerTestBase extends GameTestBase {

	/** A returning player who holds a career already, at the career street. */
	protected void atCareerStreet(boolean singer) {
		launchReturning();
		user().setCareerSinger(singer);
		tap(activity.findViewById(R.id.careerButton));
	}

	protected User user() {
		return DreamLifeConfig.getInstance(activity).getGameUser();
	}

	/** The player is created on the server, as the first run does, so API calls go out at once. */
	protected void register() {
		UsersApi.getInstance(activity).createUserApi();
		await(() -> DreamLifeConfig.getInstance(activity).isApiReady());
	}

	/** The dialog on top that holds a view with this id. */
	protected static Dialog dialogWith(int id) {
		Dialog dialog = GameTestBase.dialogWith(id);
		if (dialog == null) {
			throw new AssertionError("no dialog on screen holds " + id);
		}
		return dialog;
	}

	protected static View view(int id) {
		return dialogWith(id).findViewById(id);
	}

	protected static void tap(View view) {
		assertTrue("tapped view is shown", view.isShown());
		view.performClick();
		idle();
	}

	protected static void tap(int id) {
		tap(view(id));
	}

	protected static String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	/** The row of the job list at this position. */
	protected static View jobRow(int position) {
		ListView list = (ListView) view(R.id.job_items_List_View);
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Saves the dialog that holds the view as target/screens/NAME.png. */
	protected static void shot(int id, String name) {
		try {
			screenshot(dialogWith(id).getWindow().getDecorView(), "screens/" + name);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
