/*
 * Runs one level at a time: load() first calls unload() to return the previous level's objects to
 * their pools, then rebuilds terrain, items, links and ropes from a LevelFile, and start() lets
 * the run begin. Each frame update() counts time on the tracker, advances any replay, steps the
 * world and checks for a lost run. The world calls onBeforeStep and onAfterStep, which fan out to
 * the items, terrain shapes, grab handler and rope registry. LevelEvents calls back catchStar,
 * catchBerry, killHamster and explodeRocket. end() keeps only the first outcome, and after its
 * countdown the LevelListener is told the result.
 */
package com.velvivia.catchmyberry.entity;

import android.hardware.SensorManager;

import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.utils.ShortArray;
import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.actor.Bird;
import com.velvivia.catchmyberry.actor.Cannon;
import com.velvivia.catchmyberry.actor.Catapult;
import com.velvivia.catchmyberry.actor.ChainNode;
import com.velvivia.catchmyberry.actor.Collectible;
import com.velvivia.catchmyberry.actor.Elevator;
import com.velvivia.catchmyberry.actor.Grabbable;
import com.velvivia.catchmyberry.actor.Hook2;
import com.velvivia.catchmyberry.actor.ImpactSensor;
import com.velvivia.catchmyberry.actor.Lever;
import com.velvivia.catchmyberry.actor.Lift;
import com.velvivia.catchmyberry.actor.Rope;
import com.velvivia.catchmyberry.actor.Rope2;
import com.velvivia.catchmyberry.actor.RopeEntity;
import com.velvivia.catchmyberry.actor.Spring;
import com.velvivia.catchmyberry.actor.Whirlpool;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.input.BodyTouchHandler;
import com.velvivia.catchmyberry.input.ChainDragHandler;
import com.velvivia.catchmyberry.input.GrabTouchHandler;
import com.velvivia.catchmyberry.input.ItemDragHandler;
import com.velvivia.catchmyberry.input.TouchDispatcher;
import com.velvivia.catchmyberry.input.TrailTouchHandler;
import com.velvivia.catchmyberry.menu.EventTrack;
import com.velvivia.catchmyberry.menu.MaskLayer;
import com.velvivia.catchmyberry.menu.TutorialManager;
import com.velvivia.catchmyberry.menu2.TextureSet;
import com.velvivia.catchmyberry.mission.MissionTracker;
import com.velvivia.catchmyberry.physics.ContactDispatcher;
import com.velvivia.catchmyberry.physics.FixedStepWorld;
import com.velvivia.catchmyberry.physics.FixtureDefs;
import com.velvivia.catchmyberry.pool.EntityPool;
import com.velvivia.catchmyberry.pool.PoolItem;
import com.velvivia.catchmyberry.sprite.Renderable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Loads a level into the scene and runs it: physics world, item pool, ropes, terrain, touch
 * handlers, the run's MissionTracker, the hint replay, and the end of the run (berry caught, stars,
 * hamster lost). The scene gives it its layer and hears the end through LevelListener.
 * <p>
 * Layout of the scene: child 0 background, child 1 world (0 terrain, 1 ropes, 2 items, 3 swipe
 * trails), then the tutorial and the replay cursor; TutorialManager finds items as child 2 of
 * child 1.
 */
public final class LevelLoader implements FixedStepWorld.StepListener {

    /** Outcomes of a run, handed to the SoundHandler and the LevelListener. */
    public static final class SoundId {
        public static final int WIN = 1;
        public static final int LOSE = 2;
        /**
         * SoundHandler.play gives LOSE_DELAY to every outcome except WIN, so TIME_UP ends with the
         * same delay as LOSE.
         */
        public static final int TIME_UP = 3;

        private SoundId() {
        }
    }

    /** Told once per run, when the end animation is over. */
    public interface LevelListener {
        /**
         * result is the SoundId passed to end(). running is already false when this is called, so
         * each run calls it only once.
         */
        void onLevelEnd(int result);
    }

    /** Plays an outcome: the level ends with it. */
    public final class SoundHandler {
        public void play(int soundId) {
            // Example: play(WIN) calls end(1, 1.5f). end() ignores the call once the run is over,
            // so an outcome arriving after the first one is dropped.
            end(soundId, soundId == SoundId.WIN ? WIN_DELAY : LOSE_DELAY);
        }
    }

    /**
     * Seconds of the end countdown that update() counts down before the listener is told.
     */
    private static final float WIN_DELAY = 1.5f;
    private static final float LOSE_DELAY = 1.2f;
    /**
     * Used by killHamster, both for a stake and for a zapped hamster.
     */
    private static final float DEATH_DELAY = 2.0f;
    /** How far (design units) an item may leave the screen before it counts as lost. */
    private static final float OUT_MARGIN = 150f;
    /** How far (design units) above the top an item counts as lost. */
    private static final float OUT_ABOVE = 1000f;

    private final GameContext context;
    private final LevelListener listener;
    /**
     * Created once and reset by every load(), so getAnalytics keeps returning the same object,
     * which holds the finished run's values until the next load.
     */
    private final MissionTracker tracker = new MissionTracker();
    private final SoundHandler soundHandler = new SoundHandler();
    private final FixedStepWorld world;
    private final EntityRegistry registry;
    private final EntityPool pool;
    private final LevelEvents events;
    private final TouchDispatcher dispatcher;
    private final GrabTouchHandler grabHandler;
    private final TrailTouchHandler trailHandler;
    private final MaskLayer maskLayer;
    private final TutorialManager tutorial;
    private final EventTrack eventTrack;
    private final org.andengine.entity.a_2 backgroundLayer;
    private final org.andengine.entity.a_2 terrainLayer;
    private final org.andengine.entity.Entity ropeLayer;
    private final org.andengine.entity.a_2 itemLayer;

    /**
     * Every pool item built by addItem, in file order; unload() recycles them in reverse order.
     */
    private final ArrayList<PoolItem> items = new ArrayList<PoolItem>();
    /**
     * Items that are step listeners, plus every terrain shape whether static or not; they are
     * ticked before the grab handler and the registry.
     */
    private final ArrayList<FixedStepWorld.StepListener> stepListeners = new ArrayList<FixedStepWorld.StepListener>();
    /**
     * This list object is shared with ChainDragHandler, and lifts is shared with ItemDragHandler,
     * so they are cleared in place and never replaced.
     */
    private final ArrayList<ChainNode> chainNodes = new ArrayList<ChainNode>();
    private final ArrayList<Lift> lifts = new ArrayList<Lift>();
    /**
     * Empty when the level has no berry; checkLost then skips the berry test.
     */
    private final ArrayList<Spring> berries = new ArrayList<Spring>();
    /**
     * A set, so each star counts only once per run.
     */
    private final HashSet<Collectible> caughtStars = new HashSet<Collectible>();
    private final EntityList terrains = new EntityList();
    /**
     * Sprites that Rope.attach returns for terrain options; unload() calls Y() on each one and
     * then empties the list.
     */
    private final ArrayList<org.andengine.entity.b_2> terrainExtras = new ArrayList<org.andengine.entity.b_2>();
    private final com.velvivia.catchmyberry.entity.EntityPool railAnchorPool;
    private final TexturedSpritePool pivotPool;
    private final ItemPool railPool;

    private LevelFile level;
    private Cannon hamster;
    /**
     * Set as the last step of load() and cleared by unload(). start() copies it into running, so a
     * start() with nothing loaded does nothing.
     */
    private boolean loaded;
    private boolean running;
    /**
     * Set once by end(); from then on isRunning() is false even while running stays true for the
     * countdown.
     */
    private boolean ended;
    private boolean paused;
    private boolean replaying;
    private boolean rocketExploded;
    private int result;
    private float endCountdown;

    public LevelLoader(GameContext context, org.andengine.entity.e.e scene, LevelListener listener) {
        this.context = context;
        this.listener = listener;
        final GameTextures textures = context.getTextures();
        final org.andengine.opengl.a.e renderer = context.getRenderer();
        final AudioManager audio = context.getAudioManager();

        // Gravity points down the y axis at standard Earth gravity (9.80665).
        world = new FixedStepWorld(new Vector2(0f, -SensorManager.GRAVITY_EARTH));
        registry = new EntityRegistry();
        // tracker is a field initializer, so it already exists when the constructor body runs.
        events = new LevelEvents(this, tracker);
        // The listener is set before any item exists, so every rocket gets it.
        pool = new EntityPool(context, world, registry);
        // The pool gets the events object before any item is obtained.
        pool.setListener(events);
        world.setContactListener(new ContactDispatcher(events));
        // The world calls this loader around each step, and the loader passes the call on to its
        // listeners.
        world.setStepListener(this);

        backgroundLayer = new org.andengine.entity.a_2();
        scene.e(backgroundLayer);
        final org.andengine.entity.a_2 worldLayer = new org.andengine.entity.a_2();
        scene.e(worldLayer);
        terrainLayer = new org.andengine.entity.a_2();
        worldLayer.e(terrainLayer);
        ropeLayer = new org.andengine.entity.Entity();
        worldLayer.e(ropeLayer);
        itemLayer = new org.andengine.entity.a_2();
        worldLayer.e(itemLayer);
        final org.andengine.entity.Entity trailLayer = new org.andengine.entity.Entity();
        worldLayer.e(trailLayer);

        // These three pools supply the rail anchors, joints and rails that Rope.attach adds for
        // terrain options in addTerrain.
        railAnchorPool = new com.velvivia.catchmyberry.entity.EntityPool(textures.figureRailAnchor, renderer);
        pivotPool = new TexturedSpritePool(textures.figureRevoluteJoint, renderer);
        railPool = new ItemPool(textures, renderer);

        // Shared with the grab handler; unload() clears its entries between levels.
        maskLayer = new MaskLayer(context);
        // ResetTouchHandler goes first and never consumes, so every touch starts the run's clock.
        dispatcher = new TouchDispatcher();
        dispatcher.addHandler(new ResetTouchHandler(this));
        // The handlers are added in this order: body taps, chain drags, item drags, rope grabs,
        // then swipe trails.
        dispatcher.addHandler(new BodyTouchHandler(world, events));
        dispatcher.addHandler(new ChainDragHandler(audio, registry, chainNodes, events));
        dispatcher.addHandler(new ItemDragHandler(audio, lifts, events));
        grabHandler = new GrabTouchHandler(audio, events, ropeLayer, world, maskLayer, pool, registry);
        dispatcher.addHandler(grabHandler);
        trailHandler = new TrailTouchHandler(trailLayer, context, world, events, registry);
        dispatcher.addHandler(trailHandler);
        scene.a(new org.andengine.entity.e.c() {
            @Override
            public boolean a(org.andengine.entity.e.e touchedScene, org.andengine.input.a.a_2 touchEvent) {
                // The replay feeds the dispatcher itself; the player's touches wait for the run.
                if (running && !ended && !paused && !replaying) {
                    // Replayed touches do not pass through here; EventTrack was given the
                    // dispatcher directly, so they act even though replaying is true.
                    return dispatcher.a(touchedScene, touchEvent);
                }
                // The touch is left unhandled before start, after the end, while paused, or during
                // a replay.
                return false;
            }
        });

        tutorial = new TutorialManager(scene, context);
        scene.e(tutorial);
        // LevelEvents skips every tutorial call while this is null, so it must be set before the
        // first contact.
        events.setTutorial(tutorial);
        eventTrack = new EventTrack(context, dispatcher);
        scene.e(eventTrack);

        scene.a(new org.andengine.engine.b.d() {
            @Override
            public void a(float secondsElapsed) {
                // Called each frame with the elapsed seconds; all of the run's timing flows from
                // here.
                update(secondsElapsed);
            }

            @Override
            public void B_() {
            }
        });
    }

    /**
     * The same tracker for every run; after onLevelEnd it still holds that run's counters until
     * the next load().
     */
    public MissionTracker getAnalytics() {
        return tracker;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * While paused, update() stops time, replay and physics and touches are refused, but an end
     * countdown already under way keeps running.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public SoundHandler getSoundHandler() {
        return soundHandler;
    }

    /**
     * False before start(), after end() and after unload().
     */
    public boolean isRunning() {
        return running && !ended;
    }

    public boolean isReplaying() {
        return replaying;
    }

    /**
     * Set by explodeRocket even outside a run; only load() clears it.
     */
    public boolean hasRocketExploded() {
        return rocketExploded;
    }

    public org.andengine.entity.a_2 getBackgroundLayer() {
        return backgroundLayer;
    }

    public LevelFile getLevel() {
        return level;
    }

    /** The run's hamster, null when the level has none. */
    public Cannon getHamster() {
        return hamster;
    }

    /**
     * Builds the level's terrain, items and ropes, ready to start. With replay set the level's
     * recorded touches play instead of the player's.
     */
    public void load(LevelFile file, boolean replay) {
        // The old level goes back to the pools before the new one takes items from them.
        unload();
        level = file;
        tracker.reset();
        caughtStars.clear();
        ended = false;
        // running stays false until start(), so no time, physics or touches count while the level
        // is being built.
        running = false;
        paused = false;
        rocketExploded = false;
        endCountdown = 0f;

        // The loop index becomes the terrain record's index in PooledEntity.obtain.
        for (int i = 0, n = file.terrains.size(); i < n; i++) {
            addTerrain(file.terrains.get(i), i);
        }

        // All items are built before any links or ropes are resolved, so a link or rope may name
        // an item that comes later in the file.
        final HashMap<LevelFile.Item, PoolItem> built = new HashMap<LevelFile.Item, PoolItem>();
        for (int i = 0, n = file.items.size(); i < n; i++) {
            final LevelFile.Item spec = file.items.get(i);
            built.put(spec, addItem(spec));
        }
        for (int i = 0, n = file.items.size(); i < n; i++) {
            final LevelFile.Item spec = file.items.get(i);
            // findItem searches from the end, so with duplicate ids the last item wins; a null or
            // unknown link gives null and is skipped.
            final LevelFile.Item other = file.findItem(spec.link);
            if (other != null) {
                link(built.get(spec), built.get(other));
            }
        }
        for (int i = 0, n = file.ropes.size(); i < n; i++) {
            final LevelFile.RopeLink spec = file.ropes.get(i);
            // An unknown id gives null from findItem, and built.get(null) is also null, so the
            // instanceof test below skips that rope.
            final PoolItem from = built.get(file.findItem(spec.from));
            final PoolItem to = built.get(file.findItem(spec.to));
            // Only items that are PhysicsObjects can hold a rope.
            if (from instanceof PhysicsObject && to instanceof PhysicsObject) {
                addRope((PhysicsObject) from, (PhysicsObject) to, spec.length, spec.slack);
            }
        }
        itemLayer.aa();

        // A level without recorded touches plays normally even when a replay is asked for.
        replaying = replay && !file.events.isEmpty();
        eventTrack.clear();
        eventTrack.reset();
        if (replaying) {
            for (int i = 0, n = file.events.size(); i < n; i++) {
                final LevelFile.Event event = file.events.get(i);
                eventTrack.addEvent(event.x, event.y, event.type, event.time);
            }
        }
        eventTrack.a_(replaying);

        // No tutorial during a replay.
        tutorial.setTutorialName(replaying ? null : file.tutorial);
        tutorial.selectTutorial();
        // Set last, so start() runs the level only after it is fully built.
        loaded = true;
    }

    /** Adds the textures the loaded items and terrain draw. */
    public void collectTextures(TextureSet set) {
        final GameTextures textures = context.getTextures();
        // Each Renderable item adds its own textures.
        for (int i = items.size() - 1; i >= 0; i--) {
            final PoolItem item = items.get(i);
            if (item instanceof Renderable) {
                ((Renderable) item).render(textures, set);
            }
        }
        for (int i = terrains.size() - 1; i >= 0; i--) {
            set.addTextures(terrains.get(i).getTextures());
        }
        // Rope, rail and joint figures are always added, whether or not the level uses them.
        set.addTexture(textures.figureRopeSegment);
        set.addTexture(textures.figureRopeEnd);
        set.addTexture(textures.figureRailAnchor);
        set.addTexture(textures.figureRailRope);
        set.addTexture(textures.figureRevoluteJoint);
        set.addTexture(textures.gestures);
        set.addTexture(textures.arrows);
    }

    /** The run begins: physics steps and touches count from now. */
    public void start() {
        running = loaded;
        // A normal run's timer is not started here.
        if (replaying) {
            // A replay is the level solving itself; its clock runs from the start.
            tracker.startTimer();
        }
    }

    /** Returns every item, rope and terrain piece to its pool. */
    public void unload() {
        running = false;
        loaded = false;
        dispatcher.reset();
        maskLayer.clearEntries();
        // Copied first because registry.clear() runs before the ropes are recycled.
        final ArrayList<RopeEntity> ropes = new ArrayList<RopeEntity>(registry.getEntities());
        registry.clear();
        for (int i = ropes.size() - 1; i >= 0; i--) {
            pool.recycleItem(ropes.get(i));
        }
        for (int i = items.size() - 1; i >= 0; i--) {
            pool.recycleItem(items.get(i));
        }
        // Cleared in place, because the handlers keep references to these lists.
        items.clear();
        stepListeners.clear();
        chainNodes.clear();
        lifts.clear();
        berries.clear();
        // Cleared so that the next load's first Cannon becomes the hamster.
        hamster = null;
        terrains.recycleActive();
        // Both active and inactive terrain records are recycled, so none carries over to the next
        // level.
        terrains.recycleInactive();
        for (int i = terrainExtras.size() - 1; i >= 0; i--) {
            terrainExtras.get(i).Y();
        }
        terrainExtras.clear();
        eventTrack.clear();
        // Also clears any tutorial left over from the last level.
        tutorial.setTutorialName(null);
        tutorial.selectTutorial();
    }

    private PoolItem addItem(LevelFile.Item spec) {
        // Spec settings left at -1 are skipped below, so the pooled item keeps its own default for
        // them.
        final PoolItem item = pool.obtainAt(spec.type, spec.x, spec.y, spec.rotation);
        if (item instanceof Rope2) {
            // The rocket needs its fuse and layer before it is attached.
            ((Rope2) item).updateRope(itemLayer, spec.path, spec.anchorX, spec.anchorY);
        }
        if (item.D() == null) {
            itemLayer.e(item);
        }
        items.add(item);
        // Such items receive the world's before-step and after-step calls through this loader.
        if (item instanceof FixedStepWorld.StepListener) {
            stepListeners.add((FixedStepWorld.StepListener) item);
        }
        // Only the first Cannon becomes the hamster; any later one is not used by the loss checks
        // or by killHamster.
        if (item instanceof Cannon && hamster == null) {
            hamster = (Cannon) item;
        } else if (item instanceof Spring) {
            // This is an else-if chain, so each item gets at most one of these branches; the order
            // decides for an item that matches several types.
            berries.add((Spring) item);
        } else if (item instanceof Collectible) {
            ((Collectible) item).setPath(spec.time, spec.dx1, spec.dy1, spec.dx2, spec.dy2, spec.vertical, spec.reverse);
        } else if (item instanceof Bird && spec.aimX != -1) {
            ((Bird) item).setAim(spec.aimX, spec.aimY);
        } else if (item instanceof Catapult && spec.speed != -1) {
            ((Catapult) item).setLaunchSpeed(spec.speed);
        } else if (item instanceof ImpactSensor && spec.force != -1) {
            ((ImpactSensor) item).setExplosionForce(spec.force);
        } else if (item instanceof Whirlpool && spec.strength != -1) {
            ((Whirlpool) item).setStrength(spec.strength);
        } else if (item instanceof Lift) {
            // The height is applied and the body synced only when set; every lift still joins the
            // drag list.
            if (spec.height != -1) {
                ((Lift) item).setLiftHeight(spec.height);
                ((Lift) item).syncBody();
            }
            lifts.add((Lift) item);
        } else if (item instanceof Hook2 && spec.angularSpeed != -1) {
            ((Hook2<?>) item).setAngularSpeed(spec.angularSpeed);
        } else if (item instanceof ChainNode) {
            // ChainDragHandler reads this same list.
            chainNodes.add((ChainNode) item);
        }
        return item;
    }

    /** A switch opens its door; mirrors and nebulas send to their partner. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void link(PoolItem item, PoolItem other) {
        // The first matching pair of types wins and other pairs are ignored. A link only sets this
        // item's target, so two mirrors point at each other only when each names the other.
        if (item instanceof Lever && other instanceof Elevator) {
            ((Lever) item).setPlatform((Elevator) other);
        } else if (item instanceof Hook2 && other instanceof Hook2) {
            ((Hook2) item).setTarget((Hook2) other);
        } else if (item instanceof Grabbable && other instanceof Grabbable) {
            ((Grabbable) item).setTarget((Grabbable) other);
        }
    }

    private void addRope(PhysicsObject from, PhysicsObject to, float length, boolean slack) {
        // Pool type 10 is taken to be a rope and cast as one.
        final RopeEntity rope = (RopeEntity) pool.obtainAt(10, 0f, 0f, 0f);
        if (rope.D() == null) {
            ropeLayer.e(rope);
        }
        // With no length given, the rope spans the first vertex of each item. Example: (100, 200)
        // to (400, 600) gives 500.
        if (length == -1) {
            final float[] a = from.getVertices();
            final float ax = a[0];
            final float ay = a[1];
            final float[] b = to.getVertices();
            length = Vector2.dst(ax, ay, b[0], b[1]);
        }
        rope.attach(from, to, length, slack);
        // Registered so that the registry steps it and unload() recycles it.
        registry.add(rope);
    }

    /**
     * A solid terrain polygon: a chain loop for physics (triangles when it is hinged and needs a
     * mass), drawn as a textured mesh (the polygon triangulated into one strip joined by
     * degenerate triangles). The mesh is built in design units around the piece's anchor and
     * scaled, so its anchor, joint and rail sprites sit at their offsets from there. Its options go
     * to Rope.attach in a TouchTracker (-1 = none): the pivot as position, the anchor as down
     * position, pressed for a hinge or (moved, pointer id = speed) a motor, dragging for a rail.
     */
    private void addTerrain(LevelFile.Terrain spec, int index) {
        final ArrayList<Vector2> points = spec.points;
        final int count = points.size();
        // The bounding box gives the default origin when no anchor is set.
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        final float[] outline = new float[count * 2];
        for (int i = 0; i < count; i++) {
            final Vector2 p = points.get(i);
            outline[i * 2] = p.x;
            outline[i * 2 + 1] = p.y;
            minX = Math.min(minX, p.x);
            minY = Math.min(minY, p.y);
            maxX = Math.max(maxX, p.x);
            maxY = Math.max(maxY, p.y);
        }
        // Example: points (0,0), (200,0), (200,100) with no anchor give the origin (100, 50).
        final float originX = spec.anchorX != -1 ? spec.anchorX : (minX + maxX) * 0.5f;
        final float originY = spec.anchorY != -1 ? spec.anchorY : (minY + maxY) * 0.5f;
        // Three point indices per triangle; LevelFile rejects terrain with fewer than three
        // points, so at least one triangle results.
        final ShortArray triangles = new EarClippingTriangulator().computeTriangles(outline);
        // Each triangle after the first adds two repeated vertices to the strip. Example: 2
        // triangles give 6 + 2 × 1 = 8 vertices.
        final int stripCount = triangles.size + 2 * (triangles.size / 3 - 1);
        final float[] positions = new float[stripCount * 2];
        final float[] uvs = new float[stripCount * 2];
        int v = 0;
        int previous = -1;
        for (int t = 0; t < triangles.size; t += 3) {
            // The last corner of the previous triangle and the first of the next are repeated,
            // forming degenerate triangles that join the two into one strip.
            if (previous >= 0) {
                v = putVertex(positions, uvs, v, outline, previous, originX, originY);
                v = putVertex(positions, uvs, v, outline, triangles.get(t), originX, originY);
            }
            for (int k = 0; k < 3; k++) {
                v = putVertex(positions, uvs, v, outline, triangles.get(t + k), originX, originY);
            }
            previous = triangles.get(t + 2);
        }

        final org.andengine.opengl.texture.b.b region = terrainTexture(spec.texture);
        final Rope shape = new Rope(originX, originY, positions, uvs, region, context.getRenderer(), 0f, 0f);
        shape.b_(AppConstants.scaleX);

        // LevelFile refuses a rail without a speed, so speed is non-zero here.
        final boolean rail = spec.railX1 != -1;
        final boolean motor = spec.motor != 0;
        final Body body;
        // A rail or a motor takes precedence over anchored, and such a piece becomes kinematic
        // instead of hinged.
        if (spec.anchored && !rail && !motor) {
            final ArrayList<Vector2> corners = new ArrayList<Vector2>(triangles.size);
            for (int t = 0; t < triangles.size; t++) {
                final int corner = triangles.get(t);
                // Corners are given in meters relative to the origin, three per triangle, because
                // the hinged body is built from triangles.
                corners.add(new Vector2((outline[corner * 2] - originX) / AppConstants.pixelToMeterRatio,
                        (outline[corner * 2 + 1] - originY) / AppConstants.pixelToMeterRatio));
            }
            body = org.andengine.a.a.a.c.a(world, shape, corners, BodyDef.BodyType.DynamicBody, FixtureDefs.woodFixture);
        } else {
            final BodyDef bodyDef = new BodyDef();
            bodyDef.type = rail || motor ? BodyDef.BodyType.KinematicBody : BodyDef.BodyType.StaticBody;
            // Body position in meters, at the origin the mesh and loop are built around.
            bodyDef.position.set(originX / AppConstants.pixelToMeterRatio, originY / AppConstants.pixelToMeterRatio);
            body = world.a(bodyDef);
            final Vector2[] loop = new Vector2[count];
            for (int i = 0; i < count; i++) {
                loop[i] = new Vector2((outline[i * 2] - originX) / AppConstants.pixelToMeterRatio,
                        (outline[i * 2 + 1] - originY) / AppConstants.pixelToMeterRatio);
            }
            final ChainShape chain = new ChainShape();
            chain.createLoop(loop);
            // woodFixture is a shared static definition: its shape is swapped in only for this
            // fixture and then restored, so other users still see their own shape.
            final com.badlogic.gdx.physics.box2d.FixtureDef fixtureDef = FixtureDefs.woodFixture;
            final com.badlogic.gdx.physics.box2d.Shape previousShape = fixtureDef.shape;
            fixtureDef.shape = chain;
            body.createFixture(fixtureDef);
            fixtureDef.shape = previousShape;
            // Box2D copies the shape into the fixture, so the chain can be disposed straight away.
            chain.dispose();
        }
        body.setUserData(shape);
        // Static pieces are left out here; only kinematic and hinged bodies are passed on.
        if (body.getType() != BodyDef.BodyType.StaticBody) {
            world.a(new org.andengine.a.a.a.a_2(shape, body));
        }

        final TouchTracker options = new TouchTracker();
        final TouchTracker.Touch touch = options.getTouch();
        if (spec.pivotX != -1) {
            options.getPosition().set(spec.pivotX, spec.pivotY);
        }
        if (rail || motor || spec.anchored) {
            touch.getDownPosition().set(originX, originY);
        }
        if (rail) {
            touch.setDragging(true);
            touch.getCurrentPosition().set(spec.railX1, spec.railY1);
            touch.getPreviousPosition().set(spec.railX2, spec.railY2);
            // speed was already multiplied by scaleX in LevelFile.
            touch.setPressure(spec.speed);
        }
        if (motor) {
            touch.setPressed(true);
            touch.setMoved(true);
            // Example: motor 45 at scaleX 1 gives pointer id 45, one radian a second. spec.motor
            // is already scaled, so the id changes with screen scale.
            touch.setPointerId(Math.round(spec.motor));
        } else if (spec.anchored && !rail) {
            touch.setPressed(true);
        }
        final ArrayList<org.andengine.entity.b_2> extras = new ArrayList<org.andengine.entity.b_2>();
        // extras receives the sprites for the rail and the joint, which go to the terrain layer
        // and are released by unload().
        shape.attach(extras, 0, world, body, options, railAnchorPool, pivotPool, railPool);
        for (int i = 0; i < extras.size(); i++) {
            terrainLayer.e(extras.get(i));
            terrainExtras.add(extras.get(i));
        }
        // A hinged piece moves among the items, where the trapdoor tutorial looks for it.
        (body.getType() == BodyDef.BodyType.DynamicBody ? itemLayer : terrainLayer).e(shape);
        // Every terrain shape is stepped, including static ones.
        stepListeners.add(shape);

        // The record keeps the texture region for collectTextures.
        final PooledEntity record = PooledEntity.obtain(index, shape, true);
        record.addTexture(region);
        terrains.add(record);
    }

    private static int putVertex(float[] positions, float[] uvs, int v, float[] outline, int index, float originX, float originY) {
        // The outline is in scaled units, so dividing by scaleX returns design units. Example: x
        // 300, origin 150, scaleX 1.5 gives 100.
        final float x = (outline[index * 2] - originX) / AppConstants.scaleX;
        final float y = (outline[index * 2 + 1] - originY) / AppConstants.scaleX;
        positions[v * 2] = x;
        positions[v * 2 + 1] = y;
        // The texture repeats over the shape, v running down from 0.
        uvs[v * 2] = x;
        // v is y negated, so the texture runs downward.
        uvs[v * 2 + 1] = -y;
        return v + 1;
    }

    private org.andengine.opengl.texture.b.b terrainTexture(String name) {
        final GameTextures t = context.getTextures();
        // Comparing against the literal also handles a null name. Unknown or missing names fall
        // back to dirt.
        if ("duff".equals(name)) return t.textureDuff;
        if ("ice".equals(name)) return t.textureIce;
        if ("sand".equals(name)) return t.textureSand;
        if ("snow".equals(name)) return t.textureSnow;
        if ("stone".equals(name)) return t.textureStone;
        if ("wood".equals(name)) return t.textureWood;
        return t.textureDirt;
    }

    /** True the first time the hamster reaches a star in this run. */
    boolean catchStar(Collectible star) {
        // caughtStars.add is false for a star already caught, so each star adds one attempt per
        // run.
        if (isRunning() && caughtStars.add(star)) {
            tracker.addAttempt();
            return true;
        }
        return false;
    }

    /** The hamster eats a berry: the level is won. */
    boolean catchBerry(Cannon eater) {
        if (!isRunning()) {
            return false;
        }
        // The eater is set to the PLAY state before the win begins.
        eater.setPower(com.velvivia.catchmyberry.menu.GameScene.State.PLAY);
        end(SoundId.WIN, WIN_DELAY);
        return true;
    }

    /** The hamster dies on a stake. */
    void killHamster() {
        // Does nothing when the level has no hamster or the run is already over.
        if (isRunning() && hamster != null) {
            hamster.die();
            tracker.markUsedBoost();
            end(SoundId.LOSE, DEATH_DELAY);
        }
    }

    void explodeRocket() {
        // Not limited to a running level.
        rocketExploded = true;
    }

    private void end(int outcome, float delay) {
        // Only the first outcome of a run is kept; later calls do nothing.
        if (isRunning()) {
            ended = true;
            result = outcome;
            endCountdown = delay;
            tracker.stopTimer();
            // Touches still in progress are dropped when the run ends.
            dispatcher.reset();
        }
    }

    private void update(float secondsElapsed) {
        if (!loaded || !running) {
            return;
        }
        // This is checked before paused, so the end countdown and its physics continue while
        // paused.
        if (ended) {
            // Physics goes on while the end plays.
            world.a(secondsElapsed);
            endCountdown -= secondsElapsed;
            if (endCountdown <= 0f) {
                // Cleared before the listener is called, so the next frame returns early and
                // onLevelEnd fires once.
                running = false;
                listener.onLevelEnd(result);
            }
            return;
        }
        if (paused) {
            return;
        }
        // Time counts only while the run is live and not paused.
        tracker.addTime(secondsElapsed);
        if (replaying) {
            eventTrack.advance(secondsElapsed);
        }
        world.a(secondsElapsed);
        // Checked after the step, against the new positions.
        checkLost();
    }

    /** The hamster zapped, or it or every berry gone off screen, loses the run. */
    private void checkLost() {
        // An electricity barrier zaps the hamster (Cannon.onTrigger freezes it).
        if (hamster != null && hamster.isFrozen()) {
            // killHamster also ends the run, so the other checks are skipped.
            killHamster();
            return;
        }
        if (hamster != null && isOutside(hamster)) {
            tracker.markUsedBoost();
            end(SoundId.LOSE, LOSE_DELAY);
            return;
        }
        // The run is lost only when every berry is outside; one berry still in view keeps it
        // going.
        if (!berries.isEmpty()) {
            for (int i = berries.size() - 1; i >= 0; i--) {
                if (!isOutside(berries.get(i))) {
                    return;
                }
            }
            end(SoundId.LOSE, LOSE_DELAY);
        }
    }

    private static boolean isOutside(org.andengine.entity.b_2 item) {
        // Example: scaleX 1 and screen width 1280 give lost at x below -150 or above 1430, at y
        // below -150, or at y above 1768.
        final float margin = OUT_MARGIN * AppConstants.scaleX;
        final float x = item.G();
        final float y = item.H();
        // Screen width is AppConstants.screenWidth. Above the top is lost only far up: a shot hamster
        // comes back down, one a bubble carries off does not. A nebula parks the item it carries
        // at the top of the float range (Grabbable), which is not lost.
        return y < -margin || x < -margin || x > AppConstants.screenWidth + margin
                || (y > (768f + OUT_ABOVE) * AppConstants.scaleX && y < Float.MAX_VALUE);
    }

    @Override
    public void onBeforeStep(float stepSize) {
        // The same order is used both before and after the step: items and terrain, then the grab
        // handler, then the rope registry.
        final ArrayList<FixedStepWorld.StepListener> listeners = stepListeners;
        for (int i = 0, n = listeners.size(); i < n; i++) {
            listeners.get(i).onBeforeStep(stepSize);
        }
        grabHandler.onBeforeStep(stepSize);
        registry.onBeforeStep(stepSize);
    }

    @Override
    public void onAfterStep(float stepSize) {
        final ArrayList<FixedStepWorld.StepListener> listeners = stepListeners;
        for (int i = 0, n = listeners.size(); i < n; i++) {
            listeners.get(i).onAfterStep(stepSize);
        }
        grabHandler.onAfterStep(stepSize);
        registry.onAfterStep(stepSize);
    }
}
