/*
 * Holds four shop item lists, for clothing, cafe, salon and cash, created once when the view is
 * constructed, and shows the shop screen through the shop dialog. The getters hand out the same
 * list objects the view keeps, so changes a caller makes are seen by every later getter call.
 */
package com.quadedor.dreamlife.streetview;

import android.content.Context;

import com.quadedor.dreamlife.item.CafeItem;
import com.quadedor.dreamlife.item.CashItem;
import com.quadedor.dreamlife.item.ClothingItem;
import com.quadedor.dreamlife.item.SalonItem;
import com.quadedor.dreamlife.ui.ShopStreetViewDialog;

import java.util.ArrayList;

/**
 * Interface form Shop Street view
 */
public class ShopStreetView implements StreetView {

    // Initialize this objects if need be when showing interaction streetview
    private Context context = null;
    private ArrayList<ClothingItem> cloths = null;
    private ArrayList<CafeItem> cafe = null;
    private ArrayList<SalonItem> salon = null;
    private ArrayList<CashItem> cash = null;

    // Constructor
    public ShopStreetView(Context context) {
        this.context = context;
        // The lists are created before the populate calls so that those calls find non-null
        // fields.
        cloths = new ArrayList<ClothingItem>();
        cafe = new ArrayList<CafeItem>();
        salon = new ArrayList<SalonItem>();
        cash = new ArrayList<CashItem>();
        populateClothList();
        populateCafeList();
        populateSalonList();
        populateCashList();
    }

    /*
     * this function takes control to display the shop streetview
     */
    @Override
    public void showStreetView() {
        ShopStreetViewDialog.getInstance(context).show();
    }

    /**
     * Returns the field itself, not a copy; it is never null after construction.
     */
    public ArrayList<ClothingItem> getCloths() {
        return cloths;
    }

    public ArrayList<CafeItem> getCafe() {
        return cafe;
    }

    public ArrayList<SalonItem> getSalon() {
        return salon;
    }

    public ArrayList<CashItem> getCash() {
        return cash;
    }

    private void populateClothList() {

    }

    private void populateCafeList() {

    }

    private void populateSalonList() {

    }

    private void populateCashList() {

    }

}
