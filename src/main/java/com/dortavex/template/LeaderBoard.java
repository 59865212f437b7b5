/*
 * Downloads the score table through ScoreService and turns it into fixed-width text rows for
 * display. Both the constructor and load() fetch the raw response and pass it to parseScores.
 * parseScores expects a JSON object whose "score" field holds a JSON array in string form and
 * whose "user-position" field holds the player's rank. Parsing writes shared static state:
 * userPosition here, and LeaderBoardView.visibleRowCount, which is set before entries is
 * reallocated. Network and JSON errors are printed and swallowed, so a failed fetch leaves the
 * previous entries and userPosition unchanged.
 */
package com.dortavex.template;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LeaderBoard
{
    /**
     * One formatted line per downloaded row, in response order; stays null until a parse reaches
     * the array.
     */
    String[] entries;
    /**
     * Static so other classes can read the rank from the latest parse; it is "0" until then, and
     * "" when the response lacks the key.
     */
    public static String userPosition = "0";

    public LeaderBoard()
    {
        try
        {
            String stng =ScoreService.getInstance().fetchScores();
            
            System.out.println("stng"+stng);
            parseScores(stng);

        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public final void load()
    {
        try
        {
            String stng = ScoreService.getInstance().fetchScores();
            System.out.println("stng"+stng);
            parseScores(stng);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    private void parseScores(String response)
    {
        System.out.println("parseJson "+response);
        JSONObject jobj;
        try
        {
            jobj = new JSONObject(response);

            // The array arrives as a string value, so it is read with getString and parsed again
            // below; a missing key gives "", and new JSONArray("") throws, which ends the parse.
            String score = getJsonString("score", jobj);
            userPosition = getJsonString("user-position", jobj);
            System.out.println("value of urattt "+userPosition);
            JSONArray jArray = new JSONArray(score);
            // Set before allocating entries so that the view's row count always matches the array
            // length.
            LeaderBoardView.visibleRowCount  = jArray.length();
            entries = new String[LeaderBoardView.visibleRowCount];
            for (int i = 0; i < jArray.length(); i++)
            {
                JSONObject jo = jArray.getJSONObject(i);
                String level = getJsonString("level", jo);
                String name = getJsonString("name", jo);
                String sc = getJsonString("score", jo);
                String comment = getJsonString("comment", jo);
                String datetime = getJsonString("datetime", jo);
                String country = getJsonString("country", jo);
                // Each column goes through fitToWidth, so a row is 7+2+7+2+7 = 25 characters; for
                // example name "Bob", score "1200" and country "IN" give "Bob    " + "  " + "1200
                // " + "  " + "IN     ".
                String onLine = fitToWidth(name) +"  "+ fitToWidth(sc)
                                + "  " + fitToWidth(country);
                System.out.println("onLine  "+onLine);
                entries[i] = onLine;
            }
        }
        catch (JSONException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Returns "" instead of throwing when the key is absent or cannot be read as a string, so a
     * missing field becomes an empty column rather than aborting the row.
     */
    private static String getJsonString(String key, JSONObject jobj)
    {
        String r = "";
        try
        {
            r = jobj.getString(key);
        }
        catch (Exception e)
        {

        }

        return r;
    }

    // Cuts or pads the value to a fixed width of 7 characters
    private static String fitToWidth(String r)
    {

        // A null value throws inside the try and comes back as null, which the caller's string
        // concatenation turns into the text "null".
        try
        {
            // For example, "Alexander" becomes "Alexand", and "Al" gets five trailing spaces from
            // the loop below.
            if (r.length() >= 7)
            {
                return r = r.substring(0, 7);
            }

            for (int j = r.length(); j < 7; j++)
            {
                r = r + " ";
            }

        }
        catch (Exception e)
        {

        }
        return r;
    }
}
