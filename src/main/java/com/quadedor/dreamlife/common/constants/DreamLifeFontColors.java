package com.quadedor.dreamlife.common.constants;

import android.graphics.Color;

/**
 * The array references are final, but their elements can still be written. Any assignment to an
 * element changes the colour for every user of the array.
 */
public interface DreamLifeFontColors {
	// For the Main Heading Text i.e Dress, Wig..

    int MAIN_HEADING_COLOR[] = {Color.rgb(226, 88, 255), Color.rgb(226, 88, 255)}; // RRGGBB Format

	int POPUP_BODY_TEXT_COLOR[] = {Color.rgb(207, 194, 232), Color.rgb(207, 194, 232)};

	// For the Color Upper Text I.e. Dialog Title
    int UPPER_TITLE_COLOR[] =
            {Color.rgb(146, 156, 182), Color.rgb(251, 251, 253),
                    Color.rgb(156, 161, 173)}; // RRGGBB Format

	/**
	 * Identical to UPPER_TITLE_COLOR apart from the third colour.
	 */
	int UPPER_TITLE_COLOR2[] =
            {Color.rgb(146, 156, 182), Color.rgb(251, 251, 253),
                    Color.rgb(153, 155, 175)}; // RRGGBB Format

    int UPPER_TITLE_COLOR3[] =
            {Color.rgb(146, 156, 182), Color.rgb(251, 251, 253),
                    Color.rgb(139, 143, 153)}; // RRGGBB Format


	// Bottom TitleText In Shop
    int BOTTOM_TITLE_COLOR[] = {Color.rgb(173, 197, 255), Color.rgb(48, 154, 209)};

    /**
     * An alpha of 0xff makes these fully opaque, which gives the same result as Color.rgb with the
     * same channels.
     */
    int SHOP_DRESS_BOTTOM_COLOR[] =
            {Color.argb(0xff, 0xab, 0xc7, 0xfd), Color.argb(0xff, 0x90, 0xa1, 0xfc)};


}
