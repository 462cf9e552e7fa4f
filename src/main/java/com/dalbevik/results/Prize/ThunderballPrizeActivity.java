/*
 * Shows the Thunderball prize breakdown by loading a results page into a WebView, hiding the rest
 * of that page with injected JavaScript, and placing a banner ad below it. onCreate builds the
 * script and registers a WebViewClient. That client's onPageFinished runs the script, dismisses
 * the progress dialog and reveals the WebView. Only after that setup does onCreate start the page
 * load. setAdRequest builds the ad request from the stored consent status before the banner loads
 * it. The dialog field is shared by onCreate, the page callback and onDestroy.
 */
package com.dalbevik.results.Prize;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.dalbevik.results.R;

public class ThunderballPrizeActivity extends AppCompatActivity {

    WebView webView;
    ProgressDialog dialog;
    /**
     * Script text read by the page callback; it is fully built before loadUrl starts the page
     * load.
     */
    String js = "";
    AdView mAdView;
    AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thunderball_prize);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Thunderball - Prize Breakdown");

        // The dialog cannot be cancelled by the user and is dismissed in onPageFinished (or in
        // onDestroy), so it stays up until the page has loaded.
        dialog = ProgressDialog.show(ThunderballPrizeActivity.this, "Loading", "Please wait...", true);
        webView = findViewById(R.id.webView);
        // Kept hidden so the full page is not seen before the script strips it in onPageFinished.
        webView.setVisibility(View.INVISIBLE);
        // Without JavaScript the javascript: URL run in onPageFinished would do nothing.
        webView.getSettings().setJavaScriptEnabled(true);
        // Hides everything on the page except the prize breakdown
        js = "document.getElementsByClassName('signin-box')[0].style.display='none';";
        js += "document.getElementsByClassName('hf header')[0].style.display='none';";
        js += "document.getElementById('sidebarLeft').style.display='none';";
        js += "document.getElementsByClassName('abstract vPromo')[0].style.display='none';";
        js += "document.getElementsByTagName('h1')[0].style.display='none';";
        js += "document.getElementsByClassName('breadcrumb')[0].style.display='none';";
        // The paragraph and div lookups below are scoped to the first element with class main, not
        // the whole document.
        js += "var main = document.getElementsByClassName('main')[0];";
        js += "main.getElementsByTagName('p')[0].style.display='none';";
        js += "document.getElementsByTagName('h2')[0].style.display='none';";
        js += "document.getElementsByClassName('table thunderball')[0].style.display='none';";
        js += "document.getElementsByClassName('abstract thunderballBox nextBox')[0].style.display='none';";
        // Hiding does not remove nodes, so index 1 is still the second h2 after index 0 was
        // hidden.
        js += "document.getElementsByTagName('h2')[1].style.display='none';";
        js += "document.getElementsByClassName('button-blue floatLeft mobFloatLeft skinny')[0].style.display='none';";
        js += "document.getElementsByClassName('button-blue floatRight mobFloatRight skinny')[0].style.display='none';";
        // x is the number of divs inside main, so x-1 is the last one; with 5 divs the script
        // hides index 4.
        js += "var x = main.getElementsByTagName('div').length;";
        js += "main.getElementsByTagName('div')[x-1].style.display='none';";
        js += "document.getElementsByClassName('bullet thunderball')[0].style.display='none';";
        js += "document.getElementsByTagName('footer')[0].style.display='none';";

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Wrapping the script in an immediately invoked function keeps main and x local
                // instead of page globals.
                webView.loadUrl("javascript:(function(){" + js + "})()");
                dialog.dismiss();
                webView.setVisibility(View.VISIBLE);
            }
        });
        webView.loadUrl("https://www.lottery.co.uk/thunderball/results-11-09-2019");

        // Must run first, since loadAd below reads the adRequest field it sets.
        setAdRequest();
        mAdView = findViewById(R.id.adView);
        MobileAds.initialize(this, getResources().getString(R.string.app_id));
        mAdView.loadAd(adRequest);
    }

    private void setAdRequest()
    {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        ConsentStatus consentStatus = consentInformation.getConsentStatus();
        // Only NON_PERSONALIZED adds the npa=1 extras; every other status, unknown included, gets
        // a plain request.
        if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }else adRequest = new AdRequest.Builder().build();
    }

    @Override
    protected void onDestroy()
    {
        // The dialog lives in this screen's window, so it goes with the screen.
        dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            // The toolbar's up arrow, enabled in onCreate, closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
