/*
 * Holds the id of the item worn in each of eleven clothing slots, with -1 marking an empty slot.
 * Each setter toggles: passing the id already in a slot empties it, any other id replaces it, and
 * the new value is logged. getCurrentClothingList collects the filled slots into one list, and
 * undress empties them all.
 */
package com.quadedor.dreamlife.user;

import android.util.Log;

import java.util.ArrayList;

public class Cloth {
	private int hat;
	private int top;
	private int bottom;
	private int shoe;
	private int dress;
	private int glasses;
	private int bag;
	private int neck;
	private int earRings;
	private int bracelet;
	private int jacket;
	
	//Constructors
	public Cloth() {
		// Every slot starts empty, the same state undress() produces.
		this.hat = -1;
		this.top = -1;
		this.bottom = -1;
		this.shoe = -1;
		this.dress = -1;
		this.glasses = -1;
		this.bag = -1;
		this.neck = -1;
		this.earRings = -1;
		this.bracelet = -1;
		this.jacket = -1;
	}

	/**
	 * Assigns the given ids directly without the toggle rule, so -1 can be passed to leave a slot
	 * empty.
	 */
	public Cloth(int hat, int top, int bottom,int shoe, int dress,
			int glasses, int bag, int neck, int earRings, int bracelet, int scarf, int jacket) {
		super();
		this.hat = hat;
		this.top = top;
		this.bottom = bottom;
		this.shoe = shoe;
		this.dress = dress;
		this.glasses = glasses;
		this.bag = bag;
		this.neck = neck;
		this.earRings = earRings;
		this.bracelet = bracelet;
		this.jacket = jacket;
	}

	/**
	 * Ids come out in a fixed slot order (bag, hat, top, bottom, shoe, dress, neck, glasses, ear
	 * rings, bracelet, jacket), with empty slots skipped. A fully undressed Cloth yields an empty
	 * list, and an id held by two slots appears twice.
	 */
	public ArrayList<Integer> getCurrentClothingList() {
		ArrayList<Integer> itemList = new ArrayList<Integer>();
		if(bag != -1) {
			itemList.add(bag);
		}
		if(hat != -1) {
			itemList.add(hat);
		}
		if(top != -1) {
			itemList.add(top);
		}
		if(bottom != -1) {
			itemList.add(bottom);
		}
		if(shoe != -1) {
			itemList.add(shoe);
		}
		if(dress != -1) {
			itemList.add(dress);
		}
		if(neck != -1) {
			itemList.add(neck);
		}
		if(glasses != -1) {
			itemList.add(glasses);
		}
		if(earRings != -1) {
			itemList.add(earRings);
		}
		if(bracelet != -1) {
			itemList.add(bracelet);
		}
		if(jacket != -1) {
			itemList.add(jacket);
		}
		
		return itemList;
	}

	//Getters-Setters
	public int getHat() {
		return hat;
	}

	public void setHat(int hat) {
		// Toggle example: with hat 7, setHat(7) empties the slot to -1 and setHat(9) wears 9;
		// setHat(-1) leaves the slot at -1 in either case.
		if(this.hat == hat) {
			this.hat = -1;
		} else {
			this.hat = hat;
		}
		Log.d("Cloth", "Hat "+ this.hat);
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		if(this.top == top) {
			this.top = -1;
		} else {
			this.top = top;
		}
		Log.d("Cloth", "Top "+ this.top);
	}

	public int getBottom() {
		return bottom;
	}

	public void setBottom(int bottom) {
		if(this.bottom == bottom) {
			this.bottom = -1;
		} else {
			this.bottom = bottom;
		}
		Log.d("Cloth", "Bottom "+ this.bottom);
	}

	public int getShoe() {
		return shoe;
	}

	public void setShoe(int shoe) {
		if(this.shoe == shoe) {
			this.shoe = -1;
		} else {
			this.shoe = shoe;
		}
		Log.d("Cloth", "Shoe "+ this.shoe);
	}

	public int getDress() {
		return dress;
	}

	public void setDress(int dress) {
		if(this.dress == dress) {
			this.dress = -1;
		} else {
			this.dress = dress;
		}
		Log.d("Cloth", "Dress "+ this.dress);
	}

	public int getGlasses() {
		return glasses;
	}

	public void setGlasses(int glasses) {
		if(this.glasses == glasses) {
			this.glasses = -1;
		} else {
			this.glasses = glasses;
		}
		Log.d("Cloth", "Glasses "+ this.glasses);
	}

	public int getNeck() {
		return neck;
	}

	public void setNeck(int neck) {
		if(this.neck == neck) {
			this.neck = -1;
		} else {
			this.neck = neck;
		}
		Log.d("Cloth", "Necklace "+ this.neck);
	}
	
	/**
	 * Same toggle rule as the other setters: with bag 7, calling setBag(9) twice leaves the slot
	 * empty, not back at 7.
	 */
	public void setBag(int bag) {
		if(this.bag == bag) {
			this.bag = -1;
		} else {
			this.bag = bag;
		}
		Log.d("Cloth", "Bag "+ this.bag);
	}


    public int getBag() {
        return bag;
    }
	public int getEarRings() {
		return earRings;
	}
	public void setEarRings(int earRings) {
		if(this.earRings == earRings) {
			this.earRings = -1;
		} else {
			this.earRings = earRings;
		}
		Log.d("Cloth", "EarRing "+ this.earRings);
	}
	public int getBracelet() {
		return bracelet;
	}
	public void setBracelet(int bracelet) {
		if(this.bracelet == bracelet) {
			this.bracelet = -1;
		} else {
			this.bracelet = bracelet;
		}
		Log.d("Cloth", "Bracelet "+ this.bracelet);
	}
	public int getJacket() {
		return jacket;
	}
	public void setJacket(int jacket) {
		if(this.jacket == jacket) {
			this.jacket = -1;
		} else {
			this.jacket = jacket;
		}
		Log.d("Cloth", "Jacket "+ this.jacket);
	}
	
	/**
	 * Clears all eleven slots to -1 without logging.
	 */
	public void undress() {
		this.hat = -1;
		this.top = -1;
		this.bottom = -1;
		this.shoe = -1;
		this.dress = -1;
		this.glasses = -1;
		this.bag = -1;
		this.neck = -1;
		this.earRings = -1;
		this.bracelet = -1;
		this.jacket = -1;
	}
}
