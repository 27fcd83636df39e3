/*
 * Holds one friend entry: a status and XP that start at -1 until set, a Friend built from the
 * given context, and a flag that starts false, all through plain accessors.
 */
package com.quadedor.dreamlife.friend;

import android.content.Context;

import com.quadedor.dreamlife.user.Friend;

public class FriendInfo {

	
	private Context context;
	private int status;
	private int xp;
	private Friend friendUser;
	private boolean isFb;
	
	public FriendInfo(Context theContext) {
		context = theContext;		
		isFb = false;	
		status = -1;
		xp = -1;
		// A Friend is created here, so getFriendUser returns a real object until setFriendUser
		// replaces it with any value.
		friendUser = new Friend(theContext);
	}
	
	public void setStatus(int theStatus) {
		status = theStatus;
	}
	public int getStatus() {
		return status;
	}

	public int getXp() {
		return xp;
	}

	public void setXp(int v) {
		xp = v;
	}

	public void setFriendUser(Friend friendUser) {
		this.friendUser = friendUser;
		
	}
	public Friend getFriendUser() {
		return friendUser;
	}
	
	public void setFb(boolean isFb) {
		this.isFb = isFb;
	}

	public boolean isFb() {
		return isFb;
	}
	
	
	
	
}
