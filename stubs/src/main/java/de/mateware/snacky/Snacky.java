package de.mateware.snacky;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

/**
 * Stand-in for Snacky (de.mateware.snacky, not served): its builder makes a material Snackbar on
 * the activity's content view, coloured by type unless a background colour was set.
 */
public class Snacky {
    public static final int LENGTH_SHORT = Snackbar.LENGTH_SHORT;
    public static final int LENGTH_LONG = Snackbar.LENGTH_LONG;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Activity activity;
        private CharSequence text = "";
        private int duration = LENGTH_SHORT;
        private Integer backgroundColor;
        private Drawable icon;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Snackbar build() {
            return make(0xFF323232);
        }

        public Snackbar success() {
            return make(0xFF4CAF50);
        }

        public Snackbar error() {
            return make(0xFFF44336);
        }

        public Snackbar warning() {
            return make(0xFFFF9800);
        }

        private Snackbar make(int typeColor) {
            // The snackbar can only be placed on the content view of the activity passed to
            // setActivity, so that call must come before build(), success(), error() or warning();
            // Snacky also accepts a view through setView.
            Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), text, duration);
            snackbar.getView().setBackgroundColor(backgroundColor != null ? backgroundColor : typeColor);
            if (icon != null) {
                ((SnackbarContentLayout) ((android.view.ViewGroup) snackbar.getView()).getChildAt(0))
                        .getMessageView().setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            }
            return snackbar;
        }
    }
}
