/*
 * Activity that shows the EuroMillions past-results page in a WebView, trimmed by a script, with a
 * banner ad and an up button in the toolbar. onCreate sets up the toolbar and shows a blocking
 * progress dialog. It keeps the WebView hidden until the WebViewClient's onPageFinished has run
 * the js script. The ad request is built from the stored consent status before the banner loads
 * it.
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

public class EuroMillionsPastActivity extends AppCompatActivity {

    WebView webView;
    ProgressDialog dialog;

    /**
     * Completed in onCreate before loading starts and read by onPageFinished.
     */
    String js = "";

    AdRequest adRequest;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_euro_millions_past);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar was just set as the action bar, so this is non-null; pressing the arrow
        // arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("EuroMillions - Past Results");

        // Not cancelable; it stays up until onPageFinished or onDestroy dismisses it.
        dialog = ProgressDialog.show(this, "Loading", "Please wait...", true);

        webView = findViewById(R.id.webView);
        webView.setVisibility(View.INVISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);

        // Script that hides the page parts not needed in the app
        js = "document.getElementsByClassName('signin-box')[0].style.display='none';";
        js += "document.getElementsByTagName('h1')[0].style.display='none';";
        js += "var main = document.getElementsByClassName('main')[0];";
        // Counting main's divs puts the last one at index x-1; the two p lookups after it are also
        // scoped to main, unlike the document-wide ones.
        js += "var x = main.getElementsByTagName('div').length;";
        js += "main.getElementsByTagName('div')[x-1].style.display='none';";
        js += "main.getElementsByTagName('p')[0].style.display='none';";
        js += "main.getElementsByTagName('p')[1].style.display='none';";
        js += "document.getElementsByClassName('hf header')[0].style.display='none';";
        js += "document.getElementById('sidebarLeft').style.display='none';";
        js += "document.getElementsByClassName('abstract vPromo')[0].style.display='none';";
        js += "document.getElementsByClassName('breadcrumb')[0].style.display='none';";
        js += "document.getElementsByClassName('Title2')[0].style.display='none';";
        js += "document.getElementsByClassName('bullet euromillions fluid')[0].style.display='none';";
        // Both 'bullet euromillions fluid' blocks are hidden; a missing match throws and skips the
        // footer statement after it.
        js += "document.getElementsByClassName('bullet euromillions fluid')[1].style.display='none';";
        js += "document.getElementsByTagName('footer')[0].style.display='none';";

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // The wrapping function returns nothing, so the javascript: URL edits the loaded
                // page without navigating; it runs after every finished load.
                webView.loadUrl("javascript:(function(){"+ js +"})()");
                dialog.dismiss();
                webView.setVisibility(View.VISIBLE);

            }
        });

        webView.loadUrl("https://www.lottery.co.uk/euromillions/results/past");

        // Builds adRequest before loadAd reads it.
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
            // Any other consent status, unknown included, gets a plain request.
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
            // Up just finishes this activity and returns to its launcher; other items go to the
            // superclass.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
