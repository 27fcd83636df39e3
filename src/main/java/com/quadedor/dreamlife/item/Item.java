/*
 * Holds one shop item's id, name, type, cost and asset name as plain mutable fields, each with a
 * getter and setter; nothing is checked or derived here.
 */
package com.quadedor.dreamlife.item;

/**
 * The fields every shop item shares: clothing, cafe, salon and cash items.
 * costType 1 is coins, 2 is cash.
 */
public class Item {
	/**
	 * Boxed, but every constructor and setter stores an int, so it is never null; compare ids with
	 * equals, since == on Integer objects may compare references.
	 */
	private Integer itemId;
	private String itemName;
	private int type;
	private int costType;
	private int costValue;
	private String assetName;
	
	/**
	 * Leaves the name and asset name null and type and costs at 0.
	 */
	public Item(){
		this.itemId = 0;
	}
	
	public Item(int itemId, String itemName, int type, int costType,
			int costValue, String assetName) {
		this.itemId = itemId;
		this.itemName = itemName;
		this.type = type;
		this.costType = costType;
		this.costValue = costValue;
		this.assetName = assetName;
	}
	
	public Integer getItemId() {
		return itemId;
	}
	
	public void setItemId(int itemId) {
		this.itemId = itemId;
	}
	
	public String getItemName() {
		return itemName;
	}
	
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	
	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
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
	
	public String getAssetName() {
		return assetName;
	}
	
	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}
}
