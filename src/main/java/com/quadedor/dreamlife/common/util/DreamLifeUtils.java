/*
 * Shared helpers for the game's Android code: a lazily created singleton keeps a static Context
 * that file I/O, shared preferences, network and storage checks, fonts, layout scaling and the
 * loading dialog all read, while static helpers convert booleans, millisecond times and half-step
 * numbers and validate strings with regular expressions. getInstance must run before any
 * context-using member, including the static logMemory; setContext swaps the context for everyone
 * and onDestroy clears it along with the singleton. The three scaling methods multiply by
 * DreamLifeConfig's scaleFactorX, and the show/hide dialog pair shares the loadingDialog field
 * through MainSkyMenu's UI thread.
 */
package com.quadedor.dreamlife.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadedor.dreamlife.MainSkyMenu;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.constants.DreamLifeGameConstants;
import com.quadedor.dreamlife.driver.resource.ResourceManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DreamLifeUtils {
	
	/**
	 * Static, so the instance methods and static helpers such as logMemory all use whichever
	 * context was stored last by the constructor or setContext.
	 */
	private static Context context;
	private static DreamLifeUtils dreamLifeUtils = null; 
	/**
	 * Set by showLoadingDialog and dismissed by hideLoadingDialog; it is never reset to null, so a
	 * later hide dismisses the same dialog again.
	 */
	private ProgressDialog loadingDialog = null;
	
	
	private DreamLifeUtils(Context ctx) {
		context = ctx;
	}
	
	/**
	 * Not synchronized; once the instance exists, the context argument is ignored, so use
	 * setContext to point it at a new Activity.
	 */
	public static DreamLifeUtils getInstance(Context context){
		if(dreamLifeUtils == null)
			dreamLifeUtils = new DreamLifeUtils(context);
		
		return dreamLifeUtils;
	}
	
	public void setContext(Context ctx) {
		context = ctx;
	}
	
	/**
	 * To save data to file
	 * @param data
	 * @param fileName
	 */
	public void saveToFile(String data, String fileName) {
		FileOutputStream fileOutputStream = null;
		OutputStreamWriter outputStreamWriter = null;
		
		try {
			
			// Without MODE_APPEND the file in the app's private files directory is truncated, so
			// each call replaces the whole content.
			fileOutputStream = context.openFileOutput(fileName, Context.MODE_WORLD_READABLE);
			outputStreamWriter = new OutputStreamWriter(fileOutputStream);
			
			if ( outputStreamWriter != null ) {
				outputStreamWriter.write(data);  
				outputStreamWriter.flush();
			}
			
		} catch (FileNotFoundException e) {
			// Failures are only printed; callers get no signal that nothing was written.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				
				// The writer is closed first so any buffered characters reach the stream before
				// the stream itself closes.
				if (outputStreamWriter != null)
					outputStreamWriter.close();
	            
				if (fileOutputStream != null)
					fileOutputStream.close();
	            
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	 
		return;
	}

	/**
	 * Reads a file and returns its lines joined without separators
	 * @param dir
	 * @param fileName
	 * 
	 * @return the file content, or null on error
	 */
	public String readFile(String dir, String fileName) {
		try {
			
			String strLine = null;
			FileInputStream fileInputStream = null;
			InputStreamReader inputStreamReader = null;
			BufferedReader bufferedReader = null;
			StringBuilder readString = new StringBuilder();

			try {
				// Unlike saveToFile, this takes an explicit directory; pass context.getFilesDir()
				// to read back a file written by saveToFile.
				File file = new File(dir, fileName);
				 
				 fileInputStream = new FileInputStream(file);
				 inputStreamReader = new InputStreamReader(fileInputStream);

					bufferedReader = new BufferedReader(inputStreamReader);
				 
					// readLine strips line endings, so "ab\ncd" comes back as "abcd".
					while ( (strLine = bufferedReader.readLine()) != null ) { 
						readString.append(strLine);
					}
					
					return readString.toString();
			} finally {
				
				// The readers are closed in reverse order of creation; a close failure falls
				// through to the outer catch and yields null.
				if (bufferedReader != null)
					bufferedReader.close();
				
				if (inputStreamReader != null)
					inputStreamReader.close();
				 
				if (fileInputStream != null)
					fileInputStream.close();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		return null;
	}

	/**
	 * To generate MD5 Hash
	 * @param str
	 * @return
	 */
	public String md5sum(String str) {
		try {
			
			StringBuilder sbMd5Hash = new StringBuilder();
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");

			// getBytes uses the platform default charset, so non-ASCII input can hash differently
			// across devices; a null str throws inside the try and returns null.
			messageDigest.update(str.getBytes());
			
			byte[] data = messageDigest.digest();
			
			// Each digest byte becomes two lowercase hex digits, 32 characters in all; the & 0xf
			// masks sign extension, so byte 0xA3 (-93) gives 10 then 3, that is "a3".
			for (byte element : data) {

			    sbMd5Hash.append(Character.forDigit((element >> 4) & 0xf, 16));
			    sbMd5Hash.append(Character.forDigit(element & 0xf,16));
			}
			
			return sbMd5Hash.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}
	
	/**
	 * Get a writable Boolean value for json's key
	 * @param value
	 * @return
	 */
	public int getWritableBooleanForJson(Boolean value) {
		// Three states: null gives -1, true gives 1 and false gives 0.
		if ( value == null ) {
			return -1;
		} else {
			return ( (value) ? 1 : 0 );
		}
		
	}

	/**
	 * Only positive values count as true; 0 and negatives are false.
	 */
	public static boolean intToBoolean(int n) {
		return ( n > 0 );
	}
	
	public static boolean stringToBoolean(String str) {
		boolean returnBoolean = false;
		
		if ( str != null && str.length() > 0 ) {
			// Only the first character counts, so "yes", "True" and "t" are all true. An empty
			// string gives false.
			char c = str.charAt(0);
		
			if ( c == 'Y' || c == 'y' || c == 'T' || c == 't') {
				returnBoolean = true;	
			}
		}
		
		return returnBoolean;
	}
	
	public static int getDebugSpeedUp() {
		
		// The flag is a local constant, so the method returns 1 unless it is edited to true, which
		// makes it return 4.
		boolean DEBUG_FAST_MODE = false;
		
		return DEBUG_FAST_MODE ? 4 : 1;
		
	}
	
	/**
	 * Intervals in these helpers are milliseconds; a result is positive when the receiver lies
	 * after the other time.
	 */
	public static Date dateWithTimeIntervalSinceNow(long ti)  {
		return new Date(System.currentTimeMillis() + ti);
	}
	
	public static Date initWithTimeIntervalSinceDate(long ti, Date date)  {
		return new Date(date.getTime() + ti);
	}
	
	public static long timeIntervalSinceNow(Date receiver) {
		return (receiver.getTime() - System.currentTimeMillis());
	}
	
	public static long timeIntervalSinceDate(Date receiver, Date another) {
		return (receiver.getTime() - another.getTime());
	}
	
	public static long timeIntervalSinceNow(long receiver) {
		return (receiver - System.currentTimeMillis());
	}
	
	public static int getSoundRID(Context context, String soundName) {
		// Everything from the first dot on is dropped and the rest lowercased, so "Click.MP3"
		// looks up raw resource "click"; getIdentifier returns 0 when no such resource exists.
		int index = soundName.indexOf('.');
		
		if ( index >= 0 ) { 
			soundName = soundName.substring(0, soundName.indexOf('.'));
		}
        
        soundName = soundName.toLowerCase();
        
        // The context must be an Activity or this cast throws.
        return ((Activity)context).getResources().getIdentifier( soundName, "raw", context.getPackageName() );
	}
	
	public boolean isNetworkAvailable() {
		
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// False when there is no active network at all or it is not yet connected.
		return networkInfo != null && networkInfo.isConnected();
	}
	
	/**
	 * Get a String value from Preference
	 * @param name
	 * @param defaultValue
	 * @return
	 */
	public String  getStringValuesFromPreference(String name, String defaultValue) 
	{
		// All preference getters and setters share this one file in mode 0 (private), so a key
		// written by one setter is read by the matching getter.
		SharedPreferences myPref = context.getSharedPreferences("dreamLifeSharedPref", 0);
		return myPref.getString(name, defaultValue);
	}
	
	public int  getIntegerValuesFromPreference(String name, int defaultValue) 
	{
		SharedPreferences myPref = context.getSharedPreferences("dreamLifeSharedPref", 0);
		return myPref.getInt(name, defaultValue);
	}
	
	public boolean  getBooleanValuesFromPreference(String name, boolean defaultValue) 
	{
		SharedPreferences myPref = context.getSharedPreferences("dreamLifeSharedPref", 0);
		return myPref.getBoolean(name, defaultValue);
	}
	
	public long  getLongValuesFromPreference(String name, long defaultValue) 
	{
		SharedPreferences myPref = context.getSharedPreferences("dreamLifeSharedPref", 0);
		return myPref.getLong(name, defaultValue);
	}
	
	public void setIntegerValuesToPreference(String name, int value) 
	{
		SharedPreferences myPref = context.getSharedPreferences("dreamLifeSharedPref", 0);
		SharedPreferences.Editor editor = myPref.edit();

		if ( editor != null)
		{
			editor.putInt(name, value);
			// commit writes synchronously on the calling thread.
			editor.commit();
		}	
	}
	
	public void setBooleanValuesToPreference(String name, boolean value) 
	{
		SharedPreferences myPref = context.getSharedPreferences("dreamLifeSharedPref", 0);
		SharedPreferences.Editor editor = myPref.edit();

		if ( editor != null)
		{
			editor.putBoolean(name, value);
			editor.commit();
		}	
	}
	
	public void setStringValuesToPreferences(String name, String value) 
	{

		SharedPreferences myPref = context.getSharedPreferences("dreamLifeSharedPref", 0);

		SharedPreferences.Editor editor = myPref.edit();

		if ( editor != null)
		{
			editor.putString(name, value);
			editor.commit();
		}	
	}
	
	public void setLongValuesToPreference(String name, long value) 
	{

		SharedPreferences myPref = context.getSharedPreferences("dreamLifeSharedPref", 0);

		SharedPreferences.Editor editor = myPref.edit();

		if ( editor != null)
		{
			editor.putLong(name, value);
			editor.commit();
		}	
	}
	
	
	public static String printHalfStringForFloat(float floatValue) {
		// Rounds to the nearest half: 2.3 gives 4.6 + 0.5 = 5.1, cast to 5, whole part 2 with
		// remainder 1, so "2 ½"; 0.4 gives 1 and so "½" alone; 0.2 gives 0 and so "0".
		int convertedFloat = (int) ((floatValue * 2.0F) + 0.5);
		
		if ( convertedFloat == 1 ) {
			return "\u00bd"; 	
		} else {
			
			int wholePart = convertedFloat / 2;
			
			return wholePart + ((convertedFloat % 2 == 1) ? " \u00bd" : "");
		}
	}
	
	public void setFontStyle(TextView textView, int textSize, String fontName, int style) {
		// A size of 0 keeps the current size, which getTextSize reports in pixels, so the unit
		// switches to PX for that case and SP otherwise.
		int textSizeValue = ( textSize == 0 ) ? (int) textView.getTextSize() : textSize;
		textView.setTypeface(getFontStyle(fontName), style);
		textView.setTextSize(( textSize == 0 ) ? TypedValue.COMPLEX_UNIT_PX : TypedValue.COMPLEX_UNIT_SP, textSizeValue);
	}

	private Typeface getFontStyle(String fontName) {
		
		// A new Typeface is loaded from the assets on every call; fontName is an asset path.
		return Typeface.createFromAsset(context.getAssets(),fontName);
	}
	
	public static boolean isStringEmptyOrNull(String checkString) {
		
		return ( ( checkString == null ) || "".equals(checkString) );
	}
	
	public  static boolean checkAvailabalityOfSdCard() {

		String state = Environment.getExternalStorageState();

		// Only a read-write mount counts; a read-only mount returns false.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
		    return true;
		} else {
		   return false;
		}
	}
	
	public boolean checkAvailableSpace(Bitmap bitmap) {
	    	
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
	    double sdAvailSize = (double)stat.getAvailableBlocks()
	                       * (double)stat.getBlockSize();
	    
	    double resultInKiloBytes  = sdAvailSize/DreamLifeGameConstants.DreamLifeUtilsConsts.BYTES_TO_KB_CONVERSION_CONSTANT;
	    
	    // The pixel count is divided by a fixed divisor, so a 1024 x 768 bitmap needs about 56.9
	    // kilobytes of free space.
	    double bitmapSizeInKilobytes = (double)(bitmap.getWidth()*bitmap.getHeight()) /13824;
	    
	    if ( resultInKiloBytes > bitmapSizeInKilobytes ) {
	    	return true;
	    } else {
	    	return false;
	    }
	}
	
	public long checkBytesAvailable(File targetFile)  {
		StatFs stat = new StatFs(targetFile.getPath());
		// The casts come before the multiply so a large card cannot overflow int, for example
		// 4096-byte blocks times 1,000,000 blocks.
		long bytesAvailable =(long) stat.getBlockSize()
		*(long) stat.getAvailableBlocks();
		return bytesAvailable;
	}
	
	public int getColorValue(String tintList) {
		int colorValue = 0;
		// "Default" maps to 0; any other value must be "r,g,b" in decimal, so "255,128,0" gives
		// opaque orange, and fewer than three parts or a non-number throws.
		if ( "Default".equals(tintList) ) {
			colorValue = 0;
		}else {
			String tint[]=tintList.split(",");
			int tintR=Integer.parseInt(tint[0]);
			int tintG=Integer.parseInt(tint[1]);
			int tintB=Integer.parseInt(tint[2]);
			colorValue = Color.argb(255, tintR, tintG, tintB);
			
			tint = null;
		}
		
		return colorValue;
	}
	
	public void scaleRelativeLayout(RelativeLayout rl) {
		float scaleFactX = DreamLifeConfig.getInstance(context).scaleFactorX;
		
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl.getLayoutParams();
		
		// Only explicit sizes are scaled; FILL_PARENT and WRAP_CONTENT are negative markers that
		// must keep their values, so width 100 at factor 1.5 becomes 150.
		if ( lp.width != android.widget.LinearLayout.LayoutParams.FILL_PARENT && lp.width != android.widget.LinearLayout.LayoutParams.WRAP_CONTENT ) {
			lp.width = (int) (lp.width * scaleFactX);		
		}
								
		if ( lp.height != android.widget.LinearLayout.LayoutParams.FILL_PARENT && lp.height != android.widget.LinearLayout.LayoutParams.WRAP_CONTENT ) {
			lp.height = (int) (lp.height * scaleFactX);
		}
								
		// Margins are always scaled and truncated toward zero; the params are changed in place.
		lp.leftMargin = (int) (lp.leftMargin * scaleFactX);
		lp.rightMargin = (int) (lp.rightMargin * scaleFactX);
		lp.topMargin = (int) (lp.topMargin * scaleFactX);
		lp.bottomMargin = (int) (lp.bottomMargin * scaleFactX);
	}
	
	public void scaleViewGroup(View viewGroup) {
		float scaleFactX = DreamLifeConfig.getInstance(context).scaleFactorX;
		
		ViewGroup.LayoutParams lp = viewGroup.getLayoutParams();
		
		if ( lp.width != android.widget.LinearLayout.LayoutParams.FILL_PARENT && lp.width != android.widget.LinearLayout.LayoutParams.WRAP_CONTENT ) {
			lp.width = (int) (lp.width * scaleFactX);		
		}
								
		if ( lp.height != android.widget.LinearLayout.LayoutParams.FILL_PARENT && lp.height != android.widget.LinearLayout.LayoutParams.WRAP_CONTENT ) {
			lp.height = (int) (lp.height * scaleFactX);
		}
								
		// Same object as lp, so the view's params must be margin-capable or this cast throws.
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) viewGroup.getLayoutParams();
		mlp.leftMargin = (int) (mlp.leftMargin * scaleFactX);
		mlp.rightMargin = (int) (mlp.rightMargin * scaleFactX);
		mlp.topMargin = (int) (mlp.topMargin * scaleFactX);
		mlp.bottomMargin = (int) (mlp.bottomMargin * scaleFactX);
	}
	
	public void scaleTextViewSize(TextView textView) {
		float scaleFactX = DreamLifeConfig.getInstance(context).scaleFactorX;
		
		scaleViewGroup(textView);
		// getTextSize is in pixels; multiplying by the factor and dividing by density gives the
		// value for setTextSize's default scaled-pixel unit, so 30 px at factor 1.5 and density 2
		// gives 22.5.
		textView.setTextSize( (textView.getTextSize() * scaleFactX) / context.getResources().getDisplayMetrics().density);
		
	}
	
	public static void logMemory(String message) {
		// Reads the static context, so an instance must have been created first or this throws.
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
	    activityManager.getMemoryInfo(memoryInfo);
	    
	    Log.i("MemoryInfo", "============================="+message+"==========================================");
	    // Sizes are logged in kilobytes.
	    Log.i("MemoryInfo", " memoryInfo.availMem "+(memoryInfo.availMem/1024)+"\n");
	    Log.i("MemoryInfo", " memoryInfo.lowMemory "+memoryInfo.lowMemory+"\n");
	    Log.i("MemoryInfo", " memoryInfo.threshold "+memoryInfo.threshold/1024+"\n");
	    
	    String STM_Memory = (Runtime.getRuntime().totalMemory()/1024)+" "+(Runtime.getRuntime().freeMemory()/1024);
	    Log.i("MemoryInfo", "RunTime "+STM_Memory);
	    
	    
	    android.os.Debug.MemoryInfo debugMemInfo = new android.os.Debug.MemoryInfo();
	    android.os.Debug.getMemoryInfo(debugMemInfo);
	    
	    long nativeHeapSize = Debug.getNativeHeapSize()/1024;
	    long nativeHeapFreeSize = Debug.getNativeHeapFreeSize()/1024;
	    long nativeHeapAllocatedSize = Debug.getNativeHeapAllocatedSize()/1024;
	    
	    Log.i("MemoryInfo", "Native Info : "+ "Total "+nativeHeapSize + " Free "+nativeHeapFreeSize +" Allocated "+nativeHeapAllocatedSize);
	    
	    Log.i("MemoryInfo", "=======================================================================");
	}
	
	public void onDestroy() {
		// Clearing the singleton makes the next getInstance build a new one with the context
		// passed then.
		dreamLifeUtils = null;
		context = null;
	}
	public void showLoadingDialog()
	{
		((MainSkyMenu)context).runOnUiThread(
			    new Runnable() {
			    	public void run() {
						
						final ImageView imageView = new ImageView(context);
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DreamLifeGameConstants.LoadingLayoutParameters.width,DreamLifeGameConstants.LoadingLayoutParameters.height);
						params.addRule(RelativeLayout.CENTER_IN_PARENT);
						imageView.setBackgroundDrawable(ResourceManager.getInstance(context).getBitmapDrawableCached("loading_popup", "Common"));	 
						// show makes an indeterminate dialog with empty title and message, then
						// its content is replaced by the centred image view.
						loadingDialog=ProgressDialog.show(context, "", "", true);
						loadingDialog.setContentView(imageView,params);
						
			    	}     
			  });
	}
	
	public void hideLoadingDialog()
	{
		((MainSkyMenu)context).runOnUiThread(
			    new Runnable() {
			    	public void run() {
						
						// Guards a hide that runs before any show.
						if(loadingDialog!=null)
						{
							loadingDialog.dismiss();
							
						}
			    	}     
			  });
	}
	
	
	public static boolean stringValidation(int validationID, String stringToValidate) {
		
		boolean isMatched = false;
		
		// Null or empty input is rejected before any pattern is compiled.
		if ( isStringEmptyOrNull(stringToValidate) ) {
			return false;
		}
		
		Pattern p = null;
		Matcher m = null;
		
		switch (validationID) {
	
		// e-mail address
		case DreamLifeGameConstants.ValidationIds.EMAIL_VALIDATION:
			
			p = Pattern.compile("^[_A-Za-z0-9]+(\\.[_A-Za-z0-9]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
			m = p.matcher(stringToValidate);
			isMatched = m.matches();
			
			break;
			
		// dot-separated word characters
		case DreamLifeGameConstants.ValidationIds.USERBANE_VALIDATION:
			
			p = Pattern.compile("^[_A-Za-z0-9]+(\\.[_A-Za-z0-9]+)*$");
			m = p.matcher(stringToValidate);
			isMatched = m.matches();
			
			break;
			
		// An unknown id leaves isMatched false.
		default:
			break;
		}
		
		return isMatched;
	}
}
