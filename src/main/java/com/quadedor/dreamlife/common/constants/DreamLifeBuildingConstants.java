/*
 * Integer codes for buildings and related places, grouped by hundreds: 1xx women's shops, 2xx
 * men's shops, 30x events, 401 the cafe, 501 and 601 salons, and 7xx party venues.
 */
package com.quadedor.dreamlife.common.constants;

public interface DreamLifeBuildingConstants {
	
	int SHOP_BUILDING_WOMEN_1 = 101;
	int SHOP_BUILDING_WOMEN_2 = 102;
	int SHOP_BUILDING_WOMEN_3 = 103;
	int SHOP_BUILDING_WOMEN_4 = 104;
	int SHOP_BUILDING_WOMEN_5 = 105;
	int SHOP_BUILDING_MEN_1 = 201;
	int SHOP_BUILDING_MEN_2 = 202;
	int SHOP_BUILDING_MEN_3 = 203;
	int SHOP_BUILDING_MEN_4 = 204;
	int SHOP_BUILDING_MEN_5 = 205;
	int SHOP_BUILDING_CAFE = 401 ;
	int SHOP_BUILDING_SALON_WOMEN = 501;
	int SHOP_BUILDING_SALON_MEN = 601;

	int BUILDING_EVENT_FEMALE = 301;
	int BUILDING_EVENT_MALE = 302;
	/**
	 * Small codes overlap across groups: 3 is both CLOSET_MAIN and CAREER_MODEL_BUILDING, and 1
	 * and 2 serve both the career and initial groups, so a bare value needs its context.
	 */
	int CLOSET_MAIN = 3;
	
	int CAREER_SINGER_BUILDING = 1;
	int CAREER_ACTOR_BUILDING = 2;
	int CAREER_MODEL_BUILDING = 3;
	int INITIAL_WOMEN = 1;
	int INITIAL_MEN = 2;
	int SHOP_BUILDING_PARTY_1 = 701;
	int SHOP_BUILDING_PARTY_2 = 702;
	int SHOP_BUILDING_PARTY_3 = 703;
	int SHOP_BUILDING_PARTY_4 = 704;
	int SHOP_BUILDING_PARTY_5 = 705;
	int SHOP_BUILDING_PARTY_6 = 706;
	
}
