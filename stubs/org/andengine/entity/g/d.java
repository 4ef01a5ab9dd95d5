// Stand-in for the engine's sprite (obfuscated org.andengine.entity.g.d): an entity showing a texture region, drawn on a Canvas with tint and alpha.
package org.andengine.entity.g;

import android.graphics.Canvas;

import org.andengine.opengl.texture.b.b;

public class d extends org.andengine.entity.a_2 {
    /** The region shown. */
    protected b n_2;
    protected org.andengine.opengl.shader.g shaderProgram;
    protected boolean flippedHorizontal;
    protected boolean flippedVertical;
    private final SpriteVertexBuffer vertexBuffer = new SpriteVertexBuffer();
    protected android.graphics.PorterDuff.Mode blendMode;
    private boolean premultiplied;

    public d(final float x, final float y, final b region, final org.andengine.opengl.a.e vertexBufferObjectManager) {
        this(x, y, region.d(), region.e(), region, vertexBufferObjectManager);
    }

    public d(final float x, final float y, final float width, final float height, final b region,
            final org.andengine.opengl.a.e vertexBufferObjectManager) {
        super(x, y, width, height);
        this.n_2 = region;
    }

    public d(final float x, final float y, final float width, final float height, final b region,
            final org.andengine.opengl.a.e vertexBufferObjectManager, final org.andengine.opengl.a.a_2 drawType) {
        this(x, y, width, height, region, vertexBufferObjectManager);
    }

    /** The region drawn now. */
    public b getTextureRegion() {
        return this.n_2;
    }

    /** The region drawn now. */
    public b aj() {
        return getTextureRegion();
    }

    /** The vertex buffer. */
    public SpriteVertexBuffer an() {
        return this.vertexBuffer;
    }

    /**
     * Blends as premultiplied alpha: the region's colour is added over what is below and the sprite's alpha only
     * takes away from what is below, so at alpha 0 the region adds light (MaskLayer, FogOfWarLayer).
     */
    public void ah() {
        this.premultiplied = true;
    }

    /** Dithers (GL only; the Canvas draws the bitmap as it is). */
    public void ai() {
    }

    /** Draws the sprite itself on the GL state's canvas, in its transformation. */
    protected void b(final org.andengine.opengl.util.b glState) {
        final Canvas canvas = glState.getCanvas();
        if (canvas != null) {
            canvas.save();
            canvas.translate(0f, this.O);
            canvas.scale(1f, -1f);
            drawSelf(canvas);
            canvas.restore();
        }
    }

    /** Called after the sprite drew itself. */
    protected void c(final org.andengine.opengl.util.b glState, final org.andengine.engine.a.b camera) {
    }

    /** Sets the shader program; the Canvas renderer draws the region plainly whatever the program. */
    public void a(final org.andengine.opengl.shader.g shaderProgram) {
        this.shaderProgram = shaderProgram;
    }

    /** Mirrors the region left to right. */
    public void e(final boolean flipped) {
        this.flippedHorizontal = flipped;
    }

    /** Whether the region is mirrored left to right. */
    public boolean am() {
        return this.flippedHorizontal;
    }

    /** Mirrors the region top to bottom. */
    public void f(final boolean flipped) {
        this.flippedVertical = flipped;
    }

    /** Sets the GL blend factors (see RegionDrawer.blendMode). */
    public void a(final int sourceFactor, final int destinationFactor) {
        this.blendMode = RegionDrawer.blendMode(sourceFactor, destinationFactor);
    }

    @Override
    protected void drawSelf(final Canvas canvas) {
        final float width = this.N;
        final float height = this.O;
        if (this.flippedHorizontal || this.flippedVertical) {
            canvas.save();
            canvas.scale(this.flippedHorizontal ? -1f : 1f, this.flippedVertical ? -1f : 1f, width * 0.5f, height * 0.5f);
        }
        if (this.premultiplied && V() <= 0f) {
            RegionDrawer.draw(canvas, getTextureRegion(), 0f, 0f, width, height, S(), T(), U(), 1f,
                    android.graphics.PorterDuff.Mode.ADD);
        } else {
            RegionDrawer.draw(canvas, getTextureRegion(), 0f, 0f, width, height, S(), T(), U(), V(), this.blendMode);
        }
        if (this.flippedHorizontal || this.flippedVertical) {
            canvas.restore();
        }
    }
}
