package com.quadedor.dreamlife.common.constants;

/**
 * This interface contains all the Font File locations of game.
 **/
public interface DreamLifeFontPaths {
	
	// Android Asset Paths
	String ALTE_HAAS_GROTESK_BOLD_2   = "fonts/AlteHaasGroteskBold.ttf";		// default Heavy Font
	/**
	 * Same file as ALTE_HAAS_GROTESK_BOLD_2. Asset paths are relative to the assets folder.
	 */
	String ALTE_HAAS_GROTESK_BOLD   = "fonts/AlteHaasGroteskBold.ttf";		// default Heavy Font
	String OLD_SANS_BLACK           = "fonts/OldSansBlack.ttf"; 			// Heavy Font
	String MENTONE_SEMI_BOLD        = "fonts/mentone_semibol.otf"; 			// It is Roman Font
	/**
	 * Asset names are case-sensitive, so the upper-case extension has to match the file exactly.
	 */
	String DORISBR = "fonts/DORISBR.TTF"; 			// It is Fancy Font

}
