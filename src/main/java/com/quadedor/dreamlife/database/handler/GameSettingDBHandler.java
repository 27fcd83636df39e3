/*
 * Reads and writes the game_setting table through the DatabaseConnection instance obtained from
 * the stored Context on each call. getGameSetting runs SELECT * and maps the first row's columns
 * into a GameSetting, turning integer flag columns into booleans. updateGameSettings does the
 * reverse: it copies every getter into ContentValues, writes flags as 1 or 0, and updates the
 * table with no where clause. Both methods call openDatabase before querying and never close the
 * connection here. SQLite errors are printed and swallowed, so callers receive a default
 * GameSetting or -1 instead of an exception.
 */
package com.quadedor.dreamlife.database.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.quadedor.dreamlife.database.connection.DatabaseConnection;
import com.quadedor.dreamlife.gamesetting.GameSetting;

public class GameSettingDBHandler
{
	StringBuilder query = null;
	Cursor cursor = null;
	/**
	 * Context handed to DatabaseConnection.getInstance at the start of each query method.
	 */
	Context context;
	
	public GameSettingDBHandler(Context ctx)
	{
		context = ctx;
	}

	//*****Select Query*****
	public GameSetting getGameSetting() throws SQLException 
	{
		// Selects every column, so the reads below depend on the column names, not on their
		// position in the table.
		StringBuffer getGameSettingQuery = new StringBuffer();
		getGameSettingQuery.append("SELECT * ");
		getGameSettingQuery.append("FROM game_setting");

		// Local cursor declared outside the try so the finally block can close it on every exit
		// path.
		Cursor cursor = null;

		// Default object that is returned unchanged if openDatabase or the query throws
		// SQLiteException before a row is mapped.
		GameSetting gameSetting  = new GameSetting();

		DatabaseConnection databaseConnection  = DatabaseConnection.getInstance(context);
		try 
		{
			databaseConnection.openDatabase();
			Log.d("DATABASE"," GameSettingdbhandler Database Open");

			cursor = databaseConnection.executeSelectQuery(getGameSettingQuery,null);

			// A row count of zero means there is nothing to map.
			int cursorCount    = cursor.getCount();

			//Just to check if table GameSetting  is not empty
			if(cursorCount    == 0)
			{
				// The empty-table case still runs the finally block, so the cursor is closed
				// before the default is returned.
				gameSetting      = new GameSetting();
				return gameSetting;
			}

			//Moves the cursor to the first row of query result
			cursor.moveToFirst();

			// Only the first row is read; any further rows in the result are ignored.
			String androidClientVersion      	    = cursor.getString(cursor.getColumnIndex("android_client_version"));
			String dailyBonusMysteryGiftPercentages = cursor.getString(cursor.getColumnIndex("daily_bonus_mystery_gift_percentages"));
			String dailyBonusCoinBonusRanges        = cursor.getString(cursor.getColumnIndex("daily_bonus_coin_bonus_ranges"));
			int assetVersion                        = cursor.getInt(cursor.getColumnIndex("asset_version"));
			int batchRequestSize                    = cursor.getInt(cursor.getColumnIndex("batch_request_size"));
			int emailReward                         = cursor.getInt(cursor.getColumnIndex("email_reward"));
			int emailRewardType		         		= cursor.getInt(cursor.getColumnIndex("email_reward_type"));
			int startingCoins                  		= cursor.getInt(cursor.getColumnIndex("starting_coins"));
			int startingCash                        = cursor.getInt(cursor.getColumnIndex("starting_cash"));
			int energyRefillTime                    = cursor.getInt(cursor.getColumnIndex("energy_refill_time"));
			int maxBaseEnergy                       = cursor.getInt(cursor.getColumnIndex("max_base_energy"));
			int maxRegularFriends                   = cursor.getInt(cursor.getColumnIndex("max_regular_friends"));
			int privateMessageLifetime              = cursor.getInt(cursor.getColumnIndex("private_message_lifetime"));
			String baseUrl                          = cursor.getString(cursor.getColumnIndex("base_url"));
			// Any nonzero stored value counts as true, so a stored 2 reads as true and only 0
			// reads as false.
			boolean showAnimations					=cursor.getInt(cursor.getColumnIndex("show_animations")) == 0?false:true;
			boolean showFeaturedApp					=cursor.getInt(cursor.getColumnIndex("show_featured_app")) == 0?false:true;
			boolean showTJOfferWall					=cursor.getInt(cursor.getColumnIndex("show_tj_offer_wall")) == 0?false:true;
			boolean showTJFeaturedAds				=cursor.getInt(cursor.getColumnIndex("show_tj_featured_ads")) == 0?false:true;
			boolean showTJBannerAds					=cursor.getInt(cursor.getColumnIndex("show_tj_banner_ads")) == 0?false:true;
			boolean isMaintenanceMode				=cursor.getInt(cursor.getColumnIndex("is_maintenance_mode")) == 0?false:true;
			// These three ints go last in the constructor call below. Its arguments are positional
			// and many share the int type, so changing their order would silently move values
			// between fields.
			int batchRequestInterval				= cursor.getInt(cursor.getColumnIndex("batch_request_interval"));
			int tapJoyRewardType					= cursor.getInt(cursor.getColumnIndex("tap_joy_reward_type"));
			int localNotifTime						= cursor.getInt(cursor.getColumnIndex("local_notify_time"));

			//GameSetting constructor to initialize
			gameSetting = new  GameSetting(androidClientVersion,dailyBonusMysteryGiftPercentages,dailyBonusCoinBonusRanges,assetVersion,batchRequestSize,
					emailReward,emailRewardType,startingCoins,startingCash,energyRefillTime,maxBaseEnergy,maxRegularFriends,privateMessageLifetime,baseUrl, 
					showAnimations, showFeaturedApp, showTJOfferWall, showTJFeaturedAds, showTJBannerAds, isMaintenanceMode,
					batchRequestInterval,tapJoyRewardType,localNotifTime);
		}
		catch (SQLiteException e) 
		{
			// The exception is only printed, and the method falls through to return whatever
			// gameSetting holds at that point.
			e.printStackTrace();
		}
		finally
		{  
			// The cursor is closed on the normal path, on the empty-table return and after a
			// caught exception.
			if(cursor  !=  null ) { cursor.close(); }
		}
		return gameSetting;
	}


	//*****Update Query*****
	public long updateGameSettings(GameSetting gameSetting)
	{

		// Stays -1 when openDatabase or the update throws SQLiteException, which gives callers a
		// failure value instead of an exception.
		long rowUpdated = -1;
		ContentValues values     = new ContentValues();
		DatabaseConnection databaseConnection  = DatabaseConnection.getInstance(context);
		try 
		{
			databaseConnection.openDatabase();
			Log.d("DATABASE"," GameSettingdbhandler Database Open");

			// Every column that getGameSetting reads is written back here, so a field added to one
			// method needs a matching line in the other.
			values.put("android_client_version",        	            gameSetting.getAndroidClientVersion());
			values.put("daily_bonus_mystery_gift_percentages",        gameSetting.getDailyBonusMysteryGiftPercentages());
			values.put("daily_bonus_coin_bonus_ranges",               gameSetting.getDailyBonusCoinBonusRanges());
			values.put("asset_version",                               gameSetting.getAssetVersion());
			values.put("batch_request_size",                          gameSetting.getBatchRequestSize());
			values.put("email_reward",                                gameSetting.getEmailReward());
			values.put("email_reward_type",              		       gameSetting.getEmailRewardType());
			values.put("starting_coins",                     		   gameSetting.getStartingCoins());
			values.put("starting_cash",                               gameSetting.getStartingCash());
			values.put("energy_refill_time",                          gameSetting.getEnergyRefillTime());
			values.put("max_base_energy",                             gameSetting.getMaxBaseEnergy());
			values.put("max_regular_friends",                         gameSetting.getMaxRegularFriends());
			values.put("private_message_lifetime",                    gameSetting.getPrivateMessageLifetime());
			values.put("base_url",                                    gameSetting.getBaseUrl());
			values.put("batch_request_interval",					   gameSetting.getBatchRequestInterval());
			values.put("tap_joy_reward_type",	                       gameSetting.getTapJoyRewardType());
			values.put("local_notify_time",                            gameSetting.getLocalNotifTime());

			// Flags are stored as 1 or 0, which round-trips through the nonzero test in
			// getGameSetting.
			if(gameSetting.isShowAnimations())
				values.put("show_animations",	                       1);
			else
				values.put("show_animations",	                       0);
			
			if(gameSetting.isShowFeaturedApp())
				values.put("show_featured_app",	                   1);
			else
				values.put("show_featured_app",	                   0);
			
			if(gameSetting.isShowTJOfferWall())
				values.put("show_tj_offer_wall",	                   1);
			else
				values.put("show_tj_offer_wall",	                   0);
			
			if(gameSetting.isShowTJFeaturedAds())
				values.put("show_tj_featured_ads",	                   1);
			else
				values.put("show_tj_featured_ads",	                   0);
			
			if(gameSetting.isShowTJBannerAds())
				values.put("show_tj_banner_ads",	                   1);
			else
				values.put("show_tj_banner_ads",	                   0);
			
			if(gameSetting.isMaintenanceMode())
				values.put("is_maintenance_mode",	                   1);
			else
				values.put("is_maintenance_mode",	                   0);

			// No where clause is passed, so the update is not narrowed to any particular row.
			rowUpdated  = databaseConnection.executeUpdateQuery("game_setting",values,null);
		} 
		catch (SQLiteException e) {
			e.printStackTrace();
		} 
		// Logged on both the success and the failure path; a failure shows -1.
		Log.d("DATABASE","Row updated in game_setting table at row number: "+rowUpdated);
		return rowUpdated;
	}
}
