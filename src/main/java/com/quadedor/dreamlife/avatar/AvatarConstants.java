/*
 * String keys that name avatar parts: body, head, hair, face, arms, hands, nails and arm clothing
 * for male and female avatars, plus front and back suffixes.
 */
package com.quadedor.dreamlife.avatar;

public interface AvatarConstants {
	/**
	 * Both begin with an underscore; appended to a key, as in MALE_BODY + FRONT, they give
	 * "male_body_front".
	 */
	public static final String FRONT="_front";
	public static final String BACK="_back";
	//male
	public static final String MALE_BODY="male_body";
	public static final String MALE_UNDERWEAR="male_underwear";
	public static final String MALE_HEAD="male_head";
	/**
	 * Unlike MALE_FRONT_HAIR, this value ends in "_01".
	 */
	public static final String MALE_BACK_HAIR="male_back_hair_01";
	public static final String MALE_FRONT_HAIR="male_front_hair";
	public static final String MALE_EYES="male_eyes";
	public static final String MALE_LIPS="male_lips";
	/**
	 * The four numbered male right arm constants, and the two left arm ones, share a value, so
	 * only the hand keys differ by number and equal values cannot tell these arms apart.
	 */
	public static final String MALE_RIGHT_ARM_01="male_right_arm";
	public static final String MALE_RIGHT_HAND_01="male_righthand_01";
	public static final String MALE_RIGHT_ARM_02="male_right_arm";
	public static final String MALE_RIGHT_HAND_02="male_righthand_02";
	public static final String MALE_RIGHT_ARM_03="male_right_arm";
	public static final String MALE_RIGHT_ARM_04="male_right_arm";
	public static final String MALE_LEFT_ARM_01="male_left_arm";
	public static final String MALE_LEFT_ARM_02="male_left_arm";
	public static final String SHIRT="shirt";
	
	//female
	public static final String FEMALE_BODY="female_body";
	public static final String FEMALE_UNDERGARMENTS="female_undergarments";
	public static final String FEMALE_HEAD="female_head";
	public static final String FEMALE_EYES="female_eyes";
	public static final String FEMALE_LIPS="female_lips";
	public static final String FEMALE_TOE_NAIL="female_toenail";
	public static final String FEMALE_RIGHT_HAND_01="female_righthand_01";
	public static final String FEMALE_RIGHT_HAND_02="female_righthand_02";
	/**
	 * As on the male side, the numbered arm constants share one value; the nail keys are distinct.
	 */
	public static final String FEMALE_RIGHT_ARM_01="female_right_arm";
	public static final String FEMALE_RIGHT_ARM_NAIL="female_rightarm_01_fingernail";
	public static final String FEMALE_RIGHT_ARM_02="female_right_arm";
	public static final String FEMALE_RIGHT_ARM_03="female_right_arm";
	public static final String FEMALE_RIGHT_ARM_04="female_right_arm";
	public static final String FEMALE_LEFT_ARM_01="female_left_arm";
	public static final String FEMALE_LEFT_ARM_NAIL="female_leftarm_01_fingernail";
	public static final String FEMALE_LEFT_ARM_02="female_left_arm";

	/**
	 * These keys have no gender prefix; there are two left entries and three right ones.
	 */
	public static final String ARM_CLOTH_LEFT_01="armclothleft01";
	public static final String ARM_CLOTH_RIGHT_01="armclothright01";
	public static final String ARM_CLOTH_LEFT_02="armclothleft02";
	public static final String ARM_CLOTH_RIGHT_02="armclothright02";
	public static final String ARM_CLOTH_RIGHT_03="armclothright03";
	
}
