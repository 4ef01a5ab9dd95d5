/*
 * A single operation with no arguments and no result, run through execute.
 */
package com.velvivia.catchmyberry.core;

public interface Action {

    void execute();
}
