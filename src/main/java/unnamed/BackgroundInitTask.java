package unnamed;

import com.dortavex.template.LeaderBoardView;

/**
 * Makes the leaderboard view when the game canvas could not make it at once.
 */
final class BackgroundInitTask implements Runnable {

	private final GameCanvas canvas;

	BackgroundInitTask(GameCanvas canvas) {
		this.canvas = canvas;
	}

	public final void run() {
		int headerHeight = canvas.scoreHeader != null ? canvas.scoreHeader.getHeight() : 0;
		canvas.scoreBoard = new LeaderBoardView(canvas.getWidth(), canvas.getHeight(), headerHeight);
	}
}
