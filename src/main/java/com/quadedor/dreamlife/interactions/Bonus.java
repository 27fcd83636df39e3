package com.quadedor.dreamlife.interactions;

/**
 * One row of interactions_bonus: the bonus a career title gives. bonusType 1 is coins, any other
 * value cash.
 */
public class Bonus {
	private int careerPath;
	private int categoryId;
	private String categoryTitle;
	private int bonusType;
	private int bonusValue;
	
	public Bonus(int careerPath, int categoryId, String categoryTitle,
			int bonusType, int bonusValue) {
		this.careerPath = careerPath;
		this.categoryId = categoryId;
		this.categoryTitle = categoryTitle;
		this.bonusType = bonusType;
		this.bonusValue = bonusValue;
	}
	
	public String getCategoryTitle() {
		return categoryTitle;
	}
	
	public int getBonusType() {
		return bonusType;
	}
	
	public int getBonusValue() {
		return bonusValue;
	}
}
