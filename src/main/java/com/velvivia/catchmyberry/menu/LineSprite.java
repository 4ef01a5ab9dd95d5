/*
 * Lays a thin sprite along a segment. setLine passes the start point to c_, the negated segment
 * angle to a_ and the length to c_. The end point is kept in endX and endY.
 */
package com.velvivia.catchmyberry.menu;

import com.velvivia.catchmyberry.util.VectorMath;

import org.andengine.entity.d.f;
import org.andengine.opengl.a.e;

public final class LineSprite extends f {

	private float endX;
	private float endY;
	
	public LineSprite(float thickness, e pool) {
		super(0, 0, 0, thickness, pool);
		h(0.0f, 0.5f);
	}
	
	public final void setLine(float x1, float y1, float x2, float y2) {
		float dx = x2 - x1;
		float dy = y2 - y1;
		
		// atan2 converted to degrees lies between -180 and 180. From (0,0) to (1,1) it is 45, so
		// a_ receives -45.
		float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
		float dist  = VectorMath.distance(x1, y1, x2, y2);
		
		c_(x1, y1);
		a_(-angle);
		c_(dist);

		endX = x2;
		endY = y2;
	}
	
	public final float getStartX() {
		return H;
	}

	public final float getStartY() {
		return I;
	}
	
	
}
