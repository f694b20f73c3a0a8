package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talbevan.list.LoadingListLayout;

import java.util.List;

/**
 * A list of photos (or other items) under an optional header; subclasses draw the rows. Taps on
 * an item go to the {@link ItemClickListener}.
 */
public abstract class BasePhotoAdapter extends BaseAdapter {

    public final ItemClickListener listener;
    public LayoutInflater inflater;
    public ListView listView;
    public List items;

    public BasePhotoAdapter(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the items in the list (a ListView, or a layout holding one as android:id/list) with
     * the header above them.
     *
     * @param emptyTextId text for the list's empty view, 0 for none
     */
    public void attach(View list, ViewGroup header, int emptyTextId, List items) {
        this.items = items;
        this.inflater = LayoutInflater.from(list.getContext());
        if (list instanceof ListView) {
            listView = (ListView) list;
        } else if (list instanceof LoadingListLayout) {
            listView = ((LoadingListLayout) list).getListView();
        } else {
            listView = ViewFinder.find(list, android.R.id.list);
        }
        if (header != null) {
            listView.addHeaderView(header, null, false);
        }
        if (emptyTextId != 0 && listView.getEmptyView() instanceof TextView) {
            ((TextView) listView.getEmptyView()).setText(emptyTextId);
        }
        listView.setAdapter(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = position - listView.getHeaderViewsCount();
                if (index >= 0 && index < getCount()) {
                    listener.onItemClick(BasePhotoAdapter.this, index);
                }
            }
        });
    }

    /** Adds items after the ones shown; total is the number of items the page belongs to. */
    public void addItems(int total, List page) {
        items.addAll(page);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
