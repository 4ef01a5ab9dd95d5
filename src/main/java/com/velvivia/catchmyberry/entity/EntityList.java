/*
 * ArrayList of PooledEntity wrappers that can be searched by kind and emptied by the solid flag:
 * recycleActive drops the solid entries and recycleInactive drops the rest.
 */
package com.velvivia.catchmyberry.entity;

import java.util.ArrayList;

public final class EntityList extends ArrayList<PooledEntity> {
    /**
     * Scans from the end and stops at the first wrapper whose kind matches; an empty list returns
     * false.
     */
    public final boolean containsType(int kind) {
        for (int i = size() - 1; i >= 0; i--) {
            PooledEntity pooled = get(i);
            int entityKind = pooled.getKind();
            if (entityKind == kind) {
                return true;
            }
        }
        return false;
    }

    public final void recycleActive() {
        recycleBySolid(true);
    }

    public final void recycleInactive() {
        recycleBySolid(false);
    }

    private void recycleBySolid(boolean targetSolid) {
        // Walking backward keeps the next index valid after remove(i), so no entry is skipped.
        // Each match has a Clearable entity cleared and ag() called on it, and is then removed
        // from the list before its wrapper goes back to the pool.
        for (int i = size() - 1; i >= 0; i--) {
            PooledEntity pooled = get(i);
            boolean solid = pooled.isSolid();
            if (solid == targetSolid) {
                org.andengine.entity.f.b entity = pooled.getEntity();
                if (entity instanceof Clearable) {
                    Clearable clearable = (Clearable) entity;
                    clearable.clear();
                }
                entity.ag();
                PooledEntity removed = remove(i);
                removed.recycle();
            }
        }
    }
}
