/*
 * Forwards position, optional size, texture region and renderer to the superclass, with the sized
 * constructor also fixing the STATIC option. It overrides a_ to add one step after the inherited
 * one.
 */
package com.velvivia.catchmyberry.menu;

import org.andengine.entity.g.d;
import org.andengine.opengl.a.e;
import org.andengine.opengl.texture.b.b;

public class BatchedSprite extends d {
    public BatchedSprite(float x, float y, b textureRegion, e renderer) {
        super(x, y, textureRegion, renderer);
    }

    public BatchedSprite(float x, float y, float width, float height, b textureRegion, e renderer) {
        super(x, y, width, height, textureRegion, renderer, org.andengine.opengl.a.a_2.STATIC);
    }

    @Override
    protected final void a_(org.andengine.opengl.util.b spriteBatch, org.andengine.engine.a.b pCamera) {
        super.a_(spriteBatch, pCamera);
        // Runs after super.a_ on the same spriteBatch; the method is final, so subclasses cannot
        // drop or reorder this call.
        spriteBatch.e();
    }
}
