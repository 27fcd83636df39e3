/*
 * Describes a currency package on sale: an item id, the amount of currency granted, a type, an
 * actual price and a sale price, a product id and a bonus percentage kept as text. Besides getters
 * and setters, compareTo gives an ordering that looks at both currency amount and type.
 */
package com.quadedor.dreamlife.item;

public class AtmItem implements Comparable<AtmItem> {
	private int itemId;
	private int currencyValue;
	private int type;
	private float actualPrice;
	private float salePrice;
	private String productId;
	private String bonusPercentage;
	
	/**
	 * Item id and type start at -1, prices at zero, and the two strings at null.
	 */
	public AtmItem(){
		this.itemId = -1;
		this.currencyValue = 0;
		this.type = -1;
		this.actualPrice = 0.0f;
		this.salePrice = 0.0f;
		this.productId = null;
		this.bonusPercentage = null;
	}

	public AtmItem(int itemId, int currencyValue, int type,
			float actualPrice, float salePrice, String productId, String bonusPercentage) {
		this.itemId = itemId;
		this.currencyValue = currencyValue;
		this.type = type;
		this.actualPrice = actualPrice;
		this.salePrice = salePrice;
		this.productId = productId;
		this.bonusPercentage = bonusPercentage;
	}

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public int getCurrencyValue() {
		return currencyValue;
	}

	public void setCurrencyValue(int currencyValue) {
		this.currencyValue = currencyValue;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public float getActualPrice() {
		return actualPrice;
	}

	public void setActualPrice(float actualPrice) {
		this.actualPrice = actualPrice;
	}

	public float getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(float salePrice) {
		this.salePrice = salePrice;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}
	
	public String getBonusPercentage() {
		return bonusPercentage;
	}

	public void setBonusPercentage(String bonusPercentage) {
		this.bonusPercentage = bonusPercentage;
	}

	@Override
	public int compareTo(AtmItem another) {
		// Returns -1 only when this package has less currency and a type no lower than the
		// other's, and 1 only when it has more currency and a lower type; every other case returns
		// 0. For example, 100 type 1 against 200 type 1 gives -1, 200 type 0 against 100 type 1
		// gives 1, and equal currency gives 0 whatever the types.
		if(currencyValue < another.currencyValue && type >= another.type)
			return -1;
		else if(currencyValue > another.currencyValue && type < another.type)
			return 1;
		
		return 0;
	}
}
