// Stand-in for the engine's easing function interface (obfuscated org.andengine.util.modifier.a.t, IEaseFunction).
package org.andengine.util.modifier.a;

public interface t {
	/** Progress 0..1 of the value after secondsElapsed of duration seconds. */
	float a(float secondsElapsed, float duration);
}
