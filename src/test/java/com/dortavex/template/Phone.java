package com.dortavex.template;

import static org.junit.Assert.fail;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Displayable;

import obsatra.AdManager;

import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

import stubs.StandInServer;

/**
 * Boots the game in MicroEmulator's 240x320 phone, in this JVM and without a window, as org.microemu.app.Headless
 * does, against the stand-in server; presses its keys and keeps the URLs it asks the phone to open.
 */
public final class Phone {

	public static StandInServer server;
	public static final Vector opened = new Vector();

	/**
	 * @param iof the JAD's IOF: "No" turns the ads on
	 * @param ads the stand-in's answer to whether ads are on
	 */
	public static void start(String iof, String ads) throws Exception {
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		server = StandInServer.start(port, ads);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
		File jad = File.createTempFile("HitTheBeavers", ".jad");
		jad.deleteOnExit();
		String text = new String(Files.readAllBytes(Paths.get("src/main/jad/HitTheBeavers.jad")), "UTF-8");
		Files.write(jad.toPath(), text.replace("IOF: Yes", "IOF: " + iof).getBytes("UTF-8"));
		Common emulator = new Common(new EmulatorContext() {
			private DisplayComponent displayComponent = new NoUiDisplayComponent();
			private InputMethod inputMethod = new J2SEInputMethod();
			private DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
			private FontManager fontManager = new J2SEFontManager();

			public DisplayComponent getDisplayComponent() {
				return displayComponent;
			}

			public InputMethod getDeviceInputMethod() {
				return inputMethod;
			}

			public DeviceDisplay getDeviceDisplay() {
				return deviceDisplay;
			}

			public FontManager getDeviceFontManager() {
				return fontManager;
			}

			public InputStream getResourceAsStream(String name) {
				return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
			}

			public boolean platformRequest(String url) {
				opened.addElement(url);
				return false;
			}
		});
		emulator.initParams(new ArrayList(Arrays.asList("--rms", "memory", "--appclassloader", "system", "--propertiesjad", jad.getPath(),
				"com.dortavex.template.HitTheBeavers")), new DeviceEntry("Large", null, "org/microemu/device/large/device.xml", true, false),
				J2SEDevice.class);
		emulator.initMIDlet(true);
		waitFor("the game to start", () -> current() != null);
	}

	public static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	public static Displayable current() {
		return display() == null ? null : display().getCurrent();
	}

	/** Presses a key of the phone. */
	public static void press(int keyCode) {
		display().keyPressed(keyCode);
	}

	/** Presses a key on the splash once it takes keys. */
	public static void pressOnSplash() throws Exception {
		waitFor("the splash to take keys", () -> current() instanceof SplashCanvas && (Integer) field(current(), "tickCount") > 5);
		press(-5);
	}

	/** Waits for the ad on the screen to take its commands (it sets its listener after its image and commands). */
	public static void waitForAd(String what) throws Exception {
		waitFor(what, () -> current() instanceof AdManager && field(Displayable.class, current(), "listener") != null);
	}

	/** Reads a field the game keeps to itself. */
	public static Object field(Class type, Object owner, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	public static Object field(Object owner, String name) throws Exception {
		return field(owner.getClass(), owner, name);
	}

	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			if (condition.call()) {
				return;
			}
		}
		fail("waited in vain for " + what);
	}
}
