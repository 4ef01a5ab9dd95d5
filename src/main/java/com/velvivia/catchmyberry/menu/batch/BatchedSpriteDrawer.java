/*
 * Subclass of the engine class c. Its per-sprite a override adds one entry only for sprites where
 * y() is true, using a four-value overload when R() is true and a position-based b overload
 * otherwise, and counts each entry in g. After the superclass c pass, it feeds every child in F to
 * b and then calls e().
 */
package com.velvivia.catchmyberry.menu.batch;

import org.andengine.entity.g.a.c;
import org.andengine.opengl.a.e;
import org.andengine.opengl.texture.b.b;
import org.andengine.opengl.texture.b_2;
import org.andengine.util.adt.e.d;

public final class BatchedSpriteDrawer extends c {
    public BatchedSpriteDrawer(b_2 pTexture, int pCapacity, e pRenderer) {
        super(pTexture, pCapacity, pRenderer);
    }

    @Override public void a(b pTextureRegion, org.andengine.entity.b_2 pSprite, float pAlpha) {
        if (pSprite.y()) {
            if (pSprite.R()) {
                a(pTextureRegion, pSprite.I(), pSprite.K(), pSprite.ac(), pAlpha);
            } else {
                // Each coordinate is the first getter minus the product of two others; for
                // example, G() 100, M() 0.5 and J() 40 give 80.
                b(
                    pTextureRegion,
                    pSprite.G() - pSprite.M() * pSprite.J(),
                    pSprite.H() - pSprite.N() * pSprite.L(),
                    pSprite.I(),
                    pSprite.K(),
                    pAlpha
                );
            }

            g++;
        }
    }

    @Override protected boolean b() {
        return false;
    }

    @Override protected void c(float pAlpha) {
        super.c(pAlpha);
        d<org.andengine.entity.b_2> vSpriteEntities = this.F;

        if (vSpriteEntities != null) {
            int vSpriteCount = vSpriteEntities.size();

            for (int i = 0; i < vSpriteCount; i++) {
                // Each child is cast to entity.g.d, so a child of any other type throws
                // ClassCastException here.
                b((org.andengine.entity.g.d) vSpriteEntities.get(i));
            }

            this.e();
        }
    }
}
