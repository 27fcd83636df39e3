/*
 * Keeps the game's shared state in one lazily created instance. On the first getInstance call, the
 * constructor loads game settings, bonus and personality tables, clothing items and the user
 * through the database handlers, and restores flags and counters from preferences through
 * DreamLifeUtils. The setters for those restored flags write the field and the same preference key
 * together, so the next launch reads back the latest value. The loading popup is driven by a
 * volatile flag plus two runnables posted to the UI thread of the MainSkyMenu context. The
 * clothing map, response arrays, PPY uid and PPY name are filled on first use.
 */
package com.quadedor.dreamlife.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadedor.dreamlife.MainSkyMenu;
import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.UsersApi;
import com.quadedor.dreamlife.common.constants.DreamLifeGameConstants;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.database.handler.ClothingItemDBHandler;
import com.quadedor.dreamlife.database.handler.GameSettingDBHandler;
import com.quadedor.dreamlife.database.handler.InteractionsDBHandler;
import com.quadedor.dreamlife.database.handler.UserDBHandler;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.friend.FriendInfo;
import com.quadedor.dreamlife.gamesetting.GameSetting;
import com.quadedor.dreamlife.goal.Goal;
import com.quadedor.dreamlife.interactions.Bonus;
import com.quadedor.dreamlife.interactions.PersonalityBonus;
import com.quadedor.dreamlife.item.ClothingItem;
import com.quadedor.dreamlife.messages.MessageCenter;
import com.quadedor.dreamlife.streetview.FactoryStreetView;
import com.quadedor.dreamlife.user.Relationship;
import com.quadedor.dreamlife.user.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.UUID;

public class DreamLifeConfig {
	
	/**
	 * configuration class used to maintain all the application variables and flags in one place.
	 * 
	 */
	
	public static final String PPYUID = "ppyUID";
	public static final String PPYNAME = "ppyName";
	/**
	 * The single shared instance. It is never reset here, so the Context passed to the first
	 * getInstance call is the one every later method uses, including the MainSkyMenu casts.
	 */
	private static DreamLifeConfig dlConfig = null;
	private Context context = null;
	public int gameId = 0;
	public DreamLifeUtils dreamLifeUtils = null;
	public FactoryStreetView streetFactory = null;
	public MessageCenter messageCenter = null;
	private User gameUser = null;
	private GameSetting gameSetting = null;
	/**
	 * Callers get null from getRandomUsersList while UsersApi reports a fetch in progress, even if
	 * a list is stored.
	 */
	private ArrayList<User> randomUsersList = null;
	private ArrayList<FriendInfo> friendList = null;
	private HashMap<Integer, Bonus> bonusMap = null;
	private HashMap<Integer, PersonalityBonus> personalityHashMap = null;
	/**
	 * Starts empty and is filled from allClothingItemsList on the first getClothingItem call.
	 */
	private HashMap<Integer,ClothingItem> clothingItemsMap = null;
	private ArrayList<ClothingItem> allClothingItemsList = null;
	
	// to maintain scale factors relative to the device.
	public float standardWidth = 800f;
	/**
	 * The screen fields start equal to the 800x480 at 240 dpi standard, so the scale factors stay
	 * 1 until something sets them.
	 */
	public float standardHeight = 480;
	public int standardDensityDpi = 240;	// standard density.
	public int currentDeviceApiLevel = 0; //android os api level
	public float screenWidth = 800f;
	public float screenHeight = 480;
	public int currentDensityDpi = 240;
	public float scaleFactorX = 1;
	public float scaleFactorY = 1;
	private float widthFactorRatio = 1;
	private float heightFactorRatio = 1;
	/**
	 * Restored in the constructor from the "unreadMsgCount" preference, with 0 when it is absent.
	 */
	public int messagesToBeDisplayed = 0;
	
	// In-App /Billing 
	private boolean isBillingSupported = false;
	private boolean IsInAppTransactionInProcess = false;
	
	// display resolution size
	private boolean isHighResolution = false;
	public ArrayList<FriendInfo> friendArrayList = new ArrayList<FriendInfo>();
	public int currentSelectedFriendListIndex = -1;
	
	private Relationship relationship = null; // current relationship to visit/display.
	
	// current goal.
	private Goal goal = null;
	
	// Progress Dialog to be shown.
	private volatile boolean isProgressDialogVisible = false;
	/**
	 * Non-null only while a dialog made by progressRunnableShow is open, and it is read and
	 * written only inside the two runnables.
	 */
	private ProgressDialog progressDialog = null;
	
	public int jobEnergySpent = 0;
	public int relEnergySpent = 0;
	public boolean firstTimeRun = false;
	public boolean ppyCurrency = false;
	public boolean enableAds = false;
	
	/**
	 * Returned by getVoteRewards when a reward is due.
	 */
	private final int defaultReward = 100;
	
	private Runnable progressRunnableShow = new Runnable() {
		
		@Override
		public void run() {
			// Exits if hideProgressDialog cleared the flag before this ran, or if a dialog already
			// exists. A show queued behind a fast hide therefore does nothing, and a second dialog
			// never stacks.
			if (!isProgressDialogVisible || progressDialog != null){
				return;
			}
			RelativeLayout.LayoutParams  lp = null;
			ImageView loadingImageView = new ImageView(context);
			lp = new RelativeLayout.LayoutParams(DreamLifeGameConstants.LoadingLayoutParameters.width, DreamLifeGameConstants.LoadingLayoutParameters.height);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			loadingImageView.setBackgroundDrawable(ResourceManager.getInstance(context).getBitmapDrawableCached("loading_popup", "Common"));
			
			// Indeterminate and not cancelable, so the back key cannot close it. The empty title
			// and message do not matter because the content view is replaced next.
			progressDialog = ProgressDialog.show(context, "", "", true, false);
			progressDialog.setContentView(loadingImageView, lp);
		}
	};
	
	private Runnable progressRunnableHide = new Runnable() {
		
		@Override
		public void run() {
			// Acts only if the flag is still false. For the sequence show, hide, show, the first
			// runnable creates the dialog, this one sees the flag true and keeps it, and the
			// second show returns because the dialog exists, so one dialog stays open.
			if (!isProgressDialogVisible && progressDialog != null){
				progressDialog.cancel();
				progressDialog = null;
			}
		}
	};
	
	public boolean isFirstParty = true;
	public boolean hasSentRequest = false;
	public boolean isFirstFame = true;
	private String[] talkResponses = null;
	private String[] relTalkResponses = null;
	private Random random = null;
	/**
	 * A value of 0 means unset, and getPPYUID re-reads the preference for as long as it stays 0.
	 */
	private int ppyUID = 0;
	private String ppyName = null;
	public int valentineShown = 0;
	public boolean valentineRelSent = false;
	public boolean notChangeUserName = false;
	
	/**
	 * Created on first getUUID call and held only in memory, not in preferences.
	 */
	private String uuid = null;
	public boolean userSynced = false;
	public int totalVotesSent = 0;
	public int totalDailyVotes = 0;
	/**
	 * Start time in milliseconds of the current 24-hour vote window. The constructor overwrites
	 * the -1 with the stored value, or 0 when none is stored.
	 */
	private long dailyVoteTime = -1;
	
	public boolean afterFameUser = false;
	public String fameVid = null;
	public String partyLastUID = null;
	public String tpDeviceId = null;
	
	/**
	 * The settings, bonus, personality and clothing lists are loaded before
	 * populateGameUserFromDatabase. That method can reuse allClothingItemsList instead of reading
	 * it again.
	 */
	private DreamLifeConfig(Context ctx){
		this.context = ctx;
		dreamLifeUtils = DreamLifeUtils.getInstance(context);
		
		this.streetFactory = FactoryStreetView.getStreetFactoryInstance(context);
		messagesToBeDisplayed = dreamLifeUtils
				.getIntegerValuesFromPreference("unreadMsgCount", 0);
		// initialize the message center class.
		messageCenter = MessageCenter.getInstance(context);
		
		GameSettingDBHandler gameSettingDBHandler = new GameSettingDBHandler(context);
		gameSetting = gameSettingDBHandler.getGameSetting();
		InteractionsDBHandler interactionsDBHandler = new InteractionsDBHandler(ctx);
		bonusMap = interactionsDBHandler.getBonusData();
		
		personalityHashMap = interactionsDBHandler.getPersonalityBonusData();
		ClothingItemDBHandler clothingItemDBHandler = new ClothingItemDBHandler(ctx);
		allClothingItemsList = clothingItemDBHandler.getAllClothingItems();
		// Left empty here; getClothingItem builds it on demand.
		clothingItemsMap = new HashMap<Integer,ClothingItem>();
		populateGameUserFromDatabase();
		this.friendList = new ArrayList<FriendInfo>();
		
		// firstParty and firstFame default to true, so a fresh install treats both events as not
		// yet seen.
		this.isFirstParty = DreamLifeUtils.getInstance(ctx).getBooleanValuesFromPreference("firstParty", true);
		this.isFirstFame = DreamLifeUtils.getInstance(context).getBooleanValuesFromPreference("firstFame", true);
		this.hasSentRequest = DreamLifeUtils.getInstance(ctx).getBooleanValuesFromPreference("firstRequest", false);
		this.valentineShown = DreamLifeUtils.getInstance(ctx).getIntegerValuesFromPreference("valentineShown", 0);
		this.valentineRelSent = DreamLifeUtils.getInstance(ctx).getBooleanValuesFromPreference("valentineRelSent", false);
		this.notChangeUserName = DreamLifeUtils.getInstance(context).getBooleanValuesFromPreference("NotChangeUserName", false);
		this.totalVotesSent = DreamLifeUtils.getInstance(context).getIntegerValuesFromPreference("VoteSent", 0);
		// With the default 0, the first addVote finds more than a day has passed and opens a new
		// window.
		this.dailyVoteTime = DreamLifeUtils.getInstance(context).getLongValuesFromPreference("VoteTime", 0);
		this.totalDailyVotes = DreamLifeUtils.getInstance(context).getIntegerValuesFromPreference("VoteDailyCount", 0);
		this.userSynced = DreamLifeUtils.getInstance(context).getBooleanValuesFromPreference("UserSynced", false);
		
		this.afterFameUser = DreamLifeUtils.getInstance(context).getBooleanValuesFromPreference("fameUser", false);
		this.fameVid = DreamLifeUtils.getInstance(context).getStringValuesFromPreference("fame_vid", null);
		this.partyLastUID = DreamLifeUtils.getInstance(context).getStringValuesFromPreference("party_uid", null);
		this.tpDeviceId = DreamLifeUtils.getInstance(context).getStringValuesFromPreference("tpDeviceId", null);
		random = new Random();
		// Seeded from the clock; it is used only to pick talk responses.
		random.setSeed(System.currentTimeMillis());
	}
	
	/**
	 * The ctx argument is ignored once the instance exists.
	 */
	public static DreamLifeConfig getInstance(Context ctx){
		if (dlConfig == null){
			dlConfig = new DreamLifeConfig(ctx);
		}
		return dlConfig;
	}
	
	/** 
	 * Method used to read User data from database 
	 */
	public void populateGameUserFromDatabase(){
		UserDBHandler dbUserHandler = new UserDBHandler(context);
		this.gameUser = dbUserHandler.getUserData();
		
		// When shopping is showing, the user's bought items are set to the full clothing list. The
		// list is read from the database only if it is not loaded yet.
		if (GameFlags.getInstance(context).isShoppingShowing()){
			if (allClothingItemsList == null){
				// create the list.
				ClothingItemDBHandler clothingItemDBHandler = new ClothingItemDBHandler(context);
				allClothingItemsList = clothingItemDBHandler.getAllClothingItems();
			}
			gameUser.setBoughtItems(allClothingItemsList);
		}
	}
	
	/**
	 * @return true if the user is ready for game. false otherwise.
	 */
	public boolean isUserReady(){
		boolean returnValue = false;
		// Being loaded is not enough; the user must also be saved to the server. This is a
		// different test from isApiReady, which looks only at the token.
		if (this.gameUser != null &&  this.gameUser.isSavedToServer()){ // user data loaded ready to play. 
			returnValue = true;
		}
		
		return returnValue;
	}
	
	/**
	 * @return true if the game configuration is ready to call api calls.
	 */
	public boolean isApiReady(){
		boolean returnValue = false;
		
		// A non-empty token is required; an empty string counts the same as null.
		if (gameUser != null && gameUser.userToken != null && gameUser.userToken.length() > 0){
			returnValue = true;
		}
		return returnValue;
	}
	
	
	public User getGameUser() {
		return gameUser;
	}
	
		
	public void setWidthFactorRatio(float widthFactorRatio) {
		this.widthFactorRatio = widthFactorRatio;
	}
	
	public float getHeightFactorRatio() {
		return heightFactorRatio;
	}
	
	public void setHeightFactorRatio(float heightFactorRatio) {
		this.heightFactorRatio = heightFactorRatio;
	}
	
	public void setIsFirstParty(boolean isFirstParty){
		this.isFirstParty = isFirstParty;
		DreamLifeUtils.getInstance(context).setBooleanValuesToPreference("firstParty", isFirstParty);
	}

	public void clearFirstFame(){
		this.isFirstFame = false;
		DreamLifeUtils.getInstance(context).setBooleanValuesToPreference("firstFame", false);
	}
	
	public void setFirstRequest(){
		this.hasSentRequest = true;
		DreamLifeUtils.getInstance(context).setBooleanValuesToPreference("firstRequest", true);
	}
	
	public boolean isBillingSupported() {
		return isBillingSupported;
	}
	public void setBillingSupported(boolean isBillingSupported) {
		this.isBillingSupported = isBillingSupported;
		Log.i("InApp"," isBillingSupported Flag true");
	}
	public boolean isIsInAppTransactionInProcess() {
		return IsInAppTransactionInProcess;
	}
	public void setIsInAppTransactionInProcess(boolean isInAppTransactionInProcess) {
		IsInAppTransactionInProcess = isInAppTransactionInProcess;
	}
	
	public void setRandomUsersList(ArrayList<User> randomUsersList) {
		this.randomUsersList = randomUsersList;
	}
	
	public ArrayList<User> getRandomUsersList() {
		// The stored list is kept; only the return value is suppressed while the fetch runs.
		if (UsersApi.isGettingRandomUsers){
			return null;
		}
		return randomUsersList;
	}
	
	public void setGameSetting(GameSetting gameSetting) {
		this.gameSetting = gameSetting;
		// A null setting replaces the stored one but leaves the preferences and ppyCurrency as
		// they were. "enablePPY" is stored as the inverse of disablePPY.
		if(this.gameSetting != null){
			DreamLifeUtils.getInstance(context).setBooleanValuesToPreference("enablePPY", !gameSetting.disablePPY);
			DreamLifeUtils.getInstance(context).setBooleanValuesToPreference("ppyCurrency", gameSetting.ppyCurrency);
			this.ppyCurrency = gameSetting.ppyCurrency;
		}
		
	}
	
	
	public GameSetting getGameSetting() {
		return gameSetting;
	}

	public HashMap<Integer, Bonus> getBonusMap() {
		return bonusMap;
	}

	public void setBonusMap(HashMap<Integer, Bonus> bonusMap) {
		this.bonusMap = bonusMap;
	}
	
	public HashMap<Integer, PersonalityBonus> getPersonalityHashMap() {
		return personalityHashMap;
	}

	public void setPersonalityHashMap(
			HashMap<Integer, PersonalityBonus> personalityHashMap) {
		this.personalityHashMap = personalityHashMap;
	}

	public String getPersonalityName(int personalityId){
		// An unknown id returns null rather than a default name.
		PersonalityBonus personalityBonus = this.personalityHashMap.get(personalityId);
		String personality = null;
		if (personalityBonus != null){
			personality = personalityBonus.getPersonalityName();
		}
		return personality;
	}

	public ArrayList<ClothingItem> getAllClothingItemsList() {
		return allClothingItemsList;
	}
	
	public void setRelationship(Relationship relationship){
		this.relationship = relationship;
	}
	
	public Relationship getRelationship(){
		return this.relationship;
	}
	
	public void setHighResolution(boolean isHighResolution) {
		this.isHighResolution = isHighResolution;
	}
	
	public boolean isHighResolution() {
		return isHighResolution;
	}
	
	public void setGoal(Goal goal){
		this.goal = goal;
	}
	
	public Goal getGoal(){
		return goal;
	}
	
	// Shows the loading popup on the UI thread.
	public void showProgressDialog(){
		// The flag is set right before posting, before the runnable has run. This stops a second
		// call from stacking another dialog. The context must be a MainSkyMenu activity or the
		// cast fails.
		if (!isProgressDialogVisible){
			// The flag is set before posting, so a second call made before the runnable runs posts
			// nothing.
			isProgressDialogVisible = true;
			((MainSkyMenu) context).runOnUiThread(progressRunnableShow);
		}
	}
	
	public void hideProgressDialog(){
		if (isProgressDialogVisible){
			// The flag is cleared before posting. progressRunnableHide checks it again when it
			// runs, so a show made in between keeps the dialog.
			isProgressDialogVisible = false;
			((MainSkyMenu) context).runOnUiThread(progressRunnableHide);
		}
		return;
	}
	
	public void setFriendList(ArrayList<FriendInfo> friendList) {		
		this.friendList = friendList;
	}
	
	public ArrayList<FriendInfo> getFriendList() {
		return friendList;
	}	
	
	/**
	 * Appends the given entries in order onto the current list without checking for duplicates.
	 */
	public void addToFrienList(ArrayList<FriendInfo> friendList){
		for (int i=0; i<friendList.size(); i++){
			this.friendList.add(friendList.get(i));
		}
	}
	
	public String getRelationTalkResponses(){
		String response = null;
		
		if (this.relTalkResponses == null){
			// The resource array is read once and cached. An empty array makes the method return
			// null instead of calling nextInt with 0.
			this.relTalkResponses = context.getResources().getStringArray(R.array.relation_responses);
		}
		
		if (relTalkResponses.length > 0){
			response = relTalkResponses[random.nextInt(relTalkResponses.length)];
		}
		
		
		return response;
	}
	
	public String getStrangerTalkResponses(){
		String response = null;
		
		if (this.talkResponses == null){
			// Same lazy load and empty-array rule as getRelationTalkResponses, using the stranger
			// responses array.
			this.talkResponses = context.getResources().getStringArray(R.array.interaction_responses);
		}
		
		if (this.talkResponses.length > 0){
			response = talkResponses[random.nextInt(talkResponses.length)];
		}
		return response;
	}
	
	/**
	 * Retrieves a clothing item based on the identifier.
	 * @param id item id to be retrieved.
	 * @return clothing item with the identifier id
	 */
	public ClothingItem getClothingItem(int id){
		// The map is built once from the full list, keyed by item id. When two items share an id,
		// the later one wins. An unknown id returns null.
		if (clothingItemsMap.size() == 0){
			// Create it
			for (int i=0; i<allClothingItemsList.size(); i++){
				clothingItemsMap.put(allClothingItemsList.get(i).getItemId(), allClothingItemsList.get(i));
			}
		}
		
		return clothingItemsMap.get(id);
	}
	
	/**
	 * Sets the PPY uid and the PPY name.
	 * @param uid PPY uid
	 * @param name PPY name
	 * @return true if the name of the already stored uid has changed.
	 */
	public boolean setPPYInfo(int uid, String name){
		boolean nameChanged = false;
		// A call with uid 0 or an empty name changes nothing. Example: with nothing stored, (42,
		// "Ann") stores uid 42, then finds no name and stores "Ann", returning false. (42, "ann")
		// then matches ignoring case and returns false, while (42, "Bob") stores "Bob" and returns
		// true. A different uid such as 7 leaves the stored uid alone.
		if (uid != 0 && name != null && name.length() != 0){
			if (getPPYUID() == 0){
				// first time ppy
				this.ppyUID = uid;
				DreamLifeUtils.getInstance(context).setIntegerValuesToPreference(PPYUID, uid);
				
			} else if (getPPYUID() == uid){
				// this might be a name change. check it out.
				if (!getPPYName().equalsIgnoreCase(name)){
					nameChanged = true;
					this.ppyName = name;
					DreamLifeUtils.getInstance(context).setStringValuesToPreferences(PPYNAME, ppyName);
				}
			}
			
			if (getPPYName() == null){
				this.ppyName = name; 
				DreamLifeUtils.getInstance(context).setStringValuesToPreferences(PPYNAME, ppyName);
			}
		}
		
		return nameChanged;
	}
	
	/**
	 * Retrieves the PPY uid, reading it from the preferences if not loaded yet.
	 * @return PPY uid, 0 if not set.
	 */
	public int getPPYUID(){
		// Because 0 doubles as "not loaded", an unset preference is read again on every call.
		if (ppyUID == 0){
			ppyUID = DreamLifeUtils.getInstance(context).getIntegerValuesFromPreference(PPYUID, 0);
		}
		return ppyUID;
	}
	
	/**
	 * Retrieves the PPY name, reading it from the preferences if not loaded yet.
	 * @return PPY name, null if not set.
	 */
	public String getPPYName(){
		// Null means not loaded, so the preference is read again until a name is stored.
		if (ppyName == null){
			ppyName = DreamLifeUtils.getInstance(context).getStringValuesFromPreference(PPYNAME, null);
		}
		return ppyName;
	}
	
	public void setValentineShown(){
		// A count of showings rather than a flag, stored after each increment.
		valentineShown++;
		DreamLifeUtils.getInstance(context).setIntegerValuesToPreference("valentineShown", valentineShown);
	}
	
	public void setValentineRelSent(){
		this.valentineRelSent = true;
		DreamLifeUtils.getInstance(context).setBooleanValuesToPreference("valentineRelSent", true);
	}
	
	public boolean isValentineOn(){
		// Before any game setting is loaded, the valentine feature reports on.
		if(this.gameSetting != null){
			return this.gameSetting.isValentine;
		}
		
		return true;
	}
	
	public boolean ppyDisabled(){
		// Before any game setting is loaded, PPY reports enabled.
		if(this.gameSetting != null){
			return this.gameSetting.disablePPY;
		}
		
		return false;
	}

	public void setNotChangeUserName(){
		this.notChangeUserName = true;
		DreamLifeUtils.getInstance(context).setBooleanValuesToPreference("NotChangeUserName", true);
	}
	
	public String getUUID(){
		if (this.uuid == null){
			// Gives 32 hex characters once the dashes are removed. The value stays the same for
			// the life of this instance.
			this.uuid = UUID.randomUUID().toString().replace("-", "");
		}
		return this.uuid;
	}
	
	public void setUserSynced(){
		this.userSynced = true;
		DreamLifeUtils.getInstance(context).setBooleanValuesToPreference("UserSynced", true);
		
	}
	
	public void addVote(){
		// reset the daily count once a day has passed
		if ((System.currentTimeMillis() - dailyVoteTime) > 86400000){
			this.totalDailyVotes = 0;
			this.dailyVoteTime = System.currentTimeMillis();
			DreamLifeUtils.getInstance(context).setLongValuesToPreference("VoteTime", dailyVoteTime);
		}
		
		// Both counters are increased after any reset, so the first vote of a new window leaves
		// the daily count at 1.
		totalDailyVotes++;
		totalVotesSent ++;
		DreamLifeUtils.getInstance(context).setIntegerValuesToPreference("VoteSent", totalVotesSent);
		DreamLifeUtils.getInstance(context).setIntegerValuesToPreference("VoteDailyCount", totalDailyVotes);
		
	}
	
	public int getVoteRewards(){
		int rewards = 0;
		
		if (totalVotesSent > 0){
			// A reward is due only when the running total is an exact multiple of 100 and the
			// daily count is at most 500. Example: total 200 and daily 30 give 100, while total
			// 201 gives 0.
			if ((totalVotesSent % 100) == 0 && totalDailyVotes <= 500){
				// send rewards
				rewards = defaultReward;
			}
		}
		
		return rewards;
	}
	
	public void setAfterFameUser(){
		this.afterFameUser = true;
		DreamLifeUtils.getInstance(context).setBooleanValuesToPreference("fameUser", true);
	}
	
	public void setFameVid(String vid){
		this.fameVid = vid;
		DreamLifeUtils.getInstance(context).setStringValuesToPreferences("fame_vid", vid);
	}
	
	public void setPartyLastUID(String uid){
		// A null or empty uid is ignored and the previous value kept. setFameVid has no such
		// check.
		if (uid != null && uid.length() > 0){
			this.partyLastUID = uid;
			DreamLifeUtils.getInstance(context).setStringValuesToPreferences("party_uid", uid);
		}
	}
	
	public void setTPDeviceId(String code){
		// Same rule as setPartyLastUID: empty or null codes leave the stored id in place.
		if (code != null && code.length() > 0){
			this.tpDeviceId = code;
			DreamLifeUtils.getInstance(context).setStringValuesToPreferences("tpDeviceId", code);
		}
	}
	
}
