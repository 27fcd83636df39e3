/*
 * Shows a full-screen dialog that lists coin and cash packs read from the ATM database, and starts
 * an in-app purchase for the pack the player taps. getInstance creates the dialog for a Context or
 * reuses it; the constructor inflates the fixed layout, scales it and wires the exit and free-cash
 * buttons. Each show() reloads and sorts the items and counts coin (type 1) and cash (type 2)
 * entries. It then builds one slot view per item, fills each slot's images and prices, and writes
 * the player's coin and cash totals. A slot tap stores the item on the hosting MainSkyMenu and
 * opens a notice whose OK button hides the dialog and calls startInApp. hide() resets shared tap
 * flags, clears the slots and cancels, which runs onCancel to release the cached bitmaps.
 */
package com.quadedor.dreamlife.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadedor.dreamlife.MainSkyMenu;
import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.GameFlags;
import com.quadedor.dreamlife.common.constants.DreamLifeFontColors;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.database.handler.AtmDBHandler;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.inapp.InAppBillingConstants;
import com.quadedor.dreamlife.inapp.ResponseHandler;
import com.quadedor.dreamlife.item.AtmItem;
import com.quadedor.dreamlife.sound.SoundController;
import com.quadedor.dreamlife.user.Stats;
import com.tapjoy.TapjoyConnect;

import java.util.ArrayList;
import java.util.Collections;

public class AtmSelectView extends Dialog implements View.OnClickListener,DialogInterface.OnCancelListener{
	/**
	 * Created on the first getInstance call and reused while the same Context is passed. A call
	 * with a different Context replaces it.
	 */
	private static AtmSelectView atmSelectView = null;
	/**
	 * Compared by identity in getInstance and cast to Activity and to MainSkyMenu elsewhere, so
	 * purchases work only when the host is a MainSkyMenu.
	 */
	private Context context = null;
	private ResourceManager resourceManager = null;
	private StringBuilder strBuild = null;
	private TextView screenTitle = null;
	/**
	 * The per-slot arrays here and below are indexed like atmItemsFromDB and are reallocated by
	 * getAllAtmSlotsFromXML on every show.
	 */
	private ImageView atmMainBackground,atmBuyButton[],atmItemSlotsBackground[],atmItemSlotsImage[],atmItemSlotsSaleImage[],coinImage,cashImage,earnFreeCashButton,exitButton,atmItemSlotsCutLine[];
	private View atmView,atmObjectView;
	private TextView atmItemSlotsPurchaseAmount[],atmItemSlotsActualPrice[],atmItemSlotsSalePrice[],percentageBonus[];
	private RelativeLayout atmAmountContainer[],percentageBonusContainer[],parentAtmSlot,atmTopBarCashContainer,atmTopBarCoinContainer,atmSlot[],atmTopBar,atmMainContainer,parentAtmObject[];
	private RelativeLayout atmItemSlots[];
	private HorizontalScrollView horizontalScrollView;
	private TextView atmCoinsText = null,atmCashText = null;
	private AlertDialog inAppAlert = null;
	/**
	 * Set by the first accepted click so later taps are ignored until it is cleared again. It is
	 * cleared after exit, after free cash, after OK on the purchase notice, and in hide.
	 */
	private boolean isAtmDoubleTapOn;
	private Activity activity;
	LayoutInflater layoutInflater;
	/**
	 * Items for the current showing, sorted by AtmItem's natural order.
	 */
	private ArrayList<AtmItem> atmItemsFromDB;
	private DreamLifeUtils dreamLifeUtils;
	/**
	 * cashListSize counts type 2 items and coinListSize counts type 1 items. atmObjectsFromDBSize
	 * is the full item count and bounds every per-slot loop.
	 */
	int cashListSize;
	int coinListSize;
	int atmObjectsFromDBSize;
	/**
	 * Applied to the purchase notice. It swallows Menu and Search keys. Back passes through, but
	 * the notice is not cancelable, so Back does not close it.
	 */
	private DialogInterface.OnKeyListener inAppKeyListener = new DialogInterface.OnKeyListener()
	{
		
		public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) 
		{
				if((keyCode==KeyEvent.KEYCODE_MENU)||(keyCode==KeyEvent.KEYCODE_SEARCH))
				return true;
				else
				return false; 
						
		}
		
	};
	/**
	 * Back is consumed on both key down and key up, and hide() runs only on key up, so it runs
	 * once per press. Consuming Back also skips the Dialog's default handling, which would cancel
	 * without hide's cleanup.
	 */
	private DialogInterface.OnKeyListener AtmKeyListener = new DialogInterface.OnKeyListener()
	{
		
		public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) 
		{
			if((keyCode==KeyEvent.KEYCODE_MENU)||(keyCode == KeyEvent.KEYCODE_SEARCH))
				return true;
			else if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
			{
				hide();
				return true;
			}
			else if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
				return true;
			return false;
		}
	};

	 /**
	  * Builds only the parts that do not depend on the item list. Per-item slots are rebuilt in
	  * show().
	  */
	 private AtmSelectView(Context context) 
	     {
		super(context, R.style.preview);// using our custom theme
		this.context = context;
		// The Context must be an Activity; any other Context throws ClassCastException here.
		activity = (Activity) context;
		resourceManager = ResourceManager.getInstance(context);
		dreamLifeUtils = DreamLifeUtils.getInstance(context);
		// init the individual elements of the screen
		
		layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		atmView = layoutInflater.inflate(R.layout.atm,(ViewGroup)activity.findViewById(R.layout.main_sky_menu));
		// Must come before the findViewById calls below, because Dialog.findViewById searches the
		// content view set here.
		setContentView(atmView);
		
		coinImage = (ImageView) findViewById(R.id.coinImage);
		dreamLifeUtils.scaleViewGroup(coinImage);
		
		cashImage = (ImageView) findViewById(R.id.cashImage);
		dreamLifeUtils.scaleViewGroup(cashImage);
		
		earnFreeCashButton = (ImageView) findViewById(R.id.earnFreeCashButton);
		dreamLifeUtils.scaleViewGroup(earnFreeCashButton);
		
		atmMainBackground = (ImageView) findViewById(R.id.mainBackground);
		dreamLifeUtils.scaleViewGroup(atmMainBackground);
	
		parentAtmSlot = (RelativeLayout) findViewById(R.id.parentAtmSlot);
		
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.atmHorizontalScroll);
		dreamLifeUtils.scaleViewGroup(horizontalScrollView);
		
		atmTopBarCashContainer = (RelativeLayout) findViewById(R.id.topBarCashContainer);
		dreamLifeUtils.scaleRelativeLayout(atmTopBarCashContainer);
		
		atmTopBarCoinContainer = (RelativeLayout) findViewById(R.id.topBarCoinContainer);
		dreamLifeUtils.scaleRelativeLayout(atmTopBarCoinContainer);
			
		atmTopBar = (RelativeLayout) findViewById(R.id.topBarAtm);
		dreamLifeUtils.scaleRelativeLayout(atmTopBar);
		
		atmMainContainer = (RelativeLayout) findViewById(R.id.atmMainContainer);
		dreamLifeUtils.scaleRelativeLayout(atmMainContainer);

		exitButton = (ImageView) atmView.findViewById(R.id.exitButton);
		dreamLifeUtils.scaleViewGroup(exitButton);
		
		// add click listeners
		earnFreeCashButton.setOnClickListener(this);
		// Both buttons share onClick, which tells them apart by view id.
		exitButton.setOnClickListener(this);
		
		screenTitle = (TextView) atmView.findViewById(R.id.atmTitle);
		
		GradientText.setGradient(screenTitle, 90f, DreamLifeFontColors.UPPER_TITLE_COLOR3);
		screenTitle.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/AlteHaasGroteskBold.ttf"));
		dreamLifeUtils.scaleTextViewSize(screenTitle);
		
		// Finds and styles the coin and cash total texts once; atmUpdateViews later only changes
		// their text.
		atmIntializeUpdateViews();
		
		this.setOnKeyListener(AtmKeyListener);
		
		// Registering itself makes the cancel() at the end of hide() run onCancel.
		setOnCancelListener(this);
	 }
	
	/**
	 * A call with a different context than the existing instance creates a new instance for it.
	 */
	public static AtmSelectView getInstance(Context context){
		// Identity comparison, so an equal but distinct Context also produces a fresh dialog.
		if(atmSelectView==null || atmSelectView.context != context){
			atmSelectView = new AtmSelectView(context);
		}
		return atmSelectView;
	}
	/**
	 * Rebuilds the whole slot list from the database before each display, so changes to the ATM
	 * table show up the next time the dialog opens.
	 */
	public void show() {
		// SHOW FULL SCREEN LAYOUT
		
		try {
			// Exceptions from the sound player are printed and ignored, so a sound failure does
			// not stop the dialog opening.
			SoundController.getInstance(context).setEventSound(R.raw.dl_door);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
			
			atmItemsFromDB = new ArrayList<AtmItem>();

			AtmDBHandler atmDb = new AtmDBHandler(context);
			atmItemsFromDB = atmDb.getAllAtmItems();
			atmObjectsFromDBSize = atmItemsFromDB.size();
			coinListSize = 0;
			cashListSize = 0;
			// getAllAtmSlotsFromXML places slots by index alone. The first cashListSize items go
			// into the cash block and the rest into the coin block, so this sort decides where
			// each pack appears.
			Collections.sort(atmItemsFromDB);
			atmObjectsFromDBSize = atmItemsFromDB.size();
			
			// Items whose type is neither 1 nor 2 are counted in neither list but still get a
			// slot, at the end of the coin block.
			for(int i = 0 ; i < atmObjectsFromDBSize ; i++)
			{
				AtmItem tempObj = atmItemsFromDB.get(i);
				if(tempObj.getType() == 1)
					coinListSize++;
				else if(tempObj.getType() == 2)
					cashListSize++;
			}
			
			// Slots must be built before setDrawables, which indexes the arrays allocated there,
			// and both must run before super.show().
			getAllAtmSlotsFromXML();
			setDrawables();

			atmUpdateViews();
			
		super.show();
		
	}
	/**
	 * Clears the double-tap flags of MainSkyMenu and the street screens so those screens accept
	 * taps again once this dialog is gone.
	 */
	public void hide() {
		// DISMISS THE FULL SCREEN LAYOUT
		MainSkyMenu.setMainSkyMenuDoubleTapOn(false);
		GameFlags.getInstance(context).setShopStreetViewDoubleTapOn(false);
		GameFlags.getInstance(context).setCareerStreetViewDoubleTapOn(false);
		GameFlags.getInstance(context).setPartyStreetViewDoubleTapOn(false);
		GameFlags.getInstance(context).setBuildingShowing(false);
		GameFlags.getInstance(context).isShoppingDoubleTapOn = false;
		
		try {
			SoundController.getInstance(context).setEventSound(R.raw.dl_door);
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		atmMainBackground.setVisibility(View.GONE);
		atmMainContainer.setVisibility(View.GONE);
		isAtmDoubleTapOn=false;
		earnFreeCashButton.setVisibility(View.GONE);
		// Hides every slot part built by the last show, using the item count from that show.
		for(int i=0;i<atmObjectsFromDBSize;i++){
			atmItemSlotsBackground[i].setVisibility(View.GONE);
			atmItemSlotsImage[i].setVisibility(View.GONE);
			atmItemSlotsSaleImage[i].setVisibility(View.GONE);
			atmItemSlotsCutLine[i].setVisibility(View.GONE);
			atmBuyButton[i].setVisibility(View.GONE);
			percentageBonus[i].setVisibility(View.GONE);
			atmAmountContainer[i].setVisibility(View.GONE);
			percentageBonusContainer[i].setVisibility(View.GONE);
			atmItemSlotsActualPrice[i].setVisibility(View.GONE);
			atmItemSlotsSalePrice[i].setVisibility(View.GONE);
		}
		// getAllAtmSlotsFromXML adds fresh slot views on each show. Without this removal, old
		// slots with the same ids would stay in the container.
		parentAtmSlot.removeAllViews();
		// Triggers onCancel, registered in the constructor, which releases the bitmaps loaded
		// under this class's key.
		cancel();
		
	}
	/**
	 * Every image comes from the ResourceManager cache under the key "AtmSelectView", which
	 * onCancel releases as a group. Each slot takes one of two paths: a sale layout when the item
	 * has a sale price, otherwise a regular layout.
	 */
	public void setDrawables()
	{
		
		RelativeLayout.LayoutParams lp =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		atmMainContainer.setVisibility(View.VISIBLE);
		atmMainContainer.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("atm_scrollview_background", "AtmSelectView"));
		
		atmMainBackground.setVisibility(View.VISIBLE);
		atmMainBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("friends_main_background", "AtmSelectView"));

		exitButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("exit_button", "AtmSelectView"));
		coinImage.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("coin_bar", "AtmSelectView"));
		cashImage.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("cash_bar", "AtmSelectView"));
		
		earnFreeCashButton.setVisibility(View.VISIBLE);
		earnFreeCashButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("atm_earn_free_cash", "AtmSelectView"));
		
		AtmItem tempObj = new  AtmItem();
		for(int i = 0 ; i <atmObjectsFromDBSize ; i++)
		{
			tempObj = atmItemsFromDB.get(i);
			
			atmItemSlotsBackground[i].setBackgroundDrawable(resourceManager.getBitmapDrawableCached("atm_scrollview_item", "AtmSelectView"));
			atmAmountContainer[i].setBackgroundDrawable(resourceManager.getBitmapDrawableCached("atm_price_background", "AtmSelectView"));
			atmBuyButton[i].setBackgroundDrawable(resourceManager.getBitmapDrawableCached("atm_buy_button", "AtmSelectView"));
			atmBuyButton[i].setVisibility(View.VISIBLE);
			atmAmountContainer[i].setVisibility(View.VISIBLE);
			atmItemSlotsPurchaseAmount[i].setText(String.valueOf(tempObj.getCurrencyValue()));
			// A sale price above zero marks a sale. The sale artwork replaces the regular image,
			// and the actual price is struck through above the sale price. For example, actual
			// 4.99 and sale 2.99 show "$4.99" crossed out, aligned with the top of the buy button,
			// and "$2.99" at the slot bottom.
			if(tempObj.getSalePrice()>0)
			{
				// Type 1 gets coin artwork; every other type gets cash artwork.
				if(tempObj.getType()==1)
				atmItemSlotsSaleImage[i].setBackgroundDrawable(resourceManager.getBitmapDrawableCached("atm_coin_sale", "AtmSelectView"));
				else 
					atmItemSlotsSaleImage[i].setBackgroundDrawable(resourceManager.getBitmapDrawableCached("atm_cash_sale", "AtmSelectView"));
				
				atmItemSlotsActualPrice[i].setVisibility(View.VISIBLE);
				atmItemSlotsActualPrice[i].setText("$"+String.valueOf(tempObj.getActualPrice()));
				// The bonus badge shows only when the bonus text is non-empty. Otherwise the badge
				// is INVISIBLE rather than GONE, so it keeps its place in the layout, which the
				// price texts align their left edge to.
				if(!DreamLifeUtils.isStringEmptyOrNull(tempObj.getBonusPercentage()))
				{
					percentageBonusContainer[i].setBackgroundDrawable(resourceManager.getBitmapDrawableCached("atm_more_background", "AtmSelectView"));
					percentageBonusContainer[i].setVisibility(View.VISIBLE);
					percentageBonus[i].setText(tempObj.getBonusPercentage());
					percentageBonus[i].setVisibility(View.VISIBLE);
				}
				else
					percentageBonusContainer[i].setVisibility(View.INVISIBLE);
				
				// Fresh params keep the inflated width and height but replace the inflated rules.
				// The actual price sits 25 px from the left and above the bottom, leaving room for
				// the sale price below it.
				lp= new RelativeLayout.LayoutParams(atmItemSlotsActualPrice[i].getLayoutParams().width, atmItemSlotsActualPrice[i].getLayoutParams().height);
				lp.setMargins(25, 0, 0, 25);
				lp.addRule(RelativeLayout.ALIGN_LEFT);
				lp.addRule(RelativeLayout.ALIGN_LEFT, percentageBonusContainer[i].getId());
				lp.addRule(RelativeLayout.ALIGN_TOP, atmBuyButton[i].getId());
				atmItemSlotsActualPrice[i].setLayoutParams(lp);
				dreamLifeUtils.scaleTextViewSize(atmItemSlotsActualPrice[i]);
				
				lp = new RelativeLayout.LayoutParams(atmItemSlotsSalePrice[i].getLayoutParams().width,atmItemSlotsSalePrice[i].getLayoutParams().height);
				lp.setMargins(25, 0, 0, 15);
				lp.addRule(RelativeLayout.ALIGN_LEFT);
				lp.addRule(RelativeLayout.ALIGN_LEFT, percentageBonusContainer[i].getId());
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,1);
				atmItemSlotsSalePrice[i].setLayoutParams(lp);
				dreamLifeUtils.scaleTextViewSize(atmItemSlotsSalePrice[i]);
				
				// striked painting
				atmItemSlotsActualPrice[i].setPaintFlags(atmItemSlotsActualPrice[i].getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
				
				atmItemSlotsImage[i].setVisibility(View.GONE);
			
				atmItemSlotsSaleImage[i].setVisibility(View.VISIBLE);
				atmItemSlotsSalePrice[i].setVisibility(View.VISIBLE);
				atmItemSlotsSalePrice[i].setText("$"+String.valueOf(tempObj.getSalePrice()));
			
			}
			else
			{
				if(tempObj.getType()==1)
					atmItemSlotsImage[i].setBackgroundDrawable(resourceManager.getBitmapDrawableCached("atm_scrollview_coin", "AtmSelectView"));
				else 
					atmItemSlotsImage[i].setBackgroundDrawable(resourceManager.getBitmapDrawableCached("atm_scrollview_cash", "AtmSelectView"));

				atmItemSlotsActualPrice[i].setVisibility(View.VISIBLE);
				atmItemSlotsActualPrice[i].setText("$"+String.valueOf(tempObj.getActualPrice()));
				lp= new RelativeLayout.LayoutParams(atmItemSlotsActualPrice[i].getLayoutParams().width, atmItemSlotsActualPrice[i].getLayoutParams().height);
				lp.setMargins(25, 0, 0, 15);
				lp.addRule(RelativeLayout.ALIGN_LEFT);
				lp.addRule(RelativeLayout.ALIGN_LEFT, percentageBonusContainer[i].getId());
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,1);
				atmItemSlotsActualPrice[i].setLayoutParams(lp);
				dreamLifeUtils.scaleTextViewSize(atmItemSlotsActualPrice[i]);
				if(!DreamLifeUtils.isStringEmptyOrNull(tempObj.getBonusPercentage()))
				{
					percentageBonusContainer[i].setBackgroundDrawable(resourceManager.getBitmapDrawableCached("atm_more_background", "AtmSelectView"));
					percentageBonusContainer[i].setVisibility(View.VISIBLE);
					percentageBonus[i].setText(tempObj.getBonusPercentage());
					percentageBonus[i].setVisibility(View.VISIBLE);
				}
				else
					percentageBonusContainer[i].setVisibility(View.INVISIBLE);
				
				// Shows the regular image and hides the sale image, cut line and sale price.
				atmItemSlotsImage[i].setVisibility(View.VISIBLE);
				atmItemSlotsSaleImage[i].setVisibility(View.GONE);
				atmItemSlotsCutLine[i].setVisibility(View.GONE);
				atmItemSlotsSalePrice[i].setVisibility(View.GONE);
			}
			
				
		}

		// Sets the same atmView again as the content view.
		setContentView(atmView);
	}
	/**
	 * Allocates every per-slot array at the current item count and inflates one atm_object layout
	 * per item. Each is wrapped in a RelativeLayout with id i+1 and placed with RelativeLayout
	 * rules, forming two rows per block. Cash items take the first columns and coin items follow
	 * to their right. The four range checks below cover 0 to atmObjectsFromDBSize-1 without
	 * overlap, so exactly one branch sets lp for each slot.
	 */
	public void getAllAtmSlotsFromXML()
	{
		atmObjectsFromDBSize = atmItemsFromDB.size();
		atmItemSlots = new RelativeLayout[atmObjectsFromDBSize];
		atmAmountContainer = new RelativeLayout[atmObjectsFromDBSize];
		percentageBonusContainer = new RelativeLayout[atmObjectsFromDBSize];
		parentAtmObject = new RelativeLayout[atmObjectsFromDBSize];
		atmSlot = new RelativeLayout[atmObjectsFromDBSize];
		atmItemSlotsBackground = new ImageView[atmObjectsFromDBSize];
		atmItemSlotsImage = new ImageView[atmObjectsFromDBSize];
		atmItemSlotsSaleImage = new ImageView[atmObjectsFromDBSize];
		atmItemSlotsCutLine = new ImageView[atmObjectsFromDBSize];
		atmBuyButton = new ImageView[atmObjectsFromDBSize];
		atmItemSlotsPurchaseAmount = new TextView[atmObjectsFromDBSize];
		atmItemSlotsActualPrice = new TextView[atmObjectsFromDBSize];
		atmItemSlotsSalePrice = new TextView[atmObjectsFromDBSize];
		percentageBonus = new TextView[atmObjectsFromDBSize];
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		for(int i=0,j=1;i<atmObjectsFromDBSize;i++,j++)
		{
			atmObjectView = new View(context);
			atmObjectView = layoutInflater.inflate(R.layout.atm_object,(ViewGroup)activity.findViewById(R.layout.main_sky_menu));
			
			atmItemSlots[i] = new RelativeLayout(context);
			
			// The ids 1 to N are how onClick recognises a slot tap. It checks the exit and
			// free-cash ids first.
			atmItemSlots[i].setId(j);
			atmItemSlots[i].addView(atmObjectView);
			// A slot click reaches onClick, which reads the AtmItem from the tag set below.
			atmItemSlots[i].setOnClickListener(this);
			
			
			// Top cash row: the first cashListSize/2 items. With 5 cash items, i=0 and 1 sit on
			// top and i=2, 3 and 4 below.
			if(i<cashListSize/2){
				// Slot 0 has no anchor, so it starts at the container's top-left corner, offset by
				// its margins.
				if(j==1){
					lp = new RelativeLayout.LayoutParams(atmObjectView.getLayoutParams().width,atmObjectView.getLayoutParams().height);
					lp.setMargins(5, 15, 0, 0);
	
				}else{
					lp = new RelativeLayout.LayoutParams(atmObjectView.getLayoutParams().width,atmObjectView.getLayoutParams().height);
					lp.setMargins(5, 15, 0, 0);
					if((i-1)>=0){
						lp.addRule(RelativeLayout.RIGHT_OF, atmItemSlots[i-1].getId());
					}
				}	
			}
			// Bottom cash row, holding the extra item when the cash count is odd.
			if(i>=cashListSize/2 && i<cashListSize){
				// The first bottom cash slot goes below slot 0. With 5 cash items, i=2 sits under
				// i=0.
				if(j==cashListSize/2+1){
					lp = new RelativeLayout.LayoutParams(atmObjectView.getLayoutParams().width,atmObjectView.getLayoutParams().height);
					lp.setMargins(5, -5, 0, 0);
					if((i-cashListSize/2)>=0 && i>0){
						lp.addRule(RelativeLayout.BELOW, atmItemSlots[i-cashListSize/2].getId());
					}
				}else if(j==cashListSize && cashListSize%2 == 1){
					lp = new RelativeLayout.LayoutParams(atmObjectView.getLayoutParams().width,atmObjectView.getLayoutParams().height);
					lp.setMargins(5, -5, 0, 0);
					if((i-1)>=0){
						lp.addRule(RelativeLayout.RIGHT_OF, atmItemSlots[i-1].getId());
					}
					if((i-cashListSize/2-1)>=0){
						lp.addRule(RelativeLayout.BELOW, atmItemSlots[i-cashListSize/2-1].getId());
					}
				}
				else{
					lp = new RelativeLayout.LayoutParams(atmObjectView.getLayoutParams().width,atmObjectView.getLayoutParams().height);
					lp.setMargins(5, -5, 0, 0);
					if((i-1)>=0){
						lp.addRule(RelativeLayout.RIGHT_OF, atmItemSlots[i-1].getId());
					}
					if((i-cashListSize/2)>=0){
						lp.addRule(RelativeLayout.BELOW, atmItemSlots[i-cashListSize/2].getId());
					}
				}
			}
			// Top coin row: the first coinListSize/2 coin items, continuing to the right of the
			// top cash row.
			if(i>=cashListSize && i<cashListSize+coinListSize/2){
				// The first coin slot is placed right of the last top-row cash slot, or of slot 0
				// when that row is empty. With 5 cash and 4 coins, i=5 is placed right of i=1.
				if(j==cashListSize+1){
					lp = new RelativeLayout.LayoutParams(atmObjectView.getLayoutParams().width,atmObjectView.getLayoutParams().height);
					lp.setMargins(5, 15, 0, 0);
					if(i>0){
						lp.addRule(RelativeLayout.RIGHT_OF, atmItemSlots[Math.max(cashListSize/2,1)-1].getId());	
					}
				}else{
					lp = new RelativeLayout.LayoutParams(atmObjectView.getLayoutParams().width,atmObjectView.getLayoutParams().height);
					lp.setMargins(5, 15, 0, 0);
					lp.addRule(RelativeLayout.RIGHT_OF, atmItemSlots[i-1].getId());
				}
			}
			// Bottom coin row. With 5 cash and 4 coins, i=7 goes right of i=4 (the last bottom
			// cash slot) and below i=5, and i=8 goes right of i=7 and below i=6.
			if(i>=cashListSize+coinListSize/2 && i<atmObjectsFromDBSize){
				if(j==cashListSize+coinListSize/2+1){
					lp = new RelativeLayout.LayoutParams(atmObjectView.getLayoutParams().width,atmObjectView.getLayoutParams().height);
					lp.setMargins(5, -5, 0, 0);
					if((i-coinListSize/2-1)>=0){
						lp.addRule(RelativeLayout.RIGHT_OF, atmItemSlots[i-coinListSize/2-1].getId());
					}
					if((i-coinListSize/2)>=0 && coinListSize/2>0){
						lp.addRule(RelativeLayout.BELOW, atmItemSlots[i-coinListSize/2].getId());
					}
				}else if(j==atmObjectsFromDBSize && coinListSize%2 == 1){
					lp = new RelativeLayout.LayoutParams(atmObjectView.getLayoutParams().width,atmObjectView.getLayoutParams().height);
					lp.setMargins(5, -5, 0, 0);
					if((i-1)>=0){
						lp.addRule(RelativeLayout.RIGHT_OF, atmItemSlots[i-1].getId());
					}
					if((i-coinListSize/2-2)>=0){
						lp.addRule(RelativeLayout.BELOW, atmItemSlots[i-coinListSize/2-2].getId());
					}
				}else{
					lp = new RelativeLayout.LayoutParams(atmObjectView.getLayoutParams().width,atmObjectView.getLayoutParams().height);
					lp.setMargins(5, -5, 0, 0);
					if((i-1)>=0){
						lp.addRule(RelativeLayout.RIGHT_OF, atmItemSlots[i-1].getId());
					}
					if((i-coinListSize/2)>=0){
						lp.addRule(RelativeLayout.BELOW, atmItemSlots[i-coinListSize/2].getId());
					}
				}
			}
			
			
			// Lookups run on this slot's own wrapper after addView, so each one finds the view
			// from this slot's inflated layout.
			atmItemSlotsBackground[i] = (ImageView) atmItemSlots[i].findViewById(R.id.atmSlotBackground);
			dreamLifeUtils.scaleViewGroup(atmItemSlotsBackground[i]);
			
			atmAmountContainer[i]=(RelativeLayout) atmItemSlots[i].findViewById(R.id.atmAmountContainer);
			dreamLifeUtils.scaleRelativeLayout(atmAmountContainer[i]);
			
			parentAtmObject[i] =(RelativeLayout) atmItemSlots[i].findViewById(R.id.parentAtmObject);
			dreamLifeUtils.scaleRelativeLayout(parentAtmObject[i]);
			
			atmSlot[i] = (RelativeLayout) atmItemSlots[i].findViewById(R.id.atmSlot);
			dreamLifeUtils.scaleRelativeLayout(atmSlot[i]);
			
			percentageBonusContainer[i]=(RelativeLayout) atmItemSlots[i].findViewById(R.id.percentageBonusContainer);
			dreamLifeUtils.scaleRelativeLayout(percentageBonusContainer[i]);
			
			atmItemSlotsImage[i] = (ImageView) atmItemSlots[i].findViewById(R.id.atmSlotImage);
			dreamLifeUtils.scaleViewGroup(atmItemSlotsImage[i]);
			
			
			atmItemSlotsSaleImage[i] = (ImageView) atmItemSlots[i].findViewById(R.id.atmSlotSaleImage);
			dreamLifeUtils.scaleViewGroup(atmItemSlotsSaleImage[i]);
			
			atmItemSlotsCutLine[i]=(ImageView) atmItemSlots[i].findViewById(R.id.atmSlotOldPriceCutLine);
			atmBuyButton[i] = (ImageView) atmItemSlots[i].findViewById(R.id.atmBuyButton) ;
			dreamLifeUtils.scaleViewGroup(atmBuyButton[i]);
			atmItemSlotsBackground[i].setVisibility(View.VISIBLE);
			atmItemSlotsImage[i].setVisibility(View.VISIBLE);
			
			atmItemSlotsPurchaseAmount[i] = (TextView) atmItemSlots[i].findViewById(R.id.atmSlotCount);
			dreamLifeUtils.scaleTextViewSize(atmItemSlotsPurchaseAmount[i]);
			
			atmItemSlotsActualPrice[i] = (TextView) atmItemSlots[i].findViewById(R.id.atmSlotPrice);
			atmItemSlotsSalePrice[i] = (TextView) atmItemSlots[i].findViewById(R.id.atmSlotSalePrice);
			percentageBonus[i] = (TextView) atmItemSlots[i].findViewById(R.id.percentageBonus);
			dreamLifeUtils.scaleTextViewSize(percentageBonus[i]);
			
			// Uses the params from whichever range branch matched this index.
			atmItemSlots[i].setLayoutParams(lp);
			dreamLifeUtils.scaleRelativeLayout(atmItemSlots[i]);
			// The tag carries the item so onClick can hand it to MainSkyMenu without an index
			// lookup.
			atmItemSlots[i].setTag(atmItemsFromDB.get(i));
			// Added to the shared container; hide() removes all of them.
			parentAtmSlot.addView(atmItemSlots[i]);
			
			
		}
	}
	
	/**
	 * Shows a non-cancelable notice before buying. OK closes the notice and this dialog, then
	 * starts the purchase, and only then clears the tap guard left set by the slot click.
	 */
	private void showInAppInformationDialog()
	{
		inAppAlert = new AlertDialog.Builder(context).create();
		inAppAlert.setTitle("Attention!");
		inAppAlert.setIcon(R.drawable.icon);
		inAppAlert.setMessage("Purchase transaction may take some time.\nYou will get confirmation after its completion.");
		inAppAlert.setCancelable(false);
		inAppAlert.setButton("OK", new DialogInterface.OnClickListener() 
		{
			
			public void onClick(DialogInterface arg0, int arg1) 
			{
				inAppAlert.cancel();
				hide();
				startInApp();
				isAtmDoubleTapOn = false;
			}
		});
		inAppAlert.setOnKeyListener(inAppKeyListener);
		inAppAlert.show();
	}
	/**
	 * Reads the item from MainSkyMenu.boughtAtmItem, which onClick set before the notice appeared.
	 * In test mode no billing request is made: a price under 2.0 reports PURCHASED and any other
	 * reports CANCELED, so 0.99 succeeds and 4.99 is canceled.
	 */
	private void startInApp()
	{
		if(MainSkyMenu.isInAppTestingMode == false)
		{
			 // Without billing support, MainSkyMenu shows billing dialog 1 and no request is sent.
			 if(!DreamLifeConfig.getInstance(context).isBillingSupported())
			 { // DISPLAY ERRROR
				 ((MainSkyMenu)context).createBillingDialog(1);
			 }
			 else
			 {
				 // Marks a transaction in progress before sending the request, and clears the mark
				 // with billing dialog 2 if requestPurchase returns false.
				 DreamLifeConfig.getInstance(context).setIsInAppTransactionInProcess(true);
				 Log.i("InApp", "BEFORE MAKING PURCHASE REQUEST .....  AT ATM ITEM ................ON CLICK");
				 if(!((MainSkyMenu)context).mBillingService.requestPurchase(((MainSkyMenu)context).boughtAtmItem.getProductId(), null))
				 {
					 Log.i("InApp", "PURCHASE REQUEST SENT .....  AT ATM ITEM ................ON CLICK...................AFTER");
					 DreamLifeConfig.getInstance(context).setIsInAppTransactionInProcess(false);
					 ((MainSkyMenu)context).createBillingDialog(2);
				 }
			 }
		}
		else /* IN APP TEST MODE IS ON */
		{
			if(((MainSkyMenu)context).boughtAtmItem.getActualPrice() < 2.0f)
			ResponseHandler.purchaseResponse(context, InAppBillingConstants.PurchaseState.PURCHASED, ((MainSkyMenu)context).boughtAtmItem.getProductId(), null, System.currentTimeMillis(), null);
			else
			ResponseHandler.purchaseResponse(context, InAppBillingConstants.PurchaseState.CANCELED, ((MainSkyMenu)context).boughtAtmItem.getProductId(), null, System.currentTimeMillis(), null);
		}
	}

	/**
	 * The guard drops any click that arrives while an earlier one is still being handled. Exit,
	 * free cash and slot taps are told apart by view id; every click except exit plays the button
	 * sound.
	 */
	public void onClick(View view) 
	{
		if(!isAtmDoubleTapOn)
		{
			isAtmDoubleTapOn = true;
			if(view.getId() != R.id.exitButton)
			{
				try {
					SoundController.getInstance(context).setEventSound(R.raw.dl_buttonclick);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			if(view.getId() == R.id.exitButton)
			{
				hide(); // CLOSE THIS DIALOG
				isAtmDoubleTapOn = false;
			}
			else 
			if(view.getId() == R.id.earnFreeCashButton)
			{
				// Opens the Tapjoy offer wall for the current game user's id.
				TapjoyConnect tapJoyConnect = TapjoyConnect.getTapjoyConnectInstance();
				tapJoyConnect.setUserID(DreamLifeConfig.getInstance(context).getGameUser().getUserId());
				tapJoyConnect.showOffers();
				isAtmDoubleTapOn = false;
			}
			else
			if(view.getId() >= 1 && view.getId() <= atmObjectsFromDBSize)
			{
				((MainSkyMenu)context).boughtAtmItem = (AtmItem)view.getTag();
				showInAppInformationDialog();
			}
		}
	}
	/**
	 * Looks up the coin and cash total texts and applies the DORISBR font loaded from assets.
	 */
	private void atmIntializeUpdateViews()
	{
		atmCashText = (TextView) atmView.findViewById(R.id.cashCount);
		atmCashText.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/DORISBR.TTF"));	
		dreamLifeUtils.scaleTextViewSize(atmCashText);
		
		atmCoinsText = (TextView) atmView.findViewById(R.id.coinCount);
		dreamLifeUtils.scaleTextViewSize(atmCoinsText);
		atmCoinsText.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/DORISBR.TTF"));

	}
	/**
	 * Writes the current user's coin and cash totals from Stats into the top bar.
	 */
	public void atmUpdateViews()
	{
		Stats stats = DreamLifeConfig.getInstance(context).getGameUser().getStats();
		strBuild = null;
		strBuild = new StringBuilder();
		strBuild.append(stats.getCoin());

		atmCoinsText.setText(strBuild.toString());
		
		strBuild = null;
		strBuild = new StringBuilder();
		strBuild.append(stats.getCash());

		atmCashText.setText(strBuild.toString());

	}
	/**
	 * Releases every drawable cached under "AtmSelectView"; setDrawables fetches them again on the
	 * next show. It also drops the slot view references.
	 */
	public void onCancel(DialogInterface dialog) {
		resourceManager.recycleClassLevelBitmapDrawables("AtmSelectView"); 
		atmObjectView = null;
		atmItemSlots = null;	
	}
}
