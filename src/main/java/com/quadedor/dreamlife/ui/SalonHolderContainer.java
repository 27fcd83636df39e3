/*
 * Bundles two empty salon view holders, each keeping a parent layout and thumbnail for one salon
 * item.
 */
package com.quadedor.dreamlife.ui;

import android.widget.RelativeLayout;

public class SalonHolderContainer {
	public SalonViewHolder holder1 = null;
	public SalonViewHolder holder2 = null;
	
	public SalonHolderContainer() {
		holder1 = new SalonViewHolder();
		holder2 = new SalonViewHolder();
	}
	
	public class SalonViewHolder {
		public RelativeLayout itemParent = null;
		public SalonItemThumbnail itemThumb = null;
	}	
}
