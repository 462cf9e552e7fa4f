/*
 * Shows past Irish Lotto results by loading a web page into a WebView and hiding the page's
 * surrounding parts with injected JavaScript, with a banner ad below. onCreate hides the WebView
 * behind a modal progress dialog, builds the hiding script into js and starts the load. The
 * WebViewClient's onPageFinished then runs that script, dismisses the dialog and reveals the view.
 * setAdRequest builds the ad request before the banner loads it, and the toolbar's up arrow closes
 * the screen.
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

public class IrishLottoPastActivity extends AppCompatActivity {

    /**
     * Kept invisible until onPageFinished has queued the hiding script, so the page is not shown
     * before its trimming is requested.
     */
    WebView webView;
    /**
     * Shared by onCreate, the page callback and onDestroy: shown at creation and dismissed when
     * the page finishes or the screen goes.
     */
    ProgressDialog dialog;
    /**
     * Filled in onCreate before the load starts, then read by the page callback, which wraps it in
     * a function.
     */
    String js = "";
    /**
     * Null until setAdRequest runs, so that call has to come before loadAd.
     */
    AdRequest adRequest;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_irish_lotto_past);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Irish Lotto - Past Results");

        // The final true makes the dialog indeterminate, a spinner with no progress amount.
        dialog = ProgressDialog.show(IrishLottoPastActivity.this, "Loading", "Please wait...", true);

        webView = findViewById(R.id.webView);
        webView.setVisibility(View.INVISIBLE);

        // Without this the injected script would not run.
        webView.getSettings().setJavaScriptEnabled(true);

        // Each statement indexes a match directly, so it expects that element to exist; a missing
        // one throws and every later statement is skipped, which makes the order matter.
        js =   "document.getElementsByClassName('signin-box')[0].style.display='none';";
        js += "document.getElementsByTagName('h1')[0].style.display='none';";
        js += "var main = document.getElementsByClassName('main')[0];";
        // x counts every div under main; with 12 divs, index x-1 is 11, the last one, which the
        // next line hides.
        js += "var x = main.getElementsByTagName('div').length;";
        js += "main.getElementsByTagName('div')[x-1].style.display='none';";
        js += "main.getElementsByTagName('p')[0].style.display='none';";
        js += "main.getElementsByTagName('p')[1].style.display='none';";
        js += "document.getElementsByClassName('hf header')[0].style.display='none';";
        js += "document.getElementById('sidebarLeft').style.display='none';";
        js += "document.getElementsByClassName('abstract vPromo')[0].style.display='none';";
        js += "document.getElementsByClassName('breadcrumb')[0].style.display='none';";
        js += "document.getElementsByClassName('Title2')[0].style.display='none';";
        // Only the first four elements with this class list are hidden; any further ones stay
        // visible.
        js += "document.getElementsByClassName('bullet irish fluid')[0].style.display='none';";
        js += "document.getElementsByClassName('bullet irish fluid')[1].style.display='none';";
        js += "document.getElementsByClassName('bullet irish fluid')[2].style.display='none';";
        js += "document.getElementsByClassName('bullet irish fluid')[3].style.display='none';";
        js += "document.getElementsByTagName('footer')[0].style.display='none';";

        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {

                // The function wrapper keeps main and x local and makes the call yield nothing, so
                // the javascript: URL runs in the current page instead of replacing it.
                webView.loadUrl("javascript:(function(){" +
                        js +
                        "})()");

                // Runs right after the script is queued, so the spinner clears and the view
                // appears together.
                dialog.dismiss();
                webView.setVisibility(View.VISIBLE);

            }
        });
        webView.loadUrl("https://www.lottery.co.uk/irish-lotto/results/past");

        setAdRequest();

        // - Banner Ad
        mAdView = findViewById(R.id.adView);
        // Initializes the ads library with the app id from resources before the banner's first
        // load.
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
        // The home item is the up arrow enabled in onCreate; it closes this screen, and other
        // items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts from a default request and swaps in one carrying npa=1 in the AdMob adapter extras
     * when stored consent is non-personalized, which asks for non-personalized ads; it reads the
     * status without prompting.
     */
    private void setAdRequest() {

        // - Default AdRequest object
        adRequest = new AdRequest.Builder().build();

        // - When user previously declined consent
        if (ConsentInformation.getInstance(IrishLottoPastActivity.this).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }

    }

}
