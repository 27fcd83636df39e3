/*
 * Shows the clothing categories as a list and tracks which one is chosen. getView draws each row's
 * icon and background from cached bitmaps and shows the background only for the clicked row. It
 * also tags the row with its position. onClick moves that highlight to the tapped row. When the
 * position changes, it frees the bitmaps cached for the old category before asking
 * ClosetHomeDialog to show the new one.
 */
package com.quadedor.dreamlife.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.item.ClothingItem;
import com.quadedor.dreamlife.sound.SoundController;

import java.util.ArrayList;

/**
 * @class ClosetListAdapter
 */
public class ClosetListAdapter extends BaseAdapter implements View.OnClickListener {
	public ClosetListAdapter(Context context,
			ArrayList<CategoryListContent> listItemContent) {
		this.context = context;
		this.categoryListItemContent = listItemContent;
		this.resourceManager=ResourceManager.getInstance(context);
	}

	private ImageView backgroundHighlighted;
	Context context = null;
	ArrayList<CategoryListContent> categoryListItemContent = null;
	ArrayList<ClothingItem> clothingItem = null;
	private ResourceManager resourceManager = null;
	private View previousView = null;
	/**
	 * Row whose background getView leaves visible; all other rows get GONE.
	 */
	private int positionClicked = 0;
	/**
	 * Category currently shown, starting at 0; it is used to skip repeat taps and to name the
	 * bitmap group to free.
	 */
	private int lastClickPosition=0;

	public void onClick(View v) {
		// A failure to play the click sound is printed and ignored, so the selection still
		// changes.
		try {
			SoundController.getInstance(context).setEventSound(
					R.raw.dl_buttonclick);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The tag is the ViewHolder set in getView, so its position is the tapped row's.
		ViewHolder holder = (ViewHolder) v.getTag();
		int position = holder.position;
		positionClicked=position;
	    if(previousView != null){
            ImageView background = (ImageView)previousView
                    .findViewById(R.id.back);
            background.setVisibility(View.INVISIBLE);  
        }
        previousView = v;
        backgroundHighlighted = (ImageView)v
                .findViewById(R.id.back);
        backgroundHighlighted.setVisibility(View.VISIBLE); 
		
    // Tapping the category already shown only refreshes the highlight, without freeing or
    // reloading its bitmaps.
    if(lastClickPosition == position) return;
        
      //Destroy the Category's resources... 
      resourceManager.recycleClassLevelBitmaps("DressUpDialog_"+lastClickPosition);
      lastClickPosition=position;
      ClosetHomeDialog.getInstance(context).showCategory(lastClickPosition);
      lastClickPosition=position;

	}

	@Override
	public int getCount() {
		return categoryListItemContent.size();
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
		ViewHolder holder = null;
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_item,
					(ViewGroup) ((Activity) context).findViewById(R.layout.customize_your_look));
			holder = new ViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.item_image);
			holder.imageBackground = (ImageView) convertView
					.findViewById(R.id.back);
			DreamLifeUtils.getInstance(context).scaleViewGroup(holder.image);
			DreamLifeUtils.getInstance(context).scaleViewGroup(
					holder.imageBackground);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
        // Before any tap, row 0 counts as the highlighted view, so the first click can hide its
        // background.
        if(position == 0 && previousView == null){
            previousView = convertView;
        }		

		CategoryListContent listGridContent = categoryListItemContent
				.get(position);
		
		holder.image.setBackgroundDrawable(resourceManager.getBitmapDrawableCached(
				listGridContent.itemImage, "Common"));
		holder.imageBackground.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached(listGridContent.itemBackgroundImage, "Common"));
		
		// Rows are recycled, so visibility is set on every call; without this, a reused view would
		// keep another row's highlight.
		if(position==positionClicked)
		    holder.imageBackground.setVisibility(View.VISIBLE);
		else
			holder.imageBackground.setVisibility(View.GONE);
			
		holder.position = position;
		convertView.setTag(holder);
		convertView.setOnClickListener(this);
		return convertView;
	}

	private class ViewHolder {
		ImageView image;
		ImageView imageBackground;
		int position;
	}
}
