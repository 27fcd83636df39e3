/*
 * The central game screen: on creation it opens the database, wires the shared singletons, scales
 * the layout to the display, and either starts first-run setup or seeds the returning player's
 * daily bonus. Each onResume reloads the user from the database and replays the time spent away
 * into energy and relationship counters. It then starts a one-second Timer that ticks energy,
 * counts down relationship happiness and refreshes every visible stat view on the UI thread, plus
 * a separate message-polling timer. onPause cancels both timers and saves the stats, clothing
 * bonuses, countdowns and shutdown time to preferences, which the next onResume uses to work out
 * the gap. A static tap flag lets only one menu action start until something clears it.
 */
package com.quadedor.dreamlife;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chartboost.sdk.ChartBoost;
import com.quadedor.dreamlife.apihandlers.BatchApi;
import com.quadedor.dreamlife.apihandlers.GamesApi;
import com.quadedor.dreamlife.apihandlers.MessagesApi;
import com.quadedor.dreamlife.apihandlers.RelationshipsApi;
import com.quadedor.dreamlife.apihandlers.UsersApi;
import com.quadedor.dreamlife.avatar.Avatar;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.GameFlags;
import com.quadedor.dreamlife.common.constants.DreamLifeGameConstants;
import com.quadedor.dreamlife.common.constants.FlurryEvents;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.database.connection.DatabaseConnection;
import com.quadedor.dreamlife.database.handler.CurrentClothingDBHandler;
import com.quadedor.dreamlife.database.handler.RelationshipDBHandler;
import com.quadedor.dreamlife.database.handler.UserDBHandler;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.facebook.FacebookHandler;
import com.quadedor.dreamlife.inapp.BillingService;
import com.quadedor.dreamlife.inapp.InAppBillingConstants;
import com.quadedor.dreamlife.inapp.PurchaseObserver;
import com.quadedor.dreamlife.inapp.ResponseHandler;
import com.quadedor.dreamlife.item.AtmItem;
import com.quadedor.dreamlife.notifications.AlarmReceiver;
import com.quadedor.dreamlife.notifications.DeviceLockingNotifier;
import com.quadedor.dreamlife.sound.SoundController;
import com.quadedor.dreamlife.streetview.StreetView;
import com.quadedor.dreamlife.timer.ManageDailyBonus;
import com.quadedor.dreamlife.ui.AddFriendWizardDialog1;
import com.quadedor.dreamlife.ui.AlertModalDialog;
import com.quadedor.dreamlife.ui.AtmSelectView;
import com.quadedor.dreamlife.ui.CafeDialog;
import com.quadedor.dreamlife.ui.CareerJobViewDialog;
import com.quadedor.dreamlife.ui.CareerStreetViewDialog;
import com.quadedor.dreamlife.ui.ClosetHomeDialog;
import com.quadedor.dreamlife.ui.CustomizeYourLookDialog;
import com.quadedor.dreamlife.ui.DailyBonusDialog;
import com.quadedor.dreamlife.ui.MessagesTabbedDialog;
import com.quadedor.dreamlife.ui.ModalDialog;
import com.quadedor.dreamlife.ui.ModalDialogWithPic;
import com.quadedor.dreamlife.ui.PartyStreetViewDialog;
import com.quadedor.dreamlife.ui.ProfileDialog;
import com.quadedor.dreamlife.ui.RelationshipInteractionScene;
import com.quadedor.dreamlife.ui.RelationshipModalDialog;
import com.quadedor.dreamlife.ui.SettingsDialog;
import com.quadedor.dreamlife.ui.ShopStreetViewDialog;
import com.quadedor.dreamlife.user.Relationship;
import com.quadedor.dreamlife.user.Stats;
import com.quadedor.dreamlife.user.User;
import com.flurry.android.FlurryAgent;
import com.tapjoy.TapjoyConnect;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity whose instance is stored in the static gameContext, which the singletons and dialogs
 * receive and which the timer task casts back to MainSkyMenu to reach the UI thread.
 */
public class MainSkyMenu extends Activity{

	/**
	 * Set true at the end of onPause and false at the end of onResume. onStart only starts the
	 * music loop while it is false, so after a pause the music comes back through
	 * soundController.onResumeGame in onResume instead.
	 */
	private static boolean isGamePaused = false;
	
	/**
	 * Conversion factor used for every minutes-to-seconds and seconds-to-minutes split below, for
	 * example 270 seconds becomes 4 minutes and 30 seconds.
	 */
	private final int TIME_UNIT_SIXTY = 60;

	// Class and Member Variables
	public static Context gameContext;
	public static boolean isInAppTestingMode = false;
	/**
	 * Gate for menu clicks: the click listener sets it before opening a screen and ignores further
	 * clicks while it is true. It is cleared by dialog buttons in this class, by branches that
	 * open nothing, or through the static setter.
	 */
	private static boolean isMainSkyMenuDoubleTapOn = false;

	//Layouts Objects
	private RelativeLayout mainSkyViewFull;
	/**
	 * Shown only while DreamLifeConfig holds a relationship (see updateRelationOnMainSkyMenu);
	 * clicking it opens the interaction scene or refreshes the partner.
	 */
	private RelativeLayout relationshipImageContainer;
	private ImageView relationshipImageFace;

	// Buttons Objects
	private Button questButton;
	private Button messageButton;
	private Button vgiftButton;
	private Button settingsButton;
	private RelativeLayout profileBtnCont;
	private ImageView profileImage;

	private Button homeButton;
	private Button shopButton;
	private Button careerButton;
	private Button partyButton;
	private Button fameButton;
	private Button atmButton;

	/**
	 * Source of cached bitmap drawables, looked up by image name plus a group name such as
	 * "Common" or "mainSkyMenuActivity".
	 */
	ResourceManager resourceManager = null;

	
	private PowerManager powerManager = null;
	/**
	 * Acquired in onResume and released in onPause, so the screen stays dimmed-on only while the
	 * game is in front; the two calls must stay paired.
	 */
	private PowerManager.WakeLock wakeLock = null;
	// DreamLifeConfig Object
	DreamLifeConfig dreamLifeConfig = null;
	/**
	 * Stats object that the one-second energy tick reads and writes. It must be assigned
	 * (setEnrgyCounterRelatedVariables does this) before mainTimer starts.
	 */
	Stats userStats;
	//SoundController Object
	SoundController soundController = null;
	//DatabaseConnection object
	DatabaseConnection databaseConnection = null;
	//LayoutInflater Object
	LayoutInflater layoutInflater = null;
	// Text Views
	private TextView questBadgeText;
	private TextView messageBadgeText;
	
	private ManageDailyBonus manageDailyBonus = null;

	//Boolean
	private boolean isCollectBonusTimerSwitchedOn;	
	/**
	 * True until the "firstRunCheck" preference reads 1; any menu click also clears it. While
	 * true, onPause and onResume skip every step that needs a stored user.
	 */
	public boolean isFirstRun = true;

	private SharedPreferences dalyBonusPref = null;
	
	/**
	 * Registered in onCreate for screen-off and user-present broadcasts and unregistered in
	 * onDestroy.
	 */
	private DeviceLockingNotifier deviceLockingNotifier = null;
	
	// Fields to handle BillingService
	public InAppPurchaseObserver mInAppPurchaseObserver;
	/**
	 * Created in onCreate on the main thread and handed to the purchase observer, so its callbacks
	 * can be posted back to that thread.
	 */
	private Handler mHandler;
	public BillingService mBillingService;
	//  Field to hold the value of the payloadContents attribute of the app
	public String mPayloadContents = null;

	public AtmItem boughtAtmItem = null;

	// Text Views
	private StringBuilder strBuild = null;
	private TextView skyCoinsText = null;
	private TextView skyCashText = null;
	private TextView skyHotnessText = null;

	private TextView skyEnergyText = null;
	private TextView skyEnergyTimeText = null;

	/**
	 * Seconds until the NPC partner loses the next happiness point; -1 means no countdown is
	 * running. The timer task decrements it every second and, when it hits 0, removes one hp and
	 * restarts at 3600.
	 */
	private int relationLeftTime = -1;
	/**
	 * Wall-clock milliseconds saved under "gameOffTime" by the last onPause and reloaded in
	 * onResume; -1 if nothing was saved.
	 */
	private long gameOffTime = -1;

	/**
	 * Shared by startLocalNotify and clearLocalNotify so both build a matching PendingIntent,
	 * which lets the cancel remove the alarm that was set.
	 */
	private static int requestCode = 193837 ;


	/**
	 * Android creates activities through this no-argument constructor; all real setup happens in
	 * onCreate.
	 */
	public MainSkyMenu() {}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be assigned before any getInstance(gameContext) call below, because every singleton
		// is built from this context.
		gameContext = this;
		// The SDK string is parsed as an integer; from API 11 on, a thread policy is installed
		// whose only penalty is logging.
		if(Integer.parseInt(Build.VERSION.SDK) >= 11)
		{
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().penaltyLog().build());
		}

		//Check if it is the first time run
		if(DreamLifeUtils.getInstance(gameContext).getIntegerValuesFromPreference("firstRunCheck", -1) == 1)
		{
			isFirstRun=false;
		}
		else
		{
			isFirstRun=true;
		}
		
		
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Dim-screen wake lock; it is only created here and is toggled in onResume and onPause.
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK ,"My Tag");
		
		
		databaseConnection = DatabaseConnection.getInstance(gameContext);
		// The database is opened here once per activity and closed only in onDestroy.
		databaseConnection.openDatabase();

		Log.d("DATABASE", "MainSkyMenu Database Open");
		dreamLifeConfig = DreamLifeConfig.getInstance(gameContext);
		soundController = SoundController.getInstance(gameContext);
		resourceManager = ResourceManager.getInstance(gameContext);

		layoutInflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Read before branching, because only returning players run the upgrade call.
		boolean upgradeCheck=DreamLifeUtils.getInstance(gameContext).getBooleanValuesFromPreference("isUpgradeAvailable",false);

		// TapJoy Initialization
		TapjoyConnect.requestTapjoyConnect(this, "YOUR_TAPJOY_APP_ID",
				"YOUR_TAPJOY_SECRET_KEY");

		//set some varilbes
		dreamLifeConfig.currentDeviceApiLevel = Build.VERSION.SDK_INT;
		// Fills in screen size and scale factors on dreamLifeConfig before any view below is
		// scaled.
		setScaleFactor();

		if(isFirstRun)
		{
			// A new player gets the first-run flags, the user-creation call and the look
			// customizer instead of the daily-bonus setup below.
			dreamLifeConfig.firstTimeRun = true;
			dreamLifeConfig.setAfterFameUser();
			firstTimeRun();
		}
		else
		{
			if(upgradeCheck)   /* call upgrade api */
			{
				GamesApi.getInstance(gameContext).upgradeGetApi();
			}

			manageDailyBonus = ManageDailyBonus.getInstance(gameContext);
			boolean check = DreamLifeUtils.getInstance(gameContext).getBooleanValuesFromPreference("isSecondRunDone",false);

			// On the first launch after setup, isSecondRunDone is still false. The 24-hour counter
			// is reset to 0, the start time is stamped with the current time, the flag is set so
			// this runs once, and the reward dialog is shown. It is the same sequence as
			// showDailyBonusFirstTime.
			if(!check)
			{
				manageDailyBonus.addValues(true);
				DreamLifeUtils.getInstance(gameContext).setLongValuesToPreference("24HourDailyBonusTimer",0);

				DreamLifeUtils.getInstance(gameContext).setLongValuesToPreference("dailyBonusStartTime",new Date().getTime());

				DreamLifeUtils.getInstance(gameContext).setBooleanValuesToPreference("isSecondRunDone", true);

				DailyBonusDialog.getInstance(gameContext).showDailyBonusReward();

			}

		}	

		// The layout must be set before the findViewById calls that follow.
		setContentView(R.layout.main_sky_menu);


		relationshipImageContainer = (RelativeLayout)findViewById(R.id.relationshipImageContainer);
		// iListenr is an instance-field initializer, so it already exists here even though it is
		// declared further down.
		relationshipImageContainer.setOnClickListener(iListenr);
		relationshipImageFace = (ImageView)relationshipImageContainer.findViewById(R.id.relationshipImageFace);
		DreamLifeUtils.getInstance(gameContext).scaleViewGroup(relationshipImageFace);

		// Update Views everywhere
		skyIntializeUpdateViews();

		// In-App Billing stuff
		responseHandler = new ResponseHandler(this);
		mHandler = new Handler();

		mInAppPurchaseObserver = new InAppPurchaseObserver(mHandler);

		mBillingService = new BillingService();

		Log.i("InApp","Main Sky menu start BillingService() ");
		mBillingService.setContext(this);

		// Billing support is stored on the shared config; the observer's onBillingSupported can
		// overwrite it later.
		dreamLifeConfig.setBillingSupported(mBillingService.checkBillingSupported());


		IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);        
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		deviceLockingNotifier = new DeviceLockingNotifier();
		// Screen-off and user-present broadcasts are delivered to this receiver until onDestroy
		// unregisters it.
		registerReceiver(deviceLockingNotifier, filter);

		// Cleared at startup, so onResume only redraws the closet avatar when something sets this
		// flag later.
		DreamLifeUtils.getInstance(gameContext).setBooleanValuesToPreference("isUndressed", false);

		// Chart Boost Initialization
		cb = ChartBoost.getSharedChartBoost();
		cb.setContext(MainSkyMenu.this);
		cb.setAppId("YOUR_CHARTBOOST_APP_ID");
    	cb.setAppSignature("YOUR_CHARTBOOST_APP_SIGNATURE");

	}

	/**
	 * Interstitial client; onResume uses it no more than once every five minutes.
	 */
	private ChartBoost cb = null;
	
	
	/**
	 * Called from updateUI on the 60th timer tick. The isSecondRunDone preference makes the
	 * seeding and reward dialog happen only once across runs.
	 */
	public void showDailyBonusFirstTime()
	{
		manageDailyBonus = ManageDailyBonus.getInstance(gameContext);
		boolean check = DreamLifeUtils.getInstance(gameContext).getBooleanValuesFromPreference("isSecondRunDone",false);
		if(!check)
		{
			manageDailyBonus.addValues(true);
			DreamLifeUtils.getInstance(gameContext).setLongValuesToPreference("24HourDailyBonusTimer",0);

			DreamLifeUtils.getInstance(gameContext).setLongValuesToPreference("dailyBonusStartTime",new Date().getTime());

			DreamLifeUtils.getInstance(gameContext).setBooleanValuesToPreference("isSecondRunDone", true);

			DailyBonusDialog.getInstance(gameContext).showDailyBonusReward();

		}
	}

	/**
	 * Every activity result is forwarded to the Facebook client's authorizeCallback; no other
	 * result is handled here.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {
		FacebookHandler.getInstance(gameContext).getmFacebook().authorizeCallback(requestCode, resultCode, data);
	}

	/**
	 * Reuses the quitAlertDialog field; pressing Ok dismisses it, nulls the field and releases the
	 * menu tap gate.
	 */
	public void createFameDialog() {
		quitAlertDialog = new AlertDialog.Builder(gameContext).create();
		//SET TITLE AND MESSAGE
		quitAlertDialog.setTitle(R.string.fame);
		quitAlertDialog.setMessage("Coming Soon...");
		//SET BUTTON
		quitAlertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				quitAlertDialog.cancel();
				quitAlertDialog = null;
				isMainSkyMenuDoubleTapOn = false;
			}
		});

		quitAlertDialog.show();
	}

	// In App Billing (Dialog)
	public void createBillingDialog(int id) {
		switch (id)
		{
		case 1:
			createBillingResponseDialog(
					R.string.cannot_connect_title,
					R.string.cannot_connect_message);
			break;
		case 2:
			createBillingResponseDialog(
					R.string.billing_not_supported_title,
					R.string.billing_not_supported_message);
			break;
		default:
			break;
		}
	}

	/**
	 * Non-cancelable warning dialog. Ok only dismisses it, and "learn more" opens the help URL
	 * after locale placeholders are filled in.
	 */
	private void createBillingResponseDialog(int titleId, int messageId) {
		String helpUrl = replaceLanguageAndRegion(getString(R.string.help_url));
		final Uri helpUri = Uri.parse(helpUrl);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(titleId);
		builder.setIcon(android.R.drawable.stat_sys_warning);
		builder.setMessage(messageId);
		builder.setCancelable(false);
		builder.setPositiveButton(android.R.string.ok, null);
		builder.setNegativeButton(R.string.learn_more, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_VIEW, helpUri);
				MainSkyMenu.this.startActivity(intent);
			}
		});
		builder.create();
		builder.show();

	}

	/**
	 * Placeholders are filled from the default locale in lower case: with English in the United
	 * States, "%lang%" becomes "en" and "%region%" becomes "us". A string without either
	 * placeholder is returned unchanged.
	 */
	private String replaceLanguageAndRegion(String str) {
		// Substitute language and or region if present in string

		if (str.contains("%lang%") || str.contains("%region%")) {
			Locale locale = Locale.getDefault();
			str = str.replace("%lang%", locale.getLanguage().toLowerCase());
			str = str.replace("%region%", locale.getCountry().toLowerCase());
		}
		return str;
	}

	// Quit Dialog

	private AlertDialog.Builder quitAlertBox = null;
	public AlertDialog quitAlertDialog= null;


	/**
	 * A fresh dialog is built on every back press. Quit cancels it and calls quitGame; Cancel
	 * cancels it and releases the menu tap gate.
	 */
	public void createQuitDialog()
	{
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.quit_game_alert_dialog,(ViewGroup) findViewById(R.layout.main_sky_menu));

		quitAlertBox = new AlertDialog.Builder(this);
		quitAlertDialog = quitAlertBox.create();

		//VIEW YOUR CUSTOM VIEW
		quitAlertDialog.setView(view);

		//SET YOUR CUSTOM BUTTONS
		quitAlertDialog.setButton("Quit", new DialogInterface.OnClickListener() {
			public void onClick (DialogInterface arg0, int arg1){
				quitAlertDialog.cancel();
				quitGame();
			}
			});
		quitAlertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
			public void onClick (DialogInterface arg0, int arg1){
				quitAlertDialog.cancel();
				isMainSkyMenuDoubleTapOn = false;
			}
			});

		//LISTENER TO LISTEN FOR KEYS WHILE THE DIALOG IS SHOWN
		quitAlertDialog.setOnKeyListener(quitAlertKeyListener);
	}

	/**
	 * Menu and search keys are swallowed while the quit dialog is up. Back on key-down cancels the
	 * dialog, but returns false, so the key is not marked as handled.
	 */
	private DialogInterface.OnKeyListener quitAlertKeyListener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if((keyCode == KeyEvent.KEYCODE_MENU) || (keyCode == KeyEvent.KEYCODE_SEARCH)) {
				return true;
			}

			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				if(quitAlertDialog != null && quitAlertDialog.isShowing())
					quitAlertDialog.cancel();
			}
			return false;
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result=false;
		switch(keyCode) {
		case KeyEvent.KEYCODE_MENU:{
			result=true;
			break;
		}
		case KeyEvent.KEYCODE_BACK:{
			createQuitDialog();
			quitAlertDialog.show();
			result=true;
			break;
		}
		}
		return result;
	}

	/**
	 * Runs the pause, stop and destroy steps directly; onDestroy ends by killing the process, so
	 * this is how the quit button exits.
	 */
	public void quitGame()
	{
		onPause();
		onStop();
		onDestroy();
	}

	@Override
	protected void onStop() {
		if (dreamLifeConfig != null)
		{
			HashMap<String, String> p = new HashMap<String, String>();
			p.put("jobENGSpent",  Integer.toString(dreamLifeConfig.jobEnergySpent));
			p.put("relENGSpent",  Integer.toString(dreamLifeConfig.jobEnergySpent));
			
			User user = dreamLifeConfig.getGameUser();
			if (user != null)
			{
				p.put("fashionRate", Integer.toString(user.getTotalFashionRating()));
				Stats s = user.getStats();
				if (s != null)
				{
					p.put("energy", Integer.toString(s.getEnergy()));
					p.put("coin", Integer.toString(s.getCoin()));
					p.put("cash", Integer.toString(s.getCash()));
				}
			}
			
			FlurryAgent.logEvent(FlurryEvents.SUMMARY, p);
		}
		FlurryAgent.onEndSession(gameContext);
		super.onStop();
		
		// Payment related
		ResponseHandler.unregister(mInAppPurchaseObserver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		try{
			soundController.onPauseGame();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		// Only a player past first run has a stored user to save.
		if (!isFirstRun)
		{
			// Dresscode
			DreamLifeUtils.getInstance(gameContext).setStringValuesToPreferences("CurrentClothingPercentageBonus",
					String.valueOf(dreamLifeConfig.getGameUser().getAvatarCurrentClothingCareerBonusMultiplicationFactor()));
			DreamLifeUtils.getInstance(gameContext).setStringValuesToPreferences("CurrentClothingPartyPercentageBonus",
					String.valueOf(dreamLifeConfig.getGameUser().getAvatarCurrentClothingPartyBonusMultiplicationFactor()));
			DreamLifeUtils.getInstance(gameContext).setStringValuesToPreferences("CharmedLifeBonusAdditionFator",
					String.valueOf(dreamLifeConfig.getGameUser().getAvatarCharmedLifeBonusAdditionFator()));
			new UserDBHandler(gameContext).updateUser(dreamLifeConfig.getGameUser());
			// Dress Code
			if (ClosetHomeDialog.getInstance(gameContext).isDressCodeValid())
				new CurrentClothingDBHandler(gameContext).
				updateCurrentClothing(dreamLifeConfig.getGameUser().getCurrentCloth());
		}
		DreamLifeUtils.getInstance(gameContext).setIntegerValuesToPreference("unreadMsgCount", dreamLifeConfig.messagesToBeDisplayed);
		
		// Both the task and the Timer are cancelled so no tick runs while paused; onResume creates
		// new ones.
		if (mainTask != null) {
			mainTask.cancel();
			mainTask = null;
		}
		
		if (mainTimer != null) {
			mainTimer.purge();
			mainTimer.cancel();
			mainTimer = null;
		}
		
		DreamLifeUtils.getInstance(gameContext).setLongValuesToPreference("gameOffTime",Calendar.getInstance().getTimeInMillis());
		
		int minutes = dreamLifeConfig.getGameUser().getStats().getLeftMinutes();
		int seconds = dreamLifeConfig.getGameUser().getStats().getLeftSeconds();
		int energy = dreamLifeConfig.getGameUser().getStats().getEnergy();
		// Remaining time to the next energy point in seconds, for example 4 minutes 30 seconds
		// gives 270, stored as "leftTimeToEnergyUp" for setEnrgyCounterRelatedVariables.
		int leftTimeSeconds = ( minutes * TIME_UNIT_SIXTY ) + seconds;
		
		DreamLifeUtils.getInstance(gameContext).setLongValuesToPreference("gameOffTime",Calendar.getInstance().getTimeInMillis());

		DreamLifeUtils.getInstance(gameContext).setIntegerValuesToPreference("leftTimeToEnergyUp",leftTimeSeconds);

		// -1 and other negative values mean no NPC countdown, so nothing is stored in that case.
		if(relationLeftTime >= 0)
		{
			DreamLifeUtils.getInstance(gameContext).setIntegerValuesToPreference("relationLeftTime",relationLeftTime);
		}
		// Update Timer values to preference
		dreamLifeConfig.getGameUser().updatePreferenceValues();

		isGamePaused = true;
		// The batch timer and message timer are stopped here and started again in onResume.
		BatchApi.getInstance(gameContext).stopBatchTimer();
		stopMsgTimer();
		
		if (!isFirstRun)
			UsersApi.getInstance(gameContext).registerForNotifications();
		
		// Releases the lock taken in onResume.
		wakeLock.release();
		
		// With 3 or less energy, an alarm is scheduled three hours ahead; onResume cancels it with
		// clearLocalNotify.
		if(energy <= 3)
			startLocalNotify(gameContext);
	}

	/**
	 * Swaps width and height so the larger side is the width. It divides the reference size by
	 * standardDensityDpi / currentDensityDpi and rounds screen / reference up to two decimals.
	 * Example: reference 160 dpi, device 240 dpi, reference width 480 gives factor 0.667 and width
	 * 720; an 800-pixel screen gives 800 / 720 = 1.111, rounded up to 1.12.
	 */
	private void setScaleFactor()
	{
		dreamLifeConfig.screenHeight = getResources().getDisplayMetrics().heightPixels;
		dreamLifeConfig.screenWidth = getResources().getDisplayMetrics().widthPixels;
		dreamLifeConfig.currentDensityDpi = getResources().getDisplayMetrics().densityDpi;

		if(dreamLifeConfig.screenWidth < dreamLifeConfig.screenHeight)
		{
			float exchange = dreamLifeConfig.screenWidth;
			dreamLifeConfig.screenWidth = dreamLifeConfig.screenHeight;
			dreamLifeConfig.screenHeight = exchange;
		}

		float factor = (float)dreamLifeConfig.standardDensityDpi / (float)dreamLifeConfig.currentDensityDpi;
		// standardWidth and standardHeight on the shared config are overwritten with the
		// density-adjusted values.
		dreamLifeConfig.standardWidth = dreamLifeConfig.standardWidth / factor;
		dreamLifeConfig.standardHeight = dreamLifeConfig.standardHeight / factor;

		dreamLifeConfig.scaleFactorX = (float) (Math.ceil(dreamLifeConfig.screenWidth / dreamLifeConfig.standardWidth * 100) / 100);
		dreamLifeConfig.scaleFactorY = (float) (Math.ceil(dreamLifeConfig.screenHeight / dreamLifeConfig.standardHeight * 100) / 100);

	}


	@Override
	protected void onResume() {
		super.onResume();
		int isLocked = DreamLifeUtils.getInstance(gameContext).getIntegerValuesFromPreference("isLocked",DreamLifeGameConstants.DEFAULT_SCREEN_UNLOCKED);

		int isHomePressed = DreamLifeUtils.getInstance(gameContext).getIntegerValuesFromPreference("isHomePressed",DreamLifeGameConstants.DEFAULT_HOME_UNPRESSED);

		
		if( (isLocked == DreamLifeGameConstants.DEFAULT_SCREEN_UNLOCKED ) && (isHomePressed == DreamLifeGameConstants.DEFAULT_HOME_UNPRESSED))
		{
			try{
				soundController.onResumeGame();
				Log.d("filter", "SoundResume from onResume and screen was unlocked and home not pressed");
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		else if(isHomePressed == DreamLifeGameConstants.DEFAULT_HOME_PRESSED)
		{
			DreamLifeUtils.getInstance(gameContext).setIntegerValuesToPreference("isHomePressed",DreamLifeGameConstants.DEFAULT_HOME_UNPRESSED);
			try{
				soundController.onResumeGame();
				Log.d("filter", "SoundResume from onResume and home was pressed");
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		
		//calculate daily bonus time
		long dailyBonusStartTime = DreamLifeUtils.getInstance(gameContext).getLongValuesFromPreference("dailyBonusStartTime",-1);

		// Milliseconds since the daily-bonus start time, stored as the 24-hour counter that
		// checkDailyBonus then advances each tick. With no start time saved this is the current
		// time plus one, but checkDailyBonus ignores the counter while the start time is -1.
		long gameOffTimeDifference = new Date().getTime() - dailyBonusStartTime;

		DreamLifeUtils.getInstance(gameContext).setLongValuesToPreference("24HourDailyBonusTimer",gameOffTimeDifference);
		

		// Pairs with wakeLock.release in onPause.
		wakeLock.acquire();

		// Must be read before setEnrgyCounterRelatedVariables and npcRelationCheck, which both
		// measure the time spent away from it.
		gameOffTime = DreamLifeUtils.getInstance(gameContext).getLongValuesFromPreference("gameOffTime", -1);
		
		if (!isFirstRun)
		{
			// Reloads the user from the database, then restores the clothing and charm multipliers
			// that onPause stored as strings.
			dreamLifeConfig.populateGameUserFromDatabase();

			float currentClothingBonusMultiplicationFactor = Float.parseFloat( 
					DreamLifeUtils.getInstance(gameContext).getStringValuesFromPreference("CurrentClothingPercentageBonus","1") );
			dreamLifeConfig.getGameUser().
			setAvatarCurrentClothingCareerBonusMultiplicationFactor(currentClothingBonusMultiplicationFactor);
			
			float currentClothingPartyBonusMultiplicationFactor = Float.parseFloat( 
					DreamLifeUtils.getInstance(gameContext).getStringValuesFromPreference("CurrentClothingPartyPercentageBonus","1") );
			dreamLifeConfig.getGameUser().
			setAvatarCurrentClothingPartyBonusMultiplicationFactor(currentClothingPartyBonusMultiplicationFactor);

			int charmedLifeBonusAdditionFator = Integer.parseInt( 
					DreamLifeUtils.getInstance(gameContext).getStringValuesFromPreference("CharmedLifeBonusAdditionFator","0") );
			dreamLifeConfig.getGameUser().
			setAvatarCharmedLifeBonusAdditionFator(charmedLifeBonusAdditionFator);
			
			// Dress Code
			dreamLifeConfig.getGameUser().setCurrentCloth(
					new CurrentClothingDBHandler(gameContext).getCurrentClothing());
			
			// Set when the undress-all action runs; if the closet is open, its avatar and stats
			// are redrawn, and the flag is cleared only in that case.
			if (DreamLifeUtils.getInstance(gameContext).getBooleanValuesFromPreference("isUndressed", false)) { // After Undress all button push
				if (ClosetHomeDialog.getInstance(gameContext).isShowing()) {
					Avatar.setAvatarClothUpdated(true);
					ClosetHomeDialog.getInstance(gameContext).getAvatarSurface().drawOnSurface();
					ClosetHomeDialog.getInstance(gameContext).calculateAvatarCurrentClothingStatistics();
					ClosetHomeDialog.getInstance(gameContext).updateUIValues();
					DreamLifeUtils.getInstance(gameContext).setBooleanValuesToPreference("isUndressed", false);
				}
			}

			DreamLifeUtils.getInstance(gameContext).setIntegerValuesToPreference("isHomePressed",DreamLifeGameConstants.DEFAULT_HOME_UNPRESSED);

			if(dreamLifeConfig.messagesToBeDisplayed>0)
				showMsgBadge();
			
			GamesApi.getInstance(gameContext).gamesGetApi();
			
			new ModalDialog(gameContext).CheckNextGoal();

			UsersApi.getInstance(gameContext).syncUserStats();

			
			final Relationship rel = new RelationshipDBHandler(gameContext).getRelationshipData();
			// For an NPC partner, the saved countdown is restored and the offline time is charged
			// through relationshipCheck before the timer starts. Any other case leaves no
			// countdown.
			if( rel != null && rel.isNPCRelation())
			{
				relationLeftTime = DreamLifeUtils.getInstance(gameContext).getIntegerValuesFromPreference("relationLeftTime",-1);
				dreamLifeConfig.setRelationship(rel);
				if(relationLeftTime >= 0)
				{
					relationshipCheck();
				}
				    		
			}
			else
			{
				relationLeftTime = -1;
			}

			RelationshipsApi api = new RelationshipsApi(gameContext);
			api.getRelationShip();

			// Update Timer values to Game User
			if (dreamLifeConfig != null)
				dreamLifeConfig.getGameUser().updatePreferenceValues();

			long currentTime = System.currentTimeMillis();
			lastChartboostTime = DreamLifeUtils.getInstance(gameContext).getLongValuesFromPreference("lastChartboostTime", 0);
			// 300000 ms is five minutes, so interstitials load at most once per five minutes; the
			// time is kept in preferences so the limit holds across launches.
			if ((currentTime - lastChartboostTime) > 300000) {
				cb.install();
				cb.loadInterstitial();
				lastChartboostTime = currentTime;
				DreamLifeUtils.getInstance(gameContext).setLongValuesToPreference("lastChartboostTime", lastChartboostTime);
			}
		}

		// Turned back on at every resume, so the add-friend collect-bonus timer updates on each
		// tick.
		isCollectBonusTimerSwitchedOn = true;
		// A new Timer is created on each resume because onPause cancels the old one, and a
		// cancelled Timer cannot schedule again.
		mainTimer = new Timer();
		
		// Applies the offline energy gain and sets userStats, which the tick below needs.
		setEnrgyCounterRelatedVariables();

		// Runs on the Timer's background thread, so view changes are posted with runOnUiThread.
		// Example: at 1 second left the tick makes it 0; the next tick drops hp from 5 to 4, sets
		// 3600 and decrements to 3599. With no NPC countdown it starts at -1 and only goes further
		// below zero, so the 0 branch never fires.
		mainTask = new TimerTask() {
			@Override
			public void run() {
				// Counting Relationship
				if (relationLeftTime == 0) {
					final Relationship rel = DreamLifeConfig.getInstance(gameContext).getRelationship();
					if( rel != null)
					{
						if(rel.isNPCRelation()){
							Log.d("error", ""+relationLeftTime);
							int hp = rel.getHp();
							hp=hp-1;
							if (hp <= 0)
								rel.setHp(0);
							else
								rel.setHp(hp);
							Log.d("error", "CurrentHp = "+hp);
							relationLeftTime = 3600;
							
							((MainSkyMenu)gameContext).runOnUiThread(new Runnable() {
								public void run() {
									setRelationColor();
								}
							});
						}
					}
				}
				relationLeftTime--;
				// Energy Timer
				energyTimerTick();
				updateUI();
			}
		};

		// First run immediately, then every 1000 ms at a fixed rate.
		mainTimer.scheduleAtFixedRate(mainTask, 0, 1000);

		BatchApi.getInstance(gameContext).startBatchTimer();
		// The message timer is started after the batch timer; onPause stops both.
		startMsgTimer();
		
		isGamePaused = false;
		
		// Cancels the energy alarm scheduled by the last onPause, since the player is back.
		clearLocalNotify(gameContext);
	}

	/**
	 * Shows the heart face while DreamLifeConfig holds a relationship and forwards the change to
	 * whichever street dialog is visible; otherwise hides the container. It touches views, so
	 * callers off the UI thread post it (see the timer task).
	 */
	public void updateRelationOnMainSkyMenu()
	{
		Relationship rel = DreamLifeConfig.getInstance(gameContext).getRelationship();

		if( rel != null )
		{
			relationshipImageContainer.setVisibility(View.VISIBLE);

			relationshipImageFace.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("mainmenu_button_heart","Common"));
			relationshipImageFace.setVisibility(View.VISIBLE);
			
			if( GameFlags.getInstance(gameContext).isPartStreetViewVisible() )
				PartyStreetViewDialog.getInstance(gameContext).updateRelationOnPartyStreet();
			if( CareerStreetViewDialog.isCareearStreetViewShowing )
				CareerStreetViewDialog.getInstance(gameContext).updateRelationOnCareerStreet();
			if( ShopStreetViewDialog.isShopStreetViewVisible )
				ShopStreetViewDialog.getInstance(gameContext).updateRelationOnShopStreet();
		}
		else{
			relationshipImageContainer.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Called once per second. It counts the countdown down by one second and, when it reaches
	 * zero, adds an energy point and reloads a full interval. Example: energy 10 of 20, 0:01 left,
	 * 5-minute interval: 1 drops to 0, energy becomes 11 and the timer reads 5:00. A zero
	 * countdown on entry is first refilled, so 300 becomes 299. At full energy the countdown is
	 * forced to 0:00.
	 */
	protected void energyTimerTick() {
		int currentEnergy = userStats.getEnergy();
		int maxEnergy = userStats.getMaxEnergy();
		int energyDiff = maxEnergy - currentEnergy;
		int leftSeconds = userStats.getLeftSeconds();
		int leftMinutes = userStats.getLeftMinutes();
		int leftTime = leftSeconds + leftMinutes * TIME_UNIT_SIXTY;

		if (energyDiff > 0) {
			if (leftTime == 0) {
				leftTime = (int) (userStats.getTimeToEnergyGain(gameContext) * TIME_UNIT_SIXTY);
			}

			if (leftTime > 0) {
				--leftTime;
			}

			if (leftTime == 0) {
				++currentEnergy;
				leftTime = (int) (userStats.getTimeToEnergyGain(gameContext) * TIME_UNIT_SIXTY);
				userStats.setEnergy(currentEnergy);
			}

			// Reaching the maximum stops the countdown at zero instead of showing a fresh
			// interval.
			if (currentEnergy == maxEnergy)
			{
				leftTime = 0;
				userStats.setEnergy(currentEnergy);
			}

			leftMinutes = leftTime / TIME_UNIT_SIXTY;
			leftSeconds = leftTime - leftMinutes * TIME_UNIT_SIXTY;
		}
		else
		{
			leftSeconds = 0;
			leftMinutes = 0;
		}

		userStats.setLeftMinutes(leftMinutes);
		userStats.setLeftSeconds(leftSeconds);
	}
	
	/**
	 * Replays the time since gameOffTime into energy. Example: 10 of 20, 120 s saved, 5-minute
	 * interval, 1000 s away. The first point uses 120 s (energy 11, 880 s left); 880 / 300 adds 2
	 * more (13); 880 % 300 = 280 leaves 300 - 280 = 20 s, shown as 0:20.
	 */
	protected void setEnrgyCounterRelatedVariables() {
		// energy and countdown timer variables
		userStats = dreamLifeConfig.getGameUser().getStats();
		int currentEnergy = userStats.getEnergy();
		int maxEnergy = userStats.getMaxEnergy();
		int energyDiff = maxEnergy - currentEnergy;

		long currentTime = Calendar.getInstance().getTimeInMillis(); // current time
		long previousTime = gameOffTime; // Last Saved Time

		int leftTimeToEnergyUpPrev = DreamLifeUtils.getInstance(gameContext).getIntegerValuesFromPreference("leftTimeToEnergyUp", 0); // Left Time To Energy UP from Previous Game "OFF" time
		int tempEnergy;
		long timeDiff; // time difference

		timeDiff = ((currentTime - previousTime) / 1000 );

		// A saved time later than now means the clock was set back; the stats are then left
		// untouched and only logged.
		if (previousTime <= currentTime)
		{
			if (energyDiff > 0) {
				if (leftTimeToEnergyUpPrev > 0) { // if previous left time == 0 then all time spent

					// Not enough time away to earn a point just shrinks the countdown: 120 s saved
					// and 50 s away leaves 70 s, shown as 1:10.
					if(timeDiff >= leftTimeToEnergyUpPrev) // time diff greater than previous left time to UP
					{ 
						currentEnergy = currentEnergy + 1;
						timeDiff = timeDiff - leftTimeToEnergyUpPrev;
						tempEnergy = (int) (timeDiff / (userStats.getTimeToEnergyGain(gameContext) * TIME_UNIT_SIXTY));
						currentEnergy = currentEnergy + tempEnergy;
						timeDiff = timeDiff
								% (int) (userStats.getTimeToEnergyGain(gameContext) * TIME_UNIT_SIXTY);
						// Capping at the maximum zeroes the leftover, so the value stored below is
						// a full interval.
						if (currentEnergy >= maxEnergy)
						{
							currentEnergy = maxEnergy;
							timeDiff = 0;
						}

						timeDiff = (int) (userStats.getTimeToEnergyGain(gameContext) * TIME_UNIT_SIXTY) - timeDiff;
					}
					else
					{
						timeDiff = (int) (leftTimeToEnergyUpPrev - timeDiff);
					}

					int leftMinutes = (int) (timeDiff / TIME_UNIT_SIXTY);
					int leftSeconds = (int) (timeDiff % TIME_UNIT_SIXTY);

					userStats.setLeftMinutes(leftMinutes);
					userStats.setLeftSeconds(leftSeconds);
					userStats.setEnergy(currentEnergy);

				}
				else
				{
					int tempMin = (int)(userStats.getTimeToEnergyGain(gameContext) * TIME_UNIT_SIXTY);
					int mins = tempMin/TIME_UNIT_SIXTY;
					int tempSec = tempMin % TIME_UNIT_SIXTY;
					if(tempSec == 0)
					{
						userStats.setLeftMinutes(mins-1);
						userStats.setLeftSeconds(TIME_UNIT_SIXTY-1);
					}
					else
					{
						userStats.setLeftMinutes(mins);
						userStats.setLeftSeconds(tempSec);
					}
				}
			}
			else {
				// Already at full energy: the countdown is cleared and energy is set to the
				// maximum.
				userStats.setLeftMinutes(0);
				userStats.setLeftSeconds(0);
				userStats.setEnergy(maxEnergy);
			}
		} else { // User changed the clock back
			Log.d("error","time cheating");
		}
		Log.i("error", "at Resume = Energy "+ userStats.getEnergy() + " Time = "+ userStats.getLeftMinutes() +":"+ userStats.getLeftSeconds());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		databaseConnection.closeDatabase();

		unregisterReceiver(deviceLockingNotifier);
		
		try{
			ResourceManager.getInstance(gameContext).onDestroy();
			DatabaseConnection.getInstance(gameContext).onDestroy();
			soundController.onDestroyGame();
			soundController = null;
		}
		catch(Exception e){
			e.printStackTrace();
		}

		Log.i("onDestroy", "Going to KILL");
		android.os.Process.killProcess(android.os.Process.myPid());                
		Log.i("onDestroy", "KILLED");
	}

	@Override
	protected void onStart() {
		super.onStart();
		try{
			FlurryAgent.onStartSession(gameContext, "YOUR_FLURRY_API_KEY");
			if (!isGamePaused)
				soundController.setBackgroundSound(R.raw.dl_musicloop_regular);
		}
		catch(Exception e){
			e.printStackTrace();
		}

		// Payment releated
		ResponseHandler.register(mInAppPurchaseObserver);
	}

	/**
	 * For creating customize your look activity at the creation of the game
	 */
	private void firstTimeRun() 
	{
		UsersApi.getInstance(gameContext).createUserApi();

		new CustomizeYourLookDialog(gameContext).show();
	}


	/**
	 * Must run after setContentView. Containers and icons are scaled, stat texts get white color
	 * and the asset font, and both badges start hidden. The profile icon depends on gender, where
	 * 1 selects the guy image. The coin and cash containers are brought to front so taps reach
	 * them and open the ATM, and the relationship container stays hidden until a relationship is
	 * found.
	 */
	private void skyIntializeUpdateViews()
	{
		mainSkyViewFull = (RelativeLayout) findViewById(R.id.mainSkyViewFull);
		mainSkyViewFull.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("main_sky_menu_background","mainSkyMenuActivity"));

		// Quest Container
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.questContainer);
		DreamLifeUtils.getInstance(gameContext).scaleRelativeLayout(relativeLayout);

		// Message Container
		RelativeLayout relativeLayout1 = (RelativeLayout) findViewById(R.id.MessagesContainer);
		DreamLifeUtils.getInstance(gameContext).scaleRelativeLayout(relativeLayout1);

		//Get Coin Conatiner
		RelativeLayout relativeLayout2 = (RelativeLayout) findViewById(R.id.statBarCoinConatiner);
		DreamLifeUtils.getInstance(gameContext).scaleRelativeLayout(relativeLayout2);

		//Get Cash Conatiner
		RelativeLayout relativeLayout3 = (RelativeLayout) findViewById(R.id.statBarCashConatiner);
		DreamLifeUtils.getInstance(gameContext).scaleRelativeLayout(relativeLayout3);

		// Relationship Container
		RelativeLayout relativeLayout4 = (RelativeLayout) findViewById(R.id.relationshipImageContainer);
		DreamLifeUtils.getInstance(gameContext).scaleRelativeLayout(relativeLayout4);

		//Attribute conatiners
		RelativeLayout relativeLayout5 = (RelativeLayout) findViewById(R.id.statBarHotnessConatiner);
		DreamLifeUtils.getInstance(gameContext).scaleRelativeLayout(relativeLayout5);
		RelativeLayout relativeLayout6 = (RelativeLayout) findViewById(R.id.statBarEnergyConatiner);
		DreamLifeUtils.getInstance(gameContext).scaleRelativeLayout(relativeLayout6);

		//button and text views
		skyCashText = (TextView) findViewById(R.id.cashCount);
		DreamLifeUtils.getInstance(gameContext).scaleTextViewSize(skyCashText);

		skyCoinsText = (TextView) findViewById(R.id.coinCount);
		DreamLifeUtils.getInstance(gameContext).scaleTextViewSize(skyCoinsText);

		skyHotnessText = (TextView) findViewById(R.id.hotnessCount);
		DreamLifeUtils.getInstance(gameContext).scaleTextViewSize(skyHotnessText);

		skyEnergyText = (TextView) findViewById(R.id.energyCount);
		DreamLifeUtils.getInstance(gameContext).scaleTextViewSize(skyEnergyText);

		skyEnergyTimeText = (TextView) findViewById(R.id.energyTime);
		DreamLifeUtils.getInstance(gameContext).scaleTextViewSize(skyEnergyTimeText);

		skyCashText.setTextColor(Color.WHITE);
		skyCoinsText.setTextColor(Color.WHITE);
		skyHotnessText.setTextColor(Color.WHITE);
		skyEnergyText.setTextColor(Color.WHITE);
		skyEnergyTimeText.setTextColor(Color.WHITE);

		//Apply Style For Text views
		skyCashText.setTypeface(Typeface.createFromAsset(gameContext.getAssets(), "fonts/DORISBR.TTF"));
		skyCoinsText.setTypeface(Typeface.createFromAsset(gameContext.getAssets(), "fonts/DORISBR.TTF"));
		skyHotnessText.setTypeface(Typeface.createFromAsset(gameContext.getAssets(), "fonts/DORISBR.TTF"));
		skyEnergyText.setTypeface(Typeface.createFromAsset(gameContext.getAssets(), "fonts/DORISBR.TTF"));
		skyEnergyTimeText.setTypeface(Typeface.createFromAsset(gameContext.getAssets(), "fonts/DORISBR.TTF"));

		questBadgeText = (TextView) findViewById(R.id.questBadgeText);
		DreamLifeUtils.getInstance(gameContext).scaleTextViewSize(questBadgeText);
		questBadgeText.setVisibility(View.INVISIBLE);

		messageBadgeText = (TextView) findViewById(R.id.MessagesBadgeText);
		DreamLifeUtils.getInstance(gameContext).scaleTextViewSize(messageBadgeText);
		messageBadgeText.setVisibility(View.INVISIBLE);

		questButton = (Button)findViewById(R.id.questButton);
		DreamLifeUtils.getInstance(gameContext).scaleViewGroup(questButton);

		questButton.setOnClickListener(iListenr);

		messageButton = (Button) findViewById(R.id.MessagesButton);
		DreamLifeUtils.getInstance(gameContext).scaleViewGroup(messageButton);

		messageButton.setOnClickListener(iListenr);

		vgiftButton = (Button) findViewById(R.id.vgiftButton);
		DreamLifeUtils.getInstance(gameContext).scaleViewGroup(vgiftButton);
		vgiftButton.setOnClickListener(iListenr);

		settingsButton = (Button) findViewById(R.id.settingsButton);
		DreamLifeUtils.getInstance(gameContext).scaleViewGroup(settingsButton);

		settingsButton.setOnClickListener(iListenr);

		//Profile Image Container
		profileBtnCont = (RelativeLayout) findViewById(R.id.profileBtnCont);
		DreamLifeUtils.getInstance(gameContext).scaleRelativeLayout(profileBtnCont);

		//Profile Image
		profileImage = (ImageView) findViewById(R.id.profileImage);
		DreamLifeUtils.getInstance(gameContext).scaleViewGroup(profileImage);
		profileImage.setOnClickListener(iListenr);


		homeButton = (Button) findViewById(R.id.home);
		DreamLifeUtils.getInstance(gameContext).scaleViewGroup(homeButton);
		homeButton.setOnClickListener(iListenr);

		shopButton = (Button) findViewById(R.id.shopButton);
		DreamLifeUtils.getInstance(gameContext).scaleViewGroup(shopButton);
		shopButton.setOnClickListener(iListenr);

		careerButton = (Button) findViewById(R.id.careerButton);
		DreamLifeUtils.getInstance(gameContext).scaleViewGroup(careerButton);
		careerButton.setOnClickListener(iListenr);

		partyButton = (Button) findViewById(R.id.partyButton);
		DreamLifeUtils.getInstance(gameContext).scaleViewGroup(partyButton);
		partyButton.setOnClickListener(iListenr);

		fameButton = (Button) findViewById(R.id.pvpButton);
		DreamLifeUtils.getInstance(gameContext).scaleViewGroup(fameButton);
		fameButton.setOnClickListener(iListenr);

		atmButton = (Button) findViewById(R.id.atmButton);
		DreamLifeUtils.getInstance(gameContext).scaleViewGroup(atmButton);
		atmButton.setOnClickListener(iListenr);

		settingsButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("setting_button","mainSkyMenuActivity"));
		profileBtnCont.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("profile_button","mainSkyMenuActivity"));
		
		if (!isFirstRun)
		{
			User user = dreamLifeConfig.getGameUser();
			if( user.getGender() == 1 ){
				profileImage.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("guy_button","Common"));
			}
			else{
				profileImage.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("girl_button","Common"));
			}
		}

		questButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("quest_icon","mainSkyMenuActivity"));
		questBadgeText.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("button_badge","mainSkyMenuActivity"));
		messageButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("msg_icon","mainSkyMenuActivity"));
		messageBadgeText.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("button_badge","mainSkyMenuActivity"));
		vgiftButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("vday_dozenroses_button","mainSkyMenuActivity"));
		
		
		ImageView im = (ImageView) findViewById(R.id.coinImage);
		im.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("coin_bar","Common"));
		DreamLifeUtils.getInstance(gameContext).scaleViewGroup(im);

		ImageView im1 = (ImageView) findViewById(R.id.cashImage);
		im1.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("cash_bar","Common"));
		DreamLifeUtils.getInstance(gameContext).scaleViewGroup(im1);

		ImageView im2 = (ImageView) findViewById(R.id.hotnessImage);
		im2.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("hotness_bar","Common"));
		DreamLifeUtils.getInstance(gameContext).scaleViewGroup(im2);

		ImageView im3 = (ImageView) findViewById(R.id.energyImage);
		im3.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("energy_bar","Common"));
		DreamLifeUtils.getInstance(gameContext).scaleViewGroup(im3);

		ImageView im4 = (ImageView) findViewById(R.id.mainMenuGradient);
		im4.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("mainmenu_stat_bar_gradient","mainSkyMenuActivity"));
		DreamLifeUtils.getInstance(gameContext).scaleViewGroup(im4);
		
		
		RelativeLayout relativeLayoutStat = (RelativeLayout) findViewById(R.id.statBarCoinConatiner);
		relativeLayoutStat.setOnClickListener(iListenr);
		relativeLayoutStat.bringToFront();
		RelativeLayout relativeLayoutStat1 = (RelativeLayout) findViewById(R.id.statBarCashConatiner);
		relativeLayoutStat1.setOnClickListener(iListenr);
		relativeLayoutStat1.bringToFront();

		relationshipImageContainer.setVisibility(View.INVISIBLE);

		
	}

	/**
	 * Refreshes the stat bar from the current user each tick. Energy is shown as "current/max".
	 * The timer text shows the "full" string at or above the maximum, otherwise minutes, a colon
	 * and the seconds string from Stats. Must run on the UI thread.
	 */
	public void skyUpdateViews()
	{
		User user = dreamLifeConfig.getGameUser();
		userStats = user.getStats();

		strBuild = null;
		strBuild = new StringBuilder();
		strBuild.append(userStats.getCoin());
		skyCoinsText.setText(strBuild.toString());

		strBuild = null;
		strBuild = new StringBuilder();
		strBuild.append(userStats.getCash());
		skyCashText.setText(strBuild.toString());

		strBuild = null;
		strBuild = new StringBuilder();
		strBuild.append(user.getTotalFashionRating());
		skyHotnessText.setText(strBuild.toString());

		strBuild = null;
		strBuild = new StringBuilder();
		strBuild.append(userStats.getEnergy()).append("/").append(userStats.getMaxEnergy());
		skyEnergyText.setText(strBuild.toString());

		if (userStats.getEnergy() >= userStats.getMaxEnergy()) {
			strBuild = null;
			strBuild = new StringBuilder();
			strBuild.append(getString(R.string.full));
			skyEnergyTimeText.setText(strBuild.toString());
		}
		else {
			strBuild = null;
			strBuild = new StringBuilder();
			strBuild.append(userStats.getLeftMinutes())
			.append(":").append(userStats.getLeftSecondsString());
			skyEnergyTimeText.setText(strBuild.toString());
		}
	}

	private Timer mainTimer;
	private TimerTask mainTask;
	
	/**
	 * Counts timer ticks for the life of this activity and is never reset, so the 60th tick, about
	 * a minute after the first resume, happens once.
	 */
	int timerRuns = 0;

	/**
	 * Called from the Timer thread; the views of this screen and any visible street, cafe, career
	 * or add-friend dialog are updated on the UI thread.
	 */
	private void updateUI() {
		timerRuns++;
		
		runOnUiThread(new Runnable() {
			public void run() {
				skyUpdateViews();
				if( GameFlags.getInstance(gameContext).isPartStreetViewVisible() )
				{
					PartyStreetViewDialog.getInstance(gameContext).partyStreetUpdateViews();
				}
				if( ShopStreetViewDialog.isShopStreetViewVisible )
				{
					ShopStreetViewDialog.getInstance(gameContext).shopStreetUpdateViews();
				}
				if( CareerStreetViewDialog.isCareearStreetViewShowing )
				{
					CareerStreetViewDialog.getInstance(gameContext).careerStreetUpdateViews();
				}
				if(GameFlags.isCafeDialogShowing)
				{
					new CafeDialog(gameContext).cafeUpdateViews();
				}
				if( CareerJobViewDialog.isCareerJobDialogShowing() )
				{
					CareerJobViewDialog.getInstance(gameContext).careerUpdateViews();
				}
				if (isCollectBonusTimerSwitchedOn )
				{
					AddFriendWizardDialog1.getInstance(gameContext).setCollectBonusTimer();
				}
				if(timerRuns == 60)
				{
					showDailyBonusFirstTime();
				}
				
				// Returning players advance the daily bonus each tick, except while the bonus
				// dialog is visible, which stops repeated showings.
				if( !isFirstRun )
				{
				    if( !DailyBonusDialog.isDialogVisibe )
					    checkDailyBonus();
				}
			}
		});
	} 
	
	
	/**
	 * Runs only while the "CURRENT_DAY" preference is below 6 and a start time exists. The
	 * comparison reduces to counter < DAILY_BONUS_INTERVAL: below it, 1000 ms are added per tick;
	 * at or above it, the reward dialog is shown.
	 */
	private void checkDailyBonus()
	
	{
		
		
		dalyBonusPref = getSharedPreferences("DreamLifeTimeInfo", Context.MODE_PRIVATE);

		int currentDay = dalyBonusPref.getInt("CURRENT_DAY", 0);
		if( currentDay < 6 )
		{
			long timeSpent = DreamLifeUtils.getInstance(gameContext).getLongValuesFromPreference("24HourDailyBonusTimer",0);

			long dailyBonusStartTime = DreamLifeUtils.getInstance(gameContext).getLongValuesFromPreference("dailyBonusStartTime",-1);
			if(dailyBonusStartTime != -1)
			{
				if( (dailyBonusStartTime + timeSpent) < ( dailyBonusStartTime + DreamLifeGameConstants.DAILY_BONUS_INTERVAL ) )
				{
					timeSpent = timeSpent + 1000;
					DreamLifeUtils.getInstance(gameContext).setLongValuesToPreference("24HourDailyBonusTimer",timeSpent);
				}
				else
				{
					DailyBonusDialog.getInstance(gameContext).showDailyBonusReward();
				}
			}
		}
	}
	
	/**
	 * Seeds the "PPYRecommend" preference with a time one hour (3600000 ms) before now if none is
	 * stored; an existing value is left as is.
	 */
	private void checkPPYRecommend()
	
	{
		long dailyBonusStartTime = DreamLifeUtils.getInstance(gameContext).getLongValuesFromPreference("PPYRecommend",-1);
		Date d = new Date();
		long PPYTimeDuration = 60 * 60 * 1000;
		if(dailyBonusStartTime == -1)
		{
			dailyBonusStartTime = d.getTime() - PPYTimeDuration;
			DreamLifeUtils.getInstance(gameContext).setLongValuesToPreference("PPYRecommend",dailyBonusStartTime);
		}
		
	}
	
	
	/**
	 * Shows the unread count only when it is positive; it never hides the badge, which is
	 * hideMsgBadge's job.
	 */
	public void showMsgBadge()
	{
		if(dreamLifeConfig.messagesToBeDisplayed >0){
			messageBadgeText.setVisibility(View.VISIBLE);
			messageBadgeText.setText(""+dreamLifeConfig.messagesToBeDisplayed);
		}
	}
	/**
	 * The quest badge always reads "1" when GameFlags marks it visible, and is otherwise hidden.
	 */
	public void showQuestBadge()
	{
		if (GameFlags.getInstance(gameContext).isQuestBadgeVisible())
		{
			questBadgeText.setVisibility(View.VISIBLE);
			questBadgeText.setText("1");
		}
		else
		{
			hideQuestBadge();
		}
	}
	public void hideQuestBadge()
	{
		if (questBadgeText.getVisibility() == View.VISIBLE)
		{
			questBadgeText.setVisibility(View.INVISIBLE);
		}
	}
	public void hideMsgBadge()
	{
		if (messageBadgeText.getVisibility() == View.VISIBLE)
		{
			messageBadgeText.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * The image change is posted to the UI thread, so this can be called from any thread. Gender 1
	 * picks the guy image, any other value the girl image.
	 */
	public void updateProfileDisplayimage()
	{
		User user = dreamLifeConfig.getGameUser();
		if( user.getGender() == 1)
		{
			runOnUiThread(new Runnable(){
				public void run() {
					profileImage.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("guy_button","Common"));
				}
			});

		}
		else
		{
			runOnUiThread(new Runnable(){
				public void run() {
					profileImage.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("girl_button","Common"));
				}
			});
		}
	}

	public boolean isCollectBonusTimerSwitchedOn() {
		return isCollectBonusTimerSwitchedOn;
	}

	public void setCollectBonusTimerSwitchedOn(boolean isCollectBonusTimerSwitchedOn) {
		this.isCollectBonusTimerSwitchedOn = isCollectBonusTimerSwitchedOn;
	}
	
	// OnClick Action Listeners
	private View.OnClickListener iListenr = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			isFirstRun = false;
			if( !isMainSkyMenuDoubleTapOn )
			{
				isMainSkyMenuDoubleTapOn = true;
				try{
					soundController.setEventSound(R.raw.dl_buttonclick);
				}
				catch(Exception e){
					e.printStackTrace();
				}
				switch(v.getId()) {
				case R.id.questButton: {
					FlurryEvents.LogFirstEvent(FlurryEvents.E_QUEST_BUTTON, dreamLifeConfig.firstTimeRun);
					new ModalDialog(gameContext).showQuestDialog();
					break;
				}
				case R.id.MessagesButton: {
					FlurryEvents.LogFirstEvent(FlurryEvents.E_MSG, dreamLifeConfig.firstTimeRun);
					new MessagesTabbedDialog(gameContext).showMessages();
					break;
				}
				// The valentine dialog needs a relationship with a loaded partner user; without
				// one, nothing opens and the gate is released.
				case R.id.vgiftButton: {
					FlurryAgent.logEvent("mainVGiftBtn");
					Relationship relation = DreamLifeConfig.getInstance(gameContext).getRelationship();
					if( relation != null )
					{
						if( relation.user != null)
						{					
							new ModalDialogWithPic(gameContext).showValentineDialog(relation.user.getGender() == 1, relation.getRelationshipUserId() );
							dreamLifeConfig.setValentineShown();
						}
						else
							isMainSkyMenuDoubleTapOn = false;
					}
					else
						isMainSkyMenuDoubleTapOn = false;
					break;
				}
				case R.id.settingsButton: {
					FlurryEvents.LogFirstEvent(FlurryEvents.E_SETTING, dreamLifeConfig.firstTimeRun);
					new SettingsDialog(gameContext).showSettingsDialog();
					break;
				}
				case R.id.profileImage: {
					FlurryEvents.LogFirstEvent(FlurryEvents.E_PROFILE_BUTTON, dreamLifeConfig.firstTimeRun);
					new ProfileDialog(gameContext).showProfileDialog();
					break;
				}
				case R.id.home: {
					FlurryEvents.LogFirstEvent(FlurryEvents.E_HOME_BUTTON, dreamLifeConfig.firstTimeRun);
					ClosetHomeDialog.getInstance(gameContext).show();
					break;
				}
				case R.id.shopButton: {
					FlurryEvents.LogFirstEvent(FlurryEvents.E_SHOP_BUTTON, dreamLifeConfig.firstTimeRun);
					StreetView shopStreet = dreamLifeConfig.streetFactory.getStreetViewInstance("shopstreet");
					shopStreet.showStreetView();
					break;
				}
				case R.id.atmButton: {
					FlurryEvents.LogFirstEvent(FlurryEvents.E_BANK_BUTTON, dreamLifeConfig.firstTimeRun);
					AtmSelectView.getInstance(gameContext).show();
					break;
				}
				case R.id.careerButton: {
					FlurryEvents.LogFirstEvent(FlurryEvents.E_JOB_BUTTON, dreamLifeConfig.firstTimeRun);
					StreetView careerStreet = dreamLifeConfig.streetFactory.getStreetViewInstance("careerstreet");
					careerStreet.showStreetView();
					break;
				}
				case R.id.partyButton: {
					FlurryEvents.LogFirstEvent(FlurryEvents.E_PARTY_BUTTON, dreamLifeConfig.firstTimeRun);
					StreetView partyStreet = dreamLifeConfig.streetFactory.getStreetViewInstance("partystreet");
					partyStreet.showStreetView();
					break;
				}
				// With a device id, a missing or empty user name opens help dialog 2 and a valid
				// name opens dialog 1. Without one, getFameCode is asked, and only a false result
				// opens dialog 0. The gate stays set in this branch.
				case R.id.pvpButton: {
					
					FlurryEvents.LogFirstEvent(FlurryEvents.E_FAME_BUTTON, dreamLifeConfig.firstTimeRun);
					// First check valid User   
					if( dreamLifeConfig.tpDeviceId != null )
					{
						// Second check valid User Name existence
						User user = dreamLifeConfig.getGameUser();
						if( user == null || user.getName() == null || user.getName().length() <= 0 )
							new AlertModalDialog(gameContext).showFameModalDialog(2); // Enter Name Help Modal Dialog
						else
							new AlertModalDialog(gameContext).showFameModalDialog(1);
					}
					else
					{
						// Get valid User 
						boolean val = UsersApi.getInstance(gameContext).getFameCode();
						if( val == false )
							new AlertModalDialog(gameContext).showFameModalDialog(0); // Check Device Id Help Modal Dialog
					}
					break;
				}
				case R.id.statBarCoinConatiner:
				case R.id.statBarCashConatiner: {
					FlurryEvents.LogFirstEvent(FlurryEvents.E_STAT_BAR, dreamLifeConfig.firstTimeRun);
					AtmSelectView.getInstance(gameContext).show();
					break;
				}
				// An NPC partner opens the interaction scene. A player partner with a non-empty
				// user id triggers a fetch of that user's info; the gate is released because no
				// dialog opens here.
				case R.id.relationshipImageContainer: {
					FlurryEvents.LogFirstEvent(FlurryEvents.E_RELATION_BUTTON, dreamLifeConfig.firstTimeRun);
					if( DreamLifeConfig.getInstance(gameContext).getRelationship() != null )
					{
						if( DreamLifeConfig.getInstance(gameContext).getRelationship().isNPCRelation() )
							new RelationshipInteractionScene(gameContext).show();
						else // Pvp Referesh
						{
							String relUserId = DreamLifeConfig.getInstance(gameContext).getRelationship().getRelationshipUserId();
							if( DreamLifeUtils.isStringEmptyOrNull( relUserId ) == false  )
							{
								UsersApi.getInstance(gameContext).getRelationUserInfo(relUserId);
								isMainSkyMenuDoubleTapOn = false;
							}
							else
								isMainSkyMenuDoubleTapOn = false;
						}
					}
					else
						isMainSkyMenuDoubleTapOn = false;
					break;
				}
				
				} // end of switch
			} // end of if
		}
		
	
	};  
	
	/**
	 * Non-cancelable notice with only an Ok button; the key listener stops menu and search from
	 * acting on it.
	 */
	public void showPurchaseDialog(int boughtCashCoinQuantity)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(gameContext);
		builder.setTitle("Transaction Response - DEV Mode!");
		builder.setIcon(R.drawable.icon);
		builder.setMessage(boughtCashCoinQuantity+" Coins/Cash: Transaction Completed Successfully." );
		builder.setCancelable(false);
		builder.setNeutralButton(android.R.string.ok, null);
		builder.create();
		builder.setOnKeyListener(builderKeyListener);
		builder.show();
	}

	// OnKey Listener
	private DialogInterface.OnKeyListener builderKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if ((keyCode == KeyEvent.KEYCODE_MENU) || (keyCode == KeyEvent.KEYCODE_SEARCH)) {
				return true;
			}
			return false;
		}
	};
	
	// Check Relationship Happiness Points       
	public void relationshipCheck()
	{
		String tz = dreamLifeConfig.dreamLifeUtils.getStringValuesFromPreference("timeZoneStringId", TimeZone.getDefault().getID());
		long currentTimeMillis = Calendar.getInstance(TimeZone.getTimeZone(tz)).getTimeInMillis();
		long currentTimeSeconds = currentTimeMillis/1000;
		Log.d("time", "Calendar.TimeZone.getDefault = " +currentTimeMillis);

		Relationship relation = DreamLifeConfig.getInstance(gameContext).getRelationship();
		if( relation != null ){
			if(relation.isNPCRelation()){
				// NPC relation
				npcRelationCheck(currentTimeMillis);
			}
			else{
				int myHpCurrent = relation.getMyHp();
				
				// my Hp
				long temp = relation.getLastActionTime();
				Log.d("time", "relation.getLastActionTime() = "+temp );
				if (temp <= 0l) {
					temp = currentTimeSeconds;
				}
				// Integer division already drops the fraction, so Math.round leaves the hour count
				// unchanged; Math.abs makes a future timestamp count as elapsed too.
				int lastActionTimeHours = Math.abs(Math.round((currentTimeSeconds - temp) / 3600));
				int myHpNew = myHpCurrent - lastActionTimeHours; 
				Log.d("time", "myHpNew "+myHpNew); 
				relation.setMyHp(myHpNew);
				
				// partner Hp
				int hpCurrent = relation.getHp();
				
				temp = relation.getMyLastActionTime();
				Log.d("time", "relation.getMyLastActionTime() = "+temp );
				if (temp <= 0l) {
					temp = currentTimeSeconds;
				}
				
				int myLastActionTimeHours = Math.abs(Math.round((currentTimeSeconds - temp) / 3600));
				Log.d("time", "myLastActionTimeHours = "+myLastActionTimeHours);
				
				int hpNew = hpCurrent - myLastActionTimeHours; 
				Log.d("time", "hpNew "+hpNew); 
				// Partner hp is clamped at 0; own hp is clamped only in the neglect branch below.
				if (hpNew < 0)
					relation.setHp( 0 );
				else
					relation.setHp( hpNew );
				// For a non-bot partner whose own hp has run out, the disappointed dialog shows at
				// most once per more than 24 whole hours, for example again after 25 hours, or at
				// once if never shown (stored value -1).
				if( (relation.isBot == false) && (myHpNew <= 0) )
				{
					relation.setMyHp( 0 );
					// Check for already showed or not
					long previousTimeDialogShown = DreamLifeUtils.getInstance(gameContext).getLongValuesFromPreference("lastTimeNeglectDialogShown",-1);
					int timeDiffHours = (int) ((currentTimeMillis - previousTimeDialogShown) / 3600000L);
					if( previousTimeDialogShown < 0 || timeDiffHours > 24 )
					{
						DreamLifeUtils.getInstance(gameContext).setLongValuesToPreference("lastTimeNeglectDialogShown",currentTimeMillis);
						RelationshipModalDialog.getInstance(gameContext).relationNeglectedDialog(relation.getRealtionUser().getGender()); // User Dissappointed Modal Dialog
					}
				}
			}
			// Afterwards the relationship display is refreshed and the gift button is made
			// visible.
			setRelationColor();
			vgiftButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A partner at 0 hp with a loaded user triggers the neglected-partner dialog with that user's
	 * gender and name, then the main menu relationship display is refreshed.
	 */
	public void setRelationColor()
	{
		Relationship rel = DreamLifeConfig.getInstance(gameContext).getRelationship();

		if( rel != null )
		{
			int partnerHpNew = rel.getHp();
			if( partnerHpNew <= 0 && rel.user != null )
				RelationshipModalDialog.getInstance(gameContext).relationNeglectedNpcDialog(rel.user.getGender(), rel.user.getName()); // Partner Dissappointed Modal Dialog
		}
		
		updateRelationOnMainSkyMenu();
	}
	
	/**
	 * Charges offline time against the NPC countdown. Example: 600 s left and 8000 s away: the
	 * first 600 s cost 1 hp, the remaining 7400 s hold 2 whole hours (2 hp more), and the leftover
	 * 200 s set the countdown to 3400. Away only 300 s: the countdown becomes 300. Math.abs makes
	 * a clock set back count as elapsed too.
	 */
	private void npcRelationCheck(long currentTime)
	{
		long gameOnTime = currentTime;
		long timeDiff =  Math.abs( (gameOnTime - gameOffTime ) );

		Relationship rel = DreamLifeConfig.getInstance(gameContext).getRelationship();
		if (timeDiff > 0) 
		{
			int timeDiffSecs = (int) ((timeDiff) / 1000);
			if (timeDiffSecs > relationLeftTime)
			{
				timeDiffSecs = timeDiffSecs - relationLeftTime;
				rel.setHp( Math.max( 0, rel.getHp() - 1 ) );
				if(timeDiffSecs > 0){
					int offHours = timeDiffSecs/3600;
					int remainingSeconds = timeDiffSecs%3600;
					if(offHours > 0){
						int hp =  rel.getHp();
						hp = hp - offHours;
						if (hp < 0)
							rel.setHp( 0 );
						else
							rel.setHp(hp);
					}
					if(remainingSeconds > 0){
						relationLeftTime = 3600-remainingSeconds;
					}
					else{
						relationLeftTime = 3600;
					}
				}
				else{
					relationLeftTime = 3600;
				}
			}
			else{
				relationLeftTime -= timeDiffSecs;
			}
		}
	}

	/**
	 * Hides only the face image; the container keeps its visibility.
	 */
	public void resetRelatioThumb()
	{
		relationshipImageFace.setVisibility(View.INVISIBLE);
	}
	/************************************************************ Getters & Setters **************************************************************/

	public int getRelationLeftTime() {
		return relationLeftTime;
	}

	public void setRelationLeftTime(int relationLeftTime) {
		this.relationLeftTime = relationLeftTime;
	}

	public ManageDailyBonus getManageDailyBonus() {
		return manageDailyBonus;
	}

	public void setManageDailyBonus(ManageDailyBonus manageDailyBonus) {
		this.manageDailyBonus = manageDailyBonus;
	}

	public DatabaseConnection getDatabaseConnection() {
		return databaseConnection;
	}

	public void setDatabaseConnection(DatabaseConnection databaseConnection) {
		this.databaseConnection = databaseConnection;
	}


	/*******************************************************************************
	 * IN-APP BILLING PURCHASE OBSERVER
	 *******************************************************************************/

	private class InAppPurchaseObserver extends PurchaseObserver {

		public InAppPurchaseObserver(Handler handler) {
			super(MainSkyMenu.this, handler);
		}

		@Override
		public void onBillingSupported(boolean supported) {
			DreamLifeConfig.getInstance(MainSkyMenu.this).setBillingSupported(supported);
		}

		@Override
		public void onPurchaseStateChange(InAppBillingConstants.PurchaseState purchaseState, String itemId,
				int quantity, long purchaseTime, String developerPayload) {
		}

		@Override
		public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
				InAppBillingConstants.ResponseCode responseCode) {
			if (responseCode == InAppBillingConstants.ResponseCode.RESULT_OK)
			{
			}
			else if (responseCode == InAppBillingConstants.ResponseCode.RESULT_USER_CANCELED){
			}
			else {
			}
		}

		@Override
		public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
				InAppBillingConstants.ResponseCode responseCode) {
			if (responseCode == InAppBillingConstants.ResponseCode.RESULT_OK)
			{
			}
		}
	}

	/**
	 * Created in onCreate with this activity.
	 */
	private ResponseHandler responseHandler;
	
	private Timer msgTimer = null;
	private TimerTask msgTask;
	/**
	 * Default poll period of 30000 ms, replaced by the game setting's batch request interval in
	 * seconds times 1000 when that value is positive.
	 */
	private int checkMsgInterval = 30000;
	
	/**
	 * Creates a new Timer thread on each call, with the first poll after 10 seconds and then one
	 * every checkMsgInterval ms; stopMsgTimer must run before the next start, as onPause does.
	 */
	public void startMsgTimer()
	{
		Log.d("MainSkyMenu", "MessageTimer Started");
		msgTimer = new Timer();
		msgTask = new MsgTimerTask(); 
		int temp = dreamLifeConfig.getGameSetting().getBatchRequestInterval()*1000;
		if(temp>0)
			checkMsgInterval = temp;
		msgTimer.scheduleAtFixedRate(msgTask, 10*1000, checkMsgInterval);
		
	}
	
	/**
	 * The timer thread only posts the new-message request to the main looper, so the API call
	 * itself runs on the UI thread.
	 */
	class MsgTimerTask extends TimerTask
	{
		// Have a "handler" to perform anything in the UI thread
        private Handler mHandler = new Handler(Looper.getMainLooper());

		@Override
		public void run() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					new MessagesApi(gameContext).getNewMessagesApi();
				}
			});
		}
	}
	
	/**
	 * Cancels the task and the Timer and drops both references, so a later startMsgTimer begins
	 * from scratch; calling it twice is harmless.
	 */
	public void stopMsgTimer(){
		if (msgTask != null) {
			msgTask.cancel();
			msgTask = null;
		}
		
		if (msgTimer != null) {
			msgTimer.purge();
			msgTimer.cancel();
			msgTimer = null;
		}
	}
	
	/**
	 * Static accessors let dialogs read or release the menu tap gate.
	 */
	public static boolean isMainSkyMenuDoubleTapOn() {
		return isMainSkyMenuDoubleTapOn;
	}
	
	public static void setMainSkyMenuDoubleTapOn(boolean isMainSkyMenuDoubleTapOn) {
		MainSkyMenu.isMainSkyMenuDoubleTapOn = isMainSkyMenuDoubleTapOn;
	}
	
	/**
	 * Records a Home press, so the next onResume resumes the sound and resets the flag.
	 */
	@Override
	protected void onUserLeaveHint()
	{
	    super.onUserLeaveHint();
		DreamLifeUtils.getInstance(gameContext).setIntegerValuesToPreference("isHomePressed",DreamLifeGameConstants.DEFAULT_HOME_PRESSED);
		Log.d("filter", "Home Key pressed");
	}
	
	/********************************Getters and Setters************************/
	
	public static Context getGameContext() {
		return gameContext;
	}
	public static void setGameContext(Context gameContext) {
		MainSkyMenu.gameContext = gameContext;
	}

	/**
	 * Time of the last interstitial load, mirrored in the "lastChartboostTime" preference.
	 */
	long lastChartboostTime = 0;
	
	/**
	 * Schedules a wake-up alarm 3 × 60 = 180 minutes from now that broadcasts to AlarmReceiver
	 * with the message extra. FLAG_UPDATE_CURRENT replaces the extras of a pending intent with the
	 * same request code, and any exception is swallowed.
	 */
	private void startLocalNotify(Context ctx) {
		
		try {
	        Calendar cal = Calendar.getInstance();
	        int minsToRefill = 3*60;
	        cal.add(Calendar.MINUTE, minsToRefill);
	        Intent intent = new Intent(ctx, AlarmReceiver.class);
	        intent.putExtra("alarm_message", "Energy recharged!");
	        PendingIntent sender = PendingIntent.getBroadcast(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	        AlarmManager am = (AlarmManager) getSystemService(Activity.ALARM_SERVICE);
	        am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);
		} catch (Exception e) {
			
		}
    }
	
	/**
	 * PendingIntent matching ignores extras, so this intent with a different message still matches
	 * the alarm set by startLocalNotify and cancels it; exceptions are swallowed.
	 */
	private void clearLocalNotify(Context ctx) {
		try {
	        Intent intent = new Intent(ctx, AlarmReceiver.class);
	        intent.putExtra("alarm_message", "Energy refilled!");
	        PendingIntent sender = PendingIntent.getBroadcast(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	        AlarmManager am = (AlarmManager) getSystemService(Activity.ALARM_SERVICE);
	        am.cancel(sender);
		} catch (Exception e) {
			
		}
	}
}
