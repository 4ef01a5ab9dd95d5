/*
 * ArrayList of LevelNode with a linear lookup by level id.
 */
package com.velvivia.catchmyberry.map;

import java.util.ArrayList;

public final class LevelNodeList extends ArrayList<LevelNode> {

    /**
     * Returns the first node whose id matches, or null when none does or the list is empty.
     */
    public final LevelNode findById(final int levelId) {
        for (int i = 0, size = this.size(); i < size; i++) {
            final LevelNode node = this.get(i);
            if (node.getLevelId() == levelId)
                return node;
        }
        return null;
    }

}
