// Stand-in for the engine's list (obfuscated org.andengine.util.adt.e.d, SmartList): the children list of entities.
package org.andengine.util.adt.e;

import java.util.ArrayList;

public class d<T> extends ArrayList<T> {
	public d() {
	}

	public d(final int capacity) {
		super(capacity);
	}
}
