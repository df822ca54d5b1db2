/*
 * Shows the game mode menu. The saved language is applied before the layout, share is hidden, home
 * returns to the menu, and GameModeMenu builds the choices. onResume refreshes the mode unlock
 * buttons each time the screen comes back.
 */
package com.pririlia.connect;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import app.BaseActivity;
import app.features.LanguageManager;
import app.game.GameModeMenu;

import com.pririlia.connect.casual.release.R;

public class ActivityFwkPlayMode extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Apply the saved language before the layout is inflated.
        LanguageManager.applySavedLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fwk_play_mode);

        ImageButton btnShare = findViewById(R.id.btnShare);
        ImageButton btnHome = findViewById(R.id.btnHome);
        // Hidden but still taking layout space, and it gets no listener on this screen.
        btnShare.setVisibility(View.INVISIBLE);

        btnHome.setOnClickListener(new ActivityFwkPlayMode.HomeClickListener());

        // The menu object is not kept and is built after setContentView, so its views already
        // exist.
        new GameModeMenu(this);
    }

    private class HomeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btnHome) {
                Intent i = new Intent(ActivityFwkPlayMode.this, ActivityFwkHome.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v("ASG.Log", "Begin of ActivityFwkPlayMode.onResume()");
        // Runs on every resume, so unlock state changed elsewhere, for example by a purchase,
        // shows on return.
        GameModeMenu.updateUnlockButtons(this);
    }

}
