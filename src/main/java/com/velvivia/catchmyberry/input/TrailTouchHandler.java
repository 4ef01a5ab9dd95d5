/*
 * Turns swipes into rope cuts. Each pointer owns a pooled Trail that holds timestamped points and
 * a ribbon drawn along the stroke. handleTouch starts a Trail on down. On a move far enough from
 * the last recorded point, it adds a point, trims points older than 225 ms, and tests the stroke's
 * segments against each registered rope whose isActive() is false, cutting or only sounding on a
 * hit. Up, cancel or outside hides the ribbon and releases the Trail, and point ages follow the
 * physics world's elapsed milliseconds.
 */
package com.velvivia.catchmyberry.input;

import com.badlogic.gdx.math.Vector2;
import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.core.Callback;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.entity.ContactListener2;
import com.velvivia.catchmyberry.entity.EntityRegistry;
import com.velvivia.catchmyberry.actor.RopeEntity;
import com.velvivia.catchmyberry.stroke.StrokeBuilder;
import com.velvivia.catchmyberry.stroke.TimedPoint;
import com.velvivia.catchmyberry.menu.TrailRibbon;
import com.velvivia.catchmyberry.physics.FixedStepWorld;
import com.velvivia.catchmyberry.util.VectorMath;

import java.util.ArrayList;

public final class TrailTouchHandler extends KeyedPool<TrailTouchHandler.Trail> implements Callback, org.andengine.engine.b.c.a {
    @Override
    public final void accept(Object o) {
        // Callback handed to rope.grab; removes the rope it receives from the registry.
        RopeEntity rope = (RopeEntity) o;
        this.entityRegistry.remove(rope);
    }

    private final AudioManager audioManager;
    private final ContactListener2 contactListener;
    private final EntityRegistry entityRegistry;
    private final FixedStepWorld physicsWorld;
    /**
     * When true, the minimum spacing between recorded points doubles from 6 to 12 scaled units.
     */
    private boolean wideRange;
    /**
     * Scratch result filled by hitRope and passed on to rope.grab.
     */
    private final RopeEntity.HitInfo hitInfo = new RopeEntity.HitInfo();

    public TrailTouchHandler(org.andengine.entity.Entity layer, GameContext gameContext, FixedStepWorld physicsWorld, ContactListener2 contactListener, EntityRegistry entityRegistry) {
        this.contactListener = contactListener;
        this.audioManager = gameContext.getAudioManager();
        this.entityRegistry = entityRegistry;
        this.physicsWorld = physicsWorld;
        this.pool = new TrailFactory(gameContext, layer);
    }


    @Override
    public final boolean handleTouch(TouchEvent touchEvent) {
        int pointerId = touchEvent.getPointerId();
        long now = this.physicsWorld.getElapsedMillis();

        // A down is always consumed, and its drawing flag ends up false because isMove stays
        // false.
        boolean isAction = touchEvent.isDown();
        boolean isMove = false;
        if (isAction) {
            float sceneX = touchEvent.getTouchX();
            float sceneY = touchEvent.getTouchY();
            Trail trail = acquire(pointerId);
            trail.startTrail(sceneX, sceneY, now);
        } else {
            if (touchEvent.isMove()) {
                if (contains(pointerId)) {
                    Trail trail = acquire(pointerId);
                    float sceneX = touchEvent.getTouchX();
                    float sceneY = touchEvent.getTouchY();
                    Vector2 touchPoint = trail.getTouchPoint();
                    float distance = VectorMath.distance(touchPoint.x, touchPoint.y, sceneX, sceneY);
                    float distanceThreshold;
                    if (this.wideRange) {
                        // With scaleX 2, a new point needs 24 units of travel in wide range and 12
                        // otherwise.
                        distanceThreshold = 12.0f * AppConstants.scaleX;
                    } else {
                        distanceThreshold = 6.0f * AppConstants.scaleX;
                    }
                    // The first move after a down always records a point, since drawing is still
                    // false then; shorter moves only extend the ribbon.
                    if (!trail.isDrawing() || distance >= distanceThreshold) {
                        EntityRegistry registry = this.entityRegistry;
                        trail.addPoint(sceneX, sceneY, now);
                        isAction = true;
                        isMove = true;
                        trail.setTouchPoint(sceneX, sceneY);
                        // Trimming happens after the new point is added, so the newest points are
                        // never dropped.
                        trail.trimOld(now);
                        // Ropes are walked from the last index down, which keeps the loop valid if
                        // accept removes a rope from the registry during rope.grab.
                        for (int i = registry.size() - 1; i >= 0; --i) {
                            RopeEntity rope = registry.get(i);
                            if (!rope.isActive()) {
                                boolean hit = false;
                                RopeEntity.HitInfo hitInfo = this.hitInfo;
                                ArrayList<TimedPoint> stroke = trail.getPoints();
                                // Test each segment of the stroke against the rope
                                for (int j = stroke.size() - 1; j > 0; --j) {
                                    TimedPoint point1 = stroke.get(j);
                                    TimedPoint point2 = stroke.get(j - 1);

                                    if (rope.hitRope(point1.getX(), point1.getY(), point2.getX(), point2.getY(), hitInfo)) {
                                        hit = true;
                                        break;
                                    }
                                }
                                if (hit) {
                                    // A slack rope only plays a sound, while a taut one reports
                                    // contact between its anchors and is passed to rope.grab with
                                    // the hit data.
                                    if (rope.isSlack()) {
                                        this.audioManager.bladeCutNoise2Sound.b();
                                    } else {
                                        this.contactListener.onContact(rope.getStartAnchor(), rope.getEndAnchor());
                                        rope.grab(this.hitInfo, this);
                                        this.audioManager.bladeCutNoise1Sound.b();
                                    }
                                }
                            }
                        }

                    } else {
                        isAction = true;
                        isMove = true;
                    }
                    // The ribbon follows every move, even those too short to record a point.
                    trail.extend(sceneX, sceneY);
                } else {
                    isAction = false;
                    isMove = false;
                }
            } else {
                if (!touchEvent.isUp() && !touchEvent.isCancel() && !touchEvent.isOutside()) {
                    isAction = false;
                    isMove = false;
                } else {
                    if (contains(pointerId)) {
                        Trail trail = acquire(pointerId);
                        float sceneX = touchEvent.getTouchX();
                        float sceneY = touchEvent.getTouchY();
                        isMove = true;
                        trail.finish();
                        // After release the pointer is no longer tracked, so the drawing flag
                        // below is not set for it.
                        release(pointerId);
                        isAction = true;
                    } else {
                        isAction = false;
                        isMove = false;
                    }
                }
            }
        }

        // Records whether this event drew, which the next move reads to decide whether it must
        // record a point; contains is checked first so acquire only fetches.
        if (contains(pointerId)) {
            (acquire(pointerId)).setDrawing(isMove);
        }
        return isAction;
    }


    @Override
    public final void a() {
    }

    public final void setWideRange(boolean wide) {
        this.wideRange = wide;
    }

    @Override
    public final void reset() {
        super.reset();
        // super.reset releases every Trail before wide range returns to its default.
        this.wideRange = false;
    }

    final class Trail implements Poolable {

        /**
         * Recorded points in time order, oldest first; each comes from TimedPoint.obtain and is
         * recycled when dropped.
         */
        private final ArrayList<TimedPoint> points;
        private final StrokeBuilder builder;
        private final Vector2 touchPoint = new Vector2();
        /**
         * Added to layer once when the Trail is built and reused for each stroke, hidden between
         * strokes.
         */
        private final TrailRibbon ribbon;

        private boolean drawing;

        public Trail(GameContext gameContext, org.andengine.entity.Entity layer) {
            GameTextures textures = gameContext.getTextures();
            org.andengine.opengl.a.e renderer = gameContext.getRenderer();

            this.builder = new StrokeBuilder();
            this.ribbon = new TrailRibbon(renderer, textures.swipe);
            layer.e(this.ribbon);

            this.points = new ArrayList<>();
        }

        /**
         * Drops points older than 225 ms together with every earlier point,
         * but always keeps the last two points.
         */
        public final void trimOld(long beforeTimeMs) {
            ArrayList<TimedPoint> points = this.points;
            boolean removed = false;
            // Starts at the third point from the end. With now 1000 and times 700, 760, 900, 950,
            // 1000, the point at 760 is 240 ms old, so it and 700 go and three points remain.
            for (int i = points.size() - 3; i >= 0; i--) {
                if (removed || beforeTimeMs - points.get(i).getTime() > 225L) {
                    // Removing from the back keeps the lower indices still to be checked in place.
                    points.remove(i).recycle();
                    removed = true;
                }
            }
        }

        public final void startTrail(float x, float y, long now) {
                setTouchPoint(x, y);
                addPoint(x, y, now);
                this.builder.startStroke(x, y);
        }


        public final void extend(float x, float y) {
                this.builder.addPoint(x, y);
                // The ribbon is shown and updated only when setPath returns true for the builder's
                // path.
                if (this.ribbon.setPath(this.builder.getPath())) {
                    this.ribbon.setVisible(true);
                    this.ribbon.setIgnoreUpdate(false);
                }
        }

        public final void finish() {
                // Hides the ribbon and stops its updates; the next stroke begins in startTrail.
                this.builder.rebuild();
                this.ribbon.setVisible(false);
                this.ribbon.setIgnoreUpdate(true);
        }

        public final Vector2 getTouchPoint() {
            return this.touchPoint;
        }

        public final void setTouchPoint(float x, float y) {
            this.touchPoint.set(x, y);
        }

        public final boolean isDrawing() {
            return this.drawing;
        }

        public final void setDrawing(boolean drawing) {
            this.drawing = drawing;
        }

        public final ArrayList<TimedPoint> getPoints() {
            return this.points;
        }


        public final void addPoint(float x, float y, long time) {
            this.points.add(TimedPoint.obtain(x, y, time));
        }

        @Override
        public final void onRecycle() {
            this.ribbon.setVisible(false);
            this.ribbon.setIgnoreUpdate(true);
        }


        @Override
        public final void reset() {
            // Recycles every point and hides the ribbon; touchPoint is left as is, since
            // startTrail sets it.
            final ArrayList<TimedPoint> points = this.points;
            for (int i = points.size() - 1; i >= 0; --i) {
                points.remove(i).recycle();
            }
            this.ribbon.setVisible(false);
            this.ribbon.setIgnoreUpdate(true);
            this.drawing = false;
        }
    }

    final class TrailFactory extends EntityPool<Trail> {

        private final GameContext gameContext;
        private final org.andengine.entity.Entity layer;

        public TrailFactory(GameContext gameContext, org.andengine.entity.Entity layer) {
            this.gameContext = gameContext;
            this.layer = layer;
        }

        @Override
        protected final Trail a() {
            // Each Trail made here adds its own ribbon to layer.
            return new Trail(this.gameContext, this.layer);
        }
    }
}
