/*
 * Paints one friend tile: a background bitmap, an optional extra bitmap, then either a layered
 * face (tinted head, eyes, lips, hair front) with the user's name, or a "no relation" text.
 * drawThumbnail must run first: it fetches the ResourceManager, Salon and Paint, resolves the four
 * customization ids, sets the draw flag and invalidates. onDraw draws nothing while that flag is
 * false. Each layer is drawn inside its own save/scale/restore pair, so the scale factors from
 * ScaleFactorConstants never add up across layers.
 */
package com.quadedor.dreamlife.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.common.ScaleFactorConstants;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.salon.Salon;
import com.quadedor.dreamlife.user.User;
import com.flurry.android.FlurryAgent;

public class FriendManagementThumbNail extends View{

	//global objects used in this class
	Context context = null;
	/**
	 * Gate for onDraw. It stays false from construction until drawThumbnail has filled
	 * resourseManager, paint and the customization fields that drawing dereferences.
	 */
	private boolean isGenerateThuumb = false;
	Salon salon = null;
	User user = null;
	/**
	 * Cached bitmap name for the tile background; like every lookup here it is fetched under the
	 * CLASS_NAME owner key.
	 */
	String backGround = "friend_scrollview_item";
	String bitmap ;
	Paint paint = null;
	Canvas canvas = null;
	ResourceManager resourseManager = null;
	private static final String CLASS_NAME = "FriendManagment";
	/**
	 * Tile position given to drawThumbnail; drawFaceForNoRelation only writes its text when this
	 * is 1.
	 */
	int index = 0;
	//customization objects
	int eyes; int hairStyle; int lips; int skinColor;

	public FriendManagementThumbNail(Context mcontext,
			AttributeSet attrs) {
		super(mcontext,attrs);
		this.context = mcontext;
		setGenerateThuumb(false);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		ScaleFactorConstants scaleFactor = ScaleFactorConstants.getInstance(context);

		float backGroundScale = scaleFactor.friendManagmentBackGroundScaleX_Y;
		float facescale = scaleFactor.friendManagmentFaceScaleX_Y;
		float bitmapmScale = scaleFactor.friendManagmentBitmapScaleX_Y;
		int background_width_height =scaleFactor.friendManagmentBackGroundPointX_Y;
		int face_width_height = scaleFactor.friendManagmentBitmapPointX_Y;
		// Draw offsets are applied after canvas.scale, so the on-screen position is offset times
		// scale; for example, a point of 20 at scale 0.5 lands at 10 px.
		if(isGenerateThuumb){
			canvas.save();
			if(backGround !=null){
				canvas.save();
				canvas.scale(backGroundScale, backGroundScale);
				canvas.drawBitmap(resourseManager.getBitmapCached(backGround, CLASS_NAME), background_width_height,background_width_height, null);
				canvas.restore();
			}
			if(bitmap !=null) {
				canvas.save();
				canvas.scale(bitmapmScale, bitmapmScale);
				canvas.drawBitmap(resourseManager.getBitmapCached(bitmap, CLASS_NAME), face_width_height,face_width_height, null);
				canvas.restore();
			}
			// A null user, which drawThumbnail stores when passed null, takes the no-relation
			// branch instead of the face.
			if(user !=null) {
				canvas.save();
				canvas.scale(facescale, facescale);
				drawFace(canvas);
				canvas.restore();
			}else{
				canvas.save();
				canvas.scale(facescale, facescale);
				drawFaceForNoRelation(canvas);
				canvas.restore();
			}
			canvas.restore();
		}
	}

	/**
	 * Method which gets the information for the user to draw his face with customized stuff in friend management thumbnail.*/

	public void drawThumbnail(User user1, String bitmap,int index){

		resourseManager = ResourceManager.getInstance(context);
		this.bitmap = bitmap;
		this.index = index;
		// Any id of -1 or less is replaced by a per-gender default: gender 0 takes the first value
		// and every other gender the second. For example, eyes -1 with gender 0 becomes 4001.
		if(user1 !=null){
			user = user1;
			eyes = user.getEyes();
			if(eyes <= -1){
				if(user.getGender() == 0){
					eyes = 4001;
				}else
					eyes = 24001;		
			}
			hairStyle = user.getHairStyle();
			if(hairStyle <= -1){
				if(user.getGender() == 0){
					hairStyle = 1001;
				}else
					hairStyle = 21001;	
			}
			lips = user.getLips();
			if(lips <= -1){
				if(user.getGender() == 0){
					lips = 5001;
				}else
					lips = 25001;	
			}
			skinColor = user.getSkinColor();
			if(skinColor <= -1){
				if(user.getGender() == 0){
					skinColor = 3001;
				}else
					skinColor = 23001;	
			}
		}else{
			// Clearing user as well makes a reused view drop the previous face and draw the
			// no-relation branch.
			eyes = -1; hairStyle = -1; lips = -1; skinColor = -1;
			user = null;
		}
		salon = Salon.getInstance(context);
		// A new Paint is built on every call; its white, centred, size-20 text is used for both
		// the name and the no-relation label.
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(20);
		paint.setTextAlign(Align.CENTER);
		paint.setAntiAlias(true);

		// The flag must be set before invalidate so the requested redraw actually paints.
		setGenerateThuumb(true);
		invalidate();
	}

	/**
	 * Method which draws face,eyes,hairstyle,lips with customization
	 * @param canvas
	 */

	private void drawFace(Canvas canvas){
		// Without a Salon the whole face, including the name, is skipped.
		if(salon != null){
			int gender = user.getGender();	
			// The skin-color id resolves to a tint name that is passed as the tint argument for
			// the head bitmap, not used as a bitmap name itself.
			String assetName = salon.getItemAssetName(skinColor,gender);
			
			Log.d("FriendThumb", "skin color asset name is "+assetName);
			int origin_width_height_ForContent = 0;
			int origin_width_height_ForFE = 0;
			// A missing tint becomes an empty string, so the head is still requested below.
			if(assetName == null) assetName = "";

			// The gender picks both the head bitmap and the anchor point; every later layer reuses
			// that same anchor, so all face parts stack at one origin.
			if(gender == 0){
				origin_width_height_ForContent = ScaleFactorConstants.getInstance(context).friendManagmentFaceFemalePointX;
				origin_width_height_ForFE = ScaleFactorConstants.getInstance(context).friendManagmentFaceFemalePointY;
				if(assetName !=null) {
					// A failed head draw is logged and reported through FlurryAgent, and the eyes,
					// lips and hair are still drawn.
					try {
						canvas.drawBitmap(resourseManager.getTintedBitmapCached("female_head",CLASS_NAME,assetName), origin_width_height_ForContent,origin_width_height_ForFE, null);
					} catch (Exception e) {
						Log.d("FriendThumb", String.format("assetname%1s - class name %2s",assetName,CLASS_NAME));
						Log.d("FriendThumb", e.getMessage());
						FlurryAgent.onError("FriendThumb", e.getMessage(), "FriendManageThumb");
					}
				}

			}else{
				origin_width_height_ForContent = ScaleFactorConstants.getInstance(context).friendManagmentFaceMalePointX;
				origin_width_height_ForFE =  ScaleFactorConstants.getInstance(context).friendManagmentFaceMalePointY;
				if(assetName !=null){
					try {
						canvas.drawBitmap(resourseManager.getTintedBitmapCached("male_head",CLASS_NAME,assetName), origin_width_height_ForContent, origin_width_height_ForFE, null);
					} catch (Exception e) {
						Log.d("Friend", String.format("assetname%1s - class name %2s",assetName,CLASS_NAME));
						Log.d("Friend", e.getMessage());
						FlurryAgent.onError("UnKnownCrash", e.getMessage(), "FriendManageThumb");
					}
				}
			}

			// Eyes, lips and hair each fall back to a fixed per-gender asset name when the salon
			// returns none. They are drawn in that order, so the hair ends up on top.
			assetName = salon.getItemAssetName(eyes,gender);
			if(assetName == null) {
				if(user.getGender() == 0) {
					assetName = "f_eyes1_black";
				}else assetName  = "m_eyes_1_black";
			}
			canvas.drawBitmap(resourseManager.getTintedBitmapCached(assetName,CLASS_NAME, ""), origin_width_height_ForContent, origin_width_height_ForFE, null);

			assetName = salon.getItemAssetName(lips,gender);
			if(assetName == null) {
				if(user.getGender() == 0) {
					assetName = "f_lips1";
				}else assetName  = "m_lips1";
			}
			canvas.drawBitmap(resourseManager.getTintedBitmapCached(assetName,CLASS_NAME, ""), origin_width_height_ForContent, origin_width_height_ForFE, null);
			assetName = salon.getItemAssetName(hairStyle,gender);
			if(assetName == null) {
				if(user.getGender() == 0) {
					assetName = "h1_platinumblonde";
				}else assetName  = "mh1_platinumblonde";
			}
			// Hair assets are stored under the style name plus "_front".
			canvas.drawBitmap(resourseManager.getTintedBitmapCached(assetName+"_front", CLASS_NAME,""), origin_width_height_ForContent, origin_width_height_ForFE, null);
			// The x coordinate is the centre of the name because the paint uses CENTER alignment.
			if(user.getName() != null)
				canvas.drawText(user.getName(), ScaleFactorConstants.getInstance(context).friendManagmentTextPointX,ScaleFactorConstants.getInstance(context).friendManagmentTextPointY,paint);
		}
	}
/**
 Method draws the text "No Relation" in the View.****/
	private void drawFaceForNoRelation(Canvas canvas)
	{
		// Only the tile at index 1 gets the label; any other index with no user is left blank
		// apart from its bitmaps.
		if(index == 1){
			canvas.drawText(context.getString(R.string.no_relation),  ScaleFactorConstants.getInstance(context).friendManagmentTextPointX,ScaleFactorConstants.getInstance(context).friendManagmentTextPointY,paint);
		}
	}

	/**
	 * Method which gets the state of the friend thumbnail whether the thumb is been drawn.
	 * @return isGenerateThuumb*/

	public boolean isGenerateThuumb() {
		return isGenerateThuumb;
	}
	/**
	 * Method which sets the  state of the friend thumbnail whether the thumb is been drawn.
	 * @param isGenerateThuumb*/

	public void setGenerateThuumb(boolean isGenerateThuumb) {
		this.isGenerateThuumb = isGenerateThuumb;
	}

}
