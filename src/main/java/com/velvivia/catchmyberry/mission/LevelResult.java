package com.velvivia.catchmyberry.mission;

/**
 * How a level ended. The level controller reports the same codes (LevelLoader.SoundId.WIN must
 * equal WON).
 */
public final class LevelResult {
	public static final class Status {
		public static final int WON = 1;
		public static final int LOST = 2;

		private Status() {
		}
	}

	private LevelResult() {
	}
}
