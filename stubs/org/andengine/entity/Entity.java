// Stand-in for the engine's entity under its readable name (org.andengine.entity.Entity).
package org.andengine.entity;

public class Entity extends a_2 implements IEntity {
	public Entity() {
		super();
	}

	public Entity(final float x, final float y) {
		super(x, y);
	}

	public Entity(final float x, final float y, final float width, final float height) {
		super(x, y, width, height);
	}
}
