/*
 * Shows the high-score screen. The saved language is applied first, then the layout is set, the
 * share and home buttons are wired, and the score board is filled by ScoreBoardBinder. One
 * listener class tells the buttons apart by id.
 */
package com.pririlia.connect;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import app.BaseActivity;
import app.features.ArrayUtils;
import app.features.DeviceUtils;
import app.features.LanguageManager;
import app.features.ShareUtils;
import app.game.ScoreBoardBinder;

import com.pririlia.connect.casual.release.R;

public class ActivityFwkHighScores extends BaseActivity {

    private class HighScoresClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.btnHome) {
                Intent i = new Intent(ActivityFwkHighScores.this, ActivityFwkHome.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // CLEAR_TOP returns to the Home already in the task and drops this screen, rather
                // than stacking a new Home on top.
                startActivity(i);
            } else if (v.getId() == R.id.btnShare) {
                // Clears the pressed state before the capture, so the shared image shows the
                // button unpressed.
                v.setPressed(false);
                Bitmap bitmap = DeviceUtils.captureScreenshot(ActivityFwkHighScores.this);
                ShareUtils.shareScreenshot(ActivityFwkHighScores.this, bitmap);
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Apply the saved language before the layout is inflated.
        LanguageManager.applySavedLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fwk_high_scores);

        ImageButton btnShare = findViewById(R.id.btnShare);
        ImageButton btnHome = findViewById(R.id.btnHome);
        final boolean isConnected = ArrayUtils.isConnected(this);
        // Offline only swaps the share icon to its disabled background. The button keeps its
        // listener.
        if (!isConnected) {
            DeviceUtils.setBackgroundResource(this, btnShare, R.drawable.fwk_icon_share_disabled_clickable);
        }

        btnShare.setOnClickListener(new HighScoresClickListener());
        btnHome.setOnClickListener(new HighScoresClickListener());

        // The binder is given this activity and the instance is not kept. Its construction runs
        // after setContentView, so the score views already exist.
        new ScoreBoardBinder(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ShareUtils.reportSharingTime(this, "");
    }

}
