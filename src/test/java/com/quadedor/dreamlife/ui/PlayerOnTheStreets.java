package com.quadedor.dreamlife.ui;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quadedor.dreamlife.GameTestBase;
import com.quadedor.dreamlife.apihandlers.UsersApi;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.database.handler.ClothingItemDBHandler;
import com.quadedor.dreamlife.database.handler.CurrentClothingDBHandler;
import com.quadedor.dreamlife.user.Cloth;
import com.quadedor.dreamlife.user.User;

import java.time.Duration;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowDialog;

/**
 * A returning player known to the server, who owns and wears the starter top, skirt and flats
 * (and owns the starter dress): the state the first run leaves behind.
 */
abstract class PlayerOnTheStreets extends GameTestBase {

	protected User user;

	protected void launchDressedPlayer() {
		launchReturning();
		closeDialogs();
		UsersApi.getInstance(activity).createUserApi();
		await(() -> DreamLifeConfig.getInstance(activity).isApiReady());
		ClothingItemDBHandler items = new ClothingItemDBHandler(activity);
		for (int id : new int[] { 11, 12, 13, 14 }) {
			items.updateClothingItem(id);
		}
		user = DreamLifeConfig.getInstance(activity).getGameUser();
		Cloth cloth = user.getCurrentCloth();
		cloth.setTop(11);
		cloth.setBottom(12);
		cloth.setShoe(13);
		new CurrentClothingDBHandler(activity).updateCurrentClothing(cloth);
		user.refreshCloset();
		idle();
	}

	/** Closes what the start shows (the daily bonus). */
	protected static void closeDialogs() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		ShadowDialog.reset();
		idle();
	}

	protected static View in(Dialog dialog, int id) {
		return dialog.getWindow().getDecorView().findViewById(id);
	}

	protected static void click(Dialog dialog, int id) {
		in(dialog, id).performClick();
		idle();
	}

	/** Taps the upper (0) or lower (1) item of a column of a horizontal item list. */
	protected static void tapItem(ViewGroup list, int column, int half) {
		// a tap apart from the last, as a user's are: two taps within 300 ms make a double tap
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		View row = list.getChildAt(column);
		float x = row.getLeft() + row.getWidth() / 2f;
		float y = row.getTop() + row.getHeight() * (half == 0 ? 0.25f : 0.75f);
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
		list.dispatchTouchEvent(down);
		MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
		list.dispatchTouchEvent(up);
		down.recycle();
		up.recycle();
		idle();
	}

	/** What the server stand-in holds for this player, asked as the client asks. */
	protected JSONObject serverUser() {
		try {
			return new JSONObject(call("GET", "/users/" + user.getUserId(), null));
		} catch (JSONException e) {
			throw new AssertionError(e);
		}
	}

	/** The clothes the server stand-in counts as this player's (account recovery gives them). */
	protected JSONArray serverClosetOf() {
		call("PUT", "/users/name", "{\"user\":{\"name\":\"Ann\"}}");
		try {
			return new JSONObject(call("GET", "/users/sync/Ann", null)).getJSONArray("closet");
		} catch (JSONException e) {
			throw new AssertionError(e);
		}
	}

	protected String call(String method, String path, String body) {
		try {
			String id = user.getUserId();
			URL url = new URL("http://127.0.0.1:8765" + path + "?sa=" + id + "&sig="
					+ URLEncoder.encode(user.getUserToken(), "UTF-8"));
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod(method);
			if (body != null) {
				con.setDoOutput(true);
				con.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = con.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	protected static void shot(Dialog dialog, String name) throws Exception {
		screenshot(dialog.getWindow().getDecorView(), name);
	}
}
