package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talbevan.fastmeet.R;
import com.talbevan.list.LoadingListLayout;

import java.util.List;

/**
 * A list adapter that loads its items page by page into a {@link LoadingListLayout}. It keeps the
 * server's total count; while fewer items are loaded it shows the layout's loading row, and when
 * the list is scrolled near the last loaded item it asks its {@link Listener} for the next page,
 * passing the number of items loaded so far ({@link #nextPageKey()}). The owner hands the page back with
 * {@link #addItems(int, List)} (or one of its other names).
 *
 * <p>The items are kept in load order: index 0 is the first item the server sent. In a list
 * stacked from the bottom (the chat) load order runs upwards: item 0 is the bottom row, later pages
 * go on top, and {@link #getItem(int)} counts rows from the top as the ListView does.
 *
 * <p>Rows are {@link ItemView}s inflated from the item layout, unless a subclass draws its own.
 */
public class BaseChatAdapter extends BaseAdapter {

    /** Rows from the end of the loaded items at which the next page is asked for. */
    public static final int PREFETCH_ROWS = 3;

    public final int itemLayoutId;
    public Listener listener;
    public LayoutInflater inflater;
    /** The layout the adapter is attached to. */
    public LoadingListLayout listFragment;
    public List items;
    public View headerView;
    public int totalCount = -1;
    public boolean loading;
    public boolean reversed;

    public BaseChatAdapter(Listener listener) {
        this(listener, 0);
    }

    public BaseChatAdapter(Listener listener, int itemLayoutId) {
        this.listener = listener;
        this.itemLayoutId = itemLayoutId;
    }

    /**
     * Shows the list in the layout with an optional header above it, starts with the given
     * (usually empty) item list and asks for the first page.
     */
    public void attach(LoadingListLayout layout, View header, List items) {
        this.listFragment = layout;
        this.items = items;
        this.headerView = header;
        this.inflater = LayoutInflater.from(layout.getContext());
        this.reversed = layout.isStackFromBottom();
        totalCount = -1;
        loading = false;
        if (header != null) {
            layout.addHeader(header);
        }
        layout.addHeaderOrFooter(inflater, R.layout.loading);
        layout.setAdapter(this);
        loadMore();
    }

    public void init(LoadingListLayout layout, View header, List items) {
        attach(layout, header, items);
    }

    public void setup(LoadingListLayout layout, View header, List items) {
        attach(layout, header, items);
    }

    /** Sets who loads the pages; asks for the first page if none was asked for yet. */
    public void setListener(Listener listener) {
        this.listener = listener;
        loadMore();
    }

    public void attach(Listener listener) {
        setListener(listener);
    }

    /** Asks the listener for the next page unless one is on its way or all are loaded. */
    public void loadMore() {
        if (listener == null || items == null || loading) {
            return;
        }
        if (totalCount >= 0 && items.size() >= totalCount) {
            return;
        }
        loading = true;
        listener.onLoadMore(this, nextPageKey());
    }

    /** What the listener gets to find the next page: the number of items loaded. */
    public int nextPageKey() {
        return items.size();
    }

    /**
     * Adds a page (in load order) and sets the total the server reported. Ends the loading state,
     * so the next page can be asked for.
     */
    public void addItems(int totalCount, List page) {
        if (items == null) {
            return;
        }
        if (reversed && listFragment != null) {
            // The page goes above the rows on screen: keep them where they are.
            listFragment.saveAnchor(page.size());
        }
        items.addAll(page);
        // An empty page ends the list, whatever total the server reported.
        this.totalCount = page.isEmpty() ? items.size() : totalCount;
        loading = false;
        updateState();
        notifyDataSetChanged();
    }

    public void onLoaded(int totalCount, List page) { addItems(totalCount, page); }

    /** Replaces whatever is shown with these items. */
    public void setItems(int totalCount, List page) {
        if (items != null) {
            items.clear();
        }
        addItems(totalCount, page);
    }

    public void appendPage(List page, int totalCount) { addItems(totalCount, page); }
    public void appendMessages(List page, int totalCount) { addItems(totalCount, page); }

    /** Drops every item and loads again from the first page. */
    public void reload() {
        if (items == null) {
            return;
        }
        reset();
        if (listFragment != null) {
            listFragment.showLoading();
        }
        loadMore();
    }

    /** Empties the list; the total count is unknown again. */
    public void reset() {
        if (items != null) {
            items.clear();
        }
        totalCount = -1;
        loading = false;
        notifyDataSetChanged();
    }

    /** Empties the list for good: nothing more is loaded and the empty view shows. */
    public void clear() {
        if (items != null) {
            items.clear();
        }
        totalCount = 0;
        loading = false;
        updateState();
        notifyDataSetChanged();
    }

    /** Inserts an item at a load-order index (0 = first); it counts towards the total. */
    public void insert(int index, Object item) {
        items.add(index, item);
        totalCount = Math.max(totalCount, 0) + 1;
        updateState();
        notifyDataSetChanged();
    }

    public void insertItem(int index, Object item) {
        insert(index, item);
    }

    /** Adds an item after the loaded ones (at the end of the list, or the top of a chat). */
    public void add(Object item) {
        insert(items.size(), item);
    }

    public void remove(Object item) {
        if (items.remove(item)) {
            totalCount = Math.max(0, totalCount - 1);
            updateState();
            notifyDataSetChanged();
        }
    }

    /** Removes the row at a list position. */
    public void removeItem(int position) {
        remove(getItem(position));
    }

    /** Redraws one row if it is on screen. */
    public void refreshItem(int position) {
        ListView listView = getListView();
        if (listView == null) {
            return;
        }
        int row = position + listView.getHeaderViewsCount();
        int first = listView.getFirstVisiblePosition();
        if (row >= first && row <= listView.getLastVisiblePosition()) {
            View child = listView.getChildAt(row - first);
            getView(position, child, listView);
        }
    }

    public ListView getListView() {
        return listFragment == null ? null : listFragment.getListView();
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener clickListener) {
        listFragment.setOnItemClickListener(clickListener);
    }

    /** The text the empty view shows (itself a TextView, or holding one as empty_text). */
    public void setEmptyText(String text) {
        View empty = listFragment == null ? null : listFragment.getEmptyView();
        if (empty instanceof TextView) {
            ((TextView) empty).setText(text);
        } else if (empty != null) {
            TextView textView = ViewFinder.find(empty, R.id.empty_text);
            if (textView != null) {
                textView.setText(text);
            }
        }
    }

    public void setEmptyText(int textId) {
        if (listFragment != null) {
            setEmptyText(listFragment.getResources().getString(textId));
        }
    }

    /** Detaches from the listener and the layout; nothing more is loaded. */
    public void release() {
        listener = null;
        loading = false;
        if (listFragment != null) {
            listFragment.setOnItemClickListener(null);
            ListView listView = listFragment.getListView();
            View row = listFragment.headerFooterView;
            if (row != null) {
                listView.removeHeaderView(row);
                listView.removeFooterView(row);
                listFragment.headerFooterView = null;
            }
            if (headerView != null) {
                listView.removeHeaderView(headerView);
            }
        }
    }

    public void destroy() {
        release();
    }

    public final void updateState() {
        if (listFragment != null && items != null) {
            listFragment.updateState(items.size(), Math.max(totalCount, items.size()));
        }
    }

    /** The load-order index of the row at a list position. */
    public int indexOf(int position) {
        return reversed ? items.size() - 1 - position : position;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * The item of the row at a list position. Reaching a row near the last loaded item asks for
     * the next page (rows are drawn through here).
     */
    @Override
    public Object getItem(int position) {
        if (position < 0 || position >= getCount()) {
            return null;
        }
        int index = indexOf(position);
        if (index >= getCount() - PREFETCH_ROWS) {
            loadMore();
        }
        return items.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return ListBaseAdapter.bindRow(inflater, itemLayoutId, convertView, parent, getItem(position), position);
    }

    /**
     * Loads pages for the adapter. The adapter calls {@link #onLoadMore} with the number of items
     * it holds; implementers override it or one of its other names (loadPage, onLoadData,
     * onItemChanged), and the names pass the call on to it.
     */
    public interface Listener {

        default void onLoadMore(BaseChatAdapter adapter, int offset) {
            loadPage(adapter, offset);
        }

        default void loadPage(BaseChatAdapter adapter, int offset) {
            onLoadData(adapter, offset);
        }

        default void onLoadData(BaseChatAdapter adapter, int offset) {
            onItemChanged(adapter, offset);
        }

        default void onItemChanged(BaseChatAdapter adapter, int offset) {
            throw new AbstractMethodError(getClass().getName() + " loads no pages");
        }
    }

    /** Other names of {@link Listener}. */
    public interface OnLoadMoreListener extends Listener {
    }

    public interface LoadMoreListener extends Listener {
    }

    public interface LoadListener extends Listener {
    }

    public interface PageListener extends Listener {
    }

    public interface ContactListener extends Listener {
    }
}
