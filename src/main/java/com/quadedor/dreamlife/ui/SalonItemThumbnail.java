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
import com.quadedor.dreamlife.item.SalonItem;
import com.quadedor.dreamlife.salon.Salon;
import com.quadedor.dreamlife.user.User;

/**
 * Custom view to draw a thumbnail
 */
public class SalonItemThumbnail extends View{

	//Activity Context
	private Context context = null;
	// BackgroundBitmap Key
	private final String BACKGROUND_BITMAP = "scrollview_item";
	//Backgorund Bitmap when selected
	private final String BACKGROUND_BITMAP_SELECTED = "scrollview_item_selected";
	// Thumbnail key
	private final String ITEM_THUMB = "";
	// isGeneratethumb flag
	private boolean isGenerateThuumb = false;
	// Boolean variable for selection
	private boolean isItemSelected = false;
	// User Reference
	private User user = null;
	// User Customization 
	private int eyes;
	//Get Hair Style Item
	private int hairStyle;
	//Get Skin Color Item
	private int skinColor;
	//Get Lip Item
	private int lips;

	// Paint
	private Paint paint = null;

	// Salon reference
	private Salon salon = null;
	// Salon item
	private SalonItem salonItem = null;
	//Resource Manager reference
	private ResourceManager resourseManager = null;
	//Scale Factor Constants
	private ScaleFactorConstants constants = null;

	/* Constructor */
	public SalonItemThumbnail(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		isGenerateThuumb = false;
		// Placeholder item used until drawThumbnail supplies the real one.
		salonItem = new SalonItem();
		constants = ScaleFactorConstants.getInstance(context);
	}
	/**
	 * OnDestroy 
	 */
	public void onDestroy(){
		// Nullify the objects to release the memory
		user = null;
		// With user set to null, onDraw skips drawing, and getSalonItem returns null, which
		// onClick ignores.
		salonItem = null;
		resourseManager = null;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until drawThumbnail has run with a game user present.
		if(isGenerateThuumb && user != null){
			canvas.save();
			drawFace(canvas);
			canvas.restore();
		}
	}
	/***
	 * Load the user's face settings and redraw the thumbnail for the given item
	 * @param si Salon item to draw
	 */
	public void drawThumbnail(SalonItem si){
		// Caches the user's face-part ids. An id of -1 or below means unset and is replaced by a
		// default: one value for gender 0 and another for every other gender.
		resourseManager = ResourceManager.getInstance(context);
		user = DreamLifeConfig.getInstance(context).getGameUser();
		salonItem = si;
		if(user != null){
			//Get Eyes
			eyes = user.getEyes();
			if(eyes<=-1){
				if(user.getGender() == 0){
					eyes = 4001;
				}
				else{
					eyes = 24001;
				}
			}

			//Get Hair Style
			hairStyle = user.getHairStyle();
			if(hairStyle<=-1){
				if(user.getGender() == 0){
					hairStyle = 1001;
				}
				else{
					hairStyle = 21001;
				}
			}
			//Get lips
			lips = user.getLips();
			if(lips<=-1){
				if(user.getGender() == 0){
					lips = 5001;
				}
				else{
					lips = 25001;
				}
			}
			//Get Skin Color
			skinColor = user.getSkinColor();
			if(skinColor<=-1){
				if(user.getGender() == 0){
					skinColor = 3001;
				}
				else{
					skinColor = 23001;
				}
			}
			//Get Salon reference
			salon = Salon.getInstance(context);
			// The paint is created only when a user exists. It is only used when drawing the head
			// for a previewed skin color.
			paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setTextSize(20f);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setAntiAlias(true);
		}
		// Set even without a user, because onDraw still checks the user itself.
		isGenerateThuumb = true;
		invalidate();
	}
	/**
	 * Draw the face with user configured options
	 * @param canvas
	 */
	private void drawFace(Canvas canvas){
		// onDraw only calls this with a non-null user, which the gender read below relies on.
		if(user != null){
			// Get Current User
			user = DreamLifeConfig.getInstance(context).getGameUser();
		}
		// Get User Gender
		int gender = user.getGender();
		// salon is set only by drawThumbnail when a user exists. Without it, nothing but the super
		// draw happens.
		if(salon != null){
			// X and Y points to draw the face components
			int x = constants.salonFacePointX;
			int y = constants.salonFacePointY;
			Bitmap b = null;
			//Draw the Background image
			if(SalonDialog.selectedItemId != salonItem.getItemId().intValue() && 
					CustomizeYourLookDialog.selectedItemId != salonItem.getItemId().intValue()){
				b = resourseManager.getBitmapCached(BACKGROUND_BITMAP, "CustomizeLookDialogItemList");
			}
			else{
				b = resourseManager.getBitmapCached(BACKGROUND_BITMAP_SELECTED, "CustomizeLookDialogItemList");
			}
			if(b != null){
				canvas.save();
				canvas.scale(constants.salonBackgroundScaleX, constants.salonBackgroundScaleY);
				canvas.drawBitmap(b,0,0,null);
				canvas.restore();
			}
			// Layers are drawn as head, then eyes, then lips, then the front of the hair, so the
			// hair covers the other parts.
			canvas.save();
			canvas.scale(constants.salonFaceScaleX,constants.salonFaceScaleY);
			// Skin color (item type 3)
			if(salonItem.getType() == 3){
				String skinColorcombo = salonItem.getAssetName();
				if(user.getGender() == 0){
					if(skinColorcombo != null){
						Bitmap bh = resourseManager.getTintedBitmapCached("female_head",skinColorcombo,skinColorcombo);
						if(bh != null){
							canvas.drawBitmap(bh,x,y,paint);
							//Release 
							bh.recycle();
						}
					}
				}
				else{
					if(skinColorcombo != null){
						Bitmap bh = resourseManager.getTintedBitmapCached("male_head",skinColorcombo,skinColorcombo);
						if(bh != null){
							// The offset also applies to the face parts drawn below
							y += 50;
							canvas.drawBitmap(bh,x,y,paint);
							//Release 
							bh.recycle();
						}
					}
				}
			}
			else{
				String skinColorcombo = salon.getItemAssetName(skinColor, gender);
				if(user.getGender() == 0){
					if(skinColorcombo != null){
						Bitmap bh = resourseManager.getTintedBitmapCached("female_head",skinColorcombo,skinColorcombo);
						if(bh != null){
							canvas.drawBitmap(bh,x,y,null);
							//Release 
							bh.recycle();
						}
					}
				}
				else{
					if(skinColorcombo != null){
						Bitmap bh = resourseManager.getTintedBitmapCached("male_head",skinColorcombo,skinColorcombo);
						if(bh != null){
							// The offset also applies to the face parts drawn below
							y += 50;
							canvas.drawBitmap(bh,x,y,null);
							//Release 
							bh.recycle();
						}
					}
				}
			}
			//Set Eyes color (item type 4)
			if(salonItem.getType() == 4){
				// Draw Eyes with the salon item
				String drawColor = salonItem.getAssetName();
				if(drawColor!=null){
					Bitmap bh = resourseManager.getTintedBitmapCached(drawColor+"", "CustomizeLookDialogItemList","");
					if(bh != null){
						canvas.drawBitmap(bh,x,y,null);
						//Release 
						bh.recycle();
					}
				}
			}
			else{
				// Draw Eyes with user's item
				String drawColor = salon.getItemAssetName(eyes, gender);
				if(drawColor!=null){
					Bitmap bh = resourseManager.getTintedBitmapCached(drawColor+"", "CustomizeLookDialogItemList","");
					if(bh != null){
						canvas.drawBitmap(bh,x,y,null);
						//Release 
						bh.recycle();
					}
				}
			}
			//Set lips color (item type 5)
			if(salonItem.getType() == 5){
				// Draw Lips with the salon item
				String drawColor = salonItem.getAssetName();
				if(drawColor!=null){
					Bitmap bh = resourseManager.getTintedBitmapCached(drawColor+"", "CustomizeLookDialogItemList","");
					if(bh != null){
						canvas.drawBitmap(bh,x,y,null);
						//Release 
						bh.recycle();
					}
				}
			}
			else{
				// Draw Lips with user's item
				String drawColor = salon.getItemAssetName(lips, gender);
				if(drawColor!=null){
					Bitmap bh = resourseManager.getTintedBitmapCached(drawColor+"", "CustomizeLookDialogItemList","");
					if(bh != null){
						canvas.drawBitmap(bh,x,y,null);
						//Release 
						bh.recycle();
					}
				}
			}
			//Set HairStyle (item type 1)
			if(salonItem.getType() == 1){
				// Draw HairStyle with the salon item
				String drawColor = salonItem.getAssetName();
				if(drawColor!=null){
					// Hair assets are looked up under the item asset name with "_front" appended.
					Bitmap bh = resourseManager.getTintedBitmapCached(drawColor+"_front", "CustomizeLookDialogItemList","");
					if(bh != null){
						canvas.drawBitmap(bh,x,y,null);
						//Release 
						bh.recycle();
					}
				}
			}
			else{
				// Draw HairStyle with user's item
				String drawColor = salon.getItemAssetName(hairStyle, gender);
				if(drawColor!=null){
					Bitmap bh = resourseManager.getTintedBitmapCached(drawColor+"_front", "CustomizeLookDialogItemList","");
					if(bh != null){
						canvas.drawBitmap(bh,x,y,null);
						//Release 
						bh.recycle();
					}
				}
			}
			canvas.restore();

		}
	}
	/**
	 * Whether the item is selected
	 * @return true if the item is selected
	 */
	public boolean isItemSelected() {
		return isItemSelected;
	}
	/**
	 * Make the item selected/not Selected
	 * @param isItemSelected
	 */
	public void setItemSelected(boolean isItemSelected) {	
		this.isItemSelected = isItemSelected;
		invalidate();
	}
	public SalonItem getSalonItem(){
		return salonItem;
	}
	/**
	 * Set the Salon Item to draw the thumbnail
	 * @param si
	 */
	public void setClothingItem(SalonItem si){
		salonItem = si;
	}
}
