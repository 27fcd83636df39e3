/*
 * Presents five personality icons over a shared background as a full-screen dialog and records the
 * player's pick. Showing it through show(DressUpDialog) resets the GameFlags tap guards. Tapping
 * an icon maps its tag to a PersonalityBonus from the config map, saves the choice on the user and
 * in the database, marks the first run as done and opens a confirmation dialog. The back key
 * instead hands control to a DressUpDialog and clears canGoToMainSkyMenu. Cancelling, directly or
 * through hide, releases drawables, nulls most fields and, unless back was used, opens the
 * new-user flow dialog; the hosting context must be a MainSkyMenu activity, since it is cast to
 * one.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadedor.dreamlife.MainSkyMenu;
import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.GameFlags;
import com.quadedor.dreamlife.common.constants.DreamLifeFontColors;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.database.handler.UserDBHandler;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.interactions.PersonalityBonus;
import com.quadedor.dreamlife.sound.SoundController;
import com.quadedor.dreamlife.user.User;

import java.util.HashMap;

public class SelectPersonality extends Dialog implements View.OnClickListener, DialogInterface.OnCancelListener,
        DialogInterface.OnShowListener {

    private Context context;
    private Activity activity;
    private View selectPersonalityView;
    private TextView screenTitle = null ;
    /**
     * Slot i holds the view whose id is relativeLayoutids[i] and whose drawable is images[i]; the
     * index is also stored as the view's tag, which onClick uses to pick the personality.
     */
    private ImageView [] iconImage = new ImageView [5];
    private ResourceManager resourceManager=null;
    private RelativeLayout parent =null;
    /**
     * Set on a successful pick and cleared on back or cancel; the tap guard onClick actually
     * checks is the one kept in GameFlags.
     */
    private boolean isPersonalityDoubleTapOn = false;
    private boolean isAlertOn = false;
    /**
     * Loaded from DreamLifeConfig at the end of the constructor and set to null in onCancel.
     */
    private HashMap < Integer, PersonalityBonus > hashMap=null;

    /**
     * True unless the back key was used since the last show; onCancel opens the new-user flow
     * dialog only while it is true, so backing out to the dress-up screen does not also start that
     * flow.
     */
    private boolean canGoToMainSkyMenu = true;

    /**
     * Parallel arrays of five: entry i gives the layout id and the cached image name for icon i.
     */
    private Integer [] relativeLayoutids; private String [] images;

    DreamLifeConfig config=null;

    DressUpDialog dressUpDialog = null ;

    /**
     * Builds the whole view tree once: the layout is inflated, the icons and title are styled and
     * scaled, and the key, cancel and show listeners are attached before the content is set. The
     * context is cast to Activity here and to MainSkyMenu later, so any other context type throws
     * a ClassCastException.
     */
    public SelectPersonality(Context ctx) {
        super(ctx,R.style.preview);
        relativeLayoutids = new Integer [5];
        relativeLayoutids [0] = R.id.romanticImage; relativeLayoutids [1] = R.id. socialiteImage; relativeLayoutids [2] = R.id.rockstarImage ;
        relativeLayoutids [3] = R.id.seductiveImage; relativeLayoutids [4] = R.id.drameticImage ;

        images = new String [5];
        images [0] = "romantic_icon"; images [1] = "socialite_icon"; images [2] = "rocker_icon";
        images [3] = "seductive_icon"; images [4] = "dramatic_icon";


        context = ctx;
        activity = (Activity) context;
        config=DreamLifeConfig.getInstance(context);
        resourceManager=ResourceManager.getInstance(context);

        final LayoutInflater inflater = (LayoutInflater)(activity).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectPersonalityView = inflater.inflate(R.layout.select_personality, (ViewGroup) activity.findViewById(R.layout.main_sky_menu));


        parent = (RelativeLayout) selectPersonalityView.findViewById(R.id.parent);
        parent.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("main_background","Common"));



        DreamLifeUtils dreamLifeUtils=DreamLifeUtils.getInstance(context);

        // Bitmaps are cached under the SelectPersonality group so onCancel and the back key can
        // recycle them as one set.
        for (int i = 0; i < 5; i++) {
            iconImage[i] = (ImageView) selectPersonalityView.findViewById(relativeLayoutids[i]);
            iconImage[i].setBackgroundDrawable(resourceManager.getBitmapDrawableCached(images[i],"SelectPersonality"));
            dreamLifeUtils.scaleViewGroup(iconImage[i]);
            iconImage[i].setOnClickListener(this);
            iconImage[i].setTag(i);
        }

        screenTitle  = (TextView) selectPersonalityView.findViewById(R.id.screenTitle);
        GradientText.setGradient(screenTitle, 90, DreamLifeFontColors.UPPER_TITLE_COLOR3 );
        Typeface texTypeface=Typeface.createFromAsset(context.getAssets(),"fonts/AlteHaasGroteskBold.ttf");
        screenTitle.setTypeface(texTypeface);
        dreamLifeUtils.scaleTextViewSize(screenTitle);


        this.setOnKeyListener(personalityKeyListener);

        this.setOnCancelListener(this);
        this.setOnShowListener(this);

        this.setContentView(selectPersonalityView);

        hashMap=config.getPersonalityHashMap();

    }

    /**
     * Use this instead of plain show so the GameFlags tap guards are reset and canGoToMainSkyMenu
     * is re-armed; the passed dialog may be null, in which case the back key creates one.
     */
    public void show(DressUpDialog dressUpDialog) {
        this.dressUpDialog = dressUpDialog ;
        GameFlags.getInstance(context).setSelectpersonalityShowing(true);
        GameFlags.getInstance(context).setSelectpersonalityDoubleTapOn(false);
        GameFlags.getInstance(context).isDressUpDoubleTapOn = false;
        canGoToMainSkyMenu = true ;

        super.show();
    }

    /**
     * Overridden to cancel rather than just hide, so onCancel runs and tears the dialog down; the
     * flags are cleared first so other screens stop treating this one as visible.
     */
    @Override
    public void hide() {
        GameFlags.getInstance(context).setSelectpersonalityShowing(false);
        GameFlags.getInstance(context).setSelectpersonalityDoubleTapOn(false);
        GameFlags.getInstance(context).isDressUpDoubleTapOn = false;
        this.cancel();
    }


    @Override
    public void onClick(View view) {
        User user=config.getGameUser();

        // Only the first tap after show is acted on: the GameFlags guard is set here and cleared
        // only by show or hide, so further icon taps are ignored while the confirmation dialog is
        // up.
        if(!GameFlags.getInstance(context).isSelectpersonalityDoubleTapOn())
        {
            GameFlags.getInstance(context).setSelectpersonalityDoubleTapOn(true);
            GameFlags.getInstance(context).setSelectpersonalityShowing(true);
            if(!isAlertOn) {
                Log.i("DreamLife", "Select Personality Double Tap") ;
                try {
                    SoundController.getInstance(context).setEventSound(R.raw.dl_buttonclick);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isPersonalityDoubleTapOn = true;
                // personality map keys are 1-based, icon tags are 0-based
                int tag=(Integer) view.getTag();
                // Tapping the rockstar icon gives tag 2, so map entry 3 supplies both the id and
                // the name.
                user.setPersonalityId(hashMap.get(tag+1).getPersonalityId());
                user.setPersonalityName(hashMap.get(tag+1).getPersonalityName());
                // The user record is written before the confirmation dialog opens, so the choice
                // is already stored when that dialog appears.
                new UserDBHandler(context).updateUser(user);
                ((MainSkyMenu)context).isFirstRun=false;
                DreamLifeUtils.getInstance(context).setIntegerValuesToPreference("firstRunCheck",1);
                GenralModalDialogs genralModalDialogs=new GenralModalDialogs(context);
                genralModalDialogs.personalityConfirmDialog(hashMap.get(tag+1).getAssetName(),hashMap.get(tag+1).getDescription(), this ) ;
                isAlertOn = false;
            }
        }
    }

    private OnKeyListener personalityKeyListener=new OnKeyListener() {

        // Menu and search presses are swallowed. Back is handled only on release, so one press
        // opens the dress-up dialog once; because that release is consumed, the dialog's own back
        // handling, which would cancel it, does not run.
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            boolean consumed;
            switch (keyCode) {
                case KeyEvent.KEYCODE_MENU:
                case KeyEvent.KEYCODE_SEARCH:
                    consumed = true;
                    break;

                case KeyEvent.KEYCODE_BACK: {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if(dressUpDialog == null )
                        {
                            dressUpDialog = new DressUpDialog(context) ;
                        }
                        // canGoToMainSkyMenu is cleared below so a later cancel does not also open
                        // the new-user flow, and this dialog's bitmaps are recycled right away.
                        dressUpDialog.showFromSP(SelectPersonality.this);
                        isAlertOn = false;
                        isPersonalityDoubleTapOn = false;
                        canGoToMainSkyMenu = false ;
                        resourceManager.recycleClassLevelBitmapDrawables("SelectPersonality");
                        System.gc();
                        consumed = true;
                    } else
                        consumed = false;
                    break;
                }
                default:
                    consumed = false;
                    break;
            }
            return consumed;
        }

    }  ;


    /**
     * Runs for hide and for any other cancel. It releases the drawable callbacks of the icons, the
     * title and the layout, then nulls config, hashMap and the views, so a tap on this instance
     * afterwards would fail and a new instance is needed. The new-user flow dialog is built before
     * context is set to null, since it needs the context.
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        GameFlags.getInstance(context).setSelectpersonalityShowing(false);
        isAlertOn = false;
        isPersonalityDoubleTapOn = false;
        resourceManager.recycleClassLevelBitmapDrawables("SelectPersonality");

        for(int i=0;i<5;i++){
            resourceManager.releaseCallBacksOfDrawables(iconImage[i]);
        }
        resourceManager.releaseCallBacksOfDrawables(screenTitle);
        resourceManager.releaseCallBacksOfDrawables(selectPersonalityView);
        resourceManager.releaseCallBacksOfDrawables(parent);

        screenTitle = null;
        selectPersonalityView = null;
        parent = null;
        hashMap=null;
        relativeLayoutids=null;
        images=null;
        resourceManager = null;
        config = null ;
        dressUpDialog = null ;
        if(canGoToMainSkyMenu)
        {
            GenralModalDialogs genralModalDialogs=new GenralModalDialogs(context);
            genralModalDialogs.newUserFlowDialog();
        }
        context = null;

    }

    /**
     * On first run, a dress-up dialog still showing underneath is hidden and dropped once this one
     * appears.
     */
    @Override
    public void onShow(DialogInterface dialogInterface) {
        if(((MainSkyMenu)context).isFirstRun)
        {
            if(DressUpDialog.isDressUpshowing && dressUpDialog != null  )
            {
                dressUpDialog.hide() ;
                dressUpDialog = null ;
            }

        }
    }
}
