/*
 * Runs the café shop screen as a full-screen dialog. The constructor inflates, scales and wires
 * every view once. Each show() loads the drawables and the café item list from the database, fills
 * the horizontal list with the "all" category, and starts a one-second timer that refreshes the
 * coin, cash and energy readouts. Tapping a list item stores it in purchasedCafeitem and opens a
 * confirmation popup; the OK button later reads that field to charge coins or cash and grant
 * energy or a timed bonus. hide() cancels the dialog, which runs onCancel to save the user and
 * release drawables, and then stops the timer.
 */
package com.quadedor.dreamlife.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.GameFlags;
import com.quadedor.dreamlife.common.constants.DreamLifeBuildingConstants;
import com.quadedor.dreamlife.common.constants.DreamLifeFontColors;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.database.handler.CafeItemDBHandler;
import com.quadedor.dreamlife.database.handler.UserDBHandler;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.item.CafeItem;
import com.quadedor.dreamlife.sound.SoundController;
import com.quadedor.dreamlife.ui.horizontallistview.HorizontialListView;
import com.quadedor.dreamlife.user.Stats;
import com.quadedor.dreamlife.user.User;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The dialog is its own click listener and cancel listener, so every button is handled in onClick
 * by view id, and closing is handled in onCancel.
 */
public class CafeDialog extends Dialog implements View.OnClickListener,  DialogInterface.OnCancelListener {
	/**
	 * Holds the full café list for the cafe building, reloaded from the database on each show. It
	 * starts empty, so filtering before the first show yields an empty list.
	 */
	private ArrayList<CafeItem> cafeItemsParentList = new ArrayList<CafeItem>();
	/**
	 * For the "all" category (type 3) this points to the same list object as cafeItemsParentList,
	 * not to a copy, so clearing the parent in onCancel empties it as well.
	 */
	private ArrayList<CafeItem> categoryItemList = null;
	private Context context = null;
	private Activity activity;
	private ResourceManager resourceManager = null;
	private View cafeView;
	private RelativeLayout mainBackground;
	private RelativeLayout leftContainer;
	private RelativeLayout gridBackground;
	private RelativeLayout cafeBuyConfirmContainer;
	private RelativeLayout cafeBuyConfirmTransparentContainer;
	private ImageView buyConfirmOk;
	private ImageView buyConfirmCross;
	private TextView buyConfirmItemPriceValue;
	private TextView buyConfirmItemDescription;
	private TextView buyConfirmItemName;
	private ImageView doneButton;
	private ImageView drinkTab;
	private ImageView drinkBack;
	private ImageView foodTab;
	private ImageView foodBack;
	private ImageView allTab;
	private ImageView allBack;
	private ImageView tabBarShading;
	/**
	 * Set to true at the start of onClick and reset to false at its end, so it only skips a click
	 * that arrives while an earlier onClick is still running.
	 */
	private boolean isCafeDialogDoubleTapOn = false;
	private TextView screenTitle;
	private TextView categoryTitle;
	private ImageView cafeCoinImage;
	private ImageView cafeCashImage;	
	private ImageView cafeEnergyImage;
	/**
	 * Scratch builder that cafeUpdateViews replaces for each readout it writes.
	 */
	private StringBuilder strBuild = null;
	private TextView cafeCoinsText = null, cafeCashText = null, cafeEnergyText = null, cafeEnergyTimeText = null;
	private User user = null;
	private DreamLifeUtils utils = null;
	private ImageView cafeCoinPlusImage;
	private ImageView cafeCashPlusImage;
	/**
	 * The item last chosen in the list, set by Listener.selectedItem and read by the OK branch of
	 * onClick to price and apply the purchase.
	 */
	private CafeItem purchasedCafeitem = null;
	private HorizontialListView horizontalScroll = null;
	private CafeHorizontalListAdapter customListView = null;
	/**
	 * Holders of the last tapped list cell; onCancel releases their drawable callbacks and
	 * destroys their thumbnails.
	 */
	private CafeHolderContaner.CafeViewHolder prevItemViewholder = null;
	private CafeHolderContaner.CafeViewHolder newItemViewholder = null;
	/**
	 * Timer and task are created in timer() on each show and cancelled and nulled in hide, so each
	 * open of the dialog gets a fresh pair.
	 */
	private Timer mainTimer;
    private TimerTask mainTask;
	
    /* Consumes the menu and search keys. Back first closes the buy
     * confirmation popup if it is showing, otherwise hides the dialog.
     */
    private DialogInterface.OnKeyListener cafeKeyListener =       
        new DialogInterface.OnKeyListener() { 
            @Override 
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) { 
                boolean consumed = false; 
                switch (keyCode) 
                { 
                    // Menu and search are reported as consumed, so they do nothing while the café
                    // is open.
                    case KeyEvent.KEYCODE_MENU: 
                    case KeyEvent.KEYCODE_SEARCH: 
                        consumed = true; 
                        break; 
                    case KeyEvent.KEYCODE_BACK: 
                        // Back acts only on key release. The down event is consumed too, so the
                        // dialog's default back handling never runs, and this listener decides
                        // between closing the popup and hiding.
                        if(event.getAction() == KeyEvent.ACTION_UP){
                        	consumed = true;
                        	//Handle when cafe buy dialog is showing
							if(cafeBuyConfirmTransparentContainer.getVisibility() == View.VISIBLE)
							{
								// Only the popup closes; the café dialog stays open.
								cafeBuyConfirmTransparentContainer.setVisibility(View.GONE);
							}
							//Handle when only Cafe dialog is showing
							else
	                        	hide();
                        }else if(event.getAction() == KeyEvent.ACTION_DOWN){ 
                            consumed = true; 
                        }
                        break; 
                    default: 
                        break; 
                }
                return consumed; 
            } 
        }; 
	
	/**
	 * ctx must be an Activity, because the cast below throws ClassCastException otherwise. The
	 * Activity is also used later to run timer updates on the UI thread.
	 */
	public CafeDialog(Context ctx){
		super(ctx, R.style.preview);
		context = ctx;
		activity = (Activity)context;
		resourceManager = ResourceManager.getInstance(context);
		user = DreamLifeConfig.getInstance(context).getGameUser();	
		utils = DreamLifeUtils.getInstance(context);
		LayoutInflater layoutInflater = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		cafeView = layoutInflater.inflate(R.layout.cafe, (ViewGroup)activity.findViewById(R.layout.main_sky_menu));
		mainBackground = (RelativeLayout)cafeView.findViewById(R.id.cafeMainBackground);
		leftContainer = (RelativeLayout)cafeView.findViewById(R.id.leftContainer);
		// The scaling helpers run only here in the constructor, so showing the dialog again does
		// not rescale the views.
		utils.scaleRelativeLayout(leftContainer);
		gridBackground = (RelativeLayout)cafeView.findViewById(R.id.grid_container);
		utils.scaleRelativeLayout(gridBackground);
		cafeBuyConfirmContainer = (RelativeLayout) cafeView.findViewById(R.id.cafeBuyConfirmContainer);
		cafeBuyConfirmTransparentContainer = (RelativeLayout) cafeView.findViewById(R.id.cafeBuyConfirmTransparentContainer);
		buyConfirmOk = (ImageView) cafeView.findViewById(R.id.cafeBuyOkButton);
		buyConfirmCross = (ImageView) cafeView.findViewById(R.id.cafeBuyCrossButton);
		buyConfirmItemPriceValue = (TextView) cafeView.findViewById(R.id.cafeBuyConfirmItemPriceValue);
		GradientText.setGradient(buyConfirmItemPriceValue, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		buyConfirmItemPriceValue.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		buyConfirmItemDescription = (TextView) cafeView.findViewById(R.id.cafeBuyConfirmItemDescription);
		GradientText.setGradient(buyConfirmItemDescription, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		buyConfirmItemDescription.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		buyConfirmItemName = (TextView) cafeView.findViewById(R.id.cafeBuyConfirmTitle);
		GradientText.setGradient(buyConfirmItemName, 0, DreamLifeFontColors.MAIN_HEADING_COLOR);
		buyConfirmItemName.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AlteHaasGroteskBold.ttf"));
		doneButton = (ImageView)cafeView.findViewById(R.id.doneButton);
		utils.scaleViewGroup(doneButton);
		drinkTab = (ImageView)cafeView.findViewById(R.id.drinkButton);
		utils.scaleViewGroup(drinkTab);
		drinkBack = (ImageView)cafeView.findViewById(R.id.drinkBack);
		utils.scaleViewGroup(drinkBack);
		foodTab = (ImageView)cafeView.findViewById(R.id.foodButton);
		utils.scaleViewGroup(foodTab);
		foodBack = (ImageView)cafeView.findViewById(R.id.foodBack);
		utils.scaleViewGroup(foodBack);
		allTab = (ImageView)cafeView.findViewById(R.id.allButton);
		utils.scaleViewGroup(allTab);
		allBack = (ImageView)cafeView.findViewById(R.id.allBack);
		utils.scaleViewGroup(allBack);
		tabBarShading = (ImageView)cafeView.findViewById(R.id.tabShadingImage);
		screenTitle = (TextView)cafeView.findViewById(R.id.cafeTitle);
		GradientText.setGradient(screenTitle, 90, DreamLifeFontColors.UPPER_TITLE_COLOR3);
		screenTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AlteHaasGroteskBold.ttf"));
		utils.scaleTextViewSize(screenTitle);
		categoryTitle = (TextView)cafeView.findViewById(R.id.categoryTitle);
		GradientText.setGradient(categoryTitle, 0, DreamLifeFontColors.BOTTOM_TITLE_COLOR);
		categoryTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		utils.scaleTextViewSize(categoryTitle);
		// These count views are the same ones that cafeIntializeUpdateViews later caches as
		// cafeCoinsText, cafeCashText, cafeEnergyText and cafeEnergyTimeText; here they only get a
		// font and scaling.
		TextView coinCount = (TextView)cafeView.findViewById(R.id.coinCount);
		coinCount.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DORISBR.TTF"));
		utils.scaleTextViewSize(coinCount);
		TextView cashCount = (TextView)cafeView.findViewById(R.id.cashCount);
		cashCount.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DORISBR.TTF"));
		utils.scaleTextViewSize(cashCount);
		TextView energyCount = (TextView)cafeView.findViewById(R.id.energyCount);
		energyCount.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DORISBR.TTF"));
		utils.scaleTextViewSize(energyCount);
		TextView energyTimer = (TextView)cafeView.findViewById(R.id.energyTimer);
		energyTimer.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DORISBR.TTF"));
		utils.scaleTextViewSize(energyTimer);
		this.cafeCoinImage = (ImageView) cafeView.findViewById(R.id.coinImage);
		this.cafeCashImage = (ImageView) cafeView.findViewById(R.id.cashImage);
		this.cafeEnergyImage = (ImageView) cafeView.findViewById(R.id.energyImage);
		this.cafeCoinPlusImage = (ImageView)cafeView.findViewById(R.id.coinPlusImage);
		utils.scaleViewGroup(cafeCoinPlusImage);
		this.cafeCashPlusImage = (ImageView)cafeView.findViewById(R.id.cashPlusImage);
		utils.scaleViewGroup(cafeCashPlusImage);
		// All these clicks go to onClick. The transparent backdrop matches no branch there, so a
		// tap on it plays no sound and changes nothing, but because it is clickable it takes the
		// taps that would otherwise reach the views under the popup.
		buyConfirmOk.setOnClickListener(this);
		buyConfirmCross.setOnClickListener(this);
		drinkTab.setOnClickListener(this);
		foodTab.setOnClickListener(this);
		allTab.setOnClickListener(this);
		tabBarShading.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		cafeBuyConfirmTransparentContainer.setOnClickListener(this);
		setContentView(cafeView);
		// Installing the key listener replaces the default back behaviour described above. The
		// cancel listener makes every cancel(), including the one in hide(), run onCancel.
		this.setOnKeyListener(cafeKeyListener);
		this.setOnCancelListener(this);
		// Must run before show(), because cafeUpdateViews and the timer write into the text fields
		// this call fills in.
		cafeIntializeUpdateViews();
		horizontalScroll = (HorizontialListView) cafeView.findViewById(R.id.listview);
		// Listener is an inner class, so it is created on this instance and reaches the dialog's
		// fields directly; its context argument is ignored.
		horizontalScroll.setOnItemClickListener(this.new Listener(context));
		utils.scaleViewGroup(horizontalScroll);
		RelativeLayout topBarCoinConatiner = (RelativeLayout)cafeView.findViewById(R.id.topBarCoinConatiner);
		topBarCoinConatiner.setOnClickListener(this);
		// Raises the coin container above overlapping siblings so that taps on it reach its click
		// listener.
		topBarCoinConatiner.bringToFront();
		utils.scaleRelativeLayout(topBarCoinConatiner);
		RelativeLayout topBarCashConatiner = (RelativeLayout)cafeView.findViewById(R.id.topBarCashConatiner);
		topBarCashConatiner.setOnClickListener(this);
		topBarCashConatiner.bringToFront();
		utils.scaleRelativeLayout(topBarCashConatiner);
		RelativeLayout topBarEnergyConatiner = (RelativeLayout)cafeView.findViewById(R.id.topBarEnergyConatiner);
		utils.scaleRelativeLayout(topBarEnergyConatiner);
		RelativeLayout topBarCafe = (RelativeLayout)cafeView.findViewById(R.id.topBarCafe);
		utils.scaleRelativeLayout(topBarCafe);
	}
	
	/**
	 * Set android drawables for UI
	 */
    private void setDrawables(){
		// Runs on every show because onCancel recycles the drawables fetched under the
		// "CafeDialog" tag. Those tagged "Common" are not recycled there.
		mainBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("main_background", "Common"));
		leftContainer.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("tab_bar", "Common"));
		gridBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("scrollview_border", "Common"));
		drinkTab.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("energy_tab_button", "CafeDialog"));
		drinkBack.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("tab_bar_arrow", "CafeDialog"));
		foodTab.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("bonus_tab_button", "CafeDialog"));
		foodBack.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("tab_bar_arrow", "CafeDialog"));
		allTab.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("all_tab_button", "CafeDialog"));
		allBack.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("tab_bar_arrow", "CafeDialog"));
		tabBarShading.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("tab_bar_shading", "CafeDialog"));
		doneButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("exit", "Common"));
		buyConfirmOk.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("ok_button_duplicate", "Common"));
		buyConfirmCross.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("close", "Common"));
		cafeBuyConfirmTransparentContainer.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("transparent_bg", "Common"));
		cafeBuyConfirmContainer.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("popup_background", "CafeDialog"));
		this.cafeCoinImage.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("coin_bar", "Common"));
		this.cafeCashImage.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("cash_bar", "Common"));
		this.cafeEnergyImage.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("energy_bar", "Common"));
		// The list is reloaded here rather than in the constructor because onCancel clears it each
		// time the dialog closes.
		this.cafeItemsParentList = new CafeItemDBHandler(context).getAllCafeItems(DreamLifeBuildingConstants.SHOP_BUILDING_CAFE);
		this.allBack.setVisibility(View.VISIBLE);
		// Each show opens on the "all" category, with its arrow made visible just above.
		populateCatagoryItemArray(3);
	}
	
	/**
	 * Type 3 means "all" and reuses the parent list as is. Any other type keeps only the items
	 * whose getType() equals it. For example, parent types [1, 2, 1] with itemType 1 give a list
	 * of two items. A new adapter is built and set on each call.
	 */
	public void populateCatagoryItemArray(int itemType){	
		categoryItemList =  new ArrayList<CafeItem>();
		if(itemType == 3)
			this.categoryItemList = this.cafeItemsParentList;
		else{
			for(int i = 0, size = cafeItemsParentList.size(); i < size; i++)
			{
				if(this.cafeItemsParentList.get(i).getType() == itemType)
				{
					this.categoryItemList.add(this.cafeItemsParentList.get(i));
				}
			}
		}
		this.customListView = new CafeHorizontalListAdapter(context , this.categoryItemList);
		horizontalScroll.setAdapter(this.customListView);	
	}
	
	@Override
	public void show() {
		// super.show() runs first, so the dialog window exists before its contents are refreshed;
		// a failing sound is only printed and does not stop the open.
		super.show();
		try {
			SoundController.getInstance(context).setEventSound(R.raw.dl_door);
		} catch (Exception e) {
			e.printStackTrace();
		}
		GameFlags.isCafeDialogShowing = true;
		setDrawables();
		cafeBuyConfirmContainer.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		layoutParams.setMargins(30, 20, 30, 0);
		// Fills the readouts at once; the timer started next also fires immediately and then once
		// a second.
		cafeUpdateViews();
		timer();
	}
	
	/**
	 * hide() is overridden to close the dialog completely. It clears the building flags, plays the
	 * door sound, and calls cancel(), which runs onCancel and dismisses the dialog. It then stops
	 * the task and the timer so that no further readout updates are scheduled.
	 */
	@Override
	public void hide() {
		GameFlags.getInstance(context).setBuildingShowing(false);
		GameFlags.getInstance(context).setShopStreetViewDoubleTapOn(false);
		try {
			SoundController.getInstance(context).setEventSound(R.raw.dl_door);
		} catch (Exception e) {
			e.printStackTrace();
		}
		cancel();	
		if(mainTask != null)
    	{
    		mainTask.cancel();
    		mainTask = null;
    	}
		if(mainTimer != null)
		{
			// purge drops the cancelled task from the timer's queue before the timer itself is
			// cancelled.
			mainTimer.purge();
			mainTimer.cancel();
			mainTimer = null;
		}
	}
	
	@Override
	public void onClick(View v) {
		if(!isCafeDialogDoubleTapOn)
		{
			isCafeDialogDoubleTapOn = true;
			// The button-click sound is skipped for done, OK and the backdrop; done plays the door
			// sound through hide, and OK plays the purchase sound.
			if((v.getId() != R.id.doneButton) && (v.getId() != R.id.cafeBuyOkButton) && v.getId() != R.id.cafeBuyConfirmTransparentContainer) {
				try {
					SoundController.getInstance(context).setEventSound(R.raw.dl_buttonclick);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(v.getId() == R.id.doneButton)
				hide();
			else if(v.getId() == R.id.topBarCoinConatiner)
				AtmSelectView.getInstance(context).show();
			else if(v.getId() == R.id.topBarCashConatiner)
				AtmSelectView.getInstance(context).show();
			else if(v.getId() == R.id.allButton) {
				// Each tab rebuilds the list only when its own arrow is not already visible, so
				// tapping the current tab does nothing. Types 1 and 2 are used for the drink and
				// food tabs.
				if(allBack.getVisibility() != View.VISIBLE) {
					this.allBack.setVisibility(View.VISIBLE);
					this.foodBack.setVisibility(View.GONE);
					this.drinkBack.setVisibility(View.GONE);
					categoryTitle.setText("");
					populateCatagoryItemArray(3);
				}
			}
			else if(v.getId() == R.id.drinkButton) {
				if(drinkBack.getVisibility() != View.VISIBLE) {
					this.allBack.setVisibility(View.GONE);
					this.foodBack.setVisibility(View.GONE);
					this.drinkBack.setVisibility(View.VISIBLE);
					categoryTitle.setText("");
					populateCatagoryItemArray(1);
			}}else if(v.getId() == R.id.foodButton) {
				if(foodBack.getVisibility() != View.VISIBLE) {
					this.allBack.setVisibility(View.GONE);
					this.foodBack.setVisibility(View.VISIBLE);
					this.drinkBack.setVisibility(View.GONE);
					categoryTitle.setText("");
					populateCatagoryItemArray(2);
			}}else if(v.getId() == R.id.cafeBuyOkButton) {
				try {
					SoundController.getInstance(context).setEventSound(R.raw.dl_purchase);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Cost type 1 pays in coins and 2 in cash; any other cost type charges nothing and
				// only closes the popup. Item type 1 adds energy, type 2 starts a named bonus, and
				// the price is deducted only after the balance check passes.
				int purchaseValue = this.purchasedCafeitem.getCostValue();
				if(this.purchasedCafeitem.getCostType() == 1)	{
					if(this.user.getStats().getCoin() >= purchaseValue) {
						if(this.purchasedCafeitem.getType() == 1)
						{
							Log.d("Response", "Cafe item purchase successful!");
							// This local shadows the user field inside this block only; the bonus
							// branch below uses the field.
							User user = DreamLifeConfig.getInstance(context).getGameUser();
							// Energy is capped at the maximum. For example, energy 18 with effect
							// 5 and max 20 gives 23, so it is set to 20; energy 10 with effect 5
							// is set to 15.
							float energy = user.getStats().getEnergy() + this.purchasedCafeitem.getEffectValue() ;
							int maxEnergy = user.getStats().getMaxEnergy();
							if(energy > maxEnergy)
								user.getStats().setEnergy(maxEnergy);
							else
								user.getStats().setEnergy((int)energy);
						}else if(this.purchasedCafeitem.getType() == 2){
							// Bonuses end five days from now at the same time of day. setDate on
							// this java.util.Date subclass rolls overflowing days into the next
							// month, so the 28th plus 5 in a 30-day month becomes the 3rd of the
							// next month.
							long bonusCurrentTime = System.currentTimeMillis();
							Log.d("Cafe", "Purchased bonus, with item name as "+this.purchasedCafeitem.getItemName());
							// Bonus names are matched exactly, and a type-2 item with any other
							// name is still charged but grants nothing. Both the user object and
							// the preferences are updated, so the flag and the finish time are
							// stored outside this dialog too.
							if("Charmed Life".equals(this.purchasedCafeitem.getItemName())) {
								Date date = new Date(bonusCurrentTime);
								int bonusDate = date.getDate();
								bonusDate += 5;
								date.setDate(bonusDate);
								bonusCurrentTime = date.getTime();
								user.setCafeCharmedLifeBonus(true);
								user.setAvatarCharmedLifeBonusAdditionFator(5);
								utils.setBooleanValuesToPreference("isCafeCharmedLifeBonus", true);
								user.setCafeCharmedLifeBonusFinishTime(bonusCurrentTime);
								utils.setLongValuesToPreference("cafeCharmedLifeBonus", bonusCurrentTime);
							}else if("Focused!".equals(this.purchasedCafeitem.getItemName())) {
								Date date = new Date(bonusCurrentTime);
								int bonusDate = date.getDate();
								bonusDate += 5;
								date.setDate(bonusDate);
								bonusCurrentTime = date.getTime();
								user.setCafeFocusedBonus(true);
								utils.setBooleanValuesToPreference("isCafeFocusedBonuss", true);
								user.setCafeFocusedBonusFinishTime(bonusCurrentTime);
								utils.setLongValuesToPreference("cafeFocusedBonus", bonusCurrentTime);
							}else if("Socialite".equals(this.purchasedCafeitem.getItemName())) {
								Date date = new Date(bonusCurrentTime);
								int bonusDate = date.getDate();
								bonusDate += 5;
								date.setDate(bonusDate);
								bonusCurrentTime = date.getTime();
								user.setCafeSocialiteBonus(true);
								utils.setBooleanValuesToPreference("isCafeSocialiteBonus", true);
								user.setCafeSocialiteBonusFinishTime(bonusCurrentTime);
								utils.setLongValuesToPreference("cafeSocialiteBonus", bonusCurrentTime);
							}
						}
						// The deduction comes after the effect and only when the balance covered
						// the price; for example, 100 coins minus a price of 30 leaves 70.
						int updatedCoin = this.user.getStats().getCoin()- purchaseValue;
						this.user.getStats().setCoin(updatedCoin);
					}else{
						// With too few coins nothing is granted and the buy-currency dialog opens
						// with 1 for coins; the cash branch passes 2.
						Log.d("Response", "Not enough coins to purchase this item");
						(new ModalDialog(context)).showBuyCashDialog(1);
				}}else if(this.purchasedCafeitem.getCostType() == 2)	{
					// Mirrors the coin branch, but checks and deducts cash instead.
					if(this.user.getStats().getCash() >= purchaseValue) {
						if(this.purchasedCafeitem.getType() == 1)
						{
							Log.d("Response", "Cafe item purchase successful!");
							float energy = this.user.getStats().getEnergy() + this.purchasedCafeitem.getEffectValue() ;
							int maxEnergy = this.user.getStats().getMaxEnergy();
							if(energy > maxEnergy)
								this.user.getStats().setEnergy(maxEnergy);
							else
								this.user.getStats().setEnergy((int)energy);
						}else if(this.purchasedCafeitem.getType() == 2){
							long bonusCurrentTime = System.currentTimeMillis();
							if("Charmed Life".equals(this.purchasedCafeitem.getItemName()))
							{
								Log.d("Cafe", "Cafe bonus charm life current time is "+bonusCurrentTime);
								Date date = new Date(bonusCurrentTime);
								int bonusDate = date.getDate();
								bonusDate += 5; 
								date.setDate(bonusDate);
								bonusCurrentTime = date.getTime();
								user.setCafeCharmedLifeBonus(true);
								user.setAvatarCharmedLifeBonusAdditionFator(5);
								utils.setBooleanValuesToPreference("isCafeCharmedLifeBonus", true);
								user.setCafeCharmedLifeBonusFinishTime(bonusCurrentTime);
								utils.setLongValuesToPreference("cafeCharmedLifeBonus", bonusCurrentTime);
								Log.d("Cafe", "Cafe bonus charm life finish time is "+bonusCurrentTime);
							}
							else if("Focused!".equals(this.purchasedCafeitem.getItemName()))
							{
								Date date = new Date(bonusCurrentTime);
								int bonusDate = date.getDate();
								bonusDate += 5;
								date.setDate(bonusDate);
								bonusCurrentTime = date.getTime();
								user.setCafeFocusedBonus(true);
								utils.setBooleanValuesToPreference("isCafeFocusedBonuss", true);
								user.setCafeFocusedBonusFinishTime(bonusCurrentTime);
								utils.setLongValuesToPreference("cafeFocusedBonus", bonusCurrentTime);
							}
							else if("Socialite".equals(this.purchasedCafeitem.getItemName()))
							{
								Date date = new Date(bonusCurrentTime);
								int bonusDate = date.getDate();
								bonusDate += 5;
								date.setDate(bonusDate);
								bonusCurrentTime = date.getTime();
								user.setCafeSocialiteBonus(true);
								utils.setBooleanValuesToPreference("isCafeSocialiteBonus", true);
								user.setCafeSocialiteBonusFinishTime(bonusCurrentTime);
								utils.setLongValuesToPreference("cafeSocialiteBonus", bonusCurrentTime);
							}
						}
						int updatedCash = this.user.getStats().getCash() - purchaseValue;
						this.user.getStats().setCash(updatedCash);
					}else{
						Log.d("Response", "Not enough cash to purchase this item");
						(new ModalDialog(context)).showBuyCashDialog(2);
					}
				}
				// The popup closes after every OK outcome, including when there was not enough
				// money.
				cafeBuyConfirmTransparentContainer.setVisibility(View.GONE);
			}else if(v.getId() == R.id.cafeBuyCrossButton) {
				cafeBuyConfirmTransparentContainer.setVisibility(View.GONE);
				}
		}
		// Reached whether or not the guard skipped the click, so it always clears the flag again.
		isCafeDialogDoubleTapOn = false;
	}
	
	/**
	 * Caches the four readout views so that the per-second updates do not search the view tree.
	 */
	private void  cafeIntializeUpdateViews()
	{
		this.cafeCashText = (TextView) cafeView.findViewById(R.id.cashCount);
		this.cafeCoinsText = (TextView)cafeView.findViewById(R.id.coinCount);
		this.cafeEnergyText = (TextView)cafeView.findViewById(R.id.energyCount);
		this.cafeEnergyTimeText = (TextView)cafeView.findViewById(R.id.energyTimer);
	}
	
	/**
	 * Called on show and every second from the timer on the UI thread. Energy is shown as
	 * "energy/max", for example "12/20". The timer text shows the full string once energy reaches
	 * the maximum, and otherwise the minutes left, a colon and the seconds string from Stats.
	 */
	public void  cafeUpdateViews()
	{
		Stats stats = user.getStats();
		//Setting the value of coins
		strBuild = null;
		strBuild = new StringBuilder();
		strBuild.append(stats.getCoin());
		cafeCoinsText.setText(strBuild.toString());
		//Setting the value of cash
		strBuild = null;
		strBuild = new StringBuilder();
		strBuild.append(stats.getCash());
		cafeCashText.setText(strBuild.toString());
		//Setting the value of energy 
		strBuild = null;
		strBuild = new StringBuilder();
		strBuild.append(stats.getEnergy()).append("/").append(stats.getMaxEnergy());
		cafeEnergyText.setText(strBuild.toString());
		//Setting the remaining time until the next energy point
		if(stats.getEnergy() >= stats.getMaxEnergy())
		{
			strBuild = null;
			strBuild = new StringBuilder();
			strBuild.append(context.getString(R.string.full));
			cafeEnergyTimeText.setText(strBuild.toString());
		}else{
			strBuild = null;
			strBuild = new StringBuilder();
			strBuild.append(stats.getLeftMinutes()).append(":").append(stats.getLeftSecondsString());
			cafeEnergyTimeText.setText(strBuild.toString());
		}
	}
	
	/**
	 * Saves the user and releases drawables when the dialog is cancelled
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		// The user is saved first, so purchases made while the dialog was open are stored before
		// its state is torn down.
		new UserDBHandler(context).updateUser(DreamLifeConfig.getInstance(context).getGameUser());
		GameFlags.isCafeDialogShowing = false;
		if(resourceManager != null){
			// Only drawables tagged "CafeDialog" are recycled; setDrawables fetches them again on
			// the next show.
			resourceManager.recycleClassLevelBitmapDrawables("CafeDialog");
			resourceManager.releaseCallBacksOfDrawables(cafeView);
		}
		// Each holder's thumbnail is destroyed and then nulled, so a holder that is released again
		// skips the destroy step.
		if(prevItemViewholder != null)
		{
			if(resourceManager != null)
				resourceManager.releaseCallBacksOfDrawables(prevItemViewholder.itemParent);
			if(prevItemViewholder.itemThumb != null)
			{
				prevItemViewholder.itemThumb.onDestroy();
				prevItemViewholder.itemThumb = null;
			}
		}
		if(newItemViewholder != null)
		{	
			if(resourceManager != null)
				resourceManager.releaseCallBacksOfDrawables(newItemViewholder.itemParent);
			if(newItemViewholder.itemThumb != null)
			{
				newItemViewholder.itemThumb.onDestroy();
				newItemViewholder.itemThumb = null;
			}
		}
		// Clearing the parent list also empties categoryItemList when the "all" category was
		// selected, since both fields then refer to the same list.
		if(cafeItemsParentList != null)
			cafeItemsParentList.clear();
		if(cafeItemsParentList != null)
			cafeItemsParentList.clear();
		
	}
	
	/**
	 * A new Timer is made on each show. It fires the task right away and then every 1000 ms at a
	 * fixed rate. TimerTask runs on the timer's background thread, so the update is posted through
	 * runOnUiThread, because the views may only be changed on the UI thread.
	 */
	private void  timer()
    {
    	mainTimer = new Timer();
 		mainTask = new TimerTask() {
        	@Override
             public void run() {
        		activity.runOnUiThread(new Runnable() {	
					@Override
					public void run() {	
						cafeUpdateViews();
				}
			});
        }};
        mainTimer.scheduleAtFixedRate(mainTask, 0, 1 * 1000);
    }
	
	/**
	 * Handles taps in the horizontal list: it reads the CafeItem from the tapped cell and opens
	 * the buy popup for it.
	 */
	private class Listener implements AdapterView.OnItemClickListener{
		private CafeItem clickedItem = null;
		
		public Listener(Context ctx){
		}
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				try {
					SoundController.getInstance(context).setEventSound(R.raw.dl_buttonclick);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The cell's tag must be a CafeHolderContaner, whose holder's thumbnail supplies
				// the item. newItemViewholder is updated even when the item turns out to be null.
				newItemViewholder = (((CafeHolderContaner)v.getTag()).holder);
				this.clickedItem = newItemViewholder.itemThumb.getCafeItem();
				if(clickedItem != null){
					selectedItem(clickedItem);
					// After a tap with an item, both holder fields refer to the same holder.
					prevItemViewholder = newItemViewholder;
				}
				
		}
		
		/**
		 * Saves the item for the OK handler, shows its name as the category title, and opens the
		 * popup. The price line reads the purchase_for text, a space, the cost, a space and the
		 * coin or cash word; any other cost type leaves a trailing space with no unit.
		 * String.valueOf renders a null name or description as the text null.
		 */
		private void selectedItem(CafeItem item){
			purchasedCafeitem = item;
			categoryTitle.setText(item.getItemName());
			cafeBuyConfirmTransparentContainer.setVisibility(View.VISIBLE);
			buyConfirmItemName.setText(String.valueOf(item.getItemName()));
			buyConfirmItemDescription.setText(String.valueOf(item.getDescription()));
			StringBuffer costText = new StringBuffer();
			costText.append(context.getString(R.string.purchase_for));
			costText.append(" ");
			costText.append(String.valueOf(item.getCostValue()));
			costText.append(" ");
			if(item.getCostType() == 1){
				costText.append(context.getString(R.string.coin));
			}else if(item.getCostType() == 2){
				costText.append(context.getString(R.string.cash));
			}
			buyConfirmItemPriceValue.setText(costText.toString());
			
		}
	}
}
