package com.quadedor.dreamlife.surface.avatarfacesurface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.quadedor.dreamlife.MainSkyMenu;
import com.quadedor.dreamlife.avatar.Avatar;
import com.quadedor.dreamlife.common.ScaleFactorConstants;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.driver.scene.Scene;
import com.quadedor.dreamlife.driver.sprites.Sprite;

/**
 * <p>
 * <b>AvatarFaceSurface</b> is a surface that draws the player's avatar on a
 * background, using the salon positions and scales, where it
 * <ul>
 * <li>builds the scene when the surface is created
 * <li>draws the scene on the canvas.
 * </ul>
 */

public class AvatarFaceSurface extends SurfaceView implements
		SurfaceHolder.Callback {

	// All relevant instances such as context and resource manager are
	// defined
	Context context = null;
	AvatarFaceSurfaceThread avatarFaceSurfaceThread = null;
	long currTime = 0;
	long prevTime = 0;
	public Scene myAvatarScene = null; // Scene objects which will hold
										// different
										// sprites
	final String BACKGROUND = "avatar_shop_back";
	Sprite backGround = null;
	Avatar myAvatar = null;
	MainSkyMenu mainSkyMenu = null;
	ResourceManager resourceManager = null;
	ScaleFactorConstants constants = null;

	/**
	 * Constructor which takes context as a parameter and initializes this
	 * instance
	 * 
	 * @param context
	 */
	public AvatarFaceSurface(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		// The context must be a MainSkyMenu, or this cast throws ClassCastException.
		mainSkyMenu = (MainSkyMenu) context;
		resourceManager = ResourceManager.getInstance(context);
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		setFocusable(true);
		constants = ScaleFactorConstants.getInstance(context);
		setFocusableInTouchMode(false);

	}

	/**
	 * surfaceCreated builds the scene, creates the surface thread and draws
	 * the scene once.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.i("test", "AvatarFaceSurface Thread Running");

		// Initialize scene with respective Assets

		setAvatarFaceSurfaceConfig(constants.salonAvatarBackPointX,
				constants.salonAvatarBackPointY,
				constants.salonAvatarPointX,
				constants.salonAvatarPointY ,
				constants.salonAvatarBackScaleX,
				constants.salonAvatarBackScaleY,
				constants.salonAvatarScale,
				BACKGROUND);

		// surfaceDestroyed calls cancel() on this thread, so it must be set whenever the surface
		// exists.
		avatarFaceSurfaceThread = new AvatarFaceSurfaceThread(getHolder(), this, 1000,
				1000);
		// One draw after the scene is built, so the avatar shows as soon as the surface exists.
		drawOnSurface();

	}

	/**
	 * surfaceDestroyed cancels the surface thread and releases the scene.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d("test", "AvatarFaceSurface Destroyed");
		// Assumes surfaceCreated ran first: both the thread and the scene are used without null
		// checks.
		avatarFaceSurfaceThread.cancel();
		myAvatarScene.onDestroy();
		avatarFaceSurfaceThread = null;
		myAvatar = null;
		myAvatarScene = null;
		// resourceManager stays null after this; setAvatarFaceSurfaceConfig gets its own instance,
		// so a recreated surface still works.
		resourceManager = null;

	}

	/**
	 * Any function required to handle surface changes
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

		Log.d("test", "AvatarFaceSurface Change");

	}

	/**
	 * Locks the canvas, draws the scene once and posts it.
	 */
	public void drawOnSurface() {
		Canvas canvas = getHolder().lockCanvas();
		onDraw(canvas);
		getHolder().unlockCanvasAndPost(canvas);
	}

	/**
	 * This function draws different Bitmap icons and sprites on the canvas.
	 */
	@Override
	public  synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Check all objects in the scene are not null
		if (myAvatarScene != null) {
			myAvatarScene.update();
			if (canvas != null) {
				// A fixed canvas density of 240 makes bitmap scaling the same on every device,
				// whatever the screen density.
				canvas.setDensity(240);
				// Fill the canvas with the background colour
				canvas.drawColor(Color.rgb(26, 27, 69));
				// Draw all the sprites
				myAvatarScene.onDraw(canvas);
			}
		}

	}

	/**
	 * Creates the background sprite and the avatar and puts them into the
	 * scene.
	 */
	private void setAvatarFaceSurfaceConfig(int backX, int backY,
			int  avatarX,
			int  avatarY,
			float backScaleX,
			float backScaleY, float avatarScale,
			String backGroundImage

	) {

		// Create backGround sprite
		backGround = new Sprite(ResourceManager.getInstance(context)
				.getBitmapCached(backGroundImage,
						"Common"), backX, backY, 1.0f);
		// The background scale is set separately on each axis, so its width and height can stretch
		// by different amounts.
		backGround.setScaleX(backScaleX);
		backGround.setScaleY(backScaleY);
		// Create Player's avatar
		if (myAvatar == null)
			myAvatar = new Avatar(context, 0, 0, false, false, avatarScale,
					"Avatar", null);

		// If the scene already exists, the new background sprite and the avatar position passed in
		// are not applied.
		if (myAvatarScene == null) {
			myAvatarScene = new Scene(context);
			// Add objects to the scene
			myAvatarScene.addChildObject(backGround);
			myAvatarScene.addChildObject(myAvatar);
			// The avatar's origin is set here, after it is added to the scene, and only when the
			// scene is new.
			myAvatar.setOriginPoints(new Point(avatarX, avatarY));
		}

	}

}
