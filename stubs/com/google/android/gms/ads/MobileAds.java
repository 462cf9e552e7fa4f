/*
 * Stand-in for the ad SDK's MobileAds (the SDK is not served here and ad services are not
 * rebuilt): initialize connects to no ad service.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
