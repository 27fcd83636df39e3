/*
 * Opens the stranger-interaction scene for one user when a touch on its object ends. It sets the
 * static visibility flag before showing the scene, and PartyVenuSurface's drag handler reads that
 * flag to ignore drags while the scene is up.
 */
package com.quadedor.dreamlife.surface.partyvenusurface;

import android.content.Context;
import android.view.MotionEvent;

import com.quadedor.dreamlife.avatar.Avatar;
import com.quadedor.dreamlife.driver.touch.events.GameObjectsTouchEvent;
import com.quadedor.dreamlife.driver.touch.listeners.ITouchListener;
import com.quadedor.dreamlife.ui.PartyStrangerInteractionScene;
import com.quadedor.dreamlife.user.User;

public class PartyVenueTouchListener implements ITouchListener {
    Context context = null;
	Avatar strangerAvatar = null;
	User touchedUser = null;
	
	public PartyVenueTouchListener(Context context, User touchedUser){
		this.context = context;
		this.touchedUser = touchedUser;
	}
    @Override
    public boolean onTouchEvent(GameObjectsTouchEvent touchEvent) {
        boolean isTouchHandled = true;
        MotionEvent event = touchEvent.getMotionEvent();
        int action = event.getAction();
        // Only the lift ends the gesture here; down and move return false so the venue's drag
        // handling still receives them.
        if(action == MotionEvent.ACTION_UP){
        	PartyStrangerInteractionScene.isStrangerInterSceneVisible = true;
        	new PartyStrangerInteractionScene(context).show(touchedUser);
        }else{
            isTouchHandled = false;
        }
        return isTouchHandled;
    }
}
