/*
 * Shows the Thunderball results page in a WebView, trimmed by a script, with a banner ad and two
 * buttons that open the past-results and prize screens. onCreateView does all the setup. It shows
 * a blocking progress dialog and keeps the WebView and both buttons invisible. It then starts the
 * page load and requests the ad. When the page finishes, the WebViewClient runs the js script,
 * dismisses the dialog and reveals the WebView and buttons. The host activity must implement
 * OnFragmentInteractionListener, which onAttach checks and onDetach clears.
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
import com.dalbevik.results.Past.ThunderballPastActivity;
import com.dalbevik.results.Prize.ThunderballPrizeActivity;
import com.dalbevik.results.R;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link ThunderballFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link ThunderballFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ThunderballFragment extends Fragment {

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String ARG_PARAM2 = "param2";

    /**
     * Filled from the arguments in onCreate; they stay null when the fragment was built with the
     * plain constructor.
     */
    private String mParam1;
    private String mParam2;

    WebView webView;
    ProgressDialog dialog;
    Button btn_past;
    Button btn_prize;
    /**
     * Built in onCreateView and read later by onPageFinished, so it is complete before any page
     * can finish loading.
     */
    String js = "";

    /**
     * Built by setAdRequest, which has to run before mAdView.loadAd reads it.
     */
    AdRequest adRequest;
    AdView mAdView;

    /**
     * Holds the host activity from onAttach until onDetach, so it is non-null only while attached.
     */
    private OnFragmentInteractionListener mListener;

    public ThunderballFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ThunderballFragment.
     */
    public static ThunderballFragment newInstance(String param1, String param2) {
        // Arguments travel in a Bundle because the fragment keeps its empty public constructor;
        // the Bundle set here is what getArguments returns in onCreate.
        ThunderballFragment fragment = new ThunderballFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the fragment was made with the plain constructor; both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_thunderball, container, false);
        getActivity().setTitle("Thunderball");
        // Indeterminate and not cancelable, so it stays until onPageFinished or onDestroyView
        // dismisses it.
        dialog = ProgressDialog.show(getContext(), "Loading", "Please wait...", true);

        webView = view.findViewById(R.id.webView);
        // Hidden so the untrimmed page never shows; it becomes visible only after the script has
        // run.
        webView.setVisibility(View.INVISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);

        // Script that hides the page parts not needed in the app
        js = "document.getElementsByClassName('signin-box')[0].style.display='none';";
        // With x divs inside main, index x-1 picks the last one; this lookup is scoped to main,
        // while the others search the whole document.
        js += "var main = document.getElementsByClassName('main')[0];";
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
        js += "document.getElementsByClassName('floatRight centred paddedLight')[0].style.display='none';";
        js += "document.getElementsByClassName('floatLeft centred')[0].style.display='none';";
        js += "document.getElementsByClassName('bottomBox')[0].style.display='none';";
        js += "document.getElementsByTagName('h3')[0].style.display='none';";
        // The four 'resultBox withSide' matches are hidden by index 0 to 3; if a lookup finds no
        // element, the statement throws and every statement after it in the script is skipped.
        js += "document.getElementsByClassName('resultBox withSide')[0].style.display='none';";
        js += "document.getElementsByClassName('resultBox withSide')[1].style.display='none';";
        js += "document.getElementsByClassName('resultBox withSide')[2].style.display='none';";
        js += "document.getElementsByClassName('resultBox withSide')[3].style.display='none';";
        js += "document.getElementsByClassName('notice-box fluid thunderball centred')[0].style.display='none';";
        js += "document.getElementsByClassName('bullet thunderball')[0].style.display='none';";
        js += "document.getElementsByTagName('footer')[0].style.display='none';";

        // The client is set before loadUrl so that the first load already reports onPageFinished.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Wrapping the script in a function keeps its var declarations local, and since
                // the function returns nothing the javascript: URL runs it in the current page
                // without navigating away; it runs again after every finished load.
                webView.loadUrl("javascript:(function(){"+ js +"})()");
                dialog.dismiss();
                webView.setVisibility(View.VISIBLE);
                // btn_past and btn_prize are assigned further down in onCreateView, but this
                // callback only runs after onCreateView has returned, so both are set by then.
                btn_past.setVisibility(View.VISIBLE);
                btn_prize.setVisibility(View.VISIBLE);
            }
        });

        webView.loadUrl("https://www.lottery.co.uk/thunderball/results");

        // Fills adRequest before loadAd below uses it.
        setAdRequest();
        mAdView = view.findViewById(R.id.adView);
        MobileAds.initialize(getContext(), getResources().getString(R.string.app_id));
        mAdView.loadAd(adRequest);

        btn_past = view.findViewById(R.id.pastResults);
        // Hidden until the page has loaded, in step with the WebView.
        btn_past.setVisibility(View.INVISIBLE);
        btn_past.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the past-results screen as a new activity; the Intent carries no extras.
                startActivity(new Intent(getContext(), ThunderballPastActivity.class));
            }
        });

        btn_prize = view.findViewById(R.id.prizeResults);
        btn_prize.setVisibility(View.INVISIBLE);
        btn_prize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ThunderballPrizeActivity.class));
            }
        });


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
            // Any status other than NON_PERSONALIZED, including an unknown one, gets a plain
            // request with no extras.
            adRequest = new AdRequest.Builder().build();
        }
    }

    /**
     * Forwards the Uri to the host only while attached; with mListener null the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws a RuntimeException when the host does not implement the interface, so a wrong
        // host fails at attach time.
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
        // Dropped so the fragment keeps no reference to the detached activity; onButtonPressed
        // then becomes a no-op.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the Uri passed through onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }
}
