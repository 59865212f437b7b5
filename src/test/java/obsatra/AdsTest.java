/*
 * Drives the ads on the emulated phone with ads switched on. The start-up ad is skipped into the
 * splash and then the game. The banners are measured and touched, and the right soft key opens a
 * full-screen ad that closes only after its delay. The last two tests build their own AdManager.
 * They check that it goes on by itself when the server has no ads, and that repeated showings
 * replace their commands. Tests run in name order on one shared game, so each test begins on the
 * screen the one before it left.
 */
package obsatra;

import static com.dortavex.template.Phone.current;
import static com.dortavex.template.Phone.display;
import static com.dortavex.template.Phone.field;
import static com.dortavex.template.Phone.press;
import static com.dortavex.template.Phone.waitFor;
import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.dortavex.template.HitTheBeavers;
import com.dortavex.template.Phone;
import com.dortavex.template.SplashCanvas;

import unnamed.GameCanvas;

/** The ads when the JAD turns them on: the start-up ad, the banners and the game's full-screen ad. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdsTest {

	@BeforeClass
	public static void start() throws Exception {
		Phone.start("No", "Yes");
	}

	@Test
	public void a_theStartUpAdSkipsToTheSplashThenTheGame() throws Exception {
		Phone.waitForAd("the start-up ad");
		// The skip is sent by handing the ad's own skipCommand to the display's commandAction,
		// with the ad as the source.
		display().commandAction((Command) field(current(), "skipCommand"), current());
		waitFor("the splash", () -> current() instanceof SplashCanvas);
		Phone.pressOnSplash();
		waitFor("the game screen", () -> current() instanceof GameCanvas);
	}

	@Test
	public void b_theBannersStandAtTheTopAndBottomAndATouchOpensTheirPage() throws Exception {
		AdConfig ads = GameCanvas.instance.adConfig;
		// The banner height is polled because it reaches 32 only some time after the game screen
		// shows; the bottom banner then takes 32 pixels too.
		waitFor("the banner", () -> ads.getTopHeight() == 32);
		assertEquals(32, ads.getBottomHeight());
		display().pointerPressed(120, 300);
		waitFor("the banner's page", () -> Phone.opened.size() == 1);
		assertTrue(((String) Phone.opened.lastElement()).startsWith("http://ads.example/click?zone=11389"));
		AdConfig loaded = AdConfig.create(HitTheBeavers.midlet, 240, 320, GameCanvas.instance, GameCanvas.instance, "No");
		// run is called directly on this thread, so by the time it returns nextUrl is set and must
		// equal adUrl.
		new AdImageLoader(loaded).run();
		assertNotNull(field(loaded, "nextUrl"));
		assertEquals(field(loaded, "nextUrl"), field(loaded, "adUrl"));
	}

	@Test
	public void c_theRightSoftKeyShowsAFullScreenAdThatSkipClosesAfterThreeSeconds() throws Exception {
		press(-7);
		waitFor("the full-screen ad", () -> field(GameCanvas.instance.adConfig, "fullAdImage") != null);
		// State 3 holds the full-screen ad: a -7 press 300 ms in leaves it at 3, and only a press
		// after the three seconds gets back to state 7.
		assertEquals(3, GameCanvas.state);
		press(-7);
		Thread.sleep(300);
		assertEquals(3, GameCanvas.state);
		Thread.sleep(3000);
		press(-7);
		waitFor("the game menu", () -> GameCanvas.state == 7);
	}

	@Test
	public void d_withNoAdTheStartUpAdGoesOnByItself() throws Exception {
		Phone.server.setAds("No");
		// A one-element array lets the anonymous callback set a flag that the waitFor lambda can
		// read, because captured locals must be effectively final.
		final boolean[] started = new boolean[1];
		new AdManager(HitTheBeavers.midlet, 55030, "11389", new AppCallbacks() {
			public void startMainApp() {
				started[0] = true;
			}

			public void exitMainApp() {
			}
		}).showAtStart();
		waitFor("the game to go on", () -> started[0]);
	}

	static Vector commands(AdManager ad) throws Exception {
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		return (Vector) commands.invoke(ad);
	}

	/** Shows the ad and waits for it to come with its new commands. */
	static void showAd(AdManager ad, boolean atStart) throws Exception {
		if (atStart) {
			ad.showAtStart();
		} else {
			ad.showAtEnd();
		}
		waitFor("the ad's new commands", () -> commands(ad).contains(field(ad, "clickCommand")));
		// Exactly two commands must remain, clickCommand plus skipCommand at start or exitCommand
		// at end, so the commands of an earlier showing must be gone.
		assertEquals(2, commands(ad).size());
		assertTrue(commands(ad).contains(field(ad, atStart ? "skipCommand" : "exitCommand")));
	}

	@Test
	public void e_anAdShownAgainKeepsOnlyItsNewCommands() throws Exception {
		Phone.server.setAds("Yes");
		AdManager ad = new AdManager(HitTheBeavers.midlet, 55030, "11389", new AppCallbacks() {
			public void startMainApp() {
			}

			public void exitMainApp() {
			}
		});
		showAd(ad, true);
		showAd(ad, true);
		showAd(ad, false);
		showAd(ad, false);
	}
}
