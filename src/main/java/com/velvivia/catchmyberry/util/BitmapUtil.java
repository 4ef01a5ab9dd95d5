/*
 * Returns a new bitmap of the same size and config with the source drawn over an opaque black fill
 * (0xFF000000), so transparent areas become black. The source is recycled here, so callers must
 * not use it afterwards.
 */
package com.velvivia.catchmyberry.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public final class BitmapUtil
{
  public static Bitmap flattenOnBlack(Bitmap pSrcBitmap)
  {
    int width = pSrcBitmap.getWidth();
    int height = pSrcBitmap.getHeight();
    Bitmap result = Bitmap.createBitmap(width, height, pSrcBitmap.getConfig());
    Rect srcRect = new Rect(0, 0, width, height);
    Rect dstRect = new Rect(0, 0, width, height);
    Canvas canvas = new Canvas(result);
    canvas.drawColor(-16777216);
    canvas.drawBitmap(pSrcBitmap, srcRect, dstRect, null);
    pSrcBitmap.recycle();
    return result;
  }
}
