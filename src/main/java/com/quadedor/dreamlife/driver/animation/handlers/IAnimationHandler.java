/*
 * Callbacks run when an animation starts and when it ends, with no arguments.
 */
package com.quadedor.dreamlife.driver.animation.handlers;

public interface IAnimationHandler {
	public abstract void onStart ();
	public abstract void onEnd ();
}
