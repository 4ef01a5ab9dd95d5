/*
 * A dynamic, bullet-flagged box that explodes in two stages. trigger places an effect sprite at
 * the body's pixel position and starts its animation, whose listener freezes the box when it ends.
 * The next onBeforeStep deactivates the body, plays the explosion sound and applies an Explosion
 * of radius five times I() with explosionForce. reset hides the effect again and clears any
 * pending blast.
 */
package com.velvivia.catchmyberry.actor;

import static com.velvivia.catchmyberry.AppConstants.pixelToMeterRatio;
import static com.velvivia.catchmyberry.AppConstants.scaleX;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.Listener;
import com.velvivia.catchmyberry.menu2.TextureSet;
import com.velvivia.catchmyberry.physics.Explosion;
import com.velvivia.catchmyberry.physics.FixtureDefs;
import com.velvivia.catchmyberry.physics.FixedStepWorld.StepListener;

import org.andengine.entity.g.a_2;

public final class ImpactSensor extends Hazard implements StepListener {

    /**
     * True only from trigger until the next onBeforeStep, which consumes it; after that, trigger
     * can succeed again.
     */
    private boolean triggered = false;
    private final org.andengine.a.a.a.d physicsWorld;
    /**
     * Stays 0 unless setExplosionForce is called before the blast step.
     */
    private float explosionForce;
    private final a_2 effectSprite;
    private final a_2.a finishListener;

    public ImpactSensor(AudioManager audioManager,
                        org.andengine.opengl.texture.b.b hink,
                        org.andengine.opengl.texture.b.c textureRegion,
                        org.andengine.opengl.a.e vbom,
                        org.andengine.a.a.a.d physicsWorld) {
        super(audioManager, hink, vbom);
        a_(110 * scaleX, 109 * scaleX);

        this.physicsWorld = physicsWorld;
        body = org.andengine.a.a.a.c.a(physicsWorld, this, BodyDef.BodyType.DynamicBody, FixtureDefs.frictionFixture);
        body.setUserData(this);
        body.setBullet(true);
        physicsWorld.a(new org.andengine.a.a.a.a_2(this, body, true));

        // The effect starts at (0, 0) with the same two flags that reset restores. Its texture
        // region is separate from the box's own.
        a_2 effect = new a_2(0f, 0f, textureRegion, vbom);
        effect.a_(false);
        effect.d(true);
        effect.b_(1.5f);
        effectSprite = effect;

        final ImpactSensor self = this;
        this.finishListener = new Listener() {

            @Override
            public final void a(a_2 sprite) {
                // finished!
                self.freeze();
            }
        };
    }

    public final void setExplosionForce(float force) {
        this.explosionForce = force;
    }

    /** Sets the box off; false when it is already going off. */
    public final boolean trigger() {
        // triggered rejects a second call made before the step has run the explosion.
        if (!triggered) {
            a_(false);
            d(true);
            triggered = true;

            final a_2 effect = this.effectSprite;
            final Vector2 pos = body.getPosition();
            // Body position is multiplied by pixelToMeterRatio here, the reverse of the division by
            // pixelToMeterRatio in onBeforeStep.
            effect.c_(pos.x * pixelToMeterRatio, pos.y * pixelToMeterRatio);

            effect.a_(true);
            effect.d(false);
            // finishListener calls freeze, so the item becomes frozen when the effect ends,
            // separately from the explosion step.
            effect.a(70L, false, finishListener);
            return true;
        }
        return false;
    }

    @Override
    public final void onBeforeStep(float step) {
        if (triggered) {
            // The body is deactivated here, inside the step callback, rather than in trigger; the
            // explosion follows in the same callback.
            body.setActive(false);
            // Sprite values are divided by pixelToMeterRatio for the world. For example, I() of 20
            // with a ratio of 32 gives a radius of 100 / 32 = 3.125.
            final float originX = G() / pixelToMeterRatio;
            final float originY = H() / pixelToMeterRatio;
            final float radius  = I() * 5f / pixelToMeterRatio;
            game.explosion1Sound.b();
            Explosion.getInstance().explode(physicsWorld, originX, originY, radius, explosionForce);
            triggered = false;
        }
    }

    @Override
    public final void onAfterStep(float dt) {

    }

    @Override
    public final void x_() {
        D().e(effectSprite);
    }

    @Override
    public final void v_() {
        effectSprite.Y();
    }

    @Override
    public final void render(GameTextures resources, TextureSet textures) {
        super.render(resources, textures);
        // The explosion effect texture is added after whatever the superclass adds.
        textures.addTexture(resources.effectExplosion);
    }

    @Override
    public final void reset() {
        super.reset();
        effectSprite.p();
        effectSprite.a_(false);
        effectSprite.d(true);
        // Clearing triggered drops a pending explosion that the step has not yet consumed.
        triggered = false;
    }

    @Override
    public final int size() {
        return 29;
    }
}
