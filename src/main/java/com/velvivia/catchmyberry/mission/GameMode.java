/*
 * Declares three constants: CATCH_STARS_MODE, MISSION_MODE and NIGHT_MODE.
 */
package com.velvivia.catchmyberry.mission;

public enum GameMode
{
	CATCH_STARS_MODE,
    MISSION_MODE,
	NIGHT_MODE
}
