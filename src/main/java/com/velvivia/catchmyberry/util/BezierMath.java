/*
 * Samples a cubic Bezier curve from a start point, two control points and an end point into
 * Vector2 points at evenly spaced parameter values. The list is one static field that each call
 * clears and refills. A returned list is therefore overwritten by the next call and must be copied
 * if kept.
 */
package com.velvivia.catchmyberry.util;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

import org.andengine.a.a.a.a.a_2;

public final class BezierMath
{
  private static final ArrayList<Vector2> points = new ArrayList();
  
  public static ArrayList<Vector2> computeBezierPoints(float pStartX, float pStartY, float pControl1X, float pControl1Y, float pControl2X, float pControl2Y, float pEndX, float pEndY)
  {
    // The default of 20 steps yields 21 points, from t = 0 to t = 1 inclusive.
    return computeBezierPoints(pStartX, pStartY, pControl1X, pControl1Y, pControl2X, pControl2Y, pEndX, pEndY, 20);
  }
  
  public static ArrayList<Vector2> computeBezierPoints(float pStartX, float pStartY, float pControl1X, float pControl1Y, float pControl2X, float pControl2Y, float pEndX, float pEndY, int pPointCount)
  {
    points.clear();
    double t;
     for (int i = 0; i <= pPointCount; i++)
    {
      // Math.max keeps a count of 0 from dividing by zero, giving one point at the start; a
      // negative count gives an empty list.
      t = (double) i / Math.max(pPointCount, 1);
      ArrayList<Vector2> pointList = points;
      Vector2 point = a_2.a();
      setBezierPoint(point, t, pStartX, pStartY, pControl1X, pControl1Y, pControl2X, pControl2Y, pEndX, pEndY);
      pointList.add(point);
    }
    return points;
  }
  
  public static void setBezierPoint(Vector2 pVector, double pOffset, float pStartX, float pStartY, float pControl1X, float pControl1Y, float pControl2X, float pControl2Y, float pEndX, float pEndY)
  {
    // Each axis uses the weights (1-t)^3, 3t(1-t)^2, 3t^2(1-t) and t^3 written out expanded. At t
    // = 0.5 they are 0.125, 0.375, 0.375 and 0.125, and t = 0 or t = 1 gives exactly the start or
    // end point.
    pVector.set((float)(pStartX * (Math.pow(-pOffset, 3.0D) + 3.0D * Math.pow(pOffset, 2.0D) - 3.0D * pOffset + 1.0D) + 3.0F * pControl1X * pOffset * (Math.pow(pOffset, 2.0D) - 2.0D * pOffset + 1.0D) + 3.0F * pControl2X * Math.pow(pOffset, 2.0D) * (1.0D - pOffset) + pEndX * Math.pow(pOffset, 3.0D)), (float)(pStartY * (Math.pow(-pOffset, 3.0D) + 3.0D * Math.pow(pOffset, 2.0D) - 3.0D * pOffset + 1.0D) + 3.0F * pControl1Y * pOffset * (Math.pow(pOffset, 2.0D) - 2.0D * pOffset + 1.0D) + 3.0F * pControl2Y * Math.pow(pOffset, 2.0D) * (1.0D - pOffset) + pEndY * Math.pow(pOffset, 3.0D)));
  }
}
