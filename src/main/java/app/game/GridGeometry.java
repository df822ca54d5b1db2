/*
 * Maps a play mode and an orientation to a grid size, and turns a cell grid a quarter turn when
 * the screen orientation changes. The controller calls getGridDimensions at construction, and
 * PuzzleTiles calls rotateGrid when a saved board's orientation differs from the screen's.
 */
package app.game;

import android.content.res.Configuration;
import android.util.Log;

import app.grid.Cell;

public class GridGeometry {

    /**
     * Returns {columns, rows}, with landscape swapping the portrait counts: MEDIUM is 8 by 14 in
     * portrait and 14 by 8 in landscape. Any orientation other than landscape takes the portrait
     * sizes, an unknown mode gives {0, 0}, and a null mode throws NullPointerException from the
     * string switch.
     */
    public static int[] getGridDimensions(String playMode, int newScreenOrientation) {
        int numColumns = 0;
        int numRows = 0;

        switch (playMode) {
            case "SMALL":
                if (newScreenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    Log.v("ASG.Log", "SMALL landscape");
                    numColumns = 12;
                    numRows = 7;
                } else {
                    Log.v("ASG.Log", "SMALL portrait");
                    numColumns = 7;
                    numRows = 12;
                }
                break;
            case "MEDIUM":
                if (newScreenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    Log.v("ASG.Log", "MEDIUM landscape");
                    numColumns = 14;
                    numRows = 8;
                } else {
                    Log.v("ASG.Log", "MEDIUM portrait");
                    numColumns = 8;
                    numRows = 14;
                }
                break;

            case "LARGE":
                if (newScreenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    Log.v("ASG.Log", "LARGE landscape");
                    numColumns = 16;
                    numRows = 9;
                } else {
                    Log.v("ASG.Log", "LARGE portrait");
                    numColumns = 9;
                    numRows = 16;
                }
                break;

        }
        return new int[]{numColumns, numRows};
    }


    /**
     * Returns the grid itself when the orientations match; otherwise a new array with the two
     * dimensions swapped that holds the same Cell objects. The grid needs at least one row.
     */
    public static Cell[][] rotateGrid(int gridViewOrientation, int newScreenOrientation, Cell[][] grid) {
        Log.v("ASG.Log", "gridViewOrientation = "
            + gridViewOrientation
            + ". newScreenOrientation = "
            + newScreenOrientation);
        Cell[][] rotated = null;
        final int originalNumberOfRows = grid.length;
        final int originalNumberOfColumns = grid[0].length;

        if (gridViewOrientation != (newScreenOrientation)) {
            rotated = new Cell[originalNumberOfColumns][originalNumberOfRows];
            switch (newScreenOrientation) {
                // Example with rows {a,b,c} and {d,e,f}: landscape gives rows {d,a}, {e,b}, {f,c},
                // a clockwise quarter turn when the first index is the row.
                case Configuration.ORIENTATION_LANDSCAPE://2
                    for (int i = 0; i < originalNumberOfRows; i++) {
                        for (int j = 0; j < originalNumberOfColumns; j++) {
                            rotated[j][i] = grid[originalNumberOfRows - i - 1][j];
                        }
                    }
                    break;
                // The opposite turn: the same 2 by 3 grid gives {c,f}, {b,e}, {a,d}, and applying
                // it to the landscape result above restores the original.
                case Configuration.ORIENTATION_PORTRAIT://1
                    for (int i = 0; i < originalNumberOfRows; i++) {
                        for (int j = 0; j < originalNumberOfColumns; j++) {
                            rotated[j][i] = grid[i][originalNumberOfColumns - j - 1];
                        }
                    }
                    break;
            }
        } else {
            rotated = grid;
        }
        return rotated;
    }
}
