// Stand-in for one of the engine's easing functions (obfuscated org.andengine.util.modifier.a.s): bounce ease-out, the
// same curve as p.
package org.andengine.util.modifier.a;

public class s extends p {
	private static final s INSTANCE = new s();

	public static s a() {
		return INSTANCE;
	}
}
