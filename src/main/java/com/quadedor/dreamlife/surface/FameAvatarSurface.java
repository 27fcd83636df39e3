package com.quadedor.dreamlife.surface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.quadedor.dreamlife.avatar.Avatar;
import com.quadedor.dreamlife.common.ScaleFactorConstants;
import com.quadedor.dreamlife.common.constants.FlurryEvents;
import com.quadedor.dreamlife.driver.scene.Scene;
import com.quadedor.dreamlife.user.User;

/**
 * Transparent surface that draws another player's avatar.
 */

public class FameAvatarSurface extends SurfaceView implements
		SurfaceHolder.Callback {

	Context context = null;
	FameAvatarSurfaceThread surfaceThread = null;
	long currTime = 0;
	long prevTime = 0;
	public Scene scene = null; // Scene objects which will hold different
									// sprites
	Avatar otherAvatar = null;
	User otherUser = null;
	int displayX = -25;
	int displayY = -10;
	private String rcsClass = null;

	public FameAvatarSurface(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		setFocusable(true);
		setFocusableInTouchMode(true);
		// Drawn above other views, with a transparent pixel format, so cleared pixels show what
		// lies beneath.
		setZOrderOnTop(true);
		holder.setFormat(PixelFormat.TRANSPARENT);
		otherUser = null;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.i("test", "AvatarInteractionSurface Thread Running");
		// A config set before the surface existed is applied again here and drawn once.
		if (otherUser != null && rcsClass != null) {
			setConfig(otherUser, rcsClass);
			drawOnSurface();
		}
		// Create and start the drawing thread
		surfaceThread = new FameAvatarSurfaceThread(getHolder(), this);
		surfaceThread.setRunning(true);
		surfaceThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d("test", "AvatarInteractionSurface Destroyed");
		if (surfaceThread != null) {
			boolean retry = true;
			surfaceThread.setRunning(false); // Set running flag to false
			int retryCount = 0;
			// The join is tried at most 100 times. If every try throws, surfaceThread keeps its
			// old reference.
			while (retry && retryCount < 100) {
				try {
					surfaceThread.join();
					surfaceThread = null;
					retry = false; // Wait for the drawing thread to finish
				} catch (Exception e) {
					retryCount++; // Other wise increment retry count and re
									// attempt to join the thread
					e.printStackTrace();
				}
			}

		}
		// The scene is destroyed only after the drawing thread is stopped, so the loop does not
		// draw a released scene.
		if (scene != null) {
			scene.onDestroy();
		}
		otherAvatar = null;
		scene = null;
	}

	/**
	 * Any function required to handle surface changes
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.d("test", "AvatarInteractionSurface Change");
	}

	public void pauseThread() {
		if (surfaceThread != null) {
			surfaceThread.pauseDrawing();
		}
	}

	public void startThread() {
		if (surfaceThread != null) {
			surfaceThread.resumeDrawing();
		}
	}

	public void drawOnSurface() {
		try {
			// Any exception from locking, drawing or posting is logged as an event rather than
			// thrown.
			Canvas canvas = getHolder().lockCanvas();
			onDraw(canvas);
			getHolder().unlockCanvasAndPost(canvas);
		} catch (Exception e) {
			FlurryEvents.LogEvent("FameAvatarSurfaceError", "e", e.getMessage());
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// deltaTime covers calls from this thread and from drawOnSurface. The first call has no
		// previous draw and passes 0.
		prevTime = currTime;
		currTime = System.currentTimeMillis();
		long deltaTime = prevTime == 0 ? 0 : currTime - prevTime;

		// Check all objects in the scene are not null
		if (scene != null && canvas != null) {
			scene.update(deltaTime);
			// Clear the whole Canvas
			canvas.drawColor(0, PorterDuff.Mode.CLEAR);
			// Draw all the sprites
			scene.onDraw(canvas);
		}

	}

	public void setConfig(User otherPlayer, String rcsCls) {

		// A null player leaves the current avatar, class and scene unchanged.
		if (otherPlayer != null) {

			otherUser = otherPlayer;
			rcsClass = rcsCls;
			// Create Avatar and add it scene
			otherAvatar = new Avatar(context, 0, 0, true, false,
					ScaleFactorConstants.getInstance(context).avatarIntaractionSceneScale,
					rcsClass, otherUser, true);

			// Flip only other Avatar and move to second face of the spirate
			// sheet
			otherAvatar.interaction();

			if (scene == null) {
				scene = new Scene(context);
			} else {
				// Reusing the scene and emptying it keeps exactly one avatar, the newest.
				scene.removeAll();
			}
			// Add all objects to SceneGraph
			scene.addChildObject(otherAvatar);

			// Set points on Interaction Surface
			otherAvatar.setOriginPoints(new Point(
					ScaleFactorConstants.getInstance(context).
					getInteractionSceneOtherPlayerPointX(), 0));

			// With previousDrawTime at 0, the thread redraws on its next pass instead of waiting
			// up to 1000 ms.
			if (surfaceThread != null) {
				surfaceThread.resetDrawTime();
			}

		}
	}
}
