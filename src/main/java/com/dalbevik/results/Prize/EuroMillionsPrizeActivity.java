/*
 * Shows a prize breakdown by loading a fixed results page into a WebView, hiding most of that page
 * with injected JavaScript, and showing a banner ad below it. onCreate builds the hiding script,
 * stores it in the js field, and registers a WebViewClient. That client's onPageFinished runs the
 * script, dismisses the progress dialog and reveals the WebView. setAdRequest must run before
 * loadAd, because it fills the adRequest field that loadAd reads. The Up arrow enabled in onCreate
 * is handled in onOptionsItemSelected, which closes the screen.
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

public class EuroMillionsPrizeActivity extends AppCompatActivity {

    AdView mAdView;
    AdRequest adRequest;

    WebView webView;
    ProgressDialog dialog;
    /**
     * Holds the finished hiding script once onCreate has built it; the page-finished callback
     * reads it from here, not from the local variable of the same name.
     */
    String js = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_euro_millions_prize);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so this returns it; the Up arrow
        // shown here reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("EuroMillions - Prize Breakdown");

        // Indeterminate dialog stays up until the first onPageFinished; if the page never finishes,
        // onDestroy dismisses it.
        dialog = ProgressDialog.show(this, "Loading", "Please wait...", true);
        webView = findViewById(R.id.webView);
        // Stays invisible until onPageFinished, so the page only appears once the hiding script
        // has been queued.
        webView.setVisibility(View.INVISIBLE);
        // The javascript: URL loaded in onPageFinished only runs with JavaScript enabled.
        webView.getSettings().setJavaScriptEnabled(true);

        // Script run after loading to hide parts of the page
        String js="";
        // Each statement takes the first match by index and assumes it exists; if a lookup finds
        // nothing, that statement throws and every statement after it is skipped, so their order
        // matters.
        js += "document.getElementsByClassName('signin-box')[0].style.display='none';";
        js += "document.getElementsByClassName('hf header')[0].style.display='none';";
        js += "document.getElementById('sidebarLeft').style.display='none';";
        js += "document.getElementsByClassName('abstract vPromo')[0].style.display='none';";
        js += "document.getElementsByTagName('h1')[0].style.display='none';";
        js += "document.getElementsByClassName('breadcrumb')[0].style.display='none';";
        js += "var main = document.getElementsByClassName('main')[0];";
        js += "main.getElementsByTagName('p')[0].style.display='none';";
        js += "document.getElementsByClassName('table euromillions')[0].style.display='none';";
        js += "document.getElementsByClassName('abstract euromillionsBox nextBox')[0].style.display='none';";
        js += "document.getElementsByTagName('h2')[0].style.display='none';";
        js += "document.getElementsByClassName('button-blue floatLeft mobFloatLeft skinny')[0].style.display='none';";
        js += "document.getElementsByClassName('button-blue floatRight mobFloatRight skinny')[0].style.display='none';";
        // x counts the div elements inside main, so x-1 is the last of them: with 12 divs, index
        // 11 is hidden; with none, x is 0 and the lookup at -1 finds nothing.
        js += "var x = main.getElementsByTagName('div').length;";
        js += "main.getElementsByTagName('div')[x-1].style.display='none';";
        js += "document.getElementsByClassName('bullet euromillions')[0].style.display='none';";
        js += "document.getElementsByTagName('footer')[0].style.display='none';";

        this.js = js;

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Wrapping the script in a function keeps main and x local to it rather than page
                // globals; this runs on every onPageFinished call, not only the first.
                webView.loadUrl("javascript:(function(){" + EuroMillionsPrizeActivity.this.js + "})()");
                dialog.dismiss();
                webView.setVisibility(View.VISIBLE);
            }
        });
        webView.loadUrl("https://www.lottery.co.uk/euromillions/results-10-09-2019");

        setAdRequest();
        mAdView = findViewById(R.id.adView);
        // Initializes the Mobile Ads SDK with the app id from resources before the banner's first
        // load.
        MobileAds.initialize(this,getResources().getString(R.string.app_id));
        mAdView.loadAd(adRequest);
    }

    private void setAdRequest() {
        // Only an explicit NON_PERSONALIZED status adds the npa=1 extra, which asks AdMob for
        // non-personalized ads; every other status, including unknown, gets a plain request.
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
                // Up closes this screen rather than starting a parent activity.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
