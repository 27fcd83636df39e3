/*
 * Shows the look categories of the customize-look dialog as a list, each row drawing a category
 * image over a background image that serves as the selection highlight. getView inflates or reuses
 * rows, scales newly inflated rows once, and loads both images through a shared cache under one
 * tag. It shows the background only on the row at positionClicked. A click plays a sound, moves
 * the highlight from the previously clicked row to the new one and, while the customize-look
 * screen is flagged as showing, asks the dialog to fill in that category's items. onDestroy frees
 * the cached bitmaps and drops the adapter's references.
 */
package com.quadedor.dreamlife.ui;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.GameFlags;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.item.SalonItem;
import com.quadedor.dreamlife.sound.SoundController;

import java.util.ArrayList;

public class CustomizeLookListAdapter extends BaseAdapter implements View.OnClickListener
{
	Context context = null;
	ArrayList<CategoryListContent> categoryListItemContent = null;
	ArrayList<SalonItem> salonItem = null;
	private ResourceManager resourceManager = null;
	/**
	 * Row whose background is currently shown; a click on another row hides this background before
	 * showing the new one.
	 */
	private View previousView = null; 
	/**
	 * Starts at 0, so row 0 is highlighted first, and a click on row 0 does nothing until another
	 * row has been chosen.
	 */
	private int positionClicked = 0;
	CustomizeYourLookDialog culd = null;
	ArrayList<ViewHolder> viewHolderList = null;

	public CustomizeLookListAdapter(CustomizeYourLookDialog culdObject, Context context,
			ArrayList<CategoryListContent> categoryList) 
	{
		this.context = context;
		categoryListItemContent = categoryList;
		resourceManager = ResourceManager.getInstance(context);
		viewHolderList = new ArrayList<CustomizeLookListAdapter.ViewHolder>();
		culd = culdObject;
 	}

	public void onClick(View v) 
	{
		try
		{
		     SoundController.getInstance(context).setEventSound(R.raw.dl_buttonclick);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		// getView sets this tag on every bound row, so each clickable row carries its holder and
		// the position it currently shows.
		ViewHolder vwHolder = (ViewHolder) v.getTag();
		int position = vwHolder.position; 
		
		// Repeated clicks on the selected row are ignored, so the category items are not reloaded.
		if(positionClicked != position)
		{
			positionClicked = position;
			
			if(previousView != null)
			{
				ImageView imgBack = (ImageView) previousView.findViewById(R.id.back);
				imgBack.setVisibility(View.INVISIBLE);
			}
			previousView = v;
			backgroundHighlighted = (ImageView)previousView.findViewById(R.id.back);
			backgroundHighlighted.setVisibility(View.VISIBLE);
			salonItem = new ArrayList<SalonItem>();
			
			// Category items are requested only while the customize-look screen is flagged as
			// showing.
			if(GameFlags.getInstance(context).isCustomizeLookshowing())
			{
				if(culd != null)
					culd.populateCatagoryItemArray(position);
			}
		}
	}
	
	public class ViewHolder
	{
		public ImageView image;
		public ImageView imageBackground;
		public int position;
	}

	public int getCount() 
	{
		return categoryListItemContent.size();
	}

	public Object getItem(int position) 
	{
		return position;
	}

	public long getItemId(int position) 
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View vwRow = convertView;
		
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		ViewHolder vwHolder;
		
		if(vwRow == null)
		{
			vwRow = layoutInflater.inflate(R.layout.list_item, (ViewGroup)((Activity)context).findViewById(R.layout.customize_your_look));
			
			vwHolder = new ViewHolder();
			vwHolder.image = (ImageView) vwRow.findViewById(R.id.item_image);
			vwHolder.imageBackground = (ImageView) vwRow.findViewById(R.id.back);
			
			// Scaling runs only for newly inflated rows, because recycled rows already carry
			// scaled sizes and would grow again. Width and height both use the X factor, so a 100
			// by 80 image with factor 1.5 becomes 150 by 120 and keeps its shape.
			ViewGroup.LayoutParams vwParams = vwHolder.image.getLayoutParams();
			vwParams.width *= DreamLifeConfig.getInstance(context).scaleFactorX;
			vwParams.height *= DreamLifeConfig.getInstance(context).scaleFactorX;
			vwHolder.image.setLayoutParams(vwParams);
			
			vwParams = vwHolder.imageBackground.getLayoutParams();
			vwParams.width *= DreamLifeConfig.getInstance(context).scaleFactorX;
			vwParams.height *= DreamLifeConfig.getInstance(context).scaleFactorX;
			vwHolder.imageBackground.setLayoutParams(vwParams);
			
			if(!viewHolderList.contains(vwHolder))
				viewHolderList.add(vwHolder);
		}
		else
		{
			vwHolder = (ViewHolder) vwRow.getTag();
		}
		
		// The first row starts out as the highlighted one
		if((position == 0) && (previousView == null))
		{
			// Seeding previousView with row 0 lets the first click on another row hide row 0's
			// background.
			previousView = vwRow;
		}
		
		CategoryListContent scListContent = categoryListItemContent.get(position);
		
		// Both drawables are cached under the same tag, which onDestroy passes to the resource
		// manager to recycle them together.
		vwHolder.image.setBackgroundDrawable(resourceManager.getBitmapDrawableCached
				(scListContent.itemImage,"CustomizeLookDialogCategoryList"));
		vwHolder.imageBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached
				(scListContent.itemBackgroundImage,"CustomizeLookDialogCategoryList"));
		
		// Visibility is set on every bind because rows are recycled, and a reused row would
		// otherwise keep the highlight state of the position it showed before.
		if(position == positionClicked)
		{
			Log.d("menu", "Position "+position+" Visible");
			vwHolder.imageBackground.setVisibility(View.VISIBLE);
		}
		else
		{
			Log.d("menu", "Position "+position+" Gone");
			vwHolder.imageBackground.setVisibility(View.GONE);
		}
		
		// Stored on every bind, since a recycled holder may now stand for a different position.
		vwHolder.position = position;
		
		vwRow.setTag(vwHolder);
		vwRow.setOnClickListener(this);
		
		return vwRow;
	}
	
	private ImageView backgroundHighlighted;
	/**
	 * Recycles the cached category bitmaps and releases drawable callbacks on every tracked image,
	 * the last clicked row and the highlight view, then clears references and resets the selection
	 * to 0. Afterwards context is null, which getView and onClick both use.
	 */
	public void onDestroy() 
	{
		culd = null;

		int size = viewHolderList.size();
		
		if(resourceManager != null)
		{
			resourceManager.recycleClassLevelBitmapDrawables("CustomizeLookDialogCategoryList");
			
			for(int counter = 0; counter < size; counter++)
			{
				resourceManager.releaseCallBacksOfDrawables(viewHolderList.get(counter).image);
				resourceManager.releaseCallBacksOfDrawables(viewHolderList.get(counter).imageBackground);
			}
			
			if(previousView != null)
			{
				resourceManager.releaseCallBacksOfDrawables((((ViewHolder)previousView.getTag()).image));
				resourceManager.releaseCallBacksOfDrawables((((ViewHolder)previousView.getTag()).imageBackground));
				resourceManager.releaseCallBacksOfDrawables(previousView);
			}
			resourceManager.releaseCallBacksOfDrawables(backgroundHighlighted);
		}
		
		if(viewHolderList != null)
		{
			viewHolderList.clear();
		}
		
		context = null;
		backgroundHighlighted = null;
		previousView = null;
		positionClicked = 0;
		
		System.gc();
	}
}
