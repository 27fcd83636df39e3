/*
 * Hands out one shared factory, which lazily builds and then reuses one street view per kind,
 * chosen by a fixed string. The context passed to the first getStreetFactoryInstance call is the
 * one every view is built with.
 */
package com.quadedor.dreamlife.streetview;

import android.content.Context;

/**
 * A factory calss to create different StreetViews
 */
public class FactoryStreetView {

    private Context context = null;
    private static FactoryStreetView streetFactory = null;
    private ShopStreetView shopStreetView = null;
    private CareerStreetView careerStreetView = null;
    private PartyStreetView partyStreetView = null;

    private FactoryStreetView(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is stored; later calls return the same factory whatever
     * context they pass.
     */
    public static FactoryStreetView getStreetFactoryInstance(Context context) {
        if (streetFactory == null) {
            streetFactory = new FactoryStreetView(context);
        }
        return streetFactory;
    }

    /**
     * Factory function to create StreetView
     * 
     * @param criteris
     * @return
     */
    public StreetView getStreetViewInstance(String criteris) {

        // Stays null when the criteria matches none of the three strings, so unknown names yield
        // null; a null criteria throws NullPointerException at toString.
        StreetView streetView = null;

        if ("shopstreet".equals(criteris.toString())) {
            if (shopStreetView == null) {
                shopStreetView = new ShopStreetView(context);
            }
            streetView = shopStreetView;
        } else if ("careerstreet".equals(criteris.toString())) {
            if (careerStreetView == null) {
                careerStreetView = new CareerStreetView(context);
            }
            streetView = careerStreetView;
        } else if ("partystreet".equals(criteris.toString())) {
            if (partyStreetView == null) {
                partyStreetView = new PartyStreetView(context);
            }
            streetView = partyStreetView;
        }

        return streetView;
    }
}
