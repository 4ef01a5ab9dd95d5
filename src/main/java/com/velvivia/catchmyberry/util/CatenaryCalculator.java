/*
 * Computes points of a hanging cable (a catenary) of a given length between two fixed points.
 * Newton's method solves for the catenary parameter, then one point is emitted per whole x from
 * the left end to the right. The singleton reuses one point list, recycling its old points through
 * Vector2Pool on each call, so a returned list is overwritten by the next call.
 */
package com.velvivia.catchmyberry.util;

import com.badlogic.gdx.math.Vector2;
import com.velvivia.catchmyberry.pool.Vector2Pool;

import java.util.ArrayList;

import org.andengine.a.a.a.a.a_2;

public final class CatenaryCalculator
{
  private static CatenaryCalculator instance;
  /**
   * These fields hold the last call's inputs, truncated from float to int.
   */
  private final ArrayList<Vector2> points = new ArrayList();
  private int length = -1;
  private int x1 = -1;
  private int x2 = -1;
  private int y1 = -1;
  private int y2 = -1;
  
  private CatenaryCalculator() {}
  
  private static float arcsinh(float pX)
  {
    return (float)Math.log(pX + (float)Math.sqrt(1.0F + pX * pX));
  }
  
  private static float cosh(float pX)
  {
    return 0.5F * ((float)Math.exp(pX) + (float)Math.exp(-pX));
  }
  
  private static float sinh(float pX)
  {
    return 0.5F * ((float)Math.exp(pX) - (float)Math.exp(-pX));
  }
  
  public static CatenaryCalculator getInstance()
  {
    if (instance == null) {
      instance = new CatenaryCalculator();
    }
    return instance;
  }
  
  public final ArrayList<Vector2> computeCatenary(float pCableLength, float pFixPointLeftX, float pFixPointLeftY, float pFixPointRightX, float pFixPointRightY)
  {
    this.length = ((int)pCableLength);
    this.x1 = ((int)pFixPointLeftX);
    this.y1 = ((int)pFixPointLeftY);
    // Endpoints are ordered so that x1 is the left one; if the right x is not greater, the two
    // points are swapped.
    if (pFixPointRightX > this.x1)
    {
      this.x2 = ((int)pFixPointRightX);
      this.y2 = ((int)pFixPointRightY);
    }
    else
    {
      this.x2 = this.x1;
      this.y2 = this.y1;
      this.x1 = ((int)pFixPointRightX);
      this.y1 = ((int)pFixPointRightY);
    }
    float horizontalSpan = Math.abs(this.x2 - this.x1);
    float verticalSpan = Math.abs(this.y1 - this.y2);
    // The equation solved is 2a*sinh(h/(2a)) = sqrt(L^2 - k^2), starting from a = h /
    // arcsinh(sqrt(L^2 - k^2)). Example: h = 100, k = 0, L = 120 gives a root of 120, arcsinh(120)
    // of about 5.48 and a start of about 18.25. The length must exceed the straight distance
    // between the ends for a root to exist.
    float startEstimate = horizontalSpan / arcsinh((float)Math.sqrt(this.length * this.length - verticalSpan * verticalSpan));
    float residual = 1.0F;
    org.andengine.util.c.a.a("l = " + this.length + ", h = " + horizontalSpan + ", k = " + verticalSpan + ", start x = " + startEstimate);
    int i = 0;
    float estimate = startEstimate;
    // Newton iteration for the catenary parameter a
    while ((Math.abs(residual) > 0.001F) && (i < 5000))
    {
      residual = 2.0F * estimate * sinh(horizontalSpan / (2.0F * estimate)) - (float)Math.sqrt(this.length * this.length - verticalSpan * verticalSpan);
      float derivative = 2.0F * sinh(horizontalSpan / (2.0F * estimate)) - horizontalSpan / estimate * cosh(horizontalSpan / (2.0F * estimate));
      estimate -= residual / derivative;
      i++;
      org.andengine.util.c.a.a("iteration " + i + ", f(x) = " + residual + ", df/dx = " + derivative + ", a = " + estimate);
    }
    float scale;
    // If 5000 steps pass without the residual dropping to 0.001, the start guess is used instead
    // of the last estimate; the absolute value keeps the scale positive.
    if (i >= 5000) {
      scale = Math.abs(startEstimate);
    } else {
      scale = Math.abs(estimate);
    }
    ArrayList<Vector2> pointList = this.points;
    Vector2Pool.recycleAll(pointList);
    for (int k = this.x1; k <= this.x2; k++)
    {
      // offsetX is the x of the curve's lowest point, chosen so the curve meets both ends; (x1 +
      // x2) / 2 is integer division. Each y adds y1 - a*cosh((x1 - offsetX)/a), which puts the
      // first point exactly on (x1, y1).
      float offsetX = (this.x1 + this.x2) / 2 - arcsinh((this.y2 - this.y1) / (2.0F * scale * sinh((this.x2 - this.x1) / (2.0F * scale)))) * scale;
      pointList.add(a_2.a(k, cosh((k - offsetX) / scale) * scale + (this.y1 - cosh((this.x1 - offsetX) / scale) * scale)));
    }
    return pointList;
  }
}
