/*
 * Describes one personality and the bonus it grants: an id, a name, a description, an asset name,
 * a bonus type, and two bonus amounts, one added (int) and one multiplied (float). The class only
 * stores and returns these values. Nothing here applies the bonus, so which amount is used for a
 * given bonus type is left to callers.
 */
package com.quadedor.dreamlife.interactions;

public class PersonalityBonus {
	private int personalityId;
	private String description;
	private String assetName;
	private String personalityName;
	private int bonusType;
	private int additionBonusValue;
	private float multiplicationBonusValue;

	/**
	 * Leaves the strings null and the numbers at zero, Java's field defaults.
	 */
	public PersonalityBonus(){}
	
	/**
	 * The parameter order puts multiplicationBonusValue before additionBonusValue, the reverse of
	 * the field order. Two int arguments still compile when swapped, because an int widens to
	 * float. For example, passing 3, 2 yields multiplication 3.0 and addition 2.
	 */
	public PersonalityBonus(int personalityId, String description, String assetName, String personalityName,
			int bonusType, float multiplicationBonusValue, int additionBonusValue) {
		this.personalityId = personalityId;
		this.description = description;
		this.assetName = assetName;
		this.personalityName = personalityName;
		this.bonusType = bonusType;
		this.additionBonusValue = additionBonusValue;
		this.multiplicationBonusValue = multiplicationBonusValue;
	}

	public int getPersonalityId() {
		return personalityId;
	}

	public void setPersonalityId(int personalityId) {
		this.personalityId = personalityId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public String getPersonalityName() {
		return personalityName;
	}

	public void setPersonalityName(String personalityName) {
		this.personalityName = personalityName;
	}

	public int getBonusType() {
		return bonusType;
	}

	public void setBonusType(int bonusType) {
		this.bonusType = bonusType;
	}

	public int getAdditionBonusValue() {
		return additionBonusValue;
	}

	public void setAdditionBonusValue(int additionBonusValue) {
		this.additionBonusValue = additionBonusValue;
	}

	public float getMultiplicationBonusValue() {
		return multiplicationBonusValue;
	}

	public void setMultiplicationBonusValue(float multiplicationBonusValue) {
		this.multiplicationBonusValue = multiplicationBonusValue;
	}
	
	
}
