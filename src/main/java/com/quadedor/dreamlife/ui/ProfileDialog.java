/*
 * Builds one profile screen in the constructor and reuses it. The constructor inflates the layout,
 * gives every label a cached background, an asset font and device scaling, and wraps the view in a
 * Dialog. Each show method first calls getView to refill the labels from the current game user,
 * then shows the dialog. The Done button and a released Back key hide the dialog and clear the
 * profile-visible flag and the main menu's double-tap flag. The sync button opens a download
 * dialog, and showProfileDialogSync later reports the result, marking the user synced on success.
 */
package com.quadedor.dreamlife.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadedor.dreamlife.MainSkyMenu;
import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.GameFlags;
import com.quadedor.dreamlife.common.constants.DreamLifeFontColors;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.database.handler.RelationshipDBHandler;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.interactions.Bonus;
import com.quadedor.dreamlife.relationship.RelationshipLevel;
import com.quadedor.dreamlife.sound.SoundController;
import com.quadedor.dreamlife.user.Relationship;
import com.quadedor.dreamlife.user.User;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

import java.util.ArrayList;

public class ProfileDialog 
{
	/**
	 * Must be an Activity. The click and key handlers also cast it to MainSkyMenu, so only that
	 * screen can host this dialog.
	 */
	private Context context;
	private Activity activity;
	private View profileView;
	private RelativeLayout paerntLayoutProfile;
	private RelativeLayout layoutProfile;
	private Button doneButton;
	private TextView profileTitle;
	private TextView profileName;
	private TextView personality;
	private TextView relationshipStatus;
	private TextView fashionRating;
	private TextView currentFashionRating;
	private TextView friends;
	private TextView career;
	private TextView actorTitle,singerTitle,modalTile;
	private TextView syncUserErrorText;

	private TextView syncUserText;

	private TextView actor;
	private TextView singer;
	private TextView modal;
	private ImageView syncUserButton;
	private Dialog profileDialog;
	private DreamLifeConfig dreamLifeConfig = null;
	
	private ResourceManager resourceManager = null;
	private ArrayList<RelationshipLevel> relationshipLevelList;
	private User gameUser = null;

	/**
	 * Set while one click is being handled and cleared when the handler returns.
	 */
	private boolean isProfileDialogDoubleTapOn = false;
	private MobclixMMABannerXLAdView adView = null;

	/**
	 * Runs the expensive setup once. Every later show reuses these views, so per-show data belongs
	 * in getView, not here.
	 */
	public ProfileDialog(Context ctx) 
	{
		this.context = ctx;
		activity = (Activity)context;
		resourceManager = ResourceManager.getInstance(context);
		dreamLifeConfig = DreamLifeConfig.getInstance(context);

		LayoutInflater li = (LayoutInflater)activity.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
		// With a non-null root, inflate attaches the layout and returns the root. With null, it
		// returns the profile layout itself, and the lookups below search inside it.
		profileView = li.inflate (R.layout.profile, (ViewGroup)activity.findViewById(R.layout.main_sky_menu));
		paerntLayoutProfile = (RelativeLayout) profileView.findViewById (R.id.layoutProfile);
		paerntLayoutProfile.setBackgroundDrawable(ResourceManager.getInstance(context).getBitmapDrawableCached("setting_background", "ProfileDialog"));
		RelativeLayout profileRL = (RelativeLayout)profileView.findViewById (R.id.profAvatCont);
		// scaleRelativeLayout resizes each container for the device, just as the scaleTextViewSize
		// calls below resize each label.
		dreamLifeConfig.dreamLifeUtils.scaleRelativeLayout(profileRL);
		layoutProfile = (RelativeLayout) profileView.findViewById (R.id.infoContainer);
		layoutProfile.setBackgroundDrawable(ResourceManager.getInstance(context).getBitmapDrawableCached("profile_container", "ProfileDialog"));
		dreamLifeConfig.dreamLifeUtils.scaleRelativeLayout(layoutProfile);

		doneButton = (Button) profileView.findViewById (R.id.done);
		doneButton.setBackgroundDrawable (resourceManager.getBitmapDrawableCached ("exit", "Common"));
		dreamLifeConfig.dreamLifeUtils.scaleViewGroup(doneButton);

		profileTitle = (TextView) profileView.findViewById (R.id.profileTile);
		GradientText.setGradient (profileTitle, 90, DreamLifeFontColors.UPPER_TITLE_COLOR3);
		profileTitle.setTypeface (Typeface.createFromAsset (context.getAssets (), "fonts/AlteHaasGroteskBold.ttf"));
		dreamLifeConfig.dreamLifeUtils.scaleTextViewSize(profileTitle);

		profileName = (TextView) profileView.findViewById (R.id.name);
		profileName.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		dreamLifeConfig.dreamLifeUtils.scaleTextViewSize(profileName);

		// This first lookup only styles the heading label.
		personality = (TextView) profileView.findViewById (R.id.personality);
		personality.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		dreamLifeConfig.dreamLifeUtils.scaleTextViewSize(personality);

		// The field is reassigned to the value label, and getView writes the personality here.
		// relationshipStatus, fashionRating, currentFashionRating and friends follow the same
		// heading-then-value pattern.
		personality = (TextView) profileView.findViewById (R.id.personalityText);
		personality.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		dreamLifeConfig.dreamLifeUtils.scaleTextViewSize(personality);

		relationshipStatus = (TextView) profileView.findViewById(R.id.relationshipStatus);
		relationshipStatus.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		dreamLifeConfig.dreamLifeUtils.scaleTextViewSize(relationshipStatus);

		relationshipStatus = (TextView) profileView.findViewById(R.id.relationshipText);
		relationshipStatus.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		dreamLifeConfig.dreamLifeUtils.scaleTextViewSize(relationshipStatus);

		fashionRating = (TextView) profileView.findViewById(R.id.fashionRating);
        fashionRating.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
        dreamLifeConfig.dreamLifeUtils.scaleTextViewSize(fashionRating);

        fashionRating = (TextView) profileView.findViewById(R.id.fashionRatingText);
        fashionRating.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
        dreamLifeConfig.dreamLifeUtils.scaleTextViewSize(fashionRating);

		currentFashionRating = (TextView) profileView.findViewById(R.id.currentFashion);
		currentFashionRating.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		dreamLifeConfig.dreamLifeUtils.scaleTextViewSize(currentFashionRating);

		currentFashionRating = (TextView) profileView.findViewById(R.id.currentFashionText);
		currentFashionRating.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		dreamLifeConfig.dreamLifeUtils.scaleTextViewSize(currentFashionRating);

		friends = (TextView) profileView.findViewById(R.id.friends);
		friends.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		dreamLifeConfig.dreamLifeUtils.scaleTextViewSize(friends);

		friends = (TextView) profileView.findViewById(R.id.friendsText);
		friends.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		dreamLifeConfig.dreamLifeUtils.scaleTextViewSize(friends);

		career = (TextView) profileView.findViewById(R.id.careers);
		career.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		dreamLifeConfig.dreamLifeUtils.scaleTextViewSize(career);

		actorTitle = (TextView) profileView.findViewById(R.id.actorTitle);
		actorTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		dreamLifeConfig.dreamLifeUtils.scaleTextViewSize(actorTitle);

		singerTitle = (TextView) profileView.findViewById(R.id.singerTitle);
		singerTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		dreamLifeConfig.dreamLifeUtils.scaleTextViewSize(singerTitle);

		modalTile = (TextView) profileView.findViewById(R.id.modalTitle);
		modalTile.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		dreamLifeConfig.dreamLifeUtils.scaleTextViewSize(modalTile);
		
		syncUserErrorText = (TextView) profileView.findViewById(R.id.syncErrorText);
		syncUserErrorText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		// Red is the default for sync messages. showProfileDialogSync switches the color to green
		// when the sync is complete.
		syncUserErrorText.setTextColor(Color.RED);
		dreamLifeConfig.dreamLifeUtils.scaleTextViewSize(syncUserErrorText);

		syncUserText = (TextView) profileView.findViewById(R.id.syncText);
		syncUserText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AlteHaasGroteskBold.ttf"));
		dreamLifeConfig.dreamLifeUtils.scaleTextViewSize(syncUserText);

		actor = (TextView) profileView.findViewById(R.id.actor);
		actor.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		dreamLifeConfig.dreamLifeUtils.scaleTextViewSize(actor);
		
		singer = (TextView) profileView.findViewById(R.id.singer);
		singer.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		dreamLifeConfig.dreamLifeUtils.scaleTextViewSize(singer);
		
		modal = (TextView) profileView.findViewById(R.id.modal);
		modal.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		dreamLifeConfig.dreamLifeUtils.scaleTextViewSize(modal);
		
		adView = (MobclixMMABannerXLAdView) profileView.findViewById(R.id.advertising_banner_view);
		// The banner is made visible only when the layout contains it and ads are enabled.
		// Otherwise it keeps the visibility set in the layout XML.
		if (adView!=null && DreamLifeConfig.getInstance(context).enableAds)
			adView.setVisibility(View.VISIBLE);

		syncUserButton = (ImageView)profileView.findViewById(R.id.syncUserButton);
		syncUserButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached( "ok_button_duplicate", "Common"));
		// Both buttons share one listener, which branches on the clicked view's id.
		syncUserButton.setOnClickListener (iListenr);
		doneButton.setOnClickListener (iListenr);

		// Built once and only ever hidden, never dismissed, so the same dialog and views can be
		// shown again by either show method.
		profileDialog = new Dialog (context, R.style.preview);
		profileDialog.setContentView (profileView);
		profileDialog.setOnKeyListener (keyListener);
	}

	/**
	 * Handles Done and sync clicks. The guard flag is true only while a click is being processed
	 * and is reset on every exit, including clicks on any other id.
	 */
	private View.OnClickListener iListenr = new View.OnClickListener() 
	{
		public void onClick (View v) 
		{
			if(!isProfileDialogDoubleTapOn){
				isProfileDialogDoubleTapOn = true;
				if (v.getId () == R.id.done) {
					try {
						// A sound failure is caught and printed, so the dialog still closes.
						SoundController.getInstance(context).setEventSound(R.raw.dl_buttonclick);
					} catch(Exception e) {
						e.printStackTrace();
					}
					// Clearing both flags lets the main menu accept taps again. The Back key path
					// below clears the same flags.
					GameFlags.getInstance(context).setProfileDialogVisible(false);
					((MainSkyMenu)context).setMainSkyMenuDoubleTapOn(false);
					profileDialog.hide ();
				} else if(v.getId() == R.id.syncUserButton) {
					// Opens the download dialog and then hides this one. The profile-visible flag
					// is not cleared on this path.
					DowloadUserDialog downloadUserDialog = new DowloadUserDialog(context);
					downloadUserDialog.showDialog();
					profileDialog.hide();
				}
			}
			isProfileDialogDoubleTapOn =false;
		}
	};

	/**
	 * Menu and Search are consumed, so they do nothing while the profile is open. Back returns
	 * false on key down and closes the dialog only on key up, with the same steps as Done. Every
	 * other key returns false and goes to the dialog's default handling.
	 */
	DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
		public boolean onKey (DialogInterface arg0, int keyCode, KeyEvent event) 
		{   
			boolean result = false;
			switch (keyCode) 
			{
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_SEARCH:
				result = true;;
				break;
			}
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (event.getAction () == KeyEvent.ACTION_UP) {
					GameFlags.getInstance(context).setProfileDialogVisible(false);
					((MainSkyMenu)context).setMainSkyMenuDoubleTapOn(false);
					profileDialog.hide ();
					result = true;
				}
			}
			return result;
		}
	};

	/**
	 * Refreshes every label from the game user that the config currently holds. Both show methods
	 * call it before showing the dialog, so stale data from an earlier show is overwritten.
	 */
	public void getView() 
	{
		gameUser = dreamLifeConfig.getGameUser();
		profileName.setText(gameUser.getName());
		personality.setText(gameUser.getPersonalityName());
		fashionRating.setText(gameUser.getTotalFashionRating() + "");
		currentFashionRating.setText(gameUser.getCurrentFashionRating() + "");
		String title;
		// Each career row is shown only when the user has that career. Its title label is looked
		// up in the bonus map by the user's career title. If no bonus matches, the label keeps
		// whatever text it had before.
		if (gameUser.isCareerActor()) {
			actor.setVisibility(View.VISIBLE);
			actorTitle.setVisibility(View.VISIBLE);
			Bonus bonus = dreamLifeConfig.getBonusMap().get(gameUser.getCareerActorTitle());
			if(bonus != null) {
			    title = bonus.getCategoryTitle();
			    actorTitle.setText(title);
			}
		} else {
			actor.setVisibility(View.GONE);
			actorTitle.setVisibility(View.GONE);
		}
		if (gameUser.isCareerSinger()) {
			singer.setVisibility(View.VISIBLE);
			singerTitle.setVisibility(View.VISIBLE);
			Bonus bonus = dreamLifeConfig.getBonusMap().get(gameUser.getCareerSingerTitle());
			if(bonus != null) {
			    title = bonus.getCategoryTitle();
				singerTitle.setText(title);
			}
		} else {
			singer.setVisibility(View.GONE);
			singerTitle.setVisibility(View.GONE);
		}
		if (gameUser.isCareerModel()) {
			modal.setVisibility(View.VISIBLE);
			modalTile.setVisibility(View.VISIBLE);
			Bonus bonus = dreamLifeConfig.getBonusMap().get(gameUser.getCareerModelTitle());
			if(bonus != null) {
				title = bonus.getCategoryTitle();
				modalTile.setText(title);
			}
		} else {
			modal.setVisibility(View.GONE);
			modalTile.setVisibility(View.GONE);
		}
		Relationship relationshipInfo = DreamLifeConfig.getInstance(context).getRelationship();
		// -1 marks that no friend count was ever stored under this preference key, and "-" is
		// shown. A stored 0 shows "0".
		int friendCount = DreamLifeUtils.getInstance(context).getIntegerValuesFromPreference("freindCount", -1);
		if(friendCount ==-1) {
			friends.setText("-");
		} else {
			friends.setText(String.valueOf(friendCount));
		}
		String relationStatus = "";
		// A null relationship shows the single status string. Otherwise the loaded levels are
		// scanned for the first one whose level equals the relation status. If none matches,
		// relationStatus stays empty and the label is blanked.
		if(relationshipInfo != null)
		{
			RelationshipDBHandler relationshipDBHandler = new RelationshipDBHandler(context);
			// A fresh handler and a full level list are loaded each time the profile is filled.
			relationshipLevelList = relationshipDBHandler.getAllRelationshipLevels(2);
			RelationshipLevel relationshiplevel;
			int max = relationshipLevelList.size();
			for (int i = 0; i < max; i++) 
			{
				relationshiplevel = relationshipLevelList.get(i);
				if(relationshiplevel.getLevel() == relationshipInfo.getRelationStatus())
				{
					relationStatus = relationshiplevel.getRelationshipTitle();
					break;
				}
			}
			if(relationStatus != null) {
				relationshipStatus.setText(relationStatus);
			}
		} else {
			relationshipStatus.setText(R.string.profile_relationship_status_single);
		}
	}

	/**
	 * The visible flag is set before the labels are filled. A synced user gets no sync controls.
	 * An unsynced user with no device id gets the not-available message and no button. This method
	 * only hides controls, so anything that showProfileDialogSync made invisible, along with its
	 * message, stays that way on later calls.
	 */
	public void showProfileDialog() {
		GameFlags.getInstance(context).setProfileDialogVisible(true);
		this.getView();
		if(dreamLifeConfig.userSynced) {
			syncUserButton.setVisibility(View.GONE);
			syncUserText.setVisibility(View.GONE);
		} else {
			// A null or empty device id both count as unavailable.
			if(dreamLifeConfig.tpDeviceId == null || dreamLifeConfig.tpDeviceId.length() == 0) {
				syncUserText.setText(R.string.sync_user_data_not_available);
				syncUserButton.setVisibility(View.GONE);
			}
		}
		profileDialog.show();
	}
	
	/**
	 * Shows a sync result. messageId is a string resource id, and bComplete chooses success
	 * (green) or failure (red). The sync button and its text become invisible but keep their
	 * space, so the layout does not shift.
	 */
	public void showProfileDialogSync(int messageId, boolean bComplete) {
		GameFlags.getInstance(context).setProfileDialogVisible(true);
		this.getView();
		// setTextSize with a single argument uses scaled pixels. This overrides the scaling
		// applied to this label in the constructor.
		syncUserErrorText.setTextSize(20);
		syncUserErrorText.setVisibility(View.VISIBLE);
		syncUserButton.setVisibility(View.INVISIBLE);
		syncUserText.setVisibility(View.INVISIBLE);
		syncUserErrorText.setText(messageId);
		if(bComplete) {
			syncUserErrorText.setTextColor(Color.GREEN);
			// On success the config records the user as synced, so the next showProfileDialog
			// hides the sync controls. The main menu also refreshes its profile image.
			dreamLifeConfig.setUserSynced();
			((MainSkyMenu)context).updateProfileDisplayimage();
		} else {
			syncUserErrorText.setTextColor(Color.RED);
		}
		profileDialog.show();
	}
}
