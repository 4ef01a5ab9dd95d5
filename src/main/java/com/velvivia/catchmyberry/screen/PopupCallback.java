package com.velvivia.catchmyberry.screen;

public interface PopupCallback {

    /**
     * Callback with no arguments and no result.
     */
    void onAction();

    /** Whether the popup is open (PressableButton: pressed). */
    boolean isSelected();
}
