/*
 * Lays out a list of salon items as rows of two thumbnails each and turns a tap on a thumbnail
 * into a change to the player's avatar. getView inflates or reuses a row and fills its left and
 * right slots from items 2*position and 2*position+1. It tags each slot with its holder so onClick
 * can find the tapped item. onClick compares the tap with the previously tapped holder and item to
 * toggle the selection. selectedItem then updates the game user and asks the SalonDialog to
 * reprice and redraw. Every holder created is kept in viewHolderList so reset and onDestroy can
 * release drawables; onDestroy clears and drops that list and the resource manager, ending the
 * adapter's use.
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
import android.widget.Toast;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.avatar.Avatar;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.item.SalonItem;
import com.quadedor.dreamlife.sound.SoundController;
import com.quadedor.dreamlife.user.User;

import java.util.ArrayList;

public class GallerySalonListAdapter extends BaseAdapter implements View.OnClickListener, View.OnTouchListener{
	Context context;
		
	LayoutInflater inflater = null;
	ArrayList<SalonItem> salonItems = null;
	ArrayList<SalonHolderContainer> viewHolderList = null;
	LayoutInflater layoutInflater = null;
	ResourceManager resourceManager= null;
	/**
	 * The last tapped slot and its item, kept so onClick can tell a repeat tap from a new
	 * selection.
	 */
	private SalonHolderContainer.SalonViewHolder prevItemViewholder = null;	
	private	SalonHolderContainer.SalonViewHolder newItemViewholder = null;
	private SalonItem prevSalonItem = null;
	private GestureDetector gestureDetector = null;
	View.OnTouchListener gestureListener = null;
	int index;
	/**
	 * Holds the most recent horizontal scroll distance seen by onScroll, with its sign.
	 */
	float lastPosition = 0;
	/**
	 * Captured once in the constructor; getView checks the second slot against this value, not
	 * against the list's current size.
	 */
	int size = 0;
	SalonDialog sald = null;
	
    public GallerySalonListAdapter(Context context, ArrayList<SalonItem> salonList,SalonDialog sald) {
        this.context = context;
        this.sald = sald;
        salonItems = salonList;
        if(salonItems != null){
        	size = salonItems.size();
        }
        viewHolderList = new ArrayList<SalonHolderContainer>();
        resourceManager = ResourceManager.getInstance(this.context);
        // Both gestureListener and this adapter's onTouch feed events into this one detector.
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
		// One row per two items, rounded up: 5 items gives round(2.5) = 3 rows and 4 items gives
		// 2; a null list gives 0.
		return salonItems == null? 0 :Math.round(salonItems.size()/2.00f);
	}

	@Override
	public Object getItem(int position) {
		// Returns the row index itself rather than a SalonItem.
		return position;
	}

	@Override
	public long getItemId(int position) {
        return position;
	}

	@Override
	public View  getView(int position, View convertView, ViewGroup parent) {		
 		
		layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		SalonHolderContainer viewHolder = null;
        
        if (convertView == null) {
        	convertView = layoutInflater.inflate(R.layout.salon_element, (ViewGroup) ((Activity)context).findViewById(R.layout.main));
        	
			viewHolder = new SalonHolderContainer();
			
			viewHolder.holder1.itemParent = (RelativeLayout)convertView.findViewById(R.id.container1);
			
			viewHolder.holder1.itemParent.setOnClickListener(this);
			viewHolder.holder1.itemParent.setOnTouchListener(gestureListener);
			ViewGroup.LayoutParams lp = viewHolder.holder1.itemParent.getLayoutParams();
			// Scales the layout width by the configured horizontal factor and truncates, so 101 px
			// at 1.5 becomes 151.
			lp.width = (int)(lp.width * DreamLifeConfig.getInstance(context).scaleFactorX);
			viewHolder.holder1.itemParent.setLayoutParams(lp);
			
			viewHolder.holder1.itemThumb  = (SalonItemThumbnail)viewHolder.holder1.itemParent.findViewById(R.id.salonThumb1);
						
			viewHolder.holder2.itemParent = (RelativeLayout)convertView.findViewById(R.id.container2);						
			viewHolder.holder2.itemParent.setOnClickListener(this);		
			viewHolder.holder2.itemParent.setOnTouchListener(gestureListener);
			lp = viewHolder.holder2.itemParent.getLayoutParams();
			lp.width = (int)(lp.width * DreamLifeConfig.getInstance(context).scaleFactorX);
			viewHolder.holder2.itemParent.setLayoutParams(lp);
			
			viewHolder.holder2.itemThumb  = (SalonItemThumbnail)viewHolder.holder2.itemParent.findViewById(R.id.salonThumb2);
			
			// Holders are recorded here so reset and onDestroy can later release every row's
			// drawables and thumbnails.
			if(!viewHolderList.contains(viewHolder)){
				viewHolderList.add(viewHolder);
			}
			
		}else{
			// A reused row carries the holder stored on it at the end of this method.
			viewHolder = (SalonHolderContainer)convertView.getTag();
		}
		
		// Row n shows items 2n and 2n+1, so row 2 shows items 4 and 5.
		index = 2 * position;
		
		viewHolder.holder1.itemParent.setVisibility(View.VISIBLE);
		viewHolder.holder1.itemThumb.drawThumbnail(salonItems.get(index));
		// Each slot is tagged with its own holder, which is how onClick recovers the thumbnail
		// from the clicked view.
		viewHolder.holder1.itemParent.setTag(viewHolder.holder1);
		index = index + 1;
		
		// With an odd item count the last row has no partner. With size 5, row 2 gives index 5,
		// which is not below 5, so the right slot is hidden. INVISIBLE keeps its space in the
		// layout.
		if(index < size){
			viewHolder.holder2.itemParent.setVisibility(View.VISIBLE);
			viewHolder.holder2.itemThumb.drawThumbnail(salonItems.get(index));
			viewHolder.holder2.itemParent.setTag(viewHolder.holder2);	
		}else{
			viewHolder.holder2.itemParent.setVisibility(View.INVISIBLE);
		}
		
		convertView.setTag(viewHolder);
    	return convertView;
    	

	}
	/**
	 * Releases drawable callbacks and thumbnail resources for every holder but keeps the holders
	 * themselves, unlike onDestroy.
	 */
	public void reset(){
		int size = viewHolderList.size();
		
		for(int i = 0; i < size; i++){
			resourceManager.releaseCallBacksOfDrawables(viewHolderList.get(i).holder1.itemParent);
			viewHolderList.get(i).holder1.itemThumb.onDestroy();
			resourceManager.releaseCallBacksOfDrawables(viewHolderList.get(i).holder2.itemParent);
			viewHolderList.get(i).holder2.itemThumb.onDestroy();
		}
	}
	/**
	 * Releases the same resources as reset, then nulls each holder's slots and drops the list and
	 * resource manager.
	 */
	public void onDestroy() {
		int size = viewHolderList.size();
		
		for(int i = 0; i < size; i++){
			resourceManager.releaseCallBacksOfDrawables(viewHolderList.get(i).holder1.itemParent);
			viewHolderList.get(i).holder1.itemThumb.onDestroy();
			viewHolderList.get(i).holder1.itemThumb = null;
			viewHolderList.get(i).holder1 = null;
			
			resourceManager.releaseCallBacksOfDrawables(viewHolderList.get(i).holder2.itemParent);
			viewHolderList.get(i).holder2.itemThumb.onDestroy();
			viewHolderList.get(i).holder2.itemThumb = null;
			viewHolderList.get(i).holder2 = null;
		}
		viewHolderList.clear();
		viewHolderList = null;
		resourceManager = null;
		
	}
	
	
	@Override
	public void onClick(View v) {
		SalonItem itemSelected = null;

		try {
			// A failure to play the click sound is only printed and does not stop the selection.
			SoundController.getInstance(context).setEventSound(R.raw.dl_buttonclick);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.newItemViewholder = (SalonHolderContainer.SalonViewHolder)v.getTag();
		
		/**
		 * Tapping the same thumbnail twice clears the selection;
		 * tapping another thumbnail moves the selection to it.
		 */
				
				if(this.newItemViewholder != this.prevItemViewholder || newItemViewholder.itemThumb.getSalonItem() != this.prevSalonItem){
					// Reaching here means a different slot was tapped. It can also mean the same
					// slot now shows another item because its row was reused for a different
					// position.
					itemSelected = newItemViewholder.itemThumb.getSalonItem();
					Toast.makeText(context, itemSelected.getAssetName()+" : "+itemSelected.getItemId(), Toast.LENGTH_SHORT).show();
					if(itemSelected != null){
					
						if(prevItemViewholder != null){
							if(prevItemViewholder.itemThumb != null){
								// Both the old and the new thumbnail are redrawn so each reflects
								// the change in selection.
								prevItemViewholder.itemThumb.invalidate();
							}
						}
						
						newItemViewholder.itemThumb.invalidate();
						this.prevItemViewholder = this.newItemViewholder;
						this.prevSalonItem = itemSelected;
						selectedItem(itemSelected);
					}
				}else{
					// Only the holder is cleared, not prevSalonItem. A third tap on the same slot
					// therefore compares against null and selects the item again.
					this.prevItemViewholder = null;
					newItemViewholder.itemThumb.invalidate();
				}
	}
	
	/**
	 * Applies the item to the user only when its id differs from the current one; a hair style
	 * also records the item's colour id. The customized flag, invoice, avatar redraw and stats
	 * update run on every call, even when nothing changed or the type matches none of the four.
	 */
	private void selectedItem(SalonItem salonItem){
		DreamLifeConfig instance = DreamLifeConfig.getInstance(context);
		User user = instance.getGameUser();
				
		int type = salonItem.getType();
		
		// 4 = eyes, 1 = hair style, 5 = lips, 3 = skin color
		if(type == 4){
			if(user.getEyes() != salonItem.getItemId().intValue()){
				user.setEyes(salonItem.getItemId());
				Avatar.setAvatarEyesChanged(true);
			}
		}else if(type == 1){
			if(user.getHairStyle() != salonItem.getItemId().intValue()){
				user.setHairStyle(salonItem.getItemId());
				user.setHairColorID(salonItem.getColorId());
				Avatar.setAvatarHairStyleChanged(true);
			}				
		}else if(type == 5){
			if(user.getLips() != salonItem.getItemId().intValue()){
				user.setLips(salonItem.getItemId());
				Avatar.setAvatarLipsChanged(true);
			}
		}else if(type == 3){
			if(user.getSkinColor() != salonItem.getItemId().intValue()){
				user.setSkinColor(salonItem.getItemId());
				Avatar.setAvatarSkinColorChanged(true);
			}
		}
		Avatar.setAvatarCustomized(true);
		sald.calculateInvoiceForAvatarCurrentSelectedLook();
		sald.avatarImage.drawOnSurface();
		sald.updateStatsAtInvoice();
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Of these limits, onFling checks only the off-path distance.
		 */
		private static final int SWIPE_MAX_OFF_PATH = 250;
	    private static final int SWIPE_MIN_DISTANCE = 120;
	    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	    boolean value = true;

	    @Override
	    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	        try {
	        	Log.i("Gallery", "onFling - e1.getX(): " + e1.getX() + " e2.getX():" + e2.getX());
				// A fling whose horizontal travel exceeds 250, say from x 100 to x 400, is
				// rejected with false. Any exception, such as a null start event, also gives
				// false; otherwise the fling is reported as handled.
				if (Math.abs(e1.getX() - e2.getX()) > SWIPE_MAX_OFF_PATH){
					Log.i("Gallery", "onFling - returning false");
	                return false;
				}
	        } catch (Exception e) {
	            return false;
	        }
	        return value;
	    }
	    @Override
	    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			Log.i("Gallery", "onScroll - distanceX: "+ distanceX);
			Log.i("Gallery", "onScroll - (e1.getX() - e2.getX()): "+ (e1.getX() - e2.getX()));
	        
	        // Returning false below leaves the scroll unconsumed, so the value is only recorded
	        // here.
	        if(Math.abs(distanceX) != lastPosition){
	        	lastPosition = distanceX;
	        }
	        
	        return false;
	    }
	    @Override
	    public boolean onDown(MotionEvent e){
	    	Log.d("Scroll", "onDown()");
	    	int act = e.getAction();
	    	boolean val = true;
	    	
	    	if(MotionEvent.ACTION_DOWN == act){
	    		Log.d("Scroll", "ACTION_DOWN");
	    		val = false;
	    	}else if(MotionEvent.ACTION_MOVE == act){
	    		Log.d("Scroll", "ACTION_MOVE");
	    		val = true;
	    	}
    		Log.d("Scroll", "Return Value : " + val);
    		
	    	
	    	return val;
	    }
	    
	}
}
