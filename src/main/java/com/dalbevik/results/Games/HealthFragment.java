/*
 * Shows a lottery results web page inside a WebView, hides parts of the page with injected
 * JavaScript, and adds a banner ad plus two buttons that open separate past-results and prize
 * activities. onCreateView does all the setup: it shows a blocking progress dialog, keeps the
 * WebView and buttons invisible, then starts both the page load and the ad request. When
 * onPageFinished fires, the script runs, the dialog is dismissed and the hidden views appear.
 * Whether the ad is personalized depends on the stored consent status. The host activity must
 * implement the nested listener interface; onAttach enforces this and onDetach releases it.
 */
package com.dalbevik.results.Games;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.dalbevik.results.Past.HealthPastActivity;
import com.dalbevik.results.Prize.HealthPrizeActivity;
import com.dalbevik.results.R;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link HealthFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class HealthFragment extends Fragment {

    /**
     * Host activity, cast in onAttach; it is null before attach and again after onDetach, which is
     * why onButtonPressed checks it.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;


    /**
     * Assigned in onCreateView and read later by the WebViewClient callback and by onDestroyView,
     * so these have to be fields rather than locals.
     */
    WebView webView;
    ProgressDialog dialog;
    /**
     * Script that onPageFinished injects; onCreateView starts it again with plain assignment, so a
     * recreated view does not append to an old copy.
     */
    String js = "";
    AdRequest adRequest;
    AdView mAdView;
    Button btn_past, btn_prize;

    public HealthFragment() {
        // Required empty public constructor
    }


    /**
     * Stores both values in the arguments bundle rather than in fields, because the fragment
     * framework restores arguments on re-creation, while the new instance comes from the empty
     * constructor.
     */
    public static HealthFragment newInstance(String param1, String param2) {
        HealthFragment fragment = new HealthFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the plain constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_health, container, false);
        // Sets the host activity's title each time this view is created, replacing whatever the
        // previous screen set.
        getActivity().setTitle("Health Lottery");
        // The dialog stays up until onPageFinished dismisses it, or onDestroyView closes it with
        // the view.
        dialog = ProgressDialog.show(getContext(), "Loading", "Please wait...", true);

        webView = view.findViewById(R.id.webView);
        // Kept invisible until the script has run, so the page is never shown with its header,
        // sidebar and other removed parts still visible.
        webView.setVisibility(View.INVISIBLE);
        // The later javascript: URL injection needs this; with JavaScript off, the script would
        // not run.
        webView.getSettings().setJavaScriptEnabled(true);
        // Each statement hides one element by setting display to none, and an index picks the nth
        // match in document order. If a lookup finds nothing, the resulting TypeError ends the
        // whole function, so every element after it stays visible.
        js = "document.getElementsByClassName('signin-box')[0].style.display='none';";
        js += "var main = document.getElementsByClassName('main')[0];";
        // x counts every div nested anywhere inside main, so index x-1 is the last one in document
        // order; with 40 divs, div 39 is hidden.
        js += "var x = main.getElementsByTagName('div').length;";
        js += "main.getElementsByTagName('div')[x-1].style.display='none';";
        js += "document.getElementsByClassName('hf header')[0].style.display='none';";
        js += "document.getElementById('sidebarLeft').style.display='none';";
        js += "document.getElementsByClassName('abstract vPromo')[0].style.display='none';";
        js += "document.getElementsByClassName('breadcrumb')[0].style.display='none';";
        js += "document.getElementsByTagName('h1')[0].style.display='none';";
        js += "document.getElementsByTagName('h2')[0].style.display='none';";
        js += "document.getElementsByTagName('p')[0].style.display='none';";
        js += "document.getElementsByClassName('resultsBottom latest')[0].style.display='none';";
        js += "document.getElementsByTagName('h3')[0].style.display='none';";
        // Indexes 0 to 3 hide the first four result boxes of this class; a fifth or later box
        // stays visible.
        js += "document.getElementsByClassName('resultBox withSide lottoResults')[0].style.display='none';";
        js += "document.getElementsByClassName('resultBox withSide lottoResults')[1].style.display='none';";
        js += "document.getElementsByClassName('resultBox withSide lottoResults')[2].style.display='none';";
        js += "document.getElementsByClassName('resultBox withSide lottoResults')[3].style.display='none';";
        js += "document.getElementsByClassName('notice-box fluid health centred')[0].style.display='none';";
        js += "document.getElementsByClassName('bullet health')[0].style.display='none';";
        js += "document.getElementsByTagName('footer')[0].style.display='none';";


        // Once any client is set, links load inside this WebView, and onPageFinished runs again
        // for each page, running the script and the dismiss again.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

                // Wrapping the statements in a function keeps var main and var x local instead of
                // adding them to the page's globals; a javascript: URL runs the code in the page
                // already loaded.
                webView.loadUrl("javascript:(function(){" + js + "})()");

                //hide loading dialog
                dialog.dismiss();

                //show webview and buttons
                webView.setVisibility(View.VISIBLE);
                // The buttons are assigned further down in onCreateView, but this callback runs on
                // the main thread only after onCreateView returns, so they are set by then.
                btn_past.setVisibility(View.VISIBLE);
                btn_prize.setVisibility(View.VISIBLE);
            }
        });

        // The load starts only after the client is set, so the finish callback cannot be missed.
        webView.loadUrl("https://www.lottery.co.uk/health-lottery/results");

        //banner ad stuff
        setAdRequest();
        mAdView = view.findViewById(R.id.adView);
        // The SDK is initialized with the app id before the banner's first request.
        MobileAds.initialize(getContext(), getResources().getString(R.string.app_id));
        mAdView.loadAd(adRequest);

        //past button set up
        btn_past = view.findViewById(R.id.pastResults);
        // Stays hidden, like the WebView, until onPageFinished shows it.
        btn_past.setVisibility(view.INVISIBLE);
        btn_past.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Explicit intent that opens the past-results activity in this app, with no
                // extras.
                Intent past = new Intent(getContext(), HealthPastActivity.class);
                startActivity(past);
            }
        });

        //prize button set up
        btn_prize = view.findViewById(R.id.prizeResults);
        btn_prize.setVisibility(view.INVISIBLE);
        btn_prize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent prize = new Intent(getContext(), HealthPrizeActivity.class);
                startActivity(prize);
            }
        });

        return view;
    }

    /**
     * Rebuilds adRequest from the consent SDK's stored status; it must run before loadAd reads the
     * field.
     */
    private void setAdRequest(){
        ConsentStatus status =  ConsentInformation.getInstance(getContext()).getConsentStatus();

        // Only NON_PERSONALIZED adds the npa=1 extra, which the AdMob adapter sends as a request
        // for non-personalized ads; every other status, including unknown, gets a plain request.
        if(status == ConsentStatus.NON_PERSONALIZED){
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }
    }

    /**
     * Passes the uri to the host, and does nothing while no listener is attached, such as after
     * onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the interface makes attach fail at once with a RuntimeException, instead
        // of failing later at first use.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroyView() {
        // The dialog lives in the activity's window, so it goes with this view.
        dialog.dismiss();
        // The dialog is dismissed first, while the fragment still has its view.
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared after the parent's detach, so the fragment keeps no reference to the old
        // activity.
        mListener = null;
    }


    /**
     * Contract the host activity has to implement; onAttach checks it and stores the host as
     * mListener.
     */
    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);
    }
}
