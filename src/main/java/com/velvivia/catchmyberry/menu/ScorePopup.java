/*
 * A coin counter label with a coin icon: refresh() writes the stored coin total, show() runs a
 * one-shot sequence on label, and pulse() runs a separate sequence on the popup itself. The show
 * sequence writes the pre-bonus total, then "+bonus", then the pre-bonus total again. It ends with
 * CountUpModifier writing rounded values between the two totals. reset() calls a() with each
 * sequence's item when its a() returns false, then refreshes.
 */
package com.velvivia.catchmyberry.menu;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;

import org.andengine.entity.b.c;
import org.andengine.opengl.a.e;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.a.b;

public final class ScorePopup extends AlignedLabel {

    private final GameContext context;

    /**
     * These are kept in fields because the listeners built on the first show() read them when they
     * fire; later calls only overwrite them.
     */
    private String startingScoreText;
    private String signedText;

    private c fadeIn;
    private CountUpModifier countUp;
    private c pulseModifier;
    private org.andengine.entity.b.s sequence;
    /**
     * Built by pulse() and attached to the popup, whereas sequence is attached to label.
     */
    private org.andengine.entity.b.s fadeOut;

    public ScorePopup(float pX, float pY, GameContext gameContext) {
        this(pX, pY, gameContext, org.andengine.util.adt.a.a.a);
    }

    public ScorePopup(float pX, float pY, GameContext gameContext, int align) {
        super(pX, pY, gameContext, align);
        context = gameContext;

        GameTextures gameScene = gameContext.getTextures();
        e vertexBufferObjectManager = gameContext.getRenderer();

        /* Coin icon. */
        final org.andengine.entity.g.e coinSprite = new org.andengine.entity.g.e(40f * AppConstants.scaleX, O * 0.5f, gameScene.uiCoins, vertexBufferObjectManager);
        coinSprite.b(1);
        coinSprite.b_(0.5f);
        e(coinSprite);

        final float labelAnchorX = padding + (54f * AppConstants.scaleX);
        final float scoreY = coinSprite.H() + (5f * AppConstants.scaleX);
        label.c_(labelAnchorX, scoreY);

        // Starts empty; nothing is shown until refresh() or show() runs.
        text = "";
        layout();
    }

    public void refresh() {
        int score = context.getPreferences().getCoins();
        // A stored -1 is shown as 0.
        text = score == -1 ? "0" : String.valueOf(score);
        layout();
    }

    public void reset() {
        org.andengine.entity.b.s ani = sequence;
        // Each sequence is handed the item it was attached to: label here, the popup below.
        if (ani != null && !ani.a()) ani.a(ani.b(), label);

        ani = fadeOut;
        if (ani != null && !ani.a()) ani.a(ani.b(), this);

        refresh();
    }

    /**
     * With 120 stored coins and a bonus of 20, the text shows "100", then "+20", then "100", then
     * counts toward 120. With fewer coins than the bonus the start goes negative: 3 coins and a
     * bonus of 5 give -2.
     */
    public void show(float delay, int bonusAwarded) {
        final int newTotalScore = Math.max(0, context.getPreferences().getCoins());
        final int startingScore = newTotalScore - bonusAwarded;
        startingScoreText = String.valueOf(startingScore);
        signedText = "+" + bonusAwarded;
        setText(startingScoreText);

        // !(delay > 0) also catches 0, negatives and NaN, and all of them become 0.001.
        if (!(delay > 0f))
            delay = 0.001f;

        if (sequence == null) {
            fadeIn = new c(delay);
            final org.andengine.entity.b.i addLabel = new org.andengine.entity.b.i(0.5f, new org.andengine.entity.b.j.a() {
                @Override
                public void a(IModifier pModifier, Object pItem) {
                    setText(signedText);
                }

                @Override
                public void a_(Object pItem) {
                }
            });
            final org.andengine.entity.b.h delay1 = new org.andengine.entity.b.h(0.5f);
            final c delay2 = new c(2.0f);
            final org.andengine.entity.b.i replaceLabel = new org.andengine.entity.b.i(0.5f, new org.andengine.entity.b.j.a() {
                @Override
                public void a(IModifier pModifier, Object pItem) {
                    setText(startingScoreText);
                }

                @Override
                public void a_(Object pItem) {
                }
            });
            final org.andengine.entity.b.h delay3 = new org.andengine.entity.b.h(0.5f);
            countUp = new CountUpModifier(this, startingScore, newTotalScore);
            sequence = new org.andengine.entity.b.s(fadeIn, addLabel, delay1, delay2, replaceLabel, delay3, countUp);
            sequence.a(false);
            label.a(sequence);
        } else {
            fadeIn.a(delay);
            // The count-up gets 3.5f again, as in its constructor, with the new bounds, while
            // fadeIn takes the new delay.
            countUp.a(3.5f, startingScore, newTotalScore);
            sequence.c();
        }
    }

    public void pulse() {
        if (fadeOut == null) {
            pulseModifier = new c(0.6f);
            // P() is read only when fadeOut is first built; later calls reuse that value.
            org.andengine.entity.b.r scaleUp = new org.andengine.entity.b.r(1.1f, 0f, P(),
                    b.a());
            fadeOut = new org.andengine.entity.b.s(pulseModifier, scaleUp);
            fadeOut.a(false);
            a(fadeOut);
        } else {
            pulseModifier.a(0.6f);
            fadeOut.c();
        }
        b_(0f);
    }

    @Override
    protected void c(float secondsTick) {
        super.c(secondsTick);
    }

    final class CountUpModifier extends org.andengine.entity.b.t {

        private final ScorePopup popup;

        public CountUpModifier(ScorePopup popup, int fromScore, int toScore) {
            super(3.5f, fromScore, toScore, null,
                    org.andengine.util.modifier.a.n.a());
            this.popup = popup;
        }

        @Override
        protected void a(Object pItem, float pCurrentValue) {
            setDisplayedValue(pCurrentValue);
        }

        @Override
        protected void a(Object pItem, float pCurrentValue, float pCurrentRangeValue) {
            setDisplayedValue(pCurrentRangeValue);
        }

        private void setDisplayedValue(float pValue) {
            // Math.round(float) rounds half up, so 104.5 shows as 105 and 104.4 shows as 104.
            popup.setText(String.valueOf(Math.round(pValue)));
        }
    }
}
