// Stand-in for the engine's entity factory (obfuscated org.andengine.entity.c_2, IEntityFactory): makes an entity at a point.
package org.andengine.entity;

public abstract class c_2<T> {
	/** Makes an entity at (x, y). */
	public abstract T a(float x, float y);
}
