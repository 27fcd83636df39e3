/*
 * Shows the closet as a full-screen dialog where the player picks bought clothing items to dress
 * the avatar, and tracks the fashion, career and party values the worn items add up to.
 * getInstance() builds the dialog once per context. The constructor inflates and scales the views,
 * and each show() reloads the user's bought items into an id-keyed map, rebuilds the category tabs
 * and item strip, and recomputes the bonus totals. Tapping the strip picks one of a column's two
 * holders, writes that item's id into the matching slot of the current Cloth, redraws the avatar
 * surface and recomputes the totals. hide() closes only when the outfit passes the dress-code
 * check or MainSkyMenu is on its first run, saving the current clothing while the closet is
 * showing; the cancel that follows releases the dialog's cached bitmaps.
 */
package com.quadedor.dreamlife.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadedor.dreamlife.MainSkyMenu;
import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.UsersApi;
import com.quadedor.dreamlife.avatar.Avatar;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.GameFlags;
import com.quadedor.dreamlife.common.constants.DreamLifeFontColors;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.database.handler.ClothingItemDBHandler;
import com.quadedor.dreamlife.database.handler.CurrentClothingDBHandler;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.item.ClothingItem;
import com.quadedor.dreamlife.outfit.Outfit;
import com.quadedor.dreamlife.sound.SoundController;
import com.quadedor.dreamlife.surface.avatarsurface.AvatarSurface;
import com.quadedor.dreamlife.ui.horizontallistview.HorizontialListView;
import com.quadedor.dreamlife.user.Cloth;
import com.quadedor.dreamlife.user.User;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Full-screen Dialog styled with R.style.preview that also serves as the click listener for its
 * buttons; setDrawables registers it on the save, undress, back and camera buttons. A double-tap
 * flag held in GameFlags gates every click until the action, or its option dialog, clears it.
 */
public class ClosetHomeDialog extends Dialog implements View.OnClickListener {

  public static boolean isFromShopping = false;
  /**
   * Created by getInstance() and reused while the context stays the same. Each show() rebuilds the
   * item data, but the inflated views stay the same.
   */
  private static ClosetHomeDialog closetHomeDialog;

  /**
   * Static, so every constructor call overwrites it and all instances and listeners use the most
   * recent context.
   */
  private static Context context = null;
  /**
   * show() sets isClosetshowing and hide() clears both; hide() saves clothing only while
   * isClosetshowing is true.
   */
  public static boolean isDressUpshowing = false;
  public static boolean isClosetshowing = false;

  /**
   * Static flags with static accessors; onClick raises isSaveOutFit just before redrawing the
   * avatar surface.
   */
  private static boolean isCameraClicked = false;
  private static boolean isSendSend = false;
  private static boolean isSaveOutFit = false;

  /**
   * -1 means no item is selected; showCategory and hide reset it, and a strip tap sets it to the
   * tapped item's id.
   */
  public static int selectedItemId = -1;
  private Activity activity;
  private User user;

  private View dressUpView;

  private ClothingItem lastClothingItemSelected;
  /**
   * Replaced by user.getBoughtItems() on each setDrawables; showCategory filters it into itemList.
   */
  private ArrayList<ClothingItem> allBoughtItemsList = new ArrayList<ClothingItem>();
  private ListView itemListView = null;

  private RelativeLayout mainBackground;
  private RelativeLayout listBackground;
  private RelativeLayout gridBackground;
  private ArrayList<CategoryListContent> categoryList =
      new ArrayList<CategoryListContent>();
  /**
   * Bought items keyed by item id and rebuilt on each show().
   * calculateAvatarCurrentClothingStatistics looks worn slot ids up here, so a worn id that is not
   * among the bought items adds nothing.
   */
  private HashMap<Integer, ClothingItem> privateClothList = null;
  /**
   * Items of the current category handed to the strip adapter; for category 0 it is the same list
   * object as allBoughtItemsList.
   */
  private ArrayList<ClothingItem> itemList = null;
  private Button backButton;
  private Button undressButton;
  private Button saveOutfitButton;
  private Button cameraButton = null;

  LayoutInflater layoutInflater;

  private ResourceManager resourceManager = null;
  private boolean isDressUpDoubleTapOn = false;

  /**
   * Rebuilt on each camera tap by showPictureOptionDialog or showSdCardDialog, then shown by
   * onClick.
   */
  private AlertDialog cameraOptionAlertDialog = null;

  private Cloth currClothing = null;
  private TextView screenTitle;

  private ImageView itemIconImage = null;
  private ImageView itemBackgroundImage = null;

  private TextView avatarCareerBonus;
  private TextView avatarHotnessText;
  private TextView avatarPartyBonus;

  private StringBuilder strBuild = null;
  private ImageView avatarCareerImage;
  private ImageView avatarHotnessImage;
  private ImageView avatarPartyImage;

  private TextView closetHotnessText = null;
  private RelativeLayout bottomContainer;
  /**
   * Each showCategory pass adds every bought item's fashion rating to this sum.
   */
  private int closetItemsTotalHotness = 0;
  private RelativeLayout topBarHotnessConatiner;

  private AvatarSurface avatarSurface = null;

  /**
   * Set by populateCatagoryArray to the female or the male icon set, depending on gender.
   */
  private String[] categoryIconIds = null;
  private TextView bottomTitle = null;
  SelectPersonality selectPersonality = null;
  private HorizontialListView horizontalScroll = null;
  private ClosetHorizontalListAdapter customListView = null;
  private DreamLifeUtils dreamLifeUtils = null;

  /**
   * newItemViewholder is set by itemClicked to the holder under the touch and keeps its earlier
   * value when a touch hits neither half; prevItemViewholder records the last holder whose item
   * was applied.
   */
  private ClosetHolderContaner.ClosetHolder prevItemViewholder = null;
  private ClosetHolderContaner.ClosetHolder newItemViewholder = null;

  private RelativeLayout relativeLayout = null;

  private MobclixMMABannerXLAdView adView = null;

  /**
   * Inflates the dress-up layout once and caches and scales its views. The context is cast to
   * Activity here and to MainSkyMenu in hide() and the key listener, so it must be a MainSkyMenu.
   * Drawables and item data are not set here but in setDrawables on each show().
   */
  public ClosetHomeDialog(Context context) {
    super(context, R.style.preview);
    // Writes the static field, so this context is also the one used by every other instance.
    this.context = context;
    this.activity = (Activity) context;
    resourceManager = ResourceManager.getInstance(context);
    user = DreamLifeConfig.getInstance(context).getGameUser();
    dreamLifeUtils = DreamLifeUtils.getInstance(context);
    LayoutInflater layoutInflater =
        (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    dressUpView =
        layoutInflater.inflate(R.layout.dress_up_home, (ViewGroup) this.activity
            .findViewById(R.layout.main_sky_menu));
    setContentView(dressUpView);

    relativeLayout = (RelativeLayout) dressUpView.findViewById(R.id.top_bar);
    dreamLifeUtils.scaleRelativeLayout(relativeLayout);
    relativeLayout = (RelativeLayout) dressUpView.findViewById(R.id.avatar_container);
    dreamLifeUtils.scaleRelativeLayout(relativeLayout);

    mainBackground = (RelativeLayout) dressUpView.findViewById(R.id.mainBackground);
    listBackground = (RelativeLayout) dressUpView.findViewById(R.id.listContainer);
    dreamLifeUtils.scaleRelativeLayout(listBackground);
    gridBackground = (RelativeLayout) dressUpView.findViewById(R.id.grid_container);
    dreamLifeUtils.scaleRelativeLayout(gridBackground);
    itemListView = (ListView) dressUpView.findViewById(R.id.item_List_View);
    backButton = (Button) dressUpView.findViewById(R.id.backButton);
    dreamLifeUtils.scaleViewGroup(backButton);
    undressButton = (Button) dressUpView.findViewById(R.id.undressButton);
    dreamLifeUtils.scaleViewGroup(undressButton);
    saveOutfitButton = (Button) dressUpView.findViewById(R.id.saveOutfitButton);
    dreamLifeUtils.scaleViewGroup(saveOutfitButton);
    cameraButton = (Button) dressUpView.findViewById(R.id.cameraButton);
    dreamLifeUtils.scaleViewGroup(cameraButton);
    avatarSurface = (AvatarSurface) dressUpView.findViewById(R.id.myavatar);
    screenTitle = (TextView) dressUpView.findViewById(R.id.screenTitle);
    dreamLifeUtils.scaleTextViewSize(screenTitle);
    GradientText.setGradient(screenTitle, 90f, DreamLifeFontColors.UPPER_TITLE_COLOR2);
    screenTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AlteHaasGroteskBold.ttf"));
    bottomTitle = (TextView) dressUpView.findViewById(R.id.itemName);
    dreamLifeUtils.scaleTextViewSize(bottomTitle);
    GradientText.setGradient(bottomTitle, 0f, DreamLifeFontColors.BOTTOM_TITLE_COLOR);
    bottomTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
    bottomTitle.setText("");
    avatarCareerBonus = (TextView) dressUpView.findViewById(R.id.briefcaseAmount);
    dreamLifeUtils.scaleTextViewSize(avatarCareerBonus);
    avatarHotnessText = (TextView) dressUpView.findViewById(R.id.avatarHotnessCount);
    dreamLifeUtils.scaleTextViewSize(avatarHotnessText);
    avatarPartyBonus = (TextView) dressUpView.findViewById(R.id.partyBonusAmount);
    dreamLifeUtils.scaleTextViewSize(avatarPartyBonus);
    avatarCareerImage = (ImageView) dressUpView.findViewById(R.id.avatarBriefcase);
    dreamLifeUtils.scaleViewGroup(avatarCareerImage);
    avatarHotnessImage = (ImageView) dressUpView.findViewById(R.id.avatarHotness);
    dreamLifeUtils.scaleViewGroup(avatarHotnessImage);
    avatarPartyImage = (ImageView) dressUpView.findViewById(R.id.avatarPartyBonus);
    dreamLifeUtils.scaleViewGroup(avatarPartyImage);
    bottomContainer = (RelativeLayout) dressUpView.findViewById(R.id.bottom_container);
    dreamLifeUtils.scaleRelativeLayout(bottomContainer);
    topBarHotnessConatiner = (RelativeLayout) dressUpView.findViewById(R.id.topBarHotnessConatiner);
    dreamLifeUtils.scaleRelativeLayout(topBarHotnessConatiner);
    closetHotnessText = (TextView) dressUpView.findViewById(R.id.totalHotnessCount);
    closetHotnessText.setTextColor(Color.WHITE);
    closetHotnessText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DORISBR.TTF"));
    dreamLifeUtils.scaleTextViewSize(closetHotnessText);
    horizontalScroll = (HorizontialListView) dressUpView.findViewById(R.id.listview);
    dreamLifeUtils.scaleViewGroup(horizontalScroll);
    // Strip taps go to the inner Listener, which maps a touch to the upper or lower holder of the
    // tapped column.
    horizontalScroll.setOnItemClickListener(new Listener(context));

    dreamLifeUtils.scaleRelativeLayout(
        (RelativeLayout) dressUpView.findViewById(R.id.horizontalContainer));

    adView = (MobclixMMABannerXLAdView) dressUpView.findViewById(R.id.advertising_banner_view);

    // Back closes through hide(), and the menu and search keys are swallowed.
    setOnKeyListener(dressUpkeyListener);

    // Runs on cancel(), which hide() calls, to free the dialog's cached bitmaps.
    setOnCancelListener(onCancelDialog);
  }
  /**
   * Fills privateClothList from allBoughtItemsList keyed by item id; for duplicate ids the later
   * item wins. The map must already exist, which setDrawables ensures just before the call.
   */
  private void getClothHash() {

    final int size = allBoughtItemsList.size();

    for (int i = 0; i < size; i++) {
      privateClothList.put(allBoughtItemsList.get(i).getItemId(), allBoughtItemsList.get(i));
    }
  }
  /**
   * Reloads all per-show state: clears the item name, rebuilds the id map from the user's bought
   * items, rebuilds the gender's category tabs, fetches background drawables from the
   * ResourceManager cache, wires the buttons and opens category 0. show() runs it before the bonus
   * totals are computed, because those read privateClothList.
   */
  private void setDrawables() {

    bottomTitle.setText("");

    // A new map on every show, so items no longer in the bought list drop out.
    privateClothList = new HashMap<Integer, ClothingItem>();
    allBoughtItemsList = user.getBoughtItems();

    getClothHash();

    populateCatagoryArray();
    itemListView.setAdapter(new ClosetListAdapter(context, categoryList));


    // Fetching these on every show lets them come back after onCancelDialog recycles the
    // DressUpDialog group.
    mainBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("main_background",
        "Common"));
    listBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("tab_bar",
        "DressUpDialog"));

    gridBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached(
        "scrollview_border", "DressUpDialog"));

    backButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("exit", "Common"));
    cameraButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("camera_button",
        "DressUpDialog"));
    undressButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("undress_button",
        "DressUpDialog"));
    saveOutfitButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("save_button",
        "DressUpDialog"));

    avatarCareerImage.setBackgroundDrawable(resourceManager.getBitmapDrawableCached(
        "day_time_bonus_icon", "DressUpDialog"));
    avatarHotnessImage.setBackgroundDrawable(resourceManager.getBitmapDrawableCached(
        "avatar_current_hotness", "DressUpDialog"));
    avatarPartyImage.setBackgroundDrawable(resourceManager.getBitmapDrawableCached(
        "night_time_bonus_icon", "DressUpDialog"));

    // Save-outfit stays hidden in the closet, while undress is shown.
    saveOutfitButton.setVisibility(View.GONE);
    undressButton.setVisibility(View.VISIBLE);

    saveOutfitButton.setOnClickListener(this);
    undressButton.setOnClickListener(this);
    backButton.setOnClickListener(this);
    cameraButton.setOnClickListener(this);
    // Category 0 lists every bought item.
    showCategory(0);
  }

  /**
   * The first call builds the dialog, and a later call builds it again when a different context is
   * passed. Otherwise the existing dialog is reused.
   */
  public static ClosetHomeDialog getInstance(Context context1) {
    // Compares the stored Activity by reference, so only the same Activity object reuses the
    // dialog.
    if (closetHomeDialog == null || closetHomeDialog.activity != context1) {
      closetHomeDialog = new ClosetHomeDialog(context1);
    }

    return closetHomeDialog;
  }

  /**
   * Tab icons in tab order, matching showCategory's numbering: entry 0 is all items, 1 dresses, 2
   * tops, 3 bottoms, 4 shoes, 5 purses and 6 accessories.
   */
  private String[] categoryFemaleIds = {"all_button", "tab_bar_button_girl_dress",
      "tab_bar_button_girl_top", "tab_bar_button_girl_bottom", "tab_bar_button_girl_shoes",
      "tab_bar_button_girl_purses", "tab_bar_button_girl_accessories"};
  /**
   * Six entries, so a male user's tabs end at category 5, which showCategory lists as accessories
   * when gender is 1.
   */
  private String[] categoryMaleIds = {"all_button", "tab_bar_button_male_suit",
      "tab_bar_button_male_top", "tab_bar_button_male_bottom", "tab_bar_button_male_shoe",
      "tab_bar_button_male_accessories"};

  /**
   * Gender 0 selects the female icon set and any other value the male set, and each tab gets the
   * same arrow background. A new list is built on each call so setDrawables can give a fresh
   * adapter the current gender's tabs.
   */
  private void populateCatagoryArray() {
    if (user.getGender() == 0) {
      categoryIconIds = categoryFemaleIds;
    } else {

      categoryIconIds = categoryMaleIds;
    }

    categoryList = new ArrayList<CategoryListContent>();
    final int size = categoryIconIds.length;
    for (int i = 0; i < size; i++) {
      CategoryListContent listitem = new CategoryListContent();
      listitem.itemImage = categoryIconIds[i];
      listitem.itemBackgroundImage = "tab_bar_arrow";
      categoryList.add(listitem);
    }
  }
  /**
   * Order matters: the user is reloaded first, setDrawables rebuilds the id map and the strip, and
   * calculateAvatarCurrentClothingStatistics recomputes the bonuses from that map before
   * updateUIValues rewrites the three labels with them. Start and end timestamps are logged around
   * the work.
   */
  @Override
  public void show() {
    android.util.Log.i("DressShowTime", " -Start-" + new Date().toString());
    user = DreamLifeConfig.getInstance(context).getGameUser();
    isClosetshowing = true;
    setDrawables();
    screenTitle.setText(R.string.closet_title);
    topBarHotnessConatiner.setVisibility(View.VISIBLE);
    bottomContainer.setVisibility(View.VISIBLE);
    undressButton.setVisibility(View.VISIBLE);
    cameraButton.setVisibility(View.VISIBLE);
    backButton.setVisibility(View.VISIBLE);
    avatarCareerImage.setVisibility(View.VISIBLE);
    avatarPartyImage.setVisibility(View.VISIBLE);
    avatarHotnessImage.setVisibility(View.VISIBLE);
    // A career bonus of 15 shows as "+15%".
    avatarCareerBonus.setText(String.valueOf("+" + user.getCurrentCareerBonus()) + "%");
    avatarHotnessText.setText(String.valueOf(user.getCurrentFashionRating()));
    avatarPartyBonus.setText(String.valueOf("+" + user.getCurrentPartyBonus()) + "%");
    calculateAvatarCurrentClothingStatistics();
    updateUIValues();
    // Fills the top-bar counter with the user's total fashion rating.
    closetUpdateViews();
    // Called last, once every view holds its data.
    super.show();
    android.util.Log.i("DressShowTime", " -End-" + new Date().toString());
  }

  /**
   * Closing is refused while the outfit fails the dress-code check, unless MainSkyMenu reports a
   * first run; the closet-check dialog is shown instead and this dialog stays open. Otherwise,
   * while the closet is showing, the current Cloth is written to the current-clothing table, each
   * listed item id is updated in the clothing item table, and the users API saves the clothes. The
   * flags are then cleared, and cancel() runs onCancelDialog.
   */
  @Override
  public void hide() {
    // Clears both double-tap guards so buttons respond again, whether the dialog stays open or
    // closes.
    MainSkyMenu.setMainSkyMenuDoubleTapOn(false);
    GameFlags.getInstance(context).isDressUpDoubleTapOn = false;
    // isDressCodeValid also writes the isUndressed preference as a side effect.
    if (!isDressCodeValid() && !((MainSkyMenu) context).isFirstRun) {
      selectedItemId = -1;
      new GenralModalDialogs(context).clothCheckClosetDialog();
    } else {
      if ((isClosetshowing)) {

        Cloth c = DreamLifeConfig.getInstance(context).getGameUser().getCurrentCloth();
        CurrentClothingDBHandler currentClothingDBHandler =
            new CurrentClothingDBHandler(context);
        currentClothingDBHandler.updateCurrentClothing(c);

        ArrayList<Integer> initialClosetList;
        initialClosetList = c.getCurrentClothingList();

        // A null list skips the per-item updates, but the API save below still runs.
        if (initialClosetList != null) {
          final int size = initialClosetList.size();
          ClothingItemDBHandler clothingItemHandler = new ClothingItemDBHandler(context);
          for (int i = 0; i < size; i++) {
            clothingItemHandler.updateClothingItem(initialClosetList.get(i));
          }

        }

        UsersApi.getInstance(context).saveCurrentClothesApiCloset();



      }
      if (itemBackgroundImage != null) {
        itemBackgroundImage.setVisibility(View.GONE);
      }
      if (itemIconImage != null) {
        itemIconImage.setVisibility(View.GONE);
      }
      isDressUpshowing = false;
      isClosetshowing = false;
      selectedItemId = -1;
      // cancel() rather than dismiss(), so the cancel listener frees the cached bitmaps.
      cancel();
    }
  }


  /**
   * Acts only while the GameFlags double-tap flag is clear, and sets it at once so a second tap is
   * ignored. The branch is chosen by view id. The undress branch clears the flag directly, the
   * camera branch clears it from its option dialog's callbacks, and hide() clears it on the back
   * path.
   */
  public void onClick(View v) {
    if (!GameFlags.getInstance(context).isDressUpDoubleTapOn) {
      GameFlags.getInstance(context).isDressUpDoubleTapOn = true;
      // Reloads the user and the current Cloth so each branch sees the latest outfit.
      user = DreamLifeConfig.getInstance(context).getGameUser();
      currClothing = user.getCurrentCloth();

      if (R.id.nextButton == v.getId()) {
        try {
          SoundController.getInstance(context).setEventSound(R.raw.dl_buttonclick);
        } catch (Exception e) {
          e.printStackTrace();
        }

        if (!isDressCodeValid()) {
          new GenralModalDialogs(context).clothCheckDressUpDialog();
        }
      } else if (R.id.saveOutfitButton == v.getId()) {
        // Slot -1 means no outfit slot is chosen, so nothing happens; otherwise the save flag is
        // raised before the surface is redrawn.
        if (Outfit.getSlotNumber() != -1) {
          isSaveOutFit = true;
          avatarSurface.drawOnSurface();
        }
      } else if (R.id.backButton == v.getId()) {
        try {
          SoundController.getInstance(context).setEventSound(R.raw.dl_buttonclick);
        } catch (Exception e) {
          e.printStackTrace();
        }
        // The outfit must pass the check before hide() runs, which checks it again; an incomplete
        // outfit gets the closet-check modal instead.
        if (isDressCodeValid()) {
          hide();

        } else {
          new GenralModalDialogs(context).clothCheckClosetDialog();
        }

      } else if (R.id.cameraButton == v.getId()) {
        try {
          SoundController.getInstance(context).setEventSound(R.raw.dl_photoshutter);
        } catch (Exception e) {
          e.printStackTrace();
        }
        // Each helper assigns cameraOptionAlertDialog, so one of them must run before show().
        if (DreamLifeUtils.checkAvailabalityOfSdCard()) {
          showPictureOptionDialog();
          cameraOptionAlertDialog.show();
        } else {
          showSdCardDialog();
          cameraOptionAlertDialog.show();
        }
      } else if (R.id.undressButton == v.getId()) {
        try {
          SoundController.getInstance(context).setEventSound(R.raw.dl_buttonclick);
        } catch (Exception e) {
          e.printStackTrace();
        }
        // After Cloth.undress(), the isUndressed preference is set, the bonuses are recomputed
        // from the cloth's slots, and the avatar is redrawn with the cloth-updated flag raised.
        currClothing.undress();
        DreamLifeUtils.getInstance(context).setBooleanValuesToPreference("isUndressed", true);
        calculateAvatarCurrentClothingStatistics();
        updateUIValues();
        // Raised before the redraw, in the same order selectedItem uses.
        Avatar.setAvatarClothUpdated(true);
        avatarSurface.drawOnSurface();
        GameFlags.getInstance(context).isDressUpDoubleTapOn = false;
      }


    }
  }

  /**
   * Valid means a top or jacket with a bottom and a shoe, or a dress with a shoe, where -1 marks
   * an empty slot. As a side effect, the isUndressed preference is stored as the opposite of the
   * result. Example: top 12, bottom -1, dress 30, shoe 7 passes through the dress branch; top 12,
   * bottom -1, dress -1, shoe 7 fails.
   */
  public boolean isDressCodeValid() {
    boolean returnValue = false;
    user = DreamLifeConfig.getInstance(context).getGameUser();
    currClothing = user.getCurrentCloth();
    if (((currClothing.getTop() > -1) || (currClothing.getJacket() > -1))
        && (currClothing.getBottom() > -1) && (currClothing.getShoe() > -1)
        || ((currClothing.getDress() > -1) && (currClothing.getShoe() > -1))) {
      returnValue = true;
      DreamLifeUtils.getInstance(context).setBooleanValuesToPreference("isUndressed", false);
    } else {

      DreamLifeUtils.getInstance(context).setBooleanValuesToPreference("isUndressed", true);
    }

    return returnValue;
  }
  /**
   * Writes the user's stored career, fashion and party values into the labels, so
   * calculateAvatarCurrentClothingStatistics must run first for them to match the current outfit.
   * Example: career 20 and party 5 show as +20% and +5%.
   */
  public void updateUIValues() {
    avatarCareerBonus.setText(String.valueOf("+" + user.getCurrentCareerBonus()) + "%");
    avatarHotnessText.setText(String.valueOf(user.getCurrentFashionRating()));
    avatarPartyBonus.setText(String.valueOf("+" + user.getCurrentPartyBonus()) + "%");
  }


  /**
   * Sums fashion rating, party bonus and career bonus over the eleven worn slots, skipping slots
   * set to -1 and ids missing from privateClothList, then stores the sums and the derived
   * multiplication factors on the user. privateClothList must already be built, which setDrawables
   * does.
   */
  public void calculateAvatarCurrentClothingStatistics() {
    user = DreamLifeConfig.getInstance(context).getGameUser();
    currClothing = user.getCurrentCloth();
    int tempFashionRating = 0;
    int tempCareerBonus = 0;
    int tempPartyBonus = 0;
    ClothingItem tempItem = null;

    // A null cloth leaves every sum at zero, so the user's bonuses are reset to 0.
    if (currClothing != null) {

      int bagId = currClothing.getBag();
      int bottomId = currClothing.getBottom();
      int braceletId = currClothing.getBracelet();
      int dressId = currClothing.getDress();
      int earId = currClothing.getEarRings();
      int glassesId = currClothing.getGlasses();
      int hatId = currClothing.getHat();
      int jacketId = currClothing.getJacket();
      int neckId = currClothing.getNeck();
      int shoeId = currClothing.getShoe();
      int topId = currClothing.getTop();

      if (bagId != -1) {
        tempItem = privateClothList.get(bagId);

        if (tempItem != null) {
          tempFashionRating += tempItem.getFashionRating();
          tempPartyBonus += tempItem.getPartyBonus();
          tempCareerBonus += tempItem.getCareerBonus();
        }
      }
      if (bottomId != -1) {
        tempItem = privateClothList.get(bottomId);

        if (tempItem != null) {
          tempFashionRating += tempItem.getFashionRating();
          tempPartyBonus += tempItem.getPartyBonus();
          tempCareerBonus += tempItem.getCareerBonus();
        }
      }
      if (braceletId != -1) {
        tempItem = privateClothList.get(braceletId);

        if (tempItem != null) {
          tempFashionRating += tempItem.getFashionRating();
          tempPartyBonus += tempItem.getPartyBonus();
          tempCareerBonus += tempItem.getCareerBonus();
        }
      }
      if (dressId != -1) {
        tempItem = privateClothList.get(dressId);

        if (tempItem != null) {
          tempFashionRating += tempItem.getFashionRating();
          tempPartyBonus += tempItem.getPartyBonus();
          tempCareerBonus += tempItem.getCareerBonus();
        }
      }
      if (earId != -1) {
        tempItem = privateClothList.get(earId);


        if (tempItem != null) {
          tempFashionRating += tempItem.getFashionRating();
          tempPartyBonus += tempItem.getPartyBonus();
          tempCareerBonus += tempItem.getCareerBonus();
        }
      }
      if (glassesId != -1) {
        tempItem = privateClothList.get(glassesId);


        if (tempItem != null) {
          tempFashionRating += tempItem.getFashionRating();
          tempPartyBonus += tempItem.getPartyBonus();
          tempCareerBonus += tempItem.getCareerBonus();
        }

      }
      if (hatId != -1) {
        tempItem = privateClothList.get(hatId);

        if (tempItem != null) {
          tempFashionRating += tempItem.getFashionRating();
          tempPartyBonus += tempItem.getPartyBonus();
          tempCareerBonus += tempItem.getCareerBonus();
        }
      }
      if (jacketId != -1) {
        tempItem = privateClothList.get(jacketId);
        if (tempItem != null) {
          tempFashionRating += tempItem.getFashionRating();
          tempPartyBonus += tempItem.getPartyBonus();
          tempCareerBonus += tempItem.getCareerBonus();
        }
      }
      if (neckId != -1) {
        tempItem = privateClothList.get(neckId);
        if (tempItem != null) {
          tempFashionRating += tempItem.getFashionRating();
          tempPartyBonus += tempItem.getPartyBonus();
          tempCareerBonus += tempItem.getCareerBonus();
        }
      }
      if (shoeId != -1) {
        tempItem = privateClothList.get(shoeId);
        if (tempItem != null) {
          tempFashionRating += tempItem.getFashionRating();
          tempPartyBonus += tempItem.getPartyBonus();
          tempCareerBonus += tempItem.getCareerBonus();
        }
      }
      if (topId != -1) {
        tempItem = privateClothList.get(topId);
        if (tempItem != null) {
          tempFashionRating += tempItem.getFashionRating();
          tempPartyBonus += tempItem.getPartyBonus();
          tempCareerBonus += tempItem.getCareerBonus();
        }
      }

    }

    user.setCurrentFashionRating(tempFashionRating);
    // The factor is the percentage over 100, so a career bonus of 25 gives 0.25. The float cast
    // keeps the fraction, where integer division would give 0.
    float temp = ((float) tempCareerBonus / 100);
    user.setCurrentCareerBonus(tempCareerBonus);
    user.setAvatarCurrentClothingCareerBonusMultiplicationFactor(temp);


    temp = ((float) tempPartyBonus / 100);

    user.setCurrentPartyBonus(tempPartyBonus);
    user.setAvatarCurrentClothingPartyBonusMultiplicationFactor(temp);

  }
  /**
   * Builds the two-choice dialog but does not show it; onClick does that. Either choice raises the
   * camera flag in GameFlags and redraws the surface, and the email choice raises the send flag
   * first. Choosing, cancelling or releasing back all clear the double-tap guard.
   */
  private void showPictureOptionDialog() {
    final CharSequence[] items = {"Save to SD Card", "Send an Email"};

    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle("Select an option");
    builder.setItems(items, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int item) {


        // The choice is matched by its label text, so the label and this string must stay the
        // same.
        if ("Send an Email".equals(items[item])) {
          GameFlags.getInstance(context).setSendSend(true);
          Toast.makeText(context, "Send an Email", Toast.LENGTH_SHORT).show();
        }
        GameFlags.getInstance(context).setCamerClicked(true);
        avatarSurface.drawOnSurface();

        GameFlags.getInstance(context).isDressUpDoubleTapOn = false;


      }
    });
    cameraOptionAlertDialog = builder.create();
    cameraOptionAlertDialog.setOnCancelListener(new OnCancelListener() {
      public void onCancel(DialogInterface dialog) {
        GameFlags.getInstance(context).isDressUpDoubleTapOn = false;
      }
    });

    cameraOptionAlertDialog.setOnKeyListener(new OnKeyListener() {
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean flag = false;

        // Menu and search are consumed. Back on release clears the guard but returns false, which
        // leaves the key to the dialog's default handling.
        if (((keyCode == KeyEvent.KEYCODE_MENU) || (keyCode == KeyEvent.KEYCODE_SEARCH))) {
          flag = true;
        } else if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
          GameFlags.getInstance(context).isDressUpDoubleTapOn = false;
        }

        return flag;
      }
    });


  }
  /**
   * Builds the message dialog used when no SD card is found. OK cancels it, drops the reference
   * and clears the double-tap guard.
   */
  private void showSdCardDialog() {
    cameraOptionAlertDialog = new AlertDialog.Builder(context).create();

    cameraOptionAlertDialog.setMessage("Please Mount Your Sd Card");
    cameraOptionAlertDialog.setOnCancelListener(new OnCancelListener() {
      public void onCancel(DialogInterface dialog) {
        GameFlags.getInstance(context).isDressUpDoubleTapOn = false;
      }
    });
    cameraOptionAlertDialog.setButton("Ok", new OnClickListener() {
      public void onClick(DialogInterface arg0, int arg1) {
        // cancel() also fires the cancel listener above.
        cameraOptionAlertDialog.cancel();
        cameraOptionAlertDialog = null;

        GameFlags.getInstance(context).isDressUpDoubleTapOn = false;
      }
    });
  }
  /**
   * Consumes menu and search. On back release it closes through hide() unless MainSkyMenu is on
   * its first run, and it consumes back either way, so back never reaches the dialog's default
   * cancel.
   */
  OnKeyListener dressUpkeyListener = new OnKeyListener() {
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      boolean b = false;

      if (((keyCode == KeyEvent.KEYCODE_MENU) || (keyCode == KeyEvent.KEYCODE_SEARCH))) {
        b = true;
      } else if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
        if (!((MainSkyMenu) context).isFirstRun) {
          hide();
        }
        b = true;
      }

      return b;
    }
  };
  /**
   * Frees the DressUpDialog drawable group and the seven bitmap groups numbered 0 to 6, then
   * detaches drawable callbacks from the item images, the bonus icons and the whole layout.
   * setDrawables fetches the drawables again on the next show(), so the reused instance can be
   * shown again.
   */
  OnCancelListener onCancelDialog = new OnCancelListener() {
    public void onCancel(DialogInterface dialog) {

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

      resourceManager.releaseCallBacksOfDrawables(avatarCareerImage);
      resourceManager.releaseCallBacksOfDrawables(avatarHotnessImage);
      resourceManager.releaseCallBacksOfDrawables(avatarPartyImage);

      resourceManager.releaseCallBacksOfDrawables(dressUpView);
    }
  };
  /**
   * Static accessors that let other classes read and set these flags without holding the dialog
   * instance.
   */
  public static boolean isCameraClicked() {
    return isCameraClicked;
  }
  public static void setCameraClicked(boolean isCameraClicked1) {
    isCameraClicked = isCameraClicked1;
  }
  public static boolean isEmailSend() {
    return isSendSend;
  }
  public static void setSendSend(boolean isSendSend1) {
    isSendSend = isSendSend1;
  }
  public static boolean isSaveOutFit() {
    return isSaveOutFit;
  }
  public static void setSaveOutFit(boolean isSaveOutFit1) {
    isSaveOutFit = isSaveOutFit1;
  }
  /**
   * Reads the total fashion rating fresh from DreamLifeConfig, not from the cached user, and shows
   * it in the top-bar counter.
   */
  public void closetUpdateViews() {
    int totalHot = DreamLifeConfig.getInstance(context).getGameUser().getTotalFashionRating();
    strBuild = null;
    strBuild = new StringBuilder();
    strBuild.append(String.valueOf(totalHot));
    closetHotnessText.setText(strBuild.toString());
  }

  /**
   * Filters the bought items by type into itemList for the given tab, sets the screen title, and
   * gives a new adapter to the strip. Category 1 keeps type 4; 2 keeps types 1 and 5; 3 keeps type
   * 2; 4 keeps type 3; 5 keeps type 7, or types 6, 8, 9 and 10 for gender 1; 6 keeps types 6, 8, 9
   * and 10. Any other number gives an empty strip and leaves the title as it was. With no bought
   * items the loop never runs, so the title is also left unchanged. Resets selectedItemId to -1.
   */
  public void showCategory(int categoryNumber) {
    this.horizontalScroll.setVisibility(View.GONE);
    this.horizontalScroll.setVisibility(View.VISIBLE);

    itemList = new ArrayList<ClothingItem>();
    ClothingItem tempItem = null;
    int sizeOfAllBoughtItemList = allBoughtItemsList.size();
    selectedItemId = -1;
    for (int i = 0; i < sizeOfAllBoughtItemList; i++) {
      tempItem = allBoughtItemsList.get(i);
      int itemType = tempItem.getType();
      closetItemsTotalHotness = closetItemsTotalHotness + tempItem.getFashionRating();
      if (categoryNumber == 0) {
        // display all items
        screenTitle.setText(context.getString(R.string.closet_title));
        // Assigned on every pass; it is the bought list itself, not a copy.
        itemList = allBoughtItemsList;
      } else if (categoryNumber == 1) {
        // display the dresses
        screenTitle.setText("Dress");
        if (itemType == 4) {
          itemList.add(tempItem);
        }
      } else if (categoryNumber == 2) {
        // display the tops and jackets
        screenTitle.setText("Top");
        if (itemType == 1 || itemType == 5) {
          itemList.add(tempItem);
        }
      } else if (categoryNumber == 3) {
        // display the bottom items
        screenTitle.setText("Bottom");
        if (itemType == 2) {
          itemList.add(tempItem);
        }
      } else if (categoryNumber == 4) {
        // display the shoes
        screenTitle.setText("Shoe");
        if (itemType == 3) {
          itemList.add(tempItem);
        }
      } else if (categoryNumber == 5) {
        // accessories for male avatars, bags otherwise
        if (DreamLifeConfig.getInstance(context).getGameUser().getGender() == 1) {
          screenTitle.setText("Accessories");
          if (itemType == 10 || itemType == 9 || itemType == 8 || itemType == 6) {
            itemList.add(tempItem);
          }
        } else {
          screenTitle.setText("Bag");
          if (itemType == 7) {
            itemList.add(tempItem);
          }

        }

      } else if (categoryNumber == 6) {
        // display the accessories
        screenTitle.setText("Accessories");
        if (itemType == 10 || itemType == 9 || itemType == 8 || itemType == 6) {
          itemList.add(tempItem);
        }
      }
    }
    // A fresh adapter on each call, so the strip shows only the filtered list.
    customListView = new ClosetHorizontalListAdapter(context, itemList);
    this.horizontalScroll.setAdapter(customListView);
  }

  public ClothingItem getLastClothingItemSelected() {
    return lastClothingItemSelected;
  }
  public void setLastClothingItemSelected(ClothingItem lastClothingItemSelected) {
    this.lastClothingItemSelected = lastClothingItemSelected;
  }
  public AvatarSurface getAvatarSurface() {
    return avatarSurface;
  }
  public void setAvatarSurface(AvatarSurface avatarSurface) {
    this.avatarSurface = avatarSurface;
  }
  /**
   * Returns whichever Cloth onClick, isDressCodeValid, the statistics method or selectedItem last
   * read.
   */
  public Cloth getCurrClothing() {
    return currClothing;
  }
  public void setCurrClothing(Cloth currClothing) {
    this.currClothing = currClothing;
  }

  /**
   * Handles taps on the horizontal strip. It resolves the tap to one of the column's two holders,
   * applies that holder's item to the avatar, and records the item's name and id.
   */
  private class Listener implements AdapterView.OnItemClickListener {
    private ClothingItem clickedItem = null;

    public Listener(Context ctx) {}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int touchX, long touchY) {
      // The values named touchX and touchY are passed on as the point to test. itemClicked must
      // run first so that newItemViewholder is set before its item is read.
      itemClicked(view, touchX, (int) touchY);
      try {
        SoundController.getInstance(context).setEventSound(R.raw.dl_buttonclick);
      } catch (Exception e) {
        e.printStackTrace();
      }
      // Cleared on every tap; an item is applied only when the chosen holder has a thumbnail that
      // holds one.
      clickedItem = null;

      if (newItemViewholder != null && newItemViewholder.itemThumb != null) {
        clickedItem = newItemViewholder.itemThumb.getClothingItem();
      }

      if ((clickedItem != null)) {
        bottomTitle.setText(clickedItem.getItemName());
        selectedItemId = clickedItem.getItemId();
        // Remembers the holder whose item was just applied.
        prevItemViewholder = newItemViewholder;

        selectedItem(clickedItem);
      }
    }

    // picks the upper or lower holder of the column depending on where it was touched
    private void itemClicked(View view, int tcx, int tcy) {
      // Splits the column into upper and lower halves, each inset by 5 pixels. Example: l 0, t 0,
      // r 100, b 200 and height 200 give upper (5,5)-(95,95) and lower (5,105)-(95,195). The point
      // (50,150) picks holder2, while (50,100) hits neither, so newItemViewholder keeps its
      // previous value.
      Rect rect = new Rect();
      int gap = 5;
      int l = view.getLeft();
      int r = view.getRight();
      int t = view.getTop();
      int b = view.getBottom();
      int headerHeight = view.getHeight();

      rect.set(l + gap, t + gap, r - gap, t + headerHeight / 2 - gap);
      if (rect.contains(tcx, tcy)) {
        newItemViewholder = ((ClosetHolderContaner) view.getTag()).holder1;
      }

      rect.set(l + gap, t + gap + headerHeight / 2, r - gap, b - gap);
      if (rect.contains(tcx, tcy)) {
        newItemViewholder = ((ClosetHolderContaner) view.getTag()).holder2;
      }
    }


    /**
     * Writes the item's id into the slot for its type and clears the slots the code treats as
     * conflicting: a dress (4) clears bottom, top and jacket; a top (1) clears dress and jacket; a
     * jacket (5) clears dress and top; a bottom (2) clears dress. Types 3, 6, 7, 8, 9 and 10 set
     * only their own slot, and an unknown type changes nothing but is still redrawn. Then it
     * raises the cloth-updated flag, redraws, recomputes the bonuses and refreshes the labels.
     */
    private void selectedItem(ClothingItem item) {
      currClothing = user.getCurrentCloth();
      int type = item.getType();
      Log.d("Cloth", "selected item is " + type);
      if (type == 4) {
        // dress
        currClothing.setDress(item.getItemId());
        currClothing.setBottom(-1);
        currClothing.setTop(-1);
        currClothing.setJacket(-1);
      } else if (type == 2) {
        currClothing.setBottom(item.getItemId());
        currClothing.setDress(-1);
      } else if (type == 1) {
        currClothing.setTop(item.getItemId());
        currClothing.setDress(-1);
        currClothing.setJacket(-1);
      } else if (type == 10) {
        currClothing.setBracelet(item.getItemId());
      } else if (type == 9) {
        currClothing.setEarRings(item.getItemId());
      } else if (type == 8) {
        currClothing.setNeck(item.getItemId());
      } else if (type == 7) {
        currClothing.setBag(item.getItemId());
      } else if (type == 3) {
        currClothing.setShoe(item.getItemId());
      } else if (type == 5) {
        // jacket
        currClothing.setJacket(item.getItemId());
        currClothing.setDress(-1);
        currClothing.setTop(-1);
      } else if (type == 6) {
        currClothing.setGlasses(item.getItemId());
      }


      Avatar.setAvatarClothUpdated(true);
      avatarSurface.drawOnSurface();
      calculateAvatarCurrentClothingStatistics();
      // On first run the totals are recomputed, but the labels are not refreshed.
      if (!((MainSkyMenu) context).isFirstRun) {
        avatarCareerBonus.setText(String.valueOf("+" + user.getCurrentCareerBonus()) + "%");
        avatarHotnessText.setText(String.valueOf(user.getCurrentFashionRating()));
        avatarPartyBonus.setText(String.valueOf("+" + user.getCurrentPartyBonus()) + "%");
      }
    }


  }

}
