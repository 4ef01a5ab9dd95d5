/*
 * Shows the player's lives with a countdown to the next life, a localized "full" label when there
 * is no countdown, or an animated infinite icon when LivesManager reports ad removal. updateState
 * reads LivesManager, sets the flags of each part and handles a one-second repeating timer whose
 * callback decrements remainingSeconds and redraws the countdown until it reaches zero, then calls
 * updateState again. The plus button calls openShop, which subclasses can override because it is
 * protected and the class is not final.
 */
package com.velvivia.catchmyberry.map;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.core.Achievements;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.LivesManager;
import com.velvivia.catchmyberry.core.TouchScene;
import com.velvivia.catchmyberry.language.LanguageManager;
import com.velvivia.catchmyberry.language.LocalizedText;
import com.velvivia.catchmyberry.menu.FittingText;
import com.velvivia.catchmyberry.menu.SpriteFactory;
import com.velvivia.catchmyberry.menu.TouchableEntity;
import com.velvivia.catchmyberry.resources.ResourceRegistry;
import com.velvivia.catchmyberry.util.VectorMath;

import org.andengine.input.a.a_2;

public class CountdownPanel extends org.andengine.entity.g.e {

    protected final GameContext gameContext;

    protected final FittingText timeText;
    protected final TouchableEntity actionButton;

    private FittingText shadowText;
    private FittingText countText;
    private org.andengine.engine.b.c.b timer;
    private LocalizedText resultPanel;
    private org.andengine.entity.g.d bonusFrame;

    /**
     * Seconds left until the next life; set from LivesManager in updateState and decremented once
     * per timer tick.
     */
    private long remainingSeconds;

    public CountdownPanel(GameContext context, TouchScene scene, float xCoordinate, float yCoordinate) {
        super(xCoordinate, yCoordinate, context.getTextures().uiBalanceBar, context.getRenderer());

        this.gameContext = context;

        GameTextures gameScene = context.getTextures();
        org.andengine.opengl.a.e vertexBufferObjectManager = context.getRenderer();
        FontManager fontMgr = context.getFontManager();
        LanguageManager resources = context.getLanguageManager();
        ResourceRegistry store = context.getResourceRegistry();

        b(0);

        org.andengine.entity.g.d frame;

        frame = new org.andengine.entity.g.d(0, 5f * AppConstants.scaleX + O * 0.5f, gameScene.uiBerriesIcon.a(0), vertexBufferObjectManager);
        e(frame);

        TouchableEntity button = new TouchableEntity(185f * AppConstants.scaleX, O * 0.5f, gameScene.uiPlusIcon, vertexBufferObjectManager) {

            @Override
            public final boolean onTouchDown(a_2 event) {
                openShop();
                return super.onTouchDown(event);
            }

        };

        button.b_(0.9f);
        button.moveTouchAnchor(0.9f, 1.15f);
        button.enableTouch();
        scene.onEvent(button);
        e(button);
        this.actionButton = button;

        FittingText text = new FittingText(I() - 70f * AppConstants.scaleX, K() * 0.5f + 3f * AppConstants.scaleX
                , fontMgr.subtitleFont, "", 30, vertexBufferObjectManager);

        text.s(1);
        e(text);
        this.timeText = text;

        // The count and its shadow share the font and a 10-character capacity; the shadow's x is 2
        // scaled units larger and its y 3 scaled units smaller.
        float countY = K() * 0.5f + 3f * AppConstants.scaleX;
        text = new FittingText(0, countY, fontMgr.subtitleFont, "", 10, vertexBufferObjectManager);

        float shadowY = countY - 3f * AppConstants.scaleX;
        FittingText shadowText = new FittingText(2f * AppConstants.scaleX, shadowY, fontMgr.subtitleFont, "", 10, vertexBufferObjectManager);
        shadowText.a(org.andengine.util.adt.c.a.b_3);
        shadowText.b(0.35f);

        e(shadowText);
        e(text);

        this.shadowText = shadowText;
        this.countText = text;

        final CountdownPanel self = this;

        // On each tick the callback decrements remainingSeconds; at zero or below it calls
        // updateState to re-read LivesManager, otherwise it only redraws the countdown. Starting
        // from 2, one tick redraws the text for 1 and the next calls updateState.
        timer = new org.andengine.engine.b.c.b(1, true, new org.andengine.engine.b.c.a() {

            @Override
            public final void a() {
                --self.remainingSeconds;
                if (self.remainingSeconds <= 0.0f)
                    self.updateState();
                else
                    self.refreshTimer();
            }

        });

        // The "full" label is fitted to a 124 by 45 scaled box, at x equal to I() minus 90 scaled
        // units and at the y returned by timeText.H().
        float fullMaxWidth = 124f * AppConstants.scaleX;
        final float fullMaxHeight = 45f * AppConstants.scaleX;
        float fullMinX = I() - 90f * AppConstants.scaleX;

        LocalizedText localized = new LocalizedText(fullMinX, timeText.H(), fontMgr,
                store.find("full"), FontManager.Alignment.SECONDARY, vertexBufferObjectManager);

        localized.fitTo(fullMaxWidth, fullMaxHeight);
        localized.a_(false);
        localized.d(true);
        e(localized);
        resources.registerText(localized);
        this.resultPanel = localized;

        frame = new org.andengine.entity.g.d(115f * AppConstants.scaleX, shadowY, gameScene.uiInfiniteIcon, vertexBufferObjectManager);

        frame.a_(false);
        frame.d(true);

        // The starting b_ value 0.87 matches the first and last bounds of the modifier chain,
        // which passes through 0.92 in between.
        frame.b_(0.87f);
        frame.a(new org.andengine.entity.b.k(new org.andengine.entity.b.s(
                new org.andengine.entity.b.c(1f),
                new org.andengine.entity.b.r(1.5f, 0.87f, 0.92f, org.andengine.util.modifier.a.f.a()),
                new org.andengine.entity.b.r(1.5f, 0.92f, 0.87f, org.andengine.util.modifier.a.g.a())))
        );

        frame.e(SpriteFactory.create(10f * AppConstants.scaleX, 18f * AppConstants.scaleX,
                0.3f, 1, 0f, gameScene.star, vertexBufferObjectManager, 3.5f));

        frame.e(SpriteFactory.create(50f * AppConstants.scaleX, 6f * AppConstants.scaleX,
                0.4f, 0.8f, 2.5f, gameScene.star, vertexBufferObjectManager, 3.5f));

        e(frame);
        this.bonusFrame = frame;
    }

    /**
     * Formats remainingSeconds with LivesManager.formatCountdown and rescales the text to a 90 by
     * 45 scaled target.
     */
    private void refreshTimer() {
        FittingText countdownText = this.timeText;
        countdownText.a(LivesManager.formatCountdown(gameContext.getResourceRegistry(), remainingSeconds));
        countdownText.b_(VectorMath.minScale(90f * AppConstants.scaleX, 45f * AppConstants.scaleX, countdownText.I(), countdownText.K()));
    }

    public final void updateState() {
        LivesManager analytics = gameContext.getLivesManager();
        boolean unlimitedHeart = analytics.hasAdRemoval();

        shadowText.a_(!unlimitedHeart);
        countText.a_(!unlimitedHeart);
        bonusFrame.a_(unlimitedHeart);
        bonusFrame.d(!unlimitedHeart);

        // The timer is always passed to b first and to a only when lives are limited and a
        // countdown exists, so repeated calls never pass it to a twice without b in between.
        b(timer);

        long countdown = analytics.getSecondsToNextLife();
        // getSecondsToNextLife returns -1 when there is no countdown; that skips the timer and
        // gives the "full" label's flag true.
        boolean infiniteTimer = countdown == -1;

        if (!unlimitedHeart) {
            if (!infiniteTimer) {
                a(timer);
                // remainingSeconds is set before refreshTimer so the first text drawn shows the
                // new value rather than the old one.
                remainingSeconds = countdown;
                refreshTimer();
            }

            int countNumber = analytics.getLives();
            // A lives value of -1 is shown as 20; any other value is shown as is.
            if (countNumber == -1)
                countNumber = 20;

            String number = String.valueOf(countNumber);
            FittingText countdownText = countText, shadowText = this.shadowText;

            countdownText.a(number);
            shadowText.a(number);

            float targetWidth = 45f * AppConstants.scaleX;
            float targetHeight = 40f * AppConstants.scaleX;

            // One scale, computed from the count text, is applied to both texts so the shadow
            // stays the same size as the count.
            float countScale = VectorMath.minScale(targetWidth, targetHeight, countdownText.I(), countdownText.K());
            countdownText.b_(countScale);
            shadowText.b_(countScale);
        }

        // The count texts and the infinite icon depend on unlimitedHeart alone; timeText and the
        // button get true only with a finite countdown and the label only without one, so at most
        // one of timeText and the label gets true.
        timeText.a_(!unlimitedHeart && !infiniteTimer);
        resultPanel.a_(!unlimitedHeart && infiniteTimer);
        actionButton.a_(!unlimitedHeart && !infiniteTimer);
        actionButton.setActive(!unlimitedHeart && !infiniteTimer);

        b(unlimitedHeart || (infiniteTimer) ? 1 : 0);
    }

    /**
     * Plays a click and vibrates, without changing scene.
     */
    protected void openShop() {
        GameContext context = gameContext;
        AudioManager audio = context.getAudioManager();
        Achievements achievements = context.getAchievements();

        audio.buttonClickSound.play();
        achievements.onButtonPressed();
    }

}
