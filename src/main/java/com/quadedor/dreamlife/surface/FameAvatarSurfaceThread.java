package com.quadedor.dreamlife.surface;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Drawing loop for the FameAvatarSurface.
 */
public class FameAvatarSurfaceThread extends Thread {

	private SurfaceHolder surfaceHolder;
	private Canvas canvas;
	private volatile boolean running = false;
	private FameAvatarSurface surface; 
	private volatile boolean isPaused = false;
	private long previousDrawTime = 0;
	

	public FameAvatarSurfaceThread(SurfaceHolder surfaceHolder,
			FameAvatarSurface surface) {
		this.surfaceHolder = surfaceHolder;
		this.surface = surface;
	}

	public void setRunning(boolean run) {
		running = run;
	}

	public void pauseDrawing() {
		isPaused = true;
	}

	public void resumeDrawing() {
		isPaused = false;
	}
	
	public void resetDrawTime() {
		previousDrawTime = 0;
	}
	
	@Override
	public void run() {
		while (running) {
			canvas = null;
			// While paused, nothing is drawn and the loop does not sleep.
			if (!isPaused) {
				// Current time in milliseconds
				long ct = System.currentTimeMillis();
				// Update the game screen only after some time has passed
				if (ct - previousDrawTime > 1000) {
					previousDrawTime = ct;
					try {
						// lockCanvas may return null; onDraw skips drawing for a null canvas and
						// the finally skips posting.
						canvas = surfaceHolder.lockCanvas(null);
						synchronized (surfaceHolder) {
							surface.onDraw(canvas);
						}
					} finally {
						// do this in a finally so that if an exception is
						// thrown
						// during the above, we don't leave the Surface in an
						// inconsistent state
						if (canvas != null) {
							surfaceHolder.unlockCanvasAndPost(canvas);
						}
					}
				}
				try {
					// Sleeping 10 ms means the 1000 ms check runs about 100 times per second.
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}	
	
}
