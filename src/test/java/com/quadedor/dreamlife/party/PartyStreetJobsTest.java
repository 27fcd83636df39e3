package com.quadedor.dreamlife.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quadedor.dreamlife.GameTestBase;
import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.database.handler.UserDBHandler;
import com.quadedor.dreamlife.driver.sprites.Sprite;
import com.quadedor.dreamlife.server.GameServerStandIn;
import com.quadedor.dreamlife.surface.partyvenusurface.PartyVenuSurface;
import com.quadedor.dreamlife.ui.PartyStrangerInteractionScene;
import com.quadedor.dreamlife.ui.ShopStreetViewDialog;
import com.quadedor.dreamlife.ui.partyvenu.PartyVenuDialog;
import com.quadedor.dreamlife.user.Stats;
import com.quadedor.dreamlife.user.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;

/**
 * The party street, the user name, a venue, a stranger, and the requests after a flirt.
 * The scenes' package is instrumented, so their System.currentTimeMillis() is the test's clock,
 * which seeds the flirt roll.
 */
@Config(instrumentedPackages = "com.quadedor.dreamlife.ui")
public class PartyStreetJobsTest extends GameTestBase {

	/** A returning player not yet on the server is created there, then the street opens. */
	@Test
	public void enterPartyStreetCreatesTheAccountFirst() throws Exception {
		launchReturning();
		assertFalse(DreamLifeConfig.getInstance(activity).isUserReady());

		activity.findViewById(R.id.partyButton).performClick();
		await(() -> dialogWith(Party.STREET) != null);

		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("dreamLifeSharedPref", 0);
		String id = prefs.getString("_id", null);
		String token = prefs.getString("userToken", null);
		assertEquals(200, Party.http("GET", "/users/" + id, id, token, null).status);
		assertEquals(token, new UserDBHandler(activity).getUserData().getUserToken());
		// no name yet: the name prompt opens over the street
		assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("Choose a user name"));
		Party.shot(dialogWith(Party.STREET), "party_street");
		Party.shot(latestDialog(), "party_user_name");
	}

	/** Names the check or the server refuse are shown and cleared; a free one is kept. */
	@Test
	public void setUserName() throws Exception {
		launchReturning();
		activity.findViewById(R.id.partyButton).performClick();
		await(() -> dialogWith(R.id.enterUserName) != null);
		Dialog prompt = dialogWith(R.id.enterUserName);
		DreamLifeConfig config = DreamLifeConfig.getInstance(activity);

		submitName(prompt, "no spaces");
		assertEquals(activity.getString(R.string.valid_username_space), ShadowToast.getTextOfLatestToast());
		assertNull(config.getGameUser().getName());

		String[][] refused = { { "Mia", "userNameAlreadyTaken" }, { "AVeryLongUserName17", "userNameTooLong" },
				{ "papaya_7", "user_name_not_available_text" }, { "damnit", "userNameFilteredWord" } };
		for (String[] name : refused) {
			submitName(prompt, name[0]);
			String shown = activity.getString(activity.getResources().getIdentifier(name[1], "string", activity.getPackageName()));
			await(() -> texts(prompt.getWindow().getDecorView()).contains(shown));
			assertNull(name[0], config.getGameUser().getName());
			assertTrue(prompt.isShowing());
		}

		submitName(prompt, "Zed");
		await(() -> !prompt.isShowing());
		assertEquals("Zed", config.getGameUser().getName());
		assertEquals("Zed", new UserDBHandler(activity).getUserData().getName());
		assertEquals("Zed", Party.me("GET", "/users/" + Party.myId(), null).body.getString("name"));
	}

	/** A venue opens by fashion rating, with the users the server sends; leaving it records the show-off goal. */
	@Test
	public void goToAPartyVenue() throws Exception {
		Party.newPlayer("Ava", 0);
		Dialog street = enterStreetNamed("Zed");

		street.findViewById(R.id.partyBuildCont3).performClick();
		idle();
		assertTrue(String.join(" ", texts(latestDialog().getWindow().getDecorView()))
				.contains(activity.getString(R.string.need_more_fashion_rating_party)));
		assertNull(Party.showing(PartyVenuDialog.class));
		latestDialog().cancel();
		idle();

		PartyVenuDialog venue = enterVenue(street);
		List<String> guests = new ArrayList<>();
		for (User guest : DreamLifeConfig.getInstance(activity).getRandomUsersList()) {
			guests.add(guest.getName());
		}
		assertEquals(List.of("Mia", "Leo", "Ava"), guests);
		// the background, my avatar and one avatar per guest
		assertEquals(5, surface(venue).getOtherPlayers().size());

		venue.findViewById(R.id.exitPartyButton).performClick();
		idle();
		assertFalse(venue.isShowing());
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("dreamLifeSharedPref", 0)
				.getBoolean("isShowOffDone", false));
	}

	/**
	 * A stranger is offered drinks (the scene shows strangers no other action): a soda for
	 * coins loses on the roll the clock seeds and its OK leads to the shops, closing the venue; a
	 * latte for cash always wins; without the coins or the cash the drink is refused and the buy
	 * dialog opens.
	 */
	@Test
	public void interactWithAStranger() throws Exception {
		Dialog street = enterStreetNamed("Zed");
		PartyVenuDialog venue = enterVenue(street);
		// the venue's surface goes and comes back (the game left and resumed): the guests still answer
		venue.getWindow().getDecorView().setVisibility(View.GONE);
		idle();
		venue.getWindow().getDecorView().setVisibility(View.VISIBLE);
		PartyVenuSurface venueSurface = surface(venue);
		await(() -> drawn(venueSurface));
		Stats stats = DreamLifeConfig.getInstance(activity).getGameUser().getStats();
		PartyStrangerInteractionScene scene = tapGuest(venue, 0);
		List<String> shown = texts(scene.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(List.of("Mia", "romantic", "Buy a Drink")));
		Party.shot(scene, "party_stranger");

		// soda: 10 coins; chance 60 + 10 for the drink, the clock's roll 70 or more
		int coins = stats.getCoin();
		buyDrink(scene, "Soda", 70);
		assertEquals(coins - 10, stats.getCoin());
		Dialog outcome = awaitOutcome();
		assertTrue(texts(outcome.getWindow().getDecorView()).contains(activity.getString(R.string.party_flirt_falure_title)));
		Party.shot(outcome, "party_flirt_failure");
		outcome.findViewById(R.id.flirtOkBtn).performClick();
		idle();
		assertTrue(ShopStreetViewDialog.isShopStreetViewVisible);
		ShopStreetViewDialog.getInstance(activity).hide();
		idle();
		// the venue's next frame closes it, and the street with it
		await(() -> Party.showing(PartyVenuDialog.class) == null && dialogWith(Party.STREET) == null);

		// latte: 1 cash, always a success
		activity.findViewById(R.id.partyButton).performClick();
		await(() -> dialogWith(Party.STREET) != null);
		venue = enterVenue(dialogWith(Party.STREET));
		scene = tapGuest(venue, 0);
		int cash = stats.getCash();
		buyDrink(scene, "Latte");
		assertEquals(cash - 1, stats.getCash());
		outcome = awaitOutcome();
		assertEquals(View.VISIBLE, outcome.findViewById(R.id.flirtrelationBtn).getVisibility());
		Party.shot(outcome, "party_flirt_success");
		outcome.findViewById(R.id.crossButton).performClick();
		idle();
		assertFalse(scene.isShowing());

		// too few coins, then no cash: refused, the buy dialog opens
		scene = tapGuest(venue, 0);
		stats.setCoin(5);
		buyDrink(scene, "Soda");
		assertEquals(5, stats.getCoin());
		Dialog buy = latestDialog();
		assertTrue(buy != scene && buy.isShowing());
		buy.cancel();
		idle();
		stats.setCash(0);
		buyDrink(scene, "Latte");
		assertEquals(0, stats.getCash());
		assertTrue(latestDialog() != buy && latestDialog().isShowing());
		assertNull(dialogWith(R.id.flirtOkBtn));
	}

	/** After a won flirt left with Back, a lost flirt's OK leads to the shops at the first tap and sends nothing. */
	@Test
	public void aLostFlirtAfterAWonOneLeftWithBackNeedsOneTap() throws Exception {
		JSONObject ava = Party.newPlayer("Ava", 0);
		PartyVenuDialog venue = enterVenue(enterStreetNamed("Zed"));
		PartyStrangerInteractionScene scene = tapGuest(venue, 2);
		buyDrink(scene, "Latte");
		Dialog won = awaitOutcome();
		won.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		won.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
		scene.findViewById(R.id.friendDoneButton).performClick();
		idle();
		buyDrink(tapGuest(venue, 2), "Soda", 70);
		awaitOutcome().findViewById(R.id.flirtOkBtn).performClick();
		idle();
		assertTrue(ShopStreetViewDialog.isShopStreetViewVisible);
		settle(300);
		assertEquals(0, inbox(ava).length());
	}

	/** After won flirts, a friend request and a romance request reach the other user. */
	@Test
	public void befriendOrRomanceAfterAFlirt() throws Exception {
		JSONObject ava = Party.newPlayer("Ava", 0);
		Dialog street = enterStreetNamed("Zed");
		PartyVenuDialog venue = enterVenue(street);

		PartyStrangerInteractionScene scene = tapGuest(venue, 2);
		buyDrink(scene, "Latte");
		awaitOutcome().findViewById(R.id.flirtOkBtn).performClick();
		await(() -> inbox(ava).length() == 1);
		assertEquals(200, inbox(ava).getJSONObject(0).getInt("msgType"));
		assertFalse(scene.isShowing());

		scene = tapGuest(venue, 2);
		buyDrink(scene, "Latte");
		awaitOutcome().findViewById(R.id.flirtrelationBtn).performClick();
		await(() -> inbox(ava).length() == 2);
		JSONObject romance = inbox(ava).getJSONObject(1);
		assertEquals(300, romance.getInt("msgType"));
		assertEquals("Zed wants to be in a relationship with you", romance.getString("msg"));
	}

	/**
	 * The server's absence, as these jobs answer it: the account can't be made (server error, no
	 * street, the menu answers again); later, a venue still opens, with nobody from the server.
	 */
	@Test
	public void aServerThatDoesNotAnswer() throws Exception {
		server.stop();
		launchReturning();
		activity.findViewById(R.id.partyButton).performClick();
		await(() -> activity.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(dialogWith(Party.STREET));
		assertFalse(DreamLifeConfig.getInstance(activity).isUserReady());

		server = new GameServerStandIn(8765);
		server.start();
		activity.findViewById(R.id.partyButton).performClick();
		await(() -> dialogWith(R.id.enterUserName) != null);
		Dialog prompt = dialogWith(R.id.enterUserName);
		submitName(prompt, "Zed");
		await(() -> !prompt.isShowing());

		server.stop();
		server = null;
		dialogWith(Party.STREET).findViewById(R.id.partyBuildCont1).performClick();
		await(() -> Party.showing(PartyVenuDialog.class) != null);
		assertNull(DreamLifeConfig.getInstance(activity).getRandomUsersList());
		// the background and my avatar
		assertEquals(2, surface((PartyVenuDialog) Party.showing(PartyVenuDialog.class)).getOtherPlayers().size());
	}

	/** A friend request made without a network waits in the batch, and the game sends it once back online. */
	@Test
	public void aRequestMadeOfflineIsSentLater() throws Exception {
		JSONObject ava = Party.newPlayer("Ava", 0);
		PartyVenuDialog venue = enterVenue(enterStreetNamed("Zed"));
		buyDrink(tapGuest(venue, 2), "Latte");
		Dialog outcome = awaitOutcome();

		ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		outcome.findViewById(R.id.flirtOkBtn).performClick();
		idle();
		assertEquals(activity.getString(R.string.action_batched_sent_later), ShadowToast.getTextOfLatestToast());
		settle(300);
		assertEquals(0, inbox(ava).length());

		shadowOf(network).setActiveNetworkInfo(online);
		controller.pause().resume();
		await(() -> inbox(ava).length() == 1);
		assertEquals(200, inbox(ava).getJSONObject(0).getInt("msgType"));
	}

	private static JSONArray inbox(JSONObject player) {
		try {
			return new JSONArray(Party.http("GET", "/messages", player.getString("_id"), player.getString("userToken"), null).text);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The returning player enters the street and takes a name there. */
	private Dialog enterStreetNamed(String name) {
		launchReturning();
		activity.findViewById(R.id.partyButton).performClick();
		await(() -> dialogWith(R.id.enterUserName) != null);
		Dialog prompt = dialogWith(R.id.enterUserName);
		submitName(prompt, name);
		await(() -> !prompt.isShowing());
		return dialogWith(Party.STREET);
	}

	private PartyVenuDialog enterVenue(Dialog street) throws Exception {
		street.findViewById(R.id.partyBuildCont1).performClick();
		await(() -> Party.showing(PartyVenuDialog.class) != null);
		PartyVenuDialog venue = (PartyVenuDialog) Party.showing(PartyVenuDialog.class);
		if (latestDialog() != venue) {
			// the welcome of a first party
			latestDialog().cancel();
			idle();
		}
		// the venue's drawing loop draws it on its surface, placing the avatars, which taps then find
		await(() -> drawn(surface(venue)));
		Party.shot(venue, "party_venue");
		return venue;
	}

	private static PartyVenuSurface surface(PartyVenuDialog venue) {
		return venue.findViewById(R.id.partyVenuSurface);
	}

	private PartyStrangerInteractionScene tapGuest(PartyVenuDialog venue, int guest) {
		Rect at = ((Sprite) surface(venue).getOtherPlayers().get(guest + 2)).getBoundingRect();
		Party.tap(surface(venue), at.centerX(), at.centerY());
		idle();
		return (PartyStrangerInteractionScene) Party.showing(PartyStrangerInteractionScene.class);
	}

	private void buyDrink(Dialog scene, String drink) throws Exception {
		buyDrink(scene, drink, 0);
	}

	/** Chooses a drink; with a floor, the clock is set first where the flirt roll comes out at least that high. */
	private void buyDrink(Dialog scene, String drink, int rollFloor) throws Exception {
		scene.findViewById(R.id.buyDrinkButton).performClick();
		idle();
		Dialog drinks = latestDialog();
		Party.shot(drinks, "party_drinks");
		int[][] icons = { { R.id.icon1Text, R.id.icon1Img }, { R.id.icon2Text, R.id.icon2Img }, { R.id.icon3Text, R.id.icon3Img } };
		for (int[] icon : icons) {
			if (drink.equals(((TextView) drinks.findViewById(icon[0])).getText().toString())) {
				if (rollFloor > 0) {
					rollAtLeast(rollFloor);
				}
				drinks.findViewById(icon[1]).performClick();
				idle();
				return;
			}
		}
		throw new AssertionError("no " + drink);
	}

	/** The outcome dialog opens after the chat bubbles, on the scene's one-second timer. */
	private static Dialog awaitOutcome() {
		await(() -> dialogWith(R.id.flirtOkBtn) != null);
		return dialogWith(R.id.flirtOkBtn);
	}

	/**
	 * Sets the clock, which seeds the flirt roll, where the roll comes out at least this high; also
	 * a frame (15-16 ms) later, as the tap may let the looper's clock move on by one before the roll.
	 */
	private static void rollAtLeast(int floor) {
		long now = ShadowSystem.currentTimeMillis();
		while (new Random(now).nextInt(100) < floor || new Random(now + 15).nextInt(100) < floor
				|| new Random(now + 16).nextInt(100) < floor) {
			now++;
		}
		assertTrue(SystemClock.setCurrentTimeMillis(now));
	}

	private static void submitName(Dialog prompt, String name) {
		((EditText) prompt.findViewById(R.id.enterUserName)).setText(name);
		prompt.findViewById(R.id.submitButton).performClick();
		idle();
	}
}
