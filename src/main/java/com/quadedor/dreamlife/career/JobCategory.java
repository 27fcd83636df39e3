/*
 * Data holder for one job category: its id, title, owning career id, total fashion rating
 * required, an int mastery title, its Job list and a done flag.
 */
package com.quadedor.dreamlife.career;

import java.util.ArrayList;

public class JobCategory {
	private int categoryId;
	private String catagoryTitle;
	private int careerId;
	private int totalFashonRatingRequired;
	/**
	 * An int, not text, though the title field beside it is a String.
	 */
	private int categoryMarteryTitle;
	/**
	 * Null until set; stored and returned as the same list reference the caller passes.
	 */
	private ArrayList<Job> jobs=null;
	private boolean isCategoryDone;
	/**
	 * Leaves all ints at 0, title and jobs null, and the done flag false.
	 */
	public JobCategory(){}
	/**
	 * categoryMarteryTitle is the last parameter, after isCategoryDone, unlike the field order.
	 */
	public JobCategory(int categoryId, String catagoryTitle, int careerId,
			int totalFashonRatingRequired, ArrayList<Job> jobs,
			boolean isCategoryDone, int categoryMarteryTitle) {
		this.categoryId = categoryId;
		this.catagoryTitle = catagoryTitle;
		this.careerId = careerId;
		this.totalFashonRatingRequired = totalFashonRatingRequired;
		this.isCategoryDone = isCategoryDone;
		this.categoryMarteryTitle = categoryMarteryTitle;
		this.jobs = jobs;
	}
	public int getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	public String getCatagoryTitle() {
		return catagoryTitle;
	}
	public void setCatagoryTitle(String catagoryTitle) {
		this.catagoryTitle = catagoryTitle;
	}
	public ArrayList<Job> getJobs() {
		return jobs;
	}
	public void setJobs(ArrayList<Job> jobs) {
		this.jobs = jobs;
	}
	public int getCareerId() {
		return careerId;
	}
	public void setCareerId(int careerId) {
		this.careerId = careerId;
	}
	public int getTotalFashonRatingRequired() {
		return totalFashonRatingRequired;
	}
	public void setTotalFashonRatingRequired(int totalFashonRatingRequired) {
		this.totalFashonRatingRequired = totalFashonRatingRequired;
	}
	public int getCategoryMarteryTitle() {
		return categoryMarteryTitle;
	}
	public void setCategoryMarteryTitle(int categoryMarteryTitle) {
		this.categoryMarteryTitle = categoryMarteryTitle;
	}
	public boolean isCategoryDone() {
		return isCategoryDone;
	}
	public void setCategoryDone(boolean isCategoryDone) {
		this.isCategoryDone = isCategoryDone;
	}
	
}
