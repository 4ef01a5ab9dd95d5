// Stand-in for the engine's touch event under its readable name (org.andengine.input.touch.TouchEvent).
package org.andengine.input.touch;

public class TouchEvent extends org.andengine.input.a.a_2 {
}
