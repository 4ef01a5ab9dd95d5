/*
 * Keeps one sprite per costume layer, equips shop articles onto them, and moves those sprites on
 * each frame reported to the callback a(sprite, spriteIndex, frameEnding). equipItem picks the
 * sprite and field from the article's group, sets a_(false) on the other member of its pair,
 * places the sprite at a per-article offset scaled by AppConstants.scaleX, and keeps the sprite's
 * H() value as the base offset for the article's category. updateMoustache then chooses between
 * the two moustache sprites from the hat's showBeard flag. The frame callback adds per-frame
 * shifts to those base offsets. Outfits are saved and restored as article ids under keys 1 to 5 in
 * GamePreferences, with -1 marking an empty slot.
 */
package com.velvivia.catchmyberry.article;

import com.badlogic.gdx.math.MathUtils;
import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.core.GameTextures;

import java.util.ArrayList;

import org.andengine.entity.a_2;
import org.andengine.entity.b_2;

/**
 * Draws the costume parts(hats, beards, amrors and all that stuff)
 */
public final class CostumeDisplay extends a_2 implements org.andengine.entity.g.a_2.a
{
    /**
     * Read backwards by randomizeItems, so NECKLACE is filled first and HAIR last; HAT is handled
     * before HAIR, so the new hat's showBeard is already set when the HAIR article is placed.
     */
    private static final int[] slotOrder =
        {
            SlotType.HAIR,
            SlotType.MOUSTACHE,
            SlotType.HAT,
            SlotType.CLOTHING,
            SlotType.NECKLACE
        };

    /**
     * Supplies the textures and renderer in the constructor, and the preferences used by
     * sendItemIds and sendSlotIds.
     */
    private final GameContext game;
    /**
     * The only child the constructor adds to this entity; its children are added in the order
     * hair, bag, necklace, moustache pair, hat pair, clothing.
     */
    private final a_2 bodyLayer;
    /* By their textures: the moustache sprites wear the HAIR articles, hair and bag the TORSO ones, clothing the FACE ones */
    private final org.andengine.entity.g.e hatSprite;
    /**
     * Partner of hatSprite for HEAD_2 articles; equipping either of the two sets a_(false) on the
     * other.
     */
    private final org.andengine.entity.g.e hatBackSprite;
    private final org.andengine.entity.g.e hairSprite;
    /**
     * TORSO_2 sprite; for ARROW_BAG it receives b(index + 1) while bagItemSprite receives
     * b(index).
     */
    private final org.andengine.entity.g.e bagSprite;
    private final org.andengine.entity.g.e necklaceSprite;
    private final org.andengine.entity.g.e moustacheSprite;
    /**
     * Given a_(true) instead of moustacheSprite when showBeard is true; updateMoustache places it
     * relative to moustacheSprite.
     */
    private final org.andengine.entity.g.e moustacheBackSprite;
    private final org.andengine.entity.g.e clothingSprite;

    /**
     * Sits under rootLayer, not under this entity, so it is reached only through the forwarding
     * overrides below.
     */
    private final a_2 bagLayer;
    private final org.andengine.entity.g.e bagItemSprite;

    /**
     * Never added as a child of this entity; x_ attaches it to the entity from D(), so c_, b_ and
     * a_ pass their arguments to it by hand.
     */
    private final a_2 rootLayer;

    /* Candidate items, reused by randomizeItems */
    private static final ArrayList<ShopItem> candidates = new ArrayList<ShopItem>();

    /* ============================================================================================
     * Y positions of the equipped parts, base for the per-frame shifts of the body animation
     * ============================================================================================
     */
    private float hatOffsetY;
    /**
     * moustacheOffsetY is the base the frame callback uses; moustacheFrontOffsetY keeps
     * moustacheSprite's own H() so updateMoustache can restore it when showBeard is false.
     */
    private float moustacheOffsetY;
    private float moustacheFrontOffsetY;
    private float clothingOffsetY;
    private float hairOffsetY;
    private float necklaceOffsetY;

    /**
     * Taken from the hat in equipItem (false only for NINJA_HEADBAND and PARTY_HAT) and set false
     * when HAT is cleared; updateMoustache reads it to choose the moustache sprite.
     */
    private boolean showBeard;

    /**
     * hatItem is set by both HEAD groups and hairItem by both TORSO groups, so each pair of
     * sprites shares one field.
     */
    private ShopItem hatItem;
    private ShopItem necklaceItem;
    private ShopItem moustacheItem;
    private ShopItem clothingItem;
    private ShopItem hairItem;

    /**
     * Every sprite comes from createSprite at (0, 0) with a_(false), so no article is placed until
     * equipItem, randomizeItems or sendSlotIds runs.
     */
    public CostumeDisplay(final GameContext gameContext)
    {
        game = gameContext;

        final GameTextures textures = gameContext.getTextures();
        final org.andengine.opengl.a.e renderer = gameContext.getRenderer();

        bodyLayer = new a_2();
        // Each sprite pair draws on two texture regions; the article's group decides which
        // region's sprite gets its index.
        hatSprite = createSprite(renderer, textures.shopItemHats1);
        hatBackSprite = createSprite(renderer, textures.shopItemHats2);

        hairSprite = createSprite(renderer, textures.shopItemDresses1);
        bagSprite = createSprite(renderer, textures.shopItemDresses2);

        necklaceSprite = createSprite(renderer, textures.shopItemJewelry);
        moustacheSprite = createSprite(renderer, textures.shopItemHairstyles2);
        moustacheBackSprite = createSprite(renderer, textures.shopItemHairstyles3);

        clothingSprite = createSprite(renderer, textures.shopItemHairstyles1);

        bodyLayer.e(hairSprite);
        bodyLayer.e(bagSprite);

        bodyLayer.e(necklaceSprite);
        bodyLayer.e(moustacheSprite);
        bodyLayer.e(moustacheBackSprite);

        bodyLayer.e(hatSprite);
        bodyLayer.e(hatBackSprite);

        bodyLayer.e(clothingSprite);

        // Only bodyLayer joins this entity; the bag layer below goes to rootLayer instead.
        e(bodyLayer);

        /* for Arrow bag */
        bagLayer = new a_2();
        // A second sprite on the same region as bagSprite, so the arrow bag can use two indices of
        // that region at once.
        bagItemSprite = createSprite(renderer, textures.shopItemDresses2);
        bagLayer.e(bagItemSprite);

        rootLayer = new a_2();
        rootLayer.d(-1);

        rootLayer.e(bagLayer);

    }

    /**
     * rootLayer receives the same pX, pY as this entity, because it is not among this entity's
     * children.
     */
    @Override
    public final void c_(final float pX, final float pY)
    {
        super.c_(pX, pY);
        rootLayer.c_(pX, pY);
    }

    /**
     * Attaches rootLayer to the entity returned by D(), then calls aa() on that entity, so
     * rootLayer belongs to it rather than to this one.
     */
    @Override
    public final void x_()
    {
        final b_2 scene = D();
        scene.e(rootLayer);
        scene.aa();
    }

    /**
     * Passes Y() only to rootLayer.
     */
    @Override
    public final void v_()
    {
        rootLayer.Y();
    }

    /**
     * Forwards the elapsed seconds so rootLayer advances with this entity.
     */
    @Override
    public final void b_(final float secondsElapsed)
    {
        super.b_(secondsElapsed);
        rootLayer.b_(secondsElapsed);
    }

    /**
     * The bag layer gets the same flag as this entity.
     */
    @Override
    public final void a_(final boolean enabled)
    {
        super.a_(enabled);
        rootLayer.a_(enabled);
    }

    /**
     * Builds a sprite at the origin from the given region and renderer and sets a_(false) on it
     * before returning it.
     */
    private static org.andengine.entity.g.e createSprite(final org.andengine.opengl.a.e renderer, final org.andengine.opengl.texture.b.c region)
    {
        final org.andengine.entity.g.e sprite = new org.andengine.entity.g.e(0, 0, region, renderer);
        sprite.a_(false);
        return sprite;
    }

    /**
     * Saves each article id under keys 1 to 5; key 2 holds moustacheItem, the HAIR slot's article,
     * and sendSlotIds reads key 2 back for HAIR, so the two key orders line up.
     */
    public final void sendItemIds()
    {
        sendItemId(1, hatItem);
        sendItemId(2, moustacheItem);
        sendItemId(3, clothingItem);
        sendItemId(4, hairItem);
        sendItemId(5, necklaceItem);
    }

    /**
     * Restores the outfit from preferences; each stored id that is -1 or unknown to
     * ShopItem.fromId clears its slot instead.
     */
    public final void sendSlotIds()
    {
        sendSlotId(1, SlotType.HAT);
        sendSlotId(2, SlotType.HAIR);
        sendSlotId(3, SlotType.MOUSTACHE);
        sendSlotId(4, SlotType.CLOTHING);
        sendSlotId(5, SlotType.NECKLACE);
    }

    /**
     * Writes -1 for an empty slot, the value equipItemOrSlot treats as cleared.
     */
    private void sendItemId(final int outfitId, final ShopItem item)
    {
        final GamePreferences preferences = game.getPreferences();
        if(item != null)
        {
            preferences.setOutfit(outfitId, item.getId());
        }
        else
        {
            preferences.setOutfit(outfitId, -1);
        }
    }

    private void sendSlotId(final int outfitId, final int slotId)
    {
        final GamePreferences preferences = game.getPreferences();
        final int itemId = preferences.getOutfit(outfitId);
        equipItemOrSlot(itemId, slotId);
    }


    /**
     * Clears all five slots; the HAT step also resets showBeard and reruns updateMoustache.
     */
    public final void clearAllSlots()
    {
        clearSlot(SlotType.HAIR);
        clearSlot(SlotType.MOUSTACHE);
        clearSlot(SlotType.HAT);
        clearSlot(SlotType.CLOTHING);
        clearSlot(SlotType.NECKLACE);
    }

    /**
     * Slot ids map to fields by the code, not by name: HAIR clears the moustache pair, MOUSTACHE
     * clears clothingSprite and CLOTHING clears the hair, bag and arrow-bag sprites; any other id
     * does nothing.
     */
    public final void clearSlot(final int slotId)
    {
        switch(slotId)
        {
        case SlotType.HAIR:
            moustacheItem = null;
            moustacheSprite.a_(false);
            moustacheBackSprite.a_(false);

            break;

        case SlotType.MOUSTACHE:
            clothingItem = null;
            clothingSprite.a_(false);
            break;

        case SlotType.HAT:
            hatItem = null;
            hatSprite.a_(false);
            hatBackSprite.a_(false);
            // With no hat showBeard is false, so if a HAIR article is worn updateMoustache moves
            // it back to moustacheSprite and restores its front offset.
            showBeard = false;
            updateMoustache();
            break;

        case SlotType.CLOTHING:
            hairItem = null;
            // bagItemSprite is reset too, since ARROW_BAG uses it alongside bagSprite.
            bagItemSprite.a_(false);
            hairSprite.a_(false);
            bagSprite.a_(false);
            break;

        case SlotType.NECKLACE:
            necklaceItem = null;
            necklaceSprite.a_(false);

            break;
        }

    }

    /**
     * Picks one random candidate for each slot and equips it, replacing what that slot held.
     */
    public final void randomizeItems()
    {
        for(int i = slotOrder.length - 1; i >= 0; --i)
        {
            final int slotId = slotOrder[i];
            // Fills the shared static list; it must be empty here, which the clear() after each
            // pick keeps true.
            ShopItem.addToCategory(slotId, candidates);

            // MathUtils.random(int range) in libGDX returns 0 to range inclusive, so with 4
            // candidates random(3) yields an index from 0 to 3.
            final int index = MathUtils.random(candidates.size() - 1);
            equipItem(candidates.get(index));
            candidates.clear();
        }
    }

    /**
     * slotId is used only to clear; a found article is equipped into the slot given by its own
     * category.
     */
    public final void equipItemOrSlot(final int itemId, final int slotId)
    {
        if(itemId != -1)
        {
            final ShopItem currentItem = ShopItem.fromId(itemId);

            if(currentItem != null)
            {
                equipItem(currentItem);
            }
            else
            {
                clearSlot(slotId);
            }
        }
        else
        {
            clearSlot(slotId);
        }
    }

    /**
     * An article's group selects the sprite and field, its category selects which base offset is
     * stored, and getIndex() goes to b; null and any group not listed leave everything unchanged.
     */
    public final void equipItem(final ShopItem item)
    {
        if(item != null)
        {
            final int group = item.group;
            final int slotId = item.getCategory();
            final int spriteId = item.getIndex();

            org.andengine.entity.g.e itemSprite = null;

            switch(group)
            {
            case SlotGroup.HEAD_1:
                itemSprite = hatSprite;
                hatItem = item;
                break;

            case SlotGroup.HEAD_2:
                itemSprite = hatBackSprite;
                hatItem = item;
                break;

            case SlotGroup.TORSO_1:
                itemSprite = hairSprite;
                hairItem = item;
                break;

            case SlotGroup.TORSO_2:
                itemSprite = bagSprite;
                hairItem = item;
                break;

            case SlotGroup.NECK:
                itemSprite = necklaceSprite;
                necklaceItem = item;
                break;


            case SlotGroup.FACE:
                itemSprite = clothingSprite;
                clothingItem = item;
                break;

            case SlotGroup.HAIR:
                itemSprite = moustacheSprite;
                moustacheItem = item;
                break;


            }


            // Only the matched member of each pair keeps a_(true): its partner and, for the TORSO
            // groups, bagItemSprite get a_(false).
            if(itemSprite != null)
            {
                if(itemSprite == hatSprite)
                {
                    hatBackSprite.a_(false);
                }
                else if(itemSprite == hatBackSprite)
                {
                    hatSprite.a_(false);
                }
                else if(itemSprite == hairSprite)
                {
                    bagItemSprite.a_(false);
                    bagSprite.a_(false);
                }

                else if(itemSprite == bagSprite)
                {
                    bagItemSprite.a_(false);
                    hairSprite.a_(false);
                    // For ARROW_BAG, bagSprite receives index + 1 at (22, -5) times scaleX, then
                    // itemSprite becomes bagItemSprite, so the rest of the method gives
                    // bagItemSprite the index itself at the ARROW_BAG offset (43, 20).
                    if(item == ShopItem.ARROW_BAG)
                    {
                        int index = ShopItem.ARROW_BAG.getIndex();
                        itemSprite.b(index + 1);
                        itemSprite.a_(true);
                        itemSprite.c_(22 * AppConstants.scaleX, -5 * AppConstants.scaleX);

                        bagItemSprite.b(index);
                        bagItemSprite.a_(true);
                        itemSprite = bagItemSprite;
                    }
                }

                itemSprite.a_(true);

                // Offsets are in unscaled units; cases that set only posY keep posX at 0, while
                // articles with no case get (-3, -36).
                float posX = 0;
                float posY = -36;

                // Copied into the field only when the article's category is HAT, so other articles
                // never change the moustache choice.
                boolean showBeard = true;

                // Example: TURBAN gives (-5, 190), which with a scaleX of 1.5 places the sprite at
                // (-7.5, 285).
                switch(item)
                {
                case TOPEE:
                    posY = 115;
                    posX = 0;
                    break;

                case TURBAN:
                    posY = 190;
                    posX = -5;
                    break;

                case INUIT_BONNET:
                    posY = 80;
                    posX = 8;
                    break;

                case KNIT_HAT:
                    posY = 150;
                    break;

                case BASEBALL_CAP:
                    posX = -20;
                    posY = 105;
                    break;

                case NINJA_HEADBAND:
                    posY = 64;
                    posX = -40;
                    showBeard = false;
                    break;

                case INDIAN_HEADDRESS:
                    posX = -4;
                    posY = 85;
                    break;

                case COWBOY_HAT:
                    posX = -7;
                    posY = 120;
                    break;

                case SOMBRERO:
                    posY = 120;
                    break;

                case SANTA_CLAUS_HAT:
                    posX = -20;
                    posY = 140;
                    break;

                case COCONUT_HAT:
                    posY = 125;
                    break;

                case BANANA_HAT:
                    posY = 150;
                    break;

                case PARTY_HAT:
                    posY = 170;
                    showBeard = false;
                    break;

                case ICEBEAR_HAT:
                    posY = 80;
                    posX = -5;
                    break;

                case VIKING_HELMET:
                    posY = 150;
                    posX = -2;
                    break;

                case PHARAO_HELMET:
                    posY = 70;
                    posX = -5;
                    break;


                case ARROW_BAG:
                    posY = 20;
                    posX = 43;
                    break;

                case BANDOLIER:
                    posX = -22;
                    posY = -17;
                    break;

                case COWBOYSBELT:
                    posY = -30;
                    break;


                case COWBOY_DRESS:
                    posX = -5;
                    posY = -16;
                    break;

                case HAWAIIAN_SHIRT:
                    posX = -5;
                    posY = -18;
                    break;

                case BUTCHER_APRON:
                    posX = -25;
                    posY = 1;
                    break;

                case TIGER_SKIN_JACKET:
                    posX = -5;
                    posY = -18;
                    break;

                case UNIFORM_DRESS:
                    posX = -3;
                    posY = -33;
                    break;

                case PARTY_DRESS:
                    posY = -27;
                    break;

                case EGYPTIAN_DRESS:
                    posX = -2;
                    posY = -31;
                    break;

                case PERSIAN_DRESS:
                    posY = -35;
                    posX = -3;
                    break;

                case VIKING_ARMOR:
                    posX = -5;
                    posY = -24;
                    break;

                case NINJA_DRESS:
                    posX = -4;
                    posY = -20;
                    break;

                case SCOTTISH_KILT:
                    posY = -60;
                    break;

                case SANTACLAUSE_DRESS:
                    posX = -6;
                    posY = -19;
                    break;

                case MEDAL_NECKLACE:
                case CLASSIC_NECKLACE:
                case DOGTAG_NECKLACE:
                case GOLDEN_CHAIN:
                    posY = -35;
                    break;


                case HAIR_BLACK:
                    posY = 110;
                    break;

                case HAIR_CLASSIC_BROWN:
                    posY = 100;
                    break;


                case HAIR_PUNK:
                    posY = 153;
                    break;

                case HAIR_GEL:
                    posX = -7;
                    posY = 145;
                    break;

                case HAIR_PARTY:
                    posY = 132;
                    break;

                case HAIR_PRESLEY:
                    posY = 100;
                    break;

                case HAIR_RASTA:
                    posY = 70;
                    posX = -4;
                    break;

                case HAIR_VIKING:
                    posX = -43;
                    posY = 73;
                    break;

                case HAIR_AFRO:
                    posY = 145;
                    posX = -3;
                    break;


                case MOUSTACHE_COURLED:
                    posY = 0;
                    posX = -3;
                    break;


                case MOUSTACHE_GINGER:
                    posX = -3;
                    posY = -40;
                    break;

                case MOUSTACHE_STRAIGHT:
                    posX = -3;
                    posY = 14;
                    break;

                case MOUSTACHE_STRAIGHTBEARD:
                    posX = -2;
                    posY = -10;
                    break;

                case MOUSTACHE_WALRUS:
                    posX = -2;
                    posY = -21;
                    break;

                default:
                    posX = -3;
                    posY = -36;
                    break;
                }

                // Overrides posX for every necklace-category article, so MEDAL_NECKLACE ends at
                // (-6, -35) rather than (0, -35).
                if(slotId == SlotType.NECKLACE)
                {
                    posX = -6;
                }

                itemSprite.b(spriteId);
                // Both axes are scaled by scaleX, so the offsets keep their proportions at any
                // screen scale.
                itemSprite.c_(posX * AppConstants.scaleX, posY * AppConstants.scaleX);

                // The sprite's H() after placement becomes the base for its category; the frame
                // callback adds its shifts to these bases.
                if(slotId == SlotType.HAT)
                {
                    this.showBeard = showBeard;
                    hatOffsetY = itemSprite.H();
                }
                else if(slotId == SlotType.HAIR)
                {
                    // Both fields start equal; updateMoustache may replace moustacheOffsetY with
                    // the back sprite's value and later restore it from the front one.
                    moustacheOffsetY = itemSprite.H();
                    moustacheFrontOffsetY = moustacheOffsetY;
                }

                else if(slotId == SlotType.MOUSTACHE)
                {
                    clothingOffsetY = itemSprite.H();
                }

                else if(slotId == SlotType.CLOTHING)
                {
                    hairOffsetY = itemSprite.H();

                }
                else if(slotId == SlotType.NECKLACE)
                {
                    necklaceOffsetY = itemSprite.H();
                }

                // Runs after every equip, so the moustache pair always follows the current hat and
                // HAIR article.
                updateMoustache();
            }
        }
    }

    /**
     * Does nothing while no HAIR article is worn; otherwise exactly one of the two moustache
     * sprites gets a_(true).
     */
    private void updateMoustache()
    {
        if(moustacheItem != null)
        {
            final boolean show = showBeard;

            final org.andengine.entity.g.e spriteA = moustacheSprite;
            final org.andengine.entity.g.e spriteB = moustacheBackSprite;

            spriteA.a_(!show);
            spriteB.a_(show);

            // Back-sprite offsets are relative to moustacheSprite's position and default to (0,
            // -28) for articles with no case.
            if(show)
            {
                float posX = 0;
                float posY = -28;

                switch(moustacheItem)
                {

                case HAIR_AFRO:
                    posX = -2;
                    posY = -57;
                    break;

                case HAIR_PARTY:
                    posY = -49;
                    posX = -11;
                    break;

                case HAIR_VIKING:
                    posX = 5;
                    posY = -14;
                    break;

                case HAIR_RASTA:
                    posY = -27;
                    posX = 9;
                    break;

                case HAIR_PUNK:
                    posY = -26;
                    posX = -5;
                    break;

                case HAIR_GEL:
                    posX = 1;
                    posY = -38;
                    break;

                case HAIR_PRESLEY:
                    posY = -15;
                    break;

                case HAIR_CLASSIC_BROWN:
                    posX = 2;
                    posY = -10;
                    break;

                case HAIR_BLACK:
                    posY = -16;
                    break;

                default:
                    break;
                }

                {
                    // Example: HAIR_AFRO with a scaleX of 2 places the back sprite at
                    // moustacheSprite's G() minus 4 and H() minus 114; b receives spriteA.ar(), so
                    // both sprites share that value.
                    final float ax = spriteA.G();
                    final float bx = ax + (posX * AppConstants.scaleX);

                    final float ay = spriteA.H();
                    final float by = ay + (posY * AppConstants.scaleX);


                    spriteB.c_(bx, by);
                    spriteB.b(spriteA.ar());
                    // The frame callback then shifts the back sprite's position instead of the
                    // front one's.
                    moustacheOffsetY = spriteB.H();
                }
            }
            else
            {
                // Restores the base saved from moustacheSprite when equipped, since the back
                // sprite no longer applies.
                moustacheOffsetY = moustacheFrontOffsetY;
            }
        }


    }

    /**
     * Works only when the sprite's af() is an Integer, which acts as the animation id; any other
     * sprite leaves all parts untouched.
     */
    @Override
    public final void a(final org.andengine.entity.g.a_2 sprite, final int spriteIndex, final int frameEnding)
    {
        {
            // Per-frame shifts; -1 means the part follows baseShift
            float baseShift = 5;
            // These starting values survive only where a frame leaves them unassigned: animation 1
            // frame 21 keeps baseShift 5, and animation 2 frame 9 keeps hatShift 3.
            float moustacheShift = 2;
            float hatShift = 3;

            final Object userData = sprite.af();
            if(userData instanceof Integer)
            {
                final int animationId = ((Integer)userData).intValue();

                // The shift table is keyed by the value that sprite.r().a() holds at frameEnding,
                // not by frameEnding itself.
                final int newFrame = sprite.r().a()[frameEnding];

                float clothingShift;

                // Each matched frame breaks out of this labeled block; frames with no match, and
                // ids other than 1 and 2, fall through to the defaults after it, where every part
                // follows a baseShift of 0 and so sits at its base offset.
                frameShift:
                {
                    if(animationId == 1)
                    {
                        if(newFrame == 15)
                        {
                            clothingShift = -1;
                            baseShift = 14;
                            hatShift = 2;
                            break frameShift;
                        }
                        if(newFrame == 16)
                        {
                            moustacheShift = 4;
                            clothingShift = -1;
                            baseShift = 20;
                            hatShift = 4;
                            break frameShift;
                        }
                        if(newFrame == 17)
                        {
                            clothingShift = -1;
                            baseShift = 14;
                            hatShift = 2;
                            break frameShift;
                        }
                        if(newFrame == 18)
                        {
                            clothingShift = -1;
                            moustacheShift = -1;
                            hatShift = -1;
                            baseShift = 1;
                            break frameShift;
                        }
                        if(newFrame == 19)
                        {
                            clothingShift = -1;
                            moustacheShift = -1;
                            hatShift = -1;
                            baseShift = 2;
                            break frameShift;
                        }
                        if(newFrame == 20)
                        {
                            clothingShift = -1;
                            moustacheShift = -1;
                            hatShift = -1;
                            baseShift = 3;
                            break frameShift;
                        }
                        if(newFrame == 21)
                        {
                            clothingShift = -1;
                            moustacheShift = -1;
                            hatShift = -1;
                            break frameShift;
                        }
                        if(newFrame == 22)
                        {
                            clothingShift = -1;
                            moustacheShift = -1;
                            hatShift = -1;
                            baseShift = 3;
                            break frameShift;
                        }
                        if(newFrame == 23)
                        {
                            clothingShift = -1;
                            moustacheShift = -1;
                            hatShift = -1;
                            baseShift = 2;
                            break frameShift;
                        }
                        if(newFrame == 28)
                        {
                            clothingShift = -1;
                            moustacheShift = -1;
                            hatShift = -1;
                            baseShift = 3;
                            break frameShift;
                        }
                        if(newFrame == 29)
                        {
                            clothingShift = -1;
                            moustacheShift = -1;
                            hatShift = -1;
                            break frameShift;
                        }
                        if(newFrame == 30)
                        {
                            clothingShift = -1;
                            moustacheShift = -1;
                            hatShift = -1;
                            baseShift = 3;
                            break frameShift;
                        }
                        if(newFrame == 31)
                        {
                            clothingShift = -1;
                            moustacheShift = -1;
                            hatShift = -1;
                            baseShift = 1;
                            break frameShift;
                        }
                    }
                    else if(animationId == 2)
                    {
                        if(newFrame == 0)
                        {
                            clothingShift = -1;
                            moustacheShift = -1;
                            hatShift = -1;
                            baseShift = 8;
                            break frameShift;
                        }
                        if(newFrame == 1)
                        {
                            clothingShift = -1;
                            moustacheShift = -1;
                            hatShift = -1;
                            break frameShift;
                        }
                        if(newFrame == 2)
                        {
                            clothingShift = -1;
                            moustacheShift = -1;
                            hatShift = -1;
                            baseShift = 4;
                            break frameShift;
                        }
                        if(newFrame == 3)
                        {
                            clothingShift = -1;
                            moustacheShift = -1;
                            hatShift = -1;
                            baseShift = 4;
                            break frameShift;
                        }
                        if(newFrame == 4)
                        {
                            clothingShift = -1;
                            moustacheShift = -1;
                            hatShift = -1;
                            break frameShift;
                        }
                        if(newFrame == 5)
                        {
                            clothingShift = -1;
                            moustacheShift = -1;
                            hatShift = -1;
                            baseShift = 8;
                            break frameShift;
                        }
                        if(newFrame == 8)
                        {
                            clothingShift = 3;
                            baseShift = 0;
                            hatShift = 2;
                            moustacheShift = -1;
                            break frameShift;
                        }
                        if(newFrame == 9)
                        {
                            clothingShift = 5;
                            moustacheShift = -1;
                            baseShift = 0;
                            break frameShift;
                        }
                        if(newFrame == 10)
                        {
                            clothingShift = 3;
                            baseShift = 0;
                            hatShift = 2;
                            moustacheShift = -1;
                            break frameShift;
                        }
                        if(newFrame == 14)
                        {
                            clothingShift = 3;
                            baseShift = 0;
                            hatShift = 2;
                            moustacheShift = -1;
                            break frameShift;
                        }
                        if(newFrame == 15)
                        {
                            clothingShift = 5;
                            moustacheShift = -1;
                            baseShift = 0;
                            break frameShift;
                        }
                        if(newFrame == 16)
                        {
                            clothingShift = 3;
                            baseShift = 0;
                            hatShift = 2;
                            moustacheShift = -1;
                            break frameShift;
                        }
                        if(newFrame == 21)
                        {
                            clothingShift = 2;
                            hatShift = 1;
                            baseShift = 0;
                            moustacheShift = -1;
                            break frameShift;
                        }
                        if(newFrame == 22)
                        {
                            clothingShift = 3;
                            baseShift = 0;
                            hatShift = 2;
                            moustacheShift = -1;
                            break frameShift;
                        }
                        if(newFrame == 23)
                        {
                            clothingShift = 4;
                            moustacheShift = -1;
                            baseShift = 0;
                            break frameShift;
                        }
                        if(newFrame == 24)
                        {
                            clothingShift = 6;
                            hatShift = 2;
                            baseShift = 0;
                            moustacheShift = -1;
                            break frameShift;
                        }
                        if(newFrame == 25)
                        {
                            clothingShift = 3;
                            moustacheShift = -1;
                            baseShift = 0;
                            hatShift = 1;
                            break frameShift;
                        }
                    }

                    clothingShift = -1;
                    moustacheShift = -1;
                    hatShift = -1;
                    baseShift = 0;
                }

                // All shifts are scaled by scaleX, like the equip offsets.
                final float baseY = AppConstants.scaleX * baseShift;
                final float hatY = hatShift * AppConstants.scaleX;
                final float moustacheY = moustacheShift * AppConstants.scaleX;
                final float clothingY = clothingShift * AppConstants.scaleX;
                {
                    // Example for animation 1 frame 16 with a scaleX of 1: hat and moustache shift
                    // by 4, clothing follows baseShift 20, hair gets 0.75 × 4 = 3 and necklace
                    // 0.45 × 4 = 1.8.
                    final float hatOffset = hatOffsetY + (hatShift == -1 ? baseY : hatY);

                    final float beardOffset = (moustacheShift == -1 ? baseY : moustacheY) + moustacheOffsetY;

                    final float clothingOffset = clothingOffsetY + (clothingShift == -1 ? baseY : clothingY);

                    // Hair and necklace take fractions of the hat's shift, or of baseShift when
                    // hatShift is -1, so lower parts move less than the head.
                    final float hairOffset = (hatShift == -1 ? baseY : hatY) * .75f + hairOffsetY;

                    final float necklaceOffset = .45f * (hatShift != -1 ? hatY : baseY) + necklaceOffsetY;

                    hatSprite.l(hatOffset);
                    hatBackSprite.l(hatOffset);

                    moustacheSprite.l(beardOffset);
                    moustacheBackSprite.l(beardOffset);

                    clothingSprite.l(clothingOffset);

                    hairSprite.l(hairOffset);
                    // The bag and the arrow bag share the hair offset, so the arrow bag's two
                    // sprites move together.
                    bagSprite.l(hairOffset);

                    bagItemSprite.l(hairOffset);


                    necklaceSprite.l(necklaceOffset);

                }
            }
        }

    }

    /**
     * Resets the hat pair, the moustache pair and clothing to their base offsets; hair, bag, arrow
     * bag and necklace keep their last shifted values.
     */
    @Override
    public final void a(final org.andengine.entity.g.a_2 sprite)
    {
        final float headOffset = hatOffsetY;

        hatSprite.l(headOffset);
        hatBackSprite.l(headOffset);

        moustacheSprite.l(moustacheOffsetY);
        moustacheBackSprite.l(moustacheOffsetY);

        clothingSprite.l(clothingOffsetY);

    }

    /**
     * Required by the listener interface; no action.
     */
    @Override
    public final void a(final org.andengine.entity.g.a_2 sprite, final int spriteIndex)
    {
    }

    @Override
    public final void b(final org.andengine.entity.g.a_2 sprite, final int oldFrameIndex, final int newFrameIndex)
    {
    }

    /**
     * Each getter returns the field as stored, null when its slot is empty.
     */
    public final ShopItem getHatItem()
    {
        return hatItem;
    }

    /**
     * Returns the article from the TORSO_1 or TORSO_2 group, whichever was equipped last.
     */
    public final ShopItem getHairItem()
    {
        return hairItem;
    }

    public final ShopItem getNecklaceItem()
    {
        return necklaceItem;
    }

    public final ShopItem getMoustacheItem()
    {
        return moustacheItem;
    }

    public final ShopItem getClothingItem()
    {
        return clothingItem;
    }
}
