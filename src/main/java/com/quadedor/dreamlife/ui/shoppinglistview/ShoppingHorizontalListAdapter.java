/*
 * Feeds clothing items to a list as rows of two cells, each cell drawn by a ShoppingThumbnail.
 * getView inflates a row once, caches both cells in a ShoppingHolderContaner stored as the view
 * tag, and reuses that holder when the row is recycled. It then maps each row position to item
 * indexes position*2 and position*2+1 and hands each item to its thumbnail, which redraws itself.
 */
package com.quadedor.dreamlife.ui.shoppinglistview;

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

/**
 * Adapter for the horizontal shopping list. Each row holds two clothing item
 * thumbnails, so the row count is half the number of items, rounded up.
 */
public class ShoppingHorizontalListAdapter extends BaseAdapter {
	LayoutInflater inflater = null;
	ArrayList<ClothingItem> clothes = null;
	Context context = null;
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
	ShoppingThumbnail itemThumb = null;
	
	int index;
	
	/**
	 * Item count captured once in the constructor; getView uses it to decide whether a row's
	 * second cell has an item.
	 */
	int size = 0;
	DreamLifeUtils dreamLifeUtils = null;

	public ShoppingHorizontalListAdapter(Context context,
			ArrayList<ClothingItem> clothes) {
		this.context = context;
		this.dreamLifeUtils = DreamLifeUtils.getInstance(context);
		this.clothes = clothes;
		if(this.clothes != null) {
			this.size = clothes.size();
		}
		
		this.resourceManager = ResourceManager.getInstance(context);

	}

	@Override
	public int getCount() {
		// Halving with rounding up: 5 items give round(2.5) = 3 rows, 4 items give 2, and a null
		// list gives no rows.
		return clothes == null ? 0 : Math.round(clothes.size()/2.0f);
	}

	@Override
	public Object getItem(int position) {
		// Returns the row position itself rather than an item; code that needs the items must
		// index the list the way getView does.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShoppingHolderContaner parentHolder = null;

		layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		//two cells
		if(convertView == null) {
			convertView = layoutInflater.inflate(R.layout.shopping_element, (ViewGroup) ((Activity)context).findViewById(R.layout.main));
			parentHolder = new ShoppingHolderContaner();
			parentHolder.holder1.itemParent = (RelativeLayout)convertView.findViewById(R.id.itemCont1);
			dreamLifeUtils.scaleRelativeLayout(parentHolder.holder1.itemParent);
			parentHolder.holder1.itemThumb = (ShoppingThumbnail) parentHolder.holder1.itemParent.findViewById(R.id.itemThumb);

			parentHolder.holder2.itemParent = (RelativeLayout)convertView.findViewById(R.id.itemCont2);
			dreamLifeUtils.scaleRelativeLayout(parentHolder.holder2.itemParent);
			parentHolder.holder2.itemThumb = (ShoppingThumbnail) parentHolder.holder2.itemParent.findViewById(R.id.itemThumb);
		} else {
			// Relies on the holder that an earlier call attached to this row view with setTag at
			// its end.
			parentHolder = (ShoppingHolderContaner)convertView.getTag();
		}

		index = position * 2;
		
		parentHolder.holder1.itemParent.setVisibility(View.VISIBLE);
		parentHolder.holder1.itemThumb.drawThumbnail(clothes.get(index));

		// Example: row 2 shows item 4, then item 5 only if the list held more than five items at
		// construction; with exactly five, the second cell is hidden.
		index++;
		if(index < size) {
			parentHolder.holder2.itemParent.setVisibility(View.VISIBLE);
			parentHolder.holder2.itemThumb.drawThumbnail(clothes.get(index));

		} else {
			// INVISIBLE rather than GONE keeps the empty cell's space, so the lone item stays in
			// its column.
			parentHolder.holder2.itemParent.setVisibility(View.INVISIBLE);

		}

		
		convertView.setTag(parentHolder);

		return convertView;
		
	}
}
