/*
 * Collects touch positions newest first, accepting one only when it lies at least 10 units from
 * the last accepted point, and regenerates smoothedPath through StrokeSmoother after every change.
 * getPath hands out the live smoothed list, which later calls rewrite, and it is empty until
 * startStroke.
 */
package com.velvivia.catchmyberry.stroke;

import com.badlogic.gdx.math.Vector2;
import com.velvivia.catchmyberry.pool.Vector2Pool;

import java.util.ArrayList;

import org.andengine.a.a.a.a.a_2;

public final class StrokeBuilder {

	/**
	 * Minimal distance between points when building the path
	 */
	private int	minStartDistance = 10;
	private int	minDistance = minStartDistance;

	/**
	 * The last added point
	 */
	private Vector2 lastPoint = new Vector2();

	/**
	 * The path smoother
	 */
	private PathSmoothing smoother = new StrokeSmoother();

	/**
	 * Points of the path
	 */
	private ArrayList<Vector2> points = new ArrayList<Vector2>(8);
	private ArrayList<Vector2> smoothedPath = new ArrayList<Vector2>(8);

	private int	maxPoints = 8;

	public StrokeBuilder() {
		rebuild();
	}

	public final ArrayList<Vector2> getPath() 	{
		return smoothedPath;
	}
	
	public final void rebuild() {
		smoother.smooth(points, smoothedPath);
	}

	/**
	 * Starts a stroke definition
	 */
	public final boolean startStroke(float x, float y)	{
		Vector2Pool.recycleAll(points);
		
		lastPoint.set(x, y);
		points.add(a_2.a(lastPoint));

		rebuild();
		return true;
	}
	
	/**
	 * Add a point to the path
	 */
	public final boolean addPoint(float x, float y)	{
		boolean added = false;
		
		Vector2 currentPoint = a_2.a(x, y);

		final float dx = currentPoint.x - lastPoint.x;
		final float dy = currentPoint.y - lastPoint.y;

		final float distance = (float)Math.sqrt(dx * dx + dy * dy);

		int pointsCnt = points.size();
		
		// Trimming runs before the add, so the list peaks at 9: at 9 the oldest entry, at the end,
		// goes, and an accepted point brings the count back to 9.
		if ( pointsCnt > maxPoints )	{
			a_2.b(points.remove(--pointsCnt));
		}
		
		// With the last point at (0,0), (6,8) is 10 away and is kept, while (3,4) is 5 away and
		// rejected.
		if ( distance >= minDistance || (points.size() <= 1 && distance >= minStartDistance) )	{
			points.add(0, currentPoint);
			
			lastPoint.set(currentPoint);
			rebuild();
			
			added = true;
		}
		
		return added;
	}

}
