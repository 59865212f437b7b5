/*
 * Entry point of the application: the constructor reads the application descriptor properties into
 * AppInfo, keeps a persistent unique ID, decides whether ads are on, builds the menu and game
 * canvases, and then either starts the AdManager with this class as its callback or shows a
 * SplashCanvas. The adsOn and fromServer values set here later steer startMainApp and midpStop.
 * The splash, menu and game screens switch through the shared static display, and other classes
 * reach this instance through the static midlet field.
 */
package com.dortavex.template;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import obsatra.AdManager;
import obsatra.AdConfig;
import obsatra.AppCallbacks;
import unnamed.AppInfo;
import unnamed.GameCanvas;

public class HitTheBeavers extends MIDlet implements AppCallbacks {

	public static Display display;
	public MenuCanvas mainCanvas;
	public static HitTheBeavers midlet;
	private String moreAppUrl = "http://moreapps.example/moreApp/smfa.html";
	public static String adsOnValue = "Yes";
	private String adsOnKey = "CheckADD";
	public static String adsOn = "";
	private boolean fromServer = false;
	private AdManager adManager;
	private GameCanvas gameCanvas;
	public static int manageCallBack = -1;
	public   LeaderBoard	leaderBoard;
	/**
	 * All setup runs here because startApp does nothing, so the first screen is chosen during
	 * construction.
	 */
	public HitTheBeavers() {

		display = Display.getDisplay(this);
		try {

			AppInfo.appVersion = "Version "+this.getAppProperty("MIDlet-Version");
			AppInfo.developer = this.getAppProperty("MIDlet-Vendor");
			AppInfo.appName = this.getAppProperty("MIDlet-Name");
			AppInfo.smid = this.getAppProperty("SMID");
			AppInfo.stats = this.getAppProperty("STATS");
			AppInfo.iof = this.getAppProperty("IOF");
			this.getAppProperty("ZID");
			this.getAppProperty("IA-X-appID");
			this.getAppProperty("WWWD");
			// parseInt throws if SMID is missing or not numeric. The empty catch then leaves
			// smidValue at its previous value.
			AppInfo.smidValue = Integer.parseInt(AppInfo.smid);

		} catch (Exception e) {

		}
		midlet = this;
		String adKey = "";

		
		//Leader Board Work
		try {
			leaderBoard = new LeaderBoard();			
		} catch (SecurityException e) {
		}
		// On first run the current time in milliseconds becomes the ID and is stored. Later runs
		// read the stored value back.
		if (Prefs.get("uniqueID").length()==0) {
			long current = System.currentTimeMillis();
			Prefs.put("uniqueID", ""+current);
			uniqueId = Prefs.get("uniqueID");
		}else {
			uniqueId = Prefs.get("uniqueID");
		}
		
		try {			

			// IOF equal to "No" forces ads on and stores that, so the read on the next lines
			// returns adsOnValue.
			if (AppInfo.iof.equalsIgnoreCase("No")) {
				adsOn = adsOnValue;
				Prefs.put(adsOnKey, adsOnValue);
			}
			
			
			// Once "Yes" has been stored, later runs take the ads branch without reading the
			// config.
			adsOn = Prefs.get(adsOnKey);
			
			System.out.println("------------------------======="+adsOnValue);
			if (adsOn.equalsIgnoreCase(adsOnValue)) {
				System.out.println("------------------------=======inside true"+adKey);
				mainCanvas = new MenuCanvas(this);
				createGameCanvas();
				startAdvertising();
			}else {
				SplashCanvas splash = new SplashCanvas(this,false);
				display.setCurrent(splash);
				try {
					ConfigReader.load();
					adKey = ConfigReader.read(AdConfig.adKey);
					System.out.println("------------------------=======inside false"+adKey);
				} catch (Exception e) {				
				}
				
				// ConfigReader may return null, and this guard keeps the next comparison from
				// throwing.
				if (adKey==null) {
					adKey="";
				}
				if (adKey.equalsIgnoreCase(adsOnValue)) {
					// fromServer makes startMainApp go straight to the menu instead of showing a
					// second splash.
					fromServer=true;
					adsOn = adsOnValue;
					Prefs.put(adsOnKey, adsOnValue);
					mainCanvas = new MenuCanvas(this);
					createGameCanvas();
					startAdvertising();
				}else {
					mainCanvas = new MenuCanvas(this);
					createGameCanvas();
					splash.canStart = true;
				}
				
			}
		} catch (Exception e) {			
		}
		
	}

	public void startApp() {
		
	}
	/**
	 * Returns true only when the platform property is non-null and contains both checked
	 * substrings.
	 */
	public static boolean isNokiaAsha501() {
	    String model = System.getProperty("microedition.platform");
	    System.out.println("model:"+model);
	  
	    boolean isAsha = (model != null) && (model.indexOf("50") != -1) && (model.indexOf("Asha") != -1);
	    System.out.println("isAsha:"+isAsha);
	    
	    return isAsha;

	}
	protected void destroyApp(boolean arg0) {
		notifyDestroyed();
	}

	protected void pauseApp() {

	}


	private void createGameCanvas() {

		gameCanvas = new GameCanvas();
	}

	
	

	public void iOpenUrl(String url) {
		System.out.println("iOpenUrl "+url);
		// An empty URL, or one not starting with "http", falls back to moreAppUrl. A null url
		// throws on length() before the fallback is reached.
		if (url.length() == 0 || !url.startsWith("http")) {
			url = moreAppUrl;
		}

		try {
			System.out.println("iOpenUrl "+url);
			this.platformRequest(url);

		} catch (Exception ex) {

		}

	}

	public void callMainCanvas() {
		
		
		display.setCurrent(mainCanvas);

	}
	public void callGameCanvas() {
		
		
		display.setCurrent(gameCanvas);

	}
	
	
	

	private void startAdvertising() {	
			
		adManager = new AdManager(HitTheBeavers.this , AppInfo.smidValue , AppInfo.stats , HitTheBeavers.this );			
		adManager.showAtStart();

	}


	public void advertisementsCallBack(final int param) {
		
	}

	public void midpStop() {

		// With ads off the app exits at once. Otherwise a new AdManager shows the end ad.
		if (!adsOn.equalsIgnoreCase(adsOnValue)) {
			destroyApp(true); 
		} else {
			adManager = new AdManager(HitTheBeavers.this , AppInfo.smidValue , AppInfo.stats , HitTheBeavers.this );			
			adManager.showAtEnd();
		}

	}


	public void startMainApp() {

		System.out.println("startMainApp");
		// Ads that were enabled locally get a splash that accepts input immediately. Ads enabled
		// from the config, or ads off, go straight to the menu.
		if (adsOn.equalsIgnoreCase(adsOnValue) && !fromServer) {
			SplashCanvas splash = new SplashCanvas(this,true);	
			display.setCurrent(splash);
			
		}else{
			callMainCanvas();
		}
		
	}

	public void exitMainApp() {

		destroyApp(true);

	}
	
	String uniqueId;
	
	String appCode = "11389";
	

}
