/*
 * A full-screen canvas that shows an interstitial ad either before the main app starts or before
 * it exits. showAtStart or showAtEnd sets fromStart, resets the commands and starts an AdFetchTask
 * thread; while waiting, paint draws "Loading" with cycling dots. The requester answers through
 * onAdsReceived or onTimeout, and control then passes to AppCallbacks: startMainApp for a start
 * ad, exitMainApp for an end ad. A received ad is drawn centred, with Skip/Click or Click/Exit
 * commands attached. The static accessors expose the waiting flag, retry count and timeout to the
 * fetch task.
 */
package obsatra;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.AdListener;
import unnamed.AdRequester;

public final class AdManager extends Canvas implements AdListener,
		CommandListener {
	public AdRequester adRequester = null;
	private String appName;
	/**
	 * Static, so the MIDlet from the most recently constructed manager is the one every instance
	 * uses for platformRequest.
	 */
	private static MIDlet midlet;
	private Font font;
	private Display display;
	/**
	 * Cleared by both callbacks, so the fetch task can tell that an answer has arrived.
	 */
	private boolean waitingForAd = true;

	/**
	 * Counted up through nextRetry; only showAtEnd resets it to 0.
	 */
	private int retries = 0;
	private int timeoutMs = 300;

	private Image adImage = null;
	private int dotCount = 1;
	private int height;
	private int width;
	private AppCallbacks listener;

	// set from the start: MicroEmulator's removeCommand(null) throws
	private Command skipCommand = new Command("Skip", Command.BACK, 2);
	private Command clickCommand = new Command("Click", Command.OK, 1);
	private Command exitCommand = new Command("Exit", Command.EXIT, 2);
	private boolean fromStart = true;
	private String clickUrl = "";

	public AdManager(MIDlet midlet, int adType, String adZone, AppCallbacks listener) {
		try {

			this.midlet = midlet;
			this.listener = listener;
			appName = midlet.getAppProperty("MIDlet-Name");
			font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
					Font.SIZE_SMALL);
			width = getWidth();
			height = getHeight();
			display = Display.getDisplay(midlet);
			// Passes this manager as the listener, so results come back through onAdsReceived or
			// onTimeout.
			adRequester = new AdRequester(midlet, adType, getWidth(), getHeight(), adZone, this);
			setTitle(appName);

		} catch (Exception e) {
			System.out.println("Exception in GetFullScreenAdd " + e);
		}

	}

	public final void showAtStart() {
		try {
			fromStart = true;
			removeCommand(clickCommand);
			removeCommand(skipCommand);
			// New Command objects replace the removed ones, and commandAction compares by
			// identity, so only the current objects trigger actions.
			clickCommand = new Command("Click", Command.OK, 1);
			skipCommand = new Command("Skip", Command.BACK, 2);
			startLoading();
			display.setCurrent(this);
		} catch (Exception e) {
			System.out.println("Exception in showAtStart " + e);
		}
	}

	public final void showAtEnd() {
		fromStart = false;
		removeCommand(clickCommand);
		removeCommand(skipCommand);
		removeCommand(exitCommand);
		clickCommand = new Command("Click", Command.OK, 1);
		exitCommand = new Command("Exit", Command.EXIT, 2);
		// Resets the state so a second showing starts again from the Loading screen instead of the
		// previous image.
		retries = 0;
		waitingForAd = true;
		adImage = null;
		startLoading();
		display.setCurrent(this);
	}

	private void startLoading() {
		AdFetchTask task = new AdFetchTask(this);
		new Thread(task).start();
	}

	protected final void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, width, height);
		g.setColor(0xFFFFFF);
		if (adImage != null) {

			g.drawImage(adImage, width / 2, height / 2, Graphics.HCENTER
					| Graphics.VCENTER);
		} else {
			g.drawString("Loading", width / 2, height / 2, Graphics.HCENTER
					| Graphics.TOP);
			// The dots start half the width of "Loading  " right of centre; each paint draws
			// dotCount dots and then advances it, so the display cycles through 1, 2, 3 and 4
			// dots, wrapping at 5.
			int dotPos = width / 2 + font.stringWidth("Loading  ") / 2;
			for (int i = 1; i <= dotCount; i++) {

				g.drawString(".", dotPos, height / 2, Graphics.HCENTER
						| Graphics.TOP);
				dotPos = dotPos + font.stringWidth(".");
			}
			dotCount++;

			if (dotCount == 5) {
				dotCount = 1;
			}
		}
	}

	public final void onAdsReceived(Vector vector) {
		try {
			System.out.println("vector size " + vector);
			waitingForAd = false;
            // A vector with two or fewer elements counts as no ad, and the manager moves straight
            // on to the app or the exit.
            if (vector == null || vector.size() <= 2){
                    if(fromStart) listener.startMainApp();
                    else listener.exitMainApp();
            } else {
                    adImage = (Image)vector.elementAt(0);
                    clickUrl = (String)vector.elementAt(1);
				System.out.println("URL" + clickUrl);
                    repaint();
                    removeCommand(clickCommand);
                    removeCommand(skipCommand);
                    removeCommand(exitCommand);
                    // Start-up ads offer Skip and Click, while end ads offer Click and Exit.
                    if (fromStart) {
                            addCommand(skipCommand);
                            addCommand(clickCommand);
                    } else {
                            addCommand(clickCommand);
                            addCommand(exitCommand);
                    }
                    setCommandListener(this);
            }
    } catch (Exception e) {
            System.out
                            .println("Exception in adsReceived " + e);
    }
	}

	/**
	 * Whatever the retry count, a timeout skips the ad and continues just as an empty result does.
	 */
	public final void onTimeout(int retries) {
		waitingForAd = false;
		if (fromStart)
			listener.startMainApp();
		else
			listener.exitMainApp();
	}

	static boolean isWaitingForAd(AdManager manager) {
		return manager.waitingForAd;
	}

	static int nextRetry(AdManager manager) {
		// Post-increment: returns the count from before this call, so the first call yields 0.
		return manager.retries++;
	}

	static int getRetries(AdManager manager) {
		return manager.retries;
	}

	static int getTimeoutMs(AdManager manager) {
		return manager.timeoutMs;
	}

	public final void commandAction(final Command c, final Displayable d) {

		if (c == exitCommand) {
			listener.exitMainApp();
		} else if (c == clickCommand) {
			try {
				// Hands the ad's URL to the platform to open; a failure is only printed, and the
				// ad stays on screen.
				midlet.platformRequest(clickUrl);
			} catch (ConnectionNotFoundException e) {
				e.printStackTrace();
			}
		} else if (c == skipCommand) {
			listener.startMainApp();
		}
	}
}
