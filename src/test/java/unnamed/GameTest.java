/*
 * Plays through one game on the emulated phone with ads off, driving it by key presses and
 * commands and reading the private state of GameCanvas through reflection. Tests run in name order
 * on one shared game, so every press sequence depends on the screen and menu cursor that the
 * previous test left. Reordering or inserting a test shifts every later step. States are checked
 * by number, and the waitFor messages name them: 7 the game menu, 4 the score screen, 9 how-to, 10
 * about, 11 the leaderboard.
 */
package unnamed;

import static com.dortavex.template.Phone.current;
import static com.dortavex.template.Phone.display;
import static com.dortavex.template.Phone.press;
import static com.dortavex.template.Phone.waitFor;
import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import com.dortavex.template.GameTexts;
import com.dortavex.template.LeaderBoard;
import com.dortavex.template.LeaderBoardView;
import com.dortavex.template.LevelSelector;
import com.dortavex.template.ScoreService;
import com.dortavex.template.Phone;
import com.dortavex.template.Prefs;
import com.dortavex.template.SplashCanvas;

/** One game with the ads off, from the splash to the score screen. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {

	@BeforeClass
	public static void start() throws Exception {
		Phone.start("Yes", "No");
	}

	/**
	 * GameCanvas.class is passed so that a null owner, as used for gameStarted below, can name a
	 * static field.
	 */
	static Object field(Object owner, String name) throws Exception {
		return Phone.field(GameCanvas.class, owner, name);
	}

	static Rope rope() throws Exception {
		return (Rope) field(GameCanvas.instance, "rope");
	}

	static Beaver beaver(int i) throws Exception {
		return ((Beaver[]) field(GameCanvas.instance, "beavers"))[i];
	}

	/** Holds UP until the rope would end at endX, then lets it go. */
	static void growRopeTo(int endX) throws Exception {
		// The rope must be in keyState 2, the waiting state that test c checks, and the hero must
		// be standing still.
		waitFor("a rope waiting", () -> !GameCanvas.heroMoving && rope() != null && rope().keyState == 2);
		display().keyPressed(-1);
		// Polling stops at the first end at or past endX, so the rope may end a little beyond it.
		waitFor("the rope to grow", () -> rope() != null && rope().getEndX() >= endX);
		display().keyReleased(-1);
	}

	@Test
	public void a_splashLeadsToTheGameOnAKey() throws Exception {
		assertTrue(current() instanceof SplashCanvas);
		Phone.pressOnSplash();
		waitFor("the game screen", () -> current() instanceof GameCanvas);
		assertEquals(0, GameCanvas.instance.adConfig.getTopHeight());
	}

	@Test
	public void b_theGameMenuShowsHelpAndAboutWithThePrivacyPolicy() throws Exception {
		// From the menu, two -1 presses and -5 open how-to, and -7 returns. From about, -1 and -5
		// open the privacy page through the platform.
		press(-1);
		press(-1);
		press(-5);
		waitFor("the how-to screen", () -> GameCanvas.state == 9);
		press(-7);
		waitFor("the game menu", () -> GameCanvas.state == 7);
		press(-1);
		press(-5);
		waitFor("the about screen", () -> GameCanvas.state == 10);
		press(-1);
		press(-5);
		waitFor("the privacy policy", () -> Phone.opened.contains(GameTexts.privacyPolicyUrl));
		press(-7);
		waitFor("the game menu", () -> GameCanvas.state == 7);
	}

	@Test
	public void c_aNewRopeWaitsForUp() throws Exception {
		press(-2);
		press(-2);
		press(-5);
		waitFor("the play to start", () -> rope() != null && beaver(1) != null);
		// After a second the hero is still at x 0 and the rope still waits, so nothing moves until
		// UP is pressed.
		Thread.sleep(1000);
		assertEquals(0, GameCanvas.instance.hero.x);
		assertEquals(2, rope().keyState);
	}

	@Test
	public void d_landingOnABeaverHitsItAndANewRopeWaits() throws Exception {
		// A rope ending at 200 reaches beaver 1, while one ending at 100, as in test e, falls
		// short and ends the game.
		growRopeTo(200);
		waitFor("the hero to walk back", () -> GameCanvas.heroFalling);
		assertTrue(beaver(1).hit);
		waitFor("a new rope", () -> rope() != null);
		assertEquals(GameCanvas.state, 7);
		assertTrue(beaver(1).x < 100);
	}

	@Test
	public void e_missingIsGameOverAndTheBestScoreIsKept() throws Exception {
		growRopeTo(100);
		waitFor("the score screen", () -> GameCanvas.state == 4);
		// The short sleep gives the best score time to reach Prefs under Hscore before it is
		// compared.
		Thread.sleep(200);
		assertEquals("" + GameCanvas.instance.score, Prefs.get("Hscore"));
	}

	/** Loses a game at once: play, and a rope too short to reach the next beaver. */
	static void loseAGame() throws Exception {
		// Expects the menu with the cursor on the play entry; test i moves the cursor there before
		// calling.
		press(-5);
		waitFor("the play to start", () -> (Boolean) field(null, "gameStarted") && GameCanvas.instance.hero != null);
		growRopeTo(100);
		waitFor("the score screen", () -> GameCanvas.state == 4);
	}

	static void command(String name) throws Exception {
		display().commandAction((Command) field(GameCanvas.instance, name), current());
	}

	@Test
	public void f_withNoNameSavedTheScoreScreenAsksForOne() throws Exception {
		press(-6);
		waitFor("the name form", () -> current() instanceof Form);
		command("saveCommand");
		waitFor("the alert", () -> current() instanceof Alert);
		// Saving with the name field empty gives this alert. The test then puts the name form back
		// itself before leaving by backToMenuCommand.
		assertEquals("Enter your name.", ((Alert) current()).getString());
		display().setCurrent((Form) field(GameCanvas.instance, "nameForm"));
		waitFor("the name form", () -> current() instanceof Form);
		command("backToMenuCommand");
		waitFor("the game screen", () -> current() instanceof GameCanvas);
		assertEquals(7, GameCanvas.state);
	}

	@Test
	public void g_aSavedNameSendsTheScore() throws Exception {
		loseAGame();
		int score = GameCanvas.instance.score;
		press(-6);
		waitFor("the name form", () -> current() instanceof Form);
		((TextField) field(GameCanvas.instance, "nameField")).setString("Tester");
		command("saveCommand");
		waitFor("the game screen", () -> current() instanceof GameCanvas);
		waitFor("the score on the server", () -> ScoreService.getInstance().fetchScores().contains("Tester"));
		// getString gives the rows' JSON text, in which each score is itself a quoted string.
		assertTrue(new JSONObject(ScoreService.getInstance().fetchScores()).getString("score").contains("\"score\":\"" + score + "\""));
		assertEquals("Tester", Prefs.get("PN"));
	}

	@Test
	public void h_theLeaderboardButtonSendsTheScoreAndShowsTheRows() throws Exception {
		press(-1);
		press(-1);
		press(-1);
		press(-5);
		waitFor("the leaderboard", () -> GameCanvas.state == 11);
		// The rows arrive some time after state 11, so their count is polled. This device then
		// ranks first, and the current score is back at 0.
		waitFor("the rows", () -> LeaderBoardView.visibleRowCount == 2);
		assertEquals("1", LeaderBoard.userPosition);
		assertTrue(Prefs.get("HScore").length() > 0);
		assertEquals(0, GameCanvas.instance.score);
	}

	@Test
	public void i_aLowerScoreLeavesTheBestAsItWas() throws Exception {
		String best = Prefs.get("Hscore");
		press(-7);
		waitFor("the game menu", () -> GameCanvas.state == 7);
		press(-2);
		press(-2);
		press(-2);
		loseAGame();
		// First confirms that the new score really is lower, so an unchanged Hscore shows that a
		// lower score does not replace the best.
		assertTrue(GameCanvas.instance.score < Integer.parseInt(best));
		assertEquals(best, Prefs.get("Hscore"));
	}

	@Test
	public void j_aNewGameStartsFromNoScore() throws Exception {
		GameCanvas.instance.score = 100;
		press(-6);
		waitFor("the name form", () -> current() instanceof Form);
		command("backToMenuCommand");
		waitFor("the game menu", () -> current() instanceof GameCanvas);
		press(-5);
		waitFor("the play to start", () -> (Boolean) field(null, "gameStarted"));
		assertTrue(GameCanvas.instance.score < 100);
	}

	@Test
	public void k_theLevelGridKeepsItsSelectionOnTheGrid() throws Exception {
		// A fresh selector of 15 levels at the canvas size, separate from the running game.
		LevelSelector levels = new LevelSelector(GameCanvas.canvasWidth, GameCanvas.canvasHeight, 15);
		// key, then the level it selects: four levels a row, fifteen in all
		int[][] moves = { { -4, 1 }, { -4, 2 }, { -1, 13 }, { -2, 0 }, { -2, 4 }, { -2, 8 }, { -4, 9 }, { -4, 10 }, { -4, 11 }, { -2, 0 } };
		// Each move starts from the level the previous one left. From 11, -2 gives 0, and from 2,
		// -1 gives 13, so a move off the grid wraps onto a level that exists.
		for (int i = 0; i < moves.length; i++) {
			levels.handleKeyInput(moves[i][0]);
			assertEquals("move " + i, moves[i][1], Phone.field(levels, "selectedLevel"));
		}
	}
}
