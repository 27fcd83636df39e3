package com.quadedor.dreamlife.relationship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quadedor.dreamlife.GameTestBase;
import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.party.Party;
import com.quadedor.dreamlife.user.Relationship;
import com.quadedor.dreamlife.user.Stats;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** A player partner on the server, met through the heart icon. */
public class PartnerJobsTest extends GameTestBase {
	private JSONObject ava;

	/** The heart opens the scene; what is spent there reaches the server on leaving. */
	@Test
	public void spendTimeWithPartner() throws Exception {
		partnerWithAva();
		Dialog scene = openPartner();
		assertTrue(texts(scene.getWindow().getDecorView()).contains("Ava"));
		Party.shot(scene, "partner_scene");
		Relationship rel = DreamLifeConfig.getInstance(activity).getRelationship();
		Stats stats = DreamLifeConfig.getInstance(activity).getGameUser().getStats();
		assertEquals(50, rel.getHp());

		// sweet talk, sing, flirt, kiss: energy for relationship XP and happiness
		int[] talks = { R.id.sweetTalkBtn, R.id.singBTN, R.id.flirtBtn, R.id.kissBtn };
		int[] energyCosts = { 1, 2, 2, 3 };
		for (int i = 0; i < talks.length; i++) {
			int xp = rel.getMyXp();
			int hp = rel.getHp();
			int energy = stats.getEnergy();
			tapUntil(scene.findViewById(talks[i]), () -> rel.getMyXp() > xp);
			assertEquals(energy - energyCosts[i], stats.getEnergy());
			assertTrue(rel.getHp() > hp);
		}

		// date night and a gift, for coins
		int xp = rel.getMyXp();
		int coins = stats.getCoin();
		tapUntil(scene.findViewById(R.id.complimentBtn), () -> dialogWith(R.id.icon1Img) != null);
		choose(dialogWith(R.id.icon1Img), "Movie Date");
		assertEquals(coins - 50, stats.getCoin());
		assertEquals(xp + 20, rel.getMyXp());
		tapUntil(scene.findViewById(R.id.buyGiftBtn), () -> dialogWith(R.id.icon1Img) != null);
		Party.shot(dialogWith(R.id.icon1Img), "partner_gifts");
		choose(dialogWith(R.id.icon1Img), "Cologne");
		assertEquals(coins - 70, stats.getCoin());
		assertEquals(xp + 30, rel.getMyXp());

		// no energy left for a kiss, no coins for cologne
		int before = rel.getMyXp();
		stats.setEnergy(0);
		tapUntil(scene.findViewById(R.id.kissBtn), () -> latestDialog() != scene && latestDialog().isShowing());
		latestDialog().cancel();
		stats.setCoin(0);
		tapUntil(scene.findViewById(R.id.buyGiftBtn), () -> dialogWith(R.id.icon1Img) != null);
		choose(dialogWith(R.id.icon1Img), "Cologne");
		assertTrue(latestDialog().isShowing() && latestDialog().findViewById(R.id.icon1Img) == null);
		latestDialog().cancel();
		assertEquals(before, rel.getMyXp());

		// leaving saves XP and Ava's happiness on the server
		tapUntil(scene.findViewById(R.id.relationDoneButton), () -> !scene.isShowing());
		awaitServerXp(rel.getMyXp());
		assertEquals(rel.getHp(), Party.http("GET", "/rels", ava.getString("_id"), ava.getString("userToken"), null).body.getInt("myHp"));
	}

	/**
	 * When my own happiness has run out, the dialog's first button sends Ava the neglect
	 * message; when hers has, its second button breaks up: the server forgets the relationship
	 * and the heart goes.
	 */
	@Test
	public void answerANeglectedPartnerThenBreakUp() throws Exception {
		partnerWithAva(50, 0);
		await(() -> dialogWith(R.id.dialogBtn2) != null);
		dialogWith(R.id.dialogBtn2).findViewById(R.id.dialogBtn1).performClick();
		idle();
		Dialog compose = dialogWith(R.id.sendMessageButton);
		compose.findViewById(R.id.sendMessageButton).performClick();
		await(() -> {
			try {
				return inbox(ava).length() == 2;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		assertEquals(302, inbox(ava).getJSONObject(1).getInt("msgType"));
		assertEquals("I am feeling neglected. Come play with me!", inbox(ava).getJSONObject(1).getString("msg"));

		// Ava's happiness runs out too (as Zed's absence leaves it); the game comes back
		assertEquals(200, Party.me("PUT", "/rels", new JSONObject().put("rel", new JSONObject().put("hp", 0))).status);
		controller.pause().resume();
		await(() -> dialogWith(R.id.dialogBtn2) != null);
		Dialog neglected = dialogWith(R.id.dialogBtn2);
		assertTrue(String.join(" ", texts(neglected.getWindow().getDecorView())).contains("Ava"));
		Party.shot(neglected, "partner_neglected");
		neglected.findViewById(R.id.dialogBtn2).performClick();
		idle();
		assertNull(DreamLifeConfig.getInstance(activity).getRelationship());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.relationshipImageContainer).getVisibility());
		await(() -> {
			try {
				return Party.http("GET", "/rels", ava.getString("_id"), ava.getString("userToken"), null).status == 404;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	/** A date that lifts the XP to the top level (250, Soulmates) stores that level's status on the server. */
	@Test
	public void reachingTheTopLevelStoresItsStatus() throws Exception {
		partnerWithAva();
		assertEquals(200, Party.me("PUT", "/rels", new JSONObject().put("rel", new JSONObject().put("myXp", 240).put("status", 2))).status);
		controller.pause().resume();
		await(() -> DreamLifeConfig.getInstance(activity).getRelationship() != null
				&& DreamLifeConfig.getInstance(activity).getRelationship().getMyXp() == 240);
		Dialog scene = openPartner();
		Relationship rel = DreamLifeConfig.getInstance(activity).getRelationship();
		tapUntil(scene.findViewById(R.id.complimentBtn), () -> dialogWith(R.id.icon1Img) != null);
		choose(dialogWith(R.id.icon1Img), "Movie Date");
		assertTrue(rel.getMyXp() >= 250);
		tapUntil(scene.findViewById(R.id.relationDoneButton), () -> !scene.isShowing());
		awaitServerXp(rel.getMyXp());
		assertEquals(3, Party.me("GET", "/rels", null).body.getInt("status"));
	}

	/** Roses for 20 cash carry a message to the partner; an empty one becomes the default. */
	@Test
	public void sendValentineRoses() throws Exception {
		partnerWithAva();
		Stats stats = DreamLifeConfig.getInstance(activity).getGameUser().getStats();
		View roses = activity.findViewById(R.id.vgiftButton);
		assertEquals(View.VISIBLE, roses.getVisibility());

		// 15 cash is not enough: the buy-cash dialog opens instead
		roses.performClick();
		idle();
		dialogWith(R.id.sendWithBucksBtn).findViewById(R.id.sendWithBucksBtn).performClick();
		idle();
		assertEquals(15, stats.getCash());
		assertNull(dialogWith(R.id.sendWithBucksBtn));
		latestDialog().cancel();

		stats.setCash(45);
		String[] messages = { "", "See you tonight" };
		for (String message : messages) {
			roses.performClick();
			idle();
			Dialog gift = dialogWith(R.id.sendWithBucksBtn);
			Party.shot(gift, "partner_roses");
			gift.findViewById(R.id.sendWithBucksBtn).performClick();
			idle();
			((EditText) gift.findViewById(R.id.privateMessageEditText)).setText(message);
			gift.findViewById(R.id.okBtn).performClick();
			idle();
			assertTrue(!gift.isShowing());
		}
		assertEquals(5, stats.getCash());
		await(() -> {
			try {
				return inbox(ava).length() == 3;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		JSONArray inbox = inbox(ava);
		assertEquals(402, inbox.getJSONObject(1).getInt("msgType"));
		assertEquals("Zed send you a dozen roses, 'love you!'", inbox.getJSONObject(1).getString("msg"));
		assertEquals("Zed send you a dozen roses, 'See you tonight'", inbox.getJSONObject(2).getString("msg"));
	}

	/** On the party street the heart fetches the player partner from the server and opens the scene. */
	@Test
	public void openThePartnerFromTheStreetHeart() throws Exception {
		partnerWithAva();
		activity.findViewById(R.id.partyButton).performClick();
		idle();
		Dialog street = dialogWith(R.id.partyBuildCont1);
		assertEquals(View.VISIBLE, street.findViewById(R.id.relationshipImageContainer).getVisibility());

		street.findViewById(R.id.relationshipImageContainer).performClick();
		await(() -> dialogWith(R.id.sweetTalkBtn) != null);
		assertTrue(!street.isShowing());
		assertEquals("Ava", DreamLifeConfig.getInstance(activity).getRelationship().getRealtionUser().getName());
		assertTrue(texts(dialogWith(R.id.sweetTalkBtn).getWindow().getDecorView()).contains("Ava"));
	}

	/** Taps as a user does until the tap takes: the scene ignores taps while its chat bubbles play. */
	private static void tapUntil(View button, java.util.function.BooleanSupplier done) {
		await(() -> {
			button.performClick();
			idle();
			if (done.getAsBoolean()) {
				return true;
			}
			settle(300);
			return false;
		});
	}

	/** Picks the icon of a three-icon dialog (gifts, dates) by its name. */
	static void choose(Dialog icons, String name) {
		int[][] all = { { R.id.icon1Text, R.id.icon1Img }, { R.id.icon2Text, R.id.icon2Img }, { R.id.icon3Text, R.id.icon3Img } };
		for (int[] icon : all) {
			if (name.equals(((TextView) icons.findViewById(icon[0])).getText().toString())) {
				icons.findViewById(icon[1]).performClick();
				idle();
				return;
			}
		}
		throw new AssertionError("no " + name);
	}

	/** Befriends Ava on the server (she accepts Zed's relationship request) and lets the game fetch it. */
	/** Waits until the server holds this relationship XP, which leaving the scene sends. */
	private static void awaitServerXp(int xp) {
		await(() -> {
			try {
				return Party.me("GET", "/rels", null).body.getInt("myXp") == xp;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	private void partnerWithAva() throws Exception {
		partnerWithAva(50, 100);
	}

	/** ... with Ava's happiness as Zed's earlier visits left it, and Zed's as Ava's left it. */
	private void partnerWithAva(int avaHappiness, int myHappiness) throws Exception {
		ava = Party.newPlayer("Ava", 0);
		launchReturning();
		activity.findViewById(R.id.partyButton).performClick();
		await(() -> dialogWith(R.id.enterUserName) != null);
		Dialog prompt = dialogWith(R.id.enterUserName);
		((EditText) prompt.findViewById(R.id.enterUserName)).setText("Zed");
		prompt.findViewById(R.id.submitButton).performClick();
		await(() -> !prompt.isShowing());
		dialogWith(R.id.partyBuildCont1).findViewById(R.id.backButton).performClick();
		idle();

		assertEquals(200, Party.me("POST", "/rels/request/" + ava.getString("_id") + "?level=1", null).status);
		JSONObject request = inbox(ava).getJSONObject(0);
		assertEquals(200, Party.http("PUT", "/rels/accept/" + request.getString("objectId"), ava.getString("_id"),
				ava.getString("userToken"), null).status);
		// Ava's happiness as an earlier visit left it
		assertEquals(200, Party.me("PUT", "/rels", new JSONObject().put("rel", new JSONObject().put("hp", avaHappiness))).status);
		assertEquals(200, Party.http("PUT", "/rels", ava.getString("_id"), ava.getString("userToken"),
				new JSONObject().put("rel", new JSONObject().put("hp", myHappiness))).status);
		// back in the game: on resume it asks the server for the relationship
		controller.pause().resume();
		await(() -> activity.findViewById(R.id.relationshipImageContainer).getVisibility() == View.VISIBLE);
	}

	private Dialog openPartner() {
		activity.findViewById(R.id.relationshipImageContainer).performClick();
		await(() -> dialogWith(R.id.sweetTalkBtn) != null);
		return dialogWith(R.id.sweetTalkBtn);
	}

	static JSONArray inbox(JSONObject player) throws Exception {
		return new JSONArray(Party.http("GET", "/messages", player.getString("_id"), player.getString("userToken"), null).text);
	}
}
