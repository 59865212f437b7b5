/*
 * Full-screen splash that first shows a logo image on black, then the screen-scaled splash image.
 * Once canStart is true and enough paints have passed, it shows a prompt and hands control to the
 * game canvas on a key or touch. A LogoTimerTask is scheduled every 1000 ms from construction
 * until input stops the timer.
 */
package com.dortavex.template;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ImageScaler;

public final class SplashCanvas extends Canvas {

	

	private Image splashImage;
	private Image mainImage;

	private HitTheBeavers midlet;
	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private int tickCount = 0;
	public boolean canStart = false;
	private int screenWidth;
	private int screenHeight;
	private Timer logoTimer;
	/**
	 * Compared against tickCount, which counts paint calls rather than seconds.
	 */
	private int delayTicks = 5 ;
	public SplashCanvas(HitTheBeavers midlet,boolean canStart) {
		
		this.setFullScreenMode(true);
		this.canStart = canStart;
		this.midlet = midlet;
		screenHeight = this.getHeight();
		screenWidth = this.getWidth();
		try {
			splashImage = Image.createImage("/res/splash/Splash.png");
			mainImage = Image.createImage("/res/splash/main.png");
			System.out.println("scale image");
			// Only the splash image is scaled to the screen. If either load fails, the catch
			// leaves it null and paint skips it.
			splashImage = ImageScaler.scaleImage(splashImage, screenWidth, screenHeight);
		} catch (Exception e) {
		}
		
		startLogoTimer();
	}
	
	private void startLogoTimer() {
		// The null check keeps a second timer from being scheduled.
		if (logoTimer == null) {
			logoTimer = new Timer();
			logoTimer.schedule(new LogoTimerTask(this), 0,1000);
		}
	}

	private void stopLogoTimer() {
		System.out.println("call logo");
		if (logoTimer != null) {
			logoTimer.cancel();
			logoTimer = null;
		}
	}

	public final void paint(Graphics g) {
		
		g.setFont(font);
		// Paints 1–2 show the logo, paint 3 onward shows the splash, and from paint 6 (tickCount >
		// 5) the prompt appears when canStart is set.
		tickCount++;
		g.setColor(0xffffff);
		g.fillRect(0, 0, screenWidth, screenHeight);
	
		if((splashImage!=null) && tickCount > 2){
			g.drawImage(splashImage, screenWidth/2 , 0, Graphics.HCENTER|Graphics.TOP);
		}
		
		
		if((tickCount>2) == false && mainImage!= null ){
			g.setColor(0);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.drawImage(mainImage, screenWidth/2, screenHeight/2, Graphics.HCENTER|Graphics.VCENTER);
		}
		
		if (canStart) {
			if (tickCount > delayTicks) {
				
				// Screens 128 px wide or narrower get a shorter prompt in a smaller bar.
				if(screenWidth > 128){
					g.setColor(0);
					g.fillRect(0, screenHeight - (font.getHeight() + 20), screenWidth,
							(font.getHeight() + 20));
					g.setColor(0xffffff);
					g.drawString("Press Any Key/Touch Screen", screenWidth/2, screenHeight - (font.getHeight()+10),
							Graphics.HCENTER|Graphics.TOP);
				}else{
					g.setColor(0);
					g.fillRect(0,screenHeight - (font.getHeight() + 5), screenWidth, (font.getHeight() + 5));
					g.setColor(0xffffff);
					g.drawString("Press Any Key", screenWidth/2,  screenHeight - (font.getHeight()+8),
							Graphics.HCENTER|Graphics.TOP);
				}
			}
		}
		
	}

	protected final void pointerPressed(int x, int y) {
		if (tickCount > delayTicks) {
			// The touch flag is set even when canStart is still false.
			MenuCanvas.touchInput = true;
			if (canStart) {
				stopLogoTimer();
				midlet.callGameCanvas();	
			}			
		}
	}


	protected final void keyPressed(int keyCode) {
		if (tickCount > delayTicks) {
			if (canStart) {
				stopLogoTimer();
				midlet.callGameCanvas();				
			
			}
		   
		}

	}
}
