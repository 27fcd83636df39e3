/*
 * Data holder for one level of a job: energy needed and spent, coin and cash rewards, XP required
 * and rewarded, job id, level number, a completed count and a done flag. Marking the level done is
 * the one place that sends an analytics event.
 */
package com.quadedor.dreamlife.career;

import com.quadedor.dreamlife.common.constants.FlurryEvents;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public class JobLevel {
	private int energyReqiured;
	private int coinReward;
	private int levelMasteryCashRewad;
	private int jobXpRequired;
	private int jobId;
	private int levelNum;
	private int energyCosts;
	/**
	 * Read and written only through getTotalJobXpAchieved and setTotalJobXpAchieved.
	 */
	private int levelCompleted;
	private boolean isLevelDone;
	private int jobXpRewarded;
	
	
	/**
	 * Building a level never sends an analytics event.
	 */
	public JobLevel(int energyReqiured, int coinReward,
			int levelMasteryCashRewad, int jobXpRequired, int jobId,
			int levelNum, int energyCosts, int levelCompleted,boolean isLevelDone,int jobXpRewarded) {
		this.energyReqiured = energyReqiured;
		this.coinReward = coinReward;
		this.levelMasteryCashRewad = levelMasteryCashRewad;
		this.jobXpRequired = jobXpRequired;
		this.jobId = jobId;
		this.levelNum = levelNum;
		this.energyCosts = energyCosts;
		this.levelCompleted =levelCompleted;
		this.isLevelDone = isLevelDone;
		this.jobXpRewarded = jobXpRewarded;
	}
	public int getEnergyReqiured() {
		return energyReqiured;
	}
	public void setEnergyReqiured(int energyReqiured) {
		this.energyReqiured = energyReqiured;
	}
	public int getCoinReward() {
		return coinReward;
	}
	public void setCoinReward(int coinReward) {
		this.coinReward = coinReward;
	}
	public int getLevelMasteryCashRewad() {
		return levelMasteryCashRewad;
	}
	public void setLevelMasteryCashRewad(int levelMasteryCashRewad) {
		this.levelMasteryCashRewad = levelMasteryCashRewad;
	}
	public int getJobXpRequired() {
		return jobXpRequired;
	}
	public void setJobXpRequired(int jobXpRequired) {
		this.jobXpRequired = jobXpRequired;
	}
	public int getJobId() {
		return jobId;
	}
	public void setJobId(int jobId) {
		this.jobId = jobId;
	}
	public int getLevelNum() {
		return levelNum;
	}
	public void setLevelNum(int levelNum) {
		this.levelNum = levelNum;
	}
	public int getEnergyCosts() {
		return energyCosts;
	}
	public void setEnergyCosts(int energyCosts) {
		this.energyCosts = energyCosts;
	}
	public int getTotalJobXpAchieved() {
		return levelCompleted;
	}
	public void setTotalJobXpAchieved(int totalJobXpAchieved) {
		this.levelCompleted = totalJobXpAchieved;
	}
	public boolean isLevelDone() {
		return isLevelDone;
	}
	/**
	 * Each call with true logs the event again, even if the level was already done; false logs
	 * nothing.
	 */
	public void setLevelDone(boolean isLevelDone) {
		this.isLevelDone = isLevelDone;
		if (isLevelDone) {
			// jobId and levelNum are read at call time, so set them first; jobId 7 and levelNum 3
			// give {"jid":"7","level":"3"}.
			HashMap<String, String> p = new HashMap<String, String>();
			p.put("jid", Integer.toString(jobId));
			p.put("level", Integer.toString(levelNum));
			FlurryAgent.logEvent(FlurryEvents.E_JOB_LEVEL, p);
		}
	}
	public int getJobXpRewarded() {
		return jobXpRewarded;
	}
	public void setJobXpRewarded(int jobXpRewarded) {
		this.jobXpRewarded = jobXpRewarded;
	}
}
