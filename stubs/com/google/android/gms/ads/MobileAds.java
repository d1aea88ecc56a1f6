/* Stand-in for Google's Mobile Ads SDK, which is not served here: no network, no ads; it logs the app id it is handed. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
        // Only logs; the SDK would start its services.
        Log.i("MobileAds", "initialize " + applicationId);
    }
}
