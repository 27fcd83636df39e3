/*
 * Shows a single reusable modal popup with a message, an optional title, an OK button and a close
 * cross. The popup is inflated once in the constructor and refilled by each show method before it
 * is displayed. Each show variant sets the text and visibility, reapplies cached background
 * images, sets the content view and shows the dialog. Tapping OK may first run a follow-up action
 * chosen by flags the show methods set: fetching new messages, opening a market listing through an
 * ACTION_VIEW intent, or opening the party street view. The OK button, the cross and the back-key
 * release all close through hideModalDialog, which also clears a double-tap flag on the hosting
 * MainSkyMenu.
 */
package com.quadedor.dreamlife.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadedor.dreamlife.MainSkyMenu;
import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.MessagesApi;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.constants.DreamLifeFontColors;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.sound.SoundController;
import com.quadedor.dreamlife.streetview.StreetView;

public class AlertModalDialog {
	private Context	context				=	null;
	private LayoutInflater	layoutInflater;
	private Dialog 	alertModalDialog;
	private View  	alertModalView;
	private RelativeLayout parentLayout;
	private RelativeLayout dialogLayout;
	
	private ImageView crossButton;
	private ImageView screenBtn1;
	
	private TextView screenTitle;
	private TextView alertMessage;
	
	private ResourceManager resourceManager	=	null;
	private Activity activity;
	/**
	 * Set by showPPYFriendRequestModalDialog; when true, tapping OK requests new messages before
	 * the dialog closes.
	 */
	private boolean	getNewMsg	=	false;
	/**
	 * isFame and isFameToParty are set by showFameModalDialog and read when OK is tapped.
	 * hideModalDialog and the other show methods leave them unchanged, so they carry over to later
	 * shows on the same instance.
	 */
	private boolean	isFame	=	false;
	private boolean	isFameToParty	=	false;
	
	/**
	 * The context is cast to Activity here, and hideModalDialog further casts it to MainSkyMenu.
	 */
	public AlertModalDialog(Context context){
		
		this.context	=	context;
		activity = (Activity)context;
		resourceManager	=	ResourceManager.getInstance(this.context);
		
		alertModalDialog	=	new Dialog(this.context,R.style.Transparent); 
		// Attached before any show, so back, menu and search keys go to alertModalkeyListener for
		// as long as the dialog exists.
		alertModalDialog.setOnKeyListener(alertModalkeyListener);
		layoutInflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The view is inflated once and kept, and every show method passes this same view to
		// setContentView. Text set by one show therefore stays until the next show overwrites it
		// or hideModalDialog empties the message.
		alertModalView=layoutInflater.inflate(R.layout.alert_modal_dialog,(ViewGroup)activity.findViewById(R.layout.main_sky_menu));
		parentLayout	=	(RelativeLayout) alertModalView.findViewById(R.id.parentLayoutAlertDialog);
		dialogLayout	=	(RelativeLayout) alertModalView.findViewById(R.id.layoutAlertDialog);
		crossButton	=	(ImageView) alertModalView.findViewById(R.id.crossButton);
		// The cross and the OK button share iListenr, which tells them apart by view id.
		crossButton.setOnClickListener(iListenr);
		
		screenTitle	=	(TextView) alertModalView.findViewById(R.id.dialogTitle);
				
		alertMessage	=	(TextView) alertModalView.findViewById(R.id.alertMessage);
		GradientText.setGradient(alertMessage, 0.0f, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		alertMessage.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		
		screenBtn1	=	(ImageView) alertModalView.findViewById(R.id.dialogBtn1);
		screenBtn1.setOnClickListener(iListenr);
		
	}
	
	/**
	 * Runs on every show, fetching each image through the resource cache under the "Common" group:
	 * the backdrop, the popup panel, the close icon and the OK button.
	 */
	private void setDrawables(){
		parentLayout.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("transparent_bg", "Common"));
		dialogLayout.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("popup_background", "Common"));
		crossButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("close", "Common"));
		screenBtn1.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("ok_button_duplicate", "Common"));
	}
	
	public void showAlertModalDialog(String alertMessagTxt){
		// This variant hides the title; the two-argument variant shows it.
		screenTitle.setVisibility(View.GONE);
		if(alertMessagTxt == null)
			hideModalDialog();
		this.alertMessage.setText(alertMessagTxt);
		this.alertMessage.setVisibility(View.VISIBLE);
		setDrawables();
		screenBtn1.setVisibility(View.VISIBLE);
		alertModalDialog.setContentView(alertModalView);
		alertModalDialog.show();
	}
	
	/**
	 * Works like the one-argument form, but also styles and shows the title with the body's
	 * gradient and font; the typeface is loaded from assets on each call.
	 */
	public void showAlertModalDialog(String alertTitleTxt, String alertMessagTxt){
		screenTitle.setText(alertTitleTxt);
		GradientText.setGradient(this.screenTitle, 0.0f, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		this.screenTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		this.screenTitle.setVisibility(View.VISIBLE);
		if(alertMessagTxt == null)
			hideModalDialog();
		this.alertMessage.setText(alertMessagTxt);
		this.alertMessage.setVisibility(View.VISIBLE);
		setDrawables();
		screenBtn1.setVisibility(View.VISIBLE);
		alertModalDialog.setContentView(alertModalView);
		alertModalDialog.show();
	}
	
	public void showPPYFriendRequestModalDialog(String alertMessagTxt, boolean getNewMsgBool){
		this.getNewMsg	=	getNewMsgBool;
		screenTitle.setVisibility(View.GONE);
		if(alertMessagTxt == null)
			hideModalDialog();
		this.alertMessage.setText(alertMessagTxt);
		this.alertMessage.setVisibility(View.VISIBLE);
		setDrawables();
		screenBtn1.setVisibility(View.VISIBLE);
		alertModalDialog.setContentView(alertModalView);
		alertModalDialog.show();
	}
	
	/**
	 * whichLife 0 and 1 pick one of two store texts and set isFame, so OK opens the market
	 * listing. Any other value picks the party text, clears isFame and sets isFameToParty, so OK
	 * opens the party street view instead; for example, whichLife 2 leads to the street view.
	 */
	public void showFameModalDialog(int whichLife){
		isFame	=	true;
		screenTitle.setVisibility(View.GONE);
		String whichLifeTxt;
		if(whichLife	==	0)
			whichLifeTxt	=	"FAME is now available in LoveLife 2! You can now vote on other people's look if you like it. Click 'OK' bellow to download from android market now!";
		else if(whichLife	==	1)
			whichLifeTxt	=	"FAME is now available in LoveLife 2! You can now vote on other people's look if you like it. You can also move your character to LoveLife 2 using your username. Click 'OK' bellow to download from android market now!";
		else {
			whichLifeTxt	=	"FAME is now available in LoveLife 2! You can now vote on other people's look if you like it. You can also move your character to LoveLife 2 using your username, please create an account by entering Party.";
			isFame	=	false;
			isFameToParty	=	true;
		}
		this.alertMessage.setText(whichLifeTxt);
		this.alertMessage.setVisibility(View.VISIBLE);
		setDrawables();
		screenBtn1.setVisibility(View.VISIBLE);
		alertModalDialog.setContentView(alertModalView);
		alertModalDialog.show();
	}
	
	/**
	 * Resets the MainSkyMenu double-tap flag to false, empties the message, then cancels the
	 * dialog.
	 */
	public void hideModalDialog(){
		MainSkyMenu com	=	(MainSkyMenu) context;
		com.setMainSkyMenuDoubleTapOn(false);
		alertMessage.setText("");
		alertModalDialog.cancel();
	}
	
	/**
	 * Implementation of the Click on Event Listener
	 */
	private View.OnClickListener iListenr = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// A failure to play the click sound is printed and ignored, so the tap is still
				// handled.
				SoundController.getInstance(context).setEventSound(
						R.raw.dl_buttonclick);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (R.id.dialogBtn1 == v.getId()) {
				
				// Follow-up actions run before the dialog is hidden. isFame is checked first, so
				// the street view opens only when isFame is false.
				if(getNewMsg)
					new MessagesApi(context).getNewMessagesApi();
				if(isFame)	{
					Intent intent = new Intent(Intent.ACTION_VIEW);
			        intent.setData(Uri.parse("market://details?id=com.quadedor.partylife"));
			        context.startActivity(intent); 
				}	else if(isFameToParty) {
					StreetView partySreetIns	=	DreamLifeConfig.getInstance(context).streetFactory.getStreetViewInstance("partystreet");
					partySreetIns.showStreetView();
				}
				hideModalDialog();
			}

			// The cross closes the dialog without running any of OK's follow-up actions.
			if (R.id.crossButton == v.getId() || R.id.alertMessage == v.getId()) {
				
				hideModalDialog();
			}
		}


	};
	
	DialogInterface.OnKeyListener alertModalkeyListener = new Dialog.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
	
			// Returning true consumes the key. Search, menu and back-down are consumed with no
			// action, back-up closes the dialog, and all other keys return false and get default
			// handling. Acting only on the release means one back press closes the dialog once,
			// not on both the down and the up event.
			boolean eventStatus = true;
			if (keyCode == KeyEvent.KEYCODE_SEARCH
					|| keyCode == KeyEvent.KEYCODE_MENU
					|| (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)) 
			{

			} else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
				hideModalDialog();
			} else {
				eventStatus = false;
			}
			return eventStatus;
		}
	};
	
}
