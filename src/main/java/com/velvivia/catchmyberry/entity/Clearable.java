/*
 * One-method contract; EntityList calls clear() on entities that implement it before detaching
 * them.
 */
package com.velvivia.catchmyberry.entity;

public interface Clearable {
    void clear();
}
