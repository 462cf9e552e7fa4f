/*
 * Shows the Set For Life prize breakdown by loading a fixed results page into a WebView, hiding
 * most of it with an injected script, and showing a banner ad. onCreate builds the hiding script
 * into the js field and attaches a WebViewClient. When the page finishes, that client runs the
 * script, dismisses the progress dialog and reveals the WebView. setAdRequest fills adRequest,
 * which loadAd needs, so it runs first. Up is handled by finishing the activity.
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

public class SetForLifePrizeActivity extends AppCompatActivity {

    AdView mAdView;
    AdRequest adRequest;

    WebView webView;
    ProgressDialog dialog;
    /**
     * Holds the complete script after onCreate builds it; the page-finished callback takes it from
     * here.
     */
    String js = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_for_life_prize);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Valid because the toolbar was installed just above; the Up arrow shown here is handled
        // in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Set For Life - Prize Breakdown");

        // Indeterminate dialog stays up until the first onPageFinished; a page that never finishes
        // leaves it showing until onDestroy.
        dialog = ProgressDialog.show(this, "Loading", "Please wait...", true);
        webView = findViewById(R.id.webView);
        // Kept hidden until onPageFinished queues the script and then shows it.
        webView.setVisibility(View.INVISIBLE);
        // JavaScript must be enabled for the javascript: URL used after page load.
        webView.getSettings().setJavaScriptEnabled(true);

        // Script run after loading to hide parts of the page
        String js="";
        // Every statement assumes its indexed match exists; an empty lookup throws and skips all
        // remaining statements, which makes their order significant.
        js += "document.getElementsByClassName('signin-box')[0].style.display='none';";
        js += "document.getElementsByClassName('hf header')[0].style.display='none';";
        js += "document.getElementById('sidebarLeft').style.display='none';";
        js += "document.getElementsByClassName('abstract vPromo')[0].style.display='none';";
        js += "document.getElementsByTagName('h1')[0].style.display='none';";
        js += "document.getElementsByClassName('breadcrumb')[0].style.display='none';";
        js += "var main = document.getElementsByClassName('main')[0];";
        js += "main.getElementsByTagName('p')[0].style.display='none';";
        js += "document.getElementsByTagName('h2')[0].style.display='none';";
        js += "document.getElementsByClassName('table setForLife')[0].style.display='none';";
        // Elements hidden earlier stay in their collections, so h2[1] is still the second h2, and
        // p[1] and p[2] below are main's second and third paragraphs.
        js += "document.getElementsByTagName('h2')[1].style.display='none';";
        js += "main.getElementsByTagName('p')[1].style.display='none';";
        js += "main.getElementsByTagName('p')[2].style.display='none';";
        js += "document.getElementsByClassName('button-blue floatLeft mobFloatLeft skinny')[0].style.display='none';";
        // x is main's div count, so x-1 is the last div: 6 divs give index 5; with none, x is 0
        // and the lookup at -1 finds nothing.
        js += "var x = main.getElementsByTagName('div').length;";
        js += "main.getElementsByTagName('div')[x-1].style.display='none';";
        js += "document.getElementsByClassName('bullet setForLife')[0].style.display='none';";
        js += "document.getElementsByTagName('footer')[0].style.display='none';";

        this.js = js;

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Wrapping in a function keeps main and x local; every onPageFinished call injects
                // the script again.
                webView.loadUrl("javascript:(function(){" + SetForLifePrizeActivity.this.js + "})()");
                dialog.dismiss();
                webView.setVisibility(View.VISIBLE);
            }
        });
        webView.loadUrl("https://www.lottery.co.uk/set-for-life/results-12-09-2019");

        setAdRequest();
        mAdView = findViewById(R.id.adView);
        // Initializes the Mobile Ads SDK from the resource app id before loading the banner.
        MobileAds.initialize(this,getResources().getString(R.string.app_id));
        mAdView.loadAd(adRequest);
    }

    private void setAdRequest() {
        // The npa=1 extra, which requests non-personalized ads, is added only for
        // NON_PERSONALIZED; unknown or personalized consent gets the default request.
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
                // Up closes this screen instead of navigating to a parent.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
