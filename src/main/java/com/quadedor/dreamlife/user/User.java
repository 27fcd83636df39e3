/*
 * Holds one player's profile, avatar looks, careers, bonus factors and owned clothing in memory.
 * The context-only constructor fills defaults, while the full constructor takes stored values and
 * then recomputes the fashion total and reloads the cafe bonus state. Owned clothing comes from
 * the clothing database through a handler made fresh on each call, and populateBoughtCloths and
 * refreshCloset recompute the total fashion rating from that list after loading. Cafe bonus flags
 * and finish times live in shared preferences behind the utility singleton, and
 * updatePreferenceValues copies them into fields and clears expired ones in both places.
 */
package com.quadedor.dreamlife.user;

import android.content.Context;

import com.quadedor.dreamlife.MainSkyMenu;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.constants.DreamLifeBuildingConstants;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.database.handler.ClothingItemDBHandler;
import com.quadedor.dreamlife.item.ClothingItem;

import java.util.ArrayList;

/**
 * Fields are reached through getters and setters, except userToken, likes and votes, which are
 * public and can be changed directly.
 */
public class User {
    private String deviceId;
    public String userToken;
    private String userId;
    private String name;
    private String email;
    private int gender;
    private int persona;
    private int hairColorID;
    private int hairStyle;
    private int facialHair;
    private int skinColor;
    private int lips;
    private int eyes;
    private int nailColor;
    private int oSlot;
    private int availableSlot;
    public int likes;
    public int votes;
    private String fbId;
    private int personalityId;
    private String personalityName;
    private int friendCount;

    private boolean careerActor;
    private boolean careerSinger;
    private boolean careerModel;

    private int careerActorTitle;
    private int careerSingerTitle;
    private int careerModelTitle;

    private int currentPartyBonus;
    private int currentFashionRating;
    private int totalFashionRating;

    private Stats stats;
    /**
     * Can be null if setBoughtItems is given null; getBoughtItems and addBoughtItemToList reload
     * it when it is null or empty, but updateTotalFashionRating and getAssetName read it without
     * that check.
     */
    private ArrayList<ClothingItem> boughtItems =null;
    private Cloth currentClothing ;
    private int ppyId;
    /**
     * Used to build the database handlers, to look up personality names, and cast to MainSkyMenu
     * in populateBoughtCloths, so that call needs this to be that activity.
     */
    private Context context;
    /**
     * Multiplication factors start at 1 and addition factors at 0, so a factor nobody sets leaves
     * a bonus unchanged; neither constructor touches the clothing, charmed-life or personality
     * addition factors.
     */
    private float personalityCoinBonusMultipliactionFactor = 1f;
    private int personalityCoinBonusAdditionFactor = 0;
    private float avatarCurrentClothingCareerBonusMultiplicationFactor = 1f;
    private float avatarCurrentClothingPartyBonusMultiplicationFactor = 1f;
    private int avatarCharmedLifeBonusAdditionFator = 0;

    /**
     * These mirror preferences only after updatePreferenceValues has run; until then they hold
     * whatever a constructor or setter gave them.
     */
    private boolean isCafeCharmedLifeBonus ;
    private boolean isCafeFocusedBonus ;
    private boolean isCafeSocialiteBonus ;
    /**
     * Finish times are milliseconds on the System.currentTimeMillis clock, and 0 means no time is
     * stored.
     */
    private long cafeCharmedLifeBonusFinishTime ;
    private long cafeFocusedBonusFinishTime ;
    private long cafeSocialiteBonusFinishTime ;
    private int currentCareerBonus;

    DreamLifeUtils utils = null;

    /**
     * Builds a fresh player with default looks and no careers; it does not read cafe bonus state
     * from preferences, so those flags stay false until updatePreferenceValues is called.
     */
    public User(Context context)
    {
        currentCareerBonus = 0;
        isCafeCharmedLifeBonus = false;
        isCafeFocusedBonus = false;
        isCafeSocialiteBonus = false;
        cafeCharmedLifeBonusFinishTime = 0;
        this.context= context;
        // utils must be set before anything calls updatePreferenceValues, which reads and writes
        // through it.
        this.utils = DreamLifeUtils.getInstance(this.context);
        deviceId =null;
        userToken =null;
        userId =null;
        name =null;
        email =null;
        gender = 0;
        persona = 0;
        // Default looks match resetAvatar's gender-0 values except hair color, which is 1 here and
        // -1 there.
        hairColorID =1;
        hairStyle = 1001;
        facialHair = -1;
        skinColor = -1;
        lips = 5001;
        eyes = 4001;
        nailColor = -1;
        oSlot = 5;
        availableSlot = 1;
        likes = 0;
        votes = 0;
        fbId =null;
        personalityId =1;
        personalityName ="romantic";
        friendCount = 0;
        careerActor = false;
        careerSinger = false;
        careerModel = false;
        // -1 is the starting value for each career title while the matching career flag is false.
        careerActorTitle = -1;
        careerSingerTitle = -1;
        careerModelTitle = -1;
        currentPartyBonus = 0;
        currentFashionRating= 0;
        totalFashionRating = 0;
        this.stats = new Stats();
        this.currentClothing = new Cloth();
        boughtItems = new ArrayList<ClothingItem>();
    }

    /**
     * Restores a stored player; boughtItems must be non-null because updateTotalFashionRating runs
     * at the end and calls size on it.
     */
    public User(String deviceId, String userToken, String userId, String name, String
            email, int gender, int persona, int hairColor, int hairStyle, int facialHair, int skinColor,int lips, int eyes, int nail, int oSlot, int likes, int votes,
                String fbId, int personalityId, String personalityName, float personalityCoinBonusMultipliactionFactor, Stats stats, Cloth currentCloth,
                Context context, ArrayList<ClothingItem> boughtItems, boolean careerAct, boolean careerSing, boolean careerMod, int careerActTitle,
                int careerSingTitle, int careerModTitle, int currentCareerBonus, int currentPartyBonus, int currentFashionRating, int totalFashionRating, int friendCount)
    {
        this.context= context;
        utils = DreamLifeUtils.getInstance(this.context);
        this.deviceId =deviceId;
        this.userToken =userToken;
        this.userId =userId;
        this.name =name;
        this.email =email;
        this.gender =gender;
        this.persona = persona;
        hairColorID =hairColor;
        this.hairStyle =hairStyle;
        this.facialHair =facialHair;
        this.skinColor = skinColor;
        this.lips = lips;
        this.eyes = eyes;
        nailColor = nail;
        this.oSlot = oSlot;
        this.likes = likes;
        this.votes = votes;
        this.fbId =fbId;
        this.personalityId =personalityId;
        this.personalityName =personalityName;
        this.personalityCoinBonusMultipliactionFactor = personalityCoinBonusMultipliactionFactor;
        this.stats = stats;
        this.currentClothing = currentCloth;
        this.boughtItems = boughtItems;
        // availableSlot is set to 1 whatever was stored, since it is not a parameter.
        this.availableSlot = 1;
        this.friendCount = friendCount;
        this.careerActor = careerAct;
        this.careerSinger = careerSing;
        this.careerModel = careerMod;
        this.careerActorTitle = careerActTitle;
        this.careerSingerTitle = careerSingTitle;
        this.careerModelTitle = careerModTitle;
        this.currentCareerBonus = currentCareerBonus;
        this.currentPartyBonus = currentPartyBonus;
        this.currentFashionRating = currentFashionRating;
        // This passed value is replaced two lines down by the sum over boughtItems, so it never
        // survives construction.
        this.totalFashionRating =   totalFashionRating;
        this.updateTotalFashionRating();
        // Runs after context and utils are set, so expired cafe bonuses are cleared as the object
        // is built.
        this.updatePreferenceValues();

    }

    /**
     * An empty token counts the same as a null one, so only a token of length 1 or more returns
     * true.
     */
    public boolean isSavedToServer() {
        boolean isSaved = false;

        if (userToken != null && userToken.length() > 0) {
            isSaved = true;
        }

        return isSaved;
    }

    public float getPersonalityCoinBonusMultipliactionFactor() {
        return personalityCoinBonusMultipliactionFactor;
    }

    public void setPersonalityCoinBonusMultipliactionFactor(float personalityCoinBonusMultipliactionFactor)
    {
        this.personalityCoinBonusMultipliactionFactor = personalityCoinBonusMultipliactionFactor;
    }

    public float getAvatarCurrentClothingCareerBonusMultiplicationFactor()
    {
        return avatarCurrentClothingCareerBonusMultiplicationFactor;
    }
    public int getAvatarCharmedLifeBonusAdditionFator()
    {
        return  avatarCharmedLifeBonusAdditionFator;
    }

    public void setAvatarCurrentClothingCareerBonusMultiplicationFactor(float avatarCurrentClothingCareerBonusMultiplicationFactor)
    {
        this.avatarCurrentClothingCareerBonusMultiplicationFactor = avatarCurrentClothingCareerBonusMultiplicationFactor;
    }
    public void setAvatarCharmedLifeBonusAdditionFator(int avatarCharmedLifeBonusAdditionFator)
    {
        this.avatarCharmedLifeBonusAdditionFator = avatarCharmedLifeBonusAdditionFator;
    }
    public int getTotalFashionRating()
    {
        return this.totalFashionRating;
    }

    /**
     * Adds up the fashion rating of every owned item into the total: items rated 2, 5 and 0 give
     * 7, and an empty list gives 0.
     */
    public void updateTotalFashionRating()
    {
        int size =  boughtItems.size();
        int tempCount = 0;
        for(int i=0; i<size; i++)
        {
           tempCount = tempCount+  boughtItems.get(i).getFashionRating();
        }

        this.totalFashionRating = tempCount;
    }

    /**
     * Picks which stored building's items become the wardrobe: on first run gender 1 loads
     * INITIAL_MEN and any other gender loads INITIAL_WOMEN, and later runs load CLOSET_MAIN.
     */
    public void populateBoughtCloths() {
        ClothingItemDBHandler clothingItemDBHandler=new ClothingItemDBHandler(context);

        if(((MainSkyMenu)context).isFirstRun)
        {
            boughtItems = null;
            if(gender == 1)
            boughtItems = clothingItemDBHandler.getAllClothingItems(DreamLifeBuildingConstants.INITIAL_MEN);
            else
            boughtItems = clothingItemDBHandler.getAllClothingItems(DreamLifeBuildingConstants.INITIAL_WOMEN);
        }
        else
        {
            boughtItems = clothingItemDBHandler.getAllClothingItems(DreamLifeBuildingConstants.CLOSET_MAIN);
        }
        // Recomputed here because the list was just replaced, so the total matches the new items.
        updateTotalFashionRating();
    }

    /**
     * Scans the owned items in order and returns the first matching item's asset name, or null
     * when no id matches.
     */
    public String getAssetName(int itemId)
    {
        String assetName = null;
        int size = boughtItems.size();
        for(int i=0; i<size; i++)
        {
            if(itemId == boughtItems.get(i).getItemId().intValue()) {
                assetName = boughtItems.get(i).getAssetName();
                break;
            }
        }

        return assetName;
    }
    public Stats getStats() {
        return stats;
    }

    public void setStats(Stats stats) {
        this.stats = stats;
    }

    public Cloth getCurrentCloth() {
        return currentClothing;
    }

    public void setCurrentCloth(Cloth currentCloth) {
        this.currentClothing = currentCloth;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getHairColorID() {
        return hairColorID;
    }

    public void setHairColorID(int hairColorID) {
        this.hairColorID = hairColorID;
    }

    public int getHairStyle() {
        return hairStyle;
    }

    public void setHairStyle(int hairStyle) {
        this.hairStyle = hairStyle;
    }

    public int getSkinColor() {
        return skinColor;
    }

    public void setSkinColor(int skinColor) {
        this.skinColor = skinColor;
    }

    public int getoSlot() {
        return oSlot;
    }

    public void setoSlot(int oSlot) {
        this.oSlot = oSlot;
    }

    public String getFbId() {
        return fbId;
    }

    public void setFbId(String fbId) {
        this.fbId = fbId;
    }
    /**
     * Parses the text id, and any parse failure, including null, stores 0: "42" gives 42, "abc"
     * gives 0.
     */
    public void setPPYId(String ppyId) {
        try{
            this.ppyId = Integer.valueOf(ppyId);
        }
        catch(Exception e){this.ppyId=0;}
    }
    public int getPPYId() {
        return ppyId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return this.userId;
    }
    public int getFacialHair() {
        return facialHair;
    }

    public void setFacialHair(int facialHair) {
        this.facialHair = facialHair;
    }

    public int getLips() {
        return lips;
    }

    public void setLips(int lips) {
        this.lips = lips;
    }

    public int getEyes() {
        return eyes;
    }

    public void setEyes(int eyes) {
        this.eyes = eyes;
    }

    public int getNailColor() {
        return nailColor;
    }

    public void setNailColor(int nail) {
        this.nailColor = nail;
    }

    public int getPersonalityId() {
        return personalityId;
    }

    /**
     * Keeps the personality name in step with the id by looking it up in the config singleton;
     * setPersonalityName alone leaves the id as it was.
     */
    public void setPersonalityId(int personalityId)
    {
        this.personalityId = personalityId;
        setPersonalityName(DreamLifeConfig.getInstance(context).getPersonalityName(personalityId));

    }

    public String getPersonalityName() {
        return this.personalityName;
    }
    public void setPersonalityName(String personalityName)
    {
        this.personalityName = personalityName;
    }

    /**
     * Lazily reloads from CLOSET_MAIN when the list is null or empty, so an empty closet queries
     * the database on every call; unlike refreshCloset it does not update the fashion total.
     */
    public ArrayList<ClothingItem> getBoughtItems() {
        if(boughtItems==null || boughtItems.isEmpty()){
            boughtItems= new ClothingItemDBHandler(context).getAllClothingItems(DreamLifeBuildingConstants.CLOSET_MAIN);
        }
        return boughtItems;
    }
    /**
     * Clearing the old list first also empties any reference a caller still holds from
     * getBoughtItems, before a new list from CLOSET_MAIN replaces it.
     */
    public void refreshCloset(){
        if(boughtItems!=null){
            boughtItems.clear();
        }
        boughtItems= new ClothingItemDBHandler(context).getAllClothingItems(DreamLifeBuildingConstants.CLOSET_MAIN);
        updateTotalFashionRating();
    }

    public void setBoughtItems(ArrayList<ClothingItem> boughtItems) {
        this.boughtItems = boughtItems;
    }
    /**
     * Ignores a null item; otherwise it tags the item with CLOSET_MAIN, makes sure the list is
     * loaded, appends the item and writes the change by item id. The fashion total is not
     * recomputed here.
     */
    public void addBoughtItemToList(ClothingItem item)
    {
        if(item!=null){
            ClothingItemDBHandler db = new ClothingItemDBHandler(context);
            item.setBuildingId(DreamLifeBuildingConstants.CLOSET_MAIN);
            // Loading only when empty avoids appending to a null list.
            if(boughtItems==null || boughtItems.isEmpty()){
                boughtItems= db.getAllClothingItems(DreamLifeBuildingConstants.CLOSET_MAIN);
            }
            boughtItems.add(item);
            db.updateClothingItem(item.getItemId());
        }
    }

    // Reads the cafe bonus flags and clears any bonus whose finish time has passed
    public void updatePreferenceValues()
    {
        // Each bonus is checked the same way: read the flag, and only when it is on, read its
        // finish time and compare it with now.
        isCafeCharmedLifeBonus = utils.getBooleanValuesFromPreference("isCafeCharmedLifeBonus", false);
        if(isCafeCharmedLifeBonus)
        {
            cafeCharmedLifeBonusFinishTime = utils.getLongValuesFromPreference("cafeCharmedLifeBonus",0);
            // A finish time of 0 skips expiry, so a flag that is on with no stored time stays on;
            // with time 1000 and now 2000 the bonus is cleared.
            if(cafeCharmedLifeBonusFinishTime > 0 && cafeCharmedLifeBonusFinishTime <= System.currentTimeMillis())
            {
                this.isCafeCharmedLifeBonus = false;
                // Only the charmed life bonus also zeroes an avatar factor on expiry, here and in
                // the copy onPause keeps for onResume. The focused and socialite bonuses reset only
                // their flag and time.
                this.avatarCharmedLifeBonusAdditionFator = 0;
                // The factor is stored as the string "0" rather than a number.
                utils.setStringValuesToPreferences("CharmedLifeBonusAdditionFator", "0");
                utils.setBooleanValuesToPreference("isCafeCharmedLifeBonus", false);
                cafeCharmedLifeBonusFinishTime = 0;
                utils.setLongValuesToPreference("cafeCharmedLifeBonus", 0);
            }
        }

        // The read and the reset below both use the key isCafeFocusedBonuss, so they stay paired.
        isCafeFocusedBonus = utils.getBooleanValuesFromPreference("isCafeFocusedBonuss", false);
        if(isCafeFocusedBonus)
        {
            cafeFocusedBonusFinishTime = utils.getLongValuesFromPreference("cafeFocusedBonus",0);
            if(cafeFocusedBonusFinishTime > 0 && cafeFocusedBonusFinishTime <= System.currentTimeMillis())
            {
                this.isCafeFocusedBonus = false;
                utils.setBooleanValuesToPreference("isCafeFocusedBonuss", false);
                cafeFocusedBonusFinishTime = 0;
                utils.setLongValuesToPreference("cafeFocusedBonus", 0);
            }
        }

        isCafeSocialiteBonus = utils.getBooleanValuesFromPreference("isCafeSocialiteBonus", false);
        if(isCafeSocialiteBonus)
        {
            cafeSocialiteBonusFinishTime = utils.getLongValuesFromPreference("cafeSocialiteBonus",0);
            if(cafeSocialiteBonusFinishTime > 0 && cafeSocialiteBonusFinishTime <= System.currentTimeMillis())
            {
                this.isCafeSocialiteBonus = false;
                utils.setBooleanValuesToPreference("isCafeSocialiteBonus", false);
                cafeSocialiteBonusFinishTime = 0;
                utils.setLongValuesToPreference("cafeSocialiteBonus", 0);
            }
        }

    }

    /**
     * Only strips the clothing object's contents; the object itself and the owned list are kept.
     */
    public void resetCurrentClothing(){
        if(currentClothing!=null){
            currentClothing.undress();
        }
    }

    public int getAvailableSlot() {
        return availableSlot;
    }

    public void setAvailableSlot(int availableSlot) {
        this.availableSlot = availableSlot;
    }

    /**
     * Restores the default looks for the current gender: gender 0 gets ids such as 1001, 5001 and
     * 4001, and any other gender gets those ids plus 20000 (21001, 25001, 24001). Hair color
     * becomes -1 for both, and gender and clothing are left alone.
     */
    public void resetAvatar() {
        if(gender == 0)
        {
            this.hairColorID = -1;
            this.hairStyle = 1001;
            this.facialHair = -1;
            this.skinColor = -1;
            this.lips = 5001;
            this.eyes = 4001;
            this.nailColor = -1;
        }
        else
        {
            this.hairColorID = -1;
            this.hairStyle = 21001;
            this.facialHair = -1;
            this.skinColor = -1;
            this.lips = 25001;
            this.eyes = 24001;
            this.nailColor = -1;
        }
    }

    public boolean isCareerActor() {
        return careerActor;
    }

    public void setCareerActor(boolean career)
    {
        this.careerActor = career;
    }
    public boolean isCareerSinger() {
        return careerSinger;
    }

    public void setCareerSinger(boolean career)
    {
        this.careerSinger = career;
    }
    public boolean isCareerModel() {
        return careerModel;
    }

    public void setCareerModel(boolean career)
    {
        this.careerModel = career;
    }
    /**
     * Returns -1 for a player made with the context-only constructor who has not been given a
     * title.
     */
    public int getCareerActorTitle(){
        return  this.careerActorTitle;
    }
    public void setCareerActorTitle(int title){
        this.careerActorTitle = title;
    }

    public int getCareerSingerTitle(){
        return  this.careerSingerTitle;
    }

    public void setCareerSingerTitle(int title){
        this.careerSingerTitle = title;
    }

    public int getCareerModelTitle(){
        return  this.careerModelTitle;
    }
    public void setCareerModelTitle(int title){
       this.careerModelTitle = title;
    }

    /**
     * The cafe flag and finish-time setters change only the fields; preferences stay as they were,
     * so the next updatePreferenceValues call overwrites the flags from storage.
     */
    public boolean isCafeCharmedLifeBonus() {
        return isCafeCharmedLifeBonus;
    }

    public void setCafeCharmedLifeBonus(boolean isCafeCharmedLifeBonus) {
        this.isCafeCharmedLifeBonus = isCafeCharmedLifeBonus;
    }

    public boolean isCafeFocusedBonus() {
        return isCafeFocusedBonus;
    }

    public void setCafeFocusedBonus(boolean isCafeFocusedBonus) {
        this.isCafeFocusedBonus = isCafeFocusedBonus;
    }

    public boolean isCafeSocialiteBonus() {
        return isCafeSocialiteBonus;
    }

    public void setCafeSocialiteBonus(boolean isCafeSocialiteBonus) {
        this.isCafeSocialiteBonus = isCafeSocialiteBonus;
    }

    /**
     * Meaningful only while the matching flag is on; after an expiry is handled it reads 0.
     */
    public long getCafeCharmedLifeBonusFinishTime() {
        return cafeCharmedLifeBonusFinishTime;
    }

    public void setCafeCharmedLifeBonusFinishTime(long cafeCharmedLifeBonusFinishTime) {
        this.cafeCharmedLifeBonusFinishTime = cafeCharmedLifeBonusFinishTime;
    }

    public long getCafeFocusedBonusFinishTime() {
        return cafeFocusedBonusFinishTime;
    }

    public void setCafeFocusedBonusFinishTime(long cafeFocusedBonusFinishTime) {
        this.cafeFocusedBonusFinishTime = cafeFocusedBonusFinishTime;
    }

    public long getCafeSocialiteBonusFinishTime() {
        return cafeSocialiteBonusFinishTime;
    }

    public void setCafeSocialiteBonusFinishTime(long cafeSocialiteBonusFinishTime) {
        this.cafeSocialiteBonusFinishTime = cafeSocialiteBonusFinishTime;
    }

    /**
     * Starts at 0 in the context-only constructor and takes the stored value in the full one.
     */
    public int getCurrentCareerBonus() {
        return currentCareerBonus;
    }

    public void setCurrentCareerBonus(int currentCareerBonus) {
        this.currentCareerBonus = currentCareerBonus;
    }

    public int getCurrentPartyBonus() {
        return currentPartyBonus;
    }

    public void setCurrentPartyBonus(int currentPartyBon) {
        this.currentPartyBonus = currentPartyBon;
    }

    public int getCurrentFashionRating() {
        return currentFashionRating;
    }

    public void setCurrentFashionRating(int currentFashRat) {
        this.currentFashionRating = currentFashRat;
    }

    public int getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    /**
     * Any value set here lasts only until the next updateTotalFashionRating, which replaces it
     * with the owned-items sum.
     */
    public void setTotalFashionRating(int totalFashionRating) {
        this.totalFashionRating = totalFashionRating;
    }

    /**
     * Starts at 0 and is never set by either constructor, so only this setter changes it.
     */
    public int getPersonalityCoinBonusAdditionFactor()
    {
        return personalityCoinBonusAdditionFactor;
    }

    public void setPersonalityCoinBonusAdditionFactor(int personalityCoinBonusAdditionFactor) {
        this.personalityCoinBonusAdditionFactor = personalityCoinBonusAdditionFactor;
    }

    /**
     * Starts at 1 and is left at that by both constructors.
     */
    public float getAvatarCurrentClothingPartyBonusMultiplicationFactor() {
        return avatarCurrentClothingPartyBonusMultiplicationFactor;
    }

    public void setAvatarCurrentClothingPartyBonusMultiplicationFactor(float avatarCurrentClothingPartyBonusMultiplicationFactor)
    {
        this.avatarCurrentClothingPartyBonusMultiplicationFactor = avatarCurrentClothingPartyBonusMultiplicationFactor;
    }

}
