package app.game;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * The GridView's adapter: one ImageView of the cell size per cell, showing the tile's drawable, or
 * nothing for a cleared cell. It keeps the one or two cells that the player selected and
 * highlights them.
 */
public class TileAdapter extends BaseAdapter {
    private static final int SELECTED_COLOR = Color.rgb(255, 215, 64);
    private static final int MISMATCH_COLOR = Color.rgb(229, 57, 53);
    private static final long MISMATCH_FLASH_MILLIS = 300;

    private final Context context;
    private final Drawable[] drawables;
    private final int cellHeight;
    private final int cellWidth;
    private final Integer[] selected = new Integer[2];
    private final View[] selectedViews = new View[2];

    public TileAdapter(Context context, Drawable[] drawables, int cellHeight, int cellWidth) {
        this.context = context;
        this.drawables = drawables;
        this.cellHeight = cellHeight;
        this.cellWidth = cellWidth;
    }

    @Override
    public int getCount() {
        return drawables.length;
    }

    @Override
    public Object getItem(int position) {
        return drawables[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(cellWidth, cellHeight));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        imageView.setImageDrawable(drawables[position]);
        boolean isSelected = Integer.valueOf(position).equals(selected[0]) || Integer.valueOf(position).equals(selected[1]);
        imageView.setBackgroundColor(isSelected ? SELECTED_COLOR : Color.TRANSPARENT);
        return imageView;
    }

    /**
     * The positions of the first and the second selected cell, null where none is selected.
     */
    public Integer[] getSelected() {
        return selected;
    }

    public void selectTile(int position, View view) {
        highlight(0, position, view);
    }

    /**
     * Tapping the selected cell again: nothing stays selected.
     */
    public void deselectTile(View view) {
        clearSelection();
        view.setBackgroundColor(Color.TRANSPARENT);
    }

    public void markTile(int position, View view) {
        highlight(1, position, view);
    }

    public void clearSelection() {
        for (int i = 0; i < 2; i++) {
            if (selectedViews[i] != null) {
                selectedViews[i].setBackgroundColor(Color.TRANSPARENT);
            }
            selected[i] = null;
            selectedViews[i] = null;
        }
    }

    /**
     * Shows the refused pair in red for a moment, then nothing stays selected.
     */
    public void flashMismatch(GridView grid) {
        final View[] views = selectedViews.clone();
        clearSelection();
        for (View view : views) {
            if (view != null) {
                view.setBackgroundColor(MISMATCH_COLOR);
            }
        }
        grid.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (View view : views) {
                    if (view != null) {
                        view.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            }
        }, MISMATCH_FLASH_MILLIS);
    }

    /**
     * Shows a new drawable in one cell, null for a cleared cell, without redrawing the others.
     */
    public void updateTile(int position, View view, Drawable drawable) {
        drawables[position] = drawable;
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
            view.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void highlight(int index, int position, View view) {
        selected[index] = position;
        selectedViews[index] = view;
        view.setBackgroundColor(SELECTED_COLOR);
    }
}
