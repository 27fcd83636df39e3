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
import com.quadedor.dreamlife.common.GameFlags;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.item.SalonItem;
import com.quadedor.dreamlife.sound.SoundController;

import java.util.ArrayList;

/**
 * List of salon categories with one highlighted row. Clicking a row loads that category's items
 * into the salon dialog.
 */
public class SalonListAdapter extends BaseAdapter implements View.OnClickListener{

	// Context
	Context context = null;
	// Array List containing the Categories
	ArrayList<CategoryListContent> categoryListItemContent = null;
	//Array of SalonItem
	ArrayList<SalonItem> salonItem = null;
	//Resource Manager variable
	private ResourceManager resourceManager = null;

	// Variables for Salon item selection
	private View previousView = null;
	/**
	 * Starts at 0, so the first category is shown as highlighted before any click.
	 */
	private int positionClicked = 0;

	// Class Name that we are using
	private String className = "";

	// Utility class to do some common job
	private DreamLifeUtils dreamLifeUtils = null;
	//Image View
	private ImageView backgroundHighlighted;
	
	/**
	 * Constructor, will initialize the adapter
	 * @param context
	 * @param salonListCategoryContent
	 */
	public SalonListAdapter(Context context, ArrayList<CategoryListContent> salonListCategoryContent){
		this.context = context;
		this.categoryListItemContent = salonListCategoryContent;
		resourceManager = ResourceManager.getInstance(context);
		// Check where we are getting called
		if(GameFlags.getInstance(context).isCustomizeLookshowing()){
			className = "SalonListAdapter";
		}
		else{
			className = "Common";
		}
		dreamLifeUtils = DreamLifeUtils.getInstance(context);
	}

	@Override
	public void onClick(View arg0) {
		// For Click sound
		try{
			SoundController.getInstance(context).setEventSound(R.raw.dl_buttonclick);
		}
		catch(Exception e){
			e.printStackTrace();
		}

		// The position is read from the holder that getView stores in the tag.
		int position = ((ViewHolder)arg0.getTag()).position;
		// Display the background only if position is not clicked
		if(positionClicked != position){

			positionClicked = position;
			//If previous View is not null, make it invisible
			if(previousView != null) {
				((ImageView)previousView.findViewById(R.id.back)).setVisibility(View.INVISIBLE);
			}
			previousView = arg0;
			//Display the selected image
			backgroundHighlighted = (ImageView)arg0.findViewById(R.id.back);
			backgroundHighlighted.setVisibility(View.VISIBLE);
			//Reset the array
			salonItem = new ArrayList<SalonItem>();
			//Populate the Salon items of the category
			if(SalonDialog.isSalonDialogshowing){
				SalonDialog.getInstance(context).populateCatagoryItemArray(position);
			}
		}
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
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder;
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.list_item,
					(ViewGroup)((Activity)context).findViewById(R.layout.customize_your_look));
			holder = new ViewHolder();
			holder.image = (ImageView)convertView.findViewById(R.id.item_image);
			holder.imageBackground = (ImageView)convertView.findViewById(R.id.back);
			// Scale Image Views & Layout views
			dreamLifeUtils.scaleViewGroup(holder.image);
			dreamLifeUtils.scaleViewGroup(holder.imageBackground);
		}
		else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Before any click, row 0's view counts as the previous selection, matching
		// positionClicked being 0, so the first click hides its highlight.
		if(position == 0 && previousView == null){
			previousView = convertView;
		}
		CategoryListContent slKey = categoryListItemContent.get(position);
		holder.image.setBackgroundDrawable(resourceManager.getBitmapDrawableCached(slKey.itemImage,className));
		//Set the selector view
		holder.imageBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached(slKey.itemBackgroundImage, className));

		// Visibility is set on every bind, since a recycled view may still show another row's
		// highlight state.
		if(position == positionClicked){
			Log.d("menu", "Position "+position+" Visible");
			holder.imageBackground.setVisibility(View.VISIBLE);
		}
		else{
			Log.d("menu", "Position "+position+" Gone");
			holder.imageBackground.setVisibility(View.GONE);
		}
		// onClick uses this stored position to tell which category was clicked.
		holder.position = position;
		convertView.setTag(holder);
		convertView.setOnClickListener(this);
		return convertView;
	}
	/**
	 * View holder to handle the View items
	 *
	 */
	public class ViewHolder {
		ImageView image;
		ImageView imageBackground;
		int position;
	}
}
