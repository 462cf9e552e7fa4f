/*
 * Shows past Local Lotto results in a WebView and injects JavaScript that hides the page's header,
 * sidebar, headings, leading paragraphs and footer, with a banner ad underneath. onCreate shows a
 * modal spinner, keeps the WebView invisible, fills js and starts the load. When the page
 * finishes, the WebViewClient runs js, dismisses the spinner and makes the view visible. The ad
 * request comes from setAdRequest and must exist before the banner loads it.
 */
package com.dalbevik.results.Past;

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

public class LocalLottoPastActivity extends AppCompatActivity {

    /**
     * Invisible from onCreate until the page callback has queued the hiding script.
     */
    WebView webView;
    /**
     * Used by onCreate, the page callback and onDestroy, so it is dismissed on whichever comes
     * first.
     */
    ProgressDialog dialog;
    /**
     * Written once in onCreate and read later by the page callback.
     */
    String js = "";
    /**
     * Assigned in setAdRequest; loadAd reads it, so the order of those calls matters.
     */
    AdRequest adRequest;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_lotto_past);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Local Lotto - Past Results");

        // The true argument gives an indeterminate spinner rather than a progress bar.
        dialog = ProgressDialog.show(LocalLottoPastActivity.this, "Loading", "Please wait...", true);

        webView = findViewById(R.id.webView);
        webView.setVisibility(View.INVISIBLE);

        // Needed so the injected script can run.
        webView.getSettings().setJavaScriptEnabled(true);

        // Statements run in order and each expects its element; if one is absent it throws and the
        // rest are skipped.
        js =   "document.getElementsByClassName('signin-box')[0].style.display='none';";
        js += "var main = document.getElementsByClassName('main')[0];";
        // With 9 divs under main, x is 9 and index 8, the last div, is hidden next.
        js += "var x = main.getElementsByTagName('div').length;";
        js += "main.getElementsByTagName('div')[x-1].style.display='none';";
        js += "document.getElementsByClassName('hf header')[0].style.display='none';";
        js += "document.getElementById('sidebarLeft').style.display='none';";
        js += "document.getElementsByClassName('abstract vPromo')[0].style.display='none';";
        js += "document.getElementsByClassName('breadcrumb')[0].style.display='none';";
        js += "document.getElementsByTagName('h1')[0].style.display='none';";
        js += "document.getElementsByTagName('h2')[0].style.display='none';";
        // These paragraph indexes count across the whole document, not just main, so the first
        // three paragraphs anywhere are hidden.
        js += "document.getElementsByTagName('p')[0].style.display='none';";
        js += "document.getElementsByTagName('p')[1].style.display='none';";
        js += "document.getElementsByTagName('p')[2].style.display='none';";
        js += "document.getElementsByTagName('footer')[0].style.display='none';";

        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {

                // Wrapping in a function keeps main and x out of the page's globals and returns
                // nothing, so the page is not replaced by the script's result.
                webView.loadUrl("javascript:(function(){" +
                        js +
                        "})()");

                // The spinner goes and the view appears as soon as the script is queued.
                dialog.dismiss();
                webView.setVisibility(View.VISIBLE);

            }
        });
        // Starts the load; the hiding waits for onPageFinished.
        webView.loadUrl("https://www.lottery.co.uk/local-lotto-results");

        setAdRequest();

        // - Banner Ad
        mAdView = findViewById(R.id.adView);
        // Initializes the ads library with the app id resource before the banner loads.
        MobileAds.initialize(this, getResources().getString(R.string.app_id));
        mAdView.loadAd(adRequest);

    }

    @Override
    protected void onDestroy() {
        // The dialog lives in this screen's window, so it goes with the screen.
        dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow set in onCreate arrives as the home item and finishes this screen; other
        // items are left to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A default request is built first; when stored consent is non-personalized it is replaced by
     * one passing npa=1 through the AdMob adapter extras, asking for non-personalized ads.
     */
    private void setAdRequest() {

        // - Default AdRequest object
        adRequest = new AdRequest.Builder().build();

        // - When user previously declined consent
        if (ConsentInformation.getInstance(LocalLottoPastActivity.this).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }

    }

}
