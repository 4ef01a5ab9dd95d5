package com.velvivia.catchmyberry.particle2;

import com.badlogic.gdx.math.Vector2;
import com.velvivia.catchmyberry.util.VectorMath;

import org.andengine.entity.a_2;
import org.andengine.entity.b.s;
import org.andengine.entity.b_2;
import org.andengine.util.modifier.a.t;

/**
 * Pooled mover that runs from one point to another and back.
 * 
 *
 */
public final class PooledSegmentMover {
	
	/**
	 * Returns a pooled instance set up for the given segment
	 * @param speed
	 * @param start - initial point
	 * @param end - end point
	 * @return instance of the object
	 */
	public static PooledSegmentMover obtain(float speed, Vector2 start, Vector2 end) {
		// Uses the default easing i.a().
		return obtainWithEasing(speed, start, end, org.andengine.util.modifier.a.i.a());
	}
	
	public static PooledSegmentMover obtainWithEasing(float speed, Vector2 start, Vector2 end, t easing) {
		final PooledSegmentMover result = (PooledSegmentMover) pool.d();
		result.init(speed, start, end, easing);
		return result;
	}
	
	public final void recycle() {
			
		// Hands this instance back to the pool; the caller must not keep using it.
		pool.c(this);
	}
	
	/**
	 * Returns the absolute speed given at setup
	 */
	public final float getLength() {
		// Returns |speed| from the last init, not the segment length.
		return length;
	}
	
	/**
     * Returns the position after the given elapsed time.
     * @param elapsed
     */
    public final Vector2 getPosition(float elapsed) {
    	final b_2 sprite = this.sprite;
    	// Steps xModifier on a private sprite and returns that sprite's coordinates. The result is
    	// the shared static scratchVector, which the next call on any instance overwrites, so
    	// callers must copy it.
    	xModifier.a(elapsed, sprite);
        return scratchVector.set(sprite.G(), sprite.H());
    }
    
    /**
     * Set in the instance state parameters to use in movement.
     * @param speed
     * @param start
     * @param end
     * @param easing
     */
    public final void init(float speed, Vector2 start, Vector2 end, t easing) {
    	// One leg lasts distance / |speed|. From (0,0) to (30,40) at speed 25 this is 50 / 25 = 2.
    	// A speed of 0 gives Infinity, or NaN when start equals end.
    	final float duration = VectorMath.distance(start.x, start.y, end.x, end.y)/Math.abs(speed);
    	// finished is false only on a fresh instance. The first init builds the modifiers, and
    	// later inits reset them without allocating.
    	if (!finished) { 
    		xPath = new ReusableBezierModifier(duration, start.x, start.y, end.x, end.y, easing);
    		// yPath runs the reverse leg, from end back to start.
    		yPath = new ReusableBezierModifier(duration, end.x, end.y, start.x, start.y, easing);
    		xModifier = new org.andengine.entity.b.k(new s(xPath, yPath));
    		finished = true;
    	}
    	else {
    		xPath.reset(duration, start.x, end.x, start.y, end.y, easing);
    		yPath.reset(duration, end.x, start.x, end.y, start.y, easing);
    		// Reset after both paths are updated, so it starts with the new segment.
    		xModifier.c();
    	}
    	length = Math.abs(speed);
    }
    
    private final org.andengine.entity.b_2 sprite = new a_2();
    
    private org.andengine.entity.b.k xModifier;
    private ReusableBezierModifier xPath;
    private ReusableBezierModifier yPath;
    
    private float length;
    
    /** Reused result vector */
    private static final Vector2 scratchVector = new Vector2();
    
    /*
     * Pool of reusable movers.
     */
    private static final SegmentPool pool = new SegmentPool();
    
    private static final class SegmentPool extends org.andengine.util.adt.g.a {

		@Override
		protected final PooledSegmentMover a() {
			return new PooledSegmentMover();
		}
    }
    
    private boolean finished;
}
