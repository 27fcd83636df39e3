/*
 * Data holder for one job: its ids, title, required fashion rating, its list of JobLevel objects
 * and a done flag.
 */
package com.quadedor.dreamlife.career;

import java.util.ArrayList;

public class Job {
	private int jobId;
	private int jobCatagoryId;
	private String jobTitle; 
	private int fashionRatingReq;
	/**
	 * Null until set; the constructor and setter store the caller's list reference and the getter
	 * returns it, so both sides see the same list.
	 */
	private ArrayList<JobLevel> jovLevels=null;
	private boolean isJobDone;
	/**
	 * Leaves ids and rating at 0, title and levels null, and the done flag false.
	 */
	public Job(){}
	public Job(int jobId,int jobCatagoryId, String jobTitle, 
			int fashionRatingReq, ArrayList<JobLevel> jovLevels,boolean isJobDone) {
		this.jobId = jobId;
		this.jobCatagoryId =jobCatagoryId;
		this.jobTitle = jobTitle;
		this.fashionRatingReq = fashionRatingReq;
		this.jovLevels = jovLevels;
		this.isJobDone = isJobDone;
	}
	public int getJobId() {
		return jobId;
	}
	public void setJobId(int jobId) {
		this.jobId = jobId;
	}
	/**
	 * This pair and getJobCatagoryId/setJobCatagoryId read and write the same field under two
	 * spellings.
	 */
	public int getJobCatagoryID() {
		return jobCatagoryId;
	}
	public void setJobCatagoryID(int jobCatagoryId) {
		this.jobCatagoryId = jobCatagoryId;
	}
	public String getJobTitle() {
		return jobTitle;
	}
	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}
	public int getFashionRatingReq() {
		return fashionRatingReq;
	}
	public void setFashionRatingReq(int fashionRatingReq) {
		this.fashionRatingReq = fashionRatingReq;
	}
	public ArrayList<JobLevel> getJovLevels() {
		return jovLevels;
	}
	public void setJovLevels(ArrayList<JobLevel> jovLevels) {
		this.jovLevels = jovLevels;
	}
	public boolean isJobDone() {
		return isJobDone;
	}
	public void setJobDone(boolean isJobDone) {
		this.isJobDone = isJobDone;
	}
	public int getJobCatagoryId() {
		return jobCatagoryId;
	}
	public void setJobCatagoryId(int jobCatagoryId) {
		this.jobCatagoryId = jobCatagoryId;
	}
}
