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
import com.quadedor.dreamlife.item.CafeItem;
import com.quadedor.dreamlife.user.User;

/**
 * Draws one cafe card: background, item image, separator line, description lines and order button.
 * Nothing is drawn until drawThumbnail(CafeItem) has been called and a game user exists.
 */
public class CafeThumbnail extends View{
	private Context context = null;
	
	private boolean isGenerateThuumb= false;
	private boolean isItemSelected= false;
	
	private CafeItem cafeItem= null;
	private User user = null;
	
	private final String BACKGROUND_BITMAP="cafe_scrollview_item";
	private final String LINE_SEPERATER="scrollview_item_line";
    private final String ORDER_BITMAP="order_button";

	
	//Resource Manager
	private ResourceManager resourseManager=null;
	
	Paint paint=null;
	

	
	public CafeThumbnail(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		this.isGenerateThuumb= false;
		this.user = DreamLifeConfig.getInstance(context).getGameUser();
	}
	
	/**
	 * With user set to null, onDraw skips all drawing after this.
	 */
	public void onDestroy(){
		cafeItem = null;
		user = null;
		resourseManager = null;
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		 if(isGenerateThuumb){
			 canvas.save();
			 if(this.user != null){		               
				drawThumbnail(canvas);        
			 }
			 canvas.restore();
		 }
	}
	
	
	
	/**
	 * Method is use to provide  and Sets the Item into the Thumbnail which 
	 * need to be Selected for Coffee/Cafe
	 * @param cafeItemObj
	 */
	public void drawThumbnail(CafeItem cafeItemObj) {		
		resourseManager = ResourceManager.getInstance(context);		
		this.cafeItem = cafeItemObj;
		
		// A new Paint is made on every call: white, size 20, centered, anti-aliased. It is used
		// for the description text.
		paint= new Paint();
		paint.setColor(Color.WHITE);		
		paint.setTextSize(20);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setAntiAlias(true);
		isGenerateThuumb= true;
		// Schedules onDraw, which draws only once isGenerateThuumb is true.
		invalidate();
	}
	
	/**
	 * Method Use to Draw Thumbnail for a Particular Item or Default Item
	 * @param canvas
	 */
	private void drawThumbnail(Canvas canvas) {
		Bitmap mBgBit=null;
		StringBuilder strBuild=new StringBuilder();
		//Getting Scale factor to scale the bitmap according to resoluation
		ScaleFactorConstants scaleFactorConstants = ScaleFactorConstants.getInstance(context);
		float xScaleFactorforBackground = scaleFactorConstants.cafeBackgroundScaleX;
		float yScaleFactorforBackground = scaleFactorConstants.cafeBackgroundScaleY;
		float scaleFactor = scaleFactorConstants.cafeAssetScaleX_Y;
		float lineSepratorXScale = scaleFactorConstants.cafeLineSepratorScaleX;
		float lineSepratorYScale = scaleFactorConstants.cafeLineSepratorScaleY;
		float orderTextScaleFactor = scaleFactorConstants.cafeTextOrderScaleX_Y;
		
		int originX = 5;
		int originY = 5;
		
		// Each asset is drawn under its own scale factor from ScaleFactorConstants, so the card
		// follows the screen resolution.
		if(cafeItem != null) {			
			String nameOfAsset = cafeItem.getAssetName();
			strBuild.append(nameOfAsset);
			//Draws the Default  Background Bitmap
			canvas.save();
			canvas.scale(xScaleFactorforBackground, yScaleFactorforBackground);
			mBgBit =resourseManager.getBitmapCached(BACKGROUND_BITMAP, "CafeDialog");
			canvas.drawBitmap(mBgBit, originX, originY, null);
			canvas.restore();
			if (null != nameOfAsset) {
				canvas.save();
				canvas.scale(scaleFactor, scaleFactor);
				try{
					// An asset name with no cached bitmap falls back to the "coffee" image.
					mBgBit =resourseManager.getBitmapCached(nameOfAsset, "CafeDialog");
					if(mBgBit==null){
						mBgBit =resourseManager.getBitmapCached("coffee", "CafeDialog");	
					}
				}catch (NullPointerException ex) {
					canvas.restore();
					ex.printStackTrace();
				}				
				canvas.drawBitmap(mBgBit, 15, 5, null);
				canvas.restore();
			}
		    canvas.save();
		    canvas.scale(lineSepratorXScale, lineSepratorYScale);
		    mBgBit =resourseManager.getBitmapCached(LINE_SEPERATER, "CafeDialog");	
		    canvas.drawBitmap(mBgBit, 10, 170, null);
		    canvas.restore();
		    canvas.save();
		    canvas.scale(orderTextScaleFactor, orderTextScaleFactor);
		    // Lines are centered at x=100, starting at y=230 and 20 apart. Three lines land at
		    // 230, 250 and 270, above the order button at 290.
		    int yValue=230;
		  
		    String[] arrayOfString = cafeItem.getFormattedDescription().split("\n");
			for (String string : arrayOfString) {
				canvas.drawText(string, 100, yValue, paint);	
				yValue=yValue+20;
			}
			/*Draw Image- To order the Item*/
			mBgBit =resourseManager.getBitmapCached(ORDER_BITMAP, "CafeDialog");			
			canvas.drawBitmap(mBgBit, 45, 290, null);		
		    canvas.restore();	     
		}
		
	}
	
	/**
	 * Method to see if the Item is selected or not
	 * @return whether the item is selected
	 */
	public boolean isItemSelected() {
		return isItemSelected;
	}

	/**
	 * Set to true when the item is selected by assigning something on the item
	 * Otherwise false by default
	 * 
	 * @param isItemSelected
	 */
	public void setItemSelected(boolean isItemSelected) {
		this.isItemSelected = isItemSelected;
		invalidate();
	}

	/**
	 * Method to get CafeItem Instance
	 * @return cafeItem
	 */
	public CafeItem getCafeItem() {
		return cafeItem;
	}

	
	public void setCafeItem(CafeItem item) {
		this.cafeItem = item;
	}

}
