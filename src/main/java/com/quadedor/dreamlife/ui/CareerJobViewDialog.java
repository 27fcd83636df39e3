/*
 * Shows a full-screen career dialog for one building's career path: four category tabs, a
 * scrolling list of the selected category's jobs, and a top bar of coins, cash, energy and total
 * fashion rating. getInstance keeps one dialog per context, and show(buildingId) calls
 * setDrawable, which loads that building's categories from JobsDBHandler, recomputes tab locks and
 * stars, and lists category 0. updateJobObject fills a row's ViewHolder with the job's first
 * unfinished level and tags the perform and lock images with a CustomTagObject. A perform click
 * reaches performJob, which pays coins plus calculateBonus, spends energy and raises level XP in
 * memory and in the database. Finishing a job's third level marks the job done, and finishing
 * every job in the category grants a title and a random clothing item.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.JobsApi;
import com.quadedor.dreamlife.career.Job;
import com.quadedor.dreamlife.career.JobCategory;
import com.quadedor.dreamlife.career.JobLevel;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.GameFlags;
import com.quadedor.dreamlife.common.constants.DreamLifeBuildingConstants;
import com.quadedor.dreamlife.common.constants.DreamLifeFontColors;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.database.handler.ClothingItemDBHandler;
import com.quadedor.dreamlife.database.handler.JobsDBHandler;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.interactions.Bonus;
import com.quadedor.dreamlife.interactions.PersonalityBonus;
import com.quadedor.dreamlife.item.ClothingItem;
import com.quadedor.dreamlife.sound.SoundController;
import com.quadedor.dreamlife.user.Stats;
import com.quadedor.dreamlife.user.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class CareerJobViewDialog extends Dialog implements View.OnClickListener
{
	/**
	 * Shared dialog returned by getInstance; it is replaced whenever a different context is
	 * passed, so state such as the selected category lives only as long as that context.
	 */
	private static CareerJobViewDialog 		careerJobDialog;
	private ListView itemListView			= null;
	/**
	 * Static flag shared by every instance: show sets it, hide clears it, and the static accessors
	 * at the end of the class read or overwrite it.
	 */
	private static boolean isCareerJobDialogShowing = false;
	/**
	 * Categories of the current building in tab order, reloaded by setDrawable on each show; index
	 * i matches tab i and entry i of the lock and star-background id arrays.
	 */
	private ArrayList<JobCategory> 			jobCategoryList	= new ArrayList<JobCategory>();
	/**
	 * Jobs of the selected category; updateJobObject and performJob index it by the row's
	 * jobSlotId, so it must still be the list the row was built from.
	 */
	private ArrayList<Job>         selectedCategoryJobsList = new ArrayList<Job>();
	private Activity activity;
	private Context						context					= null;
	ArrayList<CategoryListContent> 			categoryListItemContent = null;
	private ResourceManager 		resourceManager 		= null;
	/**
	 * Set by setDrawable to one of the three arrays below, according to the building id; the tab
	 * click handlers read it, so they rely on show having run first.
	 */
	private String[] 				categoryIconIds			= null;
	/**
	 * Bitmap names of the four tabs in tab order, used as they stand or with "_highlighted"
	 * appended for the selected tab; the constructor may overwrite entries for gender 1.
	 */
	private String[]                          cameraCategoryIds={"tab_button_model","tab_button_cover_girl","tab_button_fashionista","tab_button_supermodel"};
	private String[]                          flimCategoryIds={"tab_button_actress","tab_button_broadway_star","tab_button_super_star","tab_button_moviestar"};
	private String[]                          micCategoryIds={"tab_button_artist","tab_button_singer","tab_button_pop_star","tab_button_rock_star"};
	/**
	 * Index of the tab whose jobs are listed; performJob uses it to mark that category done, to
	 * set the career title and to look up mastery titles.
	 */
	private int 					selectedCategoryListPosition = -1;
	private JobCategory selectedJobCategory;
	/**
	 * Perform-button bitmap name chosen by setDrawable from the building id: 1 gives the singer
	 * name, 2 the actor name and 3 the model name.
	 */
	public String performButtonBitmapName		= null;
	private ImageView coinAnimation1;
	private ImageView coinAnimation2;
	private ImageView coinAnimation3;
	private ImageView coinAnimation4;
	private ImageView coinAnimation5;
	private ImageView coinAnimation6;
	/**
	 * Scratch builder that careerUpdateViews recreates before formatting each top-bar value.
	 */
	private StringBuilder 				strBuild				= null;
	private TextView 				careerCoinsText			= null;
	private TextView 				careerCashText			= null;
	private TextView 				careerHotnessText		= null;
	private TextView 				careerEnergyText		= null;
	private TextView 				careerEnergyTimeText	= null;
	private JobsDBHandler jobsDBHandler	= null;
	private DreamLifeUtils					dreamLifeUtils			= null;
	private RelativeLayout                  	relativeLayout			= null;
	/**
	 * Coin burst played over the six coin image views after each perform click in onClick.
	 */
	private FireworkAnimation coinAnimation = null;

	private View jobView					= null;
	private RelativeLayout mainBackground;
	private RelativeLayout myAvatarFront;
	private RelativeLayout gridBackground;
	private TextView screenTitle;
	private TextView avatarbriefcaseAmount;
	private TextView avatarPartyAmount;
	private TextView avatarHotnessCount;
	private ImageView careerCoinImage;
	private ImageView careerCashImage;
	private ImageView careerEnergyImage;
	private ImageView hotnessImage;
	private RelativeLayout categoryButton1;
	private RelativeLayout categoryButton2;
	private RelativeLayout categoryButton3;
	private RelativeLayout categoryButton4;
	private Button leaveButton;

	private SoundController soundController;
	/**
	 * Asset and item name of the last clothing reward, written by eventReward and then passed to
	 * the job mastery dialog; they keep their previous values when no reward is given.
	 */
	private String careerCategoryUpRewardAssetName;
	private String careerCategoryUpRewardItemName;
	/**
	 * Building id passed to show; it selects the title setter and getter and the career-title and
	 * personality bonus branches. At -1, before any show, no branch matches and getTitle returns
	 * 0.
	 */
	int myCareerPath=-1;
	
	/**
	 * Lock image ids, one per category tab in tab order; the loops that use them assume exactly
	 * four categories.
	 */
	private int[] categoryLockImageIds =
	{
		R.id.categoryLock1, R.id.categoryLock2, R.id.categoryLock3, R.id.categoryLock4
	};
	
	private int[] categoryStarBackgroundImageIds =
	{
		R.id.categoryStarBackground1, R.id.categoryStarBackground2, R.id.categoryStarBackground3, R.id.categoryStarBackground4
	};
	
	/**
	 * Twenty star ids; category i's stars start at (jobs in the category × i), so with five jobs
	 * per category, category 2 uses indices 10 to 14, which are jobStar11 to jobStar15.
	 */
	private int[] categoryStarImageIds = 
	{
		R.id.jobStar1, R.id.jobStar2, R.id.jobStar3, R.id.jobStar4, R.id.jobStar5,
		R.id.jobStar6, R.id.jobStar7, R.id.jobStar8, R.id.jobStar9, R.id.jobStar10,
		R.id.jobStar11, R.id.jobStar12, R.id.jobStar13, R.id.jobStar14, R.id.jobStar15,
		R.id.jobStar16, R.id.jobStar17, R.id.jobStar18, R.id.jobStar19, R.id.jobStar20
	};

	/**
	 * Rebuilds the screen for one building: fills avatar bonus texts and bar icons, picks the tab
	 * artwork, highlights tab hightCate, reloads the categories, resets locks and stars, then
	 * selects category 0 and rebuilds the job list. It needs jobsDBHandler, so it only works after
	 * the constructor.
	 */
	private void setDrawable(int buildingId,int hightCate)
	{
		User user = DreamLifeConfig.getInstance(context).getGameUser();
		// Bonuses are shown with a plus and percent sign; a career bonus of 15 reads "+15%". The
		// hotness count here is the current rating, unlike the total rating in the top bar.
		avatarbriefcaseAmount.setText(String.valueOf("+"+user.getCurrentCareerBonus()+"%"));
		avatarHotnessCount.setText(String.valueOf(user.getCurrentFashionRating()));
		avatarPartyAmount.setText(String.valueOf("+"+user.getCurrentPartyBonus()+"%"));
		careerCoinImage.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("coin_bar","CareerCommon"));
		careerCashImage.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("cash_bar","CareerCommon"));
		careerEnergyImage.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("energy_bar","CareerCommon"));
		hotnessImage.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("h_hotness_bar_2","CareerCommon"));
		if (buildingId==1)
		{
			categoryIconIds = micCategoryIds;
			performButtonBitmapName = "singer_job_perform_button";
		}
		else if(buildingId==2)
		{
			categoryIconIds = flimCategoryIds;
			performButtonBitmapName = "actor_job_perform_button";
		}
		else if(buildingId==3)
		{
			categoryIconIds = cameraCategoryIds;
			performButtonBitmapName = "model_job_perform_button";
		}
		// Each tab gets its base name, with "_highlighted" appended only for index hightCate; for
		// building 1 with hightCate 2, the third tab loads "tab_button_pop_star_highlighted".
		String bitmapName=categoryIconIds[0];
		if(hightCate==0)
		{
			bitmapName=bitmapName+"_highlighted";
		}
		categoryButton1.setBackgroundDrawable(resourceManager.getBitmapDrawableCached(bitmapName,"Common"));
		
		bitmapName=categoryIconIds[1];
		if(hightCate==1)
		{
			bitmapName=bitmapName+"_highlighted";
		}
		categoryButton2.setBackgroundDrawable(resourceManager.getBitmapDrawableCached(bitmapName,"Common"));
		
		bitmapName=categoryIconIds[2];
		if(hightCate==2)
		{
			bitmapName=bitmapName+"_highlighted";
		}
		categoryButton3.setBackgroundDrawable(resourceManager.getBitmapDrawableCached(bitmapName,"Common"));
		
		bitmapName=categoryIconIds[3];
		if(hightCate==3)
		{
			bitmapName=bitmapName+"_highlighted";
		}
		categoryButton4.setBackgroundDrawable(resourceManager.getBitmapDrawableCached(bitmapName,"Common"));
		
		
		
		
		// Categories must be reloaded before the lock pass and before
		// populateCatagoryItemArray(0), which both read jobCategoryList; the call to get(0) needs
		// at least one category.
		jobCategoryList = jobsDBHandler.getAllJobCategoryData(buildingId);
		// Every lock, star background and star is hidden first, so nothing left over from the
		// previous building or show stays visible after the lock pass.
		clearViewsAtJobDone();
		updateLockCategoryStateAtCategoryButtons();
		leaveButton.setOnClickListener(this);
		populateCatagoryItemArray(0);
		populateVerticallJobsListView();
	}
	
	/** Returns the shared instance of the career job dialog. */
	public static CareerJobViewDialog getInstance(Context context)
	{
		// Contexts are compared by reference, so opening from a new Activity builds a fresh dialog
		// and drops the old one's views and selected category.
		if(careerJobDialog == null || careerJobDialog.context != context)
		{
			careerJobDialog = new CareerJobViewDialog(context);
		}
		return careerJobDialog;
	}

	/** A private constructor for the dialog class. */
	private CareerJobViewDialog(Context context)
	{
		// Builds the view tree once per dialog: inflate, look up and scale views, attach
		// listeners, prepare the coin animation and top bar, create the database handler, adjust
		// star margins for known screen widths, and swap artwork for gender 1.
		super(context, R.style.preview);
		this.context = context;
		// The context must be an Activity. The singleton is rebuilt when a different context is
		// passed to getInstance.
		activity = (Activity) context;
		dreamLifeUtils					= DreamLifeUtils.getInstance(context);
		resourceManager = ResourceManager.getInstance(context);
		soundController = SoundController.getInstance(context);
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		jobView = inflater.inflate(R.layout.career_job_view,  (ViewGroup) activity.findViewById(R.layout.main));
		// The inflated career_job_view becomes the dialog's whole content, and every later
		// findViewById call goes through jobView.
		setContentView(jobView);
		itemListView		=	(ListView) jobView.findViewById(R.id.job_items_List_View);

		mainBackground = (RelativeLayout) jobView.findViewById(R.id.mainBackground);
		myAvatarFront = (RelativeLayout) jobView.findViewById(R.id.myAvatarFront);
		// Brought to front so the avatar panel draws above its overlapping siblings in the same
		// RelativeLayout.
		myAvatarFront.bringToFront();
		gridBackground=(RelativeLayout)jobView.findViewById(R.id.grid_container);
		dreamLifeUtils.scaleRelativeLayout(gridBackground);

		screenTitle = (TextView) jobView.findViewById(R.id.careerTitle);
		GradientText.setGradient(screenTitle, 90f, DreamLifeFontColors.UPPER_TITLE_COLOR3);
		screenTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AlteHaasGroteskBold.ttf"));
		dreamLifeUtils.scaleTextViewSize(screenTitle);
		avatarbriefcaseAmount = (TextView) jobView.findViewById(R.id.briefcaseAmount);
		dreamLifeUtils.scaleTextViewSize(avatarbriefcaseAmount);
		avatarPartyAmount = (TextView) jobView.findViewById(R.id.partyAmount);
		dreamLifeUtils.scaleTextViewSize(avatarPartyAmount);
		avatarHotnessCount = (TextView) jobView.findViewById(R.id.avatarHotnessCount);
		dreamLifeUtils.scaleTextViewSize(avatarHotnessCount);
		careerCoinImage = (ImageView) jobView.findViewById(R.id.coinImage);
		dreamLifeUtils.scaleViewGroup(careerCoinImage);
		careerCashImage = (ImageView) jobView.findViewById(R.id.cashImage);
		dreamLifeUtils.scaleViewGroup(careerCashImage);
		careerEnergyImage = (ImageView) jobView.findViewById(R.id.energyImage);
		dreamLifeUtils.scaleViewGroup(careerEnergyImage);
		hotnessImage = (ImageView) jobView.findViewById(R.id.hotnessImage);
		dreamLifeUtils.scaleViewGroup(hotnessImage);
		categoryButton1 = (RelativeLayout)jobView.findViewById(R.id.categoryButton1);
		dreamLifeUtils.scaleViewGroup(categoryButton1);
		categoryButton2 = (RelativeLayout)jobView.findViewById(R.id.categoryButton2);
		dreamLifeUtils.scaleViewGroup(categoryButton2);
		categoryButton3 = (RelativeLayout)jobView.findViewById(R.id.categoryButton3);
		dreamLifeUtils.scaleViewGroup(categoryButton3);
		categoryButton4 =(RelativeLayout)jobView.findViewById(R.id.categoryButton4);
		dreamLifeUtils.scaleViewGroup(categoryButton4);

		categoryButton1.setOnClickListener(this);
		categoryButton2.setOnClickListener(this);
		categoryButton3.setOnClickListener(this);
		categoryButton4.setOnClickListener(this);

		// relativeLayout is reused as a scratch reference for several containers. Only the coin
		// and cash containers get this click listener, and onClick sends both to the ATM selection
		// view.
		relativeLayout = (RelativeLayout)jobView.findViewById(R.id.topBarCoinConatiner);
		relativeLayout.setOnClickListener(this);
		relativeLayout.bringToFront();
		dreamLifeUtils.scaleRelativeLayout(relativeLayout);
		relativeLayout = (RelativeLayout)jobView.findViewById(R.id.topBarCashConatiner);
		relativeLayout.setOnClickListener(this);
		relativeLayout.bringToFront();
		dreamLifeUtils.scaleRelativeLayout(relativeLayout);

		relativeLayout = (RelativeLayout)jobView.findViewById(R.id.topBarEnergyConatiner);
		dreamLifeUtils.scaleRelativeLayout(relativeLayout);
		relativeLayout = (RelativeLayout)jobView.findViewById(R.id.topBarHotnessConatiner);
		dreamLifeUtils.scaleRelativeLayout(relativeLayout);

		relativeLayout = (RelativeLayout)jobView.findViewById(R.id.category_Buttons_container);
		dreamLifeUtils.scaleRelativeLayout(relativeLayout);

		mainBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("main_background", "Common"));
		gridBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("scrollview_border", "TEMP"));
		leaveButton=(Button)jobView.findViewById(R.id.leaveButton);

		// The six coin views must be looked up before the array is built, otherwise the animation
		// would be given null views.
		initAnimations();

		ImageView[] coins= new ImageView[]{coinAnimation1, coinAnimation2, coinAnimation3, coinAnimation4, coinAnimation5, coinAnimation6};
		coinAnimation = new FireworkAnimation(resourceManager, "coin_animation", null);
		coinAnimation.init(coins);

		dreamLifeUtils.scaleViewGroup(leaveButton);

		// Looks up and styles the top-bar text views that careerUpdateViews later fills, so it
		// must run before any call to careerUpdateViews.
		careerIntializeUpdateViews();
        
		this.setOnKeyListener(onkeyListener);
		// The database handler is created here, so setDrawable, called from show, can load
		// categories on every show after construction.
		jobsDBHandler					= new JobsDBHandler(context);
		relativeLayout = (RelativeLayout)jobView.findViewById(R.id.top_bar);
		dreamLifeUtils.scaleRelativeLayout(relativeLayout);
		
		// Each of the four category lock images is scaled once here; later code only changes their
		// visibility.
		ImageView im=(ImageView)jobView.findViewById(categoryLockImageIds[0]);
		dreamLifeUtils.scaleViewGroup(im);
		im=(ImageView)jobView.findViewById(categoryLockImageIds[1]);
		dreamLifeUtils.scaleViewGroup(im);
		im=(ImageView)jobView.findViewById(categoryLockImageIds[2]);
		dreamLifeUtils.scaleViewGroup(im);
		im=(ImageView)jobView.findViewById(categoryLockImageIds[3]);
		dreamLifeUtils.scaleViewGroup(im);
		
		// For three screen widths, the stars jobStar1, jobStar6, jobStar11 and jobStar16 (the
		// first of each five-star group) get fixed left and bottom margins before scaling. Width
		// 1280 only scales them, and any other width leaves them as inflated.
		if(DreamLifeConfig.getInstance(activity).screenWidth==854)
		{
			
			int valueRight=9,valueBottom=8;
			ViewGroup.MarginLayoutParams mlp;
			
			im=(ImageView)jobView.findViewById(R.id.jobStar1);
			mlp=(ViewGroup.MarginLayoutParams)im.getLayoutParams();
			mlp.leftMargin=valueRight;
			mlp.bottomMargin = valueBottom;
			im.setLayoutParams(mlp);
			dreamLifeUtils.scaleViewGroup(im);
			
			im=(ImageView)jobView.findViewById(R.id.jobStar6);
			mlp=(ViewGroup.MarginLayoutParams)im.getLayoutParams();
			mlp.leftMargin=valueRight;
			mlp.bottomMargin = valueBottom;
			im.setLayoutParams(mlp);
			dreamLifeUtils.scaleViewGroup(im);
			im=(ImageView)jobView.findViewById(R.id.jobStar11);
			mlp=(ViewGroup.MarginLayoutParams)im.getLayoutParams();
			mlp.leftMargin=valueRight;
			mlp.bottomMargin = valueBottom;
			im.setLayoutParams(mlp);
			dreamLifeUtils.scaleViewGroup(im);
			im=(ImageView)jobView.findViewById(R.id.jobStar16);
			mlp=(ViewGroup.MarginLayoutParams)im.getLayoutParams();
			mlp.leftMargin=valueRight;
			mlp.bottomMargin = valueBottom;
			im.setLayoutParams(mlp);
			dreamLifeUtils.scaleViewGroup(im);
		}
		else if(DreamLifeConfig.getInstance(activity).screenWidth==800)
		{
			
			int valueRight=8,valueBottom=9;
			ViewGroup.MarginLayoutParams mlp;
			
			im=(ImageView)jobView.findViewById(R.id.jobStar1);
			mlp=(ViewGroup.MarginLayoutParams)im.getLayoutParams();
			mlp.leftMargin=valueRight;
			mlp.bottomMargin = valueBottom;
			im.setLayoutParams(mlp);
			dreamLifeUtils.scaleViewGroup(im);
			
			im=(ImageView)jobView.findViewById(R.id.jobStar6);
			mlp=(ViewGroup.MarginLayoutParams)im.getLayoutParams();
			mlp.leftMargin=valueRight;
			mlp.bottomMargin = valueBottom;
			im.setLayoutParams(mlp);
			dreamLifeUtils.scaleViewGroup(im);
			im=(ImageView)jobView.findViewById(R.id.jobStar11);
			mlp=(ViewGroup.MarginLayoutParams)im.getLayoutParams();
			mlp.leftMargin=valueRight;
			mlp.bottomMargin = valueBottom;
			im.setLayoutParams(mlp);
			dreamLifeUtils.scaleViewGroup(im);
			im=(ImageView)jobView.findViewById(R.id.jobStar16);
			mlp=(ViewGroup.MarginLayoutParams)im.getLayoutParams();
			mlp.leftMargin=valueRight;
			mlp.bottomMargin = valueBottom;
			im.setLayoutParams(mlp);
			dreamLifeUtils.scaleViewGroup(im);
		}
		else if(DreamLifeConfig.getInstance(activity).screenWidth==1024)
		{
			int valueRight=18,valueBottom=10;
			ViewGroup.MarginLayoutParams mlp;
			
			im=(ImageView)jobView.findViewById(R.id.jobStar1);
			mlp=(ViewGroup.MarginLayoutParams)im.getLayoutParams();
			mlp.leftMargin=valueRight;
			mlp.bottomMargin = valueBottom;
			im.setLayoutParams(mlp);
			dreamLifeUtils.scaleViewGroup(im);
			
			im=(ImageView)jobView.findViewById(R.id.jobStar6);
			mlp=(ViewGroup.MarginLayoutParams)im.getLayoutParams();
			mlp.leftMargin=valueRight;
			mlp.bottomMargin = valueBottom;
			im.setLayoutParams(mlp);
			dreamLifeUtils.scaleViewGroup(im);
			im=(ImageView)jobView.findViewById(R.id.jobStar11);
			mlp=(ViewGroup.MarginLayoutParams)im.getLayoutParams();
			mlp.leftMargin=valueRight;
			mlp.bottomMargin = valueBottom;
			im.setLayoutParams(mlp);
			dreamLifeUtils.scaleViewGroup(im);
			im=(ImageView)jobView.findViewById(R.id.jobStar16);
			mlp=(ViewGroup.MarginLayoutParams)im.getLayoutParams();
			mlp.leftMargin=valueRight;
			mlp.bottomMargin = valueBottom;
			im.setLayoutParams(mlp);
			dreamLifeUtils.scaleViewGroup(im);
		}
		else if(DreamLifeConfig.getInstance(activity).screenWidth==1280)
		{
			ImageView im1=(ImageView)jobView.findViewById(R.id.jobStar1);
			dreamLifeUtils.scaleViewGroup(im1);
			ImageView im2=(ImageView)jobView.findViewById(R.id.jobStar6);
			dreamLifeUtils.scaleViewGroup(im2);
			ImageView im3=(ImageView)jobView.findViewById(R.id.jobStar11);
			dreamLifeUtils.scaleViewGroup(im3);
			ImageView im4=(ImageView)jobView.findViewById(R.id.jobStar16);
			dreamLifeUtils.scaleViewGroup(im4);
			
		}

		
		// When the game user's gender is 1, one camera tab name and one film tab name are
		// replaced. This runs in the constructor, so setDrawable already picks up the swapped
		// names on the first show.
		User gameUser = DreamLifeConfig.getInstance(activity).getGameUser();
			
	      // Male avatars get the male category artwork
	      if(gameUser.getGender()==1)
	      {
	    	  cameraCategoryIds[1]="tab_button_covermodel";
	    	  flimCategoryIds[0]="tab_button_actor";
	      }
	}
	
	
	/**
	 * Opens the dialog for a building. A sound failure is printed and does not stop the dialog
	 * opening, and the showing flag and career path are set before the views are rebuilt.
	 */
	public void show(int buildingId)
	{
		// Clears the job double-tap flag that performJob also clears after each perform.
		GameFlags.getInstance(context).isCareerJobLockDoubleTapOn = false;
		try
		{
			soundController.setEventSound(R.raw.dl_door);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		isCareerJobDialogShowing = true;
		myCareerPath=buildingId;
		int hightCate=0;
		// Counts the leading categories whose predecessor is done, using the list loaded by the
		// previous show; on a first show the list is empty, so the count stays 0.
		if(jobCategoryList!=null)
		{
			for(int i=0;i<jobCategoryList.size();i++)
			{
				if(isPreviousCategoryDone(i))
				{
					hightCate=i+1;
				}
				else
				{
					break;
				}
			}
			if(hightCate>=jobCategoryList.size())
			{
				hightCate=jobCategoryList.size();
			}
		}
		// Always highlights and lists the first tab, whatever category was selected before the
		// dialog was last closed.
		setDrawable(myCareerPath,0);
		super.show();
		
	}


	/**
	 * Method populateCatagoryItemArray() will populate the selected category
	 * items, this will change the list of items in the list view corresponding to
	 * the selected category position.
	 * @param position
	 */
	public void populateCatagoryItemArray(int position)
	{
		// Selects a category without checking locks; position must be within jobCategoryList,
		// otherwise get throws IndexOutOfBoundsException.
		selectedCategoryListPosition	=	position;
		selectedJobCategory = jobCategoryList.get(position);
		selectedCategoryJobsList = jobCategoryList.get(position).getJobs();
	}

	/**
	 * Method populateVerticallJobsListView will populate the list of jobs
	 * vertically and show it to the user in the view.
	 */
	public void populateVerticallJobsListView()
	{
		// A null or empty job list keeps whatever adapter was set before. Otherwise a new adapter
		// is built and given this dialog along with the jobs.
		if(selectedCategoryJobsList!=null && !selectedCategoryJobsList.isEmpty())
		{
			itemListView.setAdapter(new CareerJobItemsListAdapter(context, selectedCategoryJobsList,this));
		}
	}
	
	
	/**
	 * Hides all four locks, all four star backgrounds and all twenty stars, so the lock pass
	 * starts from a blank state.
	 */
	private void clearViewsAtJobDone()
	{
		ImageView imageView;
		
		for(int i=0;i<4;i++)
		{
			imageView = (ImageView)jobView.findViewById(categoryLockImageIds[i]);
			imageView.setVisibility(View.INVISIBLE);
			
			imageView = (ImageView)jobView.findViewById(categoryStarBackgroundImageIds[i]);
			imageView.setVisibility(View.INVISIBLE);
		}
		
		for(int i=0;i<20;i++)
		{
			imageView = (ImageView)jobView.findViewById(categoryStarImageIds[i]);
			imageView.setVisibility(View.INVISIBLE);
		}
	}
	
	
	
	/**
	 * Position 0 is always open. For any other position the previous category's done flag decides,
	 * so for position 2 it returns category 1's flag. An index past the list, or a null list,
	 * gives false.
	 */
	private boolean isPreviousCategoryDone(int selectedCatePosition)
	{
		boolean returnVal = false;
		if(selectedCatePosition == 0)
		{
			returnVal = true;
		}
		else
		{
			int prevCatePos = selectedCatePosition - 1;
			if(jobCategoryList != null && jobCategoryList.size() > prevCatePos)
			{
				returnVal = jobCategoryList.get(prevCatePos).isCategoryDone();
			}
		}
		return returnVal;
	}
	/**
	 * Position 0 always passes. Otherwise the user's total fashion rating must be at least the
	 * category's requirement: 120 against 150 gives false, and 150 against 150 gives true. An
	 * out-of-range position gives false.
	 */
	private boolean isCateFashionMeet(int selectedCatePosition)
	{
		boolean returnVal = false;
		if(selectedCatePosition == 0)
		{
			returnVal = true;
		}
		else
		{
			if(jobCategoryList != null && jobCategoryList.size() > selectedCatePosition)
			{
				User gameUser = DreamLifeConfig.getInstance(activity).getGameUser();
				int userTotalFashionRating = gameUser.getTotalFashionRating();
				JobCategory jc=jobCategoryList.get(selectedCatePosition);
				if(jc!=null)
				{
					// Here the total rating must be at least the requirement, as in the lock
					// display.
					if(userTotalFashionRating>=jc.getTotalFashonRatingRequired())
					{
						returnVal = true;
					}
					else
					{
						returnVal = false;
					}
				}
			}
		}
		return returnVal;
	}
	
	/**
	 * Method updateLockCategoryStateAtCategoryButtons() will update the lock state of the categories.
	 * This method will make the lock images visible or invisible based on whether 
	 * a particular category is accessible or not, and shows a star for every done job
	 * of an accessible category.
	 * 
	 * The first category is always accessible. Any other category is accessible when
	 * the previous category in the list is completed and the user's total fashion
	 * rating meets the category's requirement.
	 */
	private void updateLockCategoryStateAtCategoryButtons()
	{
		// The total rating is read once and used to check every category in this pass.
		User gameUser = DreamLifeConfig.getInstance(activity).getGameUser();
		int userTotalFashionRating = gameUser.getTotalFashionRating();
		ImageView lockImageView;
		ImageView backImageView;
		ArrayList<Job> jobsList;
		ImageView starImageView=null;
		JobCategory selectedJobCategory;
		int jobListSize = -1;
		int selectedCategoryListPosition;
		int categoryReqTotalFashionRating;
		
		if(jobCategoryList != null)
		{
			int categoryListSize = jobCategoryList.size();
			for(int i=0;i<categoryListSize;i++)
			{
				selectedCategoryListPosition = i;
				selectedJobCategory	=	jobCategoryList.get(i);
				categoryReqTotalFashionRating = selectedJobCategory.getTotalFashonRatingRequired();
				
				lockImageView = (ImageView)jobView.findViewById(categoryLockImageIds[i]);
				backImageView = (ImageView)jobView.findViewById(categoryStarBackgroundImageIds[i]);
				
				// A category is open when it is the first, or when its predecessor is done and the
				// rating is high enough. For example, category 1 with category 0 done, rating 200
				// and requirement 150 shows its stars; with requirement 250 it shows its lock.
				if((selectedCategoryListPosition == 0) ||
					((isPreviousCategoryDone(selectedCategoryListPosition))
					&& (userTotalFashionRating >= categoryReqTotalFashionRating)))
				{
					lockImageView.setVisibility(View.INVISIBLE);
					backImageView.setVisibility(View.VISIBLE);

					jobsList = jobCategoryList.get(i).getJobs();
					if(jobsList != null)
					{
						jobListSize = jobsList.size();
					}
					// Stars for category i start at jobListSize × i; with five jobs, category 3
					// uses star indices 15 to 19 and job index 0 to 4, and each star is shown only
					// for a done job.
					int start = jobListSize * i;
					int index = 0;
					for(int j=start; j<(jobListSize+start); j++)
					{
						if(j < categoryStarImageIds.length)
						{
							starImageView = (ImageView)jobView.findViewById(categoryStarImageIds[j]);
						}
						if(jobsList.get(index).isJobDone())
						{
							starImageView.setVisibility(View.VISIBLE);
						}
						else
						{
							starImageView.setVisibility(View.INVISIBLE);
						}
						index++;
					}
				}
				else
				{
					lockImageView.setVisibility(View.VISIBLE);
					backImageView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	
	/**
	 * Method updateJobObject() will update the job level, job progress and it's
	 * reward values. This method takes jobSlotId and fetch correct object from it.
	 * @param jobSlotId
	 * @param holder
	 */
	public void updateJobObject(int jobSlotId, ViewHolder holder)
	{
		// Fills one list row for the job at jobSlotId. The row's lock or perform image depends on
		// the user's current rating, not the total rating. The first three levels are scanned for
		// the one to show, and the lock pass runs again at the end.
		User gameUser = DreamLifeConfig.getInstance(activity).getGameUser();
		 
		int userCurrentFashionRating 		= gameUser.getCurrentFashionRating();
		
		int jobReqCurrentFashionRating		= selectedCategoryJobsList.get(jobSlotId).getFashionRatingReq();
		CustomTagObject customTagObject;
		Job job										= selectedCategoryJobsList.get(jobSlotId);
		ArrayList<JobLevel> jobLevelsList	= job.getJovLevels();
		JobLevel jobLevel;
		int calculatePercentage;
		int jobLevelsListSize	= 0;
		
		// With current rating 80 and a job requirement of 100, the lock image is shown and the
		// perform image is removed from layout (GONE).
		if(userCurrentFashionRating >= jobReqCurrentFashionRating)
		{
			holder.lockJobImage.setVisibility(View.GONE);
			holder.performJobImage.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.lockJobImage.setVisibility(View.VISIBLE);
			holder.performJobImage.setVisibility(View.GONE);
		}
		
		if(jobLevelsList != null)
		{
			jobLevelsListSize = jobLevelsList.size();
		}
		// Skips levels whose XP has reached the requirement unless the level number is 3. For
		// levels at 100/100 and 40/200, the second level is shown with currentLevelNumberInJob 2.
		// A job with all three levels full still shows level 3, and a job with no levels leaves
		// the row text unchanged.
		for(int i=0;i<3;i++)
		{
			if(i < jobLevelsListSize)
			{
				jobLevel = jobLevelsList.get(i);
				if((jobLevel.getTotalJobXpAchieved() >= jobLevel.getJobXpRequired())
					&& (jobLevel.getLevelNum() != 3))
				{
					continue;
				}
			}
			else
			{
				break;
			}

			CustomTagObject currentJobtagObjectObj = null;
			JobLevel currentJobLevel	= null;
			int currentLevelNumberInJob = -1;
			
			currentJobLevel				=	jobLevel;
			currentLevelNumberInJob = i+1;
			
			currentJobtagObjectObj = new CustomTagObject(currentJobLevel, currentLevelNumberInJob, jobSlotId, job, holder);
			customTagObject = currentJobtagObjectObj;
			
			holder.jobDescription.setText(job.getJobTitle());
			
			// XP is divided as floats and the percentage truncated; 40 of 200 gives 20, and 199 of
			// 200 gives 99.
			calculatePercentage = (int)((((float)(jobLevel.getTotalJobXpAchieved()))/jobLevel.getJobXpRequired())*100);
			holder.progressBar.setProgress(calculatePercentage);
			holder.progressPercentageValue.setText(String.valueOf(String.valueOf(calculatePercentage)+'%'));
			
			holder.levelNo.setText("Level"+jobLevel.getLevelNum());
			holder.coinValue.setText(String.valueOf(jobLevel.getCoinReward()));
			holder.energyValue.setText(String.valueOf(jobLevel.getEnergyCosts()));
			holder.hotnessValue.setText(String.valueOf(job.getFashionRatingReq()));

			// Both images carry the same tag, so a perform click gets the level, its 1-based
			// position in the job, the slot and the holder, which performJob needs to refresh this
			// row.
			holder.performJobImage.setTag(customTagObject);
			holder.lockJobImage.setTag(customTagObject);
			break;
		}
		
		/**
		 * As all job levels for a job might have been completed, it is a good idea to
		 * update the state of each category. The Reason that we are calling it here
		 * because of the fact that when we complete a job at hand, it might be the last
		 * job in the job list, and also it is a part of the category. When we complete 
		 * such a job that belongs to the last category (say, eg: third out of four), it 
		 * performs no check as there is no next job in the job list at hand. 
		 * Hence to complete the chain, this call needs to be performed. 
		 */
		updateLockCategoryStateAtCategoryButtons();
	}


	/** A default public call to hide the dialog. */
	public void hide()
	{
		// Clears the career street view double-tap flag and the showing flag, plays the door
		// sound, then cancels the dialog instead of dismissing it.
		GameFlags.getInstance(context).setCareerStreetViewDoubleTapOn(false);
		isCareerJobDialogShowing = false;
		try
		{
			soundController.setEventSound(R.raw.dl_door);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		cancel();
	}

	/**
	 * Opening a tab checks, in order, that the previous category is done and then that the total
	 * rating meets the requirement, each with its own modal message. Only when both pass is the
	 * category selected, its tab highlighted and the list rebuilt.
	 */
	private void jobCateClicked(int catePos)
	{
		if(!isPreviousCategoryDone(catePos))
		{
			new CareerModalDialog(context).lockedCareerCategory();
		}
		else if(!isCateFashionMeet(catePos))
		{
			StringBuffer descriptionBuffer;
			descriptionBuffer = new StringBuffer();
			// The message reads as the common rating text, a space, the required total rating, a
			// space, and the career rating text.
			descriptionBuffer.append(context.getString(R.string.need_more_fashion_rating_common));
			descriptionBuffer.append(" ");
			descriptionBuffer.append(jobCategoryList.get(catePos).getTotalFashonRatingRequired());
			descriptionBuffer.append(" ");
			descriptionBuffer.append(context.getString(R.string.need_more_fashion_rating_career));
			new CareerModalDialog(context).needHigherTotalFashionRatingDialog(descriptionBuffer.toString(), false);
		}
		else
		{
			populateCatagoryItemArray(catePos);
			String bitmapName=categoryIconIds[0];
			if(catePos==0)
			{
				bitmapName=bitmapName+"_highlighted";
			}
			categoryButton1.setBackgroundDrawable(resourceManager.getBitmapDrawableCached(bitmapName,"Common"));
			
			bitmapName=categoryIconIds[1];
			if(catePos==1)
			{
				bitmapName=bitmapName+"_highlighted";
			}
			categoryButton2.setBackgroundDrawable(resourceManager.getBitmapDrawableCached(bitmapName,"Common"));
			
			bitmapName=categoryIconIds[2];
			if(catePos==2)
			{
				bitmapName=bitmapName+"_highlighted";
			}
			categoryButton3.setBackgroundDrawable(resourceManager.getBitmapDrawableCached(bitmapName,"Common"));
			
			bitmapName=categoryIconIds[3];
			if(catePos==3)
			{
				bitmapName=bitmapName+"_highlighted";
			}
			categoryButton4.setBackgroundDrawable(resourceManager.getBitmapDrawableCached(bitmapName,"Common"));
			
			populateVerticallJobsListView();
		}
		
	}

	@Override
	public void onClick(View v)
	{
		// Dispatches by view id, covering this dialog's own views and the list rows' perform and
		// lock images.
		switch(v.getId())
		{
			case R.id.topBarCoinConatiner:
				
				AtmSelectView.getInstance(activity).show();
			break;

			case R.id.topBarCashConatiner:
				AtmSelectView.getInstance(activity).show();
			break;

			case R.id.performJobImage:
				CustomTagObject customTagObject = (CustomTagObject) v.getTag();
				if(customTagObject != null)
				{
					// getInstance with this dialog's own context returns this same dialog, so the
					// job is performed here. The coin animation then runs after performJob
					// returns, whatever its outcome.
					CareerJobViewDialog.getInstance(context).performJob(customTagObject);
					coinAnimation.runAnimations(0, 0, 10, 100);
				}
			break;

			case R.id.lockJobImage:
				new CareerModalDialog(context).needHigherTotalFashionRatingDialog(context.getString(R.string.need_more_current_fashion_rating_career_job), false);
			break;

			// The first tab is selected without any lock check, matching the rule that category 0
			// is always open, and it is always the highlighted one.
			case R.id.categoryButton1:
				
				populateCatagoryItemArray(0);
				String bitmapName=categoryIconIds[0];
				
				bitmapName=bitmapName+"_highlighted";
				
				categoryButton1.setBackgroundDrawable(resourceManager.getBitmapDrawableCached(bitmapName,"Common"));
				
				bitmapName=categoryIconIds[1];
				
				categoryButton2.setBackgroundDrawable(resourceManager.getBitmapDrawableCached(bitmapName,"Common"));
				
				bitmapName=categoryIconIds[2];
			
				categoryButton3.setBackgroundDrawable(resourceManager.getBitmapDrawableCached(bitmapName,"Common"));
				
				bitmapName=categoryIconIds[3];
			
				categoryButton4.setBackgroundDrawable(resourceManager.getBitmapDrawableCached(bitmapName,"Common"));
				
				populateVerticallJobsListView();
				
			break;

			case R.id.categoryButton2:
					jobCateClicked(1);
			break;

			case R.id.categoryButton3:
				jobCateClicked(2);
			break;

			case R.id.categoryButton4:
				jobCateClicked(3);
			break;
			
			case R.id.leaveButton:
				hide();
			break;
		}
	}

	/**
	 * Method performJob() will be used to update the game values when you perform any
	 * given job and its corresponding levels. This method will update the value of coins,
	 * energy, title and if there is any clothing item in the reward pool, different factor
	 * will be updated related to it.
	 */
	public void performJob(CustomTagObject customTag)
	{

		// Performs one run of a job level. With enough energy it adds coins and the bonus, takes
		// the level's energy cost and adds that cost to the running total of job energy. Unless
		// the job is already done, it adds the cost as level XP and may complete the level, the
		// job and the category. It then refreshes the row. With too little energy it only shows
		// the not-enough-energy dialog.
		DreamLifeConfig config = DreamLifeConfig.getInstance(context);
		User gameUser = config.getGameUser();

		JobLevel jobLevel = customTag.currentJoblevel;

		if(gameUser.getStats().getEnergy() >= jobLevel.getEnergyCosts())
		{
			try
			{
				SoundController.getInstance(context).setEventSound(R.raw.dl_performjob);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			int currentCoins					= gameUser.getStats().getCoin();
			int rewardCoins 					= jobLevel.getCoinReward();

			// The bonus comes from calculateBonus on the base reward: a reward of 50 with a bonus
			// of 12 adds 62 coins.
			rewardCoins += calculateBonus(rewardCoins);

			int currentEnergy 					= gameUser.getStats().getEnergy();
			int rewardEnergyCost 				= jobLevel.getEnergyCosts();




			/**
			 * Update Coins.
			 */
			currentCoins += rewardCoins;
			gameUser.getStats().setCoin(currentCoins);


			/**
			 * Update Energy
			 */
			currentEnergy -= rewardEnergyCost;
			gameUser.getStats().setEnergy(currentEnergy);

			/**
			 * Sum of all energy spent in job performances
			 */
			config.jobEnergySpent += rewardEnergyCost;

			// A done job still pays coins and spends energy, but returns here before XP, the
			// database or any dialog is touched, and without refreshing the row.
			if(customTag.currentJob.isJobDone())
			{
				GameFlags.getInstance(context).isCareerJobLockDoubleTapOn = false;
				return;
			}
			/**
			 * Update Level State (i.e, a particular level in a job is done or not).
			 * For this, Job XP and Job Energy will be taken into account.
			 */
			int totalJobXpAchieved = jobLevel.getTotalJobXpAchieved() + jobLevel.getEnergyCosts();
			jobLevel.setTotalJobXpAchieved(totalJobXpAchieved);


			jobsDBHandler.updateJobLevelCompleteness(customTag.currentJob.getJobId(), jobLevel.getLevelNum(), totalJobXpAchieved);

			if(jobLevel.getTotalJobXpAchieved() >= jobLevel.getJobXpRequired())
			{

				// Every finished level, whatever its number, adds its mastery cash reward to the
				// user's cash.
				int totalCash = gameUser.getStats().getCash() + jobLevel.getLevelMasteryCashRewad();
				gameUser.getStats().setCash(totalCash);
				// Finishing the third level finishes the job. It is marked done in memory and in
				// the database, and the completion is reported through JobsApi before the category
				// check.
				if(customTag.currentLevelNumberInJob >= 3)
				{
					//Update in-memory Bean
					jobLevel.setLevelDone(true);

					//Update DB state
					jobsDBHandler.updateJobLevelDone(customTag.currentJob.getJobId(), jobLevel.getLevelNum());

					/**
					 * The last level of the job is complete, so the whole job is marked done.
					 */
					customTag.currentJob.setJobDone(true);

					jobsDBHandler.updateJobItemDone(customTag.currentJob.getJobId());

					new JobsApi(context).completeJobApiCareer(customTag.currentJob.getJobId(),-1,-1);
					/**
					 * Find the number of completed jobs again after completing the current job, as
					 * we can compare the same with total number of jobs, to see if the category
					 * is completed or not.
					 */
					int jobCount = 0;
					// Counts done jobs in the selected category after this job was marked done;
					// for example 5 of 5 completes the category.
					int selectedCategoryJobsListSize = selectedCategoryJobsList.size();
					for(int i=0; i<selectedCategoryJobsListSize; i++)
					{
						if(selectedCategoryJobsList.get(i).isJobDone())
						{
							jobCount++;
						}
					}

					boolean isCategoryCompleted = false;
					int buildingId = 0;
					if(jobCount==selectedCategoryJobsListSize)
					{
						// The category is marked done before the lock pass so the next tab unlocks
						// at once, and setTitle runs before the API call so getTitle sends the new
						// title.
						jobCategoryList.get(selectedCategoryListPosition).setCategoryDone(true);
						updateLockCategoryStateAtCategoryButtons();
						isCategoryCompleted = true;
						setTitle();

						// Gender 1 and 0 each pick an event building for the clothing reward;
						// eventReward runs before the mastery dialog, which shows the reward names
						// it records.
						if(gameUser.getGender()==1)
						{
							buildingId=DreamLifeBuildingConstants.BUILDING_EVENT_MALE;
						}
						else if(gameUser.getGender()==0)
						{
							buildingId=DreamLifeBuildingConstants.BUILDING_EVENT_FEMALE;
						}

						new JobsApi(context).completeJobApiCareer(customTag.currentJob.getJobId(),-1, getTitle());
						eventReward(buildingId);

						/**
						 * Update DB to make the category completed.
						 */
						jobsDBHandler.updateJobCategoryDone(jobCategoryList.get(selectedCategoryListPosition).getCategoryId());

						// A stored preference makes the next-goal dialog appear only the first
						// time any category is fully completed.
						boolean allThreeLevelsOfAllJobInACategoryCompleted = DreamLifeUtils.getInstance(activity).
								getBooleanValuesFromPreference("allThreeLevelsOfAllJobInACategoryCompleted", false);
						if(!allThreeLevelsOfAllJobInACategoryCompleted)
						{
							DreamLifeUtils.getInstance(activity).setBooleanValuesToPreference("allThreeLevelsOfAllJobInACategoryCompleted", true);
							new ModalDialog(activity).CheckNextGoal();
						}
					}
					

					/**
					 * Display modal dialog saying that a particular category has been completed
					 * only if the category in question is not the last one, otherwise the whole
					 * job element as a whole has been completed.
					 */
					if((selectedCategoryListPosition+1) < 4)
					{
						int nextCategoryTitleNeedToBeAquired1 = jobCategoryList.get(selectedCategoryListPosition+1).getCategoryMarteryTitle();
						int title = jobCategoryList.get(selectedCategoryListPosition).getCategoryMarteryTitle();
						Bonus bonus = DreamLifeConfig.getInstance(activity).getBonusMap().get(title);
						Bonus nextBonus = DreamLifeConfig.getInstance(activity).getBonusMap().get(nextCategoryTitleNeedToBeAquired1);
						if(bonus != null && nextBonus != null)
						{
							new CareerModalDialog(context).jobMasteryDialog(bonus.getCategoryTitle(), nextBonus.getCategoryTitle(), isCategoryCompleted, jobLevel.getLevelMasteryCashRewad(),careerCategoryUpRewardAssetName,careerCategoryUpRewardItemName);
						}
					}

				}
				else
				{
					//Update in-memory Bean
					jobLevel.setLevelDone(true);

					//Update DB state
					jobsDBHandler.updateJobLevelDone(customTag.currentJob.getJobId(), jobLevel.getLevelNum());

					/*
					 * Fetch title with bonus for the selected job category
					 */
					int title = jobCategoryList.get(selectedCategoryListPosition).getCategoryMarteryTitle();
					// Finishing level 1 or 2 marks only that level done and shows the level-up
					// dialog with the next level number; the bonus map must hold an entry for the
					// category's mastery title.
					Bonus bonus = DreamLifeConfig.getInstance(activity).getBonusMap().get(title);

					//Show level up dialog
					new CareerModalDialog(context).jobLevelUpDialog(customTag.currentLevelNumberInJob+1, bonus.getCategoryTitle());
				}
			}

			// After any level-1 perform, a one-time preference check counts jobs in the category
			// whose first level is done; when all are, it stores the flag and shows the next-goal
			// dialog.
			if(customTag.currentLevelNumberInJob == 1)
			{

				int jobCount = 0;
				int selectedCategoryJobsListSize = selectedCategoryJobsList.size();


				boolean firstLevelsOfAllJobsInACategoryCompleted = DreamLifeUtils.getInstance(activity).
						getBooleanValuesFromPreference("firstLevelsOfAllJobsInACategoryCompleted", false);
				if(!firstLevelsOfAllJobsInACategoryCompleted)
				{

					for(int i=0; i<selectedCategoryJobsListSize; i++)
					{

						if(selectedCategoryJobsList.get(i).getJovLevels().get(0).isLevelDone())
						{
							jobCount++;
						}
					}



					if(jobCount==selectedCategoryJobsListSize)
					{
						DreamLifeUtils.getInstance(activity).setBooleanValuesToPreference("firstLevelsOfAllJobsInACategoryCompleted", true);
						new ModalDialog(activity).CheckNextGoal();
					}
				}
			}

			// Refreshes the row from the tag, so it moves to the next level once the current one
			// is done, and runs the lock pass again.
			updateJobObject(customTag.jobSlotId, customTag.viewHolder);
			GameFlags.getInstance(context).isCareerJobLockDoubleTapOn = false;
		}
		else
		{
			new GenralModalDialogs(context).showNotEnoughEnergyDialog();
		}



	}

	/**
	 * Picks one clothing item from the given event building at random, seeded with the current
	 * time. It adds the item's fashion rating to the user's total and adds the item to the bought
	 * list. It also records the item's names for the mastery dialog and updates the item in the
	 * database.
	 */
	private void eventReward(int buildingId)
	{
		ClothingItemDBHandler clothingItemDBHandler 	= new ClothingItemDBHandler(context);
		ArrayList<ClothingItem> clothingItems = null;
		clothingItems = clothingItemDBHandler.getAllClothingItems(buildingId);
		

		
		if(clothingItems != null)
		{
			int index;
			Random random = new Random();
			random.setSeed(System.currentTimeMillis());
			index = random.nextInt(clothingItems.size());



			// The rating and bought-list changes apply only when the item is present and the
			// global clothing list is loaded; the names and the database update after this block
			// happen either way.
			if(clothingItems.get(index) != null && DreamLifeConfig.getInstance(activity).getAllClothingItemsList() != null)
			{
				int value=DreamLifeConfig.getInstance(activity).getGameUser().getTotalFashionRating()+clothingItems.get(index).getFashionRating();
				DreamLifeConfig.getInstance(activity).getGameUser().setTotalFashionRating(value);

				DreamLifeConfig.getInstance(activity).getGameUser().addBoughtItemToList(clothingItems.get(index));
			}
			
			
			careerCategoryUpRewardAssetName=clothingItems.get(index).getAssetName();
			careerCategoryUpRewardItemName=clothingItems.get(index).getItemName();
			clothingItemDBHandler.updateClothingItem(clothingItems.get(index).getItemId());
		}
	}
	/**
	 * Maps the career path to a title setter (2 to actor, 3 to model, 1 to singer) and stores the
	 * selected category's mastery title; other paths change nothing.
	 */
	private void setTitle()
	{
		if(myCareerPath==2)
		{
			DreamLifeConfig.getInstance(context).getGameUser().setCareerActorTitle(jobCategoryList.get(selectedCategoryListPosition).getCategoryMarteryTitle());
		}
		else if(myCareerPath==3)
		{
			DreamLifeConfig.getInstance(context).getGameUser().setCareerModelTitle(jobCategoryList.get(selectedCategoryListPosition).getCategoryMarteryTitle());
		}
		else if(myCareerPath==1)
		{
			DreamLifeConfig.getInstance(context).getGameUser().setCareerSingerTitle(jobCategoryList.get(selectedCategoryListPosition).getCategoryMarteryTitle());
		}
	}
	/**
	 * Mirror of setTitle that reads the stored title for the current career path, returning 0 for
	 * any other path.
	 */
	private int getTitle()
	{
		int i=0;
		if(myCareerPath==2)
		{
			i=DreamLifeConfig.getInstance(context).getGameUser().getCareerActorTitle();
		}
		else if(myCareerPath==3)
		{
			i=DreamLifeConfig.getInstance(context).getGameUser().getCareerModelTitle();
		}
		else if(myCareerPath==1)
		{
			 i=DreamLifeConfig.getInstance(context).getGameUser().getCareerSingerTitle();
		}
		return i;
	}
	


	/**A private method used to calculate the bonus coins for a job performance
     *  from avatar effects, relationship and personality.*/
	private int calculateBonus(int jobPerfomCoinReward)
	{
		DreamLifeConfig dreamLifeConfig = DreamLifeConfig.getInstance(activity);
		User gameUser = dreamLifeConfig.getGameUser();
		int total=0;
		int extraFromEffects=jobPerfomCoinReward;

		float extraFromEffectsAdd 	= gameUser.getAvatarCharmedLifeBonusAdditionFator();
		float extraFromEffectsMultiply	= (extraFromEffects*gameUser.getAvatarCurrentClothingCareerBonusMultiplicationFactor());
		total+=extraFromEffectsAdd+extraFromEffectsMultiply;


		// Any relationship adds its status value; the partner's title bonus below needs the
		// relationship not to be an NPC relation.
		if(dreamLifeConfig.getRelationship() != null)
		{
			total+= dreamLifeConfig.getRelationship().getRelationStatus();
		}

		//Fetch Career Title Bonus
		if(dreamLifeConfig.getRelationship() != null && !dreamLifeConfig.getRelationship().isNPCRelation())
		{
			HashMap<Integer, Bonus> hashMap = dreamLifeConfig.getBonusMap();
			Bonus careerBonus = null;

			// The partner's title for the same career path as this dialog is looked up in the
			// bonus map, and a missing entry adds nothing.
			if(myCareerPath==2)
			{
				careerBonus = hashMap.get(dreamLifeConfig.getRelationship().getRealtionUser().getCareerActorTitle());
				if(careerBonus != null)
				{
					total+= careerBonus.getBonusValue();
				}
			}
			else if(myCareerPath==3)
			{
				careerBonus = hashMap.get(dreamLifeConfig.getRelationship().getRealtionUser().getCareerModelTitle());
				if(careerBonus != null)
				{
					total += careerBonus.getBonusValue();
				}
			}
			else if(myCareerPath==1)
			{
				careerBonus = hashMap.get(dreamLifeConfig.getRelationship().getRealtionUser().getCareerSingerTitle());
				if(careerBonus != null)
				{
					total+= careerBonus.getBonusValue();
				}
			}
		}

		// Each career path has one personality id that earns a multiplier on the base reward; with
		// a multiplier of 0.1, a reward of 100 adds 10, and other paths or personalities add
		// nothing.
		if(myCareerPath==2
				&& gameUser.getPersonalityId() == 5){
			PersonalityBonus personalityBonus = dreamLifeConfig.getPersonalityHashMap().get(gameUser.getPersonalityId());

			extraFromEffectsMultiply	= (jobPerfomCoinReward*
					(personalityBonus.getMultiplicationBonusValue()));
			total 						+= extraFromEffectsMultiply;
		}
		else if(myCareerPath==3
				&& gameUser.getPersonalityId() == 4){
			PersonalityBonus personalityBonus = dreamLifeConfig.getPersonalityHashMap().get(gameUser.getPersonalityId());

			extraFromEffectsMultiply	= (jobPerfomCoinReward*
					(personalityBonus.getMultiplicationBonusValue()));
			 total 						+= extraFromEffectsMultiply;
		}
		else if(myCareerPath==1
				&& gameUser.getPersonalityId() == 3){
			PersonalityBonus personalityBonus = dreamLifeConfig.getPersonalityHashMap().get(gameUser.getPersonalityId());

			extraFromEffectsMultiply	= (jobPerfomCoinReward*
					(personalityBonus.getMultiplicationBonusValue()));
			 total 						+= extraFromEffectsMultiply;
		}
		return total;
	}
	
	
	/**
	 * Menu and search keys are consumed. Back is handled on key up (action 1, ACTION_UP) through
	 * hide, so the sound and flags are reset; back key down and all other keys return false.
	 */
	private OnKeyListener onkeyListener	=	new OnKeyListener()
	{
	     public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	     {
	         boolean returnValue = true;
	         if(keyCode	==	KeyEvent.KEYCODE_MENU
	        		 || keyCode	==	KeyEvent.KEYCODE_SEARCH)
	         {
	      		
	           returnValue = true;
	         }
	         else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == 1)
	         {
	      		hide();
	      		returnValue = true;
	         }
	         else
	         {
	           returnValue = false;
	         }
	         return returnValue;
	     }
	};
	
	
	/**
	 * Reads the static showing flag that show and hide maintain.
	 */
	public static boolean isCareerJobDialogShowing() {
		return isCareerJobDialogShowing;
	}

	/**
	 * Overwrites the static showing flag without showing or hiding any dialog.
	 */
	public static void setCareerJobDialogShowing(boolean isCareerJobDialogShowing) {
		CareerJobViewDialog.isCareerJobDialogShowing = isCareerJobDialogShowing;
	}

	/**
	 * intialize views for topBar
	 */
	private void careerIntializeUpdateViews()
	{
		careerCashText = (TextView)jobView.findViewById(R.id.cashCount);
		careerCashText.setTextColor(Color.WHITE);
		careerCashText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DORISBR.TTF"));
		careerCoinsText = (TextView)jobView.findViewById(R.id.coinCount);
		careerCoinsText.setTextColor(Color.WHITE);
		careerCoinsText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DORISBR.TTF"));
		careerHotnessText = (TextView)jobView.findViewById(R.id.hotnessCount);
		careerHotnessText.setTextColor(Color.WHITE);
		careerHotnessText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DORISBR.TTF"));
		careerEnergyText = (TextView)jobView.findViewById(R.id.energyCount);
		careerEnergyText.setTextColor(Color.WHITE);
		careerEnergyText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DORISBR.TTF"));
		careerEnergyTimeText = (TextView)jobView.findViewById(R.id.energyTimer);
		careerEnergyTimeText.setTextColor(Color.WHITE);
		careerEnergyTimeText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DORISBR.TTF"));
		dreamLifeUtils.scaleTextViewSize(careerCashText);
		dreamLifeUtils.scaleTextViewSize(careerCoinsText);
		dreamLifeUtils.scaleTextViewSize(careerHotnessText);
		dreamLifeUtils.scaleTextViewSize(careerEnergyText);
		dreamLifeUtils.scaleTextViewSize(careerEnergyTimeText);
	}

	/**
	 * Method updates the top bar content
	 */
	public void careerUpdateViews()
	{
		User gameUser = DreamLifeConfig.getInstance(context).getGameUser();
		Stats stats = gameUser.getStats();
		strBuild = null;
		strBuild = new StringBuilder();
		strBuild.append(stats.getCoin());
		careerCoinsText.setText(strBuild.toString());
		strBuild = null;
		strBuild = new StringBuilder();
		strBuild.append(stats.getCash());
		careerCashText.setText(strBuild.toString());
		strBuild = null;
		strBuild = new StringBuilder();
		strBuild.append(gameUser.getTotalFashionRating());
		careerHotnessText.setText(strBuild.toString());
		strBuild = null;
		strBuild = new StringBuilder();
		strBuild.append(stats.getEnergy()).append("/").append(stats.getMaxEnergy());
		careerEnergyText.setText(strBuild.toString());
		if(stats.getEnergy() >= stats.getMaxEnergy())
		{
			strBuild = null;
			strBuild = new StringBuilder();
			strBuild.append(context.getString(R.string.full));
			careerEnergyTimeText.setText(strBuild.toString());
		}
		else
		{
			strBuild = null;
			strBuild = new StringBuilder();
			strBuild.append(stats.getLeftMinutes()).append(":").append(stats.getLeftSecondsString());
			careerEnergyTimeText.setText(strBuild.toString());
		}
	}

	/**
	 * Looks up the six coin views; the constructor calls it before building the array for
	 * FireworkAnimation.
	 */
	private void initAnimations(){
		coinAnimation1 = (ImageView)jobView.findViewById(R.id.coinAnimation1);
		coinAnimation2 = (ImageView)jobView.findViewById(R.id.coinAnimation2);
		coinAnimation3 = (ImageView)jobView.findViewById(R.id.coinAnimation3);
		coinAnimation4 = (ImageView)jobView.findViewById(R.id.coinAnimation4);
		coinAnimation5 = (ImageView)jobView.findViewById(R.id.coinAnimation5);
		coinAnimation6 = (ImageView)jobView.findViewById(R.id.coinAnimation6);
	}
}
