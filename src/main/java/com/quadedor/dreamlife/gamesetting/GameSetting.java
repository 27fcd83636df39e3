/*
 * Holds client game configuration: four public flags read and written directly, plus private
 * settings with defaults, accessors and an all-arguments constructor. Every field starts at its
 * initializer value, so the no-argument constructor already gives a complete default set, while
 * the long constructor overwrites every private field at once. The two daily-bonus settings are
 * kept as nested-array strings and never parsed here. No setter validates or cross-checks its
 * input.
 */
package com.quadedor.dreamlife.gamesetting;

public class GameSetting {

    /**
     * These four flags have no accessors and are parameters of neither constructor, so they keep
     * these defaults until a caller assigns them directly.
     */
    public boolean isValentine = true;
    public boolean disablePPY = false;
    public boolean enableAds = false;
    public boolean ppyCurrency = false;

	private int assetVersion = 0;
    /**
     * The values below apply to any instance built with the no-argument constructor; this class
     * fixes no units for the int settings.
     */
    private int batchRequestSize = 20;
    private String androidClientVersion = "1.0";
    private boolean showAnimations = true;
    private int emailReward = 5;
    private int emailRewardType = 2;
    private int startingCoins = 300;
    private int startingCash = 0;
    private int energyRefillTime = 300;
    private int maxBaseEnergy = 35;
    private int maxRegularFriends = 50;
    private int privateMessageLifetime = 60;
    /**
     * Stored as text in the form [[a,b],...]; this class never parses or checks it, so a malformed
     * value is stored and returned unchanged.
     */
    private String dailyBonusMysteryGiftPercentages = "[[0.9,1],[0.05,2],[0.03,3],[0.01,4],[0.005,5]]";
    /**
     * Four integer pairs in the same text form, each pair's first number below its second; kept
     * raw like the field above.
     */
    private String dailyBonusCoinBonusRanges = "[[100,250],[200,350],[300,500],[450,650]]";
    /**
     * Starts null, so getBaseUrl returns null for a default-constructed instance until a value is
     * set.
     */
    private String baseUrl = null;
    private boolean showFeaturedApp = false;
    private boolean showTJOfferWall = true;
    private boolean showTJFeaturedAds = false ;
    private boolean showTJBannerAds = false ;
    private boolean isMaintenanceMode = false;          /** Flag to indicate of game is in maintenance mode **/
    private int batchRequestInterval = 60;                  /** Time for every batch request call **/
    /**
     * Both start at -1 and keep that value unless a setter or the full constructor changes them.
     */
    private int tapJoyRewardType = -1;
    private int localNotifTime = -1;

    /**
     * Leaves every field at its declared default.
     */
    public GameSetting() {
    }

    /**
     * Assigns all twenty-three private fields in one call, in an order that differs from the field
     * declarations (assetVersion is the fourth argument). Many arguments share the int or boolean
     * type, so swapping two of the same type still compiles and silently stores each value in the
     * other's field. The four public flags are not touched.
     */
    public GameSetting(String androidClientVersion, String dailyBonusMysteryGiftPercentages, String dailyBonusCoinBonusRanges, int assetVersion, int batchRequestSize,
   					int emailReward, int emailRewardType, int startingCoins,
   					int startingCash, int energyRefillTime, int maxBaseEnergy,
   					int maxRegularFriends, int privateMessageLifetime,String baseUrl, boolean showAnimations, boolean showFeaturedApp,
                    boolean showTJOfferWall, boolean showTJFeaturedAds, boolean showTJBannerAds, boolean isMaintenanceMode,
                    int batchRequestInterval, int tapJoyRewardType, int localNotifTime) {
   		super();
   		this.androidClientVersion = androidClientVersion;
        this.dailyBonusMysteryGiftPercentages = dailyBonusMysteryGiftPercentages;
        this.dailyBonusCoinBonusRanges = dailyBonusCoinBonusRanges;
   		this.assetVersion = assetVersion;
   		this.batchRequestSize = batchRequestSize;
   		this.emailReward = emailReward;
   		this.emailRewardType = emailRewardType;
   		this.startingCoins = startingCoins;
   		this.startingCash = startingCash;
   		this.energyRefillTime = energyRefillTime;
   		this.maxBaseEnergy = maxBaseEnergy;
   		this.maxRegularFriends = maxRegularFriends;
   		this.privateMessageLifetime = privateMessageLifetime;
   		this.baseUrl = baseUrl;
   		this.showAnimations = showAnimations;
        this.showFeaturedApp = showFeaturedApp;
        this.showTJOfferWall = showTJOfferWall;
        this.showTJFeaturedAds = showTJFeaturedAds;
        this.showTJBannerAds = showTJBannerAds;
        this.isMaintenanceMode = isMaintenanceMode;
        this.batchRequestInterval = batchRequestInterval;
        this.tapJoyRewardType = tapJoyRewardType;
        this.localNotifTime = localNotifTime;
	}
	public int getBatchRequestSize() {
		return batchRequestSize;
	}
	public void setBatchRequestSize(int batchRequestSize) {
		this.batchRequestSize = batchRequestSize;
	}
	public String getAndroidClientVersion() {
		return androidClientVersion;
	}
	public void setAndroidClientVersion(String androidClientVersion) {
		this.androidClientVersion = androidClientVersion;
	}
   public boolean isShowAnimations() {
       return showAnimations;
   }
   public void setShowAnimations(boolean showAnimations) {
       this.showAnimations = showAnimations;
   }
   public int getEmailReward() {
       return emailReward;
   }
   public void setEmailReward(int emailReward) {
       this.emailReward = emailReward;
   }
   public int getEmailRewardType() {
       return emailRewardType;
   }
   public void setEmailRewardType(int emailRewardType) {
       this.emailRewardType = emailRewardType;
   }
   public int getStartingCoins() {
       return startingCoins;
   }
   public void setStartingCoins(int startingCoins) {
       this.startingCoins = startingCoins;
   }
   public int getStartingCash() {
       return startingCash;
   }
   public void setStartingCash(int startingCash) {
       this.startingCash = startingCash;
   }
   public int getEnergyRefillTime() {
       return energyRefillTime;
   }
   public void setEnergyRefillTime(int energyRefillTime) {
       this.energyRefillTime = energyRefillTime;
   }
   public int getMaxBaseEnergy() {
       return maxBaseEnergy;
   }
   public void setMaxBaseEnergy(int maxBaseEnergy) {
       this.maxBaseEnergy = maxBaseEnergy;
   }
   public int getMaxRegularFriends() {
       return maxRegularFriends;
   }
   public void setMaxRegularFriends(int maxRegularFriends) {
       this.maxRegularFriends = maxRegularFriends;
   }
   public int getPrivateMessageLifetime() {
       return privateMessageLifetime;
   }
   public void setPrivateMessageLifetime(int privateMessageLifetime) {
       this.privateMessageLifetime = privateMessageLifetime;
   }
   public String getDailyBonusMysteryGiftPercentages() {
       return dailyBonusMysteryGiftPercentages;
   }
   /**
    * Stores the string as given; no format check happens here or on read.
    */
   public void setDailyBonusMysteryGiftPercentages(
           String dailyBonusMysteryGiftPercentages) {
       this.dailyBonusMysteryGiftPercentages = dailyBonusMysteryGiftPercentages;
   }
   public String getDailyBonusCoinBonusRanges() {
       return dailyBonusCoinBonusRanges;
   }
   /**
    * Same as the setter above: the raw string is kept without parsing.
    */
   public void setDailyBonusCoinBonusRanges(String dailyBonusCoinBonusRanges) {
       this.dailyBonusCoinBonusRanges = dailyBonusCoinBonusRanges;

 }
public boolean isShowFeaturedApp() {
	return showFeaturedApp;
}
public void setShowFeaturedApp(boolean showFeaturedApp) {
	this.showFeaturedApp = showFeaturedApp;
}
public boolean isShowTJOfferWall() {
	return showTJOfferWall;
}
public void setShowTJOfferWall(boolean showTJOfferWall) {
	this.showTJOfferWall = showTJOfferWall;
}
public boolean isShowTJFeaturedAds() {
	return showTJFeaturedAds;
}
public void setShowTJFeaturedAds(boolean showTJFeaturedAds) {
	this.showTJFeaturedAds = showTJFeaturedAds;
}
public boolean isShowTJBannerAds() {
	return showTJBannerAds;
}
public void setShowTJBannerAds(boolean showTJBannerAds) {
	this.showTJBannerAds = showTJBannerAds;
}
public boolean isMaintenanceMode() {
	return isMaintenanceMode;
}
/**
 * The getter and setter both use the field named isMaintenanceMode, which defaults to false.
 */
public void setMaintenanceMode(boolean isMaintenanceMode) {
	this.isMaintenanceMode = isMaintenanceMode;
}
public void setAssetVersion(int assetVersion) {
	this.assetVersion = assetVersion;
}
public int getAssetVersion() {
	return assetVersion;
}
public void setLocalNotifTime(int localNotifTime) {
	this.localNotifTime = localNotifTime;
}
public int getLocalNotifTime() {
	return localNotifTime;
}
public void setTapJoyRewardType(int tapJoyRewardType) {
	this.tapJoyRewardType = tapJoyRewardType;
}
public int getTapJoyRewardType() {
	return tapJoyRewardType;
}
public void setBatchRequestInterval(int batchRequestInterval) {
	this.batchRequestInterval = batchRequestInterval;
}
public int getBatchRequestInterval() {
	return batchRequestInterval;
}
/**
 * Accepts null, which returns the instance to its default state for this field.
 */
public void setBaseUrl(String baseUrl) {
	this.baseUrl = baseUrl;
}
public String getBaseUrl() {
	return baseUrl;
}
}
