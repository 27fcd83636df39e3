/*
 * A first-step "add friends" dialog: it inflates one layout and routes every button through a
 * single click listener. Without a valid Facebook session it shows only a login prompt. With a
 * session it shows the invite button, the profile picture and a coin bonus that can be collected
 * once every 24 hours. The bonus start time is kept in preferences, and setCollectBonusTimer reads
 * it later to show either a countdown or the collect button again. The friends list is fetched at
 * most once a day, reduced to an id array and sent with the player's own id to FriendsApi. The
 * static flags are shared: one blocks repeated clicks, and the other records whether the dialog is
 * open for the timer code.
 */
package com.quadedor.dreamlife.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadedor.dreamlife.MainSkyMenu;
import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.FriendsApi;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.constants.DreamLifeFontColors;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.database.handler.UserDBHandler;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.facebook.DialogError;
import com.quadedor.dreamlife.facebook.Facebook;
import com.quadedor.dreamlife.facebook.FacebookConListener;
import com.quadedor.dreamlife.facebook.FacebookError;
import com.quadedor.dreamlife.facebook.FacebookHandler;
import com.quadedor.dreamlife.facebook.HttpFacebookConnection;
import com.quadedor.dreamlife.sound.SoundController;
import com.quadedor.dreamlife.user.User;
import com.flurry.android.FlurryAgent;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendWizardDialog1 {
	/**
	 * Hands out bitmap drawables cached under a group name; everything cached under
	 * "AddFriendWizardDialog1" is released together in hide.
	 */
	private ResourceManager resourceManager=null;
	private RelativeLayout parentLayoutFriendWizardDialog1, parentBlock;
	/**
	 * The single instance handed out by getInstance.
	 */
	private static AddFriendWizardDialog1 addFriendWizard;
	private Dialog addFriendWizardDialog;
	private ImageView facebookProfilePic, facebookProfilePicBackground, collectBonusButton, facebookLoginButton, inviteButton, nextButton;
	private TextView collectBonusTimer, facebookLoginText, moreOptionsText;
	/**
	 * Hour, minute and second parts of a millisecond span, written into the timer text as h:m:s.
	 */
	private int mSeconds, mHours, mMinutes;
	private Activity activity;
	private Context context;
	private View addFriendWizardView;
	private SoundController soundController;
	private BitmapDrawable facebookProfilePicBitmapDrawable;
	private String responseFriendsList;
	/**
	 * Built by parseResopnseStringForIDs in the form {"fbIds":[...]}.
	 */
	JSONObject jsonObjFBIDs;
	/**
	 * Coin views added by runAnimations; onAnimationEnd removes them and sets the list back to
	 * null.
	 */
	private ArrayList<ImageView> coinImages;
	/**
	 * Set by the login callback, or in show from the game user, before any friends request is
	 * sent.
	 */
	String ownFacebookId;
	/**
	 * isAddFriendWizard1Showing is true from show until hide and decides whether
	 * setCollectBonusTimer may reveal the bonus button or timer.
	 */
	public static boolean isDoubleTapOn, isAddFriendWizard1Showing;
	/**
	 * Decoded profile picture, recycled once it has been written to file and again in hide if
	 * still held.
	 */
	private Bitmap facebookProfilePicBitmap;
	/**
	 * Clicks are ignored while isDoubleTapOn is set. Each branch below clears it when done, as
	 * does the key listener.
	 */
	private View.OnClickListener iconListenr = new View.OnClickListener() {
		public void onClick(View v) {
			if(!isDoubleTapOn) {
				isDoubleTapOn= true;
				// Login starts only when there is no valid session, and LoginSuccessListener
				// finishes the setup. The flag is cleared at once, so it guards only this
				// synchronous part.
				if (v.getId() == R.id.facebookButton) {
					FlurryAgent.logEvent("fbClicked");
					if(!FacebookHandler.getInstance(context).getmFacebook().isSessionValid())
						FacebookHandler.getInstance(context).loginFacebook(new LoginSuccessListener());
					else {
						FlurryAgent.logEvent("fbClickedInSession");
						Log.d("FBDialog", "You are already logged in to facebook");
					}
					isDoubleTapOn = false;
				}
				else
					if (v.getId() == R.id.inviteButton) {
						Log.d("FBDialog", "Facebook invite wall post made");
						FacebookHandler.getInstance(context).inviteFacebookFriends();
						isDoubleTapOn = false;
					} 
					else
						if (v.getId() == R.id.collectBonus) {
							try {
								// A sound failure is caught so the reward below is still granted.
								soundController.setAnimationSound(R.raw.dl_reward);
							} catch (Exception e) {
								e.printStackTrace();
							}
							runAnimations();
							User user = DreamLifeConfig.getInstance(context).getGameUser();
							// Adds 250 coins and saves the user to the database right away.
							int coin = user.getStats().getCoin()+ 250;
							user.getStats().setCoin(coin);
							new UserDBHandler(context).updateUser(user);
							collectBonusButton.setVisibility(View.GONE);
							// For 86400000 ms these give 86400 % 60 = 0 seconds, 1440 % 60 = 0
							// minutes and 24 % 24 = 0 hours, so the text set here reads 0:0:0
							// until setCollectBonusTimer rewrites it.
							mSeconds = (int) (86400000L / 1000) % 60 ;
							mMinutes = (int) ((86400000L / (1000*60)) % 60);
							mHours   = (int) ((86400000L / (1000*60*60)) % 24);
							collectBonusTimer.setText(context.getString(R.string.add_friend_step_1_timer)+
									" "+ String.valueOf(mHours)+ ':' +String.valueOf(mMinutes)+":"+String.valueOf(mSeconds));
					// Stores the start of the 24-hour wait and zeroes the elapsed value;
					// setCollectBonusTimer measures from this start time.
					DreamLifeUtils.getInstance(context).setLongValuesToPreference("FacebookTimerStartTime",
									new Date().getTime());
							DreamLifeUtils.getInstance(context).setLongValuesToPreference("24HourCollectBonusTimer", 0L);
			((MainSkyMenu) context).setCollectBonusTimerSwitchedOn(true);
			isDoubleTapOn = false;
		
			} 
						else
							if (v.getId() == R.id.nextButton) {
								// Opens the second step without hiding this dialog.
								AddFriendWizard2Dialog.getInstance(context).show();
								isDoubleTapOn = false;
							}
			}
		}

	};
	/**
	 *	Keylistener to ensure that back key navigates back to the main page
	 */
	private DialogInterface.OnKeyListener addFriendWizard1KeyListener = new Dialog.OnKeyListener() {
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			switch(keyCode) {
			// Menu and search presses are consumed so they do nothing while the dialog is open.
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_SEARCH:
				isDoubleTapOn = false;
				return true;
			case KeyEvent.KEYCODE_BACK:
				// Back is acted on only at key-up; the key-down event falls through and returns
				// false.
				if (event.getAction() == KeyEvent.ACTION_UP) {
					hide();
					isDoubleTapOn = false;
					return true;
				}
				break;
			}
			return false;
		}
	};
	
	/**
	 * The context is cast to Activity here and to MainSkyMenu elsewhere, so it must be a
	 * MainSkyMenu.
	 */
	public AddFriendWizardDialog1 (Context context) {
		this.context=context;
        soundController = SoundController.getInstance(context);
		responseFriendsList=null;
		jsonObjFBIDs=null;
		this.activity=(Activity) context;
		resourceManager = ResourceManager.getInstance(context);
		facebookProfilePicBitmap = null;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		addFriendWizardView = inflater.inflate(R.layout.add_friend_wizard_step_1, (ViewGroup) activity.findViewById(R.layout.main_sky_menu));
		parentLayoutFriendWizardDialog1 = (RelativeLayout) addFriendWizardView.findViewById(R.id.parentLayoutFriendWizardDialog1);
		parentBlock=(RelativeLayout) addFriendWizardView.findViewById(R.id.parentBlock);
		facebookProfilePic=(ImageView) addFriendWizardView.findViewById(R.id.facebookProfilePic);
		facebookProfilePicBackground=(ImageView) addFriendWizardView.findViewById(R.id.facebookProfilePicBackground);
		collectBonusButton = (ImageView) addFriendWizardView.findViewById(R.id.collectBonus);
		facebookLoginButton = (ImageView) addFriendWizardView.findViewById(R.id.facebookButton);
		// The login button starts visible; show hides it when a session already exists.
		facebookLoginButton.setVisibility(View.VISIBLE);
		inviteButton = (ImageView) addFriendWizardView.findViewById(R.id.inviteButton);
		nextButton = (ImageView) addFriendWizardView.findViewById(R.id.nextButton);
		collectBonusTimer = (TextView) addFriendWizardView.findViewById(R.id.collectBonusTimer);
		collectBonusTimer.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		facebookLoginText=(TextView) addFriendWizardView.findViewById(R.id.facebookLoginText);
		GradientText.setGradient(facebookLoginText, 0f, DreamLifeFontColors.MAIN_HEADING_COLOR);
		facebookLoginText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		moreOptionsText=(TextView) addFriendWizardView.findViewById(R.id.moreOptionsText);
		GradientText.setGradient(moreOptionsText, 0f, DreamLifeFontColors.MAIN_HEADING_COLOR);
		moreOptionsText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		collectBonusButton.setOnClickListener(iconListenr);
		facebookLoginButton.setOnClickListener(iconListenr);
		inviteButton.setOnClickListener(iconListenr);
		nextButton.setOnClickListener(iconListenr);
		// The dialog is built once for each instance, and its content and key listener are
		// attached here.
		addFriendWizardDialog = new Dialog(context, R.style.Transparent);
		addFriendWizardDialog.setContentView(addFriendWizardView);
		addFriendWizardDialog.setOnKeyListener(addFriendWizard1KeyListener);
	}
	
	/**
	 * The instance is rebuilt when a different context is passed, and is otherwise reused.
	 */
	public static AddFriendWizardDialog1 getInstance(Context context) {
		// Contexts are compared by reference, so a new activity instance gets a freshly built
		// dialog.
		if(addFriendWizard==null || addFriendWizard.context!=context)
			return addFriendWizard = new AddFriendWizardDialog1(context);
		else
			return addFriendWizard;
	}

	public void show() {
		isAddFriendWizard1Showing = true;
		// Without a session only the login prompt remains; invite, bonus and picture are hidden.
		if(!FacebookHandler.getInstance(context).getmFacebook().isSessionValid()) {
			inviteButton.setVisibility(View.GONE);
			collectBonusButton.setVisibility(View.GONE);
			facebookProfilePicBackground.setVisibility(View.GONE);
			facebookProfilePic.setVisibility(View.GONE);
			facebookLoginText.setText(context.getString(R.string.add_friend_step_1_fb_login_text));
		}
		else {
			((MainSkyMenu) context).setCollectBonusTimerSwitchedOn(true);
			inviteButton.setVisibility(View.VISIBLE);
			facebookProfilePicBackground.setVisibility(View.VISIBLE);
			facebookLoginButton.setVisibility(View.GONE);
			facebookLoginText.setText(context.getString(R.string.add_friend_step_1_fb_login_completion_text));
			// The picture is fetched only while no drawable has been decoded, so each instance
			// downloads it at most once after a successful decode.
			if(facebookProfilePicBitmapDrawable==null)
				getFacebookProfilePic();
		}
		// Backgrounds are fetched again on each show because hide releases the class-level
		// drawables.
		setDrawables();
		parentBlock.setVisibility(View.VISIBLE);
		addFriendWizardDialog.show();
		// The friends request is made after the dialog is on screen. A session restored from an
		// earlier run sends the id that run's login kept on the game user.
		if(FacebookHandler.getInstance(context).getmFacebook().isSessionValid()) {
			if(ownFacebookId==null)
				ownFacebookId = DreamLifeConfig.getInstance(context).getGameUser().getFbId();
			sendAddRequestToFacebookFriends();
		}
	}
	
	private void sendAddRequestToFacebookFriends() {
		// 86400000 ms is 24 hours. A stored value of -1, meaning never fetched, makes the
		// difference huge, so the first call always fetches.
		if((new Date().getTime()-getFBFriendsLastAcessTime())>86400000L) {
		    responseFriendsList=FacebookHandler.getInstance(context).getFacebookFriendsList();
	    	Log.d("FBDialog", "GetFacebookFrieds calling once a day");
		    if(responseFriendsList!=null)
		    	parseResopnseStringForIDs(responseFriendsList);
		    // The time is stored even when the response is null, so the next attempt waits another
		    // day.
		    setFBFriendsLastAcessTime();
		}
		else
			Log.d("FBDialog", "GetFacebookFriends was called recently, will be called again after 24 hours!");
	}

	public void hide() {
		addFriendWizardDialog.cancel();
		if(facebookProfilePicBitmap!=null) {
			facebookProfilePicBitmap.recycle();
			facebookProfilePicBitmap = null;
		}
		facebookProfilePic.setVisibility(View.GONE);
		parentBlock.setVisibility(View.GONE);
		// Drawables cached under "Common" are not part of this group and stay loaded.
		resourceManager.recycleClassLevelBitmapDrawables("AddFriendWizardDialog1");
		isAddFriendWizard1Showing = false;
	}

	public void setDrawables () {
		// The shared transparent backdrop comes from the "Common" group; the other images belong
		// to this dialog's group and are released in hide.
		parentLayoutFriendWizardDialog1.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("transparent_bg", "Common"));
		parentBlock.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("popup_background", "AddFriendWizardDialog1"));
		facebookProfilePicBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("facebook_profile_pic_background", "AddFriendWizardDialog1"));
		collectBonusButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("collect_bonus", "AddFriendWizardDialog1"));
		facebookLoginButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("facebook_login", "AddFriendWizardDialog1"));
		inviteButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("invite_facebook_friends", "AddFriendWizardDialog1"));
		nextButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("next_arrow", "AddFriendWizardDialog1"));
		if(FacebookHandler.getInstance(context).getmFacebook().isSessionValid()) {
			facebookProfilePic.setVisibility(View.VISIBLE);
			// Uses the same name as the PNG that getFacebookProfilePic writes before it calls
			// loadLocalFiles.
			facebookProfilePic.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("Facebook_Profile_Pic", "AddFriendWizardDialog1"));
		}
	}
	
	public void setCollectBonusTimer() {
		((MainSkyMenu) context).runOnUiThread(new Runnable() {
			public void run() {
				DreamLifeUtils.getInstance(context).getLongValuesFromPreference("24HourCollectBonusTimer", 0L);
				long startTime = DreamLifeUtils.getInstance(context).getLongValuesFromPreference("FacebookTimerStartTime", -1L);
				long timerPreferenceValue;
				// A start time of -1 means no bonus has been collected since the last reset.
				if(startTime!=-1) {
					long currentTime = new Date().getTime();
					timerPreferenceValue = (currentTime-startTime);
					DreamLifeUtils.getInstance(context).setLongValuesToPreference("24HourCollectBonusTimer",
								timerPreferenceValue);
					// Both sides add startTime, so the test is elapsed < 86400000. For example, a
					// bonus collected one hour ago gives 3600000 and the timer stays visible.
					if((timerPreferenceValue+startTime)<(86400000L+startTime)) {
						timerPreferenceValue += 1000;
						DreamLifeUtils.getInstance(context).setLongValuesToPreference("24HourCollectBonusTimer",
								timerPreferenceValue);
						if(isAddFriendWizard1Showing && FacebookHandler.getInstance(context).getmFacebook().isSessionValid())
							collectBonusTimer.setVisibility(View.VISIBLE);
					}
					else {
						// After 24 hours both preferences are reset, so the next call takes the -1
						// branch.
						DreamLifeUtils.getInstance(context).setLongValuesToPreference("24HourCollectBonusTimer",
								0L);
						DreamLifeUtils.getInstance(context).setLongValuesToPreference("FacebookTimerStartTime",
								-1L);
						if(isAddFriendWizard1Showing && FacebookHandler.getInstance(context).getmFacebook().isSessionValid()) {
							collectBonusButton.setVisibility(View.VISIBLE);
							collectBonusTimer.setVisibility(View.GONE);
						}
						else {
							collectBonusButton.setVisibility(View.GONE);
							collectBonusTimer.setVisibility(View.GONE);
						}
						((MainSkyMenu) context).setCollectBonusTimerSwitchedOn(false);
					}
				}
				else {
					if(isAddFriendWizard1Showing && FacebookHandler.getInstance(context).getmFacebook().isSessionValid()) {
						collectBonusButton.setVisibility(View.VISIBLE);
						collectBonusTimer.setVisibility(View.GONE);
					}
					else {
						collectBonusButton.setVisibility(View.GONE);
						collectBonusTimer.setVisibility(View.GONE);
					}
					((MainSkyMenu) context).setCollectBonusTimerSwitchedOn(false);
				}
				long currentTime = new Date().getTime();
				timerPreferenceValue = (currentTime-startTime);
				// Remaining time is 86400000 − elapsed. For an elapsed time of 3600000 that leaves
				// 82800000, which gives 0 s, 0 min and 23 h, shown as 23:0:0. The text is also set
				// on the -1 path, where the timer view is GONE.
				long diff = (86400000L+startTime-(timerPreferenceValue+startTime));
				mSeconds = (int) (diff / 1000) % 60 ;
				mMinutes = (int) ((diff / (1000*60)) % 60);
				mHours   = (int) ((diff / (1000*60*60)) % 24);
				collectBonusTimer.setText(context.getString(R.string.add_friend_step_1_timer)+
						" "+ String.valueOf(mHours)+ ":" +String.valueOf(mMinutes)+":"+String.valueOf(mSeconds));
			}
		});
	}
	
	/**
	 * Expects {"data":[{"id":...},...]}. For example, {"data":[{"id":"1"},{"id":"2"}]} becomes
	 * {"fbIds":["1","2"]}.
	 */
	public void parseResopnseStringForIDs(String response) {
	      JSONObject jsonObj = null;
	      JSONArray array = null;
	      jsonObjFBIDs=null;
	      try {
        	Log.i("Response", response);
            jsonObj = new JSONObject(response);
            // Created before "data" is read. If "data" or an "id" is missing, the exception leaves
            // it as {}, and because jsonObj parsed, that {} is still sent. If the text is not JSON
            // at all, nothing is sent.
            jsonObjFBIDs=new JSONObject();
            array = jsonObj.getJSONArray("data");
	        JSONArray arrayFBIDs = new JSONArray();
            for (int i = 0; i < array.length(); i++) {
            	arrayFBIDs.put(array.getJSONObject(i).getString("id"));
            }
            jsonObjFBIDs.put("fbIds", arrayFBIDs);
          } catch (JSONException e) {
            e.printStackTrace();
          }
          if(jsonObj!=null) {
        	  	Log.i("Response", jsonObjFBIDs.toString());
        	  	new FriendsApi(context).addFacebookFriends(ownFacebookId, jsonObjFBIDs.toString());
          }
	}
	
	public Long getFBFriendsLastAcessTime() {
		// Returns -1 when no fetch has been recorded.
		return (DreamLifeUtils.getInstance(context).getLongValuesFromPreference("lastAccessTime", -1L));
	}
	
	public void setFBFriendsLastAcessTime() {
		DreamLifeUtils.getInstance(context).setLongValuesToPreference("lastAccessTime", new Date().getTime());
	}
	/**
	 * Shows the picture cached under Facebook_Profile_Pic, for use once that image is available.
	 */
	public void setProfilePic() {
		facebookProfilePicBackground.setVisibility(View.VISIBLE);
		facebookProfilePic.setVisibility(View.VISIBLE);
		facebookProfilePic.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("Facebook_Profile_Pic", "AddFriendWizardDialog1"));
	}
	
    private void runAnimations() {
        // One animation set drives all ten coins, and its listener cleans them up.
        AnimationSet animation = new AnimationSet(true);
        Display display = ((MainSkyMenu) context).getWindowManager().getDefaultDisplay();
        int screenHeight = display.getHeight();
        // Each coin drops one full screen height over 2 seconds while fading out.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, screenHeight);
        translateAnimation.setDuration(2000);
        // −1 is Animation.ZORDER_BOTTOM.
        translateAnimation.setZAdjustment(-1);
        animation.addAnimation(translateAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(2000);
        animation.addAnimation(alphaAnimation);
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        animation.setInterpolator(interpolator);
        animation.reset();
        animation.setAnimationListener(new AnimationSuccessListener());
        Random rnd = new Random();
        int currentMarginLeft = 0;
        coinImages = new ArrayList<ImageView>();
        for(int iconCount=0; iconCount<10; iconCount++) {
        	RelativeLayout.LayoutParams lprms = new RelativeLayout.LayoutParams(
        			ViewGroup.LayoutParams.WRAP_CONTENT,
        			ViewGroup.LayoutParams.WRAP_CONTENT);
        	// Reseeding with the current time on each pass means passes within the same
        	// millisecond draw the same numbers.
        	rnd.setSeed(System.currentTimeMillis());
        	// The left margin is the previous left plus 0 to iconCount*5+4, and iconCount*10 is
        	// added below. For coin 2 that is the previous left plus 0–14, then plus 20.
        	int randomLeft= rnd.nextInt(iconCount*5+5)+currentMarginLeft;
        	Log.d("margins", "coinImage " +iconCount +" left: "+randomLeft);
        	// nextInt(300) times a value in [0,1), truncated, gives a top margin from 0 to 298.
        	int topMargin = (int) (rnd.nextInt(300)*Math.random());
        	Log.d("margins", "coinImage " +iconCount +" top: "+topMargin);
        	lprms.setMargins(randomLeft+iconCount*10, topMargin, 0, 0);
        	currentMarginLeft = randomLeft;
        	ImageView coinImage = new ImageView(context);
            coinImage.setLayoutParams(lprms);
        	coinImage.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("coin_animation", "Common"));
        	parentBlock.addView(coinImage);
        	coinImage.setVisibility(View.VISIBLE);
        	coinImage.bringToFront();
			coinImage.clearAnimation();
			coinImage.startAnimation(animation);
			coinImages.add(coinImage);
        }
        
    }
    /**
     * Assumes coinImages holds exactly the ten views added by runAnimations. The views are set to
     * GONE and then removed from parentBlock.
     */
    private final class AnimationSuccessListener implements Animation.AnimationListener {
        public void onAnimationEnd(Animation animation) {
        	// The countdown text replaces the falling coins once they finish.
        	collectBonusTimer.setVisibility(View.VISIBLE);
        	for(int i=0; i<10; i++) {
        		final ImageView coinImage = coinImages.get(i);
        		coinImage.setVisibility(View.GONE);
        		// Removal is posted, so it runs after this animation callback returns.
        		parentBlock.post(new Runnable() {
        			public void run() {
        				parentBlock.removeView(coinImage);
        			}
        		});
        		coinImages.set(i, null);
        	}
        	coinImages = null;
        }
            public void onAnimationRepeat(Animation animation) {}
            public void onAnimationStart(Animation animation) {}
       }

    /**
     * DialogListener to listen if login through Facebook is successful or not
     *
     */
    private final class LoginSuccessListener implements Facebook.DialogListener {
		public void onComplete(Bundle values) {
        	FlurryAgent.logEvent("fbLoginSucess");
			((MainSkyMenu) context).setCollectBonusTimerSwitchedOn(true);
			// After login the bonus button stays hidden and the timer is shown until
			// setCollectBonusTimer decides.
			collectBonusButton.setVisibility(View.GONE);
			collectBonusTimer.setVisibility(View.VISIBLE);
			facebookLoginText.setText(context.getString(R.string.add_friend_step_1_fb_login_completion_text));
	        // parseResopnseStringForIDs sends ownFacebookId; the game user keeps it for later runs.
	        ownFacebookId = values.get("id").toString();
	        User user = DreamLifeConfig.getInstance(context).getGameUser();
	        user.setFbId(ownFacebookId);
	        new UserDBHandler(context).updateUser(user);
			inviteButton.setVisibility(View.VISIBLE);
			// The invite flow opens straight after login, and the friends request that follows is
			// still limited to once a day.
			FacebookHandler.getInstance(context).inviteFacebookFriends();
			sendAddRequestToFacebookFriends();
			facebookProfilePicBackground.setVisibility(View.VISIBLE);
			facebookProfilePic.setVisibility(View.VISIBLE);
			if(facebookProfilePicBitmapDrawable==null)
				getFacebookProfilePic();
		}

            /**
             * Failures and cancels change nothing; the click flag was already cleared in onClick.
             */
            public void onFacebookError(FacebookError e) {}
			public void onError(DialogError e) {}
			public void onCancel() {}
       }

	private void getFacebookProfilePic() {
		// The result arrives through the listener, not as a return value.
		FacebookHandler.getInstance(context).getFacebookProfilePic(new FacebookConListener() {

					public void onSuccessRsponse(
							HttpFacebookConnection currentConnection,
							int statusCode) {
					       InputStream is = null;
				        	BufferedInputStream bis=null;
					        try {
					        	is = currentConnection.getHttpURLConnection().getInputStream();
					        	bis = new BufferedInputStream(is);
					        	if(bis!=null) {
					        		BitmapFactory.Options opt=new BitmapFactory.Options();
							        opt.inScaled=false;
							        // Decodes at full size in ARGB_8888; a failed decode returns
							        // early, and the outer finally blocks still close the stream
							        // and disconnect.
							        opt.inPreferredConfig=Bitmap.Config.ARGB_8888;
						        	facebookProfilePicBitmap = BitmapFactory.decodeStream(bis, null, opt);
						        	if(facebookProfilePicBitmap==null)
						        		return;
						        	facebookProfilePicBitmapDrawable = new BitmapDrawable(facebookProfilePicBitmap);
						        	FileOutputStream fos=null;
									String pngImageName="Facebook_Profile_Pic"+".png";
									// Saved as Facebook_Profile_Pic.png in the app-private
									// "avatar" directory; PNG is lossless, so the quality value
									// 100 has no effect.
									File mypath=new File(context.getDir("avatar", Context.MODE_PRIVATE), pngImageName);
									try {
										fos = new FileOutputStream(mypath);
										// Use the compress method on the BitMap object to write image to the OutputStream
										facebookProfilePicBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
									} catch (FileNotFoundException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									}
									finally {
										try {
											if(fos!=null) {
												fos.flush();
												fos.close();
											}
											if(facebookProfilePicBitmap!=null) {
												facebookProfilePicBitmap.recycle();
												facebookProfilePicBitmap=null;
										    }
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
							        // Reloads local files so the saved picture can be served by
							        // the resource manager.
							        ResourceManager.getInstance(context).loadLocalFiles();
				        		}
				        }catch (IOException e) {
		  					e.printStackTrace();
		  				}
		  				finally {
							try {
								if(bis!=null)
		  			        		bis.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
							finally {
								// Nested in its own finally, so the connection is released even if
								// closing the stream fails.
								if(currentConnection!=null)
									currentConnection.getHttpURLConnection().disconnect();
							}
						}
					}
					
					// Errors leave the drawable field null, so the next show or login tries the
					// download again.
					public void onErrorResponse(HttpFacebookConnection currentConnection,
							String errorDescription) {
					}
				});
	}
}
