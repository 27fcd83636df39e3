package com.quadedor.dreamlife.ui;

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
import com.quadedor.dreamlife.user.User;

/**
 * @class ClosetThumbnail.java   
 */
public class ClosetThumbnail extends View{

    /* Context */
    private Context context = null;
    /**
     * Static, so every instance shares one value. setDressUpCategoryClass appends to it: calls
     * with "a" and then "b" give "DressUpDialog_a_b".
     */
    private static String dressUpCategoryClass = "DressUpDialog";
    
    /* Clothing Item information for draw operation */
    private boolean isGenerateThuumb = false;
    private ClothingItem clothingItem = null;
    
    /* Current User */
    private User user = null;
    
    /* Background Images */
    private final String BACKGROUND_BITMAP_SELECTED = "scrollview_item_selected";
    private final String BACKGROUND_BITMAP = "scrollview_item";
            
    
    /* Work Bonus Bitmap */
    private final String WORK_BONUS_BITMAP = "thumb_work_bonus";
    
    /* Party Bonus Bitmap */
    private final String PARTY_BONUS_BITMAP = "thumb_party_bonus";
    
    /* Hotness Bitmap */
    private final String FASHION_RATING_BITMAP = "thumb_hotness_bonus";
    
    /* Resource Manager */
    private ResourceManager resourseManager = null;
    
    /* Item Bitmap */
    private final String ITEM_THUMB = "_thumb"; 
    
    /* Paint */
    Paint paint = null;
    
    /**
     * ClosetThumbnail Constructor
     * 
     * @param parentContext : Context of activity that uses our custom thumbnail
     * @param thumbnailAttributeSet : Attribute set to get custom attributes
     */
    public ClosetThumbnail(Context parentContext, AttributeSet thumbnailAttributeSet){
        super(parentContext,thumbnailAttributeSet);
        this.context = parentContext;
        
        /* We will not generate any thumbnail for drawing until drawThumbnail(item) is called */
        isGenerateThuumb = false;
        
        /* Get User information */
        user = DreamLifeConfig.getInstance(parentContext).getGameUser();
    }
    
    
    public static void setDressUpCategoryClass(String val){
    	ClosetThumbnail.dressUpCategoryClass += "_" + val;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until drawThumbnail(item) has set the flag.
        if(isGenerateThuumb){
            canvas.save();
            if(user != null){
                drawThumbnailImage(canvas);
            }
            canvas.restore();
        }
    }

    /**
     * Set the Clothing Item to draw the thumbnail and
     * Invalidate the view so that onDraw is called to draw the thumbnail
     * 
     * @param item : The ClothingItem to draw
     * @return void
     */
    public void drawThumbnail(ClothingItem item){
        // Only stores the item and builds the paint; invalidate() makes onDraw do the actual
        // drawing later.
        resourseManager = ResourceManager.getInstance(context);
        clothingItem = item;
        
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(20);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        
        isGenerateThuumb = true;
        invalidate();
    }
    
    /**
     * Draw the thumbnail of the Clothing Item set using drawThumbnail(item)
     * 
     * @param canvas : The Canvas to draw on.
     * @return void
     */
    private void drawThumbnailImage(Canvas canvas){
        StringBuilder strBuild = new StringBuilder();
        // Holds the scale factors used below, read again on every draw.
        ScaleFactorConstants factor = ScaleFactorConstants.getInstance(context);
        if(clothingItem != null){
            /* Origin for drawing on the Canvas */
            int pointX = 0;
            int pointY = 0;
            
            /* Get Name of the Asset */
            String assetName = clothingItem.getAssetName();
            
            strBuild.append(assetName);
            
            Bitmap bitm=null;
            
            
            // The background, the item thumb and the corner icons each get their own scale inside
            // their own save/restore, so one factor never carries into the next.
            canvas.save();
            canvas.scale(factor.shoppingBackGroundScaleX, factor.shoppingBackGroundScaleY);
            
            /* Pick the background depending on whether the item is selected */
            Bitmap backgroundImage;
            // Needs a non-null item id. The selected background is chosen by comparing with
            // ClosetHomeDialog.selectedItemId.
            if ((ClosetHomeDialog.selectedItemId==clothingItem.getItemId().intValue())) {
                backgroundImage =  resourseManager.getBitmapCached(this.BACKGROUND_BITMAP_SELECTED, "ClosetHomeDialog");
            } else {
                backgroundImage = resourseManager.getBitmapCached(this.BACKGROUND_BITMAP, "ClosetHomeDialog");
            }
            
            
            /* Draw the Background Image */
            canvas.drawBitmap(backgroundImage, pointX, pointY, null);
            canvas.restore();
            /* Show Item Asset */
            if(assetName != null){
                canvas.save();
                canvas.scale(factor.shoppingAssetThumScaleX, factor.shoppingAssetThumScaleY);
                try{
	                // When the asset has no thumb, the "dummy" thumb is drawn instead.
	                bitm = resourseManager.getBitmapCached(assetName + ITEM_THUMB, "ClosetHomeDialog");
	                if (bitm==null){
	                	bitm = resourseManager.getBitmapCached("dummy" + ITEM_THUMB, "ClosetHomeDialog");
	                }
                }
                catch (NullPointerException npe){
                	canvas.restore();
                	npe.printStackTrace();
                }
                
                // Draws only a bitmap that is still usable; it is recycled right after drawing.
                if (bitm!=null && !bitm.isRecycled()){
                	canvas.drawBitmap(bitm, 45f, 45f, null);
                	bitm.recycle();
                }
            	
                canvas.restore();
            }
            
            
            canvas.save();
            canvas.scale(factor.closetCornerImagesScaleX, factor.closetCornerImagesScaleX);
            
            /* Show Work Bonus Bitmap */
            if(clothingItem.getCareerBonus() > 0){
                bitm = resourseManager.getBitmapCached(WORK_BONUS_BITMAP, "ClosetHomeDialog");
                canvas.drawBitmap(bitm, pointX, pointY, null);
                bitm.recycle();
                // The label is centred at x = 20 with its baseline at y = 30.
                canvas.drawText("+"+clothingItem.getCareerBonus()+"%", 20, 30, paint);
            }

            /* Show party Bonus Bitmap if party Bonus is greater than 0 */
            int w = backgroundImage.getWidth();
            int h = backgroundImage.getHeight();
            if(clothingItem.getPartyBonus() > 0){
                canvas.drawBitmap(resourseManager.getBitmapCached(PARTY_BONUS_BITMAP, "ClosetHomeDialog"), pointX + w, pointY, null);
                canvas.drawText("+"+clothingItem.getPartyBonus()+"%", pointX + w + 20, 30, paint);
            }

            /* Show Hotness Bitmap */
            if(clothingItem.getFashionRating() > 0){
                canvas.drawBitmap(resourseManager.getBitmapCached(FASHION_RATING_BITMAP, "ClosetHomeDialog"), pointX + w + 15, pointY + h, null);
                canvas.drawText(""+clothingItem.getFashionRating() , pointX + w +22 , pointY + h + 30 , paint);
            }
            canvas.restore();
        }
    }


	public ClothingItem getClothingItem() {
		return clothingItem;
	}


	/**
	 * Does not set the draw flag or invalidate, so nothing new is drawn until drawThumbnail(item)
	 * is called.
	 */
	public void setClothingItem(ClothingItem clothingItem) {
		this.clothingItem = clothingItem;
	}
}
