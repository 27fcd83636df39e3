/*
 * Runs a full-screen dress-up dialog in which the player picks bought clothing items by category
 * and sees them worn on the avatar. show() reloads the game user, rebuilds the id-to-item map, the
 * category tab adapter and the backgrounds, and then opens category 0. A tap in the horizontal
 * item list works out which of two stacked thumbnails was hit, updates the worn Cloth, redraws the
 * avatar and recomputes the fashion rating and bonuses. The next button moves on to
 * SelectPersonality only when the outfit passes the dress-code check. hide() cancels the dialog,
 * and the cancel listener then recycles the cached bitmaps and drops the adapter and the thumbnail
 * holders.
 */
package com.quadedor.dreamlife.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.quadedor.dreamlife.database.handler.ClothingItemDBHandler;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.item.ClothingItem;
import com.quadedor.dreamlife.sound.SoundController;
import com.quadedor.dreamlife.surface.avatarsurface.AvatarSurface;
import com.quadedor.dreamlife.ui.dressuplistview.DressUpHolderContaner;
import com.quadedor.dreamlife.ui.dressuplistview.DressUpHorizontalListAdapter;
import com.quadedor.dreamlife.ui.horizontallistview.HorizontialListView;
import com.quadedor.dreamlife.user.Cloth;
import com.quadedor.dreamlife.user.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class DressUpDialog extends Dialog implements View.OnClickListener, DialogInterface.OnShowListener {
	/**
	 * Index of the category last passed to showCategory; 0 shows every bought item.
	 */
	private int categoryNumber;
	private ListView itemListView = null;
	private ArrayList<CategoryListContent> categoryList = new ArrayList<CategoryListContent>();
	/**
	 * Maps item id to bought item; rebuilt on every setDrawables and used to look up worn items
	 * when the statistics are summed.
	 */
	private HashMap<Integer, ClothingItem> privateClothList = null;
	/**
	 * Items shown for the current category; for category 0 this is the same list object as
	 * allBoughtItemsList, not a filtered copy.
	 */
	private ArrayList<ClothingItem> itemList = null;
	private ArrayList<ClothingItem> allBoughtItemsList = new ArrayList<ClothingItem>();
	LayoutInflater layoutInflater;
	private Context context = null;
	/**
	 * Static flag: set true in show() and false in hide().
	 */
	public static boolean isDressUpshowing = false;
	/**
	 * Id of the thumbnail currently highlighted, or -1 when none is; reset by showCategory and
	 * hide and by a repeat tap on the same thumbnail.
	 */
	public static int selectedItemId = -1;
	private ResourceManager resourceManager = null;
	private View dressUpView;
	private RelativeLayout mainBackground;
	private RelativeLayout listBackground;
	private RelativeLayout gridBackground;
	private ImageView nextButton;
	private boolean isDressUpDoubleTapOn = false;
	private AlertDialog cameraOptionAlertDialog = null;
	private Cloth currClothing = null;
	private User user;
	private ClothingItem lastClothingItemSelected;
	private ImageView itemIconImage = null;
	private ImageView itemBackgroundImage = null;
	private AvatarSurface avatarSurface = null;
	/**
	 * Points at categoryFemaleIds or categoryMaleIds, chosen by gender in populateCatagoryArray.
	 */
	private String[] categoryIconIds = null;
	private SelectPersonality selectPersonality = null;
	private TextView screenTitle;
	/**
	 * Created lazily on a first-run back press, or handed in by showFromCYL; dropped again in
	 * onShow.
	 */
	private CustomizeYourLookDialog culd = null;
	private DressUpListAdapter cListAdapter = null;
	private HorizontialListView horizontalScroll = null;
	private Activity activity;

	/**
	 * The constructor inflates the layout, looks up every view, attaches the key, cancel, show and
	 * click listeners, and scales the layouts for the screen. Item data and drawables are loaded
	 * later, in show().
	 */
	public DressUpDialog(Context context) {
		super(context, R.style.preview);
		this.context = context;
		// The context is cast to Activity here and to MainSkyMenu in the key and show listeners,
		// so the dialog must be built with that activity.
		activity = (Activity) context;
		resourceManager = ResourceManager.getInstance(context);
		user = DreamLifeConfig.getInstance(context).getGameUser();
		LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dressUpView = layoutInflater.inflate(R.layout.dress_up, (ViewGroup) activity.findViewById(R.layout.main_sky_menu));
		setContentView(dressUpView);
		mainBackground = (RelativeLayout) dressUpView.findViewById(R.id.mainBackground);
		listBackground = (RelativeLayout) dressUpView.findViewById(R.id.listContainer);
		gridBackground = (RelativeLayout) dressUpView.findViewById(R.id.grid_container);
		itemListView = (ListView) dressUpView.findViewById(R.id.item_List_View);
		nextButton = (ImageView) dressUpView.findViewById(R.id.nextButton);
		avatarSurface = (AvatarSurface) dressUpView.findViewById(R.id.myavatar);
		screenTitle = (TextView) dressUpView.findViewById(R.id.screenTitle);
		GradientText.setGradient(screenTitle,90, DreamLifeFontColors.UPPER_TITLE_COLOR2);
		Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/AlteHaasGroteskBold.ttf");
		screenTitle.setTypeface(tf);
		horizontalScroll = (HorizontialListView) dressUpView.findViewById(R.id.listview);
		// Item taps in the horizontal list go to the inner Listener, which tracks the selected
		// thumbnail through newItemViewholder and prevItemViewholder.
		horizontalScroll.setOnItemClickListener(new Listener(context));
		setOnKeyListener(dressUpkeyListener);
		setOnCancelListener(onCancelDialog);
		nextButton.setOnClickListener(this);
		setOnShowListener(this);
		DreamLifeUtils utilsInstance = DreamLifeUtils.getInstance(context);
		// SCALE THE ASSETS BASED ON SIZE
		utilsInstance.scaleRelativeLayout((RelativeLayout) dressUpView.findViewById(R.id.top_bar));
		utilsInstance.scaleTextViewSize(screenTitle);
		utilsInstance.scaleRelativeLayout(listBackground);
		utilsInstance.scaleViewGroup(itemListView);
		utilsInstance.scaleRelativeLayout(gridBackground);
		utilsInstance.scaleViewGroup(horizontalScroll);
		utilsInstance.scaleRelativeLayout((RelativeLayout) dressUpView.findViewById(R.id.rightContainer));
		utilsInstance.scaleRelativeLayout((RelativeLayout) dressUpView.findViewById(R.id.avatar_container));
		utilsInstance.scaleRelativeLayout((RelativeLayout) dressUpView.findViewById(R.id.horizontalContainer));
		utilsInstance.scaleViewGroup(nextButton);
		// Clears the shared tap guard so the first click on the next button is accepted.
		GameFlags.getInstance(context).isDressUpDoubleTapOn = false;

	}

	/**
	 * Back is handled only on ACTION_UP. On a first run it opens CustomizeYourLookDialog from this
	 * dialog instead of closing; otherwise it hides this dialog, which cancels it and triggers the
	 * cleanup in onCancelDialog.
	 */
	DialogInterface.OnKeyListener dressUpkeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			boolean retVal = false; // menu and search presses are consumed
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				retVal = true;
			} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
				retVal = true;
			} else if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
				// isFirstRun is read from the hosting MainSkyMenu activity.
				if (((MainSkyMenu) context).isFirstRun) {
					if (culd == null) {
						culd = new CustomizeYourLookDialog(context);
					}
					culd.showFromDressUp(DressUpDialog.this);
				} else {
					DressUpDialog.this.hide();
				}
				retVal = true;
			}
			return retVal;

		}

	};
	/**
	 * Runs on every hide(), because hide() ends with cancel(). It releases the bitmaps cached
	 * under this class's groups and the drawable callbacks, destroys the category adapter and
	 * clears the thumbnail holders, so the next show() has to rebuild all of them through
	 * setDrawables.
	 */
	DialogInterface.OnCancelListener onCancelDialog = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {
			itemListView.removeAllViewsInLayout();
			// The unnumbered group is the one setDrawables loads the tab bar and scroll border
			// into; the numbered groups _0 to _6 are released next.
			resourceManager.recycleClassLevelBitmapDrawables("DressUpDialog");

			resourceManager.recycleClassLevelBitmaps("DressUpDialog_0");

			resourceManager.recycleClassLevelBitmaps("DressUpDialog_1");

			resourceManager.recycleClassLevelBitmaps("DressUpDialog_2");

			resourceManager.recycleClassLevelBitmaps("DressUpDialog_3");

			resourceManager.recycleClassLevelBitmaps("DressUpDialog_4");

			resourceManager.recycleClassLevelBitmaps("DressUpDialog_5");

			resourceManager.recycleClassLevelBitmaps("DressUpDialog_6");

			resourceManager.releaseCallBacksOfDrawables(itemIconImage);
			resourceManager.releaseCallBacksOfDrawables(itemBackgroundImage);
			resourceManager.releaseCallBacksOfDrawables(nextButton);
			resourceManager.releaseCallBacksOfDrawables(dressUpView);
			cListAdapter.onDestroy();
			cListAdapter = null;
			// Clears the thumbnail references before the holders themselves, so no tapped holder
			// from this session is kept for the next one.
			if (newItemViewholder != null) {
				newItemViewholder.itemThumb = null;
			}

			if (prevItemViewholder != null) {
				prevItemViewholder.itemThumb = null;
			}
			newItemViewholder = null;
			prevItemViewholder = null;
			System.gc();
		}
	};

	/**
	 * Fills privateClothList from allBoughtItemsList by item id; if two items share an id, the
	 * later one in the list wins.
	 */
	private void getClothHash() {
		final int l = allBoughtItemsList.size();
		for (int i = 0; i < l; i++) {
			privateClothList.put(allBoughtItemsList.get(i).getItemId(), allBoughtItemsList.get(i));
		}
	}

	/**
	 * With isFirstTime, reads the full clothing table from the database, passing 2 when the user's
	 * gender is 1 and 1 otherwise; without it, takes the user's bought items.
	 */
	private void initClothItems(boolean isFirstTime) {
		if (isFirstTime) {
			ClothingItemDBHandler clothingItemDBHandler = new ClothingItemDBHandler(context);
			if (user.getGender() == 1) {
				allBoughtItemsList = clothingItemDBHandler.getAllClothingItems(2);
			} else {
				allBoughtItemsList = clothingItemDBHandler.getAllClothingItems(1);
			}
		} else {
			allBoughtItemsList = user.getBoughtItems();
		}
	}

	/**
	 * Order matters here: the id map is built from the bought items before the tabs are made, the
	 * old adapter is destroyed before it is replaced, and showCategory(0) runs last so that it
	 * filters the list just loaded.
	 */
	private void setDrawables() {
		privateClothList = new HashMap<Integer, ClothingItem>();
		allBoughtItemsList = user.getBoughtItems();
		getClothHash();
		populateCatagoryArray();
		if (cListAdapter != null) {
			cListAdapter.onDestroy();
		}
		cListAdapter = new DressUpListAdapter(context, categoryList, this);
		itemListView.setAdapter(cListAdapter);
		mainBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("main_background", "Common"));
		listBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("tab_bar", "DressUpDialog"));
		gridBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("scrollview_border", "DressUpDialog"));
		nextButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("next_arrow", "Common"));
		showCategory(0);
	}

	/**
	 * Seven female tab icons; index 5 is purses and index 6 accessories, matching showCategory's
	 * handling of categories 5 and 6.
	 */
	private String[] categoryFemaleIds = {
			"all_button", "tab_bar_button_girl_dress", "tab_bar_button_girl_top", "tab_bar_button_girl_bottom", "tab_bar_button_girl_shoes", "tab_bar_button_girl_purses",
			"tab_bar_button_girl_accessories" };

	/**
	 * Six male tab icons; index 5 is accessories, which showCategory handles for gender 1.
	 */
	private String[] categoryMaleIds = {
			"all_button", "tab_bar_button_male_suit", "tab_bar_button_male_top", "tab_bar_button_male_bottom", "tab_bar_button_male_shoe",
			"tab_bar_button_male_accessories" };

	/**
	 * Gender 0 picks the female icons and any other value picks the male ones. Each tab entry gets
	 * the same arrow background, so the tab count equals the icon count: 7 or 6.
	 */
	private void populateCatagoryArray() {
		if (user.getGender() == 0) {
			categoryIconIds = categoryFemaleIds;
		} else {
			categoryIconIds = categoryMaleIds;
		}
		categoryList = new ArrayList<CategoryListContent>();
		final int l = categoryIconIds.length;
		for (int i = 0; i < l; i++) {
			CategoryListContent listitem = new CategoryListContent();
			listitem.itemImage = categoryIconIds[i];
			listitem.itemBackgroundImage = "tab_bar_arrow";
			categoryList.add(listitem);
		}
	}

	/**
	 * Records the calling CustomizeYourLookDialog so onShow can hide it, loads the clothing items
	 * and then shows this dialog.
	 */
	public void showFromCYL(CustomizeYourLookDialog culd) {
		GameFlags.getInstance(context).isDressUpDoubleTapOn = false;
		this.culd = culd;
		initClothItems(true);
		show();
	}

	/**
	 * Records the calling SelectPersonality so onShow can hide it, and so the next button reuses
	 * it rather than creating a new one.
	 */
	public void showFromSP(SelectPersonality selectPersonality) {
		this.selectPersonality = selectPersonality;
		GameFlags.getInstance(context).isDressUpDoubleTapOn = false;
		initClothItems(true);
		show();
	}

	/**
	 * Reloads the game user each time, then loads items and drawables before super.show().
	 * super.show() fires onShow, which hides whichever dialog opened this one.
	 */
	@Override
	public void show() {
		user = DreamLifeConfig.getInstance(context).getGameUser();
		Log.i("DressShowTime", " -Start-" + new Date().toString());
		isDressUpshowing = true;
		// Replaces the item list with the user's bought items, so the list loaded by the show-from
		// methods is not the one displayed.
		initClothItems(false);
		setDrawables();
		screenTitle.setText(R.string.dress_up_title);
		screenTitle.setVisibility(View.VISIBLE);
		nextButton.setVisibility(View.VISIBLE);
		super.show();
		Log.i("DressShowTime", " -End-" + new Date().toString());
		GameFlags.getInstance(context).isDressUpDoubleTapOn = false;
	}

	@Override
	public void hide() {
		if (itemBackgroundImage != null) {
			itemBackgroundImage.setVisibility(View.GONE);
		}

		if (itemIconImage != null) {
			itemIconImage.setVisibility(View.GONE);
		}
		isDressUpshowing = false;
		selectedItemId = -1;
		GameFlags.getInstance(context).isDressUpDoubleTapOn = false;
		cancel();
	}

	@Override
	public void onClick(View v) {
		if (!GameFlags.getInstance(context).isDressUpDoubleTapOn) {
			GameFlags.getInstance(context).isDressUpDoubleTapOn = true;
			user = DreamLifeConfig.getInstance(context).getGameUser();
			currClothing = user.getCurrentCloth();
			if (R.id.nextButton == v.getId()) {
				try {
					// A failure while playing the click sound is printed and does not stop the
					// rest of the click.
					SoundController.getInstance(context).setEventSound(R.raw.dl_buttonclick);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// If the outfit passes, SelectPersonality is shown (and created if none was handed
				// in); otherwise a modal dialog reports the clothing check.
				boolean isDressCodeValid = isDressCodeValid();
				if (isDressCodeValid) {
					if (selectPersonality == null) {
						selectPersonality = new SelectPersonality(context);
					}
					selectPersonality.show(this);
				} else {
					GenralModalDialogs genralModalDialogs = new GenralModalDialogs(context);
					genralModalDialogs.clothCheckDressUpDialog();
				}

			}
		}
	}

	/**
	 * Returns true if the current cloth has a top or jacket with a bottom and shoes, or a dress with shoes.
	 * 
	 * @return boolean
	 */
	private boolean isDressCodeValid() {

		user = DreamLifeConfig.getInstance(context).getGameUser();
		currClothing = user.getCurrentCloth();
		// Example: top 3, bottom -1, shoe 5, dress -1 fails, because the top needs a bottom. Dress
		// 7 and shoe 5 with no top passes through the second branch.
		return (((((currClothing.getTop() > -1) || (currClothing.getJacket() > -1)) && (currClothing.getBottom() > -1) && (currClothing.getShoe() > -1)) || ((currClothing.getDress() > -1) && (currClothing.getShoe() > -1))));
	}

	/**
	 * Adds up fashion rating, party bonus and career bonus over the eleven worn slots, looking
	 * each id up in privateClothList. Slots at -1 and ids not in the map add nothing, and a null
	 * Cloth writes zeros.
	 */
	private void calculateAvatarCurrentClothingStatistics() {
		user = DreamLifeConfig.getInstance(context).getGameUser();
		currClothing = user.getCurrentCloth();
		int newItem = 0;
		int newPartyBonus = 0;
		int newCareerBonus = 0;
		if (currClothing != null) {
			int bag = currClothing.getBag();
			int bottom = currClothing.getBottom();
			int bracelet = currClothing.getBracelet();
			int dress = currClothing.getDress();
			int earRings = currClothing.getEarRings();
			int glasses = currClothing.getGlasses();
			int hat = currClothing.getHat();
			int jacket = currClothing.getJacket();
			int neck = currClothing.getNeck();
			int shoe = currClothing.getShoe();
			int top = currClothing.getTop();
			ClothingItem clothingItem;
			if (bag != -1) {
				clothingItem = privateClothList.get(bag);
				if (clothingItem != null) {
					newItem += clothingItem.getFashionRating();
					newPartyBonus += clothingItem.getPartyBonus();
					newCareerBonus += clothingItem.getCareerBonus();
				}
			}
			if (bottom != -1) {
				clothingItem = privateClothList.get(bottom);
				if (clothingItem != null) {
					newItem += clothingItem.getFashionRating();
					newPartyBonus += clothingItem.getPartyBonus();
					newCareerBonus += clothingItem.getCareerBonus();
				}
			}
			if (bracelet != -1) {
				clothingItem = privateClothList.get(bracelet);
				if (clothingItem != null) {
					newItem += clothingItem.getFashionRating();
					newPartyBonus += clothingItem.getPartyBonus();
					newCareerBonus += clothingItem.getCareerBonus();
				}
			}
			if (dress != -1) {
				clothingItem = privateClothList.get(dress);
				if (clothingItem != null) {
					newItem += clothingItem.getFashionRating();
					newPartyBonus += clothingItem.getPartyBonus();
					newCareerBonus += clothingItem.getCareerBonus();
				}
			}
			if (earRings != -1) {
				clothingItem = privateClothList.get(earRings);
				if (clothingItem != null) {
					newItem += clothingItem.getFashionRating();
					newPartyBonus += clothingItem.getPartyBonus();
					newCareerBonus += clothingItem.getCareerBonus();
				}
			}
			if (glasses != -1) {
				clothingItem = privateClothList.get(glasses);
				if (clothingItem != null) {
					newItem += clothingItem.getFashionRating();
					newPartyBonus += clothingItem.getPartyBonus();
					newCareerBonus += clothingItem.getCareerBonus();
				}
			}
			if (hat != -1) {
				clothingItem = privateClothList.get(hat);
				if (clothingItem != null) {
					newItem += clothingItem.getFashionRating();
					newPartyBonus += clothingItem.getPartyBonus();
					newCareerBonus += clothingItem.getCareerBonus();
				}
			}
			if (jacket != -1) {
				clothingItem = privateClothList.get(jacket);
				if (clothingItem != null) {
					newItem += clothingItem.getFashionRating();
					newPartyBonus += clothingItem.getPartyBonus();
					newCareerBonus += clothingItem.getCareerBonus();
				}
			}
			if (neck != -1) {
				clothingItem = privateClothList.get(neck);
				if (clothingItem != null) {
					newItem += clothingItem.getFashionRating();
					newPartyBonus += clothingItem.getPartyBonus();
					newCareerBonus += clothingItem.getCareerBonus();
				}
			}
			if (shoe != -1) {
				clothingItem = privateClothList.get(shoe);
				if (clothingItem != null) {
					newItem += clothingItem.getFashionRating();
					newPartyBonus += clothingItem.getPartyBonus();
					newCareerBonus += clothingItem.getCareerBonus();
				}
			}
			if (top != -1) {
				clothingItem = privateClothList.get(top);
				if (clothingItem != null) {
					newItem += clothingItem.getFashionRating();
					newPartyBonus += clothingItem.getPartyBonus();
					newCareerBonus += clothingItem.getCareerBonus();
				}
			}
		}
		user.setCurrentFashionRating(newItem);
		// The bonuses are stored both as raw totals and as fractions of 100: a career total of 25
		// gives a factor of 0.25.
		float percentage = ((float) newCareerBonus / 100f);
		user.setCurrentCareerBonus(newCareerBonus);
		user.setAvatarCurrentClothingCareerBonusMultiplicationFactor(percentage);
		percentage = ((float) newPartyBonus / 100f);
		user.setCurrentPartyBonus(newPartyBonus);
		user.setAvatarCurrentClothingPartyBonusMultiplicationFactor(percentage);
	}

	/**
	 * Filters the bought items by type code into itemList for the chosen tab and gives them to a
	 * new horizontal adapter. Each tap on a tab resets the selection id to -1.
	 */
	public void showCategory(int categoryNumber) {
		horizontalScroll.setVisibility(View.GONE);
		horizontalScroll.setVisibility(View.VISIBLE);
		this.categoryNumber = categoryNumber;
		itemList = new ArrayList<ClothingItem>();
		int l = allBoughtItemsList.size();
		selectedItemId = -1;
		int itemType;
		// The title is set inside the loop, so with no bought items it keeps its previous text.
		// The adapter is still replaced with an empty list.
		for (int i = 0; i < l; i++) {
			ClothingItem clothingItem = allBoughtItemsList.get(i);
			itemType = clothingItem.getType();
			if (categoryNumber == 0) {
				screenTitle.setText(context.getString(R.string.dress_up_title));
				itemList = allBoughtItemsList;
			} else if (categoryNumber == 1) {
				screenTitle.setText("Dress");
				if (itemType == 4) {
					itemList.add(clothingItem);
				}
			} else if (categoryNumber == 2) {
				screenTitle.setText("Top");
				// Category 2 takes types 1 and 5, which selectedItem applies as top and jacket.
				if ((itemType == 1) || (itemType == 5)) {
					itemList.add(clothingItem);
				}
			} else if (categoryNumber == 3) {
				screenTitle.setText("Bottom");
				if (itemType == 2) {
					itemList.add(clothingItem);
				}
			} else if (categoryNumber == 4) {
				screenTitle.setText("Shoe");
				if (itemType == 3) {
					itemList.add(clothingItem);
				}
			} else if (categoryNumber == 5) {
				// Tab 5 depends on gender: gender 1 shows the accessory types 10, 9, 8 and 6, and
				// any other gender shows bags (type 7).
				int gender = DreamLifeConfig.getInstance(context).getGameUser().getGender();
				if (gender == 1) {
					screenTitle.setText("Accessories");
					if ((itemType == 10) || (itemType == 9) || (itemType == 8) || (itemType == 6)) {
						itemList.add(clothingItem);
					}
				} else {
					screenTitle.setText("Bag");
					if (itemType == 7) {
						itemList.add(clothingItem);
					}
				}
			} else if (categoryNumber == 6) {
				screenTitle.setText("Accessories");
				if ((itemType == 10) || (itemType == 9) || (itemType == 8) || (itemType == 6)) {
					itemList.add(clothingItem);
				}

			}
		}
		customListView = new DressUpHorizontalListAdapter(context, itemList);
		horizontalScroll.setAdapter(customListView);
	}

	DressUpHorizontalListAdapter customListView = null;

	/**
	 * Resolves which thumbnail inside a two-item column was tapped, highlights it and puts it on
	 * the avatar. Tapping the same thumbnail again clears the highlight.
	 */
	private class Listener implements AdapterView.OnItemClickListener {

		private ClothingItem clickedItem = null;

		public Listener(Context ctx) {

		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int touchX, long touchY) {
			itemClicked(view, touchX, (int) touchY);

			try {
				SoundController.getInstance(context).setEventSound(R.raw.dl_buttonclick);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The new holder differs from the previous one, so this is a new selection: the old
			// and new thumbnails are invalidated so they redraw their highlight, and the item is
			// then worn.
			if (newItemViewholder != prevItemViewholder) {
				clickedItem = newItemViewholder.itemThumb.getClothingItem();
				if (clickedItem != null) {
					selectedItemId = clickedItem.getItemId();
					if (prevItemViewholder != null) {
						if (prevItemViewholder.itemThumb != null) {
							prevItemViewholder.itemThumb.invalidate();

						}
					}

					newItemViewholder.itemThumb.invalidate();
					prevItemViewholder = newItemViewholder;
					selectedItem(clickedItem);
				}
			} else {
				if (prevItemViewholder != null) {
					if (prevItemViewholder.itemThumb != null) {
						prevItemViewholder.itemThumb.invalidate();
						if (clickedItem != null) {
							selectedItem(clickedItem);
						} // double tap
						prevItemViewholder = null;
						selectedItemId = -1;

					}
				}

			}
		}

		/**
		 * Splits the column view into an upper and a lower half, each inset by 5 pixels, and picks
		 * holder1 or holder2 depending on which half contains the point. If neither half contains
		 * it, newItemViewholder keeps its earlier value. Example: left 0, top 0, right 100, bottom
		 * 200 gives an upper rectangle (5,5)-(95,95) and a lower one (5,105)-(95,195), so the
		 * point (50,150) picks holder2.
		 */
		private void itemClicked(View view, int x, int y) {
			Rect itemRect = new Rect();
			final int dx = 5;
			final int dy = 5;
			// get left and top of current view
			int itemOffsetX = view.getLeft();
			int itemOffsetY = view.getTop();
			int bottom = view.getBottom();
			int right = view.getRight();
			int itemHeight = view.getHeight();

			// get current item position with factor
			itemRect.set(itemOffsetX + dx, itemOffsetY + dy, right - dx, itemHeight / 2 + itemOffsetY - dy);
			// when clicked on first item
			if (itemRect.contains(x, y)) {

				newItemViewholder = ((DressUpHolderContaner) view.getTag()).holder1;
			}

			itemRect.set(itemOffsetX + dx, itemOffsetY + dy + itemHeight / 2, right - dx, bottom - dy);
			// when clicked on second item
			if (itemRect.contains(x, y)) {

				newItemViewholder = ((DressUpHolderContaner) view.getTag()).holder2;
			}
		}

		/**
		 * Puts the item in the slot for its type code and clears the slots it excludes: a dress
		 * (4) clears bottom, top and jacket; a bottom (2) clears the dress; a top (1) clears dress
		 * and jacket; a jacket (5) clears dress and top. Unlisted types change nothing, but the
		 * avatar is still redrawn and the statistics recomputed.
		 */
		private void selectedItem(ClothingItem clickedItem) {
			currClothing = user.getCurrentCloth();
			int tempType = clickedItem.getType();
			if (tempType == 4) {
				currClothing.setDress(clickedItem.getItemId());
				currClothing.setBottom(-1);
				currClothing.setTop(-1);
				currClothing.setJacket(-1);
			} else if (tempType == 2) {
				currClothing.setBottom(clickedItem.getItemId());
				currClothing.setDress(-1);
			} else if (tempType == 1) {
				currClothing.setTop(clickedItem.getItemId());
				currClothing.setDress(-1);
				currClothing.setJacket(-1);
			} else if (tempType == 10) {
				currClothing.setBracelet(clickedItem.getItemId());
			} else if (tempType == 9) {
				currClothing.setEarRings(clickedItem.getItemId());
			} else if (tempType == 8) {
				currClothing.setNeck(clickedItem.getItemId());
			} else if (tempType == 7) {
				currClothing.setBag(clickedItem.getItemId());
			} else if (tempType == 3) {
				currClothing.setShoe(clickedItem.getItemId());
			} else if (tempType == 5) {
				currClothing.setJacket(clickedItem.getItemId());
				currClothing.setDress(-1);
				currClothing.setTop(-1);
			} else if (tempType == 6) {
				currClothing.setGlasses(clickedItem.getItemId());
			}
			// The avatar is flagged as updated before the surface is redrawn.
			Avatar.setAvatarClothUpdated(true);
			avatarSurface.drawOnSurface();
			calculateAvatarCurrentClothingStatistics();
		}

	}

	public ClothingItem getLastClothingItemSelected() {
		return lastClothingItemSelected;
	}

	public void setLastClothingItemSelected(ClothingItem lastClothingItemSelected) {
		this.lastClothingItemSelected = lastClothingItemSelected;
	}

	/**
	 * Holder of the thumbnail hit by the latest tap, as set by itemClicked.
	 */
	private com.quadedor.dreamlife.ui.dressuplistview.DressUpHolderContaner.DressUpViewHolder newItemViewholder = null;
	/**
	 * Holder of the thumbnail currently highlighted, or null when nothing is selected.
	 */
	private com.quadedor.dreamlife.ui.dressuplistview.DressUpHolderContaner.DressUpViewHolder prevItemViewholder;

	@Override
	public void onShow(DialogInterface dialog) {
		if (((MainSkyMenu) context).isFirstRun) {
			if (culd != null) {
				culd.hide();
				culd = null;
				System.gc();
			}
		}

		if (GameFlags.getInstance(context).isSelectpersonalityShowing() && (selectPersonality != null)) {
			selectPersonality.hide();
			GameFlags.getInstance(context).setSelectpersonalityShowing(false);
			selectPersonality = null;
		}

	}

}
