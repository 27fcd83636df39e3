/*
 * Keeps the Atm_Item table in step with a list of ATM items from the server and reads those rows
 * back as AtmItem objects. Every method gets the shared DatabaseConnection, calls openDatabase,
 * and then runs one or more queries through it. updateAtmItems is the sync entry point: it loads
 * the ids already stored, then routes each incoming item to updateAtmItem or insertNewAtmItem. It
 * stops at the first write that returns -1. Failures are reported through return values rather
 * than exceptions: -1, false, null or an empty list.
 */
package com.quadedor.dreamlife.database.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.quadedor.dreamlife.database.connection.DatabaseConnection;
import com.quadedor.dreamlife.item.AtmItem;

import java.util.ArrayList;
import java.util.HashMap;

public class AtmDBHandler
{
	private Context context;
	StringBuilder query = null;
	Cursor cursor = null;
	/**
	 * Result of the latest updateAtmItems call, also returned by it.
	 */
	private boolean isGameUpgradeSuccess;

	public AtmDBHandler(Context ctx)
	{
		context = ctx;
	}

	/**
	 * Returns false for a null or empty list without touching the database. Otherwise it returns
	 * true only if every item was written. Writes made before a failing item stay in place,
	 * because no transaction wraps the loop.
	 */
	public boolean updateAtmItems(ArrayList<AtmItem> atmItemListFromServer)
	{
		AtmItem atmItem = null;
		StringBuffer getAllAtmIdsQuery = null;
		Cursor cursor = null;
		int itemId = 0;
		HashMap<Integer, Integer> atmIdsMap = null;

		getAllAtmIdsQuery = new StringBuffer();
		getAllAtmIdsQuery.append("SELECT atm_item_id ");
		getAllAtmIdsQuery.append("FROM Atm_Item");

		atmIdsMap = new HashMap<Integer, Integer>();
		final int atmListSize = atmItemListFromServer == null ? 0 : atmItemListFromServer.size();
		final DatabaseConnection connection = DatabaseConnection.getInstance(context);
		isGameUpgradeSuccess = true;

		try
		{

			if (atmItemListFromServer == null || atmItemListFromServer.size() == 0)
			{
				isGameUpgradeSuccess = false;
				return isGameUpgradeSuccess;
			}
			connection.openDatabase();
			Log.d("DATABASE", " atmdbhandler Database Open");
			cursor = connection.executeSelectQuery(getAllAtmIdsQuery, null);
			final int cursorSize = cursor.getCount();

			// On an empty table every incoming item is inserted, so no id lookup is needed.
			if (cursorSize == 0)
			{
				if (cursor != null)
				{
					cursor.close();
				}
				for (int i = 0; i < atmListSize; i++)
				{
					if (insertNewAtmItem(atmItemListFromServer.get(i)) == -1)
					{
						isGameUpgradeSuccess = false;
						break;
					}
				}
				return isGameUpgradeSuccess;
			}
			else
			{
				cursor.moveToFirst();
				for (int i = 0; i < cursorSize; i++)
				{
					itemId = cursor.getInt(cursor.getColumnIndex("atm_item_id"));
					// The map serves as a set of stored ids, letting each incoming item be checked
					// with a single lookup instead of a query per item.
					atmIdsMap.put(itemId, itemId);
					cursor.moveToNext();
				}

				// With stored ids 1 and 2 and incoming ids 2 and 3, item 2 is updated and item 3
				// is inserted; stored item 1 is left as it is.
				for (int i = 0; i < atmListSize; i++)
				{
					atmItem = atmItemListFromServer.get(i);
					if (atmIdsMap.get(atmItem.getItemId()) != null)
					{
						// updateAtmItem returns -1 only when its query threw, so an update that
						// matched 0 rows is not counted as a failure.
						if (updateAtmItem(atmItem) == -1)
						{
							isGameUpgradeSuccess = false;
							break;
						}
					}
					else
					{
						if (insertNewAtmItem(atmItem) == -1)
						{
							isGameUpgradeSuccess = false;
							break;
						}
					}
				}
			}
		}
		catch (SQLiteException e)
		{
			isGameUpgradeSuccess = false;
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}

		return isGameUpgradeSuccess;
	}

	/**
	 * Maps each row to an AtmItem in cursor order. It returns an empty list when the table has no
	 * rows, and the items read so far if a SQLiteException stops the loop.
	 */
	public ArrayList<AtmItem> getAllAtmItems() throws SQLException
	{
		StringBuffer selectQueryString = null;
		AtmItem atmItem = null;
		ArrayList<AtmItem> atmItemsList = null;
		DatabaseConnection connection = null;
		int itemId = 0;
		float actualPrice = 0f;
		float salePrice = 0f;
		int type = 0;
		int currencyValue = 10;
		String productId = null;
		String bonusPercentage = null;
		Cursor cursor = null;

		selectQueryString = new StringBuffer();
		selectQueryString.append("SELECT atm_item_id,");
		selectQueryString.append("type,");
		selectQueryString.append("currency_value,product_id,bonus_percentage,");
		selectQueryString.append("actual_price,sale_price ");
		selectQueryString.append("FROM Atm_Item");

		atmItem = new AtmItem();
		atmItemsList = new ArrayList<AtmItem>();

		connection = DatabaseConnection.getInstance(context);

		try
		{
			connection.openDatabase();
			Log.d("DATABASE", " atmdbhandler Database Open");
			cursor = connection.executeSelectQuery(selectQueryString, null);
			final int cursorSize = cursor.getCount();

			if (cursorSize == 0)
			{
				return atmItemsList;
			}
			cursor.moveToFirst();
			for (int i = 0; i < cursorSize; i++)
			{
				itemId = cursor.getInt(cursor.getColumnIndex("atm_item_id"));
				currencyValue = cursor.getInt(cursor.getColumnIndex("currency_value"));
				type = cursor.getInt(cursor.getColumnIndex("type"));
				productId = cursor.getString(cursor.getColumnIndex("product_id"));
				actualPrice = cursor.getFloat(cursor.getColumnIndex("actual_price"));
				salePrice = cursor.getFloat(cursor.getColumnIndex("sale_price"));
				bonusPercentage = cursor.getString(cursor.getColumnIndex("bonus_percentage"));
				atmItem = new AtmItem(itemId, currencyValue, type, actualPrice, salePrice, productId, bonusPercentage);
				atmItemsList.add(atmItem);
				cursor.moveToNext();
			}
		}
		catch (SQLiteException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return atmItemsList;
	}

	/**
	 * Looks up an item by its store product id and builds it from the first matching row. It
	 * returns null when nothing matches or the query throws. A null pId is bound as the text
	 * "null" by String.valueOf.
	 */
	public AtmItem getAtmItem(String pId) throws SQLException
	{
		StringBuffer selectQueryString = null;
		AtmItem atmItem = null;
		DatabaseConnection connection = null;
		int itemId = 0;
		float actualPrice = 0f;
		float salePrice = 0f;
		int type = 0;
		int currencyValue = 10;
		String productId = null;
		String bonusPercentage = null;
		Cursor cursor = null;

		selectQueryString = new StringBuffer();
		selectQueryString.append("SELECT atm_item_id,");
		selectQueryString.append("type,");
		selectQueryString.append("currency_value,product_id,bonus_percentage,");
		selectQueryString.append("actual_price,sale_price ");
		selectQueryString.append("FROM Atm_Item WHERE product_id=?");

		atmItem = null;
		connection = DatabaseConnection.getInstance(context);

		try
		{
			connection.openDatabase();
			Log.d("DATABASE", " atmdbhandler Database Open");
			cursor = connection.executeSelectQuery(selectQueryString, new String[] { String.valueOf(pId) });
			final int cursorSize = cursor.getCount();

			if (cursorSize == 0)
			{
				return atmItem;
			}
			cursor.moveToFirst();
			itemId = cursor.getInt(cursor.getColumnIndex("atm_item_id"));
			currencyValue = cursor.getInt(cursor.getColumnIndex("currency_value"));
			type = cursor.getInt(cursor.getColumnIndex("type"));
			productId = cursor.getString(cursor.getColumnIndex("product_id"));
			actualPrice = cursor.getFloat(cursor.getColumnIndex("actual_price"));
			salePrice = cursor.getFloat(cursor.getColumnIndex("sale_price"));
			bonusPercentage = cursor.getString(cursor.getColumnIndex("bonus_percentage"));
			atmItem = new AtmItem(itemId, currencyValue, type, actualPrice, salePrice, productId, bonusPercentage);

		}
		catch (SQLiteException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return atmItem;
	}

	private long updateAtmItem(AtmItem atmItem) throws SQLException
	{
		long rowUpdated = -1;
		// For item id 7 this builds the clause atm_item_id=7, which limits the update to that
		// item's row.
		StringBuffer whereClause = new StringBuffer();
		whereClause.append("atm_item_id");
		whereClause.append("=");
		whereClause.append(atmItem.getItemId());
		ContentValues values = new ContentValues();
		DatabaseConnection connection = null;

		connection = DatabaseConnection.getInstance(context);

		try
		{
			connection.openDatabase();
			Log.d("DATABASE", " atmdbhandler Database Open");
			// All columns are rewritten, including the id itself, so the stored row matches the
			// server item exactly.
			values.put("atm_item_id", atmItem.getItemId());
			values.put("type", atmItem.getType());
			values.put("currency_value", atmItem.getCurrencyValue());
			values.put("actual_price", atmItem.getActualPrice());
			values.put("sale_price", atmItem.getSalePrice());
			values.put("product_id", atmItem.getProductId());
			values.put("bonus_percentage", atmItem.getBonusPercentage());
			// The result is the number of rows changed, or the initial -1 if the update threw.
			rowUpdated = connection.executeUpdateQuery("Atm_Item", values, whereClause);
		}
		catch (SQLiteException e)
		{
			e.printStackTrace();
		}

		Log.d("DATABASE", "Row updated in Atm_Item table: " + rowUpdated);
		return rowUpdated;
	}

	private long insertNewAtmItem(AtmItem newAtmItem)
	{
		long rowInserted = -1;
		ContentValues values = new ContentValues();
		DatabaseConnection connection = null;

		connection = DatabaseConnection.getInstance(context);

		try
		{
			connection.openDatabase();
			Log.d("DATABASE", " atmdbhandler Database Open");
			values.put("atm_item_id", newAtmItem.getItemId());
			values.put("type", newAtmItem.getType());
			values.put("currency_value", newAtmItem.getCurrencyValue());
			values.put("actual_price", newAtmItem.getActualPrice());
			values.put("sale_price", newAtmItem.getSalePrice());
			values.put("product_id", newAtmItem.getProductId());
			values.put("bonus_percentage", newAtmItem.getBonusPercentage());

			// SQLiteDatabase.insert returns -1 when the row cannot be written, for example on a
			// duplicate id if the table enforces one, and updateAtmItems treats that as failure.
			rowInserted = connection.executeInsertQuery("Atm_Item", values);
		}
		catch (SQLiteException e)
		{
			e.printStackTrace();
		}

		Log.d("DATABASE", "Row inserted in Atm_Item table at row number: " + rowInserted);
		return rowInserted;
	}

	public long deleteAtmItem(ArrayList<Integer> atmItemIdsList)
	{
		long rowDeleted = -1;
		StringBuffer whereClause = new StringBuffer();
		// ArrayList.toString gives "[3, 5]", and stripping the brackets leaves "3, 5", so the
		// clause becomes atm_item_id IN (3, 5).
		String atmItemIds = atmItemIdsList.toString().replace("[", "").replace("]", "");
		whereClause.append("atm_item_id");
		whereClause.append(" IN ");
		whereClause.append("(");
		whereClause.append(atmItemIds);
		whereClause.append(")");

		DatabaseConnection connection = null;

		connection = DatabaseConnection.getInstance(context);

		try
		{
			connection.openDatabase();
			Log.d("DATABASE", " atmdbhandler Database Open");
			// SQLite table names are case-insensitive, so ATM_ITEM names the same table as
			// Atm_Item. The result is the number of rows deleted, or -1 if the delete threw.
			rowDeleted = connection.executeDeleteQuery("ATM_ITEM", whereClause);
		}
		catch (SQLiteException e)
		{
			e.printStackTrace();
		}

		Log.d("DATABASE", "Number of Rows Deleted From Atm_Item table: " + rowDeleted);
		return rowDeleted;
	}

}
