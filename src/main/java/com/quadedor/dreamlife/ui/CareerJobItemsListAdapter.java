/*
 * Builds the rows of a career job list and handles taps on a job's perform and lock buttons.
 * getView inflates a career_job_element row on first use, scales each child through DreamLifeUtils
 * and keeps the children in a ViewHolder stored as the row's tag. On every call it reapplies
 * cached background images from the "Text" group. The job-specific content comes from
 * CareerJobViewDialog.updateJobObject, which is given the position and the holder. Button taps go
 * to the listener passed to the constructor; onClick here uses a shared GameFlags flag to ignore
 * repeated taps, then starts the job or shows the fashion-rating notice.
 */
package com.quadedor.dreamlife.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.career.Job;
import com.quadedor.dreamlife.common.GameFlags;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.driver.resource.ResourceManager;

import java.util.ArrayList;

public class CareerJobItemsListAdapter extends BaseAdapter implements
		View.OnClickListener {
	Context context	=	null;
	CustomTagObject customTagObject	=	null;
	ResourceManager resourceManager	=	null;
	DreamLifeUtils dreamLifeUtils	=	null;
	TextView textView	=	null;
	/**
	 * Replaced by the constructor's argument; getCount reads it directly, so the list passed in
	 * must not be null.
	 */
	private ArrayList<Job> selectedCategoryJobsList = new ArrayList<Job>();
	private View.OnClickListener iListener	=	null;

	public CareerJobItemsListAdapter(Context context,
						ArrayList<Job> selectedCategoryJobsList,	View.OnClickListener iListener) {
		this.context = context;
		this.selectedCategoryJobsList = selectedCategoryJobsList;
		this.resourceManager = ResourceManager.getInstance(this.context);
		this.dreamLifeUtils = DreamLifeUtils.getInstance(context);
		this.iListener	=	iListener;
	}

	@Override
	public void onClick(View view) {
		
		// isCareerJobLockDoubleTapOn is shared game state and is set before the tap is handled.
		// For the perform and lock buttons this method leaves it set, so further taps are ignored
		// here until other code clears it; any other view resets it at once.
		if (!GameFlags.getInstance(context).isCareerJobLockDoubleTapOn) {
			GameFlags.getInstance(context).isCareerJobLockDoubleTapOn=true;
			if (view.getId() == R.id.performJobImage){
				// The perform button's tag is expected to be a CustomTagObject. A missing tag
				// skips performJob but leaves the flag set.
				customTagObject = (CustomTagObject) view.getTag();
				if(customTagObject != null){
					CareerJobViewDialog.getInstance(context).performJob(customTagObject);
				}
			}else if(view.getId() == R.id.lockJobImage){
				CareerModalDialog	careerModalDialog	=	new CareerModalDialog(context);
				// A locked job shows the current-fashion-rating notice from the string resources
				// instead of starting.
				careerModalDialog.needHigherTotalFashionRatingDialog(context.getString(R.string.need_more_current_fashion_rating_career_job), false);
			} else {
				GameFlags.getInstance(context).isCareerJobLockDoubleTapOn=false;
			}
		}
	}

	@Override
	public int getCount() {
		// The row count follows the list's current size on each call.
		return selectedCategoryJobsList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Job.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		LayoutInflater	layoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Children are looked up and scaled only on first inflation; recycled rows reuse the
		// holder from the tag, so scaling is not applied twice.
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.career_job_element,(ViewGroup) ((Activity) context).findViewById(R.layout.main));			
    			mHolder = new ViewHolder();
    			mHolder.background =  (RelativeLayout)convertView.findViewById(R.id.relativeLayout1);
    			dreamLifeUtils.scaleRelativeLayout(mHolder.background);
    			mHolder.jobDescription =  (TextView)convertView.findViewById(R.id.jobDescription);
    			dreamLifeUtils.scaleTextViewSize(mHolder.jobDescription);
    			mHolder.levelNo = (TextView) convertView.findViewById(R.id.level_No);    			
    			dreamLifeUtils.scaleTextViewSize(mHolder.levelNo);
    			mHolder.progressPercentageValue = (TextView) convertView.findViewById(R.id.percentageValue);    			
    			dreamLifeUtils.scaleTextViewSize(mHolder.progressPercentageValue);
    			mHolder.coinImage =  (ImageView)convertView.findViewById(R.id.imageView3);
    			dreamLifeUtils.    scaleViewGroup(mHolder.coinImage);
    			mHolder.coinValue = (TextView) convertView.findViewById(R.id.coinValue);    			
    			dreamLifeUtils.scaleTextViewSize(mHolder.coinValue);
    			mHolder.hotnessImage =  (ImageView)convertView.findViewById(R.id.imageView4);
    			dreamLifeUtils.scaleViewGroup(mHolder.hotnessImage);
    			mHolder.hotnessValue = (TextView) convertView.findViewById(R.id.textView1);    			
    			dreamLifeUtils.scaleTextViewSize(mHolder.hotnessValue);
    			mHolder.energyImage =  (ImageView)convertView.findViewById(R.id.imageView5);
    			dreamLifeUtils.scaleViewGroup(mHolder.energyImage);
    			mHolder.energyValue = (TextView) convertView.findViewById(R.id.energyText);    			
    			dreamLifeUtils.scaleTextViewSize(mHolder.energyValue);
    			mHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.jobProgressBar);
    			dreamLifeUtils.scaleViewGroup(mHolder.progressBar);
    			mHolder.performJobImage =  (ImageView)convertView.findViewById(R.id.performJobImage);
    			dreamLifeUtils.scaleViewGroup(mHolder.performJobImage);
    			mHolder.lockJobImage =  (ImageView)convertView.findViewById(R.id.lockJobImage);
    			dreamLifeUtils.scaleViewGroup(mHolder.lockJobImage);
    			// The rewards and requires labels are only scaled, not kept in the holder;
    			// textView ends up pointing at the last one.
    			textView =  (TextView)convertView.findViewById(R.id.rewards);
    			dreamLifeUtils.scaleTextViewSize(textView);
    			textView =  (TextView)convertView.findViewById(R.id.requiresText);
    			dreamLifeUtils.scaleTextViewSize(textView);   			
		}else{
			mHolder = (ViewHolder) convertView.getTag();			
		}
		// Backgrounds are set on every call, for new and recycled rows alike, from the resource
		// cache in the "Text" group.
		mHolder.background.setBackgroundDrawable(this.resourceManager.getBitmapDrawableCached("new_scrollview_item_background", "Text"));
		mHolder.coinImage.setBackgroundDrawable(this.resourceManager.getBitmapDrawableCached("career_scrollview_item_coin", "Text"));
		mHolder.hotnessImage.setBackgroundDrawable(this.resourceManager.getBitmapDrawableCached("career_scrollview_item_hotness", "Text"));
		mHolder.energyImage.setBackgroundDrawable(this.resourceManager.getBitmapDrawableCached("career_scrollview_item_energy", "Text"));
		
		// The perform button uses the bitmap name chosen in CareerJobViewDialog when one is set,
		// otherwise the default perform_button image.
		if(CareerJobViewDialog.getInstance(context).performButtonBitmapName	!=	null)
			mHolder.performJobImage.setBackgroundDrawable(this.resourceManager.getBitmapDrawableCached(CareerJobViewDialog.getInstance(context).performButtonBitmapName, "Text"));
		else
			mHolder.performJobImage.setBackgroundDrawable(this.resourceManager.getBitmapDrawableCached("perform_button", "Text"));
		
		mHolder.lockJobImage.setBackgroundDrawable(this.resourceManager.getBitmapDrawableCached("job_lock", "Text"));
		
		// CareerJobViewDialog writes the job data for this position into the holder's views.
		CareerJobViewDialog.getInstance(context).updateJobObject(position,mHolder);
        
        // The tag is set on every call; a new row gets its holder here, and the else branch reads
        // it back on reuse.
        convertView.setTag(mHolder);
		// Both buttons get the listener given to the constructor, reattached on each call, so
		// every row's buttons, recycled or new, report to it.
		mHolder.performJobImage.setOnClickListener(this.iListener);
		mHolder.lockJobImage.setOnClickListener(this.iListener);
		return convertView;
	}

}
