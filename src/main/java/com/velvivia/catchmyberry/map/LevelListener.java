/*
 * Map callbacks: LevelNode touches call onNodeSelected, PulsingSpot touches call onBack.
 */
package com.velvivia.catchmyberry.map;

public interface LevelListener {

    void onBack();

    void onNodeSelected(LevelNode node);

    void onPresentOpened(MapNode node);

}
