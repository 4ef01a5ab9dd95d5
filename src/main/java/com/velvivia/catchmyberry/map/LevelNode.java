/*
 * Base class for the touchable doors on the map. Each node holds a background entity whose bounds
 * are its touch area and a container with a coin icon and the coin cost. Subclasses pass a default
 * and a completed frame, then position background and container. refresh reads GamePreferences: a
 * cleared level selects completedFrame, hides the cost and is inactive; otherwise the default
 * frame and the cost are shown, and activity follows hasEnoughStars. The constructor calls
 * refresh, so every node starts in step with saved progress.
 */
package com.velvivia.catchmyberry.map;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.menu.FittingText;
import com.velvivia.catchmyberry.menu.TouchableShape;

import org.andengine.entity.a_2;

public abstract class LevelNode extends TouchableShape implements Refreshable {

    private final GamePreferences progress;
    private final LevelListener listener;
    protected final a_2 background;
    protected final a_2 container;
    private final int defaultFrame;
    private final int requiredCoins;
    /**
     * Holds requiredRelicCount and is compared with getWorldProgress. requiredCoins, by contrast,
     * is compared with getWorldStars in isUnlocked.
     */
    private final int requiredStars;
    private final int levelId;
    private final int completedFrame;

    public LevelNode(final GameContext res, final LevelListener listener, final int levelId, final int requiredCoins, final int requiredRelicCount, final float nodeX, final float nodeY, final int defaultFrame, final int completedFrame) {
        super(nodeX, nodeY, res.getTextures().mapDoors, res.getRenderer());
        progress = res.getPreferences();
        this.listener = listener;
        this.levelId = levelId;
        this.requiredCoins = requiredCoins;
        this.requiredStars = requiredRelicCount;
        this.defaultFrame = defaultFrame;
        this.completedFrame = completedFrame;

        final org.andengine.opengl.a.e engine = res.getRenderer();
        final FontManager fontManager = res.getFontManager();
        final GameTextures textures = res.getTextures();

        moveTouchAnchor(1f, 1.15f);
        z();
        enableTouch();
        releaseTouch();

        background = new org.andengine.entity.d.f(0f, 0f, 100 * AppConstants.scaleX, 120 * AppConstants.scaleX,
                engine);
        background.b(0f, 0f, 0f, 0f);
        e(background);

        // The local shadows the final field until the assignment after e(container), because the
        // field can be set only once.
        final a_2 container = new a_2();
        container.g(44 * AppConstants.scaleX);
        final org.andengine.entity.g.e coin = new org.andengine.entity.g.e(0f, container.K(), textures.uiCoins, engine);
        coin.b(1);
        coin.b_(0.22f);
        coin.t(1f);
        container.e(coin);

        // The cost text is fixed at construction from requiredCoins; refresh never changes it.
        final FittingText costText = new FittingText(0f, 0f, fontManager.subtitleFont,
                String.valueOf(requiredCoins), engine);
        costText.b_(0.4f);
        costText.t(0f);
        container.e(costText);

        e(container);
        this.container = container;

        refresh();
    }

    @Override
    public final boolean onTouchMove(final org.andengine.input.a.a_2 touchEvent) {
        // Hit-test the touch against the background's local bounds
        final float[] coords = background.j(touchEvent.b(), touchEvent.c());
        // True only when the local point lies within 0..I() by 0..K() of background, edges
        // included. For example, if I() is 100, x = 100 is inside and x = 101 is outside.
        return !(coords[0] < 0 || coords[0] > background.I() || coords[1] < 0 || coords[1] > background.K());
    }

    @Override
    public final boolean onTouchDown(final org.andengine.input.a.a_2 touchEvent) {
        // The listener is told before the superclass handles the touch.
        listener.onNodeSelected(this);
        return super.onTouchDown(touchEvent);
    }

    @Override
    public final void refresh() {
        final boolean isCleared = isCleared();

        // A cleared node is never active. An uncleared node becomes active once world progress
        // reaches requiredStars, even if the coin cost is not met, because isUnlocked checks the
        // cost separately.
        setActive(!isCleared ? hasEnoughStars() : false);

        container.a_(!isCleared ? true : false);
        b(isCleared ? completedFrame : defaultFrame);
    }

    public final boolean isCleared() {
        return progress.isDoorOpen(levelId);
    }

    private boolean hasEnoughStars() {
        return progress.getWorldProgress() >= requiredStars;
    }

    public final boolean isUnlocked() {
        // Needs both the progress threshold and at least requiredCoins world stars. For example,
        // requiredCoins 30 with 29 world stars returns false.
        return hasEnoughStars() && progress.getWorldStars() >= requiredCoins;
    }

    public final int getLevelId() {
        return levelId;
    }

    public final int getRequiredCoins() {
        return requiredCoins;
    }

}
