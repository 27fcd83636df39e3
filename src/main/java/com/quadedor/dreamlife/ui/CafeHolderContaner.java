/*
 * Wraps a CafeViewHolder created at construction; its row-layout and thumbnail fields stay null
 * until an adapter fills them.
 */
package com.quadedor.dreamlife.ui;

import android.widget.RelativeLayout;

public class CafeHolderContaner {
	public CafeViewHolder holder = null;

	public CafeHolderContaner() {
		holder = new CafeViewHolder();
	}

	public class CafeViewHolder {
		public RelativeLayout itemParent;
		public CafeThumbnail itemThumb;

		public CafeViewHolder() {
			itemParent = null;
			itemThumb = null;
		}
	}

}
