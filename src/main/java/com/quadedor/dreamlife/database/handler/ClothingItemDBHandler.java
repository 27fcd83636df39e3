/*
 * Reads, inserts and updates rows of the Clothing_Item table through the shared DatabaseConnection
 * instance, converting each row to and from a ClothingItem. Each public method opens the database
 * before its queries and logs SQLite errors instead of throwing them. Callers therefore learn of
 * failure only through an empty or partial list, a false result or a row value of -1. The
 * game-upgrade path runs in a fixed order: updateClothingItemDatabase opens the database, then
 * asks getClothingItemListToUpdate which of the given ids already exist in the table, then updates
 * those items and inserts the rest, stopping at the first -1.
 */
package com.quadedor.dreamlife.database.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.quadedor.dreamlife.common.constants.DreamLifeBuildingConstants;
import com.quadedor.dreamlife.database.connection.DatabaseConnection;
import com.quadedor.dreamlife.item.ClothingItem;

import java.util.ArrayList;
import java.util.List;

public class ClothingItemDBHandler {

	//Variables
	private Context context;
	/**
	 * Holds the result of the latest updateClothingItemDatabase call; that method resets it to
	 * true on entry and clears it on any failure.
	 */
	private boolean isGameUpgradeSuccess;
	Cursor cursor = null;

	// Constructor
	public ClothingItemDBHandler(Context context) {

		this.context = context;

	}


	/**
	 * Returns every item whose building_id equals the argument; for example, buildingId 5 yields
	 * the clause "WHERE building_id=5". Rows are read by column name, so the column order in the
	 * SELECT does not matter. An empty result gives an empty list, and an SQLiteException during
	 * reading returns the items collected before it.
	 */
	public ArrayList<ClothingItem> getAllClothingItems(int buildingId) {

		StringBuffer selectQueryString = new StringBuffer();
		selectQueryString.append("Select clothing_item_id,");
		selectQueryString.append("type,name,");
		selectQueryString.append("cost_type,cost_value,");
		selectQueryString.append("fashion_rate,");
		selectQueryString.append("asset_name,building_id,");
		selectQueryString.append("career_bonus,party_bonus,is_long ");
		selectQueryString.append("from " + "Clothing_Item ");
		selectQueryString.append("WHERE " + "building_id=");
		selectQueryString.append(buildingId);

		Cursor cursor = null;
		String itemName;
		int type;
		int costType;
		int costValue;
		int clothingItemId;
		String assetName;
		int buildingId1;
		int fashionRating ;
		int careerBonus;
		int partyBonus;
		int isLong;
		ClothingItem clothingItem;



		ArrayList<ClothingItem> clothingItems = new ArrayList<>();

		DatabaseConnection databaseConnection = DatabaseConnection.getInstance(context);
		try {
			databaseConnection.openDatabase();
			Log.d("DATABASE", " clothingItemdbhandler Database Open");
			cursor = databaseConnection.executeSelectQuery(selectQueryString, null);

			// The cursor starts on row 0 and the loop reads exactly getCount rows, stepping with
			// moveToNext after each one.
			cursor.moveToFirst();

			int size = cursor.getCount();
			if (size == 0) {
				// Returning here still runs the finally block, so the cursor is closed on the
				// empty path too.
				return clothingItems;
			}

			for (int i = 0; i < size; i++) {
				itemName = cursor.getString(cursor.getColumnIndex("name"));
				type = cursor.getInt(cursor.getColumnIndex("type"));
				costType = cursor.getInt(cursor.getColumnIndex("cost_type"));
				costValue = cursor.getInt(cursor.getColumnIndex("cost_value"));
				assetName = cursor.getString(cursor.getColumnIndex("asset_name"));
				buildingId1 = cursor.getInt(cursor.getColumnIndex("building_id"));
				fashionRating = cursor.getInt(cursor.getColumnIndex("fashion_rate"));
				clothingItemId = cursor.getInt(cursor.getColumnIndex("clothing_item_id"));
				careerBonus = cursor.getInt(cursor.getColumnIndex("career_bonus"));
				partyBonus = cursor.getInt(cursor.getColumnIndex("party_bonus"));
				isLong = cursor.getInt(cursor.getColumnIndex("is_long"));


				clothingItem = new ClothingItem(clothingItemId, itemName, type, costType, costValue, assetName, buildingId1, fashionRating, careerBonus, partyBonus,isLong);
				clothingItems.add(clothingItem);
				cursor.moveToNext();
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return clothingItems;
	}

	/**
	 * Same row-to-item mapping as the building-filtered variant, but the query has no WHERE
	 * clause, so every row of Clothing_Item is returned.
	 */
	public ArrayList<ClothingItem> getAllClothingItems() {

		StringBuffer selectQueryString = new StringBuffer();
		selectQueryString.append("Select clothing_item_id,");
		selectQueryString.append("type,name,");
		selectQueryString.append("cost_type,cost_value,");
		selectQueryString.append("fashion_rate,");
		selectQueryString.append("asset_name,building_id,");
		selectQueryString.append("career_bonus,party_bonus,is_long ");
		selectQueryString.append("from " + "Clothing_Item");

		Cursor cursor = null;
		String itemName;
		int type;
		int costType;
		int costValue;
		int clothingItemId;
		String assetName;
		int buildingId;
		int fashionRating ;
		int careerBonus;
		int partyBonus;
		int isLong;
		ClothingItem clothingItem;



		ArrayList<ClothingItem> clothingItems = new ArrayList<>();

		DatabaseConnection databaseConnection = DatabaseConnection.getInstance(context);
		try {
			databaseConnection.openDatabase();
			Log.d("DATABASE", " clothingItemdbhandler Database Open");
			cursor = databaseConnection.executeSelectQuery(selectQueryString, null);

			cursor.moveToFirst();

			int size = cursor.getCount();
			if (size == 0) {
				return clothingItems;
			}

			for (int i = 0; i < size; i++) {
				itemName = cursor.getString(cursor.getColumnIndex("name"));
				type = cursor.getInt(cursor.getColumnIndex("type"));
				costType = cursor.getInt(cursor.getColumnIndex("cost_type"));
				costValue = cursor.getInt(cursor.getColumnIndex("cost_value"));
				assetName = cursor.getString(cursor.getColumnIndex("asset_name"));
				buildingId = cursor.getInt(cursor.getColumnIndex("building_id"));
				fashionRating = cursor.getInt(cursor.getColumnIndex("fashion_rate"));
				clothingItemId = cursor.getInt(cursor.getColumnIndex("clothing_item_id"));
				careerBonus = cursor.getInt(cursor.getColumnIndex("career_bonus"));
				partyBonus = cursor.getInt(cursor.getColumnIndex("party_bonus"));
				isLong = cursor.getInt(cursor.getColumnIndex("is_long"));


				clothingItem = new ClothingItem(clothingItemId, itemName, type, costType, costValue, assetName, buildingId, fashionRating, careerBonus, partyBonus,isLong);
				clothingItems.add(clothingItem);
				cursor.moveToNext();
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return clothingItems;
	}

	/**
	 * Inserts each item in list order through the throwing overload. The first failure stops the
	 * loop, so later items are not attempted, and the method returns false. An empty list inserts
	 * nothing and returns true. The database is opened outside the try, so an exception from
	 * openDatabase reaches the caller.
	 */
	public boolean insertNewClothingItems(List<ClothingItem> clothingItems) {

		boolean isDatabaseInserted = true;
		DatabaseConnection databaseConnection = DatabaseConnection.getInstance(context);
		databaseConnection.openDatabase();
		Log.d("DATABASE", " clothingItemdbhandler Database Open");
		int size = clothingItems.size();
		try {
			for(int i = 0;i < size;i++) {
				// Only an exception marks the batch as failed here; a row number of -1 is thrown
				// by insertNewClothingItem.
				insertNewClothingItem(databaseConnection,clothingItems.get(i));
			}
		} catch (Exception e) {
			isDatabaseInserted = false;
			e.printStackTrace();
		}

		return isDatabaseInserted;
	}

	/**
	 * Throwing variant used by insertNewClothingItems: an executeInsertQuery result of -1 becomes
	 * an SQLiteException, which lets the batch loop stop on it.
	 */
	private void insertNewClothingItem(DatabaseConnection databaseConnection, ClothingItem clothingItem) {

		long rowNumber;
		ContentValues values = new ContentValues();

		values.put("clothing_item_id", clothingItem.getItemId());
		values.put("name", clothingItem.getItemName());
		values.put("cost_type", clothingItem.getCostType());
		values.put("cost_value", clothingItem.getCostValue());
		values.put("type", clothingItem.getType());
		values.put("building_id", clothingItem.getBuildingId());
		values.put("asset_name", clothingItem.getAssetName());
		values.put("fashion_rate", clothingItem.getFashionRating());
		values.put("career_bonus", clothingItem.getCareerBonus());
		values.put("party_bonus", clothingItem.getPartyBonus());
		values.put("is_long", clothingItem.isLong);

		rowNumber = databaseConnection.executeInsertQuery("Clothing_Item", values);
		Log.d("DATABASE", "Row inserted in Clothing_Item table" + rowNumber);
		if (rowNumber == -1) {
			throw new SQLiteException("Insert failed in Clothing_Item table");
		}
	}

	/**
	 * Non-throwing overload, chosen over the other by its parameter order (item first). It returns
	 * the inserted row number, or -1 if the insert reported failure or threw an SQLiteException;
	 * the caller checks for -1.
	 */
	private long insertNewClothingItem(ClothingItem clothingItem, DatabaseConnection databaseConnection) {

		long rowNumber = -1;
		ContentValues values = new ContentValues();
		try {
			values.put("clothing_item_id", clothingItem.getItemId());
			values.put("name", clothingItem.getItemName());
			values.put("cost_type", clothingItem.getCostType());
			values.put("cost_value", clothingItem.getCostValue());
			values.put("type", clothingItem.getType());
			values.put("building_id", clothingItem.getBuildingId());
			values.put("asset_name", clothingItem.getAssetName());
			values.put("fashion_rate", clothingItem.getFashionRating());
			values.put("career_bonus", clothingItem.getCareerBonus());
			values.put("party_bonus", clothingItem.getPartyBonus());
			values.put("is_long", clothingItem.isLong);

			rowNumber = databaseConnection.executeInsertQuery("Clothing_Item", values);


		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		Log.d("DATABASE", "Row inserted in Clothing_Item table at row number: " + rowNumber);
		return rowNumber;
	}

	/**
	 * Moves one item into the building DreamLifeBuildingConstants.CLOSET_MAIN by rewriting only
	 * its building_id; for itemID 42 the where clause is "clothing_item_id=42". Returns the
	 * executeUpdateQuery result, or -1 if an SQLiteException was caught.
	 */
	public long updateClothingItem(int itemID) {

		long rowNumber = -1;
		StringBuffer whereClause = new StringBuffer();
		whereClause.append("clothing_item_id");
		whereClause.append("=");
		whereClause.append(itemID);

		ContentValues values = new ContentValues();
		DatabaseConnection databaseConnection = DatabaseConnection.getInstance(context);
		try {
			databaseConnection.openDatabase();

			values.put("building_id", DreamLifeBuildingConstants.CLOSET_MAIN);

			rowNumber = databaseConnection.executeUpdateQuery("Clothing_Item", values, whereClause);

		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		Log.d("DATABASE", "Number of Rows Updated in Clothing_Item table: " + rowNumber);
		return rowNumber;
	}

	/**
	 * Brings the table in line with allClothingItems. An item whose id is in
	 * existingClothingItemIdList and also has a row in the table is updated in place; any other
	 * item is inserted. A null or empty item list returns false before the database is opened. Any
	 * exception thrown during the lookup or the loop also gives false.
	 */
	public boolean updateClothingItemDatabase(ArrayList<Integer> existingClothingItemIdList,ArrayList<ClothingItem> allClothingItems) {
		DatabaseConnection databaseConnection = DatabaseConnection.getInstance(context);
		int size = allClothingItems == null ? 0 : allClothingItems.size();
		long isSuccessfulOperation;
		isGameUpgradeSuccess = true;

		try {
			if (allClothingItems == null || allClothingItems.size() == 0)  {
				isGameUpgradeSuccess = false;
				return isGameUpgradeSuccess;
			}

			databaseConnection.openDatabase();
			Log.d("DATABASE", " clothingItemdbhandler Database Open");

			// Must follow openDatabase, since the lookup runs on the connection passed in and does
			// not open it itself.
			ArrayList<Integer> clothingItemIdListToUpdate = getClothingItemListToUpdate(existingClothingItemIdList,databaseConnection);

			for(int i = 0;i < size;i++) {
				ClothingItem clothingItem = allClothingItems.get(i);
				if(clothingItemIdListToUpdate.contains(clothingItem.getItemId())) {
					isSuccessfulOperation = updateClothingItem(allClothingItems.get(i),databaseConnection);
					// Only -1 counts as failure; the loop breaks there, so items later in the list
					// are neither updated nor inserted.
					if(isSuccessfulOperation == -1 ) {
						isGameUpgradeSuccess = false;
						break;
					}
				} else {
					isSuccessfulOperation = insertNewClothingItem(clothingItem, databaseConnection);
					if(isSuccessfulOperation == -1 ) {
						isGameUpgradeSuccess = false;
						break;
					}
				}
			}
		}
		catch (Exception e) {
			isGameUpgradeSuccess = false;
			e.printStackTrace();
		}

		return isGameUpgradeSuccess;
	}

	/**
	 * Returns the subset of the given ids that already have a row in Clothing_Item, queried on the
	 * open connection passed in. If the query throws an SQLiteException, only the ids read so far
	 * are returned, so the caller treats the rest as new and inserts them.
	 */
	private ArrayList<Integer> getClothingItemListToUpdate(ArrayList<Integer> clothingItemIdList, DatabaseConnection databaseConnection ) {

		// List.toString gives text such as "[3, 7, 9]"; stripping the brackets leaves "3, 7, 9",
		// which becomes the body of the IN clause.
		String clothingItems = clothingItemIdList.toString().replace("[","");
		clothingItems = clothingItems.replace("]","");

		StringBuffer selectQueryString = new StringBuffer();
		selectQueryString.append("Select clothing_item_id ");
		selectQueryString.append("from " + "Clothing_Item ");
		selectQueryString.append("where clothing_item_id IN ( ");
		selectQueryString.append(clothingItems);
		selectQueryString.append(")");

		Cursor cursor = null;
		int clothingItemId;
		ArrayList<Integer> clothingItem = new ArrayList<>();

		try {
			cursor = databaseConnection.executeSelectQuery(selectQueryString,null);
			cursor.moveToFirst();
			int size = cursor.getCount();
			for (int i = 0; i < size; i++) {
				clothingItemId = cursor.getInt(cursor.getColumnIndex("clothing_item_id"));

				clothingItem.add(clothingItemId);
				cursor.moveToNext();
			}
		}
		catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return clothingItem;
	}

	/**
	 * Overwrites every column of the row whose clothing_item_id matches the item, calling
	 * openDatabase again first. Returns the executeUpdateQuery result, or -1 if an SQLiteException
	 * was caught.
	 */
	private long updateClothingItem(ClothingItem clothingItem, DatabaseConnection databaseConnection) {

		long rowNumber = -1;
		StringBuffer whereClause = new StringBuffer();
		whereClause.append("clothing_item_id");
		whereClause.append("=");
		whereClause.append(clothingItem.getItemId());

		ContentValues values = new ContentValues();
		try {
			databaseConnection.openDatabase();
			Log.d("DATABASE", " clothingItemdbhandler Database Open");
			values.put("clothing_item_id", clothingItem.getItemId());
			values.put("name", clothingItem.getItemName());
			values.put("cost_type", clothingItem.getCostType());
			values.put("cost_value", clothingItem.getCostValue());
			values.put("type", clothingItem.getType());
			values.put("building_id", clothingItem.getBuildingId());
			values.put("asset_name", clothingItem.getAssetName());
			values.put("fashion_rate", clothingItem.getFashionRating());
			values.put("building_id", clothingItem.getBuildingId());
			values.put("party_bonus", clothingItem.getPartyBonus());
			values.put("career_bonus", clothingItem.getCareerBonus());
			values.put("is_long", clothingItem.isLong);

			rowNumber = databaseConnection.executeUpdateQuery("Clothing_Item", values, whereClause);

		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		Log.d("DATABASE", "Number of Rows Updated in Clothing_Item table: " + rowNumber);
		return rowNumber;
	}
}
