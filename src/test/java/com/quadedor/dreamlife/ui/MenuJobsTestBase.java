package com.quadedor.dreamlife.ui;

import android.app.Dialog;
import android.view.View;

import com.quadedor.dreamlife.GameTestBase;
import com.quadedor.dreamlife.MainSkyMenu;
import com.quadedor.dreamlife.apihandlers.UsersApi;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.user.User;

import org.json.JSONException;

/**
 * Helpers for jobs reached from the main menu by a returning player: taps on the menu and in the
 * dialog on top, and a screenshot of a screen passed through (target/screens/, not committed).
 */
public abstract class MenuJobsTestBase extends GameTestBase {

	/** A returning player whom the server knows: the first run's POST /users, then the hub. */
	protected MainSkyMenu launchRegistered() {
		launchReturning();
		UsersApi.getInstance(activity).createUserApi();
		await(() -> user().getUserToken() != null);
		return activity;
	}

	protected User user() {
		return DreamLifeConfig.getInstance(activity).getGameUser();
	}

	/** Taps a main-menu control. */
	protected void tapMenu(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** Taps a control of the dialog on top. */
	protected static void tap(int id) {
		View view = topDialog().findViewById(id);
		if (view == null) {
			throw new AssertionError("no such control on the dialog on top");
		}
		view.performClick();
		idle();
	}

	protected static String shown(Dialog dialog) {
		return String.join(" | ", texts(dialog.getWindow().getDecorView()));
	}

	/** A field of what the server stand-in keeps for this player (purchases, settings, ...). */
	protected Object onServer(String field) {
		try {
			return server.stored(user().getUserId()).get(field);
		} catch (JSONException e) {
			throw new AssertionError(e);
		}
	}

	/** Saves what the dialog on top shows as target/screens/NAME.png. */
	protected static void screenshot(String name) throws Exception {
		screenshot(topDialog().getWindow().getDecorView(), "screens/" + name);
	}
}
