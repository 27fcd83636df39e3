/*
 * Manages the Goals table through the DatabaseConnection instance built from the stored Context.
 * getGoal walks the query result and returns the first goal whose is_completed is 0. If every goal
 * is completed, it returns the last row with id -1 instead. updateGoal marks one goal completed by
 * id, insertNewGoal adds a row, and deleteGoal removes one by id. Each method opens the database
 * first and swallows SQLiteException, returning a default Goal or -1 instead.
 */
package com.quadedor.dreamlife.database.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.quadedor.dreamlife.database.connection.DatabaseConnection;
import com.quadedor.dreamlife.goal.Goal;

public class GoalDBHandler
{
    StringBuilder query    = null;
    Cursor cursor          = null;
    private Context context;

    public GoalDBHandler(Context ctx)
    {
        context = ctx;
    }

    //*****Select Query*****
    public Goal getGoal() throws SQLException 
    {
        // There is no ORDER BY, so "first uncompleted" and "last" follow whatever row order the
        // query returns.
        StringBuffer selectQueryString = new StringBuffer();
        selectQueryString.append("Select ");
        selectQueryString.append("goal_id,");
        selectQueryString.append("goal_name,");
        selectQueryString.append("goal_description,");
        selectQueryString.append("is_completed,goal_reward_type,");
        selectQueryString.append("goal_reward_value ");
        selectQueryString.append("from Goals");

        Cursor cursor = null;

        // Stays true only if the scan finds no row with is_completed equal to 0.
        boolean noGoalsFlag  = true;
        // Returned unchanged when the table is empty or the query throws.
        Goal goal                  = new Goal();
        DatabaseConnection databaseConnection  = DatabaseConnection.getInstance(context);

        try 
        {
            databaseConnection.openDatabase();
            Log.d("DATABASE"," Goaldbhandler Database Open");

            cursor                 = databaseConnection.executeSelectQuery(selectQueryString, null);

            int cursorCount        = cursor.getCount();

            //Just to check if table GOALS  is not empty
            if(cursorCount == 0)
            {
                goal            = new Goal();
                return goal;
            }

            //Moves the cursor to the first row of query result
            cursor.moveToFirst();

            //Check If all goals are completed, flag will be true and if found any uncompleted goal flag will be false, and also current will be pointing to that uncompleted goal
            for (int i = 0; i< cursorCount; i++)
            {
                // For example, with rows completed 1, 1, 0 the scan stops on the third row, and
                // the cursor stays there for the reads below.
                int completed    = cursor.getInt(cursor.getColumnIndex("is_completed"));       // 0=false and non-zero=true
                if (completed == 0)
                {
                    noGoalsFlag  = false;
                    break;
                }
                cursor.moveToNext();
            }

            // When every row is completed, the loop leaves the cursor past the last row, so it
            // must be moved back before any column can be read.
            if (noGoalsFlag)
                cursor.moveToLast();

            int id                 = cursor.getInt(cursor.getColumnIndex("goal_id"));
            String name            = cursor.getString(cursor.getColumnIndex("goal_name"));
            String description     = cursor.getString(cursor.getColumnIndex("goal_description"));
            int reward             = cursor.getInt(cursor.getColumnIndex("goal_reward_value"));
            // The goal is always built with completed set to false, even in the all-completed
            // case.
            int rewardType         = cursor.getInt(cursor.getColumnIndex("goal_reward_type"));

            //When every goal is completed the returned goal gets id -1
            goal  = new Goal((noGoalsFlag?-1:id), name, description, false, reward, rewardType);            
        } 
        catch (SQLiteException e) 
        {
            e.printStackTrace();
        }
        finally
        {
            if(cursor  !=  null ){ cursor.close(); }
        }
        return goal;
    }

    //*****Update Query*****
    public long updateGoal(int goalId)throws SQLException 
    {
        // Stays -1 if the update throws; otherwise it holds what executeUpdateQuery returns.
        long rowUpdated              =-1;
        ContentValues values         = new ContentValues();
        values.put("is_completed", 1);

        // The id is an int, so it is appended unquoted, for example "goal_id=7".
        StringBuffer whereClause     = new StringBuffer();
        whereClause.append("goal_id");
        whereClause.append("=");
        whereClause.append(goalId); 

        DatabaseConnection databaseConnection = DatabaseConnection.getInstance(context);
        try 
        {
            databaseConnection.openDatabase();
            Log.d("DATABASE"," Goaldbhandler Database Open");

            rowUpdated = databaseConnection.executeUpdateQuery(
                    "Goals",values,whereClause);
        } 
        catch (SQLiteException e) {
            e.printStackTrace();
        } 
        Log.d("DATABASE","update successfull in goals table: "+rowUpdated);
        return rowUpdated;
    }

    //*****Insert Query*****
    public long insertNewGoal(Goal newGoal)
    {
        long rowInserted                    = -1;
        ContentValues values                = new ContentValues();
        DatabaseConnection databaseConnection = DatabaseConnection.getInstance(context);
        try 
        {
            databaseConnection.openDatabase();
            Log.d("DATABASE"," Goaldbhandler Database Open");

            values.put("goal_description", newGoal.getDescription());
            values.put("goal_name", newGoal.getName());
            // The goal's own id is stored, so ids come from the Goal object and are not assigned
            // by this insert.
            values.put("goal_id", newGoal.getId());
            values.put("goal_reward_value", newGoal.getRewardValue());
            values.put("goal_reward_type", newGoal.getRewardType());

            // Stored as 1 or 0, which matches the == 0 test getGoal uses.
            if(newGoal.isCompleted())
                values.put("is_completed",1);
            else
                values.put("is_completed",0);

            // The result is logged and returned as is; it stays -1 if an SQLiteException is
            // caught.
            rowInserted = databaseConnection.executeInsertQuery(
                    "Goals", values);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } 
        Log.d("DATABASE","Row inserted in Goal table at row number: "+rowInserted);

        return rowInserted;
    }

    //*****Delete Query*****
    public long deleteGoal(Goal goal)
    {
        long rowDeleted            = -1;
        // Deletes by the goal's id only; the other fields of the passed Goal are not used.
        StringBuffer whereClause   = new StringBuffer();
        whereClause.append("goal_id");
        whereClause.append("=");
        whereClause.append(goal.getId());
        DatabaseConnection databaseConnection = DatabaseConnection.getInstance(context);
        try 
        {
            databaseConnection.openDatabase();
            Log.d("DATABASE"," Goaldbhandler Database Open");

            rowDeleted = databaseConnection.executeDeleteQuery(
                    "Goals",whereClause);
        }
        catch (SQLiteException e) 
        {
            e.printStackTrace();
        }
        // Logged even when the delete failed, in which case the value is -1.
        Log.d("DATABASE","Number of rows deleted from Goals table: "+rowDeleted);
        return rowDeleted;
    }
}
