package com.velvivia.catchmyberry.article;

/**
 * Shop categories (ShopItem's category, the costume slot an article is worn in). The values start
 * at 1, so none equals an unset 0.
 */
public final class SlotType {
	public static final int SPECIAL = 1;
	public static final int HEAD = 2;
	public static final int TORSO = 3;
	public static final int NECK = 4;
	public static final int FACE = 5;
	public static final int HAIR = 6;
	public static final int COINS = 7;

	/* Names the shop and the costume display use for the same categories */
	public static final int GENERAL = SPECIAL;
	public static final int HAT = HEAD;
	public static final int DRESS = TORSO;
	public static final int CLOTHING = TORSO;
	public static final int NECKLACE = NECK;
	public static final int MOUSTACHE = FACE;

	/* The five outfit slots in the order GamePreferences.getOutfit(1..5) stores them (CostumeDisplay.sendItemIds) */
	public static final int SLOT_ONE = HEAD;
	public static final int SLOT_TWO = HAIR;
	public static final int SLOT_THREE = FACE;
	public static final int SLOT_FOUR = TORSO;
	public static final int SLOT_FIVE = NECK;

	private SlotType() {
	}
}
