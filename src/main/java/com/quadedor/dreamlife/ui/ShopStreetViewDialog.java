/*
 * A shopping-street screen shown as a full dialog over the MainSkyMenu activity. It has a stat
 * bar, five shop buildings that unlock by total fashion rating, a bank, a salon, a cafe, and
 * buttons for menu, quests, messages and deals. getInstance creates or reuses the dialog, and the
 * constructor inflates, scales and wires the views. show() loads art, fills stats and badges, then
 * displays. onClick guards taps with shared GameFlags flags and opens other dialogs. hide()
 * refreshes the main menu and cancels, and onCancel frees this screen's bitmaps.
 * unlockNewShoppingBuilding records each shop's unlock once in preferences.
 */
package com.quadedor.dreamlife.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadedor.dreamlife.MainSkyMenu;
import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.UsersApi;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.GameFlags;
import com.quadedor.dreamlife.common.constants.DreamLifeBuildingConstants;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.sound.SoundController;
import com.quadedor.dreamlife.surface.avatarstreetsurface.AvatarStreetSurface;
import com.quadedor.dreamlife.user.Relationship;
import com.quadedor.dreamlife.user.Stats;
import com.quadedor.dreamlife.user.User;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

/**
 * The dialog is its own click, cancel and show listener, so one instance handles every tap, its
 * teardown on cancel and its post-show step.
 */
public class ShopStreetViewDialog extends Dialog implements View.OnClickListener,DialogInterface.OnCancelListener,DialogInterface.OnShowListener {
	
	/**
	 * Used for every singleton lookup and as the identity key in getInstance; the code casts it to
	 * Activity in the constructor and to MainSkyMenu in hide().
	 */
	private Context context = null;
	private DreamLifeConfig config = null;
	private User user = null;
	/**
	 * Bitmaps requested under the group "ShopStreetViewDialog" are recycled as a group in
	 * onCancel, while "Common" ones are left alone.
	 */
	ResourceManager resourceManager = null;
	/**
	 * Building containers 1 to 5 pair with lock icons 1 to 5 and with the rating thresholds 0,
	 * 200, 450, 700 and 950 used in unlockNewShoppingBuilding, updateBuildingLockState and
	 * onClick.
	 */
	private RelativeLayout shopBuilding1=null;
	private RelativeLayout shopBuilding2=null;
	private RelativeLayout shopBuilding3=null;
	private RelativeLayout shopBuilding4=null;
	private RelativeLayout shopBuilding5=null;
	private ImageView shopBuildLock1=null;
	private ImageView shopBuildLock2=null;
	private ImageView shopBuildLock3=null;
	private ImageView shopBuildLock4=null;
	private ImageView shopBuildLock5=null;
	private ImageView bankBuilding=null;
	private ImageView salon=null;
	private ImageView cafe=null;
	private ImageView leftLight=null;
	private ImageView midLight1=null;
	private ImageView midLight2=null;
	private ImageView midLight3=null;
	private ImageView midLight4=null;
	private ImageView midLight5=null;
	private ImageView midLight6=null;
	private ImageView midLight7=null;
	private ImageView stageLight1=null;
	private ImageView stageLight2=null;
	private ImageView rightStageLight=null;
	private ImageView rightLight=null;
	/**
	 * Scratch builder that shopStreetUpdateViews replaces before each stat text it formats.
	 */
	private StringBuilder strBuild = null;
	private TextView statCoinsText = null;
	private TextView statCashText = null;
	private TextView statHotnessText = null;
	private TextView statEnergyText = null;
	private TextView statEnergyTimeText = null;
	private TextView messageBadgeText=null;
	private TextView questBadgeText = null;
	/**
	 * Built only while onClick composes a locked-shop message, and set back to null right after
	 * the message dialog is created.
	 */
	private StringBuffer descriptionBuffer=null;
	HorizontalScrollView horizontalScroll=null;
	private RelativeLayout shopBuildingList=null;	
	private RelativeLayout relationshipImageContainer= null;
	private AvatarStreetSurface streetsurface=null;
	/**
	 * Holds every Shopping created by building taps since the last show; setDrawables replaces it
	 * and onCancel empties it.
	 */
	private ArrayList<Shopping> shoppingList=null;
	private Shopping tempShop=null;
	private DreamLifeUtils dreamLifeUtils = null;
	/**
	 * Building id picked by the latest shop tap from the shop number and the user's gender.
	 */
	private int buildingId ;
	private ImageView relationshipImage = null;
	private Activity activity;
	private View shopStreetView;
	private SoundController soundController;
	/**
	 * Single shared instance. It keeps the Context of the caller that created it until a caller
	 * passes a different Context, and that Context must be an Activity (cast in the constructor) and a MainSkyMenu
	 * (cast in hide()).
	 */
	private static ShopStreetViewDialog shopStreetViewDialog;
	/**
	 * Static so code outside the dialog can read it; show() sets it, hide() clears it, and
	 * unlockNewShoppingBuilding hides lock icons live only while it is true.
	 */
	public static boolean isShopStreetViewVisible = false;
	
	private Button menuButton;
	private Button dealsButton;
	private Button questButton;
	private Button messageButton;
	
	
	
	/**
	 * The Context must be an Activity, because it is cast below. The constructor finds, scales and
	 * wires the views that stay for the life of the instance, while images that are recycled on
	 * cancel are set later, in setDrawables.
	 */
	public ShopStreetViewDialog(Context context)
	{
		super(context,R.style.preview);
		this.context=context;
		activity = (Activity)context;
		config = DreamLifeConfig.getInstance(context);
		dreamLifeUtils = DreamLifeUtils.getInstance(context);
		user = config.getGameUser();
		resourceManager = ResourceManager.getInstance(context);
		soundController = SoundController.getInstance(context);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The inflated tree is kept in shopStreetView, and every later findViewById in this class
		// searches it rather than the dialog window.
		shopStreetView = inflater.inflate(R.layout.shop_street_view,(ViewGroup) activity.findViewById(R.layout.main_sky_menu));
		menuButton = (Button)shopStreetView.findViewById(R.id.menuButton);
		menuButton.setOnClickListener(this);
		
		dreamLifeUtils.scaleViewGroup(menuButton);
		Button profileSettings = (Button)shopStreetView.findViewById(R.id.profileSettings);
		
		dreamLifeUtils.scaleViewGroup(profileSettings);
		questButton =(Button)shopStreetView.findViewById(R.id.questButton);
		questButton.setOnClickListener(this);
		dreamLifeUtils.scaleViewGroup(questButton);
		dealsButton = (Button)shopStreetView.findViewById(R.id.dealsButton);
		dealsButton.setOnClickListener(this);
		dreamLifeUtils.scaleViewGroup(dealsButton);
		messageButton = (Button)shopStreetView.findViewById(R.id.MessagesButton);
		messageButton.setOnClickListener(this);
		dreamLifeUtils.scaleViewGroup(messageButton);
		messageBadgeText =(TextView)shopStreetView.findViewById(R.id.MessagesBadgeText);
		// Both badges start hidden; showMsgBadge and showQuestBadge reveal them during show().
		messageBadgeText.setVisibility(View.INVISIBLE);
		questBadgeText = (TextView)shopStreetView.findViewById(R.id.questBadgeText);
		questBadgeText.setVisibility(View.INVISIBLE);
		relationshipImageContainer = (RelativeLayout)shopStreetView.findViewById(R.id.relationshipImageContainer);
		relationshipImageContainer.setOnClickListener(this);
		setContentView(shopStreetView);
		// The key listener takes over back handling, so the back key goes through hide() rather
		// than the default cancel.
		setOnKeyListener(shopStreetKeyListener);
		setOnCancelListener(this);
		setOnShowListener(this);
		
		// Fetches, colours, fonts and scales the stat text views, which must exist before
		// shopStreetUpdateViews writes to them in show().
		shopStreetIntializeUpdateViews();
		final RelativeLayout shopSurface = (RelativeLayout)shopStreetView.findViewById(R.id.shopSurface);
		dreamLifeUtils.scaleRelativeLayout(shopSurface);
		final RelativeLayout msgBadge =(RelativeLayout)shopStreetView.findViewById(R.id.msgBadge);		
		dreamLifeUtils.scaleRelativeLayout(msgBadge);
		final RelativeLayout questBadge=(RelativeLayout) shopStreetView.findViewById(R.id.questBadge);
		dreamLifeUtils.scaleRelativeLayout(questBadge);
		final RelativeLayout statBarCoinConatiner=(RelativeLayout) shopStreetView.findViewById(R.id.statBarCoinConatiner);
		statBarCoinConatiner.setOnClickListener(this);
		dreamLifeUtils.scaleRelativeLayout(statBarCoinConatiner);
		final RelativeLayout statBarCashConatiner=(RelativeLayout) shopStreetView.findViewById(R.id.statBarCashConatiner);
		statBarCashConatiner.setOnClickListener(this);
		dreamLifeUtils.scaleRelativeLayout(statBarCashConatiner);
		final RelativeLayout statBarHotnessConatiner=(RelativeLayout) shopStreetView.findViewById(R.id.statBarHotnessConatiner);
		dreamLifeUtils.scaleRelativeLayout(statBarHotnessConatiner);
		final RelativeLayout statBarEnergyConatiner=(RelativeLayout) shopStreetView.findViewById(R.id.statBarEnergyConatiner);
		dreamLifeUtils.scaleRelativeLayout(statBarEnergyConatiner);
		dreamLifeUtils.scaleTextViewSize(messageBadgeText);
		dreamLifeUtils.scaleTextViewSize(questBadgeText);
		shopBuilding1=(RelativeLayout)shopStreetView.findViewById(R.id.shopBuildCont1);
		dreamLifeUtils.scaleRelativeLayout(shopBuilding1);		
		shopBuilding2=(RelativeLayout)shopStreetView.findViewById(R.id.shopBuildCont2);		
		dreamLifeUtils.scaleRelativeLayout(shopBuilding2);
		shopBuilding3=(RelativeLayout)shopStreetView.findViewById(R.id.shopBuildCont3);		
		dreamLifeUtils.scaleRelativeLayout(shopBuilding3);
		shopBuilding4=(RelativeLayout)shopStreetView.findViewById(R.id.shopBuildCont4);		
		dreamLifeUtils.scaleRelativeLayout(shopBuilding4);
		shopBuilding5=(RelativeLayout)shopStreetView.findViewById(R.id.shopBuildCont5);	
		dreamLifeUtils.scaleRelativeLayout(shopBuilding5);
		ImageView shopBuild5=(ImageView)shopStreetView.findViewById(R.id.shopBuild5);
		dreamLifeUtils.scaleViewGroup(shopBuild5);
		shopBuildLock1=(ImageView)shopStreetView.findViewById(R.id.shopBuildLockImg1);
		dreamLifeUtils.scaleViewGroup(shopBuildLock1);
		shopBuildLock2=(ImageView)shopStreetView.findViewById(R.id.shopBuildLockImg2);
		dreamLifeUtils.scaleViewGroup(shopBuildLock2);
		shopBuildLock3=(ImageView)shopStreetView.findViewById(R.id.shopBuildLockImg3);
		dreamLifeUtils.scaleViewGroup(shopBuildLock3);
		shopBuildLock4=(ImageView)shopStreetView.findViewById(R.id.shopBuildLockImg4);
		dreamLifeUtils.scaleViewGroup(shopBuildLock4);
		shopBuildLock5=(ImageView)shopStreetView.findViewById(R.id.shopBuildLockImg5);
		dreamLifeUtils.scaleViewGroup(shopBuildLock5);
		bankBuilding=(ImageView)shopStreetView.findViewById(R.id.bankBuilding);
		dreamLifeUtils.scaleViewGroup(bankBuilding);
		bankBuilding.setOnClickListener(this);		
		salon=(ImageView)shopStreetView.findViewById(R.id.salon);
		salon.setOnClickListener(this);		
		dreamLifeUtils.scaleViewGroup(salon);
		shopBuildingList=(RelativeLayout)shopStreetView.findViewById(R.id.shopBuildingList);
		cafe=(ImageView)shopStreetView.findViewById(R.id.cafe);
		cafe.setOnClickListener(this);		
		dreamLifeUtils.scaleViewGroup(cafe);
		leftLight=(ImageView)shopStreetView.findViewById(R.id.leftLight);
		dreamLifeUtils.scaleViewGroup(leftLight);
		midLight1=(ImageView)shopStreetView.findViewById(R.id.midLight1);
		dreamLifeUtils.scaleViewGroup(midLight1);
		midLight2=(ImageView)shopStreetView.findViewById(R.id.midLight2);
		dreamLifeUtils.scaleViewGroup(midLight2);
		midLight3=(ImageView)shopStreetView.findViewById(R.id.midLight3);
		dreamLifeUtils.scaleViewGroup(midLight3);
		midLight4=(ImageView)shopStreetView.findViewById(R.id.midLight4);
		dreamLifeUtils.scaleViewGroup(midLight4);
		midLight5=(ImageView)shopStreetView.findViewById(R.id.midLight5);
		dreamLifeUtils.scaleViewGroup(midLight5);
		midLight6=(ImageView)shopStreetView.findViewById(R.id.midLight6);
		dreamLifeUtils.scaleViewGroup(midLight6);
		midLight7=(ImageView)shopStreetView.findViewById(R.id.midLight7);
		dreamLifeUtils.scaleViewGroup(midLight7);
		stageLight1=(ImageView)shopStreetView.findViewById(R.id.stageLight1);
		dreamLifeUtils.scaleViewGroup(stageLight1);
		stageLight2=(ImageView)shopStreetView.findViewById(R.id.stageLight2);
		dreamLifeUtils.scaleViewGroup(stageLight2);
		rightStageLight=(ImageView)shopStreetView.findViewById(R.id.rightStageLight);
		dreamLifeUtils.scaleViewGroup(rightStageLight);
		rightLight=(ImageView)shopStreetView.findViewById(R.id.rightLight);		
		dreamLifeUtils.scaleViewGroup(rightLight);
		final ImageView cashImage=(ImageView)shopStreetView.findViewById(R.id.cashImage);
		dreamLifeUtils.scaleViewGroup(cashImage);
		final ImageView hotnessImage=(ImageView)shopStreetView.findViewById(R.id.hotnessImage);
		dreamLifeUtils.scaleViewGroup(hotnessImage);
		final ImageView coinImage=(ImageView)shopStreetView.findViewById(R.id.coinImage);
		dreamLifeUtils.scaleViewGroup(coinImage);
		final ImageView energyImage=(ImageView)shopStreetView.findViewById(R.id.energyImage);
		dreamLifeUtils.scaleViewGroup(energyImage);
		final ImageView mainMenuGradient=(ImageView)shopStreetView.findViewById(R.id.mainMenuGradient);
		// This gradient is set once here, whereas the other images are set again on every show by
		// setDrawables.
		mainMenuGradient.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("mainmenu_stat_bar_gradient", "Common"));
		dreamLifeUtils.scaleViewGroup(mainMenuGradient);
		relationshipImage=(ImageView)shopStreetView.findViewById(R.id.relationshipImageFace);
		dreamLifeUtils.scaleViewGroup(relationshipImage);
	
	
		
	}
	
	/**
	 * Builds a new dialog when there is none or the caller's Context is a different object;
	 * otherwise it returns the same dialog with its views and state. Replacing it only drops the
	 * static reference, and the old dialog is not dismissed here.
	 */
	public static ShopStreetViewDialog getInstance(Context context) {
		if(shopStreetViewDialog == null || shopStreetViewDialog.context != context) {
			shopStreetViewDialog = new ShopStreetViewDialog(context);
		}
		return shopStreetViewDialog;
	}
	
	/**
	 * Runs on every show(). It re-reads the user so that gender and rating are current, replaces
	 * shoppingList, reloads all street art (needed because onCancel recycled the class-level
	 * bitmaps), sets the lock icons and attaches the building click listeners.
	 */
	private void setDrawables(){
		user = config.getGameUser();		
		// getStreetsurface returns null until this first runs.
		streetsurface=(AvatarStreetSurface)shopStreetView.findViewById(R.id.shopStreetSurface);
		shoppingList=null;
		shoppingList=new ArrayList<Shopping>();
		ImageView cashImage=(ImageView)shopStreetView.findViewById(R.id.cashImage);
		cashImage.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("cash_bar", "Common"));
		ImageView hotnessImage=(ImageView)shopStreetView.findViewById(R.id.hotnessImage);
		hotnessImage.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("hotness_bar", "Common"));
		ImageView coinImage=(ImageView)shopStreetView.findViewById(R.id.coinImage);
		coinImage.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("coin_bar", "Common"));
		ImageView energyImage=(ImageView)shopStreetView.findViewById(R.id.energyImage);
		energyImage.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("energy_bar", "Common"));
		messageBadgeText.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("button_badge", "Common"));
		questBadgeText.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("button_badge", "Common"));
		shopBuildingList.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("shop_street", "ShopStreetViewDialog"));
		bankBuilding.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("bank_building", "ShopStreetViewDialog"));
		salon.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("salon", "ShopStreetViewDialog"));
		cafe.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("cafe", "ShopStreetViewDialog"));
		// Gender 0 picks the women's shop art, and any other value picks the men's.
		if(config.getGameUser().getGender() == 0){
			womenShoppingStreet();
		} else {
			menShoppingStreet();
		}
		
		// Must follow the user refresh above, since updateBuildingLockState reads the user field.
		updateBuildingLockState();
		shopBuilding1.setOnClickListener(this);
		shopBuilding2.setOnClickListener(this);
		shopBuilding3.setOnClickListener(this);		
		shopBuilding4.setOnClickListener(this);		
		shopBuilding5.setOnClickListener(this);	
		leftLight.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("left_streetlight", "ShopStreetViewDialog"));
		midLight1.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("mid_streetlight", "ShopStreetViewDialog"));
		midLight2.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("mid_streetlight", "ShopStreetViewDialog"));
		midLight3.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("mid_streetlight", "ShopStreetViewDialog"));
		midLight4.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("mid_streetlight", "ShopStreetViewDialog"));
		midLight5.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("mid_streetlight", "ShopStreetViewDialog"));
		midLight6.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("mid_streetlight", "ShopStreetViewDialog"));
		midLight7.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("mid_streetlight", "ShopStreetViewDialog"));
		stageLight1.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("mid_stagelight_1", "ShopStreetViewDialog"));
		stageLight2.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("mid_stagelight_2", "ShopStreetViewDialog"));
		rightStageLight.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("mid_stagelight_2", "ShopStreetViewDialog"));
		rightLight.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("right_streetlight", "ShopStreetViewDialog"));
		menuButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("main_menu_button", "Common"));
	}
	
		/**
		 * Each threshold is tested on its own, so one call can unlock several shops. Each shop's
		 * preference flag is set at most once, which makes repeat calls silent. Example: a rating
		 * of 460 on a first call sets shop1, shop2 and shop3, shows the new-venue dialog twice
		 * (for shops 2 and 3), and hides locks 1 to 3 if the street is visible. A second call with
		 * 460 does nothing.
		 */
		public void unlockNewShoppingBuilding(){
		user = config.getGameUser();
		final int tfashion = user.getTotalFashionRating();	
		// Only shop 1 unlocks without a new-venue dialog; shops 2 to 5 each show one on their
		// first unlock.
		if(tfashion >= 0){
			if(!DreamLifeUtils.getInstance(context).getBooleanValuesFromPreference("shop1",false)){
				DreamLifeUtils.getInstance(context).setBooleanValuesToPreference("shop1",true);
				
				// Lock views are changed only while the street is showing; otherwise
				// updateBuildingLockState sets them from the rating at the next show().
				if(isShopStreetViewVisible){					
					if(shopBuildLock1 != null){												
						shopBuildLock1.setVisibility(View.GONE);
							}
						}
					}
				}
		if(tfashion >= 200){
			if(!DreamLifeUtils.getInstance(context).getBooleanValuesFromPreference("shop2",false)){
				DreamLifeUtils.getInstance(context).setBooleanValuesToPreference("shop2",true);
				new GenralModalDialogs(context).newVenuewDialog();				
				if(isShopStreetViewVisible){					
					if(shopBuildLock2 != null){												
						shopBuildLock2.setVisibility(View.GONE);				
							}
					}
				}
		}
		if(tfashion >= 450){
			if(!DreamLifeUtils.getInstance(context).getBooleanValuesFromPreference("shop3",false)){
				DreamLifeUtils.getInstance(context).setBooleanValuesToPreference("shop3",true);
				new GenralModalDialogs(context).newVenuewDialog();				
				if(isShopStreetViewVisible){					
					if(shopBuildLock3 != null){												
						shopBuildLock3.setVisibility(View.GONE);				
							}
					}
				}
		}
		if(tfashion >= 700){
			if(!DreamLifeUtils.getInstance(context).getBooleanValuesFromPreference("shop4",false)){
				DreamLifeUtils.getInstance(context).setBooleanValuesToPreference("shop4",true);
				new GenralModalDialogs(context).newVenuewDialog();				
				if(isShopStreetViewVisible){					
					if(shopBuildLock4 != null){												
						shopBuildLock4.setVisibility(View.GONE);				
							}
					}
				}
		}
		if(tfashion >= 950){
			if(!DreamLifeUtils.getInstance(context).getBooleanValuesFromPreference("shop5",false)){
				DreamLifeUtils.getInstance(context).setBooleanValuesToPreference("shop5",true);
				new GenralModalDialogs(context).newVenuewDialog();				
				if(isShopStreetViewVisible){					
					if(shopBuildLock5 != null){												
						shopBuildLock5.setVisibility(View.GONE);				
							}
					}
				}
		}
		
	}
	
	/**
	 * Works only from the current rating, not from the preference flags, using the user field that
	 * the caller must have refreshed. Example: a rating of 450 hides locks 1 to 3 and shows locks
	 * 4 and 5. The lock image is loaded only for locks that are shown.
	 */
	public void updateBuildingLockState(){
		final int tfashion = user.getTotalFashionRating();		
		if(tfashion >= 0){		
			shopBuildLock1.setVisibility(View.GONE);	
		}else{
			shopBuildLock1.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("lock_icon", "Common"));
			shopBuildLock1.setVisibility(View.VISIBLE);
		}
		if(tfashion >= 200){		
			shopBuildLock2.setVisibility(View.GONE);	
		}else{
			shopBuildLock2.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("lock_icon", "Common"));
			shopBuildLock2.setVisibility(View.VISIBLE);
		}
		if(tfashion >= 450){		
			shopBuildLock3.setVisibility(View.GONE);	
		}else{
			shopBuildLock3.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("lock_icon", "Common"));
			shopBuildLock3.setVisibility(View.VISIBLE);
		}
		if(tfashion >= 700){		
			shopBuildLock4.setVisibility(View.GONE);	
		}else{
			shopBuildLock4.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("lock_icon", "Common"));
			shopBuildLock4.setVisibility(View.VISIBLE);
		}
		if(tfashion >= 950){		
			shopBuildLock5.setVisibility(View.GONE);	
		}else{
			shopBuildLock5.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("lock_icon", "Common"));
			shopBuildLock5.setVisibility(View.VISIBLE);
		}

	}
	
		
	/**
	 * The five buildings get the shopwomen1 to shopwomen5 art from the class-level group, which is
	 * recycled on cancel.
	 */
	private void womenShoppingStreet()
	{
		shopBuilding1.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("shopwomen1", "ShopStreetViewDialog"));
		shopBuilding2.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("shopwomen2", "ShopStreetViewDialog"));
		shopBuilding3.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("shopwomen3", "ShopStreetViewDialog"));
		shopBuilding4.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("shopwomen4", "ShopStreetViewDialog"));
		shopBuilding5.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("shopwomen5", "ShopStreetViewDialog"));
	}
		
	/**
	 * Same as womenShoppingStreet but with the shopmen1 to shopmen5 art.
	 */
	private void menShoppingStreet()
	{
		shopBuilding1.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("shopmen1", "ShopStreetViewDialog"));
		shopBuilding2.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("shopmen2", "ShopStreetViewDialog"));
		shopBuilding3.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("shopmen3", "ShopStreetViewDialog"));
		shopBuilding4.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("shopmen4", "ShopStreetViewDialog"));
		shopBuilding5.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("shopmen5", "ShopStreetViewDialog"));
	}
	

	
	/**
	 * <i>show()</i>  is used to show the current view.
	 */
	public void show() {
		// Clears the shared double-tap flag and the cancel flag so that the first tap after
		// opening is handled.
		GameFlags.getInstance(context).setShopStreetViewDoubleTapOn(false);
		cancelClicked = false;
		// Art must be reloaded before display because the previous cancel recycled it.
		setDrawables();
		shopStreetUpdateViews();
		// Set before the dialog is displayed, so unlocks that happen while it is open update the
		// lock icons directly.
		ShopStreetViewDialog.isShopStreetViewVisible = true;
		updateRelationOnShopStreet();
		showMsgBadge();
		showQuestBadge();
		// Called last so every view is filled before the window appears; onShow runs after this.
		super.show();
	}

	/**
	 * <i>updateRelationOnShopStreet()</i>  shows the relationship heart when the user has a relationship and hides it otherwise.
	 */
	
	public void updateRelationOnShopStreet()
	{
		// Any non-null relationship, NPC or player, shows the heart. With none, INVISIBLE hides
		// the heart but keeps its layout space.
		final Relationship rel=config.getRelationship();
		if((rel != null)){			
			relationshipImageContainer.setVisibility(View.VISIBLE);
			relationshipImage.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("mainmenu_button_heart", "Common"));
		}else{
			relationshipImageContainer.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * <i>showMsgBadge()</i>  is used to show the messagesBadge.
	 */
	
	public void showMsgBadge(){
		// Shows the count as text, so 3 pending messages give "3". A count of zero leaves the
		// badge as it was; hideMsgBadge is what hides it.
		if(config.messagesToBeDisplayed > 0){
            messageBadgeText.setVisibility(View.VISIBLE);
            messageBadgeText.setText(""+(config.messagesToBeDisplayed));
		}
	}
	
	/**
	 * <i>hideMsgBadge()</i>  is used to hide the messagesBadge if it is visible.
	 */
	
	public void hideMsgBadge(){
		if(messageBadgeText.getVisibility() == View.VISIBLE){
            messageBadgeText.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * <i>showQuestBadge()</i>  is used to show the questBadge.
	 */
	
	public void showQuestBadge(){
		// The badge always reads "1" when the flag is on, whatever the number of quests.
		if(GameFlags.getInstance(context).isQuestBadgeVisible()){
			questBadgeText.setVisibility(View.VISIBLE);
			questBadgeText.setText("1");
		}else{
			hideQuestBadge();
		}
	}
	
	/**
	 * <i>hideQuestBadge()</i>  is used to hide the questBadge if it is visible.
	 */
	
	public void hideQuestBadge(){
		if(questBadgeText.getVisibility() == View.VISIBLE){
			questBadgeText.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Set by onCancel and cleared by show(), so taps that arrive after the dialog has been
	 * cancelled are dropped.
	 */
	private boolean cancelClicked = false;
	
	/**
	 * <i>onCLick()</i>  is used to handle the click event of all views  on the current dialog.
	 */

	public void onClick(View v) {
		// ignore clicks once the dialog has been cancelled
		if(cancelClicked)
			return;
		// Shared guard flag: the first accepted tap sets it, and every later tap returns here
		// until show(), hide() or the shop-1 locked branch clears it.
		if(GameFlags.getInstance(context).isShopStreetViewDoubleTapOn()){
			return;
		}
		GameFlags.getInstance(context).setShopStreetViewDoubleTapOn(true);
		user = config.getGameUser();

		// The rating is read once per tap and compared against the same thresholds as
		// updateBuildingLockState, so a visible lock and a refused tap agree.
		final int tfashion = user.getTotalFashionRating();
				
				switch(v.getId()){
				case R.id.menuButton:{
					// Cancels the dialog through hide(), which also refreshes the main menu.
					hide();
					break;
				}
				case R.id.relationshipImageContainer : {
					// With no relationship nothing happens. An NPC partner opens the interaction
					// scene, and a player partner's info is requested by id only when the id is
					// non-empty. In both cases the street is hidden afterwards.
					if(DreamLifeConfig.getInstance(context).getRelationship() != null)
					{
						if(DreamLifeConfig.getInstance(context).getRelationship().isNPCRelation())
						{
							new RelationshipInteractionScene(context).show();
						}
						else
						{
							final String userId = DreamLifeConfig.getInstance(context).getRelationship().getRelationshipUserId();
							if(!DreamLifeUtils.isStringEmptyOrNull(userId)){
								UsersApi.getInstance(context).getRelationUserInfo(userId);
							}
						}
						hide();
					}
					break;
				}
				
				// With a threshold of 0, only a negative rating reaches the toast branch. The
				// Shopping is created and listed even when another building is already showing,
				// but it is shown only when the building-showing flag is clear. That flag is set
				// before show so that repeat taps skip; this class sets it but never clears it.
				case R.id.shopBuildCont1:{	
					if(tfashion >= 0){
						if(user.getGender()==0){
							buildingId = DreamLifeBuildingConstants.SHOP_BUILDING_WOMEN_1;
						}else{
							buildingId=DreamLifeBuildingConstants.SHOP_BUILDING_MEN_1;
						}
						tempShop=new Shopping(context);
						shoppingList.add(tempShop);
						if(!GameFlags.getInstance(context).isBuildingShowing()){
							GameFlags.getInstance(context).setBuildingShowing(true);
							tempShop.show(buildingId);
						}
					}else {
						Toast.makeText(context, "You Need TotalFashion Rating of 0", Toast.LENGTH_SHORT).show();
						// This branch clears the double-tap flag so that taps keep working after
						// the toast.
						GameFlags.getInstance(context).setShopStreetViewDoubleTapOn(false);
					}
					break;
				}
				case R.id.shopBuildCont2:{
					if(tfashion >= 200){
						if(user.getGender()==0){
							buildingId = DreamLifeBuildingConstants.SHOP_BUILDING_WOMEN_2;
						}else{
							buildingId=DreamLifeBuildingConstants.SHOP_BUILDING_MEN_2;
						}
						tempShop=new Shopping(context);
						shoppingList.add(tempShop);
						if(!GameFlags.getInstance(context).isBuildingShowing()){
							GameFlags.getInstance(context).setBuildingShowing(true);
							tempShop.show(buildingId);
						}
					}else{
						// Message = common text + " " + shop name + " " + shop text. Container 2
						// uses R.string.shop_1; the shop string ids run one behind the container
						// numbers in each of these branches.
						descriptionBuffer = new StringBuffer();
						descriptionBuffer.append(context.getString(R.string.need_more_fashion_rating_common));
						descriptionBuffer.append(" ");
						descriptionBuffer.append(context.getString(R.string.shop_1));
						descriptionBuffer.append(" ");
						descriptionBuffer.append(context.getString(R.string.need_more_fashion_rating_shop));
						// The locked message is a CareerModalDialog built with the text above and
						// true as its second argument.
						new CareerModalDialog(context).needHigherTotalFashionRatingDialog(descriptionBuffer.toString(),true);
						descriptionBuffer = null;	
					}
					break;
				}				
				case R.id.shopBuildCont3:{
					if(tfashion >= 450){
						if(user.getGender()==0){
							buildingId = DreamLifeBuildingConstants.SHOP_BUILDING_WOMEN_3;
						}else{
							buildingId=DreamLifeBuildingConstants.SHOP_BUILDING_MEN_3;
						}	
						tempShop=new Shopping(context);
						shoppingList.add(tempShop);
						if(!GameFlags.getInstance(context).isBuildingShowing()){
							GameFlags.getInstance(context).setBuildingShowing(true);
							tempShop.show(buildingId);
						}							
					}else{
						descriptionBuffer = new StringBuffer();
						descriptionBuffer.append(context.getString(R.string.need_more_fashion_rating_common));
						descriptionBuffer.append(" ");
						descriptionBuffer.append(context.getString(R.string.shop_2));
						descriptionBuffer.append(" ");
						descriptionBuffer.append(context.getString(R.string.need_more_fashion_rating_shop));
						new CareerModalDialog(context).needHigherTotalFashionRatingDialog(descriptionBuffer.toString(),true);
						descriptionBuffer = null;
					}
					break;
				}			
				case R.id.shopBuildCont4:{
					if(tfashion >= 700){
						if(user.getGender()==0){
							buildingId = DreamLifeBuildingConstants.SHOP_BUILDING_WOMEN_4;
						}else{
							buildingId=DreamLifeBuildingConstants.SHOP_BUILDING_MEN_4;
						}
						tempShop=new Shopping(context);
						shoppingList.add(tempShop);
						if(!GameFlags.getInstance(context).isBuildingShowing()){
							GameFlags.getInstance(context).setBuildingShowing(true);
							tempShop.show(buildingId);
						}
					}else{
						descriptionBuffer = new StringBuffer();
						descriptionBuffer.append(context.getString(R.string.need_more_fashion_rating_common));
						descriptionBuffer.append(" ");
						descriptionBuffer.append(context.getString(R.string.shop_3));
						descriptionBuffer.append(" ");
						descriptionBuffer.append(context.getString(R.string.need_more_fashion_rating_shop));
						new CareerModalDialog(context).needHigherTotalFashionRatingDialog(descriptionBuffer.toString(),true);
						descriptionBuffer = null;
					}
					break;	
				}	
				case R.id.shopBuildCont5:{
					if(tfashion >= 950){
						if(user.getGender()==0){
							buildingId = DreamLifeBuildingConstants.SHOP_BUILDING_WOMEN_5;
						}else{
							buildingId=DreamLifeBuildingConstants.SHOP_BUILDING_MEN_5;
						}
						tempShop=new Shopping(context);
						shoppingList.add(tempShop);
						if(!GameFlags.getInstance(context).isBuildingShowing()){
							GameFlags.getInstance(context).setBuildingShowing(true);
							tempShop.show(buildingId);
						}
					}else{
						descriptionBuffer = new StringBuffer();
						descriptionBuffer.append(context.getString(R.string.need_more_fashion_rating_common));
						descriptionBuffer.append(" ");
						descriptionBuffer.append(context.getString(R.string.shop_4));
						descriptionBuffer.append(" ");
						descriptionBuffer.append(context.getString(R.string.need_more_fashion_rating_shop));
						new CareerModalDialog(context).needHigherTotalFashionRatingDialog(descriptionBuffer.toString(),true);
						descriptionBuffer = null;
					}
					break;
				}
				// The salon, cafe and bank all respect the shared building-showing flag. The salon
				// and the ATM view are singletons, while the cafe is created anew each time.
				case R.id.salon:{
					if(!GameFlags.getInstance(context).isBuildingShowing()){
						GameFlags.getInstance(context).setBuildingShowing(true);
						SalonDialog.getInstance(context).show();
					}
					break;
				}	
				case R.id.cafe:{
					if(!GameFlags.getInstance(context).isBuildingShowing()){
						GameFlags.getInstance(context).setBuildingShowing(true);
						new CafeDialog(context).show();
					}					
					break;
				}				
				case R.id.bankBuilding :{
					if(!GameFlags.getInstance(context).isBuildingShowing()){
						GameFlags.getInstance(context).setBuildingShowing(true);
						AtmSelectView.getInstance(context).show();
					}					
					break;
				}
				case R.id.questButton:{
					try {
						// A sound failure is caught and printed so the quest dialog still opens.
						soundController.setEventSound(R.raw.dl_buttonclick);
					} catch (Exception e) {
						e.printStackTrace();
					}
					new ModalDialog(context).showQuestDialog();

					break;
				}
				case R.id.MessagesButton:{
					try {
						soundController.setEventSound(R.raw.dl_buttonclick);
					} catch (Exception e) {
						e.printStackTrace();
					}
					new MessagesTabbedDialog(context).showMessages();
					break;
				}
				// Cash and coin taps fall through to the same ATM view, and unlike the bank
				// building they do not check or set the building-showing flag.
				case R.id.statBarCashConatiner:
				case R.id.statBarCoinConatiner:
				{
					try {
						soundController.setEventSound(R.raw.dl_buttonclick);
					} catch (Exception e) {
						e.printStackTrace();
					}
					AtmSelectView.getInstance(context).show();
					break;
				}
				case R.id.dealsButton:{
					
					// Logs the "dealsBtnClicked" analytics event before the click sound and the
					// deals dialog.
					FlurryAgent.logEvent("dealsBtnClicked");
					try {
				        soundController.setEventSound(R.raw.dl_buttonclick);
					} catch (Exception e) {
						e.printStackTrace();
					}
					DealsModalDialog.getInstance(context).showdealsModalDialog();

					break;
				}
				default :
					break;
				}

	}//end of onClick
	
	/**
	 * Replaces Dialog.hide(). It refreshes MainSkyMenu first, which needs the stored Context to be
	 * that activity, clears the visible flag and both double-tap flags, then calls cancel(), which
	 * runs onCancel through the listener set in the constructor.
	 */
	public void hide() {
		Log.d("ShopStreetViewDialog", "calling hide()");
		((MainSkyMenu) context).skyUpdateViews();
		ShopStreetViewDialog.isShopStreetViewVisible = false;
		GameFlags.getInstance(context).setShopStreetViewDoubleTapOn(false);
		MainSkyMenu.setMainSkyMenuDoubleTapOn(false);
		cancel();
	}
	/**
	 * Run once from the constructor. Each of the five stat views gets white text, the DORISBR font
	 * loaded from assets, and a scaled text size.
	 */
	private void shopStreetIntializeUpdateViews() {
		statCashText  = (TextView)shopStreetView.findViewById(R.id.cashCount);
		statCoinsText = (TextView)shopStreetView.findViewById(R.id.coinCount);
		statHotnessText = (TextView)shopStreetView.findViewById(R.id.hotnessCount);
		statEnergyText = (TextView)shopStreetView.findViewById(R.id.energyCount);
		statEnergyTimeText = (TextView)shopStreetView.findViewById(R.id.energyTime);
		statCashText.setTextColor(Color.WHITE);
		statCoinsText.setTextColor(Color.WHITE);
		statHotnessText.setTextColor(Color.WHITE);
		statEnergyText.setTextColor(Color.WHITE);
		statEnergyTimeText.setTextColor(Color.WHITE);
		statCashText.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/DORISBR.TTF"));
		statCoinsText.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/DORISBR.TTF"));
		statHotnessText.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/DORISBR.TTF"));
		statEnergyText.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/DORISBR.TTF"));
		statEnergyTimeText.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/DORISBR.TTF"));
		dreamLifeUtils.scaleTextViewSize(statCashText);
		dreamLifeUtils.scaleTextViewSize(statCoinsText);
		dreamLifeUtils.scaleTextViewSize(statHotnessText);
		dreamLifeUtils.scaleTextViewSize(statEnergyText);
		dreamLifeUtils.scaleTextViewSize(statEnergyTimeText);
	}
	
	/**
	 * Reads the stats fresh from config rather than from the user field. Energy shows as
	 * "energy/max", for example 7 and 10 give "7/10". The timer shows the "full" string when
	 * energy is at or above max; otherwise it joins minutes and the seconds string, so 4 and "05"
	 * give "4:05".
	 */
	public void shopStreetUpdateViews()
	{
		final User user = config.getGameUser();
		Stats userStats = user.getStats();
		strBuild =null; 
		strBuild = new StringBuilder();
		strBuild.append(userStats.getCoin());
		statCoinsText.setText(strBuild.toString());
		strBuild=null;
		strBuild = new StringBuilder();
		strBuild.append(userStats.getCash());
		statCashText.setText(strBuild.toString());
		strBuild=null;
		strBuild = new StringBuilder();
		strBuild.append(user.getTotalFashionRating());
		statHotnessText.setText(strBuild.toString());
		strBuild=null;
		strBuild = new StringBuilder();
		strBuild.append(userStats.getEnergy()).append("/").append(userStats.getMaxEnergy());
		statEnergyText.setText(strBuild.toString());
		if(userStats.getEnergy() >= userStats.getMaxEnergy())
		{
			strBuild=null;
			strBuild = new StringBuilder();
			strBuild.append(context.getString(R.string.full));
			statEnergyTimeText.setText(strBuild.toString());
		}
		else
		{
			strBuild=null;
			strBuild = new StringBuilder();
			strBuild.append(userStats.getLeftMinutes()).append(":").append(userStats.getLeftSecondsString());
			statEnergyTimeText.setText(strBuild.toString());
		}
	}

	
	
	
	/**
	 * <i>shopStreetKeyListener</i>  consumes the Search and Menu keys and hides the dialog when the back key is released.
	 */
	private DialogInterface.OnKeyListener shopStreetKeyListener = new DialogInterface.OnKeyListener() {
		// Returning true consumes the event. Search and Menu are swallowed on every action. Back
		// is consumed on release, which keeps Dialog from running its own back cancel, and it
		// hides the street unless the flirt-failure dialog is up. A back press-down and all other
		// keys return false and pass through.
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if(keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_MENU){
				return true;
			}else if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
				if(!PartyModalDialog.isFlirtFailureDialogVisible) {
					hide();
				}
			} else {
				return false;
			}
			return true;
		}
	};

	/**
	 * Runs on every cancel, including the one from hide(). It blocks further taps, recycles every
	 * bitmap loaded under the class group (which is why setDrawables reloads them on the next
	 * show), and empties the list of Shopping objects. The loop only clears the local reference.
	 */
	public void onCancel(final DialogInterface dialog)
	{
		cancelClicked = true;
		resourceManager.recycleClassLevelBitmapDrawables("ShopStreetViewDialog");
		final int listSize = shoppingList.size();
		
		for ( int i=0;i<listSize;i++ )
		{
			tempShop=shoppingList.get(i);
			tempShop = null;
		}
		shoppingList.clear();
	}

	/**
	 * Set in setDrawables, so it is null before the first show().
	 */
	public AvatarStreetSurface getStreetsurface() {
		return streetsurface;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		Log.d("ShopStreetViewDialog", "calling onShow");
		if(PartyModalDialog.isFlirtFailureDialogVisible) {
			PartyModalDialog.getInstance(context).hideModalDialog();
		}
		Log.d("ShopStreetViewDialog", "after calling onShow");
	}
}// end of class
