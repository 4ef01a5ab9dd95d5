/*
 * Float 2D math helpers, some taking libGDX Vector2. lerpPoint and lineIntersection both return
 * the one static scratch array. Each result is overwritten by the next call to either method and
 * must be read or copied first.
 */
package com.velvivia.catchmyberry.util;

import com.badlogic.gdx.math.Vector2;

public final class VectorMath
{
  static final float[] scratch = new float[2];
  
  public static float distance(float pX0, float pY0, float pX1, float pY1)
  {
    float dx = pX1 - pX0;
    float dy = pY1 - pY0;
    return (float)Math.sqrt(dy * dy + dx * dx);
  }
  
  public static float[] lerpPoint(float pX0, float pY0, float pX1, float pY1, float pTotalDistance)
  {
    // pTotalDistance is measured from (pX0, pY0) toward (pX1, pY1): (0,0) to (10,0) with 4 gives
    // (4,0). Distances past the end extrapolate beyond it.
    float ratio = pTotalDistance / distance(pX0, pY0, pX1, pY1);
    scratch[0] = (ratio * pX1 + pX0 * (1.0F - ratio));
    scratch[1] = (pY0 * (1.0F - ratio) + ratio * pY1);
    return scratch;
  }
  
  public static float[] lineIntersection(float pA1, float pB1, float pA2, float pB2, float pC1, float pD1, float pC2, float pD2)
  {
    // Intersects the infinite lines through (A1,B1)-(A2,B2) and (C1,D1)-(C2,D2) using
    // determinants. For (0,0)-(2,2) and (0,2)-(2,0) the denominator is -8 and the point is (1,1).
    // Coincident lines also give zero and null.
    float cross1 = pA1 * pB2 - pB1 * pA2;
    float cross2 = pC1 * pD2 - pD1 * pC2;
    float dx1 = pA1 - pA2;
    float dy1 = pB1 - pB2;
    float dx2 = pC1 - pC2;
    float dy2 = pD1 - pD2;
    float denominator = dx1 * dy2 - dy1 * dx2;
    float[] result;
    // Parallel lines have no intersection
    if (denominator == 0.0F)
    {
      result = null;
    }
    else
    {
      scratch[0] = ((cross1 * dx2 - cross2 * dx1) / denominator);
      scratch[1] = ((cross1 * dy2 - cross2 * dy1) / denominator);
      result = scratch;
    }
    return result;
  }
  
  public static float normalizeAngle(float angle)
  {
    // The result lies in [0, 360): -90 gives 270, and NaN stays NaN.
    float normalized = angle % 360.0F;
    if (!(normalized >= 0.0F)) {
      normalized += 360.0F;
    }
    return normalized;
  }
  
  public static float roundToStep(float value, float step)
  {
    // Snaps to the nearest multiple of step: 7.3 with step 0.5 gives 7.5.
    return step * Math.round(value / step);
  }
  
  public static float minScale(float pTargetWidth, float pTargetHeight, float pBitmapWidth, float pBitmapHeight)
  {
    // Largest uniform scale that fits the bitmap inside the target: a 100x50 target and a 200x200
    // bitmap give min(0.5, 0.25) = 0.25.
    return Math.min(pTargetWidth / pBitmapWidth, pTargetHeight / pBitmapHeight);
  }
  
  public static float angleBetween(Vector2 pVectorA, Vector2 pVectorB)
  {
    // Signed angle from A to B in degrees, from atan2 of the cross and dot products. A = (1,0) and
    // B = (0,1) give 90; swapping them gives -90.
    return (float)Math.toDegrees(Math.atan2(pVectorA.x * pVectorB.y - pVectorA.y * pVectorB.x, pVectorA.x * pVectorB.x + pVectorA.y * pVectorB.y));
  }
}
