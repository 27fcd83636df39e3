package com.quadedor.dreamlife.streetview;

/**
 * Each StreetView should extend tie StreetView interface and follow the
 * respective guideline
 */
public interface StreetView {
    // Abstract method definition
    public void showStreetView();
}
