package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a list of items whose rows are {@link ItemView}s inflated from one layout.
 * The list is held by reference, so items the owner adds show after notifyDataSetChanged.
 */
public class ListBaseAdapter extends BaseAdapter {

    public List items;
    public final LayoutInflater inflater;
    public final int layoutId;
    /** The same as {@link #layoutId}. */
    public final int itemLayoutId;

    public ListBaseAdapter(List items, LayoutInflater inflater, int layoutId) {
        this.items = items;
        this.inflater = inflater;
        this.layoutId = layoutId;
        this.itemLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        return items.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindRow(inflater, layoutId, convertView, parent, getItem(position), position);
    }

    /** Inflates the layout as an {@link ItemView} once, then binds the row's item to it. */
    public static View bindRow(LayoutInflater inflater, int layoutId, View convertView, ViewGroup parent,
                               Object item, int position) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(layoutId, parent, false);
            ((ItemView) view).findViews();
        }
        ((ItemView) view).bind(item, position);
        return view;
    }
}
