/*
 * Receives from BezierModifier the shape's prior G() and H() values and the new curve point.
 */
package com.velvivia.catchmyberry.particle2;

public interface BezierPointListener extends org.andengine.entity.b.j.a {
	void onPoint(float x, float y, float px, float py);
}
