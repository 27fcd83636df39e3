/*
 * Runs the shop screen for one shop-street building as a full-screen dialog. A vertical tab list
 * picks a clothing category, and a horizontal list shows that building's clothing items from the
 * database, filtered by the tab. show(buildingId) snapshots the user's outfit, fills the tabs and
 * items and refreshes the coin, cash and hotness labels before the dialog appears. A first tap on
 * one half of a list cell dresses the avatar in that item, and a second tap on the same half buys
 * it through updateStats, which charges coin or cash, raises the fashion rating, calls the
 * building and party-venue unlocks and posts the purchase on a background thread. hide() restores
 * the saved outfit and a bought-item list, syncs stats and cancels the dialog, whose cancel
 * listener releases drawables and nulls the view and state fields; the GameFlags double-tap flag
 * and the static selectedItemId are shared across these steps.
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

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.PurchasesApi;
import com.quadedor.dreamlife.apihandlers.UsersApi;
import com.quadedor.dreamlife.avatar.Avatar;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.GameFlags;
import com.quadedor.dreamlife.common.constants.DreamLifeFontColors;
import com.quadedor.dreamlife.common.constants.FlurryEvents;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.database.handler.ClothingItemDBHandler;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.item.ClothingItem;
import com.quadedor.dreamlife.sound.SoundController;
import com.quadedor.dreamlife.surface.avatarsurface.AvatarSurface;
import com.quadedor.dreamlife.ui.horizontallistview.HorizontialListView;
import com.quadedor.dreamlife.ui.shoppinglistview.ShoppingHolderContaner;
import com.quadedor.dreamlife.ui.shoppinglistview.ShoppingHorizontalListAdapter;
import com.quadedor.dreamlife.user.Cloth;
import com.quadedor.dreamlife.user.Stats;
import com.quadedor.dreamlife.user.User;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

/**
 * This class is used to show Shopping dialog on shop street.
 *
 */
public class Shopping extends Dialog implements View.OnClickListener {

    /**
     * Left-hand tab list; its adapter holds one entry per string in categoryIconIds, and a tab's
     * index is the position populateCatagoryItemArray expects (0 means all items).
     */
    private ListView itemListView = null;
    private ArrayList<CategoryListContent> categoryList = new ArrayList<CategoryListContent>(0);
    /**
     * Every clothing item of the current building, reread from the database on each tab change;
     * itemList is the filtered subset handed to the horizontal adapter.
     */
    private ArrayList<ClothingItem> shopItems = new ArrayList<ClothingItem>();
    /**
     * Bought-item list that hide hands back to the user; saveUserData appends the user's list to
     * it, and shoppingUpdateViews later replaces it with the items stored under building id 3.
     */
    private ArrayList<ClothingItem> allBoughtItems = new ArrayList<ClothingItem>();
    private ArrayList<ClothingItem> itemList = null;
    private Context context = null;
    private Button cameraButton = null;
    private Activity activity;
    private View shoppingView;
    private RelativeLayout mainBackground, listBackground, gridBackground;
    private Button backButton;
    private ResourceManager resourceManager = null;
    private TextView totalCoinCount = null;
    private TextView totalCashCount = null;
    private TextView totalHotnessCount = null;
    private boolean isShoppingDoubleTapOn = false;

    private AlertDialog cameraOptionAlertDialog = null;
    /**
     * The user's current outfit object, reread before each try-on or undress; selectedItem and
     * undress change it directly.
     */
    private Cloth currClothing = null;
    /**
     * Copy of the outfit taken when the shop opens; hide reinstates it, so the avatar returns to
     * what it wore before entering, whatever was tried on.
     */
    private Cloth savedCurrClothing = null;
    private ImageView itemIconImage = null;
    private ImageView itemBackgroundImage = null;
    private int closetItemsTotalHotness = 0;
    private HorizontialListView horizontalScroll = null;
    private ShoppingHorizontalListAdapter customListView = null;
    /**
     * Tab index of the open shop, -1 while the shop is closed.
     */
    private int currentPosition = -1;
    /**
     * Building id passed to show, used for every database read of shop items; -1 while closed.
     */
    int buildingIdentifier = -1;
    /**
     * View holder of the cell half currently tried on; a tap whose holder equals this one is
     * treated as a purchase.
     */
    private ShoppingHolderContaner.ShoppingViewHolder prevItemViewholder = null;
    /**
     * View holder of the cell half under the latest tap, set by Listener.itemClicked.
     */
    private ShoppingHolderContaner.ShoppingViewHolder newItemViewholder = null;
    private TextView screenTitle = null;
    private TextView bottomTitle = null;
    /**
     * Id of the item tried on, or -1 when none; static and public, so it is shared class-wide and
     * reset on tab change, purchase and cancel.
     */
    public static int selectedItemId = -1;
    private AvatarSurface avatarSurface = null;
    /**
     * Points at categoryFemaleIds or categoryMaleIds depending on gender; its order fixes what
     * each tab position means.
     */
    private String categoryIconIds[] = null;
    /**
     * Seven female tabs: all, dress, top, bottom, shoes, purses, accessories, matching positions 0
     * to 6 in populateCatagoryItemArray.
     */
    private String categoryFemaleIds[] = {"all_button", "tab_bar_button_girl_dress",
            "tab_bar_button_girl_top", "tab_bar_button_girl_bottom",
            "tab_bar_button_girl_shoes", "tab_bar_button_girl_purses", "tab_bar_button_girl_accessories"};
    /**
     * Six male tabs; position 5 here is accessories, so the male accessory filter sits at 5, not
     * 6.
     */
    private String categoryMaleIds[] = {"all_button", "tab_bar_button_male_suit",
            "tab_bar_button_male_top", "tab_bar_button_male_bottom",
            "tab_bar_button_male_shoe", "tab_bar_button_male_accessories"};
    /**
     * Adapter of the tab list; destroyed before being replaced in setDrawables and during the
     * cancel cleanup.
     */
    private ShoppingListAdapter cListAdapter = null;
    private User user;
    /**
     * The {@link android.content.DialogInterface.OnKeyListener} listener on Key
     * at the key pad is clicked.
     */
    DialogInterface.OnKeyListener shoppingkeyListener = new DialogInterface.OnKeyListener() {
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            boolean result = false;
            // Search and menu are swallowed so they do nothing while shopping.
            switch (keyCode) {
                case KeyEvent.KEYCODE_SEARCH:
                case KeyEvent.KEYCODE_MENU:
                    result = true;
                    break;

                // Only the key release closes the shop, through hide, which also restores the
                // outfit; the press is left unconsumed.
                case KeyEvent.KEYCODE_BACK:
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        hide();
                        result = true;
                    }

            }
            return result;
        }
    };
    /**
     * Set once the cancel cleanup has run, so a second cancel does nothing and item taps arriving
     * afterwards are ignored; show clears it.
     */
    private boolean cancelClicked = false;
    /**
     * The {@link android.content.DialogInterface.OnCancelListener} listener when
     * dialog cancel is called.
     */
    DialogInterface.OnCancelListener onCancelDialog = new DialogInterface.OnCancelListener() {

        public void onCancel(DialogInterface arg0) {
            // Cleanup order matters: drawable callbacks, list views and thumbnails are released
            // first because they need resourceManager and the views, which nullifyResources sets
            // to null at the end.
            if (!cancelClicked) {
                cancelClicked = true;
                selectedItemId = -1;
                prevItemViewholder = null;
                resourceManager.recycleClassLevelBitmapDrawables("shopping");
                // Bought clothes are repopulated on the game user and the shop street's building
                // lock state refreshed before the views are torn down.
                DreamLifeConfig.getInstance(context).getGameUser().populateBoughtCloths();
                ShopStreetViewDialog.getInstance(context).updateBuildingLockState();
                resourceManager.releaseCallBacksOfDrawables(shoppingView);
                itemListView.removeAllViewsInLayout();

                // The thumbnail of the last tapped half is destroyed and its reference dropped
                // after its parent's drawable callbacks are released.
                if (newItemViewholder != null) {
                    resourceManager.releaseCallBacksOfDrawables(newItemViewholder.itemParent);
                    if (newItemViewholder.itemThumb != null) {
                        newItemViewholder.itemThumb.onDestroy();
                    }

                    newItemViewholder.itemThumb = null;
                }

                if (prevItemViewholder != null) {
                    resourceManager.releaseCallBacksOfDrawables(prevItemViewholder.itemParent);
                    if (prevItemViewholder.itemThumb != null) {
                        prevItemViewholder.itemThumb.onDestroy();
                    }

                    prevItemViewholder.itemThumb = null;
                }
                
                horizontalScroll.removeAllViewsInLayout();
                cListAdapter.onDestroy();
                nullifyResources();
                
                System.gc(); 

            }
        }
    };

    /**
     * This is the constructor which creates shopping dialog.
     *
     * @param ctx
     */
    public Shopping(Context ctx) {

        // Inflates the shop layout once and wires fonts, key and cancel listeners and the item
        // click listener; the building's drawables and items are loaded later by show(buildingId).
        // The context must be an Activity because it is cast to one.
        super(ctx, R.style.preview);
        context = ctx;
        activity = (Activity) context;
        resourceManager = ResourceManager.getInstance(context);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        shoppingView = inflater.inflate(R.layout.shopping, (ViewGroup) activity.findViewById(R.layout.main_sky_menu));

        setContentView(shoppingView);

        avatarSurface = (AvatarSurface) shoppingView.findViewById(R.id.myavatar); // user avatar view
        mainBackground = (RelativeLayout) shoppingView.findViewById(R.id.mainBackground);
        listBackground = (RelativeLayout) shoppingView.findViewById(R.id.listContainer);
        gridBackground = (RelativeLayout) shoppingView.findViewById(R.id.grid_container);
        itemListView = (ListView) shoppingView.findViewById(R.id.item_List_View);
        backButton = (Button) shoppingView.findViewById(R.id.backButton);
        cameraButton = (Button) shoppingView.findViewById(R.id.cameraButton);

        screenTitle = (TextView) shoppingView.findViewById(R.id.screenTitle);
        totalCoinCount = (TextView) shoppingView.findViewById(R.id.totalCoinCount);
        totalCoinCount.setTextColor(Color.WHITE);
        totalCoinCount.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DORISBR.TTF"));
        totalCashCount = (TextView) shoppingView.findViewById(R.id.totalCashCount);
        totalCashCount.setTextColor(Color.WHITE);
        totalCashCount.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DORISBR.TTF"));
        totalHotnessCount = (TextView) shoppingView.findViewById(R.id.totalHotnessCount);
        totalHotnessCount.setTextColor(Color.WHITE);
        totalHotnessCount.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DORISBR.TTF"));
        GradientText.setGradient(screenTitle, 90.0f, DreamLifeFontColors.UPPER_TITLE_COLOR2);
        screenTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AlteHaasGroteskBold.ttf"));
        bottomTitle = (TextView) shoppingView.findViewById(R.id.itemName);
        GradientText.setGradient(bottomTitle, 0.0f, DreamLifeFontColors.BOTTOM_TITLE_COLOR);
        bottomTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
        bottomTitle.setText("");
        // The key listener turns a back release into hide so the outfit is restored; the cancel
        // listener frees resources once.
        setOnKeyListener(shoppingkeyListener);
        setOnCancelListener(onCancelDialog);
        horizontalScroll = (HorizontialListView) shoppingView.findViewById(R.id.listview);
        // Taps on the horizontal item list go to Listener, which decides between trying on and
        // buying.
        horizontalScroll.setOnItemClickListener(new Listener(context));

    }

    /* save current data of the user (current cloth , neckless ,necklace etc) */
    private void saveUserData() {
        // Builds a separate Cloth from each slot of the current outfit, so try-ons, which change
        // the object from getCurrentCloth, leave the snapshot as it was.
        savedCurrClothing = new Cloth(currClothing.getHat(), currClothing.getTop(), currClothing.getBottom(), currClothing.getShoe(),
                currClothing.getDress(), currClothing.getGlasses(), currClothing.getBag(), currClothing.getNeck(),
                currClothing.getEarRings(), currClothing.getBracelet(), -1, currClothing.getJacket());
        // The user's own bought list is kept in allBoughtItems, then the user is given the full
        // clothing list until hide sets a list back.
        allBoughtItems.addAll(user.getBoughtItems());
        user.setBoughtItems(DreamLifeConfig.getInstance(context).getAllClothingItemsList());
    }

    /**
     * This is used to set drawables.
     */
    private void setDrawables(int buildingId) {

        // user and currClothing must be set before saveUserData, which reads both, and
        // populateCatagoryArray needs user for the gender.
        user = DreamLifeConfig.getInstance(context).getGameUser();
        DreamLifeUtils dreamLifeUtils = DreamLifeUtils.getInstance(context);
        currClothing = user.getCurrentCloth();
        saveUserData();
        buildingIdentifier = buildingId;
        populateCatagoryArray();
        // When the shop is reopened, the previous tab adapter is destroyed before a new one
        // replaces it.
        if (cListAdapter != null) {
            cListAdapter.onDestroy();
        }

        cListAdapter = new ShoppingListAdapter(this, context, categoryList);
        itemListView.setAdapter(cListAdapter);

        mainBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached(
                "main_background", "Common"));
        listBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached(
                "tab_bar", "Common"));
        gridBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached(
                "scrollview_border", "Common"));
        backButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached(
                "exit", "Common"));
        cameraButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached(
                "camera_button", "shopping"));

        RelativeLayout coinContainer = (RelativeLayout) shoppingView.findViewById(R.id.customizeTopBarCoinConatiner);
        dreamLifeUtils.scaleRelativeLayout(coinContainer);
        coinContainer.setOnClickListener(this);
        coinContainer.bringToFront();
        
        RelativeLayout budgetContainer = (RelativeLayout) shoppingView.findViewById(R.id.customizeTopBarCashConatiner);
        dreamLifeUtils.scaleRelativeLayout(budgetContainer);
        budgetContainer.setOnClickListener(this);
        budgetContainer.bringToFront();
        
        backButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        shoppingView.findViewById(R.id.undressButton).setOnClickListener(this);
        itemList = DreamLifeConfig.getInstance(context).getAllClothingItemsList();

        ImageView im = (ImageView) shoppingView.findViewById(R.id.hotnessImage);
        im.setBackgroundDrawable(resourceManager.getBitmapDrawableCached(
                "h_hotness_bar_2", "Common"));
        dreamLifeUtils.scaleViewGroup(im);
        
        RelativeLayout topContainer = (RelativeLayout) shoppingView.findViewById(R.id.top_bar);
        dreamLifeUtils.scaleRelativeLayout(topContainer);
        
        RelativeLayout topHotnessConatiner = (RelativeLayout) shoppingView.findViewById(R.id.topBarHotnessConatiner);
        dreamLifeUtils.scaleRelativeLayout(topHotnessConatiner);
        
        RelativeLayout bottomContainer = (RelativeLayout) shoppingView.findViewById(R.id.bottom_container);
        dreamLifeUtils.scaleRelativeLayout(bottomContainer);
        
        RelativeLayout avatarContainer = (RelativeLayout) shoppingView.findViewById(R.id.avatar_container);
        dreamLifeUtils.scaleRelativeLayout(avatarContainer);
        
        dreamLifeUtils.scaleRelativeLayout(listBackground);
        dreamLifeUtils.scaleRelativeLayout(gridBackground);
        
        dreamLifeUtils.scaleTextViewSize(screenTitle);
        dreamLifeUtils.scaleTextViewSize(totalCoinCount);
        dreamLifeUtils.scaleTextViewSize(totalCashCount);
        dreamLifeUtils.scaleTextViewSize(totalHotnessCount);
        dreamLifeUtils.scaleTextViewSize(bottomTitle);
        
        dreamLifeUtils.scaleViewGroup(itemListView);
        dreamLifeUtils.scaleViewGroup(horizontalScroll);
        dreamLifeUtils.scaleViewGroup(cameraButton);
        dreamLifeUtils.scaleViewGroup(backButton);
        
        // Opens on tab 0, which lists every item of the building.
        populateCatagoryItemArray(0);
    }

    /**
     * This is used to populate the categories used in shop street.
     */
    private void populateCatagoryArray() {
        // Gender 0 selects the seven female tabs, any other value the six male ones.
        if (user.getGender() == 0) {
            categoryIconIds = categoryFemaleIds;
        } else {
            categoryIconIds = categoryMaleIds;
        }
        categoryList = new ArrayList<CategoryListContent>();

        for (String categItem : categoryIconIds) {
            CategoryListContent listitem = new CategoryListContent();
            listitem.itemImage = categItem;
            listitem.itemBackgroundImage = "tab_bar_arrow";
            categoryList.add(listitem);
        }
    }

    /**
     * This is used to populate the details of all the dressup items used in shop
     * street.
     */
    public void populateCatagoryItemArray(int position) {

        // Clears the try-on highlight left by the previous tab: selectedItemId goes back to -1 and
        // the old thumbnail is redrawn.
        if (prevItemViewholder != null) {
            selectedItemId = -1;
            prevItemViewholder.itemThumb.invalidate();
            prevItemViewholder = null;
        }
        bottomTitle.setText("");
        currentPosition = position;
        // Hiding and then showing the grid container forces it to lay out again for the new list.
        gridBackground.setVisibility(View.GONE);
        gridBackground.setVisibility(View.VISIBLE);
        // Items are reread from the database on every tab change, for the building given to show.
        shopItems = new ClothingItemDBHandler(context).getAllClothingItems(buildingIdentifier);
        itemList = new ArrayList<ClothingItem>();
        for (ClothingItem clothingItem : shopItems) {

            int clothingType = clothingItem.getType();
            // closetItemsTotalHotness adds every item's fashion rating on each call and is reset
            // only in nullifyResources, so it grows with each tab change.
            closetItemsTotalHotness = closetItemsTotalHotness + clothingItem.getFashionRating();

            // The title is set inside the loop, so when the building has no items it keeps its
            // previous text. Filters: type 4 for tab 1, types 1 and 5 for tab 2, type 2 for tab 3,
            // type 3 for tab 4; for example, tab 2 over types 1, 2, 5 keeps the first and third
            // items.
            if (position == 0) {
                screenTitle.setText(context.getString(R.string.shop_text));
                // Tab 0 uses shopItems itself, not a copy, so both fields refer to the same list.
                itemList = shopItems;
            } else if (position == 1) {
                screenTitle.setText("Dress");
                if (clothingType == 4) {
                    itemList.add(clothingItem);
                }
            } else if (position == 2) {
                screenTitle.setText("Top");
                if (clothingType == 1 || clothingType == 5) {
                    itemList.add(clothingItem);
                }
            } else if (position == 3) {
                screenTitle.setText("Bottom");
                if (clothingType == 2) {
                    itemList.add(clothingItem);
                }
            } else if (position == 4) {
                screenTitle.setText("Shoe");
                if (clothingType == 3) {
                    itemList.add(clothingItem);
                }
            } else if (position == 5) {
                // Tab 5 depends on gender: the male tab list puts accessories (types 10, 9, 8, 6)
                // here, the female list puts purses (type 7), and the Bag title is set only once a
                // type 7 item is found.
                if (user.getGender() == 1) {
                    screenTitle.setText("Accessories");
                    if (clothingType == 10
                            || clothingType == 9
                            || clothingType == 8
                            || clothingType == 6) {
                        itemList.add(clothingItem);
                    }
                } else {
                    if (clothingType == 7) {
                        screenTitle.setText("Bag");
                        itemList.add(clothingItem);
                    }

                }

            } else if (position == 6) {
                screenTitle.setText("Accessories");
                if (clothingType == 10
                        || clothingType == 9
                        || clothingType == 8
                        || clothingType == 6) {
                    itemList.add(clothingItem);
                }
            }

        }

        // A new adapter is built on every tab change, with an empty list when no item matches.
        customListView = new ShoppingHorizontalListAdapter(context, itemList);
        horizontalScroll.setAdapter(customListView);
    }

    /**
     * Here based on the set input data and user activity respective view are
     * shown.In this method we are setting some data to views to see them on mobile
     * screen.
     */
    public void show(int buildingId) {
        // Order: flags and user first, then setDrawables loads the building's items and snapshots
        // the outfit, then the labels are refreshed, and only then is the dialog displayed.
        FlurryAgent.logEvent(FlurryEvents.ENTER_SHOP);
        // Clearing cancelClicked re-enables item taps and the cancel cleanup for this visit.
        cancelClicked = false;
        try {
            SoundController.getInstance(context).setEventSound(R.raw.dl_door);
        } catch (Exception e) {
            e.printStackTrace();
        }
        GameFlags.getInstance(context).setShoppingShowing(true);
        // A fresh visit starts with the double-tap guard open, so the first button press is
        // accepted.
        GameFlags.getInstance(context).isShoppingDoubleTapOn = false;
        user = DreamLifeConfig.getInstance(context).getGameUser();
        setDrawables(buildingId);
        shoppingUpdateViews();

        super.show();
    }

    /**
     * This method is responsible to work on the click of back button.Respective
     * screen is get shown on back button click.
     */
    @Override
    public void hide() {

        // Resets the shop and building flags and ids, then puts the user back as before the visit
        // and ends with cancel(), which runs onCancelDialog and frees the resources.
        GameFlags.getInstance(context).setBuildingShowing(false);
        GameFlags.getInstance(context).setShopStreetViewDoubleTapOn(false);
        GameFlags.getInstance(context).isShoppingDoubleTapOn = false;
        currentPosition = -1;
        buildingIdentifier = -1;
        if (itemBackgroundImage != null) {
            itemBackgroundImage.setVisibility(View.GONE);
        }
        if (itemIconImage != null) {
            itemIconImage.setVisibility(View.GONE);
        }

        GameFlags.getInstance(context).setShoppingShowing(false);
        // Labels are refreshed and allBoughtItems reloaded before that list is handed back to the
        // user below.
        shoppingUpdateViews();
        // The outfit snapshot from saveUserData replaces whatever was tried on during the visit.
        user.setCurrentCloth(savedCurrClothing);
        // allBoughtItems holds what shoppingUpdateViews just loaded for building id 3.
        user.setBoughtItems(allBoughtItems);
        // Stats changed by purchases are synced, and the next goal checked, once on leaving rather
        // than after each purchase.
        UsersApi.getInstance(context).syncUserStats();
        new ModalDialog(context).CheckNextGoal();
        try {
            SoundController.getInstance(context).setEventSound(R.raw.dl_door);
        } catch (Exception e) {
            e.printStackTrace();
        }

        cancel();
    }

    /**
     * The {@link android.view.View.OnClickListener} listener when clicked on any
     * view.
     */
    @Override
    public void onClick(View v) {
        // The GameFlags double-tap flag admits one button action at a time: it is set here and
        // cleared by the undress branch, by hide and by the camera dialogs' callbacks; the ATM
        // branch leaves it set in this method.
        if (!GameFlags.getInstance(context).isShoppingDoubleTapOn) {
            GameFlags.getInstance(context).isShoppingDoubleTapOn = true;

            user = DreamLifeConfig.getInstance(context).getGameUser();
            currClothing = user.getCurrentCloth();
            // User and outfit are reread so that undress acts on the current outfit.
            if (R.id.backButton == v.getId()) { //when back button is clicked
                hide();
            } else if (R.id.customizeTopBarCashConatiner == v.getId() || R.id.customizeTopBarCoinConatiner == v.getId()) {
                AtmSelectView.getInstance(context).show();
            } else if (R.id.cameraButton == v.getId()) { //when camera button is clicked
                try {
                    SoundController.getInstance(context).setEventSound(R.raw.dl_photoshutter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both branches assign cameraOptionAlertDialog before it is shown, so the show
                // call can follow either one.
                if (DreamLifeUtils.checkAvailabalityOfSdCard()) {
                    showPictureOptionDialog();
                    cameraOptionAlertDialog.show();
                } else {
                    showSdCardDialog();
                    cameraOptionAlertDialog.show();
                }
            } else if (R.id.undressButton == v.getId()) { //when undress button is clicked
                try {
                    SoundController.getInstance(context).setEventSound(R.raw.dl_buttonclick);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Undress changes the outfit and redraws at once, so the guard is cleared straight
                // away.
                currClothing.undress();
                Avatar.setAvatarClothUpdated(true);
                avatarSurface.drawOnSurface();
                GameFlags.getInstance(context).isShoppingDoubleTapOn = false;
            }
        }
    }

    /**
     * This method is used to show the camera options on click camera the
     * respective dialogue is shown.
     */
    private void showPictureOptionDialog() {
        // Builds the dialog but does not show it; onClick does that right after.
        final CharSequence[] items = {"Save to SD Card", "Send an Email"};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select an option");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // Both options set the camera flag and redraw the avatar surface; the email option
                // also sets the send flag and shows a toast.
                if ("Send an Email".equals(items[item])) {
                    GameFlags.getInstance(context).setSendSend(true);
                    Toast.makeText(context, "Send an Email", Toast.LENGTH_SHORT).show();
                }
                GameFlags.getInstance(context).setCamerClicked(true);
                avatarSurface.drawOnSurface();

                // Every way out of this dialog (picking an option, cancel, back release) clears
                // the double-tap guard so the shop buttons respond again.
                GameFlags.getInstance(context).isShoppingDoubleTapOn = false;

            }
        });
        cameraOptionAlertDialog = builder.create();
        cameraOptionAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                GameFlags.getInstance(context).isShoppingDoubleTapOn = false;
            }
        });

        cameraOptionAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean result = false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_SEARCH:
                    case KeyEvent.KEYCODE_MENU:
                        result = true;
                        break;
                    // Returning false on back release leaves the dialog's own back handling to
                    // close it after the guard is cleared.
                    case KeyEvent.KEYCODE_BACK:
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            GameFlags.getInstance(context).isShoppingDoubleTapOn = false;
                            result = false;
                        }
                }
                return result;
            }
        });

    }

    /**
     * This method shows the alert if there is not sab card exists. The dialogue
     * with the ok button is displayed when clicked on ok button the dialogue
     * box disappears
     */
    private void showSdCardDialog() {
        // Like showPictureOptionDialog, only builds the dialog; onClick shows it.
        cameraOptionAlertDialog = new AlertDialog.Builder(context).create();
        cameraOptionAlertDialog.setMessage("Please Mount Your Sd Card");
        cameraOptionAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                GameFlags.getInstance(context).isShoppingDoubleTapOn = false;
            }
        });
        cameraOptionAlertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // cancel also fires the cancel listener above, which clears the guard too; the
                // field is then cleared.
                if (cameraOptionAlertDialog != null) {
                    cameraOptionAlertDialog.cancel();
                    cameraOptionAlertDialog = null;
                }
                GameFlags.getInstance(context).isShoppingDoubleTapOn = false;
            }
        });
    }

    /**
     * This method updates the views present in shopping dialog xml or dialog
     * layout.
     **/
    public void shoppingUpdateViews() {
        // Called on show, on hide and after each purchase, so the top bar shows the user's current
        // coin, cash and total fashion rating.
        user = DreamLifeConfig.getInstance(context).getGameUser();

        int value = user.getStats().getCoin();
        totalCoinCount.setText(String.valueOf(value));

        value = user.getStats().getCash();
        totalCashCount.setText(String.valueOf(value));

        value = user.getTotalFashionRating();
        totalHotnessCount.setText(String.valueOf(value));
        // Also reloads allBoughtItems from the items stored under building id 3; hide hands this
        // list back to the user.
        allBoughtItems = new ClothingItemDBHandler(context).getAllClothingItems(3);
    }

    /**
     * This method is used to update the status of user just before he buys an
     * item. If the user is having enough money to buy the item then the cost of
     * the item is detected from user total money balance.
     **/
    private boolean updateStats(ClothingItem boughtItem) {

        // Charges for the item and records the purchase. It returns false and changes nothing when
        // the item is null, belongs to building 3, has a cost type other than 1 or 2, or costs
        // more than the user holds.
        user = DreamLifeConfig.getInstance(context).getGameUser();
        boolean canBuyItem = false;
        if (boughtItem != null && boughtItem.getBuildingId() != 3) {
            Stats stats = user.getStats();

            // Cost type 1 is paid from coins, 2 from cash. Example: 120 coins against a cost of
            // 100 leave 20 and the purchase goes on; 80 coins against 100 return false.
            if (boughtItem.getCostType() == 1) {
                if (stats.getCoin() >= boughtItem.getCostValue()) {
                    int value = stats.getCoin() - boughtItem.getCostValue();
                    stats.setCoin(value);
                    canBuyItem = true;
                }
            } else if (boughtItem.getCostType() == 2) {
                if (stats.getCash() >= boughtItem.getCostValue()) {
                    int value = stats.getCash() - boughtItem.getCostValue();
                    stats.setCash(value);
                    canBuyItem = true;
                }
            }

            if (canBuyItem) {
                // The new total must be stored before unlockNewPartyVenue, which reads it from the
                // user.
                int value = user.getTotalFashionRating() + boughtItem.getFashionRating();
                user.setTotalFashionRating(value);
                ShopStreetViewDialog.getInstance(context).unlockNewShoppingBuilding();
                unlockNewPartyVenue();
                user.addBoughtItemToList(boughtItem);
                shoppingUpdateViews();
                // The server call runs on its own thread with values copied now, so the UI thread
                // is not blocked; value is the new total fashion rating.
                new Thread(new InvokePurchaseApi(boughtItem.getItemId(), boughtItem.getCostType(), boughtItem.getCostValue(), value)).start();
                return true;
            }
        }
        return false;
    }

    /**
     * This method is called when the dialog is canceled. After this method is
     * called nullify all the resources used in this class or dialog.This helps
     * to improve the performance of application.
     */
    public void nullifyResources() {
        // Called last in the cancel cleanup; afterwards the instance holds no context or views,
        // and the static selectedItemId is reset class-wide.
        itemListView = null;
        categoryList = new ArrayList<CategoryListContent>();
        shopItems = new ArrayList<ClothingItem>();
        allBoughtItems = new ArrayList<ClothingItem>();
        itemList = null;
        shoppingView = null;
        context = null;
        backButton = null;
        cameraButton = null;
        activity = null;
        mainBackground = null;
        listBackground = null;
        gridBackground = null;
        resourceManager = null;
        screenTitle = null;
        isShoppingDoubleTapOn = false;
        cameraOptionAlertDialog = null;
        currClothing = null;
        savedCurrClothing = null;
        itemIconImage = null;
        itemBackgroundImage = null;
        user = null;
        closetItemsTotalHotness = 0;
        horizontalScroll = null;
        customListView = null;
        currentPosition = -1;
        buildingIdentifier = -1;
        prevItemViewholder = null;
        newItemViewholder = null;
        bottomTitle = null;
        selectedItemId = -1;
        avatarSurface = null;
        categoryIconIds = null;
        cListAdapter = null;

    }

    /**
     * The {@link android.widget.AdapterView.OnItemClickListener} listener on
     * item is clicked.
     *
     */
    private class Listener implements AdapterView.OnItemClickListener {
        /**
         * Item under the current tap, read from the view holder's thumbnail.
         */
        private ClothingItem clickedItem = null;

        public Listener(Context ctx) {
        }

        /**
         * A tap on a different half from the last one tries the item on; a tap on the same half
         * again attempts to buy it. If both holders are null, nothing happens.
         */
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!cancelClicked) {
                // itemClicked must run first: it updates newItemViewholder, which the comparison
                // below depends on.
                itemClicked(view, position, (int) id);

                if (newItemViewholder != prevItemViewholder) {
                    try {
                        SoundController.getInstance(context).setEventSound(R.raw.dl_buttonclick);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    clickedItem = newItemViewholder.itemThumb.getClothingItem();

                    if (clickedItem != null) {

                        // Items from building 3 only show their name; they are neither tried on
                        // nor marked selected, and updateStats refuses to charge for them.
                        if (3 == clickedItem.getBuildingId()) {
                            bottomTitle.setText(clickedItem.getItemName());
                        } else {
                            bottomTitle.setText(clickedItem.getItemName());
                            selectedItemId = clickedItem.getItemId();
                            if (prevItemViewholder != null) {
                                prevItemViewholder.itemThumb.invalidate();
                            }
                            newItemViewholder.itemThumb.invalidate();
                            // Remembering this half is what makes a second tap on it count as a
                            // purchase.
                            prevItemViewholder = newItemViewholder;
                            selectedItem(clickedItem);
                        }
                    }
                } else if (newItemViewholder != null && newItemViewholder.itemThumb != null) {

                    // Same half tapped again: attempt the purchase.
                    boolean isbought = updateStats(newItemViewholder.itemThumb.getClothingItem());
                    if (!isbought) {

                        // On failure a dialog is shown, given the item's cost type so it can tell
                        // coins from cash.
                        ModalDialog modalDialog = new ModalDialog(context);
                        modalDialog.showShoppingBuyCashDialog(Shopping.this, newItemViewholder.itemThumb.getClothingItem().getCostType());

                    } else {
                        try {
                            SoundController.getInstance(context).setEventSound(R.raw.dl_purchase);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // After a purchase the selection is cleared, so the next tap on this half
                        // tries the item on again instead of buying it twice.
                        prevItemViewholder = null;
                        selectedItemId = -1;
                        newItemViewholder.itemThumb.invalidate();
                    }
                }
            }

        }

        /* picks the upper or lower holder of the clicked cell from the touch point */
        private void itemClicked(View view, int position, int id) {
            // position and id are used as the x and y of the touch and tested against two
            // rectangles, each half of the cell inset by 5 pixels.
            Rect rect = new Rect();
            int padding = 5;

            int left = view.getLeft();
            int right = view.getRight();
            int top = view.getTop();
            int bottom = view.getBottom();
            int height = view.getHeight();

            // Example: a cell with top 0 and height 200 gives an upper rectangle from y 5 to 95
            // and a lower one from 105 to 195; a touch at y 100 hits neither, and
            // newItemViewholder keeps its previous holder.
            rect.set(left + padding, top + padding, right - padding, (height / 2) + top - padding);
            if (rect.contains(position, id)) {
                newItemViewholder = ((ShoppingHolderContaner) view.getTag()).holder1;
            }

            rect.set(left + padding, top + padding + (height / 2), right - padding, bottom - padding);
            if (rect.contains(position, id)) {
                newItemViewholder = ((ShoppingHolderContaner) view.getTag()).holder2;
            }
        }

        /**
         * Puts the item on the avatar and clears conflicting slots, then flags the avatar as
         * changed and redraws it.
         */
        private void selectedItem(ClothingItem item) {
            user = DreamLifeConfig.getInstance(context).getGameUser();
            currClothing = user.getCurrentCloth();
            int itemType = item.getType();

            // Dress (4) clears top, bottom and jacket; top (1) clears dress and jacket; jacket (5)
            // clears dress and top; bottom (2) clears dress. Types 10, 9, 8, 7, 3 and 6 replace
            // only their own slot, and any other type changes nothing but still redraws.
            if (itemType == 4) {
                currClothing.setDress(item.getItemId());
                currClothing.setBottom(-1);
                currClothing.setTop(-1);
                currClothing.setJacket(-1);

            } else if (itemType == 2) {
                currClothing.setBottom(item.getItemId());
                currClothing.setDress(-1);
            } else if (itemType == 1) {
                currClothing.setTop(item.getItemId());
                currClothing.setDress(-1);
                currClothing.setJacket(-1);

            } else if (itemType == 10) {
                currClothing.setBracelet(item.getItemId());

            } else if (itemType == 9) {
                currClothing.setEarRings(item.getItemId());

            } else if (itemType == 8) {
                currClothing.setNeck(item.getItemId());

            } else if (itemType == 7) {
                currClothing.setBag(item.getItemId());
            } else if (itemType == 3) {
                currClothing.setShoe(item.getItemId());

            } else if (itemType == 5) {
                currClothing.setJacket(item.getItemId());
                currClothing.setDress(-1);
                currClothing.setTop(-1);
            } else if (itemType == 6) {
                currClothing.setGlasses(item.getItemId());
            }

            Avatar.setAvatarClothUpdated(true);
            avatarSurface.drawOnSurface();

        }

    }

    /**
     * This method helps to update the venues based on user total received
     * fashion rating level. If the user have crossed the given fashion level
     * and the venue has not been unlocked then it will be unlocked. Also, when
     * the venue is unlocked the new venue oepning message dialog is getting
     * opened
     */
    public void unlockNewPartyVenue() {
        // Each venue flag is stored in preferences and set at most once. Thresholds run from 0 to
        // 1250 in steps of 250, and only venues 2 to 6 open a dialog when first set.
        int totalFashionRating = user.getTotalFashionRating();
        if (totalFashionRating >= 0) {
            if (!DreamLifeUtils.getInstance(context).getBooleanValuesFromPreference("party1", false)) {
                // Shared Pref for Party Venue1
                DreamLifeUtils.getInstance(context).setBooleanValuesToPreference("party1", true);
            }
        }

        // One purchase can cross several thresholds: a rating going from 200 to 520 sets party2
        // and party3 and opens two dialogs.
        if (totalFashionRating >= 250) {

            // Shared Pref for Party Venue2
            if (!DreamLifeUtils.getInstance(context).getBooleanValuesFromPreference("party2", false)) {
                DreamLifeUtils.getInstance(context).setBooleanValuesToPreference("party2", true);
                new GenralModalDialogs(context).newVenuewDialog();
            }
        }

        if (totalFashionRating >= 500) {

            // Shared Pref for Party Venue3
            if (!DreamLifeUtils.getInstance(context).getBooleanValuesFromPreference("party3", false)) {
                DreamLifeUtils.getInstance(context).setBooleanValuesToPreference("party3", true);

                new GenralModalDialogs(context).newVenuewDialog();

            }
        }

        if (totalFashionRating >= 750) {

            // Shared Pref for Party Venue4
            if (!DreamLifeUtils.getInstance(context).getBooleanValuesFromPreference("party4", false)) {
                DreamLifeUtils.getInstance(context).setBooleanValuesToPreference("party4", true);

                new GenralModalDialogs(context).newVenuewDialog();
            }
        }

        if (totalFashionRating >= 1000) {

            // Shared Pref for Party Venue5
            if (!DreamLifeUtils.getInstance(context).getBooleanValuesFromPreference("party5", false)) {
                DreamLifeUtils.getInstance(context).setBooleanValuesToPreference("party5", true);
                new GenralModalDialogs(context).newVenuewDialog();
            }
        }

        if (totalFashionRating >= 1250) {

            // Shared Pref for Party Venue6
            if (!DreamLifeUtils.getInstance(context).getBooleanValuesFromPreference("party6", false)) {
                DreamLifeUtils.getInstance(context).setBooleanValuesToPreference("party6", true);
                new GenralModalDialogs(context).newVenuewDialog();
            }
        }
    }

    /**
     * Carries one purchase's item id, cost type, cost and resulting fashion rating to the
     * purchases API off the UI thread.
     */
    class InvokePurchaseApi implements Runnable {

        Integer boughtItemId;
        int boughtCostType;
        int boughtCostValue;
        int fashionRate;

        public InvokePurchaseApi(Integer boughtItemId, int boughtCostType, int boughtCostValue, int fashionRate) {
            this.boughtItemId = boughtItemId;
            this.boughtCostType = boughtCostType;
            this.boughtCostValue = boughtCostValue;
            this.fashionRate =fashionRate;
        }

        @Override
        public void run() {
            Log.i("InvokePurchaseApi","In Run method - BEFORE calling with parameters: " + boughtItemId + " - " + boughtCostType + " - " + boughtCostValue);
            new PurchasesApi(context).buyColthItemApiCall(boughtItemId, boughtCostType, boughtCostValue, null, -1, fashionRate);
            Log.i("InvokePurchaseApi","In Run method - AFTER calling with parameters: " + boughtItemId + " - " + boughtCostType + " - " + boughtCostValue);
        }
    }
}
