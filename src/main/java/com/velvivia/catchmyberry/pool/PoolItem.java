/*
 * Extends b_2 with a position-and-rotation setter plus size, recycle and reset calls.
 */
package com.velvivia.catchmyberry.pool;

import org.andengine.entity.b_2;

public interface PoolItem extends b_2 {
	public void setTransform(float pX, float pY, float pRotation);

	public int size();

	public void recycle();

	public void reset();
}
