/*
 * Builds a composite around two rope strips, one 12 scaled units above the origin and one below,
 * with light and glow children on the figureRailAnchor region, and stretches it between two
 * points. The constructor creates each spin and move modifier once, wraps it in a k and attaches
 * it, and keeps the inner object in a field. aimAt then calls a(...) on those kept objects to
 * retune them instead of attaching new ones. So aimAt can run repeatedly, and each call overwrites
 * the previous placement, length and speeds.
 */
package com.velvivia.catchmyberry.sprite;

import com.badlogic.gdx.math.Vector2;
import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.util.VectorMath;

public final class Aimer
extends org.andengine.entity.a_2 {
    private final org.andengine.entity.g.d upperSprite;
    private final org.andengine.entity.g.d lowerSprite;
    private final org.andengine.entity.g.e upperLight;
    private final org.andengine.entity.g.e upperGlow;
    private final org.andengine.entity.g.e lowerLight;
    private final org.andengine.entity.g.e lowerGlow;
    /**
     * These objects are kept after being wrapped and attached in the constructor, so that aimAt
     * can retune them on every call.
     */
    private final org.andengine.entity.b.q upperSpin;
    private final org.andengine.entity.b.q lowerSpin;
    private final org.andengine.entity.b.m upperMove;
    private final org.andengine.entity.b.m lowerMove;

    public Aimer(GameTextures pSprites, org.andengine.opengl.a.e pRenderer) {
        org.andengine.opengl.texture.b.c anchor = pSprites.figureRailAnchor;
        org.andengine.opengl.texture.b.b rope = pSprites.figureRailRope;
        this.s(0.0f);
        this.upperSprite = new org.andengine.entity.g.d(0.0f, -12.0f * AppConstants.scaleX, rope, pRenderer);
        this.upperSprite.s(0.0f);
        this.lowerSprite = new org.andengine.entity.g.d(0.0f, 12.0f * AppConstants.scaleX, rope, pRenderer);
        this.lowerSprite.s(0.0f);
        this.upperLight = new org.andengine.entity.g.e(0.0f, 0.0f, anchor, pRenderer);
        this.upperLight.d(-1);
        this.upperGlow = new org.andengine.entity.g.e(0.0f, 0.0f, anchor, pRenderer);
        this.upperGlow.b_(1.25f);
        this.upperGlow.b(1);
        this.lowerLight = new org.andengine.entity.g.e(0.0f, 0.0f, anchor, pRenderer);
        this.lowerLight.d(-1);
        this.lowerGlow = new org.andengine.entity.g.e(0.0f, 0.0f, anchor, pRenderer);
        this.lowerGlow.b_(1.25f);
        this.lowerGlow.b(1);
        this.e(this.upperLight);
        this.e(this.lowerLight);
        this.e(this.upperSprite);
        this.e(this.lowerSprite);
        this.e(this.upperGlow);
        this.e(this.lowerGlow);
        this.upperSpin = new org.andengine.entity.b.q(0.0f, 360.0f, 0.0f);
        this.upperGlow.a(new org.andengine.entity.b.k(this.upperSpin));
        this.lowerSpin = new org.andengine.entity.b.q(0.0f, 360.0f, 0.0f);
        this.lowerGlow.a(new org.andengine.entity.b.k(this.lowerSpin));
        // The upper and lower moves start with mirrored ranges, 0 to 32 and 32 to 0, and aimAt
        // keeps them mirrored.
        this.upperMove = new org.andengine.entity.b.m(0.0f, 0.0f, 32.0f);
        this.upperSprite.a(new org.andengine.entity.b.k(this.upperMove));
        this.lowerMove = new org.andengine.entity.b.m(0.0f, 32.0f, 0.0f);
        this.lowerSprite.a(new org.andengine.entity.b.k(this.lowerMove));
    }

    // Stretches the ropes from pFrom to pTo; pPower sets how fast they scroll and spin
    public final void aimAt(Vector2 pFrom, Vector2 pTo, float pPower) {
        // atan2 gets the x difference as its first argument, so the angle is measured from the y
        // axis. The result goes through a(...), gets 90 added, and is applied together with the
        // pFrom position.
        float angle = org.andengine.util.d.b.a((float)Math.atan2(pFrom.x - pTo.x, pFrom.y - pTo.y)) + 90.0f;
        this.c_(pFrom.x, pFrom.y);
        this.a_(angle);
        float scale = 1.0f / AppConstants.scaleX;
        float distance = VectorMath.distance(pFrom.x, pFrom.y, pTo.x, pTo.y);
        // power is the distance divided by scaleX, which puts it in unscaled units: with scaleX 2
        // and points 100 apart it is 50. Both ropes get it, then have b_ set back to scaleX.
        float power = scale * distance;
        org.andengine.entity.g.d upper = this.upperSprite;
        upper.c_(power);
        upper.aj().a(power);
        upper.an().c(upper);
        upper.b_(AppConstants.scaleX);
        org.andengine.entity.g.d lower = this.lowerSprite;
        lower.c_(power);
        lower.aj().a(power);
        lower.an().c(lower);
        lower.b_(AppConstants.scaleX);
        // The lights receive the negated angle. The lower glow and light receive the scaled
        // distance, not power.
        this.upperLight.a_(- angle);
        this.lowerGlow.k(distance);
        this.lowerLight.k(distance);
        this.lowerLight.a_(- angle);
        // Only the size of pPower counts, so its sign never matters. Worked: scaleX 1 and pPower
        // -140 give base 140, scaling 32 and offset 16. The moves get 32/140 ≈ 0.23 with ranges
        // -16..16 and 16..-16, and both spins get 140/70 = 2 with 360 to 0.
        float base = Math.abs(pPower);
        float scaling = 32.0f * AppConstants.scaleX;
        float offset = 0.5f * scaling;
        this.upperMove.a(scaling / base, - offset, offset);
        this.lowerMove.a(scaling / base, offset, - offset);
        this.upperSpin.a(base / 70.0f, 360.0f, 0.0f);
        this.lowerSpin.a(base / 70.0f, 360.0f, 0.0f);
    }
}
