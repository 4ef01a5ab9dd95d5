/*
 * Runs a spinning catapult hazard that captures one PhysicsEntity2, holds it at its centre, then
 * fires it along its own heading. setOccupant records the first entity to enter. onBeforeStep pins
 * that entity to the body centre for a few steps and then deactivates its body. isExpired marks a
 * locked occupant as ready, and the next onBeforeStep reactivates the body and gives it a launch
 * velocity. The fields stage, launched, readyToLaunch and finished move through that sequence in
 * order, and clearOccupant returns them all to the start.
 */
package com.velvivia.catchmyberry.actor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.Listener;
import com.velvivia.catchmyberry.entity.Timed;
import com.velvivia.catchmyberry.menu2.TextureSet;
import com.velvivia.catchmyberry.physics.BodyUtils;
import com.velvivia.catchmyberry.physics.FixedStepWorld;
import com.velvivia.catchmyberry.physics.FixtureDefs;
import com.velvivia.catchmyberry.util.VectorMath;

import org.andengine.entity.g.a_2;

/*
 * 发射功能
 * */
public class Catapult extends Hazard implements Timed, FixedStepWorld.StepListener {
    /**
     * Scratch buffer shared by every instance; setTransform fills and reads it within one call, so
     * its contents mean nothing outside that call.
     */
    private static final float[] scratchPoint = new float[2];
    /**
     * Anchor as fractions of the sprite, passed to h() in the constructor; setTransform offsets by
     * each value's distance from 0.5, which is 0.0245 and 0.022.
     */
    private static final float[] anchorRatio = {0.4755F, 0.478F};
    /**
     * Shared scratch vector; onBeforeStep sets it to the unit launch direction and scales it in
     * place by launchSpeed before passing it to setLinearVelocity.
     */
    private static final Vector2 scratchVelocity = new Vector2();
    private final org.andengine.entity.b.s wobble;
    private final org.andengine.entity.g.d board;
    private final org.andengine.entity.b.a glow;
    private final a_2 button;
    private final Listener listener;
    /**
     * -1 while empty; onBeforeStep raises it to 0 and then to 1, one step each, and locks the
     * occupant on the step that sees 1.
     */
    private int stage = -1;
    /**
     * Set by isExpired once the occupant is locked and not yet fired; the next onBeforeStep fires
     * when it sees this.
     */
    private boolean readyToLaunch;
    /**
     * True from the lock-in step until clearOccupant; it turns off the centring branch.
     */
    private boolean launched;
    /**
     * Set after firing so the launch branch runs only once per occupant.
     */
    private boolean finished;
    /**
     * Already scaled by 0.78 in setLaunchSpeed; it stays 0 until that is called.
     */
    private float launchSpeed;
    /**
     * Holds at most one entity; only setOccupant sets it and only clearOccupant nulls it.
     */
    private PhysicsEntity2 occupant;
    /**
     * Sensor twin of body, at the same centre and radius; its user data is a CatapultRef rather
     * than the Catapult.
     */
    private final Body staticBody;

    /**
     * Runs before each physics step and takes at most one of two branches: capture (centring and
     * locking) or firing.
     */
    @Override
    public final void onBeforeStep(float elapsed) {
        PhysicsEntity2 current = this.occupant;
        if(current != null && !this.launched) {
            // Keep the occupant centred on the catapult until it is locked in
            Body occupantBody = current.getBody();
            // Runs on every step before lock-in, including the lock-in step, so the occupant is
            // exactly at the world centre when it is frozen.
            occupantBody.setTransform(this.body.getWorldCenter(), occupantBody.getAngle());
            // Trace: stage is -1 at capture, so the else branch runs twice (-1 to 0, then 0 to 1)
            // and the third step with an occupant locks it.
            if(this.stage == 1) {
                occupantBody.setAngularVelocity(0.0F);
                // An inactive Box2D body takes no part in the simulation, so the occupant stays
                // where setTransform put it until firing reactivates it.
                occupantBody.setActive(false);
                this.launched = true;
                this.setGlow(true);
            } else {
                current.a_(false);
                this.game.cannonEnterSound.b();
                this.refreshWobble();
                ++this.stage;
            }
        } else if(this.readyToLaunch && !this.finished) {
            Body occupantBody = current.getBody();
            current.a_(true);
            occupantBody.setActive(true);
            this.game.cannonFireSound.b();
            a_2 launchButton = this.button;
            launchButton.d(false);
            launchButton.a(40L, false, this.listener);
            this.refreshWobble();
            // The direction comes from the catapult body's angle: the sin and cos of the value
            // below give x and y, so a value of 0 fires along (0, 1) and π/2 along (1, 0).
            float angle = org.andengine.util.d.b.b(VectorMath.normalizeAngle(90.0F - org.andengine.util.d.b.a(this.body.getAngle())));
            scratchVelocity.set((float)Math.sin((double)angle), (float)Math.cos((double)angle));
            occupantBody.setLinearVelocity(scratchVelocity.scl(this.launchSpeed));
            // Blocks a second firing; only clearOccupant resets it.
            this.finished = true;
        }

    }

    @Override
    public final void onAfterStep(float elapsed) {
    }

    @Override
    public final void restart() {
    }

    /**
     * Removes the wobble modifier, calls its c() and adds it back. It is called on each capture
     * step and when firing.
     */
    private void refreshWobble() {
        org.andengine.entity.b.s modifier = this.wobble;
        this.b(modifier);
        modifier.c();
        this.a(modifier);
    }

    // Requests the launch once an occupant is locked in and not yet fired
    @Override
    public final boolean isExpired() {
        // Once this returns true, the next onBeforeStep sets finished and later calls return
        // false; until that step, repeated calls keep returning true.
        if(this.launched && !this.finished) {
            this.readyToLaunch = true;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Wraps the Catapult as the sensor body's user data, so code reading that user data can reach
     * the owner and tell the sensor apart from the main body, whose user data is the Catapult
     * itself.
     */
    public final class CatapultRef {
        final Catapult owner;

        public CatapultRef(Catapult owner) {
            this.owner = owner;
        }

        public final Catapult getOwner() {
            return this.owner;
        }
    }

    /**
     * Builds two bodies at the sprite centre taken from u_(). One is a kinematic circle of radius
     * 66*scaleX, tied to this entity by the connector registered with physicsWorld. The other is a
     * static sensor of the same radius. The board and the button are attached as children.
     */
    public Catapult(AudioManager audioManager, org.andengine.opengl.texture.b.b baseRegion, org.andengine.opengl.texture.b.b boardRegion, org.andengine.opengl.texture.b.c buttonRegion, org.andengine.opengl.a.e vertexBufferManager, org.andengine.a.a.a.d physicsWorld) {
        super(audioManager, baseRegion, vertexBufferManager);
        this.a_(183.0F * AppConstants.scaleX, 140.0F * AppConstants.scaleX);
        this.b_(1.1F);
        this.h(anchorRatio[0], anchorRatio[1]);
        float[] center = this.u_();
        float centerX = center[0];
        float centerY = center[1];
        this.body = org.andengine.a.a.a.c.a(physicsWorld, centerX, centerY, AppConstants.scaleX * 66.0F, BodyDef.BodyType.KinematicBody, FixtureDefs.basicFixtureC);
        this.body.setUserData(this);
        physicsWorld.a(new org.andengine.a.a.a.a_2(this, this.body, false));
        this.staticBody = org.andengine.a.a.a.c.a(physicsWorld, centerX, centerY, AppConstants.scaleX * 66.0F, BodyDef.BodyType.StaticBody, FixtureDefs.sensorFixture);
        this.staticBody.setUserData(new CatapultRef(this));
        this.wobble = new org.andengine.entity.b.s(new org.andengine.entity.b.r(0.3F, 1.1F, 0.98F, 1.1F, 1.1F), new org.andengine.entity.b.r(0.3F, 0.98F, 1.1F, 1.1F, 1.1F));
        this.wobble.a(true);
        this.board = new org.andengine.entity.g.d(82.0F * AppConstants.scaleX, 72.0F * AppConstants.scaleX, boardRegion, vertexBufferManager);
        this.board.b(0.0F);
        this.e(this.board);
        this.glow = new org.andengine.entity.b.a(0.4F, 0.0F, 1.0F);
        this.button = new a_2(144.0F * AppConstants.scaleX, 77.0F * AppConstants.scaleX, buttonRegion, vertexBufferManager);
        this.button.s(0.0F);
        this.button.a_(false);
        this.e(this.button);
        this.listener = new Listener() {
            @Override
            public final void a(a_2 sprite, int loop) {
                sprite.a_(true);
            }

            @Override
            public final void a(a_2 sprite) {
                sprite.a_(false);
                sprite.d(true);
            }
        };
    }

    /**
     * Stores 78% of the given speed; for example 10 becomes 7.8, which later multiplies the unit
     * launch direction.
     */
    public final void setLaunchSpeed(float speed) {
        this.launchSpeed = 0.78F * speed;
    }

    @Override
    public final int size() {
        return 24;
    }

    /**
     * Returns every capture field to its initial value so a new entity can be taken, and fades the
     * glow out.
     */
    private void clearOccupant() {
        this.occupant = null;
        this.launched = false;
        this.stage = -1;
        this.readyToLaunch = false;
        this.finished = false;
        this.setGlow(false);
    }

    /**
     * Re-aims the single glow modifier from the board's current V() toward 1 when visible or 0
     * otherwise, over 0.4. It is removed before and re-added after so the board holds it only
     * once.
     */
    private void setGlow(boolean visible) {
        org.andengine.entity.b.a modifier = this.glow;
        org.andengine.entity.g.d target = this.board;
        target.b(modifier);
        modifier.a(0.4F, target.V(), visible?1.0F:0.0F);
        target.a(modifier);
    }

    /**
     * The first entity to enter is kept and later entrants are ignored. A leave counts only for
     * the held entity, and it resets the whole sequence even after firing.
     */
    public final void setOccupant(PhysicsEntity2 entity, boolean entering) {
        if(entering) {
            if(this.occupant == null) {
                this.occupant = entity;
            }
        } else if(entity == this.occupant) {
            this.clearOccupant();
        }

    }

    @Override
    public final void render(GameTextures textures, TextureSet textureSet) {
        super.render(textures, textureSet);
        textureSet.addTexture(textures.uiCannonButton);
        textureSet.addTexture(textures.effectCannon);
    }

    @Override
    public final void recycle() {
        super.recycle();
        // A kinematic body keeps a velocity once set, so this starts a constant spin that changes
        // the heading read when firing.
        this.body.setAngularVelocity(-org.andengine.util.d.b.b(103.0F));
        // Re-enables the sensor that reset disabled.
        this.staticBody.setActive(true);
    }

    @Override
    public final void reset() {
        super.reset();
        this.staticBody.setActive(false);
        // Clears the capture state and fades the glow; the wobble is then detached and the scale
        // given to b_() is restored to 1.1.
        this.clearOccupant();
        this.b(this.wobble);
        this.b_(1.1F);
        this.button.a_(false);
        this.button.d(true);
        org.andengine.entity.g.d target = this.board;
        target.b(this.glow);
        target.b(0.0F);
    }

    @Override
    public final void setTransform(float x, float y, float rotation) {
        // The bodies sit at the anchor, so the position is shifted by the anchor's distance from
        // 0.5 along each axis. It is then passed with 360 - rotation and the pivot (x, y) to b.a
        // before the entity and the sensor are both placed there.
        float offsetX = (0.5F - anchorRatio[0]) * this.I();
        float offsetY = (0.5F - anchorRatio[1]) * this.K();
        scratchPoint[0] = x - offsetX;
        scratchPoint[1] = offsetY + y;
        org.andengine.util.d.b.a(scratchPoint, 360.0F - rotation, x, y);
        super.setTransform(scratchPoint[0], scratchPoint[1], rotation);
        BodyUtils.setBodyPosition(this.staticBody, scratchPoint[0], scratchPoint[1], rotation);
    }


}
