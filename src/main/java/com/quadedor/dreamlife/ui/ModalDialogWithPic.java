/*
 * Runs a small valentine gift flow in a modal Android dialog. It offers to send roses for 20
 * in-game cash, takes a private message, sends it through MessagesApi, and shows a received gift
 * with an option to send one back. The constructor inflates one layout, caches its views, routes
 * every button to a single onClick and builds a heart firework animation over six image views. The
 * int field mode acts as a state machine: the two show methods set it, a successful purchase moves
 * it from Buy to Message, and onClick branches on it. Button and back-key closes go through hide,
 * which cancels the dialog so onCancel can release drawable callbacks.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadedor.dreamlife.MainSkyMenu;
import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.MessagesApi;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.constants.DreamLifeFontColors;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.sound.SoundController;
import com.quadedor.dreamlife.user.Relationship;
import com.quadedor.dreamlife.user.User;
import com.flurry.android.FlurryAgent;

/**
 * ModalDialogWithPic extends the Dialog class. It represents a modal dialog
 * whose look and feel depends on its current mode.
 * 
 * The modal dialog which displays an image.
 * 
 */
public class ModalDialogWithPic extends Dialog implements View.OnClickListener,
		android.content.DialogInterface.OnCancelListener,
		android.content.DialogInterface.OnKeyListener {
	private Context context = null;
	private Activity activity = null;
	/**
	 * Holds one of the MDType values and is read by onClick to decide what the ok and send buttons
	 * do; it starts as Buy and each show method sets it again.
	 */
	int mode = MDType.Buy;
	

	/**
	 * Recipient of the message sent in Message mode; only showValentineDialog sets it, and if it
	 * is null the Message branch just logs and closes.
	 */
	String userId = null;
	
	/*
	 * This flag is used to ignore the duplicate  on cancel listener
	 * from being called.
	 */
	private boolean cancelClicked = false;
	
	private View modalDialogView;
	private RelativeLayout layoutModalDialog;

	private RelativeLayout descLayout;
	private RelativeLayout parentLayoutModalDialog;

	private RelativeLayout imageContainer;
	private ImageView okButton;
	private ImageView cancelButton;
	private ImageView crossButton;
	private ImageView sendWithBucksBtn;
	private ImageView modalImage;
	private TextView modalTitle;
	private TextView modalDescription;
	private TextView descText2;
	private EditText privateMessageEditText;

	private ResourceManager resourceManager;

    private ImageView coinAnimation1;
    private ImageView coinAnimation2;
    private ImageView coinAnimation3;
    private ImageView coinAnimation4;
    private ImageView coinAnimation5;
    private ImageView coinAnimation6;
    private FireworkAnimation heartAnimation;
	

	/**
	 * Int codes for mode. Close has no branch of its own in onClick, so in that mode the ok button
	 * falls through to the final else and only closes.
	 */
	class MDType {
		static final int Buy = 0;
		static final int Message = 1;
		  static final int GiftBack = 2;
		  static final int Close = 3;
		  
	}

	/**
	 * The context is cast to Activity, so passing any other Context throws ClassCastException
	 * here. All views are looked up once from the inflated layout and kept in fields for the show
	 * methods and onClick.
	 */
	public ModalDialogWithPic(Context context) {
		super(context, R.style.Transparent);
		this.context = context;

		activity = (Activity) this.context;

		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		modalDialogView = inflater.inflate(R.layout.modal_with_pic,
				(ViewGroup) activity.findViewById(R.layout.main_sky_menu));

		layoutModalDialog = (RelativeLayout) modalDialogView
				.findViewById(R.id.layoutModalWithPicDialog);
		
		descLayout=(RelativeLayout)modalDialogView
		.findViewById(R.id.descLayout);
		parentLayoutModalDialog = (RelativeLayout) modalDialogView
				.findViewById(R.id.modalWithPicDialog);

		imageContainer = (RelativeLayout) modalDialogView
				.findViewById(R.id.imageContainer);
		okButton = (ImageView) modalDialogView.findViewById(R.id.okBtn);
		cancelButton = (ImageView) modalDialogView
				.findViewById(R.id.cancelButton);
		crossButton = (ImageView) modalDialogView.findViewById(R.id.crossButton);
		sendWithBucksBtn = (ImageView) modalDialogView
				.findViewById(R.id.sendWithBucksBtn);
		modalImage = (ImageView) modalDialogView.findViewById(R.id.modalImage);
		modalTitle = (TextView) modalDialogView.findViewById(R.id.modalTitle);
		
		GradientText.setGradient(modalTitle, 0.0f,DreamLifeFontColors.MAIN_HEADING_COLOR);
		modalTitle.setTypeface(Typeface.createFromAsset(context
				.getAssets(), "fonts/AlteHaasGroteskBold.ttf"));

		
		modalDescription = (TextView) modalDialogView
				.findViewById(R.id.descText);
		GradientText.setGradient(modalDescription, 0.0f,
	               DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		
		modalDescription.setTypeface(Typeface.createFromAsset(context
				.getAssets(), "fonts/AlteHaasGroteskBold.ttf"));
		
		descText2 = (TextView) modalDialogView.findViewById(R.id.descText2);
		GradientText.setGradient(descText2, 0.0f,
	               DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		
		descText2.setTypeface(Typeface.createFromAsset(context
				.getAssets(), "fonts/AlteHaasGroteskBold.ttf"));

		privateMessageEditText = (EditText) modalDialogView.findViewById(R.id.privateMessageEditText);
		
		// Supplies the cached bitmap drawables, looked up by image name and group name, that the
		// show methods use for backgrounds.
		resourceManager = ResourceManager.getInstance(context);

		// setting the on click listeners of the buttons
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		crossButton.setOnClickListener(this);

		sendWithBucksBtn.setOnClickListener(this);

		// setting the content and the key listeners of the dialog
		this.setContentView(modalDialogView);
		this.setOnKeyListener(this);
		this.setOnCancelListener(this);
		
        // Must run before the array below is built; otherwise the six coin view fields are still
        // null and the animation gets null views.
        initAnimations();
        
        final ImageView heartAnimationImages[] = {coinAnimation1, 
                coinAnimation2,
                coinAnimation3,
                coinAnimation4,
                coinAnimation5,
                coinAnimation6
        };
        
        // The animation is set up here but only showValentineMessage runs it, so the purchase
        // dialog shows no hearts.
        heartAnimation=new FireworkAnimation(resourceManager,"relationship_status_stat_bar_heart",null);
        heartAnimation.init(heartAnimationImages);
        
	}

	/**
	 * This method sets the drawables for the modal dialog
	 * 
	 */
	private void setDrawables() {

		// Both show methods call this first. It applies the shared backgrounds and a title layout
		// with a 30 left margin, which each show method then replaces with a layout that has a 0
		// left margin.
		parentLayoutModalDialog.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached("transparent_bg", "ModalDialogPic"));
		okButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached(
				"ok_button_duplicate", "ModalDialogPic"));

		modalImage.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached("vday_dozenroses_button",
						"ModalDialogPic"));
		crossButton.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached("vday_close_button", "Common"));
		layoutModalDialog.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached("vday_modal_background", "Common"));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(30, 30, 0, 0);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		modalTitle.setTextSize(20);

		modalTitle.setLayoutParams(lp);

	}

	/**
	 * Shows the modal dialog box
	 * 
	 */
	public void showValentineDialog(boolean male, String userId) {
		// Buy mode hides the ok button, so the only ways forward are the send-with-bucks button,
		// which buys, and cancel or cross, which close.
		mode = MDType.Buy;
		this.userId = userId;
		setDrawables();
		modalTitle.setText(R.string.valentineMDTitle);
		String desc;
		// The two values fill the string resource's format placeholders in order, for example
		// "boyfriend" and "him" when male is true.
		if (male) {
			desc = String.format(
					context.getString(R.string.valentineMDDesc),
					"boyfriend", "him");
		} else {
			desc = String.format(
					context.getString(R.string.valentineMDDesc),
					"girlfriend", "her");
		}

		modalDescription.setText(desc);
		sendWithBucksBtn.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached("send_for_20_dollar_button",
						"ModalDialogPic"));
		cancelButton.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached("no_thanks_button", "ModalDialogPic"));
		
		okButton.setVisibility(View.GONE);

	
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 30, 0, 0);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		modalTitle.setLayoutParams(lp);
		modalTitle.setTextSize(20);
		super.show();
	}

	/**
	 * Shows the modal dialog box
	 * 
	 * @param message
	 *            the message which has to be displayed in the dialog.
	 */
	public void  showValentineMessage(String message) {
	    // Starts in GiftBack and switches to Close below if a valentine has already been sent, so
	    // the player gets only an ok that closes the dialog.
	    mode = MDType.GiftBack;
        setDrawables();
        
        sendWithBucksBtn.setVisibility(View.GONE);
        okButton.setVisibility(View.VISIBLE);
        modalTitle.setText(R.string.roses);
        modalDescription.setText(message);
        if( DreamLifeConfig.getInstance(context).valentineRelSent ) {
            mode=MDType.Close;
            okButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("ok_button", "Common"));
            cancelButton.setVisibility(View.GONE);
        } else {
            // Only the GiftBack path shows the second line with the send-back question and a
            // no-thanks cancel button.
            descText2.setVisibility(View.VISIBLE);
            descText2.setText("Do you want send back a valentine gift?");
            okButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("ok_button", "Common"));
            cancelButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("no_thanks_button", "Common"));
        }
        
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 30, 0, 0);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        modalTitle.setLayoutParams(lp);
        modalTitle.setTextSize(20);
        
      // Places the description block to the right of the image container and below the title.
      RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp1.addRule(RelativeLayout.RIGHT_OF, R.id.imageContainer);
        lp1.addRule(RelativeLayout.BELOW, R.id.modalTitle);
        lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
        lp1.setMargins(20, 20, 20, 20);
        descLayout.setLayoutParams(lp1);
        
        // Copies the container's current width and height into new params, then anchors the
        // container left and below the title so the description can sit beside it.
        ViewGroup.LayoutParams vp = imageContainer.getLayoutParams();
        RelativeLayout.LayoutParams lp2 = 
            new RelativeLayout.LayoutParams(vp.width,vp.height);
        lp2.addRule(RelativeLayout.BELOW, R.id.modalTitle);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp2.setMargins(20, 20, 0, 0);
        imageContainer.setLayoutParams(lp2);
       
        super.show();
        
        // The repeat count is set before the animation runs, and the dialog is shown first so the
        // heart views are on screen when it starts.
        heartAnimation.setRepeatCount(3);
        heartAnimation.runAnimations(0,0,10,100);
	}

	   public void onClick(View v) {


	        // Sound errors are caught and printed so that a failing sound never stops the button's
	        // action.
	        if (v.getId() == R.id.crossButton) {
	            try {
	                SoundController.getInstance(context).setEventSound(R.raw.dl_buttonclick);
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	            hide();
	        } else if (v.getId() == R.id.okBtn || v.getId()==R.id.sendWithBucksBtn) {
	            
	            try {
	                SoundController.getInstance(context).setAnimationSound(R.raw.dl_reward);
	            } catch (Exception e) {
	                e.printStackTrace();
	            }

	            // One dialog instance is reused for two steps: a successful purchase changes this
	            // dialog in place into the message-entry view, and the next ok click takes the
	            // Message branch.
	            if( mode == MDType.Buy ) {
	                int cashValue = 20;
	                User user = DreamLifeConfig.getInstance(context).getGameUser();
	                // The purchase needs a user with at least 20 cash; for example, 35 cash
	                // becomes 15. With no user or too little cash, a buy-cash dialog opens instead
	                // and this one closes.
	                if(user!=null && user.getStats().getCash()>=cashValue) {
	                    FlurryAgent.logEvent("ValentineGift");
	                    int updatedCash = user.getStats().getCash() - cashValue; 
	                    user.getStats().setCash(updatedCash);
	                    privateMessageEditText.setVisibility(View.VISIBLE);
	                    imageContainer.setVisibility(View.GONE);
	                    modalDescription.setVisibility(View.GONE);
	                    okButton.setVisibility(View.VISIBLE);
	                    okButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("send_button", "ModalDialogPic"));
	                    cancelButton.setVisibility(View.GONE);
	                    sendWithBucksBtn.setVisibility(View.GONE);
	                    mode=MDType.Message;
	                } else {
	                   new ModalDialog(context).showBuyCashDialog(2);
	                   hide();
	                }
	            } else if( mode == MDType.Message ) {
	                if( userId != null) {
	                    String msg = privateMessageEditText.getText().toString();
	                    // An empty message is replaced by a default text before the sender's name
	                    // is put in front of it.
	                    if( msg.length() == 0 ) {
	                        msg = "love you!";
	                    }
	                    msg = String.format("%1$s send you a dozen roses, '%2$s'", 
	                            DreamLifeConfig.getInstance(context).getGameUser().getName(), msg);
	                    new MessagesApi(context).sendMessage(402, msg,userId,null);
	                    // Records that a valentine was sent, so a later showValentineMessage opens
	                    // in Close mode instead of offering a gift back.
	                    DreamLifeConfig.getInstance(context).setValentineRelSent();
	                    hide();
	                } else {
	                    Log.d("Valentine","sending userId is null "+userId);
	                    hide();
	                }
	            } else if( mode == MDType.GiftBack ) {
	                // If reading the relationship throws, rel stays null and the dialog only
	                // closes without offering the purchase dialog.
	                Relationship rel=null;
	                try {
	                    rel = DreamLifeConfig.getInstance(context).getRelationship();
	                    SoundController.getInstance(context).setEventSound(R.raw.dl_buttonclick);
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	                // This dialog is closed before a new one is created to run the Buy step for
	                // the partner's user id.
	                hide();
	                if( rel != null ) {
	                    // gender 1 is male
	                    new ModalDialogWithPic(context).showValentineDialog(
	                            rel.user.getGender()==1,rel.getRelationshipUserId());
	                }
	            }
	                else {
	                    // Handles Close mode and any other mode value by only closing.
	                    hide();
	            }
	            
	   
	            
	        } else {
	            
	            // Handles the cancel button and any other clicked view that has a listener.
	            hide();
	        }

	   }

	/**
	 * Search and menu keys are swallowed. Back closes on key-up, and because consumed starts as
	 * true, back key-down is also consumed, so the default back handling never cancels the dialog.
	 * All other keys return false and go to default handling.
	 */
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean consumed = true;

		if ((keyCode == KeyEvent.KEYCODE_SEARCH)
				|| (keyCode == KeyEvent.KEYCODE_MENU)) {
			consumed = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			hide();
		} else {
			consumed = false;
		}

		return consumed;
	}
	
	/**
	 * The flag makes the release run at most once even if cancel is reported again. After it runs,
	 * modalDialogView is null, so later calls that read it, such as initAnimations, would fail.
	 */
	public void onCancel(DialogInterface dialog) {
	    
	    /* Release all call backs, this is the proper place to release resources*/
		if(!cancelClicked ) {
			cancelClicked = true;
	    	resourceManager.releaseCallBacksOfDrawables(modalDialogView);
		    modalDialogView = null;
		}
	}
	
	/**
	 * Overrides Dialog.hide to cancel the dialog instead, so every close through here triggers
	 * onCancel. It also turns off MainSkyMenu's double-tap setting first.
	 */
	public void hide() {
	    MainSkyMenu.setMainSkyMenuDoubleTapOn(false);
		super.cancel();
	}
	
	
    /**
     * Reads from modalDialogView, so it only works while that view is non-null, as it is during
     * the constructor.
     */
    private void initAnimations() {
        coinAnimation1 = (ImageView) modalDialogView.findViewById(R.id.coinAnimation1);
        coinAnimation2 = (ImageView) modalDialogView.findViewById(R.id.coinAnimation2);
        coinAnimation3 = (ImageView) modalDialogView.findViewById(R.id.coinAnimation3);
        coinAnimation4 = (ImageView) modalDialogView.findViewById(R.id.coinAnimation4);
        coinAnimation5 = (ImageView) modalDialogView.findViewById(R.id.coinAnimation5);
        coinAnimation6 = (ImageView) modalDialogView.findViewById(R.id.coinAnimation6);
          
        
    }
}
