// Stand-in for the engine's entity matcher (obfuscated org.andengine.entity.d_2, IEntityMatcher): picks entities.
package org.andengine.entity;

public abstract class d_2 {
	/** Whether the entity matches. */
	public abstract boolean a(Object entity);
}
