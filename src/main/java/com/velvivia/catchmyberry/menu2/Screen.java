/*
 * Defines what a screen supplies and the lifecycle callbacks it receives, extending KeyHandler so
 * key events reach the same object; BaseScreen gives defaults for most.
 */
package com.velvivia.catchmyberry.menu2;

import android.content.Intent;

import com.velvivia.catchmyberry.core.TouchLayer;

public interface Screen extends KeyHandler {
	TouchLayer getLayers();

	TextureSet getComponents();

	SceneType getScreenType();

	org.andengine.engine.a.a.a getGameScene();

	float getProgress();

	void update(float timeSinceElapsedPyhsics);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onShow(boolean visible);

	void onHide(boolean goesBackwards);

	void reloadSettings(boolean isPushing);

	void onPause();

	void onResume();
}
