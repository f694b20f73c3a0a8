package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.Collections;
import java.util.List;

/**
 * Shows the host's items in a list as rows of a fixed number of equal-width cells. Subclasses
 * draw one cell in {@link #getCellView}; {@link #getItem(int)} takes an item (cell) index.
 */
public abstract class ColumnAdapter extends BaseAdapter {

    public final AdapterHost host;
    public final int columns;
    public final boolean clickable;
    public LayoutInflater inflater;
    public List items = Collections.emptyList();

    /**
     * @param clickable whether a tap on a cell goes to the host's onItemClick
     */
    public ColumnAdapter(AdapterHost host, int columns, boolean clickable) {
        this.host = host;
        this.columns = columns;
        this.clickable = clickable;
    }

    /** Draws the cell of an item; view is the cell drawn before at that place, or null. */
    public abstract View getCellView(int position, View view, ViewGroup parent, int columns);

    /** Reads the host's items again and redraws. */
    public void refresh() {
        List hostItems = host.getItems();
        items = hostItems == null ? Collections.emptyList() : hostItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (items.size() + columns - 1) / columns;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int row, View convertView, ViewGroup parent) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        LinearLayout rowLayout = (LinearLayout) convertView;
        View[] cells;
        if (rowLayout == null) {
            rowLayout = new LinearLayout(parent.getContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setWeightSum(columns);
            cells = new View[columns];
            rowLayout.setTag(cells);
        } else {
            cells = (View[]) rowLayout.getTag();
        }
        rowLayout.removeAllViews();
        for (int column = 0; column < columns; column++) {
            final int position = row * columns + column;
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            if (position < items.size()) {
                View cell = getCellView(position, cells[column], rowLayout, columns);
                cells[column] = cell;
                if (clickable) {
                    cell.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            host.onItemClick(ColumnAdapter.this, position);
                        }
                    });
                }
                rowLayout.addView(cell, params);
            } else {
                // An empty place keeps the cells of a short last row at their width.
                rowLayout.addView(new View(parent.getContext()), params);
            }
        }
        return rowLayout;
    }
}
