// Stand-in for the engine's dynamic sprite batch (obfuscated org.andengine.entity.g.a.c): a sprite batch that refills itself before drawing (b()) and draws its child sprites only through the batch.
package org.andengine.entity.g.a;

import java.util.List;

import org.andengine.opengl.texture.b_2;

public class c extends b {
    /** Number of sprites added by subclasses since they last counted. */
    protected int g;

    public c(final b_2 texture, final int capacity, final org.andengine.opengl.a.e vertexBufferObjectManager) {
        super(texture, capacity, vertexBufferObjectManager);
    }

    /** Refills the batch before a draw; true when it added a new set. */
    protected boolean b() {
        return false;
    }

    /** Adds the sprite with its own region and colour. */
    public void b(final org.andengine.entity.g.d sprite) {
        a(sprite.getTextureRegion(), sprite,
                org.andengine.util.adt.c.b.c(sprite.S() * sprite.V(), sprite.T() * sprite.V(), sprite.U() * sprite.V(), sprite.V()));
    }

    /** Attaches the entities as children. */
    public void a(final List<? extends org.andengine.entity.b_2> entities) {
        for (final org.andengine.entity.b_2 entity : entities) {
            e(entity);
        }
    }

    /** Attaches one entity as a child. */
    public void c(final org.andengine.entity.b_2 entity) {
        e(entity);
    }

    /** Draws the batch (not the children one by one: they reach the screen through the batch). */
    @Override
    public void a(final org.andengine.opengl.util.b glState, final org.andengine.engine.a.b camera) {
        if (!y()) {
            return;
        }
        d();
        if (b()) {
            e();
        }
        glState.k();
        c(glState);
        final android.graphics.Canvas canvas = glState.getCanvas();
        if (canvas != null) {
            canvas.save();
            canvas.translate(0f, this.O);
            canvas.scale(1f, -1f);
            drawSelf(canvas);
            canvas.restore();
        }
        glState.l();
    }
}
