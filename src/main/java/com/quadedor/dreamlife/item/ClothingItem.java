/*
 * Extends Item with a building id, a fashion rating, career and party bonuses, and an isLong value
 * kept as an int. Instances are built from individual fields, from an existing Item plus the extra
 * values, or left at their defaults.
 */
package com.quadedor.dreamlife.item;

public class ClothingItem extends Item{
	private int buildingId;
	private int careerBonus;
	private int partyBonus;
	private int fashionRating;
	/**
	 * Public and without accessors, so callers read and write it directly; it defaults to 0.
	 */
	public int isLong=0;
	
	public ClothingItem(){
	}
	
	/**
	 * After the base fields come five int arguments in the order buildingId, fashionRating,
	 * careerBonus, partyBonus, isLong. Because they are all ints, a swapped pair compiles
	 * silently.
	 */
	public ClothingItem(int itemId, String name, int type, int costType,
			int costValue, String assetName,
			int buildingId, int fashionRating, int careerBonus, int partyBonus, int isLong) {
		super(itemId, name, type, costType, costValue, assetName);
		
		this.buildingId = buildingId;
		this.careerBonus = careerBonus;
		this.partyBonus = partyBonus;
		this.fashionRating = fashionRating;
		this.isLong = isLong;
	}
	
	/**
	 * Copies the six base fields from the given item through its getters, then sets the five
	 * clothing values in the same order as the other constructor.
	 */
	public ClothingItem(Item item, int buildingId, int fashionRating,
			int careerBonus, int partyBonus, int isLong) {
		super(item.getItemId(), item.getItemName(), item.getType(), item.getCostType(), item.getCostValue(), item.getAssetName());
		this.buildingId = buildingId;
		this.careerBonus = careerBonus;
		this.partyBonus = partyBonus;
		this.fashionRating = fashionRating;
		this.isLong = isLong;
	}
	public int getFashionRating() {
		return fashionRating;
	}
	
	public void setFashionRating(int fashionRating) {
		this.fashionRating = fashionRating;
	}
	
	public int getBuildingId() {
		return buildingId;
	}
	
	public void setBuildingId(int buildingId) {
		this.buildingId = buildingId;
	}
	
	public int getCareerBonus() {
		return careerBonus;
	}
	
	public void setCareerBonus(int careerBonus) {
		this.careerBonus = careerBonus;
	}
	
	public int getPartyBonus() {
		return partyBonus;
	}
	
	public void setPartyBonus(int partyBonus) {
		this.partyBonus = partyBonus;
	}
}
