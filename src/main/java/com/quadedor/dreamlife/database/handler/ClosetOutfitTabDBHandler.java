/*
 * Stores and loads outfits in the Outfit table through the shared DatabaseConnection instance.
 * getAllOutfits selects every row, rebuilds each one's twelve item columns into a Cloth and wraps
 * it with id, user, slot, flags and asset name in an OutfitInfo. insertNewOutfit does the reverse,
 * flattening one OutfitInfo into ContentValues under the same column names. Both methods call
 * openDatabase before touching the table.
 */
package com.quadedor.dreamlife.database.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.quadedor.dreamlife.database.connection.DatabaseConnection;
import com.quadedor.dreamlife.outfit.OutfitInfo;
import com.quadedor.dreamlife.user.Cloth;

import java.util.ArrayList;

public class ClosetOutfitTabDBHandler {
	private Context context;
	StringBuilder query = null;
	Cursor cursor = null;
	
	/**
	 * The context is only used to fetch the DatabaseConnection instance in each method.
	 */
	public ClosetOutfitTabDBHandler(Context context) {
		this.context = context;
	}
	
	//get all the outfits in closet
public ArrayList<OutfitInfo> getAllOutfits() throws SQLException{
		
		// Every column read below by getColumnIndex must be named here, because getColumnIndex
		// returns -1 for a column missing from the result.
		StringBuffer selectQueryString = new StringBuffer();
        selectQueryString.append("SELECT ");
        selectQueryString.append("outfit_id,user_id,asset_name,");
        selectQueryString.append("is_locked,is_empty,");
        selectQueryString.append("jacket,");
        selectQueryString.append("scarf,");
        selectQueryString.append("bracelet,");
	    selectQueryString.append("earring,");  
	    selectQueryString.append("slot_num,");        
        selectQueryString.append("hat,");        
        selectQueryString.append("top,bottom,");
        selectQueryString.append("shoe,dress,");
	    selectQueryString.append("glasses,bag,");
	    selectQueryString.append("neck ");     
	    selectQueryString.append("from Outfit");
	    Cursor cursor=null;
	    OutfitInfo outfitInfo = new OutfitInfo();
	    Cloth cloth = new Cloth();
	    
	    
		ArrayList<OutfitInfo> outfitInfoList = new ArrayList<OutfitInfo>();
		DatabaseConnection dbConnection= DatabaseConnection.getInstance(context);
		try {
			dbConnection.openDatabase();
			Log.d("DATABASE"," closetOutfitdbhandler Database Open");
			cursor = dbConnection.executeSelectQuery(selectQueryString, null);
			// moveToFirst puts the cursor on row 0 before the loop reads it. An empty table
			// returns the empty list at once, and the finally block still closes the cursor.
			cursor.moveToFirst();
			if (cursor.getCount() == 0) {
				return outfitInfoList;
			}
			
			boolean isLocked = false;
			boolean isEmpty = false;
			// Each pass reads the row the cursor is on, then moveToNext at the bottom advances it,
			// so getCount passes cover every row once.
			for (int i = 0; i <cursor.getCount(); i++) {

				int id = cursor.getInt(cursor.getColumnIndex("outfit_id"));
				String uId = cursor.getString(cursor.getColumnIndex("user_id"));
				String outfitAssetName = cursor.getString(cursor.getColumnIndex("asset_name"));
				int jacket = cursor.getInt(cursor.getColumnIndex("jacket"));
				int scarf = cursor.getInt(cursor.getColumnIndex("scarf"));
				int bracelet = cursor.getInt(cursor.getColumnIndex("bracelet"));
				int earring = cursor.getInt(cursor.getColumnIndex("earring"));
				int slotNum = cursor.getInt(cursor.getColumnIndex("slot_num"));
				int hat = cursor.getInt(cursor.getColumnIndex("hat"));
				int top = cursor.getInt(cursor.getColumnIndex("top"));
				int bottom = cursor.getInt(cursor.getColumnIndex("bottom"));
				int shoe = cursor.getInt(cursor.getColumnIndex("shoe"));
				int dress = cursor.getInt(cursor.getColumnIndex("dress"));
				int glasses = cursor.getInt(cursor.getColumnIndex("glasses"));
				int bag = cursor.getInt(cursor.getColumnIndex("bag"));
				int neck = cursor.getInt(cursor.getColumnIndex("neck"));
				int empty = cursor.getInt(cursor.getColumnIndex("is_empty"));
				int locked = cursor.getInt(cursor.getColumnIndex("is_locked"));
				// The Cloth constructor takes the items in a different order from the SELECT. The
				// order is hat, top, bottom, shoe, dress, glasses, bag, neck, earring, bracelet,
				// scarf, jacket.
				cloth = new Cloth(hat,top,bottom,shoe,dress,glasses,bag,neck,earring,bracelet,scarf,jacket);
				
				// Turns the stored 0/1 ints into booleans. For example, locked 1 and empty 0 gives
				// isLocked true and isEmpty false.
				if (locked == 0 && empty == 0) {
					isLocked = false;
					isEmpty = false;
				} else if (locked == 0 && empty == 1) {
					isLocked = false;
					isEmpty = true;
				} else if (locked == 1 && empty == 0) {
					isLocked = true;
					isEmpty = false;
				} else if (locked == 1 && empty == 1) {
					isLocked = true;
					isEmpty = true;
				}
				
				outfitInfo = new OutfitInfo(id, uId, slotNum, cloth, isLocked, isEmpty,outfitAssetName);
				outfitInfoList.add(outfitInfo);
				
				
				cursor.moveToNext();
			}
		} catch (SQLiteException sqle) {
			sqle.printStackTrace();
		} finally {
			// The local cursor is closed on every exit path, including the early return for an
			// empty table.
			if (cursor != null)
				cursor.close();
		}
		return outfitInfoList;
	}

	/**
	 * Returns the value from executeInsertQuery. It stays -1 if a SQLiteException occurs before
	 * that call sets it.
	 */
	public long insertNewOutfit(OutfitInfo outfitInfo) {
		long row_no = -1;

		ContentValues contentValues = new ContentValues();
		DatabaseConnection dbConnection = DatabaseConnection
				.getInstance(context);
		try {
			dbConnection.openDatabase();
			Log.d("DATABASE"," closetOutfitdbhandler Database Open");
			// outfit_id is taken from the OutfitInfo, so the caller chooses the row's id.
			contentValues
					.put("outfit_id", outfitInfo.getOutfitId());

            contentValues.put("user_id", outfitInfo.getUserId());

			
			// These column names must match the ones getAllOutfits reads. A column added here but
			// not there, or the reverse, breaks the round trip of an outfit through the table.
			contentValues.put("jacket",outfitInfo.getCloth().getJacket());
			contentValues.put("bracelet",outfitInfo.getCloth().getBracelet());
			contentValues.put("earring", outfitInfo.getCloth().getEarRings());
			contentValues.put("slot_num",outfitInfo.getSlotNumber());
			contentValues.put("hat", outfitInfo.getCloth().getHat());
			contentValues.put("top", outfitInfo.getCloth().getTop());
			contentValues.put("bottom",outfitInfo.getCloth().getBottom());
			contentValues.put("shoe",outfitInfo.getCloth().getShoe());
			contentValues.put("dress",outfitInfo.getCloth().getDress());
			contentValues
					.put("glasses", outfitInfo.getCloth().getGlasses());
			contentValues.put("bag",outfitInfo.getCloth().getBag());
			contentValues.put("neck",outfitInfo.getCloth().getNeck());	
			contentValues.put("asset_name",outfitInfo.getAssetName());
		    

			// The flags are stored as 1 or 0, the values getAllOutfits tests when reading is_empty
			// and is_locked back.
			if(outfitInfo.isEmpty()){
				contentValues.put("is_empty",1);
			}else{
				contentValues.put("is_empty",0);
			}
			if(outfitInfo.isLocked()){
				contentValues.put("is_locked",1);
			}else{
				contentValues.put("is_locked",0);
			}
			
			
			row_no = dbConnection.executeInsertQuery(
					"Outfit", contentValues);

		} catch (SQLiteException sqle) {
			sqle.printStackTrace();
		}
		// Logged after the try block, so a failed insert shows row number -1.
		Log.d("DATABASE","Row inserted in Outfit table at row number: " + row_no);
		return row_no;
	}
	

}
