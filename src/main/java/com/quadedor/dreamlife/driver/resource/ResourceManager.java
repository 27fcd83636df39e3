/*
 * Finds images by name among the app's drawable resources, a private "avatar" directory and the
 * assets, and decodes them into bitmaps. Each decoded bitmap or bitmap drawable is recorded under
 * the name of the class that asked for it, so a later request from the same class for the same
 * name returns the recorded object while its bitmap is not recycled. A release request for a class
 * is only noted at first; the class's entries in all three per-class maps are dropped on the next
 * getInstance call or the next release request, and those bitmaps are not recycled. Two further
 * maps, one keyed by name and one by Integer, hold bitmaps that freeBitmap, destroyBM and
 * onDestroy recycle and remove.
 */
package com.quadedor.dreamlife.driver.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * 
 * ResourceManager: class that takes care of all resource related tasks like
 * loading the bitmaps into memory, recycling them
 * 
 * 
 */
public class ResourceManager {
	
	/**
	 * Created on the first getInstance call with the context passed then; contexts passed to later
	 * calls are ignored until onDestroy resets this to null.
	 */
	private static ResourceManager resourceManager = null;
	/**
	 * Used for resources, assets, configuration and the avatar directory for as long as the
	 * manager lives.
	 */
	private Context context = null;

	/**
	 * Set by loadLocalFiles; local image files are opened relative to this directory.
	 */
	private File imagesDir = null;
	/**
	 * Drawable resource names as they appear as R.drawable fields, without any file extension.
	 */
	private ArrayList<String> drawableImageNames = null;
	/**
	 * File names in the avatar directory, extension included, so lookups go through
	 * toLocalImageName first.
	 */
	private ArrayList<String> localImageNames = null;
	
	// When we have to load other images locally... we use this
	private HashMap<String, Bitmap> localBitmapResource = null;
	/**
	 * Per-name counter that useBitmap increments for bitmaps held in localBitmapResource.
	 */
	private HashMap<String, Integer> localBitmapResourceUsage = null;
	
	/**
	 * Bitmaps here are recycled and removed by recycleBitmap and destroyBM.
	 */
	private HashMap<Integer, Bitmap> bitmapCache = null;
	/**
	 * Outer key is a class name, inner key a resource name; a null class name is a valid HashMap
	 * key here.
	 */
	private HashMap<String, HashMap<String, BitmapDrawable>> recycleClassLevelBitmapDrawables;
	private HashMap<String, HashMap<String, Bitmap>> recycleClassLevelBitmaps;
	private HashMap<String, HashMap<String, Drawable>> recycleClassLevelDrawables;

	
	/**
	 * Shared across calls to getBitmapDrawableCached and holds the last drawable it returned.
	 */
	private BitmapDrawable bitmapDrawableObjRef;
	
	DreamLifeUtils utils = null;
	
	// Class whose resources are released on the next recycle check.
	private volatile String recycleClassName = null;
		
	/**
	 * The name lists are built once here; files added to the avatar directory later stay unseen
	 * until loadLocalFiles is called again.
	 */
	private ResourceManager(Context context) {
		
		this.context = context;
		utils = DreamLifeUtils.getInstance(context);
		drawableImageNames =  new ArrayList<String>();
		localImageNames = new ArrayList<String>();
		localBitmapResource = new HashMap<String, Bitmap>();
		localBitmapResourceUsage = new HashMap<String, Integer>();
		
		recycleClassLevelBitmapDrawables = new  HashMap<String, HashMap <String, BitmapDrawable>>();
		recycleClassLevelBitmaps = new  HashMap<String, HashMap<String, Bitmap>>();
		recycleClassLevelDrawables = new HashMap<String, HashMap<String, Drawable>>();
		
		bitmapCache = new HashMap<Integer, Bitmap>();		
		loadDrawableFiles();
		loadLocalFiles();
	}
	
	/**
	 * Not synchronized. Every call also carries out any pending release request, so getInstance is
	 * where released classes actually lose their entries.
	 */
	public static  ResourceManager getInstance(Context context) {
		if (resourceManager == null) {
			resourceManager = new ResourceManager(context);
		}
		resourceManager.checkRecycleClass();
		return resourceManager;
	}
	
	
	// Releases the resources of the class whose recycling was requested earlier.
	private synchronized void checkRecycleClass() {
		// Runs the pending release for one class across all three per-class maps.
		if (recycleClassName != null) {			
			Log.d("ResourceManager-CheckRecycle", recycleClassName);
			
			// This call also drops the class's bitmap entries whenever it has bitmap drawables, so
			// the next line matters only for classes that have bitmaps alone.
			recycleClassLevelBitmapDrawablesInternal(recycleClassName);
			recycleClassLevelBitmapsInternal(recycleClassName, false); // since Bitmap Drawables are based on the actual bitmap.
			// Plain drawables are only dropped from the map; nothing is called on them.
			recycleClassLevelDrawables.remove(recycleClassName);
			
			// Cleared so the next check does not release the same class again.
			recycleClassName = null;

		} else
			Log.d("ResourceManager-CheckRecycle", "null");
	}
	
	// ---------------------------------------------------
	// 	 Core loading routines for local + drawables
	// ---------------------------------------------------
	
	
	/**
	 * Loads the names of the images in the local avatar directory
	 */
	public void loadLocalFiles() {
		// Cleared first so repeated calls do not add duplicate names.
		if (!localImageNames.isEmpty())
			localImageNames.clear();

		// getDir creates the directory when it does not exist yet.
		imagesDir = context.getDir("avatar", Context.MODE_PRIVATE);
		Collections.addAll(localImageNames, imagesDir.list());
	}

	private void loadDrawableFiles() {
		// Each public field of the generated R.drawable class stands for one drawable resource.
		Field[] fields = R.drawable.class.getFields();
		for (Field field : fields) {
			try {
				// The contains check keeps each name once.
				if (!drawableImageNames.contains(field.getName()))
					drawableImageNames.add(field.getName());
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	

	/**
	 * Example: "hat" becomes "hat.png", while "hat.jpg" and null come back unchanged.
	 */
	private String toLocalImageName(String resourceName) {
		if ((resourceName != null) &&
				(!(resourceName.endsWith(".jpg") || resourceName.endsWith(".png")))) {
			resourceName = resourceName.concat(".png");
		}
		return resourceName;
	}

	public boolean imageExists(String resource) {
		// Drawable names are matched as given; local names are matched with an extension added.
		return (drawableImageNames.contains(resource) || (localImageNames.contains(toLocalImageName(resource))));
	}
	
	/**
	 * Returns null when the name is a drawable, even if a local file also exists. Example: "hat"
	 * found only as "hat.png" locally returns "hat.png".
	 */
	public String getImageNameOnDeviceIfExists(String resource) {
		String localImage;
		String localImageName = null;
		if (!drawableImageNames.contains(resource)) {
			localImage = toLocalImageName(resource);
			if (localImageNames.contains(localImage)) {
				localImageName = localImage;
			}
		}
		return localImageName;
	}

	
	/**
	 * The colour picks the file variant. Example: ("shirt", null) looks up "shirt_skin1",
	 * ("shirt", "red") looks up "shirt_red", and ("shirt", "") keeps "shirt". A null file name
	 * returns null and records nothing.
	 */
	public Bitmap getTintedBitmapCached(String bitmapFileName, String className, String ptdColor) {
		
        InputStream tmpIs = null;
        Bitmap tmpBitmap = null;
        
        if (bitmapFileName != null) {
        	if (ptdColor == null) {
        		// Without a colour the first skin variant is used
	    		bitmapFileName = String.format("%1$s_skin1", bitmapFileName);
        	} else if (ptdColor.length() > 0) {  // An empty colour keeps the name unchanged
        		bitmapFileName = String.format("%1$s_%2$s", bitmapFileName, ptdColor);
        	}
        	
            // The assignment inside the condition fetches the recorded bitmap, which is reused
            // only when it is non-null and not recycled.
            if ((recycleClassLevelBitmaps.containsKey(className)) && (recycleClassLevelBitmaps.get(className).containsKey(bitmapFileName)) &&
            		((tmpBitmap = recycleClassLevelBitmaps.get(className).get(bitmapFileName)) != null) && !tmpBitmap.isRecycled())
            	return tmpBitmap;
            
        	// Drawables take precedence over a local file with the same base name.
        	if (drawableImageNames.contains(bitmapFileName)) {
		        tmpBitmap = getBitmapNonCached(bitmapFileName);
        	} else if ((localImageNames.contains(toLocalImageName(bitmapFileName)))) {
        		// From here on the name carries its extension, both for opening the file and as
        		// the key it is recorded under.
        		bitmapFileName = toLocalImageName(bitmapFileName);
		        try {
		            tmpIs = new FileInputStream(new File(imagesDir, bitmapFileName));
		            if (tmpIs != null) {
		            	BitmapFactory.Options bfo = new BitmapFactory.Options();
		            	// Decoded without density scaling, at 32 bits per pixel, with the
		            	// purgeable and input-shareable options set.
		            	bfo.inScaled = false;
		            	bfo.inPreferredConfig = Bitmap.Config.ARGB_8888; 
		            	bfo.inPurgeable = true;
		            	bfo.inInputShareable = true;
		            	tmpBitmap = BitmapFactory.decodeStream(tmpIs, null, bfo);
		            }
		    	} catch (FileNotFoundException e) {
		    		e.printStackTrace();
		    	} catch (IOException e) {
		    		e.printStackTrace();
		    	} finally {
		    		if (tmpIs != null) {
		    			try {
		    				tmpIs.close();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
		    		}
		    	}
        	}

        	// Records the result even when it is null; an entry already recorded under this name
        	// for the class is kept, not replaced.
        	addBitmapForRecycling(tmpBitmap, bitmapFileName, className);
        }        

        return tmpBitmap;
	}

	/**
	 * true searches drawables and then local files; false tries the assets first and falls back to
	 * that same search.
	 */
	public Bitmap getBitmapCached(String bitmapFileName, String className, boolean lookInDrawable) {		
		if (lookInDrawable)
			return getBitmapCached(bitmapFileName,className);
		else
			return getBitmapFromAssets(bitmapFileName,className);
	}
	
	/**
	 * Loads a bitmap from the drawables or, failing that, from the local
	 * images directory, and registers it for recycling with the given class.
	 * A bitmap already loaded for the class is returned as is.
	 */
	public Bitmap getBitmapCached(String bitmapFileName, String className) {
		// Differs from the tinted loader: the name is used unchanged, no pixel format is
		// requested, and local bitmaps are mutable on Honeycomb or later.
		InputStream tmpIs = null;
        Bitmap tmpBitmap = null;
        
        if ((recycleClassLevelBitmaps.containsKey(className)) && (recycleClassLevelBitmaps.get(className).containsKey(bitmapFileName)) &&
        		((tmpBitmap = recycleClassLevelBitmaps.get(className).get(bitmapFileName)) != null) && !tmpBitmap.isRecycled())
        	return tmpBitmap;
        
		if (drawableImageNames.contains(bitmapFileName)) {
	        tmpBitmap = getBitmapNonCached(bitmapFileName);
    	} else if ((localImageNames.contains(toLocalImageName(bitmapFileName)))) {
    		bitmapFileName = toLocalImageName(bitmapFileName);
		        try {
		            tmpIs = new FileInputStream(new File(imagesDir, bitmapFileName));
		            if (tmpIs != null) {
			            	BitmapFactory.Options bfo = new BitmapFactory.Options();
		            	bfo.inScaled = false;
		            	bfo.inPurgeable = true;
		            	bfo.inInputShareable = true;
		            	
        				DreamLifeConfig config = DreamLifeConfig.getInstance(context);
        				// inMutable exists only from Honeycomb, so it is set only when the
        				// configured API level reaches it.
        				if (config.currentDeviceApiLevel >= Build.VERSION_CODES.HONEYCOMB) {
        					bfo.inMutable = true;
        				}
		            	tmpBitmap = BitmapFactory.decodeStream(tmpIs, null, bfo);
		            }
		    	} catch (FileNotFoundException e) {
		    		e.printStackTrace();
		    	} catch (IOException e) {
	    		e.printStackTrace();
		    	} finally {
		    		if (tmpIs != null) {
		    			try {
		    				tmpIs.close();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
		    		}
		    	}
	    	}
        addBitmapForRecycling(tmpBitmap, bitmapFileName, className);
        return tmpBitmap;
	}

	
	
	/**
	 * A null class name skips both the lookup of recorded bitmaps and the recording. ".png" is
	 * always appended, so "hat" opens the asset "hat.png".
	 */
	private Bitmap getBitmapFromAssets(String bitmapFileName, String className) { 
		boolean imageNotFound = false;
		Bitmap tmpBitmap = null;
	   if (className != null)
	        if ((recycleClassLevelBitmaps.containsKey(className)) && (recycleClassLevelBitmaps.get(className).containsKey(bitmapFileName)) &&
	        		((tmpBitmap = recycleClassLevelBitmaps.get(className).get(bitmapFileName)) != null) && !tmpBitmap.isRecycled())
	        	return tmpBitmap;
	   
		
		String assetFileName = bitmapFileName + ".png";
		InputStream tmpIs = null;
		try {
		    tmpIs = context.getAssets().open(assetFileName);
            BitmapFactory.Options bfo = new BitmapFactory.Options();
        	bfo.inScaled = false;
        	bfo.inPurgeable = true;
        	bfo.inInputShareable = true;
			DreamLifeConfig config = DreamLifeConfig.getInstance(context);
			if (config.currentDeviceApiLevel >= Build.VERSION_CODES.HONEYCOMB) {
				bfo.inMutable = true;
			}
        	tmpBitmap = BitmapFactory.decodeStream(tmpIs, null, bfo);
        	// The finally block still runs on this return, so the stream is closed before the
        	// bitmap is handed back.
        	return tmpBitmap;
	    } catch (FileNotFoundException e) {
	    	// AssetManager.open reports a missing asset with this exception, which triggers the
	    	// fallback below; any other IOException leaves the result null.
	    	imageNotFound = true;
	    } catch (IOException e) {
		e.printStackTrace();
	    } finally {
	    	if (tmpIs != null) {
	    		try {
					tmpIs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	    	}
		}
	    
        if (className != null)
	    	addBitmapForRecycling(tmpBitmap, bitmapFileName, className);
	    // Fall back to the drawables and the local images
	    if (imageNotFound)
	    	tmpBitmap = getBitmapCached(bitmapFileName, className);
        
        
	   return tmpBitmap;
	}


	/**
	 * A new drawable is built when the class has none recorded for the name, or the recorded one
	 * has a null or recycled bitmap; it is recorded only if the name has no entry yet.
	 */
	public BitmapDrawable getBitmapDrawableCached(String bitmapFileName, String className) {
		bitmapDrawableObjRef = null;

			if ((context != null) && ((!recycleClassLevelBitmapDrawables.containsKey(className)) || (!recycleClassLevelBitmapDrawables.get(className).containsKey(bitmapFileName)) ||
					((bitmapDrawableObjRef = recycleClassLevelBitmapDrawables.get(className).get(bitmapFileName)) == null) || (bitmapDrawableObjRef.getBitmap() == null) || (bitmapDrawableObjRef.getBitmap().isRecycled()))) {
				Bitmap bm = getBitmapCached(bitmapFileName, className); // Registers the bitmap for recycling as well.
				bitmapDrawableObjRef = new BitmapDrawable(bm);
				addBitmapDrawableForRecycling(bitmapDrawableObjRef, bitmapFileName, className);
			}
		// Dither and anti-aliasing are applied on every return, including to drawables that were
		// already recorded.
		bitmapDrawableObjRef.setDither(true);
		bitmapDrawableObjRef.setAntiAlias(true);
		return bitmapDrawableObjRef;
	}
	
	/**
	 * Creates the class's map on first use. An existing entry for the resource is never
	 * overwritten, so the first object recorded wins until the class is released.
	 */
	private void addBitmapDrawableForRecycling(BitmapDrawable bitmapDrawableRefForRecycle, String resource, String className) {
		if (!recycleClassLevelBitmapDrawables.containsKey(className)) { // This is the 1st time for the class
			recycleClassLevelBitmapDrawables.put(className, new HashMap<String, BitmapDrawable>());
			recycleClassLevelBitmapDrawables.get(className).put(resource, bitmapDrawableRefForRecycle);
		} else if (!recycleClassLevelBitmapDrawables.get(className).containsKey(resource))
			recycleClassLevelBitmapDrawables.get(className).put(resource, bitmapDrawableRefForRecycle);
	}
	
	/**
	 * Same first-entry-wins rule as for bitmap drawables.
	 */
	private void addBitmapForRecycling(Bitmap bitmapRefForRecycle, String resource, String className) {
		if (!recycleClassLevelBitmaps.containsKey(className)) { // This is the 1st time for the class
			recycleClassLevelBitmaps.put(className, new HashMap<String, Bitmap>());
			recycleClassLevelBitmaps.get(className).put(resource, bitmapRefForRecycle);
		} else if (!recycleClassLevelBitmaps.get(className).containsKey(resource))
			recycleClassLevelBitmaps.get(className).put(resource, bitmapRefForRecycle);
	}
	
	/**
	 * Lets callers record their own drawables. On release they are only removed from the map.
	 */
	public void addDrawableForRecycling(Drawable drawableRefForRecycle, String resource, String className) {
		if (!recycleClassLevelDrawables.containsKey(className)) { // This is the 1st time for the class
			recycleClassLevelDrawables.put(className, new HashMap<String, Drawable>());
			recycleClassLevelDrawables.get(className).put(resource, drawableRefForRecycle);
		} else if (!recycleClassLevelDrawables.get(className).containsKey(resource))
			recycleClassLevelDrawables.get(className).put(resource, drawableRefForRecycle);
	}

	// --------------- Main business routines for recycling bitmaps and bitmap drawables ------------
	
	public void recycleClassLevelBitmaps(String className) {
		// A pending request is carried out first, so at most one class waits at a time. Example:
		// requesting A and then B releases A during the request for B, and B on the next
		// getInstance.
		checkRecycleClass();	// Handle any pending request first; this class is released on the next check.
		recycleClassName = className;
	}
	
	/**
	 * When recycleBitmaps is false the bitmaps are only dropped from the map; both callers in this
	 * class pass false.
	 */
	private void recycleClassLevelBitmapsInternal(String className, boolean recycleBitmaps) {
		Log.d("Recycle", "recycleClassLevelBitmaps " + className);
		if (recycleClassLevelBitmaps.get(className) != null) {
			HashMap<String, Bitmap> classRelatedHashMap = recycleClassLevelBitmaps.get(className);
			Iterator<String> resourceIDIter = classRelatedHashMap.keySet().iterator();
			String tmpBitmapFileName;
			Bitmap tmpBitmap;
			while (resourceIDIter.hasNext()) {
				tmpBitmapFileName = resourceIDIter.next();
				tmpBitmap = classRelatedHashMap.get(tmpBitmapFileName);
				// Recycling happens only when the flag is set and the bitmap is still live.
				if ((tmpBitmap != null) && (!tmpBitmap.isRecycled()) && (recycleBitmaps)) {
					tmpBitmap.recycle();
				} 
				// Replacing the value of an existing key is not a structural change, so the
				// key-set iterator stays valid.
				classRelatedHashMap.put(tmpBitmapFileName, null); // Anyways deleted
			}
			recycleClassLevelBitmaps.get(className).clear();
			recycleClassLevelBitmaps.put(className, null);
			// Removing the class key is what makes the next request for this class decode its
			// bitmaps again.
			recycleClassLevelBitmaps.remove(className);
		}
	
	}
	
	public void recycleClassLevelBitmapDrawables(String className) {
		// Sets the same pending name as recycleClassLevelBitmaps, and the release then clears all
		// three maps for the class whichever method was called.
		checkRecycleClass(); // Handle any pending request first; this class is released on the next check.
		recycleClassName = className;
	}
	
	private void recycleClassLevelBitmapDrawablesInternal(String className) {
		Log.d("Recycle", "recycleRelatedBitmapDrawables " + className);
		// Only classes with recorded bitmap drawables are handled here; their bitmap entries are
		// dropped together with the drawables.
		if (recycleClassLevelBitmapDrawables.get(className) != null) {
			// First release all related bitmaps, without recycling them
			recycleClassLevelBitmapsInternal(className, false);
			
			HashMap<String, BitmapDrawable> classRelatedHashMap = recycleClassLevelBitmapDrawables.get(className);
			Iterator<String> resourceIDIter = classRelatedHashMap.keySet().iterator();
			String tmpBitmapFileName;
			BitmapDrawable tmpBitmap;
			while (resourceIDIter.hasNext()) {
				tmpBitmapFileName = resourceIDIter.next();
				tmpBitmap = classRelatedHashMap.get(tmpBitmapFileName);
				if ((tmpBitmap.getBitmap() != null) && (!tmpBitmap.getBitmap().isRecycled())) {
					// NOTE: The internal bitmaps are not recycled explicitly here.
					
				}
				// Replacing values during iteration keeps the iterator valid; the map is cleared
				// right after.
				classRelatedHashMap.put(tmpBitmapFileName, null); // Anyways deleted
			}
			classRelatedHashMap.clear();
			recycleClassLevelBitmapDrawables.get(className).clear();
			recycleClassLevelBitmapDrawables.remove(className);
		}
	}
	
	
	/**
	 * useBitmap:  Increments the usage count of a locally loaded bitmap.
	 *	getBitmapFrames, freeBitmapFrames :  to handle sprite sheet related animation.
	 */	
	public void useBitmap(Bitmap bitmap) {
		// The assert has effect only when assertions are enabled.
		assert(bitmap != null);
		// The loop increments the counter of the first name whose bitmap equals the given one and
		// stops there.
		if (localBitmapResource.containsValue(bitmap)) {
			Set<String> bitmapNames = localBitmapResource.keySet();
			for (String str : bitmapNames) {
				if (localBitmapResource.get(str).equals(bitmap)) {
					int usage = localBitmapResourceUsage.get(str);
					localBitmapResourceUsage.put(str, ++usage);
					break;
				}
			}
		}
		
	}
	
	/**
	 * Frames are loaded as <name>-1, <name>-2 and so on until one is missing. Example: "walk.png"
	 * becomes "walk" and loads "walk-1", "walk-2" and so on, each recorded under the class.
	 * Returns null instead of an empty list.
	 */
	public ArrayList<Bitmap> getBitmapFrames(String bitmapFileName, String className) {
		Bitmap bitmapPostfix;
		int count = 1;
		
		ArrayList<Bitmap> frames = new ArrayList<Bitmap>();
		if (bitmapFileName.endsWith(".png")) {
			// Cuts at the first ".png", so "a.png" becomes "a".
			bitmapFileName = bitmapFileName.substring(0,bitmapFileName.indexOf(".png"));
		}
		
		// Frames are named <name>-1, <name>-2, ... until one is missing
		while((bitmapPostfix = getBitmapCached(new StringBuilder(bitmapFileName).append("-").append(count).toString(), className)) != null) {
			frames.add(bitmapPostfix);
			++count;
		}
		
		return ((frames.size() == 0) ? null : frames);
	}
	
	/**
	 * Loads at most numberOfFrames frames and stops at the first missing one; zero or a negative
	 * count gives null.
	 */
	public ArrayList<Bitmap> getBitmapFrames(String bitmapFileName, String className, int numberOfFrames) {
		Bitmap bitmapPostfix;
		ArrayList<Bitmap> frames = new ArrayList<Bitmap>();
		if (bitmapFileName.endsWith(".png")) {
			bitmapFileName = bitmapFileName.substring(0,bitmapFileName.indexOf(".png"));
		}
		
		if (numberOfFrames > 0) {
			for (int count = 1; count <= numberOfFrames; ++count) {
				bitmapPostfix = getBitmapCached(new StringBuilder(bitmapFileName).append("-").append(count).toString(), className);
				if (bitmapPostfix != null) 
					frames.add(bitmapPostfix);
				else
					break;
			}
		}
		return ((frames.size() == 0) ? null : frames);
	}


	/**
	 * Only bitmaps held in localBitmapResource get their counters raised.
	 */
	public void useBitmapFrames(ArrayList<Bitmap> frames) {
		assert (frames != null);
		final int frameSize = frames.size();
		for (int count = 0; count < frameSize; ++count) {
			useBitmap(frames.get(count));
		}
		
	}	
	
	/**
	 * Rejects a null list through its assert; freeBitmapFramesBM does the same work but skips a
	 * null or empty list.
	 */
	public void freeBitmapFrames(ArrayList<Bitmap> frames) {
		assert(frames != null);
		int frameSize = frames.size();
		for (int count = 0; count < frameSize; ++count) {
			freeBitmap(frames.get(count));
		}
	}

	
	/**
	 * 
	 * freeBitmap: Call this when bitmap has to be freed.
	 */	
	public void freeBitmap(Bitmap bitmap) {
		// Bitmaps held in localBitmapResource are recycled and removed there; all others go to
		// recycleBitmap, which searches bitmapCache.
		if (bitmap != null) {
			if (localBitmapResource.containsValue(bitmap)) {
				 Set<String> bitmapNames = localBitmapResource.keySet();
		         for (String str : bitmapNames) {
		        	 if (bitmap.equals(localBitmapResource.get(str))) {
		        		 bitmap.recycle();
		        		 localBitmapResource.remove(str);
		                 // Leaving the loop right after the removal avoids iterating a key set
		                 // that has just changed.
		                 break;
		             }
		         }
			} else {
				recycleBitmap(bitmap);
			}
		}
	}

	/**
	 * 
	 *  onDestroy: Should be taken care of separately in the application.
	 *  
	 */
	public void onDestroy() {
		// Recycles everything in both name and Integer maps and clears the name lists, then drops
		// the singleton so the next getInstance builds a fresh manager and scans the names again.
		destroyBM();
		Set<String> bitmapNames = localBitmapResource.keySet();
        Iterator<String> iter = bitmapNames.iterator();
        while(iter.hasNext()) {
            Bitmap tmpBitmap = localBitmapResource.get(iter.next());
            tmpBitmap.recycle();
        }
        localBitmapResource.clear();
        localBitmapResourceUsage.clear();
        localImageNames.clear();
        drawableImageNames.clear();
        imagesDir = null;
        resourceManager = null;
	}

	/**
	 * 
	 *  -----------  Non cached routines -----------
	 *  
	 *  To be used when we are fairly certain that the bitmap is not frequently
	 *  loaded... caller should take care of releasing the bitmap when it is no
	 *  longer needed (instead of freeBitmap call)
	 */	
	
	public Bitmap getBitmapNonCached(String resName)
	{
		// Looks the name up as a drawable resource; getIdentifier returns 0 when none exists,
		// which yields null. The bitmap is recorded nowhere, so the caller owns it.
		BitmapFactory.Options bfo;
		int resID = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
		if (resID == 0) {
			return null;
		}
		bfo = new BitmapFactory.Options();
    	bfo.inScaled = false;
    	bfo.inPreferredConfig = Bitmap.Config.ARGB_8888;
    	bfo.inPurgeable = true;
    	bfo.inInputShareable = true;
    	// Options match the tinted loader's, plus dithering and, on Honeycomb or later,
    	// mutability.
    	bfo.inDither = true;

		DreamLifeConfig config = DreamLifeConfig.getInstance(context);
		if (config.currentDeviceApiLevel >= Build.VERSION_CODES.HONEYCOMB)
			bfo.inMutable = true;

	    return BitmapFactory.decodeResource(context.getResources(), resID, bfo);
	}
	

	/**
	 * Recycles every bitmap in bitmapCache and then empties it.
	 */
	public void destroyBM() {
		Integer tmp;
		Set<?> t = bitmapCache.keySet();
		Iterator<?> iter = t.iterator();
		while (iter.hasNext()) {
			tmp = (Integer) iter.next();
			bitmapCache.get(tmp).recycle();
		}
		bitmapCache.clear();
	}

	
	
	/**
	 * Each frame goes through freeBitmap, so frames are handled exactly as single bitmaps are.
	 */
	public void freeBitmapFramesBM(ArrayList<Bitmap> frames) {
		if ((frames != null) && (frames.size() > 0)) {
			for (int count = 0, size = frames.size(); count < size; ++count) {
				freeBitmap(frames.get(count));
			}
		}
	}
	

	/**
	 * Recycles the bitmap only when it is found in bitmapCache; the loop stops right after the
	 * removal so the changed key set is not iterated further.
	 */
	private void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			Set<Integer> bitmapNames = bitmapCache.keySet();
            Iterator<Integer> iter = bitmapNames.iterator();
            while (iter.hasNext()) {
                final Integer bitmapKey = iter.next();
                final Bitmap cacheBitmap = bitmapCache.get(bitmapKey);
                if  (bitmap.equals(cacheBitmap)) {
                	bitmap.recycle();
                    bitmapCache.remove(bitmapKey);
                    break;
                }
            }
		}
	}
	
	
	/**
	 * Walks the view tree depth first. A view with a background has that background's callback
	 * detached and its layout and drawing caches cleared; children are visited whether or not
	 * their parent has a background.
	 */
	public void releaseCallBacksOfDrawables(View view) {
		if (view != null) {
			Log.d("Recycle", "releaseCallBacksOfDrawables " + view.getId());
			if (view.getBackground() != null)  {
				view.getBackground().setCallback(null);
				// explicitly remove all the cache
				
				view.getResources().flushLayoutCache();
				view.destroyDrawingCache();
			} 
			if (view instanceof ViewGroup)  { 
				for (int count = 0; count < ((ViewGroup) view).getChildCount(); count++) {
					releaseCallBacksOfDrawables(((ViewGroup) view).getChildAt(count)); 
				} 
			} 
		}
	}
}
