package com.quadedor.dreamlife.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.common.DreamLifeConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FameButtonTest extends MessagesTestBase {

	/** The fame button fetches the fame code and leads to the party street, then to the store. */
	@Test
	public void fameButton() throws Exception {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, ""); // no device id at creation: the fame code brings it
		startPlayer();
		activity.findViewById(R.id.pvpButton).performClick();
		await(() -> DreamLifeConfig.getInstance(activity).tpDeviceId != null);
		idle();
		String deviceId = RuntimeEnvironment.getApplication().getSharedPreferences("dreamLifeSharedPref", 0)
				.getString("tpDeviceId", null);
		assertNotNull(deviceId);
		assertEquals(RuntimeEnvironment.getApplication().getSharedPreferences("dreamLifeSharedPref", 0)
				.getString("deviceId", null), deviceId); // the id the server keeps for the player
		Dialog fame = dialogWith(R.id.dialogBtn1);
		assertTrue(String.join(" ", texts(fame.getWindow().getDecorView())).endsWith("please create an account by entering Party."));
		save(fame, "fame");
		fame.findViewById(R.id.dialogBtn1).performClick();
		idle();
		Dialog name = dialogWith(R.id.enterUserName);
		assertNotNull(name); // the party street asks for a user name
		((EditText) name.findViewById(R.id.enterUserName)).setText("Zoe");
		name.findViewById(R.id.submitButton).performClick();
		await(() -> "Zoe".equals(DreamLifeConfig.getInstance(activity).getGameUser().getName()));
		settle(300);
		dialogWith(R.id.backButton).findViewById(R.id.backButton).performClick(); // leave the party street
		idle();

		activity.findViewById(R.id.pvpButton).performClick();
		idle();
		fame = dialogWith(R.id.dialogBtn1);
		assertTrue(String.join(" ", texts(fame.getWindow().getDecorView())).contains("using your username. Click 'OK'"));
		fame.findViewById(R.id.dialogBtn1).performClick();
		idle();
		Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertTrue(market.getDataString().startsWith("market://details?id="));
	}
}
