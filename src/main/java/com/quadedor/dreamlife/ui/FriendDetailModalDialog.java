/*
 * Drives one reusable popup that switches between four views inside a single Dialog: friend
 * details, an unfriend confirmation, a friendship level-up notice and a private-message composer.
 * Each show method sets the shared buttons, their drawables and layout rules, and which container
 * is visible. The click listener then reads that visibility to decide what a button means. Friend
 * and recipient data are kept in fields between showing a view and handling its buttons. hide()
 * closes the dialog, saves the game user to the database if a paid send changed it, and releases
 * this class's cached drawables.
 */
package com.quadedor.dreamlife.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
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
import com.quadedor.dreamlife.apihandlers.MessagesApi;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.constants.DreamLifeFontColors;
import com.quadedor.dreamlife.common.constants.FlurryEvents;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.database.handler.UserDBHandler;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.sound.SoundController;
import com.quadedor.dreamlife.user.User;

/**
 * This handles the friend details modal dialog.
 */
public class FriendDetailModalDialog {

	/**
	 * There is one shared instance. The Context given to getInstance is kept with its inflated
	 * views and Dialog; a call with a different context builds a new instance for it.
	 */
	private static FriendDetailModalDialog friendDetailDialogInstance = null;
	/**
	 * Compared by identity in getInstance and used for resources, fonts, APIs and the database
	 * handler; the constructor casts it to Activity, so it must be one.
	 */
	private Context context = null;
	private ResourceManager resourceManager = null;
	private View friendDetailModalView = null;
	private Activity activity = null;
	/**
	 * friendName and friendUserId are set by friendDetailsModalDialog. They are read later by
	 * unFriendModalDialog for its text and by the OK click for the unfriend request.
	 */
	private String friendName;
	private String friendUserId;
	/**
	 * sendRecipientUserId, sendRecipientUserName and msgTypeId are set by
	 * sendPrivateMessageModalDialog and read when the send button is clicked.
	 */
	private String sendRecipientUserId;
	private String sendRecipientUserName;
	/**
	 * Set at the start of onClick and cleared at its end. A click that arrives while it is still
	 * true skips all handling; the back key also clears it.
	 */
	private boolean isFriendModalDialogDoubleTapON = false;
	/**
	 * Set after a message is sent; the next hide() then writes the game user to the database and
	 * clears it.
	 */
	private boolean needUpdationInDB = false;
	private int msgTypeId;
	/**
	 * Either 0 or 2, chosen by the cashCost passed to sendPrivateMessageModalDialog. A positive
	 * value makes the send click check and deduct cash.
	 */
	private int sendMessageCost = 0;
	
	//following are used to change the height/width of the send message button
	//depending upon whether it should display "send for $" or the small "send" button
	private int largeSendBtnHeight  = 0;
	private int largeSendBtnWidth  = 0;
	private int smallSendBtnHeight  = 0;
	private int smallSendBtnWidth  = 0;
	
	/**
	 * Static, so it is shared by every instance. When true, the next back-key release only clears
	 * it and does not hide the dialog.
	 */
	private static boolean iskeyboardShowing = false;
	
	private RelativeLayout parentContainer = null;
	private RelativeLayout friendDetailContainer = null;
	private RelativeLayout unfriendConfirmContainer = null;
	private RelativeLayout friendshipLevelUpContainer = null;
	private RelativeLayout sendPrivateMessageContainer = null;
	private ImageView friendDetailBackground = null;
	private ImageView okButton = null;
	private ImageView sendMessageButton = null;
	private ImageView crossButton = null;
	private ImageView unfriendButton = null;
	private ImageView centerPoint = null;
	private TextView detailFriendName = null;
	private TextView friendshipLevelText = null;
	private TextView personalityTypeText = null;
	private TextView friendRelationshipStatusText = null;
	private TextView friendshipLevel = null;
	private TextView personalityType = null;
	private TextView friendRelationshipStatus = null;
	private TextView unfriendConfirmTitle = null;
	private TextView unfriendConfrimtText = null;
	private TextView friendshipLevelUpTitle = null;
	private TextView friendshipLevelUpText = null;
	private TextView privateMessageFriendName = null;
	private EditText privateMessageEditText = null;
	private TextView sendMessageForValueText = null;
	
	private Dialog friendDetailModalDialog;
	
	private AlertDialog alertDialog;
	
	/**
	 * Private: instances come only from getInstance. Fonts and gradients for the fixed label texts
	 * are applied once here. The value texts are restyled each time a view is shown.
	 */
	private FriendDetailModalDialog(Context context) {
		this.context = context;
		resourceManager = ResourceManager.getInstance(context);
		activity = (Activity) context;
		LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The inflated view becomes the content of the Dialog built below, so every findViewById
		// that follows searches this popup's own tree.
		friendDetailModalView = layoutInflater.inflate(R.layout.friend_detail_modal_dialog, (ViewGroup) activity.findViewById(R.layout.main_sky_menu));
		
		parentContainer = (RelativeLayout) friendDetailModalView.findViewById(R.id.parentContainerFriendDetailDialogs);
		friendDetailContainer = (RelativeLayout) friendDetailModalView.findViewById(R.id.friendDetailContainer);
		unfriendConfirmContainer = (RelativeLayout) friendDetailModalView.findViewById(R.id.unfriendConfirmContainer);
		friendshipLevelUpContainer = (RelativeLayout) friendDetailModalView.findViewById(R.id.friendshipLevelUpContainer);
		sendPrivateMessageContainer = (RelativeLayout) friendDetailModalView.findViewById(R.id.sendPrivateMessageContainer);
		
		friendDetailBackground = (ImageView) friendDetailModalView.findViewById(R.id.friendDetailBackground);
		okButton = (ImageView) friendDetailModalView.findViewById(R.id.okFriendButton);
		sendMessageButton = (ImageView) friendDetailModalView.findViewById(R.id.sendMessageButton);
		crossButton = (ImageView) friendDetailModalView.findViewById(R.id.crossButton);
		unfriendButton = (ImageView) friendDetailModalView.findViewById(R.id.unfriendButton);
		
		centerPoint = (ImageView) friendDetailModalView.findViewById(R.id.centerPoint);
		
		detailFriendName = (TextView) friendDetailModalView.findViewById(R.id.friendName);
		friendshipLevelText = (TextView) friendDetailModalView.findViewById(R.id.friendshipLevelText);
		GradientText.setGradient(friendshipLevelText, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		friendshipLevelText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		
		personalityTypeText = (TextView) friendDetailModalView.findViewById(R.id.personalityTypeText);
		GradientText.setGradient(personalityTypeText, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		personalityTypeText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
	
		friendRelationshipStatusText = (TextView) friendDetailModalView.findViewById(R.id.friendRelationStatusText);
		GradientText.setGradient(friendRelationshipStatusText, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		friendRelationshipStatusText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		
		friendshipLevel = (TextView) friendDetailModalView.findViewById(R.id.friendshipLevel);
		personalityType = (TextView) friendDetailModalView.findViewById(R.id.personalityType);
		friendRelationshipStatus= (TextView) friendDetailModalView.findViewById(R.id.friendRelationStatus);
	
		unfriendConfirmTitle = (TextView) friendDetailModalView.findViewById(R.id.confirmTitle);	
		GradientText.setGradient(unfriendConfirmTitle, 0, DreamLifeFontColors.MAIN_HEADING_COLOR);
		unfriendConfirmTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AlteHaasGroteskBold.ttf"));
		unfriendConfrimtText = (TextView) friendDetailModalView.findViewById(R.id.confirmText);	
		
		friendshipLevelUpTitle = (TextView) friendDetailModalView.findViewById(R.id.levelUpTitle);	
		GradientText.setGradient(friendshipLevelUpTitle, 0, DreamLifeFontColors.MAIN_HEADING_COLOR);
		friendshipLevelUpTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AlteHaasGroteskBold.ttf"));
		friendshipLevelUpText = (TextView) friendDetailModalView.findViewById(R.id.levelUpText);
		
		privateMessageFriendName = (TextView) friendDetailModalView.findViewById(R.id.privateMessageFriendName);
		privateMessageEditText = (EditText) friendDetailModalView.findViewById(R.id.privateMessageEditText);
		sendMessageForValueText = (TextView) friendDetailModalView.findViewById(R.id.sendMessageForValueText);
		
		// All four buttons share one listener, which tells them apart by view id.
		okButton.setOnClickListener(iListenr);
		sendMessageButton.setOnClickListener(iListenr);
		crossButton.setOnClickListener(iListenr);
		unfriendButton.setOnClickListener(iListenr);
		
		// The key listener is attached here, so back, menu and search are handled for every view
		// of this dialog.
		friendDetailModalDialog = new Dialog(context, R.style.Transparent);
		friendDetailModalDialog.setContentView(friendDetailModalView);
		friendDetailModalDialog.setOnKeyListener(friendDetailModalDialogKeyListener);
		setDrawables();
	}

	/**
	 * Builds a new instance when none exists or when the context differs by reference from the
	 * stored one. For example, two calls with activity A return the same object, and a later call
	 * with activity B replaces it with a new one tied to B.
	 */
	public static FriendDetailModalDialog getInstance(Context context) {
		if (friendDetailDialogInstance == null || friendDetailDialogInstance.context != context) {
			friendDetailDialogInstance = new FriendDetailModalDialog(context);
		}
		return friendDetailDialogInstance;
	}
	
	/**
	 * This method will set the drawables
	 */
	private void setDrawables() {
		// These drawables are requested under the Common group. hide() recycles only the
		// FriendDetailModalDialog group, so these are not named there.
		parentContainer.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("transparent_bg", "Common"));
		crossButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("close", "Common"));
		okButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("ok_button_duplicate", "Common"));
	}

	/**
	 * This method will hide the friend detail modal dialog
	 */
	public void hide() {
		// The dialog is cancelled first; the buttons and containers are reset afterwards, so the
		// next show method starts from a hidden state.
		friendDetailModalDialog.cancel();
		goneVisibilityOfPrivateMessage();
		sendMessageForValueText.setVisibility(View.GONE);
		// Only a flagged change is saved. For example, after a paid send drops cash from 5 to 3,
		// the user record with 3 is written here once, and the flag is cleared so later hides skip
		// the write.
		if (needUpdationInDB){
			UserDBHandler userDBHandler = new UserDBHandler(context);
			userDBHandler.updateUser(DreamLifeConfig.getInstance(context).getGameUser());
			needUpdationInDB=false;
		}
		friendDetailContainer.setVisibility(View.GONE);
		friendshipLevelUpContainer.setVisibility(View.GONE);
		unfriendConfirmContainer.setVisibility(View.GONE);
		sendPrivateMessageContainer.setVisibility(View.GONE);
		friendDetailBackground.setVisibility(View.GONE);
		// Runs after every view using these drawables has been set to GONE. Each show method asks
		// for its drawables again through getBitmapDrawableCached.
		resourceManager.recycleClassLevelBitmapDrawables("FriendDetailModalDialog");
	}

	/**
	 * This method will show the friend details modal dialog
	 * 
	 * @param name
	 * @param level
	 * @param personalityType
	 * @param status
	 * @param friendUserId
	 */
	public void friendDetailsModalDialog(String name, String level, String personalityType, String status, String friendUserId) {
		friendName = name;		
		this.friendUserId = friendUserId;
		// Fetched on every call because hide() recycles the FriendDetailModalDialog group.
		friendDetailBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("popup_background", "FriendDetailModalDialog"));
		friendDetailBackground.setVisibility(View.VISIBLE);
		okButton.setVisibility(View.VISIBLE);
		unfriendButton.setVisibility(View.VISIBLE);
		centerPoint.setVisibility(View.VISIBLE);
		crossButton.setVisibility(View.VISIBLE);
		// The detail view uses OK and Unfriend; the send button only belongs to the message
		// composer.
		sendMessageButton.setVisibility(View.GONE);
		okButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("ok_button_duplicate", "Common"));
		unfriendButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("unfriend_button", "FriendDetailModalDialog"));
		// Fresh LayoutParams drop any rule set by another view, such as CENTER_HORIZONTAL from the
		// level-up view. Unfriend sits right of the centerPoint and OK sits left of it, both 20
		// pixels above the bottom.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(unfriendButton.getLayoutParams().width, unfriendButton.getLayoutParams().height);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
	    lp.addRule(RelativeLayout.RIGHT_OF, centerPoint.getId());
		lp.setMargins(0, 0, 0, 20);
		unfriendButton.setLayoutParams(lp);
		
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(okButton.getLayoutParams().width, okButton.getLayoutParams().height);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
		lp1.addRule(RelativeLayout.LEFT_OF, centerPoint.getId());
		lp1.setMargins(0, 0, 0, 20);
		okButton.setLayoutParams(lp1);
		
		friendDetailContainer.setVisibility(View.VISIBLE);
		friendshipLevelUpContainer.setVisibility(View.GONE);
		unfriendConfirmContainer.setVisibility(View.GONE);
		sendPrivateMessageContainer.setVisibility(View.GONE);
		// The dialog is shown before the texts below are filled in. All of this runs on the same
		// thread, so the new values are in place before the next frame is drawn.
		friendDetailModalDialog.show();
		detailFriendName.setText(name);
		GradientText.setGradient(detailFriendName, 0, DreamLifeFontColors.MAIN_HEADING_COLOR);
		detailFriendName.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AlteHaasGroteskBold.ttf"));
		this.personalityType.setText(personalityType);
		GradientText.setGradient(this.personalityType, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		this.personalityType.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		
		friendRelationshipStatus.setText(status);
		GradientText.setGradient(friendRelationshipStatus, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		friendRelationshipStatus.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		friendshipLevel.setText(level);
		
		GradientText.setGradient(friendshipLevel, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		friendshipLevel.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
	}
	
	/**
	 * This method will show the "confirm unfriend" modal dialog
	 */
	public void unFriendModalDialog(){

		friendDetailBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("popup_background", "FriendDetailModalDialog"));
		friendDetailBackground.setVisibility(View.VISIBLE);
		// Builds "<text 1> <friendName>. <text 2>" from string resources and the name stored by
		// the last friendDetailsModalDialog call.
		StringBuffer unfriendConfirmStringBuffer = new StringBuffer();
		unfriendConfirmStringBuffer.append(context.getString(R.string.friend_unfriend_confirm_text_1));
		unfriendConfirmStringBuffer.append(" ");
		unfriendConfirmStringBuffer.append(friendName);
		unfriendConfirmStringBuffer.append(". ");
		unfriendConfirmStringBuffer.append(context.getString(R.string.friend_unfriend_confirm_text_2));
		okButton.setVisibility(View.VISIBLE);
		unfriendButton.setVisibility(View.VISIBLE);
		crossButton.setVisibility(View.VISIBLE);
		sendMessageButton.setVisibility(View.GONE);
		unfriendConfirmContainer.setVisibility(View.VISIBLE);
		unfriendConfrimtText.setText(unfriendConfirmStringBuffer.toString());
		GradientText.setGradient(unfriendConfrimtText, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		unfriendConfrimtText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));

		okButton.setVisibility(View.VISIBLE);
		unfriendButton.setVisibility(View.VISIBLE);
		centerPoint.setVisibility(View.VISIBLE);
		okButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("ok_button_duplicate", "Common"));
		// Unfriend is given the cancel drawable here, and the click listener treats it as cancel
		// while this container is visible. OK becomes the button that sends the unfriend request.
		unfriendButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("cancel_button_red", "FriendDetailModalDialog"));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(unfriendButton.getLayoutParams().width, unfriendButton.getLayoutParams().height);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
	    lp.addRule(RelativeLayout.RIGHT_OF, centerPoint.getId());
		lp.setMargins(0, 0, 0, 20);
		unfriendButton.setLayoutParams(lp);
		
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(okButton.getLayoutParams().width, okButton.getLayoutParams().height);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
		lp1.addRule(RelativeLayout.LEFT_OF, centerPoint.getId());
		lp1.setMargins(0, 0, 0, 20);
		okButton.setLayoutParams(lp1);		
	
		// With only this container visible, the click listener routes OK to the unfriend request
		// and the red button to hide().
		unfriendConfirmContainer.setVisibility(View.VISIBLE);
		friendDetailContainer.setVisibility(View.GONE);
		friendshipLevelUpContainer.setVisibility(View.GONE);
		sendPrivateMessageContainer.setVisibility(View.GONE);
	}
	
	/**
	 * This method will show the "friendship level up!" modal dialog
	 * 
	 * @param name
	 * @param levelNo
	 */
	public void friendshipLevelUpModalDialog(String name, String levelNo){	
		friendDetailBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("popup_background", "FriendDetailModalDialog"));
		friendDetailBackground.setVisibility(View.VISIBLE);
		// The text reads "<text 1> <name>. <text 2> <levelNo>!". For example, a name and level "3"
		// end in " 3!".
		StringBuffer friendshipLevelUpStringBuffer = new StringBuffer();
		friendshipLevelUpStringBuffer.append(context.getString(R.string.friendship_level_up_text_1));
		friendshipLevelUpStringBuffer.append(" ");
		friendshipLevelUpStringBuffer.append(name);
		friendshipLevelUpStringBuffer.append(". ");
		friendshipLevelUpStringBuffer.append(context.getString(R.string.friendship_level_up_text_2));
		friendshipLevelUpStringBuffer.append(" ");
		friendshipLevelUpStringBuffer.append(levelNo);
		friendshipLevelUpStringBuffer.append("!");
		
		okButton.setVisibility(View.VISIBLE);
		sendMessageButton.setVisibility(View.GONE);
		crossButton.setVisibility(View.VISIBLE);
		friendshipLevelUpContainer.setVisibility(View.VISIBLE);
		
		// Only OK is shown, centred horizontally 20 pixels above the bottom. The unfriend button
		// is set to GONE below.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(okButton.getLayoutParams().width, okButton.getLayoutParams().height);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
		lp.setMargins(0, 0, 0, 20);
		okButton.setLayoutParams(lp);		
		
		friendshipLevelUpText.setText(friendshipLevelUpStringBuffer.toString());
		GradientText.setGradient(friendshipLevelUpText, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		friendshipLevelUpText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		okButton.setVisibility(View.VISIBLE);
		unfriendButton.setVisibility(View.GONE);
		friendshipLevelUpContainer.setVisibility(View.VISIBLE);
		unfriendConfirmContainer.setVisibility(View.GONE);
		friendDetailContainer.setVisibility(View.GONE);
		sendPrivateMessageContainer.setVisibility(View.GONE);
		// Unlike the unfriend view, this one calls show(), so it can open the dialog directly.
		friendDetailModalDialog.show();
	}
	
	/**
	 * This method will gone visibility of all buttons
	 */
	private void goneVisibilityOfPrivateMessage(){
		okButton.setVisibility(View.GONE);
		unfriendButton.setVisibility(View.GONE);
		crossButton.setVisibility(View.GONE);
		sendMessageButton.setVisibility(View.GONE);
	}
	
	/**
	 * 
	 * This method will show popup to send a message to a friend
	 * 
	 * @param recipientUserName
	 * @param recipientUserId
	 * @param msgTypeId
	 * @param defaultText can be used to show default text in case of in app promotional text
	 * @param cashCost: Pass in 0 or 1 (0 prepopulates "send" on the button, 1 prepopulates with "send for $2")
	 */
	public void sendPrivateMessageModalDialog(String recipientUserName, String recipientUserId, int msgTypeId, String defaultText, int cashCost) {
		// These values are held until the send button is clicked.
		sendRecipientUserName = recipientUserName;
		sendRecipientUserId = recipientUserId;
		this.msgTypeId = msgTypeId; 
		friendDetailBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("popup_background", "FriendDetailModalDialog"));
		friendDetailBackground.setVisibility(View.VISIBLE);
		
		privateMessageFriendName.setText(sendRecipientUserName);
		GradientText.setGradient(privateMessageFriendName, 0, DreamLifeFontColors.MAIN_HEADING_COLOR);
		privateMessageFriendName.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AlteHaasGroteskBold.ttf"));
		
		okButton.setVisibility(View.GONE);
		sendMessageButton.setVisibility(View.VISIBLE);
		crossButton.setVisibility(View.VISIBLE);

		//move sendMessageButton into position & set correct button size depending upon whether it is a paid message
		if (largeSendBtnHeight == 0){
			ViewGroup.LayoutParams lp = sendMessageButton.getLayoutParams();
			largeSendBtnHeight = lp.height;
			largeSendBtnWidth = lp.width;
			smallSendBtnHeight = (int) (largeSendBtnHeight * .75f);
			smallSendBtnWidth = (int) (largeSendBtnWidth * .75f);
		}
		
		// Any positive cashCost chooses the paid button and a fixed cost of 2: a cashCost of 1 or
		// 5 both give 2. Zero or negative gives the small free button and cost 0.
		if (cashCost > 0){
			ViewGroup.LayoutParams lp = sendMessageButton.getLayoutParams();
			// The same LayoutParams object is changed and set again, so the button keeps its
			// position rules and only its size changes.
			lp.height = largeSendBtnHeight;
			lp.width = largeSendBtnWidth;
			sendMessageButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("send_for_dollar_button", "FriendDetailModalDialog"));
			sendMessageButton.setLayoutParams(lp);
			sendMessageForValueText.setVisibility(View.VISIBLE);
			sendMessageForValueText.setText("2");
			sendMessageCost = 2;
		}
		else{
			ViewGroup.LayoutParams lp = sendMessageButton.getLayoutParams();
			lp.height = smallSendBtnHeight;
			lp.width = smallSendBtnWidth;
			sendMessageButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("send_small_font", "FriendDetailModalDialog"));
			sendMessageButton.setLayoutParams(lp);			
			sendMessageForValueText.setVisibility(View.GONE);
			sendMessageCost = 0;
		}
		
		//If default text is provided, display text in EditText. Used for in app promotional purpose.
		if(defaultText!=null){
			privateMessageEditText.setText(defaultText);
		} else {
			privateMessageEditText.setText("");
		}	
		sendPrivateMessageContainer.setVisibility(View.VISIBLE);	
		friendDetailContainer.setVisibility(View.GONE);
		friendshipLevelUpContainer.setVisibility(View.GONE);
		unfriendConfirmContainer.setVisibility(View.GONE);
		// The returned focus view is not used.
		friendDetailModalDialog.getCurrentFocus();
		friendDetailModalDialog.show();
	}
	
	
	/**
	 * 
	 * This method will show popup to send a paid message to a friend
	 * 
	 * @param recipientUserName
	 * @param recipientUserId
	 * @param msgTypeId
	 */
	public void sendPrivateMessageModalDialog(String recipientUserName, String recipientUserId, int msgTypeId) {
		sendPrivateMessageModalDialog(recipientUserName, recipientUserId, msgTypeId, null, 1);
	}
	
	/**
	 * This method will handle the clickListener of the views of this dialog
	 */
	private View.OnClickListener iListenr = new View.OnClickListener() {

		// Which action an id triggers depends on which container is visible, because the same
		// buttons are reused across the views.
		public void onClick(View v) {
			if (!isFriendModalDialogDoubleTapON) {
				isFriendModalDialogDoubleTapON = true;
				// A failure to play the click sound is printed and does not stop the click from
				// being handled.
				try {
					// set event sound here
					SoundController.getInstance(context).setEventSound(R.raw.dl_buttonclick);
				} catch (Exception e) {
					e.printStackTrace();
				}
				int viewID = v.getId();
				if (viewID ==  R.id.crossButton) {
					hide();
				} else if (R.id.privateMessageEditText ==  v.getId()) {
					iskeyboardShowing = true;
				} else if (viewID ==  R.id.okFriendButton) {
					// In the confirmation view, OK sends the unfriend request and leaves the
					// dialog open here. In any other view it closes the dialog.
					if (unfriendConfirmContainer.getVisibility() == View.VISIBLE ){
						FriendsApi friendsApi = new FriendsApi(context);
						friendsApi.unfriendApi(friendUserId);
					}
					else {
						hide();
					}
				} else if (viewID ==  R.id.unfriendButton) {
					// From the detail view this opens the confirmation. In the confirmation view
					// the same button acts as cancel and hides everything. In other views nothing
					// happens.
					if (friendDetailContainer.getVisibility() == View.VISIBLE ) {
						unFriendModalDialog();
					}
					else if (unfriendConfirmContainer.getVisibility() == View.VISIBLE) {
						hide();
					}
				} else if (viewID ==  R.id.sendMessageButton) {
					// Ignored unless the composer is the visible view.
					if (sendPrivateMessageContainer.getVisibility() == View.VISIBLE) {
						String privateMsg = privateMessageEditText.getText().toString();
						// An empty or null message opens an alert and keeps the composer open with
						// its text.
						if (!DreamLifeUtils.isStringEmptyOrNull(privateMsg)) {
							User user = DreamLifeConfig.getInstance(context).getGameUser();
							// Paid path: the cost is taken from the in-memory user before sending.
							// For example, cash 5 and cost 2 leave 3, which hide() then saves
							// because the flag is set. With cash 1 only the not-enough-cash alert
							// appears and nothing is sent.
							if (sendMessageCost > 0){
								if (user.getStats().getCash() >= sendMessageCost){
									int updatedCash = user.getStats().getCash() - sendMessageCost;
									user.getStats().setCash(updatedCash);
									MessagesApi messagesApi = new MessagesApi(context);
									messagesApi.sendMessage(msgTypeId, privateMsg, sendRecipientUserId, null); 
									privateMessageEditText.setHint(context.getString(R.string.friend_detail_dialog_private_message_edit_text));
									needUpdationInDB = true; //the user object was updated manually, so it has to be saved to the database
									privateMessageEditText.setText("");
									FlurryEvents.LogEvent("msgSent", "tp", Integer.toString(msgTypeId));
									hide();
								} else{
									Log.d("Response", "Not enough cash to send private message");
									new AlertModalDialog(context).showAlertModalDialog(context.getString(R.string.not_enough_cash));
								}
							} else{
								Log.d("Response", "private message sent!");
								MessagesApi messagesApi = new MessagesApi(context);
								messagesApi.sendMessage(msgTypeId, privateMsg, sendRecipientUserId, null);
								privateMessageEditText.setHint(context.getString(R.string.friend_detail_dialog_private_message_edit_text));
								needUpdationInDB = true; //the user object was updated manually, so it has to be saved to the database
								privateMessageEditText.setText("");
								hide();
							}
						} else {
							new AlertModalDialog(context).showAlertModalDialog(context.getString(R.string.no_private_message_text));
						}
					}
				}
			}
			// Runs after every click, even one skipped by the check above, so the flag is always
			// false once onClick returns.
			isFriendModalDialogDoubleTapON = false;
		}
	};

	/**
	 * This is a key listener for the dialog
	 */
	private DialogInterface.OnKeyListener friendDetailModalDialogKeyListener = new DialogInterface.OnKeyListener() {
		
		// Returning true consumes the key. Menu and search are always consumed, and back is
		// consumed on both press and release. Every other key returns false and gets the dialog's
		// default handling.
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			//this capture menu and search button clicks
			if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH) {
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
				// The first back release after a click on the message field only resets the
				// keyboard flag and the click flag. A later release closes the dialog.
				if (FriendDetailModalDialog.iskeyboardShowing){
					FriendDetailModalDialog.iskeyboardShowing = false;
					isFriendModalDialogDoubleTapON = false;
				}
				else{
					hide();	
				}
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				return true;
			}
			return false;
		}
	};
	
	/**
	 * Builds a new AlertDialog each time with a single OK button. That button cancels the dialog
	 * and clears the field.
	 */
	private void ShowAlertDialog(String msg) {
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setMessage(msg);
        
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int which) {
		    	  alertDialog.cancel();
		    	  alertDialog = null;
		    } });
        
        alertDialog.show();
	}
}
