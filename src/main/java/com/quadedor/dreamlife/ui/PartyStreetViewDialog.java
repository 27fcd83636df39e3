/*
 * Shows a full-screen street of six party venues, with a stat bar (coins, cash, hotness, energy),
 * a relationship heart, quest and message badges, and buttons for back, quests, messages, friends
 * and the ATM. The constructor inflates the layout, looks up and scales the views and wires one
 * shared click listener. Each show() reloads the cached bitmaps, sets the venue locks from the
 * user's total fashion rating and refreshes stats and badges before opening the dialog. hide()
 * refreshes the main sky menu, clears flags and cancels the dialog, and the cancel listener then
 * recycles the bitmaps loaded under this class's tag. A double-tap flag in GameFlags is set by the
 * first accepted click and cleared by show(), hide(), configurePartyVenu and several click
 * branches, so further clicks are ignored while it is set.
 */
package com.quadedor.dreamlife.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadedor.dreamlife.MainSkyMenu;
import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.FriendsApi;
import com.quadedor.dreamlife.apihandlers.UsersApi;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.GameFlags;
import com.quadedor.dreamlife.common.constants.DreamLifeBuildingConstants;
import com.quadedor.dreamlife.common.constants.FlurryEvents;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.sound.SoundController;
import com.quadedor.dreamlife.user.Relationship;
import com.quadedor.dreamlife.user.Stats;
import com.quadedor.dreamlife.user.User;
import com.flurry.android.FlurryAgent;

/**
 * Holds one inflated view tree and Dialog per Activity; the views are found once in the
 * constructor and only their drawables, text and visibility change later.
 */
public class PartyStreetViewDialog {

	/**
	 * Shared instance returned by getInstance; it is replaced whenever a different Activity asks
	 * for it.
	 */
	private static PartyStreetViewDialog partyStreetViewDialog = null;
	private View partyStreetView;
	private Dialog partyStreetDialog;
	private Context context = null;
	ResourceManager resourceManager = null;
	private RelativeLayout partyBuilding1 = null;
	private RelativeLayout partyBuilding2 = null;
	private RelativeLayout partyBuilding3 = null;
	private RelativeLayout partyBuilding4 = null;
	private RelativeLayout partyBuilding5 = null;
	private RelativeLayout partyBuilding6 = null;
	private ImageView partyLock1 = null;
	private ImageView partyLock2 = null;
	private ImageView partyLock3 = null;
	private ImageView partyLock4 = null;
	private ImageView partyLock5 = null;
	private ImageView partyLock6 = null;
	private ImageView atm = null;
	private ImageView leftLight = null;
	private ImageView midLight1 = null;
	private ImageView midLight2 = null;
	private ImageView midLight3 = null;
	private ImageView midLight4 = null;
	private ImageView rightLight = null;
	private Button backButton;
	private Button questButton;
	private Button messageButton;
	private Button friendManagmentButton;
	private TextView statCoinsText = null;
	private TextView statCashText = null;
	private TextView statHotnessText = null;
	private TextView statEnergyText = null;
	private TextView statEnergyTimeText = null;
	private TextView messageBadgeText = null;
	private TextView questBadgeText = null;
	private Activity activity;
	/**
	 * Cached game user, reloaded from config on every click and in buildPartyBuildings so the
	 * rating checks see current data.
	 */
	User user = null;
	private StringBuilder strBuild = null;
	private RelativeLayout itemList = null;
	private DreamLifeConfig config = null;
	private RelativeLayout relationshipImageContainer = null;
	private DreamLifeUtils dreamLifeUtils = null;
	private RelativeLayout relativeLayout = null;
	private ImageView relationshipImage = null;
	private ImageView cashImage = null;
	private ImageView hotnessImage = null;
	private ImageView coinImage = null;
	private ImageView energyImage = null;
	private ImageView mainMenuGradient = null;
	/**
	 * Total fashion rating from the latest read; it decides both which lock icons show and which
	 * venue clicks are accepted.
	 */
	int totalFashionRating;
	/**
	 * Scratch buffer for the not-enough-rating message; it is rebuilt for each refused click and
	 * set back to null afterwards.
	 */
	private StringBuffer descriptionBuffer;
	private SoundController soundController;

	/**
	 * The context is cast to Activity here and to MainSkyMenu in hide(), so it must be an Activity
	 * of that type or those casts throw ClassCastException.
	 */
	public PartyStreetViewDialog(Context context) {
		this.context = context;
		activity = (Activity) context;

		config = DreamLifeConfig.getInstance(context);
		dreamLifeUtils = DreamLifeUtils.getInstance(context);
		user = config.getGameUser();
		resourceManager = ResourceManager.getInstance(context);
		soundController = SoundController.getInstance(context);

		LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		partyStreetView = layoutInflater.inflate(R.layout.party_street_view, (ViewGroup) activity.findViewById(R.layout.main_sky_menu));

		backButton = (Button) partyStreetView.findViewById(R.id.backButton);
		backButton.setOnClickListener(iListenr);
		dreamLifeUtils.scaleViewGroup(backButton);

		questButton = (Button) partyStreetView.findViewById(R.id.questButton);
		questButton.setOnClickListener(iListenr);
		dreamLifeUtils.scaleViewGroup(questButton);

		messageButton = (Button) partyStreetView.findViewById(R.id.MessagesButton);
		messageButton.setOnClickListener(iListenr);
		dreamLifeUtils.scaleViewGroup(messageButton);

		Button profileSettings = (Button) partyStreetView.findViewById(R.id.profileSettings);
		dreamLifeUtils.scaleViewGroup(profileSettings);
		
		friendManagmentButton = (Button) partyStreetView.findViewById(R.id.friendManagmentButton);
		friendManagmentButton.setOnClickListener(iListenr);
		dreamLifeUtils.scaleViewGroup(friendManagmentButton);

		messageBadgeText = (TextView) partyStreetView.findViewById(R.id.MessagesBadgeText);
		// Badges start hidden; showMsgBadge and showQuestBadge decide on each show() whether they
		// appear.
		messageBadgeText.setVisibility(TextView.INVISIBLE);
		dreamLifeUtils.scaleTextViewSize(messageBadgeText);

		questBadgeText = (TextView) partyStreetView.findViewById(R.id.questBadgeText);
		questBadgeText.setVisibility(TextView.INVISIBLE);
		dreamLifeUtils.scaleTextViewSize(questBadgeText);

		relationshipImageContainer = (RelativeLayout) partyStreetView.findViewById(R.id.relationshipImageContainer);
		relationshipImageContainer.setOnClickListener(iListenr);
		dreamLifeUtils.scaleRelativeLayout(relationshipImageContainer);

		// The dialog is built once and reused; show() and hide() only open and cancel it.
		partyStreetDialog = new Dialog(context, R.style.preview);
		partyStreetDialog.setContentView(partyStreetView);
		partyStreetDialog.setOnKeyListener(onBackListener);
		// cancel() from hide() runs this listener, which frees the class-level bitmaps that
		// setDrawables loads again on the next show().
		partyStreetDialog.setOnCancelListener(onCancelDialog);

		// relativeLayout is reused as a scratch reference here; after these lines it holds the
		// message badge layout, and each scaled layout keeps its scaling.
		relativeLayout = (RelativeLayout) partyStreetView.findViewById(R.id.partySurface);
		dreamLifeUtils.scaleRelativeLayout(relativeLayout);

		relativeLayout = (RelativeLayout) partyStreetView.findViewById(R.id.questBadge);
		dreamLifeUtils.scaleRelativeLayout(relativeLayout);

		relativeLayout = (RelativeLayout) partyStreetView.findViewById(R.id.msgBadge);
		dreamLifeUtils.scaleRelativeLayout(relativeLayout);

		// Must run before partyStreetUpdateViews is first called from show(), because it assigns
		// the stat TextViews that method writes to.
		partyStreetIntializeUpdateViews();

		itemList = (RelativeLayout) partyStreetView.findViewById(R.id.partyItemList);

		atm = (ImageView) partyStreetView.findViewById(R.id.atm);
		atm.setOnClickListener(iListenr);
		dreamLifeUtils.scaleViewGroup(atm);

		leftLight = (ImageView) partyStreetView.findViewById(R.id.leftLight);
		dreamLifeUtils.scaleViewGroup(leftLight);

		midLight1 = (ImageView) partyStreetView.findViewById(R.id.midLight1);
		dreamLifeUtils.scaleViewGroup(midLight1);

		midLight2 = (ImageView) partyStreetView.findViewById(R.id.midLight2);
		dreamLifeUtils.scaleViewGroup(midLight2);

		midLight3 = (ImageView) partyStreetView.findViewById(R.id.midLight3);
		dreamLifeUtils.scaleViewGroup(midLight3);

		midLight4 = (ImageView) partyStreetView.findViewById(R.id.midLight4);
		dreamLifeUtils.scaleViewGroup(midLight4);

		rightLight = (ImageView) partyStreetView.findViewById(R.id.rightLight);
		dreamLifeUtils.scaleViewGroup(rightLight);

		relationshipImage = (ImageView) partyStreetView.findViewById(R.id.relationshipImageFace);
		dreamLifeUtils.scaleViewGroup(relationshipImage);

		cashImage = (ImageView) partyStreetView.findViewById(R.id.cashImage);
		dreamLifeUtils.scaleViewGroup(cashImage);

		hotnessImage = (ImageView) partyStreetView.findViewById(R.id.hotnessImage);
		dreamLifeUtils.scaleViewGroup(hotnessImage);

		coinImage = (ImageView) partyStreetView.findViewById(R.id.coinImage);
		dreamLifeUtils.scaleViewGroup(coinImage);

		energyImage = (ImageView) partyStreetView.findViewById(R.id.energyImage);
		dreamLifeUtils.scaleViewGroup(energyImage);

		mainMenuGradient = (ImageView) partyStreetView.findViewById(R.id.mainMenuGradient);
		dreamLifeUtils.scaleViewGroup(mainMenuGradient);

		partyLock1 = (ImageView) partyStreetView.findViewById(R.id.partyBuildLockImg1);
		dreamLifeUtils.scaleViewGroup(partyLock1);

		partyLock2 = (ImageView) partyStreetView.findViewById(R.id.partyBuildLockImg2);
		dreamLifeUtils.scaleViewGroup(partyLock2);

		partyLock3 = (ImageView) partyStreetView.findViewById(R.id.partyBuildLockImg3);
		dreamLifeUtils.scaleViewGroup(partyLock3);

		partyLock4 = (ImageView) partyStreetView.findViewById(R.id.partyBuildLockImg4);
		dreamLifeUtils.scaleViewGroup(partyLock4);

		partyLock5 = (ImageView) partyStreetView.findViewById(R.id.partyBuildLockImg5);
		dreamLifeUtils.scaleViewGroup(partyLock5);

		partyLock6 = (ImageView) partyStreetView.findViewById(R.id.partyBuildLockImg6);
		dreamLifeUtils.scaleViewGroup(partyLock6);

		// The building containers only get their click listener in buildPartyBuildings, so taps on
		// them are not handled before the first show().
		partyBuilding1 = (RelativeLayout) partyStreetView.findViewById(R.id.partyBuildCont1);
		dreamLifeUtils.scaleViewGroup(partyBuilding1);

		partyBuilding2 = (RelativeLayout) partyStreetView.findViewById(R.id.partyBuildCont2);
		dreamLifeUtils.scaleViewGroup(partyBuilding2);

		partyBuilding3 = (RelativeLayout) partyStreetView.findViewById(R.id.partyBuildCont3);
		dreamLifeUtils.scaleViewGroup(partyBuilding3);

		partyBuilding4 = (RelativeLayout) partyStreetView.findViewById(R.id.partyBuildCont4);
		dreamLifeUtils.scaleViewGroup(partyBuilding4);

		partyBuilding5 = (RelativeLayout) partyStreetView.findViewById(R.id.partyBuildCont5);
		dreamLifeUtils.scaleViewGroup(partyBuilding5);

		partyBuilding6 = (RelativeLayout) partyStreetView.findViewById(R.id.partyBuildCont6);
		dreamLifeUtils.scaleViewGroup(partyBuilding6);

		// The coin and cash containers open the ATM through the shared listener; the hotness and
		// energy containers are only scaled.
		RelativeLayout relativeCoinLayout = (RelativeLayout) partyStreetView.findViewById(R.id.statBarCoinConatiner);
		relativeCoinLayout.setOnClickListener(iListenr);
		dreamLifeUtils.scaleRelativeLayout(relativeCoinLayout);

		RelativeLayout statBarCashConatiner = (RelativeLayout) partyStreetView.findViewById(R.id.statBarCashConatiner);
		statBarCashConatiner.setOnClickListener(iListenr);
		dreamLifeUtils.scaleRelativeLayout(statBarCashConatiner);

		RelativeLayout statBarHotnessConatiner = (RelativeLayout) partyStreetView.findViewById(R.id.statBarHotnessConatiner);
		dreamLifeUtils.scaleRelativeLayout(statBarHotnessConatiner);

		RelativeLayout statBarEnergyConatiner = (RelativeLayout) partyStreetView.findViewById(R.id.statBarEnergyConatiner);
		dreamLifeUtils.scaleRelativeLayout(statBarEnergyConatiner);
	}

	/**
	 * Lazily created singleton bound to the Context it was built with; a call with another
	 * Activity builds a new instance for that Activity, other Contexts get the current one.
	 */
	public static PartyStreetViewDialog getInstance(Context context) {
		// The check compares references, so a recreated Activity, even of the same screen, gets a
		// fresh dialog tied to its own views.
		if (partyStreetViewDialog == null || (partyStreetViewDialog.context != context && context instanceof Activity)) {
			partyStreetViewDialog = new PartyStreetViewDialog(context);
		}
		return partyStreetViewDialog;
	}

	/**
	 * One listener serves every clickable view here and dispatches on the view id.
	 */
	private View.OnClickListener iListenr = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Clicks are ignored when the user has no name yet or when an earlier click has set
			// the double-tap flag and not released it.
			if (!(DreamLifeUtils.isStringEmptyOrNull(user.getName())) && !GameFlags.getInstance(context).isPartyStreetViewDoubleTapOn()) {
				// The flag is set before dispatch so a fast second tap is dropped while the first
				// one's work is still running.
				GameFlags.getInstance(context).setPartyStreetViewDoubleTapOn(true);

				int id = v.getId();

				// The user is read again because the rating may have changed since the street was
				// drawn.
				user = config.getGameUser();
				totalFashionRating = user.getTotalFashionRating();
				if (id == R.id.partyBuildCont1) {

					// Venue 1 needs a rating of at least 0; a negative rating releases the flag
					// and shows nothing.
					if (totalFashionRating >= 0) {
						configurePartyVenu(DreamLifeBuildingConstants.SHOP_BUILDING_PARTY_1, "party1_background");
					} else {
						GameFlags.getInstance(context).setPartyStreetViewDoubleTapOn(false);
					}

				} else if (id == R.id.partyBuildCont2) {

					// Example: a rating of 300 passes the 250 threshold and enters venue 2; with
					// 200 a message is shown instead.
					if (totalFashionRating >= 250) {
						configurePartyVenu(DreamLifeBuildingConstants.SHOP_BUILDING_PARTY_2, "party2_background");
					} else {

						// The message is common text, a space, a venue name string, a space and a
						// suffix; for building 2 the name used is party_1, and each later building
						// likewise uses the previous index.
						descriptionBuffer = new StringBuffer();
						descriptionBuffer.append(context.getString(R.string.need_more_fashion_rating_common));
						descriptionBuffer.append(" ");
						descriptionBuffer.append(context.getString(R.string.party_1));
						descriptionBuffer.append(" ");
						descriptionBuffer.append(context.getString(R.string.need_more_fashion_rating_party));

						// configurePartyVenu is not reached on this path, so the double-tap flag
						// is not released here.
						new CareerModalDialog(context).needHigherTotalFashionRatingDialog(descriptionBuffer.toString(), false);
						descriptionBuffer = null;
					}

				} else if (id == R.id.partyBuildCont3) {

					if (totalFashionRating >= 500) {
						configurePartyVenu(DreamLifeBuildingConstants.SHOP_BUILDING_PARTY_3, "party3_background");
					} else {

						descriptionBuffer = new StringBuffer();
						descriptionBuffer.append(context.getString(R.string.need_more_fashion_rating_common));
						descriptionBuffer.append(" ");
						descriptionBuffer.append(context.getString(R.string.party_2));
						descriptionBuffer.append(" ");
						descriptionBuffer.append(context.getString(R.string.need_more_fashion_rating_party));

						new CareerModalDialog(context).needHigherTotalFashionRatingDialog(descriptionBuffer.toString(), false);
						descriptionBuffer = null;
					}

				} else if (id == R.id.partyBuildCont4) {

					if (totalFashionRating >= 750) {
						configurePartyVenu(DreamLifeBuildingConstants.SHOP_BUILDING_PARTY_4, "party4_background");
					} else {

						descriptionBuffer = new StringBuffer();
						descriptionBuffer.append(context.getString(R.string.need_more_fashion_rating_common));
						descriptionBuffer.append(" ");
						descriptionBuffer.append(context.getString(R.string.party_3));
						descriptionBuffer.append(" ");
						descriptionBuffer.append(context.getString(R.string.need_more_fashion_rating_party));

						new CareerModalDialog(context).needHigherTotalFashionRatingDialog(descriptionBuffer.toString(), false);
						descriptionBuffer = null;
					}

				} else if (id == R.id.partyBuildCont5) {

					if (totalFashionRating >= 1000) {
						configurePartyVenu(DreamLifeBuildingConstants.SHOP_BUILDING_PARTY_5, "party5_background");
					} else {

						descriptionBuffer = new StringBuffer();
						descriptionBuffer.append(context.getString(R.string.need_more_fashion_rating_common));
						descriptionBuffer.append(" ");
						descriptionBuffer.append(context.getString(R.string.party_4));
						descriptionBuffer.append(" ");
						descriptionBuffer.append(context.getString(R.string.need_more_fashion_rating_party));

						new CareerModalDialog(context).needHigherTotalFashionRatingDialog(descriptionBuffer.toString(), false);
						descriptionBuffer = null;
					}

				} else if (id == R.id.partyBuildCont6) {

					if (totalFashionRating >= 1250) {
						configurePartyVenu(DreamLifeBuildingConstants.SHOP_BUILDING_PARTY_6, "party6_background");
					} else {

						descriptionBuffer = new StringBuffer();
						descriptionBuffer.append(context.getString(R.string.need_more_fashion_rating_common));
						descriptionBuffer.append(" ");
						descriptionBuffer.append(context.getString(R.string.party_5));
						descriptionBuffer.append(" ");
						descriptionBuffer.append(context.getString(R.string.need_more_fashion_rating_party));

						new CareerModalDialog(context).needHigherTotalFashionRatingDialog(descriptionBuffer.toString(), false);
						descriptionBuffer = null;
					}

				} else if (R.id.relationshipImageContainer == id) {
					if (DreamLifeConfig.getInstance(context).getRelationship() != null) {

						// An NPC relationship opens the interaction scene; any other relationship
						// releases the flag and asks the server for the partner's info, but only
						// when a partner id is present. Both paths then close the street.
						if (DreamLifeConfig.getInstance(context).getRelationship().isNPCRelation()) {
							new RelationshipInteractionScene(context).show();
						} else {
							GameFlags.getInstance(context).setPartyStreetViewDoubleTapOn(false);
							String relUserId = DreamLifeConfig.getInstance(context).getRelationship().getRelationshipUserId();
							if (!(DreamLifeUtils.isStringEmptyOrNull(relUserId))) {
								UsersApi.getInstance(context).getRelationUserInfo(relUserId);
							}
						}
						hide();
					}
				} else if (id == R.id.questButton) {

					// A failing click sound is logged and ignored, so the quest dialog still
					// opens.
					try {
						soundController.setEventSound(R.raw.dl_buttonclick);
					} catch (Exception e) {
						e.printStackTrace();
					}
					new ModalDialog(context).showQuestDialog();
				} else if (id == R.id.MessagesButton) {

					try {
						soundController.setEventSound(R.raw.dl_buttonclick);
					} catch (Exception e) {
						e.printStackTrace();
					}

					new MessagesTabbedDialog(context).showMessages();
				} else if (id == R.id.friendManagmentButton) {

					FlurryAgent.logEvent("friendMGMBtnClicked");

					// The name is checked again against the user held in config, not the cached
					// field.
					if (!(DreamLifeUtils.isStringEmptyOrNull(DreamLifeConfig.getInstance(context).getGameUser().getName()))) {

						// With a network the friends list is requested and the street closes;
						// without one a toast is shown and the flag is released so the user can
						// tap again.
						if (dreamLifeUtils.isNetworkAvailable()) {

							new FriendsApi(context).getFriends();

							try {
								soundController.setEventSound(R.raw.dl_buttonclick);
							} catch (Exception e) {
								e.printStackTrace();
							}

							hide();
						} else {
							Toast.makeText(context, R.string.internet_not_available, Toast.LENGTH_LONG).show();
							GameFlags.getInstance(context).setPartyStreetViewDoubleTapOn(false);
						}
					}
				} else if (id == R.id.backButton) {

					try {
						soundController.setEventSound(R.raw.dl_buttonclick);
					} catch (Exception e) {
						e.printStackTrace();
					}
					hide();
				} else if (R.id.statBarCashConatiner == id || R.id.statBarCoinConatiner == id) {

					try {
						soundController.setEventSound(R.raw.dl_buttonclick);
					} catch (Exception e) {
						e.printStackTrace();
					}

					AtmSelectView.getInstance(context).show();
				} else if (R.id.atm == id) {

					try {
						soundController.setEventSound(R.raw.dl_buttonclick);
					} catch (Exception e) {
						e.printStackTrace();
					}

					AtmSelectView.getInstance(context).show();
				}
			}
		}
	};

	/**
	 * The menu and search keys are consumed and do nothing. Back closes the street on key down and
	 * is consumed, while its key up returns false. Any other key returns false so the dialog
	 * handles it normally.
	 */
	DialogInterface.OnKeyListener onBackListener = new DialogInterface.OnKeyListener() {

		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			boolean retVal = true;

			switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_SEARCH:
				break;
			case KeyEvent.KEYCODE_BACK:

				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					hide();
				} else {
					retVal = false;
				}
				break;

			default:
				retVal = false;
			}

			return retVal;
		}
	};

	/**
	 * This runs on each show() because the cancel listener recycles every drawable loaded under
	 * the "PartyStreetViewDialog" tag; the stat bar icons use the "Common" tag, which that call
	 * does not name.
	 */
	private void setDrawables() {

		cashImage.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("cash_bar", "Common"));
		hotnessImage.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("hotness_bar", "Common"));
		coinImage.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("coin_bar", "Common"));
		energyImage.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("energy_bar", "Common"));
		mainMenuGradient.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("mainmenu_stat_bar_gradient", "PartyStreetViewDialog"));
		messageBadgeText.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("button_badge", "PartyStreetViewDialog"));
		questBadgeText.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("button_badge", "PartyStreetViewDialog"));

		itemList.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("party_street", "PartyStreetViewDialog"));
		// The buildings and their locks are drawn between the street background and the street
		// props.
		buildPartyBuildings();
		atm.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("atm", "PartyStreetViewDialog"));
		leftLight.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("left_streetlight", "PartyStreetViewDialog"));
		midLight1.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("mid_streetlight", "PartyStreetViewDialog"));
		midLight2.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("mid_streetlight", "PartyStreetViewDialog"));
		midLight3.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("mid_streetlight", "PartyStreetViewDialog"));
		midLight4.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("mid_streetlight", "PartyStreetViewDialog"));
		rightLight.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("right_streetlight", "PartyStreetViewDialog"));
		backButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("main_menu_button", "PartyStreetViewDialog"));
		friendManagmentButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("friend_management_button", "PartyStreetViewDialog"));
	}

	/**
	 * Each venue gets its artwork and the click listener, and its lock is set to GONE once the
	 * rating reaches that venue's threshold: 0, 250, 500, 750, 1000 or 1250, the same values the
	 * click listener checks. Example: a rating of 600 hides locks 1 to 3 and shows the lock icon
	 * on venues 4 to 6.
	 */
	private void buildPartyBuildings() {
		user = config.getGameUser();
		totalFashionRating = user.getTotalFashionRating();
		partyBuilding1.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("party1", "PartyStreetViewDialog"));
		partyBuilding1.setOnClickListener(iListenr);

		if (totalFashionRating >= 0) {
			partyLock1.setVisibility(RelativeLayout.GONE);
		} else {
			partyLock1.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("lock_icon", "Common"));
			partyLock1.setVisibility(RelativeLayout.VISIBLE);
		}

		partyBuilding2.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("party2", "PartyStreetViewDialog"));
		partyBuilding2.setOnClickListener(iListenr);

		if (totalFashionRating >= 250) {
			partyLock2.setVisibility(RelativeLayout.GONE);
		} else {
			partyLock2.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("lock_icon", "Common"));
			partyLock2.setVisibility(RelativeLayout.VISIBLE);
		}

		partyBuilding3.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("party3", "PartyStreetViewDialog"));
		partyBuilding3.setOnClickListener(iListenr);

		if (totalFashionRating >= 500) {
			partyLock3.setVisibility(RelativeLayout.GONE);
		} else {
			partyLock3.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("lock_icon", "Common"));
			partyLock3.setVisibility(RelativeLayout.VISIBLE);
		}

		partyBuilding4.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("party4", "PartyStreetViewDialog"));
		partyBuilding4.setOnClickListener(iListenr);

		if (totalFashionRating >= 750) {
			partyLock4.setVisibility(RelativeLayout.GONE);
		} else {
			partyLock4.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("lock_icon", "Common"));
			partyLock4.setVisibility(RelativeLayout.VISIBLE);
		}

		partyBuilding5.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("party5", "PartyStreetViewDialog"));
		partyBuilding5.setOnClickListener(iListenr);

		if (totalFashionRating >= 1000) {
			partyLock5.setVisibility(RelativeLayout.GONE);
		} else {
			partyLock5.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("lock_icon", "Common"));
			partyLock5.setVisibility(RelativeLayout.VISIBLE);
		}

		partyBuilding6.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("party6", "PartyStreetViewDialog"));
		partyBuilding6.setOnClickListener(iListenr);

		if (totalFashionRating >= 1250) {
			partyLock6.setVisibility(RelativeLayout.GONE);
		} else {
			partyLock6.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("lock_icon", "Common"));
			partyLock6.setVisibility(RelativeLayout.VISIBLE);
		}
	}

	/**
	 * The order matters: the flag is released so the first click counts, drawables are reloaded
	 * before text and badges are updated, and the visible flag is set before the dialog opens.
	 */
	public void show() {
		GameFlags.getInstance(context).setPartyStreetViewDoubleTapOn(false);
		setDrawables();
		partyStreetUpdateViews();
		GameFlags.getInstance(context).setPartStreetViewVisible(true);
		updateRelationOnPartyStreet();
		showMsgBadge();
		showQuestBadge();
		partyStreetDialog.show();
	}

	/**
	 * The heart is drawn only when a relationship exists; otherwise the container is INVISIBLE,
	 * which keeps its space in the layout.
	 */
	public void updateRelationOnPartyStreet() {

		Relationship rel = config.getRelationship();
		if (rel != null) {
			relationshipImage.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("mainmenu_button_heart", "Common"));
			relationshipImageContainer.setVisibility(RelativeLayout.VISIBLE);
		} else {
			relationshipImageContainer.setVisibility(RelativeLayout.INVISIBLE);
		}

	}

	/**
	 * The badge shows only for a positive count; a count of zero leaves it as it was, and
	 * hideMsgBadge hides it. setVisibility(0) is the value of View.VISIBLE.
	 */
	public void showMsgBadge() {

		if (config.messagesToBeDisplayed > 0) {
			messageBadgeText.setVisibility(0);
			messageBadgeText.setText("" + config.messagesToBeDisplayed);
		}
	}

	public void hideMsgBadge() {

		if (messageBadgeText.getVisibility() == TextView.VISIBLE) {
			messageBadgeText.setVisibility(TextView.INVISIBLE);
		}
	}

	/**
	 * The quest badge always shows the fixed text "1" when the quest badge flag is on; otherwise
	 * it is hidden.
	 */
	public void showQuestBadge() {
		if (GameFlags.getInstance(context).isQuestBadgeVisible()) {
			questBadgeText.setVisibility(TextView.VISIBLE);
			questBadgeText.setText("1");
		} else {
			hideQuestBadge();
		}
	}

	public void hideQuestBadge() {
		if (questBadgeText.getVisibility() == TextView.VISIBLE) {
			questBadgeText.setVisibility(TextView.INVISIBLE);
		}
	}

	/**
	 * Logs the venue entry with the building id and stores the id and background image name in
	 * static GameFlags fields for later use. It then requests six random users and releases the
	 * double-tap flag. The street dialog itself stays open.
	 */
	public void configurePartyVenu(int buildingId, String buildingBack) {
		FlurryEvents.LogEvent(FlurryEvents.ENTER_PARTY, "bldId", Integer.toString(buildingId));
		GameFlags.buildingId = buildingId;
		GameFlags.partyBackground = buildingBack;
		UsersApi.getInstance(context).getRandomUsers(6);
		GameFlags.getInstance(context).setPartyStreetViewDoubleTapOn(false);
	}

	/**
	 * Refreshes the main sky menu's views first so they show the current stats. It then clears the
	 * visible flag and both double-tap flags, and cancelling the dialog triggers onCancelDialog.
	 */
	public void hide() {
		((MainSkyMenu) context).skyUpdateViews();
		GameFlags.getInstance(context).setPartStreetViewVisible(false);
		GameFlags.getInstance(context).setPartyStreetViewDoubleTapOn(false);
		MainSkyMenu.setMainSkyMenuDoubleTapOn(false);
		partyStreetDialog.cancel();
	}

	/**
	 * Called once from the constructor: the stat texts get white colour, the font from assets and
	 * scaled size, and later updates change only their text.
	 */
	private void partyStreetIntializeUpdateViews() {
		statCashText = (TextView) partyStreetView.findViewById(R.id.cashCount);
		statCoinsText = (TextView) partyStreetView.findViewById(R.id.coinCount);
		statHotnessText = (TextView) partyStreetView.findViewById(R.id.hotnessCount);
		statEnergyText = (TextView) partyStreetView.findViewById(R.id.energyCount);
		statEnergyTimeText = (TextView) partyStreetView.findViewById(R.id.energyTime);

		statCashText.setTextColor(Color.WHITE);
		statCoinsText.setTextColor(Color.WHITE);
		statHotnessText.setTextColor(Color.WHITE);
		statEnergyText.setTextColor(Color.WHITE);
		statEnergyTimeText.setTextColor(Color.WHITE);

		statCashText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DORISBR.TTF"));
		statCoinsText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DORISBR.TTF"));
		statHotnessText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DORISBR.TTF"));
		statEnergyText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DORISBR.TTF"));
		statEnergyTimeText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DORISBR.TTF"));

		dreamLifeUtils.scaleTextViewSize(statCashText);
		dreamLifeUtils.scaleTextViewSize(statCoinsText);
		dreamLifeUtils.scaleTextViewSize(statHotnessText);
		dreamLifeUtils.scaleTextViewSize(statEnergyText);
		dreamLifeUtils.scaleTextViewSize(statEnergyTimeText);
	}

	/**
	 * Public so other screens can refresh the stat bar while the street is open. The hotness slot
	 * shows the user's total fashion rating, not a Stats field.
	 */
	public void partyStreetUpdateViews() {

		User user = config.getGameUser();
		Stats stats = user.getStats();

		// Update coin count
		strBuild = null;
		strBuild = new StringBuilder();
		strBuild.append(stats.getCoin());
		statCoinsText.setText(strBuild.toString());

		strBuild = null;
		strBuild = new StringBuilder();
		strBuild.append(stats.getCash());
		statCashText.setText(strBuild.toString());

		strBuild = null;
		strBuild = new StringBuilder();
		strBuild.append(user.getTotalFashionRating());
		statHotnessText.setText(strBuild.toString());

		strBuild = null;
		strBuild = new StringBuilder();
		// Example: energy 7 of a maximum 10 is shown as "7/10".
		strBuild.append(stats.getEnergy()).append("/").append(stats.getMaxEnergy());
		statEnergyText.setText(strBuild.toString());

		// When energy is at or above its maximum, the timer text is the "full" string; otherwise
		// it shows minutes, a colon and the seconds string from Stats.
		if (stats.getEnergy() >= stats.getMaxEnergy()) {
			strBuild = null;
			strBuild = new StringBuilder();
			strBuild.append(context.getString(R.string.full));
			statEnergyTimeText.setText(strBuild.toString());
		} else {
			strBuild = null;
			strBuild = new StringBuilder();
			strBuild.append(stats.getLeftMinutes()).append(":").append(stats.getLeftSecondsString());
			statEnergyTimeText.setText(strBuild.toString());
		}
	}

	/**
	 * Runs after hide() cancels the dialog, and also after any other cancel. It frees this class's
	 * tagged bitmaps, opens the relationship scene when PartyModalDialog's NPC relation flag is
	 * on, and clears PartyModalDialog's flirt failure flag.
	 */
	DialogInterface.OnCancelListener onCancelDialog = new DialogInterface.OnCancelListener() {
		public void onCancel(DialogInterface dialog) {
			resourceManager.recycleClassLevelBitmapDrawables("PartyStreetViewDialog");
			if (PartyModalDialog.isNPCRelationOn) {
				new RelationshipInteractionScene(context).show();
			}

			if (PartyModalDialog.isFlirtFailureDialogVisible) {
				PartyModalDialog.isFlirtFailureDialogVisible = false;
			}
		}
	};
}
