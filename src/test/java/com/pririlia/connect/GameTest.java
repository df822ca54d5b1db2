package com.pririlia.connect;

import static com.pririlia.connect.Screens.PLAY_MODE;
import static com.pririlia.connect.Screens.TIMER_MODE;
import static com.pririlia.connect.Screens.idle;
import static com.pririlia.connect.Screens.next;
import static com.pririlia.connect.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.pririlia.connect.casual.release.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.features.DateUtils;
import app.features.ThemeUnlocks;
import app.game.GridController;
import app.grid.Cell;
import app.grid.GameBean;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private ActivityController<ActivityFwkGame> controller;
    private ActivityFwkGame game;
    private GameBean bean;
    private GridView grid;

    /**
     * The game screen cycles through unlocked themes, and the theme test expects exactly these
     * two.
     */
    @Before
    public void unlockDefaultThemes() {
        ThemeUnlocks.setThemeUnlocked(RuntimeEnvironment.getApplication(), "theme_abstract", true);
        ThemeUnlocks.setThemeUnlocked(RuntimeEnvironment.getApplication(), "theme_sport", true);
    }

    @After
    public void stopGame() {
        // Tests that already stopped the game, or that destroyed it by quitting, must not destroy
        // it a second time.
        if (controller != null && !game.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private void startGame(String playMode, String timerMode) {
        controller = start(ActivityFwkGame.class, new Intent().putExtra(PLAY_MODE, playMode).putExtra(TIMER_MODE, timerMode));
        game = controller.get();
        bean = game.getGame().getGameState();
        grid = game.findViewById(R.id.gridGame);
    }

    private int columns() {
        return bean.getGrid().length;
    }

    private Cell cell(int position) {
        // Grid positions count row by row: position p is column p % columns and row p / columns in
        // the [x][y] grid.
        return bean.getGrid()[position % columns()][position / columns()];
    }

    private void tap(int position) {
        // The clicked position is also passed as the item id.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    /** Two cells side by side that hold the same tile. */
    private int[] adjacentPair() {
        for (int p = 0; p < grid.getCount(); p++) {
            int right = p + 1;
            int below = p + columns();
            // right % columns != 0 keeps the pair on one row; without it the last cell of a row
            // would pair with the first cell of the next row. Every cell must still hold a tile,
            // or getTopValue() returns null.
            if (right % columns() != 0 && cell(p).getTopValue().equals(cell(right).getTopValue())) {
                return new int[]{p, right};
            }
            if (below < grid.getCount() && cell(p).getTopValue().equals(cell(below).getTopValue())) {
                return new int[]{p, below};
            }
        }
        throw new AssertionError("the board has no pair side by side");
    }

    /** Taps the two tiles of a pair side by side, and returns their cells. */
    private int[] linkAdjacentPair() {
        int[] pair = adjacentPair();
        tap(pair[0]);
        tap(pair[1]);
        return pair;
    }

    private List<String> tileNames() {
        List<String> names = new ArrayList<>();
        for (Cell[] column : bean.getGrid()) {
            for (Cell cell : column) {
                if (cell.getTopValue() != null) {
                    names.add(cell.getTopValue());
                }
            }
        }
        Collections.sort(names);
        return names;
    }

    @Test
    public void boardOfEachSizeFillsWithFourOfEachTile() {
        String[] modes = {"SMALL", "MEDIUM", "LARGE"};
        // Each board size is a multiple of 4: 84, 112 and 144 cells give 21, 28 and 36 different
        // tiles.
        int[] cells = {84, 112, 144};
        for (int i = 0; i < modes.length; i++) {
            startGame(modes[i], "false");
            assertEquals(cells[i], grid.getChildCount());
            assertNotNull(((ImageView) grid.getChildAt(0)).getDrawable());
            List<String> names = tileNames();
            assertEquals(cells[i], names.size());
            assertEquals(cells[i] / 4, new java.util.HashSet<>(names).size());
            assertEquals(Collections.frequency(names, names.get(0)), 4);
            stopGame();
        }
    }

    @Test
    public void matchingPairIsRemovedAndScored() {
        startGame("SMALL", "false");
        int[] pair = linkAdjacentPair();
        // One link scores 10. The linked cells keep a donut below, show no image, and leave 82
        // tiles on the board.
        assertEquals(10, bean.getScore());
        assertEquals("10", ((TextView) game.findViewById(R.id.txtScore)).getText().toString());
        for (int p : pair) {
            assertNull(cell(p).getTopValue());
            assertNotNull(cell(p).getBottomValue());
            assertNull(((ImageView) grid.getChildAt(p)).getDrawable());
        }
        assertEquals(82, tileNames().size());
    }

    @Test
    public void unequalTilesAreRefused() {
        startGame("SMALL", "false");
        int other = 1;
        // Looks for the first cell whose tile differs from cell 0; the board must hold at least
        // two kinds of tile.
        while (cell(other).getTopValue().equals(cell(0).getTopValue())) {
            other++;
        }
        tap(0);
        tap(other);
        assertEquals(0, bean.getScore());
        assertEquals(84, tileNames().size());
        // A refused pair clears the selection.
        assertNull(((app.game.TileAdapter) grid.getAdapter()).getSelected()[0]);
    }

    @Test
    public void tappingTheSelectedTileAgainDeselectsIt() {
        startGame("SMALL", "false");
        tap(5);
        tap(5);
        assertNull(((app.game.TileAdapter) grid.getAdapter()).getSelected()[0]);
        assertEquals(0, bean.getScore());
    }

    @Test
    public void clearingTheBoardStartsTheNextLevel() {
        startGame("SMALL", "false");
        // Leave one pair on the board; every other cell is part of one donut.
        for (int p = 0; p < grid.getCount(); p++) {
            cell(p).setBottomValue("DONUT_01");
        }
        cell(0).setTopValue("image01.png");
        cell(1).setTopValue("image01.png");
        tap(0);
        tap(1);
        // The level change only happens once the main looper has been advanced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(2, bean.getLevel());
        // A new level adds a shuffle: 7 for SMALL, then 8.
        assertEquals(8, bean.getShuffles());
        assertEquals("8", ((Button) game.findViewById(R.id.btnShuffle)).getText().toString());
        assertEquals(84, tileNames().size());
        assertNotNull(((ImageView) grid.getChildAt(0)).getDrawable());
    }

    @Test
    public void shuffleSpendsOneShuffleAndKeepsTheTiles() {
        startGame("SMALL", "false");
        List<String> before = tileNames();
        game.findViewById(R.id.btnShuffle).performClick();
        // Small starts with 7 shuffles, and one click spends one. tileNames() is sorted, so tiles
        // that moved still compare equal.
        assertEquals(6, bean.getShuffles());
        assertEquals("6", ((Button) game.findViewById(R.id.btnShuffle)).getText().toString());
        assertEquals(before, tileNames());
    }

    @Test
    public void changeThemeMovesToTheNextUnlockedTheme() {
        startGame("SMALL", "false");
        assertEquals("theme_abstract", bean.getTheme());
        game.findViewById(R.id.btnChangeTheme).performClick();
        assertEquals("theme_sport", bean.getTheme());
        game.findViewById(R.id.btnChangeTheme).performClick();
        assertEquals("theme_abstract", bean.getTheme());
    }

    /** Pauses the game and waits for the timer's tick under way, if any, to end. */
    private void pauseAndSettle() throws InterruptedException {
        game.findViewById(R.id.btnPause).performClick();
        // Waits on the clock rather than on the looper, because Thread.sleep is the only wait used
        // for the timer.
        Thread.sleep(1200);
    }

    @Test
    public void timedModeRunsDownToGameOverAndSavesTheHighScore() throws Exception {
        startGame("SMALL", "true");
        ProgressBar bar = game.findViewById(R.id.progressBarTimer);
        // The progress bar runs from 0 to 1000, whatever time the mode starts with.
        assertEquals(1000, bar.getMax());
        pauseAndSettle();
        bean.setScore(30);
        // With one unit left, 2500 ms of running time reaches zero; idle() then runs the game-over
        // screen update.
        bean.setTimeLeft(1);
        game.findViewById(R.id.btnResumeOnGridView).performClick();
        Thread.sleep(2500);
        idle();
        assertEquals("GAME_OVER", bean.getState());
        assertEquals(0, bar.getProgress());
        assertEquals(View.VISIBLE, game.findViewById(R.id.resultLayer).getVisibility());
        assertEquals("30", ((TextView) game.findViewById(R.id.resultHighScore)).getText().toString());
        // The high score is stored as a string under the key for small with timer.
        assertEquals("30", DateUtils.getPrefs(game)
                .getString("com.pririlia.connect.EXTRA_PREFERENCE_SMALL_WITH_TIMER_SCORE", null));
    }

    @Test
    public void pausedTimerHoldsStill() throws Exception {
        startGame("SMALL", "true");
        // Small with timer starts at 60.
        assertEquals(60, bean.getTimeLeft());
        pauseAndSettle();
        assertEquals(View.VISIBLE, game.findViewById(R.id.viewToHideGridView).getVisibility());
        bean.setTimeLeft(2);
        Thread.sleep(2500);
        // While paused, the time left stays where it was set.
        assertEquals(2, bean.getTimeLeft());
    }

    @Test
    public void shareSendsAScreenshot() {
        startGame("SMALL", "false");
        game.findViewById(R.id.btnShare).performClick();
        Intent chooser = next(game);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
    }

    @Test
    public void gridWithoutABeanStartsANewBoardInTheIntentsPlayMode() {
        startGame("SMALL", "false");
        // A controller built without a bean only fills the grid once a global layout is
        // dispatched, and it uses the intent's play mode: 84 cells for small.
        new GridController(game, null);
        game.findViewById(R.id.rlGridView).getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(84, grid.getAdapter().getCount());
    }

    @Test
    public void homeAsksBeforeQuittingAndSavesTheGame() {
        startGame("SMALL", "false");
        game.findViewById(R.id.btnHome).performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The neutral button quits to the home screen and stores the game as a non-empty string.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(ActivityFwkHome.class.getName(), next(game).getComponent().getClassName());
        assertNotEquals("", DateUtils.getPrefs(game).getString("com.pririlia.connect.EXTRA_PREFERENCE_GAME_BEAN_TO_SAVE", ""));
    }

    @Test
    public void quitGameResumesWhereItWasLeft() {
        startGame("SMALL", "false");
        int[] pair = linkAdjacentPair();
        List<String> left = tileNames();
        // quitGame saves the board, and EXTRA_RESUME_GAME loads it back with its score, its tiles
        // and the cell left empty by the link.
        game.quitGame();
        stopGame();
        controller = start(ActivityFwkGame.class, new Intent().putExtra("com.pririlia.connect.EXTRA_RESUME_GAME", true)
                .putExtra(PLAY_MODE, "SMALL").putExtra(TIMER_MODE, "false"));
        game = controller.get();
        bean = game.getGame().getGameState();
        assertEquals(10, bean.getScore());
        assertEquals(left, tileNames());
        assertNull(cell(pair[0]).getTopValue());
    }

    @Test
    public void bannerShowsAndTheInterstitialPlaysBeforeReplay() {
        startGame("SMALL", "false");
        AdView banner = game.findViewById(R.id.adView);
        assertEquals("Test ad", banner.getText().toString());
        game.showGameOverResult();
        game.findViewById(R.id.btnPlayAgain).performClick();
        assertEquals(ActivityFwkPlayMode.class.getName(), next(game).getComponent().getClassName());
    }

    @Test
    public void gameStateSurvivesRecreation() {
        startGame("SMALL", "false");
        int[] pair = linkAdjacentPair();
        // Recreating the activity keeps both the score and its label.
        controller.recreate();
        idle();
        game = controller.get();
        assertEquals(10, game.getGame().getGameState().getScore());
        assertEquals("10", ((TextView) game.findViewById(R.id.txtScore)).getText().toString());
    }
}
