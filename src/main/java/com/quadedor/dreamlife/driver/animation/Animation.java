package com.quadedor.dreamlife.driver.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.quadedor.dreamlife.driver.animation.handlers.IAnimationHandler;
import com.quadedor.dreamlife.driver.animation.listeners.IAnimationListener;
import com.quadedor.dreamlife.driver.common.IGameHandler;
import com.quadedor.dreamlife.driver.resource.TextureManager;
import com.quadedor.dreamlife.driver.sprites.Sprite;

/**
 * Base animation whose lifecycle and reposition hooks do nothing; subclasses override the ones
 * they need.
 */
public class Animation implements IGameHandler, IAnimationHandler {

	/**
	 * The amount of time this animation has. I.E. If using linear interpolation, this is the amount of time this
	 * animation will interpolate for.
	 */
	protected float animationTime = 0;

	/**
	 * Whether or not this animation has read in a value for its bitmap.
	 */
	protected boolean updateSprite = false;

	/**
	 * The sprite this animation is currently working on.
	 */
	protected Sprite sprite = null;

	/**
	 * The amount of time this animation has been executing.
	 */
	protected float time = 0;

	/**
	 * The bitmap this animation is going to apply to the sprite.
	 */
	protected Bitmap bitmap = null;

	/**
	 * Whether or not this animation has been started.
	 */
	protected boolean started = false;

	/**
	 * Whether or not this animation has finished.
	 */
	protected boolean finished = false;

	/**
	 * The animation listener that will handle animation events.
	 */
	protected IAnimationListener animationListener = null;

	protected boolean isUpdated = false;

	protected Context context = null;

	/**
	 * Package-private, so only classes in this package can construct or directly extend Animation.
	 */
	Animation(float animationTime, boolean updateSprite, Context context) {
		this.animationTime = animationTime;
		this.updateSprite = updateSprite;
		this.context = context;
	}

	public IAnimationListener getAnimationListener() {
		return animationListener;
	}

	public void setAnimationListener(IAnimationListener animationListener) {
		this.animationListener = animationListener;
	}

	public void reset() {

	}

	public boolean isStarted() {
		return started;
	}

	public void setStarted(boolean started) {
		this.started = started;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	/**
	 * Falls back to the sprite's bitmap, so a sprite must be set whenever no bitmap has been
	 * assigned.
	 */
	public Bitmap getBitmap() {
		if (bitmap != null) {
			return bitmap;
		} else {
			return sprite.getBitmap();
		}
	}

	/**
	 * Releases the old bitmap before taking the new one so TextureManager's use/free calls stay
	 * paired. Passing null only releases.
	 */
	public void setBitmap(Bitmap bitmap) {
		if (this.bitmap != null) {
			TextureManager.getInstance(context).freeBitmap(this.bitmap);
		}

		this.bitmap = bitmap;

		if (this.bitmap != null) {
			TextureManager.getInstance(context).useBitmap(this.bitmap);
		}
	}

	public float getAnimationTime() {
		return animationTime;
	}

	public void setAnimationTime(float animationTime) {
		this.animationTime = animationTime;
	}

	public boolean isUpdateSprite() {
		return updateSprite;
	}

	public void setUpdateSprite(boolean updateSprite) {
		this.updateSprite = updateSprite;
	}

	public Sprite getSprite() {
		return sprite;
	}

	public void setSprite(Sprite sprite) {
		this.sprite = sprite;
	}

	/**
	 * Draws nothing; subclasses that render override this.
	 */
	public void onDraw(Canvas canvas) {
		if (!isUpdated) {
		}
	}

	/**
	 * Only marks the animation as updated; subclasses add the timing logic.
	 */
	public void update(float delta) {
		isUpdated = true;
	}

	public void update() {
		isUpdated = true;
	}

	public void onEnd() {

	}

	public void onStart() {

	}

	/**
	 * Releases the bitmap taken in setBitmap.
	 */
	public void onDestroy() {
		if (bitmap != null) {
			TextureManager.getInstance(context).freeBitmap(bitmap);
		}
	}

	public void preRepositionX(float deltaX) {

	}

	public void preRepositionY(float deltaY) {

	}

	public void postRepositionX(float worldX) {

	}

	public void postRepositionY(float worldY) {

	}

	/**
	 * Animation must override some of the current X, Y and world X, Y methods for animations that move the picture.
	 */

	public float getCurrentX() {
		// -1 means this animation does not override the sprite's position.
		return -1f;
	}

	public float getCurrentY() {
		return -1f;
	}

	public float getWorldX() {
		return -1f;
	}

	public float getWorldY() {
		return -1f;
	}

	public Bitmap getCurrentBitmap() {
		return getBitmap();
	}
}
