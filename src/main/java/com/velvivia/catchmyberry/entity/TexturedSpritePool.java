/*
 * Pool whose a() factory builds a g.d sprite at the origin from the shared texture region and
 * buffer manager, and calls b(0.5F, 1.0F, 1.0F) on it before handing it out.
 */
package com.velvivia.catchmyberry.entity;

import org.andengine.util.adt.g.a;

public final class TexturedSpritePool extends a {
    private final org.andengine.opengl.texture.b.b textureRegion;
    private final org.andengine.opengl.a.e bufferManager;

    public TexturedSpritePool(org.andengine.opengl.texture.b.b textureRegion, org.andengine.opengl.a.e bufferManager) {
        this.textureRegion = textureRegion;
        this.bufferManager = bufferManager;
    }

    @Override
    protected final Object a() {
        org.andengine.entity.g.d sprite = new org.andengine.entity.g.d(0.0F, 0.0F, this.textureRegion, this.bufferManager);
        sprite.b(0.5F, 1.0F, 1.0F);
        return sprite;
    }
}
