/*
 * Texture-region sprite whose constructor passes its arguments to the superclass and then calls
 * z() on itself.
 */
package com.velvivia.catchmyberry.map;

public final class TextureSprite extends org.andengine.entity.g.d {

	public TextureSprite(final float pX, final float pY,
			final org.andengine.opengl.texture.b.b pTextureRegion,
			final org.andengine.opengl.a.e pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		this.z();
	}
}
