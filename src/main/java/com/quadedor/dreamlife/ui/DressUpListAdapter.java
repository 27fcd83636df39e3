/*
 * Drives the category strip of the dress-up screen. getView binds each row's icon and background
 * from the "Common" bitmap cache and shows the background only on the selected row. onClick moves
 * that highlight to the tapped row. When the row differs from the last one, it also recycles the
 * "DressUpDialog_<n>" bitmaps of the previous category and asks the DressUpDialog to show the new
 * one. onDestroy must run last: it drops the dialog and context and releases drawable callbacks
 * held by every created holder and by the highlighted row.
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

public class DressUpListAdapter extends BaseAdapter implements View.OnClickListener
{
  Context context = null;
  ArrayList<CategoryListContent> categoryListItemContent = null;
  ArrayList<ClothingItem> clothingItem = null;
  private ResourceManager resourceManager = null;
  /**
   * Row whose background is currently highlighted, so the next click can hide it; getView seeds it
   * with row 0.
   */
  private View previousView = null;
  private ImageView backgroundHighlighted;
  private int positionClicked = 0;
  /**
   * Starts at 0, so tapping row 0 before any other row only moves the highlight and does not
   * reload a category.
   */
  private int lastClickPosition = 0;
  DressUpDialog dressUpDialog = null;
  /**
   * Every holder ever created, kept so onDestroy can release the drawables of rows that are no
   * longer on screen.
   */
  ArrayList<ViewHolder> viewHolderList =null;
  public DressUpListAdapter(Context context, ArrayList<CategoryListContent> categoryListItemContent,DressUpDialog dreDialog) 
  {
    this.context = context;
    this.categoryListItemContent = categoryListItemContent; 
    resourceManager = ResourceManager.getInstance(context);
    dressUpDialog = dreDialog;
    viewHolderList = new ArrayList<ViewHolder>();
  }

  @Override
  public void onClick(View v)
  {
    try
    {
      SoundController.getInstance(context).setEventSound(R.raw.dl_buttonclick);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    ViewHolder holder = (ViewHolder)v.getTag();
    // The position comes from the holder tag set in getView, which is rewritten on each bind, so
    // it stays correct for recycled rows.
    int position = holder.position;       
    positionClicked = position;
    if(previousView != null)
    	((ImageView)previousView.findViewById(R.id.back)).setVisibility(View.INVISIBLE);
    previousView = v; 
    backgroundHighlighted = (ImageView)v.findViewById(R.id.back);
    backgroundHighlighted.setVisibility(View.VISIBLE);
    
    // For example, with category 2 showing, a tap on row 5 recycles "DressUpDialog_2", records 5
    // and asks the dialog to show category 5; a second tap on row 5 skips all of this.
    if(lastClickPosition != position)
    {
      resourceManager.recycleClassLevelBitmaps("DressUpDialog_"+lastClickPosition);
      lastClickPosition = position;
	  if(dressUpDialog!=null)
		  dressUpDialog.showCategory(position);
      lastClickPosition = position;
    } 
    
  }

  @Override
  public int getCount()
  {
    return categoryListItemContent.size();
  }

  @Override
  public Object getItem(int pos)
  {
    // Returns the position itself, boxed as an Integer, rather than a data object.
    return pos;
  }


  @Override
  public long getItemId(int pos)
  {
    return pos;
  }


  @Override
  public View getView(int pos, View convertView, ViewGroup parent)
  {
    
    View view = convertView;
    ViewHolder holder;
    LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    if(view == null)
    {
      view = inflater.inflate(R.layout.list_item,(ViewGroup)(((Activity)context).findViewById(R.layout.customize_your_look)));
      holder = new ViewHolder();
      holder.image = (ImageView)view.findViewById(R.id.item_image);
      DreamLifeUtils.getInstance(context).scaleViewGroup(holder.image);
      holder.imageBackground  = (ImageView)view.findViewById(R.id.back);
      DreamLifeUtils.getInstance(context).scaleViewGroup(holder.imageBackground);
      // A new holder is made only when a row is inflated, so each holder is appended once.
      if(!viewHolderList.contains(holder))
        viewHolderList.add(holder);
    }
    else
    {
      holder = (ViewHolder)view.getTag();
      
    }
    // Before any click, row 0 is the highlighted one (positionClicked starts at 0), so it becomes
    // the row that the first click un-highlights.
    if (pos==0 && previousView == null)
    	previousView = view;
    
    CategoryListContent categoryListItemContent = this.categoryListItemContent.get(pos);
    
    holder.image.setBackgroundDrawable(resourceManager.getBitmapDrawableCached(categoryListItemContent.itemImage, "Common"));
    holder.imageBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached(categoryListItemContent.itemBackgroundImage, "Common"));
    // Visibility is set on every bind so that a recycled row does not keep a highlight from its
    // old position.
    if (pos==positionClicked){
      holder.imageBackground.setVisibility(View.VISIBLE);
    }
    else
      holder.imageBackground.setVisibility(View.GONE);
      
    holder.position = pos;
    view.setTag(holder);
    // The adapter itself handles row clicks and reads the tag set just above.
    view.setOnClickListener(this);
    
    return view;
  }
  
  private static class ViewHolder
  {
    ImageView image;
    ImageView imageBackground;
    
    int position;
  }
  
  /**
   * Teardown; the adapter is not meant for use after this, since context and dialog are set to
   * null.
   */
  public void onDestroy()
  {
    dressUpDialog = null;
    
    int count = viewHolderList.size();
    for(int i =0 ;i< count; i++)
    {
      resourceManager.releaseCallBacksOfDrawables(viewHolderList.get(i).image);
      resourceManager.releaseCallBacksOfDrawables(viewHolderList.get(i).imageBackground);
    }
    viewHolderList.clear();
    
    resourceManager.releaseCallBacksOfDrawables(((ViewHolder)previousView.getTag()).image);
    resourceManager.releaseCallBacksOfDrawables(((ViewHolder)previousView.getTag()).imageBackground);
    resourceManager.releaseCallBacksOfDrawables(previousView);
    resourceManager.releaseCallBacksOfDrawables(backgroundHighlighted);
    context = null;
    positionClicked = 0;
    System.gc();
    
    
  }
  
}
