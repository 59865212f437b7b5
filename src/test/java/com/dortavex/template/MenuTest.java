/*
 * Drives the game in MicroEmulator through Phone, with the JAD's IOF and the server's ad answer
 * both "Yes". The tests run in name order and depend on it. Test a stores the menu canvas that the
 * later tests use, test f exits the game, and test g stops the server.
 */
package com.dortavex.template;

import static com.dortavex.template.Phone.current;
import static com.dortavex.template.Phone.display;
import static com.dortavex.template.Phone.field;
import static com.dortavex.template.Phone.press;
import static com.dortavex.template.Phone.waitFor;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import obsatra.AdManager;
import unnamed.AppInfo;
import unnamed.ScoreSubmitter;

/** The first start after the ad server turned the ads on: the start-up ad, then the main menu. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

	static MenuCanvas menu;

	@BeforeClass
	public static void start() throws Exception {
		Phone.start("Yes", "Yes");
	}

	static void command(String name) throws Exception {
		display().commandAction((Command) field(current(), name), current());
	}

	/** Waits out the full-screen ad before a menu screen, then skips it. */
	static void skipFullScreenAd(int screen) throws Exception {
		// Each menu screen is preceded by the full-screen ad, which the menu shows as screenState
		// 5.
		waitFor("the full-screen ad", () -> (Integer) field(menu, "screenState") == 5);
		Thread.sleep(1500);
		press(-7);
		Thread.sleep(300);
		// A press at about 1.5 s must not close the ad, because Skip is not on yet; a press after
		// another 2.5 s must close it.
		assertEquals(5, field(menu, "screenState"));
		Thread.sleep(2500);
		press(-7);
		waitFor("the menu's screen", () -> (Integer) field(menu, "screenState") == screen);
	}

	/** Moves to a menu item and fires it. */
	static void choose(int item) throws Exception {
		for (int presses = 0; (Integer) field(menu, "selectedIndex") != item; presses++) {
			// Fails after ten presses, so a menu that never reaches the item cannot loop forever.
			assertTrue("on " + current() + " screen " + field(menu, "screenState"), presses < 10);
			press(-2);
			Thread.sleep(100);
		}
		press(-5);
	}

	@Test
	public void a_theStartUpAdClicksAndSkipsToTheMainMenu() throws Exception {
		Phone.waitForAd("the start-up ad");
		command("clickCommand");
		// The click goes through platformRequest, which Phone records in opened.
		waitFor("the ad's page", () -> Phone.opened.size() == 1);
		assertTrue(((String) Phone.opened.lastElement()).startsWith("http://ads.example/click?"));
		command("skipCommand");
		waitFor("the main menu", () -> current() instanceof MenuCanvas);
		menu = (MenuCanvas) current();
	}

	@Test
	public void b_discShowsTheDescriptionAfterTheFullScreenAd() throws Exception {
		choose(1);
		skipFullScreenAd(1);
		// Joining the wrapped lines with spaces must rebuild the text, so wrapping loses no word.
		assertEquals(GameTexts.descriptionText, String.join(" ", (String[]) field(menu, "descriptionLines")));
		press(-7);
		waitFor("the menu", () -> (Integer) field(menu, "screenState") == 0);
	}

	@Test
	public void c_helpShowsTheHelpTextLineByLine() throws Exception {
		choose(2);
		skipFullScreenAd(2);
		TextPanel panel = (TextPanel) field(menu, "textPanel");
		// The "#" markers split the help text, so "How to play" is a line of its own.
		assertEquals("How to play", panel.lines[0]);
		assertTrue(panel.lines[1].startsWith("Hold UP"));
		assertTrue(panel.lines.length > 4);
		press(-7);
	}

	@Test
	public void d_aboutShowsTheJadsNameVersionDeveloperAndThePrivacyPolicy() throws Exception {
		choose(3);
		skipFullScreenAd(3);
		assertEquals("Hit The Beavers", AppInfo.appName);
		assertEquals("Version 1.0.0", AppInfo.appVersion);
		assertEquals("Dortavex", AppInfo.developer);
		press(-1);
		press(-5);
		waitFor("the privacy policy", () -> Phone.opened.contains(GameTexts.privacyPolicyUrl));
		press(-7);
	}

	@Test
	public void e_scoreShowsTheTopFiveFromTheServer() throws Exception {
		for (int i = 1; i <= 6; i++) {
			// Saves the scores 10 to 60, so the top five run from P6 with 60 down to P2 with 20.
			ScoreService.getInstance().saveScore("P" + i, "" + i * 10);
		}
		choose(4);
		skipFullScreenAd(4);
		waitFor("the scores", () -> "P6".equals(menu.scoreNames[0]));
		assertEquals("P2", menu.scoreNames[4]);
		assertEquals(20, menu.scoreValues[4]);
		menu.scoreLabels[0] = "A long country name";
		// Paints the table with an overlong label; the test passes if painting does not throw.
		menu.paint(Image.createImage(240, 320).getGraphics());
		press(-7);
	}

	@Test
	public void f_exitAsksToRateOnTheFirstExitAndEveryThirdThenShowsTheEndAd() throws Exception {
		for (int exit = 1; exit <= 4; exit++) {
			waitFor("the main menu", () -> current() == menu);
			choose(5);
			// Exit 1 answers Later and exit 4 answers Rate, which stores Rated and opens the store
			// page; after exits 1 to 3 the test brings the menu back.
			if (exit == 1 || exit == 4) {
				waitFor("the rating prompt", () -> current() instanceof Alert);
				Object prompt = Phone.field(Displayable.class, current(), "listener");
				display().commandAction((Command) field(prompt, exit == 1 ? "laterCommand" : "rateCommand"), current());
			}
			waitFor("the end ad", () -> current() instanceof AdManager);
			if (exit < 4) {
				HitTheBeavers.midlet.callMainCanvas();
			}
		}
		assertEquals("Yes", Prefs.get("Rated"));
		assertTrue(Phone.opened.contains("http://moreapps.example/moreApp/smfa.html"));
		Phone.waitForAd("the end ad's image");
		command("exitCommand");
		// The game has ended once the current MIDlet is no longer HitTheBeavers.
		waitFor("the game to end", () -> !(MIDletBridge.getCurrentMIDlet() instanceof HitTheBeavers));
	}

	@Test
	public void g_withTheServerDownTheScoreTableStaysAsItWas() throws Exception {
		String[] names = (String[]) menu.scoreNames.clone();
		Phone.server.stop();
		// Called on the test thread, so the failed fetch is finished before the assertion runs.
		new ScoreSubmitter(menu).run();
		assertArrayEquals(names, menu.scoreNames);
	}
}
