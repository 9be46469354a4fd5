// Stand-in for the analytics library, which no registry serves: events go to the device log.
package com.a.a;

import android.util.Log;

import java.util.Map;

public final class d {
    public static void a(String event, Map params) {
        Log.i("ANALYTICS", event + " " + params);
    }
}
