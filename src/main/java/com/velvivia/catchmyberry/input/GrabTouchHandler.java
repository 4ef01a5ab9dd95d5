/*
 * Drags ropes from a picked body to a second body. A down pick through bodyPicker and
 * reportFixture finds the start object, and a pooled RopeEntity is started there and kept in the
 * pointer's Grab. moveGrab runs on each move and again from onBeforeStep. It clamps the free end's
 * reach and casts a ray from the start anchor, then hooks the end onto an accepted object or
 * leaves it at the ray's end or hit point. On up, cancel or outside the rope is either registered
 * between two objects or returned to ropePool. The scratch vectors and the target, hitBody and
 * activeGrab fields carry results between these calls and the callbacks, so each pick or cast must
 * finish before the next begins.
 */
package com.velvivia.catchmyberry.input;

import android.util.SparseArray;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.entity.ContactListener2;
import com.velvivia.catchmyberry.entity.EntityRegistry;
import com.velvivia.catchmyberry.entity.PhysicsObject;
import com.velvivia.catchmyberry.actor.Buoy;
import com.velvivia.catchmyberry.actor.Cannon;
import com.velvivia.catchmyberry.actor.Collectible;
import com.velvivia.catchmyberry.actor.Hook;
import com.velvivia.catchmyberry.actor.Hook2;
import com.velvivia.catchmyberry.actor.Rope;
import com.velvivia.catchmyberry.actor.RopeEntity;
import com.velvivia.catchmyberry.actor.Spawner;
import com.velvivia.catchmyberry.actor.Spring;
import com.velvivia.catchmyberry.actor.Whirlpool;
import com.velvivia.catchmyberry.menu.MaskLayer;
import com.velvivia.catchmyberry.physics.BodyPicker;
import com.velvivia.catchmyberry.physics.BodyUtils;
import com.velvivia.catchmyberry.physics.FixedStepWorld;
import com.velvivia.catchmyberry.util.VectorMath;

public final class GrabTouchHandler extends KeyedPool<GrabTouchHandler.Grab> implements RayCastCallback, BodyPicker.FixtureCallback, FixedStepWorld.StepListener {
    /**
     * anchorPos and targetPos are the ray's start and end in world units, and hitPoint is the
     * world point of the accepted hit; all three are reused on every moveGrab.
     */
    private final Vector2 anchorPos = new Vector2();
    private final Vector2 targetPos = new Vector2();
    private final Vector2 hitPoint = new Vector2();
    private final EntityRegistry registry;
    private final MaskLayer maskLayer;
    private final org.andengine.a.a.a.d world;
    private final ContactListener2 contactListener;
    private final org.andengine.entity.Entity ropeLayer;
    private final AudioManager audioManager;
    private final BodyPicker bodyPicker;
    private final com.velvivia.catchmyberry.pool.EntityPool ropePool;
    /**
     * True only during the down pick, which is when reportFixture applies its Buoy distance check.
     */
    private boolean rayCasting;
    /**
     * Object found by the latest reportFixture pick; handleTouch reads it and then sets it back to
     * null.
     */
    private PhysicsObject target;
    /**
     * Body from the latest accepted ray hit, or null; moveGrab clears it after each cast.
     */
    private Body hitBody;
    /**
     * Grab whose rope is being cast for; reportRayFixture reads its start anchor to skip that
     * body.
     */
    private Grab activeGrab;

    public GrabTouchHandler(AudioManager audioManager, ContactListener2 contactListener, org.andengine.entity.Entity layer, org.andengine.a.a.a.d physicsWorld, MaskLayer maskLayer, com.velvivia.catchmyberry.pool.EntityPool ropePool, EntityRegistry registry) {
        this.audioManager = audioManager;
        this.contactListener = contactListener;

        this.ropeLayer = new org.andengine.entity.Entity();
        this.bodyPicker = new BodyPicker(physicsWorld);
        this.world = physicsWorld;
        this.maskLayer = maskLayer;
        this.ropePool = ropePool;
        this.registry = registry;

        layer.e(this.ropeLayer);
        layer.e(maskLayer);

        this.pool = new GrabFactory(ropePool);
    }

    @Override
    public final boolean handleTouch(TouchEvent touchEvent) {
        int pointerId = touchEvent.getPointerId();

        if (touchEvent.isDown()) {
            float sceneX = touchEvent.getTouchX();
            float sceneY = touchEvent.getTouchY();
            // Scene to world units. With pixelToMeterRatio 32, scene x 320 becomes world x 10.
            float worldX = sceneX / AppConstants.pixelToMeterRatio;
            float worldY = sceneY / AppConstants.pixelToMeterRatio;
            this.rayCasting = true;
            this.bodyPicker.forEachFixtureAt(this, worldX, worldY);
            this.rayCasting = false;

            PhysicsObject target = this.target;
            // With no enabled object under the finger, no Grab is made and the event is not
            // consumed.
            if (target != null) {
                Grab grab = acquire(pointerId);
                this.audioManager.clickNoiseSound.b();
                RopeEntity rope = (RopeEntity) this.ropePool.obtainAt(10, 0, 0, 0);
                rope.setStart(target);
                if (rope.D() == null) {
                    this.ropeLayer.e(rope);
                }
                grab.setRope(rope);
                grab.setPosition(sceneX, sceneY);
                // The start object stays in maskLayer while the drag lasts; the up branch removes
                // it.
                this.maskLayer.addEntry(target);
                this.target = null;
                // An immediate moveGrab places the free end before any move or physics step
                // arrives.
                moveGrab(grab, sceneX, sceneY);
                return true;
            }
        } else if (touchEvent.isMove() && contains(pointerId)) {
            Grab grab = acquire(pointerId);
            float sceneX = touchEvent.getTouchX();
            float sceneY = touchEvent.getTouchY();
            moveGrab(grab, sceneX, sceneY);
            // The position is stored after moveGrab so onBeforeStep can repeat the cast from the
            // latest touch.
            grab.setPosition(sceneX, sceneY);
            return true;
        } else if ((touchEvent.isUp() || touchEvent.isCancel() || touchEvent.isOutside()) && contains(pointerId)) {
            Grab grab = acquire(pointerId);
            RopeEntity rope = grab.getRope();
            // The free end's last scene position, turned into world units, is where an unhooked
            // rope looks for its end object.
            float[] attachedPos = rope.getAnchorPosition();
            float worldX = attachedPos[0] / AppConstants.pixelToMeterRatio;
            float worldY = attachedPos[1] / AppConstants.pixelToMeterRatio;
            PhysicsObject startAnchor;
            PhysicsObject endTarget;
            // A hooked grab already has its end object from moveGrab. Otherwise the release point
            // is picked with rayCasting false, so a Buoy needs no distance check.
            if (grab.isHooked()) {
                endTarget = grab.getTarget();
            } else {
                this.bodyPicker.forEachFixtureAt(this, worldX, worldY);
                endTarget = this.target;
            }
            startAnchor = rope.getStartAnchor();
            Body startBody = startAnchor.getBody();
            // endBody stays null when there is no end object; the null check comes first in the
            // test below, so getType is never reached then.
            Body endBody = (endTarget == null) ? null : endTarget.getBody();
            // The rope goes back to the pool when there is no end object, when the end is the
            // start itself, when a matching rope is already registered, or when both ends are
            // static bodies.
            if (endTarget == null || endTarget == startAnchor || hasRopeBetween(endTarget, startAnchor) ||
                    (endBody.getType() == BodyDef.BodyType.StaticBody &&
                            startBody.getType() == BodyDef.BodyType.StaticBody)) {
                this.ropePool.recycleItem(rope);
            } else {
                rope.setEndTarget(endTarget);
                rope.reattach();
                this.registry.add(rope);
                this.contactListener.refresh();
            }
            this.target = null;
            this.maskLayer.removeEntry(startAnchor);
            // The rope is detached before release so that Grab.reset, if the pool calls it, does
            // not recycle a rope that is now registered or was just recycled.
            grab.setRope(null);
            release(pointerId);
            return true;
        }
        return false;
    }

    /**
     * Looks through the registry for a rope whose isActive() is false and whose anchors are these
     * two objects in either order, so the order of the arguments does not matter.
     */
    private boolean hasRopeBetween(PhysicsObject startAnchor, PhysicsObject endAnchor) {
        EntityRegistry registry = this.registry;
        int i = 0;
        for (int count = registry.size(); i < count; i++) {
            RopeEntity r = registry.get(i);
            if (!r.isActive() && (
                    (r.getStartAnchor() == startAnchor && r.getEndAnchor() == endAnchor)
                            || (r.getStartAnchor() == endAnchor && r.getEndAnchor() == startAnchor)
            ) && !r.isActive()) {
                return true;
            }
        }
        return false;
    }

    private void moveGrab(Grab grab, float sceneX, float sceneY) {
        RopeEntity rope = grab.getRope();
        // getVertices gives scene coordinates; the first pair serves as the start anchor's
        // position.
        float[] startPos = rope.getStartAnchor().getVertices();
        float distance = VectorMath.distance(startPos[0], startPos[1], sceneX, sceneY);
        // Limit the rope to 310 scaled units from its start anchor
        if (distance > 310.0f * AppConstants.scaleX) {
            float[] anchorPos = VectorMath.lerpPoint(startPos[0], startPos[1], sceneX, sceneY, 310.0f * AppConstants.scaleX);
            this.targetPos.x = anchorPos[0] / AppConstants.pixelToMeterRatio;
            this.targetPos.y = anchorPos[1] / AppConstants.pixelToMeterRatio;
        } else {
            this.targetPos.x = sceneX / AppConstants.pixelToMeterRatio;
            this.targetPos.y = sceneY / AppConstants.pixelToMeterRatio;
        }
        this.anchorPos.x = startPos[0] / AppConstants.pixelToMeterRatio;
        this.anchorPos.y = startPos[1] / AppConstants.pixelToMeterRatio;

        // activeGrab must be set before the cast because reportRayFixture reads the start anchor
        // from it.
        this.activeGrab = grab;
        // Ray cast from the start anchor to the target point; reportRayFixture records the
        // accepted hit in hitBody and hitPoint.
        this.world.a(this, this.anchorPos, this.targetPos);

        // With nothing in the way, the free end sits at the clamped target, turned back into scene
        // units.
        if (this.hitBody == null) {
            rope.setAnchorPosition(this.targetPos.x * AppConstants.pixelToMeterRatio, this.targetPos.y * AppConstants.pixelToMeterRatio);
            grab.setHooked(false);
        } else {
            Object object = this.hitBody.getUserData();
            // A hit that is not an enabled PhysicsObject, or is already joined to the start by a
            // rope, blocks the rope, and the end stops at the hit point.
            if (!(object instanceof PhysicsObject) || !((PhysicsObject) object).isEnabled() || hasRopeBetween(
                    (PhysicsObject) object, rope.getStartAnchor())) {
                rope.setAnchorPosition(this.hitPoint.x * AppConstants.pixelToMeterRatio, this.hitPoint.y * AppConstants.pixelToMeterRatio);
                grab.setHooked(false);
            } else {
                float[] pos = ((PhysicsObject) object).getVertices();
                rope.setAnchorPosition(pos[0], pos[1]);
                // The hook sound plays only on the change from unhooked to hooked, not on every
                // step.
                if (!grab.isHooked()) {
                    this.audioManager.ropeHookingInSound.b();
                }
                grab.setHooked(true);
                grab.setTarget((PhysicsObject) object);
            }
        }
        // Cleared so the next cast starts without a stale hit.
        this.hitBody = null;
    }

    /**
     * Takes a PhysicsObject whose isEnabled() is true. During the down pick, a registered Buoy
     * also needs the touch within 28 scaled units of its first vertex pair. Returns false once a
     * target is set.
     */
    @Override
    public final boolean reportFixture(Fixture fixture, float worldX, float worldY) {
        Body body = fixture.getBody();
        if (body != null) {
            Object userData = body.getUserData();
            if (userData instanceof PhysicsObject) {
                PhysicsObject body2 = (PhysicsObject) userData;
                if (body2.isEnabled()) {
                    // Outside the down pick, for any object that is not a Buoy, or for a Buoy not
                    // in the registry, any enabled object is taken at once.
                    if (!this.rayCasting || !(body2 instanceof Buoy) || !this.registry.contains(body2)) {
                        this.target = body2;
                        return false;
                    }
                    float[] vert = body2.getVertices();
                    // The pick point is turned back into scene units to compare with the vertices.
                    // With scaleX 1, a touch 20 units from the Buoy's vertex hits and one 30 away
                    // does not.
                    float sceneX = worldX * AppConstants.pixelToMeterRatio;
                    float sceneY = worldY * AppConstants.pixelToMeterRatio;
                    if (VectorMath.distance(vert[0], vert[1], sceneX, sceneY) <= 28.0f * AppConstants.scaleX) {
                        this.target = body2;
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public final float reportRayFixture(Fixture fixture, Vector2 hitPos, Vector2 normal, float fraction) {
        Body body = fixture.getBody();
        Object object = body.getUserData();
        PhysicsObject startAnchor = this.activeGrab.getRope().getStartAnchor();
        // Returning -1 makes Box2D ignore the fixture
        if (startAnchor.getBody() == body || object instanceof Spring ||
                object instanceof Collectible ||
                object instanceof Whirlpool.WhirlpoolOwner ||
                object instanceof Whirlpool.WhirlpoolSwitch ||
                object instanceof Cannon.CannonOwner ||
                object instanceof Spawner.SpawnerRef ||
                object instanceof Rope.Anchor ||
                object instanceof Hook ||
                object instanceof Hook.OwnerRef ||
                object instanceof Hook2.HookOwner ||
                object instanceof RopeEntity.AnchorBody
        ) {
            return -1.0f;
        } else if (object instanceof PhysicsObject) {
            PhysicsObject m = (PhysicsObject) object;
            // A sensor body counts only if isEnabled() is true, no rope joins it to the start
            // yet, and the two bodies are not both static.
            if (BodyUtils.isSensorBody(body)) {
                if (!m.isEnabled() || hasRopeBetween(m, startAnchor)) {
                    return -1.0f;
                }
                if (startAnchor.getBody().getType() == BodyDef.BodyType.StaticBody &&
                        body.getType() == BodyDef.BodyType.StaticBody) {
                    return -1.0f;
                }
            }
        }
        // Every body not filtered out above becomes the hit, including non-sensor objects whatever
        // their isEnabled() state. Returning fraction clips the ray there, so any later report can
        // only be nearer the anchor.
        this.hitBody = body;
        this.hitPoint.x = hitPos.x;
        this.hitPoint.y = hitPos.y;
        return fraction;
    }

    @Override
    public final void onBeforeStep(float dt) {
        SparseArray<Grab> items = this.items;
        // Each grab that still owns a rope is cast again from its last touch position, so the free
        // end follows bodies that move while the finger is still.
        for (int i = items.size() - 1; i >= 0; --i) {
            Grab grab = items.valueAt(i);
            if (grab.getRope() != null) {
                Vector2 position = grab.getPosition();
                moveGrab(grab, position.x, position.y);
            }
        }
    }

    @Override
    public final void onAfterStep(float dt) {
    }

    @Override
    public final void reset() {
        // Releases every grab through KeyedPool, then empties the mask entries added on each down.
        super.reset();
        this.maskLayer.clearEntries();
    }

    final class Grab implements Poolable {

        /**
         * Last scene position of the touch, reused by onBeforeStep.
         */
        private final Vector2 position = new Vector2();
        private final com.velvivia.catchmyberry.pool.EntityPool ropePool;
        private RopeEntity rope;
        /**
         * Object the free end is hooked to; the up branch reads it only while hooked is true.
         */
        private PhysicsObject target;
        private boolean hooked;

        public Grab(com.velvivia.catchmyberry.pool.EntityPool ropePool) {
            this.ropePool = ropePool;
        }

        public final RopeEntity getRope() {
            return this.rope;
        }

        public final void setRope(RopeEntity rope) {
            this.rope = rope;
        }

        public final Vector2 getPosition() {
            return this.position;
        }

        public final void setPosition(float x, float y) {
            this.position.set(x, y);
        }

        public final boolean isHooked() {
            return this.hooked;
        }

        public final void setHooked(boolean hooked) {
            this.hooked = hooked;
        }

        public final PhysicsObject getTarget() {
            return this.target;
        }

        public final void setTarget(PhysicsObject object) {
            this.target = object;
        }

        @Override
        public final void onRecycle() {
        }

        @Override
        public final void reset() {
            // A rope still attached when the grab is reset goes back to ropePool.
            if (this.rope != null) {
                this.ropePool.recycleItem(this.rope);
            }
            this.rope = null;
            this.hooked = false;
            this.target = null;
        }
    }

    final class GrabFactory extends EntityPool<Grab> {
        /**
         * Handed to each Grab so it can return its rope on reset.
         */
        private final com.velvivia.catchmyberry.pool.EntityPool ropePool;

        public GrabFactory(com.velvivia.catchmyberry.pool.EntityPool ropePool) {
            this.ropePool = ropePool;
        }

        @Override
        protected final Grab a() {
            return new Grab(this.ropePool);
        }
    }
}
