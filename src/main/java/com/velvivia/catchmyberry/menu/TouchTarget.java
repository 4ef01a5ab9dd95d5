/*
 * Extends b_2 with a boolean onTouch(event) and an onTouchExit() hook.
 */
package com.velvivia.catchmyberry.menu;

public interface TouchTarget extends org.andengine.entity.b_2 {

    boolean onTouch(org.andengine.input.a.a_2 touchEvent);

    void onTouchExit();
}
