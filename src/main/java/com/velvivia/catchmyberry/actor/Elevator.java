/*
 * Drives a platform that slides between a lowered and a raised position on a static base. raise
 * and lower only set a flag. onBeforeStep compares that flag with lastRaised; on a change it
 * starts a sprite modifier toward the new target and gives the kinematic platform body a matching
 * velocity. On later steps it snaps the body to the end of travel and stops it. Lever calls raise
 * and lower on its platform, and the subclasses only set idleFrame, activeFrame and size().
 */
package com.velvivia.catchmyberry.actor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.menu2.TextureSet;
import com.velvivia.catchmyberry.physics.BodyUtils;
import com.velvivia.catchmyberry.physics.FixedStepWorld;
import com.velvivia.catchmyberry.physics.FixtureDefs;
import com.velvivia.catchmyberry.util.VectorMath;

import org.andengine.a.a.a.a_2;
import org.andengine.entity.b_2;

/**
 * T is the concrete subclass itself, which lets Lever name the exact Elevator type it drives.
 */
public abstract class Elevator<T extends Elevator<T>> extends PhysicsEntity implements FixedStepWorld.StepListener {
    /**
     * Set by subclass constructors; recycle passes idleFrame to b() and activeFrame to the
     * platform sprite's b().
     */
    protected int idleFrame;
    protected int activeFrame;
    /**
     * Requested state, which raise and lower change at any time. Only the value seen at the next
     * step matters, so raise followed by lower between two steps causes no movement.
     */
    private boolean raised = false;
    /**
     * The state the current motion was started for; a mismatch with raised starts a new move.
     */
    private boolean lastRaised = false;
    private final org.andengine.entity.g.e sprite;
    private final b_2 container;
    /**
     * Created on the first move and re-aimed on later ones, so the platform sprite only ever gets
     * one such modifier.
     */
    private org.andengine.entity.b.n trail;
    private final Body platformBody;
    private static final float[] scratchOffset = new float[2];

    public final class ElevatorRef {
        private final Elevator<T> owner;

        public ElevatorRef(Elevator<T> owner) {
            this.owner = owner;
        }

        public final Elevator<T> getOwner() {
            return this.owner;
        }
    }

    public final void raise() {
        this.raised = true;
    }

    public final void lower() {
        this.raised = false;
    }

    @Override
    public final void onBeforeStep(float elapsed) {
        // A target of 0 is the lowered position. The raised target is one height above it.
        float target = 0.0F;
        boolean isRaised = this.raised;
        org.andengine.entity.g.d platform = this.sprite;
        float height = platform.K();
        float halfHeight = 0.5F * height;
        Body body = this.platformBody;
        if(isRaised != this.lastRaised) {
            float start = platform.H();
            if(isRaised) {
                target = -height;
            }

            // A full travel of one height takes 0.75 and shorter trips take proportionally less:
            // height 40, start -10 and target 0 give 0.75/40*10 = 0.1875.
            float duration = 0.75F / height * Math.abs(start - target);
            if(this.trail == null) {
                this.trail = new org.andengine.entity.b.n(duration, start, target);
                this.trail.a(false);
                platform.a(this.trail);
            } else {
                this.trail.a(duration, start, target);
            }

            float angle = org.andengine.util.d.b.b(VectorMath.normalizeAngle(90.0F - this.P));
            // Covers one height in 0.75, divided by the same scale constant used to convert body
            // positions below, so the body keeps pace with the sprite modifier; raising negates
            // the speed.
            float speed = height / 0.75F / org.andengine.a.a.a.a.a.a.a;
            if(isRaised) {
                speed = -speed;
            }

            // The velocity is (cos, sin) of an angle derived from P, times speed. It persists
            // until the end-of-travel check below zeroes it.
            body.setLinearVelocity((float)Math.cos((double)angle) * speed, speed * (float)Math.sin((double)angle));
            this.game.stoneDoorSound.b();
            // Updated last so this branch runs once per change; later steps fall through to the
            // stop check.
            this.lastRaised = isRaised;
        } else {
            // Stop the platform once it reaches the end of its travel
            Vector2 position = body.getPosition().scl(org.andengine.a.a.a.a.a.a.a);
            // local[1] is compared with ±halfHeight: with height 40, a rising body stops once
            // local y is at most -20 and a lowering one once it is at least 20.
            float[] local = j(position.x, position.y);
            boolean reachedEnd;
            if(isRaised && local[1] <= -halfHeight) {
                // halfHeight is reused as the snap coordinate: -halfHeight when raised,
                // +halfHeight when lowered.
                halfHeight = -halfHeight;
                reachedEnd = true;
            } else if(!isRaised && local[1] >= halfHeight) {
                reachedEnd = true;
            } else {
                reachedEnd = false;
                halfHeight = 0.0F;
            }

            if(reachedEnd) {
                // Maps the snap point back through i() and divides by the scale constant, so the
                // body lands exactly at the end instead of past it by part of a step.
                float[] scene = i(local[0], halfHeight);
                scene[0] /= org.andengine.a.a.a.a.a.a.a;
                scene[1] /= org.andengine.a.a.a.a.a.a.a;
                body.setTransform(scene[0], scene[1], body.getAngle());
                body.setLinearVelocity(0.0F, 0.0F);
            }
        }

    }

    @Override
    public final void onAfterStep(float elapsed) {
    }

    @Override
    public final void render(GameTextures textures, TextureSet textureSet) {
        super.render(textures, textureSet);
        textureSet.addTexture(textures.figureDoor2);
    }

    @Override
    public final void recycle() {
        super.recycle();
        this.b(this.idleFrame);
        this.sprite.b(this.activeFrame);
        this.platformBody.setActive(true);
    }

    @Override
    public final void reset() {
        super.reset();
        org.andengine.entity.b.n modifier = this.trail;
        if(modifier != null) {
            modifier.a(modifier.b(), this.sprite);
        }

        // The platform body is active only between recycle and reset.
        this.platformBody.setActive(false);
        this.sprite.l(0.0F);
        // Both false, so the next raise counts as a change and starts a move.
        this.lastRaised = this.raised = false;
    }

    @Override
    public final void setTransform(float x, float y, float rotation) {
        // Places the platform body at y + 8*scaleX and the entity at y minus half of (sprite.K() -
        // O). Each point is passed with 360 - rotation and the pivot (x, y) to b.a first.
        scratchOffset[0] = x;
        scratchOffset[1] = 8.0F * AppConstants.scaleX + y;
        org.andengine.util.d.b.a(scratchOffset, 360.0F - rotation, x, y);
        BodyUtils.setBodyPosition(this.platformBody, scratchOffset[0], scratchOffset[1], rotation);
        scratchOffset[0] = x;
        scratchOffset[1] = y - (this.sprite.K() - O) * 0.5F;
        org.andengine.util.d.b.a(scratchOffset, 360.0F - rotation, x, y);
        super.setTransform(scratchOffset[0], scratchOffset[1], rotation);
    }

    /**
     * Makes a static base box of 65 by 31 times scaleX linked to this entity. It also adds a
     * platform sprite inside a child container at (N*0.5, 8), plus a kinematic body built from
     * that sprite and tagged with an ElevatorRef.
     */
    public Elevator(AudioManager audioManager, org.andengine.opengl.texture.b.c baseRegion, org.andengine.opengl.texture.b.c platformRegion, org.andengine.opengl.a.e vertexBufferManager, org.andengine.a.a.a.d physicsWorld) {
        super(audioManager, baseRegion, vertexBufferManager);
        this.a_(81.0F * AppConstants.scaleX, 31.0F * AppConstants.scaleX);
        this.body = org.andengine.a.a.a.c.a(physicsWorld, 0.0F, 0.0F, 65.0F * AppConstants.scaleX, 31.0F * AppConstants.scaleX, BodyDef.BodyType.StaticBody, FixtureDefs.stoneFixture);
        this.body.setUserData(this);
        physicsWorld.a(new a_2(this, this.body));
        this.sprite = new org.andengine.entity.g.e(0.0F, 0.0F, platformRegion, vertexBufferManager);
        this.sprite.h(0.0F, 0.0F);
        this.container = new org.andengine.entity.a.a(N * 0.5F, 8.0F, this.sprite.I(), this.sprite.K());

        this.container.t(0.0F);
        this.container.d(-1);
        this.e(this.container);
        this.container.e(this.sprite);
        this.platformBody = org.andengine.a.a.a.c.a(physicsWorld, this.sprite, BodyDef.BodyType.KinematicBody, FixtureDefs.stoneFixture);
        this.platformBody.setUserData(new ElevatorRef(this));
    }
}
