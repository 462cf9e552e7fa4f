/*
 * Activity that only inflates its layout; unlike the other past-results screens, it sets up no
 * toolbar, WebView or ad.
 */
package com.dalbevik.results.Past;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbevik.results.R;

public class FreeLotteryDailyPastActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_lottery_daily_past);
    }
}
