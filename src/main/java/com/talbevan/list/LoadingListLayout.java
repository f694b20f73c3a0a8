/*
 * Frame that switches between a progress indicator, an empty-state view and a list, and keeps a
 * loading row and a scroll anchor for lists that grow from the bottom. onFinishInflate looks up
 * the three children by the platform ids progress, empty and list, so the other methods assume
 * inflation has finished and a list child exists. Callers show progress while a page loads, then
 * report counts through updateState. updateState picks the visible child, drops the loading row
 * once all items are present and restores the position saved by saveAnchor.
 */
package com.talbevan.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import unnamed.ViewCleaner;
import unnamed.ViewFinder;

public class LoadingListLayout extends FrameLayout {
    public View progressView;
    public ListView listView;
    public View emptyView;
    public View headerFooterView;
    /**
     * Adapter position to restore after new items arrive in stack-from-bottom mode, with -1
     * meaning nothing to restore. It starts at 0, so without a prior saveAnchor the first restore
     * targets position 0 with offset 0.
     */
    public int anchorPosition;
    public int anchorOffset;

    public LoadingListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public LoadingListLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public final void init() {
    }

    /**
     * Inflates layoutId as the loading row and attaches it at the end where older items appear: as
     * a header when the list stacks from the bottom, otherwise as a footer. Passing listView as
     * parent with attach set to false gives the row list layout params without adding it twice.
     */
    public void addHeaderOrFooter(LayoutInflater inflater, int layoutId) {
        setViewVisibilities(VISIBLE, GONE, GONE);

        headerFooterView = inflater.inflate(layoutId, listView, false);

        if (headerFooterView != null) {
            headerFooterView.setOnClickListener(null);

            headerFooterView.setVisibility(VISIBLE);

            if (listView.isStackFromBottom()) {
                listView.addHeaderView(headerFooterView);
            } else {
                listView.addFooterView(headerFooterView);
            }
        }
    }

    public void showLoading() {
        setViewVisibilities(VISIBLE, GONE, GONE);
    }

    /**
     * Takes View visibility constants in the order progress, empty, list. The first two views are
     * optional in the layout; the list is not.
     */
    public final void setViewVisibilities(int progress, int empty, int list) {
        if (progressView != null) {
            progressView.setVisibility(progress);
        }

        if (emptyView != null) {
            emptyView.setVisibility(empty);
        }

        listView.setVisibility(list);
    }

    public View getEmptyView() {
        return emptyView;
    }

    public ListView getListView() {
        return listView;
    }

    public int getScrollPosition() {
        return listView.getFirstVisiblePosition();
    }

    public boolean isStackFromBottom() {
        return listView.isStackFromBottom();
    }

    public void showProgress() {
        setViewVisibilities(VISIBLE, GONE, GONE);
    }

    public void addHeader(View headerView) {
        listView.addHeaderView(headerView);
    }

    /**
     * listPosition is added to the first visible position, so a first visible position of 3 and a
     * listPosition of 20 give an anchor of 23. The offset is the top child's top minus the list's
     * top padding: a top of 40 and padding of 8 give 32, and an empty list gives 0. Nothing is
     * saved unless the list stacks from the bottom.
     */
    public void saveAnchor(int listPosition) {
        if (listView.isStackFromBottom()) {
            anchorPosition = listView.getFirstVisiblePosition() + listPosition;

            View topView = listView.getChildAt(0);

            anchorOffset = (topView != null) ? topView.getTop() - listView.getPaddingTop() : 0;
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    public void findViews() {
        progressView = ViewFinder.find(this, android.R.id.progress);
        emptyView = ViewFinder.find(this, android.R.id.empty);
        listView = (ListView) ViewFinder.find(this, android.R.id.list);
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        listView.setOnItemClickListener(onItemClickListener);
    }

    public void setScrollPosition(int scrollPos) {
        listView.setSelection(scrollPos);
    }

    public void release() {
        setOnItemClickListener(null);

        if (progressView != null) {
            ViewCleaner.clean(progressView);
        }

        if (headerFooterView != null) {
            ViewCleaner.clean(headerFooterView);
        }

        ViewCleaner.clean(emptyView);
    }

    public void updateState(int count, int totalCount) {
        if (count > 0) {
            setViewVisibilities(GONE, GONE, VISIBLE);

            // When count equals totalCount every item is loaded, so the loading row is removed
            // from whichever end addHeaderOrFooter used.
            if (headerFooterView != null && count == totalCount) {
                if (listView.isStackFromBottom()) {
                    listView.removeHeaderView(headerFooterView);
                } else {
                    listView.removeFooterView(headerFooterView);
                }
            }

            // Вернуть список к сохранённой позиции
            if (listView.isStackFromBottom() && anchorPosition > -1) {
                listView.setSelectionFromTop(anchorPosition, anchorOffset);

                // Reset so the saved anchor is applied only once.
                anchorPosition = -1;
            }
        } else {
           setViewVisibilities(GONE, VISIBLE, GONE);
        }
    }
}
