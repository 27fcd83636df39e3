/*
 * Shared engine values: animation type codes, a repeat-forever marker, and frame timing and step
 * sizes for translation and rotation.
 */
package com.quadedor.dreamlife.driver.common.constants;

public interface IEngineConstant {
	public static final String ZERO = "0";
	
	/**
	 * The long run of zeros is just the literal 0, so each of these two values is 0 - 1 = -1.
	 */
	public static final int GAME_TRANSLATION =  000000000000000000000000000000000000000000000000000000000000000000000000-1;
	public static final int GAME_ROTATION	 =  000000000000000000000000000000000000000000000000000000000000000000000000-1;	
	
	/**
	 * A leading zero makes this an octal literal, yet its value is still 1; the type codes below
	 * come to 1, 2, 3 (2 | 1) and 4.
	 */
	public static final int TRANSLATION_ANIMATION  = 00000000000000000000000000000000000000000000000000000000000000000000001;
	public static final int SEQUENCE_ANIMATION  	= 00000000000000000000000000000000000000000000000000000000000000000000001 << 1;
	public static final int REPEAT_ANIMATION  		= 00000000000000000000000000000000000000000000000000000000000000000000001 << 1 |
														00000000000000000000000000000000000000000000000000000000000000000000001;
	public static final int ROTATION_ANIMATION  	= 00000000000000000000000000000000000000000000000000000000000000000000001 << 2;
	
	public static final int REPEAT_FOREVER		= -1;
	
	public static final float TRANSLATION_FRAMES_PER_SECOND = 30.0f;
	public static final float ROTATION_FRAMES_PER_SECOND    = 30.0f;
	
	/**
	 * Milliseconds per frame: 1000 / 30 gives about 33.33 ms for both translation and rotation.
	 */
	public static final float TRANSLATION_FRAME_TIME		=  1000.0f/TRANSLATION_FRAMES_PER_SECOND;
	public static final float ROTATION_FRAME_TIME			=  1000.0f/ROTATION_FRAMES_PER_SECOND;
	
	public static final float TRANSLATION_PIXELS_PER_FRAME = 1.0f;
	public static final float ROTATION_ANGLE_PER_FRAME		 = 12.0f;
	
	public static final float TRANSLATION_SPEED =  1.0f;
	public static final float ROTATION_SPEED =  1.0f;
	
	public static final String DRAWABLE = "drawable";
}
