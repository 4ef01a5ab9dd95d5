/*
 * Extends the engine type b_2 with render, which each implementation here uses to add its textures
 * to a TextureSet.
 */
package com.velvivia.catchmyberry.sprite;

import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.menu2.TextureSet;

import org.andengine.entity.b_2;

public interface Renderable
extends b_2 {
    public void render(GameTextures textures, TextureSet textureSet);
}
