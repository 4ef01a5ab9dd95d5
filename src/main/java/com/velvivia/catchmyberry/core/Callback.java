/*
 * A callback that takes one value of type T through accept and returns nothing.
 */
package com.velvivia.catchmyberry.core;

public interface Callback<T> {

    void accept(T value);
}
