/*
 * Claims gifts from the news tab of the messages dialog. Ava sends two gifts, of types 10 and 11,
 * whose extra data gives an amount as JSON, and a third whose extra data is not JSON. Cash grows
 * by 7 and coins by 120, so the broken gift adds nothing, and after Done no message text remains
 * stored.
 */
package com.quadedor.dreamlife.messages;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.user.User;

import java.util.List;

import org.junit.Test;

public class ClaimGiftTest extends MessagesTestBase {

	/** Claim a cash gift and a coin gift; a gift with bad extra data gives nothing. */
	@Test
	public void claimCashAndCoinGifts() throws Exception {
		startPlayer();
		Other ava = other("Ava");
		ava.send(me(), 10, "A cash gift", "{\"amount\":7}");
		ava.send(me(), 11, "A coin gift", "{\"amount\":120}");
		ava.send(me(), 10, "A broken gift", "not json");
		poll();
		// The same User object is read before and after the claims, so the checks need the claims
		// to update its stats in place.
		User user = DreamLifeConfig.getInstance(activity).getGameUser();
		int cash = user.getStats().getCash();
		int coins = user.getStats().getCoin();

		Dialog messages = openMessages();
		messages.findViewById(R.id.newsTab).performClick();
		idle();
		row(messages, "A cash gift").findViewById(R.id.acceptButton).performClick();
		idle();
		row(messages, "A coin gift").findViewById(R.id.acceptButton).performClick();
		idle();
		row(messages, "A broken gift").findViewById(R.id.acceptButton).performClick();
		idle();
		// Only the first type-10 gift counts: 7 cash, while the broken one of the same type adds
		// none.
		assertEquals(cash + 7, user.getStats().getCash());
		assertEquals(coins + 120, user.getStats().getCoin());
		messages.findViewById(R.id.doneButton).performClick();
		idle();
		assertEquals(List.of(), storedTexts());
	}
}
