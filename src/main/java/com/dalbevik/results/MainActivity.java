/*
 * Hosts the game screens: on first creation it puts a LottoFragment into the window's content
 * container, and each game item of the options menu replaces whatever fragment is there with a
 * fresh one of that game. The other menu items start separate activities for screens that no game
 * fragment links to. Every fragment goes through show, so the content container holds one game at
 * a time. The class implements each game fragment's listener interface because the games refuse a
 * host without it, as MainActivityTest checks.
 */
package com.dalbevik.results;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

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

/**
 * Launcher activity: hosts one game fragment at a time, Lotto first; the options menu switches
 * the game and opens the screens that no game fragment opens.
 */
public class MainActivity extends AppCompatActivity implements
        LottoFragment.OnFragmentInteractionListener,
        ThunderballFragment.OnFragmentInteractionListener,
        SetForLifeFragment.OnFragmentInteractionListener,
        HealthFragment.OnFragmentInteractionListener,
        IrishLottoFragment.OnFragmentInteractionListener,
        LocalLottoFragment.OnFragmentInteractionListener,
        PostcodeFragment.OnFragmentInteractionListener,
        UK49sFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The super call must come first: it restores any saved fragments before the check below
        // decides whether to add one.
        super.onCreate(savedInstanceState);
        // A re-created activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            // Without the null check, a rotation would put a second Lotto fragment over the one
            // the fragment manager just restored, and the user's chosen game would be lost.
            show(new LottoFragment());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu resource fixes the item order; MainActivityTest pins that order title by title.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true is what makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Game ids go through show and the screen stays in this activity; screen ids start a new
        // activity on top. Picking the game already showing still builds a new fragment, so its
        // page loads again.
        switch (item.getItemId()) {
            case R.id.lotto:
                show(new LottoFragment());
                return true;
            case R.id.thunderball:
                show(new ThunderballFragment());
                return true;
            case R.id.setForLife:
                show(new SetForLifeFragment());
                return true;
            case R.id.health:
                show(new HealthFragment());
                return true;
            case R.id.irishLotto:
                show(new IrishLottoFragment());
                return true;
            case R.id.localLotto:
                show(new LocalLottoFragment());
                return true;
            case R.id.postcode:
                show(new PostcodeFragment());
                return true;
            case R.id.uk49s:
                show(new UK49sFragment());
                return true;
            case R.id.euroMillionsPast:
                startActivity(new Intent(this, EuroMillionsPastActivity.class));
                return true;
            case R.id.euroMillionsPrize:
                startActivity(new Intent(this, EuroMillionsPrizeActivity.class));
                return true;
            case R.id.freeLotteryDailyPast:
                startActivity(new Intent(this, FreeLotteryDailyPastActivity.class));
                return true;
            case R.id.freeLotteryDailyPrize:
                startActivity(new Intent(this, FreeLotteryDailyPrizeActivity.class));
                return true;
            case R.id.localLottoPrize:
                startActivity(new Intent(this, LocalLottoPrizeActivity.class));
                return true;
        }
        // Ids matched by no case, such as the Up button, fall through to the default handling,
        // which returns false unless something else claims them.
        return super.onOptionsItemSelected(item);
    }

    private void show(Fragment fragment) {
        // replace removes every fragment in the content container before adding the new one, so
        // games never stack; commit is asynchronous, which is why the tests idle the main looper
        // before looking the fragment up.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .commit();
    }

    /**
     * This one body answers every listed listener interface; it stores nothing, so a Uri handed up
     * by a fragment stops here unless a subclass overrides it.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {
        // No fragment says what the host does with the Uri.
    }
}
