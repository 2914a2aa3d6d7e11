/*
 * Writes a string to the debug log in pieces of at most 4000 characters, recursing on the rest.
 */
package app.util;

import android.util.Log;

public class LongLog
{
    public static void logLong(String tag, String s)
    {
        if(s.length()> 4000)
        {
            Log.d(tag, s.substring(0, 4000));
            logLong(tag, s.substring(4000));
        }
        else
        {
            Log.d(tag, s);
        }
    }

}
