/*
 * Holds a player's currencies, energy, job xp and a minutes/seconds countdown, with defaults of 15
 * cash, 500 coin, 30 of 35 energy and 5.0 per energy gain. The energy-gain time has two readers:
 * getTimeToEnergyGain applies the game user's cafe bonus, while getDBTimeToEnergyGain returns the
 * stored value rounded up.
 */
package com.quadedor.dreamlife.user;

import android.content.Context;

import com.quadedor.dreamlife.common.DreamLifeConfig;

public class Stats {
	private int cash=15;
	private int coin=500;
	private int energy=30;
	private int maxEnergy=35;
	private float timeToEnergyGain=5.0f;
	private int jobXp=0;
	private int leftMinutes=0;
	private int leftSeconds=0;
	
	
	public Stats() {
		super();
	}
	public int getCash() {
		return cash;
	}
	public Stats(int cash, int coin, int enery, int maxEnery,
			int timeToEnergyGain, int userXp) {
		super();
		this.cash = cash;
		this.coin = coin;
		this.energy = enery;
		this.maxEnergy = maxEnery;
		this.timeToEnergyGain = timeToEnergyGain;
		this.jobXp = userXp;
	}
	public void setCash(int cash) {
		this.cash = cash;
	}
	public int getCoin() {
		return coin;
	}
	public void setCoin(int coin) {
		this.coin = coin;
	}
	public int getEnergy() {
		return energy;
	}
	public void setEnergy(int enery) {
		this.energy = enery;
	}
	public int getMaxEnergy() {
		return maxEnergy;
	}
	public void setMaxEnergy(int maxEnery) {
		this.maxEnergy = maxEnery;
	}
	
	/**
	 * Needs DreamLifeConfig to hold a game user for this context. With a positive cafe focused
	 * bonus finish time the factor is 0.5, so 5.0 becomes 5.0 - 2.5 = 2.5; otherwise the stored
	 * value is returned unchanged.
	 */
	public float getTimeToEnergyGain(Context context) {
		float cafeBonusFactor = 0.0f;
		// an active cafe focus bonus halves the time needed to gain energy
		if(DreamLifeConfig.getInstance(context).getGameUser().getCafeFocusedBonusFinishTime() > 0) {
			cafeBonusFactor = 0.5f;
		}
		
		return cafeBonusFactor > 0.0f? 
				(timeToEnergyGain-(timeToEnergyGain*cafeBonusFactor)) : timeToEnergyGain;
	}
	
	public int getDBTimeToEnergyGain() {
		// Ignores the cafe bonus and rounds up, so 2.3 is returned as 3.
		return (int) Math.ceil(timeToEnergyGain);
	}
	public void setTimeToEnergyGain(float timeToEnergyGain) {
		this.timeToEnergyGain = timeToEnergyGain;
	}
	public int getJobXp() {
		return jobXp;
	}
	public void setJobXp(int jobXp) {
		this.jobXp = jobXp;
	}
	public void setLeftMinutes(int leftMinutes) {
		this.leftMinutes = leftMinutes;
	}
	public int getLeftMinutes() {
		return leftMinutes;
	}
	public void setLeftSeconds(int leftSeconds) {
		this.leftSeconds = leftSeconds;
	}
	public int getLeftSeconds() {
		return leftSeconds;
	}
	public String getLeftSecondsString() {
		// Pads to two digits for display: 7 gives "07" and 42 gives "42".
		return leftSeconds < 10 ? "0"+leftSeconds : ""+leftSeconds;
	}
	
	
}
