/*
 * Shows a list of clothing items as rows with two items side by side. getView inflates the row
 * layout on first use, looks up both slots' containers and thumbnails into a
 * DressUpHolderContaner, and stores that holder as the row's tag so recycled rows skip the
 * lookups. Row position p draws items 2p and 2p+1, and hides the second slot when the list runs
 * out.
 */
package com.quadedor.dreamlife.ui.dressuplistview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.item.ClothingItem;

import java.util.ArrayList;

public class DressUpHorizontalListAdapter extends BaseAdapter {
	LayoutInflater inflater = null;
	ArrayList<ClothingItem> clothes = null;
	LayoutInflater layoutInflater = null;
	ResourceManager resourceManager = null;
	ClothingItem clothingItem = null;

	RelativeLayout itemParent = null;
	RelativeLayout itemParent2 = null;

	ImageView backGround = null;
	ImageView buyButton = null;
	TextView workBonusValue = null;
	TextView partyBonusValue = null;
	TextView fashionRate = null;
	TextView priceValue = null;
	ImageView item = null;
	DressUpThumbnail itemThumb = null;
	Context context = null;
	/**
	 * Item count read once in the constructor; getView checks the second slot's index against it.
	 */
	int size = 0;
	int index;
	
	public DressUpHorizontalListAdapter(Context context,ArrayList<ClothingItem> clothes) {
		this.context = context;
		this.clothes = clothes;
		if(this.clothes!=null)
			this.size = this.clothes.size();
		resourceManager = ResourceManager.getInstance(context);
	}

	@Override
	public int getCount() {
		// Rounds half the item count up so an odd last item still gets a row: 5 items give
		// round(2.5) = 3 rows, 4 items give 2.
		return this.clothes==null?0:Math.round(this.clothes.size() / 2.0f);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
		DressUpHolderContaner parentHolder = null;
		// First use of this row: inflate it and scale both slot containers before caching their
		// views in a new holder.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.dressup_element,
					(ViewGroup) ((Activity) context)
							.findViewById(R.layout.main));
			parentHolder = new DressUpHolderContaner();
			
		
			
			parentHolder.holder1.itemParent = (RelativeLayout) convertView
	            .findViewById(R.id.itemCont1);
			DreamLifeUtils.getInstance(context).scaleRelativeLayout(parentHolder.holder1.itemParent);
			parentHolder.holder1.itemThumb = (DressUpThumbnail) parentHolder.holder1.itemParent
	            .findViewById(R.id.itemThumb);
		
			parentHolder.holder2.itemParent = (RelativeLayout) convertView
	            .findViewById(R.id.itemCont2);
			DreamLifeUtils.getInstance(context).scaleRelativeLayout(parentHolder.holder2.itemParent);
			parentHolder.holder2.itemThumb = (DressUpThumbnail) parentHolder.holder2.itemParent
	            .findViewById(R.id.itemThumb);
		
		}else{
			// Recycled row: reuse the holder saved by setTag at the end of an earlier call.
			parentHolder = (DressUpHolderContaner) convertView.getTag();
		}	
		// The first slot of row p always shows item 2p, so row 2 shows item 4.
		index = position*2;
		 parentHolder.holder1.itemParent.setVisibility(View.VISIBLE);
		 parentHolder.holder1.itemThumb.drawThumbnail(this.clothes.get(index));
		 index++;
		 // The second slot shows item 2p+1 only if it exists; with 5 items, row 2 gets index 5,
		 // which is not below size, so that slot is hidden.
		 if(index<this.size){
			 // Set back to visible because a recycled row may have been hidden while it showed an
			 // odd final item.
			 parentHolder.holder2.itemParent.setVisibility(View.VISIBLE);
			 parentHolder.holder2.itemThumb.drawThumbnail(this.clothes.get(index));
		 }	 
		 else{
			 // INVISIBLE rather than GONE keeps the empty slot's space in the layout, so the first
			 // slot does not move.
			 parentHolder.holder2.itemParent.setVisibility(View.INVISIBLE);
		 }
		 convertView.setTag(parentHolder);
		 return convertView;
	}
}
