package com.quadedor.dreamlife.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quadedor.dreamlife.GameTestBase;
import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.BatchApi;
import com.quadedor.dreamlife.apihandlers.FriendsApi;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.database.handler.BatchDBHandler;
import com.quadedor.dreamlife.database.handler.UserDBHandler;
import com.quadedor.dreamlife.facebook.Facebook;
import com.quadedor.dreamlife.interactions.Interactions;
import com.quadedor.dreamlife.ui.AddFriendWizardDialog1;
import com.quadedor.dreamlife.ui.FriendInteractionScene;
import com.quadedor.dreamlife.ui.FriendManagment;
import com.quadedor.dreamlife.user.User;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The friend features, each from MainSkyMenu through the party street, against the server stand-in.
 * Other players are made on the stand-in through its own routes; a friend is a request from the
 * game, accepted by the other player there.
 */
@Config(shadows = FriendsJobsTest.DeviceSmsManager.class)
public class FriendsJobsTest extends GameTestBase {

	@Test
	public void openFriendsListPagedFromServer() throws Exception {
		onPartyStreet("Ann");
		List<String> names = new ArrayList<>();
		// 51 players, one more than a 50-friend page; "%02d" pads the numbers, giving Pal01 to
		// Pal51.
		for (int i = 1; i <= 51; i++) {
			names.add(String.format("Pal%02d", i));
			// Posting without sa/sig creates the player on the server.
			post("/users", null, null, "{\"user\":{\"name\":\"" + names.get(i - 1) + "\",\"gender\":1}}");
		}
		befriend(names.toArray(new String[0]));

		view(R.id.friendManagmentButton).performClick();
		await(() -> FriendManagment.getInstance(activity).isShowing());
		shot(FriendManagment.getInstance(activity), "friends");

		// two pages of 50 and 1: add-friend and partner tiles, then the 51 friends in server order
		ArrayList<FriendInfo> tiles = DreamLifeConfig.getInstance(activity).friendArrayList;
		assertEquals(53, tiles.size());
		assertEquals("Pal01", tiles.get(2).getFriendUser().getName());
		assertEquals("Pal51", tiles.get(52).getFriendUser().getName());
		// The key's spelling is the one the game stores under; the -1 default would show the count
		// was never written.
		assertEquals(51, DreamLifeUtils.getInstance(activity).getIntegerValuesFromPreference("freindCount", -1));
		AdapterView<?> list = FriendManagment.getInstance(activity).findViewById(R.id.listview);
		// Worked number: 53 tiles at two per column make 26 full columns plus one half, 27 adapter
		// entries.
		assertEquals(27, list.getAdapter().getCount()); // two tiles a column
		screenshot(list.getChildAt(1).findViewById(R.id.friendThumb1), "shots/friend_tile"); // a friend's tile draws on its own canvas
	}

	@Test
	public void hangOutInteractionsMovieNextFriendSavedOnLeaving() throws Exception {
		onPartyStreet("Ann");
		befriend("Mia", "Leo");
		// Tile 2 is the first friend after the two fixed tiles, here Mia.
		openFriend(2);
		FriendInteractionScene scene = scene();
		assertEquals("Mia", ((TextView) scene.findViewById(R.id.friendName)).getText().toString());
		assertEquals(500, ((ProgressBar) scene.findViewById(R.id.progressBar)).getProgress()); // a level-4 friend's full bar
		shot(scene, "hangout");
		User me = DreamLifeConfig.getInstance(activity).getGameUser();
		int coins = me.getStats().getCoin();
		int energy = me.getStats().getEnergy();

		// small talk: 1 energy, +2 coins, +5 friend xp; the bubbles run a few seconds
		scene.findViewById(R.id.smallTalkButton).performClick();
		// The bubbles last seconds, so the longer 30-second wait is used.
		awaitLong(() -> !scene.isBubblesVisible);
		assertEquals(energy - 1, me.getStats().getEnergy());
		assertEquals(coins + 2, me.getStats().getCoin());

		// a movie: 50 coins, +20 xp, and the goal flag
		scene.findViewById(R.id.goOutButton).performClick();
		idle();
		// Any of the three icon slots may hold the movie, so each icon's Interactions tag is
		// checked by asset name.
		for (int icon : new int[] { R.id.icon1Img, R.id.icon2Img, R.id.icon3Img }) {
			if (((Interactions) view(icon).getTag()).getAssetName().contains("movie")) {
				shot(dialogWith(icon), "goout");
				view(icon).performClick();
				break;
			}
		}
		idle();
		// Worked number: the small talk's +2 coins, then the movie's 50, from the starting coins.
		assertEquals(coins + 2 - 50, me.getStats().getCoin());
		assertTrue(DreamLifeUtils.getInstance(activity).getBooleanValuesFromPreference("hasGoneForMoviesWithAnyFriend", false));
		awaitLong(() -> !scene.isGoOutBackgroundVisible);

		// next friend: Mia's xp is saved as the scene closes, Leo's scene opens
		scene.findViewById(R.id.nextFriendButton).performClick();
		// Identity comparison: the wait ends when the top-most showing scene is a different
		// dialog.
		await(() -> scene() != scene);
		FriendInteractionScene leo = scene();
		assertEquals("Leo", ((TextView) leo.findViewById(R.id.friendName)).getText().toString());
		// Worked number: Mia starts at the full level-4 bar of 500, then +5 for the small talk and
		// +20 for the movie gives 525.
		await(() -> friendEdge("Mia").optInt("xp") == 525);
		// Status holds the level befriend asked for, 4 by default.
		assertEquals(4, friendEdge("Mia").optInt("status"));

		// no friend after Leo: only the toast
		leo.findViewById(R.id.nextFriendButton).performClick();
		idle();
		assertEquals("No more friends in your list...", ShadowToast.getTextOfLatestToast());
		assertTrue(leo.isShowing());
		leo.findViewById(R.id.complimentButton).performClick();
		awaitLong(() -> !leo.isBubblesVisible);
		leo.findViewById(R.id.friendDoneButton).performClick();
		// 505 is Leo's starting 500 plus 5 for the compliment.
		await(() -> friendEdge("Leo").optInt("xp") == 505);
		await(() -> FriendManagment.getInstance(activity).isShowing());
	}

	/** A friend at the first level, after a small talk, is saved at that level. */
	@Test
	public void hangOutWithAFirstLevelFriend() throws Exception {
		onPartyStreet("Ann");
		// Level 1 this time; after the small talk the saved xp is 5, so the friend started at 0.
		befriend(1, "Mia");
		openFriend(2);
		FriendInteractionScene scene = scene();
		scene.findViewById(R.id.smallTalkButton).performClick();
		awaitLong(() -> !scene.isBubblesVisible);
		scene.findViewById(R.id.friendDoneButton).performClick();
		await(() -> friendEdge("Mia").optInt("xp") == 5);
		assertEquals(1, friendEdge("Mia").optInt("status"));
	}

	@Test
	public void friendDetailsAndUnfriend() throws Exception {
		onPartyStreet("Ann");
		befriend("Mia", "Leo");
		openFriend(2);
		scene().findViewById(R.id.playerInfoBtn).performClick();
		idle();
		// The details dialog is the one that shows the unfriend button.
		Dialog details = dialogWith(R.id.unfriendButton);
		List<String> shown = texts(details.getWindow().getDecorView());
		// The shown texts become the failure message, so a miss lists everything on screen.
		assertTrue(shown.toString(), shown.contains("Mia") && shown.contains("romantic") && shown.contains("Single"));
		shot(details, "details");

		details.findViewById(R.id.unfriendButton).performClick();
		idle();
		String confirm = ((TextView) details.findViewById(R.id.confirmText)).getText().toString();
		assertTrue(confirm, confirm.contains("Mia"));
		shot(details, "unfriend");
		details.findViewById(R.id.okFriendButton).performClick();
		await(() -> "Unfriend Successfull.".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(details.isShowing());
		// Checked from both sides: Ann's list lacks Mia and Mia's own list is empty.
		assertFalse(friends().toString().contains("\"name\":\"Mia\""));
		assertEquals(0, friendsOf("Mia").length());

		// the scene closes on its next tick and the list comes back without Mia
		await(() -> FriendManagment.getInstance(activity).isShowing());
		ArrayList<FriendInfo> tiles = DreamLifeConfig.getInstance(activity).friendArrayList;
		// Two fixed tiles plus Leo.
		assertEquals(3, tiles.size());
		assertEquals("Leo", tiles.get(2).getFriendUser().getName());
	}

	@Test
	public void addFriendByUserName() throws Exception {
		onPartyStreet("Ann");
		post("/users", null, null, "{\"user\":{\"name\":\"Zoe\",\"gender\":0}}");
		openWizard2();
		Dialog wizard = dialogWith(R.id.addButton);
		shot(wizard, "wizard2");

		// a name that fails the check sends nothing (no request in progress) and only clears the field
		((EditText) wizard.findViewById(R.id.userNameInput)).setText("no such name!");
		wizard.findViewById(R.id.addButton).performClick();
		idle();
		// No showing ProgressDialog means no request was started.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(d instanceof ProgressDialog && d.isShowing());
		}
		assertEquals("", ((EditText) wizard.findViewById(R.id.userNameInput)).getText().toString());

		for (String name : new String[] { "Mia", "Zoe" }) {
			((EditText) wizard.findViewById(R.id.userNameInput)).setText(name);
			wizard.findViewById(R.id.addButton).performClick();
			// Polls the player's inbox until a friend request (msgType 200) from the game's user
			// appears.
			await(() -> requestTo(name) != null);
			assertEquals("Ann wants to be your friend", requestTo(name).getString("msg"));
		}
		await(() -> dialogWithText(activity.getString(R.string.requestSent)) != null);

		// offline the request is queued in the batch, and sent with it once online
		NetworkInfo online = network(null);
		((EditText) wizard.findViewById(R.id.userNameInput)).setText("Leo");
		wizard.findViewById(R.id.addButton).performClick();
		idle();
		assertEquals(activity.getString(R.string.action_batched_sent_later), ShadowToast.getTextOfLatestToast());
		// The request waits as the first batch row, its url carrying the default level 4.
		assertEquals("/friends/request/Leo?level=4&ppy=1", new BatchDBHandler(activity).getBatchData(20).get(0).getRelativeUrl());
		// Nothing reached Leo's inbox while offline.
		assertEquals(null, requestTo("Leo"));
		network(online);
		// The batch is sent explicitly once the network is back.
		BatchApi.getInstance(activity).sendBatch();
		await(() -> requestTo("Leo") != null);
	}

	/** Offline, each name added is queued: the loading popup closes and the next name is taken. */
	@Test
	public void addFriendsByNameOffline() throws Exception {
		onPartyStreet("Ann");
		openWizard2();
		Dialog wizard = dialogWith(R.id.addButton);
		// Offline before the first name, so both adds go to the batch.
		network(null);
		for (String name : new String[] { "Leo", "Max" }) {
			((EditText) wizard.findViewById(R.id.userNameInput)).setText(name);
			wizard.findViewById(R.id.addButton).performClick();
			idle();
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				assertFalse(d instanceof ProgressDialog && d.isShowing());
			}
		}
		// One batch row for each of the two names.
		assertEquals(2, new BatchDBHandler(activity).getBatchData(20).size());
	}

	@Test
	public void inviteByEmailAndSms() throws Exception {
		onPartyStreet("Ann");
		openWizard2();
		Dialog wizard = dialogWith(R.id.emailButton);

		wizard.findViewById(R.id.emailButton).performClick();
		// The shadow application records started activities, and the email arrives wrapped in a
		// chooser intent.
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals(activity.getString(R.string.add_friend_step_2_email_subject), email.getStringExtra(Intent.EXTRA_SUBJECT));

		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
		wizard.findViewById(R.id.smsButton).performClick();
		idle();
		assertEquals(View.VISIBLE, wizard.findViewById(R.id.SMSInvitationContainer).getVisibility());
		shot(wizard, "sms");
		EditText number = wizard.findViewById(R.id.destinationNumberInput);
		EditText code = wizard.findViewById(R.id.codeInput);
		EditText sender = wizard.findViewById(R.id.senderNameInput);
		// The shadow records the last multipart send, which is null while nothing has been sent.
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());

		// no sender name, then a malformed number: an alert each, nothing sent
		number.setText("7911123456");
		code.setText("+44");
		wizard.findViewById(R.id.sendSMSButton).performClick();
		assertAlert(R.string.sms_invite_enter_name);
		sender.setText("Ann");
		number.setText("79111234");
		wizard.findViewById(R.id.sendSMSButton).performClick();
		assertAlert(R.string.sms_invite_invalid_number);
		// Neither of the refused attempts sent a message.
		assertEquals(null, sms.getLastSentMultipartTextMessageParams());

		// a 10-digit number with a "00" code, then an 11-digit number with the bare "+"
		number.setText("7911123456");
		code.setText("0044");
		wizard.findViewById(R.id.sendSMSButton).performClick();
		// Worked number: the leading "00" of "0044" becomes "+", giving "+44" before 7911123456,
		// "+447911123456".
		assertAlert(R.string.sms_invite_sent);
		ShadowSmsManager.TextMultipartParams sent = sms.getLastSentMultipartTextMessageParams();
		assertEquals("+447911123456", sent.getDestinationAddress());
		// The text was split by DeviceSmsManager, so the parts are joined back before its ending
		// is checked.
		assertTrue(String.join("", sent.getParts()).endsWith("Regards,\nAnn"));
		assertEquals(View.GONE, wizard.findViewById(R.id.SMSInvitationContainer).getVisibility());

		wizard.findViewById(R.id.smsButton).performClick();
		sender.setText("Ann");
		number.setText("15551234567");
		wizard.findViewById(R.id.sendSMSButton).performClick();
		// The 11 digits are sent exactly as typed, with no code in front.
		assertEquals("15551234567", sms.getLastSentMultipartTextMessageParams().getDestinationAddress());

		// the contacts button leaves the wizard's buttons answering
		wizard.findViewById(R.id.contactsButton).performClick();
		wizard.findViewById(R.id.smsButton).performClick();
		idle();
		assertEquals(View.VISIBLE, wizard.findViewById(R.id.SMSInvitationContainer).getVisibility());
	}

	@Test
	public void connectFacebookAddItsFriendsAndInvite() throws Exception {
		int posts = Facebook.getWallPostsForTest().size(); // the stand-in keeps other tests' posts
		onPartyStreet("Ann");
		// two players who connected Facebook before (the stand-in's Facebook friends 1000002 and 1000003)
		facebookFriends("Zoe", "1000002", "");
		facebookFriends("Max", "1000003", "");
		openWizard1();
		Dialog wizard = dialogWith(R.id.facebookButton);
		wizard.findViewById(R.id.facebookButton).performClick();
		await(() -> "We have added friends who are also playing Love Life!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, wizard.findViewById(R.id.inviteButton).getVisibility());
		assertEquals(activity.getString(R.string.add_friend_step_1_fb_login_completion_text),
				((TextView) wizard.findViewById(R.id.facebookLoginText)).getText().toString());
		JSONArray mine = friends();
		assertEquals(2, mine.length());
		// Both friends the login added are marked as Facebook friends.
		assertTrue(mine.getJSONObject(0).getBoolean("isFB") && mine.getJSONObject(1).getBoolean("isFB"));
		shot(wizard, "facebook");

		// login posts the invite once; the invite button posts it again
		assertEquals(posts + 1, Facebook.getWallPostsForTest().size());
		wizard.findViewById(R.id.inviteButton).performClick();
		assertEquals(posts + 2, Facebook.getWallPostsForTest().size());
		// Index posts + 1 is the second new post, the one the invite button made.
		assertEquals(activity.getString(R.string.fb_invite_link_caption), Facebook.getWallPostsForTest().get(posts + 1).getString("caption"));
	}

	@Test
	public void aSecondGameScreenOnTheSameFacebookSessionSendsTheOwnId() throws Exception {
		onPartyStreet("Ann");
		openWizard1();
		dialogWith(R.id.facebookButton).findViewById(R.id.facebookButton).performClick();
		String ann = DreamLifeConfig.getInstance(activity).getGameUser().getUserId();
		// Zoe asks for Facebook friend 1000001 until the answer contains Ann, showing Ann's login
		// linked her to that id.
		await(() -> facebookFriends("Zoe", "1000002", "1000001").contains(ann));
		// Max is linked only after Ann's first fetch, so only a later fetch can find him.
		facebookFriends("Max", "1000003", "");

		// a second game screen on the same session (as a notification starts one), a day after
		// the last friends fetch: its friends wizard is a new one
		cancelShownDialogs();
		// The first activity is paused and stopped and a new one launched, while the Facebook
		// session stays as it was.
		controller.pause().stop();
		launch();
		// 25 hours back puts the last fetch more than a day ago.
		DreamLifeUtils.getInstance(activity).setLongValuesToPreference("lastAccessTime",
				System.currentTimeMillis() - Duration.ofHours(25).toMillis());
		AddFriendWizardDialog1.getInstance(activity).show();
		// Waits until the server holds a friend record for Max, which only a new fetch by the
		// fresh wizard can have made.
		await(() -> friendEdge("Max").has("friendId"));
		assertTrue(facebookFriends("Eve", "1000004", "1000001").contains(ann));
	}

	/** A player on the stand-in with this Facebook id asks it for these Facebook friends: the players it finds. */
	private String facebookFriends(String name, String fbId, String fbIds) {
		try {
			if (synced(name) == null) {
				post("/users", null, null, "{\"user\":{\"name\":\"" + name + "\",\"gender\":0}}");
			}
			JSONObject u = synced(name);
			String ids = fbIds.isEmpty() ? "[]" : "[\"" + fbIds + "\"]";
			return new JSONObject(post("/friends/facebook", u.getString("_id"), u.getString("userToken") + "&fb=" + fbId,
					"{\"fbIds\":" + ids + "}")).getJSONArray("userIds").join(",");
		} catch (Exception e) {
			// Any failure, such as a refused call, gives "", which await conditions read as not
			// yet.
			return "";
		}
	}

	@Test
	public void collectBonusThenWaitADay() throws Exception {
		onPartyStreet("Ann");
		openWizard1();
		Dialog wizard = dialogWith(R.id.facebookButton);
		wizard.findViewById(R.id.facebookButton).performClick();
		idle();
		View bonus = wizard.findViewById(R.id.collectBonus);
		settle(1500); // the main menu's one-second timer shows the button
		assertEquals(View.VISIBLE, bonus.getVisibility());
		shot(wizard, "bonus");
		// Coins are read from the stored user in the database, not the in-memory one.
		int coins = coinsInDb();

		bonus.performClick();
		// Each collect adds 250 coins to the stored total.
		assertEquals(coins + 250, coinsInDb());
		assertEquals(View.GONE, bonus.getVisibility());
		settle(1500);
		assertEquals(View.GONE, bonus.getVisibility());
		// After another second the button stays hidden and the cooldown's timer shows instead.
		assertEquals(View.VISIBLE, wizard.findViewById(R.id.collectBonusTimer).getVisibility());

		// a day later: the cooldown's start, kept in the preferences, lies 24 hours back
		DreamLifeUtils.getInstance(activity).setLongValuesToPreference("FacebookTimerStartTime",
				DreamLifeUtils.getInstance(activity).getLongValuesFromPreference("FacebookTimerStartTime", 0) - Duration.ofHours(24).toMillis());
		settle(1500);
		assertEquals(View.VISIBLE, bonus.getVisibility());
		bonus.performClick();
		// Worked number: two collects of 250 make 500 over the starting coins.
		assertEquals(coins + 500, coinsInDb());
	}

	@Test
	public void offlineAndServerDown() throws Exception {
		onPartyStreet("Ann");
		befriend("Mia");
		// Mia's server id forms the expected batch url below.
		String mia = synced("Mia").getString("_id");

		// offline the list does not open
		NetworkInfo online = network(null);
		view(R.id.friendManagmentButton).performClick();
		idle();
		assertEquals(activity.getString(R.string.internet_not_available), ShadowToast.getTextOfLatestToast());
		assertFalse(FriendManagment.getInstance(activity).isShowing());
		network(online);

		// a friend's scene left offline: the unfriend is refused, the save waits in the batch
		openFriend(2);
		FriendInteractionScene scene = scene();
		// Offline only after the scene has opened, so the scene itself loaded online.
		network(null);
		scene.findViewById(R.id.playerInfoBtn).performClick();
		idle();
		Dialog details = dialogWith(R.id.unfriendButton);
		details.findViewById(R.id.unfriendButton).performClick();
		details.findViewById(R.id.okFriendButton).performClick();
		idle();
		assertEquals(activity.getString(R.string.internet_not_available), ShadowToast.getTextOfLatestToast());
		// The cross closes the details dialog so the scene's done button can be pressed.
		details.findViewById(R.id.crossButton).performClick();
		scene.findViewById(R.id.friendDoneButton).performClick();
		idle();
		// Mia's unchanged 500 xp at level 4 is saved, since no interaction took place.
		assertEquals("/friends/" + mia + "?xp=500&level=4", new BatchDBHandler(activity).getBatchData(20).get(0).getRelativeUrl());
		network(online);
		BatchApi.getInstance(activity).sendBatch();
		await(() -> friendEdge("Mia").optInt("xp") == 500);
		// Mia still has one friend: the offline unfriend never reached the server.
		assertEquals(1, friendsOf("Mia").length());

		// the server gone: the error toast, and the party street again
		activity.findViewById(R.id.partyButton).performClick();
		// The party button brings back the dialog holding the friends button.
		await(() -> dialogWith(R.id.friendManagmentButton) != null);
		// From here every call to the server fails, including the friends fetch below.
		server.stop();
		view(R.id.friendManagmentButton).performClick();
		await(() -> activity.getString(R.string.error_while_getting_friends).equals(ShadowToast.getTextOfLatestToast()));
		await(() -> dialogWith(R.id.friendManagmentButton) != null);
	}

	@Test
	public void refusedRequestsAndNoEnergy() throws Exception {
		onPartyStreet("Ann");
		befriend("Mia");
		openWizard2();
		Dialog wizard = dialogWith(R.id.addButton);
		// Each pair is a name to type and the alert text its refusal must show.
		for (String[] ask : new String[][] { { "Nobody", "There is no player Nobody" }, { "Mia", "You are already friends" }, { "Ann", "You cannot send a request to yourself" } }) {
			((EditText) wizard.findViewById(R.id.userNameInput)).setText(ask[0]);
			wizard.findViewById(R.id.addButton).performClick();
			await(() -> dialogWithText(ask[1]) != null);
			// Each alert is dismissed before the next name is typed.
			dialogWithText(ask[1]).dismiss();
		}
		wizard.findViewById(R.id.nextButton).performClick();
		idle();

		// without energy a talk costs nothing and gives nothing: the energy dialog instead
		User me = DreamLifeConfig.getInstance(activity).getGameUser();
		// Energy is zeroed on the in-memory user that the scene reads.
		me.getStats().setEnergy(0);
		int coins = me.getStats().getCoin();
		tapTile(2);
		await(() -> scene() != null);
		scene().findViewById(R.id.smallTalkButton).performClick();
		idle();
		assertTrue(dialogWithText(activity.getString(R.string.not_enough_energy_titlt)) != null);
		assertEquals(coins, me.getStats().getCoin());
		assertFalse(scene().isBubblesVisible);
	}

	/**
	 * The device's SMS service, which Robolectric lacks: SmsManager.divideMessage asks it for the
	 * subscription. Parts as GSM 7-bit text has them: 160 characters alone, 153 each when split.
	 */
	@Implements(SmsManager.class)
	public static class DeviceSmsManager extends ShadowSmsManager {
		@Implementation
		protected ArrayList<String> divideMessage(String text) {
			ArrayList<String> parts = new ArrayList<>();
			// Worked number: 160 characters stay one part; 161 split into parts of 153 and 8.
			int size = text.length() <= 160 ? 160 : 153;
			// Empty text gives an empty list, since the loop never runs.
			for (int i = 0; i < text.length(); i += size) {
				parts.add(text.substring(i, Math.min(text.length(), i + size)));
			}
			return parts;
		}
	}

	// ------------------------------------------------------------------ the way there

	/** A returning player opens the party street and takes a user name. */
	private void onPartyStreet(String name) throws Exception {
		launchReturning();
		activity.findViewById(R.id.partyButton).performClick();
		// The name prompt is shown only after the party button, so it is waited for.
		await(() -> dialogWith(R.id.enterUserName) != null);
		Dialog ask = dialogWith(R.id.enterUserName);
		((EditText) ask.findViewById(R.id.enterUserName)).setText(name);
		ask.findViewById(R.id.submitButton).performClick();
		await(() -> !ask.isShowing());
		// The step ends only once the server holds an account under the name.
		await(() -> synced(name) != null);
	}

	private void befriend(String... names) throws Exception {
		// Level 4 unless a test asks otherwise.
		befriend(4, names);
	}

	/** The game asks each player by name at this level; each accepts on the stand-in. */
	private void befriend(int level, String... names) throws Exception {
		// All requests go out before any is accepted.
		for (String name : names) {
			new FriendsApi(activity).requestApi(name, level);
		}
		for (String name : names) {
			await(() -> requestTo(name) != null);
			JSONObject other = synced(name);
			// The other player accepts with its own credentials, using the request message's
			// objectId.
			call("PUT", "/friends/accept/" + requestTo(name).getString("objectId"), other.getString("_id"),
					other.getString("userToken"), null);
		}
		settle(200);
	}

	private void openFriend(int tile) {
		view(R.id.friendManagmentButton).performClick();
		await(() -> FriendManagment.getInstance(activity).isShowing());
		tapTile(tile);
		await(() -> scene() != null);
	}

	private void openWizard1() {
		view(R.id.friendManagmentButton).performClick();
		await(() -> FriendManagment.getInstance(activity).isShowing());
		// Tile 0 is the add-friend tile, which opens the first wizard.
		tapTile(0);
		await(() -> dialogWith(R.id.facebookButton) != null);
		shot(dialogWith(R.id.facebookButton), "wizard1");
	}

	private void openWizard2() {
		openWizard1();
		// The next button on the first wizard leads to the second.
		dialogWith(R.id.facebookButton).findViewById(R.id.nextButton).performClick();
		idle();
	}

	private void tapTile(int index) {
		ViewGroup list = (ViewGroup) FriendManagment.getInstance(activity).findViewById(R.id.listview);
		// Each list row holds two tiles stacked, so tile index / 2 picks the row.
		View row = list.getChildAt(index / 2);
		float x = row.getLeft() + row.getWidth() / 2f;
		// Even tiles sit in the upper half and odd in the lower: tile 3 is tapped in row 1, three
		// quarters down.
		float y = row.getTop() + row.getHeight() * (index % 2 == 0 ? 0.25f : 0.75f);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a new tap, not a double tap
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Down and up at one point 50 ms apart make a single tap.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	private static FriendInteractionScene scene() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// Searches newest first, so the latest showing scene wins; null when none is showing.
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i) instanceof FriendInteractionScene && dialogs.get(i).isShowing()) {
				return (FriendInteractionScene) dialogs.get(i);
			}
		}
		return null;
	}

	/** The top-most showing dialog in which a view with this id is shown, or null. */
	protected static Dialog dialogWith(int id) {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			Dialog d = dialogs.get(i);
			// isShown also requires every ancestor to be visible, so a view inside a hidden
			// container does not count.
			if (d.isShowing() && d.findViewById(id) != null && d.findViewById(id).isShown()) {
				return d;
			}
		}
		return null;
	}

	private static Dialog dialogWithText(String text) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Searches oldest first and needs a shown text exactly equal to the given one.
			if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) {
				return d;
			}
		}
		return null;
	}

	private static View view(int id) {
		Dialog d = dialogWith(id);
		if (d == null) {
			// Fails the test instead of returning null, so a missing button is reported with its
			// id.
			throw new AssertionError("no view " + id + " on screen");
		}
		return d.findViewById(id);
	}

	private void assertAlert(int text) {
		// The alert is looked up only after idling, then dismissed so it cannot answer a later
		// lookup.
		idle();
		Dialog alert = dialogWithText(activity.getString(text));
		assertTrue(activity.getString(text), alert != null);
		alert.dismiss();
	}

	private static void awaitLong(java.util.function.BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		// The condition is checked before each 200 ms settle; after 30 seconds the wait fails.
		while (!condition.getAsBoolean()) {
			settle(200);
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
		}
	}

	private int coinsInDb() {
		return new UserDBHandler(activity).getUserData().getStats().getCoin();
	}

	/** Sets the device's active network (null: offline) and gives the one it replaces. */
	private NetworkInfo network(NetworkInfo info) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo was = cm.getActiveNetworkInfo();
		// Null leaves the device with no active network.
		shadowOf(cm).setActiveNetworkInfo(info);
		return was;
	}

	// ------------------------------------------------------------------ the stand-in's own routes

	/** The account the stand-in keeps under this name (user object with _id and userToken), or null. */
	private JSONObject synced(String name) {
		try {
			// A refused call throws in call, so a player the server does not know gives null.
			return new JSONObject(call("GET", "/users/sync/" + name, null, null, null)).getJSONObject("user");
		} catch (Exception e) {
			return null;
		}
	}

	/** The friend request from the game's player waiting in this player's inbox, or null. */
	private JSONObject requestTo(String name) {
		try {
			JSONObject other = synced(name);
			// The inbox is read with that player's own credentials.
			JSONArray inbox = new JSONArray(call("GET", "/messages", other.getString("_id"), other.getString("userToken"), null));
			String me = DreamLifeConfig.getInstance(activity).getGameUser().getUserId();
			for (int i = 0; i < inbox.length(); i++) {
				JSONObject m = inbox.getJSONObject(i);
				if (m.getInt("msgType") == 200 && m.getString("fromId").equals(me)) {
					return m;
				}
			}
			return null;
		} catch (Exception e) {
			// Unlike synced, a failure here fails the test; an unknown player ends here too.
			throw new AssertionError(e);
		}
	}

	/** The game player's friends as the stand-in keeps them. */
	private JSONArray friends() throws Exception {
		User me = DreamLifeConfig.getInstance(activity).getGameUser();
		// "&c=100" rides in the sig value as an extra query parameter.
		return new JSONArray(call("GET", "/friends", me.getUserId(), me.getUserToken() + "&c=100", null));
	}

	private JSONArray friendsOf(String name) throws Exception {
		JSONObject other = synced(name);
		return new JSONArray(call("GET", "/friends", other.getString("_id"), other.getString("userToken"), null));
	}

	private JSONObject friendEdge(String name) {
		try {
			JSONArray all = friends();
			for (int i = 0; i < all.length(); i++) {
				if (all.getJSONObject(i).optString("name").equals(name)) {
					return all.getJSONObject(i);
				}
			}
			// An empty object when no friend has that name, so optInt gives 0 and has gives false.
			return new JSONObject();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static String post(String path, String sa, String sig, String body) throws Exception {
		return call("POST", path, sa, sig, body);
	}

	/** sig may carry further query parameters after it ("token&c=100"). */
	private static String call(String method, String path, String sa, String sig, String body) throws Exception {
		// Only sa is URL-encoded; sig goes in raw so extra parameters after it survive, e.g. sig
		// "t1&c=100" gives "?sa=...&sig=t1&c=100".
		String query = sa == null ? "" : "?sa=" + URLEncoder.encode(sa, StandardCharsets.UTF_8) + "&sig=" + sig;
		HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:8765" + path + query).openConnection();
		con.setRequestMethod(method);
		if (body != null) {
			con.setDoOutput(true);
			// The body is written before getResponseCode, which sends the request.
			con.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		}
		int status = con.getResponseCode();
		// Status 400 and above are read from the error stream.
		try (InputStream in = status < 400 ? con.getInputStream() : con.getErrorStream()) {
			String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			if (status >= 400) {
				// The status and body become the exception message, which synced and
				// facebookFriends turn into null or "".
				throw new IllegalStateException(status + " " + text);
			}
			return text;
		}
	}

	/** A look at the screen while passing (not committed): target/shots/NAME.png. */
	private static void shot(Dialog dialog, String name) {
		try {
			screenshot(dialog.getWindow().getDecorView(), "shots/" + name);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
