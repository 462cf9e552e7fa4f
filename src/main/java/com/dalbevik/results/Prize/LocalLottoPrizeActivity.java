/*
 * Shows a prize-breakdown screen for this game by inflating its layout and nothing else.
 */
package com.dalbevik.results.Prize;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbevik.results.R;

public class LocalLottoPrizeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_lotto_prize);
    }

}
