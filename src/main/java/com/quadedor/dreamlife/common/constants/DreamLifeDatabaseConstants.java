/*
 * Declares the string keys this game uses for stored records and settings. Because they sit in an
 * interface, Java makes each one implicitly public, static and final. There are no methods or
 * state: code reads a key by qualified name, such as DreamLifeDatabaseConstants.USER_ID, or by
 * implementing the interface. Each value is a compile-time constant, so the compiler copies it
 * into every class that uses it, and a changed value takes effect only after those classes are
 * recompiled. Most values are lowercase snake_case, while some, such as "User", "Message" and
 * "Game_Settings", are capitalized, and string matching on them is case-sensitive.
 */
package com.quadedor.dreamlife.common.constants;

/**
 * This interface contains all the DataBase Constants(Field Names) used in the game code.
 **/
public interface DreamLifeDatabaseConstants {

    // Game Settings Table Fields
    String CREATED = "created";
    /**
     * GAME_SETTINGS differs from GAME_SETTING below in case and in its trailing letter
     * ("Game_Settings" against "game_setting"), so the two never compare equal and must not be
     * swapped.
     */
    String GAME_SETTINGS = "Game_Settings";
    String NAME = "name";
    String VALUE = "value";
    String BATCH_ID = "batch_id";
    String BATCH_REQUEST_INTERVAL = "batch_request_interval";
    String BATCH_REQUEST_SIZE = "batch_request_size";
    String BAG = "bag";
    String BODY = "body";
    String BOTTOM = "bottom";
    String BRACELET = "bracelet";
    String COINS = "coins";
    String COST_TYPE = "cost_type";
    String COST_VALUE = "cost_value";
    /**
     * CREATED, CREATED_AT and TIME_STAMP hold three different strings, "created", "created_at" and
     * "time_stamp", so each names its own key.
     */
    String CREATED_AT = "created_at";
    String DEVELOPER_PAYLOAD = "developer_payload";
    String DRESS = "dress";
    String EARRING = "earring";
    String ENERGY = "energy";
    String ENERGY_REFILL_TIME = "energy_refill_time";
    String EXTRA_DATA = "extra_data";
    String TIME_STAMP = "time_stamp";
    String GAME_SETTING = "game_setting";
    String HAT = "hat";
    String HP = "hp";
    String IS_COMPLETED = "is_completed";
    String JACKET = "jacket";
    String LEVEL = "level";
    String METHOD = "method";
    String MAX_ENG = "max_eng";
    String NECK = "neck";
    String ORDER_ID = "order_id";
    String PRODUCT_ID = "product_id";
    String SCARF = "scarf";
    String SHOE = "shoe";
    /**
     * SHOES and SHOE above differ by one letter, "shoes" against "shoe"; both are declared, and a
     * lookup with one never matches the other.
     */
    String SHOES = "shoes";
    String TYPE = "type";
    /**
     * Capitalized "User" sits apart from lowercase keys such as USER_ID and USER_TOKEN; equals()
     * against "user" would not match it.
     */
    String USER = "User";
    String XP = "xp";
    String GENDER = "gender";
    String FASHION_RATING_REQUIRED = "fashion_rating_required";

    String PURCHASE_SATATE = "purchase_state";
    String PURCHASE_TIME = "purchase_time";
    String STATUS = "status";
    String TOP = "top";
    String USER_ID = "user_id";
    String PRIVATE_MESSAGE_LIFETIME = "private_message_lifetime";
    String LOCAL_NOTIFY_TIME = "local_notify_time";
    
    String IS_ERROR = "is_error";
    
    String ENERGY_COSTS = "energy_costs";
    String USER_TOKEN = "user_token";
    
    
    /**
     * MESSAGE is "Message" while MSG is "msg": two separate keys, not a short and long form of
     * one.
     */
    String MESSAGE = "Message";
    String MSG = "msg";
    String MSG_ID = "msg_id";
    String TO_ID = "to_id";
    String FROM_ID = "from_id";
    String IS_NPC_RELATION = "is_npc_relation";
    String FROM_NAME = "from_name";
    String UUID = "uuid";
    String NPC_ID = "npc_id";

    String IN_APP_RECORD = "In_App_Record";
    String PENDING_SAVE_RECORD = "Pending_Save_Record";
    String PENDING = "pending";
    
    // For Batches
    String BATCH = "batch";
    String DESCRIPTION = "description";

    String RELATIONSHIP = "Relationship";
    String ENERGY_REQUIRED = "energy_required";
    String CASH = "cash";
    /**
     * DreamLifeGameConstants also declares FRIEND_COUNT, with the different value "freindCount". A
     * class implementing both interfaces must qualify the name there, since an unqualified
     * FRIEND_COUNT is ambiguous and fails to compile.
     */
    String FRIEND_COUNT = "friend_count";
    String IS_JOB_DONE = "is_job_done";
    String IS_BOUGHT = "is_bought";
    String JOB_ITEM = "Job_Item";
    String ACTUAL_PRICE = "actual_price";
    String IS_ON_SALE = "is_on_sale";
    String SALE_PRICE = "sale_price";
    String RELATION_STATUS = "relation_status";
    String PERSONA = "persona";
    String BONUS_PERCENTAGE = "bonus_percentage";
    String LAST_ACTION_TIME = "last_action_time";
    String FB_ID = "fb_id";
    String ACCESSORY = "accessory";
    String FACIAL_HAIR = "facial_hair";
    String HAIR_STYLE = "hair_style";
    String HAIR_COLOR = "hair_color";
    String NAIL_COLOR = "nail_color";
    String JOB_TITLE = "job_title";
    /**
     * MY_HP, and MY_XP and MY_LAST_ACTION_TIME further down, pair with HP, XP and LAST_ACTION_TIME
     * but hold different strings, so the prefixed and plain keys are never interchangeable.
     */
    String MY_HP = "my_hp";
    String FRIEND = "Friend";

    String LEVEL_NUM = "level_num";
    String LEVEL_COMPLETED = "level_completed";
    String FASHION_RATE = "fashion_rate";

    String PARTY_BONUS = "party_bonus";
    String CURRENT_PARTY_BONUS = "current_party_bonus";
    String CURRENT_CAREER_BONUS = "current_career_bonus";
    String TOTAL_FASHION_RATING = "total_fashion_rating";
    String CURRENT_FASHION_RATING = "current_fashion_rating";
    String GOAL_REWARD_TYPE = "goal_reward_type";
    String GOAL_REWARD_VALUE = "goal_reward_value";
    String OUTFIT = "Outfit";
    String IS_LEVEL_DONE = "is_level_done";
    String EMAIL = "email";
     
    String MY_XP = "my_xp";
    String MY_LAST_ACTION_TIME = "my_last_action_time";
    String TAP_JOY_REWARD_TYPE = "tap_joy_reward_type";
    String LEVEL_MASTERY_CASH_REWARD = "level_mastery_cash_reward";

    String IS_PENDING = "is_pending";
    String CAREER_SINGER_TITLE = "career_singer_title";
    String CAREER_MODEL_TITLE = "career_model_title";
    String CAREER_ACTOR_TITLE = "career_actor_title";
    String REL_XP_REWARD = "rel_xp_reward";
    String CAREER_ID = "career_id";
    String IS_CELEBRITY = "is_celebrity";
    String IS_LOCKED = "is_locked";
    
    String OBJECT_ID = "object_id";
    String IS_EMPTY = "is_empty";
    String RELATIVE_URL = "relative_url";
    
    /**
     * CATEGORY_TITLE ("category_title") and JOB_CATEGORY_TITLE ("job_category_title") further down
     * are distinct keys, as are CATEGORY_ID and JOB_CATEGORY_ID.
     */
    String CATEGORY_TITLE = "category_title";
    String JOB_LEVEL = "Job_Level";
    String HAPPINESS = "happiness";
    String IS_CATEGORY_DONE = "is_category_done";
    
    String DAILY_BONUS_COIN_BONUS_RANGES = "daily_bonus_coin_bonus_ranges";
    String DAILY_BONUS_MYSTERY_GIFT_PERCENTAGES = "daily_bonus_mystery_gift_percentages";
    
    String CAREER_MODEL = "career_model";
    String CAREER_ACTOR = "career_actor";
    String CAREER_SINGER = "career_singer";
    String PURSE = "purse";
   
    /**
     * TITLE_ID and TITLE_NAME are declared twice, here and inside INpcTitle, with identical
     * values, so either reference yields the same string.
     */
    String TITLE_ID = "title_id";
    String TITLE_NAME = "title_name";
    /**
     * This nested interface is implicitly public and static, and its keys are read as
     * INpcTitle.TITLE_ID and so on. Inside it, the simple names refer to its own copies, whose
     * values equal the outer TITLE_ID, TITLE_NAME and GENDER.
     */
    interface INpcTitle {
    	String TITLE_ID = "title_id";
        String TITLE_NAME = "title_name";
        String GENDER = "gender";
    }
    
    String CAREER_PATH = "career_path";
    /**
     * Capitalized "Job_Category" differs from the lowercase "job_category_id" a few lines below;
     * keep the casing of each exactly.
     */
    String JOB_CATEGORY = "Job_Category";

    String HAPPINESS_REWARD = "happiness_reward";
    String INTERACTIONS = "Interactions";
    String INTERACTION_CATEGORY_ID = "interaction_category_id";
    String INTERACTION_ITEM_ID = "interaction_item_id";
    String INTERACTION_ACTIONS = "interaction_actions";
    String JOB_CATEGORY_ID = "job_category_id";
    String ACTION_NAME = "action_name";
    String ACTION_TYPE = "action_type";
    String ACTION_COST_TYPE = "action_cost_type";
    String ACTION_COST_VALUE = "action_cost_value";
    String CAREER_BONUS = "career_bonus";
    
    String IS_MAINTENANCE_MODE = "is_maintenance_mode";
    String ANDROID_CLIENT_VERSION = "android_client_version";
    String BASE_URL = "base_url";
    String JOB_CATEGORY_TITLE = "job_category_title";
    
    
    String FLIRT_POINT_REWARD = "flirt_point_reward";

	String GOAL_DESCRIPTION = "goal_description";
	
	// Game Setting Keys for App related Settings
    String INTERACTIONS_BONUS = "interactions_bonus";
    
    String RULE_DESCRIPTION = "rule_description";

    String TITLE = "title";
    
    String BONUS_VALUE = "bonus_value";
    String BONUS_TYPE = "bonus_type";
    
    String EFFECT_VALUE = "effect_value";
    String EFFECT_DURATION = "effect_duration";
    
    String STARTING_COINS = "starting_coins";
    String STARTING_CASH = "starting_cash";
    
    String VOTES = "votes";
    String LIKES = "likes";
    
    
    String TIME_TO_ENERGY_GAIN = "time_to_energy_gain";
    String CAFE_ITEM_ID = "cafe_item_id";
    /**
     * CAFE_ITEM ("Cafe_Item") and CAFE_ITEM_ID ("cafe_item_id") above follow the same split as
     * other pairs here: a capitalized name and a lowercase _id key.
     */
    String CAFE_ITEM = "Cafe_Item";
    String CATEGORY_MASTERY_TITLE = "category_mastery_title";
    String PERSONALITY_COIN_BONUS_MULTIPLICATION_FACTOR = "personality_coin_bonus_multiplication_factor";
    String PERSONALITY_NAME = "personality_name";
    String ENERGY_REGENERATION_REDUCTION_TIME_VALUE = "energy_regeneration_reduction_time_value";
    String CASH_ITEM = "Cash_Item";

    String SHOW_TJ_OFFER_WALL = "show_tj_offer_wall";
    String SHOW_TJ_FEATURED_ADS = "show_tj_featured_ads";
    String SHOW_TJ_BANNER_ADS = "show_tj_banner_ads";
    String SHOW_FEATURED_APP = "show_featured_app";
    String SHOW_ANIMATIONS = "show_animations";

    String JOB_XP = "job_xp";
    
    String ATM_ITEM_ID = "atm_item_id";
    
    String MIN_XP = "min_xp";
    
    String ASSET_NAME  = "asset_name";
    String ASSET_VERSION = "asset_version";
    String COIN_REWARD = "coin_reward";
    
    String MSG_TYPE="msg_type";
    
    String CLOTHING_ITEM_ID = "clothing_item_id";
    String SKIN = "skin";
    String EYES = "eyes";
    
    String SALON_ITEM = "Salon_Item";
    String SALON_ITEM_ID = "salon_item_id";
    String MAX_REGULAR_FRIENDS = "max_regular_friends";
    String JOB_XP_REQUIRED = "job_xp_required";
    String JOB_XP_REWARDED = "job_xp_rewarded";
    String RELATIONSHIP_TITLE = "relationship_title";
    
    String UPDATE_TIME = "update_time";
    
    String CONTEST_OUTFIT = "Contest_Outfit";
    
    String PERSONALITY_ID = "personality_id";
    String COLOR_ID = "color_id";
    String CURRENCY_VALUE = "currency_value";
    String OUTFIT_SLOT = "outfit_slot";
    String OUTFIT_ID = "outfit_id";

    String ADDITION_BONUS_VALUE = "addition_bonus_value";
    String MULTIPLICATION_BONUS_VALUE = "multiplication_bonus_value";
    String BONUS_ID = "bonus_id";
    String PERSONALITY_BONUS = "personality_bonus";
    String ATM_ITEM = "Atm_Item";
    String BUILDING = "Building";
    String BUILDING_ID = "building_id";
    String CATEGORY_ID = "category_id";
    String JOB_ID = "job_id";
    /**
     * CLOTHING_ITEM ("Clothing_Item"), CURRENT_CLOTHING ("Current_Clothing") and CLOTHING_ITEM_ID
     * ("clothing_item_id") are three distinct strings, and only the last is lowercase.
     */
    String CLOTHING_ITEM = "Clothing_Item";
    String CURRENT_CLOTHING = "Current_Clothing";
    String EMAIL_REWARD = "email_reward";
    String EMAIL_REWARD_TYPE = "email_reward_type";
    String GOALS = "Goals";
    String GOAL_ID = "goal_id";
    String GOAL_NAME = "goal_name";
    String GLASSES = "glasses";
    String HAIR = "hair";
    String LIPS = "lips";
    String NAILS = "nails";
    String SUIT = "suit";
    String SWEATER = "sweater";
    String MAX_BASE_ENERGY = "max_base_energy";
    String NIGHT = "night";
    String PURCHASE = "Purchase";
    String RELATIONSHIP_LEVELS = "relationship_levels";
    String RELATIONSHIP_TYPE = "relationship_type";
    String SLOT_NUM = "slot_num";
    /**
     * Distinct from FASHION_RATING_REQUIRED and TOTAL_FASHION_RATING declared above; the three
     * strings share words, but none equals another.
     */
    String TOTAL_FASHION_RATING_REQUIRED = "total_fashion_rating_required";
    
}
