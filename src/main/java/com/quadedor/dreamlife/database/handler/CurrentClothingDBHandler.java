/*
 * Stores the outfit currently worn in the Current_Clothing table, one integer per slot column
 * (jacket, hat, top, shoe and so on), converting between that row and a Cloth. Reading takes only
 * the first row, while updating passes no where clause, so every row in the table is rewritten.
 * Each method opens the shared DatabaseConnection itself and catches SQLiteException, returning
 * null or -1 instead of throwing.
 */
package com.quadedor.dreamlife.database.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.quadedor.dreamlife.database.connection.DatabaseConnection;
import com.quadedor.dreamlife.user.Cloth;

public class CurrentClothingDBHandler {

	//Variables
	Cursor cursor = null;
	StringBuilder query = null;
	private Context context;

	//Constructor
	public CurrentClothingDBHandler(Context context) {
		this.context = context;
	}


	/**
	 * Returns null when the table has no rows. It also returns null after an SQLiteException,
	 * because clothing then keeps its initial null value. Only the first row is read.
	 */
	public Cloth getCurrentClothing() throws SQLException {
		StringBuffer selectQueryString = new StringBuffer();
		selectQueryString.append("SELECT ");
		selectQueryString.append("jacket,");
		selectQueryString.append("scarf,");
		selectQueryString.append("bracelet,");
		selectQueryString.append("earring,");
		selectQueryString.append("hat,");
		selectQueryString.append("top,bottom,");
		selectQueryString.append("shoe,dress,");
		selectQueryString.append("glasses,bag,");
		selectQueryString.append("neck ");
		selectQueryString.append("from " + "Current_Clothing");
		int jacket;
		int scarf;
		int bracelet;
		int earRing;
		int hat;
		int top;
		int bottom;
		int shoe;
		int dress;
		int glasses;
		int bag;
		int neck;
		Cloth clothing = null;
		Cursor cursor = null;
		DatabaseConnection databaseConnection  = DatabaseConnection.getInstance(context);
		try {
			databaseConnection.openDatabase();
			Log.d("DATABASE", " currentClothingdbhandler Database Open");
			cursor = databaseConnection.executeSelectQuery(selectQueryString, null);
			cursor.moveToFirst();
			// This return still passes through finally, which closes the cursor.
			if (cursor.getCount() == 0)
				return null;

			jacket = cursor.getInt(cursor.getColumnIndex("jacket"));
			scarf = cursor.getInt(cursor.getColumnIndex("scarf"));
			bracelet = cursor.getInt(cursor.getColumnIndex("bracelet"));
			earRing = cursor.getInt(cursor.getColumnIndex("earring"));
			hat = cursor.getInt(cursor.getColumnIndex("hat"));
			top = cursor.getInt(cursor.getColumnIndex("top"));
			bottom = cursor.getInt(cursor.getColumnIndex("bottom"));
			shoe = cursor.getInt(cursor.getColumnIndex("shoe"));
			dress = cursor.getInt(cursor.getColumnIndex("dress"));
			glasses = cursor.getInt(cursor.getColumnIndex("glasses"));
			bag = cursor.getInt(cursor.getColumnIndex("bag"));
			neck = cursor.getInt(cursor.getColumnIndex("neck"));

			// The Cloth constructor takes the slots in a different order from the SELECT list (hat
			// first, jacket last). Values are fetched by column name, so only this argument order
			// has to match the constructor.
			clothing = new Cloth(hat, top, bottom, shoe, dress, glasses,
					bag, neck, earRing, bracelet, scarf, jacket);


		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return clothing;
	}

	/**
	 * Writes the given slots with a null where clause, which updates every row of
	 * Current_Clothing. Returns the executeUpdateQuery result, or -1 if an SQLiteException was
	 * caught. A null clothing throws before the database is opened.
	 */
	public long updateCurrentClothing(Cloth clothing) {
		long rowNumber = -1;
		ContentValues values = new ContentValues();
		values.put("jacket", clothing.getJacket());
		values.put("bracelet", clothing.getBracelet());
		values.put("earring", clothing.getEarRings());
		values.put("hat", clothing.getHat());
		values.put("top", clothing.getTop());
		values.put("bottom", clothing.getBottom());
		values.put("shoe", clothing.getShoe());
		values.put("dress", clothing.getDress());
		values.put("glasses", clothing.getGlasses());
		values.put("bag", clothing.getBag());
		values.put("neck", clothing.getNeck());
		DatabaseConnection databaseConnection  = DatabaseConnection.getInstance(context);
		try {
			databaseConnection.openDatabase();
			Log.d("DATABASE", " currentClothingdbhandler Database Open");
			rowNumber = databaseConnection.executeUpdateQuery("Current_Clothing", values, null);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		Log.d("DATABASE", "Row Updated in Current Clothing table: " + rowNumber);
		return rowNumber;
	}

	/**
	 * Adds a new row with the given slots and returns the executeInsertQuery result, or -1 if an
	 * SQLiteException was caught. Any existing row is left in place, and getCurrentClothing reads
	 * only the first row.
	 */
	public long insertCurrentClothing(Cloth clothing) {
		long rowNumber = -1;
		ContentValues values = new ContentValues();
		values.put("jacket", clothing.getJacket());
		values.put("bracelet", clothing.getBracelet());
		values.put("earring", clothing.getEarRings());
		values.put("hat", clothing.getHat());
		values.put("top", clothing.getTop());
		values.put("bottom", clothing.getBottom());
		values.put("shoe", clothing.getShoe());
		values.put("dress", clothing.getDress());
		values.put("glasses", clothing.getGlasses());
		values.put("bag", clothing.getBag());
		values.put("neck", clothing.getNeck());
		DatabaseConnection databaseConnection  = DatabaseConnection.getInstance(context);
		try {
			databaseConnection.openDatabase();
			Log.d("DATABASE", " currentClothingdbhandler Database Open");
			rowNumber = databaseConnection.executeInsertQuery("Current_Clothing", values);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		Log.d("DATABASE", "Row Inserted in Current Clothing table: " + rowNumber);
		return rowNumber;
	}
}
