/*
 * Shows the UK 49's results page in a WebView, trimmed by a script, above a banner ad.
 * onCreateView shows a blocking progress dialog, hides the WebView, sets a WebViewClient and
 * starts the load, then builds and loads the ad request. When the page finishes, the client runs
 * the js script, dismisses the dialog and shows the WebView. The host activity must implement
 * OnFragmentInteractionListener, which onAttach enforces and onDetach clears.
 */
package com.dalbevik.results.Games;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.dalbevik.results.R;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link UK49sFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link UK49sFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class UK49sFragment extends Fragment {

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM2 = "param2";

    /**
     * Set from the arguments in onCreate; they stay null without arguments.
     */
    private String mParam1;
    private String mParam2;
    /**
     * Filled by setAdRequest before mAdView loads it.
     */
    AdRequest adRequest;
    AdView mAdView;

    WebView webView;
    ProgressDialog dialog;
    /**
     * Built in onCreateView before the load starts and read by onPageFinished.
     */
    String js = "";

    /**
     * Non-null only between onAttach and onDetach.
     */
    private OnFragmentInteractionListener mListener;

    public UK49sFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment UK49sFragment.
     */
    public static UK49sFragment newInstance(String param1, String param2) {
        // Passes the values through the arguments Bundle so that the empty public constructor
        // stays the only one.
        UK49sFragment fragment = new UK49sFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_uk49s, container, false);
        getActivity().setTitle("UK 49's");

        // Indeterminate and not cancelable; the client below or onDestroyView dismisses it.
        dialog = ProgressDialog.show(getContext(), "Loading", "Please wait...", true);

        webView = view.findViewById(R.id.webView);
        // Kept hidden so the untrimmed page is never shown.
        webView.setVisibility(View.INVISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);

        // Script that hides the page parts not needed in the app
        js = "document.getElementsByClassName('cookie-prefs-wrapper')[0].style.display='none';";
        js += "document.getElementsByTagName('header')[0].style.display='none';";
        js += "document.getElementsByClassName('fn-hero-wrapper-home')[0].style.display='none';";
        js += "document.getElementsByClassName('fn-menu-container fn-menu-container-sub ng-scope')[0].style.display='none';";
        js += "document.getElementsByClassName('fn-header-share')[0].style.display='none';";
        js += "document.getElementsByClassName('results-prev-day-btn')[0].style.display='none';";
        js += "document.getElementsByClassName('results-container-sort component-container-sort')[0].style.display='none';";
        js += "document.getElementsByClassName('results-container-sort component-container-sort')[0].style.display='none';";
        // These p indexes count every paragraph in the document, so paragraph 0 stays visible and
        // paragraphs 1 and 2 are hidden.
        js += "document.getElementsByTagName('p')[1].style.display='none';";
        js += "document.getElementsByTagName('p')[2].style.display='none';";
        js += "document.getElementsByClassName('footer-cards group')[0].style.display='none';";
        // If any earlier lookup finds no element, that statement throws and the lines after it,
        // including this one, are not run.
        js += "document.getElementsByTagName('footer')[0].style.display='none';";

        // Set before loadUrl so the first load triggers onPageFinished.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // The function wrapper keeps the script's names local and returns nothing, so the
                // javascript: URL changes the current page without replacing it; it runs after
                // every finished load.
                webView.loadUrl("javascript:(function(){"+ js +"})()");
                dialog.dismiss();
                webView.setVisibility(View.VISIBLE);
            }
        });

        webView.loadUrl("https://www.49s.co.uk/49s/");

        // Fills adRequest first, because loadAd below reads it.
        setAdRequest();
        mAdView = view.findViewById(R.id.adView);
        MobileAds.initialize(getContext(), getResources().getString(R.string.app_id));
        mAdView.loadAd(adRequest);

        return view;
    }

    // Set Up AdRequest for AdMob
    private void setAdRequest(){
        ConsentInformation consentInformation = ConsentInformation.getInstance(getContext());

        // Request non-personalised ads when the user chose them
        if (consentInformation.getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            // Every status other than NON_PERSONALIZED, unknown included, gets a plain request
            // without extras.
            adRequest = new AdRequest.Builder().build();
        }
    }

    /**
     * Calls the host only while attached; with mListener null it does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface fails here with a RuntimeException.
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
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Released so no reference to the detached activity remains.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
