/*
 * Runs the game as one full-screen canvas whose screens are picked by the static state value.
 * stateGame shows an animated main menu until gameStarted is set, and then the gameplay itself. In
 * gameplay the hero walks along a rope while it is released, walks back, and is checked against
 * scrolling beavers. paint both draws each screen and advances that gameplay, so game speed
 * follows the repaint rate. Touch handlers turn taps into keyPressed and keyReleased codes, so
 * keys and touch share one path. AdConfig draws banners on every screen and its full-screen ad and
 * onAdEvent sit between screens, while Prefs and ScoreService keep the best score and player name.
 */
package unnamed;

import com.dortavex.template.HitTheBeavers;
import com.dortavex.template.LeaderBoard;
import com.dortavex.template.LeaderBoardView;
import com.dortavex.template.LevelSelector;
import com.dortavex.template.GameTexts;
import com.dortavex.template.MenuCanvas;
import com.dortavex.template.Prefs;
import com.dortavex.template.ScoreService;
import com.dortavex.template.TextPanel;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import obsatra.AdConfig;
import obsatra.GameEventListener;

public final class GameCanvas extends Canvas implements CommandListener,
		PlayerListener, GameEventListener {

	/**
	 * Screen ids compared against the static state. The leaderboard screen uses the literal 11
	 * instead of a field, and stateGame also hosts the main menu while gameStarted is false.
	 */
	private int stateMenu = 0;
	private int stateGame = 7;
	private int stateSelect = 2;
	private int stateGameOver = 3;
	private int stateScore = 4;
	private int stateLevels = 8;
	private int stateHowTo = 9;
	private int stateAbout = 10;
	public AdConfig adConfig;
	public static GameCanvas instance;
	private Image backImage;
	private Font font;
	int score = 0;
	private boolean gameOver;
	/**
	 * Static so every handler and paint share one current screen; paint and the input methods
	 * dispatch on it.
	 */
	public static int state;
	private int cursorDir;
	private Image background;
	private int frameCount;
	private int timeCounter;
	private Timer timer;
	private GameLoopTask loopTask;
	/**
	 * Reset to 0 by startGame and onAdEvent; tick adds one per call while running in stateGame.
	 */
	private int pauseTicks = 0;
	public static int canvasWidth;
	public static int canvasHeight;
	public static boolean running;
	private Image upArrow;
	private Image downArrow;
	private Image pauseIcon;
	private Image playIcon;
	private LevelSelector levelSelector;
	private int selectedOption = -1;
	private int layoutHeight;
	private int layoutWidth;
	/**
	 * Set by onAdEvent after an ad closes; tick then counts restartTimer up to 20 calls before
	 * returning to stateGame.
	 */
	private boolean waitingRestart;
	private int restartTimer;
	private boolean pausedByKey = false;
	private int textY = 0;
	/**
	 * Shown only in stateMenu, wrapped by the constructor into introLines.
	 */
	private String introText = "you have to run endless and avoid to box for higher score.";
	private String[] introLines;
	private int maxClouds = 10;
	private Cloud[] clouds = new Cloud[maxClouds];
	private String highScoreText;
	PlayerSprite hero;
	private int ropeTimer;
	private Rope rope;
	private Image playButton;
	private Image helpButton;
	private Image aboutButton;
	/**
	 * Static flag: while false, stateGame draws and handles the menu buttons; while true it draws
	 * the hero, up arrow and retry button.
	 */
	private static boolean gameStarted;
	private Image selectionFrame;
	/**
	 * Menu highlight read by paint: 1 play, 2 help, 3 about, 4 leaderboard, and 0 draws no
	 * highlight.
	 */
	private int menuCursor;
	private TextPanel textPanel;
	private Image retryButton;
	private Image privacyButton;
	private Image privacyButtonSel;
	private Image leaderButton;
	/**
	 * Starting x of beaver i; spawnBeavers and resetState read only the first 125 entries.
	 */
	private int[] beaverSpawnX = { 0, 200, 350, 500, 600, 750, 850, 1000,
			1100, 1250, 1350, 1500, 1600, 1750, 1900, 2000, 2150, 2250,
			2400, 2500, 2650, 2725, 2800, 3000, 3100, 3250, 3350, 3500,
			3600, 3750, 3900, 4050, 4150, 4300, 4375, 4450, 4650, 4750,
			4900, 5000, 5150, 5200, 5350, 5500, 5600, 5750, 5850, 6000,
			6100, 6250, 6350, 6500, 6600, 6750, 6900, 7000, 7150, 7250,
			7400, 7500, 7650, 7725, 7800, 8000, 8100, 8250, 8350, 8500,
			8600, 8750, 8900, 9050, 9150, 9300, 9375, 9450, 9650, 9750,
			9900, 10000, 10150, 10200, 10350, 10500, 10600, 10750, 10850,
			11000, 11100, 11250, 11350, 11500, 11600, 11750, 11900, 12000,
			12150, 12250, 12400, 12500, 12650, 12725, 12800, 13000, 13100,
			13250, 13350, 13500, 13600, 13750, 13900, 14050, 14150, 14300,
			14375, 14450, 14650, 14750, 14900, 15000, 15150, 15200, 15350,
			15500, 15600, 15750 };
	LeaderBoardView scoreBoard;
	Image scoreHeader;
	private Image leaderSelButton;
	private Image howToPlayImage;
	private Image aboutImage;
	/**
	 * 200 slots, but only indices 0 to 124 are filled by spawnBeavers; paint walks all of them and
	 * skips nulls.
	 */
	private Beaver[] beavers = new Beaver[200];
	private int timeLeft = 100;
	private int playY;
	private int playX;
	private int helpX;
	private int helpY;
	private int aboutX;
	private int aboutY;
	private int bestScore = 0;
	/**
	 * Counts gameplay paints; every 40th paint adds one to score.
	 */
	private int frameTimer;
	/**
	 * Counts paints spent at or past the rope end, so the rope is dropped and the walk back starts
	 * only on the first of them.
	 */
	private int landCount = 0;
	/**
	 * Set when the released rope has carried the hero within 10 px of its end; paint then tests
	 * beaver collisions each frame until updateHero clears it.
	 */
	private static boolean hitDetected = false;
	/**
	 * True while the hero walks back left after reaching the rope end; updateHero and the beaver
	 * scroll in paint both depend on it.
	 */
	public static boolean heroFalling = false;
	public static boolean heroMoving = false;
	private boolean stopped;
	private Command backCommand;
	private ScoreSubmitter scoreSubmitter;
	private boolean pointerDown = false;
	private Form nameForm;
	private TextField nameField;
	private Command saveCommand;
	private Command backToMenuCommand;
	/**
	 * About-screen cursor from 0 to 2: 0 selects the bottom banner, 2 the top banner, and 1 the
	 * privacy link.
	 */
	private int aboutCursor;

	public GameCanvas() {

		setFullScreenMode(true);
		canvasWidth = getWidth();
		canvasHeight = getHeight();
		// Menu buttons start at or above the top edge and paint slides them down to their resting
		// places.
		playY = 0;
		playX = getWidth() / 2;
		playY = 0;
		helpX = getWidth() / 2;
		helpY = 0;
		aboutX = getWidth() / 2;
		aboutY = -20;
		
		instance = this;
		layoutWidth = getWidth();
		layoutHeight = getHeight();
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		highScoreText = Prefs.get("highscore");
		// The first screen is stateGame with gameStarted false, which is the main menu.
		state = stateGame;
		canvasWidth = getWidth();
		canvasHeight = getHeight();
		// Schedules GameLoopTask with no delay and a 50 ms period.
		timer = new Timer();
		loopTask = new GameLoopTask(this);
		timer.schedule(loopTask, 0, 50);
		beavers = new Beaver[200];
		/** ad initiallization **/
		adConfig = AdConfig.create(HitTheBeavers.midlet, layoutWidth, layoutHeight,
				this, this, HitTheBeavers.adsOn);

		// One failing load skips every image after it in this block and leaves them null; if that
		// happens before LeaderBoardView is built, scoreBoard stays null and the check at the end
		// of the constructor applies.
		try {
			upArrow = Image.createImage("/res/game/up.png");
			scoreHeader = Image.createImage("/res/game/scorehead.png");
			// On screens under 240 px tall, the header is scaled to the full width and 30% of the
			// height.
			if (getHeight() < 240) {
				scoreHeader = ImageScaler.scaleImage(scoreHeader, getWidth(), getHeight() * 30 / 100);
			}
			howToPlayImage = Image
					.createImage("/res/game/how_to_play.png");
			howToPlayImage = ImageScaler.scaleImage(howToPlayImage, canvasWidth,
					canvasHeight);
			aboutImage = Image.createImage("/res/game/about11.png");
			aboutImage = ImageScaler.scaleImage(aboutImage, canvasWidth, canvasHeight);
			scoreBoard = new LeaderBoardView(getWidth(), getHeight(),
					scoreHeader.getHeight());
			leaderButton = Image.createImage("/res/game/leader1.png");
			leaderButton = ImageScaler.scaleImage(leaderButton,
					ImageScaler.percent(getWidth(), 33), ImageScaler.percent(
							getHeight(), 20));
			leaderSelButton = Image.createImage("/res/game/leader.png");
			leaderSelButton = ImageScaler.scaleImage(leaderSelButton,
					ImageScaler.percent(getWidth(), 33),
					ImageScaler.percent(getHeight(), 20));
			privacyButton = Image
					.createImage("/res/menu/privacyPolicy.png");
			privacyButton = ImageScaler.scaleImage(privacyButton,
					(getWidth() * 62) / 100, (getHeight() * 9) / 100);
			privacyButtonSel = Image
					.createImage("/res/menu/privacyPolicy_sel.png");
			privacyButtonSel = ImageScaler.scaleImage(privacyButtonSel,
					(getWidth() * 62) / 100, (getHeight() * 9) / 100);

			selectionFrame = Image.createImage("/res/game/selection.png");
			selectionFrame = ImageScaler.scaleImage(selectionFrame,
					ImageScaler.percent(getWidth(), 81),
					ImageScaler.percent(getHeight(), 11));
			playButton = Image.createImage("/res/game/play.png");
			playButton = ImageScaler.scaleImage(playButton,
					ImageScaler.percent(getWidth(), 81),
					ImageScaler.percent(getHeight(), 11));
			helpButton = Image.createImage("/res/game/help.png");
			helpButton = ImageScaler.scaleImage(helpButton,
					ImageScaler.percent(getWidth(), 81),							
					ImageScaler.percent(getHeight(), 11));
			aboutButton = Image.createImage("/res/game/about.png");
			aboutButton = ImageScaler.scaleImage(aboutButton,
					ImageScaler.percent(getWidth(), 81),							 							
					ImageScaler.percent(getHeight(), 11));
			retryButton = Image.createImage("/res/game/retry.png");
			retryButton = ImageScaler.scaleImage(retryButton,
					ImageScaler.percent(canvasWidth, 25),
					ImageScaler.percent(canvasHeight, 7));
			downArrow = Image.createImage("/res/game/down.png");
			Image.createImage("/res/game/left.png");
			Image.createImage("/res/game/right.png");
			textPanel = new TextPanel();
			// Height left after the top and bottom banners; the text panel takes this minus 10 px.
			int adjustedY = getHeight()
					- (adConfig.getTopHeight() + adConfig.getBottomHeight());
			textPanel.setSize(ImageScaler.percent(getWidth(), 96), adjustedY - 10);
			textPanel.setPosition(ImageScaler.percent(getWidth(), 2), getHeight() / 2);
			downArrow.getHeight();
			background = Image.createImage("/res/game/background.png");
			background = ImageScaler.scaleImage(background, canvasWidth,
					canvasHeight);
			pauseIcon = Image.createImage("/res/menu/pause.png");
			pauseIcon = ImageScaler.scaleImage(pauseIcon,
					ImageScaler.percent(canvasWidth, 25),
					ImageScaler.percent(canvasHeight, 7));
			playIcon = Image.createImage("/res/menu/play.png");
			playIcon = ImageScaler.scaleImage(playIcon,
					ImageScaler.percent(canvasWidth, 25),
					ImageScaler.percent(canvasHeight, 7));
			background.getWidth();			
			background.getHeight();
			// Only on the device that HitTheBeavers.isNokiaAsha501() checks for does the canvas
			// get a BACK command; elsewhere the back image is drawn and tapped instead.
			if (HitTheBeavers.isNokiaAsha501()) {
				backCommand = new Command("BACK", Command.BACK, 1);
				addCommand(backCommand);
				setCommandListener(this);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		int fontHeight = font.getHeight();
		levelSelector = new LevelSelector(canvasWidth, canvasHeight, 15);
		// Lines are wrapped to layoutWidth minus ImageScaler.percent(layoutWidth, 30).
		introLines = ImageScaler.wrapText(introText, font, layoutWidth
				- ImageScaler.percent(layoutWidth, 30));
		// Centres the intro block vertically: with height 320, 3 lines and a 16 px font, textY =
		// 160 - 48/2 = 136.
		if (introLines.length == 1) {
			textY = layoutHeight / 2;
		} else {
			textY = (layoutHeight / 2) - ((introLines.length * fontHeight) / 2);
		}

		try {
			backImage = Image.createImage("/res/menu/back.png");
			backImage = ImageScaler.scaleImage(backImage,
					ImageScaler.percent(layoutWidth, 25),
					ImageScaler.percent(layoutHeight, 7));
			backImage.getWidth();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The hero must exist first because the rope's position comes from its x and frame size:
		// centre x, and y two frame heights above the bottom (320 - 2*40 = 240 for a 40 px frame).
		createHero();
		createRope(hero.x + hero.getFrameWidth() / 2,
				getHeight() - (hero.getFrameHeight() << 1));
		// Only runs when the image block above failed before building the leaderboard view.
		if (scoreBoard == null) {
			new Thread(new BackgroundInitTask(this)).start();
		}
	}

	/**
	 * Fills only empty slots, so beavers already placed keep their x, state and hit flag; tick
	 * calls this on every call during gameplay, and resetState calls it after clearing.
	 */
	private void spawnBeavers() {
	for (int i = 0; i < 125; i++) {
			if (beavers[i] == null) {
				beavers[i] = new Beaver(instance, beaverSpawnX[i], 1, 1);
			}        
		}
	}

	/**
	 * Places the hero at x 0, Beaver.groundOffset above the bottom, and passes the banner heights.
	 */
	private void createHero() {
		hero = new PlayerSprite(0, getHeight()
					- Beaver.groundOffset, 0, adConfig.getTopHeight(), adConfig.getBottomHeight());
	}

	protected final void paint(Graphics g) {
		// Any paint of this canvas sets manageCallBack to 2, which makes onAdEvent and the BACK
		// command act for this canvas rather than the main canvas.
		adConfig.setFullAdDrawn(false);
		HitTheBeavers.manageCallBack = 2;
		g.setFont(font);
		if (state == stateMenu) {
			g.setColor(0xffffff);
			g.setFont(font);
			int y = textY;
			g.setColor(0x808080);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(0xffffff);
			for (int i = 0; i < introLines.length; i++) {
				if (introLines[i] != null) {
					g.drawString(introLines[i], (layoutWidth / 2), y,
							Graphics.HCENTER | Graphics.TOP);
					y += font.getHeight() + 2;
				}
			}
			g.drawString("Touch/Press to start", (layoutWidth / 2),
					(layoutHeight - 5), Graphics.HCENTER | Graphics.BOTTOM);

		}
		// Gameplay is advanced here rather than in tick, once per paint.
		if (state == stateGame) {
			frameTimer++;
			if (frameTimer == 40) {
				score++;
				frameTimer = 0;
			}
			// Keeps tick active once gameplay has been painted.
			running = true;
			if (highScoreText.length() != 0) {
				int highScore = Integer.parseInt(highScoreText);
			}
			g.setColor(0x000000);
			g.fillRect(0, 0, layoutWidth, layoutHeight);
			g.drawImage(background, 0, 0, 0);
			for (int i = 0; i < maxClouds; i++) {
				if (clouds[i] != null) {
					g.setFont(null);
					g.setColor(0x000000);
					g.drawString(null, 0, clouds[i].y, 0);
					clouds[i].y -= 5;
					g.setFont(null);
					if (clouds[i].y < (layoutHeight / 4)) {
						clouds[i] = null;

					}
				}
			}
			if (rope != null) {
				rope.draw(g);
			}
			// Each paint with the hero walking back and still right of one frame width moves every
			// beaver 2 px left.
			for (int i = 0; i < beavers.length; i++) {
				if (beavers[i] != null) {
					// beavers scroll left while the hero walks back
					if (instance.hero.x > instance.hero.getFrameWidth() && heroFalling) {
						for (int j = 0; j < 2; j++) {
							beavers[i].x--;
						}
					}
					// Only beavers whose state is 1 are positioned and painted.
					if (beavers[i].state == 1) {
						beavers[i].sprite.setPosition(beavers[i].x, beavers[i].y);
						beavers[i].sprite.paint(g);
					}
				}
			}
			/** draw hero **/
		if (gameStarted) {
				if (hero != null) {
					hero.draw(g);
				}
			}
			// After the rope has been released for more than 10 frames, the hero moves 2 px right
			// per paint until it reaches the rope end; reaching it drops the rope and starts the
			// walk back.
			if (ropeTimer > 10) {
				if (rope != null) {
					if (hero.x < rope.getEndX()) {
						if (!heroFalling) {
							int newX = hero.x;
							for (int i = 0; i < 2; i++) {
								newX++;
								heroMoving = true;
							}
							hero.x = newX;
						}
					} else {
						landCount++;
						if (landCount == 1) {
							ropeTimer = 0;
							rope = null;
							heroFalling = true;
						}
					}
				}
			}
			// ropeTimer grows only while the rope's keyState is 0, which keyReleased sets on
			// release of code -1.
			if (rope != null) {
				if (rope.keyState == 0) {
					ropeTimer++;
					if (hero != null) {
						if (hero.x > rope.getEndX() - 10) {
							hitDetected = true;
						}
					}
				}
			}
			// The first beaver not yet hit that collides with the hero is marked hit and sets
			// stopped; if no beaver sets stopped, the run ends and, below, the score screen
			// follows in this same paint.
			if (hitDetected) {
				for (int i = 0; i < beavers.length; i++) {
					if (hero != null && beavers[i] != null
							&& !beavers[i].hit) {
						if (beavers[i].sprite.collidesWith(hero.getSprite(), true)) {
							beavers[i].hit = true;
							System.out.println("insde is stoppppppppp"
									+ stopped);
							stopped = true;
							System.out.println("insde is stoppppppppp"
									+ stopped);
							break;
						}
					}
				}
				if (!stopped) {
					gameOver = true;
				}
			}
			// Menu: buttons are drawn at their sliding positions and the selectionFrame or
			// leaderSelButton marks menuCursor.
			if (!gameStarted) {
				g.drawImage(playButton, playX, playY,
						Graphics.HCENTER | Graphics.VCENTER);
				g.drawImage(helpButton, helpX, helpY,
						Graphics.HCENTER | Graphics.VCENTER);
				g.drawImage(aboutButton, aboutX, aboutY,
						Graphics.HCENTER | Graphics.VCENTER);
				g.drawImage(leaderButton, getWidth() / 2, getHeight() / 2
						+ leaderButton.getHeight(), Graphics.HCENTER
						| Graphics.VCENTER);
				if (menuCursor == 1) {
					g.drawImage(selectionFrame, playX, playY,
							Graphics.HCENTER | Graphics.VCENTER);
				} else if (menuCursor == 2) {
					g.drawImage(selectionFrame, helpX, helpY,
							Graphics.HCENTER | Graphics.VCENTER);
				} else if (menuCursor == 3) {
					g.drawImage(selectionFrame, aboutX, aboutY,
							Graphics.HCENTER | Graphics.VCENTER);
				} else if (menuCursor == 4) {
					g.drawImage(leaderSelButton, canvasWidth / 2,
							canvasHeight / 2 + leaderSelButton.getHeight(),
							Graphics.HCENTER | Graphics.VCENTER);
				}
			}
			// Per paint, play moves 10 px, help 15 px and about 5 px down until each passes its
			// limit; resetState sets them back to 0 to replay the slide.
			if (playY < (getHeight() - playButton.getHeight())) {
				for (int i = 0; i < 5; i++) {
					playY += 2;
				}
			}
			if (helpY < (canvasHeight / 2)) {
				for (int i = 0; i < 5; i++) {
					helpY += 3;
				}
			}
			if (aboutY < (helpY - aboutButton.getHeight() - 10)) {
				for (int i = 0; i < 5; i++) {
					aboutY += 1;
				}
			}
			// Runs after drawing, so the walk back takes effect on the next frame.
			updateHero();
			// Both end paths meet at the gameOver check just below, which moves to stateScore in
			// this same paint.
			if (timeLeft <= 0) {
				state = stateGameOver;
				gameOver = true;
			}
			if (gameOver) {
				state = stateScore;
				gameOver = false;

			}
			g.setColor(0xffffff);
			adConfig.drawBanners(g, 0, 0);
			adConfig.setShowFullAd(false);
			if (gameStarted) {
				g.drawImage(upArrow, layoutWidth / 2, layoutHeight
						- upArrow.getHeight(), Graphics.HCENTER | Graphics.VCENTER);

			}
			if (!HitTheBeavers.isNokiaAsha501()) {
				if (gameStarted) {
					g.drawImage(retryButton, getWidth(), getHeight(),
							Graphics.BOTTOM | Graphics.RIGHT);
				}
			}
		} else if (state == stateHowTo) {
			g.drawImage(howToPlayImage, 0, 0, 0);
			adConfig.drawBanners(g, 0, 0);
			adConfig.setShowFullAd(false);
			if (!HitTheBeavers.isNokiaAsha501()) {
				g.drawImage(retryButton, getWidth(), getHeight(),
						Graphics.BOTTOM | Graphics.RIGHT);
			}
		} else if (state == stateAbout) {
			g.setColor(0x808080);
			g.fillRect(0, 0, canvasWidth, canvasHeight);
			g.drawImage(aboutImage, getWidth() / 2, getHeight() / 2,
					Graphics.HCENTER | Graphics.VCENTER);
			adConfig.drawBanners(g, 0, 0);
			adConfig.setShowFullAd(false);
			if (!HitTheBeavers.isNokiaAsha501()) {
				g.drawImage(retryButton, getWidth(), getHeight(),
						Graphics.BOTTOM | Graphics.RIGHT);
			}
		} else if (state == stateScore) {
			g.drawImage(background, (getWidth() / 2), (getHeight() / 2),
					Graphics.HCENTER | Graphics.VCENTER);
			g.setColor(0x000000);
			// The best score under "Hscore" is compared with this run and written back when
			// beaten, so the "Best" line shows the new value at once.
			String highScoreString = Prefs.get("Hscore");
			if (highScoreString.length() > 0) {
				bestScore = Integer.parseInt(highScoreString);
			}
			if (score > bestScore) {
				bestScore = score;
				Prefs.put("Hscore", score + "");
			}
			g.setColor(0x000000);
			g.drawString("YourScore  " + score, ImageScaler.percent(22, canvasWidth),
					ImageScaler.percent(30, canvasHeight), 0);
			g.drawString("Best " + Prefs.get("Hscore"),
					ImageScaler.percent(37, getWidth()),
					ImageScaler.percent(25, canvasHeight), 0);
			adConfig.drawBanners(g, 0, 0);
			adConfig.setShowFullAd(false);
			if (!HitTheBeavers.isNokiaAsha501()) {
				g.drawImage(backImage, layoutWidth, layoutHeight,
						Graphics.BOTTOM | Graphics.RIGHT);
			}
			g.drawImage(retryButton, 0, getHeight(), Graphics.BOTTOM
					| Graphics.LEFT);
		} else if (state == stateGameOver) {
			// If the ad cannot be drawn, onAdEvent gets adClosed directly so the game leaves this
			// screen exactly as if the ad had been closed.
			adConfig.setShowFullAd(true);
			adConfig.setFullAdId(55030);
			if (!adConfig.drawFullAd(g)) {
				onAdEvent(AdConfig.adClosed);
			}
		} else if (state == stateLevels) {
			g.drawImage(background, (getWidth() / 2), (getHeight() / 2),
					Graphics.HCENTER | Graphics.VCENTER);
			levelSelector.drawLevels(g);
			adConfig.drawBanners(g, 0, 0);
			adConfig.setShowFullAd(false);
			if (MenuCanvas.touchInput && !HitTheBeavers.isNokiaAsha501()) {
				g.drawImage(backImage, layoutWidth, layoutHeight,
						Graphics.BOTTOM | Graphics.RIGHT);
			}
		} else if (state == 11) {
			g.drawImage(background, (getWidth() / 2), (getHeight() / 2),
					Graphics.HCENTER | Graphics.VCENTER);
			g.setColor(0xff0000);
			if (scoreBoard != null) {
				scoreBoard.drawLeaderboard(g);
			}
			g.drawImage(scoreHeader, 0, 0, 0);

			g.drawString("" + LeaderBoard.userPosition,
					(getWidth() * 70) / 100,
					(scoreHeader.getHeight() * 58) / 100, 0);
			adConfig.drawBanners(g, 0, 0);
			if (!HitTheBeavers.isNokiaAsha501()) {
				g.drawImage(retryButton, getWidth(), getHeight(),
						Graphics.BOTTOM | Graphics.RIGHT);
			}
		}
	}

	/**
	 * Walks the hero left 2 px per paint until its x is at most one frame width; then it clears
	 * the fall, hit and moving flags, resets landCount and builds a new rope above the hero.
	 */
	private void updateHero() {
		if (heroFalling) {
			if (hero != null) {
				if (hero.x > hero.getFrameWidth()) {
					int newX = hero.x;
					for (int i = 0; i < 2; i++) {
						newX--;
						heroMoving = true;
					}
					hero.x = newX;
				} else {
					heroFalling = false;
					hitDetected = false;
					heroMoving = false;
					landCount = 0;
					createRope(hero.x + hero.getFrameWidth() / 2,
							getHeight() - (hero.getFrameHeight() << 1));
				}
			}
		}
	}

	/**
	 * Builds a rope only when none exists, so callers must null rope first to move it.
	 */
	private void createRope(int posX, int posY) {
		if (rope == null) {
			rope = new Rope(posX, posY);
		}
	}

	/**
	 * BACK only acts while this canvas owns callbacks and then takes the keyPressed(-7) path; the
	 * name form's Back and Save commands both return to the game canvas with the menu showing.
	 */
	public final void commandAction(Command c, Displayable d) {
		if (c == backCommand) {
			if (HitTheBeavers.manageCallBack == 2) {
				keyPressed(-7);
			}
		} else if (c == backToMenuCommand) {
			startGame();
			state = stateGame;
			gameStarted = false;
			System.out.println("value of screeennn " + state);
			resetState();
			HitTheBeavers.midlet.callGameCanvas();
		} else if (c == saveCommand) {
			// Names must be at least 2 characters; shorter input shows an alert and leaves the
			// form open.
			if (nameField.getString().length() > 1) {
				String name = nameField.getString();
				scoreSubmitter = new ScoreSubmitter(HitTheBeavers.midlet.mainCanvas);
				scoreSubmitter.submit(score, name, name);
				Prefs.put("PN", nameField.getString());
				System.out.println("value of name--------------- "
						+ nameField.getString());
				gameStarted = false;
				startGame();
				state = stateGame;
				HitTheBeavers.midlet.callGameCanvas();
				System.out.println("value of screeennn " + state);
				repaint();
			} else {
				Alert alert = new Alert("Info");
				alert.setString("Enter your name.");
				HitTheBeavers.display.setCurrent(alert);
			}
		}
	}

	/**
	 * While running, stateGame refills empty beaver slots on each call; the waitingRestart
	 * countdown returns to stateGame on the 20th call.
	 */
	public final void tick() {
		if (running) {
			if (state == stateGame) {
				spawnBeavers();
				pauseTicks++;
			}
			if (waitingRestart) {
				restartTimer++;
				if (restartTimer == 20) {
					state = stateGame;
					restartTimer = 0;
					waitingRestart = false;
				}
			}
		}
	}

	/**
	 * Releasing inside the up-arrow hit box sends keyReleased(-1), which releases the rope.
	 */
	protected final void pointerReleased(int px, int py) {
		if (state == stateGame) {
			if (px > (canvasWidth / 2) - (upArrow.getWidth() / 2)
					&& px < (canvasWidth / 2) + (upArrow.getWidth() / 2)) {
				if (py > (layoutHeight - (upArrow.getHeight() << 1))
						&& py < (layoutHeight - (upArrow.getHeight()))) {
					keyReleased(-1);
					System.out.println("inside up key -------");
				}
			}
		}
		pointerDown = false;
	}

	protected final void pointerDragged(int px, int py) {

	}

	/**
	 * Built anew on each call; Save and Back come back through commandAction, which is set as
	 * listener.
	 */
	private void showNameForm() {
		nameForm = new Form("Add Score");
		nameField = new TextField("Enter Name", "", 100, TextField.ANY);
		backToMenuCommand = new Command("Back", Command.BACK, 1);
		saveCommand = new Command("Save", Command.OK, 0);
		nameForm.append(nameField);
		nameForm.addCommand(saveCommand);
		nameForm.addCommand(backToMenuCommand);
		nameForm.setCommandListener(this);
		HitTheBeavers.display.setCurrent(nameForm);
	}

	/**
	 * Touch input tests hit boxes in order and often forwards to keyPressed, so key and touch
	 * share behaviour.
	 */
	protected final void pointerPressed(int px, int py) {

		System.out.println("value of screeen" + state);

		// A tap on the retry button at the bottom left of the score screen is forwarded as
		// keyPressed(-3).
		if (state == stateScore) {
			if (py > (getHeight() - retryButton.getHeight())
					&& px < retryButton.getWidth()) {
				keyPressed(-3);
			}
		}

		// Up-arrow hit box: within half the arrow width of the centre, and from two arrow heights
		// to one arrow height above the bottom.
		if (state == stateGame) {
			if (px > (canvasWidth / 2) - (upArrow.getWidth() / 2)
					&& px < (getWidth() / 2) + (upArrow.getWidth() / 2)) {
				if (py > (layoutHeight - (upArrow.getHeight() << 1))
						&& py < (layoutHeight - (upArrow.getHeight()))) {
					keyPressed(-1);
					System.out.println("inside up key -------");
				}
			}
			/** PLAY game **/
			if (!gameStarted) {
				// Play box matches the button's resting centre at canvasHeight minus its height,
				// so it spans from there to the bottom.
				if (py > (canvasHeight - playButton.getHeight())
						&& py < getHeight()
						&& px < getWidth() / 2 + playButton.getWidth() / 2
						&& px > getWidth() / 2 - playButton.getWidth() / 2) {
					gameStarted = true;
					score = 0;
					resetState();
					repaint();
				} else {
					// Help box is centred on canvasHeight / 2, where the help button stops
					// sliding.
					if (px < (canvasWidth / 2) + (helpButton.getWidth() / 2)
							&& px > (canvasWidth / 2) - (helpButton.getWidth() / 2)) {
						if (py < canvasHeight / 2 + helpButton.getHeight() / 2
								&& py > canvasHeight / 2 - helpButton.getHeight()
										/ 2) {
							state = stateHowTo;
							return;
						}
					}
					// About box uses the help button's size and spans from two help heights to
					// half a help height above the screen middle.
					if (px < (canvasWidth / 2) + (helpButton.getWidth() / 2)
							&& px > (canvasWidth / 2) - (helpButton.getWidth() / 2)) {
						if (py < canvasHeight / 2
								- (helpButton.getHeight()) / 2
								&& py > canvasHeight / 2
										- (helpButton.getHeight() << 1)) {
							state = stateAbout;
							return;
						}
					}
				}
				// Leaderboard box is centred one button height below the middle, as drawn; it does
				// not return, so the checks below still run with state 11.
				if (px < getWidth() / 2 + leaderButton.getWidth() / 2
						&& px > getWidth() / 2 - leaderButton.getWidth() / 2) {
					if (py < getHeight() / 2 + leaderButton.getHeight() / 2
							+ leaderButton.getHeight()
							&& py > getHeight() / 2 - leaderButton.getHeight()
									/ 2 + leaderButton.getHeight()) {
						state = 11;
						saveScore();
					}
				}
			}
		}

		if (state == stateLevels) {
			if (py > (layoutHeight - backImage.getHeight())
					&& py < layoutHeight && px > layoutWidth
					- backImage.getWidth() && px < layoutWidth) {
				HitTheBeavers.midlet.callMainCanvas();
				return;
			}
		}
		if (state == stateLevels) {
			if (levelSelector != null) {
				levelSelector.handlePointerPress(px, py);
			}
		}
		// A tap on the pause icon area at the bottom left is forwarded as keyPressed(-6).
		if (py > (canvasHeight - pauseIcon.getHeight()) && py < canvasHeight) {
			if (px > 0 && px < pauseIcon.getWidth()) {
				keyPressed(-6);
				return;
			}
		}
		// Privacy button top by screen height: 250 from 400 px, 213 for 221 to 320, 132 up to 220;
		// heights of 221 or 321 to 399 leave 0. At 320 px the button is 28 px tall, so taps hit
		// from y 214 to 240.
		int by = 0;
		if (canvasHeight >= 400) {
			by = 250;
		} else if (canvasHeight <= 320 && canvasHeight > 221) {
			by = 213;
		} else if (canvasHeight <= 220) {
			by = 132;
		}
		if (state == stateAbout) {
			if (px > getWidth() / 2 - privacyButton.getWidth() / 2
					&& px < getWidth() / 2 + privacyButton.getWidth() / 2) {
				if (py > by && py < by + privacyButton.getHeight()) {
					HitTheBeavers.midlet.iOpenUrl(GameTexts.privacyPolicyUrl);
					System.out.println("inside about screennnnnnnnnnn");
					return;
				}
			}
		}
		// Taps in the top banner band select the top banner, taps in the bottom band left of the
		// back image select the bottom one, and any other tap clears the selection.
		if (state == stateGame || state == stateScore || state == stateSelect) {
			if (py > 0 && py < adConfig.getTopHeight()) {
				if (px > 0 && px < layoutWidth) {
					adConfig.selectBanner(true, false);
				}
			} else if (py > layoutHeight - adConfig.getBottomHeight()
					&& py < layoutHeight) {
				if (px > 0 && px < layoutWidth - backImage.getWidth()) {
					adConfig.selectBanner(false, true);
				}
			} else {
				adConfig.selectBanner(false, false);
			}
		}
		// Taps on the back image act as -7 except on the device with the BACK command, and return
		// before AdConfig sees the tap.
		if (py > layoutHeight - backImage.getHeight() && py < layoutHeight
				&& px > layoutWidth - backImage.getWidth() && px < layoutWidth) {
			if (!HitTheBeavers.isNokiaAsha501()) {
				keyPressed(-7);
			}
			return;
		}
		// for ad
		adConfig.pointerPressed(px, py);
		repaint();
	}

	protected final void keyPressed(int keyCode) {
		// About screen: -2 moves the cursor down and -1 up within 0 to 2, and -5 at 1 opens the
		// privacy URL; the shared block below handles -1 and -2 for this state too, and its
		// selectBanner call comes after this one.
		if(state == stateAbout){
			if(keyCode == -2){
				if(aboutCursor>0){
					aboutCursor--;
					if(aboutCursor==0){
						adConfig.selectBanner(false, true);
					}else
					adConfig.selectBanner(false, false);
				}
			}else if(keyCode==-1){
				if(aboutCursor<2){
					aboutCursor++;
					if(aboutCursor==2){
						adConfig.selectBanner(true, false);
					}else
					adConfig.selectBanner(false, false);
				}
			}else if(keyCode==-5&&aboutCursor==1){
				HitTheBeavers.midlet.iOpenUrl(GameTexts.privacyPolicyUrl);
			}
		}
		if (state == stateLevels) {
			if (keyCode == -7) {
				HitTheBeavers.midlet.callMainCanvas();
			}
		}
		// Every key goes to the level selector whatever the current screen.
		if (levelSelector != null) {
			levelSelector.handleKeyInput(keyCode);
		}
		// During play, pressing -1 while the hero is still holds the rope (keyState 1) and clears
		// stopped for the next collision check.
		if (state == stateGame) {
			if (rope != null)
				if (!heroMoving && gameStarted) {
					if (keyCode == -1)
						rope.keyState = 1;
				}
			if (keyCode == -1) {
				if (!heroMoving && gameStarted) {
					stopped = false;
				}
			}
			// Key menu only without touch input. -2 steps down and wraps 0 to 4; -1 steps up and
			// wraps 4 to 1, so from 0 it also goes to 1.
			if (!gameStarted) {
				if (!MenuCanvas.touchInput) {
					if (keyCode == -2) {
						if (menuCursor > 0) {
							menuCursor--;
						} else {
							menuCursor = 4;
						}

					} else if (keyCode == -1) {
						if (menuCursor < 4) {
							menuCursor++;
						} else {
							menuCursor = 1;
						}
					} else if (keyCode == -5) {
						// Play resets the round and then builds a fresh hero over the one
						// resetState made.
						if (menuCursor == 1) {
							gameStarted = true;
							score = 0;
							state = stateGame;
							resetState();
							createHero();
							return;
						} else if (menuCursor == 2) {
							state = stateHowTo;
							return;
						} else if (menuCursor == 3) {
							state = stateAbout;
							return;
						}else if(menuCursor==4){
							state = 11;
							saveScore();
						}
					}
				}
			}
		}
		// -1 selects the top banner and -2 the bottom one on these screens.
		if (state == stateGame || state == stateScore || state == stateSelect
				|| state == stateHowTo || state == stateAbout
				|| state == 11) {
			if (keyCode == -1) {
				cursorDir = 1;
				if (cursorDir == 1) {
					adConfig.selectBanner(true, false);
				} else {
					adConfig.selectBanner(false, false);
				}
			} else if (keyCode == -2) {
				cursorDir = 2;
				if (cursorDir == 2) {
					adConfig.selectBanner(false, true);
				} else {
					adConfig.selectBanner(false, false);
				}
			} else if (keyCode == -5) {
				if (cursorDir == 1) {
				} else if (cursorDir == 2) {
				}
			} else if (keyCode == -7) {
				// On the score screen the MIDlet is stopped; elsewhere pausedByKey routes to the
				// full-screen ad, whose close sends onAdEvent back to the menu.
				if (state == stateScore) {
					HitTheBeavers.midlet.midpStop();
				} else {
					pausedByKey = true;
					state = stateGameOver;
				}
			} else if (keyCode == -6) {
				if (state == stateScore) {
					System.out.println("inside pointerpressd");
					// The name form opens when no name or no "HScore" value is stored, or this
					// score beats it; the round is reset to the menu either way.
					if(Prefs.get("PN").length() == 0 || Prefs.get("HScore").length() == 0 ||Integer.parseInt(Prefs.get("HScore"))<score){
						showNameForm();
					}
					gameStarted = false;
					state = stateGame;
					resetState();
					createHero();
					return;
				}
			}
		}
		// Every key that reaches here repaints and is passed on to AdConfig.
		repaint();
		adConfig.keyPressed(keyCode);

	}

	/**
	 * Releasing -1 sets the rope's keyState to 0, which lets ropeTimer run and the hero walk.
	 */
	protected final void keyReleased(int keyCode) {
		if (rope != null && gameStarted) {
			if (keyCode == -1) {
				rope.keyState = 0;
			}
		}
	}

	/**
	 * Events go to the main canvas until this canvas has painted once. On adClosed, a key pause
	 * returns to the menu (restarting first if gameOver), a finished game shows the score, and a
	 * selectedOption of 2 starts the restart countdown.
	 */
	public final void onAdEvent(int value) {
		if (HitTheBeavers.manageCallBack == 1) {
			HitTheBeavers.midlet.mainCanvas.onAdEvent(value);
		} else {
			if (value == AdConfig.adClosed) {
				if (pausedByKey) {
					if (gameOver) {
						gameStarted = false;
						startGame();
						state = stateGame;
						gameOver = false;
						pausedByKey = false;
					} else {
						state = stateGame;
						pausedByKey = false;
						gameStarted = false;
					}
				} else {
					if (gameOver) {
						state = stateScore;
						pauseTicks = 0;
					} else {
						if (selectedOption == 2) {
							pauseTicks = 0;
							waitingRestart = true;
							state = stateGame;
						}
					}
				}
			}
		}
		repaint();
	}

	/**
	 * Restores the round's counters and timeLeft to 100, rebuilds beavers, hero and rope through
	 * resetState, and sets running.
	 */
	private void startGame() {
		pauseTicks = 0;
		timeLeft = 100;
		resetState();
		frameCount = 0;
		timeCounter = 0;
		running = true;
		highScoreText = Prefs.get("Hscore");
		if (highScoreText.length() != 0) {
			int highScore = Integer.parseInt(highScoreText);
		}

	}

	/**
	 * rope must be nulled before createRope or the old rope would stay; the hero is rebuilt first
	 * because the new rope is placed from it.
	 */
	private void resetState() {
		playY = 0;
		aboutY = 0;
		helpY = 0;
		hitDetected = false;
		heroMoving = false;
		ropeTimer = 0;
		for (int i = 0; i < 125; i++) {
			if (beavers[i] != null) {
				beavers[i] = null;
			}
		}
		if (hero != null) {
			hero = null;
		}
		if (rope != null) {
			rope = null;
		}
		spawnBeavers();
		createHero();
		createRope(hero.x + hero.getFrameWidth() / 2,
				getHeight() - (hero.getFrameHeight() << 1));

	}

	public final void playerUpdate(Player player, String event, Object eventData) {

	}

	/**
	 * With a stored name the score is sent only when no "HScore" value exists or it beats the
	 * stored one; without a name it is always sent with the empty name. Sending reloads the
	 * leaderboard, ignores load failures and sets score to 0.
	 */
	private void saveScore() {
		if (Prefs.get("PN").length() != 0) {
			if (Prefs.get("HScore").length() == 0 || Integer.parseInt(Prefs.get("HScore")) < score) {
				ScoreService.getInstance().saveScore(Prefs.get("PN"), "" + score);
				Prefs.put("HScore", String.valueOf(score));
				try {
					HitTheBeavers.midlet.leaderBoard.load();
				} catch (Exception e) {
				}
				score = 0;
				return;
			}
		} else {

			ScoreService.getInstance().saveScore(Prefs.get("PN"), "" + score);
			Prefs.put("HScore", String.valueOf(score));
			try {
				HitTheBeavers.midlet.leaderBoard.load();
			} catch (Exception e) {
			}
			score = 0;
		}
	}

	public final void onAdUpdate() {

	}

}
