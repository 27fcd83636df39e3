/*
 * Keeps one shared instance that fetches game settings and asset upgrades from the server and
 * applies each upgrade on the device. gamesGetApi sends a GET to /games through HttpConnection and
 * leaves the response to GamesGetConListner, while parseGamesSettingJson turns a settings object
 * into a GameSetting and stores its cash sale items. upgradeGetApi compares the stored asset
 * version with the server's, shows a loading dialog and requests /games/upgrade.
 * startUpgradeDownload then runs a background task that installs the pending versions one at a
 * time in ascending order: download the zip, unzip it, read manifest.json into the item and id
 * lists on this instance, write those lists to the database, update cash items, then record the
 * new version. upgradeCleanUp clears that per-version state after each attempt, and the static
 * flags show whether an upgrade or its dialog is active.
 */
package com.quadedor.dreamlife.apihandlers;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quadedor.dreamlife.MainSkyMenu;
import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.listners.GameUpgradeConListner;
import com.quadedor.dreamlife.apihandlers.listners.GamesGetConListner;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.ZipDecompress;
import com.quadedor.dreamlife.common.constants.DreamLifeGameConstants;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.connectivity.GameUpgradeConnection;
import com.quadedor.dreamlife.connectivity.HttpConnection;
import com.quadedor.dreamlife.database.handler.AtmDBHandler;
import com.quadedor.dreamlife.database.handler.CafeItemDBHandler;
import com.quadedor.dreamlife.database.handler.ClothingItemDBHandler;
import com.quadedor.dreamlife.database.handler.SalonItemDBHandler;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.gamesetting.GameSetting;
import com.quadedor.dreamlife.item.AtmItem;
import com.quadedor.dreamlife.item.CafeItem;
import com.quadedor.dreamlife.item.ClothingItem;
import com.quadedor.dreamlife.item.Item;
import com.quadedor.dreamlife.item.SalonItem;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GamesApi {

	/**
	 * Created lazily by getInstance and kept for the life of the process, so the Context passed on
	 * the first call is the one every later call uses.
	 */
	private static GamesApi gamesApi = null;
	public static boolean isOnResume = false;
	/**
	 * Set true when the download task starts and reset in its onPostExecute on the UI thread.
	 */
	public static boolean isUpgreadeInProgress = false;
	private Context context = null;
	private DreamLifeConfig config ;
	private String TAG = "GamesApi";

	/**
	 * Stored by startUpgradeDownload and read on the worker thread by parseGameUpgradeJson, so it
	 * must be set before that task runs.
	 */
	private JSONArray gameUpgradeArray = null;
	/**
	 * Filled by parseManifestJsonFile, consumed by gameUpgradeItemsinDB, and nulled by
	 * upgradeCleanUp after every version attempt.
	 */
	private ArrayList<CafeItem> cafeItemsList = null;
	private ArrayList<SalonItem> salonItemsList = null;
	private ArrayList<ClothingItem> clothItemsList = null;

	/**
	 * Each ids list holds the item ids of the matching item list, in the same order, and is built
	 * only when that list is non-empty.
	 */
	private ArrayList<Integer> cafeItemsIds = null;
	private ArrayList<Integer> salonItemsIds = null;
	private ArrayList<Integer> clothItemsIds = null;

	private AsyncTask<Void, Void, Integer> downloadAsyncTask = null;
	/**
	 * Private app directory named "avatar", where the asset zip is extracted and manifest.json is
	 * then read.
	 */
	private String unZipPath = null;
	
	private	ProgressDialog upgradeProgressDialog = null;
	/**
	 * Set at once when show or hide is called, before the posted UI runnable has actually changed
	 * the dialog.
	 */
	public static boolean isProgressUpgradeVisible = false;

	private GamesApi(Context ctx){

		context = ctx;

		config =DreamLifeConfig.getInstance(context);
		unZipPath = context.getDir("avatar", 0).toString();
	}

	/**
	 * Any ctx passed after the first call is ignored, and the dialog methods cast the stored
	 * context to MainSkyMenu, so the first caller has to be that activity for them to work.
	 */
	public static GamesApi getInstance(Context ctx){

		if (gamesApi == null){

			gamesApi = new GamesApi(ctx);
		}
		return gamesApi;
	}

	/**
	 * Does nothing, with no message, when the API or the user is not ready, and shows a toast only
	 * when there is no network; the response arrives later on the listener.
	 */
	public void gamesGetApi(){

		if(DreamLifeConfig.getInstance(context).isApiReady()){
			
			if(!DreamLifeUtils.getInstance(context).isNetworkAvailable()){
				
				Toast.makeText(context, R.string.internet_not_available,
						Toast.LENGTH_LONG).show();
			}else {
				if(config.isUserReady()){
					
					HttpConnection gamesGetCon = new HttpConnection(context,
							new GamesGetConListner(context),
							"/games", "GET", null, config.getGameUser().getUserId(),
							config.getGameUser().getUserToken(), null, 1);

					gamesGetCon.startAsyncConnection();
				}
			}
		}
	}

	/**
	 * Each key is copied only when present and non-null, so a missing key leaves the GameSetting
	 * default in place. A value of the wrong type throws JSONException, which discards the whole
	 * result and returns null, so callers must handle null.
	 */
	public GameSetting parseGamesSettingJson(JSONObject gamesSettingJson){

		GameSetting gameSetting = new GameSetting();
		JSONArray cashSalesItemJsonArray = null;

		try {
			if(!gamesSettingJson.isNull("androidClientVersion")){
				gameSetting.setAndroidClientVersion(gamesSettingJson.getString("androidClientVersion"));
			}
			if(!gamesSettingJson.isNull("dailyBonusMysteryGiftPercentages")){
				// The array is kept as its JSON text rather than as parsed values.
				gameSetting.setDailyBonusMysteryGiftPercentages
				(gamesSettingJson.optJSONArray("dailyBonusMysteryGiftPercentages").toString());
			}
			if(!gamesSettingJson.isNull("dailyBonusCoinBonusRanges")){
				gameSetting.setDailyBonusCoinBonusRanges
				(gamesSettingJson.optJSONArray("dailyBonusCoinBonusRanges").toString());
			}
			if(!gamesSettingJson.isNull("cashSaleItems")){
				cashSalesItemJsonArray = gamesSettingJson.optJSONArray("cashSaleItems");
			}
			if(!gamesSettingJson.isNull("assetVersion")){
				gameSetting.setAssetVersion(gamesSettingJson.getInt("assetVersion"));
			}
			if(!gamesSettingJson.isNull("batchRequestSize")){
				gameSetting.setBatchRequestSize(gamesSettingJson.getInt("batchRequestSize"));
			}
			if(!gamesSettingJson.isNull("emailReward")){
				gameSetting.setEmailReward(gamesSettingJson.getInt("emailReward"));
			}
			if(!gamesSettingJson.isNull("emailRewardType")){
				gameSetting.setEmailRewardType(gamesSettingJson.getInt("emailRewardType"));
			}
			if(!gamesSettingJson.isNull("startingCoins")){
				gameSetting.setStartingCoins(gamesSettingJson.getInt("startingCoins"));
			}
			if(!gamesSettingJson.isNull("startingCash")){
				gameSetting.setStartingCash(gamesSettingJson.getInt("startingCash"));
			}
			if(!gamesSettingJson.isNull("energyRefillTime")){
				gameSetting.setEnergyRefillTime(gamesSettingJson.getInt("energyRefillTime"));
			}
			if(!gamesSettingJson.isNull("maxBaseEnergy")){
				gameSetting.setMaxBaseEnergy(gamesSettingJson.getInt("maxBaseEnergy"));
			}
			if(!gamesSettingJson.isNull("maxRegularFriends")){
				gameSetting.setMaxRegularFriends(gamesSettingJson.getInt("maxRegularFriends"));
			}
			if(!gamesSettingJson.isNull("privateMessageLifetime")){
				gameSetting.setPrivateMessageLifetime((gamesSettingJson.getInt("privateMessageLifetime")));
			}
			if(!gamesSettingJson.isNull("showAnimations")){
				gameSetting.setShowAnimations(gamesSettingJson.getBoolean("showAnimations"));
			}
			if(!gamesSettingJson.isNull("showFeaturedApp")){
				gameSetting.setShowFeaturedApp(gamesSettingJson.getBoolean("showFeaturedApp"));
			}
			if(!gamesSettingJson.isNull("showTJOfferWall")){
				gameSetting.setShowTJOfferWall(gamesSettingJson.getBoolean("showTJOfferWall"));
			}
			if(!gamesSettingJson.isNull("showTJFeaturedAds")){
				gameSetting.setShowTJFeaturedAds(gamesSettingJson.getBoolean("showTJFeaturedAds"));
			}
			if(!gamesSettingJson.isNull("showTJBannerAds")){
				gameSetting.setShowTJBannerAds(gamesSettingJson.getBoolean("showTJBannerAds"));
			}
			if(!gamesSettingJson.isNull("isMaintenanceMode")){
				gameSetting.setMaintenanceMode(gamesSettingJson.getBoolean("isMaintenanceMode"));
			}
			if(!gamesSettingJson.isNull("isValentine")){
				gameSetting.isValentine = gamesSettingJson.getBoolean("isValentine");
			}
			if(!gamesSettingJson.isNull("disablePPY")){
				gameSetting.disablePPY = gamesSettingJson.getBoolean("disablePPY");
			}
			if(!gamesSettingJson.isNull("enableAds")){
				gameSetting.enableAds = gamesSettingJson.getBoolean("enableAds");
			}
			if(!gamesSettingJson.isNull("ppyCurrency")){
				gameSetting.ppyCurrency = gamesSettingJson.getBoolean("ppyCurrency");
			}
			// Runs only after every field has parsed, so the ATM table is not changed by a
			// settings object that fails partway.
			if(cashSalesItemJsonArray !=null){
				cashSaleItemDBUpdate(cashSalesItemJsonArray);
			}
		} catch (JSONException e) {
			gameSetting = null;
			e.printStackTrace();
		}

		return gameSetting;
	}

	/**
	 * The stored version defaults to 0 before any upgrade. For example, stored 3 and server 5
	 * sends "&cv=3", while stored 5 and server 5 just clears isUpgradeAvailable. The config must
	 * already hold a GameSetting, or getAssetVersion is called on null.
	 */
	public void upgradeGetApi(){

		int currentVersion = DreamLifeUtils.getInstance(context).getIntegerValuesFromPreference("currentGameAssetVersion", 0);
		int serverAssetVersion = DreamLifeConfig.getInstance(context).getGameSetting().getAssetVersion();

		if(currentVersion < serverAssetVersion){

			StringBuilder otherParam = new StringBuilder();
			otherParam.append("&cv=");
			otherParam.append(currentVersion);

			if(!DreamLifeUtils.getInstance(context).isNetworkAvailable()){

				Toast.makeText(context, R.string.internet_not_available,
						Toast.LENGTH_LONG).show();

			}else {

				HttpConnection gamesUpgradeGetCon = new HttpConnection(context,
						new GameUpgradeConListner(context),
						"/games/upgrade", "GET", null, config.getGameUser().getUserId(),
						config.getGameUser().getUserToken(), otherParam.toString(), 1);
								// Shown before the request starts; the download task's
								// onPostExecute is what hides it.
								showUpgradeProgressDialog();
				gamesUpgradeGetCon.startAsyncConnection();
			}

		}else {

			DreamLifeUtils.getInstance(context).setBooleanValuesToPreference("isUpgradeAvailable", false);
		}
	}

	/**
	 * Builds a new task on every call because an AsyncTask instance can be executed only once.
	 */
	public void startUpgradeDownload(JSONArray gameUpgradeJsonArray){

		isUpgreadeInProgress = true;
		gameUpgradeArray = gameUpgradeJsonArray;
		downloadAsyncTask = getDownloadTask();
		downloadAsyncTask.execute();
	}


	/**
	 * The whole upgrade runs in doInBackground on a worker thread and its result is always null;
	 * onPostExecute runs on the UI thread, where the flag is cleared and the dialog dismissed.
	 */
	private AsyncTask<Void, Void, Integer> getDownloadTask(){

		return new AsyncTask<Void, Void, Integer>(){

			@Override
			protected void onCancelled() {
				super.onCancelled();
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				isUpgreadeInProgress = false;
				hideUpgradeProgressDialog();
			}

			@Override
			protected Integer doInBackground(Void... params) {

				parseGameUpgradeJson();
				return null;
			}
		};
	}

	/**
	 * Makes at most one pass per array entry and installs the lowest version above the installed
	 * one on each pass. Example: versions [7,5,6] with 4 installed give 5, then 6, then 7. A pass
	 * that finds no higher version does nothing, and the first failed version stops the loop, so
	 * later versions are never applied on top of a missing one.
	 */
	public void parseGameUpgradeJson(){


		int currentVersion = DreamLifeUtils.getInstance(context).getIntegerValuesFromPreference("currentGameAssetVersion", 0);

		int pendingVersions = gameUpgradeArray.length();


		if(pendingVersions > 0){

			for(int i=0; i<pendingVersions; i++){

				try {
					// re-read so each pass picks the next version above the one just installed
					currentVersion = DreamLifeUtils.getInstance(context).getIntegerValuesFromPreference("currentGameAssetVersion", 0);
					// A -1 here means nothing newer remains or an entry failed to parse.
					int index = findMinimumVersionIndex(gameUpgradeArray, currentVersion);
					if(index !=-1){
						boolean upgraded = upgradeToVersion(gameUpgradeArray.getJSONObject(index));
						Log.d("HttpConnection", "from upgradedToVersion loop");
						// Cleanup runs whether or not the version succeeded, so the next pass
						// starts with no leftover zip, manifest or item lists.
						upgradeCleanUp();
						if(!upgraded){
							Log.d("HttpConnection", "upgrade to version failed, stopping");
							break;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Log.d("HttpConnection", "from upgradedToVersion exception");
					upgradeCleanUp();
					break;
				}
			}
		}
	}

	/**
	 * Returns the index of the smallest "version" strictly greater than currentVersion, or -1 for
	 * a null array, no match, or any entry that fails to read. Example: [6,5,8] with current 4
	 * seeds 6 at index 0, replaces it with 5 at index 1 and ignores 8, so 1 is returned. Entries
	 * without "version" are skipped, and a tie keeps the first index because the comparison is
	 * strict.
	 */
	public int findMinimumVersionIndex(JSONArray jsonArray, int currentVersion){

		int temp = -1;
		int minimumVersion = -1;
		int minimumVersionIndex = -1;

		if(jsonArray!=null){

			int length = jsonArray.length();

			for(int i =0; i < length; i++){

				try {

					JSONObject jsonObject = jsonArray.getJSONObject(i);
					
					if(!jsonObject.isNull("version")){ 
						temp = jsonObject.getInt("version");
						// The first qualifying version seeds the minimum; after that only strictly
						// smaller qualifying versions replace it.
						if(minimumVersion == -1 && temp > currentVersion){

							minimumVersion = temp;
							minimumVersionIndex = i;

						}else if(temp < minimumVersion && temp > currentVersion){

							minimumVersion = temp;
							minimumVersionIndex = i;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// One malformed entry voids the whole search, not just that entry.
					minimumVersionIndex = -1;
					break;
				}
			}
		}

		return minimumVersionIndex;
	}

	/**
	 * The tablet URL is used on high-resolution devices and the regular URL otherwise. The version
	 * is recorded only when the asset step succeeds and the cash update does not return -1.
	 * Example: version 5 over 4 with no URL and three readable cash items gives returned 3 and
	 * isGameUpgraded true, so 5 is stored. A version that is not newer leaves returned at -1, so
	 * false is returned.
	 */
	public boolean upgradeToVersion(JSONObject versionObject){

		boolean result = false;
		int currentVersion = DreamLifeUtils.getInstance(context).getIntegerValuesFromPreference("currentGameAssetVersion", 0);
		int version = -1;
		JSONArray cashItemArray = null;

		int returned = -1;
		boolean isGameUpgraded = false;

		String assetUrl = null;
		// parseZipFile later reads gamedata.zip from this directory, so the download has to land
		// here under that name.
		String downloadSavePath = context.getFilesDir().toString();

		try {
			
			if(!versionObject.isNull("version")){
				version =  versionObject.getInt("version");
			}

			boolean isHighResolution = DreamLifeConfig.getInstance(context).isHighResolution();

			if(isHighResolution){
				
				if(!versionObject.isNull("tabletAssetUrl")){
					assetUrl = versionObject.getString("tabletAssetUrl");
				}
			}else {
				
				if(!versionObject.isNull("assetUrl")){
					assetUrl = versionObject.getString("assetUrl");
				}
			}

			if(!versionObject.isNull("cash_items")){
				cashItemArray = versionObject.getJSONArray("cash_items");
			}

		}catch (JSONException e) {
			e.printStackTrace();
			// A read error returns false before anything is downloaded or stored.
			return result;
		}

		if(version > currentVersion){
			
			if(!DreamLifeUtils.isStringEmptyOrNull(assetUrl)){
				
				isGameUpgraded =  downloadAssetFile(version, assetUrl, downloadSavePath);
	
				if(isGameUpgraded){
	
					isGameUpgraded =  parseZipFile(downloadSavePath+"/"+"gamedata.zip", unZipPath);
	
					if(isGameUpgraded){
	
						isGameUpgraded = gameUpgradeItemsinDB();
					}
				}
			}
			else {
				
				// A version with no asset URL counts as a successful asset step, so it can carry
				// only cash items.
				isGameUpgraded = true;
			}
			if(cashItemArray !=null){
	
				// Runs even when the asset step failed, so cash items can change while the version
				// stays unrecorded.
				returned =  cashSaleItemDBUpdate(cashItemArray);
			}else {
				returned = 0;
			}
		}

		// returned is 0 when there are no cash items or the array is empty, and -1 when an entry
		// cannot be read or the version was not newer.
		if(returned > -1 && isGameUpgraded){

			DreamLifeUtils.getInstance(context).setIntegerValuesToPreference("currentGameAssetVersion", version);
			Log.d("HttpConnection", "Succes Version = "+version);
			result = true;
		}

		return result;
	}

	/**
	 * Delegates the blocking download to GameUpgradeConnection; in this flow it runs on the
	 * download task's worker thread.
	 */
	public boolean downloadAssetFile(int version, String assetUrl, String savePath){

		GameUpgradeConnection upgradeConnection = new GameUpgradeConnection(context, assetUrl, savePath);
		return upgradeConnection.downloadFile();
	}

	/**
	 * Each category is written only when its list has items, and it is passed its parallel ids
	 * list. An empty or null list counts as success, so a manifest with no items still passes.
	 */
	private boolean gameUpgradeItemsinDB() {
		
		boolean result = false;
		boolean clothItemsInserted,salonItemsInserted,cafeItemsInserted;

		/*
		 * An empty or missing item list counts as successfully inserted.
		 */
		if(clothItemsList !=null && clothItemsList.size() > 0){

			clothItemsInserted = new ClothingItemDBHandler(context).updateClothingItemDatabase(clothItemsIds, clothItemsList);
		}else {
			clothItemsInserted = true;
		}
		
		if(salonItemsList !=null && salonItemsList.size() > 0){
			
			salonItemsInserted = new SalonItemDBHandler(context).updateSalonItemDatabase(salonItemsIds, salonItemsList);
		}else {
			salonItemsInserted = true;
		}
		
		if(cafeItemsList !=null && cafeItemsList.size() > 0){
			
			cafeItemsInserted = new CafeItemDBHandler(context).updateCafeItemDatabase(cafeItemsIds, cafeItemsList);
		}else {
			cafeItemsInserted = true;
		}

		if(cafeItemsInserted && salonItemsInserted && clothItemsInserted){

			result = true;
		}

		return result;
	}

	/**
	 * Returns false if extraction fails, and only reads the manifest after a successful unzip.
	 */
	private boolean parseZipFile(String inFilePath, String outFilePath){
		
		boolean result = false;

		ZipDecompress zipDecompress = new ZipDecompress(inFilePath, outFilePath);
		result = zipDecompress.unzip();

		if(result){

			result = parseManifestJsonFile(outFilePath);
		}
		return result;
	}
	
	/**
	 * Reads manifest.json from the extraction directory and returns false when the file content is
	 * null. A JSONException from any category returns false and may leave earlier categories
	 * filled; upgradeCleanUp clears them afterwards.
	 */
	private boolean parseManifestJsonFile(String manifestFilePath) {

		boolean result = false;

		String manifestStr =  DreamLifeUtils.getInstance(context).readFile(manifestFilePath, "manifest.json");
		try {
			if(manifestStr !=null){

			JSONObject manifestJsonObject = new JSONObject(manifestStr);
			
				int cafeItemsLength = 0;
				int clothItemsLength = 0;
				int salonItemsLength = 0;
			
			/*
			 * Checks whether the manifest json object contains key "cafe_items". If contains
			 *  JSON array is created and cafe items list is parsed from cafe items JSON array.
			 */
			if(!manifestJsonObject.isNull("cafe_items")){

				cafeItemsList =  parseCafeItemsUpgrade(manifestJsonObject.getJSONArray("cafe_items"));
				// The ids list is rebuilt only for a non-empty list, so an empty category leaves
				// its ids list as it was, which is null after cleanup.
				if(cafeItemsList !=null && cafeItemsList.size() > 0){
					
				cafeItemsLength =cafeItemsList.size(); 
				cafeItemsIds = new ArrayList<Integer>();
				
				for(int i = 0; i < cafeItemsLength; i++){
					
					cafeItemsIds.add(cafeItemsList.get(i).getItemId());
				}
				}
			}

			/*
			 * Checks whether the manifest json object contains key "cloth_items". If contains
			 *  JSON array is created and cloth items list is parsed from cloth items JSON array.
			 */
			if(!manifestJsonObject.isNull("cloth_items")){

				clothItemsList =  parseClothItemsUpgrade(manifestJsonObject.getJSONArray("cloth_items"));
				if(clothItemsList !=null && clothItemsList.size() > 0){
					
					clothItemsLength = clothItemsList.size(); 
					clothItemsIds = new ArrayList<Integer>();
					
					for(int i = 0; i < clothItemsLength; i++){
						
						clothItemsIds.add(clothItemsList.get(i).getItemId());
					}
					}
			}

			/*
			 * Checks whether the manifest json object contains key "salon_items". If contains
			 *  JSON array is created & salon items list is parsed from salon items JSON array.
			 */
			if(!manifestJsonObject.isNull("salon_items")){

				salonItemsList =  parseSalonItemsUpgrade(manifestJsonObject.getJSONArray("salon_items"));
				if(salonItemsList !=null && salonItemsList.size() > 0){
					
					salonItemsLength = salonItemsList.size(); 
					salonItemsIds = new ArrayList<Integer>();
					
					for(int i = 0; i < salonItemsLength; i++){
						
						salonItemsIds.add(salonItemsList.get(i).getItemId());
					}
					}
			}

				result = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result = false;
		}

		return result;
	}

	/**
	 * Returns null for a null array and an empty list for an empty one. createItemFromJson either
	 * returns an item or throws, so one malformed element aborts the whole list rather than being
	 * skipped.
	 */
	public ArrayList<CafeItem> parseCafeItemsUpgrade(JSONArray cafeItemsUpradeArray) throws JSONException{

		ArrayList<CafeItem> cafeItemsList = new ArrayList<CafeItem>();

		if(cafeItemsUpradeArray !=null ){

			int length = cafeItemsUpradeArray.length();
			CafeItem cafeItem = null;

			if(length >0){

				for(int i =0; i < length; i++ ){

					cafeItem = createCafeItemFromJson(cafeItemsUpradeArray.getJSONObject(i));

					if(cafeItem !=null){

						cafeItemsList.add(cafeItem);
					}
				}
			}

		}else {

			cafeItemsList  = null;
		}
		return cafeItemsList;
	}

	/**
	 * Follows the same rules as the cafe parser: null in gives null out, and one bad element
	 * throws for the whole array.
	 */
	public ArrayList<ClothingItem> parseClothItemsUpgrade(JSONArray clothingArray) throws JSONException{

		ArrayList<ClothingItem> clothingItemsList = new ArrayList<ClothingItem>();


		if(clothingArray !=null ){

			int length = clothingArray.length();
			ClothingItem clothingItem = null;

			if(length >0){

				for(int i =0; i < length; i++ ){

					clothingItem = createClothingItemFromJson(clothingArray.getJSONObject(i));

					if(clothingItem !=null){

						clothingItemsList.add(clothingItem);
					}
				}
			}

		}else {

			clothingItemsList  = null;
		}

		return clothingItemsList;
	}

	/**
	 * Follows the same rules as the cafe parser, producing salon items.
	 */
	public ArrayList<SalonItem> parseSalonItemsUpgrade(JSONArray salonArray) throws JSONException{

		ArrayList<SalonItem> salonItemsList = new ArrayList<SalonItem>();


		if(salonArray !=null ){

			int length = salonArray.length();
			SalonItem salonItem = null;

			if(length >0){

				for(int i =0; i < length; i++ ){

					salonItem = createSalonItemFromJson(salonArray.getJSONObject(i));

					if(salonItem !=null){

						salonItemsList.add(salonItem);
					}
				}
			}

		}else {

			salonItemsList  = null;
		}

		return salonItemsList;
	}

	/**
	 * Returns the number of JSON entries, not the number stored, 0 for an empty array without
	 * touching the database, and -1 if an entry cannot be read as an object. Example: three
	 * entries where one has "price":"abc" make parseCashItem return null for it, so two are
	 * written and 3 is returned.
	 */
	public int cashSaleItemDBUpdate(JSONArray cashSalesItemJsonArray) {

		AtmItem atmItem;
		int length = cashSalesItemJsonArray.length();

		if(length > 0){

			ArrayList<AtmItem> atmItemArray = new ArrayList<AtmItem>();
			
			for(int i =0; i<length; i++){

				atmItem = new AtmItem();
				try {

					atmItem = parseCashItem(cashSalesItemJsonArray.getJSONObject(i));
					if(atmItem !=null){
						atmItemArray.add(atmItem); 	
					}
				} catch (JSONException e) {
					e.printStackTrace();
					atmItemArray.clear();
					return -1;
				}
			}
			Log.d(TAG, "updating cash sales item in in DB");
			// Only the items that parsed are handed over, so entries that failed to read are
			// simply left out of the update.
			new AtmDBHandler(context).updateAtmItems(atmItemArray);
			if(atmItemArray !=null){
				atmItemArray.clear();
			}

		}
		return length;
	}

	/**
	 * Missing keys leave AtmItem defaults in place, while any value of the wrong type returns null
	 * for the whole item. Prices are narrowed from double to float.
	 */
	public AtmItem parseCashItem(JSONObject cashItemJson){

		AtmItem atmItem = new AtmItem();

		try {
			
			if(!cashItemJson.isNull("itemId")){
				
				atmItem.setItemId(cashItemJson.getInt("itemId"));
			}
			
			if(!cashItemJson.isNull("type")){
				atmItem.setType(cashItemJson.getInt("type"));
			}
			
			if(!cashItemJson.isNull("amount")){
				
				atmItem.setCurrencyValue(cashItemJson.getInt("amount"));
			}
			
			if(!cashItemJson.isNull("price")){
				
				atmItem.setActualPrice((float)cashItemJson.getDouble("price"));
			}
			
			if(!cashItemJson.isNull("salesPrice")){
				
				atmItem.setSalePrice((float)cashItemJson.getDouble("salesPrice"));
			}
			
			if(!cashItemJson.isNull("productId")){
				
				atmItem.setProductId(cashItemJson.getString("productId"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
			atmItem = null;
		}

		return atmItem;
	}

	/**
	 * Builds the shared base fields, and missing keys keep the constructor's zeros and nulls.
	 * costValue is read as text and parsed, so a numeric or numeric-string value works, but text
	 * such as "1.5" throws NumberFormatException, which passes through the JSONException handlers
	 * in this document.
	 */
	public Item createItemFromJson(JSONObject jsonObject) throws JSONException{

		Item item = new Item(0, null, 0, 0, 0, null);

		if(!jsonObject.isNull("itemId")){

			item.setItemId(jsonObject.getInt("itemId"));
		}
		if(!jsonObject.isNull("type")){

			item.setType(jsonObject.getInt("type"));
		}
		if(!jsonObject.isNull("costType")){

			item.setCostType(jsonObject.getInt("costType"));
		}

		if(!jsonObject.isNull("costValue")){

			item.setCostValue(Integer.parseInt(jsonObject.getString("costValue")));
		}
		if(!jsonObject.isNull("assetName")){

			String assetName = jsonObject.getString("assetName");
			// replace removes every ".png" in the name, so "hat.png" becomes "hat".
			if(assetName.contains(".png")){

				item.setAssetName(assetName.replace(".png", ""));

			}else {

				item.setAssetName(assetName);	
			}
		}

		if(!jsonObject.isNull("name")){

			item.setItemName(jsonObject.getString("name"));
		}

		return item;
	}

	public ClothingItem createClothingItemFromJson(JSONObject jsonObject) throws JSONException{

		ClothingItem clothingItem = null;

		Item item = createItemFromJson(jsonObject);
		if(item !=null){

			// Clothing-specific fields start at -1 for rating, building and bonuses and keep that
			// value when their key is absent.
			clothingItem = new ClothingItem(item, -1, -1, -1, -1, 0);

			if(!jsonObject.isNull("rating")){

				clothingItem.setFashionRating(jsonObject.getInt("rating"));
			}
			if(!jsonObject.isNull("blg")){

				clothingItem.setBuildingId(jsonObject.getInt("blg"));
			}
			if(!jsonObject.isNull("partyBonus")){

				clothingItem.setPartyBonus(jsonObject.getInt("partyBonus"));
			}
			if(!jsonObject.isNull("careerBonus")){

				clothingItem.setCareerBonus(jsonObject.getInt("careerBonus"));
			}

		}
		return clothingItem;
	}

	public CafeItem createCafeItemFromJson(JSONObject jsonObject) throws JSONException{

		CafeItem cafeItem = null;

		Item item = createItemFromJson(jsonObject);

		if(item !=null){

			// The description starts empty and the numeric cafe fields start at -1 until their
			// keys are present.
			cafeItem = new CafeItem(item, "",-1, -1.0F , -1, -1);

			if(!jsonObject.isNull("blg")){

				cafeItem.setBuildingId(jsonObject.getInt("blg"));
			}
			if(!jsonObject.isNull("bonusType")){

				cafeItem.setBonusType(jsonObject.getInt("bonusType"));
			}
			if(!jsonObject.isNull("effectValue")){

				cafeItem.setEffectValue((float)jsonObject.getDouble("effectValue"));
			}
			if(!jsonObject.isNull("effectDuration")){

				cafeItem.setEffectDuration(jsonObject.getInt("effectDuration"));
			}
			if(!jsonObject.isNull("notes")){

				cafeItem.setDescription(jsonObject.getString("notes"));
			}

		}
		return cafeItem;
	}

	public SalonItem createSalonItemFromJson(JSONObject jsonObject) throws JSONException{

		SalonItem salonItem = null;

		Item item = createItemFromJson(jsonObject);
		if(item !=null){

			// Building and color start at -1 until "blg" or "colorId" is present.
			salonItem = new SalonItem(item,-1, -1);

			if(!jsonObject.isNull("blg")){

				salonItem.setBuildingId(jsonObject.getInt("blg"));
			}
			if(!jsonObject.isNull("colorId")){

				salonItem.setColorId(jsonObject.getInt("colorId"));
			}

		}

		return salonItem;
	}

	/**
	 * Deletes only manifest.json and the downloaded zip, so other extracted asset files stay in
	 * the avatar directory. It then drops every item and id list and reloads local resources so
	 * newly unpacked files are picked up.
	 */
	private void upgradeCleanUp(){

		File manifesFile;
		File gameDataFile;

		manifesFile = new File(unZipPath+"/"+"manifest.json");
		if(manifesFile !=null && manifesFile.exists()){

			if(manifesFile.delete()){

				Log.d("HttpConnection", "manifesFile deleted");
			}
		}

		gameDataFile = new File(context.getFilesDir().toString()+"/"+"gamedata.zip");
		if(gameDataFile !=null && gameDataFile.exists()){

			if(gameDataFile.delete()){

				Log.d("HttpConnection", "gamedata.zip deleted");
			}
		}

		if(clothItemsList !=null){

			clothItemsList.clear();
			clothItemsList = null;
		}
		if(salonItemsList !=null){
			
			salonItemsList.clear();
			salonItemsList = null;
		}
		if(cafeItemsList !=null){
			
			cafeItemsList.clear();
			cafeItemsList = null;
		}
		
		if(cafeItemsList !=null){
			
			cafeItemsList.clear();
			cafeItemsList = null;
		}
		
		if(clothItemsIds !=null){
			
			clothItemsIds.clear();
			clothItemsIds = null;
		}
		
		if(cafeItemsIds !=null){
			
			cafeItemsIds.clear();
			cafeItemsIds = null;
		}
		
		if(salonItemsIds !=null){
			
			salonItemsIds.clear();
			salonItemsIds = null;
		}

		ResourceManager.getInstance(context).loadLocalFiles();
	}
	
	/**
	 * Creates an indeterminate ProgressDialog with an empty title and message, then replaces its
	 * content with the cached loading image centred at the configured size. The context must be a
	 * MainSkyMenu or the cast throws ClassCastException.
	 */
	public void showUpgradeProgressDialog(){
		isProgressUpgradeVisible = true;
		
		((MainSkyMenu)context).runOnUiThread(new Runnable() {
			public void run() {
				
				ImageView loadingImageView = new ImageView(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DreamLifeGameConstants.LoadingLayoutParameters.width, DreamLifeGameConstants.LoadingLayoutParameters.height);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		loadingImageView.setBackgroundDrawable(ResourceManager.getInstance(context).getBitmapDrawableCached("loading_popup", "Common"));
		upgradeProgressDialog = ProgressDialog.show(context, "", "", true);
		upgradeProgressDialog.setContentView(loadingImageView, lp);
			}
		});
		
	}
	
	/**
	 * Dismisses on the UI thread, which requires showUpgradeProgressDialog to have run first;
	 * otherwise upgradeProgressDialog is still null when run executes.
	 */
	public void hideUpgradeProgressDialog(){
		
		isProgressUpgradeVisible = false;
		
		((MainSkyMenu)context).runOnUiThread(new Runnable() {
			public void run() {
				upgradeProgressDialog.dismiss();
			}
		});
	}


}
