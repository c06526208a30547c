package de.codecrafters.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableLayout;
import android.widget.TableRow;

/**
 * Stand-in for codecrafters SortableTableView's TableView: a TableLayout whose first row holds the
 * header adapter's views and each further row the data adapter's cells.
 */
public class TableView<T> extends TableLayout {
    private int columnCount;
    private TableHeaderAdapter headerAdapter;
    private TableDataAdapter<T> dataAdapter;

    public TableView(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        render();
    }

    public TableHeaderAdapter getHeaderAdapter() {
        return headerAdapter;
    }

    public void setHeaderAdapter(TableHeaderAdapter headerAdapter) {
        this.headerAdapter = headerAdapter;
        render();
    }

    public TableDataAdapter<T> getDataAdapter() {
        return dataAdapter;
    }

    public void setDataAdapter(TableDataAdapter<T> dataAdapter) {
        this.dataAdapter = dataAdapter;
        render();
    }

    /**
     * This stub rebuilds every row as plain table rows whenever a setter runs, unlike the library,
     * which shows its data rows in a scrolling list.
     */
    private void render() {
        removeAllViews();
        int columns = columnCount > 0 ? columnCount
                : headerAdapter != null ? headerAdapter.getColumnCount() : 0;
        if (headerAdapter != null) {
            TableRow row = new TableRow(getContext());
            for (int c = 0; c < columns; c++) {
                row.addView(headerAdapter.getHeaderView(c, row));
            }
            addView(row);
        }
        if (dataAdapter != null) {
            for (int r = 0; r < dataAdapter.getCount(); r++) {
                TableRow row = new TableRow(getContext());
                for (int c = 0; c < columns; c++) {
                    android.view.View cell = dataAdapter.getCellView(r, c, row);
                    if (cell != null) {
                        row.addView(cell);
                    }
                }
                addView(row);
            }
        }
    }
}
