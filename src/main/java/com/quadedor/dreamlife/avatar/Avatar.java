/*
 * Builds a layered avatar for a User out of Sprite children of a Layer: skin-tinted body parts,
 * salon features (hair, eyes, lips, nails) and worn clothing, each added at a fixed child index so
 * that higher indices draw over lower ones. The constructor reads the user's salon choices through
 * setConfig, then builds either the full dressed layout or a reduced eight-sprite salon layout.
 * Other screens announce changes through static flags shared by every instance. update(float)
 * consumes the clothing flag, fetches each garment bitmap again and, when animation is on, steps a
 * seven-entry cycle that turns the body and head. update() consumes the gender and customization
 * flags and refreshes the salon sprites.
 */
package com.quadedor.dreamlife.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.GameFlags;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.driver.layers.Layer;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.driver.sprites.Sprite;
import com.quadedor.dreamlife.item.ClothingItem;
import com.quadedor.dreamlife.salon.Salon;
import com.quadedor.dreamlife.user.Cloth;
import com.quadedor.dreamlife.user.User;

import java.util.Random;

/**
 * A Layer whose children are the avatar's sprites; the child index chosen in the create methods
 * sets the drawing order, so a new sprite must go at the index of the slot it belongs to.
 */
public class Avatar extends Layer {
	
	/**
	 * The change flags are static, so a setter called from any screen is seen by every Avatar. The
	 * first update that handles a flag clears it, and an instance that updates after that does not
	 * see the change.
	 */
	private static boolean isAvatarCustomized = false;
	/**
	 * Read and cleared only in update(), which rebuilds the salon layout for the user's new
	 * gender.
	 */
	private static boolean isAvatarGenderChanged = false;
	/**
	 * Read and cleared only in update(float), which fetches every clothing slot again from the
	 * user's current Cloth.
	 */
	private static boolean isAvatarClothUpdated = false;
	/**
	 * Hair colour and skin colour share one handler: either flag leads to updateSkinColor, and
	 * both are cleared together.
	 */
	private static boolean isAvatarHairColorChanged = false;
	/**
	 * The hair style, eyes and lips flags are checked only while isAvatarCustomized is also true;
	 * with that flag false they wait unhandled.
	 */
	private static boolean isAvatarHairStyleChanged = false;
	private static boolean isAvatarSkinColorChanged = false;
	private static boolean isAvatarEyesChanged = false;
	private static boolean isAvatarLipsChanged = false;
	/**
	 * Set from the ClothingItem's isLong field (1 means long). drawShoesLast is true only when
	 * both this and isLongBottom are true.
	 */
	private boolean isLongShoe = false;
	/**
	 * Same rule as isLongShoe, taken from the bottom's ClothingItem; a missing item or an empty
	 * bottom slot gives false.
	 */
	private boolean isLongBottom = false;
	/**
	 * True while the right-arm pose shows one of the two hand bitmaps; the other poses set it back
	 * to false.
	 */
	private boolean isHand = false;
	/**
	 * Arm poses in decideAvatarBehavior run only while this is true; it starts false.
	 */
	private boolean canAnimateArm = false;
	/**
	 * Set by the nine-argument constructor; update(float) steps the behaviour cycle only when it
	 * is true, and that constructor is also the one that fills the motion arrays the cycle reads.
	 */
	private boolean enableAnimation = false;
	/**
	 * Flips on each left-arm step, so the female left finger nail is hidden on one step and shown
	 * on the next.
	 */
	private boolean leftArm2 = false;
	/**
	 * True when the constructor got a null user; the avatar then follows the game user held by
	 * DreamLifeConfig instead of a fixed User object.
	 */
	private boolean isGameUserAvatar = false;
	/*********************************************************************/
	private Context context = null;
	//******************************************************************
	private int itemId = -1; 
	/**
	 * Anchor point for every sprite. The head group is drawn HeadShiftDP to the side of it when
	 * head and body face opposite ways, and the male salon layout is offset by 25 and 35 from it.
	 */
	private int avatarDisplayX = 0;
	private int avatarDisplayY = 0;
	/**
	 * Scratch value for the random right-arm pose, then for the choice between the two hand
	 * bitmaps.
	 */
	private int tempInt = -1;
	/**
	 * Index into headMotions and bodyMotions. It starts at -1, so the first update(float) step
	 * makes it 0, and it wraps from 6 back to 0.
	 */
	private int behavior = -1;
	//********************************
	private String assetName = null;
	/**
	 * Tint name passed to getTintedBitmapCached for body, head, arms and hands; setConfig sets it
	 * to null when the user has no skin colour id (-1).
	 */
	private String skinColor = null;
	/**
	 * Tint for finger and toe nails; setConfig falls back to "Default" when the id is -1 or Salon
	 * has no asset name.
	 */
	private String nailsColor = null;
	/**
	 * The lips, eyes and hair style assets come from Salon by item id and gender. When the user's
	 * id is -1, setConfig leaves the old value in place, which is null on the first call.
	 */
	private String lipsAsset = null;
	private String eyesAsset = null;
	private String hairStyleAsset = null;
	/**
	 * Key passed with every bitmap fetch and to recycleClassLevelBitmaps, so a recycle affects the
	 * bitmaps loaded under this key.
	 */
	private String resourceClass = null;
	//********************************
	private long lastBodyFlipped = 0l;
	/**
	 * Each last/curr pair works the same way: curr is read from the clock at each check, last is
	 * stored when the move happens, and the difference is integer-divided by 1000 to get whole
	 * seconds.
	 */
	private long currBodyFlip = 0l;
	private long lastHeadFlipped = 0l;
	private long currHeadFlip = 0l;
	private long lastLeftArmMoved = 0l;
	private long currLeftArmMove = 0l;
	private long lastRighttArmMoved = 0l;
	private long currRightArmMove = 0l;
	//********************************
	private float avatarScale = 0f;
	//******************************************************************
	private Sprite body = null;
	/**
	 * Filled only by createMaleAvatar and createFemaleAvatar. The salon layouts create just the
	 * hair, body, head, eyes, lips and arms, so this sprite, the hand, the nails and all clothing
	 * stay null there.
	 */
	private Sprite UnderGarments = null;
	/**
	 * Right-hand overlay at child index 2; it is hidden after creation and shown only by right-arm
	 * pose 2.
	 */
	private Sprite hand = null;
	private Sprite head = null;
	private Sprite eyes = null;
	private Sprite lips = null; 
	
	private Sprite frontHair = null;
	private Sprite backHair= null;
	private Sprite leftArm = null;
	private Sprite rightArm= null;
	/**
	 * For a female avatar the nail sprites are tinted with nailsColor. A male avatar gets empty
	 * Sprite(context) objects instead, so indices 4 to 6 stay filled and flipAvatar can turn them
	 * like the rest.
	 */
	private Sprite rightArmFingerNail= null;
	private Sprite leftArmFingerNail= null;
	private Sprite femaleToeNail = null;
	private Sprite top = null;
	private Sprite bottom = null;
	private Sprite dress = null;
	private Sprite shoe = null;
	private Sprite neck = null;
	/**
	 * A bag uses two images, asset name plus "_front" and "_back", placed at indices 19 and 10 so
	 * that one part draws in front of the body and arms and the other behind them.
	 */
	private Sprite frontBag = null;
	private Sprite backBag= null;
	private Sprite glasses = null;
	private Sprite earRings = null;
	private Sprite bracelet = null;
	private Sprite jacket = null;
	//******************************************************************	
	public  User user = null;
	/**
	 * Item id per clothing slot, with -1 meaning the slot is empty; it is read again on each
	 * clothing update.
	 */
	private Cloth currentClothing = null;
	/**
	 * Maps salon item ids to asset names, which depend on gender.
	 */
	private Salon salonItem = null;
	/**
	 * Created only for an animated avatar; decideAvatarBehavior uses it only when called with -1.
	 */
	private Random rand = null;
	/**
	 * Reseeded from the clock before each draw in the right-arm animation methods.
	 */
	private Random rightArmRand = new Random();
	private ResourceManager resourceManager = null;
	//******************************************************************
	private int[] headMotions = null;
	/**
	 * Seven directions (1 or -1) indexed by behavior and filled in by the nine-argument
	 * constructor.
	 */
	private int[] bodyMotions = null;
	//******************************************************************
	public Avatar(
			Context ctx, 
			int positionX, 
			int positionY, 
			boolean isAnimatedAvatar, 
			boolean isScaleMale, 
			float avtrScale, 
			String rcsUsingClass, 
			User userObj){
		
		//**************************************
		this.context = ctx;
		//**************************************
		if(userObj == null) {
			// With no user given, the game user from DreamLifeConfig is drawn. update(float)
			// reads that same user again on each clothing change.
			this.user = DreamLifeConfig.getInstance(context).getGameUser();
			// Marks the avatar as tracking the game user, so update(float) reads that user again
			// on each clothing change.
			this.isGameUserAvatar = true;
		} else {
			this.user = userObj;
			// A User passed in by the caller is given the full clothing item list from
			// DreamLifeConfig, which getAssetName then uses to resolve item ids.
			this.user.setBoughtItems(DreamLifeConfig.getInstance(context).getAllClothingItemsList());
		}
		
		// The resource manager, current clothing and Salon must be set before setConfig and the
		// create methods, which read all three.
		this.resourceManager =  ResourceManager.getInstance(context);
		//**************************************
		this.currentClothing = user.getCurrentCloth();
		this.salonItem = Salon.getInstance(context);
		//**************************************
		this.avatarScale = avtrScale;
		this.resourceClass = rcsUsingClass;
		//**************************************
		this.avatarDisplayX = positionX;
		this.avatarDisplayY = positionY;
		//**************************************
		this.setConfig();
		//**************************************
		if(isAnimatedAvatar){
			// The three timestamps start at construction time, so the first body turn waits at
			// least one second and the first arm pose at least two.
			rand = new Random(System.currentTimeMillis());
			lastBodyFlipped = System.currentTimeMillis();
			lastLeftArmMoved = System.currentTimeMillis();
			lastRighttArmMoved = System.currentTimeMillis();
			// Gender 0 builds the female layout and 1 the male layout; any other value creates no
			// sprites.
			if(this.user.getGender() == 0) {
				this.createFemaleAvatar();
			} else if(this.user.getGender() == 1) {
				this.createMaleAvatar();
			}
			// The animated layouts of both genders use the scale as given.
			this.setScale(this.avatarScale);
		}else{
			// The salon layout is built when isAnimatedAvatar is false.
			if(this.user.getGender() == 0) {
				this.createFemaleAvatarForSalon();
				this.setScale(this.avatarScale);
			} else if(this.user.getGender() == 1) {
				this.createMaleAvatarForSalon();
				// The male salon layout is scaled 0.12 smaller than the given scale; for example a
				// scale of 1.0 becomes 0.88. update() applies the same offset after a gender
				// change.
				this.setScale(this.avatarScale-0.12f);
			}
		}
	}
	
	//*********************************************************************************************************************************************************
	
	public Avatar(
			Context ctx, 
			int positionX, 
			int positionY, 
			boolean isAnimatedAvatar,
			boolean isScaleMale,
			float avtrScale,
			String rcsUsingClass, 
			User userObj,
			boolean enableAnimation) {
		
		// Builds the avatar first, then adds the animation switch and the motion tables that
		// update(float) reads.
		this(ctx,positionX,positionY,isAnimatedAvatar,isScaleMale,avtrScale,rcsUsingClass,userObj);
		//**************************************
		this.enableAnimation = enableAnimation;
		//**************************************
		this.headMotions = new int[7];
		
		// Head directions per step: 1, -1, -1, 1, -1, 1, 1. Compared with the body table, the head
		// looks against the body at steps 1, 3 and 5.
		headMotions[0] = 1;
		headMotions[1] = -1;
		headMotions[2] = -1;
		headMotions[3] = 1;
		headMotions[4] = -1;
		headMotions[5] = 1;
		headMotions[6] = 1;
		
		//**************************************
		this.bodyMotions = new int[7];
		
		// Body directions per step: 1, 1, -1, -1, -1, -1, 1. For example, step 1 turns the body to
		// 1 and the head to -1, and step 3 turns the body to -1 and the head to 1.
		bodyMotions[0] = 1;
		bodyMotions[1] = 1;
		bodyMotions[2] = -1;
		bodyMotions[3] = -1;
		bodyMotions[4] = -1;
		bodyMotions[5] = -1;
		bodyMotions[6] = 1;
	}
		
	//*********************************************************************************************************************************************************
	@Override
	public void update(float deltaTime) {
		//************************************************************
		if(Avatar.isAvatarClothUpdated){
			
			// For the game user's avatar the user is read again from DreamLifeConfig, so the
			// sprites show whatever is stored there now.
			if (this.isGameUserAvatar)
				this.user = DreamLifeConfig.getInstance(context).getGameUser();
			// currentClothing is read again before the slot updates because each update method
			// reads its item id from it.
			this.currentClothing = user.getCurrentCloth();
			
			// Every slot is refreshed each time, whether or not it changed. Bottom comes before
			// shoe, and each of them recomputes drawShoesLast from both long flags.
			this.updateDress();
			this.updateTop();
			this.updateBottom();
			this.updateNeck();
			this.updateShoe();
			this.updateGlasses();
			this.updateBag();
			this.updateEarRings();
			this.updateBracelet();
			this.updateJacket();
			
			// Cleared after the refresh, so any clothing change signalled later gets a new pass.
			Avatar.isAvatarClothUpdated = false;
		}
		//**********************************************************
		if(this.enableAnimation){

			// Advances the cycle by one step per call: -1 becomes 0 on the first call, and 6
			// becomes 7 and is reset to 0, so the index always stays inside the seven-entry motion
			// arrays.
			behavior++;
			if (behavior < 0 || behavior > 6) {
				behavior = 0;
			}
			// The step changes behavior on every call, but the body and head turn only when a full
			// second has passed since the last turn.
			this.decideAvatarBehavior(behavior);
		}
		//**********************************************************
		super.update(deltaTime);
		// In the party venue and relation scenes the layer's rect is set to the body's bounding
		// rect after the children are updated.
		if(GameFlags.isPartyVenuShowing == true || GameFlags.isRelationInterSceneVisible == true){
			this.setLayerRect(this.body.getBoundingRect());			
		}
	}
	//********************************************************************************************************************
	
	@Override
	public void update() {
		// A gender change resets the user's avatar data and current clothing, reloads the salon
		// assets through setConfig, recycles this resource key's bitmaps, drops all children and
		// builds the salon layout for the new gender.
		if (Avatar.isAvatarGenderChanged) {
			if (this.user.getGender() == 1) {
				// resetAvatar runs before setConfig so that the asset names are read from the
				// reset user.
				this.user.resetAvatar();
				this.setConfig();
				this.user.resetCurrentClothing();
				this.resourceManager.recycleClassLevelBitmaps(this.resourceClass);
				// Children are cleared before the new layout is added, so sprites of the old
				// gender are not drawn under the new ones.
				this.childObjects.clear();
				this.createMaleAvatarForSalon();
				this.setScale(this.avatarScale-0.12f);
			} else if (this.user.getGender() == 0) {
				this.user.resetAvatar();
				this.setConfig();
				this.user.resetCurrentClothing();
				this.resourceManager.recycleClassLevelBitmaps(this.resourceClass);
				this.childObjects.clear();
				this.createFemaleAvatarForSalon();
				this.setScale(this.avatarScale);
			}
			// Cleared after either branch; a gender other than 0 or 1 changes nothing but still
			// clears the flag.
			Avatar.isAvatarGenderChanged = false;
		}
		//********************************************************************************
		if (Avatar.isAvatarCustomized) {
			// The game user is read again so each feature update sees the choices just saved; this
			// also replaces a User given to the constructor.
			this.user = DreamLifeConfig.getInstance(context).getGameUser();
			// Each feature flag is handled and cleared on its own. When several are set at once,
			// each handler recycles and reloads all eight salon sprites again.
			if (Avatar.isAvatarHairStyleChanged) {
				this.updateHairStyle();
				Avatar.isAvatarHairStyleChanged = false;
			}
			//**********************************************************************
			if (Avatar.isAvatarEyesChanged) {
				this.updateEyes();
				Avatar.isAvatarEyesChanged = false;
			}
			//**********************************************************************
			if (Avatar.isAvatarLipsChanged) {
				this.updateLips();
				Avatar.isAvatarLipsChanged = false;
			}
			//**********************************************************************
			if (Avatar.isAvatarSkinColorChanged
					|| Avatar.isAvatarHairColorChanged) {
				this.updateSkinColor();
				Avatar.isAvatarSkinColorChanged = false;
				Avatar.isAvatarHairColorChanged = false;
			}
			//**********************************************************************
			Avatar.isAvatarCustomized = false;
		}
		//********************************************************************************
		super.update();
		// Unlike update(float), only the party venue flag resizes the layer rect here.
		if(GameFlags.isPartyVenuShowing == true ){
			this.setLayerRect(this.body.getBoundingRect());			
		}
	}
	//*********************************************************************************************************************************************************
	public void decideAvatarBehavior(int value) {
		// With -1, picks a new step of 0 or 1 that differs from the current one. rand.nextInt(2)
		// gives 0 or 1 and adding Math.random() (below 1) and truncating keeps that value, so from
		// step 0 the loop settles on 1. rand exists only on animated avatars.
		if (value == -1) {
			int behav;
			do {
				behav = (int) (rand.nextInt(2) + Math.random());
			} while (this.behavior == behav);
			this.behavior = behav;
		} else {
			this.behavior = value;
		}
		
		// Integer division by 1000 counts whole seconds: a gap of 999 ms gives 0 and no turn,
		// while 1000 to 1999 ms gives 1 and a turn.
		this.currBodyFlip = System.currentTimeMillis();
		if ((this.currBodyFlip - this.lastBodyFlipped) / 1000 >= 1) {
			// The body turns first, so flipHead can compare the head's new direction with the
			// body's updated direction when it places the head group.
			this.flipAvatar(this.bodyMotions[this.behavior]);
			this.flipHead(this.headMotions[this.behavior],
					this.headMotions[this.behavior] != this.bodyMotions[this.behavior]);
		}

		// Step 2 tries the left arm and step 3 the right arm; each waits at least two whole
		// seconds since its own last move, so 1999 ms gives 1 and no move.
		if (this.canAnimateArm) {
			if (this.behavior == 2) {
				this.currLeftArmMove = System.currentTimeMillis();
				if ((this.currLeftArmMove - this.lastLeftArmMoved) / 1000 >= 2) {
					if (this.user.getGender() == 0) {
						this.animateFemaleLefttArm();
					} else if (this.user.getGender() == 1) {
						this.animateMaleLefttArm();
					}
				}
			}
			if (this.behavior == 3) {
				this.currRightArmMove = System.currentTimeMillis();
				if ((this.currRightArmMove - this.lastRighttArmMoved) / 1000 >= 2) {
					if (this.user.getGender() == 0) {
						this.animateFemaleRightArm();
					} else if (this.user.getGender() == 1) {
						this.animateMaleRightArm();
					}
				}
			}
		}
	}
	
	
	/*****************************************************************************
	 * Turns body and head to face forward for a picture
	 ****************************************************************************/
	public void takingPicture() {
		// If the body faces -1, body and head are both turned to 1. If only the head faces -1 (for
		// example body 1, head -1 from step 1), only the head is turned.
		if (this.body.getDirection() == -1) {
			this.flipAvatar(1);
			this.flipHead(1);
		}
		if (this.head.getDirection() == -1) {
			this.flipHead(1);
		}
	}

	/*****************************************************************************
	 * Turns the avatar around for an interaction
	 ****************************************************************************/
	public void interaction() {
		// Turns body and head to -1 only when the body faces 1; a body already facing -1 is left
		// as it is, even if the head faces 1.
		if (this.body.getDirection() == 1) {
			flipAvatar(-1);
			flipHead(-1);
		}
	}
	
	/*****************************************************************************
	 *Animation - Flip avatar       
	 ****************************************************************************/
	private void flipAvatar(int direction) {
		// Body, underwear, hand and arms are turned without a null check, so this needs the full
		// layout from createMaleAvatar or createFemaleAvatar; the salon layouts leave some of
		// these null.
		this.body.setDirection(direction);
		this.UnderGarments.setDirection(direction);
		this.hand.setDirection(direction);
		this.leftArm.setDirection(direction);
		this.rightArm.setDirection(direction);
		// Ear rings and glasses are also set by flipHead, so their final direction is the one from
		// whichever of the two ran last.
		if(this.earRings != null)
			this.earRings.setDirection(direction);
		if(this.leftArmFingerNail != null){
			this.leftArmFingerNail.setDirection(direction);
		}
		if(this.rightArmFingerNail != null){
			this.rightArmFingerNail.setDirection(direction);
		}
		if(this.femaleToeNail != null){
			this.femaleToeNail.setDirection(direction);
		}
		if(this.dress != null){
			this.dress.setDirection(direction);
		}
		if(this.top != null){
			this.top.setDirection(direction);
		}
		if(this.bottom!=null){
			this.bottom.setDirection(direction);
		}
		if(this.shoe!=null){
			this.shoe.setDirection(direction);
		}
		if(this.frontBag!=null){
			this.frontBag.setDirection(direction);
		}
		if(this.backBag!=null){
			this.backBag.setDirection(direction);
		}
		if(this.neck != null){
			this.neck.setDirection(direction);
		}
		if(this.glasses!=null){
			this.glasses.setDirection(direction);
		}
		if(this.bracelet!=null){
			this.bracelet.setDirection(direction);
		}
		if(this.jacket!=null){
			this.jacket.setDirection(direction);
		}
		// Storing the check time rather than the current clock restarts the one-second wait
		// counted in decideAvatarBehavior.
		this.lastBodyFlipped = this.currBodyFlip;
	}
	
	/*****************************************************************************
	 *Animation - Flip head       
	 ****************************************************************************/
	private void flipHead(int direction) {
		// Turns the head with no extra option; takingPicture and interaction use this form.
		this.flipHead(direction, false);
	}

	/**
	 * The head, lips, hair and eyes move together. When the head looks one way and the body the
	 * other, they are shifted by HeadShiftDP from the anchor, for example a head at 1 on a body at
	 * -1 with an anchor x of 100 gives x = 94.
	 */
	private void flipHead(int direction, boolean shift) {
		int db = this.body.getDirection();
		int dp = 0;
		
		// A head at -1 on a body at 1 gives dp = -6, so x = 106; when both face the same way dp
		// stays 0 and the group returns to the anchor.
		if (direction > 0 && db < 0) {
			dp = Avatar.HeadShiftDP;
		} else if (direction < 0 && db > 0) {
			dp = -Avatar.HeadShiftDP;
		}
		this.head.setPosition(this.avatarDisplayX - dp, this.avatarDisplayY);
	
		this.lips.setPosition(this.avatarDisplayX - dp, this.avatarDisplayY);
		this.frontHair.setPosition( this.avatarDisplayX - dp, this.avatarDisplayY);
		this.backHair.setPosition(this.avatarDisplayX - dp,this.avatarDisplayY);
		this.eyes.setPosition(this.avatarDisplayX - dp, this.avatarDisplayY);
		
		// Directions are set after the positions, so each part faces its new way at its new place.
		this.head.setDirection(direction);
		this.lips.setDirection(direction);
		this.frontHair.setDirection(direction);
		this.eyes.setDirection(direction);
		this.backHair.setDirection(direction);
		if(this.earRings != null)
			this.earRings.setDirection(direction);
		if(this.glasses != null)
			this.glasses.setDirection(direction);
		this.lastHeadFlipped = this.currHeadFlip;
	}
	/*****************************************************************************
	 * MALE LAYERS being created according to layers order, helps in not clipping the juxtaing images       
	 ****************************************************************************/
	private void createMaleAvatar() {

		// Hair uses the style asset plus "_front" and "_back", so the back part can be drawn
		// behind the body at index 0 and the front part over the face at index 23.
		this.frontHair = new Sprite(this.resourceManager.getTintedBitmapCached(this.hairStyleAsset	+ "_front",this.resourceClass,""),
				this.avatarDisplayX,this.avatarDisplayY,3f);
		this.backHair = new Sprite(this.resourceManager.getTintedBitmapCached(this.hairStyleAsset + "_back",this.resourceClass,""),
				this.avatarDisplayX, this.avatarDisplayY, 3f);
		this.UnderGarments = new Sprite(this.resourceManager.getTintedBitmapCached("male_underwear",	this.resourceClass,""),
				this.avatarDisplayX, this.avatarDisplayY, 1f);
		this.body = new Sprite(this.resourceManager.getTintedBitmapCached("male_body",this.resourceClass,this.skinColor),
				this.avatarDisplayX, this.avatarDisplayY, 1f);
		this.head = new Sprite(this.resourceManager.getTintedBitmapCached("male_head",	this.resourceClass,this.skinColor),
				this.avatarDisplayX, this.avatarDisplayY, 1f);
		this.eyes = new Sprite(this.resourceManager.getTintedBitmapCached(this.eyesAsset,this.resourceClass,""),
				this.avatarDisplayX, this.avatarDisplayY, 1f);
		this.lips = new Sprite(this.resourceManager.getTintedBitmapCached(this.lipsAsset,this.resourceClass,""),
				this.avatarDisplayX, this.avatarDisplayY, 1f);
		this.hand = new Sprite(this.resourceManager.getTintedBitmapCached("male_righthand_02",	this.resourceClass,this.skinColor),
				this.avatarDisplayX, this.avatarDisplayY, 1f);
		this.hand = new Sprite(this.resourceManager.getTintedBitmapCached("male_righthand_01",	this.resourceClass,this.skinColor),
				this.avatarDisplayX, this.avatarDisplayY, 1f);
		this.leftArm = new Sprite(this.resourceManager.getTintedBitmapCached("male_left_arm",this.resourceClass,this.skinColor),
				this.avatarDisplayX, this.avatarDisplayY, 1f);
		this.rightArm = new Sprite(this.resourceManager.getTintedBitmapCached("male_right_arm",this.resourceClass,this.skinColor),
				this.avatarDisplayX, this.avatarDisplayY, 1f);
		
		// Males have no nail bitmaps, but these empty sprites keep indices 4 to 6 filled and let
		// flipAvatar turn them like the female ones.
		this.leftArmFingerNail = new Sprite (this.context);
		this.rightArmFingerNail = new Sprite (this.context);
		this.femaleToeNail = new Sprite (this.context);
		
		String assetName;
		// This method reads currentClothing without a null check, unlike createFemaleAvatar.
		// Dress, top, bottom and shoe fall back to a default male asset when the id is set but
		// getAssetName returns null.
		if(this.currentClothing.getDress() != -1){ 
			assetName = this.user.getAssetName(this.currentClothing.getDress());
			if (assetName == null)
				assetName = "msuit1";
			this.dress = new Sprite(	this.resourceManager.getBitmapCached(assetName, this.resourceClass),	this.avatarDisplayX,
					this.avatarDisplayY, 1f);
		}else{
			this.dress = new Sprite(this.context);
			this.dress.setPosition(this.avatarDisplayX, this.avatarDisplayY);
		}
		if(this.currentClothing.getTop() != -1){ 
			assetName = this.user.getAssetName(this.currentClothing.getTop());
			if (assetName == null)
				assetName = "mt49";
			this.top = new Sprite(	this.resourceManager.getBitmapCached(assetName, this.resourceClass),	this.avatarDisplayX,this.avatarDisplayY, 1f);
		}else{
			this.top = new Sprite(this.context);
			this.top.setPosition(this.avatarDisplayX, this.avatarDisplayY);			
		}
		if(this.currentClothing.getBottom() != -1){ 
			assetName = this.user.getAssetName(this.currentClothing.getBottom());
			if (assetName == null)
				assetName = "mb10";
			this.bottom = new Sprite(	this.resourceManager.getBitmapCached(assetName, this.resourceClass),	this.avatarDisplayX,this.avatarDisplayY, 1f);
		}else{
			this.bottom = new Sprite(this.context);
			this.bottom.setPosition(this.avatarDisplayX, this.avatarDisplayY);
		}
		// Neck, glasses, bag, bracelet, ear rings and jacket have no default asset: an unknown id
		// gives an empty Sprite, and an empty Sprite's position is set only in the -1 branch
		// (glasses and bag keep that pattern too).
		if(this.currentClothing.getNeck() != -1){
			assetName = this.user.getAssetName(this.currentClothing.getNeck());
			if (assetName != null){
				this.neck = new Sprite(	this.resourceManager.getBitmapCached(assetName, this.resourceClass),	this.avatarDisplayX,this.avatarDisplayY, 1f);
			}else{
				this.neck = new Sprite(this.context);
				this.neck.setPosition(this.avatarDisplayX, this.avatarDisplayY);
			}
		}else{
			this.neck = new Sprite(this.context);
			this.neck.setPosition(this.avatarDisplayX, this.avatarDisplayY);
		}
		if(this.currentClothing.getShoe() != -1){
			assetName = this.user.getAssetName(this.currentClothing.getShoe());
			if (assetName == null)
				assetName = "msh1";
			this.shoe = new Sprite(	this.resourceManager.getBitmapCached(assetName, this.resourceClass),	this.avatarDisplayX,this.avatarDisplayY, 1f);
		}else{
			this.shoe = new Sprite(this.context);
			this.shoe.setPosition(this.avatarDisplayX, this.avatarDisplayY);			
		}
		if(this.currentClothing.getGlasses() != -1){
			assetName = this.user.getAssetName(this.currentClothing.getGlasses());
			if (assetName != null){
				this.glasses = new Sprite(	this.resourceManager.getBitmapCached(assetName, this.resourceClass),	this.avatarDisplayX,this.avatarDisplayY, 1f);
			} else {
				this.glasses = new Sprite(	this.context);
			}
		} else {
			this.glasses = new Sprite(this.context);
			this.glasses.setPosition(this.avatarDisplayX, this.avatarDisplayY);
		}
		if(this.currentClothing.getBag() != -1){
			assetName = this.user.getAssetName(this.currentClothing.getBag());
			if (assetName != null){
				// Both bag sprites come from the same asset name with "_front" and "_back"
				// appended; they are placed at indices 19 and 10 below.
				this.frontBag = new Sprite(	this.resourceManager.getBitmapCached(assetName+"_front" , this.resourceClass),	this.avatarDisplayX,this.avatarDisplayY, 1f);
				this.backBag = new Sprite(	this.resourceManager.getBitmapCached(assetName+"_back", this.resourceClass),	this.avatarDisplayX,this.avatarDisplayY, 1f);
			}else{
				this.frontBag = new Sprite(this.context);
				this.backBag = new Sprite(this.context);
			}
		}else{
			this.frontBag = new Sprite(this.context);
			this.frontBag.setPosition(this.avatarDisplayX, this.avatarDisplayY);
			this.backBag = new Sprite(this.context);
			this.backBag.setPosition(this.avatarDisplayX, this.avatarDisplayY);
		}
		if(this.currentClothing.getBracelet() != -1){
			assetName = this.user.getAssetName(this.currentClothing.getBracelet());
			if (assetName != null){
				this.bracelet = new Sprite(	this.resourceManager.getBitmapCached(assetName, this.resourceClass),	this.avatarDisplayX,this.avatarDisplayY, 1f);
			}else{
				this.bracelet = new Sprite(this.context);
				this.bracelet.setPosition(this.avatarDisplayX, this.avatarDisplayY);
			}
		}else{
			this.bracelet = new Sprite(this.context);
			this.bracelet.setPosition(this.avatarDisplayX, this.avatarDisplayY);
		}
		if(this.currentClothing.getEarRings() != -1){
			assetName = this.user.getAssetName(this.currentClothing.getEarRings());
			if (assetName != null){
				this.earRings = new Sprite(	this.resourceManager.getBitmapCached(assetName, this.resourceClass),	this.avatarDisplayX,this.avatarDisplayY, 1f);
			}else{
				this.earRings = new Sprite(this.context);
				this.earRings.setPosition(this.avatarDisplayX, this.avatarDisplayY);
			}
		}else{
			this.earRings = new Sprite(this.context);
			this.earRings.setPosition(this.avatarDisplayX, this.avatarDisplayY);
		}
		if(this.currentClothing.getJacket() != -1){
			assetName = this.user.getAssetName(this.currentClothing.getJacket());
			if (assetName != null){
				this.jacket = new Sprite(	this.resourceManager.getBitmapCached(assetName, this.resourceClass),	this.avatarDisplayX,this.avatarDisplayY, 1f);
			}else{
				this.jacket = new Sprite(this.context);
				this.jacket.setPosition(this.avatarDisplayX, this.avatarDisplayY);
			}
		}else{
			this.jacket = new Sprite(this.context);
			this.jacket.setPosition(this.avatarDisplayX, this.avatarDisplayY);
		}
		
		// Layer order from back to front: back hair, body, hidden hand, shoes, nails, right arm,
		// underwear, bottom, back bag, left arm, top, dress, bracelet, neck, ear rings, glasses,
		// jacket, front bag, then head, eyes, lips and front hair at 20 to 23.
		this.addChildObjectWithIndex(this.backHair, 0);//FIRST LAYER
		this.addChildObjectWithIndex(this.body, 1); //SECOND LAYER
		this.addChildObjectWithIndex(this.hand, 2); 
		//***************************************
		if(this.shoe != null){
			// Shoes at 3 sit under the underwear and bottom, so trousers cover the shoe tops; the
			// female layout can also ask for shoes drawn last through drawShoesLast.
			this.addChildObjectWithIndex(this.shoe, 3);
		}
		//***************************************
		hand.setVisible(false);
		// The nails sit under the right arm at 7 and the left arm at 11.
		this.addChildObjectWithIndex(this.leftArmFingerNail, 4);
		this.addChildObjectWithIndex(this.rightArmFingerNail, 5);
		this.addChildObjectWithIndex(this.femaleToeNail, 6);		
		this.addChildObjectWithIndex(this.rightArm, 7);
		// Underwear sits above the right arm and below all clothing, so any garment covers it.
		this.addChildObjectWithIndex(this.UnderGarments, 8); 
		//**********************************************
		if(this.bottom != null){
			this.addChildObjectWithIndex(this.bottom, 9);
		}
		//**********************************************
		if(this.backBag != null){
			this.addChildObjectWithIndex(this.backBag, 10);
		}
		//**********************************************
		this.addChildObjectWithIndex(this.leftArm, 11);
		//**********************************************
		if(this.top != null){
			this.addChildObjectWithIndex(this.top, 12);
		}
		//**********************************************
		if(this.dress != null){
			this.addChildObjectWithIndex(this.dress, 13);
		}
		//**********************************************
		if(this.bracelet != null){
			this.addChildObjectWithIndex(this.bracelet, 14);
		}
		//**********************************************
		if(this.neck != null){
			this.addChildObjectWithIndex(this.neck, 15);
		}
		//**********************************************
		if(this.earRings != null){
			this.addChildObjectWithIndex(this.earRings, 16);
		}
		//**********************************************
		if(this.glasses != null){
			this.addChildObjectWithIndex(this.glasses, 17);
		}
		//**********************************************
		if(this.jacket != null){
			this.addChildObjectWithIndex(this.jacket, 18);
		}
		//**********************************************
		if(this.frontBag != null){
			this.addChildObjectWithIndex(this.frontBag, 19);
		}
		//**********************************************
		this.addChildObjectWithIndex(this.head, 20);
		this.addChildObjectWithIndex(this.eyes, 21);
		this.addChildObjectWithIndex(this.lips, 22);
		this.addChildObjectWithIndex(this.frontHair, 23);
		//***************************************
	}

	/*Animate Male Arms..*/
	private void animateMaleLefttArm() {
		// Records the move time; the next left-arm move needs another two whole seconds from here.
		this.lastLeftArmMoved = this.currLeftArmMove;
		// Toggles leftArm2 on each call; both branches set the arm to the cached, skin-tinted
		// male_left_arm bitmap.
		if (this.leftArm2 == false) {
			this.leftArm2 = true;
			this.leftArm.setBitmap(resourceManager.getTintedBitmapCached(
					"male_left_arm", resourceClass, skinColor));
		}  else {
			this.leftArm2 = false;
			this.leftArm.setBitmap(resourceManager.getTintedBitmapCached(
					"male_left_arm", resourceClass, skinColor));
		}
	}
	
	private void animateMaleRightArm() {
		// The right-arm timer restarts at the check time, as the left-arm timer does.
		this.lastRighttArmMoved = this.currRightArmMove;
		// nextInt(3) gives 0, 1 or 2. Poses 0 and 1 hide the hand and show the plain arm; pose 2
		// draws again with nextInt(2) to pick hand bitmap 01 or 02 and shows it.
		this.rightArmRand.setSeed(System.currentTimeMillis());
		tempInt = this.rightArmRand.nextInt(3);
		if (tempInt == 0) {
			isHand = false;
			hand.setVisible(false);
			rightArm.setBitmap(resourceManager.getTintedBitmapCached("male_right_arm",resourceClass, skinColor));
		} else if (tempInt == 1) {
			isHand = false;
			hand.setVisible(false);
			rightArm.setBitmap(resourceManager.getTintedBitmapCached("male_right_arm",resourceClass, skinColor));
		} else if (tempInt == 2) {
			rightArm.setBitmap(resourceManager.getTintedBitmapCached("male_right_arm",	resourceClass, skinColor));
			this.rightArmRand.setSeed(System.currentTimeMillis());
			tempInt = this.rightArmRand.nextInt(2);
			isHand = true;
			if (tempInt == 0) {
				hand.setBitmap(resourceManager.getTintedBitmapCached(
						"male_righthand_01", resourceClass, skinColor));
				hand.setVisible(true);
			} else if (tempInt == 1) {
				hand.setBitmap(resourceManager.getTintedBitmapCached(
						"male_righthand_02", resourceClass, skinColor));
				hand.setVisible(true);
			}
		} else if (tempInt == 3) {
			isHand = false;
			hand.setVisible(false);
			rightArm.setBitmap(resourceManager.getTintedBitmapCached("male_right_arm",	resourceClass, skinColor));
		}

	}
	
	/*****************************************************************************
	 * FEMALE LAYERS being created according to layers order, helps in not clipping the juxtaing images       
	 ****************************************************************************/
	private void createFemaleAvatar() {

		// The female full layout uses the same indices 0 to 23 as the male one, so the clothing
		// update methods can add a missing slot at the same index for either gender.
		this.frontHair = new Sprite(this.resourceManager.getTintedBitmapCached(this.hairStyleAsset+ "_front",this.resourceClass,""),
				this.avatarDisplayX,this.avatarDisplayY, 3f);
		this.backHair = new Sprite(this.resourceManager.getTintedBitmapCached(this.hairStyleAsset+ "_back",	this.resourceClass, ""),
				this.avatarDisplayX, this.avatarDisplayY, 3f);
		this.UnderGarments = new Sprite(this.resourceManager.getTintedBitmapCached( "female_undergarments",	this.resourceClass, ""),
				this.avatarDisplayX, this.avatarDisplayY, 1f);
		
		// Finger and toe nails are tinted with nailsColor, which setConfig makes "Default" when
		// the user has no nail colour.
		this.leftArmFingerNail = new Sprite( this.resourceManager.getTintedBitmapCached("female_leftarm_01_fingernail",this.resourceClass,this.nailsColor),
				this.avatarDisplayX, this.avatarDisplayY,2f);
		this.rightArmFingerNail = new Sprite( this.resourceManager.getTintedBitmapCached("female_rightarm_01_fingernail",this.resourceClass,this.nailsColor),
				this.avatarDisplayX, this.avatarDisplayY,2f);
		this.femaleToeNail = new Sprite(this.resourceManager.getTintedBitmapCached("female_toenail",	this.resourceClass,this.nailsColor),
				this.avatarDisplayX, this.avatarDisplayY,2f);
		
		this.body = new Sprite(this.resourceManager.getTintedBitmapCached("female_body",this.resourceClass,this.skinColor),
				this.avatarDisplayX, this.avatarDisplayY, 1f);
		this.head = new Sprite(this.resourceManager.getTintedBitmapCached("female_head",	this.resourceClass,this.skinColor),
				this.avatarDisplayX, this.avatarDisplayY, 1f);
		this.eyes = new Sprite(this.resourceManager.getTintedBitmapCached(this.eyesAsset,this.resourceClass, ""),
				this.avatarDisplayX, this.avatarDisplayY, 1f);
		this.lips = new Sprite(this.resourceManager.getTintedBitmapCached(this.lipsAsset,this.resourceClass, ""),
				this.avatarDisplayX, this.avatarDisplayY, 1f);
		this.hand = new Sprite(this.resourceManager.getTintedBitmapCached("female_righthand_02",this.resourceClass,this.skinColor),
				this.avatarDisplayX, this.avatarDisplayY, 1f);
		this.hand = new Sprite(this.resourceManager.getTintedBitmapCached("female_righthand_01",this.resourceClass,this.skinColor),
				this.avatarDisplayX, this.avatarDisplayY, 1f);
		this.leftArm = new Sprite(this.resourceManager.getTintedBitmapCached("female_left_arm",	this.resourceClass,this.skinColor),
				this.avatarDisplayX, this.avatarDisplayY, 1f);
		this.rightArm = new Sprite(this.resourceManager.getTintedBitmapCached("female_right_arm",this.resourceClass,this.skinColor),
				this.avatarDisplayX, this.avatarDisplayY, 1f);
		
		String assetName;
		// Every clothing slot checks currentClothing for null first and gives an empty sprite at
		// the anchor when it is missing.
		if(this.currentClothing != null){
			if(this.currentClothing.getDress() != -1){ 
				assetName = this.user.getAssetName(this.currentClothing.getDress());
				if (assetName == null)
					assetName = "d1";
				this.dress = new Sprite(this.resourceManager.getBitmapCached(assetName, this.resourceClass), this.avatarDisplayX, this.avatarDisplayY, 1f);
			}else{
				this.dress = new Sprite(this.context);
				this.dress.setPosition(this.avatarDisplayX, this.avatarDisplayY);
			}
		}else{
			this.dress = new Sprite(this.context);
			this.dress.setPosition(this.avatarDisplayX, this.avatarDisplayY);
		}

		if(this.currentClothing != null){
			if(this.currentClothing.getTop() != -1){ 
				assetName = this.user.getAssetName(this.currentClothing.getTop());
				if (assetName == null)
					assetName = "t5";
				this.top = new Sprite(this.resourceManager.getBitmapCached(assetName, this.resourceClass),	this.avatarDisplayX,this.avatarDisplayY, 1f);
			}else{
				this.top = new Sprite(this.context);
				this.top.setPosition(this.avatarDisplayX, this.avatarDisplayY);			
			}
		}else{
			this.top = new Sprite(this.context);
			this.top.setPosition(this.avatarDisplayX, this.avatarDisplayY);			
		}

		if(this.currentClothing != null){
			if(this.currentClothing.getBottom() != -1){ 
				assetName = this.user.getAssetName(this.currentClothing.getBottom());
				Log.d("AVATAR", "All - Bottom asset name is = " + assetName + "id = " + this.currentClothing.getBottom());
				// The ClothingItem is looked up only to read its length flag; the bitmap still
				// comes from the asset name, with "b58" when that name is null.
				ClothingItem ci = DreamLifeConfig.getInstance(this.context).getClothingItem(this.currentClothing.getBottom());
				if (assetName == null)
					assetName = "b58";
				// A long bottom needs isLong == 1 on the item; an item missing from
				// DreamLifeConfig counts as short.
				if(ci != null)
					isLongBottom = (ci.isLong == 1) ? true : false;
				else
					isLongBottom = false;
				this.bottom = new Sprite(	this.resourceManager.getBitmapCached(assetName, this.resourceClass), this.avatarDisplayX,this.avatarDisplayY, 1f);
			}else{
				this.bottom = new Sprite(this.context);
				this.bottom.setPosition(this.avatarDisplayX, this.avatarDisplayY);
			}
		}else{
			this.bottom = new Sprite(this.context);
			this.bottom.setPosition(this.avatarDisplayX, this.avatarDisplayY);
		}

		if(this.currentClothing != null){
			if(this.currentClothing.getNeck() != -1){
				assetName = this.user.getAssetName(this.currentClothing.getNeck());
				if (assetName != null){
					this.neck = new Sprite(	this.resourceManager.getBitmapCached(assetName, this.resourceClass),
							this.avatarDisplayX,this.avatarDisplayY, 1f);
				}else{
					this.neck = new Sprite(this.context);
				}
			}else{
				this.neck = new Sprite(this.context);
				this.neck.setPosition(this.avatarDisplayX, this.avatarDisplayY);
			}
		}else{
			this.neck = new Sprite(this.context);
			this.neck.setPosition(this.avatarDisplayX, this.avatarDisplayY);
		}
		
		if(this.currentClothing != null){
			if(this.currentClothing.getShoe() != -1){
				assetName = this.user.getAssetName(this.currentClothing.getShoe());
				Log.d("AVATAR", "All - SHoe asset name is = " + assetName + "id = " + this.currentClothing.getShoe());
				// The shoe length is found the same way as the bottom's; together they decide
				// drawShoesLast at the end of this method.
				ClothingItem ci = DreamLifeConfig.getInstance(this.context).getClothingItem(this.currentClothing.getShoe());
				if (assetName == null)
					assetName = "sh12";
				if(ci != null)
					isLongShoe = (ci.isLong == 1) ? true : false;
				else
					isLongShoe = false;
				this.shoe = new Sprite(	this.resourceManager.getBitmapCached(assetName, this.resourceClass), this.avatarDisplayX,	this.avatarDisplayY, 1f);
			}else{
				this.shoe = new Sprite(this.context);
				this.shoe.setPosition(this.avatarDisplayX, this.avatarDisplayY);
			}
		}else{
			this.shoe  = new Sprite(this.context);
			this.shoe.setPosition(this.avatarDisplayX, this.avatarDisplayY);
		}
		if(this.currentClothing != null){
			if(this.currentClothing.getGlasses() != -1){
				assetName = this.user.getAssetName(this.currentClothing.getGlasses());
				if (assetName != null){
					this.glasses = new Sprite(	this.resourceManager.getBitmapCached(assetName, this.resourceClass),	this.avatarDisplayX,this.avatarDisplayY, 1f);
				} else {
					this.glasses = new Sprite(	this.context);
				}
			}else{
				this.glasses = new Sprite(this.context);
				this.glasses.setPosition(this.avatarDisplayX, this.avatarDisplayY);
			}
		}else{
			this.glasses = new Sprite(this.context);
			this.glasses.setPosition(this.avatarDisplayX, this.avatarDisplayY);
		}
		if(this.currentClothing != null){
			if(this.currentClothing.getBag() != -1){
				assetName = this.user.getAssetName(this.currentClothing.getBag());
				if (assetName != null){
					this.frontBag = new Sprite(	this.resourceManager.getBitmapCached(assetName+"_front", this.resourceClass),	this.avatarDisplayX,this.avatarDisplayY, 1f);
					this.backBag = new Sprite(	this.resourceManager.getBitmapCached(assetName+"_back", this.resourceClass),	this.avatarDisplayX,this.avatarDisplayY, 1f);
				}else{
					this.frontBag = new Sprite(this.context);
					this.backBag = new Sprite(this.context);
				}
			}else{
				this.frontBag = new Sprite(this.context);
				this.backBag = new Sprite(this.context);
				this.frontBag.setPosition(this.avatarDisplayX, this.avatarDisplayY);
				this.backBag.setPosition(this.avatarDisplayX, this.avatarDisplayY);
			}
		}else{
			this.frontBag = new Sprite(this.context);
			this.backBag = new Sprite(this.context);
			this.frontBag.setPosition(this.avatarDisplayX, this.avatarDisplayY);
			this.backBag.setPosition(this.avatarDisplayX, this.avatarDisplayY);
		}
		if(this.currentClothing != null){
			if(this.currentClothing.getBracelet() != -1){
				assetName = this.user.getAssetName(this.currentClothing.getBracelet());
				if (assetName != null){
					this.bracelet = new Sprite(	this.resourceManager.getBitmapCached(assetName, this.resourceClass),	this.avatarDisplayX,this.avatarDisplayY, 1f);
				}else{
					this.bracelet = new Sprite(this.context);
				}
			}else{
				this.bracelet = new Sprite(this.context);
				this.bracelet.setPosition(this.avatarDisplayX, this.avatarDisplayY);
			}
		}else{
			this.bracelet = new Sprite(this.context);
			this.bracelet.setPosition(this.avatarDisplayX, this.avatarDisplayY);
		}
		if(this.currentClothing != null){
			if(this.currentClothing.getEarRings() != -1){
				assetName = this.user.getAssetName(this.currentClothing.getEarRings());
				if (assetName != null){
					this.earRings = new Sprite(	this.resourceManager.getBitmapCached(assetName, this.resourceClass),	this.avatarDisplayX,this.avatarDisplayY, 1f);
				}else{
					this.earRings = new Sprite(this.context);
				}
			}else{
				this.earRings = new Sprite(this.context);
				this.earRings.setPosition(this.avatarDisplayX, this.avatarDisplayY);
			}
		}else{
			this.earRings = new Sprite(this.context);
			this.earRings.setPosition(this.avatarDisplayX, this.avatarDisplayY);
		}
		if(this.currentClothing != null){
			if(this.currentClothing.getJacket() != -1){
				assetName = this.user.getAssetName(this.currentClothing.getJacket());
				if (assetName != null){
					this.jacket = new Sprite(	this.resourceManager.getBitmapCached(assetName, this.resourceClass),	this.avatarDisplayX,this.avatarDisplayY, 1f);
				}else{
					this.jacket = new Sprite(this.context);
				}
			}else{
				this.jacket = new Sprite(this.context);
				this.jacket.setPosition(this.avatarDisplayX, this.avatarDisplayY);
			}
		}else{
			this.jacket = new Sprite(this.context);
			this.jacket.setPosition(this.avatarDisplayX, this.avatarDisplayY);
		}
		
		// Same index order as createMaleAvatar, so each slot's updateX method puts a sprite back
		// at the same place.
		this.addChildObjectWithIndex(this.backHair, 0);//FIRST LAYER
		this.addChildObjectWithIndex(this.body, 1); //SECOND LAYER
		this.addChildObjectWithIndex(this.hand, 2); 
		Log.d("AVATAR", "ALL - Bootom is long = " + this.isLongBottom);
		Log.d("AVATAR", "All - Shoe is long = " + this.isLongShoe);
		//***************************************
		if(this.shoe != null){
			this.addChildObjectWithIndex(this.shoe, 3);
		}
		//***************************************
		hand.setVisible(false);
		this.addChildObjectWithIndex(this.leftArmFingerNail, 4);
		this.addChildObjectWithIndex(this.rightArmFingerNail, 5);
		this.addChildObjectWithIndex(this.femaleToeNail, 6);		
		this.addChildObjectWithIndex(this.rightArm, 7);
		this.addChildObjectWithIndex(this.UnderGarments, 8);
		//**********************************************
		if(this.bottom != null){
			this.addChildObjectWithIndex(this.bottom, 9);
		}
		//**********************************************
		if(this.backBag != null){
			this.addChildObjectWithIndex(this.backBag, 10);
		}
		//**********************************************
		this.addChildObjectWithIndex(this.leftArm, 11);
		//**********************************************
		if(this.top != null){
			this.addChildObjectWithIndex(this.top, 12);
		}
		//**********************************************
		if(this.dress != null){
			this.addChildObjectWithIndex(this.dress, 13);
		}
		//**********************************************
		if(this.bracelet != null){
			this.addChildObjectWithIndex(this.bracelet, 14);
		}
		//**********************************************
		if(this.neck != null){
			this.addChildObjectWithIndex(this.neck, 15);
		}
		//**********************************************
		if(this.earRings != null){
			this.addChildObjectWithIndex(this.earRings, 16);
		}
		//**********************************************
		if(this.glasses != null){
			this.addChildObjectWithIndex(this.glasses, 17);
		}
		//**********************************************
		if(this.jacket != null){
			this.addChildObjectWithIndex(this.jacket, 18);
		}
		//**********************************************
		if(this.frontBag != null){
			this.addChildObjectWithIndex(this.frontBag, 19);
		}
		//**********************************************
		this.addChildObjectWithIndex(this.head, 20);
		this.addChildObjectWithIndex(this.eyes, 21);
		this.addChildObjectWithIndex(this.lips, 22);
		this.addChildObjectWithIndex(this.frontHair, 23);
		// Shoes are drawn last only when both the shoe and the bottom are long; for example long
		// boots with a short skirt leave the flag false.
		this.drawShoesLast = (this.isLongShoe && this.isLongBottom) ? true : false;
		//***************************************
		}

	/*Animate Female Arms..*/
	private void animateFemaleLefttArm() {
		// Each step flips leftArm2: the first step hides the left finger nail and the next shows
		// it again, while the arm bitmap is set from the cache each time.
		this.lastLeftArmMoved = this.currLeftArmMove;
		if (this.leftArm2 == false) {
			this.leftArm2 = true;
			this.leftArmFingerNail.setVisible(false);
			this.leftArm.setBitmap(resourceManager.getTintedBitmapCached("female_left_arm", resourceClass, skinColor));
		}  else {
			this.leftArm2 = false;
			this.leftArmFingerNail.setVisible(true);
			this.leftArm.setBitmap(resourceManager.getTintedBitmapCached("female_left_arm", resourceClass, skinColor));
		}
	}
	
	/**
	 * Same two-draw scheme as the male arm, plus the right finger nail.
	 */
	private void animateFemaleRightArm() {
		this.lastRighttArmMoved = this.currRightArmMove;
		this.rightArmRand.setSeed(System.currentTimeMillis());
		tempInt = this.rightArmRand.nextInt(3);
		// Pose 0 hides both hand and nail, pose 1 hides the hand but shows the nail, and pose 2
		// hides the nail and shows one of the two hand bitmaps.
		if (tempInt == 0) {
			isHand = false;
			hand.setVisible(false);
			rightArmFingerNail.setVisible(false);
			rightArm.setBitmap(resourceManager.getTintedBitmapCached("female_right_arm",resourceClass, skinColor));
		} else if (tempInt == 1) {
			isHand = false;
			hand.setVisible(false);
			rightArmFingerNail.setVisible(true);
			rightArm.setBitmap(resourceManager.getTintedBitmapCached("female_right_arm",resourceClass, skinColor));
		} else if (tempInt == 2) {
			rightArmFingerNail.setVisible(false);
			rightArm.setBitmap(resourceManager.getTintedBitmapCached("female_right_arm",	resourceClass, skinColor));
			this.rightArmRand.setSeed(System.currentTimeMillis());
			tempInt = this.rightArmRand.nextInt(2);
			isHand = true;
			if (tempInt == 0) {
				hand.setBitmap(resourceManager.getTintedBitmapCached(
						"female_righthand_01", resourceClass, skinColor));
				hand.setVisible(true);
			} else if (tempInt == 1) {
				hand.setBitmap(resourceManager.getTintedBitmapCached(
						"female_righthand_02", resourceClass, skinColor));
				hand.setVisible(true);
			}
		} else if (tempInt == 3) {
			isHand = false;
			hand.setVisible(false);
			rightArmFingerNail.setVisible(false);
			rightArm.setBitmap(resourceManager.getTintedBitmapCached("female_right_arm",	resourceClass, skinColor));
		}

	}
	
	/**
	 * Resolves the new style through Salon for the user's gender; a null or empty asset name
	 * leaves every sprite as it was.
	 */
	private void updateHairStyle() {
		this.itemId = this.user.getHairStyle();
		if (this.itemId != -1) {
			this.hairStyleAsset = Salon.getInstance(this.context).getItemAssetName(this.itemId, this.user.getGender());
			if(this.hairStyleAsset == null || "".equals(this.hairStyleAsset)) return;
			// Bitmaps under this resource key are recycled before the salon sprites fetch theirs
			// again, so all eight change methods reload from the current asset names.
			this.resourceManager.recycleClassLevelBitmaps(this.resourceClass);
			// Goes to the method for the current gender; both set bitmaps on the salon sprites, so
			// this needs the eight salon sprites to exist.
			if (this.user.getGender() == 1) {
				this.changeToMaleAvatarInSalon();
			} else if (this.user.getGender() == 0) {
				this.changeToFemaleAvatarInSalon();
			}
		}
	}

	/**
	 * Same flow as updateHairStyle for eyes: an id of -1 or an empty name changes nothing,
	 * otherwise recycle and reload.
	 */
	private void updateEyes() {
		this.itemId = this.user.getEyes();
		if (this.itemId != -1) {
			this.eyesAsset = Salon.getInstance(this.context).getItemAssetName(this.itemId, this.user.getGender());
			if(DreamLifeUtils.isStringEmptyOrNull(this.eyesAsset)) return;
			this.resourceManager.recycleClassLevelBitmaps(this.resourceClass);
			if (this.user.getGender() == 1) {
				this.changeToMaleAvatarInSalon();
			} else if (this.user.getGender() == 0) {
				this.changeToFemaleAvatarInSalon();
			}
		}
	}

	/**
	 * Same flow for lips; eyesAsset and hairStyleAsset keep their old values and are reloaded too.
	 */
	private void updateLips() {
		this.itemId = this.user.getLips();
		if (this.itemId != -1) {
			this.lipsAsset = Salon.getInstance(this.context).getItemAssetName(this.itemId, this.user.getGender());
			if(DreamLifeUtils.isStringEmptyOrNull(this.lipsAsset)) return; //No need to refresh..
			this.resourceManager.recycleClassLevelBitmaps(this.resourceClass);
			if (this.user.getGender() == 1) {
				this.changeToMaleAvatarInSalon();
			} else if (this.user.getGender() == 0) {
				this.changeToFemaleAvatarInSalon();
			}
		}
	}
	
	/**
	 * Unlike the other feature updates there is no early return: an id of -1 keeps the old
	 * skinColor, and the recycle and reload still run.
	 */
	private void updateSkinColor() {
		this.itemId = this.user.getSkinColor();
		if (itemId != -1) {
			skinColor = salonItem.getItemAssetName(	itemId, this.user.getGender());
		}
		this.resourceManager.recycleClassLevelBitmaps(this.resourceClass);
		if (this.user.getGender() == 1) {
			this.changeToMaleAvatarInSalon();
		} else if (this.user.getGender() == 0) {
			this.changeToFemaleAvatarInSalon();
		}
	}

	/**
	 * An id of -1 clears the dress bitmap. A known id sets the cached bitmap, and an unknown id
	 * leaves the old bitmap in place. The piece is turned to -1 when the body faces -1 so it
	 * follows a turned avatar.
	 */
	private void updateDress() {
		Bitmap bitmap = null;
		this.itemId = this.currentClothing.getDress();
		if (this.itemId == -1) {
			// A null bitmap is passed to empty the slot while the sprite keeps its child index.
			this.dress.setBitmap(bitmap);
		} else if (this.itemId != -1) {
			this.assetName = this.user.getAssetName(this.itemId);
			if (this.assetName == null)
				return;
			if(this.dress != null){
				bitmap = this.resourceManager.getBitmapCached(this.assetName,this.resourceClass);
				this.dress.setBitmap(bitmap);
			}else{
				// When no dress sprite exists yet, one is made at index 13 and the whole layer is
				// scaled again so the new child matches the rest.
				this.dress = new Sprite(this.resourceManager.getBitmapCached(this.assetName,this.resourceClass), this.avatarDisplayX, this.avatarDisplayY,1f);
				this.addChildObjectWithIndex(this.dress, 13);
				this.setScale(this.avatarScale);
			}
			//********************************************************************************
			if(this.body.getDirection() == -1)
				this.dress.setDirection(-1);
		}
	}

	/**
	 * Same flow as updateDress for the top; a new sprite goes to index 12, between the left arm
	 * and the dress.
	 */
	private void updateTop() {
		Bitmap bitmap = null;
		this.itemId = this.currentClothing.getTop();
		if (this.itemId == -1) {
			this.top.setBitmap(bitmap);
		} else if (this.itemId != -1) {
			this.assetName = this.user.getAssetName(this.itemId);
			if (this.assetName == null)
				return;
			if(this.top != null){
				bitmap = this.resourceManager.getBitmapCached(this.assetName,this.resourceClass);
				this.top.setBitmap(bitmap);
			}else{
				this.top = new Sprite(this.resourceManager.getBitmapCached(this.assetName,this.resourceClass), this.avatarDisplayX, this.avatarDisplayY,1f);
				this.addChildObjectWithIndex(this.top, 12);
				this.setScale(this.avatarScale);
			}
			//********************************************************************************
			if(this.body.getDirection() == -1)
				this.top.setDirection(-1);
		}
	}

	/**
	 * Besides setting the bottom bitmap this refreshes isLongBottom, and it recomputes
	 * drawShoesLast from both flags even when the slot is emptied.
	 */
	private void updateBottom() {
		Bitmap bitmap = null;
		this.itemId = this.currentClothing.getBottom();
		if (this.itemId == -1) {
			// An empty bottom slot counts as short.
			this.bottom.setBitmap(bitmap);
			this.isLongBottom = false;
		} else if (this.itemId != -1) {
			this.assetName = this.user.getAssetName(this.currentClothing.getBottom());
			// Item length comes from the ClothingItem, not the asset name; an id missing from
			// DreamLifeConfig counts as short.
			ClothingItem ci = DreamLifeConfig.getInstance(this.context).getClothingItem(this.currentClothing.getBottom());
			if(ci != null)
				isLongBottom = (ci.isLong == 1) ? true : false;
			else
				isLongBottom = false;
			Log.d("AVATAR", "Bootom is long = " + isLongBottom);
			Log.d("AVATAR", "Shoe is long = " + isLongShoe);
			if (this.assetName != null) {
				if(this.bottom != null){
					bitmap = this.resourceManager.getBitmapCached(this.assetName,this.resourceClass);
					this.bottom.setBitmap(bitmap);
				}else{
					this.bottom = new Sprite(this.resourceManager.getBitmapCached(this.assetName,this.resourceClass), this.avatarDisplayX, this.avatarDisplayY,1f);
					this.addChildObjectWithIndex(this.bottom, 9);
					this.setScale(this.avatarScale);
				}
				//********************************************************************************
				if(this.body.getDirection() == -1)
					this.bottom.setDirection(-1);
			}
		}
		// Evaluated on every path, including an unknown asset name, so the flag always matches the
		// long flags just set.
		this.drawShoesLast = (this.isLongShoe && this.isLongBottom) ? true : false;
	}

	/**
	 * Neck follows the same flow; a new sprite goes to index 15 and turns with the body.
	 */
	private void updateNeck() {
		Bitmap bitmap = null;
		this.itemId = this.currentClothing.getNeck();
		if (this.itemId == -1) {
			this.neck.setBitmap(bitmap);
		} else if (this.itemId != -1) {
			this.assetName = this.user.getAssetName(this.itemId);
			if(this.assetName != null){
				if(this.neck != null){
					bitmap = this.resourceManager.getBitmapCached(this.assetName,	this.resourceClass);
					this.neck.setBitmap(bitmap);
				}else{
					this.neck = new Sprite(this.resourceManager.getBitmapCached(this.assetName,	this.resourceClass), this.avatarDisplayX, this.avatarDisplayY,1f);
					this.addChildObjectWithIndex(this.neck, 15);
					this.setScale(this.avatarScale);
				}
				//********************************************************************************
				if(this.body.getDirection() == -1)
					this.neck.setDirection(-1);
			}
		}
	}

	/**
	 * Mirror of updateBottom for shoes, keeping isLongShoe current; a new sprite goes to index 3.
	 */
	private void updateShoe() {
		Bitmap bitmap = null;
		this.itemId = this.currentClothing.getShoe();
		if (this.itemId == -1) {
			this.shoe.setBitmap(bitmap);
			this.isLongShoe = false;
		} else if (this.itemId != -1) {
			this.assetName = this.user.getAssetName(this.currentClothing.getShoe());
			ClothingItem ci = DreamLifeConfig.getInstance(this.context).getClothingItem(this.currentClothing.getShoe());
			if(ci != null)
				isLongShoe = (ci.isLong == 1) ? true : false;
			else
				isLongShoe = false;
			Log.d("AVATAR", "Shoe is long = " + isLongShoe);
			Log.d("AVATAR", "Bottom is long = " + isLongBottom);
			if (this.assetName != null) {
				if(this.shoe != null){
					bitmap = this.resourceManager.getBitmapCached(this.assetName,this.resourceClass);
					this.shoe.setBitmap(bitmap);
				}else{
					this.shoe = new Sprite(this.resourceManager.getBitmapCached(this.assetName,this.resourceClass), this.avatarDisplayX, this.avatarDisplayY,1f);
					this.addChildObjectWithIndex(this.shoe, 3);
					this.setScale(this.avatarScale);
				}
				//********************************************************************************
				if(this.body.getDirection() == -1)
					this.shoe.setDirection(-1);
			}
		}
		// Because update(float) calls updateBottom and then updateShoe, this second calculation
		// sees both new long flags.
		this.drawShoesLast = (this.isLongShoe && this.isLongBottom) ? true : false;
	}

	/**
	 * Glasses follow the head rather than the body, since flipHead can turn the head on its own; a
	 * new sprite goes to index 17.
	 */
	private void updateGlasses() {
		Bitmap bitmap = null;
		this.itemId = this.currentClothing.getGlasses();
		if (this.itemId == -1) {
			this.glasses.setBitmap(bitmap);
		} else if (this.itemId != -1) {
			this.assetName = this.user.getAssetName(this.itemId);
			if(this.assetName != null){
				if(this.glasses != null){
					bitmap = this.resourceManager.getBitmapCached(this.assetName,	this.resourceClass);
					this.glasses.setBitmap(bitmap);
				}else{
					this.glasses = new Sprite(this.resourceManager.getBitmapCached(this.assetName, this.resourceClass), this.avatarDisplayX, this.avatarDisplayY,1f);
					this.addChildObjectWithIndex(this.glasses, 17);
					this.setScale(this.avatarScale);
				}
				//********************************************************************************
				if(this.head.getDirection() == -1)
					this.glasses.setDirection(-1);
			}
		}
	}

	/**
	 * An id of -1 clears both bag halves. Otherwise both halves get "_front" and "_back" bitmaps
	 * of the same asset, and they turn with the body.
	 */
	private void updateBag() {
		Bitmap bitmap = null;
		this.itemId = this.currentClothing.getBag();
		if (this.itemId == -1) {
			this.frontBag.setBitmap(bitmap);
			this.backBag.setBitmap(bitmap);
		} else if (this.itemId != -1) {
			this.assetName = this.user.getAssetName(this.itemId);
			if(this.assetName != null){
				// New sprites are made only when both halves are missing; otherwise both bitmaps
				// are set on the existing sprites.
				if(this.frontBag == null && this.backBag == null){
					this.frontBag = new Sprite(this.resourceManager.getBitmapCached(this.assetName + "_front",	this.resourceClass), this.avatarDisplayX,this.avatarDisplayY,1f);
					this.backBag = new Sprite(this.resourceManager.getBitmapCached(this.assetName + "_back",this.resourceClass),this.avatarDisplayX,this.avatarDisplayY,1f);
					this.addChildObjectWithIndex(this.frontBag, 19);
					this.addChildObjectWithIndex(this.backBag, 10);
					this.setScale(this.avatarScale);
				}else{
					bitmap = this.resourceManager.getBitmapCached(this.assetName+"_front", this.resourceClass);
					this.frontBag.setBitmap(bitmap);
					bitmap = this.resourceManager.getBitmapCached(this.assetName+"_back", this.resourceClass);
					this.backBag.setBitmap(bitmap);
				}
				//********************************************************************************
				if(this.body.getDirection() == -1){
					this.frontBag.setDirection(-1);
					this.backBag.setDirection(-1);
				}
			}
		}
	}
	

	
	/**
	 * Ear rings follow the body here, although flipHead also turns them with the head; a new
	 * sprite goes to index 16.
	 */
	private void updateEarRings() {
		Bitmap bitmap = null;
		this.itemId = this.currentClothing.getEarRings();
		if (this.itemId == -1) {
			this.earRings.setBitmap(bitmap);
		} else if (this.itemId != -1) {
			this.assetName = this.user.getAssetName(this.itemId);
			if(this.assetName != null){
				if(this.earRings != null){
					bitmap = this.resourceManager.getBitmapCached(this.assetName,	this.resourceClass);
					this.earRings.setBitmap(bitmap);
				}else{
					this.earRings = new Sprite(this.resourceManager.getBitmapCached(this.assetName, this.resourceClass), this.avatarDisplayX,	this.avatarDisplayY,1f);
					this.addChildObjectWithIndex(this.earRings, 16);
					this.setScale(this.avatarScale);
				}
				//********************************************************************************
				if(this.body.getDirection() == -1)
					this.earRings.setDirection(-1);
			}
		}
	}
	
	/**
	 * Bracelet follows the same flow; a new sprite goes to index 14.
	 */
	private void updateBracelet() {
		Bitmap bitmap = null;
		this.itemId = this.currentClothing.getBracelet();
		if (this.itemId == -1) {
			this.bracelet.setBitmap(bitmap);
		} else if (this.itemId != -1) {
			this.assetName = this.user.getAssetName(this.itemId);
			if(this.assetName != null){
				if(this.bracelet != null){
					bitmap = this.resourceManager.getBitmapCached(this.assetName,this.resourceClass);
					this.bracelet.setBitmap(bitmap);
				}else{
					this.bracelet = new Sprite(this.resourceManager.getBitmapCached(this.assetName,	this.resourceClass), this.avatarDisplayX, 	this.avatarDisplayY,1f);
					this.addChildObjectWithIndex(this.bracelet, 14);
					this.setScale(this.avatarScale);
				}
				//********************************************************************************
				if(this.body.getDirection() == -1)
					this.bracelet.setDirection(-1);
			}
		}		
	}
	
	/**
	 * Jacket follows the same flow; a new sprite goes to index 18, above glasses and under the
	 * front bag.
	 */
	private void updateJacket() {
		Bitmap bitmap = null;
		this.itemId = this.currentClothing.getJacket();
		if (this.itemId == -1) {
			this.jacket.setBitmap(bitmap);
		} else if (this.itemId != -1) {
			this.assetName = this.user.getAssetName(this.itemId);
			if(this.assetName != null){
				if(this.jacket != null){
					bitmap = this.resourceManager.getBitmapCached(this.assetName,this.resourceClass);
					this.jacket.setBitmap(bitmap);
				}else{
					this.jacket = new Sprite(this.resourceManager.getBitmapCached(this.assetName, this.resourceClass), this.avatarDisplayX,this.avatarDisplayY,1f);
					this.addChildObjectWithIndex(this.jacket, 18);
					this.setScale(this.avatarScale);
				}
				//********************************************************************************
				if(this.body.getDirection() == -1)
					this.jacket.setDirection(-1);
			}
		}
	}

	
	/*****************************************************************************
	 * FEMALE LAYERS to be used for salon
	 ****************************************************************************/
	private void createFemaleAvatarForSalon() {
		// The salon layout uses eight sprites at indices 0 to 7 with no clothing, nails or hand,
		// so the salon change methods only touch these.
		this.frontHair = new Sprite(this.resourceManager.getTintedBitmapCached( this.hairStyleAsset + "_front",	this.resourceClass, ""),
				this.avatarDisplayX, this.avatarDisplayY, 3f);
		this.backHair = new Sprite(this.resourceManager.getTintedBitmapCached(this.hairStyleAsset + "_back",this.resourceClass, ""),
				this.avatarDisplayX, this.avatarDisplayY, 3f);
		this.body = new Sprite(this.resourceManager.getTintedBitmapCached("female_body",this.resourceClass,this.skinColor),
				this.avatarDisplayX, this.avatarDisplayY, 1f);
		this.head = new Sprite(this.resourceManager.getTintedBitmapCached("female_head",this.resourceClass,this.skinColor),
				this.avatarDisplayX, this.avatarDisplayY, 1f);
		this.eyes = new Sprite(this.resourceManager.getTintedBitmapCached(this.eyesAsset,this.resourceClass, ""),
				this.avatarDisplayX, this.avatarDisplayY, 1f);
		this.lips = new Sprite(this.resourceManager.getTintedBitmapCached(this.lipsAsset,this.resourceClass, ""),
				this.avatarDisplayX, this.avatarDisplayY, 1f);
		this.leftArm = new Sprite(this.resourceManager.getTintedBitmapCached("female_left_arm",this.resourceClass,this.skinColor),
				this.avatarDisplayX, this.avatarDisplayY, 1f);
		this.rightArm = new Sprite(this.resourceManager.getTintedBitmapCached("female_right_arm",this.resourceClass,this.skinColor),
				this.avatarDisplayX, this.avatarDisplayY, 1f);
		//			LAYERS
		this.addChildObjectWithIndex(this.backHair, 0);
		// The female salon order puts both arms over the body and head, with the front hair on
		// top.
		this.addChildObjectWithIndex(this.body, 1);
		this.addChildObjectWithIndex(this.head, 2);
		this.addChildObjectWithIndex(this.eyes, 3);
		this.addChildObjectWithIndex(this.lips, 4);
		this.addChildObjectWithIndex(this.leftArm, 5);
		this.addChildObjectWithIndex(this.rightArm, 6);
		this.addChildObjectWithIndex(this.frontHair, 7);
	}
	
	/*****************************************************************************
	 * MALE LAYERS to be used for salon, shifted relative to the display position
	 ****************************************************************************/
	private void createMaleAvatarForSalon() {
		// Every male salon sprite is shifted by 25 across and 35 down from the anchor; for example
		// an anchor of (100, 200) puts them at (125, 235). This goes with the smaller male salon
		// scale.
		this.frontHair = new Sprite(this.resourceManager.getTintedBitmapCached(this.hairStyleAsset + "_front",this.resourceClass, ""),
				this.avatarDisplayX + 25, this.avatarDisplayY + 35, 3f);
		this.backHair = new Sprite(this.resourceManager.getTintedBitmapCached(this.hairStyleAsset + "_back",this.resourceClass, ""),
				this.avatarDisplayX + 25, this.avatarDisplayY + 35, 3f);
		this.body = new Sprite(this.resourceManager.getTintedBitmapCached("male_body",this.resourceClass,this.skinColor),
				this.avatarDisplayX + 25, this.avatarDisplayY + 35, 1f);
		this.head = new Sprite(this.resourceManager.getTintedBitmapCached("male_head",this.resourceClass,this.skinColor),
				this.avatarDisplayX + 25, this.avatarDisplayY + 35, 1f);
		this.eyes = new Sprite(this.resourceManager.getTintedBitmapCached(this.eyesAsset,this.resourceClass, ""),
				this.avatarDisplayX + 25, this.avatarDisplayY + 35, 1f);
		this.lips = new Sprite(this.resourceManager.getTintedBitmapCached(this.lipsAsset,this.resourceClass, ""),
				this.avatarDisplayX + 25, this.avatarDisplayY + 35, 1f);
		this.leftArm = new Sprite(this.resourceManager.getTintedBitmapCached("male_left_arm",this.resourceClass,this.skinColor),
				this.avatarDisplayX + 25, this.avatarDisplayY + 35, 1f);
		this.rightArm = new Sprite(this.resourceManager.getTintedBitmapCached("male_right_arm",this.resourceClass,this.skinColor),
				this.avatarDisplayX + 25, this.avatarDisplayY + 35, 1f);
		//	LAYERS
		this.addChildObjectWithIndex(this.backHair, 0);
		// The male salon order puts both arms behind the body, unlike the female salon order.
		this.addChildObjectWithIndex(this.leftArm, 1);
		this.addChildObjectWithIndex(this.rightArm, 2);
		this.addChildObjectWithIndex(this.body, 3);
		this.addChildObjectWithIndex(this.head, 4);
		this.addChildObjectWithIndex(this.eyes, 5);
		this.addChildObjectWithIndex(this.lips, 6);
		this.addChildObjectWithIndex(this.frontHair, 7);
		}
	
	/**
	 * Sets new bitmaps on the eight male salon sprites from the current asset and tint fields,
	 * without changing positions or child order.
	 */
	private void changeToMaleAvatarInSalon() {
		this.frontHair.setBitmap(this.resourceManager.getTintedBitmapCached(this.hairStyleAsset+ "_front",this.resourceClass,""));
		this.backHair.setBitmap(this.resourceManager.getTintedBitmapCached(this.hairStyleAsset+ "_back",this.resourceClass,""));
		this.body.setBitmap(this.resourceManager.getTintedBitmapCached("male_body",this.resourceClass,this.skinColor));
		this.head.setBitmap(this.resourceManager.getTintedBitmapCached("male_head",	this.resourceClass,this.skinColor));
		this.eyes.setBitmap(this.resourceManager.getTintedBitmapCached(this.eyesAsset,	this.resourceClass, ""));
		this.lips.setBitmap(this.resourceManager.getTintedBitmapCached(this.lipsAsset,	this.resourceClass, ""));
		this.leftArm.setBitmap(this.resourceManager.getTintedBitmapCached("male_left_arm",this.resourceClass,this.skinColor));
		this.rightArm.setBitmap(this.resourceManager.getTintedBitmapCached("male_right_arm",this.resourceClass,this.skinColor));
		}
	
	/**
	 * Female version of the same refresh; it keeps the female salon child order.
	 */
	private void changeToFemaleAvatarInSalon() {
		this.frontHair.setBitmap(this.resourceManager.getTintedBitmapCached(this.hairStyleAsset+ "_front",this.resourceClass,""));
		this.backHair.setBitmap(this.resourceManager.getTintedBitmapCached(this.hairStyleAsset+ "_back",this.resourceClass, ""));
		this.body.setBitmap(this.resourceManager.getTintedBitmapCached("female_body",this.resourceClass,this.skinColor));
		this.head.setBitmap(this.resourceManager.getTintedBitmapCached("female_head",this.resourceClass,this.skinColor));
		this.eyes.setBitmap(this.resourceManager.getTintedBitmapCached(this.eyesAsset,this.resourceClass, ""));
		this.lips.setBitmap(this.resourceManager.getTintedBitmapCached(this.lipsAsset, this.resourceClass, ""));
		this.leftArm.setBitmap(this.resourceManager.getTintedBitmapCached("female_left_arm",this.resourceClass,this.skinColor));
		this.rightArm.setBitmap(this.resourceManager.getTintedBitmapCached("female_right_arm", this.resourceClass, this.skinColor));
		}

	/*******************	Static Variables	********************************/
	private static int HeadShiftDP = 6;
	/*******************	Getter & Setter Methods	********************************/
	public static boolean isAvatarCustomized() {
		// The getters and setters give other screens access to the static change flags; a set flag
		// is handled by the next update of the matching kind.
		return isAvatarCustomized;
	}
	/**
	 * Setting this alone does nothing visible; update() acts on it only together with at least one
	 * of the hair style, eyes, lips, skin colour or hair colour flags.
	 */
	public static void setAvatarCustomized(boolean isAvatarCustomized) {
		Avatar.isAvatarCustomized = isAvatarCustomized;
	}
	//*************************************************************************

	public static boolean isAvatarGenderChanged() {
		return isAvatarGenderChanged;
	}
	/**
	 * Handled by update(), which rebuilds the salon layout from scratch.
	 */
	public static void setAvatarGenderChanged(boolean isAvatarGenderChanged) {
		Avatar.isAvatarGenderChanged = isAvatarGenderChanged;
	}
	//*************************************************************************
	public static boolean isAvatarClothUpdated() {
		return isAvatarClothUpdated;
	}
	/**
	 * Handled by update(float) on the next frame of an avatar whose update(float) runs.
	 */
	public static void setAvatarClothUpdated(boolean isAvatarClothUpdated) {
		Avatar.isAvatarClothUpdated = isAvatarClothUpdated;
	}
	//*************************************************************************
	public static boolean isAvatarHairColorChanged() {
		return isAvatarHairColorChanged;
	}
	public static void setAvatarHairColorChanged(boolean isAvatarHairColorChanged) {
		Avatar.isAvatarHairColorChanged = isAvatarHairColorChanged;
	}
	//*************************************************************************
	public static boolean isAvatarHairStyleChanged() {
		return isAvatarHairStyleChanged;
	}
	public static void setAvatarHairStyleChanged(boolean isAvatarHairStyleChanged) {
		Avatar.isAvatarHairStyleChanged = isAvatarHairStyleChanged;
	}
	//*************************************************************************
	public static boolean isAvatarSkinColorChanged() {
		return isAvatarSkinColorChanged;
	}
	public static void setAvatarSkinColorChanged(boolean isAvatarSkinColorChanged) {
		Avatar.isAvatarSkinColorChanged = isAvatarSkinColorChanged;
	}
	//*************************************************************************
	public static boolean isAvatarEyesChanged() {
		return isAvatarEyesChanged;
	}
	public static void setAvatarEyesChanged(boolean isAvatarEyesChanged) {
		Avatar.isAvatarEyesChanged = isAvatarEyesChanged;
	}
	//*************************************************************************
	public static boolean isAvatarLipsChanged() {
		return isAvatarLipsChanged;
	}
	public static void setAvatarLipsChanged(boolean isAvatarLipsChanged) {
		Avatar.isAvatarLipsChanged = isAvatarLipsChanged;
	}
	//*************************************************************************
	private void setConfig() {
		//**********************************************************************************
		this.itemId = this.user.getSkinColor();
		// skinColor is set to null when the user has none, while the other features below keep
		// their previous value for an id of -1.
		if (this.itemId != -1) 
			this.skinColor = this.salonItem.getItemAssetName(this.itemId, this.user.getGender());		
		else
			skinColor = null;	
		//**********************************************************************************
		this.itemId = this.user.getLips();
		// A lips id that Salon cannot resolve falls back to a default lips asset for the gender
		// and is logged.
		if (itemId != -1) {
			lipsAsset = this.salonItem.getItemAssetName(this.itemId,this.user.getGender());
			if(lipsAsset == null){
				if(this.user.getGender() == 0) {
					this.lipsAsset = "f_lips1";
					Log.d("missingAsset", "Female Lips Asste not Found: " + itemId);
				} else {
					this.lipsAsset = "m_lips1";
					Log.d("missingAsset", "Male Lips Asste not Found: " + itemId);
				}
			}
		}
		//**********************************************************************************
		this.itemId = this.user.getEyes();
		// Eyes resolve the same way, with a default eyes asset per gender.
		if (itemId != -1) {
			eyesAsset = this.salonItem.getItemAssetName(this.itemId, this.user.getGender());
			if(eyesAsset == null) {
				if(this.user.getGender() == 0) {
					this.eyesAsset = "f_eyes1_black";
					Log.d("missingAsset", "Female Eyes Asste not Found: " + itemId);
				} else {
					this.eyesAsset = "m_eyes_1_black";
					Log.d("missingAsset", "Male Eyes Asste not Found: " + itemId);
				}
			}
		}
		//**********************************************************************************
		this.itemId = this.user.getHairStyle();
		// Hair style resolves the same way; the name is used as a base with "_front" and "_back"
		// appended when the hair sprites are built.
		if (this.itemId != -1) {
			this.hairStyleAsset = this.salonItem.getItemAssetName(this.itemId, this.user.getGender());
			if(this.hairStyleAsset == null){
				if(this.user.getGender() == 0) {
					this.hairStyleAsset = "h1_platinumblonde";
					Log.d("missingAsset", "Female Hair Asste not Found: " + itemId);
				} else {
					this.hairStyleAsset = "mh1_platinumblonde";
					Log.d("missingAsset", "Male Hair Asste not Found: " + itemId);
				}
			}
		}
		//**********************************************************************************
		this.itemId = this.user.getNailColor();
		// Nails are the one feature with a fallback both for a missing id and for an unresolved
		// name.
		if (this.itemId != -1) {
			this.nailsColor = this.salonItem.getItemAssetName(this.itemId, this.user.getGender());
			if(this.nailsColor == null){
				this.nailsColor = "Default";
			}
		}else{
			this.nailsColor = "Default";
		}
		//**********************************************************************************
	}
	
	/**
	 * Draws only the head group straight onto the given canvas, in the order head, front hair,
	 * eyes, lips, so eyes and lips end up over the front hair. The back hair and body are left
	 * out, and the sprites need to exist already.
	 */
	public void createProfileDisplayPic(Canvas canvas) {
		//***********************************
		this.head.onDraw(canvas);
		this.frontHair.onDraw(canvas);
		this.eyes.onDraw(canvas);
		this.lips.onDraw(canvas);
	}
}
