/*
 * A full-screen party dialog builds its scene each time it is shown: show() finds the
 * PartyVenuSurface in the inflated layout, adds a background sprite and the game user's avatar,
 * then adds an avatar for each random user from the config. generateBitmap draws every avatar by
 * stacking tinted asset bitmaps onto one canvas; it shares the asset-name fields with resetValues
 * and setConfig, so avatars are built strictly one after another. hide() stops the surface thread
 * and cancels the dialog. onCancel restores the regular music, tears down the scene and sprite
 * lists, recycles cached bitmaps and nulls the shared helpers.
 */
package com.quadedor.dreamlife.ui.partyvenu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.UsersApi;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.GameFlags;
import com.quadedor.dreamlife.common.ScaleFactorConstants;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.driver.sprites.Sprite;
import com.quadedor.dreamlife.salon.Salon;
import com.quadedor.dreamlife.sound.SoundController;
import com.quadedor.dreamlife.surface.partyvenusurface.PartyVenuSurface;
import com.quadedor.dreamlife.surface.partyvenusurface.PartyVenueTouchListener;
import com.quadedor.dreamlife.ui.ModalDialog;
import com.quadedor.dreamlife.ui.PartyModalDialog;
import com.quadedor.dreamlife.ui.PartyStreetViewDialog;
import com.quadedor.dreamlife.user.Cloth;
import com.quadedor.dreamlife.user.User;

import java.util.ArrayList;

public class PartyVenuDialog extends Dialog implements
		DialogInterface.OnKeyListener, DialogInterface.OnCancelListener,
		DialogInterface.OnShowListener, View.OnClickListener {

	private Context context = null;
	Activity activity = null;
	private View partyView = null;
	private LayoutInflater layoutInflator = null;
	private PartyVenuSurface partyVenuSurface = null;
	private ResourceManager resourceManager = null;
	private Salon salonItem = null;

	/**
	 * Applied through setScale to the user's own avatar and to every party player sprite alike.
	 */
	float avatarScaleFactor = 0.8f;

	Sprite backGround = null;
	Sprite myAvatar = null;

	/**
	 * Filled from the config's random user list on each show and cleared in onCancel; index i here
	 * matches index i in coordinatesX and coordinatesY.
	 */
	ArrayList<User> randomUsers = null;
	private ImageView exitPartyButton = null;
	ArrayList<Sprite> players = null;
	/**
	 * The constructor replaces these default positions with the ScaleFactorConstants arrays, so
	 * these literals are only the initial values.
	 */
	int[] coordinatesX = { 175, 375, 500, 700, 825, 1025, 1150, 1350 };
	int[] coordinatesY = { 50, 50, 90, 90, 20, 20, 90, 90 };

	DreamLifeConfig config = null;

	/**
	 * Scratch holder reused by setConfig for each item lookup; -1 means the user has no item in
	 * that slot.
	 */
	private int itemId = -1;

	private String skinColor = null, lipsAsset = null, eyesAsset = null,
			hairStyleAsset = null, nailsColor = null, resource = null,
			shoe = null;
	private Cloth currentClothing = null;
	private int gender = -1;
	private String bottom = null, bag = null, top = null, dress = null,
			bracelet = null, neck = null, earRings = null, glasses = null,
			jacket = null;
	private Bitmap tempBitmap = null;

	/**
	 * Avatar canvas size; the constructor overwrites these defaults with the scaled party bitmap
	 * size.
	 */
	private int bitmapWidth = 250;
	private int bitmapHeight = 450;

	Paint paint = null;

	/**
	 * Every layer in generateBitmap is drawn at this same origin (0, 0), so each asset image must
	 * carry its own placement within the frame.
	 */
	int pointX = 0;
	int pointY = 0;

	private SoundController soundController;

	public PartyVenuDialog(Context context) {
		super(context, R.style.preview);
		this.context = context;
		// The cast needs an Activity context; the activity is used to reach the layout inflater
		// service.
		activity = (Activity) this.context;
		config = DreamLifeConfig.getInstance(this.context);
		randomUsers = new ArrayList<User>(6);

		salonItem = Salon.getInstance(this.context);
		resourceManager = ResourceManager.getInstance(this.context);
		soundController = SoundController.getInstance(context);
		layoutInflator = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		partyView = layoutInflator.inflate(R.layout.party_venu,
				(ViewGroup) activity.findViewById(R.layout.main_sky_menu));
		exitPartyButton = (ImageView) partyView
				.findViewById(R.id.exitPartyButton);
		exitPartyButton.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached("exit", "Common"));
		exitPartyButton.setOnClickListener(this);
		// The dialog is its own key, cancel, show and click listener, so onKey, onCancel, onShow
		// and onClick below handle all of these events.
		setOnKeyListener(this);
		setOnCancelListener(this);
		setOnShowListener(this);
		this.setContentView(partyView);

		players = new ArrayList<Sprite>(6);

		// From here on, positions and canvas size come from the screen-scaled constants rather
		// than the field defaults.
		ScaleFactorConstants scaleFactorConstants = ScaleFactorConstants
				.getInstance(context);
		coordinatesX = scaleFactorConstants.coordinatesX;
		coordinatesY = scaleFactorConstants.coordinatesY;
		bitmapWidth = scaleFactorConstants.getPartyBitmapWidth();
		bitmapHeight = scaleFactorConstants.getPartyBitmapHeight();
		paint = new Paint();
		paint.setAntiAlias(true);

	}

	/**
	 * Needs partyVenuSurface to be set first, which show() does before calling this. The drag
	 * limit is the absolute width difference, e.g. a 1600 px background on an 800 px screen allows
	 * 800 px of drag. Index 0 of the other-players list holds the background and index 1 holds the
	 * user's own avatar; random players follow from index 2.
	 */
	private void initializeParty() {

		backGround = new Sprite(
				ResourceManager
						.getInstance(context)
						.getBitmapCached(GameFlags.partyBackground, "PartyVenuDialog"),
				0.0f, 0.0f, 1.0f);
		backGround.setScaleY(ScaleFactorConstants.getInstance(context).partyVenuBackgroundScaleY);
		myAvatar = new Sprite(generateBitmap(config.getGameUser(),
				"MyAvatar"), ScaleFactorConstants.getInstance(context).partyMyAvatarPointX,
				ScaleFactorConstants.getInstance(context).partyMyAvatarPointY, 2.0f);
		partyVenuSurface.setMaxDragLimit(Math.abs(backGround.getWidth()
				- DreamLifeConfig.getInstance(context).screenWidth));
		myAvatar.setScale(avatarScaleFactor);
		partyVenuSurface.addObject(backGround, false);
		partyVenuSurface.addObject(myAvatar, false);
		partyVenuSurface.getOtherPlayers().add(0, backGround);
		partyVenuSurface.getOtherPlayers().add(1, myAvatar);

	}

	/**
	 * Clears every per-avatar field so that values left over from the previous user cannot leak
	 * into the next avatar; slots whose item id is -1 keep these nulls.
	 */
	private void resetValues() {
		itemId = -1;
		skinColor = null;
		lipsAsset = null;
		eyesAsset = null;
		hairStyleAsset = null;
		nailsColor = null;
		resource = null;
		shoe = null;
		currentClothing = null;
		gender = -1;
		bottom = null;
		bag = null;
		top = null;
		dress = null;
		bracelet = null;
		neck = null;
		earRings = null;
		glasses = null;
		jacket = null;
		tempBitmap = null;
	}

	/**
	 * Reads gender and currentClothing, which generateBitmap sets just before the call, so it
	 * cannot run on its own. Salon items (skin, lips, eyes, hair, nails) resolve through salonItem
	 * by gender, and clothing resolves through user.getAssetName. When a lookup returns null, a
	 * gender-specific default is used (gender 0 gets the f_ or female variant). Nails fall back to
	 * "Default" both for -1 and for a failed lookup. Optional pieces such as bag or jacket stay
	 * null and are then skipped in drawing.
	 */
	private void setConfig(User user) {

		itemId = user.getSkinColor();
		if (itemId != -1)
			skinColor = salonItem.getItemAssetName(itemId, user.getGender());
		else
			skinColor = null;

		itemId = user.getLips();
		if (itemId != -1) {
			lipsAsset = salonItem.getItemAssetName(itemId, user.getGender());
			if (lipsAsset == null) {
				if (gender == 0) {
					lipsAsset = "f_lips1";
				} else {
					lipsAsset = "m_lips1";
				}
			}
		}

		itemId = user.getEyes();
		if (itemId != -1) {
			eyesAsset = salonItem.getItemAssetName(itemId, user.getGender());
			if (eyesAsset == null) {
				if (gender == 0)
					eyesAsset = "f_eyes1_black";
				else
					eyesAsset = "m_eyes_1_black";
			}
		}

		itemId = user.getHairStyle();
		if (itemId != -1) {
			hairStyleAsset = salonItem.getItemAssetName(itemId,
					user.getGender());
			if (hairStyleAsset == null) {
				if (gender == 0)
					hairStyleAsset = "h1_platinumblonde";
				else
					hairStyleAsset = "mh1_platinumblonde";
			}
		}

		itemId = user.getNailColor();
		if (itemId != -1) {
			nailsColor = salonItem.getItemAssetName(itemId, user.getGender());
			if (nailsColor == null) {
				nailsColor = "Default";
			}
		} else
			nailsColor = "Default";

		// currentClothing must be non-null here; generateBitmap takes it from
		// user.getCurrentCloth().
		itemId = currentClothing.getShoe();
		if (itemId != -1) {
			shoe = user.getAssetName(itemId);
			if (shoe == null) {
				if (gender == 0) {
					shoe = "sh12";
				} else {
					shoe = "msh1";
				}
			}
		}

		itemId = currentClothing.getBottom();
		if (itemId != -1) {
			bottom = user.getAssetName(itemId);
			if (bottom == null) {
				if (gender == 0) {
					bottom = "b58";
				} else {
					bottom = "mb10";
				}
			}
		}

		itemId = currentClothing.getBag();
		if (itemId != -1) {
			bag = user.getAssetName(itemId);
		}

		itemId = currentClothing.getTop();
		if (itemId != -1) {
			top = user.getAssetName(itemId);
		}

		itemId = currentClothing.getDress();
		if (itemId != -1) {
			dress = user.getAssetName(itemId);
		}

		itemId = currentClothing.getBracelet();
		if (itemId != -1) {
			bracelet = user.getAssetName(itemId);
		}

		itemId = currentClothing.getNeck();
		if (itemId != -1) {
			neck = user.getAssetName(itemId);
		}

		itemId = currentClothing.getEarRings();
		if (itemId != -1) {
			earRings = user.getAssetName(itemId);
		}

		itemId = currentClothing.getGlasses();
		if (itemId != -1) {
			glasses = user.getAssetName(itemId);
		}

		itemId = currentClothing.getJacket();
		if (itemId != -1) {
			jacket = user.getAssetName(itemId);
		}
	}

	/**
	 * Builds one avatar: it resets the shared fields, loads the user's gender and outfit, resolves
	 * asset names, then paints the layers back to front onto a new ARGB_8888 bitmap. Each later
	 * layer covers earlier ones, so reordering the blocks changes what hides what; for example the
	 * bag is split into _back, drawn before the left arm, and _front, drawn after the jacket. A
	 * layer whose bitmap is not found is skipped.
	 */
	private Bitmap generateBitmap(User user, String className) {
		resetValues();

		gender = user.getGender();
		currentClothing = user.getCurrentCloth();

		setConfig(user);
		Bitmap avatar = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
				Bitmap.Config.ARGB_8888);
		// DENSITY_DEFAULT is 160 dpi; it fixes how the bitmap scales when later drawn onto a
		// canvas of another density.
		avatar.setDensity(DisplayMetrics.DENSITY_DEFAULT);

		Canvas canvas = new Canvas(avatar);

		canvas.save();

		// hair_back
		tempBitmap = resourceManager.getTintedBitmapCached(hairStyleAsset
				+ "_back", className, "");
		if (tempBitmap != null) {
			canvas.drawBitmap(tempBitmap, pointX, pointY, paint);
			// Each layer is recycled right after being drawn, and any remaining bitmaps cached
			// under className are released at the end; callers therefore get only the composed
			// avatar.
			tempBitmap.recycle();
			tempBitmap = null;
		}

		if (user.getGender() == 0)
			resource = "female_body";
		else
			resource = "male_body";

		tempBitmap = resourceManager.getTintedBitmapCached(resource, className,
				skinColor);
		if (tempBitmap != null) {
			canvas.drawBitmap(tempBitmap, pointX, pointY, paint);
			tempBitmap.recycle();
			tempBitmap = null;
		}

		// nails for female
		if (gender == 0) {
			// fingernails...
			tempBitmap = resourceManager.getTintedBitmapCached(
					"female_leftarm_01_fingernail", className, nailsColor);
			if (tempBitmap != null) {
				canvas.drawBitmap(tempBitmap, pointX, pointY, paint);
				tempBitmap.recycle();
				tempBitmap = null;
			}
			tempBitmap = resourceManager.getTintedBitmapCached(
					"female_rightarm_01_fingernail", className, nailsColor);
			if (tempBitmap != null) {
				canvas.drawBitmap(tempBitmap, pointX, pointY, paint);
				tempBitmap.recycle();
				tempBitmap = null;
			}
			tempBitmap = resourceManager.getTintedBitmapCached(
					"female_toenail", className, nailsColor);
			if (tempBitmap != null) {
				canvas.drawBitmap(tempBitmap, pointX, pointY, paint);
				tempBitmap.recycle();
				tempBitmap = null;
			}

		}

		// shoe
		tempBitmap = resourceManager.getTintedBitmapCached(shoe, className, "");
		if (tempBitmap != null) {
			canvas.drawBitmap(tempBitmap, pointX, pointY, paint);
			tempBitmap.recycle();
			tempBitmap = null;
		}

		// right arm
		if (user.getGender() == 0)
			resource = "female_right_arm";
		else
			resource = "male_right_arm";

		tempBitmap = resourceManager.getTintedBitmapCached(resource, className,
				skinColor);
		if (tempBitmap != null) {
			canvas.drawBitmap(tempBitmap, pointX, pointY, paint);
			tempBitmap.recycle();
			tempBitmap = null;
		}

		// undergarments
		if (user.getGender() == 0)
			resource = "female_undergarments";
		else
			resource = "male_underwear";

		tempBitmap = resourceManager.getTintedBitmapCached(resource, className,
				"");
		if (tempBitmap != null) {
			canvas.drawBitmap(tempBitmap, pointX, pointY, paint);
			tempBitmap.recycle();
			tempBitmap = null;
		}

		// bottom
		tempBitmap = resourceManager.getTintedBitmapCached(bottom, className,
				"");
		if (tempBitmap != null) {
			canvas.drawBitmap(tempBitmap, pointX, pointY, paint);
			tempBitmap.recycle();
			tempBitmap = null;
		}

		// bag_back
		if (bag != null) {
			tempBitmap = resourceManager.getTintedBitmapCached(bag + "_back",
					className, "");
			if (tempBitmap != null) {
				canvas.drawBitmap(tempBitmap, pointX, pointY, paint);
				tempBitmap.recycle();
				tempBitmap = null;
			}
		}

		// left arm
		if (user.getGender() == 0)
			resource = "female_left_arm";
		else
			resource = "male_left_arm";

		tempBitmap = resourceManager.getTintedBitmapCached(resource, className,
				skinColor);
		if (tempBitmap != null) {
			canvas.drawBitmap(tempBitmap, pointX, pointY, paint);
			tempBitmap.recycle();
			tempBitmap = null;
		}

		// top
		if (top != null) {
			tempBitmap = resourceManager.getTintedBitmapCached(top, className,
					"");
			if (tempBitmap != null) {
				canvas.drawBitmap(tempBitmap, pointX, pointY, paint);
				tempBitmap.recycle();
				tempBitmap = null;
			}
		}

		// dress
		if (dress != null) {
			tempBitmap = resourceManager.getTintedBitmapCached(dress, className,
					"");
			if (tempBitmap != null) {
				canvas.drawBitmap(tempBitmap, pointX, pointY, paint);
				tempBitmap.recycle();
				tempBitmap = null;
			}
		}

		// bracelet
		if (bracelet != null) {
			tempBitmap = resourceManager.getTintedBitmapCached(bracelet,
					className, "");
			if (tempBitmap != null) {
				canvas.drawBitmap(tempBitmap, pointX, pointY, paint);
				tempBitmap.recycle();
				tempBitmap = null;
			}
		}

		// neck
		if (neck != null) {
			tempBitmap = resourceManager.getTintedBitmapCached(neck, className,
					"");
			if (tempBitmap != null) {
				canvas.drawBitmap(tempBitmap, pointX, pointY, paint);
				tempBitmap.recycle();
				tempBitmap = null;
			}
		}

		// earrings
		if (earRings != null) {
			tempBitmap = resourceManager.getTintedBitmapCached(earRings,
					className, "");
			if (tempBitmap != null) {
				canvas.drawBitmap(tempBitmap, pointX, pointY, paint);
				tempBitmap.recycle();
				tempBitmap = null;
			}
		}

		// glasses
		if (glasses != null) {
			tempBitmap = resourceManager.getTintedBitmapCached(glasses,
					className, "");
			if (tempBitmap != null) {
				canvas.drawBitmap(tempBitmap, pointX, pointY, paint);
				tempBitmap.recycle();
				tempBitmap = null;
			}
		}

		// jacket
		if (jacket != null) {
			tempBitmap = resourceManager.getTintedBitmapCached(jacket,
					className, "");
			if (tempBitmap != null) {
				canvas.drawBitmap(tempBitmap, pointX, pointY, paint);
				tempBitmap.recycle();
				tempBitmap = null;
			}
		}

		// bag_front
		if (bag != null) {
			tempBitmap = resourceManager.getTintedBitmapCached(bag + "_front",
					className, "");
			if (tempBitmap != null) {
				canvas.drawBitmap(tempBitmap, pointX, pointY, paint);
				tempBitmap.recycle();
				tempBitmap = null;
			}
		}

		// head
		if (user.getGender() == 0)
			resource = "female_head";
		else
			resource = "male_head";
		tempBitmap = resourceManager.getTintedBitmapCached(resource, className,
				skinColor);
		if (tempBitmap != null) {
			canvas.drawBitmap(tempBitmap, pointX, pointY, paint);
			tempBitmap.recycle();
			tempBitmap = null;
		}

		// eyes
		tempBitmap = resourceManager.getTintedBitmapCached(eyesAsset,
				className, "");
		if (tempBitmap != null) {
			canvas.drawBitmap(tempBitmap, pointX, pointY, paint);
			tempBitmap.recycle();
			tempBitmap = null;
		}

		// mouth
		tempBitmap = resourceManager.getTintedBitmapCached(lipsAsset,
				className, "");
		if (tempBitmap != null) {
			canvas.drawBitmap(tempBitmap, pointX, pointY, paint);
			tempBitmap.recycle();
			tempBitmap = null;
		}

		// hair_front
		tempBitmap = resourceManager.getTintedBitmapCached(hairStyleAsset
				+ "_front", className, "");
		if (tempBitmap != null) {
			canvas.drawBitmap(tempBitmap, pointX, pointY, paint);
			tempBitmap.recycle();
			tempBitmap = null;
		}

		canvas.restore();

		// Frees what the resource manager cached under this className ("MyAvatar" or
		// "PartyPlayer") during this build.
		resourceManager.recycleClassLevelBitmaps(className);

		return avatar;
	}

	/**
	 * Adds avatars only when the config list is non-null and has at most six users; a larger list
	 * shows no random players at all. Each user's index selects its start position from
	 * coordinatesX and coordinatesY.
	 */
	private void initializeAvatarsForParty() {

		if (config.getRandomUsersList() != null
				&& config.getRandomUsersList().size() <= 6) {
			randomUsers.addAll(config.getRandomUsersList());

			if (randomUsers != null && !randomUsers.isEmpty()) {
				int size = randomUsers.size();
				for (int i = 0; i < size; i++) {
					if (randomUsers.get(i) != null) {

						// Done before generateBitmap, whose clothing lookups go through
						// user.getAssetName.
						randomUsers.get(i).setBoughtItems(
								config.getAllClothingItemsList());

						Sprite player = new Sprite(generateBitmap(
								randomUsers.get(i), "PartyPlayer"),
								coordinatesX[i], coordinatesY[i], 2.0f);
						player.setScale(avatarScaleFactor);
						// Odd-indexed players (1, 3, 5) get direction -1, so the users alternate
						// which way they face.
						if (i % 2 != 0) {
							player.setDirection(-1);
						}
						// Tapping a player hands that specific User to the touch listener.
						player.setTouchListener(new PartyVenueTouchListener(
								context, randomUsers.get(i)));

						partyVenuSurface.addObject(player, true);
						players.add(player);
						partyVenuSurface.getOtherPlayers().add(i + 2, player);
					}
				}
			}
		}
		// Resets the scene origin so every show starts from the left edge of the background.
		partyVenuSurface.getPartyScene().setOrigin(new Point(0, 0));
	}

	/**
	 * The order matters: the surface must be found and linked before initializeParty uses it, and
	 * fields are reset before any avatar is built. The progress dialog is hidden only once all
	 * avatars are composed, just before the dialog appears.
	 */
	public void show() {

		config = DreamLifeConfig.getInstance(context);
		partyVenuSurface = (PartyVenuSurface) partyView
				.findViewById(R.id.partyVenuSurface);
		partyVenuSurface.setPartyVenuDialog(this);
		resetValues();
		initializeParty();
		initializeAvatarsForParty();
		UsersApi.getInstance(context).hideProgressDialog();
		super.show();
	}

	/**
	 * Guarded by the flag that onShow sets, so repeated calls (button and back key) stop the
	 * surface thread and cancel only once; cancel() then triggers onCancel.
	 */
	public void hide() {
		if (GameFlags.isPartyVenuShowing) {
			GameFlags.isPartyVenuShowing = false;
			if (partyVenuSurface != null
					&& partyVenuSurface.getPartyVenuSurfaceThread() != null)
				partyVenuSurface.getPartyVenuSurfaceThread().setRunning(false);
			cancel();
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored while the venue is toggling.
		if (!GameFlags.isTogglingPartyVenue) {
			int id = v.getId();
			switch (id) {
			case R.id.exitPartyButton:
				// A sound failure is caught so the exit still proceeds.
				try {
					soundController.setEventSound(R.raw.dl_door);
				} catch (Exception e) {
					e.printStackTrace();
				}
				hide();
				break;
			}
		}
	}

	// --------------------------------------Key Handling----------------------------------------

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

		// True tells the dialog the key was consumed.
		boolean result = true;


		// Search, menu and back-press down are swallowed; only back release closes the venue, so a
		// single back press closes it once.
		if (keyCode == KeyEvent.KEYCODE_SEARCH
				|| keyCode == KeyEvent.KEYCODE_MENU
				|| (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN)) {
			// consumed without further action
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			if (!GameFlags.isTogglingPartyVenue) {
				hide();
			}

		} else {
			// Any other key falls through to the default dialog handling.
			result = false;
		}

		return result;
	}

	/**
	 * Runs whenever the dialog is cancelled, including through hide(). It switches back to the
	 * regular music loop, destroys the party scene and empties the surface's player list, recycles
	 * bitmaps cached under "PartyVenuDialog" and releases drawable callbacks on the layout.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		try {
			soundController.setBackgroundSound(R.raw.dl_musicloop_regular);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (partyVenuSurface != null) {
			if (partyVenuSurface.getPartyScene() != null)
				partyVenuSurface.getPartyScene().onDestroy();
			partyVenuSurface.setPartyScene(null);
			if (partyVenuSurface.getOtherPlayers() != null)
				partyVenuSurface.getOtherPlayers().clear();
			partyVenuSurface.setOtherPlayers(null);
			partyVenuSurface.setPartyScene(null);
			if (partyVenuSurface.getOtherPlayers() != null)
				partyVenuSurface.getOtherPlayers().clear();
			partyVenuSurface.setOtherPlayers(null);
		}

		if (players != null)
			players.clear();
		players = null;
		backGround = null;
		myAvatar = null;

		// If resourceManager is already null, the singleton is fetched again so the cleanup still
		// happens.
		if (resourceManager != null) {
			resourceManager.recycleClassLevelBitmaps("PartyVenuDialog");
			resourceManager.releaseCallBacksOfDrawables(partyView);
		} else {
			ResourceManager.getInstance(context).recycleClassLevelBitmaps(
					"PartyVenuDialog");
			ResourceManager.getInstance(context).releaseCallBacksOfDrawables(
					partyView);
		}

		if (randomUsers != null && !randomUsers.isEmpty())
			randomUsers.clear();

		// Open party dialogs (NPC relation or flirt failure) also close the street view dialog.
		if (PartyModalDialog.isNPCRelationOn
				|| PartyModalDialog.isFlirtFailureDialogVisible) {
			PartyStreetViewDialog.getInstance(context).hide();
		}

		// The first time the venue closes, the preference flag is stored and the next goal check
		// runs; later closes skip it.
		if (!DreamLifeUtils.getInstance(context).getBooleanValuesFromPreference(
				"isShowOffDone", false)) {
			DreamLifeUtils.getInstance(context).setBooleanValuesToPreference(
					"isShowOffDone", true);
			new ModalDialog(context).CheckNextGoal();
		}

		// After this the dialog keeps no resource manager, surface, sound controller or paint.
		resourceManager = null;
		partyVenuSurface = null;
		soundController = null;
		paint = null;
	}

	/**
	 * Each sound call has its own try block, so a failing door sound does not stop the party
	 * music. The showing flag set here is what lets hide() act.
	 */
	@Override
	public void onShow(DialogInterface dialog) {
		Log.d("test", "PartyVenuDialog onShow");
		try {
			soundController.setEventSound(R.raw.dl_door);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			soundController.setSceneSound(R.raw.dl_musicloop_party);
		} catch (Exception e) {
			e.printStackTrace();
		}
		GameFlags.isPartyVenuShowing = true;
	}

}
