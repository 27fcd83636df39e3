/*
 * Feeds a two-per-row gallery of salon items and turns a tap on an item into a change to the game
 * user's look. getView inflates each row once, scales its two containers' widths, wires both
 * containers to this adapter's click handler and a shared gesture listener, and records each new
 * holder container in viewHolderList. onClick reads the SalonViewHolder tagged on the tapped
 * container, compares it with the previous selection, and hands a new pick to selectedItem, which
 * writes the matching eyes, hair, lips or skin value to the user and redraws the dialog's avatar.
 * reset and onDestroy walk viewHolderList to release thumbnail resources.
 */
package com.quadedor.dreamlife.ui;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.avatar.Avatar;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.item.SalonItem;
import com.quadedor.dreamlife.sound.SoundController;
import com.quadedor.dreamlife.user.User;

import java.util.ArrayList;

public class GalleryCustomizeYourLookListAdapter extends BaseAdapter implements
		View.OnClickListener {

	// variables - start
	LayoutInflater inflater = null;
	ArrayList<SalonItem> salonItems = null;
	LayoutInflater layoutInflater = null;
	ResourceManager resourceManager = null;
	/**
	 * Selection state across clicks: the holder and the item last chosen, which onClick compares
	 * against to tell a new pick from a repeat tap.
	 */
	private SalonHolderContainer.SalonViewHolder prevItemViewholder = null;
	private SalonHolderContainer.SalonViewHolder newItemViewholder = null;
	private SalonItem prevSalonItem = null;
	int index;
	int size = 0;
	float lastPosition = 0;
	/**
	 * Every row container created by getView, kept so reset and onDestroy can reach rows that are
	 * no longer on screen.
	 */
	ArrayList<SalonHolderContainer> viewHolderList = null;
	Context context = null;
	CustomizeYourLookDialog culd = null;
	// variables - end
	private GestureDetector gestureDetector = null;
	/**
	 * Forwards touches on each item container to gestureDetector, whose MyGestureDetector
	 * callbacks decide whether the touch is consumed.
	 */
	View.OnTouchListener gestureListener = null;

	public GalleryCustomizeYourLookListAdapter(Context context,
			ArrayList<SalonItem> salonItems) {

		this.context = context;
		this.salonItems = salonItems;
		if (null != this.salonItems) {
			size = salonItems.size();
		}
		viewHolderList = new ArrayList<SalonHolderContainer>();
		resourceManager = ResourceManager.getInstance(context);
		gestureDetector = new GestureDetector(new MyGestureDetector());
		gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};

	}

	/**
	 * Only this constructor sets culd, whose avatarImage selectedItem redraws after each pick.
	 */
	public GalleryCustomizeYourLookListAdapter(Context context,
			ArrayList<SalonItem> salonItems, CustomizeYourLookDialog culd) {

		this.context = context;
		this.culd = culd;
		this.salonItems = salonItems;
		if (null != this.salonItems) {
			size = salonItems.size();
		}
		viewHolderList = new ArrayList<SalonHolderContainer>();
		resourceManager = ResourceManager.getInstance(context);
		gestureDetector = new GestureDetector(new MyGestureDetector());
		gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};

	}

	@Override
	public int getCount() {
		// Rows hold two items, so an odd count rounds up: 7 items gives round(3.5) = 4 rows, the
		// last holding slots 6 and 7.
		return salonItems == null ? 0 : Math.round(size / 2f);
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
		SalonHolderContainer parentHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.salon_element,
					(ViewGroup) ((Activity) context)
							.findViewById(R.layout.main));

			parentHolder = new SalonHolderContainer();

			parentHolder.holder1.itemParent = (RelativeLayout) convertView
					.findViewById(R.id.container1);
			parentHolder.holder1.itemParent.setOnClickListener(this);
			parentHolder.holder1.itemParent.setOnTouchListener(gestureListener);
			ViewGroup.LayoutParams lp1 = parentHolder.holder1.itemParent
					.getLayoutParams();
			// Multiplies the layout width by the configured horizontal factor, e.g. 100 px at
			// scaleFactorX 1.5 becomes 150 px; this runs only on first inflation, so a recycled
			// row is not scaled again.
			lp1.width = (int) (lp1.width * DreamLifeConfig.getInstance(context).scaleFactorX);
			parentHolder.holder1.itemParent.setLayoutParams(lp1);
			parentHolder.holder1.itemThumb = (SalonItemThumbnail) parentHolder.holder1.itemParent
					.findViewById(R.id.salonThumb1);

			parentHolder.holder2.itemParent = (RelativeLayout) convertView
					.findViewById(R.id.container2);
			parentHolder.holder2.itemParent.setOnClickListener(this);
			parentHolder.holder2.itemParent.setOnTouchListener(gestureListener);
			ViewGroup.LayoutParams lp2 = parentHolder.holder2.itemParent
					.getLayoutParams();
			lp2.width = (int) (lp2.width * DreamLifeConfig.getInstance(context).scaleFactorX);
			parentHolder.holder2.itemParent.setLayoutParams(lp2);
			parentHolder.holder2.itemThumb = (SalonItemThumbnail) parentHolder.holder2.itemParent
					.findViewById(R.id.salonThumb2);

			if (!viewHolderList.contains(parentHolder)) {
				viewHolderList.add(parentHolder);
			}
		} else {

			parentHolder = (SalonHolderContainer) convertView.getTag();
		}

		index = 2 * position;

		// setting images
		parentHolder.holder1.itemParent.setVisibility(View.VISIBLE);
		parentHolder.holder1.itemThumb.drawThumbnail(salonItems.get(index));
		// Tagging the container with its own holder lets onClick get back the thumbnail, and
		// through it the SalonItem, from the clicked view.
		parentHolder.holder1.itemParent.setTag(parentHolder.holder1);

		++index;
		if (index < size) {
			parentHolder.holder2.itemParent.setVisibility(View.VISIBLE);
			parentHolder.holder2.itemThumb.drawThumbnail(salonItems.get(index));
			parentHolder.holder2.itemParent.setTag(parentHolder.holder2);
		} else {
			// INVISIBLE rather than GONE keeps the empty slot's space, e.g. slot 7 on the last row
			// of 7 items.
			parentHolder.holder2.itemParent.setVisibility(RelativeLayout.INVISIBLE);
		}

		convertView.setTag(parentHolder);
		return convertView;
	}

	/**
	 * Releases drawable callbacks and thumbnail resources for every recorded row but, unlike
	 * onDestroy, leaves the holders and the list in place.
	 */
	public void reset() {
		int size = viewHolderList.size();
		for (int i = 0; i < size; i++) {
			resourceManager
					.releaseCallBacksOfDrawables(
							viewHolderList.get(i).holder1.itemParent);
			viewHolderList.get(i).holder1.itemThumb.onDestroy();
			resourceManager
					.releaseCallBacksOfDrawables(
							viewHolderList.get(i).holder2.itemParent);
			viewHolderList.get(i).holder2.itemThumb.onDestroy();
		}

	}

	/**
	 * Does the same release as reset, then drops every holder, the list and resourceManager; since
	 * viewHolderList becomes null, this has to be the last call made on the adapter.
	 */
	public void onDestroy() {

		int size = viewHolderList.size();
		for (int i = 0; i < size; i++) {
			resourceManager
					.releaseCallBacksOfDrawables(
							viewHolderList.get(i).holder1.itemParent);
			viewHolderList.get(i).holder1.itemThumb.onDestroy();
			viewHolderList.get(i).holder1.itemThumb = null;
			viewHolderList.get(i).holder1 = null;

			resourceManager
					.releaseCallBacksOfDrawables(
							viewHolderList.get(i).holder2.itemParent);
			viewHolderList.get(i).holder2.itemThumb.onDestroy();
			viewHolderList.get(i).holder2.itemThumb = null;
			viewHolderList.get(i).holder2 = null;

		}

		viewHolderList.clear();
		viewHolderList = null;
		resourceManager = null;
	}

	@Override
	public void onClick(View view) {

		try {
			// A failure to play the click sound is only logged and does not stop the selection.
			SoundController.getInstance(context).setEventSound(
					R.raw.dl_buttonclick);
		} catch (Exception exe) {
			exe.printStackTrace();
		}

		newItemViewholder = (SalonHolderContainer.SalonViewHolder) view.getTag();
		// Both the holder and its item are compared because recycled rows reuse a holder for
		// another item, so tapping the same container after it scrolled to new content still
		// counts as a new pick.
		if (newItemViewholder != prevItemViewholder
				|| newItemViewholder.itemThumb.getSalonItem() != prevSalonItem) {

			SalonItem clickedItem = newItemViewholder.itemThumb.getSalonItem();
			if (clickedItem != null) {

				// Invalidating the previous and the new thumbnails makes both repaint after the
				// selection moves.
				if ((prevItemViewholder != null)
						&& (prevItemViewholder.itemThumb != null)) {
					prevItemViewholder.itemThumb.invalidate();
				}
				newItemViewholder.itemThumb.invalidate();
				prevItemViewholder = newItemViewholder;
				prevSalonItem = clickedItem;
				selectedItem(clickedItem);
			}
		} else {
			// A repeat tap on the same holder and item clears prevItemViewholder, so the next tap
			// on it is treated as a new pick again.
			prevItemViewholder = null;
			newItemViewholder.itemThumb.invalidate();
		}

	}

	// called whenever a new item is selected i.e clicked on
	private void selectedItem(SalonItem salonItem) {
		// Each branch writes only when the item id differs from the user's current value, then
		// raises the matching Avatar change flag; the customized flag and the avatar redraw happen
		// on every pick, including an unchanged one or an unlisted type.
		User user = DreamLifeConfig.getInstance(context).getGameUser();
		int type = salonItem.getType();

		// 4 = eyes, 1 = hair, 5 = lips, 3 = skin
		if (type == 4) {

			if (user.getEyes() != salonItem.getItemId().intValue()) {

				user.setEyes(salonItem.getItemId());
				Avatar.setAvatarEyesChanged(true);
			}

		} else if (type == 1) {
			if (user.getHairStyle() != salonItem.getItemId().intValue()) {
				user.setHairStyle(salonItem.getItemId());
				// A hair pick also copies the item's color id onto the user.
				user.setHairColorID(salonItem.getColorId());

				Avatar.setAvatarHairStyleChanged(true);
			}

		} else if (type == 5) {
			if (user.getLips() != salonItem.getItemId().intValue()) {
				user.setLips(salonItem.getItemId());
				Avatar.setAvatarLipsChanged(true);
			}
		} else if (type == 3) {
			if (user.getSkinColor() != salonItem.getItemId().intValue()) {
				user.setSkinColor(salonItem.getItemId());
				Avatar.setAvatarSkinColorChanged(true);
			}
		}
		Avatar.setAvatarCustomized(true);
		culd.avatarImage.drawOnSurface();

	}

	/**
	 * Gesture callbacks for each item container; returning false leaves the touch to the
	 * container's own handling, including its click listener.
	 */
	private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		private static final int SWIPE_MIN_DISTANCE = 50;
		private static final int SWIPE_MAX_OFF_PATH = 350;
		private static final int SWIPE_THRESHOLD_VELOCITY = 200;
		boolean value = true;

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				Log.i("Gallery", "onFling - e1.getX(): " + e1.getX()
						+ " e2.getX():" + e2.getX());
				// A fling whose horizontal travel exceeds SWIPE_MAX_OFF_PATH (350) is not
				// consumed, and a shorter one returns value, which stays true; any exception while
				// reading the events also yields false.
				if (Math.abs(e1.getX() - e2.getX()) > SWIPE_MAX_OFF_PATH) {
					Log.i("Gallery", "onFling - returning false");
					return false;
				}
			} catch (Exception e) {
				return false;
			}

			return value;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			Log.i("Gallery", "onScroll - distanceX: " + distanceX);
			// Records the latest horizontal scroll step in lastPosition; returning false means
			// scrolls are never consumed here.
			if (Math.abs(distanceX) != lastPosition) {
				lastPosition = distanceX;
			}
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			Log.d("Scroll", "onDown()");
			final int action = e.getAction();
			boolean result = true;
			// ACTION_DOWN returns false so the detector does not claim the press; a move action
			// returns true, and any other action keeps the default true.
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				Log.d("Scroll", "ACTION_DOWN");
				result = false;
				break;
			case MotionEvent.ACTION_MOVE:
				Log.d("Scroll", "ACTION_MOVE");
				result = true;
				break;
			}
			Log.d("Scroll", "Return Value : " + result);
			return result;
		}

	}
}
