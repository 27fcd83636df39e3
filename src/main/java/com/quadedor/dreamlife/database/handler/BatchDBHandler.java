package com.quadedor.dreamlife.database.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.quadedor.dreamlife.batch.Batch;
import com.quadedor.dreamlife.database.connection.DatabaseConnection;

import java.util.ArrayList;
import java.util.Date;

/**
 * BatchDBHandler class provides the functionalities of CRUD operation of batch table
 * Add methods to 
 *         1. insert the new record in the batch table,
 *         2. Delete the record which are successfully updated on Server from the batch table,
 *         3. Updates the isError field in the records which are failed to update on Server, 
 *         4. Get the Complete details of record from the Batch table.
 */
public class BatchDBHandler
{

	/**
	 * App context
	 */
	private Context context;

	/**
	 * CONSTRUCTOR
	 * 
	 * @param ctx
	 * 		App context
	 */
	public BatchDBHandler(Context ctx)
	{
		context = ctx;
	}

	/**
	 * This method is used to get the all the new records from the batch table
	 * for uploading it to server. Retrieves Batch list of valid records to
	 * upload on server.
	 * 
	 * @param batchSize
	 * 		The number of Records(Batch data) required to upload on Server.
	 * @return Batch List; Batch List contains referenced number of Batch object
	 * 		from the Batch table and if less number of record
	 *         found than referenced Batch list of those record will return.
	 * @throws android.database.SQLException
	 */
	public ArrayList<Batch> getBatchData(int batchSize) throws SQLException
	{
		/**
		 * Creating a StringBuffer for the query.
		 */
		StringBuffer batchSelectQueryString = new StringBuffer();

		/**
		 * Appending the batch select query.
		 */
		batchSelectQueryString.append("Select ");
		batchSelectQueryString.append("batch_id,");
		batchSelectQueryString.append("method,");
		batchSelectQueryString.append("relative_url,");
		batchSelectQueryString.append("is_error,");
		batchSelectQueryString.append("body,");
		batchSelectQueryString.append("time_stamp,");
		batchSelectQueryString.append("update_time ");
		batchSelectQueryString.append("from batch ");
		// Only rows not yet flagged as failed are picked, so rows marked by updateBatch are not
		// sent again. A batchSize of 0 gives LIMIT 0 and no rows. In SQLite a negative LIMIT means
		// no limit, which leaves the cap below to bound the result.
		batchSelectQueryString.append("WHERE is_error="+0);
		batchSelectQueryString.append(" LIMIT "+batchSize);
		
		/**Variable for Cursor declaration*/
		Cursor cursor = null;

		/**
		 * ArrayList for data to return to where this function is called.
		 */
		ArrayList<Batch> batchList = new ArrayList<Batch>();

		Batch newBatch = new Batch();
		DatabaseConnection connection = DatabaseConnection.getInstance(context);

		try
		{
			/** Open the database*/
			connection.openDatabase();
			Log.d("DATABASE", " batchdbhandler Database Open");
			
			/**
			 * Executing the query by using connection class and retrieving the
			 * result in Cursor and assigning it to variable cursor.
			 */
			cursor = connection.executeSelectQuery(batchSelectQueryString, null);

			/** Variable for storing the number of records returned by the query.*/
			int size = cursor.getCount();
			
			/** No record has been returned by the query. returns empty batch list*/
			if(size == 0){
				return batchList;
			}
			
			// LIMIT already keeps the count at or below a positive batchSize, so this guard only
			// repeats that bound.
			if(batchSize > 0 && batchSize < size){
				size = batchSize;
			}
			
			/** At most 20 records are read at a time */
			if(size > 20){
				// Hard cap regardless of batchSize. Asking for 50 with 35 stored rows reads only
				// 20, and the rest come back on later calls.
				size = 20;
			}
			
			/**
			 * Moving the cursor to the first record returned by the query.
			 */
			cursor.moveToFirst();
			
			/**
			 * Looping through the records returned by the query.
			 */
			for (int i = 0; i < size; i++)
			{
				/** Storing value of columns of a record to corresponding 
				 * local variables*/
				String method = cursor.getString(cursor.getColumnIndex("method"));
				String relativeUrl = cursor.getString(cursor.getColumnIndex("relative_url"));
				String body  = cursor.getString(cursor.getColumnIndex("body"));
				// insertBatch stores time_stamp as a decimal string. A non-numeric value throws
				// NumberFormatException, which the SQLiteException handler does not catch, though
				// the finally block still closes the cursor.
				long timeStamp = Long.valueOf(cursor.getString(cursor.getColumnIndex("time_stamp")));
				String batchId = String.valueOf(cursor.getInt(cursor.getColumnIndex("batch_id")));
				// Always false because the query selects only is_error=0 rows.
				boolean isError = false;
				
				/**
				 * Creating object of Batch class 
				 */
				newBatch = new Batch(method, relativeUrl, body, timeStamp, batchId, isError);

				/**
				 * Adding record to the array list.
				 */
				batchList.add(newBatch);

				/**
				 * Moving the cursor to the next record.
				 */
				cursor.moveToNext();
			}
		} catch (SQLiteException e)
		{
			// The error is only printed. The caller receives whatever rows were read before the
			// failure, possibly none, and cannot tell this apart from an empty table.
			e.printStackTrace();
		} finally{
			/**This block is executed every time from try or catch*/
			
			if(cursor != null){
				/**close the cursor*/
				cursor.close();
			}
		}

		return batchList;

	}
	
	/**
	 * This method is used to update the IsError field to true, in records whose updation 
	 * to server failed.
	 * 
	 * @param batchIdsList; 
	 * 		List which contains BatchId's of the records
	 * 		 whose updation to server failed.
	 * 		 
	 */
	public long updateBatch(ArrayList<Integer> batchIdsList) throws SQLException
	{
		/** Variable to store the number of rows updated in batch table */
		long rowUpdated = -1;

		ContentValues values = new ContentValues();

		/** Variable to store the where clause for the update query */
		StringBuffer whereClause = new StringBuffer();

		/** Batch Id's separated by "," */
		String batchIds = batchIdsList.toString().replace("[", "").replace("]", "");
		/** Getting the database instance by using connection class */
		DatabaseConnection connection = DatabaseConnection.getInstance(context);	
		try
		{
			/** Open the database*/
			connection.openDatabase();
			Log.d("DATABASE", " batchdbhandler Database Open");

			/** filling the condition for the update query */
			whereClause.append("batch_id");
			whereClause.append(" IN ");
			whereClause.append("(");
			// The list's toString is stripped of brackets, so [3, 7] becomes "3, 7", giving
			// "batch_id IN (3, 7)". An empty list yields "IN ()".
			whereClause.append(batchIds);
			whereClause.append(")");
			// Rows already flagged are excluded, so their update_time is kept and the returned
			// count covers only newly flagged rows.
			whereClause.append(" AND ");
			whereClause.append("is_error");
			whereClause.append("=");
			whereClause.append(0);

			/**
			 * Filling the content values to update those column's value which
			 * has to be changed.
			 */
			values.put("is_error", 1);
			values.put("update_time", String.valueOf(new Date().getTime()));

			/** Update the record in the batch table*/
			rowUpdated = connection.executeUpdateQuery("batch", values, whereClause);

		} catch (SQLiteException e)
		{
			e.printStackTrace();
		}

		Log.d("DATABASE", "update successfull in Batch table: " + rowUpdated);

		// -1 when an SQLiteException was caught, otherwise the number of rows changed.
		return rowUpdated;
	}
	
	
	/**
	 * This method to insert a new record for batch table
	 *
	 *@param body - body to be updated
	 *
	 *@param relativeUrl - URL which is tobe replaced
	 *
	 *@param timeStamp - current time
	 *
	 *@param method  - Method tobe replaced with
	 *
	 * @return the row number of the inserted record, or -1 if it was not inserted
	 *
	 */
	public long insertBatch(String body, String relativeUrl,
							long timeStamp, String method) {

		/** Variable to store the row number where the new record has been inserted.*/
		long rowInserted = -1;
		ContentValues values = new ContentValues();

		DatabaseConnection connection = DatabaseConnection.getInstance(context);	
		try
		{
			/**Open the Batch database for inserting a new record*/
			connection.openDatabase();
			Log.d("DATABASE", " batchdbhandler Database Open");

			values.put("method", method);
			values.put("relative_url", relativeUrl);
			values.put("body", body);
			values.put("time_stamp", String.valueOf(timeStamp));
			// New rows start unflagged so getBatchData picks them up.
			values.put("is_error",0);
			values.put("update_time", String.valueOf(new Date().getTime()));

			/** Insert the new Record in "batch" table and returning the row number at which new raw has been inserted.*/
			rowInserted = connection.executeInsertQuery("batch", values);

		} catch (SQLiteException e)
		{
			e.printStackTrace();
		}
		/**Logging for debugging*/
		Log.d("DATABASE", "Row inserted in batch table at row number: " + rowInserted);

		return rowInserted;
	}


	/**
	 * This method is used to delete the record from the batch table whose updation 
	 * to server has succeeded. 
	 * 
	 * @param batchIdsList; List containing 
	 * 		Id's of the records To delete
	 * 		 which are successfully updated to Server . 
	 * 		 
	 * @return Number of rows Deleted from the database table
	 */
	public long deleteBatch(ArrayList<Integer> batchIdsList)
	{
		/** Variable to store the number of rows deleted from the table*/
		long rowsDeleted = -1;

		/** Batch Id's separated by "," */
		String batchIds = batchIdsList.toString().replace("[", "").replace("]", "");
		/**Variable for storing the where clause for deleting the query*/
		StringBuffer whereClause = new StringBuffer();

		/** Getting the database instance by using connection class 
		 * for deleting the query */
		DatabaseConnection connection = DatabaseConnection.getInstance(context);	
		try
		{
			/** Open the database*/
			connection.openDatabase();
			Log.d("DATABASE", " batchdbhandler Database Open");

			whereClause.append("batch_id");
			whereClause.append(" IN ");
			whereClause.append("(");
			// There is no is_error condition here, so flagged rows with these ids are deleted as
			// well.
			whereClause.append(batchIds);
			whereClause.append(")");

			/**Execute the delete query */
			rowsDeleted = connection.executeDeleteQuery("batch", whereClause);

		} catch (SQLiteException e)
		{
			e.printStackTrace();
		} 

		/**Printing log for debugging*/
		Log.d("DATABASE", "Number of rows deleted from batch table: " + rowsDeleted);

		return rowsDeleted;
	}
}
