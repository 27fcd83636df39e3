/*
 * A single shared dialog that lists friends in a horizontal list whose tiles each hold two
 * thumbnails, and routes taps on them. show() builds friendList from two new FriendInfo entries at
 * positions 0 and 1 followed by the configured friends, mirrors it into DreamLifeConfig, updates
 * the badge, binds a fresh adapter and displays the dialog. A tap is resolved to the upper or
 * lower half of the tile: index 0 opens the add-friend wizard, index 1 requests the relationship
 * user, and any other index requests that friend's info. Closing goes through hide(), which
 * cancels; onCancel clears the list, recycles this class's bitmaps and reopens the party street
 * dialog unless a friend was requested.
 */
package com.quadedor.dreamlife.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.UsersApi;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.GameFlags;
import com.quadedor.dreamlife.common.constants.DreamLifeFontColors;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.friend.FriendInfo;
import com.quadedor.dreamlife.sound.SoundController;
import com.quadedor.dreamlife.ui.horizontallistview.HorizontialListView;

import java.util.ArrayList;

/**
 * This class deals with the Friends Management UI.It displays the friends information and its thumbnail and its related UI's
 */
public class FriendManagment extends Dialog implements View.OnClickListener,DialogInterface.OnCancelListener,DialogInterface.OnShowListener {
	/**
	 * Single shared dialog. It is rebuilt when getInstance() is called with a different context
	 * than the one it was built with.
	 */
	private static FriendManagment friendManagement = null;
	/**
	 * The context serves as the singleton's identity in getInstance, and the constructor casts it
	 * to Activity, so it must be one.
	 */
	private Context context = null;
	private TextView screenTitle;
	private Activity activity;
	private View friendView;
	private TextView messageBadgeText = null;
	private ImageView backButton, messageTabButton;
	private RelativeLayout parentLayout, dialogLayout,friendContainer,msgBadge;
	private ResourceManager resourceManager;
	private boolean isFriendManagmentDoubleTapOn = false;
	/**
	 * List positions match the tiles' itemIndex: 0 and 1 are the two leading entries, and friends
	 * start at 2.
	 */
	public ArrayList<FriendInfo> friendList = null;
	private HorizontialListView horizontalScroll = null;
	FriendManagmentHorizontalListAdapter customListView = null;
	private FriendManagmentHolderContainer.FriendManagmentViewHolder prevItemViewholder = null, newItemViewholder = null;
	/**
	 * Stays -1 until a friend tile at index 2 or higher is tapped.
	 */
	public int selectedIndexInFriendList = -1;
	/**
	 * Set when the dialog closes to show a friend or relation; onCancel then skips reopening the
	 * street view and resets it.
	 */
	private boolean isShowingFriend = false;


	private FriendManagment(Context context) {
		super(context,R.style.preview);
		this.context = context;
		activity = (Activity) context;
		friendList = new ArrayList<FriendInfo>();
		resourceManager = ResourceManager.getInstance(context);
		LayoutInflater inflater = (LayoutInflater) activity. getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		friendView = inflater.inflate(R.layout.friend_management,(ViewGroup) activity.findViewById(R.layout.main));
		parentLayout = (RelativeLayout) friendView.findViewById(R.id.parentLayoutfriends);
		dialogLayout = (RelativeLayout) friendView.findViewById(R.id.friendsViewCenter);
		friendContainer = (RelativeLayout) friendView.findViewById(R.id.friendContainer);
		msgBadge = (RelativeLayout) friendView.findViewById(R.id.msgBadge);
		setContentView(friendView);
		setOnKeyListener(friendsManagementKeyListener);
		setOnCancelListener(this);
		setOnShowListener(this);
		screenTitle = (TextView) friendView.findViewById(R.id.friendsTitle);
		GradientText.setGradient(screenTitle, 90, DreamLifeFontColors.UPPER_TITLE_COLOR3);
		screenTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AlteHaasGroteskBold.ttf"));
		messageBadgeText = (TextView) friendView.findViewById(R.id.MessagesBadgeText);
		messageBadgeText.setVisibility(View.INVISIBLE);
		backButton = (ImageView) friendView.findViewById(R.id.friendDone);
		backButton.setOnClickListener(this);
		backButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("exit", "Common"));
		messageTabButton = (ImageView) friendView.findViewById(R.id.messagesTab);
		messageTabButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("msg_icon", "Common"));
		messageTabButton.setOnClickListener(this);
		horizontalScroll = (HorizontialListView) friendView.findViewById(R.id.listview);
		horizontalScroll.setOnItemClickListener(new Listener(context));
		DreamLifeUtils utils = DreamLifeUtils.getInstance(context);
		utils.scaleRelativeLayout(dialogLayout);
		utils.scaleRelativeLayout(friendContainer);
		utils.scaleRelativeLayout(msgBadge);
		utils.scaleViewGroup(horizontalScroll);
		utils.scaleViewGroup(backButton);
		utils.scaleViewGroup(messageTabButton);
		utils.scaleTextViewSize(messageBadgeText);
		utils.scaleTextViewSize(screenTitle);
	}

	public static FriendManagment getInstance(Context context) {
		// The contexts are compared by reference, so any new Activity instance, even of the same
		// class, rebuilds the dialog.
		if (friendManagement == null || friendManagement.context != context) {
			friendManagement = new FriendManagment(context);
		}
		return friendManagement;
	}

	/**
	 * show() calls this on every opening: onCancel nulls the list view and adapter, so they are
	 * looked up and rebuilt here before super.show().
	 */
	public void setDrawables()
	{
		parentLayout.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("friends_main_background","FriendManagment"));
		dialogLayout.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("friends_scrollview","FriendManagment"));
		messageBadgeText.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("button_badge", "Common"));
		horizontalScroll = (HorizontialListView) friendView.findViewById(R.id.listview);
		horizontalScroll.setOnItemClickListener(new Listener(context));
		customListView = new FriendManagmentHorizontalListAdapter(context,friendList);
		horizontalScroll.setAdapter(customListView);

	}

	
	private DialogInterface.OnKeyListener friendsManagementKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
			boolean handle = false;
			// Menu and search are consumed and do nothing. Back acts only on key release, so its
			// down event does not close the dialog as well. Other keys pass through.
			if(keyCode == KeyEvent.KEYCODE_MENU || (keyCode == KeyEvent.KEYCODE_SEARCH)) {
				handle = true;
			}else if(keyCode == KeyEvent.KEYCODE_BACK &&  event.getAction() == KeyEvent.ACTION_UP){
				friendManagement.hide();
				handle = true;
			}
			return handle;
		}
	};
	
	@Override
	public void hide() {
		// Uses cancel so the onCancel cleanup runs, then clears the tap guard so the buttons
		// respond on the next opening.
		super.cancel();
		GameFlags.getInstance(context).isFriendManagmentDoubleTapOn = false;
	}

	@Override
	public void show() {

		// The config must return a non-null list; its size drives the copy loop below.
		ArrayList<FriendInfo> tempList = DreamLifeConfig.getInstance(context).getFriendList();
		FriendInfo userInfoInstance = new FriendInfo(context);
		// Expects friendList to be empty here, as onCancel leaves it, so the two leading entries
		// sit at 0 and 1 ahead of the friends.
		friendList.add(0, userInfoInstance);
		userInfoInstance = new FriendInfo(context);
		friendList.add(userInfoInstance);

		int size = tempList.size();
		for (int i = 0; i < size; i++) {

			userInfoInstance = tempList.get(i);
			friendList.add(userInfoInstance);

		}

		// Gives the config the same indexing that the tiles use.
		DreamLifeConfig.getInstance(context).friendArrayList.clear();
		DreamLifeConfig.getInstance(context).friendArrayList.addAll(friendList);

		showMsgBadge();
		setDrawables();
		super.show();
		new ModalDialog(context).CheckNextGoal();
	}

	public void showMsgBadge(){
		DreamLifeConfig dreamLifeConfig = DreamLifeConfig.getInstance(context);
		// The badge is only made visible here when the count is positive; hiding it is left to
		// hideMsgBadge.
		if(dreamLifeConfig.messagesToBeDisplayed > 0){
			messageBadgeText.setVisibility(View.VISIBLE);
			messageBadgeText.setText(dreamLifeConfig.messagesToBeDisplayed+"");
		}
	}
	
	public void hideMsgBadge(){
		if(messageBadgeText.getVisibility() == View.VISIBLE)
			messageBadgeText.setVisibility(View.INVISIBLE);
	}
//---onclick listeners ---------
	@Override
	public void onClick(View v) {

		int id = v.getId();
		// The first tap sets the shared guard and later taps are ignored; hide() clears the guard
		// again.
		if(!GameFlags.getInstance(context).isFriendManagmentDoubleTapOn) {
			GameFlags.getInstance(context).isFriendManagmentDoubleTapOn = true;
			// A sound failure is only printed, so the tap is still handled.
			try {
				SoundController.getInstance(context).setEventSound(R.raw.dl_buttonclick);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (id == R.id.messagesTab) {
				new MessagesTabbedDialog(context).showMessages();
			} else if (id == R.id.friendDone) {
				friendManagement.hide();
			}
		}
	}

	public void onShow(DialogInterface arg0) {
		DreamLifeConfig.getInstance(context).hideProgressDialog();
	}

	public void onCancel(DialogInterface arg0) {
		// The view references and bitmaps are released here so that setDrawables recreates them on
		// the next show.
		horizontalScroll = null;
		customListView = null;
		friendList.clear();
		resourceManager.recycleClassLevelBitmapDrawables("FriendManagment");
		if(!isShowingFriend){
			PartyStreetViewDialog.getInstance(context).show();
		}else{
			isShowingFriend = false;
		}
	}

	private class Listener implements AdapterView.OnItemClickListener {

		private FriendInfo clickedItem = null;
		public Listener(Context context) {

		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int touchX, long touchY) {
			
			// itemClicked must run first; it sets newItemViewholder, which the routing below
			// reads.
			itemClicked(view, touchX, (int) touchY);
			if (newItemViewholder != prevItemViewholder) {
				if(newItemViewholder.itemIndex == 0) {
					AddFriendWizardDialog1.getInstance(context).show();
				}else if(newItemViewholder.itemIndex == 1) {
					// With no relationship nothing happens and the dialog stays open. With an
					// empty relation id the dialog closes, and since isShowingFriend stays false,
					// the street view reopens.
					if(DreamLifeConfig.getInstance(context).getRelationship() !=null) {
						String relation = DreamLifeConfig.getInstance(context).getRelationship().getRelationshipUserId();
						if(!DreamLifeUtils.isStringEmptyOrNull(relation)){
							isShowingFriend = true;
							UsersApi.getInstance(context).getRelationUserInfo(relation);
						}
						hide();
					}
				}
				else {
					// Indices at or beyond the list size leave clickedItem as it was; this field
					// lives on the Listener and so persists between taps.
					if (newItemViewholder.itemIndex < friendList.size()) {
						selectedIndexInFriendList = newItemViewholder.itemIndex; //updating corresponding index of this friend list.

						DreamLifeConfig.getInstance(context).currentSelectedFriendListIndex = newItemViewholder.itemIndex;
						if(newItemViewholder.itemIndex > 0 && newItemViewholder.itemIndex <friendList.size())
							clickedItem = friendList.get(newItemViewholder.itemIndex);
					}
					if (clickedItem != null) {
						UsersApi.getInstance(context).getFriendUserInfo(clickedItem);
						isShowingFriend = true;
						hide();
					}
				}
			}
		}

		/**
		 * Each tile stacks two holders vertically, with a 5 px margin around each. For a tile with
		 * top 0, height 200, left 0 and right 100, the upper area is (5,5)-(95,95) and maps to
		 * holder1, and the lower area is (5,105)-(95,195) and maps to holder2. A tap at y=150
		 * picks holder2, while taps in a margin leave newItemViewholder unchanged.
		 */
		private void itemClicked(View itemView, int x_loc, int y_loc) {
			Rect hitRect = new Rect();
			int margin = 5;
			int left = itemView.getLeft();
			int right = itemView.getRight();
			int top = itemView.getTop();
			int bottom = itemView.getBottom();
			int inMid = itemView.getHeight() / 2;
			// item view1
			hitRect.set(left + margin, top + margin, right - margin, inMid + top
					- margin);
			if (hitRect.contains(x_loc, y_loc))
				newItemViewholder = ((FriendManagmentHolderContainer) itemView.getTag()).holder1;
			// item view2
			hitRect.set(left + margin, top + margin + inMid, right - margin,
					bottom - margin);
			if (hitRect.contains(x_loc, y_loc))
				newItemViewholder = ((FriendManagmentHolderContainer) itemView.getTag()).holder2;
		}
	}
}
