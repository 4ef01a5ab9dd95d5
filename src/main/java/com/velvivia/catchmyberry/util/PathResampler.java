/*
 * Resamples a polyline into points spaced pTotalPathLength / countSamplePoints apart along its
 * length, starting with a copy of the first point. The result is one static list, recycled through
 * Vector2Pool and refilled on each call, so the next call overwrites it. The input must hold at
 * least one point.
 */
package com.velvivia.catchmyberry.util;

import com.badlogic.gdx.math.Vector2;
import com.velvivia.catchmyberry.pool.Vector2Pool;

import java.util.ArrayList;

import org.andengine.a.a.a.a.a_2;

public final class PathResampler
{
  private static final ArrayList<Vector2> resampled = new ArrayList();
  
  public static ArrayList<Vector2> resamplePath(ArrayList<Vector2> pPathPoints, float pTotalPathLength, float countSamplePoints)
  {
    Vector2Pool.recycleAll(resampled);
    float sampleDistance = pTotalPathLength / countSamplePoints;
    float consumed = 0.0F;
    float accumulated = 0.0F;
    Vector2 previous = pPathPoints.get(0);
    resampled.add(a_2.a(previous.x, previous.y));
    for (int i = 1; i < pPathPoints.size(); i++)
    {
      Vector2 current =  pPathPoints.get(i);
      float segmentLength = VectorMath.distance(previous.x, previous.y, current.x, current.y);
      accumulated += segmentLength;
      // consumed is the distance from the last sample back to the segment's start, so each new
      // sample lies sampleDistance - consumed into the segment. Example: one segment (0,0) to
      // (10,0), total 10, count 2 gives (0,0), (5,0), (10,0).
      while (accumulated >= sampleDistance)
      {
        // lerpPoint returns its shared scratch array, so both values are read at once, before any
        // further call.
        float[] sample = VectorMath.lerpPoint(previous.x, previous.y, current.x, current.y, sampleDistance - consumed);
        resampled.add(a_2.a(sample[0], sample[1]));
        accumulated -= sampleDistance;
        consumed -= sampleDistance;
      }
      consumed += segmentLength;
      previous = current;
    }
    return resampled;
  }
}
