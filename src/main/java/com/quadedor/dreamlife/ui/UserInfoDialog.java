/*
 * Shows a modal popup about another user who sent a friend or relationship request, and lets the
 * player accept or dismiss it. The constructor builds one transparent Dialog and attaches its key
 * and cancel listeners. requestDialog must then be called with the stranger: it inflates the
 * layout, fills in the thumbnail, title, fashion rating, career titles, personality and career
 * bonus lines, and shows the dialog. A click that passes the double-tap guard may accept through
 * FriendsApi or RelationshipsApi and remove the message from MessagesTabbedDialog, then closes the
 * popup through hideModalDialog, whose cancel fires the listener that recycles thumbnail bitmaps.
 * The progress methods share the progressDialog field and post their work to the UI thread of the
 * MainSkyMenu context.
 */
package com.quadedor.dreamlife.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadedor.dreamlife.MainSkyMenu;
import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.FriendsApi;
import com.quadedor.dreamlife.apihandlers.RelationshipsApi;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.constants.DreamLifeFontColors;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.interactions.Bonus;
import com.quadedor.dreamlife.interactions.PersonalityBonus;
import com.quadedor.dreamlife.sound.SoundController;
import com.quadedor.dreamlife.user.User;

import java.util.HashMap;

public  class UserInfoDialog {

	private ImageView crossButton;
	private Context context=null;
	private Activity activity=null;
	private TextView screenTitle;
	private TextView screenDesc1;
	private TextView fashionText;
	private RelativeLayout parentLayout;
	private RelativeLayout dialogLayout;
	private ResourceManager resourceManager=null;
	private View partyModalView;
	private Dialog partyModalDialog;
	private LayoutInflater layoutInflater;
	/**
	 * Static, so it is shared by every instance; it is set while a click is handled so that a
	 * second click arriving meanwhile is ignored, and it is cleared at the end of onClick, by
	 * hideModalDialog and by the back key when the keyboard flag is set.
	 */
	public static boolean isDoubleTap=false;
	/**
	 * Static and only read and cleared here; while true, a back-key release clears it instead of
	 * closing the popup.
	 */
	private static boolean isKeyBoardShowing=false;
	private InteractionModalDialogThumbNail playerImage=null;
	User strangerUser=null;
	private ProgressDialog progressDialog=null;
	private ImageView okButton=null;
	private ImageView cancelButton=null;
	/**
	 * Passed to acceptRequest of whichever API relRequest selects when OK is pressed.
	 */
	String requestId=null;
	/**
	 * Defaults to true; true sends acceptance through RelationshipsApi, false through FriendsApi.
	 */
	boolean relRequest=true;
	/**
	 * Key of the message removed from MessagesTabbedDialog on OK or cancel.
	 */
	String messageId=null;
	
		public static boolean isFlirtFailureDialogVisible=false;
	
	/**
	 * The context is cast to Activity, so it must be one; the single Dialog created here is reused
	 * by every later requestDialog call, which only swaps its content view.
	 */
	public UserInfoDialog(Context ctx){

		        context=ctx;
		        activity=(Activity)context;
		        resourceManager=ResourceManager.getInstance(context);
		        partyModalDialog=new Dialog(context,R.style.Transparent);
				partyModalDialog.setOnKeyListener(partyModalkeyListener);
				partyModalDialog.setOnCancelListener(onCancel);
				layoutInflater = (LayoutInflater)ctx.getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);				

	}
	
	//----------------below method handle all clicks---------------------------
			private View.OnClickListener iListenr=new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					if(!isDoubleTap){
						isDoubleTap = true;
						// A failure to play the click sound is caught and printed, so the click
						// still goes on to accept, remove the message or close.
						try {
							SoundController.getInstance(context).setEventSound(R.raw.dl_buttonclick);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Only OK accepts the request and removes the message, and cancel only
						// removes the message; any other view, such as the cross button, falls
						// through and just closes.
						if(R.id.okBtn==v.getId()){
							if(!relRequest){
								FriendsApi api=new FriendsApi(context);
								api.acceptRequest(requestId);
							}else{
								RelationshipsApi api=new RelationshipsApi(context);
								api.acceptRequest(requestId);
							}
							MessagesTabbedDialog.RemoveMessage(messageId);
						}else if(R.id.cancelBtn==v.getId()){
							MessagesTabbedDialog.RemoveMessage(messageId);
						}
						hideModalDialog();
						
					}
					// Cleared whether or not the click was handled, so the guard only blocks
					// clicks that arrive while this handler is still running.
					isDoubleTap=false;
				}
			};
			
			
			//-----------------Method handles back button pressed------------------
				DialogInterface.OnKeyListener partyModalkeyListener=new DialogInterface.OnKeyListener(){ 
					
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						 // Menu and search are consumed so they have no effect while the popup is
						 // up.
						 if( (keyCode == KeyEvent.KEYCODE_MENU ) ||   (keyCode == KeyEvent.KEYCODE_SEARCH)) {
							  return true;
						 }else if ( (keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN) ){
							  return true;
						 }else if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)){
							  // When the keyboard flag is set, the first back release only clears
							  // it and the tap guard, leaving the popup open.
							  if(isKeyBoardShowing){
								  isKeyBoardShowing = false;
								  isDoubleTap = false;
							  }else{
								  hideModalDialog();
							  }
							  return true;
						 }
						 else
							  return false;
								  
					}
				};
			
				
				/**
				 * Runs on every cancel, including the one from hideModalDialog, so thumbnail
				 * bitmaps cached under the "InteractionModalDialogThumbNail" class key are
				 * recycled each time the popup closes.
				 */
				DialogInterface.OnCancelListener onCancel=new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						if(resourceManager!=null)
						resourceManager.recycleClassLevelBitmaps("InteractionModalDialogThumbNail");
					}
				};
			
	/**
	 * Needs the layouts and cross button that requestDialog has just looked up in the freshly
	 * inflated view.
	 */
	private void setDrawables(){		
		parentLayout.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("transparent_bg", "Common"));
		dialogLayout.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("popup_background", "Common"));
		crossButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("close", "Common"));
	}
	
	
	/**
	 * The ids and request kind are stored before the null check, but a null stranger leaves the
	 * popup unbuilt and not shown.
	 */
	public void requestDialog(User stranger,String titlem,String requestId,boolean relRequest,String messageId){
		this.messageId=messageId;
		this.requestId=requestId;
		this.relRequest=relRequest;
		Log.d("UserInfoDialog", "calling to show the dialog");
		if(stranger!=null){
			strangerUser=stranger;
			HashMap<Integer, Bonus> bonusMap=new HashMap<Integer, Bonus>();
			bonusMap=DreamLifeConfig.getInstance(context).getBonusMap();
			String userName=stranger.getName();
			StringBuilder moves=new StringBuilder();			
			// A new view is inflated on each call, so every field below is rebound to this popup's
			// widgets.
			partyModalView=layoutInflater.inflate(R.layout.user_info, (ViewGroup)activity.findViewById(R.layout.main_sky_menu));
			parentLayout=(RelativeLayout)partyModalView.findViewById(R.id.userInfoDialog);
			dialogLayout=(RelativeLayout)partyModalView.findViewById(R.id.layoutUserInfoDialog);
			crossButton=(ImageView)partyModalView.findViewById(R.id.crossButton);
			okButton=(ImageView)partyModalView.findViewById(R.id.okBtn);
			okButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("message_ui_accept","Common"));
			cancelButton=(ImageView)partyModalView.findViewById(R.id.cancelBtn);
			cancelButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("no_thanks_button","Common"));
			playerImage=(InteractionModalDialogThumbNail)partyModalView.findViewById(R.id.playerImage);	
			screenTitle=(TextView)partyModalView.findViewById(R.id.flirtTitle);			
			playerImage.drawThumbnail(strangerUser);
			screenTitle.setText(titlem);
			GradientText.setGradient(screenTitle,0, DreamLifeFontColors.MAIN_HEADING_COLOR);
			Typeface boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/AlteHaasGroteskBold.ttf");
			screenTitle.setTypeface(boldTypeface);
			moves.delete(0, moves.length());
			screenDesc1=(TextView)partyModalView.findViewById(R.id.flirtDesc1Text);	
			int fr=stranger.getTotalFashionRating();
			fashionText=(TextView)partyModalView.findViewById(R.id.fashionText);	
			// The fashion line is shown only for a positive rating; zero or negative sets it GONE
			// so it takes no space.
			if(fr>0){
			GradientText.setGradient(fashionText,0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
			Typeface normalTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf");
			fashionText.setTypeface(normalTypeface);
			fashionText.setText(String.format("Fashion Rate : %1$d",fr));
			}else{
			fashionText.setVisibility(View.GONE);
			}
			
			// A career whose title key has no entry in the bonus map keeps a null title, which
			// leaves it out of the description, and a 0 bonus, so its line below reads +0%.
			String career1title = null;
			int career1BonusVal = 0;
			String career2title = null;
			int career2BonusVal = 0;
			String career3title = null;
			int career3BonusVal = 0;
			// The value returned by each career getter is used as the key into the bonus map from
			// DreamLifeConfig.
			if(bonusMap.get(stranger.getCareerActorTitle())!=null){
				career1title = bonusMap.get(stranger.getCareerActorTitle()).getCategoryTitle();
				career1BonusVal =bonusMap.get(stranger.getCareerActorTitle()).getBonusValue();
			}
			if(bonusMap.get(stranger.getCareerSingerTitle())!=null){
				career2title = bonusMap.get(stranger.getCareerSingerTitle()).getCategoryTitle();
				career2BonusVal =bonusMap.get(stranger.getCareerSingerTitle()).getBonusValue();
			}
			if(bonusMap.get(stranger.getCareerModelTitle())!=null){
				career3title = bonusMap.get(stranger.getCareerModelTitle()).getCategoryTitle();
				career3BonusVal =bonusMap.get(stranger.getCareerModelTitle()).getBonusValue();
			}
			// Builds "name the A, B and C" when all three titles exist, "name the A and C" when
			// only the first and third do, "name the B" when only the second does, and just the
			// name when none do.
			moves.append(userName);
			if(career1title!=null || career2title!=null || career3title!=null){
				moves.append(" ").append("the ");
			}			
			if(career1title!=null){
				moves.append(career1title);
				if(career2title!=null && career3title!=null){
					moves.append(", ");
				}else if(career2title!=null || career3title!=null){
					moves.append(" and ");
				}
			}
			if(career2title!=null){
				moves.append(career2title);
				if(career3title!=null){
					moves.append(" and ");
				}
			}
			if(career3title!=null){
				moves.append(career3title);
			}
			
			
			
			
			// The builder is reused for each text and cleared before each new one.
			screenDesc1.setText(moves.toString());
			GradientText.setGradient(screenDesc1,0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);	
			Typeface normalTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf");
			screenDesc1.setTypeface(normalTypeface);	
			moves.delete(0, moves.length());
			moves.append(context.getString(R.string.party_flirt_success_desc2)).append(" ").append(userName).append(context.getString(R.string.party_flirt_success_desc3));
			TextView flirtTexts=(TextView)partyModalView.findViewById(R.id.flirtPersonalityText);
			flirtTexts.setText(R.string.party_flirt_Personality);
			flirtTexts.setVisibility(View.VISIBLE);
			GradientText.setGradient(flirtTexts,0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);	
			 normalTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf");
			 flirtTexts.setTypeface(normalTypeface);
			flirtTexts=(TextView)partyModalView.findViewById(R.id.flirtPersonallityValue);			
			// The lookup key is the personality id boxed as an Integer.
			PersonalityBonus personalitybonus =DreamLifeConfig.getInstance(context).getPersonalityHashMap().get(Integer.valueOf(stranger.getPersonalityId()));
			// The personality name comes from the config map entry for the stranger's personality
			// id.
			flirtTexts.setText(personalitybonus.getPersonalityName());
			flirtTexts.setVisibility(View.VISIBLE);
			GradientText.setGradient(flirtTexts,0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);	
			 normalTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf");
			 flirtTexts.setTypeface(normalTypeface);
			moves.delete(0, moves.length());
			flirtTexts=(TextView)partyModalView.findViewById(R.id.flirtActingText);
			// Each bonus line is its label followed by " +", the value and "%", so a bonus of 15
			// gives "label +15%".
			moves.append(context.getString(R.string.party_flirt_Acting)).append(" +").append(career1BonusVal).append("%");  
			flirtTexts.setText(moves.toString());
			flirtTexts.setVisibility(View.VISIBLE);
			GradientText.setGradient(flirtTexts,0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);	
			normalTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf");
			flirtTexts.setTypeface(normalTypeface);
			moves.delete(0, moves.length());
			flirtTexts=(TextView)partyModalView.findViewById(R.id.flirtSingText);
			moves.append(context.getString(R.string.party_flirt_Singing)).append(" +").append(career2BonusVal).append("%");
			flirtTexts.setText(moves.toString());
			flirtTexts.setVisibility(View.VISIBLE);
			GradientText.setGradient(flirtTexts,0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);	
			 normalTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf");
			 flirtTexts.setTypeface(normalTypeface);
			moves.delete(0, moves.length());
			flirtTexts=(TextView)partyModalView.findViewById(R.id.flirtModalText);
			moves.append(context.getString(R.string.party_flirt_Modaling)).append(" +").append(career3BonusVal).append("%");
			flirtTexts.setText(moves.toString());
			flirtTexts.setVisibility(View.VISIBLE);
			GradientText.setGradient(flirtTexts,0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);	
			 normalTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf");
			 flirtTexts.setTypeface(normalTypeface);
			
			//----------------Below code set drawables for modal dialog view----------------
			setDrawables();
			
			//----------------Below code set the click listeners for the buttons-------------
			crossButton.setOnClickListener(iListenr);
			// All three buttons share one listener, which tells them apart by view id.
			okButton.setOnClickListener(iListenr);
			cancelButton.setOnClickListener(iListenr);
		
			//________________Below code add view to dialog and show dialog________________________
			partyModalDialog.setContentView(partyModalView);
			// setContentView replaces whatever a previous call put in the reused dialog before it
			// is shown again.
			partyModalDialog.show();
		}
	}
					
	
	/**
	 * cancel is used rather than dismiss so the cancel listener runs and recycles the thumbnail
	 * bitmaps; the tap guard is reset so the next popup accepts clicks.
	 */
	public void hideModalDialog(){	
		isDoubleTap = false;
		partyModalDialog.cancel();	
	}
	/**
	 * The context must be a MainSkyMenu; posting to its UI thread lets callers on other threads
	 * use this, and the ProgressDialog's default look is replaced by a loading image.
	 */
	public void showProgressDialog(){
		((MainSkyMenu)context).runOnUiThread(new Runnable() {
			
			@Override
			public  void run() {
				ImageView loadingImageView = new ImageView(context);
				// 725 by 325 are raw pixel sizes, centred in the parent.
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(725, 325);
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);			
				loadingImageView.setBackgroundDrawable(ResourceManager.getInstance(context).getBitmapDrawableCached("loading_popup", "Common"));
				progressDialog = ProgressDialog.show(context, "", "", true);
				progressDialog.setContentView(loadingImageView, layoutParams);
			}
		});
	}
	/**
	 * Dismisses the dialog stored by showProgressDialog, so that call's runnable must have run
	 * first for progressDialog to be set.
	 */
	public void hideProgressDialog(){
		((MainSkyMenu)context).runOnUiThread(new Runnable() {			
			@Override
			public  void run() {
				progressDialog.dismiss();				
			}
		});
	}	

}
