/*
 * Groups game objects into a tree. Each child is updated, drawn and destroyed in list order.
 * Nested Layers get their world position from this layer's, so setOriginPoints and addChildObject
 * pass the offset down the tree. A scale change reaches only Sprite children, in three passes, and
 * a touch goes to an optional listener. Touch enablement also depends on each Layer or Scene
 * ancestor. Updating, drawing, destroying, adding and removing all synchronize on the child list.
 */
package com.quadedor.dreamlife.driver.layers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import com.quadedor.dreamlife.driver.common.IGameHandler;
import com.quadedor.dreamlife.driver.scene.Scene;
import com.quadedor.dreamlife.driver.sprites.Sprite;
import com.quadedor.dreamlife.driver.touch.events.GameObjectsTouchEvent;
import com.quadedor.dreamlife.driver.touch.handlers.IGameObjectsTouchHandler;
import com.quadedor.dreamlife.driver.touch.listeners.ITouchListener;

import java.util.ArrayList;

public class Layer implements IContainer, IGameHandler, IGameObjectsTouchHandler {
	
	/**
	 * Children in draw and update order; the list object itself is the lock used when iterating or
	 * changing it.
	 */
	protected ArrayList <IGameHandler> childObjects = new ArrayList <IGameHandler> ();
	
	protected ITouchListener touchListener = null;
	
	protected IContainer parentContainer = null;
	
	/**
	 * Offset of this layer relative to its parent container.
	 */
	protected Point originPoints = new Point ();
	/**
	 * Absolute position: originPoints plus the parent's world position, refreshed by updateWorld.
	 */
	protected Point worldPosition = new Point ();
	
	/**
	 * This layer's own flag; isTouchEnabled also takes the ancestors into account.
	 */
	protected boolean touchEnabled = true;
	
	protected Rect layerRect = null;
	
	public Paint paint = null;
	
	protected float scaleX = 1.0f;
	protected float scaleY = 1.0f;

	/**
	 * When true, the child at index 3 is held back in onDraw and drawn near the end.
	 */
	protected boolean drawShoesLast = false;
	
	public Layer () {
		
		childObjects.clear ();
		originPoints.x = 0;
		originPoints.y = 0;
		
		worldPosition.x = 0;
		worldPosition.y = 0;
	}
	
	public IContainer getParentContainer() {
		return parentContainer;
	}

	public void setParentContainer(IContainer parentContainer) {
		this.parentContainer = parentContainer;
	}
	
	/**
	 * The given Point is stored as is, then the world position is rebuilt from the parent's, or
	 * from (0,0) with no parent. Example: origin (10,5) under a parent at (100,50) gives (110,55),
	 * and a child Layer with origin (2,2) becomes (112,57).
	 */
	public void setOriginPoints (Point originPoints) {
		
		this.originPoints = originPoints;
		
		updateWorld (parentContainer != null ? parentContainer.getWorldPosition () : new Point ());
	}
	
	public Point getOriginPoints () {
		
		return this.originPoints;
	}
	
	public ArrayList <IGameHandler> getChildObjects() {
		
		return childObjects;
	}

	public void setChildObjects (ArrayList <IGameHandler> childObjects) {
		
		 this.childObjects = childObjects;
	}

	/**
	 * Returns the live field, so a caller holding it sees later updateWorld results.
	 */
	public Point getWorldPosition () {
		
		return this.worldPosition;
	}
	
	/**
	 * World position is this layer's origin plus the given origin; child Layers receive this
	 * layer's world position, and Sprites are not touched.
	 */
	public void updateWorld (Point parentOrigin) { 
		
		worldPosition.x = originPoints.x + parentOrigin.x;
		worldPosition.y = originPoints.y + parentOrigin.y;
		
		synchronized (childObjects) {
			
			for (IGameHandler obj : childObjects) {
				
				if (obj instanceof Layer) {
					
					((Layer) obj).updateWorld (worldPosition);
				}
			}
		}
	}
	
	/**
	 * Recurses up through Layer and Scene parents, so one disabled ancestor disables the whole
	 * subtree. With no such parent, only this layer's flag counts.
	 */
	public boolean isTouchEnabled () {
		
		boolean eventConsumed = true;
		
		if (parentContainer instanceof Scene) {
			
			eventConsumed = ((Scene) parentContainer).isTouchEnabled ();
		}
		
		else if (parentContainer instanceof Layer) {
			
			eventConsumed = ((Layer) parentContainer).isTouchEnabled ();
		}
		
		return this.touchEnabled && eventConsumed; 
	}
	
	public void setTouchEnabled (boolean touchEnabled) {
		
		this.touchEnabled = touchEnabled;
	}
	
	public void removeChildObject (IGameHandler obj) {
		
		synchronized (childObjects) {
			
			childObjects.remove (obj);
		}
	}

	public ITouchListener getTouchListener () {
		
		return touchListener;
	}
	
	public void setTouchListener (ITouchListener touchListener) {
		
		this.touchListener = touchListener;
	}
	
	/**
	 * The child is linked to this layer before it joins the list. A child Layer also takes its
	 * world position from this one at once.
	 */
	public void addChildObject (IGameHandler obj) {
		
		if (obj instanceof Sprite) {
			
			((Sprite)obj).setParentContainer (this);
		}
		else if (obj instanceof Layer) {
			
			((Layer)obj).setParentContainer (this);
			((Layer)obj).updateWorld (getWorldPosition ());
		}
		
		synchronized (childObjects){
		
			childObjects.add (obj);
		}
	}
	
	public void addChildObjectWithIndex (IGameHandler obj, int pos) {
		
		if (obj instanceof Sprite) {
			
			((Sprite)obj).setParentContainer (this);
		}
		else if (obj instanceof Layer) {
			
			((Layer)obj).setParentContainer (this);
			((Layer)obj).updateWorld (getWorldPosition ());
		}
		
		// An out-of-range pos is only logged and the child is not inserted, though its parent link
		// and world position were already set above.
		try {
			synchronized (childObjects) {
			
				childObjects.add (pos, obj);
			}
		} catch (IndexOutOfBoundsException e) {
			
			Log.d ("Layer", e.getMessage ());
		}
	}

	/**
	 * Does nothing but log when canvas is null.
	 */
	public void onDraw (Canvas canvas) {
		
		 Log.d("AVATAR", "Layer on draw is drawShoeLast = "+drawShoesLast);

		 if (canvas != null) {
		
			 synchronized (childObjects) {
			
	            int i = 0;
				IGameHandler shoe = null;
				IGameHandler glasses = null;
				for (IGameHandler obj : childObjects) {
		
					if (obj != null) {
						
						// the child at index 3 (when drawShoesLast) and the one at index 17 are drawn after all others
						if (drawShoesLast && i == 3) {
		
							shoe = obj;
						}
						else if (i == 17) {
							glasses = obj;
						}
						else {
							obj.onDraw (canvas);
						}
					}
					// Null children still advance the index, so the deferred positions refer to
					// list slots, not to drawn objects. With 20 children and drawShoesLast true,
					// the order is 0-2, 4-16, 18, 19, then 3, then 17.
					i++;
		        }
				
				// The deferred children are drawn last, index 3 before index 17, so they end up on
				// top of everything else.
				if (shoe != null) {
					shoe.onDraw (canvas);
		        }
				if (glasses != null) {
					glasses.onDraw (canvas);
		        }
			}
		 }
		 Log.d("AVATAR", "Layer on draw is complete");
	}
	
	/**
	 * Passes the same value to every non-null child, depth-first through nested Layers.
	 */
	public void update (float framePercentage) {
		
		synchronized (childObjects) {
			
			for (IGameHandler obj : childObjects) {
				
				if (obj != null) {
					
					obj.update (framePercentage);
				}
	        }
		}
	}
	
	public void update () {
		
		synchronized (childObjects) {
			
			for (IGameHandler obj : childObjects) {
				
				if (obj != null) {
					
					obj.update ();
				}
	        }
		}
	}

	public void onDestroy () {
		
		synchronized (childObjects) {
			
			for (IGameHandler obj : childObjects) {

				obj.onDestroy ();
			}
		}
	}
	
	/**
	 * The three passes must stay in this order: preReposition gets the old scale factors and
	 * postReposition the new ones. Swapping the steps would give both calls the same factors. Only
	 * Sprite children are affected; nested Layers keep their own scale.
	 */
	public void setScale (float scale) {
		
		preRepositionChildren ();
		
		scaleX = scaleY = scale;
		
		scaleChildren ();
		
		postRepositionChildren ();
	}
	
	public float getScaleX() {
		
		return this.scaleX;
	}
	
	public void setScaleX(float scaleX) {

		preRepositionChildren ();
		
		this.scaleX = scaleX;
		
		scaleChildren ();
		
		postRepositionChildren ();
	}
	
	public float getScaleY() {
		
		return this.scaleY;
	}
	
	public void setScaleY(float scaleY) {
		
		preRepositionChildren ();
		
		this.scaleY = scaleY;
		
		scaleChildren ();
		
		postRepositionChildren ();
	}
	
	/**
	 * Reads the scale fields before the setter changes them.
	 */
	private void preRepositionChildren() {
		
		for (IGameHandler gameHandler : childObjects) {
			
			if (gameHandler instanceof Sprite) {
				
				Sprite sprite = (Sprite) gameHandler;
				sprite.preRepositionX (scaleX);
				sprite.preRepositionY (scaleY);
			}
		}
	}
	
	private void scaleChildren() {
		
		for (IGameHandler gameHandler : childObjects) {
			
			if (gameHandler instanceof Sprite) {
				
				Sprite sprite = (Sprite) gameHandler;
				sprite.setScaleX (scaleX);
				sprite.setScaleY (scaleY);	
			}
		}
	}
	
	private void postRepositionChildren() {
		
		for (IGameHandler gameHandler : childObjects) {
			
			if (gameHandler instanceof Sprite) {
				
				Sprite sprite = (Sprite) gameHandler;
				sprite.postRepositionX (scaleX);
				sprite.postRepositionY (scaleY);
			}
		}
	}

	/**
	 * Returns false when no listener is set. Otherwise the event is tagged with this layer before
	 * the listener decides whether it was consumed.
	 */
	public boolean onTouchEvent(GameObjectsTouchEvent touchEvent) {

		boolean onTouchEventConsumed = false;
		
		if (touchListener != null) {
			
			touchEvent.setAvatarLayer (this);
			
			onTouchEventConsumed = touchListener.onTouchEvent (touchEvent);
		}
		
		return onTouchEventConsumed;
	}

	public Rect getLayerRect() {
		
		return layerRect;
	}

	/**
	 * Only stored and returned here; no drawing or hit-testing in this class reads it.
	 */
	public void setLayerRect(Rect layerRect) {
		
		this.layerRect = layerRect;
	}
}
