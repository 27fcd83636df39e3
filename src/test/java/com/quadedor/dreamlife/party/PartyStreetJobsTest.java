package com.quadedor.dreamlife.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.quadedor.dreamlife.GameTestBase;
import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.database.handler.UserDBHandler;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 20-24: the party street, the user name, a venue, a stranger, and the requests after a flirt. */
public class PartyStreetJobsTest extends GameTestBase {

	@Before
	public void freshGame() throws Exception {
		Party.freshGame();
	}

	/** Job 20: a returning player not yet on the server is created there, then the street opens. */
	@Test
	public void enterPartyStreetCreatesTheAccountFirst() throws Exception {
		launchReturning();
		assertFalse(DreamLifeConfig.getInstance(activity).isUserReady());

		activity.findViewById(R.id.partyButton).performClick();
		await(() -> Party.showing(Party.STREET) != null);

		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("dreamLifeSharedPref", 0);
		String id = prefs.getString("_id", null);
		String token = prefs.getString("userToken", null);
		assertEquals(200, Party.http("GET", "/users/" + id, id, token, null).status);
		assertEquals(token, new UserDBHandler(activity).getUserData().getUserToken());
		// no name yet: the name prompt opens over the street
		assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("Choose a user name"));
		Party.shot(Party.showing(Party.STREET), "party_street");
		Party.shot(latestDialog(), "party_user_name");
	}

	/** Job 21: names the check or the server refuse are shown and cleared; a free one is kept. */
	@Test
	public void setUserName() throws Exception {
		launchReturning();
		activity.findViewById(R.id.partyButton).performClick();
		await(() -> Party.showing(R.id.enterUserName) != null);
		Dialog prompt = Party.showing(R.id.enterUserName);
		DreamLifeConfig config = DreamLifeConfig.getInstance(activity);

		submitName(prompt, "no spaces");
		assertEquals(activity.getString(R.string.valid_username_space), ShadowToast.getTextOfLatestToast());
		assertNull(config.getGameUser().getName());

		String[][] refused = { { "Mia", "userNameAlreadyTaken" }, { "AVeryLongUserName17", "userNameTooLong" },
				{ "papaya_7", "user_name_not_available_text" }, { "damnit", "userNameFilteredWord" } };
		for (String[] name : refused) {
			submitName(prompt, name[0]);
			String shown = activity.getString(activity.getResources().getIdentifier(name[1], "string", activity.getPackageName()));
			await(() -> texts(prompt.getWindow().getDecorView()).contains(shown));
			assertNull(name[0], config.getGameUser().getName());
			assertTrue(prompt.isShowing());
		}

		submitName(prompt, "Zed");
		await(() -> !prompt.isShowing());
		assertEquals("Zed", config.getGameUser().getName());
		assertEquals("Zed", new UserDBHandler(activity).getUserData().getName());
		assertEquals("Zed", Party.me("GET", "/users/" + Party.myId(), null).body.getString("name"));
	}

	private static void submitName(Dialog prompt, String name) {
		((EditText) prompt.findViewById(R.id.enterUserName)).setText(name);
		prompt.findViewById(R.id.submitButton).performClick();
		idle();
	}
}
