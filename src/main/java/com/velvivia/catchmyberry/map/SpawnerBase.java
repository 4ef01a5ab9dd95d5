/*
 * Moves a group of tap buttons along a straight line across the map. respawn takes bounds from the
 * subclass's computeRange, picks one of two vertical directions at random, lets applyLayout
 * arrange the buttons, then runs a sequence of a nextDelay pause and a move at 205 scaled units
 * per second, and resets every button's tap count. When looping is true the sequence's listener
 * calls respawn again, so the spawner repeats on its own; otherwise each pass needs an outside
 * call to respawn.
 */
package com.velvivia.catchmyberry.map;

import com.badlogic.gdx.math.MathUtils;
import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.SceneEventListener;
import com.velvivia.catchmyberry.gesture.InertialDragSprite;
import com.velvivia.catchmyberry.util.VectorMath;

import java.util.ArrayList;

import org.andengine.entity.a_2;
import org.andengine.util.modifier.IModifier;

public abstract class SpawnerBase extends a_2 {

    /**
     * One Range shared by every spawner; computeRange returns it, so respawn copies its fields
     * into locals right away.
     */
    protected static final Range reusableRange = new Range();

    protected final InertialDragSprite world;
    protected final boolean looping;

    protected final ArrayList<TapCounterButton> spawns;
    private org.andengine.entity.b.l moveModifier;
    private org.andengine.entity.b.c delayModifier;
    private org.andengine.entity.b.s loopModifier;

    public SpawnerBase(boolean looping, InertialDragSprite gameWorld) {
        super(0, -AppConstants.screenHeight);

        this.world = gameWorld;
        this.looping = looping;
        this.spawns = new ArrayList<>();
    }

    /**
     * The default arranges nothing; subclasses with several buttons override it.
     */
    protected void applyLayout(boolean rotate) {
    }

    public final void attachSpawns(SceneEventListener sceneMgr) {
        ArrayList<TapCounterButton> sprites = this.spawns;
        //noinspection ForLoopReplaceableByForEach
        for (int i = sprites.size() - 1; i >= 0; --i)
            sceneMgr.onEvent(sprites.get(i));
    }

    public final void respawn() {
        Range rngBounds = this.computeRange();
        float x1;
        float x2;
        float y1;
        float y2;

        // x always runs from x1 to x2; y runs from y1 to y2 with applyLayout(false), or from y2 to
        // y1 with applyLayout(true).
        if (MathUtils.randomBoolean()) {
            x1 = rngBounds.x1;
            y1 = rngBounds.y1;
            x2 = rngBounds.x2;
            y2 = rngBounds.y2;

            this.applyLayout(false);
        } else {
            x1 = rngBounds.x1;
            y1 = rngBounds.y2;
            x2 = rngBounds.x2;
            y2 = rngBounds.y1;

            this.applyLayout(true);
        }

        final float velocity = 205f * AppConstants.scaleX;
        final float distance = VectorMath.distance(x1, y1, x2, y2);
        // Duration is distance over speed: a 1025-unit path at scaleX 1 takes 5 seconds.
        final float animLength = distance / velocity;

        final float delay = this.nextDelay();

        // The first call builds the delay, move and sequence objects and passes the sequence to a;
        // later calls reuse them by updating their values and calling loopModifier.c().
        if (loopModifier == null) {
            org.andengine.entity.b.j.a listener = new org.andengine.entity.b.j.a() {
                @Override
                public final void a(IModifier s, Object entity) {
                    // The listener calls respawn from a(IModifier, Object) only when looping is
                    // true; a_ does nothing.
                    if (looping)
                        respawn();
                }

                @Override
                public final void a_(Object entity) {
                }

            };

            delayModifier = new org.andengine.entity.b.c(delay);
            moveModifier = new org.andengine.entity.b.l(animLength, x1, y1, x2, y2);
            loopModifier = new org.andengine.entity.b.s(listener, delayModifier, moveModifier);

            loopModifier.a(false);
            a(loopModifier);
        } else {
            delayModifier.a(delay);
            moveModifier.a(animLength, x1, x2, y1, y2);
            loopModifier.c();
        }

        c_(x1, y1);

        // Tap counts restart on every pass.
        ArrayList<TapCounterButton> sprites = this.spawns;
        //noinspection ForLoopReplaceableByForEach
        for (int i = sprites.size() - 1; i >= 0; --i)
            sprites.get(i).resetTapCount();
    }

    protected abstract Range computeRange();

    /**
     * Returns the pause in seconds before each move.
     */
    protected abstract float nextDelay();

    @Override
    public final void x_() {
        super.x_();
        ArrayList<TapCounterButton> sprites = this.spawns;
        //noinspection ForLoopReplaceableByForEach
        for (int i = sprites.size() - 1; i >= 0; --i)
            sprites.get(i).addPiece(this);
    }

    @Override
    public final void v_() {
        // Calls each button's clearPieces after super.v_.
        super.v_();
        ArrayList<TapCounterButton> sprites = this.spawns;
        //noinspection ForLoopReplaceableByForEach
        for (int i = sprites.size() - 1; i >= 0; --i)
            sprites.get(i).clearPieces();
    }

    /**
     * Mutable bounds holder; setBounds returns the same instance so computeRange can return it in
     * one expression.
     */
    static final class Range {

        public float x1, y1;
        public float x2, y2;

        public final Range setBounds(float x1, float y1, float x2, float y2) {
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
            return this;
        }

    }
}
