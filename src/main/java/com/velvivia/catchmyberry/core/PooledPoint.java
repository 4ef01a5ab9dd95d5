/*
 * Holds a position, an index and a scale in instances kept in one static pool. obtain overwrites
 * all four fields of the instance that pool.d() returns, so a reused object carries no old values,
 * and recycle passes the object to pool.c.
 */
package com.velvivia.catchmyberry.core;

public final class PooledPoint {

	private static final PointPool pool =  new PointPool();
	
	public static PooledPoint obtain(float x, float y, int index, float scale) {
		final PooledPoint point = (PooledPoint) pool.d();
		point.x = x;
		point.y = y;
		point.index = index;
		point.scale = scale;
		return point;
	}
	
	public static void recycle(PooledPoint point) {
		pool.c(point);
	}
	
	protected float x, y;
	protected int index;
	protected float scale;
	
	public final float getX() {
		return this.x;
	}
	
	public final float getY() {
		return this.y;
	}
	
	public final int getIndex() {
		return this.index;
	}
	
	public final float getScale() {
		return this.scale;
	}
	
	private static final class PointPool extends org.andengine.util.adt.g.a {

		@Override
		protected final Object a() {
			// Supplies new instances with every field at zero; obtain fills them in before
			// returning.
			return new PooledPoint();
		}
		
	}
	
}
