/*
 * The same pooled lifecycle as Hazard, built on BaseTile with a tiled texture region. reset
 * freezes the item and deactivates and stops its body, recycle reactivates it, and setTransform
 * moves sprite and body together. recycle and setTransform are final here, while reset and getBody
 * may be overridden.
 */
package com.velvivia.catchmyberry.actor;

import com.badlogic.gdx.physics.box2d.Body;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.physics.BodyUtils;
import com.velvivia.catchmyberry.pool.PoolableItem;
import com.velvivia.catchmyberry.sprite.BaseTile;

public abstract class PhysicsBase extends BaseTile implements PoolableItem {

	protected boolean frozen;
	/**
	 * Assigned by subclasses; recycle, reset and setTransform all need it set first.
	 */
	protected Body    body;

	public PhysicsBase(AudioManager audioManager,
					   org.andengine.opengl.texture.b.c textureRegion,
					   org.andengine.opengl.a.e vbom) {
		super(audioManager, textureRegion, vbom);
	}

	@Override
	public final void recycle() {
		super.recycle();
		frozen = false;
		body.setActive(true);
	}

	@Override
	public void reset() {
		super.reset();
		frozen = true;
		// Damping and gravity scale return to 0 and 1 before the body is parked inactive.
		body.setAngularDamping(0f);
		body.setGravityScale(1f);
		body.setActive(false);
		BodyUtils.stopBody(body);
	}

	@Override
	public final void setTransform(float x, float y, float rotation) {
		super.setTransform(x, y, rotation);
		BodyUtils.setBodyPosition(body, x, y, rotation);
	}

	@Override
	public Body getBody() {
		return body;
	}

	@Override
	public final boolean isFrozen() {
		return frozen;
	}
}
