/*
 * run fetches the scores as JSON, whose "score" field holds a JSON array inside a string. It
 * copies each row's name, country and score into the menu's parallel arrays, then repaints. submit
 * sends a score on its own thread.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import com.dortavex.template.MenuCanvas;
import com.dortavex.template.ScoreService;

/**
 * Loads the top scores into the main menu's score table, and sends a score, off the UI thread.
 */
public final class ScoreSubmitter implements Runnable {

	private MenuCanvas canvas;

	public ScoreSubmitter(MenuCanvas canvas) {
		this.canvas = canvas;
	}

	public final void start() {
		new Thread(this).start();
	}

	public final void run() {
		try {
			JSONObject answer = new JSONObject(ScoreService.getInstance().fetchScores());
			JSONArray rows = new JSONArray(answer.getString("score"));
			// Stops at the shorter of the answer and the table, e.g. six rows into five slots fill
			// five.
			for (int i = 0; i < rows.length() && i < canvas.scoreNames.length; i++) {
				JSONObject row = rows.getJSONObject(i);
				canvas.scoreNames[i] = row.optString("name");
				canvas.scoreLabels[i] = row.optString("country");
				canvas.scoreValues[i] = Long.parseLong(row.getString("score"));
			}
		} catch (Exception e) {
			// A failure keeps the rows already copied, and the slots after them keep their earlier
			// values.
			e.printStackTrace();
		}
		canvas.repaint();
	}

	public final void submit(final int score, final String name, String comment) {
		new Thread(new Runnable() {
			public void run() {
				// The comment argument is not sent; the score goes as a decimal string.
				ScoreService.getInstance().saveScore(name, "" + score);
			}
		}).start();
	}
}
