/*
 * Names the private preferences file, the keys for the stored daily-bonus state (start time, day,
 * cash, coins, claim flag) and a log tag.
 */
package com.quadedor.dreamlife.timer;

public interface DailyBonusConstants {
	
	public static final String DAILY_BONUS_PREF_NAME = "DreamLifeTimeInfo";
	
	public static final String START_TIME   = "START_TIME";
	public static final String CURRENT_DAY  = "CURRENT_DAY";
	public static final String CURRENT_CASH = "CURRENT_CASH";
	public static final String CURRENT_COIN = "CURRENT_COIN";
	public static final String CLAIM = "CLAIM";
	
	
	public static final String TAG = "DailyBonus";
	

}
