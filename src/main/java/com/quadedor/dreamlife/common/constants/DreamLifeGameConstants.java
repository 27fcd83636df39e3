/*
 * Gathers fixed values shared across the game: regular expressions for usernames and emails,
 * stored-preference key names, user-facing text fragments, numeric ids and durations, and nested
 * interfaces that group related codes. Nothing here runs or holds state. Each field is implicitly
 * public, static and final, so the explicit modifiers on some lines change nothing. Several
 * groups, such as ClothItemType, SalonItemType and PayType, encode kinds of things as small ints,
 * while others are string keys whose exact text matters wherever it is stored or compared.
 */
package com.quadedor.dreamlife.common.constants;

/**
 * This interface contains all the game constants used at different part of the game.
 **/
public interface DreamLifeGameConstants {
	
    /**
     * Accepts runs of letters, digits and underscores joined by single dots, with no dot at either
     * end. For example, "anna.b_1" matches, while "anna..b", ".anna" and "anna-b" do not. The
     * doubled backslash gives the regex a literal dot.
     */
    String USERNAME_PATTERN = "^[_A-Za-z0-9]+(\\.[_A-Za-z0-9]+)*$";
    String EMAIL_PATTERN = "^[_A-Za-z0-9]+(\\.[_A-Za-z0-9]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    String USER_DEFAULT_PREFERENCES = "dreamLifeSharedPref";
	String LATEST_TIME_STAMP = "latestTimeStamp";
	String MANIFES_JSON_FILE_NAME = "manifest.json";
	String FOLDER_RAW = "raw";
	String DRAWABLE_STR = "drawable";
	String QUIT = "Quit";
    String COMING_SOON = "Coming Soon...";
    String SAVE_TO_SD_CARD = "Save to SD Card";
    String SD_CARD_NOT_MOUNT = "Please Mount Your Sd Card";
    String SEND_EMAIL = "Send an Email";
    String SELECT_AN_OPTION = "Select an option";
    String SUBJECT = "My Avatar";
    /**
     * The three parts are joined with values between them, and their own spaces handle padding.
     * MSG_1 + "Singing" + MSG_2 + "2100" + MSG_3 reads "...break into the Singing industry with at
     * least 2100 total fashion rating".
     */
    String CAREER_PATH_MSG_1 = "This career path is currently locked. You can break into the ";
    String CAREER_PATH_MSG_2 = " industry with at least ";
	String CAREER_PATH_MSG_3 = " total fashion rating";
	
	int SAVE_NPC_REL_PRICE = 10;
	int SAVE_NPC_REL_HP = 50;
    
	// Flurry analytics key
	String FLURRY_API_KEY_TESTING = "YOUR_FLURRY_API_KEY";

	
	// Character Constants
    String NULL_STR = "null";
    String EMPTY_STRING = "";
    String HOW_I_AM_LOOKING = "<p>Check out my latest outfit!</p>";
    String FWD_SLASH_STRING = "/";
	String FORWARD_SLASH = "/";
    String SPACE_STRING = " ";
    String COMMA_STRING = ",";
    String GAME_DATA_FILE_NAME = "gamedata.zip";
	char QUESTION_MARK_CHAR = '?';
    String PNG_EXT = ".png";

    //Dialog IDs
    String OK = "Ok";
    String CANCLE = "Cancel";
    String DEFAULT = "Default";
    int DIALOG_CANNOT_CONNECT_ID = 1;
    int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;
    
    
    // Interaction Constants
    int GO_OUT_SHOPPING_ID       = 104;
    int GO_OUT_THEATER_ID        = 105;
    int GO_OUT_CLUBBING_ID       = 106;
    /**
     * Each relation id is its plain counterpart plus 103: 104 to 207, 105 to 208 and 106 to 209.
     */
    int GO_OUT_RELETION_SHOPPING_ID = 207;
    int GO_OUT_RELETION_THEATER_ID  = 208;
    int GO_OUT_RELETION_CLUBBING_ID = 209;
    
    
    /**
     * For example, 125 seconds gives 125 / 60 = 2 minutes and 125 % 60 = 5 seconds.
     */
    int TIME_UNIT_SIXTY = 60; // to calculate minutes and seconds
    int BATCH_DEFAULT_SIZE = 20;
    
    // Constants for key of shared preference variable
    String IS_SCREEN_LOCKED = "isLocked";
    String IS_HOME_PRESSED = "isHomePressed";
    
    /**
     * Locked is 0 and home pressed is 0, the reverse of the sound flags below, where on is 1.
     * Check which pair a stored value belongs to before reading 0 as false.
     */
    int DEFAULT_SCREEN_LOCKED = 0;
    int DEFAULT_SCREEN_UNLOCKED = 1;
    
    int DEFAULT_HOME_PRESSED = 0 ;
    int DEFAULT_HOME_UNPRESSED = 1;
    
    int DEFAULT_SOUND_VALUE_ON = 1;
    int DEFAULT_SOUND_VALUE_OFF = 0;
    
    String IS_SOUND_ON   = "isMute";
    String IS_UPGRADE_AVAILABLE = "isUpgradeAvailable";
    
    String THEATER_VENUE = "theater";
    String CLUBBING_VENUE = "clubbing_back";
    String MEN_SHOPPING_VENUE = "men_shopping";
    String WOMEN_SHOPPING_VENUE = "women_shopping";
    
    String UNDERSCORE_SYMBOL = "_";
    String HYPHEN_SYMBOL = "-";
    String COLON_STRING = ":";
    
    String SLOT  = "slot";

    String CAREER_STREET_VIEW     = "careerstreet";
    String SHOP_STREET_VIEW       = "shopstreet";
    String PARTY_STREET_VIEW      = "partystreet";

    String CURRENT_GAME_ASSET_VERSION = "currentGameAssetVersion";

    String TIMEZONE_STRING_ID = "timeZoneStringId";
    int    FONT_SCALING_WIDTH = 852;
    String UNLOCK_SINGING_CAREER = "Singing";
    String UNLOCK_MODELING_CAREER = "Modeling";
    String UNLOCK_ACTING_CAREER  =  "Acting";
    String UNLOCK_CAREER_COST_2100 = "2100";
    String UNLOCK_CAREER_COST_1100 = "1100";
    
    // Reference dimensions against which moving UI views (venues and stickmen) are positioned
    int RELATIVE_DEVICE_HEIGHT = 320;
    int RELATIVE_DEVICE_WIDTH = 533;
    float RELATIVE_DEVICE_DENSITY = 240f;

    
    /**
     * These values are the stored keys themselves. Changing a string leaves earlier saved data
     * under the old key, so keep each string exactly as written.
     */
    String DAILY_BONUS_24_HR_TIMER = "24HourDailyBonusTimer";
    String IS_SECOND_RUN_DONE      = "isSecondRunDone";
    String IS_CAFE_SOCIALITE_BONUS_PREF = "isCafeSocialiteBonus";
    String IS_CAFE_CHARMED_LIFE_BONUS_PREF = "isCafeCharmedLifeBonus";
    String IS_CAFE_FOCUSED_BONUS_PREF = "isCafeFocusedBonuss";
    String CAFE_SOCIALITE_BONUS_PREF = "cafeSocialiteBonus";
    String CAFE_CHARMED_LIFE_BONUS_PREF = "cafeCharmedLifeBonus";
    String CAFE_FOCUSED_BONUS_PREF = "cafeFocusedBonus";
    /**
     * 24*60*60*1000 is evaluated in int as 86,400,000 ms, below Integer.MAX_VALUE, and then
     * widened to long. One more factor of 60 would overflow before widening.
     */
    long DAILY_BONUS_INTERVAL = 24*60*60*1000;
    
    String DAILY_BONUS_START_TIME  = "dailyBonusStartTime";
    String NEGLECT_DIALOG_SHOWN_TIME = "lastTimeNeglectDialogShown";
    public static final long DAILY_BONUS_SHORT_INTERVAL_TEMPORARY = 5*60*1000; // 5 minutes
   /**
    * This shares its name with DreamLifeDatabaseConstants.FRIEND_COUNT but holds a different
    * value. A class implementing both interfaces must qualify it.
    */
   String  FRIEND_COUNT = "freindCount";

    String PRIVATE_NOTIFY_SETTING = "privateNotifySetting";
    String RELATION_NOTIFY_SETTING  = "relationNotifySetting";
    String REQUEST_NOTIFY_SETTING = "requestNotifySetting";
    public static final String IS_C2DM_REGISTRATION_DONE = "isC2DMRegistrationDone";
    public static final String GET_FRIENDS_API_TIME  = "getFriendsApiTime";
    public static final String UNREAD_MSG_COUNT  = "unreadMsgCount";
    public static final String LEFT_TIME_RELATION_SECONDS  = "relationLeftTime";
    public static final String LEFT_TIME_TO_ENERGY_UP  = "leftTimeToEnergyUp";
    
    public static final String PROFILE_DISPLAY_PIC  = "profile_display_pic.png";
    public static final String RELATION_DISPLAY_PIC  = "relation_display_pic.png";
    

    
    public static final String GAME_OFF_TIME = "gameOffTime";
    public static final String SRC = "src";

    /**
     * NO_CAREER_DIALOG is -1, outside the 1 to 6 range of the real dialog codes, so it can mark
     * that no career dialog applies.
     */
    interface CareerDialogType {
    	int NO_CAREER_DIALOG = -1;
    	int LOCKED_CAREER_DIALOG = 1;
    	int NEED_MORE_FASHION_RATING_DIALOG = 2;
    	int JOB_LEVEL_UP_DIALOG = 3;
    	int JOB_MASTERY_DIALOG = 4;
    	int CAREER_LEVEL_UP_DIALOG = 5;
    	int RELATIONSHIP_LEVEL_UP_DIALOG = 6;
    }
    
    /**
     * CafeCostType, CafeItemType and PayType all use the values 1 and 2. An int alone therefore
     * does not tell which group it came from.
     */
    interface CafeCostType{
    	int COIN = 1;
        int CASH = 2;
    }
    interface CafeItemType{
    	int ENERGY = 1;
    	int BONUS = 2;
    }
    
    interface DreamLifeUtilsConsts{
    	double RESOLUTION_TO_MEMORY_CONSTANT = 13.5;
    	/**
    	 * Dividing by 1024 turns bytes into kilobytes: 2048 bytes give 2 KB, and integer division
    	 * turns 1500 into 1.
    	 */
    	int BYTES_TO_KB_CONVERSION_CONSTANT = 1024;
    }
    
    interface CafeBonusItemType {
    	String CHARMED_LIFE = "Charmed Life";
    	String SOCIALITE = "Socialite";
    	String FOCUSED = "Focused!";
    }
    
    /**
     * Layout dimensions of the loading screen
     */
    interface LoadingLayoutParameters {

        int width         = 725;
        int height        = 325;

    }
    
    /**
     * Payment Option available for purchasing Virtual Currencies for the player
     */
    interface PayType {
		int INAPP_COIN = 1;
        int INAPP_CASH = 2;
        int GOOGLE = 3;
        int AMAZON = 4;
        int PAYPAL = 5;
        int TAPJOY = 6;
		int PAPAYA = 7;
    }
    /**
	 * Interaction actions that can be performed by the user
	 */
    interface InteractionActions {
    	String SMALL_TALK  = "small_talk";
    	String COMPLIMENT  = "compliment";
    	String IMPRESS     = "impress";
    	String FLIRT       = "flirt";
    	String BUY         = "buy";
    	String SING        = "sing";
    }
    
    /**
	 * Type of interactions that can be performed
		by User with his social circle
	 */
    interface InteractionType {
    	int FRIEND_INTERACTION  = 1;
    	int PARTNER_INTERACTION = 2;
    	int STRANGER_INTERACTION= 3;
    	int ACTION= 4;
    	/**
    	 * TALK, DRINK and GIFT alias the first three types, and ENERGY also equals 3. A switch
    	 * holding both TALK and FRIEND_INTERACTION as cases would not compile.
    	 */
    	int TALK    = FRIEND_INTERACTION;
    	int DRINK  = PARTNER_INTERACTION;
    	int GIFT   = STRANGER_INTERACTION;
    	int ENERGY   = 3;
    	
    }
	
	/**
	 * Types of user input validation
	 * 	- Email
	 * 	- Username
	 */
    interface ValidationIds {
    	
		int EMAIL_VALIDATION      = 0;
        int USERBANE_VALIDATION   = 1;
    }
    
	interface SalonItemType {
		
		int HAIR_SYLE   = 1;
		int HAIR_COLOR  = 2;
		int SKIN_COLOR  = 3;
		int EYES        = 4;
		int LIPS        = 5;
		int NAIL        = 6;
		int FACIAL_HAIR = 7;
	}
	
	/**
	 * Types of clothing items available in the game.
	 The item types are as follows:
		 1 → Top
		 2 → Bottom
		 3 → Shoe
		 4 → Dress
		 5 → Jacket
		 6 → Glasses
		 7 → Bag
		 8 → Neck
		 9 → Earring
		 10 → Bracelet
	 */
    
   interface ClothItemType {
		
	   /**
	    * These are numbered 1 to 10 in the order listed above. ClothItemName below names these
	    * types and adds ACCESSORIES, which has no number here.
	    */
	   int TOP       = 1;
	   int BOTTOM    = 2;
	   int SHOE      = 3;
	   int DRESS     = 4;
	   int JACKET    = 5;
	   int GLASSES   = 6;
	   int BAG       = 7;
	   int NECK      = 8;
	   int EARRING   = 9;
	   int BRACELET   = 10;
	}


	/**
	 * Gender Types of Users
	 */
    interface Gender {
		int FEMALE = 0;
        int MALE = 1;
        int COMMON = 2;
    }
	
	/**
	 * face book specific constant interface
	 */
    interface FaceBook {
		/**
		 * This evaluates to 86,400,000 ms, the same value as the outer DAILY_BONUS_INTERVAL.
		 */
		long COUNT_DOWN_TIMER_24_HOURS = (1000 * 60 * 60 * 24);
        String PROFILE_PIC = "Facebook_Profile_Pic";
    }
	
	
	/**
	 * Local Images path and extensions
	 */
    interface ImageConstants {

		String JPG = ".jpg";
        String PNG = ".png";
        String LOCAL_IMAGES = "avatar";
    }
	
	/**
	 * Clothes Type name IDs used to classify shop items.
	 */
    interface ClothItemName {
		
		String BOTTOM         = "Bottom";
		String TOP            = "Top";
		String SHOE           = "Shoe";
		String DRESS          = "Dress";
		String GLASSES        = "Glasses";
		String BAG            = "Bag";
		String ACCESSORIES    = "Accessories";		
		String EARRING        = "Earring";
		String JACKET         = "Jacket";
		String NECK    		  = "Neck";
		String BRACELET    	  = "Bracelet";
	}
}
