/*
 * Tiled-texture sprite whose constructor passes its arguments to the superclass and then calls z()
 * on itself.
 */
package com.velvivia.catchmyberry.map;

public final class FixedTiledSprite extends org.andengine.entity.g.e {
	public FixedTiledSprite(final float pX, final float pY, final org.andengine.opengl.texture.b.c pTiledTextureRegion, final org.andengine.opengl.a.e pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		this.z();
	}
}
