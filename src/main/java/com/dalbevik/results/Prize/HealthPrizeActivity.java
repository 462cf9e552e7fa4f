/*
 * Shows the Health Lottery prize breakdown by loading a fixed results page into a WebView, hiding
 * most of it with a script, and placing a banner ad underneath. onCreate assembles the script into
 * the js field and attaches a WebViewClient. When the page finishes, that client injects the
 * script, closes the progress dialog and makes the WebView visible. The ad request is built by
 * setAdRequest before loadAd uses it. Pressing Up finishes the activity.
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

public class HealthPrizeActivity extends AppCompatActivity {

    AdView mAdView;
    AdRequest adRequest;

    WebView webView;
    ProgressDialog dialog;
    /**
     * Set at the end of script assembly in onCreate and read later, from the callback, when the
     * page finishes.
     */
    String js = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_prize);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Returns the toolbar installed on the line above; the Up arrow it enables is handled in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Health Lottery - Prize Breakdown");

        // Indeterminate dialog stays up until the first onPageFinished; a page that never finishes
        // leaves it showing until onDestroy.
        dialog = ProgressDialog.show(this, "Loading", "Please wait...", true);
        webView = findViewById(R.id.webView);
        // Hidden until the page-finished callback reveals it after queuing the script.
        webView.setVisibility(View.INVISIBLE);
        // Required so the javascript: URL in onPageFinished executes.
        webView.getSettings().setJavaScriptEnabled(true);

        // Script run after loading to hide parts of the page
        String js="";
        // Every lookup indexes its first or nth match and assumes it is there; a missing element
        // makes that statement throw, and the remaining statements do not run.
        js += "document.getElementsByClassName('signin-box')[0].style.display='none';";
        js += "document.getElementsByClassName('hf header')[0].style.display='none';";
        js += "document.getElementById('sidebarLeft').style.display='none';";
        js += "document.getElementsByClassName('abstract vPromo')[0].style.display='none';";
        js += "document.getElementsByTagName('h1')[0].style.display='none';";
        js += "document.getElementsByClassName('breadcrumb')[0].style.display='none';";
        js += "var main = document.getElementsByClassName('main')[0];";
        js += "main.getElementsByTagName('p')[0].style.display='none';";
        js += "document.getElementsByTagName('h2')[0].style.display='none';";
        js += "document.getElementsByClassName('table health')[0].style.display='none';";
        // Hiding h2[0] above leaves it in the collection, so [1] is still the page's second h2 and
        // not a shifted one.
        js += "document.getElementsByTagName('h2')[1].style.display='none';";
        js += "document.getElementsByClassName('button-blue floatLeft mobFloatLeft skinny')[0].style.display='none';";
        // x is the div count inside main, so x-1 picks the last: with 8 divs, index 7; with no
        // divs the lookup at -1 finds nothing.
        js += "var x = main.getElementsByTagName('div').length;";
        js += "main.getElementsByTagName('div')[x-1].style.display='none';";
        js += "document.getElementsByClassName('bullet health')[0].style.display='none';";
        js += "document.getElementsByTagName('footer')[0].style.display='none';";

        this.js = js;

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The function wrapper keeps main and x out of the page's global scope; the script
                // is injected again whenever onPageFinished fires.
                webView.loadUrl("javascript:(function(){" + HealthPrizeActivity.this.js + "})()");
                dialog.dismiss();
                webView.setVisibility(View.VISIBLE);
            }
        });
        webView.loadUrl("https://www.lottery.co.uk/health-lottery/results-14-09-2019");

        setAdRequest();
        mAdView = findViewById(R.id.adView);
        // Starts the Mobile Ads SDK with the resource app id before the banner loads.
        MobileAds.initialize(this,getResources().getString(R.string.app_id));
        mAdView.loadAd(adRequest);
    }

    private void setAdRequest() {
        // The npa=1 extra, which requests non-personalized ads, is added only for
        // NON_PERSONALIZED; unknown and personalized statuses both fall to the plain builder.
        if (ConsentInformation.getInstance(this).getConsentStatus() == ConsentStatus.NON_PERSONALIZED){
            Bundle extras= new Bundle();
            extras.putString("npa","1");
            adRequest= new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }else{
            adRequest= new AdRequest.Builder().build();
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

        switch (item.getItemId()) {
            case android.R.id.home:
                // Up ends this screen directly.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
