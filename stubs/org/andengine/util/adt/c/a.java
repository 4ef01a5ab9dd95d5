// Stand-in for the engine's colour under its obfuscated name (org.andengine.util.adt.c.a), with the preset colours.
package org.andengine.util.adt.c;

import org.andengine.util.adt.color.Color;

public class a extends Color {
	public static final a a = new a(1f, 1f, 1f, 1f);
	public static final a b_3 = new a(0f, 0f, 0f, 1f);
	public static final a c = new a(1f, 0f, 0f, 1f);
	public static final a d = new a(0f, 1f, 0f, 1f);
	public static final a i = new a(0f, 0f, 0f, 0f);

	public a(final float red, final float green, final float blue) {
		super(red, green, blue);
	}

	public a(final float red, final float green, final float blue, final float alpha) {
		super(red, green, blue, alpha);
	}

	public a(final Color color) {
		super(color);
	}
}
