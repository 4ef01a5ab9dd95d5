package com.velvivia.catchmyberry.article;

/**
 * Texture groups of the shop articles: each group is one tiled texture (ArticleUtil.textureFor)
 * and ShopItem's index is the tile in it.
 */
public final class SlotGroup {
	public static final int SPECIAL = 1;
	public static final int HEAD_1 = 2;
	public static final int HEAD_2 = 3;
	public static final int TORSO_1 = 4;
	public static final int TORSO_2 = 5;
	public static final int NECK = 6;
	public static final int FACE = 7;
	public static final int HAIR = 8;
	public static final int COINS = 9;

	private SlotGroup() {
	}
}
