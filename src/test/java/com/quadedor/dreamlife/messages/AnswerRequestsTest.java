/*
 * Drives the requests tab of the messages dialog against a test server: other players post friend
 * and relationship requests, the player accepts or denies each row, and the test checks the
 * server's records, the app's stored state and the rows left. Each request is posted, then poll()
 * runs, and only then is the dialog opened. The first test also sets a user name on the party
 * street and checks that the in-game friend list holds only the accepted friend. The second checks
 * that a deny coming after an accept stays answered when the dialog opens again.
 */
package com.quadedor.dreamlife.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.friend.FriendInfo;
import com.quadedor.dreamlife.common.DreamLifeConfig;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class AnswerRequestsTest extends MessagesTestBase {

	/** Accept a friend and a relationship request, deny another friend request. */
	@Test
	public void acceptOrDenyRequests() throws Exception {
		startPlayer();
		Other ava = other("Ava");
		// Ben is made with a second argument, unlike Ava and Cleo, and is the only one here who
		// sends a relationship request.
		Other ben = other("Ben", 1);
		Other cleo = other("Cleo");
		ava.call("POST", "/friends/ppyreq/" + me(), "", null);
		ben.call("POST", "/rels/request/" + me(), "&level=1", null);
		cleo.call("POST", "/friends/ppyreq/" + me(), "", null);
		poll();

		Dialog messages = openMessages();
		messages.findViewById(R.id.requestsTab).performClick();
		idle();
		// Three rows: the friend requests from Ava and Cleo and the relationship request from Ben.
		assertEquals(3, rows(messages).size());

		// A deny ends in a done alert, which is closed before the next row is tapped.
		row(messages, "Cleo wants to be your friend").findViewById(R.id.crossButton).performClick();
		await(() -> alertTexts().contains(activity.getString(R.string.done_text)));
		closeAlert();

		// An accept first shows an info dialog with an OK button, and the done alert only follows
		// once that button is tapped.
		row(messages, "Ava wants to be your friend").findViewById(R.id.acceptButton).performClick();
		await(() -> dialogWith(R.id.okBtn) != null);
		Dialog info = dialogWith(R.id.okBtn);
		assertTrue(texts(info.getWindow().getDecorView()).contains("Ava wants to be your friend"));
		save(info, "user_info");
		info.findViewById(R.id.okBtn).performClick();
		await(() -> alertTexts().contains(activity.getString(R.string.done_text)));
		closeAlert();

		row(messages, "Ben wants to be in a relationship with you").findViewById(R.id.acceptButton).performClick();
		// Ava's info dialog may still be found by its okBtn, so the wait also needs a dialog other
		// than that one.
		await(() -> dialogWith(R.id.okBtn) != null && dialogWith(R.id.okBtn) != info);
		dialogWith(R.id.okBtn).findViewById(R.id.okBtn).performClick();
		await(() -> DreamLifeConfig.getInstance(activity).getRelationship() != null);
		// Ben's accept is kept locally, with Ben as the relationship partner.
		assertEquals(ben.id, DreamLifeConfig.getInstance(activity).getRelationship().getRelationshipUserId());

		// On the server only Ava became a friend, Cleo has no friends after the deny, and Ben's
		// relationship points back to the player.
		JSONArray friends = new JSONArray(player().call("GET", "/friends", "", null));
		assertEquals(1, friends.length());
		assertEquals(ava.id, friends.getJSONObject(0).getString("friendId"));
		assertEquals(0, new JSONArray(cleo.call("GET", "/friends", "", null)).length());
		assertEquals(me(), new JSONObject(ben.call("GET", "/rels", "", null)).getString("userId"));
		// Every answered row has left the list.
		assertEquals(List.of(), rows(messages));

		// in the game: the friends list of the party street holds Ava
		messages.findViewById(R.id.doneButton).performClick();
		idle();
		activity.findViewById(R.id.partyButton).performClick();
		idle();
		Dialog name = dialogWith(R.id.enterUserName);
		((EditText) name.findViewById(R.id.enterUserName)).setText("Zoe");
		name.findViewById(R.id.submitButton).performClick();
		await(() -> "Zoe".equals(DreamLifeConfig.getInstance(activity).getGameUser().getName()));
		// The pause after the name arrives comes before the friend button is used.
		settle(300);
		dialogWith(R.id.friendManagmentButton).findViewById(R.id.friendManagmentButton).performClick();
		await(() -> dialogWith(R.id.friendDone) != null);
		// The game's friend list holds Ava alone, so the denied Cleo never entered it.
		List<FriendInfo> inGame = DreamLifeConfig.getInstance(activity).getFriendList();
		assertEquals(1, inGame.size());
		assertEquals("Ava", inGame.get(0).getFriendUser().getName());
		save(dialogWith(R.id.friendDone), "friends_list");
	}

	/** A request denied after another was accepted stays answered when the messages open again. */
	@Test
	public void aDenyAfterAnAcceptStaysAnswered() throws Exception {
		startPlayer();
		other("Ava").call("POST", "/friends/ppyreq/" + me(), "", null);
		other("Cleo").call("POST", "/friends/ppyreq/" + me(), "", null);
		poll();
		Dialog messages = openMessages();
		messages.findViewById(R.id.requestsTab).performClick();
		idle();
		row(messages, "Ava wants to be your friend").findViewById(R.id.acceptButton).performClick();
		await(() -> dialogWith(R.id.okBtn) != null);
		dialogWith(R.id.okBtn).findViewById(R.id.okBtn).performClick();
		await(() -> alertTexts().contains(activity.getString(R.string.done_text)));
		closeAlert();
		row(messages, "Cleo wants to be your friend").findViewById(R.id.crossButton).performClick();
		await(() -> alertTexts().contains(activity.getString(R.string.done_text)));
		closeAlert();

		messages.findViewById(R.id.doneButton).performClick();
		idle();
		// After Done and a fresh open no rows return, so neither Ava's accept nor Cleo's later
		// deny is undone.
		assertEquals(List.of(), rows(openMessages()));
	}
}
