/*
 * Runs a tutorial overlay over the world menu. It combines a full-screen layer, a SlidingSprite
 * that slides between points, and a HintOverlay carrying instruction text plus a LevelCard panel.
 * The owner calls addToLayers to hand the overlay and panel to the TouchScene, and show to
 * activate and slide the controls to the anchor. restart, which acts only while active, hides the
 * menu fades, pulses the hint, enables the panel and slides the controls to the playfield card.
 * While the hint is visible, the per-frame update keeps the panel on the playfield's scene
 * position.
 */
package com.velvivia.catchmyberry.screen;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.Action;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.TouchScene;
import com.velvivia.catchmyberry.mission.GameMode;
import com.velvivia.catchmyberry.language.LocalizedText;
import com.velvivia.catchmyberry.menu2.SceneManager;
import com.velvivia.catchmyberry.menu2.SceneType;
import com.velvivia.catchmyberry.menu.SlidingSprite;
import com.velvivia.catchmyberry.menu.TouchTarget;
import com.velvivia.catchmyberry.menu.UpdatingContainer;
import com.velvivia.catchmyberry.util.TextWrapper;

import java.util.Map;

public final class TutorialScene extends org.andengine.entity.d.f implements TouchTarget {

    private final SlidingSprite replayControls;
    private final HintOverlay hintOverlay;
    private final org.andengine.entity.g.d anchor;
    /**
     * Lives inside hintOverlay, but its position is taken from playfield on each frame.
     */
    private final WorldMenuScreen.LevelCard hintPanel;
    private final TouchScene layers;
    private final WorldMenuScreen gameState;
    /**
     * The WorldMenuScreen's level card. restart slides the controls to it, and c places hintPanel
     * on it.
     */
    private final org.andengine.entity.g.d playfield;
    private boolean active;

    public TutorialScene(GameContext ctx, TouchScene layers, WorldMenuScreen states,
                         org.andengine.entity.g.d any) {
        // Covers the whole screen, centred.
        super(AppConstants.centerX, AppConstants.centerY, AppConstants.screenWidth, AppConstants.screenHeight, ctx.getRenderer());
        final Map prefs = ctx.getPrefs();
        this.layers = layers;
        gameState = states;
        anchor = any;
        playfield = states.getLevelCard();
        b(0, 0, 0, 0.7F);
        SlidingSprite sprite;
        replayControls = sprite = new SlidingSprite(ctx);
        // Halted until show restarts it.
        sprite.halt();

        // The panel's action stores true under "Game.PlayRecording" in prefs before switching to
        // GAMEWORLD.
        final Action showInfo = new Action() {
            @Override
            public final void execute() {
                prefs.put("Game.PlayRecording", true);
                SceneManager.getInstance().switchScene(SceneType.GAMEWORLD, true, true);
            }
        };
        // Takes this scene's own H, I, N and O as its x, y, width and height.
        hintOverlay = new HintOverlay(ctx, playfield,
                H, I, N, O);
        hintOverlay.b(0, 0, 0, 0);
        WorldMenuScreen.LevelCard panel;
        // Created at 0,0. c moves it onto playfield each frame while the hint is visible.
        hintPanel = panel = new WorldMenuScreen.LevelCard(0, 0, ctx, showInfo);
        panel.setMode(GameMode.CATCH_STARS_MODE, 3);
        hintOverlay.e(panel);
    }

    @Override
    protected final void c(float diff) {
        super.c(diff);
        // While the hint is hidden, the panel keeps its last position.
        if (hintOverlay.isVisible()) {
            // Keep the panel on the playfield's scene position
            org.andengine.entity.g.d lastUI = playfield;
            // Converts playfield's G() and H() through D().i into a two-element array, read as x
            // and y.
            float[] scene = lastUI.D()
                    .i(lastUI.G(), lastUI.H());
            hintPanel.c_(scene[0], scene[1]);
        }
    }

    /**
     * Both are passed to layers separately, even though hintPanel is also a child of hintOverlay.
     */
    public final void addToLayers() {
        TouchScene sky = layers;
        sky.a(hintOverlay);
        sky.a(hintPanel);
    }

    /**
     * setActive(true) runs first. The controls then restart and slide to the anchor's G() and H().
     */
    public final void show() {
        setActive(true);
        org.andengine.entity.g.d oldScene = anchor;
        SlidingSprite scene = replayControls;
        scene.restart();
        scene.slide(oldScene.G(), oldScene.H());
    }

    /**
     * Does nothing unless active. Otherwise it calls hideFades on the world menu, passes 0 to b,
     * starts the hint pulse, activates the panel and slides the controls to playfield.
     * setActive(false) passes 0.7 to b and undoes the hint and panel steps.
     */
    public final void restart() {
        if (active) {
            gameState.hideFades();
            b(0.0F);
            hintOverlay.startPulse();
            hintPanel.setActive(true);
            final org.andengine.entity.g.d lastUI = playfield;
            replayControls.slide(lastUI.G(), lastUI.H());
        }
    }

    @Override
    public final boolean onTouch(org.andengine.input.a.a_2 event) {
        // Answers with active regardless of the event.
        return active;
    }

    @Override
    public final void onTouchExit() {

    }

    /**
     * Deactivating halts the controls, passes 0.7 to b, hides the hint overlay and deactivates the
     * panel. Activating does none of this and leaves the hint to restart. x_2 gets value, z_2 gets
     * its negation, and active is written last.
     */
    public final void setActive(boolean value) {
        boolean hidden;
        hidden = false;
        if (!value) {
            replayControls.halt();
            b(0.7F);
            hintOverlay.setVisible(false);
            hintPanel.setActive(false);
        }
        x_2 = value;
        if (!value) {
            hidden = true;
        }
        z_2 = hidden;
        active = value;
    }

    public final boolean isActive() {
        return active;
    }

    public final SlidingSprite getReplayControls() {
        return replayControls;
    }

    public final HintOverlay getHintOverlay() {
        return hintOverlay;
    }


    /**
     * Holds the instruction text in content. startPulse shows the overlay and attaches a single
     * pulse modifier, and setVisible(false) passes 0 to content's b.
     */
    public final class HintOverlay extends org.andengine.entity.d.f implements TouchTarget {
        private final org.andengine.entity.a_2 content;
        private org.andengine.entity.b.h pulse;
        private boolean visible;


        public HintOverlay(GameContext ctx, org.andengine.entity.g.d dParent,
                           float x, float y, float width, float height) {
            super(x, y, width, height, ctx.getRenderer());
            content = new UpdatingContainer();
            e(content);
            float textX = 340F * AppConstants.scaleX;
            // Reads dParent.H() only at construction, so later moves of the playfield do not shift
            // the text.
            float textY = dParent.H();
            float wrapWidth = 500F * AppConstants.scaleX;
            com.velvivia.catchmyberry.resources.LocalizedText instruction = ctx.getResourceRegistry().find("use_hints_instruction");
            LocalizedText text = new LocalizedText(textX, textY, ctx.getFontManager(), instruction, FontManager.Alignment.PRIMARY, new org.andengine.entity.text.c(TextWrapper.getLocaleBreakMode(), wrapWidth, org.andengine.util.adt.a.a.b), ctx.getRenderer());
            text.b_(0.6F);
            text.s(0.0F);
            ctx.getLanguageManager().registerText(text);
            content.e(text);
            // content starts with b(0.0F), the same value that setVisible(false) gives it.
            content.b(0.0F);
        }

        @Override
        public final boolean onTouch(org.andengine.input.a.a_2 event) {
            // Answers with visible regardless of the event.
            return visible;
        }

        @Override
        public final void onTouchExit() {

        }

        /**
         * Makes the overlay visible. The first call creates the pulse with 0.85 and attaches it to
         * content; later calls call c() on the stored pulse instead of attaching another.
         */
        public final void startPulse() {
            setVisible(true);
            org.andengine.entity.b.h pulse = this.pulse;
            if (pulse == null) {
                pulse = this.pulse = new org.andengine.entity.b.h(0.85F);
                pulse.a(false);
                content.a(pulse);
            } else {
                pulse.c();
            }
        }

        /**
         * Passes 0.7 or 0 to its own b, sets x_2 to value and z_2 to its negation. content gets
         * b(0.0F) only when hiding, so showing leaves content's value unchanged.
         */
        public final void setVisible(boolean value) {
            org.andengine.entity.a_2 container = content;
            if (!value) {
                container.b(0.0F);
            }

            b(value ? 0.7F : 0);
            x_2 = value;
            z_2 = !value;
            visible = value;
        }

        public final boolean isVisible() {
            return visible;
        }
    }
}
