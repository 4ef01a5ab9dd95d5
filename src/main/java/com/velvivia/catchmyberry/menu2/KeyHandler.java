/*
 * Declares key-down and key-up callbacks, each returning a boolean result.
 */
package com.velvivia.catchmyberry.menu2;

import android.view.KeyEvent;

public interface KeyHandler {
	boolean onKeyDown(int keyCode, KeyEvent event);

	boolean onKeyUp(int keyCode, KeyEvent event);
}
