// Stand-in for the engine's entity interface under its readable name (org.andengine.entity.IEntity).
package org.andengine.entity;

public interface IEntity extends b_2 {
	/** Attaches a child. */
	void attachChild(b_2 child);
}
