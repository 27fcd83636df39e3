/*
 * Reads game interaction data from a SQLite database through the shared DatabaseConnection and
 * turns rows into Interactions, Bonus and PersonalityBonus objects. Each public method builds its
 * SELECT as text, opens the connection obtained from the Context, walks the Cursor row by row and
 * closes the cursor in a finally block. The two lookups by action name embed the caller's name as
 * a quoted literal after doubling its single quotes, while numeric filters are appended directly.
 * An SQLiteException is printed, and whatever has been collected so far is returned, so callers
 * get an empty or partial result rather than an exception.
 */
package com.quadedor.dreamlife.database.handler;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.quadedor.dreamlife.database.connection.DatabaseConnection;
import com.quadedor.dreamlife.interactions.Bonus;
import com.quadedor.dreamlife.interactions.Interactions;
import com.quadedor.dreamlife.interactions.PersonalityBonus;

import java.util.ArrayList;
import java.util.HashMap;

public class InteractionsDBHandler 
{
	/**
	 * Held only to fetch the DatabaseConnection instance at the start of each query.
	 */
	private Context context;
	public InteractionsDBHandler(Context context)
	{
		this.context=context;
	}

	/**
	 * Looks up one interaction by category and exact action name, then collects its action texts
	 * from Interaction_Actions with a second query on the same two keys. Returns an Interactions
	 * built with the no-argument constructor when nothing matches or an SQLiteException occurs.
	 */
	public  Interactions getAllInteractions(int categoryId,String actionName) 
	{
		// single quotes are doubled so the name cannot break out of the SQL literal
		String escapedActionName = actionName==null ? null : actionName.replace("'", "''");
		
		StringBuffer selectQueryStringForInteractions = new StringBuffer();	
		selectQueryStringForInteractions.append("SELECT ");
		selectQueryStringForInteractions.append("interaction_id,interaction_category_id,interaction_item_id,action_name,");
		selectQueryStringForInteractions.append("action_type,");
		selectQueryStringForInteractions.append("action_cost_type,");
		selectQueryStringForInteractions.append("action_cost_value,");
		selectQueryStringForInteractions.append("coin_reward,gender,asset_name,");
		selectQueryStringForInteractions.append("happiness_reward,");
		selectQueryStringForInteractions.append("rel_xp_reward,");
		selectQueryStringForInteractions.append("flirt_point_reward ");
		selectQueryStringForInteractions.append("from ");
		selectQueryStringForInteractions.append("Interactions ");
		selectQueryStringForInteractions.append("WHERE ");
		selectQueryStringForInteractions.append("interaction_category_id=");
		// categoryId is an int, so it is appended unquoted and needs no escaping.
		selectQueryStringForInteractions.append(categoryId);
		selectQueryStringForInteractions.append(" AND ");
		selectQueryStringForInteractions.append("action_name=");
		selectQueryStringForInteractions.append("'");
		// With actionName O'Neil the clause reads action_name='O''Neil'; a null name is appended
		// as the four letters null, so it matches only a row whose name is that text.
		selectQueryStringForInteractions.append(escapedActionName);
		selectQueryStringForInteractions.append("'");
		
		StringBuffer selectQueryStringForInteractionActions = new StringBuffer();	
		selectQueryStringForInteractionActions.append("SELECT ");
		selectQueryStringForInteractionActions.append("interaction_action_id,");
		selectQueryStringForInteractionActions.append("interaction_category_id,");
		selectQueryStringForInteractionActions.append("action_name, ");
		selectQueryStringForInteractionActions.append("action_text ");
		selectQueryStringForInteractionActions.append("from ");
		selectQueryStringForInteractionActions.append("Interaction_Actions ");
		selectQueryStringForInteractionActions.append("WHERE ");
		selectQueryStringForInteractionActions.append(" interaction_category_id=");
		selectQueryStringForInteractionActions.append(categoryId);
		selectQueryStringForInteractionActions.append(" AND ");
		selectQueryStringForInteractionActions.append("action_name=");
		selectQueryStringForInteractionActions.append("'");
		selectQueryStringForInteractionActions.append(escapedActionName);
		selectQueryStringForInteractionActions.append("'");
		
		Cursor cursor = null;
		int size=0;
		String action_name;
		int action_type;
		int interaction_category_id;
		int action_cost_type;
		int action_cost_value;
		int happiness_reward;
		int rel_xp_reward;
		int flirt_point_reward;
		int coin_reward;
		int interaction_item_id;
		Interactions interaction = new Interactions();
		ArrayList<String> actionTextList = new ArrayList<String>();
		// Both queries run on this one connection; the first cursor is closed before the second is
		// assigned.
		final DatabaseConnection connection= DatabaseConnection.getInstance(context);
		try
		{
			connection.openDatabase();
			Log.d("DATABASE", " InteractionsDbHandler Database Open");
			// The query text carries every value itself, and null is passed as the second
			// argument.
			cursor = connection.executeSelectQuery(selectQueryStringForInteractions, null);
			size = cursor.getCount();
			// No matching interaction: the empty default object is returned and the action-text
			// query is never run.
			if(size==0)
			{
				return interaction;
			}
				// Only the first row is read; if several rows share the category and name, the
				// rest are ignored.
				cursor.moveToFirst();
				action_name=cursor.getString(cursor.getColumnIndex("action_name"));
				action_type=cursor.getInt(cursor.getColumnIndex("action_type"));
				interaction_category_id=cursor.getInt(cursor.getColumnIndex("interaction_category_id"));
				action_cost_type=cursor.getInt(cursor.getColumnIndex("action_cost_type"));
				action_cost_value=cursor.getInt(cursor.getColumnIndex("action_cost_value"));
				happiness_reward=cursor.getInt(cursor.getColumnIndex("happiness_reward"));
				rel_xp_reward=cursor.getInt(cursor.getColumnIndex("rel_xp_reward"));
				flirt_point_reward=cursor.getInt(cursor.getColumnIndex("flirt_point_reward"));
				coin_reward=cursor.getInt(cursor.getColumnIndex("coin_reward"));
				interaction_item_id=cursor.getInt(cursor.getColumnIndex("interaction_item_id"));
				
				String asset_name = cursor.getString(cursor.getColumnIndex("asset_name"));
				int gender = cursor.getInt(cursor.getColumnIndex("gender"));
				
				if(cursor!=null)
				{
					// The first cursor must be closed here because the variable is reused for the
					// second query, and finally only closes whichever cursor it holds last.
					cursor.close();
					cursor=null;
				}
				
				cursor = connection.executeSelectQuery(selectQueryStringForInteractionActions, null);
				size = cursor.getCount();
				String action_text="";
				// An empty text result still yields a full Interactions, just with an empty
				// actionTextList.
				if(size!=0)
				{
					cursor.moveToFirst();
					// The loop is bounded by getCount, so moveToNext is called once per row; after
					// the last row the cursor moves past the end and is not read again.
					for(int loopIndex=0;loopIndex<size;loopIndex++)
					{
						action_text = cursor.getString(cursor.getColumnIndex("action_text"));
						actionTextList.add(action_text);
						cursor.moveToNext();
					}
				}
				// Column values are passed in the order the constructor expects, which differs
				// from the SELECT column order; asset_name and gender go last.
				interaction = new Interactions(action_name,actionTextList,action_type,interaction_category_id,action_cost_type,action_cost_value,
						happiness_reward,rel_xp_reward,flirt_point_reward,coin_reward,interaction_item_id,asset_name,gender);
				return interaction;
			}
			catch (SQLiteException e) 
			{
				// Since interaction is only reassigned after both queries succeed, a failure
				// anywhere returns the default object, never a partly filled one.
				e.printStackTrace();
				return interaction;
			}
			finally
		{
			// Runs on every exit, including the early returns, so whichever cursor is still held
			// gets closed.
			if(cursor!=null)
			{
				cursor.close();
				cursor=null;
			}
		}
	}

	/**
	 * Returns the action texts for a category and action name in cursor order, using the same
	 * query as the second step of the single-result getAllInteractions; an empty list covers both
	 * no match and an SQLiteException.
	 */
	public ArrayList<String> getActionTextList(int categoryId,String actionName) 
	{
		// single quotes are doubled so the name cannot break out of the SQL literal
		String escapedActionName = actionName==null ? null : actionName.replace("'", "''");
		
		StringBuffer selectQueryStringForInteractionActions = new StringBuffer();	
		selectQueryStringForInteractionActions.append("SELECT ");
		selectQueryStringForInteractionActions.append("interaction_action_id,");
		selectQueryStringForInteractionActions.append("interaction_category_id,");
		selectQueryStringForInteractionActions.append("action_name, ");
		selectQueryStringForInteractionActions.append("action_text ");
		selectQueryStringForInteractionActions.append("from ");
		selectQueryStringForInteractionActions.append("Interaction_Actions ");
		selectQueryStringForInteractionActions.append("WHERE ");
		selectQueryStringForInteractionActions.append(" interaction_category_id=");
		selectQueryStringForInteractionActions.append(categoryId);
		selectQueryStringForInteractionActions.append(" AND ");
		selectQueryStringForInteractionActions.append("action_name=");
		selectQueryStringForInteractionActions.append("'");
		selectQueryStringForInteractionActions.append(escapedActionName);
		selectQueryStringForInteractionActions.append("'");
		
		Cursor cursor = null;
		int size=0;
		ArrayList<String> actionTextList = new ArrayList<String>();
		final DatabaseConnection connection= DatabaseConnection.getInstance(context);
		try
		{
			connection.openDatabase();
			Log.d("DATABASE", " InteractionsDbHandler Database Open");
			cursor = connection.executeSelectQuery(selectQueryStringForInteractionActions, null);
			size = cursor.getCount();
			if(size==0)
			{
				return actionTextList;
			}
				cursor.moveToFirst();
				String action_text="";
				for(int loopIndex=0;loopIndex<size;loopIndex++)
				{
					action_text = cursor.getString(cursor.getColumnIndex("action_text"));
					actionTextList.add(action_text);
					cursor.moveToNext();
				}
				return actionTextList;
			}
			catch (SQLiteException e) 
			{
				e.printStackTrace();
				return actionTextList;
			}
			finally
			{
				if(cursor!=null)
				{
					cursor.close();
					cursor=null;
				}
				
			}
		}
	
	/**
	 * Picks up to three random interactions for a category, action type and gender, excluding any
	 * action named Kiss, and returns them without action texts. An empty list means no match or an
	 * SQLiteException before any row was read.
	 */
	public ArrayList<Interactions> getAllInteractions(int categoryId,int actionId,int gender) 
	{
		StringBuffer selectQueryStringForInteractions = new StringBuffer();	
		selectQueryStringForInteractions.append("SELECT ");
		selectQueryStringForInteractions.append("interaction_id,interaction_category_id,interaction_item_id,action_name,");
		selectQueryStringForInteractions.append("action_type,");
		selectQueryStringForInteractions.append("action_cost_type,");
		selectQueryStringForInteractions.append("action_cost_value,");
		selectQueryStringForInteractions.append("coin_reward,");
		selectQueryStringForInteractions.append("happiness_reward,gender,asset_name,");
		selectQueryStringForInteractions.append("rel_xp_reward,");
		selectQueryStringForInteractions.append("flirt_point_reward ");
		selectQueryStringForInteractions.append("from ");
		selectQueryStringForInteractions.append("Interactions ");
		selectQueryStringForInteractions.append("WHERE ");
		selectQueryStringForInteractions.append("interaction_category_id=");
		selectQueryStringForInteractions.append(categoryId);
		selectQueryStringForInteractions.append(" AND ");
		selectQueryStringForInteractions.append("action_type=");
		selectQueryStringForInteractions.append(actionId);
		selectQueryStringForInteractions.append(" AND ");
		selectQueryStringForInteractions.append("gender=");
		selectQueryStringForInteractions.append(gender);
		selectQueryStringForInteractions.append(" AND ");
		// Kiss rows are filtered in SQL so they do not take one of the three LIMIT slots.
		selectQueryStringForInteractions.append("action_name!='Kiss' ");
		// RANDOM() reorders the candidates on each call, so two calls with the same arguments can
		// return different sets; with only two matching rows the list has two entries.
		selectQueryStringForInteractions.append("ORDER BY RANDOM() LIMIT 3");
		
		Cursor cursor = null;
		int size=0;
		String action_name;
		int action_type;
		int interaction_category_id;
		int action_cost_type;
		int action_cost_value;
		int happiness_reward;
		int rel_xp_reward;
		int flirt_point_reward;
		int coin_reward;
		int interaction_item_id;
		Interactions interaction = new Interactions();
		ArrayList<Interactions> interactionsList = new ArrayList<Interactions>(); 
		// This one empty list is the argument handed to every Interactions constructed in the loop
		// below.
		ArrayList<String> actionTextList = new ArrayList<String>();
		final DatabaseConnection connection= DatabaseConnection.getInstance(context);
		try
		{
			connection.openDatabase();
			Log.d("DATABASE", " InteractionsDbHandler Database Open");
			cursor = connection.executeSelectQuery(selectQueryStringForInteractions, null);
			size = cursor.getCount();
			if(size==0)
			{
				return interactionsList;
			}
				cursor.moveToFirst();
				
				for(int loopIndex=0;loopIndex<size;loopIndex++)
				{
					action_name=cursor.getString(cursor.getColumnIndex("action_name"));
					action_type=cursor.getInt(cursor.getColumnIndex("action_type"));
					interaction_category_id=cursor.getInt(cursor.getColumnIndex("interaction_category_id"));
					action_cost_type=cursor.getInt(cursor.getColumnIndex("action_cost_type"));
					action_cost_value=cursor.getInt(cursor.getColumnIndex("action_cost_value"));
					happiness_reward=cursor.getInt(cursor.getColumnIndex("happiness_reward"));
					rel_xp_reward=cursor.getInt(cursor.getColumnIndex("rel_xp_reward"));
					flirt_point_reward=cursor.getInt(cursor.getColumnIndex("flirt_point_reward"));
					coin_reward=cursor.getInt(cursor.getColumnIndex("coin_reward"));
					interaction_item_id=cursor.getInt(cursor.getColumnIndex("interaction_item_id"));
					String asset_name = cursor.getString(cursor.getColumnIndex("asset_name"));
					int sex = cursor.getInt(cursor.getColumnIndex("gender"));
					// A second check on the name; a skipped row still advances the cursor so
					// reading stays in step with the loop counter.
					if("Kiss".compareTo(action_name)==0)
					{
						cursor.moveToNext();
						continue;
					}
					interaction = new Interactions(action_name,actionTextList,action_type,interaction_category_id,action_cost_type,action_cost_value,
							happiness_reward,rel_xp_reward,flirt_point_reward,coin_reward,interaction_item_id,asset_name,sex);
					interactionsList.add(interaction);
					cursor.moveToNext();
				}
				return interactionsList;
			}
			catch (SQLiteException e) 
			{
				// Rows added before the exception stay in the returned list.
				e.printStackTrace();
				return interactionsList;
			}
			finally
		{
			if(cursor!=null)
			{
				cursor.close();
				cursor=null;
			}
			
		}
	}
	
	/**
	 * Loads every row of interactions_bonus into a map keyed by category_id; if two rows share a
	 * category, the one read later replaces the earlier one. The interaction_bonus_id column is
	 * selected but not read.
	 */
	public HashMap<Integer,Bonus> getBonusData() throws SQLException
	{

		StringBuffer selectQueryString = new StringBuffer();
		selectQueryString.append("Select ");
		selectQueryString.append("interaction_bonus_id,");
		selectQueryString.append("career_path,");
		selectQueryString.append("category_id,");
		selectQueryString.append("category_title,");
		selectQueryString.append("bonus_value,");
		selectQueryString.append("bonus_type ");
		selectQueryString.append("from interactions_bonus ");
		
		Cursor cursor = null;
		Bonus bonusData;
		
		HashMap<Integer,Bonus> bonusMap=new HashMap<Integer,Bonus>();
		int careerPath;
		int categoryId;
		String categoryTitle;
		int bonusType;
		int bonusValue;
		
		int size=0; 
		final DatabaseConnection connection= DatabaseConnection.getInstance(context);
		
		try
		{
			connection.openDatabase();
			Log.d("DATABASE", " InteractionsDbHandler Database Open");
			cursor = connection.executeSelectQuery(selectQueryString, null);
			// Positions on the first row before the count check; on an empty table the call finds
			// no row and the method returns the empty map below.
			cursor.moveToFirst();
			size = cursor.getCount();
			if (size==0)
			{
				return bonusMap;
			}
			
			for(int index=0;index<size;index++)
			{
				careerPath = cursor.getInt(cursor.getColumnIndex("career_path"));
				categoryId = cursor.getInt(cursor.getColumnIndex("category_id"));
				categoryTitle = cursor.getString(cursor.getColumnIndex("category_title"));
				bonusType = cursor.getInt(cursor.getColumnIndex("bonus_type"));
				bonusValue = cursor.getInt(cursor.getColumnIndex("bonus_value"));
				
				// Values are passed to Bonus with bonus_type before bonus_value, the reverse of
				// the SELECT column order.
				bonusData = new Bonus(careerPath, categoryId, categoryTitle, bonusType, bonusValue);
				bonusMap.put(categoryId, bonusData);
				cursor.moveToNext();
				
			}
			
			
		}
		catch (SQLiteException e) 
		{
			// The exception is only printed; execution falls through to return the map filled so
			// far.
			e.printStackTrace();
		}
		finally
		{
			if(cursor!=null)
			{
				cursor.close();
				cursor=null;
			}
		}
		
		return bonusMap;
		
	}
	
	/**
	 * Loads every row of personality_bonus into a map keyed by personality_id, with later
	 * duplicates replacing earlier ones; errors are handled as in getBonusData.
	 */
	public HashMap<Integer,PersonalityBonus> getPersonalityBonusData() throws SQLException
	{

		StringBuffer selectQueryString = new StringBuffer();
		selectQueryString.append("Select ");
		selectQueryString.append("personality_id,");
		selectQueryString.append("description,");
		selectQueryString.append("asset_name,");
		selectQueryString.append("personality_name,");
		selectQueryString.append("multiplication_bonus_value,");
		selectQueryString.append("addition_bonus_value,");
		selectQueryString.append("bonus_type ");
		selectQueryString.append("from personality_bonus ");
		
		Cursor cursor = null;
		PersonalityBonus personalityBonusData;
		
		HashMap<Integer,PersonalityBonus> personalityBonusMap=new HashMap<Integer,PersonalityBonus>();
		
		int personalityId;
		String description;
		String assetName;
		String personalityName;
		int bonusType;
		int additionBonusValue;
		float multiplicationBonusValue;
		
		int size=0; 
		final DatabaseConnection connection= DatabaseConnection.getInstance(context);
		
		try
		{
			connection.openDatabase();
			Log.d("DATABASE", " InteractionsDbHandler Database Open");
			cursor = connection.executeSelectQuery(selectQueryString, null);
			cursor.moveToFirst();
			size = cursor.getCount();
			if (size==0)
			{
				return personalityBonusMap;
			}
			
			for(int index=0;index<size;index++)
			{
				personalityId = cursor.getInt(cursor.getColumnIndex("personality_id"));
				description = cursor.getString(cursor.getColumnIndex("description"));
				assetName = cursor.getString(cursor.getColumnIndex("asset_name"));
				personalityName = cursor.getString(cursor.getColumnIndex("personality_name"));
				bonusType = cursor.getInt(cursor.getColumnIndex("bonus_type"));
				// The multiplication bonus is read with getFloat, allowing fractional values such
				// as 1.5, while the addition bonus is read with getInt.
				multiplicationBonusValue = cursor.getFloat(cursor.getColumnIndex("multiplication_bonus_value"));
				additionBonusValue = cursor.getInt(cursor.getColumnIndex("addition_bonus_value"));
				
				personalityBonusData = new PersonalityBonus(personalityId, description, assetName, personalityName, bonusType, multiplicationBonusValue, additionBonusValue);
				personalityBonusMap.put(personalityId, personalityBonusData);
				cursor.moveToNext();
				
			}
			
			
		}
		catch (SQLiteException e) 
		{
			e.printStackTrace();
		}
		finally
		{
			if(cursor!=null)
			{
				cursor.close();
				cursor=null;
			}
		}
		
		// Reached after normal completion or a caught SQLiteException; an empty table returns
		// earlier from inside the try.
		return personalityBonusMap;
		
	}
	

}
