package com.quadedor.dreamlife.messages;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quadedor.dreamlife.GameTestBase;
import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.MessagesApi;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.GameFlags;
import com.quadedor.dreamlife.database.handler.MessageDBHandler;
import com.quadedor.dreamlife.user.User;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowDialog;

/**
 * The messages and the fame button run from MainSkyMenu against the server stand-in; other
 * players act through the stand-in's own routes. One game a test class: the game keeps singletons.
 */
public abstract class MessagesTestBase extends GameTestBase {

	/**
	 * Sounds play as on a device: Robolectric's MediaPlayer.create answers null for a source it has
	 * no media info for, and the game calls the click sound inside the same try as a click's work.
	 */
	@Before
	public void playSounds() {
		// The provider is set in @Before so it is in place before launch creates any player, and
		// it answers for every source.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	/** A first run: the player is created on the stand-in. */
	protected void startPlayer() {
		launch();
		// me() and player() read the game user, so they need this wait to have finished first.
		await(() -> DreamLifeConfig.getInstance(activity).isUserReady());
	}

	protected String me() {
		return DreamLifeConfig.getInstance(activity).getGameUser().getUserId();
	}

	/**
	 * Wraps the game's own user as an Other, so a test can call server routes with the player's id
	 * and token, as PollMessagesTest does to read its own inbox.
	 */
	protected Other player() {
		User u = DreamLifeConfig.getInstance(activity).getGameUser();
		return new Other(u.getUserId(), u.getUserToken());
	}

	/** What the message timer's tick runs, then waits for the answer. */
	protected void poll() {
		// Starts the fetch and returns before its answer is handled, so the wait that follows is
		// needed.
		new MessagesApi(activity).getNewMessagesApi();
		awaitPoll();
	}

	protected void awaitPoll() {
		// The flag stays set while a fetch is in flight; settle(200) then gives the work the
		// answer posts time to run before the test reads.
		await(() -> !GameFlags.getInstance(activity).isGettingNewMsgsApi());
		settle(200);
	}

	protected List<String> storedTexts() throws Exception {
		List<String> out = new ArrayList<>();
		// Only rows still unread are counted, so a row dismissed in the dialog drops out of this
		// list, as ReadMessagesTest checks.
		for (Message m : new MessageDBHandler(activity).getAllUnreadMessages().values()) {
			out.add(m.getMsgText());
		}
		return out;
	}

	protected static List<String> allTexts() {
		List<String> out = new ArrayList<>();
		// getShownDialogs also keeps dialogs that have since closed, so isShowing filters them
		// out; the texts of every open dialog are merged into one list.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) out.addAll(texts(d.getWindow().getDecorView()));
		}
		return out;
	}

	/**
	 * Gives an empty list rather than failing when no alert is open, so a test can assert that an
	 * alert's text is absent.
	 */
	protected static List<String> alertTexts() {
		Dialog alert = dialogWith(R.id.alertMessage);
		return alert == null ? List.of() : texts(alert.getWindow().getDecorView());
	}

	protected static void closeAlert() {
		// Assumes an alert is open: with none, dialogWith returns null and this line throws.
		dialogWith(R.id.alertMessage).findViewById(R.id.crossButton).performClick();
		idle();
	}

	/** Taps the hub's Messages button: the messages dialog. */
	protected Dialog openMessages() {
		activity.findViewById(R.id.MessagesButton).performClick();
		idle();
		// Null when the tap opened no messages dialog, as happens while a poll is still loading in
		// ReadMessagesTest.
		return dialogWith(R.id.messages_List_View);
	}

	protected static List<String> rows(Dialog messages) {
		ListView list = messages.findViewById(R.id.messages_List_View);
		// A ListView creates its child rows only when laid out; without this, getChildCount would
		// be 0 and the list would read as empty.
		layout(messages);
		List<String> out = new ArrayList<>();
		// Only the rows that fit the 720 by 480 layout become children, so a longer list would
		// read short.
		for (int i = 0; i < list.getChildCount(); i++) {
			out.add(((TextView) list.getChildAt(i).findViewById(R.id.messageContent)).getText().toString());
		}
		return out;
	}

	protected static View row(Dialog messages, String text) {
		ListView list = messages.findViewById(R.id.messages_List_View);
		layout(messages);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (text.equals(((TextView) row.findViewById(R.id.messageContent)).getText().toString())) return row;
		}
		// The failure names the rows that were found, e.g. no row Hi from Ava in [].
		throw new AssertionError("no row " + text + " in " + rows(messages));
	}

	protected static void layout(Dialog dialog) {
		idle();
		View root = dialog.getWindow().getDecorView();
		// Measured and laid out at an exact 720 by 480, so rows and screenshots always come out at
		// the same size.
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 480);
	}

	protected void saveTop(String name) throws Exception {
		List<Dialog> all = ShadowDialog.getShownDialogs();
		// Walks from the end, so the most recently shown dialog that is still open is saved; if
		// none is open, nothing is saved and no error is raised.
		for (int i = all.size() - 1; i >= 0; i--) {
			if (all.get(i).isShowing()) {
				save(all.get(i), name);
				return;
			}
		}
	}

	/** Screenshot under target/screens (not committed). */
	protected static void save(Dialog dialog, String name) throws Exception {
		layout(dialog);
		screenshot(dialog.getWindow().getDecorView(), "screens/" + name);
	}

	protected Other other(String name) throws Exception {
		return other(name, 0);
	}

	/** A player made as the client makes one: a look of its gender's defaults, a personality. */
	protected Other other(String name, int gender) throws Exception {
		// For gender 1, each style number is offset by 20000, e.g. hair 21001 and skin 23002;
		// gender 0 keeps hair 1001 and skin 3002.
		int base = gender == 0 ? 0 : 20000;
		JSONObject user = new JSONObject().put("name", name).put("gender", gender).put("hairStyle", base + 1001)
				.put("skin", base + 3002).put("eyes", base + 4001).put("lips", base + 5001).put("personalityId", 1);
		// The account is created with empty sa and sig, since the new player has no credentials
		// yet; the answer's _id and userToken are used for every later call made as this player.
		JSONObject created = new JSONObject(http("POST", "/users?sa=&sig=", new JSONObject().put("user", user).toString()));
		return new Other(created.getString("_id"), created.getString("userToken"));
	}

	/** Another player, acting on the stand-in through its routes. */
	protected static class Other {
		final String id;
		final String token;

		Other(String id, String token) {
			this.id = id;
			this.token = token;
		}

		String call(String method, String path, String query, String body) throws Exception {
			// Credentials go in the query. A non-empty query must start with & because it is
			// appended after sig.
			return http(method, path + "?sa=" + id + "&sig=" + token + query, body);
		}

		void send(String to, int msgType, String msg, String extraData) throws Exception {
			// putOpt leaves extraData out entirely when it is null, instead of sending a null
			// field.
			JSONObject m = new JSONObject().put("msgType", msgType).put("msg", msg).putOpt("extraData", extraData);
			call("POST", "/messages/send/" + to, "", new JSONObject().put("message", m).toString());
		}

		JSONArray inbox() {
			try {
				// Turning checked exceptions into AssertionError lets inbox be used as a plain
				// expression, as in the tests' await conditions.
				return new JSONArray(call("GET", "/messages", "", null));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static String http(String method, String pathAndQuery, String body) throws Exception {
		// Every call goes to the local server on port 8765; pathAndQuery must already contain any
		// query string.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8765" + pathAndQuery).openConnection();
		c.setRequestMethod(method);
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		// getResponseCode sends the request and waits for the answer. For codes of 400 or more the
		// body is read from the error stream, because getInputStream would throw there.
		int status = c.getResponseCode();
		try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
			String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			// Any error status fails the test with the method, path, status and body, so a
			// rejected call stops the test at the point it was made.
			if (status >= 400) throw new AssertionError(method + " " + pathAndQuery + " -> " + status + " " + text);
			return text;
		}
	}
}
