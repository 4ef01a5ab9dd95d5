// Stand-in for the engine's wake lock option (obfuscated org.andengine.engine.c.i).
package org.andengine.engine.c;

public enum i {
	BRIGHT, SCREEN_ON, SCREEN_DIM, SCREEN_BRIGHT
}
