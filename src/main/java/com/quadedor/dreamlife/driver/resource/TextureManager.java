package com.quadedor.dreamlife.driver.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Class to manage textures(images) as Bitmap/Bitmaps for pre loading, allocating and getting.
 * This is a Singleton class.
 * 
 */

public class TextureManager {	

	/**
	 * Single shared instance. The Context passed on the first getInstance call is kept for the
	 * life of the process, and later contexts are ignored.
	 */
	private static TextureManager textureManager = null;
	private Context context = null;
	private HashMap<Integer, Bitmap> bitmapResources = null;
	/**
	 * Keyed by drawable resource id. Holds how many useBitmap calls for that id have not yet been
	 * matched by freeBitmap.
	 */
	private HashMap<Object, Integer> bitmapResourceUsageStatus = null;

	/**
	 * Private constructor to protect singleton
	 * @param context
	 */
	private TextureManager(Context context) {
		this.context = context;
		bitmapResources = new HashMap<Integer, Bitmap>();
		bitmapResourceUsageStatus = new HashMap<Object, Integer>();
	}
	
	/**
	 * Method to get already existing or new TextureManager instance
	 * @param context
	 * @return
	 */
	synchronized public static TextureManager getInstance(Context context) {
		if(textureManager == null) {
			textureManager = new TextureManager(context);
		}
		return textureManager;
	}
	
	/**
	 * Method to get Bitmap from cache. If there is no Bitmap in cache then it will create new Bitmap and cache it.
	 * @param resource
	 * @return
	 */
	synchronized public Bitmap getBitmap(String resource) {
		Bitmap bitmap = null;
		// getIdentifier returns 0 when no drawable has this name. The result then stays null and
		// nothing is cached.
		int id = context.getResources().getIdentifier(resource, "drawable", context.getPackageName());
		if(id != 0) {
			// If already it is in cache, then it will return from cache
			if(bitmapResources.containsKey(id)) {
				bitmap = bitmapResources.get(id);
			}
			else {// There is no bitmap created for this resource, it will create new one
				// On OutOfMemoryError the bitmap stays null and that null is still cached under
				// the id. Later calls for the same name return null without decoding again.
				try {
					bitmap = BitmapFactory.decodeResource(context.getResources(), id);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
				// adding new bitmap and resource id to HashMap
				bitmapResources.put(id, bitmap);
				// Setting initial usage count for new resource
				bitmapResourceUsageStatus.put(id, 0);
			}
		}
		return bitmap;
	}
	 
	/**
	 * Method to get drawable from resource
	 * @param resource
	 * @return
	 */
	public BitmapDrawable getBitmapDrawable(String resource) {
		BitmapDrawable drawable = null;
		if(context != null) {
			drawable = new BitmapDrawable(context.getResources(), getBitmap(resource));
		}
		return drawable;
	}
	
	/**
	 * This method frees the bitmap if there is no more usage.
	 * @param bitmap
	 */
	synchronized public void freeBitmap(Bitmap bitmap) {
		assert(bitmap != null);
		// Bitmaps are matched with equals against every cached entry, so the cost grows with the
		// cache size.
		for (Object key : bitmapResources.keySet()) {
			if(bitmap.equals(bitmapResources.get(key))) {
				int count = bitmapResourceUsageStatus.get(key);
				// checking  for usage
				if (--count == 0) {
					// removing bitmap and resource from map
					bitmapResourceUsageStatus.remove(key);
					// The count has reached zero, so the entry is dropped and the bitmap recycled.
					// Example: two useBitmap calls give 2; the first free leaves 1, and the second
					// recycles.
					bitmapResources.remove(key);
					// releasing this bitmap resource
					bitmap.recycle();
					// Breaking right after the removals stops the keySet iteration before it
					// continues over a modified map, which would throw
					// ConcurrentModificationException.
					break;
				}
				// store the decremented counter
				bitmapResourceUsageStatus.put(key, count);
				break;
			}
		}
	}
	
	/**
	 * This method updates the information whenever any resource usage.
	 * @param bitmap
	 */
	synchronized public void useBitmap(Bitmap bitmap) {
		assert(bitmap != null);
		for (Object key : bitmapResources.keySet()) {
			if(bitmap.equals(bitmapResources.get(key))) {
				// get and increment the counter by 1
				int count = bitmapResourceUsageStatus.get(key) + 1;
				bitmapResourceUsageStatus.put(key, count);
				break;
			}
		}
	}
		
	/**
	 * This method will create multiple Bitmap frames from sequential resources, with the resource name followed by a
	 * two digit frame number starting at 01. eg. bitmap01, bitmap02
	 * @param resource
	 * @return
	 */
	synchronized public ArrayList<Bitmap> getBitmapFrames(String resource) {
		ArrayList<Bitmap> bitmapFrames = new ArrayList<Bitmap>();
		
		int i=1;
		while (true) {
			// Frame names get a zero-padded suffix below 10 and plain digits after that. For
			// example, "walk" gives walk01 … walk09, walk10, walk11. Loading stops at the first
			// missing number, so a gap ends the sequence.
			String res = resource + (i < 10 ? ("0" + i) : (i));
			Bitmap bitmap = getBitmap(res);
			if(bitmap == null) {
				if(bitmapFrames.size() == 0) {
					// When no frame is found the result is null, not an empty list.
					bitmapFrames = null;
				}
				break;
			}
			else {
				bitmapFrames.add(bitmap);
			}
			i++;
		}
		return bitmapFrames;
	}
	
	/**
	 * This method will update the resources how many number of usage is there for this resource.
	 * @param frames
	 */
	synchronized public void useBitmapFrames(ArrayList<Bitmap> frames) {
		assert(frames != null);
		
		for (Bitmap frame : frames) {
			useBitmap(frame);
		}
	}
	
	/**
	 * This method will free the resources if there is no more usage for the resource.
	 * @param frames
	 */
	synchronized public void freeBitmapFrames(ArrayList<Bitmap> frames) {
		assert(frames != null);
		
		for (Bitmap frame : frames) {
			freeBitmap(frame);
		}
	}
	
	/**
	 * This method used to destroy the resources before exiting the class and release all the resources.
	 */
	synchronized public void onDestroy() {
		// Recycles every cached bitmap regardless of its usage count.
		for (Object key : bitmapResources.keySet()) {
			Bitmap bitmap = bitmapResources.get(key);
			// recycle all the bitmaps
			if(bitmap != null) bitmap.recycle();
		}
		//Clearing and freeing the memory
		bitmapResources.clear();
		bitmapResourceUsageStatus.clear();
	}
}
