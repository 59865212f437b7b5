package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Image scaling, percentages and word wrapping for the screens.
 */
public final class ImageScaler {

	/**
	 * @return the image scaled to width x height, nearest pixel first.
	 */
	public static Image scaleImage(Image source, int width, int height) {
		int sourceWidth = source.getWidth();
		int sourceHeight = source.getHeight();
		int[] sourcePixels = new int[sourceWidth * sourceHeight];
		source.getRGB(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			int row = (y * sourceHeight / height) * sourceWidth;
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = sourcePixels[row + x * sourceWidth / width];
			}
		}
		return Image.createRGBImage(pixels, width, height, true);
	}

	public static int percent(int value, int percent) {
		return value * percent / 100;
	}

	/**
	 * @return the text split into lines no wider than maxWidth, at the spaces.
	 */
	public static String[] wrapText(String text, Font font, int maxWidth) {
		Vector lines = new Vector();
		String line = "";
		int start = 0;
		while (start < text.length()) {
			int end = text.indexOf(' ', start);
			if (end == -1) {
				end = text.length();
			}
			String word = text.substring(start, end);
			String longer = line.length() == 0 ? word : line + " " + word;
			if (line.length() > 0 && font.stringWidth(longer) > maxWidth) {
				lines.addElement(line);
				line = word;
			} else {
				line = longer;
			}
			start = end + 1;
		}
		if (line.length() > 0) {
			lines.addElement(line);
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}
}
