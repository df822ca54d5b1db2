/*
 * Wraps another drawable so that it can be used wherever a single Drawable is expected: drawing,
 * sizing, state, level, tint and hotspot calls are passed to the wrapped drawable, mostly
 * unchanged. The wrapper registers itself as the wrapped drawable's callback. Invalidate and
 * schedule requests from the wrapped drawable are then re-issued as the wrapper's own, so they
 * reach whatever view holds the wrapper. Tint, auto-mirror and hotspot calls go through
 * DrawableCompat, so they also work on older platform levels.
 */
package app.drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

public class DrawableWrapper extends Drawable implements Drawable.Callback {

    /**
     * Receives every delegated call and can be swapped at any time through setWrappedDrawable. The
     * delegating methods dereference it directly, so it must be non-null before any of them run.
     */
    private Drawable wrappedDrawable;

    public DrawableWrapper(Drawable drawable) {
        setWrappedDrawable(drawable);
    }

    public Drawable getWrappedDrawable() {
        return wrappedDrawable;
    }

    /**
     * The old drawable's callback is cleared first, so a replaced drawable can no longer
     * invalidate or schedule through this wrapper. The new drawable then gets this wrapper as its
     * callback, which routes its redraw and animation requests upward.
     */
    public void setWrappedDrawable(Drawable drawable) {
        if (wrappedDrawable != null) {
            wrappedDrawable.setCallback(null);
        }

        wrappedDrawable = drawable;

        if (drawable != null) {
            drawable.setCallback(this);
        }
    }

    public void draw(Canvas canvas) {
        wrappedDrawable.draw(canvas);
    }

    public int getChangingConfigurations() {
        return wrappedDrawable.getChangingConfigurations();
    }

    public Drawable getCurrent() {
        return wrappedDrawable.getCurrent();
    }

    public int getIntrinsicHeight() {
        return wrappedDrawable.getIntrinsicHeight();
    }

    public int getIntrinsicWidth() {
        return wrappedDrawable.getIntrinsicWidth();
    }

    public int getMinimumHeight() {
        return wrappedDrawable.getMinimumHeight();
    }

    public int getMinimumWidth() {
        return wrappedDrawable.getMinimumWidth();
    }

    public int getOpacity() {
        return wrappedDrawable.getOpacity();
    }

    public boolean getPadding(Rect rect) {
        return wrappedDrawable.getPadding(rect);
    }

    public int[] getState() {
        return wrappedDrawable.getState();
    }

    public Region getTransparentRegion() {
        return wrappedDrawable.getTransparentRegion();
    }

    /**
     * The three callback methods ignore which drawable asked and repeat the request as the
     * wrapper's own. The view that hosts the wrapper therefore redraws or schedules it.
     */
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    public boolean isAutoMirrored() {
        return DrawableCompat.isAutoMirrored(wrappedDrawable);
    }

    public boolean isStateful() {
        return wrappedDrawable.isStateful();
    }

    public void jumpToCurrentState() {
        wrappedDrawable.jumpToCurrentState();
    }

    /**
     * Drawable.setBounds on the wrapper calls this method. Passing the same rectangle on keeps the
     * wrapped drawable drawing exactly where the wrapper was laid out.
     */
    protected void onBoundsChange(Rect rect) {
        wrappedDrawable.setBounds(rect);
    }

    /**
     * Returning the wrapped drawable's result means the wrapper's setLevel reports a change only
     * when the wrapped drawable actually changed.
     */
    protected boolean onLevelChange(int level) {
        return wrappedDrawable.setLevel(level);
    }

    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    public void setAlpha(int alpha) {
        wrappedDrawable.setAlpha(alpha);
    }

    public void setAutoMirrored(boolean flag) {
        DrawableCompat.setAutoMirrored(wrappedDrawable, flag);
    }

    public void setChangingConfigurations(int config) {
        wrappedDrawable.setChangingConfigurations(config);
    }

    public void setColorFilter(ColorFilter colorFilter) {
        wrappedDrawable.setColorFilter(colorFilter);
    }

    public void setDither(boolean state) {
        wrappedDrawable.setDither(state);
    }

    public void setFilterBitmap(boolean state) {
        wrappedDrawable.setFilterBitmap(state);
    }

    public void setHotspot(float heartX, float heartY) {
        DrawableCompat.setHotspot(wrappedDrawable, heartX, heartY);
    }

    public void setHotspotBounds(int left, int top, int right, int bottom) {
        DrawableCompat.setHotspotBounds(wrappedDrawable, left, top, right, bottom);
    }

    public boolean setState(int[] state) {
        return wrappedDrawable.setState(state);
    }

    public void setTint(int tintColor)
    {
        DrawableCompat.setTint(wrappedDrawable, tintColor);
    }

    public void setTintList(ColorStateList tint)
    {
        DrawableCompat.setTintList(wrappedDrawable, tint);
    }

    public void setTintMode(PorterDuff.Mode tintMode)
    {
        DrawableCompat.setTintMode(wrappedDrawable, tintMode);
    }

    /**
     * Both the wrapper and the wrapped drawable take the new visibility; the result tells whether
     * either of them changed.
     */
    public boolean setVisible(boolean visible, boolean restart) {
        // The non-short-circuit | runs both calls. With ||, the wrapped drawable would be skipped
        // whenever the wrapper's own visibility had just changed.
        return (super.setVisible(visible, restart)) | (wrappedDrawable.setVisible(visible, restart));
    }

    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
