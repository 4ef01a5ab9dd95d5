/*
 * Abstract pooled base over the a_2 entity. The constructor keeps the AudioManager in game for
 * subclasses and calls z(). render adds the region held in n_2 to the TextureSet, and setTransform
 * passes the position to c_ and the rotation to a_.
 */
package com.velvivia.catchmyberry.sprite;

import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.menu2.TextureSet;
import com.velvivia.catchmyberry.pool.PoolItem;

public abstract class BaseActor
extends org.andengine.entity.g.a_2
implements Renderable,
PoolItem {
    protected final AudioManager game;

    public BaseActor(AudioManager pGame, org.andengine.opengl.texture.b.c pTextureRegion, org.andengine.opengl.a.e pRenderer) {
        super(0.0f, 0.0f, pTextureRegion, pRenderer);
        this.game = pGame;
        this.z();
    }

    @Override
    public void render(GameTextures pGame, TextureSet pRenderer) {
        pRenderer.addTexture(this.n_2);
    }

    @Override
    public void recycle() {
        // recycle and reset call a_ and d with opposite values, so reset undoes exactly what
        // recycle set.
        this.a_(true);
        this.d(false);
    }

    @Override
    public void reset() {
        this.a_(false);
        this.d(true);
    }

    @Override
    public void setTransform(float x, float y, float rotation) {
        this.c_(x, y);
        this.a_(rotation);
    }
}
