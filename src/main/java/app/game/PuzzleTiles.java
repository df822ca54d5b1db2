/*
 * Produces the tile names for a board: distinct image names picked at random from the theme's
 * asset folder, four copies of each, shuffled and handed to LinkChecker.initGrid. It also reads
 * names back from an existing grid, turning that grid first when the orientation has changed.
 * getTileNames and getRotatedTileNames list cells with the first grid index changing fastest.
 */
package app.game;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.grid.Cell;
import app.grid.GameBean;
import app.grid.LinkChecker;

public class PuzzleTiles {
    /**
     * The distinct count is the mode's tile count divided by 4, rounded down: a count of 84 gives
     * 21 names. If the folder cannot be listed, the IOException is recorded and an array of nulls
     * of that size is returned.
     */
    private static String[] loadAssetTiles(Context context, String dirName, String mode) {
        int numTiles = CoordinateMath.getTileCount(mode);
        int numDistinctTiles = numTiles / 4;
        String[] distinctTiles = new String[numDistinctTiles];

        String[] fileNames = null;
        try {
            AssetManager mgr = context.getAssets();
            fileNames = mgr.list(dirName);
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        if (null != fileNames) {
            distinctTiles = pickRandomTiles(numDistinctTiles, Arrays.asList(fileNames));
        }
        return distinctTiles;
    }

    /**
     * Copies the list four times so each name occurs exactly four times, then shuffles; an empty
     * input gives a one-element array holding null, from how toArray fills a longer array.
     */
    private static String[] shuffleTiles(String[] distinctTiles) {
        List<String> tiles = Arrays.asList(distinctTiles);
        List<String> shuffledTiles = new ArrayList<>(tiles);
        shuffledTiles.addAll(tiles);
        shuffledTiles.addAll(tiles);
        shuffledTiles.addAll(tiles);
        Collections.shuffle(shuffledTiles);
        return shuffledTiles.toArray(new String[1]);
    }


    /**
     * Empty or null cells give null, so every position keeps its place in the array.
     */
    public static String[] getTileNames(GameBean board) {
        String[] tiles;
        tiles = new String[board.getGrid().length * board.getGrid()[0].length];
        int a = 0;
        for (int j = 0; j < board.getGrid()[0].length; j++) {
            for (int i = 0; i < board.getGrid().length; i++) {
                Cell c = board.getGrid()[i][j];
                if (c != null && c.getTopValue() != null) {
                    tiles[a] = c.getTopValue();
                } else {
                    tiles[a] = null;
                }
                a++;
            }
        }
        return tiles;
    }
    /**
    Pick random tiles from the board's asset folder, put four copies of each
     into the grid in shuffled order and return them
     */

    public static String[] generateTiles(Context context, GameBean board, String playMode, int nColumns,
        int nRows) {
        String[] distinctTiles = loadAssetTiles(context, board.getTheme(), playMode);
        // Labels are set before the grid so that populateGrid loads bitmaps for exactly these
        // names.
        board.setLabels(distinctTiles);
        String[] tiles = shuffleTiles(distinctTiles);
        LinkChecker.initGrid(board, tiles, nColumns, nRows);
        return tiles;
    }

    /**
     Rotate grid cells if needed and return tiles
     */

    public static String[] getRotatedTileNames(GameBean board, int newScreenOrientation) {
        Cell[][] gameGrid;

        // The board's grid is replaced by the turned one, so later reads of the board see it.
        if (board.getOrientation() != newScreenOrientation) {
            board.setGrid(GridGeometry.rotateGrid(board.getOrientation(), newScreenOrientation, board.getGrid()));
        }
        gameGrid = board.getGrid();

        int c = 0;
        String[] tiles = new String[gameGrid.length * gameGrid[0].length];

        // Same order as getTileNames; every cell must be non-null here.
        for (int i = 0; i < gameGrid[0].length; i++) {
            for (int j = 0; j < gameGrid.length; j++) {
                tiles[c] = gameGrid[j][i].getTopValue();
                c++;
            }
        }
        return tiles;
    }


    /**
     * Shuffles the caller's list in place and takes its first needed entries; with Arrays.asList
     * this also reorders the backing array. A needed larger than the list size throws
     * IndexOutOfBoundsException.
     */
    public static String[] pickRandomTiles(int needed, List<String> tiles) {

        Collections.shuffle(tiles);

        String[] picked = new String[needed];

        for (int i = 0; i < needed; i++) {
            picked[i] = tiles.get(i);
        }

        return picked;
    }
}
