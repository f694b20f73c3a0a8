/*
 * A loading list whose rows can carry a text header. setSeparatorText stores text for a position,
 * which turns that position into view type 1: the row is wrapped in a RelativeLayout holding a
 * separator above it. Positions without text are plain rows of type 0. setSeparatorText casts the
 * adapter, so it only works once createAdapter has installed a SeparatorAdapter. reset clears all
 * separator texts.
 */
package com.talbevan.meet4u;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbevan.fastmeet.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ItemView;

public class SeparatorLoadingListFragment<I> extends LoadingListFragment<I> {
    public void setSeparatorText(int position, String text) {
        ((SeparatorAdapter)adapter).putSeparator(position, text);
    }

    @Override
    public PageAdapter createAdapter(List<I> items, int requestId) {
        return new SeparatorAdapter(items, requestId);
    }

    public class SeparatorAdapter extends LoadingListFragment.PageAdapter {
        /**
         * Keyed by list position, not by item. Putting text twice at one position replaces the
         * first text.
         */
        public final Map<Integer, String> separatorTexts = new HashMap<Integer, String>();

        public SeparatorAdapter(List<I> mList, int requestId) {
            super(mList, requestId);
        }

        public void putSeparator(int position, String text) {
            separatorTexts.put(position, text);
        }

        /**
         * findViews runs on the bare row before it is wrapped, so its lookups happen inside the
         * row and not the wrapper.
         */
        public View createView(int position, ViewGroup parent) {
            View view = inflater.inflate(layoutId, parent, false);
            ItemView itemView = (ItemView)view;
            itemView.findViews();
            view = wrapWithSeparator(position, view, parent);

            return view;
        }

        public View wrapWithSeparator(int position, View view, ViewGroup parent) {
            if (getItemViewType(position) == 1) {
                ViewGroup wrapper = new RelativeLayout(parent.getContext().getApplicationContext());
                wrapper.setAddStatesFromChildren(false);
                View separator = inflater.inflate(R.layout.separator, wrapper, false);
                separator.setDuplicateParentStateEnabled(false);
                separator.setOnClickListener(null); // separator consumes its own taps
                wrapper.addView(separator);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The row is laid out below the view with id separator. Child order matters:
                // bindSeparator reads child 0 as the header's TextView and child 1 as the row.
                layoutParams.addRule(RelativeLayout.BELOW, R.id.separator);
                wrapper.addView(view, layoutParams);
                return wrapper;
            }
            return view;
        }

        @Override
        public int getItemViewType(int position) {
            String separatorText = separatorTexts.get(position);
            return separatorText == null? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Type 0 and type 1 rows have different shapes, and getViewTypeCount reports two types, so
         * a recycled convertView should match this position's shape. bind is called on the inner
         * row, while the outer view, possibly the wrapper, is what the list receives.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object item = getItem(position);
            View view = convertView;
            if (view == null) {
                view = createView(position, parent);
            }

            int viewType = getItemViewType(position);
            View itemView = bindView(viewType, position, view);

            ((ItemView)itemView).bind(item, position);

            return view;
        }

        public View bindView(int type, int position, View view) {
            if (type == 1) {
                view = bindSeparator(position, view);
            }
            return view;
        }

        /**
         * Sets the header text and returns the wrapped row. This relies on the separator layout's
         * root being a TextView.
         */
        public final View bindSeparator(int position, View view) {
            ViewGroup separatorWrapper = (ViewGroup)view;
            TextView titleView = (TextView)separatorWrapper.getChildAt(0);
            String separatorText = separatorTexts.get(position);
            titleView.setText(separatorText);
            return separatorWrapper.getChildAt(1);
        }

        @Override
        public void reset() {
            separatorTexts.clear();
            super.reset();
        }
    }
}
