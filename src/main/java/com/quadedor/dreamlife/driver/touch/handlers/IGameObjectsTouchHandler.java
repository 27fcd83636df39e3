/*
 * Single-method contract for receiving a wrapped touch event and returning a boolean;
 * GameObjectsTouchListener implements it.
 */
package com.quadedor.dreamlife.driver.touch.handlers;

import com.quadedor.dreamlife.driver.touch.events.GameObjectsTouchEvent;

public interface IGameObjectsTouchHandler {	
	public boolean onTouchEvent(GameObjectsTouchEvent touchEvent);
}
