/*
 * Implemented by LevelNode and StarLevelNode, whose constructors each call refresh.
 */
package com.velvivia.catchmyberry.map;

public interface Refreshable {

    void refresh();

}
