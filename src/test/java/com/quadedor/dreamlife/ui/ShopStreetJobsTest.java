/*
 * Exercises the shop street for a dressed player: boutiques unlocked by total fashion rating,
 * try-on and purchase with coins or cash, the salon, the cafe, the e-mail deal, and purchases
 * queued in the batch when the network or server is gone. Each screen is reached by clicking on
 * the activity or on the street dialog, and the helpers then take the latest shown dialog as the
 * result. Outcomes are checked against the user object, the local database, the preferences and
 * the test server, with helpers that count announcements, list owned clothing ids and list queued
 * URLs.
 */
package com.quadedor.dreamlife.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.batch.Batch;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.database.handler.BatchDBHandler;
import com.quadedor.dreamlife.database.handler.ClothingItemDBHandler;
import com.quadedor.dreamlife.database.handler.UserDBHandler;
import com.quadedor.dreamlife.item.ClothingItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shop street: its boutiques, the salon, the cafe and the e-mail deal. */
public class ShopStreetJobsTest extends PlayerOnTheStreets {

	/**
	 * Idling lets the click's dialog show before latestDialog is read.
	 */
	private Dialog openStreet() {
		activity.findViewById(R.id.shopButton).performClick();
		idle();
		return latestDialog();
	}

	private Dialog open(Dialog street, int building) {
		click(street, building);
		return latestDialog();
	}

	/**
	 * ShadowDialog keeps every dialog shown during the test, closed ones included. This count is
	 * therefore the total number of times a dialog carrying this title appeared.
	 */
	private int shownWith(int titleId) {
		String title = activity.getString(titleId);
		int count = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (texts(dialog.getWindow().getDecorView()).contains(title)) {
				count++;
			}
		}
		return count;
	}

	private List<Integer> owned() {
		List<Integer> ids = new ArrayList<>();
		for (ClothingItem item : new ClothingItemDBHandler(activity).getAllClothingItems(3)) {
			ids.add(item.getItemId());
		}
		return ids;
	}

	@Test
	public void shopsUnlockByTotalFashionRatingEachAnnouncedOnce() {
		launchDressedPlayer();
		Dialog street = openStreet();
		assertEquals(View.VISIBLE, in(street, R.id.shopBuildLockImg2).getVisibility());

		// locked: the shop stays shut and the rating it needs is shown
		Dialog locked = open(street, R.id.shopBuildCont2);
		assertTrue(texts(locked.getWindow().getDecorView())
				.contains(activity.getString(R.string.career_Needs_higher_total_fashion_rating_title)));
		click(locked, R.id.okButton);
		assertFalse(locked.isShowing());

		// buying what shop 1 sells crosses 200: shop 2 opens, announced once
		Dialog shop = open(street, R.id.shopBuildCont1);
		ViewGroup items = (ViewGroup) in(shop, R.id.listview);
		tapItem(items, 0, 0);
		// The first tap on an item tries it on and the second buys it. The same pattern is used
		// throughout this class.
		tapItem(items, 0, 0); // the Day Dress
		tapItem(items, 0, 1);
		tapItem(items, 0, 1); // the Silk Blouse
		// After the dress and the blouse the rating is still under 200, so nothing has been
		// announced yet.
		assertEquals(0, shownWith(R.string.new_venue_title));
		tapItem(items, 1, 0);
		tapItem(items, 1, 0); // the Tote Bag
		assertTrue(owned().containsAll(List.of(1011, 1012, 1013)));
		// The tote bag takes the rating past 200, which produces exactly one announcement and sets
		// the shop2 flag but not shop3.
		assertEquals(1, shownWith(R.string.new_venue_title));
		assertTrue(DreamLifeUtils.getInstance(activity).getBooleanValuesFromPreference("shop2", false));
		assertFalse(DreamLifeUtils.getInstance(activity).getBooleanValuesFromPreference("shop3", false));

		click(shop, R.id.backButton);
		assertEquals(View.GONE, in(street, R.id.shopBuildLockImg2).getVisibility());
		assertEquals(View.VISIBLE, in(street, R.id.shopBuildLockImg3).getVisibility());
		Dialog shop2 = open(street, R.id.shopBuildCont2);
		// Each building opens its own dialog, and shop 2 lists its own stock.
		assertNotSame(shop, shop2);
		tapItem((ViewGroup) in(shop2, R.id.listview), 0, 0);
		assertEquals("Pencil Skirt", ((TextView) in(shop2, R.id.itemName)).getText().toString());
	}

	@Test
	public void aPurchaseCrossingSeveralRatingsOpensEachShopAndPartyVenueOnce() {
		launchDressedPlayer();
		// Starting at 900, the dress's 90 points bring the rating to 990. That crosses the
		// thresholds of four shops and three party venues in one purchase: 7 announcements. shop1
		// and party1 are already open, and party5 lies beyond 990.
		user.setTotalFashionRating(900);
		Dialog street = openStreet();
		Dialog shop = open(street, R.id.shopBuildCont1);
		ViewGroup items = (ViewGroup) in(shop, R.id.listview);
		tapItem(items, 0, 0);
		tapItem(items, 0, 0); // 990: shops 2-5 and party venues 2-4
		assertEquals(7, shownWith(R.string.new_venue_title));
		DreamLifeUtils prefs = DreamLifeUtils.getInstance(activity);
		for (String key : new String[] { "shop1", "shop2", "shop3", "shop4", "shop5", "party1", "party2", "party3", "party4" }) {
			assertTrue(key, prefs.getBooleanValuesFromPreference(key, false));
		}
		assertFalse(prefs.getBooleanValuesFromPreference("party5", false));
		for (int lock : new int[] { R.id.shopBuildLockImg2, R.id.shopBuildLockImg3, R.id.shopBuildLockImg4, R.id.shopBuildLockImg5 }) {
			assertEquals(View.GONE, in(street, lock).getVisibility());
		}
	}

	@Test
	public void tryOnThenBuyInABoutiqueWithCoinsOrCash() throws Exception {
		launchDressedPlayer();
		Dialog street = openStreet();
		Dialog shop = open(street, R.id.shopBuildCont1);
		ViewGroup items = (ViewGroup) in(shop, R.id.listview);
		assertTrue(drawn((SurfaceView) in(shop, R.id.myavatar))); // the avatar on its surface

		tapItem(items, 0, 0); // try on the Day Dress
		assertEquals(1011, user.getCurrentCloth().getDress());
		// Trying on is free: the coins stay at 500 until the second tap.
		assertEquals(500, user.getStats().getCoin());
		tapItem(items, 0, 0); // buy it: 270 coins
		tapItem(items, 1, 0); // try on the Tote Bag
		tapItem(items, 1, 0); // buy it: 3 cash
		// 500 − 270 = 230 coins and 15 − 3 = 12 cash. The rating rises by the dress's 90 and the
		// tote's 55, giving 165. The header counters show the same three numbers.
		assertEquals(230, user.getStats().getCoin());
		assertEquals(12, user.getStats().getCash());
		assertEquals(20 + 145, user.getTotalFashionRating()); // the starters' and these
		assertTrue(owned().containsAll(List.of(1011, 1013)));
		assertEquals(List.of("230", "12", "165"), List.of(text(shop, R.id.totalCoinCount),
				text(shop, R.id.totalCashCount), text(shop, R.id.totalHotnessCount)));

		click(shop, R.id.cameraButton); // the picture offer, closed by a tap beside it
		// cancel() stands for the tap outside the offer dialog.
		latestDialog().cancel();
		idle();
		click(shop, R.id.undressButton); // undress all for the next try-on
		assertEquals(List.of(-1, -1, -1, -1), List.of(user.getCurrentCloth().getTop(), user.getCurrentCloth().getBottom(),
				user.getCurrentCloth().getShoe(), user.getCurrentCloth().getDress()));
		// Leaving the boutique drops the try-ons and the undress. The top of the outfit worn
		// before comes back, while the dress slot returns to −1 because the bought dress was never
		// put on outside the visit.
		click(shop, R.id.backButton); // the try-ons and the undress end with the visit
		assertEquals(-1, user.getCurrentCloth().getDress());
		assertTrue(user.getCurrentCloth().getTop() != -1);
		// Both purchases and the new coin total reach the server asynchronously, so the test waits
		// for the closet to hold two items.
		await(() -> serverCloset().length() == 2);
		assertEquals(230, serverUser().getInt("coins"));

		// offline the purchase waits in the batch
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		shop = open(street, R.id.shopBuildCont1);
		items = (ViewGroup) in(shop, R.id.listview);
		tapItem(items, 0, 0); // the boutique now lists only what is left: the Silk Blouse, 180 coins
		tapItem(items, 0, 0);
		await(() -> queued().contains("/buy/cloth/1012"));
		// 230 − 180 = 50. The coins and the owned item change locally even though the request is
		// only queued.
		assertEquals(50, user.getStats().getCoin());
		assertTrue(owned().contains(1012));
	}

	@Test
	public void notEnoughCoinsInABoutiqueOpensTheBuyPromptAndTheAtm() {
		launchDressedPlayer();
		user.getStats().setCoin(50);
		Dialog shop = open(openStreet(), R.id.shopBuildCont1);
		ViewGroup items = (ViewGroup) in(shop, R.id.listview);
		tapItem(items, 0, 0);
		// 50 coins is less than the dress's 270, so the buy prompt opens and neither the coins nor
		// the closet change.
		tapItem(items, 0, 0); // the Day Dress costs 270
		Dialog prompt = latestDialog();
		assertTrue(texts(prompt.getWindow().getDecorView()).contains(activity.getString(R.string.quest_modal_buy_coin_title)));
		assertEquals(50, user.getStats().getCoin());
		assertFalse(owned().contains(1011));

		click(prompt, R.id.okButton);
		assertFalse(shop.isShowing());
		// Confirming the prompt closes the shop and shows the ATM dialog, which is the shared
		// instance.
		assertSame(AtmSelectView.getInstance(activity), latestDialog());
		assertTrue(latestDialog().isShowing());
	}

	@Test
	public void restyleAtTheSalonPayOrCancelBack() throws Exception {
		launchDressedPlayer();
		Dialog street = openStreet();
		Dialog salon = open(street, R.id.salon);
		ViewGroup items = (ViewGroup) in(salon, R.id.listview);
		// Picking a skin applies it to the user at once as a preview and adds its price to the
		// invoice.
		tapItem(items, 0, 0); // Tan skin, 30 coins
		assertEquals(3002, user.getSkinColor());
		assertEquals("30", text(salon, R.id.coinInvoiceText));
		click(salon, R.id.leaveButton);
		// Leaving with a non-zero invoice raises the confirm overlay instead of closing the salon.
		assertEquals(View.VISIBLE, in(salon, R.id.customizeBuyConfirmTransparentContainer).getVisibility());
		click(salon, R.id.customizeBuyOkButton);
		assertFalse(salon.isShowing());
		// 500 − 30 = 470. The new skin is saved to the local database and then sent to the server.
		assertEquals(470, user.getStats().getCoin());
		assertEquals(3002, new UserDBHandler(activity).getUserData().getSkinColor());
		await(() -> serverUser().optInt("skin") == 3002);

		salon = open(street, R.id.salon);
		items = (ViewGroup) in(salon, R.id.listview);
		tapItem(items, 0, 1); // Deep skin, 30 coins
		click(salon, R.id.leaveButton);
		// Cancelling the confirmation restores the paid-for skin 3002 and clears the invoice to 0.
		click(salon, R.id.customizeBuyCrossButton); // cancel: the old look is back
		assertEquals(3002, user.getSkinColor());
		assertEquals("0", text(salon, R.id.coinInvoiceText));

		user.getStats().setCoin(20); // not enough: the coin prompt, the old look
		tapItem(items, 0, 1);
		tapItem(items, 0, 1);
		click(salon, R.id.leaveButton);
		click(salon, R.id.customizeBuyOkButton);
		// With 20 coins the 30-coin skin cannot be paid for, so the coin prompt appears, the look
		// reverts, and the coins stay at 20.
		assertTrue(texts(latestDialog().getWindow().getDecorView()).contains(activity.getString(R.string.quest_modal_buy_coin_title)));
		assertEquals(3002, user.getSkinColor());
		assertEquals(20, user.getStats().getCoin());
	}

	@Test
	public void buyFoodADrinkAndAFiveDayBonusAtTheCafe() throws Exception {
		launchDressedPlayer();
		user.getStats().setEnergy(22);
		Dialog cafe = open(openStreet(), R.id.cafe);
		ViewGroup items = (ViewGroup) in(cafe, R.id.listview);
		screenshot(items.getChildAt(0).findViewById(R.id.itemThumb), "shots/cafe_card"); // a card draws on its own canvas

		tapItem(items, 0, 0); // Espresso: +5 energy for 25 coins
		assertEquals(View.VISIBLE, in(cafe, R.id.cafeBuyConfirmTransparentContainer).getVisibility());
		click(cafe, R.id.cafeBuyOkButton);
		// Energy 22 + 5 = 27 and coins 500 − 25 = 475.
		assertEquals(27, user.getStats().getEnergy());
		assertEquals(475, user.getStats().getCoin());
		tapItem(items, 1, 0); // Smoothie: +15 energy for 2 cash, up to the maximum
		click(cafe, R.id.cafeBuyOkButton);
		// 27 + 15 = 42 is capped at 35. Cash 15 − 2 = 13.
		assertEquals(35, user.getStats().getEnergy());
		assertEquals(13, user.getStats().getCash());

		long now = System.currentTimeMillis();
		tapItem(items, 2, 0); // Charmed Life for 5 cash
		click(cafe, R.id.cafeBuyOkButton);
		// Cash 13 − 5 = 8. The bonus flag is set and its end time is stored in milliseconds.
		assertEquals(8, user.getStats().getCash());
		DreamLifeUtils prefs = DreamLifeUtils.getInstance(activity);
		assertTrue(prefs.getBooleanValuesFromPreference("isCafeCharmedLifeBonus", false));
		long end = prefs.getLongValuesFromPreference("cafeCharmedLifeBonus", 0);
		// The extra hour keeps the truncating division at 5 even if the stored end lies slightly
		// under five days after now. For example, 119.9 h + 1 h truncates to 120 h, and 120 / 24 =
		// 5.
		assertEquals(5, TimeUnit.MILLISECONDS.toHours(end - now + TimeUnit.HOURS.toMillis(1)) / 24);

		tapItem(items, 2, 0);
		click(cafe, R.id.cafeBuyOkButton); // cash 3 left
		tapItem(items, 2, 0);
		click(cafe, R.id.cafeBuyOkButton); // not enough cash: the prompt, nothing taken
		// Buying again takes the cash from 8 to 3. A third purchase fails because 3 is less than
		// 5, so the cash prompt opens and nothing is taken.
		assertEquals(3, user.getStats().getCash());
		assertTrue(texts(latestDialog().getWindow().getDecorView()).contains(activity.getString(R.string.quest_modal_buy_cash_title)));
	}

	@Test
	public void signUpAnEmailForTheDealsReward() throws Exception {
		launchDressedPlayer();
		Dialog street = openStreet();
		Dialog deals = open(street, R.id.dealsButton);
		EditText email = (EditText) in(deals, R.id.edit_Email);

		// An address without "@" is rejected locally with a toast, and the dialog stays open.
		email.setText("ann.example.com");
		click(deals, R.id.signup_image);
		assertEquals(activity.getString(R.string.invalid_email_format), ShadowToast.getTextOfLatestToast());
		assertTrue(deals.isShowing());

		email.setText("ann@example.com");
		click(deals, R.id.signup_image);
		// The valid sign-up closes the dialog once the server answers. The server then holds a
		// message of type 10 whose extraData carries an amount of 5.
		await(() -> !deals.isShowing());
		JSONObject gift = new JSONArray(call("GET", "/messages", null)).getJSONObject(0); // the reward: a 5 cash gift
		assertEquals(10, gift.getInt("msgType"));
		assertEquals(5, new JSONObject(gift.getString("extraData")).getInt("amount"));

		Dialog again = open(street, R.id.dealsButton);
		((EditText) in(again, R.id.edit_Email)).setText("ann@example.org");
		click(again, R.id.signup_image);
		// A second sign-up from the same player is refused by the server. A new dialog with the
		// server's text appears on top, while the deals dialog stays open beneath it.
		await(() -> latestDialog() != again && texts(latestDialog().getWindow().getDecorView()).contains("email already verified!"));
		assertTrue(again.isShowing());
	}

	@Test
	public void aPurchaseTheServerDoesNotTakeWaitsInTheBatch() {
		launchDressedPlayer();
		// With the server down the request fails, yet the purchase is still applied locally and
		// its URL waits in the batch.
		server.stop();
		Dialog shop = open(openStreet(), R.id.shopBuildCont1);
		ViewGroup items = (ViewGroup) in(shop, R.id.listview);
		tapItem(items, 0, 1);
		tapItem(items, 0, 1); // the Silk Blouse
		await(() -> queued().contains("/buy/cloth/1012"));
		assertTrue(owned().contains(1012));
	}

	@Test
	public void aCafeBonusEndsFiveDaysAfterItIsBought() {
		launchDressedPlayer();
		Dialog cafe = open(openStreet(), R.id.cafe);
		tapItem((ViewGroup) in(cafe, R.id.listview), 2, 0); // Charmed Life
		click(cafe, R.id.cafeBuyOkButton);
		// The bought bonus adds a factor of 5 to the user.
		assertEquals(5, user.getAvatarCharmedLifeBonusAdditionFator());

		DreamLifeUtils prefs = DreamLifeUtils.getInstance(activity);
		controller.pause().resume(); // the game looks at its bonuses when it pauses
		// The user is read again from the config after resume rather than kept from before.
		user = DreamLifeConfig.getInstance(activity).getGameUser();
		assertTrue(user.isCafeCharmedLifeBonus());

		// Moving the stored end time to one second in the past has the same effect as five days
		// passing.
		prefs.setLongValuesToPreference("cafeCharmedLifeBonus", System.currentTimeMillis() - 1000); // five days on
		controller.pause().resume();
		user = DreamLifeConfig.getInstance(activity).getGameUser();
		assertFalse(user.isCafeCharmedLifeBonus());
		assertEquals(0, user.getAvatarCharmedLifeBonusAdditionFator());
		// The preference default here is true, so reading false proves the flag was written back
		// as false.
		assertFalse(prefs.getBooleanValuesFromPreference("isCafeCharmedLifeBonus", true));
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) in(dialog, id)).getText().toString();
	}

	private List<String> queued() {
		List<String> urls = new ArrayList<>();
		try {
			// Reads at most 20 batch rows. Any exception from the database becomes an
			// AssertionError, so a read failure fails the test instead of returning an empty list.
			for (Batch batch : new BatchDBHandler(activity).getBatchData(20)) {
				urls.add(batch.getRelativeUrl());
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return urls;
	}

	private JSONArray serverCloset() {
		return serverClosetOf();
	}
}
