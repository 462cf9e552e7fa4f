/*
 * Checks MainActivity's start screen and menu, the activities its menu opens directly, and the
 * contract between game fragments and their host. The host tests attach each game to an activity
 * by hand: one that lacks the listener interfaces must make the attach fail, and one that records
 * callbacks must receive a Uri only while the fragment is attached. The recording host subclasses
 * MainActivity, so it is a valid host for every game.
 */
package com.dalbevik.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.Menu;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.dalbevik.results.Games.HealthFragment;
import com.dalbevik.results.Games.IrishLottoFragment;
import com.dalbevik.results.Games.LocalLottoFragment;
import com.dalbevik.results.Games.LottoFragment;
import com.dalbevik.results.Games.PostcodeFragment;
import com.dalbevik.results.Games.SetForLifeFragment;
import com.dalbevik.results.Games.ThunderballFragment;
import com.dalbevik.results.Games.UK49sFragment;
import com.dalbevik.results.Past.EuroMillionsPastActivity;
import com.dalbevik.results.Past.FreeLotteryDailyPastActivity;
import com.dalbevik.results.Prize.EuroMillionsPrizeActivity;
import com.dalbevik.results.Prize.FreeLotteryDailyPrizeActivity;
import com.dalbevik.results.Prize.LocalLottoPrizeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

/** The start, the layout-only screens and the fragments' host check. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsLottoFirstAndMenusEveryGameAndScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The fragment is found because setup already ran the first transaction; Lotto is the only
        // game added without a menu click.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof LottoFragment);
        assertEquals("Lotto", activity.getTitle().toString());
        // The test builds a menu of its own and feeds it to onCreateOptionsMenu, so it reads
        // exactly what this activity inflates.
        Menu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        List<String> items = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            items.add(menu.getItem(i).getTitle().toString());
        }
        // The expected list mirrors the menu resource's order: the eight games, then the five
        // screens reached only from the menu.
        assertEquals(Arrays.asList("Lotto", "Thunderball", "Set For Life", "Health Lottery", "Irish Lotto",
                "Local Lotto", "Postcode Lottery", "UK 49's", "EuroMillions - Past Results",
                "EuroMillions - Prize Breakdown", "Free Lottery Daily - Past Results",
                "Free Lottery Daily - Prize Breakdown", "Local Lotto - Prize Breakdown"), items);
    }

    @Test
    public void menuOpensTheScreensNoGameOpens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The two arrays are paired by index: each menu id must start the screen in the same
        // position.
        int[] items = {R.id.euroMillionsPast, R.id.euroMillionsPrize, R.id.freeLotteryDailyPast,
                R.id.freeLotteryDailyPrize, R.id.localLottoPrize};
        Class<?>[] screens = {EuroMillionsPastActivity.class, EuroMillionsPrizeActivity.class,
                FreeLotteryDailyPastActivity.class, FreeLotteryDailyPrizeActivity.class, LocalLottoPrizeActivity.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(activity).clickMenuItem(items[i]);
            // getNextStartedActivity consumes the intent, so each pass of the loop sees only the
            // activity its own click started.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void layoutOnlyScreensOpen() {
        // These screens are only expected to reach RESUMED without throwing; nothing in them is
        // checked beyond that.
        assertEquals(Lifecycle.State.RESUMED, Robolectric.buildActivity(FreeLotteryDailyPastActivity.class).setup().get().getLifecycle().getCurrentState());
        assertEquals(Lifecycle.State.RESUMED, Robolectric.buildActivity(FreeLotteryDailyPrizeActivity.class).setup().get().getLifecycle().getCurrentState());
        assertEquals(Lifecycle.State.RESUMED, Robolectric.buildActivity(LocalLottoPrizeActivity.class).setup().get().getLifecycle().getCurrentState());
    }

    /**
     * Fresh instances on each call, because a fragment that has been attached to one host cannot
     * simply be reused in another test.
     */
    private static List<Fragment> games() {
        return Arrays.asList(new LottoFragment(), new ThunderballFragment(), new SetForLifeFragment(),
                new HealthFragment(), new IrishLottoFragment(), new LocalLottoFragment(), new PostcodeFragment(),
                new UK49sFragment());
    }

    @Test
    public void gamesRefuseAHostWithoutTheirListener() {
        // This activity implements none of the game listeners, so it serves as a host that every
        // game must reject.
        FreeLotteryDailyPastActivity host = Robolectric.buildActivity(FreeLotteryDailyPastActivity.class).setup().get();
        for (Fragment game : games()) {
            try {
                // Adding with no container runs the attach without a view; commitNow makes it run
                // at once, so the exception is thrown inside this try.
                host.getSupportFragmentManager().beginTransaction().add(game, null).commitNow();
                fail(game + " attached to a host without its listener");
            } catch (RuntimeException expected) {
                // Only the end of the message is checked, so each game can start it with its own
                // text.
                assertTrue(expected.getMessage().endsWith("must implement OnFragmentInteractionListener"));
            }
        }
    }

    /** Records what the fragments hand on; MainActivity itself does nothing with it. */
    public static class RecordingHost extends MainActivity {
        /**
         * Null until a fragment calls back; each call overwrites it with the latest Uri.
         */
        Uri received;

        @Override
        public void onFragmentInteraction(Uri uri) {
            received = uri;
        }
    }

    @Test
    public void gamesHandUrisToTheirHostOnlyWhileAttached() throws Exception {
        RecordingHost host = Robolectric.buildActivity(RecordingHost.class).setup().get();
        for (Fragment game : games()) {
            host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, game).commitNow();
            Uri attached = Uri.parse("results://" + game.getClass().getSimpleName());
            // onButtonPressed is looked up by reflection because the games share no common type;
            // it has to be public with a single Uri parameter.
            game.getClass().getMethod("onButtonPressed", Uri.class).invoke(game, attached);
            // assertSame checks that the host got the very Uri object passed in, not an equal
            // copy.
            assertSame(attached, host.received);

            // commitNow detaches the fragment at once, so the next call happens with no host.
            host.getSupportFragmentManager().beginTransaction().remove(game).commitNow();
            // A call after removal must neither reach the host nor throw; a throw here would
            // surface as an InvocationTargetException and fail the test.
            game.getClass().getMethod("onButtonPressed", Uri.class).invoke(game, Uri.parse("results://detached"));
            // The field still holds the earlier Uri, so the detached call was dropped.
            assertSame(attached, host.received);
        }
    }
}
