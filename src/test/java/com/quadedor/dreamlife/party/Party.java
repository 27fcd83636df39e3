/*
 * Static helpers shared by the party tests: finding the open dialog of a given class, sending a
 * made-up tap to a view, and calling the local server as any player. http puts the credentials
 * into the query, sends an optional JSON body and returns an Answer with the status and text
 * without failing on error codes, so tests can assert on refusals. me and myId read the game's own
 * credentials from its preferences, so they only give an account once the game has created one;
 * newPlayer creates other players directly.
 */
package com.quadedor.dreamlife.party;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.quadedor.dreamlife.GameTestBase;
import com.quadedor.dreamlife.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the party and partner tests share: finding dialogs, talking to the stand-in as another player, screenshots. */
public final class Party {
	/**
	 * The street's first building: tests use it to find the street dialog and click it to enter
	 * the venue.
	 */
	static final int STREET = R.id.partyBuildCont1;

	private Party() {
	}

	public static Dialog showing(Class<?> type) {
		Dialog found = null;
		// When several open dialogs match the type, the last one shown is returned; null when none
		// is open.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && type.isInstance(d)) {
				found = d;
			}
		}
		return found;
	}

	/** A finger lifted on a point of the view, as the venue's avatars are tapped. */
	public static void tap(View view, float x, float y) {
		// Both events share the down time t, and the up event is stamped 50 ms later, a short tap
		// rather than a long press.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	public static final class Answer {
		public final int status;
		public final JSONObject body;
		public final String text;

		Answer(int status, String text) throws Exception {
			this.status = status;
			this.text = text;
			// An empty answer, or one whose JSON value is not an object, leaves body null; text
			// always keeps the raw answer.
			Object json = text.isEmpty() ? null : new JSONTokener(text).nextValue();
			this.body = json instanceof JSONObject ? (JSONObject) json : null;
		}
	}

	/** One request to the stand-in, as a client with these credentials sends it. */
	public static Answer http(String method, String path, String sa, String sig, JSONObject body) throws Exception {
		// Credentials are joined with & when the path already has a query, e.g. /messages?x=1
		// becomes /messages?x=1&sa=...&sig=....
		String sep = path.contains("?") ? "&" : "?";
		URL url = new URL("http://127.0.0.1:8765" + path + sep + "sa=" + enc(sa) + "&sig=" + enc(sig));
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		c.setRequestMethod(method);
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
		}
		int status = c.getResponseCode();
		// Error codes are read from the error stream and returned, not thrown. getErrorStream can
		// be null, and the null check below turns that into an empty text.
		InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (in != null) {
			in.transferTo(bytes);
		}
		return new Answer(status, bytes.toString(StandardCharsets.UTF_8));
	}

	private static String enc(String s) {
		// A null credential becomes an empty parameter, as sent for a player not yet created.
		return s == null ? "" : URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	/** A request as the game's own user (its id and token from the preferences). */
	public static Answer me(String method, String path, JSONObject body) throws Exception {
		// Both values come from the preferences the game writes for its account; before that they
		// are null and are sent empty.
		return http(method, path, myId(), pref("userToken"), body);
	}

	public static String myId() {
		return pref("_id");
	}

	private static String pref(String key) {
		return RuntimeEnvironment.getApplication().getSharedPreferences("dreamLifeSharedPref", 0).getString(key, null);
	}

	/** Another player on the server: {_id, userToken}. */
	public static JSONObject newPlayer(String name, int gender) throws Exception {
		// For gender 1 each style id is 20000 higher, e.g. hair 21001 in place of 1001.
		JSONObject user = new JSONObject().put("name", name).put("gender", gender).put("hairStyle", gender == 0 ? 1001 : 21001)
				.put("eyes", gender == 0 ? 4001 : 24001).put("lips", gender == 0 ? 5001 : 25001).put("fashionRating", 0);
		// The status is not checked. The returned body holds _id and userToken only when creation
		// succeeded, and is null when the answer is not a JSON object.
		return http("POST", "/users", null, null, new JSONObject().put("user", user)).body;
	}

	public static void shot(Dialog dialog, String name) throws Exception {
		GameTestBase.screenshot(dialog.getWindow().getDecorView(), "shots/" + name);
	}
}
