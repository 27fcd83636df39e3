/*
 * A User that also carries a free-text relationship label. The context-only constructor defaults
 * the label to "Single", and the long constructor takes it from its last argument.
 */
package com.quadedor.dreamlife.user;

import android.content.Context;

import com.quadedor.dreamlife.item.ClothingItem;

import java.util.ArrayList;

public class Friend extends User {
	
	private String relationshipString = null;

	public Friend(Context context) {
		super(context);
		this.relationshipString = "Single";
	}
	
	public Friend(String deviceId, String userToken, String userId, String name, String email, int gender,
			int persona, int hairColor, int hairStyle, int facialHair, int skinColor, int lips, int eyes,
			int nail, int oSlot, int likes, int votes, String fbId, int personalityId, String personalityName,
			float personalityCoinBonusMultipliactionFactor, Stats stats, Cloth currentCloth, Context context,
			ArrayList<ClothingItem> boughtItems, boolean careerAct, boolean careerSing, boolean careerMod,
			int careerActTitle, int careerSingTitle, int careerModTitle, int currentCareerBonus,
			int currentPartyBonus, int currentFashionRating, int totalFashionRating, int friendCount,
			String friendRelationship) {
		// Builds the User part from the context, then stores friendRelationship as the label,
		// which may be null.
		super(context);
		this.relationshipString = friendRelationship;
	}
	
	/**
	 * No validation: a null is stored as given and returned by getRelationshipString.
	 */
	public void setRelationshipString(String relationshipString) {
		this.relationshipString =  relationshipString;
	}

	public String getRelationshipString() {
		return this.relationshipString;
	}
	


}
