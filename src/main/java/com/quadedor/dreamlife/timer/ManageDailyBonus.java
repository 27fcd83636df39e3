/*
 * Works out and stores a daily bonus in one preferences file. The constructor loads per-day coin
 * ranges and a cash-chance table from game-settings JSON, or falls back to built-in defaults.
 * addValues(true) moves the stored day counter up by one when a bonus is claimed. finalizeCash
 * reads the stored day: days inside the coin table get a random coin amount, and later days get a
 * weighted random cash value. It then saves the result through addValues(false). The instance
 * fields and the preference keys carry the state between these calls.
 */
package com.quadedor.dreamlife.timer;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.quadedor.dreamlife.common.DreamLifeConfig;

import java.util.Calendar;
import java.util.Random;

import org.json.JSONArray;

public class ManageDailyBonus {

	public static long ONE_DAY_IN_MILLIS = 60000;

	
	private static ManageDailyBonus dailyBonus = null;
	private Context context = null;
	
	/**
	 * The index is the day number, so both arrays must keep the same length. Day 0 has the range
	 * 0..0 and so yields 0 coins.
	 */
	private Integer minCoinsRange[] = { 0, 100, 200, 300, 450 };
	private Integer maxCoinsRange[] = { 0, 250, 350, 500, 650 };

	/**
	 * These are chances per slot; the cash value with the same index is paid. The defaults add up
	 * to 1.0.
	 */
	private Double cashChances[] = { 0.90, 0.05, 0.03, 0.01, 0.01 };
	private Integer cashValues[] = {     1,    2,    3,    4,    5 };

	private int currentDay, currentCash, currentCoin;
	
	public ManageDailyBonus(Context c) {
		context = c;
		currentDay = 0;
		currentCash = 0;
		currentCoin = 0;
		
		updateCoinsRanges();// update min and max coins from game settings
		updateCashRanges(); // update cash chances and values from game settings
	}
	
	/**
	 * A lazy singleton that keeps the first context it is given; later contexts are ignored.
	 */
	public static ManageDailyBonus getInstance(Context ctx) {
		if(dailyBonus == null) {
			dailyBonus = new ManageDailyBonus(ctx);
		}
		return dailyBonus;
	}

	public void updateCoinsRanges() {
		try {
			String jsonArray = DreamLifeConfig.getInstance(context).getGameSetting()
					.getDailyBonusCoinBonusRanges();
			JSONArray coinsJson = new JSONArray(jsonArray);
			// index 0 is day zero, so ranges from settings start at index 1
			for (int i = 0;
					(i < coinsJson.length()) &&
					(i + 1 < minCoinsRange.length);
					i++) {
				// Each settings entry is a [min, max] pair for day i+1. Entries past the array
				// length are dropped, so with the defaults only days 1 to 4 can be set.
				minCoinsRange[i + 1] = coinsJson.getJSONArray(i).getInt(0);
				maxCoinsRange[i + 1] = coinsJson.getJSONArray(i).getInt(1);
			}
		} catch (Exception e) {
			// If parsing fails, fall back to the default values.
			Log.d(DailyBonusConstants.TAG, "JSON EXP " + e.getMessage());
			// A failure partway through resets both arrays, which throws away any entries already
			// copied in.
			minCoinsRange = new Integer[] { 0, 100, 200, 300, 450 };
			maxCoinsRange = new Integer[] { 0, 250, 350, 500, 650 };
		}
	}

	public void updateCashRanges() {
		try {
			String jsonArray = DreamLifeConfig.getInstance(context).getGameSetting()
					.getDailyBonusMysteryGiftPercentages();
			JSONArray coinsJson = new JSONArray(jsonArray);

			for (int i = 0;
					(i < coinsJson.length()) &&
					(i < cashChances.length);
					i++) {
				// Each entry is a [chance, value] pair. Extra entries past the built-in length of
				// five are ignored.
				cashChances[i] =
					coinsJson.getJSONArray(i).getDouble(0);
				cashValues[i] =
					coinsJson.getJSONArray(i).getInt(1);
			}
		} catch (Exception e) {
			Log.d(DailyBonusConstants.TAG, "JSON EXP" + e.getMessage());
			cashChances = new Double[] { 0.90, 0.05, 0.03, 0.01, 0.01 };
			cashValues = new Integer[] { 1, 2, 3, 4, 5 };
		}
	}
	
	public void addValues(boolean isClaim) {
		Calendar calendar = Calendar.getInstance();

		SharedPreferences pref = context.getSharedPreferences(
				DailyBonusConstants.DAILY_BONUS_PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();

		long day = calendar.getTimeInMillis();

		// START_TIME is rewritten on every call, both on a claim and when finalizing.
		edit.putLong(DailyBonusConstants.START_TIME, day);

		// we have the new day as soon as we are claiming
		if (isClaim) {
			// The new day comes from the stored counter, not the field. Without a claim, the
			// in-memory currentDay is saved, which finalizeCash has just loaded.
			currentDay = pref.getInt(DailyBonusConstants.CURRENT_DAY, 0) + 1;
		}
		edit.putInt(DailyBonusConstants.CURRENT_DAY, currentDay);
		edit.putInt(DailyBonusConstants.CURRENT_CASH, currentCash);
		edit.putInt(DailyBonusConstants.CURRENT_COIN, currentCoin);

		edit.putBoolean(DailyBonusConstants.CLAIM, isClaim);

		edit.commit();
	}
	
	public void finalizeCash() {
		SharedPreferences pref =
				context.getSharedPreferences(DailyBonusConstants.DAILY_BONUS_PREF_NAME, Context.MODE_PRIVATE);

		currentDay  = pref.getInt(DailyBonusConstants.CURRENT_DAY, 0);
		currentCash = pref.getInt(DailyBonusConstants.CURRENT_CASH, 0);	
		currentCoin = pref.getInt(DailyBonusConstants.CURRENT_COIN, 0);	
		
	    // For example, stored day 2 draws coins from 200..350 with the defaults, while day 5 or
	    // later draws cash instead.
	    if (currentDay < minCoinsRange.length) {
	        randomCoins(minCoinsRange[currentDay], maxCoinsRange[currentDay]);
	    } else {
	        randomCash();
	    }
	    
	    addValues(false);
	}
	
	private void randomCoins(int min, int max) {
	    Random random = new Random();
	    // diff counts both ends of the range. nextInt() % diff lies in -(diff-1)..diff-1, and
	    // flipping the sign gives 0..diff-1. For example, min 100 and max 250 give diff 151 and
	    // coins from 100 to 250.
	    int diff = max - min + 1;
	    int randomNum = random.nextInt() % diff;
	    
	    if (randomNum < 0) {
	    	randomNum = -randomNum;
	    }

	    // On a coin day the cash is zeroed, but randomCash leaves currentCoin as it was stored.
	    currentCash = 0;
	    currentCoin = min + randomNum;
	}

	private void randomCash() {
	    // This walks the running total of the chances. For example, r = 0.93 passes 0.90, falls
	    // below 0.95 at index 1, and pays 2. If the chances add up to no more than r, nothing
	    // matches and currentCash keeps its stored value.
	    double randomCash = Math.random();
	    double comChances = 0.0;
	    for(int i = 0; i < cashChances.length; i++)  {
	        comChances += cashChances[i];
	        if (randomCash < comChances) {
	            currentCash = cashValues[i];
	            break;
	        }
	    }
	}
}
