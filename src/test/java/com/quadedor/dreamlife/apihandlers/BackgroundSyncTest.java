package com.quadedor.dreamlife.apihandlers;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quadedor.dreamlife.GameTestBase;
import com.quadedor.dreamlife.MainSkyMenu;
import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.batch.Batch;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.database.connection.DatabaseConnection;
import com.quadedor.dreamlife.database.handler.BatchDBHandler;
import com.quadedor.dreamlife.database.handler.CafeItemDBHandler;
import com.quadedor.dreamlife.database.handler.ClothingItemDBHandler;
import com.quadedor.dreamlife.database.handler.GameSettingDBHandler;
import com.quadedor.dreamlife.database.handler.SalonItemDBHandler;
import com.quadedor.dreamlife.item.CafeItem;
import com.quadedor.dreamlife.item.ClothingItem;
import com.quadedor.dreamlife.item.SalonItem;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The offline batch queue and its upload, the refresh on every resume, and the game-data
 * upgrade; then the batch table's queue and error rows.
 */
public class BackgroundSyncTest extends GameTestBase {

	/** Launches a first run, which registers the player on the server; a tap on the hub ends the first run. */
	private DreamLifeConfig startPlayer() {
		launch();
		DreamLifeConfig config = DreamLifeConfig.getInstance(activity);
		// Registration answers on a worker thread, so the main looper is run until the config
		// reports the API ready before any action is taken.
		await(config::isApiReady);
		// The quest button opens a dialog whose cross closes it again; this is the tap on the hub
		// that the method's doc says ends the first run.
		activity.findViewById(R.id.questButton).performClick();
		idle();
		latestDialog().findViewById(R.id.crossButton).performClick();
		idle();
		return config;
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("dreamLifeSharedPref", 0);
	}

	private static void online(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Replaces the active network with a Wi-Fi one whose connected flag follows the argument,
		// so the app's connectivity checks see the device online or offline.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, connected));
	}

	/** Another player's request to the stand-in, with its credentials. */
	private static JSONObject call(String method, String path, String sa, String sig, String body) throws Exception {
		// Credentials go as the query parameters sa and sig; a null sa sends none, as when
		// registering a new user.
		String query = sa == null ? "" : "?sa=" + sa + "&sig=" + sig;
		HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:8765" + path + query).openConnection();
		con.setRequestMethod(method);
		if (body != null) {
			con.setDoOutput(true);
			try (OutputStream out = con.getOutputStream()) {
				out.write(body.getBytes(UTF_8));
			}
		}
		String text = new String(con.getInputStream().readAllBytes(), UTF_8);
		// A JSON array answer, such as the message list, is wrapped as {"list": [...]} so every
		// call returns a JSONObject.
		return new JSONObject(text.startsWith("[") ? "{\"list\":" + text + "}" : text);
	}

	private JSONObject stored(String userId) {
		// The checked exception is turned into an AssertionError so this can run inside await
		// lambdas, which as BooleanSuppliers cannot throw checked exceptions.
		try {
			return server.stored(userId);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Rows of the batch table as "relative_url is_error". */
	private static ArrayList<String> batchRows(Context context) {
		DatabaseConnection db = DatabaseConnection.getInstance(context);
		db.openDatabase();
		ArrayList<String> rows = new ArrayList<>();
		// Ordered by batch_id, so rows come in insert order; unlike getBatchData, this also reads
		// rows already flagged as errors.
		try (Cursor c = db.executeSelectQuery(new StringBuffer("SELECT relative_url, is_error FROM batch ORDER BY batch_id"), null)) {
			while (c.moveToNext()) {
				rows.add(c.getString(0) + " " + c.getInt(1));
			}
		}
		return rows;
	}

	/**
	 * Unlike the base class tap, the main looper is only idled and the clock is not moved on 500
	 * ms, so a second tap can follow within the double-tap time.
	 */
	private static void tap(View view, int x, int y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	@Test
	public void actionsMadeOfflineAreQueuedAndUploadedOnTheBatchTimer() throws Exception {
		DreamLifeConfig config = startPlayer();
		String me = config.getGameUser().getUserId();

		// While offline, each purchase and the friend request are written to the batch table
		// instead of being sent.
		online(false);
		activity.findViewById(R.id.shopButton).performClick();
		idle();
		latestDialog().findViewById(R.id.shopBuildCont1).performClick();
		idle();
		View list = latestDialog().findViewById(R.id.listview);
		View cell = ((ViewGroup) list).getChildAt(0);
		// half 1 and 3 put the tap at a quarter and three quarters of the cell's height; for a
		// cell 200 px high that is y = 50 and y = 150.
		for (int half : new int[] { 1, 3 }) { // the cell's upper and lower item: a tap tries it on, a second one buys it
			tap(list, cell.getLeft() + cell.getWidth() / 2, cell.getTop() + cell.getHeight() * half / 4);
			tap(list, cell.getLeft() + cell.getWidth() / 2, cell.getTop() + cell.getHeight() * half / 4);
		}
		screenshot(latestDialog().getWindow().getDecorView(), "boutique");
		new FriendsApi(activity).requestApi("Nobody", 0); // what the add-friend wizard sends for a typed name
		await(() -> batchRows(activity).size() == 3);
		assertEquals(Arrays.asList("/buy/cloth/1011 0", "/buy/cloth/1012 0", "/friends/request/Nobody 0"), batchRows(activity));

		online(true);
		controller.pause();
		controller.resume(); // the batch timer starts again and sends at once
		// Rows that succeeded are deleted after the upload; the request to an unknown name fails
		// and stays behind with is_error 1.
		await(() -> batchRows(activity).size() == 1);

		assertEquals(Arrays.asList("/friends/request/Nobody 1"), batchRows(activity));
		assertTrue("failed rows are not sent again", new BatchDBHandler(activity).getBatchData(20).isEmpty());
		JSONObject stored = server.stored(me);
		// The server's closet holds both items, so both purchases reached it and in that order.
		assertEquals("[1011,1012]", stored.getJSONArray("closet").toString());
	}

	@Test
	public void resumingRefreshesSettingsStatsAndRelationship() throws Exception {
		DreamLifeConfig config = startPlayer();
		String me = config.getGameUser().getUserId();
		String token = config.getGameUser().getUserToken();
		// another player asks for a relationship, and the request is accepted
		JSONObject ava = call("POST", "/users", null, null, "{\"user\":{\"name\":\"Ava\",\"gender\":1}}");
		call("POST", "/rels/request/" + me, ava.getString("_id"), ava.getString("userToken"), null);
		JSONArray inbox = call("GET", "/messages", me, token, null).getJSONArray("list");
		call("PUT", "/rels/accept/" + inbox.getJSONObject(inbox.length() - 1).getString("objectId"), me, token, null);
		// Version 0 here shows that the resume, not the launch, is what brings asset version 1.
		assertEquals(0, config.getGameSetting().getAssetVersion());

		config.getGameUser().getStats().setCoin(777);
		controller.pause();
		controller.resume();
		await(() -> config.getGameSetting().getAssetVersion() == 1 && config.getRelationship() != null);
		// The same resume also uploads the changed coin count to the server.
		await(() -> stored(me).optJSONObject("user").optInt("coins") == 777);

		assertEquals(1, new GameSettingDBHandler(activity).getGameSetting().getAssetVersion());
		assertEquals("http://127.0.0.1:8765", config.getGameSetting().getBaseUrl());
		assertTrue(prefs().getBoolean("isUpgradeAvailable", false));
		assertEquals(ava.getString("_id"), config.getRelationship().getRelationshipUserId());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.relationshipImageContainer).getVisibility());
		screenshot(activity.getWindow().getDecorView(), "hub");
	}

	@Test
	public void newerAssetVersionDownloadsAndInstallsTheGameData() throws Exception {
		startPlayer();
		controller.pause();
		controller.resume(); // GET /games announces asset version 1
		await(() -> prefs().getBoolean("isUpgradeAvailable", false));
		prefs().edit().putInt("firstRunCheck", 1).commit(); // as the end of the first run stores it

		// Destroying this activity and building a new one is the next start, and the upgrade runs
		// during its launch.
		controller.pause().stop().destroy();
		controller = Robolectric.buildActivity(MainSkyMenu.class).setup(); // the next start upgrades
		activity = controller.get();
		// Any progress dialog shown for the upgrade is saved as an image while it is still on
		// screen.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			if (shown instanceof ProgressDialog) {
				screenshot(shown.getWindow().getDecorView(), "upgrading");
			}
		}
		// The upgrade is done once the stored asset version is 1 and GamesApi's in-progress flag
		// has cleared.
		await(() -> prefs().getInt("currentGameAssetVersion", 0) == 1 && !GamesApi.isUpgreadeInProgress);
		idle();

		// Each flag checks that one item from the downloaded data was installed into its own item
		// table.
		boolean drink = false, jacket = false, blue = false;
		for (CafeItem item : new CafeItemDBHandler(activity).getAllCafeItems(401)) {
			drink |= item.getItemId() == 50;
		}
		for (ClothingItem item : new ClothingItemDBHandler(activity).getAllClothingItems(101)) {
			jacket |= item.getItemId() == 1019;
		}
		for (SalonItem item : new SalonItemDBHandler(activity).getAllSalonItems(501)) {
			blue |= item.getItemId() == 1006 && item.getColorId() == 6;
		}
		assertTrue("cafe drink", drink);
		assertTrue("boutique jacket", jacket);
		assertTrue("salon colour in the salon's list", blue);
		// The unpacked images go to the avatar folder, while the manifest and the downloaded zip
		// are gone after the install.
		File unpacked = activity.getDir("avatar", 0);
		assertTrue(new File(unpacked, "f_hair1_blue.png").exists());
		assertFalse(new File(unpacked, "manifest.json").exists());
		assertFalse(new File(activity.getFilesDir(), "gamedata.zip").exists());
		assertFalse(GamesApi.isProgressUpgradeVisible);
	}

	@Test
	public void batchTableSendsUnflaggedRowsTwentyAtATimeAndDeletesWhatSucceeded() {
		Context context = RuntimeEnvironment.getApplication();
		BatchDBHandler batch = new BatchDBHandler(context);
		assertTrue("seeded empty", batch.getBatchData(20).isEmpty());
		for (int i = 1; i <= 25; i++) {
			// insertBatch returns the new row's id, so the rows get ids 1 to 25 in order.
			assertEquals(i, batch.insertBatch("{\"n\":" + i + "}", "/jobs/" + i, 1000L + i, "POST"));
		}
		// Reads are capped at 20 rows even when more are asked for.
		assertEquals(20, batch.getBatchData(50).size());
		ArrayList<Batch> first = batch.getBatchData(5);
		assertEquals(5, first.size());
		assertEquals("1", first.get(0).getRequestId());
		assertEquals("/jobs/1", first.get(0).getRelativeUrl());
		assertEquals(1001L, first.get(0).getTimeStamp());

		// updateBatch flags rows as errors and counts only the rows it changed: row 2 is already
		// flagged, so of 2 and 3 only 3 counts.
		assertEquals(2, batch.updateBatch(new ArrayList<>(Arrays.asList(1, 2))));
		assertEquals("a flagged row is flagged once", 1, batch.updateBatch(new ArrayList<>(Arrays.asList(2, 3))));
		// Flagged rows 1 to 3 are skipped, so the first unflagged row is 4.
		assertEquals("4", batch.getBatchData(1).get(0).getRequestId());
		// A negative limit does not lift the cap of 20.
		assertEquals(22, batch.getBatchData(-1).size() + 2); // 22 unflagged, at most 20 read

		// deleteBatch removes flagged and unflagged rows alike: row 1 is flagged and rows 4 and 5
		// are not, which gives 3.
		assertEquals(3, batch.deleteBatch(new ArrayList<>(Arrays.asList(1, 4, 5))));
		// The rows that were not deleted keep their flags, and their order by id stays the same.
		assertEquals(Arrays.asList("/jobs/2 1", "/jobs/3 1", "/jobs/6 0"), batchRows(context).subList(0, 3));
	}
}
