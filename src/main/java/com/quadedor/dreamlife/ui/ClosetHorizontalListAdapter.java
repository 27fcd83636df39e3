/*
 * Adapts a list of clothing items into rows of two thumbnails each. getView inflates a row or
 * reuses one, and finds both cells through a ClosetHolderContaner kept as the row's tag. It then
 * hands the items at indexes 2p and 2p+1 to each ClosetThumbnail, which redraws itself. A row with
 * no second item keeps its right cell invisible.
 */
package com.quadedor.dreamlife.ui;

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
 * @class ClosetHorizontalListAdapter   
 */

public class ClosetHorizontalListAdapter extends BaseAdapter {

	Context context;
	/**
	 * Index of the item being placed; it is reset from the row position on each getView call.
	 */
	int index = 0;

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

	ClosetThumbnail itemThumb = null;

	/**
	 * List length taken once in the constructor; getView compares against it to decide whether a
	 * row has a second item.
	 */
	int size = 0;

	public ClosetHorizontalListAdapter(Context context,
			ArrayList<ClothingItem> clothes) {
		this.context = context;
		this.clothes = clothes;
		if (this.clothes != null) {
			this.size = clothes.size();
		}
		resourceManager = ResourceManager.getInstance(context);
	}

	@Override
	public int getCount() {
		// Two items per row, rounded up: 5 items give 2.5, which rounds to 3 rows, and 4 items
		// give exactly 2.
		return (clothes == null) ? 0 : Math.round(clothes.size() / 2f);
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

		ClosetHolderContaner parentHolder;

		if (convertView == null) {

			convertView = layoutInflater.inflate(
					com.quadedor.dreamlife.R.layout.closet_element,
					(ViewGroup) ((Activity) context).findViewById(R.layout.main));

			parentHolder = new ClosetHolderContaner();

			parentHolder.holder1.itemParent = (RelativeLayout) convertView
					.findViewById(com.quadedor.dreamlife.R.id.itemCont1);

			DreamLifeUtils.getInstance(context).scaleRelativeLayout(
					parentHolder.holder1.itemParent);

			parentHolder.holder1.itemThumb = (ClosetThumbnail) parentHolder.holder1.itemParent
					.findViewById(com.quadedor.dreamlife.R.id.itemThumb);

			parentHolder.holder2.itemParent = (RelativeLayout) convertView
					.findViewById(com.quadedor.dreamlife.R.id.itemCont2);

			DreamLifeUtils.getInstance(context).scaleRelativeLayout(
					parentHolder.holder2.itemParent);

			parentHolder.holder2.itemThumb = (ClosetThumbnail) parentHolder.holder2.itemParent
					.findViewById(com.quadedor.dreamlife.R.id.itemThumb);

		} else {

			// Reuses the holder that was attached as this row's tag at the end of an earlier call.
			parentHolder = (ClosetHolderContaner) convertView.getTag();

		}

		// Row 2 starts at item 4 and would show item 5 next.
		index = position * 2;

		parentHolder.holder1.itemParent.setVisibility(View.VISIBLE);

		parentHolder.holder1.itemThumb.drawThumbnail(clothes.get(index));

		index += 1;

		if (index < size) {

			parentHolder.holder2.itemParent.setVisibility(View.VISIBLE);

			parentHolder.holder2.itemThumb.drawThumbnail(clothes.get(index));

		} else {

			// With 5 items the last row holds only item 4, so this cell is hidden; INVISIBLE keeps
			// its layout space, unlike GONE.
			parentHolder.holder2.itemParent.setVisibility(View.INVISIBLE);

		}

		// Stores the holder so a recycled convertView can skip the lookups above.
		convertView.setTag(parentHolder);

		return convertView;
	}

}
