package com.quadedor.dreamlife.goal;

/**
 * One quest of the Goals table. Id -1 means there is no further quest, which is also what a Goal
 * made with no arguments stands for. rewardType 1 is coins, 2 cash.
 */
public class Goal {
	private int id;
	private String name;
	private String description;
	private boolean completed;
	private int rewardValue;
	private int rewardType;
	
	public Goal(){
		this.id = -1;
	}
	
	public Goal(int id, String name, String description, boolean completed,
			int rewardValue, int rewardType) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.completed = completed;
		this.rewardValue = rewardValue;
		this.rewardType = rewardType;
	}
	
	public int getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public boolean isCompleted() {
		return completed;
	}
	
	public void setCompleted(boolean completed) {
		this.completed = completed;
	}
	
	public int getRewardValue() {
		return rewardValue;
	}
	
	public int getRewardType() {
		return rewardType;
	}
}
