/*
 * Pairs two item-cell holders so one recycled row view can keep references to both of its cells'
 * layouts and thumbnails.
 */
package com.quadedor.dreamlife.ui.shoppinglistview;

import android.widget.RelativeLayout;

public class ShoppingHolderContaner {
	
	public ShoppingViewHolder holder1 = null;
	public ShoppingViewHolder holder2 = null;
	
	public ShoppingHolderContaner() {
		holder1 = new ShoppingViewHolder();
		holder2 = new ShoppingViewHolder();
	}

	public class ShoppingViewHolder {
		public RelativeLayout itemParent = null;
		public ShoppingThumbnail itemThumb = null;
	}
}
