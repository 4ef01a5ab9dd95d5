/*
 * Pool whose a() factory returns a new Aimer built from the GameTextures and renderer fixed at
 * construction, so every pooled Aimer shares them.
 */
package com.velvivia.catchmyberry.entity;

import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.sprite.Aimer;

import org.andengine.util.adt.g.a;

public final class ItemPool extends a {
    private final GameTextures textures;
    private final org.andengine.opengl.a.e bufferManager;

    public ItemPool(GameTextures gameTextures, org.andengine.opengl.a.e renderer) {
        this.textures = gameTextures;
        this.bufferManager = renderer;
    }

    @Override
    protected final Object a() {
        return new Aimer(this.textures, this.bufferManager);
    }
}
