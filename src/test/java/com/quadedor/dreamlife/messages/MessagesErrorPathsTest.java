/*
 * Runs three failure cases in order in one test, and they share the player, the server, the other
 * players and the open messages dialog. Ben's accept has to come before Cal's, as the refusal
 * depends on the player already being in a relationship. The offline message is checked as a cash
 * charge, a queued batch entry and an empty inbox, and is then delivered by sending the batch by
 * hand once the network is restored. The server is stopped last, as every earlier step needs it.
 */
package com.quadedor.dreamlife.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.EditText;

import com.quadedor.dreamlife.MainSkyMenu;
import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.BatchApi;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.database.handler.BatchDBHandler;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The error paths the message and fame jobs rest on: a request the server refuses, a private
 * message sent offline, and a server that can't be reached.
 */
public class MessagesErrorPathsTest extends MessagesTestBase {

	@Test
	public void refusedOfflineAndUnreachable() throws Exception {
		// With an empty device id at start, the fame tap at the end is the only thing that could
		// fill tpDeviceId.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, ""); // no device id yet: the fame button asks the server
		startPlayer();
		Other ava = other("Ava");
		Other ben = other("Ben", 1);
		Other cal = other("Cal", 1);
		// Ava's message, of type 201 with no extra data, gives the row whose accept button opens
		// the reply dialog.
		ava.send(me(), 201, "Hi from Ava", null);
		ben.call("POST", "/rels/request/" + me(), "&level=1", null);
		cal.call("POST", "/rels/request/" + me(), "&level=1", null);
		poll();
		Dialog messages = openMessages();

		// a second partner: the server refuses and its message is shown
		row(messages, "Ben wants to be in a relationship with you").findViewById(R.id.acceptButton).performClick();
		await(() -> dialogWith(R.id.okBtn) != null);
		dialogWith(R.id.okBtn).findViewById(R.id.okBtn).performClick();
		await(() -> alertTexts().contains(activity.getString(R.string.done_text)));
		closeAlert();
		row(messages, "Cal wants to be in a relationship with you").findViewById(R.id.acceptButton).performClick();
		await(() -> dialogWith(R.id.okBtn) != null);
		dialogWith(R.id.okBtn).findViewById(R.id.okBtn).performClick();
		// Cal's accept ends in an alert with the server's refusal text, not in the done text.
		await(() -> alertTexts().contains("You are already in a relationship"));
		closeAlert();
		// The refused accept leaves Ben as the stored partner.
		await(() -> DreamLifeConfig.getInstance(activity).getRelationship() != null);
		assertEquals(ben.id, DreamLifeConfig.getInstance(activity).getRelationship().getRelationshipUserId());

		// offline, a private message is paid for and queued; the batch delivers it later
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is kept so it can be put back before the batch is sent.
		android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		int cash = DreamLifeConfig.getInstance(activity).getGameUser().getStats().getCash();
		row(messages, "Hi from Ava").findViewById(R.id.acceptButton).performClick();
		idle();
		Dialog send = dialogWith(R.id.sendMessageButton);
		((EditText) send.findViewById(R.id.privateMessageEditText)).setText("Later, Ava");
		send.findViewById(R.id.sendMessageButton).performClick();
		idle();
		assertEquals("You are not connected to internet, Message will be sent later.", ShadowToast.getTextOfLatestToast());
		// Two cash are taken at once, though nothing has been sent yet.
		assertEquals(cash - 2, DreamLifeConfig.getInstance(activity).getGameUser().getStats().getCash());
		// The message waits as one batch entry, and Ava's empty inbox shows it was not delivered.
		assertEquals(1, new BatchDBHandler(activity).getBatchData(20).size());
		assertEquals(0, ava.inbox().length());
		shadowOf(connectivity).setActiveNetworkInfo(online);
		// The batch is sent by hand once the network is back, and the wait then sees Ava's inbox
		// gain the message.
		BatchApi.getInstance(activity).sendBatch();
		await(() -> ava.inbox().length() == 1);
		assertEquals("Later, Ava", ava.inbox().getJSONObject(0).getString("msg"));
		messages.findViewById(R.id.doneButton).performClick();
		idle();

		// the server can't be reached: the poll lets the messages open, the fame button shows dialog 0
		server.stop();
		// With the server stopped, the poll still returns and the messages dialog still opens.
		poll();
		assertNotNull(openMessages());
		// The dialog is found by its list view and closed with Done before the fame button is
		// tapped.
		dialogWith(R.id.messages_List_View).findViewById(R.id.doneButton).performClick();
		idle();
		activity.findViewById(R.id.pvpButton).performClick();
		await(() -> dialogWith(R.id.dialogBtn1) != null);
		List<String> fame = texts(dialogWith(R.id.dialogBtn1).getWindow().getDecorView());
		assertTrue(String.join(" ", fame).endsWith("vote on other people's look if you like it. Click 'OK' bellow to download from android market now!"));
		// The fame code could not be fetched, so no device id was set.
		assertNull(DreamLifeConfig.getInstance(activity).tpDeviceId);
		assertTrue(!MainSkyMenu.isMainSkyMenuDoubleTapOn());
	}
}
