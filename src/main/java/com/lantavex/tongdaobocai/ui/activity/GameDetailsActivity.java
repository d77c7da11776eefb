/*
 * Shows the game details layout and nothing more; the activity has no fields, listeners or data
 * loading of its own.
 */
package com.lantavex.tongdaobocai.ui.activity;

import android.os.Bundle;

import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.base.BaseActivity;

public class GameDetailsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_details);
    }
}
