/*
 * Shows the player flirting with a stranger at a party inside a full-screen dialog. The
 * constructor inflates and scales the layout, wires the listeners and hides every action except
 * buy drink and done. show(User) reloads the drawables, binds the stranger, resets the flirt
 * points and starts a one-second timer. Each action click charges coins, cash or energy, grants a
 * coin reward, rolls a success chance and queues chat-bubble lines. The timer shows a bubble on
 * tick 0 and hides it on tick 2, then opens the success or failure dialog. Cancelling stops the
 * timer and recycles this scene's bitmaps.
 */
package com.quadedor.dreamlife.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.GameFlags;
import com.quadedor.dreamlife.common.ScaleFactorConstants;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.database.handler.InteractionsDBHandler;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.interactions.Interactions;
import com.quadedor.dreamlife.sound.SoundController;
import com.quadedor.dreamlife.surface.avatarinteractionsurface.AvatarInteractionSurface;
import com.quadedor.dreamlife.user.Stats;
import com.quadedor.dreamlife.user.User;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as its own click, cancel and key listener, so all input for the scene is handled by the
 * methods of this one object.
 */
public class PartyStrangerInteractionScene extends Dialog implements android.view.View.OnClickListener,
																	 DialogInterface.OnCancelListener, DialogInterface.OnKeyListener {

	/**
	 * The constructor casts this to Activity, so any other Context type fails with a
	 * ClassCastException.
	 */
	public Context	partyContext						= null;
	/**
	 * Within this class the flag is only ever set to false, in hide().
	 */
	public static boolean isStrangerInterSceneVisible = false;
	
	private ResourceManager 	resourceManager 		= null;	
	
	ImageView coinBack = null;
	ImageView cashBack = null;
	ImageView energyBack = null;
	
	/**
	 * Raised at the start of the onClick body and lowered at the end of onClick, so a click
	 * arriving while the body runs is ignored.
	 */
	private boolean isStrangerInteractionDoubleTapOn = false;	
		
	private boolean isStrangerNpcPlayer 	= false;
	
	/**
	 * Lines of the current action shown one at a time in the right chat bubble; size holds its
	 * length and bounds the random index in setTextBubbles.
	 */
	private ArrayList<String> actionMessageTextList = null;
	private Interactions complimentAction = null;
	/**
	 * Loaded lazily on the first buy drink click and cleared in onCancel.
	 */
	private ArrayList<Interactions> buyDringAction = null;
	private Interactions impressAction = null;
	private Interactions flirtAction = null;
	private Interactions singAction = null;
	private Interactions smallTalkAction = null;
	
	/**
	 * Reseeded from the current time before each draw in setTextBubbles, chanceOfFlirtSuccess and
	 * checkStringForReplacement.
	 */
	private Random random = null;

	/**
	 * Index of the last bubble line shown, so the next pick differs from it whenever the list has
	 * more than one line.
	 */
	private int previous = -1;
	/**
	 * Timer ticks since the current action began; setTextBubbles shows a line at 0 and clears the
	 * bubbles at 2.
	 */
	private int tickCount = 0;
	
	/**
	 * Created in timer() during show and cancelled and nulled in onCancel.
	 */
	private TimerTask mainTask;
	private Timer mainTimer;
	
	/**
	 * While true, onClick ignores every click, the back key does not close the scene and the timer
	 * calls setTextBubbles.
	 */
	public boolean isBubblesVisible = false;
	
	private StringBuilder 	strBuild 				= null;
	
	/**
	 * Cached length of actionMessageTextList; it is the bound passed to random.nextInt, so it must
	 * be at least 1 when a bubble is drawn.
	 */
	private int				size;	
	private TextView 		progressBarText 		= null;	
	private TextView 		friendNameText 			= null;
	private TextView 		relationStatus 			= null;
	private TextView 		fashionText 			= null;
	
	private TextView 		frndInterCoinsText 		= null;
	private TextView 		frndInterCashText 		= null;
	private TextView 		frndInterEnergyText 	= null;
	private TextView 		frndInterEnergyTimeText = null;

	private AvatarInteractionSurface interactionSurface = null;
		
	/**
	 * Set to 5 in show.
	 */
	private int thresholdFlirtValue = 0;
	/**
	 * Reset to 0 in show and raised by the flirt point bonus of each completed action.
	 */
	private int initialFlirtValue = 0;
	
	private User strangerUserObject = null;
	
	User strangerPlayer = null;
	
	/**
	 * Set by chanceOfFlirtSuccess and cleared by decisionOfDialogShow; while true a success or
	 * failure dialog is still owed, and onClick ignores clicks.
	 */
	private boolean isSuccessChanceNeedToCater = false;
	
	/**
	 * Records the last action done ("flirt", "impress", "small_talk", "sing" or "compliment").
	 */
	String actionFlag;
	
	public Activity activity;
	private DreamLifeConfig dreamLifeConfig;
	private View partyStrangerInteractionSceneView;

	private ImageView interactionBackground;
	private RelativeLayout statBackground;
	private RelativeLayout strangerBackground;
	private RelativeLayout chatBubbleRight;
	private RelativeLayout chatBubbleLeft;
	private TextView chatBubbleTextLeft;
	private TextView chatBubbleTextRight;

	private ImageView progressBarBackground;
	private ProgressBar progressBar;
	private ImageView infoIcon;
	private ImageView fashionImg;
	private ImageView statusIcon;
	private ImageView nextFriend;
	private ImageView doneButton;

	private ImageView flirtButton;
	private ImageView buyDrinkButton;
	private ImageView impressButton;
	private ImageView smalltalkButton;
	private ImageView complimentButton;
	private ImageView singButton;

	/**
	 * Each buy drink roll (action type 2) adds twice this value, 10 points, to drinkActionBonus.
	 */
	private int CONST_BONUS_PER_DRINK_ACTION = 5;
	/**
	 * Only added to, in chanceOfFlirtSuccess, so the bonus builds up over the life of this dialog
	 * object. Two drink rolls give 20.
	 */
	private int drinkActionBonus	= 0;
	/**
	 * Ends each roll either at 100 (success) or at the computed chance below 100 (failure).
	 */
	private int chanceOfSuccess 		= 0;
	private DreamLifeUtils dreamLifeUtils = null;
	
	/** Constructor*/
	public PartyStrangerInteractionScene(Context context) {
		
		/** Mandatory call*/
		super(context, R.style.preview);
		// Builds the whole view tree once, so a shown-and-cancelled scene can be shown again
		// without inflating anew.
		partyContext = context;
		
		activity = (Activity)partyContext;
		
		random = new Random();
		resourceManager = ResourceManager.getInstance(partyContext);
		dreamLifeConfig = DreamLifeConfig.getInstance(partyContext);
		dreamLifeUtils = DreamLifeUtils.getInstance(partyContext);
		
		/** Set inflater to retrieve xml view elements*/
		LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		/** To get the the elements inside the inflated xml layout*/
		partyStrangerInteractionSceneView = layoutInflater.inflate(R.layout.party_stanger_interaction_scene, 
										                   (ViewGroup) activity.findViewById(R.layout.main_sky_menu));
		
		// The view lookups below must follow the inflate call, because they all search
		// partyStrangerInteractionSceneView.
		interactionBackground 	= (ImageView)partyStrangerInteractionSceneView.findViewById(R.id.background);
		interactionSurface 		= (AvatarInteractionSurface)partyStrangerInteractionSceneView.findViewById(R.id.strInterSurfView);
		// Raised above the avatar surface so the bottom bar is drawn over it.
		partyStrangerInteractionSceneView.findViewById(R.id.friendInteractionBottom).bringToFront();
		
		statBackground 			= (RelativeLayout)partyStrangerInteractionSceneView.findViewById(R.id.top_bar);
		strangerBackground 		= (RelativeLayout)partyStrangerInteractionSceneView.findViewById(R.id.strangerStatus);
		chatBubbleRight 		= (RelativeLayout)partyStrangerInteractionSceneView.findViewById(R.id.chatBubbleRight);
		chatBubbleLeft 			= (RelativeLayout)partyStrangerInteractionSceneView.findViewById(R.id.chatBubbleLeft);
		chatBubbleTextLeft 		= (TextView)partyStrangerInteractionSceneView.findViewById(R.id.chatTextLeft);
		chatBubbleTextRight 	= (TextView)partyStrangerInteractionSceneView.findViewById(R.id.chatTextRight);
		
		coinBack = (ImageView)partyStrangerInteractionSceneView.findViewById(R.id.coinBar);
		cashBack = (ImageView)partyStrangerInteractionSceneView.findViewById(R.id.cashBar);
		energyBack = (ImageView)partyStrangerInteractionSceneView.findViewById(R.id.energyBar);
		
		progressBarBackground 	= (ImageView)partyStrangerInteractionSceneView.findViewById(R.id.progressBarImage);

		progressBarText 	= (TextView)partyStrangerInteractionSceneView.findViewById(R.id.progressBarText);
		progressBar 		= (ProgressBar)partyStrangerInteractionSceneView.findViewById(R.id.progressBar);

		progressBarText.setTypeface(Typeface.createFromAsset(partyContext.getAssets(), "fonts/DORISBR.TTF"));

		friendNameText = (TextView)partyStrangerInteractionSceneView.findViewById(R.id.friendName);		
		TextView flirtText = (TextView)partyStrangerInteractionSceneView.findViewById(R.id.flirtText);
		flirtText.setTypeface(Typeface.createFromAsset(partyContext.getAssets(), "fonts/OldSansBlack.ttf"));

		TextView buyDrinkText = (TextView)partyStrangerInteractionSceneView.findViewById(R.id.buyDrinkText);
		buyDrinkText.setTypeface(Typeface.createFromAsset(partyContext.getAssets(), "fonts/OldSansBlack.ttf"));

		TextView goOutText = (TextView)partyStrangerInteractionSceneView.findViewById(R.id.goOutText);
		goOutText.setText(R.string.stranger_interaction_impress_action);
		goOutText.setTypeface(Typeface.createFromAsset(partyContext.getAssets(), "fonts/OldSansBlack.ttf"));

		TextView messageText = (TextView)partyStrangerInteractionSceneView.findViewById(R.id.messageText);
		messageText.setTypeface(Typeface.createFromAsset(partyContext.getAssets(), "fonts/OldSansBlack.ttf"));

		TextView smallTalkText = (TextView)partyStrangerInteractionSceneView.findViewById(R.id.smallTalkText);
		smallTalkText.setTypeface(Typeface.createFromAsset(partyContext.getAssets(), "fonts/OldSansBlack.ttf"));

		TextView singText = (TextView)partyStrangerInteractionSceneView.findViewById(R.id.singText);
		singText.setTypeface(Typeface.createFromAsset(partyContext.getAssets(), "fonts/OldSansBlack.ttf"));

		TextView complimentText = (TextView)partyStrangerInteractionSceneView.findViewById(R.id.complimentText);
		complimentText.setTypeface(Typeface.createFromAsset(partyContext.getAssets(), "fonts/OldSansBlack.ttf"));

		progressBarText.setTypeface(Typeface.createFromAsset(partyContext.getAssets(), "fonts/DORISBR.TTF"));

		infoIcon 			= (ImageView)partyStrangerInteractionSceneView.findViewById(R.id.playerInfoBtn);		
		fashionImg 			= (ImageView)partyStrangerInteractionSceneView.findViewById(R.id.fashionImg);		
		relationStatus 		= (TextView)partyStrangerInteractionSceneView.findViewById(R.id.relationStatus);
		fashionText 		= (TextView)partyStrangerInteractionSceneView.findViewById(R.id.fashionText);
		statusIcon 			= (ImageView)partyStrangerInteractionSceneView.findViewById(R.id.relationImg);
		nextFriend 			= (ImageView)partyStrangerInteractionSceneView.findViewById(R.id.nextFriendButton);
		// The buttons below are hidden for strangers, which leaves buy drink and done as the
		// visible actions; their listeners are still set further down.
		nextFriend.setVisibility(View.GONE);

		doneButton 			= (ImageView)partyStrangerInteractionSceneView.findViewById(R.id.friendDoneButton);
		flirtButton 		= (ImageView)partyStrangerInteractionSceneView.findViewById(R.id.flirtButton);
		flirtButton.setVisibility(View.GONE);

		buyDrinkButton 		= (ImageView)partyStrangerInteractionSceneView.findViewById(R.id.buyDrinkButton);
		impressButton 		= (ImageView)partyStrangerInteractionSceneView.findViewById(R.id.goOutButton);
		impressButton.setVisibility(View.GONE);
		partyStrangerInteractionSceneView.findViewById(R.id.messageLayout).setVisibility(View.GONE);

		smalltalkButton 	= (ImageView)partyStrangerInteractionSceneView.findViewById(R.id.smallTalkButton);
		smalltalkButton.setVisibility(View.GONE);

		complimentButton 	= (ImageView)partyStrangerInteractionSceneView.findViewById(R.id.complimentButton);
		complimentButton.setVisibility(View.GONE);

		singButton 			= (ImageView)partyStrangerInteractionSceneView.findViewById(R.id.singButton);
		singButton.setVisibility(View.GONE);

		// Must run before any call to strangerInterUpdateViews, because it assigns the coin, cash
		// and energy text fields that method writes to.
		strangerInterIntializeUpdateViews();
		
		
		//Set Listeners
		doneButton.setOnClickListener(this);
		flirtButton.setOnClickListener(this);
		complimentButton.setOnClickListener(this);
		buyDrinkButton.setOnClickListener(this);
		singButton.setOnClickListener(this);
		smalltalkButton.setOnClickListener(this);
		impressButton.setOnClickListener(this);
		
		// Tapping the coin or cash container opens the ATM view through onClick, subject to the
		// same click guards as the action buttons.
		RelativeLayout topBarCoinContainer = (RelativeLayout)partyStrangerInteractionSceneView.findViewById(R.id.topBarCoinConatiner);
		dreamLifeUtils.scaleRelativeLayout(topBarCoinContainer);
		topBarCoinContainer.setOnClickListener(this);
		topBarCoinContainer.bringToFront();
		
		RelativeLayout topBarCashContainer = (RelativeLayout)partyStrangerInteractionSceneView.findViewById(R.id.topBarCashConatiner);
		dreamLifeUtils.scaleRelativeLayout(topBarCashContainer);
		topBarCashContainer.setOnClickListener(this);
		topBarCashContainer.bringToFront();
		
		// The energy container is scaled but gets no click listener, so tapping energy does
		// nothing.
		RelativeLayout topBarEnergyContainer = (RelativeLayout)partyStrangerInteractionSceneView.findViewById(R.id.topBarEnergyConatiner);
		dreamLifeUtils.scaleRelativeLayout(topBarEnergyContainer);
		
		// hide the action layouts not used for strangers
		RelativeLayout talkLayout = (RelativeLayout) partyStrangerInteractionSceneView.findViewById(R.id.talkLayout);
		talkLayout.setVisibility(View.GONE);

		RelativeLayout goOutLayout = (RelativeLayout) partyStrangerInteractionSceneView.findViewById(R.id.goOutLayout);
		goOutLayout.setVisibility(View.GONE);

		RelativeLayout messageLayout = (RelativeLayout)partyStrangerInteractionSceneView.findViewById(R.id.messageLayout);
		messageLayout.setVisibility(View.GONE);

		RelativeLayout complimentLayout = (RelativeLayout) partyStrangerInteractionSceneView.findViewById(R.id.complimentLayout);
		complimentLayout.setVisibility(View.GONE);

		RelativeLayout singLayout = (RelativeLayout) partyStrangerInteractionSceneView.findViewById(R.id.singLayout);
		singLayout.setVisibility(View.GONE);

		RelativeLayout progressLayout = (RelativeLayout) partyStrangerInteractionSceneView.findViewById(R.id.progressLayout);
		progressLayout.setVisibility(View.GONE);

		RelativeLayout flirtLayout = (RelativeLayout) partyStrangerInteractionSceneView.findViewById(R.id.flirtLayout);
		flirtLayout.setVisibility(View.GONE);
		
		/** Set view*/			
		setContentView(partyStrangerInteractionSceneView);	
		
		// Routes key presses to onKey and cancellation to onCancel, which together control closing
		// and cleanup.
		this.setOnKeyListener(this);
		this.setOnCancelListener(this);
		
		/* Setting fractional values for view on layout */
		dreamLifeUtils.scaleRelativeLayout(chatBubbleLeft);
		
		// Bubble text sizes are scaled once here, while setDrawables scales the other views on
		// each show.
		dreamLifeUtils.scaleTextViewSize(chatBubbleTextLeft);
		dreamLifeUtils.scaleTextViewSize(chatBubbleTextRight);
		
		/* DB Classes calling and object creation to interact with interaction DB*/
		interactionsDBHandler = new InteractionsDBHandler(partyContext);	
	}


	/** setting classLevel Bitmap Drawables to the views and scaling them */
	private void setDrawables() {
		// Drawables under the "PartyStrangerInteractionScene" key are recycled in onCancel, so
		// this method runs on every show to fetch them again. Those under "Common" and
		// "FriendInteractionScene" are not recycled by this class.
		interactionBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("friend_interaction_background", "PartyStrangerInteractionScene"));
		progressBarBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("friend_interaction_progres_bar", "PartyStrangerInteractionScene"));		

		doneButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("exit","Common"));		
		infoIcon.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("name_bar_information_button", "PartyStrangerInteractionScene"));
		statusIcon.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("friendship_status_stat_bar_star", "FriendInteractionScene"));
		fashionImg.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("thumb_hotness_bonus", "FriendInteractionScene"));
		
		flirtButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("talk_button", "PartyStrangerInteractionScene"));
		buyDrinkButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("buy_drink_button", "PartyStrangerInteractionScene"));
		impressButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("talk_button", "PartyStrangerInteractionScene"));

		smalltalkButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("talk_button", "PartyStrangerInteractionScene"));
		complimentButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("talk_button", "PartyStrangerInteractionScene"));
		singButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("talk_button", "PartyStrangerInteractionScene"));
		
		chatBubbleLeft.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("chat_bubble_left", "PartyStrangerInteractionScene"));
		chatBubbleTextRight.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("chat_bubble_right", "PartyStrangerInteractionScene"));
		statBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("mainmenu_stat_bar_gradient", "PartyStrangerInteractionScene"));
		
		strangerBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("mainmenu_stat_bar_gradient", "PartyStrangerInteractionScene"));		
		coinBack.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("coin_bar", "PartyStrangerInteractionScene"));
		cashBack.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("cash_bar", "PartyStrangerInteractionScene"));
		energyBack.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("energy_bar", "PartyStrangerInteractionScene"));
		
		/* Set scalled bitmap drawable*/
		dreamLifeUtils.scaleViewGroup(progressBarBackground);
		// Scaling follows the drawable assignments, so each view is sized with its background
		// already set.
		dreamLifeUtils.scaleViewGroup(doneButton);
		dreamLifeUtils.scaleViewGroup(flirtButton);
		dreamLifeUtils.scaleViewGroup(buyDrinkButton);
		dreamLifeUtils.scaleViewGroup(impressButton);
		dreamLifeUtils.scaleViewGroup(smalltalkButton);
		dreamLifeUtils.scaleViewGroup(complimentButton);
		dreamLifeUtils.scaleViewGroup(singButton);
		dreamLifeUtils.scaleViewGroup(coinBack);
		dreamLifeUtils.scaleViewGroup(cashBack);
		dreamLifeUtils.scaleViewGroup(energyBack);
		dreamLifeUtils.scaleRelativeLayout(statBackground);
		
		RelativeLayout strangerInteractionSurface = (RelativeLayout) partyStrangerInteractionSceneView.findViewById(R.id.strangerInteractionSurface);
		dreamLifeUtils.scaleRelativeLayout(strangerInteractionSurface);
		
		dreamLifeUtils.scaleViewGroup(progressBar);
		// Text size is read back in pixels and multiplied by the horizontal scale factor; a 20 px
		// label at factor 1.5 becomes 30 px.
		progressBarText.setTextSize(TypedValue.COMPLEX_UNIT_PX, progressBarText.getTextSize() * dreamLifeConfig.scaleFactorX);
		
		RelativeLayout progressLayout = (RelativeLayout) partyStrangerInteractionSceneView.findViewById(R.id.progressLayout);
		dreamLifeUtils.scaleRelativeLayout(progressLayout);
		
		
		RelativeLayout actionContainer = (RelativeLayout)partyStrangerInteractionSceneView.findViewById(R.id.parentActionContainer);
		dreamLifeUtils.scaleRelativeLayout(actionContainer);
		// Pins the action column to the right edge and centres it vertically after scaling has set
		// its size.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) actionContainer.getLayoutParams();
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		actionContainer.setLayoutParams(lp);
		
		// on Kindle the right chat bubble margin is widened once
		if(ScaleFactorConstants.getInstance(partyContext).isKindle && kindleChatMargin < 0){
			// Guarded by kindleChatMargin < 0, so the margin grows by 1.4 only once even though
			// setDrawables runs on every show. A 50 px margin becomes 70 and is stored, so later
			// shows skip this block.
			RelativeLayout.LayoutParams chatBubbleParams = (RelativeLayout.LayoutParams) chatBubbleRight.getLayoutParams();
			chatBubbleParams.leftMargin = (int) (chatBubbleParams.leftMargin * 1.4f);
			kindleChatMargin = chatBubbleParams.leftMargin;
			chatBubbleRight.setLayoutParams(chatBubbleParams);
		}
		
	}

	/**
	 * -1 means the right bubble margin has not yet been widened; any stored margin of 0 or more
	 * blocks a second widening.
	 */
	private int kindleChatMargin = -1;

	/**
	 * Passes the stranger to the avatar surface. When getPPYId is above 0, the info icon is
	 * replaced with a different cached drawable.
	 */
	private void initializePlayer() {
		interactionSurface.setAvatarInteractionSurfaceConfig(strangerPlayer, "PartyStrangerInteractionScene", null, true);

		if(strangerPlayer != null && strangerPlayer.getPPYId() > 0) {
			infoIcon.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("atm_papaya", "PartyStrangerInteractionScene"));
		}
	}

	
	/**
	 * Entry point for an action chosen outside this class: it adds its flirt points, rolls the
	 * chance again and takes over its text list, which must not be null. tickCount is not reset
	 * here. The buy drink click sets it to 0 before opening the drink dialog, and setTextBubbles
	 * starts a bubble only at 0.
	 */
	public void updateFlirtValueFromModalDailog(int actionFlirtPoints,
			ArrayList<String> list, int actionType, int costType) {
		initialFlirtValue += actionFlirtPoints;
		
		// Cleared before the roll so chanceOfFlirtSuccess computes from a clean value.
		chanceOfSuccess = 0;
		chanceOfFlirtSuccess(actionType, costType);
		
		actionMessageTextList = null;
		actionMessageTextList = list;
		size = actionMessageTextList.size();
		
		// With two or more lines the timer plays a bubble and decides at tick 2. With one line or
		// none no bubble is shown, and because the roll always raises isSuccessChanceNeedToCater
		// the dialog opens at once.
		if(size > 1) {
			isBubblesVisible = true;
		} else {
			if(isSuccessChanceNeedToCater) {
				decisionOfDialogShow();
			}
		}
	}
	
	/** open the interaction pop up to show the players interactions*/
	public void show(User user) {
		
		/* calling setDrawables() for setting drawables of the views present on the layout.*/
		setDrawables();		
		// The order matters: strangerPlayer must be set before initializePlayer, and
		// strangerUserObject before setStrangerInfo and any roll that reads its fashion rating.
		isStrangerNpcPlayer = false;
		strangerPlayer = user;
		initializePlayer();
		strangerUserObject = user;
		// Resets the flirt points for the new stranger; drinkActionBonus and tickCount keep their
		// previous values.
		thresholdFlirtValue = 5;
		initialFlirtValue = 0;
		strangerInterUpdateViews();
		setStrangerInfo();
		// Starts the one-second refresh before the dialog appears, and onCancel stops it.
		timer();
		super.show();

	}
	
	/**
	 * Hiding is turned into cancel(), so onCancel always runs its cleanup rather than leaving the
	 * dialog hidden with a live timer.
	 */
	@Override
	public void hide() {
		interactionSurface.setOtherUser(null);
		isStrangerInterSceneVisible = false;
		cancel();
	}
	
	/**
	 * Works out the roll from both players' fashion ratings. Example: player 30, stranger 20, no
	 * drinks gives 10 + 60 + 0 = 70. A draw in 0..99 below 70 sets 100 (success), otherwise 70
	 * remains and the flirt fails. A stranger rated higher gives a difference floored at 0, so the
	 * base is 60.
	 */
	private void chanceOfFlirtSuccess(int actionType, int costType) {

		User user = dreamLifeConfig.getGameUser();

		// buy drink action type
		if (actionType == 2)
			drinkActionBonus += CONST_BONUS_PER_DRINK_ACTION * 2;

		// cash cost type always succeeds
		if (costType == 2) {
			// Cash-priced actions skip the roll and always succeed.
			chanceOfSuccess = 100;
		} else {
			chanceOfSuccess = Math
					.max(user.getTotalFashionRating()
							- strangerUserObject.getTotalFashionRating(), 0)
					+ 60 + drinkActionBonus;
			// A total above 100 is capped at 100 and counts as success without a draw. With two
			// drinks (bonus 20) and a rating gap of 25, 25 + 60 + 20 = 105 becomes 100.
			if (chanceOfSuccess > 100)
				chanceOfSuccess = 100;
			else {
				random.setSeed(System.currentTimeMillis());
				int randomFailureChance = random.nextInt(100);
				// Any draw below the chance turns it into exactly 100, the single value
				// decisionOfDialogShow treats as success.
				if (randomFailureChance < chanceOfSuccess)
					chanceOfSuccess = 100;

			}
		}
		// Raised on every path, so a success or failure dialog is always owed after a roll.
		isSuccessChanceNeedToCater = true;
	}
	
	/**
	 * Success is only an exact 100; every other value leads to the failure dialog. This scene is
	 * passed along with the stranger.
	 */
	private void decisionOfDialogShow() {
		if (chanceOfSuccess == 100) {
			// Flirt Success
			PartyModalDialog.getInstance(partyContext)
					.flirtSuccessDialog(strangerPlayer, this);

		} else {
			// Flirt Failure
			PartyModalDialog.getInstance(partyContext).flirtfailure(
					strangerPlayer, this);
		}
		// Clearing the flag lets onClick accept actions again.
		isSuccessChanceNeedToCater = false;
	}

	/**
	 * Its null initializer runs before the constructor body, even though the field is declared
	 * below it, so the handler created in the constructor is kept.
	 */
	private InteractionsDBHandler interactionsDBHandler = null;

	/** Handles the on click listeners of the view elements of the particular view.*/
	public void onClick(View v) {
		// Each action branch clears this flag if the player cannot pay; the branch then shows a
		// not-enough-energy dialog instead of playing the action.
		boolean canDoThatAction = true;
		
		// The whole body is skipped while a click is being handled, bubbles are playing or a
		// result dialog is owed; such clicks are dropped without feedback.
		if ((isStrangerInteractionDoubleTapOn == false) 
				&& (!isBubblesVisible) 
				&& (!isSuccessChanceNeedToCater)) {
			isStrangerInteractionDoubleTapOn = true;
			
			// A failure to play the click sound is caught and logged so the click still goes
			// through.
			try{
				SoundController.getInstance(partyContext).setEventSound(R.raw.dl_buttonclick);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			
			/**getting the instance of user*/
			User user = dreamLifeConfig.getGameUser();
			
			// The coin and cash containers both open the ATM view; no action cost or roll is
			// involved.
			if (R.id.topBarCashConatiner == v.getId() || R.id.topBarCoinConatiner == v.getId()) {
				AtmSelectView.getInstance(partyContext).show();
				
			} else if(v.getId() == R.id.flirtButton){
				
				// Loaded on first use with category 3 and the action name, then kept for later
				// clicks.
				if(flirtAction == null){//getting flirt action from database
					flirtAction = interactionsDBHandler.getAllInteractions(3, "Flirt");
				}
				int amountDeduction;
				int costValue = flirtAction.getCostValue();
				// The socialite bonus halves the price, rounding down, with a floor of 1. A cost
				// of 5 becomes 2, and a cost of 1 becomes 0 and is raised back to 1.
				if (user.isCafeSocialiteBonus()) {
					costValue /= 2;
					if(costValue == 0) costValue = 1; 
				}	
				if(flirtAction.getCostType() == 1){//coin cost type
					// Affordability is checked against the unhalved cost from flirtAction, while
					// the amount taken is the possibly halved costValue.
					if (user.getStats().getCoin() >= flirtAction.getCostValue()) {
						amountDeduction = user.getStats().getCoin() - costValue;
						user.getStats().setCoin(amountDeduction);
					} else {
						canDoThatAction = false;
					}
				}else if(flirtAction.getCostType() == 2){//cash cost type
					if (user.getStats().getCash() >= flirtAction.getCostValue()) {
						amountDeduction = user.getStats().getCash() - costValue;
						user.getStats().setCash(amountDeduction);
					} else {
						canDoThatAction = false;
					}
				}else if(flirtAction.getCostType() == 3){//Max energy cost type
					// Energy is taken only when hasSentRequest is true. When it is false, nothing
					// is deducted and canDoThatAction stays true.
					if(dreamLifeConfig.hasSentRequest == true){
						if (user.getStats().getEnergy() >= flirtAction.getCostValue()) {
							amountDeduction = user.getStats().getEnergy() - costValue;
							user.getStats().setEnergy(amountDeduction);
						} else {
							canDoThatAction = false;
						}
					}
				}
				// Completes the action: the reward is added, flirt points rise, the chance is
				// rolled and the timer's bubble sequence starts.
				if(canDoThatAction){//if action can be done i.e. if money and energy sufficient 
					
					/* Reward*/
					int coinsToUpdate = (int)((user.getStats().getCoin() + flirtAction.getCoinBonus())
											  +(flirtAction.getCoinBonus()
											  *user.getPersonalityCoinBonusMultipliactionFactor())
											  +(flirtAction.getCoinBonus()
											  *user.getAvatarCurrentClothingPartyBonusMultiplicationFactor()));
					// The new balance is coins + bonus + bonus × personality factor + bonus ×
					// clothing factor, cut to int. Coins 100, bonus 10 and factors 0.5 and 0.2
					// give 100 + 10 + 5 + 2 = 117.
					user.getStats().setCoin(coinsToUpdate);
							
					/* increment the flirt points*/
					initialFlirtValue += flirtAction.getFlirtPointBonus();
					actionFlag = "flirt";
					// Rolls here, before the bubbles, so the result is ready when setTextBubbles
					// reaches tick 2.
					chanceOfFlirtSuccess(flirtAction.getActionType(), flirtAction.getCostType());
					
					actionMessageTextList = null;
					actionMessageTextList = flirtAction.getActionText();//getting the text list of the action
					size = actionMessageTextList.size();		
					isBubblesVisible = true;
					// Restarting at 0 makes the next tick pick and show a fresh line.
					tickCount = 0;
				}
				else {
					//action cannot be done due to lack of money or energy
					new GenralModalDialogs(partyContext).showNotEnoughEnergyDialog();
				}
			}
			else if(v.getId() == R.id.goOutButton) {
				// Handles the button with id goOutButton, whose label the constructor sets to the
				// impress text. Its pricing, reward and roll follow the same steps as the flirt
				// branch.
				int amountDeduction;
				
				// Loaded on first use by the name "Impress" and then reused.
				if(impressAction == null) {//getting impress action from database
					impressAction = interactionsDBHandler.getAllInteractions(3, "Impress");
				}				
				int costValue = impressAction.getCostValue();
				if (user.isCafeSocialiteBonus()) {
					costValue /= 2;
					if(costValue == 0) costValue = 1; 
				}	
				if(impressAction.getCostType() == 1){//coin cost type
					// As in the flirt branch, affordability is checked against the full cost, and
					// costValue is what gets deducted.
					if(user.getStats().getCoin() >= impressAction.getCostValue()){
						amountDeduction = user.getStats().getCoin() - costValue;
						user.getStats().setCoin(amountDeduction);
					}else{
						canDoThatAction = false;
					}
				}else if(impressAction.getCostType() == 2){//cash cost type
					if (user.getStats().getCash() >= impressAction.getCostValue()) {
						amountDeduction = user.getStats().getCash() - costValue;
						user.getStats().setCash(amountDeduction);
					} else {
						canDoThatAction = false;
					}
				}else if(impressAction.getCostType() == 3){//Max energy cost type
					// Energy is taken only when hasSentRequest is true.
					if(dreamLifeConfig.hasSentRequest == true){
						if (user.getStats().getEnergy() >= impressAction.getCostValue()) {
							amountDeduction = user.getStats().getEnergy() - costValue;
							user.getStats().setEnergy(amountDeduction);
						} else {
							canDoThatAction = false;
						}
					}
				}
				if(canDoThatAction){//if action can be done i.e. if money and energy sufficient
					
					/* Reward*/
					int coinsToUpdate = (int)((user.getStats().getCoin() + impressAction.getCoinBonus())
											  +(impressAction.getCoinBonus()
											  *user.getPersonalityCoinBonusMultipliactionFactor())
											  +(impressAction.getCoinBonus()
											  *user.getAvatarCurrentClothingPartyBonusMultiplicationFactor()));
					// Uses the same coin reward formula as the flirt branch, built from this
					// action's bonus.
					user.getStats().setCoin(coinsToUpdate);
					
					/* increment the flirt points*/
					initialFlirtValue += impressAction.getFlirtPointBonus();
					actionFlag = "impress";
					// Raises isSuccessChanceNeedToCater, so the result dialog follows the bubble.
					chanceOfFlirtSuccess(impressAction.getActionType(), impressAction.getCostType());
					
					actionMessageTextList = null;
					actionMessageTextList = impressAction.getActionText();//getting the text list of the action
					size = actionMessageTextList.size();		
					isBubblesVisible = true;
					tickCount = 0;
				}
				else {
					//action cannot be done due to lack of money or energy
					new GenralModalDialogs(partyContext).showNotEnoughEnergyDialog();
				}
			}
			else if(v.getId() == R.id.buyDrinkButton){
				
				// Loaded through the three-argument overload, which returns a list of drink
				// actions rather than a single action.
				if(buyDringAction == null) {//getting buy drink actions from database
					buyDringAction = interactionsDBHandler.getAllInteractions(3, 2, 2);
				}
				if(strangerPlayer != null) {
					// Charges nothing here. The drink choice, its cost and the follow-up call back
					// into this scene belong to the party dialog, which receives the stranger's
					// gender and this scene.
					PartyModalDialog.getInstance(partyContext).strangerBuyDrink(buyDringAction, strangerPlayer.getGender(), this);
				} 
				// Reset even when no stranger is set, ready for updateFlirtValueFromModalDailog to
				// start a bubble.
				tickCount = 0;
			}
			else if(v.getId() == R.id.smallTalkButton){
				int amountDeduction;
				
				// Small talk follows the same load, price, reward and roll steps as the flirt
				// branch.
				if(smallTalkAction == null) {//getting small talk action from database
					smallTalkAction = interactionsDBHandler.getAllInteractions(3, "Small Talk");
				}				
				int costValue = smallTalkAction.getCostValue();
				if (user.isCafeSocialiteBonus()) {
					costValue /= 2;
					if(costValue == 0) costValue = 1; 
				}	
				// The coin check compares against the full cost, and the deduction uses the halved
				// cost when the bonus applies.
				if(smallTalkAction.getCostType() == 1){//coin cost type
					if(user.getStats().getCoin() >= smallTalkAction.getCostValue()){
						amountDeduction = user.getStats().getCoin() - costValue;
						user.getStats().setCoin(amountDeduction);
					}else{
						canDoThatAction = false;
					}
				}else if(smallTalkAction.getCostType() == 2){//cash cost type
					if (user.getStats().getCash() >= smallTalkAction.getCostValue()) {
						amountDeduction = user.getStats().getCash() - costValue;
						user.getStats().setCash(amountDeduction);
					} else {
						canDoThatAction = false;
					}
				}else if(smallTalkAction.getCostType() == 3){//Max energy cost type
					// Energy is taken only when hasSentRequest is true.
					if(dreamLifeConfig.hasSentRequest == true){
						if (user.getStats().getEnergy() >= smallTalkAction.getCostValue()) {
							amountDeduction = user.getStats().getEnergy() - costValue;
							user.getStats().setEnergy(amountDeduction);
						} else {
							canDoThatAction = false;
						}
					}
				}
				if(canDoThatAction){//if action can be done i.e. if money and energy sufficient

					/* Reward*/
					int coinsToUpdate = (int)((user.getStats().getCoin() + smallTalkAction.getCoinBonus())
											  +(smallTalkAction.getCoinBonus()
											  *user.getPersonalityCoinBonusMultipliactionFactor())
											  +(smallTalkAction.getCoinBonus()
											  *user.getAvatarCurrentClothingPartyBonusMultiplicationFactor()));
					user.getStats().setCoin(coinsToUpdate);
					
					/* increment the flirt points*/
					initialFlirtValue += smallTalkAction.getFlirtPointBonus();
					actionFlag = "small_talk";
					// Raises isSuccessChanceNeedToCater, so the result dialog follows the bubble.
					chanceOfFlirtSuccess(smallTalkAction.getActionType(), smallTalkAction.getCostType());
					
					actionMessageTextList = null;
					actionMessageTextList = smallTalkAction.getActionText();//getting the text list of the action
					size = actionMessageTextList.size();		
					isBubblesVisible = true;
					tickCount = 0;
				}				
				else {
					//action cannot be done due to lack of money or energy
					new GenralModalDialogs(partyContext).showNotEnoughEnergyDialog();
				}
			}
			else if(v.getId() == R.id.singButton){
				int amountDeduction;
				
				// Sing follows the same load, price, reward and roll steps as the flirt branch.
				if(singAction == null) {//getting sing action from database
					singAction = interactionsDBHandler.getAllInteractions(3, "Sing");
				}				
				int costValue = singAction.getCostValue();
				if (user.isCafeSocialiteBonus()) {
					costValue /= 2;
					if(costValue == 0) costValue = 1; 
				}	
				if(singAction.getCostType() == 1){//coin cost type
					if(user.getStats().getCoin() >= singAction.getCostValue()){
						amountDeduction = user.getStats().getCoin() - costValue;
						user.getStats().setCoin(amountDeduction);
					}else{
						canDoThatAction = false;
					}
				}else if(singAction.getCostType() == 2){//cash cost type
					if (user.getStats().getCash() >= singAction.getCostValue()) {
						amountDeduction = user.getStats().getCash() - costValue;
						user.getStats().setCash(amountDeduction);
					} else {
						canDoThatAction = false;
					}
				}else if(singAction.getCostType() == 3){//Max energy cost type
					// Energy is taken only when hasSentRequest is true.
					if(dreamLifeConfig.hasSentRequest == true){
						if (user.getStats().getEnergy() >= singAction.getCostValue()) {
							amountDeduction = user.getStats().getEnergy() - costValue;
							user.getStats().setEnergy(amountDeduction);
						} else {
							canDoThatAction = false;
						}
					}
				}
				if(canDoThatAction){//if action can be done i.e. if money and energy sufficient

					/* Reward*/
					int coinsToUpdate = (int)((user.getStats().getCoin() + singAction.getCoinBonus())
											  +(singAction.getCoinBonus()
											  *user.getPersonalityCoinBonusMultipliactionFactor())
											  +(singAction.getCoinBonus()
											  *user.getAvatarCurrentClothingPartyBonusMultiplicationFactor()));
					user.getStats().setCoin(coinsToUpdate);
					
					/* increment the flirt points*/
					initialFlirtValue += singAction.getFlirtPointBonus();
					actionFlag = "sing";
					// Raises isSuccessChanceNeedToCater, so the result dialog follows the bubble.
					chanceOfFlirtSuccess(singAction.getActionType(), singAction.getCostType());
					
					actionMessageTextList = null;
					actionMessageTextList = singAction.getActionText();//getting the text list of the action
					size = actionMessageTextList.size();
					// Here tickCount is set before isBubblesVisible; both assignments finish
					// before the next timer tick, which runs on the same UI thread.
					tickCount = 0;
					isBubblesVisible = true;
				}				
				else {
					//action cannot be done due to lack of money or energy
					new GenralModalDialogs(partyContext).showNotEnoughEnergyDialog();
				}
			}
			else if(v.getId() == R.id.complimentButton){
				int amountDeduction;
				
				// Compliment follows the same load, price, reward and roll steps as the flirt
				// branch.
				if(complimentAction == null) {//getting compliment action from database
					complimentAction = interactionsDBHandler.getAllInteractions(3, "Compliment");
				}				
				int costValue = complimentAction.getCostValue();
				if (user.isCafeSocialiteBonus()) {
					costValue /= 2;
					if(costValue == 0) costValue = 1; 
				}	
				if(complimentAction.getCostType() == 1){//coin cost type
					if(user.getStats().getCoin() >= complimentAction.getCostValue()){
						amountDeduction = user.getStats().getCoin() - costValue;
						user.getStats().setCoin(amountDeduction);
					}else{
						canDoThatAction = false;
					}
				}else if(complimentAction.getCostType() == 2){//cash cost type
					if (user.getStats().getCash() >= complimentAction.getCostValue()) {
						amountDeduction = user.getStats().getCash() - costValue;
						user.getStats().setCash(amountDeduction);
					} else {
						canDoThatAction = false;
					}
				}else if(complimentAction.getCostType() == 3){//Max energy cost type
					// Energy is taken only when hasSentRequest is true.
					if(dreamLifeConfig.hasSentRequest == true){
						if (user.getStats().getEnergy() >= complimentAction.getCostValue()) {
							amountDeduction = user.getStats().getEnergy() - costValue;
							user.getStats().setEnergy(amountDeduction);
						} else {
							canDoThatAction = false;
						}
					}
				}
				if(canDoThatAction){//if action can be done i.e. if money and energy sufficient

					/* Reward*/
					int coinsToUpdate = (int)((user.getStats().getCoin() + complimentAction.getCoinBonus())
											  +(complimentAction.getCoinBonus()
											  *user.getPersonalityCoinBonusMultipliactionFactor())
											  +(complimentAction.getCoinBonus()
											  *user.getAvatarCurrentClothingPartyBonusMultiplicationFactor()));
					user.getStats().setCoin(coinsToUpdate);
					
					/* increment the flirt points*/
					initialFlirtValue += complimentAction.getFlirtPointBonus();
					actionFlag = "compliment";
					// Raises isSuccessChanceNeedToCater, so the result dialog follows the bubble.
					chanceOfFlirtSuccess(complimentAction.getActionType(), complimentAction.getCostType());
					
					actionMessageTextList = null;
					actionMessageTextList = complimentAction.getActionText();//getting the text list of the action
					size = actionMessageTextList.size();		
					isBubblesVisible = true;
					tickCount = 0;
				}				
				else {
					//action cannot be done due to lack of money or energy
					Toast.makeText(partyContext, "Can't buy that Action...", Toast.LENGTH_SHORT).show();
					// Only this branch shows a toast as well as the not-enough-energy dialog when
					// the player cannot pay.
					new GenralModalDialogs(partyContext).showNotEnoughEnergyDialog();
				}
			} else if (v.getId() == R.id.friendDoneButton) {
				// Closes through hide(), which cancels the dialog so onCancel runs.
				hide();
			}
		}
		// Lowered on every path, including clicks the guard skipped, so the next click is judged
		// afresh.
		isStrangerInteractionDoubleTapOn = false;
	}

	/**
	 * Run by the timer each second while isBubblesVisible is true. A line appears on tick 0, stays
	 * through tick 1 and is cleared on tick 2, so each line is shown for about two seconds.
	 */
	public void setTextBubbles() {
		if(tickCount == 0) {
			int i = 0;
			// Draws again until the index differs from the previous one, but only when there is
			// more than one line. With a single line index 0 is accepted even if it repeats, and
			// an empty list makes nextInt throw.
			do {
				random.setSeed(System.currentTimeMillis());
				i = random.nextInt(size);
			} while(i == previous && size > 1);
			previous = i;
		
			// Placeholders are filled in after the pick, so the stored list keeps its raw text for
			// later picks.
			String text = actionMessageTextList.get(i);	
			
			text = checkStringForReplacement(text);
			
			chatBubbleTextRight.setText(text);
			chatBubbleTextRight.setVisibility(View.VISIBLE);
		}
		else if(tickCount == 2) {
			// Lowering the flag first stops further timer calls to this method and lets the back
			// key close the scene again.
			isBubblesVisible = false;
			// The pending roll from the action is resolved here, after the bubble has been seen.
			if(isSuccessChanceNeedToCater) {
				decisionOfDialogShow();
			}
			chatBubbleTextRight.setVisibility(View.INVISIBLE);
			chatBubbleLeft.setVisibility(View.INVISIBLE);
			chatBubbleTextLeft.setVisibility(View.INVISIBLE);
		}
		// Counts on past 2 without reset. Only a new action sets it back to 0, so the tick 2
		// branch fires once per action.
		tickCount++;
	}
	
	/**
	 * Replaces each placeholder kind wherever it appears, since String.replace replaces every
	 * occurrence. All occurrences of one kind get the same pick.
	 */
	private String	checkStringForReplacement (String text) {
		
		if(text.contains("[STORENAME]")) {
			// The store name depends on the player's gender: 1 and 0 each get their own name, and
			// any other value leaves the placeholder in the text.
			if(DreamLifeConfig.getInstance(partyContext).getGameUser().getGender() == 1) {
				text = text.replace("[STORENAME]", "G&Q");	
			} else if(DreamLifeConfig.getInstance(partyContext).getGameUser().getGender() == 0) {
				text = text.replace("[STORENAME]", "Glambition");	
			}
		}
		
		if(text.contains("[RANDOMFRIENDNAME]")) {
			// A friend name is drawn from friendNames, an index in 0..10.
			int size = friendNames.length;
			random.setSeed(System.currentTimeMillis());
			int i = random.nextInt(size);
			text = text.replace("[RANDOMFRIENDNAME]", friendNames[i]);
		}
		
		if(text.contains("[RANDOMPARTYNAME]")) {
			// A party name is drawn from partyNames, an index in 0..5.
			int size = partyNames.length;
			random.setSeed(System.currentTimeMillis());
			int i = random.nextInt(size);
			text = text.replace("[RANDOMPARTYNAME]", partyNames[i]);
		}
		
		
		return text;
	}

	/**
	 * Pool of names that fill [RANDOMFRIENDNAME] in bubble lines.
	 */
	private String[] friendNames = {"Harry", "Linda", "Sally", "Jagger",
			  						"Melesia", "Anthony", "Jerry", "Vicky", 
			  						"Sandy", "Bill", "Angelo"};
	
	/**
	 * Pool of venue names that fill [RANDOMPARTYNAME] in bubble lines.
	 */
	private String[] partyNames = {"Hideout", "MarqueeLounge", "Venue Nights",
			  						"Pure", "Marlin", "Cosmopolitan"};

	/**initialize cash,coins , energy and energy time value text*/	
	private void strangerInterIntializeUpdateViews() {
		// Called once from the constructor; these four fields must be set before
		// strangerInterUpdateViews writes to them.
		frndInterCashText 		= (TextView)partyStrangerInteractionSceneView.findViewById(R.id.cashText);
		frndInterCoinsText 		= (TextView)partyStrangerInteractionSceneView.findViewById(R.id.coinText);
		frndInterEnergyText 	= (TextView)partyStrangerInteractionSceneView.findViewById(R.id.energyText);
		frndInterEnergyTimeText = (TextView)partyStrangerInteractionSceneView.findViewById(R.id.energyTimeText);
		
		frndInterCashText.setTypeface(Typeface.createFromAsset(partyContext.getAssets(), "fonts/DORISBR.TTF"));
		frndInterCoinsText.setTypeface(Typeface.createFromAsset(partyContext.getAssets(), "fonts/DORISBR.TTF"));
		frndInterEnergyText.setTypeface(Typeface.createFromAsset(partyContext.getAssets(), "fonts/DORISBR.TTF"));
		frndInterEnergyTimeText.setTypeface(Typeface.createFromAsset(partyContext.getAssets(), "fonts/DORISBR.TTF"));
		
		dreamLifeUtils.scaleTextViewSize(frndInterCashText);
		dreamLifeUtils.scaleTextViewSize(frndInterCoinsText);
		dreamLifeUtils.scaleTextViewSize(frndInterEnergyText);
		dreamLifeUtils.scaleTextViewSize(frndInterEnergyTimeText);
	}
	
	/**update cash,coins and energy time value text every second*/
	private void strangerInterUpdateViews(){
		// Runs on show and on every timer tick, so the top bar follows coin, cash and energy
		// changes made by actions or elsewhere.
		if(dreamLifeConfig == null) dreamLifeConfig = DreamLifeConfig.getInstance(partyContext);
		
		Stats stats = dreamLifeConfig.getGameUser().getStats();
		strBuild = null;
		strBuild = new StringBuilder();
		strBuild.append(stats.getCoin());
		frndInterCoinsText.setText(strBuild.toString());//sets the coin text
			
		strBuild = null;
		strBuild = new StringBuilder();
		strBuild.append(stats.getCash());
		frndInterCashText.setText(strBuild.toString());//sets the cash text
		
		strBuild = null;
		strBuild = new StringBuilder();
		// Energy is shown as current over maximum, for example "40/50".
		strBuild.append(stats.getEnergy()).append("/").append(stats.getMaxEnergy());					
		frndInterEnergyText.setText(strBuild.toString());//sets the energy text
		
		// At or above the maximum, the timer text shows the "full" string. Below it, the text
		// shows the minutes left, a colon and the seconds string from Stats.
		if (stats.getEnergy() >= stats.getMaxEnergy()){
			strBuild = null;
			strBuild = new StringBuilder();
			strBuild.append(partyContext.getString(R.string.full));
			frndInterEnergyTimeText.setText(strBuild.toString());//sets the text to full when energy reaches maximum limit
		} else {
			strBuild = null;
			strBuild = new StringBuilder();
			strBuild.append(stats.getLeftMinutes()).append(":").append(stats.getLeftSecondsString());
			frndInterEnergyTimeText.setText(strBuild.toString());//sets the energy time text if energy is less than maximum energy
		}	
	}
	
	/**
	 * Skipped when no stranger is set, which leaves the name, personality and fashion fields as
	 * they were.
	 */
	private void setStrangerInfo() {
		if(strangerUserObject != null) {
			fashionText.setText(Integer.toString(strangerUserObject.getTotalFashionRating()));	
			relationStatus.setText(strangerUserObject.getPersonalityName());
			friendNameText.setText(strangerUserObject.getName());
		}
	}	

	/**handles the key press events*/	
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Returning true blocks the dialog's default back handling, which would otherwise cancel
		// it at any time. Closing on back therefore happens only through the branch below.
		boolean handled = true;

		// Menu, search and back-press-down are swallowed so that only the release of back can
		// close the scene.
		if (keyCode == KeyEvent.KEYCODE_MENU ||
			keyCode == KeyEvent.KEYCODE_SEARCH ||
			(keyCode == KeyEvent.KEYCODE_BACK &&
			event.getAction() == KeyEvent.ACTION_DOWN)) {
			// Key is consumed without action.
		} else if (keyCode == KeyEvent.KEYCODE_BACK &&
				   event.getAction() == KeyEvent.ACTION_UP) {
			// Back does nothing while a bubble is playing, so the pending result dialog is not
			// skipped.
			if(!isBubblesVisible) {
				hide();
			}
		} else {
			// We left key unhandled.
			handled = false;
		}
		// Keys that return false go on to the dialog's normal handling.
		return handled;
	}
	

	/**
	 * Runs on every close, because hide() and the done button both end in cancel(). It stops the
	 * refresh, drops the stranger and frees this scene's bitmaps.
	 */
	public void onCancel(DialogInterface dialog) {

		
		// The task and the timer are nulled after cancelling, so the next show builds fresh ones
		// in timer().
		if(mainTask != null) {
			mainTask.cancel();						
			mainTask = null;
		}
		
		if(mainTimer != null) {
			mainTimer.purge();
			mainTimer.cancel();
			mainTimer = null;
		}
		
		strangerPlayer = null;
		
		// Recycling the class-level bitmaps is why setDrawables must run again on the next show.
		if(resourceManager != null) {
			/** Releasing the callback and recycling ClassLevelBitmapDrawables of PartyStrangerInteractionScene class */
			resourceManager.recycleClassLevelBitmapDrawables("PartyStrangerInteractionScene");
			resourceManager.releaseCallBacksOfDrawables(partyStrangerInteractionSceneView);
		}
		
		// If the party dialog reports an NPC relation or a visible flirt failure dialog, the party
		// venue is flagged to be hidden.
		if(PartyModalDialog.isNPCRelationOn || PartyModalDialog.isFlirtFailureDialogVisible) {
			GameFlags.hidePartyVenu = true;
		}
		
		// The lists are emptied but the fields keep their references.
		if(actionMessageTextList != null) {
			actionMessageTextList.clear();
		}
		
		if(buyDringAction != null) {
			buyDringAction.clear();
		}
	}
	
	/**Timer performing required updates every second on interaction screen*/
	private void timer() {
		// A new Timer is made on each show; onCancel stops the previous one.
		mainTimer = new Timer();
		mainTask = new TimerTask() {
			
			@Override
			public void run() {
				// Timer callbacks run on a background thread, so all view work is posted to the UI
				// thread.
				activity.runOnUiThread(new Runnable() {
					
					public void run() {
						
						// The bubble step runs only during an action, while the top-bar refresh
						// runs on every tick.
						if(isBubblesVisible) {
							setTextBubbles();
						}
						strangerInterUpdateViews();						
					}
				});
			}
		};
		// First run happens at once, then every 1000 ms at a fixed rate; it stops when onCancel
		// cancels the task and the timer.
		mainTimer.scheduleAtFixedRate(mainTask, 0, 1000);
	}
}
