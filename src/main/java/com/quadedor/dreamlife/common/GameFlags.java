/*
 * Keeps the game's UI and screen-state flags in one shared object, plus a set of static fields.
 * getInstance creates the object on its first call, and the constructor loads six settings from
 * preferences through DreamLifeUtils. The matching setters write the preference first and then the
 * field, so those six survive a restart. Every other flag, instance or static, lives only in
 * memory and starts as false, 0, -1 or null in each new process. Getters return the cached field
 * and never reread preferences.
 */
package com.quadedor.dreamlife.common;

import android.content.Context;

import com.quadedor.dreamlife.common.util.DreamLifeUtils;

public class GameFlags {

	/**
	 * Created lazily by getInstance and stays null until the first call.
	 */
	private static GameFlags gameFlags = null ;
	/**
	 * Context from the first getInstance call, used for every later preference read and write; the
	 * static instance keeps it referenced.
	 */
	private Context context = null ;
	private boolean isProfileDialogVisible = false ;
	private boolean isProfileDialogSaveoutfit = false ;
	private boolean isSettingsDialogRelationNotify = false ;
	private boolean isSettingsDialogRequestNotify = false ;
	private boolean isSettingsDialogPrivateNotify = false ;
	private boolean isSettingsDialogMusic = false ;
	private boolean isSettingsDialogSound = false ;
	private boolean isCustomizeLookshowing = false ;
	private boolean isWelcomeScreenDone = false;
	private boolean isSelectpersonalityShowing = false;
	private boolean isSelectpersonalityDoubleTapOn = false;
	private boolean isCamerClicked = false ;
	private boolean isSendSend = false ;
	private boolean isShoppingShowing = false ;
	private boolean isQuestBadgeVisible = false;
	/**
	 * Plain counter starting at 0 that only its setter changes, so callers own advancing and
	 * resetting it.
	 */
	private int getFriendsCurrentPage = 0;
	private boolean isGettingFriends = false;
	private boolean isPartStreetViewVisible = false;
	private boolean isGettingNewMsgsApi = false;
	private boolean isShopStreetViewDoubleTapOn = false;
	private boolean isCareerStreetViewDoubleTapOn = false;
	private boolean isPartyStreetViewDoubleTapOn = false;
	/**
	 * These five double-tap flags are public and have no accessors, so callers read and write them
	 * directly, unlike the private double-tap flags above.
	 */
	public boolean isAddFriendWizard2DoubleTapOn = false;
	public boolean isCareerJobLockDoubleTapOn = false;
	public boolean isDressUpDoubleTapOn = false;
	public boolean isShoppingDoubleTapOn = false;
	public boolean isFriendManagmentDoubleTapOn = false;
	private boolean isBuildingShowing = false ;
	/**
	 * Static, so it is shared without calling getInstance and is independent of the instance's
	 * context; it starts as null.
	 */
	public static String partyBackground = null;


	/**
	 * Starts at -1, which matches no code in DreamLifeBuildingConstants because all of those are
	 * positive.
	 */
	public static int buildingId = -1;
	/**
	 * Static flags from here on are reachable without a Context, as in GameFlags.isAutomated, and
	 * none of them is persisted.
	 */
	public static boolean isPartyVenuShowing = false;
	public static boolean hidePartyVenu = false;
	public static boolean isAutomated = false;
	public static boolean isTogglingPartyVenue = false;
	public static boolean isRelationInterSceneVisible = false;
	public static boolean isRelationGoOutBackgroundVisible = false;
	public static boolean isCafeDialogShowing = false;
	public static boolean isShowLoadingDialog = false;
	public static boolean hideFriendInteraction = false;
	public static boolean isGeneratePlayers = false;

	/**
	 * Returns the single instance and builds it on the first call; the context given on that call
	 * is the one kept, and later arguments are ignored.
	 */
	public static GameFlags getInstance(Context context){
		if (gameFlags == null){
			gameFlags = new GameFlags(context) ;
		}
		return gameFlags ;
	}
	/**
	 * The default arguments decide first-run values: the three notify settings, sound and music
	 * start true, while the quest badge starts false until a value is stored.
	 */
	private GameFlags(Context context){
		this.context = context ;
		isSettingsDialogRequestNotify  = DreamLifeUtils.getInstance(this.context).getBooleanValuesFromPreference("requestNotifySetting", true);
		isSettingsDialogRelationNotify  = DreamLifeUtils.getInstance(this.context).getBooleanValuesFromPreference("relationNotifySetting", true);
		isSettingsDialogPrivateNotify  = DreamLifeUtils.getInstance(this.context).getBooleanValuesFromPreference("privateNotifySetting", true);
		isSettingsDialogSound = DreamLifeUtils.getInstance(this.context).getBooleanValuesFromPreference("sound", true);
		isSettingsDialogMusic = DreamLifeUtils.getInstance(this.context).getBooleanValuesFromPreference("music", true);
		isQuestBadgeVisible = DreamLifeUtils.getInstance(this.context).getBooleanValuesFromPreference("isQuestBadgeRequired", false);
	}
	/**
	 * Not persisted, so like every flag without a preference call it is false again in a new
	 * process.
	 */
	public void setProfileDialogVisible(boolean isProfileDialogVisible) {
		this.isProfileDialogVisible = isProfileDialogVisible;
	}
	public boolean isProfileDialogVisible() {
		return isProfileDialogVisible;
	}
	public void setProfileDialogSaveoutfit(boolean isProfileDialogSaveoutfit) {
		this.isProfileDialogSaveoutfit = isProfileDialogSaveoutfit;
	}
	public boolean isProfileDialogSaveoutfit() {
		return isProfileDialogSaveoutfit;
	}
	public void setSettingsDialogRelationNotify(boolean isSettingsDialogRelationNotify) {
		// The preference is written before the field, so if the write throws, the in-memory value
		// stays unchanged; the other five persisted setters use the same order.
		DreamLifeUtils.getInstance(this.context).setBooleanValuesToPreference("relationNotifySetting", isSettingsDialogRelationNotify);
		this.isSettingsDialogRelationNotify = isSettingsDialogRelationNotify;
	}
	public boolean isSettingsDialogRelationNotify() {
		return isSettingsDialogRelationNotify;
	}
	public void setSettingsDialogRequestNotify(boolean isSettingsDialogRequestNotify) {
		DreamLifeUtils.getInstance(this.context).setBooleanValuesToPreference("requestNotifySetting", isSettingsDialogRequestNotify);
		this.isSettingsDialogRequestNotify = isSettingsDialogRequestNotify;
	}
	public boolean isSettingsDialogRequestNotify() {
		return isSettingsDialogRequestNotify;
	}
	public void setSettingsDialogPrivateNotify (boolean isSettingsDialogPrivateNotify ) {
		DreamLifeUtils.getInstance(this.context).setBooleanValuesToPreference("privateNotifySetting", isSettingsDialogPrivateNotify );
		this.isSettingsDialogPrivateNotify  = isSettingsDialogPrivateNotify ;
	}
	public boolean isSettingsDialogPrivateNotify () {
		return isSettingsDialogPrivateNotify ;
	}
	public void setSettingsDialogMusic(boolean isSettingsDialogMusic) {
		DreamLifeUtils.getInstance(this.context).setBooleanValuesToPreference("music", isSettingsDialogMusic);
		this.isSettingsDialogMusic = isSettingsDialogMusic;
	}
	public boolean isSettingsDialogMusic() {
		return isSettingsDialogMusic ;
	}
	public void setSettingsDialogSound(boolean isSettingsDialogSound) {
		DreamLifeUtils.getInstance(this.context).setBooleanValuesToPreference("sound", isSettingsDialogSound);
		this.isSettingsDialogSound = isSettingsDialogSound ;
	}
	public boolean isSettingsDialogSound() {
		return isSettingsDialogSound ;
	}
	/**
	 * The key "isQuestBadgeRequired" must match the one read in the constructor, or a stored value
	 * would never be read back.
	 */
	public void setQuestBadgeVisible(boolean isQuestBadgeVisible) {
		DreamLifeUtils.getInstance(this.context).setBooleanValuesToPreference("isQuestBadgeRequired", isQuestBadgeVisible);
		this.isQuestBadgeVisible = isQuestBadgeVisible;
	}
	public boolean isQuestBadgeVisible() {
		return isQuestBadgeVisible;
	}
	/**
	 * No range check, so any int, negative included, is stored as given.
	 */
	public void setGetFriendsCurrentPage(int getFriendsCurrentPage) {
		this.getFriendsCurrentPage = getFriendsCurrentPage;
	}
	public int getGetFriendsCurrentPage() {
		return getFriendsCurrentPage;
	}
	public void setGettingFriends(boolean isGettingFriends) {
		this.isGettingFriends = isGettingFriends;
	}
	public boolean isGettingFriends() {
		return isGettingFriends;
	}
	public boolean isCustomizeLookshowing() {
		return isCustomizeLookshowing;
	}
	public void setCustomizeLookshowing(boolean isCustomizeLookshowing) {
		this.isCustomizeLookshowing = isCustomizeLookshowing;
	}
	public boolean isWelcomeScreenDone() {
		return isWelcomeScreenDone;
	}
	public void setWelcomeScreenDone(boolean isWelcomeScreenDone) {
		this.isWelcomeScreenDone = isWelcomeScreenDone;
	}	
	public boolean isCamerClicked() {
		return isCamerClicked;
	}
	public void setCamerClicked(boolean isCamerClicked) {
		this.isCamerClicked = isCamerClicked;
	}
	public boolean isSendSend() {
		return isSendSend;
	}
	public void setSendSend(boolean isSendSend) {
		this.isSendSend = isSendSend;
	}
	public boolean isSelectpersonalityShowing() {
		return isSelectpersonalityShowing;
	}
	public void setSelectpersonalityShowing(boolean isSelectpersonalityShowing) {
		this.isSelectpersonalityShowing = isSelectpersonalityShowing;
	}
	public boolean isShoppingShowing() {
		return isShoppingShowing;
	}
	public void setShoppingShowing(boolean isShoppingShowing) {
		this.isShoppingShowing = isShoppingShowing;
	}
	public boolean isPartStreetViewVisible() {
		return isPartStreetViewVisible;
	}
	public void setPartStreetViewVisible(boolean isPartStreetViewVisible) {
		this.isPartStreetViewVisible = isPartStreetViewVisible;
	}
	public boolean isGettingNewMsgsApi() {
		return isGettingNewMsgsApi;
	}
	public void setGettingNewMsgsApi(boolean isGettingNewMsgsApi) {
		this.isGettingNewMsgsApi = isGettingNewMsgsApi;
	}
	public boolean isBuildingShowing() {
		return isBuildingShowing;
	}
	public void setBuildingShowing(boolean isBuildingShowing) {
		this.isBuildingShowing = isBuildingShowing;
	}
	public boolean isShopStreetViewDoubleTapOn() {
		return isShopStreetViewDoubleTapOn;
	}
	public void setShopStreetViewDoubleTapOn(boolean isShopStreetViewDoubleTapOn) {
		this.isShopStreetViewDoubleTapOn = isShopStreetViewDoubleTapOn;
	}
	public boolean isCareerStreetViewDoubleTapOn() {
		return isCareerStreetViewDoubleTapOn;
	}
	public void setCareerStreetViewDoubleTapOn(boolean isCareerStreetViewDoubleTapOn) {
		this.isCareerStreetViewDoubleTapOn = isCareerStreetViewDoubleTapOn;
	}
	public boolean isPartyStreetViewDoubleTapOn() {
		return isPartyStreetViewDoubleTapOn;
	}
	public void setPartyStreetViewDoubleTapOn(boolean isPartyStreetViewDoubleTapOn) {
		this.isPartyStreetViewDoubleTapOn = isPartyStreetViewDoubleTapOn;
	}
	public boolean isSelectpersonalityDoubleTapOn() {
		return isSelectpersonalityDoubleTapOn;
	}
	public void setSelectpersonalityDoubleTapOn(boolean isSelectpersonalityDoubleTapOn) {
		this.isSelectpersonalityDoubleTapOn = isSelectpersonalityDoubleTapOn;
	}
}
