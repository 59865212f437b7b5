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
	public static String pasString = "Yes";
	private String checkAddKey = "CheckADD";
	public static String isRFWP = "";
	private boolean fromServer = false;
	private AdManager adManager;
	private GameCanvas gameCanvas;
	public static int manageCallBack = -1;
	public   LeaderBoard	leaderBoard;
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
			AppInfo.smidValue = Integer.parseInt(AppInfo.smid);

		} catch (Exception e) {

		}
		midlet = this;
		String adKey = "";

		
		//Leader Board Work
		try {
			leaderBoard = new LeaderBoard();			
		} catch (SecurityException E) {
		}
		if (Prefs.get("uniqueID").length()==0) {
			long current = System.currentTimeMillis();
			Prefs.put("uniqueID", ""+current);
			uniqueId = Prefs.get("uniqueID");
		}else {
			uniqueId = Prefs.get("uniqueID");
		}
		
		try {			

			if (AppInfo.iof.equalsIgnoreCase("No")) {
				isRFWP = pasString;
				Prefs.put(checkAddKey, pasString);
			}
			
			
			isRFWP = Prefs.get(checkAddKey);
			
			System.out.println("------------------------======="+pasString);
			if (isRFWP.equalsIgnoreCase(pasString)) {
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
				
				if (adKey==null) {
					adKey="";
				}
				if (adKey.equalsIgnoreCase(pasString)) {
					fromServer=true;
					isRFWP = pasString;
					Prefs.put(checkAddKey, pasString);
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

		if (!isRFWP.equalsIgnoreCase(pasString)) {
			destroyApp(true); 
		} else {
			adManager = new AdManager(HitTheBeavers.this , AppInfo.smidValue , AppInfo.stats , HitTheBeavers.this );			
			adManager.showAtEnd();
		}

	}


	public void startMainApp() {

		System.out.println("startMainApp");
		if (isRFWP.equalsIgnoreCase(pasString) && !fromServer) {
			SplashCanvas splash = new SplashCanvas(this,true);	
			display.setCurrent(splash);
			
		}else{
			callMainCanvas();
		}
		
	}

	public void ExisMainApp() {

		destroyApp(true);

	}
	
	String uniqueId;
	
	String appCode = "11389";
	

}
