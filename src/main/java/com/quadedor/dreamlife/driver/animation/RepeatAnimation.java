/*
 * Wraps another Animation and replays it a set number of times, or endlessly when the count is
 * REPEAT_FOREVER. Each update advances the wrapped animation. When the wrapped animation reports
 * finished, the counter goes up and the wrapped animation is reset before it continues. Position,
 * bitmap and sprite calls pass through to the wrapped animation. The listener gets start and end
 * events typed REPEAT_ANIMATION. onDestroy clears the wrapped reference, and only the reposition
 * methods check for that afterwards.
 */
package com.quadedor.dreamlife.driver.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.quadedor.dreamlife.driver.animation.events.AnimationEvent;
import com.quadedor.dreamlife.driver.common.constants.IEngineConstant;
import com.quadedor.dreamlife.driver.resource.TextureManager;
import com.quadedor.dreamlife.driver.sprites.Sprite;

public class RepeatAnimation extends Animation {

	private Animation animation = null;
	private int repeatCount = 0;
	private int count = 0;
	/**
	 * This field hides the inherited isUpdated, and onDraw here reads this copy.
	 */
	public boolean isUpdated = false;

	/**
	 * Repeats the given animation repeatCount times; a repeatCount of -1 repeats endlessly.
	 */
	public RepeatAnimation(Animation animation, int repeatCount, Context context) {
		// A repeat has no time of its own; all timing lives in the wrapped animation.
		super(0, true, context);
		this.animation = animation;
		this.repeatCount = repeatCount;
		// This also resets the wrapped animation, so a null animation argument fails here.
		this.reset();
	}

	public RepeatAnimation(Animation animation, Context context) {
		// Endless loop if repeatCount == -1
		this(animation, IEngineConstant.REPEAT_FOREVER, context);
	}

	public void reset() {
		this.started = false;
		this.finished = false;
		this.count = 0;
		animation.reset();
	}

	public void update(float delta) {
		isUpdated = true;

		if (!this.started) {
			onStart();
		}

		// Completion is checked before advancing, so the reset happens on the update after the
		// wrapped animation finished.
		if (animation.isFinished()) {
			this.count++;
			animation.reset();
		}

		// With repeatCount 2, the first finish makes count 1 and playback continues, and the
		// second finish makes count 2 and calls onEnd. With repeatCount 0, the very first update
		// calls onEnd without running the wrapped animation. Once the count is reached, every
		// later update calls onEnd again.
		if (this.count == this.repeatCount && this.repeatCount != IEngineConstant.REPEAT_FOREVER) {
			onEnd();
		} else {
			animation.update(delta);
		}
	}

	public void onEnd() {
		this.finished = true;
		if (this.animationListener != null) {
			AnimationEvent ae = new AnimationEvent();
			ae.setType(IEngineConstant.REPEAT_ANIMATION);
			ae.setSprite(this.sprite);

			animationListener.onEnd(ae);
		}
	}

	public void onDraw(Canvas canvas) {
		// Nothing is drawn before the first update or after the repeat has ended.
		if (isUpdated && !this.finished)
			animation.onDraw(canvas);
	}

	@Override
	public void onStart() {
		this.started = true;
		this.finished = false;
		// Clearing the count means a repeated onStart call restarts the tally.
		this.count = 0;

		if (this.animationListener != null) {
			AnimationEvent ae = new AnimationEvent();
			ae.setType(IEngineConstant.REPEAT_ANIMATION);
			ae.setSprite(this.sprite);

			animationListener.onStart(ae);
		}
	}

	public void onDestroy() {
		if (bitmap != null) {
			TextureManager.getInstance(context).freeBitmap(bitmap);
			bitmap = null;
		}

		// After this, the methods that use animation without a null check must not be called.
		animation.onDestroy();
		animation = null;
	}

	public void setSprite(Sprite sprite) {
		this.sprite = sprite;
		// The sprite is passed on so the wrapped animation works on the same sprite.
		animation.setSprite(sprite);
	}

	/**
	 * The base class returns -1 for positions, so real coordinates come only from the wrapped
	 * animation.
	 */
	public float getCurrentX() {
		return animation.getCurrentX();
	}

	public float getCurrentY() {
		return animation.getCurrentY();
	}

	public float getWorldX() {
		return animation.getWorldX();
	}

	public float getWorldY() {
		return animation.getWorldY();
	}

	public Bitmap getCurrentBitmap() {
		return animation.getCurrentBitmap();
	}

	public void preRepositionX(float delta) {
		if (animation != null) {
			animation.preRepositionX(delta);
		}
	}

	public void preRepositionY(float delta) {
		if (animation != null) {
			animation.preRepositionY(delta);
		}
	}

	public void postRepositionX(float worldX) {
		if (animation != null) {
			animation.postRepositionX(worldX);
		}
	}

	public void postRepositionY(float worldY) {
		if (animation != null) {
			animation.postRepositionY(worldY);
		}
	}
}
