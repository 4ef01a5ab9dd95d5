/*
 * Builds and runs a level dialog. It shows the current level number, lets the player choose
 * between a catch-stars mode and a mission mode, and starts the chosen level from a play button.
 * layoutContent creates the title, one panel and one toggle button per mode, a mission hint
 * overlay and the play button. setPressed takes pressing and entering flags: it reloads the level
 * from preferences, refreshes each mode panel, and enables or disables the buttons. Both mode
 * buttons report clicks through one shared ValueCallback to setCurrentMode. The play button either
 * switches to the intro video for level 1 or writes the mode, level and theme into the shared
 * prefs map before queuing the game world scene.
 */
package com.velvivia.catchmyberry.screen;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.Action;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.FontManager.Alignment;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.TouchScene;
import com.velvivia.catchmyberry.core.ValueCallback;
import com.velvivia.catchmyberry.language.LanguageManager;
import com.velvivia.catchmyberry.language.LocalizedText;
import com.velvivia.catchmyberry.map.NodeList;
import com.velvivia.catchmyberry.map.StarLevelNode;
import com.velvivia.catchmyberry.menu.FittingText;
import com.velvivia.catchmyberry.menu.ParticleFountain;
import com.velvivia.catchmyberry.menu.ShakeEntity;
import com.velvivia.catchmyberry.menu.TouchTarget;
import com.velvivia.catchmyberry.menu.ToggleButton;
import com.velvivia.catchmyberry.menu.TouchableEntity;
import com.velvivia.catchmyberry.menu.UpdatingContainer;
import com.velvivia.catchmyberry.menu2.BaseScreen;
import com.velvivia.catchmyberry.menu2.SceneManager;
import com.velvivia.catchmyberry.menu2.SceneType;
import com.velvivia.catchmyberry.mission.GameMode;
import com.velvivia.catchmyberry.mission.MissionSet;
import com.velvivia.catchmyberry.mission.MissionSet.ForbiddenMission;
import com.velvivia.catchmyberry.mission.MissionSet.Mission;
import com.velvivia.catchmyberry.mission.MissionTable;
import com.velvivia.catchmyberry.resources.ResourceRegistry;
import com.velvivia.catchmyberry.util.StringExt;
import com.velvivia.catchmyberry.util.TextWrapper;

import java.util.ArrayList;
import java.util.Map;

import org.andengine.util.modifier.IModifier;

public final class LevelScene extends PressableButton implements TouchTarget {
    /**
     * Shared tint given to both mode titles and to every mission row label.
     */
    private static final org.andengine.util.adt.c.a accentColor = new org.andengine.util.adt.c.a(0.09803922F,
            0.27450982F, 0.6313726F);

    /**
     * Base for the two per-mode content panels. It records which GameMode it stands for, so the
     * selected button can report that mode to the play button. Subclasses fill their content in
     * refresh.
     */
    abstract class LevelModePanel extends org.andengine.entity.a_2 {
        private final GameMode type;
        protected final GameContext context;
        private boolean selected;

        /**
         * Gives the flag to a_ and its negation to d, so the two settings always move opposite
         * ways. LevelButton.setChecked calls this, so the panel follows its button's checked
         * state.
         */
        public void setSelected(boolean active) {
            a_(active);
            d(!active);
            selected = active;
        }

        public GameMode getType() {
            return type;
        }

        /**
         * level is the number setPressed loaded from preferences. animate is the pendingRefresh
         * value that setPressed consumed, true only on the first call after requestRefresh.
         */
        public abstract void refresh(int level, boolean animate);

        public LevelModePanel(float x, float y, float width, float height,
                GameContext context, GameMode type) {
            super(x, y, width, height);
            this.context = context;
            d(1);
            this.type = type;
        }
    }

    /**
     * Catch-stars content: a localized mode title and three star sprites, each with a shadow copy.
     * refresh decides which stars get 1 and which get 0 from the stored star count.
     */
    final class CatchStarsPanel extends LevelModePanel {

        private final org.andengine.entity.g.e leftStar;
        private final org.andengine.entity.g.e rightStar;
        private final org.andengine.entity.g.e centerStar;

        public CatchStarsPanel(float x, float y, float width, float height, GameContext context) {
            super(x, y, width, height, context, GameMode.CATCH_STARS_MODE);
            GameTextures scene = context.getTextures();
            org.andengine.opengl.a.e renderer = context.getRenderer();
            FontManager fonts = context.getFontManager();
            ResourceRegistry resources = context.getResourceRegistry();
            LanguageManager translator = context.getLanguageManager();
            // Horizontal center of the panel, used for the title and the middle star.
            float halfWidth = width * 0.5f;

            LocalizedText modeTitle = new LocalizedText(halfWidth, 215.0f * AppConstants.scaleX,
                    fonts, resources.find("catch_stars_mode"),
                    Alignment.SECONDARY, renderer);
            modeTitle.a(accentColor);
            modeTitle.fitTo(490.0f * AppConstants.scaleX, 68.0f * AppConstants.scaleX);
            e(modeTitle);
            translator.registerText(modeTitle);

            float leftStarX = halfWidth - 120.0f * AppConstants.scaleX;
            float currentStarsY = 320.0f * AppConstants.scaleX;
            org.andengine.opengl.texture.b.c starTexture = scene.uiStar;

            // The side stars sit 120 scaled units either side of center at scale 0.85 with
            // mirrored rotation values (-20 and 20). The center star is 15 units further along y
            // at full scale with no rotation.
            this.leftStar = createStar(leftStarX, currentStarsY, starTexture, renderer, -20.0f, 0.85f);
            this.rightStar = createStar(halfWidth + 120.0f * AppConstants.scaleX, currentStarsY, starTexture,
                    renderer, 20.0f, 0.85f);
            this.centerStar = createStar(halfWidth,
                    currentStarsY + 15.0f * AppConstants.scaleX, starTexture,
                    renderer, 0.0f, 1.0f);
        }

        /**
         * Attaches a shadow copy before the real star, so it comes first in the panel's child
         * order. It returns only the star, so refresh changes the stars while their shadows stay
         * as created.
         */
        private org.andengine.entity.g.e createStar(float x, float y, org.andengine.opengl.texture.b.c texture,
                org.andengine.opengl.a.e renderer, float rotation, float scale) {

            // The shadow shares the star's x and scale/rotation values but is shifted 7 scaled
            // units down in y and gets color b_3 with 0.3.
            float shadowOffsetY = 7.0f * AppConstants.scaleX;
            org.andengine.entity.g.e shadow = new org.andengine.entity.g.e(x, y - shadowOffsetY,
                    texture, renderer);
            shadow.a(org.andengine.util.adt.c.a.b_3);
            shadow.b(0.3f);
            shadow.b_(scale);
            shadow.a_(rotation);
            e(shadow);

            org.andengine.entity.g.e star = new org.andengine.entity.g.e(x, y, texture, renderer);

            star.b_(scale);
            star.a_(rotation);
            e(star);
            return star;
        }

        @Override
        public void refresh(int level, boolean animate) {
            // Thresholds rise from left to right to center. For example, 2 stored stars give left
            // 1, right 1, center 0, and 3 stars give all three 1. animate is not used by this
            // panel.
            int starCount = context.getPreferences().getLevelStars(level);
            leftStar.b(starCount > 0 ? 1 : 0);
            rightStar.b(starCount >= 2 ? 1 : 0);
            centerStar.b(starCount < 3 ? 0 : 1);
        }
    }

    /**
     * Toggle button whose icon is frame contentId of uiGeneralIcons, tied to one LevelModePanel.
     * Checking or unchecking it is mirrored onto that panel, and getMode reports the panel's
     * GameMode to the play button.
     */
    class LevelButton extends ToggleButton {
        private final LevelModePanel modePanel;

        @Override
        public void setChecked(boolean checked) {
            super.setChecked(checked);
            modePanel.setSelected(checked);
        }

        public GameMode getMode() {
            return modePanel.getType();
        }

        public void refreshMode(int level, boolean animate) {
            modePanel.refresh(level, animate);
        }

        public LevelButton(float x, float y, GameContext context, int contentId,
                LevelModePanel content, ValueCallback<ToggleButton> cb) {
            // contentId picks the icon frame: 0 for catch stars from layoutContent, 1 fixed by
            // ModeSelectButton.
            super(x, y, context, context.getTextures().uiGeneralIcons.a(contentId), cb);
            modePanel = content;
            // The overridden setChecked reads modePanel, so the field must be assigned first.
            // Every panel therefore starts deselected until setCurrentMode checks a button.
            setChecked(false);
        }
    }

    /**
     * Mission-mode content: a localized title, a trophy indicator with shadow, and one row per
     * mission of the current level, taken from MissionTable. Rows come from an ItemPool and are
     * handed back on each refresh. Refresh also drives the shared MissionInstructions and the
     * mission ModeSelectButton.
     */
    final class MissionModePanel extends LevelModePanel {

        private ModeSelectButton modeButton;
        private final ItemPool itemPool;
        private final ArrayList<MissionItem> activeItems;
        private final MissionInstructions instructions;
        private final GameContext gameContext;

        public MissionModePanel(float x, float y, float width, float height, GameContext context,
                MissionInstructions instructions) {
            super(x, y, width, height, context, GameMode.MISSION_MODE);
            GameTextures uiRes = context.getTextures();
            org.andengine.opengl.a.e renderer = context.getRenderer();
            FontManager fonts = context.getFontManager();
            ResourceRegistry resources = context.getResourceRegistry();
            LanguageManager translator = context.getLanguageManager();
            this.gameContext = context;
            // Pool that recycles mission rows across refreshes, so reopening the dialog reuses row
            // objects instead of building new ones.
            this.itemPool = new ItemPool(context);
            this.activeItems = new ArrayList<MissionItem>();
            this.instructions = instructions;

            LocalizedText modeTitle = new LocalizedText(0.5f * width, 355.0f * AppConstants.scaleX,
                    fonts, resources.find("mission_mode"),
                    Alignment.SECONDARY, renderer);
            modeTitle.a(accentColor);
            modeTitle.fitTo(490.0f * AppConstants.scaleX, 68.0f * AppConstants.scaleX);
            e(modeTitle);
            translator.registerText(modeTitle);

            // Holder for the mission rows, centered in the panel at the panel's own size. refresh
            // attaches rows here and passes it the widest row.
            itemContainer = new org.andengine.entity.a_2(0.5f * width, height * 0.5f, width, height);
            e(itemContainer);

            org.andengine.opengl.texture.b.b trophy = uiRes.uiTrophy;
            float shadowOffsetY = 5.0f * AppConstants.scaleX;
            // The trophy shadow and trophy share this x; the shadow sits 5 scaled units lower in
            // y.
            float trophyX = 442.0f * AppConstants.scaleX;
            float trophyY = 65.0f * AppConstants.scaleX;
            // 그림자
            org.andengine.entity.g.d shadow = createIndicator(trophyX, trophyY - shadowOffsetY, trophy,
                    renderer);
            shadow.a(org.andengine.util.adt.c.a.b_3);
            shadow.b(0.3f);
            // 메인
            starIndicator = createIndicator(trophyX, trophyY, trophy, renderer);
        }

        /**
         * Both trophy sprites get the same rotation value -20 and scale 0.72 and are attached to
         * this panel in call order, shadow first.
         */
        private org.andengine.entity.g.d createIndicator(float x, float y, org.andengine.opengl.texture.b.b texture,
                org.andengine.opengl.a.e renderer) {
            org.andengine.entity.g.d sprite = new org.andengine.entity.g.d(x, y, texture, renderer);
            sprite.a_(-20.0f);
            sprite.b_(0.72f);
            e(sprite);
            return sprite;
        }

        /**
         * setModeButton must be called before the first refresh, or modeButton is null here.
         * layoutContent wires it right after building the button, and refresh is only reached
         * through setPressed.
         */
        @Override
        public void refresh(int level, boolean animate) {
            boolean isFinished;
            // Only a three-star level counts as finished. For example, with 2 stars isFinished is
            // false: instruction1 is the text given a_(true), and the mode button gets 0.4 and
            // starts shaking instead of being triggered.
            if (gameContext.getPreferences().getLevelStars(level) == 3) {
                isFinished = true;
            } else {
                isFinished = false;
            }
            instructions.setInstructionVisible(isFinished);
            modeButton.updateActive(isFinished, animate);

            // An earned trophy gets color a and 1.0. Otherwise it gets the same b_3 color used for
            // shadows, with 0.75.
            boolean earned = gameContext.getPreferences().isTrophyEarned(level);
            starIndicator.a(earned ? org.andengine.util.adt.c.a.a : org.andengine.util.adt.c.a.b_3);
            starIndicator.b(earned ? 1.0f : 0.75f);

            ItemPool itemPool = this.itemPool;
            ArrayList<MissionItem> activeItems = this.activeItems;
            // Every row from the previous refresh goes back to the pool first, so rows never pile
            // up in the container. Walking from the end lets remove(i) take the last element each
            // time without shifting the rest.
            for (int i = activeItems.size() - 1; i >= 0; --i) {
                MissionItem item = activeItems.remove(i);
                item.Y();
                itemPool.c(item);
            }
            // A level with no MissionSet keeps the now-empty container, and its width is left as
            // it was.
            MissionSet missionSet = MissionTable.missions.get(level);
            if (missionSet != null) {
                org.andengine.entity.a_2 container = itemContainer;
                ArrayList<Mission> missions = missionSet.getSortedMissions();
                int count = missions.size();
                float itemOffset = 5.0f * AppConstants.scaleX;
                // Expected block height, assuming 60-unit rows with 5-unit gaps. For 3 missions:
                // 2·5 + 3·60 = 190 scaled units, so the first row starts at 216 + 95 = 311. Each
                // later row then steps down by that row's own K() plus 5.
                float containerHeight = (count - 1) * itemOffset + count * (60.0f * AppConstants.scaleX);
                float itemY = 216.0f * AppConstants.scaleX + containerHeight * 0.5f;
                float maxWidth = -1.0f;
                for (int i = 0; i < count; ++i) {
                    // d() hands out a pooled row; the pool's a() override is what constructs new
                    // MissionItems. The cast is needed because the pool returns plain Objects.
                    MissionItem item = (MissionItem) itemPool.d();
                    item.bind(itemY, missions.get(i));
                    container.e(item);
                    activeItems.add(item);
                    itemY -= item.K() + itemOffset;
                    maxWidth = Math.max(maxWidth, item.I());
                }
                // The largest I() among the freshly bound rows is passed to the container.
                // maxWidth starts at -1 so the first row's value always wins.
                container.c_(maxWidth);
            }
        }

        /**
         * Called once from layoutContent after the ModeSelectButton exists. The button cannot be
         * passed to the constructor because the button itself needs this panel.
         */
        public void setModeButton(ModeSelectButton button) {
            modeButton = button;
        }

        private final org.andengine.entity.a_2 itemContainer;
        private final org.andengine.entity.g.d starIndicator;

        /**
         * Pool of MissionItem rows. Its a() override builds each new row with the stored
         * GameContext.
         */
        final class ItemPool extends org.andengine.util.adt.g.a {
            private final GameContext context;

            @Override
            protected Object a() {
                return new MissionItem(context);
            }

            public ItemPool(GameContext context) {
                this.context = context;
            }
        }

        /**
         * One mission row: a base icon (frame 0, scale 0.8), a child icon whose value comes from
         * the mission's priority, a cancel marker child, and a single-line label. bind fills all
         * of these per mission.
         */
        final class MissionItem extends org.andengine.entity.a_2 {

            private final org.andengine.entity.g.e iconSprite;
            private final org.andengine.entity.g.d starSprite;
            private final FittingText label;
            private final ResourceRegistry resources;

            public MissionItem(GameContext context) {
                GameTextures sceneRes = context.getTextures();
                org.andengine.opengl.a.e renderer = context.getRenderer();
                LanguageManager translator = context.getLanguageManager();

                org.andengine.entity.g.d starIcon = new org.andengine.entity.g.d(0.0f, 0.0f,
                        sceneRes.uiMissionIcons.a(0), renderer);
                starIcon.b_(0.8f);
                starIcon.h(0.0f, 0.0f);
                e(starIcon);
                // The scaled base icon's L() sets the row height; it is used both to center the
                // label vertically and as the row's size.
                float itemHeight = starIcon.L();

                org.andengine.entity.g.e iconSprite = new org.andengine.entity.g.e(0.0f, 0.0f,
                        sceneRes.uiMissionIcons, renderer);
                iconSprite.h(0.0f, 0.0f);
                starIcon.e(iconSprite);
                this.iconSprite = iconSprite;

                // Cancel marker placed 45/46 scaled units into the base icon. bind passes true to
                // its a_ only for forbidden missions.
                org.andengine.entity.g.d starSprite = new org.andengine.entity.g.d(45.0f * AppConstants.scaleX,
                        46.0f * AppConstants.scaleX,
                        sceneRes.uiCancelSmallIcon, renderer);
                starSprite.b(0.74f);
                starIcon.e(starSprite);
                this.starSprite = starSprite;

                float labelWidth = 432.0f * AppConstants.scaleX;
                float labelHeight = 60.0f * AppConstants.scaleX;
                // The label starts 88 scaled units from the row's origin and has no resource text.
                // bind sets its text directly from the mission description.
                LocalizedText label = new LocalizedText(88.0f * AppConstants.scaleX, 0.5f
                        * itemHeight, context.getFontManager(), Alignment.SECONDARY, 100,
                        new org.andengine.entity.text.c(), renderer);
                label.fitTo(labelWidth, labelHeight);
                label.s(0.0f);
                // Scaled about its left edge, so the fitted text starts beside the icon, in the mode titles' blue.
                label.p(0.0f);
                label.a(accentColor);
                e(label);
                translator.registerText(label);
                this.label = label;

                // The row starts 432 scaled units wide and one icon high. bind later passes a
                // value derived from the label to c_.
                a_(labelWidth, itemHeight);
                s(0.0f);
                resources = context.getResourceRegistry();
            }

            /**
             * Places the row at the given y and fills it for one mission. It returns this so a
             * caller can bind and use the row in one expression.
             */
            public MissionItem bind(float y, Mission mission) {
                FittingText label = this.label;
                iconSprite.b(mission.getPriority());
                starSprite.a_(mission instanceof ForbiddenMission);
                // The description is resolved through the registry and cut to the length label.e()
                // reports, so the label is never given more than that.
                label.a(StringExt.truncate(mission.describe(resources), label.e()));
                c_(0.0f, y);
                // Read after the new text is set, so the value passed to c_ reflects this
                // mission's description rather than the previous one bound to this pooled row.
                float labelWidth = label.G();
                c_(label.J() + labelWidth);
                return this;
            }
        }

    }

    /**
     * Mission hint overlay: an arrow sprite and a hint panel holding two alternative instruction
     * texts. Its animations are built lazily on first use and reset (c()) on later uses instead of
     * being rebuilt.
     */
    final class MissionInstructions extends UpdatingContainer {
        private final UpdatingContainer hintPanel;

        /**
         * Hint panel's delayed sequence, created together with showModifier on the first show().
         */
        private org.andengine.entity.b.j hideModifier;

        /**
         * Fade built on the first hide-style call of animateVisible. Its listener applies
         * a_(false) and d(true) to the whole overlay.
         */
        private org.andengine.entity.b.j visibilityModifier;
        private org.andengine.entity.b.j showModifier;

        /**
         * Both instruction texts share one 310x185 scaled box in the hint panel.
         * setInstructionVisible decides which one gets a_(true).
         */
        public MissionInstructions(GameContext context) {
            GameTextures gameRes = context.getTextures();
            org.andengine.opengl.a.e renderer = context.getRenderer();
            FontManager fonts = context.getFontManager();
            ResourceRegistry storage = context.getResourceRegistry();
            LanguageManager translator = context.getLanguageManager();

            org.andengine.entity.g.d arrows = new org.andengine.entity.g.d(310.0f * AppConstants.scaleX,
                    330.0f * AppConstants.scaleX,
                    gameRes.arrows, renderer);
            arrows.h(0.7f, 0.315f);
            arrows.a_(-90.0f);
            e(arrows);
            glowSprite = arrows;

            UpdatingContainer hintPanel = new UpdatingContainer(290.0f * AppConstants.scaleX,
                    255.0f * AppConstants.scaleX);
            float textWidth = 310.0f * AppConstants.scaleX;
            float textHeight = 185.0f * AppConstants.scaleX;

            LocalizedText instruction1 = new LocalizedText(0.0f, 0.0f, fonts,
                    storage.find("mission_mode_instruction1"),
                    Alignment.PRIMARY, new org.andengine.entity.text.c(
                            TextWrapper.getLocaleBreakMode(), textWidth,
                            org.andengine.util.adt.a.a.b), renderer);
            instruction1.t(1.0f);
            instruction1.fitTo(textWidth, textHeight, 0.6f, true);
            translator.registerText(instruction1);
            hintPanel.e(instruction1);
            instruction1Text = instruction1;

            LocalizedText instruction2 = new LocalizedText(0.0f, 0.0f, fonts,
                    storage.find("mission_mode_instruction2"),
                    Alignment.PRIMARY, new org.andengine.entity.text.c(
                            TextWrapper.getLocaleBreakMode(), textWidth,
                            org.andengine.util.adt.a.a.b), renderer);
            instruction2.t(1.0f);
            instruction2.fitTo(textWidth, textHeight, 0.6f, true);
            translator.registerText(instruction2);
            hintPanel.e(instruction2);
            instruction2Text = instruction2;

            e(hintPanel);
            this.hintPanel = hintPanel;
        }

        /**
         * On the first call it builds two delayed sequences: the arrow waits 0.6 s then runs 1.2 s
         * from 0 to 1, and the hint panel waits 1.25 s then runs 1.25 s from 0 to 1. Later calls
         * only reset them.
         */
        public void show() {
            if (showModifier == null) {
                float glowDelay = 0.6f;
                float glowTime = 1.2f;
                showModifier = new org.andengine.entity.b.s(new org.andengine.entity.b.c(glowDelay),
                        new org.andengine.entity.b.r(glowTime, 0.0f, 1.0f, org.andengine.util.modifier.a.b.a()));
                showModifier.a(false);
                glowSprite.a(showModifier);

                float hideTime = 1.25f;
                hideModifier = new org.andengine.entity.b.s(new org.andengine.entity.b.c(hideTime),
                        new org.andengine.entity.b.a(hideTime, 0.0f, 1.0f));
                hideModifier.a(false);
                hintPanel.a(hideModifier);
            } else {
                showModifier.c();
                hideModifier.c();
            }
            // visibilityModifier is handed to b before the flags are set, as animateVisible does.
            // Its listener would otherwise apply a_(false) and d(true), the opposite of what this
            // method sets.
            b(visibilityModifier);
            b_(1.0f);
            b(1.0f);
            a_(true);
            d(false);
            // The start values are 0, matching the 0-to-1 ranges of the two modifiers built above.
            glowSprite.b_(0.0f);
            hintPanel.b(0.0f);
        }

        public void hide() {
            animateVisible(false);
        }

        /**
         * With true it applies a_(false) and d(true) at once, the same pair the fade's listener
         * applies when the false branch runs. So both branches end in the same state, one
         * immediately and one through the 0.4 s fade.
         */
        public void animateVisible(boolean show) {
            b(visibilityModifier);
            if (show) {
                a_(false);
                d(true);
            } else {
                // The fade modifier is built once and reset on later calls, so repeated hides
                // reuse one instance. hide() runs during layoutContent, so this instance
                // exists before show() is ever reached.
                if (visibilityModifier == null) {
                    // The anonymous listener needs the overlay itself, not the listener, as the
                    // target of a_ and d.
                    final MissionInstructions self = this;
                    // The fade combines the listener with two 0.4 s modifiers running from 1 to 0.
                    // The listener's a_ callback does nothing; its other callback applies the end
                    // state.
                    visibilityModifier = new org.andengine.entity.b.o(new org.andengine.entity.b.j.a() {
                        @Override
                        public void a_(Object p) {
                        }

                        @Override
                        public void a(IModifier m, Object p) {
                            self.a_(false);
                            self.d(true);
                        }
                    }, new org.andengine.entity.b.r(0.4f, 1.0f, 0.0f, org.andengine.util.modifier.a.a.a()),
                            new org.andengine.entity.b.a(0.4f, 1.0f, 0.0f));
                    visibilityModifier.a(false);
                } else {
                    visibilityModifier.c();
                }
                a(visibilityModifier);
            }
        }

        /**
         * The two texts always get opposite values. With true (a three-star level, from
         * MissionModePanel.refresh) instruction2 gets a_(true) and d(false), and instruction1 gets
         * the reverse.
         */
        public void setInstructionVisible(boolean missionVisible) {
            LocalizedText instruction1Text = this.instruction1Text;
            instruction1Text.a_(!missionVisible);
            instruction1Text.d(missionVisible);

            LocalizedText instruction2Text = this.instruction2Text;
            instruction2Text.a_(missionVisible);
            instruction2Text.d(!missionVisible);
        }

        private final org.andengine.entity.g.d glowSprite;
        private final LocalizedText instruction1Text;
        private final LocalizedText instruction2Text;
    }

    /**
     * Mission-mode button. Its setActive also depends on an active flag that updateActive stores.
     * It carries a ShakeEntity near the icon that is given the Action passed in as next.
     */
    final class ModeSelectButton extends LevelButton {
        private final ShakeEntity panel;
        private boolean active;

        /**
         * Enables only when both the caller asks for it and the last updateActive passed true. For
         * example, setPressed asks for true on a level with missions, but a two-star level keeps
         * the button disabled.
         */
        @Override
        public void setActive(boolean visible) {
            super.setActive(visible && active);
        }

        /**
         * Sets the sprite to 1.0 when active or 0.4 when not. When active, the shake panel is
         * triggered with the animate flag; otherwise startShake runs. The stored flag is what
         * setActive reads next.
         */
        public void updateActive(boolean active, boolean animate) {
            getSprite().b(active ? 1.0f : 0.4f);
            ShakeEntity panel = this.panel;
            if (active) {
                panel.setTriggered(animate);
            } else {
                panel.startShake();
            }
            this.active = active;
        }

        public ModeSelectButton(float x, float y, GameContext context,
                LevelModePanel content, ValueCallback<ToggleButton> cb, Action next) {
            super(x, y, context, 1, content, cb);
            org.andengine.entity.g.d sprite = getSprite();
            // The shake entity sits 4 scaled units past the sprite's G() and 5 below its H(). It
            // receives the action from layoutContent that drives the particle fountain.
            ShakeEntity panel = new ShakeEntity(context, next,
                    sprite.G() + 4.0f * AppConstants.scaleX,
                    sprite.H() - 5.0f * AppConstants.scaleX);
            e(panel);
            this.panel = panel;
        }
    }

    private LocalizedText titleText;
    /**
     * Particle fountain used by the mission button's action. It is read only when that action
     * runs, so setCamera has to happen before then.
     */
    private ParticleFountain camera;
    /**
     * Set from the hamster position on each opening. It is used as the order for
     * levelMap.findByOrder, as the MissionTable key, as the key for stored stars and trophy, and
     * as the number in the title.
     */
    private int levelNumber;
    private com.velvivia.catchmyberry.resources.LocalizedText titleResource;

    private LevelButton currentMode;
    private ArrayList<LevelButton> modeButtons;
    private TouchableEntity playButton;
    private final NodeList levelMap;
    private MissionInstructions missionInstructions;
    /**
     * Set by requestRefresh and cleared by the next setPressed, which passes its value to the
     * panels as animate.
     */
    private boolean pendingRefresh;

    public void setCamera(ParticleFountain camera) {
        this.camera = camera;
    }

    @Override
    protected void onInit() {
        // Registering the dialog itself routes touches to onTouch, which only consumes them while
        // the dialog is pressed.
        touchRegistry.registerTouchArea(this);
    }

    /**
     * Passes the uiDialog2 texture, true and null to the parent and keeps the level map for
     * resolving the play target.
     */
    public LevelScene(BaseScreen parent, GameContext context,
            NodeList levelMap) {
        super(parent, context,
                context.getTextures().uiDialog2,
                true, null);
        this.levelMap = levelMap;
        initContent();
    }

    @Override
    protected void layoutContent(TouchScene scene, final GameContext context,
            org.andengine.entity.a_2 parent, float width, float height) {
        GameTextures uiRes = context.getTextures();
        org.andengine.opengl.a.e renderer = context.getRenderer();
        FontManager fonts = context.getFontManager();
        ResourceRegistry resources = context.getResourceRegistry();
        LanguageManager translator = context.getLanguageManager();
        // Captured as final for the play button's anonymous class. These keys are how the chosen
        // level is handed to the game world scene.
        final Map prefs = context.getPrefs();
        float halfWidth = width * 0.5f;
        float toggleOffset = 10.0f * AppConstants.scaleX;
        // The inherited toggle is placed 10 scaled units in from both the width and height edges.
        toggle.c_(width - toggleOffset, height - toggleOffset);
        toggle.d(3);

        org.andengine.entity.g.d bg = new org.andengine.entity.g.d(halfWidth, height, uiRes.uiDialogRibbon2,
                renderer);
        bg.d(2);
        parent.e(bg);

        // The title resource is a template with a levelnr placeholder. The label is built empty
        // with room for getMaxLength characters, and updateTitle fills it. The refresh listener
        // re-runs updateTitle each time the label refreshes, so the number is substituted again.
        com.velvivia.catchmyberry.resources.LocalizedText titleResource = resources.find("level_title");
        LocalizedText titleText = new LocalizedText(bg.I() * 0.5f, 80.0f
                * AppConstants.scaleX, fonts,
                Alignment.SECONDARY, titleResource.getMaxLength(),
                new org.andengine.entity.text.c(), renderer);
        final LevelScene self = this;
        titleText.setRefreshListener(new LocalizedText.RefreshListener() {
            @Override
            public void onRefresh() {
                self.updateTitle();
            }
        });
        bg.e(titleText);
        translator.registerText(titleText);
        titleText.fitTo(260.0f * AppConstants.scaleX,
                64.0f * AppConstants.scaleX);
        this.titleText = titleText;
        this.titleResource = titleResource;

        // One callback serves both mode buttons and forwards the clicked button to setCurrentMode.
        ValueCallback<ToggleButton> modeSelector = new ValueCallback<ToggleButton>() {
            @Override
            public void onResult(ToggleButton value) {
                self.setCurrentMode((LevelButton) value);
            }
        };
        ArrayList<LevelButton> modeButtons = new ArrayList<LevelButton>();

        // Both panels sit 30 scaled units in from every edge, so each measures width-60 by
        // height-60.
        float panelOffset = 30.0f * AppConstants.scaleX;
        float panelSpan = 2.0f * panelOffset;
        float buttonX = 13.0f * AppConstants.scaleX;
        float buttonY = height - 60.0f * AppConstants.scaleX;

        CatchStarsPanel catchStarsPanel = new CatchStarsPanel(panelOffset, panelOffset,
                width - panelSpan, height - panelSpan, context);
        catchStarsPanel.h(0.0f, 0.0f);
        parent.e(catchStarsPanel);
        LevelButton catchStarsButton = new LevelButton(buttonX, buttonY, context, 0,
                catchStarsPanel, modeSelector);
        // The mode buttons start disabled; setPressed enables them when the dialog opens.
        catchStarsButton.setActive(false);
        scene.a(catchStarsButton);
        parent.e(catchStarsButton);
        modeButtons.add(catchStarsButton);

        // Created before the mission panel, which needs it. It is attached to the dialog only at
        // the end of this method, after every other child.
        MissionInstructions instructions = new MissionInstructions(context);
        missionInstructions = instructions;
        instructions.hide();
        // The mission button sits directly below the catch-stars button, one button height K()
        // further down.
        buttonY -= catchStarsButton.K();

        // Reads self.camera when it runs, not when it is built, so setCamera can be called after
        // layout.
        Action nextButtonAnim = new Action() {
            @Override
            public void execute() {
                ParticleFountain camera = self.camera;
                camera.s(0.5f);
                camera.k(310.0f * AppConstants.scaleX);
                camera.emitFor(AppConstants.screenHeight,
                        390.0f * AppConstants.scaleX, AppConstants.screenHeight);
            }
        };
        MissionModePanel missionModePanel = new MissionModePanel(panelOffset,
                panelOffset, width - panelSpan, height - panelSpan, context, instructions);
        missionModePanel.h(0.0f, 0.0f);
        parent.e(missionModePanel);
        ModeSelectButton nextButton = new ModeSelectButton(buttonX, buttonY, context,
                missionModePanel, modeSelector, nextButtonAnim);
        nextButton.setActive(false);
        scene.a(nextButton);
        parent.e(nextButton);
        modeButtons.add(nextButton);
        // Closes the loop between panel and button: MissionModePanel.refresh calls updateActive on
        // this button.
        missionModePanel.setModeButton(nextButton);
        this.modeButtons = modeButtons;

        // Pressing play resolves the map node whose order equals levelNumber. Level 1 switches to
        // the intro video. Any other level stores mode, number, theme and the map flag, then
        // queues the game world. If no node matches, only the click sound and achievement call
        // happen.
        TouchableEntity playButton = new TouchableEntity(halfWidth, 106.0f
                * AppConstants.scaleX, uiRes.uiCircleButton1, renderer) {
            @Override
            public boolean onTouchDown(org.andengine.input.a.a_2 pTouchEvent) {
                boolean r = super.onTouchDown(pTouchEvent);
                context.getAudioManager().buttonClickSound.b();
                context.getAchievements().onButtonPressed();
                StarLevelNode hoveredNode = self.levelMap.findByOrder(self.levelNumber);
                if (hoveredNode != null) {
                    if (hoveredNode.getLevelNumber() == 1) {
                        SceneManager.getInstance().switchScene(
                                SceneType.INTROVIDEO, true, true);
                    } else {
                        prefs.put("Game.Level.Mode", self.currentMode.getMode());
                        // This stores the node's own getLevelNumber, which can differ from
                        // levelNumber because levelNumber was only the order used to find the
                        // node.
                        prefs.put("Game.Level.Number", hoveredNode.getLevelNumber());
                        prefs.put("Game.WorldTheme", hoveredNode.getDifficulty());
                        prefs.put("Game.Level.AccessFromMap", true);
                        SceneManager.getInstance().queueScene(SceneType.GAMEWORLD, true, true, true);
                    }
                }
                return r;
            }
        };
        // Disabled until setPressed passes true.
        playButton.setActive(false);
        playButton.moveTouchAnchor(0.83f, 0.88f);
        playButton.b_(0.83f);
        playButton.d(3);
        scene.a(playButton);
        parent.e(playButton);
        // The arrow icon is placed at 55% by 53% of the button's size and rotated by -90.
        org.andengine.entity.g.d icon = new org.andengine.entity.g.d(playButton.I() * 0.55f, playButton.K()
                * 0.53f, uiRes.uiPointerIcon, renderer);
        icon.a_(-90.0f);
        playButton.e(icon);
        this.playButton = playButton;
        e(missionInstructions);
    }

    /**
     * Does nothing if the button is already current, so clicking the selected mode plays no sound.
     * Otherwise it plays the click, counts the press, unchecks the previous button (skipped when
     * none, as on the very first call) and checks the new one.
     */
    protected void setCurrentMode(LevelButton btn) {
        LevelButton current = currentMode;
        if (current != btn) {
            GameContext context = this.context;
            context.getAudioManager().buttonClickSound.b();
            context.getAchievements().onButtonPressed();
            if (current != null)
                current.setChecked(false);
            btn.setChecked(true);
            currentMode = btn;
        }
    }

    /**
     * Fills the levelnr placeholder of the current-language template with levelNumber; for
     * example, level 12 puts "12" in its place.
     */
    private void updateTitle() {
        String title = StringExt.formatTemplate(titleResource.getTranslation(LanguageManager.currentTag),
                new String[] {"levelnr", String.valueOf(levelNumber)});
        titleText.a((CharSequence) title);
    }

    @Override
    public void setPressed(boolean pressing, boolean entering) {
        super.setPressed(pressing, entering);
        ArrayList<LevelButton> modeButtons = this.modeButtons;
        // Read-and-clear, so only the first setPressed after requestRefresh animates the panels.
        boolean refresh = pendingRefresh;
        pendingRefresh = false;

        // Opening the dialog loads the current level, rebuilds the title and goes back to the
        // first button (catch-stars, added first in layoutContent). If mission mode was still
        // selected from last time, this switch also plays the click sound and registers a click.
        if (pressing && entering) {
            levelNumber = this.context.getPreferences().getHamsterPosition();
            updateTitle();
            setCurrentMode(modeButtons.get(0));
        }
        // Looked up after levelNumber may have been reloaded above, so this is the MissionSet of
        // the level being shown. It is null for levels without missions.
        MissionSet missionSet = MissionTable.missions.get(levelNumber);

        // For each button, refreshMode runs before setActive. ModeSelectButton.setActive also
        // checks the active flag that updateActive sets during the refresh, so swapping the two
        // calls would enable from a stale flag.
        for (int i = modeButtons.size() - 1; i >= 0; i--) {
            LevelButton btn = modeButtons.get(i);

            // Panels are rebuilt only while pressing, so closing the dialog leaves their contents
            // as they were.
            if (pressing) {
                btn.refreshMode(levelNumber, refresh);
            }
            // The mission button is enabled only while pressing on a level with a MissionSet.
            // Without a MissionSet it also gets a_(false). When closing a level that has missions,
            // a_ is left unchanged.
            if (btn.getMode() == GameMode.MISSION_MODE) {
                if (pressing && missionSet != null) {
                    btn.a_(true);
                    btn.setActive(true);
                } else {
                    if (missionSet == null) {
                        btn.a_(false);
                    }
                    btn.setActive(false);
                }
            } else {
                btn.setActive(pressing);
            }
        }
        playButton.setActive(pressing);
        // On opening, a level with missions whose player has completed no missions yet plays the
        // full show() animation; every other opening takes animateVisible(true). Closing without
        // entering fades the overlay out. A press that is neither entering nor closing leaves it
        // alone.
        if (entering) {
            int missionsDone = this.context.getPreferences().getCompletedMissionCount();
            if (pressing && missionSet != null && missionsDone <= 0) {
                missionInstructions.show();
            } else {
                missionInstructions.animateVisible(true);
            }
        } else if (!pressing) {
            missionInstructions.hide();
        }
    }

    /**
     * Makes the next setPressed pass animate=true, which reaches ModeSelectButton.updateActive and
     * through it the shake panel's setTriggered.
     */
    public void requestRefresh() {
        pendingRefresh = true;
    }

    /**
     * Consumes touches only while the inherited pressed flag is set, so the open dialog stops
     * touches from reaching whatever lies under it.
     */
    @Override
    public boolean onTouch(org.andengine.input.a.a_2 pTouchEvent) {
        return pressed;
    }

    /**
     * Nothing happens when a touch leaves the dialog.
     */
    @Override
    public void onTouchExit() {
    }
}
