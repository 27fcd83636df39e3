/*
 * Asks the player for a code and, on confirmation, starts a download of that user's data through
 * UsersApi. The constructor only creates the dialog and attaches the key and cancel listeners.
 * Each showDialog call inflates a fresh layout, styles its views, sets the sync title and
 * description, hides the second description line and shows the dialog. The yes button validates
 * the code and hides the dialog right after starting the request, while the no button and the back
 * key clear the main menu's double-tap flag before hiding.
 */
package com.quadedor.dreamlife.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadedor.dreamlife.MainSkyMenu;
import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.UsersApi;
import com.quadedor.dreamlife.common.constants.DreamLifeFontColors;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.sound.SoundController;

public class DowloadUserDialog {
	private Context context;
	private Activity activity;
	private RelativeLayout dialogLayout;
	private RelativeLayout downloadParentLayout;
	private TextView screenTitle;
	private TextView screenDesc1;
	private ImageView yesButton;
	private ImageView noButton;
	private Dialog partyModalDialog; 
	private View partyModalView;
	private ResourceManager resourceManager = null;		
	private EditText editText=null;	
	private static boolean isKeyBoardShowing = false;
	private LayoutInflater layoutInflater;
	/**
	 * Guards the click listener against a second tap. It is static, so all instances share one
	 * value, and it is cleared at the end of each click and on hide.
	 */
	public static boolean isDoubleTap = false;
	private TextView screenDesc2;
	boolean isSyncUserShowing = false;
	
	
	
	/**
	 * Package-private, so only classes in this package create it. The context is cast to Activity
	 * and must be one.
	 */
	DowloadUserDialog(Context ctx) {
		context = ctx;
		this.activity = (Activity) context;
		resourceManager = ResourceManager.getInstance(context);	
		partyModalDialog = new Dialog(context, R.style.Transparent);
		partyModalDialog.setOnKeyListener(partyModalkeyListener);
		partyModalDialog.setOnCancelListener(onCancel);
		layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Sets drawable on ui items.
	 */
	private void setDrawables() {
		downloadParentLayout.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("transparent_bg", "Common"));
		dialogLayout.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("popup_background", "Common"));
		yesButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("ok_button", "Common"));
		noButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("no_thanks_button", "Common"));
	}
	public void showDialog() {
		// Inflating here instead of in the constructor gives every showing new views and reassigns
		// every view field below. Those fields stay null until the first call.
		partyModalView = layoutInflater.inflate(R.layout.download_user_dialog, (ViewGroup) activity.findViewById(R.layout.main_sky_menu));
		downloadParentLayout = (RelativeLayout) partyModalView.findViewById(R.id.downloadParentLayout);
		dialogLayout = (RelativeLayout) partyModalView.findViewById(R.id.downloadUserDialog);
		
		screenTitle = (TextView) partyModalView.findViewById(R.id.downloadUserTitle);		
		GradientText.setGradient(screenTitle, 0, DreamLifeFontColors.MAIN_HEADING_COLOR);
		screenTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AlteHaasGroteskBold.ttf"));

		screenDesc1 = (TextView) partyModalView.findViewById(R.id.downloadUserDesc1);
		GradientText.setGradient(screenDesc1, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		screenDesc1.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		screenDesc2 = (TextView) partyModalView.findViewById(R.id.downloadUserDesc2);
		GradientText.setGradient(screenDesc2, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		screenDesc2.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		
		yesButton = (ImageView) partyModalView.findViewById(R.id.downloadUserYesButton);
		
		noButton = (ImageView) partyModalView.findViewById(R.id.downloadUserNoButton);
		
		yesButton.setOnClickListener(iListenr);
		noButton.setOnClickListener(iListenr);
		editText = (EditText) partyModalView.findViewById(R.id.downLloadUserEnterCode);
		screenTitle.setText(R.string.sync_user_data_title);
		screenDesc1.setText(R.string.sync_user_data_description);
		// The second line stays hidden until noDataNotAvailable fills it and makes it visible.
		screenDesc2.setVisibility(View.INVISIBLE);
		
		setDrawables();
		// Drawables are applied to the freshly found views before the view becomes the dialog
		// content.
		partyModalDialog.setContentView(partyModalView);
		partyModalDialog.show();
	}
	
	/**
	 * Call this only after showDialog, because screenDesc2 is null before then. It changes the
	 * text and makes it visible.
	 */
	public void noDataNotAvailable(int strinResId) {		
		screenDesc2.setText(context.getString(strinResId));
		screenDesc2.setVisibility(View.VISIBLE);
	}
	
	/* Click listener for the ui items.*/
	private View.OnClickListener iListenr = new View.OnClickListener() {
		public void onClick(View v) {
			if (!isDoubleTap) {
				isDoubleTap = true;
				try {
					SoundController.getInstance(context).setEventSound(R.raw.dl_buttonclick);
				} catch (Exception e) {
					e.printStackTrace();
				}
				int id = v.getId();
				if (R.id.downloadUserYesButton == id) {
					String codes=editText.getText().toString();
					// When the code passes validation mode 1, the request starts and this dialog
					// closes at once, without waiting for the result. When it fails, a toast
					// appears and the dialog stays open for another try.
					if(DreamLifeUtils.stringValidation(1, codes)){
						UsersApi.getInstance(context).showProgressDialog();
						UsersApi.getInstance(context).downloadUserData(codes,null);
						hideModalDialog();
					}else{
						Toast.makeText(context, R.string.valid_username_space, Toast.LENGTH_LONG).show();
					}
				} else {
					// Any other clicked view, which here is the no button, counts as a dismissal.
					if(MainSkyMenu.isMainSkyMenuDoubleTapOn()){
						MainSkyMenu.setMainSkyMenuDoubleTapOn(false);
					}
					hideModalDialog();
				}
			}
			// This is reached after every click, so the flag only blocks taps that arrive while
			// the handler is running.
			isDoubleTap = false;
		}		
	};

	DialogInterface.OnKeyListener partyModalkeyListener = new DialogInterface.OnKeyListener() {
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if ((keyCode == KeyEvent.KEYCODE_SEARCH) || (keyCode == KeyEvent.KEYCODE_MENU)) {
				return true;
			} else if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
				return true;
			} else if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
				// With the keyboard flag set, the release only clears it and the double-tap flag,
				// and the dialog stays open.
				if (isKeyBoardShowing) {
					isKeyBoardShowing = false;
					isDoubleTap=false;
				} else {
					if(MainSkyMenu.isMainSkyMenuDoubleTapOn()){
						MainSkyMenu.setMainSkyMenuDoubleTapOn(false);
					}
					hideModalDialog();
				}
				return true;
			}
			return false;
		}
	};

	/* Hide the download user dialog box.*/
	public void hideModalDialog() {
		isDoubleTap = false;
		// The views are kept until the next showDialog replaces them with a fresh inflation.
		partyModalDialog.cancel();
	}
	
	DialogInterface.OnCancelListener onCancel = new DialogInterface.OnCancelListener() {
		public void onCancel(DialogInterface dialog) {
			
		}
	};
}/*DowloadUserDialog*/
