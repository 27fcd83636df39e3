/*
 * Maintains the Salon_Item table, where each row is a salon item tied to a building id, through
 * the shared DatabaseConnection singleton. Reads build one SalonItem for each row of a building.
 * Writes take three forms: a bulk insert that stops at the first failed row, an upsert, and a
 * delete by id. The upsert first asks which of the given ids already exist, then updates those
 * items and inserts the rest. The private helpers take a connection their caller has already
 * opened. SQLiteException is mostly caught and printed, which leaves -1, false or an empty or
 * partial list as the result.
 */
package com.quadedor.dreamlife.database.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.quadedor.dreamlife.database.connection.DatabaseConnection;
import com.quadedor.dreamlife.item.SalonItem;

import java.util.ArrayList;
import java.util.List;

public class SalonItemDBHandler {

    /**
     * Used only to obtain the DatabaseConnection singleton in each public method.
     */
    private Context context;

    public SalonItemDBHandler(Context context) {
        this.context = context;
    }

    /**
     * This method returns a list of salon items belonging to the given building
     * @param buildingId
     * @return non-null list of SalonItem objects matching to the provided buildingId
     * @throws SQLException
     */
    public ArrayList<SalonItem> getAllSalonItems(int buildingId)
            throws SQLException {

        // The building id is inlined into the SQL, so building 5 gives "... WHERE building_id=5".
        StringBuffer selectQueryString = new StringBuffer();

        selectQueryString.append("Select ");
        selectQueryString.append("salon_item_id,");
        selectQueryString.append("type,");
        selectQueryString.append("building_id,");
        selectQueryString.append("name,color_id,");
        selectQueryString.append("cost_type,cost_value,");
        selectQueryString.append("asset_name ");
        selectQueryString.append("from Salon_Item ");
        selectQueryString.append("WHERE building_id=");
        selectQueryString.append(buildingId);

        Cursor salonItemCursor = null;
        ArrayList<SalonItem> allSalonItems = new ArrayList<SalonItem>();

        DatabaseConnection connection = DatabaseConnection.getInstance(context);
        try {
            connection.openDatabase();
            Log.d("DATABASE", "SalonItemDBHandler Database Open");

            salonItemCursor = connection.executeSelectQuery(selectQueryString,null);
            salonItemCursor.moveToFirst();

            // Counted after moveToFirst; zero rows return the empty list, and the finally block
            // still closes the cursor.
            int dataSize = salonItemCursor.getCount();

            if (dataSize == 0) {
                return allSalonItems;
            }
            // One pass per counted row: each pass reads the current row, builds a SalonItem, and
            // then advances the cursor.
            for (int viewIndex = 0; viewIndex < dataSize; viewIndex++) {

                int type = salonItemCursor.getInt(salonItemCursor.getColumnIndex("type"));
                String name = salonItemCursor.getString(salonItemCursor.getColumnIndex("name"));
                int costType = salonItemCursor.getInt(salonItemCursor.getColumnIndex("cost_type"));
                int costValue = salonItemCursor.getInt(salonItemCursor.getColumnIndex("cost_value"));
                String assetName = salonItemCursor.getString(salonItemCursor.getColumnIndex("asset_name"));
                // Read back from the row; the WHERE clause makes it equal to the buildingId
                // argument.
                int buildingId2 = salonItemCursor.getInt(salonItemCursor.getColumnIndex("building_id"));
                int salonItemId2 = salonItemCursor.getInt(salonItemCursor.getColumnIndex("salon_item_id"));
                int colorId2 = salonItemCursor.getInt(salonItemCursor.getColumnIndex("color_id"));

                SalonItem salonItem = new SalonItem(buildingId2, salonItemId2, name, type, costType,
                        costValue, assetName, colorId2);

                allSalonItems.add(salonItem);

                salonItemCursor.moveToNext();//Move to next DB row
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (salonItemCursor != null)
                salonItemCursor.close();
        }
        return allSalonItems;
    }

    /**
     * Insert records in Salon_Item table, stopping at the first failure
     * @param salonItemList
     * @return boolean status whether insert was successful
     */
    public boolean insertNewSalonItems(List<SalonItem> salonItemList) {
        // Starts true and turns false only when the loop below throws.
        boolean insertSalonItemsSuccessfull = true;
        DatabaseConnection connection = DatabaseConnection.getInstance(context);
        // Opened outside the try, so a failure to open reaches the caller instead of producing
        // false.
        connection.openDatabase();
        Log.d("DATABASE", "SalonItemDBHandler Database Open");

        // A null list throws here, outside the try, and the exception reaches the caller.
        int salonItemListSize = salonItemList.size();
        try {
            // Each item goes through the throwing overload. A -1 row id raises SQLException, which
            // ends the loop in the catch below. Items inserted before the failure stay in the
            // table.
            for (int index = 0; index < salonItemListSize; index++) {
                SalonItem salonItem = salonItemList.get(index);
                insertNewSalonItem(connection, salonItem);
            }
        } catch (Exception e) {
            insertSalonItemsSuccessfull = false;
            e.printStackTrace();
        }
        return insertSalonItemsSuccessfull;
    }

    /**
     * This overload takes the connection first and returns nothing. The row id is logged, and a
     * row id of -1 is thrown as a SQLException.
     */
    private void insertNewSalonItem(DatabaseConnection connection, SalonItem salonItem) {
        long rowId;
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("salon_item_id", salonItem.getItemId());
        contentvalues.put("name", salonItem.getItemName());
        contentvalues.put("cost_type", salonItem.getCostType());
        contentvalues.put("cost_value", salonItem.getCostValue());
        contentvalues.put("type", salonItem.getType());
        contentvalues.put("building_id", salonItem.getBuildingId());
        contentvalues.put("asset_name", salonItem.getAssetName());
        contentvalues.put("color_id", salonItem.getColorId());

        rowId = connection.executeInsertQuery("Salon_Item", contentvalues);
        Log.d("DATABASE", "Row inserted in Salon_Item table" + rowId);
        // Turns the -1 failure value into an exception so that the bulk loop stops at this item.
        if (rowId == -1) {
            throw new SQLException("Insert failed in Salon_Item table");
        }
    }

    /**
     * Update Salon_Item table entries. Insert new items in the table in the SalonItemList
     * provided. If the item entry already exists in the table, update details of already existing
     * SalonItem
     * @param salonItemIdList ids of the items to look up in the table
     * @param currentSalonItemList items to insert or update
     * @return Boolean status whether the update was successful
     */
    public boolean updateSalonItemDatabase(ArrayList<Integer> salonItemIdList,
            ArrayList<SalonItem> currentSalonItemList) {
        // Set to false by an empty batch, by the first helper returning -1, or by any exception.
        boolean salonItemListUpdateSuccessful = true;
        DatabaseConnection connection = DatabaseConnection.getInstance(context);

        try {
            // A null or empty batch reports failure and returns before the database is opened.
            if(currentSalonItemList== null || currentSalonItemList.size() == 0){
                salonItemListUpdateSuccessful = false;
                return  salonItemListUpdateSuccessful;
            }
            int salonItemListSize = currentSalonItemList.size();
            connection.openDatabase();
            Log.d("DATABASE", "SalonItemDBHandler Database Open");

            // Holds the ids from salonItemIdList that already have a row. A null salonItemIdList
            // throws inside this try and ends in the catch with false.
            ArrayList<Integer> alreadyExistingSalonItemIdsList = getSalonItemListToUpdate(salonItemIdList,connection);

            for(int index=0; index < salonItemListSize ; index++){
                SalonItem salonItem = currentSalonItemList.get(index);
                // The decision rests on salonItemIdList, so an item whose id was left out of that
                // list takes the insert path even when a row with its id already exists.
                if (alreadyExistingSalonItemIdsList.contains(salonItem.getItemId())){
                    // The loop stops at the first -1. Rows already updated or inserted by earlier
                    // passes are kept.
                    if(updateSalonItem(salonItem,connection) == -1){
                        salonItemListUpdateSuccessful = false;
                        break;
                    }
                }else{
                    if(insertNewSalonItem(salonItem,connection) == -1){
                        salonItemListUpdateSuccessful = false;
                        break;
                    }
                }
            }

        } catch (Exception e) {
            salonItemListUpdateSuccessful = false;
            e.printStackTrace();
        }
        return salonItemListUpdateSuccessful;
    }

    /**
     * Returns the subset of the given ids that are present in Salon_Item. On a SQLiteException it
     * returns the ids collected so far, so the caller sends the rest to the insert path.
     */
    private ArrayList<Integer> getSalonItemListToUpdate(ArrayList<Integer> salonItemIdList, DatabaseConnection connection) {
        /*
        * Delete the square brackets []
        * [226, 228, 229] to 226, 228, 229
        */
        String salonItemIds = salonItemIdList.toString().replace("[", "").replace("]", "");

        StringBuffer selectQueryString = new StringBuffer();

        selectQueryString.append("Select salon_item_id ");
        selectQueryString.append("from Salon_Item ");
        // With the list text shown above, the query ends "where salon_item_id IN ( 226, 228,
        // 229)".
        selectQueryString.append("where salon_item_id IN ( ");
        selectQueryString.append(salonItemIds);
        selectQueryString.append(")");

        Cursor salonItemCursor = null;
        ArrayList<Integer> updatedSalonItemIdList = new ArrayList<Integer>();

        try {
            salonItemCursor = connection.executeSelectQuery(selectQueryString,null);
            salonItemCursor.moveToFirst();

            int dataSize = salonItemCursor.getCount();

            // No empty-result early return is needed here: with zero rows the loop never runs and
            // the empty list is returned.
            for (int viewIndex = 0; viewIndex < dataSize; viewIndex++) {
                int salonItemId = salonItemCursor.getInt(
                        salonItemCursor.getColumnIndex("salon_item_id"));
                updatedSalonItemIdList.add(salonItemId);

                salonItemCursor.moveToNext();//Move to next DB row
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (salonItemCursor != null)
                salonItemCursor.close();
        }
        return updatedSalonItemIdList;
    }

    /**
     * Insert new SalonItem based on the input entity.
     * @param salonItem
     * @return rowId, or -1 on failure
     */

    private long insertNewSalonItem(SalonItem salonItem, DatabaseConnection connection) {
        // Stays -1 if the insert throws a SQLiteException; the caller treats -1 as the signal to
        // stop.
        long rowId = -1;
        ContentValues contentvalues = new ContentValues();

        try {
            contentvalues.put("salon_item_id", salonItem.getItemId());
            contentvalues.put("name", salonItem.getItemName());
            contentvalues.put("cost_type", salonItem.getCostType());
            contentvalues.put("cost_value", salonItem.getCostValue());
            contentvalues.put("type", salonItem.getType());
            contentvalues.put("building_id", salonItem.getBuildingId());
            contentvalues.put("asset_name", salonItem.getAssetName());
            contentvalues.put("color_id", salonItem.getColorId());

            // The id is written explicitly, so the new row keeps the item's own salon_item_id.
            rowId = connection.executeInsertQuery("Salon_Item", contentvalues);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        // Logged on both paths, so a failed insert shows -1.
        Log.d("DATABASE", "Row inserted in Salon_Item table at row number: " + rowId);
        return rowId;
    }

    /**
     * Update existing SalonItem entry in the table.
     * @param salonItem
     * @return noOfRowsUpdated, or -1 on failure
     */

    private long updateSalonItem(SalonItem salonItem, DatabaseConnection connection) {
        // Stays -1 if a SQLiteException occurs; updateSalonItemDatabase stops on that value.
        long noOfRowsUpdated = -1;

        // Matches on the item id alone; for example, id 226 gives "salon_item_id=226".
        StringBuffer whereClause = new StringBuffer();
        whereClause.append("salon_item_id");
        whereClause.append("=");
        whereClause.append(salonItem.getItemId());

        ContentValues contentvalues = new ContentValues();

        try {
            // The id is written back unchanged, so the matched row keeps its key.
            contentvalues.put("salon_item_id", salonItem.getItemId());
            contentvalues.put("name", salonItem.getItemName());
            contentvalues.put("cost_type", salonItem.getCostType());
            contentvalues.put("cost_value", salonItem.getCostValue());
            contentvalues.put("type", salonItem.getType());
            contentvalues.put("building_id", salonItem.getBuildingId());
            contentvalues.put("asset_name", salonItem.getAssetName());
            contentvalues.put("color_id", salonItem.getColorId());

            noOfRowsUpdated = connection.executeUpdateQuery("Salon_Item", contentvalues,
                    whereClause);

        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        Log.d("DATABASE", "Number of Rows Updated in Salon_Item table: " + noOfRowsUpdated);

        return noOfRowsUpdated;
    }

    /**
     * Deletes an existing record in the Salon_Item table in Database given by the salonItemId
     *
     * @param salonItemId
     * @return number of rows deleted, or -1 on failure
     */
    public long deleteSalonItem(int salonItemId) {
        long noOfRowsDeleted = -1;

        // Id 226 gives "salon_item_id=226", so every row with that id is deleted.
        StringBuffer whereClause = new StringBuffer();

        whereClause.append("salon_item_id");
        whereClause.append("=");
        whereClause.append(salonItemId);


        DatabaseConnection connection = DatabaseConnection.getInstance(context);
        try {
            connection.openDatabase();
            Log.d("DATABASE", "SalonItemDBHandler Database Open");

            noOfRowsDeleted = connection.executeDeleteQuery("Salon_Item", whereClause);

        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        // Logged on both paths, so -1 here means the delete threw a SQLiteException.
        Log.d("DATABASE", "Number of Rows Deleted in Salon_Item table: " + noOfRowsDeleted);

        return noOfRowsDeleted;
    }



}
