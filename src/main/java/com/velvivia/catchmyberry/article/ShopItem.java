/*
 * Fixed shop catalogue. Each constant pairs a numeric id and display name with a BaseItem that
 * says how the item is obtained, plus int category, group and index values taken from SlotType and
 * SlotGroup. The BaseItem subtype marks the kind: PricedItem carries a price and quantity,
 * PurchaseItem wraps an InAppProduct, and KeyedItem holds only a key. fromId and addToCategory
 * both scan values() in declaration order, so the order of the constants decides lookup results
 * and list order. All fields are final and set at class load.
 */
package com.velvivia.catchmyberry.article;

import com.velvivia.catchmyberry.InAppProduct;

import java.util.ArrayList;

public enum ShopItem {
	/**
	 * This is the only PurchaseItem that is cosmetic and has a key; the coin packs further down
	 * pass false and null.
	 */
	AD_REMOVAL(1, "AdRemoval", new PurchaseItem(true, InAppProduct.ADREMOVAL, "ad_removal"), SlotType.SPECIAL, SlotGroup.SPECIAL, 0),

	/**
	 * The three unlock boxes share id 2 and index 1 and differ only in price and quantity: 4000
	 * for 2, 8000 for 5 and 16000 for 12. Per unit that falls from 2000 to 1600 to about 1333, and
	 * their key is null.
	 */
	UNLOCK_BOX_SMALL(2, "Unlock-Box Small", new PricedItem(false, 4000, null, 2), SlotType.SPECIAL, SlotGroup.SPECIAL, 1),
	UNLOCK_BOX_NORMAL(2, "Unlock-Box Normal", new PricedItem(false, 8000, null, 5), SlotType.SPECIAL, SlotGroup.SPECIAL, 1),
	UNLOCK_BOX_BIG(2, "Unlock-Box Big", new PricedItem(false, 16000, null, 12), SlotType.SPECIAL, SlotGroup.SPECIAL, 1),

	/**
	 * Uses the three-argument PricedItem constructor, so its quantity defaults to 1.
	 */
	EXPLOSION_BOX(3, "Explosion-Box", new PricedItem(false, 2000, null), SlotType.SPECIAL, SlotGroup.SPECIAL, 2),

	/** Slot Head */
	TOPEE(30, "Topee", new PricedItem(true, 1350, "topee"), SlotType.HEAD, SlotGroup.HEAD_1, 0),
	TURBAN(31, "Turban", new PricedItem(true, 5200, "turban"), SlotType.HEAD, SlotGroup.HEAD_1, 1),
	INUIT_BONNET(32, "Inuit Bonnet", new PricedItem(true, 3300, "inuit_bonnet"), SlotType.HEAD, SlotGroup.HEAD_1, 2),
	SANTA_CLAUS_HAT(33, "Santa Claus Hat", new PricedItem(true, 2100, "santa_claus_hat"), SlotType.HEAD, SlotGroup.HEAD_1, 3),
	COWBOY_HAT(34, "Cowboy Hat", new PricedItem(true, 7500, "cowboy_hat"), SlotType.HEAD, SlotGroup.HEAD_1, 4),
	SOMBRERO(35, "Sombrero", new PricedItem(true, 2400, "sombrero"), SlotType.HEAD, SlotGroup.HEAD_1, 5),
	COCONUT_HAT(36, "Coconut Hat", new PricedItem(true, 850, "coconut_hat"), SlotType.HEAD, SlotGroup.HEAD_1, 6),
	PARTY_HAT(37, "Party Hat", new PricedItem(true, 1600, "party_hat"), SlotType.HEAD, SlotGroup.HEAD_1, 7),
	ICEBEAR_HAT(38, "Icebear Hat", new PricedItem(true, 3600, "icebear_hat"), SlotType.HEAD, SlotGroup.HEAD_1, 8),
	/**
	 * Index restarts at 0 here because it counts position within a SlotGroup, not within a
	 * SlotType: HEAD_1 holds indices 0 to 8 and HEAD_2 holds 0 to 6.
	 */
	PHARAO_HELMET(39, "Pharao Helmet", new PricedItem(true, 18000, "pharao_helmet"), SlotType.HEAD, SlotGroup.HEAD_2, 0),
	BANANA_HAT(40, "Banana Hat", new PricedItem(true, 700, "banana_hat"), SlotType.HEAD, SlotGroup.HEAD_2, 1),
	VIKING_HELMET(41, "Viking Helmet", new PricedItem(true, 12000, "viking_helmet"), SlotType.HEAD, SlotGroup.HEAD_2, 2),
	KNIT_HAT(42, "Knit Hat", new PricedItem(true, 1800, "knit_hat"), SlotType.HEAD, SlotGroup.HEAD_2, 3),
	BASEBALL_CAP(43, "Baseball Cap", new PricedItem(true, 950, "baseball_cap"), SlotType.HEAD, SlotGroup.HEAD_2, 4),
	INDIAN_HEADDRESS(44, "Indian Headdress", new PricedItem(true, 22000, "indian_headdress"), SlotType.HEAD, SlotGroup.HEAD_2, 5),
	NINJA_HEADBAND(45, "Ninja Headband", new PricedItem(true, 9500, "ninja_headband"), SlotType.HEAD, SlotGroup.HEAD_2, 6),

	/** Slot Torso */
	COWBOYSBELT(60, "Cowboys Belt", new PricedItem(true, 4200, "cowboysbelt"), SlotType.TORSO, SlotGroup.TORSO_1, 0),
	TIGER_SKIN_JACKET(61, "Tiger-Skin Jacket", new PricedItem(true, 12000, "tiger_skin_jacket"), SlotType.TORSO, SlotGroup.TORSO_1, 1),
	SCOTTISH_KILT(62, "Scottish Kilt", new PricedItem(true, 2000, "scottish_kilt"), SlotType.TORSO, SlotGroup.TORSO_1, 2),
	HAWAIIAN_SHIRT(63, "Hawaiian Shirt", new PricedItem(true, 1500, "hawaiian_shirt"), SlotType.TORSO, SlotGroup.TORSO_1, 3),
	NINJA_DRESS(64, "Ninja Dress", new PricedItem(true, 3000, "ninja_dress"), SlotType.TORSO, SlotGroup.TORSO_1, 4),
	SANTACLAUSE_DRESS(65, "Santa Dress", new PricedItem(true, 5500, "santaclause_dress"), SlotType.TORSO, SlotGroup.TORSO_1, 5),
	VIKING_ARMOR(66, "Viking Armor", new PricedItem(true, 6500, "viking_armor"), SlotType.TORSO, SlotGroup.TORSO_1, 6),
	PARTY_DRESS(67, "Party Dress", new PricedItem(true, 4000, "party_dress"), SlotType.TORSO, SlotGroup.TORSO_1, 7),
	EGYPTIAN_DRESS(68, "Egyptian Dress", new PricedItem(true, 8000, "egyptian_dress"), SlotType.TORSO, SlotGroup.TORSO_1, 8),
	PERSIAN_DRESS(69, "Persian Dress", new PricedItem(true, 10000, "persian_dress"), SlotType.TORSO, SlotGroup.TORSO_1, 9),
	COWBOY_DRESS(70, "Cowboy Dress", new PricedItem(true, 7000, "bearskin_dress"), SlotType.TORSO, SlotGroup.TORSO_1, 10),
	UNIFORM_DRESS(71, "Uniform Dress", new PricedItem(true, 2500, "explorer_dress"), SlotType.TORSO, SlotGroup.TORSO_1, 11),
	/**
	 * TORSO splits the same way: TORSO_1 runs from 0 to 11 and TORSO_2 starts again at 0.
	 */
	BUTCHER_APRON(72, "Butcher Apron", new PricedItem(true, 1050, "butcher_apron"), SlotType.TORSO, SlotGroup.TORSO_2, 0),
	BANDOLIER(73, "Bandolier", new PricedItem(true, 2800, "bandolier"), SlotType.TORSO, SlotGroup.TORSO_2, 1),
	ARROW_BAG(74, "Arrow Bag", new PricedItem(true, 7500, "arrow_bag"), SlotType.TORSO, SlotGroup.TORSO_2, 2),

	/** Slot Neck */
	CLASSIC_NECKLACE(90, "Classic Necklace", new PricedItem(true, 900, "classic_necklace"), SlotType.NECK, SlotGroup.NECK, 0),
	DOGTAG_NECKLACE(91, "Dogtag Necklace", new PricedItem(true, 1500, "dogtag_necklace"), SlotType.NECK, SlotGroup.NECK, 1),
	MEDAL_NECKLACE(92, "Medal Necklace", new PricedItem(true, 4000, "medal_necklace"), SlotType.NECK, SlotGroup.NECK, 2),
	GOLDEN_CHAIN(93, "Golden Chain", new PricedItem(true, 16000, "golden_chain"), SlotType.NECK, SlotGroup.NECK, 3),
	COLORFULFEATHER_NECKLACE(94, "Feather Necklace", new PricedItem(true, 2800, "colorfulfeather_necklace"), SlotType.NECK, SlotGroup.NECK, 4),
	PEARL_NECKLACE(95, "Pearl Necklace", new PricedItem(true, 6000, "pearl_necklace"), SlotType.NECK, SlotGroup.NECK, 5),
	COMPASS_NECKLACE(96, "Compass Necklace", new PricedItem(true, 5000, "compass_necklace"), SlotType.NECK, SlotGroup.NECK, 6),
	VIOLETAMULET_NECKLACE(97, "Amulet Necklace", new PricedItem(true, 12000, "violetamulet_necklace"), SlotType.NECK, SlotGroup.NECK, 7),
	CLOCK_NECKLACE(98, "Clock Necklace", new PricedItem(true, 3500, "clock_necklace"), SlotType.NECK, SlotGroup.NECK, 8),
	HAWAIIAN_NECKLACE(99, "Hawaiian Necklace", new PricedItem(true, 1500, "hawaiian_necklace"), SlotType.NECK, SlotGroup.NECK, 9),
	BEARCLAW_NECKLACE(100, "Bearclaw Necklace", new PricedItem(true, 4500, "bearclaw_necklace"), SlotType.NECK, SlotGroup.NECK, 10),
	SANTACLAUSE_GINGERBREAD_NECKLACE(101, "Gingerbread Necklace", new PricedItem(true, 4500, "santaclause_gingerbread_necklace"), SlotType.NECK, SlotGroup.NECK, 11),
	VIKING_NECKLACE(102, "Viking Necklace", new PricedItem(true, 8000, "viking_necklace"), SlotType.NECK, SlotGroup.NECK, 12),
	DIAMOND_NECKLACE(103, "Diamond Necklace", new PricedItem(true, 20000, "diamond_necklace"), SlotType.NECK, SlotGroup.NECK, 13),
	FISH_NECKLACE(104, "Fish Necklace", new PricedItem(true, 3000, "fish_necklace"), SlotType.NECK, SlotGroup.NECK, 14),

	/** Slot Face */
	MOUSTACHE_GINGER(120, "Moustache Ginger", new PricedItem(true, 900, "moustache_ginger"), SlotType.FACE, SlotGroup.FACE, 0),
	MOUSTACHE_COURLED(121, "Moustache Courled", new PricedItem(true, 2200, "moustache_courled"), SlotType.FACE, SlotGroup.FACE, 1),
	MOUSTACHE_STRAIGHT(122, "Moustache Straight", new PricedItem(true, 4300, "moustache_straight"), SlotType.FACE, SlotGroup.FACE, 2),
	MOUSTACHE_CLASSIC(123, "Moustache Classic", new PricedItem(true, 750, "moustache_classic"), SlotType.FACE, SlotGroup.FACE, 3),
	MOUSTACHE_WALRUS(124, "Moustache Walrus", new PricedItem(true, 1500, "moustache_walrus"), SlotType.FACE, SlotGroup.FACE, 4),
	MOUSTACHE_STRAIGHTBEARD(125, "Moustache Straight-Beard", new PricedItem(true, 1000, "moustache_straightbeard"), SlotType.FACE, SlotGroup.FACE, 5),

	/** Slot Hair */
	HAIR_BLACK(126, "Hair Black", new PricedItem(true, 900, "hair_black"), SlotType.HAIR, SlotGroup.HAIR, 0),
	HAIR_PRESLEY(127, "Hair Presley", new PricedItem(true, 1200, "hair_presley"), SlotType.HAIR, SlotGroup.HAIR, 1),
	HAIR_PUNK(128, "Hair Punk", new PricedItem(true, 2500, "hair_punk"), SlotType.HAIR, SlotGroup.HAIR, 2),
	HAIR_CLASSIC_BROWN(129, "Hair Classic Brown", new PricedItem(true, 750, "hair_classic_brown"), SlotType.HAIR, SlotGroup.HAIR, 3),
	HAIR_GEL(130, "Hair Gel", new PricedItem(true, 2000, "hair_gel"), SlotType.HAIR, SlotGroup.HAIR, 4),
	HAIR_PARTY(131, "Hair Party", new PricedItem(true, 6000, "hair_party"), SlotType.HAIR, SlotGroup.HAIR, 5),
	HAIR_VIKING(132, "Hair Viking", new PricedItem(true, 4500, "hair_viking"), SlotType.HAIR, SlotGroup.HAIR, 6),
	HAIR_RASTA(133, "Hair Rasta", new PricedItem(true, 5500, "hair_rasta"), SlotType.HAIR, SlotGroup.HAIR, 7),
	HAIR_AFRO(134, "Hair Afro", new PricedItem(true, 7500, "hair_afro"), SlotType.HAIR, SlotGroup.HAIR, 8),

	/**
	 * Coin packs are non-cosmetic PurchaseItems with a null key, and their InAppProduct numbers
	 * run opposite to index, so COINPACK5 sits at index 0 and COINPACK1 at index 4.
	 */
	COINS_HUGE_BAG(150, "Coins Bag Huge", new PurchaseItem(false, InAppProduct.COINPACK5, null), SlotType.COINS, SlotGroup.COINS, 0),
	COINS_SMALL_BAG(151, "Coins Bag Small", new PurchaseItem(false, InAppProduct.COINPACK4, null), SlotType.COINS, SlotGroup.COINS, 1),
	COINS_STACK(152, "Coins Stack Normal", new PurchaseItem(false, InAppProduct.COINPACK3, null), SlotType.COINS, SlotGroup.COINS, 2),
	COINS_STACK_SMALL(153, "Coins Stack Small", new PurchaseItem(false, InAppProduct.COINPACK2, null), SlotType.COINS, SlotGroup.COINS, 3),
	COINS_HANDFUL(154, "Coins Handful", new PurchaseItem(false, InAppProduct.COINPACK1, null), SlotType.COINS, SlotGroup.COINS, 4),
	/**
	 * This is the only KeyedItem, so it has no price, quantity or InAppProduct and is always
	 * non-cosmetic.
	 */
	COINS_FREE_ADNETWORK(155, "Coins Free Adnetwork", new KeyedItem("coins_free_offerwall"), SlotType.COINS, SlotGroup.COINS, 5);

	/**
	 * A linear scan in declaration order that returns the first constant with a matching id, or
	 * null if none matches. Id 2 therefore yields UNLOCK_BOX_SMALL, and an unused id such as 4
	 * yields null.
	 */
	public static ShopItem fromId(final int id) {
		for (final ShopItem item : values()) {
			if (item.id == id) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Appends every constant whose category equals the argument to the caller's list, in
	 * declaration order. The list is not cleared first, so two calls with the same category add
	 * each item twice. A null list throws only once a matching item is found, and a category with
	 * no items leaves the list unchanged.
	 */
	public static void addToCategory(final int category, final ArrayList<ShopItem> list) {
		for (final ShopItem item : values()) {
			if (item.category == category) {
				list.add(item);
			}
		}
	}

	private final int id;
	private final String displayName;
	/**
	 * Says how the item is obtained; callers must check the runtime subtype to read a price,
	 * quantity or InAppProduct.
	 */
	private final BaseItem product;
	private final int category;
	/**
	 * Package-private rather than private, so code in this package can read it without calling
	 * getGroup.
	 */
	final int group;
	/**
	 * Position within the group, not a unique key: several entries, such as the unlock boxes,
	 * share both group and index.
	 */
	private final int index;

	ShopItem(final int id, final String displayName, final BaseItem product, final int category, final int group, final int index) {
		this.id = id;
		this.displayName = displayName;
		this.product = product;
		this.category = category;
		this.group = group;
		this.index = index;
	}

	public final int getId() {
		return this.id;
	}

	public final String getDisplayName() {
		return this.displayName;
	}

	/**
	 * Returns the BaseItem, not the InAppProduct; PurchaseItem.getProduct returns the latter.
	 */
	public final BaseItem getProduct() {
		return this.product;
	}

	public final int getCategory() {
		return this.category;
	}


	public final int getGroup() {
		return this.group;
	}


	public final int getIndex() {
		return this.index;
	}


	/**
	 * Holds the cosmetic flag and the key shared by all three kinds. The key may be null, as it is
	 * for the unlock boxes and coin packs.
	 */
	public static abstract class BaseItem {

		private final boolean cosmetic;
		private final String key;

		public BaseItem(final boolean cosmetic, final String key) {
			this.cosmetic = cosmetic;
			this.key = key;
		}
		public final boolean isCosmetic() {
			return this.cosmetic;
		}

		public final String getKey() {
			return this.key;
		}
	}

	/**
	 * An item with a fixed price and a quantity; the quantity is 1 unless the four-argument
	 * constructor is used.
	 */
	public static final class PricedItem extends BaseItem {
		private final int price;


		/**
		 * Count tied to the price: 1 by default, and 2, 5 or 12 for the unlock boxes.
		 */
		private final int quantity;

		public PricedItem(final boolean cosmetic, final int price, final String key) {
			this(cosmetic, price, key, 1);
		}

		public PricedItem(final boolean cosmetic, final int price, final String key, final int quantity) {
			super(cosmetic, key);
			this.price = price;
			this.quantity = quantity;
		}

		public final int getPrice() {
			return this.price;
		}

		public final int getQuantity() {
			return this.quantity;
		}
	}

	/**
	 * Has only a key; the cosmetic flag is forced to false.
	 */
	public static final class KeyedItem extends BaseItem {


		public KeyedItem(final String key) {
			super(false, key);
		}
	}

	/**
	 * Links an entry to an InAppProduct; the cosmetic flag and key come from the caller, as for
	 * AD_REMOVAL.
	 */
	public static final class PurchaseItem extends BaseItem {

		private final InAppProduct product;

		public PurchaseItem(final boolean cosmetic, final InAppProduct product, final String key) {
			super(cosmetic, key);
			this.product = product;
		}

		public final InAppProduct getProduct() {
			return this.product;
		}
	}
}
