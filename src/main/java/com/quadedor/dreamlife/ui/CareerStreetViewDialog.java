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
import com.quadedor.dreamlife.apihandlers.UsersApi;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.GameFlags;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.database.handler.UserDBHandler;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.sound.SoundController;
import com.quadedor.dreamlife.user.Relationship;
import com.quadedor.dreamlife.user.Stats;
import com.quadedor.dreamlife.user.User;

/**
 * CareerStreetViewDialog shows the career street with the acting, singing and modeling buildings.
 * Implements singleton pattern.
 */
public class CareerStreetViewDialog 
{
	public static boolean isCareearStreetViewShowing = false;
	public static boolean isUnLockAatorCareerPath = false;
	public static boolean isUnLockSingerCareerPath = false;
	public static boolean isUnLockModalCareerPath = false;
	private static CareerStreetViewDialog careerStreetViewDialog;
	private Context context= null;
	private DreamLifeConfig config = null;
	ResourceManager resourceManager = null;
	private ImageView actorBuilding = null;
	private ImageView singerBuilding = null;
	private ImageView modelBuilding = null;
	private ImageView actorBuildingLock = null;
	private ImageView singerBuildingLock = null;
	private ImageView modelBuildingLock = null;
	private ImageView leftLight = null;
	private ImageView midLight1 = null;
	private ImageView stageLight1 = null;
	private ImageView stageLight2 = null;
	private ImageView midLight2 = null;
	private ImageView rightLight = null;
	private StringBuilder strBuild = null;
	private TextView statCoinsText = null;
	private TextView statCashText = null;
	private TextView statHotnessText = null;
	private TextView statEnergyText = null;
	private TextView statEnergyTimeText = null;
	private TextView messageBadgeText = null;
	private TextView questBadgeText = null;
	private RelativeLayout relationshipImageContainer = null;
	private RelativeLayout careerBuildingList = null;
	User user = null;
	private StringBuffer descriptionBuffer = null;
	private ImageView relationshipImage = null;
	private RelativeLayout relativeLayout = null;
	private DreamLifeUtils dreamLifeUtils = null;

	private SoundController soundController = null;
	private Button menuButton;
	private Button questButton;
	private Button messageButton;
	private Activity activity;
	private Dialog careerStreetDialog;
	private View careerStreetView;

	/**
	 * Shared by every clickable view on the street. A click does nothing unless the user already
	 * holds at least one career, and then only the first click gets through: the double-tap flag
	 * set below stays on until hide() clears it.
	 */
	private View.OnClickListener iListenr = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			if(user.isCareerActor() || user.isCareerModel() || user.isCareerSinger()){
				// If the flag is already on, the click is dropped. This keeps a second tap from
				// opening a second dialog before the first one closes.
				if(!GameFlags.getInstance(context).isCareerStreetViewDoubleTapOn())
				{
					GameFlags.getInstance(context).setCareerStreetViewDoubleTapOn(true);
					switch(v.getId()) 
					{
						case R.id.actorBuilding:
						case R.id.actorBuildLockImg:
						{
							if(user.isCareerActor())
							{
								// Each building passes its own argument to CareerJobViewDialog:
								// actor 2, singer 1, model 3. The building image and its lock
								// image share a case, so tapping either one does the same thing.
								CareerJobViewDialog.getInstance(context).show(2);
							}
							else
							{
								unlockActorCareerPathLockDialog();
							}
							break;
						}
						case R.id.relationshipImageContainer:
						{
							// With no relationship, this case does nothing and the double-tap flag
							// stays set.
							if(DreamLifeConfig.getInstance(context).getRelationship()!= null)
							{
								if(DreamLifeConfig.getInstance(context).getRelationship().isNPCRelation())
								{
									new RelationshipInteractionScene(context).show();
								}
								else
								{
									/**
									 * View profile of their user.
									 */
									String relUserId = DreamLifeConfig.getInstance(context).getRelationship().getRelationshipUserId();

									if(!DreamLifeUtils.isStringEmptyOrNull(relUserId))
									{
										UsersApi.getInstance(context).getRelationUserInfo(relUserId);
									}
								}
								// This street closes only after a profile fetch or a relationship
								// scene has been started.
								hide();
							}
							break;
						}
						case R.id.singerBuilding:
						case R.id.singBuildLockImg:
						{
							if(user.isCareerSinger())
							{
								CareerJobViewDialog.getInstance(context).show(1);
							}
							else
							{
								unlockSingerCareerPathLockDialog();
							}
							break;
						}
						case R.id.modelBuilding:
						case R.id.modBuildLockImg:
						{
							if(user.isCareerModel())
							{
								CareerJobViewDialog.getInstance(context).show(3);
							}
							else
							{
								unlockModelCareerPathLockDialog();
							}
							break;
						}
						case R.id.questButton:
						{
							try {
								soundController.setEventSound(R.raw.dl_buttonclick);
							} catch (Exception e) {
								e.printStackTrace();
							}
							new ModalDialog(context).showQuestDialog();
							break;
						}
						case R.id.MessagesButton:
						{
							try {
								soundController.setEventSound(R.raw.dl_buttonclick);
							} catch (Exception e) {
								e.printStackTrace();
							}
							new MessagesTabbedDialog(context).showMessages();
							break;
						}
						case R.id.menuButton:
						{
							try {
								soundController.setEventSound(R.raw.dl_buttonclick);
							} catch (Exception e) {
								e.printStackTrace();
							}
							hide();
							break;
						}

						case R.id.statBarCoinConatiner:
						case R.id.statBarCashConatiner:
							{
							try {
								soundController.setEventSound(R.raw.dl_buttonclick);
							} catch (Exception e) {
								e.printStackTrace();
							}
							AtmSelectView.getInstance(context).show();
							break;

						}

					}
				}
			}
		}
	};
	/**
	 * The back key closes the dialog through hide(), so the flags it resets are always cleared.
	 * Consuming ACTION_DOWN stops the dialog from tracking the key, so its own back handling does
	 * not cancel it a second time on ACTION_UP. Search and menu keys are swallowed.
	 */
	private DialogInterface.OnKeyListener careerStreetKeyListener = new DialogInterface.OnKeyListener()
	{
		@Override
		public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) 
		{
			boolean isDone = false;
			if(keyCode == KeyEvent.KEYCODE_SEARCH ||
					keyCode == KeyEvent.KEYCODE_MENU ||
					(keyCode == KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN))
			{
				isDone = true;
			}
			else if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_UP)
			{
				hide();
			}

			return isDone;
		}
	};

	/**
	 * The context must be a MainSkyMenu activity. It is cast to Activity here and to MainSkyMenu
	 * in hide().
	 */
	public CareerStreetViewDialog(Context context)
	{
		this.context = context;
		// Views are found, scaled and wired once here; the drawables that change per show are set
		// in setDrawables().
		activity = (Activity)context;
		config = DreamLifeConfig.getInstance(context);
		resourceManager = ResourceManager.getInstance(context);
		this.soundController = SoundController.getInstance(context);

		user = DreamLifeConfig.getInstance(context).getGameUser();
		dreamLifeUtils = DreamLifeUtils.getInstance(context);

		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		careerStreetView = inflater.inflate(R.layout.career_street_view, (ViewGroup)activity.findViewById(R.layout.main_sky_menu));

		menuButton = (Button)careerStreetView.findViewById(R.id.menuButton);
		dreamLifeUtils.scaleViewGroup(menuButton);
		menuButton.setOnClickListener(iListenr);

		questButton = (Button)careerStreetView.findViewById(R.id.questButton);
		dreamLifeUtils.scaleViewGroup(questButton);
		questButton.setOnClickListener(iListenr);

		messageButton = (Button)careerStreetView.findViewById(R.id.MessagesButton);
		dreamLifeUtils.scaleViewGroup(messageButton);
		messageButton.setOnClickListener(iListenr);

		Button btn = (Button) careerStreetView.findViewById(R.id.profileSettings);
		dreamLifeUtils.scaleViewGroup(btn);

		messageBadgeText = (TextView)careerStreetView.findViewById(R.id.MessagesBadgeText);
		dreamLifeUtils.scaleTextViewSize(messageBadgeText);
		messageBadgeText.setVisibility(View.INVISIBLE);

		questBadgeText = (TextView)careerStreetView.findViewById(R.id.questBadgeText);
		dreamLifeUtils.scaleTextViewSize(questBadgeText);
		questBadgeText.setVisibility(View.INVISIBLE);

		relationshipImageContainer = (RelativeLayout)careerStreetView.findViewById(R.id.relationshipImageContainer);
		// relativeLayout is a scratch variable below. It holds a different container after each
		// lookup, and only the last assignment stays in the field.
		relationshipImageContainer.setOnClickListener(iListenr);

		relativeLayout = (RelativeLayout) careerStreetView.findViewById(R.id.statBarCoinConatiner);
		relativeLayout.setOnClickListener(iListenr);
		dreamLifeUtils.scaleRelativeLayout(relativeLayout);

		relativeLayout = (RelativeLayout) careerStreetView.findViewById(R.id.statBarCashConatiner);
		relativeLayout.setOnClickListener(iListenr);
		dreamLifeUtils.scaleRelativeLayout(relativeLayout);

		relativeLayout = (RelativeLayout) careerStreetView.findViewById(R.id.statBarHotnessConatiner);
		dreamLifeUtils.scaleRelativeLayout(relativeLayout);
		relativeLayout = (RelativeLayout) careerStreetView.findViewById(R.id.statBarEnergyConatiner);
		dreamLifeUtils.scaleRelativeLayout(relativeLayout);

		careerStreetDialog = new Dialog(context, R.style.preview);
		careerStreetDialog.setContentView(careerStreetView);
		careerStreetDialog.setOnKeyListener(careerStreetKeyListener);
		// Cancelling, including through hide(), recycles this class's bitmap group (see
		// onCancelDialog).
		careerStreetDialog.setOnCancelListener(onCancelDialog);

		// This must run after messageBadgeText and questBadgeText are assigned above, because it
		// sets their backgrounds.
		careerStreetIntializeUpdateViews();

		careerBuildingList = (RelativeLayout)careerStreetView.findViewById(R.id.careerItemList);
		relativeLayout = (RelativeLayout) careerStreetView.findViewById(R.id.careerSurface);
		dreamLifeUtils.scaleRelativeLayout(relativeLayout);

		relativeLayout = (RelativeLayout) careerStreetView.findViewById(R.id.modBuildingCont);
		dreamLifeUtils.scaleRelativeLayout(relativeLayout);
		relativeLayout = (RelativeLayout) careerStreetView.findViewById(R.id.actorBuildingCont);
		dreamLifeUtils.scaleRelativeLayout(relativeLayout);
		relativeLayout = (RelativeLayout) careerStreetView.findViewById(R.id.singBuildingCont);
		dreamLifeUtils.scaleRelativeLayout(relativeLayout);
		relativeLayout = (RelativeLayout) careerStreetView.findViewById(R.id.questBadge);
		dreamLifeUtils.scaleRelativeLayout(relativeLayout);
		relativeLayout = (RelativeLayout) careerStreetView.findViewById(R.id.msgBadge);
		dreamLifeUtils.scaleRelativeLayout(relativeLayout);
		relativeLayout = (RelativeLayout) careerStreetView.findViewById(R.id.careerMainContainer);
		dreamLifeUtils.scaleRelativeLayout(relativeLayout);

		actorBuilding = (ImageView) careerStreetView.findViewById(R.id.actorBuilding);
		dreamLifeUtils.scaleViewGroup(actorBuilding);
		singerBuilding = (ImageView) careerStreetView.findViewById(R.id.singerBuilding);
		dreamLifeUtils.scaleViewGroup(singerBuilding);
		modelBuilding = (ImageView) careerStreetView.findViewById(R.id.modelBuilding);
		dreamLifeUtils.scaleViewGroup(modelBuilding);

		actorBuildingLock = (ImageView) careerStreetView.findViewById(R.id.actorBuildLockImg);
		dreamLifeUtils.scaleViewGroup(actorBuildingLock);
		singerBuildingLock = (ImageView) careerStreetView.findViewById(R.id.singBuildLockImg);
		dreamLifeUtils.scaleViewGroup(singerBuildingLock);
		modelBuildingLock = (ImageView) careerStreetView.findViewById(R.id.modBuildLockImg);
		dreamLifeUtils.scaleViewGroup(modelBuildingLock);

		leftLight = (ImageView) careerStreetView.findViewById(R.id.leftLight);
		dreamLifeUtils.scaleViewGroup(leftLight);
		midLight1 = (ImageView) careerStreetView.findViewById(R.id.midLight1);
		dreamLifeUtils.scaleViewGroup(midLight1);
		stageLight1 = (ImageView) careerStreetView.findViewById(R.id.stageLight1);
		dreamLifeUtils.scaleViewGroup(stageLight1);
		stageLight2 = (ImageView) careerStreetView.findViewById(R.id.stageLight2);
		dreamLifeUtils.scaleViewGroup(stageLight2);
		midLight2 = (ImageView) careerStreetView.findViewById(R.id.midLight2);
		dreamLifeUtils.scaleViewGroup(midLight2);
		rightLight = (ImageView) careerStreetView.findViewById(R.id.rightLight);
		dreamLifeUtils.scaleViewGroup(rightLight);


		ImageView im = (ImageView) careerStreetView.findViewById(R.id.cashImage);
		dreamLifeUtils.scaleViewGroup(im);
		im.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("cash_bar", "Common"));

		im = (ImageView) careerStreetView.findViewById(R.id.hotnessImage);
		dreamLifeUtils.scaleViewGroup(im);
		im.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("hotness_bar", "Common"));

		im = (ImageView) careerStreetView.findViewById(R.id.coinImage);
		dreamLifeUtils.scaleViewGroup(im);
		im.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("coin_bar", "Common"));

		im = (ImageView) careerStreetView.findViewById(R.id.energyImage);
		dreamLifeUtils.scaleViewGroup(im);
		im.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("energy_bar", "Common"));

		im = (ImageView) careerStreetView.findViewById(R.id.mainMenuGradient);
		dreamLifeUtils.scaleViewGroup(im);
		im.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("mainmenu_stat_bar_gradient", "Common"));

		relationshipImage = (ImageView) careerStreetView.findViewById(R.id.relationshipImageFace);
		dreamLifeUtils.scaleViewGroup(relationshipImage);
	}

	/**
	 * getInstance request is used to create / return existing singleton object of CareerStreetViewDialog.
	 * @param context This is the application context for which this object belongs.
	 * @return CareerStreetViewDialog instance
	 */
	public static CareerStreetViewDialog getInstance(Context context) {
		// The caller's context is kept until a caller passes a different one, which builds a new
		// instance.
		if(careerStreetViewDialog == null || careerStreetViewDialog.context != context)
		{
			careerStreetViewDialog = new CareerStreetViewDialog(context);
		}
		return careerStreetViewDialog ;
	}

	/**
	 * Helper method which set the drawables (for CareerStreetViewDialog's views) with the bitmap cached by CareerStreetViewDialog.
	 * This is called in showCareerStreetView() method when this dialog is asked to show itself on the screen.
	 * @see CareerStreetViewDialog#showCareerStreetView()
	 */
	private void setDrawables()
	{
		// The user is fetched again because the game user may have changed since construction. The
		// unlock methods and setXxxBuildingImage() act on this field.
		user = DreamLifeConfig.getInstance(context).getGameUser();

		// Drawables in the "CareerStreetViewDialog" group are recycled every time the dialog is
		// cancelled. That is why they are fetched again on every show, not only in the
		// constructor.
		careerBuildingList.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("career_street", "Common"));

		actorBuilding.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("actor_building", "CareerStreetViewDialog"));
		if(user.isCareerActor())
		{
			actorBuildingLock.setVisibility(View.GONE);
		}
		else
		{
			// The lock icon gets a listener only while that career is locked. Once a career is
			// held, the lock is GONE and takes no clicks.
			actorBuildingLock.setVisibility(View.VISIBLE);
			actorBuildingLock.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("lock_icon", "Common"));
			actorBuildingLock.setOnClickListener(iListenr);
		}

		actorBuilding.setOnClickListener(iListenr);

		singerBuilding.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("singer_building", "CareerStreetViewDialog"));
		if(user.isCareerSinger())
		{
			singerBuildingLock.setVisibility(View.GONE);
		}
		else
		{
			singerBuildingLock.setVisibility(View.VISIBLE);
			singerBuildingLock.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("lock_icon", "Common"));
			singerBuildingLock.setOnClickListener(iListenr);
		}

		singerBuilding.setOnClickListener(iListenr);

		modelBuilding.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("model_building", "CareerStreetViewDialog"));
		if(user.isCareerModel())
		{
			modelBuildingLock.setVisibility(View.GONE);
		}
		else
		{
			modelBuildingLock.setVisibility(View.VISIBLE);
			modelBuildingLock.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("lock_icon", "Common"));
			modelBuildingLock.setOnClickListener(iListenr);
		}

		modelBuilding.setOnClickListener(iListenr);

		leftLight.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("left_streetlight", "CareerStreetViewDialog"));
		midLight1.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("mid_streetlight", "CareerStreetViewDialog"));
		stageLight1.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("mid_stagelight_1", "CareerStreetViewDialog"));
		stageLight2.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("mid_stagelight_2", "CareerStreetViewDialog"));
		midLight2.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("mid_streetlight", "CareerStreetViewDialog"));
		rightLight.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("right_streetlight", "CareerStreetViewDialog"));
		menuButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("main_menu_button", "Common"));
	}

	/**
	 * showCareerStreetView method is used to show CareerStreetViewDialog on the screen.
	 */
	public void showCareerStreetView()
	{
		// Drawables come before show() so the dialog never appears with recycled bitmaps. The stat
		// bar, badges and relationship icon are refreshed from the current state each time.
		setDrawables();
		careerStreetUpdateViews();
		showMsgBadge();
		showQuestBadge();
		updateRelationOnCareerStreet();
		careerStreetDialog.show();
		// This flag is set only after show() and is cleared in hide().
		isCareearStreetViewShowing = true;
	}

	public void updateRelationOnCareerStreet()
	{
		// A relationship of any kind shows the heart icon. With none, the container is INVISIBLE,
		// so it keeps its layout space.
		Relationship rel = config.getRelationship();
		if(rel != null)
		{
			relationshipImageContainer.setVisibility(View.VISIBLE);
			relationshipImage.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("mainmenu_button_heart", "Common"));
		}
		else
			relationshipImageContainer.setVisibility(View.INVISIBLE);
	}

	public void showMsgBadge()
	{
		// When the count is zero or less, the badge is left as it was. Only hideMsgBadge() turns
		// it off.
		if(config.messagesToBeDisplayed > 0)
		{
			messageBadgeText.setVisibility(View.VISIBLE);
			messageBadgeText.setText(config.messagesToBeDisplayed+"");
		}
	}

	public void hideMsgBadge()
	{
		if(messageBadgeText.getVisibility() == View.VISIBLE)
			messageBadgeText.setVisibility(View.INVISIBLE);
	}

	/**
	 * Show badge over Quest button if the flag is set in gameflags
	 */

	public void showQuestBadge()
	{
		if(GameFlags.getInstance(context).isQuestBadgeVisible())
		{
			questBadgeText.setVisibility(View.VISIBLE);
			// The quest badge always reads "1" when visible; it does not show a count.
			questBadgeText.setText("1");
		}
		else
		{
			hideQuestBadge();
		}
	}

	/**
	 * Hide badge over Quest button
	 */
	public void hideQuestBadge()
	{
		if(questBadgeText.getVisibility() == View.VISIBLE)
			questBadgeText.setVisibility(View.INVISIBLE);
	}

	/**
	 * Marks the street as not showing and refreshes the main menu's views. It then clears both
	 * double-tap flags so taps are accepted again, and finally cancels the dialog, which fires
	 * onCancelDialog.
	 */
	public void hide()
	{
		isCareearStreetViewShowing = false;
		((MainSkyMenu)context).skyUpdateViews();
		GameFlags.getInstance(context).setCareerStreetViewDoubleTapOn(false);
		MainSkyMenu.setMainSkyMenuDoubleTapOn(false);
		careerStreetDialog.cancel();
	}

	public static boolean isCareearStreetViewShowing()
	{
		return isCareearStreetViewShowing;
	}

	public static void setCareearStreetViewShowing(boolean isCareearStreetViewShowing)
	{
		CareerStreetViewDialog.isCareearStreetViewShowing = isCareearStreetViewShowing;
	}

	/**
	 * careerStreetIntializeUpdateViews method is used to initialize the stat bar text views and badges on the Career Main Street.
	 * It sets the color, background, typeface and text size for these elements.
	 */
	private void careerStreetIntializeUpdateViews()
	{
		// Looks up the stat bar text views; careerStreetUpdateViews() relies on these fields being
		// set.
		statCashText = (TextView)careerStreetView.findViewById(R.id.cashCount);
		statCoinsText = (TextView)careerStreetView.findViewById(R.id.coinCount);
		statHotnessText = (TextView)careerStreetView.findViewById(R.id.hotnessCount);
		statEnergyText = (TextView)careerStreetView.findViewById(R.id.energyCount);
		statEnergyTimeText = (TextView)careerStreetView.findViewById(R.id.energyTime);

		statCashText.setTextColor(Color.WHITE);
		statCoinsText.setTextColor(Color.WHITE);
		statHotnessText.setTextColor(Color.WHITE);
		statEnergyText.setTextColor(Color.WHITE);
		statEnergyTimeText.setTextColor(Color.WHITE);

		messageBadgeText.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("button_badge", "Common"));
		questBadgeText.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("button_badge", "Common"));

		// Each call to createFromAsset loads the font file separately, so five typeface objects
		// are made from one asset.
		statCashText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DORISBR.TTF"));
		statCoinsText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DORISBR.TTF"));
		statHotnessText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DORISBR.TTF"));
		statEnergyText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DORISBR.TTF"));
		statEnergyTimeText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DORISBR.TTF"));
		dreamLifeUtils.scaleTextViewSize(statCashText);
		dreamLifeUtils.scaleTextViewSize(statCoinsText);
		dreamLifeUtils.scaleTextViewSize(statHotnessText);
		dreamLifeUtils.scaleTextViewSize(statEnergyText);
		dreamLifeUtils.scaleTextViewSize(statEnergyTimeText);
	}

	/**
	 * careerStreetUpdateViews method is used to update the stat bar values shown on the Career Main Street.
	 * It updates to the latest status of the elements on the screen.
	 */
	public void careerStreetUpdateViews()
	{
		// Reads the game user from config on every call, so it does not depend on the cached field
		// being current.
		User user = config.getGameUser();
		Stats stats = user.getStats();

		strBuild = null;
		strBuild = new StringBuilder();
		strBuild.append(stats.getCoin());
		statCoinsText.setText(strBuild.toString());

		strBuild = null;
		strBuild = new StringBuilder();
		strBuild.append(stats.getCash());
		statCashText.setText(strBuild.toString());

		strBuild = null;
		strBuild = new StringBuilder();
		strBuild.append(user.getTotalFashionRating());
		statHotnessText.setText(strBuild.toString());

		strBuild = null;
		strBuild = new StringBuilder();
		// Energy is shown as current over maximum. For example, 7 energy out of 20 reads "7/20".
		strBuild.append(stats.getEnergy()).append("/").append(stats.getMaxEnergy());
		statEnergyText.setText(strBuild.toString());
		// At or above the maximum, the timer text shows the "full" string. Otherwise it shows
		// minutes, a colon, then the seconds string from Stats.
		if(stats.getEnergy() >= stats.getMaxEnergy())
		{
			strBuild = null;
			strBuild = new StringBuilder();
			strBuild.append(context.getString(R.string.full));
			statEnergyTimeText.setText(strBuild.toString());
		}
		else
		{
			strBuild = null;
			strBuild = new StringBuilder();
			strBuild.append(stats.getLeftMinutes()).append(":").append(stats.getLeftSecondsString());
			statEnergyTimeText.setText(strBuild.toString());
		}
	}

	/**
	 * setActorBuildingImage method is called when the user has unlocked the Acting Career Path.
	 * It hides the lock image, marks the user as an actor and saves the user.
	 */
	public void setActorBuildingImage()
	{
		// Only the lock overlay is hidden; the building drawable is not changed. The career flag
		// is set on the cached user and saved to the database immediately.
		actorBuildingLock.setVisibility(View.GONE);
		user.setCareerActor(true);
		updateUserinDB();
	}

	/**
	 * setSingerBuildingImage method is called when the user has unlocked the Singing Career Path.
	 * It hides the lock image, marks the user as a singer and saves the user.
	 */
	public void setSingerBuildingImage()
	{
		singerBuildingLock.setVisibility(View.GONE);
		user.setCareerSinger(true);
		updateUserinDB();
	}

	/**
	 * setModelBuildingImage method is called when the user has unlocked the Modeling Career Path.
	 * It hides the lock image, marks the user as a model and saves the user.
	 */
	public void setModelBuildingImage()
	{
		modelBuildingLock.setVisibility(View.GONE);
		user.setCareerModel(true);
		updateUserinDB();
	}

	/**
	 * unlockActorCareerPathLockDialog method checks whether the user has the total fashion rating needed for the Acting Career Path:
	 * 2100 if the player is already in both other industries, otherwise 1100.
	 * If it is met, the unlock flag is set and the locked career path dialog is shown.
	 * Otherwise a dialog asking for a higher total fashion rating is displayed.
	 */
	private void unlockActorCareerPathLockDialog()
	{
		// The threshold is 2100 when the user already holds both other careers, otherwise 1100.
		// For example, a model and singer with rating 1500 is refused and told 2100 is needed. A
		// model alone with 1500 meets the 1100 mark.
		int totalEloScore = user.getTotalFashionRating();
		if(user.isCareerModel() && user.isCareerSinger())
		{
			if(totalEloScore >= 2100)
			{
				// The flag holds until the locked-path dialog closes (CareerModalDialog.hide()).
				// Meeting the rating does not unlock the career here. It only sets the flag and
				// shows the locked-path message.
				isUnLockAatorCareerPath = true;
				showUnlockDialog("Acting", "2100");
			}
			else
			{
				// Builds the message as the common text, a space, the threshold, a space, then the
				// career text.
				descriptionBuffer= new StringBuffer();
				descriptionBuffer.append(context.getString(R.string.need_more_fashion_rating_common));
				descriptionBuffer.append(" ");
				descriptionBuffer.append("2100");
				descriptionBuffer.append(" ");
				descriptionBuffer.append(context.getString(R.string.need_more_fashion_rating_career));
				new CareerModalDialog(context).needHigherTotalFashionRatingDialog(descriptionBuffer.toString(), false);
				descriptionBuffer = null;
			}
		}
		else
		{
			if(totalEloScore >= 1100)
			{
				isUnLockAatorCareerPath = true;
				showUnlockDialog("Acting", "1100");
			}
			else
			{
				descriptionBuffer= new StringBuffer();
				descriptionBuffer.append(context.getString(R.string.need_more_fashion_rating_common));
				descriptionBuffer.append(" ");
				descriptionBuffer.append("1100");
				descriptionBuffer.append(" ");
				descriptionBuffer.append(context.getString(R.string.need_more_fashion_rating_career));
				new CareerModalDialog(context).needHigherTotalFashionRatingDialog(descriptionBuffer.toString(), false);
				descriptionBuffer = null;
			}
		}
	}

	/**
	 * unlockSingerCareerPathLockDialog method checks whether the user has the total fashion rating needed for the Singing Career Path:
	 * 2100 if the player is already in both other industries, otherwise 1100.
	 * If it is met, the unlock flag is set and the locked career path dialog is shown.
	 * Otherwise a dialog asking for a higher total fashion rating is displayed.
	 */
	private void unlockSingerCareerPathLockDialog()
	{
		// The same rule as for acting: 2100 if the user is already both a model and an actor,
		// otherwise 1100.
		int totalEloScore = user.getTotalFashionRating();
		if(user.isCareerModel() && user.isCareerActor())
		{
			if(totalEloScore >= 2100)
			{
				// The flag holds until the locked-path dialog closes (CareerModalDialog.hide()).
				// Meeting the rating does not unlock the career here. It only sets the flag and
				// shows the locked-path message.
				isUnLockSingerCareerPath = true;
				showUnlockDialog("Singing", "2100");
			}
			else
			{
				descriptionBuffer= new StringBuffer();
				descriptionBuffer.append(context.getString(R.string.need_more_fashion_rating_common));
				descriptionBuffer.append(" ");
				descriptionBuffer.append("2100");
				descriptionBuffer.append(" ");
				descriptionBuffer.append(context.getString(R.string.need_more_fashion_rating_career));
				new CareerModalDialog(context).needHigherTotalFashionRatingDialog(descriptionBuffer.toString(), false);
				descriptionBuffer = null;
			}
		}
		else
		{
			if(totalEloScore >= 1100)
			{
				isUnLockSingerCareerPath = true;
				showUnlockDialog("Singing", "1100");
			}
			else
			{
				descriptionBuffer= new StringBuffer();
				descriptionBuffer.append(context.getString(R.string.need_more_fashion_rating_common));
				descriptionBuffer.append(" ");
				descriptionBuffer.append("1100");
				descriptionBuffer.append(" ");
				descriptionBuffer.append(context.getString(R.string.need_more_fashion_rating_career));
				new CareerModalDialog(context).needHigherTotalFashionRatingDialog(descriptionBuffer.toString(), false);
				descriptionBuffer = null;
			}
		}
	}

	/**
	 * unlockModelCareerPathLockDialog method checks whether the user has the total fashion rating needed for the Modeling Career Path:
	 * 2100 if the player is already in both other industries, otherwise 1100.
	 * If it is met, the unlock flag is set and the locked career path dialog is shown.
	 * Otherwise a dialog asking for a higher total fashion rating is displayed.
	 */
	private void unlockModelCareerPathLockDialog()
	{
		// The same rule as for acting: 2100 if the user is already both a singer and an actor,
		// otherwise 1100.
		int totalEloScore = user.getTotalFashionRating();
		if(user.isCareerSinger() && user.isCareerActor())
		{
			if(totalEloScore >= 2100)
			{
				// The flag holds until the locked-path dialog closes (CareerModalDialog.hide()).
				// Meeting the rating does not unlock the career here. It only sets the flag and
				// shows the locked-path message.
				isUnLockModalCareerPath = true;
				showUnlockDialog("Modeling", "2100");
			}
			else
			{
				descriptionBuffer= new StringBuffer();
				descriptionBuffer.append(context.getString(R.string.need_more_fashion_rating_common));
				descriptionBuffer.append(" ");
				descriptionBuffer.append("2100");
				descriptionBuffer.append(" ");
				descriptionBuffer.append(context.getString(R.string.need_more_fashion_rating_career));
				new CareerModalDialog(context).needHigherTotalFashionRatingDialog(descriptionBuffer.toString(), false);
				descriptionBuffer = null;
			}
		}
		else
		{
			if(totalEloScore >= 1100)
			{
				isUnLockModalCareerPath = true;
				showUnlockDialog("Modeling", "1100");
			}
			else
			{
				descriptionBuffer= new StringBuffer();
				descriptionBuffer.append(context.getString(R.string.need_more_fashion_rating_common));
				descriptionBuffer.append(" ");
				descriptionBuffer.append("1100");
				descriptionBuffer.append(" ");
				descriptionBuffer.append(context.getString(R.string.need_more_fashion_rating_career));
				new CareerModalDialog(context).needHigherTotalFashionRatingDialog(descriptionBuffer.toString(), false);
				descriptionBuffer = null;
			}
		}
	}

	/**
	 * showUnlockDialog displays the locked career path dialog for an industry such as Acting, Singing or Modeling.
	 * @param industry is the Industry Name shown in the message.
	 * @param fashionRating is the total fashion rating needed to break into that industry
	 */
	private void showUnlockDialog(String industry, String fashionRating)
	{
		// The industry name and threshold are inserted into a fixed English sentence, not into a
		// string resource.
		new CareerModalDialog(context).lockedCareerPath("This career path is currently locked. You can break into the "+industry+" industry with at least "+fashionRating+
				" total fashion rating");
	}

	/**
	 * updateUserinDB method is called to update the updated user object in local Database.
	 * Updates the latest changes (if any) to the Users Table in the Local Database.
	 */
	private void updateUserinDB()
	{
		// Saves the cached user field, not the user read from config in careerStreetUpdateViews().
		UserDBHandler userDBHandler = new UserDBHandler(context);
		userDBHandler.updateUser(user);
	}

	/**
	 * Frees only the "CareerStreetViewDialog" bitmap group. Drawables in "Common" are left alone,
	 * and setDrawables() reloads this class's group on the next show.
	 */
	DialogInterface.OnCancelListener onCancelDialog = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) 
		{
			resourceManager.recycleClassLevelBitmapDrawables("CareerStreetViewDialog");
		}
	};
}
