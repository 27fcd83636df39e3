/*
 * Builds and shows a family of modal popups (user name entry, account sync, send message, stranger
 * detail, drink purchase, flirt success and flirt failure) on one reused Dialog. Each show method
 * inflates its own layout, binds its views into shared fields, sets flags that describe which
 * popup is up, and then swaps the content in and shows it. One click listener dispatches on view
 * id and reads those flags to decide which server request, stat update or follow-up popup to
 * start. A cancel listener then hides the captured stranger scene when asked to, and releases
 * thumbnail bitmaps. Static flags are shared with other classes, and getInstance keeps one
 * instance per Activity.
 */
package com.quadedor.dreamlife.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadedor.dreamlife.MainSkyMenu;
import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.FriendsApi;
import com.quadedor.dreamlife.apihandlers.RelationshipsApi;
import com.quadedor.dreamlife.apihandlers.UsersApi;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.constants.DreamLifeFontColors;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.database.handler.InteractionsDBHandler;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.interactions.Bonus;
import com.quadedor.dreamlife.interactions.Interactions;
import com.quadedor.dreamlife.interactions.PersonalityBonus;
import com.quadedor.dreamlife.sound.SoundController;
import com.quadedor.dreamlife.user.User;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Instance fields describe whichever popup was shown last: every show method overwrites the view
 * fields and some of the flags, so handlers always act on the current layout.
 */
public class PartyModalDialog
{

	/**
	 * Held statically by getInstance and replaced only when a different Activity is passed in, so
	 * the listeners and views belong to that Activity.
	 */
	private static PartyModalDialog partyDialogInstance = null;
	private LayoutInflater layoutInflater = null;
	private Context context = null;
	/**
	 * Filled by casting the constructor's context, so that context must be an Activity or
	 * construction throws ClassCastException.
	 */
	private Activity activity = null;
	/**
	 * One Dialog serves every popup. setContentView replaces its content each time, while the key
	 * and cancel listeners set in the constructor stay attached.
	 */
	private Dialog partyModalDialog;
	private View partyModalView;
	private ResourceManager resourceManager = null;
	private TextView screenTitle = null;
	private TextView screenDesc1 = null;
	private TextView screenDesc2 = null;
	private TextView userNameNotAvailableText = null;
	private RelativeLayout parentLayout = null;
	private RelativeLayout dialogLayout = null;
	private ImageView crossButton = null;
	private InteractionModalDialogThumbNail playerImage = null;
	private ImageView submitButton = null;
	private ImageView flirtOk = null;
	private ImageView flirtRelation = null;
	private EditText editText = null;
	/**
	 * Set by selectUserNameDialog and cleared by hideModalDialog. While it is true, the back key
	 * also hides PartyStreetViewDialog and the cross button records that the name is unchanged.
	 */
	private boolean isUserNameDialogShowing = false;
	/**
	 * Filled by strangerBuyDrink. The three icon handlers read it by index 0, 1 and 2 to pick the
	 * purchased interaction.
	 */
	private ArrayList<Interactions> localInteractionList = null;
	private boolean isNPCSuccessDialog = false;
	/**
	 * Set only by flirtSuccessDialog. It gates the friend request on the OK button and the
	 * relationship request on the relation button, and each of those clears it before sending.
	 */
	private boolean isUserSuccessDialog = false;
	/**
	 * Set by both flirt popups so that the cross button knows to clear the success flags and to
	 * ask onCancel to hide the stranger scene.
	 */
	private boolean isFlirtDialog = false;
	User strangerUser = null;
	/**
	 * Makes the OK button take the success path. flirtfailure clears it so that a failure popup
	 * shown after a success popup takes the failure path.
	 */
	private boolean isFlirtSuccessDialogs = false;
	public static boolean isFlirtFailureDialogVisible;
	/**
	 * Created by showProgressDialog and dismissed by hideProgressDialog, so hide needs a show to
	 * have run before it.
	 */
	private ProgressDialog progressDialog = null;
	/**
	 * Captured by strangerBuyDrink or the flirt popups. updateEventStats forwards flirt results to
	 * it, and onCancel hides it and drops the reference.
	 */
	private PartyStrangerInteractionScene strangerInteractionScene = null;
	/**
	 * Captured only by strangerBuyDrink. It receives category 1 results in updateEventStats and is
	 * cleared right after.
	 */
	private FriendInteractionScene friendInteractionScene = null;

	private InteractionsDBHandler interactionsDBHandler = null;
	/**
	 * Re-entry guard for the click listener. It is raised at the start of a click, lowered at the
	 * end of every click, and also lowered by hideModalDialog.
	 */
	public static boolean isDoubleTap = false;
	/**
	 * When true, a back key release only clears this flag and isDoubleTap and leaves the popup
	 * open.
	 */
	private static boolean isKeyBoardShowing = false;
	public static boolean isNPCRelationOn = false;
	
	/**
	 * Request flag read by onCancel. Handlers set it before cancelling, and onCancel resets it
	 * after hiding the stranger scene.
	 */
	public static boolean isHideStrangerInteraction = false;
	/**
	 * Chooses how the submit button behaves: true sends the typed text as is, false validates it
	 * first.
	 */
	boolean isSyncUserShowing = false;

	/**
	 * Attaches the key and cancel listeners once, so every popup later placed in this Dialog
	 * shares them. The Transparent style is applied to the Dialog.
	 */
	PartyModalDialog(Context ctx)
	{
		context = ctx;
		activity = (Activity) context;
		resourceManager = ResourceManager.getInstance(context);
		partyModalDialog = new Dialog(context, R.style.Transparent);
		partyModalDialog.setOnKeyListener(partyModalkeyListener);
		partyModalDialog.setOnCancelListener(onCancel);
		layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		interactionsDBHandler = new InteractionsDBHandler(context);

	}
	
	/**
	 * The instance is rebuilt when an Activity other than the one it holds is passed. Other
	 * contexts get the existing instance.
	 */
	public static PartyModalDialog getInstance(Context context)
	{
		// On the first call a non-Activity context reaches the constructor's cast and throws, so
		// the first caller must pass an Activity.
		if (partyDialogInstance == null || (context instanceof Activity && partyDialogInstance.activity != context))
		{
			partyDialogInstance = new PartyModalDialog(context);
		}

		return partyDialogInstance;
	}

	/**
	 * Uses parentLayout, dialogLayout and crossButton, so each show method calls it only after
	 * binding those three from the newly inflated view.
	 */
	private void setDrawables()
	{
		parentLayout.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("transparent_bg", "Common"));
		dialogLayout.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("popup_background", "Common"));
		crossButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("close", "Common"));
		
	}

	
	/**
	 * Shows the user name entry popup. It pre-fills the field when the player has no name yet, and
	 * when the current name begins with the reserved prefix it explains why and offers the cross
	 * button to keep that name.
	 */
	public void selectUserNameDialog()
	{
		partyModalView = layoutInflater.inflate(R.layout.party_select_user_name_dialog, (ViewGroup) activity.findViewById(R.layout.main_sky_menu));

		parentLayout = (RelativeLayout) partyModalView.findViewById(R.id.parentLayoutPartyUnameDialog);
		dialogLayout = (RelativeLayout) partyModalView.findViewById(R.id.layoutPartyUnameDialog);
		screenTitle = (TextView) partyModalView.findViewById(R.id.SelectUnameTitle);
		GradientText.setGradient(screenTitle, 0, DreamLifeFontColors.MAIN_HEADING_COLOR);
		screenTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AlteHaasGroteskBold.ttf"));
		screenDesc1 = (TextView) partyModalView.findViewById(R.id.textView1);
		GradientText.setGradient(screenDesc1, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		screenDesc1.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		// Bound to the same view id as userNameNotAvailableText below, so userNameNotAvailable
		// later overwrites this description.
		screenDesc2 = (TextView) partyModalView.findViewById(R.id.userNameNotAvailableText);
		GradientText.setGradient(screenDesc2, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		screenDesc2.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		crossButton = (ImageView) partyModalView.findViewById(R.id.crossButton);
		submitButton = (ImageView) partyModalView.findViewById(R.id.submitButton);

		userNameNotAvailableText = (TextView) partyModalView.findViewById(R.id.userNameNotAvailableText);
		submitButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("ok_button_duplicate", "Common"));
		submitButton.setOnClickListener(iListenr);
		editText = (EditText) partyModalView.findViewById(R.id.enterUserName);
		// Hidden by default, so a player without a valid name can only leave through submit or the
		// back key; only the prefix branch below shows it.
		crossButton.setVisibility(View.GONE);
		String un = DreamLifeConfig.getInstance(context).getGameUser().getName();
		
		// User has no user name yet (null or empty)
		if (DreamLifeUtils.isStringEmptyOrNull(un)) 
		{			
			String ppyName = DreamLifeConfig.getInstance(context).getPPYName();

			if (ppyName != null && !ppyName.toLowerCase().startsWith("papaya"))
			{

			}

			// Pre-populate the PPY user name
			editText.setText(DreamLifeConfig.getInstance(context).getPPYName());
		}
		else
		{
			// The comparison lowercases the name first, so the prefix matches in any letter case.
			if (un.toLowerCase().startsWith("papaya"))
			{
				// String.format inserts the current name into the format specifier of the resource
				// string.
				String desc = String.format(context.getString(R.string.party_select_user_name_dialog_nopapaya1), un);
				screenDesc1.setText(desc);
				screenDesc2.setText(R.string.party_select_user_name_dialog_nopapaya2);
				crossButton.setVisibility(View.VISIBLE);
			}

		}

		setDrawables();
		crossButton.setOnClickListener(iListenr);
		partyModalDialog.setContentView(partyModalView);

		partyModalDialog.show();
		// Both flags are set after show. Clearing isSyncUserShowing here makes a later submit
		// validate the name, even if the sync popup was shown before.
		isUserNameDialogShowing = true;
		isSyncUserShowing = false;
	}
	
	/**
	 * Shows the account sync popup on the same layout as name entry. It sets isSyncUserShowing, so
	 * submit sends the entered pass code text without validation. isUserNameDialogShowing is not
	 * set, so back and cross behave as for any other popup.
	 */
	public void syncExistingUserDialog()
	{
		partyModalView = layoutInflater.inflate(R.layout.party_select_user_name_dialog, (ViewGroup) activity.findViewById(R.layout.main_sky_menu));

		parentLayout = (RelativeLayout) partyModalView.findViewById(R.id.parentLayoutPartyUnameDialog);
		dialogLayout = (RelativeLayout) partyModalView.findViewById(R.id.layoutPartyUnameDialog);
		screenTitle = (TextView) partyModalView.findViewById(R.id.SelectUnameTitle);
		GradientText.setGradient(screenTitle, 0, DreamLifeFontColors.MAIN_HEADING_COLOR);
		screenTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AlteHaasGroteskBold.ttf"));
		screenDesc1 = (TextView) partyModalView.findViewById(R.id.textView1);
		GradientText.setGradient(screenDesc1, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		screenDesc1.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		screenDesc2 = (TextView) partyModalView.findViewById(R.id.userNameNotAvailableText);
		GradientText.setGradient(screenDesc2, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		screenDesc2.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
		crossButton = (ImageView) partyModalView.findViewById(R.id.crossButton);
		submitButton = (ImageView) partyModalView.findViewById(R.id.submitButton);

		userNameNotAvailableText = (TextView) partyModalView.findViewById(R.id.userNameNotAvailableText);
		submitButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("ok_button_duplicate", "Common"));
		submitButton.setOnClickListener(iListenr);
		editText = (EditText) partyModalView.findViewById(R.id.enterUserName);
		crossButton.setVisibility(View.GONE);
		String desc = "If you are existing Love Life user, and has the pass code, please enter bellow, otherwise, just click Ok button to sync without pass code";
		screenDesc1.setText(desc);
		// INVISIBLE rather than GONE keeps the space of the error line, so the layout keeps its
		// spacing.
		screenDesc2.setVisibility(View.INVISIBLE);
		crossButton.setVisibility(View.VISIBLE);

		setDrawables();
		crossButton.setOnClickListener(iListenr);
		partyModalDialog.setContentView(partyModalView);

		partyModalDialog.show();
		isSyncUserShowing = true;
	}
	
	

	/**
	 * Shows the send message layout with only the background and the close button wired.
	 */
	public void sendMesssageDialog()
	{
		partyModalView = layoutInflater.inflate(R.layout.party_send_message_dialog, (ViewGroup) activity.findViewById(R.layout.main_sky_menu));

		parentLayout = (RelativeLayout) partyModalView.findViewById(R.id.parentLayoutPartySendMsgDialog);
		dialogLayout = (RelativeLayout) partyModalView.findViewById(R.id.layoutPartySendMsgDialog);
		crossButton = (ImageView) partyModalView.findViewById(R.id.crossButton);
		setDrawables();
		crossButton.setOnClickListener(iListenr);
		partyModalDialog.setContentView(partyModalView);

		partyModalDialog.show();
	}

	/**
	 * Shows the stranger detail layout with only the background and the close button wired.
	 */
	public void strangerDetailDialog()
	{
		partyModalView = layoutInflater.inflate(R.layout.party_stranger_detail_dialog, (ViewGroup) activity.findViewById(R.layout.main_sky_menu));

		parentLayout = (RelativeLayout) partyModalView.findViewById(R.id.parentLayoutPartyStrangerDetailDialog);
		dialogLayout = (RelativeLayout) partyModalView.findViewById(R.id.layoutPartyStrangerDetailDialog);
		crossButton = (ImageView) partyModalView.findViewById(R.id.crossButton);
		setDrawables();
		crossButton.setOnClickListener(iListenr);
		partyModalDialog.setContentView(partyModalView);

		partyModalDialog.show();
	}

	/**
	 * Shows three purchasable interactions. The scene argument is stored only when it is a
	 * PartyStrangerInteractionScene or a FriendInteractionScene, so any other type leaves the
	 * earlier scene fields as they were. Gender 0 selects the female description and every other
	 * value selects the male one.
	 */
	@SuppressWarnings("deprecation")
	public void strangerBuyDrink(ArrayList<Interactions> buyDrinkInteractions, int gender, Object interactionScene)
	{
		if (interactionScene instanceof PartyStrangerInteractionScene)
			strangerInteractionScene = (PartyStrangerInteractionScene) interactionScene;
		else if (interactionScene instanceof FriendInteractionScene)
			friendInteractionScene = (FriendInteractionScene) interactionScene;
		this.localInteractionList = buyDrinkInteractions;
		partyModalView = layoutInflater.inflate(R.layout.buy_drink_dialog, (ViewGroup) activity.findViewById(R.layout.main_sky_menu));

		parentLayout = (RelativeLayout) partyModalView.findViewById(R.id.parentLayoutDrinkDialog);
		dialogLayout = (RelativeLayout) partyModalView.findViewById(R.id.layoutDrinkDialog);
		crossButton = (ImageView) partyModalView.findViewById(R.id.crossButton);
		screenTitle = (TextView) partyModalView.findViewById(R.id.relationTitle);
		screenTitle.setText(R.string.stranger_drink_title);
		GradientText.setGradient(screenTitle, 0, DreamLifeFontColors.MAIN_HEADING_COLOR);
		screenTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AlteHaasGroteskBold.ttf"));

		// Items are filled only for a list of exactly three. Any other size shows the layout
		// defaults with no icon listeners, so nothing can be bought and only the cross button or
		// the back key closes the popup.
		if (localInteractionList != null && localInteractionList.size() == 3)
		{
			screenDesc1 = (TextView) partyModalView.findViewById(R.id.relationDesc);
			if (gender == 0)
				screenDesc1.setText(R.string.stranger_female_drink_description);
			else
				screenDesc1.setText(R.string.stranger_male_drink_description);
			GradientText.setGradient(screenDesc1, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
			screenDesc1.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));

			TextView giftNames = (TextView) partyModalView.findViewById(R.id.icon1Text);
			GradientText.setGradient(giftNames, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
			giftNames.setText(localInteractionList.get(0).getActionName());
			giftNames.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));

			giftNames = (TextView) partyModalView.findViewById(R.id.icon2Text);
			GradientText.setGradient(giftNames, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
			giftNames.setText(localInteractionList.get(1).getActionName());
			giftNames.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));

			giftNames = (TextView) partyModalView.findViewById(R.id.icon3Text);
			GradientText.setGradient(giftNames, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
			giftNames.setText(localInteractionList.get(2).getActionName());
			giftNames.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));

			giftNames = (TextView) partyModalView.findViewById(R.id.icon1AmountText);
			GradientText.setGradient(giftNames, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
			giftNames.setText(String.valueOf(localInteractionList.get(0).getCostValue()));
			giftNames.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));

			giftNames = (TextView) partyModalView.findViewById(R.id.icon2AmountText);
			GradientText.setGradient(giftNames, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
			giftNames.setText(String.valueOf(localInteractionList.get(1).getCostValue()));
			giftNames.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
			giftNames = (TextView) partyModalView.findViewById(R.id.icon3AmountText);
			GradientText.setGradient(giftNames, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
			giftNames.setText(String.valueOf(localInteractionList.get(2).getCostValue()));
			giftNames.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));

			// Cost type 1 is coin, 2 is cash
			ImageView giftAmount = (ImageView) partyModalView.findViewById(R.id.icon1Amount);
			// A cost type other than 1 or 2 (such as energy) leaves the currency icon as the
			// layout defines it.
			if (localInteractionList.get(0).getCostType() == 1)
			{
				giftAmount.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("atm_scrollview_coin", "Common"));

			}
			else if (localInteractionList.get(0).getCostType() == 2)
			{
				giftAmount.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("atm_scrollview_cash", "Common"));
			}

			giftAmount = (ImageView) partyModalView.findViewById(R.id.icon2Amount);
			if (localInteractionList.get(1).getCostType() == 1)
			{
				giftAmount.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("atm_scrollview_coin", "Common"));
			}
			else if (localInteractionList.get(1).getCostType() == 2)
			{
				giftAmount.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("atm_scrollview_cash", "Common"));
			}

			giftAmount = (ImageView) partyModalView.findViewById(R.id.icon3Amount);
			if (localInteractionList.get(2).getCostType() == 1)
			{
				giftAmount.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("atm_scrollview_coin", "Common"));
			}
			else if (localInteractionList.get(2).getCostType() == 2)
			{
				giftAmount.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("atm_scrollview_cash", "Common"));
			}


			ImageView gift1 = (ImageView) partyModalView.findViewById(R.id.icon1Img);

			gift1.setBackgroundDrawable(resourceManager.getBitmapDrawableCached(localInteractionList.get(0).getAssetName(), "Common"));

			// Each icon carries the shared listener, which maps the icon id to the list index and
			// hands that interaction to updateEventStats.
			gift1.setOnClickListener(iListenr);

			ImageView gift = (ImageView) partyModalView.findViewById(R.id.icon2Img);

			gift.setBackgroundDrawable(resourceManager.getBitmapDrawableCached(localInteractionList.get(1).getAssetName(), "Common"));
			gift.setOnClickListener(iListenr);

			gift = (ImageView) partyModalView.findViewById(R.id.icon3Img);

			gift.setBackgroundDrawable(resourceManager.getBitmapDrawableCached(localInteractionList.get(2).getAssetName(), "Common"));
			gift.setOnClickListener(iListenr);
		}
		setDrawables();

		crossButton.setOnClickListener(iListenr);
		partyModalDialog.setContentView(partyModalView);

		partyModalDialog.show();

	}
	
	
	/**
	 * Shows the flirt success popup. A null stranger returns before any flag or view changes. It
	 * sets both success flags, builds the title from the gender, a one-line career summary from
	 * the bonus map, and shows personality and bonus percentages. Its two buttons lead to a friend
	 * request or a relationship request.
	 */
	@SuppressWarnings("deprecation")
	public void flirtSuccessDialog(User stranger, PartyStrangerInteractionScene interactionScene)
	{

		if (stranger == null)
			return;
		{
			isFlirtSuccessDialogs = true;
			this.isUserSuccessDialog = true;
			strangerUser = stranger;
			strangerInteractionScene = interactionScene;
			// Both maps are read through DreamLifeConfig; bonusMap must be non-null, because each
			// career lookup below calls get on it.
			HashMap<Integer, PersonalityBonus> personalityHashMap = new HashMap<Integer, PersonalityBonus>();
			HashMap<Integer, Bonus> bonusMap = DreamLifeConfig.getInstance(context).getBonusMap();

			String name = stranger.getName();
			StringBuilder stringBuilder = new StringBuilder();

			partyModalView = layoutInflater.inflate(R.layout.party_flirt_success_dialog, (ViewGroup) activity.findViewById(R.layout.main_sky_menu));

			parentLayout = (RelativeLayout) partyModalView.findViewById(R.id.parentLayoutPartyFlirtSuccessDialog);
			dialogLayout = (RelativeLayout) partyModalView.findViewById(R.id.layoutPartyFlirtSuccessDialog);
			crossButton = (ImageView) partyModalView.findViewById(R.id.crossButton);
			flirtOk = (ImageView) partyModalView.findViewById(R.id.flirtOkBtn);
			flirtOk.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("friends_button", "Common"));
			flirtRelation = (ImageView) partyModalView.findViewById(R.id.flirtrelationBtn);
			flirtRelation.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("romance", "Common"));

			playerImage = (InteractionModalDialogThumbNail) partyModalView.findViewById(R.id.playerImage);

			screenTitle = (TextView) partyModalView.findViewById(R.id.flirtTitle);

			// Gender 1 is male, 0 is female
			if (stranger.getGender() == 1)
				stringBuilder.append("He's ");

			// A gender other than 0 or 1 adds no pronoun, so the title starts with the space
			// appended below.
			if (stranger.getGender() == 0)
				stringBuilder.append("She's ");

			playerImage.drawThumbnail(strangerUser);
			
			stringBuilder.append(" ");
			stringBuilder.append(context.getString(R.string.party_flirt_success_dialog_title));
			screenTitle.setText(stringBuilder.toString());
			GradientText.setGradient(screenTitle, 0, DreamLifeFontColors.MAIN_HEADING_COLOR);

			screenTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AlteHaasGroteskBold.ttf"));

			stringBuilder.delete(0, stringBuilder.length());

			screenDesc1 = (TextView) partyModalView.findViewById(R.id.flirtDesc1Text);



			String actingTitle = null;
			String singingTitle = null;
			String modalingTitle = null;
			int actingBonus = 0;
			int singingBonus = 0;
			int modalingBonus = 0;

			// A career title id that is missing from the bonus map leaves that title null and its
			// bonus at 0, so that career is left out of the summary and shows as +0%.
			if (bonusMap.get(stranger.getCareerActorTitle()) != null)
			{
				actingTitle = bonusMap.get(stranger.getCareerActorTitle()).getCategoryTitle();
				actingBonus = bonusMap.get(stranger.getCareerActorTitle()).getBonusValue();
			}

			if (bonusMap.get(stranger.getCareerSingerTitle()) != null)
			{
				singingTitle = bonusMap.get(stranger.getCareerSingerTitle()).getCategoryTitle();
				singingBonus = bonusMap.get(stranger.getCareerSingerTitle()).getBonusValue();
			}

			if (bonusMap.get(stranger.getCareerModelTitle()) != null)
			{
				modalingTitle = bonusMap.get(stranger.getCareerModelTitle()).getCategoryTitle();
				modalingBonus = bonusMap.get(stranger.getCareerModelTitle()).getBonusValue();
			}

			stringBuilder.append(name);
			// The joining gives, for example, "Name the A, B and C" for all three titles, "Name
			// the A and C" for acting and modeling, "Name the B" for singing alone, and only
			// "Name" when there are none.
			if (actingTitle != null || singingTitle != null || modalingTitle != null)
			{
				stringBuilder.append(" ");
				stringBuilder.append("the ");
			}
			if (actingTitle != null)
			{
				stringBuilder.append(actingTitle);
				if (singingTitle != null && modalingTitle != null)
					stringBuilder.append(", ");
				else if (singingTitle != null || modalingTitle != null)
					stringBuilder.append(" and ");

			}

			if (singingTitle != null)
			{
				stringBuilder.append(singingTitle);
				if (modalingTitle != null)
				{
					stringBuilder.append(" and ");
				}
			}

			if (modalingTitle != null)
			{
				stringBuilder.append(modalingTitle);
			}

			screenDesc1.setText(stringBuilder.toString());

			GradientText.setGradient(screenDesc1, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
			screenDesc1.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));

			stringBuilder.delete(0, stringBuilder.length());
			screenDesc2 = (TextView) partyModalView.findViewById(R.id.flirtDesc2Text);

			// Built as desc2 text, a space, the stranger's name, then desc3 text with no
			// separator, so any spacing before desc3 has to come from that resource.
			stringBuilder.append(context.getString(R.string.party_flirt_success_desc2));
			stringBuilder.append(" ");
			stringBuilder.append(name);
			stringBuilder.append(context.getString(R.string.party_flirt_success_desc3));
			screenDesc2.setText(stringBuilder.toString());

			GradientText.setGradient(screenDesc2, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
			screenDesc2.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));

			TextView flirtTexts = (TextView) partyModalView.findViewById(R.id.flirtPersonalityText);
			flirtTexts.setText(R.string.party_flirt_Personality);
			flirtTexts.setVisibility(View.VISIBLE);
			GradientText.setGradient(flirtTexts, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
			flirtTexts.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));

			flirtTexts = (TextView) partyModalView.findViewById(R.id.flirtPersonallityValue);
			// The stranger's personality id must be in the personality map; otherwise the lookup
			// returns null and the next line throws NullPointerException.
			PersonalityBonus personality = DreamLifeConfig.getInstance(context).getPersonalityHashMap().get(Integer.valueOf(stranger.getPersonalityId()));
			flirtTexts.setText(personality.getPersonalityName());
			flirtTexts.setVisibility(View.VISIBLE);

			GradientText.setGradient(flirtTexts, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
			flirtTexts.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));

			stringBuilder.delete(0, stringBuilder.length());
			flirtTexts = (TextView) partyModalView.findViewById(R.id.flirtActingText);
			stringBuilder.append(context.getString(R.string.party_flirt_Acting));
			// Renders as the label followed by, for example, " +15%" when the bonus value is 15,
			// and " +0%" when the stranger has no acting title.
			stringBuilder.append(" +");
			stringBuilder.append(actingBonus);
			stringBuilder.append("%");
			flirtTexts.setText(stringBuilder.toString());
			flirtTexts.setVisibility(View.VISIBLE);
			GradientText.setGradient(flirtTexts, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
			flirtTexts.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));

			stringBuilder.delete(0, stringBuilder.length());
			flirtTexts = (TextView) partyModalView.findViewById(R.id.flirtSingText);
			stringBuilder.append(context.getString(R.string.party_flirt_Singing));
			stringBuilder.append(" +");
			stringBuilder.append(singingBonus);
			stringBuilder.append("%");
			flirtTexts.setText(stringBuilder.toString());
			flirtTexts.setVisibility(View.VISIBLE);
			GradientText.setGradient(flirtTexts, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
			flirtTexts.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));

			stringBuilder.delete(0, stringBuilder.length());
			flirtTexts = (TextView) partyModalView.findViewById(R.id.flirtModalText);
			stringBuilder.append(context.getString(R.string.party_flirt_Modaling));
			stringBuilder.append(" +");
			stringBuilder.append(modalingBonus);
			stringBuilder.append("%");
			flirtTexts.setText(stringBuilder.toString());
			flirtTexts.setVisibility(View.VISIBLE);
			GradientText.setGradient(flirtTexts, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
			flirtTexts.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));
			setDrawables();
			crossButton.setOnClickListener(iListenr);
			flirtOk.setOnClickListener(iListenr);
			flirtRelation.setOnClickListener(iListenr);
			partyModalDialog.setContentView(partyModalView);

			partyModalDialog.show();
			isFlirtDialog = true;
		}
	}

	/**
	 * Shows the failure popup on the success layout. A null stranger returns at once. It clears
	 * both success flags, hides the relation button, the second description and every stat row,
	 * and reuses the OK button as a plain OK. Its title is fixed and its description reads "Name"
	 * followed by the failure text.
	 */
	public void flirtfailure(User stranger, PartyStrangerInteractionScene interactionScene)
	{

		if (stranger == null)
			return;
		{
			// This flag is static and public and is set only here. The OK button uses it to pick
			// the failure path, so the success flags a success dialog left set are dropped here.
			isFlirtFailureDialogVisible = true;
			isFlirtSuccessDialogs = false;
			isUserSuccessDialog = false;
			strangerUser = stranger;
			strangerInteractionScene = interactionScene;
			partyModalView = layoutInflater.inflate(R.layout.party_flirt_success_dialog, (ViewGroup) activity.findViewById(R.layout.main_sky_menu));

			parentLayout = (RelativeLayout) partyModalView.findViewById(R.id.parentLayoutPartyFlirtSuccessDialog);
			dialogLayout = (RelativeLayout) partyModalView.findViewById(R.id.layoutPartyFlirtSuccessDialog);
			crossButton = (ImageView) partyModalView.findViewById(R.id.crossButton);
			flirtOk = (ImageView) partyModalView.findViewById(R.id.flirtOkBtn);
			// The OK image replaces the friends image that the success popup puts on the same
			// button id.
			flirtOk.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("ok_button_duplicate", "Common"));
			flirtRelation = (ImageView) partyModalView.findViewById(R.id.flirtrelationBtn);

			//set player image
			playerImage = (InteractionModalDialogThumbNail) partyModalView.findViewById(R.id.playerImage);

			// Only OK and the cross button remain, so the relation handler cannot fire from this
			// popup.
			flirtRelation.setVisibility(View.GONE);
			screenTitle = (TextView) partyModalView.findViewById(R.id.flirtTitle);
			StringBuilder stringBuilder = null;
			screenTitle.setText(R.string.party_flirt_falure_title);
			GradientText.setGradient(screenTitle, 0, DreamLifeFontColors.MAIN_HEADING_COLOR);
			screenTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AlteHaasGroteskBold.ttf"));

			stringBuilder = new StringBuilder(strangerUser.getName());
			stringBuilder.append(" ");

			stringBuilder.append(context.getString(R.string.party_flirt_falure_desc));
			playerImage.drawThumbnail(strangerUser);

			screenDesc1 = (TextView) partyModalView.findViewById(R.id.flirtDesc1Text);
			screenDesc1.setText(stringBuilder.toString());
			GradientText.setGradient(screenDesc1, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
			screenDesc1.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));

			screenDesc2 = (TextView) partyModalView.findViewById(R.id.flirtDesc2Text);
			screenDesc2.setVisibility(View.GONE);

			TextView flirtTexts = (TextView) partyModalView.findViewById(R.id.flirtPersonalityText);
			flirtTexts.setVisibility(View.GONE);

			flirtTexts = (TextView) partyModalView.findViewById(R.id.flirtPersonallityValue);
			flirtTexts.setVisibility(View.GONE);

			flirtTexts = (TextView) partyModalView.findViewById(R.id.flirtActingText);
			flirtTexts.setVisibility(View.GONE);

			flirtTexts = (TextView) partyModalView.findViewById(R.id.flirtSingText);
			flirtTexts.setVisibility(View.GONE);

			flirtTexts = (TextView) partyModalView.findViewById(R.id.flirtModalText);
			flirtTexts.setVisibility(View.GONE);

			setDrawables();
			crossButton.setOnClickListener(iListenr);
			flirtOk.setOnClickListener(iListenr);
			partyModalDialog.setContentView(partyModalView);

			partyModalDialog.show();
			isFlirtDialog = true;
		}
	}


	/**
	 * Consumes search, menu and back events so the Dialog's own handling never runs for them;
	 * every other key returns false and keeps the default behaviour.
	 */
	DialogInterface.OnKeyListener partyModalkeyListener = new DialogInterface.OnKeyListener()
	{

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
		{
			boolean isBackButtonPress = false;

			switch (keyCode)
			{

			// Consumed with no action, so these keys do nothing while a popup is up.
			case KeyEvent.KEYCODE_SEARCH:
			case KeyEvent.KEYCODE_MENU:
				isBackButtonPress = true;
				break;
			case KeyEvent.KEYCODE_BACK:
				// Consuming the press as well as the release leaves closing entirely to this
				// listener, so the Dialog's default back handling cannot cancel it on its own.
				if (event.getAction() == KeyEvent.ACTION_DOWN)
				{
					isBackButtonPress = true;
				}
				else if(event.getAction() == KeyEvent.ACTION_UP)
				{
					// The first back release after the keyboard flag is set only lowers the flag;
					// a later release then closes the popup.
					if (isKeyBoardShowing)
					{
						isKeyBoardShowing = false;
						isDoubleTap = false;
						isBackButtonPress = true;
					}
					else
					{
					{
					if(isUserNameDialogShowing)
					{
						// The street view behind the name popup is hidden as well, so that backing
						// out of name entry leaves neither showing.
						PartyStreetViewDialog.getInstance(context).hide();
						
					}
					// Closes through cancel, so onCancel still runs, hiding the stranger scene if
					// requested and releasing thumbnails.
					hideModalDialog();
					isBackButtonPress = true;
					break;
					}

						
					}
				}
				break;
			}

			return isBackButtonPress;
		}
	};

	/**
	 * Writes the resolved string into the error line of the name or sync popup, so one of those
	 * must have been shown first, or the field is still null.
	 */
	public void userNameNotAvailable(int strinResId)
	{
		userNameNotAvailableText.setText(context.getString(strinResId));
	}

	/**
	 * Uses cancel rather than dismiss so that onCancel fires. It also resets the click guard and
	 * the name flag for the next popup.
	 */
	public void hideModalDialog()
	{			
		isDoubleTap = false;
		isUserNameDialogShowing = false;
		partyModalDialog.cancel();
	}

	/**
	 * Handles clicks for every popup. It raises isDoubleTap, plays the click sound (a sound
	 * failure is only printed), dispatches on view id using the current flags, and lowers
	 * isDoubleTap at the end even when the handler already closed the popup.
	 */
	View.OnClickListener iListenr = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			boolean canDoThatAction = true;
			if(!isDoubleTap)
			{
				isDoubleTap = true;
				// Fetched once per click so the three icon handlers pass the same user to
				// updateEventStats.
				User user = DreamLifeConfig.getInstance(context).getGameUser();
				
				try
				{
					SoundController.getInstance(context).setEventSound(R.raw.dl_buttonclick);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				if (R.id.submitButton == v.getId())
				{		
					// Name entry: a name that passes stringValidation with mode 1 is stored on the
					// local user, a progress dialog is shown, and the name is sent through
					// UsersApi; a failing name only shows a toast and leaves the popup open.
					if(!isSyncUserShowing){
						String name = editText.getText().toString();
						if (DreamLifeUtils.stringValidation(1, name))
						{
	
							DreamLifeConfig.getInstance(context).getGameUser().setName(name);
							
							//Show progress dialog for existing user to sync data
							UsersApi.getInstance(context).showProgressDialog();
	
							UsersApi.getInstance(context).setUserName(name);
	
						}
						else
						{
							Toast.makeText(context, R.string.valid_username_space, Toast.LENGTH_LONG).show();
	
						}
					}
					else{
						// Sync: the text goes to UsersApi as typed, even when empty, with no
						// validation and no progress dialog.
						String name = editText.getText().toString();
						UsersApi.getInstance(context).setUserName(name);
					}
				}
				else if (R.id.flirtOkBtn == v.getId())
				{
					// Success path: it resets the last-relationship-level preference and clears
					// the success flag, and when the user success flag is also set it sends a
					// friend request with type 1 and closes, which hides the stranger scene
					// through onCancel.
					if (isFlirtSuccessDialogs)
					{
						DreamLifeUtils.getInstance(context).setBooleanValuesToPreference("isLastRelationShipLevel", false);
						isFlirtSuccessDialogs = false;	
						if(isUserSuccessDialog){
							isHideStrangerInteraction = true;
							isUserSuccessDialog = false;
							new FriendsApi(context).requestByIdApi(strangerUser.getUserId(), 1 , strangerUser.getPPYId());
							hideModalDialog();
						}
							
					}
					else if (isFlirtFailureDialogVisible)
					{
						// Failure path: it marks the stranger scene for hiding on the next cancel
						// and opens ShopStreetViewDialog, leaving this popup showing.
						isHideStrangerInteraction = true;
						isFlirtDialog = false;
						ShopStreetViewDialog.getInstance(context).show();
					}
				}
				else if (R.id.flirtrelationBtn == v.getId())
				{
					// Relationship path: a user success sends a relationship request with type 1
					// before closing; the NPC case only closes. Both mark the stranger scene for
					// hiding.
					if(isUserSuccessDialog)
					{
						isHideStrangerInteraction = true;
						isUserSuccessDialog = false;
						new RelationshipsApi(context).requestApi(strangerUser.getUserId(), 1);
						hideModalDialog();
					}
					else if(isNPCSuccessDialog)
					{
						isHideStrangerInteraction = true;
						isNPCSuccessDialog = false;
						hideModalDialog();
					}
				}

				else if (R.id.icon1Img == v.getId())
				{
					// The popup closes before the purchase is charged. The size check guards the
					// index, although icons are wired only when the list holds exactly three
					// items.
					hideModalDialog();

					if (localInteractionList.size() > 0)
					{
						updateEventStats(user, canDoThatAction,localInteractionList.get(0));
					}
				}
				else if (R.id.icon2Img == v.getId())
				{
					hideModalDialog();
					if (localInteractionList.size() > 1)
					{
						updateEventStats(user, canDoThatAction,localInteractionList.get(1));
					}

				}
				else if (R.id.icon3Img == v.getId())
				{
					hideModalDialog();
					if (localInteractionList.size() > 2)
					{
						updateEventStats(user, canDoThatAction,localInteractionList.get(2));
					}
				}
				else if (R.id.crossButton == v.getId())
				{
					// Records that the player kept the current name, but only when the name entry
					// popup is the one showing.
					if (isUserNameDialogShowing)
						DreamLifeConfig.getInstance(context).setNotChangeUserName();
					// Closing a flirt dialog drops the success flags and asks onCancel to hide
					// the stranger scene.
					if (isFlirtDialog)
					{
						isFlirtDialog = false;
						isHideStrangerInteraction = true;
						isFlirtSuccessDialogs = false;
						isUserSuccessDialog= false;
						isNPCSuccessDialog = false;
					}
					hideModalDialog();
				}
			}
			// Lowered on every path, so the guard only blocks a click that arrives while this
			// handler is still running.
			isDoubleTap = false;

		}
	};
	/**
	 * Runs after every cancel, including the back key and hideModalDialog. It hides the stranger
	 * scene once per request, and always releases the bitmaps recorded under the thumbnail class
	 * key so the next popup redraws them.
	 */
	DialogInterface.OnCancelListener onCancel = new DialogInterface.OnCancelListener()
	{
		@Override
		public void onCancel(DialogInterface dialog)
		{
			if (isHideStrangerInteraction)
			{
				isHideStrangerInteraction= false;
				
				if (strangerInteractionScene != null)
				{
					strangerInteractionScene.hide();
					strangerInteractionScene = null;
				}
			}

			if (resourceManager != null)
			{
				resourceManager.recycleClassLevelBitmaps("InteractionModalDialogThumbNail");
			}
		}
	};

	/*---------------------------------------------------------------------------------*/
	// update coins,Social bonus & energy
	/*---------------------------------------------------------------------------------*/
	private void updateEventStats(User user, boolean canDoThatAction, Interactions interactionObject)
	{
		// Loads the action texts for this category and action name, which are passed on to the
		// scene on success.
		ArrayList<String> textList = interactionsDBHandler.getActionTextList(interactionObject.getInteractionCategoryId(), interactionObject.getActionName());
		int deductSocialBonus = interactionObject.getCostValue();

		// With the socialite bonus the charge is halved by integer division, with a minimum of 1:
		// a cost of 5 charges 2 and a cost of 1 charges 1.
		if (user.isCafeSocialiteBonus())
		{

			deductSocialBonus = deductSocialBonus / 2;

			if (deductSocialBonus == 0)
				deductSocialBonus = 1;
		}

		// Cost type 1 is coin, 2 is cash, 3 is energy
		if (interactionObject.getCostType() == 1)
		{
			int amountDeduction;
			// Affordability is checked against the full cost and not the halved charge: with 3
			// coins and a cost of 5 halved to 2, the check fails and the buy dialog opens.
			if (user.getStats().getCoin() >= interactionObject.getCostValue())
			{
				amountDeduction = user.getStats().getCoin() - deductSocialBonus;
				user.getStats().setCoin(amountDeduction);

			}
			else
			{
				canDoThatAction = false;
			}
		}
		else if (interactionObject.getCostType() == 2)
		{
			int amountDeduction;
			if (user.getStats().getCash() >= interactionObject.getCostValue())
			{
				amountDeduction = user.getStats().getCash() - deductSocialBonus;
				user.getStats().setCash(amountDeduction);

			}
			else
			{
				canDoThatAction = false;
			}
		}

		else if (interactionObject.getCostType() == 3)
		{
			int amountDeduction;

			if (user.getStats().getEnergy() >= interactionObject.getCostValue())
			{
				amountDeduction = user.getStats().getEnergy() - deductSocialBonus;
				user.getStats().setEnergy(amountDeduction);

			}
			else
			{
				canDoThatAction = false;
			}
		}

		// Callers pass true; it becomes false only when a balance check fails. A cost type other
		// than 1 to 3 charges nothing and still succeeds.
		if (canDoThatAction)
		{
			int amountAddition;



			// Category 1 is a friend interaction
			if (interactionObject.getInteractionCategoryId() == 1)
			{
				// For category 1, personality 2 earns the extra factor. Example: 80 coins left,
				// coin bonus 5 and factor 3 give 88.
				if (user.getPersonalityId() == 2)
					amountAddition = user.getStats().getCoin() + interactionObject.getCoinBonus() + user.getPersonalityCoinBonusAdditionFactor();
				else
					amountAddition = user.getStats().getCoin() + interactionObject.getCoinBonus() + 0;
				user.getStats().setCoin(amountAddition);

				if (friendInteractionScene != null)
					friendInteractionScene.updateStatsFromModalDailog(interactionObject.getRelXpBonus(), textList, interactionObject);
				// Cleared after each friend purchase, so the next one needs strangerBuyDrink to
				// capture a scene again.
				friendInteractionScene = null;
			}

			// Category 3 is a party stranger interaction
			else if (interactionObject.getInteractionCategoryId() == 3)
			{
				// For category 3 the extra factor goes to personality 1 instead; the stranger
				// scene is kept for later purchases until onCancel hides it.
				if (user.getPersonalityId() == 1)
					amountAddition = user.getStats().getCoin() + interactionObject.getCoinBonus() + user.getPersonalityCoinBonusAdditionFactor();
				else
					amountAddition = user.getStats().getCoin() + interactionObject.getCoinBonus() + 0;
				user.getStats().setCoin(amountAddition);



				if (strangerInteractionScene != null)
					strangerInteractionScene.updateFlirtValueFromModalDailog(interactionObject.getFlirtPointBonus(), textList, interactionObject.getActionType(), interactionObject.getCostType());
			}

		}


		else
		{
			//Buy with cash
			if (interactionObject.getCostType() == 2)
			{
				// Failing a cash charge opens the buy dialog with 2, failing a coin charge opens
				// it with 1, and failing an energy charge shows the not-enough-energy popup.
				ModalDialog modalDialog = new ModalDialog(context);
				modalDialog.showBuyCashDialog(2);
			}

			else if (interactionObject.getCostType() == 1)
			{
				ModalDialog modalDialog = new ModalDialog(context);
				modalDialog.showBuyCashDialog(1);
			}
			else
			{
				GenralModalDialogs genralModalDialogs = new GenralModalDialogs(context);
				genralModalDialogs.showNotEnoughEnergyDialog();
			}
		}

	}//updateeventstats


	/**
	 * Context must be a MainSkyMenu for the cast. The work is posted to the UI thread, where an
	 * indeterminate ProgressDialog with empty title and message is created and its content
	 * replaced by a centred 725 by 325 loading image.
	 */
	public void showProgressDialog()
	{
		((MainSkyMenu) context).runOnUiThread(new Runnable()
		{
			public void run()
			{
				ImageView loadingImageView = new ImageView(context);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((725), (325));

				lp.addRule(RelativeLayout.CENTER_IN_PARENT);
				loadingImageView.setBackgroundDrawable(ResourceManager.getInstance(context).getBitmapDrawableCached("loading_popup", "Common"));

				progressDialog = ProgressDialog.show(context, "", "", true);
				progressDialog.setContentView(loadingImageView, lp);
			}
		});
	}

	/**
	 * Posted to the UI thread like showProgressDialog, so a hide requested after a show runs after
	 * the dialog exists. Without an earlier show, progressDialog is null and dismiss throws.
	 */
	public void hideProgressDialog()
	{
		((MainSkyMenu) context).runOnUiThread(new Runnable()
		{
			public void run()
			{
				progressDialog.dismiss();
			}
		});
	}

}
