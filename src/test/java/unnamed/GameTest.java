package unnamed;

import static com.dortavex.template.Phone.current;
import static com.dortavex.template.Phone.display;
import static com.dortavex.template.Phone.press;
import static com.dortavex.template.Phone.waitFor;
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.dortavex.template.GameTexts;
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

	static Object field(Object owner, String name) throws Exception {
		Field field = GameCanvas.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	static Rope rope() throws Exception {
		return (Rope) field(GameCanvas.instance, "rope");
	}

	static Beaver beaver(int i) throws Exception {
		return ((Beaver[]) field(GameCanvas.instance, "beavers"))[i];
	}

	/** Holds UP until the rope would end at endX, then lets it go. */
	static void growRopeTo(int endX) throws Exception {
		display().keyPressed(-1);
		waitFor("the rope to grow", () -> rope().getEndX() >= endX);
		display().keyReleased(-1);
	}

	@Test
	public void a_splashLeadsToTheGameOnAKey() throws Exception {
		assertTrue(current() instanceof SplashCanvas);
		Thread.sleep(6500);
		press(-5);
		waitFor("the game screen", () -> current() instanceof GameCanvas);
		assertEquals(0, GameCanvas.instance.adConfig.getTopHeight());
	}

	@Test
	public void b_theGameMenuShowsHelpAndAboutWithThePrivacyPolicy() throws Exception {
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
		Thread.sleep(1000);
		assertEquals(0, GameCanvas.instance.hero.x);
		assertEquals(2, rope().keyState);
	}

	@Test
	public void d_landingOnABeaverHitsItAndANewRopeWaits() throws Exception {
		growRopeTo(200);
		waitFor("the hero to walk back", () -> GameCanvas.heroFalling);
		assertTrue(beaver(1).hit);
		waitFor("a new rope", () -> rope() != null);
		assertEquals(GameCanvas.state, 7);
		assertTrue(beaver(1).x < 100);
	}

	@Test
	public void e_missingIsGameOverAndTheBestScoreIsKept() throws Exception {
		growRopeTo(GameCanvas.instance.hero.x + 80);
		waitFor("the score screen", () -> GameCanvas.state == 4);
		Thread.sleep(200);
		assertEquals("" + GameCanvas.instance.score, Prefs.get("Hscore"));
	}
}
