/*
 * Draws one shop item as a custom View in layers: a background, the item's own thumbnail, a buy or
 * purchased badge, and corner icons with bonus and price text. drawThumbnail(ClothingItem) only
 * stores the item, prepares the text Paint and sets the ready flag; invalidate() then makes the
 * framework call onDraw, which runs the private canvas drawing. Each layer sits between
 * save/scale/restore with its own ScaleFactorConstants factor, so offsets within a layer are in
 * that layer's scaled units. Bitmaps come by name from ResourceManager's "shopping" group.
 */
package com.quadedor.dreamlife.ui.shoppinglistview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.AttributeSet;
import android.view.View;

import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.ScaleFactorConstants;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.item.ClothingItem;
import com.quadedor.dreamlife.ui.Shopping;
import com.quadedor.dreamlife.user.User;

public class ShoppingThumbnail extends View {
	
	private Context context = null;
	/**
	 * Stays false until an item is supplied through drawThumbnail(ClothingItem); onDraw draws
	 * nothing before then.
	 */
	private boolean isGenerateThuumb = false;
	private ClothingItem clothingItem = null;
	private User user = null;
	private final String BACKGROUND_BITMAP = "scrollview_item";
	private final String BACKGROUND_BITMAP_SELECTED = "scrollview_item_selected";
	private final String WORK_BONUS_BITMAP = "thumb_work_bonus";
	private final String BUY_BUTTON = "buy_button";
	private final String PURCHASED_BUTTON = "purchased_button";
	private final String PARTY_BONUS_BITMAP = "thumb_party_bonus";
	private final String FASHION_RATING_BITMAP = "thumb_hotness_bonus";
	private final String THUMB_COIN_BONUS = "thumb_coin_bonus";
	private final String THUMB_CASH_BONUS = "thumb_cash_bonus";
	private final String ITEM_THUMB = "_thumb";
	private ResourceManager resourseManager = null;
	ScaleFactorConstants scaleFactorConstants = null;
	Paint paint = null;

	public ShoppingThumbnail(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		this.isGenerateThuumb = false;
		this.scaleFactorConstants = ScaleFactorConstants.getInstance(context);
		// onDraw also skips drawing while this game user is null, including after onDestroy clears
		// it.
		this.user = DreamLifeConfig.getInstance(context).getGameUser();
	}
	
	/**
	 * Because user is assigned only in the constructor, onDraw draws nothing for this view after
	 * this call, even if a new item is given.
	 */
	public void onDestroy() {
		user = null;
		clothingItem = null;
		this.resourseManager = null;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(isGenerateThuumb && user != null) {
			drawThumbnail(canvas);
		}
	}
	
	public void drawThumbnail(ClothingItem item) {
		this.resourseManager = ResourceManager.getInstance(context);
		this.clothingItem = item;
		// A new Paint per item: white, size-20, centered, anti-aliased text used for all bonus and
		// price labels.
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(20);
		paint.setTextAlign(Align.CENTER);
		paint.setAntiAlias(true);
		isGenerateThuumb = true;
		// Only requests a redraw; the drawing itself happens later in onDraw on the UI thread.
		this.invalidate();
	}
	
	private void drawThumbnail(Canvas canvas) {
		int w, h;
		int pointX=0, pointY=0;
		int textPointX = 20;
		int textPointY = 30;
		String str = null;
		Bitmap temp = null;
		Bitmap backgroundImage = null;
		StringBuilder strBuild = new StringBuilder();
		if(clothingItem != null) {

			str = clothingItem.getAssetName();
			strBuild.append(str);

			w = 0;
			h = 0;
			
			//Draw background for Thumbnail
			canvas.save();
			canvas.scale(scaleFactorConstants.shoppingBackGroundScaleX, scaleFactorConstants.shoppingBackGroundScaleY);
			// Selection is an integer item-id match against a static field of Shopping, so a
			// thumbnail shows a changed selection only once it is redrawn.
			if(Shopping.selectedItemId == clothingItem.getItemId().intValue()) {
				backgroundImage = resourseManager.getBitmapCached(BACKGROUND_BITMAP_SELECTED, "shopping");
			} else {
				backgroundImage = resourseManager.getBitmapCached(BACKGROUND_BITMAP, "shopping");
			}
			if(backgroundImage != null && !backgroundImage.isRecycled()) {
				canvas.drawBitmap(backgroundImage, pointX, pointY, null);
			}
			canvas.restore();
			
			
			//Draw Asset Thumbnail
			if(str != null) {
				canvas.save();
				canvas.scale(scaleFactorConstants.shoppingAssetThumScaleX, scaleFactorConstants.shoppingAssetThumScaleY);
				try {

					// The item image is named by the asset name plus "_thumb"; a null lookup falls
					// back to the "dummy_thumb" image.
					temp = resourseManager.getBitmapCached(str+ITEM_THUMB, "shopping");
                    if(temp == null) {
                        temp = resourseManager.getBitmapCached("dummy_thumb", "shopping");
                    }

				} catch(NullPointerException ex) {
					canvas.restore();
					ex.printStackTrace();
				}
				if(temp != null && !temp.isRecycled()) {
					// Drawn at a fixed 45,45 offset inside the thumbnail layer's scaled space.
					canvas.drawBitmap(temp, 45, 45, null);
					temp.recycle();
				}
				canvas.restore();
			}
			
			// The selected item gets the buy image; otherwise an item whose building id equals 3
			// gets the purchased image, and any other item gets neither.
			if(Shopping.selectedItemId == clothingItem.getItemId().intValue()) {
				//draw buy button
				canvas.save();
				canvas.scale(scaleFactorConstants.shoppingBuyButtonScaleX, scaleFactorConstants.shoppingBuyButtonScaleY);
				temp = resourseManager.getBitmapCached(BUY_BUTTON, "shopping");

				canvas.drawBitmap(temp, 35, 100, null);				
				canvas.restore();
			} else if(3 == clothingItem.getBuildingId()) {

				//draw purchased button
				canvas.save();
				canvas.scale(scaleFactorConstants.shoppingBuyButtonScaleX, scaleFactorConstants.shoppingBuyButtonScaleY);
				temp = resourseManager.getBitmapCached(PURCHASED_BUTTON, "shopping");

				canvas.drawBitmap(temp, 60, 100, null);
				canvas.restore();
			}
			
			//Draw Benefit texts and thumbnails
			canvas.save();
			canvas.scale(scaleFactorConstants.shoppingCornerImagesScaleX, scaleFactorConstants.shoppingCornerImagesScaleY);
			if(clothingItem.getCareerBonus() > 0) {
				temp = resourseManager.getBitmapCached(WORK_BONUS_BITMAP, "shopping");
				if(temp != null && !temp.isRecycled()) {
					canvas.drawBitmap(temp, pointX, pointY, null);
					temp.recycle();
				}

				// Text sits at 20,30 from the icon's origin, so a career bonus of 5 prints "+5%".
				canvas.drawText("+"+clothingItem.getCareerBonus()+"%", textPointX, textPointY, paint);
			}

			// The background's unscaled width and height place the other corners: party bonus at x
			// = width, fashion rating at (width+10, height), price at (0, height). With no
			// background both are 0 and every icon stacks at the origin.
			if(backgroundImage != null && !backgroundImage.isRecycled()) {
				w = backgroundImage.getWidth();
				h = backgroundImage.getHeight();
			} else {
				w = 0;
				h = 0;
			}

			if(clothingItem.getPartyBonus() > 0) {
				temp = resourseManager.getBitmapCached(PARTY_BONUS_BITMAP, "shopping");
				canvas.drawBitmap(temp, pointX + w, pointY, null);
				canvas.drawText("+"+clothingItem.getPartyBonus()+"%", pointX + w + textPointX, textPointY, paint);
			}

			if(clothingItem.getFashionRating() > 0) {
				temp = resourseManager.getBitmapCached(FASHION_RATING_BITMAP, "shopping");
				canvas.drawBitmap(temp, pointX + w + 10, pointY + h, null);
				canvas.drawText(""+clothingItem.getFashionRating(), pointX + w + 25, pointY + h + 30, paint);			
			}
			
			// cost type 2 is paid with cash, anything else with coins
			if(clothingItem.getCostType() == 2) {
				temp = resourseManager.getBitmapCached(THUMB_CASH_BONUS, "shopping");
				canvas.drawBitmap(temp, pointX, pointY + h, null);
			} else {
				temp = resourseManager.getBitmapCached(THUMB_COIN_BONUS, "shopping");
				canvas.drawBitmap(temp, pointX, pointY + h, null);
			}

			// The price is drawn whichever currency icon was chosen, 30 units below the top of the
			// bottom-left corner.
			canvas.drawText(""+clothingItem.getCostValue(), textPointX, pointY + h + 30, paint);
			canvas.restore();

		}
	}
	
	public ClothingItem getClothingItem() {
		return clothingItem;
	}

	public void setClothingItem(ClothingItem clothingItem) {
		this.clothingItem = clothingItem;
	}

}
