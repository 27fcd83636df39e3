/*
 * Draws the player's avatar over a background onto a SurfaceView, with the placement and scale
 * taken from whichever dialog is open. surfaceCreated picks a configuration, builds the background
 * sprite and avatar into one Scene, and paints once through drawOnSurface. This class starts no
 * render thread, so a new frame appears only when drawOnSurface is called again. onDraw also
 * serves camera requests from GameFlags by drawing the same scene into an offscreen bitmap,
 * storing it in the image store and optionally opening a share chooser. surfaceDestroyed drops the
 * scene so the next surfaceCreated rebuilds it.
 */
package com.quadedor.dreamlife.surface.avatarsurface;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.avatar.Avatar;
import com.quadedor.dreamlife.common.GameFlags;
import com.quadedor.dreamlife.common.ScaleFactorConstants;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.driver.scene.Scene;
import com.quadedor.dreamlife.driver.sprites.Sprite;
import com.quadedor.dreamlife.ui.CareerJobViewDialog;
import com.quadedor.dreamlife.ui.ClosetHomeDialog;
import com.quadedor.dreamlife.ui.DressUpDialog;

import java.io.FileOutputStream;

public class AvatarSurface extends SurfaceView implements SurfaceHolder.Callback {
	
	Context context = null;
	/**
	 * Wall-clock times of the last two draws; they give the scene its elapsed time, and prevTime
	 * of 0 marks the first draw.
	 */
	long currTime = 0,prevTime = 0;
	public Scene myAvatarScene = null;
	FileOutputStream os = null;
	final String BACKGROUND = "avatar_shop_back";
	Avatar myAvatar = null;
	Sprite backGround = null;
	
	public AvatarSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// register our interest in hearing about changes to our surface
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		setFocusable(true);
        setFocusableInTouchMode(false);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		ScaleFactorConstants factorConstants = ScaleFactorConstants.getInstance(context);
		// The checks run in order, so the first open dialog wins; if none is open, no scene is
		// built and onDraw paints nothing.
		if(DressUpDialog.isDressUpshowing)
		{
			setAvatarSurfaceConfig(-5, -5,-60, -25, factorConstants.dressUpAvatarBackgroundScaleX, factorConstants.dressUpAvatarBackgroundScaleY, factorConstants.dressUpAvatarScale,BACKGROUND);
		}
		else if(ClosetHomeDialog.isClosetshowing) {
			setAvatarSurfaceConfig(-5, -5,-53, -25, factorConstants.closetBackGroundScaleX, factorConstants.closetBackGroundScaleY, factorConstants.closetAvatarScale, BACKGROUND);
		}
		else if(CareerJobViewDialog.isCareerJobDialogShowing())
		{
			setAvatarSurfaceConfig(-5, -5,-53, -25, factorConstants.careerBackGroundScaleX, factorConstants.careerBackGroundScaleY, factorConstants.careerAvatarScale, BACKGROUND);
		}
		else if(GameFlags.getInstance(context).isShoppingShowing()) {
			setAvatarSurfaceConfig(factorConstants.shoppingAvatarBackgrioundPointX, factorConstants.shoppingAvatarBackgrioundPointY,factorConstants.shoppingAvatarPointX, factorConstants.shoppingAvatarPointY, factorConstants.shoppingAvatarBackgroundScaleX, factorConstants.shoppingAvatarBackgroundScaleY, factorConstants.shoppingAvatarScale, BACKGROUND);
		}else if(GameFlags.getInstance(context).isProfileDialogVisible()){
			setAvatarSurfaceConfig(0, 0,-45, -10, factorConstants.profileAvatarBackgroundScaleX, factorConstants.profileAvatarBackgroundScaleY, factorConstants.profileAvatarScale, BACKGROUND);
		}
		drawOnSurface();
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The scene can be null here when no dialog matched in surfaceCreated.
		if(myAvatarScene != null){
			myAvatarScene.onDestroy();
		}
		// Clearing all three makes the next surfaceCreated build a new avatar and scene rather
		// than reuse a destroyed one.
		myAvatar = null;
		myAvatarScene = null;
		backGround = null;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.d("test", "AvatarSurface Change");
	}
	
	public void drawOnSurface() {
		Canvas canvas = getHolder().lockCanvas();
		// onDraw is called even with a null canvas; it still advances the frame timer but draws
		// nothing.
		onDraw(canvas);
		// the canvas is null when the surface is not ready
		if (canvas != null) {
			getHolder().unlockCanvasAndPost(canvas);
		}
	}

	@Override
	public synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		prevTime = currTime;
		currTime = System.currentTimeMillis();
		// The first draw gives 0; draws at 1000 ms and 1040 ms give 40.
		long time = prevTime == 0 ? 0 : currTime - prevTime;
		if(myAvatarScene != null)
		{
			if(canvas != null){
				// The snapshot is drawn before this frame's update, so it shows the scene as it
				// stood after the previous update.
				if(GameFlags.getInstance(context).isCamerClicked()){
					saveSnapForCamera();
				}
				// While any hair, skin or gender change flag is set, the scene is neither updated
				// nor painted for this frame.
				if(!Avatar.isAvatarHairColorChanged() && !Avatar.isAvatarSkinColorChanged() && !Avatar.isAvatarGenderChanged()){
					myAvatarScene.update(time);
					canvas.drawColor(Color.rgb(26, 27, 69));
					myAvatarScene.onDraw(canvas);
				}
			}
		}
	}
	
	
	/**
	 * The background sprite is rebuilt on every call, but the avatar, the scene and the avatar's
	 * origin are set only when null. surfaceDestroyed clears all three, so each new surface gets
	 * them fresh.
	 */
	private void setAvatarSurfaceConfig(int backGroundPointX, int backGroundPointY,int avatarPointX,int avatarPointY,
			float backgrounScaleX,float backgroUndScaleY,float avatarScale,String backGroundName){
		backGround = new Sprite(ResourceManager.getInstance(context).getBitmapCached(backGroundName ,"Common"), backGroundPointX, backGroundPointY, 1);
		backGround.setScaleX(backgrounScaleX);
		backGround.setScaleY(backgroUndScaleY);
		if(myAvatar == null){
			// The avatar is drawn slightly smaller than the configured scale: 1.0 gives 0.88.
			myAvatar = new Avatar(context,25, 40, true, true, avatarScale-0.12f, "Avatar",null);
		}
		if(myAvatarScene == null){
			myAvatarScene = new Scene(context);
			myAvatarScene.addChildObject(backGround);
			myAvatarScene.addChildObject(myAvatar);
			myAvatar.setOriginPoints(new Point(avatarPointX, avatarPointY));
		}
	}
	
	private void saveSnapForCamera(){
		ScaleFactorConstants factorConstants = ScaleFactorConstants.getInstance(context);
		// The scale maps the scene onto the picture size, and the white fill gives the stored
		// image an opaque background.
		Bitmap bitmap =Bitmap.createBitmap(factorConstants.cameraPicWidth, factorConstants.cameraPicHeight, Bitmap.Config.ARGB_8888) ;
		Canvas canvas = new Canvas(bitmap);
		canvas.setDensity(240);
		canvas.scale(factorConstants.cameraPicScaleX, factorConstants.cameraPicScaleY);
		canvas.drawColor(Color.WHITE);
		myAvatarScene.onDraw(canvas);
		DreamLifeUtils utils = DreamLifeUtils.getInstance(context);
		// When the space check fails, nothing is stored and the send flag stays as it was, though
		// the camera flag is still cleared below.
		boolean isSpaceAvailable  = utils.checkAvailableSpace(bitmap);
		if(isSpaceAvailable){
			String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "MyAvatar", null);
			if(GameFlags.getInstance(context).isSendSend()){
				// insertImage returns null when the store refuses the picture; the request is then
				// dropped, so a later picture that is only saved opens no mail.
				if(url != null)
					sendEmail(url);
				else
					GameFlags.getInstance(context).setSendSend(false);
			}
		}
		// The bitmap is freed after insertImage has used it; it is not needed again.
		bitmap.recycle();
		// Cleared on every path, so each camera request yields one snapshot attempt.
		GameFlags.getInstance(context).setCamerClicked(false);
	}
	/**
	 * send email 
	 * @param url
	 */
	private void sendEmail(String url){
		// Cleared before building the intent so the next snapshot does not open the chooser again.
		GameFlags.getInstance(context).setSendSend(false);
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/html");
		intent.putExtra(Intent.EXTRA_EMAIL, "");
		intent.putExtra(Intent.EXTRA_SUBJECT,context.getString(R.string.email_outfit_subject));
		intent.putExtra(Intent.EXTRA_TEXT,Html.fromHtml(context.getString(R.string.email_outfit_body)));
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		// The stored image's content URI travels in EXTRA_STREAM; the chooser lets the user pick
		// the app that sends it.
		context.startActivity(Intent.createChooser(intent, "Avatar"));
	}
}
