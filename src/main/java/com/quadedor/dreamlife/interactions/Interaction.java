/*
 * Holds the data for one interaction: a name, a list of text lines, type and category ids, a cost
 * given as a type and a value, and four reward amounts (happiness, relationship XP, flirt points,
 * coins). It has no behaviour beyond getters and setters. Several accessor pairs share one field:
 * the Bonus-named accessors read and write the same fields as the Reward-named ones, and
 * getActionText and getActionTextList return the same list.
 */
package com.quadedor.dreamlife.interactions;

import java.util.ArrayList;

public class Interaction {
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
	
	/**
	 * Sets every number to zero, the name to an empty string and the text list to a new empty
	 * list, so a default-built interaction never returns null from its getters.
	 */
	public Interaction(){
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
	}
	
	/**
	 * Stores each argument as given. The list is kept by reference, so later edits by the caller
	 * show up in this interaction. interactionnId is stored as interactionCategoryId.
	 */
	public Interaction(String actionName, ArrayList<String> actionTextList, int actionType, int interactionnId, int costType,
			int costValue, int happinessReward, int relXpReward, int flirtPointReward, int coinReward) {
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
	 * Reads happinessReward, the same field as getHappinessReward; setSocXpBonus below writes that
	 * field too.
	 */
	public int getSocXpBonus() {
		return happinessReward;
	}

	public void setSocXpBonus(int socXpBonus) {
		this.happinessReward = socXpBonus;
	}

	/**
	 * The RelXp, FlirtPoint and Coin accessors come in two names each, Bonus and Reward, and each
	 * pair uses one field.
	 */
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
	 * Synchronized on this instance. It returns the stored list itself, the same object
	 * getActionTextList returns, not a copy.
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
	
	
}
