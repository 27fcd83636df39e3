/*
 * Loads the salon items for the women's and men's salon buildings from the database and keeps each
 * set both as a list, used for ordered display and for id lookups by linear scan, and as a map
 * keyed by item id. Gender 0 selects the women's data in every method here, and any other value
 * selects the men's. One shared instance is handed out by getInstance, while getSalonItems reads
 * the database afresh on each call without touching that instance.
 */
package com.quadedor.dreamlife.salon;

import android.content.Context;

import com.quadedor.dreamlife.common.constants.DreamLifeBuildingConstants;
import com.quadedor.dreamlife.database.handler.SalonItemDBHandler;
import com.quadedor.dreamlife.item.SalonItem;

import java.util.ArrayList;
import java.util.HashMap;

public class Salon {
	private static Salon salon = null;
	
	private Context context = null;
	private ArrayList<SalonItem> femaleSalonItemList = null;
	private ArrayList<SalonItem> maleSalonItemList = null;
	
	private HashMap<Integer, SalonItem> femaleSalonItemMap = null;
	private HashMap<Integer, SalonItem> maleSalonItemMap = null;
	
	public Salon(Context context) {
		this.context = context;
		femaleSalonItemList = new ArrayList<SalonItem>();
		maleSalonItemList = new ArrayList<SalonItem>();
		femaleSalonItemMap = new HashMap<Integer, SalonItem>();
		maleSalonItemMap = new HashMap<Integer, SalonItem>();
		
		// The empty lists created above are replaced by the database results here, and the maps
		// are filled from those results.
		populateBoughtSalonItems();
	}
	
	//Getters
	public String getItemAssetName(int itemId, int gender) {
		// Scans the chosen list in order and returns the asset name of the first item with a
		// matching id, or null when none matches.
		int i, size;
		
		if (gender == 0) {
			for (i = 0, size = femaleSalonItemList.size(); i < size; i++) {
				if (itemId == femaleSalonItemList.get(i).getItemId()) {
					return femaleSalonItemList.get(i).getAssetName();
				}
			}
		}
		else {
			for (i = 0, size = maleSalonItemList.size(); i < size; i++) {
				if (itemId == maleSalonItemList.get(i).getItemId()) {
					return maleSalonItemList.get(i).getAssetName();
				}
			}
		}
		
		return null;
	}
	
	public String getItemName(int itemId, int gender) {
		int i, size;
		
		if (gender == 0) {
			for (i = 0, size = femaleSalonItemList.size(); i < size; i++) {
				SalonItem salonItem = femaleSalonItemList.get(i);
			
				if (itemId == salonItem.getItemId()) {
					return salonItem.getItemName();
				}
			}
		}
		else {
			for (i = 0, size = maleSalonItemList.size(); i < size; i++) {
				SalonItem salonItem = maleSalonItemList.get(i);
				
				if (itemId == salonItem.getItemId()) {
					return salonItem.getItemName();
				}
			}
		}
		
		return null;
	}
	
	/**
	 * For the singleton reference of the global object
	 * @param context
	 * @return
	 */
	public static Salon getInstance(Context context) {
		// Built on the first call with that call's context; later calls return the same object and
		// ignore their context argument.
		if (salon == null) {
			salon = new Salon(context);
		}
		
		return salon;
	}
	
	public void populateBoughtSalonItems() {
		SalonItemDBHandler salonItemDBHandler = new SalonItemDBHandler(context);
		
		femaleSalonItemList = salonItemDBHandler.getAllSalonItems(DreamLifeBuildingConstants.SHOP_BUILDING_SALON_WOMEN);
		maleSalonItemList = salonItemDBHandler.getAllSalonItems(DreamLifeBuildingConstants.SHOP_BUILDING_SALON_MEN);
		
		populateMap(femaleSalonItemMap, femaleSalonItemList);
		populateMap(maleSalonItemMap, maleSalonItemList);
	}
	
	public static ArrayList<SalonItem> getSalonItems(Context context, int gender) {
		ArrayList<SalonItem> salonItemList = null;
		SalonItemDBHandler salonItemDBHandler = new SalonItemDBHandler(context);
		
		if (gender == 0) {
			salonItemList = salonItemDBHandler.getAllSalonItems(DreamLifeBuildingConstants.SHOP_BUILDING_SALON_WOMEN);
		}
		else {
			salonItemList = salonItemDBHandler.getAllSalonItems(DreamLifeBuildingConstants.SHOP_BUILDING_SALON_MEN);
		}
		
		return salonItemList;
	}
	
	private void populateMap(HashMap<Integer, SalonItem> destinationMap, ArrayList<SalonItem> sourceList) {
		// A null list from the database leaves the map as it is; when two items share an id, the
		// later one in the list wins.
		if (sourceList != null) {
			int i, size;
			for(i = 0, size = sourceList.size(); i < size; i++) {
				SalonItem salonItem = sourceList.get(i);
				destinationMap.put(salonItem.getItemId(), salonItem);
			}
		}
	}
	
	/**
	 * Returns the held list itself, so changes a caller makes to it show up in later name and
	 * asset lookups on this instance.
	 */
	public ArrayList<SalonItem> getItemList(int gender) {
		if (gender == 0) {
			return femaleSalonItemList;
		}
		
		return maleSalonItemList;
	}
}
