package com.pririlia.connect;

import static com.pririlia.connect.Screens.PLAY_MODE;
import static com.pririlia.connect.Screens.TIMER_MODE;
import static com.pririlia.connect.Screens.next;
import static com.pririlia.connect.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.google.gson.Gson;
import com.pririlia.connect.casual.release.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.features.DateUtils;
import app.features.GameModeUnlocks;
import app.grid.GameBean;

@RunWith(RobolectricTestRunner.class)
public class PlayModeTest {
    /**
     * Preference key under which the game to resume is stored as Gson JSON.
     */
    private static final String SAVED_GAME = "com.pririlia.connect.EXTRA_PREFERENCE_GAME_BEAN_TO_SAVE";

    @Test
    public void gridSizeStartsTheGameWithTheTimerChoice() {
        // Small is unlocked first so its button starts a game instead of the purchase screen, as
        // the locked large size does in the next test.
        GameModeUnlocks.setSmallModeUnlocked(RuntimeEnvironment.getApplication(), true);
        ActivityFwkPlayMode playMode = start(ActivityFwkPlayMode.class).get();
        CheckBox timerText = playMode.findViewById(R.id.cbTimerText);
        timerText.performClick();
        assertTrue(((CheckBox) playMode.findViewById(R.id.cbTimerIcon)).isChecked());
        // The timer choice is kept as the string "true", not a boolean, both in preferences and in
        // the game's extra.
        assertEquals("true", DateUtils.getPrefs(playMode).getString("com.pririlia.connect.EXTRA_PREFERENCE_TIMER_MODE", null));

        playMode.findViewById(R.id.btnGridSizeSmall).performClick();
        Intent game = next(playMode);
        assertEquals(ActivityFwkGame.class.getName(), game.getComponent().getClassName());
        assertEquals("SMALL", game.getStringExtra(PLAY_MODE));
        assertEquals("true", game.getStringExtra(TIMER_MODE));
    }

    @Test
    public void lockedGridSizeOpensThePurchaseScreen() {
        // Nothing is unlocked in a fresh test application, so the large size is still locked.
        ActivityFwkPlayMode playMode = start(ActivityFwkPlayMode.class).get();
        playMode.findViewById(R.id.btnGridSizeLarge).performClick();
        Intent purchase = next(playMode);
        assertEquals(ActivityFwkPurchase.class.getName(), purchase.getComponent().getClassName());
        assertEquals("LARGE", purchase.getStringExtra("EXTRA_WISHED_PLAY_MODE_TO_UNLOCK"));
    }

    @Test
    public void resumeStartsTheSavedGameWithItsModes() {
        GameBean saved = new GameBean();
        saved.setTimerMode("true");
        saved.setPlayMode("MEDIUM");
        // commit writes before returning, so the game is stored before the screen is started to
        // read it.
        DateUtils.getPrefs(RuntimeEnvironment.getApplication()).edit()
                .putString(SAVED_GAME, new Gson().toJson(saved)).commit();
        // The resume extra makes the screen start the saved game by itself, with no click.
        ActivityFwkPlayMode playMode = start(ActivityFwkPlayMode.class,
                new Intent().putExtra("com.pririlia.connect.EXTRA_RESUME_GAME", true)).get();
        Intent game = next(playMode);
        assertEquals(ActivityFwkGame.class.getName(), game.getComponent().getClassName());
        assertEquals("MEDIUM", game.getStringExtra(PLAY_MODE));
        assertEquals("true", game.getStringExtra(TIMER_MODE));
    }

    @Test
    public void brokenSavedGameIsNotResumed() {
        // Unparsable JSON must leave the screen open with nothing started, not crash it.
        DateUtils.getPrefs(RuntimeEnvironment.getApplication()).edit().putString(SAVED_GAME, "{not json").commit();
        ActivityFwkPlayMode playMode = start(ActivityFwkPlayMode.class,
                new Intent().putExtra("com.pririlia.connect.EXTRA_RESUME_GAME", true)).get();
        assertNull(next(playMode));
    }
}
