/*
 * Gives the app one shared SQLite connection to a database shipped in the app's assets. On first
 * construction, createDataBase copies the asset file into the app's database path, guarded by a
 * boolean preference flag rather than by checking the file. Callers get the instance through
 * getInstance and call openDatabase before any execute* method, which passes the query straight to
 * SQLiteDatabase. openDatabase and closeDatabase share a counter so the one handle is closed only
 * when the last holder releases it.
 */
package com.quadedor.dreamlife.database.connection;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.quadedor.dreamlife.common.util.DreamLifeUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseConnection extends SQLiteOpenHelper
{
	private static String DATABASE_NAME = "database.sqlite";
	private static final int DATABASE_VERSION = 1;
	private SQLiteDatabase database = null;
	private Context context = null;
	private static DatabaseConnection connection = null;
	/**
	 * Number of holders of the shared handle: createDataBase leaves it at 1 after construction,
	 * each openDatabase adds one, and closeDatabase closes the handle only once the count is 1 or
	 * lower.
	 */
	private int connectionCount;

	private DatabaseConnection(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		connectionCount = 0;

		try {
			createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The Context from the first call is kept for the life of the instance, and later Context
	 * arguments are ignored until onDestroy clears the singleton.
	 */
	public static DatabaseConnection getInstance(Context context)
	{
		if (connection == null)
		{
			connection = new DatabaseConnection(context);
		}
		return connection;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		onCreate(db);
	}

	public void openDatabase() throws SQLException
	{
		setConnectionCount(getConnectionCount() + 1);
		// Reopens by file path in read-write mode only when the handle was closed, for example
		// after closeDatabase; otherwise the handle already held is reused.
		if (!database.isOpen())
		{
			database = SQLiteDatabase.openDatabase(context.getDatabasePath(DATABASE_NAME).getPath(), null,
					SQLiteDatabase.OPEN_READWRITE);
			Log.d("DATABASE", "Database Open");
		}
	}

	public void closeDatabase() throws SQLException
	{
		// With a count of 3, one call lowers it to 2 and the handle stays open; at a count of 1
		// the call closes the handle and resets the count to 0.
		if (getConnectionCount() > 1)
		{
			setConnectionCount(getConnectionCount() - 1);
		}
		else if (database.isOpen())
		{
			database.close();
			Log.d("DATABASE", "Database Open");
			setConnectionCount(0);
		}
	}

	public Cursor executeSelectQuery(StringBuffer selectQueryString, String[] selectionArgs)
	{
		Cursor resultSetFromDb = null;

		if (database != null && !database.isOpen())
		{
			openDatabase();
		}

		resultSetFromDb = database.rawQuery(selectQueryString.toString(), selectionArgs);

		return resultSetFromDb;
	}

	public long executeInsertQuery(String tableName, ContentValues values)
	{
		long insertedRowNumber = -1;

		if (database != null && !database.isOpen())
		{
			openDatabase();
		}

		insertedRowNumber = database.insert(tableName, null, values);

		return insertedRowNumber;
	}

	public long executeUpdateQuery(String tableName, ContentValues valuesToUpdate, StringBuffer whereClause)
	{
		long numberOfRowsUpdated = 0;
		String whereArgs = null;

		if (database != null && !database.isOpen())
		{
			openDatabase();
		}

		// A null clause is passed to SQLiteDatabase.update as a null where clause, which updates
		// every row of the table.
		if (whereClause != null)
		{
			numberOfRowsUpdated = database.update(tableName, valuesToUpdate, whereClause.toString(), null);
		}
		else
		{
			numberOfRowsUpdated = database.update(tableName, valuesToUpdate, whereArgs, null);
		}

		return numberOfRowsUpdated;
	}

	public long executeDeleteQuery(String tableName, StringBuffer whereClause)
	{
		long noOfRowsDeleted = 0;

		if (database != null && !database.isOpen())
		{
			openDatabase();
		}

		noOfRowsDeleted = database.delete(tableName, whereClause.toString(), null);

		return noOfRowsDeleted;
	}

	public void createDataBase() throws IOException
	{
		// Opening through the helper creates an empty database file if none exists yet, so the
		// database path exists before the copy.
		database = this.getReadableDatabase();
		setConnectionCount(getConnectionCount() + 1);
		boolean dbExist = getDBExistFlag(context);
		// The preference flag, not the file on disk, decides whether to copy, so the asset
		// overwrites the file only while the flag is false.
		if (!dbExist)
		{
			try
			{
				// The helper is closed before the file is overwritten and reopened afterwards, so
				// the stored handle reads the copied content.
				this.close();
				copyDataBase();
				database = this.getReadableDatabase();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw new Error("Error copying database");
			}
			setDBExistFlag(context);
			Log.d("DATABASE", "Databae creation successful");
		}
	}

	public void setDBExistFlag(Context ctx)
	{
		DreamLifeUtils.getInstance(ctx).setBooleanValuesToPreference("isDBExist", true);
	}

	public boolean getDBExistFlag(Context ctx)
	{
		return DreamLifeUtils.getInstance(ctx).getBooleanValuesFromPreference("isDBExist", false);
	}

	private void copyDataBase() throws IOException
	{
		InputStream mInput = context.getAssets().open(DATABASE_NAME);

		String outFileName = context.getDatabasePath(DATABASE_NAME).getPath();
		OutputStream mOutput = new FileOutputStream(outFileName);
		byte[] buffer = new byte[1024];
		int length;
		// Copies in 1024-byte chunks and stops when read returns -1 at the end of the asset
		// stream.
		while ((length = mInput.read(buffer)) > 0)
		{
			mOutput.write(buffer, 0, length);
		}
		mOutput.flush();
		mOutput.close();
		mInput.close();
		Log.d("DATABASE", "One Time Copy of database successful");
	}

	public void onDestroy()
	{
		if (database != null && database.isOpen())
		{
			database.close();
			database = null;
		}
		// Clearing the singleton makes the next getInstance build a new helper, whose
		// createDataBase skips the copy because the flag is already set.
		if (connection != null)
		{
			connection.close();
			connection = null;
		}
	}

	private synchronized int getConnectionCount()
	{
		return connectionCount;
	}

	private synchronized void setConnectionCount(int connectionCount)
	{
		this.connectionCount = connectionCount;
	}

}
