/*
 * Sends private messages from two places, a reply in the messages dialog and a message from the
 * partner's relationship scene, at 2 cash each. Empty text brings up an alert and spends nothing,
 * and a third message at 1 cash is refused with a not-enough-cash alert. At the end the server
 * inboxes are read to show which messages arrived, with their type and sender.
 */
package com.quadedor.dreamlife.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.RelationshipsApi;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.user.User;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class SendPrivateMessageTest extends MessagesTestBase {

	/**
	 * A reply to a friend's message and a message from the partner's scene, 2 cash each;
	 * empty text and too little cash send nothing.
	 */
	@Test
	public void sendPrivateMessageForTwoCash() throws Exception {
		startPlayer();
		Other ava = other("Ava");
		Other ben = other("Ben", 1);
		new RelationshipsApi(activity).requestApi(ben.id, 1);
		await(() -> ben.inbox().length() == 1);
		ben.call("PUT", "/rels/accept/" + ben.inbox().getJSONObject(0).getString("objectId"), "", null);
		ava.send(me(), 201, "Hi from Ava", null);
		ava.send(me(), 201, "Still there?", null);
		poll();
		await(() -> DreamLifeConfig.getInstance(activity).getRelationship() != null);
		User user = DreamLifeConfig.getInstance(activity).getGameUser();
		// Cash is set directly on the in-memory stats so each cost can be traced: 5 - 2 = 3 after
		// the reply, 3 - 2 = 1 after the scene's message, and 1 is too little for a third.
		user.getStats().setCash(5);

		Dialog messages = openMessages();
		messages.findViewById(R.id.privateMessagesTab).performClick();
		idle();
		row(messages, "Hi from Ava").findViewById(R.id.acceptButton).performClick();
		idle();
		// The same send dialog is used again later, for Ben and for the second reply, so this one
		// reference is typed into and tapped throughout.
		Dialog send = dialogWith(R.id.sendMessageButton);
		// The dialog shows the recipient's name and the cost of 2.
		assertTrue(texts(send.getWindow().getDecorView()).containsAll(List.of("Ava", "2")));
		save(send, "send_private_message");
		send.findViewById(R.id.sendMessageButton).performClick(); // nothing typed
		idle();
		assertTrue(alertTexts().contains(activity.getString(R.string.no_private_message_text)));
		closeAlert();
		assertEquals(5, user.getStats().getCash());
		((EditText) send.findViewById(R.id.privateMessageEditText)).setText("See you tonight");
		send.findViewById(R.id.sendMessageButton).performClick();
		idle();
		assertEquals(3, user.getStats().getCash());

		messages.findViewById(R.id.doneButton).performClick();
		idle();

		activity.findViewById(R.id.relationshipImageContainer).performClick(); // the heart
		// The relationship scene is awaited because it may not be open yet once the looper is
		// idle.
		await(() -> dialogWith(R.id.relationSendMsgBtn) != null);
		dialogWith(R.id.relationSendMsgBtn).findViewById(R.id.relationSendMsgBtn).performClick();
		idle();
		assertTrue(texts(send.getWindow().getDecorView()).contains("Ben"));
		((EditText) send.findViewById(R.id.privateMessageEditText)).setText("Miss you too");
		send.findViewById(R.id.sendMessageButton).performClick();
		idle();
		assertEquals(1, user.getStats().getCash());
		dialogWith(R.id.relationSendMsgBtn).findViewById(R.id.relationDoneButton).performClick();
		idle();

		// Reopening starts on the full list, so Still there? is found without choosing the private
		// tab.
		messages = openMessages();

		row(messages, "Still there?").findViewById(R.id.acceptButton).performClick();
		idle();
		((EditText) send.findViewById(R.id.privateMessageEditText)).setText("Yes");
		send.findViewById(R.id.sendMessageButton).performClick();
		idle();
		assertTrue(alertTexts().contains(activity.getString(R.string.not_enough_cash)));
		assertEquals(1, user.getStats().getCash());

		// The sends reach the server in the background, so the inboxes are awaited; settle(300)
		// then gives any late request time to arrive before Ava's count of 1 is checked.
		await(() -> ava.inbox().length() == 1 && ben.inbox().length() == 2);
		settle(300);
		JSONObject toAva = ava.inbox().getJSONObject(0);
		assertEquals("See you tonight", toAva.getString("msg"));
		assertEquals(201, toAva.getInt("msgType"));
		assertEquals(me(), toAva.getString("fromId"));
		// Ben's inbox holds the relationship request first, so the message sent from the scene is
		// the second entry.
		JSONObject toBen = ben.inbox().getJSONObject(1);
		assertEquals("Miss you too", toBen.getString("msg"));
		// The scene's message arrives with type 302, while the reply from the dialog arrived with
		// 201.
		assertEquals(302, toBen.getInt("msgType"));
		assertEquals(1, ava.inbox().length());
	}
}
