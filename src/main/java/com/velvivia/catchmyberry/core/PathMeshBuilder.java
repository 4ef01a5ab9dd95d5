/*
 * Builds a ribbon mesh that follows a polyline. For each consecutive pair of points, it offsets
 * both ends perpendicular to the segment and emits two triangles, carrying each segment's end edge
 * forward as the next segment's start edge. The horizontal texture coordinate accumulates a
 * per-segment value, and the vertical one spans the region's height. All offset math goes through
 * static scratch vectors, so buildPath must not run concurrently with itself.
 */
package com.velvivia.catchmyberry.core;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public final class PathMeshBuilder {

	/**
	 * Scratch vectors reused on every call: A holds computeOffsetPoint's result, B and C the
	 * running start edge, and D and E the current end edge.
	 */
	private static final Vector2 tmpOffsetA = new Vector2();
	private static final Vector2 tmpOffsetB = new Vector2();
	private static final Vector2 tmpVectorC = new Vector2();
	private static final Vector2 tmpVectorD = new Vector2();
	private static final Vector2 tmpVectorE = new Vector2();
	
	/**
	 * Uses a pathOffset of 0, which centres the ribbon on the polyline.
	 */
	public static org.andengine.entity.d.g buildPath(ArrayList<Vector2> points, org.andengine.opengl.texture.b.b textureRegion, org.andengine.opengl.a.e vertexBufferObjectManager) {
		return buildPath(points, textureRegion, vertexBufferObjectManager, 0.0f);
	}
	
	public static org.andengine.entity.d.g buildPath(ArrayList<Vector2> points, org.andengine.opengl.texture.b.b textureRegion, org.andengine.opengl.a.e vertexBufferObjectManager, float pathOffset) {
		final float textureRegionHeight = textureRegion.e();
		final float halfTextureRegionHeight = 0.5f * textureRegionHeight;
		// A positive pathOffset widens the upper side and narrows the lower side; with a height of
		// 4 and an offset of 1, the upper edge sits 3 away from the line and the lower edge 1
		// away.
		final float upperOffset = halfTextureRegionHeight + pathOffset;
		final float lowerOffset = halfTextureRegionHeight - pathOffset;
		
		// With fewer than two points, segments is 0 or less and the loop body never runs.
		final int segments = points.size() - 1;
		
		final float[] textureVertices = new float[12 * points.size()];
		final float[] rawVertices = new float[12 * points.size()];
		
		float xPrev, yPrev, x, y;
		Vector2 offsetUpperInitial = null;
		Vector2 offsetLowerInitial = null;
		float absoluteLengthPrev = 0;
		float absoluteLength = 0;
		
		for (int i = 0; i < segments; i++) {
			final int idx = 12 * i; // 6 vertices * 2 coordinates per segment
			
			final Vector2 point     = points.get(i);
			final Vector2 pointNext = points.get(i + 1);
			
			xPrev = point.x;
			yPrev = point.y;
			x = pointNext.x;
			y = pointNext.y;
			
			// For the first point, that requires more computation.
			if (offsetUpperInitial == null && offsetLowerInitial == null) {
				// Copied via set because computeOffsetPoint always returns the same scratch
				// vector, and the next call would otherwise overwrite this result.
				offsetUpperInitial = tmpOffsetB.set(computeOffsetPoint(xPrev, yPrev, x, y, 1, upperOffset, true));
				offsetLowerInitial = tmpVectorC.set(computeOffsetPoint(xPrev, yPrev, x, y, -1, lowerOffset, true));
			}
			
			// Example: for a segment from (0,0) to (10,0) with a height of 4 and no pathOffset,
			// the direction (1,0) rotates to (0,1). That gives an upper end of (10,2) and a lower
			// end of (10,-2), against initial points (0,2) and (0,-2).
			final Vector2 offsetUpper = tmpVectorD.set(computeOffsetPoint(xPrev, yPrev, x, y, 1, upperOffset, false));
			final Vector2 offsetLower = tmpVectorE.set(computeOffsetPoint(xPrev, yPrev, x, y, -1, lowerOffset, false));
			
			// The two triangles are (upper start, upper end, lower start) and (upper end, lower
			// end, lower start).
			rawVertices[idx + 0] = offsetUpperInitial.x;
			rawVertices[idx + 1] = offsetUpperInitial.y;
			rawVertices[idx + 2] = offsetUpper.x;
			rawVertices[idx + 3] = offsetUpper.y;
			rawVertices[idx + 4] = offsetLowerInitial.x;
			rawVertices[idx + 5] = offsetLowerInitial.y;
			rawVertices[idx + 6] = offsetUpper.x;
			rawVertices[idx + 7] = offsetUpper.y;
			rawVertices[idx + 8] = offsetLower.x;
			rawVertices[idx + 9] = offsetLower.y;
			rawVertices[idx + 10] = offsetLowerInitial.x;
			rawVertices[idx + 11] = offsetLowerInitial.y;
			
			// At the end of each iteration, save/update the previous vertices and length.
			offsetUpperInitial.set(offsetUpper);
			// Carrying the end edge forward makes the next quad start exactly where this one
			// ended, so at a bend the next quad's start edge uses the previous segment's normal.
			offsetLowerInitial.set(offsetLower);
			
			absoluteLengthPrev = absoluteLength;
			// absoluteLengthPrev and absoluteLength bound this segment's horizontal texture range.
			absoluteLength += org.andengine.util.d.b.a(xPrev, yPrev, x, y);
			
			// The upper edge maps to 0 and the lower edge to -textureRegionHeight, matching the
			// vertex order in rawVertices.
			textureVertices[idx + 0] = absoluteLengthPrev;
			textureVertices[idx + 1] = 0;
			textureVertices[idx + 2] = absoluteLength;
			textureVertices[idx + 3] = 0;
			textureVertices[idx + 4] = absoluteLengthPrev;
			textureVertices[idx + 5] = -textureRegionHeight;
			
			textureVertices[idx + 6] = absoluteLength;
			textureVertices[idx + 7] = 0;
			textureVertices[idx + 8] = absoluteLength;
			textureVertices[idx + 9] = -textureRegionHeight;
			textureVertices[idx + 10] = absoluteLengthPrev;
			textureVertices[idx + 11] = -textureRegionHeight;
		}
		
		// Manually create an interleaved array.
		final float[] texturedVertices = new float[textureVertices.length / 2 * 5];
		// Five floats per vertex; only the first two of each are filled, with the texture-space
		// values, and the remaining three stay zero.
		for (int i = 0; i < textureVertices.length / 2; i++) {
			texturedVertices[i * 5 + 0] = textureVertices[(i * 2) + 0];
			texturedVertices[i * 5 + 1] = textureVertices[(i * 2) + 1];
		}
		
		// The vertex count is the number of x,y pairs, which is six per point slot.
		final org.andengine.entity.d.g path = new org.andengine.entity.d.g(
				texturedVertices, 
				textureVertices.length / 2, 
				org.andengine.entity.d.g.a.TRIANGLES, 
				textureRegion, 
				vertexBufferObjectManager);
		
		// After construction, the first two floats of each vertex in the array from path.d() are
		// overwritten with the mesh positions from rawVertices, in the same order as the texture
		// values.
		final float[] pathVertices = path.d();
		for (int i = 0; i < pathVertices.length / 5; i++) {
			pathVertices[i * 5 + 0] = rawVertices[(i * 2) + 0];
			pathVertices[i * 5 + 1] = rawVertices[(i * 2) + 1];
		}
		
		return path;
	}
	
	/**
	 * Returns the shared tmpOffsetA, which stays valid only until the next call. Direction +1
	 * gives the counter-clockwise normal and -1 the clockwise one; atBegin anchors the offset at
	 * the start point instead of the end. For a zero-length segment, libGDX's nor() leaves the
	 * vector at zero, so the result is the anchor point itself.
	 */
	private static Vector2 computeOffsetPoint(float xStart, float yStart, float xEnd, float yEnd, float direction, float offset, boolean atBegin) {
		final Vector2 directionVec = tmpOffsetA;
		directionVec.set(xEnd, yEnd).sub(xStart, yStart).nor();
		
		// Three consecutive "in-place" operations:
		// Rotate 90 deg and make it of length 'offset'.
		directionVec.set(-directionVec.y, directionVec.x);
		directionVec.scl(offset);
		// Make it go either up or down.
		directionVec.scl(direction);
		// Add it to the correct origin.
		if (atBegin) {
			directionVec.set(directionVec.x + xStart, directionVec.y + yStart);
		} else {
			directionVec.set(directionVec.x + xEnd, directionVec.y + yEnd);
		}

		return directionVec;
	}
	
}
