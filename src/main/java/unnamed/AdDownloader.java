package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

/**
 * Fetches one ad from the ad server.
 */
public final class AdDownloader {

	/**
	 * @return the ad's Image and its click url, or null when the server has none.
	 */
	public static Vector download(String url) throws IOException {
		HttpConnection conn = (HttpConnection) Connector.open(url);
		InputStream in = null;
		try {
			conn.setRequestMethod(HttpConnection.GET);
			if (conn.getResponseCode() != HttpConnection.HTTP_OK) {
				return null;
			}
			in = conn.openInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			int ch;
			while ((ch = in.read()) != -1) {
				bytes.write(ch);
			}
			byte[] data = bytes.toByteArray();
			Vector ad = new Vector();
			ad.addElement(Image.createImage(data, 0, data.length));
			ad.addElement(conn.getHeaderField("X-Click-Url"));
			return ad;
		} finally {
			if (in != null) {
				in.close();
			}
			conn.close();
		}
	}
}
