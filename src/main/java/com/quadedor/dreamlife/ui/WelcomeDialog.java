/*
 * Builds the welcome popup once in the constructor: it inflates, scales and skins the layout,
 * wires the cross button and the key listener, and sets the content on a transparent Dialog.
 * showWelcomeDialog then only resets the tap guard and shows it. The cross button and a back-key
 * release both go through hide, which records in GameFlags that the welcome screen is done,
 * cancels the dialog and releases the drawables cached under the "WelcomeDialog" key together with
 * the view's drawable callbacks.
 */
package com.quadedor.dreamlife.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.common.GameFlags;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.sound.SoundController;

public class WelcomeDialog {
	private Context context;
	private Activity activity;
	private LayoutInflater layoutInflater;
	private View welcomeView;
	private RelativeLayout layoutModalDialog;
	private RelativeLayout parentLayoutModalDialog;
	private ImageView crossButton;
	
	private Dialog welcomeDialog;
	/**
	 * Per-instance guard that ignores a click arriving while another is still being handled.
	 */
	private boolean isWelcomeDoubleTapON = false;
	private ResourceManager resourceManager = null;
	
	/**
	 * The context is cast to Activity, so it must be one; all layout work happens here, before the
	 * dialog is ever shown.
	 */
	public WelcomeDialog(Context ctx) {
		context=ctx;
		activity = (Activity) context;
		resourceManager = ResourceManager.getInstance(context);
		layoutInflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		welcomeView = layoutInflater.inflate(R.layout.welcome_screen, (ViewGroup) activity.findViewById(R.layout.main_sky_menu));
		layoutModalDialog = (RelativeLayout) welcomeView.findViewById(R.id.layoutModalDialog);
		DreamLifeUtils.getInstance(context).scaleRelativeLayout(layoutModalDialog);
		// Backgrounds are cached under the "WelcomeDialog" key so hide can recycle them as a
		// group; the close icon uses the "Common" key and is not recycled by hide.
		layoutModalDialog.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("welcome_popup", "WelcomeDialog"));
		parentLayoutModalDialog = (RelativeLayout) welcomeView.findViewById(R.id.parentLayoutModalDialog);
		parentLayoutModalDialog.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("transparent_bg_customize", "WelcomeDialog"));
		
		RelativeLayout crossContainer = (RelativeLayout) welcomeView.findViewById(R.id.crossContainer);		
		DreamLifeUtils.getInstance(context).scaleRelativeLayout(crossContainer);
		crossButton = (ImageView) welcomeView.findViewById(R.id.crossButton);
		DreamLifeUtils.getInstance(context).scaleViewGroup(crossButton);
		crossButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("close", "Common"));
		crossButton.setOnClickListener(iListenr);
		
		welcomeDialog = new Dialog(context,R.style.Transparent);
		welcomeDialog.setContentView(welcomeView);
		welcomeDialog.setOnKeyListener(welcomeKeyListener);
	}
	//---------- method for showing the welcome screen ---------------------------
	
	public void showWelcomeDialog(){
		// Reset so the first click after showing is never swallowed by a stale guard.
		isWelcomeDoubleTapON = false;
		welcomeDialog.show();
	}
	
	//----------below method handle all clicks---------------------------
	private View.OnClickListener iListenr=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if(!isWelcomeDoubleTapON){
				isWelcomeDoubleTapON = true;
				try {
					SoundController.getInstance(context).setEventSound(R.raw.dl_buttonclick);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Every close from a click goes through hide, so the done flag is always recorded.
				hide();
			}
			isWelcomeDoubleTapON=false;
		}
	};
	
	/**
	 * The done flag is set first, then the dialog is cancelled, and only after it is gone are its
	 * drawables recycled and their callbacks released.
	 */
	public void hide(){
		GameFlags.getInstance(context).setWelcomeScreenDone(true);
		welcomeDialog.cancel();
		resourceManager.recycleClassLevelBitmapDrawables("WelcomeDialog");
		resourceManager.releaseCallBacksOfDrawables(welcomeView);
		
	}
	
	//-----------------Method handles back button pressed------------------
	private DialogInterface.OnKeyListener welcomeKeyListener = new DialogInterface.OnKeyListener() {
		 @Override
		 public boolean onKey(DialogInterface dialog, int keyCode,
		                         KeyEvent event) {
		     // Menu and search are consumed so they do nothing while the welcome popup is up.
		     if((keyCode == KeyEvent.KEYCODE_MENU) ||
		         (keyCode == KeyEvent.KEYCODE_SEARCH)) {
		              return true;
		     }else if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)){
				  hide();
				  return true;
			 }else
		         return false;
		 }
	};
	

}
