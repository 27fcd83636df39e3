/*
 * Runs the message poll against the local server after other players have sent messages or acted,
 * then checks the stored rows, the hub badge, the dialogs the poll opens and the saved poll
 * timestamp. The second test turns the network off for one poll and back on for the next.
 */
package com.quadedor.dreamlife.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.RelationshipsApi;
import com.quadedor.dreamlife.common.DreamLifeConfig;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PollMessagesTest extends MessagesTestBase {

	/** Polling stores new rows, shows the badge, the message of the day, an accepted relationship and a Valentine gift. */
	@Test
	public void pollNewMessages() throws Exception {
		startPlayer();
		Other ava = other("Ava");
		Other ben = other("Ben", 1);
		Other news = other("News");
		// The game sends the relationship request. Ben's inbox then holds it, and its objectId is
		// what the accept route takes.
		new RelationshipsApi(activity).requestApi(ben.id, 1);
		await(() -> ben.inbox().length() == 1);
		ben.call("PUT", "/rels/accept/" + ben.inbox().getJSONObject(0).getString("objectId"), "", null);
		ava.send(me(), 201, "Hi from Ava", null);
		news.send(me(), 0, "Double coins today", null);

		poll();
		// Three rows, one for each other player's action: Ava's message, the news and Ben's
		// acceptance.
		assertEquals(3, storedTexts().size());
		assertEquals("3", ((TextView) activity.findViewById(R.id.MessagesBadgeText)).getText().toString());
		assertTrue(allTexts().contains("Double coins today"));
		assertTrue(allTexts().contains("Ben accepted your relationship request"));
		await(() -> DreamLifeConfig.getInstance(activity).getRelationship() != null);
		assertEquals(ben.id, DreamLifeConfig.getInstance(activity).getRelationship().getRelationshipUserId());
		saveTop("motd_and_relation_accepted");

		ben.send(me(), 402, "Ben send you a dozen roses, 'love you!'", null);
		poll();
		poll(); // nothing new: nothing stored twice
		assertEquals(4, storedTexts().size());
		assertEquals("4", ((TextView) activity.findViewById(R.id.MessagesBadgeText)).getText().toString());
		Dialog roses = dialogWith(R.id.sendWithBucksBtn);
		assertTrue(texts(roses.getWindow().getDecorView()).containsAll(List.of(
				"Ben send you a dozen roses, 'love you!'", "Do you want send back a valentine gift?")));
		save(roses, "valentine_message");
		// The player's own inbox is read with its own credentials. The newest entry's created time
		// must equal the saved latestTimeStamp; the default of -1 makes the check fail if nothing
		// was saved.
		JSONArray mine = new JSONArray(player().call("GET", "/messages", "", null));
		assertEquals(mine.getJSONObject(mine.length() - 1).getLong("created"), RuntimeEnvironment.getApplication()
				.getSharedPreferences("dreamLifeSharedPref", 0).getLong("latestTimeStamp", -1));
	}

	/** A tick without a network fetches nothing, and the next tick online fetches. */
	@Test
	public void aTickOfflineLeavesTheNextToFetch() throws Exception {
		startPlayer();
		other("Ava").send(me(), 201, "Hi from Ava", null);
		ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		// A null active network reads as offline. The first poll must fetch nothing yet leave the
		// message for the second, so exactly one stored copy is expected.
		shadowOf(network).setActiveNetworkInfo(null);
		poll();
		shadowOf(network).setActiveNetworkInfo(online);
		poll();
		assertEquals(List.of("Hi from Ava"), storedTexts());
	}
}
