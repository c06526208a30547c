package com.borjabravo.readmoretextview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Stand-in for borjabravo's ReadMoreTextView (not served): a plain text view showing its whole
 * text.
 */
public class ReadMoreTextView extends AppCompatTextView {
    /**
     * Shows the whole text here; the library trims it and adds a Read more link.
     */
    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
