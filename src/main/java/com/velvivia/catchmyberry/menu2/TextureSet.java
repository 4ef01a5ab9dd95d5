/*
 * Holds a set of b_2 values with chainable helpers. addTexture takes a b_2 from a b.b through a()
 * and skips null, removeTextures subtracts another set, and replaceWith copies one in.
 */
package com.velvivia.catchmyberry.menu2;

import java.util.ArrayList;
import java.util.HashSet;

import org.andengine.opengl.texture.b_2;

public final class TextureSet extends HashSet<b_2> {
	
	public final boolean addTexture(org.andengine.opengl.texture.b.b texture) {
		return texture != null ? add(texture.a()) : false;
	}

	public final TextureSet addTextures(ArrayList<org.andengine.opengl.texture.b.b> textures) {
		// Adds from last to first; the order has no effect on a HashSet.
		for (int i = textures.size() - 1; i >= 0; --i) {
			addTexture(textures.get(i));
		}
		return this;
	}

	public final TextureSet removeTextures(TextureSet textures) {
		if (textures != null) {
			for (b_2 texture : textures) {
				remove(texture);
			}
		}
		return this;
	}

	public final TextureSet replaceWith(TextureSet texture) {
		clear();
		addAll(texture);
		return this;
	}

}
