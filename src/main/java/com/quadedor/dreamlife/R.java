package com.quadedor.dreamlife;

public final class R {
    public static final class anim {
        /** Coin animation.
         */
        public static final int animation_coin_collect_facebook=0x7f040000;
        public static final int animation_coin_collect_quest=0x7f040001;
        public static final int fadein=0x7f040002;
    }
    public static final class array {
        /** Interaction responses
         */
        public static final int interaction_responses=0x7f070000;
        /** Relation responses
         */
        public static final int relation_responses=0x7f070001;
    }
    public static final class attr {
    }
    public static final class drawable {
        /** Accpet Button
         */
        public static final int accept_button=0x7f020000;
        /** Accessories Button
         */
        public static final int accessories_button=0x7f020001;
        public static final int action_button=0x7f020002;
        public static final int actor=0x7f020003;
        /** Actor Building
         */
        public static final int actor_building=0x7f020004;
        /** Job Perform button
         */
        public static final int actor_job_perform_button=0x7f020005;
        public static final int add_button=0x7f020006;
        /** Add friend button
         */
        public static final int add_friend_button=0x7f020007;
        public static final int all_button=0x7f020008;
        public static final int all_highlight=0x7f020009;
        public static final int all_tab=0x7f02000a;
        public static final int all_tab_button=0x7f02000b;
        public static final int atm=0x7f02000c;
        /** ATM Buy button
         */
        public static final int atm_buy_button=0x7f02000d;
        public static final int atm_cash_sale=0x7f02000e;
        public static final int atm_coin_sale=0x7f02000f;
        /** ATM Cut line
         */
        public static final int atm_cut_line=0x7f020010;
        /** ATM Earn Free Cash
         */
        public static final int atm_earn_free_cash=0x7f020011;
        public static final int atm_more_background=0x7f020012;
        /** ATM price background
         */
        public static final int atm_price_background=0x7f020013;
        /** ATM scroll view back ground
         */
        public static final int atm_scrollview_background=0x7f020014;
        public static final int atm_scrollview_cash=0x7f020015;
        public static final int atm_scrollview_coin=0x7f020016;
        public static final int atm_scrollview_item=0x7f020017;
        public static final int avatar_current_briefcase=0x7f020018;
        public static final int avatar_current_hotness=0x7f020019;
        public static final int avatar_martini_party_bonus=0x7f02001a;
        public static final int avatar_shop_back=0x7f02001b;
        public static final int b1=0x7f02001c;
        public static final int b10=0x7f02001d;
        public static final int b10_thumb=0x7f02001e;
        public static final int b11=0x7f02001f;
        public static final int b11_thumb=0x7f020020;
        public static final int b12=0x7f020021;
        public static final int b12_thumb=0x7f020022;
        public static final int b13=0x7f020023;
        public static final int b13_thumb=0x7f020024;
        public static final int b14=0x7f020025;
        public static final int b14_thumb=0x7f020026;
        public static final int b15=0x7f020027;
        public static final int b15_thumb=0x7f020028;
        public static final int b16=0x7f020029;
        public static final int b16_thumb=0x7f02002a;
        public static final int b17=0x7f02002b;
        public static final int b17_thumb=0x7f02002c;
        public static final int b18=0x7f02002d;
        public static final int b18_thumb=0x7f02002e;
        public static final int b19=0x7f02002f;
        public static final int b19_thumb=0x7f020030;
        public static final int b1_thumb=0x7f020031;
        public static final int b2=0x7f020032;
        public static final int b20=0x7f020033;
        public static final int b20_thumb=0x7f020034;
        public static final int b21=0x7f020035;
        public static final int b21_thumb=0x7f020036;
        public static final int b22=0x7f020037;
        public static final int b22_thumb=0x7f020038;
        public static final int b23=0x7f020039;
        public static final int b23_thumb=0x7f02003a;
        public static final int b24=0x7f02003b;
        public static final int b24_thumb=0x7f02003c;
        public static final int b25=0x7f02003d;
        public static final int b25_thumb=0x7f02003e;
        public static final int b26=0x7f02003f;
        public static final int b26_thumb=0x7f020040;
        public static final int b27=0x7f020041;
        public static final int b27_thumb=0x7f020042;
        public static final int b28=0x7f020043;
        public static final int b28_thumb=0x7f020044;
        public static final int b29=0x7f020045;
        public static final int b29_thumb=0x7f020046;
        public static final int b2_thumb=0x7f020047;
        public static final int b3=0x7f020048;
        public static final int b30=0x7f020049;
        public static final int b30_thumb=0x7f02004a;
        public static final int b31=0x7f02004b;
        public static final int b31_thumb=0x7f02004c;
        public static final int b32=0x7f02004d;
        public static final int b32_thumb=0x7f02004e;
        public static final int b33=0x7f02004f;
        public static final int b33_thumb=0x7f020050;
        public static final int b34=0x7f020051;
        public static final int b34_thumb=0x7f020052;
        public static final int b35=0x7f020053;
        public static final int b35_thumb=0x7f020054;
        public static final int b36=0x7f020055;
        public static final int b36_thumb=0x7f020056;
        public static final int b37=0x7f020057;
        public static final int b37_thumb=0x7f020058;
        public static final int b38=0x7f020059;
        public static final int b38_thumb=0x7f02005a;
        public static final int b39=0x7f02005b;
        public static final int b39_thumb=0x7f02005c;
        public static final int b3_thumb=0x7f02005d;
        public static final int b4=0x7f02005e;
        public static final int b40=0x7f02005f;
        public static final int b40_thumb=0x7f020060;
        public static final int b41=0x7f020061;
        public static final int b41_thumb=0x7f020062;
        public static final int b42=0x7f020063;
        public static final int b42_thumb=0x7f020064;
        public static final int b43=0x7f020065;
        public static final int b43_thumb=0x7f020066;
        public static final int b44=0x7f020067;
        public static final int b44_thumb=0x7f020068;
        public static final int b45=0x7f020069;
        public static final int b45_thumb=0x7f02006a;
        public static final int b46=0x7f02006b;
        public static final int b46_thumb=0x7f02006c;
        public static final int b47=0x7f02006d;
        public static final int b47_thumb=0x7f02006e;
        public static final int b48=0x7f02006f;
        public static final int b48_thumb=0x7f020070;
        public static final int b49=0x7f020071;
        public static final int b49_thumb=0x7f020072;
        public static final int b4_thumb=0x7f020073;
        public static final int b5=0x7f020074;
        public static final int b50=0x7f020075;
        public static final int b50_thumb=0x7f020076;
        public static final int b51=0x7f020077;
        public static final int b51_thumb=0x7f020078;
        public static final int b52=0x7f020079;
        public static final int b52_thumb=0x7f02007a;
        public static final int b53=0x7f02007b;
        public static final int b53_thumb=0x7f02007c;
        public static final int b54=0x7f02007d;
        public static final int b54_thumb=0x7f02007e;
        public static final int b55=0x7f02007f;
        public static final int b55_thumb=0x7f020080;
        public static final int b56=0x7f020081;
        public static final int b56_thumb=0x7f020082;
        public static final int b57=0x7f020083;
        public static final int b57_thumb=0x7f020084;
        public static final int b58=0x7f020085;
        public static final int b58_thumb=0x7f020086;
        public static final int b59=0x7f020087;
        public static final int b59_thumb=0x7f020088;
        public static final int b5_thumb=0x7f020089;
        public static final int b6=0x7f02008a;
        public static final int b60=0x7f02008b;
        public static final int b60_thumb=0x7f02008c;
        public static final int b61=0x7f02008d;
        public static final int b61_thumb=0x7f02008e;
        public static final int b62=0x7f02008f;
        public static final int b62_thumb=0x7f020090;
        public static final int b6_thumb=0x7f020091;
        public static final int b7=0x7f020092;
        public static final int b7_thumb=0x7f020093;
        public static final int b8=0x7f020094;
        public static final int b8_thumb=0x7f020095;
        public static final int b9=0x7f020096;
        public static final int b9_thumb=0x7f020097;
        /** Bank Building
         */
        public static final int bank_building=0x7f020098;
        public static final int bar_background_haight=0x7f020099;
        /* Bar building image
         */
        public static final int bar_building=0x7f02009a;
        public static final int beer=0x7f02009b;
        /** Body
         */
        public static final int body=0x7f02009c;
        /** Bonus tab button
         */
        public static final int bonus_tab_button=0x7f02009d;
        /** Bottoms button
         */
        public static final int bottoms_button=0x7f02009e;
        public static final int bracelet1=0x7f02009f;
        public static final int bracelet1_thumb=0x7f0200a0;
        public static final int bracelet2=0x7f0200a1;
        public static final int bracelet2_thumb=0x7f0200a2;
        public static final int bracelet3=0x7f0200a3;
        public static final int bracelet3_thumb=0x7f0200a4;
        public static final int bracelet4=0x7f0200a5;
        public static final int bracelet4_thumb=0x7f0200a6;
        public static final int bracelet5=0x7f0200a7;
        public static final int bracelet5_thumb=0x7f0200a8;
        public static final int bracelet6=0x7f0200a9;
        public static final int bracelet6_thumb=0x7f0200aa;
        public static final int bracelet7=0x7f0200ab;
        public static final int bracelet7_thumb=0x7f0200ac;
        public static final int breakup=0x7f0200ad;
        /** Badge image
         */
        public static final int button_badge=0x7f0200ae;
        public static final int buy_button=0x7f0200af;
        /** Buy drinks button
         */
        public static final int buy_drink_button=0x7f0200b0;
        public static final int cafe=0x7f0200b1;
        /** Energy bar
         */
        public static final int cafe_energy_bar=0x7f0200b2;
        public static final int cafe_scrollview_item=0x7f0200b3;
        public static final int camera_button=0x7f0200b4;
        public static final int cancel_botton=0x7f0200b5;
        public static final int cancel_button_red=0x7f0200b6;
        public static final int career_cash_bar=0x7f0200b7;
        public static final int career_coin_bar=0x7f0200b8;
        public static final int career_scrollview_item_coin=0x7f0200b9;
        public static final int career_scrollview_item_energy=0x7f0200ba;
        public static final int career_scrollview_item_hotness=0x7f0200bb;
        public static final int career_street=0x7f0200bc;
        public static final int cash_bar=0x7f0200bd;
        public static final int cash_invoice=0x7f0200be;
        /** Chat bubble
         */
        public static final int chat_bubble_left=0x7f0200bf;
        public static final int chat_bubble_right=0x7f0200c0;
        public static final int checkmark_icon=0x7f0200c1;
        public static final int chocolate=0x7f0200c2;
        public static final int claim_button=0x7f0200c3;
        public static final int close=0x7f0200c4;
        public static final int clubbing=0x7f0200c5;
        public static final int clubbing_back=0x7f0200c6;
        /** Coffee Image
         */
        public static final int coffee=0x7f0200c7;
        /** Coin animation
         */
        public static final int coin_animation=0x7f0200c8;
        public static final int coin_bar=0x7f0200c9;
        public static final int coin_invoice=0x7f0200ca;
        public static final int coins_bar=0x7f0200cb;
        public static final int coins_bonus=0x7f0200cc;
        public static final int collect_bonus=0x7f0200cd;
        /** Collect button
         */
        public static final int collect_button=0x7f0200ce;
        public static final int d1=0x7f0200cf;
        /** Image d10
         */
        public static final int d10=0x7f0200d0;
        public static final int d10_thumb=0x7f0200d1;
        /** Image d11
         */
        public static final int d11=0x7f0200d2;
        public static final int d11_thumb=0x7f0200d3;
        /** Image d12
         */
        public static final int d12=0x7f0200d4;
        public static final int d12_thumb=0x7f0200d5;
        /** Image d13
         */
        public static final int d13=0x7f0200d6;
        public static final int d13_thumb=0x7f0200d7;
        /** Image d14
         */
        public static final int d14=0x7f0200d8;
        public static final int d14_thumb=0x7f0200d9;
        /** Image d15
         */
        public static final int d15=0x7f0200da;
        public static final int d15_thumb=0x7f0200db;
        /** Image d16
         */
        public static final int d16=0x7f0200dc;
        public static final int d16_thumb=0x7f0200dd;
        /** Image d17
         */
        public static final int d17=0x7f0200de;
        public static final int d17_thumb=0x7f0200df;
        /** Image d18
         */
        public static final int d18=0x7f0200e0;
        public static final int d18_thumb=0x7f0200e1;
        /** Image d19
         */
        public static final int d19=0x7f0200e2;
        public static final int d19_thumb=0x7f0200e3;
        public static final int d1_thumb=0x7f0200e4;
        /** Image d2
         */
        public static final int d2=0x7f0200e5;
        /** Image d20
         */
        public static final int d20=0x7f0200e6;
        public static final int d20_thumb=0x7f0200e7;
        /** Image d21
         */
        public static final int d21=0x7f0200e8;
        public static final int d21_thumb=0x7f0200e9;
        /** Image d22
         */
        public static final int d22=0x7f0200ea;
        public static final int d22_thumb=0x7f0200eb;
        /** Image d23
         */
        public static final int d23=0x7f0200ec;
        public static final int d23_thumb=0x7f0200ed;
        /** Image d24
         */
        public static final int d24=0x7f0200ee;
        public static final int d24_thumb=0x7f0200ef;
        /** Image d25
         */
        public static final int d25=0x7f0200f0;
        public static final int d25_thumb=0x7f0200f1;
        /** Image d26
         */
        public static final int d26=0x7f0200f2;
        public static final int d26_thumb=0x7f0200f3;
        /** Image d27
         */
        public static final int d27=0x7f0200f4;
        public static final int d27_thumb=0x7f0200f5;
        /** Image d28
         */
        public static final int d28=0x7f0200f6;
        public static final int d28_thumb=0x7f0200f7;
        /** Image d29
         */
        public static final int d29=0x7f0200f8;
        public static final int d29_thumb=0x7f0200f9;
        public static final int d2_thumb=0x7f0200fa;
        /** Image d3
         */
        public static final int d3=0x7f0200fb;
        /** Image d30
         */
        public static final int d30=0x7f0200fc;
        public static final int d30_thumb=0x7f0200fd;
        /** Image d31
         */
        public static final int d31=0x7f0200fe;
        public static final int d31_thumb=0x7f0200ff;
        /** Image d32
         */
        public static final int d32=0x7f020100;
        public static final int d32_thumb=0x7f020101;
        /** Image d33
         */
        public static final int d33=0x7f020102;
        public static final int d33_thumb=0x7f020103;
        /** Image d34
         */
        public static final int d34=0x7f020104;
        public static final int d34_thumb=0x7f020105;
        /** Image d35
         */
        public static final int d35=0x7f020106;
        public static final int d35_thumb=0x7f020107;
        /** Image d36
         */
        public static final int d36=0x7f020108;
        public static final int d36_thumb=0x7f020109;
        /** Image d37
         */
        public static final int d37=0x7f02010a;
        public static final int d37_thumb=0x7f02010b;
        public static final int d38=0x7f02010c;
        public static final int d38_thumb=0x7f02010d;
        /** Image d39
         */
        public static final int d39=0x7f02010e;
        public static final int d39_thumb=0x7f02010f;
        public static final int d3_thumb=0x7f020110;
        /** Image d4
         */
        public static final int d4=0x7f020111;
        /** Image d40
         */
        public static final int d40=0x7f020112;
        public static final int d40_thumb=0x7f020113;
        /** Image d41
         */
        public static final int d41=0x7f020114;
        public static final int d41_thumb=0x7f020115;
        /** Image d42
         */
        public static final int d42=0x7f020116;
        public static final int d42_thumb=0x7f020117;
        /** Image d43
         */
        public static final int d43=0x7f020118;
        public static final int d43_thumb=0x7f020119;
        /** Image d44
         */
        public static final int d44=0x7f02011a;
        public static final int d44_thumb=0x7f02011b;
        /** Image d45
         */
        public static final int d45=0x7f02011c;
        public static final int d45_thumb=0x7f02011d;
        /** Image d46
         */
        public static final int d46=0x7f02011e;
        public static final int d46_thumb=0x7f02011f;
        /** Image d47
         */
        public static final int d47=0x7f020120;
        public static final int d47_thumb=0x7f020121;
        /** Image d48
         */
        public static final int d48=0x7f020122;
        public static final int d48_thumb=0x7f020123;
        /** Image d49
         */
        public static final int d49=0x7f020124;
        public static final int d49_thumb=0x7f020125;
        public static final int d4_thumb=0x7f020126;
        /** Image d5
         */
        public static final int d5=0x7f020127;
        /** Image d50
         */
        public static final int d50=0x7f020128;
        public static final int d50_thumb=0x7f020129;
        /** Image d51
         */
        public static final int d51=0x7f02012a;
        public static final int d51_thumb=0x7f02012b;
        public static final int d5_thumb=0x7f02012c;
        /** Image d6
         */
        public static final int d6=0x7f02012d;
        public static final int d6_thumb=0x7f02012e;
        /** Image d7
         */
        public static final int d7=0x7f02012f;
        public static final int d7_thumb=0x7f020130;
        /** Image d8
         */
        public static final int d8=0x7f020131;
        public static final int d8_thumb=0x7f020132;
        /** Image d9
         */
        public static final int d9=0x7f020133;
        public static final int d9_thumb=0x7f020134;
        public static final int daily_bunus_coin=0x7f020135;
        /** Date button
         */
        public static final int date_button=0x7f020136;
        public static final int day1_prize_icon=0x7f020137;
        public static final int day2_prize_icon=0x7f020138;
        public static final int day3_prize_icon=0x7f020139;
        public static final int day4_prize_icon=0x7f02013a;
        public static final int day5_prize_icon=0x7f02013b;
        public static final int day_time_bonus_icon=0x7f02013c;
        public static final int deal_button=0x7f02013d;
        public static final int dialog_background=0x7f02013e;
        public static final int double_latte=0x7f02013f;
        /* Dramatic icon
         */
        public static final int dramatic_icon=0x7f020140;
        /** Dress Button
         */
        public static final int dress_button=0x7f020141;
        public static final int dummy_thumb=0x7f020142;
        public static final int e1=0x7f020143;
        public static final int e1_thumb=0x7f020144;
        /** Image e2
         */
        public static final int e2=0x7f020145;
        public static final int e2_thumb=0x7f020146;
        /** Image e3
         */
        public static final int e3=0x7f020147;
        public static final int e3_thumb=0x7f020148;
        /** Image e4
         */
        public static final int e4=0x7f020149;
        public static final int e4_thumb=0x7f02014a;
        /** Image e5
         */
        public static final int e5=0x7f02014b;
        public static final int e5_thumb=0x7f02014c;
        /** Image e6
         */
        public static final int e6=0x7f02014d;
        public static final int e6_thumb=0x7f02014e;
        public static final int earrings1=0x7f02014f;
        public static final int earrings1_thumb=0x7f020150;
        public static final int earrings2=0x7f020151;
        public static final int earrings2_thumb=0x7f020152;
        public static final int earrings3=0x7f020153;
        public static final int earrings3_thumb=0x7f020154;
        public static final int earrings4=0x7f020155;
        public static final int earrings4_thumb=0x7f020156;
        public static final int earrings5=0x7f020157;
        public static final int earrings5_thumb=0x7f020158;
        public static final int earrings6=0x7f020159;
        public static final int earrings6_thumb=0x7f02015a;
        /** E-mail button
         */
        public static final int email_button=0x7f02015b;
        public static final int energy_bar=0x7f02015c;
        public static final int energy_bonus=0x7f02015d;
        public static final int energy_drink=0x7f02015e;
        public static final int energy_tab_button=0x7f02015f;
        /** Exit
         */
        public static final int exit=0x7f020160;
        /** Exit button
         */
        public static final int exit_button=0x7f020161;
        public static final int f_eyes1_black=0x7f020162;
        public static final int f_eyes1_black_thumb=0x7f020163;
        public static final int f_eyes1_blue=0x7f020164;
        public static final int f_eyes1_blue_thumb=0x7f020165;
        public static final int f_eyes1_green=0x7f020166;
        public static final int f_eyes1_green_thumb=0x7f020167;
        public static final int f_eyes2_black=0x7f020168;
        public static final int f_eyes2_black_thumb=0x7f020169;
        public static final int f_eyes2_blue=0x7f02016a;
        public static final int f_eyes2_blue_thumb=0x7f02016b;
        public static final int f_eyes2_green=0x7f02016c;
        public static final int f_eyes2_green_thumb=0x7f02016d;
        public static final int f_eyes3_black=0x7f02016e;
        public static final int f_eyes3_black_thumb=0x7f02016f;
        public static final int f_eyes3_blue=0x7f020170;
        public static final int f_eyes3_blue_thumb=0x7f020171;
        public static final int f_eyes3_green=0x7f020172;
        public static final int f_eyes3_green_thumb=0x7f020173;
        public static final int f_eyes4_black=0x7f020174;
        public static final int f_eyes4_black_thumb=0x7f020175;
        public static final int f_eyes4_blue=0x7f020176;
        public static final int f_eyes4_blue_thumb=0x7f020177;
        public static final int f_eyes4_green=0x7f020178;
        public static final int f_eyes4_green_thumb=0x7f020179;
        public static final int f_eyes5_black=0x7f02017a;
        public static final int f_eyes5_black_thumb=0x7f02017b;
        public static final int f_eyes5_blue=0x7f02017c;
        public static final int f_eyes5_blue_thumb=0x7f02017d;
        public static final int f_eyes5_green=0x7f02017e;
        public static final int f_eyes5_green_thumb=0x7f02017f;
        public static final int f_eyes6_black=0x7f020180;
        public static final int f_eyes6_black_thumb=0x7f020181;
        public static final int f_eyes6_blue=0x7f020182;
        public static final int f_eyes6_blue_thumb=0x7f020183;
        public static final int f_eyes6_green=0x7f020184;
        public static final int f_eyes6_green_thumb=0x7f020185;
        public static final int f_eyes7_black=0x7f020186;
        public static final int f_eyes7_black_thumb=0x7f020187;
        public static final int f_eyes7_blue=0x7f020188;
        public static final int f_eyes7_blue_thumb=0x7f020189;
        public static final int f_eyes7_green=0x7f02018a;
        public static final int f_eyes7_green_thumb=0x7f02018b;
        public static final int f_eyes8_black=0x7f02018c;
        public static final int f_eyes8_black_thumb=0x7f02018d;
        public static final int f_eyes8_blue=0x7f02018e;
        public static final int f_eyes8_blue_thumb=0x7f02018f;
        public static final int f_eyes8_green=0x7f020190;
        public static final int f_eyes8_green_thumb=0x7f020191;
        public static final int f_lips1=0x7f020192;
        public static final int f_lips1_thumb=0x7f020193;
        public static final int f_lips2=0x7f020194;
        public static final int f_lips2_thumb=0x7f020195;
        public static final int f_lips3=0x7f020196;
        public static final int f_lips3_thumb=0x7f020197;
        public static final int f_lips4=0x7f020198;
        public static final int f_lips4_thumb=0x7f020199;
        public static final int facebook_login=0x7f02019a;
        public static final int facebook_profile_pic_background=0x7f02019b;
        public static final int female_body=0x7f02019c;
        public static final int female_body_skin1=0x7f02019d;
        public static final int female_body_skin2=0x7f02019e;
        public static final int female_body_skin3=0x7f02019f;
        public static final int female_body_skin4=0x7f0201a0;
        public static final int female_body_skin5=0x7f0201a1;
        public static final int female_body_skin6=0x7f0201a2;
        public static final int female_eyes=0x7f0201a3;
        public static final int female_head=0x7f0201a4;
        public static final int female_head_skin1=0x7f0201a5;
        public static final int female_head_skin2=0x7f0201a6;
        public static final int female_head_skin3=0x7f0201a7;
        public static final int female_head_skin4=0x7f0201a8;
        public static final int female_head_skin5=0x7f0201a9;
        public static final int female_head_skin6=0x7f0201aa;
        public static final int female_head_thumb=0x7f0201ab;
        public static final int female_icon=0x7f0201ac;
        public static final int female_left_arm_skin1=0x7f0201ad;
        public static final int female_left_arm_skin2=0x7f0201ae;
        public static final int female_left_arm_skin3=0x7f0201af;
        public static final int female_left_arm_skin4=0x7f0201b0;
        public static final int female_left_arm_skin5=0x7f0201b1;
        public static final int female_left_arm_skin6=0x7f0201b2;
        public static final int female_leftarm_01=0x7f0201b3;
        public static final int female_leftarm_01_fingernail=0x7f0201b4;
        public static final int female_leftarm_02=0x7f0201b5;
        public static final int female_lip=0x7f0201b6;
        public static final int female_lips=0x7f0201b7;
        public static final int female_right_arm_skin1=0x7f0201b8;
        public static final int female_right_arm_skin2=0x7f0201b9;
        public static final int female_right_arm_skin3=0x7f0201ba;
        public static final int female_right_arm_skin4=0x7f0201bb;
        public static final int female_right_arm_skin5=0x7f0201bc;
        public static final int female_right_arm_skin6=0x7f0201bd;
        public static final int female_rightarm_01=0x7f0201be;
        public static final int female_rightarm_01_fingernail=0x7f0201bf;
        public static final int female_rightarm_02=0x7f0201c0;
        public static final int female_rightarm_03=0x7f0201c1;
        public static final int female_rightarm_04=0x7f0201c2;
        public static final int female_righthand_01=0x7f0201c3;
        public static final int female_righthand_02=0x7f0201c4;
        public static final int female_select_button=0x7f0201c5;
        /** Female toenails
         */
        public static final int female_toenail=0x7f0201c6;
        public static final int female_undergarments=0x7f0201c7;
        public static final int flowers=0x7f0201c8;
        public static final int friend_go_out_button=0x7f0201c9;
        public static final int friend_interaction_background=0x7f0201ca;
        public static final int friend_interaction_progres_bar=0x7f0201cb;
        public static final int friend_interaction_progress_fill_bar=0x7f0201cc;
        public static final int friend_management_button=0x7f0201cd;
        public static final int friend_scrollview_item=0x7f0201ce;
        public static final int friends_button=0x7f0201cf;
        public static final int friends_main_background=0x7f0201d0;
        public static final int friends_scrollview=0x7f0201d1;
        public static final int friendship_status_stat_bar_star=0x7f0201d2;
        public static final int gender_button_female=0x7f0201d3;
        public static final int gender_button_female_selected=0x7f0201d4;
        public static final int gender_button_male=0x7f0201d5;
        public static final int gender_button_male_selected=0x7f0201d6;
        public static final int girl_button=0x7f0201d7;
        public static final int guy_button=0x7f0201d8;
        public static final int guy_eyes=0x7f0201d9;
        public static final int guy_hairstyle=0x7f0201da;
        public static final int guy_hairstyle_color=0x7f0201db;
        public static final int guy_lips=0x7f0201dc;
        public static final int guy_mustache=0x7f0201dd;
        public static final int guy_skin=0x7f0201de;
        public static final int h10_auburn_back_=0x7f0201df;
        public static final int h10_auburn_back_thumb=0x7f0201e0;
        public static final int h10_auburn_front=0x7f0201e1;
        public static final int h10_auburn_front_thumb=0x7f0201e2;
        public static final int h10_black_back=0x7f0201e3;
        public static final int h10_black_back_thumb=0x7f0201e4;
        public static final int h10_black_front=0x7f0201e5;
    }
}
