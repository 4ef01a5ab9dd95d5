/*
 * Builds and drives the settings popup. layoutContent places a close toggle and a shadowed title,
 * then fills a ScrollContainer with the sound, music and vibration toggles, the language,
 * notifications, Facebook, Play Games sign-in and cloud-sync rows, and the leaderboard,
 * achievements and saved-games buttons. Each row is added both to the menu and to refreshables,
 * and refreshAll walks that list so each row re-reads its state from GamePreferences,
 * GamesManager, FacebookManager or LanguageManager. The Play Games, snapshot and Facebook
 * callbacks registered during layout call refreshAll when sign-in or session state changes. The
 * inner item classes share the MenuItem and ImageButton2 bases, which give each tap its click
 * sound and onButtonPressed call.
 */
package com.velvivia.catchmyberry.screen;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.MainActivity;
import com.velvivia.catchmyberry.core.Achievements;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.TouchScene;
import com.velvivia.catchmyberry.language.Language;
import com.velvivia.catchmyberry.language.LanguageManager;
import com.velvivia.catchmyberry.language.LocalizedText;
import com.velvivia.catchmyberry.menu.FlagSprite;
import com.velvivia.catchmyberry.menu.TouchControl;
import com.velvivia.catchmyberry.menu.TouchTarget;
import com.velvivia.catchmyberry.menu.TouchableSprite;
import com.velvivia.catchmyberry.gesture.ScrollContainer;
import com.velvivia.catchmyberry.menu2.BaseScreen;
import com.velvivia.catchmyberry.resources.ResourceRegistry;
import com.velvivia.catchmyberry.facebook.requests.FacebookManager;
import com.velvivia.catchmyberry.games.GamesManager;
import com.velvivia.catchmyberry.offerwall.TapjoyManager;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.adt.color.Color;

import java.util.ArrayList;

/**
 * The popup scrolls only while pressed: setPressed turns the menu's scrolling on and off, and
 * onTouch claims touches only during a press.
 */
public final class SettingsScene extends PressableButton implements TouchTarget {
    private ScrollContainer menu;

    /**
     * Every row that must re-read outside state. It is filled in layoutContent in the same order
     * as menu.addItem and walked backwards by refreshAll.
     */
    private final ArrayList<Refreshable> refreshables = new ArrayList<Refreshable>();

    /**
     * Receiver for the language row's tap. It is set only through setListener and is read by
     * LanguageItem without a null check.
     */
    PopupCallback listener3;

    public SettingsScene(BaseScreen parent, GameContext gameContext) {
        super(parent, gameContext, gameContext.getTextures().uiDialog3, true, null);
        // Field initializers such as refreshables run after super(...) returns and before this
        // call, so the list already exists here.
        initContent();
    }

    @Override
    protected final void onInit() {
        // The popup registers itself so that onTouch can report whether it is pressed.
        this.touchRegistry.registerTouchArea(this);
    }

    /**
     * Order inside this method matters: the separator block reads this.menu, so the menu block
     * must run first. All positions and sizes are multiples of AppConstants.scaleX.
     */
    @Override
    protected final void layoutContent(TouchScene menuButtonGroup, GameContext gameContext,
            org.andengine.entity.a_2 group, float width, float height) {
        GameTextures uiModule = gameContext.getTextures();
        org.andengine.opengl.a.e renderer = gameContext.getRenderer();
        FontManager fontModule = gameContext.getFontManager();
        ResourceRegistry storage = gameContext.getResourceRegistry();
        LanguageManager resources = gameContext.getLanguageManager();
        AudioManager audioManager = gameContext.getAudioManager();
        Achievements saveData = gameContext.getAchievements();
        GamePreferences preferences = gameContext.getPreferences();
        GamesManager gamesManager = GamesManager.getInstance();
        MainActivity activity = gameContext.getActivity();
        // Alias of the refreshables field; each item added to the menu below is added here too, so
        // refreshAll reaches it.
        ArrayList<Refreshable> items = refreshables;

        /* close */
        {
            // The close toggle sits 22*scaleX in from the width and height edges. Its z-index of 2
            // keeps it above the menu and separator at 1.
            toggle.setPosition(
                    width - AppConstants.scaleX * 22f,
                    height - AppConstants.scaleX * 22f);
            toggle.setZIndex(2);
        }

        /* header */
        {
            LocalizedText title;
            LocalizedText titleShadow;
            // The title is centered horizontally at y = 590*scaleX and fitted to a 300 by 70 box,
            // both in scaleX units.
            float titleX = width * 0.5f;
            float titleY = AppConstants.scaleX * 590;
            float titleWidth = 300f * AppConstants.scaleX;
            float titleHeight = 70f * AppConstants.scaleX;
            com.velvivia.catchmyberry.resources.LocalizedText titleText = storage.find("settings");
            title = new LocalizedText(titleX, titleY,
                    fontModule, titleText,
                    FontManager.Alignment.SECONDARY, renderer);
            title.setZIndex(2);
            title.fitTo(titleWidth, titleHeight);
            group.attachChild(title);
            resources.registerText(title);
            // The shadow copy uses the same text 4*scaleX lower, in black at 0.45 alpha, with
            // z-index 1 so that it sits under the title at 2.
            titleShadow = new LocalizedText(titleX, titleY - 4f * AppConstants.scaleX,
                    fontModule, titleText,
                    FontManager.Alignment.SECONDARY, renderer);
            titleShadow.setColor(Color.BLACK);
            titleShadow.setAlpha(0.45f);
            titleShadow.setZIndex(1);
            titleShadow.fitTo(titleWidth, titleHeight);
            group.attachChild(titleShadow);
            resources.registerText(titleShadow);
        }

        /* menu */
        {
            // The menu is 500*scaleX tall and anchored at its bottom edge (anchorCenterY 0) at y =
            // 20*scaleX, so its top is at 520*scaleX. This local hides the field only inside this
            // block.
            ScrollContainer menu = this.menu = new ScrollContainer(gameContext,
                    width * 0.5f, 20 * AppConstants.scaleX, width, 500 * AppConstants.scaleX);
            menu.setMaxExtent(30f * AppConstants.scaleX);
            menu.setAnchorCenterY(0f);
            menu.setZIndex(1);
            group.attachChild(menu);
            TouchScene buttonGroup = menuButtonGroup;
            // The menu is registered on the menuButtonGroup passed in, rather than on the popup's
            // own touchRegistry.
            buttonGroup.registerTouchArea(menu);
        }

        {
            // After the block above, menu refers to the field again. The separator is
            // bottom-anchored at the menu's top edge: (20 + 500) * scaleX.
            Sprite separator = new Sprite(
                    width * 0.5f, menu.getY() + menu.getHeight(),
                    uiModule.uiSeparatorLine1, renderer);
            separator.setAnchorCenterY(0f);
            separator.setZIndex(1);
            group.attachChild(separator);
        }

        // onSignedIn is empty. Only sign-out and a failed sign-in trigger refreshAll here, and
        // that re-dims the Play Games buttons and cloud switch and flips the sign-in row's labels.
        GamesManager.ConnectionCallbacks callbacks = new GamesManager.ConnectionCallbacks() {
            @Override
            public void onSignedIn() {}

            @Override
            public void onSignedOut() {
                refreshAll();
            }

            @Override
            public void onSignInFailed() {
                refreshAll();
            }
        };

        gamesManager.addListener(callbacks);

        // After a snapshot is saved, cloud sync is marked initialized and its switched-off flag is
        // cleared. refreshAll then makes the cloud switch show the on state.
        GamesManager.SnapshotListener snapshotListener = new GamesManager.SnapshotListener() {
            @Override
            public void onSnapshotSaved() {
                preferences.markSavedGamesInitialized();

                preferences.setSavedGamesSyncSwitchedOff(false);

                refreshAll();
            }
        };

        gamesManager.setSnapshotListener(snapshotListener);

        // rowHeight is the y of the sound, music and vibration row. colWidth spaces that row at
        // center - 160, center and center + 160 (times scaleX), and the Play Games button row
        // reuses the same spacing.
        final float rowHeight = 72f * AppConstants.scaleX;
        final float colWidth = 160f * AppConstants.scaleX;

        /* col items */
        {
            // isOn inverts the stored mute flag. Example: while unmuted, on is true, so a tap
            // calls onChanged(false), which stores mute = true and mutes the AudioManager's
            // sounds.
            final ImageToggleItem addedItem = new ImageToggleItem(
                    width * 0.5f - colWidth,
                    rowHeight,
                    uiModule.uiSoundButton,
                    gameContext) {
                @Override
                protected boolean isOn() {
                    return !preferences.isMuteSounds();
                }

                @Override
                protected void onChanged(boolean on) {
                    preferences.setMuteSounds(!on);
                    audioManager.setSoundMuted(!on);
                }
            };
            menu.addItem(addedItem);
            items.add(addedItem);
        }

        /* music item */
        {
            // Same inversion as the sound toggle, applied to the music preference and
            // AudioManager.setMusicMuted.
            final ImageToggleItem addedItem = new ImageToggleItem(width * 0.5f,
                    rowHeight,
                    uiModule.uiMusicButton,
                    gameContext) {
                @Override
                protected boolean isOn() {
                    return !preferences.isMuteMusic();
                }

                @Override
                protected void onChanged(boolean on) {
                    preferences.setMuteMusic(!on);
                    audioManager.setMusicMuted(!on);
                }
            };
            menu.addItem(addedItem);
            items.add(addedItem);
        }

        /* vibration */
        {
            // Besides storing the preference, the on state is passed to Achievements.setEnabled.
            // That is the same object whose onButtonPressed runs on every tap in this menu.
            final ImageToggleItem addedItem = new ImageToggleItem(
                    width * 0.5f + colWidth, rowHeight,
                    uiModule.uiVibrationButton,
                    gameContext) {
                @Override
                protected boolean isOn() {
                    return !preferences.isVibrationSwitchedOff();
                }

                @Override
                protected void onChanged(boolean on) {
                    preferences.setVibrationSwitchedOff(!on);
                    saveData.setEnabled(on);
                }
            };
            menu.addItem(addedItem);
            items.add(addedItem);
        }

        // From here the rows stack every 106*scaleX starting at 180: language at 180,
        // notifications at 286, Facebook at 392, Play Games sign-in at 498, cloud sync at 604 and
        // the Play Games buttons at 710.
        float itemY = 180f * AppConstants.scaleX;

        /* language */
        {
            // LanguageItem receives this scene twice: once as the outer instance for scene.super,
            // and once as the holder of listener3.
            final LanguageItem addedItem = new LanguageItem(this, width * 0.5f,
                    itemY,
                    gameContext,
                    storage.find("language"),
                    this);
            menu.addItem(addedItem);
            items.add(addedItem);
        }

        /* notifications */
        itemY += 106f * AppConstants.scaleX;
        {
            // The preference stores the inverted value. Turning notifications off also tells
            // TapjoyManager to disable push notifications.
            final SwitchItem addedItem = new SwitchItem(width * 0.5f, itemY,
                    gameContext,
                    storage.find("notifications")) {
                @Override
                protected boolean isOn() {
                    return !preferences.isNotificationsSwitchedOff();
                }

                @Override
                protected void onChanged(boolean on) {
                    preferences.setNotificationsSwitchedOff(!on);
                    TapjoyManager.getInstance().setPushNotificationsDisabled(!on);
                }
            };
            menu.addItem(addedItem);
            items.add(addedItem);
        }

        /* facebook */
        itemY += 106f * AppConstants.scaleX;
        // Both account rows share these texts. Because of how ToggleItem.refresh picks a label
        // pair, sign_in shows while signed out and sign_out shows while signed in.
        com.velvivia.catchmyberry.resources.LocalizedText signInText = storage.find("sign_in");
        com.velvivia.catchmyberry.resources.LocalizedText signOutText = storage.find("sign_out");
        {
            final FacebookItem addedItem = new FacebookItem(this, width * 0.5f, itemY,
                    gameContext,
                    signInText,
                    signOutText);
            menu.addItem(addedItem);
            items.add(addedItem);
        }

        /* facebook listener */
        {
            // Facebook
            FacebookManager.getInstance().addSessionListener(new FacebookManager.SessionListener() {
                // A loaded profile and a logout both refresh every row, which flips the Facebook
                // labels. A cancelled or failed login leaves the display as it was.
                @Override
                public void onProfileLoaded() {
                    refreshAll();
                }

                @Override
                public void onLoginCancelled() {}

                @Override
                public void onLoginFailed() {}

                @Override
                public void onLogout() {
                    refreshAll();
                }
            });
        }

        /* games sign-in */
        itemY += 106f * AppConstants.scaleX;
        {
            // The sign-in row gets the activity so it can run the Play services error handling on
            // the UI thread.
            final GamesSignInItem addedItem = new GamesSignInItem(this,
                    width * 0.5f,
                    itemY,
                    gameContext,
                    signInText,
                    signOutText,
                    gamesManager,
                    activity);
            menu.addItem(addedItem);
            items.add(addedItem);
        }

        /* cloud save */
        itemY += 106f * AppConstants.scaleX;
        {
            // refresh first applies the stored flag through super.refresh, then sets alpha and
            // active from the connection. A disconnected player therefore sees their saved choice,
            // dimmed to 0.6 and inactive.
            final SwitchItem addedItem = new SwitchItem(
                    width * 0.5f,
                    itemY,
                    gameContext,
                    storage.find("cloud_sync")) {
                @Override
                public void refresh() {
                    super.refresh();
                    boolean connected = GamesManager.getInstance().isConnected();
                    this.setAlpha(connected ? 1.0f : 0.6f);
                    this.setActive(connected);
                }

                @Override
                protected boolean isOn() {
                    return !preferences.isSavedGamesSyncSwitchedOff();
                }

                @Override
                protected void onChanged(boolean on) {
                    preferences.setSavedGamesSyncSwitchedOff(!on);
                }
            };
            menu.addItem(addedItem);
            items.add(addedItem);
        }

        /* leaderboard */
        itemY += 106f * AppConstants.scaleX;
        {
            // The three Play Games buttons share one icon sheet, and setFrame picks tiles 1, 2 and
            // 3; tile 0 is the sign-in row's badge. These buttons do not refresh in their
            // constructors, so their dimming is set only once refreshAll runs.
            final ImageButton2 addedItem = new LeaderboardItem(this,
                    width * 0.5f - colWidth,
                    itemY,
                    uiModule.uiGooglePlayGamesIcons,
                    gameContext,
                    gamesManager,
                    this).setFrame(1);
            menu.addItem(addedItem);
            items.add(addedItem);
        }

        /* achievements */
        {
            final ImageButton2 addedItem = new AchievementsItem(this, width * 0.5f,
                    itemY,
                    uiModule.uiGooglePlayGamesIcons,
                    gameContext,
                    gamesManager,
                    this).setFrame(2);
            menu.addItem(addedItem);
            items.add(addedItem);

        }

        /* saved games */
        {
            final ImageButton2 addedItem = new SavedGamesItem(this,
                    width * 0.5f + colWidth,
                    itemY,
                    uiModule.uiGooglePlayGamesIcons,
                    gameContext,
                    gamesManager,
                    this).setFrame(3);
            menu.addItem(addedItem);
            items.add(addedItem);
        }
    }

    /**
     * Walks from the last-added item back to the first. With this layout the saved-games button
     * refreshes first and the sound toggle last.
     */
    public final void refreshAll() {
        final ArrayList<Refreshable> items = this.refreshables;
        for (int i = items.size() - 1; i >= 0; i--) {
            items.get(i).refresh();
        }
    }

    /**
     * While pressed, the menu can scroll. On release scrolling stops, and menu.B_() is also
     * called, but only when notifyParent is true.
     */
    @Override
    public final void setPressed(boolean value, boolean notifyParent) {
        super.setPressed(value, notifyParent);
        if (value) {
            this.menu.enableScroll();
        } else {
            this.menu.disableScroll();
            if (notifyParent) {
                this.menu.B_();
            }
        }
    }

    /**
     * Claims a touch only while the parent's pressed flag is set.
     */
    @Override
    public final boolean onTouch(org.andengine.input.a.a_2 event) {
        return this.pressed;
    }

    @Override
    public final void onTouchExit() {}

    /**
     * Contract for the entries in refreshables: refresh re-reads outside state and updates the
     * row's visuals.
     */
    interface Refreshable extends TouchControl {
        void refresh();
    }

    public void setListener(PopupCallback listener3) {
        this.listener3 = listener3;
    }

    /**
     * Wide text row, 438 by 80 times scaleX, on uiOrangeButton3. onIcon is the label and offIcon
     * its shadow copy, both fitted to the spacing width.
     */
    class MenuItem extends TouchableSprite implements Refreshable {
        protected final float spacing;
        protected final GameContext gameContext;
        protected final LocalizedText onIcon;
        protected final LocalizedText offIcon;

        public MenuItem(
                float x, float y,
                GameContext gameContext,
                com.velvivia.catchmyberry.resources.LocalizedText text,
                float spacing) {
            super(x, y,
                    gameContext.getTextures().uiOrangeButton3,
                    40f * AppConstants.scaleX, 40f * AppConstants.scaleX,
                    40f * AppConstants.scaleX, 40f * AppConstants.scaleX,
                    gameContext.getRenderer());

            this.spacing = spacing;
            setSize(438f * AppConstants.scaleX, 80f * AppConstants.scaleX);
            enableTouch();
            this.releaseTouch();
            moveTouchAnchor(1f, 1.1f);
            this.gameContext = gameContext;
            this.onIcon = createLabel(gameContext, text, spacing, false);
            this.offIcon = createLabel(gameContext, text, spacing, true);

            // The shadow copy is attached before the label so the label is drawn over it.
            attachChild(this.offIcon);
            attachChild(this.onIcon);
        }

        /**
         * Builds a left-anchored label at x = 38*scaleX, fitted to spacing by 44*scaleX and
         * registered with LanguageManager. When shadow is true the label is also black at 0.4
         * alpha.
         */
        protected static LocalizedText createLabel(
                GameContext gameContext,
                com.velvivia.catchmyberry.resources.LocalizedText source,
                float spacing,
                boolean shadow) {
            FontManager fontModule = gameContext.getFontManager();
            org.andengine.opengl.a.e renderer = gameContext.getRenderer();
            LanguageManager resources = gameContext.getLanguageManager();

            float labelX = 38 * AppConstants.scaleX;
            // the shadow sits 4 units below the label
            float labelY = (shadow ? 39f : 43f) * AppConstants.scaleX;

            LocalizedText label;
            label = new LocalizedText(labelX, labelY,
                    fontModule, source,
                    FontManager.Alignment.SECONDARY, renderer);
            label.setAnchorCenterX(0f);
            label.fitTo(spacing, 44f * AppConstants.scaleX);
            resources.registerText(label);
            if (shadow) {
                label.setColor(Color.BLACK);
                label.setAlpha(0.4f);
            }

            return label;
        }

        @Override
        public void refresh() {}

        @Override
        public boolean onTouchDown(org.andengine.input.a.a_2 event) {
            // Default tap plays the click sound and vibrates. It returns true so the
            // touch is consumed.
            gameContext.getAudioManager().buttonClickSound.play();
            gameContext.getAchievements().onButtonPressed();
            return true;
        }

        /**
         * The shadow label keeps 40% of the row's alpha. Example: setAlpha(0.6f) gives the label
         * 0.6 and its shadow 0.24.
         */
        @Override
        public void setAlpha(float alpha) {
            super.setAlpha(alpha);
            this.onIcon.setAlpha(alpha);
            this.offIcon.setAlpha(0.4f * alpha);
        }
    }

    /**
     * Base for two-state rows with a 274*scaleX label width. Subclasses draw the state in
     * setIconState and store it in onChanged.
     */
    abstract class BooleanItem extends MenuItem {
        public BooleanItem(float x, float y, GameContext gameContext, com.velvivia.catchmyberry.resources.LocalizedText source) {
            super(x, y, gameContext, source, 274f * AppConstants.scaleX);
        }

        @Override
        public void refresh() {
            this.applyState();
        }

        protected final void applyState() {
            this.setIconState(this.isOn());
        }

        /**
         * Set the state of the icon.
         * 
         * @param on the state
         */
        protected abstract void setIconState(boolean on);

        /**
         * Is this option on?
         * 
         * @return true when yes
         */
        protected abstract boolean isOn();

        /**
         * Called when this item changes state.
         * 
         * @param on true when the new state is on
         */
        protected abstract void onChanged(boolean on);

        /**
         * The current state is read once before anything changes. The inverted value is stored
         * through onChanged and then drawn with that same value, without calling isOn again. The
         * feedback sound and onButtonPressed are repeated here rather than reached through super,
         * and the method is final so that subclasses keep this order.
         */
        @Override
        public final boolean onTouchDown(org.andengine.input.a.a_2 event) {
            GameContext context = this.gameContext;
            context.getAudioManager().buttonClickSound.play();
            context.getAchievements().onButtonPressed();

            final boolean on = this.isOn();
            this.onChanged(!on);
            this.setIconState(!on);

            return true;

        }
    }

    abstract class SwitchItem extends BooleanItem {
        private final FlagSprite flag;

        public SwitchItem(
                float x, float y,
                GameContext gameContext, com.velvivia.catchmyberry.resources.LocalizedText text) {
            super(x, y, gameContext, text);
            this.flag = new FlagSprite(gameContext,
                    N - 38f * AppConstants.scaleX,
                    O * 0.54f);
            this.flag.setAnchorCenterX(1f);
            attachChild(flag);
            // This must come after flag is created, because setIconState calls flag.setFlag.
            this.applyState();
        }

        @Override
        protected final void setIconState(boolean on) {
            this.flag.setFlag(on);
        }

        /**
         * The flag follows the row's alpha in full, unlike the label shadow's 40%.
         */
        @Override
        public final void setAlpha(float alpha) {
            super.setAlpha(alpha);
            flag.setAlpha(alpha);
        }
    }

    /**
     * Shows one of two label pairs: the text pair (onIcon and offIcon) while isOn is false, and
     * the name pair (onToggle and offToggle) while it is true. There is no onTouchDown override
     * here, so a tap only plays the MenuItem feedback, and the labels change on the next refresh.
     */
    abstract class ToggleItem extends MenuItem {
        private final LocalizedText onToggle;
        private final LocalizedText offToggle;

        public ToggleItem(float x, float y,
                GameContext gameContext,
                com.velvivia.catchmyberry.resources.LocalizedText text, com.velvivia.catchmyberry.resources.LocalizedText name) {
            super(x, y, gameContext, text, 274f * AppConstants.scaleX);

            this.onToggle = createLabel(gameContext, name, spacing, false);
            this.offToggle = createLabel(gameContext, name, spacing, true);
            attachChild(this.offToggle);
            attachChild(this.onToggle);
        }

        /**
         * Example: on the Facebook row while logged in, on is true, so the sign_in label and its
         * shadow are hidden and the sign_out pair is shown.
         */
        @Override
        public final void refresh() {
            final boolean on = this.isOn();

            this.onIcon.setVisible(!on);
            this.offIcon.setVisible(!on);

            this.onToggle.setVisible(on);
            this.offToggle.setVisible(on);

        }

        protected abstract boolean isOn();

        /**
         * Both label pairs get the same split, full alpha for the label and 40% for its shadow, so
         * whichever pair is visible matches the row.
         */
        @Override
        public final void setAlpha(float alpha) {
            super.setAlpha(alpha);

            onToggle.setAlpha(alpha);
            offToggle.setAlpha(alpha * 0.4f);

        }
    }

    /**
     * Icon button, 118 by 80 times scaleX, on uiOrangeButton3. Its icon is scaled so that its
     * height fills the button minus 16*scaleX of padding.
     */
    abstract class ImageButton2 extends TouchableSprite implements Refreshable {
        protected final TiledSprite icon;
        protected final GameContext context;
        protected TiledSprite shadow;

        public ImageButton2(
                float x, float y,
                ITiledTextureRegion iconSource,
                GameContext gameContext) {
            this(x, y, iconSource, gameContext, true);
        }

        public ImageButton2(
                float x, float y,
                ITiledTextureRegion iconSource,
                GameContext gameContext,
                boolean shadow) {
            super(x, y, gameContext.getTextures().uiOrangeButton3,
                    40f * AppConstants.scaleX, 40f * AppConstants.scaleX,
                    40f * AppConstants.scaleX, 40f * AppConstants.scaleX,
                    gameContext.getRenderer());
            float buttonWidth = 118f * AppConstants.scaleX;
            float buttonHeight = 80f * AppConstants.scaleX;
            setSize(buttonWidth, buttonHeight);
            enableTouch();
            this.releaseTouch();
            moveTouchAnchor(1f, 1.1f);
            this.context = gameContext;

            final float iconPadding = 16f * AppConstants.scaleX;
            // Example with scaleX = 1 and a region 128 high: (80 - 16) / 128 = 0.5. The icon
            // center sits 5*scaleX above the button's middle.
            final float iconScale = (buttonHeight - iconPadding) / iconSource.getHeight();
            final float iconX = buttonWidth * 0.5f;
            final float iconY = buttonHeight * 0.5f + 5f * AppConstants.scaleX;

            this.icon = new TiledSprite(iconX, iconY,
                            iconSource, gameContext.getRenderer());
            this.icon.setScale(iconScale);

            // The shadow is optional. The Play Games buttons pass false, which leaves shadow null,
            // so setFrame and setAlpha check for it.
            if (shadow) {
                this.shadow = new TiledSprite(iconX, iconY - 4f * AppConstants.scaleX,
                        iconSource, gameContext.getRenderer());
                this.shadow.setColor(Color.BLACK);
                this.shadow.setAlpha(0.4f);
                this.shadow.setScale(iconScale);
                this.attachChild(this.shadow);
            }
            this.attachChild(this.icon);
        }

        /**
         * Keeps the icon and shadow on the same tile, and returns this so the call can be chained
         * onto a constructor.
         */
        public final ImageButton2 setFrame(int index) {
            this.icon.setCurrentTileIndex(index);
            if (this.shadow != null) {
                this.shadow.setCurrentTileIndex(index);
            }
            return this;
        }

        /**
         * Feedback only. Subclasses call super and then act, and true is returned so the touch is
         * consumed.
         */
        @Override
        public boolean onTouchDown(org.andengine.input.a.a_2 event) {
            GameContext gameContext = this.context;
            gameContext.getAudioManager().buttonClickSound.play();
            gameContext.getAchievements().onButtonPressed();
            return true;
        }

        /**
         * The shadow keeps 40% of the given alpha, the same split the text rows use.
         */
        @Override
        public final void setAlpha(float alpha) {
            super.setAlpha(alpha);
            this.icon.setAlpha(alpha);
            if (this.shadow != null) {
                this.shadow.setAlpha(alpha * 0.4f);
            }
        }
    }

    /**
     * Uses the four-argument ImageButton2 constructor, which passes shadow = true. shadow is
     * therefore never null here, and setIconState can skip the null check.
     */
    abstract class ImageToggleItem extends ImageButton2 {
        public ImageToggleItem(
                float x, float y,
                ITiledTextureRegion iconSource,
                GameContext gameContext) {
            super(x, y, iconSource, gameContext);
            // Runs right after construction so the icon shows the stored state from the start.
            this.applyState();
        }

        @Override
        public final void refresh() {
            this.applyState();
        }

        private void applyState() {
            this.setIconState(this.isOn());
        }

        private void setIconState(boolean on) {
            // Tile 0 means on and tile 1 means off, for both the icon and its shadow.
            final int frame = on ? 0 : 1;
            this.icon.setCurrentTileIndex(frame);
            this.shadow.setCurrentTileIndex(frame);
        }

        /**
         * Is this option on?
         * 
         * @return true when yes
         */
        protected abstract boolean isOn();

        /**
         * Called when this item changes state.
         * 
         * @param on true when the new state is on
         */
        protected abstract void onChanged(boolean on);

        /**
         * Unlike BooleanItem, this calls super for the click feedback, then reads the state,
         * stores the inverted value and redraws in the same order.
         */
        @Override
        public final boolean onTouchDown(org.andengine.input.a.a_2 event) {
            super.onTouchDown(event);

            final boolean on = this.isOn();
            this.onChanged(!on);
            this.setIconState(!on);

            return true;

        }
    }

    /**
     * Row with a language button on the right whose child TiledSprite shows one flag per language.
     * refresh runs at the end of the constructor so the right flag is shown at once.
     */
    class ValueItem extends MenuItem {
        private final TiledSprite valueSprite;

        public ValueItem(
                float x, float y,
                GameContext gameContext,
                com.velvivia.catchmyberry.resources.LocalizedText text) {
            super(x, y, gameContext, text, 274f * AppConstants.scaleX);

            org.andengine.opengl.a.e renderer = gameContext.getRenderer();
            GameTextures uiModule = gameContext.getTextures();
            Sprite button;
            button = new Sprite(
                    N - 19f * AppConstants.scaleX, O * 0.54f,
                    uiModule.uiLanguageButton, renderer);
            button.setAnchorCenterX(1f);
            attachChild(button);

            // Placed at half the button's width and height because it is the button's child, which
            // centers it on the button.
            this.valueSprite = new TiledSprite(button.getWidth() * 0.5f, button.getHeight() * 0.5f,
                            uiModule.uiLanguageFlags, renderer);
            button.attachChild(this.valueSprite);

            this.refresh();
        }

        @Override
        public final void refresh() {
            // The tile index is the resolved language's sort order: for example, sort order 3
            // shows tile 3 of uiLanguageFlags. The flag sheet therefore has to follow the same
            // order.
            final Language language = this.gameContext.getLanguageManager().resolveLanguage();
            this.valueSprite.setCurrentTileIndex(language.getSortOrder());
        }
    }

    /**
     * ToggleItem showing tile 0 of the Play Games icon sheet. It is on while isConnected() is
     * true.
     */
    class SoundToggle extends ToggleItem {

        public SoundToggle(float x, float y, GameContext gameContext, com.velvivia.catchmyberry.resources.LocalizedText text,
                com.velvivia.catchmyberry.resources.LocalizedText name) {
            super(x, y, gameContext, text, name);

            GameTextures uiModule = gameContext.getTextures();
            Sprite button;
            button = new Sprite(
                    N - 19f * AppConstants.scaleX, O * 0.54f,
                    uiModule.uiGooglePlayGamesIcons.getTextureRegion(0), gameContext.getRenderer());
            button.setAnchorCenterX(1f);
            attachChild(button);

            // Called after the badge is attached so the label pair matches the connection state at
            // creation.
            this.refresh();

        }

        @Override
        protected boolean isOn() {
            return GamesManager.getInstance().isConnected();
        }
    }

    /**
     * Facebook counterpart of SoundToggle: the uiFacebookButton1 badge at half scale, on while
     * FacebookManager reports a login.
     */
    class AccountToggle extends ToggleItem {
        public AccountToggle(float x, float y, GameContext gameContext, com.velvivia.catchmyberry.resources.LocalizedText text,
                com.velvivia.catchmyberry.resources.LocalizedText name) {
            super(x, y, gameContext, text, name);

            GameTextures uiModule = gameContext.getTextures();
            Sprite button;
            button = new Sprite(
                    N - 31f * AppConstants.scaleX, O * 0.54f,
                    uiModule.uiFacebookButton1, gameContext.getRenderer());
            button.setAnchorCenterX(1f);
            button.setScale(0.5f);
            attachChild(button);

            // Without this call both label pairs would stay visible until the first refreshAll,
            // since createLabel does not hide either pair.
            this.refresh();
        }

        @Override
        protected boolean isOn() {
            return FacebookManager.getInstance().isLoggedIn();
        }
    }
}
