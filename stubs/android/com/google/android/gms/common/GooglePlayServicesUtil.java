/*
 * Stand-in for Google Play services (no machine here has them), part of the plain Google Maps
 * stand-in in stubs/android: the map it offers needs no services, so it is always available.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

    /** 0: available. */
    public static int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }
}
