/*
 * Reads and writes relationship data through the shared DatabaseConnection singleton. It covers
 * level rows in relationship_levels, keyed by level and relationship_type, and the record in the
 * Relationship table. Each query method fetches the instance with the stored Context, opens the
 * database, runs one statement and logs the outcome. SQLiteException is caught and printed rather
 * than rethrown, so callers get an empty or partial list, a default object or -1 instead of an
 * exception. Apart from the Context no state is kept between calls, so the methods can be called
 * in any order.
 */
package com.quadedor.dreamlife.database.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.quadedor.dreamlife.database.connection.DatabaseConnection;
import com.quadedor.dreamlife.relationship.RelationshipLevel;
import com.quadedor.dreamlife.user.Relationship;

import java.util.ArrayList;

/**
 * This handler acts as a DataAccessObject interface to manage CRUD operations on the Relationship and
 * relationship_levels tables in Database.
 */
public class RelationshipDBHandler {

    /**
     * Used only to obtain the DatabaseConnection singleton at the start of each query method.
     */
    private Context context;

    public RelationshipDBHandler(Context context) {
        this.context = context;
    }

    /**
     * Returns the relationship levels of the given relationship type
     *
     * @return non-null list of RelationshipLevel objects
     * @throws SQLException
     */
    public ArrayList<RelationshipLevel> getAllRelationshipLevels(int relationshipType) throws SQLException {

        // The type is concatenated straight into the SQL, so type 2 gives "... WHERE
        // relationship_type=2". There is no ORDER BY, so rows come back in whatever order SQLite
        // returns them.
        StringBuffer selectQueryString = new StringBuffer();

        selectQueryString.append("Select ");
        selectQueryString.append("level,");
        selectQueryString.append("xp,");
        selectQueryString.append("relationship_title,");
        selectQueryString.append("relationship_type ");
        selectQueryString.append("from relationship_levels ");
        selectQueryString.append("WHERE relationship_type=");
        selectQueryString.append(relationshipType);


        Cursor levelCursor = null;
        // Placeholder only: each loop pass replaces it with a new object, and this default
        // instance is never added to the list.
        RelationshipLevel relationshipLevel = new RelationshipLevel();
        ArrayList<RelationshipLevel> relationshipLevelsList = new ArrayList<RelationshipLevel>();

        DatabaseConnection connection = DatabaseConnection.getInstance(context);
        try {
            connection.openDatabase();
            Log.d("DATABASE", "RelationshipDBHandler Database Open");

            // No bind arguments are passed because the type value is already inlined in the query
            // text.
            levelCursor = connection.executeSelectQuery(selectQueryString,null);
            levelCursor.moveToFirst();

            int dataSize = levelCursor.getCount();

            // An empty result returns the new empty list; the finally block still runs on this
            // return, so the cursor is closed.
            if (dataSize == 0) {
                return relationshipLevelsList;
            }
            // The loop is driven by the row count rather than by moveToNext's return value, so
            // each pass reads the current row and then advances.
            for (int viewIndex = 0; viewIndex < dataSize; viewIndex++) {

                String relationshipTitle = levelCursor.getString(
                        levelCursor.getColumnIndex("relationship_title"));
                int xp = levelCursor.getInt(levelCursor.getColumnIndex("xp"));
                int level = levelCursor.getInt(levelCursor.getColumnIndex("level"));
                // Read back from the row rather than copied from the parameter; the WHERE clause
                // makes the two equal.
                int relationshipType2 = levelCursor.getInt(levelCursor.getColumnIndex("relationship_type"));

                relationshipLevel = new RelationshipLevel(relationshipTitle,xp,level,relationshipType2);
                relationshipLevelsList.add(relationshipLevel);

                levelCursor.moveToNext();//Move to next DB row
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (levelCursor != null)
                levelCursor.close();
        }
        return relationshipLevelsList;
    }

    /**
     * Returns a Relationship object from the Relationship table in Database
     *
     * @return the relationship, or null if the stored relationship is not an NPC relation
     * @throws SQLException
     */
    public Relationship getRelationshipData() throws SQLException {
        // There is no WHERE clause, so only the first row SQLite returns is read and any further
        // rows are ignored.
        StringBuffer selectQueryString = new StringBuffer();

        selectQueryString.append("Select ");
        selectQueryString.append("npc_id,");
        selectQueryString.append("my_xp,my_hp,hp,status,");
        selectQueryString.append("name,title_id,title_name,is_npc_relation,");
        selectQueryString.append("bonus_id,gender ");
        selectQueryString.append("from Relationship ");

        Cursor relationshipCursor = null;
        // Returned with its default values if a SQLiteException occurs before the setters below
        // run.
        Relationship relationship = new Relationship();

        DatabaseConnection connection = DatabaseConnection.getInstance(context);
        try {
            connection.openDatabase();
            Log.d("DATABASE", "RelationshipDBHandler Database Open");

            relationshipCursor = connection.executeSelectQuery(selectQueryString, null);
            relationshipCursor.moveToFirst();

            int npcID = relationshipCursor.getInt(relationshipCursor.getColumnIndex("npc_id"));
            String name = relationshipCursor.getString(relationshipCursor.getColumnIndex("name"));
            String titleName = relationshipCursor.getString(relationshipCursor.getColumnIndex("title_name"));
            int titleID = relationshipCursor.getInt(relationshipCursor.getColumnIndex("title_id"));

            int npcRelationFlag = relationshipCursor.getInt(relationshipCursor.getColumnIndex("is_npc_relation"));

            boolean isNPCRelation;
            // Only a stored 1 counts as an NPC relation. Any other value, such as 0, makes the
            // method return null, and the finally block still closes the cursor.
            if (npcRelationFlag == 1) {
                isNPCRelation = true;
            } else {
                return null;
            }

            int gender = relationshipCursor.getInt(relationshipCursor.getColumnIndex("gender"));
            boolean isMale = false;

            // Only 1 maps to male, so 0 or any other stored value leaves isMale false.
            if(gender == 1){
                isMale = true;
            }

            int bonusId = relationshipCursor.getInt(relationshipCursor.getColumnIndex("bonus_id"));

            int xp = relationshipCursor.getInt(relationshipCursor.getColumnIndex("my_xp"));
            int myHP = relationshipCursor.getInt(relationshipCursor.getColumnIndex("my_hp"));
            int npcHp = relationshipCursor.getInt(relationshipCursor.getColumnIndex("hp"));
            int status = relationshipCursor.getInt(relationshipCursor.getColumnIndex("status"));


            // Only these five values are copied onto the returned object.
            relationship.setHp(npcHp);
            relationship.setMyHp(myHP);
            relationship.setMyXp(xp);
            relationship.setNPCRelation(isNPCRelation);
            relationship.setRelationStatus(status);

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (relationshipCursor != null)
                relationshipCursor.close();
        }
        return relationship;
    }

    /**
     * Update existing records of the Relationship table in Database with values of relationship entity
     *
     * @return number of rows updated, or -1 on failure
     */
    public long updateRelationship(int npcID, int titleID, String title, boolean isMale, boolean isNPCRelation,
                                   String name, int bonusId, int myHP, int myXP, int npcHp, long date, int status){
        // Stays -1 when the update throws a SQLiteException, which gives the documented failure
        // value.
        long noOfRowsUpdated = -1;

        ContentValues contentvalues = new ContentValues();

        DatabaseConnection connection = DatabaseConnection.getInstance(context);
        try {
            connection.openDatabase();
            Log.d("DATABASE", "RelationshipDBHandler Database Open");

            contentvalues.put("npc_id", npcID);
            contentvalues.put("title_id", titleID);
            contentvalues.put("title_name", title);
            // Placed as a boolean first; the branch further down stores 1 or 0 under the same key.
            contentvalues.put("gender", isMale);

            if (isNPCRelation) {
                contentvalues.put("is_npc_relation", 1);
            } else {
                contentvalues.put("is_npc_relation", 0);
            }

            // ContentValues keeps one value per key, so this 1 or 0 replaces the boolean put
            // above, and the column gets an integer, just as is_npc_relation does.
            if(isMale){
                contentvalues.put("gender", 1);
            }
            else{
                contentvalues.put("gender", 0);
            }


            contentvalues.put("name", name);
            contentvalues.put("bonus_id", bonusId);
            contentvalues.put("my_hp", myHP);
            contentvalues.put("hp", npcHp);
            contentvalues.put("my_xp", myXP);
            contentvalues.put("status", status);
            // -1 is the only value that leaves created_at unchanged; any other value, including 0,
            // is written.
            if (date != -1L){
                //update only if date is not -1
                contentvalues.put("created_at", date);
            }
            // No row filter is passed, unlike the level update, which matches on level and
            // relationship_type.
            noOfRowsUpdated = connection.executeUpdateQuery("Relationship", contentvalues, null);

        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        // Logged on both paths, so a failed update shows -1 here.
        Log.d("DATABASE", "Number of Rows Updated in Relationship table: "+noOfRowsUpdated);

        return noOfRowsUpdated;
    }

    /**
     * Creates a new record in the relationship_levels table in Database with values of relationshipType and level entity
     *
     * @return inserted row id, or -1 on failure
     */
    public long insertNewRelationshipLevel(RelationshipLevel newRelationshipLevel){
        long rowId = -1;

        ContentValues contentvalues = new ContentValues();

        DatabaseConnection connection = DatabaseConnection.getInstance(context);
        try {
            connection.openDatabase();
            Log.d("DATABASE", "RelationshipDBHandler Database Open");

            // Only these four columns are set, so any other column in the row takes its table
            // default.
            contentvalues.put("relationship_title", newRelationshipLevel.getRelationshipTitle());
            contentvalues.put("relationship_type", newRelationshipLevel.getRelationshipType());
            contentvalues.put("xp", newRelationshipLevel.getXp());
            contentvalues.put("level", newRelationshipLevel.getLevel());

            rowId = connection.executeInsertQuery("relationship_levels", contentvalues);

        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        Log.d("DATABASE", "Row inserted in relationship_levels table at row number: "+rowId);

        return rowId;
    }

    /**
     * Update existing records of the relationship_levels table in Database with values of relationshipType and level entity
     *
     * @return number of rows updated, or -1 on failure
     */
    public long updateRelationshipLevel(RelationshipLevel relationshipLevel){
        long noOfRowsUpdated = -1;

        // Matches on the pair of level and type; for example, level 3 of type 1 gives "level=3 AND
        // relationship_type=1".
        StringBuffer whereClause = new StringBuffer();

        whereClause.append("level");
        whereClause.append("=");
        whereClause.append(relationshipLevel.getLevel());
        whereClause.append(" AND ");
        whereClause.append("relationship_type");
        whereClause.append("=");
        whereClause.append(relationshipLevel.getRelationshipType());

        ContentValues contentvalues = new ContentValues();

        DatabaseConnection connection = DatabaseConnection.getInstance(context);
        try {
            connection.openDatabase();
            Log.d("DATABASE", "RelationshipDBHandler Database Open");

            contentvalues.put("relationship_title", relationshipLevel.getRelationshipTitle());
            // Level and type are written back with the same values used in the WHERE clause, so a
            // row's key never changes here; moving a level to another key takes a delete followed
            // by an insert.
            contentvalues.put("relationship_type", relationshipLevel.getRelationshipType());
            contentvalues.put("xp", relationshipLevel.getXp());
            contentvalues.put("level", relationshipLevel.getLevel());

            noOfRowsUpdated = connection.executeUpdateQuery("relationship_levels", contentvalues, whereClause);

        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        Log.d("DATABASE", "Number of Rows Updated in relationship_levels table: "+noOfRowsUpdated);

        return noOfRowsUpdated;
    }

    /**
     * Deletes an existing record in the relationship_levels table in Database with values of relationshipType and level entity
     *
     * @return number of rows deleted, or -1 on failure
     */
    public long deleteRelationshipLevel(int level, int relationshipType){
        long noOfRowsDeleted = -1;

        // Uses the same level and type pair as the update, so every row that matches both values
        // is removed.
        StringBuffer whereClause = new StringBuffer();

        whereClause.append("level");
        whereClause.append("=");
        whereClause.append(level);
        whereClause.append(" AND ");
        whereClause.append("relationship_type");
        whereClause.append("=");
        whereClause.append(relationshipType);


        DatabaseConnection connection = DatabaseConnection.getInstance(context);
        try {
            connection.openDatabase();
            Log.d("DATABASE", "RelationshipDBHandler Database Open");

            noOfRowsDeleted = connection.executeDeleteQuery("relationship_levels", whereClause);

        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        // Logged on both paths, so -1 here means the delete threw a SQLiteException.
        Log.d("DATABASE", "Number of Rows Deleted in Relationship_levels table: "+noOfRowsDeleted);

        return noOfRowsDeleted;
    }

}
