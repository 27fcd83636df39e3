/*
 * Extends Item with a building id and a color id. Instances can be built from individual fields,
 * from an existing Item, or left with default values.
 */
package com.quadedor.dreamlife.item;

public class SalonItem extends Item {
	private int buildingId;
	private int colorId;
	
	/**
	 * Unlike the other item constructors, this one takes buildingId first, before itemId, and both
	 * are ints, so swapping them still compiles.
	 */
	public SalonItem(int buildingId, int itemId, String name, int type,
			int costType, int costValue, String assetName, int colorId) {
		super(itemId, name, type, costType, costValue, assetName);
		this.buildingId = buildingId;
		this.colorId = colorId;
	}

	/**
	 * Copies the six base fields from the given item through its getters.
	 */
	public SalonItem(Item item, int buildingId, int colorId) {
		super(item.getItemId(), item.getItemName(), item.getType(), item.getCostType(), item.getCostValue(), item.getAssetName());
		this.buildingId = buildingId;
		this.colorId = colorId;
	}
	
	public SalonItem(){
		
	}
	
	public int getBuildingId() {
		return buildingId;
	}
	
	public void setBuildingId(int buildingId) {
		this.buildingId = buildingId;
	}
	
	public int getColorId() {
		return colorId;
	}

	public void setColorId(int colorId) {
		this.colorId = colorId;
	}
}
