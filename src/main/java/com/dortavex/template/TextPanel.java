/*
 * Draws its lines top to bottom, starting scrollY pixels above its top edge, and draws a 3-pixel
 * scroll bar at its right edge when contentHeight exceeds height. Callers set lines,
 * contentHeight, scrollY, scrollBarY and scrollBarHeight; the panel computes none of them.
 */
package com.dortavex.template;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A panel of text lines with a scroll bar, for the help screen.
 */
public final class TextPanel {

	public Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public int width;
	public int height;
	public String[] lines = new String[0];
	public int contentHeight;
	public int lineSpacing = 2;
	public int scrollBarHeight;
	public int scrollY;
	public int scrollBarY;
	private int x;
	private int y;

	public final void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public final void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public final void paint(Graphics g) {
		g.setFont(font);
		int lineY = y - scrollY;
		for (int i = 0; i < lines.length; i++) {
			if (lineY >= y && lineY + font.getHeight() <= y + height) {
				g.drawString(lines[i], x, lineY, Graphics.TOP | Graphics.LEFT);
			}
			lineY += font.getHeight() + lineSpacing;
		}
		if (contentHeight > height) {
			g.fillRect(x + width - 3, y + scrollBarY, 3, scrollBarHeight);
		}
	}
}
