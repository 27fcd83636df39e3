/*
 * Runs the second step of an add-friend wizard as a single dialog. It offers two things: adding a
 * friend by user name through FriendsApi, and inviting someone by email chooser or by SMS. The
 * constructor inflates the layout, sends every button to one click listener that switches on view
 * id, and attaches a key listener. Two panels take turns being visible: parentBlock holds the main
 * choices and SMSInvitationContainer holds the SMS form. show() loads the cached bitmaps and opens
 * the dialog, and hide() cancels it and recycles those bitmaps. A GameFlags double-tap flag blocks
 * repeated clicks. The first click sets it, and most branches clear it again. The add branch
 * leaves it set when the name passes validation.
 */
package com.quadedor.dreamlife.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.FriendsApi;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.GameFlags;
import com.quadedor.dreamlife.common.constants.DreamLifeFontColors;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.sound.SoundController;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class AddFriendWizard2Dialog {


	

	private Context context;
	private Activity activity;
	private AlertDialog alertDialog;
	/**
	 * Shared instance; getInstance replaces it when asked for a different Activity.
	 */
	private static AddFriendWizard2Dialog addFriendWizard = null;

	/**
	 * Static, so it outlives rebuilt instances. When set, the next back press only clears it and
	 * does not close anything.
	 */
	private static boolean isKeyboardShowing = false;

	private RelativeLayout parentLayoutFriendWizard2Dialog;
	/**
	 * This is the main panel. SMSInvitationContainer is the SMS form shown in its place.
	 */
	private RelativeLayout parentBlock;

	private TextView bonusText, usernameText, addFriendText;
	private TextView smsInvitationTitle, destinationNumberTitle;

	private ImageView addButton, contactsButtons, emailButton, smsButton;
	private ImageView sendSMSButton, nextButton, nextButton2;

	private EditText editText, destinationNumberEditText,countryCodeEditText,senderNameInput;

	private Dialog addFriendWizardDialog;
	
	private ResourceManager resourceManager = null;

	private View addFriendWizardView;

	private RelativeLayout SMSInvitationContainer;

	// Builds the add friend dialog with its views and listeners
	private AddFriendWizard2Dialog(Context ctx) {
		this.context = ctx;
		// The context must be an Activity, or this cast throws ClassCastException.
		activity = (Activity) context;
		
		resourceManager = ResourceManager.getInstance(context);
		LayoutInflater layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		addFriendWizardView = layoutInflater.inflate(
				com.quadedor.dreamlife.R.layout.add_friend_wizard_step_2,
				(ViewGroup) activity
						.findViewById(com.quadedor.dreamlife.R.layout.main_sky_menu));

		// UI Elements

		parentLayoutFriendWizard2Dialog = (RelativeLayout) addFriendWizardView
				.findViewById(com.quadedor.dreamlife.R.id.parentLayoutFriendWizard2Dialog);

		parentBlock = (RelativeLayout) addFriendWizardView
				.findViewById(com.quadedor.dreamlife.R.id.parentBlock);
		SMSInvitationContainer = (RelativeLayout) addFriendWizardView
				.findViewById(com.quadedor.dreamlife.R.id.SMSInvitationContainer);
		editText = (EditText) addFriendWizardView
				.findViewById(com.quadedor.dreamlife.R.id.userNameInput);

		addButton = (ImageView) addFriendWizardView
				.findViewById(com.quadedor.dreamlife.R.id.addButton);
		// All buttons share iconListenr, which tells them apart by view id.
		addButton.setOnClickListener(iconListenr);
		emailButton = (ImageView) addFriendWizardView
				.findViewById(com.quadedor.dreamlife.R.id.emailButton);
		emailButton.setOnClickListener(iconListenr);
		smsButton = (ImageView) addFriendWizardView
				.findViewById(com.quadedor.dreamlife.R.id.smsButton);
		smsButton.setOnClickListener(iconListenr);
		sendSMSButton = (ImageView) addFriendWizardView
				.findViewById(com.quadedor.dreamlife.R.id.sendSMSButton);
		sendSMSButton.setOnClickListener(iconListenr);
		contactsButtons = (ImageView) addFriendWizardView
				.findViewById(com.quadedor.dreamlife.R.id.contactsButton);
		contactsButtons.setOnClickListener(iconListenr);
		destinationNumberEditText = (EditText) addFriendWizardView
				.findViewById(com.quadedor.dreamlife.R.id.destinationNumberInput);
		countryCodeEditText = (EditText) addFriendWizardView
				.findViewById(com.quadedor.dreamlife.R.id.codeInput);
		senderNameInput = (EditText) addFriendWizardView
				.findViewById(com.quadedor.dreamlife.R.id.senderNameInput);
	
		smsInvitationTitle = (TextView) addFriendWizardView
				.findViewById(com.quadedor.dreamlife.R.id.SMSInvitationTitle);
		// Each title gets a gradient and a font loaded from assets. createFromAsset reads the font
		// file again on every call.
		GradientText.setGradient(smsInvitationTitle, 0.0f,
				DreamLifeFontColors.MAIN_HEADING_COLOR);
		smsInvitationTitle.setTypeface(Typeface.createFromAsset(context
				.getAssets(), "fonts/AlteHaasGroteskBold.ttf"));
	
		destinationNumberTitle = (TextView) addFriendWizardView
				.findViewById(com.quadedor.dreamlife.R.id.destinationNumberTitle);
		GradientText.setGradient(destinationNumberTitle, 0.0f,
				DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		destinationNumberTitle.setTypeface(Typeface.createFromAsset(context
				.getAssets(), "fonts/mentone_semibol.otf"));
	
		TextView titles = (TextView) addFriendWizardView
				.findViewById(com.quadedor.dreamlife.R.id.senderNameTitle);
		GradientText.setGradient(titles, 0.0f,
				DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		titles.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/mentone_semibol.otf"));
	
		TextView titles1 = (TextView) addFriendWizardView
				.findViewById(com.quadedor.dreamlife.R.id.codeTitle);
		GradientText.setGradient(titles1, 0.0f,
				DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		titles1.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/mentone_semibol.otf"));
	
		bonusText = (TextView) addFriendWizardView
				.findViewById(com.quadedor.dreamlife.R.id.bonusText);
		GradientText.setGradient(bonusText, 0.0f,
				DreamLifeFontColors.MAIN_HEADING_COLOR);
		bonusText.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/mentone_semibol.otf"));
	
		usernameText = (TextView) addFriendWizardView
				.findViewById(com.quadedor.dreamlife.R.id.userNameText);
		GradientText.setGradient(usernameText, 0.0f,
				DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		usernameText.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/mentone_semibol.otf"));
	
		addFriendText = (TextView) addFriendWizardView
				.findViewById(com.quadedor.dreamlife.R.id.addFriendText);
		GradientText.setGradient(addFriendText, 0.0f,
				DreamLifeFontColors.MAIN_HEADING_COLOR);
		addFriendText.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/mentone_semibol.otf"));
		nextButton = (ImageView) addFriendWizardView
				.findViewById(com.quadedor.dreamlife.R.id.nextButton);
		nextButton2 = (ImageView) addFriendWizardView
		.findViewById(com.quadedor.dreamlife.R.id.wizard2Back);
		nextButton.setOnClickListener(iconListenr);
		nextButton2.setOnClickListener(iconListenr);

		// The dialog uses a transparent style so the inflated layout draws the whole popup.
		addFriendWizardDialog = new Dialog(context,
				com.quadedor.dreamlife.R.style.Transparent);

		addFriendWizardDialog.setContentView(addFriendWizardView);
		// Menu, search and back keys are handled by addFriendWizard2KeyListener.
		addFriendWizardDialog.setOnKeyListener(addFriendWizard2KeyListener);

	}

	/**
	 * A new instance is built whenever an Activity context differs from the one held, so the views
	 * belong to the current Activity. A non-Activity context reuses the existing instance, but on
	 * the first call it fails the cast in the constructor.
	 */
	public static AddFriendWizard2Dialog getInstance(Context context) {
		if (addFriendWizard == null || (context instanceof Activity
				&& addFriendWizard.context != context)) {
			addFriendWizard = new AddFriendWizard2Dialog(context);
		}
		return addFriendWizard;
	}

	/**
	 * The bitmaps are cached under the class key "AddFriendWizardDialog2" so that hide() can
	 * recycle them as a group. The "Common" background is left out of that recycling.
	 */
	public void setDrawables() {
	
		parentLayoutFriendWizard2Dialog
				.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("transparent_bg","Common"));
		parentBlock
				.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("popup_background","AddFriendWizardDialog2"));
		SMSInvitationContainer
				.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("popup_background", "AddFriendWizardDialog2"));
	
		addButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("add_button","AddFriendWizardDialog2"));
		emailButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("email_button", "AddFriendWizardDialog2"));
		smsButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("sms_button", "AddFriendWizardDialog2"));
		nextButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("next_arrow", "AddFriendWizardDialog2"));
		nextButton2.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("next_arrow", "AddFriendWizardDialog2"));
		sendSMSButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("invite_button", "AddFriendWizardDialog2"));
		contactsButtons.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("contacts_button", "AddFriendWizardDialog2"));
		
	}
	

	
	public void show() {
		// The drawables are reloaded each time because hide() recycled them.
		setDrawables();
		parentBlock.setVisibility(View.VISIBLE);
		// The country code field is seeded with "+" so the user only types digits.
		countryCodeEditText.setText("+");
		addFriendWizardDialog.show();
		// The flag is cleared on opening so the first click is not ignored.
		GameFlags.getInstance(context).isAddFriendWizard2DoubleTapOn = false;
	}

	public void hide() {
		SMSInvitationContainer.setVisibility(View.GONE);
		parentBlock.setVisibility(View.GONE);
		editText.setText("");
		// The dialog is cancelled before its bitmaps are recycled so they are not drawn after
		// being freed.
		addFriendWizardDialog.cancel();
		resourceManager.recycleClassLevelBitmapDrawables("AddFriendWizardDialog2");
		GameFlags.getInstance(context).isAddFriendWizard2DoubleTapOn = false;
	}

	private void sendEmailInvitation() {
		FlurryAgent.logEvent("inviteFriendByEmail");
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/html");
		// The recipient is left empty for the user to fill in inside the chosen email app.
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, context
				.getString(com.quadedor.dreamlife.R.string.add_friend_step_2_email_subject));
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, context
				.getString(com.quadedor.dreamlife.R.string.add_friend_step_2_email_message_body));
		context.startActivity(Intent.createChooser(
				emailIntent,
				context.getString(
						com.quadedor.dreamlife.R.string.add_friend_step_2_email_invitation)));
		// The flag is cleared here because the chooser takes focus and no later branch clears it.
		GameFlags.getInstance(context).isAddFriendWizard2DoubleTapOn = false;
	}

	private void sendSMSInvitation(String destinationNumber, String message) {
		FlurryAgent.logEvent("inviteFriendBySMS");
		TelephonyManager telMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Only SIM_STATE_READY sends the SMS. Absent and network-locked states show an alert, and
		// other states are only logged or ignored.
		int simState = telMgr.getSimState();
		switch (simState) {
		case TelephonyManager.SIM_STATE_ABSENT:
			new AlertModalDialog(context)
					.showAlertModalDialog(context
							.getString(com.quadedor.dreamlife.R.string.sms_invite_sim_card_not_valid));
			Log.d("Response", "SIM not detected");
			break;

		case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
			new AlertModalDialog(context)
					.showAlertModalDialog(context
							.getString(com.quadedor.dreamlife.R.string.sms_invite_no_network_coverage));
			Log.d("Response", "SIM state network locked");
			break;

		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
			Log.d("Response", "SIM state pin required");
			break;

		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
			Log.d("Response", "SIM state puk required");
			break;

		case TelephonyManager.SIM_STATE_READY:
			SmsManager sms = SmsManager.getDefault();
			// divideMessage splits long text into SMS-sized parts. The sent and delivery intents
			// are null, so the result is never reported. The "sent" alert only means the message
			// was handed to SmsManager.
			final ArrayList<String> parts = sms.divideMessage(message);
			sms.sendMultipartTextMessage(destinationNumber, null, parts, null,
					null);
			new AlertModalDialog(context)
					.showAlertModalDialog(context
							.getString(com.quadedor.dreamlife.R.string.sms_invite_sent));
			Log.d("Response", "SIM state ready, SMS sent");
			break;

		case TelephonyManager.SIM_STATE_UNKNOWN:
			Log.d("Response", "SIM state Unknown");
			break;
		}
	}

	/**
	 * Builds the body text, a "Regards," line and the sender name, then sends it. Afterwards it
	 * resets the SMS form and returns to the main panel.
	 */
	private void sendSms(String number) {

		StringBuffer message = new StringBuffer();

		message.append(context
				.getString(com.quadedor.dreamlife.R.string.add_friend_step_2_sms_message_body));
		message.append("\n");
		message.append("Regards,\n");
		// senderNameInput was read without a null check before the send branch reached this point.
		if (senderNameInput != null) {
			message.append(senderNameInput.getText());
		}
		sendSMSInvitation(number, message.toString());
		SMSInvitationContainer.setVisibility(View.GONE);
		parentBlock.setVisibility(View.VISIBLE);
		destinationNumberEditText.setText("");
		senderNameInput.setText("");
		countryCodeEditText.setText("+");
	}

	private View.OnClickListener iconListenr = new View.OnClickListener() {
		public void onClick(View v) {
			// Clicks that arrive while the flag is set are dropped. The first one sets the flag
			// until its branch, hide() or show() clears it.
			if (!GameFlags.getInstance(context).isAddFriendWizard2DoubleTapOn) {
				GameFlags.getInstance(context).isAddFriendWizard2DoubleTapOn = true;
				// A failure to play the click sound is caught so the button's action still runs.
				try{
					 SoundController.getInstance(context).setEventSound(R.raw.dl_buttonclick);
				}catch(Exception e)
				{
					e.printStackTrace();
				}
				if (v.getId() == com.quadedor.dreamlife.R.id.emailButton) {
					sendEmailInvitation();
					// i.e email button
				} else if (com.quadedor.dreamlife.R.id.userNameInput == v
						.getId()
						|| com.quadedor.dreamlife.R.id.destinationNumberInput == v
								.getId()) {
					isKeyboardShowing = true;
					GameFlags.getInstance(context).isAddFriendWizard2DoubleTapOn = false;
				} else if (v.getId() == com.quadedor.dreamlife.R.id.smsButton) {
					SMSInvitationContainer.setVisibility(View.VISIBLE);
					parentBlock.setVisibility(View.GONE);
					GameFlags.getInstance(context).isAddFriendWizard2DoubleTapOn = false;
				} else if (v.getId() == com.quadedor.dreamlife.R.id.wizard2Back) {
					SMSInvitationContainer.setVisibility(View.GONE);
					parentBlock.setVisibility(View.VISIBLE);
					GameFlags.getInstance(context).isAddFriendWizard2DoubleTapOn = false;
				} else if (v.getId() == com.quadedor.dreamlife.R.id.sendSMSButton) {
					Log.d("Response", "Formatted phone number: "
							+ PhoneNumberUtils
									.formatNumber(destinationNumberEditText
											.getText().toString()));
										
					// A sender name is required before the number is checked.
					if (!DreamLifeUtils
							.isStringEmptyOrNull(senderNameInput.getText().toString())) {
						// This branch takes a 10-digit number with a 2 to 6 character country
						// code. For example, "+44" with "7123456789" gives "+447123456789".
						if (destinationNumberEditText.getText().length() == 10 && 
								countryCodeEditText.getText().length() >= 2 && countryCodeEditText.getText().length() <=6)
						{
							String number = "+";
							if ( countryCodeEditText.getText().toString().contains("+"))
							{
								number  = countryCodeEditText.getText().toString() + destinationNumberEditText.getText().toString();
							}else
							{
								// A code without "+" has "00" removed and "+" put in front. For
								// example, "0044" becomes "44", which gives "+447123456789". The
								// stripped code is written back into the field, but sendSms then
								// resets it to "+".
								countryCodeEditText.setText(countryCodeEditText.getText().toString().replace("00",""));
								number  = number + countryCodeEditText.getText().toString() + destinationNumberEditText.getText().toString();
							}
							
							sendSms(number);
						} else if(destinationNumberEditText.getText().length() == 11 && 
								countryCodeEditText.getText().length() >= 0 && countryCodeEditText.getText().length() <=1)
						{
							
							sendSms(destinationNumberEditText.getText().toString());
						}
						else{
								new AlertModalDialog(context)
									.showAlertModalDialog(context
											.getString(com.quadedor.dreamlife.R.string.sms_invite_invalid_number));
							}
						} else {
							new AlertModalDialog(context)
									.showAlertModalDialog(context
											.getString(com.quadedor.dreamlife.R.string.sms_invite_enter_name));
						}
					
					
					// The flag is cleared whatever the validation outcome, so the user can fix the
					// input and try again.
					GameFlags.getInstance(context).isAddFriendWizard2DoubleTapOn = false;
					// i.e send SMS button
				} else if (v.getId() == com.quadedor.dreamlife.R.id.addButton) {
					// Add friend request by user name
					String userName = editText.getText().toString();
					// The name field is cleared before validation, so an invalid name is lost too.
					editText.setText("");

					HashMap<String,String> fp = new HashMap<String,String>();
					fp.put("un",userName);
					// The typed user name goes into the analytics event as parameter "un".
					FlurryAgent.logEvent("addFriendByName", fp);

					// Verify user name and pin
					if (DreamLifeUtils.stringValidation(
							1,
							userName)) {
						DreamLifeConfig.getInstance(context).showProgressDialog();
						new FriendsApi(context)
								.requestApi(
										userName,
										4);
					}
					else
					{
						// A rejected name only releases the click guard, with no message shown.
						GameFlags.getInstance(context).isAddFriendWizard2DoubleTapOn = false;
					}
				} else if (v.getId() == com.quadedor.dreamlife.R.id.nextButton) {
					// Next closes this dialog and the step-1 dialog, ending the wizard.
					AddFriendWizard2Dialog.this.hide();
					AddFriendWizardDialog1.getInstance(context).hide();
					GameFlags.getInstance(context).isAddFriendWizard2DoubleTapOn = false;
				} else if (v.getId() == com.quadedor.dreamlife.R.id.contactsButton) {
					// The contacts button does nothing except release the click guard.
					GameFlags.getInstance(context).isAddFriendWizard2DoubleTapOn = false;
				}

			}
		}
	};

	private DialogInterface.OnKeyListener addFriendWizard2KeyListener = new DialogInterface.OnKeyListener() {

		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

			// If "Menu" or "Search" key is pressed, consume it
			if (keyCode == KeyEvent.KEYCODE_MENU
					|| keyCode == KeyEvent.KEYCODE_SEARCH) {
				return true;
			}

			// Back key is pressed
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& (event.getAction() == KeyEvent.ACTION_UP)) {

				// If keyboard is showing, only clear the flag
				if (isKeyboardShowing) {
					// One back press is spent clearing this flag, and the dialog stays as it is.
					isKeyboardShowing = false;
				}
				else if (SMSInvitationContainer.getVisibility() == View.VISIBLE) {
					SMSInvitationContainer.setVisibility(View.GONE);
					// Leaving the SMS form this way clears only the number, so the sender name and
					// country code remain.
					destinationNumberEditText.setText("");
					parentBlock.setVisibility(View.VISIBLE);
				}
				// Otherwise, hide the add friend wizard dialog
				else {	
					AddFriendWizard2Dialog.this.hide();
				}
				return true;
			}
			// Other keys are left to the dialog's default handling.
			return false;
		}
	};

}
