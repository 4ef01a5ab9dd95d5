/*
 * Holds an x, y position with a long timestamp; obtain sets all three fields on whatever instance
 * POOL.d() returns, PointPool's a override is where new instances are made, and recycle passes the
 * point to POOL.c.
 */
package com.velvivia.catchmyberry.stroke;

public final class TimedPoint {
    protected float x;
    protected float y;
    protected long time;

    public final float getX() {
        return x;
    }

    public final float getY() {
        return y;
    }

    public final long getTime() {
        return time;
    }

    public static TimedPoint obtain(float x, float y, long timestamp)
	{
        final TimedPoint pooledPoint = (TimedPoint) POOL.d();

        pooledPoint.x = x;
        pooledPoint.y = y;
        pooledPoint.time = timestamp;

        return pooledPoint;
    }
    
    public final void recycle() 
    {
    	POOL.c( this );
    }
    
    private static final PointPool POOL = new PointPool();
    
	private static final class PointPool extends org.andengine.util.adt.g.a   
	{
		@Override
		protected final Object a()
		{
			return new TimedPoint();
		}
	}

}
