package com.quadedor.dreamlife.database.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.quadedor.dreamlife.database.connection.DatabaseConnection;
import com.quadedor.dreamlife.item.CafeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * This class provides the database related functionalities for the
 * CafeItem-Table
 * <p>
 * <p>This class provides the functionality of getAllCafeItems() so that
 * information of all the cafe items present in database can be retrieved.
 */
public class CafeItemDBHandler
{
    /**
     * Result of the latest updateCafeItemDatabase call. It is kept in a field, so calls on one
     * instance share it.
     */
    private boolean isGameUpgradeSuccess;
    /**
     * App context for CafeItemDBHandler
     */
    private Context context;

    /**
     * Creating StringBuilder for query
     */
    StringBuilder query = null;

    /**
     * Creating object for cursor
     */
    Cursor cursor = null;

    /**
     * CONSTRUCTOR
     *
     * @param ctx
     *            : It sets App context for CafeItemDBHandler
     */
    public CafeItemDBHandler(Context ctx)
    {
        context = ctx;
    }

    /**
     * Returns every item of building bId. The list is empty when none match or when an
     * SQLiteException is caught, so the two cases look alike to the caller.
     */
    public ArrayList<CafeItem> getAllCafeItems( int bId )
            throws SQLException
    {
        /**
         * Creating a StringBuffer to append the query.
         */
        StringBuffer selectQueryString = new StringBuffer();
        
        /**
         * Appending the query
         */
        selectQueryString.append("Select ");
        selectQueryString.append("cafe_item_id,");
        selectQueryString.append("description,");
        selectQueryString.append("type,");
        selectQueryString.append("building_id,");
        selectQueryString.append("name,"); 
        selectQueryString.append("effect_value,"); 
        selectQueryString.append("effect_duration,"); 
        selectQueryString.append("bonus_type,"); 
        selectQueryString.append("cost_type,");
        selectQueryString.append("cost_value,");
        selectQueryString.append("asset_name ");
        selectQueryString.append("from Cafe_Item ");
        selectQueryString.append("WHERE building_id=");
        selectQueryString.append(bId);

        Cursor cursor = null;                           //variable to store result from the cursor.
        ArrayList<CafeItem> allCafeItems = new ArrayList<CafeItem>();    //ArrayList to store all the cafe item.
        CafeItem cafeItem;
        DatabaseConnection connection = DatabaseConnection.getInstance(context);

        try
        {
            connection.openDatabase();
            Log.d("DATABASE", " cafeItemdbhandler Database Open");

            cursor = connection
                    .executeSelectQuery(selectQueryString, null);
            cursor.moveToFirst();
            int size = cursor.getCount();

            if(size == 0){
                return allCafeItems;
            }

            /**
             * Looping through all the cafeItem in table.
             */
            for (int i = 0; i < size; i++){

                String description = cursor.getString(cursor.getColumnIndex("description"));
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                String name = cursor.getString(cursor.getColumnIndex("name"));

                int costType = cursor.getInt(cursor.getColumnIndex("cost_type"));
                int costValue = cursor.getInt(cursor.getColumnIndex("cost_value"));


                String asset = cursor.getString(cursor.getColumnIndex("asset_name"));

                int buildingId = cursor.getInt(cursor.getColumnIndex("building_id"));
                float effectValue = cursor.getFloat(cursor.getColumnIndex("effect_value"));
                int itemId = cursor.getInt(cursor.getColumnIndex("cafe_item_id"));
                int effectDuration = cursor.getInt(cursor.getColumnIndex("effect_duration"));
                int bonusType = cursor.getInt(cursor.getColumnIndex("bonus_type"));

                // Argument order follows the CafeItem constructor, not the column order of the
                // query, so keep the two in step when adding columns.
                cafeItem = new CafeItem(description, buildingId, itemId, name, type, costType, costValue, asset, effectValue, effectDuration, bonusType);
                allCafeItems.add(cafeItem);
                cursor.moveToNext();
            }
        } catch (SQLiteException e)
        {
            e.printStackTrace();
        } finally{
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return allCafeItems;
    }

    /**
     * Items are inserted one by one with no transaction, so when one throws the loop stops and
     * earlier inserts remain. openDatabase and size() run outside the try, so their exceptions,
     * including a null list, reach the caller.
     */
    public boolean insertNewCafeItems(List<CafeItem> cafeItemList){

        boolean isSuccess = true;

        DatabaseConnection connection = DatabaseConnection.getInstance(context);
        connection.openDatabase();
        Log.d("DATABASE", " cafeItemdbhandler Database Open");

        int size = cafeItemList.size();
        try{
            for(int i=0; i<size; i++) {
                insertNewCafeItem(connection, cafeItemList.get(i));
            }
        }catch(Exception e){
            isSuccess = false;
            e.printStackTrace();
        }

        return isSuccess;
    }

    /**
     * This method inserts a new CafeItem into the database table
     * @param newCafeItem The object of CafeItem class which to be inserted.
     */
    private void insertNewCafeItem(DatabaseConnection connection, CafeItem newCafeItem)
    {
        ContentValues values = new ContentValues(); //variable to store the content values of all the columns.
        values.put("cafe_item_id", newCafeItem.getItemId());
        values.put("name", newCafeItem.getItemName());
        values.put("cost_type", newCafeItem.getCostType());
        values.put("cost_value", newCafeItem.getCostValue());
        values.put("type", newCafeItem.getType());
        values.put("building_id", newCafeItem.getBuildingId());
        values.put("asset_name",newCafeItem.getAssetName());
        values.put("description", newCafeItem.getDescription());
        values.put("effect_value", newCafeItem.getEffectValue());
        values.put("effect_duration", newCafeItem.getEffectDuration());
        values.put("bonus_type", newCafeItem.getBonusType());
     
        // A row id of -1 is thrown as a SQLException, so insertNewCafeItems returns false.
        long val = connection.executeInsertQuery("Cafe_Item", values);
        Log.d("DATABASE", "Row inserted in Cafe_Item table" + val);
        if (val == -1) {
            throw new SQLException("Insert failed in Cafe_Item table");
        }
    }

    /**
     * Upsert of cafeItemList: items whose ids from cafeItemIdList already exist are updated, and
     * all others are inserted. Returns false for a null or empty list, on the first write that
     * returns -1, or on any exception. Writes done before that stay in place.
     */
    public boolean updateCafeItemDatabase(ArrayList<Integer> cafeItemIdList, ArrayList<CafeItem> cafeItemList){
        DatabaseConnection connection = DatabaseConnection.getInstance(context);

        int size = cafeItemList == null ? 0 : cafeItemList.size();
        // Reset on each call, since the flag is a field and would otherwise keep a previous false.
        isGameUpgradeSuccess = true;


		/*
		 * Check for if there is some item are there to update.
		 */
        if(cafeItemList != null && cafeItemList.size() != 0){
            try{
                /**
                 * Open the database
                 */
                connection.openDatabase();
                Log.d("DATABASE"," cafeItemdbhandler Database Open");

                /**
                 * Getting the list of all the cafe item id which are present in the database
                 */
                ArrayList<Integer> updatedList = getCafeItemListToUpdate(cafeItemIdList, connection);
                // An item whose id is missing from cafeItemIdList is never found in updatedList,
                // so it always takes the insert path.
                for(int i=0; i<size; i++) {
                    CafeItem cafeItem = cafeItemList.get(i);

                    /**Checking does the id of cafeItem is present in the database*/
                    if(updatedList.contains(cafeItem.getItemId())) { /**If cafe item is present in the database then update the item*/

                        long success = updateCafeItem(cafeItem, connection);

                        // Only -1, the value after a caught SQLiteException, counts as failure. An
                        // update that matches zero rows still passes.
                        if (success == -1 ){
                            isGameUpgradeSuccess = false;
                            break;
                        }
                    }

                    else{/**If cafe item is not present in the database then insert a new cafe item*/
                        long success = insertNewCafeItem(cafeItem, connection);

                        if (success == -1 ){
                            isGameUpgradeSuccess = false;
                            break;
                        }
                    }
                }
            }catch(Exception e){
                isGameUpgradeSuccess = false;
                e.printStackTrace();
            }
        }
        else{
            isGameUpgradeSuccess = false;
        }

        return isGameUpgradeSuccess;
    }

    /**
     * @param cafeItemIdList ArrayList to filter the cafe item id which are present in the database from which
     *                       if it is already present in the database then that cafe item will update otherwise
     *                       it will be inserted in the database.
     * @return list of all the cafe item id which are present in the database out of cafeItemIdList
     */
    private ArrayList<Integer> getCafeItemListToUpdate(ArrayList<Integer> cafeItemIdList, DatabaseConnection connection)
    {
        // For example, [12, 15] becomes "12, 15", giving "cafe_item_id IN ( 12, 15)". A null list
        // throws here, and updateCafeItemDatabase catches that as a failure.
        String cafeItemIds = cafeItemIdList.toString().replace("[","").replace("]","");
        StringBuffer selectQueryString = new StringBuffer();  //Creating a StringBuffer to append the query.
        /*
		 * Appending the query
		 */
        selectQueryString.append("Select cafe_item_id ");
        selectQueryString.append("from Cafe_Item ");
        selectQueryString.append("where cafe_item_id IN ( ");
        selectQueryString.append(cafeItemIds);
        selectQueryString.append(")");

        Cursor cursor = null;                           //variable to store result from the cursor.
        ArrayList<Integer> updatedList = new ArrayList<Integer>();      //variable to store the updated item id list

        try{
            cursor = connection.executeSelectQuery(selectQueryString, null);
            cursor.moveToFirst();
            int size = cursor.getCount();

            /*
			 * Looping through all the cafeItem in table.
			 */
            for(int i=0; i<size; i++){
                int cafeId = cursor.getInt(cursor.getColumnIndex("cafe_item_id"));
                updatedList.add(cafeId);
                cursor.moveToNext();
            }
        }catch(SQLiteException e){
            // On a query error the returned list is empty or partial, so items that already exist
            // would be sent down the insert path.
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return updatedList;
    }

    /**
     * Writes the same columns as the overload above, but catches SQLiteException and returns -1 so
     * the caller can stop. The two overloads differ only in parameter order.
     */
    private long insertNewCafeItem(CafeItem newCafeItem, DatabaseConnection connection)
    {
        ContentValues values = new ContentValues(); //variable to store the content values of all the columns.
        long rowInserted = -1; //variable to store the row number where the new cafe item has been inserted.
        try{
            values.put("cafe_item_id", newCafeItem.getItemId());
            values.put("name", newCafeItem.getItemName());
            values.put("cost_type", newCafeItem.getCostType());
            values.put("cost_value", newCafeItem.getCostValue());
            values.put("type", newCafeItem.getType());
            values.put("building_id", newCafeItem.getBuildingId());
            values.put("asset_name",newCafeItem.getAssetName());
            values.put("description", newCafeItem.getDescription());
            values.put("effect_value", newCafeItem.getEffectValue());
            values.put("effect_duration", newCafeItem.getEffectDuration());
            values.put("bonus_type", newCafeItem.getBonusType());

            /*
			 * Insert the new Record and returning the row number at which new raw has been inserted.
			 */
            rowInserted = connection.executeInsertQuery("Cafe_Item", values);
        } catch (SQLiteException e)
        {
            e.printStackTrace();
        }
        Log.d("DATABASE", "Row inserted in Cafe_Item table at row number: " + rowInserted);

        return rowInserted;
    }

    /**
     * Updates the information of cafe item which are already present in the database.
     * @param cafeItem the object of CafeItem class
     */
    private long updateCafeItem(CafeItem cafeItem, DatabaseConnection connection)
    {
        long rowUpdated = -1;
        StringBuffer whereClause = new StringBuffer();   //Creating a new StringBuffer to append the where clause
        whereClause.append("cafe_item_id=");
        whereClause.append(cafeItem.getItemId());
        ContentValues values = new ContentValues();  //variable to store the content values of all the columns.

        try{
            // The key column is rewritten with the same value it is matched on, so the row's id
            // does not change.
            values.put("cafe_item_id", cafeItem.getItemId());
            values.put("name", cafeItem.getItemName());
            values.put("cost_type", cafeItem.getCostType());
            values.put("cost_value", cafeItem.getCostValue());
            values.put("type", cafeItem.getType());
            values.put("building_id", cafeItem.getBuildingId());
            values.put("asset_name", cafeItem.getAssetName());
            values.put("description", cafeItem.getDescription());
            values.put("effect_value", cafeItem.getEffectValue());
            values.put("effect_duration", cafeItem.getEffectDuration());
            values.put("bonus_type", cafeItem.getBonusType());
            rowUpdated = connection.executeUpdateQuery("Cafe_Item", values, whereClause);
        } catch (SQLiteException e){
            e.printStackTrace();
        }

        Log.d("DATABASE", "Number of Rows Updated in Cafe_Item table: " + rowUpdated);

        return rowUpdated;
    }

    /**
     * Deletes the row from Cafe_Item table based on cafeItem id.
     * @param cafeItemId Id  of item which is to be deleted . If no row matches with the cafeItemId than
     *           the row will not be deleted.
     */
    public long deleteCafeItem(int cafeItemId) {
        // Stays -1 only when an SQLiteException is caught. No matching row gives 0.
        long rowDeleted = -1;//store the number of rows deleted from cafe item table
        StringBuffer whereClause = new StringBuffer();   //Creating a new StringBuffer to append the where clause
        whereClause.append("cafe_item_id=");
        whereClause.append(cafeItemId);
        DatabaseConnection connection = DatabaseConnection.getInstance(context);

        try {
            connection.openDatabase();
            Log.d("DATABASE", " cafeItemdbhandler Database Open");

            rowDeleted = connection.executeDeleteQuery("Cafe_Item", whereClause);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        Log.d("DATABASE", "Number of Rows Deleted From Cafe_Item table: " + rowDeleted);
        return rowDeleted;
    }

}
