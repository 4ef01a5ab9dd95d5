// Stand-in for the engine's screen orientation option (obfuscated org.andengine.engine.c.f).
package org.andengine.engine.c;

public enum f {
	LANDSCAPE_FIXED, LANDSCAPE_SENSOR, PORTRAIT_FIXED, PORTRAIT_SENSOR
}
