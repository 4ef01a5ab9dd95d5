package com.velvivia.catchmyberry.menu;

/** Touch target that can be activated and receives down, move and release events. */
public interface TouchControl
        extends TouchTarget {

    /**
     * The parameter name aside, this is the only activation switch in the contract.
     */
    void setActive(boolean activity);

    boolean onTouchDown(org.andengine.input.a.a_2 touchEvent);

    boolean onTouchMove(org.andengine.input.a.a_2 touchEvent);

    void clearState();

    /**
     * Takes no event, unlike onTouchDown and onTouchMove.
     */
    void onRelease();
}
