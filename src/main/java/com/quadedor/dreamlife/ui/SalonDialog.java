/*
 * Shows one full-screen dialog where the game user's avatar look (skin, hair style, hair colour,
 * eyes, lips) is changed, with the changes billed in coins and cash. The constructor inflates and
 * scales the views once. Each show() reloads the user, rebuilds the category tabs and the
 * id-to-item map for the gender, snapshots the current look and zeroes the invoice. Taps in the
 * horizontal item list go through Listener, which writes the picked item onto the user, redraws
 * the avatar and recomputes the invoice against the snapshot. Leaving with a non-zero invoice
 * opens a confirmation panel: its OK button deducts the amounts when both balances suffice and
 * otherwise restores the snapshot, and its cross button restores the snapshot. Closing goes
 * through cancel(), whose handler saves the user, calls UsersApi.updateSalonLook and recycles the
 * bitmaps cached under the CustomizeLookDialog group.
 */
package com.quadedor.dreamlife.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadedor.dreamlife.MainSkyMenu;
import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.UsersApi;
import com.quadedor.dreamlife.avatar.Avatar;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.GameFlags;
import com.quadedor.dreamlife.common.constants.DreamLifeFontColors;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.database.handler.UserDBHandler;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.item.SalonItem;
import com.quadedor.dreamlife.salon.Salon;
import com.quadedor.dreamlife.sound.SoundController;
import com.quadedor.dreamlife.surface.avatarfacesurface.AvatarFaceSurface;
import com.quadedor.dreamlife.ui.horizontallistview.HorizontialListView;
import com.quadedor.dreamlife.user.Stats;
import com.quadedor.dreamlife.user.User;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The dialog is its own click, cancel and show listener, so every button wired in the constructor
 * lands in onClick, and closing through cancel() lands in onCancel.
 */
public class SalonDialog extends Dialog implements View.OnClickListener,
		DialogInterface.OnCancelListener, DialogInterface.OnShowListener {

	/**
	 * Held singleton; getInstance replaces it whenever it is asked for with a different context.
	 */
	private static SalonDialog salonDialog;

	private RelativeLayout relativeLayout;

	public static boolean isFromShopping = false;

	public ListView itemListView = null;
	/**
	 * Category tabs for the left list, replaced wholesale by populateCatagoryArray rather than
	 * cleared.
	 */
	private ArrayList<CategoryListContent> categoryList = new ArrayList<CategoryListContent>();

	private Context context = null;

	private boolean isColorCategorySelected = false;
	/**
	 * Set while an onClick body runs and cleared at its end, so a click delivered during that body
	 * is ignored.
	 */
	private boolean isCustomizeDoubleTapOn = false;

	private ResourceManager resourceManager = null;
	private User user = null;
	/**
	 * Icon resource names for the category tabs, in category-type order; the male array until
	 * setDrawables picks one by gender.
	 */
	private String[] categoryIconIds = null;

	private Activity activity;

	private DreamLifeUtils dreamLifeUtils = null;

	private RelativeLayout mainBackground;
	private RelativeLayout listBackground;
	private RelativeLayout gridBackground;

	private TextView genderText = null;

	private ImageView genderMaleIcon, genderFemaleIcon;

	private RelativeLayout topBarCoinConatiner, topBarCashConatiner,
			genderContainer;
	private ImageView leaveButton;
	private TextView screenTitle, categorySelectionDescription;

	DressUpDialog dressUpDialog = null;
	AvatarFaceSurface avatarImage = null;

	private HorizontialListView horizontalScroll = null;
	/**
	 * Items of the category currently shown in the horizontal list, rebuilt on every
	 * populateCatagoryItemArray call.
	 */
	private ArrayList<SalonItem> itemList = null;
	/**
	 * All salon items for the gender the user had when the dialog was built; every category list
	 * and the id map are drawn from it.
	 */
	private ArrayList<SalonItem> salonItemsList = new ArrayList<SalonItem>();
	/**
	 * Item id to item, filled by setLocalHash; the invoice looks up the user's current part ids
	 * here to find their prices.
	 */
	private HashMap<Integer, SalonItem> salonItemHash = new HashMap<Integer, SalonItem>();
	/**
	 * Id of the highlighted item, or -1 for none; reset when a category loads and when the dialog
	 * is cancelled.
	 */
	public static int selectedItemId = -1;

	private RelativeLayout customizeBuyConfirmContainer,
			customizeBuyConfirmTransparentContainer;
	private ImageView buyConfirmOk, buyConfirmCross;
	private TextView buyConfirmItemPriceValue, buyConfirmItemDescription,
			buyConfirmItemName;

	private StringBuilder strBuild = null;

	private TextView salonCoinsText = null;
	private TextView salonCashText = null;

	private TextView coinInvoiceValue = null;
	private TextView cashInvoiceValue = null;
	private RelativeLayout coinInvoiceContainer = null;
	private RelativeLayout cashInvoiceContainer = null;
	private ImageView coinBarimage = null;
	private ImageView cashBarimage = null;
	private Salon salon = null;
	/**
	 * True from show() until hide().
	 */
	public static boolean isSalonDialogshowing = false;

	/**
	 * Adapter of the horizontal list, replaced each time a category is loaded.
	 */
	SalonHorizontalListAdapter customListView = null;

	/**
	 * Holder of the last highlighted thumbnail; Listener compares it with newItemViewholder to
	 * tell a new pick from a repeat tap on the same one.
	 */
	private SalonHolderContainer.SalonViewHolder prevItemViewholder = null;
	private SalonHolderContainer.SalonViewHolder newItemViewholder = null;

	/*
	 * These are the values when clicked on items. These are needed to determine
	 * the bill at the time of buying the items.
	 */
	private int avatarPreviousEyes;
	private int avatarPreviousLips;
	private int avatarPreviousSinColor;

	private int avatarPreviousHairColor;
	private int avatarPreviousHairStyle;

	/**
	 * Only the static accessors at the end of the class read or write this flag.
	 */
	private static boolean isAvatarLookChanged = false;

	// These are the array which help us to switch between Male and Female.
	// These arrays contain the resource ids of category images.
	private String[] categoryFemaleIds = { "tab_bar_button_female_skin_color",
			"tab_bar_button_female_hair_style",
			"tab_bar_button_female_hair_color", "tab_bar_female_eye_color",
			"tab_bar_button_female_lips" };

	/**
	 * Four entries, so the male tab list has no lips tab; positions 0 to 3 match category types 0
	 * to 3.
	 */
	private String[] categoryMaleIds = { "guy_skin", "guy_hairstyle",
			"guy_hairstyle_color", "guy_eyes" };
			
	/**
	 * Indexed by category type, so populateCatagoryItemArray only accepts types 0 to 4.
	 */
	private String[] categorySelectionStrings = {
			"Select your skin color", "Select your hairstyle",
			"Select your hair color", "Select your eye color",
			"Select your lips" };

	/**
	 * Private; reached only through getInstance. The cast to Activity below throws for any other
	 * kind of context.
	 */
	private SalonDialog(Context context) {
		super(context, R.style.preview);
		this.context = context;
		// By default sets male category items
		this.categoryIconIds = categoryMaleIds;
		resourceManager = ResourceManager.getInstance(context);
		dreamLifeUtils = DreamLifeUtils.getInstance(context);
		user = DreamLifeConfig.getInstance(context).getGameUser();
		salon = Salon.getInstance(context);
		activity = (Activity) context;
		// Fixed here for the gender at construction; show() reloads the user but does not reload
		// this list.
		salonItemsList = salon.getItemList(user.getGender());
		LayoutInflater vi = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		salonView = vi.inflate(R.layout.salon,
				(ViewGroup) activity.findViewById(R.layout.main_sky_menu));
		setContentView(salonView);
		// Registering this as the cancel listener is what makes hide(), which ends in cancel(),
		// save the user in onCancel.
		setOnCancelListener(this);
		setOnShowListener(this);

		relativeLayout = (RelativeLayout) salonView.findViewById(R.id.top_bar);
		dreamLifeUtils.scaleRelativeLayout(relativeLayout);

		relativeLayout = (RelativeLayout) salonView
				.findViewById(R.id.leftContainer);
		dreamLifeUtils.scaleRelativeLayout(relativeLayout);

		relativeLayout = (RelativeLayout) salonView
				.findViewById(R.id.listControlContainer);
		dreamLifeUtils.scaleRelativeLayout(relativeLayout);

		relativeLayout = (RelativeLayout) salonView
				.findViewById(R.id.avatarContainer);
		dreamLifeUtils.scaleRelativeLayout(relativeLayout);

		SurfaceView surfaceView = (SurfaceView) salonView
				.findViewById(R.id.avatarImage);
		dreamLifeUtils.scaleViewGroup(surfaceView);

		relativeLayout = (RelativeLayout) salonView
				.findViewById(R.id.nextButtonBox);
		dreamLifeUtils.scaleRelativeLayout(relativeLayout);

		mainBackground = (RelativeLayout) salonView
				.findViewById(R.id.mainBackground);
		dreamLifeUtils.scaleRelativeLayout(mainBackground);

		listBackground = (RelativeLayout) salonView
				.findViewById(R.id.listContainer);
		dreamLifeUtils.scaleRelativeLayout(listBackground);

		gridBackground = (RelativeLayout) salonView
				.findViewById(R.id.grid_container);
		dreamLifeUtils.scaleRelativeLayout(gridBackground);

		itemListView = (ListView) salonView.findViewById(R.id.item_List_View);

		genderText = (TextView) salonView.findViewById(R.id.GenderText);
		genderText.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/mentone_semibol.otf"));
		GradientText.setGradient(genderText, 0, DreamLifeFontColors.BOTTOM_TITLE_COLOR);
		avatarImage = (AvatarFaceSurface) salonView
				.findViewById(R.id.avatarImage);

		genderMaleIcon = (ImageView) salonView.findViewById(R.id.maleImage);
		genderMaleIcon.setOnClickListener(this);
		genderFemaleIcon = (ImageView) salonView.findViewById(R.id.femaleImage);
		genderFemaleIcon.setOnClickListener(this);

		genderContainer = (RelativeLayout) salonView
				.findViewById(R.id.genderContainer);

		topBarCoinConatiner = (RelativeLayout) salonView
				.findViewById(R.id.customizeTopBarCoinConatiner);
		dreamLifeUtils.scaleRelativeLayout(topBarCoinConatiner);

		topBarCashConatiner = (RelativeLayout) salonView
				.findViewById(R.id.customizeTopBarCashConatiner);
		dreamLifeUtils.scaleRelativeLayout(topBarCashConatiner);

		leaveButton = (ImageView) salonView.findViewById(R.id.leaveButton);
		dreamLifeUtils.scaleViewGroup(leaveButton);
		leaveButton.setOnClickListener(this);

		// Screen title
		screenTitle = (TextView) salonView.findViewById(R.id.screenTitle);
		GradientText.setGradient(screenTitle, 90, DreamLifeFontColors.UPPER_TITLE_COLOR);
		screenTitle.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/AlteHaasGroteskBold.ttf"));

		categorySelectionDescription = (TextView) salonView
				.findViewById(R.id.categorySelectionDescription);
		GradientText.setGradient(categorySelectionDescription, 0, DreamLifeFontColors.BOTTOM_TITLE_COLOR);
		categorySelectionDescription
				.setTypeface(Typeface.createFromAsset(context.getAssets(),
						"fonts/mentone_semibol.otf"));

		dreamLifeUtils.scaleTextViewSize(categorySelectionDescription);

		TextView coinCountView = (TextView) salonView
				.findViewById(R.id.coinCount);
		coinCountView.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/DORISBR.TTF"));

		TextView cashCountView = (TextView) salonView
				.findViewById(R.id.cashCount);
		cashCountView.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/DORISBR.TTF"));

		TextView coinInvoiceTextView = (TextView) salonView
				.findViewById(R.id.coinInvoiceText);
		coinInvoiceTextView.setTypeface(Typeface.createFromAsset(
				context.getAssets(), "fonts/DORISBR.TTF"));

		TextView cashInvoiceTextView = (TextView) salonView
				.findViewById(R.id.cashInvoiceText);
		cashInvoiceTextView.setTypeface(Typeface.createFromAsset(
				context.getAssets(), "fonts/DORISBR.TTF"));

		coinBarimage = (ImageView) salonView.findViewById(R.id.coinImage);
		coinBarimage.setOnClickListener(this);

		cashBarimage = (ImageView) salonView.findViewById(R.id.cashImage);
		cashBarimage.setOnClickListener(this);

		customizeBuyConfirmContainer = (RelativeLayout) salonView
				.findViewById(R.id.customizeBuyConfirmContainer);
		customizeBuyConfirmTransparentContainer = (RelativeLayout) salonView
				.findViewById(R.id.customizeBuyConfirmTransparentContainer);
		// The full-screen overlay behind the purchase popup gets a listener that matches no branch
		// in onClick and plays no sound, so taps on it are swallowed instead of reaching the views
		// underneath.
		customizeBuyConfirmTransparentContainer.setOnClickListener(this);

		buyConfirmOk = (ImageView) salonView
				.findViewById(R.id.customizeBuyOkButton);
		buyConfirmOk.setOnClickListener(this);
		buyConfirmCross = (ImageView) salonView
				.findViewById(R.id.customizeBuyCrossButton);
		buyConfirmCross.setOnClickListener(this);

		buyConfirmItemPriceValue = (TextView) salonView
				.findViewById(R.id.customizeBuyConfirmItemPriceValue);
		buyConfirmItemDescription = (TextView) salonView
				.findViewById(R.id.customizeBuyConfirmItemDescription);

		buyConfirmItemName = (TextView) salonView
				.findViewById(R.id.customizeBuyConfirmTitle);

		//Create and set horizontal scroll
		horizontalScroll = (HorizontialListView) salonView
				.findViewById(R.id.listview);
		// Set again in populateCatagoryItemArray together with each new adapter.
		horizontalScroll.setOnItemClickListener(new Listener(context));
		// Horizontal listview programatically set
		if (DreamLifeConfig.getInstance(context).screenWidth <= 1280) {
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) horizontalScroll
					.getLayoutParams();
			mlp.topMargin = 20;
			horizontalScroll.setLayoutParams(mlp);
		}

		DreamLifeUtils.getInstance(context).scaleViewGroup(horizontalScroll);

		relativeLayout = (RelativeLayout) salonView
				.findViewById(R.id.customizeTopBarCoinConatiner);
		// The coin and cash bars open the ATM view; bringToFront makes them draw over, and take
		// touches before, overlapping siblings.
		relativeLayout.setOnClickListener(this);
		relativeLayout.bringToFront();

		relativeLayout = (RelativeLayout) salonView
				.findViewById(R.id.customizeTopBarCashConatiner);
		relativeLayout.setOnClickListener(this);
		relativeLayout.bringToFront();

		// Builds tabs from the male ids; show() rebuilds them for the user's real gender.
		populateCatagoryArray();
		// Must run before show(), which writes into the invoice and balance views that this call
		// looks up.
		salonIntializeUpdateViews();
	}

	/**
	 * Maps each item id to its item; on later calls the same keys are overwritten, and a duplicate
	 * id in the list keeps the last item.
	 */
	private void setLocalHash() {
		int listSize = salonItemsList.size();
		SalonItem temItem = null;
		for (int i = 0; i < listSize; i++) {
			temItem = salonItemsList.get(i);
			salonItemHash.put(temItem.getItemId(), temItem);
		}
	}

	/**
	 * Run on every show(): it picks the tab icons by gender, rebuilds tabs and the id map,
	 * installs a fresh tab adapter, reloads backgrounds and opens the skin category.
	 */
	private void setDrawables() {

		// Gender 0 gets the five female tabs; any other value gets the four male tabs.
		if (user.getGender() == 0) {
			categoryIconIds = categoryFemaleIds;
		} else {
			categoryIconIds = categoryMaleIds;
		}

		isColorCategorySelected = false;
		populateCatagoryArray();
		setLocalHash();

		SalonListAdapter adapter = new SalonListAdapter(context, categoryList);
		itemListView.setAdapter(adapter);

		// Drawables are fetched again on each show because onCancel recycles the
		// CustomizeLookDialog group; the Common group is not recycled there.
		mainBackground.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached("main_background", "Common"));
		listBackground.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached("tab_bar", "CustomizeLookDialog"));

		gridBackground.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached("scrollview_border", "CustomizeLookDialog"));

		leaveButton.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached("exit", "Common"));

		genderMaleIcon.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached("gender_button_male", "CustomizeLookDialog"));
		genderFemaleIcon.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached("gender_button_female_selected", "CustomizeLookDialog"));
		genderMaleIcon.setVisibility(View.VISIBLE);
		genderFemaleIcon.setVisibility(View.VISIBLE);

		buyConfirmOk.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached("ok_button_duplicate", "Common"));
		buyConfirmCross.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached("close", "Common"));
		customizeBuyConfirmTransparentContainer
				.setBackgroundDrawable(resourceManager
						.getBitmapDrawableCached("transparent_bg", "Common"));

		customizeBuyConfirmContainer.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached("popup_background", "Common"));

		coinBarimage.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached("mainmenu_coins_bar", "CustomizeLookDialog"));
		cashBarimage.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached("mainmenu_cash_bar", "CustomizeLookDialog"));

		// Type 0 is skin, so each showing opens on the skin items.
		populateCatagoryItemArray(0); // Skin
	}

	/**
	 * There is one dialog at a time, built with the context passed in. A different context builds
	 * a new dialog. That context must be an Activity, and click and key handling further require
	 * it to be MainSkyMenu.
	 */
	public static SalonDialog getInstance(Context context) {
		// Compares the context by identity, so another Activity instance, even of the same class,
		// gets a fresh dialog.
		if ((salonDialog == null) || salonDialog.context != context) {
			salonDialog = new SalonDialog(context);
		}
		return salonDialog;
	}

	/**
	 * Each tab's id is its position, and the icon arrays use the same order as
	 * categorySelectionStrings and the type numbers of populateCatagoryItemArray.
	 */
	private void populateCatagoryArray() {
		categoryList = new ArrayList<CategoryListContent>();
		for (int i = 0; i < categoryIconIds.length; i++) {
			CategoryListContent listitem = new CategoryListContent();
			listitem.setItemId(i);
			listitem.itemImage = categoryIconIds[i];
			listitem.itemBackgroundImage = "tab_bar_arrow";
			categoryList.add(listitem);
		}
	}

	/**
	 * Fills the horizontal list for one category type by scanning salonItemsList in order and
	 * installs a new adapter. Types map to item types as: 0 skin to 3, 1 hair style to 1 with
	 * colour id 1, 2 hair colour to 1 by id arithmetic, 3 eyes to 4, 4 lips to 5.
	 */
	public void populateCatagoryItemArray(int type) {

		// Nothing is highlighted in a freshly loaded list.
		selectedItemId = -1;
		itemList = new ArrayList<SalonItem>();
		//refreshing the grid container
		gridBackground.setVisibility(View.GONE);
		gridBackground.setVisibility(View.VISIBLE);
		SalonItem salonItem;
		int size = salonItemsList.size();
		// Offset from the hair-style base id of the next hair-colour id to accept; it only
		// advances on a match.
		int count = 2;
		int selectedHairStyleId = user.getHairStyle();

		// When we add new hair style and we want assure that the index of hair
		// style for color should be ahead.. then need this changes...
		if (type == 2) { // Hair Color
			// Base id for the colour variants. Example: hair style id 21 with colour id 3 gives
			// base 18, so ids 20, 21, 22 and on are accepted.
			selectedHairStyleId = user.getHairStyle() - user.getHairColorID();
		}

		categorySelectionDescription.setText(categorySelectionStrings[type]);
		for (int i = 0; i < size; i++) {

			salonItem = salonItemsList.get(i);
			int itemType = salonItem.getType();
			if (type == 3) { // Eye
				isColorCategorySelected = false;
				if (itemType == 4) {
					itemList.add(salonItem);
				}
			} else if (type == 1) { // Hair Style
				isColorCategorySelected = false;
				if (itemType == 1 && salonItem.getColorId() == 1) {
					itemList.add(salonItem);
				}
			} else if (type == 4) { // Lips
				isColorCategorySelected = false;
				if (itemType == 5) {
					itemList.add(salonItem);
				}
			} else if (type == 2) { // Hair Color
				isColorCategorySelected = true;
				if (itemType == 1
						&& salonItem.getItemId() == (selectedHairStyleId + count)) {
					itemList.add(salonItem);
					// The break comes after adding the item at offset 50, so at most 49 colours
					// (offsets 2 to 50) are listed.
					if (count == 50) {
						break;
					}
					count++;
				}
			} else if (type == 0) { // Skin
				isColorCategorySelected = true;
				if (itemType == 3) {
					itemList.add(salonItem);
				}
			}

		}

		// A new adapter replaces the old one, so no thumbnail highlight carries over between
		// categories.
		customListView = new SalonHorizontalListAdapter(context, itemList);
		horizontalScroll.setAdapter(customListView);
		horizontalScroll.setOnItemClickListener(new Listener(context));
	}

	/**
	 * Prepares the dialog for a new visit and then shows it; every step before super.show() fills
	 * views that would otherwise keep the previous visit's content.
	 */
	@Override
	public void show() {

		// Fetched again because another screen may have replaced the game user since construction.
		user = DreamLifeConfig.getInstance(context).getGameUser();
		isSalonDialogshowing = true;
		// Runs before the snapshot, but changes no look values, so the snapshot is the look on
		// entry.
		setDrawables();

		// Remember the look before any change to compute the invoice
		avatarPreviousEyes = user.getEyes();
		avatarPreviousHairColor = user.getHairColorID();
		avatarPreviousHairStyle = user.getHairStyle();
		avatarPreviousLips = user.getLips();
		avatarPreviousSinColor = user.getSkinColor();

		// A failure in the sound player is only logged, so opening never depends on it.
		try {
			SoundController.getInstance(context).setEventSound(R.raw.dl_door);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Invoice totals are relative to the snapshot above, so they start at zero.
		coinInvoice = 0;
		cashInvoice = 0;
		// Self made style for screen title
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The title is positioned in code: aligned left with a 15 px left margin, text size 16,
		// then scaled.
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
		lp.setMargins(15, 0, 0, 0);
		screenTitle.setLayoutParams(lp);
		screenTitle.setTextSize(16);
		dreamLifeUtils.scaleTextViewSize(screenTitle);
		screenTitle.setText(R.string.salon_title);
		topBarCashConatiner.setVisibility(View.VISIBLE);
		topBarCoinConatiner.setVisibility(View.VISIBLE);
		genderContainer.setVisibility(View.INVISIBLE);
		leaveButton.setVisibility(View.VISIBLE);

		// Reset on screen as well, since the fields were zeroed above.
		coinInvoiceValue.setText(String.valueOf(0));
		cashInvoiceValue.setText(String.valueOf(0));
		coinInvoiceValue.setVisibility(View.VISIBLE);
		cashInvoiceValue.setVisibility(View.VISIBLE);
		cashInvoiceContainer.setVisibility(View.VISIBLE);
		coinInvoiceContainer.setVisibility(View.VISIBLE);

		// Shows the user's current coin and cash balances.
		salonUpdateViews();
		// Installed on every show so the back key follows the invoice rules below.
		salonDialog.setOnKeyListener(quitAlertKeyListener);
		super.show();
	}

	/**
	 * Closes the salon: clears the showing and building flags, plays the door sound, resets and
	 * redraws the street surface avatar if one exists, then cancel() dismisses the dialog and runs
	 * onCancel.
	 */
	@Override
	public void hide() {
		isSalonDialogshowing = false;
		GameFlags.getInstance(context).setBuildingShowing(false);
		GameFlags.getInstance(context).setShopStreetViewDoubleTapOn(false);
		try {
			SoundController.getInstance(context).setEventSound(R.raw.dl_door);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The street surface redraws with the avatar as left by this visit, whether bought or
		// restored.
		if(ShopStreetViewDialog.getInstance(context).getStreetsurface() != null) {
			ShopStreetViewDialog.getInstance(context).getStreetsurface().resetAvatar();
			ShopStreetViewDialog.getInstance(context).getStreetsurface().drawOnSurface();
		}
		cancel();
	}

	@Override
	public void onShow(DialogInterface dialog) {
		
	}

	/**
	 * Handles every button wired in the constructor. The leave button bills a non-zero invoice
	 * through the confirmation panel, OK buys or restores, cross restores, and the coin and cash
	 * bars open the ATM view.
	 */
	@Override
	public void onClick(View v) {

		user = DreamLifeConfig.getInstance(context).getGameUser();
		// The flag is set here and cleared at the end, so a click delivered while the body runs
		// skips all branches.
		if (!isCustomizeDoubleTapOn) {
			isCustomizeDoubleTapOn = true;
			
			// Every button except the overlay plays the click sound.
			if (v.getId() != R.id.customizeBuyConfirmTransparentContainer) {
				try {
					SoundController.getInstance(context).setEventSound(
							R.raw.dl_buttonclick);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// This branch has no action.
			if (v.getId() == R.id.nextButton) {

			
			} else if (R.id.customizeTopBarCashConatiner == v.getId()
					|| R.id.customizeTopBarCoinConatiner == v.getId()
					|| R.id.coinImage == v.getId()
					|| R.id.cashImage == v.getId()) {
				AtmSelectView.getInstance(context).show();
			} else if (v.getId() == R.id.leaveButton) {
				// On a first run the salon closes without billing; otherwise a non-zero invoice
				// must be confirmed first.
				if (!((MainSkyMenu) context).isFirstRun) {
					if (cashInvoice > 0 || coinInvoice > 0) {
						showConfirmPurchase();
					} else {
						hide();
					}
				} else {
					hide();
				}
			}  else if (v.getId() == R.id.customizeBuyOkButton) {
				// Funds check, skipped on a first run, where canBuyItems keeps its last value.
				// Example: coin invoice 300 with 200 coins and cash invoice 5 with 10 cash shows
				// the coin store (argument 1), skips the cash store, and leaves canBuyItems false.
				if (!((MainSkyMenu) context).isFirstRun) {
					int userCoin = user.getStats().getCoin();
					int userCash = user.getStats().getCash();

					if (!(coinInvoice <= userCoin)) {
						canBuyItems = false;
						new ModalDialog(context).showBuyCashDialog(1);
					} else {
						canBuyItems = true;
					}
					if (!(cashInvoice <= userCash)) {
						canBuyItems = false;

						// Open Cash store only if the coins are enough
						if (coinInvoice <= userCoin) {
							new ModalDialog(context).showBuyCashDialog(2);
						}

					} else {
						// Cash suffices, so buying depends only on the coin check, which keeps a
						// coin shortfall from being overwritten with true.
						canBuyItems = coinInvoice <= userCoin;
					}

				}

				if (canBuyItems) {
					if (coinInvoice > 0) {
						// The balance is read fresh and reduced by the invoice, e.g. 500 coins
						// minus 300 leaves 200; the invoice then returns to zero.
						int beginCoinCount = DreamLifeConfig
								.getInstance(context).getGameUser().getStats()
								.getCoin();
						user.getStats().setCoin(
								beginCoinCount - coinInvoice);
						coinInvoice = 0;
						Log.d("Response", "Salon item purchase successful!");
					}
					if (cashInvoice > 0) {
						int beginBolt = DreamLifeConfig
								.getInstance(context).getGameUser().getStats()
								.getCash();
						user.getStats().setCash(beginBolt - cashInvoice);
						cashInvoice = 0;
						Log.d("Response", "Salon item purchase successful!");
					}
					

					// The balances are refreshed before hide(), whose cancel() saves the reduced
					// stats to the database in onCancel.
					salonUpdateViews();
					customizeBuyConfirmTransparentContainer
							.setVisibility(View.GONE);
					hide();
				} else { // Close the buy confirmtion and proceed with no change
							// in look
					customizeBuyConfirmTransparentContainer
							.setVisibility(View.GONE);
					cashInvoice = 0;
					coinInvoice = 0;
					coinInvoiceValue.setText(String.valueOf(coinInvoice));
					cashInvoiceValue.setText(String.valueOf(cashInvoice));

					restorePreviousLook();
				}
			} else if (v.getId() == R.id.customizeBuyCrossButton) { // Close the
																	// buy
																	// conformtion
																	// and make
																	// undo
																	// changes
				customizeBuyConfirmTransparentContainer.setVisibility(View.GONE);
				// Declining discards every change made this visit and keeps the dialog open.
				cashInvoice = 0;
				coinInvoice = 0;
				coinInvoiceValue.setText(String.valueOf(coinInvoice));
				cashInvoiceValue.setText(String.valueOf(cashInvoice));
				restorePreviousLook();
			}
		}

		// Cleared even when the guard skipped the body.
		isCustomizeDoubleTapOn = false;
	}

	/*
	 * This method is responsible for the Avatar look to be in previous attained
	 * look Used ics user aborts the when dialog of coin or cash compelttion
	 * appears and he does not wants to buy extra stuff
	 */
	public void restorePreviousLook() {
		// Writes the five snapshot values from show() back onto the current game user.
		user = DreamLifeConfig.getInstance(context).getGameUser();
		user.setEyes(avatarPreviousEyes);
		user.setLips(avatarPreviousLips);
		user.setHairStyle(avatarPreviousHairStyle);
		user.setHairColorID(avatarPreviousHairColor);
		user.setSkinColor(avatarPreviousSinColor);

		// Each Avatar change flag is set to true, as selectedItem does for a single part.
		Avatar.setAvatarLipsChanged(true);
		Avatar.setAvatarEyesChanged(true);
		Avatar.setAvatarHairColorChanged(true);
		Avatar.setAvatarHairStyleChanged(true);
		Avatar.setAvatarSkinColorChanged(true);

		Avatar.setAvatarCustomized(true);

	}

	/**
	 * Recomputes both invoice totals from scratch by comparing each part the user wears now with
	 * the snapshot from show(), and adding the price of each changed part to coins (cost type 1)
	 * or cash (cost type 2). Other cost types add nothing.
	 */
	public void calculateInvoiceForAvatarCurrentSelectedLook () {
		
		user = DreamLifeConfig.getInstance(context).getGameUser();
		SalonItem tempItem = new SalonItem();

		int eyeCoinCost = 0;
		int eyeColorCashCost  = 0;
		int hairColorCoinCost  = 0;
		int hairColorCashCost  = 0;
		int lipsColorCoinCost  = 0;
		int lipsColorCashCost  = 0;
		int hairStlyeCoinCost  = 0;
		int hairStlyeCashCost  = 0;
		int skinColorCoinCost = 0;
		int skinColorCashCost = 0;
				
		// A value of -1 skips the part. A part that differs from the snapshot must have its id in
		// salonItemHash for the price lookup.
		if (user.getHairStyle() != -1) {
			if (avatarPreviousHairStyle != user.getHairStyle()) {
				
				tempItem = salonItemHash.get(user.getHairStyle());
				if (tempItem.getCostType() == 1) { //1 means coins
					hairStlyeCoinCost = tempItem.getCostValue();
				} else if (tempItem.getCostType() == 2) { //2 means cash
					hairStlyeCashCost = tempItem.getCostValue();
				}
			}
		}

		if (user.getSkinColor() != -1) {
			if (avatarPreviousSinColor != user.getSkinColor()) {
				
				tempItem = salonItemHash.get(user.getSkinColor());
				if (tempItem.getCostType() == 1) { //1 means coins
					skinColorCoinCost = tempItem.getCostValue();
				} else if (tempItem.getCostType() == 2) { //2 means cash
					skinColorCashCost = tempItem.getCostValue();
				}	
			}
		}       

		if (user.getLips() != -1) {
			if (avatarPreviousLips != user.getLips()) {

				tempItem = salonItemHash.get(user.getLips());
				if (tempItem.getCostType() == 1) { //1 means coins
					lipsColorCoinCost = tempItem.getCostValue();
				} else if (tempItem.getCostType() == 2) { //2 means cash
					lipsColorCashCost = tempItem.getCostValue();
				}
			}
		}
		
		if (user.getEyes() != -1) {
			if (avatarPreviousEyes != user.getEyes()) {
				tempItem = salonItemHash.get(user.getEyes());
				if (tempItem.getCostType() == 1) { //1 means coins
					eyeCoinCost = tempItem.getCostValue();
				} else if (tempItem.getCostType() == 2) { //2 means cash
					eyeColorCashCost = tempItem.getCostValue();
				}
			}
		}
		
		// Hair colour picks are type 1 items stored as the hair style, so their price comes
		// through the hair-style comparison; the two hair-colour totals stay zero. Only the final
		// pick counts: eyes 40 on entry, picking 41 (100 coins) and then 42 (5 cash) bills 0 coins
		// and 5 cash, and returning to 40 bills nothing.
		coinInvoice = hairColorCoinCost + hairStlyeCoinCost + eyeCoinCost + lipsColorCoinCost + skinColorCoinCost;
		cashInvoice = hairColorCashCost + hairStlyeCashCost + eyeColorCashCost + lipsColorCashCost + skinColorCashCost;
	}
	
	/**
	 * Back-key handling installed by show(). Menu and search presses are consumed.
	 */
	private DialogInterface.OnKeyListener quitAlertKeyListener = new Dialog.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface iface, int keyCode, KeyEvent event) {
			boolean result = false;

			switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_SEARCH:
				result = true;
				break;
			case KeyEvent.KEYCODE_BACK:
				// Only the release is acted on; returning true for it keeps the dialog's own back
				// handling from cancelling it, so back follows the same paths as the leave button.
				if (event.getAction() == KeyEvent.ACTION_UP) {
					// On a first run, back opens the activity's quit dialog instead of leaving the
					// salon.
					if ((((MainSkyMenu) context).isFirstRun)) {
						((MainSkyMenu) context).createQuitDialog();
						((MainSkyMenu) context).quitAlertDialog.show();
					} else if (cashInvoice > 0 || coinInvoice > 0) {
						showConfirmPurchase();
					} else {
						hide();
					}
					result = true;
				}
				break;
			}
			return result;
		}

	};

	/**
	 * Handles taps on the horizontal list. Each row holds two thumbnails stacked in halves, so the
	 * tap point picks one holder, and then the item is applied to the user or its highlight is
	 * cleared.
	 */
	private class Listener implements AdapterView.OnItemClickListener {

		private SalonItem clickedItem = null;

		public Listener(Context ctx) {
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int touchX,
				long touchY) {
			// Must run first, since it sets newItemViewholder from the tap point.
			itemClicked(view, touchX, (int) touchY);

			try {
				SoundController.getInstance(context).setEventSound(
						R.raw.dl_buttonclick);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// A different holder than last time is a new pick. An equal one means a repeat tap on
			// the highlighted thumbnail, or a tap in a padding band that left newItemViewholder
			// unchanged.
			if (newItemViewholder != prevItemViewholder) {
				clickedItem = newItemViewholder.itemThumb.getSalonItem(); // get
																			// current
																			// item
				if (clickedItem != null) {

					// The id is set before the invalidations below so the thumbnails redraw with
					// the new highlight.
					selectedItemId = clickedItem.getItemId();

					if (prevItemViewholder != null) {
						prevItemViewholder.itemThumb.invalidate(); // Invalid
																	// the
																	// Previous
																	// one
					}
					newItemViewholder.itemThumb.invalidate(); // Invalid the
																// current

					prevItemViewholder = newItemViewholder;

					// Applies the item to the user, redraws the avatar and refreshes the invoice.
					selectedItem(clickedItem);
				}
			} else { // if clicked on view which already has been selected then

				// A repeat tap only clears the highlight; the look already applied to the user
				// stays and still counts in the invoice. Clearing prevItemViewholder lets a
				// further tap on the same thumbnail pick it again.
				prevItemViewholder = null;
				// Invalid the current view as if remains invalidate
				if (newItemViewholder != null
						&& newItemViewholder.itemThumb != null) {
					newItemViewholder.itemThumb.invalidate();
				}

				selectedItemId = -1;
			}
		}

		// It helps us to know which views from the views pair are being clicked
		private void itemClicked(View view, int touchX, int touchY) {

			// Splits the row into a top and a bottom half, each inset by 5 px, and checks the tap
			// point, which is treated as being in the parent's coordinates. Example: left 0, right
			// 100, top 0, height 200 gives top (5,5)-(95,95) and bottom (5,105)-(95,195); y = 100
			// hits neither, so newItemViewholder keeps its old value.
			Rect rect = new Rect();
			final int PADDING = 5;
			int itemLeft = view.getLeft();
			int itemRight = view.getRight();
			int itemTop = view.getTop();
			int itemBottom = view.getBottom();
			int height = view.getHeight();

			rect.set(itemLeft + PADDING, itemTop + PADDING, itemRight - PADDING,
					itemTop + height / 2 - PADDING);

			if (rect.contains(touchX, touchY)) {
				// The row view's tag must be a SalonHolderContainer; holder1 is the upper
				// thumbnail and holder2 the lower one.
				newItemViewholder = ((SalonHolderContainer) view.getTag()).holder1;
			}

			rect.set(itemLeft + PADDING, itemTop + PADDING + height / 2,
					itemRight - PADDING, itemBottom - PADDING);

			if (rect.contains(touchX, touchY)) {
				newItemViewholder = ((SalonHolderContainer) view.getTag()).holder2;
			}
		}

		/**
		 * Writes the item onto the matching part of the game user by item type (4 eyes, 1 hair, 5
		 * lips, 3 skin). A change flag is set only when the id differs, but the customized flag,
		 * redraw and invoice always run.
		 */
		private void selectedItem(SalonItem salonItem) {

			user = DreamLifeConfig.getInstance(context).getGameUser(); 
			int type = salonItem.getType();

			// Slect the item and set it to avatar user
			if (type == 4) { // Eyes
				if (!(user.getEyes() == salonItem.getItemId())) { // If the item
																	// is not
																	// same as
																	// existed
					user.setEyes(salonItem.getItemId());
					Avatar.setAvatarEyesChanged(true);
				}

			} else if (type == 1) { // Hair

				// Hair style and hair colour items are both type 1, so one pick sets the style id
				// and the item's colour id together.
				if (!(user.getHairStyle() == salonItem.getItemId())) { // If the
																		// item
																		// is
																		// not
																		// same
																		// as
																		// existed
					user.setHairStyle(salonItem.getItemId());
					user.setHairColorID(salonItem.getColorId());
					Avatar.setAvatarHairStyleChanged(true);
				}
			} else if (type == 5) { // Mouth

				if (!(user.getLips() == salonItem.getItemId())) { // If the item
																	// is not
																	// same as
																	// existed
					user.setLips(salonItem.getItemId());
					Avatar.setAvatarLipsChanged(true);
				}
			} else if (type == 3) { // Skin

				if (!(user.getSkinColor() == salonItem.getItemId())) { // If the
																		// item
																		// is
																		// not
																		// same
																		// as
																		// existed
					user.setSkinColor(salonItem.getItemId());
					Avatar.setAvatarSkinColorChanged(true);
				}
			}

			// Avatar customized then user should be notify about it

			Avatar.setAvatarCustomized(true);

			// Redraws the avatar face surface with the updated parts.
			avatarImage.drawOnSurface();
			
			// The totals are recomputed and then written to the invoice views.
			calculateInvoiceForAvatarCurrentSelectedLook ();
			
			updateStatsAtInvoice();
		}
	}

// This method is responsible for buy dialog box to be appear
	private void showConfirmPurchase () {
		
		// Opens the overlay and builds the price sentence. Example: 300 coins and 0 cash gives the
		// purchase-for text, " 300 ", the coins text and "?"; the "and" text appears only when
		// both totals are positive.
		customizeBuyConfirmTransparentContainer.setVisibility(View.VISIBLE);
		buyConfirmItemName.setText(R.string.customize_buy_confirm_title);

		StringBuilder costText = new StringBuilder();
		costText.append(context.getString(R.string.customize_purchase_for));

		if (coinInvoice > 0) {
			costText.append(" ");
			costText.append(String.valueOf(coinInvoice));
			costText.append(" ");
			costText.append(context.getString(R.string.customize_coins));
		}

		if (cashInvoice > 0 && coinInvoice > 0) {
			costText.append(context.getString(R.string.customize_and));
		}
		if (cashInvoice > 0) {
			costText.append(" ");
			costText.append(String.valueOf(cashInvoice));
			costText.append(" ");
			costText.append(context.getString(R.string.customize_cash));
		}
		costText.append("?");

		buyConfirmItemDescription.setText(costText.toString());
	}

	/**
	 * Looks up the balance and invoice views once and scales them; show() and the invoice updates
	 * assume these fields are set.
	 */
	private void salonIntializeUpdateViews() {
		salonCashText = (TextView) salonView.findViewById(R.id.cashCount);
		salonCoinsText = (TextView) salonView.findViewById(R.id.coinCount);
		coinInvoiceValue = (TextView) salonView.findViewById(R.id.coinInvoiceText);
		cashInvoiceValue = (TextView) salonView.findViewById(R.id.cashInvoiceText);
		coinInvoiceContainer = (RelativeLayout) salonView
				.findViewById(R.id.coinInvoiceContainer);
		cashInvoiceContainer = (RelativeLayout) salonView
				.findViewById(R.id.cashInvoiceContainer);

		dreamLifeUtils.scaleTextViewSize(salonCashText);
		dreamLifeUtils.scaleTextViewSize(salonCoinsText);
		dreamLifeUtils.scaleTextViewSize(coinInvoiceValue);
		dreamLifeUtils.scaleTextViewSize(cashInvoiceValue);
		dreamLifeUtils.scaleRelativeLayout(coinInvoiceContainer);
		dreamLifeUtils.scaleRelativeLayout(cashInvoiceContainer);
	}

	/**
	 * Writes the game user's current coin and cash counts into the top bar.
	 */
	public void salonUpdateViews() {
		Stats userStats = DreamLifeConfig.getInstance(context).getGameUser()
				.getStats();

		strBuild = null;
		strBuild = new StringBuilder();
		strBuild.append(userStats.getCoin());
		salonCoinsText.setText(strBuild.toString());

		strBuild = null;
		strBuild = new StringBuilder();
		strBuild.append(userStats.getCash());
		salonCashText.setText(strBuild.toString());

	}

	@Override
	public void onCancel(DialogInterface dialog) {
		selectedItemId = -1; // Resetting the selection

		// Persists the whole game user, including any deducted coins and cash.
		new UserDBHandler(context).updateUser(DreamLifeConfig.getInstance(
				context).getGameUser());

		// Send look changed information to the server
		UsersApi.getInstance(context).updateSalonLook();

		// Frees the drawables that setDrawables loaded under this group; the next show() fetches
		// them again.
		resourceManager.recycleClassLevelBitmapDrawables("CustomizeLookDialog");
	}

	/**
	 * Shows the current invoice totals; it does not recompute them.
	 */
	public void updateStatsAtInvoice() {
		coinInvoiceValue.setText(String.valueOf(coinInvoice));
		cashInvoiceValue.setText(String.valueOf(cashInvoice));
	}

	public static boolean isAvatarLookChanged() {
		return isAvatarLookChanged;
	}

	public static void setAvatarLookChanged(boolean isAvatarLookChg) {
		isAvatarLookChanged = isAvatarLookChg;
	}

	/**
	 * Root of the inflated salon layout; every view lookup in this class goes through it.
	 */
	private View salonView;
	/**
	 * Amounts owed for the current look compared with the entry snapshot; zeroed by show(), after
	 * a purchase and when changes are discarded.
	 */
	private int coinInvoice = 0;
	private int cashInvoice = 0;
	/**
	 * Outcome of the last funds check in onClick, kept between clicks as a field.
	 */
	boolean canBuyItems = false;
}
