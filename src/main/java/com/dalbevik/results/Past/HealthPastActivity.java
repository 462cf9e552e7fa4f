/*
 * Activity that shows the Health Lottery past-results page in a WebView, trimmed by a script, with
 * a banner ad and a toolbar up button. onCreate sets up the toolbar, shows a blocking progress
 * dialog, hides the WebView and starts the load. When the page finishes, the WebViewClient runs
 * the js script, dismisses the dialog and shows the WebView. The ad request is chosen from the
 * stored consent status before the banner loads it, and the up button finishes the activity.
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

public class HealthPastActivity extends AppCompatActivity {

    WebView webView;
    ProgressDialog dialog;

    /**
     * Built fully in onCreate before the load starts; onPageFinished reads it.
     */
    String js = "";

    AdRequest adRequest;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_past);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Safe to call directly because setSupportActionBar just installed the toolbar; the arrow
        // reports android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Health Lottery - Past Results");

        // Not cancelable, so only onPageFinished or onDestroy removes it.
        dialog = ProgressDialog.show(this, "Loading", "Please wait...", true);

        webView = findViewById(R.id.webView);
        // Stays hidden until the trimming script has run.
        webView.setVisibility(View.INVISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);

        // Script that hides the page parts not needed in the app
        js = "document.getElementsByClassName('signin-box')[0].style.display='none';";
        js += "document.getElementsByClassName('hf header')[0].style.display='none';";
        js += "document.getElementById('sidebarLeft').style.display='none';";
        js += "document.getElementsByClassName('abstract vPromo')[0].style.display='none';";
        js += "document.getElementsByClassName('breadcrumb')[0].style.display='none';";
        js += "document.getElementsByTagName('h1')[0].style.display='none';";
        js += "var main = document.getElementsByClassName('main')[0];";
        // Scoped to main, so this hides the first paragraph inside main rather than the first in
        // the whole page.
        js += "main.getElementsByTagName('p')[0].style.display='none';";
        // The nine 'button-blue skinny floatLeft margined' matches are hidden by index 0 to 8; if
        // the page has fewer, the first missing index throws and the rest of the script, footer
        // included, is skipped.
        js += "document.getElementsByClassName('button-greyed floatLeft margined')[0].style.display='none';";
        js += "document.getElementsByClassName('button-blue skinny floatLeft margined')[0].style.display='none';";
        js += "document.getElementsByClassName('button-blue skinny floatLeft margined')[1].style.display='none';";
        js += "document.getElementsByClassName('button-blue skinny floatLeft margined')[2].style.display='none';";
        js += "document.getElementsByClassName('button-blue skinny floatLeft margined')[3].style.display='none';";
        js += "document.getElementsByClassName('button-blue skinny floatLeft margined')[4].style.display='none';";
        js += "document.getElementsByClassName('button-blue skinny floatLeft margined')[5].style.display='none';";
        js += "document.getElementsByClassName('button-blue skinny floatLeft margined')[6].style.display='none';";
        js += "document.getElementsByClassName('button-blue skinny floatLeft margined')[7].style.display='none';";
        js += "document.getElementsByClassName('button-blue skinny floatLeft margined')[8].style.display='none';";
        js += "document.getElementsByTagName('footer')[0].style.display='none';";

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // The function wrapper keeps main local and returns nothing, so the javascript:
                // URL edits the current page without navigating; it repeats after every finished
                // load.
                webView.loadUrl("javascript:(function(){"+ js +"})()");
                dialog.dismiss();
                webView.setVisibility(View.VISIBLE);

            }
        });

        webView.loadUrl("https://www.lottery.co.uk/health-lottery/results/past");

        // adRequest must exist before loadAd, so it is built first.
        setAdRequest();
        mAdView = findViewById(R.id.adView);
        MobileAds.initialize(this, getResources().getString(R.string.app_id));
        mAdView.loadAd(adRequest);

    }

    // Set Up AdRequest for AdMob
    private void setAdRequest(){
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);

        // Request non-personalised ads when the user chose them
        if (consentInformation.getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            // Any status besides NON_PERSONALIZED, unknown included, gets a plain request.
            adRequest = new AdRequest.Builder().build();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog lives in this screen's window, so it goes with the screen.
        dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id){
            // Up closes this activity and goes back to its launcher; other items fall through to
            // the superclass.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
