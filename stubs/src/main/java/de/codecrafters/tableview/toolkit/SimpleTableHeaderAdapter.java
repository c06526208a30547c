package de.codecrafters.tableview.toolkit;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.codecrafters.tableview.TableHeaderAdapter;

/** Stand-in for codecrafters SortableTableView's SimpleTableHeaderAdapter: bold text headers. */
public class SimpleTableHeaderAdapter extends TableHeaderAdapter {
    private final String[] headers;

    public SimpleTableHeaderAdapter(Context context, String... headers) {
        super(context, headers.length);
        this.headers = headers;
    }

    @Override
    public View getHeaderView(int columnIndex, ViewGroup parentView) {
        TextView textView = new TextView(getContext());
        if (columnIndex < headers.length) {
            textView.setText(headers[columnIndex]);
        }
        textView.setPadding(20, 30, 20, 30);
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        return textView;
    }
}
