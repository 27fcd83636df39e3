/*
 * Carries the same interaction data as Interaction (name, text lines, type, category, cost pair
 * and four rewards) plus an item id, an asset name and a gender value. It is a plain mutable
 * holder with getters and setters. The Bonus-named reward accessors share fields with the
 * Reward-named ones, and both text accessors hand out one shared list. Its defaults differ from
 * the zero pattern only for the item id and the gender.
 */
package com.quadedor.dreamlife.interactions;

import java.util.ArrayList;

public class Interactions {
	private String actionName;
	private ArrayList<String> actionTextList;
	private int actionType;
	private int interactionCategoryId;
	private int costType;
	private int costValue;
	private int happinessReward;
	private int relXpReward;
	private int flirtPointReward;
	private int coinReward;
	private int interactionItemId;
	private String assetName;
	private int gender;

	/**
	 * Numbers start at zero and strings are empty, except interactionItemId, which starts at -1,
	 * and gender, which starts at 2. The text list is a fresh empty list, so it is never null
	 * after this constructor.
	 */
	public Interactions() {
		actionName = "";
		actionTextList = new ArrayList<String>();
		actionType = 0;
		interactionCategoryId = 0;
		costType = 0;
		costValue = 0;
		happinessReward = 0;
		relXpReward = 0;
		flirtPointReward = 0;
		coinReward = 0;
		interactionItemId = -1;
		assetName = "";
		gender = 2;
	}
	
	/**
	 * Stores every argument unchanged, including the caller's list by reference. interactionnId
	 * fills interactionCategoryId. The many adjacent int parameters compile in any order, so a
	 * transposed argument is only caught at run time.
	 */
	public Interactions(String actionName, ArrayList<String> actionTextList, int actionType, int interactionnId, int costType,
			int costValue, int happinessReward, int relXpReward, int flirtPointReward, int coinReward, int interactionItemId,
			String assetName, int gender) {
		this.actionName = actionName;
		this.actionTextList = actionTextList;
		this.actionType = actionType;
		this.interactionCategoryId = interactionnId;
		this.costType = costType;
		this.costValue = costValue;
		this.happinessReward = happinessReward;
		this.relXpReward = relXpReward;
		this.flirtPointReward = flirtPointReward;
		this.coinReward = coinReward;
		this.interactionItemId = interactionItemId;
		this.assetName = assetName;
		this.gender = gender;
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public int getActionType() {
		return actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public int getInteractionCategoryId() {
		return interactionCategoryId;
	}

	public void setInteractionCategoryId(int interactionnId) {
		this.interactionCategoryId = interactionnId;
	}

	public int getCostType() {
		return costType;
	}

	public void setCostType(int costType) {
		this.costType = costType;
	}

	public int getCostValue() {
		return costValue;
	}

	public void setCostValue(int costValue) {
		this.costValue = costValue;
	}

	/**
	 * Same field as getHappinessReward; setSocXpBonus writes it as well. The RelXp, FlirtPoint and
	 * Coin pairs follow the same pattern.
	 */
	public int getSocXpBonus() {
		return happinessReward;
	}

	public void setSocXpBonus(int socXpBonus) {
		this.happinessReward = socXpBonus;
	}

	public int getRelXpBonus() {
		return relXpReward;
	}

	public void setRelXpBonus(int relXpBonus) {
		this.relXpReward = relXpBonus;
	}

	public int getFlirtPointBonus() {
		return flirtPointReward;
	}

	public void setFlirtPointBonus(int flirtPointBonus) {
		this.flirtPointReward = flirtPointBonus;
	}

	public int getCoinBonus() {
		return coinReward;
	}

	public void setCoinBonus(int coinBonus) {
		this.coinReward = coinBonus;
	}

	/**
	 * Synchronized on this instance, but it returns the same list object as the unsynchronized
	 * getActionTextList.
	 */
	public synchronized ArrayList<String> getActionText() {
		return actionTextList;
	}

	public synchronized void setActionText(ArrayList<String> actionText) {
		this.actionTextList = actionText;
	}

	public ArrayList<String> getActionTextList() {
		return actionTextList;
	}

	public void setActionTextList(ArrayList<String> actionTextList) {
		this.actionTextList = actionTextList;
	}

	public int getHappinessReward() {
		return happinessReward;
	}

	public void setHappinessReward(int happinessReward) {
		this.happinessReward = happinessReward;
	}

	public int getRelXpReward() {
		return relXpReward;
	}

	public void setRelXpReward(int relXpReward) {
		this.relXpReward = relXpReward;
	}

	public int getFlirtPointReward() {
		return flirtPointReward;
	}

	public void setFlirtPointReward(int flirtPointReward) {
		this.flirtPointReward = flirtPointReward;
	}

	public int getCoinReward() {
		return coinReward;
	}

	public void setCoinReward(int coinReward) {
		this.coinReward = coinReward;
	}

	/**
	 * Holds -1 when the default constructor was used and no item id has been set.
	 */
	public int getInteractionItemId() {
		return interactionItemId;
	}

	public void setInteractionItemId(int interactionItemId) {
		this.interactionItemId = interactionItemId;
	}

	public String getAssetName() {
		return assetName;
	}

	/**
	 * The argument is named actionAssetName, but it is stored in assetName, the same field
	 * getAssetName returns.
	 */
	public void setAssetName(String actionAssetName) {
		this.assetName = actionAssetName;
	}

	/**
	 * Holds 2 unless the full constructor or setGender supplied another value.
	 */
	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

}
