/*
 * Shows one reusable modal dialog for several in-game prompts: clothing checks, a new venue,
 * personality confirmation, new-user and welcome messages, and an energy refill offer. The
 * constructor inflates a single layout once, and each show method rewrites the shared title, text,
 * image and button views before calling show on the same Dialog. One click listener decides what a
 * button does from flags set by whichever show method ran last. For example,
 * personalityConfirmDialog sets a flag so the first button runs new-user setup instead of just
 * closing. Closing goes through hideModalDialog, which resets the flags and cancels the dialog;
 * the cancel listener then releases drawable callbacks and drops the personality screen reference.
 */
package com.quadedor.dreamlife.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.UsersApi;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.GameFlags;
import com.quadedor.dreamlife.common.constants.DreamLifeFontColors;
import com.quadedor.dreamlife.common.constants.FlurryEvents;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.database.handler.ClothingItemDBHandler;
import com.quadedor.dreamlife.database.handler.CurrentClothingDBHandler;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.sound.SoundController;
import com.quadedor.dreamlife.user.Cloth;
import com.quadedor.dreamlife.user.User;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

/**
 * Holds one Dialog and one inflated view for its whole life, so only one of its prompts can be on
 * screen at a time.
 */
public class GenralModalDialogs {
	private Dialog genralModalDialog;
	private Context context;
	private View genralModalView;
	private LayoutInflater layoutInflater;
	private ImageView crossButton, screenBtn1, screenBtn2, personalityImage;
	private TextView screenTitle, screenDesc1, selectedPersonalityDesc, selectedPersonalityDesc2;
	private RelativeLayout parentLayout, dialogLayout;
	/**
	 * When true, the first button saves the chosen personality and user instead of only closing;
	 * personalityConfirmDialog sets it and hideModalDialog clears it.
	 */
	private boolean isNewUserConfirmationgShowing;
	/**
	 * Set by showNotEnoughEnergyDialog; the second button acts only while this is true.
	 */
	private boolean isNotEnoughEnergyShowing;
	private ResourceManager resourceManager = null;
	/**
	 * Click guard: the first click sets it, and later clicks do nothing until hideModalDialog or
	 * the back key clears it.
	 */
	public boolean isDoubleTap = false;
	/**
	 * Personality screen that handleNewUser hides once the choice is saved; the cancel listener
	 * clears it.
	 */
	private SelectPersonality selectPersonality = null;

	/**
	 * The context must be an Activity, because it is cast to Activity to get the layout inflater.
	 */
	public GenralModalDialogs(Context c) {

		context = c;
		resourceManager = ResourceManager.getInstance(context);
		genralModalDialog = new Dialog(context, R.style.Transparent);
		genralModalDialog.setOnKeyListener(partyModalkeyListener);
		// A LayoutInflater can be obtained from the activity's system services.
		layoutInflater = (LayoutInflater) ((Activity) context).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so each show method attaches it through setContentView.
		genralModalView = layoutInflater.inflate(R.layout.genral_modal_dialogs, null);
		parentLayout = (RelativeLayout) genralModalView.findViewById(R.id.parentLayoutGenralDialog);
		dialogLayout = (RelativeLayout) genralModalView.findViewById(R.id.layoutGenralDialog);
		crossButton = (ImageView) genralModalView.findViewById(R.id.crossButton);
		crossButton.setOnClickListener(iListenr);
		screenTitle = (TextView) genralModalView.findViewById(R.id.dialogTitle);
		screenDesc1 = (TextView) genralModalView.findViewById(R.id.dialogDesc);
		selectedPersonalityDesc = (TextView) genralModalView.findViewById(R.id.selectedPersonalityDesc);
		selectedPersonalityDesc2 = (TextView) genralModalView.findViewById(R.id.selectedPersonalityDesc2);
		// The save-relation button is hidden once here, and this field is then reused for the
		// first dialog button. After this point nothing else in the class changes the
		// save-relation button.
		screenBtn1 = (ImageView) genralModalView.findViewById(R.id.saveRelationButton);
		screenBtn1.setVisibility(View.GONE);

		screenBtn1 = (ImageView) genralModalView.findViewById(R.id.dialogBtn1);
		personalityImage = (ImageView) genralModalView.findViewById(R.id.personalityImage);
		screenBtn1.setOnClickListener(iListenr);
		isNewUserConfirmationgShowing = false;
		genralModalDialog.setOnCancelListener(onCancel);

	}

	/**
	 * Loads backgrounds from the "Common" cache group. It gives the first button the OK image, so
	 * a caller that wants a different image must set it after this call.
	 */
	private void setDrawables() {
		parentLayout.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("transparent_bg", "Common"));
		dialogLayout.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("popup_background", "Common"));
		crossButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("close", "Common"));
		screenBtn1.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("ok_button_duplicate", "Common"));
	}

	/**
	 * Shows the dress-up clothing reminder with one OK button. Each show method must call
	 * setContentView before show, because the view is shared.
	 */
	public void clothCheckDressUpDialog() {
		personalityImage.setVisibility(View.GONE);
		screenTitle.setText(R.string.put_some_clothes_title);
		GradientText.setGradient(screenTitle, 0, DreamLifeFontColors.MAIN_HEADING_COLOR);
		screenTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AlteHaasGroteskBold.ttf"));
		screenDesc1.setText(R.string.put_some_clothes_description);
		GradientText.setGradient(screenDesc1, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		screenDesc1.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		screenDesc1.setVisibility(View.VISIBLE);
		setDrawables();
		screenBtn1.setVisibility(View.VISIBLE);
		genralModalDialog.setContentView(genralModalView);
		genralModalDialog.show();
	}

	/**
	 * Shares its title with clothCheckDressUpDialog but uses the closet wording. Unlike that
	 * method, it does not set the description's visibility here.
	 */
	public void clothCheckClosetDialog() {
		personalityImage.setVisibility(View.GONE);
		screenTitle.setText(R.string.put_some_clothes_title);
		GradientText.setGradient(screenTitle, 0, DreamLifeFontColors.MAIN_HEADING_COLOR);
		screenTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AlteHaasGroteskBold.ttf"));
		screenDesc1.setText(R.string.need_clothes_description);
		GradientText.setGradient(screenDesc1, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		screenDesc1.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		setDrawables();
		screenBtn1.setVisibility(View.VISIBLE);
		genralModalDialog.setContentView(genralModalView);
		genralModalDialog.show();
	}

	/**
	 * Shows the new-venue notice with a title, a description and a single OK button.
	 */
	public void newVenuewDialog() {
		personalityImage.setVisibility(View.GONE);
		screenTitle.setText(R.string.new_venue_title);
		GradientText.setGradient(screenTitle, 0, DreamLifeFontColors.MAIN_HEADING_COLOR);
		screenTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AlteHaasGroteskBold.ttf"));
		screenDesc1.setText(R.string.new_venue_desc);
		GradientText.setGradient(screenDesc1, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		screenDesc1.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		screenDesc1.setVisibility(View.VISIBLE);
		setDrawables();
		screenBtn1.setVisibility(View.VISIBLE);
		genralModalDialog.setContentView(genralModalView);
		genralModalDialog.show();
	}

	/**
	 * Marks the confirmation as pending, so pressing the first button runs handleNewUser. Keeps
	 * the personality screen so it can be hidden after the choice is saved.
	 */
	public void personalityConfirmDialog(String personalityAssetName, String personalityDescription, SelectPersonality selectPersonality) {
		isNewUserConfirmationgShowing = true;
		this.selectPersonality = selectPersonality;
		screenTitle.setText(R.string.personality_confirm_title);
		GradientText.setGradient(screenTitle, 0, DreamLifeFontColors.MAIN_HEADING_COLOR);
		screenTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AlteHaasGroteskBold.ttf"));
		selectedPersonalityDesc.setText(personalityDescription);
		GradientText.setGradient(selectedPersonalityDesc, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		selectedPersonalityDesc.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		setDrawables();
		// Sets the portrait after setDrawables, using the asset name the caller passes, from the
		// "Common" group.
		personalityImage.setBackgroundDrawable(resourceManager.getBitmapDrawableCached(personalityAssetName, "Common"));
		selectedPersonalityDesc.setVisibility(View.VISIBLE);
		selectedPersonalityDesc2.setVisibility(View.VISIBLE);
		// Hides the generic description, because the two personality text views take its place in
		// this prompt.
		screenDesc1.setVisibility(View.GONE);
		personalityImage.setVisibility(View.VISIBLE);
		selectedPersonalityDesc2.setText(R.string.personality_confirm_desc);
		GradientText.setGradient(selectedPersonalityDesc2, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		selectedPersonalityDesc2.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		screenBtn1.setVisibility(View.VISIBLE);
		genralModalDialog.setContentView(genralModalView);
		genralModalDialog.show();
	}

	/**
	 * Clears the confirmation flag, so the first button only closes this dialog.
	 */
	public void newUserFlowDialog() {
		personalityImage.setVisibility(View.GONE);
		isNewUserConfirmationgShowing = false;
		screenTitle.setText(R.string.new_user_flow_title);
		GradientText.setGradient(screenTitle, 0, DreamLifeFontColors.MAIN_HEADING_COLOR);
		screenTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AlteHaasGroteskBold.ttf"));
		screenDesc1.setText(R.string.new_user_flow_desc);
		GradientText.setGradient(screenDesc1, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		screenDesc1.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		screenDesc1.setVisibility(View.VISIBLE);
		setDrawables();
		// Hides the personality texts left over from an earlier confirmation prompt, because the
		// view is shared.
		selectedPersonalityDesc.setVisibility(View.GONE);
		selectedPersonalityDesc2.setVisibility(View.GONE);
		screenBtn1.setVisibility(View.VISIBLE);
		genralModalDialog.setContentView(genralModalView);
		genralModalDialog.show();
	}

	/**
	 * Shows the party welcome text, logging memory use first; the male argument is not read here.
	 */
	public void partyWellcomeDialog(boolean male) {
		DreamLifeUtils.logMemory("partyWellcomeDialog()");
		personalityImage.setVisibility(View.GONE);
		screenTitle.setText(R.string.party_wellcome_dialog_title);
		GradientText.setGradient(screenTitle, 0, DreamLifeFontColors.MAIN_HEADING_COLOR);
		screenTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AlteHaasGroteskBold.ttf"));
		screenDesc1.setText(context.getResources().getString(R.string.party_wellcome_dialog_body));
		GradientText.setGradient(screenDesc1, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		screenDesc1.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		screenDesc1.setVisibility(View.VISIBLE);
		setDrawables();
		selectedPersonalityDesc.setVisibility(View.GONE);
		selectedPersonalityDesc2.setVisibility(View.GONE);
		screenBtn1.setVisibility(View.VISIBLE);
		genralModalDialog.setContentView(genralModalView);
		genralModalDialog.show();
	}

	/**
	 * Shows the fame welcome text, built the same way as the party welcome.
	 */
	public void fameWellcomeDialog() {
		personalityImage.setVisibility(View.GONE);
		screenTitle.setText(R.string.fame_wellcome_dialog_title);
		GradientText.setGradient(screenTitle, 0, DreamLifeFontColors.MAIN_HEADING_COLOR);
		screenTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AlteHaasGroteskBold.ttf"));
		screenDesc1.setText(context.getResources().getString(R.string.fame_wellcome_dialog_body));
		GradientText.setGradient(screenDesc1, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		screenDesc1.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		screenDesc1.setVisibility(View.VISIBLE);
		setDrawables();
		selectedPersonalityDesc.setVisibility(View.GONE);
		selectedPersonalityDesc2.setVisibility(View.GONE);
		screenBtn1.setVisibility(View.VISIBLE);
		genralModalDialog.setContentView(genralModalView);
		genralModalDialog.show();
	}

	/**
	 * Looks up the second button only here, and attaches the click listener every time this prompt
	 * opens.
	 */
	public void showNotEnoughEnergyDialog() {
		personalityImage.setVisibility(View.GONE);
		screenBtn2 = (ImageView) genralModalView.findViewById(R.id.dialogBtn2);
		screenBtn2.setOnClickListener(iListenr);
		isNotEnoughEnergyShowing = true;
		screenTitle.setText(R.string.not_enough_energy_titlt);
		GradientText.setGradient(screenTitle, 0, DreamLifeFontColors.MAIN_HEADING_COLOR);
		screenTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AlteHaasGroteskBold.ttf"));
		screenDesc1.setText(R.string.buy_energy_with_cash);
		GradientText.setGradient(screenDesc1, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		screenDesc1.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		screenDesc1.setVisibility(View.VISIBLE);
		setDrawables();
		// Replaces the OK image that setDrawables just gave the first button, so that button
		// becomes the decline choice and the second button becomes OK.
		screenBtn1.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("no_thanks_button", "Common"));
		screenBtn2.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("ok_button_duplicate", "Common"));
		selectedPersonalityDesc.setVisibility(View.GONE);
		selectedPersonalityDesc2.setVisibility(View.GONE);
		screenBtn1.setVisibility(View.VISIBLE);
		screenBtn2.setVisibility(View.VISIBLE);
		genralModalDialog.setContentView(genralModalView);
		genralModalDialog.show();
	}

	/**
	 * Handles the first button, the second button and the close button. Sound errors are caught,
	 * so a failed click sound does not stop the action.
	 */
	private View.OnClickListener iListenr = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (!isDoubleTap) {
				isDoubleTap = true;
				try {
					SoundController.getInstance(context).setEventSound(R.raw.dl_buttonclick);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if ((R.id.dialogBtn1 == v.getId())) {
					// On personality confirmation, clears the personality screen's tap guard
					// before saving.
					if (isNewUserConfirmationgShowing) {
						GameFlags.getInstance(context).setSelectpersonalityDoubleTapOn(false);						
						handleNewUser();
					} else {
						hideModalDialog();
					}
				} else if ((R.id.dialogBtn2 == v.getId())) {
					if (isNotEnoughEnergyShowing) {
						// Buy an energy refill with cash, capped at the user's max energy
						int cashValue = 35;
						int energyValue = 35;
						User user = DreamLifeConfig.getInstance(context).getGameUser();
						int bankRoll = user.getStats().getCash();
						// Example with cash 50, energy 80 and maximum 100: 80 + 35 = 115, which is
						// more than 100, so energy becomes 100 and cash becomes 15.
						if (bankRoll >= cashValue) {
							FlurryAgent.logEvent(FlurryEvents.OUT_ENG_REFILL);
							// The sum is a float, so it is cast back to int when it is stored.
							float energyAddedWIthBonus = user.getStats().getEnergy() + energyValue;
							int totalMaxEnergy = user.getStats().getMaxEnergy();
							if (energyAddedWIthBonus > totalMaxEnergy)
								user.getStats().setEnergy(totalMaxEnergy);
							else
								user.getStats().setEnergy((int)energyAddedWIthBonus);						
							// Reads the cash again instead of reusing bankRoll; nothing between
							// the two reads changes the cash.
							int finalCashValue = user.getStats().getCash() - cashValue;
							user.getStats().setCash(finalCashValue);
							} else {
							Log.d("Response", "Not enough cash to purchase this item");
							FlurryAgent.logEvent(FlurryEvents.OUT_ENG_ATM);
							new ModalDialog(context).showBuyCashDialog(2);
						} 
						// Closes this dialog whether or not the purchase happened.
						hideModalDialog();
					}
				} else if ((R.id.crossButton == v.getId())) {
					hideModalDialog();
				}
			}
		}
	};

	/**
	 * Saves the user's current outfit, updates every item ID in its clothing list, and refreshes
	 * the bought-clothes list. It then updates the server user if one is ready, or creates one
	 * otherwise.
	 */
	private void handleNewUser() {
		Cloth c = DreamLifeConfig.getInstance(context).getGameUser().getCurrentCloth();
		new CurrentClothingDBHandler(context).updateCurrentClothing(c);
		ArrayList<Integer> initialClosetList = c.getCurrentClothingList();
		// A null list skips the per-item updates, but the outfit itself is still saved.
		if (initialClosetList != null) {
			int size = initialClosetList.size();
			ClothingItemDBHandler clothingItemHandler = new ClothingItemDBHandler(context);
			for (int i = 0; i < size; i++) {
				clothingItemHandler.updateClothingItem(initialClosetList.get(i));
			}
		}
		DreamLifeConfig.getInstance(context).getGameUser().populateBoughtCloths();
		if (DreamLifeConfig.getInstance(context).isUserReady()) {
			UsersApi.getInstance(context).updateUserFromPersonality();
		} else {
			UsersApi.getInstance(context).createUserApi();
		}
		// If the personality screen is open, hides it, drops the reference, then checks the next
		// goal and shows badges.
		if (GameFlags.getInstance(context).isSelectpersonalityShowing()) {
			selectPersonality.hide();
			selectPersonality = null;
			new ModalDialog(context).CheckNextGoal();
			new ModalDialog(context).showBadges();
		}
		// Closes the dialog last, so the flags stay set until the saving steps above have run.
		hideModalDialog();
	}

	/**
	 * Resets the click guard, the confirmation flag and the tap guards for career, personality and
	 * dress-up. It hides the views, then cancels the dialog, which fires the cancel listener.
	 */
	public void hideModalDialog() {
		isDoubleTap = false;
		isNewUserConfirmationgShowing = false;
		GameFlags.getInstance(context).isCareerJobLockDoubleTapOn = false;
		GameFlags.getInstance(context).setSelectpersonalityDoubleTapOn(false);
		GameFlags.getInstance(context).isDressUpDoubleTapOn = false;
		selectedPersonalityDesc.setVisibility(View.GONE);
		selectedPersonalityDesc2.setVisibility(View.GONE);
		personalityImage.setVisibility(View.GONE);
		screenTitle.setVisibility(View.GONE);
		screenDesc1.setVisibility(View.GONE);
		crossButton.setVisibility(View.GONE);
		screenBtn1.setVisibility(View.GONE);
		personalityImage.setVisibility(View.GONE);
		dialogLayout.setVisibility(View.GONE);
		parentLayout.setVisibility(View.GONE);
		genralModalDialog.cancel();
	}

	/**
	 * Consumes search and menu presses and back key-down, so they do nothing while the dialog is
	 * up. Back key-up closes the dialog, and other keys return false.
	 */
	DialogInterface.OnKeyListener partyModalkeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			boolean isHandled = (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_MENU || (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN));
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
				isDoubleTap = false;
				isNewUserConfirmationgShowing = false;
				hideModalDialog();
				isHandled = true;
			}
			return isHandled;
		}
	};

	/**
	 * Runs on every cancel, including the one from hideModalDialog. Frees drawable callbacks on
	 * the shared view, clears the personality reference and requests garbage collection.
	 */
	DialogInterface.OnCancelListener onCancel = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {
			resourceManager.releaseCallBacksOfDrawables(genralModalView);
			selectPersonality = null;
			System.gc();
		}
	};

}
