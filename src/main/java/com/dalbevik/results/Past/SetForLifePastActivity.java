/*
 * Shows past Set For Life results in a WebView, with injected JavaScript hiding the header,
 * sidebar, breadcrumb, headings, intro paragraphs and footer, and a banner ad below. onCreate puts
 * up a modal spinner, keeps the WebView hidden, builds js and starts the load. On page finish the
 * WebViewClient runs js, dismisses the spinner and shows the view. The banner loads the request
 * setAdRequest prepares.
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

public class SetForLifePastActivity extends AppCompatActivity {

    /**
     * Hidden until the page callback has queued the trimming script.
     */
    WebView webView;
    /**
     * Touched by onCreate, the page callback and onDestroy.
     */
    ProgressDialog dialog;
    /**
     * Completed in onCreate before the load starts; the page callback reads it.
     */
    String js = "";
    /**
     * Set by setAdRequest, which must run before loadAd uses it.
     */
    AdRequest adRequest;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_for_life_past);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Set For Life - Past Results");

        // The true flag makes the spinner indeterminate.
        dialog = ProgressDialog.show(SetForLifePastActivity.this, "Loading", "Please wait...", true);

        webView = findViewById(R.id.webView);
        webView.setVisibility(View.INVISIBLE);

        // Without JavaScript enabled the hiding script would not run.
        webView.getSettings().setJavaScriptEnabled(true);

        // Each statement expects its element to exist; the first missing one throws and stops
        // everything after it.
        js =   "document.getElementsByClassName('signin-box')[0].style.display='none';";
        js += "document.getElementsByClassName('hf header')[0].style.display='none';";
        js += "document.getElementById('sidebarLeft').style.display='none';";
        js += "document.getElementsByClassName('abstract vPromo')[0].style.display='none';";
        js += "document.getElementsByClassName('breadcrumb')[0].style.display='none';";
        js += "document.getElementsByTagName('h1')[0].style.display='none';";
        // Unlike some sibling screens, only main's paragraphs are hidden here; no div is removed
        // from it.
        js += "var main = document.getElementsByClassName('main')[0];";
        // Indexes count within main, so these are its first two paragraphs.
        js += "main.getElementsByTagName('p')[0].style.display='none';";
        js += "main.getElementsByTagName('p')[1].style.display='none';";
        js += "document.getElementsByClassName('Title2')[0].style.display='none';";
        // Only the first element with this class list is hidden.
        js += "document.getElementsByClassName('bullet setForLife fluid')[0].style.display='none';";
        js += "document.getElementsByTagName('footer')[0].style.display='none';";

        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {

                // Wrapped in a function so main stays local and no value is returned, leaving the
                // loaded page in place.
                webView.loadUrl("javascript:(function(){" +
                        js +
                        "})()");

                // Spinner goes and the view appears right after the script is queued.
                dialog.dismiss();
                webView.setVisibility(View.VISIBLE);

            }
        });
        webView.loadUrl("https://www.lottery.co.uk/set-for-life/results/past");

        setAdRequest();

        // - Banner Ad
        mAdView = findViewById(R.id.adView);
        // Initializes the ads library with the app id from resources before the first ad load.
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
        // The up arrow from onCreate arrives as home and finishes the screen; anything else goes
        // to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts with a default request; when stored consent is non-personalized, replaces it with one
     * sending npa=1 through the AdMob adapter extras to request non-personalized ads.
     */
    private void setAdRequest() {

        // - Default AdRequest object
        adRequest = new AdRequest.Builder().build();

        // - When user previously declined consent
        if (ConsentInformation.getInstance(SetForLifePastActivity.this).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }

    }

}
