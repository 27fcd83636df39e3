/*
 * Reads and writes the player record kept in the User table. getUserData selects every user column
 * in one query through the shared DatabaseConnection singleton and reads only the first row. It
 * joins that row with the current outfit from CurrentClothingDBHandler and a clothing-item list
 * from ClothingItemDBHandler to build a User and its Stats. The two updateUser overloads go the
 * other way: one writes nearly all user fields, the other only cash and coins, both as
 * ContentValues passed to executeUpdateQuery with no selection. Each method opens the database
 * itself before running its query.
 */
package com.quadedor.dreamlife.database.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.quadedor.dreamlife.MainSkyMenu;
import com.quadedor.dreamlife.common.constants.DreamLifeBuildingConstants;
import com.quadedor.dreamlife.database.connection.DatabaseConnection;
import com.quadedor.dreamlife.item.ClothingItem;
import com.quadedor.dreamlife.user.Cloth;
import com.quadedor.dreamlife.user.Stats;
import com.quadedor.dreamlife.user.User;

import java.util.ArrayList;

public class UserDBHandler{
	/**
	 * getUserData casts this to MainSkyMenu, so a handler that reads user data must be built with
	 * a MainSkyMenu context or the cast throws ClassCastException.
	 */
	private Context context;
	
	public UserDBHandler(Context ctx){
		context = ctx;
	}
	
	/**
	 * Never returns null. If the table is empty or a SQLiteException is caught, it returns a User
	 * made only from the context, with none of the stored fields set. Other SQLExceptions and
	 * failures in getCurrentClothing reach the caller.
	 */
	public User getUserData() throws SQLException{
							
		// Every column read below with getColumnIndex must appear in this list, because the cursor
		// only holds the selected columns.
		StringBuffer selectQueryString = new StringBuffer();
		
		selectQueryString.append("SELECT user_id,");
		selectQueryString.append("fb_id," );
		selectQueryString.append("user_token," );
		selectQueryString.append("uuid," );
		selectQueryString.append("energy," );
		selectQueryString.append("time_to_energy_gain," );
		
		selectQueryString.append("nails," );
		selectQueryString.append("eyes," );
		selectQueryString.append("lips," );
		selectQueryString.append("facial_hair,");
		selectQueryString.append("name,");
		selectQueryString.append("email," );
		selectQueryString.append("gender," );
		selectQueryString.append("persona,") ;
		selectQueryString.append("hair_color," );
		selectQueryString.append("hair_style," );
		selectQueryString.append("skin," );
		
		selectQueryString.append("max_eng,");
		selectQueryString.append("friend_count,");
		selectQueryString.append("job_xp,");
		selectQueryString.append("coins,");
		selectQueryString.append("cash,");
		selectQueryString.append("outfit_slot,");
		selectQueryString.append("likes,");
		selectQueryString.append("votes,");
		selectQueryString.append("personality_id,");
		selectQueryString.append("personality_name,");
		selectQueryString.append("personality_coin_bonus_multiplication_factor,");
		
		selectQueryString.append("career_actor,");
		selectQueryString.append("career_model,");
		selectQueryString.append("career_singer,");
		
		selectQueryString.append("career_actor_title,");
		selectQueryString.append("career_model_title,");
		selectQueryString.append("career_singer_title,");
		
		selectQueryString.append("current_career_bonus,");
		selectQueryString.append("current_party_bonus,");
		
		selectQueryString.append("total_fashion_rating,");
		// The last column has no trailing comma but ends in a space, so the appended "from User"
		// forms a valid clause.
		selectQueryString.append("current_fashion_rating ");
		
		
		selectQueryString.append("from User");
		
		Cursor cursor = null;
		
		// These defaults are what the caller receives on the early-return and exception paths.
		User user = new User(context);
		Stats stats = new Stats();
		ClothingItemDBHandler clothingItemDBHandler;
		ArrayList<ClothingItem> allBoughtClothingItems = null;
		CurrentClothingDBHandler currentClothingDBHandler = new CurrentClothingDBHandler(context);
		
		
		// This runs before the try block, so its exceptions are not caught or logged here.
		Cloth currentClothing = currentClothingDBHandler.getCurrentClothing();
		
		
		// These zero and null starting values are never read on the paths that return the default
		// user.
		String user_id = null, uuid= null, fb_id = null, user_token = null, name = null, email = null, personality_name = null;
		int energy = 0, time_to_energy_gain = 0, max_eng=0, cash = 0, coin = 0, gender = 0, job_xp = 0;
		int persona = 0, hair_style = 0, hair_color = 0, skin = 0, eyes = 0, lips = 0, facial_hair = 0, nails = 0, 
				outfit_slot = 0, likes = 0, votes = 0, friendCount = 0;
		int current_career_bonus = 0, current_party_bonus = 0, current_fashion_rating = 0, total_fashion_rating = 0;
		int personality_id = 0, career_actor_title = 0, career_model_title = 0, career_singer_title = 0;
		float personality_coin_bonus_multiplication_factor = 0.0f;
		boolean career_actor = false, career_singer = false, career_model = false;
		
		DatabaseConnection databaseConnection = DatabaseConnection.getInstance(context);
		
		try{
			//Opens connection to database
			databaseConnection.openDatabase();
			
			Log.d("DATABASE", "UserDBHandler Database Open");
			
			cursor = databaseConnection.executeSelectQuery(selectQueryString, null);
			
			// Only the first row is used; any further rows in the table are ignored.
			cursor.moveToFirst();
			
			// An empty table returns the default user, and the finally block still closes the
			// cursor on this path.
			if(cursor.getCount()==0){
				return user;
			}
			
			
			user_id = cursor.getString(cursor.getColumnIndex("user_id"));
			fb_id = cursor.getString(cursor.getColumnIndex("fb_id"));
			user_token = cursor.getString(cursor.getColumnIndex("user_token"));
			uuid = cursor.getString(cursor.getColumnIndex("uuid"));
			
			
			energy = cursor.getInt(cursor.getColumnIndex("energy"));
			time_to_energy_gain = cursor.getInt(cursor.getColumnIndex("time_to_energy_gain"));
			
			nails = cursor.getInt(cursor.getColumnIndex("nails"));			
			eyes = cursor.getInt(cursor.getColumnIndex("eyes"));			
			lips = cursor.getInt(cursor.getColumnIndex("lips"));
			facial_hair = cursor.getInt(cursor.getColumnIndex("facial_hair"));
			name = cursor.getString(cursor.getColumnIndex("name"));
			email =  cursor.getString(cursor.getColumnIndex("email"));
			gender = cursor.getInt(cursor.getColumnIndex("gender"));
			persona = cursor.getInt(cursor.getColumnIndex("persona"));
			hair_color = cursor.getInt(cursor.getColumnIndex("hair_color"));
			hair_style = cursor.getInt(cursor.getColumnIndex("hair_style"));
			skin = cursor.getInt(cursor.getColumnIndex("skin"));
			max_eng = cursor.getInt(cursor.getColumnIndex("max_eng"));
			friendCount = cursor.getInt(cursor.getColumnIndex("friend_count"));
			job_xp = cursor.getInt(cursor.getColumnIndex("job_xp"));
			coin = cursor.getInt(cursor.getColumnIndex("coins"));
			cash = cursor.getInt(cursor.getColumnIndex("cash"));
			outfit_slot = cursor.getInt(cursor.getColumnIndex("outfit_slot"));
			likes = cursor.getInt(cursor.getColumnIndex("likes"));
			votes = cursor.getInt(cursor.getColumnIndex("votes"));
			
			personality_id = cursor.getInt(cursor.getColumnIndex("personality_id"));
			personality_name = cursor.getString(cursor.getColumnIndex("personality_name"));
			personality_coin_bonus_multiplication_factor = cursor.getFloat(cursor.getColumnIndex("personality_coin_bonus_multiplication_factor"));
			
			career_actor_title = cursor.getInt(cursor.getColumnIndex("career_actor_title"));
			career_model_title = cursor.getInt(cursor.getColumnIndex("career_model_title"));
			career_singer_title = cursor.getInt(cursor.getColumnIndex("career_singer_title"));
			
			current_career_bonus = cursor.getInt(cursor.getColumnIndex("current_career_bonus"));
			current_party_bonus = cursor.getInt(cursor.getColumnIndex("current_party_bonus"));
			
			current_fashion_rating = cursor.getInt(cursor.getColumnIndex("current_fashion_rating"));
			total_fashion_rating = cursor.getInt(cursor.getColumnIndex("total_fashion_rating"));
			
			int career_actor_integer = cursor.getInt(cursor.getColumnIndex("career_actor"));
			int career_model_integer = cursor.getInt(cursor.getColumnIndex("career_model"));
			int career_singer_integer = cursor.getInt(cursor.getColumnIndex("career_singer"));
			
			
			// Any nonzero stored value counts as true. For example, 2 gives true. This matches the
			// 1 and 0 that updateUser writes.
			if(career_actor_integer == 0){
				career_actor = false;
			}else{
				career_actor = true;
			}
			
			if(career_model_integer == 0){
				career_model = false;
			}else{
				career_model = true;
			}
			
			if(career_singer_integer == 0){
				career_singer = false;
			}else{
				career_singer = true;
			}
				
			//Based on first run flag and gender it will get the item based on it
			int type = -1;
			// On first run the item type follows gender: 0 gives INITIAL_WOMEN and 1 gives
			// INITIAL_MEN. Any other gender leaves type at -1, and that value is still passed to
			// getAllClothingItems. Later runs always use CLOSET_MAIN.
			if (((MainSkyMenu) context).isFirstRun) {
				if (gender == 0)
					type = DreamLifeBuildingConstants.INITIAL_WOMEN;
				else if (gender == 1)
					type = DreamLifeBuildingConstants.INITIAL_MEN;
			} else {
				type = DreamLifeBuildingConstants.CLOSET_MAIN;
			}
        
			clothingItemDBHandler = new ClothingItemDBHandler (context);
			allBoughtClothingItems = clothingItemDBHandler.getAllClothingItems (type);
			
			// The arguments are positional: cash, coins, energy, max energy, time to energy gain,
			// then job xp.
			stats = new Stats(cash,coin,energy,max_eng,time_to_energy_gain,job_xp);
			
			// Many of these arguments share a type, so swapping two of them compiles and silently
			// mixes fields. Note that the career flags and titles go in actor, singer, model
			// order, not the column order used in the query.
			user = new User (uuid,user_token,user_id,name,email,gender,persona,
							 hair_color,hair_style,facial_hair,skin,lips,
							 eyes,nails,outfit_slot,likes,votes,
							 fb_id,personality_id,personality_name,personality_coin_bonus_multiplication_factor,stats,currentClothing,context,
							 allBoughtClothingItems,career_actor,career_singer,career_model,career_actor_title,career_singer_title,career_model_title,
							 current_career_bonus,current_party_bonus,current_fashion_rating,total_fashion_rating,friendCount);
			
			
		}catch (SQLiteException se){
			// The exception is only logged, and the method falls through to return whatever user
			// holds at that point.
			Log.d("DATABASE", "User table SQL exception");
		}finally{
			// Closing here covers the normal path, the early return and the caught exception
			// alike.
			if(cursor!=null)
				cursor.close();
		}
		return user;
		
	}
	
	/**
	 * Returns the value from executeUpdateQuery, or -1 if a SQLiteException is caught. The persona
	 * column is read by getUserData but is not put here, so an update leaves its stored value
	 * unchanged.
	 */
	public long updateUser(User user){
		ContentValues initialValues = new ContentValues();
		
		long rowUpdated = -1;
		
		initialValues.put ("user_id", user.getUserId());
		initialValues.put ("uuid",user.getDeviceId());
		initialValues.put ("user_token", user.getUserToken());
		initialValues.put ("email",user.getEmail());
		initialValues.put ("name", user.getName());
		initialValues.put ("fb_id", user.getFbId());
		initialValues.put ("eyes", user.getEyes());
		initialValues.put ("lips",user.getLips());
		// likes and votes are read straight from public fields of User, not through getters.
		initialValues.put ("likes",user.likes);
		initialValues.put ("votes",user.votes);
		initialValues.put ("facial_hair",user.getFacialHair());
		initialValues.put ("gender", user.getGender());
		initialValues.put ("hair_color",user.getHairColorID());
		initialValues.put ("hair_style",user.getHairStyle());
		initialValues.put ("nails",user.getNailColor());
		initialValues.put ("skin",user.getSkinColor());
		initialValues.put ("outfit_slot",user.getoSlot());
		initialValues.put ("personality_id",user.getPersonalityId());
		initialValues.put ("personality_name",user.getPersonalityName());
		initialValues.put ("personality_coin_bonus_multiplication_factor",user.getPersonalityCoinBonusMultipliactionFactor());
		
		initialValues.put ("cash", user.getStats().getCash());
		initialValues.put ("coins", user.getStats().getCoin());
		initialValues.put ("energy", user.getStats().getEnergy());
		initialValues.put ("job_xp", user.getStats().getJobXp());
		initialValues.put ("friend_count", user.getFriendCount());
		initialValues.put ("max_eng",user.getStats().getMaxEnergy());
		// The energy timer is written through getDBTimeToEnergyGain, while getUserData hands the
		// raw column value to the Stats constructor.
		initialValues.put ("time_to_energy_gain",user.getStats().getDBTimeToEnergyGain());
		
		initialValues.put ("career_actor_title",user.getCareerActorTitle());
		initialValues.put ("career_model_title",user.getCareerModelTitle());
		initialValues.put ("career_singer_title",user.getCareerSingerTitle());
		
		initialValues.put ("current_career_bonus",user.getCurrentCareerBonus());
		initialValues.put ("current_party_bonus",user.getCurrentPartyBonus());
		initialValues.put ("current_fashion_rating",user.getCurrentFashionRating());
		initialValues.put ("total_fashion_rating", user.getTotalFashionRating());
		
		// The boolean career flags are stored as 1 or 0 so that the nonzero check in getUserData
		// reads them back the same way.
		if(user.isCareerActor()){
			initialValues.put("career_actor", 1);
		}else{
			initialValues.put("career_actor", 0);
		}
		
		if(user.isCareerModel()){
			initialValues.put("career_model", 1);
		}else{
			initialValues.put("career_model", 0);
		}
		
		if(user.isCareerSinger()){
			initialValues.put("career_singer", 1);
		}else{
			initialValues.put("career_singer", 0);
		}
		
		DatabaseConnection databaseConnection = DatabaseConnection.getInstance(context);
		
	
		try{

			//Opens connection to database
			databaseConnection.openDatabase();
			Log.d("DATABASE", "UserDBHandler Database Open");
			// No selection is passed, so the update is not narrowed to a particular user_id.
			rowUpdated = databaseConnection.executeUpdateQuery("User", initialValues, null);
			
		}catch (SQLiteException sqle){
			// After the stack trace is printed, rowUpdated keeps its -1 and is logged and
			// returned.
			sqle.printStackTrace();
		}
		
		Log.d("DATABASE", "Row Updated in User table: " + rowUpdated);
		
		return rowUpdated;
	}
	
	/**
	 * Writes only the cash and coins columns; every other column keeps its stored value. Failure
	 * handling and the -1 result work as in the other overload.
	 */
	public long updateUser(int cash, int coins){
		ContentValues contentValues = new ContentValues();
		
		long rowUpdated = -1;
		
		contentValues.put("cash", cash);
		contentValues.put("coins", coins);
		
		DatabaseConnection databaseConnection = DatabaseConnection.getInstance(context);
		
	
		try{

			//Opens connection to database
			databaseConnection.openDatabase();
			Log.d("DATABASE", "UserDBHandler Database Open");
			rowUpdated = databaseConnection.executeUpdateQuery("User", contentValues, null);
			
		}catch (SQLiteException sqle){
			sqle.printStackTrace();
		}
		
		Log.d("DATABASE", "Row Updated in User table: " + rowUpdated);
		
		return rowUpdated;
	}
	
	
}
