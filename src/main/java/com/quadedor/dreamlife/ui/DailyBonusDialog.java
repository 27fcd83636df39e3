/*
 * Shows the daily bonus as a modal dialog in two steps: a five-day list with one claim button for
 * the current day, then a mystery gift panel that credits coin or cash to the game user. Both
 * panels are inflated into the same Dialog object, and the shared field dialogNum records which
 * one is showing (0 none, 1 list, 2 gift). Each panel rereads the day, cash and coin values from
 * the "DreamLifeTimeInfo" preferences and then wires its buttons to the one shared click listener.
 * Claiming a day switches to the gift panel, saves timer preferences and calls
 * ManageDailyBonus.addValues(true). Confirming or closing the gift adds the reward to the user
 * through UserDBHandler, and hideModalDialog resets the flags and frees the dialog's bitmaps.
 */
package com.quadedor.dreamlife.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.constants.DreamLifeFontColors;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.database.handler.UserDBHandler;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.sound.SoundController;
import com.quadedor.dreamlife.timer.ManageDailyBonus;
import com.quadedor.dreamlife.user.User;

import java.util.Date;

/**
 * DailyBonusDialog class provide all the methods to set the daily bonus dialogs
 */
public class DailyBonusDialog {

	/**
	 * Holds the one shared instance; getInstance replaces it whenever a different Context is
	 * passed.
	 */
	private static DailyBonusDialog dailyBonusDialogInstance;
	

	// All layout variables to set background of different UI components by getting bitmapdrawables from Resourcemanager
	private ImageView crossButton;
	private RelativeLayout dialogLayout;
	private RelativeLayout parentLayout;
	

	// Views to set the dialogs in the layout(daily_bonus_modal_dialogs)
	private View dailyBonusView;
	/**
	 * The constructor casts this context to Activity, so callers must pass an Activity, not an
	 * application context.
	 */
	private Context context;
	private Activity activity;
	/**
	 * Built once in the constructor and reused for both panels; each show method swaps its content
	 * with setContentView.
	 */
	private Dialog dailyBonusDialog;
	
	private User user = null;
	private DreamLifeConfig dreamLifeConfig = null;
	private ResourceManager resourceManager = null;
	private ManageDailyBonus manageDailyBonus = null;
	private LayoutInflater layoutInflater;
	private SharedPreferences pref = null;
	/**
	 * Filled by getCurrentBonusInfo with defaults of day 1, cash 0 and coin 0. A cash value of 0
	 * selects a coin reward in both the gift panel and the crediting code.
	 */
	private int currentDay,currentCash,currentCoin;
	private boolean isClaimAble;
	
	private ImageView bonusDay1 = null;
	private ImageView bonusDay2 = null;
	private ImageView bonusDay3 = null;
	private ImageView bonusDay4 = null;
	private ImageView bonusDay5 = null;
	
	private ImageView claimBtn1 = null;
	private ImageView claimBtn2 = null;
	private ImageView claimBtn3 = null;
	private ImageView claimBtn4 = null;
	private ImageView claimBtn5 = null;
	
	private ImageView myteryBonusIcon = null;
	private ImageView okBtn = null;
	private TextView dailyBonusDesc = null;
	private TextView dailyBonusTitle = null;
	/**
	 * The starting value is overwritten on every showMysteryGiftReward call, with currentCoin when
	 * currentCash is 0 and with currentCash otherwise.
	 */
	private int mysteryRewardValue = 9;
	
	/**
	 * Public and static so other code can check the dialog state. It is set by both show methods
	 * and cleared only in hideModalDialog.
	 */
	public static boolean isDialogVisibe = false;
	/**
	 * Guard against handling a second click while one is still running; it is cleared at the end
	 * of each handled click and in hideModalDialog.
	 */
	public static boolean isDoubleTap = false;
	/**
	 * Set to 1 by showDailyBonusReward and 2 by showMysteryGiftReward; the Back key handler uses
	 * it to pick between writing the timer value and crediting the gift.
	 */
	private int dialogNum = 0;
	
	public DailyBonusDialog(Context context)
	{
		this.context = context;
		 activity = (Activity) this.context;
		this.dreamLifeConfig = DreamLifeConfig.getInstance(this.context);
		 resourceManager = ResourceManager.getInstance(this.context);
	    // The key listener is attached here, once, so Back and key handling apply to whichever
	    // panel is later set as content.
	    dailyBonusDialog = new Dialog(this.context, R.style.Transparent);
	    dailyBonusDialog.setOnKeyListener(dailyBonuskeyListener);
		layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		manageDailyBonus = ManageDailyBonus.getInstance(this.context);
	}
	
	/**
	 * Lazily creates one shared instance without synchronization. A call with a different context
	 * replaces the instance with one bound to that context.
	 */
	public static DailyBonusDialog getInstance(Context context)
	{
		if(dailyBonusDialogInstance == null || dailyBonusDialogInstance.context != context)
		{
			dailyBonusDialogInstance= new DailyBonusDialog(context);
		}
		return dailyBonusDialogInstance;
	}
	
	/*
	 * setDrawables to  set background of different UI components
	 */
	private void setDrawables()
	{
		// These three backgrounds come from the "Common" group, which hideModalDialog does not
		// recycle; only the "DailyBonusDialog" group is freed on close.
		parentLayout.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("transparent_bg", "Common"));
		dialogLayout.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("popup_background", "Common"));
		crossButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("close", "Common"));
	}
	
	/*
	 * getCurrentBonusInfo method is retrieve previous bonus info from the shared preference
	 */
	private void getCurrentBonusInfo()
	{
		// Reads the preferences on every call, so each panel shows whatever values were stored
		// when it was opened.
		pref = this.context.getSharedPreferences("DreamLifeTimeInfo", 0);
		currentDay =  pref.getInt("CURRENT_DAY",1);
		currentCash =  pref.getInt("CURRENT_CASH", 0);
		currentCoin =  pref.getInt("CURRENT_COIN",0);
		isClaimAble =  pref.getBoolean("CLAIM", false);
	}
	
	/*
	 * showDailyBonusReward method is to show daily bonus dialog
	 */
	public void showDailyBonusReward()
	{
		// Setting dialogNum to 1 makes a Back press on this panel write the 10-second timer value
		// instead of crediting a gift.
		dialogNum = 1;
		isDialogVisibe = true;
		dailyBonusView = layoutInflater.inflate(R.layout.daily_bonus_modal_dialogs, (ViewGroup) activity.findViewById(R.layout.main_sky_menu));
		manageDailyBonus = ManageDailyBonus.getInstance(this.context);
		// Called before getCurrentBonusInfo further down, so the day, cash and coin read from
		// preferences come after this call.
		manageDailyBonus.finalizeCash();
		// Find UI components
		parentLayout = (RelativeLayout) dailyBonusView.findViewById(R.id.parentLayoutDailyBonusDialog);
		dialogLayout = (RelativeLayout) dailyBonusView.findViewById(R.id.layoutDailyBonusDialog);
		crossButton = (ImageView) dailyBonusView.findViewById(R.id.dailyBonusCross);

		dailyBonusTitle = (TextView) dailyBonusView.findViewById(R.id.dailyBonusTitle);
		GradientText.setGradient(dailyBonusTitle, 0.0f, DreamLifeFontColors.MAIN_HEADING_COLOR);
		dailyBonusTitle.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/AlteHaasGroteskBold.ttf"));

		dailyBonusDesc = (TextView) dailyBonusView.findViewById(R.id.dailyBonusDesc);
		GradientText.setGradient(dailyBonusDesc, 0.0f, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		dailyBonusDesc.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/mentone_semibol.otf"));

		TextView textDays = (TextView) dailyBonusView.findViewById(R.id.textDay1);
		GradientText.setGradient(textDays, 0.0f, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		textDays.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/mentone_semibol.otf"));

		textDays = (TextView) dailyBonusView.findViewById(R.id.textDay2);
		GradientText.setGradient(textDays, 0.0f, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		textDays.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/mentone_semibol.otf"));

		textDays = (TextView) dailyBonusView.findViewById(R.id.textDay3);
		GradientText.setGradient(textDays, 0.0f, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		textDays.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/mentone_semibol.otf"));

		textDays = (TextView) dailyBonusView.findViewById(R.id.textDay4);
		GradientText.setGradient(textDays, 0.0f, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		textDays.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/mentone_semibol.otf"));

		textDays = (TextView) dailyBonusView.findViewById(R.id.textDay5);
		GradientText.setGradient(textDays, 0.0f, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		textDays.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/mentone_semibol.otf"));
		
		// The five day icons get their prize images first; the branch on currentDay below then
		// replaces the icons of past days with a checkmark.
		bonusDay1 = (ImageView) dailyBonusView.findViewById(R.id.day1);
		bonusDay2 = (ImageView) dailyBonusView.findViewById(R.id.day2);
		bonusDay3 = (ImageView) dailyBonusView.findViewById(R.id.day3);
		bonusDay4 = (ImageView) dailyBonusView.findViewById(R.id.day4);
		bonusDay5 = (ImageView) dailyBonusView.findViewById(R.id.day5);
		
		claimBtn1 = (ImageView) dailyBonusView.findViewById(R.id.claim1);
		claimBtn2 = (ImageView) dailyBonusView.findViewById(R.id.claim2);
		claimBtn3 = (ImageView) dailyBonusView.findViewById(R.id.claim3);
		claimBtn4 = (ImageView) dailyBonusView.findViewById(R.id.claim4);
		claimBtn5 = (ImageView) dailyBonusView.findViewById(R.id.claim5);
		
		// Dailog Drawables
		bonusDay1.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("day1_prize_icon", "DailyBonusDialog"));
		bonusDay2.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("day2_prize_icon", "DailyBonusDialog"));
		bonusDay3.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("day3_prize_icon", "DailyBonusDialog"));
		bonusDay4.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("day4_prize_icon", "DailyBonusDialog"));
		bonusDay5.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("day5_prize_icon", "DailyBonusDialog"));
		
		claimBtn1.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("claim_button", "DailyBonusDialog"));
		claimBtn2.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("claim_button", "DailyBonusDialog"));
		claimBtn3.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("claim_button", "DailyBonusDialog"));
		claimBtn4.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("claim_button", "DailyBonusDialog"));
		claimBtn5.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("claim_button", "DailyBonusDialog"));
		
		setDrawables(); // To set common Drawables
		getCurrentBonusInfo();
		// Marks each day before currentDay as done and shows only that day's claim button. For
		// currentDay 3, days 1 and 2 get the checkmark, claim2 is hidden and claim3 is shown,
		// while claim1 keeps the visibility set in the layout. A value outside 1 to 5 matches no
		// branch, so all five prize icons and the layout's default button visibility remain.
		if(currentDay==1)
		{
			claimBtn1.setVisibility(View.VISIBLE);
		}
		else if(currentDay==2)
		{
			bonusDay1.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("checkmark_icon", "DailyBonusDialog"));
			claimBtn1.setVisibility(View.INVISIBLE);
			claimBtn2.setVisibility(View.VISIBLE);
		}
		else if(currentDay==3)
		{
			bonusDay1.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("checkmark_icon", "DailyBonusDialog"));
			bonusDay2.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("checkmark_icon", "DailyBonusDialog"));
			claimBtn2.setVisibility(View.INVISIBLE);
			claimBtn3.setVisibility(View.VISIBLE);
		}
		else if(currentDay==4)
		{
			bonusDay1.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("checkmark_icon", "DailyBonusDialog"));
			bonusDay2.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("checkmark_icon", "DailyBonusDialog"));
			bonusDay3.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("checkmark_icon", "DailyBonusDialog"));
			claimBtn3.setVisibility(View.INVISIBLE);
			claimBtn4.setVisibility(View.VISIBLE);
		}
		else if(currentDay==5)
		{
			bonusDay1.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("checkmark_icon", "DailyBonusDialog"));
			bonusDay2.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("checkmark_icon", "DailyBonusDialog"));
			bonusDay3.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("checkmark_icon", "DailyBonusDialog"));
			bonusDay4.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("checkmark_icon", "DailyBonusDialog"));
			claimBtn4.setVisibility(View.INVISIBLE);
			claimBtn5.setVisibility(View.VISIBLE);
		}
		
		// To set onClick Listener on the UI
		crossButton.setOnClickListener(iListenr);
        claimBtn1.setOnClickListener(iListenr);
        claimBtn2.setOnClickListener(iListenr);
        claimBtn3.setOnClickListener(iListenr);
        claimBtn4.setOnClickListener(iListenr);
        claimBtn5.setOnClickListener(iListenr);
		
		// Replaces any previous content of the shared dialog, so calling this while the gift panel
		// is open switches the panel back without creating a new Dialog.
		dailyBonusDialog.setContentView(dailyBonusView);
		dailyBonusDialog.show();
	}
	
	/*
	 * showMysteryGiftReward method is to display mystery gift dialog
	 */
	public void showMysteryGiftReward()
	{
		// Marks the gift panel as showing, so a Back press now credits the reward before closing.
		dialogNum = 2;
		isDialogVisibe = true;
		dailyBonusView = layoutInflater.inflate(R.layout.mystery_gift_dialogs, (ViewGroup) activity.findViewById(R.layout.main_sky_menu));
		
		// Must run before the branch below, because the coin-or-cash choice and the shown amount
		// both come from the values it reads.
		getCurrentBonusInfo();

		parentLayout = (RelativeLayout) dailyBonusView.findViewById(R.id.parentLayoutMysteryGiftDialog);
		dialogLayout = (RelativeLayout) dailyBonusView.findViewById(R.id.layoutMysteryGiftDialog);
		crossButton = (ImageView) dailyBonusView.findViewById(R.id.mysteryGiftCross);

		dailyBonusTitle = (TextView) dailyBonusView.findViewById(R.id.mysteryGiftTitle);
		GradientText.setGradient(dailyBonusTitle, 0.0f, DreamLifeFontColors.MAIN_HEADING_COLOR);
		dailyBonusTitle.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/AlteHaasGroteskBold.ttf"));

		dailyBonusDesc = (TextView) dailyBonusView.findViewById(R.id.mysteryGiftDesc);
		GradientText.setGradient(dailyBonusDesc, 0.0f, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		dailyBonusDesc.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/mentone_semibol.otf"));
		
		myteryBonusIcon = (ImageView) dailyBonusView.findViewById(R.id.myteryGifIcon);
		okBtn = (ImageView) dailyBonusView.findViewById(R.id.mysteryOkBtn);
	
		String bonusIcon = "";
		// Picks the reward type: no cash means a coin gift worth currentCoin, otherwise a cash
		// gift worth currentCash. For example, cash 0 and coin 50 gives the coin title, the coin
		// icon and an amount of 50.
		if(currentCash==0)
		{
			mysteryRewardValue = currentCoin;
			dailyBonusTitle.setText(R.string.daily_bonus_coin_gift_title);
			dailyBonusDesc.setText(R.string.daily_bonus_coin_gift_desc);
			bonusIcon = "daily_bunus_coin";
		}
		else
		{
			mysteryRewardValue = currentCash;
			dailyBonusTitle.setText(R.string.mystery_gift_title);
			dailyBonusDesc.setText(R.string.mystery_gift_desc);
			bonusIcon = "atm_scrollview_cash";
		}
		myteryBonusIcon.setBackgroundDrawable(resourceManager.getBitmapDrawableCached(bonusIcon, "DailyBonusDialog"));
		okBtn.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("ok_button_duplicate", "DailyBonusDialog"));
		
		dailyBonusDesc=(TextView)dailyBonusView.findViewById(R.id.mysteryGiftDesc);
		// Appends the amount to the description text that was just set from the string resource,
		// separated by a space; with an amount of 50 the text ends in " 50".
		String textDesc = dailyBonusDesc.getText()+" "+mysteryRewardValue;
		dailyBonusDesc.setText(textDesc);
		// To set common Drawables to the UI
		setDrawables(); 
		
		// To set onClick Listener on the UI
		crossButton.setOnClickListener(iListenr);
        okBtn.setOnClickListener(iListenr);
        
        // Reuses the same dialog, so a claim tap replaces the day list with this panel in place.
        dailyBonusDialog.setContentView(dailyBonusView);
        dailyBonusDialog.show();
	}
	
	/*
	 * iListenr implements all On Button Click Listeners for the daily bonus prize and mystry gift dialog
	 */
	private View.OnClickListener iListenr = new View.OnClickListener() {
		public void onClick(View v) {
			user = DreamLifeConfig.getInstance(context).getGameUser();
			if(!isDoubleTap) {
				isDoubleTap = true;
				// The five claim branches do the same steps: open the gift panel, set the
				// "24HourDailyBonusTimer" preference to 0, store the current time in milliseconds
				// as "dailyBonusStartTime", call addValues(true) and play the reward sound. The
				// claim5 branch also hides its button first.
				if (R.id.claim1 == v.getId()) {
					showMysteryGiftReward();
					DreamLifeUtils.getInstance(context).setLongValuesToPreference("24HourDailyBonusTimer", 0);
					DreamLifeUtils.getInstance(context).setLongValuesToPreference("dailyBonusStartTime", new Date().getTime());
					manageDailyBonus.addValues(true);
					try
					{
						// The sound call is wrapped so a sound failure only prints a stack trace
						// and does not stop the claim.
						SoundController.getInstance(context).setAnimationSound(R.raw.dl_reward);
					}
					catch (Exception e)
					{
                        e.printStackTrace();
					}
				} else if (R.id.claim2 == v.getId()) {
					showMysteryGiftReward();
					DreamLifeUtils.getInstance(context).setLongValuesToPreference("24HourDailyBonusTimer", 0);
					DreamLifeUtils.getInstance(context).setLongValuesToPreference("dailyBonusStartTime", new Date().getTime());
					manageDailyBonus.addValues(true);
					try
					{
						SoundController.getInstance(context).setAnimationSound(R.raw.dl_reward);
					}
					catch (Exception e)
					{
                        e.printStackTrace();
					}
				} else if (R.id.claim3 == v.getId()) {
					showMysteryGiftReward();
					DreamLifeUtils.getInstance(context).setLongValuesToPreference("24HourDailyBonusTimer", 0);
					DreamLifeUtils.getInstance(context).setLongValuesToPreference("dailyBonusStartTime", new Date().getTime());
					manageDailyBonus.addValues(true);
					try
					{
						SoundController.getInstance(context).setAnimationSound(R.raw.dl_reward);
					}
					catch (Exception e)
					{
                        e.printStackTrace();
					}
				} else if (R.id.claim4 == v.getId()) {
					showMysteryGiftReward();
					DreamLifeUtils.getInstance(context).setLongValuesToPreference("24HourDailyBonusTimer", 0);
					DreamLifeUtils.getInstance(context).setLongValuesToPreference("dailyBonusStartTime", new Date().getTime());
					manageDailyBonus.addValues(true);
					try
					{
						SoundController.getInstance(context).setAnimationSound(R.raw.dl_reward);
					}
					catch (Exception e)
					{
                        e.printStackTrace();
					}
				} else if (R.id.claim5 == v.getId()) {
					claimBtn5.setVisibility(View.INVISIBLE);
					showMysteryGiftReward();
					DreamLifeUtils.getInstance(context).setLongValuesToPreference("24HourDailyBonusTimer", 0);
					DreamLifeUtils.getInstance(context).setLongValuesToPreference("dailyBonusStartTime", new Date().getTime());
					manageDailyBonus.addValues(true);
					try
					{
						SoundController.getInstance(context).setAnimationSound(R.raw.dl_reward);
					}
					catch (Exception e)
					{
                        e.printStackTrace();
					}
				} else if (R.id.mysteryOkBtn == v.getId()) {
					user = dreamLifeConfig.getGameUser();
					if (currentCash == 0) { // reward coin
						user.getStats().setCoin(user.getStats().getCoin() + currentCoin);
					} else { // reward cash
						user.getStats().setCash(user.getStats().getCash() + currentCash);
					}
					// update user info
					new UserDBHandler(context).updateUser(user);
					try
					{
						SoundController.getInstance(context).setEventSound(R.raw.dl_buttonclick);
					}
					catch (Exception e)
					{
                        e.printStackTrace();
					}
					hideModalDialog();
				} else if (R.id.dailyBonusCross == v.getId()) {
					try
					{
						SoundController.getInstance(context).setEventSound(R.raw.dl_buttonclick);
					}
					catch (Exception e)
					{
                        e.printStackTrace();
					}
					// Closing the day list without claiming stores 10 * 1000 = 10000 in the timer
					// preference, where a claim stores 0; no reward is given.
					DreamLifeUtils.getInstance(context).setLongValuesToPreference("24HourDailyBonusTimer", 10*1000);
					hideModalDialog();
				} else if (R.id.mysteryGiftCross == v.getId()) {
					// Closing the gift panel with its cross still gives the reward, through the
					// same coin-or-cash logic as the OK button.
					creditMysteryReward();
					try
					{
						SoundController.getInstance(context).setEventSound(R.raw.dl_buttonclick);
					}
					catch (Exception e)
					{
                        e.printStackTrace();
					}
					hideModalDialog();
				}
				// Cleared after every handled click, including those that already called
				// hideModalDialog, which clears it too.
				isDoubleTap = false;
			}
      
		}
	};
	
	/*
	 * dailyBonuskeyListener handles the hardware Back button of phone and consumes the Search and Menu keys
	 */
	DialogInterface.OnKeyListener dailyBonuskeyListener = new DialogInterface.OnKeyListener() {
		
		// Returning true consumes the key so the dialog does nothing more with it; false leaves it
		// to the dialog's default handling.
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			boolean isCalled = true;
			// Search and key code 82, the Android menu key, are consumed without any action, so
			// they neither close nor change the dialog.
			if(keyCode == KeyEvent.KEYCODE_SEARCH || keyCode== 82)
			{
			}
			else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
			{
				// The timer value is written only when the daily bonus list is showing. Backing
				// out of the mystery gift credits the reward and closes it.
				if(dialogNum == 1)
					DreamLifeUtils.getInstance(context).setLongValuesToPreference("24HourDailyBonusTimer", 10 * 1000);
				else if(dialogNum == 2)
					creditMysteryReward();
				// Runs after either branch, so a Back release always closes the dialog, including
				// when dialogNum is 0.
				hideModalDialog();
			}
			else
			{
				// All other keys, and the Back key's ACTION_DOWN event, are not consumed.
				isCalled = false;
			}
			return isCalled;
		}
	};
	
	/*
	 * creditMysteryReward adds the shown mystery gift amount to the user, as the OK button does
	 */
	private void creditMysteryReward() {
		// The user is fetched again from DreamLifeConfig, and currentCash and currentCoin are the
		// values last read by getCurrentBonusInfo. For cash 0 and coin 50, the user gains 50 coins
		// and the change is saved through UserDBHandler.
		user = dreamLifeConfig.getGameUser();
		if (currentCash == 0) {
			user.getStats().setCoin(user.getStats().getCoin() + currentCoin);
		} else {
			user.getStats().setCash(user.getStats().getCash() + currentCash);
		}
		new UserDBHandler(context).updateUser(user);
	}
	
	/*
	 * hideModalDialog is to hide previously visible dailog and clear all bitmap drawables set as background images
	 */
	public void hideModalDialog() {
		// Resetting dialogNum to 0 means a later Back press, before a panel is shown again,
		// neither writes the timer nor credits a reward.
		dialogNum = 0;
		isDialogVisibe = false;
		isDoubleTap = false;
		// Frees only the bitmaps loaded under the "DailyBonusDialog" group: day icons, claim
		// buttons, checkmarks, gift icon and OK button. This must come after the last use of those
		// drawables.
		resourceManager.recycleClassLevelBitmapDrawables("DailyBonusDialog");
		dailyBonusDialog.cancel();
	}
}
