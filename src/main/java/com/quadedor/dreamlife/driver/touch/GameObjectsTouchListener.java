/*
 * Routes touch events to the topmost registered layer or sprite under the finger and holds that
 * target until the finger lifts. On ACTION_DOWN it walks the children list from last to first, so
 * later-added handlers are tried first, and it skips any whose parent Scene or Layer has touch
 * disabled. A hit is stored as touchedLayer or grabedSprite along with the down position.
 * ACTION_UP hands the event to the stored target and clears it, while an ACTION_MOVE that strays
 * more than 10 pixels on both axes drops the target so no UP reaches it.
 */
package com.quadedor.dreamlife.driver.touch;

import android.view.MotionEvent;

import com.quadedor.dreamlife.driver.common.IGameHandler;
import com.quadedor.dreamlife.driver.layers.IContainer;
import com.quadedor.dreamlife.driver.layers.Layer;
import com.quadedor.dreamlife.driver.scene.Scene;
import com.quadedor.dreamlife.driver.sprites.Sprite;
import com.quadedor.dreamlife.driver.touch.events.GameObjectsTouchEvent;
import com.quadedor.dreamlife.driver.touch.handlers.IGameObjectsTouchHandler;

import java.util.ArrayList;

public  class  GameObjectsTouchListener implements IGameObjectsTouchHandler {

	/**
	 * Set by a DOWN that hits a Layer and cleared by UP or by a wide MOVE; null means no layer
	 * holds the current gesture.
	 */
	private Layer touchedLayer = null;

	private ArrayList<IGameHandler> children;
	private boolean touchEnabled =true;							// Whether to receive touch events
	/**
	 * Sprite hit by the last DOWN; UP checks it before touchedLayer, so if both were set only the
	 * sprite gets that UP and the layer waits for the next one.
	 */
	private Sprite grabedSprite;
	/**
	 * Only DOWN writes these, so MOVE measures distance from the down point rather than from the
	 * previous move.
	 */
	int previousTouchX,previousTouchY;								// Each drag event has to know the previous touch event to calculate the delta

	public GameObjectsTouchListener() {
		children= new ArrayList<IGameHandler>();
		children.clear();
	}

	/**
	 * Returns the live list itself, so changes made through it do not take the lock used by add,
	 * remove and clear.
	 */
	public ArrayList<IGameHandler> getChildren() {
		return this.children;
	}

	public boolean isEnabled() {
		return touchEnabled;
	}

	/**
	 * While false, onTouchEvent returns false at once without clearing stored targets, so a target
	 * grabbed before disabling is still held after re-enabling.
	 */
	public void setEnabled(boolean _enabled) {
		touchEnabled = _enabled;
	}

	public void add(IGameHandler obj) {
    	synchronized (children) {
		    children.add(obj);
	    }
	}

	public void remove(IGameHandler obj) {
    	synchronized (children) {
		    children.remove(obj);
	    }
	}

	public void clear() {
    	synchronized (children) {
		    children.clear();
	    }
	}
	/**
	 * Returns true when UP is handed to a stored target, when DOWN hits a layer, or on a MOVE
	 * within the threshold; otherwise false, including a DOWN that grabs a sprite. The DOWN itself
	 * is never passed to the layer or sprite; they receive only the UP.
	 */
	@Override
	public boolean onTouchEvent(GameObjectsTouchEvent touchEvent) {

		boolean retVal = false;
        // Declared outside the loop and reassigned only for Scene or Layer parents, so a child
        // with any other parent type reuses the value left by the previously checked child.
        boolean parentTouchEnable = true;
		if (!touchEnabled){     // deal with toggling during live
			return retVal;
		}
        int currentTouchX = (int) touchEvent.getMotionEvent().getX();
        int currentTouchY = (int) touchEvent.getMotionEvent().getY();
        int actionCode = touchEvent.getMotionEvent().getAction();
		if (touchEvent.getMotionEvent().getAction() == MotionEvent.ACTION_UP) {
			if (grabedSprite != null) {
				grabedSprite.onTouchEvent(touchEvent);
				grabedSprite = null;
				return true;
			}else if(touchedLayer!=null){
				touchedLayer.onTouchEvent(touchEvent);
				touchedLayer = null;
				return true;
			}
			// An UP with no stored target is not handled.
			retVal = false;
		}else if(actionCode== MotionEvent.ACTION_DOWN){
	            
			int childLength = children.size() - 1;
    		// With an empty list childLength is -1, the loop does not run and DOWN returns false.
    		for (int i = childLength; i >= 0; i--) {	// touch event propagation back to front (z-order)
    			IGameHandler obj = children.get(i);
    			if (obj instanceof Layer) {
    				Layer layer = (Layer) obj;
                    IContainer parent = ((Layer) obj).getParentContainer();
                    if(parent instanceof Scene)parentTouchEnable =  ((Scene)parent).isTouchEnabled();
                    else if(parent instanceof Layer) parentTouchEnable = ((Layer)parent).isTouchEnabled();
                    // Layers are hit-tested on their rect alone, with no visibility check, unlike
                    // sprites.
                    if (parentTouchEnable && layer!=null && layer.getLayerRect()!=null &&
                            layer.getLayerRect().contains(currentTouchX,currentTouchY)) {
                    touchedLayer = layer;
                    previousTouchX = currentTouchX;
                    previousTouchY = currentTouchY;
			    	return true;
    			}
    			}else if (obj instanceof Sprite) {
                    Sprite sprite = (Sprite) obj;
                    IContainer parent = ((Sprite) obj).getParentContainer();
                    if(parent instanceof Scene)parentTouchEnable =  ((Scene)parent).isTouchEnabled();
                    else if(parent instanceof Layer) parentTouchEnable = ((Layer)parent).isTouchEnabled();

                    if (parentTouchEnable && sprite != null && sprite.isVisible() &&
							 sprite.getBoundingRect().contains(currentTouchX, currentTouchY)) {
						 // Register this sprite for any [DRAGGED] events following
                        grabedSprite = sprite;
                        previousTouchX = currentTouchX;
                        previousTouchY = currentTouchY;
                	    // The break stops the search, so handlers further back never see this DOWN
                	    // even though false is returned.
                	    retVal = false;
                	    break;
                    }
                }
    			
    		}
	     }else if(actionCode == MotionEvent.ACTION_MOVE){
			 // Example: down at (100,100), move to (115,105) gives dx 15, dy 5, not both over 10,
			 // so the target is kept and true is returned; a move to (115,115) drops it and
			 // returns false.
			 if(Math.abs(currentTouchX-previousTouchX) >10 && Math.abs(currentTouchY-previousTouchY)>10){
				 if (grabedSprite != null) {
					 grabedSprite = null;
				 }
				 if(touchedLayer!=null){
					 touchedLayer = null;
				 }
    			 return false;
	    	 }
	    	 retVal = true;

	     }
	        return retVal;
	}
}
