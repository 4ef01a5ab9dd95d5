/*
 * A callback that receives one TouchTarget through onEvent and returns nothing.
 */
package com.velvivia.catchmyberry.core;

import com.velvivia.catchmyberry.menu.TouchTarget;

public interface SceneEventListener
{

    public void onEvent(TouchTarget sound);
}
