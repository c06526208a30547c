package androidx.databinding.adapters;

import android.widget.TextView;

/** Stand-in for androidx.databinding's TextViewBindingAdapter (data binding adapters, not served here). */
public class TextViewBindingAdapter {
    public static void setText(TextView view, CharSequence text) {
        // Spans are not compared here, so a change of spans alone is skipped; the library resets
        // Spanned text whose spans differ.
        if (!String.valueOf(text).equals(String.valueOf(view.getText()))) {
            view.setText(text);
        }
    }
}
