/*
 * Moves a shape along a cubic Bezier curve through four stored control points. On each update, the
 * base values e() and g go through the easing to give a curve parameter, and Bernstein weights
 * turn that parameter into a point. An optional listener sees the old and new coordinates, and
 * then the point is passed to the shape's c_. reset reuses an instance with new points and a new
 * duration, but keeps its easing and listener.
 */
package com.velvivia.catchmyberry.particle2;

import org.andengine.entity.b_2;
import org.andengine.util.modifier.a.t;

public final class BezierModifier extends org.andengine.entity.b.e {

	@Override
    protected final void c(final Object pShape) {
		// does nothing
    }
    
	@Override
    protected final void d(final Object pShape) {
    	final b_2 basePath = (b_2)pShape;
    	final float t = easing.a(e(), g);
    	
    	final float t_inv = 1-t;
    	final float tsq = t*t;
    	final float tsq_inv = t_inv*t_inv;

    	// The weights (1-t)^3, 3t(1-t)^2, 3t^2(1-t) and t^3 sum to 1. At t=0.5 they are 0.125,
    	// 0.375, 0.375 and 0.125, and t=0 or t=1 yields exactly the first or the fourth point.
    	final float cub_t_inv = t_inv*tsq_inv;
    	final float cub_tsq = tsq*t;
    	final float cub_tsq_inv = t*(tsq_inv*3);
    	final float cub_tsq_t = 3*t_inv*tsq;
    	final float x = cub_t_inv*x1+cub_tsq_inv*x2+cub_tsq_t*x3+cub_tsq*x4;
    	final float y = cub_t_inv*y1+cub_tsq_inv*y2+cub_tsq_t*y3+cub_tsq*y4;
    	
    	final BezierPointListener listener = this.listener;
    	// The listener receives G() and H(), read before c_ is called, followed by the new x and
    	// y.
    	if (listener != null) {
    		listener.onPoint(
    				basePath.G(), 
    				basePath.H(), 
    				x, 
    				y);
    	}
    	
        basePath.c_(x,y);
    }
    
    public BezierModifier(float duration,
    			float x1,
    			float y1,
    			float x2,
    			float y2,
    			float x3,
    			float y3,
    			float x4,
    			float y4,
    			t easing) {
    	this(duration,x1,y1,x2,y2,x3,y3,x4,y4,null, easing);
    }
    
    public BezierModifier(float duration,
    			float x1,
    			float y1,
    			float x2,
    			float y2,
    			float x3,
    			float y3,
    			float x4,
    			float y4,
    			BezierPointListener listener) {
    	this(duration,x1,y1,x2,y2,x3,y3,x4,y4, listener, org.andengine.util.modifier.a.i.a());
    }

    /**
     * Creates new modifier that moves the shape along a cubic Bezier curve
     * given by four control points.
     */
	private BezierModifier(float duration,
			float x1,
			float y1,
			float x2,
			float y2,
			float x3,
			float y3,
			float x4,
			float y4,
			BezierPointListener listener,
			t easing) {
    	super(duration, listener);
    	this.x1 = x1;
    	this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		this.x3 = x3;
		this.y3 = y3;
		this.x4 = x4;
		this.y4 = y4;
		this.listener = listener;
		this.easing = easing;
    }
    
	/**
	 * Reinitializes the modifier so it can be reused.
	 */
    public final void reset(
    		float duration,
        	float x1,
    		float y1,
    		float x2,
    		float y2,
    		float x3,
    		float y3,
    		float x4,
    		float y4) {
    	this.x1 = x1;
    	this.y1 = y1;
    	this.x2 = x2;
    	this.y2 = y2;
    	this.x3 = x3;
    	this.y3 = y3;
    	this.x4 = x4;
    	this.y4 = y4;
    	// Easing and listener are final, so a reset instance keeps the ones chosen at
    	// construction.
    	a(duration);
    }
    private float x1;
    private float y1;
    private float x2;
    private float y2;
    private float x3;
    private float y3;
    private float x4;
    private float y4;
    private final t easing;
    private final BezierPointListener listener;
}
