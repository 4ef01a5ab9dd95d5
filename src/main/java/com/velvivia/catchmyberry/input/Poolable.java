/*
 * Two hooks, reset and onRecycle, that EntityPool calls on its pooled items.
 */
package com.velvivia.catchmyberry.input;

public interface Poolable {

    void onRecycle();

    void reset();
}
