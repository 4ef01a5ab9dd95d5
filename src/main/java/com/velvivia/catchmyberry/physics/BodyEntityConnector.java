/*
 * Makes an entity follow a Box2D body at a fixed offset: the constructor turns the offset into a
 * point on the entity through entity.f, and each update, when flags c and d are set, copies the
 * body position scaled by e plus the offset, and the negated converted body angle.
 */
package com.velvivia.catchmyberry.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.a.a.a.a_2;
import org.andengine.entity.b_2;

/**
 * Places the entity at the body position plus a fixed offset.
 */
public final class BodyEntityConnector extends a_2 {

	private float offsetX, offsetY;

	public BodyEntityConnector(final org.andengine.entity.a_2 entity, final Body body, final float offX, final float offY) {
		super(entity, body, true);

        this.offsetX = offX;
        this.offsetY = offY;
        
		// Example: offX 10 on an entity whose I() is 40 gives 0.5 - 10/40 = 0.25, and a zero
		// offset gives 0.5.
		final float yWidth = 0.5F - offX / entity.I();
		final float yHeight = 0.5F - offY / entity.K();
		entity.f(yWidth, yHeight);
	}

  @Override
	public final void a(final float delta) {
		final b_2 sprite = this.a_4;
		final Body body = this.b_3;

		if (c) {
			final Vector2 pos = body.getPosition();
			final float sx = pos.x * this.e;
      final float sy = pos.y * this.e;
      
			sprite.c_(sx + offsetX, sy + offsetY);
		}
		if (d) {
			sprite.a_(-org.andengine.util.d.b.a(body.getAngle()));
		}
	}
}
