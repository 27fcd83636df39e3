/*
 * Carries one Android MotionEvent plus an optional sprite and layer, all null until set by a
 * caller. GameObjectsTouchListener reads coordinates straight from getMotionEvent, so the motion
 * event must be set before dispatch.
 */
package com.quadedor.dreamlife.driver.touch.events;

import android.view.MotionEvent;

import com.quadedor.dreamlife.driver.layers.Layer;
import com.quadedor.dreamlife.driver.sprites.Sprite;

public class GameObjectsTouchEvent {
	private MotionEvent motionEvent=null;
	private Sprite sprite=null;
	private Layer avatarLayer=null;
	
	public Sprite getSprite() {
		return sprite;
	}
	public void setSprite(Sprite sprite) {
		this.sprite = sprite;
	}
	public MotionEvent getMotionEvent() {
		return motionEvent;
	}
	public void setMotionEvent(MotionEvent motionEvent) {
		this.motionEvent = motionEvent;
	}
	public Layer getAvatarLayer() {
		return avatarLayer;
	}
	public void setAvatarLayer(Layer avatarLayer) {
		this.avatarLayer = avatarLayer;
	}

	
}
