package app.game;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pririlia.connect.casual.release.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.grid.BoardHelper;
import app.grid.GameBean;

/**
 * Board geometry: cell ids and positions, cell and tile sizes on screen, the grid's margins, and
 * the tile pictures cut to the cell size.
 */
public class CoordinateMath {

    /**
     * Number of cells of a play mode: 84 for SMALL, 112 for MEDIUM, 144 for LARGE.
     */
    public static int getTileCount(String playMode) {
        int[] dims = GridGeometry.getGridDimensions(playMode, Configuration.ORIENTATION_PORTRAIT);
        return dims[0] * dims[1];
    }

    /**
     * The id of the cell at column x and row y, counted row by row: x + y * columns.
     */
    public static int toCellId(int x, int y, int columns) {
        return x + y * columns;
    }

    /**
     * The column and the row of a cell id, in that order.
     */
    public static List<Integer> toPosition(int cellId, int columns) {
        return Arrays.asList(cellId % columns, cellId / columns);
    }

    /**
     * Decodes each distinct named picture of the theme folder in the assets once. Null names are
     * skipped, and a picture that can't be read is left out.
     */
    public static HashMap<String, Bitmap> loadTileBitmaps(Activity activity, String theme, String[] names) {
        HashMap<String, Bitmap> bitmaps = new HashMap<>();
        for (String name : names) {
            if (name == null || bitmaps.containsKey(name)) {
                continue;
            }
            try (InputStream in = activity.getAssets().open(theme + "/" + name)) {
                bitmaps.put(name, BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                Log.v("ASG.Log", "Tile not found: " + theme + "/" + name);
            }
        }
        return bitmaps;
    }

    /**
     * Where the tile picture sits in its cell: a square of 90% of the cell's smaller side,
     * centred. Returns left margin, top margin, width and height.
     */
    public static int[] computeTileBounds(int cellHeight, int cellWidth) {
        int side = Math.max(1, Math.min(cellHeight, cellWidth) * 9 / 10);
        return new int[]{(cellWidth - side) / 2, (cellHeight - side) / 2, side, side};
    }

    /**
     * A cell-sized picture with the tile drawn, scaled, at the given place; an empty cell when the
     * tile is missing.
     */
    public static Bitmap cropTile(Activity activity, Bitmap tile, int bitmapHeight, int cellWidth,
                                  int cellHeight, int marginLeft, int marginTop, int bitmapWidth) {
        Bitmap cell = Bitmap.createBitmap(Math.max(1, cellWidth), Math.max(1, cellHeight), Bitmap.Config.ARGB_8888);
        if (tile != null) {
            new Canvas(cell).drawBitmap(tile, null,
                    new Rect(marginLeft, marginTop, marginLeft + bitmapWidth, marginTop + bitmapHeight), null);
        }
        return cell;
    }

    /**
     * The height that the action bar takes over the content: its size when the theme lays it over
     * the content, else 0.
     */
    public static int getActionBarHeight(Activity activity) {
        TypedValue value = new TypedValue();
        if (!activity.getTheme().resolveAttribute(R.attr.windowActionBarOverlay, value, true) || value.data == 0) {
            return 0;
        }
        if (activity.getTheme().resolveAttribute(R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, activity.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * Cell sizes for a board of columns by rows in an area of width by height pixels, below the
     * action bar's height. Returns cell height, cell width, bottom margin, top margin, and the
     * width and height left over once the whole cells are placed.
     */
    public static int[] computeCellSizes(int columns, int rows, int width, int height, int actionBarHeight) {
        int usableHeight = Math.max(0, height - actionBarHeight);
        int cellWidth = width / columns;
        int cellHeight = usableHeight / rows;
        int remainingWidth = width - cellWidth * columns;
        int remainingHeight = usableHeight - cellHeight * rows;
        int topMargin = actionBarHeight + remainingHeight / 2;
        int bottomMargin = remainingHeight - remainingHeight / 2;
        return new int[]{cellHeight, cellWidth, bottomMargin, topMargin, remainingWidth, remainingHeight};
    }

    /**
     * One drawable per cell, null for an empty cell.
     */
    public static Drawable[] buildDrawables(Activity activity, String[] tiles, HashMap<String, Bitmap> allTiles,
                                            int cellHeight, int cellWidth) {
        int[] bounds = computeTileBounds(cellHeight, cellWidth);
        Drawable[] drawables = new Drawable[tiles.length];
        for (int i = 0; i < tiles.length; i++) {
            if (tiles[i] != null) {
                drawables[i] = new BitmapDrawable(activity.getResources(), cropTile(activity, allTiles.get(tiles[i]),
                        bounds[3], cellWidth, cellHeight, bounds[0], bounds[1], bounds[2]));
            }
        }
        return drawables;
    }

    /**
     * Shrinks the grid by the margins so that it holds whole cells only, centred.
     */
    public static void applyGridLayout(GridView grid, int bottomMargin, int topMargin, int remainingWidth,
                                       int remainingHeight) {
        setMargins(grid, bottomMargin, topMargin, remainingWidth);
        grid.setHorizontalSpacing(0);
        grid.setVerticalSpacing(0);
    }

    /**
     * Gives the pause cover over the grid the same margins as the grid.
     */
    public static void applyMargins(Activity activity, int bottomMargin, int topMargin, int remainingWidth,
                                    int remainingHeight) {
        setMargins(activity.findViewById(R.id.viewToHideGridView), bottomMargin, topMargin, remainingWidth);
    }

    private static void setMargins(View view, int bottomMargin, int topMargin, int remainingWidth) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(remainingWidth / 2, topMargin, remainingWidth - remainingWidth / 2, bottomMargin);
        view.setLayoutParams(params);
    }

    /**
     * Logs how a pair was linked: side by side, or through the cells of a donut.
     */
    public static void showLinkMessage(Activity activity, GameBean board, String donutName, int columns) {
        if (donutName == null) {
            Log.v("ASG.Log", "Link of adjacent tiles");
        } else {
            Log.v("ASG.Log", "Link through " + donutName + " at cells "
                    + Arrays.toString(BoardHelper.findCellIndices(donutName, board.getGrid(), columns)));
        }
    }
}
