// Stand-in for the engine's entity modifier interface (obfuscated org.andengine.entity.b.j) and its listener j.a.
package org.andengine.entity.b;

import org.andengine.entity.b_2;
import org.andengine.util.modifier.IModifier;

public interface j extends IModifier<b_2> {

	/** Entity modifier listener; the item is the entity the modifier runs on. */
	interface a extends IModifier.a<Object> {
	}
}
