// Stand-in for the Facebook SDK's internal app-events logger (obfuscated name; not the real SDK): events
// go to Logcat.
package com.facebook.appevents;

import android.os.Bundle;
import android.util.Log;

public class r {

    public final r a = this;

    /** logEventImplicitly */
    public void g(String eventName, Double valueToSum, Bundle parameters) {
        Log.d("FacebookAppEvents", eventName + " " + parameters);
    }
}
