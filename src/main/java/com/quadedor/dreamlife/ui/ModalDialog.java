/*
 * Shows one reusable game popup that can present the current quest, its completion reward, a vote
 * reward, a buy-currency prompt or a message of the day, all in one inflated layout. Each show
 * method restyles the title, text, reward icon and buttons through ResourceManager, then calls
 * super.show(). onClick routes the OK tap by the mode flags set at show time. Collecting a reward
 * adds to the player's coin or cash stats and runs a six-coin animation; the last coin's listener
 * closes the dialog and, for a quest, saves it, loads the next goal and checks it with
 * CheckNextGoal. Closing goes through hide(), which cancels, so onCancel releases drawables and
 * resets flags.
 */
package com.quadedor.dreamlife.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadedor.dreamlife.MainSkyMenu;
import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.GameFlags;
import com.quadedor.dreamlife.common.constants.DreamLifeFontColors;
import com.quadedor.dreamlife.common.constants.FlurryEvents;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.database.handler.GoalDBHandler;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.goal.Goal;
import com.quadedor.dreamlife.sound.SoundController;
import com.flurry.android.FlurryAgent;

/**
 * Acts as its own click, cancel and key listener, so every button tap, cancel and key press is
 * handled by the methods below against the shared mode flags.
 */
public class ModalDialog extends Dialog implements View.OnClickListener,
		DialogInterface.OnCancelListener, DialogInterface.OnKeyListener {

	private Context context = null;
	/**
	 * Filled by casting the constructor's context, so that context must be an Activity; showBadges
	 * and hideBadges further cast it to MainSkyMenu.
	 */
	private Activity activity = null;
	/**
	 * True only while a completed quest is shown; it selects the collect branch in onClick and the
	 * save-and-advance step when the coin animation ends.
	 */
	private boolean isQuestComplete = false;
	/**
	 * Set by showBuyCashDialog and cleared in onCancel; it makes OK open the ATM view.
	 */
	private boolean isBuyCashDialog = false;
	/**
	 * Set and cleared within a single onClick call.
	 */
	private boolean isModalDialogDoubleTapOn = false;
	/**
	 * Set when a reward is being collected; it blocks further taps and stops the back key from
	 * closing until onCancel clears it.
	 */
	private boolean isAnimationDoubleTapOn = false;
	/**
	 * Set by showShoppingBuyCashDialog; it outranks isBuyCashDialog in onClick, so the shop is
	 * hidden before the ATM view opens.
	 */
	private boolean isShoppingBuyCashDialog = false;
	private Shopping shop = null;
	/**
	 * The defaults of -1 and 0 keep the vote-reward branch of onClick off until showRewardDialog
	 * stores positive values.
	 */
	private int rewardType = -1;
	private int rewardAmount = 0;
	/**
	 * Guards the cleanup block in onCancel.
	 */
	private boolean cancelClicked = false;
	
	private View modalDialogView;
	private RelativeLayout layoutModalDialog;
	private RelativeLayout parentLayoutModalDialog;
	private ImageView okButton;
	private ImageView crossButton;
	private ImageView coinImage;
	private TextView questTitle;
	private TextView questDescription;
	private TextView rewardText;
	private TextView amountText;
	private ResourceManager resourceManager;
	/**
	 * The six coin views are animated together by runAnimations; only the sixth carries the
	 * listener that ends the flow.
	 */
	private ImageView coinAnimation1;
	private ImageView coinAnimation2;
	private ImageView coinAnimation3;
	private ImageView coinAnimation4;
	private ImageView coinAnimation5;
	private ImageView coinAnimation6;

	/**
	 * Builds the view tree once; the show methods later only restyle and refill these views, so
	 * each id looked up here must exist in the modal_dialog layout.
	 */
	public ModalDialog(Context context) {
		super(context, R.style.Transparent);
		this.context = context;
		activity = (Activity) (this.context);
		LayoutInflater layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		modalDialogView = layoutInflater.inflate(R.layout.modal_dialog,
				(ViewGroup) activity.findViewById(R.layout.main_sky_menu));
		layoutModalDialog = (RelativeLayout) modalDialogView
				.findViewById(R.id.layoutModalDialog);
		parentLayoutModalDialog = (RelativeLayout) modalDialogView
				.findViewById(R.id.parentLayoutModalDialog);
		okButton = (ImageView) modalDialogView.findViewById(R.id.okButton);
		crossButton = (ImageView) modalDialogView
				.findViewById(R.id.crossButton);
		coinImage = (ImageView) modalDialogView
				.findViewById(R.id.currencyImage);
		questTitle = (TextView) modalDialogView.findViewById(R.id.questTitle);
		// Each text view gets a gradient colour and a font loaded from assets: a bold face for the
		// title and a semibold face for the body texts.
		GradientText.setGradient(questTitle, 0, DreamLifeFontColors.MAIN_HEADING_COLOR);
		questTitle.setTypeface(Typeface.createFromAsset(this.context.getAssets(),
				"fonts/AlteHaasGroteskBold.ttf"));
		questDescription = (TextView) modalDialogView.findViewById(R.id.questDescription);
		GradientText.setGradient(questDescription, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		questDescription.setTypeface(Typeface.createFromAsset(this.context.getAssets(),
				"fonts/mentone_semibol.otf"));
		rewardText = (TextView) modalDialogView.findViewById(R.id.rewards);
		GradientText.setGradient(rewardText, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		rewardText.setTypeface(Typeface.createFromAsset(this.context.getAssets(),
				"fonts/mentone_semibol.otf"));
		amountText = (TextView) modalDialogView.findViewById(R.id.amountText);
		GradientText.setGradient(amountText, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		amountText.setTypeface(Typeface.createFromAsset(this.context.getAssets(),
				"fonts/mentone_semibol.otf"));
		// Drawables come from the shared ResourceManager cache and are applied per show call in
		// setDrawables or setRewardDrawables, not here.
		resourceManager = ResourceManager.getInstance(context);
		okButton.setOnClickListener(this);
		crossButton.setOnClickListener(this);
		setContentView(modalDialogView);
		// With these listeners, back presses go to onKey, and every cancel, including those from
		// hide(), goes to onCancel.
		setOnKeyListener(this);
		setOnCancelListener(this);
		coinAnimation1 = (ImageView) modalDialogView
				.findViewById(R.id.coinAnimation1);
		coinAnimation2 = (ImageView) modalDialogView
				.findViewById(R.id.coinAnimation2);
		coinAnimation3 = (ImageView) modalDialogView
				.findViewById(R.id.coinAnimation3);
		coinAnimation4 = (ImageView) modalDialogView
				.findViewById(R.id.coinAnimation4);
		coinAnimation5 = (ImageView) modalDialogView
				.findViewById(R.id.coinAnimation5);
		coinAnimation6 = (ImageView) modalDialogView
				.findViewById(R.id.coinAnimation6);
		// A missing or unfinished goal is replaced from the database by getQuestInformation; a
		// completed goal stays in the config so its reward can still be collected.
		Goal goal = DreamLifeConfig.getInstance(this.context).getGoal();
		if (goal == null || !goal.isCompleted()) {
			getQuestInformation();
		}
	}

	/**
	 * Applies the shared popup images to every view and resets the OK image, so callers that want
	 * the collect button must change okButton after this call. It reads the config goal and calls
	 * methods on it, so a goal must be set even for the buy-cash and message dialogs.
	 */
	private void setDrawables() {
		Goal goal = DreamLifeConfig.getInstance(this.context).getGoal();
		parentLayoutModalDialog.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached("transparent_bg", "ModalDialog"));
		layoutModalDialog.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached("popup_background", "ModalDialog"));
		okButton.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached("ok_button_duplicate", "ModalDialog"));
		crossButton.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached("close", "ModalDialog"));
		coinAnimation1.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached("coin_animation", "Common"));
		coinAnimation2.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached("coin_animation", "Common"));
		coinAnimation3.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached("coin_animation", "Common"));
		coinAnimation4.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached("coin_animation", "Common"));
		coinAnimation5.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached("coin_animation", "Common"));
		coinAnimation6.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached("coin_animation", "Common"));

		// A reward type other than 1 or 2 leaves the reward icon with whatever background an
		// earlier show gave it.
		if (goal.getRewardType() == 1) { // if reward type is coin
			coinImage.setBackgroundDrawable(resourceManager
					.getBitmapDrawableCached("reward_coin", "ModalDialog"));
		} else if (goal.getRewardType() == 2) {// if reward type is cash
			coinImage.setBackgroundDrawable(resourceManager
					.getBitmapDrawableCached("reward_cash", "ModalDialog"));
		}

		// Pins the title to the top centre with a 30 px left and top margin; setTextSize(20) uses
		// TextView's default scaled-pixel unit.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(30, 30, 0, 0);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		questTitle.setTextSize(20);
		questTitle.setLayoutParams(lp);
	}

	/**
	 * Same styling as setDrawables, but driven by the given type instead of the config goal, so a
	 * vote reward does not depend on the current quest.
	 */
	private void setRewardDrawables(int rewardType) {
		parentLayoutModalDialog.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached("transparent_bg", "ModalDialog"));
		layoutModalDialog.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached("popup_background", "ModalDialog"));
		okButton.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached("ok_button_duplicate", "ModalDialog"));
		crossButton.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached("close", "ModalDialog"));
		coinAnimation1.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached("coin_animation", "Common"));
		coinAnimation2.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached("coin_animation", "Common"));
		coinAnimation3.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached("coin_animation", "Common"));
		coinAnimation4.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached("coin_animation", "Common"));
		coinAnimation5.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached("coin_animation", "Common"));
		coinAnimation6.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached("coin_animation", "Common"));

		// Any type other than 1, including 0 or a negative value, gets the cash icon here, unlike
		// setDrawables.
		if (rewardType == 1) { // if reward type is coin
			coinImage.setBackgroundDrawable(resourceManager
					.getBitmapDrawableCached("reward_coin", "ModalDialog"));
		} else { // if reward type is cash
			coinImage.setBackgroundDrawable(resourceManager
					.getBitmapDrawableCached("reward_cash", "ModalDialog"));
		}

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(30, 30, 0, 0);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		questTitle.setTextSize(20);
		questTitle.setLayoutParams(lp);
	}

	/**
	 * shows quest dialog for goal/quest
	 */
	public void showQuestDialog() {
		// The analytics event is logged on every call, even when no quest dialog appears.
		FlurryAgent.logEvent(FlurryEvents.SHOW_QUEST);
		Goal goal = DreamLifeConfig.getInstance(this.context).getGoal();
		// Clearing the flag first keeps an OK tap on an unfinished quest in the plain close branch
		// of onClick.
		isQuestComplete = false;
		// Badges are hidden in all three branches, including the no-quest toast.
		hideBadges();
		// An id of -1 shows only a toast and no dialog.
		if (goal.getId() == -1) {
			Toast.makeText(context,
					"No more quests, check back when Badge appears!",
					Toast.LENGTH_SHORT).show();
		} else if (goal.isCompleted()) {
			// goal already completed, show its reward
			showQuestCompleteDialog();
		} else {
			setDrawables();
			// Only id 100 hides the reward row; every other open quest shows the icon, the label
			// and the amount.
			if (goal.getId() != 100) {
				coinImage.setVisibility(View.VISIBLE);
				rewardText.setVisibility(View.VISIBLE);
				amountText.setVisibility(View.VISIBLE);
			} else {
				// If final goal show description only
				coinImage.setVisibility(View.GONE);
				rewardText.setVisibility(View.GONE);
				amountText.setVisibility(View.GONE);
			}
			questTitle.setText(goal.getName());
			questDescription.setText(goal.getDescription());
			// A reward value of zero or less leaves amountText with its previous text, either the
			// layout default or an earlier amount.
			if (goal.getRewardValue() > 0) {
				amountText.setText(String.valueOf(goal.getRewardValue()));
			}
			super.show();
		}
	}

	/**
	 * shows quest dialog for completed goal along with reward info
	 */
	public void showQuestCompleteDialog() {
		// Marks the config goal completed in memory before showing, so a direct call also makes
		// the next showQuestDialog come here; the goal is saved to the database only after
		// collection, in the animation listener.
		Goal goal = DreamLifeConfig.getInstance(this.context).getGoal();
		goal.setCompleted(true);

		hideBadges();
		setDrawables();
		// Must follow setDrawables, which would otherwise reset the OK image to the plain button.
		okButton.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached("collect_button", "ModalDialog"));
		// This flag sends the next OK tap to the collect branch of onClick.
		isQuestComplete = true;
		coinImage.setVisibility(View.VISIBLE);
		rewardText.setVisibility(View.VISIBLE);
		amountText.setVisibility(View.VISIBLE);

		questTitle.setText(goal.getName());
		questDescription.setText(goal.getDescription());
		amountText.setText(String.valueOf(goal.getRewardValue()));
		super.show();
	}

	/**
	 * Shows reward dialog
	 * 
	 * @param rewardType
	 * @param amount
	 */
	public void showRewardDialog(int rewardType, int amount) {

		// These stored values drive the vote-reward branch of onClick; both must be positive for a
		// tap to credit them.
		this.rewardType = rewardType;
		this.rewardAmount = amount;
		setRewardDrawables(rewardType);

		okButton.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached("collect_button", "ModalDialog"));
		coinImage.setVisibility(View.VISIBLE);
		rewardText.setVisibility(View.VISIBLE);
		amountText.setVisibility(View.VISIBLE);

		questTitle.setText("Rewards");
		// With amount 3 this reads "Congratulation!, you have voted 3 times."; the 1 in %1d is
		// only a minimum field width.
		questDescription.setText(String.format("Congratulation!, you have voted %1d times.", amount));
		amountText.setText(String.valueOf(amount));
		super.show();
	}

	/**
	 * Loads the next goal from the database and makes it the config goal. When the user's gender
	 * value equals 1, the descriptions of goals 2, 3 and 10 are replaced with string resources,
	 * and goal 2 also gets the suffix " G&Q".
	 */
	private void getQuestInformation() {
		Goal goal = new GoalDBHandler(context).getGoal();
		DreamLifeConfig.getInstance(this.context).setGoal(goal);
		int maleGender = 1;
		if (DreamLifeConfig.getInstance(this.context).getGameUser().getGender() == maleGender) {
			if (goal.getId() == 2)
				goal.setDescription(context
						.getString(R.string.quest_modal_male_description_goal2)
						+ " G&Q");
			if (goal.getId() == 3)
				goal.setDescription(context
						.getString(R.string.quest_modal_male_description_goal3));
		}
		if (DreamLifeConfig.getInstance(this.context).getGameUser().getGender() == maleGender) {
			if (goal.getId() == 10)
				goal.setDescription(context
						.getString(R.string.quest_modal_male_title_goal10));
		}
	}

	/**
	 * Overrides Dialog.hide to cancel instead, so every close path, including taps and the back
	 * key, triggers onCancel. It also clears the double-tap flags of the main menu and the three
	 * street views so they accept taps again.
	 */
	@Override
	public void hide() {
		MainSkyMenu.setMainSkyMenuDoubleTapOn(false);
		GameFlags.getInstance(context).setShopStreetViewDoubleTapOn(false);
		GameFlags.getInstance(context).setPartyStreetViewDoubleTapOn(false);
		GameFlags.getInstance(context).setCareerStreetViewDoubleTapOn(false);
		super.cancel();
	}

	/**
	 * Shows Buy action fot currency type, cash or coin
	 * 
	 * @param costType
	 */
	public void showBuyCashDialog(int costType) {
		// Setting the flag first makes OK open the ATM view; a costType other than 1 or 2 leaves
		// the title and description from the previous show.
		isBuyCashDialog = true;
		setDrawables();
		// If a user is buying cash using cash sign, then okButton brings ATM
		if (costType == 2) {
			questTitle.setText(R.string.quest_modal_buy_cash_title);
			questDescription
					.setText(R.string.quest_modal_buy_cash_description);
		}
		// If a user is buying cash using coins, then okButton brings ATM
		if (costType == 1) {
			questTitle.setText(R.string.quest_modal_buy_coin_title);
			questDescription.setText(R.string.quest_modal_buy_coin_description);
		}
		// setDrawables also set the reward icon, but all three reward views are hidden here, so
		// only the title, the text and the buttons show.
		rewardText.setVisibility(View.INVISIBLE);
		amountText.setVisibility(View.INVISIBLE);
		coinImage.setVisibility(View.INVISIBLE);
		super.show();
	}

	/**
	 * Shows shopping buy cash dialog
	 * 
	 * @param shop
	 * @param costType
	 */
	public void showShoppingBuyCashDialog(Shopping shop, int costType) {
		// The shop is kept so that onClick can hide it before opening the ATM view;
		// showBuyCashDialog also sets isBuyCashDialog, but the shopping flag is checked first.
		this.shop = shop;
		this.isShoppingBuyCashDialog = true;
		showBuyCashDialog(costType);
	}

	/**
	 * Shows today message dialog
	 * 
	 * @param MOTDStr
	 */
	public void showMOTDDialog(String MOTDStr) {
		setDrawables();
		questTitle.setText(R.string.quest_modal_motd_title);
		// A null or empty MOTDStr falls back to the default message resource.
		if (!DreamLifeUtils.isStringEmptyOrNull(MOTDStr)) {
			questDescription.setText(MOTDStr);
		} else {
			questDescription.setText(R.string.quest_modal_motd_description);
		}
		// Pins the title again after setDrawables, this time with a 0 px left margin instead of 30
		// and the same 30 px top margin.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 30, 0, 0);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		questTitle.setLayoutParams(lp);
		questTitle.setTextSize(20);
		rewardText.setVisibility(View.INVISIBLE);
		amountText.setVisibility(View.INVISIBLE);
		coinImage.setVisibility(View.INVISIBLE);
		super.show();
	}

	/**
	 * Runs custom animation for coin/cash
	 */
	private void runAnimations() {
		// Each coin rises from -20 px to -(dialog height - 100) px; with a 400 px layout the end
		// point is -300 px, so taller dialogs send the coins higher. The height is read from the
		// laid-out view, so the dialog must already be showing.
		int translationFromHeight = -20;
		int translationToHeight = -(layoutModalDialog.getHeight() - 100);
		float fromAlpha = 1.0f;
		float toAlpha = 0.0F;
		int translateDuration = 1000;
		int rotationDuration = 2000;
		// Translate lasts 1000 ms, rotation 2000 ms and fade 2400 ms; a set ends when its longest
		// child ends, so the flow closes about 2.4 s after the tap.
		int alphaDuration = 2400;

		// Left-leaning coins rotate around (50, -50) and right-leaning ones around (-50, -50);
		// these are absolute pixel offsets from each view's top-left corner.
		float pivotX1 = 50.0F;
		float pivotY1 = -50F;
		float pivotX2 = -50.0F;
		float pivotY2 = -50.0F;

		final class AnimationSuccessListener implements Animation.AnimationListener {
			@Override
			public void onAnimationStart(Animation animation) {
				// No need to implement this
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				// No need to implement this
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The order matters. The dialog closes first and the finished goal is persisted.
				// Then the next goal is loaded from the database into the config, and
				// CheckNextGoal may complete it at once if its condition already holds. A vote
				// reward only closes the dialog.
				hide();
				if (isQuestComplete) {
					Goal goal = DreamLifeConfig.getInstance(context).getGoal();
					GoalDBHandler goalDBHandler = new GoalDBHandler(context);
					goalDBHandler.updateGoal(goal.getId());
					// getQuestInformation replaces the config goal, so the finished goal's id must
					// be read for updateGoal before this call.
					getQuestInformation();
					isQuestComplete = false;
					CheckNextGoal();
					// Badges are shown even when CheckNextGoal leaves the new goal unfinished.
					showBadges();
				}
			}
		}

		// AnimationSet(true) makes every child use the set's interpolator, so the ease-in-out
		// applies to the translate, rotate and fade alike.
		AnimationSet animation = new AnimationSet(true);
		TranslateAnimation tAnimation = new TranslateAnimation(0f, 0f,
				translationFromHeight, translationToHeight);
		tAnimation.setDuration(translateDuration);
		tAnimation.setZAdjustment(1);
		animation.addAnimation(tAnimation);
		// The first three coins turn counterclockwise by 75, 60 and 45 degrees and the last three
		// clockwise by 45, 60 and 75, which fans the coins out.
		RotateAnimation rAnimation = new RotateAnimation(0F, -75F, pivotX1,
				pivotY1);
		rAnimation.setDuration(rotationDuration);
		animation.addAnimation(rAnimation);

		AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
		alphaAnimation.setDuration(alphaDuration);

		animation.addAnimation(alphaAnimation);
		AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
		animation.setInterpolator(interpolator);
		animation.reset();
		// The coin is made visible and brought in front so it draws over the popup content while
		// it rises; clearAnimation drops any animation left from an earlier run.
		coinAnimation1.setVisibility(View.VISIBLE);
		coinAnimation1.bringToFront();
		coinAnimation1.clearAnimation();
		coinAnimation1.startAnimation(animation);

		animation = new AnimationSet(true);
		tAnimation = new TranslateAnimation(0f, 0f, translationFromHeight,
				translationToHeight);
		tAnimation.setDuration(translateDuration);
		tAnimation.setZAdjustment(1);
		animation.addAnimation(tAnimation);
		rAnimation = new RotateAnimation(0F, -60F, pivotX1, pivotY1);
		rAnimation.setDuration(rotationDuration);
		animation.addAnimation(rAnimation);
		alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
		alphaAnimation.setDuration(alphaDuration);

		animation.addAnimation(alphaAnimation);
		interpolator = new AccelerateDecelerateInterpolator();
		animation.setInterpolator(interpolator);
		animation.reset();
		coinAnimation2.setVisibility(View.VISIBLE);
		coinAnimation2.bringToFront();
		coinAnimation2.clearAnimation();
		coinAnimation2.startAnimation(animation);

		animation = new AnimationSet(true);
		tAnimation = new TranslateAnimation(0f, 0f, translationFromHeight,
				translationToHeight);
		tAnimation.setDuration(translateDuration);
		tAnimation.setZAdjustment(1);
		animation.addAnimation(tAnimation);
		alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
		alphaAnimation.setDuration(alphaDuration);
		animation.addAnimation(alphaAnimation);
		rAnimation = new RotateAnimation(0F, -45F, pivotX1, pivotY1);
		rAnimation.setDuration(rotationDuration);
		animation.addAnimation(rAnimation);
		interpolator = new AccelerateDecelerateInterpolator();
		animation.setInterpolator(interpolator);
		animation.reset();
		coinAnimation3.setVisibility(View.VISIBLE);
		coinAnimation3.bringToFront();
		coinAnimation3.clearAnimation();
		coinAnimation3.startAnimation(animation);

		animation = new AnimationSet(true);
		tAnimation = new TranslateAnimation(0f, 0f, translationFromHeight,
				translationToHeight);
		tAnimation.setDuration(translateDuration);
		tAnimation.setZAdjustment(1);
		animation.addAnimation(tAnimation);
		rAnimation = new RotateAnimation(0F, 45F, pivotX2, pivotY2);
		rAnimation.setDuration(rotationDuration);
		animation.addAnimation(rAnimation);

		alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
		alphaAnimation.setDuration(alphaDuration);

		animation.addAnimation(alphaAnimation);
		interpolator = new AccelerateDecelerateInterpolator();
		animation.setInterpolator(interpolator);
		animation.reset();
		coinAnimation4.setVisibility(View.VISIBLE);
		coinAnimation4.bringToFront();
		coinAnimation4.clearAnimation();
		coinAnimation4.startAnimation(animation);

		animation = new AnimationSet(true);
		tAnimation = new TranslateAnimation(0f, 0f, translationFromHeight,
				translationToHeight);
		tAnimation.setDuration(translateDuration);
		tAnimation.setZAdjustment(1);
		animation.addAnimation(tAnimation);
		rAnimation = new RotateAnimation(0F, 60F, pivotX2, pivotY2);
		rAnimation.setDuration(rotationDuration);
		animation.addAnimation(rAnimation);

		alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
		alphaAnimation.setDuration(alphaDuration);

		animation.addAnimation(alphaAnimation);
		interpolator = new AccelerateDecelerateInterpolator();
		animation.setInterpolator(interpolator);
		animation.reset();
		coinAnimation5.setVisibility(View.VISIBLE);
		coinAnimation5.bringToFront();
		coinAnimation5.clearAnimation();
		coinAnimation5.startAnimation(animation);

		animation = new AnimationSet(true);
		tAnimation = new TranslateAnimation(0f, 0f, translationFromHeight,
				translationToHeight);
		tAnimation.setDuration(translateDuration);
		tAnimation.setZAdjustment(1);
		animation.addAnimation(tAnimation);
		rAnimation = new RotateAnimation(0F, 75F, pivotX2, pivotY2);
		rAnimation.setDuration(rotationDuration);
		animation.addAnimation(rAnimation);

		alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
		alphaAnimation.setDuration(alphaDuration);

		animation.addAnimation(alphaAnimation);
		interpolator = new AccelerateDecelerateInterpolator();
		animation.setInterpolator(interpolator);
		animation.reset();
		// the last coin finishes the reward flow
		animation.setAnimationListener(new AnimationSuccessListener());
		coinAnimation6.setVisibility(View.VISIBLE);
		coinAnimation6.bringToFront();
		coinAnimation6.clearAnimation();
		coinAnimation6.startAnimation(animation);
	}

	@Override
	public void onClick(View v) {
		// The goal is read once up front; only the completed-quest branch uses it.
		Goal goal = DreamLifeConfig.getInstance(this.context).getGoal();
		// Taps are ignored while a reward animation runs.
		if (!isModalDialogDoubleTapOn && !isAnimationDoubleTapOn) {
			isModalDialogDoubleTapOn = true;
			if (v.getId() == R.id.crossButton) {
				try {
					// Sound failures are printed and ignored, so they never block closing.
					SoundController.getInstance(context).setEventSound(
							R.raw.dl_buttonclick);
				} catch (Exception e) {
					e.printStackTrace();
				}
				hide();
			} else if (v.getId() == R.id.okButton) {
				// Branch order decides the mode: completed quest first, then vote reward, then the
				// shopping buy prompt, then the plain buy prompt, else a plain close.
				if (isQuestComplete) {
					if (!isAnimationDoubleTapOn) {
						isAnimationDoubleTapOn = true;
						// reward modal sound
						try {
							SoundController.getInstance(context)
									.setAnimationSound(R.raw.dl_reward);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The reward is added to the stats when OK is tapped, before the
						// animation: 120 coins plus a reward of 50 gives 170. A type other than 1
						// or 2 adds nothing but still animates.
						if (goal.getRewardType() == 1) {
							int currentCoin = DreamLifeConfig
									.getInstance(context).getGameUser()
									.getStats().getCoin();
							int awardedCoin = goal.getRewardValue()
									+ currentCoin;
							DreamLifeConfig.getInstance(context).getGameUser()
									.getStats().setCoin(awardedCoin);
						} else if (goal.getRewardType() == 2) {
							int currentCash = DreamLifeConfig
									.getInstance(context).getGameUser()
									.getStats().getCash();
							int awardedCash = goal.getRewardValue()
									+ currentCash;
							DreamLifeConfig.getInstance(context).getGameUser()
									.getStats().setCash(awardedCash);
						}
						runAnimations();
					}
				} else if (rewardType > 0 && rewardAmount > 0) /* reward click */
				{
					if (!isAnimationDoubleTapOn) {
						isAnimationDoubleTapOn = true;
						try {
							SoundController.getInstance(context)
									.setAnimationSound(R.raw.dl_reward);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Any rewardType other than 1 credits cash, matching the icon chosen in
						// setRewardDrawables.
						if (rewardType == 1) {
							int currentCoin = DreamLifeConfig
									.getInstance(context).getGameUser()
									.getStats().getCoin();
							int awardedCoin = currentCoin + rewardAmount;
							DreamLifeConfig.getInstance(context).getGameUser()
									.getStats().setCoin(awardedCoin);
						} else {
							int currentCash = DreamLifeConfig
									.getInstance(context).getGameUser()
									.getStats().getCash();
							int awardedCash = currentCash + rewardAmount;
							DreamLifeConfig.getInstance(context).getGameUser()
									.getStats().setCash(awardedCash);
						}
						runAnimations();
					}
				} else if (isShoppingBuyCashDialog) {
					// The shop is hidden only when the game flags report it showing; then this
					// dialog closes and the ATM view opens.
					if (GameFlags.getInstance(context).isShoppingShowing()) {
						shop.hide();
					}
					hide();
					AtmSelectView.getInstance(context).show();
				} else if (isBuyCashDialog) { /* buy cash click */
					try {
						SoundController.getInstance(context)
								.setEventSound(R.raw.dl_buttonclick);
					} catch (Exception e) {
						e.printStackTrace();
					}
					hide();
					// A salon dialog that is showing is hidden as well before the ATM view opens.
					if (SalonDialog.isSalonDialogshowing) {
						SalonDialog.getInstance(context).hide();
					}
					AtmSelectView.getInstance(context).show();
				} else { /* close */
					try {
						SoundController.getInstance(context)
								.setEventSound(R.raw.dl_buttonclick);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A plain close also clears the quest badge flag.
					GameFlags.getInstance(context).setQuestBadgeVisible(false);
					hide();
				}
			}
		}
		isModalDialogDoubleTapOn = false;
	}

	/**
	 * Shows quest badge in all views
	 * 
	 */
	public void showBadges() {
		// Sets the global badge flag, then updates the main menu and each street view that reports
		// itself visible; street views that are not visible are skipped.
		GameFlags.getInstance(context).setQuestBadgeVisible(true);
		((MainSkyMenu) (context)).showQuestBadge();
		if (GameFlags.getInstance(context).isPartStreetViewVisible()) {
			PartyStreetViewDialog.getInstance(context).showQuestBadge();
		}
		if (ShopStreetViewDialog.isShopStreetViewVisible) {
			ShopStreetViewDialog.getInstance(context).showQuestBadge();
		}
		if (CareerStreetViewDialog.isCareearStreetViewShowing) {
			CareerStreetViewDialog.getInstance(context).showQuestBadge();
		}
	}

	/**
	 * hides quest badges from all views
	 * 
	 */
	public void hideBadges() {
		// Mirror of showBadges: clears the flag and hides the badge on the main menu and on each
		// visible street view.
		GameFlags.getInstance(context).setQuestBadgeVisible(false);
		((MainSkyMenu) (context)).hideQuestBadge();
		if (GameFlags.getInstance(context).isPartStreetViewVisible()) {
			PartyStreetViewDialog.getInstance(context).hideQuestBadge();
		}
		if (ShopStreetViewDialog.isShopStreetViewVisible) {
			ShopStreetViewDialog.getInstance(context).hideQuestBadge();
		}
		if (CareerStreetViewDialog.isCareearStreetViewShowing) {
			CareerStreetViewDialog.getInstance(context).hideQuestBadge();
		}
	}

	/**
	 * Marks the current goal/quest completed when its condition is met and
	 * shows quest badges
	 */
	public void CheckNextGoal() {
		// show badge
		if (GameFlags.getInstance(this.context).isQuestBadgeVisible()) {
			// A badge already flagged visible is shown again on every visible view, even when the
			// check below changes nothing.
			showBadges();
		}
		Goal goal = DreamLifeConfig.getInstance(this.context).getGoal();
		// Ids 1 to 10 each test one condition, and any other id, such as -1 or 100, changes
		// nothing. Meeting a condition only marks the goal completed in memory and shows badges;
		// the reward is collected later through showQuestDialog.
		switch (goal.getId()) {
		case 1:
			if (DreamLifeConfig.getInstance(this.context).getGameUser()
					.isCareerActor()
					|| DreamLifeConfig.getInstance(this.context).getGameUser()
							.isCareerSinger()
					|| DreamLifeConfig.getInstance(this.context).getGameUser()
							.isCareerModel()) {
				goal.setCompleted(true);
				showBadges();
			}
			break;
		case 2:
			// Fashion thresholds rise across goals: 25 for goal 2, 40 for goal 7 and 80 for goal
			// 9, so a rating of 40 meets the first two but not the third.
			if (DreamLifeConfig.getInstance(this.context).getGameUser()
					.getTotalFashionRating() >= 25) {
				goal.setCompleted(true);
				showBadges();
			}
			break;
		case 3:
			// Preference flags default to false, so a missing key leaves the goal open.
			if (DreamLifeUtils.getInstance(context)
					.getBooleanValuesFromPreference("isShowOffDone", false)) {
				goal.setCompleted(true);
				showBadges();
			}
			break;
		case 4:
			if (DreamLifeUtils
					.getInstance(context)
					.getBooleanValuesFromPreference(
							"firstLevelsOfAllJobsInACategoryCompleted", false)) {
				goal.setCompleted(true);
				showBadges();
			}
			break;
		case 5:
			// The friend count must be at least 1 here and at least 5 for goal 10.
			if (DreamLifeConfig.getInstance(this.context).getGameUser()
					.getFriendCount() >= 1) {
				goal.setCompleted(true);
				showBadges();
			}
			break;
		case 6:
			if (DreamLifeUtils.getInstance(context)
					.getBooleanValuesFromPreference(
							"hasGoneForMoviesWithAnyFriend", false)) {
				goal.setCompleted(true);
				showBadges();
			}
			break;
		case 7:
			if (DreamLifeConfig.getInstance(this.context).getGameUser()
					.getTotalFashionRating() >= 40) {
				goal.setCompleted(true);
				showBadges();
			}
			break;
		case 8:
			if (DreamLifeUtils
					.getInstance(context)
					.getBooleanValuesFromPreference(
							"allThreeLevelsOfAllJobInACategoryCompleted", false)) {
				goal.setCompleted(true);
				showBadges();
			}
			break;
		case 9:
			if (DreamLifeConfig.getInstance(this.context).getGameUser()
					.getTotalFashionRating() >= 80) {
				goal.setCompleted(true);
				showBadges();
			}
			break;
		case 10:
			if (DreamLifeConfig.getInstance(this.context).getGameUser()
					.getFriendCount() >= 5) {
				goal.setCompleted(true);
				showBadges();
			}
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Resets the buy and animation flags so the next show accepts taps, then releases the
		// drawables tagged ModalDialog and the drawable callbacks of the coin, button and root
		// views.
		if (!cancelClicked) {
			cancelClicked = true;
			isBuyCashDialog = false;
			isAnimationDoubleTapOn = false;

			if (resourceManager != null) {
				resourceManager.recycleClassLevelBitmapDrawables("ModalDialog");
				resourceManager.releaseCallBacksOfDrawables(coinAnimation1);
				resourceManager.releaseCallBacksOfDrawables(coinAnimation2);
				resourceManager.releaseCallBacksOfDrawables(coinAnimation3);
				resourceManager.releaseCallBacksOfDrawables(coinAnimation4);
				resourceManager.releaseCallBacksOfDrawables(coinAnimation5);
				resourceManager.releaseCallBacksOfDrawables(coinAnimation6);
				resourceManager.releaseCallBacksOfDrawables(okButton);
				resourceManager.releaseCallBacksOfDrawables(crossButton);
			}
			resourceManager.releaseCallBacksOfDrawables(modalDialogView);
		}
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		
		// Returns true for the keys it swallows: search and menu always, and back on key up.
		boolean isKeyProcessed = true;
		
		if (keyCode == KeyEvent.KEYCODE_SEARCH
				|| keyCode == KeyEvent.KEYCODE_MENU) {
			// search and menu keys are consumed without action
		} else if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_UP)) {
            // While a reward animation runs, back is consumed without closing, and the animation
            // listener closes the dialog instead.
            if (!isAnimationDoubleTapOn) {
					hide();
            }
		} else {
			// All other keys, including back on key down, are left to default handling.
			isKeyProcessed = false;
		}
			
		return isKeyProcessed;
	}
}
