/*
 * Holds one saved-outfit slot: its ids, owner, slot position, stored Cloth, the locked and empty
 * flags and an asset name. It only stores values, with no checks, so callers decide how the flags
 * combine.
 */
package com.quadedor.dreamlife.outfit;

import com.quadedor.dreamlife.user.Cloth;

public class OutfitInfo {
	
	private int outfitId;
	private String userId;
	private int slotNumber;
	private Cloth cloth;

	/**
	 * A slot made with the no-argument constructor starts locked and not empty until the setters
	 * change it.
	 */
	private boolean isLocked = true;
	private boolean isEmpty = false;
	private String assetName;
	// Constructors
	public OutfitInfo() {
	}

	/**
	 * Stores each argument as given; the two booleans fill the locked and empty flags, and nothing
	 * is validated.
	 */
	public OutfitInfo(int outfitId, String userId, int slotNumber, Cloth cloth, boolean locked, boolean empty,
                      String assetName) {
		super();
		this.outfitId = outfitId;
		this.userId = userId;
		this.slotNumber = slotNumber;
		this.cloth = cloth;
		this.isLocked = locked;
		this.isEmpty = empty;
        this.assetName = assetName;
	}

	//Getters and Setters
	public boolean isLocked() {
		return isLocked;
	}

	public void setLocked(boolean locked) {
		this.isLocked = locked;
	}

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public boolean isEmpty() {
		return isEmpty;
	}

	public void setEmpty(boolean empty) {
		this.isEmpty = empty;
	}

	public Cloth getCloth() {
		return cloth;
	}

	public void setCloth(Cloth cloth) {
		this.cloth = cloth;
	}

	public int getOutfitId() {
		return outfitId;
	}

	public void setOutfitId(int outfitId) {
		this.outfitId = outfitId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getSlotNumber() {
		return slotNumber;
	}

	public void setSlotNumber(int slotNumber) {
		this.slotNumber = slotNumber;
	}
}
