/*
 * Supplies a horizontal list whose rows each hold two friend thumbnails, so row p shows slots 2p
 * and 2p+1. The first two slots are reserved: slot 0 draws an add-friend button and slot 1 the
 * current relationship user from DreamLifeConfig, while every later slot draws the friendList
 * entry at the same index. getView inflates a row once, keeps its holder container as the view's
 * tag and reuses it for recycled views, redrawing both thumbnails on each call.
 */
package com.quadedor.dreamlife.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.friend.FriendInfo;

import java.util.ArrayList;

public class FriendManagmentHorizontalListAdapter extends BaseAdapter {
	LayoutInflater inflater = null;
	ArrayList<FriendInfo> friendList = null;
	LayoutInflater layoutInflater = null;
	ResourceManager resourceManager = null;
	FriendInfo friendInfo = null;
	RelativeLayout itemParent = null;
	RelativeLayout itemParent2 = null;
	FriendManagementThumbNail itemThumb = null;
	int index;
	int size = 0;
	Context context;

	/**
	 * size is taken from the list here, and getView checks the second slot against it; getCount
	 * instead reads the list's current size.
	 */
	public FriendManagmentHorizontalListAdapter(Context context,
			ArrayList<FriendInfo> friends) {

		this.context = context;
		friendList = friends;
		if (null != friendList) {
			size = friendList.size();
		}
		resourceManager = ResourceManager.getInstance(context);
	}

	@Override
	public int getCount() {
		// Two friends per row, with an odd count rounded up: 5 friends gives round(2.5) = 3 rows,
		// the last showing only its first slot; 4 friends gives 2 rows.
		return friendList == null ? 0 : Math.round(friendList.size() / 2f);
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		FriendManagmentHolderContainer parentHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.friend_managment_element,
					(ViewGroup) ((Activity) context)
							.findViewById(R.layout.main));

			DreamLifeUtils dreamLifeUtils = DreamLifeUtils.getInstance(context);
			parentHolder = new FriendManagmentHolderContainer();

			parentHolder.holder1.itemParent = (RelativeLayout) convertView
					.findViewById(R.id.container1);
			dreamLifeUtils.scaleViewGroup(parentHolder.holder1.itemParent);

			parentHolder.holder1.itemThumb = (FriendManagementThumbNail) parentHolder.holder1.itemParent
					.findViewById(R.id.friendThumb1);

			parentHolder.holder2.itemParent = (RelativeLayout) convertView
					.findViewById(R.id.container2);
			dreamLifeUtils.scaleViewGroup(parentHolder.holder2.itemParent);
			parentHolder.holder2.itemThumb = (FriendManagementThumbNail) parentHolder.holder2.itemParent
					.findViewById(R.id.friendThumb2);
		} else {
			// A recycled row carries the holder stored by setTag at the end of this method, so the
			// findViewById lookups run only once per row view.
			parentHolder = (FriendManagmentHolderContainer) convertView.getTag();
		}

		// index is a shared field reused for both slots of the row, e.g. position 2 maps to slots
		// 4 and 5.
		index = 2 * position;

		// setting images
		parentHolder.holder1.itemParent.setVisibility(View.VISIBLE);
		// Slot 0 never shows friendList.get(0); it always holds the add-friend button.
		if (index == 0) {
			parentHolder.holder1.itemThumb.drawThumbnail(null,
					"add_friend_button", index);
		} else {
			parentHolder.holder1.itemThumb.drawThumbnail(
					friendList.get(index).getFriendUser(), null, index);
		}

		parentHolder.holder1.itemIndex = index;

		++index;
		// index is 1 only on row 0, so the relationship user takes slot 1 whatever friendList
		// holds at entry 1; with no relationship the thumbnail is drawn with no user.
		if (index == 1) {
			// Filling the second box with the relationship user
			parentHolder.holder2.itemParent.setVisibility(View.VISIBLE);
			if (DreamLifeConfig.getInstance(context).getRelationship() != null) {

				parentHolder.holder2.itemThumb.drawThumbnail(
						DreamLifeConfig.getInstance(context).getRelationship()
								.getRealtionUser(), null, index);
			} else {
				parentHolder.holder2.itemThumb.drawThumbnail(null, null, index);
			}
			parentHolder.holder2.itemIndex = index;
		} else if (index < size) {
			parentHolder.holder2.itemParent.setVisibility(View.VISIBLE);
			parentHolder.holder2.itemThumb.drawThumbnail(
					friendList.get(index).getFriendUser(), null, index);
			parentHolder.holder2.itemIndex = index;
		} else {
			// GONE removes the empty second container from the layout when the last row has only
			// one entry.
			parentHolder.holder2.itemParent.setVisibility(View.GONE);
		}

		convertView.setTag(parentHolder);
		return convertView;
	}

}
