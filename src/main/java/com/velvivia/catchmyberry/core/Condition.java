/*
 * A readiness check that answers through isReady with a boolean.
 */
package com.velvivia.catchmyberry.core;

public interface Condition {

    boolean isReady();
}
