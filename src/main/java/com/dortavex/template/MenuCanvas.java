/*
 * Main menu canvas. Each paint draws the splash image and the shared translucent overlay, then the
 * screen chosen by screenState: 0 for the menu, 1 for the description, 2 for help in a scrolling
 * TextPanel, 3 for about, 4 for scores and 5 for a full-screen ad. Choosing description, help,
 * about or scores first switches to state 5 and records pendingScreen. When the ad reports back
 * through onAdEvent, or drawFullAd returns false, that pending screen is shown. Touches on menu
 * rows and on the back image become keyPressed calls, and AdConfig receives every key for banner
 * focus. Exit passes through a rating prompt counted in preferences.
 */
package com.dortavex.template;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import obsatra.AdConfig;
import obsatra.GameEventListener;

import unnamed.AppInfo;
import unnamed.GameCanvas;
import unnamed.ImageScaler;
import unnamed.RatingPrompt;
import unnamed.ScoreSubmitter;

/**
 * Description:The MenuCanvas Class is used as MainMenu and paints its help, about and score screens.
 *             It also paints the Splashscreen as the menu background.
 */
public final class MenuCanvas extends Canvas implements CommandListener,
        GameEventListener {

    /**
     * Set by the first touch and never cleared; while it is true, the back image is drawn on every
     * screen except the menu.
     */
    public static boolean touchInput = false;
    /**
     * Both path arrays are read by menu index. When menuItemCount is 5, only the first five
     * entries load, so the EXIT item is not shown.
     */
    private String menuImagePaths[] = { "/res/menu/START.png", "/res/menu/Disc.png", "/res/menu/HELP.png", "/res/menu/About.png", "/res/menu/score.png", "/res/menu/EXIT.png" };
    private String menuSelectedImagePaths[] = { "/res/menu/START1.png", "/res/menu/Disc1.png", "/res/menu/HELP1.png", "/res/menu/Abou1.png", "/res/menu/score1.png", "/res/menu/EXIT1.png" };
    private Image menuImages[];
    private Image menuSelectedImages[];
    private int centerX;
    private int menuTopY;
    private int screenHeight;
    private int screenWidth;
    private Image splashImage;
    private Image normalButtonImage;
    private Image selectedButtonImage;
    private Image backImage;
    private Image privacyPolicyImage;
    private Image privacyPolicyImageSelected;
    /**
     * Static so that LevelSelector can draw the same overlay; it is built in loadImages.
     */
    public static Image overlayImage;
    private Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
            Font.SIZE_SMALL);
    private Font menuFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
            Font.SIZE_MEDIUM);
    private int selectedIndex;
    /**
     * Holds 0 to 5 as listed for paint; 5 means a full-screen ad is showing while pendingScreen
     * waits.
     */
    private int screenState = 0;
    private HitTheBeavers game;
    private int menuItemCount = 6;
    private String descriptionLines[];
    private String aboutLines[];
    private int descriptionY;
    private int lineGap;
    private AdConfig adConfig;
    private int buttonHeightPercent;
    private int buttonSpacing;
    private int aboutOption;
    /**
     * Holds which screen, 1 to 4, onAdEvent opens once the full-screen ad ends.
     */
    private int pendingScreen;
    /**
     * The scores screen draws one row per element. resetScores fills the arrays with "***" and 0
     * until real scores replace them.
     */
    public String[] scoreNames = new String[5];
    public String[] scoreLabels = new String[5];
    public long[] scoreValues = new long[5];
    private TextPanel textPanel;
    private ScoreSubmitter scoreLoader;
    private Command backCommand;

    /**
     * Constructer is responsible for Initializing Values and Objects
     * @param game is Object of HitTheBeavers class, the running midlet.
     */
    public MenuCanvas(HitTheBeavers game) {
        this.game = game;
        this.setFullScreenMode(true);
        this.screenWidth = this.getWidth();
        this.screenHeight = this.getHeight();

        if (HitTheBeavers.isNokiaAsha501()) {
            menuItemCount = 5;
        } else {
            menuItemCount = 6;
        }
        // Each button gets this percentage of the screen height: 100 / 12 = 8 with six items, or
        // 100 / 10 = 10 with five.
        buttonHeightPercent = (100) / (2 * menuItemCount);

        menuImages = new Image[menuItemCount];
        menuSelectedImages = new Image[menuItemCount];
        // Must run after the image arrays are allocated and before menuTopY is computed, because
        // that calculation reads selectedButtonImage's height.
        loadImages();
        if (HitTheBeavers.isNokiaAsha501()) {
            backCommand = new Command("BACK", Command.BACK, 1);
            this.addCommand(backCommand);
            this.setCommandListener(this);
        }
        // The ad config gets this canvas as both its canvas and its event listener, so ad events
        // come back through onAdEvent and onAdUpdate.
        adConfig = AdConfig.create(game, this.screenWidth, this.screenHeight, this, this, HitTheBeavers.adsOn);
        adConfig.setAlpha(255);
        textPanel = new TextPanel();
        // The text panel's height is the screen minus both ad bars and 10 more pixels; its width
        // is 96% of the screen, starting at 2%.
        int y = this.getHeight() - (adConfig.getTopHeight() + adConfig.getBottomHeight());
        textPanel.setSize(ImageScaler.percent(this.screenWidth, 96), y - 10);
        textPanel.setPosition(ImageScaler.percent(this.screenWidth, 2), this.screenHeight / 2);
        lineGap = this.screenHeight / 100;
        descriptionLines = ImageScaler.wrapText(GameTexts.descriptionText, smallFont, screenWidth - 20);
        aboutLines = ImageScaler.wrapText(GameTexts.helpText, smallFont, screenWidth - 20);
        // The description block is centred vertically: half of the space left after lines × font
        // height.
        descriptionY = (screenHeight - smallFont.getHeight() * descriptionLines.length) / 2;
        buttonSpacing = smallFont.getHeight() * 3 / 10;
        // The spacing between buttons is 3% of the screen height; for example, a height of 320
        // gives 9.
        buttonSpacing = this.screenHeight * 3 / 100;
        // The button stack is centred vertically. For example, height 320 with six items gives a
        // button height of 320*8/100 = 25 and spacing of 9. The stack is 25*6 + 9*5 = 195, so
        // menuTopY = (320 - 195) / 2 = 62.
        menuTopY = (this.screenHeight - ((selectedButtonImage.getHeight() * menuItemCount) + (buttonSpacing * (menuItemCount - 1)))) / 2;
        resetScores();
    }

    private void resetScores() {
        for (int i = 0; i < this.scoreNames.length; i++) {
            scoreNames[i] = "***";
            scoreLabels[i] = "***";
            scoreValues[i] = 0;
        }
    }

    /**
     * Used to load the Splash|Menu Images.
     */
    private void loadImages() {
        try {

            splashImage = Image.createImage("/res/splash/Splash.png");
            splashImage = ImageScaler.scaleImage(splashImage, this.screenWidth, this.screenHeight);

            selectedButtonImage = Image.createImage("/res/menu/button.png");
            selectedButtonImage = ImageScaler.scaleImage(selectedButtonImage, (this.screenWidth * 82) / 100, (this.screenHeight * buttonHeightPercent) / 100);

            // The unselected button is the selected button image rescaled to 62% of the width
            // instead of 82%, at the same height, so both step the rows by the same amount.
            normalButtonImage = ImageScaler.scaleImage(selectedButtonImage, (this.screenWidth * 62) / 100, (this.screenHeight * buttonHeightPercent) / 100);
            backImage = Image.createImage("/res/menu/back.png");
            backImage = ImageScaler.scaleImage(backImage, ImageScaler.percent(this.screenWidth, 25), ImageScaler.percent(this.screenHeight, 10));

            privacyPolicyImage = Image.createImage("/res/menu/privacyPolicy.png");
            privacyPolicyImage = ImageScaler.scaleImage(privacyPolicyImage, (this.screenWidth * 62) / 100, (this.screenHeight * 9) / 100);
            privacyPolicyImageSelected = Image.createImage("/res/menu/privacyPolicy_sel.png");
            privacyPolicyImageSelected = ImageScaler.scaleImage(privacyPolicyImageSelected, (this.screenWidth * 62) / 100, (this.screenHeight * 9) / 100);

            // translucent full screen overlay drawn over the splash background
            int imageArr[] = new int[this.screenWidth * this.screenHeight];
            // createRGBImage with processAlpha true keeps each value's top byte as per-pixel
            // alpha. The buffer holds one int per screen pixel.
            for (int x = imageArr.length; x-- != 0;) {
                imageArr[x] = 0x550000FF;
            }

            overlayImage = Image.createRGBImage(imageArr, this.screenWidth,
                    this.screenHeight, true);
            for (int i = 0; i < menuItemCount; i++) {
                menuImages[i] = Image.createImage(menuImagePaths[i]);
                menuImages[i] = ImageScaler.scaleImage(menuImages[i], ImageScaler.percent(this.screenWidth, 55), ImageScaler.percent(this.screenHeight, 6));
                menuSelectedImages[i] = Image.createImage(menuSelectedImagePaths[i]);
                menuSelectedImages[i] = ImageScaler.scaleImage(menuSelectedImages[i], ImageScaler.percent(this.screenWidth, 65), ImageScaler.percent(this.screenHeight, 8));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Paint is utilized for all the Screens Painting Such as Menu,Help,About,Scores and Splash.
     */
    protected final void paint(Graphics g) {

        // Value 1 marks the menu as the active ad-callback owner; onAdEvent forwards events to
        // GameCanvas only when this is 2.
        HitTheBeavers.manageCallBack = 1;
        g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        if (overlayImage != null) {
            g.drawImage(overlayImage, this.screenWidth / 2,
                    this.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        }
        g.setFont(smallFont);
        g.setColor(0xffffff);
        if (screenState == 0) {
            adConfig.setShowFullAd(false);
            int x = 0;
            int y = menuTopY;

            centerX = this.screenWidth / 2;
            x = (this.screenWidth / 2);
            g.setFont(menuFont);
            for (int i = 0; i < menuItemCount; i++) {
                // A selected row draws the wider button and its highlighted label, an unselected
                // row the narrower ones. Both labels sit one sixth of the button height below the
                // row top, and both rows advance by the same height, matching the hit test in
                // pointerPressed.
                if (selectedIndex == i) {

                    g.drawImage(selectedButtonImage, x, y,
                            Graphics.HCENTER | Graphics.TOP);
                    g.setColor(0xcc0033);
                    g.drawImage(menuSelectedImages[i], x, y
                            + (selectedButtonImage.getHeight() / 6),
                            Graphics.HCENTER | Graphics.TOP);

                    y = y + buttonSpacing + selectedButtonImage.getHeight();
                } else {
                    g.drawImage(normalButtonImage, x, y,
                            Graphics.HCENTER | Graphics.TOP);
                    g.setColor(0x3399ff);

                    g.drawImage(menuImages[i], x, y + (selectedButtonImage.getHeight() / 6),
                            Graphics.HCENTER | Graphics.TOP);
                    y = y + buttonSpacing + selectedButtonImage.getHeight();
                }

            }
        } else if (screenState == 1) {

            g.setColor(0x808080);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());

            g.setColor(0xffffff);
            int y = descriptionY;
            for (byte i = 0; i < descriptionLines.length; i++) {
                g.drawString(descriptionLines[i], this.screenWidth / 2, y + lineGap,
                        Graphics.HCENTER | Graphics.TOP);

                // Each description line advances by the font height plus lineGap, which is 1% of
                // the screen height.
                y += (smallFont.getHeight() + lineGap);
            }
        } else if (screenState == 2) {

            g.setColor(0x808080);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            g.setColor(0xffffff);
            textPanel.paint(g);
        } else if (screenState == 3) {

            g.setColor(0x808080);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            g.setColor(0xffffff);
            // The about text starts two font heights above the middle and steps by font height +
            // 5. The privacy image sits at the fourth step, and pointerPressed repeats this
            // formula for its hit area.
            int y = (screenHeight / 2);
            y -= (2 * smallFont.getHeight());
            g.drawString(AppInfo.appName, this.screenWidth / 2, y, Graphics.HCENTER
                    | Graphics.TOP);
            g.drawString(AppInfo.appVersion, this.screenWidth / 2, y
                    + smallFont.getHeight() + 5, Graphics.HCENTER
                    | Graphics.TOP);
            g.drawString("Developed By", this.screenWidth / 2, y + 2
                    * (smallFont.getHeight() + 5), Graphics.HCENTER
                    | Graphics.TOP);
            g.drawString(AppInfo.developer, this.screenWidth / 2, y + 3
                    * (smallFont.getHeight() + 5), Graphics.HCENTER
                    | Graphics.TOP);
            // aboutOption 1 means the privacy policy item has focus; 0 and 2 are the two banner
            // positions.
            if (aboutOption == 1) {
                g.drawImage(privacyPolicyImageSelected, this.screenWidth / 2, y + 4
                        * (smallFont.getHeight() + 5), Graphics.HCENTER
                        | Graphics.TOP);
            } else {
                g.drawImage(privacyPolicyImage, this.screenWidth / 2, y + 4
                        * (smallFont.getHeight() + 5), Graphics.HCENTER
                        | Graphics.TOP);
            }

        } else if (screenState == 4) {

        int rowY = adConfig.getTopHeight() + 10;

        g.setFont(smallFont);
        g.setColor(0xffffff);
        g.drawString("Name", 5, rowY, 0);
        g.drawString("Score", screenWidth - 5, rowY, Graphics.RIGHT | Graphics.TOP);
        rowY += smallFont.getHeight() + 10;
        for (int i = 0; i < scoreNames.length; i++) {

            // Names of 15 or more characters show only their first 12 followed by "...", so a
            // 20-character name is drawn as 15 characters.
            String name = scoreNames[i].length() >= 15 ?
                scoreNames[i].substring(0, 12).concat("...")
                : scoreNames[i];
            String label = scoreLabels[i].length() >= 15 ?
                scoreLabels[i].substring(0, 12).concat("...")
                : scoreLabels[i];
            g.drawString(name, 5, rowY, 0);
            g.drawString(scoreValues[i] + "", screenWidth - 5, rowY, Graphics.RIGHT | Graphics.TOP);
            rowY += smallFont.getHeight() + buttonSpacing;
        }
        }


        // Banners are drawn on every screen except the full-screen ad.
        if (screenState != 5) {
            adConfig.drawBanners(g, 0, 0);
            adConfig.setShowFullAd(false);

            // The back image appears only after a touch, and not on the Asha 501, which has a BACK
            // command instead.
            if (screenState != 0 && MenuCanvas.touchInput && !HitTheBeavers.isNokiaAsha501()) {
                g.drawImage(backImage, this.screenWidth, this.screenHeight,
                        Graphics.RIGHT | Graphics.BOTTOM);
            }
        }
        if (screenState == 5) {
            g.drawImage(splashImage, 0, 0, 0);
            adConfig.setShowFullAd(true);
            // If the ad cannot be drawn, it is treated as closed so the pending screen opens at
            // once.
            if (!adConfig.drawFullAd(g)) {
                onAdEvent(AdConfig.adClosed);
            }
        }
    }

    /**
     * It is used for tracking Keys and Checking Key Events if any.
     */
    public final void keyPressed(int keyCode) {

        // Code -2 moves focus down. selectedIndex runs from 0 to menuItemCount inclusive, where
        // menuItemCount means a banner has focus. With six items, 5 goes to 6 (the banner) and 6
        // wraps to 0.
        if (keyCode == -2) {
            if (screenState == 0) {
                if (selectedIndex == menuItemCount) {
                    selectedIndex = 0;
                } else {
                    selectedIndex++;
                }
                if (selectedIndex == menuItemCount) {
                    adConfig.selectBanner(false, true);
                } else {
                    adConfig.selectBanner(false, false);
                }
            } else if (screenState == 3) {
                // On the about screen, -2 lowers aboutOption to no less than 0; reaching 0 gives
                // the banner focus with selectBanner(false, true).
                if (aboutOption > 0) {
                    aboutOption--;
                    if (aboutOption == 0) {
                        adConfig.selectBanner(false, true);
                    } else {
                        adConfig.selectBanner(false, false);
                    }
                }
            } else {
                // On the other screens, the only focus is a banner.
                adConfig.selectBanner(false, true);
            }

        } else if (keyCode == -1) {
            // Code -1 moves focus up. From index 0 it goes to menuItemCount, the banner position,
            // using selectBanner(true, false), the opposite flags to those -2 uses.
            if (screenState == 0) {
                if (selectedIndex == 0) {
                    selectedIndex = menuItemCount;
                } else {
                    selectedIndex--;
                }
                if (selectedIndex == menuItemCount) {
                    adConfig.selectBanner(true, false);
                } else {
                    adConfig.selectBanner(false, false);
                }
            } else if (screenState == 3) {
                // aboutOption rises to no more than 2; reaching 2 gives the banner focus with
                // selectBanner(true, false).
                if (aboutOption < 2) {
                    aboutOption++;
                    if (aboutOption == 2) {
                        adConfig.selectBanner(true, false);
                    } else {
                        adConfig.selectBanner(false, false);
                    }
                }
            } else {
                adConfig.selectBanner(true, false);
            }

        } else if (keyCode == -5) {
            if (screenState == 0) {
                if (selectedIndex == 0) {
                    // Index 0 starts the game directly, with no ad first.
                    game.callGameCanvas();
                } else if (selectedIndex == 1) {
                    // Indexes 1 to 4 each show the full-screen ad first; pendingScreen records the
                    // screen that onAdEvent will open afterwards.
                    screenState = 5;
                    pendingScreen = 1;
                } else if (selectedIndex == 2) {
                    screenState = 5;
                    pendingScreen = 2;
                    // The help text is split on single spaces. When the first character of the
                    // next word is "#", the current word closes its line and the "#" is skipped.
                    // For example, "Tap the #beaver" gives the lines "Tap the" and "beaver".
                    String value = GameTexts.helpText;
                    // split the text into lines that fit the panel width, a "#" after a word ends the line
                    Font font = textPanel.font;
                    int maxWidth = textPanel.width;
                    String nextChar = "";
                    String lineBreak = "#";
                    Vector lineList = new Vector();
                    StringBuffer buffer = new StringBuffer();
                    int start = 0;
                    int end;
                    if ((end = value.indexOf(' ')) == -1) {
                        end = value.length();
                    }
                    int lineWidth = 0;
                    int spaceWidth = font.stringWidth(" ");
                    while (end != -1) {
                        String word = value.substring(start, end);
                        if (end < value.length() - 3) {
                            // nextChar is the character right after the space, that is, the first
                            // character of the following word.
                            nextChar = value.substring(end + 1, end + 2);
                        }
                        nextChar.trim();
                        int wordWidth = font.stringWidth(word);
                        lineWidth += wordWidth;
                        if (buffer.length() > 0) {
                            lineWidth += spaceWidth;
                        }
                        // A line ends when a non-empty buffer would overflow maxWidth, or when a
                        // "#" follows. On overflow the word starts the next line; on "#" the word
                        // is added to the line being closed.
                        if (buffer.length() > 0 && lineWidth > maxWidth || lineBreak.equalsIgnoreCase(nextChar)) {
                            if (lineBreak.equalsIgnoreCase(nextChar)) {
                                buffer.append(buffer.length() > 0 ? " " + word : word);
                            }
                            lineList.addElement(buffer.toString());
                            buffer.setLength(0);
                            if (!lineBreak.equalsIgnoreCase(nextChar)) {
                                buffer.append(word);
                            }
                            lineWidth = wordWidth;
                        } else {
                            if (buffer.length() > 0) {
                                buffer.append(' ');
                            }
                            buffer.append(word);
                        }
                        // The last word has end equal to the text length, so the loop stops here
                        // rather than through the while condition.
                        if (end == value.length()) {
                            break;
                        }
                        if (lineBreak.equalsIgnoreCase(nextChar)) {
                            // Stepping two characters past the space drops the "#" from the next
                            // word.
                            start = end + 2;
                        } else {
                            start = end + 1;
                        }
                        if ((end = value.indexOf(' ', start)) == -1) {
                            end = value.length();
                        }
                    }
                    if (buffer.length() > 0) {
                        lineList.addElement(buffer.toString());
                    }
                    String[] lines = new String[lineList.size()];
                    lineList.copyInto(lines);
                    textPanel.lines = lines;
                    // The content height is lines × (spacing + font height). The scroll bar length
                    // is the visible share of that height, capped at the panel height; for
                    // example, a 200-pixel panel with 400 of content gives a 100-pixel bar.
                    textPanel.contentHeight = textPanel.lines.length * (textPanel.lineSpacing + textPanel.font.getHeight());
                    textPanel.scrollBarHeight = Math.min(textPanel.height, textPanel.height * textPanel.height / textPanel.contentHeight);
                    textPanel.scrollY = 0;
                    textPanel.scrollBarY = 0;
                    int tempY = (textPanel.lines.length * (textPanel.font.getHeight() + textPanel.lineSpacing));
                    // The panel's position is recomputed so the whole text block sits centred
                    // vertically on the screen.
                    textPanel.setPosition(ImageScaler.percent(this.screenWidth, 2), (this.screenHeight / 2) - (tempY / 2));

                } else if (selectedIndex == 3) {
                    screenState = 5;
                    pendingScreen = 3;
                } else if (selectedIndex == 4) {
                    screenState = 5;
                    pendingScreen = 4;
                } else if (selectedIndex == 5) {
                    // Index 5 exists only when the menu has six items.
                    handleExitOrRate();
                }
            }
            // This check runs after the menu branch, so fire on the about screen's privacy item
            // opens the policy link. Opening the about screen from the menu goes through state 5
            // first, so this does not trigger on the same key.
            if (screenState == 3 && aboutOption == 1) {
                HitTheBeavers.midlet.iOpenUrl(GameTexts.privacyPolicyUrl);
            }
        } else if (keyCode == -7) {
            if (screenState == 1 || screenState == 2 || screenState == 3
                    || screenState == 4) {
                screenState = 0;
            }

        }
        // Every key, handled or not, is also passed to AdConfig before the repaint.
        adConfig.keyPressed(keyCode);
        repaint();
    }

    private static void showRatingPrompt() {

        new RatingPrompt(HitTheBeavers.midlet, AppInfo.appName).show();
    }

    /**
     * Exits the game, asking for a rating on the first exit and on every third one after it
     * until the game has been rated.
     */
    private void handleExitOrRate() {
        // The game exits at once once "Rated" is "Yes". Otherwise the "RatedTime" counter decides.
        // If it is empty, 1 is stored and the prompt shows. Stored values 1 and 2 exit and store 2
        // and 3. Stored 3 prompts and stores 4. A non-numeric counter is caught, so the game
        // neither exits nor prompts.
        String k = Prefs.get("Rated");
        if (k.equalsIgnoreCase("Yes")) {
            game.midpStop();
        } else {
            k = Prefs.get("RatedTime");
            if (k.length() == 0) {
                k = "1";
                Prefs.put("RatedTime", k);
                showRatingPrompt();
            } else {
                try {
                    int exitCount = Integer.parseInt(k);
                    if (exitCount % 3 == 0) {
                        k = (exitCount + 1) + "";
                        Prefs.put("RatedTime", k);
                        showRatingPrompt();
                    } else {
                        k = (exitCount + 1) + "";
                        Prefs.put("RatedTime", k);
                        game.midpStop();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * It is used for tracking Finger position if Touch Screen is Present.
     */
    protected final void pointerPressed(int x, int y) {
        touchInput = true;
        if (screenState != 0) {
            // Off the menu, a touch inside the bottom-right rectangle the size of backImage acts
            // as -7 and returns early, so AdConfig does not receive that touch.
            if (x > this.screenWidth - backImage.getWidth()
                    && y > this.screenHeight - backImage.getHeight()) {
                keyPressed(-7);
                return;
            }
        } else if (screenState == 0) {
            int txtY = menuTopY;
            for (int i = 0; i < menuItemCount; i++) {
                // Each row is hit-tested against the wider selected-button width centred on
                // centerX, stepping rows as paint does.
                if (x > centerX - (selectedButtonImage.getWidth() / 2)
                        && x < centerX + (selectedButtonImage.getWidth() / 2)
                        && y > txtY && y < txtY + selectedButtonImage.getHeight()) {
                    selectedIndex = i;
                    // The loop keeps checking the remaining rows after a hit, using the original
                    // menuTopY stepping.
                    keyPressed(-5);
                }
                txtY = txtY + buttonSpacing + selectedButtonImage.getHeight();
            }
        }
        if (screenState == 3) {
            // The hit area repeats paint's about-screen formula: the middle, minus two font
            // heights, plus 4 × (font height + 5), down to the image height.
            if (x > this.screenWidth / 2 - privacyPolicyImage.getWidth() / 2
                    && x < this.screenWidth / 2 + privacyPolicyImage.getWidth() / 2
                    && y > this.screenHeight / 2 - (2 * smallFont.getHeight()) + 4
                    * (smallFont.getHeight() + 5)
                    && y < this.screenHeight / 2
                    - (2 * smallFont.getHeight()) + 4
                    * (smallFont.getHeight() + 5) + privacyPolicyImage.getHeight()) {
                HitTheBeavers.midlet.iOpenUrl(GameTexts.privacyPolicyUrl);

            }

        }

        adConfig.pointerPressed(x, y);
    }

    public final void onAdEvent(int value) {
        // While manageCallBack is 2, ad events go to the game canvas and are not handled here.
        if (HitTheBeavers.manageCallBack == 2) {
            GameCanvas.instance.onAdEvent(value);
            return;
        }
        // The event value is not checked; any ad event opens whichever screen pendingScreen names.
        if (pendingScreen == 1) {
            screenState = 1;
        } else if (pendingScreen == 2) {
            screenState = 2;
        } else if (pendingScreen == 3) {
            screenState = 3;
        } else if (pendingScreen == 4) {
        try {
            // Score loading starts before the switch to state 4, and the canvas is passed to the
            // loader. If construction or starting throws, the scores screen still shows whatever
            // the arrays hold.
            scoreLoader = new ScoreSubmitter(this);
            scoreLoader.start();
        } catch (Exception e) {
        }

        screenState = 4;
    }
    repaint();
    }

    public final void onAdUpdate() {
        repaint();
    }

    /**
     * Used for Tracking Command Events.
     */
    public final void commandAction(Command c, Displayable d) {
        // backCommand exists only on the Asha 501, and it acts only while the menu owns callbacks
        // (value 1). On the menu it takes the exit-or-rate path; elsewhere it behaves as key -7.
        if (c == backCommand && HitTheBeavers.manageCallBack == 1) {
            if (screenState == 0) {
                handleExitOrRate();
            } else {
                keyPressed(-7);
            }
        }
    }
}
