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
import com.dalbevik.results.Past.LottoPastActivity;
import com.dalbevik.results.Prize.LottoPrizeActivity;
import com.dalbevik.results.R;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link LottoFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link LottoFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LottoFragment extends Fragment {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    /**
     * Both argument keys are private to this class, so only newInstance writes them and only
     * onCreate reads them.
     */
    private static final String ARG_PARAM2 = "param2";

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;

    /**
     * Holds the hosting activity while attached and is null otherwise. onButtonPressed checks for
     * null before calling it.
     */
    private OnFragmentInteractionListener mListener;

    AdRequest adRequest;
    WebView webView;
    ProgressDialog dialog;
    AdView mAdView;

    Button btn_past;
    Button btn_prize;

    /**
     * The script is built fresh in onCreateView and run in the page after each load finishes.
     */
    String js = "";

    public LottoFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment LottoFragment.
     */
    // TODO: Rename and change types and number of parameters
    public static LottoFragment newInstance(String param1, String param2) {
        // Arguments go into a Bundle rather than the constructor because the framework re-creates
        // fragments through the empty constructor and restores only the arguments.
        LottoFragment fragment = new LottoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are null when the fragment was built directly instead of through
        // newInstance. The two fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_lotto, container, false);

        getActivity().setTitle("Lotto");

        // The dialog cannot be cancelled by the user. It is dismissed in onPageFinished (or in
        // onDestroyView), so it stays up until the page load completes.
        dialog = ProgressDialog.show(getContext(), "Loading", "Please wait...", true);

        //https://www.lottery.co.uk/lotto/results
        webView = view.findViewById(R.id.webView);
        // The page stays hidden until the script has hidden the unwanted parts, so the full site
        // never flashes on screen.
        webView.setVisibility(View.INVISIBLE);
        // Script must be enabled, or the javascript: URL run after loading does nothing.
        webView.getSettings().setJavaScriptEnabled(true);

        // Each statement hides one element found by class, tag or id, usually by its position
        // among matches. In one script, a statement that finds no element throws, and the
        // statements after it do not run. Keep the order in mind when adding to or reordering the
        // list.
        js = "document.getElementsByClassName('signin-box')[0].style.display='none';";
        js += "var main = document.getElementsByClassName('main')[0];";
        // With x divs inside the first 'main' element, index x-1 is the last of them. For example,
        // 12 divs hide index 11.
        js += "var x = main.getElementsByTagName('div').length;";
        js += "main.getElementsByTagName('div')[x-1].style.display='none';";
        js += "document.getElementsByClassName('hf header')[0].style.display='none';";
        js += "document.getElementById('sidebarLeft').style.display='none';";
        js += "document.getElementsByClassName('abstract vPromo')[0].style.display='none';";
        js += "document.getElementsByClassName('breadcrumb')[0].style.display='none';";
        js += "document.getElementsByTagName('h1')[0].style.display='none';";
        js += "document.getElementsByTagName('h2')[0].style.display='none';";
        js += "document.getElementsByTagName('p')[0].style.display='none';";
        js += "document.getElementsByClassName('rolloverCorner')[0].style.display='none';";
        js += "document.getElementsByClassName('resultsBottom latest')[0].style.display='none';";
        js += "document.getElementsByClassName('floatRight centred paddedLight')[0].style.display='none';";
        js += "document.getElementsByClassName('floatLeft centred')[0].style.display='none';";
        js += "document.getElementsByClassName('bottomBox')[0].style.display='none';";
        js += "document.getElementsByTagName('h3')[0].style.display='none';";
        // The four results boxes are hidden one index at a time, [0] to [3], so exactly four are
        // expected on the page.
        js += "document.getElementsByClassName('resultBox withSide lottoResults')[0].style.display='none';";
        js += "document.getElementsByClassName('resultBox withSide lottoResults')[1].style.display='none';";
        js += "document.getElementsByClassName('resultBox withSide lottoResults')[2].style.display='none';";
        js += "document.getElementsByClassName('resultBox withSide lottoResults')[3].style.display='none';";
        js += "document.getElementsByClassName('notice-box fluid lotto centred')[0].style.display='none';";
        js += "document.getElementsByClassName('bullet lotto')[0].style.display='none';";
        js += "document.getElementsByTagName('footer')[0].style.display='none';";

        // onPageFinished runs once per finished load, including any navigation inside the view, so
        // the script and the visibility changes repeat each time.
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                // Script passed as a javascript: URL runs against the page already loaded.
                // Wrapping it in a function keeps its variables, main and x, out of the page's
                // global scope.
                webView.loadUrl("javascript:(function(){" + js + "})()");
                dialog.dismiss();
                webView.setVisibility(View.VISIBLE);
                // The buttons are assigned further down in this method. The callback runs only
                // after the asynchronous load, which is after onCreateView has returned, so by
                // then they are set.
                btn_past.setVisibility(View.VISIBLE);
                btn_prize.setVisibility(View.VISIBLE);
            }
        });

        webView.loadUrl("https://www.lottery.co.uk/lotto/results");

        // The ad request must exist before loadAd below, which uses the field setAdRequest
        // assigns.
        setAdRequest();
        mAdView = view.findViewById(R.id.adView);
        MobileAds.initialize(getContext(), getResources().getString(R.string.app_id));
        mAdView.loadAd(adRequest);

        btn_past = view.findViewById(R.id.pastResults);
        // The buttons stay hidden until the results page has loaded and been trimmed.
        btn_past.setVisibility(View.INVISIBLE);
        btn_past.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), LottoPastActivity.class));
            }
        });

        btn_prize = view.findViewById(R.id.prizeResults);
        btn_prize.setVisibility(View.INVISIBLE);
        btn_prize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), LottoPrizeActivity.class));
            }
        });

        return view;
    }

    /**
     * Method for set Ad request.
     */
    private void setAdRequest() {
        // With non-personalized consent, the extra "npa"="1" is attached for the AdMob adapter.
        // Any other status sends a plain request.
        ConsentInformation consentInformation = ConsentInformation.getInstance(getContext());
        if (consentInformation.getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        else
            adRequest = new AdRequest.Builder().build();
    }
    // TODO: Rename method, update argument and hook method into UI event
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to an activity that does not implement the listener fails at once instead of
        // later at the first callback.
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
        // Cleared on detach so the fragment does not keep the old activity.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        // TODO: Update argument type and name
        void onFragmentInteraction(Uri uri);
    }
}
