/*
 * Static helpers over a costume's five item slots: hat, moustache, clothing, hair and necklace.
 * They map a slot group id to its item texture, record every filled slot as owned, sum the prices
 * of unowned items, and gather unowned items into a caller's list. Each helper reads the five
 * items in the same slot order and skips empty (null) slots. Ownership is read from and written to
 * GamePreferences by item id.
 */
package com.velvivia.catchmyberry.article;

import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.core.GameTextures;

import java.util.ArrayList;

public final class ArticleUtil {
	/**
	 * An id matching none of the eight SlotGroup constants falls back to the coins texture.
	 */
	public static org.andengine.opengl.texture.b.c textureFor(GameTextures textures, int id) {
		org.andengine.opengl.texture.b.c image;

		if (id == SlotGroup.SPECIAL) {
			image = textures.shopItemGeneral;
		} else if (id == SlotGroup.HEAD_1) {
			image = textures.shopItemHats1;
		} else if (id == SlotGroup.HEAD_2) {
			image = textures.shopItemHats2;
		} else if (id == SlotGroup.TORSO_1) {
			image = textures.shopItemDresses1;
		} else if (id == SlotGroup.TORSO_2) {
			image = textures.shopItemDresses2;
		} else if (id == SlotGroup.NECK) {
			image = textures.shopItemJewelry;
		} else if (id == SlotGroup.FACE) {
			image = textures.shopItemHairstyles1;
		} else if (id == SlotGroup.HAIR) {
			image = textures.shopItemHairstyles2;
		} else {
			image = textures.shopItemCoins;
		}
		return image;
	}

	/**
	 * Only records ownership for each non-null item. No price is read or checked here.
	 */
	public static void consumeAll(GamePreferences prefs, CostumeDisplay costume) {
		ShopItem hatItem = costume.getHatItem();
		ShopItem glassesItem = costume.getMoustacheItem();
		ShopItem bodyItem = costume.getClothingItem();
		ShopItem hairItem = costume.getHairItem();
		ShopItem necklaceItem = costume.getNecklaceItem();

		consume(prefs, hatItem);
		consume(prefs, glassesItem);
		consume(prefs, bodyItem);
		consume(prefs, hairItem);
		consume(prefs, necklaceItem);
	}

	private static void consume(GamePreferences prefs, ShopItem item) {
		if (item != null) {
			prefs.setArticleInPossession(item.getId());
		}
	}

	/**
	 * Computes the total price of the articles in the costume that are not owned yet.
	 * @param prefs The game's settings.
	 * @param costume The costume.
	 * @return The total price of the costumes.
	 */
	public static int totalCost(GamePreferences prefs, CostumeDisplay costume) {
		ShopItem hatItem = costume.getHatItem();
		ShopItem glassesItem = costume.getMoustacheItem();
		ShopItem bodyItem = costume.getClothingItem();
		ShopItem hairItem = costume.getHairItem();
		ShopItem necklaceItem = costume.getNecklaceItem();

		// Example: an unowned hat priced 300, an owned hair item and three empty slots give 300 +
		// 0 + 0 + 0 + 0 = 300.
		int total = 0;

		total += costOf(prefs, hatItem);
		total += costOf(prefs, glassesItem);
		total += costOf(prefs, bodyItem);
		total += costOf(prefs, hairItem);
		total += costOf(prefs, necklaceItem);

		return total;
	}

	private static int costOf(GamePreferences prefs, ShopItem item) {
		// Empty slots and owned items cost 0. Any other item's product is cast to PricedItem, so
		// an unowned item with a different product type throws ClassCastException.
		if (item == null || prefs.isArticleInPossession(item.getId())) {
			return 0;
		}

		ShopItem.BaseItem product = item.getProduct();
		ShopItem.PricedItem coinItem = (ShopItem.PricedItem) product;
		return coinItem.getPrice();
	}

	/**
	 * Adds all articles in the specified costume which haven't been unlocked yet to the collection.
	 * @param prefs The settings.
	 * @param costume The costume.
	 * @param collection The list that receives the articles to unlock.
	 */
	public static void collectUnowned(GamePreferences prefs, CostumeDisplay costume,
	                                      ArrayList<ShopItem> collection) {
		ShopItem hatItem = costume.getHatItem();
		ShopItem glassesItem = costume.getMoustacheItem();
		ShopItem bodyItem = costume.getClothingItem();
		ShopItem hairItem = costume.getHairItem();
		ShopItem necklaceItem = costume.getNecklaceItem();

		collectIfUnowned(collection, prefs, hatItem);
		collectIfUnowned(collection, prefs, glassesItem);
		collectIfUnowned(collection, prefs, bodyItem);
		collectIfUnowned(collection, prefs, hairItem);
		collectIfUnowned(collection, prefs, necklaceItem);
	}

	private static void collectIfUnowned(ArrayList<ShopItem> list, GamePreferences prefs, ShopItem item) {
		// Items are appended in slot order. The list is not cleared first, so earlier entries
		// stay, and calling this twice on the same list adds the items twice.
		if (item != null && !prefs.isArticleInPossession(item.getId())) {
			list.add(item);
		}
	}
}
