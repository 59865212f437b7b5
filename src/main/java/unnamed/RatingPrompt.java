/*
 * Shows a modal confirmation Alert with Rate and Later commands, and each answer ends the MIDlet
 * through midpStop. Rate first stores "Rated" as "Yes" in Prefs, then asks the MIDlet to open the
 * store page.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import com.dortavex.template.HitTheBeavers;
import com.dortavex.template.Prefs;

/**
 * Asks the player, on the way out, to rate the game; either answer then exits.
 */
public final class RatingPrompt implements CommandListener {

	private MIDlet midlet;
	private String appName;
	private Command rateCommand = new Command("Rate", Command.OK, 1);
	private Command laterCommand = new Command("Later", Command.BACK, 2);

	public RatingPrompt(MIDlet midlet, String appName) {
		this.midlet = midlet;
		this.appName = appName;
	}

	public final void show() {
		Alert alert = new Alert(appName, "Do you like " + appName + "? Rate it in the store.", null, AlertType.CONFIRMATION);
		// FOREVER keeps the alert up until the player chooses a command, since only a command ends
		// the app here.
		alert.setTimeout(Alert.FOREVER);
		alert.addCommand(rateCommand);
		alert.addCommand(laterCommand);
		alert.setCommandListener(this);
		Display.getDisplay(midlet).setCurrent(alert);
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == rateCommand) {
			// Saved before the MIDlet stops, so the answer survives in the RecordStore.
			Prefs.put("Rated", "Yes");
			// an empty url opens the game's store page
			HitTheBeavers.midlet.iOpenUrl("");
		}
		HitTheBeavers.midlet.midpStop();
	}
}
