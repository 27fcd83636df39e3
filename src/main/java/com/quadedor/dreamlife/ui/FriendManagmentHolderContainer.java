package com.quadedor.dreamlife.ui;

import android.widget.RelativeLayout;

/**
 * One list item holding two tiles, top and bottom. Both holders are created up front, so neither
 * is null after construction.
 */
public class FriendManagmentHolderContainer{
	public FriendManagmentViewHolder holder1 = null, holder2 = null;
	public int checkIndex = -1;
	
	public FriendManagmentHolderContainer() {
		holder1 = new FriendManagmentViewHolder();
		holder2 = new FriendManagmentViewHolder();
	}
	
	/**
	 * Class which holds the reference of easch tile.It holds the reference of Tile background,tile thumb index and reference of its relative parent layout.*/
	
	public class FriendManagmentViewHolder{
		
	public RelativeLayout itemParent = null;
	public FriendManagementThumbNail itemThumb = null;
	/**
	 * Stays -1 until the adapter assigns the tile's position in the friend list.
	 */
	public int itemIndex = -1;
	
	}
}
