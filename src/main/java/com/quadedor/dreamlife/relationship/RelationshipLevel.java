package com.quadedor.dreamlife.relationship;

/**
 * Plain holder for one relationship level: title, xp, level number and type. Nothing is
 * range-checked. The no-argument constructor leaves the title null and the numbers 0.
 */
public class RelationshipLevel {
	private String relationshipTitle;
	private int xp;
	private int level;
	private int relationshipType;

	public RelationshipLevel() {
	}

	/**
	 * Arguments are title, xp, level, type. xp and level are both int, so swapping them still
	 * compiles.
	 */
	public RelationshipLevel(String relationshipTitle, int xp, int level, int relationshipType) {
		this.relationshipTitle = relationshipTitle;
		this.xp = xp;
		this.level = level;
		this.relationshipType = relationshipType;
	}
	
	/**
	 * @return the relationshipTitle
	 */
	public String getRelationshipTitle() {
		return relationshipTitle;
	}

	/**
	 * @param relationshipTitle the relationshipTitle to set
	 */
	public void setRelationshipTitle(String relationshipTitle) {
		this.relationshipTitle = relationshipTitle;
	}

	/**
	 * @return the xp
	 */
	public int getXp() {
		return xp;
	}

	/**
	 * @param xp the xp to set
	 */
	public void setXp(int xp) {
		this.xp = xp;
	}

	/**
	 * @return the level
	 */
	public int getLevel() {
		return level;
	}

	/**
	 * @param level the level to set
	 */
	public void setLevel(int level) {
		this.level = level;
	}
	
	/**
	 * @return the relationshipType
	 */
	public int getRelationshipType() {
		return relationshipType;
	}

	/**
	 * @param relationshipType the relationshipType to set
	 */
	public void setRelationshipType(int relationshipType) {
		this.relationshipType = relationshipType;
	}
}
