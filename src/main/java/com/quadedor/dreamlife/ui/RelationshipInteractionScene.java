/*
 * Runs the relationship interaction screen, a full-screen dialog where the player spends coins,
 * cash or energy on actions with a partner to raise relationship XP and happiness. The constructor
 * inflates and wires the views once. show() loads the relationship and level table, works out the
 * current level and starts a one-second timer. hide() stops the timer and cancels the dialog,
 * which runs onCancel to hand XP, happiness and status to RelationshipsApi and release bitmaps.
 * Clicks either apply an action at once or open a modal dialog that reports back through
 * updateStatsFromModalDailog. Chat bubbles and go-out backgrounds play as short sequences counted
 * by tickCount, which each timer tick advances.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadedor.dreamlife.MainSkyMenu;
import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.BatchApi;
import com.quadedor.dreamlife.apihandlers.RelationshipsApi;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.GameFlags;
import com.quadedor.dreamlife.common.constants.DreamLifeBuildingConstants;
import com.quadedor.dreamlife.common.constants.DreamLifeGameConstants;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.database.handler.ClothingItemDBHandler;
import com.quadedor.dreamlife.database.handler.InteractionsDBHandler;
import com.quadedor.dreamlife.database.handler.RelationshipDBHandler;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.interactions.Interactions;
import com.quadedor.dreamlife.item.ClothingItem;
import com.quadedor.dreamlife.relationship.RelationshipLevel;
import com.quadedor.dreamlife.sound.SoundController;
import com.quadedor.dreamlife.surface.avatarinteractionsurface.AvatarInteractionSurface;
import com.quadedor.dreamlife.user.Relationship;
import com.quadedor.dreamlife.user.Stats;
import com.quadedor.dreamlife.user.User;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the click listener for every button and as the dialog's cancel listener, so any route
 * that cancels the dialog ends in onCancel.
 */
public class RelationshipInteractionScene implements View.OnClickListener,DialogInterface.OnCancelListener{

	private Context context=null;
	private Activity activity;
	private View relationInteractionSceneView;
	/**
	 * Hosts the inflated scene; cancelling it is the exit path that reaches onCancel.
	 */
	private Dialog relationInteractionDialog;
	
	
	
	private RelativeLayout background,happinessBarLayout,progressBarLayout,bottomLayout,chatBubbleLeft,interactionBackground,leftButtonLayout,rightButtonLayout,
	                       centerContainer;
	private TextView cashText,coinText,energyText ,progressBarText,happinessBarText,friendName,energyTimeText,
	                 chatBubbleTextLeft,chatBubbleTextRight,relationStatus,flirtText,complimentsText,kissText;
	/**
	 * Copy of the relationship's HP shown on the happiness bar, whose maximum is fixed at 100.
	 */
	private int happinessValue;
	private ProgressBar progressBar,happinessProgressBar;
	private ImageView	doneButton,buyGiftBtn,sweetTalkBtn,singBtn,kissBtn,complimnentBtn,friendInfoIcon,statusIcon,flirtbtn,relationSendMsgBtn,coinAnimation1,coinAnimation2,coinAnimation3
	                   ,coinAnimation4,coinAnimation5,coinAnimation6;
	
	
	private ResourceManager resourceManager=null;
	private User user;
	private Relationship relationshipInfo;
	/**
	 * Set at the start of onClick and cleared at its end. Together with isBubblesVisible and the
	 * go-out flag it forms the guard that stops a click from applying an action.
	 */
	private boolean isRelationInteractionDoubleTapOn=false;
	/**
	 * Each is read from InteractionsDBHandler on the first matching click and reused for the rest
	 * of this object's life.
	 */
	private Interactions singAction=null,flirtAction=null,kissAction=null,sweetTalkAction=null;
	/**
	 * Loaded on first use by the go-out and gift buttons and cleared in onCancel.
	 */
	private ArrayList<Interactions> goOutInteractions=null,buyGiftInteractions=null;
	/**
	 * Messages for the current bubble sequence; setTextBubbles picks one of them at random.
	 */
	private ArrayList<String> actionMessageTextList=null;
	private Random random =null;
	private StringBuilder strBuild=null;

	/**
	 * setRelationshipParameters treats these entries as rising in XP with index, with the last
	 * entry as the top level.
	 */
	private ArrayList<RelationshipLevel> relationshipLevelList;
	
	/**
	 * size is shared: setRelationshipParameters sets it to the level count and the action handlers
	 * then set it to the message count. previous holds the last bubble index, relationshipLevel
	 * stays -1 until the first level computation, and goOutInteractionType stays -1 until a go-out
	 * choice arrives.
	 */
	private int personalityBonus=0,size,previous=-1,thresholdValueofXP,initialValueofXP,relationshipLevel=-1,goOutInteractionType=-1;
	/**
	 * Title of the current level, shown in the status line and passed to the reward and detail
	 * dialogs.
	 */
	private String statusValue;
	
	private AvatarInteractionSurface interactionSurface=null;
	
	private DreamLifeUtils dreamLifeUtils=null;
	private DreamLifeConfig dreamLifeConfig;
	
	/**
	 * The repeating task created in timer() and cancelled in hide().
	 */
	private  TimerTask mainTask;
	private InteractionsDBHandler interactionsDBHandler=null;
	/**
	 * Hearts animated over the six coinAnimation image views; used by the kiss action and the
	 * go-out sequence.
	 */
	private FireworkAnimation heartAnimation=null;
	/**
	 * Sources for the [RANDOMFRIENDNAME] and [RANDOMPARTYNAME] placeholders in
	 * checkStringForReplacement.
	 */
	private String []friendNames ={"Harry","Linda","Sally","Jagger","Melesia","Anthony","Jerry","Vicky","Sandy","Bill","Angelo"};
	private String []partyNames ={"Hideout","MarqueeLounge","Venue Nights","Pure","Marlin","Cosmopolitan"};
	
	/**
	 * RelationshipInteractionScene Constructor
	 * 
	 * @param context
	 */
	public RelationshipInteractionScene(Context context) {
		this.context = context;
		// The cast requires the scene to be built from an Activity; the timer also needs it for
		// runOnUiThread.
		activity = (Activity) context;
		this.random=new Random();
		// Seeded from the clock. setTextBubbles and checkStringForReplacement reseed it again
		// before each draw.
		this.random .setSeed(System.currentTimeMillis());
		
		resourceManager=ResourceManager.getInstance(context);
		dreamLifeConfig=DreamLifeConfig.getInstance(context);
		dreamLifeUtils=DreamLifeUtils.getInstance(context);
		
		LayoutInflater factory = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// All later findViewById calls search this inflated tree, not the activity's own layout.
		relationInteractionSceneView = factory.inflate(R.layout.relationship_interaction_scene,(ViewGroup) activity.findViewById(R.layout.main_sky_menu));

		// Created once and reused by every show() and hide() pair.
		relationInteractionDialog= new Dialog(context,R.style.preview);	
		relationStatus=(TextView) relationInteractionSceneView.findViewById(R.id.relationStatus);
		relationStatus.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OldSansBlack.ttf"));
		friendName=(TextView) relationInteractionSceneView.findViewById(R.id.friendName);
		friendName.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OldSansBlack.ttf"));
		progressBarText=(TextView)relationInteractionSceneView.findViewById(R.id.progressBarText);
		progressBar=(ProgressBar)relationInteractionSceneView.findViewById(R.id.progressBar);
		happinessProgressBar=(ProgressBar)relationInteractionSceneView.findViewById(R.id.happinessProgressBar);
		progressBarText.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/DORISBR.TTF"));
		happinessBarText=(TextView)relationInteractionSceneView.findViewById(R.id.happinessBarText);
		happinessBarText.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/DORISBR.TTF"));
		chatBubbleLeft=(RelativeLayout)relationInteractionSceneView.findViewById(R.id.chatBubbleLeft);
		chatBubbleTextLeft=(TextView)relationInteractionSceneView.findViewById(R.id.chatTextLeft);	
		chatBubbleTextRight=(TextView)relationInteractionSceneView.findViewById(R.id.chatTextRight);
		interactionSurface = (AvatarInteractionSurface) relationInteractionSceneView.findViewById(R.id.relationInterSurfView);
		
		// A single local is reused for the gift, sweet talk and sing labels, because they only
		// need a font and scaling.
		TextView interationOptionsText =(TextView)relationInteractionSceneView.findViewById(R.id.giftText);
		interationOptionsText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OldSansBlack.ttf"));
		dreamLifeUtils.scaleTextViewSize(interationOptionsText);
		
		interationOptionsText =(TextView)relationInteractionSceneView.findViewById(R.id.sweetTalkText);
		interationOptionsText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OldSansBlack.ttf"));
		dreamLifeUtils.scaleTextViewSize(interationOptionsText);
		
		interationOptionsText =(TextView)relationInteractionSceneView.findViewById(R.id.singtext);
		interationOptionsText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OldSansBlack.ttf"));
		dreamLifeUtils.scaleTextViewSize(interationOptionsText);
		
		flirtText =(TextView)relationInteractionSceneView.findViewById(R.id.flirtText);
		flirtText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OldSansBlack.ttf"));
		dreamLifeUtils.scaleTextViewSize(flirtText);
		
		complimentsText =(TextView)relationInteractionSceneView.findViewById(R.id.complimentText);
		complimentsText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OldSansBlack.ttf"));
		dreamLifeUtils.scaleTextViewSize(complimentsText);
		
		kissText =(TextView)relationInteractionSceneView.findViewById(R.id.kissText);
		kissText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OldSansBlack.ttf"));
		dreamLifeUtils.scaleTextViewSize(kissText);
		
		
		doneButton = (ImageView)relationInteractionSceneView.findViewById(R.id.relationDoneButton);
		buyGiftBtn = (ImageView)relationInteractionSceneView.findViewById(R.id.buyGiftBtn);
		sweetTalkBtn = (ImageView)relationInteractionSceneView.findViewById(R.id.sweetTalkBtn);
		singBtn = (ImageView)relationInteractionSceneView.findViewById(R.id.singBTN);
		kissBtn = (ImageView)relationInteractionSceneView.findViewById(R.id.kissBtn);
		complimnentBtn = (ImageView)relationInteractionSceneView.findViewById(R.id.complimentBtn);	
		friendInfoIcon = (ImageView)relationInteractionSceneView.findViewById(R.id.playerInfoBtn);	
		statusIcon=(ImageView)relationInteractionSceneView.findViewById(R.id.relationImg);	
		flirtbtn = (ImageView)relationInteractionSceneView.findViewById(R.id.flirtBtn);	
		relationSendMsgBtn= (ImageView)relationInteractionSceneView.findViewById(R.id.relationSendMsgBtn);	
		
		centerContainer = (RelativeLayout)relationInteractionSceneView.findViewById(R.id.relationshipContainer);
		
		
		RelativeLayout coinlayout=(RelativeLayout) relationInteractionSceneView.findViewById(R.id.coinBar);
		
		// Must run before the targets array below is built; otherwise the array would hold null
		// views.
		initAnimations();
		
		//Initializing the heart animation
		ImageView[] targets = {coinAnimation1,coinAnimation2,coinAnimation3,coinAnimation4,coinAnimation5,coinAnimation6};
		heartAnimation = new FireworkAnimation(resourceManager, "relationship_status_stat_bar_heart", null);
		// Binds the heart animation to the six image views found by initAnimations.
		heartAnimation.init(targets);
		
		// The coin bar and the cash bar both open the ATM view through onClick.
		coinlayout.setOnClickListener(this);
		coinlayout.bringToFront();
		RelativeLayout cashlayout=(RelativeLayout) relationInteractionSceneView.findViewById(R.id.cashBar);
		cashlayout.setOnClickListener(this);
		cashlayout.bringToFront();
		
		// Finds and styles the coin, cash and energy texts that relationUpdateViews later fills.
		relationIntializeUpdateViews();
		
		doneButton.setOnClickListener(this);
		buyGiftBtn.setOnClickListener(this);
		singBtn.setOnClickListener(this);
		kissBtn.setOnClickListener(this);
		sweetTalkBtn.setOnClickListener(this);
		complimnentBtn.setOnClickListener(this);
		flirtbtn.setOnClickListener(this);
		relationSendMsgBtn.setOnClickListener(this);
		friendInfoIcon.setOnClickListener(this);
		
		relationInteractionDialog.setContentView(relationInteractionSceneView);
		// The key listener handles back itself, so the back key reaches hide() only through the
		// rules in onKeyListener.
		relationInteractionDialog.setOnKeyListener(onKeyListener);
		relationInteractionDialog.setOnShowListener(onShow);
		relationInteractionDialog.setOnCancelListener(this);
		// Kept for lazy loading of the action definitions in onClick.
		interactionsDBHandler= new InteractionsDBHandler(context);
		dreamLifeUtils.scaleRelativeLayout(chatBubbleLeft);
		dreamLifeUtils.scaleTextViewSize(chatBubbleTextLeft);
		dreamLifeUtils.scaleTextViewSize(chatBubbleTextRight);
	}	
	/**
	 * This method is used to set the relationship parameters
	 * 
	 */
	private void setRelationshipParameters()
	{
		int i=0;
		
		// The local copy hides the user field; it is only used to pick the reward set by gender.
		User user=dreamLifeConfig.getGameUser();
		if(relationshipInfo!= null)
		{
			// Overwrites the shared size field with the level count, so callers that need the
			// message count must assign it after this call.
			size=relationshipLevelList.size();
			// Below the top level: walk up the table to find the level the current XP has reached.
			if((relationshipInfo.getMyXp() < relationshipLevelList.get(size-1).getXp()))
			{
				
				// Example with XP thresholds 0, 100, 250 for levels 1, 2, 3 and myXp 120: the walk
				// passes levels 1 and 2, stops at i = 2, sets the threshold to 250, and level[i-1]
				// is level 2. After the loop, index i-1 is read, so the first entry's XP must not
				// exceed myXp.
				while(relationshipLevelList.get(i).getXp() <= relationshipInfo.getMyXp())
				{
					
					i++;
					// Leaves before reading index i once the walk passes the end of the table.
					if(i>=size)
					{
						break;
					}
					// A stored status above the level just passed is kept as is, and its title is
					// looked up by matching level numbers.
					if(relationshipInfo.getRelationStatus()>relationshipLevelList.get(i-1).getLevel())
					{
						for(int k=0;k<relationshipLevelList.size();k++)
						{
							if(relationshipInfo.getRelationStatus()==relationshipLevelList.get(k).getLevel())
							{
								statusValue=relationshipLevelList.get(k).getRelationshipTitle();
								relationshipLevel=relationshipInfo.getRelationStatus();
							}
						}
						
					}
					else
					{
						// Otherwise the stored status is lowered or raised to the level that the
						// XP has reached.
						relationshipInfo.setRelationStatus(relationshipLevelList.get(i-1).getLevel());
						statusValue=relationshipLevelList.get(i-1).getRelationshipTitle();
					}
					// Upper bound of the XP bar: the XP needed for the next level.
					thresholdValueofXP=relationshipLevelList.get(i).getXp();
					initialValueofXP=relationshipInfo.getMyXp();
				}
				
				
				// A reward is granted only when a level was already known and the new level is
				// higher. The first computation after construction starts from -1, so it never
				// rewards.
				if(relationshipLevel!= -1)
				{
					if(relationshipLevel < relationshipLevelList.get(i-1).getLevel())
					{
						// Gender 1 gets the male reward set and gender 0 the female one; any other
						// value gets no reward.
						if(user.getGender()==1)
						{
							eventReward(DreamLifeBuildingConstants.BUILDING_EVENT_MALE);
						}
						else if(user.getGender()==0)
						{
							eventReward(DreamLifeBuildingConstants.BUILDING_EVENT_FEMALE);
						}
					}
				}
				// Remembered so that a later call can detect a level rise.
				relationshipLevel=relationshipLevelList.get(i-1).getLevel();
			}
			else
			{
				// At or above the top level's XP: pin the status to the last entry and use its XP
				// as the bar maximum.
				statusValue=relationshipLevelList.get(size-1).getRelationshipTitle();
				relationshipLevel=relationshipLevelList.get(size-1).getLevel();
				relationshipInfo.setRelationStatus(relationshipLevel);
				
				thresholdValueofXP=relationshipLevelList.get(size-1).getXp();
				initialValueofXP=relationshipInfo.getMyXp();
				
				if(relationshipLevel== relationshipLevelList.get(size-1).getLevel())
				{
					// The top-level reward is given at most once, tracked by a stored preference
					// flag that is set right after the reward.
					if(DreamLifeUtils.getInstance(context).getBooleanValuesFromPreference("isLastRelationShipLevel", false)==false)
					{
						if(user.getGender()==1)
						{
							eventReward(DreamLifeBuildingConstants.BUILDING_EVENT_MALE);
						}
						else if(user.getGender()==0)
						{
							eventReward(DreamLifeBuildingConstants.BUILDING_EVENT_FEMALE);
						}
						DreamLifeUtils.getInstance(context).setBooleanValuesToPreference("isLastRelationShipLevel", true);
					}
				}
			}
			
		}	
	}
	/**
	 * Rewards a random clothing item for a new relationship level
	 * @param buildingId
	 */
	private void eventReward(int buildingId) {
		
		// Reward candidates are the clothing items stored under the given building id; nothing
		// happens when there are none.
		ArrayList<ClothingItem> eventRewardItems=new ClothingItemDBHandler(context).getAllClothingItems(buildingId);
		if(eventRewardItems!= null && !eventRewardItems.isEmpty())
		{
			Random random=new Random();
			random.setSeed(System.currentTimeMillis());
			// Picks one candidate uniformly, e.g. index 0 to 4 for five items.
			int itemAdd = random.nextInt(eventRewardItems.size());
			// Moves the chosen item to building id 3 before it is added to the player's items.
			eventRewardItems.get(itemAdd).setBuildingId(3);
			eventRewardItems.get(itemAdd).getAssetName();
			
			if(eventRewardItems.get(itemAdd)!=null && DreamLifeConfig.getInstance(context).getAllClothingItemsList()!=null)
			{
				// The item's fashion rating is added to the player's total, e.g. 120 plus 15 gives
				// 135. This runs only when the config's clothing list is present.
				int fashionratingNew = DreamLifeConfig.getInstance(context).getGameUser().getTotalFashionRating()+ eventRewardItems.get(itemAdd).getFashionRating();
				DreamLifeConfig.getInstance(context).getGameUser().setTotalFashionRating(fashionratingNew);
				DreamLifeConfig.getInstance(context).getGameUser().addBoughtItemToList(eventRewardItems.get(itemAdd));
			}
			// statusValue already holds the new level title, because setRelationshipParameters
			// sets it before calling this method.
			String relationshipUserName=relationshipInfo.getRealtionUser().getName();
			String levelTitle =statusValue;
			String eventRewardItemIconName =eventRewardItems.get(itemAdd).getAssetName();
			String itemname=eventRewardItems.get(itemAdd).getItemName();
			int gender=relationshipInfo.getRealtionUser().getGender();
			if(DreamLifeUtils.isStringEmptyOrNull(itemname))
			{
				// Fallback label when the item has no name.
				itemname="Love Life Item";
			}
			CareerModalDialog careerModalDialog= new CareerModalDialog(context);
			careerModalDialog.relationShipLevelUpDialog(relationshipUserName,levelTitle,itemname,eventRewardItemIconName,gender);
		}
	}
	private void setDrawables()
	{
		// The level table is reloaded on every show(), since onCancel clears it.
		relationshipLevelList = new RelationshipDBHandler(context).getAllRelationshipLevels(2);
		user=dreamLifeConfig.getGameUser();
		setRelationshipParameters();
		// Only personality id 1 sets a bonus; it is then added to the coin reward of every paid
		// action.
		if(user.getPersonalityId()==1)
		{
			personalityBonus = dreamLifeConfig.getPersonalityHashMap().get(user.getPersonalityId()).getAdditionBonusValue();
		}
		
		// Bitmaps cached under the RelationshipInteractionScene key are the ones onCancel
		// recycles.
		doneButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("exit", "Common"));
		background = (RelativeLayout) relationInteractionSceneView.findViewById(R.id.background);
		background.setVisibility(View.VISIBLE);
		background.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("relationship_main_background", "RelationshipInteractionScene"));
		happinessBarLayout = (RelativeLayout) relationInteractionSceneView.findViewById(R.id.progressHapiness);
		dreamLifeUtils.scaleViewGroup(happinessBarLayout);
		happinessBarLayout.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("relationship_happiness_bar", "RelationshipInteractionScene"));
		progressBarLayout = (RelativeLayout) relationInteractionSceneView.findViewById(R.id.progressXp);
		dreamLifeUtils.scaleViewGroup(progressBarLayout);
		progressBarLayout.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("relationship_xp_bar", "RelationshipInteractionScene"));
		bottomLayout = (RelativeLayout) relationInteractionSceneView.findViewById(R.id.relationBottom);
		dreamLifeUtils.scaleViewGroup(bottomLayout);
		bottomLayout.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("relationship_gradient_background", "RelationshipInteractionScene"));
		// interactionBackground is reused for the coin, cash and energy bars in turn and ends up
		// pointing at the energy bar, which onCancel hides.
		interactionBackground = (RelativeLayout) relationInteractionSceneView.findViewById(R.id.coinBar);
		dreamLifeUtils.scaleViewGroup(interactionBackground);
		interactionBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("coin_bar", "RelationshipInteractionScene"));
		interactionBackground = (RelativeLayout) relationInteractionSceneView.findViewById(R.id.cashBar);
		dreamLifeUtils.scaleViewGroup(interactionBackground);
		interactionBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("cash_bar", "RelationshipInteractionScene"));
		interactionBackground = (RelativeLayout) relationInteractionSceneView.findViewById(R.id.energyBar);
		dreamLifeUtils.scaleViewGroup(interactionBackground);
		interactionBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("energy_bar", "RelationshipInteractionScene"));
		interactionBackground.setVisibility(View.VISIBLE);
		buyGiftBtn.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("relationship_gift_button", "RelationshipInteractionScene"));
		singBtn.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("talk_action_heart_button", "RelationshipInteractionScene"));
		sweetTalkBtn.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("talk_action_heart_button", "RelationshipInteractionScene"));
		kissBtn.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("relationship_kiss_button", "RelationshipInteractionScene"));
		complimnentBtn.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("relationship_date_button", "RelationshipInteractionScene"));
		flirtbtn.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("talk_action_heart_button", "RelationshipInteractionScene"));
		friendInfoIcon.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("relation_player_info", "RelationshipInteractionScene"));
		statusIcon.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("friendship_status_stat_bar_star", "RelationshipInteractionScene"));
		relationSendMsgBtn.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("send_message", "RelationshipInteractionScene"));
		chatBubbleLeft.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("chat_bubble_left", "RelationshipInteractionScene"));
		chatBubbleTextRight.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("chat_bubble_right", "RelationshipInteractionScene"));
		dreamLifeUtils.scaleViewGroup(doneButton);
		dreamLifeUtils.scaleViewGroup(background);
		dreamLifeUtils.scaleViewGroup(buyGiftBtn);
		dreamLifeUtils.scaleViewGroup(singBtn);
		dreamLifeUtils.scaleViewGroup(sweetTalkBtn);
		dreamLifeUtils.scaleViewGroup(kissBtn);
		dreamLifeUtils.scaleViewGroup(complimnentBtn);
		dreamLifeUtils.scaleViewGroup(flirtbtn);
		dreamLifeUtils.scaleViewGroup(friendInfoIcon);
		dreamLifeUtils.scaleViewGroup(statusIcon);
		dreamLifeUtils.scaleViewGroup(relationSendMsgBtn);
		dreamLifeUtils.scaleViewGroup(progressBar);
		dreamLifeUtils.scaleViewGroup(happinessProgressBar);
		dreamLifeUtils.scaleTextViewSize(progressBarText);
		dreamLifeUtils.scaleTextViewSize(friendName);
		dreamLifeUtils.scaleTextViewSize(happinessBarText);
		dreamLifeUtils.scaleTextViewSize(relationStatus);
		
		RelativeLayout relationInteractionSurface =(RelativeLayout) relationInteractionSceneView.findViewById(R.id.relationInteractionSurface);
		dreamLifeUtils.scaleRelativeLayout(relationInteractionSurface);
		
		leftButtonLayout = (RelativeLayout) relationInteractionSceneView.findViewById(R.id.relationLeftLayout1);
		dreamLifeUtils.scaleRelativeLayout(leftButtonLayout);
		rightButtonLayout = (RelativeLayout) relationInteractionSceneView.findViewById(R.id.relationLeftLayout2);
		dreamLifeUtils.scaleRelativeLayout(rightButtonLayout);
	}
	
	private void initializePlayer(User relationInteractionUser)
	{
		// Passes this scene to the avatar surface; onCancel clears that link again.
		interactionSurface.setAvatarInteractionSurfaceConfig(relationInteractionUser, "RelationshipInteractionScene", this,true);
	}
	
	/**
	 * The order matters: the relationship must be fetched before setDrawables computes levels, and
	 * the views must be filled before the dialog appears and the timer starts.
	 */
	public void show() {
		GameFlags.isRelationInterSceneVisible=true;
		relationshipInfo =dreamLifeConfig.getRelationship();
		setDrawables();
		// Messages can only be sent to a real player, so the button is hidden for NPC partners.
		if(relationshipInfo.isNPCRelation())
		{
			relationSendMsgBtn.setVisibility(View.GONE);
		}
		else
		{
			relationSendMsgBtn.setVisibility(View.VISIBLE);
		}
		initializePlayer(relationshipInfo.getRealtionUser());
		relationUpdateViews();
		updateRelationshipXpBar();
		relationInteractionDialog.show();
		// Starts a fresh Timer on each show; hide() cancels it.
		timer();
	}

    /**
     * Clears the double-tap flags of the main menu and street views, so those screens accept taps
     * again once this scene closes.
     */
    public void hide(){
    	MainSkyMenu mainSkyMenu = (MainSkyMenu) context;
    	MainSkyMenu.setMainSkyMenuDoubleTapOn(false);
		GameFlags.getInstance(context).setCareerStreetViewDoubleTapOn(false);
		GameFlags.getInstance(context).setPartyStreetViewDoubleTapOn(false);
		GameFlags.getInstance(context).setShopStreetViewDoubleTapOn(false);
		GameFlags.isRelationInterSceneVisible=false;
    	if(heartAnimation!=null)
    	{
    		heartAnimation.releaseAnimationResources();
    	}
		// Cancels the task and the timer so that no more bubble or stat updates reach views that
		// are being released.
		if(mainTask != null)
		{
			mainTask.cancel();
		}
		if(mainTimer!=null)
		{
			mainTimer.purge();
			mainTimer.cancel();
		}
		// cancel() triggers onCancel, which saves the relationship and frees resources.
		relationInteractionDialog.cancel();
    }
	
    /**
     * Callback used by the go-out and gift modal dialogs once the player has picked an
     * interaction; it applies the XP and happiness and queues the bubble messages.
     */
    public void updateStatsFromModalDailog(int actionXPRewarededForRelationship,ArrayList<String> msgTextList,Interactions currentInteraction)
    {
    	setRelationshipObjectXP(actionXPRewarededForRelationship);
    	// Happiness is capped at 100, e.g. 90 plus 15 stores 100 and 80 plus 15 stores 95.
    	if(relationshipInfo.getHp()+currentInteraction.getHappinessReward()> 100)
		{
			relationshipInfo.setHp(100);
		}
		else
		{
			relationshipInfo.setHp(relationshipInfo.getHp()+currentInteraction.getHappinessReward());
		}
		
		// Recomputes the level before the bar is drawn, and may grant a level reward.
		setRelationshipParameters();
		updateRelationshipXpBar();
    	actionMessageTextList=null;
		actionMessageTextList=msgTextList;
		// Assigned after setRelationshipParameters, which also writes size.
		size=actionMessageTextList.size();
		// With a single message no bubble sequence starts.
		if(size>1)
		{
			isBubblesVisible=true;
		}
		// Restarts the shared sequence counter for both the bubbles and the go-out background.
		tickCount=0;

		// Action type 4 marks a go-out interaction, whose background sequence the timer then
		// plays.
		if(currentInteraction.getActionType()==4)
		{
			GameFlags.isRelationGoOutBackgroundVisible=true;	
		}
		// The item id selects the go-out background on the next timer tick.
		goOutInteractionType =currentInteraction.getInteractionItemId();
    }
	
	/**
	 * Timer step for the go-out sequence: tick 0 hides the controls and shows the venue background
	 * with hearts, and tick 4 restores the main background and controls.
	 */
	private void setGoOutActionBackground() {
		if(tickCount == 0)
		{

			setGoOutBackground(View.INVISIBLE);
			relationSendMsgBtn.setVisibility(View.INVISIBLE);
			doneButton.setVisibility(View.INVISIBLE);
			
			
		if(goOutInteractionType != -1)
		{
			// Shopping picks its background by the partner's gender, while theater and clubbing
			// use one image each.
			if(goOutInteractionType == DreamLifeGameConstants.GO_OUT_RELETION_SHOPPING_ID)
			{
				if(relationshipInfo.getRealtionUser().getGender() == 1)
				{
				background.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("men_shopping", "FriendInteractionScene"));
				}
				else if(relationshipInfo.getRealtionUser().getGender() == 0)
				{
				background.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("women_shopping", "FriendInteractionScene"));
				}
			}
			else if(goOutInteractionType == DreamLifeGameConstants.GO_OUT_RELETION_THEATER_ID)
			{
			background.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("theater", "FriendInteractionScene"));
			}
			else if(goOutInteractionType == DreamLifeGameConstants.GO_OUT_RELETION_CLUBBING_ID)
			{
			background.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("clubbing_back", "FriendInteractionScene"));
			}
			
			// Plays the heart animation twice over the venue background.
			heartAnimation.setRepeatCount(2);
			heartAnimation.runAnimations(0, 0, 10, 100);
		}
		}
		else if(tickCount == 4)
		{
			// Clearing this flag ends the sequence and lifts the click guard in onClick.
			GameFlags.isRelationGoOutBackgroundVisible=false;
			background.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("relationship_main_background", "FriendInteractionScene"));
			setGoOutBackground(View.VISIBLE);
			// Restores the message button by the same NPC rule that show() uses.
			relationSendMsgBtn.setVisibility(relationshipInfo.isNPCRelation() ? View.GONE : View.VISIBLE);
			doneButton.setVisibility(View.VISIBLE);
		}
		// setTextBubbles advances the same counter, so on a tick where both sequences run it moves
		// by two.
		tickCount++;
	}
/**
 * Shows or hides the bars, the bottom panel and the flirt, go-out and kiss controls together,
 * using a View visibility constant.
 */
private void setGoOutBackground(int type)
{
	progressBarLayout.setVisibility(type);
	happinessBarLayout.setVisibility(type);
	bottomLayout.setVisibility(type);
	leftButtonLayout.setVisibility(type);
	flirtbtn.setVisibility(type);
	complimnentBtn.setVisibility(type);
	kissBtn.setVisibility(type);
	kissText.setVisibility(type);
	complimentsText.setVisibility(type);
	flirtText.setVisibility(type);
}
	/**
	 * Add xp to relationship object until the last level is reached
	 * 
	 * @param actionXPRewarededForRelationship
	 */
	public void setRelationshipObjectXP(
			int actionXPRewarededForRelationship) {
		int size = relationshipLevelList.size();
		if (relationshipInfo != null) {
			// XP grows only while it is below the top level's XP, and one reward can pass it. E.g.
			// with a top of 1000, 990 plus 50 gives 1040, and later calls add nothing.
			if (!(relationshipInfo.getMyXp() >= relationshipLevelList.get(
					size - 1).getXp())) {
				relationshipInfo.setMyXp(relationshipInfo.getMyXp()
						+ actionXPRewarededForRelationship);
			}

		}	
	}

	/**
	 * Created in timer() and cancelled in hide().
	 */
	private Timer mainTimer;
	
	
	/**
	 * Updating Experiecne bar and happiness bar of Relationship scene
	 * 
	 */
	private void updateRelationshipXpBar() {
		strBuild=null;
		strBuild= new StringBuilder();
		// Shows current XP over the next threshold, e.g. 120/250. At the top level the threshold
		// is the top XP, so text such as 1040/1000 can appear.
		strBuild.append(initialValueofXP);
		strBuild.append("/");
		strBuild.append(thresholdValueofXP);
		progressBarText.setText(strBuild.toString());
		progressBar.setMax(thresholdValueofXP);
		progressBar.setProgress(initialValueofXP);
		happinessValue=relationshipInfo.getHp();
		happinessBarText.setText(String.valueOf(happinessValue));
		happinessProgressBar.setMax(100);
		happinessProgressBar.setProgress(happinessValue);
		// Builds a line such as the localized status label, a colon and the level title.
		relationStatus.setText(String.format("%1$s : %2$s",context.getString(R.string.relationshipStatus),statusValue));
		friendName.setText(relationshipInfo.getRealtionUser().getName());
	}

	/**
	 * True while a chat-bubble sequence runs. It blocks clicks and the back key, and
	 * setTextBubbles clears it at tick 4.
	 */
	public boolean isBubblesVisible=false;
	/**
	 * Consumes search, menu and back-down events. Back-up closes the scene unless a party NPC load
	 * or a bubble sequence is in progress. Any other key is left to the dialog.
	 */
	DialogInterface.OnKeyListener onKeyListener =new DialogInterface.OnKeyListener() {

		public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
			
			boolean isHandled = true;
			if ((keyCode == KeyEvent.KEYCODE_SEARCH) || (keyCode == KeyEvent.KEYCODE_MENU)
					|| ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN)) {
				// consumed without any action
			}
			else if ((keyCode == KeyEvent.KEYCODE_BACK)
					&& event.getAction() == KeyEvent.ACTION_UP) {
				if(!(PartyModalDialog.isNPCRelationOn || isBubblesVisible))
				{
					hide();
				}
				
				} else {
				isHandled = false;
			}
			return isHandled;
		}
	};

	DialogInterface.OnShowListener onShow =new DialogInterface.OnShowListener()
	{
		public void onShow(DialogInterface dialog)
		{
			// Once the scene is on screen, the party dialog's pending NPC flag is cleared and its
			// progress dialog is closed.
			if(PartyModalDialog.isNPCRelationOn)
			{
				PartyModalDialog.isNPCRelationOn = false;
				PartyModalDialog.getInstance(context).hideProgressDialog();
			}
		}
	};
	@Override
	public void onClick(View view) {
		// Reads the user again for each click so that stat changes apply to the current game user.
		user=dreamLifeConfig.getGameUser();
		int relationLevelListSize = relationshipLevelList.size();
		// No action runs while a bubble or go-out sequence is on screen.
		if (!(isRelationInteractionDoubleTapOn || isBubblesVisible || GameFlags.isRelationGoOutBackgroundVisible)) {
			// Collects the analytics parameters; only buttons that put a "button" entry are
			// logged.
			HashMap<String,String> fp = new HashMap<String,String>();
			isRelationInteractionDoubleTapOn = true;
				boolean canDoThatAction=true;
				try
				{
				// Sound failures are caught so that they never stop the action.
				SoundController.getInstance(context).setEventSound(R.raw.dl_buttonclick);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				// Both currency bars open the ATM view.
				if (R.id.cashBar == view.getId() || R.id.coinBar == view.getId()) {
					
					fp.put("button", "statsbar");
					
					AtmSelectView.getInstance(context).show();
					
				} 
				else if (view.getId() == R.id.relationDoneButton) {
					hide();
				} 
				else if (view.getId() == R.id.sweetTalkBtn) {
					
					
					int deductAmount =0;
				 	
					fp.put("button", "sweetTalk");
					
					if(sweetTalkAction==null)
					{
						sweetTalkAction=interactionsDBHandler.getAllInteractions(2,"Sweet Talk");
					}
					deductAmount=sweetTalkAction.getCostValue();
					// The socialite bonus halves the cost by integer division with a floor of 1,
					// e.g. 5 becomes 2 and 1 becomes 1.
					if(user.isCafeSocialiteBonus())
					{
						deductAmount=deductAmount/2;
						if(deductAmount ==0)
							deductAmount=1;
					}
					// Cost type 1 is coins, 2 cash and 3 energy; with any other type nothing is
					// deducted and the action goes ahead. Affordability is checked against the
					// full cost even when the halved amount is deducted, e.g. 3 energy fails a
					// cost of 5.
					if (sweetTalkAction.getCostType() == 1) {
						if (user.getStats().getCoin() >= sweetTalkAction
								.getCostValue()) {
							int amountDeduction = user.getStats().getCoin()- deductAmount;
							user.getStats().setCoin(amountDeduction);
						} else {
							canDoThatAction=false;
						}
					} else if (sweetTalkAction.getCostType() == 2) {
						if (user.getStats().getCash() >= sweetTalkAction
								.getCostValue()) {
							int amountDeduction = user.getStats().getCash()- deductAmount;
							user.getStats().setCash(amountDeduction);
						} else {
							canDoThatAction=false;
						}
					} else if (sweetTalkAction.getCostType() == 3) {
						if (user.getStats().getEnergy() >= sweetTalkAction
								.getCostValue()) {
							// Energy spent on relationship actions is also added to a running
							// total in the config.
							dreamLifeConfig.relEnergySpent = dreamLifeConfig.relEnergySpent+deductAmount;
							int amountDeduction = user.getStats().getEnergy()- deductAmount;
							user.getStats().setEnergy(amountDeduction);
						} else {
							canDoThatAction=false;
						}
					}
					if(canDoThatAction)
					{
						
						
						// The reward adds the action's coin bonus plus any personality bonus, e.g.
						// 10 plus 2 adds 12 coins.
						int coinAddition = user.getStats().getCoin()
								+ sweetTalkAction.getCoinBonus() + personalityBonus;
						user.getStats().setCoin(coinAddition);
						try
						{
							SoundController.getInstance(context).setAnimationSound(R.raw.dl_reward);
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
						if (relationshipInfo != null) {
							
							// XP is added only below the top level's XP, the same rule as
							// setRelationshipObjectXP.
							if(!(relationshipInfo.getMyXp() >= relationshipLevelList.get(relationLevelListSize - 1).getXp()))
							{
								relationshipInfo.setMyXp(relationshipInfo.getMyXp()
										+ sweetTalkAction.getRelXpBonus());
							}
							// Happiness is capped at 100.
							if(relationshipInfo.getHp()+sweetTalkAction.getHappinessReward()>100)
							{
								relationshipInfo.setHp(100);
							}
							else
							{
								relationshipInfo.setHp(relationshipInfo.getHp()+sweetTalkAction.getHappinessReward());
							}
							}

						// Recomputes the level, which may grant a reward, before redrawing the
						// bars.
						setRelationshipParameters();
						updateRelationshipXpBar();
						actionMessageTextList=null;
						// Queues this action's messages and starts the bubble sequence at tick 0,
						// so the next timer tick shows the first bubble.
						actionMessageTextList=sweetTalkAction.getActionText();
						size=actionMessageTextList.size();
						isBubblesVisible=true;
						tickCount=0;		
					}
					else
						new GenralModalDialogs(context).showNotEnoughEnergyDialog();
						
				} 
				else if (view.getId() == R.id.singBTN) {
					
	
					// Same cost, reward and bubble steps as sweet talk, using the Sing
					// interaction.
					int deductAmount =0;
					fp.put("button", "sing");
					if (singAction == null) {
						singAction = interactionsDBHandler.getAllInteractions(
								2,"Sing");
					}
					deductAmount=singAction.getCostValue();
					if(user.isCafeSocialiteBonus())
					{
						deductAmount=deductAmount/2;
						if(deductAmount ==0)
							deductAmount=1;
					}
					if (singAction.getCostType() == 1) {
						if (user.getStats().getCoin() >= singAction
								.getCostValue()) {
							int amountDeduction = user.getStats().getCoin()- deductAmount;
							user.getStats().setCoin(amountDeduction);
						} else {
							canDoThatAction=false;
						}
					} else if (singAction.getCostType() == 2) {
						if (user.getStats().getCash() >= singAction
								.getCostValue()) {
							int amountDeduction = user.getStats().getCash()- deductAmount;
							user.getStats().setCash(amountDeduction);
						} else {
							canDoThatAction=false;
						}
					} else if (singAction.getCostType() == 3) {
						if (user.getStats().getEnergy() >= singAction
								.getCostValue()) {
							dreamLifeConfig.relEnergySpent = dreamLifeConfig.relEnergySpent+deductAmount;
							int amountDeduction = user.getStats().getEnergy()- deductAmount;
							user.getStats().setEnergy(amountDeduction);
						} else {
							canDoThatAction=false;
						}
					}
					if(canDoThatAction)
					{
						
						
						int coinAddition = user.getStats().getCoin()
								+ singAction.getCoinBonus() + personalityBonus;
						user.getStats().setCoin(coinAddition);
						
						try
						{
							SoundController.getInstance(context).setAnimationSound(R.raw.dl_reward);
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
						
						if (relationshipInfo != null) {
							if(!(relationshipInfo.getMyXp() >= relationshipLevelList.get(relationLevelListSize - 1).getXp()))
							{
								relationshipInfo.setMyXp(relationshipInfo.getMyXp()
										+ singAction.getRelXpBonus());
							}
							if(relationshipInfo.getHp()+singAction.getHappinessReward()>100)
							{
								relationshipInfo.setHp(100);
							}
							else
							{
								relationshipInfo.setHp(relationshipInfo.getHp()+singAction.getHappinessReward());
							}
						}

						setRelationshipParameters();
						updateRelationshipXpBar();
						actionMessageTextList=null;
						actionMessageTextList=singAction.getActionText();
						size=actionMessageTextList.size();
						tickCount=0;
						isBubblesVisible = true;
					}else
					{
						new GenralModalDialogs(context).showNotEnoughEnergyDialog();
					}
				} 
				else if (view.getId() == R.id.flirtBtn) {
					
					// Same cost, reward and bubble steps as sweet talk, using the Flirt
					// interaction.
					int deductAmount =0;
					fp.put("button", "flirt");
					if (flirtAction == null) {
						flirtAction = interactionsDBHandler.getAllInteractions(
								2,"Flirt");
					}
					deductAmount=flirtAction.getCostValue();
					if(user.isCafeSocialiteBonus())
					{
						deductAmount=deductAmount/2;
						if(deductAmount ==0)
							deductAmount=1;
					}
					if (flirtAction.getCostType() == 1) {
						if (user.getStats().getCoin() >= flirtAction
								.getCostValue()) {
							int amountDeduction = user.getStats().getCoin()- deductAmount;
							user.getStats().setCoin(amountDeduction);
						} else {
							canDoThatAction=false;
						}
					} else if (flirtAction.getCostType() == 2) {
						if (user.getStats().getCash() >= flirtAction
								.getCostValue()) {
							int amountDeduction = user.getStats().getCash()- deductAmount;
							user.getStats().setCash(amountDeduction);
						} else {
							canDoThatAction=false;
						}
					} else if (flirtAction.getCostType() == 3) {
						if (user.getStats().getEnergy() >= flirtAction
								.getCostValue()) {
							dreamLifeConfig.relEnergySpent = dreamLifeConfig.relEnergySpent+deductAmount;
							int amountDeduction = user.getStats().getEnergy()- deductAmount;
							user.getStats().setEnergy(amountDeduction);
						} else {
							canDoThatAction=false;
						}
					}
					if(canDoThatAction)
					{
						
						
						int coinAddition = user.getStats().getCoin()
								+ flirtAction.getCoinBonus() + personalityBonus;
						user.getStats().setCoin(coinAddition);
						
						try
						{
							SoundController.getInstance(context).setAnimationSound(R.raw.dl_reward);
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
						
						if (relationshipInfo != null) {
							
							if(!(relationshipInfo.getMyXp() >= relationshipLevelList.get(relationLevelListSize - 1).getXp()))
							{
								relationshipInfo.setMyXp(relationshipInfo.getMyXp()
										+ flirtAction.getRelXpBonus());
							}
							if(relationshipInfo.getHp()+flirtAction.getHappinessReward()>100)
							{
								relationshipInfo.setHp(100);
							}
							else
							{
								relationshipInfo.setHp(relationshipInfo.getHp()+flirtAction.getHappinessReward());
							}
						}
						setRelationshipParameters();
						updateRelationshipXpBar();
						actionMessageTextList=null;
						actionMessageTextList=flirtAction.getActionText();
						size=actionMessageTextList.size();
						isBubblesVisible=true;	
						tickCount=0;
					}else
					{
						new GenralModalDialogs(context).showNotEnoughEnergyDialog();
					}
				} else if (view.getId() == R.id.complimentBtn) {
					// The button with the compliment id opens the go-out choice; the result comes
					// back through updateStatsFromModalDailog.
					fp.put("button", "go_out");
					
					// Clears the bubble flag so that the timer plays nothing until the dialog
					// reports back.
					isBubblesVisible=false;
					if (goOutInteractions == null) {
						goOutInteractions = interactionsDBHandler.getAllInteractions(
								2,4,2);
					}
					// Passes this scene so the date-night dialog can call
					// updateStatsFromModalDailog.
					RelationshipModalDialog.getInstance(context).relationModalDatNightDialog(
								context.getString(R.string.go_out_title), 
								context.getString(R.string.go_out_desc),goOutInteractions,this);
					tickCount=0;
				} 
				else if (view.getId() == R.id.buyGiftBtn) {
					fp.put("button", "buy gift");
					isBubblesVisible=false;
					// The last query argument is 1 minus the player's gender, so gender 0 asks for
					// 1 and gender 1 asks for 0.
					if (buyGiftInteractions == null) {
						buyGiftInteractions = interactionsDBHandler.getAllInteractions(
								2,3,1-user.getGender());
					}
					// Gender 0 gets the boyfriend gift dialog and any other value the girlfriend
					// one.
					if(user.getGender() == 0)
					{
					RelationshipModalDialog.getInstance(context).relationModalBoyFriendGiftDialog(buyGiftInteractions,this);
					}
					else
					{
						RelationshipModalDialog.getInstance(context).relationModalGirlFriendGiftDialog(buyGiftInteractions,this);
					}
				} else if (view.getId() == R.id.kissBtn) {
					fp.put("button", "kiss");
					
	
					// Same cost and reward steps as sweet talk, but the kiss plays hearts and no
					// bubble sequence.
					int deductAmount =0;
					if (kissAction == null) {
						kissAction = interactionsDBHandler.getAllInteractions(
								2,"Kiss");
					}
					deductAmount=kissAction.getCostValue();
					if(user.isCafeSocialiteBonus())
					{
						deductAmount=deductAmount/2;
						if(deductAmount ==0)
							deductAmount=1;
					}
					if (kissAction.getCostType() == 1) {
						if (user.getStats().getCoin() >= kissAction
								.getCostValue()) {
							int amountDeduction = user.getStats().getCoin()- deductAmount;
							user.getStats().setCoin(amountDeduction);
						} else {
							canDoThatAction=false;
						}
					} else if (kissAction.getCostType() == 2) {
						if (user.getStats().getCash() >= kissAction
								.getCostValue()) {
							int amountDeduction = user.getStats().getCash()- deductAmount;
							user.getStats().setCash(amountDeduction);
						} else {
							canDoThatAction=false;
						}
					} else if (kissAction.getCostType() == 3) {
						if (user.getStats().getEnergy() >= kissAction
								.getCostValue()) {
							dreamLifeConfig.relEnergySpent = dreamLifeConfig.relEnergySpent+deductAmount;
							int amountDeduction = user.getStats().getEnergy()- deductAmount;
							user.getStats().setEnergy(amountDeduction);
						} else {
							canDoThatAction=false;
						}
					}
					if(canDoThatAction)
					{
						
						
						int coinAddition = user.getStats().getCoin()
								+ kissAction.getCoinBonus() + personalityBonus;
						user.getStats().setCoin(coinAddition);
						
						try
						{
							SoundController.getInstance(context).setAnimationSound(R.raw.dl_reward);
							// Inside the same try as the sound, so a failure in either only prints
							// a trace.
							heartAnimation.runAnimations(0, 0, 10, 100);
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
						
						if (relationshipInfo != null) {
							
							if(!(relationshipInfo.getMyXp() >= relationshipLevelList.get(relationLevelListSize - 1).getXp()))
							{
								relationshipInfo.setMyXp(relationshipInfo.getMyXp()
										+ kissAction.getRelXpBonus());
							}
							if(relationshipInfo.getHp()+kissAction.getHappinessReward()>100)
							{
								relationshipInfo.setHp(100);
							}
							else
							{
								relationshipInfo.setHp(relationshipInfo.getHp()+kissAction.getHappinessReward());
							}
						}
						setRelationshipParameters();
						updateRelationshipXpBar();
						

					}else
					{
						new GenralModalDialogs(context).showNotEnoughEnergyDialog();
					}
				}
				else if(view.getId()==R.id.playerInfoBtn)
				{
					fp.put("button", "player");
					// Passes the current level title for the partner details dialog.
					RelationshipModalDialog.getInstance(context).relationGfBfDetailDialog(relationshipInfo,statusValue);
				} 
				else if(view.getId()==R.id.relationSendMsgBtn)
				{
					fp.put("button", "sendMsg");
					// Repeats the NPC check even though show() hides this button for NPC partners.
					if(!relationshipInfo.isNPCRelation())
					{
					FriendDetailModalDialog.getInstance(context).sendPrivateMessageModalDialog(relationshipInfo.getRealtionUser().getName(), relationshipInfo.getRelationshipUserId(),
							302);
					}
				}
				// The done button adds no entry, so closing the scene is not logged.
				if(fp!= null && fp.size()>0)
				{
					FlurryAgent.logEvent("relInteraction" ,fp);
				}		
		}
		// Cleared on every click, including clicks that the guard rejected.
		isRelationInteractionDoubleTapOn = false;
	}
	
	/**
	 * Initializes all view objects  of relationship
	 * 
	 */
	private void relationIntializeUpdateViews()
	{
		
		// Looked up once in the constructor; relationUpdateViews refreshes their text each second.
		cashText=(TextView) relationInteractionSceneView.findViewById(R.id.cashText);
		coinText=(TextView) relationInteractionSceneView.findViewById(R.id.coinText);
		energyText=(TextView) relationInteractionSceneView.findViewById(R.id.energyText);
		energyTimeText=(TextView) relationInteractionSceneView.findViewById(R.id.energyTimeText);
		cashText.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/DORISBR.TTF"));
		coinText.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/DORISBR.TTF"));
		energyText.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/DORISBR.TTF"));
		energyTimeText.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/DORISBR.TTF"));
		dreamLifeUtils.scaleTextViewSize(cashText);
		dreamLifeUtils.scaleTextViewSize(coinText);
		dreamLifeUtils.scaleTextViewSize(energyText);
		dreamLifeUtils.scaleTextViewSize(energyTimeText);
	}

	/**
	 * Updating all ui components of relationship
	 * 
	 */
	private void relationUpdateViews()
	{
		// Runs on every timer tick, so the coin, cash and energy texts follow changes made by
		// actions and by the energy refill.
		User user = dreamLifeConfig .getGameUser();
		if (user != null) {
			Stats stats = user.getStats();
			if (stats != null) 
			{
				
				strBuild=null;
				strBuild= new StringBuilder();
				strBuild.append(stats.getCoin());
				coinText.setText(strBuild.toString());
				strBuild=null;
				strBuild= new StringBuilder();
				strBuild.append(stats.getCash());
				cashText.setText(strBuild.toString());
				strBuild=null;
				strBuild= new StringBuilder();
				// Energy is shown as current over maximum, e.g. 7/20.
				strBuild.append(stats.getEnergy()).append("/").append(stats.getMaxEnergy());
				
					energyText.setText(strBuild.toString());

				// A full bar shows the localized "full" text; otherwise it shows the time to the
				// next refill as minutes and seconds.
				if (stats.getEnergy() >= stats.getMaxEnergy()) {
					strBuild=null;
					strBuild= new StringBuilder();
					strBuild.append(context.getString(R.string.full));
					energyTimeText.setText(strBuild.toString());
				} else {
					strBuild=null;
					strBuild= new StringBuilder();
					strBuild.append(stats.getLeftMinutes()).append(":").append(stats.getLeftSecondsString());
					energyTimeText.setText(strBuild.toString());
				}
				
			}
		}
	}
	/**
	 * Shared step counter for setTextBubbles and setGoOutActionBackground; it is reset to 0 when a
	 * sequence starts.
	 */
	private int tickCount=0;
	/*
	 * Set Text bubbles values and sets its drawables
	 */
	private void setTextBubbles() {
		
		// Tick 0 shows the partner's message and hides the action buttons, tick 2 adds the reply
		// bubble, and tick 4 hides both bubbles and brings the buttons back. At one tick per
		// second the sequence takes about four seconds.
		if(tickCount == 0)
		{
		int index;
		// Draws again until the index differs from the last one shown, unless there is only one
		// message.
		do {
			random.setSeed(System.currentTimeMillis());
			index = random.nextInt(size);
		} while (index == previous && size > 1);

		previous = index;
		chatBubbleLeft.setVisibility(View.VISIBLE);
		// Placeholders are replaced before resizing, so the length check uses the final text.
		String str=checkStringForReplacement(actionMessageTextList.get(index));
		resizeChatBox(str, chatBubbleTextLeft);
		chatBubbleTextLeft.setText(str);
		chatBubbleTextLeft.setVisibility(View.VISIBLE);
		
		rightButtonLayout.setVisibility(View.INVISIBLE);
		leftButtonLayout.setVisibility(View.INVISIBLE);

	} else if (tickCount == 2) {

		// The reply text comes from the config rather than from the action's message list.
		String str=dreamLifeConfig.getRelationTalkResponses();
		resizeChatBox(str, chatBubbleTextRight);
		chatBubbleTextRight.setText(str);
		chatBubbleTextRight.setVisibility(View.VISIBLE);
		chatBubbleTextRight.bringToFront();
		
	} else if (tickCount == 4) {

		// Ends the sequence, which lifts the click and back-key guards.
		isBubblesVisible=false;
		chatBubbleTextRight.setVisibility(View.INVISIBLE);

		chatBubbleLeft.setVisibility(View.INVISIBLE);
		chatBubbleTextLeft.setVisibility(View.INVISIBLE);
		rightButtonLayout.setVisibility(View.VISIBLE);
		leftButtonLayout.setVisibility(View.VISIBLE);
		

	}
	// Advances on every call, including ticks between the steps above.
	tickCount++;
}
	/**
	 * Replacing format @[STORENAME] with g&Q or glambition
	 * @param msg
	 * @return
	 */
	private String checkStringForReplacement(String msg)
	{
		// Replaces [STORENAME] by the player's gender (1 and 0 each have a store name; other
		// values leave it). It also fills [RANDOMFRIENDNAME] and [RANDOMPARTYNAME] with random
		// entries from the name arrays.
		int ArraySize ;
		if(msg.contains("[STORENAME]"))
		{
			if(DreamLifeConfig.getInstance(context).getGameUser().getGender() == 1)
			{
				msg=msg.replace("[STORENAME]","G&Q");
				
			}else if(DreamLifeConfig.getInstance(context).getGameUser().getGender() == 0)
			{
				msg=msg.replace("[STORENAME]","Glambition");
			}
		}if(msg.contains("[RANDOMFRIENDNAME]"))
		{
			// Every occurrence of the token gets the same randomly chosen name.
			ArraySize=friendNames.length;
			random.setSeed(System.currentTimeMillis());
			int index = random.nextInt(ArraySize);
			msg=msg.replace("[RANDOMFRIENDNAME]",friendNames[index]);
		}
		if(msg.contains("[RANDOMPARTYNAME]"))
		{
			ArraySize=partyNames.length;
			random.setSeed(System.currentTimeMillis());
			int index = random.nextInt(ArraySize);
			msg=msg.replace("[RANDOMPARTYNAME]",partyNames[index]);
		}
		return msg;
	}
	/**
	 * Exposes the current level title to other classes.
	 */
	public String getStatusValue() {
		return statusValue;
	}
	/**
	 * Schedule timer for bubbles
	 */
	private void timer()
	{
		// Fires immediately and then every 1000 ms; each run hops to the UI thread because it
		// updates views.
		mainTimer = new Timer();
		mainTask = new TimerTask() {
			public void run() {
				// Bubble steps, go-out steps and the stat refresh run in that order within one
				// tick.
				activity.runOnUiThread(new Runnable() {
			
					public void run() {
						if(isBubblesVisible)
						{
						setTextBubbles();
						}
						if(GameFlags.isRelationGoOutBackgroundVisible)
						{
						setGoOutActionBackground();
						}
						relationUpdateViews();
					}
				});
			}
		};

		mainTimer.scheduleAtFixedRate(mainTask, 0, 1000);
	}
	@Override
	/**
	 * This method is triggered when the dialog is cancelled. 
	 */
	public void onCancel(DialogInterface canceledDialog) {
		// Hands the final XP, happiness and status to RelationshipsApi whenever a relationship was
		// loaded.
		if(relationshipInfo != null)
		{
			RelationshipsApi relObj = new RelationshipsApi(context);
			relObj.updateRelationShip(relationshipInfo.getMyXp(), relationshipInfo.getHp(), relationshipInfo.getRelationStatus());
		}
		// interactionBackground refers to the energy bar here, as set last by setDrawables.
		interactionBackground.setVisibility(View.GONE);
		// Recycles the bitmaps cached under this scene's key and detaches drawable callbacks from
		// the view tree.
		resourceManager.recycleClassLevelBitmapDrawables("RelationshipInteractionScene");
		resourceManager.releaseCallBacksOfDrawables(relationInteractionSceneView);
		
		// Marks the batch as coming from the relationship screen before sending it.
		BatchApi.isRelationshipOnBack = true;
		BatchApi.getInstance(context).sendBatch();
		
		// The interaction lists and the level table are emptied; show() reloads the level table.
		if(goOutInteractions!= null)
		{
		goOutInteractions.clear();
		}
		if(buyGiftInteractions!= null)
		{
			
			buyGiftInteractions.clear();
		}
		if(relationshipLevelList!= null)
		relationshipLevelList.clear();
		
		// Removes the scene reference handed to the avatar surface by initializePlayer.
		if(interactionSurface!= null)
			interactionSurface.setRelationShipInteractionScene(null);
		

	}
	private void initAnimations() {
		// These six views are the heart animation targets, so this must run before the
		// FireworkAnimation is initialised.
		coinAnimation1 = (ImageView) relationInteractionSceneView.findViewById(R.id.coinAnimation1);
		coinAnimation2 = (ImageView) relationInteractionSceneView.findViewById(R.id.coinAnimation2);
		coinAnimation3 = (ImageView) relationInteractionSceneView.findViewById(R.id.coinAnimation3);
		coinAnimation4 = (ImageView) relationInteractionSceneView.findViewById(R.id.coinAnimation4);
		coinAnimation5 = (ImageView) relationInteractionSceneView.findViewById(R.id.coinAnimation5);
		coinAnimation6 = (ImageView) relationInteractionSceneView.findViewById(R.id.coinAnimation6);
	}
	public void resizeChatBox(String str,TextView resizingTxt) {
		ViewGroup.LayoutParams params = resizingTxt.getLayoutParams();
		// Text longer than 80 characters grows the bubble height by half, e.g. 200 to 300 px. The
		// change applies to the current height, so a second long message makes it 450.
		if(str.length()>80)
		{
			params.height= (int) (params.height*1.5f);
			resizingTxt.setLayoutParams(params);
		}
	}
}
