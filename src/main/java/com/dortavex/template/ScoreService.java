/*
 * Talks to the remote leaderboard over HTTP using the MIDP connection framework. getInstance
 * returns one lazily created shared object. Its fetchScores sends a GET query for this app's top
 * ten scores, and saveScore sends the player's name and score; both read the whole response body
 * into a string. The app code and device id come from HitTheBeavers.midlet, so that MIDlet must be
 * set before either call. requestHeader is a separate static helper that posts to any given URL
 * and returns one response header instead of the body.
 */
package com.dortavex.template;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class ScoreService
{
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static ScoreService instance;
    private static String saveUrl;
    /**
     * Holds the last URL built by fetchScores; saveUrl above does the same for saveScore.
     */
    private static String loadUrl;
    public ScoreService()
    {

    }

    public static ScoreService getInstance()
    {
        try
        {
            if (instance == null)
            {
                instance = new ScoreService();
            }
        }
        catch (Exception e)
        {

        }
        return instance;
    }

    /**
     * Connection and read errors propagate as IOException to the caller, after the finally block
     * has closed whatever was opened.
     */
    public final String fetchScores() throws IOException
    {
        HttpConnection conn = null;
        DataInputStream dis = null;
        OutputStream out = null;

        try
        {
            String appId = HitTheBeavers.midlet.appCode;
            String deviceId = HitTheBeavers.midlet.uniqueId;
           // The app code gets an "SM" prefix to form smAppId; limit=10 with order=DESC asks for
           // the ten highest scores.
           String strUrl = "http://scores.example/smleaderboard/GetScore?smAppId="
                            + "SM" + appId
                            + "&limit=" + 10
                            + "&deviceId=" + deviceId
                            + "&level=0&order=DESC";

            System.out.println(" URLLEar " + strUrl);
            String response = "";

            loadUrl = strUrl;
            conn = (HttpConnection) Connector.open(strUrl);
            conn.setRequestMethod(HttpConnection.GET);
            out = conn.openOutputStream();

            StringBuffer sbResP = new StringBuffer();
            dis = conn.openDataInputStream();
            int ch = 0;
            // read() yields each byte as 0 to 255 and -1 at end of stream; each byte is cast
            // straight to a char, so the body is built one char per byte.
            while ((ch = dis.read()) != -1)
            {
                sbResP.append((char) ch);
            }
            response = sbResP.toString();

            return response;
        }
        finally
        {
            // The streams are closed before the connection, and the null checks cover failures
            // that happen before a stream was opened.
            if (dis != null)
            {
                dis.close();
            }
            if (out != null)
            {
                out.close();
            }
            if (conn != null)
            {
                conn.close();
            }
        }
    }

    /**
     * Unlike fetchScores, every exception, including IO and encoding failures, is caught and
     * turned into a null return, so callers must check for null.
     */
    public final String saveScore(String name, String score)
    {
        try
        {
            HttpConnection conn = null;
            DataInputStream dis = null;
            OutputStream out = null;
            try
            {
                String appId = HitTheBeavers.midlet.appCode;
                String deviceId = HitTheBeavers.midlet.uniqueId;
                // name and score go through encodeParam because they may contain spaces or
                // symbols; appId and deviceId are inserted as they are.
                String strUrl = "http://scores.example/smleaderboard/SaveScore?smAppId="
                                + "SM" + appId
                                + "&name=" + encodeParam(name)
                                + "&deviceId=" + deviceId
                                + "&score=" + encodeParam(score)
                                + "&level=0&comment=j2me";

                System.out.println(" URLLEar " + strUrl);
                String response = "";

                saveUrl = strUrl;

                conn = (HttpConnection) Connector.open(strUrl);
                conn.setRequestMethod(HttpConnection.POST);
                
                out = conn.openOutputStream();

                StringBuffer sbResP = new StringBuffer();
                dis = conn.openDataInputStream();
                int ch = 0;
                while ((ch = dis.read()) != -1)
                {
                    sbResP.append((char) ch);
                }
                response = sbResP.toString();
                System.out.println(name + "'s Birthday is " + sbResP.toString());

                return response;
            }

            finally
            {
                if (dis != null)
                {
                    dis.close();
                }
                if (out != null)
                {
                    out.close();
                }
                if (conn != null)
                {
                    conn.close();
                }
            }
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    // Percent-encodes a value so it can be placed in a query string
    private static String encodeParam(String value) throws IOException
    {
        // String.valueOf turns a null value into the text "null"; the UTF-8 bytes are encoded
        // rather than the chars, so each non-ASCII character becomes several escapes.
        byte[] bytes = String.valueOf(value).getBytes("UTF-8");
        StringBuffer sb = new StringBuffer();
        for (int k = 0; k < bytes.length; k++)
        {
            // Masking with 0xFF turns the signed byte into a value from 0 to 255, so the shift and
            // mask below index the hex digit table correctly.
            int c = bytes[k] & 0xFF;
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '-' || c == '_' || c == '.' || c == '*')
            {
                sb.append((char) c);
            }
            else
            {
                sb.append('%');
                // High nibble first, then low nibble: a space (byte 32) becomes "%20", and é
                // (UTF-8 bytes C3 A9) becomes "%C3%A9".
                sb.append("0123456789ABCDEF".charAt(c >> 4));
                sb.append("0123456789ABCDEF".charAt(c & 0xF));
            }
        }
        return sb.toString();
    }

    /**
     * Posts to the given URL with two fixed request properties and drains the body. It then
     * returns the value of one named response header, or null when the server does not send that
     * header.
     */
    public static String requestHeader(String url) throws IOException
    {
        HttpConnection conn = null;
        DataInputStream dis = null;
        OutputStream out = null;

        try
        {
            
            String response = "";
            conn = (HttpConnection) Connector.open(url);
            conn.setRequestMethod(HttpConnection.POST);
            conn.setRequestProperty("smAppId","YOUR_SM_APP_ID");
            conn.setRequestProperty("RequestCode", "get");
            
            out = conn.openOutputStream();

StringBuffer sbResP = new StringBuffer();
dis = conn.openDataInputStream();
int ch =0;

// The body is read only to complete the exchange; its content is discarded.
while ((ch = dis.read()) != -1)
{
    sbResP.append((char)ch);
}

response = conn.getHeaderField("VservAppAdsEnabled");


            return (response);
        }
        finally
        {
            if (dis != null)
            {
                dis.close();
            }
            if (out != null)
            {
                out.close();
            }
            if (conn != null)
            {
                conn.close();
            }
        }
    }
}
