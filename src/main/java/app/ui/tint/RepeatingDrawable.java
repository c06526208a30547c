/*
 * Supplies the inner drawable and the tile count that TintedDrawable.draw tiles across the bounds.
 */
package app.ui.tint;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class RepeatingDrawable extends TintedDrawable {
    public Drawable drawable;

    public int tileCount = -1;

    public RepeatingDrawable(Drawable drawable) {
        super();
        this.drawable = drawable;
    }

    @NonNull
    @Override
    public Drawable mutate() {
        // Only the inner drawable is mutated; this wrapper itself is returned.
        drawable = drawable.mutate();
        return this;
    }
}
