/*
 * A full-screen dialog where the player picks gender, skin color, hair style, hair color, eye
 * color and lips for the avatar before moving on to dress-up. show() reloads the game user, then
 * setDrawables builds the category tabs and the salon item list for that user's gender and fills
 * the horizontal item strip for the first tab. Choosing a tab calls populateCatagoryItemArray with
 * its index, which filters the cached salon items by type. Tapping a thumbnail in the strip writes
 * the choice into the user and redraws the avatar surface, while the gender buttons swap the whole
 * category and item set and reset the avatar. Cancelling or hiding releases the drawables and
 * bitmaps stored under this dialog's resource keys.
 */
package com.quadedor.dreamlife.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;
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
import com.quadedor.dreamlife.avatar.Avatar;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.GameFlags;
import com.quadedor.dreamlife.common.constants.DreamLifeFontColors;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.item.SalonItem;
import com.quadedor.dreamlife.salon.Salon;
import com.quadedor.dreamlife.sound.SoundController;
import com.quadedor.dreamlife.surface.avatarfacesurface.AvatarFaceSurface;
import com.quadedor.dreamlife.ui.horizontallistview.HorizontialListView;
import com.quadedor.dreamlife.user.User;

import java.util.ArrayList;

/**
 * The dialog is its own click, cancel and show listener, so onClick, onCancel and onShow below are
 * wired to its own views and lifecycle.
 */
public class CustomizeYourLookDialog extends Dialog implements View.OnClickListener, DialogInterface.OnCancelListener, DialogInterface.OnShowListener {

	private View customizeLookView;
	private RelativeLayout mainBackground;
	private RelativeLayout listBackground;
	private RelativeLayout leftContainer;
	private RelativeLayout gridBackground;
	public ListView itemListView = null;
	private ImageView nextButton;
	public AvatarFaceSurface avatarImage;
	private ImageView genderMaleIcon;
	private ImageView genderFemaleIcon;
	/**
	 * Static id of the thumbnail currently picked in the strip, or -1 when none is picked; it is
	 * reset on every category refill and when the same thumbnail is tapped twice.
	 */
	public static int selectedItemId = -1;
	private RelativeLayout genderContainer;
	private RelativeLayout topBarCoinConatiner;
	private RelativeLayout topBarCashConatiner;
	private ImageView leaveButton;
	private TextView screenTitle;
	private TextView categorySelectionDescription;
	private ArrayList<CategoryListContent> categoryList = new ArrayList<CategoryListContent>();
	private ArrayList<SalonItem> femaleSalonItemsList = new ArrayList<SalonItem>();
	private ArrayList<SalonItem> maleSalonItemsList = new ArrayList<SalonItem>();
	private ArrayList<SalonItem> currentSalonItemsList = new ArrayList<SalonItem>();
	private ArrayList<SalonItem> itemList = null;
	private Context context = null;
	boolean canBuyItems =  false;
	private ResourceManager resourceManager = null;
	private User user = null;
	private String[] categoryIconIds = null;
	/**
	 * Set at the start of onClick and cleared when it returns; a click that arrives while it is
	 * set is ignored.
	 */
	private boolean isCustomizeDoubleTapOn = false;
	private HorizontialListView horizontalScroll = null;
	SalonHorizontalListAdapter customListView = null;
	/**
	 * Last thumbnail holder that was selected; the item listener compares it with
	 * newItemViewholder to decide between selecting and deselecting.
	 */
	private SalonHolderContainer.SalonViewHolder prevItemViewholder = null;
	private SalonHolderContainer.SalonViewHolder newItemViewholder = null;
	private TextView genderText = null;
	DressUpDialog dressUpDialog = null;
	/**
	 * Tab order for both genders is 0 skin, 1 hairstyle, 2 hair color, 3 eyes, 4 lips, matching
	 * categorySelectionStrings and the position cases in populateCatagoryItemArray; the male set
	 * has only four entries, so it shows no lips tab.
	 */
	private String[] categoryFemaleIds = {"tab_bar_button_female_skin_color",
			 "tab_bar_button_female_hair_style", "tab_bar_button_female_hair_color",
			 "tab_bar_female_eye_color", "tab_bar_button_female_lips"};
	private String[] categoryMaleIds = {"guy_skin", "guy_hairstyle", "guy_hairstyle_color", "guy_eyes"};
	private String[] categorySelectionStrings = {"Select your skin color", "Select your hairstyle", "Select your hair color", "Select your eye color", "Select your lips"};
	private CustomizeLookListAdapter cListAdapter = null;
	
	/**
	 * Swallows search and menu keys and, on back key release, opens the quit dialog of the hosting
	 * MainSkyMenu, so the context must be that activity; show() installs it.
	 */
	private OnKeyListener quitAlertKeyListener = new OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			boolean result = false;
			if (keyCode==KeyEvent.KEYCODE_SEARCH||keyCode==KeyEvent.KEYCODE_MENU) {
				result = true;
			} else if (keyCode== KeyEvent.KEYCODE_BACK && (event.getAction() == KeyEvent.ACTION_UP)){
				((MainSkyMenu)context).createQuitDialog();
				((MainSkyMenu)context).quitAlertDialog.show();
				result = true;
			}
			return result;
		}
	};
	
	/**
	 * The context must be an Activity because it is cast to get the inflater. The male category
	 * set is only a default; show() replaces it according to the user's gender.
	 */
	public CustomizeYourLookDialog(Context context) {
		super(context, R.style.preview);
		this.context = context;
		categoryIconIds = categoryMaleIds;
		resourceManager = ResourceManager.getInstance(context);
		user = DreamLifeConfig.getInstance(context).getGameUser();
		LayoutInflater inflater = (LayoutInflater) ((Activity) context).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		customizeLookView = inflater.inflate(R.layout.customize_your_look, null);
		setContentView(customizeLookView);
		setOnCancelListener(this);
		setOnShowListener(this);
		mainBackground=(RelativeLayout) customizeLookView.findViewById(R.id.mainBackground);
		listBackground = (RelativeLayout) customizeLookView.findViewById(R.id.listContainer);
		leftContainer = (RelativeLayout) customizeLookView.findViewById(R.id.leftContainer);
		gridBackground = (RelativeLayout) customizeLookView.findViewById(R.id.grid_container);
		itemListView = (ListView) customizeLookView.findViewById(R.id.item_List_View);
		nextButton=(ImageView) customizeLookView.findViewById(R.id.nextButton);
		nextButton.setOnClickListener(this);
		genderText=(TextView) customizeLookView.findViewById(R.id.GenderText);
		genderText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		GradientText.setGradient(genderText, 0, DreamLifeFontColors.BOTTOM_TITLE_COLOR);
		// Text sizes are scaled by the horizontal screen scale factor so the fonts track the
		// scaled layout.
		genderText.setTextSize(TypedValue.COMPLEX_UNIT_PX, genderText.getTextSize()*DreamLifeConfig.getInstance(context).scaleFactorX);
		avatarImage=(AvatarFaceSurface) customizeLookView.findViewById(R.id.avatarImage);
		genderMaleIcon=(ImageView) customizeLookView.findViewById(R.id.maleImage);
		genderMaleIcon.setOnClickListener(this);
		genderFemaleIcon=(ImageView) customizeLookView.findViewById(R.id.femaleImage);
		genderFemaleIcon.setOnClickListener(this);
		genderContainer=(RelativeLayout) customizeLookView.findViewById(R.id.genderContainer);
		topBarCoinConatiner=(RelativeLayout) customizeLookView.findViewById(R.id.customizeTopBarCoinConatiner);
		topBarCashConatiner=(RelativeLayout) customizeLookView.findViewById(R.id.customizeTopBarCashConatiner);
		leaveButton=(ImageView) customizeLookView.findViewById(R.id.leaveButton);
		leaveButton.setOnClickListener(this);
		screenTitle=(TextView) customizeLookView.findViewById(R.id.screenTitle);
		GradientText.setGradient(screenTitle, 90, DreamLifeFontColors.UPPER_TITLE_COLOR);
		screenTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AlteHaasGroteskBold.ttf"));
		screenTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenTitle.getTextSize()*DreamLifeConfig.getInstance(context).scaleFactorX);
		categorySelectionDescription=(TextView) customizeLookView.findViewById(R.id.categorySelectionDescription);
		GradientText.setGradient(categorySelectionDescription, 0, DreamLifeFontColors.BOTTOM_TITLE_COLOR);
		categorySelectionDescription.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		categorySelectionDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, categorySelectionDescription.getTextSize()*DreamLifeConfig.getInstance(context).scaleFactorX);
		horizontalScroll = (HorizontialListView)customizeLookView.findViewById(R.id.listview);
		horizontalScroll.setOnItemClickListener(new Listener(context));
		// On screens 1024 pixels wide or less the strip gets a fixed 20 pixel top margin before
		// the whole strip is scaled.
		if(DreamLifeConfig.getInstance(context).screenWidth <= 1024){
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) horizontalScroll.getLayoutParams();
			mlp.topMargin = 20;
			horizontalScroll.setLayoutParams(mlp);
		}
		DreamLifeUtils.getInstance(context).scaleViewGroup(horizontalScroll);
	}
	
	/**
	 * Gender 0 selects the female tabs and items, and any other value selects the male ones.
	 */
	private void initializeData(int gender) {
		
		if (gender == 0) {
			categoryIconIds = categoryFemaleIds;
		}
		else {
			categoryIconIds = categoryMaleIds;
		}
		populateCatagoryArray();
		
		
		// Each gender's item list is loaded once and kept; if a load returns an empty list, it is
		// fetched again on the next call.
		if ( gender == 0 && femaleSalonItemsList.size() == 0) {			
			femaleSalonItemsList = Salon.getSalonItems(context, gender);
		}
		else if ( gender == 1 && maleSalonItemsList.size() == 0){
			maleSalonItemsList = Salon.getSalonItems(context, gender);
		}
		// currentSalonItemsList points at the cached list itself, so every later filter reads that
		// gender's cache.
		if (gender == 0)
			currentSalonItemsList = femaleSalonItemsList;
		else
			currentSalonItemsList = maleSalonItemsList;
	}
	
	
	
	/**
	 * Called from show(); rebuilds the category list adapter, destroying the previous one so its
	 * resources are released first.
	 */
	private void setDrawables() {
		initializeData(user.getGender());
		if(cListAdapter != null)
		cListAdapter.onDestroy();
		cListAdapter = new CustomizeLookListAdapter(this, context, categoryList);
		itemListView.setAdapter(cListAdapter);
		// These drawables are cached under the "CustomizeLookDialog" key, which onCancel recycles
		// as a group.
		mainBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("main_background", "CustomizeLookDialog"));
		listBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("tab_bar","CustomizeLookDialog"));
		gridBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("scrollview_border","CustomizeLookDialog"));
		DreamLifeUtils.getInstance(context).scaleRelativeLayout(gridBackground);
		DreamLifeUtils.getInstance(context).scaleRelativeLayout(leftContainer);
		DreamLifeUtils.getInstance(context).scaleRelativeLayout(genderContainer);
		DreamLifeUtils.getInstance(context).scaleRelativeLayout(listBackground);
		RelativeLayout topBar = (RelativeLayout) customizeLookView.findViewById(R.id.top_bar);
		DreamLifeUtils.getInstance(context).scaleRelativeLayout(topBar);
		RelativeLayout listControlContainer = (RelativeLayout) customizeLookView.findViewById(R.id.listControlContainer);
		DreamLifeUtils.getInstance(context).scaleRelativeLayout(listControlContainer);
		RelativeLayout avatarContainer = (RelativeLayout) customizeLookView.findViewById(R.id.avatarContainer);
		DreamLifeUtils.getInstance(context).scaleRelativeLayout(avatarContainer);
		SurfaceView surf = (SurfaceView) customizeLookView.findViewById(R.id.avatarImage);
		ViewGroup.LayoutParams layoutParams = surf.getLayoutParams();
		// Only the avatar surface height is multiplied by the scale factor; its width is left as
		// laid out.
		layoutParams.height = (int) (layoutParams.height*DreamLifeConfig.getInstance(context).scaleFactorX);
		surf.setLayoutParams(layoutParams);
		nextButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("next_arrow","CustomizeLookDialog"));
		leaveButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("exit","CustomizeLookDialog"));
		DreamLifeUtils.getInstance(context).scaleViewGroup(nextButton);
		// Gender 0 is female, so the female button shows its selected image and the male button
		// its plain image, and the reverse for male.
		boolean isFemale = user.getGender() == 0;
		genderMaleIcon.setBackgroundDrawable(resourceManager.getBitmapDrawableCached(isFemale ? "gender_button_male" : "gender_button_male_selected","CustomizeLookDialog"));
		DreamLifeUtils.getInstance(context).scaleViewGroup(genderMaleIcon);
		genderFemaleIcon.setBackgroundDrawable(resourceManager.getBitmapDrawableCached(isFemale ? "gender_button_female_selected" : "gender_button_female","CustomizeLookDialog"));
		DreamLifeUtils.getInstance(context).scaleViewGroup(genderFemaleIcon);
		genderMaleIcon.setVisibility(View.VISIBLE);
		genderFemaleIcon.setVisibility(View.VISIBLE);
		// Every show starts on tab 0, the skin color list.
		populateCatagoryItemArray(0);		
	}
	
	private void populateCatagoryArray() {
		categoryList = new ArrayList<CategoryListContent>();
		for (int i=0; i < categoryIconIds.length; i++) {
			CategoryListContent listitem = new CategoryListContent();
			listitem.setItemId(i);
			listitem.itemImage=categoryIconIds[i];
			listitem.itemBackgroundImage="tab_bar_arrow";
			categoryList.add(listitem);
		}						
	}
	
				
	/**
	 * position is the tab index and must lie in 0..4, because it indexes categorySelectionStrings
	 * directly.
	 */
	public void populateCatagoryItemArray(final int position) {
		selectedItemId = -1;
		itemList = new ArrayList<SalonItem>();
		gridBackground.setVisibility(View.GONE);
		gridBackground.setVisibility(View.VISIBLE);
		int size=currentSalonItemsList.size();
		int selectedHairStyleId = user.getHairStyle();
		// Offset added to the base hair id on the hair color tab; it starts at 2 and grows by one
		// after each match.
		int count = 2;
		// On the hair color tab the base id is the current style id minus its color id. For
		// example, style 40 with color 3 gives base 37, so the loop looks for id 39, then 40, 41
		// and so on.
		if (position == 2) {
			selectedHairStyleId = user.getHairStyle() - user.getHairColorID();
		}
		
		
		categorySelectionDescription.setText(categorySelectionStrings[position]);
		
		for (int i=0;i<size;i++) {
			SalonItem salonItem=currentSalonItemsList.get(i);
			int type=salonItem.getType();
			
			if (position == 3) {
				if (type == 4) {
					itemList.add(salonItem);
				}
			}
			else if(position == 1) {
				// The hairstyle tab lists only the color 1 variant of each style, so each style
				// appears once.
				if (type == 1 && salonItem.getColorId() == 1) {
					itemList.add(salonItem);
				}
			}
			else if(position == 4) {
				if (type == 5) {
					itemList.add(salonItem);
				}
			}
			else if (position == 2){
				// Because count rises only after a match, the color variants must appear in the
				// list in ascending id order; an id that is out of order ends the run of matches.
				// Adding at counts 2 through 50 and breaking at 50 caps the list at 49 colors.
				if(type == 1 && salonItem.getItemId().intValue() == selectedHairStyleId + count) {
					itemList.add(salonItem);
					if (count == 50) {
						break;
					}
					count = count + 1;
				}
			}
			else if (position == 0) {
				if (type == 3) {
					itemList.add(salonItem);
				}
			}
		}
		
		// Bitmaps of the previous strip are recycled before the new adapter replaces it.
		resourceManager.recycleClassLevelBitmaps("CustomizeLookDialogItemList");
		customListView = null;
		customListView = new SalonHorizontalListAdapter(context, itemList);
		horizontalScroll.setAdapter(customListView);		
	}
	
	/**
	 * Keeps the dress-up dialog so onShow can hide it once this dialog is visible again.
	 */
	public void showFromDressUp(DressUpDialog dressUpDialog) {
		this.dressUpDialog = dressUpDialog;
		show();
	}
	
	@Override
	public void show() {
		// Cleared so item taps are handled again after an earlier cancel.
		cancelClicked = false;
		super.show();
		// The user is fetched again because dress-up or a gender change may have altered it while
		// the dialog was away.
		user = DreamLifeConfig.getInstance(context).getGameUser();
		GameFlags.getInstance(context).setCustomizeLookshowing(true);
		setDrawables();
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    lp.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
	    screenTitle.setLayoutParams(lp);
		screenTitle.setText(R.string.customize_your_look_title);
		topBarCashConatiner.setVisibility(View.GONE);
		topBarCoinConatiner.setVisibility(View.GONE);
		genderContainer.setVisibility(View.VISIBLE);
		nextButton.setVisibility(View.VISIBLE);
		leaveButton.setVisibility(View.GONE);
		// On the first run the welcome dialog opens on top of this one.
		if(!GameFlags.getInstance(context).isWelcomeScreenDone()){
			WelcomeDialog wd = new WelcomeDialog(context);
			wd.showWelcomeDialog();
		}
		setOnKeyListener(quitAlertKeyListener);
	}
	
	/**
	 * Hiding ends in cancel(), so onCancel's cleanup runs and the next show() must rebuild all
	 * drawables.
	 */
	@Override
	public void hide() {
		GameFlags.getInstance(context).setCustomizeLookshowing(false);
		try {
			SoundController.getInstance(context).setEventSound(R.raw.dl_door);
		} catch (Exception e) {
			e.printStackTrace();
		}
		genderMaleIcon.setVisibility(View.GONE);
		genderFemaleIcon.setVisibility(View.GONE);
		cancel();
	}
	
	/**
	 * Handles taps in the horizontal strip; its constructor ignores the context it receives.
	 */
	private class Listener implements AdapterView.OnItemClickListener {
		
		private SalonItem clickedItem = null;
		
    	public Listener(Context ctx) {
    		
    	}
		public void onItemClick(AdapterView<?> parent, View view, int x, long y) {  
            // Taps after a cancel are ignored until show() clears the flag.
            if (!cancelClicked) {
            	this.itemClicked(view, x, (int)y);
            	try {
					SoundController.getInstance(context).setEventSound(R.raw.dl_buttonclick);
				} catch (Exception e) {
					e.printStackTrace();
				}
            	// A holder different from the last selected one selects its item. Tapping the
            	// selected holder again deselects it but leaves the user's avatar unchanged.
            	if ( newItemViewholder != prevItemViewholder) { //New Item Clicked
            		this.clickedItem = newItemViewholder.itemThumb.getSalonItem();
            		if ( this.clickedItem != null) {
            			selectedItemId = this.clickedItem.getItemId();
            			if (prevItemViewholder != null && prevItemViewholder.itemThumb != null) {
            				prevItemViewholder.itemThumb.invalidate();          				
            			}
            			newItemViewholder.itemThumb.invalidate();            			
	            		// Remembering the holder lets the next tap on it be recognised as a
	            		// repeat.
	            		prevItemViewholder = newItemViewholder; 
	            		this.selectedItem(clickedItem);
            		}
            	}
            	else { // Same Item Clicked					
            		prevItemViewholder = null;
            		selectedItemId = -1;
            		if (newItemViewholder != null && newItemViewholder.itemThumb != null) { 
            			newItemViewholder.itemThumb.invalidate();
            		}
            	}
            }		            
        }
		
		/**
		 * Each strip cell stacks two thumbnails. The cell's top and bottom halves, each inset by 5
		 * pixels, are tested in turn, and the half that contains the point sets newItemViewholder.
		 * For a cell spanning 0 to 200 the top half covers 5 to 95 and the bottom half 105 to 195.
		 * A point in neither half leaves newItemViewholder as it was.
		 */
		private void itemClicked(View view, int x, int y) {
        	Rect thumbViewHolderRect = new Rect();
        	int gap = 5;
        	int mLeft = view.getLeft();
        	int mRight = view.getRight();
        	int mTop = view.getTop();
        	int mBottom = view.getBottom();
        	int mHeight = view.getHeight();
        	thumbViewHolderRect.set(mLeft + gap, mTop + gap, mRight - gap, mTop + mHeight/2 - gap);
        	if (thumbViewHolderRect.contains(x, y)) {
        		newItemViewholder = ((SalonHolderContainer) view.getTag()).holder1;
        	}
        	thumbViewHolderRect.set(mLeft + gap, mTop + mHeight/2 + gap, mRight - gap, mBottom - gap);
        	if (thumbViewHolderRect.contains(x, y)) {
        		newItemViewholder = ((SalonHolderContainer) view.getTag()).holder2;
        	}
        }
		
		/**
		 * The type codes match the tab filters: 4 eyes, 1 hair, 5 lips, 3 skin. A per-part change
		 * flag is raised only when the id actually changes, but the avatar is always marked
		 * customized and redrawn.
		 */
		private void selectedItem(SalonItem item) {
			user = DreamLifeConfig.getInstance(context).getGameUser();
			int type = item.getType();
			if (type == 4) { // Eyes
				if (user.getEyes() != item.getItemId().intValue()) {
					user.setEyes(item.getItemId());					
					Avatar.setAvatarEyesChanged(true);
				}
			}
			else if (type == 1 ) { // Hair
				if (user.getHairStyle() != item.getItemId().intValue()) {
					user.setHairStyle(item.getItemId());
					// The color id is stored with the style so that the hair color tab can later
					// derive the base id by subtraction.
					user.setHairColorID(item.getColorId());
					Avatar.setAvatarHairStyleChanged(true);
				}
			}
			else if (type == 5) { // Lips
				if (user.getLips() != item.getItemId().intValue()) {
					user.setLips(item.getItemId());
					Avatar.setAvatarLipsChanged(true);
				}
			}
			else if (type == 3) { // Skin
				if (user.getSkinColor() != item.getItemId().intValue()) {
					user.setSkinColor(item.getItemId());
					Avatar.setAvatarSkinColorChanged(true);
				}
			}
			Avatar.setAvatarCustomized(true);
			avatarImage.drawOnSurface();
		}
		
	}
	
	@Override
	public void onClick(View v) {
		user = DreamLifeConfig.getInstance(context).getGameUser();
		if (!isCustomizeDoubleTapOn ) {
			isCustomizeDoubleTapOn = true;
			try {
				SoundController.getInstance(context).setEventSound(R.raw.dl_buttonclick);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The dress-up dialog is created once and reused; it receives this dialog so it can
			// return here.
			if (v.getId() == R.id.nextButton) {
				if(dressUpDialog == null) {
					dressUpDialog = new DressUpDialog(context);
				}
				dressUpDialog.showFromCYL(this);
			}
			else if(v.getId() == R.id.maleImage) {
				// Tapping the gender that is already selected does nothing.
				if (user.getGender() != 1) {
					categoryIconIds = categoryMaleIds;
					genderMaleIcon.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("gender_button_male_selected","CustomizeLookDialog"));
					genderMaleIcon.setOnClickListener(this);
					genderFemaleIcon.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("gender_button_female","CustomizeLookDialog"));
					genderFemaleIcon.setOnClickListener(this);
					initializeData(1);
					// Bitmaps of the old category tabs are recycled before a new adapter is built
					// from the rebuilt categoryList.
					resourceManager.recycleClassLevelBitmaps("CustomizeLookDialogCategoryList");
					populateCatagoryItemArray(0);
					if(cListAdapter != null)
					cListAdapter.onDestroy();
					cListAdapter = null;
					cListAdapter = new CustomizeLookListAdapter(this, context, categoryList);
					itemListView.setAdapter(cListAdapter);
					// Switching gender resets the avatar and refreshes the bought clothes for the
					// new gender before the surface redraws with the gender change flag set.
					user.setGender(1);
					user.resetAvatar();
					user.populateBoughtCloths();
					Avatar.setAvatarGenderChanged(true);
					avatarImage.drawOnSurface();
				}
			}
			else if(v.getId() == R.id.femaleImage){
				if (user.getGender() != 0) {
					genderFemaleIcon.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("gender_button_female_selected","CustomizeLookDialog"));
					genderFemaleIcon.setOnClickListener(this);
					genderMaleIcon.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("gender_button_male","CustomizeLookDialog"));
					genderMaleIcon.setOnClickListener(this);
					categoryIconIds = categoryFemaleIds;
					initializeData(0);
					resourceManager.recycleClassLevelBitmaps("CustomizeLookDialogCategoryList");
					populateCatagoryItemArray(0);
					if(cListAdapter != null)
					cListAdapter.onDestroy();
					cListAdapter = null;
					cListAdapter = new CustomizeLookListAdapter(this, context, categoryList);
					itemListView.setAdapter(cListAdapter);
					user.setGender(0);
					user.resetAvatar();
					user.populateBoughtCloths();
					Avatar.setAvatarGenderChanged(true);
					avatarImage.drawOnSurface();
				}
			}
		}
		isCustomizeDoubleTapOn = false;
	}
	/**
	 * Set by onCancel; it blocks strip taps until show() clears it.
	 */
	private boolean cancelClicked = false;
	@Override
	public void onCancel(DialogInterface arg0) {
		cancelClicked = true;		
		resourceManager.releaseCallBacksOfDrawables(customizeLookView);
		itemListView.removeAllViewsInLayout();
		resourceManager.recycleClassLevelBitmapDrawables("CustomizeLookDialog");
		resourceManager.recycleClassLevelBitmaps("CustomizeLookDialogCategoryList");		
		cListAdapter.onDestroy();
		// Only requests a collection after the bulk recycling; the runtime may ignore it.
		System.gc();
	}
	
	
	@Override
	public void onShow(DialogInterface arg0) {
		if (DressUpDialog.isDressUpshowing && dressUpDialog != null) {
			dressUpDialog.hide();
			dressUpDialog = null;
		}
	}
	
}
