/*
 * Lays list items out as a grid: each list row is a horizontal LinearLayout holding up to
 * columnCount item cells of equal width. Item positions are turned into row numbers with integer
 * arithmetic. A separator always starts a new row, so the empty cells it leaves at the end of the
 * row before it are recorded as padding in paddingByRow and paddingCount. getCount, getView and
 * putSeparator all add that padding in when they map between item positions and rows. Each cell's
 * click is passed back to the list as an item click, using the item's position.
 */
package com.talbevan.meet4u;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talbevan.fastmeet.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BindableItemView;

public class GridFragment<I> extends SeparatorLoadingListFragment implements View.OnClickListener {

    public int columnCount;
    public boolean cardStyle;

    @Override
    public int getLayoutId() {
        return R.layout.grid_fragment;
    }

    @Override
    public void onClick(View v) {
        // The tag holds the item index that getView stored, not the row number, so the list's
        // item-click handling gets the item's position and also uses it as the id.
        int position = (Integer)v.getTag(R.id.position_tag);
        listView.performItemClick(v, position, position);
    }

    @Override
    public LoadingListFragment.PageAdapter createAdapter(List items, int totalLimit) {
        return new GridAdapter(items, totalLimit, columnCount, cardStyle);
    }

    public void loadGrid(LoadingListFragment.PageLoader pageLoader, List items, int pageSize, int totalLimit,
                         int columnCount, boolean cardStyle) {
        // createAdapter reads these fields, so they are set before setupList runs.
        this.columnCount = columnCount;
        this.cardStyle = cardStyle;
        setupList(pageLoader, items, pageSize, totalLimit);
    }

    public class GridAdapter extends SeparatorLoadingListFragment.SeparatorAdapter {
        /**
         * Maps a row index to the number of empty cells at the end of that row, left because a
         * separator follows it. Rows without padding have no entry.
         */
        public final Map<Integer, Integer> paddingByRow = new HashMap<>();
        public final LinearLayout.LayoutParams cellParams;
        public final int columnCount;
        public final boolean cardStyle;
        /**
         * Sum of all values in paddingByRow. Positions count these as extra empty cells when they
         * are turned into row numbers.
         */
        public int paddingCount;

        public GridAdapter(List itemsRef, int totalLimit, int columnCount, boolean cardStyle) {
            super(itemsRef, totalLimit);
            this.columnCount = columnCount;
            cellParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each cell gets a weight of 1/columnCount, and createRow gives the row a weight sum
            // of 1. So cells share the width equally, and a short row keeps its cells at normal
            // width instead of stretching them.
            cellParams.weight = 1f / columnCount;
            cellParams.gravity = Gravity.CENTER_VERTICAL;
            this.cardStyle = cardStyle;
        }

        // A separator must start a new row, so the unfilled cells of the previous row are counted as padding.
        @Override
        public void putSeparator(int position, String title) {
            // This is a rounded-up division. Example with 3 columns, no padding yet and a
            // separator before item 4: (3+4+0-1)/3 = 2, so the separator sits on row 2.
            int adjustedPosition = (columnCount + position + paddingCount - 1) / columnCount;
            // Where the item falls within its row. Zero means the previous row is already full and
            // no padding is needed.
            int modulo = (position + paddingCount) % columnCount;
            if (modulo != 0) {
                int padding = columnCount - modulo;
                // Same example: modulo 1 gives padding 2, stored for row 1, which holds only item
                // 3. Item 4 then starts at cell 6, the first cell of row 2.
                paddingByRow.put(adjustedPosition - 1, padding);
                paddingCount += padding;
            }
            // The superclass receives a row index, not an item index.
            super.putSeparator(adjustedPosition, title);
        }

        @Override
        public int getCount() {
            // The items plus the padding, divided by columnCount and rounded up. Example: 7 items
            // with 2 padding in 3 columns gives (7+2+2)/3 = 3 rows.
            return (super.getCount() + paddingCount + columnCount - 1) / columnCount;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = createRow(parent, position);
                // This array remembers the cell views of this row view, so later bindings can pass
                // them back to createCell and reuse them.
                convertView.setTag(new View[columnCount]);
            }
            ViewGroup rowLayout = (ViewGroup) bindView(getItemViewType(position),
                    position, convertView);
            // A reused row may have shown a different number of cells, so all cells are removed
            // and added again.
            rowLayout.removeAllViews();

            View[] cells = (View[]) convertView.getTag();

            // First item of this row. With the example above, row 2 starts at 2*3 - 2 = 4.
            int index = position * columnCount - paddingBefore(position);
            Integer padding = paddingByRow.get(position);
            int maxIndex = index + ((padding != null) ? (columnCount - padding) : columnCount);
            // Stops the last row at the real item count when it is not full.
            maxIndex = Math.min(maxIndex, super.getCount());

            int cellPosition = 0;
            for (int i = index ; i < maxIndex; i++) {
                // The fourth argument, passed as absoluteIndex, counts grid cells including
                // padding, not the item index i.
                View cell = cells[cellPosition] = createCell(i, cells[cellPosition],
                        rowLayout, position * columnCount + cellPosition);
                cell.setOnClickListener(GridFragment.this);
                // Stores the item index that onClick reads back.
                cell.setTag(R.id.position_tag, i);
                rowLayout.addView(cell, cellParams);
                cellPosition++;
            }
            return convertView;
        }

        /**
         * Adds up the padding of every row above this one. It walks the whole map on each call.
         */
        public final int paddingBefore(int position) {
            int padding = 0;
            for (Map.Entry<Integer, Integer> entry : paddingByRow.entrySet()) {
                if (entry.getKey() < position) {
                    padding += entry.getValue();
                }
            }
            return padding;
        }

        @Override
        public void reset() {
            super.reset();
            // The padding depends on where separators were put, so it is cleared along with the
            // superclass state.
            paddingByRow.clear();
            paddingCount = 0;
        }

        public View createCell(int position, View convertView, ViewGroup parent,
                                  int absoluteIndex) {
            Object item = getItem(position);

            // convertView is null the first time a cell slot is used. The inflated layout's root
            // must implement BindableItemView, or this cast fails.
            BindableItemView itemView = (BindableItemView) convertView;
            if (itemView == null) {
                itemView = (BindableItemView) inflater.inflate(itemLayoutId, parent, false);
                // setup runs once for each inflated view; bind runs on every call.
                itemView.setup();
            }

            itemView.bind(item, position);

            return (View) itemView;
        }

        public View createRow(ViewGroup parent, int position) {
            LinearLayout layout;
            if (cardStyle) {
                layout = new GridCellLayout(parent.getContext().getApplicationContext());
            } else {
                layout = new LinearLayout(parent.getContext().getApplicationContext());
            }
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setWeightSum(1);
            layout.setOnClickListener(null);
            // createRow returns whatever wrapWithSeparator makes of the row for this position.
            // getView later gets the inner row back through bindView.
            return wrapWithSeparator(position, layout, parent);
        }
    }

    // Reuses the previous measurement while the measure specs stay the same.
    public static class GridCellLayout extends LinearLayout {

        /**
         * These start at -1 so that the first onMeasure call runs a full measure.
         */
        public int lastWidthSpec = -1;
        public int lastHeightSpec = -1;
        public int measuredWidth;
        public int measuredHeight;

        public GridCellLayout(Context context) {
            super(context);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if ((lastWidthSpec != widthMeasureSpec) || (lastHeightSpec != heightMeasureSpec)) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                lastWidthSpec = widthMeasureSpec;
                lastHeightSpec = heightMeasureSpec;
                measuredWidth = getMeasuredWidth();
                measuredHeight = getMeasuredHeight();
            } else {
                // Reports the cached size again without measuring the children.
                setMeasuredDimension(measuredWidth, measuredHeight);
            }
        }
    }
}
