/*
 * Runs the full-screen dialog where the player interacts with one friend: it shows the friend's
 * avatar and relationship progress, the player's coin, cash and energy, and a set of action
 * buttons. Each action spends a stat, adds coins and relationship XP, then plays a short
 * chat-bubble or outing-background sequence that a one-second timer steps through. The timer and
 * the click handler share tickCount and two visibility flags, and clicks are ignored while either
 * flag is set. The dialog is built once, then opened with showFriendInteraction, which lays out
 * the drawables, computes the relationship level and starts the timer. hide goes through cancel
 * into onCancel, which saves the friend's level and XP, stops the timer and frees the bitmaps.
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
import com.quadedor.dreamlife.apihandlers.BatchApi;
import com.quadedor.dreamlife.apihandlers.FriendsApi;
import com.quadedor.dreamlife.apihandlers.UsersApi;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.GameFlags;
import com.quadedor.dreamlife.common.constants.DreamLifeGameConstants;
import com.quadedor.dreamlife.common.constants.FlurryEvents;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.database.handler.InteractionsDBHandler;
import com.quadedor.dreamlife.database.handler.RelationshipDBHandler;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.friend.FriendInfo;
import com.quadedor.dreamlife.interactions.Interactions;
import com.quadedor.dreamlife.relationship.RelationshipLevel;
import com.quadedor.dreamlife.sound.SoundController;
import com.quadedor.dreamlife.surface.avatarinteractionsurface.AvatarInteractionSurface;
import com.quadedor.dreamlife.user.Stats;
import com.quadedor.dreamlife.user.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The dialog is its own click, key and cancel listener, so every button, hardware key and
 * dismissal path ends up in the three handler methods below.
 */
public class FriendInteractionScene extends Dialog implements View.OnClickListener, DialogInterface.OnKeyListener, DialogInterface.OnCancelListener
{
	private Context context = null;
	private ResourceManager resourceManager = null;
	private Random random = null;
	/**
	 * Set at the start of onClick and cleared at its end; while it is true, a click does nothing.
	 */
	private boolean isFriendInteractionDoubleTapOn = false;
	/**
	 * Lines for the current action's chat bubble; one is picked at random on the first bubble
	 * tick.
	 */
	private ArrayList<String> actionMessageTextList = null;
	/**
	 * Each action is loaded from the interactions database on its first click and kept for the
	 * life of the dialog.
	 */
	private Interactions complimentAction = null, flirtAction = null, singAction = null, smallTalkAction = null;
	/**
	 * Index of the last bubble line shown, so the next random pick differs from it; -1 before any
	 * line is shown.
	 */
	private int previous = -1;
	/**
	 * size holds the count of actionMessageTextList. tickCount is the step counter for both timed
	 * sequences, and is reset to 0 when a sequence starts.
	 */
	private int size, tickCount = 0;
	/**
	 * While either flag is true, clicks are ignored and the timer keeps stepping the matching
	 * sequence. onKey also blocks Back while bubbles are showing.
	 */
	public boolean isBubblesVisible = false, isGoOutBackgroundVisible = false;
	/**
	 * Item id of the chosen outing; it picks the background in setGoOutActionBackground, and -1
	 * means no outing background.
	 */
	private int goOutInteractionType = -1;
	private StringBuilder strBuild = null;
	private TextView progressBarText = null, relationStatus = null, frndInterCoinsText = null, frndInterCashText = null, frndInterEnergyText = null, frndInterEnergyTimeText = null;
	private FriendInfo friendInfoObject = null;
	private ArrayList<Interactions> goOutInteractions = null, buyDrinkInteractions = null;
	private AvatarInteractionSurface interactionSurface = null;
	/**
	 * Extra coins added to every successful action; set only in setDrawables and only for
	 * personality id 2, otherwise it keeps its last value, starting at 0.
	 */
	private int personalityBonus = 0;
	/**
	 * Tells onCancel that the dialog closed because of the next-friend button, so it skips
	 * reloading the whole friend list.
	 */
	private boolean isNextFriendButtonClicked = false;
	
	/**
	 * all layout variables
	 */
	private TextView  flirtText = null, buyDrinkText = null, messageText = null, goOutText = null, smallTalkText = null, complimentText = null, singText = null;
	/**
	 * Pools for the [RANDOMFRIENDNAME] and [RANDOMPARTYNAME] placeholders in bubble text.
	 */
	private String[] friendNames = new String[]{"Harry","Linda","Sally","Jagger","Melesia","Anthony","Jerry","Vicky","Sandy","Bill","Angelo"};
	private String[] partyNames = new String[]{"Hideout","MarqueeLounge","Venue Nights","Pure","Marlin","Cosmopolitan"};
	
	// timer variables
	private Timer mainTimer;
	/**
	 * Created fresh on each showFriendInteraction and cancelled in onCancel.
	 */
	private TimerTask mainTask;
	
	private DreamLifeUtils dreamLifeUtils = null;
	private InteractionsDBHandler interactionsDBHandler = null;
	
	/** hash map for level and relation points*/
	private HashMap<Integer, Integer> hash = new HashMap<Integer, Integer>();
	/**
	 * The progress bar shows initialValueofXP out of thresholdValueofXP. friendshipLevel is the
	 * last level announced, and it is what onCancel saves.
	 */
	private int thresholdValueofXP, initialValueofXP, friendshipLevel;
	private String title;

	// Explicit Fireworks animation
	FireworkAnimation heartAnimation = null;
	private ImageView coinAnimation1, coinAnimation2, coinAnimation3, coinAnimation4, coinAnimation5, coinAnimation6;
	
	private Activity activity;
	private DreamLifeConfig dreamLifeConfig;
	private User user;
	private View friendInteractionSceneView;
	private ImageView interactionBackground;
	private RelativeLayout friendInteractionBottom, topContainer, statBackground, statCoinBackground, statCashBackground, statEnergyBackground, chatBubbleRight, chatBubbleLeft;
	private TextView chatBubbleTextLeft, chatBubbleTextRight;
	private ImageView progressBarBackground;
	private ProgressBar progressBar;
	private ImageView infoIcon, statusIcon, nextFriend, doneButton, flirtButton, buyDrinkButton, sendMsgButton, goOutButton, smalltalkButton, complimentButton, singButton;
	private RelativeLayout actionContainer;
	private ArrayList<RelationshipLevel> relationshipLevelList;
	/**
	 * Static, so other classes can check whether a friend interaction dialog is open.
	 */
	public static boolean isFrndInterSceneVisible = false;

	
	/**
	 * Context must be an Activity, because it is cast to one for inflation and for posting timer
	 * work onto the UI thread.
	 */
	public FriendInteractionScene(Context context)
	{
		super(context, R.style.preview);
		
		this.context = context;
		activity = (Activity)this.context;
		random = new Random();
		resourceManager = ResourceManager.getInstance(this.context);
		dreamLifeConfig = DreamLifeConfig.getInstance(this.context);
		
		dreamLifeUtils = DreamLifeUtils.getInstance(this.context);
		user = dreamLifeConfig.getGameUser();
		LayoutInflater layoutInflater  =  (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the scene layout once. Every view lookup below reads from this single tree,
        // which is reused each time the dialog is shown.
        friendInteractionSceneView  =  layoutInflater.inflate(R.layout.friend_interaction_scene,(ViewGroup) activity.findViewById(R.layout.main_sky_menu));

        interactionBackground = (ImageView)friendInteractionSceneView.findViewById(R.id.background);
        interactionSurface = (AvatarInteractionSurface) friendInteractionSceneView.findViewById(R.id.frdInterSurfView);
        friendInteractionBottom = (RelativeLayout) friendInteractionSceneView.findViewById(R.id.friendInteractionBottom);
        topContainer = (RelativeLayout) friendInteractionSceneView.findViewById(R.id.top_container);
        // Uses the same id as friendInteractionBottom, so both fields refer to one layout.
        statBackground = (RelativeLayout) friendInteractionSceneView.findViewById(R.id.friendInteractionBottom);
        statCoinBackground = (RelativeLayout) friendInteractionSceneView.findViewById(R.id.coinBar);
        statCashBackground = (RelativeLayout) friendInteractionSceneView.findViewById(R.id.cashBar);
        statEnergyBackground = (RelativeLayout) friendInteractionSceneView.findViewById(R.id.energyBar);
        chatBubbleRight = (RelativeLayout) friendInteractionSceneView.findViewById(R.id.chatBubbleRight);
        chatBubbleLeft = (RelativeLayout) friendInteractionSceneView.findViewById(R.id.chatBubbleLeft);
        chatBubbleTextLeft = (TextView) friendInteractionSceneView.findViewById(R.id.chatTextLeft);
        chatBubbleTextRight = (TextView) friendInteractionSceneView.findViewById(R.id.chatTextRight);
        progressBarBackground = (ImageView)friendInteractionSceneView.findViewById(R.id.progressBarImage);
        progressBar = (ProgressBar)friendInteractionSceneView.findViewById(R.id.progressBar);
        progressBarText = (TextView)friendInteractionSceneView.findViewById(R.id.progressBarText);
        progressBarText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DORISBR.TTF"));
        TextView tempText =(TextView)friendInteractionSceneView.findViewById(R.id.flirtText);
        tempText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OldSansBlack.ttf"));
        tempText =(TextView)friendInteractionSceneView.findViewById(R.id.buyDrinkText);
        tempText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OldSansBlack.ttf"));
        tempText =(TextView)friendInteractionSceneView.findViewById(R.id.goOutText);
        tempText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OldSansBlack.ttf"));
        tempText =(TextView)friendInteractionSceneView.findViewById(R.id.messageText);
        tempText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OldSansBlack.ttf"));
        tempText =(TextView)friendInteractionSceneView.findViewById(R.id.smallTalkText);
        tempText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OldSansBlack.ttf"));
        tempText =(TextView)friendInteractionSceneView.findViewById(R.id.singText);
        tempText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OldSansBlack.ttf"));
        tempText =(TextView)friendInteractionSceneView.findViewById(R.id.complimentText);
        tempText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OldSansBlack.ttf"));
        progressBarText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DORISBR.TTF"));
        infoIcon = (ImageView)friendInteractionSceneView.findViewById(R.id.playerInfoBtn);
        relationStatus = (TextView)friendInteractionSceneView.findViewById(R.id.relationStatus);
        statusIcon = (ImageView)friendInteractionSceneView.findViewById(R.id.relationImg);
        nextFriend = (ImageView)friendInteractionSceneView.findViewById(R.id.nextFriendButton);
        doneButton = (ImageView)friendInteractionSceneView.findViewById(R.id.friendDoneButton);
        flirtButton = (ImageView)friendInteractionSceneView.findViewById(R.id.flirtButton);
        buyDrinkButton = (ImageView)friendInteractionSceneView.findViewById(R.id.buyDrinkButton);
        sendMsgButton = (ImageView)friendInteractionSceneView.findViewById(R.id.sendMessageButton);
        goOutButton = (ImageView)friendInteractionSceneView.findViewById(R.id.goOutButton);
        smalltalkButton = (ImageView)friendInteractionSceneView.findViewById(R.id.smallTalkButton);
        complimentButton = (ImageView)friendInteractionSceneView.findViewById(R.id.complimentButton);
        buyDrinkText = (TextView) friendInteractionSceneView.findViewById(R.id.buyDrinkText);
        flirtText = (TextView) friendInteractionSceneView.findViewById(R.id.flirtText);
        messageText = (TextView) friendInteractionSceneView.findViewById(R.id.messageText);
        goOutText = (TextView) friendInteractionSceneView.findViewById(R.id.goOutText);
        smallTalkText = (TextView) friendInteractionSceneView.findViewById(R.id.smallTalkText);
        complimentText = (TextView) friendInteractionSceneView.findViewById(R.id.complimentText);
        singButton = (ImageView)friendInteractionSceneView.findViewById(R.id.singButton);
        singText = (TextView) friendInteractionSceneView.findViewById(R.id.singText);
        actionContainer = (RelativeLayout) friendInteractionSceneView.findViewById(R.id.actionElement);
		
        initAnimations();
        // The six coin image views become the particles of the heart firework that plays when an
        // outing background appears.
        ImageView[] hearts = {coinAnimation1, coinAnimation2, coinAnimation3, coinAnimation4, coinAnimation5, coinAnimation6};
    	heartAnimation = new FireworkAnimation(resourceManager, "relationship_status_stat_bar_heart", null);
    	heartAnimation.init(hearts);
        
        //Setting touch and click listeners
    	RelativeLayout relativeLayout = (RelativeLayout) friendInteractionSceneView.findViewById(R.id.coinBar);
		relativeLayout.setOnClickListener(this);
		relativeLayout.bringToFront(); 
		relativeLayout = (RelativeLayout) friendInteractionSceneView.findViewById(R.id.cashBar);
		relativeLayout.setOnClickListener(this);
		relativeLayout.bringToFront();
        
		// Must run before any call to frndInterUpdateViews, which writes into the four stat
		// TextViews found here.
		frndInterIntializeUpdateViews();
		dreamLifeUtils.scaleViewGroup(flirtButton);
		dreamLifeUtils.scaleViewGroup(buyDrinkButton);
		
		// A fixed width or height on the go-out button is reset to 60 before scaling, while
		// match-parent and wrap-content sizes are left alone. The button therefore starts from a
		// known size before the scale factor is applied.
		ViewGroup.LayoutParams lp = goOutButton.getLayoutParams();
		if (lp.width != ViewGroup.LayoutParams.FILL_PARENT && lp.width != ViewGroup.LayoutParams.WRAP_CONTENT)
		{
			lp.width = 60;
		}
		if (lp.height != ViewGroup.LayoutParams.FILL_PARENT && lp.height != ViewGroup.LayoutParams.WRAP_CONTENT)
		{
			lp.height = 60;
		}
		goOutButton.setLayoutParams(lp);
		dreamLifeUtils.scaleViewGroup(goOutButton);
		
		dreamLifeUtils.scaleViewGroup(smalltalkButton);
		dreamLifeUtils.scaleViewGroup(complimentButton);
		dreamLifeUtils.scaleViewGroup(singButton);
		dreamLifeUtils.scaleViewGroup(sendMsgButton);
		sendMsgButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
        infoIcon.setOnClickListener(this);
		flirtButton.setOnClickListener(this);
		complimentButton.setOnClickListener(this);
		buyDrinkButton.setOnClickListener(this);
		singButton.setOnClickListener(this);
		smalltalkButton.setOnClickListener(this);
		goOutButton.setOnClickListener(this);
		nextFriend.setOnClickListener(this);
		// Listeners are registered before the content is set. The cancel listener is what routes
		// hide() into onCancel.
		setContentView(friendInteractionSceneView);
		setOnKeyListener(this);
		setOnCancelListener(this);
		interactionsDBHandler = new InteractionsDBHandler(context);
		// Loads the relationship level table once. Index 0 is taken as the starting level, and the
		// last entry is treated as the top level in setRelationshipParameters.
		relationshipLevelList = new RelationshipDBHandler(context).getAllRelationshipLevels(1);
		// Starts friendshipLevel at the first level, so the first level-up check compares against
		// it.
		friendshipLevel = relationshipLevelList.get(0).getLevel();
		createLevelHash();
	}
	
	/**
	 * Applies the result of an interaction chosen in another dialog: it adds the XP, recomputes
	 * the level and bar, and queues the returned lines for the bubble sequence.
	 */
	public void updateStatsFromModalDailog(int actionXPRewarededForRelationship, ArrayList<String> msgTextList, Interactions interactionObject)
	{
		goOutInteractionType = -1;
		// XP is added before setRelationshipParameters, so a level-up is detected and announced in
		// the same call.
		setFriendObjectXP(actionXPRewarededForRelationship);
		setRelationshipParameters();
		updateFriendXpBar();	
		actionMessageTextList = null;
		actionMessageTextList = msgTextList;
		size = actionMessageTextList.size();
		// Bubbles start only when there are at least two lines; with one line the random pick in
		// setTextBubbles could not find an index different from previous.
		if(size>1)
			isBubblesVisible = true;
		tickCount = 0;
		// Action type 4 starts the outing-background sequence on the next timer tick.
		if(interactionObject.getActionType()==4)
		{
			isGoOutBackgroundVisible = true;
		}
			// Assigned on every call whatever the action type. setGoOutActionBackground only reads
			// it while the outing flag is set.
			goOutInteractionType =  interactionObject.getInteractionItemId();
	}
	
	/** setting the background for the interaction locations*/
	private void setGoOutActionBackground()
	{
		// Called twice per timer tick, and both calls advance tickCount. Tick one runs step 0
		// (hide controls, show the outing scene) and advances to 2; tick two reaches 4; tick three
		// runs step 4, which restores the normal scene and clears the flag, so the outing shows
		// for about two seconds.
		if(tickCount==0)
		{
			flirtText.setVisibility(View.INVISIBLE);
			buyDrinkText.setVisibility(View.INVISIBLE);
			goOutText.setVisibility(View.INVISIBLE);
			messageText.setVisibility(View.INVISIBLE);
			singText.setVisibility(View.INVISIBLE);
			complimentText.setVisibility(View.INVISIBLE);
			smallTalkText.setVisibility(View.INVISIBLE);
			buyDrinkButton.setVisibility(View.INVISIBLE);
			flirtButton.setVisibility(View.INVISIBLE);
			goOutButton.setVisibility(View.INVISIBLE);
			sendMsgButton.setVisibility(View.INVISIBLE);
			singButton.setVisibility(View.INVISIBLE);
			complimentButton.setVisibility(View.INVISIBLE);
			smalltalkButton.setVisibility(View.INVISIBLE);
			nextFriend.setVisibility(View.INVISIBLE);
			doneButton.setVisibility(View.INVISIBLE);
			friendInteractionBottom.setVisibility(View.INVISIBLE);
			topContainer.setVisibility(View.INVISIBLE);
			// With no outing chosen, the controls are still hidden, but the background is not
			// changed and no hearts play.
			if(goOutInteractionType!=-1)
			{
				if(goOutInteractionType==DreamLifeGameConstants.GO_OUT_SHOPPING_ID)
				{
					// Shopping has a gender-specific background: gender 1 and gender 0 each get
					// their own image. Any other value leaves the previous background in place.
					if(friendInfoObject.getFriendUser().getGender()==1)
					{
						interactionBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("men_shopping", "FriendInteractionScene"));
					}
					else if(friendInfoObject.getFriendUser().getGender()==0)
					{
						interactionBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("women_shopping", "FriendInteractionScene"));
					}
				}
				else if(goOutInteractionType==DreamLifeGameConstants.GO_OUT_THEATER_ID)
				{
					interactionBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("theater", "FriendInteractionScene"));
				}
				else if(goOutInteractionType==DreamLifeGameConstants.GO_OUT_CLUBBING_ID)
				{
					interactionBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("clubbing_back", "FriendInteractionScene"));
				}
				// Plays the heart firework over the outing background using the six views set up
				// in the constructor.
				heartAnimation.runAnimations(0, 0, 10,100);
			}
		}
		else if(tickCount==4)
		{
			// Clearing the flag first stops the timer's second call in the same tick from running
			// this method again.
			isGoOutBackgroundVisible = false;
			// Puts back the same default background that setDrawables sets when the dialog opens.
			interactionBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("friend_interaction_background", "FriendInteractionScene"));
			buyDrinkButton.setVisibility(View.VISIBLE);
			flirtButton.setVisibility(View.VISIBLE);
			goOutButton.setVisibility(View.VISIBLE);
			sendMsgButton.setVisibility(View.VISIBLE);
			singButton.setVisibility(View.VISIBLE);
			complimentButton.setVisibility(View.VISIBLE);
			smalltalkButton.setVisibility(View.VISIBLE);
			nextFriend.setVisibility(View.VISIBLE);
			doneButton.setVisibility(View.VISIBLE);
			friendInteractionBottom.setVisibility(View.VISIBLE);
			topContainer.setVisibility(View.VISIBLE);
			flirtText.setVisibility(View.VISIBLE);
			buyDrinkText.setVisibility(View.VISIBLE);
			goOutText.setVisibility(View.VISIBLE);
			messageText.setVisibility(View.VISIBLE);
			singText.setVisibility(View.VISIBLE);
			complimentText.setVisibility(View.VISIBLE);
			smallTalkText.setVisibility(View.VISIBLE);
		}
		// tickCount is shared with setTextBubbles, so every call from either method advances the
		// same count.
		tickCount++;
	}
	
	/**
	 * creating hash for level and relation point taken from the relationship levels
	 */
	private void createLevelHash()
	{
		// Duplicate levels in the list keep the XP of the last row with that level.
		int size = relationshipLevelList.size();
		for(int i=0;i<size;i++)
		{
			hash.put(relationshipLevelList.get(i).getLevel(), relationshipLevelList.get(i).getXp());
		}
	}
	
	/** setting relationship values for the friend in action locations*/
	private void setRelationshipParameters()
	{
		// Walks the XP-sorted level table to find the band the friend's XP falls in. It sets the
		// title, the bar's start and end values, and the friend's status, and announces a level-up
		// when the band is above friendshipLevel. It is called on open, after every action, and
		// from updateStatsFromModalDailog.
		int size = relationshipLevelList.size(), i=0;
		if(friendInfoObject!=null)
		{
			// Negative XP is replaced with the XP of the friend's stored status. The status must
			// therefore be a key in hash, because the looked-up value is unboxed into an int.
			if(friendInfoObject.getXp()<0)
			{
				int status = friendInfoObject.getStatus();
				int xp = hash.get(status);
				friendInfoObject.setXp(xp);
			}
			// Below the top level's XP the table walk runs. At or above it, the else branch pins
			// the friend to the last level.
			if(friendInfoObject.getXp()<relationshipLevelList.get(size-1).getXp())
			{
				// The XP test runs before ++i. Because the friend's XP is below the last level's
				// XP, the loop stops on the XP test before i can reach size. Example with levels
				// 1,2,3 at XP 0,100,300 and a friend at 150: the body runs for i=1 and i=2, and
				// the loop exits with i=2.
				while(relationshipLevelList.get(i).getXp()<=friendInfoObject.getXp()&&++i<size)
				{
					// A stored status higher than the band reached is kept, and its title is
					// looked up by level. The XP band still only sets the bar values.
					if((friendInfoObject.getStatus())>relationshipLevelList.get(i-1).getLevel())
					{
						for(int k=0;k<relationshipLevelList.size();k++)
						{
							if((friendInfoObject.getStatus())==relationshipLevelList.get(k).getLevel())
							{
								title = relationshipLevelList.get(k).getRelationshipTitle();
								friendshipLevel = friendInfoObject.getStatus();
							}
						}
					}
					else
					{
						// Otherwise the status drops or rises to the level just passed. In the
						// 150-XP example the status becomes 1, then 2, with the title updated each
						// time.
						friendInfoObject.setStatus(relationshipLevelList.get(i-1).getLevel());
						title =  relationshipLevelList.get(i-1).getRelationshipTitle();
					}
					// The bar runs up to the next level's XP, so the example shows 150/300.
					thresholdValueofXP = relationshipLevelList.get(i).getXp();
					initialValueofXP = friendInfoObject.getXp();
				}
				// Announces a level-up only when the reached level is above the last announced
				// one. In the example, with friendshipLevel 1 and reached level 2, it becomes 2
				// and the dialog opens once. Requiring i>1 means the first band never triggers it.
				if(i>1&&friendshipLevel!=-1&&(friendshipLevel<relationshipLevelList.get(i-1).getLevel()))
				{
					friendshipLevel = relationshipLevelList.get(i-1).getLevel();
					FriendDetailModalDialog.getInstance(context).friendshipLevelUpModalDialog(friendInfoObject.getFriendUser().getName(),title);
				}
			}
			else
			{
				// At or past the top level, the bar shows current XP over the top level's XP, so
				// it can read more than 100%.
				title =  relationshipLevelList.get(size-1).getRelationshipTitle();
				friendshipLevel = relationshipLevelList.get(size-1).getLevel();
				thresholdValueofXP = relationshipLevelList.get(size-1).getXp();
				initialValueofXP = friendInfoObject.getXp();
			}
		}
	}
	
	/**
	 * @param stranger : Interacting Friend user
	 */
	private void initializePlayer(User stranger) 
	{
	    // Bitmaps for the avatar are grouped under "AvatarFriend", which onCancel recycles as a
	    // separate group.
	    interactionSurface.setAvatarInteractionSurfaceConfig(stranger, "AvatarFriend", null, true);
	}   
		
	/**
	 * loading all the imags in its respective placeholders
	 */
	private void setDrawables(User friend)
	{
		// Sets the title and bar values before the drawables are applied. showFriendInteraction
		// then recomputes them after the stat views are updated.
		setRelationshipParameters();
		// Personality id 2 reads its addition bonus from the config's personality map, and that
		// bonus is added to the coin reward of each action.
		if(user.getPersonalityId()==2)
		{
			// The personality map must contain an entry for id 2, because the lookup result is
			// dereferenced directly.
			personalityBonus = DreamLifeConfig.getInstance(context).getPersonalityHashMap().get(user.getPersonalityId()).getAdditionBonusValue();
		}
		this.initializePlayer(friend);
		// Drawables in the "FriendInteractionScene" group are recycled in onCancel. The ones in
		// the "Common" group below are not freed by this dialog.
		interactionBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("friend_interaction_background", "FriendInteractionScene"));
		progressBarBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("friend_interaction_progres_bar", "FriendInteractionScene"));
		infoIcon.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("name_bar_information_button", "FriendInteractionScene"));
		nextFriend.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("next_friend_button", "FriendInteractionScene"));
		doneButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("exit", "Common"));
		statusIcon.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("friendship_status_stat_bar_star", "FriendInteractionScene"));
		statBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("relationship_gradient_background", "FriendInteractionScene"));
		dreamLifeUtils.scaleRelativeLayout(statBackground);
		statCoinBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("coin_bar", "Common"));
		dreamLifeUtils.scaleViewGroup(statCoinBackground);
		statCashBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("cash_bar", "Common"));
		dreamLifeUtils.scaleViewGroup(statCashBackground);
		statEnergyBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("energy_bar", "Common"));
		dreamLifeUtils.scaleViewGroup(statEnergyBackground);
		flirtButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("talk_button", "FriendInteractionScene"));
		buyDrinkButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("buy_drink_button", "FriendInteractionScene"));
		sendMsgButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("send_message", "FriendInteractionScene"));
		goOutButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("friend_go_out_button", "FriendInteractionScene"));
		smalltalkButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("talk_button", "FriendInteractionScene"));
		complimentButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("talk_button", "FriendInteractionScene"));
		singButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("talk_button", "FriendInteractionScene"));
		chatBubbleRight.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("chat_bubble_right", "FriendInteractionScene"));
		chatBubbleLeft.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("chat_bubble_left", "FriendInteractionScene"));
			
		RelativeLayout friendInteractionSurface = (RelativeLayout) friendInteractionSceneView.findViewById(R.id.friendInteractionSurface);
		dreamLifeUtils.scaleRelativeLayout(friendInteractionSurface);
		dreamLifeUtils.scaleViewGroup(nextFriend);
		dreamLifeUtils.scaleViewGroup(progressBarBackground);
        dreamLifeUtils.scaleViewGroup(progressBar);
        dreamLifeUtils.scaleTextViewSize(relationStatus);
        dreamLifeUtils.scaleViewGroup(infoIcon);
        dreamLifeUtils.scaleViewGroup(statusIcon);
        // Text size is read in pixels and multiplied by the horizontal scale factor. Because this
        // runs on every show, the size compounds each time the dialog is reopened.
        progressBarText.setTextSize(TypedValue.COMPLEX_UNIT_PX, progressBarText.getTextSize()*dreamLifeConfig.scaleFactorX);
        RelativeLayout progressLayout = (RelativeLayout)friendInteractionSceneView.findViewById(R.id.progressLayout);
        dreamLifeUtils.scaleRelativeLayout(progressLayout);
        
        RelativeLayout actionContainer = (RelativeLayout)friendInteractionSceneView.findViewById(R.id.parentActionContainer);
        dreamLifeUtils.scaleRelativeLayout(actionContainer);
        // After scaling, the action column is pinned to the right edge and centred vertically.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) actionContainer.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        actionContainer.setLayoutParams(lp);
	}
	
	/* show function for displaying the interaction screen*/
	public void showFriendInteraction(FriendInfo friendInfo)
	{
		// Must be the first step: setDrawables, the info button and onCancel all read
		// friendInfoObject.
		friendInfoObject = friendInfo;
		// Gives the friend's avatar the player's bought-item list before the avatar surface is
		// configured in setDrawables.
		friendInfo.getFriendUser().setBoughtItems(DreamLifeConfig.getInstance(this.context).getGameUser().getBoughtItems());
		setDrawables(friendInfo.getFriendUser());
		TextView friendName = (TextView) friendInteractionSceneView.findViewById(R.id.friendName);
		String frnNameTxt = friendInfoObject.getFriendUser().getName();
		// The name is set only when it is non-empty, but the text view is scaled either way.
		if(!DreamLifeUtils.isStringEmptyOrNull(frnNameTxt))
		{
			friendName.setText(friendInfoObject.getFriendUser().getName());
			friendName.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OldSansBlack.ttf"));
		}
		dreamLifeUtils.scaleTextViewSize(friendName);
		// Stats and relationship are drawn before super.show, so the first frame shows current
		// values rather than placeholders.
		frndInterUpdateViews();
		setRelationshipParameters();
		updateFriendXpBar();
		isFrndInterSceneVisible = true;
		// timer() starts after show. Each open creates a new Timer, which onCancel cancels.
		super.show();
		timer();
	}
	
	@Override
	public void hide()
	{
		// Cancelling rather than just hiding makes onCancel run every time, so each close saves
		// the friend and stops the timer.
		isFrndInterSceneVisible = false;
		cancel();
	}
	
	@Override
	public void onClick(View v) 
	{
		// Reloads the game user on each click so the cost checks use the current stats.
		user = dreamLifeConfig.getGameUser();
		boolean canDoThatAction = true, isCoinDepositBankClicked = false;
		// Clicks made during a bubble or outing sequence are ignored completely, with no sound and
		// no event logged.
		if(!isFriendInteractionDoubleTapOn&&!this.isBubblesVisible&&!this.isGoOutBackgroundVisible)
		{
			isFriendInteractionDoubleTapOn = true;
			boolean isEnergyLow = false;
			try
			{
				// A failure to play the click sound is printed and ignored, so the action still
				// runs.
				SoundController.getInstance(context).setEventSound(R.raw.dl_buttonclick);
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			/**
			 *  send message to the particular friend
			 */
			if(v.getId()==R.id.sendMessageButton)
			{
				// Logs the button event, then opens the private-message dialog for this friend's
				// name and user id.
				FlurryEvents.LogEvent("fdInteract","btn", "sendMsg");
				FriendDetailModalDialog.getInstance(context).sendPrivateMessageModalDialog(friendInfoObject.getFriendUser().getName(),friendInfoObject.getFriendUser().getUserId(),201);
			}
			else if(v.getId()==R.id.coinBar) // In case the Coin deposit button is clicked
			{
				isCoinDepositBankClicked = true;
				FlurryEvents.LogEvent("fdInteract","btn", "stats");
			}
			else if(v.getId()==R.id.cashBar) // In case the Cash bar is clicked
			{
				isCoinDepositBankClicked = true;
				FlurryEvents.LogEvent("fdInteract","btn", "stats");
			}
			
			// Both stat bars open the ATM selection view, and the action branches below are
			// skipped for that click.
			if(isCoinDepositBankClicked)
			{
				// The coin and cash bar clicks never reach the action chain; they only open this
				// view.
				AtmSelectView.getInstance(context).show();
			}
			else
			{
				/*
				 * Iterate to the next indexed friend
				 */
				if(v.getId()==R.id.nextFriendButton)
				{
					FlurryEvents.LogEvent("fdInteract","btn", "nextFd");
					// Nothing happens if there is no friend list or no selected index. Otherwise
					// it either moves to the next friend or shows a toast at the end of the list.
					if(DreamLifeConfig.getInstance(context).friendArrayList!=null && DreamLifeConfig.getInstance(context).currentSelectedFriendListIndex>=0)
					{
						if(DreamLifeConfig.getInstance(context).currentSelectedFriendListIndex+1<DreamLifeConfig.getInstance(context).friendArrayList.size())
						{
							// Moves the shared selection index forward before the next friend's
							// user info is requested.
							DreamLifeConfig.getInstance(context).currentSelectedFriendListIndex++;
							UsersApi.getInstance(context).getFriendUserInfo(DreamLifeConfig.getInstance(context).friendArrayList.get(DreamLifeConfig.getInstance(context).currentSelectedFriendListIndex));
							// The flag is set before hide(), so the onCancel it triggers skips
							// reloading the friend list and then clears the flag.
							isNextFriendButtonClicked = true;
							hide();	
						}
						else
							Toast.makeText(context, "No more friends in your list...", Toast.LENGTH_SHORT).show();
					}
				}
				else if(v.getId()==R.id.flirtButton) // When Flirt button is pressed
				{
					FlurryEvents.LogEvent("fdInteract","btn", "flirt");
					// Looked up by name the first time and cached. The same four-step pattern
					// repeats for small talk, sing and compliment.
					if(flirtAction==null)
						flirtAction = interactionsDBHandler.getAllInteractions(1,"Flirt");
					// With the socialite bonus the cost is halved using integer division, with a
					// minimum of 1: cost 5 becomes 2, and cost 1 becomes 0, then 1.
					int deductSocialBonus = flirtAction.getCostValue();
					if(user.isCafeSocialiteBonus()) {
						deductSocialBonus /= 2 ;
						if(deductSocialBonus == 0)
							deductSocialBonus = 1;
					}
					
					if(flirtAction.getCostType()==1) // In case the interaction costs Coins
					{
						// Affordability is checked against the full cost, while the halved amount
						// is what gets deducted.
						if(user.getStats().getCoin()>=flirtAction.getCostValue()) // Check whether the user has sufficient coins, if yes
						{
							// Example: 20 coins, cost 5, no bonus, coin bonus 3, personality bonus
							// 0. The deduction leaves 15, and the reward below raises it to 18.
							int amountDeduction = user.getStats().getCoin() - deductSocialBonus;
							user.getStats().setCoin(amountDeduction); // Deduct coin from user's account.
						}
						else
						{
							canDoThatAction = false; // In case the the user does not have the required amount of coins. 
						}
					}
					else if(flirtAction.getCostType()==2) // In case the interaction costs Cash
					{
						if(user.getStats().getCash()>=flirtAction.getCostValue()) // Check whether the user has sufficient cash, if yes
						{
							int amountDeduction = user.getStats().getCash() - deductSocialBonus;
							user.getStats().setCash(amountDeduction); // Deduct cash from user's account
						}
						else
						{
							canDoThatAction = false; // In case the the user does not have the required amount of cash. 
						}
					}
					else if(flirtAction.getCostType()==3) // In case the interaction costs Energy
					{
						if(user.getStats().getEnergy()>=flirtAction.getCostValue()) // Check whether the user has sufficient energy, if yes
						{
							int amountDeduction = user.getStats().getEnergy() - deductSocialBonus;
							user.getStats().setEnergy(amountDeduction); // Deduct energy from user's account
						}
						else
						{
							canDoThatAction = false; // In case the the user does not have the required amount of energy. 
							isEnergyLow = true;
						}
					}
					// Any cost type other than 1, 2 or 3 leaves canDoThatAction true, so the
					// action runs without deducting anything.
					if(canDoThatAction) // In case the interaction can be performed
					{
						// The coin reward is added after the deduction, and it comes on top of the
						// cost whatever stat the cost was paid in.
						int amountAddition = user.getStats().getCoin()+flirtAction.getCoinBonus()+personalityBonus;
						user.getStats().setCoin(amountAddition);
						try
						{
							SoundController.getInstance(context).setAnimationSound(R.raw.dl_reward);
						} 
						catch (Exception e)
						{
							e.printStackTrace();
						}
						// XP is added before setRelationshipParameters so a level-up is picked up
						// and announced right away.
						if(friendInfoObject!=null)
							friendInfoObject.setXp(friendInfoObject.getXp()+flirtAction.getRelXpBonus()); // Increase the XP of the friend by the action's XP.
						setRelationshipParameters(); // Set relationship parameters
						updateFriendXpBar(); // Update the XP of the friend. 
						// Lines come from the cached action. setTextBubbles picks from them at
						// random, so this list needs at least two entries once a line has been
						// shown.
						actionMessageTextList = null;
						actionMessageTextList = flirtAction.getActionText(); // Retrieve the responses for the action.
						size = actionMessageTextList.size();
						// Setting the flag and resetting tickCount starts the bubble sequence on
						// the next timer tick and blocks further clicks until it ends.
						isBubblesVisible = true;
						tickCount = 0;
					}
					else
					{
						// Only a lack of energy shows a message; failing on coins or cash does
						// nothing visible.
						if(isEnergyLow)
							new GenralModalDialogs(context).showNotEnoughEnergyDialog();
					}
				}
				else if(v.getId()==R.id.goOutButton) // When the Go Out button is clicked
				{
					FlurryEvents.LogEvent("fdInteract","btn", "out");
					// Going out and buying a drink are priced and rewarded in other dialogs, so no
					// bubbles start here.
					isBubblesVisible = false;
					// Loaded from the database on first use and cached, like the single actions.
					if(goOutInteractions==null)
						goOutInteractions = interactionsDBHandler.getAllInteractions(1,4,2);
					// The go-out dialog receives this scene along with the outing options.
					RelationshipModalDialog.getInstance(context).relationModalDatNightDialog(context.getString(R.string.go_out_title),context.getString(R.string.go_out_desc) ,goOutInteractions,this); // Call the Modal Dialog for Going out
						tickCount = 0;
				}
				else if(v.getId()==R.id.buyDrinkButton) // In case the button for buying drink is clicked 
				{
					FlurryEvents.LogEvent("fdInteract","btn", "drink");
					// Cancels any bubble state before the drink dialog opens.
					isBubblesVisible = false;
					if(buyDrinkInteractions==null)
						buyDrinkInteractions = interactionsDBHandler.getAllInteractions(1,2,2);
					// The friend's gender is passed to the drink dialog along with the cached
					// drink options.
					if(friendInfoObject!=null)
						PartyModalDialog.getInstance(context).strangerBuyDrink(buyDrinkInteractions,friendInfoObject.getFriendUser().getGender(),this); // Call the Modal Dialog for buying drink
						tickCount = 0;
				}
				else if(v.getId()==R.id.smallTalkButton) // When small talk button is clicked.
				{
					FlurryEvents.LogEvent("fdInteract","btn", "talk");
					// Same pattern as flirt: load once, price with the socialite halving, check
					// the full cost, deduct, reward coins and XP, then start bubbles.
					if(smallTalkAction==null)
						smallTalkAction = interactionsDBHandler.getAllInteractions(1,"Small Talk");
					// Halving rule as for flirt: cost 3 becomes 1 with the bonus.
					int deductSocialBonus = smallTalkAction.getCostValue();
					if(user.isCafeSocialiteBonus()) {
						deductSocialBonus /= 2 ;
						if(deductSocialBonus == 0)
							deductSocialBonus = 1;
					}
					if(smallTalkAction.getCostType()==1) // In case interaction costs Coins
					{
						if(user.getStats().getCoin()>=smallTalkAction.getCostValue()) // Check whether the user has adequate coins
						{
							int amountDeduction = user.getStats().getCoin() - deductSocialBonus;
							user.getStats().setCoin(amountDeduction); // Deduct coins from the user's account
						}
						else
						{
							canDoThatAction = false;
						}
					}
					else if(smallTalkAction.getCostType()==2) // In case interaction costs Cash
					{
						if(user.getStats().getCash()>=smallTalkAction.getCostValue()) // Check whether the user has sufficient cash
						{
							int amountDeduction = user.getStats().getCash() - deductSocialBonus;
							user.getStats().setCash(amountDeduction); // Deduct cash from the user's account
						}
						else
						{
							canDoThatAction = false;
						}
					}
					else if(smallTalkAction.getCostType()==3) // In case interaction costs Energy
					{
						if(user.getStats().getEnergy()>=smallTalkAction.getCostValue()) // Check whether the user has sufficient energy
						{
							int amountDeduction = user.getStats().getEnergy() - deductSocialBonus;
							user.getStats().setEnergy(amountDeduction); // Deduct energy from the user's account
						}
						else
						{
							canDoThatAction = false;
							isEnergyLow = true;
						}
					}
					// On success the coin reward includes the personality bonus set in
					// setDrawables.
					if(canDoThatAction) // In case the interaction can be performed 
					{
						int amountAddition = user.getStats().getCoin()+smallTalkAction.getCoinBonus()+personalityBonus;
						user.getStats().setCoin(amountAddition); 
						try
						{
							SoundController.getInstance(context).setAnimationSound(R.raw.dl_reward);
						} catch (Exception e)
						{
							e.printStackTrace();
						}
						if(friendInfoObject!=null)
							friendInfoObject.setXp(friendInfoObject.getXp()+smallTalkAction.getRelXpBonus());
						setRelationshipParameters();
						updateFriendXpBar();	
						actionMessageTextList = null;
						actionMessageTextList = smallTalkAction.getActionText(); // Get the Friend's responses for the action.
						size = actionMessageTextList.size();
						isBubblesVisible = true;
						tickCount = 0;
					}
					else
					{
						if(isEnergyLow)
							new GenralModalDialogs(context).showNotEnoughEnergyDialog();
					}
				}
				else if(v.getId()==R.id.singButton) // When the sing button is clicked
				{
					FlurryEvents.LogEvent("fdInteract","btn", "sing");
					// Same pattern as flirt, using the "Sing" interaction row.
					if(singAction==null)
						singAction = interactionsDBHandler.getAllInteractions(1,"Sing");
					// With the bonus, cost 4 becomes 2, and cost 1 still becomes 1.
					int deductSocialBonus = singAction.getCostValue();
					if(user.isCafeSocialiteBonus()) {
						deductSocialBonus /= 2 ;
						if(deductSocialBonus == 0)
							deductSocialBonus = 1;
					}
					if(singAction.getCostType()==1) // In case the interaction costs Coins
					{
						if(user.getStats().getCoin()>=singAction.getCostValue()) // Check whether the user has sufficient coins.
						{
							int amountDeduction = user.getStats().getCoin() - deductSocialBonus;
							user.getStats().setCoin(amountDeduction); // Deduct coins from the user's account
						}
						else
						{
							canDoThatAction = false;
						}
					}
					else if(singAction.getCostType()==2) // In case the interaction costs cash
					{
						if(user.getStats().getCash()>=singAction.getCostValue()) // Check whether the user has sufficient cash
						{
							int amountDeduction = user.getStats().getCash() - deductSocialBonus;
							user.getStats().setCash(amountDeduction); // Deduct cash from the user's account.
						}
						else
						{
							canDoThatAction = false;
						}
					}
					else if(singAction.getCostType()==3) // In case the user has to utilize Energy
					{
						if(user.getStats().getEnergy()>=singAction.getCostValue()) // Whether the user has enough energy 
						{
							int amountDeduction = user.getStats().getEnergy() - deductSocialBonus;
							user.getStats().setEnergy(amountDeduction); // Deduct Energy from the user's account
						}
						else
						{
							canDoThatAction = false;
							isEnergyLow = true;
						}
					}
					// The bubble flag is set after tickCount is reset; both are read only on the
					// UI thread, so their order here does not matter.
					if(canDoThatAction) // Once all the conditions are satisfied
					{
						int amountAddition = user.getStats().getCoin()+singAction.getCoinBonus()+personalityBonus;
						user.getStats().setCoin(amountAddition); 
						try
						{
							SoundController.getInstance(context).setAnimationSound(R.raw.dl_reward);
						} catch (Exception e)
						{
							e.printStackTrace();
						}
						if(friendInfoObject!=null)
							friendInfoObject.setXp(friendInfoObject.getXp()+singAction.getRelXpBonus());
						setRelationshipParameters();
						updateFriendXpBar();	
						actionMessageTextList = null;
						actionMessageTextList = singAction.getActionText();
						size = actionMessageTextList.size();
						tickCount = 0;
						isBubblesVisible = true;
					}
					else
					{
						if(isEnergyLow)
							new GenralModalDialogs(context).showNotEnoughEnergyDialog();
					}
				}
				else if(v.getId()==R.id.complimentButton) // When the Compliment button is clicked 
				{
					FlurryEvents.LogEvent("fdInteract","btn", "comp");
					// Same pattern as flirt, using the "Compliment" interaction row.
					if(complimentAction==null)
						complimentAction = interactionsDBHandler.getAllInteractions(1,"Compliment");
					// Halved with the socialite bonus, down to a minimum of 1.
					int deductSocialBonus = complimentAction.getCostValue();
					if(user.isCafeSocialiteBonus()) {
						deductSocialBonus /= 2 ;
						if(deductSocialBonus == 0)
							deductSocialBonus = 1;
					}
					if(complimentAction.getCostType()==1) // In case the interaction costs Coins
					{
						if(user.getStats().getCoin()>=complimentAction.getCostValue()) // Whether the user has coins sufficient for the interaction.
						{
							int amountDeduction = user.getStats().getCoin() - deductSocialBonus;
							user.getStats().setCoin(amountDeduction); // Deduct coins from the user's account.
						}
						else // If the user does not have sufficient number of coins. 
						{
							canDoThatAction = false;
						}
					}
					else if(complimentAction.getCostType()==2) // In case the interaction costs Cash
					{
						if(user.getStats().getCash()>=complimentAction.getCostValue()) // Whether the user has sufficient cash
						{
							int amountDeduction = user.getStats().getCash() - deductSocialBonus;
							user.getStats().setCash(amountDeduction); // Deduct cash from the user's account
						}
						else
						{
							canDoThatAction = false;
						}
					}
					else if(complimentAction.getCostType()==3) // In case the interaction costs Energy
					{
						if(user.getStats().getEnergy()>=complimentAction.getCostValue()) // Whether the user has sufficient energy for the interaction
						{
							int amountDeduction = user.getStats().getEnergy() - deductSocialBonus;
							user.getStats().setEnergy(amountDeduction); // Deduct energy from the user's account
						}
						else
						{
							canDoThatAction = false;
							isEnergyLow = true;
						}
					}
					// The reward and XP use the compliment row's coin and relationship bonuses.
					if(canDoThatAction) // If all the conditions are satisfied
					{
						int amountAddition = user.getStats().getCoin()+complimentAction.getCoinBonus()+personalityBonus;
						user.getStats().setCoin(amountAddition); 
						try
						{
							SoundController.getInstance(context).setAnimationSound(R.raw.dl_reward);
						} catch (Exception e)
						{
							e.printStackTrace();
						}
						if(friendInfoObject!=null)
							friendInfoObject.setXp(friendInfoObject.getXp()+complimentAction.getRelXpBonus());
						setRelationshipParameters();
						updateFriendXpBar();	
						actionMessageTextList = null;
						actionMessageTextList = complimentAction.getActionText();
						size = actionMessageTextList.size();
						isBubblesVisible = true;
						tickCount = 0;
					}
					else
					{
						if(isEnergyLow)
							new GenralModalDialogs(context).showNotEnoughEnergyDialog();
					}
				}
				else if(v.getId()==R.id.playerInfoBtn) // When the info icon is clicked
				{
					FlurryEvents.LogEvent("fdInteract","btn", "player");
					// The info dialog shows the title worked out by the last
					// setRelationshipParameters call.
					FriendDetailModalDialog.getInstance(context).friendDetailsModalDialog(friendInfoObject.getFriendUser().getName(),title,friendInfoObject.getFriendUser().getPersonalityName(),friendInfoObject.getFriendUser().getRelationshipString(),friendInfoObject.getFriendUser().getUserId());
				}
				else if(v.getId()==R.id.friendDoneButton) // When the player clicks the Done Button for the interaction scene
				{
					// Goes through hide, so the friend is saved and the friend list is reloaded in
					// onCancel.
					hide();
				}
			}
		}
		// Runs for every click, including ignored ones, so the guard never stays set after the
		// handler returns.
		isFriendInteractionDoubleTapOn = false;
	}
		
	/**
	 * add the rewarded XP to the friend
	 */
	public void setFriendObjectXP(int actionRewardedXP)
	{
		// Only changes XP. Callers must run setRelationshipParameters and updateFriendXpBar
		// themselves to refresh the level and bar.
		if(friendInfoObject!=null)
			friendInfoObject.setXp(friendInfoObject.getXp()+actionRewardedXP);
	}
		
	/**
	 * setting the alternate text for friend and player
	 */
	private void setTextBubbles()
	{
		int i;
		String text = "";
		// Step 0 shows a random line from the action in the left bubble and hides the action
		// buttons. Step 2 shows a response in the right bubble. Step 4 hides both bubbles and
		// brings the buttons back. When the timer is the only caller, these steps fall one second
		// apart.
		if(tickCount==0)
		{
			// Redraws until the index differs from the last one shown. Because it reseeds with the
			// current time on every pass, draws within the same millisecond repeat, and the loop
			// ends once the clock moves or a different index comes up.
			do {
				random.setSeed(System.currentTimeMillis());
				i = random.nextInt(size);
			}while(i==previous);
			previous = i;
			// Placeholders are replaced before the text is measured, so resizeChatBox sees the
			// final length.
			text =  checkStringForReplacement(actionMessageTextList.get(i));
			resizeChatBox(text,chatBubbleTextLeft);
			chatBubbleLeft.setVisibility(View.VISIBLE);
			chatBubbleTextLeft.setText(text);
			chatBubbleTextLeft.setVisibility(View.VISIBLE);
			actionContainer.setVisibility(View.INVISIBLE);
		}
		else if(tickCount==2)
		{
			// The response comes from the shared config and is not tied to the action that was
			// chosen.
			text = dreamLifeConfig.getStrangerTalkResponses();
			resizeChatBox(text,chatBubbleTextRight);
			chatBubbleRight.setVisibility(View.VISIBLE);
			chatBubbleTextRight.setText(text);
			chatBubbleTextRight.setVisibility(View.VISIBLE);
			chatBubbleRight.bringToFront();
			chatBubbleTextRight.bringToFront();
		}
		else if(tickCount==4)
		{
			// Clearing the flag lets clicks and the Back key through again.
			isBubblesVisible = false;
			chatBubbleRight.setVisibility(View.INVISIBLE);
			chatBubbleTextRight.setVisibility(View.INVISIBLE);
			chatBubbleLeft.setVisibility(View.INVISIBLE);
			chatBubbleTextLeft.setVisibility(View.INVISIBLE);
			actionContainer.setVisibility(View.VISIBLE);
		}
		// Counts beyond 4 have no step, so the method does nothing more until a new sequence
		// resets tickCount.
		tickCount++;
	}
	
	private String checkStringForReplacement(String text)
	{
		// The store name depends on the player's gender, not the friend's. Any gender other than 0
		// or 1 leaves the placeholder in the text.
		if(text.contains("[STORENAME]"))
		{
			// The config is read again here, rather than using the user field, so the check uses
			// the current game user.
			if(DreamLifeConfig.getInstance(context).getGameUser().getGender()==1)
			{
				text = text.replace("[STORENAME]", "G&Q");
			}
			else if(DreamLifeConfig.getInstance(context).getGameUser().getGender()==0)
			{
				text = text.replace("[STORENAME]", "Glambition");
			}
		}
		// Each placeholder is replaced with one name, and String.replace fills every occurrence of
		// it with that same name.
		if(text.contains("[RANDOMFRIENDNAME]"))
		{
			int size = friendNames.length;
			int i;
			random.setSeed(System.currentTimeMillis());
			i = random.nextInt(size);
			text = text.replace("[RANDOMFRIENDNAME]", friendNames[i]);
		}
		// The party name is chosen in the same way from partyNames.
		if(text.contains("[RANDOMPARTYNAME]"))
		{
			int size = partyNames.length;
			int i;
			random.setSeed(System.currentTimeMillis());
			i = random.nextInt(size);
			text = text.replace("[RANDOMPARTYNAME]", partyNames[i]);
		}
		// Text with no placeholders is returned unchanged.
		return text;
	}
		
	/**
	 * initializing the stat bar text views
	 */
	private void frndInterIntializeUpdateViews()
	{
		// Called once, from the constructor. These views are then refreshed each second by
		// frndInterUpdateViews.
		frndInterCashText=(TextView)friendInteractionSceneView.findViewById(R.id.cashText);
		frndInterCoinsText=(TextView)friendInteractionSceneView.findViewById(R.id.coinText);
		frndInterEnergyText=(TextView)friendInteractionSceneView.findViewById(R.id.energyText);
		frndInterEnergyTimeText=(TextView)friendInteractionSceneView.findViewById(R.id.energyTimeText);
		frndInterCashText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DORISBR.TTF"));
		frndInterCoinsText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DORISBR.TTF"));
		frndInterEnergyText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DORISBR.TTF"));
		frndInterEnergyTimeText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DORISBR.TTF"));
		dreamLifeUtils.scaleTextViewSize(frndInterCashText);
		dreamLifeUtils.scaleTextViewSize(frndInterCoinsText);
		dreamLifeUtils.scaleTextViewSize(frndInterEnergyText);
		dreamLifeUtils.scaleTextViewSize(frndInterEnergyTimeText);
	}
	
	/** function for updating the friend's XP*/
	private void updateFriendXpBar()
	{
		// Reads the values set by setRelationshipParameters, so it must run after that method.
		// Example: XP 150 toward 300 shows "150/300" with the bar half full.
		strBuild = null;
		strBuild = new StringBuilder();
		strBuild.append(initialValueofXP);
		strBuild.append("/");
		strBuild.append(thresholdValueofXP);
		progressBarText.setText(strBuild.toString());
		// The title is null until setRelationshipParameters finds a band, and String.format shows
		// a null title as "null".
		relationStatus.setText(String.format("%1$s : %2$s", context.getString(R.string.friendStatus),title));
		// The maximum is set before the progress, so the progress is clamped to the new range
		// rather than the old one.
		progressBar.setMax(thresholdValueofXP);
		progressBar.setProgress(initialValueofXP);
	}
	
	public void frndInterUpdateViews()
	{
		// Uses a local user so that a null game user simply skips the refresh instead of failing.
		User user = dreamLifeConfig.getGameUser();
		if(user!=null)
		{
			Stats stats = user.getStats();
			if(stats!=null)
			{
				strBuild = null;
				strBuild = new StringBuilder();
				strBuild.append(stats.getCoin());
				frndInterCoinsText.setText(strBuild.toString());
				strBuild = null;
				strBuild = new StringBuilder();
				strBuild.append(stats.getCash());
				frndInterCashText.setText(strBuild.toString());
				strBuild = null;
				strBuild = new StringBuilder();
				strBuild.append(stats.getEnergy()).append("/").append(stats.getMaxEnergy());
				frndInterEnergyText.setText(strBuild.toString());
				// When energy is at or above the maximum, the countdown label shows the "full"
				// string instead of a time.
				if (stats.getEnergy() >= stats.getMaxEnergy())
				{
					strBuild = null;
					strBuild = new StringBuilder();
					strBuild.append(context.getString(R.string.full));
					frndInterEnergyTimeText.setText(strBuild.toString());
				}
				else
				{
					strBuild = null;
					strBuild = new StringBuilder();
					// Otherwise it shows the minutes left, a colon, and the seconds string, which
					// Stats formats.
					strBuild.append(stats.getLeftMinutes()).append(":").append(stats.getLeftSecondsString());
					frndInterEnergyTimeText.setText(strBuild.toString());
				}
			}
		}
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		// Menu and Search are always consumed, and so is the Back press. Only the Back release can
		// close the dialog.
		boolean consumed = true;
		// Consuming the Back press as well as its release stops the default dialog cancel from
		// running before the bubble check below.
		if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH || (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN))
		{
			// In case any of the key is pressed, the event is consumed.
			consumed = true;
		}
		else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) // In case the Back key is released
		{
			// If the text bubbles are visible, we cannot press the back button
			if(!isBubblesVisible)
			{
				// While bubbles are showing, the Back release is still consumed, but the dialog
				// stays open.
				hide(); // Else, the dialog is hidden. 
			}
			consumed = true;
		}
		else
		{
			// Other keys are not consumed, so the dialog's default handling applies to them.
			consumed = false;
		}
		return consumed;
	}
		
	/** timer that drives the chat bubbles and go-out background and refreshes the stats every second*/
	private void timer()
	{
		// Runs every 1000 ms starting immediately. The work is posted to the UI thread because it
		// changes views.
		mainTimer = new Timer();
		mainTask = new TimerTask()
			{
			
				public void run()
				{
					// The timer thread only posts; all shared state is read and written on the UI
					// thread.
					activity.runOnUiThread(new Runnable() 
					{
					
						@Override
						public void run ()
						{
							// The bubble sequence steps first, so the outing calls below see the
							// tickCount it has already advanced.
							if(isBubblesVisible)
								setTextBubbles();
							// Together with the second call below, this advances the outing
							// sequence two steps per tick.
							if(isGoOutBackgroundVisible)
								setGoOutActionBackground();
							// Stats and the energy countdown refresh on every tick, whether or not
							// a sequence is running.
							frndInterUpdateViews();
							// Runs only if the first call did not just clear the flag at step 4.
							if(isGoOutBackgroundVisible)
								setGoOutActionBackground();
							// Another part of the game can close this dialog by setting this flag.
							// It is cleared before hide, so the close happens once.
							if(GameFlags.hideFriendInteraction)
							{
								GameFlags.hideFriendInteraction = false;
								hide();
							}
						}
					});
				}
			};
			// A fixed rate keeps the ticks close to one second apart, even when UI work delays a
			// run.
			mainTimer.scheduleAtFixedRate(mainTask, 0, 1000);
	}

	/**
	 * dialog is canceled so save the friend, stop the timers and release the resources
	 */
	@Override 
	public void onCancel(DialogInterface dialog) 
	{
		// Saves the last announced level and the bar's current XP. showFriendInteraction must have
		// run first, because friendInfoObject is read here.
		new FriendsApi(context).updateFriend(friendInfoObject.getFriendUser().getUserId(), friendshipLevel, initialValueofXP);
		// Cancels the task and the timer so no more ticks are posted after the dialog closes.
		if(mainTask != null) mainTask.cancel();
		if(mainTimer != null)
		{
			mainTimer.purge();
			mainTimer.cancel();
		}
		// Frees the scene's and the avatar's bitmap groups. The next show loads them again through
		// setDrawables.
		resourceManager.recycleClassLevelBitmapDrawables("FriendInteractionScene");
		resourceManager.recycleClassLevelBitmapDrawables("AvatarFriend");
		// Drops the callbacks from the drawables in the view tree, which is kept and reused on the
		// next show.
		resourceManager.releaseCallBacksOfDrawables(friendInteractionSceneView);
		// Closing by any path except next friend reloads the friend list. The next-friend path
		// clears its flag here instead.
		if (!isNextFriendButtonClicked)
		{
			new FriendsApi(context).getFriends();
		}
		else
		{
			isNextFriendButtonClicked = false;
		}
		// Runs on every close and sends any queued API requests as a batch.
		BatchApi.getInstance(context).sendBatch();
	}
	
	private void initAnimations()
	{
    	// These six views are handed to the heart firework in the constructor.
    	coinAnimation1 = (ImageView)friendInteractionSceneView.findViewById(R.id.coinAnimation1);
    	coinAnimation2 = (ImageView)friendInteractionSceneView.findViewById(R.id.coinAnimation2);
    	coinAnimation3 = (ImageView)friendInteractionSceneView.findViewById(R.id.coinAnimation3);
    	coinAnimation4 = (ImageView)friendInteractionSceneView.findViewById(R.id.coinAnimation4);
    	coinAnimation5 = (ImageView)friendInteractionSceneView.findViewById(R.id.coinAnimation5);
    	coinAnimation6 = (ImageView)friendInteractionSceneView.findViewById(R.id.coinAnimation6);
	}
	
	/**
	 * Grows the text view height by half when the text is longer than 80 characters. The height is
	 * never reset, so it compounds: 100 becomes 150, then 225.
	 */
	public void resizeChatBox(String text, TextView textView)
	{
		ViewGroup.LayoutParams lp = textView.getLayoutParams();
		// Text of 80 characters or fewer leaves the size as it is.
		if(text.length()>80)
		{
			// The product is truncated to an int, so a height of 45 becomes 67.
			lp.height = (int)(lp.height * 1.5f);
			textView.setLayoutParams(lp);
		}
	}
}
