/*
 * Holds the view lookups for one list row showing two clothing thumbnails side by side, so a
 * recycled row can reuse them through its tag.
 */
package com.quadedor.dreamlife.ui;

import android.widget.RelativeLayout;

import com.quadedor.dreamlife.ui.dressuplistview.DressUpThumbnail;

public class DressUpHolderContaner {

	public DressUpViewHolder holder1 = null;
	public DressUpViewHolder holder2 = null;

	public DressUpHolderContaner() {
		holder1 = new DressUpViewHolder();
		holder2 = new DressUpViewHolder();
	}

	public class DressUpViewHolder {

		public RelativeLayout itemParent = null;
		public DressUpThumbnail itemThumb = null;

	}
}
