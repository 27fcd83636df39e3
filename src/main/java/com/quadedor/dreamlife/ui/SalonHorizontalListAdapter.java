/*
 * Shows salon items two per row in a horizontal list and turns a tap on an item into a change to
 * the game user's look. getCount halves the item count, rounding up, and getView binds items
 * position*2 and position*2+1 to the row's two thumbnail containers. Each container is tagged with
 * its SalonViewHolder, and onClick uses that tag to toggle the selection. A new selection writes
 * the item into the user through selectedItem and redraws the avatar of the
 * CustomizeYourLookDialog. reset and onDestroy walk every row holder that getView has created, and
 * onDestroy must be the last call on the adapter.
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

public class SalonHorizontalListAdapter extends BaseAdapter implements View.OnClickListener, View.OnTouchListener{
	LayoutInflater inflater= null;
	// Array containing all the Salon items
	ArrayList<SalonItem> salonItems = null;
	//Define Activity Object
	Context context;
	// LayoutInflater
	LayoutInflater layoutInflater = null;
	// Resource Manager
	ResourceManager resourceManager = null;
	// Variables for Salon item selection
	private SalonHolderContainer.SalonViewHolder prevItemViewholder = null;
	/**
	 * The selected container is kept in prevItemViewholder, and null there means nothing is
	 * selected; newItemViewholder holds the container of the latest click.
	 */
	private SalonHolderContainer.SalonViewHolder newItemViewholder = null;
	/**
	 * This field is shared by every getView call and holds the list index of the item being bound.
	 */
	int index;
	// Salon Items Arraylist size
	int size = 0;
	// Viewholder list
	ArrayList<SalonHolderContainer> viewHolderList = null;
	// Customize your look reference
	CustomizeYourLookDialog culd = null;
	//Gesture detector for scrolling
	private GestureDetector gestureDetector = null;
	View.OnTouchListener gestureListener = null;
	/**
	 * Constructor - Initializes Context & Array of SalonItems
	 * @param context
	 * @param salonItems
	 */
	public SalonHorizontalListAdapter(Context context, ArrayList<SalonItem> salonItems) {
		this.context = context;
		this.salonItems = salonItems;
		if(salonItems != null){
			size = salonItems.size();
		}
		viewHolderList = new ArrayList<SalonHolderContainer>();
		resourceManager = ResourceManager.getInstance(context);
		//To detect scrolling
		gestureDetector = new GestureDetector(new MyGestureDetector());
		gestureListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        };
	}
	/**
	 * Constructor - Initializes Context, Array of SalonItems & Customize your look reference
	 * @param context
	 * @param salonItems
	 * @param instance
	 */
	public SalonHorizontalListAdapter(Context context, ArrayList<SalonItem> salonItems, CustomizeYourLookDialog instance) {
		this.context = context;
		this.culd = instance;
		this.salonItems = salonItems;
		if(salonItems != null){
			size = salonItems.size();
		}
		viewHolderList = new ArrayList<SalonHolderContainer>();
		resourceManager = ResourceManager.getInstance(context);
		//To detect scrolling
		gestureDetector = new GestureDetector(new MyGestureDetector());
		gestureListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        };
	}
	@Override
	public int getCount() {
		// The count is rounded up so that an odd last item still gets a row: 5 items gives
		// round(2.5) = 3 rows, 4 items gives 2, and a null list gives 0.
		return salonItems == null?0:Math.round(((float)salonItems.size()/2));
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
		layoutInflater = (LayoutInflater) context.getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
		SalonHolderContainer parentHolder;
		// A new row is inflated and its two containers are looked up once; a recycled row gets its
		// holder back from the tag set at the end of this method.
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.salon_element,
					(ViewGroup)((Activity)context).findViewById(R.layout.main));
			parentHolder = new SalonHolderContainer();
			//Get Viewgroup1
			parentHolder.holder1.itemParent = (RelativeLayout)convertView.findViewById(R.id.container1);
			//Scale Viewgroup1
			ViewGroup.LayoutParams relParams = parentHolder.holder1.itemParent.getLayoutParams();
			// The width in the layout is multiplied by the device scale factor and the result is
			// truncated, so 100 px with a factor of 1.5 becomes 150.
			relParams.width = (int)(relParams.width*DreamLifeConfig.getInstance(context).scaleFactorX);
			parentHolder.holder1.itemParent.setLayoutParams(relParams);
			//Get Thumbnail1
			parentHolder.holder1.itemThumb = (SalonItemThumbnail)parentHolder.holder1.itemParent.findViewById(R.id.salonThumb1);
			//Get Viewgroup2
			parentHolder.holder2.itemParent = (RelativeLayout)convertView.findViewById(R.id.container2);
			//Scale Viewgroup2
			relParams = parentHolder.holder2.itemParent.getLayoutParams();
			relParams.width = (int)(relParams.width*DreamLifeConfig.getInstance(context).scaleFactorX);
			parentHolder.holder2.itemParent.setLayoutParams(relParams);
			//Get Thumbnail2
			parentHolder.holder2.itemThumb= (SalonItemThumbnail)parentHolder.holder2.itemParent.findViewById(R.id.salonThumb2);
			// Each holder created here is recorded so that reset and onDestroy can reach its
			// thumbnails later.
			if(!viewHolderList.contains(parentHolder)){
				viewHolderList.add(parentHolder);
			}
		}
		else{
			parentHolder = (SalonHolderContainer)convertView.getTag();
		}
		//Set Information to ViewHolder 1
		index = position*2;
		// The first slot always shows item position*2, so row 3 shows items 6 and 7.
		parentHolder.holder1.itemParent.setVisibility(View.VISIBLE);
		parentHolder.holder1.itemThumb.drawThumbnail(salonItems.get(index));
		// The container is tagged with its own holder because onClick reads the clicked view's tag
		// to find the thumbnail.
		parentHolder.holder1.itemParent.setTag(parentHolder.holder1);
		
		//Set Information to ViewHolder 2
		index = index + 1;
		// With 5 items, row 2 binds index 4 and then index 5; 5 is not less than 5, so the second
		// slot is hidden, and INVISIBLE keeps its space in the row.
		if(index < size){
			parentHolder.holder2.itemParent.setVisibility(View.VISIBLE);
			parentHolder.holder2.itemThumb.drawThumbnail(salonItems.get(index));
			parentHolder.holder2.itemParent.setTag(parentHolder.holder2);
		}
		else{
			parentHolder.holder2.itemParent.setVisibility(View.INVISIBLE);
		}
		convertView.setTag(parentHolder);
		return convertView;
	}
	/**
	 * Release the Callbacks used for ScrollView Items
	 */
	public void reset(){
		// The drawable callbacks and thumbnail data are released, but the holder list is kept.
		int size = viewHolderList.size();
		for(int i=0; i<size; i++){
			resourceManager.releaseCallBacksOfDrawables(viewHolderList.get(i).holder1.itemParent);
			viewHolderList.get(i).holder1.itemThumb.onDestroy();
			resourceManager.releaseCallBacksOfDrawables(viewHolderList.get(i).holder2.itemParent);
			viewHolderList.get(i).holder2.itemThumb.onDestroy();
		}
	}
	/**
	 * After this call viewHolderList and resourceManager are null, so getView, reset and a second
	 * onDestroy can no longer run.
	 */
	public void onDestroy(){
		int size = viewHolderList.size();
		for(int i=0; i<size; i++){
			resourceManager.releaseCallBacksOfDrawables(viewHolderList.get(i).holder1.itemParent);
			viewHolderList.get(i).holder1.itemThumb.onDestroy();
			viewHolderList.get(i).holder1.itemThumb = null;
			viewHolderList.get(i).holder1 = null;
			resourceManager.releaseCallBacksOfDrawables(viewHolderList.get(i).holder2.itemParent);
			viewHolderList.get(i).holder2.itemThumb.onDestroy();
			viewHolderList.get(i).holder2.itemThumb = null;
			viewHolderList.get(i).holder2 = null;
		}
		// Clear the list
		viewHolderList.clear();
		viewHolderList = null;
		resourceManager = null;
	}
	
	@Override
	public void onClick(View arg0) {
		try{
			// A failure to play the click sound is caught, so the click is still handled.
			SoundController.getInstance(context).setEventSound(R.raw.dl_buttonclick);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		// Check if the item is already selected
		newItemViewholder = (SalonHolderContainer.SalonViewHolder) arg0.getTag();
		
		// Holders are compared by reference, so a second tap on the same container clears the
		// selection instead of selecting it again.
		if(newItemViewholder != prevItemViewholder){
			// If not selected, make it selected
			SalonItem si = newItemViewholder.itemThumb.getSalonItem();
			if(si != null){
				if(prevItemViewholder != null && prevItemViewholder.itemThumb != null){
					// The previous thumbnail is redrawn so that it can repaint its background; the
					// thumbnail picks that background by comparing its item id with the dialogs'
					// selectedItemId.
					prevItemViewholder.itemThumb.invalidate();
				}
				newItemViewholder.itemThumb.invalidate();
				
				// Change the selected item
				prevItemViewholder = newItemViewholder;
				// prevItemViewholder is set before the user is changed, so the next tap on the
				// same container counts as a deselect.
				selectedItem(si);
			}
		}
		else{
			// Same item clicked again: clear the selection
			prevItemViewholder = null;
			// The thumbnail is only redrawn here, and no user setting is changed back.
			newItemViewholder.itemThumb.invalidate(); 
		}
	}
	/**
	 * Called when a Salon Item has been selected
	 * @param si
	 */
	private void selectedItem(SalonItem si){
		// The item type picks the user field to change: 4 is eyes, 1 is hair style plus hair
		// colour, 5 is lips and 3 is skin colour. A field and its avatar change flag are written
		// only when the item id differs from the current value. Any other type only sets the
		// customized flag and redraws.
		User user = DreamLifeConfig.getInstance(context).getGameUser();

		// Get the item type
		int itemType = si.getType();
		// If item type is eye. Save the eye color
		if(itemType == 4){
			//Update Eyes color
			if(user.getEyes() != si.getItemId().intValue()){
				user.setEyes(si.getItemId());	
				Avatar.setAvatarEyesChanged(true);
			}
		}
		else if(itemType == 1){
			//Update HairStyle
			if(user.getHairStyle() != si.getItemId().intValue()){
				user.setHairStyle(si.getItemId());	
				user.setHairColorID(si.getColorId());
				Avatar.setAvatarHairStyleChanged(true);
			}
		}
		else if(itemType == 5){
			//Update Lips
			if(user.getLips() != si.getItemId().intValue()){
				user.setLips(si.getItemId());	
				Avatar.setAvatarLipsChanged(true);
			}
		}
		else if(itemType == 3){
			//Update Skin Color
			if(user.getSkinColor() != si.getItemId().intValue()){
				user.setSkinColor(si.getItemId());	
				Avatar.setAvatarSkinColorChanged(true);
			}
		}
		//To update Customize your look avatar
		Avatar.setAvatarCustomized(true);
		// The dialog's avatar is redrawn after every selection, even when no field changed.
		culd.avatarImage.drawOnSurface();
	}
	
	/**
	 * onFling and onScroll always return false, and onDown returns false for ACTION_DOWN. So the
	 * touch listeners that feed this detector do not claim a press.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		private static final int SWIPE_MIN_DISTANCE = 120;
		private static final int SWIPE_MAX_OFF_PATH = 250;
		private static final int SWIPE_THRESHOLD_VELOCITY = 200;
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			try {
				float diffX = Math.abs(e1.getX() - e2.getX());
			} catch (Exception e) {
			}
			return false;
		}
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}
		@Override
        public boolean onDown(MotionEvent e) {         
			final String DEBUG_TAG = "Scroll";     
			Log.d(DEBUG_TAG, "onDown()" );
            int action=e.getAction(); 
            boolean value = true;
            switch (action) {
            case MotionEvent.ACTION_DOWN: {
            	Log.d(DEBUG_TAG, "ACTION_DOWN" );
            	value = false;
                break;
                }
            case MotionEvent.ACTION_MOVE:{
            	Log.d(DEBUG_TAG, "ACTION_MOVE" );
            	value = true;
                break ;
                }
            }
            Log.d(DEBUG_TAG, "Return Value : " + value );
            return value;
        }
	}
	/**
	 * The adapter can be set as a touch listener itself, and it sends events to the same detector
	 * as gestureListener.
	 */
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return gestureDetector.onTouchEvent(arg1);
	}
	
}
