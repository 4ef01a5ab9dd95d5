// Stand-in for the engine's z-index sorter (obfuscated org.andengine.entity.e_2): sorts entity lists by z index, keeping the order of equal ones.
package org.andengine.entity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class e_2 implements Comparator<b_2> {
	private static final e_2 INSTANCE = new e_2();

	public static e_2 a() {
		return INSTANCE;
	}

	/** Sorts the list by z index (stable). */
	public void a(final List<? extends b_2> entities) {
		if (entities != null && entities.size() > 1) {
			Collections.sort(entities, this);
		}
	}

	@Override
	public int compare(final b_2 left, final b_2 right) {
		return Integer.compare(left.F(), right.F());
	}
}
