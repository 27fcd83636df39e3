/*
 * Shows a splash dialog that keys cannot close. The constructor inflates the layout and builds the
 * transparent Dialog once, and showSplash and hideSplash only show and cancel it, so closing is
 * left to whoever calls hideSplash. The key listener consumes menu, search and back release, so
 * the dialog's own back handling never runs.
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
import android.widget.RelativeLayout;

import com.quadedor.dreamlife.R;

public class WelcomeSplash {
	private Context context = null;
	private Activity activity = null;
	private LayoutInflater layoutInflater;
	private View welcomeSplash;
	private Dialog splashDialog = null;
	private RelativeLayout layoutModalDialog;
	
	/**
	 * The context is cast to Activity, so it must be one.
	 */
	public WelcomeSplash(Context ctx) {
		context=ctx;
		activity = (Activity) context;
		layoutInflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		welcomeSplash = layoutInflater.inflate(R.layout.welcome_splash, (ViewGroup) activity.findViewById(R.layout.main_sky_menu));
		layoutModalDialog = (RelativeLayout) welcomeSplash.findViewById(R.id.layoutModalDialog);
		splashDialog = new Dialog(context,R.style.Transparent);
		splashDialog.setContentView(welcomeSplash);
		splashDialog.setOnKeyListener(keyListener);
}
	
	public void showSplash(){
		splashDialog.show();
	}
	
	public void hideSplash(){
		splashDialog.cancel();
	}
	private	DialogInterface.OnKeyListener keyListener=new DialogInterface.OnKeyListener(){
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			  if( (keyCode == KeyEvent.KEYCODE_MENU ) ||   (keyCode == KeyEvent.KEYCODE_SEARCH)) {
				  return true;
			 }else if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)){
				  return true;
			 }
			 else
				  return false;		
		}
	};
}
