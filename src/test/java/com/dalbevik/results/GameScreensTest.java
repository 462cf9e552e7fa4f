/*
 * Runs one pass per game: it picks the game from MainActivity's menu, then checks which fragment
 * appears, the title, the page it loads and its two optional buttons. The page load is finished by
 * hand through the WebView's client, so the test walks the screen from loading to trimmed. The
 * loading and trimmed checks come from WebScreensTest, so fragments and activities are held to the
 * same rules. A second test recreates the activity mid-load and expects the loading dialog to be
 * dismissed.
 */
package com.dalbevik.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.dalbevik.results.Games.HealthFragment;
import com.dalbevik.results.Games.IrishLottoFragment;
import com.dalbevik.results.Games.LocalLottoFragment;
import com.dalbevik.results.Games.LottoFragment;
import com.dalbevik.results.Games.PostcodeFragment;
import com.dalbevik.results.Games.SetForLifeFragment;
import com.dalbevik.results.Games.ThunderballFragment;
import com.dalbevik.results.Games.UK49sFragment;
import com.dalbevik.results.Past.HealthPastActivity;
import com.dalbevik.results.Past.IrishLottoPastActivity;
import com.dalbevik.results.Past.LocalLottoPastActivity;
import com.dalbevik.results.Past.LottoPastActivity;
import com.dalbevik.results.Past.SetForLifePastActivity;
import com.dalbevik.results.Past.ThunderballPastActivity;
import com.dalbevik.results.Prize.HealthPrizeActivity;
import com.dalbevik.results.Prize.IrishLottoPrizeActivity;
import com.dalbevik.results.Prize.LottoPrizeActivity;
import com.dalbevik.results.Prize.SetForLifePrizeActivity;
import com.dalbevik.results.Prize.ThunderballPrizeActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Each game fragment, picked from MainActivity's menu. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GameScreensTest {

    /**
     * Each run is named by the third column, the game's title, so a failure reads as the game's
     * name.
     */
    @Parameters(name = "{2}")
    public static List<Object[]> games() {
        // Columns are menu id, fragment class, expected title, expected page, past-results screen
        // and prize screen; a null screen means that game's layout must have no such button at
        // all.
        return Arrays.asList(new Object[][] {
                {R.id.lotto, LottoFragment.class, "Lotto", "https://www.lottery.co.uk/lotto/results", LottoPastActivity.class, LottoPrizeActivity.class},
                {R.id.thunderball, ThunderballFragment.class, "Thunderball", "https://www.lottery.co.uk/thunderball/results", ThunderballPastActivity.class, ThunderballPrizeActivity.class},
                {R.id.setForLife, SetForLifeFragment.class, "Set For Life", "https://www.lottery.co.uk/set-for-life/results", SetForLifePastActivity.class, SetForLifePrizeActivity.class},
                {R.id.health, HealthFragment.class, "Health Lottery", "https://www.lottery.co.uk/health-lottery/results", HealthPastActivity.class, HealthPrizeActivity.class},
                {R.id.irishLotto, IrishLottoFragment.class, "Irish Lotto", "https://www.lottery.co.uk/irish-lotto/results", IrishLottoPastActivity.class, IrishLottoPrizeActivity.class},
                {R.id.localLotto, LocalLottoFragment.class, "Local Lotto", "https://www.lottery.co.uk/local-lotto-results", LocalLottoPastActivity.class, null},
                {R.id.postcode, PostcodeFragment.class, "Postcode Lottery", "https://www.lottery.co.uk/postcode-lottery/results", null, null},
                {R.id.uk49s, UK49sFragment.class, "UK 49's", "https://www.49s.co.uk/49s/", null, null},
        });
    }

    private final int menuItem;
    private final Class<? extends Fragment> game;
    private final String title;
    private final String url;
    private final Class<?> past;
    private final Class<?> prize;

    /**
     * The runner passes each row's columns in order, so the parameter order must match the table's
     * column order.
     */
    public GameScreensTest(int menuItem, Class<? extends Fragment> game, String title, String url,
                           Class<?> past, Class<?> prize) {
        this.menuItem = menuItem;
        this.game = game;
        this.title = title;
        this.url = url;
        this.past = past;
        this.prize = prize;
    }

    @Test
    public void showsItsTrimmedPageAndItsButtonsOpenTheirScreens() throws Exception {
        // setup drives the activity through create, start and resume, so the Lotto fragment is
        // already in place before the menu click replaces it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // clickMenuItem sends the id through onOptionsItemSelected, the same path a real menu tap
        // takes.
        shadowOf(activity).clickMenuItem(menuItem);
        // The fragment transaction only runs once the main looper is idled; without this the
        // lookup below would still find the Lotto fragment.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals(game, fragment.getClass());
        assertEquals(title, activity.getTitle().toString());
        View view = fragment.getView();
        WebView webView = view.findViewById(R.id.webView);
        View pastButton = view.findViewById(R.id.pastResults);
        View prizeButton = view.findViewById(R.id.prizeResults);
        // Both buttons start hidden while the page loads and only appear once it has finished.
        Dialog dialog = WebScreensTest.assertLoading(webView, url);
        assertButton(pastButton, past, View.INVISIBLE);
        assertButton(prizeButton, prize, View.INVISIBLE);

        // A Robolectric WebView loads nothing, so the test calls onPageFinished itself to stand in
        // for the end of the load.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);

        WebScreensTest.assertTrimmed(fragment, webView, dialog);
        assertButton(pastButton, past, View.VISIBLE);
        assertButton(prizeButton, prize, View.VISIBLE);
        // getNextStartedActivity removes the intent it returns, so each click is checked against
        // its own started activity, never the previous one.
        if (past != null) {
            pastButton.performClick();
            assertEquals(past.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        if (prize != null) {
            prizeButton.performClick();
            assertEquals(prize.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void rotatingWhileLoadingClosesTheLoadingDialog() {
        // The controller is kept so the same activity can be recreated the way a rotation does it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(controller.get()).clickMenuItem(menuItem);
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the latest dialog is the one the new game opened for its page load, which
        // has not finished.
        Dialog dialog = ShadowDialog.getLatestDialog();

        controller.recreate();

        // A dialog still showing after its activity is destroyed would leak its window.
        assertFalse(dialog.isShowing());
    }

    /**
     * With no screen to open, the button must be absent from the layout (null); otherwise it must
     * exist and have the given visibility.
     */
    private static void assertButton(View button, Class<?> opens, int visibility) {
        if (opens == null) {
            assertNull(button);
        } else {
            assertEquals(visibility, button.getVisibility());
        }
    }
}
