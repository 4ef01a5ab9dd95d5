/*
 * Sprite whose constructor builds one modifier from 0.7f and two coordinate pairs. startEntrance
 * reuses that same object on every call: it passes it to b, then to a, then calls c on it.
 */
package com.velvivia.catchmyberry.article;

import com.velvivia.catchmyberry.AppConstants;

import org.andengine.entity.b.o;
import org.andengine.util.modifier.a.s;

public final class DropInSprite extends org.andengine.entity.g.e
{
        private final org.andengine.entity.b.j entranceModifier;

        public DropInSprite(final float x, final float y,
                        final org.andengine.opengl.texture.b.c textureRegion, final org.andengine.opengl.a.e vertexBufferObjectmanager) {
                super(x, y, textureRegion, vertexBufferObjectmanager);
                // The first pair keeps x and offsets y by 160*AppConstants.scaleX, and the second
                // pair is the sprite's own position; with scaleX 2 the offset is 320.
                entranceModifier = new o(new org.andengine.entity.b.h(0.7f),
                                new org.andengine.entity.b.l(1,x, y + 160*AppConstants.scaleX,x, y, s.a())
                );
        }
        public void startEntrance() {
                final org.andengine.entity.b.j modifier = entranceModifier;
                this.b(modifier);
                this.a(modifier);
                modifier.c();
        }
}
