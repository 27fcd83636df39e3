/*
 * Loads a career's job tree from SQLite and writes completion flags back to it.
 * getAllJobCategoryData opens the shared DatabaseConnection and selects the Job_Category rows for
 * one career. For each row it calls getAllJobs, which calls getAllJobLevels for each job, so the
 * result is a three-level tree of categories, jobs and levels built from Job_Category, Job_Item
 * and Job_Level. The two nested readers use the connection they are handed and never open it, so
 * they expect it to be open already. Each update method gets and opens the singleton connection,
 * changes one column by id, and returns the count reported by executeUpdateQuery, or -1 when an
 * SQLiteException stops it first.
 */
package com.quadedor.dreamlife.database.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.quadedor.dreamlife.career.Job;
import com.quadedor.dreamlife.career.JobCategory;
import com.quadedor.dreamlife.career.JobLevel;
import com.quadedor.dreamlife.database.connection.DatabaseConnection;

import java.util.ArrayList;

public class JobsDBHandler {

	/**
	 * Only used to fetch the DatabaseConnection singleton; every method reaches the database
	 * through that rather than holding its own handle.
	 */
	private Context context;

	public JobsDBHandler(Context context) {
		this.context = context;

	}

	/**
	 * Returns the categories for the career id in CId, each already filled with its jobs and their
	 * levels. An SQLiteException is printed and swallowed, so the caller gets whatever categories
	 * were built before it, possibly an empty list. A career with no rows also gives an empty
	 * list.
	 */
	public ArrayList<JobCategory> getAllJobCategoryData(int CId) {

		StringBuffer selectQueryString = new StringBuffer();
		selectQueryString.append("SELECT ");
		selectQueryString.append("job_category_id, ");
		selectQueryString.append("job_category_title,");
		selectQueryString.append("is_category_done,");
		selectQueryString.append("total_fashion_rating_required, ");
		selectQueryString.append("career_id,");
		selectQueryString.append("category_mastery_title ");
		selectQueryString.append("from ");
		selectQueryString.append("Job_Category ");
		selectQueryString.append("WHERE ");
		// The id is appended as a decimal integer, e.g. CId 3 gives "WHERE career_id=3".
		selectQueryString.append("career_id=" + CId);

		Cursor cursor = null;
		ArrayList<JobCategory> allJobCategories = new ArrayList<JobCategory>();
		ArrayList<Job> allJobs = new ArrayList<Job>();
		DatabaseConnection databaseConnection = DatabaseConnection
				.getInstance(context);
		try {
			// This must run before the nested readers below, because getAllJobs and
			// getAllJobLevels query through this same connection without opening it.
			databaseConnection.openDatabase();
			Log.d("DATABASE", " JobsDbHandler Database Open");
			cursor = databaseConnection.executeSelectQuery(selectQueryString,
					null);
			// getCount gives the number of rows, and the loop advances with moveToNext exactly
			// that many times, so each row is read once; the zero check skips moveToFirst on an
			// empty result.
			int dataSize = cursor.getCount();
			if (dataSize != 0) {
				cursor.moveToFirst();
				for (int catagory = 0; catagory < dataSize; catagory++) {
					// Columns are looked up by name, so the order of the SELECT list does not
					// matter, but every name read here must appear in it or getColumnIndex returns
					// -1.
					int catId = cursor.getInt(cursor
							.getColumnIndex("job_category_id"));
					String categorytitle = cursor
							.getString(cursor
									.getColumnIndex("job_category_title"));
					int masTitle = cursor
							.getInt(cursor
									.getColumnIndex("category_mastery_title"));
					int cId = cursor.getInt(cursor
							.getColumnIndex("career_id"));
					int totalFashion = cursor
							.getInt(cursor
									.getColumnIndex("total_fashion_rating_required"));

					boolean done = false;
					int d = cursor.getInt(cursor
							.getColumnIndex("is_category_done"));
					// Any nonzero stored value counts as done, e.g. 1 or 2 gives true; only 0
					// gives false.
					done = (d == 0) ? false : true;
					// Runs a second query while this cursor stays open; the inner method closes
					// its own cursor before returning, so this cursor's position is unaffected.
					allJobs = getAllJobs(databaseConnection, catId);
					JobCategory jobCat = new JobCategory(catId, categorytitle,
							cId, totalFashion, allJobs, done, masTitle);
					Log.d("DATABASE", "-" + jobCat.getCategoryId() + " "
							+ jobCat.getCatagoryTitle());
					allJobCategories.add(jobCat);
					cursor.moveToNext();

				}
			}

		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return allJobCategories;

	}

	/**
	 * Builds the jobs of one category from Job_Item, attaching each job's levels. It uses the
	 * given connection as it is, so it depends on the caller having opened it, as
	 * getAllJobCategoryData does. Errors are printed and the jobs read so far are returned.
	 */
	public ArrayList<Job> getAllJobs(DatabaseConnection databaseConnection,
			int categoryId) {

		StringBuffer selectQueryString = new StringBuffer();
		selectQueryString.append("SELECT ");
		selectQueryString.append("job_id,fashion_rating_required,job_category_id,is_job_done,job_title from ");
		selectQueryString.append("Job_Item ");
		selectQueryString.append("WHERE ");
		selectQueryString.append("job_category_id=" + categoryId);

		Cursor cursor = null;
		ArrayList<Job> allJobs = new ArrayList<Job>();
		ArrayList<JobLevel> allJobLevels = new ArrayList<JobLevel>();

		try {
			cursor = databaseConnection.executeSelectQuery(selectQueryString,
					null);
			int dataSize = cursor.getCount();
			if (dataSize != 0) {
				cursor.moveToFirst();
				for (int job = 0; job < dataSize; job++) {
					int id = cursor.getInt(cursor
							.getColumnIndex("job_id"));
					int catId = cursor
							.getInt(cursor
									.getColumnIndex("job_category_id"));
					String title = cursor
							.getString(cursor
									.getColumnIndex("job_title"));

					int reqFashionPoint = cursor
							.getInt(cursor
									.getColumnIndex("fashion_rating_required"));
					boolean done = false;
					int d = cursor
							.getInt(cursor
									.getColumnIndex("is_job_done"));
					done = (d == 0) ? false : true;
					// This makes one extra Job_Level query per job, so a category with n jobs
					// costs n+1 queries.
					allJobLevels = getAllJobLevels(databaseConnection, id);
					Job jobs = new Job(id, catId, title, reqFashionPoint,
							allJobLevels, done);
					Log.d("DATABASE", "--- " + jobs.getJobId() + " "
							+ jobs.getJobCatagoryID() + " " + jobs.getJobTitle());
					allJobs.add(jobs);
					cursor.moveToNext();

				}
			}

		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return allJobs;

	}

	/**
	 * Reads every Job_Level row for one job id in whatever order SQLite returns them, since the
	 * query has no ORDER BY. It has the same opened-connection precondition and error handling as
	 * getAllJobs.
	 */
	public ArrayList<JobLevel> getAllJobLevels(
			DatabaseConnection databaseConnection, int jobId) {

		StringBuffer selectQueryString = new StringBuffer();
		selectQueryString.append("SELECT ");
		selectQueryString.append("job_xp_required,"
				+ "energy_costs,"
				+ "level_completed,"
				+ "energy_required,"
				+ "job_id,"
				+ "level_num,"
				+ "is_level_done,"
				+ "job_xp_rewarded,"
				+ "coin_reward,"
				+ "level_mastery_cash_reward"
				+ " from ");
		selectQueryString.append("Job_Level ");
		selectQueryString.append("WHERE ");
		selectQueryString.append("job_id=" + jobId);

		Cursor cursor = null;
		ArrayList<JobLevel> allJobLevels = new ArrayList<JobLevel>();

		try {
			cursor = databaseConnection.executeSelectQuery(selectQueryString,
					null);
			int dataSize = cursor.getCount();
			if (dataSize != 0) {
				cursor.moveToFirst();
				for (int job = 0; job < dataSize; job++) {

					int energyReq = cursor
							.getInt(cursor
									.getColumnIndex("energy_required"));
					int coinRew = cursor
							.getInt(cursor
									.getColumnIndex("coin_reward"));
					int catMasCoin = cursor
							.getInt(cursor
									.getColumnIndex("level_mastery_cash_reward"));
					int reqXP = cursor
							.getInt(cursor
									.getColumnIndex("job_xp_required"));
					int JId = cursor.getInt(cursor
							.getColumnIndex("job_id"));
					int levelNumber = cursor
							.getInt(cursor
									.getColumnIndex("level_num"));
					int energyCost = cursor
							.getInt(cursor
									.getColumnIndex("energy_costs"));
					int levelCompleted = cursor
							.getInt(cursor
									.getColumnIndex("level_completed"));
					int rewardRequired = cursor
							.getInt(cursor
									.getColumnIndex("job_xp_rewarded"));
					boolean done = false;
					int d = cursor
							.getInt(cursor
									.getColumnIndex("is_level_done"));
					done = (d == 0) ? false : true;

					// The constructor takes values in its own order, not the SELECT order: the
					// done flag comes second to last and job_xp_rewarded goes last.
					JobLevel jobLevel = new JobLevel(energyReq, coinRew,
							catMasCoin, reqXP, JId, levelNumber, energyCost,
							levelCompleted, done, rewardRequired);
					Log.d("DATABASE",
							"---------- " + jobLevel.getJobId() + " "
									+ jobLevel.getLevelNum());
					allJobLevels.add(jobLevel);
					cursor.moveToNext();

				}
			}

		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return allJobLevels;

	}

	/**
	 * Overwrites level_completed with energySpent for one level; it does not add to the stored
	 * value. With jobId 4 and jobLevelNum 2 the clause is "job_id=4 and level_num=2". Returns -1
	 * if an SQLiteException occurs before the update returns.
	 */
	public long updateJobLevelCompleteness(int jobId, int jobLevelNum,
			int energySpent) {
		long rowUpdated = -1;
		StringBuffer whereClause = new StringBuffer();
		whereClause.append("job_id");
		whereClause.append("=");
		whereClause.append(jobId);
		whereClause.append(" and ");
		whereClause.append("level_num");
		whereClause.append("=");
		whereClause.append(jobLevelNum);

		ContentValues cv = new ContentValues();
		DatabaseConnection databaseConnection = DatabaseConnection
				.getInstance(context);
		try {
			try {
				databaseConnection.openDatabase();
				Log.d("DATABASE", " JobsDbHandler Database Open");
				cv.put("level_completed", energySpent);
				rowUpdated = databaseConnection.executeUpdateQuery(
						"Job_Level", cv, whereClause);

			} catch (SQLiteException e) {
				e.printStackTrace();
			}

		} finally {

		}
		Log.d("DATABASE", "Number of Rows Updated in Job_Level table: "
				+ rowUpdated);
		return rowUpdated;
	}

	/**
	 * Sets is_category_done to 1 for the category id. Nothing here checks whether its jobs are
	 * done, so callers decide when a category is finished.
	 */
	public long updateJobCategoryDone(int jobCategoryId) {
		long rowUpdated = -1;
		StringBuffer whereClause = new StringBuffer();
		whereClause.append("job_category_id");
		whereClause.append("=");
		whereClause.append(jobCategoryId);

		ContentValues cv = new ContentValues();
		DatabaseConnection databaseConnection = DatabaseConnection
				.getInstance(context);
		try {
			try {
				databaseConnection.openDatabase();
				Log.d("DATABASE", " JobsDbHandler Database Open");
				cv.put("is_category_done", 1);
				rowUpdated = databaseConnection.executeUpdateQuery(
						"Job_Category", cv, whereClause);

			} catch (SQLiteException e) {
				e.printStackTrace();
			}

		} finally {

		}
		Log.d("DATABASE",
				"Number of Rows Updated in Job_Cateroy table for IS_CATEGORY_DONE: "
						+ rowUpdated);
		return rowUpdated;
	}

	/**
	 * Marks a Job_Item row done by setting is_job_done to 1, matching on job_id alone.
	 */
	public long updateJobItemDone(int jobItemId) {
		long rowUpdated = -1;
		StringBuffer whereClause = new StringBuffer();
		whereClause.append("job_id");
		whereClause.append("=");
		whereClause.append(jobItemId);

		ContentValues cv = new ContentValues();
		DatabaseConnection databaseConnection = DatabaseConnection
				.getInstance(context);
		try {
			try {
				databaseConnection.openDatabase();
				cv.put("is_job_done", 1);
				rowUpdated = databaseConnection.executeUpdateQuery(
						"Job_Item", cv, whereClause);

			} catch (SQLiteException e) {
				e.printStackTrace();
			}

		} finally {

		}
		Log.d("DATABASE",
				"Number of Rows Updated in Job_Item table for IS_JOB_DONE: "
						+ rowUpdated);
		return rowUpdated;
	}
	
	/**
	 * Sets is_level_done to 1 for the row matching both job_id and level_num, leaving
	 * level_completed as it was.
	 */
	public long updateJobLevelDone(int jobId, int levelNum) {
		long rowUpdated = -1;
		StringBuffer whereClause = new StringBuffer();
		whereClause.append("job_id");
		whereClause.append("=");
		whereClause.append(jobId);
		whereClause.append(" and ");
		whereClause.append("level_num");
		whereClause.append("=");
		whereClause.append(levelNum);

		ContentValues cv = new ContentValues();
		DatabaseConnection databaseConnection = DatabaseConnection
				.getInstance(context);
		try {
			try {
				databaseConnection.openDatabase();
				Log.d("DATABASE", " JobsDbHandler Database Open");
				cv.put("is_level_done", 1);
				rowUpdated = databaseConnection.executeUpdateQuery(
						"Job_Level", cv, whereClause);

			} catch (SQLiteException e) {
				e.printStackTrace();
			}

		} finally {

		}
		Log.d("DATABASE", "Number of Rows Updated in Job_Level table for IS_LEVEL_DONE: "
				+ rowUpdated);
		return rowUpdated;
	}
}
