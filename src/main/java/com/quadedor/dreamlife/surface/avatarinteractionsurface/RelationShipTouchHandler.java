/*
 * Responds to taps on the other user's avatar in the interaction surface. When the finger lifts,
 * it reads the current relationship from DreamLifeConfig and opens the relationship detail dialog
 * with the scene's status value.
 */
package com.quadedor.dreamlife.surface.avatarinteractionsurface;

import android.content.Context;
import android.view.MotionEvent;

import com.quadedor.dreamlife.avatar.Avatar;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.driver.touch.events.GameObjectsTouchEvent;
import com.quadedor.dreamlife.driver.touch.listeners.ITouchListener;
import com.quadedor.dreamlife.ui.RelationshipInteractionScene;
import com.quadedor.dreamlife.ui.RelationshipModalDialog;
import com.quadedor.dreamlife.user.Relationship;

public class RelationShipTouchHandler implements ITouchListener {

	Context context = null;
	Avatar relationAvatar = null;
	Relationship relationshipInfo = null;
	RelationshipInteractionScene relationShipInteractionScene = null;

	public RelationShipTouchHandler(Context context,final RelationshipInteractionScene scene) {
		this.context = context;		
		this.relationShipInteractionScene = scene;
	}

	@Override
	public boolean onTouchEvent(GameObjectsTouchEvent event) {
		MotionEvent motionEvent = event.getMotionEvent();
		boolean handled = false;
		
		// Only ACTION_UP is handled. Down, move and other actions fall through and return false.
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_UP:
			relationAvatar = (Avatar) event.getAvatarLayer();
			relationshipInfo = DreamLifeConfig.getInstance(context).getRelationship();
			// Without a scene no dialog opens, yet the lift is still reported as handled.
			if(relationShipInteractionScene !=null)
				RelationshipModalDialog.getInstance(context).relationGfBfDetailDialog(relationshipInfo,
					relationShipInteractionScene.getStatusValue());

			handled = true;
			break;
		}
		return handled;
	}

}
