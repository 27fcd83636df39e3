package com.quadedor.dreamlife.driver.scene;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.Log;

import com.quadedor.dreamlife.driver.common.IGameHandler;
import com.quadedor.dreamlife.driver.layers.IContainer;
import com.quadedor.dreamlife.driver.layers.Layer;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.driver.sprites.Sprite;

import java.util.ArrayList;

/**
 * This class represents Scene(Room). This can be a starting point of the game.
 * This will be a game container and all the game objects would always be built on top of it.
 * 
 */

public class Scene implements IGameHandler, IContainer {
	Context context = null;
	protected Point origin = null; // origin position of Scene. Will be computed from top-left corner of screen
	protected ArrayList<IGameHandler> children = null;
	protected boolean touchEnabled = true;
	protected float scaleX = 1; //  x co-ordinate scale. Normal scale is 1.
	protected float scaleY = 1; //  Y co-ordinate scale. Normal scale is 1.
	
	Sprite backGround = null;
	
	/**
	 * Constructor class
	 * @param ctx
	 */
	public Scene(Context ctx) {
		origin = new Point();
		this.context = ctx;
		origin.x = 0;
		origin.y = 0;
		children = new ArrayList<IGameHandler>();
		children.clear();
	}
	
	public Scene(Context ctx, String backGroundResource) {
		origin = new Point();
		this.context = ctx;
		origin.x = 0;
		origin.y = 0;
		children = new ArrayList<IGameHandler>();
		children.clear();
		
		// The background only exists for a non-empty name. It is offset by (-5,-5) with z 1 and
		// stretched 0.88 by 1.18, and is held in backGround rather than in children.
		if(!"".equals(backGroundResource) && backGroundResource != null) {
			backGround = new Sprite(ResourceManager.getInstance(context).getBitmapCached(backGroundResource, "Scene"), -5, -5, 1);
			backGround.setScaleX(.88f);
			backGround.setScaleY(1.18f);
		}
	}
	
	public boolean isTouchEnabled() {
		return touchEnabled;
	}

	public void setTouchEnabled(boolean touchEnabled) {
		this.touchEnabled = touchEnabled;
	}
	
	public ArrayList<IGameHandler> getChildren() {
		return this.children;
	}
	
	/**
	 * Updates the scene's origin as well as all of its children's position in x and y
	 * @param origin
	 */
	public void setOrigin(Point origin) {
		// The caller's Point is stored, not copied. Later changes to it therefore move the
		// position that children read through getWorldPosition.
		this.origin = origin;
		updateWorld(origin);
	}
	
	public Point getOrigin() {
		return origin;
	}
	
	@Override
	public Point getWorldPosition() {
		return origin;
	}
	
	/**
	 * Helper function which Updates  the implicit origin of scene 
	 * @param origin
	 */
	@Override
	public void updateWorld(Point origin) {
		// Only Layer children are pushed the new origin. Sprite children read getWorldPosition
		// themselves on their next update or setPosition.
		synchronized (children) {
			for (IGameHandler obj : children) {
				if(obj instanceof Layer) {
					((Layer) obj).updateWorld(origin);
				}
			}
		}
	}
	
	/**
	 * Adds the object to the scene's children list 
	 * @param obj
	 */
	@Override
	public void addChildObject(IGameHandler obj) {
		// The parent is set before insertion, so the child's first update already resolves its
		// position against this scene.
		if(obj instanceof Sprite) {
			//The origin is the same for the game object and the scene hence dont need to update again.
			((Sprite) obj).setParentContainer(this);
		}
		else if(obj instanceof Layer) {
			((Layer) obj).setParentContainer(this);
			((Layer) obj).updateWorld(getWorldPosition());
		}
		
		synchronized (children) {
			children.add(obj);
		}
	}
	
	/**
	 * This method adds child  to the specified 'index' node of scene
	 * @param obj
	 * @param index
	 */
	@Override
	public void addChildObjectWithIndex(IGameHandler obj, int index) {		
		if(obj instanceof Sprite) {
			//The origin is the same for the game object and the scene hence dont need to update again.
			((Sprite) obj).setParentContainer(this);
		}
		else if(obj instanceof Layer) {
			((Layer) obj).setParentContainer(this);
			((Layer) obj).updateWorld(getWorldPosition());
		}
		// An index outside 0..size is only logged. The object is not added, although its parent
		// container has already been set to this scene.
		try {
			synchronized (children) {
				children.add(index, obj);
			}
		} catch (IndexOutOfBoundsException e) {
			Log.d("Scene", e.getMessage());
		}
	}
		
	/**
	 * Removes the object from the scene's children list 
	 * @param obj
	 */
	public void remove(IGameHandler obj) {
		synchronized (children) {
			children.remove(obj);
		}
	}
	
	/**
	 * Removes all the objects from the scene's children list 
	 */
	public void removeAll() {
		synchronized (children) {
			children.clear();
		}
	}
		
	@Override
	public void onDraw(Canvas canvas) {
		if(canvas != null) {
			synchronized (children) {
				for (IGameHandler obj : children) {
					obj.onDraw(canvas);
				}
			}
		}
	}

	@Override
	public void update(float tick) {

		synchronized (children) {
			for (IGameHandler obj: children) {
				obj.update(tick);
			}
		}
	}
	
	@Override
	public void update() {	
		synchronized (children) {
			for (IGameHandler obj: children) {
				obj.update();
			}
		}
	}
	
	@Override
	public void onDestroy() {
		
		// Every child is destroyed first and the list is then emptied, all while holding the
		// children lock.
		synchronized (children) {
			for (IGameHandler obj : children) {
				obj.onDestroy();
			}
			children.clear();
		}
	}

	public void setScale(float scale) {
		// The order matters. Positions are divided by the old scale, the new scale is applied, and
		// positions are then multiplied by it. Example: x 100 at scale 2 becomes 50, then 200 at
		// scale 4. The old scale must be nonzero.
		synchronized (children) {
			preRepositionChildren();
			this.scaleX = this.scaleY = scale;
			scaleChildren();
			postRepositionChildren();
		}
	}
	
	public float getScaleX() {
		return scaleX;
	}

	public void setScaleX(float scaleX) {
		synchronized (children) {
			preRepositionChildren();
			this.scaleX = scaleX;
			scaleChildren();
			postRepositionChildren();
		}
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setScaleY(float scaleY) {
		synchronized (children) {
			preRepositionChildren();
			this.scaleY = scaleY;
			scaleChildren();
			postRepositionChildren();
		}
	}

	/*
	 * Pre-reposition the children before Scaling. 
	 */
	private void preRepositionChildren() {
		// Only Sprite positions are rescaled here; Layers receive the new scale only in
		// scaleChildren.
		for (IGameHandler child : children) {
			if(child instanceof Sprite) {
				Sprite sp = (Sprite) child;
				sp.preRepositionX(scaleX);
				sp.preRepositionY(scaleY);
			}
		}
	}
	/*
	 * Scale the children 
	 */
	private void scaleChildren() {
		for (IGameHandler child : children) {
			if(child instanceof Sprite) {
				Sprite sp = (Sprite) child;
				sp.setScaleX(scaleX);
				sp.setScaleY(scaleY);
			}
			else if(child instanceof Layer) {
				Layer l = (Layer) child;
				l.setScaleX(scaleX);
				l.setScaleY(scaleY);
			}
		}
	}
	/*
	 * Reposition the children after Scaling. 
	 * Typically should follow the preRepositionChildren call
	 */
	private void postRepositionChildren() {
		for (IGameHandler child : children) {
			if(child instanceof Sprite) {
				Sprite sp = (Sprite) child;
				sp.postRepositionX(scaleX);
				sp.postRepositionY(scaleY);
			}
		}		
	}
}
