/*
 * Pool whose a() factory builds a fresh g.e entity at the origin from the texture region and
 * buffer manager fixed at construction, so every object it creates shares those two.
 */
package com.velvivia.catchmyberry.entity;

import org.andengine.util.adt.g.a;

public final class EntityPool extends a {
    private final org.andengine.opengl.texture.b.c textureRegion;
    private final org.andengine.opengl.a.e bufferManager;

    public EntityPool(org.andengine.opengl.texture.b.c textureRegion, org.andengine.opengl.a.e bufferManager) {
        this.textureRegion = textureRegion;
        this.bufferManager = bufferManager;
    }

    @Override
    protected final Object a() {
        return new org.andengine.entity.g.e(0.0F, 0.0F, this.textureRegion, this.bufferManager);
    }
}
