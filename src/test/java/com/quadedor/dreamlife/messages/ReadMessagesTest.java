/*
 * Fills the player's inbox with a private message, a friend request and a coin gift, then reads
 * them through the messages dialog: the badge count, each tab's filter, dismissing a row and
 * closing the dialog. Holding the server's lock first shows that the Messages button only shows a
 * toast, and opens no dialog, while a poll is still loading.
 */
package com.quadedor.dreamlife.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.MessagesApi;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ReadMessagesTest extends MessagesTestBase {

	/** Read messages by tab and dismiss them; opening while they load only shows a toast. */
	@Test
	public void readMessagesByTabAndDismiss() throws Exception {
		startPlayer();
		Other ava = other("Ava");
		ava.send(me(), 201, "Hi from Ava", null);
		ava.call("POST", "/friends/ppyreq/" + me(), "", null);
		ava.send(me(), 11, "Ava sent you coins", "{\"amount\":30}");

		synchronized (server) { // the stand-in answers no one while this is held: the poll is still loading
			new MessagesApi(activity).getNewMessagesApi();
			activity.findViewById(R.id.MessagesButton).performClick();
			idle();
			// The poll started inside the lock cannot finish, so its in-flight state is still set
			// when the button is tapped.
			assertEquals("Loading Messages... Please try after a while.", ShadowToast.getTextOfLatestToast());
			assertNull(dialogWith(R.id.messages_List_View));
		}
		// Once the lock is released the held poll completes, and the badge counts all three
		// messages.
		awaitPoll();
		assertEquals("3", ((TextView) activity.findViewById(R.id.MessagesBadgeText)).getText().toString());

		Dialog messages = openMessages();
		assertEquals(3, rows(messages).size());
		save(messages, "messages_all");
		messages.findViewById(R.id.privateMessagesTab).performClick();
		idle();
		assertEquals(List.of("Hi from Ava"), rows(messages));
		messages.findViewById(R.id.newsTab).performClick();
		idle();
		assertEquals(List.of("Ava sent you coins"), rows(messages));
		messages.findViewById(R.id.requestsTab).performClick();
		idle();
		assertEquals(List.of("Ava wants to be your friend"), rows(messages));

		messages.findViewById(R.id.privateMessagesTab).performClick();
		idle();
		// The dismissed row leaves the open list at once, and it is also gone from the stored
		// unread rows checked at the end.
		row(messages, "Hi from Ava").findViewById(R.id.crossButton).performClick();
		idle();
		assertEquals(List.of(), rows(messages));
		messages.findViewById(R.id.doneButton).performClick();
		idle();

		assertFalse(messages.isShowing());
		// After Done, the badge is INVISIBLE, which hides it but keeps its space, even though two
		// rows remain stored.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.MessagesBadgeText).getVisibility());
		List<String> stored = storedTexts();
		assertEquals(2, stored.size());
		assertFalse(stored.contains("Hi from Ava"));
	}
}
