/*
 * Drives the home closet through Robolectric and checks what each action leaves behind: the outfit
 * saved on the device and sent to the server, the undressed flag in the preferences, the
 * dress-code check, a boutique's avatar redraw and the camera button's save, email and no-storage
 * paths. Each test first calls launchDressedPlayer, which dresses the player in top 11, bottom 12
 * and shoes 13 with a server account ready. The closet is a dialog opened from the home control,
 * and the helpers below reach into it by view id, idling the main looper after each tap so the
 * dialog has updated before the asserts read it.
 */
package com.quadedor.dreamlife.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.avatar.Avatar;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.database.handler.CurrentClothingDBHandler;
import com.quadedor.dreamlife.user.Cloth;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Home: the closet, undressing and the avatar's photo. */
public class ClosetJobsTest extends PlayerOnTheStreets {

	/**
	 * Returns the newest dialog, so it is the closet only if nothing else opened during the tap.
	 */
	private Dialog openCloset() {
		activity.findViewById(R.id.home).performClick();
		idle();
		return latestDialog();
	}

	/** The closet's category tabs: 0 all, 1 dress, 2 top, 3 bottom, 4 shoes. */
	private static void tab(Dialog closet, int category) {
		((ViewGroup) in(closet, R.id.item_List_View)).getChildAt(category).performClick();
		// The idle lets the listview below refill with the chosen category before a test taps its
		// items.
		idle();
	}

	private static String hotness(Dialog closet) {
		return ((TextView) in(closet, R.id.avatarHotnessCount)).getText().toString();
	}

	@Test
	public void changeTheOutfitInTheClosetSavedAndSent() {
		launchDressedPlayer();
		Dialog closet = openCloset();
		assertTrue(drawn((SurfaceView) in(closet, R.id.myavatar))); // the avatar on its surface
		assertEquals("15", hotness(closet));
		tab(closet, 1);
		assertEquals("Dress", ((TextView) in(closet, R.id.screenTitle)).getText().toString());
		tapItem((ViewGroup) in(closet, R.id.listview), 0, 0); // the Basic Dress over top and skirt
		assertEquals("Basic Dress", ((TextView) in(closet, R.id.itemName)).getText().toString());
		// Putting on the dress takes off the top and skirt, so the hotness drops from the 15 of
		// top, skirt and flats to 10.
		assertEquals("10", hotness(closet));

		click(closet, R.id.backButton);
		assertFalse(closet.isShowing());
		// An item not worn is stored as -1, so the dress replaced both top and bottom while the
		// shoes stayed.
		Cloth saved = new CurrentClothingDBHandler(activity).getCurrentClothing();
		assertEquals(14, saved.getDress());
		assertEquals(-1, saved.getTop());
		assertEquals(-1, saved.getBottom());
		assertEquals(13, saved.getShoe());
		// The upload is asynchronous, so this polls the server copy; the null check covers the
		// time before any cloth field arrives.
		await(() -> serverUser().optJSONObject("cloth") != null && serverUser().optJSONObject("cloth").optInt("dress") == 14);

		closet = openCloset();
		// Tab 0 lists all owned items, so the top and skirt are column 0, upper and lower.
		tab(closet, 0);
		ViewGroup items = (ViewGroup) in(closet, R.id.listview);
		tapItem(items, 0, 0); // the Basic Top
		tapItem(items, 0, 1); // and the Basic Skirt
		click(closet, R.id.backButton);
		saved = new CurrentClothingDBHandler(activity).getCurrentClothing();
		assertEquals(-1, saved.getDress());
		assertEquals(11, saved.getTop());
		assertEquals(12, saved.getBottom());
		await(() -> serverUser().optJSONObject("cloth").optInt("top") == 11);
	}

	@Test
	public void undressAllAndLeavingUndressedIsRefused() {
		launchDressedPlayer();
		Dialog closet = openCloset();
		click(closet, R.id.undressButton);
		Cloth cloth = user.getCurrentCloth();
		assertEquals(-1, cloth.getTop());
		assertEquals(-1, cloth.getBottom());
		assertEquals(-1, cloth.getShoe());
		assertEquals("0", hotness(closet));
		// Undressing sets every slot to -1 and writes the isUndressed preference.
		assertTrue(DreamLifeUtils.getInstance(activity).getBooleanValuesFromPreference("isUndressed", false));

		click(closet, R.id.backButton);
		// Leaving is refused while undressed: the closet stays and a refusal dialog opens on top
		// of it.
		assertTrue(closet.isShowing());
		Dialog refusal = latestDialog();
		assertTrue(texts(refusal.getWindow().getDecorView()).contains(activity.getString(R.string.put_some_clothes_title)));
		click(refusal, R.id.dialogBtn1);

		tab(closet, 0);
		ViewGroup items = (ViewGroup) in(closet, R.id.listview);
		tapItem(items, 1, 1); // the Basic Dress
		tapItem(items, 1, 0); // and the Basic Flats
		click(closet, R.id.backButton);
		assertFalse(closet.isShowing());
		// The default of true here means the false read proves the flag was written back once
		// dressed.
		assertFalse(DreamLifeUtils.getInstance(activity).getBooleanValuesFromPreference("isUndressed", true));
	}

	@Test
	public void theDressCodeWantsShoesWithADressOrWithATopOrJacketAndABottom() {
		launchDressedPlayer();
		ClosetHomeDialog closet = (ClosetHomeDialog) openCloset();
		Cloth cloth = user.getCurrentCloth();
		cloth.setTop(-1);
		cloth.setJacket(3013);
		// A jacket stands in for a missing top, so jacket, skirt and flats pass.
		assertTrue(closet.isDressCodeValid()); // jacket, skirt, flats
		cloth.setBottom(-1);
		assertFalse(closet.isDressCodeValid());
		// A failed check also writes the undressed flag.
		assertTrue(DreamLifeUtils.getInstance(activity).getBooleanValuesFromPreference("isUndressed", false));
		cloth.setJacket(-1);
		cloth.setDress(14);
		assertTrue(closet.isDressCodeValid());
		cloth.setShoe(-1);
		assertFalse(closet.isDressCodeValid());
	}

	/** Undress in a boutique: the avatar there is drawn again, without the clothes. */
	@Test
	public void undressInABoutiqueRedrawsTheAvatar() {
		launchDressedPlayer();
		activity.findViewById(R.id.shopButton).performClick();
		idle();
		click(latestDialog(), R.id.shopBuildCont1);
		click(latestDialog(), R.id.undressButton);
		// The flag clears once the avatar has been redrawn with the change.
		assertFalse(Avatar.isAvatarClothUpdated()); // the avatar's drawing has taken the change
	}

	private static void choose(AlertDialog options, int item) {
		// Clicks the list row whose position and id are both the option's index.
		options.getListView().performItemClick(null, item, item);
		idle();
	}

	@Test
	public void photographTheAvatarSaveOrEmailItOrNoStorage() throws Exception {
		launchDressedPlayer();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Mounted storage with free blocks, so the photo path does not stop at the storage note.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		Dialog closet = openCloset();

		// the picture store refuses the picture: no mail, and the request ends with it
		click(closet, R.id.cameraButton);
		choose((AlertDialog) latestDialog(), 1); // Send an Email
		idle();
		// No output stream is registered yet, so writing the picture fails, no mail activity
		// starts and the closet stays open.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(closet.isShowing());

		// Streams for ids 0 to 3 of the external images URI let the following picture writes
		// succeed.
		for (int id = 0; id < 4; id++) { // the device's picture store takes the pictures
			shadowOf(activity.getContentResolver()).registerOutputStreamSupplier(
					ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), ByteArrayOutputStream::new);
		}
		int inserted = shadowOf(activity.getContentResolver()).getInsertStatements().size();
		click(closet, R.id.cameraButton);
		AlertDialog options = (AlertDialog) latestDialog();
		choose(options, 0); // Save to SD Card
		idle();
		// Saving adds exactly one insert and starts no activity.
		assertEquals(inserted + 1, shadowOf(activity.getContentResolver()).getInsertStatements().size());
		assertFalse(shadowOf(activity).getNextStartedActivity() != null);

		click(closet, R.id.cameraButton);
		options = (AlertDialog) latestDialog();
		choose(options, 1); // Send an Email
		idle();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertNotNull(chooser);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Email wraps an ACTION_SEND carrying the picture as EXTRA_STREAM inside a chooser.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

		click(closet, R.id.cameraButton); // the options, closed by a tap beside them
		latestDialog().cancel();
		idle();
		// With the storage removed, the camera button shows a note instead of the options.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		click(closet, R.id.cameraButton);
		AlertDialog note = (AlertDialog) latestDialog();
		assertEquals("Please Mount Your Sd Card", shadowOf(note).getMessage().toString());
		note.cancel(); // closed the same way, the closet still answers
		idle();
		click(closet, R.id.cameraButton);
		// A new dialog after the cancelled note shows the camera button still responds.
		assertNotSame(note, latestDialog());
	}
}
