/*
 * Listener told when an animation starts and ends, each call carrying an AnimationEvent.
 */
package com.quadedor.dreamlife.driver.animation.listeners;

import com.quadedor.dreamlife.driver.animation.events.AnimationEvent;

public interface IAnimationListener {
	public abstract void onStart (AnimationEvent event);
	public abstract void onEnd (AnimationEvent event);
}
