/*
 * Unit of work for LoaderTask: load runs in the background, then finish runs.
 */
package com.velvivia.catchmyberry.loader;

public interface LoadJob {

	void load();

	void finish();

}
