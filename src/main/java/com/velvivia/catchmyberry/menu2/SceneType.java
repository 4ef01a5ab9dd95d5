/*
 * Lists the screens that SceneManager keys its scene map by, each with a label string.
 */
package com.velvivia.catchmyberry.menu2;

public enum SceneType {

	SPLASH("Splash-Screen"),
	MENU("Menu-Screen"),
	INTROVIDEO("Black-Screen"),
	WORLDOVERVIEW("WorldOverview-Screen"),
	GAMEWORLD("Gameworld-Screen"),
	SHOP("Shop-Screen"),
	ABOUT("About-Screen"),
	LOADING("Loading-Screen"),
	DEVELOPMENT("Development-Screen");

	private String label;

	SceneType(String label) {
		this.label = label;
	}

}
