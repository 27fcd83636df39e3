/*
 * Draws a scaled avatar face for a User inside a custom View. drawThumbnail reads the user's skin,
 * hair, eye and lip item ids and puts gender-based defaults in place of unset ones. It then
 * fetches the Salon and ResourceManager singletons, sets the draw flag and invalidates. onDraw
 * scales the canvas and drawFace stacks the bitmaps. drawThumbnail must run first, because it is
 * the only method that sets the user and resource manager that drawing needs.
 */
package com.quadedor.dreamlife.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.quadedor.dreamlife.common.ScaleFactorConstants;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.salon.Salon;
import com.quadedor.dreamlife.user.User;

public class InteractionModalDialogThumbNail extends View {
	
	/**
	 * These Salon item ids are turned into asset names by salon.getItemAssetName while drawing,
	 * and are all -1 after drawThumbnail(null).
	 */
	int skinColor;
	int hairStyle;
	int eyes;
	int lips;
	
	Context		  context = null;
	private boolean isGenerateThuumb=false;
	Salon salon=null;
	User user=null;
	Canvas canvas = null;
	ResourceManager resourseManager = null;
	ScaleFactorConstants constants = null;

	
	public  InteractionModalDialogThumbNail(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context=context;
		setGenerateThuumb(false);
		constants=ScaleFactorConstants.getInstance(context);
			
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);				
		// Save and restore wrap the scale so it does not carry over to anything drawn later on the
		// same canvas.
		if(isGenerateThuumb){
			 canvas.save();
				if(user!=null){
			 	canvas.scale(constants.InteractionModalDialogThumbNailScaleX_Y, constants.InteractionModalDialogThumbNailScaleX_Y);					   	
				drawFace(canvas);		
			}
			canvas.restore();
		}
	}
	public void drawThumbnail(User user1){
		if(user1!=null){	
			resourseManager=ResourceManager.getInstance(context);
			user=user1;
			eyes=user.getEyes();
			// An id of -1 or below counts as unset and gets a default picked by gender: gender 0
			// takes the first value and any other gender the second, so eyes of -1 for gender 1
			// become 24001.
			if(eyes<=-1){
				if(user.getGender()==0)
					eyes=4001;
				else
					eyes=24001;
			}
			hairStyle=user.getHairStyle();
			if(hairStyle<=-1){
				if(user.getGender()==0)
					hairStyle=1001;
				else
					hairStyle=21001;
			}
			lips=user.getLips();
			if(lips<=-1){
				if(user.getGender()==0)
					lips=5001;
				else
					lips=25001;
			}
			skinColor=user.getSkinColor();
			if(skinColor<=-1){
				if(user.getGender()==0)
					skinColor=3001;
				else
					skinColor=23001;
			}	
			salon=Salon.getInstance(context);	
			setGenerateThuumb(true);
		invalidate();
		}else{
			// A null user clears only the four ids; user, salon and the draw flag keep their
			// values and no redraw is requested.
			eyes=-1;
			hairStyle=-1;
			lips=-1;
			skinColor=-1;
		}
		
	}
	
	private void drawFace(Canvas canvas){
		if(salon==null || user==null){
			return;
		}
		
		// Every layer is drawn at this one origin, applied after the scale: x is -150, or -110
		// when the Kindle flag is set, and y is -10 for gender 0 and 20 otherwise.
		int x =-150; 
		
		Bitmap bitmap = null;
		int y;
		
		if(ScaleFactorConstants.getInstance(context).isKindle){
			x =  -110;
		}
		
		int gender=user.getGender();
		if(gender==0)
			y=-10;
		else
			y=20;	
		// skin
		String str = salon.getItemAssetName(skinColor, gender);		
		// Later layers cover earlier ones: four body parts tinted with the skin item's asset name,
		// then eyes, lips and hair.
		if(gender==0){
			bitmap = resourseManager.getTintedBitmapCached("female_body", "InteractionModalDialogThumbNail", str);
			canvas.drawBitmap(bitmap, x, y, null);
			bitmap = resourseManager.getTintedBitmapCached("female_head", "InteractionModalDialogThumbNail", str);
			canvas.drawBitmap(bitmap, x, y, null);
			bitmap = resourseManager.getTintedBitmapCached("female_right_arm", "InteractionModalDialogThumbNail", str);
			canvas.drawBitmap(bitmap, x, y, null);
			bitmap = resourseManager.getTintedBitmapCached("female_left_arm", "InteractionModalDialogThumbNail", str);
			canvas.drawBitmap(bitmap, x, y, null);
		} else {
			bitmap = resourseManager.getTintedBitmapCached("male_body", "InteractionModalDialogThumbNail", str);
			canvas.drawBitmap(bitmap, x, y, null);
			bitmap = resourseManager.getTintedBitmapCached("male_head", "InteractionModalDialogThumbNail", str);
			canvas.drawBitmap(bitmap, x, y, null);
			bitmap = resourseManager.getTintedBitmapCached("male_right_arm", "InteractionModalDialogThumbNail", str);
			canvas.drawBitmap(bitmap, x, y, null);
			bitmap = resourseManager.getTintedBitmapCached("male_left_arm", "InteractionModalDialogThumbNail", str);
			canvas.drawBitmap(bitmap, x, y, null);
		}
		// eyes
		str = salon.getItemAssetName(eyes, gender);
		// When an id has no asset name, a fixed asset for that gender is used instead.
		if(str==null){
			if(gender==0) {
				str="f_eyes1_black";
			} else {
				str = "m_eyes_1_black";	
			}
		}
		bitmap = resourseManager.getTintedBitmapCached(str,"InteractionModalDialogThumbNail","");
		canvas.drawBitmap(bitmap, x, y, null);
		// lips
		str = salon.getItemAssetName(lips, gender);
		if(str==null){
			if(gender==0) {
				str="f_lips1";
			} else {
				str = "m_lips1"; 		
			}
		}
		bitmap = resourseManager.getTintedBitmapCached(str,"InteractionModalDialogThumbNail","");
		canvas.drawBitmap(bitmap, x, y, null);
		// hair
		str = salon.getItemAssetName(hairStyle, gender);
		if(str==null){
			if(gender==0) {
				str="h1_platinumblonde";
			} else {
				str = "mh1_platinumblonde";
			}
		}
		// Only the front hair layer is drawn, so a null lookup for gender 0 gives
		// h1_platinumblonde_front.
		str += "_front";
		bitmap = resourseManager.getTintedBitmapCached(str,"InteractionModalDialogThumbNail","");
		// Unlike the other layers, the hair bitmap is skipped when it is null or recycled.
		if(bitmap != null && !bitmap.isRecycled()){
			canvas.drawBitmap(bitmap, x, y, null);
		}
	}

	public boolean isGenerateThuumb() {
		return isGenerateThuumb;
	}

	public void setGenerateThuumb(boolean isGenerateThuumb) {
		this.isGenerateThuumb = isGenerateThuumb;
	}
		
}
