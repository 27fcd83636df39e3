package com.quadedor.dreamlife.surface.avatarstreetsurface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.quadedor.dreamlife.avatar.Avatar;
import com.quadedor.dreamlife.common.ScaleFactorConstants;
import com.quadedor.dreamlife.driver.scene.Scene;

/**
 * 
 * @purpose Create an AvatarStreet surface and place an avatar on the surface.
 */
public class AvatarStreetSurface extends SurfaceView implements SurfaceHolder.Callback {

	Context context = null;
	long currTime = 0;
	long prevTime = 0;
	public Scene myStreetAvatarScene = null;
	Avatar mySteetAvatar = null;
	int displayX = 0, displayY = 10;


	public AvatarStreetSurface(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context=context;
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		// Unlike the interaction surface, this one never takes focus.
		setFocusable(false);
		setFocusableInTouchMode(false);
		setZOrderOnTop(true);
		holder.setFormat(PixelFormat.TRANSPARENT);
	}
	
	// Surface created.
	public void surfaceCreated(SurfaceHolder holder) {
		// Create the initial avatar and position.
		setAvatarStreetSurfaceConfig(displayX,displayY);
		// Draw initial picture.
		drawOnSurface();
	}

	// Surface destroyed.
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d("test", "AvatarStreetSurface Destroyed");
		// Relies on surfaceCreated having built the scene. resetAvatar also ends with a built
		// scene.
		myStreetAvatarScene.onDestroy();
		mySteetAvatar = null;
		myStreetAvatarScene = null;
	}
	
	// Surface changed.
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height){
		Log.d("test", "AvatarStreetSurface Change");
	}

	// Draw one frame on the surface.
	public void drawOnSurface() {
		Canvas canvas = getHolder().lockCanvas();
		onDraw(canvas);
		// lockCanvas gives null while the surface is unavailable. onDraw skips drawing in that
		// case, and nothing is posted.
		if(null != canvas){
			getHolder().unlockCanvasAndPost(canvas);
		}
	}

	// Draw or render the avatar on surface for each refresh rate.
	@Override
	public synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(myStreetAvatarScene!=null){ 
			// The scene is advanced even when there is no canvas to draw on.
			myStreetAvatarScene.update(1);  

			    if(null != canvas ){
			    	canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				   myStreetAvatarScene.onDraw(canvas);
			    }
			    
		}
	}

	// Recreate the avatar and its scene.
	
	public void resetAvatar() 
	{
		// Rebuilds the avatar and scene at the default origin (0, 10) but does not draw. The next
		// drawOnSurface or timer finish shows the result.
		if( myStreetAvatarScene!= null)
		{
			myStreetAvatarScene.onDestroy();
		}
		
		mySteetAvatar=null;
		myStreetAvatarScene=null;
		
		setAvatarStreetSurfaceConfig(displayX,displayY);
	}
	// Place the avatar on the street surface.
	private void setAvatarStreetSurfaceConfig(int displayX, int displayY){
		// Create avatar.
		if(mySteetAvatar==null) {
			mySteetAvatar=new Avatar(context, 0,0, true, false, ScaleFactorConstants.getInstance(context).streetAvatarScale,"Avatar",null);
		}
		// Create this Scene if necessary.
		if(myStreetAvatarScene==null) {
			myStreetAvatarScene = new Scene(context);
			//Add avatar to streetscene.
			myStreetAvatarScene.addChildObject(mySteetAvatar);
			//Set avatar position on streetsurface.
			mySteetAvatar.setOriginPoints(new Point(displayX, displayY));
		}
	}


}
