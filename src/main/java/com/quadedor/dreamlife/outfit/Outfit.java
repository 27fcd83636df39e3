package com.quadedor.dreamlife.outfit;

import android.content.Context;

import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.user.Cloth;
import com.quadedor.dreamlife.user.User;

import java.util.ArrayList;

/**
 * Holds the five saved-outfit slots for the game user. slotNumber is static, so every Outfit
 * instance shares it.
 */
public class Outfit {
	Context context = null;
	private ArrayList<OutfitInfo> savedOutfitList = null;
	private User user = null;
	/** To keep track of the next empty slot; -1 when none is left.
     * */
	private static int slotNumber = 1;

	public Outfit(Context ctx) {
		context = ctx;
		savedOutfitList = new ArrayList<OutfitInfo>(5);
		user = DreamLifeConfig.getInstance(context).getGameUser();
		populateSavedOutfits();
	}

	// Getters and Setters
	public ArrayList<OutfitInfo> getSavedOutfitList() {
		return savedOutfitList;
	}

	public void setSavedOutfitList (ArrayList<OutfitInfo> savedOutfitList) {
		this.savedOutfitList = savedOutfitList;
	}

	/**
	 * Appends five slots, each with slot number and id 1 to 5. Only the first starts empty and
	 * unlocked; the rest start locked and not empty. The constructor calls this, so calling it
	 * again appends five more.
	 */
	public void populateSavedOutfits() {
		for (int i = 0; i < 5; i++) {
			OutfitInfo outfit = new OutfitInfo();
			if (i == 0) {
				outfit.setEmpty(true);
				outfit.setLocked(false);
			}
			else {
				outfit.setEmpty(false);
				outfit.setLocked(true);
			}
			outfit.setSlotNumber(i+1);
			outfit.setOutfitId(i+1);
			savedOutfitList.add(outfit);
		}
	}

    /**
     * slotNum is a zero-based list index while slot numbers start at 1, so slot 3 is index 2.
     */
    public void addSlot(int slotNum) {
        if (savedOutfitList.size() <= 5) {
            OutfitInfo outfit = savedOutfitList.get(slotNum);
            outfit.setEmpty(true);
            outfit.setLocked(false);
        }
        setNextSlotNumber();
    }

	/**
	 * Fills the first empty slot with a field-by-field copy of the user's current cloth, so later
	 * changes to what is worn leave the saved outfit alone. The asset name uses the one-based
	 * position of the filled slot; for example, the first empty slot at index 0 gives "slot1". If no slot is
	 * empty, nothing is saved.
	 */
	public void saveOutFit() {
		int size = savedOutfitList.size();
		user = DreamLifeConfig.getInstance(context).getGameUser();
		for(int i = 0; i < size; i++) {
			if (savedOutfitList.get(i).isEmpty()) {
				OutfitInfo outfit = savedOutfitList.get(i);
                outfit.setEmpty(false);
				outfit.setAssetName("slot"+(i+1));
				Cloth cloth = new Cloth();
				Cloth currCloth = user.getCurrentCloth();
				cloth.setBag(currCloth.getBag());
				cloth.setBottom(currCloth.getBottom());
				cloth.setBracelet(currCloth.getBracelet());
				cloth.setDress(currCloth.getDress());
				cloth.setEarRings(currCloth.getEarRings());
				cloth.setGlasses(currCloth.getGlasses());
				cloth.setHat(currCloth.getHat());
				cloth.setJacket(currCloth.getJacket());
				cloth.setNeck(currCloth.getNeck());
				cloth.setShoe(currCloth.getShoe());
				cloth.setTop(currCloth.getTop());
				outfit.setCloth(cloth);
				outfit.setUserId(user.getUserId());
				break;
			}
		}
		setNextSlotNumber();
	}

	/**
	 * Sets slotNumber to the one-based position of the first empty slot, or -1 when none is empty.
	 */
	private void setNextSlotNumber() {
		int size = savedOutfitList.size();
		for(int i = 0; i < size; i++) {
			OutfitInfo outfitInfo = savedOutfitList.get(i);
			if (outfitInfo.isEmpty()) {
                slotNumber = i+1;
				return;
			}
		}
		slotNumber = -1;
	}

	public static int getSlotNumber() {
		return slotNumber;
	}
}
