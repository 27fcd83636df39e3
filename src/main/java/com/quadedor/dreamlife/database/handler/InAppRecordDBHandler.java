/*
 * Reads and inserts purchase records in the In_App_Record table through the DatabaseConnection
 * instance built from the stored Context. getAllInAppRecords maps every row into a list,
 * getInAppRecord looks up one record by order id, and insertNewInAppRecord adds a row. All five
 * columns are handled as strings. Each method opens the database before querying and prints and
 * swallows SQLiteException. On error, callers get an empty list, a default record, or -1.
 */
package com.quadedor.dreamlife.database.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.quadedor.dreamlife.database.connection.DatabaseConnection;
import com.quadedor.dreamlife.item.InAppRecord;

import java.util.ArrayList;

public class InAppRecordDBHandler
{

	StringBuilder query  = null;
	Cursor cursor        = null;
	private Context context;

	public InAppRecordDBHandler(Context ctx)
	{
		context = ctx;
	}

	//*****Select Query*****
	public ArrayList<InAppRecord> getAllInAppRecords() throws SQLException 
	{
		// The columns are listed explicitly, so a new column needs to be added both here and in
		// the mapping loop.
		StringBuffer selectQueryString  = new StringBuffer();
		selectQueryString.append("SELECT order_id,");
		selectQueryString.append("product_id,purchase_state,");
		selectQueryString.append("purchase_time,developer_payload ");
		selectQueryString.append("FROM In_App_Record");

		Cursor cursor                                     = null;
		InAppRecord inAppRecord                           = new InAppRecord();
		// Stays empty when the table has no rows or the query throws, so callers should check size
		// rather than null.
		ArrayList<InAppRecord> allInAppRecordDetailsList  = new ArrayList<InAppRecord>();
		DatabaseConnection databaseConnection  = DatabaseConnection.getInstance(context);
		 
		try 
		{
			databaseConnection.openDatabase();
			Log.d("DATABASE"," InAppREcorddbhandler Database Open");

			cursor                 = databaseConnection.executeSelectQuery(selectQueryString,null);

			int cursorCount        = cursor.getCount();

			//Just to check if the result is not empty
			if(cursorCount         == 0)
				return allInAppRecordDetailsList;

			//Moves the cursor to the first row of query result
			cursor.moveToFirst();

			// Each pass builds one record from the current row and then advances the cursor. The
			// list therefore keeps the query's row order.
			for (int i = 0; i< cursorCount; i++)
			{
				String orderId             = cursor.getString(cursor.getColumnIndex("order_id"));
				String productId           = cursor.getString(cursor.getColumnIndex("product_id"));
				// purchase_state and purchase_time are read with getString even if they are stored
				// as numbers.
				String purchaseState       = cursor.getString(cursor.getColumnIndex("purchase_state"));
				String purchaseTime 	   = cursor.getString(cursor.getColumnIndex("purchase_time"));
				String developerPayload    = cursor.getString(cursor.getColumnIndex("developer_payload"));

				inAppRecord = new InAppRecord(orderId, productId, purchaseState, purchaseTime,developerPayload);
				allInAppRecordDetailsList.add(inAppRecord);
				cursor.moveToNext();
			}
		}
		catch (SQLiteException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Closes the cursor on the normal path, the empty-result return and the error path.
			if(cursor  !=  null ){ cursor.close(); }
		}
		return allInAppRecordDetailsList;
	}
	
	//*****Select Query*****
	public InAppRecord getInAppRecord(String oId) throws SQLException 
	{
		//Single quotes are doubled so the order id stays inside the SQL string literal
		String escapedOrderId = oId == null ? null : oId.replace("'", "''");

		StringBuffer selectQueryString  = new StringBuffer();
		selectQueryString.append("SELECT order_id,");
		selectQueryString.append("product_id,purchase_state,");
		selectQueryString.append("purchase_time,developer_payload ");
		selectQueryString.append("FROM In_App_Record WHERE order_id=");
		// For example, the id a'b becomes 'a''b'. A null id is concatenated as the text null, so
		// it only matches an order_id stored as that word.
		selectQueryString.append("'"+escapedOrderId+"'");

		Cursor cursor                                     = null;
		// Default record returned when no row matches or the query throws.
		InAppRecord inAppRecord                           = new InAppRecord();
		DatabaseConnection databaseConnection;
		
		try 
		{
			// Unlike the other methods, the connection is obtained inside the try here.
			databaseConnection = DatabaseConnection.getInstance(context);
			databaseConnection.openDatabase();
			Log.d("DATABASE"," InAppREcorddbhandler Database Open");

			cursor                 = databaseConnection.executeSelectQuery(selectQueryString,null);

			int cursorCount        = cursor.getCount();

			//Just to check if the result is not empty
			if(cursorCount         == 0)
				return inAppRecord;

			//Moves the cursor to the first row of query result
			cursor.moveToFirst();

			String orderId             = cursor.getString(cursor.getColumnIndex("order_id"));
			String productId           = cursor.getString(cursor.getColumnIndex("product_id"));
			String purchaseState       = cursor.getString(cursor.getColumnIndex("purchase_state"));
			String purchaseTime 	   = cursor.getString(cursor.getColumnIndex("purchase_time"));
			String developerPayload    = cursor.getString(cursor.getColumnIndex("developer_payload"));

			inAppRecord = new InAppRecord(orderId, productId, purchaseState, purchaseTime,developerPayload);
		}
		catch (SQLiteException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(cursor  !=  null ){ cursor.close(); }
		}
		return inAppRecord;
	}

	//*****Insert Query*****
	public long insertNewInAppRecord(InAppRecord newInAppRecord)
	{
		// Stays -1 if openDatabase or the insert throws SQLiteException.
		long rowInserted                        = -1;
		ContentValues values                    = new ContentValues();
		DatabaseConnection databaseConnection   = DatabaseConnection.getInstance(context);
		try 
		{
			databaseConnection.openDatabase();
			Log.d("DATABASE"," InAppREcorddbhandler Database Open");

			// The record's own order id is stored as given; this method does no duplicate check
			// before inserting.
			values.put("order_id",            newInAppRecord.getOrderId());
			values.put("product_id",       	newInAppRecord.getProductId());
			values.put("purchase_state", 		newInAppRecord.getPurchaseState());
			values.put("purchase_time", 		newInAppRecord.getPurchaseTime());
			values.put("developer_payload",   newInAppRecord.getDeveloperPayload());


			rowInserted = databaseConnection.executeInsertQuery(
					"In_App_Record", values);
		} 
		catch (SQLiteException e) 
		{
			e.printStackTrace();
		} 
		// Logged on both paths, so a failed insert shows -1 here.
		Log.d("DATABASE","Row inserted in In_App_Record table at row number: "+rowInserted);
		return rowInserted;
	}
}
