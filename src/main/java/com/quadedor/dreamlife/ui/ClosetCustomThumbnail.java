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
 * @class ClosetCustomThumbnail.java   
 */
public class ClosetCustomThumbnail extends View{

    /* Context */
    private Context context = null;
    /**
     * Static, so every instance shares one value, and setDressUpCategoryClass changes it for all
     * of them.
     */
    private static String dressUpCategoryClass = "DressUpDialog";
    
    /* Clothing Item information for draw operation */
    private boolean isGenerateThuumb = false;
    private ClothingItem clothingItem = null;
    
    /* Current User */
    private User user = null;
    
    /* Background Images */
    private final String BACKGROUND_BITMAP_SELECTED = "scrollview_item_selected";
    
    
    private String backgroundBitmap;
    
    /* Work Bonus Bitmap */
    private String workBonusBitmap;
    
    /* Party Bonus Bitmap */
    private String partyBonusBitmap;
    
    /* Hotness Bitmap */
    private String fashionRatingBitmap;
    
    /* Resource Manager */
    private ResourceManager resourseManager = null;
    
    /* Item Bitmap */
    private String itemBitmap;
    private final String ITEM_THUMB = "_thumb";
    
    /* Paint */
    Paint paint = null;
    
    /**
     * ClosetCustomThumbnail Constructor
     * 
     * @param parentContext : Context of activity that uses our custom thumbnail
     * @param thumbnailAttributeSet : Attribute set to get custom attributes
     */
    public ClosetCustomThumbnail(Context parentContext, AttributeSet thumbnailAttributeSet){
        super(parentContext,thumbnailAttributeSet);
        this.context = parentContext;
        
        /* We will not generate any thumbnail for drawing until drawThumbnail(item) is called */
        isGenerateThuumb = false;
        
        backgroundBitmap = "scrollview_item";
        workBonusBitmap = "thumb_work_bonus";
        partyBonusBitmap = "thumb_party_bonus";
        fashionRatingBitmap = "thumb_hotness_bonus";
        itemBitmap = ITEM_THUMB;
        
        /* Get User information */
        user = DreamLifeConfig.getInstance(parentContext).getGameUser();
    }
    
    /**
     * Each call appends to the current value rather than replacing it. For example, calls with "2"
     * and then "3" give "DressUpDialog_2_3".
     */
    public static void setDressUpCategoryClass(String value){
    	ClosetCustomThumbnail.dressUpCategoryClass += '_' + value;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until drawThumbnail(item) has set the flag, so a freshly inflated view
        // stays blank.
        if(isGenerateThuumb){
            canvas.save();
            if(user != null){
                // Shrinks everything drawn below to 77%; save/restore keeps this scale out of
                // later drawing. A 100 px background ends up 77 px wide.
                canvas.scale(0.77f, 0.77f);
                drawThumbnail(canvas);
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
        // Only stores the item and builds the paint; the drawing happens later, in onDraw, once
        // invalidate() has scheduled it.
        resourseManager = ResourceManager.getInstance(context);
        clothingItem = item;
        
        // The text is centred, so the x passed to drawText is the middle of the label, not its
        // left edge.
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
    private void drawThumbnail(Canvas canvas){
        
        StringBuilder strBuild = new StringBuilder();
        
        if(clothingItem != null){
            /* Origin for drawing on the Canvas */
            int pointX = 0;
            int pointY = 0;
            
            /* Get Name of the Asset */
            String assetName = clothingItem.getAssetName();
            
            strBuild.append(assetName);
            
            /* Pick the background depending on whether the item is selected */
            Bitmap bitm;
            // Needs a non-null item id, because intValue() is called on it.
            if (DressUpDialog.selectedItemId==clothingItem.getItemId().intValue())
            {
            	bitm =  resourseManager.getBitmapCached(this.BACKGROUND_BITMAP_SELECTED,"DressUpDialog");
            }
            else
            { 
            	bitm = resourseManager.getBitmapCached(backgroundBitmap,"DressUpDialog");
            }
            
            /* Draw the Background Image */
            canvas.drawBitmap(bitm, pointX, pointY, null);

            Bitmap title;
            
                /* Draw the Item Thumb */
                if(assetName != null){
            	
                    canvas.save();
                    // This stacks on the 0.77 from onDraw, so the item thumb ends up at about 0.56
                    // of its size. The 40f offset lands about 22.5 px in.
                    canvas.scale(0.73f, 0.73f);
                    title =resourseManager.getBitmapCached(assetName+itemBitmap,"DressUpDialog");
                    if(title!=null)
                    {
	                    Integer title_width=title.getWidth();
	                    Integer title_height=title.getHeight();
		            	if(ScaleFactorConstants.getInstance(context).isKindle)
		            		canvas.drawBitmap(title, 30f, 30f, null);
		            	else
		            		canvas.drawBitmap(title, 40f, 40f, null);
			            title.recycle();
			            canvas.restore();
                    }
                }
                /* Show Work BonusBitmap */
                if(clothingItem.getCareerBonus() > 0){
                    title = resourseManager.getBitmapCached(workBonusBitmap,"DressUpDialog");
                    canvas.drawBitmap(title, -5, -5, null);
                    title.recycle();
                    canvas.drawText("+"+String.valueOf(clothingItem.getCareerBonus())+"%", 25, 40, paint);
                }

                /* Show party Bonus Bitmap if party Bonus is greater than 0 */
                int w = bitm.getWidth();
                int h = bitm.getHeight();
                if(clothingItem.getPartyBonus() > 0){
                    canvas.drawBitmap(resourseManager.getBitmapCached(partyBonusBitmap,"DressUpDialog"), pointX + w, pointY, null);
                    canvas.drawText("+"+String.valueOf(clothingItem.getPartyBonus())+"%", pointX + w + 25, 40, paint);
                }

                /* Show Hotness Bitmap */
                if(clothingItem.getFashionRating() > 0){
                    canvas.drawBitmap(resourseManager.getBitmapCached(fashionRatingBitmap,"DressUpDialog"), pointX + w, pointY + h + 5, null);
                    canvas.drawText(String.valueOf(clothingItem.getFashionRating()), pointX + w +25 , pointY + h + 50 , paint);
                }
            
        }
    }
}
