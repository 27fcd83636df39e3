/*
 * Groups two view holders so one list row can cache the container layout and thumbnail view of
 * each of its two item slots.
 */
package com.quadedor.dreamlife.ui.dressuplistview;

import android.widget.RelativeLayout;

public class DressUpHolderContaner {
	public DressUpViewHolder holder1 = null;
	public DressUpViewHolder holder2 = null;

	public DressUpHolderContaner() {
		holder1 = new DressUpViewHolder();
		holder2 = new DressUpViewHolder();
		
	}
	 public class DressUpViewHolder{

		 public RelativeLayout itemParent = null;
		public DressUpThumbnail itemThumb = null;
	}
}
