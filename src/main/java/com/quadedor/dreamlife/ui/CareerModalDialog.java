/*
 * Shows one reusable game dialog whose single inflated view is reused for several messages: job
 * level up, job mastery, career level up, relationship level up, locked paths and categories, a
 * too-low fashion rating, the need to change career, and the first-career choice. Each show method
 * switches which text, image and button views are visible, fills them, and then shows the dialog.
 * Most also record a mode code in whichOkFlag, plus the names needed for sharing. One click
 * listener reads that mode code to decide what the OK, close and share buttons do. The share path
 * either builds a wall post at once or starts a login and builds the post in LoginSuccessListener.
 * Closing goes through hide(), which cancels the dialog so the cancel listener releases this
 * class's bitmaps and, in the fashion-rating mode, leaves the career screens for the shop street
 * view.
 */
package com.quadedor.dreamlife.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.UsersApi;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.GameFlags;
import com.quadedor.dreamlife.common.constants.DreamLifeFontColors;
import com.quadedor.dreamlife.common.constants.FlurryEvents;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.facebook.DialogError;
import com.quadedor.dreamlife.facebook.Facebook;
import com.quadedor.dreamlife.facebook.FacebookError;
import com.quadedor.dreamlife.facebook.FacebookHandler;
import com.quadedor.dreamlife.sound.SoundController;
import com.quadedor.dreamlife.streetview.StreetView;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

/**
 * Holds one Dialog and one inflated layout for its whole life. Callers keep an instance and call
 * one show method at a time, because each call overwrites the shared view state and the sharing
 * fields left by the previous one.
 */
public class CareerModalDialog {
	
	private Context context=null;
	private Activity activity;
	private View careerModalView ;
	private RelativeLayout dialogLayout;
	private RelativeLayout parentLayout;
	private ImageView okButton;
	private ImageView crossButton;
	private ImageView cancelButton;
	private ImageView coinImage;
	private ImageView giftImage;
	private ImageView giftImageBackground;
	private TextView careerTitle;
	private TextView careerDescription;
	private TextView careerDescription1;
	private TextView careerDescription2;
	private TextView rewardText;
	private TextView amountText;
	private Dialog careerModalDialog;
	private ResourceManager resourceManager=null;
	/**
	 * Re-entry guard for the click listener. It is set at the start of onClick and cleared at its
	 * end, so a click that arrives while another is being handled is ignored.
	 */
	private boolean isCareearModalDialogDoubleTapON=false;
	/**
	 * Static guard against a second share request. It is set on the first share press and cleared
	 * only by hide() or by a failed or cancelled login in LoginSuccessListener. After a share
	 * starts, further share presses do nothing until the dialog is hidden.
	 */
	public static boolean isCareerModalDialogFacebookShareDoubleTapON=false;
	/**
	 * True once the first-career chooser has been shown. The back key then also hides the career
	 * street view and clears this flag.
	 */
	private boolean isSelectCareerDialogShowing=false;
	private int gender;
	private String careerTypeNameForFB;
	private String nextCareerTypeNameForFB;
	private String relationshipStatus;
	private String careerCategoryUpRewardAssetName;
	private String careerCategoryUpRewardItemName;
	/**
	 * When true, pressing OK opens the career level up dialog instead of closing. jobMasteryDialog
	 * sets it and careerLevelUpDialog clears it, so the chain runs only once.
	 */
	private boolean isCategoryCompleted;
	/**
	 * Share title, message and user name are rebuilt on every share, either directly in the click
	 * listener when a session is valid or in LoginSuccessListener after login.
	 */
	private StringBuffer facebookWallShareMessage;
	private String facebookWallShareTitle;
	private String facebookUserName;
	
	// Career select icons
	private ImageView singButton;
	private ImageView actButton;
	private ImageView modelButton;
	private TextView actorText;
	private TextView singerText;
	private TextView modelText;
	
	
	/**
	 * Inflates the shared layout once and looks up every view. It applies the gradient colours and
	 * fonts, wires the three buttons to the common click listener, and installs key and cancel
	 * listeners on a transparent-style Dialog. The context must be an Activity, because it is cast
	 * to one for the inflater and view lookup.
	 */
	public CareerModalDialog(Context ctx) {
		
			context=ctx;
			activity=(Activity)context;
		
			// Shared cache for every bitmap this dialog shows; the cancel listener later releases
			// part of it and sets this field to null.
			resourceManager=ResourceManager.getInstance(context);
			LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			careerModalView = layoutInflater.inflate(R.layout.career_modal_dialog,(ViewGroup)activity.findViewById(R.layout.main_sky_menu));
			
			parentLayout=(RelativeLayout)careerModalView.findViewById(R.id.parentLayoutCareerModalDialog);
			dialogLayout=(RelativeLayout)careerModalView.findViewById(R.id.layoutCareerModalDialog);
			okButton=(ImageView)careerModalView.findViewById(R.id.okButton);
			crossButton=(ImageView)careerModalView.findViewById(R.id.crossButton);
			cancelButton=(ImageView)careerModalView.findViewById(R.id.shareButton);
			coinImage=(ImageView)careerModalView.findViewById(R.id.currencyImage);
			giftImage=(ImageView)careerModalView.findViewById(R.id.giftImage);
			giftImageBackground=(ImageView)careerModalView.findViewById(R.id.giftImageBackground);

			careerTitle=(TextView)careerModalView.findViewById(R.id.careerTitle);
			// Gradient and typeface are applied only here, and show methods change only text and
			// visibility. A new text view added to this layout needs the same setup here.
			GradientText.setGradient(careerTitle, 0, DreamLifeFontColors.MAIN_HEADING_COLOR);
			careerTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AlteHaasGroteskBold.ttf"));
			
			careerDescription=(TextView)careerModalView.findViewById(R.id.careerDescription);
			GradientText.setGradient(careerDescription, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
			careerDescription.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
			
			careerDescription1=(TextView)careerModalView.findViewById(R.id.careerDescription1);
			GradientText.setGradient(careerDescription1, 0, DreamLifeFontColors.MAIN_HEADING_COLOR);
			careerDescription1.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AlteHaasGroteskBold.ttf"));
			
			careerDescription2=(TextView)careerModalView.findViewById(R.id.careerDescription2);
			GradientText.setGradient(careerDescription2, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
			careerDescription2.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
			
			rewardText=(TextView)careerModalView.findViewById(R.id.rewards);
			GradientText.setGradient(rewardText, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
			rewardText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
			
			amountText=(TextView)careerModalView.findViewById(R.id.amountText);
			GradientText.setGradient(amountText, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
			amountText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
			
			okButton.setOnClickListener(iListenr);
			crossButton.setOnClickListener(iListenr);
			cancelButton.setOnClickListener(iListenr);
						
			careerModalDialog = new Dialog(ctx,R.style.Transparent);
			careerModalDialog.setContentView(careerModalView);
			// The key listener swallows the search and menu keys and turns the back key into
			// hide().
			careerModalDialog.setOnKeyListener(careerModealKeyListener);
			careerModalDialog.setOnCancelListener(onCancelDialog);
			
			// Starts with every button and main text hidden, and each show method then turns on
			// just the views its message uses. The chooser fields are still null at this point, so
			// their null checks skip them.
			resetViews();
		}

	/**
	 * private method: Sets back-grounds for all images
	 */
	private void setDrawables(){
			
			// Backgrounds come from the "Common" group of the resource cache, which the cancel
			// listener leaves alone, unlike the "CareerModalDialog" group. The last line makes the
			// panel visible again, undoing hide() setting it to GONE.
			parentLayout.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("transparent_bg","Common"));
			dialogLayout.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("popup_background","Common"));
			crossButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("close", "Common"));
			okButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("ok_button_duplicate","Common"));
			coinImage.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("reward_cash","Common"));
			dialogLayout.setVisibility(View.VISIBLE);

		}	
/**
 * Hides the dialog.
 */
	public void hide(){
		// The panel is hidden and the dialog cancelled, which fires onCancelDialog. Then the share
		// guard, the career path unlock flags and the street view double-tap flags are cleared, and
		// user stats are synced.
		if(dialogLayout!=null)
			
			dialogLayout.setVisibility(View.GONE);
		if(careerModalDialog!=null)
			careerModalDialog.cancel();
		
		// This is the usual place where the static share guard is released after a share attempt.
		isCareerModalDialogFacebookShareDoubleTapON=false;
		CareerStreetViewDialog.isUnLockAatorCareerPath=false;
		CareerStreetViewDialog.isUnLockSingerCareerPath=false;
		CareerStreetViewDialog.isUnLockModalCareerPath=false;
		GameFlags.getInstance(context).setCareerStreetViewDoubleTapOn(false);
		GameFlags.getInstance(context).setShopStreetViewDoubleTapOn(false);
		GameFlags.getInstance(context).setPartyStreetViewDoubleTapOn(false);
		GameFlags.getInstance(context).isCareerJobLockDoubleTapOn = false;
		
		UsersApi.getInstance(context).syncUserStats();
	}
/**
 * Dialog for career path when user needs to change it
 */
	public void needsToChangeDialog(){
		// Changes only the text and the reward and gift views. whichOkFlag, button visibility and
		// backgrounds keep whatever the previous show left.
		careerDescription1.setVisibility(View.GONE);
		careerDescription2.setVisibility(View.GONE);
		giftImage.setVisibility(View.GONE);
		giftImageBackground.setVisibility(View.GONE);
		
		careerTitle.setText(R.string.career_need_to_change_modal_title);
		careerDescription.setText(R.string.career_need_to_change_modal_description);
		rewardText.setVisibility(View.GONE);
		amountText.setVisibility(View.GONE);
		coinImage.setVisibility(View.GONE);
		
		// Restores the main layout as content, since selectFirstCareerDialog may have swapped in
		// its own view.
		careerModalDialog.setContentView(careerModalView);
		careerModalDialog.show();
	
	}
	
	/**
	 * Mode code read by the click, cancel and login listeners. 1 is a locked career path, 2 is a
	 * too-low fashion rating with shop and stay buttons, 3 is job level up, 4 is job mastery, 5 is
	 * career level up, 6 is relationship level up, and -1 means handled. needsToChangeDialog,
	 * lockedCareerCategory and selectFirstCareerDialog leave it unchanged.
	 */
	private int whichOkFlag;
	
	/**
	 * Dialog for displaying Job level upgrade message 
	 * @param levelNumber
	 * @param careerTypeNameForFB
	 */
	public void jobLevelUpDialog(int levelNumber, String careerTypeNameForFB){
		
		// Hides the gift row and stores the career name for the share message. Mode 3 makes the
		// share button post a job level up.
		careerDescription1.setVisibility(View.GONE);
		careerDescription2.setVisibility(View.GONE);
		giftImage.setVisibility(View.GONE);
		giftImageBackground.setVisibility(View.GONE);
		this.careerTypeNameForFB=careerTypeNameForFB;
		whichOkFlag = 3;
		
		careerTitle.setVisibility(View.VISIBLE);
		careerDescription.setVisibility(View.VISIBLE);		
		okButton.setVisibility(View.VISIBLE);
		crossButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
		
		setDrawables();
		coinImage.setVisibility(View.GONE);
		amountText.setVisibility(View.GONE);
		rewardText.setVisibility(View.GONE);
		
		// Builds the description as text1, a space, the level, a space, then text2. For
		// levelNumber 3 that is "<text1> 3 <text2>".
		StringBuffer levelUpDescription = new StringBuffer();
		levelUpDescription.append(context.getString(R.string.career_job_level_up_modal_description1));
		levelUpDescription.append(" ");
		levelUpDescription.append(levelNumber);
		levelUpDescription.append(" ");
		levelUpDescription.append(context.getString(R.string.career_job_level_up_modal_description2));
		
		careerTitle.setText(R.string.career_job_level_up_modal_title);
		careerDescription.setText(levelUpDescription.toString());
		// Gives the cancel button the share image, replacing any stay image that
		// needHigherTotalFashionRatingDialog may have set.
		cancelButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("share_button", "Common"));
		careerModalDialog.setContentView(careerModalView);
		careerModalDialog.show();
	}
	/**
	 * Dialog for displaying Job Mastery message
	 * @param careerTypeNameForFB
	 * @param nextCategoryTitleNeedToBeAquired
	 * @param isCategoryCompleted
	 * @param rewardAmount
	 * @param rewardAssetName
	 * @param rewardItemName
	 */
	public void jobMasteryDialog(String careerTypeNameForFB, String nextCategoryTitleNeedToBeAquired, boolean isCategoryCompleted, int rewardAmount, String rewardAssetName, String rewardItemName){
		
		careerDescription1.setVisibility(View.GONE);
		careerDescription2.setVisibility(View.GONE);
		giftImage.setVisibility(View.GONE);
		giftImageBackground.setVisibility(View.GONE);
		// Stores everything the OK and share buttons need later: the names for the post, whether
		// OK should chain to careerLevelUpDialog, and the reward asset and item that the next
		// dialog shows. Mode 4 makes the share button post a mastery message.
		this.careerTypeNameForFB=careerTypeNameForFB;
		nextCareerTypeNameForFB=nextCategoryTitleNeedToBeAquired;
		this.isCategoryCompleted=isCategoryCompleted;
		careerCategoryUpRewardAssetName= rewardAssetName;
		careerCategoryUpRewardItemName = rewardItemName;
		whichOkFlag = 4;
		
		careerTitle.setVisibility(View.VISIBLE);
		careerDescription.setVisibility(View.VISIBLE);		
		okButton.setVisibility(View.VISIBLE);
		crossButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
		
		setDrawables();
		coinImage.setVisibility(View.VISIBLE);
		amountText.setVisibility(View.VISIBLE);
		rewardText.setVisibility(View.VISIBLE);
		// The reward amount is shown as plain decimal text beside the coin image, so 500 becomes
		// "500".
		amountText.setText(String.valueOf(rewardAmount));
		
		careerTitle.setText(R.string.career_job_mastery_modal_title);
		careerDescription.setText(R.string.career_job_mastery_modal_description);
		cancelButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("share_button", "Common"));
		
		careerModalDialog.setContentView(careerModalView);
		careerModalDialog.show();
		
	}
	/**
	 * Dialog for displaying the career level up message with its reward
	 * @param careerTypeNameForFB
	 * @param nextCareerTypeNameForFB
	 */
	public void careerLevelUpDialog(String careerTypeNameForFB, String nextCareerTypeNameForFB){
		
		// Reads the reward item and asset names stored by jobMasteryDialog, so that call has to
		// come first.
		this.careerTypeNameForFB=careerTypeNameForFB;
		this.nextCareerTypeNameForFB=nextCareerTypeNameForFB;
		
		whichOkFlag = 5;
				
		careerTitle.setText(R.string.career_level_up_modal_title);
		// Cleared so that OK in this dialog closes it instead of showing it again.
		isCategoryCompleted=false;

		StringBuilder careerDescriptionText = new StringBuilder();
		careerDescriptionText.append(context.getString(R.string.career_level_up_modal_description1));
		careerDescription.setText(careerDescriptionText.toString());
		
		// The second line shows the career name in upper case, so "actor" becomes "ACTOR".
		careerDescription1.setText(careerTypeNameForFB.toUpperCase());
		
		// Reuses the builder for the third line: text2, the reward item name and text3, separated
		// by spaces.
		careerDescriptionText.delete(0, careerDescriptionText.length());
		careerDescriptionText.append(context.getString(R.string.career_level_up_modal_description2));
		careerDescriptionText.append(" ");
		careerDescriptionText.append(careerCategoryUpRewardItemName);
		careerDescriptionText.append(" ");
		careerDescriptionText.append(context.getString(R.string.career_level_up_modal_description3));
		careerDescription2.setText(careerDescriptionText.toString());
		
		setDrawables();
		giftImageBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("facebook_profile_pic_background", "Common"));
		// The gift image key is the reward asset name plus "_thumb". For example, an asset
		// "dress01" loads "dress01_thumb" from the "Common" group.
		giftImage.setBackgroundDrawable(resourceManager.getBitmapDrawableCached(careerCategoryUpRewardAssetName+"_thumb", "Common"));
		coinImage.setVisibility(View.GONE);
		amountText.setVisibility(View.GONE);
		rewardText.setVisibility(View.GONE);
		cancelButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("share_button", "Common"));
		giftImage.setVisibility(View.VISIBLE);
		giftImageBackground.setVisibility(View.VISIBLE);
		careerDescription1.setVisibility(View.VISIBLE);
		careerDescription2.setVisibility(View.VISIBLE);
		
		// A failing reward sound is only logged, so the dialog still shows.
		try{
			SoundController.getInstance(context).setAnimationSound(R.raw.dl_reward);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		// There is no setContentView here, so the content is whatever the last dialog set. When
		// this is reached from OK in jobMasteryDialog, that is already the main layout.
		careerModalDialog.show();
		
	}

	/**
	 * Dialog for displaying Relationship Level up message
	 * @param partnerName
	 * @param relationshipStatus
	 * @param giftItemName
	 * @param giftAssetName
	 * @param gender
	 */
	public void relationShipLevelUpDialog(String partnerName, String relationshipStatus,String giftItemName, String giftAssetName,int gender){
		// Logs a "relLevelUp" analytics event carrying the new status before the dialog is built.
		HashMap<String, String> levelUpParams = new HashMap<String, String>();
		levelUpParams.put("level", relationshipStatus);
		FlurryAgent.logEvent("relLevelUp",levelUpParams);
		this.gender = gender;
		this.relationshipStatus = relationshipStatus;
		
		// Mode 6 makes the share button post a relationship message built from the stored gender
		// and status.
		whichOkFlag = 6;
		careerTitle.setText(R.string.career_level_up_modal_title);
		
		/*Building dialog first line message*/
		StringBuilder relationshipDescriptionText = new StringBuilder();
		// The first line is text1, the partner name and text2, joined by single spaces.
		relationshipDescriptionText.append(context.getString(R.string.relationship_level_up_modal_description1));
		relationshipDescriptionText.append(" ");
		relationshipDescriptionText.append(partnerName);
		relationshipDescriptionText.append(" ");
		relationshipDescriptionText.append(context.getString(R.string.relationship_level_up_modal_description2));
		careerDescription.setText(relationshipDescriptionText.toString());

		careerDescription1.setText(relationshipStatus.toUpperCase());
		
		/*Building dialog third line message*/
		relationshipDescriptionText.delete(0, relationshipDescriptionText.length());
		// Picks the pronoun for the third line: gender 0 gives "She", 1 gives "He", and any other
		// value adds nothing, so the line then starts with a space.
		if(gender ==0){
		relationshipDescriptionText.append("She");
		}else if(gender ==1){
		relationshipDescriptionText.append("He");
		}
		relationshipDescriptionText.append(" ");
		relationshipDescriptionText.append(context.getString(R.string.relationship_level_up_modal_description3));
		relationshipDescriptionText.append(" ");
		relationshipDescriptionText.append(giftItemName);
		relationshipDescriptionText.append(" ");
		relationshipDescriptionText.append(context.getString(R.string.relationship_level_up_modal_description4));
		careerDescription2.setText(relationshipDescriptionText.toString());
		
		setDrawables();
		cancelButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("share_button", "Common"));
		giftImageBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("facebook_profile_pic_background", "Common"));
		giftImage.setBackgroundDrawable(resourceManager.getBitmapDrawableCached(giftAssetName+"_thumb", "Common"));
		
		careerTitle.setVisibility(View.VISIBLE);
		okButton.setVisibility(View.VISIBLE);
		crossButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
		
		// Switches back to the main layout before the final visibility changes, in case the
		// chooser layout was showing.
		careerModalDialog.setContentView(careerModalView);
		coinImage.setVisibility(View.GONE);
		amountText.setVisibility(View.GONE);
		rewardText.setVisibility(View.GONE);
		giftImage.setVisibility(View.VISIBLE);
		giftImageBackground.setVisibility(View.VISIBLE);
		careerDescription.setVisibility(View.VISIBLE);
		careerDescription1.setVisibility(View.VISIBLE);
		careerDescription2.setVisibility(View.VISIBLE);
		
		try{
			SoundController.getInstance(context).setAnimationSound(R.raw.dl_reward);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		careerModalDialog.show();
	}
	
	/**
	 * method to show the select first career dialog
	 */
	public void selectFirstCareerDialog(){
		// Inflates a separate chooser layout on every call and shows it in the same Dialog. The
		// local parentLayout and dialogLayout shadow the fields, so the main panel is untouched.
		LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View careerSelectView = layoutInflater.inflate(R.layout.select_first_career_dialog,(ViewGroup)activity.findViewById(R.layout.main_sky_menu));
		
		RelativeLayout parentLayout=(RelativeLayout)careerSelectView.findViewById(R.id.parentlayoutCareerFirstDialog);
		RelativeLayout dialogLayout=(RelativeLayout)careerSelectView.findViewById(R.id.layoutCareerFirstDialog);
		
		TextView title=(TextView)careerSelectView.findViewById(R.id.careerTitle);
		GradientText.setGradient(title, 0, DreamLifeFontColors.MAIN_HEADING_COLOR);
		title.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AlteHaasGroteskBold.ttf"));
		
		TextView description=(TextView)careerSelectView.findViewById(R.id.careerDescription);
		GradientText.setGradient(description, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		description.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		
		
		// The chooser buttons and labels are kept in fields so that resetViews and the click
		// listener can reach them. They are replaced by fresh views on each call.
		singButton = (ImageView)careerSelectView.findViewById(R.id.singButton);
		actButton = (ImageView)careerSelectView.findViewById(R.id.actButton);
		modelButton = (ImageView)careerSelectView.findViewById(R.id.modelButton);
		
		actorText =  (TextView)careerSelectView.findViewById(R.id.actorText);
		singerText =  (TextView)careerSelectView.findViewById(R.id.singerText);
		modelText =  (TextView)careerSelectView.findViewById(R.id.modelText);

		
		singButton.setVisibility(View.VISIBLE);
		actButton.setVisibility(View.VISIBLE);
		modelButton.setVisibility(View.VISIBLE);
		
		title.setVisibility(View.VISIBLE);
		description.setVisibility(View.VISIBLE);	
		actorText.setVisibility(View.VISIBLE);
		singerText.setVisibility(View.VISIBLE);
		modelText.setVisibility(View.VISIBLE);
		

		parentLayout.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("transparent_bg", "Common"));
        dialogLayout.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("popup_background", "Common"));

        // Chooser images come from the "CareerModalDialog" group, which the cancel listener
        // recycles when the dialog closes.
        singButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("singer", "CareerModalDialog"));
        actButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("actor", "CareerModalDialog"));
        modelButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("model", "CareerModalDialog"));
       
        // All three choices go to the shared click listener, which branches on the view id.
        singButton.setOnClickListener(iListenr);
        actButton.setOnClickListener(iListenr);
        modelButton.setOnClickListener(iListenr);

        
        title.setText(R.string.select_first_career_dialog_title);
        description.setText(R.string.select_first_career_dialog_description);
       
		careerModalDialog.setContentView(careerSelectView);
		careerModalDialog.show();
		// Set after show so that the back key also closes the career street view.
		isSelectCareerDialogShowing =true;
	}
	
	/**
	 * Dialog for displaying job locked message
	 * @param careerDescriptionText
	 */
	
	public void lockedCareerPath(String careerDescriptionText){
				
		whichOkFlag=1; //code for locked career, to whether set or not the image;

		// In mode 1, OK sets the building image for whichever CareerStreetViewDialog unlock flag
		// is set, and close clears those flags.
		careerDescription1.setVisibility(View.GONE);
		careerDescription2.setVisibility(View.GONE);
		giftImage.setVisibility(View.GONE);
		giftImageBackground.setVisibility(View.GONE);
		okButton.setVisibility(View.VISIBLE);
		crossButton.setVisibility(View.VISIBLE);
		careerTitle.setVisibility(View.VISIBLE);
		careerDescription.setVisibility(View.VISIBLE);		
		
		setDrawables();
		coinImage.setVisibility(View.GONE);
		amountText.setVisibility(View.GONE);
		rewardText.setVisibility(View.GONE);
		
		careerTitle.setText(R.string.career_Needs_higher_total_fashion_rating_title);
		// The caller passes the full description, and the title reuses the fashion rating string.
		careerDescription.setText(careerDescriptionText);
		
		careerModalDialog.setContentView(careerModalView);
		careerModalDialog.show();
	
	}
	
	/**
	 * Dialog for displaying category locked message
	 */
	public void lockedCareerCategory(){
				
		// Same layout as lockedCareerPath but with fixed strings and no mode change, so OK and
		// close act on the last whichOkFlag.
		careerDescription1.setVisibility(View.GONE);
		careerDescription2.setVisibility(View.GONE);
		giftImage.setVisibility(View.GONE);
		giftImageBackground.setVisibility(View.GONE);
		okButton.setVisibility(View.VISIBLE);
		crossButton.setVisibility(View.VISIBLE);
		careerTitle.setVisibility(View.VISIBLE);
		careerDescription.setVisibility(View.VISIBLE);		
		
		setDrawables();
		coinImage.setVisibility(View.GONE);
		amountText.setVisibility(View.GONE);
		rewardText.setVisibility(View.GONE);
		
		careerTitle.setText(R.string.career_category_locked_title);
		careerDescription.setText(R.string.career_category_locked_description);
		
		careerModalDialog.setContentView(careerModalView);
		careerModalDialog.show();
	
	}
	
	/**
	 * Dialog for displaying messages for Locked job path and career
	 * @param careerDescriptionText
	 * @param nextCareerFlag
	 */
	public void needHigherTotalFashionRatingDialog(String careerDescriptionText, boolean nextCareerFlag){
		
		/*
		 *  If value of nextCareerFlag is true show a plain ok button,
		 *  else show the shop and stay buttons.
		 *   
		 */
	
		whichOkFlag=2;
			
		// Mode 2 is set first. With nextCareerFlag true it drops to -1, so the cancel listener
		// does not move to the shop street.
		setDrawables();
		careerDescription1.setVisibility(View.GONE);
		careerDescription2.setVisibility(View.GONE);
		giftImage.setVisibility(View.GONE);
		giftImageBackground.setVisibility(View.GONE);
		careerTitle.setVisibility(View.VISIBLE);
		careerDescription.setVisibility(View.VISIBLE);
		okButton.setVisibility(View.VISIBLE);
		dialogLayout.setVisibility(View.VISIBLE);
		crossButton.setVisibility(View.VISIBLE);
		careerTitle.setText(R.string.career_Needs_higher_total_fashion_rating_title);
		
		// A null description keeps whatever text the view already had.
		if(careerDescriptionText!=null)
			careerDescription.setText(careerDescriptionText);
		
		if(nextCareerFlag){
			
			// Plain OK: the mode is cleared, OK uses the ok image from the class group, and the
			// second button is hidden.
			whichOkFlag = -1;
			
			okButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("ok_button_duplicate", "CareerModalDialog"));
			cancelButton.setVisibility(View.GONE);
			
		}else{
			
			// Shop and stay images come from the "CareerModalDialog" group. Pressing OK keeps mode
			// 2, so closing runs the cancel listener's move to the shop street view.
			okButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("shop_button", "CareerModalDialog"));
			cancelButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("stay_button", "CareerModalDialog"));
			cancelButton.setVisibility(View.VISIBLE);
		}
		rewardText.setVisibility(View.GONE);
		amountText.setVisibility(View.GONE);
		coinImage.setVisibility(View.GONE);
		careerModalDialog.setContentView(careerModalView);
		careerModalDialog.show();
	}
	
	
	/**
	 * hides all layout views
	 */

	private void resetViews(){
		
		// Each view is null-checked because the chooser views exist only after
		// selectFirstCareerDialog. careerDescription1, careerDescription2 and the gift views are
		// not touched here.
		if(okButton!=null)
			okButton.setVisibility(View.GONE);
		
		if(crossButton!=null)
			crossButton.setVisibility(View.GONE);
		
		if(cancelButton!=null)
			cancelButton.setVisibility(View.GONE);
		
		if(coinImage!=null)
			coinImage.setVisibility(View.GONE);
		
		//setting visibilties of career select first 
		if(singButton!=null)
			singButton.setVisibility(View.GONE);
		if(actButton!=null)
			actButton.setVisibility(View.GONE);
		if(modelButton!=null)
			modelButton.setVisibility(View.GONE);
		if(careerTitle!=null)
			careerTitle.setVisibility(View.GONE);
		if(careerDescription!=null)
			careerDescription.setVisibility(View.GONE);
		if(rewardText!=null)
			rewardText.setVisibility(View.GONE);
		if(amountText!=null)
			amountText.setVisibility(View.GONE);
		
		if(actorText!=null)
			actorText.setVisibility(View.GONE);
		if(singerText!=null)
			singerText.setVisibility(View.GONE);
		if(modelText!=null)
		modelText.setVisibility(View.GONE);
	}
	
	/**
	 * Single click handler for the OK, close and share buttons and the three chooser buttons. It
	 * plays the click sound first, logging any failure, then branches on the view id and on
	 * whichOkFlag.
	 */
	private View.OnClickListener iListenr = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			HashMap<String,String> params = new HashMap<String,String>();
			if(!isCareearModalDialogDoubleTapON){
				isCareearModalDialogDoubleTapON=true;
				
				try{
					SoundController.getInstance(context).setEventSound(R.raw.dl_buttonclick);
				}catch(Exception e){
					e.printStackTrace();
				}
				
				int viewID=v.getId();
				
				if(viewID==R.id.crossButton){
					
					// Closing a locked-path message drops all three unlock flags, so no building
					// image is set later.
					if(whichOkFlag==1){
						
						CareerStreetViewDialog.isUnLockAatorCareerPath=false;
						CareerStreetViewDialog.isUnLockSingerCareerPath=false;
						CareerStreetViewDialog.isUnLockModalCareerPath=false;
					}
					
					// On close the mode is cleared before hide(), so the cancel listener never
					// treats a close as a move to the shop street.
					whichOkFlag = -1;
					hide();
					
				}else if(viewID==R.id.okButton){
					
					// For a locked path, the first unlock flag that is set chooses the building
					// image, checked in the order actor, singer, model.
					if(whichOkFlag==1){
						
						if(CareerStreetViewDialog.isUnLockAatorCareerPath)
							CareerStreetViewDialog.getInstance(context).setActorBuildingImage();
						else if(CareerStreetViewDialog.isUnLockSingerCareerPath)
							CareerStreetViewDialog.getInstance(context).setSingerBuildingImage();
						else if(CareerStreetViewDialog.isUnLockModalCareerPath)
							CareerStreetViewDialog.getInstance(context).setModelBuildingImage();
						
						whichOkFlag = -1;
						
					}else if(whichOkFlag!=2)
						whichOkFlag = -1;
						
					// For example, after jobMasteryDialog with isCategoryCompleted true, OK
					// refills this same dialog as a career level up instead of closing. That
					// dialog clears the flag, so its own OK closes.
					if(isCategoryCompleted)
						careerLevelUpDialog(careerTypeNameForFB, nextCareerTypeNameForFB);
					else
						hide();
					
				}else if(viewID==R.id.shareButton){
					
					// A second share press before hide() or a failed login falls through and does
					// nothing.
					if(!isCareerModalDialogFacebookShareDoubleTapON){
						isCareerModalDialogFacebookShareDoubleTapON=true;
						
						if(whichOkFlag==3){
							
							// With a valid session the post is built and shared now. Otherwise
							// login starts, and LoginSuccessListener builds the post for the
							// current mode after it completes.
							if(FacebookHandler.getInstance(context).getmFacebook().isSessionValid()){

								facebookUserName=FacebookHandler.getInstance(context).getFacebookUserName();
								facebookWallShareTitle=context.getString(R.string.facebook_job_level_up_share_title);
								// The post is the user name, the share text, the career name, then
								// "!", giving "<name> <text> Actor!" for the career "Actor".
								facebookWallShareMessage = new StringBuffer();
								facebookWallShareMessage.append(facebookUserName);
								facebookWallShareMessage.append(" ");
								facebookWallShareMessage.append(context.getString(R.string.facebook_job_level_up_share_text));
								facebookWallShareMessage.append(" ");
								facebookWallShareMessage.append(careerTypeNameForFB);
								facebookWallShareMessage.append("!");
								
								// The boolean result is used only for a debug log, and the share
								// guard stays set either way.
								boolean result=FacebookHandler.getInstance(context).shareMessageOnFacebookWall(facebookWallShareMessage.toString(), facebookWallShareTitle);
								if(result)
									Log.d("FBDialog","Sharing message on wall");
								
							}else{
								//******* call FB SDK FB.Login here *******//
								FacebookHandler.getInstance(context).loginFacebook(new LoginSuccessListener());
							}
						}else if(whichOkFlag==4){
							
							if(FacebookHandler.getInstance(context).getmFacebook().isSessionValid()){

								facebookUserName=FacebookHandler.getInstance(context).getFacebookUserName();
								facebookWallShareTitle=context.getString(R.string.facebook_job_mastery_share_title);
								facebookWallShareMessage = new StringBuffer();
								facebookWallShareMessage.append(facebookUserName);
								facebookWallShareMessage.append(" ");
								facebookWallShareMessage.append(context.getString(R.string.facebook_job_mastery_share_text1));
								
								// Chooses the article from the career name's first letter,
								// ignoring case: "Actor" gives "an Actor" and "Singer" gives "a
								// Singer". The name must be non-empty, or charAt(0) throws.
								char firstLetter = Character.toLowerCase(careerTypeNameForFB.charAt(0));
								
								if (firstLetter=='a' || firstLetter=='e'||firstLetter=='i'||firstLetter=='o'||firstLetter=='u'){
									facebookWallShareMessage.append(" ");
									facebookWallShareMessage.append("an");
								}else{
									facebookWallShareMessage.append(" ");
									facebookWallShareMessage.append("a");
								}
								
								facebookWallShareMessage.append(" ");
								facebookWallShareMessage.append(careerTypeNameForFB);
								facebookWallShareMessage.append(" ");
								facebookWallShareMessage.append(context.getString(R.string.facebook_job_mastery_share_text2));
								
								boolean result=FacebookHandler.getInstance(context).shareMessageOnFacebookWall(facebookWallShareMessage.toString(), facebookWallShareTitle);
								if(result)
									Log.d("FBDialog","Sharing message on wall");
								
							}else{
								//******* call FB SDK FB.Login here *******//
								FacebookHandler.getInstance(context).loginFacebook(new LoginSuccessListener());
							}
							
						}else if(whichOkFlag==5){
							
							if(FacebookHandler.getInstance(context).getmFacebook().isSessionValid()){

								facebookUserName = FacebookHandler.getInstance(context).getFacebookUserName();
								facebookWallShareTitle=context.getString(R.string.facebook_career_level_up_share_title);
								facebookWallShareMessage = new StringBuffer();
								facebookWallShareMessage.append(facebookUserName);
								facebookWallShareMessage.append(" ");
								facebookWallShareMessage.append(context.getString(R.string.facebook_career_level_up_share_text1));
								facebookWallShareMessage.append(" ");
								facebookWallShareMessage.append(careerTypeNameForFB);
								facebookWallShareMessage.append(" ");
								facebookWallShareMessage.append(context.getString(R.string.facebook_career_level_up_share_text2));
								facebookWallShareMessage.append(" ");
								// The post is the name, text1, the current career, text2, the next
								// career, then "!".
								facebookWallShareMessage.append(nextCareerTypeNameForFB);
								facebookWallShareMessage.append("!");
								boolean result=FacebookHandler.getInstance(context).shareMessageOnFacebookWall(facebookWallShareMessage.toString(), facebookWallShareTitle);
								if(result)
									Log.d("FBDialog","Sharing message on wall");
								
							}else{
								//******* call FB SDK FB.Login here *******//
								FacebookHandler.getInstance(context).loginFacebook(new LoginSuccessListener());
							}
							
						}else if(whichOkFlag==6){
							
							if(FacebookHandler.getInstance(context).getmFacebook().isSessionValid()){

								facebookUserName=FacebookHandler.getInstance(context).getFacebookUserName();
								facebookWallShareTitle=context.getString(R.string.facebook_relationship_level_up_share_title);
								facebookWallShareMessage = new StringBuffer();
								facebookWallShareMessage.append(facebookUserName);
								facebookWallShareMessage.append(" ");
								facebookWallShareMessage.append(context.getString(R.string.facebook_relationship_level_up_share_text1));
								facebookWallShareMessage.append(" ");
								
								// The possessive comes from the stored gender: 0 gives "his", 1
								// gives "her", and any other value adds nothing, leaving two
								// spaces.
								if(gender ==0){
									facebookWallShareMessage.append("his");
								}else if(gender ==1){
									facebookWallShareMessage.append("her");
								}
								
								facebookWallShareMessage.append(" ");
								facebookWallShareMessage.append(context.getString(R.string.facebook_relationship_level_up_share_text2));
								facebookWallShareMessage.append(" ");
								facebookWallShareMessage.append(relationshipStatus);
								facebookWallShareMessage.append("!");
								
								boolean result=FacebookHandler.getInstance(context).shareMessageOnFacebookWall(facebookWallShareMessage.toString(), facebookWallShareTitle);
								if(result)
									Log.d("FBDialog","Sharing message on wall");
								
								
							}else{
								//******* call FB SDK FB.Login here *******//
								FacebookHandler.getInstance(context).loginFacebook(new LoginSuccessListener());
							}
						
							
							
						}else{
							// Modes 1, 2 and -1 have no post, so the share button here just closes
							// the dialog.
							hide();
							whichOkFlag = -1;
						}
						
					}
					
				}else if(viewID==R.id.singButton){
					
					// Logs the choice as an analytics event, marks the game user as a singer and
					// sets the singer building. It then closes and runs the next-goal check in a
					// new ModalDialog.
					params.put("v", "Singer");
					FlurryAgent.logEvent(FlurryEvents.E_CAREER, params);
					DreamLifeConfig.getInstance(context).getGameUser().setCareerSinger(true);
					CareerStreetViewDialog.getInstance(context).setSingerBuildingImage();
					
					hide();
					new ModalDialog(context).CheckNextGoal();
				}else if(viewID==R.id.actButton){
					
					// The actor choice logs the event and sets the actor building image before
					// closing and checking the next goal.
					params.put("v", "Actor");
					FlurryAgent.logEvent(FlurryEvents.E_CAREER, params);
					CareerStreetViewDialog.getInstance(context).setActorBuildingImage();
					
					hide();
					new ModalDialog(context).CheckNextGoal();
				}else if(viewID==R.id.modelButton){
					
					params.put("v", "Model");
					FlurryAgent.logEvent(FlurryEvents.E_CAREER, params);
					// Marks the game user as a model before setting the model building, closing
					// and checking the next goal.
					DreamLifeConfig.getInstance(context).getGameUser().setCareerModel(true);
					CareerStreetViewDialog.getInstance(context).setModelBuildingImage();
					hide();
					new ModalDialog(context).CheckNextGoal();
				}
								
			}
			
			// Cleared on every path, including ignored presses, so the next click is handled.
			isCareearModalDialogDoubleTapON=false;
			
		}
	};
	
	/**
	 * Returning true consumes the key. Search and menu are swallowed, and back-down is swallowed
	 * so that only back-up acts. Any other key returns false and gets the default handling.
	 */
	private DialogInterface.OnKeyListener careerModealKeyListener = new DialogInterface.OnKeyListener() {
		
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			boolean result = true;

			if(keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_MENU) {
				result = true;
			}else if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
				
				// Back from the chooser also closes the career street view behind it.
				if(isSelectCareerDialogShowing){
					isSelectCareerDialogShowing = false;
					CareerStreetViewDialog.getInstance(context).hide();
				}
				// The mode is cleared before hide() so the cancel listener does not move to the
				// shop street.
				whichOkFlag = -1;
				hide();
			}else if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				result = true;
			}else {
				result = false;
			}
			return result;
		}
	};
	/**
	 * Finishes a share that needed a login. On success it rebuilds the post for the current
	 * whichOkFlag and shares it. On a Facebook error, dialog error or cancel it only releases the
	 * share guard, so share can be pressed again.
	 */
	private final class LoginSuccessListener implements Facebook.DialogListener {

		/** {inheritDoc} */
		public void onComplete(Bundle values) {
			
			facebookUserName=FacebookHandler.getInstance(context).getFacebookUserName();
			// The title starts empty, and modes 3 to 6 replace it.
			facebookWallShareTitle="";
			
			if(whichOkFlag==3){
				facebookWallShareTitle=context.getString(R.string.facebook_job_level_up_share_title);
				facebookWallShareMessage = new StringBuffer();
				facebookWallShareMessage.append(facebookUserName);
				facebookWallShareMessage.append(" ");
				facebookWallShareMessage.append(context.getString(R.string.facebook_job_level_up_share_text));
				facebookWallShareMessage.append(" ");
				facebookWallShareMessage.append(careerTypeNameForFB);
				facebookWallShareMessage.append("!");
			}else if(whichOkFlag==4){
				facebookWallShareTitle=context.getString(R.string.facebook_job_mastery_share_title);
				facebookWallShareMessage = new StringBuffer();
				facebookWallShareMessage.append(facebookUserName);
				facebookWallShareMessage.append(" ");
				facebookWallShareMessage.append(context.getString(R.string.facebook_job_mastery_share_text1));
				
				// Same article rule as in the click listener: a vowel first letter gives "an", any
				// other gives "a", and an empty name throws.
				char firstLetter = Character.toLowerCase(careerTypeNameForFB.charAt(0));
				
				if (firstLetter=='a' || firstLetter=='e'||firstLetter=='i'||firstLetter=='o'||firstLetter=='u'){
					facebookWallShareMessage.append(" ");
					facebookWallShareMessage.append("an");
				}else{
					facebookWallShareMessage.append(" ");
					facebookWallShareMessage.append("a");
				}
				
				facebookWallShareMessage.append(" ");
				facebookWallShareMessage.append(careerTypeNameForFB);
				facebookWallShareMessage.append(" ");
				facebookWallShareMessage.append(context.getString(R.string.facebook_job_mastery_share_text2));
				
			}else if(whichOkFlag==5){
				
				facebookUserName = FacebookHandler.getInstance(context).getFacebookUserName();
				facebookWallShareTitle=context.getString(R.string.facebook_career_level_up_share_title);
				facebookWallShareMessage = new StringBuffer();
				facebookWallShareMessage.append(facebookUserName);
				facebookWallShareMessage.append(" ");
				facebookWallShareMessage.append(context.getString(R.string.facebook_career_level_up_share_text1));
				facebookWallShareMessage.append(" ");
				facebookWallShareMessage.append(careerTypeNameForFB);
				facebookWallShareMessage.append(" ");
				facebookWallShareMessage.append(context.getString(R.string.facebook_career_level_up_share_text2));
				facebookWallShareMessage.append(" ");
				facebookWallShareMessage.append(nextCareerTypeNameForFB);
				facebookWallShareMessage.append("!");
				
			}else if(whichOkFlag==6){
				
				facebookUserName=FacebookHandler.getInstance(context).getFacebookUserName();
				facebookWallShareTitle=context.getString(R.string.facebook_relationship_level_up_share_title);
				facebookWallShareMessage = new StringBuffer();
				facebookWallShareMessage.append(facebookUserName);
				facebookWallShareMessage.append(" ");
				facebookWallShareMessage.append(context.getString(R.string.facebook_relationship_level_up_share_text1));
				facebookWallShareMessage.append(" ");
				
				// Here the possessive comes from the game user's gender, with 0 giving "her" and 1
				// giving "his", not from the gender stored by relationShipLevelUpDialog.
				if(DreamLifeConfig.getInstance(context).getGameUser().getGender() ==0){
					facebookWallShareMessage.append("her");
				}else if(DreamLifeConfig.getInstance(context).getGameUser().getGender() ==1){
					facebookWallShareMessage.append("his");
				}
				
				facebookWallShareMessage.append(" ");
				facebookWallShareMessage.append(context.getString(R.string.facebook_relationship_level_up_share_text2));
				facebookWallShareMessage.append(" ");
				facebookWallShareMessage.append(relationshipStatus);
				
				facebookWallShareMessage.append("!");

			}
			
			// Shares whatever message the field holds, which is null only if no post was ever
			// built on this instance.
			if(facebookWallShareMessage!= null)
				FacebookHandler.getInstance(context).shareMessageOnFacebookWall(facebookWallShareMessage.toString(), facebookWallShareTitle);
			
		}

		/** {inheritDoc} */
		public void onFacebookError(FacebookError e) {
			isCareerModalDialogFacebookShareDoubleTapON=false;
		}

		/** {inheritDoc} */
		public void onError(DialogError e) {
			isCareerModalDialogFacebookShareDoubleTapON=false;
		}

		/** {inheritDoc} */
		public void onCancel() {
			isCareerModalDialogFacebookShareDoubleTapON=false;
		}

	}// LoginSuccessListener
	
	/**
	 * Runs whenever the dialog is cancelled, including through hide(). It recycles the
	 * "CareerModalDialog" bitmap group, releases the drawable callbacks of the main view and drops
	 * the resource manager. The null check makes that release happen only on the first cancel.
	 */
	DialogInterface.OnCancelListener onCancelDialog=new DialogInterface.OnCancelListener() {
		
		@Override
		public void onCancel(DialogInterface dialog) {
			
			if(resourceManager !=null){
								
				resourceManager.recycleClassLevelBitmapDrawables("CareerModalDialog");
				resourceManager.releaseCallBacksOfDrawables(careerModalView);
				resourceManager = null;
			}
			// Mode 2 with OK pressed: closes the career job and career street views, closes the
			// shop and party street views if they are visible, shows the "shopstreet" street view,
			// and then clears the mode.
			if(whichOkFlag==2){
							
				CareerJobViewDialog.getInstance(context).hide();
				CareerStreetViewDialog.getInstance(context).hide();
				
				if(ShopStreetViewDialog.isShopStreetViewVisible)
					ShopStreetViewDialog.getInstance(context).hide();
				
				if(GameFlags.getInstance(context).isPartStreetViewVisible())
				PartyStreetViewDialog.getInstance(context).hide();
				
				StreetView shopStreetView = DreamLifeConfig.getInstance(context).streetFactory.getStreetViewInstance("shopstreet");
				shopStreetView.showStreetView();
				
				whichOkFlag = -1;
				
			}
			
		}
	};
}
