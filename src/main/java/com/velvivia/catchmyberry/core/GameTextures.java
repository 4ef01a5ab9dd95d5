/*
 * Builds the game's image objects from asset files and stores them in public fields that other
 * code reads once loading has finished. A Resolution value chooses the asset folder for most
 * files. Every file with a .texture middle part, and the two illumination masks, is always read
 * from the fallback resolution's folder instead. loadSplash fills the five splash fields and
 * loadOther fills all the rest. Both send each path through a chain of private loadTextureRegion
 * overloads, which construct one a.a object per file and wrap it with e.a. The file name's middle
 * part decides whether the one-argument or the three-argument e.a is used. setResolution must run
 * before a load method for its folder to take effect, because each load method reads the field
 * only once, at its start.
 */
package com.velvivia.catchmyberry.core;

import android.content.res.AssetManager;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.MainActivity;
import com.velvivia.catchmyberry.util.StringExt;

import java.io.File;
import java.io.IOException;

/**
 * resolution is the only private state. Every other field is public, starts as null, and is
 * written only by loadSplash or loadOther, so reading one before its load method has run gives
 * null. Each field's declared type follows its loader: b.c fields come through
 * loadTiledTextureRegion, the twelve a.a fields through loadTexture, and the b.b fields through
 * loadTextureRegion or through e.a on an atlas.
 */
public final class GameTextures {
    /**
     * Starts as AppConstants.fallbackResolution, so until setResolution is called, mainFolder and
     * backupFolder resolve to the same folder in both load methods. A later change does not touch
     * fields that are already loaded; they keep the objects built from the old folder until a load
     * method runs again.
     */
    private Resolution resolution = AppConstants.fallbackResolution;

    /**
     * Three fixed asset sets. Each pairs a scale factor with the folder prefix that the load
     * methods put in front of every relative file name, through getFolderPath.
     */
    public enum Resolution {
        /**
         * The scale factors match the folder sizes relative to this entry. 1280 × 0.8 = 1024 and
         * 768 × 0.8 = 614.4, which the folder lists as 614. 1280 × 0.625 = 800 and 768 × 0.625 =
         * 480.
         */
        RESOLUTION1280x768(1.0f, "img/1280x768/"),
        RESOLUTION1024x614(0.8f, "img/1024x614/"),
        RESOLUTION800x480(0.625f, "img/800x480/");

        private final float scale;
        /**
         * Ends in a slash because callers join it to file names by plain string concatenation. For
         * example, "img/800x480/" + "star.png" gives "img/800x480/star.png"; without the slash the
         * folder and file name would run together as "img/800x480star.png".
         */
        private final String folder;

        Resolution(float scale, String folder) {
            this.scale = scale;
            this.folder = folder;
        }

        public float getScale() {
            return scale;
        }

        /**
         * Called only through getFolderPath here, which is how both load methods turn a Resolution
         * into their mainFolder and backupFolder strings.
         */
        public String getFolder() {
            return folder;
        }
    }

    // ====== Splash =========

    public org.andengine.opengl.texture.b.b velviviaLogo;

    /**
     * Unlike the other splash fields, this one is read from the fallback resolution's folder with
     * the repeatNoPlannedGl option. Its .texture middle part sends loadTextureRegion down the
     * one-argument e.a path, so no tile counts are parsed.
     */
    public org.andengine.opengl.texture.b.b progressBarTrack;

    /**
     * Filled by loadSplash from the chosen resolution's folder with repeatGl, as are the two
     * border fields below. loadSplash passes load true for each of its five fields, so h() has
     * already been called on the underlying a.a object before the wrapped result is stored here.
     */
    public org.andengine.opengl.texture.b.b progressBarFill;

    public org.andengine.opengl.texture.b.b progressBarBorder;

    public org.andengine.opengl.texture.b.b progressBarBorderCorner;

    // ====== Other =========

    public org.andengine.opengl.texture.b.b backgroundPattern1;

    /**
     * Like backgroundPattern1, read from the fallback folder with repeatNoPlannedGl and load true.
     * It is stored before either atlas is created in loadOther, so a failure while building an
     * atlas leaves both of these already replaced.
     */
    public org.andengine.opengl.texture.b.b backgroundGradient;

    /**
     * Has no image file behind it. It is the e.a wrapping of the anonymous atlas subclass that
     * loadOther builds, and h() is called on that atlas right after the wrapping. Its atlas size
     * depends on AppConstants.scaleX, not on the resolution field.
     */
    public org.andengine.opengl.texture.b.b menuAtlas;
    /**
     * One of only three fields in loadOther loaded with load true; backgroundPattern1 and
     * backgroundGradient are the other two. Every other file in loadOther goes through an overload
     * that passes false, so h() is not called on those objects here.
     */
    public org.andengine.opengl.texture.b.b gameLogo;
    public org.andengine.opengl.texture.b.b shareFrame;
    public org.andengine.opengl.texture.b.b star;
    public org.andengine.opengl.texture.b.b swipe;
    /**
     * Like every b.c field in this class, assigned through loadTiledTextureRegion, which casts the
     * result of loadTextureRegion. The "2x1" in its file name gives tileHorizontalCount 2 and
     * tileVerticalCount 1 for the three-argument e.a.
     */
    public org.andengine.opengl.texture.b.c gestures;
    /**
     * Its file is named "arrows.1x1.png". A "1x1" middle part still goes through the
     * three-argument e.a with counts 1 and 1, rather than through the one-argument form that plain
     * names such as "star.png" take.
     */
    public org.andengine.opengl.texture.b.c arrows;
    /**
     * Read from the fallback folder with repeatNoPlannedGl, the same pairing used for the
     * textureXxx fields, so the same image file is used whichever resolution is set.
     */
    public org.andengine.opengl.texture.b.b cutStrip;
    /**
     * Read from the fallback folder like the .texture files, but with noScale and a plain name
     * containing only one dot. Both masks therefore take the single-region path, and they do not
     * change with the chosen resolution.
     */
    public org.andengine.opengl.texture.b.b illuminationMask1;
    public org.andengine.opengl.texture.b.b illuminationMask2;
    /**
     * Loaded from the chosen resolution's folder with noScale and load false, through the
     * four-parameter loadTextureRegion overload.
     */
    public org.andengine.opengl.texture.b.b alphaBlackTile;
    /**
     * "sparkles.3x1.png" yields counts 3 and 1 for the three-argument e.a, which is why the field
     * is typed b.c and assigned via loadTiledTextureRegion.
     */
    public org.andengine.opengl.texture.b.c sparkles;

    // ====== Game ======

    public org.andengine.opengl.texture.b.b gameAtlas;

    // background
    public org.andengine.opengl.texture.a.a jungleBackgroundLayer1;
    /**
     * This field and the other eleven background layer fields hold the bare a.a objects returned
     * by loadTexture, with no e.a wrapping. loadTexture always passes load false, so h() is not
     * called on them in this class. Each theme folder supplies the same four names,
     * background_layer1.png to background_layer4.png.
     */
    public org.andengine.opengl.texture.a.a jungleBackgroundLayer2;
    public org.andengine.opengl.texture.a.a jungleBackgroundLayer3;
    public org.andengine.opengl.texture.a.a jungleBackgroundLayer4;
    public org.andengine.opengl.texture.a.a desertBackgroundLayer1;
    public org.andengine.opengl.texture.a.a desertBackgroundLayer2;
    public org.andengine.opengl.texture.a.a desertBackgroundLayer3;
    public org.andengine.opengl.texture.a.a desertBackgroundLayer4;
    public org.andengine.opengl.texture.a.a icelandBackgroundLayer1;
    public org.andengine.opengl.texture.a.a icelandBackgroundLayer2;
    public org.andengine.opengl.texture.a.a icelandBackgroundLayer3;
    public org.andengine.opengl.texture.a.a icelandBackgroundLayer4;

    /**
     * This field and the other background_common fields through hamster pass the local rgba8888
     * explicitly, which selects the loadTextureRegion overload that takes a format. That value is
     * the same RGBA_8888 the format-less overloads fill in, so the result matches the default
     * path.
     */
    public org.andengine.opengl.texture.b.b commonBackgroundLayer1;
    /**
     * The second common layer is split into two files, half1 and half2, each loaded as its own
     * single region from the same background_common folder.
     */
    public org.andengine.opengl.texture.b.b commonBackgroundLayer2Half1;
    public org.andengine.opengl.texture.b.b commonBackgroundLayer2Half2;
    public org.andengine.opengl.texture.b.b palm1Leaf1;
    public org.andengine.opengl.texture.b.b palm1Leaf2;
    public org.andengine.opengl.texture.b.b palm1Leaf3;
    public org.andengine.opengl.texture.b.b palm1Leaf4;
    public org.andengine.opengl.texture.b.b palm1Leaf5;
    public org.andengine.opengl.texture.b.b palm2Leaf1;
    public org.andengine.opengl.texture.b.b palm2Leaf2;
    public org.andengine.opengl.texture.b.b palm2Leaf3;
    public org.andengine.opengl.texture.b.b palm2Leaf4;
    public org.andengine.opengl.texture.b.b palm2Leaf5;
    /**
     * Plain name with no tile counts, so, like the leaf fields around it, it is one whole-image
     * region loaded with noScale and RGBA_8888.
     */
    public org.andengine.opengl.texture.b.b palm2Coconut1;
    public org.andengine.opengl.texture.b.b palm3Leaf1;
    public org.andengine.opengl.texture.b.b palm3Leaf2;
    public org.andengine.opengl.texture.b.b cloud1;
    public org.andengine.opengl.texture.b.b cloud2;
    public org.andengine.opengl.texture.b.b cloud3;
    public org.andengine.opengl.texture.b.b cloud4;
    public org.andengine.opengl.texture.b.b cloud5;
    public org.andengine.opengl.texture.b.b cloud6;
    public org.andengine.opengl.texture.b.b cloud7;
    /**
     * Among the background_common images, only the two smoke clouds use repeatGl; the others all
     * use noScale. The format argument is still the explicit rgba8888.
     */
    public org.andengine.opengl.texture.b.b smokeCloud1;
    public org.andengine.opengl.texture.b.b smokeCloud2;
    public org.andengine.opengl.texture.b.b bush1;
    public org.andengine.opengl.texture.b.b berryBush1;
    public org.andengine.opengl.texture.b.b hamster;

    /**
     * The shop background is loaded as two halves from background_shop with noScale and an
     * explicit rgba8888 format. They are read right after the common background group and before
     * any figure image.
     */
    public org.andengine.opengl.texture.b.b backgroundShopHalf1;
    public org.andengine.opengl.texture.b.b backgroundShopHalf2;

    // figure
    public org.andengine.opengl.texture.b.c figureBird1;
    /**
     * "figure_leaf.5x4.png" parses to tileHorizontalCount 5 and tileVerticalCount 4. By contrast,
     * figureBird1 just above uses "2x3", which gives 2 and 3.
     */
    public org.andengine.opengl.texture.b.c figureLeaf;
    /**
     * Plain file name, so the field is typed b.b and filled by loadTextureRegion's one-argument
     * e.a path, not by loadTiledTextureRegion.
     */
    public org.andengine.opengl.texture.b.b figureBomb;
    public org.andengine.opengl.texture.b.c figureStar;
    public org.andengine.opengl.texture.b.c figureBerry;
    /**
     * The three tiled hamster sheets use different counts: "6x6", "6x5" and "2x4" parse to 6/6,
     * 6/5 and 2/4. figureHamster4 and figureHamster5 are plain names loaded as single regions.
     */
    public org.andengine.opengl.texture.b.c figureHamster1;
    public org.andengine.opengl.texture.b.c figureHamster2;
    public org.andengine.opengl.texture.b.c figureHamster3;
    public org.andengine.opengl.texture.b.b figureHamster4;
    public org.andengine.opengl.texture.b.b figureHamster5;
    public org.andengine.opengl.texture.b.b figureHamsterClosedEyes;
    public org.andengine.opengl.texture.b.b figureHamsterArm;
    public org.andengine.opengl.texture.b.b figureHamsterStud;
    public org.andengine.opengl.texture.b.b figureTrampoline1;
    public org.andengine.opengl.texture.b.b figureTrampoline2;
    public org.andengine.opengl.texture.b.b figureWoodenStake1;
    public org.andengine.opengl.texture.b.b figureWoodenStake2;
    /**
     * The first number in the name is always read as the horizontal count. "figure_door_1.1x3.png"
     * gives tileHorizontalCount 1 and tileVerticalCount 3, while figureDoor2's "3x1" gives the
     * reverse.
     */
    public org.andengine.opengl.texture.b.c figureDoor1;
    public org.andengine.opengl.texture.b.c figureDoor2;
    public org.andengine.opengl.texture.b.c figureDoorOpener;
    public org.andengine.opengl.texture.b.c figureHotspots;
    public org.andengine.opengl.texture.b.b figureStone;
    public org.andengine.opengl.texture.b.c figureFan;
    public org.andengine.opengl.texture.b.c figureElectricityBarrier;
    public org.andengine.opengl.texture.b.b figureCannon;
    public org.andengine.opengl.texture.b.c figureBubble;
    public org.andengine.opengl.texture.b.c figureMirror;
    public org.andengine.opengl.texture.b.c figureWheel;
    public org.andengine.opengl.texture.b.b figureTntBox;
    public org.andengine.opengl.texture.b.c figureNebula;
    public org.andengine.opengl.texture.b.b figureGrass;
    public org.andengine.opengl.texture.b.b figureBush;
    public org.andengine.opengl.texture.b.b figureTree1;
    public org.andengine.opengl.texture.b.b figureTree2;
    public org.andengine.opengl.texture.b.b figureTree3;
    public org.andengine.opengl.texture.b.c figureFlower1;
    public org.andengine.opengl.texture.b.c figureFlower2;
    public org.andengine.opengl.texture.b.c figureFlower3;
    public org.andengine.opengl.texture.b.c figureTorches;
    public org.andengine.opengl.texture.b.b figureCrystal;
    public org.andengine.opengl.texture.b.c figureDripstones;
    public org.andengine.opengl.texture.b.c figureIcicles;
    public org.andengine.opengl.texture.b.b figureAgave;
    public org.andengine.opengl.texture.b.b figureBones1;
    public org.andengine.opengl.texture.b.b figureBones2;
    public org.andengine.opengl.texture.b.b figureCactus;
    public org.andengine.opengl.texture.b.b figureDriedBush;
    public org.andengine.opengl.texture.b.b figurePalm;
    public org.andengine.opengl.texture.b.c figureRevoluteJoint;
    public org.andengine.opengl.texture.b.c figureRailAnchor;
    /**
     * The only figure file read from the fallback folder. Its .texture name and repeatNoPlannedGl
     * option match the textureXxx fields, unlike the noScale used by most figures.
     */
    public org.andengine.opengl.texture.b.b figureRailRope;
    public org.andengine.opengl.texture.b.b figureSpiderweb;
    public org.andengine.opengl.texture.b.b figureRopeSegment;
    public org.andengine.opengl.texture.b.b figureRetractableBarPlatform;
    public org.andengine.opengl.texture.b.b figureRetractableBarFooting;
    public org.andengine.opengl.texture.b.b figureRetractableBarRod;
    public org.andengine.opengl.texture.b.b figureRocket;
    public org.andengine.opengl.texture.b.c figureCoin;
    /**
     * Every figure file uses noScale except this one, which uses repeatGl, and figureRailRope,
     * which uses repeatNoPlannedGl.
     */
    public org.andengine.opengl.texture.b.b figureRopeEnd;

    // effect
    public org.andengine.opengl.texture.b.c effectExplosion;
    /**
     * Each effect field is a tiled sheet read from the chosen resolution's effect folder with
     * noScale. For example, "effect_mirror.4x6.png" parses to 4 and 6, and "effect_flame.5x2.png"
     * parses to 5 and 2.
     */
    public org.andengine.opengl.texture.b.c effectMirror;
    public org.andengine.opengl.texture.b.c effectSpark;
    public org.andengine.opengl.texture.b.c effectFlame;
    public org.andengine.opengl.texture.b.c effectCannon;

    // texture
    public org.andengine.opengl.texture.b.b textureDirt;
    /**
     * All thirty textureXxx fields come from backupFolder with .texture names and
     * repeatNoPlannedGl. Their images therefore stay the same when setResolution picks a different
     * folder, and each one is wrapped by the one-argument e.a.
     */
    public org.andengine.opengl.texture.b.b textureDirtDark;
    public org.andengine.opengl.texture.b.b textureDuff;
    public org.andengine.opengl.texture.b.b textureDuffDark;
    public org.andengine.opengl.texture.b.b textureIce;
    public org.andengine.opengl.texture.b.b textureIceDark;
    public org.andengine.opengl.texture.b.b textureSand;
    public org.andengine.opengl.texture.b.b textureSandDark;
    public org.andengine.opengl.texture.b.b textureSnow;
    public org.andengine.opengl.texture.b.b textureSnowDark;
    public org.andengine.opengl.texture.b.b textureStone;
    public org.andengine.opengl.texture.b.b textureStoneDark;
    public org.andengine.opengl.texture.b.b textureWood;
    public org.andengine.opengl.texture.b.b textureCoveringGrass;
    public org.andengine.opengl.texture.b.b textureCoveringIce;
    public org.andengine.opengl.texture.b.b textureCoveringSand;
    public org.andengine.opengl.texture.b.b textureCoveringSnow;
    public org.andengine.opengl.texture.b.b textureCoveringStone;
    public org.andengine.opengl.texture.b.b textureFuse;
    /**
     * The eleven border textures use numbered file names texture_border1 to texture_border11. Each
     * is loaded from the fallback folder exactly like the ground textures above, with
     * repeatNoPlannedGl and load false.
     */
    public org.andengine.opengl.texture.b.b textureBorder1;
    public org.andengine.opengl.texture.b.b textureBorder2;
    public org.andengine.opengl.texture.b.b textureBorder3;
    public org.andengine.opengl.texture.b.b textureBorder4;
    public org.andengine.opengl.texture.b.b textureBorder5;
    public org.andengine.opengl.texture.b.b textureBorder6;
    public org.andengine.opengl.texture.b.b textureBorder7;
    public org.andengine.opengl.texture.b.b textureBorder8;
    public org.andengine.opengl.texture.b.b textureBorder9;
    public org.andengine.opengl.texture.b.b textureBorder10;
    public org.andengine.opengl.texture.b.b textureBorder11;

    // map
    public org.andengine.opengl.texture.b.b mapClouds;
    /**
     * Map images are read from the chosen resolution's "map/" folder. Shared pieces sit at its top
     * level, and the themed pieces are in the jungle, desert and arctic subfolders.
     */
    public org.andengine.opengl.texture.b.b mapBoard;
    /**
     * A tiled sheet, "map_stone.3x1.png" giving counts 3 and 1, and one of the few map files
     * loaded with repeatGl instead of noScale.
     */
    public org.andengine.opengl.texture.b.c mapStone;
    public org.andengine.opengl.texture.b.c mapConnections1;
    public org.andengine.opengl.texture.b.c mapConnections2;
    public org.andengine.opengl.texture.b.c mapSideways;
    public org.andengine.opengl.texture.b.c mapDoors;
    public org.andengine.opengl.texture.b.c mapPresents;

    public org.andengine.opengl.texture.b.b mapJungleHalf1;
    public org.andengine.opengl.texture.b.b mapJungleHalf2;
    public org.andengine.opengl.texture.b.b mapJungleDeco1;
    public org.andengine.opengl.texture.b.b mapJungleDeco2;
    public org.andengine.opengl.texture.b.b mapJungleParticle1;

    public org.andengine.opengl.texture.b.b mapDesertHalf1;
    public org.andengine.opengl.texture.b.b mapDesertHalf2;
    public org.andengine.opengl.texture.b.b mapDesertDeco1;
    public org.andengine.opengl.texture.b.b mapDesertDeco2;
    public org.andengine.opengl.texture.b.b mapDesertTumbleweed;
    /**
     * The only tiled file in the desert map folder. "1x3" parses to tileHorizontalCount 1 and
     * tileVerticalCount 3, and it is loaded with repeatGl.
     */
    public org.andengine.opengl.texture.b.c mapDesertCamel;

    public org.andengine.opengl.texture.b.b mapArcticHalf1;
    public org.andengine.opengl.texture.b.b mapArcticHalf2;
    public org.andengine.opengl.texture.b.b mapArcticDeco1;
    public org.andengine.opengl.texture.b.b mapArcticDeco2;
    public org.andengine.opengl.texture.b.b mapArcticSnowParticle;
    /**
     * Read from the top-level map folder with repeatGl and a plain name, so it becomes a single
     * region.
     */
    public org.andengine.opengl.texture.b.b mapFriendPlate;

    // === UI ===

    public org.andengine.opengl.texture.b.b uiCrown;
    /**
     * The UI fields are all read from the chosen resolution's "ui/" folder. Options are mixed:
     * most use noScale and some use repeatGl, and the tiled sheets are typed b.c.
     */
    public org.andengine.opengl.texture.b.b uiMiniCoinStack;
    public org.andengine.opengl.texture.b.b uiBlueBox;
    public org.andengine.opengl.texture.b.b uiSeparatorLine1;
    public org.andengine.opengl.texture.b.b uiPlayGamesDeco;
    public org.andengine.opengl.texture.b.c uiPlayGamesIcons;
    public org.andengine.opengl.texture.b.b uiShareButton;
    public org.andengine.opengl.texture.b.c uiTrophySmall;
    public org.andengine.opengl.texture.b.c uiStars;
    public org.andengine.opengl.texture.b.b uiCoinsFacebookLike;
    public org.andengine.opengl.texture.b.b uiBerryBush;
    public org.andengine.opengl.texture.b.b uiBulb;
    public org.andengine.opengl.texture.b.b uiSubmenuBar;
    public org.andengine.opengl.texture.b.b uiPlayButton;
    public org.andengine.opengl.texture.b.b uiCircleButton1;
    public org.andengine.opengl.texture.b.b uiCircleButton2;
    public org.andengine.opengl.texture.b.c uiOrangeButton1;
    public org.andengine.opengl.texture.b.c uiOrangeButton2;
    public org.andengine.opengl.texture.b.b uiOrangeButton3;
    public org.andengine.opengl.texture.b.b uiFacebookButton1;
    public org.andengine.opengl.texture.b.c uiFacebookButton2;
    public org.andengine.opengl.texture.b.c uiBlueButton;
    public org.andengine.opengl.texture.b.b uiTwitterButton;
    public org.andengine.opengl.texture.b.b uiInfoButton;
    public org.andengine.opengl.texture.b.c uiSoundButton;
    public org.andengine.opengl.texture.b.c uiMusicButton;
    public org.andengine.opengl.texture.b.c uiVibrationButton;
    /**
     * The ".9slice" middle part is one of the two names, with "texture", that loadTextureRegion
     * checks for before parsing counts. It takes the one-argument e.a path instead of trying to
     * split "9slice" on "x".
     */
    public org.andengine.opengl.texture.b.b uiDisplay;
    public org.andengine.opengl.texture.b.b uiCannonButton;
    public org.andengine.opengl.texture.b.b uiPointerIcon;
    public org.andengine.opengl.texture.b.b uiGearIcon;
    public org.andengine.opengl.texture.b.b uiArrowLeftIcon;
    public org.andengine.opengl.texture.b.b uiArrowRightIcon;
    public org.andengine.opengl.texture.b.b uiListIcon;
    public org.andengine.opengl.texture.b.b uiRepeatIcon1;
    public org.andengine.opengl.texture.b.b uiRepeatIcon2;
    public org.andengine.opengl.texture.b.c uiPausePlayIcon;
    public org.andengine.opengl.texture.b.b uiShopIcon;
    public org.andengine.opengl.texture.b.b uiBoltIcon;
    public org.andengine.opengl.texture.b.c uiStar;
    public org.andengine.opengl.texture.b.b uiSlider;
    public org.andengine.opengl.texture.b.b uiDialog1;
    public org.andengine.opengl.texture.b.b uiDialog2;
    public org.andengine.opengl.texture.b.b uiDialog3;
    public org.andengine.opengl.texture.b.b uiDialogRibbon1;
    public org.andengine.opengl.texture.b.b uiDialogRibbon2;
    public org.andengine.opengl.texture.b.b uiDialogRibbon3;
    public org.andengine.opengl.texture.b.b uiShineGlow;
    public org.andengine.opengl.texture.b.b uiCloseButton;
    public org.andengine.opengl.texture.b.b uiSpeechBalloon;
    public org.andengine.opengl.texture.b.b uiPodium;
    public org.andengine.opengl.texture.b.b uiBonusButton;
    public org.andengine.opengl.texture.b.b uiBonusArrowButton;
    public org.andengine.opengl.texture.b.b uiLock1;
    public org.andengine.opengl.texture.b.b uiLock2;
    /**
     * A separate file from uiBlueBox: "ui_bluebox.9slice.png" rather than "ui_bluebox.png". Both
     * reach the one-argument e.a, because one has the 9slice middle part and the other has no
     * middle part.
     */
    public org.andengine.opengl.texture.b.b uiBlueBox9Slice;
    public org.andengine.opengl.texture.b.b uiTab1Selected;
    public org.andengine.opengl.texture.b.b uiTab1Unselected;
    public org.andengine.opengl.texture.b.c uiTabIcons;
    public org.andengine.opengl.texture.b.c uiShopItemButton;
    public org.andengine.opengl.texture.b.b uiGlow;
    public org.andengine.opengl.texture.b.c uiTabs2;
    public org.andengine.opengl.texture.b.b uiShopButton;
    public org.andengine.opengl.texture.b.c uiCoins;
    /**
     * The two tags are 9slice files, like uiDisplay and the tab fields, but they are loaded with
     * repeatGl where the others use noScale.
     */
    public org.andengine.opengl.texture.b.b uiTag1;
    public org.andengine.opengl.texture.b.b uiTag2;
    public org.andengine.opengl.texture.b.b uiCancelIcon;
    public org.andengine.opengl.texture.b.b uiOrangeArrow;
    public org.andengine.opengl.texture.b.b uiLabel1;
    public org.andengine.opengl.texture.b.b uiLabel2;
    public org.andengine.opengl.texture.b.b uiLabel3;
    public org.andengine.opengl.texture.b.b uiLabelAd;
    public org.andengine.opengl.texture.b.c uiBerriesIcon;
    public org.andengine.opengl.texture.b.c uiBalanceBar;
    public org.andengine.opengl.texture.b.b uiPlusIcon;
    /**
     * "ui_language_flags.4x5.png" gives counts 4 and 5 for the three-argument e.a, and it is
     * loaded with repeatGl.
     */
    public org.andengine.opengl.texture.b.c uiLanguageFlags;
    public org.andengine.opengl.texture.b.b uiLanguageButton;
    public org.andengine.opengl.texture.b.b uiBirdBody;
    public org.andengine.opengl.texture.b.b uiBirdHair;
    public org.andengine.opengl.texture.b.b uiBirdEye1;
    public org.andengine.opengl.texture.b.b uiBirdEye2;
    /**
     * "ui_confetti.8x1.png" parses to tileHorizontalCount 8 and tileVerticalCount 1.
     */
    public org.andengine.opengl.texture.b.c uiConfetti;
    public org.andengine.opengl.texture.b.b uiInfiniteIcon;
    public org.andengine.opengl.texture.b.b uiUser;
    public org.andengine.opengl.texture.b.c uiCheckbox;
    public org.andengine.opengl.texture.b.c uiGooglePlayGamesIcons;
    public org.andengine.opengl.texture.b.b uiLoadingSpinner;
    public org.andengine.opengl.texture.b.c uiGeneralIcons;
    public org.andengine.opengl.texture.b.b uiTrophy;
    public org.andengine.opengl.texture.b.b uiTv;
    public org.andengine.opengl.texture.b.b uiYellowBoxNarrow;
    public org.andengine.opengl.texture.b.b uiYellowBoxWide;
    public org.andengine.opengl.texture.b.c uiProgressBar;
    public org.andengine.opengl.texture.b.c uiProgressBarIcons;
    public org.andengine.opengl.texture.b.b uiFrame1;
    public org.andengine.opengl.texture.b.b uiFrame2;
    public org.andengine.opengl.texture.b.b uiFrame3;
    public org.andengine.opengl.texture.b.b uiMark;
    public org.andengine.opengl.texture.b.b uiShadowRound;
    /**
     * "ui_mission_icons.7x2.png" parses to counts 7 and 2. The string is split on "x" and each
     * side is read as a decimal integer.
     */
    public org.andengine.opengl.texture.b.c uiMissionIcons;
    public org.andengine.opengl.texture.b.b uiCancelSmallIcon;
    public org.andengine.opengl.texture.b.c uiClock1;
    public org.andengine.opengl.texture.b.b uiClock2;
    public org.andengine.opengl.texture.b.c uiRatingStars;
    public org.andengine.opengl.texture.b.b uiDownloadIcon;
    public org.andengine.opengl.texture.b.b uiFacebookGiftingButton;
    public org.andengine.opengl.texture.b.c uiFacebookIcons;
    public org.andengine.opengl.texture.b.b uiTooltip;

    // === Shop items ===

    public org.andengine.opengl.texture.b.c shopItemGeneral;
    /**
     * Shop item sheets are all tiled and come from the chosen resolution's shopitem folder. The
     * general and coins sheets use repeatGl; the hat, dress, jewelry and hairstyle sheets use
     * noScale.
     */
    public org.andengine.opengl.texture.b.c shopItemHats1;
    public org.andengine.opengl.texture.b.c shopItemHats2;
    public org.andengine.opengl.texture.b.c shopItemDresses1;
    public org.andengine.opengl.texture.b.c shopItemDresses2;
    public org.andengine.opengl.texture.b.c shopItemJewelry;
    public org.andengine.opengl.texture.b.c shopItemHairstyles1;
    public org.andengine.opengl.texture.b.c shopItemHairstyles2;
    public org.andengine.opengl.texture.b.c shopItemHairstyles3;
    public org.andengine.opengl.texture.b.c shopItemCoins;

    /**
     * Returns the raw a.a object with no e.a wrapping. It always passes load false and RGBA_8888,
     * so the object is built but h() is not called on it here.
     */
    private static org.andengine.opengl.texture.a.a loadTexture(String texturePath,
            org.andengine.opengl.texture.f textureManager, AssetManager assetManager,
            org.andengine.opengl.texture.g textureOptions) throws IOException {
        return createTexture(texturePath, textureManager, assetManager, textureOptions, false,
                org.andengine.opengl.texture.a.c.RGBA_8888);
    }

    /**
     * The shared end of every file-based load in this class. It constructs one a.a per call, so
     * calling a load method twice yields distinct objects for the same path.
     */
    private static org.andengine.opengl.texture.a.a createTexture(String texturePath,
            org.andengine.opengl.texture.f textureManager, AssetManager assetManager,
            org.andengine.opengl.texture.g textureOptions, boolean load,
            org.andengine.opengl.texture.a.c textureFormat) throws IOException {
        org.andengine.opengl.texture.a.a texture;
        // The path is passed through unchanged, so it must already include the folder prefix.
        // Callers build it as mainFolder or backupFolder plus a relative name.
        texture = new org.andengine.opengl.texture.a.a(textureManager, assetManager, texturePath, textureFormat,
                textureOptions);
        // h() is called only when load is true. In this class that happens for the five splash
        // fields and for three fields in loadOther; every other path reaches here with false.
        if (load)
            texture.h();
        return texture;
    }

    /**
     * Entry point used by most calls. It forwards with load false, and the next overload in the
     * chain then supplies RGBA_8888.
     */
    private static org.andengine.opengl.texture.b.b loadTextureRegion(String texturePath,
            org.andengine.opengl.texture.f textureManager,
            AssetManager assetManager,
            org.andengine.opengl.texture.g textureOptions) throws IOException {
        return loadTextureRegion(texturePath, textureManager, assetManager, textureOptions, false);
    }

    /**
     * Chosen when a caller passes a format rather than a boolean; Java overload resolution tells
     * the two five-parameter forms apart by the last argument's type. load is fixed to false here.
     */
    private static org.andengine.opengl.texture.b.b loadTextureRegion(String texturePath,
            org.andengine.opengl.texture.f textureManager,
            AssetManager assetManager,
            org.andengine.opengl.texture.g textureOptions, org.andengine.opengl.texture.a.c textureFormat)
            throws IOException {
        return loadTextureRegion(texturePath, textureManager, assetManager, textureOptions, false, textureFormat);
    }

    /**
     * Used for the load-true calls from loadSplash and loadOther. The format is filled in as
     * RGBA_8888 before the six-parameter version runs.
     */
    private static org.andengine.opengl.texture.b.b loadTextureRegion(String texturePath,
            org.andengine.opengl.texture.f textureManager,
            AssetManager assetManager,
            org.andengine.opengl.texture.g textureOptions, boolean load) throws IOException {
        return loadTextureRegion(texturePath, textureManager, assetManager, textureOptions, load,
                org.andengine.opengl.texture.a.c.RGBA_8888);
    }

    // A file name like "name.2x3.png" yields a tiled region with 2 columns and 3 rows;
    // "9slice", "texture" or no middle part yield a single region.
    private static org.andengine.opengl.texture.b.b loadTextureRegion(String texturePath,
            org.andengine.opengl.texture.f textureManager,
            AssetManager assetManager,
            org.andengine.opengl.texture.g textureOptions, boolean load,
            org.andengine.opengl.texture.a.c textureFormat) throws IOException {
        // getName drops the folder part, so a folder such as "img/1280x768/" cannot affect the
        // middle-part lookup. For "img/1280x768/figure/figure_bird1.2x3.png", name becomes
        // "figure_bird1.2x3.png".
        final File file = new File(texturePath);
        final String name = file.getName();
        final String dimensionStr = StringExt.substringBetween(name, ".", ".");
        // The a.a object is constructed, and h() is run if load is true, before the name is
        // examined. A name that later fails to parse still leaves that object built.
        org.andengine.opengl.texture.a.a texture = createTexture(texturePath, textureManager, assetManager,
                textureOptions, load, textureFormat);
        // The null test comes first, so equals is never called on a null dimensionStr. "9slice"
        // and "texture" are compared exactly, so a different case such as "Texture" would fall
        // through to the parsing branch.
        if (dimensionStr == null || dimensionStr.equals("9slice") || dimensionStr.equals("texture")) {
            return org.andengine.opengl.texture.b.e.a(texture);
        } else {
            // For "2x3", split gives ["2", "3"]. A middle part with no "x" gives a one-element
            // array, and reading xSplit[1] then throws ArrayIndexOutOfBoundsException. Parts after
            // a second "x" are ignored, so "2x3x4" yields 2 and 3.
            String[] xSplit = dimensionStr.split("x");
            // Integer.valueOf throws NumberFormatException for text such as "a" in "ax3". Like the
            // index error above, it is unchecked and escapes without being declared by the
            // IOException clause.
            int tileHorizontalCount = Integer.valueOf(xSplit[0]);
            int tileVerticalCount = Integer.valueOf(xSplit[1]);
            return org.andengine.opengl.texture.b.e.a(texture, tileHorizontalCount, tileVerticalCount);
        }
    }

    /**
     * The cast succeeds only if loadTextureRegion returns a b.c; otherwise it throws
     * ClassCastException. Every call to this method in the class passes a name with a "CxR" middle
     * part. It always passes load false.
     */
    private static org.andengine.opengl.texture.b.c loadTiledTextureRegion(String texturePath,
            org.andengine.opengl.texture.f textureManager,
            AssetManager assetManager, org.andengine.opengl.texture.g textureOptions) throws IOException {
        return (org.andengine.opengl.texture.b.c) loadTextureRegion(texturePath, textureManager, assetManager,
                textureOptions);
    }

    /**
     * Reads both folder strings once at the start, then builds five fields in order with load
     * true. An IOException from one file stops the method, leaving the earlier splash fields
     * replaced and the later ones unchanged.
     */
    public void loadSplash(MainActivity pActivity) throws IOException {
        // The object from pActivity.i() is passed as the first constructor argument of every a.a
        // built in this method. The same is true in loadOther.
        org.andengine.opengl.texture.f textureManager = pActivity.i();
        final AssetManager assetManager = pActivity.getAssets();
        // The two option values are read from fields of g once and reused for each file: repeatGl
        // for the resolution-dependent splash images and repeatNoPlannedGl for the .texture track.
        final org.andengine.opengl.texture.g repeatGl = org.andengine.opengl.texture.g.b;
        final org.andengine.opengl.texture.g repeatNoPlannedGl = org.andengine.opengl.texture.g.h;
        // backupFolder always comes from AppConstants.fallbackResolution and mainFolder from the
        // resolution field. When setResolution has not been called, both strings are equal.
        final String backupFolder = getFolderPath(AppConstants.fallbackResolution);
        final String mainFolder = getFolderPath(resolution);
        // The logo is read from the top of the chosen resolution's folder, not from its splash
        // subfolder. Its plain name gives a single region.
        velviviaLogo = loadTextureRegion(mainFolder + "velvivia.png", textureManager, assetManager,
                    repeatGl, true);
        // The only splash file taken from backupFolder, so its image does not vary with the chosen
        // resolution.
        progressBarTrack = loadTextureRegion(backupFolder + "splash/progressbar_barbg.texture.png", textureManager,
                assetManager, repeatNoPlannedGl, true);
        progressBarFill = loadTextureRegion(mainFolder + "splash/progressbar_bg.png", textureManager, assetManager,
                repeatGl, true);
        progressBarBorder = loadTextureRegion(mainFolder + "splash/progressbar_border.png", textureManager,
                assetManager, repeatGl, true);
        progressBarBorderCorner = loadTextureRegion(mainFolder + "splash/progressbar_border_corner.png", textureManager,
                assetManager, repeatGl, true);
    }

    /**
     * Loads everything except the splash images. The loads run in source order, and an IOException
     * from any one ends the method there. Fields assigned before that point keep their new values,
     * and the rest keep whatever they held before. Calling it again builds fresh texture objects
     * and replaces every field it reaches.
     */
    public void loadOther(MainActivity pActivity) throws IOException {
        // Computes its own folders and options rather than reusing anything from loadSplash, so it
        // does not depend on loadSplash having been called first.
        org.andengine.opengl.texture.f textureManager = pActivity.i();
        final AssetManager assetManager = pActivity.getAssets();
        final org.andengine.opengl.texture.g repeatGl = org.andengine.opengl.texture.g.b;
        final org.andengine.opengl.texture.g repeatNoPlannedGl = org.andengine.opengl.texture.g.h;
        final String backupFolder = getFolderPath(AppConstants.fallbackResolution);
        final String mainFolder = getFolderPath(resolution);
        // A third option, g.f, used for most resolution-dependent images in this method. It
        // appears only here and not in loadSplash.
        final org.andengine.opengl.texture.g noScale = org.andengine.opengl.texture.g.f;

        // The first two assignments use load true. If either file fails, the method stops before
        // any atlas is created.
        backgroundPattern1 = loadTextureRegion(backupFolder + "background_pattern1.texture.png", textureManager,
                assetManager,
                repeatNoPlannedGl, true);
        backgroundGradient = loadTextureRegion(backupFolder + "background_gradient.texture.png", textureManager,
                assetManager,
                repeatNoPlannedGl, true);
        // The two int arguments are 450 and 560 times AppConstants.scaleX, truncated by the cast.
        // For example, scaleX 0.8 gives 360 and 448, and scaleX 0.625 gives 281 (from 281.25) and
        // 350.
        org.andengine.opengl.texture.c.a menuTextureAtlas = new org.andengine.opengl.texture.c.a(textureManager,
                (int) (450 * AppConstants.scaleX), (int) (560 * AppConstants.scaleX)) {
            @Override
            public void a() {
                super.a();
                l = false;
            }
        };
        // The atlas is wrapped with the one-argument e.a before h() is called on it, and the
        // stored field keeps referring to this same atlas object.
        menuAtlas = org.andengine.opengl.texture.b.e.a(menuTextureAtlas);
        menuTextureAtlas.h();
        gameLogo = loadTextureRegion(mainFolder + "logo.png", textureManager, assetManager,
                    repeatGl, true);
        // Uses the four-parameter overload, so load is false and the format is RGBA_8888. The same
        // holds for every later single-region call that passes only an option.
        shareFrame = loadTextureRegion(mainFolder + "share_frame.png", textureManager, assetManager, repeatGl);
        star = loadTextureRegion(mainFolder + "star.png", textureManager, assetManager,
                repeatGl);
        // A .texture file read from backupFolder like the others, but it is the only one loaded
        // with noScale instead of repeatNoPlannedGl.
        swipe = loadTextureRegion(backupFolder + "swipe.texture.png", textureManager, assetManager, noScale);
        // The first tiled load in this method. "gestures.2x1.png" parses to 2 and 1, and the
        // result is cast to b.c inside loadTiledTextureRegion.
        gestures = loadTiledTextureRegion(mainFolder + "gestures.2x1.png", textureManager, assetManager, repeatGl);
        arrows = loadTiledTextureRegion(mainFolder + "arrows.1x1.png", textureManager, assetManager,
                repeatGl);
        cutStrip = loadTextureRegion(backupFolder + "cut_strip.texture.png", textureManager, assetManager,
                repeatNoPlannedGl);
        // Both masks come from the fallback folder but keep plain names, so each takes the
        // single-region path with noScale.
        illuminationMask1 = loadTextureRegion(backupFolder + "illumination_mask1.png", textureManager,
                assetManager,
                noScale);
        illuminationMask2 = loadTextureRegion(backupFolder + "illumination_mask2.png", textureManager,
                assetManager,
                noScale);
        alphaBlackTile = loadTextureRegion(mainFolder + "alphablack_tile.png", textureManager, assetManager,
                noScale);
        sparkles = loadTiledTextureRegion(mainFolder + "sparkles.3x1.png", textureManager,
                assetManager, repeatGl);
        // Both int arguments are AppConstants.scaleX times 800, truncated, so this atlas always
        // gets two equal values. For example, scaleX 0.8 gives 640 and 640. Its a() override
        // matches the one on the menu atlas.
        org.andengine.opengl.texture.c.a gameTextureAtlas = new org.andengine.opengl.texture.c.a(textureManager,
                (int) (AppConstants.scaleX * 800), (int) (AppConstants.scaleX * 800)) {
            @Override
            public void a() {
                super.a();
                l = false;
            }
        };
        // Wrapped before h() is called, in the same order as menuAtlas. It is stored before any
        // background layer is read.
        gameAtlas = org.andengine.opengl.texture.b.e.a(gameTextureAtlas);
        gameTextureAtlas.h();

        // The jungle, desert and iceland layers use loadTexture, so these twelve fields are bare
        // a.a objects built with noScale and never passed to e.a.
        jungleBackgroundLayer1 = loadTexture(mainFolder + "background/background_jungle/background_layer1.png",
                textureManager, assetManager, noScale);
        jungleBackgroundLayer2 = loadTexture(mainFolder + "background/background_jungle/background_layer2.png",
                textureManager, assetManager, noScale);
        jungleBackgroundLayer3 = loadTexture(mainFolder + "background/background_jungle/background_layer3.png",
                textureManager, assetManager, noScale);
        jungleBackgroundLayer4 = loadTexture(mainFolder + "background/background_jungle/background_layer4.png",
                textureManager, assetManager, noScale);
        desertBackgroundLayer1 = loadTexture(mainFolder + "background/background_desert/background_layer1.png",
                textureManager, assetManager, noScale);
        desertBackgroundLayer2 = loadTexture(mainFolder + "background/background_desert/background_layer2.png",
                textureManager, assetManager, noScale);
        desertBackgroundLayer3 = loadTexture(mainFolder + "background/background_desert/background_layer3.png",
                textureManager, assetManager, noScale);
        desertBackgroundLayer4 = loadTexture(mainFolder + "background/background_desert/background_layer4.png",
                textureManager, assetManager, noScale);
        icelandBackgroundLayer1 = loadTexture(mainFolder + "background/background_iceland/background_layer1.png",
                textureManager, assetManager, noScale);
        icelandBackgroundLayer2 = loadTexture(mainFolder + "background/background_iceland/background_layer2.png",
                textureManager, assetManager, noScale);
        icelandBackgroundLayer3 = loadTexture(mainFolder + "background/background_iceland/background_layer3.png",
                textureManager, assetManager, noScale);
        icelandBackgroundLayer4 = loadTexture(mainFolder + "background/background_iceland/background_layer4.png",
                textureManager, assetManager, noScale);
        // Holds the same RGBA_8888 constant the format-less overloads use. Passing it routes each
        // background_common call to the five-parameter overload that takes a format.
        final org.andengine.opengl.texture.a.c rgba8888 = org.andengine.opengl.texture.a.c.RGBA_8888;
        // Starts the run of background_common files. All of them are read from the chosen
        // resolution's folder with load false.
        commonBackgroundLayer1 = loadTextureRegion(mainFolder + "background/background_common/background_layer1.png",
                textureManager, assetManager, noScale, rgba8888);
        commonBackgroundLayer2Half1 = loadTextureRegion(
                mainFolder + "background/background_common/background_layer2_half1.png", textureManager,
                assetManager, noScale,
                rgba8888);
        commonBackgroundLayer2Half2 = loadTextureRegion(
                mainFolder + "background/background_common/background_layer2_half2.png",
                textureManager, assetManager, noScale,
                rgba8888);
        palm1Leaf1 = loadTextureRegion(mainFolder + "background/background_common/palm1_leaf1.png",
                textureManager, assetManager, noScale, rgba8888);
        palm1Leaf2 = loadTextureRegion(mainFolder + "background/background_common/palm1_leaf2.png",
                textureManager, assetManager, noScale, rgba8888);
        palm1Leaf3 = loadTextureRegion(mainFolder + "background/background_common/palm1_leaf3.png",
                textureManager, assetManager, noScale, rgba8888);
        palm1Leaf4 = loadTextureRegion(mainFolder + "background/background_common/palm1_leaf4.png",
                textureManager, assetManager, noScale, rgba8888);
        palm1Leaf5 = loadTextureRegion(mainFolder + "background/background_common/palm1_leaf5.png",
                textureManager, assetManager, noScale, rgba8888);
        palm2Leaf1 = loadTextureRegion(mainFolder + "background/background_common/palm2_leaf1.png",
                textureManager, assetManager, noScale, rgba8888);
        palm2Leaf2 = loadTextureRegion(mainFolder + "background/background_common/palm2_leaf2.png",
                textureManager, assetManager, noScale, rgba8888);
        palm2Leaf3 = loadTextureRegion(mainFolder + "background/background_common/palm2_leaf3.png",
                textureManager, assetManager, noScale, rgba8888);
        palm2Leaf4 = loadTextureRegion(mainFolder + "background/background_common/palm2_leaf4.png",
                textureManager, assetManager, noScale, rgba8888);
        palm2Leaf5 = loadTextureRegion(mainFolder + "background/background_common/palm2_leaf5.png",
                textureManager, assetManager, noScale, rgba8888);
        palm2Coconut1 = loadTextureRegion(mainFolder + "background/background_common/palm2_coconut1.png",
                textureManager, assetManager, noScale, rgba8888);
        palm3Leaf1 = loadTextureRegion(mainFolder + "background/background_common/palm3_leaf1.png",
                textureManager, assetManager, noScale, rgba8888);
        palm3Leaf2 = loadTextureRegion(mainFolder + "background/background_common/palm3_leaf2.png",
                textureManager, assetManager, noScale, rgba8888);
        cloud1 = loadTextureRegion(mainFolder + "background/background_common/cloud1.png", textureManager,
                assetManager, noScale, rgba8888);
        cloud2 = loadTextureRegion(mainFolder + "background/background_common/cloud2.png", textureManager,
                assetManager, noScale, rgba8888);
        cloud3 = loadTextureRegion(mainFolder + "background/background_common/cloud3.png", textureManager,
                assetManager, noScale, rgba8888);
        cloud4 = loadTextureRegion(mainFolder + "background/background_common/cloud4.png", textureManager,
                assetManager, noScale, rgba8888);
        cloud5 = loadTextureRegion(mainFolder + "background/background_common/cloud5.png", textureManager,
                assetManager, noScale, rgba8888);
        cloud6 = loadTextureRegion(mainFolder + "background/background_common/cloud6.png", textureManager,
                assetManager, noScale, rgba8888);
        cloud7 = loadTextureRegion(mainFolder + "background/background_common/cloud7.png", textureManager,
                assetManager, noScale, rgba8888);
        // The smoke clouds still pass rgba8888 but switch the option to repeatGl. They are the
        // only background_common files that do.
        smokeCloud1 = loadTextureRegion(mainFolder + "background/background_common/smokecloud1.png", textureManager,
                assetManager, repeatGl, rgba8888);
        smokeCloud2 = loadTextureRegion(mainFolder + "background/background_common/smokecloud2.png", textureManager,
                assetManager, repeatGl, rgba8888);
        bush1 = loadTextureRegion(mainFolder + "background/background_common/bush1.png", textureManager, assetManager,
                noScale,
                rgba8888);
        berryBush1 = loadTextureRegion(mainFolder + "background/background_common/berrybush1.png", textureManager,
                assetManager,
                noScale, rgba8888);
        hamster = loadTextureRegion(mainFolder + "background/background_common/hamster.png", textureManager,
                assetManager, noScale,
                rgba8888);

        // The two shop halves follow the same pattern as the common background, with noScale and
        // an explicit rgba8888.
        backgroundShopHalf1 = loadTextureRegion(mainFolder + "background/background_shop/background_half1.png",
                textureManager, assetManager, noScale, rgba8888);
        backgroundShopHalf2 = loadTextureRegion(mainFolder + "background/background_shop/background_half2.png",
                textureManager, assetManager, noScale, rgba8888);

        // Begins the figure group. Tiled names go to loadTiledTextureRegion and plain names to
        // loadTextureRegion; "2x3" here parses to counts 2 and 3.
        figureBird1 = loadTiledTextureRegion(mainFolder + "figure/figure_bird1.2x3.png", textureManager, assetManager,
                noScale);
        figureLeaf = loadTiledTextureRegion(mainFolder + "figure/figure_leaf.5x4.png", textureManager, assetManager,
                noScale);
        // A plain name in the middle of the tiled figures. Using loadTiledTextureRegion for it
        // would route it to the one-argument e.a, and the b.c cast would then apply to that
        // result.
        figureBomb = loadTextureRegion(mainFolder + "figure/figure_bomb.png", textureManager, assetManager, noScale);
        figureStar = loadTiledTextureRegion(mainFolder + "figure/figure_star.6x6.png", textureManager, assetManager,
                noScale);
        figureBerry = loadTiledTextureRegion(mainFolder + "figure/figure_berry.3x3.png", textureManager, assetManager,
                noScale);

        // "6x6", "6x5" and "2x4" are parsed separately for the three hamster sheets, so each sheet
        // gets its own counts.
        figureHamster1 = loadTiledTextureRegion(mainFolder + "figure/figure_hamster_1.6x6.png", textureManager,
                assetManager, noScale);
        figureHamster2 = loadTiledTextureRegion(mainFolder + "figure/figure_hamster_2.6x5.png", textureManager,
                assetManager, noScale);
        figureHamster3 = loadTiledTextureRegion(mainFolder + "figure/figure_hamster_3.2x4.png", textureManager,
                assetManager, noScale);
        figureHamster4 = loadTextureRegion(mainFolder + "figure/figure_hamster_4.png", textureManager, assetManager,
                noScale);
        figureHamster5 = loadTextureRegion(mainFolder + "figure/figure_hamster_5.png", textureManager, assetManager,
                noScale);
        figureHamsterClosedEyes = loadTextureRegion(mainFolder + "figure/figure_hamster_closed_eyes.png",
                textureManager, assetManager, noScale);
        figureHamsterArm = loadTextureRegion(mainFolder + "figure/figure_hamster_arm.png", textureManager,
                assetManager, noScale);
        figureHamsterStud = loadTextureRegion(mainFolder + "figure/figure_hamster_stud.png", textureManager,
                assetManager, noScale);
        figureTrampoline1 = loadTextureRegion(mainFolder + "figure/figure_trampoline_1.png", textureManager,
                assetManager, noScale);
        figureTrampoline2 = loadTextureRegion(mainFolder + "figure/figure_trampoline_2.png", textureManager,
                assetManager, noScale);
        figureWoodenStake1 = loadTextureRegion(mainFolder + "figure/figure_woodenstake1.png", textureManager,
                assetManager, noScale);
        figureWoodenStake2 = loadTextureRegion(mainFolder + "figure/figure_woodenstake2.png", textureManager,
                assetManager, noScale);
        // The order of the counts follows the name: "1x3" becomes tileHorizontalCount 1 and
        // tileVerticalCount 3. The next door's "3x1" becomes 3 and 1.
        figureDoor1 = loadTiledTextureRegion(mainFolder + "figure/figure_door_1.1x3.png", textureManager, assetManager,
                noScale);
        figureDoor2 = loadTiledTextureRegion(mainFolder + "figure/figure_door_2.3x1.png", textureManager, assetManager,
                noScale);
        figureDoorOpener = loadTiledTextureRegion(mainFolder + "figure/figure_dooropener.2x3.png", textureManager,
                assetManager, noScale);
        figureHotspots = loadTiledTextureRegion(mainFolder + "figure/figure_hotspots.2x1.png", textureManager,
                assetManager, noScale);
        figureStone = loadTextureRegion(mainFolder + "figure/figure_stone.png", textureManager, assetManager, noScale);
        figureFan = loadTiledTextureRegion(mainFolder + "figure/figure_fan.5x1.png", textureManager, assetManager,
                noScale);
        figureElectricityBarrier = loadTiledTextureRegion(mainFolder + "figure/figure_electricitybarrier.1x6.png",
                textureManager, assetManager, noScale);
        figureCannon = loadTextureRegion(mainFolder + "figure/figure_cannon.png", textureManager, assetManager,
                noScale);
        figureBubble = loadTiledTextureRegion(mainFolder + "figure/figure_bubble.2x5.png", textureManager, assetManager,
                noScale);
        figureMirror = loadTiledTextureRegion(mainFolder + "figure/figure_mirror.1x2.png", textureManager, assetManager,
                noScale);
        figureWheel = loadTiledTextureRegion(mainFolder + "figure/figure_wheel.3x1.png", textureManager, assetManager,
                noScale);
        figureTntBox = loadTextureRegion(mainFolder + "figure/figure_tntbox.png", textureManager, assetManager, noScale);
        figureNebula = loadTiledTextureRegion(mainFolder + "figure/figure_nebula.4x5.png", textureManager, assetManager,
                noScale);
        figureGrass = loadTextureRegion(mainFolder + "figure/figure_grass.png", textureManager, assetManager, noScale);
        figureBush = loadTextureRegion(mainFolder + "figure/figure_bush.png", textureManager, assetManager, noScale);
        figureTree1 = loadTextureRegion(mainFolder + "figure/figure_tree1.png", textureManager, assetManager, noScale);
        figureTree2 = loadTextureRegion(mainFolder + "figure/figure_tree2.png", textureManager, assetManager, noScale);
        figureTree3 = loadTextureRegion(mainFolder + "figure/figure_tree3.png", textureManager, assetManager, noScale);
        figureFlower1 = loadTiledTextureRegion(mainFolder + "figure/figure_flower1.2x5.png", textureManager,
                assetManager, noScale);
        figureFlower2 = loadTiledTextureRegion(mainFolder + "figure/figure_flower2.2x5.png", textureManager,
                assetManager, noScale);
        figureFlower3 = loadTiledTextureRegion(mainFolder + "figure/figure_flower3.2x5.png", textureManager,
                assetManager, noScale);
        figureTorches = loadTiledTextureRegion(mainFolder + "figure/figure_torches.2x1.png", textureManager,
                assetManager, noScale);
        figureCrystal = loadTextureRegion(mainFolder + "figure/figure_crystal.png", textureManager, assetManager,
                noScale);
        figureDripstones = loadTiledTextureRegion(mainFolder + "figure/figure_dripstones.3x2.png", textureManager,
                assetManager, noScale);
        figureIcicles = loadTiledTextureRegion(mainFolder + "figure/figure_icicles.3x1.png", textureManager,
                assetManager, noScale);
        figureAgave = loadTextureRegion(mainFolder + "figure/figure_agave.png", textureManager, assetManager, noScale);
        figureBones1 = loadTextureRegion(mainFolder + "figure/figure_bones1.png", textureManager, assetManager,
                noScale);
        figureBones2 = loadTextureRegion(mainFolder + "figure/figure_bones2.png", textureManager, assetManager,
                noScale);
        figureCactus = loadTextureRegion(mainFolder + "figure/figure_cactus.png", textureManager, assetManager,
                noScale);
        figureDriedBush = loadTextureRegion(mainFolder + "figure/figure_driedbush.png", textureManager, assetManager,
                noScale);
        figurePalm = loadTextureRegion(mainFolder + "figure/figure_palm.png", textureManager, assetManager, noScale);
        figureRevoluteJoint = loadTiledTextureRegion(mainFolder + "figure/figure_revolutejoint.2x1.png", textureManager,
                assetManager, noScale);
        figureRailAnchor = loadTiledTextureRegion(mainFolder + "figure/figure_rail_anchor.2x1.png", textureManager,
                assetManager, noScale);
        // The only figure path built from backupFolder. It has the .texture name and
        // repeatNoPlannedGl option used by the ground textures.
        figureRailRope = loadTextureRegion(backupFolder + "figure/figure_rail_rope.texture.png", textureManager,
                assetManager,
                repeatNoPlannedGl);
        figureSpiderweb = loadTextureRegion(mainFolder + "figure/figure_spiderweb.png", textureManager, assetManager,
                noScale);
        figureRopeSegment = loadTextureRegion(mainFolder + "figure/figure_ropesegment.png", textureManager,
                assetManager, noScale);
        figureRetractableBarPlatform = loadTextureRegion(mainFolder + "figure/figure_retractablebar_platform.png",
                textureManager, assetManager, noScale);
        figureRetractableBarFooting = loadTextureRegion(mainFolder + "figure/figure_retractablebar_footing.png",
                textureManager, assetManager, noScale);
        figureRetractableBarRod = loadTextureRegion(mainFolder + "figure/figure_retractablebar_rod.png", textureManager,
                assetManager, noScale);
        figureRocket = loadTextureRegion(mainFolder + "figure/figure_rocket.png", textureManager, assetManager, noScale);
        figureCoin = loadTiledTextureRegion(mainFolder + "figure/figure_coin.3x5.png", textureManager, assetManager,
                noScale);
        // The last figure is loaded with repeatGl, unlike the noScale used for almost every other
        // figure.
        figureRopeEnd = loadTextureRegion(mainFolder + "figure/figure_rope_end.png", textureManager, assetManager,
                repeatGl);

        // Five tiled effect sheets with noScale. "4x3" here yields counts 4 and 3.
        effectExplosion = loadTiledTextureRegion(mainFolder + "effect/effect_explosion.4x3.png", textureManager,
                assetManager,
                noScale);
        effectMirror = loadTiledTextureRegion(mainFolder + "effect/effect_mirror.4x6.png", textureManager, assetManager,
                noScale);
        effectSpark = loadTiledTextureRegion(mainFolder + "effect/effect_spark.2x5.png", textureManager, assetManager,
                noScale);
        effectFlame = loadTiledTextureRegion(mainFolder + "effect/effect_flame.5x2.png", textureManager, assetManager,
                noScale);
        effectCannon = loadTiledTextureRegion(mainFolder + "effect/effect_cannon.5x2.png", textureManager, assetManager,
                noScale);

        // From here through textureBorder11, every path uses backupFolder, a .texture name and
        // repeatNoPlannedGl. Each result is a single region via the one-argument e.a.
        textureDirt = loadTextureRegion(backupFolder + "texture/texture_dirt.texture.png", textureManager, assetManager,
                repeatNoPlannedGl);
        textureDirtDark = loadTextureRegion(backupFolder + "texture/texture_dirt_dark.texture.png", textureManager,
                assetManager, repeatNoPlannedGl);
        textureDuff = loadTextureRegion(backupFolder + "texture/texture_duff.texture.png", textureManager, assetManager,
                repeatNoPlannedGl);
        textureDuffDark = loadTextureRegion(backupFolder + "texture/texture_duff_dark.texture.png", textureManager,
                assetManager, repeatNoPlannedGl);
        textureIce = loadTextureRegion(backupFolder + "texture/texture_ice.texture.png", textureManager, assetManager,
                repeatNoPlannedGl);
        textureIceDark = loadTextureRegion(backupFolder + "texture/texture_ice_dark.texture.png", textureManager,
                assetManager, repeatNoPlannedGl);
        textureSand = loadTextureRegion(backupFolder + "texture/texture_sand.texture.png", textureManager, assetManager,
                repeatNoPlannedGl);
        textureSandDark = loadTextureRegion(backupFolder + "texture/texture_sand_dark.texture.png", textureManager,
                assetManager, repeatNoPlannedGl);
        textureSnow = loadTextureRegion(backupFolder + "texture/texture_snow.texture.png", textureManager, assetManager,
                repeatNoPlannedGl);
        textureSnowDark = loadTextureRegion(backupFolder + "texture/texture_snow_dark.texture.png", textureManager,
                assetManager, repeatNoPlannedGl);
        textureStone = loadTextureRegion(backupFolder + "texture/texture_stone.texture.png", textureManager, assetManager,
                repeatNoPlannedGl);
        textureStoneDark = loadTextureRegion(backupFolder + "texture/texture_stone_dark.texture.png", textureManager,
                assetManager, repeatNoPlannedGl);
        textureWood = loadTextureRegion(backupFolder + "texture/texture_wood.texture.png", textureManager, assetManager,
                repeatNoPlannedGl);
        textureCoveringGrass = loadTextureRegion(backupFolder + "texture/texture_covering_grass.texture.png",
                textureManager, assetManager, repeatNoPlannedGl);
        textureCoveringIce = loadTextureRegion(backupFolder + "texture/texture_covering_ice.texture.png",
                textureManager, assetManager, repeatNoPlannedGl);
        textureCoveringSand = loadTextureRegion(backupFolder + "texture/texture_covering_sand.texture.png",
                textureManager, assetManager, repeatNoPlannedGl);
        textureCoveringSnow = loadTextureRegion(backupFolder + "texture/texture_covering_snow.texture.png",
                textureManager, assetManager, repeatNoPlannedGl);
        textureCoveringStone = loadTextureRegion(backupFolder + "texture/texture_covering_stone.texture.png",
                textureManager, assetManager, repeatNoPlannedGl);
        textureFuse = loadTextureRegion(backupFolder + "texture/texture_fuse.texture.png", textureManager, assetManager,
                repeatNoPlannedGl);
        textureBorder1 = loadTextureRegion(backupFolder + "texture/texture_border1.texture.png", textureManager,
                assetManager, repeatNoPlannedGl);
        textureBorder2 = loadTextureRegion(backupFolder + "texture/texture_border2.texture.png", textureManager,
                assetManager, repeatNoPlannedGl);
        textureBorder3 = loadTextureRegion(backupFolder + "texture/texture_border3.texture.png", textureManager,
                assetManager, repeatNoPlannedGl);
        textureBorder4 = loadTextureRegion(backupFolder + "texture/texture_border4.texture.png", textureManager,
                assetManager, repeatNoPlannedGl);
        textureBorder5 = loadTextureRegion(backupFolder + "texture/texture_border5.texture.png", textureManager,
                assetManager, repeatNoPlannedGl);
        textureBorder6 = loadTextureRegion(backupFolder + "texture/texture_border6.texture.png", textureManager,
                assetManager, repeatNoPlannedGl);
        textureBorder7 = loadTextureRegion(backupFolder + "texture/texture_border7.texture.png", textureManager,
                assetManager, repeatNoPlannedGl);
        textureBorder8 = loadTextureRegion(backupFolder + "texture/texture_border8.texture.png", textureManager,
                assetManager, repeatNoPlannedGl);
        textureBorder9 = loadTextureRegion(backupFolder + "texture/texture_border9.texture.png", textureManager,
                assetManager, repeatNoPlannedGl);
        textureBorder10 = loadTextureRegion(backupFolder + "texture/texture_border10.texture.png", textureManager,
                assetManager, repeatNoPlannedGl);
        textureBorder11 = loadTextureRegion(backupFolder + "texture/texture_border11.texture.png", textureManager,
                assetManager, repeatNoPlannedGl);

        // Map files return to mainFolder. Plain names with noScale produce single regions.
        mapClouds = loadTextureRegion(mainFolder + "map/map_clouds.png", textureManager, assetManager, noScale);
        mapBoard = loadTextureRegion(mainFolder + "map/map_board.png", textureManager, assetManager, noScale);
        // A tiled map sheet, "3x1" giving 3 and 1, loaded with repeatGl.
        mapStone = loadTiledTextureRegion(mainFolder + "map/map_stone.3x1.png", textureManager, assetManager,
                repeatGl);
        mapConnections1 = loadTiledTextureRegion(mainFolder + "map/map_connections1.3x1.png", textureManager,
                assetManager, noScale);
        mapConnections2 = loadTiledTextureRegion(mainFolder + "map/map_connections2.3x1.png", textureManager,
                assetManager, noScale);
        mapSideways = loadTiledTextureRegion(mainFolder + "map/map_sideways.2x3.png", textureManager, assetManager,
                noScale);
        mapDoors = loadTiledTextureRegion(mainFolder + "map/map_doors.2x3.png", textureManager, assetManager, noScale);
        mapPresents = loadTiledTextureRegion(mainFolder + "map/map_presents.2x2.png", textureManager, assetManager,
                noScale);
        mapJungleHalf1 = loadTextureRegion(mainFolder + "map/jungle/map_jungle_half1.png", textureManager, assetManager,
                noScale);
        mapJungleHalf2 = loadTextureRegion(mainFolder + "map/jungle/map_jungle_half2.png", textureManager, assetManager,
                noScale);
        mapJungleDeco1 = loadTextureRegion(mainFolder + "map/jungle/map_jungle_deco1.png", textureManager, assetManager,
                noScale);
        mapJungleDeco2 = loadTextureRegion(mainFolder + "map/jungle/map_jungle_deco2.png", textureManager, assetManager,
                noScale);
        mapJungleParticle1 = loadTextureRegion(mainFolder + "map/jungle/map_jungle_particle1.png", textureManager,
                assetManager, repeatGl);
        mapDesertHalf1 = loadTextureRegion(mainFolder + "map/desert/map_desert_half1.png", textureManager, assetManager,
                noScale);
        mapDesertHalf2 = loadTextureRegion(mainFolder + "map/desert/map_desert_half2.png", textureManager, assetManager,
                noScale);
        mapDesertDeco1 = loadTextureRegion(mainFolder + "map/desert/map_desert_deco1.png", textureManager, assetManager,
                noScale);
        mapDesertDeco2 = loadTextureRegion(mainFolder + "map/desert/map_desert_deco2.png", textureManager, assetManager,
                noScale);
        mapDesertTumbleweed = loadTextureRegion(mainFolder + "map/desert/map_desert_tumbleweed.png", textureManager,
                assetManager, repeatGl);
        // The only tiled file in the desert subfolder. "1x3" gives counts 1 and 3, with the
        // repeatGl option.
        mapDesertCamel = loadTiledTextureRegion(mainFolder + "map/desert/map_desert_camel.1x3.png", textureManager,
                assetManager, repeatGl);
        mapArcticHalf1 = loadTextureRegion(mainFolder + "map/arctic/map_arctic_half1.png", textureManager, assetManager,
                noScale);
        mapArcticHalf2 = loadTextureRegion(mainFolder + "map/arctic/map_arctic_half2.png", textureManager, assetManager,
                noScale);
        mapArcticDeco1 = loadTextureRegion(mainFolder + "map/arctic/map_arctic_deco1.png", textureManager, assetManager,
                noScale);
        mapArcticDeco2 = loadTextureRegion(mainFolder + "map/arctic/map_arctic_deco2.png", textureManager, assetManager,
                noScale);
        mapArcticSnowParticle = loadTextureRegion(mainFolder + "map/arctic/map_arctic_snow_particle.png", textureManager,
                assetManager, repeatGl);
        mapFriendPlate = loadTextureRegion(mainFolder + "map/map_friend_plate.png", textureManager, assetManager,
                repeatGl);

        // Starts the UI group, all from mainFolder. A wrong middle part in any name here, such as
        // "3y1", would throw an unchecked exception before later fields are assigned.
        uiCrown = loadTextureRegion(mainFolder + "ui/ui_crown.png", textureManager, assetManager, noScale);
        uiMiniCoinStack = loadTextureRegion(mainFolder + "ui/ui_minicoinstack.png", textureManager, assetManager,
                noScale);
        uiBlueBox = loadTextureRegion(mainFolder + "ui/ui_bluebox.png", textureManager, assetManager, noScale);
        uiSeparatorLine1 = loadTextureRegion(mainFolder + "ui/ui_separator_line1.png", textureManager, assetManager,
                noScale);
        uiPlayGamesDeco = loadTextureRegion(mainFolder + "ui/ui_button_playgames_deco.png", textureManager, assetManager,
                noScale);
        uiPlayGamesIcons = loadTiledTextureRegion(mainFolder + "ui/ui_playgames_icons.3x1.png", textureManager,
                assetManager, noScale);
        uiShareButton = loadTextureRegion(mainFolder + "ui/ui_button_share.png", textureManager, assetManager, noScale);
        uiTrophySmall = loadTiledTextureRegion(mainFolder + "ui/ui_trophy_small.2x1.png", textureManager, assetManager,
                noScale);
        uiStars = loadTiledTextureRegion(mainFolder + "ui/ui_stars.1x4.png", textureManager, assetManager, noScale);
        uiCoinsFacebookLike = loadTextureRegion(mainFolder + "ui/ui_coins_facebook_like.png", textureManager,
                assetManager, noScale);
        uiBerryBush = loadTextureRegion(mainFolder + "ui/ui_berrybush.png", textureManager, assetManager, noScale);
        uiBulb = loadTextureRegion(mainFolder + "ui/ui_bulb.png", textureManager, assetManager, repeatGl);
        uiSubmenuBar = loadTextureRegion(mainFolder + "ui/ui_submenubar.png", textureManager, assetManager, noScale);
        uiPlayButton = loadTextureRegion(mainFolder + "ui/ui_button_play.png", textureManager, assetManager, noScale);
        uiCircleButton1 = loadTextureRegion(mainFolder + "ui/ui_button_circle1.png", textureManager, assetManager,
                noScale);
        uiCircleButton2 = loadTextureRegion(mainFolder + "ui/ui_button_circle2.png", textureManager, assetManager,
                noScale);
        uiOrangeButton1 = loadTiledTextureRegion(mainFolder + "ui/ui_button_orange1.3x1.png", textureManager,
                assetManager,
                noScale);
        uiOrangeButton2 = loadTiledTextureRegion(mainFolder + "ui/ui_button_orange2.3x1.png", textureManager,
                assetManager,
                noScale);
        // Unlike the first two orange buttons, which are tiled "3x1" sheets with noScale, the
        // third is a single region with repeatGl.
        uiOrangeButton3 = loadTextureRegion(mainFolder + "ui/ui_button_orange3.png", textureManager, assetManager,
                repeatGl);
        uiFacebookButton1 = loadTextureRegion(mainFolder + "ui/ui_button_facebook1.png", textureManager, assetManager,
                noScale);
        uiFacebookButton2 = loadTiledTextureRegion(mainFolder + "ui/ui_button_facebook2.3x1.png", textureManager,
                assetManager,
                noScale);
        uiBlueButton = loadTiledTextureRegion(mainFolder + "ui/ui_button_blue.3x1.png", textureManager, assetManager,
                noScale);
        uiTwitterButton = loadTextureRegion(mainFolder + "ui/ui_button_twitter.png", textureManager, assetManager,
                noScale);
        uiInfoButton = loadTextureRegion(mainFolder + "ui/ui_button_info.png", textureManager, assetManager, noScale);
        uiSoundButton = loadTiledTextureRegion(mainFolder + "ui/ui_button_sound.2x1.png", textureManager, assetManager,
                noScale);
        uiMusicButton = loadTiledTextureRegion(mainFolder + "ui/ui_button_music.2x1.png", textureManager, assetManager,
                noScale);
        uiVibrationButton = loadTiledTextureRegion(mainFolder + "ui/ui_button_vibration.2x1.png", textureManager,
                assetManager, noScale);
        // "9slice" is checked before any split, so this file becomes a single region even though
        // its name has a middle part.
        uiDisplay = loadTextureRegion(mainFolder + "ui/ui_display.9slice.png", textureManager, assetManager, noScale);
        uiCannonButton = loadTextureRegion(mainFolder + "ui/ui_button_cannon.png", textureManager, assetManager,
                repeatGl);
        uiPointerIcon = loadTextureRegion(mainFolder + "ui/ui_icon_pointer.png", textureManager, assetManager, noScale);
        uiGearIcon = loadTextureRegion(mainFolder + "ui/ui_icon_gear.png", textureManager, assetManager, noScale);
        uiArrowLeftIcon = loadTextureRegion(mainFolder + "ui/ui_icon_arrowleft.png", textureManager, assetManager,
                noScale);
        uiArrowRightIcon = loadTextureRegion(mainFolder + "ui/ui_icon_arrowright.png", textureManager, assetManager,
                noScale);
        uiListIcon = loadTextureRegion(mainFolder + "ui/ui_icon_list.png", textureManager, assetManager, noScale);
        uiRepeatIcon1 = loadTextureRegion(mainFolder + "ui/ui_icon_repeat1.png", textureManager, assetManager, noScale);
        // The two repeat icons differ in option: the first uses noScale and the second repeatGl.
        uiRepeatIcon2 = loadTextureRegion(mainFolder + "ui/ui_icon_repeat2.png", textureManager, assetManager, repeatGl);
        uiPausePlayIcon = loadTiledTextureRegion(mainFolder + "ui/ui_icon_pause_play.2x1.png", textureManager,
                assetManager,
                repeatGl);
        uiShopIcon = loadTextureRegion(mainFolder + "ui/ui_icon_shop.png", textureManager, assetManager, noScale);
        uiBoltIcon = loadTextureRegion(mainFolder + "ui/ui_icon_bolt.png", textureManager, assetManager, noScale);
        uiStar = loadTiledTextureRegion(mainFolder + "ui/ui_star.2x1.png", textureManager, assetManager, repeatGl);
        uiSlider = loadTextureRegion(mainFolder + "ui/ui_slider.png", textureManager, assetManager, noScale);
        uiDialog1 = loadTextureRegion(mainFolder + "ui/ui_dialog1.png", textureManager, assetManager, noScale);
        uiDialog2 = loadTextureRegion(mainFolder + "ui/ui_dialog2.png", textureManager, assetManager, noScale);
        uiDialog3 = loadTextureRegion(mainFolder + "ui/ui_dialog3.png", textureManager, assetManager, noScale);
        uiDialogRibbon1 = loadTextureRegion(mainFolder + "ui/ui_dialog_ribbon1.png", textureManager, assetManager,
                noScale);
        uiDialogRibbon2 = loadTextureRegion(mainFolder + "ui/ui_dialog_ribbon2.png", textureManager, assetManager,
                noScale);
        uiDialogRibbon3 = loadTextureRegion(mainFolder + "ui/ui_dialog_ribbon3.png", textureManager, assetManager,
                noScale);
        uiShineGlow = loadTextureRegion(mainFolder + "ui/ui_shineglow.png", textureManager, assetManager, repeatGl);
        uiCloseButton = loadTextureRegion(mainFolder + "ui/ui_button_close.png", textureManager, assetManager, noScale);
        uiSpeechBalloon = loadTextureRegion(mainFolder + "ui/ui_speechballoon.png", textureManager, assetManager,
                noScale);
        uiPodium = loadTextureRegion(mainFolder + "ui/ui_podium.png", textureManager, assetManager, noScale);
        uiBonusButton = loadTextureRegion(mainFolder + "ui/ui_button_bonus.png", textureManager, assetManager, noScale);
        uiBonusArrowButton = loadTextureRegion(mainFolder + "ui/ui_button_bonus_arrow.png", textureManager,
                assetManager, noScale);
        uiLock1 = loadTextureRegion(mainFolder + "ui/ui_lock1.png", textureManager, assetManager, repeatGl);
        uiLock2 = loadTextureRegion(mainFolder + "ui/ui_lock2.png", textureManager, assetManager, repeatGl);
        // A separate file from uiBlueBox, distinguished only by its ".9slice" middle part. Both
        // end up on the one-argument e.a path.
        uiBlueBox9Slice = loadTextureRegion(mainFolder + "ui/ui_bluebox.9slice.png", textureManager, assetManager,
                noScale);
        uiTab1Selected = loadTextureRegion(mainFolder + "ui/ui_tab1_selected.9slice.png", textureManager, assetManager,
                noScale);
        uiTab1Unselected = loadTextureRegion(mainFolder + "ui/ui_tab1_unselected.9slice.png", textureManager,
                assetManager, noScale);
        uiTabIcons = loadTiledTextureRegion(mainFolder + "ui/ui_tab_icons.6x1.png", textureManager, assetManager,
                noScale);
        uiShopItemButton = loadTiledTextureRegion(mainFolder + "ui/ui_button_shopitem.3x1.png", textureManager,
                assetManager,
                repeatGl);
        uiGlow = loadTextureRegion(mainFolder + "ui/ui_glow.png", textureManager, assetManager, noScale);
        uiTabs2 = loadTiledTextureRegion(mainFolder + "ui/ui_tabs2.1x2.png", textureManager, assetManager, noScale);
        uiShopButton = loadTextureRegion(mainFolder + "ui/ui_button_shop.png", textureManager, assetManager, noScale);
        uiCoins = loadTiledTextureRegion(mainFolder + "ui/ui_coins.2x1.png", textureManager, assetManager, repeatGl);
        // 9slice files loaded with repeatGl, where uiDisplay, uiBlueBox9Slice, the tab files and
        // uiTooltip use noScale.
        uiTag1 = loadTextureRegion(mainFolder + "ui/ui_tag1.9slice.png", textureManager, assetManager, repeatGl);
        uiTag2 = loadTextureRegion(mainFolder + "ui/ui_tag2.9slice.png", textureManager, assetManager, repeatGl);
        uiCancelIcon = loadTextureRegion(mainFolder + "ui/ui_icon_cancel.png", textureManager, assetManager, noScale);
        uiOrangeArrow = loadTextureRegion(mainFolder + "ui/ui_orange_arrow.png", textureManager, assetManager,
                repeatGl);
        uiLabel1 = loadTextureRegion(mainFolder + "ui/ui_label1.png", textureManager, assetManager, repeatGl);
        uiLabel2 = loadTextureRegion(mainFolder + "ui/ui_label2.png", textureManager, assetManager, repeatGl);
        uiLabel3 = loadTextureRegion(mainFolder + "ui/ui_label3.png", textureManager, assetManager, repeatGl);
        uiLabelAd = loadTextureRegion(mainFolder + "ui/ui_label_ad.png", textureManager, assetManager, noScale);
        uiBerriesIcon = loadTiledTextureRegion(mainFolder + "ui/ui_icon_berries.2x1.png", textureManager, assetManager,
                noScale);
        uiBalanceBar = loadTiledTextureRegion(mainFolder + "ui/ui_balancebar.1x2.png", textureManager, assetManager,
                noScale);
        uiPlusIcon = loadTextureRegion(mainFolder + "ui/ui_icon_plus.png", textureManager, assetManager, noScale);
        uiLanguageFlags = loadTiledTextureRegion(mainFolder + "ui/ui_language_flags.4x5.png", textureManager,
                assetManager, repeatGl);
        uiLanguageButton = loadTextureRegion(mainFolder + "ui/ui_button_language.png", textureManager, assetManager,
                noScale);
        uiBirdBody = loadTextureRegion(mainFolder + "ui/ui_bird_body.png", textureManager, assetManager, noScale);
        uiBirdHair = loadTextureRegion(mainFolder + "ui/ui_bird_hair.png", textureManager, assetManager, noScale);
        uiBirdEye1 = loadTextureRegion(mainFolder + "ui/ui_bird_eye1.png", textureManager, assetManager, noScale);
        uiBirdEye2 = loadTextureRegion(mainFolder + "ui/ui_bird_eye2.png", textureManager, assetManager, noScale);
        // "8x1" parses to counts 8 and 1, the largest horizontal count among the tiled names in
        // this method.
        uiConfetti = loadTiledTextureRegion(mainFolder + "ui/ui_confetti.8x1.png", textureManager, assetManager,
                noScale);
        uiInfiniteIcon = loadTextureRegion(mainFolder + "ui/ui_icon_infinite.png", textureManager, assetManager,
                noScale);
        uiUser = loadTextureRegion(mainFolder + "ui/ui_user.png", textureManager, assetManager, repeatGl);
        uiCheckbox = loadTiledTextureRegion(mainFolder + "ui/ui_checkbox.1x2.png", textureManager, assetManager,
                repeatGl);
        uiGooglePlayGamesIcons = loadTiledTextureRegion(mainFolder + "ui/ui_googleplaygames_icons.4x1.png",
                textureManager,
                assetManager, repeatGl);
        uiLoadingSpinner = loadTextureRegion(mainFolder + "ui/ui_loading_spinner.png", textureManager, assetManager,
                noScale);
        uiGeneralIcons = loadTiledTextureRegion(mainFolder + "ui/ui_general_icons.3x1.png", textureManager,
                assetManager, repeatGl);
        uiTrophy = loadTextureRegion(mainFolder + "ui/ui_trophy.png", textureManager, assetManager, repeatGl);
        uiTv = loadTextureRegion(mainFolder + "ui/ui_tv.png", textureManager, assetManager, noScale);
        uiYellowBoxNarrow = loadTextureRegion(mainFolder + "ui/ui_yellowbox_narrow.png", textureManager, assetManager,
                noScale);
        uiYellowBoxWide = loadTextureRegion(mainFolder + "ui/ui_yellowbox_wide.png", textureManager, assetManager,
                noScale);
        uiProgressBar = loadTiledTextureRegion(mainFolder + "ui/ui_progressbar.1x2.png", textureManager, assetManager,
                noScale);
        uiProgressBarIcons = loadTiledTextureRegion(mainFolder + "ui/ui_progressbar_icons.3x1.png", textureManager,
                assetManager, noScale);
        uiFrame1 = loadTextureRegion(mainFolder + "ui/ui_frame1.png", textureManager, assetManager, noScale);
        uiFrame2 = loadTextureRegion(mainFolder + "ui/ui_frame2.png", textureManager, assetManager, noScale);
        uiFrame3 = loadTextureRegion(mainFolder + "ui/ui_frame3.png", textureManager, assetManager, noScale);
        uiMark = loadTextureRegion(mainFolder + "ui/ui_mark.png", textureManager, assetManager, noScale);
        uiShadowRound = loadTextureRegion(mainFolder + "ui/ui_shadow_round.png", textureManager, assetManager,
                repeatGl);
        // "7x2" gives counts 7 and 2 for the mission icons sheet.
        uiMissionIcons = loadTiledTextureRegion(mainFolder + "ui/ui_mission_icons.7x2.png", textureManager,
                assetManager, noScale);
        uiCancelSmallIcon = loadTextureRegion(mainFolder + "ui/ui_icon_cancel_small.png", textureManager, assetManager,
                repeatGl);
        uiClock1 = loadTiledTextureRegion(mainFolder + "ui/ui_clock_1.2x1.png", textureManager, assetManager,
                repeatGl);
        uiClock2 = loadTextureRegion(mainFolder + "ui/ui_clock_2.png", textureManager, assetManager, repeatGl);
        uiRatingStars = loadTiledTextureRegion(mainFolder + "ui/ui_rating_stars.1x2.png", textureManager, assetManager,
                noScale);
        uiDownloadIcon = loadTextureRegion(mainFolder + "ui/ui_icon_download.png", textureManager, assetManager,
                noScale);
        uiFacebookGiftingButton = loadTextureRegion(mainFolder + "ui/ui_button_facebookgifting.png", textureManager,
                assetManager,
                noScale);
        uiFacebookIcons = loadTiledTextureRegion(mainFolder + "ui/ui_icons_facebook.4x1.png", textureManager,
                assetManager,
                noScale);
        uiTooltip = loadTextureRegion(mainFolder + "ui/ui_tooltip.9slice.png", textureManager, assetManager, noScale);

        // Begins the shop item sheets. All are tiled: general and coins use repeatGl, and the rest
        // use noScale.
        shopItemGeneral = loadTiledTextureRegion(mainFolder + "shopitem/shopitem_general.1x2.png", textureManager,
                assetManager, repeatGl);
        shopItemHats1 = loadTiledTextureRegion(mainFolder + "shopitem/shopitem_hats_1.3x3.png", textureManager,
                assetManager, noScale);
        shopItemHats2 = loadTiledTextureRegion(mainFolder + "shopitem/shopitem_hats_2.3x3.png", textureManager,
                assetManager, noScale);
        shopItemDresses1 = loadTiledTextureRegion(mainFolder + "shopitem/shopitem_dresses_1.3x4.png", textureManager,
                assetManager, noScale);
        shopItemDresses2 = loadTiledTextureRegion(mainFolder + "shopitem/shopitem_dresses_2.2x2.png", textureManager,
                assetManager, noScale);
        shopItemJewelry = loadTiledTextureRegion(mainFolder + "shopitem/shopitem_jewelry.3x5.png", textureManager,
                assetManager, noScale);
        shopItemHairstyles1 = loadTiledTextureRegion(mainFolder + "shopitem/shopitem_hairstyles_1.3x2.png",
                textureManager,
                assetManager, noScale);
        shopItemHairstyles2 = loadTiledTextureRegion(mainFolder + "shopitem/shopitem_hairstyles_2.3x3.png",
                textureManager,
                assetManager, noScale);
        shopItemHairstyles3 = loadTiledTextureRegion(mainFolder + "shopitem/shopitem_hairstyles_3.3x3.png",
                textureManager,
                assetManager, noScale);
        // The final assignment. If it completes, every field loadOther writes holds an object
        // created during this call.
        shopItemCoins = loadTiledTextureRegion(mainFolder + "shopitem/shopitem_coins.3x2.png", textureManager,
                assetManager, repeatGl);
    }

    /**
     * The resolution argument is dereferenced directly, so a null here, for example after
     * setResolution(null), throws NullPointerException as soon as a load method starts.
     */
    private static String getFolderPath(Resolution resolution) {
        return resolution.getFolder();
    }

    /**
     * Only stores the value. Fields already loaded are not rebuilt; the new folder is used the
     * next time loadSplash or loadOther runs.
     */
    public void setResolution(Resolution resolution) {
        this.resolution = resolution;
    }
}
