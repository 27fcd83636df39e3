package com.quadedor.dreamlife.driver.animation.events;

import com.quadedor.dreamlife.driver.sprites.Sprite;

/**
 * What an animation hands its IAnimationListener when it starts and ends: its type (1 translate,
 * 2 sequence, 3 repeat, 4 rotate), its sprite, and the path of a translate or the turn of a rotate.
 */
public class AnimationEvent {
	private int type;
	private Sprite sprite=null;
	private float startX;
	private float startY;
	private float endX;
	private float endY;
	private float angle;
	
	public void setType(int type) {
		this.type = type;
	}
	public void setSprite(Sprite sprite) {
		this.sprite = sprite;
	}
	public void setStartX(float startX) {
		this.startX = startX;
	}
	public void setStartY(float startY) {
		this.startY = startY;
	}
	public void setEndX(float endX) {
		this.endX = endX;
	}
	public void setEndY(float endY) {
		this.endY = endY;
	}
	public void setAngle(float angle) {
		this.angle = angle;
	}
}
