/*
 * Fragment that shows a list filled page by page through a PageLoader. setupList installs a
 * loading footer and a PageAdapter, then asks the loader for offset 0. The loader answers through
 * onPageLoaded, which appends the items and switches between the progress, empty and list views.
 * The adapter's getItem asks for the next page when the last loaded row is fetched, and its
 * loading flag keeps a page from being requested twice. onCreateView must run before setupList or
 * the other view methods, since they use the views it finds.
 */
package com.talbevan.meet4u;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.talbevan.fastmeet.R;

import java.util.List;

import unnamed.ListBaseAdapter;
import unnamed.ViewCleaner;
import unnamed.ViewFinder;

public class LoadingListFragment<I> extends Fragment {
    public ListView listView;
    public PageAdapter adapter;
    public View progressView;
    public View emptyView;
    public View footerView;
    public PageLoader listener;
    /**
     * Set by setupList, so isStarted tells callers whether the list has been set up.
     */
    public boolean started;

    public int getLayoutId() {
        return R.layout.list_fragment;
    }

    public void notifyAdapter() {
        adapter.notifyDataSetChanged();
    }

    public void scrollTo(int position) {
        listView.setSelection(position);
    }

    public int getItemCount() {
        return adapter.getCount();
    }

    public void onPageLoaded(int totalCount, List<I> items) {
        // A total of zero or less shows the empty view and leaves the adapter untouched, so items
        // may be null on that path.
        if (totalCount > 0) {
            setViewVisibility(View.GONE, View.GONE, View.VISIBLE);
            adapter.addPage(totalCount, items);
            // Everything is loaded: the loading footer is no longer needed
            if (footerView != null && totalCount == adapter.getSize()) {
                // Example: with a total of 45, pages of 20, 20 and 5 bring the loaded count to 45,
                // so the footer is removed and the adapter notified to redraw.
                listView.removeFooterView(footerView);
                adapter.notifyDataSetChanged();
            }
        } else {
            setViewVisibility(View.GONE, View.VISIBLE, View.GONE);
        }
    }

    public void onLoaded(int totalCount, List<I> items) {
        onPageLoaded(totalCount, items);
    }

    public boolean isStarted() {
        return started;
    }

    public int getFirstVisible() {
        return listView.getFirstVisiblePosition();
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(getLayoutId(), container, false);
        progressView = ViewFinder.findChild(inflate, android.R.id.progress);
        emptyView = ViewFinder.findChild(inflate, android.R.id.empty);
        listView = ViewFinder.findChild(inflate, android.R.id.list);
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listener = null;
        // Drops the loader and click-listener references held by the fragment and the list.
        setItemClickListener(null);
        if (adapter != null) {
            adapter.notifyDataSetInvalidated();
        }
        if (progressView != null) {
            ViewCleaner.release(progressView);
        }
        if (footerView != null) {
            ViewCleaner.release(footerView);
        }
        ViewCleaner.release(emptyView);
    }

    /**
     * Arguments are in the order progress, empty view, list. The progress and empty views may be
     * absent from the layout, but the list must exist.
     */
    public final void setViewVisibility(int progressVisibility, int emptyVisibility, int listVisibility) {
        if (progressView != null) {
            progressView.setVisibility(progressVisibility);
        }
        if (emptyView != null) {
            emptyView.setVisibility(emptyVisibility);
        }
        listView.setVisibility(listVisibility);
    }

    public PageAdapter createAdapter(List<I> data, int listItemLayoutId) {
        return new PageAdapter(data, listItemLayoutId);
    }

    public void reload() {
        // Only the progress view shows while the data is cleared.
        setViewVisibility(View.VISIBLE, View.GONE, View.GONE);
        if (adapter != null) {
            adapter.reset();
            // Setting null and then the same adapter makes the list drop its row views and
            // position and rebind from the now empty adapter.
            listView.setAdapter(null);
            listView.setAdapter(adapter);
        }
    }

    public void updateCount(int totalCount) {
        if (totalCount > 0) {
            setViewVisibility(View.GONE, View.GONE, View.VISIBLE);
            if (footerView != null && totalCount == adapter.getSize()) {
                listView.removeFooterView(footerView);
                adapter.notifyDataSetChanged();
            }
        } else {
            setViewVisibility(View.GONE, View.VISIBLE, View.GONE);
        }
        if (adapter != null) {
            // setTotalCount also clears loading, so a later fetch of the last row can request
            // again.
            adapter.setTotalCount(totalCount);
            adapter.notifyDataSetChanged();
        }
    }

    public void setupList(PageLoader listener, List<I> data, int listItemLayoutId, int footerViewId) {
        started = true;
        setViewVisibility(View.VISIBLE, View.GONE, View.GONE);
        // A repeated setupList first removes the previous footer, so only one footer remains.
        if (footerView != null) {
            listView.removeFooterView(footerView);
        }
        footerView = getActivity().getLayoutInflater().inflate(footerViewId, listView, false);
        if (footerView != null) {
            footerView.setOnClickListener(null);
            footerView.setVisibility(View.VISIBLE);
            // The footer is added before setAdapter below, because older platform versions reject
            // footers added after an adapter is set.
            listView.addFooterView(footerView);
        }
        adapter = createAdapter(data, listItemLayoutId);
        listView.setAdapter(adapter);
        this.listener = listener;
        // The first page is requested only after the adapter and listener are in place, because
        // the answer and any getItem call use them.
        listener.requestPage(this, 0);
    }

    public class PageAdapter extends ListBaseAdapter {
        public int totalCount;
        public boolean loading;

        public PageAdapter(List data, int layoutId) {
            super(data, getActivity().getLayoutInflater(), layoutId);
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
            loading = false;
        }

        @Override
        public Object getItem(int position) {
            int size = items.size();
            // Request the next page once the last loaded item is shown
            if (totalCount > size) {
                // Example: with a total of 45 and 20 loaded, fetching row 19 sets loading and
                // requests offset 20. Later fetches of row 19 request nothing until addPage clears
                // loading.
                if (position == size - 1 && !loading) {
                    loading = true;
                    listener.requestPage(LoadingListFragment.this, size);
                }
            }
            return items.get(position);
        }

        public int getSize() {
            return items.size();
        }

        public void reset() {
            totalCount = 0;
            items.clear();
            notifyDataSetInvalidated();
            loading = false;
        }

        /**
         * Replaces the total with the server's latest value and appends the page after the items
         * already held.
         */
        public void addPage(int totalCount, List items) {
            this.totalCount = totalCount;
            this.items.addAll(items);
            notifyDataSetChanged();
            loading = false;
        }
    }

    public interface PageLoader {
        /**
         * GuestsActivity and LikersActivity override requestPage with their own page request.
         */
        default void requestPage(LoadingListFragment listFragment, int offset) { loadPage(listFragment, offset); }
        default void loadPage(LoadingListFragment listFragment, int offset) { requestPage(listFragment, offset); }
    }
}
