/*
 * Per-frame contract for game objects: update with or without a float value, draw onto a canvas,
 * and release on destroy.
 */
package com.quadedor.dreamlife.driver.common;

import android.graphics.Canvas;

public interface IGameHandler {
	public abstract void update (float interpolator);
	public abstract void update ();
	public abstract void onDraw (Canvas canvas);
	public abstract void onDestroy ();
}
