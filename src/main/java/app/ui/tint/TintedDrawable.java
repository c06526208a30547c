/*
 * Base drawable that keeps an alpha, an explicit color filter, and a tint filter built from a tint
 * list and a Porter-Duff mode. It draws by tiling the inner drawable of a RepeatingDrawable. The
 * tint setters and state changes rebuild the tint filter through updateTintFilter, and they redraw
 * only when it reports a change. At draw time the explicit color filter takes precedence over the
 * tint filter. Because draw casts this to RepeatingDrawable, every instance must be that subclass.
 */
package app.ui.tint;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.zhanghai.android.materialratingbar.TintableDrawable;

public abstract class TintedDrawable extends Drawable implements TintableDrawable {

    public ColorFilter colorFilter;

    public ColorStateList tintList;
    public PorterDuffColorFilter tintColorFilter;
    /**
     * With the default SRC_IN mode, the drawn pixels take the tint color and keep their own alpha.
     */
    public PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
    /**
     * Starts fully opaque and is pushed to the inner drawable on each draw.
     */
    public int alpha = 255;

    public TintConstantState constantState = new TintConstantState();

    public class TintConstantState extends ConstantState {

        @NonNull
        @Override
        public Drawable newDrawable() {
            // Returns this same instance rather than a copy, so every drawable obtained from it
            // shares all tint and alpha state.
            return TintedDrawable.this;
        }

        @Override
        public int getChangingConfigurations() {
            return 0;
        }
    }

    @Override
    public void setTintList(@Nullable ColorStateList tintList) {
        this.tintList = tintList;
        if (updateTintFilter()) {
            invalidateSelf();
        }
    }

    @Override
    public void setTint(@ColorInt int tintColor) {
        // A single color becomes a stateless list, so the tint no longer varies with state.
        setTintList(ColorStateList.valueOf(tintColor));
    }

    @Override
    public void setTintMode(@NonNull PorterDuff.Mode tintMode) {
        this.tintMode = tintMode;
        if (updateTintFilter()) {
            invalidateSelf();
        }
    }

    public final boolean updateTintFilter() {
        if (tintList != null && tintMode != null) {
            // A color missing for the current state falls back to transparent.
            final int color = tintList.getColorForState(getState(), Color.TRANSPARENT);
            // A new filter is built on every call, so this branch always reports a change.
            tintColorFilter = new PorterDuffColorFilter(color, tintMode);
            return true;
        } else {
            // With no list or no mode, a change is reported only if there was a filter to clear.
            boolean changed = tintColorFilter != null;
            tintColorFilter = null;
            return changed;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Empty bounds draw nothing, which also avoids a zero scale below.
        if (bounds.width() == 0 || bounds.height() == 0) {
            return;
        }
        // The save count lets restoreToCount undo both the translate and the scale after tiling.
        int checkpoint = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        int width = bounds.width();
        int height = bounds.height();
        // Drawn as a RepeatingDrawable: its drawable is tiled across the bounds, scaled to their height.
        RepeatingDrawable repeating = (RepeatingDrawable) this;
        // Alpha and the filter go to the inner drawable on every draw, since it does the actual
        // painting.
        repeating.drawable.setAlpha(repeating.alpha);
        ColorFilter effectiveFilter = repeating.colorFilter;
        if (effectiveFilter == null) {
            effectiveFilter = repeating.tintColorFilter;
        }
        // When neither filter is set, the inner drawable keeps whatever filter it had before.
        if (effectiveFilter != null) {
            repeating.drawable.setColorFilter(effectiveFilter);
        }
        final int intrinsicHeight = repeating.drawable.getIntrinsicHeight();
        // One row of tiles is fit to the height: bounds 48 px high over a drawable 24 px high give
        // a scale of 2.
        final float scale = (float) height / intrinsicHeight;
        canvas.scale(scale, scale);
        // Width in the drawable's own units: 200 px at scale 2 becomes 100.
        final float scaledWidth = width / scale;
        // A negative tile count repeats the drawable at its own width.
        if (repeating.tileCount < 0) {
            final int intrinsicWidth = repeating.drawable.getIntrinsicWidth();
            // Tiles step by their intrinsic width until they cover the width: 100 units with tiles
            // 30 wide are drawn at 0, 30, 60 and 90, and the last one runs past 100.
            for (int left = 0; left < scaledWidth; left += intrinsicWidth) {
                repeating.drawable.setBounds(left, 0, left + intrinsicWidth, intrinsicHeight);
                repeating.drawable.draw(canvas);
            }
        } else {
            // Splits the width into equal slots: 100 units over 4 tiles gives slots 25 wide. A
            // count of 0 draws nothing.
            final float tileWidth = scaledWidth / repeating.tileCount;
            for (int i = 0; i < repeating.tileCount; ++i) {
                final int intrinsicWidth = repeating.drawable.getIntrinsicWidth();
                // Center each tile.
                float center = (i + 0.5f) * tileWidth;
                // Each tile keeps its own width and is centered in its slot: slot 0 centers at
                // 12.5, so a tile 20 wide spans round(2.5)=3 to round(22.5)=23.
                repeating.drawable.setBounds(Math.round(center - intrinsicWidth / 2f), 0,
                        Math.round(center + intrinsicWidth / 2f), intrinsicHeight);
                repeating.drawable.draw(canvas);
            }
        }
        canvas.restoreToCount(checkpoint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Redraws only when the value actually changes.
        if (this.alpha != alpha) {
            this.alpha = alpha;
            invalidateSelf();
        }
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        // Unlike alpha, this redraws even when the same filter is set again.
        invalidateSelf();
    }

    @Override
    public ColorFilter getColorFilter() {
        return colorFilter;
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, whatever the inner drawable holds.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isStateful() {
        // Only a stateful tint list makes this drawable respond to state changes.
        return tintList != null && tintList.isStateful();
    }

    @Override
    public boolean onStateChange(int[] stateSet) {
        // The returned flag tells the caller whether the appearance changed for the new state.
        return updateTintFilter();
    }

    @Override
    public ConstantState getConstantState() {
        return constantState;
    }
}
