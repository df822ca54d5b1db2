/*
 * Drives one board of a tile-pairing game on an Android GridView. It sizes the grid from the play
 * mode and screen orientation, draws the tiles and handles taps that pair them. The constructor
 * takes or creates a GameBean and registers a one-shot layout listener. Once the layout has real
 * sizes, refreshGrid generates a playable board or rotates the saved one, and populateGrid
 * installs a TileAdapter of cropped bitmaps. Taps go through ItemClickHandler, which picks two
 * positions, asks LinkChecker whether they link, applies the move, redraws the affected cells
 * through updateTileImages and adds score; a cleared board is replaced and shown by advanceLevel
 * after a short delay.
 */
package app.game;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pririlia.connect.ActivityFwkGame;
import com.pririlia.connect.casual.release.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.BaseActivity;
import app.features.GameOverCounter;
import app.features.ThemeUnlocks;
import app.grid.Cell;
import app.grid.GameBean;
import app.grid.LinkChecker;
import app.grid.PathFinder;

public class GridController {
    /**
     * The activity and grid view are held weakly; the layout, drawing and click paths return early
     * once either reference has been cleared.
     */
    private final WeakReference<BaseActivity> activityRef;
    private final WeakReference<GridView> gridRef;
    /**
     * Shared by every path below: refreshGrid and the click handler regenerate its cells through
     * PuzzleTiles.generateTiles, the click handler changes its score, and advanceLevel changes its
     * level and shuffles.
     */
    private GameBean board;
    private String playMode;
    /**
     * Set once in the constructor from the play mode and the orientation at that moment, and left
     * at 0 when no play mode is found; every position-to-cell conversion and path check uses them.
     */
    private int columns;
    private int rows;

    public GridController(BaseActivity activity, GameBean bean) {
        activityRef = new WeakReference<>(activity);
        board = bean;
        gridRef = new WeakReference<>(activity.findViewById(R.id.gridGame));

        if (board != null) {
            playMode = board.getPlayMode();
        } else {
            playMode = activity.getIntent().getStringExtra("com.pririlia.connect.EXTRA_PLAY_MODE");
            // Without a bean, a new board is made in the intent's play mode and the first
            // unlocked theme.
            board = new GameBean();
            board.setPlayMode(playMode);
            board.setTheme(ThemeUnlocks.getUnlockedThemes(activity).get(0));
        }
        // With no play mode from either the bean or the intent, the game is quit before any grid
        // setup, so no listener is registered and columns and rows stay 0.
        if (playMode == null) {
            ((ActivityFwkGame) activity).quitGame();
        } else {
            // Example: SMALL in portrait gives {7, 12}, so the GridView gets 7 columns and the
            // board 12 rows.
            int[] dims = GridGeometry.getGridDimensions(playMode,
                activity.getResources().getConfiguration().orientation);
            columns = dims[0];
            rows = dims[1];
            gridRef.get().setNumColumns(columns);
            gridRef.get().setOnItemClickListener(new ItemClickHandler());

            RelativeLayout rlGridView = activity.findViewById(
                R.id.rlGridView);

            //rotation is done manually
            ViewTreeObserver observerGridView = rlGridView.getViewTreeObserver();
            // Sizes are not known until layout, so drawing waits for the first global layout pass
            // instead of happening here.
            if (observerGridView.isAlive()) {
                observerGridView.addOnGlobalLayoutListener(new LayoutListener());
            }
        }
    }

    /**
     * Redraws only the given adapter positions after a move instead of rebuilding the adapter. A
     * position whose cell no longer has a top value gets a null drawable, which blanks it and
     * makes later taps on it return early in the click handler.
     */
    private void updateTileImages(int[] iArrayMarked, Cell[][] gameGrid) {

        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        if (gridRef == null || gridRef.get() == null) {
            return;
        }

        // A null or empty position list changes nothing.
        if (iArrayMarked != null && iArrayMarked.length > 0) {
            RelativeLayout rlGridView = activityRef.get().findViewById(
                R.id.rlGridView);

            final int gridViewHeight = rlGridView.getHeight();
            final int gridViewWidth = rlGridView.getWidth();
            final int actionBarHeight = CoordinateMath.getActionBarHeight(activityRef.get());
            final int[] cellSizes = CoordinateMath.computeCellSizes(columns, rows, gridViewWidth,
                gridViewHeight, actionBarHeight);
            final int cellHeight = cellSizes[0];
            final int cellWidth = cellSizes[1];

            // Names are collected only for positions that still show a tile, so only those bitmaps
            // are loaded; c counts them and the unused slots stay null.
            String[] tiles = new String[iArrayMarked.length];
            int c = 0;
            for (int iMarked : iArrayMarked) {
                int row = CoordinateMath.toPosition(iMarked, columns).get(0);
                int col = CoordinateMath.toPosition(iMarked, columns).get(1);
                if (gameGrid[row][col].getTopValue() != null) {
                    tiles[c] = gameGrid[row][col].getTopValue();
                    c++;
                }
            }

            HashMap<String, Bitmap> allTiles = CoordinateMath.loadTileBitmaps(activityRef.get(),
                board.getTheme(), tiles);

            // Keyed by position, so a position listed twice is drawn once.
            HashMap<Integer, Drawable> tileDrawables = new HashMap<Integer, Drawable>();
            for (int iMarked : iArrayMarked) {
                int row = CoordinateMath.toPosition(iMarked, columns).get(0);
                int col = CoordinateMath.toPosition(iMarked, columns).get(1);
                Drawable d = null;
                String tileName = gameGrid[row][col].getTopValue();
                // The crop bounds depend only on the cell size, so every position gets the same
                // values: index 0 left margin, 1 top margin, 2 width, 3 height.
                int[] bounds = CoordinateMath.computeTileBounds(cellHeight, cellWidth);
                int bitmapMarginLeft = bounds[0];
                int bitmapMarginTop = bounds[1];
                int bitmapWidth = bounds[2];
                int bitmapHeight = bounds[3];
                if (tileName != null) {
                    d = new BitmapDrawable(activityRef.get().getResources(), CoordinateMath.cropTile(
                        activityRef.get(), allTiles.get(tileName), bitmapHeight, cellWidth,
                        cellHeight, bitmapMarginLeft, bitmapMarginTop, bitmapWidth));
                }
                tileDrawables.put(iMarked, d);
            }

            // Each drawable goes to the adapter together with the child view at the same index as
            // its position.
            for (Map.Entry<Integer, Drawable> me : tileDrawables.entrySet()) {
                ((TileAdapter) gridRef.get().getAdapter()).updateTile(me.getKey(), gridRef.get().getChildAt(
                    me.getKey()), me.getValue());
            }
        }
    }

    /**
     * Rebuilds the whole grid from tiles, the names in adapter order with null for an empty
     * position, and replaces the adapter with a new TileAdapter. Bitmaps are loaded for the
     * board's labels, so the labels must already cover the names, which generateTiles ensures by
     * setting them first.
     */
    private void populateGrid(String[] tiles) {
        Drawable[] tileDrawables;
        if (activityRef == null || activityRef.get() == null || activityRef.get()
            .isFinishing()) {
            return;
        }
        if (gridRef == null || gridRef.get() == null) {
            return;
        }
        RelativeLayout rlGridView = activityRef.get().findViewById(
            R.id.rlGridView);
        // Cell sizes come from the measured container, so this must run after layout; indices 0
        // and 1 are cell height and width.
        int gridViewHeight = rlGridView.getHeight();
        int gridViewWidth = rlGridView.getWidth();
        int actionBarHeight = CoordinateMath.getActionBarHeight(activityRef.get());
        int[] cellSizes = CoordinateMath.computeCellSizes(columns, rows, gridViewWidth,
            gridViewHeight, actionBarHeight);
        int cellHeight = cellSizes[0];
        int cellWidth = cellSizes[1];

        HashMap<String, Bitmap> allTiles = CoordinateMath.loadTileBitmaps(activityRef.get(),
            board.getTheme(), board.getLabels());

        tileDrawables = CoordinateMath.buildDrawables(activityRef.get(), tiles, allTiles, cellHeight, cellWidth);

        gridRef.get().setAdapter(new TileAdapter(activityRef.get(), tileDrawables, cellHeight, cellWidth));

    }

    /**
     * Runs after the container's first layout and removes itself at once, so the board is built
     * once per registration and not on every later layout pass.
     */
    private class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            if (activityRef.get() == null || activityRef.get().isFinishing()) {
                return;
            }
            RelativeLayout rlGridView = activityRef.get().findViewById(
                R.id.rlGridView);
            // Below API 16 only the older removeGlobalOnLayoutListener name exists.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                rlGridView.getViewTreeObserver().removeGlobalOnLayoutListener(
                    this);
            } else {
                rlGridView.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(this);
            }
            refreshGrid();
        }

    }

    /**
     * Sizes the GridView and its margins from the measured container, then chooses the names: a
     * board without a grid gets a freshly generated one, while a saved grid is turned to the
     * current orientation, before populateGrid draws them.
     */
    private void refreshGrid() {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        if (gridRef == null || gridRef.get() == null) {
            return;
        }
        RelativeLayout rlGridView = activityRef.get().findViewById(
            R.id.rlGridView);
        int gridViewHeight = rlGridView.getHeight();
        int gridViewWidth = rlGridView.getWidth();
        int actionBarHeight = CoordinateMath.getActionBarHeight(activityRef.get());
        int[] cellSizes = CoordinateMath.computeCellSizes(this.columns, rows, gridViewWidth,
            gridViewHeight, actionBarHeight);
        // Indices 2 to 5 of the same array hold the bottom and top margins and the leftover width
        // and height.
        int bottomMargin = cellSizes[2];
        int topMargin = cellSizes[3];
        int remainingWidth = cellSizes[4];
        int remainingHeight = cellSizes[5];

        CoordinateMath.applyGridLayout(gridRef.get(), bottomMargin, topMargin,
            remainingWidth, remainingHeight);

        CoordinateMath.applyMargins(activityRef.get(), bottomMargin, topMargin, remainingWidth,
            remainingHeight);

        int screenOrientation = activityRef.get().getResources().getConfiguration().orientation;

        String[] tileNames;

        if (board.getGrid() == null) {
            tileNames = PuzzleTiles.generateTiles(activityRef.get(), board, playMode,
                this.columns, rows);
            int c = 0;

            //retry up to 10 times if the new grid is not playable
            boolean isThereStillatLeast1Path = LinkChecker.hasPath(board, this.columns, rows);
            Log.v("ASG.Log", "Is there a path3 == " + isThereStillatLeast1Path + c);

            // At most 11 boards are generated, one before the loop and ten inside it; each call
            // rebuilds the board through LinkChecker.initGrid, so the last one is kept whether or
            // not hasPath found a move.
            while (!isThereStillatLeast1Path && c < 10) {
                tileNames = PuzzleTiles.generateTiles(activityRef.get(), board, playMode, this.columns, rows);
                isThereStillatLeast1Path = LinkChecker.hasPath(board, this.columns, rows);
                c++;
                Log.v("ASG.Log", "Is there a path3 == " + isThereStillatLeast1Path + c);
            }
        } else {
            // A saved grid is turned only when its stored orientation differs from the current
            // one.
            tileNames = PuzzleTiles.getRotatedTileNames(board, screenOrientation);
        }

        populateGrid(tileNames);
    }

    /**
     * Handles one tap. The adapter keeps the selection: an empty slot 0 means nothing is chosen, a
     * tap on a chosen position undoes it, and any other tap becomes the second pick, after which
     * the pair is checked.
     */
    private class ItemClickHandler implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position,
            long id) {

            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            if (gridRef == null || gridRef.get() == null) {
                return;
            }
            if (parent == null || parent.getAdapter() == null) {
                return;
            }
            if (board == null) {
                return;
            }
            // A position with no drawable is an empty cell blanked by updateTileImages, so taps on
            // it are ignored.
            if (v == null || ((ImageView) v).getDrawable() == null) {
                return;
            }

            ((ActivityFwkGame) activityRef.get()).initAdBanners();
            TileAdapter adapter = (TileAdapter) parent.getAdapter();

            if (adapter.getSelected()[0] == null) {
                adapter.selectTile(position, v);
            } else {
                // The selection is searched as a list of positions, so tapping a chosen tile again
                // deselects it instead of pairing it with itself.
                if (Arrays.asList(adapter.getSelected()).contains(position)) {
                    adapter.deselectTile(v);
                } else {
                    adapter.markTile(position, v);
                    String[] linkStatusInfos = LinkChecker.checkLinkStatus(board,
                        adapter.getSelected()[0], adapter.getSelected()[1], columns, rows);
                    // checkLinkStatus returns a non-null slot 0 when the two positions can be
                    // linked; slot 1 is the status text passed to showLinkMessage.
                    if (linkStatusInfos[0] != null) {
                        String linkStatus = linkStatusInfos[1];
                        CoordinateMath.showLinkMessage(activityRef.get(), board, linkStatus, columns);
                        int first;
                        int second;
                        int firstTarget;
                        int secondTarget;
                        first = adapter.getSelected()[0];
                        second = adapter.getSelected()[1];
                        // The selected positions are saved in first and second before the
                        // selection is cleared, because the move still needs them.
                        adapter.clearSelection();
                        // applyMove gives the positions the two tiles end at; findRoute turns the
                        // original and target positions into the positions to redraw, and
                        // applyAutoFill changes the board first so the redrawn images match its
                        // final state.
                        int[] moveCoordinates = PathFinder.applyMove(board, first, second, columns, rows);
                        firstTarget = moveCoordinates[0];
                        secondTarget = moveCoordinates[1];
                        int[] linkPositions = PathFinder.findRoute(first, second, firstTarget, secondTarget, columns);
                        LinkChecker.applyAutoFill(board, firstTarget, secondTarget, columns, rows);
                        updateTileImages(linkPositions, board.getGrid());
                        // Each link is worth 10 points: a score of 40 becomes 50 before the score
                        // text is refreshed.
                        board.setScore(board.getScore() + 10);
                        ((ActivityFwkGame) activityRef.get()).getGame().updateScoreText();
                        // hasAnyName tells whether any cell still holds a name; when none does,
                        // the level is cleared and a new board is generated below.
                        boolean stillContainsTiles = LinkChecker.hasAnyName(board.getGrid());
                        if (stillContainsTiles) {
                            boolean isThereStillatLeast1Path = LinkChecker.hasPath(board, columns, rows);
                            // With no moves left, the game ends only when no shuffle is left.
                            if (!isThereStillatLeast1Path && board.getShuffles() == 0) {
                                GameOverCounter.incrementCounter(activityRef.get());
                                ((ActivityFwkGame) activityRef.get()).showGameOverResult();
                            }

                        } else {
                            //check if there is again at least a pair
                            String[] newTiles = PuzzleTiles.generateTiles(activityRef.get(), board, playMode,
                                columns, rows);
                            int c2 = 0;

                            boolean isThereStillatLeast1Path = LinkChecker.hasPath(board, columns, rows);
                            Log.v("ASG.Log", "Is there a path4 == " + isThereStillatLeast1Path + c2);

                            // Same bounded retry as in refreshGrid: up to 11 boards, keeping the
                            // last.
                            while (!isThereStillatLeast1Path && c2 < 10) {
                                newTiles = PuzzleTiles.generateTiles(activityRef.get(), board, playMode,
                                    columns, rows);
                                isThereStillatLeast1Path = LinkChecker.hasPath(board, columns, rows);
                                c2++;
                                Log.v("ASG.Log", "Is there a path4 == " + isThereStillatLeast1Path + c2);
                            }

                            // The names are copied and drawn 500 ms later through a Handler on
                            // this thread, so the emptied board stays on screen briefly while the
                            // board object already holds the new cells.
                            final String[] tNames = newTiles.clone();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    advanceLevel(tNames);
                                }
                            }, 500);
                        }

                    } else {
                        // A pair that cannot be linked only triggers the adapter's mismatch
                        // feedback; the selection is not cleared here.
                        adapter.flashMismatch(gridRef.get());
                    }
                }
            }
        }

    }

    /**
     * Each level adds 1 shuffle. Level numbers 10, 19, 28 and so on, which leave 1 after
     * division by 9, add 2 more.
     */
    private void advanceLevel(final String[] tNames) {

        // Checked again because this runs 500 ms after the tap, when the activity may be finishing
        // or gone.
        if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing()) {
            return;
        }
        if (gridRef == null || gridRef.get() == null) {
            return;
        }
        if (tNames == null) {
            return;
        }

        populateGrid(tNames);

        board.setLevel(board.getLevel() + 1);
        board.setShuffles(board.getShuffles() + 1);
        // Level 1 is excluded even though 1 % 9 is 1, so going from level 0 to 1 adds only the
        // single shuffle, while going from 9 to 10 adds 3 in all.
        if (board.getLevel() != 1 && (board.getLevel() % 9) == 1) {
            board.setShuffles(board.getShuffles() + 2);
        }

        ((ActivityFwkGame) activityRef.get()).getGame().updateLevel();

        // Logs a level_up analytics event carrying the new level, then restarts the activity's
        // timer.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activityRef.get());
        Bundle bundle = new Bundle();
        bundle.putLong("level", board.getLevel());
        mFirebaseAnalytics.logEvent("level_up", bundle);
        Log.v("ASG.Log.Analytics", "level_up with new level = " + board.getLevel());

        ((ActivityFwkGame) activityRef.get()).restartTimer();
    }

    /**
     * Redraws the current board without changing it, with names ordered so the first grid index
     * changes fastest, as the other rebuilds expect.
     */
    public void resetGrid() {
        populateGrid(PuzzleTiles.getTileNames(board));
    }

    public int getColumns() {
        return columns;
    }

    public int getRows() {
        return rows;
    }

    /**
     * Permutes the names of the non-empty cells among those same cells, so empty cells stay empty
     * and the count of each name is unchanged. It rebuilds the adapter but neither changes the
     * shuffle count nor checks for a path.
     */
    public void shuffleBoard() {
        List<String> tileNames = new ArrayList<>();
        Cell[][] grid = board.getGrid();
        for (Cell[] row : grid) {
            for (Cell cell : row) {
                if (cell != null && cell.getTopValue() != null) {
                    tileNames.add(cell.getTopValue());
                }
            }
        }

        // Asking for exactly as many names as were collected makes pickRandomTiles return a full
        // permutation of the list.
        String[] pickedTiles = PuzzleTiles.pickRandomTiles(tileNames.size(), tileNames);

        Cell currentCell;
        String[] tiles;
        tiles = new String[board.getGrid().length * board.getGrid()[0].length];
        int b = 0;
        int a = 0;
        // Cells are walked with the first grid index changing fastest, the order getTileNames
        // uses, so tiles[b] lines up with adapter positions; a counts only filled cells and
        // indexes pickedTiles.
        for (int j = 0; j < board.getGrid()[0].length; j++) {
            for (int i = 0; i < board.getGrid().length; i++) {
                currentCell = board.getCell(i, j);
                if (currentCell.getTopValue() != null) {
                    currentCell.setTopValue(pickedTiles[a]);
                    board.setCell(currentCell, i, j);
                    tiles[b] = currentCell.getTopValue();
                    a++;
                } else {
                    tiles[b] = null;
                }
                b++;
            }
        }

        populateGrid(tiles);
    }
}
