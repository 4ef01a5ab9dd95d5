/*
 * Runs a padlock sprite through either a reset or an unlock sequence. The constructor builds a
 * child indicator sprite once. resetState returns the lock to startX, startY and BASE_SCALE and
 * passes true to the indicator's a_. startShake and setTriggered(false) both reset first, then set
 * the a_ and d flags to opposite values. setTriggered(true) passes false to the indicator's a_,
 * plays successSound, runs the listener and attaches a long modifier chain that is built on the
 * first trigger and reused on later ones.
 */
package com.velvivia.catchmyberry.menu;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.Action;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.particle2.BezierModifier;

import org.andengine.entity.b.c;
import org.andengine.entity.b.j;
import org.andengine.entity.b.o;
import org.andengine.entity.b.q;
import org.andengine.entity.b.r;
import org.andengine.entity.b.s;
import org.andengine.entity.g.d;
import org.andengine.entity.g.e;
import org.andengine.util.modifier.IModifier;

/** Padlock that shakes, grows and flies away spinning when unlocked. */
public final class ShakeEntity extends d {
    private static final float BASE_SCALE = 0.3F;

    private final Action listener;
    private final GameContext context;
    private final float startX;
    private final float startY;
    private final e indicator;

    /**
     * This stays null until the first setTriggered(true) and then holds the same chain, which
     * resetState hands to b on every later reset.
     */
    private j pendingModifier;

    public ShakeEntity(GameContext context, Action listener, float startX, float startY) {
        super(startX, startY, context.getTextures().uiLock2, context.getRenderer());
        this.context = context;
        this.listener = listener;
        this.startX = startX;
        this.startY = startY;
        b_(BASE_SCALE);

        GameTextures graphics = context.getTextures();
        org.andengine.opengl.a.e vbo = context.getRenderer();
        // The indicator is placed at half of I() across and 5 scaled units past K(). Its b_ value
        // is 0.75 divided by P().
        e indicatorSprite = new e(I() * 0.5F, K() + 5 * AppConstants.scaleX, graphics.uiStars, vbo);
        indicatorSprite.b_(0.75F / P());
        indicatorSprite.b(3);
        e(indicatorSprite);
        indicator = indicatorSprite;
    }

    private void resetState() {
        if (pendingModifier != null) {
            b(pendingModifier);
        }

        indicator.a_(true);
        c_(startX, startY);
        b_(BASE_SCALE);
        a_(0F);
    }

    public final void startShake() {
        resetState();
        a_(true);
        d(false);
    }

    public final void setTriggered(boolean triggered) {
        resetState();

        if (!triggered) {
            a_(false);
            d(true);
            return;
        }

        a_(true);
        d(false);
        indicator.a_(false);

        AudioManager audioManager = context.getAudioManager();
        audioManager.successSound.b();

        // listener may be null. The success sound plays either way, and the listener runs before
        // the chain is attached.
        if (listener != null) listener.execute();

        if (pendingModifier == null) {
            float sx = startX;
            float sy = startY;
            // Example: with scaleX 1 and screenHeight 800, a start of (100, 200) gives a target of
            // (-60, -680).
            float targetX = sx - 160 * AppConstants.scaleX;
            float targetY = sy - 1.1f * AppConstants.screenHeight;

            // After a 0.8 c, the first o holds three parts: six q steps alternating between -15
            // and 15 (6 × 0.15 = 0.9), an r from 0.3, equal to BASE_SCALE, down to 0.225 (0.75 ×
            // 0.3) over that same 0.9, and a 0.7 c whose listener plays missionUnlockSound. The
            // second o's listener sets a_ false and d true, the pair setTriggered(false) uses.
            // That o also holds an r from 0.225 to 0.5, the Bezier path and a q to -2160, six
            // times 360, each lasting 3.5 except the 0.9 r.
            pendingModifier = new s(
                    new c(0.8f),
                    new o(
                            new s(
                                    new q(0.15f, -15f, 15f),
                                    new q(0.15f, 15f, -15f),
                                    new q(0.15f, -15f, 15f),
                                    new q(0.15f, 15f, -15f),
                                    new q(0.15f, -15f, 15f),
                                    new q(0.15f, 15f, -15f)
                            ),
                            new r(0.9f, 0.3f, 0.22500001f, org.andengine.util.modifier.a.q.a()),
                            new c(0.7f, new j.a() {
                                @Override
                                public final void a(IModifier item, Object iEntity) {
                                    audioManager.missionUnlockSound.b();
                                }

                                @Override
                                public final void a_(Object iEntity) {

                                }
                            })),

                    new o(
                            new j.a() {
                                @Override
                                public final void a(IModifier item, Object iEntity) {
                                    ShakeEntity.this.a_(false);
                                    ShakeEntity.this.d(true);
                                }

                                @Override
                                public final void a_(Object iEntity) {

                                }
                            },
                            new r(0.9f, 0.22500001f, 0.5f, org.andengine.util.modifier.a.e.a()),
                            new BezierModifier(3.5f, sx, sy, targetX, sy, targetX, sy, targetX, targetY, org.andengine.util.modifier.a.e.a()),
                            new q(3.5f, 0f, -2160f)
                    )
            );
            pendingModifier.a(false);
        } else {
            // Later triggers call c() on the cached chain instead of building a new one. Because
            // startX and startY are final, the path values captured at the first build still match
            // the fields.
            pendingModifier.c();
        }
        a(pendingModifier);
    }
}
