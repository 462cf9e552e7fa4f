/*
 * Checks how LottoPastActivity builds its banner request from the stored consent status: with none
 * stored, ConsentInformation reports UNKNOWN and the request carries no AdMob extras; with
 * NON_PERSONALIZED stored, it carries an "npa" flag. The order matters, because the status is
 * saved in shared preferences and every activity built afterwards reads it.
 */
package com.dalbevik.results.Past;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The banner's request: non-personalized only when that consent is stored. */
@RunWith(RobolectricTestRunner.class)
public class AdRequestTest {

    @Test
    public void asksForNonPersonalizedAdsOnlyWhenThatConsentIsStored() {
        LottoPastActivity plain = Robolectric.buildActivity(LottoPastActivity.class).setup().get();
        // No status has been stored yet, so the activity reads UNKNOWN and adds no AdMobAdapter
        // extras bundle, hence null.
        assertNull(plain.adRequest.getNetworkExtrasBundle(AdMobAdapter.class));

        // Stored through shared preferences, so the second activity built below reads this status
        // in its own onCreate.
        ConsentInformation.getInstance(RuntimeEnvironment.getApplication())
                .setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        LottoPastActivity nonPersonalized = Robolectric.buildActivity(LottoPastActivity.class).setup().get();
        // A value of "1" under "npa" is what asks the ad network for non-personalized ads.
        assertEquals("1", nonPersonalized.adRequest.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }
}
