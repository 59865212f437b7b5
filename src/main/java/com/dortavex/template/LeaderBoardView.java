/*
 * Draws the leaderboard as a column of red bars, one per row up to the static visibleRowCount,
 * each labelled with the matching entry of the midlet's leaderBoard. Rows begin at the startY
 * given to the constructor. Screens shorter than 240 pixels draw plain text and step by rowHeight
 * (30). Taller screens draw through TextRenderer and step by a fixed 20.
 */
package com.dortavex.template;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.TextRenderer;

public final class LeaderBoardView {

    public static int visibleRowCount;
    private int startY;
    private int width;
    private int screenHeight;
    private int rowHeight;
    private TextRenderer textRenderer;

    public LeaderBoardView(int width, int screenHeight, int startY) {
        new TextRenderer();
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.width = width;
        this.screenHeight=screenHeight;
        this.textRenderer = new TextRenderer();
        // rowHeight is set only here, so it stays 0 on taller screens; the taller branch in
        // drawLeaderboard steps by a literal 20 and never reads it.
        if(this.screenHeight < 240)
            this.rowHeight = 30;
        this.startY = startY;
    }

    public final void drawLeaderboard(Graphics g) {
        int tmpY = startY;
        // tmpY moves only inside the leaderBoard null check, so with no leaderboard every bar is
        // painted at startY.
        for (int i = 0; i < visibleRowCount; i++) {
            
            g.setColor(0xff0000);
            g.fillRect(0, tmpY - 3, this.width, 18);
            g.setColor(0xff0000);
            g.drawRect(0, tmpY - 3, this.width, 18);
            if (HitTheBeavers.midlet.leaderBoard != null) {
                if(this.screenHeight < 240){
                    g.setColor(0xffffff);
                    // Index i runs up to visibleRowCount, so entries must hold at least that many
                    // elements; the + "" turns each entry into its string form.
                    g.drawString(HitTheBeavers.midlet.leaderBoard.entries[i]+"", 5, tmpY, Graphics.TOP| Graphics.LEFT);
                    tmpY += this.rowHeight;
                }
                else {
                    this.textRenderer.drawText(g,HitTheBeavers.midlet.leaderBoard.entries[i]+"" , 5, tmpY, 3,1);
                    tmpY += 20;
                }
                
            }
        }
       
    }
}
