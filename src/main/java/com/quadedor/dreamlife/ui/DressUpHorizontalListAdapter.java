/*
 * Feeds a list view in which row n shows clothing items 2n and 2n+1. getView inflates a row only
 * when no recycled view is offered, keeps the lookups for its two containers in a
 * DressUpHolderContaner stored as the tag, and reads them back on reuse. On the last row of an
 * odd-sized list, the second container is hidden.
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
import com.quadedor.dreamlife.ui.dressuplistview.DressUpThumbnail;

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
	int size = 0;
	Context context;
	int index;

	public DressUpHorizontalListAdapter(Context ctx, ArrayList<ClothingItem> clothes) {
		this.context = ctx;
		this.clothes = clothes;
		if (clothes != null) {
			size = clothes.size();
		}
		resourceManager = ResourceManager.getInstance(context);
	}

	@Override
	public int getCount() {
		// Half the item count, rounded, so an odd count gets a final row. For example, 5 items
		// give round(2.5) = 3 rows, 4 items give 2, and a null list gives 0.
		return (clothes == null ? 0 : Math.round(clothes.size() / 2f));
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

		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		DressUpHolderContaner parentHolder;

		// Both containers are scaled once, at inflation, and keep that scaling when the row is
		// reused.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.dressup_element, (ViewGroup) ((Activity) context).findViewById(R.layout.main));

			parentHolder = new DressUpHolderContaner();

			parentHolder.holder1.itemParent = (RelativeLayout) convertView.findViewById(R.id.itemCont1);
			DreamLifeUtils.getInstance(context).scaleRelativeLayout(parentHolder.holder1.itemParent);

			parentHolder.holder1.itemThumb = (DressUpThumbnail) parentHolder.holder1.itemParent.findViewById(R.id.itemThumb);

			parentHolder.holder2.itemParent = (RelativeLayout) convertView.findViewById(R.id.itemCont2);
			DreamLifeUtils.getInstance(context).scaleRelativeLayout(parentHolder.holder2.itemParent);

			parentHolder.holder2.itemThumb = (DressUpThumbnail) parentHolder.holder2.itemParent.findViewById(R.id.itemThumb);

		} else {

			parentHolder = (DressUpHolderContaner) convertView.getTag();

		}

		// Each row shows two items side by side
		index = position * 2;
		parentHolder.holder1.itemParent.setVisibility(View.VISIBLE);
		// For a list whose length equals size, 2 × position is always a valid index under the row
		// count above.
		parentHolder.holder1.itemThumb.drawThumbnail(clothes.get(index));

		index++;
		// With 5 items, row 2 draws item 4 and then index becomes 5, which is not below 5, so the
		// right slot is hidden. It is made visible again when a recycled row later holds a full
		// pair.
		if (index < size) {
			parentHolder.holder2.itemParent.setVisibility(View.VISIBLE);
			parentHolder.holder2.itemThumb.drawThumbnail(clothes.get(index));
		} else {
			parentHolder.holder2.itemParent.setVisibility(View.INVISIBLE);
		}

		// Storing the holder as the tag is what lets the else branch recover it when this view is
		// recycled.
		convertView.setTag(parentHolder);
		return convertView;

	}
}
