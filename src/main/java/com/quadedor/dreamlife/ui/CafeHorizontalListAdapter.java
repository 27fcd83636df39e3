/*
 * Supplies one cafe_element row per CafeItem, each with a CafeThumbnail that draws the item. Rows
 * are recycled: a newly inflated row gets its layout scaled once and a CafeHolderContaner stored
 * in its tag, and a recycled row reuses that holder. A null list yields no rows.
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
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.item.CafeItem;

import java.util.ArrayList;

public class CafeHorizontalListAdapter extends BaseAdapter {

	Context context = null;
	LayoutInflater inflater = null;
	ArrayList<CafeItem> cafeItemsList = null;
	LayoutInflater 			layoutInflater 			= 	null;
	ResourceManager			resourceManager 		= 	null;
	CafeItem				cafeItem				=       null;
	RelativeLayout			itemParent 				= 	null;
	
	/**
	 * Counted once at construction; getCount reads the list itself, so this value does not follow
	 * later changes to the list.
	 */
	int size=0;
	

	public CafeHorizontalListAdapter(Context ctx,ArrayList<CafeItem> cafeItem) {
		this.context = ctx;
		this.cafeItemsList = cafeItem;
		
		if(cafeItemsList != null)
		{
			size=cafeItemsList.size();
		}
		resourceManager 		= 	ResourceManager.getInstance(context);
	}

	@Override
	public int getCount() {
		return (cafeItemsList == null) ? 0 : cafeItemsList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position number itself, not the CafeItem.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CafeHolderContaner holderContainer;
		layoutInflater 			= 	(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.cafe_element, parent, false);
			holderContainer = new CafeHolderContaner();
			holderContainer.holder.itemParent 	=	(RelativeLayout)convertView.findViewById(R.id.itemCont1);	    		         	
			// Scaling happens only when the row is inflated, so a recycled row is not scaled
			// again.
			DreamLifeUtils.getInstance(context).scaleRelativeLayout(holderContainer.holder.itemParent);
			holderContainer.holder.itemThumb   	=	(CafeThumbnail) holderContainer.holder.itemParent.findViewById(R.id.itemThumb);
		} else {
			holderContainer = (CafeHolderContaner) convertView.getTag();

		}
        holderContainer.holder.itemParent.setVisibility(View.VISIBLE);
        // Stores the item on the thumbnail and invalidates it; the actual drawing happens in the
        // thumbnail's onDraw.
        holderContainer.holder.itemThumb.drawThumbnail(cafeItemsList.get(position));
        // Stores the holder on the view, so the else branch can read it back when this row is
        // reused.
        convertView.setTag(holderContainer);
        return convertView;
	}

}
