/*
 * Receives one result of type T through onResult and returns nothing.
 */
package com.velvivia.catchmyberry.core;

public interface ValueCallback<T>
{

    void onResult(T result);
}
