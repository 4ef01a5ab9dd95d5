/*
 * Something that can report expiry and be restarted; ContactListener2.register accepts it.
 */
package com.velvivia.catchmyberry.entity;

public interface Timed {
    boolean isExpired();

    void restart();
}
