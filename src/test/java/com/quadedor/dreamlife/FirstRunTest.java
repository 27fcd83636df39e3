package com.quadedor.dreamlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.database.handler.ClothingItemDBHandler;
import com.quadedor.dreamlife.database.handler.CurrentClothingDBHandler;
import com.quadedor.dreamlife.database.handler.UserDBHandler;
import com.quadedor.dreamlife.item.ClothingItem;
import com.quadedor.dreamlife.ui.SalonHolderContainer;
import com.quadedor.dreamlife.ui.dressuplistview.DressUpHolderContaner;
import com.quadedor.dreamlife.user.Cloth;
import com.quadedor.dreamlife.user.User;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** First run, from the launch: the look, the starter outfit, the personality and registration. */
public class FirstRunTest extends GameTestBase {

	@Test
	public void createTheLook() {
		launch();
		Dialog welcome = topDialog();
		assertTrue(texts(welcome.getWindow().getDecorView()).contains("Welcome"));
		welcome.findViewById(R.id.crossButton).performClick();
		idle();
		Dialog look = topDialog();
		assertEquals("CustomizeYourLookDialog", look.getClass().getSimpleName());

		// Back while creating the avatar asks to quit; Cancel goes back to the look
		back(look);
		AlertDialog quit = activity.quitAlertDialog;
		assertTrue(quit.isShowing());
		quit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(quit.isShowing());
		assertTrue(look.isShowing());

		// skin, eyes, hairstyle and lips from the salon lists
		User user = DreamLifeConfig.getInstance(activity).getGameUser();
		int eyesBefore = user.getEyes();
		int skin = pickSalonItem(look, false);
		assertEquals(3002, skin);
		assertEquals(skin, user.getSkinColor());
		int eyes = pickTab(look, 3, "Select your eye color");
		assertNotEquals(eyesBefore, eyes);
		assertEquals(eyes, user.getEyes());
		int hair = pickTab(look, 1, "Select your hairstyle");
		assertEquals(hair, user.getHairStyle());
		int lips = pickTab(look, 4, "Select your lips");
		assertEquals(lips, user.getLips());

		look.findViewById(R.id.maleImage).performClick();
		idle();
		assertEquals(1, DreamLifeConfig.getInstance(activity).getGameUser().getGender());
		assertTrue(texts(look.getWindow().getDecorView()).contains("Select your skin color"));
		int maleSkin = pickSalonItem(look, false);
		assertEquals(23002, maleSkin);
		assertEquals(maleSkin, DreamLifeConfig.getInstance(activity).getGameUser().getSkinColor());
	}

	@Test
	public void starterOutfitMustBeComplete() {
		Dialog dressUp = openDressUp();
		Cloth cloth = DreamLifeConfig.getInstance(activity).getGameUser().getCurrentCloth();

		// nothing on, then only a top: "put some clothes on"
		dressUp.findViewById(R.id.nextButton).performClick();
		idle();
		dismissClothesWarning(dressUp);
		assertEquals(11, wear(dressUp, 2));
		assertEquals(11, cloth.getTop());
		dressUp.findViewById(R.id.nextButton).performClick();
		idle();
		dismissClothesWarning(dressUp);

		// top, bottom and shoes pass
		assertEquals(12, wear(dressUp, 3));
		assertEquals(13, wear(dressUp, 4));
		dressUp.findViewById(R.id.nextButton).performClick();
		idle();
		assertEquals("SelectPersonality", topDialog().getClass().getSimpleName());
		assertFalse(dressUp.isShowing());
	}

	@Test
	public void personalityRegistersThePlayer() throws Exception {
		launch();
		topDialog().findViewById(R.id.crossButton).performClick();
		idle();
		int eyes = pickTab(topDialog(), 3, "Select your eye color");
		nextInStarterDressAndShoes();
		Dialog personality = topDialog();
		assertTrue(texts(personality.getWindow().getDecorView()).contains("Rocker"));

		// created on the server at launch: 201 with an id and a token
		SharedPreferences prefs = activity.getSharedPreferences("dreamLifeSharedPref", 0);
		await(() -> prefs.getString("userToken", null) != null);
		String id = prefs.getString("_id", null);
		assertTrue(id.startsWith("u"));

		personality.findViewById(R.id.rockstarImage).performClick();
		idle();
		Dialog confirm = topDialog();
		assertTrue(texts(confirm.getWindow().getDecorView()).contains("More coins from singing jobs."));
		confirm.findViewById(R.id.dialogBtn1).performClick();
		idle();

		assertFalse(personality.isShowing());
		assertEquals(1, prefs.getInt("firstRunCheck", -1)); // the next start is a returning player
		assertFalse(activity.isFirstRun);
		User saved = new UserDBHandler(activity).getUserData();
		assertEquals(3, saved.getPersonalityId());
		// a save keeps the Facebook id and the personality's coin factor (the seed's 0)
		saved.setFbId("1000002");
		new UserDBHandler(activity).updateUser(saved);
		assertEquals("1000002", new UserDBHandler(activity).getUserData().getFbId());
		assertEquals(0f, new UserDBHandler(activity).getUserData().getPersonalityCoinBonusMultipliactionFactor(), 0f);
		Cloth worn = new CurrentClothingDBHandler(activity).getCurrentClothing();
		assertEquals(14, worn.getDress());
		assertEquals(13, worn.getShoe());
		String token = prefs.getString("userToken", null);
		await(() -> serverUser(id, token).optInt("personalityId") == 3);

		// the look and the outfit reach the server with the personality
		JSONObject held = serverUser(id, token);
		assertEquals("rocker", held.optString("personalityName"));
		assertEquals(eyes, held.optInt("eyes"));
		assertEquals(14, held.getJSONObject("cloth").optInt("dress"));
		assertEquals(13, held.getJSONObject("cloth").optInt("shoe"));
	}

	/** The server unreachable at launch: "server error", no account; the personality's OK creates it. */
	@Test
	public void registrationRetriedAfterAServerError() throws Exception {
		server.stop();
		Dialog dressUp = openDressUp();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(activity.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
		SharedPreferences prefs = activity.getSharedPreferences("dreamLifeSharedPref", 0);
		assertEquals(null, prefs.getString("_id", null));

		server.start();
		wear(dressUp, 1);
		wear(dressUp, 4);
		dressUp.findViewById(R.id.nextButton).performClick();
		idle();
		topDialog().findViewById(R.id.romanticImage).performClick();
		idle();
		topDialog().findViewById(R.id.dialogBtn1).performClick();
		await(() -> prefs.getString("userToken", null) != null);
		String id = prefs.getString("_id", null);
		assertEquals(1, serverUser(id, prefs.getString("userToken", null)).optInt("personalityId"));
		assertEquals(id, new UserDBHandler(activity).getUserData().getUserId());
	}

	/** The hub's hotness is the sum of the clothes owned: the men's starters, then what the first run kept. */
	@Test
	public void hotnessFollowsTheOwnedClothes() {
		launch();
		topDialog().findViewById(R.id.crossButton).performClick();
		idle();
		topDialog().findViewById(R.id.maleImage).performClick();
		settle(1200); // the hub's one-second timer
		assertEquals(ratingSum(2), hotness());
		topDialog().findViewById(R.id.femaleImage).performClick();
		idle();
		nextInStarterDressAndShoes();
		topDialog().findViewById(R.id.romanticImage).performClick();
		idle();
		topDialog().findViewById(R.id.dialogBtn1).performClick();
		settle(1200);
		assertEquals(ratingSum(3), hotness());
	}

	// ---------------------------------------------------------------- helpers

	/** The fashion ratings of a clothes set summed: 1 and 2 the starters, 3 those owned. */
	private int ratingSum(int set) {
		int sum = 0;
		for (ClothingItem item : new ClothingItemDBHandler(activity).getAllClothingItems(set)) {
			sum += item.getFashionRating();
		}
		return sum;
	}

	private int hotness() {
		return Integer.parseInt(((TextView) activity.findViewById(R.id.hotnessCount)).getText().toString());
	}

	/** Launch, close the welcome, Next: the starter outfit screen. */
	private Dialog openDressUp() {
		launch();
		topDialog().findViewById(R.id.crossButton).performClick();
		idle();
		topDialog().findViewById(R.id.nextButton).performClick();
		idle();
		Dialog dressUp = topDialog();
		assertEquals("DressUpDialog", dressUp.getClass().getSimpleName());
		return dressUp;
	}

	/** From the look, Next; the starter dress and shoes on, Next: the personality screen. */
	private static void nextInStarterDressAndShoes() {
		topDialog().findViewById(R.id.nextButton).performClick();
		idle();
		Dialog dressUp = topDialog();
		wear(dressUp, 1); // the dress
		wear(dressUp, 4); // and shoes
		dressUp.findViewById(R.id.nextButton).performClick();
		idle();
	}

	private void dismissClothesWarning(Dialog dressUp) {
		Dialog warning = topDialog();
		assertTrue(texts(warning.getWindow().getDecorView()).contains(activity.getString(R.string.put_some_clothes_title)));
		warning.findViewById(R.id.dialogBtn1).performClick();
		idle();
		assertFalse(warning.isShowing());
		assertTrue(dressUp.isShowing());
		assertNotEquals("SelectPersonality", topDialog().getClass().getSimpleName());
	}

	/** Opens the dress-up tab and taps its first item; returns that item's id. */
	private static int wear(Dialog dressUp, int tab) {
		((ListView) dressUp.findViewById(R.id.item_List_View)).getChildAt(tab).performClick();
		idle();
		ViewGroup items = (ViewGroup) dressUp.findViewById(R.id.listview);
		View first = items.getChildAt(0);
		tap(items, first.getLeft() + first.getWidth() / 2, first.getTop() + first.getHeight() / 4);
		return ((DressUpHolderContaner) first.getTag()).holder1.itemThumb.getClothingItem().getItemId();
	}

	/** Opens a category of the look and picks its second item. */
	private static int pickTab(Dialog look, int tab, String description) {
		((ListView) look.findViewById(R.id.item_List_View)).getChildAt(tab).performClick();
		idle();
		assertTrue(texts(look.getWindow().getDecorView()).contains(description));
		return pickSalonItem(look, true);
	}

	/** Taps the first (upper) or second (lower) thumbnail of the look's item list; returns that item's id. */
	private static int pickSalonItem(Dialog look, boolean second) {
		ViewGroup items = (ViewGroup) look.findViewById(R.id.listview);
		View first = items.getChildAt(0);
		tap(items, first.getLeft() + first.getWidth() / 2, first.getTop() + first.getHeight() * (second ? 3 : 1) / 4);
		SalonHolderContainer cell = (SalonHolderContainer) first.getTag();
		return (second ? cell.holder2 : cell.holder1).itemThumb.getSalonItem().getItemId();
	}

	static void back(Dialog dialog) {
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** What the server stand-in answers for the user. */
	private static JSONObject serverUser(String id, String token) {
		try {
			return fetch(id, token);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static JSONObject fetch(String id, String token) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:8765/users/" + id + "?sa=" + id + "&sig=" + token).openConnection();
		try (InputStream in = con.getInputStream()) {
			JSONObject answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			return answer.optJSONObject("user") != null ? answer.getJSONObject("user") : answer;
		}
	}
}
