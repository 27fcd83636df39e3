package com.quadedor.dreamlife.surface.avatarfacesurface;

import android.graphics.Canvas;
import android.os.CountDownTimer;
import android.view.SurfaceHolder;

/**
 * A CountDownTimer rather than a thread. It redraws the AvatarFaceSurface once each time it
 * finishes and then restarts, so it redraws once every millisInFuture until cancel() is called.
 * Ticks do nothing. It draws whatever dialog shows it, since the surface lives inside the salon
 * and customize-your-look dialogs.
 */
public class AvatarFaceSurfaceThread extends CountDownTimer {
	private Canvas canvas;
	private SurfaceHolder surfaceHolder;
	private AvatarFaceSurface surface;

	public AvatarFaceSurfaceThread(SurfaceHolder surfaceHolder, AvatarFaceSurface surface,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.surfaceHolder = surfaceHolder;
		this.surface = surface;
		// Starts itself, so constructing one begins the redraw loop.
		start();
	}

	@Override
	public void onTick(long millisUntilFinished) {

	}

	@Override
	public void onFinish() {
		canvas = null;
		try {
			// The result can be null, which onDraw tolerates.
			canvas = surfaceHolder.lockCanvas(null);
			synchronized (surfaceHolder) {
				surface.onDraw(canvas);
			}
		} finally {
			// Posts only a canvas that was actually locked.
			if (null != canvas) {
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
		start();
	}
}
