/*
 * Contract for objects that hold child game handlers, expose a world position and recompute it
 * from a parent's origin.
 */
package com.quadedor.dreamlife.driver.layers;

import android.graphics.Point;

import com.quadedor.dreamlife.driver.common.IGameHandler;

public interface IContainer {
	public abstract Point getWorldPosition ();
	public abstract void addChildObject (IGameHandler obj);
	public abstract void addChildObjectWithIndex (IGameHandler obj, int pos);
	public abstract void updateWorld (Point parentOrigin);
}
