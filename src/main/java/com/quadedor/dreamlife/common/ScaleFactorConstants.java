/*
 * Builds one shared set of per-device layout numbers (scale factors, pixel offsets and party-venue
 * coordinates) that scene code reads directly from public fields or through a few getters. On
 * first use the constructor reads screen size and base scale factors from DreamLifeConfig and
 * sorts the screen width into one of three bands. It then runs the matching profile method, which
 * overwrites the field initializers. Within a profile, exact screen sizes set device flags that
 * later blocks use to override the band's base values. The interaction getters look at the width
 * band again on every call and add offsets to the stored values.
 */
package com.quadedor.dreamlife.common;

import android.content.Context;
import android.util.Log;

/**
 * Most fields are public and mutable, so callers read them directly. An initializer stays in
 * effect only when the chosen profile never assigns that field. For example, streetAvatarScale
 * keeps 0.40 on widths above 1024 because tenInchesTabletScaleFactor does not set it.
 */
public class ScaleFactorConstants {

	/**
	 * The single instance, created lazily by getInstance and kept for the life of the process.
	 */
	private static ScaleFactorConstants scaleFactorConstants = null;

	/**
	 * Kept so the interaction getters can look up DreamLifeConfig again after construction.
	 */
	private Context context = null;

	/**
	 * Copied once in the constructor. Profile methods multiply some base numbers by it, so the
	 * products are fixed at construction and do not follow later config changes.
	 */
	private float scaleFactorX = 0;

	private float scaleFactorY = 0;
	
	//friend managment
	public float friendManagmentBackGroundScaleX_Y=1.0f;
	
	public float friendManagmentBitmapScaleX_Y=1.0f;
	
	public float friendManagmentFaceScaleX_Y=1.0f;
	//avatar Friend Management
	public int friendManagmentBackGroundPointX_Y=0;
	
	public int friendManagmentBitmapPointX_Y=0;
	
	/**
	 * In every profile the male and female face points share the same X and differ only in Y. On
	 * widths up to 854, for example, both X values are -90 and Y is 28 for female and 80 for male.
	 */
	public int friendManagmentFaceMalePointX=0;
	public int friendManagmentFaceMalePointY=0;
	
	public int friendManagmentFaceFemalePointX=0;
	public int friendManagmentFaceFemalePointY=0;
	public int friendManagmentTextPointX=0;
	public int friendManagmentTextPointY=0;
	
	
	// SCENES ---- Closet, Career, Shopping, DressUp

	public float closetBackGroundScaleX = 0.88f;

	public float closetBackGroundScaleY = 1.0f;
	
	public float closetAvatarScale=0.85f;

	public float careerBackGroundScaleX = 0.88f;

	public float careerBackGroundScaleY = 1.15f;

	public float dressUpBackGroundScaleX = 1.0f;

	public float dressUpBackGroundScaleY = 1.0f;

	public float dressUpAssetThumScaleX = 1.0f;

	public float dressUpAssetThumScaleY = 1.0f;

	/**
	 * Set to 0 in all three profiles. The matching Y offset is 30 on tablets and 43 on widths up
	 * to 854.
	 */
	public int dressUpBackGroundPointX = 0;

	public int dressUpBackGroundPointY = 0;

	public float shoppingBackGroundScaleX = 0.7700f;

	public float shoppingBackGroundScaleY = 0.65f;

	public float shoppingAssetThumScaleX = 0.5f;

	public float shoppingAssetThumScaleY = 0.5f;

	public float shoppingBuyButtonScaleX = 0.4f;

	public float shoppingBuyButtonScaleY = 0.4f;

	public float shoppingCornerImagesScaleX = 0.77f;

	public float shoppingCornerImagesScaleY = 0.77f;

	public float closetCornerImagesScaleX = 0.73f;

	public float closetCornerImagesScaleY = 0.73f;

	public float dressUpAvatarBackgroundScaleX = 1.0f;

	public float dressUpAvatarBackgroundScaleY = 1.0f;
	
	public float dressUpAvatarScale=1.0f;


	// INTERACTION

	private int interactionSceneOtherPlayerPointX = 0;

	/**
	 * Both interaction X values are private. They are reachable only through their getters, which
	 * add offsets that depend on the width band.
	 */
	private int interactionSceneMyPlayerPointX = 0;
	
	// Party Scene
	
	// Bitmap WIdth and Height independentp
	
	private int partyBitmapWidth=250;
	/**
	 * Every profile assigns this pair: 384x720 above width 1024, 250x450 otherwise.
	 */
	private int partyBitmapHeight=450;
	
	/**
	 * Every profile fills all eight slots of both arrays, so indexes 0 to 7 are always set. Any
	 * other index throws ArrayIndexOutOfBoundsException.
	 */
	public int[] coordinatesX=new int[8];
	
	public int[] coordinatesY=new int[8];
	
	/**
	 * All three profiles assign these four shopping avatar offsets the same values as their
	 * initializers (-5, -5, -53, -25).
	 */
	public int shoppingAvatarBackgrioundPointX=-5;
	
	public int shoppingAvatarBackgrioundPointY=-5;
	
	public int shoppingAvatarPointX=-53;
	
	public int shoppingAvatarPointY=-25;
	
	public float shoppingAvatarBackgroundScaleX = 0.88f;
	
	public float shoppingAvatarBackgroundScaleY = 1.0f;
	
	public float profileAvatarBackgroundScaleX = 0.88f;
	/**
	 * Only the seven-inch profile changes this, to 1.1. The other bands keep 0.85.
	 */
	public float profileAvatarScale=0.85f;
	
	public float profileAvatarBackgroundScaleY = 1.0f;

	public float shoppingAvatarScale=0.85f;
	
	public float cafeBackgroundScaleX=1.0f;
	
	public float cafeBackgroundScaleY=1.0f;
	
	public float cafeAssetScaleX_Y=1.0f;
	
	public float cafeLineSepratorScaleX=1.0f;
	
	public float cafeLineSepratorScaleY=1.0f;
	
	public float cafeTextOrderScaleX_Y=1.0f;
	
	public float dressUpCornerScaleX_Y=1.0f;
	
	// Modal DiAlog THuMB NAil
	public float InteractionModalDialogThumbNailScaleX_Y=1.0f;
	
	/**
	 * Ends as 0.50 on seven-inch widths and 0.25 on a DroidPro screen. Every other case keeps
	 * 0.40.
	 */
	public float streetAvatarScale=0.40f;
	
	public float avatarIntaractionSceneScale=0.8f;
	
	public float partyVenuBackgroundScaleY=1.0f;
	
	/**
	 * Only the seven-inch profile assigns this, and it sets the same 1.0 as the initializer.
	 */
	public float partyVenuAvatarsScale=1.0f;

	public float careerAvatarScale=0.95f;
	
	/**
	 * The seven-inch profile re-assigns all four display-picture scales to their initial values,
	 * so every band ends up with 0.7, 0.5, 0.5 and 0.5.
	 */
	public float relationDisplayPicMaleScale=0.7f;
	public float profileDisplayPicMaleScale=0.5f;

	public float profileDisplayPicFemaleScale=0.5f;

	public float relationDisplayPicFemaleScale=0.5f;
	
	/**
	 * Widths up to 854 get 280x535 and widths above 1024 get 450x720. The seven-inch profile sets
	 * only the scales, so it keeps 480x720.
	 */
	public int cameraPicWidth=480;
	
	public int cameraPicHeight=720;
	
	public float cameraPicScaleX=1.3f;
	
	public float cameraPicScaleY=1.1f;
	
	public int partyMyAvatarPointX=-30;
	
	/**
	 * The seven-inch profile moves this to 130. The other bands keep 90.
	 */
	public float partyMyAvatarPointY=90;
	
	
	// Salon
	public float salonBackgroundScaleX=1.0f;
	
	public float salonBackgroundScaleY=1.0f;
	
	public float salonFaceScaleX=1.0f;
	
	public float salonFaceScaleY=1.0f;
	
	public int salonFacePointX=1;
	public int salonFacePointY=1;
	
	public int salonAvatarBackPointX=0;
	public int salonAvatarBackPointY=0;
	
	public int salonAvatarPointX=0;
	public int salonAvatarPointY=0;
	
	public float salonAvatarBackScaleX=1.0f;
	
	public float salonAvatarBackScaleY=1.0f;
	
	public float salonAvatarScale=1.0f;
	
	
	

	/**
	 * isDroidPro can be set only in the band up to 854. isRazr (width 960) and isKindle (width
	 * 1024) are exclusive of each other, so at most one device flag is ever true.
	 */
	private boolean isRazr = false;

	public boolean isKindle = false;

	private boolean isDroidPro = false;

	/**
	 * Reached only through getInstance. The flags must be set before a profile method runs,
	 * because each profile reads them.
	 */
	private ScaleFactorConstants(Context context) {
		super();
		this.context = context;

		// Read before any profile method runs, because the profiles multiply base numbers by this
		// field.
		scaleFactorX = DreamLifeConfig.getInstance(context).scaleFactorX;

		scaleFactorY = DreamLifeConfig.getInstance(context).scaleFactorY;

		// Width bands: up to 854, 855 to 1024, and above 1024. For example, 800 takes
		// smartDeviceScaleFactor, 960 takes the seven-inch profile with isRazr, and 1280 takes the
		// ten-inch profile.
		if (DreamLifeConfig.getInstance(context).screenWidth <= 854) {
			Log
					.d("DroidPro", String.format("%f - %f",
							DreamLifeConfig.getInstance(context).screenWidth,
							DreamLifeConfig.getInstance(context).screenHeight));
			// Needs an exact 480x320 size. A 480x800 screen, for example, takes the plain
			// small-device values.
			if (DreamLifeConfig.getInstance(context).screenWidth == 480
					&& DreamLifeConfig.getInstance(context).screenHeight == 320) {
				this.isDroidPro = true;
			}

			// Called after isDroidPro is set, so the DroidPro override blocks inside it see the
			// flag.
			smartDeviceScaleFactor();
		} else if (DreamLifeConfig.getInstance(context).screenWidth <= 1024) {
			// Only the exact widths 960 and 1024 set a flag. A width such as 1000 gets the
			// seven-inch base values with neither override.
			if (DreamLifeConfig.getInstance(context).screenWidth == 960) {
				Log.d("ScaleFactorConstants", "this is razr");
				this.isRazr = true;
			} else if (DreamLifeConfig.getInstance(context).screenWidth == 1024)
				this.isKindle = true;
			sevenInchesTabletScaleFactor();
		} else if (DreamLifeConfig.getInstance(context).screenWidth > 1024) {
			
			tenInchesTabletScaleFactor();
		}

	}
	
	/**
	 * Uses plain assignments and reads no device flag. About a third of the values are multiplied
	 * by scaleFactorX. For example, dressUpBackGroundScaleX = 0.62 × scaleFactorX gives 1.24 when
	 * scaleFactorX is 2.0, while the pixel offsets stay fixed.
	 */
	private void tenInchesTabletScaleFactor(){
		closetBackGroundScaleX = 0.85f;

		closetBackGroundScaleY = 0.93f;
		
		closetAvatarScale=0.81f;
		
		careerBackGroundScaleX = 0.83f;

		careerBackGroundScaleY = 1.13f;
		
		careerAvatarScale=0.95f;
		
		// All three friend-management scales follow scaleFactorX here, but their pixel offsets
		// below do not.
		friendManagmentBackGroundScaleX_Y=0.76f * this.scaleFactorX;
		
		friendManagmentBitmapScaleX_Y=0.33f * this.scaleFactorX;
		
		friendManagmentFaceScaleX_Y=0.46f * this.scaleFactorX;
		
		friendManagmentBackGroundPointX_Y=-15;
		
		friendManagmentBitmapPointX_Y=6;
		
		friendManagmentFaceFemalePointX=-120;
		friendManagmentFaceFemalePointY=10;
		
		friendManagmentFaceMalePointX=-120;
		friendManagmentFaceMalePointY=60;
		
		friendManagmentTextPointX=125;
		friendManagmentTextPointY=40;

		dressUpBackGroundScaleX = 0.62f * this.scaleFactorX;

		dressUpBackGroundScaleY = 0.62f * this.scaleFactorX;

		dressUpAssetThumScaleX = 0.80f;

		dressUpAssetThumScaleY = 0.80f;

		dressUpBackGroundPointX = 0;

		dressUpBackGroundPointY = 30;

		shoppingBackGroundScaleX = 0.61f * this.scaleFactorX;

		shoppingBackGroundScaleY = 0.55f * this.scaleFactorX;

		shoppingAssetThumScaleX = 1.00f;

		shoppingAssetThumScaleY = 1.00f;

		shoppingBuyButtonScaleX = 0.80f;

		shoppingBuyButtonScaleY = 0.80f;

		shoppingCornerImagesScaleX = 0.5f * this.scaleFactorX;

		shoppingCornerImagesScaleY = 0.45f * this.scaleFactorX;

		closetCornerImagesScaleX = 0.45f * this.scaleFactorX;

		closetCornerImagesScaleY = 0.45f * this.scaleFactorX;

		dressUpAvatarBackgroundScaleX = 0.85f;
		
		dressUpAvatarBackgroundScaleY = 1.06f;
		
		dressUpAvatarScale=0.90f;

		// No subtraction applies above width 1024, so getInteractionSceneOtherPlayerPointX returns
		// 350 unchanged.
		this.interactionSceneOtherPlayerPointX = 350;

		this.interactionSceneMyPlayerPointX = 100;
		
		// Party Venu Constants
		this.partyBitmapWidth=384;
		this.partyBitmapHeight=720;
		
		// shopping Cafe
		
		this.shoppingAvatarBackgrioundPointX=-5;
		
		this.shoppingAvatarBackgrioundPointY=-5;
		
		this.shoppingAvatarPointX=-53;
		
		this.shoppingAvatarPointY=-25;
		
		this.shoppingAvatarBackgroundScaleX = 0.88f;
		
		this.shoppingAvatarBackgroundScaleY = 0.95f;
		
		this.shoppingAvatarScale=0.80f;
		
		profileAvatarBackgroundScaleY=1.0f;
		
		// X values step 300 within each pair and 200 between pairs (250, 550, 750, 1050, and so
		// on). Y repeats the pattern 50, 50, 90, 90, 20, 20, 90, 90.
		this.coordinatesX[0]=250;
		this.coordinatesY[0]=50;
		
		this.coordinatesX[1]=550;
		this.coordinatesY[1]=50;
		
		this.coordinatesX[2]=750;
		this.coordinatesY[2]=90;
		
		this.coordinatesY[3]=90;		
		this.coordinatesX[3]=1050;
		
		this.coordinatesX[4]=1250;
		this.coordinatesY[4]=20;
		
		this.coordinatesX[5]=1550;
		this.coordinatesY[5]=20;
		
		this.coordinatesX[6]=1750;
		this.coordinatesY[6]=90;
		
		this.coordinatesX[7]=2050;
		this.coordinatesY[7]=90;
		
		// Party Venue
		this.partyVenuBackgroundScaleY=1.0f;
		
		// Cafe
		
		this.cafeBackgroundScaleX=0.4f*this.scaleFactorX;
		
		// In this band every cafe factor is a multiple of scaleFactorX. The other two profiles use
		// fixed numbers.
		this.cafeBackgroundScaleY=0.43f*this.scaleFactorX;
		
		this.cafeAssetScaleX_Y=0.38f*this.scaleFactorX;
		
		this.cafeLineSepratorScaleX=0.4f*this.scaleFactorX;
		
		this.cafeLineSepratorScaleY=0.61f*this.scaleFactorX;
		
		
		this.cafeTextOrderScaleX_Y=0.53f*this.scaleFactorX;
		
		this.dressUpCornerScaleX_Y=0.75f;
		
		// Dialog Model Thumn Nails
		
		this.InteractionModalDialogThumbNailScaleX_Y=0.5f;
		
		this.cameraPicWidth=450;
		
		this.cameraPicHeight=720;
		
		this.cameraPicScaleX=1.0f;
		
		this.cameraPicScaleY=0.85f;
		
		// Salon
		this.salonBackgroundScaleX=0.5f*this.scaleFactorX;
		
		this.salonBackgroundScaleY=0.45f*this.scaleFactorX;
		
		this.salonFaceScaleX=1.0f;
		
		this.salonFaceScaleY=1.0f;
		
		this.salonFacePointX=-110;
		
		this.salonFacePointY=-15;
		
		this.salonAvatarBackPointX=-3;
		this.salonAvatarBackPointY=0;
		
		this.salonAvatarPointX=-215;
		this.salonAvatarPointY=-10;
		
		this.salonAvatarBackScaleX=0.52f;
		
		this.salonAvatarBackScaleY=0.58f;
		
		this.salonAvatarScale=1.0f;
	}

	/**
	 * Sets the band's base values first, then applies isRazr and isKindle blocks that replace or
	 * multiply them. Each override must stay below the base assignment it changes; moved above it,
	 * the override would be overwritten.
	 */
	private void sevenInchesTabletScaleFactor() {
		
		closetBackGroundScaleX = 1.10f;

		closetBackGroundScaleY = 1.21f;
		
		closetAvatarScale=1.05f;
		
		careerBackGroundScaleX = 1.05f;

		careerBackGroundScaleY = 1.45f;

		careerAvatarScale=1.10f;
		
		profileDisplayPicFemaleScale=0.5f;
		
		profileDisplayPicMaleScale=0.5f;
		relationDisplayPicFemaleScale=0.5f;
		relationDisplayPicMaleScale = 0.7f;

		
		streetAvatarScale=0.50f;
		
		// Only the background follows scaleFactorX here. The bitmap and face scales are fixed at
		// 0.70 unless a device flag replaces them below.
		this.friendManagmentBackGroundScaleX_Y=0.70f * this.scaleFactorX;
		this.friendManagmentBitmapScaleX_Y=0.70f;
		this.friendManagmentFaceScaleX_Y=0.70f;
		
		this.friendManagmentBackGroundPointX_Y=-15;
		this.friendManagmentBitmapPointX_Y=6;
		
		this.friendManagmentFaceFemalePointX=-90;
		this.friendManagmentFaceFemalePointY=33;
		
		this.friendManagmentFaceMalePointX=-90;
		this.friendManagmentFaceMalePointY=85;
		
		this.friendManagmentTextPointX=150;
		this.friendManagmentTextPointY=55;
		
		//for Razr
		if(this.isRazr){
			this.friendManagmentBackGroundScaleX_Y=0.65f * this.scaleFactorX;
			this.friendManagmentBitmapScaleX_Y=0.65f;
			this.friendManagmentFaceScaleX_Y=0.65f;
		}
		
		//for kindle
		if(this.isKindle){
			// Unlike the base and Razr values, all three Kindle scales follow scaleFactorX, and
			// the face and text offsets move closer in.
			this.friendManagmentBackGroundScaleX_Y=0.65f * this.scaleFactorX;
			this.friendManagmentBitmapScaleX_Y=0.50f * this.scaleFactorX;
			this.friendManagmentFaceScaleX_Y=0.60f * this.scaleFactorX;
			
			// Friend Managment
			this.friendManagmentFaceFemalePointX=-80;
			this.friendManagmentFaceFemalePointY=20;
			
			this.friendManagmentFaceMalePointX=-80;
			this.friendManagmentFaceMalePointY=40;
			
			this.friendManagmentTextPointX=90;
			this.friendManagmentTextPointY=30;
		}
		

		// Dress up
		dressUpBackGroundScaleX = 0.62f * this.scaleFactorX;

		dressUpBackGroundScaleY = 0.62f * this.scaleFactorX;

		dressUpAssetThumScaleX = 0.80f;

		dressUpAssetThumScaleY = 0.80f;
		
		if(this.isRazr){
			dressUpAssetThumScaleX =0.75f;

			dressUpAssetThumScaleY = 0.75f;
		}

		dressUpBackGroundPointX = 0;

		dressUpBackGroundPointY = 30;

		dressUpAvatarBackgroundScaleX = 1.08f;

		dressUpAvatarBackgroundScaleY = 1.41f;
		
		dressUpAvatarScale=1.10f;
		
		// Scaled by scaleFactorX only in this band. The ten-inch band uses a fixed 0.75 and the
		// small-device band uses 1.0.
		dressUpCornerScaleX_Y=0.82f*this.scaleFactorX;

		// shopping Cafe
		shoppingBackGroundScaleX = 0.91f;

		shoppingBackGroundScaleY = 0.83f;

		shoppingAssetThumScaleX = 0.63f;

		shoppingAssetThumScaleY = 0.63f;

		shoppingBuyButtonScaleX = 0.46f;

		shoppingBuyButtonScaleY = 0.46f;

		shoppingCornerImagesScaleX = 0.90f;

		shoppingCornerImagesScaleY = 0.93f;
		
		shoppingAvatarBackgrioundPointX=-5;
		
		shoppingAvatarBackgrioundPointY=-5;
		
		shoppingAvatarPointX=-53;
		
		shoppingAvatarPointY=-25;
		
		shoppingAvatarBackgroundScaleX = 1.1f;
		
		shoppingAvatarBackgroundScaleY = 1.25f;
		
		shoppingAvatarScale=1.05f;
		
		// Shared override for both flagged devices. The Kindle-only block below then changes other
		// shopping fields but leaves these three alone.
		if(this.isRazr||this.isKindle){
			shoppingAvatarBackgroundScaleX = 1.00f;
			
			shoppingAvatarBackgroundScaleY = 1.14f;
			
			shoppingAvatarScale=0.96f;
		}
		
		if(this.isKindle){
			// 1.274 and 1.162 are 1.4 times the base 0.91 and 0.83. The thumbnail and buy-button
			// values are about 1.3 times the base 0.63 and 0.46.
			shoppingBackGroundScaleX = 1.274f;

			shoppingBackGroundScaleY = 1.162f;
			
			// Shopping Cafe item
			shoppingAssetThumScaleX = 0.81899995f;

			shoppingAssetThumScaleY = 0.81899995f;

			shoppingBuyButtonScaleX = 0.598f;

			shoppingBuyButtonScaleY = 0.598f;
			
		}
		

		closetCornerImagesScaleX = 0.90f;

		closetCornerImagesScaleY = 1.20f;
		
		// Overrides the closet values set at the top of this method.
		if(this.isRazr||this.isKindle){
			closetBackGroundScaleX = 1.00f;

			closetBackGroundScaleY = 1.14f;
			
			closetAvatarScale=0.96f;
		}
				
		// getInteractionSceneOtherPlayerPointX subtracts 80 in this band, so callers receive 270.
		this.interactionSceneOtherPlayerPointX = 350;

		this.interactionSceneMyPlayerPointX = 100;
		
		// Party Venu Constants
		this.partyBitmapWidth=250;
		this.partyBitmapHeight=450;
		
		this.profileAvatarScale=1.1f;
		
		this.profileAvatarBackgroundScaleX = 1.1f;
		this.profileAvatarBackgroundScaleY = 1.3f;
		
		// X matches the small-device band. Y is moved down by 50 or 70: 100, 100, 160, 160, 70,
		// 70, 160, 160.
		this.coordinatesX[0]=175;
		this.coordinatesY[0]=100;
		
		this.coordinatesX[1]=375;
		this.coordinatesY[1]=100;
		
		this.coordinatesX[2]=500;
		this.coordinatesY[2]=160;
		
		this.coordinatesX[3]=700;
		this.coordinatesY[3]=160;
		
		this.coordinatesX[4]=825;
		this.coordinatesY[4]=70;
		
		this.coordinatesX[5]=1025;
		this.coordinatesY[5]=70;
		
		this.coordinatesX[6]=1150;
		this.coordinatesY[6]=160;
		
		this.coordinatesX[7]=1350;
		this.coordinatesY[7]=160;
		
		this.partyVenuBackgroundScaleY=1.25f;
		
		this.partyVenuAvatarsScale=1.0f;
		
		// Party Venue Self Avatar position in case of 7 inches tab
		this.partyMyAvatarPointX=-30;
		
		this.partyMyAvatarPointY=130;
		
		// Cafe
		this.cafeBackgroundScaleX=0.75f;
		
		this.cafeBackgroundScaleY=0.80f;
		
		this.cafeAssetScaleX_Y=0.7f;
		
		this.cafeLineSepratorScaleX=0.8f;
		
		this.cafeLineSepratorScaleY=1.15f;
		
		this.cafeTextOrderScaleX_Y=1.02f;
		
		
		if(this.isRazr||this.isKindle){
			// Compound multiplication, so it needs the base values above. For example, 0.75
			// becomes 0.675 and 1.02 becomes 0.918.
			this.cafeBackgroundScaleX*=0.9f;
			
			this.cafeBackgroundScaleY*=0.9f;
			
			this.cafeAssetScaleX_Y*=0.9f;
			
			this.cafeLineSepratorScaleX*=0.9f;
			
			this.cafeLineSepratorScaleY*=0.9f;
			
			
			this.cafeTextOrderScaleX_Y*=0.9f;
			
		}
		
		// Dialog Model Thumn Nails
		
		this.InteractionModalDialogThumbNailScaleX_Y=0.6f;
		
		if(this.isRazr){
			this.InteractionModalDialogThumbNailScaleX_Y=0.9f;
		}
		if(this.isKindle)
			this.InteractionModalDialogThumbNailScaleX_Y=0.9f;
		
		// Only this profile assigns it. The other bands keep 0.8.
		this.avatarIntaractionSceneScale=1.00f;
		
		this.cameraPicScaleX=1.3f;
		
		this.cameraPicScaleY=1.1f;
		
		//Salon
		this.salonBackgroundScaleX=1.0f;
		
		this.salonBackgroundScaleY=0.8f;
		
		this.salonFaceScaleX=1.0f;
		
		this.salonFaceScaleY=1.0f;
		
		this.salonFacePointX=-130;
		
		this.salonFacePointY=-22;
		
		this.salonAvatarBackPointX=-3;
		this.salonAvatarBackPointY=0;
		
		this.salonAvatarPointX=-110;
		this.salonAvatarPointY=20;
		
		this.salonAvatarBackScaleX=0.66f;
		
		this.salonAvatarBackScaleY=0.58f;
		
		this.salonAvatarScale=1.0f;
		
		// Multiplies the base salon values by 0.9: background 1.0 to 0.9 and 0.8 to 0.72, avatar
		// back 0.66 to 0.594 and 0.58 to 0.522.
		if(this.isRazr){
			this.salonBackgroundScaleX*=0.9f;
			
			this.salonBackgroundScaleY*=0.9f;
			
			this.salonFaceScaleX=0.8f;
			this.salonFaceScaleY=0.8f;
			
			this.salonAvatarPointX=-130;
			this.salonAvatarPointY=-10;
			
			this.salonAvatarBackScaleX*=0.9f;
			
			this.salonAvatarBackScaleY*=0.9f;
		}
		
		// Enlarges the background by 1.4 (1.0 to 1.4, 0.8 to 1.12) while shrinking the avatar back
		// by 0.9, as the Razr block does.
		if(this.isKindle){
			this.salonBackgroundScaleX*=1.4f;
			
			this.salonBackgroundScaleY*=1.4f;
			
			this.salonFaceScaleX=1.1f;
			this.salonFaceScaleY=1.1f;
			
			this.salonFacePointX=-85;
			
			this.salonFacePointY=-10;
			
			this.salonAvatarPointX=-200;
			this.salonAvatarPointY=-30;
			
			this.salonAvatarBackScaleX*=0.9f;
			
			this.salonAvatarBackScaleY*=0.9f;
			
			this.salonAvatarScale=1.3f;
		}
		

	}

	/**
	 * Mostly fixed numbers. scaleFactorX appears only in the friend-management scales and the
	 * salon background. The DroidPro blocks follow the base values they replace.
	 */
	private void smartDeviceScaleFactor() {

		closetBackGroundScaleX = 0.88f;

		closetBackGroundScaleY = 1.0f;
		
		closetAvatarScale=0.85f;

		careerBackGroundScaleX = 0.88f;

		careerBackGroundScaleY = 1.15f;
		
		careerAvatarScale=0.95f;
		
		// Only a 480x320 screen gets these smaller avatar scales. The career and closet
		// backgrounds stay unchanged.
		if(this.isDroidPro){
			careerAvatarScale=0.70f;
			
			closetAvatarScale=0.65f;
		}
		
		// Friend Managment
		
		this.friendManagmentBackGroundScaleX_Y=0.60f * this.scaleFactorX;
		this.friendManagmentBitmapScaleX_Y=0.50f * this.scaleFactorX;
		this.friendManagmentFaceScaleX_Y=0.60f * this.scaleFactorX;
		
		this.friendManagmentBackGroundPointX_Y=0;
		this.friendManagmentBitmapPointX_Y=30;
		
		this.friendManagmentFaceFemalePointX=-90;
		this.friendManagmentFaceFemalePointY=28;
		this.friendManagmentFaceMalePointX=-90;
		this.friendManagmentFaceMalePointY=80;
		this.friendManagmentTextPointX=143;
		this.friendManagmentTextPointY=68;
		

		this.interactionSceneOtherPlayerPointX = 250;

		this.interactionSceneMyPlayerPointX = 100;
		
		// Party Venu Constants
		this.partyBitmapWidth=250;
		this.partyBitmapHeight=450;
		
        // Party Venue independent of scale factor
		
		this.coordinatesX[0]=175;
		this.coordinatesX[1]=375;
		this.coordinatesX[2]=500;
		this.coordinatesX[3]=700;
		this.coordinatesX[4]=825;
		this.coordinatesX[5]=1025;
		this.coordinatesX[6]=1150;
		this.coordinatesX[7]=1350;
		
		// X matches the seven-inch band and Y matches the ten-inch band.
		this.coordinatesY[0]=50;
		this.coordinatesY[1]=50;
		this.coordinatesY[2]=90;
		this.coordinatesY[3]=90;
		this.coordinatesY[4]=20;
		this.coordinatesY[5]=20;
		this.coordinatesY[6]=90;
		this.coordinatesY[7]=90;
		

		dressUpBackGroundScaleX = 0.78f;

		dressUpBackGroundScaleY = 0.78f;

		dressUpAssetThumScaleX = 0.78f;

		dressUpAssetThumScaleY = 0.78f;

		dressUpBackGroundPointX = 0;

		dressUpBackGroundPointY = 43;

		// Shoping cafe Background
		shoppingBackGroundScaleX = 0.74f;

		shoppingBackGroundScaleY = 0.63f;

		shoppingAssetThumScaleX = 0.48f;

		shoppingAssetThumScaleY = 0.48f;

		shoppingBuyButtonScaleX = 0.38f;

		shoppingBuyButtonScaleY = 0.38f;

		shoppingCornerImagesScaleX = 0.75f;

		shoppingCornerImagesScaleY = 0.75f;
		
		//DressUp Cafe Avatar Background
		dressUpAvatarBackgroundScaleX = 0.88f;
		
		dressUpAvatarBackgroundScaleY = 1.12f;
		
		dressUpAvatarScale=0.95f;
		
		dressUpCornerScaleX_Y=1.0f;
		
		// The two background values are 0.9 times the base 0.88 and 1.12.
		if(this.isDroidPro){
			
			dressUpAvatarBackgroundScaleX = 0.792f;
			
			dressUpAvatarBackgroundScaleY = 1.008f;
			
			dressUpAvatarScale=0.68f;
			
		}
		 
	
		shoppingAvatarBackgrioundPointX=-5;
		
		shoppingAvatarBackgrioundPointY=-5;
		
		shoppingAvatarPointX=-53;
		
		shoppingAvatarPointY=-25;
		
		shoppingAvatarBackgroundScaleX = 0.88f;
		
		shoppingAvatarBackgroundScaleY = 1.00f;
		
		// Logs on each construction in this band. Only the DroidPro branch changes
		// streetAvatarScale; the else branch leaves it at 0.40.
		if(this.isDroidPro){
			
			Log.d("DroidPro","true");
			this.streetAvatarScale=0.25f;
			
			shoppingAvatarScale=0.70f;
		}
		else
		{
			Log.d("DroidPro","false");
			shoppingAvatarScale=0.85f;
		}
		
		profileAvatarBackgroundScaleY=1.05f;
		
		// Cafe
		
		this.cafeBackgroundScaleX=0.6f;
		this.cafeBackgroundScaleY=0.6f;
        this.cafeAssetScaleX_Y=0.55f;
        
        this.cafeLineSepratorScaleX=0.65f;
		this.cafeLineSepratorScaleY=0.87f;
		this.cafeTextOrderScaleX_Y=0.77f;
		
		// Five values are 0.9 times the base: 0.6 to 0.54, 0.55 to 0.495, 0.65 to 0.585 and 0.87
		// to 0.783. The text order scale is 0.8 times 0.77.
		if(this.isDroidPro){
			this.cafeBackgroundScaleX=0.54f;
			
			this.cafeBackgroundScaleY=0.54f;
			
			this.cafeAssetScaleX_Y=0.495f;
			
			this.cafeLineSepratorScaleX=0.585f;
			
			this.cafeLineSepratorScaleY=0.783f;
			
			this.cafeTextOrderScaleX_Y=0.616f;
		}
		
		// Dialog model Thumn nails
		
		this.InteractionModalDialogThumbNailScaleX_Y=0.8f;
		
		this.cameraPicWidth=280;
		
		this.cameraPicHeight=535;
		
		this.cameraPicScaleX=1.0f;
		
		this.cameraPicScaleY=1.0f;
		
		// Salon
		this.salonBackgroundScaleX=0.65f*this.scaleFactorX;

		this.salonBackgroundScaleY=0.55f*this.scaleFactorX;
		
		this.salonFaceScaleX=0.6f;

		this.salonFaceScaleY=0.6f;
		
		this.salonFacePointX=-130;

		this.salonFacePointY=-22;
		
		this.salonAvatarBackPointX=-5;
		this.salonAvatarBackPointY=-3;
		
		this.salonAvatarPointX=-148;
		this.salonAvatarPointY=-10;
		
		this.salonAvatarBackScaleX=0.51f;

		this.salonAvatarBackScaleY=0.337f;
		
		this.salonAvatarScale=1.00f;
		
		if(this.isDroidPro){
			
			this.salonFacePointX=-110;

			this.salonFacePointY=-22;
			
			this.salonAvatarBackPointX=0;
			this.salonAvatarBackPointY=-3;
			
			this.salonAvatarPointX=-110;
			this.salonAvatarPointY=-30;
			
			// Both avatar-back values are 0.6 times the base 0.51 and 0.337.
			this.salonAvatarBackScaleX=0.306f;

			this.salonAvatarBackScaleY=0.20220001f;
			
			this.salonAvatarScale=0.70f;	
		}
		
	}

	/**
	 * The context from the first call decides the device profile. Later calls ignore their
	 * argument and return the same object.
	 */
	public static ScaleFactorConstants getInstance(Context context) {

		if (null == ScaleFactorConstants.scaleFactorConstants)
			ScaleFactorConstants.scaleFactorConstants = new ScaleFactorConstants(
					context);

		return ScaleFactorConstants.scaleFactorConstants;

	}

	/**
	 * Starts from the value stored at construction but checks the current width on every call.
	 */
	public int getInteractionSceneOtherPlayerPointX() {

		int result = this.interactionSceneOtherPlayerPointX;

		// only 7 inch tablets shift the other player to the left
		if (DreamLifeConfig.getInstance(this.context).screenWidth > 854
				&& DreamLifeConfig.getInstance(this.context).screenWidth <= 1024)
			result -= 80;

		return result;
	}

	/**
	 * Reads GameFlags.isRelationInterSceneVisible on each call, so the result can change between
	 * calls. For example, with the flag set the stored 100 becomes 155 up to width 854, 150 up to
	 * 1024 and 200 above.
	 */
	public int getInteractionSceneMyPlayerPointX() {

		int result = this.interactionSceneMyPlayerPointX;

		if (GameFlags.isRelationInterSceneVisible) {
			if (DreamLifeConfig.getInstance(this.context).screenWidth <= 854)
				result += 55;
			else if (DreamLifeConfig.getInstance(this.context).screenWidth <= 1024)
				result += 50;
			else if (DreamLifeConfig.getInstance(this.context).screenWidth > 1024)
				result += 100;
		}

		return result;
	}

	/**
	 * @return the partyBitmapWidth
	 */
	public int getPartyBitmapWidth() {
		// 384 above width 1024, 250 otherwise.
		return partyBitmapWidth;
	}
	

	/**
	 * @return the partyBitmapHeight
	 */
	public int getPartyBitmapHeight() {
		// 720 above width 1024, 450 otherwise.
		return partyBitmapHeight;
	}

}
