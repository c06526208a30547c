package com.levitnudi.legacytableview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * Stand-in for levitnudi's LegacyTableView (not served): a TableLayout whose build() lays the
 * title out as a bold first row and the content, read title-length cells a row, below it.
 */
public class LegacyTableView extends TableLayout {
    public static final int CUSTOM = 0;
    public static final int CENTER = Gravity.CENTER;

    private static String[] legacyTitle = new String[0];
    private static String[] legacyContent = new String[0];

    private String[] title = new String[0];
    private String[] content = new String[0];
    private int titleTextSize = 18, contentTextSize = 16, padding = 8;
    private int titleAlignment = Gravity.START;

    public LegacyTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void insertLegacyTitle(String... cells) {
        legacyTitle = cells;
    }

    public static void insertLegacyContent(String... cells) {
        legacyContent = cells;
    }

    public static String[] readLegacyTitle() {
        return legacyTitle;
    }

    public static String[] readLegacyContent() {
        return legacyContent;
    }

    public void setTitle(String[] title) {
        this.title = title;
    }

    public void setContent(String[] content) {
        this.content = content;
    }

    /**
     * The theme argument is ignored in this stub, unlike the library, whose setTheme applies one
     * of its preset colour schemes to the table.
     */
    public void setTheme(int theme) {
    }

    public void setTitleTextSize(int size) {
        titleTextSize = size;
    }

    public void setContentTextSize(int size) {
        contentTextSize = size;
    }

    public void setTablePadding(int padding) {
        this.padding = padding;
    }

    public void setTitleTextAlignment(int alignment) {
        titleAlignment = alignment;
    }

    public void build() {
        removeAllViews();
        setStretchAllColumns(true);
        addRow(title, 0, title.length, titleTextSize, titleAlignment, true);
        for (int start = 0; start < content.length; start += Math.max(title.length, 1)) {
            addRow(content, start, Math.min(start + Math.max(title.length, 1), content.length), contentTextSize, Gravity.START, false);
        }
    }

    private void addRow(String[] cells, int from, int to, int textSize, int gravity, boolean bold) {
        TableRow row = new TableRow(getContext());
        for (int i = from; i < to; i++) {
            TextView cell = new TextView(getContext());
            cell.setText(cells[i]);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            cell.setGravity(gravity);
            cell.setPadding(padding, padding, padding, padding);
            if (bold) cell.setTypeface(Typeface.DEFAULT_BOLD);
            row.addView(cell);
        }
        addView(row);
    }
}
