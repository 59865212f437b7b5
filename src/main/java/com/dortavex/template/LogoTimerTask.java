package com.dortavex.template;

import java.util.TimerTask;

/**
 * Repaints the splash screen once a tick; the splash counts the ticks as it paints.
 */
final class LogoTimerTask extends TimerTask {

	private final SplashCanvas splash;

	LogoTimerTask(SplashCanvas splash) {
		this.splash = splash;
	}

	public final void run() {
		splash.repaint();
	}
}
