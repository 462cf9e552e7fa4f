/*
 * Shows past Lotto results by loading a web page into a WebView, running injected JavaScript that
 * hides everything around the results, and placing a banner ad below. onCreate raises a modal
 * spinner, hides the WebView, assembles the script in js and starts the load. The WebViewClient's
 * onPageFinished then executes js, dismisses the spinner and shows the view. setAdRequest prepares
 * the request the banner loads, and the toolbar's up arrow finishes the screen.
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

public class LottoPastActivity extends AppCompatActivity {

    /**
     * Stays invisible until onPageFinished has queued the script that trims the page.
     */
    WebView webView;
    /**
     * Shared by onCreate, the page callback and onDestroy; it is shown at creation and dismissed
     * on page finish or destruction.
     */
    ProgressDialog dialog;
    /**
     * Built in onCreate before the load begins, so the callback finds it complete.
     */
    String js = "";
    /**
     * Null until setAdRequest assigns it, which is why that call precedes loadAd.
     */
    AdRequest adRequest;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lotto_past);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Lotto - Past Results");

        // Passing true makes the dialog indeterminate, a spinner without a percentage.
        dialog = ProgressDialog.show(LottoPastActivity.this, "Loading", "Please wait...", true);

        webView = findViewById(R.id.webView);
        webView.setVisibility(View.INVISIBLE);

        // Required for the injected script to execute.
        webView.getSettings().setJavaScriptEnabled(true);

        // Each step indexes its element without a check; a missing element throws and the steps
        // after it do not run, so their order matters.
        js =   "document.getElementsByClassName('signin-box')[0].style.display='none';";
        js += "document.getElementsByTagName('h1')[0].style.display='none';";
        js += "var main = document.getElementsByClassName('main')[0];";
        // x is the count of divs under main; with 15 divs, x-1 is 14, the last div, hidden on the
        // next line.
        js += "var x = main.getElementsByTagName('div').length;";
        js += "main.getElementsByTagName('div')[x-1].style.display='none';";
        // Counted inside main, so these are main's first two paragraphs.
        js += "main.getElementsByTagName('p')[0].style.display='none';";
        js += "main.getElementsByTagName('p')[1].style.display='none';";
        js += "document.getElementsByClassName('hf header')[0].style.display='none';";
        js += "document.getElementById('sidebarLeft').style.display='none';";
        js += "document.getElementsByClassName('abstract vPromo')[0].style.display='none';";
        js += "document.getElementsByClassName('breadcrumb')[0].style.display='none';";
        js += "document.getElementsByClassName('Title2')[0].style.display='none';";
        // Hides the first three elements with this class list; any more remain visible.
        js += "document.getElementsByClassName('bullet lotto fluid')[0].style.display='none';";
        js += "document.getElementsByClassName('bullet lotto fluid')[1].style.display='none';";
        js += "document.getElementsByClassName('bullet lotto fluid')[2].style.display='none';";
        js += "document.getElementsByTagName('footer')[0].style.display='none';";

        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {

                // The function wrapper scopes main and x locally and returns nothing, so the
                // javascript: URL does not replace the loaded page.
                webView.loadUrl("javascript:(function(){" +
                        js +
                        "})()");

                // Dismissed right after queuing the script, so spinner and view switch at once.
                dialog.dismiss();
                webView.setVisibility(View.VISIBLE);

            }
        });
        webView.loadUrl("https://www.lottery.co.uk/lotto/results/past");

        setAdRequest();

        // - Banner Ad
        mAdView = findViewById(R.id.adView);
        // Initializes the ads library with the app id from resources ahead of the banner load.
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
        // Home is the up arrow enabled in onCreate and closes this screen; other items pass to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a default request, then replaces it with one carrying npa=1 in the AdMob adapter
     * extras when stored consent is non-personalized, so non-personalized ads are requested.
     */
    private void setAdRequest() {

        // - Default AdRequest object
        adRequest = new AdRequest.Builder().build();

        // - When user previously declined consent
        if (ConsentInformation.getInstance(LottoPastActivity.this).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }

    }

}
