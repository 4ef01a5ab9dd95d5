// Stand-in for the engine's render texture (obfuscated org.andengine.opengl.texture.c.a): a bitmap that entities are drawn into between begin and end.
package org.andengine.opengl.texture.c;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.andengine.opengl.texture.f;
import org.andengine.opengl.texture.g;

public class a extends org.andengine.opengl.texture.a_2 {
    /** Whether the texture has been set up (e(GLState)) and holds its bitmap. */
    protected boolean l;
    private Canvas canvas;
    private Canvas previousCanvas;

    public a(final f textureManager, final int width, final int height) {
        super(textureManager, width, height, g.b);
    }

    /** Sets the texture up: allocates its bitmap, cleared to transparent. */
    public void e(final org.andengine.opengl.util.b glState) {
        this.textureManager.a(this);
        if (this.bitmap == null) {
            this.bitmap = Bitmap.createBitmap(Math.max(1, this.width), Math.max(1, this.height), Bitmap.Config.ARGB_8888);
        }
        this.canvas = new Canvas(this.bitmap);
        this.l = true;
    }

    public boolean l() {
        return this.l;
    }

    /** Begins drawing into the texture unflipped, cleared to transparent first (FogOfWarLayer empties its layers so). */
    public void f(final org.andengine.opengl.util.b glState) {
        begin(glState, false);
        if (this.bitmap != null) {
            this.bitmap.eraseColor(Color.TRANSPARENT);
        }
    }

    /**
     * Begins drawing into the texture, keeping what it holds. Flipped, the texture holds the picture the way the scene
     * shows the texture; unflipped, its rows run from the scene's bottom edge down, as GL reads them back.
     */
    public void a(final org.andengine.opengl.util.b glState, final boolean flipped) {
        begin(glState, flipped);
    }

    /** Begins drawing into the texture, cleared to the colour first (the flag as in a(glState, flipped)). */
    public void a(final org.andengine.opengl.util.b glState, final boolean flipped, final float red, final float green,
            final float blue, final float alpha) {
        begin(glState, flipped);
        if (this.bitmap != null) {
            this.bitmap.eraseColor(Color.argb(channel(alpha), channel(red), channel(green), channel(blue)));
        }
    }

    /** Ends drawing into the texture: the frame's canvas is current again. */
    public void g(final org.andengine.opengl.util.b glState) {
        if (this.canvas != null) {
            this.canvas.restore();
        }
        glState.setCanvas(this.previousCanvas);
        this.previousCanvas = null;
    }

    /** A copy of the texture's pixels. */
    public Bitmap h(final org.andengine.opengl.util.b glState) {
        if (this.bitmap == null) {
            return null;
        }
        return this.bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    @Override
    protected Bitmap onLoadBitmap() {
        return this.bitmap;
    }

    @Override
    protected void unloadNow() {
        super.unloadNow();
        this.canvas = null;
        this.l = false;
    }

    /** Points the GL state at this texture's canvas; flipped, with y up from the bottom edge like the scene. */
    private void begin(final org.andengine.opengl.util.b glState, final boolean flipped) {
        this.previousCanvas = glState.getCanvas();
        if (this.canvas == null) {
            return;
        }
        this.canvas.save();
        if (flipped) {
            this.canvas.translate(0, this.height);
            this.canvas.scale(1, -1);
        }
        glState.setCanvas(this.canvas);
    }

    private static int channel(final float value) {
        return Math.max(0, Math.min(255, Math.round(value * 255)));
    }
}
