// Part of the engine stand-in's Canvas renderer (org.andengine.entity.g.RegionDrawer): draws a texture region's bitmap with tint and alpha.
package org.andengine.entity.g;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import org.andengine.opengl.texture.b.b;
import org.andengine.opengl.texture.b_2;

public final class RegionDrawer {
    private static final Paint PAINT = new Paint();
    private static final Rect SRC = new Rect();
    private static final RectF DST = new RectF();
    private static final Matrix MATRIX = new Matrix();

    private RegionDrawer() {
    }

    /**
     * Draws the region into the rectangle (left, top, width, height) of a y-down canvas. With a repeating texture,
     * a region larger than its texture repeats the image.
     */
    public static void draw(final Canvas canvas, final b region, final float left, final float top, final float width,
            final float height, final float red, final float green, final float blue, final float alpha) {
        draw(canvas, region, left, top, width, height, red, green, blue, alpha, null);
    }

    /** As draw, mixing with what is below by the blend mode (null: normal alpha blending). */
    public static void draw(final Canvas canvas, final b region, final float left, final float top, final float width,
            final float height, final float red, final float green, final float blue, final float alpha,
            final android.graphics.PorterDuff.Mode blendMode) {
        if (region == null || alpha <= 0f || width == 0f || height == 0f) {
            return;
        }
        final b_2 texture = region.a();
        final Bitmap bitmap = texture == null ? null : texture.getBitmap();
        if (bitmap == null) {
            return;
        }
        final Paint paint = prepare(texture, red, green, blue, alpha);
        if (blendMode != null) {
            paint.setXfermode(new android.graphics.PorterDuffXfermode(blendMode));
        }
        final float tx = region.getTextureX();
        final float ty = region.getTextureY();
        final float rw = region.d();
        final float rh = region.e();
        DST.set(left, top, left + width, top + height);
        if (texture.getTextureOptions().repeat && (tx + rw > bitmap.getWidth() || ty + rh > bitmap.getHeight())) {
            final BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            MATRIX.reset();
            MATRIX.setTranslate(-tx, -ty);
            MATRIX.postScale(width / rw, height / rh);
            MATRIX.postTranslate(left, top);
            shader.setLocalMatrix(MATRIX);
            paint.setShader(shader);
            canvas.drawRect(DST, paint);
            paint.setShader(null);
        } else {
            // Region coordinates are rounded to whole bitmap pixels here, so a region starting or
            // ending at a fractional texture position is cut on the nearest pixel, where GL
            // texture coordinates keep the fraction.
            SRC.set(Math.round(tx), Math.round(ty), Math.round(tx + rw), Math.round(ty + rh));
            canvas.drawBitmap(bitmap, SRC, DST, paint);
        }
    }

    /** Draws a part (in texture pixels relative to the region) of the region into a rectangle; used for nine-patches. */
    public static void drawPart(final Canvas canvas, final b region, final float srcLeft, final float srcTop,
            final float srcRight, final float srcBottom, final RectF dst, final float red, final float green,
            final float blue, final float alpha) {
        if (region == null || alpha <= 0f || dst.width() <= 0f || dst.height() <= 0f || srcRight <= srcLeft
                || srcBottom <= srcTop) {
            return;
        }
        final b_2 texture = region.a();
        final Bitmap bitmap = texture == null ? null : texture.getBitmap();
        if (bitmap == null) {
            return;
        }
        final Paint paint = prepare(texture, red, green, blue, alpha);
        final float tx = region.getTextureX();
        final float ty = region.getTextureY();
        SRC.set(Math.round(tx + srcLeft), Math.round(ty + srcTop), Math.round(tx + srcRight), Math.round(ty + srcBottom));
        canvas.drawBitmap(bitmap, SRC, dst, paint);
    }

    /** A paint filling with the colour (components 0..1). */
    public static Paint fill(final float red, final float green, final float blue, final float alpha) {
        PAINT.reset();
        PAINT.setAntiAlias(true);
        PAINT.setStyle(Paint.Style.FILL);
        PAINT.setColor(argb(red, green, blue, alpha));
        return PAINT;
    }

    public static int argb(final float red, final float green, final float blue, final float alpha) {
        return android.graphics.Color.argb(channel(alpha), channel(red), channel(green), channel(blue));
    }

    /** The Canvas blend mode for GL blend factors: GL_ONE as destination adds, GL_ONE with GL_ONE_MINUS_SRC_COLOR screens, others blend normally. */
    public static android.graphics.PorterDuff.Mode blendMode(final int sourceFactor, final int destinationFactor) {
        // Any other pair of factors gives null, which the draw methods treat as normal source-over
        // alpha blending, including pairs with which GL would replace or otherwise combine with
        // what is below.
        if (destinationFactor == 1) {
            return android.graphics.PorterDuff.Mode.ADD;
        }
        if (sourceFactor == 1 && destinationFactor == 769) {
            return android.graphics.PorterDuff.Mode.SCREEN;
        }
        return null;
    }

    private static Paint prepare(final b_2 texture, final float red, final float green, final float blue,
            final float alpha) {
        PAINT.reset();
        PAINT.setFilterBitmap(texture.getTextureOptions().filter);
        PAINT.setAlpha(channel(alpha));
        if (red < 1f || green < 1f || blue < 1f) {
            PAINT.setColorFilter(new LightingColorFilter(argb(red, green, blue, 1f) & 0xFFFFFF, 0));
        }
        return PAINT;
    }

    private static int channel(final float value) {
        return Math.max(0, Math.min(255, Math.round(value * 255)));
    }
}
