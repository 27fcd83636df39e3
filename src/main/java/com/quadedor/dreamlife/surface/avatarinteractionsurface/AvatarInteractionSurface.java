/*
 * Shows the player's avatar and another user's avatar on a transparent surface placed above the
 * window, and sends taps on the other avatar to a relationship touch handler.
 * setAvatarInteractionSurfaceConfig creates the avatars. When
 * GameFlags.isRelationInterSceneVisible is set, it registers the other avatar with a
 * GameObjectsTouchListener, and it builds the Scene once. onDraw updates and repaints that scene,
 * and drawOnSurface renders a single frame. surfaceCreated rebuilds everything from the remembered
 * other user and rcsClass, and surfaceDestroyed tears down the scene and the listener.
 */
package com.quadedor.dreamlife.surface.avatarinteractionsurface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.quadedor.dreamlife.avatar.Avatar;
import com.quadedor.dreamlife.common.GameFlags;
import com.quadedor.dreamlife.common.ScaleFactorConstants;
import com.quadedor.dreamlife.driver.scene.Scene;
import com.quadedor.dreamlife.driver.touch.GameObjectsTouchListener;
import com.quadedor.dreamlife.driver.touch.events.GameObjectsTouchEvent;
import com.quadedor.dreamlife.ui.RelationshipInteractionScene;
import com.quadedor.dreamlife.user.User;

public class AvatarInteractionSurface extends SurfaceView implements SurfaceHolder.Callback {

	Context context = null;
	long currTime = 0;
	long prevTime = 0;
	public Scene myInteractionAvatarScene = null;
	Avatar myAvatar = null, otherAvatar = null;
	int displayX = -25, displayY = -10;

	// Fields to manage avatar touch events on surface
	private GameObjectsTouchListener touchListener = null;
	
	GameObjectsTouchEvent touchEvent = null;
	private String rcsClass = null;
	private RelationshipInteractionScene relationShipInteractionScene = null;
	User otherUser = null;

	public AvatarInteractionSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		setFocusable(true);
		setFocusableInTouchMode(true);
		// Together with the transparent pixel format below, this puts the surface above the
		// window, so the cleared areas show the views underneath.
		setZOrderOnTop(true);
		
		holder.setFormat(PixelFormat.TRANSPARENT);
		otherUser=null;
	}

	// Surface created.
	public void surfaceCreated(SurfaceHolder holder) {
		// The user and rcsClass are kept from an earlier configuration call. Until one has run,
		// nothing is built or drawn, and a recreated surface always shows the player's own avatar
		// too (showSelf true).
		if (otherUser != null && rcsClass != null) {
			setAvatarInteractionSurfaceConfig(otherUser, rcsClass,
					relationShipInteractionScene, true);
			drawOnSurface();
		}
	}

	// Surface destroyed.
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d("test", "AvatarInteractionSurface Destroyed");
		// Clear out the touch listener.
		if (touchListener != null) {
			// Clearing the children makes the listener drop its references to the avatars before
			// the listener itself is released.
			touchListener.getChildren().clear();
			touchListener = null;
		}
		// The scene is only built once an other user has been configured.
		if (myInteractionAvatarScene != null) {
			myInteractionAvatarScene.onDestroy();
		}
		// Nulling these lets the next surfaceCreated build new avatars and a new scene, because
		// the config method only creates what is null.
		myAvatar = null;		
		otherAvatar = null;
		myInteractionAvatarScene = null;
	}

	// Surface changed.
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.d("test", "AvatarInteractionSurface Change");
	}

	// Draw one frame on the surface.
	public void drawOnSurface() {
		// lockCanvas can return null when the surface is not ready, and onDraw skips drawing in
		// that case.
		Canvas canvas = getHolder().lockCanvas();
		onDraw(canvas);
		getHolder().unlockCanvasAndPost(canvas);
	}

	// Draw or render the avatar on surface
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(myInteractionAvatarScene!=null && null != canvas){
			myInteractionAvatarScene.update(0);
			// CLEAR mode wipes the previous frame to full transparency, so old avatar pixels do
			// not stay behind under the new ones.
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			myInteractionAvatarScene.onDraw(canvas);	
		}
		
	}

	// Place one or two avatars on the interaction surface.
	public void setAvatarInteractionSurfaceConfig(User otheUser, String rcsClass,final RelationshipInteractionScene relationInteraction,boolean showSelf) {
		relationShipInteractionScene = relationInteraction;

		// Create my player's Avatar if necessary.
		if (myAvatar == null && showSelf) {
			myAvatar = new Avatar(context, 0, 0, true, false,
					ScaleFactorConstants.getInstance(context).avatarIntaractionSceneScale, "Avatar", null);
		}
		// Create other player's Avatar.
		if (otheUser != null) {
			this.otherUser = otheUser;
			this.rcsClass = rcsClass;		
			
			// A new avatar for the other user is made on every call that passes a user.
			otherAvatar = new Avatar(context, 0, 0, true, false,
					ScaleFactorConstants.getInstance(context).avatarIntaractionSceneScale, this.rcsClass, this.otherUser);
			otherAvatar.interaction();
			if(GameFlags.isRelationInterSceneVisible){

				// The listener is created once and reused, and every qualifying call adds the
				// newest other avatar to it.
				if (null == touchListener) {
					touchListener = new GameObjectsTouchListener();					
				}
				
				otherAvatar
						.setTouchListener(new RelationShipTouchHandler(context,relationShipInteractionScene));
				
				touchListener.add(otherAvatar);
			}
			
		}
		// Create this Scene if necessary.
		if (myInteractionAvatarScene == null) {
			myInteractionAvatarScene = new Scene(context);
			if (myAvatar != null) {
				// Add MyAvatar to interactionscene.
			myInteractionAvatarScene.addChildObject(myAvatar);
			myAvatar.setOriginPoints(new Point(ScaleFactorConstants.getInstance(context).getInteractionSceneMyPlayerPointX(), 0));
			}
			
			// Add other User Avatar to interactionscene.
			myInteractionAvatarScene.addChildObject(otherAvatar);
			otherAvatar.setOriginPoints(new Point(ScaleFactorConstants.getInstance(context).getInteractionSceneOtherPlayerPointX(), 0));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
			boolean returnvalue = false;
			// Touches return false while the go-out background is visible, or when no listener was
			// made because the relation scene flag was off during configuration.
			if(!GameFlags.isRelationGoOutBackgroundVisible && touchListener != null){
				touchEvent = null;
				// A fresh wrapper is built for each MotionEvent before it is passed to the
				// listener.
				touchEvent = new GameObjectsTouchEvent();
				touchEvent.setMotionEvent(event);
				returnvalue = touchListener.onTouchEvent(touchEvent);
			}			
		return returnvalue;
	}

	public User getOtherUser() {
		return otherUser;
	}

	/**
	 * Only stores the user. It takes effect at the next surfaceCreated, provided rcsClass is also
	 * set.
	 */
	public void setOtherUser(final User otherUser) {
		this.otherUser = otherUser;
	}

	public RelationshipInteractionScene getRelationShipInteractionScene() {
		return relationShipInteractionScene;
	}

	public void setRelationShipInteractionScene(
			final RelationshipInteractionScene relationShipInteractionScene) {
		this.relationShipInteractionScene = relationShipInteractionScene;
	}

}
