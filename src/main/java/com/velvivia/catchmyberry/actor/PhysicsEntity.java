/*
 * Base class for pooled actors that each own one Box2D body, held in the protected body field.
 * Subclasses must assign body before recycle, reset or setTransform runs, since each of them
 * dereferences it. reset marks the actor disabled, puts angular damping at 0 and gravity scale at
 * 1, deactivates the body and stops it; recycle clears the flag and reactivates the body. isFrozen
 * reports the same flag.
 */
package com.velvivia.catchmyberry.actor;

import com.badlogic.gdx.physics.box2d.Body;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.sprite.BaseActor;
import com.velvivia.catchmyberry.physics.BodyUtils;
import com.velvivia.catchmyberry.pool.PoolableItem;

import org.andengine.opengl.a.e;
import org.andengine.opengl.texture.b.c;

public abstract class PhysicsEntity extends BaseActor implements PoolableItem {
	protected boolean disabled;

	protected Body body;

	public PhysicsEntity(AudioManager audioManager, c textureRegion, e vboManager) {
		super(audioManager, textureRegion, vboManager);
	}

	@Override
	public void recycle() {
		super.recycle();
		disabled = false;
		body.setActive(true);
	}

	@Override
	public void reset() {
		super.reset();
		disabled = true;
		body.setAngularDamping(0f);
		body.setGravityScale(1);
		body.setActive(false);
		BodyUtils.stopBody(body);
	}

	@Override
	public void setTransform(float x, float y, float rad) {
		super.setTransform(x, y, rad);
		BodyUtils.setBodyPosition(body, x, y, rad);
	}

	@Override
	public Body getBody() {
		return body;
	}

	public final void setDisabled(boolean bool) {
		disabled = bool;
	}

	@Override
	public final boolean isFrozen() {
		return disabled;
	}
}
