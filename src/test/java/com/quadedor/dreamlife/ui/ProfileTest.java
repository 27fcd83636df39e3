package com.quadedor.dreamlife.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.database.handler.ClothingItemDBHandler;
import com.quadedor.dreamlife.database.handler.UserDBHandler;
import com.quadedor.dreamlife.item.ClothingItem;
import com.quadedor.dreamlife.user.User;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The profile, and from it moving an existing character to this device by its
 * code (the player's name on the server).
 */
public class ProfileTest extends MenuJobsTestBase {

	@Test
	public void profileShowsThePlayerAndDownloadsACharacterByItsCode() throws Exception {
		// a character made on another device: its name, coins, cash and two clothes bought with them
		JSONObject other = post("/users?sa=&sig=", "{\"user\":{\"deviceId\":\"other-device\",\"name\":\"Zoe\","
				+ "\"coins\":2000,\"cash\":40,\"personalityName\":\"rocker\"}}");
		String auth = "?sa=" + other.getString("_id") + "&sig=" + other.getString("userToken");
		post("/buy/cloth/1011" + auth, "{\"purchase\":{\"payType\":1,\"payAmount\":270}}");
		post("/buy/cloth/1041" + auth, "{\"purchase\":{\"payType\":2,\"payAmount\":7}}");

		RuntimeEnvironment.getApplication().getSharedPreferences("dreamLifeSharedPref", 0).edit()
				.putInt("freindCount", 3).commit();
		launchRegistered();
		int coins = user().getStats().getCoin();

		tapMenu(R.id.profileImage);
		String profile = shown(topDialog());
		assertTrue(profile, profile.contains("romantic") && profile.contains("Friends: | 3"));
		assertEquals(View.VISIBLE, topDialog().findViewById(R.id.syncUserButton).getVisibility()); // a new player may sync
		screenshot("profile");

		// a wrong code: one the check refuses, then one no server player has
		tap(R.id.syncUserButton);
		screenshot("download_user_dialog");
		((EditText) topDialog().findViewById(R.id.downLloadUserEnterCode)).setText("no such!");
		tap(R.id.downloadUserYesButton);
		assertEquals(activity.getString(R.string.valid_username_space), ShadowToast.getTextOfLatestToast());
		((EditText) topDialog().findViewById(R.id.downLloadUserEnterCode)).setText("Nobody");
		tap(R.id.downloadUserYesButton);
		await(() -> topDialog() != null && shown(topDialog()).contains(activity.getString(R.string.sync_user_data_failed)));
		assertEquals(coins, user().getStats().getCoin());

		// the right code
		tap(R.id.done);
		tapMenu(R.id.profileImage);
		tap(R.id.syncUserButton);
		((EditText) topDialog().findViewById(R.id.downLloadUserEnterCode)).setText("Zoe");
		tap(R.id.downloadUserYesButton);
		await(() -> topDialog() != null && shown(topDialog()).contains(activity.getString(R.string.sync_user_data_complete)));
		User stored = new UserDBHandler(activity).getUserData();
		assertEquals(other.getString("_id"), stored.getUserId());
		assertEquals("Zoe", stored.getName());
		assertEquals(2000 - 270, stored.getStats().getCoin()); // what Zoe has left after her shopping
		assertEquals(40 - 7, stored.getStats().getCash());
		int owned = 0;
		for (ClothingItem item : new ClothingItemDBHandler(activity).getAllClothingItems(3)) {
			owned += item.getItemId() == 1011 || item.getItemId() == 1041 ? 1 : 0;
		}
		assertEquals(2, owned);
		assertTrue(DreamLifeUtils.getInstance(activity).getBooleanValuesFromPreference("UserSynced", false));
		assertEquals(View.INVISIBLE, topDialog().findViewById(R.id.syncUserButton).getVisibility());

		// a synced player is offered no further sync
		tap(R.id.done);
		tapMenu(R.id.profileImage);
		assertTrue(shown(topDialog()), shown(topDialog()).contains("Zoe"));
		assertEquals(View.GONE, topDialog().findViewById(R.id.syncUserButton).getVisibility());
	}

	/**
	 * After a download by code the hub's hotness is the sum of the clothes now owned, a worn dress
	 * outside the downloaded closet included.
	 */
	@Test
	public void hotnessAfterADownloadIsWhatIsNowOwned() throws Exception {
		JSONObject other = post("/users?sa=&sig=", "{\"user\":{\"deviceId\":\"other-device\",\"name\":\"Zoe\",\"coins\":2000,\"cloth\":{\"dress\":14}}}");
		post("/buy/cloth/1011?sa=" + other.getString("_id") + "&sig=" + other.getString("userToken"),
				"{\"purchase\":{\"payType\":1,\"payAmount\":270}}");
		launchRegistered();
		tapMenu(R.id.profileImage);
		tap(R.id.syncUserButton);
		((EditText) topDialog().findViewById(R.id.downLloadUserEnterCode)).setText("Zoe");
		tap(R.id.downloadUserYesButton);
		await(() -> topDialog() != null && shown(topDialog()).contains(activity.getString(R.string.sync_user_data_complete)));
		tap(R.id.done);
		settle(1200); // the hub's one-second timer
		int owned = 0;
		for (ClothingItem item : new ClothingItemDBHandler(activity).getAllClothingItems(3)) {
			owned += item.getFashionRating();
		}
		assertEquals(String.valueOf(owned), ((TextView) activity.findViewById(R.id.hotnessCount)).getText().toString());
	}

	/** A request as another device's client sends it to the server stand-in. */
	private static JSONObject post(String path, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8765" + path).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = connection.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
