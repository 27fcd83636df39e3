/*
 * Package-private holder of view references for one item: coin, energy and hotness icons and
 * values, job lock and perform images, level, progress bar with percentage, description and
 * background; it has no behaviour.
 */
package com.quadedor.dreamlife.ui;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewHolder {	
	    ImageView coinImage;
	    ImageView energyImage;
	    ImageView hotnessImage;	    
	    TextView coinValue;
	    TextView energyValue;
	    TextView hotnessValue;
	    ImageView lockJobImage;
	    TextView levelNo;
	    ImageView performJobImage;
	    ProgressBar progressBar;
	    TextView progressPercentageValue;
	    TextView jobDescription;
	    RelativeLayout background; 
}
