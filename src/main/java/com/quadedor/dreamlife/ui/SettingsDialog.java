/*
 * Shows the settings screen as a full-screen dialog with five checkboxes for music, sound and
 * three notification kinds, plus a done button. showSettingsDialog fills the boxes from
 * preferences and GameFlags and then shows the dialog. Each tap writes the new box state back to
 * GameFlags, and the sound and music boxes also switch SoundController at once. Notification
 * changes only set settingsChangeFlag, and hideSettingsDialog sends them to the server in one call
 * when the dialog closes through done or back. Closing also clears the MainSkyMenu tap guard, so
 * the hosting context must be a MainSkyMenu.
 */
package com.quadedor.dreamlife.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadedor.dreamlife.MainSkyMenu;
import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.UsersApi;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.GameFlags;
import com.quadedor.dreamlife.common.constants.DreamLifeFontColors;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.sound.SoundController;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

public class SettingsDialog extends Dialog implements View.OnClickListener {

    /**
     * Reset on every showSettingsDialog and set by any of the three notification boxes, so the
     * server is only updated for changes made during the current showing; sound and music taps
     * never set it.
     */
    private boolean settingsChangeFlag;


    private Context context;


    private Activity activity;

    private View settingsView;
    private CheckBox musicBtn;
    private CheckBox soundBtn;
    private CheckBox relationshipNotificationsBtn;
    private CheckBox requestNotificationsBtn;
    private CheckBox privateMessagesBtn;
    private Button doneBtn;

    private RelativeLayout parentLayoutSettings;
    private RelativeLayout layoutSettings;
    private ResourceManager resourceManager = null;
    /**
     * Raised while a click is handled and cleared at the end of onClick, whatever branch ran.
     */
    private boolean isSettinsDialogDoubleTapOn = false;

    /**
     * Stays at the visibility given by the layout unless it is found and ads are enabled in
     * DreamLifeConfig.
     */
    private MobclixMMABannerXLAdView adView = null;


    /**
     * Builds the view once: it inflates the settings layout, scales every checkbox, label and
     * layout through DreamLifeUtils, and applies the fonts, title gradient and cached backgrounds.
     * It then routes all six buttons to onClick and installs the key listener. No box state is
     * read here; that happens each time in showSettingsDialog.
     */
    public SettingsDialog(Context ctx) {

        super(ctx, R.style.preview);
        context = ctx;
        activity = (Activity) context;
        resourceManager = ResourceManager.getInstance(context);

        DreamLifeUtils dreamLifeUtils = DreamLifeUtils.getInstance(context);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        settingsView = inflater.inflate(R.layout.settings, (ViewGroup) activity.findViewById(R.layout.main_sky_menu));


        musicBtn = (CheckBox) settingsView.findViewById(R.id.musicBtn);
        dreamLifeUtils.scaleViewGroup(musicBtn);
        soundBtn = (CheckBox) settingsView.findViewById(R.id.soundBtn);
        dreamLifeUtils.scaleViewGroup(soundBtn);

        relationshipNotificationsBtn = (CheckBox) settingsView.findViewById(R.id.relationshipNotificationsBtn);
        dreamLifeUtils.scaleViewGroup(relationshipNotificationsBtn);

        requestNotificationsBtn = (CheckBox) settingsView.findViewById(R.id.requestNotificationsBtn);
        dreamLifeUtils.scaleViewGroup(requestNotificationsBtn);


        privateMessagesBtn = (CheckBox) settingsView.findViewById(R.id.privateMessagesBtn);
        dreamLifeUtils.scaleViewGroup(privateMessagesBtn);

        doneBtn = (Button) settingsView.findViewById(R.id.doneBtn);
        dreamLifeUtils.scaleViewGroup(doneBtn);
        doneBtn.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("exit", "Common"));


        // Each label gets its typeface from the assets folder and is scaled for the screen; the
        // title further down uses a different font plus the gradient.
        TextView settingTexts = (TextView) settingsView.findViewById(R.id.music);
        settingTexts.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
        dreamLifeUtils.scaleTextViewSize(settingTexts);

        TextView settingTexts1 = (TextView) settingsView.findViewById(R.id.relationshipNotifications);
        settingTexts1.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
        dreamLifeUtils.scaleTextViewSize(settingTexts1);

        TextView settingTexts2 = (TextView) settingsView.findViewById(R.id.sound);
        settingTexts2.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
        dreamLifeUtils.scaleTextViewSize(settingTexts2);

        TextView settingTexts3 = (TextView) settingsView.findViewById(R.id.requestNotifications);
        settingTexts3.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
        dreamLifeUtils.scaleTextViewSize(settingTexts3);

        TextView settingTexts4 = (TextView) settingsView.findViewById(R.id.privateMessages);
        settingTexts4.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
        dreamLifeUtils.scaleTextViewSize(settingTexts4);


        TextView settingTexts5 = (TextView) settingsView.findViewById(R.id.settings);

        GradientText.setGradient(settingTexts5, 90, DreamLifeFontColors.UPPER_TITLE_COLOR3);
        settingTexts5.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AlteHaasGroteskBold.ttf"));
        dreamLifeUtils.scaleTextViewSize(settingTexts5);

        parentLayoutSettings = (RelativeLayout) settingsView.findViewById(R.id.parentLayoutSettings);
        parentLayoutSettings.setBackgroundDrawable(ResourceManager.getInstance(context).getBitmapDrawableCached("setting_background", "Common"));


        layoutSettings = (RelativeLayout) settingsView.findViewById(R.id.layoutSettings);
        layoutSettings.setBackgroundDrawable(ResourceManager.getInstance(context).getBitmapDrawableCached("setting_container", "Common"));
        dreamLifeUtils.scaleRelativeLayout(layoutSettings);

        // findViewById gives null if the layout has no banner, so the check lets the dialog work
        // without one.
        adView = (MobclixMMABannerXLAdView) settingsView.findViewById(R.id.advertising_banner_view);
        if (adView != null && DreamLifeConfig.getInstance(context).enableAds)
            adView.setVisibility(View.VISIBLE);

        soundBtn.setOnClickListener(this);
        musicBtn.setOnClickListener(this);
        relationshipNotificationsBtn.setOnClickListener(this);
        requestNotificationsBtn.setOnClickListener(this);
        privateMessagesBtn.setOnClickListener(this);
        doneBtn.setOnClickListener(this);
        this.setContentView(settingsView);

        this.setOnKeyListener(onKeyListener);

    }

    /**
     * Sound and music default to on when no preference is stored, while the notification boxes
     * take their state from GameFlags. Use this instead of show so change marks left from an
     * earlier showing are cleared.
     */
    public void showSettingsDialog() {

        settingsChangeFlag = false;


        GameFlags flag = GameFlags.getInstance(context);
        boolean sound = DreamLifeUtils.getInstance(context).getBooleanValuesFromPreference("sound", true);
        boolean music = DreamLifeUtils.getInstance(context).getBooleanValuesFromPreference("music", true);
        soundBtn.setChecked(sound);
        musicBtn.setChecked(music);
        relationshipNotificationsBtn.setChecked(flag.isSettingsDialogRelationNotify());

        privateMessagesBtn.setChecked(flag.isSettingsDialogPrivateNotify());

        requestNotificationsBtn.setChecked(flag.isSettingsDialogRequestNotify());
        this.show();
    }

    /**
     * Shared by the done button and the back key. The server call happens before hiding, and the
     * MainSkyMenu tap guard is cleared so the menu accepts taps again.
     */
    public void hideSettingsDialog() {

        // notification settings are only pushed to the server when one of them changed
        if (settingsChangeFlag) {
            UsersApi.getInstance(this.context).setUserSettingsToServer();

        }


        MainSkyMenu mainSkyMenu = (MainSkyMenu) context;
        mainSkyMenu.setMainSkyMenuDoubleTapOn(false);
        this.hide();


    }

    /**
     * A checkbox has already toggled when this runs, so isChecked gives the new value. For
     * example, tapping a checked sound box reads false, stores false in GameFlags and turns all
     * sound off through SoundController.
     */
    @Override
    public void onClick(View view) {
        if (isSettinsDialogDoubleTapOn == false) {
            try {
                SoundController.getInstance(context).setEventSound(R.raw.dl_buttonclick);
            } catch (Exception e) {
                e.printStackTrace();
            }

            isSettinsDialogDoubleTapOn = true;
            // Branches are chosen by view id; a tap on any other view only plays the click sound.
            if (view.getId() == R.id.soundBtn) {

                GameFlags.getInstance(context).setSettingsDialogSound(soundBtn.isChecked());
                SoundController.getInstance(context).setAllSound(soundBtn.isChecked());

            } else if (view.getId() == R.id.musicBtn) {
                GameFlags.getInstance(context).setSettingsDialogMusic(musicBtn.isChecked());
                SoundController.getInstance(context).setAllMusic(musicBtn.isChecked());
            } else if (view.getId() == R.id.relationshipNotificationsBtn) {
                GameFlags.getInstance(context).setSettingsDialogRelationNotify(relationshipNotificationsBtn.isChecked());
                settingsChangeFlag = true;

            } else if (view.getId() == R.id.requestNotificationsBtn) {
                GameFlags.getInstance(context).setSettingsDialogRequestNotify(requestNotificationsBtn.isChecked());
                settingsChangeFlag = true;

            } else if (view.getId() == R.id.privateMessagesBtn) {
                GameFlags.getInstance(context).setSettingsDialogPrivateNotify(privateMessagesBtn.isChecked());
                settingsChangeFlag = true;

            }
            else if (view.getId() == R.id.doneBtn) {
                hideSettingsDialog();

            }
        }
        isSettinsDialogDoubleTapOn = false;
    }


    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        // Menu and search are swallowed. Back closes the dialog through hideSettingsDialog on
        // release only, and that release is consumed, so the dialog's own cancel handling does not
        // run.
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            boolean consumed;
            switch (keyCode) {
                case KeyEvent.KEYCODE_MENU:
                case KeyEvent.KEYCODE_SEARCH:
                    consumed = true;
                    break;

                case KeyEvent.KEYCODE_BACK: {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        hideSettingsDialog();

                        consumed = true;
                    } else
                        consumed = false;
                    break;
                }
                default:
                    consumed = false;

            }
            return consumed;
        }
    };


}
