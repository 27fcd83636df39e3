package com.quadedor.dreamlife.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.database.handler.InAppRecordDBHandler;
import com.quadedor.dreamlife.item.AtmItem;
import com.quadedor.dreamlife.item.InAppRecord;
import com.quadedor.dreamlife.ui.MenuJobsTestBase;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * At the ATM: the billing stand-in answers unpaid unless the test itself sets the
 * next purchase paid; the free-cash offers entry.
 */
public class AtmPurchaseTest extends MenuJobsTestBase {

	@Test
	public void buyAtTheAtmUnpaidThenPaid() throws Exception {
		launchRegistered();
		int coins = user().getStats().getCoin();
		int cash = user().getStats().getCash();

		tapMenu(R.id.atmButton);
		Dialog atm = topDialog();
		assertTrue(shown(atm), shown(atm).contains("ATM"));
		screenshot("atm");

		// the free-cash offers: the Tapjoy stand-in shows no offer wall; the ATM stays, nothing is earned
		tap(R.id.earnFreeCashButton);
		assertSame(atm, topDialog());
		assertEquals(cash, user().getStats().getCash());

		// 60 cash: the store answers not paid; nothing is credited and the player is told
		buy(atm, "cash_60");
		assertTrue(message(), message().contains("60 Cash was not processed by the billing service"));
		assertEquals(coins, user().getStats().getCoin());
		assertEquals(cash, user().getStats().getCash());
		assertEquals(0, new InAppRecordDBHandler(activity).getAllInAppRecords().size());
		// its OK offers the ATM again, for a smaller amount
		((AlertDialog) topDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		atm = topDialog();
		assertTrue(shown(atm), shown(atm).contains("ATM"));

		// 1500 coins, paid: credited once, recorded and reported to the server
		BillingService.setPaidForTest();
		buy(atm, "coins_1500");
		assertTrue(message(), message().contains("1500 Coins Completed Successfully"));
		assertEquals(coins + 1500, user().getStats().getCoin());
		assertEquals(cash, user().getStats().getCash());
		List<InAppRecord> records = new InAppRecordDBHandler(activity).getAllInAppRecords();
		assertEquals(1, records.size());
		String orderId = records.get(0).getOrderId();
		await(() -> purchasesOnServer().length() == 1);
		JSONObject reported = purchasesOnServer().getJSONObject(0);
		assertEquals("cash", reported.getString("what"));
		assertEquals("2", reported.getString("itemId"));
		assertEquals(orderId, reported.getString("payTransId"));

		// the store delivering the same order again credits nothing more
		ResponseHandler.purchaseResponse(activity, InAppBillingConstants.PurchaseState.PURCHASED, "coins_1500",
				orderId, System.currentTimeMillis(), null);
		idle();
		assertEquals(coins + 1500, user().getStats().getCoin());
		assertEquals(1, new InAppRecordDBHandler(activity).getAllInAppRecords().size());

		// where the store reports billing unsupported, no request is made and the player is told
		ResponseHandler.checkBillingSupportedResponse(false);
		((AlertDialog) topDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		tapMenu(R.id.atmButton);
		buy(topDialog(), "cash_10");
		assertEquals(activity.getString(R.string.cannot_connect_title), String.valueOf(shadowOf((AlertDialog) topDialog()).getTitle()));
		assertEquals(coins + 1500, user().getStats().getCoin());
		assertEquals(cash, user().getStats().getCash());
		assertEquals(1, purchasesOnServer().length());
	}

	/** Taps the ATM slot of a product and OK on the "Attention!" note that follows. */
	private void buy(Dialog atm, String productId) {
		View slot = null;
		for (int id = 1; atm.findViewById(id) != null; id++) {
			if (productId.equals(((AtmItem) atm.findViewById(id).getTag()).getProductId())) {
				slot = atm.findViewById(id);
			}
		}
		assertNotNull(productId, slot);
		slot.performClick();
		idle();
		AlertDialog attention = (AlertDialog) topDialog();
		assertEquals("Attention!", String.valueOf(shadowOf(attention).getTitle()));
		attention.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The message of the alert on top. */
	private static String message() {
		return String.valueOf(shadowOf((AlertDialog) topDialog()).getMessage());
	}

	private JSONArray purchasesOnServer() {
		return (JSONArray) onServer("purchases");
	}
}
