/*
 * Stores and updates messages in the SQLite Message table through the shared DatabaseConnection
 * singleton. New messages are inserted with pending set to 0, and getAllUnreadMessages reads those
 * rows back keyed by msg_id. UpdateMessages sets pending to 1 so those rows drop out of that read,
 * and the deleteMessage overloads remove rows. Every method opens the connection first and prints
 * any SQLiteException rather than passing it on.
 */
package com.quadedor.dreamlife.database.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.quadedor.dreamlife.database.connection.DatabaseConnection;
import com.quadedor.dreamlife.messages.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageDBHandler {

	private Context context;

	public MessageDBHandler(Context context) {
		this.context = context;
	}

	/**
	 * Returns only rows whose pending column is 0, in a map from msg_id to Message; if two rows
	 * share an id, the later row read replaces the earlier one. On an empty table moveToFirst
	 * fails, but getCount is 0, so the loop never reads the cursor.
	 */
	public HashMap<String, Message> getAllUnreadMessages() throws SQLException {
		StringBuffer selectQueryString = new StringBuffer();
		selectQueryString.append("Select ");
		selectQueryString.append("msg_id,");
		selectQueryString.append("msg_type,");
		selectQueryString.append("msg,");
		selectQueryString.append("pending,");
		selectQueryString.append("from_id,");
		selectQueryString.append("from_name,");
		selectQueryString.append("created,");
		selectQueryString.append("to_id,");
		selectQueryString.append("extra_data,");
		selectQueryString.append("object_id ");
		selectQueryString.append("from ");
		selectQueryString.append("Message ");
		selectQueryString.append("WHERE pending=0");

		Cursor cursor = null;
		HashMap<String, Message> allMessages = new HashMap<String, Message>();
		DatabaseConnection databaseConnection = DatabaseConnection
				.getInstance(context);
		Message message = null;
		try {
			databaseConnection.openDatabase();
			Log.d("DATABASE", " MessageDbHandler Database Open");
			cursor = databaseConnection.executeSelectQuery(selectQueryString,
					null);
			cursor.moveToFirst();

			int dataSize = cursor.getCount();

			for (int msg = 0; msg < dataSize; msg++) {

				String msgId = cursor.getString(cursor
						.getColumnIndex("msg_id"));

				int msgType = cursor.getInt(cursor
						.getColumnIndex("msg_type"));

				String msgText = cursor.getString(cursor
						.getColumnIndex("msg"));

				int pendingFlag = cursor.getInt(cursor
						.getColumnIndex("pending"));

				String fromId = cursor.getString(cursor
						.getColumnIndex("from_id"));

				String fromName = cursor.getString(cursor
						.getColumnIndex("from_name"));

				String toId = cursor.getString(cursor
						.getColumnIndex("to_id"));

				String objectId = cursor.getString(cursor
						.getColumnIndex("object_id"));

				String extraData = cursor.getString(cursor
						.getColumnIndex("extra_data"));

				String created = cursor.getString(cursor
						.getColumnIndex("created"));

				// Maps the integer column to the boolean constructor argument: 0 gives false, any
				// other value gives true.
				if (pendingFlag == 0) {
					message = new Message(msgId, msgType, false, fromId,
							fromName, toId, objectId, msgText, extraData,
							created);
				} else {
					message = new Message(msgId, msgType, true, fromId,
							fromName, toId, objectId, msgText, extraData,
							created);
				}
				allMessages.put(msgId, message);
				cursor.moveToNext();

			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return allMessages;
	}

	/**
	 * Inserts each message with pending forced to 0, whatever the Message itself holds. The one
	 * ContentValues is reused, but every pass overwrites all ten keys, so no value carries over
	 * between rows. Only the row id of the last insert is returned; an empty list returns -1, and
	 * an exception stops the remaining inserts.
	 */
	public long insertNewMessages(ArrayList<Message> newMessages) {
		long rowInserted = -1;
		ContentValues cv = new ContentValues();
		DatabaseConnection databaseConnection = DatabaseConnection
				.getInstance(context);
		try {
			databaseConnection.openDatabase();
			Log.d("DATABASE", " MessageDbHandler Database Open");

			int dataSize = newMessages.size();
			for (int j = 0; j < dataSize; j++) {

				Message msg = newMessages.get(j);

				cv.put("msg_id", msg.getMsgId());

				cv.put("msg_type", msg.getMsgType());

				cv.put("msg", msg.getMsgText());

				cv.put("pending", 0);

				cv.put("from_id", msg.getFromId());

				cv.put("from_name", msg.getFromName());

				cv.put("to_id", msg.getToId());

				cv.put("object_id", msg.getObjectId());

				cv.put("extra_data", msg.getExtraData());

				cv.put("created", msg.getCreated());

				rowInserted = databaseConnection.executeInsertQuery(
						"Message", cv);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {

		}
		Log.d("DATABASE", "Row inserted at row number: " + rowInserted);
		return rowInserted;

	}

	/**
	 * Sets pending to 1 for each id, running one update per id. The returned value is only the
	 * count from the last id's update, not a total, and an empty list returns -1.
	 */
	public long UpdateMessages(List<String> updatedMessagesIds) {
		long rowsUpdated = -1;
		ContentValues cv = new ContentValues();
		// The values are built once outside the loop, because every id gets the same change.
		cv.put("pending", 1);
		DatabaseConnection databaseConnection = DatabaseConnection
				.getInstance(context);
		try {
			databaseConnection.openDatabase();
			Log.d("DATABASE", " MessageDbHandler Database Open");
			int dataSize = updatedMessagesIds.size();
			for (int j = 0; j < dataSize; j++) {
				StringBuffer whereClause = new StringBuffer();
				whereClause.append("msg_id");
				whereClause.append("=");
				// id is quoted and escaped as an SQL string literal
				whereClause.append(DatabaseUtils.sqlEscapeString(String
						.valueOf(updatedMessagesIds.get(j))));
				rowsUpdated = databaseConnection.executeUpdateQuery(
						"Message", cv, whereClause);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {

		}
		Log.d("DATABASE", "number of rows updated in Message Table: "
				+ rowsUpdated);
		return rowsUpdated;
	}

	/*
	 * Deletes a message from the Message table by its id.
	 */
	@Deprecated
	public long deleteMessage(int messageId) {
		long rowsDeleted = -1;

		StringBuffer whereClause = new StringBuffer();
		whereClause.append("msg_id");
		whereClause.append("=");
		// The int id is appended unquoted, e.g. 7 gives "msg_id=7", whereas the list overload
		// quotes each id as a string literal.
		whereClause.append(messageId);

		DatabaseConnection databaseConnection = DatabaseConnection
				.getInstance(context);
		try {
			databaseConnection.openDatabase();
			Log.d("DATABASE", " MessageDbHandler Database Open");
			rowsDeleted = databaseConnection.executeDeleteQuery(
					"Message", whereClause);

		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {

		}
		Log.d("DATABASE", "Row deleted : " + rowsDeleted);
		return rowsDeleted;

	}

	/*
	 * Deletes the messages with the given ids from the Message table.
	 */
	public long deleteMessage(List<String> messageIdList) {
		long rowsDeleted = -1;
		int dataSize = messageIdList.size();
		DatabaseConnection databaseConnection = DatabaseConnection
				.getInstance(context);
		try {
			databaseConnection.openDatabase();
			Log.d("DATABASE", " MessageDbHandler Database Open");
			// Runs one delete per id; rowsDeleted keeps only the last call's count, and an empty
			// list returns -1 without deleting anything.
			for (int i = 0; i < dataSize; i++) {
				StringBuffer whereClause = new StringBuffer();
				whereClause.append("msg_id");
				whereClause.append("=");
				// id is quoted and escaped as an SQL string literal
				whereClause.append(DatabaseUtils.sqlEscapeString(String
						.valueOf(messageIdList.get(i))));
				rowsDeleted = databaseConnection.executeDeleteQuery(
						"Message", whereClause);
			}

		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {

		}
		Log.d("DATABASE", "Row deleted : " + rowsDeleted);
		return rowsDeleted;

	}

}
