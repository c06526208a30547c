package de.codecrafters.tableview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Stand-in for codecrafters SortableTableView's TableHeaderAdapter: one view per column. */
public abstract class TableHeaderAdapter {
    private final Context context;
    private final int columnCount;

    public TableHeaderAdapter(Context context, int columnCount) {
        this.context = context;
        this.columnCount = columnCount;
    }

    public abstract View getHeaderView(int columnIndex, ViewGroup parentView);

    public Context getContext() {
        return context;
    }

    public int getColumnCount() {
        return columnCount;
    }
}
