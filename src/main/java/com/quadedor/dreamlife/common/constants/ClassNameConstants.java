/*
 * Names screens, dialogs, avatar views and shared groups by string, one constant each. As
 * interface fields they are implicitly public static final, so implementing classes can use them
 * unqualified. Several values differ from their constant names, so code comparing against them
 * must use the constants rather than retyping the text.
 */
package com.quadedor.dreamlife.common.constants;

public interface ClassNameConstants {
	String ADD_FRIEND_WIZARD_DIALOG_1 = "AddFriendWizardDialog1";
	String ADD_FRIEND_WIZARD_DIALOG_2 = "AddFriendWizardDialog2";
	String AVATAR = "Avatar";
	String AVATAR_FACE_SURFACE = "AvatarFaceSurface";
	String AVATAR_SURFACE = "AvatarSurface";
	String MODAL_DIALOG = "ModalDialog";
	String ATM_SELECT_VIEW = "AtmSelectView";
	String SELECT_PERSONALITY = "SelectPersonality";
	/**
	 * The value is lowercase "shopping", unlike the capitalized values around it.
	 */
	String SHOPPING = "shopping";
	String SALON_LIST_ADAPTER = "SalonListAdapter";
	String CAREER_JOB_VIEW = "CareerJobViewDialog";
	String PROFILE = "ProfileDialog";
	String PROFILE_DISPLAY_PIC_CLASS = "ProfileDisplayPic";
	String RELATION_DISPLAY_PIC_CLASS = "RelationDisplayPic";
	String MESSAGES_TABBED_DIALOG = "MessagesTabbedDialog";
	String FAME = "Fame";
	String AVATAR_FAME = "AvatarFame";
	String CLOSET_HOME = "ClosetHomeDialog";
	String CAREER_MODAL_DIALOG = "CareerModalDialog";
	String CAFE = "CafeDialog";
	String DAILY_BONUS_DIALOG = "DailyBonusDialog";
	/**
	 * The value is spelled "FriendManagment", as in GameFlags.isFriendManagmentDoubleTapOn, and
	 * not as the constant name is spelled.
	 */
	String FRIEND_MANAGEMENT = "FriendManagment";
	String FRIEND_DETAIL_MODAL_DIALOG = "FriendDetailModalDialog";
	String INTERACTION_MODAL_DIALOG_THUMBNAIL ="InteractionModalDialogThumbNail";
	String RELATIONSHIP_MODAL_DIALOG= "RelationshipModalDialog";
	String WELCOME_DIALOG = "WelcomeDialog";
	String DEALS_MODAL_DIALOG = "DealsModalDialog";
	String SCENE ="Scene";
	String FRIEND_INTERACTION_SCENE ="FriendInteractionScene";
	String RELATIONSHIP_INTERACTION_SCENE = "RelationshipInteractionScene";
	String PARTY_VENU_DIALOG = "PartyVenuDialog";
	String PARTY_STREET_VIEW_DIALOG = "PartyStreetViewDialog";
	String PARTY_STRANGER_INTERACTION_SCENE = "PartyStrangerInteractionScene";
	/**
	 * The value is "ModalDialogPic", which does not follow the constant's wording.
	 */
	String MODAL_DIALOG_WITH_PIC = "ModalDialogPic";
	/**
	 * The value starts lowercase and ends in "Activity", unlike the other values.
	 */
	String MAIN_SKY_MENU = "mainSkyMenuActivity";
	String AVATAR_FRIEND = "AvatarFriend";
	String AVATAR_STRANGER = "AvatarStranger";
	String SHOP_STREET_VIEW_DIALOG = "ShopStreetViewDialog";
	String DRESS_UP = "DressUpDialog";
	/**
	 * COMMON and CAREERCOMMON name no single screen.
	 */
	String COMMON  = "Common";
    String CAREER_STREET_VIEW_DIALOG = "CareerStreetViewDialog";
    String CAREERCOMMON = "CareerCommon";
    String CUSTOMIZE_YOUR_LOOK = "CustomizeLookDialog";
    String CUSTOMIZE_YOUR_LOOK_ITEM_LIST = "CustomizeLookDialogItemList";
    String CUSTOMIZE_YOUR_LOOK_CATEGORY_LIST = "CustomizeLookDialogCategoryList";
}
