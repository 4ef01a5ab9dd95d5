/*
 * Produces a smoothed polyline: inputs of one or two points are copied through, inputs of more
 * than three are first thinned, and the result gets two rounds of corner cutting. The
 * smoothedPoints field is scratch space reused across calls, holding the thinned points and then
 * each round's output, so calls must not overlap.
 */
package com.velvivia.catchmyberry.stroke;

import com.badlogic.gdx.math.Vector2;
import com.velvivia.catchmyberry.pool.Vector2Pool;

import java.util.ArrayList;

import org.andengine.a.a.a.a.a_2;

public final class StrokeSmoother implements PathSmoothing {
	private ArrayList<Vector2> smoothedPoints = new ArrayList<Vector2>();

	@Override
	public final void smooth(ArrayList<Vector2> inPoints, ArrayList<Vector2> outPoints)	{
		int iteratinCount = 2;
		
		Vector2Pool.recycleAll(outPoints);

		if ( inPoints.size() <= 2 )	{
			for ( int i = 0; i < inPoints.size(); i++ )	{
				outPoints.add(a_2.a(inPoints.get(i)));
			}
			
			return;
		}

		if ( inPoints.size() > 3 )	{
			// Reduce path before smoothing
			int pathSize = inPoints.size();

			ArrayList<Vector2> inOutPoints = smoothedPoints;
			
			Vector2 currentPoint = inPoints.get(0);
			Vector2 tmpPoint = null;

			float deltaX;
			float deltaY;

			// Points closer than 35 units to the last kept one are skipped
			float thresholdSq = 35.0f * 35.0f;
			
			Vector2Pool.recycleAll(inOutPoints);
			inOutPoints.add(a_2.a(currentPoint));
			
			for ( int i = 1; i < pathSize; i++ )	{
				tmpPoint = inPoints.get(i);

				deltaX = tmpPoint.x - currentPoint.x;
				deltaY = tmpPoint.y - currentPoint.y;

				if ( deltaX * deltaX + deltaY * deltaY > thresholdSq )	{
					inOutPoints.add(a_2.a(tmpPoint));

					currentPoint = tmpPoint;
				}
			}

			// Keeps the final input point when thinning skipped it, so the path still ends where
			// the input does.
			if ( !currentPoint.equals(tmpPoint) )	{
				inOutPoints.add(a_2.a(tmpPoint));
			}
			
			inPoints = smoothedPoints;
		}

		do	{
			Vector2Pool.recycleAll(outPoints);
			outPoints.ensureCapacity(inPoints.size() * 2);

			outPoints.add(a_2.a(inPoints.get(0)));

			Vector2 prev;
			Vector2 next;
			
			Vector2 temp1;
			Vector2 temp2;

			// Corner cutting: each segment is replaced by its points at 1/4 and 3/4
			for ( int i = 0; i < inPoints.size() - 1; i++ )	{
				prev = inPoints.get(i);
				next = inPoints.get(i + 1);

				temp1 = a_2.a(0.75f * prev.x + 0.25f * next.x, 0.75f * prev.y + 0.25f * next.y);
				temp2 = a_2.a(0.25f * prev.x + 0.75f * next.x, 0.25f * prev.y + 0.75f * next.y);
				
				outPoints.add(temp1);
				outPoints.add(temp2);
			}

			outPoints.add(a_2.a(inPoints.get(inPoints.size() - 1)));

			// The round's result is copied into smoothedPoints to feed the next round, while
			// outPoints keeps the final round's points for the caller.
			Vector2Pool.recycleAll(smoothedPoints);

			for ( int i = 0; i < outPoints.size(); i++ )	{
				smoothedPoints.add(a_2.a(outPoints.get(i)));
			}
			
			inPoints = smoothedPoints;
		} while ( --iteratinCount > 0 );
	}
}
