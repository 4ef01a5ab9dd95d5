/*
 * Hands each Vector2 in a list to a_2.b, from last to first, then clears the list; an empty list
 * is only cleared.
 */
package com.velvivia.catchmyberry.pool;

import com.badlogic.gdx.math.Vector2;

import java.util.List;

import org.andengine.a.a.a.a.a_2;

public final class Vector2Pool {
	public static void recycleAll(final List<Vector2> pList) {
		final int pSize = pList.size();
		int end = pList.size() - 1;
		int start = pSize + 0 - 1;
		if (start > end)
			start = end;
		for (int i = start; i >= 0; i--)
			a_2.b(pList.get(i));
		pList.clear();
	}
}
