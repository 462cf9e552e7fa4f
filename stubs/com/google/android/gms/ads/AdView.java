/*
 * Stand-in for the ad SDK's banner AdView (the SDK is not served here and ad services are not
 * rebuilt): a plain View that the layouts inflate; loadAd shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
