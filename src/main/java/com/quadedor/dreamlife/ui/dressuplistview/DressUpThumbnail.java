/*
 * Draws one clothing item as a card. The card has a background that switches to a highlighted
 * version when the item's id matches DressUpDialog.selectedItemId, the item's thumbnail, and
 * corner icons with its career bonus, party bonus and fashion rating. drawThumbnail stores the
 * item and requests a redraw. onDraw then scales the canvas and calls drawThumbNail to do the
 * drawing.
 */
package com.quadedor.dreamlife.ui.dressuplistview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.ScaleFactorConstants;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.item.ClothingItem;
import com.quadedor.dreamlife.ui.DressUpDialog;
import com.quadedor.dreamlife.user.User;

public class DressUpThumbnail extends View {
	private Context context = null;
	/**
	 * Stays false until drawThumbnail is called, so onDraw draws nothing for a view that has no
	 * item yet.
	 */
	private boolean isGenerateThuumb = false;
	private ClothingItem clothingItem = null;
	private User user = null;
	private final String BACKGROUND_BITMAP = "scrollview_item";
	private final String BACKGROUND_BITMAP_SELECTED = "scrollview_item_selected";
	private ResourceManager resourseManager = null;
	private final String ITEM_THUMB = "_thumb";
	private Paint paint = null;
	private String workBonusBitmap;
	private String partyBonusBitmap;
	private String fashionRatingBitmap;
	

	public DressUpThumbnail(Context context,AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.isGenerateThuumb = false;
		workBonusBitmap = "thumb_work_bonus";
		partyBonusBitmap = "thumb_party_bonus";
		fashionRatingBitmap = "thumb_hotness_bonus";
		user = DreamLifeConfig.getInstance(this.context).getGameUser();
	}



	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isGenerateThuumb){
			canvas.save();
			if (user != null) {
				
				// This scale applies to everything drawThumbNail draws; save and restore keep it
				// from carrying into later draws on this canvas.
				canvas.scale(ScaleFactorConstants.getInstance(this.context).dressUpBackGroundScaleX, ScaleFactorConstants.getInstance(this.context).dressUpBackGroundScaleY);
				drawThumbNail(canvas);
			}
			canvas.restore();
			}
	}

	/**
	 * Must run before the card can draw: it sets the resource manager and paint that drawThumbNail
	 * uses, and invalidate schedules onDraw.
	 */
	public void drawThumbnail(ClothingItem item) {
		resourseManager = ResourceManager.getInstance(context);
		this.clothingItem = item;
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(20);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setAntiAlias(true);
		isGenerateThuumb = true;
		this.invalidate();
	}

	private void drawThumbNail(Canvas canvas) {
		StringBuilder strBuild = new StringBuilder();
		Bitmap bitmap = null;
		Bitmap bitmap_temp = null;
		ScaleFactorConstants scaleFactor = ScaleFactorConstants.getInstance(context);
		if (this.clothingItem != null){
			int pointX = 5, pointY = 5;
			String imgName = this.clothingItem.getAssetName();
			strBuild.append(imgName);
		if (DressUpDialog.selectedItemId ==this.clothingItem.getItemId())
			bitmap = resourseManager.getBitmapCached(BACKGROUND_BITMAP_SELECTED,"DressUpDialog");
		else
			bitmap = resourseManager.getBitmapCached(BACKGROUND_BITMAP,"DressUpDialog");
		canvas.drawBitmap(bitmap, pointX, pointY, null);	
		if (imgName != null) {
			
			//create thumbnail
			canvas.save();
			 // Applied on top of the background scale, so the thumbnail's size is the product of
			 // both factors.
			 canvas.scale(scaleFactor.dressUpAssetThumScaleX,scaleFactor.dressUpAssetThumScaleY);
	        bitmap_temp = resourseManager.getBitmapCached(imgName+ITEM_THUMB, "DressUpDialog");
			if (bitmap_temp != null){
				 int w_temp = bitmap_temp.getWidth();
		         int h_temp = bitmap_temp.getHeight();
		        // The thumbnail is placed at (30, 30) when the isKindle flag is set and at (45,
		        // 45) otherwise, in scaled coordinates.
		        if(ScaleFactorConstants.getInstance(this.context).isKindle )
		        	   canvas.drawBitmap(bitmap_temp,30,30, null);
		        else
		        	 canvas.drawBitmap(bitmap_temp,45,45, null);
		        	 
		         canvas.restore();
			}
			
		
	
		
		}
		// Adds scaling for the corner icons and text, multiplied with whatever scale is current on
		// the canvas.
		canvas.scale(scaleFactor.dressUpCornerScaleX_Y,scaleFactor.dressUpCornerScaleX_Y);
		// Each icon and its label are drawn only for a positive value; a career bonus of 15 prints
		// "+15%" centred at (25, 25).
		if (this.clothingItem.getCareerBonus()>0) {
			bitmap_temp = resourseManager.getBitmapCached(workBonusBitmap, "DressUpDialog");
			canvas.drawBitmap(bitmap_temp, 0, 0,null);
			canvas.drawText("+"+String.valueOf(this.clothingItem.getCareerBonus())+"%", 25,25, paint);
		}
		// w and h measure the background bitmap, because bitmap is only reassigned to icons after
		// this point.
		int w = bitmap.getWidth();
        int h = bitmap.getHeight();
      
		if (this.clothingItem.getPartyBonus()>0) {
			bitmap = resourseManager.getBitmapCached(partyBonusBitmap, "DressUpDialog");
			// With a 100-pixel-wide background, the party icon goes at x = 100 + 5 + 20 = 125 and
			// its text is centred at x = 130.
			canvas.drawBitmap(bitmap, w + pointX+20, 0,null);
			canvas.drawText("+"+ String.valueOf(this.clothingItem.getPartyBonus())+"%", pointX + w + 25, 25,paint);
		}
		
		if (this.clothingItem.getFashionRating()>0) {
			bitmap = resourseManager.getBitmapCached(fashionRatingBitmap, "DressUpDialog");
			// The fashion icon sits lower, at y = 5 + h - 5 + 20 = h + 20, and its rating is
			// printed without a plus sign or percent.
			canvas.drawBitmap(bitmap, pointX+w+5, pointY+h-5+20,
					null);

			canvas.drawText(String.valueOf(this.clothingItem.getFashionRating()),
					pointX + w + 20, pointY + h + 45, paint);

		}
		}
		
	}
	
	public ClothingItem getClothingItem(){
		return this.clothingItem;
	}
	
	public void setClothingItem(ClothingItem item){
		this.clothingItem = item;
	}
}
