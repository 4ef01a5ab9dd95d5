/*
 * Game-thread task shared by the skip button and video completion: it runs the start-game action
 * and then records it as pending.
 */
package com.velvivia.catchmyberry.menu2;

final class IntroVideoScreenRunnable implements Runnable {

	final IntroVideoScreen screen;

	IntroVideoScreenRunnable(final IntroVideoScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		screen.startGameAction.execute();
		screen.pendingAction = screen.startGameAction;
	}

}
