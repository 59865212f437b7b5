package unnamed;

import java.util.TimerTask;

/**
 * One frame of the game: moves it on and repaints it.
 */
final class GameLoopTask extends TimerTask {

	private final GameCanvas canvas;

	GameLoopTask(GameCanvas canvas) {
		this.canvas = canvas;
	}

	public final void run() {
		canvas.tick();
		canvas.repaint();
	}
}
