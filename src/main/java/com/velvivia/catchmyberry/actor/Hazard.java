/*
 * The pooled lifecycle for sprite-based hazards, whose body a subclass constructor assigns. reset
 * freezes the item and parks its body inactive and stopped, and recycle reactivates it.
 * setTransform keeps the sprite and the body in one place.
 */
package com.velvivia.catchmyberry.actor;

import com.badlogic.gdx.physics.box2d.Body;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.physics.BodyUtils;
import com.velvivia.catchmyberry.pool.PoolableItem;
import com.velvivia.catchmyberry.sprite.BaseSprite;

public abstract class Hazard extends BaseSprite implements PoolableItem {

	/**
	 * True after reset and false after recycle. freeze sets it without touching the body.
	 */
	protected boolean  frozen;
	protected Body     body;

	public Hazard(AudioManager audioManager,
				  org.andengine.opengl.texture.b.b textureRegion,
				  org.andengine.opengl.a.e vbom) {
		super(audioManager, textureRegion, vbom);
	}

	@Override
	public void recycle() {
		super.recycle();
		frozen = false;
		// The subclass constructor must assign body before the first recycle, reset or
		// setTransform, or these calls throw NullPointerException.
		body.setActive(true);
	}

	@Override
	public void reset() {
		super.reset();
		frozen = true;
		// Damping and gravity scale go back to 0 and 1, so the next use starts from these values.
		body.setAngularDamping(0f);
		body.setGravityScale(1f);
		body.setActive(false);
		BodyUtils.stopBody(body);
	}

	@Override
	public void setTransform(float x, float y, float rotation) {
		super.setTransform(x, y, rotation);
		BodyUtils.setBodyPosition(body, x, y, rotation);
	}

	@Override
	public final Body getBody() {
		return body;
	}

	@Override
	public final boolean isFrozen() {
		return frozen;
	}

	public final void freeze() {
		frozen = true;
	}
}
