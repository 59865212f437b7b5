/*
 * Draws a 15-cell level grid over the scaled splash background and tracks one selected cell. Arrow
 * keys or a touch can start only an unlocked level, which they do by setting GameCanvas.state to
 * 7. The unlocked count is read from the "levelun" preference. The constructor derives cellSize,
 * cellGap and the row pitch. drawLevels and handlePointerPress walk the grid with the same
 * stepping and wrap rule, and handleKeyInput moves up and down by the same row length, so any
 * layout change has to be made in all three.
 */
package com.dortavex.template;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameCanvas;
import unnamed.ImageScaler;

public final class LevelSelector {

    private int screenWidth, screenHeight;
    private Image splashBackground, unlockedLevelImage, lockedLevelImage;
    /**
     * Levels with index below unlockedCount are drawn unlocked and can be started; index 0 is
     * always below it.
     */
    private int unlockedCount = 1;
    private Font levelFont;
    private int cellGap, gridY, selectedLevel = 0;
    private int totalLevels;
    private static String unlockedKey = "levelun";
    private int topBarHeight, bottomBarHeight;
    private int cellSize;
    private int columnDivisor=4;
    private int columnsPerRow;

    public LevelSelector(int screenWidth, int screenHeight, int levelCount) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        
        // The grid size is fixed at 15 here, and every loop and wrap in this class reads
        // totalLevels.
        totalLevels = 15;
        topBarHeight = GameCanvas.instance.adConfig.getTopHeight();
        bottomBarHeight = GameCanvas.instance.adConfig.getBottomHeight();

        String value = Prefs.get(unlockedKey);
        // An empty stored value gives 1, so only the first level is open. A non-numeric value
        // makes Integer.parseInt throw NumberFormatException out of the constructor.
        unlockedCount = value.length() > 0 ? Integer.parseInt(value) : 1;
        levelFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
                Font.SIZE_SMALL);
        try {
            splashBackground = Image.createImage("/res/splash/Splash.png");
            splashBackground = ImageScaler.scaleImage(splashBackground, this.screenWidth, this.screenHeight);
            unlockedLevelImage = Image.createImage("/res/levelSelection/UnlockLevel.png");
            // This first scaling to 20% of the width (48 px on a 240-wide screen) is replaced
            // further down by the rescale to cellSize.
            unlockedLevelImage = ImageScaler.scaleImage(unlockedLevelImage, (this.screenWidth * 20) / 100, (this.screenWidth * 20) / 100);
            lockedLevelImage = Image.createImage("/res/levelSelection/LockedLevel.png");
            lockedLevelImage = ImageScaler.scaleImage(lockedLevelImage, (this.screenWidth * 20) / 100, (this.screenWidth * 20) / 100);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // With 15 levels the else branch runs: 15 / 4 = 3, plus 2, gives columnsPerRow = 5. The
        // grid wraps after columnsPerRow - 1 = 4 cells, so the rows hold 4, 4, 4 and 3 levels.
        if (totalLevels > 16) {
            columnDivisor=4;
            columnsPerRow = totalLevels/columnDivisor;
        } else {
            columnDivisor=4;
            columnsPerRow = (totalLevels/columnDivisor) + 2;
        }
       
        // The cell is sized so that five cells span the width; for example 240 / 5 = 48. If five
        // cell-rows plus both ad bars would not fit, it shrinks instead. For example, a height of
        // 320 with 50-pixel bars gives 48*5 + 100 = 340, which is over 320, so cellSize becomes
        // (320 - 100) / 5 = 44.
        cellSize = this.screenWidth / columnsPerRow;
        if (this.screenHeight < (cellSize * 5) + topBarHeight + bottomBarHeight) {
            cellSize = (this.screenHeight - (topBarHeight + bottomBarHeight)) / 5;
        }
        // The images are rescaled to exactly cellSize, so the pointer hit test, which uses their
        // size, matches the drawn cells.
        unlockedLevelImage = ImageScaler.scaleImage(unlockedLevelImage, cellSize, cellSize);
        lockedLevelImage = ImageScaler.scaleImage(lockedLevelImage, cellSize, cellSize);

        // Four cells share the width with five equal gaps. With width 240 and cellSize 48: (240 -
        // 4*48) / 5 = 48 / 5 = 9 by integer division.
        cellGap = (this.screenWidth - (cellSize * (columnsPerRow - 1))) / columnsPerRow;
        // The grid starts 5 pixels under the top ad bar.
        this.gridY = topBarHeight + 5;
    }

    public final void drawLevels(Graphics g) {
        g.drawImage(splashBackground, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        if (MenuCanvas.overlayImage != null) {
            g.drawImage(MenuCanvas.overlayImage, screenWidth / 2,
                    screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);

        }

        // The grid is drawn across the full screen after the background and the shared translucent
        // overlay from MenuCanvas.
        int x = cellGap, y = gridY;
        for (int i = 0; i < totalLevels; i++) {
            // The highlight is a filled square behind the cell image, so it only shows where the
            // image is transparent.
            if (selectedLevel == i) {
                g.setColor(0x00ff33);
                g.fillRect(x, y, cellSize, cellSize);
            }
            int levelNo = i+1;
            if (i < unlockedCount) {
                g.drawImage(unlockedLevelImage, x, y, 0);
                g.setColor(0xffffff);
                // The level number is centred horizontally on the cell, and its top is placed half
                // a font height above the cell's middle, so the text sits centred vertically as
                // well.
                g.drawString("" + levelNo, x + (unlockedLevelImage.getWidth() / 2), y + (unlockedLevelImage.getHeight() / 2) - (levelFont.getHeight()/2), Graphics.HCENTER | Graphics.TOP);
            } else {
                g.drawImage(lockedLevelImage, x, y, 0);
                g.setColor(0xffffff);
            }
            x += cellSize + cellGap;
            // After every fourth cell, x returns to the left gap and y moves down by cellSize +
            // cellSize / columnsPerRow; with a 48-pixel cell that is 48 + 9 = 57.
            if ((i + 1) % (columnsPerRow - 1) == 0) {
                x = cellGap;
                y += cellSize + (cellSize / columnsPerRow);
            }
        }
    }

    public final void handleKeyInput(int keyCode) {
        // Code -3 steps back and -4 steps forward, both wrapping at the ends; for example, -3 on
        // level 0 moves to 14.
        if (keyCode == -3) {
            if (selectedLevel <= 0) {
                selectedLevel = totalLevels - 1;
            } else {
                selectedLevel -= 1;
            }
        } else if (keyCode == -4) {
            if (selectedLevel >= totalLevels - 1) {
                selectedLevel = 0;
            } else {
                selectedLevel += 1;
            }
        } else if (keyCode == -1) {
            // Code -1 moves one row of 4 up. From the top row it jumps to totalLevels - 2: from
            // index 2, 2 - 4 < 0, so the selection becomes 13.
            if (selectedLevel - (columnsPerRow - 1) < 0) {
                selectedLevel = totalLevels - 2;
            } else {
                selectedLevel -= (columnsPerRow - 1);
            }
        } else if (keyCode == -2) {
            // Code -2 moves one row of 4 down and wraps to 0 past the end: from 12, 12 + 4 = 16 >=
            // 15, so the selection becomes 0.
            if (selectedLevel + (columnsPerRow - 1) >= totalLevels) {
                selectedLevel = 0;
            } else {
                selectedLevel += (columnsPerRow - 1);
            }
        } else if (keyCode == -5) {
            // only an unlocked level switches the game canvas state
            for (int i = 0; i < unlockedCount; i++) {
                if (selectedLevel == i) {
                    GameCanvas.state = 7;
                }
            }
        }
    }

    /**
     * Only unlocked cells are hit-tested, stepping exactly as drawLevels does. The bounds are
     * strict, so a touch on a cell's edge pixel misses. A hit selects that level and reuses the
     * key path with -5, which starts it.
     */
    public final void handlePointerPress(int x, int y) {
        int oX = cellGap, oY = gridY;
        for (int i = 0; i < unlockedCount; i++) {
            if (y > oY && y < oY + unlockedLevelImage.getHeight()
                    && x > oX && x < oX + unlockedLevelImage.getWidth()) {
                selectedLevel = i;
                handleKeyInput(-5);
            }
            oX += cellSize + cellGap;
            if ((i + 1) % (columnsPerRow-1) == 0) {
                oX = cellGap;
                oY += +cellSize +(cellSize/columnsPerRow);
            }
        }
    }
}
