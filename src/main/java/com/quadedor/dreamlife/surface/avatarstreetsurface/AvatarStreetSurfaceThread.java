/*
 * Redraws an AvatarStreetSurface on a repeating timer. Each time the countdown ends, onFinish
 * draws one frame and starts the countdown again, so with a millisInFuture of 100 frames come
 * about ten times a second. The constructor starts the timer and onTick does nothing.
 */
package com.quadedor.dreamlife.surface.avatarstreetsurface;

import android.content.Context;
import android.graphics.Canvas;
import android.os.CountDownTimer;
import android.view.SurfaceHolder;

import com.quadedor.dreamlife.common.GameFlags;
import com.quadedor.dreamlife.ui.CareerJobViewDialog;
import com.quadedor.dreamlife.ui.FriendInteractionScene;
import com.quadedor.dreamlife.ui.SalonDialog;

public class AvatarStreetSurfaceThread extends CountDownTimer {
	private Canvas canvas;
	private SurfaceHolder surfaceHolder;
	private AvatarStreetSurface surface;
	private Context context = null;

	public AvatarStreetSurfaceThread(SurfaceHolder surfaceHolder,AvatarStreetSurface surface,long millisInFuture, long countDownInterval,Context context) {
		super(millisInFuture, countDownInterval);
		this.context = context;
		this.surfaceHolder = surfaceHolder;
		this.surface = surface;
		start();
	}

	@Override
	public void onTick(long millisUntilFinished) {

	}

	@Override
	public void onFinish() {
		canvas = null;
		// Don't draw while a career job, cafe, friend interaction, shopping, party venue or salon screen is showing.
		if(!CareerJobViewDialog.isCareerJobDialogShowing() &&
				!GameFlags.isCafeDialogShowing
				&&!FriendInteractionScene.isFrndInterSceneVisible
				&& !GameFlags.getInstance(context).isShoppingShowing() &&
				 !GameFlags.isPartyVenuShowing && false == SalonDialog.isSalonDialogshowing){
			try {
				// Passing null locks the whole surface. The result is null when the surface is
				// unavailable, and onDraw checks for that.
				canvas = surfaceHolder.lockCanvas(null);
				synchronized (surfaceHolder) {
					surface.onDraw(canvas);
				}
			} finally {
				if (null != canvas) {
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
		}		
		// Restarting keeps the loop running until cancel() is called from outside this class.
		start();
	}
}
