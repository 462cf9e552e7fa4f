/*
 * Runs one pass per past-results or prize-breakdown activity: it checks the title and the page
 * that loads, finishes the load by hand, then expects the page trimmed and shown and Up to close
 * the screen. A second test recreates the screen mid-load and expects its loading dialog to be
 * dismissed. The two static helpers hold the loading and trimmed rules; GameScreensTest uses them
 * for fragments as well.
 */
package com.dalbevik.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbevik.results.Past.EuroMillionsPastActivity;
import com.dalbevik.results.Past.HealthPastActivity;
import com.dalbevik.results.Past.IrishLottoPastActivity;
import com.dalbevik.results.Past.LocalLottoPastActivity;
import com.dalbevik.results.Past.LottoPastActivity;
import com.dalbevik.results.Past.SetForLifePastActivity;
import com.dalbevik.results.Past.ThunderballPastActivity;
import com.dalbevik.results.Prize.EuroMillionsPrizeActivity;
import com.dalbevik.results.Prize.HealthPrizeActivity;
import com.dalbevik.results.Prize.IrishLottoPrizeActivity;
import com.dalbevik.results.Prize.LottoPrizeActivity;
import com.dalbevik.results.Prize.SetForLifePrizeActivity;
import com.dalbevik.results.Prize.ThunderballPrizeActivity;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The past-results and prize-breakdown screens. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class WebScreensTest {

    /**
     * Each run is named by the second column, the screen's title.
     */
    @Parameters(name = "{1}")
    public static List<Object[]> screens() {
        // Columns are activity class, expected title and expected page; the constructor takes them
        // in this order.
        return Arrays.asList(new Object[][] {
                {EuroMillionsPastActivity.class, "EuroMillions - Past Results", "https://www.lottery.co.uk/euromillions/results/past"},
                {HealthPastActivity.class, "Health Lottery - Past Results", "https://www.lottery.co.uk/health-lottery/results/past"},
                {IrishLottoPastActivity.class, "Irish Lotto - Past Results", "https://www.lottery.co.uk/irish-lotto/results/past"},
                {LocalLottoPastActivity.class, "Local Lotto - Past Results", "https://www.lottery.co.uk/local-lotto-results"},
                {LottoPastActivity.class, "Lotto - Past Results", "https://www.lottery.co.uk/lotto/results/past"},
                {SetForLifePastActivity.class, "Set For Life - Past Results", "https://www.lottery.co.uk/set-for-life/results/past"},
                {ThunderballPastActivity.class, "Thunderball - Past Results", "https://www.lottery.co.uk/thunderball/results/past"},
                {EuroMillionsPrizeActivity.class, "EuroMillions - Prize Breakdown", "https://www.lottery.co.uk/euromillions/results-10-09-2019"},
                {HealthPrizeActivity.class, "Health Lottery - Prize Breakdown", "https://www.lottery.co.uk/health-lottery/results-14-09-2019"},
                {IrishLottoPrizeActivity.class, "Irish Lotto - Prize Breakdown", "https://www.lottery.co.uk/irish-lotto/results-11-09-2019"},
                {LottoPrizeActivity.class, "Lotto - Prize Breakdown", "https://www.lottery.co.uk/lotto/results-07-09-2019"},
                {SetForLifePrizeActivity.class, "Set For Life - Prize Breakdown", "https://www.lottery.co.uk/set-for-life/results-12-09-2019"},
                {ThunderballPrizeActivity.class, "Thunderball - Prize Breakdown", "https://www.lottery.co.uk/thunderball/results-11-09-2019"},
        });
    }

    private final Class<? extends AppCompatActivity> screen;
    private final String title;
    private final String url;

    public WebScreensTest(Class<? extends AppCompatActivity> screen, String title, String url) {
        this.screen = screen;
        this.title = title;
        this.url = url;
    }

    @Test
    public void showsItsTrimmedPageAndUpClosesIt() throws Exception {
        // setup runs onCreate through onResume, so by now the page load has started and the
        // loading dialog is up.
        AppCompatActivity activity = Robolectric.buildActivity(screen).setup().get();

        assertEquals(title, activity.getTitle().toString());
        WebView webView = activity.findViewById(R.id.webView);
        Dialog dialog = assertLoading(webView, url);

        // A Robolectric WebView never finishes a load, so the test calls the installed client's
        // onPageFinished itself.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);

        assertTrimmed(activity, webView, dialog);
        // The home id is the Up arrow; the screen is expected to finish itself rather than leave
        // it to the default handling.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rotatingWhileLoadingClosesTheLoadingDialog() {
        ActivityController<? extends AppCompatActivity> controller = Robolectric.buildActivity(screen).setup();
        // No load has finished, so the latest dialog is still the loading one the screen opened
        // during setup.
        Dialog dialog = ShadowDialog.getLatestDialog();

        // recreate destroys the activity as a rotation would; the dialog has to be dismissed with
        // it.
        controller.recreate();

        assertFalse(dialog.isShowing());
    }

    /** The page is loading: WebView hidden with JavaScript on, its URL loaded, dialog up. */
    static Dialog assertLoading(WebView webView, String url) {
        // The WebView stays hidden while loading, so the untrimmed page is never shown.
        assertEquals(View.INVISIBLE, webView.getVisibility());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // Whatever dialog was shown last must be a ProgressDialog and still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
        return dialog;
    }

    /** After onPageFinished: the screen's script ran as a javascript: URL, dialog gone, page shown. */
    static void assertTrimmed(Object screen, WebView webView, Dialog dialog) throws Exception {
        // The script is read from a field named js declared on the screen's own class; an
        // inherited field would not be found, and setAccessible lets a private field be read.
        Field js = screen.getClass().getDeclaredField("js");
        js.setAccessible(true);
        // An empty script would still pass the URL check below, so it is ruled out first.
        assertFalse(((String) js.get(screen)).isEmpty());
        // The script has to run as an immediately invoked function in a javascript: URL; loading
        // that URL makes it the WebView's last loaded URL in place of the page.
        assertEquals("javascript:(function(){" + js.get(screen) + "})()", shadowOf(webView).getLastLoadedUrl());
        // The dialog must be dismissed and the WebView shown only once the script has been sent,
        // so the page never appears untrimmed.
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, webView.getVisibility());
    }
}
