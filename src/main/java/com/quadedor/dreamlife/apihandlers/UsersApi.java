/*
 * Builds the JSON bodies and query strings for the player's /users requests, starts each one on
 * its own thread through HttpConnection, and turns user and relationship JSON back into User,
 * Friend and Relationship objects. Every request method reads the player's id and token from the
 * shared DreamLifeConfig and passes a listener that receives the answer on the request thread.
 * Among the request methods, only getFameCode tells its caller whether anything was sent. The show
 * and hide pair keeps one loading popup for the whole process: request methods open it and
 * hideProgressDialog closes it. Outgoing fields are written by putLook, putStats and clothToJson
 * under the same keys that setUserFromJsonObj reads, so a user sent and read back keeps its look,
 * fashion rating and clothes.
 */
package com.quadedor.dreamlife.apihandlers;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quadedor.dreamlife.apihandlers.listners.CreateNewUserConListner;
import com.quadedor.dreamlife.apihandlers.listners.DownloadUserConListner;
import com.quadedor.dreamlife.apihandlers.listners.GetFameCodeConListner;
import com.quadedor.dreamlife.apihandlers.listners.GetFameUsersConListner;
import com.quadedor.dreamlife.apihandlers.listners.GetFriendInfoConListner;
import com.quadedor.dreamlife.apihandlers.listners.GetRandomUsersConListner;
import com.quadedor.dreamlife.apihandlers.listners.GetRelationInfoConListner;
import com.quadedor.dreamlife.apihandlers.listners.GetUserInfoCon;
import com.quadedor.dreamlife.apihandlers.listners.SaveCurrentClothesConListner;
import com.quadedor.dreamlife.apihandlers.listners.SetUserNamePartyConListner;
import com.quadedor.dreamlife.apihandlers.listners.SetUserSettingConListner;
import com.quadedor.dreamlife.apihandlers.listners.UpdateUserConListner;
import com.quadedor.dreamlife.apihandlers.listners.UserEmailConListner;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.GameFlags;
import com.quadedor.dreamlife.common.constants.DreamLifeGameConstants;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.connectivity.HttpConnection;
import com.quadedor.dreamlife.friend.FriendInfo;
import com.quadedor.dreamlife.notifications.INotificationConstants;
import com.quadedor.dreamlife.ui.FameVoteDialog;
import com.quadedor.dreamlife.ui.ProfileDialog;
import com.quadedor.dreamlife.user.Cloth;
import com.quadedor.dreamlife.user.Friend;
import com.quadedor.dreamlife.user.Relationship;
import com.quadedor.dreamlife.user.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Issues the user-related server calls (routes under /users) and maps the user and relationship
 * JSON the server sends back. Each call hands its answer to the listener named after it.
 */
public class UsersApi {

	/**
	 * True from a random-users request until its listener has the answer.
	 */
	public static boolean isGettingRandomUsers = false;

	/**
	 * One instance per process. It keeps the first context it is given.
	 */
	private static UsersApi usersApi = null;

	/**
	 * Kept from the first getInstance call and handed to every HttpConnection, every listener and
	 * every DreamLifeUtils lookup made here.
	 */
	private Context context;
	private String TAG = "UsersApi";
	/**
	 * Supplies the player User, the party and fame cursors, and the isApiReady gate that several
	 * requests check before sending.
	 */
	private DreamLifeConfig config;
	/**
	 * Read and written only inside the synchronized show and hide methods, so the popup opens at
	 * most once between hides. If two requests both show it, a single hide closes it.
	 */
	private boolean isProgressVisible = false;

	/**
	 * Private so that getInstance is the only way in; config is looked up with the same context.
	 */
	private UsersApi(Context context){
		this.context = context;
		config = DreamLifeConfig.getInstance(context);
	}

	/**
	 * Synchronized so that two threads racing on the first call still build only one instance. A
	 * later call with another context gets the existing instance unchanged.
	 */
	public static synchronized UsersApi getInstance(Context context){
		if(usersApi == null){
			usersApi = new UsersApi(context);
		}
		return usersApi;
	}

	/**
	 * Shows the loading popup once, from any thread, until hideProgressDialog.
	 */
	public synchronized void showProgressDialog(){
		if(!isProgressVisible){
			isProgressVisible = true;
			DreamLifeUtils.getInstance(context).showLoadingDialog();
		}
	}

	public synchronized void hideProgressDialog(){
		if(isProgressVisible){
			isProgressVisible = false;
			DreamLifeUtils.getInstance(context).hideLoadingDialog();
		}
	}

	/**
	 * Creates the player on the server: POST /users, answered with 201 and the new id and token.
	 */
	public void createUserApi(){
		// Passes false to CreateNewUserConListner as its dialogShowing flag, matching the fact
		// that no popup was opened here.
		createUser(false);
	}

	/**
	 * As createUserApi, with the progress dialog; the party street opens on success.
	 */
	public void createUserSyncApi(){
		// The popup is opened before the request thread starts, so it is already up before any
		// answer can arrive.
		showProgressDialog();
		createUser(true);
	}

	private void createUser(boolean dialogShowing){
		User gameUser = config.getGameUser();
		JSONObject userJson = new JSONObject();
		try {
			// A user without a stored device id is registered under the config's UUID instead.
			userJson.put("deviceId", gameUser.getDeviceId() != null ? gameUser.getDeviceId() : config.getUUID());
			// putOpt skips the key when the name is null, so an unnamed player is sent with no
			// name field at all.
			userJson.putOpt("name", gameUser.getName());
			putLook(userJson, gameUser);
			userJson.put("personalityId", gameUser.getPersonalityId());
			userJson.putOpt("personalityName", gameUser.getPersonalityName());
			putStats(userJson, gameUser);
			userJson.put("cloth", clothToJson(gameUser.getCurrentCloth()));
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		// There is no user id or token yet, so null is passed for both and HttpConnection sends
		// empty sa and sig values. The body has the form {"user":{...}}.
		HttpConnection createUserCon = new HttpConnection(context, new CreateNewUserConListner(context, dialogShowing), "/users", "POST", wrap("user", userJson), null, null, null, 1);
		createUserCon.startAsyncConnection();
	}

	/**
	 * Restores a player by user name: GET /users/sync/{code}.
	 */
	public void downloadUserData(String code, ProfileDialog profileDialog){
		// code is appended to the path exactly as given. HttpConnection URL-encodes only the sa
		// and sig values, so code must already be valid inside a URL path.
		HttpConnection downloadUserCon = new HttpConnection(context, new DownloadUserConListner(context, profileDialog), "/users/sync/"+code, "GET", null, config.getGameUser().getUserId(), config.getGameUser().getUserToken(), null, 1);
		downloadUserCon.startAsyncConnection();
	}

	/**
	 * Fetches the sender of a friend or relationship request, to show the request dialog.
	 */
	public void getUserInfo(String userId, String requestId, String msg, boolean relRequest, String messageId){
		showProgressDialog();
		// requestId, msg, relRequest and messageId are not sent to the server. They travel inside
		// the GetUserInfoCon listener so they can be used with the answer.
		HttpConnection userInfoCon = new HttpConnection(context, new GetUserInfoCon(context, requestId, msg, relRequest, messageId), "/users/"+userId, "GET", null, config.getGameUser().getUserId(), config.getGameUser().getUserToken(), null, 99);
		userInfoCon.startAsyncConnection();
	}

	public void getRelationUserInfo(String relUserId){
		showProgressDialog();
		// Uses the same GET /users/{id} route as getUserInfo. Only the listener differs, and the
		// listener decides what is done with the fetched profile.
		HttpConnection relationInfoCon = new HttpConnection(context, new GetRelationInfoConListner(context), "/users/"+relUserId, "GET", null, config.getGameUser().getUserId(), config.getGameUser().getUserToken(), null, 99);
		relationInfoCon.startAsyncConnection();
	}

	public void getFriendUserInfo(FriendInfo friend){
		showProgressDialog();
		// The FriendInfo is passed to the listener together with the fetched profile. Its friend
		// user must already carry an id, because that id builds the path.
		HttpConnection friendInfoCon = new HttpConnection(context, new GetFriendInfoConListner(friend, context), "/users/"+friend.getFriendUser().getUserId(), "GET", null, config.getGameUser().getUserId(), config.getGameUser().getUserToken(), null, 99);
		friendInfoCon.startAsyncConnection();
	}

	/**
	 * Fetches count party strangers, continuing after the last one of the previous list.
	 */
	public void getRandomUsers(int count){
		// Set before the request starts, so callers can tell that a fetch is pending while the
		// answer is still on its way.
		isGettingRandomUsers = true;
		showProgressDialog();
		StringBuilder otherParam = new StringBuilder();
		// Each piece starts with '&' because HttpConnection appends otherParam after its own sig
		// parameter. For example, count 10 with no cursor gives the query ?sa=...&sig=...&c=10.
		otherParam.append("&c=").append(count);
		// The uid cursor is added only once config.partyLastUID holds a value; without one, only c
		// is sent.
		if(config.partyLastUID != null){
			otherParam.append("&uid=").append(config.partyLastUID);
		}
		HttpConnection randomUsersCon = new HttpConnection(context, new GetRandomUsersConListner(context), "/users/random", "GET", null, config.getGameUser().getUserId(), config.getGameUser().getUserToken(), otherParam.toString(), 99);
		randomUsersCon.startAsyncConnection();
	}

	/**
	 * Fetches count users to vote on; vid is the cursor the previous answer gave.
	 */
	public void getFameUsers(int count, FameVoteDialog dialog){
		showProgressDialog();
		StringBuilder otherParam = new StringBuilder();
		otherParam.append("&c=").append(count);
		// Uses the same cursor scheme with config.fameVid. For example, count 5 with a stored vid
		// gives &c=5&vid= followed by that vid.
		if(config.fameVid != null){
			otherParam.append("&vid=").append(config.fameVid);
		}
		HttpConnection fameUsersCon = new HttpConnection(context, new GetFameUsersConListner(context, dialog), "/users/fame", "GET", null, config.getGameUser().getUserId(), config.getGameUser().getUserToken(), otherParam.toString(), 99);
		fameUsersCon.startAsyncConnection();
	}

	/**
	 * @return false when the request can't be sent (no network or no server account yet).
	 */
	public boolean getFameCode(){
		// Both checks run before the popup opens, so a false return never leaves a loading dialog
		// showing. isApiReady is checked first.
		if(!config.isApiReady() || !DreamLifeUtils.getInstance(context).isNetworkAvailable()){
			return false;
		}
		showProgressDialog();
		HttpConnection fameCodeCon = new HttpConnection(context, new GetFameCodeConListner(context), "/users/famecode", "GET", null, config.getGameUser().getUserId(), config.getGameUser().getUserToken(), null, 99);
		fameCodeCon.startAsyncConnection();
		return true;
	}

	public void setUserName(String name){
		JSONObject userJson = new JSONObject();
		try {
			userJson.put("name", name);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		// Sends without an isApiReady check, using whatever id and token the player currently
		// holds. The body has the form {"user":{"name":...}}.
		HttpConnection userNameCon = new HttpConnection(context, new SetUserNamePartyConListner(context), "/users/name", "PUT", wrap("user", userJson), config.getGameUser().getUserId(), config.getGameUser().getUserToken(), null, 99);
		userNameCon.startAsyncConnection();
	}

	public void emailUserApiDeals(String email, int rewardType, int rewardValue){
		JSONObject userJson = new JSONObject();
		try {
			// rewardValue is sent under the key reward, while rewardType keeps its own name.
			userJson.put("email", email);
			userJson.put("rewardType", rewardType);
			userJson.put("reward", rewardValue);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		HttpConnection emailCon = new HttpConnection(context, new UserEmailConListner(context), "/users/email", "PUT", wrap("user", userJson), config.getGameUser().getUserId(), config.getGameUser().getUserToken(), null, 99);
		emailCon.startAsyncConnection();
	}

	/**
	 * Sends the three notification switches of the settings dialog.
	 */
	public void setUserSettingsToServer(){
		GameFlags gameFlags = GameFlags.getInstance(context);
		JSONObject settingsJson = new JSONObject();
		try {
			// All three values are read from GameFlags at the moment this runs, so the flags must
			// already hold the new choices before it is called.
			settingsJson.put("relationNotify", gameFlags.isSettingsDialogRelationNotify());
			settingsJson.put("requestNotify", gameFlags.isSettingsDialogRequestNotify());
			settingsJson.put("privateNotify", gameFlags.isSettingsDialogPrivateNotify());
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		// The wrapping key here is settings rather than user, giving
		// {"settings":{"relationNotify":...,"requestNotify":...,"privateNotify":...}}.
		HttpConnection settingsCon = new HttpConnection(context, new SetUserSettingConListner(context), "/users/settings", "PUT", wrap("settings", settingsJson), config.getGameUser().getUserId(), config.getGameUser().getUserToken(), null, 99);
		settingsCon.startAsyncConnection();
	}

	/**
	 * Sends the look, the personality and the worn clothes, but no stats and no name, as a partial
	 * PUT /users.
	 */
	public void updateUserFromPersonality(){
		User gameUser = config.getGameUser();
		JSONObject userJson = new JSONObject();
		try {
			putLook(userJson, gameUser);
			userJson.put("personalityId", gameUser.getPersonalityId());
			userJson.putOpt("personalityName", gameUser.getPersonalityName());
			userJson.put("cloth", clothToJson(gameUser.getCurrentCloth()));
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		updateUser(userJson);
	}

	/**
	 * Sends only the eight look fields that putLook writes.
	 */
	public void updateSalonLook(){
		JSONObject userJson = new JSONObject();
		try {
			putLook(userJson, config.getGameUser());
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		updateUser(userJson);
	}

	/**
	 * Sends the player's coins, cash, energy, job xp and fashion rating.
	 */
	public void syncUserStats(){
		JSONObject userJson = new JSONObject();
		try {
			putStats(userJson, config.getGameUser());
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		updateUser(userJson);
	}

	/**
	 * PUT /users with the given fields; a time-out re-queues it in the batch (UpdateUserConListner).
	 * Nothing is sent before the player has a server account.
	 */
	private void updateUser(JSONObject userJson){
		if(!config.isApiReady()){
			return;
		}
		// The listener receives this connection, whose method, path and body it can read back
		// through the getters to send the same update again.
		HttpConnection updateUserCon = new HttpConnection(context, new UpdateUserConListner(context), "/users", "PUT", wrap("user", userJson), config.getGameUser().getUserId(), config.getGameUser().getUserToken(), null, 99);
		updateUserCon.startAsyncConnection();
	}

	public void saveCurrentClothesApiCloset(){
		// Checked before the clothes are read, so no JSON is built when the request could not be
		// sent.
		if(!config.isApiReady()){
			return;
		}
		JSONObject clothJson;
		try {
			clothJson = clothToJson(config.getGameUser().getCurrentCloth());
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		// The body has the form {"cloth":{...}} and carries the eleven slot keys written by
		// clothToJson.
		HttpConnection clothesCon = new HttpConnection(context, new SaveCurrentClothesConListner(context), "/users/clothes", "PUT", wrap("cloth", clothJson), config.getGameUser().getUserId(), config.getGameUser().getUserToken(), null, 99);
		clothesCon.startAsyncConnection();
	}

	/**
	 * Asks the push service for a registration id until the server has one; RegistrationIDReceiver
	 * gets the id and sends it with PUT /noty/c2dm.
	 */
	public void registerForNotifications(){
		// The stored preference flag is the only gate; once it is true, this returns before any
		// intent is built.
		if(DreamLifeUtils.getInstance(context).getBooleanValuesFromPreference(DreamLifeGameConstants.IS_C2DM_REGISTRATION_DONE, false)){
			return;
		}
		Intent registrationIntent = new Intent(INotificationConstants.C2DM_REGISTER_INTENT);
		// Naming the package makes the service intent explicit, which startService requires on
		// recent Android releases.
		registrationIntent.setPackage("com.google.android.gsf");
		// The PendingIntent is built from this app's context and carried as the app extra. Recent
		// Android releases require an explicit mutability flag on every PendingIntent.
		registrationIntent.putExtra(INotificationConstants.app, PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
		registrationIntent.putExtra(INotificationConstants.sender, INotificationConstants.C2DM_REGISTER_GAME_EMAIL);
		context.startService(registrationIntent);
	}

	/**
	 * Copies look, personality, careers, likes, votes, fashion rating, ids of other services and
	 * the worn clothes from user JSON onto target. Id, token, name and money are left to the
	 * caller.
	 */
	public User setUserFromJsonObj(User target, JSONObject userJson) throws JSONException {
		// isNull is true both for a missing key and for a JSON null. So only keys present with a
		// value overwrite target, and every other field keeps what target already held.
		if(!userJson.isNull("gender")){
			target.setGender(userJson.getInt("gender"));
		}
		if(!userJson.isNull("hairColor")){
			target.setHairColorID(userJson.getInt("hairColor"));
		}
		if(!userJson.isNull("hairStyle")){
			target.setHairStyle(userJson.getInt("hairStyle"));
		}
		if(!userJson.isNull("facialHair")){
			target.setFacialHair(userJson.getInt("facialHair"));
		}
		if(!userJson.isNull("skin")){
			target.setSkinColor(userJson.getInt("skin"));
		}
		if(!userJson.isNull("lips")){
			target.setLips(userJson.getInt("lips"));
		}
		if(!userJson.isNull("eyes")){
			target.setEyes(userJson.getInt("eyes"));
		}
		if(!userJson.isNull("nail")){
			target.setNailColor(userJson.getInt("nail"));
		}
		if(!userJson.isNull("personalityId")){
			target.setPersonalityId(userJson.getInt("personalityId"));
		}
		if(!userJson.isNull("personalityName")){
			target.setPersonalityName(userJson.getString("personalityName"));
		}
		if(!userJson.isNull("likes")){
			// likes and votes are assigned directly to User's public fields; no setter runs for
			// them.
			target.likes = userJson.getInt("likes");
		}
		if(!userJson.isNull("votes")){
			target.votes = userJson.getInt("votes");
		}
		if(!userJson.isNull("fashionRating")){
			target.setTotalFashionRating(userJson.getInt("fashionRating"));
		}
		if(!userJson.isNull("actorTitle")){
			// A title of -1 means the player has no such career. For example, actorTitle 2 stores
			// the title and turns the actor career on, while -1 stores -1 and turns it off. A
			// missing key leaves both unchanged.
			target.setCareerActorTitle(userJson.getInt("actorTitle"));
			target.setCareerActor(target.getCareerActorTitle() != -1);
		}
		if(!userJson.isNull("singerTitle")){
			target.setCareerSingerTitle(userJson.getInt("singerTitle"));
			target.setCareerSinger(target.getCareerSingerTitle() != -1);
		}
		if(!userJson.isNull("modelTitle")){
			target.setCareerModelTitle(userJson.getInt("modelTitle"));
			target.setCareerModel(target.getCareerModelTitle() != -1);
		}
		if(!userJson.isNull("ppyId")){
			target.setPPYId(userJson.getString("ppyId"));
		}
		if(!userJson.isNull("fbId")){
			target.setFbId(userJson.getString("fbId"));
		}
		if(!userJson.isNull("cloth")){
			// getJSONObject throws if cloth is not an object, just as getInt above throws for a
			// non-numeric value. Any fields already copied stay on target.
			JSONObject clothJson = userJson.getJSONObject("cloth");
			Cloth cloth = target.getCurrentCloth();
			// optInt falls back to the slot's current value when a key is missing or not a number,
			// so a partial cloth object changes only the slots it names. For example, {"hat":4}
			// sets the hat to 4 and keeps the other ten slots.
			cloth.setHat(clothJson.optInt("hat", cloth.getHat()));
			cloth.setTop(clothJson.optInt("top", cloth.getTop()));
			cloth.setBottom(clothJson.optInt("bottom", cloth.getBottom()));
			cloth.setShoe(clothJson.optInt("shoe", cloth.getShoe()));
			cloth.setDress(clothJson.optInt("dress", cloth.getDress()));
			cloth.setGlasses(clothJson.optInt("glasses", cloth.getGlasses()));
			cloth.setBag(clothJson.optInt("bag", cloth.getBag()));
			cloth.setNeck(clothJson.optInt("neck", cloth.getNeck()));
			cloth.setEarRings(clothJson.optInt("earRings", cloth.getEarRings()));
			cloth.setBracelet(clothJson.optInt("bracelet", cloth.getBracelet()));
			cloth.setJacket(clothJson.optInt("jacket", cloth.getJacket()));
		}
		// Returned so it can be chained; fillOtherUser hands it straight back to its own caller.
		return target;
	}

	/**
	 * A new User (another player) from user JSON.
	 */
	public User userObjFromJsonObj(JSONObject userJson) throws JSONException {
		// Id and name are filled in by fillOtherUser. Token and money are never read here.
		return fillOtherUser(new User(context), userJson);
	}

	/**
	 * A new Friend from user JSON; "relationship" is the friend's relationship label.
	 */
	public Friend populateFriendFromJsonObj(JSONObject userJson) throws JSONException {
		Friend friend = new Friend(context);
		// The returned object is the same friend passed in, so the return value can be ignored.
		// Friend must be a User for this call to compile.
		fillOtherUser(friend, userJson);
		// Read after the shared fields, which makes relationship the only key this method adds.
		if(!userJson.isNull("relationship")){
			friend.setRelationshipString(userJson.getString("relationship"));
		}
		return friend;
	}

	public ArrayList<User> createUsersList(JSONArray usersJson) throws JSONException {
		ArrayList<User> users = new ArrayList<User>();
		// The list keeps the array's order, and an empty array gives an empty list. If any element
		// fails to parse, the method throws and no list is returned.
		for(int i=0;i<usersJson.length();i++){
			users.add(userObjFromJsonObj(usersJson.getJSONObject(i)));
		}
		return users;
	}

	/**
	 * The player's relationship from the answer of GET /rels; times are in seconds.
	 */
	public Relationship relObjFromJsonObj(JSONObject relJson) throws JSONException {
		Relationship rel = new Relationship();
		// Any key that is absent or null leaves that Relationship field at whatever new
		// Relationship() set.
		if(!relJson.isNull("userId")){
			rel.setRelationshipUserId(relJson.getString("userId"));
		}
		if(!relJson.isNull("status")){
			rel.setRelationStatus(relJson.getInt("status"));
		}
		if(!relJson.isNull("hp")){
			rel.setHp(relJson.getInt("hp"));
		}
		if(!relJson.isNull("myHp")){
			rel.setMyHp(relJson.getInt("myHp"));
		}
		if(!relJson.isNull("myXp")){
			rel.setMyXp(relJson.getInt("myXp"));
		}
		if(!relJson.isNull("lastActionTime")){
			// Read with getLong, so values beyond int range are kept whole.
			rel.setLastActionTime(relJson.getLong("lastActionTime"));
		}
		if(!relJson.isNull("myLastActionTime")){
			rel.setMyLastActionTime(relJson.getLong("myLastActionTime"));
		}
		if(!relJson.isNull("isNPC")){
			rel.setNPCRelation(relJson.getBoolean("isNPC"));
		}
		if(!relJson.isNull("isBot")){
			rel.isBot = relJson.getBoolean("isBot");
		}
		if(!relJson.isNull("user")){
			// The partner arrives nested under user and is parsed like any other player, including
			// _id and name.
			rel.setRealtionUser(userObjFromJsonObj(relJson.getJSONObject("user")));
		}
		return rel;
	}

	private User fillOtherUser(User user, JSONObject userJson) throws JSONException {
		// Another player's id comes from the server's _id key. setUserFromJsonObj never touches
		// the id itself.
		if(!userJson.isNull("_id")){
			user.setUserId(userJson.getString("_id"));
		}
		if(!userJson.isNull("name")){
			user.setName(userJson.getString("name"));
		}
		return setUserFromJsonObj(user, userJson);
	}

	/**
	 * Writes the same eight keys that setUserFromJsonObj reads, so look values survive a round
	 * trip unchanged.
	 */
	private void putLook(JSONObject userJson, User user) throws JSONException {
		userJson.put("gender", user.getGender());
		userJson.put("hairColor", user.getHairColorID());
		userJson.put("hairStyle", user.getHairStyle());
		userJson.put("facialHair", user.getFacialHair());
		userJson.put("skin", user.getSkinColor());
		userJson.put("lips", user.getLips());
		userJson.put("eyes", user.getEyes());
		userJson.put("nail", user.getNailColor());
	}

	/**
	 * Stats are sent under coins, cash, energy, maxEnergy and jobXp. Of these fields,
	 * setUserFromJsonObj reads back only fashionRating.
	 */
	private void putStats(JSONObject userJson, User user) throws JSONException {
		userJson.put("coins", user.getStats().getCoin());
		userJson.put("cash", user.getStats().getCash());
		userJson.put("energy", user.getStats().getEnergy());
		userJson.put("maxEnergy", user.getStats().getMaxEnergy());
		userJson.put("jobXp", user.getStats().getJobXp());
		userJson.put("fashionRating", user.getTotalFashionRating());
	}

	/**
	 * The eleven slot keys match those that setUserFromJsonObj reads from a cloth object.
	 */
	private JSONObject clothToJson(Cloth cloth) throws JSONException {
		JSONObject clothJson = new JSONObject();
		clothJson.put("hat", cloth.getHat());
		clothJson.put("top", cloth.getTop());
		clothJson.put("bottom", cloth.getBottom());
		clothJson.put("shoe", cloth.getShoe());
		clothJson.put("dress", cloth.getDress());
		clothJson.put("glasses", cloth.getGlasses());
		clothJson.put("bag", cloth.getBag());
		clothJson.put("neck", cloth.getNeck());
		clothJson.put("earRings", cloth.getEarRings());
		clothJson.put("bracelet", cloth.getBracelet());
		clothJson.put("jacket", cloth.getJacket());
		return clothJson;
	}

	/**
	 * {"key":value} as text, the request body form of the sibling handlers.
	 */
	private String wrap(String key, JSONObject value){
		JSONObject body = new JSONObject();
		try {
			// put throws only for a null key; in that case the body stays empty and {} is sent.
			body.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Every request body goes to the debug log, including names and email addresses sent
		// through here.
		Log.d(TAG, body.toString());
		return body.toString();
	}
}
