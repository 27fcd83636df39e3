/*
 * Declares the same onTouchEvent signature as IGameObjectsTouchHandler under a separate listener
 * type.
 */
package com.quadedor.dreamlife.driver.touch.listeners;

import com.quadedor.dreamlife.driver.touch.events.GameObjectsTouchEvent;

public interface ITouchListener {
	public boolean onTouchEvent(GameObjectsTouchEvent touchEvent);
}
