/*
 * Shows past Thunderball results by loading a web page into a WebView, hiding the page's
 * surrounding parts with injected JavaScript, and showing a banner ad below. onCreate displays a
 * modal spinner, keeps the WebView invisible, assembles js and begins loading. The WebViewClient's
 * onPageFinished then runs js, dismisses the spinner and reveals the view. setAdRequest supplies
 * the banner's request, and the up arrow closes the screen.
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

public class ThunderballPastActivity extends AppCompatActivity {

    /**
     * Left invisible until onPageFinished has queued the hiding script.
     */
    WebView webView;
    /**
     * Shared across onCreate, the page callback and onDestroy.
     */
    ProgressDialog dialog;
    /**
     * Built fully in onCreate before the load starts, then read by the page callback.
     */
    String js = "";
    /**
     * Null until setAdRequest runs; loadAd depends on it.
     */
    AdRequest adRequest;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thunderball_past);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Thunderball - Past Results");

        // With true the dialog is an indeterminate spinner.
        dialog = ProgressDialog.show(ThunderballPastActivity.this, "Loading", "Please wait...", true);

        webView = findViewById(R.id.webView);
        webView.setVisibility(View.INVISIBLE);

        // Enables the page to run the injected script.
        webView.getSettings().setJavaScriptEnabled(true);

        // Statements run in sequence and each assumes its element exists; a missing one throws and
        // the remainder is skipped.
        js =   "document.getElementsByClassName('signin-box')[0].style.display='none';";
        js += "document.getElementsByClassName('hf header')[0].style.display='none';";
        js += "document.getElementById('sidebarLeft').style.display='none';";
        js += "document.getElementsByClassName('abstract vPromo')[0].style.display='none';";
        js += "document.getElementsByClassName('breadcrumb')[0].style.display='none';";
        js += "document.getElementsByTagName('h1')[0].style.display='none';";
        js += "var main = document.getElementsByClassName('main')[0];";
        // Counted inside main, so only main's first paragraph is hidden.
        js += "main.getElementsByTagName('p')[0].style.display='none';";
        js += "document.getElementsByClassName('Title2')[0].style.display='none';";
        // Hides the first three elements with this class list; later ones stay visible.
        js += "document.getElementsByClassName('bullet thunderball fluid')[0].style.display='none';";
        js += "document.getElementsByClassName('bullet thunderball fluid')[1].style.display='none';";
        js += "document.getElementsByClassName('bullet thunderball fluid')[2].style.display='none';";
        js += "document.getElementsByTagName('footer')[0].style.display='none';";

        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {

                // The function wrapper keeps main local and returns nothing, so the javascript:
                // URL acts on the page without replacing it.
                webView.loadUrl("javascript:(function(){" +
                        js +
                        "})()");

                // Spinner and view switch immediately after the script is queued.
                dialog.dismiss();
                webView.setVisibility(View.VISIBLE);

            }
        });
        webView.loadUrl("https://www.lottery.co.uk/thunderball/results/past");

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
        // Home is the up arrow enabled in onCreate; it finishes the screen, and other items go to
        // the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a default request, replaced by one carrying npa=1 in the AdMob adapter extras when
     * stored consent is non-personalized, so the banner asks for non-personalized ads.
     */
    private void setAdRequest() {

        // - Default AdRequest object
        adRequest = new AdRequest.Builder().build();

        // - When user previously declined consent
        if (ConsentInformation.getInstance(ThunderballPastActivity.this).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }

    }

}
