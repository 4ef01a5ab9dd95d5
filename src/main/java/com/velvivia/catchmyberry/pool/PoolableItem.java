/*
 * Joins PhysicsEntity2 and PoolItem into one type with no added methods.
 */
package com.velvivia.catchmyberry.pool;

import com.velvivia.catchmyberry.actor.PhysicsEntity2;

public interface PoolableItem extends PhysicsEntity2, PoolItem {
}
