/*
 * A list of map nodes that can pick the completed, still-locked node with the lowest level index,
 * or null when none qualifies.
 */
package com.velvivia.catchmyberry.map;

import java.util.ArrayList;

public final class CandidateList extends ArrayList<MapNode> {

    // Keeps the first eligible node with the smallest level index
    public final MapNode findPreferred() {
        final int size = size();
        MapNode selected = null;

        for (int i = 0; i < size; ++i) {
            MapNode next = get(i);

            if (next.isUnlocked() || !next.isCompleted())
                continue;
            // Using <= keeps the earlier node on ties: level indices 5, 3, 3 select the first node
            // with 3.
            if (selected != null && selected.getLevelIndex() <= next.getLevelIndex())
                continue;

            selected = next;
        }

        return selected;
    }

}
