package app.drawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawableWrapperTest {

    private static class RecordingDrawable extends Drawable {
        int draws;
        ColorStateList tint;

        @Override
        public void draw(Canvas canvas) {
            draws++;
        }

        @Override
        public void setTintList(ColorStateList tint) {
            this.tint = tint;
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.OPAQUE;
        }
    }

    @Test
    public void forwardsDrawingBoundsTintAndVisibilityToTheWrappedDrawable() {
        RecordingDrawable wrapped = new RecordingDrawable();
        DrawableWrapper wrapper = new DrawableWrapper(wrapped);
        wrapper.draw(new Canvas(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        assertEquals(1, wrapped.draws);
        wrapper.setBounds(1, 2, 3, 4);
        assertEquals(new Rect(1, 2, 3, 4), wrapped.getBounds());
        wrapper.setTint(Color.RED);
        assertEquals(Color.RED, wrapped.tint.getDefaultColor());
        assertEquals(PixelFormat.OPAQUE, wrapper.getOpacity());
        wrapper.setVisible(false, false);
        assertFalse(wrapped.isVisible());
    }

    @Test
    public void replacedDrawableNoLongerCallsBack() {
        RecordingDrawable first = new RecordingDrawable();
        DrawableWrapper wrapper = new DrawableWrapper(first);
        assertSame(wrapper, first.getCallback());
        wrapper.setWrappedDrawable(new RecordingDrawable());
        assertEquals(null, first.getCallback());
    }
}
