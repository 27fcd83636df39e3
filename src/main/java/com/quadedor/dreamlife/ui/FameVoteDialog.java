/*
 * Presents a modal "hot or not" voting screen over a copied list of users, showing one user at a
 * time on a FameAvatarSurface. A hot or not click sends a vote for the shown user, adds to the
 * local vote count and reveals that user's stats and a fading Next button. The Next button walks
 * forward through the list. When the list runs out, more users are requested from UsersApi and
 * resetUsers restarts the walk. A profile button swaps the surface to the player's own avatar
 * until Done is pressed. Hiding, Back and cancel all lead to onCancel, which recycles the "Fame"
 * bitmap group and releases the view's drawable callbacks.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.ContestApi;
import com.quadedor.dreamlife.apihandlers.UsersApi;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.sound.SoundController;
import com.quadedor.dreamlife.surface.FameAvatarSurface;
import com.quadedor.dreamlife.user.User;

import java.util.ArrayList;

public class FameVoteDialog extends Dialog implements View.OnClickListener,
		DialogInterface.OnKeyListener, DialogInterface.OnCancelListener {
    
	private Context context = null;
    private ResourceManager resourceManager = null;
    private ImageView hotButton = null;
    private ImageView notHotButton = null;
    private ArrayList<User> users = null;
    /**
     * Index into users of the avatar being shown; -1 until a user is loaded, and resetUsers sets
     * it back to -1 just before advancing.
     */
    private int showingUserIndex = -1;
    /**
     * Id sent with each vote; it is replaced by the player's own id while the profile is shown.
     */
    private String showingUserId = null;
    private DreamLifeUtils dreamLifeUtils = null;
    private FameAvatarSurface interactionSurface = null;
    RelativeLayout userBackground = null;
    RelativeLayout leftBtnLayout = null;
    RelativeLayout rightBtnLayout = null;
    TableLayout votesLayout = null;
    TableRow totalSentRow = null;
    TextView userNameText = null;
    ImageView infoIcon = null;
    ImageView fashionImg = null;
    TextView fashionText = null;
    TextView personaText = null;
    ImageView personaImg = null;
    TextView likesImg = null;
	TextView disLikesImg = null;
	TextView totalLikesText = null;
	TextView totalVotesText = null;
	TextView totalVotesSentText = null;
	ImageView nextButton = null;
	ImageView doneButton = null;
	ImageView profileButton = null;
	Animation fadeAnimation = null;
	/**
	 * True while the player's own profile replaces the stranger, which changes what Done does.
	 */
	private boolean isProfileShowing = false;
	private Activity activity;
	private DreamLifeConfig dreamLifeConfig;
	private View voteView;
	private RelativeLayout interactionBackground;
	public FameVoteDialog(Context context, ArrayList<User> users) {
		super(context, R.style.preview);
		
		this.context = context;
        activity = (Activity) this.context;
		
        resourceManager = ResourceManager.getInstance(this.context);
		dreamLifeConfig = DreamLifeConfig.getInstance(context);
        dreamLifeUtils = DreamLifeUtils.getInstance(context);
        // The list is copied, so later changes to the caller's list do not alter the order being
        // shown.
        this.users = new ArrayList<User>(users);
		LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    
		voteView = layoutInflater.inflate(R.layout.pvp_vote_selection_modal_dialog,(ViewGroup)(activity.findViewById(R.layout.main_sky_menu)));
        
        interactionBackground = (RelativeLayout)voteView.findViewById(R.id.background);
        interactionSurface = (FameAvatarSurface)voteView.findViewById(R.id.frdInterSurfView);
        RelativeLayout friendInteractionSurface = (RelativeLayout) voteView.findViewById(R.id.friendInteractionSurface);
        hotButton = (ImageView) voteView.findViewById(R.id.hotButton);
        notHotButton = (ImageView) voteView.findViewById(R.id.notHotButton);
        doneButton=(ImageView) voteView.findViewById(R.id.doneButton);
        nextButton=(ImageView) voteView.findViewById(R.id.nextButton);
        profileButton=(ImageView) voteView.findViewById(R.id.profileButton);
        hotButton.setOnClickListener(this);
        notHotButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        profileButton.setOnClickListener(this);
    	
        userBackground = (RelativeLayout) voteView.findViewById(R.id.strangerStatus);
        
        votesLayout = (TableLayout) voteView.findViewById(R.id.votesStatus);
        totalSentRow = (TableRow)voteView.findViewById(R.id.totalSentRow);
        leftBtnLayout = (RelativeLayout) voteView.findViewById(R.id.voteLeftLayout);
        rightBtnLayout = (RelativeLayout) voteView.findViewById(R.id.voteRightLayout);
        userNameText = (TextView) voteView.findViewById(R.id.userName);
        infoIcon = (ImageView) voteView.findViewById(R.id.playerInfoBtn);
        fashionImg = (ImageView) voteView.findViewById(R.id.fashionImg);
        fashionText=(TextView) voteView.findViewById(R.id.fashionText);
        personaText = (TextView)voteView.findViewById(R.id.personaText);
        personaImg  = (ImageView) voteView.findViewById(R.id.personaImg);
        totalVotesText = (TextView) voteView.findViewById(R.id.totalVotes);
        totalLikesText = (TextView) voteView.findViewById(R.id.totalLikes);
        totalVotesSentText = (TextView)voteView.findViewById(R.id.totalVotesSent);
        likesImg = (TextView)voteView.findViewById(R.id.totalLikesImg);
        disLikesImg =  (TextView)voteView.findViewById(R.id.totalVotesImg);
        
        dreamLifeUtils.scaleRelativeLayout(friendInteractionSurface);
        
        // With no users, the index stays at -1 and the fields keep their layout defaults until
        // resetUsers supplies a list.
        if(users != null && users.size() > 0)
        {
        	initializePlayer(users.get(0));
        	showingUserIndex = 0;
        }
        Log.d("test", String.format("users count is %d", users.size()));
		setContentView(voteView);
                                                                    
		// Drawables are bound only after setContentView, once the view tree is attached to the
		// dialog.
		setDrawables(null);
		setOnKeyListener(this);
		setOnCancelListener(this);
	}
	
	/**
	 * Shows the dialog, and on the player's first visit also opens a welcome dialog on top of it
	 * and clears the flag so it appears only once.
	 */
	public void showFame()
	{
		super.show();
		if(dreamLifeConfig.isFirstFame){
	    	//show modal dialog
			GenralModalDialogs dialog = new GenralModalDialogs(context);
			dialog.fameWellcomeDialog();
			dreamLifeConfig.clearFirstFame();
		}
	}
	
	/**
	 * Fills the name, persona, fashion, likes and votes fields from the user and hands the user to
	 * the surface under the "AvatarFame" config; it does not touch visibility or the surface
	 * thread.
	 */
	private void initializePlayer(User stranger) {
		showingUserId = stranger.getUserId();
		fashionText.setText((Integer.toString(stranger.getTotalFashionRating())));
		personaText.setText(stranger.getPersonalityName());
		userNameText.setText(stranger.getName());
		totalLikesText.setText(Integer.toString(stranger.likes));
		totalVotesText.setText(Integer.toString(stranger.votes));
		interactionSurface.setConfig(stranger, "AvatarFame");
	}

	/**
	 * Loads all static artwork from the cached "Fame" and "Common" groups, sets the bundled font
	 * on both vote labels and scales them, and prepares the fade-in used for the Next button.
	 */
	private void setDrawables(User friend) {
		
		interactionBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("model_background", "Fame"));		
		
		hotButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("hotornot_hot_button", "Fame"));
		notHotButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("hotornot_not_button", "Fame"));
		
		TextView hotText = (TextView) voteView.findViewById(R.id.hotText);
		hotText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OldSansBlack.ttf"));
		dreamLifeUtils.scaleTextViewSize(hotText);
		
		userBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("mainmenu_stat_bar_gradient", "Fame"));
		votesLayout.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("mainmenu_stat_bar_gradient2", "Fame"));
		nextButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("next_friend_button", "Fame"));
		doneButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("exit", "Common"));
		User user = dreamLifeConfig.getGameUser();
		// The profile button shows the guy image when the player's gender value is 1 and the girl
		// image for any other value.
		if (user.getGender() == 1) {
			profileButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("guy_button", "Common"));
		}else {
			profileButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("girl_button", "Common"));
		}
		infoIcon.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("name_bar_information_button", "Fame"));
		
		personaImg.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("friendship_status_stat_bar_star", "Fame"));
		fashionImg.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("thumb_hotness_bonus","Fame"));
		fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fadein);
		TextView notHotText = (TextView) voteView.findViewById(R.id.notHotText);
		notHotText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OldSansBlack.ttf"));
		dreamLifeUtils.scaleTextViewSize(notHotText);
	}

	@Override
	public void hide() {
		// Hiding is treated as cancelling, so the onCancel cleanup runs whenever the dialog is
		// hidden.
		cancel();

	}

	@Override
	public void onClick(View v) 
	{
		try
		{
		SoundController.getInstance(context).setEventSound(R.raw.dl_buttonclick);
		}
		catch(Exception ex){}
		// Clears any fade still running on Next before the click changes its visibility.
		nextButton.clearAnimation();
		if(R.id.hotButton == v.getId())
		{
			// Both vote branches do the same work and differ only in the boolean sent with the
			// vote: the stats are revealed, the vote buttons are hidden so one user cannot get two
			// votes, and Next fades in.
			if (showingUserId != null) {
				ContestApi.getInstance(context).vote(showingUserId, true);
			}
			

			userBackground.setVisibility(View.VISIBLE);
			votesLayout.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
			nextButton.startAnimation(fadeAnimation);
			leftBtnLayout.setVisibility(View.INVISIBLE);
			rightBtnLayout.setVisibility(View.INVISIBLE);
			dreamLifeConfig.addVote();
			
			// A reward dialog opens only when the config reports a reward above zero after this
			// vote is counted.
			if(dreamLifeConfig.getVoteRewards()>0)
			{
				ModalDialog modalDialog = new ModalDialog(context);
				modalDialog.showRewardDialog(1, dreamLifeConfig.getVoteRewards());
			}
		}
		else if(R.id.notHotButton == v.getId())
		{
			if (showingUserId != null) {
				ContestApi.getInstance(context).vote(showingUserId, false);
			}
			userBackground.setVisibility(View.VISIBLE);
			votesLayout.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
			nextButton.startAnimation(fadeAnimation);
			leftBtnLayout.setVisibility(View.INVISIBLE);
			rightBtnLayout.setVisibility(View.INVISIBLE);
			dreamLifeConfig.addVote();
			
			if(dreamLifeConfig.getVoteRewards()>0)
			{
				ModalDialog modalDialog = new ModalDialog(context);
				modalDialog.showRewardDialog(1, dreamLifeConfig.getVoteRewards());
			}
		}
		else if(R.id.nextButton == v.getId())
		{			
			showNextUser();
		}
		else if(R.id.profileButton == v.getId())
		{			
			
			isProfileShowing = true;

			totalSentRow.setVisibility(View.VISIBLE);
			profileButton.setVisibility(View.INVISIBLE);
			
			totalVotesSentText.setText(Integer.toString(dreamLifeConfig.totalVotesSent));
			// The surface thread is paused while its user is swapped and restarted after, as in
			// showNextUser.
			interactionSurface.pauseThread();
			interactionBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("setting_background", "RelationshipInteractionScene"));
			initializePlayer(DreamLifeConfig.getInstance(context).getGameUser());
			interactionSurface.startThread();
			
			rightBtnLayout.setVisibility(View.INVISIBLE);
			leftBtnLayout.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(View.INVISIBLE);
			userBackground.setVisibility(View.VISIBLE);
			votesLayout.setVisibility(View.VISIBLE);
		}
		else if(R.id.doneButton == v.getId())
		{
			if(isProfileShowing)
			{
				isProfileShowing = false;
				totalSentRow.setVisibility(View.GONE);
				profileButton.setVisibility(View.VISIBLE);
				interactionBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("model_background", "RelationshipInteractionScene"));
				// Leaving the profile advances to the next stranger instead of returning to the
				// one shown before, because showNextUser increments the index.
				showNextUser();				
			}
			else
			{
				hide();
			}
		}
	}

	/**
	 * Pauses the surface, then either shows the next user with the vote buttons back and the stats
	 * hidden, or, past the end, requests six more users. In the second case the surface stays
	 * paused until a later call finds a user.
	 */
	private void showNextUser() {
		interactionSurface.pauseThread();
		// For example, with 6 users and index 5, the check 5 < 5 fails and a new batch is
		// requested.
		if(showingUserIndex < users.size()-1)
		{
			showingUserIndex += 1;
			User u = users.get(showingUserIndex);
			initializePlayer(u);
			interactionSurface.startThread();
			
			userBackground.setVisibility(View.INVISIBLE);
			votesLayout.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(View.INVISIBLE);
			leftBtnLayout.setVisibility(View.VISIBLE);
			rightBtnLayout.setVisibility(View.VISIBLE);
		}
		else{
			// out of users: request a new batch
			UsersApi.getInstance(context).getFameUsers(6,this);
		}
	}
	
	/**
	 * Replaces the list with a copy of the new batch and starts again at its first user.
	 */
	public void resetUsers(ArrayList<User> users)
	{
		this.users = new ArrayList<User>(users);
        if(this.users != null && this.users.size() > 0)
        {
        	initializePlayer(users.get(0));
        	// Setting -1 lets showNextUser advance to index 0, which also restarts the surface
        	// thread and resets the button visibility.
        	showingUserIndex = -1;
        	showNextUser();
        }
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean handled = true;
		// Search, Menu and Back key-down are consumed. Back key-up hides the dialog and is also
		// consumed, and any other key is passed on. For example, Back produces a down event
		// (consumed, nothing happens) and then an up event (dialog hides).
		if (keyCode != KeyEvent.KEYCODE_SEARCH && keyCode != KeyEvent.KEYCODE_MENU
				&& (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN)) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
				hide();
			} else {
				handled = false;
			}
		}
		return handled;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Frees the whole "Fame" bitmap group, so a later dialog has to load those images again.
		resourceManager.recycleClassLevelBitmapDrawables("Fame");
		if(voteView != null)
			resourceManager.releaseCallBacksOfDrawables(voteView);
		
	}

}
