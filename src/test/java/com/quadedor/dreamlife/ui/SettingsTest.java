/*
 * Drives the settings dialog from the menu in one registered session. It clears four of the five
 * check boxes and taps Done, then checks the device preferences and the JSON the server received.
 * It reopens the dialog to check that the boxes show what was left, and that a change to sound
 * alone leaves the server's copy as it was.
 */
package com.quadedor.dreamlife.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;

import org.json.JSONObject;
import org.junit.Test;

/** Sound, music and notification settings, kept on the device and sent to the server. */
public class SettingsTest extends MenuJobsTestBase {

	@Test
	public void settingsAreKeptAndNotificationsSentToTheServer() throws Exception {
		launchRegistered();
		tapMenu(R.id.settingsButton);
		screenshot("settings");
		// A fresh registration starts with all five boxes checked.
		assertTrue(checked(R.id.soundBtn) && checked(R.id.musicBtn) && checked(R.id.relationshipNotificationsBtn)
				&& checked(R.id.requestNotificationsBtn) && checked(R.id.privateMessagesBtn));

		tap(R.id.soundBtn);
		tap(R.id.musicBtn);
		tap(R.id.relationshipNotificationsBtn);
		tap(R.id.privateMessagesBtn);
		tap(R.id.doneBtn);
		DreamLifeUtils prefs = DreamLifeUtils.getInstance(activity);
		assertFalse(prefs.getBooleanValuesFromPreference("sound", true));
		assertFalse(prefs.getBooleanValuesFromPreference("music", true));
		assertFalse(prefs.getBooleanValuesFromPreference("relationNotifySetting", true));
		assertFalse(prefs.getBooleanValuesFromPreference("privateNotifySetting", true));
		// The settings reach the server asynchronously, so this waits until the server object
		// holds its three notification keys before comparing. Request notifications stay true
		// because that box was never tapped.
		await(() -> ((JSONObject) onServer("settings")).length() == 3);
		JSONObject sent = (JSONObject) onServer("settings");
		assertEquals("{\"relationNotify\":false,\"requestNotify\":true,\"privateNotify\":false}", sent.toString());

		// opened again, the settings show as left; sound alone changed is not sent
		tapMenu(R.id.settingsButton);
		assertFalse(checked(R.id.soundBtn) || checked(R.id.musicBtn) || checked(R.id.relationshipNotificationsBtn)
				|| checked(R.id.privateMessagesBtn));
		assertTrue(checked(R.id.requestNotificationsBtn));
		tap(R.id.soundBtn);
		tap(R.id.doneBtn);
		// With nothing to await, a fixed pause gives any send time to arrive before the server
		// copy is compared with the earlier one.
		settle(500);
		assertTrue(prefs.getBooleanValuesFromPreference("sound", false));
		assertEquals(sent.toString(), onServer("settings").toString());
	}

	/**
	 * Reads the box from whichever dialog is on top, so it is only meaningful while the settings
	 * dialog is showing.
	 */
	private static boolean checked(int id) {
		return ((CheckBox) topDialog().findViewById(id)).isChecked();
	}
}
