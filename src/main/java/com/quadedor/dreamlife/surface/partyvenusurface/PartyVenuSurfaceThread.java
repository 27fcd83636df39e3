package com.quadedor.dreamlife.surface.partyvenusurface;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Drawing loop for the PartyVenuSurface. Each pass first moves the scene to where the venue was
 * dragged, if it was, then draws the scene; about 30 passes a second, so a drag follows the finger.
 */
public class PartyVenuSurfaceThread extends Thread {

	// Milliseconds slept between two passes
	private static final long FRAME_DELAY = 33;

	private SurfaceHolder surfaceHolder;
	private Canvas canvas;
	private volatile boolean running = false;
	private PartyVenuSurface surface;

	public PartyVenuSurfaceThread(SurfaceHolder surfaceHolder,
			PartyVenuSurface surface) {
		this.surfaceHolder = surfaceHolder;
		this.surface = surface;
	}

	public void setRunning(boolean run) {
		running = run;
	}

	@Override
	public void run() {
		while (running) {
			canvas = null;
			// A drag only records the new position; the scene origin follows it here.
			if (surface.isPartyVenueInvalidated) {
				surface.surfaceMoved();
			}
			try {
				// lockCanvas may return null; onDraw skips drawing for a null canvas and the
				// finally skips posting.
				canvas = surfaceHolder.lockCanvas(null);
				synchronized (surfaceHolder) {
					surface.onDraw(canvas);
				}
			} finally {
				if (canvas != null) {
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
			try {
				Thread.sleep(FRAME_DELAY);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
