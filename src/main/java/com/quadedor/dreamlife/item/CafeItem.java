/*
 * Extends Item with a description, a building id, an effect value, an effect duration and a bonus
 * type. The base fields are filled either from an existing Item or from individual arguments.
 * getFormattedDescription wraps the description into lines of about maxFormatCount characters for
 * display.
 */
package com.quadedor.dreamlife.item;

public class CafeItem extends Item {

	// Maximum characters allowed per line
	private final int maxFormatCount = 15;
	
	private String description;
	private int buildingId;
	private float effectValue;
	private int effectDuration;
	private int bonusType;
	
	/**
	 * Leaves description null, so getFormattedDescription throws a NullPointerException until
	 * setDescription is called.
	 */
	public CafeItem(){
	}
	
	/**
	 * Copies the six base fields from the given item through its getters; the new object does not
	 * keep a reference to that item.
	 */
	public CafeItem(Item item, String description, int buildingId,
			float effectValue, int effectDuration, int bonusType) {
		super(item.getItemId(), item.getItemName(), item.getType(), item.getCostType(), item.getCostValue(), item.getAssetName());
		
		this.description = description;
		this.buildingId = buildingId;
		this.effectValue = effectValue;
		this.effectDuration = effectDuration;
		this.bonusType = bonusType;
	}
	
	public CafeItem(String description, int buildingId, int itemId, String name,
			int type, int costType, int costValue, String assetName,
			float effectValue, int effectDuration, int bonusType) {
		super(itemId, name, type, costType, costValue, assetName);
		
		this.description = description;
		this.buildingId = buildingId;
		this.effectValue = effectValue;
		this.effectDuration = effectDuration;
		this.bonusType = bonusType;
	}
	
	/**
	 * Splits on single spaces, adds words to the current line sb while they fit, and moves
	 * finished lines into newSb. Each word keeps a trailing space, so lines end in a space before
	 * their line break. For example, "hot coffee with milk and sugar" becomes "hot coffee with
	 * \nmilk and sugar ".
	 */
	public String getFormattedDescription(){
		StringBuilder sb = new StringBuilder();
		StringBuilder newSb = new StringBuilder();
		String strSplit[] = description.split(" ");
		
		for(String word : strSplit){
			// The length check includes the trailing space already in sb, so a line can reach 16
			// characters with its last space ("hot coffee " is 11, plus "with" is 15, which still
			// fits).
			if(sb.length() + word.length() <= maxFormatCount){
				sb.append(word + ' ');
			}else{
				// Before a word that does not fit, the current line is closed with a newline and
				// moved into the result.
				if(sb.length() > 0){
					sb.append("\n");
					newSb.append(sb);
					sb.delete(0, sb.length());
					if(word.length() <= maxFormatCount){
						sb.append(word + ' ');
					}else{
						// A word longer than maxFormatCount is never broken; it gets a line of its
						// own and is flushed at once.
						sb.append(word + '\n');
						newSb.append(sb);
						sb.delete(0, sb.length());
					}
				}else{
					if(word.length() <= maxFormatCount){
						sb.append(word + ' ');
					}else{
						sb.append(word + '\n');
						newSb.append(sb);
						sb.delete(0, sb.length());
					}
				}
			}
		}
		// The last line is added without a closing newline.
		if(sb.length() > 0)
			newSb.append(sb);
		
		return newSb.toString();
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public int getBuildingId() {
		return buildingId;
	}
	
	public void setBuildingId(int buildingId) {
		this.buildingId = buildingId;
	}
	
	public float getEffectValue() {
		return effectValue;
	}
	
	public void setEffectValue(float effectValue) {
		this.effectValue = effectValue;
	}
	
	public int getEffectDuration() {
		return effectDuration;
	}
	
	public void setEffectDuration(int effectDuration) {
		this.effectDuration = effectDuration;
	}
	
	public int getBonusType() {
		return bonusType;
	}
	
	public void setBonusType(int bonusType) {
		this.bonusType = bonusType;
	}

}
