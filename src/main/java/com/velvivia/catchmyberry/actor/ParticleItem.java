/*
 * A static piece with two bodies: a 16-point chain loop as the solid part, and a thin static
 * sensor box whose user data is an ImpulseSource, so a contact on the sensor can reach this item.
 * onImpact starts or repeats an effect on a child impact sprite and plays the trampoline bounce
 * sound for strong hits. recycle, reset and setTransform keep the sensor body in step with the
 * main body.
 */
package com.velvivia.catchmyberry.actor;

import static com.velvivia.catchmyberry.AppConstants.pixelToMeterRatio;
import static com.velvivia.catchmyberry.AppConstants.scaleX;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.menu2.TextureSet;
import com.velvivia.catchmyberry.physics.BodyUtils;
import com.velvivia.catchmyberry.physics.FixtureDefs;

public final class ParticleItem extends Hazard {

    /**
     * Static scratch for the sensor position in setTransform, shared by all instances.
     */
    private static final float[] tmpPosition = new float[2];

    private final Body sensorBody;
    private final org.andengine.entity.g.d impactSprite;
    private org.andengine.entity.b.r impactEffect;

    public ParticleItem(final AudioManager audioManager,
                        final org.andengine.opengl.texture.b.b textureRegion,
                        final org.andengine.opengl.texture.b.b impactRegion,
                        final org.andengine.opengl.a.e vbom,
                        final org.andengine.a.a.a.d physicsWorld) {
        super(audioManager, textureRegion, vbom);
        a_(206 * scaleX, 58 * scaleX);

        final float w = N;
        final float width  = w / pixelToMeterRatio;
        // Width comes from N, but height uses 97 * scaleX rather than the 58 * scaleX passed to
        // a_. With scaleX 1, for example, y8 is 0.56773 * 97, about 55.07 pixels before conversion
        // to meters.
        final float height = 97 * scaleX / pixelToMeterRatio;

        final float x1 = -0.50430f * width;
        final float y1 = -0.25361f * height;
        final float x2 = -0.40095f * width;
        final float y2 = -0.25361f * height;
        final float x3 = -0.27143f * width;
        final float y3 = 0.05567f * height;
        final float x4 = 0.29048f * width;
        final float y4 = 0.03505f * height;
        final float x5 = 0.39524f * width;
        final float y5 = -0.27423f * height;
        final float x6 = 0.48571f * width;
        final float y6 = -0.26392f * height;
        final float x7 = 0.46190f * width;
        final float y7 = 0.16907f * height;

        final float x71 = 0.49524f * width;
        final float y71 = 0.45773f * height;
        final float x8  = 0.49524f * width;
        final float y8  = 0.56773f * height;
        final float x9  = 0.41524f * width;
        final float y9  = 0.56773f * height;

        final float x10 = 0.41524f * width;
        final float y10 = 0.45773f * height;
        final float x11 = -0.41048f * width;
        final float y11 = 0.45773f * height;
        final float x12 = -0.41048f * width;
        final float y12 = 0.56773f * height;
        final float x13 = -0.50000f * width;
        final float y13 = 0.56773f * height;


        final float x14 = -0.50000f * width;
        final float y14 = 0.45773f * height;
        final float x15 = -0.46190f * width;
        final float y15 = 0.16907f * height;


        final Vector2[] vectors = new Vector2[] {
                new Vector2(x1, y1), new Vector2(x2, y2),
                new Vector2(x3, y3), new Vector2(x4, y4),
                new Vector2(x5, y5), new Vector2(x6, y6),
                new Vector2(x7, y7), new Vector2(x71, y71),
                new Vector2(x8, y8), new Vector2(x9, y9),
                new Vector2(x10, y10), new Vector2(x11, y11),
                new Vector2(x12, y12), new Vector2(x13, y13),
                new Vector2(x14, y14), new Vector2(x15, y15)
        };
        
        final ChainShape shape = new ChainShape();
        // createLoop joins the last vertex back to the first, so (x15, y15) connects to (x1, y1).
        // A chain shape has no area, so only its edges collide.
        shape.createLoop(vectors);
        final BodyDef bd = new BodyDef();
        bd.type = BodyDef.BodyType.StaticBody;
        body = physicsWorld.a(bd);
        // Density 0 has no effect on a static body, which Box2D does not move.
        body.createFixture(shape, 0f);
        body.setUserData(this);
        // The ChainShape holds native memory in libGDX and needs dispose. The fixture keeps its
        // own copy, so disposing after createFixture leaves the body intact.
        shape.dispose();

        final float[] middleCoords = u_();
        final float middleX = middleCoords[0];
        final float middleY = middleCoords[1];
        // The sensor box is 30 * scaleX narrower than N and 10 * scaleX tall; N = 206 with scaleX
        // 1 gives 176 by 10.
        final float effectWidth = w - (30 * scaleX);
        final float effectHeight = 10 * scaleX;
        sensorBody = org.andengine.a.a.a.c.a(physicsWorld, middleX, middleY, effectWidth, effectHeight,
                BodyDef.BodyType.StaticBody,
                FixtureDefs.glassFixture);
        // The main body's user data is the item itself, while this body carries an ImpulseSource,
        // so contact code can tell the two apart and still reach the item through getParticle.
        sensorBody.setUserData(new ImpulseSource(this));

        final float impactX = w * 0.5f;
        final float impactY = 30 * scaleX;
        // The impact sprite sits at half of N across and 30 * scaleX up, as a child of this item.
        impactSprite = new org.andengine.entity.g.d(impactX, impactY, impactRegion, vbom);
        impactSprite.t(0f);
        impactSprite.n(0f);
        e(impactSprite);
    }

    public final void onImpact(ContactImpulse impulse) {
        // The first impact creates the effect and attaches it to impactSprite; later impacts call
        // c() on that same effect, so each item holds one effect at most.
        if (impactEffect == null) {
            final org.andengine.entity.b.r newEffect = new org.andengine.entity.b.r(0.5f, 1f, 1f, 0.8f, 1f,
                    org.andengine.util.modifier.a.c.a());
            newEffect.a(false);
            impactSprite.a(newEffect);
            impactEffect = newEffect;
        } else {
            impactEffect.c();
        }

        float[] normalImpulses = impulse.getNormalImpulses();
        // Only the first normal impulse is checked: 39.9 stays silent and 40 plays the sound.
        float impactStrength = normalImpulses[0];
        if (impactStrength >= 40) {
            game.trampolineBounceSound.b();
        }
    }

    @Override
    public final void render(GameTextures resources, TextureSet textures) {
        super.render(resources, textures);
        textures.addTexture(resources.figureTrampoline2);
    }

    @Override
    public final void recycle() {
        super.recycle();
        // The sensor is reactivated along with the main body that super.recycle activates.
        sensorBody.setActive(true);
    }

    @Override
    public final void reset() {
        super.reset();
        sensorBody.setActive(false);
        final org.andengine.entity.b.r effect = this.impactEffect;
        // Only an existing effect whose a() is false gets a(b(), impactSprite); before any impact,
        // nothing happens here.
        if ((effect != null) && !effect.a()) {
            effect.a(effect.b(), impactSprite);
        }
    }

    @Override
    public final void setTransform(float x, float y, float rotation) {
        super.setTransform(x, y, rotation);
        // sensor is offset by 50 units on y and turned with the item around its position
        tmpPosition[0] = x;
        // Example: x 100, y 200 and scaleX 1 start tmpPosition at (100, 250), before
        // org.andengine.util.d.b.a adjusts it about (100, 200) using 360 - rotation.
        tmpPosition[1] = y + 50 * scaleX;
        org.andengine.util.d.b.a(tmpPosition, 360f - rotation, x, y);
        BodyUtils.setBodyPosition(sensorBody, tmpPosition[0], tmpPosition[1], rotation);
    }
    /**
     * An inner class, so each instance also holds a reference to the ParticleItem that created it,
     * besides the particle field.
     */
    public final class ImpulseSource {
        final ParticleItem particle;
        public ImpulseSource(ParticleItem particle) {
            this.particle = particle;
        }
        public final ParticleItem getParticle() {
            return particle;
        }
    }

    @Override
    public final int size() {
        return 11;
    }
}
